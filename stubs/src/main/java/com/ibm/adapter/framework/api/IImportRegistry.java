/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the read side of the import registry.
 */
package com.ibm.adapter.framework.api;

import javax.xml.namespace.QName;

public interface IImportRegistry {

	IDiscoveryAgent getDiscoveryAgent(QName agentName);

	IWorkspaceResourceWriter[] getWorkspaceResourceWriterByImportKind(QName importKind);
}
