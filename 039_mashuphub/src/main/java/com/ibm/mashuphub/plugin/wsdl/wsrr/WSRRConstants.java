/*
 * Gathers the string constants the registry plugin uses: REST path prefixes and query strings,
 * ontology web service operation names, JSON response keys, property names and XPath expressions
 * for reading the returned XML. getConstants copies every public field into a name-to-value map by
 * reflection, so any public field added here is exported as well.
 */
package com.ibm.mashuphub.plugin.wsdl.wsrr;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class WSRRConstants {

	/**
	 * WSRR attribute indicate whether a service should be displayed in Mashup Hub
	 */
	public static final String WSRR_PROPERTY_MHUB_NOT_AVAILABLE_NAME = "hideFromMashupCenter";
	/**
	 * Paired with the property name above; that property is the first one
	 * PROPERTY_QUERY_PARAMETERS asks for.
	 */
	public static final String WSRR_PROPERTY_MHUB_NOT_AVAILABLE_VALUE ="true";
	/*
	 * WSRR servlet REST interface URL prefixes
	 */
	public static final String CONTENT_SERVLET_PREFIX = "/WSRR/6.1/Content/";	
	/**
	 * The graph and property query URLs below are built on this prefix; they start with a slash
	 * and are relative paths, so they are joined to the connection's base URL.
	 */
	public static final String QUERY_METADATA_XML_PREFIX = "/WSRR/6.1/Metadata/XML/";
	
	/**
	 * Run GraphQuery
	 */
	public static final String REST_API_GRAPH_QUERY_PREFIX = QUERY_METADATA_XML_PREFIX+"GraphQuery?query=";

	/**
	 * Run PropertyQuery
	 */
	public static final String PROPERTY_QUERY_PARAMETERS = 
		"p1="+ WSRR_PROPERTY_MHUB_NOT_AVAILABLE_NAME +"&" +
		"p2=description&" +
		"p3=version&" +
		"p4=bsrURI&" +
		"p5=owner&" +
		"p6=lastModified&" +
		"p7=classificationURIs&" +
		"p8=name";
	public final static String REST_API_PROPERTY_QUERY = QUERY_METADATA_XML_PREFIX+"PropertyQuery?";
	/**
	 * Ends in query= so that the caller appends the query expression. The full text is the
	 * metadata prefix, PropertyQuery?, the p1 to p8 property list, then &query=.
	 */
	public static final String REST_API_PROPERTY_QUERY_PREFIX = REST_API_PROPERTY_QUERY + PROPERTY_QUERY_PARAMETERS +"&query=";
	
	/*
	 * WSRR web service container prefix for taxonomy/ontology information
	 */
	public static final String WSRR_ONTOLOGY_SERVICE_ENDPOINT_SUFFIX = "/WSRROntologyWS/services/WSRR_Ontology_Port";
	
	/**
	 * WSRR query result JSON object attribute
	 */
	public static final String JSON_RESP_CLASS_SYS = "classificationSystem";
	
	public static final String JSON_RESP_ADDED_FILTERS = "addedFilters";
	
	public static final String JSON_RESP_CLASSIFICATION_FILTER = "classificationFilter";

	public static final String JSON_RESP_PROPERTY_FILTER = "propertyFilter";	
	
	public static final String JSON_RESP_PROPERTY_NAME = "propertyName";
	
	public static final String JSON_RESP_PROPERTY_VALUE = "propertyValue";
	
	/**
	 * Key for the per-class count that getJSONClassificationSystem puts on each root class.
	 */
	public static final String JSON_RESP_COUNT = "wsdlCount";
	
	/**
	 * Key under which getJSONClassificationSystem stores the array of a system's root classes.
	 */
	public static final String JSON_RESP_ROOT_CLASSES = "rootClasses";
	
	public static final String JSON_RESP_ONTOLOGY_SYSTEM = "systemName";
	
	/*
	 * WSRR specific query parameters
	 */
	public static final String PARAM_WSRR_WSRDL = "wsrr_wsdl_bsr_uri";
	
	public static final String QUERY_ALL_WSDL = "/WSRR/WSDLDocument";
	
	public static final String INIT_CONNECTION_QUERY = "/WSRR/SomeWrongQuery";
	
	/*
	 * WSRR servlet REST interface URL suffixes
	 */
	public static final String QUERY_METADATA_XML_RELATIONSHIPS_SUFFIX = "/relationships";
	
	/*
	 * WSRR web service ontology web methods
	 */
	public static final String WSRR_ONT_WEBMETHOD_GET_CLASS = "getClass";
		
	/**
	 * These share their names with the client calls made by the classification code, such as
	 * getClass, getSystemForClass, getRootClassesForSystem and getSuperclassUrisForClass.
	 */
	public static final String WSRR_ONT_WEBMETHOD_GET_INTER_SUB_CLASS = "getImmediateSubclassesForClass";
	
	public static final String WSRR_ONT_WEBMETHOD_GET_INTER_SUPER_CLASS = "getImmediateSuperclassesForClass";
	
	public static final String WSRR_ONT_WEBMETHOD_GET_ROOT_CLASS = "getRootClassesForSystem";
	
	public static final String WSRR_ONT_WEBMETHOD_GET_SUB_CLASS = "getSubclassUrisForClass";
	
	public static final String WSRR_ONT_WEBMETHOD_GET_SUPER_CLASS = "getSuperclassUrisForClass";
	
	public static final String WSRR_ONT_WEBMETHOD_GET_SYSTEM = "getSystem";
	
	public static final String WSRR_ONT_WEBMETHOD_GET_SYSTEM_CLASS = "getSystemForClass";
	
	public static final String WSRR_ONT_WEBMETHOD_GET_SYSTEMS = "getSystems";
	
	/*
	 * WSRR properties and classification attributes
	 */
	public static final String WSRR_PROPERTY_CREATION_TS = "creationTimestamp";
	
	public static final String WSRR_PROPERTY_LAST_MODIFIED = "lastModified";
	
	public static final String WSRR_PROPERTY_CLASSIFICATIONS = "Classifications";
	
	public static final String WSRR_PROPERTY_IMPORT_RELATIONS = "Imports";
	
	public static final String WSRR_REQ_TEMPLATE_FILE = "wsrr_request_template.xml";
	
	/*
	 * WSRR SOAP message response elements attributes
	 */
	public static final String WSRR_RESP_ATTR_DESC = "description";
	
	/**
	 * This and the uri and description constants also serve as the JSON keys for each root class
	 * in getJSONClassificationSystem.
	 */
	public static final String WSRR_RESP_ATTR_NAME = "name";
	
	public static final String WSRR_RESP_ATTR_NE = "notEmpty";
	
	public static final String WSRR_RESP_ATTR_SUBCLASSED = "subclassed";
	
	public static final String WSRR_RESP_ATTR_URI = "uri";
	
	public static final String WSRR_RESP_ATTR_BASE_URI = "bsrURI";
	
	/*
	 * WSRR servlet query response xpaths
	 */
	public static final String XPATH_IMPORT_RELATIONS = "//relationship[@name='importedXSDs'] | //relationship[@name='importedWSDLs'] | //relationship[@name='includedXSDs']";
	
	/**
	 * Absolute path that selects each resource element of a query response; the relative paths
	 * below are evaluated from one such element.
	 */
	public static final String XPATH_WSDL_DOCUMENT = "/resources/resource";
	
	public static final String XPATH_WSDL_PROPERTY = "properties/property";
	
	public static final String XPATH_IMPORT_PROPERTY = "/resources/resource/properties/property[@name='name']";

	public static final String XPATH_WSDL_CLASSIFICATION = "classifications/classification";
	
	/**
	 * Relative counterpart of XPATH_IMPORT_RELATIONS: the union of the same three relationship
	 * names, read under one resource instead of anywhere in the document.
	 */
	public static final String XPATH_WSDL_IMPORT_RELATIONS = "relationships/relationship[@name='importedXSDs'] | relationships/relationship[@name='importedWSDLs'] | relationships/relationship[@name='includedXSDs']";
	
	/*
	 * WSRR Ontology web service response xpaths
	 */
	public static final String XPATH_WSRR_WS_RESP_ONT_SYSTEM = "//system";
	
	public static final String XPATH_WSRR_WS_RESP_ONT_CLASS = "//class";
	
	public static final String WSRR_LIST_SORT_KEY = "name";
	

	/**
	 * Returns a map from each public field name to its string value, for example JSON_RESP_COUNT
	 * to wsdlCount.
	 */
	public static Map<String, String> getConstants() {
		Map<String, String> constants = new HashMap<String, String>();
		Field[] fields = WSRRConstants.class.getFields();
		for (int i = 0; i < fields.length; i++) {
			String str = "";
			try {
				// The fields are static, so the object passed to Field.get is ignored; if access
				// fails, the value stays an empty string and the field is still put in the map.
				str = fields[i].get(str).toString();
			} catch (IllegalArgumentException e) {
			} catch (IllegalAccessException e) {
			}
			constants.put(fields[i].getName(), str);
		}

		return constants;
	}
}
