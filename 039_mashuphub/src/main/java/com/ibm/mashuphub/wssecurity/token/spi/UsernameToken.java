/*
 * Gives the four parts of a username token: user, password, nonce and creation time.
 */
package com.ibm.mashuphub.wssecurity.token.spi;

import java.util.Date;

/** A WS-Security username token. */
public interface UsernameToken extends SecurityToken {
	String getUsername();

	char[] getPassword();

	byte[] getNonce();

	Date getCreatedTime();
}
