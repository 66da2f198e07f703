/*
 * Holds the WSDL import outcome, tagging its kind as WSDL and carrying the resource adapter
 * descriptor set by the discovery agent. An EisWsifWorkspaceWriter is supplied as its default
 * workspace writer.
 */
package com.ibm.adapter.eis.wsif.query;

import com.ibm.adapter.eis.wsif.writer.EisWsifWorkspaceWriter;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.common.QnameHelper;
import com.ibm.adapter.framework.spi.ImportResult;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;

public class EisImportResult extends ImportResult {

	private IResourceAdapterDescriptor _descriptor;
	
	public EisImportResult() {
		// The kind namespace here is "com/ibm/adapter/agent", not the "com/ibm/adapter" used in
		// the agent's metadata.
		importKind = QnameHelper.createQName("com/ibm/adapter/agent", "WSDL");		
	}

	public IWorkspaceResourceWriter getDefaultWorkspaceResourceWriter() {
		// Each call returns a new writer.
		return new EisWsifWorkspaceWriter();
	}
	
	public void setResourceAdapterDescriptor(IResourceAdapterDescriptor descriptor) {
		_descriptor = descriptor;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.adapter.framework.spi.ImportResult#getResourceAdapterDescriptor()
	 */
	public IResourceAdapterDescriptor getResourceAdapterDescriptor() {
		// Stays null until setResourceAdapterDescriptor is called.
		return _descriptor;
	}

}
