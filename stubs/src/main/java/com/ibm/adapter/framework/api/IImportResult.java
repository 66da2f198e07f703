/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the result of an import, handed to a workspace resource writer.
 */
package com.ibm.adapter.framework.api;

import javax.xml.namespace.QName;

public interface IImportResult {

	QName getImportKind();

	Object getImportData();

	IWorkspaceResourceWriter getDefaultWorkspaceResourceWriter();
}
