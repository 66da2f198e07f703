package com.ibm.mashuphub.model.exception;

/**
 * Thrown when a value given to the hub (a request parameter, a field of a data object) is not
 * allowed.
 */
public class HubIllegalValueException extends HubException {
	private static final long serialVersionUID = 1L;

	public HubIllegalValueException(String msg) {
		super(msg);
	}
}
