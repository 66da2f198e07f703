/*
 * Runs the data Task once at load time and then every 24 hours on a Timer thread, and stops that
 * schedule on shutdown. onLoad must come before shutdown, because shutdown cancels the stored
 * timer without a null check.
 */
package com.ibm.mmms.managers;

import java.util.Date;
import java.util.Timer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AutomatedTaskManager  {

	
	
static final String copyright(){return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}
	
	
	private static final long serialVersionUID = 1L;
	private static Timer timer = null;
	/**
	 * 24 × 60 × 60 × 1000 milliseconds.
	 */
	private static final long HOURS_24 = 86400000;
	private static final Log log = LogFactory.getLog(AutomatedTaskManager.class);
	public static void onLoad(){
		timer = new Timer();
		// A Date of now makes the first run start immediately, and fixed-rate scheduling keeps
		// later runs aligned to that start time.
		timer.scheduleAtFixedRate(new com.ibm.mmms.data.Task(), new Date(), HOURS_24);
		log.debug("MMMS Automated Task Manager Loaded / Task scheduled every: " + HOURS_24);
	}
	
	public static void shutdown(){
		timer.cancel();
		timer = null;
		log.debug("MMMS Automated Task Manager shutdown");
	}

	
	
}
