/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Gives the domains of the module, made on first use. */
public class ConfigurationService {
	private final Map<String, Domain> domains = new HashMap<String, Domain>();

	public synchronized Domain getDomain(String name) {
		Domain d = domains.get(name);
		if (d == null) {
			d = new Domain(name);
			domains.put(name, d);
		}
		return d;
	}

	/** The domains made so far, whose rules the proxy applies. */
	synchronized List<Domain> domains() {
		return new ArrayList<Domain>(domains.values());
	}
}
