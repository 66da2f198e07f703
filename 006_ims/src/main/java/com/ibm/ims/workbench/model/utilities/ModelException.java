package com.ibm.ims.workbench.model.utilities;

/**
 * Thrown when a DBD or PSB model cannot be built, read, changed or written.
 */
public class ModelException extends Exception {

	private static final long serialVersionUID = 1L;

	public ModelException(String message) {
		super(message);
	}

	public ModelException(Throwable cause) {
		super(cause);
	}
}
