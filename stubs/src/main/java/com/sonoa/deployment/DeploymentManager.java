/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.deployment;

import com.sonoa.tools.FCMContainer;

/**
 * Deploys the module for a host: args are the module's folder, the host, "deploy" or "undeploy",
 * and the port of its configuration bean. In this JVM deploying switches the module on with that
 * port, undeploying switches it off.
 */
public final class DeploymentManager {
	private DeploymentManager() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 4)
			throw new IllegalArgumentException("usage: DeploymentManager <dir> <host> deploy|undeploy <port>");
		int port = Integer.parseInt(args[3]);
		if ("deploy".equals(args[2])) {
			FCMContainer.setMBeanConfigPort(port);
			FCMContainer.setEnabled(true);
		} else if ("undeploy".equals(args[2])) {
			FCMContainer.setEnabled(false);
		} else {
			throw new IllegalArgumentException("unknown command " + args[2]);
		}
	}
}
