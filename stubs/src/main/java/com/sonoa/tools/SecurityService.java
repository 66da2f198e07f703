/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

/** Keeps the password of the module's administrator. */
public class SecurityService {
	private String password;

	public synchronized void changePassword(String newPassword) throws SonoaClientException {
		if (newPassword == null || newPassword.length() == 0)
			throw new SonoaClientException(1503, "The password must not be empty");
		this.password = newPassword;
	}
}
