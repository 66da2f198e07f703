/*
 * Holds the fully qualified base names of three property bundles and loads any bundle by name for
 * the JVM's default locale. No state is kept, so each call goes to ResourceBundle.
 */
package com.ibm.ims.explorer.utilities;

import java.util.Locale;
import java.util.ResourceBundle;

public class BundleHelper {
	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	public static final String LABELS_PROPERTY      = "com.ibm.ims.explorer.resources.properties.Labels";
	public static final String DESCRIPTIONS_PROPERTY= "com.ibm.ims.explorer.resources.properties.Descriptions";
	public static final String COLON_PROPERTY       = "com.ibm.ims.explorer.resources.properties.Colon";
	
	/**
	 * ResourceBundle falls back to more general locales and then the base bundle. It throws
	 * MissingResourceException when none is found.
	 */
	public static ResourceBundle getResourceBundle(String bundleName) {
		return ResourceBundle.getBundle(bundleName, Locale.getDefault());
	}
	
}
