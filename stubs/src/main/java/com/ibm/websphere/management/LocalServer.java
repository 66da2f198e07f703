/*
 * Part of the stand-in for the application server's administration API (see
 * configservice.ConfigServiceProxy): the server this JVM plays, a Server configuration object
 * named by the system property was.server.name (default server1), made on first use.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.configservice.ConfigServiceProxy;

import javax.management.ObjectName;

final class LocalServer {
	private static ObjectName server;

	private LocalServer() {
	}

	static synchronized ObjectName get() throws Exception {
		if (server == null)
			server = ConfigServiceProxy.define(null, "Server", System.getProperty("was.server.name", "server1"));
		return server;
	}
}
