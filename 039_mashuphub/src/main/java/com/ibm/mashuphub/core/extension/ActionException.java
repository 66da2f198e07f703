package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreException;

/**
 * Throw this exception if there is an error when creating, updating,
 * loading, etc. a class.
 *
 */
public class ActionException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
     * Constructs an ActionException with a message and a cause
     */
    public ActionException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructs an ActionException with a code, a message and a cause
     */
    public ActionException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    /**
     * Constructs an ActionException with a message
     */
    public ActionException(String message) {
        super(message);
    }
    
    /**
     * Constructs an ActionException with a message and a code
     */
    public ActionException(int code, String message) {
        super(code, message);
    }

    /**
     * Constructs an ActionException with a cause
     */
    public ActionException(Throwable cause) {
        super (cause.getMessage(), cause);
    }
    
    /**
     * Constructs an ActionException with a cause and a code
     */
    public ActionException(int code, Throwable cause) {
        super (code, cause.getMessage(), cause);
    }
    
    /**
     * Constructs an ActionException with a code
     */
    public ActionException(int code) {
        super(code, "Unexpected ActionException");
    }
    
    static String copyright() {
        return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }
}
