/*
 * Servlet behind the hub's browser client. doGet builds a RequestData from the request, picks a
 * branch by its action string, and writes the answer straight to the response: usually JSON,
 * sometimes JSON wrapped in a textarea sent as HTML, or a forward to a JSP. doPost hands every
 * request to doGet. Read actions such as details, comments and categorieslist query the table
 * classes directly. The editor and update actions route on the name parameter to private handlers,
 * and any name that starts with admin needs an administrator. doGet runs each update handler
 * inside one DBHelper transaction, except adminmigratedb, which replaces the database connections
 * itself.
 */
package com.ibm.mashuphub.controller;
import java.util.Base64;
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
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.internal.extension.ActionInfo;
import com.ibm.mashuphub.core.internal.extension.ExtensionManager;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.PagedResultSet;
import com.ibm.mashuphub.fcm.FeedControlException;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.model.table.AssociationsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CommentsTable;
import com.ibm.mashuphub.model.table.FeedControlTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.tools.ImportExportUtil;
import com.ibm.mashuphub.tools.RemoteHubConnectionHelper;
import com.ibm.mashuphub.tools.export.ExportHelper;
import com.ibm.mashuphub.util.TMX2JSON;
import com.ibm.mashuphub.util.Util;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.sonoa.tools.FCMContainer;
import java.util.SortedMap;
import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.fcm.FeedControl;
import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.sonoa.tools.DataFilter;
import com.sonoa.tools.Domain;
import java.util.Date;
import javax.servlet.http.HttpSession;
import com.ibm.mashuphub.model.table.FavoritesTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.sonoa.tools.MatchRuleData;
import com.sonoa.utils.SubnetMaskUtils;
import java.util.ArrayList;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.helper.DataInitHelper;
import com.ibm.mashuphub.helper.DatabaseGeneratorHelper;
import com.ibm.mashuphub.helper.MigrationHelper;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.data.Migration;
import java.sql.Connection;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.helper.EmailHelper;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.util.ProxyConfig;
import com.ibm.websphere.cache.DistributedObjectCache;
import java.io.FileNotFoundException;
import java.util.regex.Pattern;
import javax.naming.NamingException;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.helper.CustomJdbcHelper;
import com.ibm.mashuphub.helper.IdentityServiceConfigHelper;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mmms.models.objects.VendorObj;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Random;
import com.ibm.mashuphub.helper.DeployPluginHelper;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.tools.export.MashupDependants;
import java.io.FilenameFilter;
import java.util.Iterator;
import java.util.Stack;

/**
 * Extends MashupHubServlet, whose getAppServer, getApplicationPath and getWorkingDir are used by
 * init to find the plugins and the server configuration file, and whose getServletContext is used
 * for JSP forwards.
 */
public class UIController extends MashupHubServlet {                  
	public static final long serialVersionUID = 105L;
	public static final String NAME = "hub";
	
	// Actions based on user's current role
	private static final String ADMIN_BASED_ACTIONS = "admin";
	/**
	 * Action names that doGet compares with rdata.getAction(). doGet compares string literals with
	 * the same values, so changing a constant here does not change routing; both places must be
	 * edited together.
	 */
	public static final String SHOW = "show";
	public static final String INDEX = "index";
	public static final String HOME = "home";
	
	// Actions based on user's current role for an object in the Hub
	public static final String DETAILS = "details";   // action = details 		// This represents the "view" action
	public static final String DOC = "doc";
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
	/**
	 * Editor names are values of the name parameter for the editor and update actions; in doGet
	 * the login, create, update and profile editors only log a warning and produce no view.
	 */
	public static final String EDITOR_CREATE = "create"; // Editor create
	public static final String EDITOR_UPDATE = "update"; // Editor update
	public static final String EDITOR_PROFILE = "profile"; // Editor profile
	// Admin actions in the editor
	public static final String EDITOR_PERMISSIONS = "adminpermissions"; // adminPermissions() Get the list of admin EEs
	public static final String EDITOR_ADD_ANNOTATORS = "adminaddannotators"; // adminAddAnnotators() Add annotator(s) to the list of admin EEs	 
	/**
	 * Editor names with the admin prefix pass the editor and update branches only for
	 * administrators, because doGet checks startsWith("admin") before dispatching.
	 */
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
	/**
	 * These are values of a separate action parameter inside the adminpolicyfilter editor, so
	 * "update" here does not clash with the update action or the update editor name, which are
	 * read from other parameters.
	 */
	public static final String EDITOR_ADD_FEED_POLICY_FILTER = "add";  // policyFilter() - Add a feed policy filter rule
	public static final String EDITOR_UPDATE_FEED_POLICY_FILTER = "update";  // policyFilter() - Update a feed policy filter rule
	public static final String EDITOR_DELETE_FEED_POLICY_FILTER = "delete";  // policyFilter() - Delete a feed policy filter rule
	public static final String EDITOR_FEED_IP_ADDRESS_FILTER = "adminipfilter";  // adminIPAddressFilter() - Check if feed IP Address is excluded by filter
	/**
	 * IP filter rule actions read from the action parameter inside the adminipfilter editor; an
	 * empty or missing action lists the rules instead of changing one.
	 */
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

	/**
	 * Package name reads travel through the editor action, while the matching manage constants
	 * below are handled by the update action inside its transaction.
	 */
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
	  
	/**
	 * For this action doGet reads the entry id from the entryid parameter and answers with the
	 * entry's title only if the caller may read it.
	 */
	public static final String PERMALINK = "permalink";   // GET_METHOD only. the 'where' param contains the permalink
	// plugin type display name keys
	public static final String PLUGINTYPES_ENTERPRISE = "plugintypes.enterprise";
	/**
	 * Resource keys for plugin type display names; getPluginTypeDisplayNames passes the same key
	 * strings as literals, so the bundle must define these keys.
	 */
	public static final String PLUGINTYPES_DEPARTMENTAL  = "plugintypes.departmental";
	public static final String PLUGINTYPES_WIDGET = "plugintypes.widget";
	public static final String PLUGINTYPES_SERVICE =  "plugintypes.service";
	public static final String PLUGINTYPES_SPACE = "plugintypes.space";
	
	/**
	 * Action that exports one catalog entry as XML and sends it to another hub server given in the
	 * form.
	 */
	public static final String PUSH_ENTRY  = "pushentry";  
	public static final String VERSION = "version";
	public static final String COPYRIGHT_MESSAGE = "copyright.message";
	/**
	 * proxyUpdate enforces the same 1024-character limit on the proxy exclusion list by literal
	 * value.
	 */
	private static final int MAX_PROXY_EXCLUSION_LEN = 1024;
	  
	/**
	 * Builds the license banner string by concatenation on each call; it is static and
	 * package-private, so no servlet instance is needed to read it.
	 */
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
	 * The debug and trace flags are read once when the class loads, so changing the log level at
	 * runtime does not switch on the debug messages guarded by isDebug.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
	  
	/**
	 * The value browsers send for a checked checkbox; handlers such as proxyUpdate,
	 * categoriesUpdate and relatedUpdate compare against the literal "on".
	 */
	public static final String PARAM_VALUE_ON = "on";
	  
	/**
	 * Ids used by the feed policy screens: GLOBAL and ELEMENT for the filter type, ATOM through
	 * JSON for the feed type. They match the typeid and ftypeid strings that viewFeedPolicyFilter
	 * sends and that addFeedPolicyFilter and deleteFeedPolicyFilter switch on.
	 */
	private static final String GLOBAL_VALUE = "0";
	private static final String ELEMENT_VALUE = "1";
	private static final String ATOM_VALUE = "0";
	private static final String RSS_VALUE = "1";
	private static final String XML_VALUE = "2";
	private static final String JSON_VALUE = "3";
	
	/**
	 * Loads this controller's message bundle for the given locale; most handlers call it once per
	 * request instead of keeping a cached bundle.
	 */
	public static Messages getNLSBundle(Locale locale) {
		return Messages.createMsg("com.ibm.mashuphub.controller.nls.UIController", locale);
	}
	
	/**
	 * Maps each plugin type key (enterprise, departmental, widget, service, space) to its
	 * localized display name; a new map is built on every call, so callers may change it freely.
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
	
	/**
	 * Runs once when the container starts the servlet. After the parent init it reads the
	 * configuration file into ConfigFileHelper and FeedControlHelper and starts tracking
	 * auto-clear. When the database checks pass, it also loads plugins and removes unsaved
	 * objects. Failures are logged and not rethrown, so the servlet still starts with whatever
	 * state was loaded.
	 */
	@Override
	public void init() throws ServletException {
		super.init();
		
		String appServer = getAppServer();
		String appPath = getApplicationPath(appServer);
		// If the working dir lookup fails, workDir stays null and the path below becomes the text
		// "null" followed by the file name; the existence check then fails and init only logs an
		// error.
		String workDir = null;
		try {
			workDir = getWorkingDir();
		} catch (HubException e1) {
			log.error("Unable to get working dir", e1);
		}
		
		if(isDebug) log.debug("Init / workDir=" + workDir);
		String configFilePath = workDir + HubConstants.CONFIG_FILE;
		if(isDebug) log.debug("Init / config file path=" + configFilePath);
		File config = new File(configFilePath);
		// Each helper gets its own FileInputStream on the same file, because a stream can be read
		// through only once.
		if(config.exists() == true && config.canRead() == true) {
			// Read in and save the contents of the server configuration file
			try {
				ConfigFileHelper.loadConfigFile(new FileInputStream(configFilePath));
				FeedControlHelper.loadConfigFile(new FileInputStream(configFilePath));
				// Auto-clearing of tracked data is started as soon as the configuration is loaded,
				// before any database check below.
				TrackingHelper.startAutoClear();
				if(isDebug) log.debug("Init / ConfigFileHelper initialized.");
				// The plugin load and cleanup are only tried when DBHelper was not initialized
				// before this point.
				if( !DBHelper.isInitialized() )
				{
					try
					{
						// checkBootstrap runs first; the plugin load and cleanup then need it to
						// return false and DBHelper to report itself initialized afterwards.
						if( !DBHelper.checkBootstrap() && DBHelper.isInitialized() )
						{
							try {
								// plugins are not loaded here when running on Lotus Expeditor
								if (!"LotusExpeditor".equals(appServer)) {
									PluginHelper.loadPlugins(appPath, getServletContext());
								}
							} catch (HubException e) {
								log.error("Failed to read the plugins: " + e.getMessage(), e);
							}
							(new ObjectTable()).deleteAllUnsavedObjects();
							ObjectHelper.cleanAllObjectDataInTmpTables();
						}
					}
					finally
					{
						// The current database connection is closed even when the cleanup throws,
						// so init leaves no connection open on any path.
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


	/**
	 * The doGet method of the servlet. <br>
	 *
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		//Build request data.
		RequestData rdata = new RequestData();
		// RequestData gathers the parameters, locale, entry id and uploaded resources of the
		// request; every branch below reads from it rather than from the raw request.
		rdata.init(request);
		
		if (isDebug) {
			log.debug("Action: "+rdata.getAction());
		}

		//Set servlet header.
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "no-cache");
		//HTTP 1.1 keep alive
		response.setHeader("Connection","Keep-Alive");
		// Keep-alive hints for HTTP 1.1 clients. The content type defaults to JSON here, but
		// several branches override it with text/plain or text/html.
		response.setHeader("Keep-Alive", "timeout=5, max=100");
		response.setContentType("application/json");
		
		// Fetched once per request; only the searchusers and searchgroups branches use it.
		UserManager umanager=UserManager.getInstance();
		
		// A missing action, show or index only logs a warning and writes nothing, so the client
		// receives an empty body with the headers above.
		if (rdata.getAction()==null || "show".equals(rdata.getAction()) || "index".equals(rdata.getAction())) {
			log.warn("The action is not implemeted. UI - Show, UI - index, UI - [no action, default]");		
		} else if ("home".equals(rdata.getAction())) {
			// home() lists the enabled plugins; it is also embedded in the uiinit answer.
			response.getWriter().write(home());
			response.getWriter().flush();
			
		} else if ("version".equals(rdata.getAction())) {
			response.getWriter().write(productVersionInfo());
			response.getWriter().flush();
						
		} else if ("permalink".equals(rdata.getAction())) {   //get permalink by entry
			// The title is returned only when the entry exists and the current login may read it;
			// otherwise title is null, so a missing entry and a forbidden one look the same to the
			// client.
			String permalinkid = rdata.getParameter("entryid");
			Map<String, String> map = ObjectHelper.getItem(permalinkid);
			JSONObject result = new JSONObject();
			result.put("permalinkid", permalinkid);
			
			boolean isUserPermission = com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(permalinkid, UserManager.getUserLogin());
			if (map!=null && isUserPermission) {
				String title = map.get("title");	
				result.put("title", title);
			} else {
				result.put("title", null);
			}
			
			response.getWriter().write(result.toString());
			response.getWriter().flush();
		} else if ("editor".equals(rdata.getAction())) {
			// The name parameter selects a handler that returns a view object; the object is
			// rendered after the chain below.
			String editor = rdata.getParameter("name");
			Object viewBean = null;
			
			if (isDebug) {
				log.debug("Editor name: "+editor);
			}

			if ("login".equals(editor)) {
				log.warn("The action is not implemented. UI - Login");
			} else {
				// When either check fails, this branch returns without writing anything itself.
				if (!UserManager.ensureLogin(request, response, rdata))
					return;
				if(!UserManager.ensureAccess(request, response))
					return;		
				
				//Verify access to the action
				if (editor != null && editor.startsWith("admin") && !UserManager.isAdmin()) {
					// Reached for any editor name with the admin prefix when the caller is not an
					// administrator; the answer is an access-denied JSON result with a localized
					// message. A null name skips this check and ends in the unknown-editor path.
					log.error("User "+UserManager.getUserLogin()+" does not have sufficient access to execute "+rdata.getAction()+"("+editor+") action");
					response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_ACCESS_DENIED, PluginController.getI18NBundle(request.getLocale()).getDisplayableMsg(ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E"))));
					response.getWriter().flush();
					return;
				}
								
				// Several editor names only log a warning and leave viewBean null, which produces
				// the unknown-error JSON after the chain.
				if ("create".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Create");					
				} else if ("update".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Update");
				} else if ("profile".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Profile");
				} else if ("adminpermissions".equals(editor)) {
					// The permissions and users editors return the same user list, built by
					// permissionsEditor.
					viewBean = permissionsEditor(request);
				} else if ("admintables".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Tables");
				} else if ("adminobjects".equals(editor)) {
					viewBean = objectsEditor(request);
				} else if ("adminmanagePlugins".equals(editor)) {
					viewBean = getRegisteredPlugins(request);
				} else if ("adminidentityserviceconfig".equals(editor)) {
					viewBean = isConfigEditor(request);
				} else if ("adminusers".equals(editor)) {
					viewBean = usersEditor(request);
				} else if ("adminreports".equals(editor)) {
					viewBean = reportsEditor(request);
				} else if ("admincategory".equals(editor)) {
					viewBean = categoryEditor(request);
				} else if ("categories".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Categories");
				} else if ("documentation".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Documentation");
				} else if ("related".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Related");
				} else if ("report".equals(editor)) {
					log.warn("The action is not implemented. UI - Edit - Report");
				} else if ("admintracking".equals(editor)) {
					viewBean = trackingEditor(request, rdata);
				} else if ("admintrackeddataconfig".equals(editor)) {
					viewBean = trackingEditorConfig(request, rdata);
				} else if ("adminbannedlist".equals(editor)) {
					viewBean = getBanned();
				} else if ("admintrackeddata".equals(editor)) {
					viewBean = trackedEditor(request, rdata);
				} else if ("admintdi".equals(editor)) {
					viewBean = tdiEditor(request, rdata);
				} else if ("adminconfig".equals(editor)) {
					viewBean = configEditor(request, rdata);
				} else if ("adminpolicystatus".equals(editor)) {
					// Reports only whether feed control is enabled in the configuration; no
					// FeedControl call is made for this editor.
					JSONObject result = new JSONObject();
					result.put("code", HubConstants.JSON_CONTENT);
					result.put("isOn", ConfigFileHelper.isFeedControlEnabled());
					viewBean = result;
				} else if ("adminpolicyfilter".equals(editor)) {
					// With no action parameter the filter list is returned; add, update and delete
					// change one rule. An unrecognised action leaves viewBean null, which produces
					// the unknown-error JSON below.
					String action = rdata.getParameter("action");
					if(action == null || action.equals(""))
					{
						viewBean = viewFeedPolicyFilter(request, rdata);
					}
					else
					{
						if("add".equals(action))
						{
							try {
								viewBean = addFeedPolicyFilter(request, rdata);
							} catch (FeedControlException e) {
								// A FeedControlException becomes a code 23 failure carrying the
								// exception's message in the request locale, the same shape used
								// by every feed control branch in this chain.
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if ("update".equals(action))
						{
							try {
								viewBean = updateFeedPolicyFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if("delete".equals(action))
						{
							try {
								viewBean = deleteFeedPolicyFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
					}
				} else if ("adminpolicystatistics".equals(editor)) {
					viewBean = viewFeedPolicyStatistics(request, rdata);
				} else if ("adminipfilter".equals(editor)) {
					// Same pattern as the policy filter editor: an empty action lists the IP
					// rules, addip, updateip and deleteip change one rule, and any other value
					// gives the unknown-error JSON.
					String action = rdata.getParameter("action");
					if(action == null || action.equals("")) {
						viewBean = viewIPAddressFilter(request, rdata);
					}
					else {
						if("addip".equals(action)) {
							try {
								viewBean = addIPAddressFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if ("updateip".equals(action)) {
							try {
								viewBean = updateIPAddressFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
						else if("deleteip".equals(action))
						{
							try {
								viewBean = deleteIPAddressFilter(request, rdata);
							} catch (FeedControlException e) {
								log.error(e.getMessage());
								JSONObject result = new JSONObject();
								result.put("code", 23);
								result.put("objects", "failure");
								result.put("result", e.getLocalizedMessage(rdata.getLocale()));
								viewBean = result;
							}
						}
					}
				} else if ("adminfeedattack".equals(editor)) {
					try {
						// feedAttack and queryParam both come from the request; isPolicyEnabled
						// below reads the same two settings back.
						viewBean = enableDisableFeedProtection(request, rdata);
					} catch (FeedControlException e) {
						log.error(e.getMessage());
						JSONObject result = new JSONObject();
						result.put("code", 23);
						result.put("objects", "failure");
						result.put("result", e.getLocalizedMessage(rdata.getLocale()));
						viewBean = result;
					}
				} else if ("adminfeedprotected".equals(editor)) {
					try {
						viewBean = isPolicyEnabled(request, rdata);
					} catch (FeedControlException e) {
						log.error(e.getMessage());
						JSONObject result = new JSONObject();
						result.put("code", 23);
						result.put("objects", "failure");
						result.put("result", e.getLocalizedMessage(rdata.getLocale()));
						viewBean = result;
					}
				} else if ("servicemonitor".equals(editor)) {
					viewBean = updateServiceMonitor(request, rdata);
				} else if ("adminproxy".equals(editor)) {
					viewBean = proxyEditor(request);
				} else if ("admingetpluginpkgnames".equals(editor)) {
					viewBean = getPluginPackageNames(rdata);
				} else if ("admingetudfpkgnames".equals(editor)) {
					viewBean = getUdfPackageNames(rdata);
				} else {
					log.error("Unknown editor name: "+rdata.getParameter("name"));
				}
			}
			
			if (viewBean!=null && viewBean instanceof ViewBean) {
				// A ViewBean is stored in the request and forwarded to its JSP; any other non-null
				// object, such as a JSONObject or StringBuffer, is written as its toString text.
				ViewBean vb = (ViewBean)viewBean;
				vb.putViewBeanIntoRequest(request);
				getServletContext().getRequestDispatcher(vb.getJSPPath()).forward(request, response);
			} else if (viewBean!=null) {
				response.getWriter().write(viewBean.toString());
				response.getWriter().flush();
			} else {
				log.error("ViewBean is null.");
				// Reached for unknown editor names, for editors that only log, and for handlers
				// that returned null.
				response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_UNKNOWN));
				response.getWriter().flush();
			}
		} else if ("details".equals(rdata.getAction())) {
			// Builds the full JSON for one entry's details page: the object row, revision state,
			// ACL flags, dependencies, parameters, metadata, categories, associations, rating,
			// tags, comments and plugin actions.
			try {
				// If the session lost its authentication, a new attempt is made from the request
				// before the login is read.
				if(!UserManager.isAuthenticated()) {  //the session may have timed out
					AuthHelper.authenticate(request, getAppServer());
				}
				String login = UserManager.getUserLogin();
				// login is null for anonymous callers; the ACL checks, the favorites and rating
				// lookups and the user or guest block below all depend on that.
				if (!UserManager.isAuthenticated()) {
					login = null;
				}
				
				UserTable usersTable = new UserTable();
				// The user row read here feeds the admin flag for the ACL checks and the isBanned
				// flag in the user block.
				Map<String,String> row = usersTable.getUserByLogin(login, null);
				boolean isAdmin = usersTable.isAdmin(row);
				
				String objectid = rdata.getEntryID();
				//Checks first revision of object if meta status "dispose" show 101
				RevisionsTable rt = new RevisionsTable();
				
				Map<String, String> item = ObjectHelper.getCompleteItem(objectid);	
				// A null item is answered with code 101 when makeNewObjectStatus reports dispose
				// for the id, and with code 10 otherwise.
				if (item==null) {
					log.error("Entry is null.");
					String mnostatus = rt.makeNewObjectStatus(objectid);
					if (!mnostatus.equals("dispose")) {
						response.getWriter().write(createErrorJSONResult(10));
					} else
						response.getWriter().write(createErrorJSONResult(101));
					response.getWriter().flush();
					return;
				}
				
				String objectCreator = item.get("creatorid");
				// Read permission uses the creator and the admin flag from above; without it the
				// answer is code 18 with a localized message.
				boolean canUserRead = com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(objectid, login, objectCreator, isAdmin);
				if(canUserRead) {
					// Edit permission is computed once and reused for the dependency list and
					// canEditDependents.
					boolean canUserEdit = com.ibm.mashuphub.security.AclManager.getInstance().canUserEditObject(objectid, login, objectCreator, isAdmin);
					List<Map<String, String>> parameters = ObjectHelper.getParams(objectid);
					
					JSONObject result = new JSONObject();
					result.put("code", HubConstants.JSON_CONTENT);
					String pluginId = item.get("pluginid");
					
					JSONObject obj = new JSONObject();
					obj.put("id", item.get("objectid"));
					obj.put("title", item.get("title"));
					obj.put("description", item.get("description"));
					obj.put("url", ConfigFileHelper.getServerUrl(item.get("url")));
					obj.put("pluginid", pluginId);
					// revisions
					obj.put("revision", rt.getCurrentRevision(Integer.parseInt(objectid)));
					obj.put("firstrev", Boolean.toString(rt.isFirstRevision(item.get("objectid"))));
					obj.put("revmakenewobject", rt.makeNewObjectStatus(item.get("objectid")));
					obj.put("nextrev", item.get("revision"));
					// revdisable is true once the object has reached the configured maximum, e.g.
					// 5 revisions with a maximum of 5. Integer.parseInt throws
					// NumberFormatException, an IllegalArgumentException, for a non-numeric id,
					// which the catch below turns into code 10.
					obj.put("revdisable", rt.getRevisionCount(Integer.parseInt(objectid)) >= ConfigFileHelper.getMaxRevisions());
					
					obj.put("doc", item.get("concept"));
					obj.put("creator", item.get("creatorid"));
					obj.put("creationTime", item.get("creationtime"));
					obj.put("date", item.get("timestamp"));
					obj.put("version",item.get("version"));
					obj.put("isInFavorites", ObjectHelper.isFavorite(objectid, login));
					obj.put("hasParams", parameters.size() > 0);
					obj.put("hasPromptParams", ObjectHelper.hasPromptParams(parameters));
					obj.put("isSaved", "1".equals(item.get("saved")));
					obj.put("isTrackable", "1".equals(item.get("trackable")));
					obj.put("isTrackedPerm", "1".equals(item.get("trackedpermission")));
					obj.put("status", item.get("status"));
					obj.put("uuid", item.get("uuid"));
					
					// A missing or non-numeric hit count falls back to 0.
					int hits = 0;
					try{
						hits = Integer.parseInt(item.get("hits"));
					} catch (Exception e) {
					}
					obj.put("trackedhits", hits);
					
					// The stored httpmethod value decides the two flags: 1 permits GET, 2 permits
					// POST and 3 permits both; any other value leaves both false.
					String permitted = item.get("httpmethod");
					obj.put("permitHttpPost", false);
					obj.put("permitHttpGet", false);
					if(Integer.toString(3).equals(permitted)) {
						obj.put("permitHttpPost", true);
						obj.put("permitHttpGet", true);
					}
					else if(Integer.toString(1).equals(permitted))
						obj.put("permitHttpGet", true);
					else if(Integer.toString(2).equals(permitted))
						obj.put("permitHttpPost", true);
					
					// findParentType maps the concrete object type to the base collection type
					// that decides the display flags below.
					String type = item.get("objecttype");
					String inheritedType = CollectionDelegator.getInstance().findParentType(type);
					obj.put("parentType", inheritedType);
					
					boolean isWidgetNotWGP = false;
					boolean isPage = false;
					// The mashup and managed collection plugin checks come before the parent type
					// checks, so objects of those plugins always get the mashup or collection
					// flags. Only the first matching branch runs.
					if (PluginHelper.isMashupSystemPlugin(pluginId)) {
						obj.put("isMashup", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if(PluginHelper.isManagedCollectionSystemPlugin(pluginId)) {
						obj.put("isManagedCollection", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if("feed".equals(inheritedType)) {
						obj.put("isFeed", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if("restservice".equals(inheritedType)) {
						obj.put("isRestService", true);
						obj.put("showACF",true);
						obj.put("showCache",true);
						obj.put("showAM",true);
					} else if("widget".equals(inheritedType)) {
						obj.put("isWidget", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);
						// Widgets of type widgetgen are marked as generated; other widgets set
						// isWidgetNotWGP, which later adds their definitionUrl.
						if ("widgetgen".equals(type))
							obj.put("isWidgetGen", true);
						else
							isWidgetNotWGP = true;
					} else if("page".equals(inheritedType)) {
						obj.put("isPage", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);	
						isPage = true;
					
					} else if("space".equals(inheritedType)) {
						obj.put("isSpace", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);						
					} else if("widgetTemplatePkg".equals(inheritedType)) {
						obj.put("isWidgetTemplate", true);
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);
						
					} else {
						obj.put("showACF",false);
						obj.put("showCache",false);
						obj.put("showAM",false);
					}
					
					
					String plugin_id = item.get("pluginid");
					IPluginDescriptor descriptor = PluginHelper.getPluginDescriptorById(plugin_id);
					String nameLabel = "";
			        // The source label stays empty when no descriptor is found or it is not an
			        // internal descriptor, because instanceof is false for null.
			        if(descriptor instanceof IInternalPluginDescriptor) {
			           nameLabel = ((IInternalPluginDescriptor)descriptor).getNameLabel(request.getLocale());
			        }
					obj.put("source", nameLabel);	//plugin name label
					
					obj.put("objectType", type);
					// type is reused for the lifetime column: "0" means no cache, and any other
					// value, including null, turns caching on with that lifetime.
					type = item.get("lifetime");
					
					if ("0".equals(type))
						obj.put("useCache", false);
					else {
						obj.put("useCache", true);
						obj.put("lifeTime", type);
					}
					
					// enableACF is only set when the column is present; the value Y means enabled
					// and any other value disabled.
					String acf = item.get("acf");
					if (acf!=null) {
						boolean isAcfEnabled = acf.equals("Y");
						obj.put("enableACF", isAcfEnabled);
					}
					
					String mimetype = item.get("mimetype");
					// Objects with no stored MIME type are reported as application/xml.
					obj.put("mimetype", (mimetype!=null)?mimetype:"application/xml");
					
					//feed protection info
					boolean fcmConfigured = ConfigFileHelper.isFeedControlEnabled();
					obj.put("fcmConfigured", fcmConfigured);
					
					// With feed control enabled, a non-empty ratelimit value turns rateLimiting on
					// and is sent as allowedAccesses; an absent row or an empty value turns it
					// off.
					if (fcmConfigured) {
						Map rateLimitRowMap = new FeedControlTable().getRateLimitById(objectid);
						if (rateLimitRowMap != null)
						{
							type = (String)rateLimitRowMap.get("ratelimit");
						} else {
							type = null;
						}
						
						if (type == null || type.equals(""))
							obj.put("rateLimiting", false);
						else
						{
							obj.put("rateLimiting", true);
							obj.put("allowedAccesses", type);
						}
					} else
						obj.put("rateLimiting", false);
					
					// The external URL is first built without parameters; if the object has
					// parameters they are appended further down.
					obj.put("externalURL", ObjectHelper.generateExtenalURLWithoutParams(Util.getServerName(), request.getContextPath(), objectid, pluginId));
					obj.put("permalink", ObjectHelper.generateEntryPermalink(Util.getServerName(), request.getContextPath(), objectid));
					
					String objtype = CollectionDelegator.getInstance().findParentType(item.get("objecttype"));
					// Dependency lists are built only for feed, mashup and restservice parent
					// types, compared without regard to case.
					if ("feed".equalsIgnoreCase(objtype) || "mashup".equalsIgnoreCase(objtype) || "restservice".equalsIgnoreCase(objtype)) {
						List<Map<String, String>> deps = ObjectHelper.getFeedsEntryDependsOn(objectid);
						JSONArray arr1 = new JSONArray();
						
						// isDepends is true whenever dependencies exist, but the list is filled
						// only for callers who can edit the entry, and only with direct
						// dependencies, marked by direct equal to 1.
						if (deps.size()!=0) {
							obj.put("isDepends",true);
							if (canUserEdit) {
								for (Map<String, String> map : deps) {
									if (map.get("direct").equalsIgnoreCase("1")) {
										String id = map.get("objectid1");
										// A direct dependency whose object no longer exists is
										// listed as deleted without an ACL check; existing ones
										// appear only if the caller may read them.
										if (ObjectHelper.getItem(id)==null){
											JSONObject jsonobject1 = new JSONObject();
											jsonobject1.put("isDeleted",true);
											jsonobject1.put("dependency", map.get("title1"));
											jsonobject1.put("entryid", map.get("objectid1"));
											arr1.add(jsonobject1);
											continue;
										}
										if(com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(id, login)) {
											JSONObject jsonobject1 = new JSONObject();
											jsonobject1.put("isDeleted",false);
											jsonobject1.put("dependency", map.get("title1"));
											jsonobject1.put("entryid", map.get("objectid1"));
											arr1.add(jsonobject1);
										}
									}
								}
							}
						} else {
							obj.put("isDepends",false);
						}
						
						obj.put("feedsEntryDependsOn",arr1);
						
						deps = ObjectHelper.getFeedsDependingOnEntry(objectid);
						JSONArray arr2 = new JSONArray();
						
						if (deps.size()!=0) {
							obj.put("isDepending",true);
							// Dependent entries are listed only for a logged-in caller, and only
							// those that the caller may edit and that depend on this entry
							// directly.
							if (login!=null) {
								for (Map<String, String> map : deps) {
									String entryid = map.get("objectid0");
									if (map.get("direct").equalsIgnoreCase("1")) {
										  if (com.ibm.mashuphub.security.AclManager.getInstance().canUserEditObject(entryid, login)) {
													JSONObject jsonobject = new JSONObject();
													jsonobject.put("dependency", map.get("title"));
													jsonobject.put("entryid", entryid);
													arr2.add(jsonobject);
												}
									}
								}
							}
						} else {
							obj.put("isDepending",false);
						}
						
						obj.put("feedsDependingOnEntry", arr2);	
					}
					
					// canEditDependents equals edit permission on this entry for the listed parent
					// types. For mashups it needs edit permission on every feed and mashup it
					// depends on, checked by isUsercanEditDependents; other types stay false.
					if (objectid != null && !"".equals(objectid)) {
						boolean canEditDependents = false;

						if ("feed".equals(inheritedType) || "restservice".equals(inheritedType) 
								|| "space".equals(inheritedType) || "page".equals(inheritedType) 
								|| "widget".equals(inheritedType) || "widgetTemplatePkg".equals(inheritedType))
							canEditDependents = canUserEdit;
						else if ("mashup".equals(objtype))
							canEditDependents = isUsercanEditDependents(objectid, login);
					
						obj.put("canEditDependents", canEditDependents);			
					}
						
					// Each parameter row is copied unchanged into a JSON object, and the external
					// URL is rebuilt with the parameters appended.
					if (parameters.size() > 0) {
						JSONArray params = new JSONArray();
						for (Map<String, String> parameter : parameters) {
							JSONObject jsonobject = new JSONObject();
							jsonobject.putAll(parameter);
							params.add(jsonobject);
						}
						
						obj.put("parameters", params);
						obj.put("externalURL", ObjectHelper.appendParamsToURL(obj.get("externalURL").toString(), parameters));
					}
					
					//Add Metadata to details for UI     
					ObjectmetaTable metadataTable = new ObjectmetaTable();
					// Metadata rows become name, label and value objects; displayable is true only
					// for the stored value Y.
					List <Map<String, String>> metadataList =  metadataTable.getAllMetadata(item.get("objectid"));
					JSONArray metaArray = new JSONArray();
					if  (metadataList != null) {
						for (Map<String, String> map: metadataList) {
							JSONObject metaObject = new JSONObject();
							String metaname = map.get("name");
							String metalabel = map.get("label");
							String metaval = map.get("value");
							String metadisplayable = map.get("displayable");
							metaObject.put("name", metaname);
							metaObject.put("label", metalabel);
							metaObject.put("value", metaval);
							metaObject.put("displayable", (metadisplayable != null && "Y".equals(metadisplayable)));  
							metaArray.add (metaObject);
						}
					}
					obj.put("metadata", metaArray);
					
					result.put("object", obj);
					
					// Logged-in callers get a user block with their rights; anonymous callers
					// instead get the login URL and whether the ANONYMOUS group may read or edit
					// the entry.
					if (login != null) {
						
						JSONObject user = new JSONObject();
						user.put("id", login);
						user.put("canRead", canUserRead);
						user.put("canEdit", canUserEdit);
						user.put("isOwner", login.equals(item.get("creatorid")));
						user.put("isBanned", usersTable.isBanned(row));
						
						// Admin status also counts when UserManager reports it from the request,
						// not only from the user row read earlier.
						boolean bAdmin = isAdmin || (UserManager.isAdmin(request));
						
						user.put("isAdmin", bAdmin);
						
						result.put("user", user);
					}
					else {
						result.put("loginURL", HttpHelper.getLoginURL(request));
						result.put("guestCanRead", com.ibm.mashuphub.security.AclManager.getInstance().canGroupReadObject("ANONYMOUS", objectid));
						result.put("guestCanEdit", com.ibm.mashuphub.security.AclManager.getInstance().canGroupEditObject("ANONYMOUS", objectid));
					}
					
					// categories
					JSONArray cats = new JSONArray();
					List<Map<String, String>> cats_map = new CategoryNamesTable().getCategoryNamesIDsByObject(objectid);
					for (Map<String, String> map : cats_map) {
						JSONObject tmp = new JSONObject();
						tmp.put("id", map.get("categoryid"));
						tmp.put("name", map.get("categoryname"));
						cats.add(tmp);
					}
					// categories and related are left out when empty, while rating, tags, comments
					// and pluginData are always present.
					if (cats.size()!=0)
						result.put("categories", cats);
					
					// associations
					JSONArray rels = new JSONArray();
					List<Map<String, String>> rels_map = new AssociationsTable().getRelationsByObject(objectid);
					for (Map<String, String> map : rels_map) {
						JSONObject tmp = new JSONObject();
						tmp.put("id", map.get("objectid"));
						tmp.put("name", map.get("title"));
						rels.add(tmp);
					}
					if (rels.size()!=0)
						result.put("related", rels);
					
					//Ratings
					JSONObject rating = new JSONObject();
					// The caller's own rating beside the stored rating total and voter count.
					rating.put("value", ObjectHelper.getUserRating(objectid, login));
					rating.put("totalValue", item.get("rating"));
					rating.put("totalCount", item.get("totalvoters"));
					result.put("rating", rating);
					
					//Tags
					List<Map<String, String>> tags = new TagsTable().getTagNamesForObjectWithOwner(objectid, false);
					// Tags are read once with their owners and then split into the caller's own
					// tags and all tag names.
					result.put("mytags",HubHelper.implodeTags(ObjectHelper.getObjectTagNamesByUser(tags, login)));
					result.put("tags", HubHelper.implodeTags(ObjectHelper.getObjectTagNames(tags)));
					
					// comments
					List<Map<String, String>> comments = new CommentsTable().getCommentsForObject(objectid);
					result.put("comments", HubHelper.createJSONResultForListOfMaps(-3, comments));
					
					JSONObject pluginDataObj = new JSONObject();
					// definitionUrl is only sent for pages and for widgets not of type widgetgen,
					// and only when it is non-empty.
					if(isWidgetNotWGP || isPage ) // build definitionUrl for UI rendering process
					{
						String definitionUrl = new PlugindataTable().getAttribute(objectid, pluginId, "definitionUrl"); 
						if (definitionUrl!=null && !"".equals(definitionUrl))
							pluginDataObj.put("definitionUrl", definitionUrl);
					}
					result.put("pluginData", pluginDataObj);
					
					List<ActionInfo> actions = ExtensionManager.getInstance().getActionExtensionsByPluginId(pluginId);
					if (actions.size()>0) {
						JSONArray pActions = new JSONArray();
						for (ActionInfo info : actions) {
							JSONObject actionInfos = new JSONObject();
							// Action ids lose their pluginid.<id>. prefix, so the client sees
							// short ids; e.g. pluginid.7.run becomes run for plugin 7.
							actionInfos.put("id", info.getId().replace("pluginid."+pluginId+".", ""));
							actionInfos.put("label", info.getLabel());
							actionInfos.put("description", info.getDescription());
							pActions.add(actionInfos);
						}
						
						result.put("pluginActions", pActions);
					}			

					response.getWriter().write(Util.prefixJSON(result));
					response.getWriter().flush();
				} else {
					response.getWriter().write(createErrorJSONResult(18, getNLSBundle(request.getLocale()).getString("error.read.required")));
					response.getWriter().flush();
				}
			} catch (IllegalArgumentException e) {
				// IllegalArgumentException, including number format errors from the revision
				// calls, yields code 10; any other exception yields code 0 with its message.
				log.error("Entry is null.", e);
				response.getWriter().write(createErrorJSONResult(10, e.getMessage()));
				response.getWriter().flush();
			} catch (Exception e)
			{
				log.error("Failed to prepare JSON for the details page.", e);
				response.getWriter().write(createErrorJSONResult(0, e.getMessage()));
				response.getWriter().flush();
			}
		} else if ("update".equals(rdata.getAction())) {
			// Runs one write handler chosen by the name parameter inside a single transaction,
			// which is committed when the handler returns and rolled back when it throws.
			if(!UserManager.ensureLogin(request, response, rdata))
				return;
			if(!UserManager.ensureAccess(request, response))
				return;		
			
			String editor = rdata.getParameter("name");
			if (isDebug) {
				log.debug("Update for editor: "+editor);
			}
			
			String rv = null;
			// login is null for anonymous callers; the read checks below pass that null on.
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			
			// access check for update actions
			if (editor != null && editor.startsWith("admin") && !UserManager.isAdmin()) {
				// Same admin-prefix rule as the editor branch, applied before any transaction is
				// opened.
				log.error("User "+UserManager.getUserLogin()+" does not have sufficient access to execute "+rdata.getAction()+"("+editor+") action");
				response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_ACCESS_DENIED, PluginController.getI18NBundle(request.getLocale()).getDisplayableMsg(ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E"))));
				response.getWriter().flush();
				return;
			}
			
			// Migration is dispatched before beginTransaction because adminmigratedb closes and
			// replaces the database connections itself.
			if ("adminmigratedb".equalsIgnoreCase(editor)) {
				rv = adminmigratedb(rdata); //runs outside a transaction
				response.getWriter().write(rv);
				response.getWriter().flush();
				return;
			}

			try {					
				DBHelper.beginTransaction();

				// Names are compared without regard to case here, except the last three, which
				// need an exact match.
				if ("categories".equalsIgnoreCase(editor)) {
					rv = categoriesUpdate(request, rdata);
				} else if ("documentation".equalsIgnoreCase(editor)) {
					rv = documentationUpdate(request, response, rdata);
				} else if ("related".equalsIgnoreCase(editor)) {
					rv = relatedUpdate(request, response, rdata);
				} else if ("stuff".equalsIgnoreCase(editor)) {
					rv = stuffUpdate(request, response, rdata);
				} else if ("favorites".equalsIgnoreCase(editor)) {
					rv = addFavorites(request, response, rdata);
				} else if ("comment".equalsIgnoreCase(editor)) {
					// Comments, tags, ratings and metadata only need read permission; without it
					// the transaction is rolled back and nothing is written, so the client gets an
					// empty body.
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = commentUpdate(rdata, login);
				} else if ("tags".equalsIgnoreCase(editor)) {
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = tagsUpdate(rdata, login);
				} else if ("rating".equalsIgnoreCase(editor)) {
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = ratingUpdate(rdata, login);
				} else if ("metadata".equalsIgnoreCase(editor)) {
					if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(rdata.getEntryID(), login)) {
						DBHelper.rollbackTransaction();
						return;
					}
					rv = metadataUpdate(rdata, login);
				} else if ("report".equalsIgnoreCase(editor)) {
					rv = reportUpdate(rdata);
					
				} else if ("trackingedittype".equalsIgnoreCase(editor)) {
					// trackingedittype has no admin prefix, so the admin-prefix rule above does
					// not apply and the admin check is made here.
					if (!UserManager.isAdmin())
						rv = HubHelper.createJSONResult(HubConstants.ERROR_ACCESS_DENIED, PluginController.getI18NBundle(request.getLocale()).getDisplayableMsg(ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_INVALID_PERMISSION, "E")));
					else
						rv = admintrackingtypeUpdate(rdata);
				} else if ("admintrackingglobal".equalsIgnoreCase(editor)) {
					rv = admintrackingglobalUpdate(rdata);
				} else if ("admineditpolicystatus".equalsIgnoreCase(editor)) {
					rv = editPolicyStatus(rdata);
				} else if ("adminconfig".equalsIgnoreCase(editor)) {
					rv = configUpdate(rdata);
				} else if ("adminpermissions".equalsIgnoreCase(editor)) {
					rv = permissionsUpdate(rdata);
				} else if ("adminaddannotators".equalsIgnoreCase(editor)) {	
					rv = addAnnotators(rdata);
					// The annotator upload answer is wrapped in a textarea and sent as HTML; the
					// catch blocks repeat this so that errors reach the client in the same form.
					rv = "<textarea>" + rv + "</textarea>";
					response.setHeader("Content-Type", "text/html");
				} else if ("admintables".equalsIgnoreCase(editor)) {
					rv = reinitializeTables(rdata);
				} else if ("adminobjects".equalsIgnoreCase(editor)) {
					rv = objectsUpdate(rdata);
				} else if ("adminmanagePlugins".equalsIgnoreCase(editor)) {
					rv = managePluginsUpdate(rdata);
				} else if ("adminobjectsdependency".equalsIgnoreCase(editor)) {
					rv = objectsDependencyUpdate(rdata);
				} else if ("admincategory".equalsIgnoreCase(editor)) {
					rv = categoryUpdate(rdata);
				} else if ("adminusers".equalsIgnoreCase(editor)) {
					rv = usersUpdate(rdata);
				} else if ("adminreports".equalsIgnoreCase(editor)) {
					rv = reportsUpdate(rdata);
				} else if ("admintrackingobject".equalsIgnoreCase(editor)) {
					rv = admintrackingobjectUpdate(rdata);
				} else if ("admintdi".equalsIgnoreCase(editor)) {
					rv = admintdiUpdate(rdata);
				} else if ("adminproxy".equalsIgnoreCase(editor)) {
					rv = proxyUpdate(rdata);
				} else if ("admintrackingcleardata".equalsIgnoreCase(editor)) {
					rv = clearTrackedDataUpdate(rdata);
				} else if ("admintrackingautomaintenance".equals(editor)) {
					rv = autoClearTrackedDataUpdate(rdata);
				} else if ("adminaddjdbcdriver".equals(editor)) {
					rv = adminAddJdbcDriver(rdata, response);
				} else if ("adminmanageudfpkg".equals(editor)) {
					rv = manageUdfPackages(rdata, response);
				} else if ("adminmanagepluginpkg".equals(editor)) {
					rv = managePluginPackages(rdata, response);
				} else {
					// An unknown name yields ERROR_BAD_UPDATE; the empty transaction is still
					// committed.
					rv = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE);
				}

				// Only a thrown exception triggers rollback; an error result that a handler
				// returns normally is committed like a success.
				DBHelper.endTransaction();

			} catch (HubException ex) {

				log.error(ex);

				DBHelper.rollbackTransaction();
				
				// The message id and the localized exception text form the error result sent to
				// the client.
				rv = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_BAD_UPDATE,"E")+": "+ex.getLocalizedMessage()); 

				if ("adminaddannotators".equalsIgnoreCase(editor)) {	
					rv = "<textarea>" + rv + "</textarea>";
					response.setHeader("Content-Type", "text/html");
				}


			} catch (Throwable t) {

				log.error("An error occured", t);

				DBHelper.rollbackTransaction();
				
				rv = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_BAD_UPDATE,"E")+": "+t.getLocalizedMessage()); 

				if ("adminaddannotators".equalsIgnoreCase(editor)) {	
					rv = "<textarea>" + rv + "</textarea>";
					response.setHeader("Content-Type", "text/html");
				}

			}

			response.getWriter().write(rv);
			response.getWriter().flush();
			
		} else if ("pushentry".equals(rdata.getAction())) {
			// Exports one entry and pushes it to another hub using server_url, user_id and
			// password from the form. The code stays -3 unless the remote answer sets it to -5.
			if(!UserManager.ensureLogin(request, response, rdata))
				return;
			
			String entryid = rdata.getParameter("entryid");
			String url = null;
			String username  = null;
			String password  = null;
			String entryXml = null;
			
			//get form data
			Map<String, String> pageData = rdata.getParameters();
			// All three remote settings come from the parameter map and stay null when the form
			// sent nothing.
			if (pageData!=null && pageData.size()>0) {
				url = pageData.get("server_url");
				username = pageData.get("user_id");
				password = pageData.get("password");				
			}
			
			String importResult = null;
			int statusCode = -3;
			try {
				//Export the catalog entry
				if (entryid!=null && !"".equals(entryid)) {
					// ExportHelper receives the whole form data, not only the entry id.
					ExportHelper exportHelper = new ExportHelper(pageData);
					entryXml = exportHelper.exportCatalogEntry(entryid);
					if (isDebug) {
						log.debug("exported xml for entry ::"+entryid+" ::: = "+entryXml);
					}
				}

				// An empty export gets the export failure message; the push below is skipped
				// because entryXml is empty.
				if (entryXml == null || entryXml.equals("")){
					if (isDebug) {
						log.debug("Error in exporting the catalog entry :: " +entryid);
					}
					importResult = ImportExportUtil.getNLSString("CDHUB1606E.catalogFederation.export.object.failure", entryid);
				}
			} catch(Exception ex) {
				if (isDebug) {
					log.debug("Error in exporting the catalog entry :: " +entryid);
				}
				importResult = ImportExportUtil.getNLSString("CDHUB1606E.catalogFederation.export.object.failure", entryid);
			}
			
			try {
				// Each value is trimmed before the remote login, so spaces typed around them are
				// ignored.
				if(url != null && username != null && password != null && entryXml != null && !entryXml.equals("")){
					RemoteHubConnectionHelper conHelper = new RemoteHubConnectionHelper();
					String tempResult = conHelper.loginMashupHub(url.trim(), username.trim(), password.trim(), entryXml.trim());
					
					if (tempResult!=null && !"".equals(tempResult)) {
						// The remote answer is read as status#message: e.g. 1#done sets code -5
						// and result done, and 0#fail keeps -3 with result fail. A # at position 0
						// or at the end, or no #, leaves both unchanged.
						int p = tempResult.indexOf("#");
						if (p>0 && p<tempResult.length()-1) {
							if (tempResult.substring(0,p).equals("1"))
								statusCode = -5;
							
							importResult = tempResult.substring(p+1);
						}
					}	
				}
							
			} catch (Exception ex) {
				if (isDebug) {
					log.debug("Error in importing the catalog entry :: " +entryid);
				}
				importResult = ImportExportUtil.getNLSString("CDHUB1607E.catalogFederation.import.object.failure.objectid", entryid);
		    }
						
			JSONObject object = new JSONObject();
			object.put("id", entryid);
			object.put("code", statusCode);
			object.put("result", importResult);			
							
			//send response back to client
			response.getWriter().write(object.toString());
			response.getWriter().flush();	
		} else if ("doc".equals(rdata.getAction())) {
			request.getRequestDispatcher("/client/doc/userhelp/help.html").forward(request, response);
			
		} else if ("searchusers".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			// The searchusers and searchgroups actions both call searchUsers, which decides by the
			// user or group parameter rather than by the action.
			response.getWriter().write(searchUsers(rdata,umanager));
			response.getWriter().flush();
					
		} else if ("searchgroups".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(searchUsers(rdata,umanager));
			response.getWriter().flush();
						
		} else if ("currentuser".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(currentUser(request));
			response.getWriter().flush();
		
		} else if ("paletteurl".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(paletteUrl(request));
			response.getWriter().flush();
			
		} else if ("pingSession".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(pingSession(request));
			response.getWriter().flush();
			
		} else if ("searchtypes".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(searchTypes(rdata));
			response.getWriter().flush();
		
		} else if ("loginURL".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(loginUrl(request));
			response.getWriter().flush();

		} else if ("acl".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(getACLForEntry(rdata));
			response.getWriter().flush();
			
		} else if ("adminlist".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(getAdmins());
			response.getWriter().flush();
			
		} else if ("i18n".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/html");
			// The bundled TMX message file is converted to JSON for the request locale and sent as
			// HTML.
			response.getWriter().write(TMX2JSON.convertTMXResource2JSON("/com/ibm/mashuphub/tmx/en_US.tmx", rdata.getLocale()).toString());
			response.getWriter().flush();
				
		} else if ("tags".equals(rdata.getAction())) {
			response.getWriter().write(Util.prefixJSON(tags(rdata)));
			response.getWriter().flush();
			
		} else if ("revisions".equals(rdata.getAction())) {
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			
			String objectid = rdata.getEntryID();
			
			// The revision list needs edit rights on the entry, not only read rights.
			boolean canEdit = com.ibm.mashuphub.security.AclManager.getInstance().canUserEditObject(objectid, login);
			if (!canEdit) {
				response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_ACCESS_DENIED, getNLSBundle(request.getLocale()).getString("error.edit.required")));
				response.getWriter().flush();
				return;
			}			
			
			JSONObject result = new JSONObject();
			result.put("code", HubConstants.JSON_CONTENT);
		
			JSONObject obj = new JSONObject();
			RevisionsTable rt = new RevisionsTable();
			obj.put("revisions", rt.getRevisionsAsJSON(objectid));
			result.put("object", obj);
							
			response.getWriter().write(Util.prefixJSON(result));
			response.getWriter().flush();	
						
		} else if ("categories".equals(rdata.getAction())) {
			response.getWriter().write(Util.prefixJSON(categories()));
			response.getWriter().flush();
			
		} else if ("categorieslist".equals(rdata.getAction())) {
			String objectid = rdata.getEntryID();
			// A negative from sets count to -1, so the loop below returns no rows; e.g. from=-1
			// gives count -1 and the loop test i < -2 fails at once.
			int offset = Integer.parseInt(rdata.getParameter("from", "0"));
			int count = (offset >= 0)? Integer.parseInt(rdata.getParameter("count", "10")) : -1;
			
			CategoryNamesTable table = new CategoryNamesTable();
			JSONObject result = new JSONObject();
			JSONArray arr = new JSONArray();
			JSONObject tmp = null;
			List<Map<String, String>> rows = null;
						
			try {
				result.put("code", HubConstants.JSON_CONTENT);
				result.put("rows", arr);
				
				PagedResultSet cats = null;
					 
				// With an entry id, every category is returned along with whether it is attached
				// to that entry; without one, all names and ids are returned.
				if (objectid!=null) {
					rows = table.getCategoryNamesSelected(objectid);
				}else
					rows = table.getAllNamesIDs();
				
				//sort
				Collections.sort(rows,new Comparator<Map<String, String>>(){
					   @Override    
					   public int compare(Map<String, String> obj1, Map<String, String> obj2) {    

						   String name1 = obj1.get("categoryname");
						   String name2 = obj2.get("categoryname");
						   
						   return name1.compareTo(name2);
					   }    
					});
				
				// rows were sorted ascending by name above; they are reversed unless sortOrder is
				// exactly asc.
				boolean asc = rdata.getParameter("sortOrder")!= null && rdata.getParameter("sortOrder").equals("asc");
				
				if (!asc)
					Collections.reverse(rows);
				
				int j=0;
				// At most 10 rows are returned per call whatever count says, since j stops the
				// loop; e.g. from=0 and count=25 with 30 rows returns rows 0 to 9 while total
				// stays 30.
				for (int i=offset; i<offset+count && i<rows.size() && j<10; i++,j++) {
					Map<String, String> row = rows.get(i);
					tmp = new JSONObject();
					tmp.put("id", row.get("categoryid"));
					tmp.put("name", row.get("categoryname"));
					
					// isChecked is true when the row's objectid column is set for the entry.
					if (objectid!=null)
						tmp.put("isChecked",row.get("objectid")!=null);

					arr.add(tmp);
				}
				
				result.put("total", rows.size());
			} catch (Exception e) {
				// After renderError the partial result is still written below.
				log.error("Failed to prepare JSON object with categories.", e);
				HubHelper.renderError(request, response, 0, "Failed to prepare JSON object with categories.");
			}
			
			response.getWriter().write(Util.prefixJSON(result.serialize()));
			response.getWriter().flush();		
								
		} else if ("associationslist".equals(rdata.getAction())) {
			String objectid = rdata.getEntryID();
			int offset = Integer.parseInt(rdata.getParameter("from", "0"));
			// Same paging rule as categorieslist: a negative from makes count -1, which the table
			// call receives unchanged.
			int count = (offset >= 0)? Integer.parseInt(rdata.getParameter("count", "10")) : -1;
			if (objectid!=null) {
				AssociationsTable table = new AssociationsTable();
				JSONObject result = new JSONObject();
				JSONArray arr = new JSONArray();
				JSONObject tmp = null;
							
				try {
					result.put("code", HubConstants.JSON_CONTENT);
					result.put("rows", arr);
					
					// The table pages the associations itself; total is its total count, not the
					// number of rows written.
					PagedResultSet asns = table.getRelationsByObjectSelected(objectid, offset, count);		
					
					String tmp_id = null;
					for (Map<String, String> map : asns.getRows()) {
						tmp_id = map.get("objectid");
						
						// The entry itself is skipped if it appears among its own associations.
						if (!objectid.equals(tmp_id)) {
							tmp = new JSONObject();
							tmp.put("id", tmp_id);
							tmp.put("name", map.get("title"));
							
							if (objectid!=null) {
							  tmp.put("isChecked",map.get("objectid1")!=null);
							}
							 
							arr.add(tmp);
						}
					}
					result.put("total", asns.getTotal());
					 
				} catch (Exception e) {
					log.error("Failed to prepare JSON object with categories.", e);
					HubHelper.renderError(request, response, 0, "Failed to prepare JSON object with categories.");
				}
				response.getWriter().write(Util.prefixJSON(result));
				response.getWriter().flush();
				
			}else {
				log.error("Bad entry id.");
				HubHelper.renderError(request, response, 10, "Bad entry id.");
			}
						
		} else if ("associationsidslist".equals(rdata.getAction())) {
			String objectid = rdata.getEntryID();
			if (objectid!=null) {
				AssociationsTable table = new AssociationsTable();
				JSONObject result = new JSONObject();
				JSONArray arr = new JSONArray();
							
				try {
					result.put("code", HubConstants.JSON_CONTENT);
					result.put("ids", arr);
					
					// Returns only the associated ids from objectid1, without paging or titles.
					List<Map<String, String>> asns = table.getRelationsIdsByObjectSelected(objectid);		
					
					for (Map<String, String> map : asns) {
						arr.add(map.get("objectid1"));
					}
				} catch (Exception e) {
					log.error("Failed to prepare JSON object with categories.", e);
					HubHelper.renderError(request, response, 0, "Failed to prepare JSON object with categories.");
				}
				response.getWriter().write(result.toString());
				response.getWriter().flush();			
			}else {
				log.error("Bad entry id.");
				HubHelper.renderError(request, response, 10, "Bad entry id.");
			}
			
		} else if ("pluginidbyname".equals(rdata.getAction())) {
			response.setHeader("Content-Type", "text/plain");
			response.getWriter().write(pluginIdByName(rdata));
			response.getWriter().flush();
			
		} else if ("comments".equals(rdata.getAction())) {
			String id = rdata.getParameter("entryid");
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			// Comments and ratings need read permission on the entry; without it the answer is
			// access denied.
			if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(id, login)) {
				response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_ACCESS_DENIED, getNLSBundle(request.getLocale()).getString("error.read.required")));
				response.getWriter().flush();
				return;
			}
			CommentsTable ctable = new CommentsTable();
			List<Map<String, String>> comments = ctable.getCommentsForObject(id);
			String result = HubHelper.createJSONResultForListOfMaps(-3, comments);
			
			response.getWriter().write(Util.prefixJSON(result));
			response.getWriter().flush();
						
		} else if ("ratings".equals(rdata.getAction())) { 
			String id = rdata.getParameter("entryid");
			String login = UserManager.getUserLogin();
			if (!UserManager.isAuthenticated()) {
				login = null;
			}
			if (!com.ibm.mashuphub.security.AclManager.getInstance().canUserReadObject(id, login)) {
				response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_ACCESS_DENIED, getNLSBundle(request.getLocale()).getString("error.read.required")));
				response.getWriter().flush();
				return;
			}
			
			// Average and count are computed by ObjectHelper from stored ratings.
			JSONObject rv = new JSONObject();
			rv.put("value", ObjectHelper.getObjectRatingAverage(id));
			rv.put("count", ObjectHelper.getObjectRatingCount(id));

			String result = HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, rv);
			response.getWriter().write(Util.prefixJSON(result));
			response.getWriter().flush();

		} else if ("uiinit".equals(rdata.getAction())) {
			// When the database is down, only the redirect to the error page and the current user
			// are sent, so no database-backed helper is called.
			if (DBHelper.isDBDown()) {
				JSONObject uiinit = new JSONObject();
				uiinit.put("isDbDown", "true");
				uiinit.put("redirectTo", Util.getBaseURL(request) + "/setup/dberror.html");
				uiinit.put("currentUser", JSONObject.parse(currentUser(request)));
				response.setHeader("Content-Type", "text/plain");
				response.getWriter().write(Util.prefixJSON(uiinit));
				response.getWriter().flush();

			} else {

				// Gathers everything the client needs at start-up in one answer by calling the
				// same helpers as the single actions and parsing their JSON text back into
				// objects.
				JSONObject uiinit = new JSONObject();
				uiinit.put("isDbDown", "false");
				uiinit.put("currentUser", JSONObject.parse(currentUser(request)));
				uiinit.put("paletteUrl", JSONObject.parse(paletteUrl(request)));
				uiinit.put("mashupBuilderURL", ConfigFileHelper.getMashupBuilderURL());
				uiinit.put("searchTypes", JSONObject.parse(searchTypes(rdata)));
				uiinit.put("loginUrl", JSONObject.parse(loginUrl(request)));
				uiinit.put("tags", JSONObject.parse(tags(rdata)));
				uiinit.put("categories", JSONObject.parse(categories()));
				uiinit.put("home", JSONObject.parse(home()));
				// systemTEnabled is only added when true, so the client must treat a missing key
				// as false.
				if (ConfigFileHelper.isSystemTEnabled())
					uiinit.put("systemTEnabled", Boolean.toString(ConfigFileHelper.isSystemTEnabled()));
				uiinit.put("addiWidgetEntryToHubEnabled", Boolean.toString(ConfigFileHelper.isAddiWidgetEntryToHubEnabled()));
				uiinit.put("com.ibm.mashups.builder.contentShelf.mode", ConfigFileHelper.getContentShelfMode());
				uiinit.put("addto.display.mode", ConfigFileHelper.getAddToDisplayMode());
				uiinit.put("ajaxTimeout", ConfigFileHelper.getAjaxTimeout());
				uiinit.put("uploadTimeout", ConfigFileHelper.getUploadTimeout());
				uiinit.put("urlConnectionTimeout", ConfigFileHelper.getUrlConnectionTimeout());
				uiinit.put("isDbMigrated", DataSrcFactory.isMigrated());	
				uiinit.put("serverPlatform", System.getProperty("os.name"));	
				uiinit.put("servername", PlatformObjects.getServerName());	
				uiinit.put("serverport", PlatformObjects.getServerPort());
				uiinit.put("httpPort", ConfigFileHelper.getHttpPort());
				uiinit.put("sslPort", ConfigFileHelper.getSslPort());
				response.setHeader("Content-Type", "text/plain");
				response.getWriter().write(Util.prefixJSON(uiinit));
				response.getWriter().flush();
			}
		} else {
			log.error("Unknown action name: "+rdata.getAction());
		}
	}
	




	
	
	/**
	 * Replaces all metadata of an entry with the JSON array in the metadata parameter. Every name
	 * and label is trimmed and must be non-empty, and names must be unique, before anything is
	 * written. The delete and inserts then run in their own transaction, and any failure rolls
	 * back and returns code 12.
	 */
	private String metadataUpdate(RequestData rdata, String login) {
		
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String entryId = rdata.getParameter("entryid");
		String metaList = rdata.getParameter("metadata");
		if (isDebug) log.debug("metadataUpdate: json="+metaList);
		
		// The plugin id is taken from the entry and stored with every metadata row.
		String pluginId = PluginHelper.getPluginIdByObjectId(entryId);
		
		JSONArray arr = new JSONArray();
		try {
			// A malformed or non-array value returns code 12 with the parser's message.
			arr = JSONArray.parse(metaList);
		}
		catch (Exception ex) {
			log.error("metadataUpdate parse error",ex);
			return HubHelper.createJSONResult(
					12,
					ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_UPDATE,"E")+": "+i18n.getString("updated.metadata.failure")+" "+ex.getLocalizedMessage());
		}
		
		// verify that name and label is set
		Set<String> metadataNameSet = new HashSet<String>();
		
		for(int i=0; i<arr.size(); i++) {
			JSONObject obj = (JSONObject) arr.get(i);
			String name = (String)obj.get("name");
			
			if(name == null) {
				log.error("name cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_EMPTY_NAME,"E")+": "+i18n.getString("updated.metadata.error.name.empty"));
			}
			
			// Names are trimmed before the uniqueness check, so " a" and "a " count as duplicates.
			name = name.trim();

			if(name.equals("")) {
				log.error("name cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_EMPTY_NAME,"E")+": "+i18n.getString("updated.metadata.error.name.empty"));
			}
			// The trimmed values are written back into the parsed objects, which the insert loop
			// below reads.
			obj.put("name",name);
			
			// HashSet.add returns false for a name already seen, which ends validation with a
			// duplicate-name error naming it.
			boolean isSet = metadataNameSet.add(name);
			if(!isSet) {
				
				String msg = i18n.getString("updated.metadata.error.name.dup");
				msg = msg.replace("{0}", name);
						              
				log.error("name " + name + " needs to be unique");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_DUP,"E")+": " +msg);
			}
			
			
			String label = (String)obj.get("label");
			
			if(label == null) {
				log.error("label cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_EMPTY_LABEL,"E")+": "+i18n.getString("updated.metadata.error.label.empty"));
			}
			
			label = label.trim();

			if(label.equals("")) {
				log.error("label cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_EMPTY_LABEL,"E")+": "+i18n.getString("updated.metadata.error.label.empty"));
			}
			obj.put("label",label);
		}
		
		try {
			
			// Begun while doGet's update transaction is already open; each failure path rolls back
			// here and returns an error string instead of throwing.
			DBHelper.beginTransaction();
			
			ObjectmetaTable omt = new ObjectmetaTable();
			try {
				// All existing rows are removed first, so an empty array clears the entry's
				// metadata.
				omt.deleteAllForObject(entryId);
			} catch (HubException ex) {
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_UPDATE,"E")+": "+i18n.getString("updated.metadata.failure")+" "+ex.getLocalizedMessage());
			}
			
			for(int i=0; i<arr.size(); i++) {
				JSONObject obj = (JSONObject) arr.get(i);
				String name = (String)obj.get("name");
				String label = (String)obj.get("label");
				String value = (String)obj.get("value");
				String sAdminMeta = (String)obj.get("adminmeta");
	
				// adminmeta can only narrow the admin flag: non-admins never write admin metadata,
				// and for admins a missing adminmeta means admin metadata while any value other
				// than Y means ordinary metadata.
				boolean isAdminMetaFromUser = UserManager.isAdmin() || UserManager.isAdmin(rdata.getRequest());
				boolean isAdminMeta = false;
				if (sAdminMeta==null) {
					isAdminMeta = isAdminMetaFromUser;
				}
				else {
					isAdminMeta = isAdminMetaFromUser && sAdminMeta.equalsIgnoreCase("Y");
				}
				
				try {
					omt.setMetadata(entryId, pluginId, login, name, label, value, isAdminMeta);
				} catch (HubException ex) {
					DBHelper.rollbackTransaction();
					return HubHelper.createJSONResult(
							12,
							ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_UPDATE,"E")+": "+i18n.getString("updated.metadata.failure")+" "+ex.getLocalizedMessage());
				}
			}
			
			DBHelper.endTransaction();
			
		} catch (Throwable t) {
			// Any other throwable, such as a cast error on a non-string field, also rolls back and
			// returns code 12.
			log.error("An unknown error occured during metadata update",t);
			DBHelper.rollbackTransaction();
			return HubHelper.createJSONResult(
					12,
					ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_METADATA_UPDATE,"E")+": "+i18n.getString("updated.metadata.failure"));
					
		}
		
		// Update the object timestamp
		try {
			// The timestamp update runs after the commit; a failure is only logged and the success
			// message is still returned.
			if (entryId!=null) {
				ObjectTable ot = new ObjectTable();
				ot.updateTimestamp(entryId);
			}
		}
		catch(Exception ex) {
			log.error("Error updating timestamp for objectmeta update",ex);
		}

		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("updated.metadata.success"));
	}
	
	private Object configEditor(HttpServletRequest request, RequestData rdata) {
		// Returns the current settings for the admin config form; timeouts are stored in
		// milliseconds and sent in seconds, e.g. 30000 becomes 30.
		JSONObject result = new JSONObject();
		String hostname = "";
		String path = "";
		try {
			// If the base URL cannot be parsed, the host defaults to localhost.
			URL url = new URL(ConfigFileHelper.getBaseURL());
			hostname = url.getHost();
			path = url.getPath();
		}
		catch(Exception ex) {
			hostname = "localhost";
		}
		result.put("code",HubConstants.JSON_CONTENT);
		result.put("httpPort", ConfigFileHelper.getHttpPort());
		result.put("sslPort", ConfigFileHelper.getSslPort());
		result.put("hostName", hostname);
		result.put("ajaxTimeout", ConfigFileHelper.getAjaxTimeout()/1000);
		result.put("uploadTimeout", ConfigFileHelper.getUploadTimeout()/1000);
		result.put("urlConnectionTimeout", ConfigFileHelper.getUrlConnectionTimeout()/1000);
		result.put("maxRevisions", ConfigFileHelper.getMaxRevisions());
		result.put("mashupBuilderUrl", ConfigFileHelper.getMashupBuilderURL());
		result.put("fcmMbeanConfigPort", ConfigFileHelper.getFcmMBeanPort());
		result.put("fcmMbeanRuntimePort", ConfigFileHelper.getFCMMBeanRuntimePort());
		result.put("enableRepublishRole", Util.isRepublishRoleEnabled());
		return result;
	}
	

	
	/**
	 * Check if the port is available or not: a port counts as free when
	 * connecting to it fails with an I/O error.
	 */
	public static boolean isPortFree(String host, int port) {
		
		// Any non-I/O failure, such as an invalid argument, counts as not free; a successful
		// connect means something listens, so that is not free either. The socket is closed on
		// every path; e.g. isPortFree("localhost", 8080) is false while a server accepts on 8080.
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port));
		}
		catch(IOException io) {
			return true;
		}
		catch(Throwable t) {
			return false;
		}
		finally {
			try {
				socket.close();
			}
			catch(IOException io) {}
		}
		return false;
	}



	/**
	 * Validates the admin config form against the current values, writes the changed ones into
	 * ConfigFileHelper under a class lock and syncs the file, then updates feed URLs, removes the
	 * generated feed resource and stores the republish role setting. A blank parameter keeps its
	 * current value, except mashupBuilderUrl, which is cleared. Validation errors return
	 * ERROR_BAD_UPDATE before any setting is changed.
	 */
	private String configUpdate(RequestData rdata) throws HubException {
		Messages i18n = getNLSBundle(rdata.getLocale());
		int httpPort = ConfigFileHelper.getHttpPort();
		int sslPort = ConfigFileHelper.getSslPort();
		String hostname = ConfigFileHelper.getHostFromUrl(ConfigFileHelper.getBaseURL());
		int ajaxTimeout = ConfigFileHelper.getAjaxTimeout();
		ConfigFileHelper.getMaxRevisions();
		int uploadTimeout = ConfigFileHelper.getUploadTimeout();
		int urlConnectionTimeout = ConfigFileHelper.getUrlConnectionTimeout();
		int FCMMBeanConfigPort = ConfigFileHelper.getFcmMBeanPort();
		int FCMMBeanRuntimePort = ConfigFileHelper.getFCMMBeanRuntimePort();
		String lotusMum = ConfigFileHelper.getMashupBuilderURL();
		// The FCM runtime is looked for three directories above the working dir. Without it the
		// FCM port parameters are not parsed or saved, though the conflict check below still
		// applies.
		File fcmDirSDK = new File(ConfigFileHelper.getWorkingDir() + ".." + File.separator + ".." + File.separator + ".." + File.separator + "FCM" + File.separator + "runtime");
		boolean fcmExists = fcmDirSDK.exists();// check FCM is exist under
												// AppServer
		Set<String> oldServerNames = ConfigFileHelper.getServerNames();
		String oldBaseURL = ConfigFileHelper.getBaseURL();
		boolean baseUrlUpdate = false;
		boolean republishRoleUpdate = false;

		// get and validate hostname
		String hostnameParam = rdata.getParameter("hostName");
		// A different host name marks the base URL for rebuilding.
		if (hostnameParam != null && !hostnameParam.trim().equals("")) {
			if (!hostnameParam.trim().equals(hostname)) {
				// update host name
				hostname = hostnameParam.trim();
				baseUrlUpdate = true;
			}
		}

		// get and validate http port
		String httpPortParam = rdata.getParameter("httpPort");
		if (httpPortParam != null && !httpPortParam.trim().equals("")) {
			// get and validate http port
			try {
				int port;
				port = Integer.parseInt(httpPortParam);
				// Port 0 is refused; a port equal to the current one leaves baseUrlUpdate
				// unchanged.
				if (port == 0) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
				if (port != ConfigFileHelper.getHttpPort()) {
					baseUrlUpdate = true;
					httpPort = port;
				}
			} catch (NumberFormatException e) {
				log.error("Invalid HTTP port specified: ", e);
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		// get and validate ssl port
		String sslPortParam = rdata.getParameter("sslPort");
		if (sslPortParam != null && !sslPortParam.trim().equals("")) {
			// get and validate ssl port
			try {
				int port;
				port = Integer.parseInt(sslPortParam);
				// The SSL port follows the same rules as the HTTP port and is the one built into
				// the new base URL.
				if (port == 0) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
				if (port != ConfigFileHelper.getSslPort()) {
					baseUrlUpdate = true;
					sslPort = port;
				}
			} catch (NumberFormatException e) {
				log.error("Invalid SSL port specified: ", e);
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		// Base URL MUST start with https.
		String baseURL = "https://" + hostname + ":" + sslPort + "/mashuphub/client";

		// get and validate ajax timeout
		String ajaxTimeoutParam = rdata.getParameter("ajaxTimeout");
		// Seconds from the form become milliseconds, e.g. 30 becomes 30000, and zero or negative
		// is refused. The multiplication is done in int, so values above 2147483 seconds overflow.
		if (ajaxTimeoutParam != null && !"".equals(ajaxTimeoutParam.trim())) {
			try {
				ajaxTimeout = Integer.parseInt(ajaxTimeoutParam);
				// Milliseconds
				ajaxTimeout = ajaxTimeout * 1000;
				if (ajaxTimeout <= 0) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_INVALID_TIMEOUT, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid ajax timeout specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_INVALID_TIMEOUT, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
			}
		}

		// get and validate upload timeout
		String uploadTimeoutParam = rdata.getParameter("uploadTimeout");
		// Same rules as the ajax timeout: seconds become milliseconds and the result must be
		// positive.
		if (uploadTimeoutParam != null && !"".equals(uploadTimeoutParam.trim())) {
			try {
				uploadTimeout = Integer.parseInt(uploadTimeoutParam);
				// Milliseconds
				uploadTimeout = uploadTimeout * 1000;
				if (uploadTimeout <= 0) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_INVALID_TIMEOUT, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid upload timeout specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_INVALID_TIMEOUT, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
			}
		}

		// get and validate max number of revisions
		String maxRevsParam = rdata.getParameter("maxRevisions");
		// When maxRevisions is missing or blank this keeps the current setting.
		int newMaxRevs = ConfigFileHelper.getMaxRevisions();
		// The new maximum must be at least 1 and not below the largest revision count any object
		// already has; e.g. if some object has 7 revisions, 5 is refused with that object's id and
		// 7 in the message.
		if (maxRevsParam != null && !"".equals(maxRevsParam.trim())) {
			try {
				newMaxRevs = Integer.parseInt(maxRevsParam);
				RevisionsTable revTable = new RevisionsTable();

				if (newMaxRevs < 1) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_INVALID_MIN_REV, "E") + ": " + i18n.getString("updated.admin.config.error.minimum.revisions"));
				}

				int maxRevCount = revTable.getMaxRevCount();

				if (newMaxRevs < maxRevCount) {
					String err = i18n.getString("updated.admin.config.error.maximum.revisions.toolow");
					err = err.replace("{0}", String.valueOf(revTable.getObjectIdWithMaxRev()));
					err = err.replace("{1}", String.valueOf(maxRevCount));
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_TOO_LOW_REV, "E") + ": " + err);
				}
			} catch (NumberFormatException e) {
				log.error("Invalid maximum revisions specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_INVALID_MAX_REV, "E") + ": " + i18n.getString("updated.admin.config.error.maximum.revisions"));
			}
		}

		// get and validate URL connections timeout
		String urlConnectionTimeoutParam = rdata.getParameter("urlConnectionTimeout");
		// Unlike the other two timeouts, 0 is accepted here; only negative values are refused.
		if (urlConnectionTimeoutParam != null && !"".equals(urlConnectionTimeoutParam.trim())) {
			try {
				urlConnectionTimeout = Integer.parseInt(urlConnectionTimeoutParam);
				// Milliseconds
				urlConnectionTimeout = urlConnectionTimeout * 1000;
				if (urlConnectionTimeout < 0) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_NEGATIVE_TIMEOUT, "E") + ": " + i18n.getString("updated.admin.config.error.positive.timeout"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid URL connection timeout specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_NEGATIVE_TIMEOUT, "E") + ": " + i18n.getString("updated.admin.config.error.positive.timeout"));
			}
		}

		// Get lotusmum setting
		String lotusMumParam = rdata.getParameter("mashupBuilderUrl");
		if (lotusMumParam != null && !"".equals(lotusMumParam.trim())) {
			lotusMum = lotusMumParam.trim();
		} else {
			// clear the setting when no URL is given
			lotusMum = "";
		}

		// FCM MBean config port must not conflict with MBean runtime port
		String fcmMBeanConfigPortParam = rdata.getParameter("fcmMbeanConfigPort");
		String fcmMBeanRuntimePortParam = rdata.getParameter("fcmMbeanRuntimePort");

		// When both FCM port parameters are sent they must differ and neither may be blank; e.g.
		// 9000 and 9000 is refused.
		if (fcmMBeanConfigPortParam != null && fcmMBeanRuntimePortParam != null && (fcmMBeanConfigPortParam.equals(fcmMBeanRuntimePortParam) || fcmMBeanConfigPortParam.trim().equals("") || fcmMBeanRuntimePortParam.trim().equals(""))) {
			// there are port conflicts between config port and runtime port in MBean
			log.error("Invalid FCM config port specified, ports can't be empty or same");
			return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
		}

		// get and validate FCM MBean config port
		if (fcmExists && fcmMBeanConfigPortParam != null && !"".equals(fcmMBeanConfigPortParam.trim())) {
			try {
				// Each FCM port is parsed only when the runtime exists, and it must be positive.
				FCMMBeanConfigPort = Integer.parseInt(fcmMBeanConfigPortParam.trim());
				if (FCMMBeanConfigPort <= 0) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid FCM MBean config port specified: ", e);
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		// get and validate FCM MBean runtime port
		if (fcmExists && fcmMBeanRuntimePortParam != null && !"".equals(fcmMBeanRuntimePortParam.trim())) {
			try {
				FCMMBeanRuntimePort = Integer.parseInt(fcmMBeanRuntimePortParam.trim());
				if (FCMMBeanRuntimePort <= 0) {
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid FCM MBean runtime port specified: ", e);
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE_BAD_PORT, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		// The old values are read again for the change test and for rolling back the FCM ports.
		int oldHTTPPort = ConfigFileHelper.getHttpPort();
		int oldSSLPort = ConfigFileHelper.getSslPort();
		int oldFCMMBeanConfigPort = ConfigFileHelper.getFcmMBeanPort();
		int oldFCMMBeanRuntimePort = ConfigFileHelper.getFCMMBeanRuntimePort();

		// check if user has changed the FCM runtime ports
		boolean isFCMPortChanged = false;

		if (FCMMBeanConfigPort != oldFCMMBeanConfigPort || FCMMBeanRuntimePort != oldFCMMBeanRuntimePort) {
			isFCMPortChanged = true;
		}

		// Port changes only count when the FCM runtime exists.
		isFCMPortChanged = isFCMPortChanged && fcmExists;

		// a changed port must be currently available to be used; an unchanged port is skipped
		if (isFCMPortChanged && oldFCMMBeanConfigPort != FCMMBeanConfigPort && !isPortFree(hostname, FCMMBeanConfigPort) || oldFCMMBeanRuntimePort != FCMMBeanRuntimePort && !isPortFree(hostname, FCMMBeanRuntimePort)) {
			log.error("Invalid port specified: The new FCM ports are not available to be used (conflict/already in use)");
			return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_BAD_PORT_FCM_INUSE, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port.fcm.inuse"));
		}

		try {
			// SYNC ON ConfigFileHelper so that another thread will not go in
			// reading
			// while we're updating
			synchronized (ConfigFileHelper.class) {

				// Port and base URL setters run together inside the lock, only when one of the
				// three values changed.
				if (baseUrlUpdate) {
					ConfigFileHelper.setHttpPort(httpPort);
					ConfigFileHelper.setSslPort(sslPort);
					ConfigFileHelper.setBaseURL(baseURL);
				}

				// Each setting is written only when it differs from the cached value.
				if (ajaxTimeout != ConfigFileHelper.getAjaxTimeout()) {
					ConfigFileHelper.setAjaxTimeout(ajaxTimeout);
				}
				if (uploadTimeout != ConfigFileHelper.getUploadTimeout()) {
					ConfigFileHelper.setUploadTimeout(uploadTimeout);
				}
				if (newMaxRevs != ConfigFileHelper.getMaxRevisions()) {
					ConfigFileHelper.setMaxRevisions(newMaxRevs);
				}

				if (urlConnectionTimeout != ConfigFileHelper.getUrlConnectionTimeout()) {
					ConfigFileHelper.setUrlConnectionTimeout(urlConnectionTimeout);
				}

				if (!lotusMum.equals(ConfigFileHelper.getMashupBuilderURL())) {
					ConfigFileHelper.setMashupBuilderURL(lotusMum);
				}

				// When the FCM runtime exists and its ports or the base URL changed, the new ports
				// are stored and pushed to FCMContainer. If that fails, the stored ports go back
				// to the old values and the error is returned, while the other new settings stay
				// set in memory.
				if (fcmExists && (isFCMPortChanged || baseUrlUpdate)) {
					ConfigFileHelper.getFCMHost();
					if (FCMMBeanConfigPort != ConfigFileHelper.getFcmMBeanPort()) {
						ConfigFileHelper.setFcmMBeanPort(FCMMBeanConfigPort);
					}

					if (FCMMBeanRuntimePort != ConfigFileHelper.getFCMMBeanRuntimePort()) {
						ConfigFileHelper.setFCMMBeanRuntimePort(FCMMBeanRuntimePort);
					}

					try {
						FCMContainer.setMBeanConfigPort(FCMMBeanConfigPort);
						FCMContainer.setMBeanRuntimePort(FCMMBeanRuntimePort);
					} catch (Exception e) {
						// roll back mbeanPort
						ConfigFileHelper.setFcmMBeanPort(oldFCMMBeanConfigPort);
						ConfigFileHelper.setFCMMBeanRuntimePort(oldFCMMBeanRuntimePort);
						log.error("Problem encounter when deploying FCM : " + e.getMessage());
						return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_FCM_DEPLOY, "E") + ": " + i18n.getString("updated.admin.config.fcm.deploy.error"));
					}
				}

				// syncConfigFile writes the ajax, upload and URL connection timeouts and the
				// maximum revisions to the file.
				syncConfigFile(ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE);
			}

			// Feed and mashup URLs in the database are updated in their own transaction when the
			// base URL changed, given the new host and SSL port and the old ports and server
			// names.
			if (baseUrlUpdate) {
				// start transaction A
				DBHelper.beginTransaction();
				FeedControlHelper.configFeedUrls(hostname, Integer.valueOf(ConfigFileHelper.getSslPort()).toString());
				FeedControlHelper.configMashupUrls(oldHTTPPort, oldSSLPort, oldServerNames);
				DBHelper.endTransaction();
			}

			ResourcesTable resources = new ResourcesTable();
			// Always get rid of the generated feed resource
			resources.deleteResourcesWithName("__mhub_generated_feed");

			// Republish role
			String enableRepublishRole = rdata.getParameter("enableRepublishRole");
			// Checkbox semantics: on enables the republish role and anything else, including a
			// missing value, disables it. The database row and the cached value change only when
			// the setting differs.
			enableRepublishRole = "on".equalsIgnoreCase(enableRepublishRole) ? "true" : "false";
			boolean enableRepublishRoleBool = Boolean.parseBoolean(enableRepublishRole);
			if (Util.isRepublishRoleEnabled() != enableRepublishRoleBool) {
				republishRoleUpdate = true;
				DBHelper.beginTransaction();
				SystemdataTable sysData = new SystemdataTable();
				sysData.set("roles.republish.enabled", enableRepublishRole);
				DBHelper.endTransaction();
				Util.cacheRepublishRoleSetting(enableRepublishRoleBool);
			}
		} catch (HubException e) {
			// On failure the open transaction is rolled back when one of the two was begun, and
			// the cached ports and base URL are reset; other cached settings changed above keep
			// their new values.
			log.error("Failed to save config settings: ", e);
			if (baseUrlUpdate || republishRoleUpdate) {
				// rollback transaction A
				DBHelper.rollbackTransaction();
			}

			if (baseUrlUpdate) {
				// Reset the values in our local cache to match what's in the
				// config file
				// SYNC ON ConfigFileHelper so that another thread will not go
				// in reading
				// while we're updating
				synchronized (ConfigFileHelper.class) {
					ConfigFileHelper.setHttpPort(oldHTTPPort);
					ConfigFileHelper.setSslPort(oldSSLPort);
					ConfigFileHelper.setBaseURL(oldBaseURL);
				}
			}

			return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE, "E") + ": " + i18n.getString("updated.admin.config.error"));
		} catch (Throwable t) {
			log.error("Failed to save config settings: ", t);
			if (baseUrlUpdate || republishRoleUpdate) {
				// rollback transaction A
				DBHelper.rollbackTransaction();
			}

			if (baseUrlUpdate) {
				// Reset the values in our local cache to match what's in the
				// config file
				// SYNC ON ConfigFileHelper so that another thread will not go
				// in reading
				// while we're updating
				synchronized (ConfigFileHelper.class) {
					ConfigFileHelper.setHttpPort(oldHTTPPort);
					ConfigFileHelper.setSslPort(oldSSLPort);
					ConfigFileHelper.setBaseURL(oldBaseURL);
				}
			}

			return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CONFIG_UPDATE, "E") + ": " + i18n.getString("updated.admin.config.error"));
		}

		// The success text also asks the administrator to restart the hub.
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.admin.config") + " " + i18n.getString("updated.admin.config.action.restartHub"));
	}

	private String productVersionInfo() {
		// Version fields from ProductInfo for the version action, returned as JSON text.
		JSONObject obj = new JSONObject();
		ProductInfo pi = ProductInfo.getInstance();

		obj.put("buildVersion", pi.getFullVersionString());
		obj.put("majorVersion", pi.getMajorVersion());
		obj.put("minorVersion", pi.getMinorVersion());
		obj.put("maintVersion", pi.getMaintVersion());
		obj.put("fixpackVersion", pi.getFixpackVersion());
		obj.put("buildNumber", pi.getBuildNumber());
		obj.put("productName", pi.getProductName());
		obj.put("productVendor", pi.getProductVendor());
		obj.put("isBeta", pi.isBeta());

		return obj.toString();
	}

	/**
	 * Allows parameter user and param group to search for users and groups matching them, respectively.
	 * 
	 * @param rdata
	 *            request data to get url parameters needed to perform the search
	 * @param umanager
	 *            user manager to perform actual search operation
	 * @return the matching users or groups as JSON, or an empty JSON object
	 */
	private String searchUsers(RequestData rdata, UserManager umanager) {
		// user takes precedence over group when both are sent; with neither the answer is {}.
		if (rdata.getParameter("user", null) != null) {
			// The JSON is assembled by hand, each value escaped by Util.quoteForJSON; e.g. one hit
			// gives {"users":[{"username":"u1","fullname":"User One"}]}.
			StringBuffer result = new StringBuffer("{\"users\":[");
			Map<String, String> users = umanager.searchUsers(rdata.getParameter("user"));
			// don't search for current user. In search results the current user
			// should always be ME
			users.remove(UserManager.getUserLogin());
			boolean flag = false;
			for (String tmp_user : users.keySet()) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append("{\"username\":");
				result.append(Util.quoteForJSON(tmp_user));
				result.append(",\"fullname\":");
				result.append(Util.quoteForJSON(users.get(tmp_user)));
				result.append("}");
			}
			result.append("]}");
			return result.toString();
		} else if (rdata.getParameter("group", null) != null) {
			StringBuffer result = new StringBuffer("{\"groups\":[");
			// Group results are a plain array of names, e.g. {"groups":["g1","g2"]}.
			List<String> groups = umanager.searchGroups(rdata.getParameter("group"));
			boolean flag = false;
			for (String tmp_group : groups) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(Util.quoteForJSON(tmp_group));
			}
			result.append("]}");
			return result.toString();
		} else {
			return "{}";
		}
	}

	private String pluginIdByName(RequestData rdata) {
		// A missing name becomes the empty string, and an unknown plugin yields an empty pluginid.
		// The id is inserted without escaping, while the name is quoted.
		String pluginName = rdata.getParameter("pluginname", "");
		PluginsTable pluginsTable = new PluginsTable();
		Map<String, String> pluginsRow = pluginsTable.getPluginByName(pluginName);
		if (pluginsRow != null) {
			return "{\"pluginid\":\"" + pluginsRow.get("pluginid") + "\",\"pluginname\":" + Util.quoteForJSON(pluginName) + "}";
		} else {
			return "{\"pluginid\":\"\",\"pluginname\":" + Util.quoteForJSON(pluginName) + "}";
		}
	}

	/* Homepage */
	private String home() {
		// Lists plugins whose pluginstate is 1 as id and name pairs; on error the object carries
		// error and message instead.
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			PluginsTable pluginsTable = new PluginsTable();
			List<Map<String, String>> plugins = pluginsTable.getAllPlugins();
			JSONObject pl = new JSONObject();
			for (Map<String, String> tmp_plugin : plugins) {
				pl = new JSONObject();
				String state = tmp_plugin.get("pluginstate");
				if (state != null && state.equals("1")) {
					pl.put("id", tmp_plugin.get("pluginid"));
					pl.put("name", tmp_plugin.get("name"));
					arr.add(pl);
				}
			}
			obj.put("plugins", arr);
		} catch (Exception e) {
			packExceptionToJSON(obj, e);
		}
		return obj.toString();
	}

	/* TAGS */
	private String tags(RequestData rdata) {
		// With entryid, the tag frequencies of that entry; otherwise those of all entries. The
		// sorted map is turned into a result with code -3.
		String id = rdata.getParameter("entryid");
		SortedMap<String, Integer> freqs = null;
		if (id != null) {
			TagsTable table = new TagsTable();
			freqs = table.getTagFrequenciesForObject(id);
		} else {
			TagsTable table = new TagsTable();
			freqs = table.getAllTagFrequencies();
		}
		return HubHelper.createEscapeQuotJSONResultFromOrderedMap(-3, freqs);
	}

	/* CATEGORIES */
	private String categories() {
		CategoryNamesTable table = new CategoryNamesTable();
		// All category names as one message-content result, also embedded in uiinit.
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, table.getAllNames());
	}

	private String loginUrl(HttpServletRequest request) {
		// Login and logout URLs for the client, each escaped with quoteForJSON.
		StringBuffer result = new StringBuffer();
		result.append("{\"loginURL\":");
		result.append(Util.quoteForJSON(HttpHelper.getLoginURL(request)));
		result.append(",\"logoutURL\":");
		result.append(Util.quoteForJSON(HttpHelper.getLogoutURL(request)));
		result.append("}");
		return result.toString();
	}




   // Return the currently logged in user (no matter which authentication
   // mechanism is used)
   private String currentUser ( HttpServletRequest request )
   {
      // Do incremental authentication only if the user hasn't been
      // authenticated already
      boolean isAuth = false;
      // Authentication is only tried when the session is not yet authenticated; isAuthenticated is
      // asked again afterwards, so a successful attempt is seen at once.
      if ( !UserManager.isAuthenticated() )
         isAuth = AuthHelper.authenticate( request, getAppServer() );
      if ( UserManager.isAuthenticated() )
      {
         String name = UserManager.getUserLogin();
         String qname = Util.quoteForJSON( name );
         String fname = UserManager.getUserFullName ();
         // The full name falls back to the login when none is known.
         if ( fname == null ) fname=name;
         fname = Util.quoteForJSON( fname );
         String deployIWidgetPackage = ConfigFileHelper.getDeployIWidgetPackage();
         String enablePortalIntegration = ConfigFileHelper.getEnablePortalIntegration();
         String defaultPortalURL = ConfigFileHelper.getDefaultPortalURL();
         String enableBSpaceIntegration = ConfigFileHelper.getEnableBSpaceIntegration();
         String defaultBSpaceURL = ConfigFileHelper.getDefaultBSpaceURL();
         // The configuration strings are inserted inside quotes without escaping, while the user
         // name and full name go through quoteForJSON. isAdmin counts both the session and the
         // request-based admin checks.
         return "{\"username\":"+qname+",\"deployIWidgetPackage\":\""+deployIWidgetPackage+"\",\"enablePortalIntegration\":\""+enablePortalIntegration+"\",\"defaultPortalURL\":\""+defaultPortalURL+"\",\"enableBSpaceIntegration\":\""+enableBSpaceIntegration+"\",\"defaultBSpaceURL\":\""+defaultBSpaceURL+"\",\"userfullname\":"+fname+",\"configured\":\""+ConfigFileHelper.isConfigured()+"\",\"isAdmin\":\""+(UserManager.isAdmin() || UserManager.isAdmin(request))+"\",\"isBanned\":\""+UserManager.isBanned()+"\",\"osPrefPageSize\":"+ConfigFileHelper.getOsPrefferedPageSize()+"}";
      }
      // Anonymous callers get an empty user name with only the configured flag and page size.
      return "{\"username\":\"\",\"configured\":\""+ConfigFileHelper.isConfigured()+"\",\"osPrefPageSize\":"+ConfigFileHelper.getOsPrefferedPageSize()+"}";
   }

   // Return the JSON representation of the url to the palette
   private String paletteUrl( HttpServletRequest request )
   {
      // getSession(false) never creates a session; without one, or without a serverUrl attribute,
      // palette_url is null.
      HttpSession session = request.getSession( false );
      String paletteURL = ( session != null ) ? (String) session.getAttribute( "serverUrl" ) : null;
      JSONObject result = new JSONObject();
      result.put( "palette_url", paletteURL );
      return result.toString();
   }

   // Returns the current HTTP session and updates last access time if there is
   // any session
   private String pingSession ( HttpServletRequest request )
   {
      // When calling from the UI, the session has already been created and will
      // not be recreated here
      HttpSession session = request.getSession( false );
      
      // A missing or non-numeric dt leaves clientDate null, because Long.parseLong throws
      // NumberFormatException for both, and the info log then shows null.
      Date clientDate = null;
      try {
         clientDate = new Date(Long.parseLong (request.getParameter ("dt")));
      } catch (NumberFormatException ngfe) {
         if (isDebug) {
            log.debug ("'dt' parameter was not passed");
         }
      }
      
      log.info ("Ping session from client at "+clientDate);

      try
      {
      if ( session == null )
         return "{\"session\":\"none\"}";
      // The last access time is read from the existing session; the request that reaches here has
      // itself counted as an access.
      Date date = new Date( session.getLastAccessedTime() );
      return "{\"session\":\"last accessed at " +date+ "\"}";
      }
      catch ( RuntimeException e )
      {
         log.info( "HTTP session access error, it may have been expired", e );
         // Reading an invalidated session throws IllegalStateException, a RuntimeException, which
         // is answered as no session.
         return "{\"session\":\"none\"}";
      }
   }
   
   private String getSearchTypeDisplayName(String searchType, Messages i18n)
   {
		// Maps the fixed English plugin titles and menu labels to localized names without regard
		// to case; unknown titles pass through unchanged and null returns null.
		String displayName = searchType;
		if (searchType == null)
			return displayName;
		
		if (searchType.equalsIgnoreCase("All"))
		{
			displayName = i18n.getString("searchtypes.all");
		}
		else if (searchType.equalsIgnoreCase("Feeds"))
		{
			displayName = i18n.getString("searchtypes.feeds");
		}
		else if (searchType.equalsIgnoreCase("Pages"))
		{
			displayName = i18n.getString("searchtypes.pages");
		}
		else if (searchType.equalsIgnoreCase("Widgets"))
		{
			displayName = i18n.getString("searchtypes.widgets");
		}
		else if (searchType.equalsIgnoreCase("Spaces"))
		{
			displayName = i18n.getString("searchtypes.spaces");
		}
		else if (searchType.equalsIgnoreCase("widgettemplates"))
		{
			displayName = i18n.getString("searchtypes.widget_templates");
		}
		else if (searchType.equalsIgnoreCase("My favorites"))
		{
			displayName = i18n.getString("searchtypes.myfavorites");
		}
		else if (searchType.equalsIgnoreCase("Feeds by URL"))
		{
			displayName = i18n.getString("searchtypes.byurl");
		}
					
		return displayName;
   }
   
   // Outputs the list of search types for which we have a corresponding plugin
   // to the text buffer.
   private String searchTypes( RequestData rdata )
   {
      // Builds the search type menu in a fixed shape: favorites first, then each collection plugin
      // whose request name starts with ui., then a menu separator and the search-by-URL entry.
      Map<String,? extends CollectionPlugin> plugins =
         PluginHelper.getCollectionPlugins();

      Messages i18n = getNLSBundle(rdata.getLocale());
            
      StringBuffer result = new StringBuffer();
      result.append( "{\"types\":[" );
      
      // Add favorites type
      result.append("{\"value\":\"favorites\",\"name\":\"" + getSearchTypeDisplayName("My favorites", i18n) + "\"}");	// only "My favorites", can not search on other's favorites

      // Plugins appear in the iteration order of the map returned by PluginHelper, and only those
      // with the ui. request name prefix.
      for ( CollectionPlugin tmp_plugin : plugins.values() )
         if ( tmp_plugin.getMetaInfo().getRequestName().startsWith( "ui." ) )
         {
    		 result.append(",");
            result.append( "{\"value\":" );
            result.append( Util.quoteForJSON( tmp_plugin.getMetaInfo().
               getRequestName() ) );
            result.append( ",\"name\":" );
            String title = getSearchTypeDisplayName(tmp_plugin.getMetaInfo().getTitle(), i18n);
            result.append( Util.quoteForJSON( title ) );
            result.append( "}" );
         }
      
      // The favorites and by-URL display names are inserted without quoteForJSON, unlike the
      // plugin titles.
      result.append(",{\"value\":\"dijit.MenuSeparator\",\"name\":\"\"}");
      result.append(",{\"value\":\"byurl\",\"name\":\"" + getSearchTypeDisplayName("Feeds by URL", i18n) + "\"}");
      
      result.append( "]}" );
      return result.toString();
   }

   // Get ACL information of the provided entry
   private String getACLForEntry(RequestData rdata)
   {
      // Returns {} for a missing id or when the caller may not read the entry.
      String entryid = rdata.getEntryID();
      if (entryid == null || "".equals(entryid))
          return "{}";
      String login = UserManager.isAuthenticated() ? UserManager.getUserLogin() : null;
      if (!AclManager.getInstance().canUserReadObject(entryid, login))
          return "{}";

      JSONObject result = new JSONObject();
      JSONArray user_acls = new JSONArray();
      JSONArray group_acls = new JSONArray();
      JSONObject acl = null;
      String groupName = null;
      // Any exception while reading returns the part built so far; e.g. if reading ACL rows fails,
      // only the creator is sent.
      try {
         // get creator information
          Map<String,String> entry = new ObjectTable().getObjectById(entryid);
          result.put("creator", entry.get("creatorid"));
          List<Map<String, String>> rows = new AclsTable().getObjectRows(entryid);
          for (Map<String, String> row : rows) {
             acl = new JSONObject();
             acl.put("id", row.get("id"));
             acl.put("r", row.get("r"));
             acl.put("e", row.get("e"));
             // Rows with a group name are group ACLs; all others are user ACLs keyed by username.
             groupName = row.get("groupname");
             if ( groupName != null) {
                // ACL for group
                acl.put("groupname", groupName);
                group_acls.add(acl);
             } else {
             // ACL for user
                acl.put("username", row.get("username"));
                user_acls.add(acl);
             }
          }
          result.put("user_acls", user_acls);
          result.put("group_acls", group_acls);
      } catch (Exception e) {
          // Ignore the exception so that the partial result is still returned
          log.warn( "Got exception in the getACLForEntry method.", e );
      }
      return result.toString();
   }

   // Return list of all admins
   private String getAdmins()
   {
      // code -5 with the admin list and the current login; each row gives id from username and
      // name from fullname.
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
         {
         result.put( "code", -5 );
         result.put( "admins", arr );
         result.put( "currentUser", UserManager.getUserLogin() );

         List<Map<String, String>> objects = new UserTable().getAdmins();
         for ( Map<String, String> tmp_obj : objects )
         {
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "username" ) );
            obj.put( "name", tmp_obj.get( "fullname" ) );
            arr.add( obj );
         }
      } catch ( Exception e ) {
         log.warn( "Problems during admins list compilation.", e );
      }

      return result.toString();
   }

   // Return list of all banned users
   private Object getBanned()
   {
      // Same shape as getAdmins for banned users; the object is returned to the editor branch,
      // which writes its toString text.
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
      {
         result.put( "code", -5 );
         result.put( "banned", arr );

         List<Map<String, String>> objects = new UserTable().getBannedUsers();
         for ( Map<String, String> tmp_obj : objects )
         {
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "username" ) );
            obj.put( "name", tmp_obj.get( "fullname" ) );
            arr.add( obj );
         }
      } catch ( Exception e ) {
         log.warn( "Problems during banned list compilation.", e );
      }

      return result;
   }

   private Object trackingEditorConfig( HttpServletRequest request,
      RequestData rdata )
   {
      // isOn is true when the stored tracking type is 2. autoClearDate turns the stored
      // millisecond value into whole days, e.g. 604800000 gives 7; with no value, isAutoClearing
      // is false and the date empty.
      JSONObject result = new JSONObject();
      try
      {
         result.put( "code", -5 );
         Map<String,String> track_conf =
            new TrackingConfigTable().getConfig();
         if ( track_conf != null )
            result.put( "isOn",
               "2".equals( track_conf.get( TrackingConfigTable.TYPE ) ) );
         String clearDate = TrackingHelper.getAutoClearValue();
         result.put( "isAutoClearing", ( clearDate != null ) );
         result.put( "autoClearDate", ( clearDate != null ) ? 
            Long.parseLong( clearDate ) / 86400000 : "" );
      } catch ( Exception e ) {
         log.warn( "Problems during all objects list compilation.", e );
      }

      return result;
   }

   // Outputs the tracking information
   private Object trackingEditor( HttpServletRequest request,
      RequestData rdata )
   {
      // Paged list of saved objects with their trackable and permission flags, optionally filtered
      // by a title substring and sorted.
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
      {
         result.put( "code", -5 );
         result.put( "rows", arr );

         // The term is matched against the title without regard to case, anywhere in it, through a
         // bound parameter; empty or * means no filter, e.g. news becomes %NEWS%.
         String term = rdata.getParameter( "term", "" );

         // Set up where clause to only select "saved" rows
         CompositeSQL where = new CompositeSQL();
         where.add( new PlainSQL( "saved = 1" ) );
         // Add extra where clause for search term
         if ( term.length() > 0 && !term.equals( "*" ) )
         {
            where.add( new StringParamSQL(
               " AND UPPER(title) LIKE ?", "%" + term.toUpperCase() + "%" ) );
         }

         // Set up sort order
         String sortBy = rdata.getParameter( "sortBy", "title" );
         String orderBy = rdata.getParameter( "sortOrder", "asc" );
         // sortBy and sortOrder are checked against fixed values before they are placed in the SQL
         // text; other values keep the default order. id sorts by objectid.
         if ( ( sortBy.equals( "title" ) || sortBy.equals( "id" ) ) &&
            ( orderBy.equals( "asc" ) || orderBy.equals( "desc" ) ) )
         {
            if ( sortBy.equals( "id" ) )
               sortBy = "objectid";
            where.add( new PlainSQL( " ORDER BY " + sortBy + " " + orderBy ) );
         }

         // A negative from sets count to -1 before both are passed to the table call.
         int offset = Integer.parseInt( rdata.getParameter( "from", "0" ) );
         int count = -1;
         if ( offset >= 0 )
            count = Integer.parseInt( rdata.getParameter( "count", "10" ) );

         String[] columns = { "objectid", "title", "trackable",
            "trackedpermission" };
         PagedResultSet set = new ObjectTable().getAllObjects( columns,
            where, offset, count );
         List<Map<String, String>> objects = set.getRows();
         for ( Map<String, String> tmp_obj : objects )
         {
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "objectid" ) );
            obj.put( "title", tmp_obj.get( "title" ) );
            obj.put( "isTrackable", "1".equals( tmp_obj.get( "trackable" ) ) );
            obj.put( "isPerm", "1".equals( tmp_obj.get( "trackedpermission" ) ) );
               
            arr.add( obj );
         }
         // total is the table's full match count, independent of the page.
         result.put( "total", set.getTotal() );
      } catch ( Exception e ) {
         log.warn( "Problems during all objects list compilation.", e );
      }

      return result;
   }

   // Outputs the tracking information
   private Object trackedEditor( HttpServletRequest request,
      RequestData rdata )
   {
      // Returns tracked objects with hits and average load times, only when the tracking type is
      // 2; otherwise just the status and an empty row list.
      JSONObject result = new JSONObject();
      JSONObject obj = new JSONObject();
      JSONArray arr = new JSONArray();
      try
      {
         result.put( "code", -5 );
         result.put( "status", TrackingHelper.isTrackingEnabled() );
         result.put( "rows", arr );
         
         Map<String,String> track_conf =
            new TrackingConfigTable().getConfig();
         if ( track_conf == null ||
            !"2".equals( track_conf.get( TrackingConfigTable.TYPE ) ) )
         {
            return result;
         }

         String term = rdata.getParameter( "term", "" );
         rdata.getParameter( "sortBy" );
         String sortOrder = rdata.getParameter( "sortOrder" );
         // Only allow a known sort direction in the SQL text
         if ( !"desc".equalsIgnoreCase( sortOrder ) )
            sortOrder = "asc";

         // Set up where clause to only select "saved" rows
         SQL where = new PlainSQL( "saved = 1 ORDER BY title " + sortOrder );
         // Add extra where clause for search term
         if ( term.length() > 0 && !term.equals( "*" ) )
         {
            where = new StringParamSQL( "UPPER(title) LIKE ?" +
               "  ORDER BY title " + sortOrder, "%" + term.toUpperCase() + "%" );
         }

         // A negative from makes count -1, so the loop below writes no rows.
         int offset = Integer.parseInt( rdata.getParameter( "from", "0" ) );
         int count = -1;
         if ( offset >= 0 )
            count = Integer.parseInt( rdata.getParameter( "count", "10" ) );

         String[] columns = { "objectid", "title", "objecttype", "trackable",
            "trackedpermission" };
         // The query gets the offset but no row limit, and the loop below stops after count rows;
         // total is the full match count.
         PagedResultSet set = new ObjectTable().getAllObjects( columns,
            where, offset, -1 );
         List<Map<String, String>> objects = set.getRows();
         
         result.put( "total", set.getTotal() );
         
         // The row count is limited here rather than in the query
         int obj_size = objects.size();
         // Parent types are cached for this call, so each distinct object type is looked up once,
         // e.g. 50 feeds of one type need one lookup.
         Map<String,String> cachedTypes = new HashMap<String,String>();
         for ( int i = 0; i < obj_size && i < count; i++ )
         {
            Map<String, String> tmp_obj = objects.get( i );

            String type = tmp_obj.get( "objecttype" );
            obj = new JSONObject();
            obj.put( "id", tmp_obj.get( "objectid" ) );
            obj.put( "title", tmp_obj.get( "title" ) );
            String inheritedType = "";
            // Check cache to see if type has already been looked up
            if ( cachedTypes.containsKey( type ) )
               inheritedType = cachedTypes.get( type );
            else
            {
               inheritedType = CollectionDelegator.getInstance().findParentType( type );
               // Save to cache for better perf next time
               cachedTypes.put( type, inheritedType );
            }
            // The icon follows the parent type; anything not matched, including feeds, gets the
            // feed icon.
            if ( "mashup".equals( inheritedType ) ||
                PluginHelper.isMashupSystemPlugin(tmp_obj.get("pluginid")) )
               obj.put( "img", "mashupSmall.gif" );
            else if ( "restservice".equals( inheritedType ) )
               obj.put( "img", "restServiceSmall.png" );
            else if ( "widget".equals( inheritedType ) )
               obj.put( "img", "widgetSmall.gif" );
            else if ( "page".equals( inheritedType ) )
               obj.put( "img", "pageSmall.gif" );
            else if ( "space".equals( inheritedType ) )
               obj.put( "img", "spaceSmall.gif" );
            else if ( "widgetTemplatePkg".equals( inheritedType ) )
               obj.put( "img", "widgetTemplateSmall.gif" );
            else
               obj.put( "img", "feedSmall.gif" );
            
            obj.put( "isTrackable", "1".equals( tmp_obj.get( "trackable" ) ) );
            obj.put( "isPerm", "1".equals( tmp_obj.get( "trackedpermission" ) ) );
            // Hits and average execution time come from TrackingHelper for each row written.
            obj.put( "hits", 
               TrackingHelper.getHits( tmp_obj.get( "objectid" ) ) );
            obj.put( "avg_load",
               TrackingHelper.getAverageExecTime( tmp_obj.get( "objectid" ) ) );

            arr.add( obj );
         }
      } catch ( HubException e ) {
         log.warn( "Problems generating tracking statistics" );
      } catch ( Exception e ) {
         log.warn( "Problems during all objects list compilation.", e );
      }

      return result;
   }

   // Outputs the initial TDI status for the editor
   private Object tdiEditor( HttpServletRequest request, RequestData rdata )
   {
       // Reports start when TDIHelper.testTDI() succeeds and stop otherwise, as a localized status
       // with an empty object list.
       Messages i18n = getNLSBundle(rdata.getLocale());
       JSONObject result = new JSONObject();
       JSONArray arr = new JSONArray();
       
       String initialStatus = i18n.getString("tdi.admin.stop");
       
       if (TDIHelper.testTDI())
       {
           initialStatus = i18n.getString("tdi.admin.start");
       }
       
       result.put( "code", -5 );
       result.put( "objects", arr );
       result.put("initialStatus", initialStatus);
       
       return result;
   }
   
   // Enable or disable feed policy processing
   private String editPolicyStatus( RequestData rdata )
   {
	   // Turns feed policy processing on or off by writing the FCM host into the configuration and
	   // saving it. Nothing changes when the requested state equals the current one, and errors
	   // return message-content results with codes 40 or 41.
	   Messages i18n = getNLSBundle(rdata.getLocale());
	   boolean isCurrentlyOn = ConfigFileHelper.isFeedControlEnabled();
	   
	   boolean turnOn = false; // assume OFF
	   
	   // status defaults to off; only the exact value on turns processing on.
	   if ("on".equals(rdata.getParameter("status", "off")))
	   {
		   turnOn = true;
	   }
	   
	   // UI is saying turn it on
	   if (!isCurrentlyOn && turnOn)
	   {
		   // turn on host by updating the config file
		   String fcmHost = ConfigFileHelper.getServerIp( "chostname" );
		   try
		   {
			   // Turning on stores the server address resolved for chostname as the FCM host, then
			   // syncs the status and saves the file.
			   ConfigFileHelper.setFCMHost( fcmHost );
			   ConfigFileHelper.syncFCMStatus( turnOn );
			   ConfigFileHelper.saveConfigFile( ConfigFileHelper.getWorkingDir()+HubConstants.CONFIG_FILE );
		   }
		   catch ( Exception e )
		   {
			   log.error( "Error updating feed policy processing settings", e );
			   int msgId = 40;
	           return HubHelper.createJSONResult( HubConstants.MESSAGE_CONTENT, ControllerMsgCodes.getMessageId(msgId, "E") + ": " +
	        		   i18n.getString("updated.feed.policy.processing.error.on") );
		   }
		   
	   }
	   else if (isCurrentlyOn && !turnOn)
	   {
		   // turn off host by updating the config file
		   ConfigFileHelper.getServerIp( "chostname" );
		   // The host is cleared before the try, so a failed save still leaves the in-memory host
		   // empty.
		   ConfigFileHelper.setFCMHost( "" ); // turn off the host by clearing it
		   try
		   {
			   ConfigFileHelper.syncFCMStatus( turnOn );
			   ConfigFileHelper.saveConfigFile( ConfigFileHelper.getWorkingDir()+HubConstants.CONFIG_FILE );
		   }
		   catch ( Exception e )
		   {
			   log.error( "Error updating feed policy processing settings", e );
			   int msgId = 41;
	           return HubHelper.createJSONResult( HubConstants.MESSAGE_CONTENT, ControllerMsgCodes.getMessageId(msgId, "E") + ": " +
	        		   i18n.getString("updated.feed.policy.processing.error.off") );		   }
		   
	   }
	   
	   // ONLY turn ON/OFF processing
	   // NOT IF it was already on/off
       return HubHelper.createJSONResult( HubConstants.MESSAGE_CONTENT, i18n.getString("updated.feed.policy.processing.status")  );
   }
   
   private Object viewFeedPolicyFilter( HttpServletRequest request,RequestData rdata  ) {
	   // Lists feed policy filters sorted by filter type or feed type, reversed for desc, then
	   // paged. Row ids are positions within the page starting at 0, so the edit handlers identify
	   // rules by target instead.
	   Messages i18n = getNLSBundle(rdata.getLocale());
       JSONObject result = new JSONObject();
       JSONArray arr = new JSONArray();
       
       // Set paging paramaters
       int offset = Integer.parseInt( rdata.getParameter( "from", "0" ) );
       // A negative from makes count -1, so no rows are written.
       int count = -1;
       if ( offset >= 0 )
          count = Integer.parseInt( rdata.getParameter( "count", "10" ) );
       
       try {
           FeedControl fcm = FeedControlImpl.getInstance();
        	   
		   List<DataFilter> lst = fcm.getAllDataFilters();
		   // Sort by the requested column
		   final String sortBy = rdata.getParameter ("sortBy", "type");
		   String order = rdata.getParameter ("sortOrder", "asc");
		   // Compares lower-cased type names; an unknown sortBy leaves the order as returned,
		   // since Collections.sort is stable.
		   class DataFilterComparator implements Comparator<DataFilter>{

			   public int compare(DataFilter object1, DataFilter object2) {
				   if ("type".equals(sortBy)) {
					   String o1 = String.valueOf(object1.getFilterType()).toLowerCase();
					   String o2 = String.valueOf(object2.getFilterType()).toLowerCase();
					   return o1.compareTo (o2);
				   } else if ("ftype".equals(sortBy)) {
					   String o1 = String.valueOf(object1.getFeedType()).toLowerCase();
					   String o2 = String.valueOf(object2.getFeedType()).toLowerCase();
					   return o1.compareTo (o2);
				   }
				   return 0;
			   }
		   }
		   
		   Collections.sort (lst, new DataFilterComparator());
		   // Only the exact value desc reverses the sorted list.
		   if ("desc".equals(order)) Collections.reverse(lst);
		   DataFilter filter = null;
		   result.put( "code", -5 );
	       result.put( "rows", arr );
	       // total counts all filters, while rows holds only the page.
	       result.put( "total", lst.size() );
	       JSONObject obj;
	       int j = 0;
	       // Paging
	       for(int i = offset; i < offset + count && i < lst.size(); i++) {
	    	   filter = lst.get(i);
	           obj = new JSONObject();
	           obj.put( "id", j++);
	           // Feed types map to ftypeid 0 for atom, 1 for rss, 2 for xml and 3 for json, the
	           // ids the add and delete handlers switch on.
	           if(Domain.FeedType.atom == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "0");   
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.atom")); 
	           } else if(Domain.FeedType.rss == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "1");
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.rss")); 
	           } else if(Domain.FeedType.xml == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "2");
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.xml")); 
	           } else if(Domain.FeedType.json == filter.getFeedType()) {
	        	   obj.put( "ftypeid", "3");
	        	   obj.put( "ftype", i18n.getString("fcm.feedtype.json"));
	           }
	           
	           // Global filters show their replace value as the mask, element filters their
	           // element value.
	           if(filter.getFilterType() == DataFilter.FILTER_TYPE.GLOBAL) {
	        	   obj.put("type", i18n.getString("fcm.type.global")); 
	        	   obj.put("typeid", "0");
	        	   obj.put("mask", filter.getReplaceValue());
	           } else {
	        	   obj.put("type", i18n.getString("fcm.type.element"));
	        	   obj.put("typeid", "1");
	        	   obj.put("mask", filter.getElementValue());
	           }
	           obj.put("target", filter.getFilter());
	           
	           arr.add( obj );
	        }
		   	
		 return result;   
       
       }catch (FeedControlException e) {
    	   log.error(e.getMessage());   
    	   result.put("code", 23);
    	   result.put("objects", arr);
    	   result.put("result", e.getLocalizedMessage(rdata.getLocale()) );
    	   
    	   return result;
       }
       
   }	


	@SuppressWarnings("unchecked")
	private Object
			viewFeedPolicyStatistics(HttpServletRequest request, RequestData rdata)
	{

			Messages i18n = getNLSBundle(rdata.getLocale());

			try {

				// Statistics come straight from TrackingHelper; a HubException becomes code 23
				// with the tracking bundle's message for its code.
				return TrackingHelper.getGlobalPolicyStatistics(i18n);

			} catch (HubException e) {

				JSONObject result = new JSONObject();
				String key = ControllerMsgCodes.getMessageId(e.getCode(), "E");
				String msg = TrackingController.getTrackingI18n(
						rdata).getDisplayableMsg(key);

				result.put("code", 23);
				result.put("result", msg);
				return result;
			}

	}

	@SuppressWarnings("unchecked")
	private Object addFeedPolicyFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		// typeid 0 adds a global filter and 1 an element filter, while ftypeid picks the feed
		// type. Any other typeid or ftypeid adds nothing yet reports success.
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		String typeId = rdata.getParameter("typeid");
		// ftypeid must be an integer; a missing or non-numeric value throws NumberFormatException
		// before any filter call.
		int ftypeId = Integer.parseInt(rdata.getParameter("ftypeid"));
		String mask = rdata.getParameter("mask");
		String target = rdata.getParameter("target");

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			if ( "0".equals(typeId) ) {
				switch(ftypeId) {
				case 0:
					fcm.addGlobalFilter("atom", target, mask);
					break;
				case 1:
					fcm.addGlobalFilter("rss", target, mask);
					break;
				case 2:
					fcm.addGlobalFilter("xml", target, mask);
					break;
				case 3:
					fcm.addGlobalFilter("json", target, mask);
					break;
				}
			}
			if ( "1".equals(typeId) ) {
				switch(ftypeId) {
				case 0:
					fcm.addElementFilter("atom", target, mask, true);
					break;
				case 1:
					fcm.addElementFilter("rss", target, mask, true);
					break;
				case 2:
					fcm.addElementFilter("xml", target, mask, true);
					break;
				case 3:
					fcm.addElementFilter("json", target, mask, true);
					break;
				}
			}
		} catch (FeedControlException e) {
			throw e;
		}

		// The success result uses the message-content code with an empty object list.
		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.feed.filter.add"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			updateFeedPolicyFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		// An update is a delete followed by an add: the old rule is found by target_old and the
		// new one built from the form, so if the add fails the old rule is already gone.
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		try {
			deleteFeedPolicyFilter(request, rdata);
			addFeedPolicyFilter(request, rdata);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.feed.filter.update"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			deleteFeedPolicyFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		String typeId = rdata.getParameter("typeid");
		int ftypeId = Integer.parseInt(rdata.getParameter("ftypeid"));
		// target_old identifies the rule when present, which lets an update change the target;
		// otherwise target is used.
		String target  = rdata.getParameter("target_old");
		if ( target == null || "".equals(target) ) target = rdata.getParameter("target");

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			if ( "0".equals(typeId) ) {
				switch (ftypeId) {
				case 0:
					fcm.deleteGlobalFilter("atom", target);
					break;
				case 1:
					fcm.deleteGlobalFilter("rss", target);
					break;
				case 2:
					fcm.deleteGlobalFilter("xml", target);
					break;
				case 3:
					fcm.deleteGlobalFilter("json", target);
					break;
				}
			}
			if ( "1".equals(typeId) ) {
				switch (ftypeId) {
				case 0:
					fcm.deleteElementFilter("atom", target);
					break;
				case 1:
					fcm.deleteElementFilter("rss", target);
					break;
				case 2:
					fcm.deleteElementFilter("xml", target);
					break;
				case 3:
					fcm.deleteElementFilter("json", target);
					break;
				}
			}
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.feed.filter.delete"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object viewIPAddressFilter(HttpServletRequest request, RequestData rdata)
	{
		// Lists client IP filters sorted by address or by action, reversed for desc, then paged;
		// masks are shown as strings through SubnetMaskUtils.
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		int offset = Integer.parseInt(rdata.getParameter("from", "0"));
		// A negative from sets count to -1, so no rows are written.
		int count = offset >= 0 ? Integer.parseInt(rdata.getParameter("count", "10")) : -1;

		try {
			FeedControl fcm = FeedControlImpl.getInstance();

			List<MatchRuleData> lst = fcm.getAllIPFilters();
			MatchRuleData filter = null;

			result.put("code", HubConstants.JSON_CONTENT);
			result.put("rows", arr);
			result.put("total", lst.size());
			String sortBy = rdata.getParameter("sortBy", "ipaddr");
			String order = rdata.getParameter("sortOrder", "asc");

			class MatchRuleDataComparator implements Comparator<MatchRuleData>
			{
				public int compare(MatchRuleData object1,
                    MatchRuleData object2)
				{
                    if ("ipaddr".equals(sortBy))
                    {
                        try {
    						return compare(object1.getSourceAddressIP(), object2.getSourceAddressIP() );
    					} catch ( NumberFormatException e ) {
                            log.error("Error comparing, ip cast to int failed.", e);
    						return 0;
    					}
                    }
                    else if ("auth".equals(sortBy))
                    {
                        String o1 = String.valueOf(object1.getAction()).toLowerCase();
                        String o2 = String.valueOf(object2.getAction()).toLowerCase();
                        return o1.compareTo(o2);
                    }
                    return 0;
				}

				private int compare(String ip1, String ip2)
						throws NumberFormatException
				{
					String[] i1 = ip1.split("[.]");
					String[] i2 = ip2.split("[.]");
					// Parts are compared left to right and the first difference decides; the loop
					// runs over the parts of the first address.
					for ( int i=0; i<i1.length; i++ ) {
						int ii1 = Integer.parseInt( i1[i] );
						int ii2 = Integer.parseInt( i2[i] );
						if ( ii1 > ii2 ) return 1;
						if ( ii1 < ii2 ) return -1;
					}
					return 0;
				}
			}

			Collections.sort(lst, new MatchRuleDataComparator());
			if ( "desc".equals(order) ) Collections.reverse(lst);

			// The sorted list is copied into an array and paged by index from offset.
			MatchRuleData[] matchRule = new MatchRuleData[lst.size()];
			lst.toArray(matchRule);
			int j = 0;
			for (int i = offset; i < offset + count && i < lst.size(); i++) {
				filter = matchRule[i];
				JSONObject obj = new JSONObject();
				
				obj.put("id", j++);
				obj.put("ipaddr", filter.getSourceAddressIP());
				obj.put("subnet", SubnetMaskUtils.getMaskStr(filter.getMask()));
				obj.put("auth", filter.getAction());
				// Only allow, in any case, maps to authid 1; every other action is shown as deny
				// with authid 0.
				if ( "allow".equalsIgnoreCase(filter.getAction()) ) {
					obj.put("auth", i18n.getString("fcm.auth.allow"));
					obj.put("authid", "1");
				} else {
					obj.put("auth", i18n.getString("fcm.auth.deny"));
					obj.put("authid", "0");
				}
				arr.add(obj);
			}
		} catch (FeedControlException e) {
			log.error( e.getMessage() );
			result.put("code", 23);
			result.put("result", e.getLocalizedMessage(rdata.getLocale()) );
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			addIPAddressFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		String ipaddr = rdata.getParameter("ipaddr");
		String subnetMask = rdata.getParameter("subnet");
		String auth = rdata.getParameter("auth");

		try {
			// The subnet string is turned into a mask value before the rule is added.
			int mask = SubnetMaskUtils.getMaskValue(subnetMask);
			FeedControl fcm = FeedControlImpl.getInstance();
			// auth 1 passes true and anything else false, matching authid 1 shown for allow rules
			// by viewIPAddressFilter.
			if ( "1".equals(auth) ) {
				fcm.addClientIPFilter(ipaddr, mask, true);
			} else {
				fcm.addClientIPFilter(ipaddr, mask, false);
			}
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.ip.filter.add"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			updateIPAddressFilter(HttpServletRequest request, RequestData rdata)
					throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		try {
			// An update is a delete by the old address followed by an add, so a failed add leaves
			// the old rule removed.
			deleteIPAddressFilter(request, rdata);
			addIPAddressFilter(request, rdata);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.ip.filter.update"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			deleteIPAddressFilter(HttpServletRequest request, RequestData rdata)
					throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		// ipaddr_old identifies the rule when present, so an update can change the address;
		// otherwise ipaddr is used.
		String clientIP = rdata.getParameter("ipaddr_old");
		if ( clientIP == null || "".equals(clientIP) ) clientIP = rdata.getParameter("ipaddr");

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			fcm.deleteClientIPFilter(clientIP);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.ip.filter.delete"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			isPolicyEnabled(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{

		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		boolean isPolicyEnabled = false;
		int threadCount = 0;
		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			// Reads whether the named detector policy is enabled and the current threat count; the
			// count is sent as queryParam, the name that enableDisableFeedProtection reads it
			// from.
			isPolicyEnabled = fcm.isPolicyEnabled("MDOSAttackDetector");
			arr.add(isPolicyEnabled);
			threadCount = fcm.getXDOSThreatCount();
		} catch (FeedControlException e) {
			throw e;
		}
		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("feedAttack", isPolicyEnabled);
		result.put("queryParam", threadCount);

		if (isPolicyEnabled) {
			result.put("result", i18n.getString("fcm.relay.attack.enabled"));
		} else {
			result.put("result", i18n.getString("fcm.relay.attack.disabled"));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			enableDisableFeedProtection(HttpServletRequest request, RequestData rdata)
					throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();
		String value = rdata.getParameter("feedAttack");
		String queryParam = rdata.getParameter("queryParam");

		int count = 0;
		// queryParam defaults to 0 when absent; a non-numeric value throws NumberFormatException.
		if(queryParam != null)
			count = Integer.parseInt(queryParam);

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			// feedAttack goes through Boolean.parseBoolean, so any value other than true, in any
			// case, disables the policy.
			fcm.enableDisablePolicy("MDOSAttackDetector",
					Boolean.parseBoolean(value));
			fcm.updateXDOSThreatCount(count);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		if (Boolean.parseBoolean(value)) {
			result.put("result", i18n.getString("fcm.relay.attack.enabled"));
		} else {
			result.put("result", i18n.getString("fcm.relay.attack.disabled"));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object updateServiceMonitor(HttpServletRequest request,
			RequestData rdata) {

		getNLSBundle(rdata.getLocale());
		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("objects", arr);
		result.put("result", "Rate limit value updated ");
		return result;
	}

	private String
			stuffUpdate(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, HubException, IOException
	{
		Messages i18n = getNLSBundle(request.getLocale());

		String login = UserManager.getUserLogin();
		String id = rdata.getEntryID();

		// Toggles the entry in the caller's favorites: true from swapObjectForUser is reported as
		// a removal and false as an addition.
		if ( new FavoritesTable().swapObjectForUser(login, id) )
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("remove.favorite"));
		else
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("add.favorite"));
	}

	private String
			addFavorites(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, HubException, IOException
	{
		Messages i18n = getNLSBundle(request.getLocale());

		String login = UserManager.getUserLogin();
		String id = rdata.getEntryID();

		// Only adds; false from the table yields result code -1 with the failure message.
		if ( new FavoritesTable().addObjectForUser(login, id) )
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("add.favorite.success"));
		else
			return HubHelper.createJSONResult(-1, i18n.getString("add.favorite.failure"));
	}

	private String
			relatedUpdate(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, IOException, HubException
	{
		String id = rdata.getEntryID();
		Messages i18n = getNLSBundle(request.getLocale());

		Map<String, String> item = ObjectHelper.getItem(id);

		// null is returned when ensureEditable refuses the entry.
		if ( !UserManager.ensureEditable(request, response, item) ) return null;

		// The IDs will only be here if the checkbox was checked.
		List<String> rel_ids = new ArrayList<String>();
		// Every parameter whose value is on is taken as a related object id, so the form sends the
		// checked ids as parameter names.
		for (String name : rdata.getAllParameters().keySet())
		{
			if ("on".equalsIgnoreCase(rdata.getParameter(name)))
				rel_ids.add(name);
		}
		new AssociationsTable().updateRelationsForObject(id,rel_ids, UserManager.getUserLogin());
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("updated.rels"));
	}

	/**
	 * Updates the documentation URL
	 * @param request
	 * @param response
	 * @param rdata
	 * @throws HubException
	 */
	private String
			documentationUpdate(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, IOException, HubException
	{
		String id = rdata.getEntryID();
		Messages i18n = getNLSBundle(request.getLocale());

		Map<String, String> item = ObjectHelper.getItem(id);

		if ( !UserManager.ensureEditable(request, response, item) ) return null;

		// Stores the format and documentation URL from the form for the entry.
		ObjectHelper.updateDocumentation(id,rdata.getParameter("format"),rdata.getParameter("docurl"));
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("updated.doc"));
	}

	/**
	 * Updates the categories of an object from the checked checkboxes
	 * (parameters whose value is "on").
	 * @param request ctx
	 * @param rdata request data
	 * @throws HubException
	 */
	private String
			categoriesUpdate(HttpServletRequest request, RequestData rdata)
					throws HubException
	{
		String id = rdata.getEntryID();
		Messages i18n = getNLSBundle(request.getLocale());

		// Edit permission is checked here, since doGet only checks read rights for some editors.
		if (!AclManager.getInstance().canUserEditObject(id, UserManager.getUserLogin()))
			return HubHelper.createJSONResult(HubConstants.ERROR_ACCESS_DENIED, i18n.getString("error.edit.required"));

		List<String> cat_ids = new ArrayList<String>();
		// Every parameter whose value is on is taken as a category id; all others are ignored.
		for (String name : rdata.getAllParameters().keySet())
		{
			// This will contain all of the checkboxes on the form...
			if ("on".equalsIgnoreCase(rdata.getParameter(name)))
				cat_ids.add(name);
		}
		// Saves the selected categories
		ObjectHelper.updateCategories(id,cat_ids, UserManager.getUserLogin());
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("updated.cats"));
	}

	/**
	 * Updates the rating table...
	 * @param rdata
	 * @param login
	 * @throws HubException
	 */
	@SuppressWarnings("unchecked")
	private String ratingUpdate( RequestData rdata, String login) throws HubException
	{
		// The submitted value is echoed back after ObjectHelper.updateRating stores it.
		String id = rdata.getParameter("entryid");
		String value = rdata.getParameter("value");

		ObjectHelper.updateRating(id,value,login);

		Map<String,String> result = new HashMap<String,String>();
		result.put("value", value);

		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,result);
	}

	/**
	 * Updates the tags for given object
	 * @param rdata
	 * @param login
	 * @return
	 * @throws HubException
	 */
	private String tagsUpdate( RequestData rdata, String login) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		String id = rdata.getParameter("entryid");
		String tags = rdata.getParameter("tags");

		// Strip quote and pipe characters
		tags = tags.replace("&quot;"," ");
		// Encoded quotes and pipes, and raw pipes, become spaces before storing, e.g. a&#124;b
		// becomes a b.
		tags = tags.replace("&#039;"," ");
		tags = tags.replace("&#124;"," ");
		tags = tags.replace("|"," ");

		TagsTable table = new TagsTable();
		table.updateTagsForObject(id, login, tags);

		// Try to update the timestamp; failures are only logged
		try {
			// The timestamp update is best effort; a failure is only logged.
			if ( id != null ) new ObjectTable().updateTimestamp(id);
		}
		catch ( Exception ex )
		{
			log.error("Error updating timestamp for tags update", ex);
		}

		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("updated.tags"));
	}

	/**
	 * Method for updating a comment
	 * @param rdata
	 * @param login
	 * @return
	 * @throws HubException
	 */
	private String commentUpdate( RequestData rdata, String login) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());
        String id = rdata.getParameter("entryid");
        String title = rdata.getParameter("commentTitle");
        String text = rdata.getParameter("commentText");

		CommentsTable table = new CommentsTable();
		// The comment is stored, then the object's comment counter is raised.
		table.addComment(id, title, text, login);

		// Increment the object's comment count
		new ObjectdataTable().registerComment(id);
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("added.comment"));
	}

	private String admintrackingtypeUpdate( RequestData rdata ) throws HubException
	{
		// Sets tracking type 2 with host, vendor name and key from the form.
		Messages i18n = getNLSBundle(rdata.getLocale());

		HashMap<String,String> values = new HashMap<String,String>();
		values.put(TrackingConfigTable.TYPE, "2");

		String host = rdata.getParameter("trackingHost", "");
		if (!host.endsWith("/"))
		{
			host += "/";
		}
		values.put(TrackingConfigTable.HOST, host);
		values.put(TrackingConfigTable.VNAME, rdata.getParameter("trackingVender",""));
		values.put(TrackingConfigTable.VPK, rdata.getParameter("trackingVpk",""));
		new TrackingConfigTable().updateConfig(values);

		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("updated.tracking.type"));
	}

	private String admintrackingglobalUpdate( RequestData rdata ) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		HashMap<String, String> values = new HashMap<String, String>();
		// on stores EXTERNAL and any other status NONE.
		values.put(TrackingConfigTable.TYPE, "on".equals(rdata.getParameter("status", "off")) ? TrackingConfigTable.EXTERNAL : TrackingConfigTable.NONE);
		new TrackingConfigTable().updateConfig(values);

		// on also registers all objects; off turns auto-clear off with -1. Any other status only
		// stores NONE, and the type is then set on TrackingHelper.
		String status = rdata.getParameter("status", "off");
		if ("on".equals(status))
		{
			TrackingHelper.registerAllObjects();
		}
		else if ("off".equals(status))
		{
			TrackingHelper.setAutoClear(-1L);
		}
		TrackingHelper.setTrackingType(values.get(TrackingConfigTable.TYPE));

		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.tracking.status"));
	}

	/**
	 * Updates the tracking and tracking permission flags of objects, either
	 * site wide or per object.
	 * @param rdata
	 * @throws HubException
	 */
	private String admintrackingobjectUpdate( RequestData rdata ) throws HubException
	{
		// Applies the site-wide or per-object tracking flags from the form.
		Messages i18n = getNLSBundle(rdata.getLocale());

		ObjectTable object = new ObjectTable();
		String id = "";

		Map<String,String> params = rdata.getAllParameters();

		// Here are these sections...
		// track### | tracking values for ### object: on/off
		// perm### | tracking permission for ### object: on/off
		// enableall=view/trackable | to enable a single type site wide
		// disableall=view/trackable | to disable a single type site wide
		if ( params.containsKey("enableall")) {
			// enableall and disableall take precedence over per-object keys; with the value
			// trackable they change tracking, and any other value changes the permissions.
			String type = params.get("enableall");
			if ( "trackable".equals(type) )
			{
				object.enableAllTracing();
			}
			else
			{
				object.enableAllTrackingPermissions();
			}
		}
		else if ( params.containsKey("disableall"))
		{
			String type = params.get("disableall");
			if ( "trackable".equals(type) )
			{
				object.resetTracking();
			}
			else
			{
				object.resetTrackingPermissions();
			}
		}
		else
		{

			for ( String key : params.keySet() )
			{
				// A track<id> key sets tracking on when its value is on and off otherwise; a
				// failure for one id is logged and skipped.
				if ( key.matches("track[0-9]+") )
				{
					id = key.substring("track".length());
					String value = params.get(key);
					try {
						object.updateTracking(id, value.equals("on") ? true : false);
					}
					catch ( Exception e )
					{
						log.warn("Failed to register an object for tracking", e);
						continue;
					}
				}
			}

			// Permission keys are handled in a second pass; a failure here is not caught and rolls
			// back the whole update in doGet.
			for ( String key : params.keySet() )
			{
				if ( key.matches("perm[0-9]+") )
				{
					String value = params.get(key);
					id = key.substring("perm".length());
					object.updateTrackingPermissions(id, value.equals("on") ? true : false);
				}
			}
		}
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,i18n.getString("updated.admin.permissions"));
	}


	/**
	 * Handles manual clear request
	 * @param rdata request data holding the tracking date
	 * @return JSON result message
	 */
	private String clearTrackedDataUpdate(final RequestData rdata) {
		
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String date = rdata.getParameter("trackingDate");
		
		String messageId = "";
		// The date is validated first; pruning that returns false or throws both end with
		// CDHUB0605E, always under the message-content code.
		if(!TrackingHelper.validateDateString(date)) {
					
			messageId = "CDHUB0604E";
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
								messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
		}
		
		try {
			if(TrackingHelper.prune(date))
			{
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
												i18n.getString("updated.admin.tracking.clear"));
			}
		} catch (HubException pe) {
		}
		messageId = "CDHUB0605E";
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
					messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
		
	}
	
	/**
	 * Handles updates to autoclear persist time (days)
	 * @param rdata request data holding the reset value or persist time
	 * @return JSON result message
	 */
	private String autoClearTrackedDataUpdate(final RequestData rdata)
	{
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String messageId = "";
		
		String reset = rdata.getParameter("resetValue");
		// resetValue -1 turns auto-clear off; any other reset value falls to the persistDate path.
		if(reset != null && "-1".equals(reset))
		{
			try {
				TrackingHelper.setAutoClear(-1L);
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
									i18n.getString("updated.admin.auto.clear.reset.success"));
			} catch (HubException e) {
				// ignore
			}
		}
		else
		{
			String date = rdata.getParameter("persistDate");
			long length = 0;
			try
			{
				// persistDate must be a whole number of at least 1, e.g. 0 or abc yields
				// CDHUB0607E.
				length = Long.parseLong(date);
			}
			catch (Exception e)
			{
				messageId = "CDHUB0607E";
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
						messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
			}
			
			if (length < 1) {
				
				messageId = "CDHUB0607E";
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
							messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
			}
			
			try {
				// A HubException from setting the value leads to CDHUB0608E below.
				TrackingHelper.setAutoClear(length);
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
												i18n.getString("updated.admin.auto.clear.success"));
			} catch (HubException pe) {
			}
		}
		
		messageId = "CDHUB0608E";
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, 
				messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
		
	}
	
	/**
	 * Admin-tdi control 
	 * @param rdata request data holding the admin action
	 * @return JSON result message with the TDI state
	 */
	private String admintdiUpdate(final RequestData rdata)
	{
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String result = null;
		
		  // The admin parameter selects start or stop; start reports started without checking the
		  // result.
		  if (rdata.getParameter("admin").equals("admin_tdiStart")) {
			TDIHelper.launchTDI(rdata.getLocale());
			
			result=i18n.getString("tdi.admin.start");
		  }
		  else if (rdata.getParameter("admin").equals("admin_tdiStop")){
			TDIHelper.stopTDI();
			result= i18n.getString("tdi.admin.stop");
		  }
		  else{
			// Any other value reports the current state from testTDI.
			result= i18n.getString("tdi.admin.stop");
			if(TDIHelper.testTDI()){
				result= i18n.getString("tdi.admin.start");
			}
		  }
		  return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, result);
	}
	
	/**
	 * Admin migrate database 
	 * @param rdata request data holding the target database settings
	 * @return JSON result message
	 */
	private String adminmigratedb(final RequestData rdata)
	{
		// Moves the hub onto a new database: checks the target, backs up the config file, points
		// the config at the target, creates tables unless existing ones are reused, copies all
		// records, rewrites the two sample statistics feeds to the new schema, then saves and
		// reloads the config. Each later failure tries to restore the saved config and, if that
		// works, clears the in-progress flag.
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		//first check if you're already migrated...
		if(DataSrcFactory.isMigrated())
		{
			// A hub already migrated returns at once without touching anything.
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("migrate.message.migrated"));
		}
		String migOption = rdata.getParameter("migration_option");
		String driver = rdata.getParameter("db_driver"), host = rdata.getParameter("db_host"), port = rdata.getParameter("db_port"), dbname = rdata.getParameter("db_name"), schema = rdata.getParameter("db_schema"), user = rdata.getParameter("db_username"), password = rdata.getParameter("db_password"), jars = rdata.getParameter("db_jdbcjars"), connURL = rdata.getParameter("db_conn_url");
		// migration_option on means reusing tables already in the target; the check below then
		// needs the associations table to exist, and otherwise needs it to be absent.
		boolean skipTables = migOption != null && "on".equals(migOption);
		
		// The embedded Derby target reuses the hub's own credentials and takes the user name as
		// the schema.
		if (driver.equals("DERBY_EMBEDDED"))
		{
			user = ConfigFileHelper.getHubDbUsername();
			password = ConfigFileHelper.getHubDbPassword();
			schema = user;
		}
		
		
		//close our connection
		DBHelper.close();
		
		//create old db
		DataSrc oldds = DataSrcFactory.getDataSource();
		 // The old connection settings are read before the config is changed; migrated credentials
		 // are used when the current source was itself migrated.
		 String oldDb = ConfigFileHelper.getHubDbName(), oldDriver = ConfigFileHelper.getHubDbType(), oldHost = ConfigFileHelper.getHubDbHost(), oldPort = ConfigFileHelper.getHubDbPort(), oldUser = null, oldPass = null;
		 if(oldds.isMigrated())
		 {
			 oldUser = ConfigFileHelper.getHubDbMigratedUser();
			 oldPass = ConfigFileHelper.getHubDbMigratedPassword();
		 }
		 else
		 {
			 oldUser = ConfigFileHelper.getHubDbUsername();
			 oldPass = ConfigFileHelper.getHubDbPassword();
		 }
		 String oldSchema = ConfigFileHelper.getHubDbSchema();

		 //create new db
		DataSrc newds = DataSrcFactory.getDataSource("migdb", driver, host, port, dbname, user, password, schema, jars, connURL);
		//test db connection first and create the db in case it's derby
		InstallerController ic = new InstallerController();
		// For the server drivers, reused tables need only a working connection, otherwise the
		// installer's full test runs; Derby targets have their database created. Messages come
		// from the installer bundle with {$msg} and {$dbname} filled in.
		try {
			if (driver.equals("DB2")) {
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.db2");
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testDB2(rdata);
				}
			} else if (driver.equals("IDS")) {
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.ids");
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testIDS(rdata);
				}
			} else if (driver.equals("Oracle")) {
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.oracle");
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testOracle(rdata);
				}
			} else if (driver.equals("MSSQL")) {
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.mssql");
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testMSSQL(rdata);
				}
			} else if (driver.equals("DERBY") || driver.equals("DERBY_EMBEDDED")) {
				if (! newds.createDatabase()) {
					throw new IllegalArgumentException(i18n.getString("migrate.error.createdb"));
				}
			}
		} catch (IllegalArgumentException ex) {
			String msg = ex.getMessage();
			if (msg == null || msg.equals("")) {
				msg = i18n.getString("migrate.error.connect");
			}
			log.error(msg);
			// For Derby targets the error is rethrown instead of returned, so it propagates out of
			// doGet's migration branch.
			if (! driver.equals("DERBY") && ! driver.equals("DERBY_EMBEDDED")) {
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, msg);
			}
			throw ex;
		} catch (Exception ex) {
			log.error("Could not connect to target database for migration.", ex);
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("migrate.error.connect"));
		}
		
		Connection newconn = newds.getConnection();
		// The associations table serves as the marker for whether hub tables already exist in the
		// target schema.
		boolean tableExists = DBHelper.checkIfTableExists(newconn, driver, "associations", schema);
		if (skipTables) {
			if (! tableExists) {
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_TBl_DOESNT_EXIST,"E") + ": " + i18n.getString("migrate.current.hubdb.notables"));
			}
		} else {
			if (tableExists) {
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_TBl_EXISTS,"E") + ": " + i18n.getString("migrate.current.hubdb"));
			}
		}
		
		//save our config file just in case!!!
		File oldConfig = new File(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE);
		// The backup is written next to the config with .saved appended; restoreSavedConfiguration
		// reads it back.
		File savedConfig = new File(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE + ".saved");
		try {
			copyFile(oldConfig, savedConfig);
		} catch (Exception e) {
			log.error("Could not save current configuration before migrating database.");
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_CONFIG_SAVE,"E") + ": " + i18n.getString("migrate.current.nosaveconfig"));
		}
		
		// The in-progress flag is set only after the backup exists, so every path after it can
		// restore.
		MigrationHelper.setMigrationInProgress(true);
		
		//generate all new schemas on new db 
		Map<String, String> installErrors = new HashMap<String, String>();
		
		//set admin user values in request data
		rdata.getAllParameters().put("admin_username", ConfigFileHelper.getHubDbUsername());
		// The hub's database credentials, an empty email and the target schema are placed in the
		// request parameters before the table creation below receives rdata.
		rdata.getAllParameters().put("admin_password", ConfigFileHelper.getHubDbPassword());
		rdata.getAllParameters().put("admin_email", "");
		rdata.getAllParameters().put("db_schema", schema);
		
		
		//temporarily set new database in config to be able to access new db without restart
		ConfigFileHelper.setHubDbHost(host);
		// The config values are switched to the target before the close, so getDataSource below
		// returns a source for the new database.
		ConfigFileHelper.setHubDbPort(port);
		ConfigFileHelper.setHubDbName(dbname);
		ConfigFileHelper.setHubDbType(driver);
		ConfigFileHelper.setHubDbSchema(schema);
		ConfigFileHelper.setHubDbMigratedUser(user);
		ConfigFileHelper.setHubDbMigratedPassword(password);

		String baseURL = ConfigFileHelper.getBaseURL();

		DBHelper.close();
		//re-create data sources with modified config file
		newds = DataSrcFactory.getDataSource();
		
		//create all tables for the migrated targeted database (Hub)
		//create all tables for the migrated targeted database (MMM)
		try {
			// With new tables, DB2 targets first get table spaces and a buffer pool, then the hub
			// tables are created, then the second schema is installed standalone with the config
			// key, empty when absent.
			if (!skipTables) {
				// add tablespaces and new buffer pool for DB2 tables
				if( newds.isDB2){
					if (isDebug) {
						log.debug("Adding tablespaces and buffer pool for DB2");
					}
					MigrationHelper.addHub20TableSpacesAndBufferPool(newds);
				}

				//intialize all tables for hub database
				DataInitHelper.createTables(rdata, installErrors);

				// close connection to DB
				Database.closeConnection();

				//create all tables for the migrated targeted database
				//Load the configuration property file
				Config.init(ConfigFileHelper.getApplicationPath());
				DatabaseGeneratorHelper.installRitaStandalone(ConfigFileHelper.getApplicationPath(), baseURL, 
						rdata.getContextPath(), installErrors, "HubAdmin", null,
						Config.key == null ? "" : Config.key);
			}
		} catch (Exception e) {
			//restore from our config file!
			try 
			{
				restoreSavedConfiguration(rdata.getLocale());
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_RESTORE,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);

			log.error("Error during database generation", e);
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE,"E") + ": " + i18n.getString("migrate.error"));
		}
		//initialize new database from old database
		oldds = DataSrcFactory.getDataSource("hubdb", oldDriver, oldHost, oldPort, oldDb, oldUser, oldPass, oldSchema, null);

		// Records are copied by MigrationHelper for the hub tables and by Migration for the second
		// set; both honour the reuse-tables option.
		try {
			//copy all records between databases together
			MigrationHelper mh = new MigrationHelper(oldds, newds);
			mh.setUseExistingTables(skipTables);
			mh.migrateDatabase();
			Migration mmmMigr = new Migration(oldds, newds);
			mmmMigr.setUseExistingTables(skipTables);
			mmmMigr.migrateTables();
			
		} catch (Exception e) {
			try
			{
				log.error("Migration failed, attempting to restore previous configuration.");
				restoreSavedConfiguration(rdata.getLocale());
				Database.closeConnection();
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_RESTORE,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);
			log.error("Error migrating database", e);
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE,"E") + ": " + i18n.getString("migrate.error"));
		}
	
		//persist the new configuration
		try {
			// Persists the changed config; a failure restores the backup.
			ConfigFileHelper.saveConfigFile(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE);
		} catch (HubException e) {
			try
			{
			restoreSavedConfiguration(rdata.getLocale());
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_RESTORE,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);
			
			log.error("Error saving new configuration file", e);
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_CONFIG_SAVE_NEW,"E") + ": " + i18n.getString("migrate.error.savenewconfig"));
		}
		
		if (isDebug) {
			log.debug("Statistics feed: Start migrating statistics database feed.");
		}
		
		// Update the sample data records for both connection alias.
		
		DBConnsTable dbConnTable = new DBConnsTable();
		// Driver names map to the type names stored in connection records; an unknown driver
		// leaves the name empty.
		String databaseTypeName = "";
		
		if (driver.equals("DB2")) {
			databaseTypeName = "db2";
		} else if (driver.equals("IDS")) {
			databaseTypeName = "informix";
		} else if (driver.equals("Oracle")) {
			databaseTypeName = "oracle";
		} else if (driver.equals("MSSQL")) {
			databaseTypeName = "mssql";
		} else if (driver.equals("DERBY")) {
			databaseTypeName = "derby";
		} else if (driver.equals("DERBY_EMBEDDED")) {
			databaseTypeName = "derby_embedded";
		}
		
		try {
			
		
			ObjectTable objTable = new ObjectTable();
			PluginsTable plgTable  = new PluginsTable();
			PlugindataTable pdTable = new PlugindataTable();

			// The two sample feeds are found by their localized titles from the SQL plugin bundle;
			// the rewrite below runs only when both are found.
			Messages i18n_sql = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql",rdata.getLocale());
			
			String title_amup = i18n_sql.getString("sample.pluginList.title");
			String title_lomo = i18n_sql.getString("sample.objectList.title");
			
			String amupObjID = null;
			String lomoObjID = null;
			String amupCretorID = null;
			String lomoCreatorID = null;
			
			if(objTable.getObjectByTitle(title_amup) != null){
				amupObjID = objTable.getObjectByTitle(title_amup).get("objectid");
				amupCretorID = objTable.getObjectByTitle(title_amup).get("creatorid");
				
			}
			
			if(objTable.getObjectByTitle(title_lomo) != null){
				lomoObjID = objTable.getObjectByTitle(title_lomo).get("objectid");
				lomoCreatorID = objTable.getObjectByTitle(title_lomo).get("creatorid");
			}

			// A missing SQL plugin throws, which leads to the restore path.
			if (plgTable.getPluginByName("SQL")==null) {
				throw new HubException("Internal error - SQL plugin missing. Cannot proceed with migration.");
			}
			String relPluginID = plgTable.getPluginByName("SQL").get("pluginid");
			
			// Both datafeed objects are available, update the sql information
			if(amupObjID!=null && lomoObjID!=null){
				if (isDebug) {
					log.debug("Statistics feed: Both feed exists, update the sql statement.");
				}
				
				String migratedSchema = "";
				
				// no schema prefix in the statements for Informix, Oracle and MSSQL targets
				if(!newds.isIDS && !newds.isOracle && !newds.isMSSQL){
					// The schema and a dot prefix the table names unless the new source reports
					// isIDS, isOracle or isMSSQL, e.g. schema HUB gives HUB.PLUGINS.
					migratedSchema = schema+".";
				}

			String amupFullTableName = migratedSchema + "PLUGINS";
			String lomoFullTableName = migratedSchema + "OBJECTS";

				String amupQuery = "SELECT PLUGINID, NAME, OBJECTTYPE, DESCRIPTION, CREATORID, CATEGORY, COLLECTIONNAME FROM "+amupFullTableName;
				String lomoQUery = "SELECT OBJECTID, OBJECTTYPE, PLUGINID, CREATORID, TIMESTAMP FROM "+lomoFullTableName;
				
				// Both the raw SQL and the JSON builder state are rewritten; the JSON sets
				// advanced to the query with empty table, column and filter lists.
				pdTable.setAttribute(amupObjID, relPluginID, amupCretorID, "sql", amupQuery);
				pdTable.setAttribute(lomoObjID, relPluginID, lomoCreatorID, "sql", lomoQUery);			

				
				if (isDebug) {
					log.debug("Statistics feed: SQL statement updated.");
				}
					
				String json = null;
				JSONObject obj = null;
		
				obj = new JSONObject();
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", amupQuery);
				json = obj.serialize();
				if (json!=null) pdTable.setAttribute(amupObjID, relPluginID, amupCretorID, "json", json);


				json = null;
				obj = new JSONObject();
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", lomoQUery);
				json = obj.serialize();
				if (json!=null) pdTable.setAttribute(lomoObjID, relPluginID, lomoCreatorID, "json", json);
				
				if (isDebug) {
					log.debug("Statistics feeds: json updated.");
				}
							

	    //Update the sample data records for both connection alias.
				Map<String,String> dbConnectionTableInfo = dbConnTable.getDBConnectionByAlias(amupObjID, "sqlplugin_connection");
				
				// Each sample's connection record is pointed at the new host, port, database and
				// credentials, keeping its creator and name; a missing alias is only logged.
				if(dbConnectionTableInfo == null)
				{
					log.warn("Missing connection alias for "+title_amup);
				}
				else
				{
					String originalUser = dbConnectionTableInfo.get("creatorid");
					dbConnTable.modifyDBConnection(databaseTypeName, originalUser, dbname, host, port, user, password, host, "", "", dbConnectionTableInfo.get("name"), "sqlplugin_connection", amupObjID);
				}
				
				dbConnectionTableInfo = dbConnTable.getDBConnectionByAlias(lomoObjID, "sqlplugin_connection");
				if(dbConnectionTableInfo == null)
				{
					log.warn("Missing connection alias for "+title_lomo);
				}
				else
				{
					String originalUser = dbConnectionTableInfo.get("creatorid");
					dbConnTable.modifyDBConnection(databaseTypeName, originalUser, dbname, host, port, user, password, host, "", "", dbConnectionTableInfo.get("name"), "sqlplugin_connection", lomoObjID);
				}


				if (isDebug) {
					log.debug("Statistics feed: Database connection update completed.");
				}
					
					
			}
		} catch (Exception e) {
			try 
			{
				log.error("Migration failed, attempting to restore previous configuration.");
				restoreSavedConfiguration(rdata.getLocale());
				Database.closeConnection();
			} catch (Exception restoree) {
			log.error("Error restoring old configuration file from before migration", restoree);
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_RESTORE,"E") + ": " + i18n.getString("migrate.error.restore"));
		}
		MigrationHelper.setMigrationInProgress(false);
			
		log.error("Error updating statistics mashup feed source", e);
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE,"E") + ": " + i18n.getString("migrate.error"));
	}
		//reload the new configuration file
		File config = new File(ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE);
		// The config is reloaded from the working dir; a missing or unreadable file counts as a
		// failure and restores the backup.
		try {
			if (! config.exists() || ! config.canRead()) {
				throw new HubException("New configuration file does not exist or cannot be read.");
			}
			ConfigFileHelper.loadConfigFile(new FileInputStream(ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE));
		} catch (Exception e) {
			try
			{
			restoreSavedConfiguration(rdata.getLocale());
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE_RESTORE,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);
		
			log.error("Error loading new configuration file", e);
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, "" + ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_DBMIGRATE,"E") + ": " + i18n.getString("migrate.error"));
		}
		
		// Success closes the current connection and clears the in-progress flag.
		DBHelper.close();
		MigrationHelper.setMigrationInProgress(false);
		
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("migrate.success"));
	
		
		
	}

	

	

	private void restoreSavedConfiguration(Locale locale) throws FileNotFoundException, HubException {
		// Loads the .saved backup, writes it over the config file, then closes both database
		// layers and calls Database.updateDBFromMH.
		File savedConfig = new File(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE + ".saved");
		FileInputStream fis = new FileInputStream(savedConfig);
		
		ConfigFileHelper.loadConfigFile(fis);
		ConfigFileHelper.saveConfigFile(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE);
		
		DBHelper.close();
		Database.closeConnection();
		Database.updateDBFromMH();
	}

	private void syncConfigFile(String path) throws HubException {
		// Values come from ConfigFileHelper's cache, so this must run after the setters; only
		// these four keys are written.
		Map<String, String> categoryMap = new HashMap<String, String>();
		categoryMap.put("app.server.ajax.timeout", ConfigFileHelper.getAjaxTimeout() + "");
		categoryMap.put("app.server.upload.timeout", ConfigFileHelper.getUploadTimeout() + "");
		categoryMap.put("app.server.url.connection.timeout", ConfigFileHelper.getUrlConnectionTimeout() + "");
		categoryMap.put("maxrevisions", ConfigFileHelper.getMaxRevisions() + "");
		ConfigFileHelper.syncConfigFile(categoryMap, ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE);
	}


	private String reportUpdate(RequestData rdata) {
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());

		UserTable table = new UserTable();
		String to = table.getReportEmailList();
		String subject = rdata.getParameter("reportSubject");
		String reportBody = rdata.getParameter("reportBody");

		// Emails the report to the stored report list; both outcomes use the message-content code
		// and differ only in text.
		if (EmailHelper.sendReportEmail(to, subject, reportBody))
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("email.sent"));
		else
			return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("email.delivery.failed"));
	}

	private String categoryUpdate(RequestData rdata) throws HubException{
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		CategoryNamesTable      cnt = new CategoryNamesTable();
		CategoryTable           ct  = new CategoryTable();

		String metadata = rdata.getParameter("metadata");

		try {
			// The metadata parameter is a JSON array of id, name and action objects: A adds by
			// name, U renames by id and D deletes by id, e.g. [{"action":"A","name":"News"}] adds
			// News.
			JSONArray arr = JSONArray.parse(metadata);
			for (int i = 0; i < arr.size(); i++) {	
				JSONObject obj = (JSONObject) arr.get(i);
				if (obj != null) {
					String id   = (String) obj.get("id");
					String name = (String) obj.get("name");
					String action = (String) obj.get("action");
					// Null entries and actions other than A, U or D are ignored. The first
					// exception stops the loop, is logged and is rethrown so the caller rolls back.
					if (action != null && action.equals("A"))
						cnt.addCategory(name);
					else if (action != null && action.equals("U"))
						cnt.updateCategoryNameByID(id, name);
					else if (action != null && action.equals("D"))
						ct.deleteCategory(id);
				}
			}
		} catch (Exception e) {
			log.error(e);
			throw new HubException(e);
		}
		
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.admin.category"));
	}
	
	private String categoryUpdate1(RequestData rdata) throws HubException{
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		String newcat = rdata.getParameter("categoryName");

		CategoryNamesTable      cnt = new CategoryNamesTable();
		CategoryTable           ct  = new CategoryTable();
		
		boolean bCanAdd = false;
		String newCategory = null;
		if (newcat != null && newcat.length() > 0) {
			newcat = newcat.replace("&quot;", " ");
			newcat = newcat.replace("&#039;", " ");
			newcat = newcat.replace("&#124;", " ");
			newcat = newcat.replace("|", " ");
			newCategory = newcat.trim();
			if (newCategory.length() == 0)
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, 
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CAT_UPDATE_INVALID,"E") + ": " + i18n.getString("error.category.invalid"));
			
			boolean isDup = cnt.categoryExists(newCategory);
			if (isDup)
				return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, 
						ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CAT_UPDATE_DUP,"E") + ": " + i18n.getString("error.category.duplicate"));
			
			bCanAdd = true;
		}
		
		Map<String, String> params = rdata.getAllParameters();
		Pattern patternEdit = Pattern.compile("^edit[0-9]+");
		Pattern patternDel  = Pattern.compile("^deletion[0-9]+");
		
		Set<String> categorySet = new HashSet<String>();
		if (bCanAdd)
			categorySet.add(newCategory);
		
		for (String key:params.keySet() ) {
			if (patternEdit.matcher(key).matches()) {
				String id = key.substring(4);
				String v = params.get(key);
				boolean isSet = categorySet.add(v);
				if (!isSet) // duplicate
					return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, 
							ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CAT_UPDATE_DUP,"E") + ": " + i18n.getString("error.category.duplicate"));
				
				boolean isDup = false;
				String dbVal = cnt.getNameByCategoryId(id);
				if (dbVal != null && !dbVal.equals(v)) {
					isDup = cnt.categoryExists(v);
					if (isDup)
						return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, 
								ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_CAT_UPDATE_DUP,"E") + ": " + i18n.getString("error.category.duplicate"));
				}
			}
		}
		
		if (bCanAdd)
			cnt.addCategory(newCategory);

		
		for (String key:params.keySet()) {
			if (patternEdit.matcher(key).matches()) {
				String id = key.substring(4);
				cnt.updateCategoryNameByID(id, params.get(key));
			} else if (patternDel.matcher(key).matches()) {
				String id = key.substring(8);
				ct.deleteCategory(id);
			}
		}
		
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.admin.category"));
	}

	private Object categoryEditor(HttpServletRequest  request) {
		
		// The category list JSON is built by hand in a StringBuffer; the editor branch writes its
		// toString text.
		StringBuffer result = new StringBuffer("{\"categories\":[");
		List<Map<String, String>> categories = (new CategoryNamesTable()).getAll();
		
		boolean flag = false;
		for(Map<String, String> cat:categories){
			if(flag){
				result.append(",");
			} else {
				flag = true;
			}
			result.append("{\"name\":");
			result.append(Util.quoteForJSON(cat.get("categoryname")));
			result.append(",\"id\":");
			result.append(Util.quoteForJSON(cat.get("categoryid")));
			result.append("}");
		}
		result.append("]}");

		return result;
	}

	private String reportsUpdate(RequestData rdata) throws HubException {
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		// The report list is cleared, then each value of a parameter named report plus letters or
		// digits is added, so unchecked boxes, which send nothing, stay off.
		UserTable table = new UserTable();
		table.resetEmailList();

		Map<String, String> params = rdata.getAllParameters();
		Pattern patternReport = Pattern.compile("^report[0-9a-zA-Z]+");

		for (String key:params.keySet() ) {
			if (patternReport.matcher(key).matches()) {
				table.addReportEmail(params.get(key));
			}
		}
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.admin.reports"));
	}

	private Object reportsEditor(HttpServletRequest  request) {
		// Lists users with their email and whether they are on the report list.
		JSONObject result = new JSONObject();
		JSONObject obj  = new JSONObject();
		JSONArray  arr = new JSONArray();
		try {
			// fill the array of users
			result.put("code", HubConstants.JSON_CONTENT);
			result.put( "users", arr);
			List<Map<String, String>> objects = (new UserTable()).getAllUsers();
			String tmp_email = null;
			for (Map<String, String> tmp_obj : objects) {
				obj  = new JSONObject(); // new object in loop scope
				obj.put("id",   tmp_obj.get("username"));
				obj.put("name", tmp_obj.get("fullname"));
				
				tmp_email = tmp_obj.get("email");
				// A null email, the text null or a blank one is sent as empty.
				if (tmp_email == null || "null".equals(tmp_email) || tmp_email.trim().equals(""))
					obj.put("email", "");
				else
					obj.put("email", tmp_email);
				
				obj.put( "isInEmailList", "1".equals(tmp_obj.get("reportemail")));
				// add object to array
				arr.add(obj);
			}
			// check if any report email exists
			for (Map<String, String> tmp_obj : objects) {
				// showReportForm is only set, to true, when at least one user is on the list.
				if ("1".equals(tmp_obj.get("reportemail"))) {
					result.put( "showReportForm", true );
					break;
				}
			}
		} catch (Exception e) {
			log.warn("Problems during all objects list compilation.",e);
		}
		return result;
	}


	private Object usersEditor(HttpServletRequest  request) {
		// Returns the same user list as the permissions editor.
		return permissionsEditor(request);
	}
	
	private String proxyUpdate(RequestData rdata) throws HubException {
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());

		// Validates the proxy settings and stores them in system data, marks the change in the
		// config cache when ConfigFileHelper.isWAS() is true, caches them in Util, then updates
		// the AJAX pass-through proxy. Validation errors are thrown as HubException inside the try
		// and become ERROR_BAD_UPDATE results.
		String proxySet  = null;
		String proxyHost = null;
		String proxyPort = null;
		
		String proxyUser = null;
		String proxyPwd  = null;
		String err = null;
		
		try {
			proxySet  = rdata.getParameter("proxySet");
			proxySet = "on".equalsIgnoreCase(proxySet) ? "true" : "false";
			proxyHost = rdata.getParameter("proxyHost");
			proxyPort = rdata.getParameter("proxyPort");
			
			// Verify that host and port are set if proxySet=true
			if (Boolean.parseBoolean(proxySet) && (proxyHost == null || "".equals(proxyHost) || proxyPort == null || "".equals(proxyPort))) {
				// An enabled proxy needs both host and port.
				err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY_BAD_HOSTPORT,"E") + ": " + i18n.getString("updated.admin.proxy.error.hostport");
				throw new HubException(err);
			}
			
			// Verify that port is a legitimate value
			int proxyPortAsInt = -1;
			// The port must be a non-negative integer; a blank port is stored as -1.
			if (proxyPort != null && proxyPort.length() != 0) {
				try {
					proxyPortAsInt = Integer.parseInt(proxyPort);
					if (proxyPortAsInt < 0)
						throw new NumberFormatException();
				} catch (NumberFormatException nfe) {
					err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY,"E") + ": " + i18n.getString("updated.admin.proxy.error") + " " 
						+ ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY_INVALID_PORT,"E") + ": " + i18n.getString("updated.admin.config.error.invalid.port");
					throw new HubException(err, nfe);
				}
			} else {
				proxyPort = "-1";
			}
			
			proxyUser = rdata.getParameter("proxyUser");
			proxyPwd  = rdata.getParameter("proxyPwd");
			
			// The password is encrypted with PBEHelper and Base64 encoded for storage, and a blank
			// one is stored empty; the plain password goes to the cache and the pass-through
			// config.
			String proxyPwdEncoded = "";
			if (proxyPwd != null && proxyPwd.length() != 0)
				proxyPwdEncoded = Base64.getEncoder().encodeToString( PBEHelper.encrypt( proxyPwd.getBytes()));
			
			String[] exclusions = null;
			String exclList = rdata.getParameter("noProxyFor");
			if (exclList != null) {
				// The exclusion list may not exceed 1024 characters.
				if (exclList.length() > 1024) {
					err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY_INVALID_EXCLUSION_TOO_LONG,"E") + ": " + 
						i18n.getString("updated.admin.proxy.exclusions.too.long");
					err = err.replace("{0}", String.valueOf(1024));
					throw new HubException(err);
				}
				// an asterisk is only allowed as the first character of an exclusion
				exclusions = exclList.split(",");
				for (int i = 0; i < exclusions.length; ++i) {
					if (exclusions[i] != null) {
						String excl = exclusions[i].trim();
						// accept empty proxy exclusion entries
						if (excl.length() > 0) {
							int pos = excl.indexOf("*");
							while (pos >= 0) {
								if (pos != 0) {
									err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY_INVALID_EXCLUSION,"E") + ": " + 
										i18n.getString("updated.admin.proxy.invalid.exclusion");
									err = err.replace("{0}", excl);
									throw new HubException(err);
								}
								pos = excl.indexOf("*", pos + 1);
							}
						}
					}
				}
			}
			
			String ntlmAuth = "on".equalsIgnoreCase(rdata.getParameter("proxyNtlmAuth")) ? "true" : "false";
			String ntlmDomain = rdata.getParameter("proxyNtlmDomain");
			
			// Check required fields
			if (Boolean.parseBoolean(proxySet) && Boolean.parseBoolean(ntlmAuth) && (ntlmDomain == null || "".equals(ntlmDomain))) {
				// With the proxy and NTLM both on, a domain is required, and the next check also
				// needs user and password.
				err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY_NTLM_NO_DOMAIN,"E") + ": " + i18n.getString("updated.admin.proxy.error.ntlmdomain");
				throw new HubException(err);
			}
			if (Boolean.parseBoolean(proxySet) && Boolean.parseBoolean(ntlmAuth) && 
			   (proxyUser == null || "".equals(proxyUser) || proxyPwd == null || "".equals(proxyPwd))) {
				err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY_NTLM_NO_USERPASS,"E") + ": " + i18n.getString("updated.admin.proxy.error.ntlmuserpass");
				throw new HubException(err);
			}
			
			// All eight values are written, even when the proxy is off.
			SystemdataTable sysData = new SystemdataTable();
			
			sysData.set("admin.proxySet",  proxySet);
			sysData.set("admin.proxyHost", proxyHost);
			sysData.set("admin.proxyPort", proxyPort);
			sysData.set("admin.proxyUser", proxyUser);
			sysData.set("admin.proxyPwd",  proxyPwdEncoded);
			sysData.set("admin.noProxyFor",exclList);
			sysData.set("admin.proxyNtlmAuth",ntlmAuth);
			sysData.set("admin.proxyNtlmDomain",ntlmDomain);

			// flag the proxy configuration update in the config cache
			if (ConfigFileHelper.isWAS()) {
				// Cache errors are logged only and do not stop the update.
				try {
					@SuppressWarnings ("unchecked")
					DistributedObjectCache map = ConfigFileHelper.getConfigCacheRegion();
					map.put("PROXY_CONFIG_UPDATE", "");
				} catch (CacheException e) {
					log.error(e);
				} catch (NamingException e) {
					log.error(e);
				}
			}
			
			// The in-memory proxy info receives the parsed port and the plain password.
			Util.cacheProxyInfo(Boolean.parseBoolean(proxySet), proxyHost, proxyPortAsInt, proxyUser, proxyPwd, 
					Boolean.parseBoolean(ntlmAuth), ntlmDomain, exclusions);
			
		} catch (HubException e) {
			log.error("Failed to save HTTP proxy settings: ", e);
			if (err == null)
				err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY,"E") + ": " + i18n.getString("updated.admin.proxy.error") + " " + e.getMessage();
			return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, err);
		}
		
		try {
			ProxyConfig lotusProxyConfig = new ProxyConfig();
			
			// An enabled proxy passes credentials only when both user and password are set;
			// disabling clears the pass-through with nulls.
			if( Boolean.parseBoolean(proxySet)){
				if(proxyHost != null && !(proxyHost.equals("")) && proxyPort != null && !(proxyPort.equals(""))){
					if(proxyUser != null && !proxyUser.equals("") && proxyPwd != null && !proxyPwd.equals("")){ // if proxy login is provided 
						lotusProxyConfig.updateAjaxPassThrough(proxyHost, proxyPort, proxyUser, proxyPwd);
					} else {
						lotusProxyConfig.updateAjaxPassThrough(proxyHost, proxyPort, null, null);
					}
				}
			} else {
				lotusProxyConfig.updateAjaxPassThrough(null, null, null, null);
			}
		} catch (Exception e) {
			err = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PROXY_ERR_LOTUS_UPDATE,"E") + ": " + i18n.getString("updated.admin.lotus.proxy.error");
			return HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, err);
		}
		
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.admin.proxy"));
	}

	private Object proxyEditor(HttpServletRequest  request) {
		JSONObject result = new JSONObject();

		// proxySet and proxyNtlmAuth are parsed as booleans and proxyPort as an integer from the
		// stored strings.
		result.put("code", HubConstants.JSON_CONTENT);
		SystemdataTable sysData = new SystemdataTable();
		result.put("proxySet" , Boolean.parseBoolean(Util.getProxyValue(sysData, "proxySet")) );
		result.put("proxyPort", Integer.parseInt(   Util.getProxyValue(sysData, "proxyPort")) );
		result.put("proxyHost", Util.getProxyValue(sysData, "proxyHost"));
		result.put("proxyUser", Util.getProxyValue(sysData, "proxyUser"));
		
		result.put("proxyPwd" , Util.getProxyValue(sysData, "proxyPwd"));
		result.put("noProxyFor" , Util.getProxyValue(sysData, "noProxyFor"));
		result.put("proxyNtlmAuth", Boolean.parseBoolean(Util.getProxyValue(sysData, "proxyNtlmAuth")));
		result.put("proxyNtlmDomain" , Util.getProxyValue(sysData, "proxyNtlmDomain"));

		return result;
	}

	private String objectsDependencyUpdate(RequestData rdata) {
		// Reports whether any entry depends on the given one, along with its title; it writes
		// nothing to the database.
		String entryid  = rdata.getParameter("entryid");
		JSONObject result = new JSONObject();
		List<Map<String, String>> deps = ObjectHelper.getFeedsDependingOnEntry(entryid);
		Map<String, String> map = ObjectHelper.getItem(entryid);
		String title = map.get("title");

		if (deps.size()!=0) {
			result.put("objectid", entryid);
			result.put("title"   , title);
			result.put("isDepending", true);
		} else {
			result.put("objectid", entryid);
			result.put("title"   , title);
			result.put("isDepending", false);
		}
		return result.toString();
	}

	private String objectsUpdate(RequestData rdata) throws HubException {
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		// Deletes every object named by a deletion<id> parameter, e.g. deletion42 deletes object
		// 42, and lists the deleted ids; the result text is empty when nothing was deleted.
		Map<String, String> params = rdata.getAllParameters();
		Pattern pattern = Pattern.compile("^deletion[0-9]+");
		JSONObject result = new JSONObject();
		JSONArray  objs = new JSONArray();
		result.put("objects", objs);

		String id;
		for (String key : params.keySet()) {
			if (pattern.matcher(key).matches()) {
				id = key.substring(8);
				ObjectHelper.deleteObject(id);
				objs.add(id);
			}
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		if (objs.size() > 0)
			result.put("result", i18n.getString("updated.admin.objects"));
		else
			result.put("result", "");
		return result.toString();
	}

	private String managePluginsUpdate(RequestData rdata) throws HubException {
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		// enable<id> parameters set plugin states; the value is parsed as a boolean, so only true,
		// in any case, enables.
		Map<String, String> params = rdata.getAllParameters();
		Pattern pattern = Pattern.compile("^enable[0-9]+");
		JSONObject result = new JSONObject();
		JSONArray  objs = new JSONArray();
		result.put("objects", objs);

		String id;
		for (String key : params.keySet()) {
			if (pattern.matcher(key).matches()) {
				id = key.substring(6);
				boolean enable = new Boolean(rdata.getParameter(key));
				(new PluginsTable()).updatePluginState(id, enable);
				objs.add(id);
			}
		}

		result.put("code", HubConstants.MESSAGE_CONTENT);
		result.put("result", i18n.getString("updated.admin.plugin.state.updation"));
		return result.toString();
	}




	private String adminAddJdbcDriver(RequestData rdata, HttpServletResponse response) throws HubException {
		// Registers a custom JDBC driver from an uploaded file. Product name, driver class and URL
		// format are required; then the first non-null stored resource, or else the first
		// in-memory upload, is handed to CustomJdbcHelper. Every answer is wrapped in a textarea
		// and sent as HTML.
		Messages i18n = getNLSBundle(rdata.getLocale());
		String errMsg = null;
		String status = "";
		String dbProductName = rdata.getParameter("dbProductName");
		String driverClassName = rdata.getParameter("driverClassName");
		String urlFormat = rdata.getParameter("urlFormat");
		String dbProperties = rdata.getParameter("dbProperties");
		if(isDebug){
			log.debug("adminAddJdbcDriver - dbProductName: " + dbProductName 
					+ " , driverClassName: " + driverClassName
					+ " , urlFormat: " + urlFormat
					+ " , dbProperties: " + dbProperties);
		}
		response.setHeader("Content-Type","text/html");
		if(dbProductName==null||"".equals(dbProductName)){
			errMsg = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_NO_PROD_NAME, "E") + ": " 
					+ i18n.getString("addjdbcdriver.error.empty.dbproductname");
			status = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, errMsg);
			return "<textarea>" + status + "</textarea>";
		}
		if(driverClassName==null||"".equals(driverClassName)){
			errMsg = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_NO_DRIVER_NAME, "E") + ": "
					+ i18n.getString("addjdbcdriver.error.empty.driverclassname");
			status = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, errMsg);
			return "<textarea>" + status + "</textarea>";
		}
		if(urlFormat==null||"".equals(urlFormat)){
			errMsg = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_NO_URL_FORMAT, "E") + ": " 
					+ i18n.getString("addjdbcdriver.error.empty.urlformat");
			status = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, errMsg);
			return "<textarea>" + status + "</textarea>";
		}
		HashMap<String, Resource> resources = rdata.getAllResources();
		if(!resources.isEmpty()){
			Resource fileRes = null;
			for (String key : resources.keySet()) {
				if(isDebug){
					log.debug("resource key: " + key);
				}
				fileRes = resources.get(key);
				if(fileRes!=null){
					status = CustomJdbcHelper.addCustomJdbcDriver(dbProductName, fileRes.getFilename(),
							fileRes.loadResource(), driverClassName, urlFormat, dbProperties, i18n);
					return "<textarea>" + status + "</textarea>";
				}
			}
		}
		HashMap<String, byte[]> fileResources = rdata.getInMemoryFileResources();
		byte[] fileData = null;
		if(fileResources!=null&&!fileResources.isEmpty()){
			for (String key : fileResources.keySet()) {
				if(isDebug){
					log.debug("resource key: " + key);
				}
				fileData = fileResources.get(key);
				if(fileData!=null){
					status = CustomJdbcHelper.addCustomJdbcDriver(dbProductName, key,
							fileData, driverClassName, urlFormat, dbProperties, i18n);
					return "<textarea>" + status + "</textarea>";
				}
			}
		}
		// No uploaded file of either kind gives the missing driver location error.
		if(fileData==null){
			errMsg = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_JDBC_NO_DRIVER_LOCATION, "E") + ": " 
					+ i18n.getString("addjdbcdriver.error.empty.driverfilelocation");
			status = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, errMsg);
		}
		return "<textarea>" + status + "</textarea>";
	}

	private Object isConfigEditor(HttpServletRequest request){
		JSONObject result = new JSONObject();
		JSONArray bindings = new JSONArray();
		// Handles identity service configuration actions chosen by the action parameter; each
		// answers with a localized message, and an unknown action returns only the code.
		Messages i18n = getNLSBundle(request.getLocale());
		result.put("code", HubConstants.JSON_CONTENT);
		String action = request.getParameter("action");
		try {
			if("init".equals(action)){
				result.put("enabled", IdentityServiceConfigHelper.getInstance().isEnabled());
				result.put("bindings", bindings);
				// init returns the enabled flag and one binding object per configured binding.
				Map<String,Map<String,Object>> config = IdentityServiceConfigHelper.getInstance().getParsedConfig();
				if(config.size()>0){
					for(String key : config.keySet()){
						JSONObject binding = new JSONObject();
						Map<String,Object> bindingConfig = config.get(key);
						for(String bKey : bindingConfig.keySet()){
							Object configObject = bindingConfig.get(bKey);
							// Only String and Integer values are copied into a binding; other
							// value types are left out.
							if(configObject instanceof String || configObject instanceof Integer)
							binding.put(bKey, configObject != null ? configObject : "");
						}
						bindings.add(binding);
					}
				}				
			}
			else if("isEnable".equals(action)){
				IdentityServiceConfigHelper.getInstance().enable();
				result.put("message", i18n.getString("is.editor.enable"));
			}
			else if("isDisable".equals(action)){
				IdentityServiceConfigHelper.getInstance().disable();
				result.put("message", i18n.getString("is.editor.disable"));
			}
			else if("createNewBinding".equals(action)){
				String newName = request.getParameter("bindingName");
				int newId = IdentityServiceConfigHelper.getInstance().createNewBinding(newName);
				String message = i18n.getString("is.editor.binding.new");
				result.put("message", message.replace("{0}", newName));
				result.put("bindingId", newId);
			}
			else if("editBinding".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String newName = request.getParameter("newName");
				IdentityServiceConfigHelper.getInstance().editBinding(bindingId, newName);
				result.put("message", i18n.getString("is.editor.binding.edit"));
			}
			else if("deleteBinding".equals(action)){
				String bindingId = request.getParameter("bindingId");
				IdentityServiceConfigHelper.getInstance().deleteBinding(bindingId);
				result.put("message", i18n.getString("is.editor.binding.delete"));
			}
			else if("addBindingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String propName = request.getParameter("propertyName");
				String propVal = request.getParameter("propertyValue");
				IdentityServiceConfigHelper.getInstance().createNewBindingProperty(bindingId, propName, propVal);
				result.put("message", i18n.getString("is.editor.binding.property.new"));
			}
			else if("editBindingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String changeType = request.getParameter("changeType");
				// The property name is sent only for value changes; other change types pass an
				// empty name.
				String propName = "value".equals(changeType) ? request.getParameter("propertyName") : "";
				String oldVal = request.getParameter("oldValue");
				String newVal = request.getParameter("newValue");
				IdentityServiceConfigHelper.getInstance().editBindingProperty(bindingId, changeType, propName, oldVal, newVal);
				result.put("message", i18n.getString("is.editor.binding.property.edit"));
			}
			else if("deleteBindingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String propertyToDelete = request.getParameter("propertyName");
				IdentityServiceConfigHelper.getInstance().deleteBindingProperty(bindingId, propertyToDelete);
				result.put("message", i18n.getString("is.editor.binding.property.delete"));
			}
			else if("addBindingMapping".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String to = request.getParameter("mapTo");
				String from = request.getParameter("mapFrom");
				int mappingId = IdentityServiceConfigHelper.getInstance().createNewMapping(bindingId, from, to);
				result.put("mappingId", mappingId);
				result.put("message", i18n.getString("is.editor.binding.mapping.new"));
			}
			else if("editBindingMapping".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String newFrom = request.getParameter("newFrom");
				String newTo = request.getParameter("newTo");
				IdentityServiceConfigHelper.getInstance().editMapping(bindingId, mappingId, newFrom, newTo);
				result.put("message", i18n.getString("is.editor.binding.mapping.edit"));
			}
			else if("deleteBindingMapping".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				IdentityServiceConfigHelper.getInstance().deleteMapping(bindingId, mappingId);
				result.put("message", i18n.getString("is.editor.binding.mapping.delete"));
			}
			else if("addBindingMappingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String propName = request.getParameter("propertyName");
				String propVal = request.getParameter("propertyValue");
				IdentityServiceConfigHelper.getInstance().createNewMappingProperty(bindingId, mappingId, propName, propVal);
				result.put("message", i18n.getString("is.editor.binding.mapping.property.new"));
			}
			else if("editBindingMappingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String changeType = request.getParameter("changeType");
				String propName = "value".equals(changeType) ? request.getParameter("propertyName") : "";
				String oldVal = request.getParameter("oldValue");
				String newVal = request.getParameter("newValue");
				IdentityServiceConfigHelper.getInstance().editMappingProperty(bindingId, mappingId, changeType, propName, oldVal, newVal);
				result.put("message", i18n.getString("is.editor.binding.mapping.property.edit"));
			}
			else if("deleteBindingMappingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String propertyToDelete = request.getParameter("propertyName");
				IdentityServiceConfigHelper.getInstance().deleteMappingProperty(bindingId, mappingId, propertyToDelete);
				result.put("message", i18n.getString("is.editor.binding.mapping.property.delete"));
			}
		} catch (IdentityServiceException e) {
			// IdentityServiceException replaces the code with its own, while a HubException keeps
			// the JSON content code with its message.
			result.put("code", e.getCode());
			result.put("message", e.getMessage());
		}catch(HubException e){
			result.put("message", e.getMessage());
		} 
		return result;
	}

	private Object objectsEditor(HttpServletRequest request) {
		// Lists all objects; feeds and mashups also carry isDepending when any entry depends on
		// them.
		JSONObject result = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			result.put("code", HubConstants.JSON_CONTENT);
			result.put("objects",arr);
			ObjectTable table = new ObjectTable();			
			List<Map<String, String>> objects =  table.getAllObjects();
			for (Map<String, String> tmp_obj : objects){
				obj = new JSONObject();
				obj.put("id", tmp_obj.get("objectid"));
				obj.put("title", tmp_obj.get("title"));
				String objtype = tmp_obj.get("objecttype");
				String inheritedType = CollectionDelegator.getInstance().findParentType(objtype);
				if ("feed".equals(inheritedType) || "mashup".equals(inheritedType)){
					ObjectHelper helper = new ObjectHelper();
					List<Map<String, String>> deps = helper.getFeedsDependingOnEntry(tmp_obj.get("objectid"));
					if (deps.size() != 0)
						obj.put("isDepending" , true);
					else
						obj.put("isDepending" , false);
				}
				arr.add(obj);
			}
		} catch (Exception e) {
			log.warn("Problems during all objects list compilation.",e);
		}
		return result;
	}

	private Object getRegisteredPlugins(HttpServletRequest request){
		// Custom plugins sorted by name, descending unless sortOrder is asc, then paged by from
		// and count.
		JSONObject result = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		Messages i18n = getNLSBundle(request.getLocale());
		try{
			result.put("code", HubConstants.JSON_CONTENT);
			result.put("rows", arr);
			PluginsTable table = new PluginsTable();

			// sorting
			List<Map<String,String>> plugins = table.getAllCustomPlugin();
			HashMap[] map = plugins.toArray(new HashMap[plugins.size()]);
			String order = request.getParameter("sortOrder");
			boolean asc = (order!=null && order.equalsIgnoreCase("asc")) ? true : false;
			// count and from are required; a missing value throws, is logged, and leaves a result
			// with no total.
			int count = Integer.parseInt(request.getParameter("count"));
			int from = Integer.parseInt(request.getParameter("from"));
			int total = plugins.size();
			result.put("total", total);
			class PluginComparator implements Comparator<Map> {
				String name;
				boolean asc;
				public PluginComparator(String name, boolean asc){
					this.name = name;
					this.asc = asc;
				}
				public int compare (Map obj1,Map obj2){
					String name1 = (String)obj1.get(name);
					String name2 = (String)obj2.get(name);
					// Names compare with compareTo, so the order follows character codes and upper
					// case sorts before lower case.
					return (asc)?name1.compareTo(name2):name2.compareTo(name1);
				}
			};
				// name sorting
			Arrays.sort(map, new PluginComparator("name", asc));
			for (int i = from; i < from+count && i < total; i++){
				Map<String, String> tmp_obj = map[i];
				String system = tmp_obj.get("issysplugin");
				obj = new JSONObject();
				obj.put("pluginid", tmp_obj.get("pluginid"));
				obj.put("name", tmp_obj.get("name"));
				obj.put("description", tmp_obj.get("description"));
				String state = tmp_obj.get("pluginstate");
				// pluginstate 1 and issysplugin 1 map to the enabled and system labels; other
				// values get the opposite labels.
				if (state.equals("1"))
					state = i18n.getString("updated.admin.plugin.state.enable");
				else
					state = i18n.getString("updated.admin.plugin.state.disable");
				obj.put("state", state);
				if (system.equals("1"))
					system = i18n.getString("updated.admin.plugin.system.yes");
				else
					system = i18n.getString("updated.admin.plugin.system.no");
				obj.put("system", system);
				arr.add(obj);
			}
		}catch(Exception e){
			log.warn("Problems in querying plugins table.", e);
		}
		return result;
	}

	private String reinitializeTables(RequestData rdata) throws HubException{
		// With clearData on, recreates the hub tables with default data and plugins, reinstalls
		// the second schema under a new random password and resets the tracking config; with
		// createTestData on, installs plugin samples. Either failure is wrapped in HubException so
		// doGet rolls back.
		Messages i18n = getNLSBundle(rdata.getLocale());
		String clear =  rdata.getParameter("clearData");
		String data =  rdata.getParameter("createTestData");
		if (isDebug)
			log.debug("reinitializeTables: clearData=" + clear + "; createTestData=" + data);
		Map<String, String> errors = new HashMap<String, String>();
		try {
			if (clear != null && "on".equalsIgnoreCase(clear)) {
				Map<String, String> params = rdata.getAllParameters();
				// The current source's type, schema and user are put into the parameters that the
				// initialization helpers read.
				params.put("db_driver", DataSrcFactory.getDataSource().getDBType());
				params.put("db_schema", DataSrcFactory.getDataSource().getSchema());
				params.put("db_username", DataSrcFactory.getDataSource().getUsername());
				rdata.setParameters((HashMap) params);
				DataInitHelper.reinitializeTables(rdata, errors);

				// Insert Sql default data                
				DataInitHelper.fillTables(params, errors);
				// Install plugin
				DataInitHelper.installPlugins(getApplicationPath(), getServletContext(), errors);

                Config.init(getServletContext().getRealPath("/"));
                Config.uninstall();
                Database.closeConnection();
                Database.resetConnection();
                String randompw = "";
                // The password text is 32 random ints joined as decimals, some with minus signs,
                // from SecureRandom.
                Random rng = new SecureRandom();
                for(int i = 0; i < 32; i++){
                    randompw = randompw + "" + rng.nextInt();
                }
                Database.init("HubAdmin", randompw, Config.key);
                // Tracking config and the installed mark are set only when the reinstall reports
                // success.
                if(Database.isInstalledSuccessfully()) {
                    // The client URL is cut just before its last "client" segment, e.g.
                    // "https://host/hub/client" gives "https://host/hub/".
                    String siteUrl = rdata.getBaseUrl().substring(0,rdata.getBaseUrl().lastIndexOf("client"));
                    Map<String, String> values = new HashMap<String,String>();
                    values.put(TrackingConfigTable.TYPE, TrackingConfigTable.NONE);
                    values.put(TrackingConfigTable.HOST, siteUrl);
                    values.put(TrackingConfigTable.VNAME, "HubAdmin");
                    VendorObj tmp = new VendorObj();
                    tmp.setName("HubAdmin");
                    // The vendor key comes from a new VendorObj named HubAdmin.
                    String vpk = tmp.getKey();
                    values.put(TrackingConfigTable.VPK, vpk);
                    new TrackingConfigTable().updateConfig(values);
                    Config.installed();
                }
			}
		}catch (Exception e) {
			log.error("Error reinitializing tables.",e);throw new HubException(e);
		}
		
		
		try{
			if (data != null && "on".equalsIgnoreCase(data)) {
				PluginHelper.installPluginSamples();
			}
		}catch (Exception e) {
			log.error("Error installing plugin samples.",e);throw new HubException(e);
		}
		
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.admin.tables")); 
	}
	private String permissionsUpdate(RequestData rdata) throws HubException{
		Messages i18n = getNLSBundle(rdata.getLocale());
		UserTable table = new UserTable();
		// Admin rights are cleared, then granted to each value of a parameter named admin plus
		// more characters, so the form must send every admin, including the caller.
		table.resetAdminPermissions();
		Map<String, String> params = rdata.getAllParameters(); 
		// Inside the brackets @-_ is a range from @ to _, so it covers upper-case letters, @, [,
		// \, ], ^ and _.
		Pattern pattern = Pattern.compile("^admin[0-9a-zA-Z@-_=+., ]+");		
		for (String key : params.keySet()) {
			if(pattern.matcher(key).matches()){		     	
				table.setAsAdmin(params.get(key));
			}
		}
		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.admin.permissions")); 
	}
	private String addAnnotators(RequestData rdata) throws HubException{
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");


		EditorPlugin mashupEditotPlugin = PluginHelper.getEditorPluginByID(pluginId);

		// The upload is delegated to the mashup editor plugin through handleAjax with method
		// handleAnnotatorsUpload.
		rdata.getAllParameters().put("method", "handleAnnotatorsUpload");
		Object obj = mashupEditotPlugin.handleAjax(rdata, null);
		String msg = "";
		if (obj instanceof AjaxContent){
			try {
				msg = new String(((AjaxContent) obj).getData(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				log.error("Unable to decode message using utf-8 encode"+obj.toString());
				throw new HubException(e);
			}

		}else {
			log.error("Annotators  upload is done by wrong plungin"+obj.toString());
			msg = obj.toString();

		}
		// An empty reply means success; any text is returned as an upload error.
		if(msg.equals("")){
			Messages i18n = getNLSBundle(rdata.getLocale());
			msg = i18n.getString("updated.admin.addannotators"); 
			return  HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, msg); 
		}else{
			return  HubHelper.createJSONResult(HubConstants.ERROR_ON_UPLOAD, msg); 
		}
	}
	private String usersUpdate(RequestData rdata) throws HubException{
		// All users are unbanned, then each value of a ban parameter is banned; a failed ban is
		// only logged in debug mode.
		Messages i18n = getNLSBundle(rdata.getLocale());		
		UserTable table = new UserTable();
		table.unbanAllUsers();
		Map<String, String> params = rdata.getAllParameters(); 
		Pattern patternBan = Pattern.compile("^ban[0-9a-zA-Z@-_=+., ]+");

		for (String key : params.keySet()) {			
			if(patternBan.matcher(key).matches()){			 		
				 String restrictedUser = params.get(key);
				 boolean result = table.banUser(restrictedUser);
				 if(isDebug && !result){
					 log.debug("Failed to restrict user: '" + restrictedUser + "'");
				 }
			}
		}

		return HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, i18n.getString("updated.banned.users")); 
	}
	private Object permissionsEditor(HttpServletRequest request){
		// Lists every user with admin, banned and root flags.
		JSONObject result = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			result.put("code", HubConstants.JSON_CONTENT);
			result.put("users",arr);
			UserTable table = new UserTable();			
			List<Map<String, String>> objects =  table.getAllUsers();
			for (Map<String, String> tmp_obj : objects){
				obj = new JSONObject();
				obj.put("id", tmp_obj.get("username"));
				obj.put("name", tmp_obj.get("fullname"));
				obj.put("email", tmp_obj.get("email"));
				String perm = tmp_obj.get("permissions");
				// A permissions value of 2 marks an admin and 0 a banned user.
				obj.put("isAdmin", String.valueOf("2").equals(perm));
				obj.put("isBanned", String.valueOf("0").equals(perm));
				// isRoot marks the caller's own row.
				obj.put("isRoot", tmp_obj.get("username").equals(UserManager.getUserLogin()));
				arr.add(obj);
			}
		} catch (Exception e) {
			log.warn("Problems during all objects list compilation.",e);
		}
		return result;
	}
	private void packExceptionToJSON(JSONObject rv, Exception e) {
		// Puts the error flag and localized message on the given object.
		rv.put("error", true);
		rv.put("message", e.getLocalizedMessage());		
	}

	/**
	 * POST requests follow exactly the same routing as GET.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		doGet(request, response);
	}
	/**
	 * Copies one byte per read, overwriting any existing target file.
	 */
	private void copyFile(File in, File out) throws Exception {
		FileInputStream fin = new FileInputStream(in);
		FileOutputStream fout = new FileOutputStream(out);
		int b;
		while ((b=fin.read())!=-1) fout.write(b);
		fin.close(); fout.close();
	}



  /**
   * Walks the mashup's dependencies with MashupDependants and needs edit permission on every
   * atomic feed, then on every mashup on the stack; the first refusal returns false. With no
   * dependencies the answer is false.
   */
  private boolean isUsercanEditDependents(String objectid,String login){
  	boolean canEdit=false;
  	try{
	  	MashupDependants mdependents = new MashupDependants(objectid);
	  	 mdependents.recMashupEntryDependsOn(objectid);
	  	 Set<String> atomicfeeds=mdependents.getAtomicFeeds();
	  	 Stack<String> mashups=mdependents.getMashupStack();
	  	 Iterator <String>itr=atomicfeeds.iterator();
	  	 String objid;
	  	 while(itr.hasNext()){
	  		 objid=itr.next();
	  		 canEdit=AclManager.getInstance().canUserEditObject(objid, login);
	  		 if(!canEdit){
	  			return canEdit;
	  		 }
	  	 }
	  		int mashupsize=mashups.size();
	  		// Pops each mashup once; an exception ends the walk and returns the value of the last
	  		// check, false if none ran.
	  		while(mashupsize>0){
	  			mashupsize--;
	  			 objid=mashups.pop();
	  			canEdit=AclManager.getInstance().canUserEditObject(objid, login);
	  			if(!canEdit){
	  		  			return canEdit;
	  		  		 }
	  		}
  	}catch(Exception ex){
  		if(isDebug){
  			log.debug("Error in checking :: edit permissions for mashup depenedents :::" +ex.getLocalizedMessage());
  		}
  	}
  	return canEdit;
  }  
  private Object getUdfPackageNames(RequestData rdata) {
    // The mashup plugin is asked for package names with the getPkgNames action.
    rdata.getAllParameters().put("udfPkgAction", "getPkgNames");
    String pkgNamesStr = performUdfPackageAdminAction(rdata);
    // The reply is comma separated, e.g. a,b gives two entries; an empty reply still gives one
    // entry with an empty name.
    String[] pkgNames = pkgNamesStr.split(",");
    StringBuffer result = new StringBuffer("{\"pkgsinfo\":[");
    boolean notFirstVal = false;
    for (String pkgName : pkgNames) {
      if (notFirstVal) {
        result.append(",");
      } else {
        notFirstVal = true;
      }
      result.append("{\"pkgname\":");
      result.append(Util.quoteForJSON(pkgName));
      result.append("}");
    }
    result.append("]}");
    return result;
  }
  
  private String manageUdfPackages(RequestData rdata, HttpServletResponse response) {
    // Adds, replaces or deletes a UDF package through the mashup plugin and commits or rolls back
    // here; the answer is wrapped in a textarea.
    boolean isCompleted = false;
    UdfPackageUpdateHelper lockInstance = UdfPackageUpdateHelper.getInstance();
    String status = "";
    Messages i18n = getNLSBundle(rdata.getLocale());
    // Serialized on the helper instance, so two package changes never run at once in this server.
    synchronized (lockInstance) {
      String msg = "";
      String action = "";
      try {
        msg = performUdfPackageAdminAction(rdata);
        // An empty plugin reply means success; the message follows the action name.
        if (msg.equals("")) {
          action = rdata.getParameter("udfPkgAction");
          if (action.equals("add")) {
            msg = i18n.getString("udfpkg.add.success");
          } else if (action.equals("replace")) {
            msg = i18n.getString("udfpkg.replace.success");
          } else if (action.equals("delete")) {
            msg = i18n.getString("udfpkg.delete.success");
          }
          status = HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, msg);
          isCompleted = true;
        } else {
          status = HubHelper.createJSONResult(HubConstants.ERROR_ON_UPLOAD, msg);
        }
      } finally {
        // The transaction is committed on success and rolled back otherwise, before any
        // notification.
        if (isCompleted) {
          DBHelper.endTransaction();
        } else {
          log.info(status);
          DBHelper.rollbackTransaction();
        }
      }
      // After success notifyUdfPackageUpdate runs; its failure turns the result into an upload
      // error though the change is committed.
      if (isCompleted) {
        action = rdata.getParameter("udfPkgAction");
        String pkgName = rdata.getParameter("pkgName");
        try {
          lockInstance.notifyUdfPackageUpdate(action, pkgName);
        } catch (HubException e) {
          msg += ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_UDF_REPLICATION_ERROR, "E") + ": " +  //$NON-NLS-1$ //$NON-NLS-2$
                  i18n.getString("udfpkg.cluster.notify.error") + e.getLocalizedMessage(); //$NON-NLS-1$
          status = HubHelper.createJSONResult(HubConstants.ERROR_ON_UPLOAD, msg);
        }
      }
    }
    response.setHeader("Content-Type", "text/html"); //$NON-NLS-1$//$NON-NLS-2$
    return "<textarea>" + status + "</textarea>";
  }
  
  private String performUdfPackageAdminAction (RequestData rdata) {
    // Non-AjaxContent replies give an empty string, which manageUdfPackages treats as success.
    String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");
    EditorPlugin mashupEditotPlugin = PluginHelper.getEditorPluginByID(pluginId);
    rdata.getAllParameters().put("method", "udfPkgAdminAction");
    Object obj = mashupEditotPlugin.handleAjax(rdata, null);
    String msg = ""; //$NON-NLS-1$
    if (obj instanceof AjaxContent) {
      try {
        msg = new String(((AjaxContent)obj).getData(), "UTF-8"); //$NON-NLS-1$
      } catch (UnsupportedEncodingException e) {
        log.error("Encoding Error while performing UDF package admin action", e); //$NON-NLS-1$
      }
    }
    return msg;
  }
  
  private String managePluginPackages(RequestData rdata, HttpServletResponse response) {
    // Adds, replaces or deletes a custom plugin package through DeployPluginHelper, serialized on
    // its instance.
    boolean isCompleted = false;
    DeployPluginHelper instance = DeployPluginHelper.getInstance();
    String status = "";
    Messages i18n = getNLSBundle(rdata.getLocale());
    synchronized (instance) {
      String msg = "";
      String action = "";
      String pkgName = "";
      String replacePkgName = "";
      Object[] obj = null;
      try {
        action = rdata.getParameter("customPkgAction");
        if (msg.equals("")) {
          // add and replace load the package data from the request and validate it before
          // notifying; replace reads the package's name from position 1 of the data.
          if (action.equals("add")) {
            obj = instance.getPluginPackageData(rdata,pkgName);
            instance.validatePluginPackageAdd(obj);
            instance.notifyPluginPackageUpdate("addCustomPlugin", obj);
            msg = i18n.getString("deploypkg.add.success");
          } else if (action.equals("replace")) {
            pkgName = rdata.getParameter("pkgName");
            obj = instance.getPluginPackageData(rdata,pkgName);
            replacePkgName=(String) obj[1];
            instance.validatePluginPackageReplace(obj,pkgName);
            instance.notifyPluginPackageUpdate("replaceCustomPlugin", obj);
            msg = i18n.getString("deploypkg.replace.success");
          } else if (action.equals("delete")) {
            String packageName = rdata.getParameter("pkgName");
            instance.notifyPluginPackageDelete(packageName);
            msg = i18n.getString("deploypkg.delete.success");
          }
          isCompleted = true;
          status = HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, msg);
        } else {
          status = HubHelper.createJSONResult(HubConstants.ERROR_ON_UPLOAD, ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PLUGIN_UPLOAD_ERROR, "E")+": "+msg);
        }
      } catch (Exception ex) {
        log.error("Error in deploying the plug-in packages");
        // Exceptions whose message starts with a known key get a localized error; others use the
        // raw message.
        if(ex.getMessage().startsWith("deploypkg.invalid.error"))
          msg=ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PLUGIN_INVALID, "E")+": "+i18n.getString("deploypkg.invalid.error");
        else if(ex.getMessage().startsWith("deploypkg.already.exists.error"))
          msg=ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PLUGIN_EXISTS, "E")+": "+i18n.getString("deploypkg.already.exists.error");
        else if(ex.getMessage().startsWith("deploypkg.no.replace.error"))
          msg=ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UI_PLUGIN_NO_REPLACE, "E")+": "+i18n.getString("deploypkg.no.replace.error");
        else msg=ex.getMessage();
        status = HubHelper.createJSONResult(HubConstants.ERROR_ON_UPLOAD, msg);
      } finally {
        // Commit or rollback happens here, depending on whether the action finished.
        if (isCompleted) {
          DBHelper.endTransaction();
        } else {
          log.info(status);
          DBHelper.rollbackTransaction();
        }
      }
    }
    response.setHeader("Content-Type", "text/html"); //$NON-NLS-1$//$NON-NLS-2$
    return "<textarea>" + status + "</textarea>";
  }
  
  private Object getPluginPackageNames(RequestData rdata) {
    // Lists .zip files in WEB-INF/plugins under the working dir; a missing directory makes list
    // return null, which gives an empty array.
    rdata.getAllParameters().put("pluginPkgAction", "getPkgNames");
    String appPath = ConfigFileHelper.getWorkingDir() + File.separator + "WEB-INF" + File.separator + "plugins";
    File dir = new File(appPath);
    String[] pkgNames = dir.list(new FilenameFilter() {
      @Override
      public boolean accept(File dir, String name){
          return name.endsWith(".zip");
      }
  });
    
    StringBuffer result = new StringBuffer("{\"pkgsinfo\":[");
    if (pkgNames != null) {
      boolean notFirstVal = false;
      for (String pkgName : pkgNames) {
        if (notFirstVal) {
          result.append(",");
        } else {
          notFirstVal = true;
        }
        result.append("{\"pkgname\":");
        result.append(Util.quoteForJSON(pkgName));
        result.append("}");
      }
    }
    result.append("]}");
    return result;
  }
  /**
   * Error result with the code and, for an authenticated caller, the user id.
   */
  private static String createErrorJSONResult(int code) {
    JSONObject obj = new JSONObject();
    obj.put("code", code); //$NON-NLS-1$
    String login = UserManager.getUserLogin();
    if(!UserManager.isAuthenticated()){
      login = null;
    }
    if (login!=null) {
      JSONObject user = new JSONObject();
      user.put("id", login);//$NON-NLS-1$
      obj.put("user", user); //$NON-NLS-1$
    }
    return obj.toString();
  }
  
  /**
   * Same as the one-argument form, with the result text added.
   */
  private static String createErrorJSONResult(int code, String result) {
    JSONObject obj = new JSONObject();
    obj.put("code", code); //$NON-NLS-1$
    obj.put("result", result); //$NON-NLS-1$
    String login = UserManager.getUserLogin();
    if(!UserManager.isAuthenticated()){
      login = null;
    }
    if (login!=null) {
      JSONObject user = new JSONObject();
      user.put("id", login); //$NON-NLS-1$
      obj.put("user", user); //$NON-NLS-1$
    }
    return obj.toString();
  }
}
