/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.metadata;

import com.ibm.websphere.management.exception.AdminException;

/** Reads the metadata of a node. */
public class ManagedObjectMetadataHelper {
	private final ManagedObjectMetadataAccessor accessor;

	public ManagedObjectMetadataHelper(ManagedObjectMetadataAccessor accessor) {
		this.accessor = accessor;
	}

	public String getNodeBaseProductVersion(String nodeName) throws AdminException {
		String v = accessor.getProductVersion(nodeName);
		if (v == null)
			throw new AdminException("No product version known for node " + nodeName);
		return v;
	}
}
