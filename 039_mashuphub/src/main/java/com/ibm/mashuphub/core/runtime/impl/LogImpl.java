package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.helper.PluginHelper;

import org.apache.log4j.Logger;

/**
 * Default implementation of the ILog interface.
 * 
 * @see com.ibm.mashuphub.core.runtime.ILog
 * 
 */
public class LogImpl implements ILog
{
	/**
	 * Levels are decided by this one logger, so the plugin id never selects a logger category; it
	 * only appears in the message text.
	 */
	private static final Logger log = Logger.getLogger(LogImpl.class);

	/** 
    * Status type constant (value 1024) indicating debug-level messages.
    */
    public static final int STATUS_DEBUG = 1024;  
	  	
	/**
	 * Constructor.
	 */
	public LogImpl()
	{				
	}
	
 	// 
 	// ILog methods implementation
 	//
	
	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.core.runtime.ILog#log(java.lang.String, java.lang.String, int, java.lang.String, java.lang.Throwable)
	 */
	public void log(String pluginId, String msgId, int statusType, String message, Throwable exception)
	{
		// An id with no registered descriptor is still logged, with "Unknown" as the plugin name.
		IPluginDescriptor descriptor = PluginHelper.getPluginDescriptorById(pluginId);
		String pluginName = "Unknown";
		if (descriptor != null)
		 pluginName = descriptor.getName();

		// For example, id "p1", no descriptor and msgId "M01" give "PluginId: p1, Plugin Name:
		// Unknown, M01: text".
		String msg = formatLogMessage(pluginId, pluginName, msgId, message);
		
		// Status types: 4 = error, 2 = warning, 1 = info, 8 = cancel, 0 = ok
		if (statusType == 4) {
			log.error(msg, exception);			
		}
		else if (statusType == 2) {
			log.warn(msg, exception);			
		}		
		else if (statusType == 1 || statusType == 8 || statusType == 0) {

			// Cancel (8) and ok (0) are logged at info, the same level as info (1).
			log.info(msg, exception);			
		}		
		else if (statusType == STATUS_DEBUG) {
			log.debug(msg, exception);			
		}
		else {				
			// Any other status type logs only the type value; the message and the exception are
			// not written.
			log.error("Unknown status type: " + statusType);			
		}
	}

	/**
	 * Format the log message
	 * 
	 * @param pluginId plugin identifier
	 * @param pluginName plugin name
	 * @param msgId message identifier
	 * @param message message
	 * 
	 * @return formatted log message
	 */
	private String formatLogMessage(String pluginId, String pluginName, String msgId, String message)
	{

		String msg = "PluginId: " + pluginId + ", " + "Plugin Name: " + pluginName + ", " + msgId + ": " + message; 

		return msg;
	}

  /**
   * Returns whether debug output is enabled
   * @return Whether debug output is enabled
   */
  public boolean isDebugEnabled() {
    return log.isDebugEnabled();
  }

  /**
   * Returns whether trace output is enabled
   * @return Whether trace output is enabled
   */
  public boolean isTraceEnabled() {
    return log.isTraceEnabled();
  }

  /**
   * Returns whether info output is enabled
   * @return Whether info output is enabled
   */
  public boolean isInfoEnabled() {
    return log.isInfoEnabled();
  }

}
