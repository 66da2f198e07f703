/*
 * Logging contract taking plugin id, entity code, severity and message; the severity constants are
 * zero and distinct powers of two.
 */
package com.ibm.mashuphub.core.runtime;

public interface ILog {
	static final int	STATUS_OK	= 0;
	static final int	STATUS_INFO	= 1;
	static final int	STATUS_WARN	= 2;
	static final int	STATUS_ERROR= 4;
	static final int	STATUS_CANCEL = 8;	
	
	void log(String pluginId, 
			 String entityCode, 
			 int severity, 
			 String message, 
			 Throwable t);
}
