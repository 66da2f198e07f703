package com.ibm.mashuphub.wssecurity.token.data.spi;

/** The name identifier of the subject of a SAML assertion. */
public interface SAMLNameID {
}
