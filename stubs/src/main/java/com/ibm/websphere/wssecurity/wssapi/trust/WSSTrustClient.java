/*
 * Stand-in for the application server's WS-Security API (com.ibm.websphere.wssecurity.wssapi.*,
 * com.ibm.wsspi.wssecurity.*, not served by any registry). Its WS-Trust client posts a validate
 * request (SOAP) to the security token service named in the provider configuration and reads the
 * token of the answer into the token types below (kept as XML).
 */
package com.ibm.websphere.wssecurity.wssapi.trust;

import com.ibm.wsspi.wssecurity.trust.config.ProviderConfig;
import com.ibm.wsspi.wssecurity.trust.config.RequesterConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The WS-Trust client of the server. */
public abstract class WSSTrustClient {

	public static ProviderConfig newProviderConfig(final String namespace, final String stsAddress) {
		return new ProviderConfig() {
			public String getNamespace() {
				return namespace;
			}

			public String getSTSAddress() {
				return stsAddress;
			}

			public void setPolicySetName(String name) {
				// no policy sets here: the request is sent as plain SOAP
			}

			public void setBindingName(String name) {
			}

			public void setBindingScope(String scope) {
			}
		};
	}

	public static RequesterConfig newRequesterConfig(String namespace) {
		return new RequesterConfig() {
			private final Map<String, String> values = new HashMap<String, String>();
			private String soapNamespace = "http://schemas.xmlsoap.org/soap/envelope/";

			public void put(String key, String value) {
				values.put(key, value);
			}

			public Map<String, String> getValues() {
				return values;
			}

			public void setSOAPNamespace(String ns) {
				soapNamespace = ns;
			}

			public String getSOAPNamespace() {
				return soapNamespace;
			}
		};
	}

	public static WSSTrustClient getInstance(ProviderConfig config) {
		return new SoapTrustClient();
	}

	public abstract List<WSSTrustClientValidateResult> validate(ProviderConfig provider, RequesterConfig requester)
			throws Exception;
}
