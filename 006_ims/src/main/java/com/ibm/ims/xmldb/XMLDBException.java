/*
 * DLIException subtype for XML database errors, built from a message alone or a message and cause.
 */
package com.ibm.ims.xmldb;

import com.ibm.ims.dli.DLIException;

public class XMLDBException extends DLIException {
    private static final long serialVersionUID = 8636023820933762624L;

    public XMLDBException(String message) {
        super(message);
    }

    public XMLDBException(String message, Throwable e) {
        super(message, e);
    }
}
