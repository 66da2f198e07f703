/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.management;

/** The statistics of one policy. */
public class PolicyStatistics {
	public enum PolicyName {
		ClientIP, MDOSAttackDetector, ApplicationFireWall
	}

	private final PolicyName policyName;
	private final Statistics statistics;

	public PolicyStatistics(PolicyName policyName, Statistics statistics) {
		this.policyName = policyName;
		this.statistics = statistics;
	}

	public PolicyName getPolicyName() {
		return policyName;
	}

	public Statistics getPolicyStatistics() {
		return statistics;
	}
}
