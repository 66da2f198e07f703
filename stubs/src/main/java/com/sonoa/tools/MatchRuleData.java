/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

/** A client IP rule: requests from the address within the mask are allowed or denied. */
public class MatchRuleData {
	private final String id;
	private final String sourceAddressIP;
	private final int mask;
	private final String action;

	MatchRuleData(String id, String sourceAddressIP, int mask, String action) {
		this.id = id;
		this.sourceAddressIP = sourceAddressIP;
		this.mask = mask;
		this.action = action;
	}

	public String getId() {
		return id;
	}

	public String getSourceAddressIP() {
		return sourceAddressIP;
	}

	/** Number of leading one bits of the subnet mask. */
	public int getMask() {
		return mask;
	}

	/** "allow" or "deny". */
	public String getAction() {
		return action;
	}
}
