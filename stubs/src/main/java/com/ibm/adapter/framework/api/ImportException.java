/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the failure of an import step, carrying an IStatus.
 */
package com.ibm.adapter.framework.api;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ImportException extends CoreException {

	private static final long serialVersionUID = 1L;

	public ImportException(IStatus status) {
		super(status);
	}

	public ImportException(String message, Throwable cause) {
		super(new Status(IStatus.ERROR, "com.ibm.adapter.framework", 0, message, cause));
	}
}
