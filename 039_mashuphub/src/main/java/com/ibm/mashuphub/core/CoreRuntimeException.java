/*
 * Unchecked counterpart of CoreException: a RuntimeException that can carry an integer code beside
 * its message and cause. Constructors that take no code leave it at 0, and getCode returns it.
 */
package com.ibm.mashuphub.core;

/**
 * General RuntimeException class.
 */
public class CoreRuntimeException extends RuntimeException {

    private static final long  serialVersionUID = 1L;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; }

    /**
     * Stays 0 unless a constructor with a code argument is used, so 0 means no code was given.
     */
    private int code = 0;
    
    public CoreRuntimeException() { super(); };

    public CoreRuntimeException(Throwable t) { super(t); };
    
    public CoreRuntimeException(int code, Throwable t) {
        super(t);
        this.code = code;
    }
    
    public CoreRuntimeException(String msg) { super(msg); };

    public CoreRuntimeException(int code, String msg) {
        super(msg);
        this.code = code;
    }
    
    public CoreRuntimeException(String msg, Throwable t) { super(msg, t); };
    
    public CoreRuntimeException(int code, String msg, Throwable t) {
        super(msg, t);
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
    
}
