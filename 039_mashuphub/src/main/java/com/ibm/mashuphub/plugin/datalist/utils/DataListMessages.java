package com.ibm.mashuphub.plugin.datalist.utils;

import com.ibm.mashuphub.core.runtime.PlatformObjects;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Static access to the datalist message bundle. A missing key never throws and yields a "not
 * found" message instead.
 */
public final class DataListMessages {

	static final String copyright() {
		return ResourceHelper.COPYRIGHT_NOTICE;
	}		

	/** Name of bundle that contains message strings */
	private static final String BUNDLE_NAME = "com.ibm.mashuphub.plugin.datalist.nls.datalist"; //$NON-NLS-1$

	private DataListMessages() {
		// The class should not be instantiated.
	}

	/**
	 * Gets the localized message associated with the key.
	 * @param key The message to look for.
	 * @return The localized message.
	 */
	public static String getString(String key) {
		String s = null;

		try {
			// The bundle is looked up on every call with PlatformObjects.getLocale().
			ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE_NAME, PlatformObjects.getLocale());
			s = i18n.getString(key);
		} catch (MissingResourceException e) {
			s = notFoundMsg(key);
		}

		return s;
	}

	/**
	 * Gets the NLS message and replaces any {X} with the provided values.
	 * @param key The message key
	 * @param args The values to replace
	 * @return The translated message
	 */
	public static String getString(String key, String... args) {
		String s = null;
		
		try {
			ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE_NAME, PlatformObjects.getLocale());
			s = i18n.getString(key);
			// Placeholders are replaced by position with plain text replacement, not
			// MessageFormat. A null argument throws, and an argument containing "{1}" is itself
			// replaced by the next pass.
			for (int i = 0; i < args.length; i++) {
				String replaceMe = "{" + i + "}"; //$NON-NLS-1$ //$NON-NLS-2$
				s = s.replace(replaceMe, args[i]);
			}
		} catch (MissingResourceException e) {
			s = notFoundMsg(key);			
		}
		
		return s;
	}

	/**
	 * Creates the message for a key that is not found
	 * @param key The key that was not found
	 * @return The message to display
	 */
	private static String notFoundMsg(String key) {
		String s = null;
		
		try {
			ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE_NAME, PlatformObjects.getLocale());
			// Reports the missing key through message CDHFD1898E. If that is missing too, a fixed
			// English text is used.
			s = i18n.getString("CDHFD1898E"); //$NON-NLS-1$
			s = s.replace("{0}", key);
		} catch (MissingResourceException e) {
			s = "Could not find the message for message key " + key + "."; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		
		return s;
	}	
	
}
