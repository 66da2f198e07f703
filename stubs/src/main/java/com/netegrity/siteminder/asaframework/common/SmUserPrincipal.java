/*
 * Stand-in for the SiteMinder single sign-on principal
 * (com.netegrity.siteminder.asaframework.common.SmUserPrincipal, not served by any registry): the
 * user a SiteMinder login put into the caller's Subject, with the SiteMinder session token as its
 * principal info.
 */
package com.netegrity.siteminder.asaframework.common;

import java.security.Principal;

public class SmUserPrincipal implements Principal {
	private final String name;
	private final String principalInfo;

	public SmUserPrincipal(String name, String principalInfo) {
		this.name = name;
		this.principalInfo = principalInfo;
	}

	public String getName() {
		return name;
	}

	/** The SiteMinder session token. */
	public String getPrincipalInfo() {
		return principalInfo;
	}
}
