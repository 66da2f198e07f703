/*
 * Exception that can carry an integer code next to its message and cause, read back through
 * getCode. Constructors without a code argument leave it at 0.
 */
package com.ibm.mashuphub.core;

/**
 * General exception class thrown by the interfaces. 
 */
public class CoreException extends Exception {

    private static final long  serialVersionUID = 1L;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; }

    /**
     * Defaults to 0; set only by the constructors that take a code, such as a value from
     * APPErrorCodes.
     */
    private int code = 0;
    
    public CoreException() { super(); };
    
    public CoreException(Throwable cause) { super(cause); };
    
    public CoreException(int code, Throwable cause) {
        super(cause);
        this.code = code;
    };
    
    public CoreException(String msg) { super(msg); };
    
    public CoreException(int code, String msg) {
        super(msg);
        this.code = code;
    };
    
    public CoreException(String msg, Throwable cause) { super(msg, cause); };
    
    public CoreException(int code, String msg, Throwable cause) {
        super(msg, cause);
        this.code = code;
    };
    
    public int getCode() {
        return code;
    }
}
