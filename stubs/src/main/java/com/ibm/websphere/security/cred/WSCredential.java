/*
 * Stand-in for the application server's com.ibm.websphere.security.cred.WSCredential (not served by any registry):
 * the credential of an authenticated user, put into a Subject's public credentials by the code that plays the server.
 */
package com.ibm.websphere.security.cred;

import java.util.ArrayList;
import java.util.List;

public class WSCredential {

	private final String realmName;
	private final String securityName;
	private final String uniqueSecurityName;
	private final List<String> groupIds;
	private final byte[] credentialToken;
	private final long expiration;

	/**
	 * @param securityName null for the unauthenticated credential
	 * @param expiration   milliseconds since the epoch
	 */
	public WSCredential(String realmName, String securityName, String uniqueSecurityName, List<String> groupIds,
			byte[] credentialToken, long expiration) {
		this.realmName = realmName;
		this.securityName = securityName;
		this.uniqueSecurityName = uniqueSecurityName;
		this.groupIds = groupIds == null ? new ArrayList<String>() : new ArrayList<String>(groupIds);
		this.credentialToken = credentialToken;
		this.expiration = expiration;
	}

	public String getRealmName() {
		return realmName;
	}

	public String getSecurityName() {
		return securityName;
	}

	public String getUniqueSecurityName() {
		return uniqueSecurityName;
	}

	public String getRealmSecurityName() {
		return realmName + "/" + securityName;
	}

	public String getRealmUniqueSecurityName() {
		return realmName + "/" + uniqueSecurityName;
	}

	public String getAccessId() {
		return "user:" + getRealmUniqueSecurityName();
	}

	public List getGroupIds() {
		return new ArrayList<String>(groupIds);
	}

	public String getPrimaryGroupId() {
		return groupIds.isEmpty() ? null : groupIds.get(0);
	}

	/** No role mapping in this stand-in. */
	public String[] getRoles() {
		return null;
	}

	public byte[] getCredentialToken() {
		return credentialToken == null ? null : credentialToken.clone();
	}

	public long getExpiration() {
		return expiration;
	}

	/** No token mechanism in this stand-in, so no host and no mechanism OID. */
	public String getHostName() {
		return null;
	}

	public String getOID() {
		return null;
	}

	public boolean isUnauthenticated() {
		return securityName == null;
	}

	public boolean isBasicAuth() {
		return credentialToken == null;
	}

	public boolean isForwardable() {
		return credentialToken != null;
	}

	public boolean isCurrent() {
		return System.currentTimeMillis() < expiration;
	}

	public boolean isDestroyed() {
		return false;
	}
}
