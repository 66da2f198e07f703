/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.repository;

/** The server's configuration documents. */
public interface ConfigRepository {
	/** The document at a path relative to the configuration root, e.g. cells/c/nodes/n/serverindex.xml. */
	DocumentContentSource extract(String uri) throws Exception;
}
