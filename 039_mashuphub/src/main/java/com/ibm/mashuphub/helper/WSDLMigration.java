package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.plugin.wsdl.OperationParameter;
import com.ibm.mashuphub.plugin.wsdl.SoapOperation;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Class providing utilities methods for migration of resources in web service feeds from the WSDL plugin.
 * It includes methods to update old soap query structures and old soap operation definitions.
 */
public class WSDLMigration {
    
    /**
     * Id of the plugin named "Web Service", looked up once per instance and used as the owner key
     * when reading plugin data attributes.
     */
    private final String ws_pluginid;
   
    private static final String XSD_PREFIX = "xsd:"; //$NON-NLS-1$
    private static final String XSI_TYPE = "type"; //$NON-NLS-1$
    private static String VARIABLE_PREFIX = ":"; //$NON-NLS-1$
    private static final String NODE_PREFIX = "q0"; //$NON-NLS-1$
    
    public WSDLMigration(){
    	ws_pluginid = new PluginsTable().getPluginByName("Web Service").get("pluginid"); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
	/** 
	 * Updates the resources in the feed structure to their current equivalents
	 */
	public void migrateWSFeed( String objectid ) throws IOException, HubException, ClassNotFoundException {
		
	//	get old operation
		SoapOperation old_soap_operation= (SoapOperation) getJavaResource(objectid, "selected_operation");
    	
		//set the style and use for the operation
    	old_soap_operation.setStyle(old_soap_operation.getStyle());     
    	old_soap_operation.setUse(old_soap_operation.getUse());       	
    	// The cast is unchecked; elements that are not OperationParameter only fail later, when
    	// buildSoapQuery reads them.
    	List<OperationParameter> params = (List<OperationParameter>) getJavaResource(objectid, "selected_operation_parameters"); //$NON-NLS-1$
    	PlugindataTable pluginData = new PlugindataTable();      	
    	// This namespace becomes the namespace of the root and of every parameter element in the
    	// built query.
    	String targetNS = pluginData.getAttribute(objectid, ws_pluginid, "targetNamespace"); //$NON-NLS-1$
    	//build soap query
    	Object soap_query = buildSoapQuery(objectid, old_soap_operation, params, targetNS);
    	
    	/*
    	 * Set the path resource new values 
    	 */
    	//selected_operation resource
    	setJavaResource(objectid, "selected_operation", "application/java", old_soap_operation); //$NON-NLS-1$ //$NON-NLS-2$
    	//soap_query resource
    	setJavaResource (objectid, "soap_query", "application/java", soap_query); //$NON-NLS-1$ //$NON-NLS-2$
	}
	

	
    /**
	 * Get an object in a java isolated byte array Stream
	 * @param objectid
	 * @param name name of resource
	 * @return the result object
	 */
	private static Object getJavaResource(String objectid, String name) throws IOException,
			ClassNotFoundException {
		Object result = null;
		ResourcesTable resTab = new ResourcesTable();
		// The stored bytes must hold one Java-serialized object, as written by setJavaResource.
		byte[] data = resTab.getResourceContent(objectid, name);
		ByteArrayInputStream bis = new ByteArrayInputStream(data);
		ObjectInputStream is = new ObjectInputStream(bis);
		// Throws ClassNotFoundException if the stored object's class is no longer on the
		// classpath.
		result = is.readObject();
		is.close();
		return result;
	}
	
	
	
	/**
	 * Set an object in a java isolated byte array Stream
	 * 
	 * @param objectid
	 * @param name name of resource
	 * @param mimetype 
	 * @param obj
	 * @throws IOException
	 * @throws HubException
	 */
	private static void setJavaResource(String objectid, String name,
			String mimetype, Object obj) throws IOException, HubException {
		ObjectOutputStream os = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		os = new ObjectOutputStream(bos);
		// ObjectOutputStream buffers its data, so the flush is needed before the bytes are taken
		// from bos.
		os.writeObject(obj);
		os.flush();
		ResourcesTable resTab = new ResourcesTable();
		resTab.setResource(objectid, name, "application/java", bos.toByteArray()); //$NON-NLS-1$
	}
	
	/*
	 * Builds a sample soap query including all parameters for the 
	 * selected operation of the web service 
	 * @param objectid id of the feed
	 * @param operation SOAPOperation for which this query is built
	 * @param params parameter list for the operation
	 * @param targetNS target namespace of the web service
	 * @return a string representing the soap query
	 */
	private String buildSoapQuery (String objectid, SoapOperation operation, List<OperationParameter> params, String targetNS) {
	    HashMap<String, Namespace> nsMap = new HashMap<String, Namespace>();           
	    // Dropping the trailing colon gives the bare prefix "xsd", because "xsd:" itself is used
	    // as the value prefix in xsi:type, e.g. "xsd:int".
	    Namespace xsd_ns = Namespace.getNamespace(XSD_PREFIX.substring(0,3), "http://www.w3.org/2001/XMLSchema");     //$NON-NLS-1$
	    // Keyed by prefix, so xsi can later be fetched by name when setting attributes.
	    nsMap.put(XSD_PREFIX.substring(0,3), xsd_ns);
	    Namespace xsi_ns = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance"); //$NON-NLS-1$ //$NON-NLS-2$
	    nsMap.put("xsi", xsi_ns); //$NON-NLS-1$
	    //The root element is the operation being invoked and belongs to the 
	    //targetNamespace of the web service's definition. 
	    Element root = new Element(operation.getName(), NODE_PREFIX, targetNS);
	    Collection<Namespace> col = nsMap.values();
	    Iterator<Namespace> iterator = col.iterator();
	    //declare the xsd and xsi namespaces on the root
	    while(iterator.hasNext()) {
	    	// Declaring xsd and xsi on the root lets every child's xsi:type="xsd:..." resolve.
	    	// HashMap gives no fixed declaration order.
	    	root.addNamespaceDeclaration(iterator.next());
	    }
	    //the operation's parameters are added as children to the root
	    for (int i=0; i< params.size(); i++) {
	        OperationParameter param = params.get(i);
	        //the parameter elements share the root's prefix and namespace
	        Element paramElement = new Element(param.getName(), NODE_PREFIX, targetNS);
	        //RPC/encoded parameters contain a type declaration
	        if (!operation.isDocumentStyle()) {
	            //add the parameter type to the query, e.g. 
	          //<q0:startDate xsi:type="xsd:int">:startDate</q0:startDate>
	            ParametersTable paramTable = new ParametersTable();
	            // The stored parameter type is appended to "xsd:". A type "int" yields
	            // xsi:type="xsd:int".
	            String typeDef = paramTable.getParameter(objectid, param.getName()).get("parametertype"); //$NON-NLS-1$
	            paramElement.setAttribute(XSI_TYPE, XSD_PREFIX + typeDef , nsMap.get("xsi")); //$NON-NLS-1$
	        }
            // Both styles get the placeholder text ":" plus the parameter name, e.g. ":startDate".
            paramElement.addContent(VARIABLE_PREFIX + param.getName());
            root.addContent(paramElement);
	    }
	    XMLOutputter output = new XMLOutputter();
	    // Compact format emits no indentation or line breaks between elements.
	    output.setFormat(Format.getCompactFormat());
	    // The query is a String, which migrateWSFeed serializes as the soap_query resource.
	    return output.outputString(root);    
	}
}
