package com.ibm.mashuphub.helper;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class to support internationalization using NLS bundles. 
 *
 */
public class ActionHelper
{
	/**
	 * Look up the NLS bundle.
	 * 
	 * @param bundle
	 *            The name of the bundle.
	 * @param locale
	 *            The desired locale for the bundle.
	 * @return The resource bundle object
	 * @throws MissingResourceException
	 */
	public static ResourceBundle getBundle(String bundle, Locale locale) throws MissingResourceException {
		// Lookup falls back from the given locale through its parent locales and the default
		// locale to the base bundle. MissingResourceException is thrown only when none of these
		// bundles exists.
		return ResourceBundle.getBundle(bundle, locale);
	}

	/**
	 * Retrieve an NLS text string from a bundle.
	 * 
	 * @param bundle
	 *            The resource bundle to use.
	 * @param key
	 *            The key for the specific text string.
	 * @param params
	 *            The list of arguments to the string.
	 * @return The NLS string.
	 * @throws MissingResourceException
	 */ 
	public static String getNLSLabel(ResourceBundle bundle, String key, Object... params)
		throws MissingResourceException
	{
		// Retrieve the NLS string
		String label = bundle.getString(key);
		// Fill the arguments into the string's placeholders.
		return MessageFormat.format(label, params);
	}
}
