package com.ibm.mashuphub.model.exception;

/**
 * Checked exception of the hub. It carries an error code that subclasses fix per type (see
 * HubDataException, HubUnauthorizedAccessException) and that callers test with getCode().
 */
public class HubException extends Exception {
	private static final long serialVersionUID = 1L;

	private int code;

	public HubException() {
		super();
	}

	public HubException(String msg) {
		super(msg);
	}

	public HubException(Throwable cause) {
		super(cause);
	}

	public HubException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public HubException(int code) {
		super();
		this.code = code;
	}

	public HubException(String msg, int code) {
		super(msg);
		this.code = code;
	}

	public HubException(int code, Throwable cause) {
		super(cause);
		this.code = code;
	}

	public HubException(String msg, int code, Throwable cause) {
		super(msg, cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
