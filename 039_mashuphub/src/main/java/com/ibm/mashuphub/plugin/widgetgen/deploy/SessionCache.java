/*
 * Holds DeploymentSession objects keyed by server URL in one static table shared by all callers.
 * getSession builds a new session on a miss, and only putSession adds entries.
 */
package com.ibm.mashuphub.plugin.widgetgen.deploy;

import java.util.Hashtable;
import java.util.Locale;

/**
 * Cache of DeploymentSession instances
 *
 */
public class SessionCache {
	
	public static Hashtable<String,DeploymentSession> sessions;

	static {
		sessions = new Hashtable<String,DeploymentSession>();
	}
	
	public static DeploymentSession getSession(String serverUrl, Locale locale) {
		if (serverUrl == null) return null;
		// A miss returns a fresh session that is not stored in the table.
		DeploymentSession result = sessions.get(serverUrl);
		if (result == null) {
			result = new DeploymentSession(serverUrl, locale);
		} 
		return result;
	}
	
	public static void putSession(DeploymentSession deploymentSession) {
		sessions.put(deploymentSession.getServerUrl(), deploymentSession);

	}
	
	public static void removeSession(DeploymentSession deploymentSession) {
		// Removes whatever entry is stored under this session's URL.
		removeSession(deploymentSession.getServerUrl());
	}

	public static void removeSession(String serverUrl) {
		sessions.remove(serverUrl);

	}
}
