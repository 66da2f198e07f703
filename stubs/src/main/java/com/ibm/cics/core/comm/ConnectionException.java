/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a failed host request. */
package com.ibm.cics.core.comm;

public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}
}
