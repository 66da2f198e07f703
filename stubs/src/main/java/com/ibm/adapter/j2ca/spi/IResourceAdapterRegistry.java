/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * the write side of the resource adapter registry.
 */
package com.ibm.adapter.j2ca.spi;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;

import java.io.File;

import org.eclipse.core.resources.IProject;

public interface IResourceAdapterRegistry extends com.ibm.adapter.j2ca.api.IResourceAdapterRegistry {

	/** Adds the connector project in the folder (its META-INF/ra.xml describes the adapter) and tells the listeners. */
	IResourceAdapterDescriptor addResourceAdapter(File connectorProjectFolder) throws Exception;

	/** Tells the listeners that the adapter goes, then forgets it. */
	void removeResourceAdapter(IProject connectorProject);

	/** Attaches the agent to the adapter of the project, or detaches it when attach is false. */
	void updateResourceAdapterDiscoveryAgent(IProject connectorProject, IDiscoveryAgent agent, boolean attach);
}
