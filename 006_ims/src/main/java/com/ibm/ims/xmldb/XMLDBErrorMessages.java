/*
 * Supplies message templates by key as a resource bundle. getIMSBundle loads it once, and
 * getString fills a template's numbered placeholders from the inserts.
 */
package com.ibm.ims.xmldb;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

public class XMLDBErrorMessages extends ListResourceBundle {

    /**
     * Each row pairs a key with a MessageFormat pattern, so getString("FUNCTION_NOT_SUPPORTED",
     * {"foo"}) gives "The function foo is not supported."
     */
    static final Object[][] contents = { { "XMLDB_PCB_MISMATCH",
                                           "The passed in PCB handle {0} does not match that defined by the XMLMetadataSet {1}." },
                                         { "RETRIEVE_VALIDATION", "Validate on retrieve not yet supported." },
                                         { "PARTICLECURSOR_CREATION", "Exception creating ParticleCursor: {0}" },
                                         { "UNSUPPORTED_PATH", "Classic path currently not supported" },
                                         { "FUNCTION_NOT_SUPPORTED", "The function {0} is not supported." } };

    static XMLDBErrorMessages imsBundle = null;

    protected Object[][] getContents() {
        return contents;
    }

    public static XMLDBErrorMessages getIMSBundle() {
        // Loaded on the first call only; later calls return the same cached instance.
        if (imsBundle == null) {
            imsBundle = (XMLDBErrorMessages) ListResourceBundle.getBundle("com.ibm.ims.xmldb.XMLDBErrorMessages");
        }
        return imsBundle;
    }

    public String getString(String key, Object[] inserts) {
        String message = getString(key);

        // Null entries are replaced in the caller's own array, so the caller sees the string
        // "null" there afterwards.
        for (int i = 0; i < inserts.length; i++) {
            if (inserts[i] == null) {
                inserts[i] = "null";
            }
        }

        return MessageFormat.format(message, inserts);
    }
}
