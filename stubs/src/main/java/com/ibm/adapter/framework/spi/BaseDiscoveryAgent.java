/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * base of discovery agents, holding their metadata and initialize properties.
 */
package com.ibm.adapter.framework.spi;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IDiscoveryAgentMetaData;
import com.ibm.propertygroup.api.IPropertyGroup;

public abstract class BaseDiscoveryAgent implements IDiscoveryAgent {

	protected IDiscoveryAgentMetaData metaData;

	protected IPropertyGroup initializeProperties;

	public IDiscoveryAgentMetaData getMetaData() {
		return metaData;
	}

	protected void setMetaData(IDiscoveryAgentMetaData metaData) {
		this.metaData = metaData;
	}

	protected void setInitializeProperties(IPropertyGroup initializeProperties) {
		this.initializeProperties = initializeProperties;
	}
}
