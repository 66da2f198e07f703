/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

import com.sonoa.management.PolicyStatistics;
import com.sonoa.management.Statistics;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/** Counts the requests handled per feed and per policy, and reports them. */
public class StatisticsService {
	private final Map<String, Statistics> feeds = new HashMap<String, Statistics>();
	private final Map<PolicyStatistics.PolicyName, Statistics> policies = new EnumMap<PolicyStatistics.PolicyName, Statistics>(
			PolicyStatistics.PolicyName.class);

	/** Records one request of a feed that a policy checked. */
	public synchronized void record(String feedId, PolicyStatistics.PolicyName policy, long responseTimeMillis, boolean error) {
		if (feedId != null) {
			Statistics s = feeds.get(feedId);
			if (s == null)
				feeds.put(feedId, s = new Statistics());
			s.record(responseTimeMillis, error);
		}
		if (policy != null) {
			Statistics s = policies.get(policy);
			if (s == null)
				policies.put(policy, s = new Statistics());
			s.record(responseTimeMillis, error);
		}
	}

	public synchronized Statistics getRateLimitStatisticsForAFeed(String feedId) throws SonoaClientException {
		Statistics s = feeds.get(feedId);
		return s == null ? new Statistics() : s.copy();
	}

	public synchronized ArrayList<PolicyStatistics> getGlobalPolicyStatistics() throws SonoaClientException {
		ArrayList<PolicyStatistics> list = new ArrayList<PolicyStatistics>();
		for (PolicyStatistics.PolicyName p : PolicyStatistics.PolicyName.values()) {
			Statistics s = policies.get(p);
			list.add(new PolicyStatistics(p, s == null ? new Statistics() : s.copy()));
		}
		return list;
	}
}
