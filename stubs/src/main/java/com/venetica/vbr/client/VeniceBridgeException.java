/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** A failure reported by the bridge. */
public class VeniceBridgeException extends Exception {
    private static final long serialVersionUID = 1L;

    public VeniceBridgeException(String msg) {
        super(msg);
    }

    public VeniceBridgeException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
