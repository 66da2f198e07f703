/*
 * Central table of string and int constants for the WSDL plugin: attribute keys, form and request
 * parameter names, authentication method names, schema URIs, help and JSP paths. It also has the
 * static getConstants, which reflects over every public field to build a map from field name to
 * value. Every field is public static final with a constant initializer, so Java inlines the
 * values into classes that reference them, and a changed value takes effect there only after those
 * classes are recompiled. Several distinct names share one value, such as "url", "import", "form"
 * and "authloginurl", so code that compares values cannot tell those constants apart.
 */
package com.ibm.mashuphub.plugin.wsdl;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * This defines constants for strings that are used commonly within the plugin.
 * 
 * This is to avoid any potential typos due to repeated usage of identical
 * strings and not for internationalization of strings.
 */

public class WsdlPluginConstants {
	
	/**
	 * Holds no leading dot.
	 */
	public final static String WSDL_SUFFIX = "wsdl";

	/**
	 * ATTR_EXTERNAL_SOURCE_URL shares "url" with PARAM_URL, FILE_URL and VALUE_URL, so all four
	 * match each other wherever only the string is compared.
	 */
	public final static String ATTR_EXTERNAL_SOURCE_URL = "url";

	public final static String ATTR_WSRR_URL = "wsrrUrl";

	public final static String ATTR_AUTH_SERVICE = "authservice";

	public final static String ATTR_USER_TOKEN_SERVICE = "userservice";

	public final static String ATTR_TIMESTAMP_TOKEN_SERVICE="timestampService";
	
	public final static String ATTR_BINARY_TOKEN_SERVICE = "binaryservice";

	public final static String ATTR_SECURITY_TOKEN_SERVICE = "stservice";

	public final static String ATTR_CONN_ID = "connid";

	public final static String ATTR_CONN_ID_USER = "connidUser";
	
	public final static String ATTR_CONN_WSRR = "wsrrConn";
	
	public final static String ATTR_USER_TOKEN_PASSWORD_DIGEST = "passwordDigest";
	
	public final static String ATTR_WSRR_BASE_URI = "wsrr_bsrURI";
	
	/**
	 * Every FORM_ATTR_ value starts with an underscore, which keeps it distinct from the ATTR_
	 * keys.
	 */
	public final static String FORM_ATTR_USERNAME="_username";
	
	public final static String FORM_ATTR_PASSWORD="_password";
	
	public final static String FORM_ATTR_DIGEST="_digest";

	public final static String FORM_ATTR_STORE_PWD="_store_pwd";

	public final static String FORM_ATTR_STORE_TYPE="_store_type";
	
	public final static String FORM_ATTR_KEY_ALIAS="_key_alias";
	
	public final static String FORM_ATTR_KEY_PWD="_key_pwd";

	public final static String FORM_ATTR_KEY_FILE="_key_file";

	public final static String ATTR_SECURITY_TOKEN_FEED="stservice_feed";

	public final static String SERVICE_SUFFIX = "service";

	public final static String BASIC_AUTH_METHOD = "Basic";
	
	/**
	 * Aliases BASIC_AUTH_METHOD, so it equals "Basic" and follows any change to that constant once
	 * referencing classes are recompiled.
	 */
	public final static String DEFAULT_AUTH_METHOD = BASIC_AUTH_METHOD;

	public final static String AUTH_ON = "on";

	public final static String AUTH_OFF = "off";

	/**
	 * The STYLE_ and ENCODING_ pairs both use 0 and 1, so a style and an encoding are
	 * indistinguishable as plain ints; getConstants exposes them as "0" and "1".
	 */
	public final static int STYLE_DOCUMENT = 0;

	public final static int STYLE_RPC = 1;

	public final static int ENCODING_LITERAL = 0;

	public final static int ENCODING_SOAP = 1;

	public final static int DEFAULT_MIN_OCCURS = 1;

	public final static int DEFAULT_MAX_OCCURS = 1;

	/**
	 * A negative sentinel, -1, which no real occurrence count can equal; getConstants turns it
	 * into the string "-1".
	 */
	public final static int UNBOUNDED = -1;
	
	public final static String URI_XSD=
		"http://www.w3.org/2001/XMLSchema";

	public final static String SOAP_ADDRESS=
		"soap:address";

	public final static String XSD_INCLUDE=
		"include";

	public final static String XSD_IMPORT=
		"import";

	/**
	 * Same value as XSD_IMPORT, so a string comparison cannot tell which of the two was meant.
	 */
	public final static String WSDL_IMPORT=
		"import";
	
	public static final String KEY_STORE_TYPE_JKS = "JKS";
	
	public static final String KEY_STORE_TYPE_PKCS = "PKCS";

	public final static String ATTR_AUTH_FEED = "authfeed";

	public final static String FEED_SUFFIX = "feed";

	public final static String DIGEST_AUTH_METHOD = "Digest";

	public final static String FORM_AUTH_METHOD = "Form";

	public final static String NO_AUTH_METHOD = "";


	public final static String ATTR_AUTH_METHOD = "authmethod";

	public final static String ATTR_AUTH_LOGINURL = "authloginurl";

	public final static String ATTR_AUTH_LOGOUTURL = "authlogouturl";

	public final static String ATTR_AUTH_USERID_NAME = "authuseridattrname";

	public final static String ATTR_AUTH_PWD_NAME = "authpwdattrname";

	public final static String ATTR_AUTH_FORM_DATA = "authformdata";

	/**
	 * AUTH_LOGINURL through AUTH_FORM_DATA repeat the values of the matching ATTR_AUTH_ constants
	 * above, letter for letter.
	 */
	public final static String AUTH_LOGINURL = "authloginurl";

	public final static String AUTH_LOGOUTURL = "authlogouturl";

	public final static String AUTH_USERID_ATTR_NAME = "authuseridattrname";

	public final static String AUTH_PWD_ATTR_NAME = "authpwdattrname";

	public final static String AUTH_FORM_DATA = "authformdata";

	/**
	 * These lowercase type names differ from the capitalized method names "Basic" and "Form", so a
	 * case-sensitive equals between the two groups never matches.
	 */
	public final static String AUTH_TYPE_NOOP = "noop";

	public final static String AUTH_TYPE_BASIC = "basic";

	public final static String AUTH_TYPE_FORM = "form";

	public final static String ATTR_WSRR_QUERY_RESULT = "wsrrSearchResult";
	
	public final static String ATTR_WSRR_QUERY = "wsrrQuery";
	
	public final static String ATTR_WSRR_QUERY_COMPARE = "wsrrQueryCompare";
	
	public final static String ATTR_WSRR_PARSED_RESULT = "wsrrParsedResult";

	public final static String ATTR_WSRR_JSON_CLASSIFICATION = "wsrrJSONClassification";
	
	
	public final static String WSDL_SELECTED_OPERATION="selected_operation";

	public final static String WSDL_SELECTED_OPERATION_PARAMETERS="selected_operation_parameters";

	public final static String SERVICE_ENDPOINT="endpoint";

	public final static String SERVICE_TARGETNAMESPACE="targetNamespace";
	
	public final static String WSDL_SOAP_BINDING="transport";
	
	public final static String WSDL_OPERATIONS="operations";

	public final static String WSDL_SOAP_QUERY="soap_query";
	
	public final static String WSDL_SOAP_HEADER_QUERY="soap_header_query";
	
	public final static String WSDL_ALL_SOAP_QUERY="all_soap_query";
	
	/**
	 * Help paths are relative, with no leading slash, unlike the JSP paths below, which all start
	 * with /server.
	 */
	public final static String HELPPATH =
		"doc/userhelp/feedhelp/help_feeds_wsdl.htm";
	
    public final static String HELPPATH_COMPLEX =
		"doc/userhelp/feedhelp/help_feeds_wsd_complex.htm";

    public final static String HELPPATH_WSRR =
    	"doc/userhelp/feedhelp/help_feeds_wsdl_wsrr.htm";
    
    public final static String HELPPATH_WSRR_PROPERTIES =
    	"doc/userhelp/feedhelp/help_feeds_wsdl_wsrr_prop.htm";

    public final static String HTTPS_PREFIX="https:";

	/**
	 * The only lower-case field name; getConstants exposes it under the key "bundle".
	 */
	public final static String bundle =
		"com.ibm.mashuphub.plugin.wsdl.nls.wsdl";

	/*
	 * Request parameter names.
	 */
	public static final String PARAM_XML_SOURCE = "xml_source";
	/**
	 * PARAM_WSRR_URL carries the same "wsrrUrl" string as ATTR_WSRR_URL.
	 */
	public static final String PARAM_XML_HEADER = "xml_header";
	public static final String PARAM_WSRR_URL = "wsrrUrl";
	public static final String PARAM_WSRR_USER = "wsrrUser";
	public static final String PARAM_WSRR_PWD = "wsrrPwd";

	public static final String VALUE_WSRR = "wsrr";

	/**
	 * Prefix for the input names below. Each value is this prefix plus a suffix; for example,
	 * AUTH_USERNAME is "wsdl_" + "authname" = "wsdl_authname".
	 */
	public static final String INPUT_PREFIX = "wsdl_";

	public static final String AUTH_USERNAME = INPUT_PREFIX + "authname";

	public static final String AUTH_PASSWORD = INPUT_PREFIX + "authpassword";

	public static final String AUTH_SERVICE = INPUT_PREFIX + "authservice";

	public static final String BASIC_SEC_USERNAME = INPUT_PREFIX + "basicUsername";

	public static final String BASIC_SEC_PASSWORD = INPUT_PREFIX + "basicPassword";

	public static final String BASIC_SEC_PASSWORD_DIGEST = INPUT_PREFIX + "passwordDigest";

	public static final String BASIC_SECUIRTY = INPUT_PREFIX + "basicSecurityService";

	public static final String TIMESTAMP_SECURITY = INPUT_PREFIX + "timestampService";
	
	public static final String BINARY_SEC_STOREPASSWORD = INPUT_PREFIX + "storepassword";

	public static final String BINARY_SEC_STOREFILE = INPUT_PREFIX + "storefile";

	public static final String BINARY_SEC_STORETYPE = INPUT_PREFIX + "storetype";

	public static final String BINARY_SEC_KEY_ALIAS = INPUT_PREFIX + "keyalias";

	public static final String BINARY_SEC_KEY_PASSWORD = INPUT_PREFIX + "keypass";
	
	public static final String BINARY_SECURITY = INPUT_PREFIX + "binarySecurityService";
	
	public static final String SECURITY_TOKEN_SERVICE = INPUT_PREFIX + "sts";

	public static final String STS_BINDING_NAME = INPUT_PREFIX + "stsBindingName";

	public static final String STS_MAPPING_NAME = INPUT_PREFIX + "stsMappingName";
	
	public static final String TRANSPORT_PROTOCOL = INPUT_PREFIX + "transport";
	
	
	public static final String PARAM_FILEDATA = "filedata";

	public static final String PARAM_KEY_FILEDATA = "keyfiledata";
	
	public static final String PARAM_UPLOAD_OPTION = "uploadOption";

	public static final String PARAM_URL = "url";

	public static final String PARAM_EDIT_UPLOAD = "editupload";

	public static final String FILE_URL = "url";

	public static final String AUTH_FEED = "authfeed";

	public static final String AUTH_METHOD = "authmethod";
	
	public static final String DEFAULT_FORM_USERID_ATTR_NAME = "j_username";
	
	public static final String DEFAULT_FORM_PWD_ATTR_NAME = "j_password";


	public static final String VALUE_URL = "url";

	public static final String VALUE_UPLOAD = "upload";

	/**
	 * SUFFIX_SELECT_OPERATION and SUFFIX_SET_PARAMS both begin with "wsdl_operation", so a
	 * startsWith test on the first also matches the second.
	 */
	public static final String SUFFIX_SELECT_OPERATION = "wsdl_operation";

	public static final String SUFFIX_SET_PARAMS = "wsdl_operation_parameters";

	public static final String SUFFIX_SOURCE_XML = "wsdl_xml_source";
	
	public static final String SUFFIX_UPLOAD_FORM = "form";
	
	public static final String SUFFIX_WSDL = "wsdl";
	
	/**
	 * Same value, "form", as SUFFIX_UPLOAD_FORM, so a lookup keyed by suffix cannot tell the two
	 * apart.
	 */
	public static final String SUFFIX_WSRR_LIST = "form";

	public static final String SUFFIX_WSRR_WSSEC = "ws_sec_form";

	public static final String JSP_PATH_SELECT_OPERATION = "/server/plugins/com.ibm.mashuphub.plugin.wsdl/selectOperation.jsp";

	public static final String JSP_PATH_SET_PARAMS = "/server/plugins/com.ibm.mashuphub.plugin.wsdl/setParameters.jsp";

	public static final String JSP_PATH_SOURCE_XML = "/server/plugins/com.ibm.mashuphub.plugin.wsdl/sourceXml.jsp";

	public static final String JSP_PATH_UPLOAD_FORM = "/server/plugins/com.ibm.mashuphub.plugin.wsdl/uploadform.jsp";

	public static final String JSP_PATH_WSDL = "/server/plugins/com.ibm.mashuphub.plugin.wsdl/wsdl.jsp";

	public static final String JSP_PATH_WSRR_LIST = "/server/plugins/com.ibm.mashuphub.plugin.wsdl/wsrrDocListing.jsp";
	
	public static final String JSP_PATH_WSRR_WSSEC = "/server/plugins/com.ibm.mashuphub.plugin.wsdl/ws-security.jsp";

	public final static String JAVA_MIME_TYPE = "application/java";

	public static final String WSDL_PLUGIN_CONSTANTS = "constants";

	public static final String WSDL_PLUGIN_WSRR_CONSTANTS = "wsrr_constants";

	/**
	 * The three transport values are upper case and separate from the lowercase "transport" key
	 * held in WSDL_SOAP_BINDING.
	 */
	public static final String TRANPORT_PROTOCOL_SOAP11 = "SOAP11";
	
	public static final String TRANPORT_PROTOCOL_SOAP12 = "SOAP12";

	public static final String TRANPORT_PROTOCOL_UNSUPPORTED = "UNSUPPORTED";

	public static final String ENDPOINT_URL = "endpointUrl";

	public static final String OPERATION_PARAMETER_NAME_ATTR = "operation_parameter_name";

	public static final String OPERATION_PARAMETER_VALUE_ATTR = "operation_parameter_value";

	public static final String OPERATION_PARAMETER_TYPE_ATTR = "operation_parameter_type";
	
	public static final String ATTR_WSRR_SELECTED_WSDL_NAME = "selected_wsdl_name";
	
	/**
	 * Returns all public constants of this class as a map from field name
	 * to its string value.
	 */
	public static Map<String, String> getConstants() {
		// A fresh HashMap on each call, so callers may change it freely; its iteration order
		// follows hashing, not declaration order.
		Map<String, String> constantsMap = new HashMap<String, String>();
		// getFields returns public fields only, which here means every field, including the ints
		// and the lower-case bundle.
		Field[] fields = WsdlPluginConstants.class.getFields();

		for(int i=0; i<fields.length; i++) {
			String fieldValue = "";
			try {
				// For a static field the argument to get is ignored, so this reads the class
				// value. Int constants come back boxed, and toString gives, for example, "1" for
				// STYLE_RPC.
				fieldValue = fields[i].get(fieldValue).toString();
		    }
		    catch (IllegalArgumentException exc) {}
		    catch (IllegalAccessException exc) {}
			
			// Runs even when get threw, storing the empty string set before the try. Field names
			// are unique, so no entry is overwritten.
			constantsMap.put(fields[i].getName(), fieldValue);
		}
		
		return constantsMap;
	}
}
