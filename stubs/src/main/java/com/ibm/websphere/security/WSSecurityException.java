/*
 * Stand-in for the application server's com.ibm.websphere.security.WSSecurityException (not
 * served by any registry): a security operation of the server failed.
 */
package com.ibm.websphere.security;

public class WSSecurityException extends Exception {
	private static final long serialVersionUID = 1L;

	public WSSecurityException(String message) {
		super(message);
	}

	public WSSecurityException(String message, Throwable cause) {
		super(message, cause);
	}
}
