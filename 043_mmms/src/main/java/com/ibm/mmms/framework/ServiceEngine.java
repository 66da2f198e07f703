/*
 * Starts the database, cache, thread and automated task managers in that order at init, and stops
 * them at destroy with the automated tasks last.
 */
package com.ibm.mmms.framework;

import com.ibm.mmms.managers.AutomatedTaskManager;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.managers.DatabaseManager;
import com.ibm.mmms.managers.ThreadManager;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Starts and stops the MMMS managers with the hosting application.
 */
public class ServiceEngine {
	private static final Log log = LogFactory.getLog(ServiceEngine.class);

	public void init() {
		log.debug("MMMS Service Engine starting");
		DatabaseManager.getInstance().startup();
		CacheManager cm = CacheManager.getInstance();
		// getInstance may return null here, and then the cache start is skipped.
		if(cm != null) cm.startup();
		ThreadManager.getInstance().startup();
		AutomatedTaskManager.onLoad();
	}

	public void destroy() {
		log.debug("MMMS Service Engine stopping");
		ThreadManager.shutdown();
		CacheManager.shutdown();
		DatabaseManager.shutdown();
		// A NullPointerException from the task shutdown is swallowed, so destroy still returns
		// normally.
		try {
			AutomatedTaskManager.shutdown();
		}catch(NullPointerException e) {
			// the task timer was never started
		}
	}
}
