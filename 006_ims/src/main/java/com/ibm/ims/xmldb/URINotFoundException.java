package com.ibm.ims.xmldb;

/**
 * This exception will typically result from attempting to dereference a
 * metadata URI that hasn't been bound via bindURI(). 
 */
public class URINotFoundException extends Exception {
    
    private static final long serialVersionUID = -5874706129570390192L;

    /**
     * The caller builds the message. XMLDBRegistry passes the URI_NOT_REGISTERED or
     * DEFAULT_MAPPING text.
     */
    public URINotFoundException(String message) {
        super(message);
    }
}
