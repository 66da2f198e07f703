/*
 * Signals a failure while working with hub data; every constructor passes the fixed code 21 to
 * HubException, along with any message or cause.
 */
package com.ibm.mashuphub.model.exception;

/**
 * Exception indicates problems occurred during Hub data manipulation.
 * 
 */
public class HubDataException extends HubException {
	private static final long serialVersionUID = 1L;

	public HubDataException() {
		super(21);
	}

	public HubDataException(String msg) {
		super(msg, 21);
	}

	public HubDataException(Throwable cause) {
		super(21, cause);
	}

	public HubDataException(String msg, Throwable cause) {
		super(msg, 21, cause);
	}
}
