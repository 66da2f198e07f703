package com.ibm.mashuphub.model.exception;

/**
 * Exception indicates that user was trying to access but had insufficient permissions to preform action
 * with expected result.
 * 
 */
public class HubUnauthorizedAccessException extends HubException {
	private static final long serialVersionUID = 1L;

	public HubUnauthorizedAccessException() {
		// Every constructor passes the same code 18 to HubException, whatever message or cause is
		// given, so the code identifies this exception type.
		super(18);
	}

	public HubUnauthorizedAccessException(String message) {
		super(message, 18);
	}
	

	public HubUnauthorizedAccessException(Throwable cause) {
		super(18, cause);
	}

	public HubUnauthorizedAccessException(String message, Throwable cause) {
		super(message, 18, cause);
	}
}
