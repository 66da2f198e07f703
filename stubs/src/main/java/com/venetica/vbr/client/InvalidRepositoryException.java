/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** No repository of the given id is configured for the user. */
public class InvalidRepositoryException extends VeniceBridgeException {
    private static final long serialVersionUID = 1L;

    public InvalidRepositoryException(String msg) {
        super(msg);
    }

    public InvalidRepositoryException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
