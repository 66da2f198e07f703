/*
 * Outcome of validating a token: status code and reason, the returned security token, and extra
 * named properties.
 */
package com.ibm.mashuphub.wssecurity.trust.spi;

import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;

import java.util.Map;

public interface WSSTrustClientValidateResult {
	public String getStatusCode();
	public String getStatusReason();
	public SecurityToken getSecurityToken();
	public Map<String, ?> getProperties();
}
