/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  connection helpers. */
package com.ibm.cics.core.connections;

import com.ibm.cics.zos.model.IZOSConnectable;

public class ConnectionUtilities {
	public static String getUserID(IZOSConnectable connectable) {
		if (connectable == null || connectable.getConnection() == null) {
			return null;
		}
		return connectable.getConnection().getConfiguration().getUserID();
	}
}
