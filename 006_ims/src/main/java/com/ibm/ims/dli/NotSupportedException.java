package com.ibm.ims.dli;

/**
 * This exception indicates that the operation is not supported.
 *
 */
public class NotSupportedException extends DLIException {
	/**
	 * Keep this value unchanged so serialized instances stay readable.
	 */
	private static final long serialVersionUID = -986651800780204909L;

	public NotSupportedException(String message)
    {
        super(message);
    }
}
