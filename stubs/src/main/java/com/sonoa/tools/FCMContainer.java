/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.tools;

/**
 * The module of this JVM: switched on and off by the hub, with the ports of its management beans.
 * Switched on, it runs its proxy (FeedProxy) when its settings name a port (-Dfcm.port,
 * -Dfcm.ssl.port) and the application it forwards to (-Dfcm.target).
 */
public final class FCMContainer {
	private static boolean enabled = false;
	private static FeedProxy proxy;
	private static int mbeanConfigPort;
	private static int mbeanRuntimePort;
	private static final FCMModule MODULE = new FCMModule();

	private FCMContainer() {
	}

	public static synchronized boolean isEnabled() {
		return enabled;
	}

	public static synchronized void setEnabled(boolean on) throws Exception {
		enabled = on;
		if (!on && proxy != null) {
			proxy.stop();
			proxy = null;
		}
		String target = System.getProperty("fcm.target");
		int port = Integer.getInteger("fcm.port", 0).intValue();
		int sslPort = Integer.getInteger("fcm.ssl.port", 0).intValue();
		if (on && proxy == null && target != null && (port > 0 || sslPort > 0)) {
			FeedProxy p = new FeedProxy(target, MODULE.getConfigurationService(), MODULE.getMontitorinService());
			p.start(port, sslPort);
			proxy = p;
		}
	}

	public static synchronized void setMBeanConfigPort(int port) {
		mbeanConfigPort = port;
	}

	public static synchronized int getMBeanConfigPort() {
		return mbeanConfigPort;
	}

	public static synchronized void setMBeanRuntimePort(int port) {
		mbeanRuntimePort = port;
	}

	public static synchronized int getMBeanRuntimePort() {
		return mbeanRuntimePort;
	}

	/** The module's services; there is one module, whether switched on or not. */
	public static FCMModule fcmModule() {
		return MODULE;
	}
}
