/*
 * Looks up localized message text by key from one resource bundle through static methods, so every
 * caller shares the same bundle name and locale. A static initializer sets the bundle name before
 * any lookup, and the locale is taken from the platform when the class loads. Any key missing from
 * the bundle falls back to notFoundMsg, which builds a "message not found" text from a second,
 * shared bundle.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage.utils;

import com.ibm.mashuphub.core.runtime.PlatformObjects;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Utility class that retrieves strings from the property files accessible in
 * the bundle. Parameters in the message texts are replaced.
 * 
 */
public class WidgetTemplatePackageMessages {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	/**
	 * Shared by all callers; the locale is fixed when the class loads unless setBundle with a
	 * non-null locale replaces it.
	 */
	private static String bundleName = ""; // name of resource bundle
											// .properties file
	private static Locale locale = PlatformObjects.getLocale();

	
	private static final String BUNDLE = "com.ibm.mashuphub" +
    		".plugin.widgettemplatepackage.nls.widgettemplate";

	static {
		setBundle(BUNDLE);
	}

	private static void setBundle(String name) {
		bundleName = name;
	}

	private static void setBundle(String name, Locale locale) {
		setBundle(name);
		if (locale != null)
			WidgetTemplatePackageMessages.locale = locale;
	}

	public static String getString(String key, boolean display_key) {
		String s = null;
		try {
			ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
			// With display_key true the text is prefixed by its key, e.g. "KEY: text"; with false
			// only the text is returned.
			s = display_key ? key + ": " + i18n.getString(key) : i18n
					.getString(key);

		} catch (MissingResourceException e) { // cannot find string, so
												// use the not-found message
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
				// Placeholders are replaced in index order by plain text replacement, e.g. "File
				// {0} of {1}" with args "a" and "b" gives "File a of b"; placeholders with no
				// matching arg stay as they are.
				s = s.replace(replaceMe, args[i]);
			}

		} catch (MissingResourceException e) { // cannot find string, so
			// use the not-found message
			s = notFoundMsg(key);
		}
		return s;
	}

	/**
	 * Uses key CDHUB0801E from a shared bundle with {0} replaced by the missing key; if that
	 * bundle or key is also missing, a fixed English sentence is returned instead.
	 */
	private static String notFoundMsg(String key) {
		String s = null;
		try {
			ResourceBundle i18n = ResourceBundle.getBundle(
					"com.ibm.mashuphub.i18n.nls.i18n", locale);
			s = i18n.getString("CDHUB0801E");
			s = s.replace("{0}", key);
		} catch (MissingResourceException e) {
			s = "Could not find the message for message key " + key + ".";
		}
		return s;
	}
}
