package com.ibm.mashuphub.tools.exception;

/**
 * A catalog entry file cannot be imported.
 */
public class ImportException extends Exception {
	private static final long serialVersionUID = 1L;

	public ImportException(String msg) {
		super(msg);
	}
}
