/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the metadata of a discovery agent.
 */
package com.ibm.adapter.framework.spi;

import com.ibm.adapter.framework.api.IDiscoveryAgentMetaData;

import javax.xml.namespace.QName;

public class BaseDiscoveryAgentMetaData implements IDiscoveryAgentMetaData {

	private final QName agentName;
	private final String displayName;
	private final String description;
	private final QName importKind;
	private final int selectionStyle;

	public BaseDiscoveryAgentMetaData(QName agentName, String displayName, String description, QName importKind,
			int selectionStyle) {
		this.agentName = agentName;
		this.displayName = displayName;
		this.description = description;
		this.importKind = importKind;
		this.selectionStyle = selectionStyle;
	}

	public QName getAgentName() {
		return agentName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public QName getImportKind() {
		return importKind;
	}

	public String toString() {
		return agentName + " (" + displayName + ": " + description + ", kind " + importKind + ", selection style "
				+ selectionStyle + ")";
	}
}
