/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * a writer that puts import results of one import kind into the workspace.
 */
package com.ibm.adapter.framework.api;

import javax.xml.namespace.QName;

public interface IWorkspaceResourceWriter {

	QName getName();

	QName getImportKind();
}
