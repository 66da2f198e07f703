/*
 * Imports WSDL definitions from an EIS connector through an ImportService, following a fixed call
 * order. getInitializeProperties runs first: it creates the ImportService and offers the bean
 * properties of the service's address element for editing. initialize then takes the edited
 * address back, connects the service and marks the agent ready. getSearchTree hands that same
 * service to an EISSearchTree, and performImport turns the selected port type and operations into
 * WSDL Definitions, wrapped in an EisImportResult together with the registry's resource adapter
 * descriptor. Failures are logged to the plugin log and rethrown as ImportException.
 */
package com.ibm.adapter.eis.wsif.discovery;

import com.ibm.adapter.eis.wsif.query.EISSearchTree;
import com.ibm.adapter.eis.wsif.query.EisImportResult;
import com.ibm.adapter.eis.wsif.query.EisQueryResultOperationNode;
import com.ibm.adapter.eis.wsif.query.EisQueryResultPortTypeNode;
import com.ibm.adapter.framework.api.IDiscoveryAgent;
import com.ibm.adapter.framework.api.IDiscoveryAgentMetaData;
import com.ibm.adapter.framework.api.IImportEnvironment;
import com.ibm.adapter.framework.api.IImportResult;
import com.ibm.adapter.framework.api.ImportException;
import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.api.query.IResultNodeIterator;
import com.ibm.adapter.framework.api.query.IResultNodeResponse;
import com.ibm.adapter.framework.api.query.IResultNodeSelection;
import com.ibm.adapter.framework.api.query.ISearchTree;
import com.ibm.adapter.framework.common.QnameHelper;
import com.ibm.adapter.framework.spi.BaseDiscoveryAgent;
import com.ibm.adapter.framework.spi.BaseDiscoveryAgentMetaData;
import com.ibm.adapter.j2ca.api.IResourceAdapterDescriptor;
import com.ibm.adapter.j2ca.api.IResourceAdapterRegistry;
import com.ibm.adapter.j2ca.api.RegistryFactory;
import com.ibm.etools.ctc.binding.eis.EISBindingPlugin;
import com.ibm.etools.ctc.binding.eis.EISMessageResource;
import com.ibm.etools.ctc.binding.eis.EISToolExtensionFactory;
import com.ibm.etools.ctc.binding.eis.importservice.ImportService;
import com.ibm.etools.ctc.wsdl.Definition;
import com.ibm.etools.ctc.wsdl.resources.WSDLResourceFactoryImpl;
import com.ibm.etools.ctc.wsdl.resources.WSDLResourceImpl;
import com.ibm.propertygroup.api.IPropertyDescriptor;
import com.ibm.propertygroup.api.IPropertyGroup;
import com.ibm.propertygroup.spi.JavaBeanPropertyGroup;
import com.ibm.propertygroup.spi.JavaBeanPropertyGroup.JavaBeanPropertyDescriptor;

import java.beans.BeanInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.wsdl.Operation;
import javax.wsdl.PortType;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.xml.namespace.QName;

import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;

public class EisWsifDiscoveryAgent extends BaseDiscoveryAgent {
	
	/**
	 * Passed to the ImportService constructor and kept so newInstance can build an equal agent.
	 */
	private String 					 _connectorProject;
	/**
	 * Created in getInitializeProperties and shared with every EISSearchTree from getSearchTree,
	 * so both must run after getInitializeProperties.
	 */
	private ImportService 			 _importService;	
	/**
	 * First the service's default address element, then replaced in initialize by the bean
	 * instance the user edited.
	 */
	private ExtensibilityElement 	 _address;
	private BeanInfo 				 _addressInfo;
	/**
	 * Set only after connect succeeds. getInitializeProperties and close clear it, and
	 * performImport refuses to run while it is false.
	 */
	private boolean					 _isInitialized;
	/**
	 * The display name, version and vendor build the metadata QName and are the key for the
	 * resource adapter registry lookup in performImport.
	 */
	private String 					 _displayName;
	private String 					 _version;
	private String 					 _vendorName;	

	public EisWsifDiscoveryAgent(String name, String displayName, String version, String vendorName) {
		_connectorProject = name;
		_displayName = displayName;
		_version = version;
		_vendorName = vendorName;	
		
		// Set the metadata.
	
		String serviceName = _displayName.replace(' ','_');
		String serviceVersion = _version.replace(' ', '_');
		String serviceVendor = _vendorName.replace(' ','_');
			    
		// Spaces become underscores before joining, so display name "My Adapter", version "1.0"
		// and vendor "Some Vendor" give namespace "My_Adapter/1.0/Some_Vendor" with local name
		// "My_Adapter".
		String serviceNamespace = new StringBuffer().append(serviceName).append('/').append(serviceVersion).append('/').append(serviceVendor).toString();	    
	    
		QName serviceQName = QnameHelper.createQName(serviceNamespace, serviceName);
		QName importKind = QnameHelper.createQName("com/ibm/adapter", "WSDL");
		IDiscoveryAgentMetaData metaData = new BaseDiscoveryAgentMetaData(serviceQName, _displayName, EISMessageResource.instance().getString(EISMessageResource.EIS_WSIF_DISCOVERY_AGENT_DESCRIPTION), importKind, 0);
		setMetaData(metaData);		
	}	


	/**
	 * The import result argument is ignored; this overload only delegates to the two-argument
	 * form.
	 */
	public void initialize(IImportEnvironment environment,
						   IPropertyGroup initializeProperties,
						   IImportResult importResult) 
			throws ImportException {
		
		initialize(environment,initializeProperties);
	}

	public void initialize(IImportEnvironment environment,
					       IPropertyGroup initializeProperties) throws ImportException {

		try {
			// Expects the JavaBeanPropertyGroup built by getInitializeProperties, whose first
			// property wraps the address element; any other group fails a cast and is reported
			// through the catch below.
			JavaBeanPropertyGroup initGroup = (JavaBeanPropertyGroup) initializeProperties;		
			JavaBeanPropertyDescriptor initParam = (JavaBeanPropertyDescriptor)initGroup.getProperties()[0];
			_address = (ExtensibilityElement) initParam.getBeanInstance();			
			// Connects with the edited address, and _isInitialized is set only if this returns
			// normally.
			_importService.connect(_address);
			_isInitialized = true;
		} 
		catch (Exception e) {
			// Every failure, casts included, becomes an ERROR status under the plugin id that is
			// logged and then thrown inside an ImportException.
			IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.ctc.binding.eis", 0, e.getMessage(), e);
			ILog logger = EISBindingPlugin.getPlugin().getLog();
			logger.log(status);						
			ImportException exception = new ImportException(status);
			throw exception;
		}
	}

	public ISearchTree getSearchTree() throws ImportException {

		// Each call builds a new tree over the shared service, so query results come from the
		// connection made in initialize.
		return new EISSearchTree(_importService);
	}

	public IPropertyGroup getInitializeProperties() throws ImportException {

		try {
			// Called only for its side effect; the returned instance is discarded.
			EISToolExtensionFactory.getInstance();
			
			// Each call replaces the service and clears the ready flag, so initialize must run
			// again before performImport.
			_importService = new ImportService(_connectorProject);
			_isInitialized = false;
			_address = _importService.getAddressElement();
			// The editable properties are the bean properties of the address element's runtime
			// class.
			JavaBeanPropertyGroup addressProperty = new JavaBeanPropertyGroup(_address.getClass(), EISMessageResource.instance().getString(EISMessageResource.EIS_CONNECTION_PROPERTIES));			
			IPropertyDescriptor elementTypeProperty = addressProperty.getProperty("elementType");
			IPropertyDescriptor requiredProperty = addressProperty.getProperty("required");			
			// elementType and required are removed so they are not offered for editing; the null
			// checks cover classes that lack them.
			if(elementTypeProperty != null) {
				addressProperty.remove(elementTypeProperty);
			}
			if(requiredProperty != null) {
				addressProperty.remove(requiredProperty);
			}
			setInitializeProperties(addressProperty);
		} 
		catch (Exception e) {
			IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.ctc.binding.eis", 0, e.getMessage(), e);
			ILog logger = EISBindingPlugin.getPlugin().getLog();
			logger.log(status);						
			ImportException exception = new ImportException(status);			
			throw exception;
		}

		// Returns the inherited field rather than the local addressProperty.
		return initializeProperties;
	}

	public void close() throws ImportException {

		// Only the ready flag is cleared, so performImport refuses to run until initialize is
		// called again.
		_isInitialized = false;		
	}

	
	public IImportResult performImport(IImportEnvironment environment, IResultNodeSelection selectedNodes) throws ImportException {
		
		if(!_isInitialized) {				
			String message = EISMessageResource.instance().getString(EISMessageResource.ERR_INITIALIZATION_REQUIRED);
			IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.ctc.binding.eis", 0, message, new Throwable(message));
			ILog logger = EISBindingPlugin.getPlugin().getLog();
			logger.log(status);										
			ImportException exception = new ImportException(status);
			throw exception;
		}
	
		EisImportResult result = new EisImportResult();
		
		// The descriptor is looked up and attached before the selection is examined, so even a
		// result without import data carries it.
		IResourceAdapterRegistry raRegistry = RegistryFactory.getFactory().getAPIResourceAdapterRegistry();		
		IResourceAdapterDescriptor descriptor = raRegistry.getResourceAdapter(_displayName, _version, _vendorName);
		
		result.setResourceAdapterDescriptor(descriptor);
	
		IResultNode[] selectedChildren = selectedNodes.getSelection();
		
		// Multiple selection is not allowed.		
		EisQueryResultPortTypeNode curSelection = null;
		
		// The first port type node in selection order is used; EISResultNodeSelection lets at most
		// one in.
		for (int i = 0; i < selectedChildren.length; i++) {
			if(selectedChildren[i] instanceof EisQueryResultPortTypeNode) {
				curSelection = (EisQueryResultPortTypeNode)selectedChildren[i];
				break;
			}
		}
		
		
		// With no port type node selected, the result is returned with the descriptor but no
		// import data.
		if(curSelection != null) {
			// this next call makes sure we don't grab predetermined children
			// not in the filtered set		
			IResultNodeResponse resNodeResp = curSelection.getChildren(curSelection.getAppliedFilter(), environment);
			IResultNodeIterator opNodesIt = resNodeResp.getResultNodeIterator();
			
			List selectedOperations = new ArrayList();
			List selectedNodesList = Arrays.asList(selectedChildren);
			// Keeps the operation children that are also in the selection: children A, B and C
			// with A and C selected give operations [A, C] in child order.
			while(opNodesIt.hasNext()) {
				EisQueryResultOperationNode curOpNode = (EisQueryResultOperationNode)opNodesIt.next();
				if(selectedNodesList.contains(curOpNode)) {
					selectedOperations.add((Operation)curOpNode.getData());
				}
			}
			// A port type selected without any of its operations is an error, not an empty import.
			if(selectedOperations.isEmpty()) {
				String message = EISMessageResource.instance().getString(EISMessageResource.ERR_NO_OPERATIONS_SELECTED_ON_PORT_TYPE);
				IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.ctc.binding.eis", 0, message, new Throwable(message));
				ILog logger = EISBindingPlugin.getPlugin().getLog();
				logger.log(status);										
				ImportException exception = new ImportException(status);
				throw exception;				
			}
			Operation[] inputOps = (Operation[])selectedOperations.toArray(new Operation[selectedOperations.size()]);
			try {

				// The service builds definitions for just the chosen operations of the port type
				// held as the node's data.
				ResourceSet definitions = _importService.getDefinitions(inputOps, (PortType)curSelection.getData(), new NullProgressMonitor());

				// Register the WSDL resource factory for the "wsdl" extension
				definitions.getResourceFactoryRegistry().getExtensionToFactoryMap().put("wsdl", new WSDLResourceFactoryImpl());
				
				// For each WSDL resource in the set, its first content root is taken as the
				// Definition and passed to setImportData in resource order.
				EList resourcesList = definitions.getResources();
				Iterator rlIterator = resourcesList.iterator();
				while(rlIterator.hasNext())
				{
					Resource curResource = (Resource)rlIterator.next();
					if( curResource instanceof WSDLResourceImpl ){
						Definition def = (Definition)curResource.getContents().get(0);
						result.setImportData(def);
					}
				}				
				
			} 
			catch (Exception e) {
				
				// Failures while building or reading the definitions are logged and rethrown as
				// ImportException.
				IStatus status = new Status(IStatus.ERROR, "com.ibm.etools.ctc.binding.eis", 0, e.getMessage(), e);	
				ILog logger = EISBindingPlugin.getPlugin().getLog();
				logger.log(status);				
				ImportException exception = new ImportException(status);
				throw exception;				
			}
		}
		return result;
	}


	public IDiscoveryAgent newInstance() {

		// The new agent gets only the constructor values; it has no service and is not
		// initialized.
		return new EisWsifDiscoveryAgent(_connectorProject, _displayName,_version,_vendorName);
	}

}
