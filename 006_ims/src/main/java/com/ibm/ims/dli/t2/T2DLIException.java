package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;

/**
 * A T2 specific DL I exception. This type of exception occurs whenever
 * T2 specific classes or interfaces detect their own errors.
 * 
 */

public class T2DLIException extends DLIException {
	
	/**
	 * Keep this value unchanged so serialized instances stay readable by other builds of this
	 * class.
	 */
	private static final long serialVersionUID = -2508575010014030175L;

	/**
	 * Construct a new exception with the given detail message and cause.
	 * 
	 * @param message A detail message; either a predefined message or, more likely, a handler-defined
	 * message.
	 * @param cause An exception that occurred and, hence, caused this exception to be thrown.
	 * 
	 */
	public T2DLIException(String message, Throwable cause) {
		super(message, cause);
		
	}
	
	/**
	 * Construct a new exception with the given detail message.
	 * 
	 * @param message A detail message; either a predefined message or, more likely, a handler-defined
	 * message.
	 */
	public T2DLIException(String message) {
		super(message);
		
	}
	
	/**
	 * Construct a new exception that encapsulates the cause of the exception.
	 * 
	 * @param cause An exception that occurred and, hence, caused this exception to be thrown.
	 */
	public T2DLIException(Throwable cause) {
		// The message is left for DLIException to derive from the cause.
		super(cause);
		
	}
	
	/**
	 * Sets the AIB related to the T2DLIException for internal use
	 */
	void setAib(AIBImpl aib) {
		// Package-private, so only classes in this package can attach an AIB; it is passed
		// straight on to DLIException.
		super.setAib(aib);
	}
}
