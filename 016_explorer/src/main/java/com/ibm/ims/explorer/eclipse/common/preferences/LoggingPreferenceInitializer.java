/*
 * Sets the default for the logging level preference in the common plug-in's preference store.
 */
package com.ibm.ims.explorer.eclipse.common.preferences;

import com.ibm.ims.explorer.eclipse.common.ExplorerEclipseCommonPlugin;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

@SuppressWarnings({ "restriction" })
public class LoggingPreferenceInitializer  extends
AbstractPreferenceInitializer implements LoggingPreferenceConstants {
	
	private static IPreferenceStore prefStore = ExplorerEclipseCommonPlugin.getDefault().getPreferenceStore();
	
	/**
	 * Initialize default preferences
	 */
	public void initializeDefaultPreferences() {
		// The default is the name of java.util.logging's WARNING level, which is what
		// LoggingPreferencesPage reads back through getDefaultString.
		prefStore.setDefault(LoggingPreferenceConstants.LOGGING_LEVEL_NAME, 
				LoggingPreferenceConstants.DEFAULT_LOGGING_LEVEL_NAME);
	}	
}
