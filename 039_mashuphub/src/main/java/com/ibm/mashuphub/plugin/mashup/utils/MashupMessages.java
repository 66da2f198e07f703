/*
 * Turns message keys into localized text from one resource bundle, which is loaded for the locale
 * that PlatformObjects gives on each call. When the bundle or key is missing, both getString forms
 * fall back to notFoundMsg. notFoundMsg in turn falls back to a fixed English sentence, so a
 * missing resource never surfaces as an exception.
 */
package com.ibm.mashuphub.plugin.mashup.utils;

import com.ibm.mashuphub.core.runtime.PlatformObjects;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MashupMessages {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    private static final String BUNDLE_NAME = "com.ibm.mashuphub.plugin.mashup.nls.mashup"; //$NON-NLS-1$

    private MashupMessages() {
        // Do not instantiate
    }

    public static String getString(String key) {
        String s = null;
        try {
            // The bundle is fetched on every call instead of being held in a field, so a locale
            // change takes effect; ResourceBundle caches loaded bundles, which keeps repeat
            // lookups cheap.
            ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE_NAME,PlatformObjects.getLocale());
            s = i18n.getString(key);
        } catch (MissingResourceException e) {
            s = notFoundMsg(key);
        }
        return s;
    }
    
    public static String getString(String key, String... args) {
        String s = null;
        try {
            ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE_NAME,PlatformObjects.getLocale());
            s = i18n.getString(key);
            // Fill in the {0}, {1}, ... placeholders with the given arguments
            for (int i=0; i<args.length; i++) {
                // Placeholders are replaced as plain text in index order, not through
                // MessageFormat. For example, "Entry {0} of {1}" with ("a", "b") becomes "Entry a
                // of b", and an argument that itself contains "{1}" is rewritten on the next pass.
                String replaceMe = "{"+i+"}";
                s = s.replace(replaceMe, args[i]);
            }
        } catch (MissingResourceException e) {
            s = notFoundMsg(key);
        }
        return s;
    }
    
    private static String notFoundMsg(String key) {
        String s = null;
        try {
            ResourceBundle i18n = ResourceBundle.getBundle(BUNDLE_NAME,PlatformObjects.getLocale());
            s = i18n.getString(MashupPropertiesKeys.MSG_NOT_FOUND_ERROR_ID);
            // The not-found entry's {0} receives the missing key.
            s = s.replace("{0}", key);
        } catch (MissingResourceException e) {
            s = "Could not find the message for message key "+key+".";
        }
        return s;
        
    }
}
