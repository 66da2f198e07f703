/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a host resource the user may not read. */
package com.ibm.cics.zos.model;

public class PermissionDeniedException extends Exception {
	private static final long serialVersionUID = 1L;

	public PermissionDeniedException(String message) {
		super(message);
	}
}
