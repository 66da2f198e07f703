package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

import com.ibm.mashuphub.plugin.iwidgetpackage.Utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
	private String bundleName = "";

	/**
	 * Captured when the object is built; later changes to the JVM default do not reach this
	 * instance.
	 */
	private Locale locale = Locale.getDefault();

	/**
	 * Initializes the Resource Bundle. Uses the default locale at the time of
	 * creation.
	 *
	 * @param pkgName
	 *            The name of the resource bundle.
	 */
	public Messages(String pkgName) {
		// Rejects blank names so that getBundle never receives an empty base name.
		if (Utils.isEmptyString(pkgName))
			throw new IllegalArgumentException("");

		this.bundleName = pkgName;
	}

	/**
	 * Initializes the Resource Bundle. Uses the locale passed to this
	 * constructor.
	 *
	 * @param pkgName
	 *            The package from which the resource bundle is found.
	 * @param locale
	 *            The locale used to search for resource bundle.
	 */
	public Messages(String pkgName, Locale locale) {
		this(pkgName);
		// A null locale keeps the default captured above.
		if (locale != null)
			this.locale = locale;
	}

	/**
	 * Uses this object's locale.
	 */
	public String getString(String key) {
		return getString(key, locale);
	}

	/**
	 * Uses the given locale.
	 */
	public String getString(String key, Locale locale) {
		// The locale is not checked here; a null locale makes getBundle throw
		// NullPointerException, which is not caught.
		String s = null;

		try {
			ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
			s = i18n.getString(key);
		} catch (MissingResourceException e) {
			// A missing bundle or key returns the key, so callers always get non-null text.
			s = notFoundMsg(key, locale);
		}

		return s;
	}

	/**
	 * Uses this object's locale.
	 */
	public String getString(String key, Object... args) {
		return getString(key, locale, args);
	}

	/**
	 * Uses the given locale.
	 */
	public String getString(String key, Locale locale, Object... args) {
		String s = null;

		try {
			ResourceBundle i18n = ResourceBundle.getBundle(bundleName, locale);
			s = i18n.getString(key);

			int i = 0;
			for (Object o : args) {
				// This is plain positional text substitution, not MessageFormat. For example,
				// "File {0} of {1}" with ("a", 2) becomes "File a of 2". A placeholder with no
				// matching argument stays literal.
				s = s.replace("{" + i + "}", String.valueOf(o));
				i++;
			}
			return s;
		} catch (MissingResourceException e) {
			// Arguments are not applied here; only the bare key comes back.
			s = notFoundMsg(key, locale);
		}

		return s;
	}

	private String notFoundMsg(String key, Locale locale) {
		return key;
	}
}
