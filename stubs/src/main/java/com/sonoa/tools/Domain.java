/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

import com.sonoa.management.PolicyStatistics;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The feed control configuration of one domain. */
public class Domain {
	public enum FeedType {
		atom, rss, xml, json
	}

	private final String name;
	private final Map<String, Integer> rateLimits = new HashMap<String, Integer>();
	private final List<DataFilter> dataFilters = new ArrayList<DataFilter>();
	private final List<MatchRuleData> ipFilters = new ArrayList<MatchRuleData>();
	private final Map<PolicyStatistics.PolicyName, Boolean> policies = new EnumMap<PolicyStatistics.PolicyName, Boolean>(
			PolicyStatistics.PolicyName.class);
	private int xdosThreatCount = 0;
	private int nextId = 1;

	Domain(String name) {
		this.name = name;
		for (PolicyStatistics.PolicyName p : PolicyStatistics.PolicyName.values())
			policies.put(p, Boolean.FALSE);
	}

	public String getName() {
		return name;
	}

	public synchronized void addRateLimit(String feedId, int rps) throws SonoaClientException {
		if (rateLimits.containsKey(feedId))
			throw new SonoaClientException(SonoaClientException.ALREADY_EXISTS, "Rate limit exists for " + feedId);
		rateLimits.put(feedId, Integer.valueOf(rps));
	}

	public synchronized void updateRateLimit(String feedId, int rps) throws SonoaClientException {
		if (!rateLimits.containsKey(feedId))
			throw new SonoaClientException(SonoaClientException.NOT_FOUND, "No rate limit for " + feedId);
		rateLimits.put(feedId, Integer.valueOf(rps));
	}

	public synchronized void removeRateLimit(String feedId) throws SonoaClientException {
		if (rateLimits.remove(feedId) == null)
			throw new SonoaClientException(SonoaClientException.NOT_FOUND, "No rate limit for " + feedId);
	}

	/** The allowed requests a minute of a feed, or -1 when it has no limit. */
	public synchronized int getRateLimit(String feedId) {
		Integer r = rateLimits.get(feedId);
		return r == null ? -1 : r.intValue();
	}

	public synchronized void addElementFilter(FeedType type, String elementName, String mask, boolean maskAllAttributes)
			throws SonoaClientException {
		for (DataFilter f : dataFilters) {
			if (f.getFilterType() == DataFilter.FILTER_TYPE.ELEMENT && f.getFeedType() == type
					&& f.getFilter().equals(elementName))
				throw new SonoaClientException(SonoaClientException.ALREADY_EXISTS, "Filter exists for " + elementName);
		}
		dataFilters.add(new DataFilter(String.valueOf(nextId++), DataFilter.FILTER_TYPE.ELEMENT, type, elementName, null,
				mask, maskAllAttributes));
	}

	public synchronized void deleteElementFilter(String filterId) throws SonoaClientException {
		for (DataFilter f : dataFilters) {
			if (f.getId().equals(filterId)) {
				dataFilters.remove(f);
				return;
			}
		}
		throw new SonoaClientException(SonoaClientException.NOT_FOUND, "No filter " + filterId);
	}

	public synchronized void deleteElementFilter(FeedType type, String elementName) throws SonoaClientException {
		remove(DataFilter.FILTER_TYPE.ELEMENT, type, elementName);
	}

	public synchronized void addGlobalFilter(FeedType type, String search, String replace) throws SonoaClientException {
		for (DataFilter f : dataFilters) {
			if (f.getFilterType() == DataFilter.FILTER_TYPE.GLOBAL && f.getFeedType() == type && f.getFilter().equals(search))
				throw new SonoaClientException(SonoaClientException.ALREADY_EXISTS, "Filter exists for " + search);
		}
		dataFilters.add(new DataFilter(String.valueOf(nextId++), DataFilter.FILTER_TYPE.GLOBAL, type, search, replace,
				null, false));
	}

	public synchronized void deleteGlobalFilter(FeedType type, String search) throws SonoaClientException {
		remove(DataFilter.FILTER_TYPE.GLOBAL, type, search);
	}

	private void remove(DataFilter.FILTER_TYPE ft, FeedType type, String filter) throws SonoaClientException {
		for (DataFilter f : dataFilters) {
			if (f.getFilterType() == ft && f.getFeedType() == type && f.getFilter().equals(filter)) {
				dataFilters.remove(f);
				return;
			}
		}
		throw new SonoaClientException(SonoaClientException.NOT_FOUND, "No filter for " + filter);
	}

	public synchronized ArrayList<DataFilter> getAllDataFilters() throws SonoaClientException {
		return new ArrayList<DataFilter>(dataFilters);
	}

	public synchronized void addClientIPFilter(String clientIP, int netmask, boolean allow) throws SonoaClientException {
		for (MatchRuleData r : ipFilters) {
			if (r.getSourceAddressIP().equals(clientIP) && r.getMask() == netmask)
				throw new SonoaClientException(SonoaClientException.ALREADY_EXISTS, "Rule exists for " + clientIP);
		}
		ipFilters.add(new MatchRuleData(String.valueOf(nextId++), clientIP, netmask, allow ? "allow" : "deny"));
	}

	/** Deletes a client IP rule by its id or by its address. */
	public synchronized void deleteClientIPFilter(String filterId) throws SonoaClientException {
		for (MatchRuleData r : ipFilters) {
			if (r.getId().equals(filterId) || r.getSourceAddressIP().equals(filterId)) {
				ipFilters.remove(r);
				return;
			}
		}
		throw new SonoaClientException(SonoaClientException.NOT_FOUND, "No rule " + filterId);
	}

	public synchronized List<MatchRuleData> getAllClientIPFilters() throws SonoaClientException {
		return new ArrayList<MatchRuleData>(ipFilters);
	}

	public synchronized boolean isPolicyEnabled(String ruleName) throws SonoaClientException {
		return policies.get(policy(ruleName)).booleanValue();
	}

	public synchronized void enableDisablePolicy(String ruleName, boolean enable) throws SonoaClientException {
		policies.put(policy(ruleName), Boolean.valueOf(enable));
	}

	private static PolicyStatistics.PolicyName policy(String ruleName) throws SonoaClientException {
		try {
			return PolicyStatistics.PolicyName.valueOf(ruleName);
		} catch (IllegalArgumentException e) {
			throw new SonoaClientException(SonoaClientException.NOT_FOUND, "No policy " + ruleName);
		}
	}

	public synchronized int getXDOSThreatCount() throws SonoaClientException {
		return xdosThreatCount;
	}

	public synchronized void updateXDOSThreatCount(int count) throws SonoaClientException {
		xdosThreatCount = count;
	}
}
