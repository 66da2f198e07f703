package com.ibm.mashuphub.plugin.iwidgetpackage.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the iWidget package plugin from its bundle com.ibm.mashuphub.plugin.iwidgetpackage.nls.iwidgetpackage; "{n}" in a message is replaced by
 * the n-th argument. A missing key gives the bundle's "not found" message naming the key.
 */
public final class IWidgetMessages {

	private static final String BUNDLE_NAME = "com.ibm.mashuphub.plugin.iwidgetpackage.nls.iwidgetpackage"; //$NON-NLS-1$

	private IWidgetMessages() {
	}

	public static String getString(String key) {
		return getString(key, Locale.getDefault());
	}

	public static String getString(String key, String... args) {
		return getString(key, Locale.getDefault(), args);
	}

	public static String getString(String key, Locale locale, String... args) {
		if (locale == null) {
			locale = Locale.getDefault();
		}
		try {
			String s = ResourceBundle.getBundle(BUNDLE_NAME, locale).getString(key);
			for (int i = 0; i < args.length; i++) {
				s = s.replace("{" + i + "}", String.valueOf(args[i]));
			}
			return s;
		} catch (MissingResourceException e) {
			try {
				return ResourceBundle.getBundle(BUNDLE_NAME, locale)
						.getString(IWidgetPropertiesKeys.MSG_NOT_FOUND_ERROR_ID).replace("{0}", key);
			} catch (MissingResourceException e2) {
				return key;
			}
		}
	}
}
