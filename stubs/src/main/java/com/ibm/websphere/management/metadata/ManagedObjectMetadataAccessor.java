/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.metadata;

/**
 * The metadata of the nodes: the product version of a node is the system property
 * was.node.<node>.version, else was.version.
 */
public class ManagedObjectMetadataAccessor {
	String getProductVersion(String nodeName) {
		String v = System.getProperty("was.node." + nodeName + ".version");
		return v != null ? v : System.getProperty("was.version");
	}
}
