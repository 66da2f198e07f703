package com.ibm.ims.dli;

/**
 * All DLI Exceptions are extended from this class
 * 
 * 
 */
public class DLIException extends Exception {
    /**
     * Serial Version ID of this Class
     */
    private static final long serialVersionUID = 0L;

    /**
     * Constructor for creating a DLIException object
     */
    public DLIException() {
        super();
    }

    /**
     * The make methods are instance methods, so an existing exception is needed to call them.
     */
    public DLIException make123DLIException() {
        return null;
    }

    public DLIException(final String message) {
        super(message);
    }
    
    public DLIException make123DLIException(final String message) {
        return null;
    }

    public DLIException(final Throwable cause) {
        super(cause);
    }
    
    public DLIException make123DLIException(final Throwable cause) {
        return null;
    }

    public DLIException(final String message, final Throwable cause) {
        super(message, cause);
    }
    
    public DLIException make123DLIException(final String message, final Throwable cause) {
        return null;
    }

    public DLIException makeDLIException() {
        return null;
    }
    
    public DLIException makeDLIException(final String message) {
        return null;
    }
    
    public DLIException makeDLIException(final Throwable cause) {
        return null;
    }
    
    public DLIException makeDLIException(final String message, final Throwable cause) {
        return null;
    }

    /**
     * This method returns the AIB object
     * 
     * @return aib
     */
    public AIB getAib() {
        return aib;
    }

    /**
     * This method sets the AIB object
     * 
     * @param aib
     */
    protected void setAib(final AIB aib) {
        this.aib = aib;
    }

    /**
     * Throwable is Serializable and this field is not transient, so serializing the exception
     * fails unless AIB is Serializable.
     */
    private AIB aib;
}
