/*
 * Stand-in for the application server's WS-Security API (com.ibm.websphere.wssecurity.wssapi.*,
 * com.ibm.wsspi.wssecurity.*, not served by any registry). Its WS-Trust client posts a validate
 * request (SOAP) to the security token service named in the provider configuration and reads the
 * token of the answer into the token types below (kept as XML).
 */
package com.ibm.wsspi.wssecurity.saml.data;

import java.util.List;

/** An attribute of a SAML assertion: its name and values. */
public interface SAMLAttribute {
	String getName();

	List<String> getValues();
}
