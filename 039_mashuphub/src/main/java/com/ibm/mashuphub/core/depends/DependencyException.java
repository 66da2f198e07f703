package com.ibm.mashuphub.core.depends;

public class DependencyException extends Exception {

    public DependencyException() {
        super();
    }

    /**
     * @param message - description of exception
     */
    public DependencyException(String message) {
        super(message);
    }    

    /**
     * @param  cause - nested cause of the exception
     */
    public DependencyException(Throwable cause) {
        super(cause);
    }    

    /**
     * @param message - description of exception
     * @param  cause - nested cause of the exception
     */
    public DependencyException(String message, Throwable cause) {
        super(message, cause);
    }
}
