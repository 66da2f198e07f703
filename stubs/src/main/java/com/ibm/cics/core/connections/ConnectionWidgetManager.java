/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  keeps a connection status widget in step with the connection service. */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.connections.internal.ConnectionStatus;

public class ConnectionWidgetManager {

	private final IConnectionService service;
	private ConnectionStatus viewer;
	private String category;

	public ConnectionWidgetManager(IConnectionService service) {
		this.service = service;
	}

	/** The controller the status widget asks for its text. */
	public ConnectionWidgetManager getConnectionStatusController() {
		return this;
	}

	public void setConnectionStateViewer(ConnectionStatus viewer) {
		this.viewer = viewer;
		update();
	}

	public void setCurrentCategory(String category) {
		this.category = category;
		update();
	}

	/** "Connected" or "Not connected" for the current category. */
	public String getStatusText() {
		if (category == null) {
			return "";
		}
		return service.getConnectable(category) != null ? "Connected" : "Not connected";
	}

	private void update() {
		if (viewer != null && !viewer.isDisposed()) {
			viewer.setStatus(getStatusText());
		}
	}

	public void dispose() {
		viewer = null;
	}
}
