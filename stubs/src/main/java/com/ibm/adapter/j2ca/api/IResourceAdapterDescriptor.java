/*
 * Stand-in for the J2C resource adapter part of the import/discovery tooling framework (not served by any registry): 
 * a resource adapter (connector project) known to the workspace.
 */
package com.ibm.adapter.j2ca.api;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.etools.jca.Connector;

import org.eclipse.core.resources.IProject;

public interface IResourceAdapterDescriptor {

	IProject getConnectorProject();

	Connector getConnector();

	boolean hasDiscoveryAgent();

	IDiscoveryAgent getDiscoveryAgent();
}
