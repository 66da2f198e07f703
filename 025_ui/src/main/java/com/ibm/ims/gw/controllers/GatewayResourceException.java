package com.ibm.ims.gw.controllers;

/**
 * A gateway server call that failed: either the server answered with an error (its message code
 * and text are kept) or it could not be reached at all.
 */
public class GatewayResourceException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String messageCode;
	private final boolean causedByConnectivityException;

	public GatewayResourceException(String messageCode, String message) {
		super(messageCode == null ? message : messageCode + " " + message);
		this.messageCode = messageCode;
		this.causedByConnectivityException = false;
	}

	public GatewayResourceException(String message, Throwable cause, boolean causedByConnectivityException) {
		super(message, cause);
		this.messageCode = "";
		this.causedByConnectivityException = causedByConnectivityException;
	}

	public String getMessageCode() {
		return messageCode;
	}

	/** Message codes that end in I are informational, e.g. "no profiles defined". */
	public boolean isInformational() {
		return messageCode != null && messageCode.endsWith("I");
	}

	public boolean isCausedByConnectivityException() {
		return causedByConnectivityException;
	}

	public static boolean isInformational(Exception e) {
		return e instanceof GatewayResourceException && ((GatewayResourceException) e).isInformational();
	}
}
