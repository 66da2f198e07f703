package com.ibm.mashuphub.plugin.ims;

/**
 * A transaction request that the gateway, or the client, rejected; the message says why.
 */
public class IMSConnectException extends Exception {

	private static final long serialVersionUID = 1L;

	public IMSConnectException(String message) {
		super(message);
	}

	public IMSConnectException(String message, Throwable cause) {
		super(message, cause);
	}
}
