/*
 * Looks up localized REST plugin messages in one bundle, using the JVM default locale captured
 * when the class loads. Each lookup reloads the bundle through ResourceBundle.getBundle. A
 * MissingResourceException, whether for the bundle or the key, goes to notFoundMsg.
 */
package com.ibm.mashuphub.plugin.rest.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class RestMessages {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Acme Inc. 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
    }
    
	/**
	 * Starts empty and is set to BUNDLE by the static initializer before any lookup can run.
	 */
	private static String bundleName = "";
	private static Locale locale = Locale.getDefault();
	private static final String BUNDLE = "com.ibm.mashuphub.plugin.rest.nls.rest";
	
	static {
		setBundle(BUNDLE);
	}
	
	private static void setBundle(String bundleName) {
		RestMessages.bundleName = bundleName;
	}
	
	private static void setBundle(String bundleName, Locale locale) {
		setBundle(bundleName);
		if(locale != null) {
			RestMessages.locale = locale;
		}
	}
		
	public static String getString(String key, boolean prefix) {
		String s = null;
		try {
			ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
			// With prefix true, key k holding text T gives "k: T".
			s = prefix ? (key + ": " + i18n.getString(key)) : i18n.getString(key);
		} catch( MissingResourceException e ) {
			s = notFoundMsg(key);
		}
		return s;
	}
	
	public static String getString(String key) {
		return getString(key, true);
	}

	public static String getString(String key, String... args) {
		String s = null;
		try {
			ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
			s = i18n.getString(key);
			for(int i=0; i < args.length; i++) {
				// Replacement is literal, not through MessageFormat: "Saved {0} of {1}" with args
				// "3","5" gives "Saved 3 of 5". Args with no matching placeholder are ignored.
				String replaceMe = "{" + i + "}";
				s = s.replace(replaceMe, args[i]);
			}
		} catch( MissingResourceException e ) {
			s = notFoundMsg(key);
		}
		return s;
	}
	
	private static String notFoundMsg(String key) {
		String s = null;
		try {
			ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
			s = i18n.getString(RestMessageKeys.MSG_NOT_FOUND_ERROR_ID);
			s = s.replace("{0}", key);
		} catch( MissingResourceException e ) {
			// Reached when the bundle lacks the not-found entry as well.
			s = "Could not find the message for message key " + key + ".";
		}		
		return s;
	}
	
}
