package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreException;

/**
 * Throw this exception if there is an error when creating, updating,
 * loading, etc. a class.
 *
 */
public class CollectionException extends CoreException {

	private static final long serialVersionUID = 1L;

	/**
     * Constructs an CollectionException with a message and a cause
     */
    public CollectionException(String message, Throwable cause) {
        super(message, cause);
    }
    
    /**
     * Constructs an CollectionException with a code, a message and a cause
     */
    public CollectionException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }

    /**
     * Constructs an CollectionException with a message
     */
    public CollectionException(String message) {
        super(message);
    }
    
    /**
     * Constructs an CollectionException with a message and a code
     */
    public CollectionException(int code, String message) {
        super(code, message);
    }

    /**
     * Constructs an CollectionException with a cause
     */
    public CollectionException(Throwable cause) {
        super("Unexpected CollectionException: "+cause.getMessage(), cause);
    }
    
    /**
     * Constructs an CollectionException with a cause and a code
     */
    public CollectionException(int code, Throwable cause) {
        super(code, "Unexpected CollectionException: "+cause.getMessage(), cause);
    }
    
    static String copyright() {
        return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }
}
