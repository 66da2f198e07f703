package com.ibm.mashuphub.wssecurity.token.data;

import com.ibm.mashuphub.wssecurity.token.data.spi.SAMLAttribute;

/**
 * An attribute of a SAML assertion that the app server's WS-Trust client returned.
 */
public class WASSAMLAttributeImpl implements SAMLAttribute {
	private final com.ibm.wsspi.wssecurity.saml.data.SAMLAttribute attribute;

	public WASSAMLAttributeImpl(com.ibm.wsspi.wssecurity.saml.data.SAMLAttribute attribute) {
		this.attribute = attribute;
	}

	public String toString() {
		return attribute.getName() + "=" + attribute.getValues();
	}
}
