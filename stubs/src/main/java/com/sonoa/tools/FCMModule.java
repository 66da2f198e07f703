/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

/** The services of the module. */
public class FCMModule {
	private final ConfigurationService configurationService = new ConfigurationService();
	private final StatisticsService statisticsService = new StatisticsService();
	private final SecurityService securityService = new SecurityService();

	public ConfigurationService getConfigurationService() {
		return configurationService;
	}

	public StatisticsService getMontitorinService() {
		return statisticsService;
	}

	public SecurityService getSecurityService() {
		return securityService;
	}
}
