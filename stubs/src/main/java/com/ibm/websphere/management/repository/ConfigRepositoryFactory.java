/*
 * Stand-in for the application server's administration API (com.ibm.websphere.management.*, not
 * served by any registry). The server's configuration is a tree of typed objects held in this JVM
 * (ConfigServiceProxy), its configuration files are read from the folder named by the system
 * property was.config.root, and its MBeans are those of the platform MBean server.
 */
package com.ibm.websphere.management.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** Gives the repository of configuration documents under the folder named by was.config.root. */
public final class ConfigRepositoryFactory {
	private ConfigRepositoryFactory() {
	}

	public static ConfigRepository getConfigRepository() {
		return new ConfigRepository() {
			public DocumentContentSource extract(String uri) throws Exception {
				String root = System.getProperty("was.config.root");
				if (root == null)
					throw new FileNotFoundException("was.config.root is not set");
				final File f = new File(root, uri);
				if (!f.isFile())
					throw new FileNotFoundException(f.getPath());
				return new DocumentContentSource() {
					public InputStream getSource() throws Exception {
						return new FileInputStream(f);
					}
				};
			}
		};
	}
}
