/*
 * Stand-in for the application server's com.ibm.wsspi.security.token.SingleSignonToken (not
 * served by any registry): a single sign-on token that the code playing the server puts into a
 * Subject's private credentials.
 */
package com.ibm.wsspi.security.token;

public interface SingleSignonToken {
	/** The token's bytes, as sent in its cookie. */
	byte[] getBytes();
}
