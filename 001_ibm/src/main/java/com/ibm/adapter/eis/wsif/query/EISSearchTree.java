/*
 * Answers port type queries for the EIS import. The constructor installs a one-entry search
 * parameter group as the filter properties. performQuery reads the query string from that first
 * parameter, asks the shared ImportService for matching port types, and turns each port type that
 * has operations into a selectable node whose children are operation nodes. The nodes keep the
 * WSDL PortType and Operation objects as data, which EisWsifDiscoveryAgent.performImport casts
 * back when importing. Selections are made through EISResultNodeSelection.
 */
package com.ibm.adapter.eis.wsif.query;

import com.ibm.adapter.eis.wsif.property.ResourceAdapterSearchParameter;
import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.spi.query.BaseResultNodeResponse;
import com.ibm.adapter.framework.spi.query.BaseSearchTree;
import com.ibm.etools.ctc.binding.eis.EISBindingPlugin;
import com.ibm.etools.ctc.binding.eis.EISMessageResource;
import com.ibm.etools.ctc.binding.eis.importservice.ImportService;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.BasePropertyGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;

public class EISSearchTree extends BaseSearchTree 
{
	/**
	 * The same service the discovery agent connected in initialize.
	 */
	ImportService _importService = null;
	
	public EISSearchTree(ImportService importService) throws ImportException{
		super();
		_importService = importService;
		// The search parameter group is built once here and reused as the filter properties.
		setFilterProperties(getSearchParameters());
		setSelectionStyle(0);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.adapter.framework.spi.query.BaseSearchTree#createResultNodeSelection()
	 */
	public IResultNodeSelection createResultNodeSelection() {

		return new EISResultNodeSelection();
	}

	/* (non-Javadoc)
	 * @see com.ibm.adapter.framework.api.query.ISearchTree#performQuery(com.ibm.propertygroup.api.IPropertyGroup, com.ibm.adapter.framework.api.IImportEnvironment)
	 */
	public IResultNodeResponse performQuery(
										IPropertyGroup searchParameters,
										IImportEnvironment environment)
	throws ImportException {
		
		// basically construct a query result with the search parameters
		// then allow the query result node to pick off the results
		// by implementing "getChildren() correctly
		List resultList = new ArrayList();
		
		// the first search parameter holds the port type query string
		ResourceAdapterSearchParameter searchParam = (ResourceAdapterSearchParameter)searchParameters.getProperties()[0];
		
		try {
			// The query string is passed to the service unchanged.
			PortType[] portTypes = _importService.getPortTypes((String)searchParam.getValue(), new NullProgressMonitor());						
			for(int i = 0; i < portTypes.length; i++) {
				updateResult(resultList, portTypes[i]);		
			}
		}
		catch (CoreException e) {			
			// Only CoreException is logged and wrapped; other exceptions from the service
			// propagate as they are.
			IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.ctc.binding.eis", 0, e.getMessage(), e);
			ILog logger = EISBindingPlugin.getPlugin().getLog();
			logger.log(status);										
			ImportException exception = new ImportException(status);
			throw exception;
			
		}
		// All port type nodes go back in a single response.
		IResultNodeResponse nodeResponse = new BaseResultNodeResponse(resultList, "");

		return nodeResponse;
	}

	/**
	 * Port types with a null or empty operation list get no node, so a port type with zero
	 * operations never appears in the results.
	 */
	private void updateResult(List resultList, PortType type) {
		List operations = type.getOperations();		
		if( (operations != null) && !operations.isEmpty()) {
			EisQueryResultPortTypeNode portTypeNode = new EisQueryResultPortTypeNode();			
			resultList.add(portTypeNode);
		
			// The node name is the full QName string, while the description uses only the local
			// part.
			portTypeNode.setName(type.getQName().toString());
			portTypeNode.setDescription("Port type node: " + type.getQName().getLocalPart());
			portTypeNode.setSelectable(true);
			// performImport casts this data back to PortType when it asks for definitions.
			portTypeNode.setData(type);		
		
			Iterator listIt = operations.iterator();
			while(listIt.hasNext()) {
				EisQueryResultOperationNode operationNode = new EisQueryResultOperationNode();
				Operation op = (Operation)listIt.next();
				operationNode.setName(op.getName());
				operationNode.setDescription("Operation node: "+op.getName());
				operationNode.setSelectable(true);			
				// The parent link is what EISResultNodeSelection compares against the selected
				// port type before accepting an operation.
				operationNode.setParent(portTypeNode);		
				// performImport casts this data back to Operation.
				operationNode.setData(op);
				portTypeNode.addChild(operationNode);				
			}
		}		
	}

	/* (non-Javadoc)
	 * @see com.ibm.adapter.framework.api.query.ISearchTree#getResultNode(java.lang.String, com.ibm.adapter.framework.api.IImportEnvironment)
	 */
	public IResultNode getResultNode(String location,
									 IImportEnvironment environment)
	throws ImportException {
		
		// lookup by location is not supported
		return null;
	}

	/**
	 * The group holds exactly one ResourceAdapterSearchParameter, and performQuery depends on it
	 * being at index 0.
	 */
	public IPropertyGroup getSearchParameters() throws ImportException {		
		BasePropertyGroup searchParms = null;
			try {
				ResourceAdapterSearchParameter searchParm = new ResourceAdapterSearchParameter(EISMessageResource.instance().getString(EISMessageResource.EIS_PORT_TYPE_QUERY_STRING_DISPLAY_NAME), 
																							   EISMessageResource.instance().getString(EISMessageResource.EIS_PORT_TYPE_QUERY_STRING_DESCRIPTION));
				searchParms = new BasePropertyGroup(EISMessageResource.instance().getString(EISMessageResource.EIS_PORT_TYPE_QUERY_DISPLAY_NAME), null, EISMessageResource.instance().getString(EISMessageResource.EIS_PORT_TYPE_QUERY_DESCRIPTION));
				searchParms.addProperty(searchParm);
			}catch (CoreException ce) {

				// Unlike performQuery, this wraps the CoreException without logging it.
				ImportException importException = new ImportException(ce.getMessage(), ce);
				throw importException;
			}
			
		return searchParms;
	}
}
