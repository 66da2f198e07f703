/*
 * Adapts the app server's username token to the hub's UsernameToken interface. Each getter casts
 * the inherited token and forwards to the matching server getter, and getCreatedTime reads
 * getCreated.
 */
package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.UsernameToken;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

import java.util.Date;

/**
 * A username token the app server's WS-Trust client returned, read through its API.
 */
public class WASUsernameTokenImpl extends WASSecurityTokenImpl implements UsernameToken {

	public WASUsernameTokenImpl(SecurityToken token) {
		super(token);
	}

	/**
	 * If the wrapped token is of another kind, the cast fails with ClassCastException when a
	 * getter is called.
	 */
	private com.ibm.websphere.wssecurity.wssapi.token.UsernameToken ut() {
		return (com.ibm.websphere.wssecurity.wssapi.token.UsernameToken) token;
	}

	@Override
	public String getUsername() {
		return ut().getUsername();
	}

	@Override
	public char[] getPassword() {
		return ut().getPassword();
	}

	@Override
	public byte[] getNonce() {
		return ut().getNonce();
	}

	@Override
	public Date getCreatedTime() {
		return ut().getCreated();
	}
}
