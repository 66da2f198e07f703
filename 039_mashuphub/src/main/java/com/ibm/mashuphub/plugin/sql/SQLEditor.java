/*
 * Backs a multi-step editor for feeds that run SQL against a user-chosen database. renderEditor
 * builds the connection form, whose submit calls saveSource; saveSource checks the fields, opens a
 * test connection, lists tables for the query builder, creates or updates the connection profile
 * kept under CONN_ALIAS and returns the SQL editor page. saveSQL stores the query and turns its
 * parameters into one of two follow-up forms, whose submits call handleSetParamDetails or
 * handleSetParameters. getColumns and testQuery answer AJAX calls from the editor page over the
 * same CONN_ALIAS connection. The steps share state only through the entry's attributes and
 * parameters and through that stored profile.
 */
package com.ibm.mashuphub.plugin.sql;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.BasicFrameViewBean;
import com.ibm.mashuphub.core.ui.ConnectionFormViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.exception.HubUnauthorizedAccessException;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SQLEditor returns the html that will be used to edit the feed
 * SQLEditor handles the response from the html.
 * 
 */
public class SQLEditor extends BaseEditor {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
    /**
     * Both flags are read once, when the class is initialised, so changing the log level later
     * does not change which debug and trace calls run.
     */
    private static final Log log = LogFactory.getLog(SQLEditor.class);
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();

    /** JSON Attribute for the querys SQL */
    public static final String MARKERSQL_ATTRIBUTE = "markersql";
    /** JSON Attribute for the querys SQL */
    public static final String SQL_ATTRIBUTE = "sql";
    /** JSON Attribute for the parameter order
     */ 
    public static final String PARMORD_ATTRIBUTE = "parmorder";
    /** JSON Attribute for the type order
     */ 
    public static final String TYPEORD_ATTRIBUTE = "typeorder";
    
    /** JSON Attribute for the query results preview */
    public static final String JSON_ATTRIBUTE = "json";
    /** JSON Attribute for the connection id attribute */
    public static final String CONNID_ATTRIBUTE = "connId";
    /** JSON Attribute to indicate if table column names' casing should not be changed */
    public static final String PRESERVE_CASING_ATTRIBUTE = "preserveCasing";
    /** JSON Attribute to indicate if SQL is a stored procedure call */
    public static final String IS_STORED_PROC_ATTRIBUTE = "isStoredProcedure";
    
    /** Database types not supported by SQL Editor */
    public static final String[] DBTypeToSuppress = new String[]{"optim"};
	/** List of DB2 system schemas */
	public final static String[] db2_sysschemas = new String[] { "SYSIBM",
	    "SYSCAT", "SYSSTAT", "SYSTOOLS", "SYSFUN", "SYSIBMADM", "SYSPROC"};
	/** List of Oracle system schemas */
	public final static String[] oracle_sysschemas = new String[] { "ANONYMOUS",
	    "CTXSYS", "DBSNMP", "EXFSYS", "FLOWS_030000", "FLOWS_FILES", "MDSYS",
	    "MGMT_VIEW", "OLAPSYS", "ORDPLUGINS", "ORDSYS", "OUTLN", "OWBSYS",
	    "SI_INFORMTN_SCHEMA", "SYS", "SYSMAN", "SYSTEM", "WKPROXY", "WKSYS",
	    "WK_TEST", "WMSYS", "XDB", "DSSYS", "REPADMIN", "DMSYS", "TSMSYS" };
	/** List of SQL Server system schemas */
	public final static String[] mssql_sysschemas = new String[] { "SYS", "INFORMATION_SCHEMA" };
	/** List of derby system schemas */
	public final static String[] derby_sysschemas = new String[] { "SYS",
	    "SYSCAT", "SYSCS_DIAG", "SYSCS_UTIL", "SYSFUN", "SYSIBM", "SYSPROC",
	    "SYSSTAT"};
	/** Default db2keep life time 1 day */
	public static final int DEFAULT_LIFE_TIME = 24*60*60; 

    /** reference to the help documentation */
    private static final String HELPPATH = "doc/userhelp/feedhelp/help_feeds_sql.htm";
    /** reference to the help documentation for the query builder */
    private static final String HELPPATH2 = "doc/userhelp/feedhelp/help_feeds_sqlquery.htm";

    /** Limit the data size in BLOB or CLOB columns for display */
    private static final int MAX_DISPLAY_DATA_SZ = 50;
    
    /** the database connection id passed to the execute operations */
    public static final String CONN_ALIAS = "sqlplugin_connection";

    /** Generic SQLSTATE reported by the Oracle JDBC driver */
    private static final String ORA_CATCH_ALL_SQLSTATE = "99999";


    /**
     * Default constructor.
     */
    public SQLEditor() {
        super();
    }

	/** {@inheritDoc} */
	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {
		if(isTrace)
    		log.trace("SQLEditor: Entering renderEditor()");
    	
        // The request context supplies the plugin id and the base URL used below, and the entry is
        // the feed being edited, which keeps state between calls.
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = request.getPluginId();
        
        // The bundle is loaded through the plugin's own class loader so that the plugin's property
        // files are found.
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context
            .getLocale(), context.getPluginDescriptor().getPluginClassLoader());

        request.getUsername();

        IDBConnectionService connService = null;
        try {
           connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Unable to get db connection service", ex);
        }

        // Starts as an empty list so the form can still be built with no connections if the lookup
        // below throws.
        List<Map<String, String>> conns = new ArrayList<Map<String, String>>(); // Connections
        Map<String, String> currentConnection = null;
        FrameViewBean frame = new FrameViewBean();
        try {
           conns = connService.getAvailableConnectionsForUser();
           // The profile kept under CONN_ALIAS is the one saveSource creates or updates; when it
           // exists its "id" is copied into the entry's connId attribute and its "dbtype" later
           // preselects the database type in the form.
           currentConnection = connService.getConnectionProfile(CONN_ALIAS);
           if(currentConnection != null)
        	   entry.addAttribute(CONNID_ATTRIBUTE, currentConnection.get("id"));
           // load user custom JDBC driver settings
           Util.loadCustomJdbcDriverInfo();
        } catch (CoreException e) {
            // On failure an error status is set on the frame, but the form below is still built so
            // the message shows above it.
            log.error("Error getting connections from database.", e);
            String errMessage = i18n.getDisplayableMsg(
                SQLMsgCodes.getMessageId(SQLMsgCodes.ERROR_DB_CONN_PROFILE, "E"));
            frame.setStatusType(FrameViewBean.STATUS_ERROR);
            frame.setStatusMessage(errMessage + " " + e.getLocalizedMessage());
        }
        // Drops connections whose "dbtype" is in DBTypeToSuppress, so an "optim" connection never
        // appears in the list.
        conns = filterDBEntries(conns, DBTypeToSuppress);

        ConnectionFormViewBean viewBean = new ConnectionFormViewBean();
        viewBean.setConnections(conns);
        // filterDBTypes edits the map it is given and returns that same map, so the suppressed
        // types are removed from the service's result itself.
        viewBean.setDatabases(filterDBTypes(connService.getSupportedDatabases(), DBTypeToSuppress));
        viewBean.setSuffix("sql");
        viewBean.setEntry(entry);
        viewBean.setPluginId(pluginId);
        viewBean.setDisplayQueryBuilderCheckbox(true); // Display SQL Builder checkbox
        // Only set when a profile exists, so a new entry shows no required type.
        if (currentConnection != null){
        	viewBean.setRequiredType(currentConnection.get("dbtype"));
        }

        FormViewBean form = new FormViewBean();
        form.addComponent(viewBean);
        form.setSuffix("sql_connection");
        form.setLabel(i18n.getString("connection.label"));
        // The submit script calls the server method saveSource with the form whose id is the
        // client id, an underscore and the suffix; setSuffix must run before this line because
        // getSuffix is read while the string is built.
        form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry
            .getObjectId())
            + ".invokeServer('saveSource',"
            + PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_"
            + form.getSuffix() + ");");
        form.setEntry(entry);

        frame.setBaseURL(request.getBaseUrl());
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getString("connection.title"));
        frame.setEntry(entry);
        frame.setHelpPath(HELPPATH);

    	if(isTrace)
    		log.trace("SQLEditor: Exiting renderEditor()");

        // Returns the frame itself; the later steps wrap their pages in a
        // JSONAJAXResponseViewBean.
        return frame;
    }
    
    /**
     * Remove the db password from connection parameters.
     * @param connParams - map of connection parameters
     * @return map of filtered connection parameters
     */
    private Map<String, String> filterParams(Map<String, String> connParams){
    	// Returns a new map holding every entry except the "dbpwd" key and any null key; null
    	// input gives null, and the given map is left unchanged. Both callers use the result in
    	// log messages.
    	if(connParams == null)
    		return null;
    	
    	Map<String, String> filteredParams = new HashMap<String, String>();
    	Set<Map.Entry<String,String>> entries = connParams.entrySet();
    	for(Map.Entry<String,String> e : entries){
    		String key = e.getKey();
    		String value = e.getValue();
    		if(key != null && !key.equals("dbpwd"))
    			filteredParams.put(key, value);
    	}
    	
    	return filteredParams;
    }
    

    /**
     * Handles the connection form. It checks the fields, opens a test connection, lists tables if
     * the builder is wanted, saves the profile under CONN_ALIAS, checks that any saved query still
     * prepares, and returns the SQL editor page. Any failure returns an error message, and the
     * profile stays as it was unless the failure comes after it is saved.
     */
    public Object saveSource(IEditorContext context) throws EditorException {
    	if(isTrace)
    		log.trace("SQLEditor: Entering saveSource()");
    	
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context
            .getLocale(), context.getPluginDescriptor().getPluginClassLoader());

        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String pluginId = request.getPluginId();

        String displaySQLBuilder = "true";
        String preserveCasing = "false";
        String isStoredProc = "false";
        
        IDBConnectionService connService = null;
        try {
           connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Unable to get db connection service", ex);
        }

        // These are the submitted form fields such as dbtype, dbname, dbjndi, dbhost, dbusr,
        // dbpwd, dbport, dbsrv and displaySQLBuilder.
        Map<String, String> params = request.getParameters();

        // The checks below compare fields with the empty string, so a field missing from the
        // request (null) is not treated as blank and passes them.
        String dbType = params.get("dbtype");

        // JNDI has to be given if name is missing
		if ("".equals(params.get("dbname"))
				&& "".equals(params.get("dbjndi"))
	            // IMS does not need DB_NAME for connection to succeed
				&& (!dbType.equalsIgnoreCase("ims"))) {
			// Name and JNDI name are both blank and the type is not "ims" (any case), so there is
			// nothing to locate the database by.
			String errMessage = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
					SQLMsgCodes.ERROR_FORM_DB_NAME, "E"));
			if (isDebug)
				log.debug(errMessage);
			if (isTrace)
				log.trace("SQLEditor: Exiting saveSource()");
			return showErrorMessage(context, errMessage);
		}

        // if jndi given - bypass host, username and password
		if ("".equals(params.get("dbjndi"))) {

			// The host, user, password and port checks are skipped for "DERBY_EMBEDDED" (any case)
			// and also whenever a JNDI name is given, since this whole block runs only when dbjndi
			// is blank.
			if (!dbType.equalsIgnoreCase("DERBY_EMBEDDED")) {

				// Without JNDI, host is required
				if ("".equals(params.get("dbhost"))) {
					String errMessage = i18n.getDisplayableMsg(SQLMsgCodes
							.getMessageId(SQLMsgCodes.ERROR_FORM_DB_HOST, "E"));
					if (isDebug)
						log.debug(errMessage);
					if (isTrace)
						log.trace("SQLEditor: Exiting saveSource()");
					return showErrorMessage(context, errMessage);
				}

				// "optim" needs no user or password here, and "ims" is exempted inside each of the
				// two checks.
				if (!dbType.equalsIgnoreCase("optim")) {
					// user name and password are not required for IMS
					// if username is missing
					if ("".equals(params.get("dbusr"))
							&& (!dbType.equalsIgnoreCase("ims"))) {
						String errMessage = i18n.getDisplayableMsg(SQLMsgCodes
								.getMessageId(SQLMsgCodes.ERROR_FORM_DB_USER, "E"));
						if (isDebug)
							log.debug(errMessage);
						if (isTrace)
							log.trace("SQLEditor: Exiting saveSource()");
						return showErrorMessage(context, errMessage);
					}
					// if password is missing
					if ("".equals(params.get("dbpwd"))
							&& (!dbType.equalsIgnoreCase("ims"))) {
						String errMessage = i18n.getDisplayableMsg(SQLMsgCodes
								.getMessageId(SQLMsgCodes.ERROR_FORM_DB_PASS, "E"));
						if (isDebug)
							log.debug(errMessage);
						if (isTrace)
							log.trace("SQLEditor: Exiting saveSource()");
						return showErrorMessage(context, errMessage);
					}
				}

				// A blank port is allowed; otherwise it must parse as an int of at least 1, so
				// "50000" passes while "0", "-5" and "abc" all end in the ERROR_FORM_DB_PORT
				// message. No upper bound is checked.
				String port = params.get("dbport");
				if (!"".equals(params.get("dbport"))) {
					try {
						int p = Integer.parseInt(port);
						// A value below 1 is thrown as a NumberFormatException so that it shares
						// the catch block with text that does not parse.
						if (p < 1) {
							throw new NumberFormatException();
						}
					} catch (NumberFormatException e) {
						String errMessage = i18n.getDisplayableMsg(SQLMsgCodes
								.getMessageId(SQLMsgCodes.ERROR_FORM_DB_PORT, "E"));
						if (isDebug)
							log.debug(errMessage);
						if (isTrace)
							log.trace("SQLEditor: Exiting saveSource()");
						return showErrorMessage(context, errMessage);
					}
				}
			}

			// if service is missing for informix, fail and exit
			if ("".equals(params.get("dbsrv")) && "informix".equals(dbType)) {
				// The service field is required only when dbType is exactly "informix"; this
				// comparison is case-sensitive, unlike the type checks above.
				String errMessage = i18n.getDisplayableMsg(SQLMsgCodes
						.getMessageId(SQLMsgCodes.ERROR_FORM_DB_SERVER, "E"));
				if (isDebug)
					log.debug(errMessage);
				if (isTrace)
					log.trace("SQLEditor: Exiting saveSource()");
				return showErrorMessage(context, errMessage);
			}

		}

        
        // A checked checkbox sends "on" (any case), which becomes "true"; an absent field or any
        // other value gives "false".
        String display = params.get("displaySQLBuilder");
        displaySQLBuilder = (display != null && "on".equalsIgnoreCase(display)) ? "true"
                : "false";
        
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null; 
        
        ArrayList<String> tables = new ArrayList<String>();

        // Values saved earlier on the entry: the stored query, the builder's JSON state and the
        // two flags, which default to "false" when never saved.
        String sql = entry.getAttribute(SQL_ATTRIBUTE);
        String json = entry.getAttribute(JSON_ATTRIBUTE);
        preserveCasing = entry.getAttribute(PRESERVE_CASING_ATTRIBUTE);
        if(preserveCasing == null)
        	preserveCasing = "false";
        isStoredProc = entry.getAttribute(IS_STORED_PROC_ATTRIBUTE);
        if(isStoredProc == null)
        	isStoredProc = "false";
        
        // The password is stripped from the map before it is logged.
        if(isDebug){
        	Map<String, String> fParams = filterParams(params);
        	log.debug("Test database connection. Connection parameters: " + fParams);
        }

        try{
	        try {
	        	// Opens a connection straight from the submitted fields, so the settings are
	        	// tested before any profile is saved.
	        	conn = connService.getConnection(params);
			} catch (CoreException e) {
				SQLUtils.closeConnection(conn);
				conn = null;
				
				if(isDebug)
					log.debug("Connection failed for " + dbType + ", Parameters=" + filterParams(params));
				else
					log.error("Connection failed for " + dbType, e);

				if (isTrace)
					log.trace("SQLEditor: Exiting saveSource()");
				
				// The cause picks the message: a SQLException gets a database-specific text from
				// getConnectionErrorMessage, then HubUnauthorizedAccessException and HubException
				// each get a fixed message. Any other cause falls through to the conn == null
				// check below.
				SQLException sqlEx = null;
				Throwable t = e.getCause();
				if(t instanceof SQLException){
					sqlEx = (SQLException)e.getCause();
					return showErrorMessage(context, getConnectionErrorMessage(i18n, dbType, sqlEx));
				}
				
				// Tested before HubException, so an unauthorised-access cause keeps its own
				// message even if it is also a HubException.
				if(t instanceof HubUnauthorizedAccessException)
					return showErrorMessage(context, i18n.getDisplayableMsg(
							SQLMsgCodes.getMessageId(SQLMsgCodes.ERROR_UNAUTHORIZED_ACCESS, "E")));
				
				if(t instanceof HubException)
					return showErrorMessage(context, i18n.getDisplayableMsg(SQLMsgCodes
							.getMessageId(SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")));
				
			} catch (Throwable t){
				// Other throwables are only logged; conn stays null and the generic connection
				// error below is returned.
				log.error("Error in getConnection", t);
			}
	        // Reached when the connection could not be opened for a reason not handled above.
	        if (conn == null) {
	            if (isTrace)
					log.trace("SQLEditor: Exiting saveSource()");
				return showErrorMessage(context, i18n.getDisplayableMsg(SQLMsgCodes
					.getMessageId(SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")));
	        }
	        
	        //We already have a connection
	        Map<String,String> profile = null;
	        // Whether a profile already exists decides below whether one is created or updated; a
	        // lookup failure is only logged and leaves profile null, so a new one is created.
	        try{
	            profile = connService.getConnectionProfile(CONN_ALIAS);
	        } catch (CoreException e){
	            log.error("Error getting connection information", e);
	        }

	        // Tables are listed only when the builder checkbox was on; otherwise the "tables"
	        // attribute of the page is an empty list.
	        if ("true".equalsIgnoreCase(displaySQLBuilder)) {
	            // Asks for tables and views for every database type.
	            String[] tbls = getTableTypes(dbType);
	            try {
	                // Null catalog, schema pattern and table pattern ask the driver for every
	                // table of the given types that this connection can see.
	                rs = conn.getMetaData().getTables(null, null, null, tbls);
	                while (rs.next()) {
	                	String schema = rs.getString("TABLE_SCHEM");
	                	String tableName = rs.getString("TABLE_NAME");
	                	
	                	// Informix names, and names with no schema, are used bare. For example,
	                	// table ORDERS in schema APP becomes "APP.ORDERS" with one pair of quotes
	                	// around the whole qualified name.
	                	if("informix".equals(dbType) ||
	                       schema == null || "".equals(schema)){
	                		// Do not add schema name to table name
	                		tables.add("\"" + tableName + "\"");
	                	} else {
	                		// The system-schema test runs only for qualified names, so an
	                		// "informix" table or one with no schema is never filtered out.
	                		tableName = schema + "." + tableName;
	                		if (isSystemSchema(dbType, schema)) // not interested in system schemas
	                			continue; 

	                		tables.add("\"" + tableName + "\"");
	                	}
	                    
	                }
	            } catch (SQLException e) {
	                if (isDebug)
	                    log.debug("Error fetching database tables.", e);
	                if (isTrace)
	                    log.trace("SQLEditor: Exiting saveSource()");
	                return showErrorMessage(context, i18n.getDisplayableMsg(SQLMsgCodes
	    					.getMessageId(SQLMsgCodes.ERROR_DB_CONN_ERROR, "E"))
	    					+ " " + e.getMessage());
	            }
	            if (isDebug)
	                log.debug("Tables found: " + tables.size());
	            // Sorts the quoted strings in plain string order, so upper-case schemas come
	            // before lower-case ones.
	            Collections.sort(tables);
	        }
	        // see if we have an existing connection
	        String connId = "";
	        // No profile means a new one is created. When compareConnectionMaps(params,
	        // CONN_ALIAS) returns true the old connection is released and a new one is created;
	        // otherwise the existing profile is changed in place and connId stays the empty
	        // string.
	        try {
	            if (profile == null) {
	                // create a new one
	                connId = connService.createConnectionForObject(params, CONN_ALIAS);
	            } else {
	                // compare maps
	                if (connService.compareConnectionMaps(params, CONN_ALIAS))
	                {
	                    connService.releaseConnection(CONN_ALIAS);
	                    connId = connService.createConnectionForObject(params, CONN_ALIAS);
	                } else {
	                    connService.modifyConnection(params,CONN_ALIAS);
	                }
	            }
	        } catch (CoreException ex) {
	            log.error("Error creating/updating connection profile", ex);
	            if (isTrace)
	                log.trace("SQLEditor: Exiting saveSource()");
	            return showErrorMessage(context, i18n.getDisplayableMsg(SQLMsgCodes
	                .getMessageId(SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")) + " " + ex.getMessage());
	        }

	        if (isDebug)
	            log.debug("Connection id: " + connId);
	        try {
	            // Saves the builder choice so it survives later visits; a failure is only logged.
	            entry.addAttribute("displaySQLBuilder", displaySQLBuilder);
	        } catch (CoreException e) {
	            log.error("Error saving choice to display SQL builder", e);
	        }
	        //Prepare the stored query to verify it is still valid
	        String sqlWithMarker = entry.getAttributes().get(SQLEditor.MARKERSQL_ATTRIBUTE);
	        if(sqlWithMarker != null && conn != null){
	            try {
	            		stmt = conn.prepareStatement(sqlWithMarker);
	            } catch (SQLException e){
	                //if exceptions occur, only log their message and report the error in the JSON
	                if (isDebug)
	                    log.debug("Error executing stored query: " + sql + " " + e.getMessage());
	                // A saved query that no longer prepares on this connection does not stop the
	                // editor from opening: the json shown on the page is replaced by an error
	                // object holding the message and the saved sql.
	                json = getQueryError(
	                        i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
	                    			SQLMsgCodes.ERROR_SQL_RESTORE,
	                                "E"))
	                    + " " + e.getMessage(), sql).toString();
	            }
	        }
		} finally{
			// Runs on every return inside the try, including the early error returns, and closes
			// the result set, then the statement, then the connection.
			SQLUtils.closeResultSet(rs);
			rs = null;
			SQLUtils.closeStatement(stmt);
			stmt = null;
			SQLUtils.closeConnection(conn);
			conn = null;
		}
		
        // The page is the builder JSP; the attributes added below are what it reads for the type,
        // the saved JSON, the table list and the two flags.
        BasicEditorViewBean bevb = new BasicEditorViewBean(
            "/server/plugins/com.ibm.mashuphub.plugin.sql/sql.jsp");

        bevb.setI18NProperties("com.ibm.mashuphub.plugin.sql.nls.sql");
        bevb.setEntry(entry);

        // dbType comes from the submitted form, not from the stored profile.
        bevb.addAttribute("dbType", dbType);
        bevb.addAttribute(JSON_ATTRIBUTE, json); // JSon response
        bevb.addAttribute("tables", tables);
        bevb.addAttribute("displaySQLBuilder", displaySQLBuilder);
        bevb.addAttribute(PRESERVE_CASING_ATTRIBUTE, preserveCasing);
        bevb.addAttribute("isStoredProc", isStoredProc);        

        FormViewBean form = new FormViewBean();
        form.addComponent(bevb);
        form.setSuffix("sql_editor");
        // Submitting this form runs the client's submit function and does not call the server
        // directly; saveSQL is the server method that handles the editor's save.
        form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry
            .getObjectId())
            + ".submit();");
        form.setEntry(entry);

        BasicFrameViewBean frame = new BasicFrameViewBean(
            "/server/plugins/com.ibm.mashuphub.plugin.sql/sqlframe.jsp");
        frame.setBaseURL(request.getBaseUrl());
        frame.setLabel(entry.getTitle());
        frame.addComponent(form);
        frame.setTitle(i18n.getString("sqlbuilder.title"));
        frame.setIconPath(context.getIconPath());
        frame.setEntry(entry);
        frame.setHelpPath(HELPPATH2);

        // METHOD_SHOW_EDITOR with PAGE_CONTENT makes the client replace its editor content with
        // the frame.
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
        ajaxViewBean.addComponent(frame);

    	if(isTrace)
    		log.trace("SQLEditor: Exiting saveSource()");
        
        return ajaxViewBean; 
    }
    
    /**
     * Saves the query from the editor page. It stores the builder JSON, reads parameters defined
     * in the builder filters, finds custom or standard parameter markers, prepares the statement
     * to check it, saves the sql, the marker sql, the parameter order, the type order and the
     * flags on the entry, and then shows a parameter form, a warning or a success message.
     */
    public Object saveSQL(IEditorContext context) throws EditorException {
    	if(isTrace)
    		log.trace("SQLEditor: Entering saveSQL()");
    	
    	Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context
    			.getLocale(), context.getPluginDescriptor().getPluginClassLoader());

    	boolean warning = false;
    	IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();
    	request.getPluginId();        
    	// All five values come from the editor's request. A missing preserveCasing or isStoredProc
    	// becomes "false" below, while a null sql or json is only logged.
    	String sql = request.getParameters().get("sql");
    	String json = request.getParameters().get("json");
    	String preserveCasing = request.getParameters().get("preserveCasing");
    	String isStoredProc = request.getParameters().get("isStoredProc");
    	String dbType = request.getParameters().get("dbType");
    	boolean isInformix = false;
    	boolean storedProcCall = false;
    	
        if(sql == null)
        	log.error("SQL is null");
        if(json == null)
        	log.error("JSON data is null");
        
        if(preserveCasing == null)
        	preserveCasing = "false";
        if(isStoredProc == null)
        	isStoredProc = "false";
        // Here the "informix" match ignores case; informix queries skip custom marker parsing
        // below.
        if("informix".equalsIgnoreCase(dbType))
        	isInformix = true;
        // Only the text "true", in any case, marks a stored procedure call; any other value,
        // including "false", gives false.
        storedProcCall = Boolean.parseBoolean(isStoredProc);
        
        if(isDebug){
        	log.debug("preserveCasing=" + preserveCasing);        	
        	log.debug("isInformix=" + isInformix);
        	log.debug("storedProcCall=" + storedProcCall);
        }
        
    	try{
    		// The builder JSON is stored before any check, so it is kept even if a later step
    		// returns an error.
    		entry.addAttribute(JSON_ATTRIBUTE, json);// Store the JSon
    	}catch(CoreException e2){
    		log.error("Error adding entry attribute.", e2);
    	}
    	
    	JSONObject jsonObj = null;
    	try {
    		// If the JSON cannot be parsed, jsonObj stays null and both the limit check and the
    		// filter parameters below are skipped.
    		jsonObj = JSONObject.parse(json);
    	} catch (IOException e1) {
    		log.error("Error creating JSON object.", e1);
    	}

        boolean hasParams = false;
        boolean hasParamsChanged = false;

        //If a user attempts to apply a new query, delete the current parameters
        //and remember that the parameters have changed
        if (!sql.equals(entry.getAttribute(SQLEditor.SQL_ATTRIBUTE)))
        {
        	try {
                entry.deleteParameters();
            } catch (CoreException e) {
                log.error("Error deleting entry parameters.", e);
            }
            hasParamsChanged = true;
        }

    	// The limit must be blank or a non-negative integer: "20" and "0" pass, while "-1" or
    	// "ten" return ERROR_SQL_LIMIT before anything else is saved.
    	int ilimit = -1;
    	if(jsonObj != null){
    		//Need to get the parameters
    		try {
    			
    			// A non-string limit causes a ClassCastException, which the outer catch only logs.
    			String limit = (String) jsonObj.get("limit");
    			if(limit != null && !"".equals(limit.trim())){
    				try {
    					ilimit = Integer.parseInt(limit.trim());
    					if(ilimit < 0)
    						throw new NumberFormatException();
    				} catch (NumberFormatException ex){
    					log.error("Invalid limit value.", ex);
    					if (isTrace)
    						log.trace("SQLEditor: Exiting saveSQL()");
    					JSONAJAXResponseViewBean bean = showErrorMessage(context, i18n
    							.getDisplayableMsg(SQLMsgCodes
    									.getMessageId(SQLMsgCodes.ERROR_SQL_LIMIT,
    											"E")));
    					return bean;// return error message
    				}
    			}
    		} catch (Exception e){
    			// Any other failure while reading the limit is logged and the save goes on.
    			log.error("Error getting JSON string.", e);
    		}
    		
    		try {
    			// Walks filterGroups, then each group's filters. A filter whose ptype is
    			// "Parameter (int)" or "Parameter (string)" becomes an entry parameter named after
    			// its comboBox value, with pvalue as its default. A missing key throws, which
    			// stops the loop, but parameters added before that stay on the entry.
    			JSONArray filterGroups = JSONArray.parse(jsonObj.get("filterGroups").toString());
    			for(int i = 0; i< filterGroups.size(); i++){

    				JSONObject filterGroup = (JSONObject) filterGroups.get(i);
    				JSONArray filters = (JSONArray) filterGroup.get("filters");

    				for(int j = 0; j < filters.size(); j++){

    					JSONObject filter = (JSONObject) filters.get(j);
    					String parType = filter.get("ptype").toString();
    					String parName = filter.get("comboBox").toString();
    					String parValue = filter.get("pvalue").toString();

    					// Other ptype values are plain filter conditions and create no parameter.
    					if (parType.equals("Parameter (int)") || parType.equals("Parameter (string)")) { //get the datatype
    						hasParams = true;
    						IParameter eparam = entry.createParameter();
    						eparam.setName(parName);
    						eparam.setDefaultValue(parValue);

    						if (parType.equals("Parameter (int)")) {
    							eparam.setType("int");
    							eparam.setHelpText("int");
    						}
    						if (parType.equals("Parameter (string)")) {
    							eparam.setType("string");
    							eparam.setHelpText("string");
    						}
    						// "Y" is the prompt value also used for the parameters created in
    						// handleSetParameters.
    						eparam.setPrompt("Y");

    						entry.addParameter(eparam);
    					}
    				}
    			}
    		} catch (Exception e){
    			log.error("Error parsing JSON object.", e);
    		}
    	}

    	// Stays the success text unless one of the checks below replaces it with a warning or
    	// error.
    	String msg = i18n.getString("sql.save.success");
    	
    	List<SQLParamUtil.SQLParam> allParams = null;
    	boolean useStdParameterMarker = true;
    	SQLParamUtil parmUtil = new SQLParamUtil();
    	
    	// For informix the query is used unchanged and allParams stays null, so only standard
    	// markers found by the driver can create parameters.
    	String sqlWithMarker = sql;
    	if(!isInformix){
    		// A non-null result means the SQL contains parameters written with the custom marker
    		// syntax handled by SQLParamUtil.
    		allParams = parmUtil.parseAdvancedSQL(sql);
    		hasParams = (allParams != null);
    		// A stored procedure call must use standard markers, so custom markers together with
    		// isStoredProc are refused before any connection is opened.
    		if(hasParams && storedProcCall)
        		return showErrorMessage(context, 
        				i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
        						SQLMsgCodes.ERROR_USE_STD_MARKER_IN_STORED_PROC, "E")));

    		// Produces the text actually prepared and saved as markersql, with the custom markers
    		// replaced.
    		sqlWithMarker = parmUtil.replaceParmWithMarker(allParams, sql);
    	}
    	
    	Connection conn = null;
        PreparedStatement pstmt = null;
		ResultSetMetaData rsmd = null;
		ParameterMetaData pmd = null;
		// One-element array that validateColumnNames fills with the 1-based index of the first bad
		// column, or -1.
		int [] cpos = new int[1];
        IDBConnectionService connService = null;
        try {
           connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Unable to get db connection service", ex);
        }

        try{
        	// Uses the profile saved by saveSource, so saveSource must have run for this entry
        	// first.
        	conn = connService.getConnection(CONN_ALIAS);
        	pstmt = conn.prepareStatement(sqlWithMarker);
        	// The parameter metadata counts the markers the driver sees in the prepared text; this
        	// count is used in both branches below.
        	pmd = pstmt.getParameterMetaData();
        	// With custom markers, the parameters are later saved in custom mode and the SQL
        	// parameter form is shown instead of the parameter editor.
        	if (allParams != null){
        		int numCustomParams = allParams.size();
        		if(isDebug)
            		log.debug("Found " + numCustomParams + " parameters that use custom marker"); 
        		useStdParameterMarker = false;	
	        	// The driver seeing more markers than were parsed means standard markers are mixed
	        	// in. For example, 2 custom parameters and a driver count of 3 return
	        	// ERROR_MIXED_PARAMETER_MARKERS, and nothing is saved.
	        	if(pmd != null && pmd.getParameterCount() > numCustomParams){
	        		if(isDebug)
	            		log.debug("SQL has mixed parameter markers. Found " + pmd.getParameterCount() + 
	            				" parameters that use standard marker");

	        		msg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
			    			SQLMsgCodes.ERROR_MIXED_PARAMETER_MARKERS,
			                "E"));
	        		
	                return showErrorMessage(context, msg);

	        	}
        	} else if (pmd != null && pmd.getParameterCount() != 0) {
        		if(isDebug)
            		log.debug("Found " + pmd.getParameterCount() + " parameters that use standard marker");
        		// Without custom markers, the parameter list is built from the driver's metadata,
        		// and useStdParameterMarker stays true.
        		allParams = parmUtil.addParamsFromMetaData(dbType, pmd);
        		hasParams = (allParams != null);
			}
        	try {
        		// Result metadata is needed only for the column name check, so some failures here
        		// are tolerated.
        		rsmd = pstmt.getMetaData();
            } catch (SQLException ex) {
            	if(isDebug)
            		log.error("Unable to validate column names. This is expected to fail with Oracle JDBC driver. ", ex);
            	rsmd = null;
            	// A null SQLState or the catch-all state leaves rsmd null and skips the column
            	// check; any other state is rethrown and ends in the SQLException handler with an
            	// execution error.
            	if (ex.getSQLState()!=null && ! ex.getSQLState().equalsIgnoreCase(ORA_CATCH_ALL_SQLSTATE)) {
            		log.error("Unable to validate column names: ", ex);
            		// Most likely a real SQL error
            		// rethrow so it will be caught by the enclosing SQLException handler
            		throw ex;
            	}
            }
            
            // A column name that starts with a digit gives a warning, not an error; the entry is
            // still saved below before the warning is returned.
            if(rsmd != null && ! validateColumnNames(rsmd, cpos)){
            
	    		msg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
		    			SQLMsgCodes.WARNING_SQL_INVALID_COLNAME, "W")); 
	    		warning = true;
            }
           
            // Parameters are rewritten only when the query text changed, so saving the same query
            // again keeps the stored parameters and their edited values.
            if(hasParamsChanged){
            	parmUtil.storeAllParameters(allParams, entry, useStdParameterMarker);
            }

            // These attributes are what the later handlers read: SQL_ATTRIBUTE for both parameter
            // handlers, and IS_STORED_PROC_ATTRIBUTE for handleSetParamDetails.
            entry.updateURL(request.getBaseUrl());
            entry.addAttribute(SQL_ATTRIBUTE, sql);
            entry.addAttribute(MARKERSQL_ATTRIBUTE, sqlWithMarker);

            // Name and type order are serialized from the same allParams list, so their positions
            // match one to one.
            String parmOrderedList = parmUtil.serializeNameAsString(allParams);
            entry.addAttribute(PARMORD_ATTRIBUTE, parmOrderedList);

            String typeOrderedList = parmUtil.serializeTypeAsString(allParams);
        	entry.addAttribute(TYPEORD_ATTRIBUTE, typeOrderedList);
        	
        	entry.addAttribute(PRESERVE_CASING_ATTRIBUTE, preserveCasing);
        	entry.addAttribute(IS_STORED_PROC_ATTRIBUTE, isStoredProc);

        	// A warning ends the save here, so neither parameter form is shown for that save.
        	if(warning)
        		return showWarningMessage(context, msg);

            // Standard markers go to the parameter editor, whose submit calls
            // handleSetParamDetails; custom markers go to the SQL parameter form, whose submit
            // calls handleSetParameters; no parameters gives the success message.
            if (hasParams) {
            	if(useStdParameterMarker){
            		IParameter[] params = entry.getOrderedParameters();
                    JSONObject paramJsonObj = convertParamArrayToJSONObject(params);
    	        	if(isDebug)
    	        		log.debug("Input Parameter JSON string: "+paramJsonObj.toString());
    	        	
                	return showParamsEditorForm(context, paramJsonObj);
            	} else {
            		return showSetParamsForm(context);
            	}
            } else {
                return showMessage(context, msg);
            }
        } catch (CoreException e){
        	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
    					SQLMsgCodes.ERROR_SQL_EXECUTION,
    					"E"));
        	log.error(errMsg + "; sql:" + sql, e);
            return showErrorMessage(context, errMsg + " " + e.getMessage());
        } catch (SQLException e){
        	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
					SQLMsgCodes.ERROR_SQL_EXECUTION,
					"E"));
        	e.getErrorCode();
			e.getSQLState();
			e.getMessage();

			// Adds the database detail prepared by SQLMsgCodes to the generic execution error
			// shown to the user.
			errMsg = errMsg + " " + SQLMsgCodes.getSQLErrorMessage(e);
			log.error(errMsg + "; sql:" + sql, e);
			
        	if (isTrace)
        		log.trace("SQLEditor: Exiting saveSQL()");
        	return showErrorMessage(context, errMsg);
        }finally {
			// Closes the statement and the connection on every path through the try, including the
			// early error and form returns.
			SQLUtils.closeStatement(pstmt);
			pstmt = null;
			SQLUtils.closeConnection(conn);
			conn = null;
		}
    }
    
    /**
     * Builds {"items":[...]} with one object per parameter, taking description from the help text
     * and mode from the prompt. A null array gives an empty object with no "items" key.
     */
    private JSONObject convertParamArrayToJSONObject(IParameter[] params){
    	
    	JSONArray paramArray = new JSONArray();
    	JSONObject paramJson = new JSONObject();
    	
    	if (params==null)
    		return paramJson;
    	
    	for (int i = 0; i < params.length; i++){
    		
    		JSONObject paramObj = new JSONObject();
    		// Index is 1-based; parseOutputJSON subtracts 1 to get the stored order, so parameters
    		// [A, B] send indexes 1 and 2 and come back with orders 0 and 1.
    		paramObj.put("index", i+1);
    		paramObj.put("name", params[i].getName());
    		paramObj.put("defaultValue", params[i].getDefaultValue());
    		paramObj.put("description", params[i].getHelpText()); 
    		paramObj.put("type", params[i].getType());
    		paramObj.put("mode", params[i].getPrompt());
    		
    		paramArray.add(paramObj);
    		
    	}
    	
    	paramJson.put("items", paramArray);
    	
    	return paramJson;
    }
    
    
    /**
     * Reads the array sent back by the parameter editor. It replaces the entry's parameters, fills
     * paramMap with name to default value, and adds every non-OUT parameter to allParams. A null
     * string or one that does not parse returns without touching the entry.
     */
    private void parseOutputJSON( String jsonString, IEntry entry, List<SQLParamUtil.SQLParam> allParams, Map<String, String> paramMap){
		if (jsonString == null)
			return;
    	JSONArray paramJsonArray = new JSONArray();
    	try {
    		paramJsonArray = JSONArray.parse(jsonString);
    	} catch (IOException ioe) {
    		log.error("Error parsing the output JSON",ioe);
    		return;
    	}
		try {
			// The parameters are deleted before the loop, so if an element fails part way the
			// entry keeps only the parameters rebuilt before that element.
			entry.deleteParameters();
		for (int i = 0; i < paramJsonArray.size(); i++){
			
			JSONObject jsonObj = (JSONObject)paramJsonArray.get(i);

 			Object obj = jsonObj.get("index");
			// Each field may come as a plain value or as a JSONArray, in which case element 0 is
			// used; index must be a Long, or the cast throws and the outer catch logs it.
			Long index = obj instanceof JSONArray ?  (Long) ((JSONArray)obj).get(0) : (Long) obj;

			String name = null;
            obj = jsonObj.get("name");
			name = obj instanceof JSONArray ?  (String) ((JSONArray)obj).get(0) : (String) obj;			
			String defaultValue = null; 
			obj = jsonObj.get("defaultValue");
			defaultValue = obj instanceof JSONArray ?  (String) ((JSONArray)obj).get(0) : (String) obj;			
 			String description = null;
 			obj = jsonObj.get("description");
 			description = obj instanceof JSONArray ?  (String) ((JSONArray)obj).get(0) : (String) obj;						
 			String type = null;
 			obj = jsonObj.get("type");
 			type = obj instanceof JSONArray ?  (String) ((JSONArray)obj).get(0) : (String) obj;						
 			String mode = null;
 			obj = jsonObj.get("mode");
 			mode = obj instanceof JSONArray ?  (String) ((JSONArray)obj).get(0): (String) obj;						
			
			// Every parameter, OUT ones included, is stored on the entry with its order, name,
			// default, help text, type and mode.
			IParameter eparam = entry.createParameter();
			//jdbc parameterIndex does not have the 'OUT' parameters,SQLParam.index does.
			//Therefore, we have to parse it separately.
			eparam.setParameterOrder(index.intValue()-1);//index is 1-based, but order is 0-based
			eparam.setName(name);
			eparam.setDefaultValue(defaultValue);
			eparam.setHelpText(description);
			eparam.setType(type);
			eparam.setPrompt(mode);
			try {
			    entry.addParameter(eparam);
			} catch (CoreException e) {
			    log.error("Error occurred: "+e.getMessage(), e);
			}

			// OUT parameters also get an entry in paramMap; binding uses only the names that reach
			// allParams.
			paramMap.put(name,defaultValue);
			
			//Don't include the 'OUT' parameters in the allParams list.
			if (!"OUT".equalsIgnoreCase(mode)){
				// Keeps the original 1-based index, which counts OUT parameters, so later
				// positions may skip numbers: IN, OUT, IN gives indexes 1 and 3.
				SQLParamUtil.SQLParam sqlParam = new SQLParamUtil.SQLParam(name, type, index.intValue(), mode);
				allParams.add(sqlParam);
			}
		}
		
		} catch(Exception e) {
			// Errors are only logged, so the caller goes on with whatever allParams and paramMap
			// hold.
			log.error("Exception parsing the output JSON",e);
		} catch(Throwable t) {
			log.error("Error parsing the output JSON",t);
		}
    }
      
    
    /**
     * Show input parameters that use custom parameter marker.
     * @param context - IEditorContext
     * @return initial content of the parameter editor
     * @throws EditorException
     */
    protected ViewBean showSetParamsForm(IEditorContext context) throws EditorException {
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.wsdl.nls.wsdl", context.getLocale(),
                                           context.getPluginDescriptor().getPluginClassLoader());
        
        IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();        
        String pluginId = request.getPluginId();   
                
        // Parameters already stored on the entry decide whether the form is needed at all.
        Map<String, IParameter> parameters = entry.getParameters();
        
        /*
         * If login is required a default Parameter (MHUBLOGIN) is stored with the feed parameters.
         * In case login is the only parameter required, skip form submission and show success message
         */
        if(parameters.size() == 1 && parameters.containsKey("MHUBLOGIN")){
        	return showMessage(context, i18n.getString("sql.save.success")); 
        }    
        
        // Determine appropriate transport
        String transport = "xhr";
        // The transport chosen by the request is sent back so the client reads the response
        // through the same channel.
        if ("iframe".equals(request.getParameter("transport"))) {
            transport = "iframe";
        }
        
        // Setup basic editor view with its JSP file, translation properties,
        // entry and the components' identifier (suffix)
        BasicEditorViewBean setParameters = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.sql/sqlparams.jsp");
        setParameters.setI18NProperties("com.ibm.mashuphub.plugin.sql.nls.sql");
        setParameters.setEntry(entry);
        setParameters.addAttribute("suffix", "sql_operation_parameters");        

         // Setup this call's form.
        FormViewBean form = new FormViewBean();
        form.setRequiredFields(false); // Setting and validating required fields in form bypasses empty value check in parameter editor,       
        // The form's suffix is read back from the component so that both share the id used in the
        // submit call below.
        form.setSuffix((String)setParameters.getAttribute("suffix"));
        form.addComponent(setParameters);
        form.setLabel(i18n.getString("form.submit.label"));
        // Submitting calls handleSetParameters with the form whose id is the client id, an
        // underscore and "sql_operation_parameters".
        form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId())
                         + ".invokeServer('handleSetParameters',"
                         + PluginHelper.getClientId(pluginId, entry.getObjectId())
                         + "_" + form.getSuffix() + ");");
        form.setBaseURL(request.getBaseUrl());
        form.setEntry(entry);

        // Setup the frame.
        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getString("form.editor.parameter.title"));
        frame.setBaseURL(request.getBaseUrl());
        frame.setIconPath(context.getIconPath());
        frame.setEntry(entry);

        // Build ajax view.
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
        ajaxViewBean.setTransport(transport);
        ajaxViewBean.setEntry(entry);
        ajaxViewBean.setPluginId(pluginId);
        ajaxViewBean.addComponent(frame);

        return ajaxViewBean;
    }

    /**
     * Handle set parameter values form. Validate ParameterMarkerl and if possible populate
     * entry with parameter metaData
     * @param context - IEditorContext
     * @return final content of the parameter
     * @throws EditorException
     */
    @SuppressWarnings("finally")
	public ViewBean handleSetParameters(IEditorContext context)
        throws EditorException {
    	// Checks values given for custom-marker parameters. Each value is stored as the
    	// parameter's default on the entry, the statement is prepared and bound with those values
    	// and, unless it is insert, update or delete, run once to prove it works.
    	if(isTrace)
    		log.trace("SQLEditor: Entering handleSetParameters()");
    	
    	Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", 
    			context.getLocale(),
                context.getPluginDescriptor().getPluginClassLoader());
    	
        IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();        
        
        String msg = i18n.getString("sql.save.success");
        
        
        // Uses the query saved by saveSQL and parses it again so that the names and order match
        // what was saved there.
        String sql = entry.getAttribute(SQLEditor.SQL_ATTRIBUTE);

        SQLParamUtil parmUtil = new SQLParamUtil();
	    // If the query has no custom markers, allParams is null, no parameter is added and the
	    // statement is prepared with no values bound.
	    List<SQLParamUtil.SQLParam> allParams = parmUtil.parseAdvancedSQL(sql);
	    
	    Map<String, String> paramMap = new HashMap<String, String>();
	    if (allParams != null) {
	    	for (SQLParamUtil.SQLParam param : allParams){
	    		// Values are read by parameter name, so a field missing from the request stores
	    		// and binds null.
	    		String value = request.getParameter(param.getName());
	    		if (isDebug) {
	    			if (value == null)
	    				log.debug("Parameter value from request: null");
	    			else
	    				log.debug("Parameter value from request: " + value);
	    		}
	    		
	    		IParameter eparam = entry.createParameter();
				eparam.setName(param.getName());
				eparam.setDefaultValue(value);
	    		
	    		// SQLParam types "Integer" and "String" map to the entry types "int" and "string";
	    		// any other type leaves the entry type unset.
	    		String parType = param.getType();
				if (parType.equals("Integer")) {
					eparam.setType("int");
					eparam.setHelpText("int");
				}
				if (parType.equals("String")) {
					eparam.setType("string");
					eparam.setHelpText("string");
				}
				eparam.setPrompt("Y");
	    		
	    		try {
	                entry.addParameter(eparam);
	            } catch (CoreException e) {
	                log.error("Error occurred: "+e.getMessage(), e);
	            }
	            
	    		paramMap.put(param.getName(), value);
	    	}
	    }

	    
        // Recomputed the same way as in saveSQL so the prepared text matches the saved markersql.
        String sqlWithMarker = parmUtil.replaceParmWithMarker(allParams, sql);
        		
	    
	    Connection conn = null;
        PreparedStatement pstmt = null;
		ResultSetMetaData rsmd = null;
        IDBConnectionService connService = null;
        try {
           connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Unable to get db connection service", ex);
        }
        
        
	    try{
	    	
	        conn = connService.getConnection(CONN_ALIAS);
	    	pstmt = conn.prepareStatement(sqlWithMarker);
	    	
    		String parmOrderedList = parmUtil.serializeNameAsString(allParams);
    		String typeOrderedList = parmUtil.serializeTypeAsString(allParams);
    		
    		// Binds the values from paramMap by the serialized name and type order.
    		parmUtil.jdbcSetParam(pstmt, parmOrderedList, typeOrderedList, paramMap);

    		// At most one row is fetched, and only for queries; insert, update and delete are
    		// prepared and bound but never run, so this check changes no data.
    		pstmt.setMaxRows(1);
    		if (! SQLGenerator.isInsertUpdateDelete(sqlWithMarker)) {
	    		ResultSet rs = pstmt.executeQuery();
	    		if (rs != null)
	    			 rs.close();
    		}

	    } catch (SQLException e) {
	        String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
						SQLMsgCodes.ERROR_SQL_EXECUTION,
						"E"));
	        if (isDebug)
	            log.debug(errMsg + "; sql:" + sql, e);
	        if (isTrace)
	            log.trace("SQLEditor: Exiting saveSQL()");
	        return showErrorMessage(context, errMsg + " " + e.getMessage());
	    } catch (GeneratorException e){
	  	  String msgId = "";
	  	  try {
	  	  	  // Maps the generator's error code to a message id; if that mapping throws, the
	  	  	  // unknown SQL error message is used.
	  	  	  msgId = SQLMsgCodes.getMessageId(e.getCode(), "E");
	  	  } catch (Exception ex){
	  		  msgId = SQLMsgCodes.getMessageId(SQLMsgCodes.SQL_ERROR_UNKNOWN, "E");
	  	  }
	  	  msg = i18n.getDisplayableMsg(msgId);
	  	  log.error(msg + " : " + e.getMessage(), e);
	  	  return showErrorMessage(context, msg);
	    } catch (CoreException e) {
	    	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
						SQLMsgCodes.ERROR_SQL_EXECUTION,
						"E"));
	        if (isDebug)
	            log.debug(errMsg + "; sql:" + sql, e);
	        if (isTrace)
	            log.trace("SQLEditor: Exiting saveSQL()");
	        return showErrorMessage(context, errMsg + " " + e.getMessage());
	    } catch (Exception e) {
	        String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
						SQLMsgCodes.ERROR_SQL_EXECUTION,
						"E"));
	        if (isDebug)
	            log.debug(errMsg + "; sql:" + sql, e);
	        if (isTrace)
	            log.trace("SQLEditor: Exiting saveSQL()");
	        return showErrorMessage(context, errMsg + " " + e.getMessage());
	    } finally {
        	// Closes the statement and the connection whether the check passed or failed.
        	SQLUtils.closeStatement(pstmt);
        	pstmt = null;
        	SQLUtils.closeConnection(conn);
        	conn = null;
        }
	    
    	if(isTrace)
    		log.trace("SQLEditor: Exiting handleSetParameters()");
        
        return showMessage(context, msg);
   }
    
    /**
     * Handle the parameter editor form. Interpret OUT parameters, validate the SQL
     * with the given parameter values and store the parameter and type order in the entry.
     * @param context - IEditorContext
     * @return final content of the parameter
     * @throws EditorException
     */
    @SuppressWarnings("finally")
	public ViewBean handleSetParamDetails(IEditorContext context)
        throws EditorException {
    	// Checks the parameter editor's answer. It rebuilds the entry's parameters from the posted
    	// JSON, binds their defaults to the saved query and runs it once unless it is insert,
    	// update, delete or a stored procedure call, and only then saves the parameter and type
    	// order.
    	if(isTrace)
    		log.trace("SQLEditor: Entering handleSetParamDetails()");
    	
    	Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", 
    		context.getLocale(),
            context.getPluginDescriptor().getPluginClassLoader());
    	
        IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();        

        String msg = i18n.getString("sql.save.success");

        String sql = entry.getAttribute(SQLEditor.SQL_ATTRIBUTE);
        String isStoredProc = entry.getAttribute(IS_STORED_PROC_ATTRIBUTE);
        // Read from the entry saved by saveSQL, not from this request.
        boolean storedProcCall = Boolean.parseBoolean(isStoredProc);

        String outputJson = request.getParameter("output_parameter_json_array");
        // The posted array is URL-encoded by the client form and decoded here before parsing.
        String outputParamJson = URLDecoder.decode(outputJson);
        if (isDebug)
            log.debug("Output Parameter JSON string: "+outputParamJson);

        SQLParamUtil parmUtil = new SQLParamUtil();
        List<SQLParamUtil.SQLParam> allParams = new ArrayList<SQLParamUtil.SQLParam>();
        Map<String, String> paramMap = new HashMap<String, String>(); 
        // Fills allParams with the non-OUT parameters in posted order and paramMap with each
        // name's default value.
        parseOutputJSON(outputParamJson, entry, allParams, paramMap);
        
        Connection conn = null;
        PreparedStatement pstmt = null;
        ParameterMetaData pmd = null;
		ResultSetMetaData rsmd = null;
        IDBConnectionService connService = null;

        try {
           connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Unable to get db connection service", ex);
        }

        try{
        	conn = connService.getConnection(CONN_ALIAS);
        	// Prepares the saved sql text, not markersql; here the parameters use standard
        	// markers.
        	pstmt = conn.prepareStatement(sql);
    		
        	String parmOrderedList = parmUtil.serializeNameAsString(allParams);
    		String typeOrderedList = parmUtil.serializeTypeAsString(allParams);
    		
    		parmUtil.jdbcSetParam(pstmt, parmOrderedList, typeOrderedList, paramMap);

    		pstmt.setMaxRows(1);
    		// Stored procedure calls are bound but never run here, as are insert, update and
    		// delete statements.
    		if (!SQLGenerator.isInsertUpdateDelete(sql) && !storedProcCall) {
	    		ResultSet rs = pstmt.executeQuery();
	    		if (rs != null)
	    			 rs.close();
    		}
    		
        	// The order attributes are written only after binding and the optional query succeed;
        	// the entry's parameters were already replaced by parseOutputJSON above.
        	entry.addAttribute(SQLEditor.PARMORD_ATTRIBUTE, parmOrderedList);
            entry.addAttribute(SQLEditor.TYPEORD_ATTRIBUTE, typeOrderedList);
	    }  catch (SQLException e){
        	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
    					SQLMsgCodes.ERROR_SQL_EXECUTION,
    					"E"));
            if (isDebug)
            	log.debug(errMsg + "; sql:" + sql, e);
            if (isTrace)
                log.trace("SQLEditor: Exiting handleSetParamDetails");
            return showErrorMessage(context, errMsg + " " + e.getMessage());
          } catch (GeneratorException e){
          	 String msgId = "";
          	    try{
          	    	msgId = SQLMsgCodes.getMessageId(e.getCode(), "E");
          	    }catch(Exception ex){
          	    	msgId = SQLMsgCodes.getMessageId(SQLMsgCodes.SQL_ERROR_UNKNOWN, "E");
          	    }
          	    msg = i18n.getDisplayableMsg(msgId);
          	    log.error(msg + " : " + e.getMessage(),e); 
          		return showErrorMessage(context, msg);
            }catch (CoreException e) {
            String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
    					SQLMsgCodes.ERROR_SQL_EXECUTION,
    					"E"));
            log.error(errMsg + "; sql:" + sql, e);
            if (isTrace)
                log.trace("SQLEditor: Exiting handleSetParamDetails");
            return showErrorMessage(context, errMsg + " " + e.getMessage());
          } catch (Exception e) {
          	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
  					SQLMsgCodes.ERROR_SQL_EXECUTION,
  					"E"));
          	log.error(errMsg + "; sql:" + sql, e);
            if (isTrace)
                log.trace("SQLEditor: Exiting handleSetParamDetails");
            return showErrorMessage(context, errMsg + " " + e.getMessage());
            } catch(Throwable t) {
          	// Last catch-all so that errors that are not Exceptions also produce an error message
          	// rather than reaching the caller.
          	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
  					SQLMsgCodes.ERROR_SQL_EXECUTION,
  					"E"));
          	log.error(errMsg + "; sql:" + sql, t);
            if (isTrace)
                log.trace("SQLEditor: Exiting handleSetParamDetails");
            return showErrorMessage(context, errMsg + " " + t.getMessage());
          } finally {
        	SQLUtils.closeStatement(pstmt);
        	pstmt = null;
          	SQLUtils.closeConnection(conn);
          	conn = null;
          }
    	if(isTrace)
    		log.trace("SQLEditor: Exiting handleSetParamDetails()");
        
        return showMessage(context, msg);
    }
    
    /**
     * Show input parameters editor.
     * @param context - IEditorContext
     * @return initial content of the parameter editor
     * @throws EditorException
     */
    protected ViewBean showParamsEditorForm(IEditorContext context, JSONObject paramJsonObj) throws EditorException {
        Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context.getLocale(),
                                           context.getPluginDescriptor().getPluginClassLoader());
        
        IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();        
        String pluginId = request.getPluginId();   
                
        // Same early exit as showSetParamsForm: a lone MHUBLOGIN parameter needs no editor.
        Map<String, IParameter> parameters = entry.getParameters();
        
        /*
         * If login is required a default Parameter (MHUBLOGIN) is stored with the feed parameters.
         * In case login is the only parameter required, skip form submission and show success message
         */
        if(parameters.size() == 1 && parameters.containsKey("MHUBLOGIN")){
        	return showMessage(context, i18n.getString("sql.save.success")); 
        }    
        
        // Determine appropriate transport
        String transport = "xhr";
        if ("iframe".equals(request.getParameter("transport"))) {
            transport = "iframe";
        }
        
        // Setup basic editor view with its JSP file, translation properties,
        // entry, the components' identifier (suffix) and the input parameters
        BasicEditorViewBean bevb = new BasicEditorViewBean("/server/plugins/com.ibm.mashuphub.plugin.sql/sqlParamsEditor.jsp");
        bevb.setI18NProperties("com.ibm.mashuphub.plugin.sql.nls.sql");
        bevb.setEntry(entry);
        bevb.addAttribute("suffix", "sql_operation_parameters");
        // The editor JSP receives the parameters as JSON text in the shape built by
        // convertParamArrayToJSONObject.
        bevb.addAttribute("input_parameter_json_array", paramJsonObj.toString());

         // Setup this call's form.
        FormViewBean form = new FormViewBean();
        form.setRequiredFields(false); // Setting and validating required fields in form bypasses empty value check in parameter editor,       
        form.setSuffix((String)bevb.getAttribute("suffix"));
        form.addComponent(bevb);
        form.setLabel(i18n.getString("connection.label"));
        // Submitting calls handleSetParamDetails, which expects the edited list in the
        // "output_parameter_json_array" field.
        form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId())
                         + ".invokeServer('handleSetParamDetails',"
                         + PluginHelper.getClientId(pluginId, entry.getObjectId())
                         + "_" + form.getSuffix() + ");");
        form.setBaseURL(request.getBaseUrl());
        form.setEntry(entry);

        // Setup the frame.
        FrameViewBean frame = new FrameViewBean();
        frame.addComponent(form);
        frame.setLabel(entry.getTitle());
        frame.setTitle(i18n.getString("form.parameter.editor.title"));
        frame.setIconPath(context.getIconPath());
        frame.setBaseURL(request.getBaseUrl());
        frame.setEntry(entry);

        // Build ajax view.
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
        ajaxViewBean.setTransport(transport);
        ajaxViewBean.setEntry(entry);
        ajaxViewBean.setPluginId(pluginId);
        ajaxViewBean.addComponent(frame);

        return ajaxViewBean;
    }
    
    /**
     * Builds a response that shows an error message.
     * @param context - IEditorContext
     * @param error - the error message
     * @return JSON AJAX response
     */
    protected JSONAJAXResponseViewBean showErrorMessage(IEditorContext context, String error) {
        // The three message builders differ only in their code: error here, MESSAGE_CONTENT in
        // showMessage and WARNING_PLUGIN_METHOD in showWarningMessage. Each ends the exchange with
        // METHOD_DONE and ACTION_MESSAGE.
        IRequestContext request = context.getRequestContext();
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
        ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
        // An iframe request must get an iframe response or the client cannot read it.
        if ("iframe".equals(request.getParameter("transport"))) {
            ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
        }
        ajaxViewBean.setText(error);
        return ajaxViewBean;
    }
    
    /**
     * Builds a response that shows an informational message.
     * @param context - IEditorContext
     * @param message - the message
     * @return JSON AJAX response
     */
    protected JSONAJAXResponseViewBean showMessage(IEditorContext context, String message) {
        IRequestContext request = context.getRequestContext();
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
        ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
        ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
        if ("iframe".equals(request.getParameter("transport"))) {
            ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
        }
        ajaxViewBean.setText(message);
        return ajaxViewBean;
    }
    
    /**
     * Builds a response that shows a warning message.
     * @param context - IEditorContext
     * @param warning - the warning message
     * @return JSON AJAX response
     */
    protected JSONAJAXResponseViewBean showWarningMessage(IEditorContext context, String warning) {
        IRequestContext request = context.getRequestContext();
        JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
        ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
        // The hub's warning constant is turned into a string because setCode takes a string.
        ajaxViewBean.setCode(String.valueOf(HubConstants.WARNING_PLUGIN_METHOD));
        ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
        if ("iframe".equals(request.getParameter("transport"))) {
            ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
        }
        ajaxViewBean.setText(warning);
        return ajaxViewBean;
    }
    
    /**
     * Returnes table columns for a selected table in the parameter.
     * Parameter:
     * table - name of the table
     * @param context - IEditorContext
     * @return JSONObject JSON response
     */
    public Object getColumns(IEditorContext context) {
        // Lists column names for the "table" request parameter as qualified strings. Every outcome
        // returns the same object with "table" and "columns" keys; on any error the columns array
        // is simply empty.
        if(isTrace)
            log.trace("SQLEditor: Entering getColumns()");
        
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        String connId = entry.getAttributes().get(CONNID_ATTRIBUTE);
        
        JSONArray columns = new JSONArray();
        JSONObject obj = new JSONObject();
        String tableName = request.getParameters().get("table");
        obj.put("table", tableName);
        // The array is put into obj before it is filled, so the columns added below show up in the
        // returned object.
        obj.put("columns", columns);
        if(tableName == null){
        	log.error("Table name in the request parameter is null.");
        	if(isTrace)
                log.trace("SQLEditor: Exiting getColumns()");
            return obj;
        }
        
        String tableSchema = null;
        // Splits at the first dot: "APP.ORDERS" gives schema "APP" and table "ORDERS", and "A.B.C"
        // gives schema "A" and table "B.C". A name with no dot searches every schema.
        if(tableName.contains(".")){// schema.tablename
        	tableSchema = tableName.substring(0, tableName.indexOf("."));
        	tableName = tableName.substring(tableName.indexOf(".") + 1);
        }
        Connection conn = null; 
        ResultSet rs = null;
        IDBConnectionService connService = null;
        try {
           connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Unable to get db connection service", ex);
            return obj;
        }
        try {
        	if (connService == null) {
                log.error("Failed to get an instance of DB Connection Service. DB Connection Service instance is null");
                return obj;
            }

        	conn = connService.getConnection(CONN_ALIAS);
        	if (conn == null) {
                log.error("Failed to get a database connection. Connection is null.");
                return obj;
            }

            DatabaseMetaData dbmd = null;
            dbmd = conn.getMetaData();
            
            if (dbmd == null) {
                log.error("Failed to get database metadata. DatabaseMetaData object is null.");
                return obj;
            }
            
            // A null catalog and a null column pattern return every column of the matching table.
            rs = dbmd.getColumns(null, tableSchema, tableName, null);
            // The qualified name is rebuilt for output only, so APP.ORDERS with column ID yields
            // "APP.ORDERS.ID".
            if(tableSchema != null)
            	tableName = tableSchema + "." + tableName;
            while (rs != null && rs.next()) {
                String columnName = rs.getString("COLUMN_NAME");
                // Skips repeats, which appear when the same table name matches in several catalogs
                // or, when no schema was given, in several schemas.
                if(!columns.contains(tableName + '.' + columnName))
                	columns.add(tableName + '.' + columnName);
            }
            int nColumns = columns.size();
            if(nColumns == 0)
            	log.error("No column(s) found for table: " + tableName);
        } catch (SQLException e) {
            log.error("Error getting columns for table: " + tableName, e);
        } catch (CoreException e) {
            log.error("Error getting columns for table: " + tableName, e);
		} finally{
			SQLUtils.closeResultSet(rs);
			rs = null;
			SQLUtils.closeConnection(conn);
			conn = null;
		}

        if(isTrace)
            log.trace("SQLEditor: Exiting getColumns()");

        return obj;
        
    }
    
    private boolean hasIllegalXMLCharacters(String str){
    	boolean illegal = false;
    	for(int i = 0; i < str.length(); i++){
    		char ch = str.charAt(i);
    		
    		// Characters at or above space never change the flag, so it can only become true
    		// through the switch below.
    		if(ch < ' '){
    			switch(ch){
	    			case 0x9 : illegal = false; break;
	    			case 0xA : illegal = false; break;
	    			case 0xD : illegal = false; break;
	    			default: illegal = true; break;
    			}
    		}
    		if(illegal)
    			break;
    	}
    	return illegal;
    	
    }
    /**
     * Returns the result of the given SQL query.
     * Parameter:
     * sql - the given SQL query
     * @param context - IEditorContext
     * @return JSONObject JSON response
     */
    public Object testQuery(IEditorContext context) {
    	// Runs the editor's query for a preview. It returns {"result": row strings, "total": rows
    	// read, "skipped": rows dropped}, or an error object from getQueryError. The "max"
    	// parameter caps the rows the driver returns and "limit" caps how many are read.
    	if(isTrace)
    		log.trace("SQLEditor: Entering testQuery()");
    	
    	Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context.getLocale(),
                context.getPluginDescriptor().getPluginClassLoader());

        IRequestContext request = context.getRequestContext();
    	IEntry entry = context.currentEntry();        
        String connId = entry.getAttributes().get(CONNID_ATTRIBUTE);
        String sql = request.getParameters().get("sql");        
        String max = request.getParameters().get("max");  
        String limit = request.getParameters().get("limit");
        
        if(isDebug)
            log.debug("sql=" + sql + ", max=" + max + ", limit=" + limit);

        // Insert, update and delete are refused outright so a preview never changes data.
        if (SQLGenerator.isInsertUpdateDelete(sql)) {
        	if (isTrace)
        		log.trace("SQLEditor: Exiting testQuery()");
        	return getQueryError(
                i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
                                SQLMsgCodes.ERROR_SQL_CANNOT_PREVIEW, "E")), sql);
        }
        
        JSONObject result = new JSONObject();
        int ilimit = -1;
    	// Same rule as in saveSQL: blank, or a non-negative integer, or the error is returned.
    	if(limit != null && !"".equals(limit.trim())){
    		try {
    			ilimit = Integer.parseInt(limit.trim());
    			if(ilimit < 0)
    				throw new NumberFormatException();
    		} catch (NumberFormatException ex){
    			log.error("Invalid limit  value.", ex);
    			if (isTrace)
    				log.trace("SQLEditor: Exiting testQuery()");
    			return getQueryError(i18n
				.getDisplayableMsg(SQLMsgCodes.getMessageId(
						SQLMsgCodes.ERROR_SQL_LIMIT,
						"E")), sql);
    		}
    	} 

        Connection conn = null;
        Statement stmt = null;
        ResultSet rs = null;
        JSONArray records = new JSONArray();
        int count = 0;
        int skipped = 0;
        
        int imax = Integer.MAX_VALUE;
        // A max that does not parse is only logged and left at Integer.MAX_VALUE, which then
        // becomes the 10-row default below.
        if(max != null && !"".equals(max.trim())){
        	try {
        		imax = Integer.parseInt(max.trim());
        	} catch(NumberFormatException ex){
        		log.warn("Invalid 'max' parameter value.");
        	}
        }

        IDBConnectionService connService = null;
        
        try {
           connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Unable to get db connection service", ex);
        }
        ArrayList<String> columns = new ArrayList<String>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        try{
	        conn = connService.getConnection(CONN_ALIAS);
	        stmt = conn.createStatement();
	        
	        // No usable max, or a max of Integer.MAX_VALUE, means 10 rows.
	        if (imax == Integer.MAX_VALUE)
	        	imax = 10; // Get only 10 rows for preview
	        
	        // Set before execution, so the driver returns at most imax rows.
	        stmt.setMaxRows(imax);
	        rs = stmt.executeQuery(sql);
	        if(rs != null){
	            int columnCount = rs.getMetaData().getColumnCount();
	
	            // The placeholder at index 0 lets columns and types be read with the 1-based JDBC
	            // column index. It also means a column with an empty name is renamed as a
	            // duplicate, becoming "1".
	            columns.add("");// Add empty column at index 0
	            types.add(Integer.valueOf(-1));
	            for(int i = 1; i <= columnCount; i++){
	                ResultSetMetaData rsmd = rs.getMetaData();
	                types.add(Integer.valueOf(rsmd.getColumnType(i)));
	                
	                String cname = rsmd.getColumnName(i);
	                // Repeated names get the first free numeric suffix: three columns named ID
	                // become "ID", "ID1" and "ID2".
	                if(columns.contains(cname)){
	                	// make duplicate column names unique with a numeric suffix
	                	int suffix = 1;
	                	while(columns.contains(cname + suffix)) {
	                		suffix++;
	                	}
	                	columns.add(cname + suffix);
	                } else {
	                	columns.add(cname);
	                }
	            }
	            
	            // A positive limit replaces imax as the loop cap only; with max 20 and limit 5,
	            // the driver may return 20 rows but 5 are read.
	            if(ilimit > 0)// Use column limit if set
	            	imax = ilimit;
	            
	            while(rs.next() && count < imax){
	                try{
		            	// Each row is built as JSON object text by hand and stored in records as a
		            	// string, with the column names as keys.
		            	StringBuffer srow = new StringBuffer();
		            	srow.append("{");
		                for(int i = 1; i <= columnCount; i++){
		                    String value = "";
		                    switch(types.get(i).intValue()){
		                    	case Types.BINARY:
	                    		case Types.VARBINARY: 
	                    		case Types.LONGVARBINARY:
	                    		case Types.JAVA_OBJECT:
	                    		{
				                	// Binary and Java object columns are shown as the hex of the
				                	// whole value; SQL NULL gives an empty string.
				                	byte[] bVal = rs.getBytes(i);
				                	if(bVal != null){
				                		value = Util.toHexString(bVal,0,bVal.length);
				                	}
	                    			break;
	                    		}
		                    	case Types.BLOB: {
	
				                	// A BLOB is cut to its first MAX_DISPLAY_DATA_SZ bytes, which
				                	// are hex-encoded with "..." added when more remain; a
				                	// 120-byte BLOB shows 50 bytes followed by "...".
				                	Blob blobVal = rs.getBlob(i);
				                	if(blobVal != null){
				                		long blobSz = blobVal.length();
				                		// The cast to int is safe here because displaySz is never
				                		// more than MAX_DISPLAY_DATA_SZ.
				                		long displaySz = Math.min(MAX_DISPLAY_DATA_SZ, blobSz);
				                		byte[] bVal = blobVal.getBytes(1, (int)displaySz);
				                		if(bVal != null){
				                			value = Util.toHexString(bVal,0,bVal.length);
				                			if(blobSz > displaySz)
				                				value += "...";
				                		}
				                	}
				                	break;
	                    		}
		                    	
		                    	case Types.BIGINT: {
		                    		
		                    		// wasNull tells a SQL NULL from a real zero, so NULL shows as
		                    		// "" rather than "0"; the INTEGER and SMALLINT cases work the
		                    		// same way.
		                    		long lvalue = rs.getLong(i);
		                    		if(rs.wasNull()){
		                    			value = "";
		                    		} else {
		                    			value = "" + lvalue;
		                    		}
		                    		break;
		                    	}
		                    	
		                    	case Types.INTEGER: {
		                    		
		                    		int ivalue = rs.getInt(i);
		                    		if(rs.wasNull()){
		                    			value = "";
		                    		} else {
		                    			value = "" + ivalue;
		                    		}
			                    	break;
			                    	
		                    	}	                    	

		                    	case Types.SMALLINT: {
		                    		
		                    		short svalue = rs.getShort(i);
		                    		if(rs.wasNull()){
		                    			value = "";
		                    		} else {
		                    			value = "" + svalue;
		                    		}
			                    	break;
			                    	
		                    	}

		                    	case Types.CLOB: {     		
				                	// A CLOB is cut to its first MAX_DISPLAY_DATA_SZ characters,
				                	// and "..." is added after the check when it was longer.
				                	Clob clobVal = rs.getClob(i);
				                	if(clobVal != null){
				                		long clobSz = clobVal.length();
				                		long displaySz = Math.min(MAX_DISPLAY_DATA_SZ, clobSz);				                	
				                		value = clobVal.getSubString(1, (int)displaySz);
				                		if(hasIllegalXMLCharacters(value))
				                			throw new IllegalStateException("Illegal XML character.");
				                		
				                		if(clobSz > displaySz)
				                			value += "...";
				                	}
				                	break;
		                    	}
		                    	
		                    	default: {

		                    		// Other types use the driver's string form, with SQL NULL
		                    		// shown as an empty string.
		                    		value = rs.getString(i);
		                    		if(value == null)
		                    			value = "";
		                    		
		                    		if(hasIllegalXMLCharacters(value))
			                			throw new IllegalStateException("Illegal XML character.");
		                    	}
		                    		
		                    }
		                    srow.append("\"");
		                    srow.append(columns.get(i));
		                    srow.append("\":\"");
		                    // Values are XML-escaped first and then JSON-escaped, because the text
		                    // sits inside a JSON string.
		                    srow.append(Util.escapeJSONString(Util.escapeXMLString(value)));
		                    srow.append("\"");
		                    if(i != columnCount)
		                    	srow.append(", ");
		                }
		            	srow.append("}");
		                String jVal = srow.toString();
		                records.add(jVal);
		                srow = null;
	                 } catch (IllegalStateException e){
	                	 // Illegal XML character is found. This is not allowed in ExtJS JSON response. 
	        			log.warn("A row was skipped because of the Illegal XML character.");
	        			// A row with a forbidden control character is left out of records and
	        			// counted here.
	        			skipped++;
	        		 }
		        	// Counts every row read, skipped ones included: 10 rows with 2 skipped give
		        	// total 10, skipped 2 and 8 entries in result.
		        	count++;
	            }
	        }
        } catch (SQLException e) {
        	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
					SQLMsgCodes.ERROR_SQL_EXECUTION,
					"E"));
	        log.error(errMsg + "; sql: " + sql, e);
            // Replaces the empty result with an error object; the finally block below still adds
            // "result", "total" and "skipped" to it.
            result = getQueryError(errMsg, sql, e);
        } catch (CoreException e) {
        	String errMsg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
					SQLMsgCodes.ERROR_DB_CONN_ERROR,
					"E"));
        	log.error(errMsg, e);
            result = getQueryError(errMsg + " " + e.getMessage(), sql);
		} catch (OutOfMemoryError oome) {
			// Drops the reference to the collected rows before rethrowing the error.
			records = null;
			throw oome;
		} finally{
			columns = null;
			types = null;
			SQLUtils.closeResultSet(rs);
			rs = null;
			SQLUtils.closeStatement(stmt);
			stmt = null;
			SQLUtils.closeConnection(conn);
			conn = null;
		    // Runs after any catch, so the three keys are added to whichever object result points
		    // to, whether that is the normal result or an error object.
		    result.put("result", records);
		    result.put("total", count);
		    result.put("skipped", skipped);
		}

    	if(isTrace)
    		log.trace("SQLEditor: Exiting testQuery()");
        
        return result;
    }
    
    /**
     * Minimal error object holding only the message and the query text.
     */
    private JSONObject getQueryError(String errorMessage, String query){
        
        JSONObject result = new JSONObject();
        result.put("error", errorMessage);
        result.put("query", query);
        return result;
    }
    
    /**
     * With an exception, the database details are appended to the message and also given as
     * separate sqlstate, sqlcode and sqlmsg fields; a null exception gives the same shape as the
     * two-argument form.
     */
    private JSONObject getQueryError(String errorMessage, String query, SQLException ex){
        
        JSONObject result = new JSONObject();
        
        if(ex != null){
            int sqlCode = ex.getErrorCode();
            String sqlState = ex.getSQLState();
            String sqlMsg = ex.getMessage();
            // The appended text comes from SQLMsgCodes, so users see the driver's detail after the
            // hub message.
            errorMessage += " " + SQLMsgCodes.getSQLErrorMessage(ex);   
            result.put("sqlstate", sqlState);
            result.put("sqlcode", sqlCode);
            result.put("sqlmsg", sqlMsg);
        }
        result.put("error", errorMessage);
        result.put("query", query);

        return result;
    }

    /**
     * Both table types are returned for every dbType.
     */
    private String[] getTableTypes(String dbType) {
    	return new String[] { "TABLE", "VIEW" };
    }

    /**
     * Compare schema names with system schema names for each database
     * @param dbType - target DB type
     * @param schema - schema name
     * @return true if system schema
     */
    private boolean isSystemSchema(String dbType, String schema) {
    	// dbType must match one of the lowercase values exactly, while schema names match in any
    	// case; with "db2", "sysibm" is a system schema. Types with no list, such as "mysql" or
    	// "informix", always give false.
    	if ("db2".equals(dbType)) {
        	for(int i = 0; i < db2_sysschemas.length; i++)
        		if (db2_sysschemas[i].equalsIgnoreCase(schema))
        			return true;
        } else if ("oracle".equals(dbType)) {
        	for(int i = 0; i < oracle_sysschemas.length; i++)
        		if (oracle_sysschemas[i].equalsIgnoreCase(schema))
        			return true;        		
        } else if ("mssql".equals(dbType)) {
        	for(int i = 0; i < mssql_sysschemas.length; i++)
        		if (mssql_sysschemas[i].equalsIgnoreCase(schema))
        			return true;  
        } else if ("derby".equals(dbType) || "derby_embedded".equals(dbType)) {
        	for(int i = 0; i < derby_sysschemas.length; i++)
        		if (derby_sysschemas[i].equalsIgnoreCase(schema))
        			return true;
        }
    	
    	return false;
    }

    /**
     * Compare target DB props with Hub DB props
     * Return true if databases are the same derby system
     * @param params - target DB properties
     * @return true if databases are the same derby system
     */
	private boolean blockConnection(Map<String, String> params) {
		// Tells whether the target is the hub's own database, which happens only when the hub uses
		// "DERBY" or "DERBY_EMBEDDED" and the target has the same type (any case). Any other hub
		// type gives false.
		String hubdbType = ConfigFileHelper.getHubDbType();
        if (hubdbType.equalsIgnoreCase("DERBY") || hubdbType.equalsIgnoreCase("DERBY_EMBEDDED")) {
		    String targetType = params.get("dbtype");
		    // Check DB type
		    if (!targetType.equalsIgnoreCase(hubdbType)) 
		    	return false;

		    String hubdbName = ConfigFileHelper.getHubDbName();
		    String targetName = params.get("dbname");

		    // Check host name unless the database is embedded
		    if (!hubdbType.equalsIgnoreCase("DERBY_EMBEDDED")) {
		    	// A networked database must be on the same host, compared ignoring case; an
		    	// embedded database has no host to compare.
		    	String hubdbHost = ConfigFileHelper.getHubDbHost();
			    String targetHost = params.get("dbhost");
		    	if (!hubdbHost.equalsIgnoreCase(targetHost))
		    		return false;
		    }
		    
		    // Check DB name
		    if (hubdbName.equals(targetName))
		    	return true;

			// Convert both names to absolute paths
			File tmpFile = new File(hubdbName);
			// Names are compared in three steps: literally, then as canonical paths resolved
			// against the working directory, then, if either is relative, resolved against
			// derby.system.home. If canonicalising fails, the absolute path is used.
			boolean hubIsAbsolute = tmpFile.isAbsolute();
			String absHubPath = null;
			try {
				absHubPath = tmpFile.getCanonicalPath();
			} catch (IOException ioe) {
				absHubPath = tmpFile.getAbsolutePath();
			}
			tmpFile = new File(targetName);
			boolean targetIsAbsolute = tmpFile.isAbsolute();
			String absTargetPath = null;
			try {
				absTargetPath = tmpFile.getCanonicalPath();
			} catch (IOException ioe) {
				absTargetPath = tmpFile.getAbsolutePath();
			}			
			if (absHubPath.equals(absTargetPath))
				return true;
			
			// Two absolute paths whose canonical forms differ name different databases.
			if (hubIsAbsolute && targetIsAbsolute)
				return false;

        	// resolve relative paths against derby.system.home, or user.dir if it is not set
			
			String dbHome = System.getProperty("derby.system.home");
			// The Derby home property wins, and user.dir is used only when it is unset. With home
			// "/data", hub "hubdb" and target "/data/hubdb", the hub becomes "/data/hubdb" and the
			// result is true.
			if (dbHome == null)
				dbHome = System.getProperty("user.dir");
			if (dbHome != null){
				if (! hubIsAbsolute) {
					tmpFile = new File(dbHome + "/" + hubdbName);
					try {
						hubdbName = tmpFile.getCanonicalPath();
					} catch (IOException ioe) {
						hubdbName = tmpFile.getAbsolutePath();
					}					
				}
				if (! targetIsAbsolute) {
					tmpFile = new File(dbHome + "/" + targetName);
					try {
						targetName = tmpFile.getCanonicalPath();
					} catch (IOException ioe) {
						targetName = tmpFile.getAbsolutePath();
					}
				}
			}
			// An absolute target is compared as given here, without being canonicalised.
			return hubdbName.equals(targetName);

		}  // end local databases
		
		return false;
	}
	
	/**
	 * Describes the exception thrown when connection cannot be esatablished
	 * @param i18n
	 * @param dbType - target Database type
	 * @param e - SQLException
	 * @return message to be displayed on the page
	 */
    private String getConnectionErrorMessage(Messages i18n, String dbType, SQLException e) {
		// Starts with the generic connection error and replaces it with a more specific message
		// chosen from dbType (any case), the vendor error code, the SQLState or, for "oracle", the
		// text. The driver's own details are then appended to whichever message was chosen.
		String message = i18n
				.getDisplayableMsg(SQLMsgCodes.getMessageId(
						SQLMsgCodes.ERROR_DB_CONN_ERROR,
						"E"));
		int code = e.getErrorCode();
		String state = e.getSQLState();
		String exceptionMessage = e.getMessage();
	    
		// Checks run in order and later ones overwrite earlier ones, so code -4214 with state
		// 08001 ends with the socket message, not the authentication one.
		if("db2".equalsIgnoreCase(dbType) || "informix".equalsIgnoreCase(dbType)){
			//DB2 or Informix backend
			if(code == -4214){
				message = i18n
						.getDisplayableMsg(SQLMsgCodes.getMessageId(
								SQLMsgCodes.ERROR_DB_CONN_AUTH,
								"E"));
			}
    		// Both states map to the database message for the db2 and informix types.
    		if("08004".equalsIgnoreCase(state) || "2E000".equalsIgnoreCase(state)) // invalid database, invalid server (db2)
    			message = i18n
				.getDisplayableMsg(SQLMsgCodes.getMessageId(
						SQLMsgCodes.ERROR_DB_CONN_DB,
						"E"));
    		// State 08001 maps to the socket message here.
    		if("08001".equalsIgnoreCase(state)) // unable to connect 
    			message = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
						SQLMsgCodes.ERROR_DB_CONN_SOCKET,
						"E")); 

		} else if("derby".equalsIgnoreCase(dbType) || "derby_embedded".equalsIgnoreCase(dbType)){
				// Derby (embedded or server) backend
				message = i18n
						.getDisplayableMsg(SQLMsgCodes.getMessageId(
								SQLMsgCodes.ERROR_DB_CONN_DB,
								"E"));
	    		// For derby the database message is already the default, so only state 08001 with
	    		// code 40000 changes the outcome, to the socket message.
	    		if(code == 40000){ // could be invalid database name or invalid server name for derby server
	    			if("08004".equalsIgnoreCase(state))
    					message = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
    								SQLMsgCodes.ERROR_DB_CONN_DB,
    								"E")); // invalid database name
	
	    			if("08001".equalsIgnoreCase(state)) 	
			    		message = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(
									SQLMsgCodes.ERROR_DB_CONN_SOCKET,
									"E")); // invalid server name (or host name for derbynet client)
	    		}

		} else if("mysql".equalsIgnoreCase(dbType)){
			//MYSQL backend
			switch(code){
				// Code 0 changes the message only with state 08S01; codes not listed keep the
				// generic message.
				case 0: {
					if("08S01".equalsIgnoreCase(state)){// possibly server not reachable
						message = i18n
								.getDisplayableMsg(SQLMsgCodes.getMessageId(
										SQLMsgCodes.ERROR_DB_CONN_SOCKET,
										"E"));
					}
					break;
				}
				case 1045: // possibly invalid access error
					message = i18n
							.getDisplayableMsg(SQLMsgCodes.getMessageId(
									SQLMsgCodes.ERROR_DB_MYSQL_CONN_ERROR,
									"E"));
					break;
					
				case 1049: // unknown database
					message = i18n
							.getDisplayableMsg(SQLMsgCodes.getMessageId(
									SQLMsgCodes.ERROR_DB_CONN_DB,
									"E"));
					break;
			}
			
		} else if("oracle".equalsIgnoreCase(dbType)){
			//ORACLE backend
			if(exceptionMessage.indexOf("ORA-12505") != -1){ // invalid SID
				// The ORA-12505 text in the message is checked before the error code and wins over
				// it.
				message = i18n
						.getDisplayableMsg(SQLMsgCodes.getMessageId(
								SQLMsgCodes.ERROR_DB_CONN_DB,
								"E"));
			} else {
				// Codes other than the two listed keep the generic message.
				switch(code){
					case 17002: // possibly invalid server name(or host) or port
						message = i18n
								.getDisplayableMsg(SQLMsgCodes.getMessageId(
										SQLMsgCodes.ERROR_DB_CONN_SOCKET,
										"E"));
			    		break;
					case 1017: // possibly invalid access error
			    		message = i18n
								.getDisplayableMsg(SQLMsgCodes.getMessageId(
										SQLMsgCodes.ERROR_DB_CONN_AUTH,
										"E"));
			    		break;
				}
			}
		} else if("mssql".equalsIgnoreCase(dbType)){
			//MICROSOFT_SQLSERVER backend
	    		if("08001".equalsIgnoreCase(state))  // possibly invalid server name(or host) or port
	    			message = i18n
					.getDisplayableMsg(SQLMsgCodes.getMessageId(
							SQLMsgCodes.ERROR_DB_CONN_SOCKET,
							"E"));
	    }
		// Every path appends the driver detail, so even the generic message shows the database's
		// own text.
		message += " " + SQLMsgCodes.getSQLErrorMessage(e);
		return message;
    	
    }
	
	/**
	 * Removes the excluded DB types from the map
	 * @param orgList - database types map
	 * @param excludeList - the excluded db types 
	 * @return modified map with the excluded db types removed
	 */
    private HashMap<String, HashMap<String, String>> filterDBTypes(HashMap<String, HashMap<String, String>> orgList, String[] excludeList){
	    // Removes the excluded keys from the given map and returns that same map; a null exclude
	    // list returns it unchanged.
	    if(excludeList == null)
	    	return orgList;

		// For DBTypeToSuppress this removes the "optim" key if present.
		for (String type: excludeList) {
			if (orgList.containsKey(type)) {
				orgList.remove(type);
			}
		}
		
    	return orgList;
    }
	
	/**
	 * Removes the excluded DB entries from the list
	 * @param orgList - a list of connections map/properties
	 * @param excludeList - the excluded db types 
	 * @return modified list with the excluded db types removed
	 */
	private List<Map<String, String>> filterDBEntries(List<Map<String, String>> orgList, String[] excludeList) {
		// A null list gives a new empty list, and a null exclude list returns the original list
		// itself; otherwise the result is a new list of the kept maps.
		List<Map<String, String>> result = new ArrayList<Map<String,String>>();
		
		if (orgList == null)
			return result;
	    if(excludeList == null)
	    	return orgList;

	    for (Map<String, String> conn: orgList) {
	    	// A connection with no "dbtype" is kept, because no exclude value equals null.
	    	String connType = conn.get("dbtype");
	    	if (! toBeOmitted(connType, excludeList))
	    		result.add(conn);
	    }
		
    	return result;
	}
	
	/**
	 * Returns true if type for removal
	 * @param candidate - type to validate
	 * @param excludeList - the excluded types list
	 * @return true if candidate is to be excluded, false otherwise
	 */
	private boolean toBeOmitted(String candidate, String[] excludeList) {
		// Matching is exact and case-sensitive, so "OPTIM" would not be excluded by "optim".
		for (String exclude: excludeList) {
			if (exclude.equals(candidate))
				return true;
		}
		return false;
	}
    
	/**
	 * Checks if a query column name starts with a numeric digit.
	 * If true, an alias must be provided in DB2
	 * @param rsmd - ResultSetMetaData for the ResultSet
	 * @param pos - int array to store the index of the column that caused validation error. 
	 * If no errors, pos[0] is set to -1
	 * @return true if no errors, otherwise return false
	 */
	private boolean validateColumnNames(ResultSetMetaData rsmd, int [] pos) throws SQLException {
		// Returns false at the first column whose name starts with a digit and stores its 1-based
		// index in pos[0]. For columns "ID" and "2ND", it returns false with pos[0] = 2.
		boolean bValid = true;
		int columnCount = rsmd.getColumnCount();

		// pos[0] is reset to -1 first, so after a successful check it holds -1.
		if(pos != null) 
			pos[0] = -1;
		
		for (int i = 0; i < columnCount; i++) {
			String cname = rsmd.getColumnName(i+1);
			
			// Null and empty names pass, since they have no first character to test.
			if (cname != null && cname.length() > 0 && Character.isDigit(cname.charAt(0))) {
				bValid = false;
				if(pos != null) 
					pos[0] = i+1;
				break;
			}
		}
		
	    return bValid;
	}
}
