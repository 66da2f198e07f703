/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and reports the request
 * counts recorded on it; it does not proxy requests itself.
 */
package com.sonoa.tools;

/** The module of this JVM: switched on and off by the hub, with the ports of its management beans. */
public final class FCMContainer {
	private static boolean enabled = false;
	private static int mbeanConfigPort;
	private static int mbeanRuntimePort;
	private static final FCMModule MODULE = new FCMModule();

	private FCMContainer() {
	}

	public static synchronized boolean isEnabled() {
		return enabled;
	}

	public static synchronized void setEnabled(boolean on) {
		enabled = on;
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
