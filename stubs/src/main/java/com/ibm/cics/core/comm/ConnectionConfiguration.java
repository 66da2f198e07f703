/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  the settings of a connection. */
package com.ibm.cics.core.comm;

public class ConnectionConfiguration {
	private final String userID;

	public ConnectionConfiguration(String userID) {
		this.userID = userID;
	}

	public String getUserID() {
		return userID;
	}
}
