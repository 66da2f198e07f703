/*
 * Checked exception that ManifestParser throws both for structural manifest errors, which carry a
 * message, and for wrapped failures while reading or building a model, which keep the underlying
 * exception as the cause.
 */
package com.ibm.mashuphub.core.runtime.manifest;

public class ManifestParsingException extends Exception {
    static final String copyright() {
        return "\n\n" +
               "Licensed Materials - Property of Example Vendor\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
    }

    public ManifestParsingException() {
    }

    public ManifestParsingException(String msg) {
        super(msg);
    }

    /**
     * Used by parseManifest to keep the original I/O, XML or model exception as the cause.
     */
    public ManifestParsingException(String msg, Throwable t) {
        super(msg, t);
    }
}
