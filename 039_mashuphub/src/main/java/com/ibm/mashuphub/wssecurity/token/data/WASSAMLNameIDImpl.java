package com.ibm.mashuphub.wssecurity.token.data;

import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLNameID;

/**
 * The name identifier of a SAML assertion that the app server's WS-Trust client returned.
 */
public class WASSAMLNameIDImpl implements SAMLNameID {
	private final com.ibm.wsspi.wssecurity.saml.data.SAMLNameID nameId;

	public WASSAMLNameIDImpl(com.ibm.wsspi.wssecurity.saml.data.SAMLNameID nameId) {
		this.nameId = nameId;
	}

	public String toString() {
		return nameId == null ? "SAMLNameID[]" : "SAMLNameID[format=" + nameId.getFormat() + ", value=" + nameId.getValue() + "]";
	}
}
