package com.ibm.mashuphub.plugin.rest.httpclient;

import com.ibm.mashuphub.util.HttpClientException;

/**
 * 
 * <p>
 * CredentialHttpClientException is an exception class that is used if there
 * is a problem with the CredentialHttpClient 
 * </p>
 */
public class CredentialHttpClientException extends HttpClientException {
	static final String copyright() {
		return "\n"
				+ "\nLicensed Materials - Property of Example Vendor"
				+ "\nPackage: com.ibm.mashuphub"
				+ "\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved."
				+ "\nUS Government Users Restricted Rights - Use, duplication or"
				+ "\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	//UID
	private static final long serialVersionUID = 7440062960539429037L;
	
	/**
	 * Lets send() rethrow any failure as this type while keeping the cause.
	 */
	public CredentialHttpClientException(Throwable t) {
		super(t);
	}

	/**
	 * For failures that have a message but no cause.
	 */
	public CredentialHttpClientException(String message) {
		super(message);
	}

	public CredentialHttpClientException(String message, Throwable t) {
		super(message, t);
	}
}
