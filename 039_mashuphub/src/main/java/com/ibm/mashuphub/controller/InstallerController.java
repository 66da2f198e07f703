/*
 * Runs the web installer: each GET or POST is handled by doGet, which reads an action name from
 * the request and usually answers with a prefixed JSON object, or plain text for some maintenance
 * actions. Before any action runs, the caller must pass the administrator check and the working
 * directory must have resolved; otherwise only an object with "error" and "message" is written.
 * The "init", "db" and "site" actions report defaults and validate the chosen database and server
 * files, and "install" writes the configuration file and keystore before handing off to
 * DatabaseGeneratorHelper. User-facing text comes from locale-specific resource bundles whose
 * placeholders are filled with replaceAll.
 */
package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DatabaseGeneratorHelper;
import com.ibm.mashuphub.helper.LTPAHelper;
import com.ibm.mashuphub.helper.UpgradeHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.tools.ChangeDatabasePassword;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.regex.Matcher;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * Controller for installer
 * 
 */
public class InstallerController extends MashupHubServlet {
	public static final long serialVersionUID = 103L;
	
	final static String copyright() {
		return "\n\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. All Rights Reserved.\n\n";
	}
	
	private static final Log log = LogFactory
			.getLog(InstallerController.class);
	/**
	 * Read once when the class loads, so changing the log level later does not change which debug
	 * guards below fire.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * These three ports fill in whichever of the HTTP or SSL port saveAppConfig cannot take from
	 * the incoming request.
	 */
	public static final int WAS_HTTP_PORT = 9080;		//WAS's default port
	public static final int TOM_HTTP_PORT = 8080;		//Tomcat's default port
	public static final int LWI_HTTPS_PORT = 443;		//LWI https port
	public static final String START = "start";

	// actions
	public static final String INIT = "init";
	/**
	 * Action names are matched with equalsIgnoreCase in doGet, so "DB" and "db" select the same
	 * branch.
	 */
	public static final String DB_PARAMS = "db";
	public static final String SITE_PARAMS = "site";
	public static final String INSTALL = "install";
	public static final String UPGRADE = "upgrade";
	public static final String UPDATEFCM = "updatefcm";
	public static final String UPDATEDBPASSWORD = "updatedbpassword";

	/**
	 * Static and shared by all requests; it is filled once in the static block and only read
	 * afterwards, by the "init" branch. The app_timezone entry is the JVM default time zone ID at
	 * class load, not the browser's.
	 */
	private static Map<String, String> defaults = new HashMap<String, String>();

	static {
		defaults.put("db_driver", "DB2");
		defaults.put("db_host", "localhost");
		defaults.put("db_port", "50000");
		defaults.put("db_name", "hubdb");
		defaults.put("db_server", "");
		defaults.put("db_schema", "");
		defaults.put("db_username", "");		
		defaults.put("db_password", "");
		defaults.put("app_path", "");
		defaults.put("app_name", "Mashup Hub");
		defaults.put("app_timezone", TimeZone.getDefault().getID());
	}
	
	/**
	 * ResourceBundle falls back from the given locale to the base bundle and throws
	 * MissingResourceException when no bundle or key exists.
	 */
	protected static ResourceBundle getNLSBundle(Locale locale) {
		return ResourceBundle.getBundle(
				"com.ibm.mashuphub.controller.nls.InstallerController", locale);
	}

	/**
	 * Control order: no-cache headers, path and working-directory lookup, admin check,
	 * working-directory error, install-user capture, then exactly one action branch. An unknown or
	 * missing action falls through every branch and writes nothing.
	 */
	protected void doGet(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		RequestData rdata = new RequestData();
		rdata.init(request);
		if (isDebug) {
			log.debug("InstallerController: Action=" + rdata.getAction());
		}
		
		// The past expiry date together with no-store and no-cache keeps browsers and proxies from
		// reusing an earlier installer answer, so each poll or step reaches the server.
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "no-cache");
		
		String appServer = getAppServer();
		String appPath = getApplicationPath(appServer);
		
		// Set before any action because the "db" and "install" branches build embedded Derby
		// database names from ConfigFileHelper.getApplicationPath().
		ConfigFileHelper.setApplicationPath(appPath);
		String workingDir = null;
		HubException workingDirError = null;
		// A bad working directory is remembered rather than answered at once, so the admin check
		// still runs first and a non-admin caller sees the permission error instead.
		try {
			workingDir = getWorkingDir(appServer);
		} catch (HubException e) {
			log.fatal("Invalid working directory.", e);
			workingDirError = e;
		}
		
	
		// checkAdminRole signals a non-admin caller by throwing; the catch turns the exception
		// into an error object and stops before any action runs.
		try {
			checkAdminRole(request, response, appServer);
		}
		catch (Exception ex) {
			log.error(ex.getLocalizedMessage());
			JSONObject obj = new JSONObject();
			packExceptionToJSON(obj, ex);
			response.getWriter().write(Util.prefixJSON(obj));
			response.getWriter().flush();
			return;
		}
		
		if (workingDirError != null) {
			JSONObject obj = new JSONObject();
			packExceptionToJSON(obj, workingDirError);
			response.getWriter().write(Util.prefixJSON(obj));
			response.getWriter().flush();
			return;
		}
		
		// The && short-circuits, so request credentials are read only when UserManager has no
		// login yet; the id HttpHelper then reports becomes the install user.
		if (UserManager.getUserLogin() == null && HttpHelper.getUserCredentials(request)) {
			String user = HttpHelper.getUserId();
			UserManager.setInstallUser(user);
			if (isDebug) {
				log.debug("No user login found, setting install user to: " + user);
			}
		}
		
		// The working directories are created before the pre-install check so that isWritable
		// tests directories that now exist where possible. Pre-install problems go under
		// "messages" (plural), while the defaults are still returned so the form can be filled
		// anyway.
		if (INIT.equalsIgnoreCase(rdata.getAction())) {
			JSONObject obj = new JSONObject();
			try {
				createWorkingDirs(workingDir);
				
				String[] preInstallErrors = getPreInstallErrorMessages(rdata, request, appServer, workingDir);
				if (preInstallErrors.length > 0) {
					JSONArray arr = new JSONArray();
					for (int i = 0; i < preInstallErrors.length; i ++) {						
						arr.add(preInstallErrors[i]);
					}					
					obj.put("messages", arr);
					obj.put("error", true);
				}

				obj.put("db_driver", defaults.get("db_driver"));
				obj.put("db_host", defaults.get("db_host"));
				obj.put("db_port", defaults.get("db_port"));
				obj.put("db_name", defaults.get("db_name"));
				obj.put("db_server", defaults.get("db_server"));
				obj.put("db_schema", defaults.get("db_schema"));
				obj.put("db_username", defaults.get("db_username"));
				obj.put("db_password", defaults.get("db_password"));
				// Unlike the other fields this is the path computed for the running server, not
				// the empty entry in defaults.
				obj.put("app_path", appPath);
				obj.put("app_name", defaults.get("app_name"));
				obj.put("app_timezone", defaults.get("app_timezone"));
				obj.put("build_version", ProductInfo.getInstance().getFullVersionString());
							
			} catch (Exception e) {
				log.fatal(e);
				packExceptionToJSON(obj, e);
			}
			response.getWriter().write(Util.prefixJSON(obj));					
			response.getWriter().flush();
		} else if (DB_PARAMS.equalsIgnoreCase(rdata.getAction())) {
			JSONObject rv = new JSONObject();
			try {
				// For embedded Derby the database name becomes a path under the application; with
				// an application path "/opt/hub/" and name "hubdb" the test uses "/opt/hub/hubdb".
				// A missing db_driver makes get return null and the equals call throw, which the
				// catch below reports as an error object.
				if (rdata.getAllParameters().get("db_driver").equals("DERBY_EMBEDDED")) {
					String newdbname = ConfigFileHelper.getApplicationPath() + rdata.getAllParameters().get("db_name");
					rdata.getAllParameters().put("db_name", newdbname);
				}
				testDbConnection(rdata);
			} catch (Exception e) {
				log.error(e);
				packExceptionToJSON(rv, e);
			}
			response.getWriter().write(Util.prefixJSON(rv));
			response.getWriter().flush();
		} else if (SITE_PARAMS.equalsIgnoreCase(rdata.getAction())) {
			JSONObject rv = new JSONObject();
			try {

				// testSite throws IllegalArgumentException with localized text when the server
				// files are missing; the catch reports it in the same JSON shape as the database
				// test.
				testSite(appServer, rdata);

			} catch (Exception e) {
				log.error(e);
				packExceptionToJSON(rv, e);
			}
			
			response.getWriter().write(Util.prefixJSON(rv));
			response.getWriter().flush();
		} else if (INSTALL.equalsIgnoreCase(rdata.getAction())) {
			String userId = HttpHelper.getUserId();
			
			if (rdata.getAllParameters().get("db_driver").equals("DERBY_EMBEDDED")) 
			{
				// Prefixes only when the name does not already contain the application path, so
				// "/opt/hub/hubdb" sent back after a "db" test stays as it is instead of becoming
				// "/opt/hub//opt/hub/hubdb".
				if (rdata.getAllParameters().get("db_name").indexOf(ConfigFileHelper.getApplicationPath()) < 0)
				{
					String newdbname = ConfigFileHelper.getApplicationPath() + rdata.getAllParameters().get("db_name");
					rdata.getAllParameters().put("db_name", newdbname);
				}

				// With embedded Derby the schema is not taken from the form but replaced by the
				// installing user's id.
				rdata.getAllParameters().put("db_schema", userId);
			}
			rdata.getAllParameters().put("admin_username", userId);
			// the administrator signs in with the database password of the install, as after DatabaseGeneratorHelper -install
			rdata.getAllParameters().put("admin_password", rdata.getParameter("db_password"));
					
			// Collects failures keyed by step; saveAppConfig adds "save_ini" and the same map goes
			// to DatabaseGeneratorHelper.generate, and getPostInstallErrorMessages later turns the
			// keys it knows into localized text.
			Map<String, String> installErrors = new HashMap<String, String>();
			try {
				ServletContext ctx = getServletContext();
				AppContext.init(ctx);
				// The port the request arrived on; saveAppConfig stores it as the SSL port, or as
				// the HTTP port when running on LWI.
				int port = request.getLocalPort();
				if (isDebug) {
					log.debug("Install action:  port=" + port);
				}
				// saveAppConfig runs first and rethrows on failure, so generation is skipped when
				// the configuration could not be written.
				saveAppConfig(rdata, appServer, workingDir, port, installErrors);
				DatabaseGeneratorHelper.generate(rdata, ctx, appPath, workingDir, request
				    .getRequestURL().toString(), request.getContextPath(), installErrors);

			}
			catch (Exception e) {
				// Any failure during saving or generation removes the configuration file from the
				// working directory; errors while deleting are ignored. The exception itself is
				// not reported, so the answer relies on what was put into installErrors.
				try {
					File tmp = new File(workingDir + HubConstants.CONFIG_FILE);
					tmp.delete();
				}
				catch (Throwable ex) {
					//ignore exception
				}
			}
			// With no collected errors the array is empty and an empty JSON object is written,
			// which the client gets as success. Errors go under "message" as an array here, not
			// under "messages" as in the init branch.
			String[] postInstallErrors = getPostInstallErrorMessages(installErrors, request.getLocale());
			JSONObject obj = new JSONObject();
			try {
				if (postInstallErrors.length > 0) {
					JSONArray arr = new JSONArray();
					for (int i = 0; i < postInstallErrors.length; i ++) {						
						arr.add(postInstallErrors[i]);
					}
					obj.put("message", arr);
					obj.put("error", true);
				}
			
			} catch (Exception e) {
				log.error(e);
				packExceptionToJSON(obj, e);
			}
			response.getWriter().write(Util.prefixJSON(obj));
			response.getWriter().flush();
		}
		else if (UPGRADE.equalsIgnoreCase(rdata.getAction())) {
			// The Hub20* parameters are passed straight to UpgradeHelper; on success nothing is
			// written to the response, and on failure a 500 carries the exception message.
			Map<String, String> params = rdata.getAllParameters();
			String dbtype = params.get("Hub20Dbtype");
			String schema = params.get("Hub20Schema");
			String httpport = params.get("Hub20HttpPort");
			String sslport = params.get("Hub20SslPort");
			String dbuser = params.get("Hub20DbUsername");
			String miguser = params.get("Hub20MigUsername");

			String path = params.get("Hub20Path");
			
			String args[] = {ConfigFileHelper.getApplicationPath(), 
					"20to30ByCopy", 
					dbtype, schema, httpport, sslport};
			
			UpgradeHelper uh = new UpgradeHelper();
			try {
				uh.upgrade20to30ByCopy(dbtype, schema, httpport, sslport, dbuser, miguser, path);
			}
			catch (Exception e) {
				log.error("Upgrade failure", e);
				response.sendError(500, e.getMessage());
			}
		}
		else if (UPDATEFCM.equalsIgnoreCase(rdata.getAction())) {
			UpgradeHelper uh = new UpgradeHelper();
			// The writer comes from PlatformObjects rather than from the response parameter, and
			// flushBuffer commits the response before the upgrade starts so the "started" line
			// reaches the client while the upgrade runs.
			PrintWriter out = PlatformObjects.getServletResponse().getWriter();
			try {
				PlatformObjects.getServletResponse().flushBuffer();
				out.println("FCM upgrade started ");
				out.flush();
				uh.upgradeFCM3000to3001();
				out.println("FCM upgrade completed ");
			}
			catch (Exception e) {
				out.println("FCM exception " + e.getMessage());
				log.error("Upgrade failure", e);
				// Once the response is committed, sendError throws IllegalStateException, so the
				// error status is sent only if the flush above never happened; otherwise the
				// client sees only the "FCM exception" line.
				if (!response.isCommitted()) {
					response.sendError(500, e.getMessage());
				}
			}
			
		}
		else if (UPDATEDBPASSWORD.equalsIgnoreCase(rdata.getAction())) {
			Map<String, String> params = rdata.getAllParameters();
			String dbpass = params.get("HubDbPassword");
			// The success text is looked up with the server's default locale, not the request
			// locale.
			ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.tools.nls.tools", Locale.getDefault());
			
			try{
				ChangeDatabasePassword.changeDatabasePassword(dbpass);
			} catch(Exception e){
				log.error("Failed to change database password", e);
				response.sendError(500, e.getMessage());
				// Returning here keeps the success text from being written after the error status.
				return;
			}
			
			response.getWriter().write(i18n.getString("change.db.pwd.successful"));
			response.getWriter().flush();
		}
	}
	
	/**
	 * Check the role of the current user
	 * @param request
	 * @param response
	 * @param appServer  
	 * @throws IOException
	 */
	private void checkAdminRole(HttpServletRequest request, HttpServletResponse response, String appServer) throws IOException {
		// A non-admin caller is logged out in the way the server type needs, WebSphere by LTPA
		// token and Tomcat by session cookies, with any other server only losing stored
		// credentials, and then rejected with an exception. When getRemoteUser returns null the
		// message reads "User 'null'".
		boolean isAdmin = UserManager.isAdmin(request);
		if (isDebug) {
			log.debug("isAdmin: " + isAdmin);
		}
		
		if (!isAdmin) {	
			// log out the current user
			if ("WebSphere".equals(appServer)) {
				LTPAHelper.invalidateLTPAToken(request, response);
			} else if ("Tomcat".equals(appServer)) {
				HttpHelper.invalidateSessionCookies(request, response);
			}
			HttpHelper.removeCredentials();
			
			String msg = "User '" + request.getRemoteUser() +
				"' does not have administrator permission to execute install action";
			throw new IllegalStateException(msg);
		}
	}
	
	/**
	 * A null working directory does nothing. mkdirs reports failure by returning false and is not
	 * checked, and exceptions such as SecurityException are swallowed; whether the directories are
	 * usable is checked afterwards by checkPreInstall through isWritable.
	 */
	private static void createWorkingDirs(String workDir) {
		
		if (workDir != null) {
			String configDir = workDir + HubConstants.CONFIG_DIR;
			String logDir = workDir + HubConstants.LOGS_DIR;
			try {
				File tmp = new File(configDir);
				if (!tmp.exists()) {
					tmp.mkdirs();
				}					
				
				tmp = new File(logDir);
				if (!tmp.exists()) {
					tmp.mkdirs();
				}
			}
			catch (Exception e) {
				//continue
			}
		}
	}

	private void saveAppConfig(RequestData rdata, String appServer, String workingDir, int serverPort, Map<String, String> installErrors) throws Exception {
		try {

			// Starts from the template bundled in the web application, so settings not set below
			// keep the template's values.
			ConfigFileHelper.loadConfigFile( getServletContext().getResourceAsStream("/" + HubConstants.CONFIG_FILE_TEMPLATE));
			
			ConfigFileHelper.setBaseURL(rdata.getBaseUrl());
			ConfigFileHelper.setApplicationPath(getApplicationPath());
			ConfigFileHelper.setAppServer(appServer);
			ConfigFileHelper.setWorkingDir(workingDir);
			
			// Port rule: outside LWI the request port is the SSL port and the HTTP port is the
			// server default, so a Tomcat request on 9443 gives SSL 9443 and HTTP 8080; on LWI the
			// request port is the HTTP port and SSL is 443.
			if (!(ConfigFileHelper.isLWI())) {
				ConfigFileHelper.setSslPort(serverPort);
				if (ConfigFileHelper.isWAS()) {
					ConfigFileHelper.setHttpPort(WAS_HTTP_PORT);
				}
				else {
					ConfigFileHelper.setHttpPort(TOM_HTTP_PORT);
				}
			}
			else {
				ConfigFileHelper.setHttpPort(serverPort);
				ConfigFileHelper.setSslPort(LWI_HTTPS_PORT);
			}
			
			// Must come after the HTTP port is set, because getMashupBuilderURL reads it from
			// ConfigFileHelper.
			ConfigFileHelper.setMashupBuilderURL(getMashupBuilderURL(rdata.getBaseUrl()));
			
			//copy over keystore template to working dir
			byte[] keystoreTemplate = Util.readBytes( getServletContext().getResourceAsStream("/" + HubConstants.KEYSTORE_TEMPLATE));
			
			FileOutputStream fos = new FileOutputStream(new File(workingDir + HubConstants.KEYSTORE_FILE));
			fos.write(keystoreTemplate);
			fos.close();
					
			String password = rdata.getParameter("db_password");
			// The install secret key is generated from the same db_password that is then handed to
			// setHubDbPassword.
			PBEHelper.generateSecretKeyForInstall(password);
			
			ConfigFileHelper.setHubDbHost(rdata.getParameter("db_host"));
			ConfigFileHelper.setHubDbName(rdata.getParameter("db_name"));
			ConfigFileHelper.setHubDbPassword(password);
			// Port, schema and server are optional and overwrite the template only when the form
			// supplied a non-empty value.
			String port = rdata.getParameter("db_port");
			if (port != null && (port.length() > 0)) {
				ConfigFileHelper.setHubDbPort(port);
			}
			String schema = rdata.getParameter("db_schema");
			if (schema != null && (schema.length() > 0)) {
				ConfigFileHelper.setHubDbSchema(schema);
			}
			String server = rdata.getParameter("db_server");
			if (server != null && (server.length() > 0)) {
				ConfigFileHelper.setHubDbServer(server);
			}
			ConfigFileHelper.setHubDbType(rdata.getParameter("db_driver"));
			ConfigFileHelper.setHubDbUsername(rdata.getParameter("db_username"));
			
			
			ConfigFileHelper.saveConfig(workingDir + HubConstants.CONFIG_FILE);
			
		}
		catch(Exception e)
		{
			// The message is recorded under "save_ini" for the post-install report, and the
			// exception is rethrown so doGet skips generation and deletes the configuration file.
			installErrors.put("save_ini", e.getMessage());
			log.error(e);
			throw e;
		}

	}
	
	/**
	 * build up mashupbuilder URL using Hub host and port
	 * @param baseURL
	 * @return
	 */
	private String getMashupBuilderURL(String baseURL) {
		String url = null;
		
		String[] arr = baseURL.split("/");
		String server = arr[2].split(":")[0];
		url = "http://" + server + ":"  + ConfigFileHelper.getHttpPort() + "/mum";

		return url;
	}
	
	
	
	
	/**
	 * Produces one message per known key, in a fixed order: include_tables, create_tables,
	 * create_data, install_plugins, save_ini. Keys not in this list are ignored, and a null or
	 * empty map gives an empty array.
	 */
	private String[] getPostInstallErrorMessages(Map<String, String> errors, Locale locale) {
		ResourceBundle i18n = getNLSBundle(locale);
		List<String> errorMessages = new ArrayList<String>();
		if (errors != null && errors.size() > 0) {
			if (errors.containsKey("include_tables")) {
				String text = i18n.getString("msg.include.tables");
				// In a replaceAll replacement a backslash is special, so each one is doubled; a
				// message "C:\hub" is passed as "C:\\hub" and appears in the text as "C:\hub".
				text = text.replaceAll("\\{\\$msg\\}", errors.get("include_tables").replace("\\", "\\\\"));
				errorMessages.add(text);				
			}
			if (errors.containsKey("create_tables")) {
				String text = i18n.getString("msg.create.tables");
				text = text.replaceAll("\\{\\$msg\\}", errors.get("create_tables").replace("\\", "\\\\"));
				errorMessages.add(text);				
			}
			if (errors.containsKey("create_data")) {
				String text = i18n.getString("msg.create.data");
				text = text.replaceAll("\\{\\$msg\\}", errors.get("create_data").replace("\\", "\\\\"));
				errorMessages.add(text);
			}
			if (errors.containsKey("install_plugins")){
				String text = i18n.getString("msg.install.plugins");
				text = text.replaceAll("\\{\\$msg\\}", errors.get("install_plugins").replace("\\", "\\\\"));
				errorMessages.add(text);
			}
			if (errors.containsKey("save_ini")) {
				String text = i18n.getString("msg.save.ini");
				text = text.replaceAll("\\{\\$msg\\}", errors.get("save_ini").replace("\\", "\\\\"));
				errorMessages.add(text);
			}
		}
		
		return errorMessages.toArray(new String[0]);
	}
	
	/**
	 * Marks the object as failed and sets "message" to the exception's localized message,
	 * replacing any "message" already there.
	 */
	private void packExceptionToJSON(JSONObject rv, Exception e){
		rv.put("error", true);
		rv.put("message", e.getLocalizedMessage());
	}

	/**
	 * On LotusExpeditor nothing is checked; elsewhere the install is refused unless the directory
	 * client/setup exists under the application path.
	 */
	private void testSite(String appServer, RequestData rdata) {
		if (!"LotusExpeditor".equals(appServer)) {
			ResourceBundle i18n = getNLSBundle(rdata.getLocale());
			File tmp = new File(getApplicationPath() + File.separator
					+ "client" + File.separator + "setup");
			if (isDebug){
				log.debug("Test if server code file exists: " + tmp.getAbsolutePath());
			}
			if (!tmp.exists()){
				throw new IllegalArgumentException(i18n.getString("msg.server.code"));
			}
		}
	}

	/**
	 * execute driver specific check of DB connection
	 * @param rdata
	 * @throws Exception
	 */
	private void testDbConnection(RequestData rdata) throws Exception {
		// Drivers are matched case-insensitively, and DERBY and DERBY_EMBEDDED share testDerby.
		// The catch only rethrows, so every failure, including an unknown driver, reaches doGet
		// unchanged.
		ResourceBundle i18n = getNLSBundle(rdata.getLocale());
		String driver = rdata.getParameter("db_driver");
		try {
			if ("MYSQL".equalsIgnoreCase(driver)) {
				testMySql(rdata);
			} else if ("DB2".equalsIgnoreCase(driver)) {
				testDB2(rdata);
			}
			else if ("DERBY".equalsIgnoreCase(driver)) {
				testDerby(rdata);
			}
			else if ("DERBY_EMBEDDED".equalsIgnoreCase(driver)) {
				testDerby(rdata);
			}
			else if ("IDS".equalsIgnoreCase(driver)) {
				testIDS(rdata);
			}
			else if ("Oracle".equalsIgnoreCase(driver)) {
				testOracle(rdata);
			}
			else if ("MSSQL".equalsIgnoreCase(driver)) {
				testMSSQL(rdata);
			}
			else {
				throw new IllegalArgumentException(
						i18n.getString("msg.unknown.dbdriver"));
			}
			
		} catch (Exception e) {
			throw e;
		}
	}

	
	/**
	 * Passes when a connection opens and no "associations" table is found; that table marks an
	 * existing installation. A null connection is reported with DBHelper.lastError, which
	 * Matcher.quoteReplacement keeps literal even if it holds "$" or "\".
	 */
	protected void testIDS(RequestData rdata) throws Exception{
		ResourceBundle i18n = getNLSBundle(rdata.getLocale());
		// we are using the DS implementation to collect the database name, port etc.
		DataSrc testDS = DataSrcFactory.getDataSource("test", "IDS", rdata.getParameter("db_host"),
				rdata.getParameter("db_port"), rdata.getParameter("db_name"),
				rdata.getParameter("db_username"), rdata.getParameter("db_password"), 
				rdata.getParameter("db_schema"),
				rdata.getParameter("db_jdbcjars"));

		Connection conn = testDS.getConnection();
		if (conn == null) {
			String text = i18n.getString("msg.connect.ids");
			text = text.replaceAll("\\{\\$msg\\}", Matcher.quoteReplacement(DBHelper.lastError));
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
			throw new IllegalArgumentException(text);
		}
		if (DBHelper.checkIfTableExists(conn, "IDS",
				"associations", null)) {
			closeQuietly(conn);
			String text = i18n.getString("msg.database.exists");
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
			throw new IllegalArgumentException(text);
		}
		// all is well, close test DB connection
		try {
			if (conn != null) {
			    conn.close();
			}
		} catch (Exception e) {
			//ignore
		}		
	}
	
	/**
	 * Same check as for IDS with the Oracle driver: the connection must open and the
	 * "associations" table must be absent, with no schema passed to the table lookup.
	 */
	protected void testOracle(RequestData rdata) throws Exception{
		ResourceBundle i18n = getNLSBundle(rdata.getLocale());
		// we are using the DS implementation to collect the database name, port etc.
		DataSrc testDS = DataSrcFactory.getDataSource("test", "Oracle", rdata.getParameter("db_host"),
				rdata.getParameter("db_port"), rdata.getParameter("db_name"),
				rdata.getParameter("db_username"), rdata.getParameter("db_password"), 
				rdata.getParameter("db_schema"),
				rdata.getParameter("db_jdbcjars"));

		Connection conn = testDS.getConnection();
		if (conn == null) {
			String text = i18n.getString("msg.connect.oracle");
			text = text.replaceAll("\\{\\$msg\\}", Matcher.quoteReplacement(DBHelper.lastError));
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
			throw new IllegalArgumentException(text);
		}
		if (DBHelper.checkIfTableExists(conn, "Oracle",
				"associations", null)) {
			closeQuietly(conn);
			String text = i18n.getString("msg.database.exists");
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
			throw new IllegalArgumentException(text);
		}
		// all is well, close test DB connection
		try {
			if (conn != null) {
			    conn.close();
			}
		} catch (Exception e) {
			//ignore
		}		
	}

	/**
	 * Same check as for IDS with the MSSQL driver; a null connection and an existing
	 * "associations" table each end in IllegalArgumentException with localized text.
	 */
	protected void testMSSQL(RequestData rdata) throws Exception{
		ResourceBundle i18n = getNLSBundle(rdata.getLocale());
		// we are using the DS implementation to collect the database name, port etc.
		DataSrc testDS = DataSrcFactory.getDataSource("test", "MSSQL", rdata.getParameter("db_host"),
				rdata.getParameter("db_port"), rdata.getParameter("db_name"),
				rdata.getParameter("db_username"), rdata.getParameter("db_password"), 
				rdata.getParameter("db_schema"),
				rdata.getParameter("db_jdbcjars"));

		Connection conn = testDS.getConnection();
		if (conn == null) {
			String text = i18n.getString("msg.connect.mssql");
			text = text.replaceAll("\\{\\$msg\\}", Matcher.quoteReplacement(DBHelper.lastError));
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
			throw new IllegalArgumentException(text);
		}
		if (DBHelper.checkIfTableExists(conn, "MSSQL",
				"associations", null)) {
			closeQuietly(conn);
			String text = i18n.getString("msg.database.exists");
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
			throw new IllegalArgumentException(text);
		}
		// all is well, close test DB connection
		try {
			if (conn != null) {
			    conn.close();
			}
		} catch (Exception e) {
			//ignore
		}		
	}

	/**
	 * The factory gets the form's driver value, so DERBY and DERBY_EMBEDDED each reach their own
	 * data source. When the connection fails because the database is missing, it is created and
	 * the method returns at once, skipping the table check because the new database has no tables.
	 */
	private void testDerby(RequestData rdata) throws Exception {
		ResourceBundle i18n = getNLSBundle(rdata.getLocale());
		// we are using the DS implementation to collect the database name, port etc.

		DataSrc testDS = DataSrcFactory.getDataSource("test", rdata.getParameter("db_driver"),
				rdata.getParameter("db_host"),
					rdata.getParameter("db_port"),
					rdata.getParameter("db_name"),
					rdata.getParameter("db_username"),
					rdata.getParameter("db_password"),
					rdata.getParameter("db_schema"),
					rdata.getParameter("db_jdbcjars")
					);
		Connection conn = testDS.getConnection();
		if (conn == null) {
			if (testDS.missingDatabase())
			{
				//Missing database, try to create it.
				if (!testDS.createDatabase())
				{
					String text = i18n.getString("msg.create.derby");
					text = text.replaceAll("\\{\\$dbname\\}", Matcher.quoteReplacement(rdata.getParameter("db_name")));			
					throw new IllegalArgumentException(text);
				}
				return;
			}
			String text = i18n.getString("msg.connect.derby");
			text = text.replaceAll("\\{\\$msg\\}", Matcher.quoteReplacement(DBHelper.lastError));
			text = text.replaceAll("\\{\\$dbname\\}", Matcher.quoteReplacement(rdata.getParameter("db_name")));
			throw new IllegalArgumentException(text);
		}
		// Unlike most other drivers, the form's schema is passed here, so only an "associations"
		// table in that schema counts as an existing installation.
		if (DBHelper.checkIfTableExists(conn, "DERBY",
				"associations", rdata.getParameter("db_schema"))) {
			closeQuietly(conn);
			String text = i18n.getString("msg.database.exists");
			text = text.replaceAll("\\{\\$dbname\\}", Matcher.quoteReplacement(rdata.getParameter("db_name")));			
			throw new IllegalArgumentException(text);
		}
		// all is well, close test DB connection
		try {
			if (conn != null) {
			    conn.close();
			}
		} catch (Exception e) {
			//ignore
		}
	}


	
	/**
	 * Like testDerby, a missing database is created. Unlike every other driver, an existing
	 * installation is not refused: its database is dropped and created again, so a "db" test
	 * against a used MySQL database deletes its data.
	 */
	private void testMySql(RequestData rdata) throws Exception {
		ResourceBundle i18n = getNLSBundle(rdata.getLocale());
		// we are using the DS implementation to collect the database name, port etc.
		DataSrc testDS = DataSrcFactory.getDataSource("test", "MYSQL", rdata.getParameter("db_host"),
				rdata.getParameter("db_port"), rdata.getParameter("db_name"),
				rdata.getParameter("db_username"), rdata.getParameter("db_password"), 
				rdata.getParameter("db_schema"),
				rdata.getParameter("db_jdbcjars"));
 		 
		Connection conn = testDS.getConnection();
		if (conn == null) {
			if (testDS.missingDatabase())
			{
				//Missing database, try to create it.
				if (!testDS.createDatabase())
				{
					String text = i18n.getString("msg.create.mysql");
					text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
					throw new IllegalArgumentException(text);
				}
				return;
			}
			String text = i18n.getString("msg.connect.mysql");
			text = text.replaceAll("\\{\\$msg\\}", Matcher.quoteReplacement(DBHelper.lastError));
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
			throw new IllegalArgumentException(text);
		}

		if (DBHelper.checkIfTableExists(conn, "MYSQL",
				"associations", null)) {
			//Drop the old database and create a new one
			Statement st = conn.createStatement();
			// escape backticks so the name stays a single quoted identifier
			String dbName = rdata.getParameter("db_name");
			String quotedName = (dbName == null) ? null : dbName.replace("`", "``");
			int count;
			// If the drop fails the connection is closed before rethrowing, and the finally closes
			// the statement on both paths.
			try {
				count = st.executeUpdate("DROP DATABASE IF EXISTS `" + quotedName + "`");
			} catch (Exception e) {
				closeQuietly(conn);
				throw e;
			} finally {
				st.close();
			}
			// An update count of zero from the drop is taken as failure and reported with the
			// msg.drop.mysql text.
			if (count == 0)
			{
				closeQuietly(conn);
				String text = i18n.getString("msg.drop.mysql");
				text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
				throw new IllegalArgumentException(text);	
			}
			
			//Now do the create!
			if (!testDS.createDatabase())
			{
				closeQuietly(conn);
				String text = i18n.getString("msg.create.mysql");
				text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
				throw new IllegalArgumentException(text);
			}

		}
		// all is well, close test DB connection
		try {
			if (conn != null) {
			    conn.close();
			}
		} catch (Exception e) {
			//ignore
		}
	}

	/**
	 * Like testIDS, but the form's schema is used for the table lookup, so an installation in
	 * another schema of the same database does not block this one.
	 */
	protected void testDB2(RequestData rdata) throws Exception {
		ResourceBundle i18n = getNLSBundle(rdata.getLocale());
		
		// we are using the DS implementation to collect the database name, port etc.
		DataSrc testDS = DataSrcFactory.getDataSource("test", "DB2", rdata.getParameter("db_host"),
				rdata.getParameter("db_port"), rdata.getParameter("db_name"),
				rdata.getParameter("db_username"), rdata.getParameter("db_password"), 
				rdata.getParameter("db_schema"),
				rdata.getParameter("db_jdbcjars"));

		Connection conn = testDS.getConnection();
		if (conn == null) {
			String text = i18n.getString("msg.connect.db2");
			text = text.replaceAll("\\{\\$msg\\}", Matcher.quoteReplacement(DBHelper.lastError));
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
			throw new IllegalArgumentException(text);
		}
		if (DBHelper.checkIfTableExists(conn, "DB2",
				"associations", rdata.getParameter("db_schema"))) {
			closeQuietly(conn);
			String text = i18n.getString("msg.database.exists");
			text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));			
			throw new IllegalArgumentException(text);
			
		}
		// all is well, close test DB connection
		try {
			if (conn != null) {
			    conn.close();
			}
		} catch (Exception e) {
			//ignore
		}
	}


	/**
	 * Any exception from close is swallowed, including the NullPointerException a null connection
	 * would raise.
	 */
	private static void closeQuietly(Connection conn) {
		try {
			conn.close();
		} catch (Exception e) {
			//ignore
		}
	}

	/**
	 * Returns the unwritable directories keyed "config" and "logs" with their full paths; an empty
	 * map means both exist and can be written.
	 */
	private Map<String, String> checkPreInstall(String workDir) {
		Map<String, String> errors = new HashMap<String, String>();
		
		String configPath = workDir + HubConstants.CONFIG_DIR;
		if (!isWritable(configPath)) {
			errors.put("config", configPath);
		}
		String logPath = workDir + HubConstants.LOGS_DIR;
		if (!isWritable(logPath)) {
			errors.put("logs", logPath);
		}
		
		return errors;
	}
	
	/**
	 * The parameter named appPath receives the working directory from doGet. Messages are added in
	 * the order login, HTTPS, config directory, logs directory; on LotusExpeditor the login and
	 * HTTPS checks are skipped.
	 */
	private String[] getPreInstallErrorMessages(RequestData rdata, HttpServletRequest request, String appServer,
			String appPath) {
		ResourceBundle i18n = getNLSBundle(request.getLocale());
		Map<String, String> errors = checkPreInstall(appPath);
		
		List<String> errorMessages = new ArrayList<String>();
		if (!"LotusExpeditor".equals(appServer) &&
				!HttpHelper.getUserCredentials(request)) {
			log.error(i18n.getString("msg.server.user.login.code"));
			errorMessages.add(i18n.getString("msg.server.user.login.code"));
		}
		
		if (!request.isSecure() &&
			!"LotusExpeditor".equals(appServer)) {
			if (isDebug) {
				log.debug(i18n.getString("msg.server.secure.code"));
			}
			errorMessages.add(i18n.getString("msg.server.secure.code"));
		}
		
		if (errors != null && errors.size() > 0) {
			if (errors.containsKey("config")) {
				String path = errors.get("config");
				String text = i18n.getString("msg.app.path");
				// Backslashes are doubled for replaceAll, so a Windows path such as
				// "C:\hub\config" appears unchanged in the message.
				text = text.replaceAll("\\{\\$path\\}", path.replace("\\", "\\\\"));
				errorMessages.add(text);
			}
			if (errors.containsKey("logs")) {
				String path = errors.get("logs");
				String text = i18n.getString("msg.log.path");
				text = text.replaceAll("\\{\\$path\\}", path.replace("\\", "\\\\"));
				errorMessages.add(text);				
			}
		}
		
		return errorMessages.toArray(new String[0]);
	}
	
	/**
	 * POST requests take exactly the same path as GET, so actions and parameters are handled the
	 * same whichever method the client uses.
	 */
	protected void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
	
	
	/**
	 * False both for a missing path and for a path that is a regular file, so checkPreInstall
	 * reports either as unwritable.
	 */
	private boolean isWritable(String logPath) {
		File f = new File(logPath);
		return f.isDirectory() && f.canWrite();
		
	}
}
