/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the write side of the import registry.
 */
package com.ibm.adapter.framework.spi.registry;

import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.spi.ImportConfiguration;

import javax.xml.namespace.QName;

public interface IImportRegistry extends com.ibm.adapter.framework.api.IImportRegistry {

	void registerDiscoveryAgent(IDiscoveryAgent agent) throws ImportException;

	void removeDiscoveryAgent(QName agentName) throws ImportException;

	void registerImportConfiguration(ImportConfiguration configuration) throws ImportException;

	void removeImportConfiguration(QName configurationName) throws ImportException;

	ImportConfiguration getImportConfiguration(QName configurationName);
}
