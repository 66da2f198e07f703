package com.ibm.mashuphub.atom;

/**
 * A collection plug-in could not carry out a request.
 */
public class CollectionPluginException extends Exception {
	private static final long serialVersionUID = 1L;

	public CollectionPluginException(String message) {
		super(message);
	}

	public CollectionPluginException(String message, Throwable cause) {
		super(message, cause);
	}

	public CollectionPluginException(Throwable cause) {
		super(cause);
	}
}
