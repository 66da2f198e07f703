package com.ibm.mashuphub.plugin.mashup;

public class MashupConstants
{
 static final String copyright()
 {
   return
     "\n\n" +
     "Licensed Materials - Property of Example Corp\n" +
     "Package: com.ibm.mashuphub\n" +
     "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
     "US Government Users Restricted Rights - Use, duplication or\n" +
     "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
 }

	/**
	 * Declares UTF-8, matching DEFAULT_ENCODING; text written after this header must be encoded
	 * the same way.
	 */
	public static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	// Namespace for mashup objects
	public static final String OBJECTS_NS_URI = "http://ns.example/mhub/mashup/objects";

	// Namespace for mashup errors
	public static final String ERRORS_NS_URI = "http://ns.example/mhub/mashup/errors";

	// Namespace for mashup version information
	public static final String VERSIONINFO_NS_URI = "http://ns.example/mhub/mashup/versioninfo";
	
	// Default encoding 
	public static final String DEFAULT_ENCODING = "UTF-8";

	// Path to the XSL transformations template, used for DMB messages
	public static final String XSLPATH = "/com/ibm/mashuphub/plugin/mashup/transform.xsl";
	
	// Path to the user functions XML file
	public static final String FUNCTIONS_XML_PATH = "/com/ibm/mashuphub/plugin/mashup/functions.xml";
	
	// common query parameters
	public static final String PARAM_XML = "xml";
	/**
	 * These are request parameter names matched as exact strings. Renaming one changes what
	 * clients must send.
	 */
	public static final String PARAM_STORE_MODE = "storemode";
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_DESC = "description";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_TAGS = "tags";
	
	// attributes
	public static final String ATTR_MASHUP = "mashup";

	// MIME types
	public static final String MIME_TYPE_JAVA = "application/java";

	// HTTP methods
	public static final String HTTP_METHOD_GET = "GET";
	public static final String HTTP_METHOD_POST = "POST";

	// Empty objects XML
	public static final String EMPTY_OBJECTS_XML = "<OBJECTS/>";
	
	// Empty string
	public static final String EMPTY_STRING = "";
	
	// Model storage modes	
	public static final int MODE_STORE_RAW = 0;
	/**
	 * The numeric modes pair by name with the text forms below: raw, normal, verify.
	 */
	public static final int MODE_STORE_NORMAL = 1;
	public static final int MODE_STORE_VERIFY = 2;
	
	/**
	 * These are the text forms of the three storage modes above, one for each numeric constant.
	 */
	public static final String MODE_RAW = "raw";
	public static final String MODE_NORMAL = "normal";
	public static final String MODE_VERIFY = "verify";
	
	// Action names
	public static final String ACTION_STORE_RAW = "StoreRaw";
	/**
	 * The last two names contain spaces, so code that tokenizes or matches on them must not split
	 * on whitespace.
	 */
	public static final String ACTION_STORE = "Store";
	public static final String ACTION_PREVIEW = "Preview";
	public static final String ACTION_EXECUTE = "Execute";
	public static final String ACTION_LOAD = "Load";
	public static final String ACTION_CLONE = "Clone";
	public static final String ACTION_GET_MODEL = "Model Retrieval";
	public static final String ACTION_RECOMPILE_MODEL = "Model Recompilation";
	
	// Default number of results returned by a mashup 
	public static final int DEFAULT_OUTPUT_LIMIT = 50;
	
	// UDF package admin action param keywords
	public static final String UDFPKG_ADMIN_ACTION = "udfPkgAction";
	/**
	 * These values are case-sensitive as written; "add" and "getPkgNames" differ in style but must
	 * be sent exactly.
	 */
	public static final String UDF_ADMINACTION_INSTALL = "add";
	public static final String UDF_ADMINACTION_DELETE = "delete";
	public static final String UDF_ADMINACTION_REPLACE = "replace";
	public static final String UDF_GET_PKGNAMES = "getPkgNames";
	public static final String UDF_ADMINACTION_PARAM_PKGNAME = "pkgName";
	public static final String UDFPKG_REMOTE_ACTION = "remoteAction";
	
	// Property constants for save mashup action
	public static final String PARAM_SAVE_MODE = "savemode";
	/**
	 * SAVE is a prefix of SAVE_PROPS, so telling them apart needs an exact match, not a startsWith
	 * check.
	 */
	public static final String SAVE_MODE_SAVE = "SAVE";
	public static final String SAVE_MODE_SAVE_PROPS = "SAVE_PROPS";
	
	
	/**
	 * Holds constants only and is never instantiated.
	 */
	private MashupConstants() {
		// Make constructor private
	}
}
