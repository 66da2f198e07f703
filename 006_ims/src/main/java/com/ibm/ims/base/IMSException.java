package com.ibm.ims.base;

/**
 * Thrown by the base metadata classes when a request does not fit the field it is made on.
 */
public class IMSException extends Exception {

	private static final long serialVersionUID = 1L;

	public IMSException(String message) {
		super(message);
	}
}
