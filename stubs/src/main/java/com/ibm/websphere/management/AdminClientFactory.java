/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.lang.management.ManagementFactory;
import java.util.Properties;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.QueryExp;

/** Makes an AdminClient; the MBeans reached are those of this JVM's platform MBean server. */
public final class AdminClientFactory {
	private AdminClientFactory() {
	}

	public static AdminClient createAdminClient(Properties props) throws ConnectorException {
		final MBeanServer server = ManagementFactory.getPlatformMBeanServer();
		return new AdminClient() {
			public Set queryNames(ObjectName name, QueryExp query) {
				return server.queryNames(name, query);
			}

			public Object invoke(ObjectName name, String operationName, Object[] params, String[] signature)
					throws Exception {
				return server.invoke(name, operationName, params, signature);
			}
		};
	}
}
