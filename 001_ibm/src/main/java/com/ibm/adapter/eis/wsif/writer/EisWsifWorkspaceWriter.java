package com.ibm.adapter.eis.wsif.writer;

import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;
import com.ibm.adapter.framework.common.QnameHelper;

import javax.xml.namespace.QName;

/**
 * Workspace writer for the WSDL definitions an EisWsifDiscoveryAgent imports. It takes the WSDL
 * import kind of the agents, so ResourceAdapterListener pairs each agent with it in an import
 * configuration.
 */
public class EisWsifWorkspaceWriter implements IWorkspaceResourceWriter {

	public QName getName() {
		return QnameHelper.createQName("com/ibm/adapter/eis/wsif", "EisWsifWorkspaceWriter");
	}

	public QName getImportKind() {
		return QnameHelper.createQName("com/ibm/adapter", "WSDL");
	}
}
