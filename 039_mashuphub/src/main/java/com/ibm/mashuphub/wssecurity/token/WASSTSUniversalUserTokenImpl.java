package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.STSUniversalUserToken;
import com.ibm.websphere.wssecurity.wssapi.token.GenericSecurityToken;
import com.ibm.websphere.wssecurity.wssapi.token.SecurityToken;

import java.util.List;

/**
 * Wrapper class to give the WAS Token code a similar implementation.
 * 
 */
public class WASSTSUniversalUserTokenImpl extends WASSecurityTokenImpl implements STSUniversalUserToken {

	/**
	 * @param token Parent Interface IBM Security Token.
	 */
	public WASSTSUniversalUserTokenImpl(SecurityToken token) {
		super(token);
	}

	/**
	 * @return Always <code>null</code>.
	 */
	@Override
	public List<String> getAttributes() {
		// The cast throws ClassCastException when the wrapped token is not a GenericSecurityToken.
		// Otherwise every getter in this class returns null.
		GenericSecurityToken gst = (GenericSecurityToken) token;
		return null;
	}

	/**
	 * @param attr Attribute name to be looked up.
	 * 
	 * @return Always <code>null</code>.
	 */
	@Override
	public String getAttributeValue(String attr) {
		GenericSecurityToken gst = (GenericSecurityToken) token;
		return null;
	}

	/**
	 * @return Always <code>null</code>.
	 */
	@Override
	public char[] getPassword() {
		GenericSecurityToken gst = (GenericSecurityToken) token;
		return null;
	}

	/**
	 * @param attr Name of the desired attribute value.
	 * 
	 * @return Always <code>null</code>.
	 */
	@Override
	public String getPrincipalValue(String attr) {
		GenericSecurityToken gst = (GenericSecurityToken) token;
		return null;
	}

	/**
	 * @return Always <code>null</code>.
	 */
	@Override
	public String getUsername() {
		GenericSecurityToken gst = (GenericSecurityToken) token;
		return null;
	}

}
