/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  the service that owns the connections of each category. */
package com.ibm.cics.core.connections;

public interface IConnectionService {
	Object getConnectable(String categoryId);

	void addConnectionServiceListener(ConnectionServiceListener listener);
}
