/*
 * Loads a property bundle once for the default locale and looks up messages by key. The second
 * lookup fills {0}-style placeholders with the given inserts through MessageFormat.
 */
package com.ibm.ims.explorer.utilities;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class MessageBundleWithInserts {
	public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private ResourceBundle resourceBundle;

	public MessageBundleWithInserts(String bundleName){
		// A missing bundle makes the constructor throw MissingResourceException.
		resourceBundle = ResourceBundle.getBundle(bundleName, Locale.getDefault());
	}

	public String getString(String key){
		return resourceBundle.getString(key);
	}

	/**
	 * The inserts array must not be null. Null entries are replaced with "null" inside the
	 * caller's own array, so the caller sees them changed after the call.
	 */
	public String getString(String key, Object[] inserts){
		String message = resourceBundle.getString(key);
		for (int i=0; i<inserts.length ; i++) {
			if (inserts[i] == null) {
				inserts[i] = "null";
			}
		}
		return MessageFormat.format(message, inserts);
	}
}
