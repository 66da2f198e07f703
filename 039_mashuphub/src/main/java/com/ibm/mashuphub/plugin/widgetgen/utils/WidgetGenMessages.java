/*
 * Resolves localized strings from one resource bundle, using the locale read from PlatformObjects
 * at class load, either prefixed with their key or with numbered placeholders filled in. Each call
 * reloads the bundle, and a missing key or bundle yields a not-found message, itself looked up
 * there, or a fixed English sentence.
 */
package com.ibm.mashuphub.plugin.widgetgen.utils;

import com.ibm.mashuphub.core.runtime.PlatformObjects;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class that loads and manages NLS strings
 */
public class WidgetGenMessages {
	private static String bundleName = "";
	private static Locale locale = PlatformObjects.getLocale();
	private static final String BUNDLE = "com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform";
	
	static { 
		setBundle(BUNDLE);
	}
	

	
	private static void setBundle(String bundle) {
		bundleName = bundle;
	}
	private static void setBundle(String bundle, Locale locale) {
		setBundle(bundle);
		// A null locale keeps the current one.
		if (locale != null) {
			WidgetGenMessages.locale = locale;
		}
	}
	
    public static String getString(String key, boolean prefix) {
    	String s = null;
    	try {
    		ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
    		// With prefix set, key K whose text is T yields "K: T".
    		s = prefix? key + ": " + i18n.getString(key) : i18n.getString(key);
    	} catch (MissingResourceException e) {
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
    		for (int i = 0; i < args.length; i++) {
    			String replaceMe = "{" + i + "}";
    			// Replacement is literal text, so args "a","b" turn "{1} {0}" into "b a".
    			s = s.replace(replaceMe, String.valueOf(args[i]));
    		}
    	} catch (MissingResourceException e) {
    		s = notFoundMsg(key);
    	}
        return s;
	}

	private static String notFoundMsg(String key) {
		String s = null;
		try { 
    		ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
			// Fills the missing key into the bundle's own not-found template at {0}.
			s = i18n.getString(WidgetGenMessageKeys.MSG_NOT_FOUND_ERROR_ID);
    		s = s.replace("{0}", key);
		} catch (MissingResourceException e) {
			s = "Could not find the message for message key " + key + ".";
		}
		return s;
	}
}
