package com.ibm.mashuphub.plugin.rest.service;

/**
 * A failure of the REST plugin, carried by its message key (e.g. "CDHFD1691E"), which callers
 * turn into the displayable message. With a cause, the message is the key followed by the
 * cause's message.
 */
public class RestException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String code;

	public RestException(String code) {
		super(code);
		this.code = code;
	}

	public RestException(String code, Throwable cause) {
		super(cause == null || cause.getMessage() == null ? code : code + ": " + cause.getMessage(), cause);
		this.code = code;
	}

	/** The message key of this failure. */
	public String getCode() {
		return code;
	}
}
