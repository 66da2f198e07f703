package com.ibm.mashuphub.wssecurity.token.data.spi;

/** An attribute statement of a SAML assertion. */
public interface SAMLAttribute {
}
