package com.ibm.ims.dli;

/**
 * Exception will be thrown when there are issues in building the SSA
 */
public class SSAConversionException extends DLIException {

	/**
	 * A fixed value keeps serialized instances compatible across rebuilds of this class.
	 */
	private static final long serialVersionUID = -6730188576900752797L;

	/**
     * SSAConversionException 
     *
     * @param message
     */
    public SSAConversionException(String message) {
      super(message);
    }
    

    /**
     * Keeps the underlying exception as the cause so its stack trace is not lost.
     */
    public SSAConversionException(String message,Throwable e) {
            super(message,e);
    }
    
}
