/*
 * A timer task whose run only writes a debug log message and does nothing else.
 */
package com.ibm.mmms.data;

import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Task  extends TimerTask {
	
	static final String copyright () { 
		return Copyright.notice; 
	}
	

	private static final Log log = LogFactory.getLog(Task.class);
	
	@Override
	public void run() {
		log.debug("MMMS Task run");
	}
}
