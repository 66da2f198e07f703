/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  the plug-in that holds the connection service.
 * Here the z/OS category (com.ibm.cics.zos.comm.connection) is served from the folder named by the system property
 * zos.datasets.dir (see FolderZOSConnectable); without it nothing is connected. */
package com.ibm.cics.core.connections;

import com.ibm.cics.zos.model.FolderZOSConnectable;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectionsPlugin {

	public static final String ZOS_CATEGORY = "com.ibm.cics.zos.comm.connection";

	private static final ConnectionsPlugin plugin = new ConnectionsPlugin();

	private final ConnectionService service = new ConnectionService();

	public static ConnectionsPlugin getDefault() {
		return plugin;
	}

	public IConnectionService getConnectionService() {
		return service;
	}

	static class ConnectionService implements IConnectionService {
		private final List<ConnectionServiceListener> listeners = new CopyOnWriteArrayList<ConnectionServiceListener>();

		public Object getConnectable(String categoryId) {
			if (!ZOS_CATEGORY.equals(categoryId)) {
				return null;
			}
			String dir = System.getProperty("zos.datasets.dir");
			if (dir == null || !new File(dir).isDirectory()) {
				return null;
			}
			return new FolderZOSConnectable(new File(dir), System.getProperty("zos.userid", System.getProperty("user.name", "").toUpperCase()));
		}

		/** The folder connection never changes state, so no event is ever sent; the listener is only kept. */
		public void addConnectionServiceListener(ConnectionServiceListener listener) {
			listeners.add(listener);
		}
	}
}
