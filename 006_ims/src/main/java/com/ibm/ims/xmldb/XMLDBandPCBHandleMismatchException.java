package com.ibm.ims.xmldb;

/**
 * This exception is thrown if an IMS XML enabled method is called and the
 * references XMLMetadataSet and PCBHandle refer to different segment.
 */
public class XMLDBandPCBHandleMismatchException extends Exception {
    
    private static final long serialVersionUID = -6061966028878682323L;

    /**
     * This is a checked exception, so every method that raises it must declare it.
     */
    public XMLDBandPCBHandleMismatchException(String message) {
        super(message);
    }
}
