/*
 * Holds the shared constants of the hub in one interface, grouped by concern. The groups are JSON
 * keys, numeric status, error and tracking codes, object type and source names, relative
 * file-system paths, database and app-server type names, HTTP-method permission bits, and strings
 * for Atom feeds and error documents. Several values are built from others at class-initialization
 * time: config, keystore and plugin paths join their parts with File.separator, and the combined
 * permission masks are ORed from single bits. Startup reads PALETTE_URL_PARAMETER, CONFIG_FILE and
 * APP_SERVER_TYPE_EXPD from here.
 */
package com.ibm.mashuphub;

import java.io.File;

/**
 * Every field of an interface is implicitly public static final, so code can read these as
 * HubConstants.X, or by simple name in a class that implements the interface.
 */
public interface HubConstants {
    // JSON response keys
    public static final String JSON_CODE = "code";
    public static final String JSON_PLUGINID = "pluginid";
    // Special JSON keys
    public static final String JSON_PAYLOAD = "payload";
    public static final String JSON_TOTAL = "total";
    public static final String JSON_ROWS = "rows";
    
	// piece of business identifiers
	public static final int NO_CONTENT = -1;
	/**
	 * Content identifiers run from -1 to -5, a range disjoint from the ERROR_, WARNING_ and
	 * TRACKING_ codes, which are all zero or positive.
	 */
	public static final int PAGE_CONTENT = -2;
	public static final int MESSAGE_CONTENT = -3;
	public static final int URL_CONTENT = -4;
	public static final int JSON_CONTENT = -5; //for json code
	
	
	// User exceptions
	public static final int ERROR_UNKNOWN = 0;
	/**
	 * Error codes run without gaps from 0 to 29, with 0 as the catch-all; a new code must take an
	 * unused value, such as 30, to keep the values distinct.
	 */
	public static final int ERROR_LOGIN_REQUIRED = 1;
	public static final int ERROR_ADMIN_REQUIRED = 2;
	public static final int ERROR_ALREADY_LOGGED_IN = 3;
	public static final int ERROR_LOGIN_FAILED = 4;
	public static final int ERROR_BAD_USERNAME = 5;
	public static final int ERROR_BAD_PASSWORD = 6;
	public static final int ERROR_SHORT_PASSWORD = 7;
	public static final int ERROR_USER_EXISTS = 8;
	public static final int ERROR_WRONG_PERMS = 9;
	public static final int ERROR_BAD_ENTRY = 10;
	public static final int ERROR_BAD_EDITOR = 11;
	public static final int ERROR_BAD_UPDATE = 12;
	public static final int ERROR_BAD_PLUGIN = 13;
	public static final int ERROR_MISSING_PARAM = 14;
	public static final int ERROR_PLUGIN_METHOD = 15;
	public static final int ERROR_BANNED = 16;
	public static final int ERROR_BAD_EMAIL = 17;
	public static final int ERROR_ACCESS_DENIED = 18;
	public static final int ERROR_CREATE_ENTRY = 19;
	public static final int ERROR_CREATE_PLUGIN = 20;
	public static final int ERROR_DATA_COMP = 21 ;
	public static final int ERROR_CANCEL = 22;
	public static final int ERROR_SERVICENET = 23;
	public static final int ERROR_GENERATEHTTPMTH = 24;
	public static final int ERROR_REQUESTDATA = 25;
	public static final int ERROR_ON_UPLOAD = 26;
	public static final int ERROR_INVALID_XACT_STATE = 27;
	public static final int ERROR_INVALID_SESSION = 28;
	public static final int ERROR_EDIT_SESSION_IN_PROGRESS = 29;
	
	/**
	 * Warning codes start at 100, well above the error range, so a code of 100 or more is not an
	 * ERROR_ value.
	 */
	public static final int WARNING_PLUGIN_METHOD = 100;
	public static final int WARNING_MAKENEWOBJECT_DISPOSE = 101;
	
	//Usage Tracking error codes returned from Actions
	public static final int TRACKING_SUCCESS                 = 600; 
	/**
	 * Tracking codes use 600 for success and failures from 601 to 606, 630 and 650; 696 to 699 are
	 * kept for configuration and availability problems.
	 */
	public static final int TRACKING_ERROR_INVALID_OBJECTID = 601;
	public static final int TRACKING_ERROR_OBJECTID_NOT_FOUND   = 602;
	public static final int TRACKING_ERROR_NO_PERMISSION        = 603;  
	public static final int TRACKING_ERROR_PRUNE_BAD_DATE       = 604;  
	public static final int TRACKING_ERROR_PRUNE_FAILURE        = 605;
	public static final int TRACKING_ERROR_UNKNOWN_CHART_ERROR  = 606;
	public static final int TRACKING_ERROR_FCM_GEN_FAIL         = 630;
	
	// Proxying codes
	public static final int TRACKING_ERROR_PROXIED_ACTION_NOT_PERMITTED = 650;
	
	public static final int TRACKING_ERROR_CONFIG            = 696; // Tracking not configured
	public static final int TRACKING_ERROR_NOT_ENABLED       = 697; // Tracking not enabled
	public static final int TRACKING_ERROR_UNKNOWN           = 698; // Unknown error
	public static final int TRACKING_ERROR_NO_API_AVAILABLE  = 699; // No API available
	
	// Types of object return status
	public static final int STATUS_NEW = -1;
	/**
	 * Object status takes one of three values: -1, 0 or 1.
	 */
	public static final int STATUS_UNPUB = 0;
	public static final int STATUS_PUB = 1;
	
	//Types of objects
    public static final String WIDGETS = "Widgets";
	public static final String IWIDGETS = "iWidgets";
	public static final String FEEDS = "Feeds";
	public static final String MASHUP = "Mashup";
	public static final String SERVICES = "Services";
	public static final String SPACES = "Spaces";
	public static final String XML = "XML Document";
	public static final String WIDGET_TEMPLATES = "widgettemplates";
	public static final String WIDGET_TEMPLATES_PLUGIN_NAME = "WidgetTemplatePackage";
	public static final String WIDGET_GENERATION_PLUGIN_NAME = "Widget Generation";
	
	//Objects' source fields
	public static final String SOURCE_DEPARTMENTAL = "departmental";
	public static final String SOURCE_ENTERPRISE = "enterprise";
	public static final String SOURCE_MASHUP = "mashup";
	public static final String SOURCE_WIDGET = "widget";
	public static final String SOURCE_PAGE = "page";
	public static final String SOURCE_SERVICE = "service";
    public static final String SOURCE_SPACE = "space";
    public static final String SOURCE_WIDGET_TEMPLATE = "widgettemplatepackage";
    public static final String SOURCE_COLLECTION = "collection";
    /**
     * Lists every SOURCE_ value declared above, nine in all, in an order that differs from the
     * declarations: widget comes before page and mashup.
     */
    public static final String[] ALL_SOURCES = {SOURCE_DEPARTMENTAL, SOURCE_ENTERPRISE, SOURCE_WIDGET, SOURCE_PAGE, SOURCE_MASHUP, SOURCE_SERVICE, SOURCE_SPACE, SOURCE_WIDGET_TEMPLATE, SOURCE_COLLECTION};
	
	// Key for property specifying MashupHub local working directory
	public static final String APP_WORK_DIR_PROPERTY = "mashuphub.work.dir";

	//kPARM_MHUBLOGIN - a token for $parm for use in templatized queries
	//where MashupHub internal userid is required.
	public static final String kPARM_MHUBLOGIN = "MHUBLOGIN";
	//Every occurance of $MHUBLOGIN in a native query is replaced
	//with this value prior to query execution.
	public static final String SQL_VALUE_MHUBNULL = "MHUBNULL";
	
	//Relative path within workingdir
	public static final String PLUGINS_DIR = "server/plugins";

    //Standard filenames
	public static final String PLUGINS_CONFIG_FILE = "package.xml";
	public static final String PLUGINS_FILENAME = "plugin";
	public static final String  PLUGINS_MANIFEST_FILE = "plugin.xml";
	public static final String PLUGINS_RESOURCE_FILE =  "plugin.properties";
	
	//location of configuration folder and files
	public static final String CONFIG_DIR = "META-INF" + File.separator + "config";
	public static final String LOGS_DIR = "META-INF" + File.separator + "logs";
	public static final String CONFIG_FILE = CONFIG_DIR + File.separator + "server.config.ini";
	public static final String CONFIG_FILE_TEMPLATE = CONFIG_DIR + File.separator + "server.config.template";
	public static final String SAMPLES_LOG_FILE = CONFIG_DIR + File.separator + "samples.csv";

	//Location where custom JDBC driver libs can be placed by user.
	//This path is relative to the MhubDataDir.
	public static final String CUSTOM_JDBC_DRIVER_PACKAGE_DIR = PLUGINS_DIR + File.separator + "com.ibm.mashuphub.plugin.sql" + File.separator;
	
	//location of security keystore.
	public static final String KEYSTORE_DIR = "META-INF";
	public static final String KEYSTORE_FILE_NAME = "key.jck";

	public static final String KEYSTORE_FILE = KEYSTORE_DIR + File.separator + KEYSTORE_FILE_NAME;
	/**
	 * Adds a suffix to the full keystore path, giving "META-INF/key.jck.template" on a '/'
	 * platform.
	 */
	public static final String KEYSTORE_TEMPLATE = KEYSTORE_FILE + ".template";
	
	//JNDI lokup references are indirected to this naming Prefix
	public static final String MASHUPHUB_DATASRC_PREFIX = "jdbc/MashupHub/";
	
	//Supported database types
	public static final String DB_TYPE_DERBY = "DERBY";
	/**
	 * Type names are mixed in case: DB_TYPE_ORACLE is "Oracle" while the others are upper case, so
	 * an exact string compare needs the spelling as written.
	 */
	public static final String DB_TYPE_DERBY_EMBEDDED = "DERBY_EMBEDDED";
	public static final String DB_TYPE_DB2 = "DB2";
	public static final String DB_TYPE_IDS = "IDS";
	public static final String DB_TYPE_MYSQL = "MYSQL";
	public static final String DB_TYPE_ORACLE = "Oracle";
	public static final String DB_TYPE_MSSQL = "MSSQL";	
	public static final String DB_PRODUCTNAME_MSSQL = "Microsoft SQL Server";
	
	//Standard default ports for supported DB servers
	public static final String DEFAULT_DB_PORT_DB2 = "50000";
	/**
	 * Ports are kept as strings so they can go straight into connection text; DB_TYPE_ORACLE and
	 * DB_TYPE_MSSQL have no default port here.
	 */
	public static final String DEFAULT_DB_PORT_IDS = "9089";
	public static final String DEFAULT_DB_PORT_MYSQL = "3306";
	public static final String DEFAULT_DB_PORT_DERBY = "1527";
	
	//Application server values
	public static final String APP_SERVER_TYPE_TOMCAT = "Tomcat";
	/**
	 * Startup compares the detected app server with these values using equals. For
	 * APP_SERVER_TYPE_EXPD it skips the switch from http to the secured URL.
	 */
	public static final String APP_SERVER_TYPE_WAS = "WebSphere";
	public static final String APP_SERVER_TYPE_EXPD = "LotusExpeditor";

	//For deployment initialization only
	public static final String USERNAME_VALIDATION_REGEXP = "^[A-Za-z][A-Za-z0-9_@\\.]*";
	
	//Max field value lengths
	public static final int MAX_FILENAME_LENGTH = 60;
	/**
	 * These are plain int limits; nothing in this interface enforces them.
	 */
	public static final int MAX_LABEL_LENGTH = 15;
	public static final int MAX_TAG_SIZE = 10;
	
	//Feed gen define
	public static final String FILENAME_GENERATED = "__mhub_generated_feed";
	
	//RITA related
	public static final String RITA_DATA_VENDOR_NAME = "HubAdmin";
	public static final String RITA_CONFIG_FILE = CONFIG_DIR + File.separator + "mmms.config.ini";
	
	// My System Registered and Anonymous group words
	public static final String GROUP_REGISTERED = "REGISTERED";
	/**
	 * The group words are upper-case strings, so they match exactly only in that case.
	 */
	public static final String GROUP_ANONYMOUS = "ANONYMOUS";

	//Palette parameter which identifies the MashupHub to the palette widgets
	public static final String PALETTE_URL_PARAMETER = "serverUrl";
	//MashupHub user agent string
	public static final String MHUB_BROWSER_AGENT = "MashupHub/1.0";
	
	//Content mime type
	public static final String DEFAULT_MIME_TYPE = "application/octet-stream";
	
	//Authentication methods
	public static final String BASIC_AUTH_METHOD = "Basic";
	public static final String DIGEST_AUTH_METHOD = "Digest";
	/**
	 * The default is the same string object as BASIC_AUTH_METHOD: "Basic".
	 */
	public static final String DEFAULT_AUTH_METHOD = BASIC_AUTH_METHOD;
	
	//Product name, namespace and permitted HTTP methods
	public static final String PRODUCT_NAME = "InfoSphere MashupHub";
	public static final String MHUB_NS_URI = "http://w3.ibm.com/mhub";
	/**
	 * Each method is a distinct power of two, so a permission set is an OR of bits. A method is
	 * allowed when (mask & bit) != 0, and NONE (0) allows none.
	 */
	public static final int PERMITTEDHTTPMTH_NONE = 0;
	public static final int PERMITTEDHTTPMTH_GET = 1;
	public static final int PERMITTEDHTTPMTH_POST = 2;
	public static final int PERMITTEDHTTPMTH_PUT = 4;
	public static final int PERMITTEDHTTPMTH_DELETE = 8;
	public static final int PERMITTEDHTTPMTH_HEAD = 16;
	public static final int PERMITTEDHTTPMTH_TRACE = 32;
	public static final int PERMITTEDHTTPMTH_OPTIONS = 64;
	public static final int PERMITTEDHTTPMTH_CONNECT = 128;
	
	/**
	 * GET|POST gives 1|2 = 3. The next line adds PUT and DELETE: 3|4|8 = 15.
	 */
	public static final int PERMITTEDHTTPMTH_GETPOST = PERMITTEDHTTPMTH_GET | PERMITTEDHTTPMTH_POST ;
	public static final int PERMITTEDHTTPMTH_GETPOSTPUTDELETE = PERMITTEDHTTPMTH_GETPOST | PERMITTEDHTTPMTH_PUT | PERMITTEDHTTPMTH_DELETE;

	public static final String FEED_GENERATOR = "InfoSphere MashupHub";
	public static final String FEED_MIME_TYPE = "application/atom+xml";
	public static final String FEED_LINK_SELF = "self";
	/**
	 * Ends in a space, so appending an index gives text such as "Item 3"; FEED_ENTRY_SUMMARY is
	 * built the same way.
	 */
	public static final String FEED_ENTRY_TITLE = "Item ";
	public static final String FEED_ENTRY_SUMMARY = "Atom Feed entry ";
	/**
	 * Entry ids take the URN form, with the UUID text appended after this prefix.
	 */
	public static final String FEED_ENTRY_ID_PREFIX = "urn:uuid:";
	public static final String FEED_REPEATING_ELEMENT = "RepeatingElement";
	public static final String FEED_REPEATING_ELEMENT_NS_NAME = "xmlns";
	public static final String FEED_REPEATING_ELEMENT_NS = "http://www.ibm.com/xmlns/atom/content/xmldoc/1.0";
	public static final String FEED_ROW_ELEMENT = "row";
	public static final String FEED_ROW_ELEMENT_NS_NAME = "xmlns";
	public static final String FEED_ROW_ELEMENT_NS = "http://www.ibm.com/xmlns/atom/content/datarow/1.0";
	/**
	 * The closing tag of an Atom feed document; a feed written in pieces is ended by appending
	 * this string.
	 */
	public static final String FEED_TAIL = "</feed>";
	
	public static final String CHARSET =  "UTF-8";
    /**
     * Differs from CHARSET in spelling: lower case and no hyphen. The two cannot stand in for each
     * other where names are compared exactly.
     */
    public static final String CHARSET_MYSQL =  "utf8";

	public static final String REALM = "MashupHub";
	
	// system plugins dir
	public static final String MASHUP_SYSTEM_DIR = "com.ibm.mashuphub.plugin.mashup";
	/**
	 * Directory names of the built-in plugins under PLUGINS_DIR; ANNOTATORS_DATA_DIR below is
	 * built on MASHUP_SYSTEM_DIR.
	 */
	public static final String FEED_SYSTEM_DIR = "com.ibm.mashuphub.plugin.feed";
	public static final String IICE_SYSTEM_DIR = "com.ibm.mashuphub.plugin.iice";
	public static final String IWIDGETURL_SYSTEM_DIR = "com.ibm.mashuphub.plugin.iwidgeturl";
	public static final String WIDGETGEN_SYSTEM_DIR = "com.ibm.mashuphub.plugin.widgetgen";
	public static final String DATALIST_SYSTEM_DIR = "com.ibm.mashuphub.plugin.datalist";
	
	/**
	 * Several search-type strings are equal to object-type constants above: "Feeds", "Widgets",
	 * "Spaces" and "widgettemplates". "Mashups" and "Pages" are not.
	 */
	public static final String SEARCH_TYPES_ALL = "All";
	public static final String SEARCH_TYPES_FEEDS = "Feeds";
	public static final String SEARCH_TYPES_MASHUPS = "Mashups";
	public static final String SEARCH_TYPES_PAGES = "Pages";
	public static final String SEARCH_TYPES_WIDGETS = "Widgets";
	public static final String SEARCH_TYPES_SPACES = "Spaces";
	public static final String SEARCH_TYPES_WIDGET_TEMPLATES = "widgettemplates";
	public static final String SEARCH_TYPES_MYFAVS = "My favorites";
	public static final String SEARCH_TYPES_BYURL = "Feeds by URL";
	
	public static final String ERRORS_NS_URI = "http://www.ibm.com/mhub/errors/";
	public static final String NS_ERRORS_NAME = "errors";
	public static final String NS_ERROR_NAME = "error";
	public static final String NS_MSG_ID_NAME = "msgid";
	public static final String NS_MSG_TYPE_NAME = "msgtype";
	public static final String NS_MSG_NAME = "msg";
	/**
	 * Evaluates to "errors:", the qualified-name prefix for elements in the ERRORS_NS_URI
	 * namespace.
	 */
	public static final String ERRORS_NAME_PREFIX = NS_ERRORS_NAME+":";

	/**
	 * Evaluates to "server/plugins" + sep + MASHUP_SYSTEM_DIR + sep + "systemt-data", relative to
	 * the working directory.
	 */
	public static final String ANNOTATORS_DATA_DIR = PLUGINS_DIR + File.separator + MASHUP_SYSTEM_DIR + File.separator + "systemt-data";
	public static final String ANNOTATORS_AOG_FILENAME = "builtin-annotators.aog";
	public static final String ANNOTATORS_PROPERTIES_FILE = "builtin-annotators.properties";
	public static final String ANNOTATORS_NAMES_PROP = "annotators.names";
	public static final String ANNOTATORS_DESC_PROP = "annotators.desc";

	public static final String ANNOTATOR_RESOUCE_TYPENAME = "systemt-annotator";
	/**
	 * Holds the same text as DEFAULT_MIME_TYPE but is a separate constant, so changing one leaves
	 * the other as it is.
	 */
	public static final String SYSTEMT_AOG_DATATYPE = "application/octet-stream";
	
	//Setting to allow republish by non-owning users
	public static final String REPUBLISH_ROLE_SETTING = "roles.republish.enabled";

	//XactErrorActions
	public static final String XACT_ERROR_ACTION_RESET = "reset";
	/**
	 * The two recognized transaction error actions are "reset" and "invalidate".
	 */
	public static final String XACT_ERROR_ACTION_INVALIDATE = "invalidate";

}
