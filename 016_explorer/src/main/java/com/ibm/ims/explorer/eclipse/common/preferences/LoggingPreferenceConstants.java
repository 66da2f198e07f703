package com.ibm.ims.explorer.eclipse.common.preferences;

import java.util.logging.Level;

@SuppressWarnings("restriction")
public interface LoggingPreferenceConstants {
	
	/*
	 * Plug-in ID
	 */
	final String PLUGIN_ID =
			"com.ibm.ims.explorer.eclipse.common"; //$NON-NLS-1$
	
	/*
	 * Preferences (preference page)
	 */		
	/**
	 *  Logging level name
	 */
	String LOGGING_LEVEL_NAME = "LOGGING_LEVEL";//$NON-NLS-1$
	/**
	 * Stored as a level name, so Level.parse can read it back. The default is WARNING.
	 */
	String DEFAULT_LOGGING_LEVEL_NAME = Level.WARNING.getName();//$NON-NLS-1$
	
}
