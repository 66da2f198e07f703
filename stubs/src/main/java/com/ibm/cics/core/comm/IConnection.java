/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  an open host connection. */
package com.ibm.cics.core.comm;

public interface IConnection {
	ConnectionConfiguration getConfiguration();
}
