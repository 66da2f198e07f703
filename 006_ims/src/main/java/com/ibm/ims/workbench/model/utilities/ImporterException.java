package com.ibm.ims.workbench.model.utilities;

/**
 * Thrown when DBD or PSB source cannot be imported. A WARNING leaves the importer able to go on
 * with the next resource; a SEVERE error stops the import.
 */
public class ImporterException extends Exception {

	private static final long serialVersionUID = 1L;

	public enum SEVERITY {
		WARNING, SEVERE
	}

	private SEVERITY errorCode = SEVERITY.SEVERE;

	public ImporterException(String message) {
		super(message);
	}

	public ImporterException(Throwable cause) {
		super(cause);
	}

	public ImporterException(String message, SEVERITY severity) {
		super(message);
		this.errorCode = severity;
	}

	public SEVERITY getErrorCode() {
		return errorCode;
	}
}
