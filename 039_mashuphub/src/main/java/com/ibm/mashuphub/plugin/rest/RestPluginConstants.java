/*
 * Shared string keys for the REST plugin: names of resources stored on entries, form suffixes, JSP
 * view paths, and attribute and option names used by views and generators.
 */
package com.ibm.mashuphub.plugin.rest;

/**
 * Constants for rest plugin
 */
public class RestPluginConstants {

	/**
	 * These attribute names are package-private, so only classes in this package can use them.
	 */
	static final String ATTR_AUTH_SERVICE = "authservice";
	static final String ATTR_CONN_ID = "connid";

	public static final String REST_SUFFIX = "rest";
	public static final String REST_SELECT_SUFFIX = "rest_select_services";
	public static final String REST_DESCRIPTION_FORM_SUFFIX = "form";
	/**
	 * renderEditor sets this as the suffix of its parameter form.
	 */
	public static final String REST_PARAM_FORM_SUFFIX = "wsdl_operation_parameters";
	
	public static final String SERVICE_SUFFIX = "service";

	
	public static final String BASIC_AUTH_METHOD = "Basic";
	/**
	 * The default is the same string as BASIC_AUTH_METHOD, "Basic".
	 */
	public static final String DEFAULT_AUTH_METHOD = BASIC_AUTH_METHOD;
	public static final String AUTH_ON = "on";
	public static final String AUTH_OFF = "off";
  
	/**
	 * Resource names for the serialized description list and the selected index. The Util set
	 * methods store them and RestGenerator reads both, so the stored index must be valid for the
	 * stored list.
	 */
	public static final String REST_SERVICEDESCRIPTION = "service_description";
	public static final String REST_SERVICEDESCRIPTION_SELECT = "service_description_select";
	public static final String SELECTED_SERVICE = "selected_service";

	/**
	 * Server-relative JSP paths inside the plugin folder, the same folder Util.getResourceUrl
	 * appends to the base URL.
	 */
	public static final String DESCRIPTOR_EDITOR_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.rest/restDescriptionEditor.jsp";
	public static final String UPLOAD_FORM_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.rest/restUploadForm.jsp";
	public static final String SET_PARAMS_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.rest/restSetParameters.jsp";
	public static final String SELECT_SERVICE_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.rest/restSelectService.jsp";
	public static final String EDIT_FORM_VIEWBEAN = "/server/plugins/com.ibm.mashuphub.plugin.rest/restEditForm.jsp";
	

	/**
	 * renderEditor puts the plugin resource URL and the converted parameter list into its form
	 * under these attribute names.
	 */
	public static final String RESOURCE_PATH             = "resourcePath";
	
	public static final String SAMPLE_URL  		         = "sampleUrl";
	public static final String SERVICE_DESCRIPTION       = "serviceDescription";
	public static final String SERVICE_DESCRIPTION_LIST  = "serviceDescriptionList";
	public static final String PARAMETERS                = "parameters";
	public static final String EDITOR_INPUT_XML          = "editorxml_input";
	public static final String EDITOR_OUTPUT_XML         = "editorxml_output";
	
	public static final String PARAM_SAMPLEURL    = "sampleurl";

	public static final String VALUE_EDITOR = "editor";

	public static final String PARAM_EDIT_OPTION   = "editOption";
	public static final String VALUE_ONLY_EDIT     = "onlyedit";
	public static final String VALUE_CLONE_EDIT    = "cloneedit";

	public static final String TIPS = "tips";
    
}
