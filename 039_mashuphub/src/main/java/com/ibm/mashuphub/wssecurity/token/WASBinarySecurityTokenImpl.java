package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.BinarySecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

/**
 * Wrapper class to give the WAS Token code a similar implementation.
 * 
 */
public class WASBinarySecurityTokenImpl extends WASSecurityTokenImpl implements BinarySecurityToken {

	/**
	 * <code>SecurityToken</code> Implementation.
	 * 
	 * @param token <code>com.ibm.websphere.wssecurity.wssapi.token.SecurityToken</code>
	 */
	public WASBinarySecurityTokenImpl(
			SecurityToken token) {
		super(token);
	}

	/**
	 * @return The bytes that make up the binary token.
	 */
	@Override
	public byte[] getBinary() {
		// Throws ClassCastException when the wrapped token is not a WebSphere BinarySecurityToken.
		com.ibm.websphere.wssecurity.wssapi.token.BinarySecurityToken bst = 
			(com.ibm.websphere.wssecurity.wssapi.token.BinarySecurityToken) token;
		// The bytes are returned as the WebSphere token gives them and are not copied here.
		return bst.getBinary();
	}
	
}
