/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * base of import results: the import kind and the imported data.
 */
package com.ibm.adapter.framework.spi;

import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;

import javax.xml.namespace.QName;

public abstract class ImportResult implements IImportResult {

	protected QName importKind;

	protected Object importData;

	public QName getImportKind() {
		return importKind;
	}

	public Object getImportData() {
		return importData;
	}

	public void setImportData(Object importData) {
		this.importData = importData;
	}

	public abstract IResourceAdapterDescriptor getResourceAdapterDescriptor();
}
