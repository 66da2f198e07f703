/*
 * Stand-in for the import/discovery tooling framework (not served by any registry): 
 * the searchable metadata of a discovery agent.
 */
package com.ibm.adapter.framework.api.query;

import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.propertygroup.api.IPropertyGroup;

public interface ISearchTree {

	IPropertyGroup getSearchParameters() throws ImportException;

	IResultNodeResponse performQuery(IPropertyGroup searchParameters, IImportEnvironment environment) throws ImportException;

	IResultNode getResultNode(String location, IImportEnvironment environment) throws ImportException;

	IResultNodeSelection createResultNodeSelection();
}
