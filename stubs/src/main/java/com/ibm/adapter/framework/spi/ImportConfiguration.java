/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * a registered pairing of a discovery agent with a workspace resource writer.
 */
package com.ibm.adapter.framework.spi;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IWorkspaceResourceWriter;

import javax.xml.namespace.QName;

public class ImportConfiguration {

	private QName configurationName;
	private IDiscoveryAgent discoveryAgent;
	private IWorkspaceResourceWriter workspaceResourceWriter;
	private String description;
	private String displayName;

	public QName getConfigurationName() {
		return configurationName;
	}

	public void setConfigurationName(QName configurationName) {
		this.configurationName = configurationName;
	}

	public IDiscoveryAgent getDiscoveryAgent() {
		return discoveryAgent;
	}

	public void setDiscoveryAgent(IDiscoveryAgent discoveryAgent) {
		this.discoveryAgent = discoveryAgent;
	}

	public IWorkspaceResourceWriter getWorkspaceResourceWriter() {
		return workspaceResourceWriter;
	}

	public void setWorkspaceResourceWriter(IWorkspaceResourceWriter workspaceResourceWriter) {
		this.workspaceResourceWriter = workspaceResourceWriter;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
}
