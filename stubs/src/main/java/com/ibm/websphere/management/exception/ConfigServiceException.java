/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.exception;

public class ConfigServiceException extends AdminException {
	private static final long serialVersionUID = 1L;

	public ConfigServiceException(String message) {
		super(message);
	}
}
