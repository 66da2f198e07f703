/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * what the registry knows about an agent.
 */
package com.ibm.adapter.framework.api;

import javax.xml.namespace.QName;

public interface IDiscoveryAgentMetaData {

	QName getAgentName();

	String getDisplayName();

	QName getImportKind();
}
