/*
 * Stand-in for the application server's WS-Security API (com.ibm.websphere.wssecurity.wssapi.*,
 * com.ibm.wsspi.wssecurity.*, not served by any registry). Its WS-Trust client posts a validate
 * request (SOAP) to the security token service named in the provider configuration and reads the
 * token of the answer into the token types below (kept as XML).
 */
package com.ibm.wsspi.wssecurity.trust.config;

import java.util.Map;

/** What is asked of the security token service: the request's values by wstrustClient* key. */
public interface RequesterConfig {
	void put(String key, String value);

	Map<String, String> getValues();

	/** The SOAP envelope namespace of the request (SOAP 1.1 or 1.2). */
	void setSOAPNamespace(String namespace);

	String getSOAPNamespace();
}
