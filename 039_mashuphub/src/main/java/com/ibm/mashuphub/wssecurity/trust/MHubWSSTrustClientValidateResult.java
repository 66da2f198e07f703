/*
 * Holds a validate result built from a token and status code passed in by the caller. Both are
 * returned unchanged, while the properties map and the status reason are always null.
 */
package com.ibm.mashuphub.wssecurity.trust;

import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.mashuphub.wssecurity.trust.spi.WSSTrustClientValidateResult;

import java.util.Map;

public class MHubWSSTrustClientValidateResult implements WSSTrustClientValidateResult {

    private SecurityToken token = null;
    /**
     * Empty only until the constructor runs, which overwrites it, possibly with null.
     */
    private String statusCode = "";

    public MHubWSSTrustClientValidateResult(SecurityToken token, String statusCode) {
        this.token = token;
        this.statusCode = statusCode;
    }

    public Map<String, ?> getProperties() {
        return null;
    }

    public SecurityToken getSecurityToken() {
        return this.token;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    public String getStatusReason() {
        return null;
    }

}
