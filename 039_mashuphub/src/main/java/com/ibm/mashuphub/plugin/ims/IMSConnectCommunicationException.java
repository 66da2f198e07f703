package com.ibm.mashuphub.plugin.ims;

/**
 * The transaction gateway could not be reached, or the connection failed while a request was under way.
 */
public class IMSConnectCommunicationException extends IMSConnectException {

	private static final long serialVersionUID = 1L;

	public IMSConnectCommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
