/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management;

import com.ibm.websphere.management.exception.ConnectorException;

import java.util.Set;

import javax.management.ObjectName;
import javax.management.QueryExp;

/** A client of a server's MBeans. */
public interface AdminClient {
	String CONNECTOR_TYPE = "type";
	String CONNECTOR_HOST = "host";
	String CONNECTOR_PORT = "port";

	Set queryNames(ObjectName name, QueryExp query) throws ConnectorException;

	Object invoke(ObjectName name, String operationName, Object[] params, String[] signature) throws Exception;
}
