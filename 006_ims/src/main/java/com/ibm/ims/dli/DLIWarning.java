package com.ibm.ims.dli;

/**
 * Extends Exception, not DLIException, so a catch of DLIException does not catch a warning.
 */
public class DLIWarning extends Exception {
    /**
     * Serial Version ID of this Class
     */
    private static final long serialVersionUID = 0L;

    /**
     * Constructor for creating a DLIWarning object
     * 
     * @param message The detail message of the warning
     */
    public DLIWarning(final String message) {
        super(message);
    }

    public DLIWarning make123DLIWarning(final String message) {
        return null;
    }
    
    /**
     * This method sets the next DLIWarning to a current warning
     * 
     * @param warning
     */
    public void setNextWarning(final DLIWarning warning) {

    }

    /**
     * This method return the next warning for the current warning
     * 
     * @return next warning
     */
    public DLIWarning getNextWarning() {
        return null;
    }


    public DLIWarning makeDLIWarning(final String message) {
        return null;
    }
    
    /**
     * A single reference, so each warning links to at most one following warning.
     */
    private DLIWarning next;
}
