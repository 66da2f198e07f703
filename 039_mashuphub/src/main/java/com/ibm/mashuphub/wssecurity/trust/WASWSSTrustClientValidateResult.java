/*
 * Adapts a WebSphere validate result to the hub interface by delegating each getter to the wrapped
 * result.
 */
package com.ibm.mashuphub.wssecurity.trust;

import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.trust.spi.WSSTrustClientValidateResult;

import java.util.Map;

public class WASWSSTrustClientValidateResult implements WSSTrustClientValidateResult {

	private com.ibm.websphere.wssecurity.wssapi.trust.WSSTrustClientValidateResult result = null;
	
	public WASWSSTrustClientValidateResult(com.ibm.websphere.wssecurity.wssapi.trust.WSSTrustClientValidateResult result) {
		this.result = result;
	}
	
	public Map<String, ?> getProperties() {
		return result.getProperties();
	}

	/**
	 * Converts the token on every call, so each call builds a new hub token. It may return null
	 * when conversion fails or the token type is unsupported.
	 */
	public SecurityToken getSecurityToken() {
		return WASTokenParser.convertWASToken(result.getSecurityToken());
	}

	public String getStatusCode() {
		return result.getStatusCode();
	}

	public String getStatusReason() {
		return result.getStatusReason();
	}

}
