/*
 * Serves admin-only diagnostics and maintenance actions chosen by the "action" request parameter;
 * doPost hands every request to doGet. Six actions (single log, zipped logs, table script,
 * collection map, tracking keys, temp data) go to handlers that send their own response, and each
 * checks AuthHelper.authenticate and then UserManager.isAdmin before acting. Any other request
 * gets a plain-text page inside pre tags after an AdminUsers role check. That page either runs
 * updateurls or recompilemashups or dumps session, locale and extension-registry details. The URL
 * update and recompile actions share recompileMashups, and the table script temporarily switches
 * the static Config while holding the Config.class lock.
 */
package com.ibm.mashuphub.controller;

import com.ibm.damia.MashupWorkUnit;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.compatibility.CollectionAdapter;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IExtensionPoint;
import com.ibm.mashuphub.core.runtime.IExtensionRegistry;
import com.ibm.mashuphub.core.runtime.Platform;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DataInitHelper;
import com.ibm.mashuphub.helper.FeedControlHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.mashup.MashupException;
import com.ibm.mashuphub.plugin.mashup.MashupObject;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.modified.Mod_InstallImpl;
import com.ibm.mmms.models.objects.VendorObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.Param;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.util.Streams;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A controller that helps diagnose errors and execute mashup hub actions,
 * such as updating the hub urls after a host name or port change.
 *
 */
public final class DiagnosticsController extends MashupHubServlet implements Servlet
{
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	static final Log log = LogFactory.getLog(DiagnosticsController.class);
	/**
	 * Read once when the class loads, so a later change to the log level does not affect the debug
	 * check in recompileMashups.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	
	/**
	 * Passed, with the name "mashup", to PlugindataTable to select the rows whose plans
	 * recompileMashups rebuilds.
	 */
	static final String MASHUP_PLUGIN_ID = "10";
	/**
	 * Session keys read only by the default diagnostic page: HUBUSER holds a map whose
	 * HUBUSERLOGIN entry is the login, and USR holds a String.
	 */
	private static final String HUBUSER = "_hub_user";
	private static final String HUBUSERLOGIN = "username";
	private static final String USR = "_usr_";

	/**
	 * Attribute that getType reads from an extension's first configuration element.
	 */
	private static final String ATTR_TYPE = "type";
	
	/**
	 * Compared case-insensitively in doGet. The download, generate, check, reset and clear actions
	 * return before any page output; updateurls and recompilemashups run inside the diagnostic
	 * page.
	 */
	private static final String ACTION_UPDATE_URLS = "updateurls";
	private static final String ACTION_RECOMPILE_MASHUPS = "recompilemashups";
	private static final String ACTION_DOWNLOAD_LOG = "downloadlog";
	private static final String ACTION_DOWNLOAD_LOGS = "downloadlogs";
	private static final String ACTION_GENERATE_TABLES = "generateTablesFile";
	private static final String ACTION_CHECK_COLLECTION_MAP = "checkCollectionMap";
	private static final String ACTION_RESET_TRACKING_KEYS = "resetTrackingKeys";
	private static final String ACTION_CLEAR_TEMP_DATA = "clearTempData";
	/**
	 * Request parameter names; the three newHostName, newHttpPort and newSslPort values feed
	 * execUpdateUrlsAction.
	 */
	private static final String PARAM_ACTION = "action";
	private static final String PARAM_NEW_HOSTNAME = "newHostName";
	private static final String PARAM_NEW_HTTP_PORT = "newHttpPort";
	private static final String PARAM_NEW_SSL_PORT = "newSslPort";
	private static final String PARAM_USER_ID = "userid";
	private static final String PARAM_ENTRY_ID = "entryid";

    // file name of the downloaded log archive
    private static final String LOGFILE_ARCHIVE = "mhublogs.zip";
	
	
	/**
	 * Each early action returns straight after its handler, which writes its own response. Only
	 * the final branch sets no-cache headers and checks the container role AdminUsers instead of
	 * going through AuthHelper.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		String actionParam = request.getParameter(PARAM_ACTION);
		
		// The null test is repeated in each branch because the parameter may be absent; a missing
		// action falls through to the plain diagnostic dump.
		if (actionParam !=null && actionParam.equalsIgnoreCase(ACTION_DOWNLOAD_LOG)) {
			downloadLog(request, response);
			// if it is downloadlog, then return
			return;
		} else if (actionParam !=null && actionParam.equalsIgnoreCase(ACTION_DOWNLOAD_LOGS)) {
			downloadLogs(request, response);
			// return after downloadLogs
			return;
		} else if (actionParam !=null && actionParam.equalsIgnoreCase(ACTION_GENERATE_TABLES)) {
			generateTablesFile(request, response);
			return;
		} else if (actionParam !=null && actionParam.equalsIgnoreCase(ACTION_CHECK_COLLECTION_MAP)) {
			checkCollectionMap(request, response);
			return;
		}
		else if (actionParam !=null && actionParam.equalsIgnoreCase(ACTION_RESET_TRACKING_KEYS)) {
			resetTrackingKeys(request, response);
			return;
		} else if (actionParam !=null && actionParam.equalsIgnoreCase(ACTION_CLEAR_TEMP_DATA)) {
				clearTempData(request, response);
				return;
		}
		else { 
			// print out diagnostic data
			
			response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
			// These three headers stop browsers and proxies from reusing a cached copy, so every
			// request shows current session and server data.
			response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
			response.setHeader("Pragma", "no-cache");

			PrintWriter pw = response.getWriter();
			
			// The writer is already open and no error status is set, so a non-admin caller
			// receives a normal response that holds only this message.
			if (!request.isUserInRole("AdminUsers")) {
				pw.println("Action denied.  Admin permission required.");
				pw.flush();
				return;
			}
			
			String remoteUser = request.getRemoteUser();
			String servername = request.getServerName();
			
			pw.println("<pre>");
	        pw.println(getVersionInfo());
	        pw.println();
	        pw.println("Date: " + getDateTime());
	        pw.println();
	        logInfo(pw, "Diag Action: " + actionParam);
	        logInfo(pw, "Remote user: " + remoteUser);
	        logInfo(pw, "Server name: " + servername);
			
			// Only updateurls and recompilemashups are valid here; any other value that reaches
			// this point, such as a misspelling, is reported as an unknown action.
			if (actionParam != null) {
				if ((actionParam.equalsIgnoreCase(ACTION_UPDATE_URLS))) {
					execUpdateUrlsAction(request, pw);	
				}
				else if ((actionParam.equalsIgnoreCase(ACTION_RECOMPILE_MASHUPS))) {
					execRecompileMashupsAction(request, pw);
				}
				else {
					logError(pw, "Unknown action: " + actionParam, null);
				}
			}
			else {
				// With no action, the page reports session, request, locale and extension details;
				// userId and usr print as "null" when there is no session or no matching
				// attribute.
				String userId = null;
				String usr = null;
				
				// Passing false means viewing the diagnostics never creates a session of its own.
				HttpSession session = request.getSession(false);
				String attrNames = "";
				
				if (session != null) {
					//
					// Get userId
					//
		            Map<String, String> userInfo = (Map<String, String>)session.getAttribute(HUBUSER);
		            if (userInfo != null) {
			            userId = userInfo.get(HUBUSERLOGIN);
		            }
		            usr = (String)session.getAttribute(USR);
		            
		            pw.println("Session creation time: " + new Timestamp(session.getCreationTime()));
		            pw.println("Session last access time: " + new Timestamp(session.getLastAccessedTime()));
		            pw.println("Session max inactive time: " + session.getMaxInactiveInterval() + "s");
				}
				
				pw.println("Session username: " + userId);
				pw.println("Session usr: " + usr);
				
				//
				// Get session attribute names
				//
				if (session != null) {
					Enumeration e = session.getAttributeNames();
					while (e.hasMoreElements()) {
						// Each name gets a trailing separator, so attributes a and b print as "a,
						// b, ".
						attrNames += (String)e.nextElement() + ", ";
					}
				}
				pw.println("Other attributes: " + attrNames);
				
				pw.println();
				pw.println("Content-Type: " + request.getHeader("Content-Type"));
				pw.println("Char encoding: " + request.getCharacterEncoding());
				
				//
				// Get locales
				//
				pw.print("Locales: ");
				Enumeration e = request.getLocales();
				if (e != null) {
					// The counter puts a comma before every locale except the first, so en_US
					// followed by fr prints "en_US, fr".
					int i=0;
					while (e.hasMoreElements()) {
						if (i++ > 0) {
							pw.print(", ");
						}
						String locale = ((Locale)e.nextElement()).toString();
						pw.print(locale);
					}
				}
				pw.println();
				
				pw.println("Server locale: " + Locale.getDefault());
				pw.println();
				
				//
				// Get extensions for extension point IEditor
				//
				IExtensionRegistry registry  = Platform.getExtensionRegistry();
				// The IGenerator and ICollection points are looked up only inside this branch, so
				// all three lists appear only when the IEditor point exists.
				IExtensionPoint	xpt = registry.getExtensionPoint("com.ibm.mashuphub.core.extension.IEditor");
				if (xpt != null) {
					IExtension[]	extensions = xpt.getExtensions();
					pw.println("Extension point: com.ibm.mashuphub.core.extension.IEditor - " + extensions.length + " extension(s) found");
					for (int i=0; i<extensions.length; i++) {
						// The type comes from getType and prints as null for an extension with no
						// configuration elements.
						pw.println("id=" + extensions[i].getId() + ", name=" + extensions[i].getName() + ", type=" + getType(extensions[i]));
					}
					pw.println();
					
					//
					// Get extensions for extension point IGenerator
					//
					xpt = registry.getExtensionPoint("com.ibm.mashuphub.core.extension.IGenerator");
					extensions = xpt.getExtensions();
					pw.println("Extension point: com.ibm.mashuphub.core.extension.IGenerator - " + extensions.length + " extension(s) found");
					for (int i=0; i<extensions.length; i++) {
						pw.println("id=" + extensions[i].getId() + ", name=" + extensions[i].getName() + ", type=" + getType(extensions[i]));
					}
					pw.println();
					
					//
					// Get extensions for extension point ICollection
					//
					xpt = registry.getExtensionPoint("com.ibm.mashuphub.core.extension.ICollection");
					extensions = xpt.getExtensions();
					pw.println("Extension point: com.ibm.mashuphub.core.extension.ICollection - " + extensions.length + " extension(s) found");
					for (int i=0; i<extensions.length; i++) {
						pw.println("id=" + extensions[i].getId() + ", name=" + extensions[i].getName() + ", type=" + getType(extensions[i]));
					}
					pw.println();
				}
				else {
					pw.println("Extension point not found");
				}
			}
			pw.println("</pre>");
			pw.flush();
		}
	}
	
	/**
	 * Empties temporary object data through ObjectHelper and reports progress as plain text. A
	 * failure in the helper is written to the page and the log, and the response status stays at
	 * its default.
	 */
	private void clearTempData(HttpServletRequest request, HttpServletResponse response) throws IOException {
		boolean isAuth = AuthHelper.authenticate(request, getAppServer());
		if ( ! isAuth) {
			// the user and/or password is wrong
			try {
				// sendError can throw, for example IllegalStateException once the response is
				// committed; the exception is logged and the method still returns.
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		// Admin status is checked only after authentication succeeds; either failure gives the
		// same 401, so the caller cannot tell which check failed.
		boolean isAdmin = UserManager.isAdmin();
		if ( ! isAdmin) {
			// the user is not admin
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		
		PrintWriter pw = response.getWriter();
		
		pw.println("Temp data being cleared...");
		try {
			
			ObjectHelper.cleanAllObjectDataInTmpTables();
			
			pw.println("Temp data successfully cleared");
			
		} catch (Exception ex) {
			pw.println("An error occurred while clearing temp tables: " + ex.getMessage());
			log.error("An error occurred while clearing temp tables: " + ex.getMessage(), ex);
		}
		pw.flush();
	}
	
	/**
	 * Lists every entry of the delegator's collection map as key, collection and subcollection,
	 * then a total. A null adapter prints both values as null, and the total always equals the
	 * number of map entries.
	 */
	private void checkCollectionMap(final HttpServletRequest request, final HttpServletResponse response) throws IOException {
		boolean isAuth = AuthHelper.authenticate(request, getAppServer());
		if ( ! isAuth) {
			// the user and/or password is wrong
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
			return;
		}
		boolean isAdmin = UserManager.isAdmin();
		if ( ! isAdmin) {
			// the user is not admin
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
			return;
		}
		
		Map<String, CollectionAdapter> map = CollectionDelegator.getInstance().getCollectionMap();
		PrintWriter pw = response.getWriter();
		pw.println("<pre>");
		int cnt = 0;
		
		for(Map.Entry<String, CollectionAdapter> entry : map.entrySet()) {
			String collection = null;
			String subcollection = null;
			
			CollectionAdapter adapter = entry.getValue();
			if (adapter != null) {
				collection = adapter.getCollection();
				subcollection = adapter.getSubCollection();
			}
			pw.println(entry.getKey() + ": collection="  + collection + ", subcollection=" + subcollection);
			cnt++;
		}
		pw.println("");
		pw.println("Total: " + cnt);
		pw.println("</pre>");
		pw.flush();
	}
	
	/**
	 * Returns a SQL script as a download. Steps in order: the auth and admin gate, validation of
	 * dbType and dbSchema, reading the hub create statements, and a HubAdmin connection opened
	 * under a temporary schemaExport configuration. It then writes the db2 storage statements,
	 * every hub statement adjusted for the dialect, optional db2 grants, the contents of mmms.sql,
	 * and grants for the MMMS tables.
	 */
	private void generateTablesFile(final HttpServletRequest request, final HttpServletResponse response) {
		boolean isAuth = AuthHelper.authenticate(request, getAppServer());
		if ( ! isAuth) {
			// the user and/or password is wrong
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
			return;
		}
		boolean isAdmin = UserManager.isAdmin();
		if ( ! isAdmin) {
			// the user is not admin
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error("Error occurred: " + e.getMessage(), e);
			}
			return;
		}
		
		response.addHeader("Content-Disposition", "attachment;filename=MashuphubTables.sql");
		String dbType = request.getParameter("dbType");
		String schema = request.getParameter("dbSchema");
		
		// Validation failures set status 400 with no body; the reason goes only to the log.
		if (dbType == null) {
			log.error("Action: generateTablesFile requires dbType parameter");
			response.setStatus(400);
			return;
		}

		if (dbType.equals("db2") && schema ==  null) {
			log.error("Action: generateTablesFile dbSchema parameter is required when dbType=db2");
			response.setStatus(400);
			return;
		}

		String dbUser = request.getParameter("dbUser");
		// Only db2 must name a schema. For other types an absent or empty value becomes
		// "no_schema", and so does an empty value given with db2.
		if (schema == null || schema.length() == 0) {
			schema = "no_schema";
		}
		final String dbSchema = schema;
		
		// Matching is exact and case-sensitive, so "DB2" or "Oracle" get status 400.
		if (!dbType.equals("db2") && !dbType.equals("informix") && !dbType.equals("mssql") && !dbType.equals("oracle")) {
			// only db2, informix, mssql and oracle are supported
			log.error("Action: generateTablesFile unknown dbType");
			response.setStatus(400);
			return;
		}
		
		try {
			// The anonymous RequestData answers getParameter only from this map, so
			// readCreateQueries sees db_driver and db_schema and gets null for any other key.
			final Map<String, String> rdataParams = new HashMap<String, String>();
			rdataParams.put("db_driver", dbType);
			rdataParams.put("db_schema", dbSchema);
			RequestData rdata = new RequestData() {
				@Override
				public String getParameter(String key) {
					return rdataParams.get(key);
				}
			};
			// -- read the create table sql statements
			String hubQueries[] = DataInitHelper.readCreateQueries(rdata, null);
			
			
			// -- switch to different database and call table creation routines
			synchronized (Config.class) {
				String savedDbType = Config.dbtype;
				boolean savedCache = Config.cache;
				// The caller's dbType is mapped to the name Config expects. Only informix differs
				// ("informix" becomes "ids"); db2, mssql and oracle pass through unchanged. The
				// previous dbtype and cache values are saved just above so they can be put back
				// once the export connection attempt ends.
				Config.dbtype = dbType.equals("db2") ? "db2" : dbType.equals("informix") ? "ids" : dbType.equals("mssql") ? "mssql": "oracle";
				Config.env = "schemaExport";
				Config.cache = false;
				
				try {
					// create a HubAdmin connection for the MMMS table creation
					String randompw = "";
					// The HubAdmin password is 32 SecureRandom ints appended as decimal text, so
					// it is a long run of digits with occasional minus signs.
					Random rng = new SecureRandom();
					for (int i = 0 ; i < 32 ; i++) randompw = randompw + "" + rng.nextInt();
					Database.init("HubAdmin", randompw, Config.key);
				} finally {
					// Config is restored as soon as Database.init returns or throws, before
					// closeConnection. The rest of this method, and other requests, then see the
					// normal "mashuphub" environment again.
					Config.dbtype = savedDbType;
					Config.env = "mashuphub";
					Config.cache = savedCache;
				}
				// The connection is closed after Config is restored and before any output is
				// written; the script below is built from files and helper calls, not from rows
				// read on this connection.
				Database.closeConnection();
			}
			
			OutputStream out = response.getOutputStream();
			// The writer uses the platform default charset, and nothing reaches the client until
			// it is flushed or closed at the end.
			OutputStreamWriter osw = new OutputStreamWriter(out);
			// For db2 only, a buffer pool and two tablespaces come first, because the statements
			// that follow may refer to them.
			if (dbType.equals("db2")) {
				String bufferPool = "CREATE BUFFERPOOL IBMIMCDEFAULT IMMEDIATE  SIZE 250 PAGESIZE 8 K;"; 
				String tmpTblSpace = "CREATE  SYSTEM TEMPORARY  TABLESPACE IBMIMCTMPSPACE PAGESIZE 8 K  MANAGED BY AUTOMATIC STORAGE EXTENTSIZE 16 OVERHEAD 10.5 PREFETCHSIZE 16 TRANSFERRATE 0.14 BUFFERPOOL  IBMIMCDEFAULT;";
				String regTblSpace = "CREATE REGULAR TABLESPACE IBMMCTBLSPACE PAGESIZE 8 K  MANAGED BY AUTOMATIC STORAGE EXTENTSIZE 16 OVERHEAD 10.5 PREFETCHSIZE 16 TRANSFERRATE 0.14 BUFFERPOOL  IBMIMCDEFAULT;";
				osw.write(bufferPool + "\n");
				osw.write(tmpTblSpace + "\n");
				osw.write(regTblSpace + "\n");
			}

			for (String hubQuery: hubQueries) {
				// For mssql a GO separator comes before every statement except CREATE INDEX, so
				// each index stays in the same batch as the statement before it.
				if (dbType.equals("mssql") && ! hubQuery.startsWith("CREATE INDEX")) {
					osw.write("GO\n");
				}
				
				// Oracle statements must end with exactly one semicolon: "X" becomes "X;" and
				// "X;;" becomes "X;". Only one character is removed, so "X;;;" becomes "X;;". A
				// statement ending in "end;" is then followed by a line holding only "/".
				if ( dbType.equals("oracle") ) {
					if ( !  hubQuery.endsWith(";")) {
						hubQuery += ";";  // all oracle command must end with a ;
					} else {
						if (hubQuery.endsWith(";;")) {  
							hubQuery = hubQuery.substring(0, hubQuery.length() - 1);   // chop off one of the ;
						}
					}
					if (hubQuery.endsWith("end;")) {
						hubQuery += "\n/";      // oracle rule for stored procedure using a separate /
					}
				} else if ( ! dbType.equals("oracle") ){
					// Other dialects only gain a missing semicolon; a statement that already ends
					// in ";;" is written unchanged.
					if ( ! hubQuery.endsWith(";") ) {
						hubQuery += ";";
					}
				} 
				
				osw.write(hubQuery+"\n");
				// For db2 with a non-empty dbUser, each CREATE TABLE gets a grant. The name is
				// taken from character 13, just after "CREATE TABLE ", up to the next space, so
				// "CREATE TABLE S.T (id INT)" grants on S.T. A statement with no space after the
				// name throws, and the request ends with status 500.
				if (dbType.equals("db2") && dbUser != null && !"".equals(dbUser) && hubQuery.startsWith("CREATE TABLE ")) {
					String table = hubQuery.substring(13);
					table = table.substring(0, table.indexOf(" "));
					osw.write("GRANT SELECT,INSERT,UPDATE,DELETE ON TABLE " + table + " TO USER "+dbUser +";\n");
				}
			}
			
			// -- read the mmms sql
			InputStream is = new FileInputStream( new java.io.File(Config.getFileBackupPath().replace("failedqueries.sql", "mmms.sql")) );
			// For db2, dbSchema is always non-empty here (the given schema, or "no_schema" when it
			// was empty), so the MMMS statements run in that schema.
			if (dbType.equals("db2") && dbSchema != null) {
				osw.write("SET SCHEMA " + dbSchema + ";\n");
			}
			osw.write(Streams.asString(is));
			
			if (dbType.equals("db2") && dbUser != null && !"".equals(dbUser)) {
				// Get the list of MMMS Tables name
				List<String> mmmsTables = Mod_InstallImpl.getTables();
				for(String table: mmmsTables) {
					osw.write("GRANT SELECT,INSERT,UPDATE,DELETE ON TABLE " + dbSchema + "." + table + " TO USER "+dbUser +";\n");
				}
			}
			
			// Closing flushes the buffered script into the response; output still in the writer
			// would be lost if the method ended without this.
			osw.close();
		} catch (Exception e) {
			log.error("An error occured when generating MashuphubTable.sql file", e);
			// If part of the script was already sent, the response is committed and this status
			// change has no effect; the failure is then visible only in the log.
			response.setStatus(500);
			return;
		}
	}
	
	/**
	 * Streams javamashuphub.log from the logs directory under the working directory as an
	 * attachment, once the auth and admin gate has passed.
	 */
	private void downloadLog(HttpServletRequest request, HttpServletResponse response) {
		boolean isAuth = AuthHelper.authenticate(request, getAppServer());
		if ( ! isAuth) {
			// the user and/or password is wrong
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		boolean isAdmin = UserManager.isAdmin();
		if ( ! isAdmin) {
			// the user is not admin
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		
		try {
			response.addHeader("Content-Disposition", "attachment;filename=javamashuphub.log");
			OutputStream out = response.getOutputStream();
			String workDir = getWorkingDir();
            // The true flag makes the copy close the response stream when it finishes.
            Streams.copy(new FileInputStream(workDir + HubConstants.LOGS_DIR + File.separator + "javamashuphub.log"), out, true);
		} catch (Exception e) {
			log.error(e);
			// An error status can be sent only while nothing is committed; after bytes have gone
			// out the failure is only logged.
			if (!response.isCommitted()) {
				try {
					response.sendError(500);
				} catch (Exception e2) {
					log.error(e2);
				}
			}
		}
	}
	
	/**
	 * Zips every entry in the logs directory in memory and sends the archive as mhublogs.zip. A
	 * missing or empty directory gives 404, and any other exception is only logged.
	 */
	private void downloadLogs(HttpServletRequest request, HttpServletResponse response) {
		boolean isAuth = AuthHelper.authenticate(request, getAppServer());
		if ( ! isAuth) {
			// the user and/or password is wrong
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		boolean isAdmin = UserManager.isAdmin();
		if ( ! isAdmin) {
			// the user is not admin
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		
		try {
			
			response.setContentType("application/zip");
			response.addHeader("Content-Disposition", "attachment;filename=" + LOGFILE_ARCHIVE);
			
			String workDir = getWorkingDir();
			String logDirPath = workDir + HubConstants.LOGS_DIR + File.separator;
			File logDir = new File(logDirPath);
			// list() returns null when the path is not a readable directory; null and an empty
			// array both leave zipData null, which leads to 404 below.
			String[] logFiles = logDir.list();
			byte[] zipData = null;
            // The stream is obtained before the 404 check, but nothing has been written to it, so
            // sendError can still replace the response.
            OutputStream out = response.getOutputStream();           
            
            if (logFiles!=null && logFiles.length > 0) {
            	zipData = compressFiles(logDir, logFiles);
            }
				
			//do the output here
            if (zipData == null) {
            	response.sendError(404);
            	return;
            }
            out.write(zipData);
            out.flush();
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	/**
	 * Lists the configured host names, then rebuilds every mashup plan through recompileMashups.
	 * Objects that failed are reported in one error line, and an exception from the whole run ends
	 * the action without the completion message.
	 */
	private void execRecompileMashupsAction(HttpServletRequest request, PrintWriter pw) {
		logInfo(pw, "Mashup recompilation starting...");
		
		Set<String> oldServerNames = ConfigFileHelper.getServerNames();
        if (oldServerNames != null) {
        	int i = 1;
        	logInfo(pw, "\nHost Names\n");
        	for (String sName : oldServerNames) {
        		logInfo(pw, "    Host name #" + i++ + ":\t" + sName);
        	}
        }
		pw.println();
		
		logInfo(pw, "Recompiling mashups...");
		
		try {
			List<String> errorList = recompileMashups(pw);
			if (errorList.size() > 0) {
				logError(pw, "Error recompiling mashups for the following object ids=" + errorList, null);
			}
		} catch (Exception e) {
			logError(pw, "Failed to recompile mashups", e);
			return;
		}
		logInfo(pw, "Mashup recompilation completed");
	}

	/**
	 * Merges the new host and ports with the current configuration, updates and saves the config
	 * under the ConfigFileHelper lock, then updates feed URLs and mashup URLs and recompiles all
	 * mashups. Only the config step restores old values on failure. A failure in a later step ends
	 * the action with the new config already saved.
	 */
	private void execUpdateUrlsAction(HttpServletRequest request, PrintWriter pw) {
		logInfo(pw, "DiagnosticsController.updateUrls:  Updating urls and metadata...");
		
		// Update the MH URLs using the parameters passed in by the user
		String hostnameParam = request.getParameter(PARAM_NEW_HOSTNAME);
		String httpPortParam = request.getParameter(PARAM_NEW_HTTP_PORT);
		String sslPortParam = request.getParameter(PARAM_NEW_SSL_PORT);
		boolean baseUrlUpdate = false;
		
		logInfo(pw, "Parameter: hostname=" + hostnameParam);
		logInfo(pw, "Parameter: http port=" + httpPortParam);
		logInfo(pw, "Parameter: ssl port=" + sslPortParam);
		
		Set<String> oldServerNames = ConfigFileHelper.getServerNames();
        if (oldServerNames != null) {
        	int i = 1;
        	logInfo(pw, "\nHost Names Prior to Update:\n");
        	for (String sName : oldServerNames) {
        		logInfo(pw, "    Host name #" + i++ + ":\t" + sName);
        	}
        }
		pw.println();
		
		// getHostnameFromUrl returns "" for a malformed base URL, so any non-blank newHostName
		// then counts as a change.
		String hostname = getHostnameFromUrl(ConfigFileHelper.getBaseURL());
		int httpPort = ConfigFileHelper.getHttpPort();
		int sslPort = ConfigFileHelper.getSslPort();
		
		logInfo(pw, "Original hostname: " + hostname);
		logInfo(pw, "Original http port: " + httpPort);
		logInfo(pw, "Original ssl port: " + sslPort);
		
		// The hostname is trimmed; a blank value, or one equal to the current host, leaves the
		// current host in place.
		if (hostnameParam != null && ! hostnameParam.trim().equals("")) {
			if (! hostnameParam.trim().equals(hostname)) {
				hostname = hostnameParam.trim();
				baseUrlUpdate = true;
			}
		}
		
		if (httpPortParam != null && ! httpPortParam.trim().equals("")) {
			try {
				// A port of 0, or text that is not an integer, ends the action before any
				// configuration is changed.
				int port = Integer.parseInt(httpPortParam);
				if (port == 0) {
					logError(pw, "Invalid HTTP Port specified - port=" + port, null);
					return;
				}
				if (port !=  ConfigFileHelper.getHttpPort()) {
					baseUrlUpdate = true;
					httpPort = port;
				}
			} catch (NumberFormatException e) {
				logError(pw, "Invalid HTTP port specified: ", e);
				return;
			}
		}
		
		if (sslPortParam != null && ! sslPortParam.trim().equals("")) {
			try {
				int port = Integer.parseInt(sslPortParam);
				if (port == 0) {
					logError(pw, "Invalid SSL Port specified - port=" + port, null);
					return;
				}
				if (port != ConfigFileHelper.getSslPort()) {
					baseUrlUpdate = true;
					sslPort = port;
				}
			} catch (NumberFormatException e) {
				logError(pw, "Invalid SSL port specified: ", e);
				return;
			}
		}
		
		// The current values are captured before anything changes; they restore memory if the save
		// fails, and configMashupUrls receives the old ports and host names.
		int oldHTTPPort = ConfigFileHelper.getHttpPort();
        int oldSSLPort = ConfigFileHelper.getSslPort();
        String oldBaseURL = ConfigFileHelper.getBaseURL();
		String baseURL = "https://" + hostname + ":" + sslPort + "/mashuphub/client";
		
		logInfo(pw, "Old baseURL="+oldBaseURL);
		logInfo(pw, "New baseURL="+baseURL);
        
		try 
        {
        	// The three setters and the file save hold the ConfigFileHelper.class lock together,
        	// so other code using that lock never sees a partly applied change; the rollback in
        	// the catch runs outside the lock.
        	synchronized(ConfigFileHelper.class)
        	{
	            //set new config values in memory
	            ConfigFileHelper.setHttpPort(httpPort);
	            ConfigFileHelper.setSslPort(sslPort);
	            ConfigFileHelper.setBaseURL(baseURL);
        		//save config values to the config file
	    		String path = ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE;
	    		ConfigFileHelper.saveConfigFile(path);
        	}
        } catch (Exception ex) {
        	// rollback old values in memory
        	ConfigFileHelper.setHttpPort(oldHTTPPort);
        	ConfigFileHelper.setSslPort(oldSSLPort);
        	ConfigFileHelper.setBaseURL(oldBaseURL);
        	logError(pw, "Error updating config file: ", ex);
        	return;
        }
        
        //update feed urls if necessary
        try {
        	// By this point getSslPort returns the newly saved port, so feed URLs get the new host
        	// and new SSL port.
        	FeedControlHelper.configFeedUrls(hostname, Integer.valueOf(ConfigFileHelper.getSslPort()).toString());
        } catch (Exception ex) {
        	logError(pw, "Error updating feed urls: ", ex);
        	return;
        }

      //update mashup urls if necessary
        try {
        	// Receives the old ports and the host names read before the update, which the helper
        	// needs to recognise the URLs that are still stored with the old values.
        	FeedControlHelper.configMashupUrls(oldHTTPPort, oldSSLPort, oldServerNames);
        } catch (Exception ex) {
        	logError(pw, "Error updating mashup urls: ", ex);
        	return;
        }
        
      	//list the server name(s) after the update
        Set<String> newServerNames = ConfigFileHelper.getServerNames();
        if (newServerNames != null) {
        	int i = 1;
        	logInfo(pw, "\nHost Names After Update:\n");
        	for (String sName : newServerNames) {
        		logInfo(pw, "    Host name #" + i++ + ":\t" + sName);
        	}
        }
		pw.println();
	    // We have just changed the urls, so recompile mashups
	    logInfo(pw, "Recompiling mashups...");
		
		try {
			// Plans are rebuilt with the new base URL, because recompileMashups reads it from
			// ConfigFileHelper after the save.
			List<String> errorList = recompileMashups(pw);
			if (errorList.size() > 0) {
				logError(pw, "Error collecting dependency info for the following object ids=" + errorList, null);
			}
		} catch (Exception e) {
			logError(pw, "Failed to update dependency info", e);
			return;
		}
		logInfo(pw, "DiagnosticsController.updateUrls:  done.");
	}
	
	
	/**
	 * Loads all mashup rows, builds the base URL once, then for each objectid loads the Entry and
	 * the IEntry, builds a MashupObject with that URL and stores a recompiled plan. Each failure
	 * adds the objectid to the returned list without stopping the loop. A malformed base URL is
	 * thrown to the caller before any row is touched.
	 */
	private List<String> recompileMashups(PrintWriter pw) throws Exception {
		List<String> errorList = new ArrayList<String>();
		
		List<Map<String, String>>	rows = null;
		int nMashupsRecompiled = 0;
		PlugindataTable	pluginDataTable = new PlugindataTable();

		rows = pluginDataTable.getAllObjectsByPluginIdAndName(MASHUP_PLUGIN_ID, "mashup");
		
		URL currentBaseUrl = null;
		
		try {
			currentBaseUrl = new URL(ConfigFileHelper.getBaseURL());
		} catch (MalformedURLException e) {
			log.error("URL is malformed.  Failed to create old base url", e);
			throw e;
		} catch (Exception e) {
			log.error("Failed to create old base url", e);
			throw e;
		}

		logInfo(pw, "Current baseUrl: " + currentBaseUrl);
 
		if (rows != null) {
			// A null row list leaves the count at zero and returns an empty list.
			Iterator iter = rows.iterator();
			
            //must iterate over each mashup and recompile its plan
            while (iter != null && iter.hasNext()) {
                Map<String, String> curMap = (Map) iter.next();
                String objectId = curMap.get("objectid");
                
                Entry mashupEntry = PluginHelper.getEntryByID(objectId);
                if (mashupEntry == null) {
                	log.error("Unable to retrieve entry with objectid=" + objectId);
                	errorList.add(objectId);
                	continue;
                }
                
                IEntry mashupIEntry = PluginHelper.getEntryById(objectId);
                if (mashupIEntry == null) {
                	log.error("Unable to retrieve ientry with objectid=" + objectId);
                	errorList.add(objectId);
                	continue;
                }
                
                String pluginId = mashupIEntry.getPluginId();
                RequestData rdata = new RequestData();
                rdata.setBaseUrl(currentBaseUrl.toString());
                MashupObject mo = null;
                
                // If construction fails, mo stays null and the recompile block is skipped, so the
                // object is listed only once.
                try {
                	mo = new MashupObject(mashupEntry, pluginId, rdata);
                } catch (Exception e) {
                	log.error("Error instantiating MashupObject, could not recompile plan for mashup id="+objectId, e);
                	errorList.add(objectId);
                }
                
                try {
                	if (mo != null) {
                    	MashupWorkUnit plan = mo.recompileAndStorePlan();
                    	if (plan != null) {
	                    	// A plan with both fatal and non-fatal errors adds the objectid twice
	                    	// and still counts as recompiled; only a null plan is left out of the
	                    	// count.
	                    	if (plan.hasFatalError()) {
	                    		log.warn("MashupWorkUnit has fatal error after plan recompilation for objectid=" + objectId, plan.getFatalError());
	                    		errorList.add(objectId);
	                    	}
	                    	if (plan.hasNonFatalError()) {
	                    		log.warn("MashupWorkUnit has non-fatal error(s) after plan recompilation for objectid=" + objectId);
	                    		errorList.add(objectId);
	                    	}
	                    	nMashupsRecompiled++;
                    	}
                    	else {
                    		errorList.add(objectId);
                    	}
                    }
                } catch (MashupException e) {
                	log.error("Could not recompile plan for objectid=" + objectId, e);
                	errorList.add(objectId);
                } catch (Exception e) {
                	log.error("Unexpected exception occurred while attempting mashup plan recompilation for objectid=" + objectId, e);
                	errorList.add(objectId);
                }
            }
		} else {
			if (isDebug) {
				log.debug("recompileMashups:  rows is null");
            }
		}
		
		logInfo(pw, "Number of mashup(s) recompiled: " + nMashupsRecompiled);
        
        return errorList;
	}
	
	/**
	 * Reads the type attribute of the first configuration element only and returns null when the
	 * extension has none.
	 */
	private String getType(IExtension extension) {
		String type = null;
		IConfigurationElement[] configs = extension.getConfigurationElements();
		if (configs != null && configs.length > 0) {
			type = configs[0].getAttribute(ATTR_TYPE);
		}
		return type;
	}
	
	/**
	 * Resets the tracking keys: regenerates the vendor keys and updates the
	 * trackingconfig and mmms_services tables with them.  Logs the entries
	 * whose key does not correspond to a registered vendor.
	 * @param request
	 * @param response
	 */
	private void resetTrackingKeys(HttpServletRequest request, HttpServletResponse response) {
		// Works in three passes. Each mmms_venders row is given the key that a VendorObj returns
		// for its name, and successful updates are kept in updatedUsers. trackingconfig rows are
		// then moved to the matching new keys, and each old key is remembered against its name.
		// Finally, services in mmms_services move from an old vid to the new key, either through
		// that record or by tracing the owning hub object. Success writes no body, problems with
		// single rows go only to the log, and an exception gives 500.
		boolean isAuth = AuthHelper.authenticate(request, getAppServer());
		
		if ( ! isAuth) {
			// the user and/or password is wrong
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		
		boolean isAdmin = UserManager.isAdmin();
		if ( ! isAdmin) {
			// the user is not admin
			try {
				response.sendError(401);
			} catch (Exception e) {
				log.error(e);
			}
			return;
		}
		try {
			ResultSet rs = Database.query(new SQL("SELECT name FROM mmms_venders", new Param[] {}), true);
			String updateQuery = "UPDATE mmms_venders SET vkey = ? WHERE name = ?";
			Map<String, String> updatedUsers = new HashMap<String, String>();
			while (rs.next()) {
				String name = rs.getString("name");
				VendorObj vobj = new VendorObj();
				vobj.setName(name);
				String key = vobj.getKey();
				int up = Database.update(new SQL(updateQuery, new Param[] { new VarcharParamSQL(key), new VarcharParamSQL(name)}));
				// A count other than 1, whether no row or several rows share the name, is logged,
				// and the name is left out of updatedUsers so later passes give it no new key.
				if (up != 1) {
					log.error("failed updating vendor key in mmms_venders table.  Name: " + name + " Key: " + key);
				} else {
					updatedUsers.put(name, key);
				}
			}
			rs = null;
			rs = Database.query(new SQL("SELECT vname, vpk FROM trackingconfig", new Param[] {}), true);
			
			updateQuery = "UPDATE trackingconfig SET vpk = ? WHERE vname = ?";
			Map<String, String> oldKeys = new HashMap<String, String>();
			while (rs.next()) {
				String name = rs.getString("vname");
				// trackingconfig names are matched after replacing "@" with "%40", so "a@b" looks
				// up "a%40b"; the update still uses the raw vname in its WHERE clause.
				String updatedName = name.replace("@", "%40");
				String oldKey = rs.getString("vpk");
				// Every old key is recorded, even for unmatched names; when two rows share a key,
				// the last row read wins.
				oldKeys.put(oldKey, updatedName);
				if (updatedUsers.containsKey(updatedName)) {
					String vpk = updatedUsers.get(updatedName);
					int up = Database.update(new SQL(updateQuery, new Param[] { new VarcharParamSQL(vpk), new VarcharParamSQL(name) }));
					if (up != 1) {
						log.error("failed updating vendor key in trackingconfig table.  Name: " + name + " Key: " + vpk);
					}
				} else {
					log.error("Found a user in trackingconfig which was not registered in mmms_venders: Name: " + name);
				}
			}
			
			rs = null;
			// GROUP BY returns each vid once, and the update changes every service row with that
			// vid, so only a count below 1 is treated as a failure.
			rs = Database.query(new SQL("SELECT vid FROM mmms_services GROUP BY vid", new Param[] {}), true);
			updateQuery = "UPDATE mmms_services SET vid = ? WHERE vid = ?";
			String objectSearch = "SELECT creatorid FROM objects WHERE objectid = ?";
			String queryObject = "SELECT name FROM mmms_services WHERE vid = ?";
			while(rs.next()) {
				String oldKey = rs.getString("vid");
				if (oldKeys.containsKey(oldKey)) {
					String name = oldKeys.get(oldKey);
					String newKey = updatedUsers.get(name);
					if (newKey == null) {
						log.error("No new vender key available for services with key: " + oldKey + " Name: " + name);
						continue;
					}
					int up = Database.update(new SQL(updateQuery, new Param[] { new VarcharParamSQL(newKey), new VarcharParamSQL(oldKey) }));
					if (up < 1) {
						log.error("failed updating the service with new vender key.  Old Key: " + oldKey + " New Key: " + newKey);
					}
				} else {
					// print out a diagnostic log so we can check the situation to see whether it matches any hub objects
					log.warn("Vender key for service did not match any previously held on record.  Key: " + oldKey);
					
					//implement partial auto-correlation
					log.warn("Attempting to correlate service with hub object based on service name");
					// Only the first service row with the unknown key is examined, and its name
					// must contain "_ObjectId_" for a match to be tried.
					ResultSet queryObjRs = Database.query(new SQL(queryObject, new Param[] { new VarcharParamSQL(oldKey) }), true);
					if (queryObjRs.next()) {
						String title = queryObjRs.getString("name");
						if (title.contains("_ObjectId_")) {
							// The text after the last underscore is parsed as the objectid, so
							// "Feed_ObjectId_123" gives 123. A non-numeric tail throws, which ends
							// the whole reset with status 500.
							String objectid = title.substring(title.lastIndexOf("_")+1);
							ResultSet objectRS = Database.query(new SQL(objectSearch, new Param[] { new IntParamSQL(Integer.parseInt(objectid))}), true);
							if (objectRS.next()) {
								String author = objectRS.getString("creatorid");
								// The creator id gets the same "@" to "%40" form used in
								// updatedUsers before the lookup.
								String updatedName = author.replace("@", "%40");
								if (updatedUsers.containsKey(updatedName)) {
									String newKey = updatedUsers.get(updatedName);
									int up = Database.update(new SQL(updateQuery, new Param[] { new VarcharParamSQL(newKey), new VarcharParamSQL(oldKey) }));
									if (up < 1) {
										log.error("failed updating the service with new vender key.  Old Key: " + oldKey + " New Key: " + newKey);
									}
								} else {
									log.error("Creator of this hub object does not have a corresponding tracking profile.  Object: " + objectid + " CreatorId: " + author);
								}
								
							}
							objectRS = null;
						} else {
							log.error("Failed correlation of service to hub object");
						}
					}
					queryObjRs = null;
				}
				
			}
			
			rs = null;
		} catch (Exception e) {
			log.error("An error occurred while attempting to regenerate the tracking keys", e);
			try {
				response.sendError(500);
			} catch (Exception e2) {
				log.error(e2);
			}
		}
	}
	
	/**
	 * POST is handled exactly like GET, including every action and every check.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		doGet(request, response);
	}
	
	private String getVersionInfo()
	{
		ProductInfo info = ProductInfo.getInstance();
		
		// The product name and full version string come from the ProductInfo singleton, joined by
		// " v".
		return info.getProductName() + " v" + info.getFullVersionString();
	}
	
	private String getDateTime()
	{
        // The time is formatted in the server's default time zone on a 24-hour clock.
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        Date date = new Date();
        return dateFormat.format(date);
	}
	
	private void logInfo(PrintWriter pw, String msg)
	{
		// The page copy is HTML-escaped and skipped when pw is null, while the log always receives
		// the raw text at warn level, not at info.
		if (pw != null) {
			pw.println(escapeHtml(msg));
		}
		log.warn(msg);
	}
	
	private void logError(PrintWriter pw, String msg, Exception ex)
	{
		// The page shows the message plus the exception's localized message, and the log receives
		// the full stack trace.
		if (pw != null)  {
			if (ex != null) {
				pw.println(escapeHtml(msg + ": " + ex.getLocalizedMessage()));
			} else {
				pw.println(escapeHtml(msg));
			}
		}
		
		if (ex != null) {
			log.error(msg, ex);
		} else {
			log.error(msg);
		}
	}
	
	/**
	 * Escapes HTML special characters so text is shown literally on the page.
	 */
	private static String escapeHtml(String s) {
		// A null input returns null, which println prints as "null".
		if (s == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Each of the five special characters becomes an entity: "a<b & 'c'" becomes "a&lt;b
			// &amp; &#39;c&#39;".
			switch (c) {
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '&': sb.append("&amp;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Gets a hostname from a url
	 * 
	 * @param sUrl an http or https url
	 * @return the host name for the input url
	 */
	private static String getHostnameFromUrl(String sUrl) {
		// Returns "" instead of throwing for a malformed URL, and logs only the message.
		String hostname = "";
		
		try {
			URL url = new URL(sUrl);
			hostname = url.getHost();
		} catch (MalformedURLException e) {
			log.error("MalformedURLException: " + e.getMessage());
		}
		
		return hostname;
	}
	 
	/**
     * Creates a zip archive containing the specified files
     * 
     * @param dir			the directory containing the source files
     * @param files			an array of file names located in the dir
     * @return the zip archive data
     */
    private static byte[] compressFiles(File dir, String[] files) throws IOException
    {
    	// Each file is read in 4 KB chunks into an entry named by its bare file name, so the
    	// archive is flat and held entirely in memory. A name that cannot be opened as a file,
    	// such as a subdirectory, throws IOException to the caller.
    	if(dir == null || files == null)
    		throw new IllegalArgumentException("dir or files cannot be null");
    	
        // dest zip file is built in memory, not written to the file system
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	ZipOutputStream zos = new ZipOutputStream(baos);
        
        byte[] buf = new byte[1024 * 4];// 4kb buffer
    	
        for(int i=0; i<files.length; i++)
        {
            String fileName = files[i];
            String fileNamePath = dir.getPath() + File.separator + fileName;
            FileInputStream fis = new FileInputStream(fileNamePath);
            BufferedInputStream bis = new BufferedInputStream(fis);
            
            zos.putNextEntry(new ZipEntry(fileName));
            int sz = 0;
            while((sz = bis.read(buf)) != -1)
                zos.write(buf, 0, sz);
            zos.closeEntry();
            
            bis.close();
            fis.close();
        }
        
        // Closing the zip stream writes the archive's central directory; toByteArray runs after
        // the close, so the returned bytes form a complete zip.
        zos.flush();
        baos.flush();
        zos.close();
        baos.close();
        return baos.toByteArray();
    }
}
