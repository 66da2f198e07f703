package com.ibm.mashuphub.controller;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.FeedControlHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;

import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import javax.servlet.ServletException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Servlet whose init() loads the server configuration file and prepares the database. Its
 * constants are the action names and message keys the UI sends and reads.
 */
public class UIController extends MashupHubServlet {                  
	public static final long serialVersionUID = 105L;
	public static final String NAME = "hub";
	
	// Actions based on user's current role
	private static final String ADMIN_BASED_ACTIONS = "admin";
	public static final String SHOW = "show";
	public static final String INDEX = "index";
	public static final String HOME = "home";
	
	// Actions based on user's current role for an object in the Hub
	public static final String DETAILS = "details";   // action = details 		// This represents the "view" action
	public static final String DOC = "doc";
	/**
	 * UPDATE, EDITOR_UPDATE and EDITOR_UPDATE_FEED_POLICY_FILTER all hold "update", and CATEGORIES
	 * and EDITOR_CATEGORIES both hold "categories". A value alone cannot tell them apart, so the
	 * context decides which one is meant.
	 */
	public static final String UPDATE = "update";
	public static final String EDITOR = "editor";
	public static final String TAGS = "tags";         // remove tag or get existing tags
	public static final String CATEGORIES = "categories"; // add category, remove category or get existing categories 
	public static final String COMMENTS = "comments"; // get existing comments
	public static final String RATINGS = "ratings";   // get existing ratings
	public static final String I18N = "i18n";         // get internationalisation messages
	public static final String REVISIONS = "revisions"; // get the next & previous legal revisions for a given revision
	public static final String SEARCH_USERS = "searchusers"; // search users by prefix
	public static final String SEARCH_GROUPS = "searchgroups"; // search groups by prefix
	public static final String ACL = "acl"; // ACL - Update, get, delete
	public static final String ADMIN = "adminlist"; // Check if user is a hub admin
	public static final String CURRENT_USER = "currentuser"; // CURRENT_USER - get current user name
	public static final String PALETTE_URL = "paletteurl"; // PALETTE_URL  - for required services plugin
	public static final String PING_SESSION = "pingSession"; // PING_SESSION called periodically while the page is being used
	public static final String SEARCH_TYPES = "searchtypes"; // SEARCH_TYPES - plugin types that can be searched
	public static final String LOGIN_URL = "loginURL"; // Login URL - for redirecting users to login
	public static final String CATEGORIES_LIST = "categorieslist"; // CATEGORIES_LIST - list all categories
	public static final String ASSOCIATIONS_LIST = "associationslist"; // ASSOCIATIONS_LIST - list all asset associations
	public static final String ASSOCIATIONS_IDS_LIST = "associationsidslist"; // ASSOCIATIONS_IDS_LIST - list the ids of all asset associations
	public static final String PLUGIN_ID_BY_NAME = "pluginidbyname"; // GET_PLUGIN_ID_BY_NAME - get pluginID by searching for given name. used for for required services plugin
	// User actions in the Editor
	public static final String EDITOR_LOGIN = "login"; // Editor login
	public static final String EDITOR_CREATE = "create"; // Editor create
	public static final String EDITOR_UPDATE = "update"; // Editor update
	public static final String EDITOR_PROFILE = "profile"; // Editor profile
	// Admin actions in the editor
	public static final String EDITOR_PERMISSIONS = "adminpermissions"; // adminPermissions() Get the list of admin EEs
	public static final String EDITOR_ADD_ANNOTATORS = "adminaddannotators"; // adminAddAnnotators() Add annotator(s) to the list of admin EEs	 
	public static final String EDITOR_TABLES = "admintables"; // adminTables() Get list of all tables in the DB
	public static final String EDITOR_OBJECTS = "adminobjects"; // adminObjects() - Gets all objects 
	public static final String EDITOR_MANAGE_PLGUINS = "adminmanagePlugins";
	public static final String EDITOR_OBJECTS_DEPENDENCY = "adminobjectsdependency"; // adminDependency() - Get all dependency
	public static final String EDITOR_USERS = "adminusers"; // adminUsers Get all users.
	public static final String EDITOR_BANNED = "adminbannedlist"; // adminBanned Get banned users
	public static final String EDITOR_REPORTS = "adminreports"; // adminReports() Gets search report history from START to END
	public static final String EDITOR_CATEGORY = "admincategory"; // adminCategory() Add|remove category
	public static final String EDITOR_TRACKING = "admintracking";
	public static final String EDITOR_TRACKING_CONFIG = "admintrackeddataconfig";
	public static final String EDITOR_TRACKED = "admintrackeddata";
	public static final String EDITOR_TRACKING_AUTO_CLEAR = "trackingautomaintenance";
	public static final String EDITOR_TDI = "admintdi";  // admintdi() - Starts the next TDI PUSH
	public static final String EDITOR_FEED_POLICY_FILTER = "adminpolicyfilter";  // policyFilter() - Check if feed is excluded by feed policy filter
	public static final String EDITOR_FEED_POLICY_STATS = "adminpolicystatistics";  // policyStatistics() - Get feed policy filter statistics
	public static final String EDITOR_FEED_POLICY_STATUS = "adminpolicystatus";  // adminpolicyStatus() - Get feed policy filter status
	public static final String EDITOR_FEED_POLICY_STATUS_EDIT = "admineditpolicystatus";  // admineditPolicyStatus() - Modify feed policy filter status
	public static final String EDITOR_ADD_FEED_POLICY_FILTER = "add";  // policyFilter() - Add a feed policy filter rule
	public static final String EDITOR_UPDATE_FEED_POLICY_FILTER = "update";  // policyFilter() - Update a feed policy filter rule
	public static final String EDITOR_DELETE_FEED_POLICY_FILTER = "delete";  // policyFilter() - Delete a feed policy filter rule
	public static final String EDITOR_FEED_IP_ADDRESS_FILTER = "adminipfilter";  // adminIPAddressFilter() - Check if feed IP Address is excluded by filter
	public static final String EDITOR_ADD_IP_ADDRESS_FILTER = "addip";  // adminIPAddressFilter() - Add a feed ip address filter rule
	public static final String EDITOR_UPDATE_IP_ADDRESS_FILTER = "updateip";  // adminIPAddressFilter() - Update a feed ip address filter rule
	public static final String EDITOR_DELETE_IP_ADDRESS_FILTER = "deleteip";  // adminIPAddressFilter() - Delete a feed ip address filter rule
	public static final String EDITOR_FEED_ATTACK_PROTECTION = "adminfeedattack";  // adminFeedAttackProtection() - Check if feed attack protection is turned on and configured properly
	public static final String EDITOR_FEED_ATTACK_PROTECTION_ENABLED = "adminfeedprotected";  // adminFeedAttackProtectionEnabled() - Check if feed attack is already protected by proxy
	public static final String EDITOR_SERVICE_MONITOR = "servicemonitor";  // serviceMonitor()
	public static final String EDITOR_ADD_JDBC_DRIVER = "adminaddjdbcdriver";
	public static final String EDITOR_IS_CONFIG = "adminidentityserviceconfig"; // adminisConfig() - Check if hub properties have been set
	public static final String EDITOR_MIGRATE = "adminmigratedb"; // adminMigrateDB() - Migrates the DB to latest version
	public static final String EDITOR_PROXY = "adminproxy"; // adminProxyConfig() - Set the feed proxy configuration
	public static final String EDITOR_CONFIG = "adminconfig"; // adminConfig() - General feed configuration

	public static final String GET_UDF_PKGNAMES = "admingetudfpkgnames"; // adminConfig() - Gets all the UDF package names 
	public static final String EDITOR_MANAGE_UDFPKG = "adminmanageudfpkg"; // adminConfig() - Adds and removes the UDF package names
	
	public static final String GET_CUSTOM_PLUGIN_PKGNAMES = "admingetpluginpkgnames"; // adminConfig() - Gets all the installed custom plugin package names 
	public static final String EDITOR_MANAGE_CUSTOM_PLUGIN_PKG = "adminmanagepluginpkg"; // adminConfig() - Adds and removes the custom plugin package names

	// User actions in the editor that set data
	public static final String EDITOR_CATEGORIES = "categories"; // category() - add or remove a category
	public static final String EDITOR_DOCUMENTATION = "documentation"; // documentation()
	public static final String EDITOR_RELATED = "related"; // related() - set RelatedObj to the hubObject
	  
	public static final String EDITOR_REPORT = "report"; // gets search report  
	
	public static final String UI_INIT = "uiinit"; // initializes various information needed by the client side of Mashup Hub
	  
	public static final String PERMALINK = "permalink";   // GET_METHOD only. the 'where' param contains the permalink
	// plugin type display name keys
	public static final String PLUGINTYPES_ENTERPRISE = "plugintypes.enterprise";
	public static final String PLUGINTYPES_DEPARTMENTAL  = "plugintypes.departmental";
	public static final String PLUGINTYPES_WIDGET = "plugintypes.widget";
	public static final String PLUGINTYPES_SERVICE =  "plugintypes.service";
	public static final String PLUGINTYPES_SPACE = "plugintypes.space";
	
	public static final String PUSH_ENTRY  = "pushentry";  
	public static final String VERSION = "version";
	public static final String COPYRIGHT_MESSAGE = "copyright.message";
	private static final int MAX_PROXY_EXCLUSION_LEN = 1024;
	  
	static final String copyright() {
		String cr = "";
		cr += "\n\n";
		cr += "Licensed Materials - Property of Example Vendor\n";
		cr += "Package: com.ibm.mashuphub\n";
		cr += "(C) Copyright Example Vendor Corp. 2007,2008. All Rights Reserved.\n";
		cr += "US Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
		cr += "\n\n";
		return cr;
	}
	  
	private static final Log log = LogFactory.getLog(UIController.class);
    
	/**
	 * Both flags are read once when the class loads, so a log level changed later is not picked up
	 * by these checks.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
	  
	public static final String PARAM_VALUE_ON = "on";
	  
	/**
	 * GLOBAL_VALUE/ELEMENT_VALUE and ATOM_VALUE..JSON_VALUE are separate code sets that reuse "0"
	 * and "1". Compare a value only against constants from its own set.
	 */
	private static final String GLOBAL_VALUE = "0";
	private static final String ELEMENT_VALUE = "1";
	private static final String ATOM_VALUE = "0";
	private static final String RSS_VALUE = "1";
	private static final String XML_VALUE = "2";
	private static final String JSON_VALUE = "3";
	
	/**
	 * Builds a new bundle on every call; nothing here caches it.
	 */
	public static Messages getNLSBundle(Locale locale) {
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.controller.nls.UIController", locale);
		return i18n;
	}
	
	/**
	 * Returns a new map on each call, so the caller may change it. The keys are the bare type
	 * names, and the lookup keys repeat the PLUGINTYPES_* strings as literals. Changing one of
	 * those constants does not change this map.
	 */
	public static Map<String, String> getPluginTypeDisplayNames(Locale locale) {
		Map<String, String> map = new HashMap<String, String>();
		Messages i18n = getNLSBundle(locale);
		map.put("enterprise", i18n.getString("plugintypes.enterprise"));
		map.put("departmental", i18n.getString("plugintypes.departmental"));
		map.put("widget", i18n.getString("plugintypes.widget"));
		map.put("service", i18n.getString("plugintypes.service"));
		map.put("space", i18n.getString("plugintypes.space"));
		return map;
	}
	
	@Override
	public void init() throws ServletException {
		super.init();
		
		String appServer = getAppServer();
		String appPath = getApplicationPath(appServer);
		String workDir = null;
		// A failure here is only logged and startup goes on with workDir still null.
		try {
			workDir = getWorkingDir();
		} catch (HubException e1) {
			log.error("Unable to get working dir", e1);
		}
		
		if(isDebug) log.debug("Init / workDir=" + workDir);
		String configFilePath = workDir + HubConstants.CONFIG_FILE;
		if(isDebug) log.debug("Init / config file path=" + configFilePath);
		File config = new File(configFilePath);
		// A missing or unreadable file is logged rather than thrown, so the servlet still starts.
		// In that case no configuration is loaded, auto-clear is not started and the database is
		// not touched.
		if(config.exists() == true && config.canRead() == true) {
			// Read in and save the contents of the server configuration file
			try {
				// The file is opened once for each helper, because each one needs a stream
				// starting at the first byte.
				ConfigFileHelper.loadConfigFile(new FileInputStream(configFilePath));
				FeedControlHelper.loadConfigFile(new FileInputStream(configFilePath));
				// Reached only after both helpers have loaded the file. If either load throws,
				// auto-clear is never started.
				TrackingHelper.startAutoClear();
				if(isDebug) log.debug("Init / ConfigFileHelper initialized.");
				// Database setup is skipped when an earlier initialisation has already completed
				// it.
				if( !DBHelper.isInitialized() )
				{
					try
					{
						// Plugins and cleanup run only when checkBootstrap() returns false and the
						// database then reports itself initialized.
						if( !DBHelper.checkBootstrap() && DBHelper.isInitialized() )
						{
							try {
								// plugins are not loaded here when running on Lotus Expeditor
								if (!"LotusExpeditor".equals(appServer)) {
									PluginHelper.loadPlugins(appPath, getServletContext());
								}
							} catch (HubException e) {
								// A plugin load failure is logged and does not stop the cleanup
								// below.
								log.error("Failed to read the plugins: " + e.getMessage(), e);
							}
							(new ObjectTable()).deleteAllUnsavedObjects();
							ObjectHelper.cleanAllObjectDataInTmpTables();
						}
					}
					finally
					{
						// The connection is closed whether bootstrap, plugin loading or cleanup
						// succeeded or threw.
						DBHelper.closeCurrentConnection();
					}
				}
			} catch (Exception exp) {
				log.error("Failed to read the config file.", exp);
			}
		} else {
			log.error("Init / The server configuration file does not exist or is not readable.  path=" + configFilePath);
		} // end config file check
	}
}
