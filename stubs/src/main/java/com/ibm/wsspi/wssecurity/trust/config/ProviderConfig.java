/*
 * Stand-in for the application server's WS-Security API (com.ibm.websphere.wssecurity.wssapi.*,
 * com.ibm.wsspi.wssecurity.*, not served by any registry). Its WS-Trust client posts a validate
 * request (SOAP) to the security token service named in the provider configuration and reads the
 * token of the answer into the token types below (kept as XML).
 */
package com.ibm.wsspi.wssecurity.trust.config;

/** Where the security token service is: its WS-Trust namespace and address. */
public interface ProviderConfig {
	String getNamespace();

	String getSTSAddress();

	void setPolicySetName(String name);

	void setBindingName(String name);

	void setBindingScope(String scope);
}
