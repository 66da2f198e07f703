/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * a discovery agent that the import registry offers for one kind of import.
 */
package com.ibm.adapter.framework.api;

import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.propertygroup.api.IPropertyGroup;

public interface IDiscoveryAgent {

	IDiscoveryAgentMetaData getMetaData();

	IPropertyGroup getInitializeProperties() throws ImportException;

	void initialize(IImportEnvironment environment, IPropertyGroup initializeProperties) throws ImportException;

	ISearchTree getSearchTree() throws ImportException;

	IImportResult performImport(IImportEnvironment environment, IResultNodeSelection selectedNodes) throws ImportException;

	void close() throws ImportException;

	IDiscoveryAgent newInstance();
}
