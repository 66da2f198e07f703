package com.ibm.ims.dli;

/**
 * This exception is thrown if include path name is not present in the given PSB.
 *
 */
public class NoPathFoundException extends DLIException {
	private static final long serialVersionUID = -456789875749958521L;

	public NoPathFoundException(String message)
    {
        super(message);
    }

	/**
	 * Keeps the lower-level failure as the cause, with its stack trace.
	 */
	public NoPathFoundException(String message, Throwable e)
    {
        super(message, e);
    }
}
