package com.ibm.ims.workbench.model.utilities;

/**
 * Thrown when a value entered for a model, such as a field name, is not accepted.
 */
public class InvalidInputException extends Exception {

	private static final long serialVersionUID = 1L;

	public InvalidInputException(String message) {
		super(message);
	}
}
