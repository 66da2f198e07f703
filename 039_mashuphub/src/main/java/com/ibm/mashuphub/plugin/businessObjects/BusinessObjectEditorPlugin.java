/*
 * Drives a feed editor that builds a database query feed from a data object model file.
 * renderEditor builds the first page: a model-file upload or URL form, a database connection menu
 * with suppressed and custom-JDBC types removed, and any values saved on the entry. Its submit
 * calls displayBOFilterPage. That method validates the connection fields, test-connects, and saves
 * the profile under CONN_ALIAS. It then parses the model and probes its first table before
 * returning the filter page. saveFeedEntry turns the filter page's fields into final SQL, verifies
 * it through the same CONN_ALIAS profile, and stores attributes and prompt parameters on the
 * entry.
 */
package com.ibm.mashuphub.plugin.businessObjects;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.runtime.ILog;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.ConnectionFormViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.UploadFormViewBean;
import com.ibm.mashuphub.data.DatabasesInfo;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.exception.HubUnauthorizedAccessException;
import com.ibm.mashuphub.model.table.JdbcDriversTable;
import com.ibm.mashuphub.plugin.sql.SQLMsgCodes;
import com.ibm.mashuphub.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/*
 * Editor for Optim data object metadata
 * 
 */
public class BusinessObjectEditorPlugin extends BaseEditor {

	/**
	 * Help page shown by the frame built in renderEditor; HELP_FILTER_PATH serves the same purpose
	 * for the frame built in displayBOFilterPage.
	 */
	public static final String    HELPPATH = "doc/userhelp/feedhelp/help_feeds_optim_data_objects.htm"; //$NON-NLS-1$
	 public static final String    HELP_FILTER_PATH = "doc/userhelp/feedhelp/help_feeds_optim_data_objects_query.htm"; //$NON-NLS-1$

	
	/**
	 * Used as the suffix of both the upload bean and the outer form in renderEditor, so the form
	 * id built in its onsubmit script ends in this value.
	 */
	public static final String SUFFIX_BOMETA = "businessObjectMetaData"; //$NON-NLS-1$
	public static final String SUFFIX_BOFILTER = "businessObjectFilter"; //$NON-NLS-1$
	public static final String BO_JSONTABLELIST = "businessObjectJSONTableList"; //$NON-NLS-1$
	public static final String BO_JSONTREE = "businessObjectJSON"; //$NON-NLS-1$
	public static final String BO_NAME = "businessObjectName"; //$NON-NLS-1$
	public static final String BO_JSONKEYS = "businessObjectKeys"; //$NON-NLS-1$
	public static final String BO_SCHEMA = "businessObjectSchema"; //$NON-NLS-1$
	public static final String CONNID_ATTRIBUTE = "connId"; //$NON-NLS-1$
	public static final String CONN_ALIAS = "sqlplugin_connection"; //$NON-NLS-1$
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" //$NON-NLS-1$
				+ "Package: com.ibm.mashuphub\n" //$NON-NLS-1$
				+ "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" //$NON-NLS-1$
				+ "US Government Users Restricted Rights - Use, duplication or\n" //$NON-NLS-1$
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	}
	
	/**
	 * Lower-case type keys removed from both the connection list and the supported-database map.
	 * filterDBEntries compares them with case-sensitive equals, and filterDBTypes uses them as map
	 * keys.
	 */
	public final static String DBTypeToSuppress[] = { "mysql", "derby", "derby_embedded", "informix", "oracle", "mssql", "ims" };
	
	/**
	 * Overwritten from request parameters on every displayBOFilterPage call and then copied onto
	 * the entry. renderEditor reads the entry attributes instead of these fields.
	 */
	public String sBOfileType = "";
    public String sLDMfile = "";
    
    public String sDBServer = "";
    public String sDBPort = "";
    public String sDBUser = "";
    public String sDBPass = "";
    public String sDBName = "";
    public String sDBSchema = "";
    public String sDBType = "";
    
	
	/*
	 * Render the interface for choosing Data Objects
	 */
	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {
		
		// The bundle is loaded per call for the editor's locale; every tooltip, title and message
		// key used below comes from it.
		ResourceBundle i18n = ResourceBundle.getBundle(
				"com.ibm.mashuphub.plugin.businessObjects.nls.businessObject", //$NON-NLS-1$
				context.getLocale());
		
		IEntry entry = context.currentEntry();
		ILog log = context.getLog();
		String pluginId = entry.getPluginId();

		// create a JSP view bean to display the editor
		BasicEditorViewBean htViewBean = new BasicEditorViewBean(
				"/server/plugins/com.ibm.mashuphub.plugin.businessObjects/businessObjectMetaData.jsp"); //$NON-NLS-1$
		htViewBean.setEntry(entry);
		htViewBean.setI18NProperties("com.ibm.mashuphub.plugin.businessObjects.nls.businessObject"); //$NON-NLS-1$
		
		// Passed through as-is, so a new entry with no saved xslt gives the view a null value.
		String s = entry.getAttribute("xslt"); //$NON-NLS-1$
		htViewBean.addAttribute("xslt", s); //$NON-NLS-1$
		
		// Only an entry that already defines an xmlurl parameter contributes its default value to
		// the page.
		IParameter param = entry.getParameter("xmlurl"); //$NON-NLS-1$
		if (param != null) { 
			htViewBean.addAttribute("xmlurl", param.getDefaultValue());
		}

		// Create the LDM file entry dialog
		UploadFormViewBean viewBean = new UploadFormViewBean();
		// Shares the metadata suffix with the outer form, so the uploaded file arrives with that
		// form's submit.
		viewBean.setSuffix(BusinessObjectEditorPlugin.SUFFIX_BOMETA);
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		viewBean.setHelp(i18n.getString("form.ldmFileLocation.tooltip")); //$NON-NLS-1$
		
		// Get a list of database connections for the current user	
		IDBConnectionService connService = null;
		// Without the connection service no menu can be built, so the whole editor is replaced by
		// an error response instead of a frame.
		try {
			connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
		} catch (CoreException ex) {
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Unable to get db connection service", ex); //$NON-NLS-1$ //$NON-NLS-2$
			String msgCode = BusinessObjectMsgCodes.getMessageId (BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_NO_DB_SERVICE, "E");
			return showErrorMessage(context, msgCode + ": " + i18n.getString(msgCode));//$NON-NLS-1$
		}
		
		// Starts as an empty list, so a failure in the next block still renders the page with no
		// connections. The error then shows only as the frame's status line.
		List<Map<String, String>> conns = new ArrayList<Map<String,String>>();
		Map<String, String> currentConnection = null;
		FrameViewBean frame = new FrameViewBean();
		try {
			conns = connService.getAvailableConnectionsForUser();
			// This profile is the one displayBOFilterPage saves under CONN_ALIAS. Its id is
			// written back to the entry, and it drives the required type below.
			currentConnection = connService.getConnectionProfile(BusinessObjectEditorPlugin.CONN_ALIAS);
			if (currentConnection != null)
				entry.addAttribute(BusinessObjectEditorPlugin.CONNID_ATTRIBUTE, currentConnection.get("id")); //$NON-NLS-1$
			// Registers custom drivers in DatabasesInfo before getSupportedDatabases is read
			// further down, so filterDBTypes can recognise and drop them.
			getCustomJdbcDrivers();
		} catch (CoreException e) {
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Error getting connections from database.", e); //$NON-NLS-1$ //$NON-NLS-2$			
			String errMessage = i18n.getString("form.getConnectionFromDBerror"); //$NON-NLS-1$
			frame.setStatusType(FrameViewBean.STATUS_ERROR);
			frame.setStatusMessage(errMessage+" "+e.getLocalizedMessage());
		}
		// Runs after the try so the list is filtered whether it came from the service or is still
		// the empty fallback.
		conns = filterDBEntries(conns, DBTypeToSuppress);
		// Create the database connection menu
		ConnectionFormViewBean cfViewBean = new ConnectionFormViewBean();
		cfViewBean.setConnections(conns);
		// The supported-database map is trimmed in place by filterDBTypes. It loses the suppressed
		// types and any custom JDBC entries.
		cfViewBean.setDatabases(filterDBTypes(connService.getSupportedDatabases(), DBTypeToSuppress));
		cfViewBean.setSuffix("sql"); //$NON-NLS-1$
		cfViewBean.setEntry(entry);
		cfViewBean.setPluginId(pluginId);		
		// With no saved profile, no required type is set on the menu.
		if (currentConnection != null) {
			cfViewBean.setRequiredType(currentConnection.get("dbtype"));
		}
		
		
		//Retrieve saved fields from the entry
		String sBOFileType = entry.getAttribute("boFileType");        
		// Saved values are read from the entry, not from the instance fields, and are null for a
		// new entry.
		htViewBean.addAttribute("boFileType", sBOFileType);
		
        String sLDMFile = entry.getAttribute("LDMFileLocation");
		htViewBean.addAttribute("LDMFileLocation", sLDMFile);
		
		String sDBServer = entry.getAttribute("boDatabaseServer");        
		htViewBean.addAttribute("boDatabaseServer", sDBServer);
		
		String sDBPort = entry.getAttribute("boDatabasePort");
		htViewBean.addAttribute("boDatabasePort", sDBPort);
		
		String sDBUser = entry.getAttribute("boDatabaseUser");        
		htViewBean.addAttribute("boDatabaseUser", sDBUser);
		
		String sDBPass = entry.getAttribute("boDatabasePass");
		htViewBean.addAttribute("boDatabasePass", sDBPass);
				
		String sDBName = entry.getAttribute("boDatabaseName");
		htViewBean.addAttribute("boDatabaseName", sDBName);
		
		String sDBSchema = entry.getAttribute("boDatabaseSchema");
		htViewBean.addAttribute("boDatabaseSchema", sDBSchema);
		
		String sDBType = entry.getAttribute("boDatabaseType");
		htViewBean.addAttribute("boDatabaseType", sDBType);
		
	
		// Components are added in the order upload, connection menu, then main view. All three
		// submit together through one form.
		FormViewBean form = new FormViewBean();
		form.setSuffix(BusinessObjectEditorPlugin.SUFFIX_BOMETA);
		form.addComponent(viewBean);
		form.addComponent(cfViewBean);
		form.addComponent(htViewBean);
		
		// Builds client script that calls the server method displayBOFilterPage with this form's
		// id (client id + "_" + suffix) and the 'iframe' transport. The server side checks a
		// transport request parameter for that same value when shaping its responses.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId())  + ".invokeServer('displayBOFilterPage',"+  //$NON-NLS-1$
				 PluginHelper.getClientId(pluginId, entry.getObjectId()) + "_" + form.getSuffix() +",'iframe');"); //$NON-NLS-1$ //$NON-NLS-2$
		
		form.setEntry(entry);

		
		
		// The frame was created before the connection lookup, so any error status set in that
		// catch block is kept here.
		frame.setPluginId(pluginId);
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.mainTitle"));
		frame.setEntry(entry);
		
		frame.setHelpPath(HELPPATH);

		return frame;
	}
	

	/*
	 * Display the filter page for the uploaded data object file
	 */
	public Object displayBOFilterPage(IEditorContext context) throws HubException {
	
		// Two message sources are used. This plugin's bundle covers its own codes, and the SQL
		// plugin's Messages, loaded through this plugin's class loader, covers connection errors.
		ResourceBundle i18n = ResourceBundle.getBundle(
			"com.ibm.mashuphub.plugin.businessObjects.nls.businessObject", context.getLocale());
	
		Messages i18nSQL = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", //$NON-NLS-1$
				context.getLocale(), context.getPluginDescriptor().getPluginClassLoader()); 
		
		ILog log = context.getLog();
		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		String pluginId = entry.getPluginId();
				
		IDBConnectionService connService = null;
		try {
			connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
		} catch (CoreException ex){
			String msgCode = BusinessObjectMsgCodes.getMessageId (BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_NO_DB_SERVICE, "E");
			String errMessage = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, ex);
			return showErrorMessage(context, errMessage);
		}
		// The raw form map is the one later passed to getConnection, createConnectionForObject and
		// compareConnectionMaps.
		Map<String, String> params = request.getParameters();
		String dbType = params.get("dbtype");
		
		
		// Each check tests for an empty string, so a parameter that is absent (null) passes.
		// Example: dbjndi "", dbtype "db2", dbhost "h", dbusr "" is rejected at the user check.
		// derby_embedded skips the host, user, password and port checks, and optim skips only user
		// and password.
		if ("".equals(params.get("dbname"))  && "".equals(params.get("dbjndi"))) {
			String errMessage = i18n.getString("form.getConnectionFromDBerror"); //$NON-NLS-1$
	        log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, null); 
	    	return showErrorMessage(context, errMessage);
		} else if ("".equals(params.get("dbjndi"))) {
			
			if (!dbType.equalsIgnoreCase("DERBY_EMBEDDED")) {
				if ("".equals(params.get("dbhost"))) {
			        String errMessage = i18n.getString("form.getConnectionFromDBerror"); //$NON-NLS-1$
			        log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, null); 
			    	return showErrorMessage(context, errMessage);
				} else if (!dbType.equalsIgnoreCase("optim")) {
					if ("".equals(params.get("dbusr"))) {
						String errMessage = i18n.getString("form.getConnectionFromDBerror"); //$NON-NLS-1$
						log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, null); 
				    	return showErrorMessage(context, errMessage);
					} else if ("".equals(params.get("dbpwd"))) {
						String errMessage = i18n.getString("form.getConnectionFromDBerror"); //$NON-NLS-1$
						log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, null); 
				    	return showErrorMessage(context, errMessage);
					} 
				}
			    // A blank port is allowed. "abc", "0" and "-5" all end in the same catch, because
			    // values below 1 throw the same NumberFormatException on purpose; no upper bound
			    // is checked.
			    String port = params.get("dbport");
			    if (!"".equals(params.get("dbport"))) {
				    try {
				    	
						int p = Integer.parseInt(port);
						if (p < 1)
							throw new NumberFormatException();
				    } catch (NumberFormatException e) {
				    	String errMessage = i18n.getString("form.getConnectionFromDBerror"); //$NON-NLS-1$
				    	log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, e); 
					    return showErrorMessage(context, errMessage);
				    }
			   }	   
			}		
			// Applies to every non-JNDI connection. Here "informix" is matched case-sensitively,
			// unlike the case-insensitive type checks above.
			if ("".equals(params.get("dbsrv")) && "informix".equals(dbType)) {
				String errMessage = i18n.getString("form.getConnectionFromDBerror"); //$NON-NLS-1$
		        log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, null); 
		    	return showErrorMessage(context, errMessage);
			}	
		}	
		// Test connection only; the finally block below closes it on every path, including the
		// early error returns.
		Connection conn = null;
		try{
			try{
				conn = connService.getConnection(params);
			}catch (CoreException e){
				try {
					if (null != conn){    					
						conn.close(); 
						conn = null;    					
					}
					} catch (Exception ex){
						//swallow exceptions
					}
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Connection failed for " + dbType, e);//$NON-NLS-1$
				// Maps the wrapped cause to a message. An SQLException gets a per-database
				// message, and the unauthorized check comes before the general HubException one.
				// Any other cause falls through to the null check below, which reports the generic
				// connection error.
				SQLException sqlEx = null;
			    Throwable t = e.getCause();
			    if (t instanceof SQLException){
				sqlEx = (SQLException) e.getCause();
				return showErrorMessage(context, getConnectionErrorMessage(i18nSQL, dbType, sqlEx) );
			    } else if (t instanceof HubUnauthorizedAccessException){
				return showErrorMessage(context, i18nSQL.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_UNAUTHORIZED_ACCESS, "E")));
			    } else if (t instanceof HubException){
				return showErrorMessage(context, i18nSQL.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")));
			    }
			 }
			
			if (null == conn){    		
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Connection is null", null); //$NON-NLS-1$ //$NON-NLS-2$
				return showErrorMessage(context, i18nSQL.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")));
			}
			
			 // A lookup failure ends the request. A null profile just means no connection has been
			 // saved under CONN_ALIAS yet.
			 Map<String, String> profile = null;
		     String connId;

		     try {
		     	    profile = connService.getConnectionProfile(BusinessObjectEditorPlugin.CONN_ALIAS);
		     	    connId = ""; //$NON-NLS-1$
		     } catch(CoreException e) {
		     	log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Error getting connection information", e);//$NON-NLS-1$ //$NON-NLS-2$
		        return showErrorMessage(context, i18nSQL.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_PROFILE, "E")));
		     }	
			 
			// With no profile a new one is created. When compareConnectionMaps returns true the
			// old one is released and recreated; otherwise it is modified in place. saveFeedEntry
			// later reads this profile.
			try {
				if (profile == null) {
					connId = connService.createConnectionForObject(params, BusinessObjectEditorPlugin.CONN_ALIAS);
				} else if (connService.compareConnectionMaps(params, BusinessObjectEditorPlugin.CONN_ALIAS)) {
					connService.releaseConnection(BusinessObjectEditorPlugin.CONN_ALIAS);
					connId = connService.createConnectionForObject(params, BusinessObjectEditorPlugin.CONN_ALIAS);
				} else {
					connService.modifyConnection(params, BusinessObjectEditorPlugin.CONN_ALIAS);
				}
			} catch (CoreException ex) {
				String msgCode = BusinessObjectMsgCodes.getMessageId (BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_CONN_SAVE_FAILED, "E");
				String errMessage = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, ex);
				return showErrorMessage(context, errMessage);
			} 
	
		}finally {
			// Close errors are ignored so they cannot replace the response chosen above.
			try {					
				if(conn != null){
					conn.close();
					conn = null;
				}
			}
			catch (Exception e) {
				//swallow
			}
		}
		
			
		// These values are stored on the entry below and come back into renderEditor as boFileType
		// and LDMFileLocation.
		sBOfileType = request.getParameter("boFileType");
		sLDMfile = request.getParameter("LDMFileLocation");
		
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "sBOfileType="+sBOfileType, null);
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "sLDMfile="+sLDMfile, null);
		
		// Used only on the success path; every failure returns its own bean from showErrorMessage.
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();

		// Create main editor bean
		BasicEditorViewBean htViewBean = new BasicEditorViewBean(
				"/server/plugins/com.ibm.mashuphub.plugin.businessObjects/businessObjectFilter.jsp"); //$NON-NLS-1$
		htViewBean.setEntry(entry);
		htViewBean.setI18NProperties("com.ibm.mashuphub.plugin.businessObjects.nls.businessObject"); //$NON-NLS-1$
		
		// A CoreException raised while adding attributes maps to the add-attribute message; any
		// other exception, for example from parsing, gives the generic message.
		try {
			String messageId = "";
			String message = "";
			entry.addAttribute("boFileType", sBOfileType);             
            entry.addAttribute("LDMFileLocation", sLDMfile);
            
			IResource resource = null;
			// Takes the first non-null resource in the map's iteration order and skips the
			// '__mhub_generated_feed' key. A resource must exist even when the URL option is
			// chosen.
			for (String key : context.getResources().keySet()) {
				if ("__mhub_generated_feed".equals(key))
					continue;

				resource = context.getResources().get(key);
				if (resource != null) 
					break;
			}
			
			// Make sure that the data object file has been uploaded
			if (resource == null) {
				// Without a resource there is nothing to parse, so the request stops here.
				String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_ERROR_NO_FILE, "E");
				message = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$				
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, message, null);
				return showErrorMessage(context, message);
			}
   					
			// Determine if file was uploaded or url was used. 
			String filename = null;
			// "url" makes the parser read from the submitted URL. Any other value, including null,
			// parses the bytes of the resource found above.
			String uploadOption = context.getRequestContext().getParameter("uploadOption");	
			entry.addAttribute("uploadOption", uploadOption);
			
			BusinessObjectParser bopt = new BusinessObjectParser(log, pluginId);
			if ("url".equals(uploadOption)) {
				filename = context.getRequestContext().getParameter("url");
				entry.addAttribute("url", filename);
				bopt.findObjectRelationships(filename, null);
			} else {
				filename = resource.getFilename();
				entry.addAttribute("filedata", filename);
				ByteArrayInputStream bis = new ByteArrayInputStream(resource.getBytes());
				bopt.findObjectRelationships(null, bis);
			}
		
			// An empty table map means the file yielded no tables, so there is nothing to filter
			// on.
			if (bopt.tableModelList.isEmpty()) {
				String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_INVALID_MODEL_FILE, "E");
				message = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, message, null);
				return showErrorMessage(context, message);
			}
			
			// Picks the first non-null table key in iteration order. Only that table is probed
			// against the database below.
			Set<String> keys = bopt.tableModelList.keySet();
			Iterator<String> keyIter = keys.iterator();
			String firstKey = "";
			while (keyIter.hasNext()) {
			    firstKey = keyIter.next();
			    if (firstKey != null)
			    	break;
			}
			
			
				// A fresh connection is needed because the test connection was closed in the
				// finally block above. Its failures are mapped the same way.
				try{					
					conn = connService.getConnection(params);	
					}
					catch (CoreException e)
					{
						try{	    					
							if (null != conn){    					
								conn.close();  
								conn = null;
								}
						}catch (Exception ex){

						}
						
						log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Connection failed for " + dbType, e);//$NON-NLS-1$
						SQLException sqlEx = null;
					    Throwable t = e.getCause();
					    if (t instanceof SQLException){
					    	sqlEx = (SQLException) e.getCause();
					    	return showErrorMessage(context, getConnectionErrorMessage(i18nSQL, dbType, sqlEx) );
					    } else if (t instanceof HubUnauthorizedAccessException){
					    	return showErrorMessage(context, i18nSQL.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_UNAUTHORIZED_ACCESS, "E")));
					    } else if (t instanceof HubException){
					    	return showErrorMessage(context, i18nSQL.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")));
					    }
					}
							
					if (null == conn){    		
						log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Connection is null", null);//$NON-NLS-1$ //$NON-NLS-2$
					return showErrorMessage(context, i18nSQL.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")));
								}
				
			// Example: a first key of "EMP" gives "select * from EMP". verifySQL returns null when
			// the query runs and non-null otherwise.
			String sqlStatement = "select * from " + firstKey; //$NON-NLS-1$			
			String validityCheck = BusinessObjectUtil.verifySQL(conn, sqlStatement);
			// Closed right after the probe because the filter page needs no open connection.
			try {
				conn.close();
				conn = null;
			} catch (SQLException e) {		
			}
			
			// {0} and {1} in the message text are replaced with the model file name or URL and the
			// submitted database name.
			if (validityCheck != null) {			
				String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_MODEL_DB_MISMATCH, "E");
				message = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$	
				message = message.replace("{0}", filename);
				message = message.replace("{1}", params.get("dbname"));
				log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, message, null);
				return showErrorMessage(context, message);
			}

			
			htViewBean.addAttribute("boDatabaseType",dbType);
			
			
			// The JSON tree is rebuilt by each tableObjectJSON call, once for the log and once for
			// the view.
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "Business object JSON=" + bopt.tableObjectJSON(), null);
			htViewBean.addAttribute(BO_JSONTREE, bopt.tableObjectJSON());
			
			// These attributes are written by saveFeedEntry, so reopening a saved feed restores
			// its previous filter state.
			String savedStartingTable = entry.getAttribute("startingTable"); 
			htViewBean.addAttribute("startingTable", savedStartingTable); //$NON-NLS-1$
			
			String savedfeedVariableJSON = entry.getAttribute("feedVariableJSON"); //$NON-NLS-1$
			htViewBean.addAttribute("feedVariableJSON", savedfeedVariableJSON); //$NON-NLS-1$
			
			String savedcriteriaCombination = entry.getAttribute("criteriaCombination"); //$NON-NLS-1$
			htViewBean.addAttribute("criteriaCombination", savedcriteriaCombination); //$NON-NLS-1$
			
			String savedTreestore = entry.getAttribute("treeStore"); //$NON-NLS-1$
			htViewBean.addAttribute("treeStore", savedTreestore); //$NON-NLS-1$
			
			String savedTableAliasHashMap = entry.getAttribute("tableAliasHashMap"); //$NON-NLS-1$
			htViewBean.addAttribute("tableAliasHashMap", savedTableAliasHashMap); //$NON-NLS-1$
			
		} catch (CoreException ex) {
			String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_ADD_ATTRIBUTE, "E");
			String message = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, message, ex);
			return showErrorMessage(context, message);
		} catch (Exception e) {
			// The transport is read here and passed to the string-based showErrorMessage overload.
			String transport = request.getParameter("transport"); //$NON-NLS-1$		
			String msg = i18n.getString("CDHFD2002E"); //$NON-NLS-1$
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, msg, e); //$NON-NLS-1$
			return showErrorMessage(transport, msg);
		}
		
		// The filter form posts through the client object's submit, not invokeServer, so it does
		// not name a server method the way renderEditor's form does.
		FormViewBean form = new FormViewBean();
		form.setSuffix(BusinessObjectEditorPlugin.SUFFIX_BOFILTER);
		form.addComponent(htViewBean);
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".submit();"); //$NON-NLS-1$
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);

		frame.setLabel(entry.getTitle());
		frame.setTitle(i18n.getString("frame.filterTitle")); //$NON-NLS-1$
		frame.setIconPath(context.getIconPath());
		frame.setEntry(entry);
				
		frame.setHelpPath(HELP_FILTER_PATH);

		// Unlike the error beans, this response carries a whole page to show rather than a
		// message.
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR); //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT); //$NON-NLS-1$
		ajaxViewBean.addComponent(frame);
		
		// Only an exact "iframe" transport switches the response mode; any other or missing value
		// keeps the default.
		if ("iframe".equals(context.getRequestContext().getParameter("transport")))
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$

		return ajaxViewBean;
	}


	/**
	 * This method is invoked to save the settings of the feed.
	 * 
	 * @param context the editor context; everything coming in the
	 *        browser request is read from its request context.
	 * @return view bean - the JSON response to return to the browser
	 */
	
	public Object saveFeedEntry(IEditorContext context) {
		
		ResourceBundle i18n = ResourceBundle.getBundle(
			"com.ibm.mashuphub.plugin.businessObjects.nls.businessObject", context.getLocale());
	
		IRequestContext request = context.getRequestContext();
		ILog log = context.getLog();
		IEntry entry = context.currentEntry();
		String pluginId = entry.getPluginId();
		// Every field below is taken as raw text from the filter page and logged before any
		// parsing.
		Map<String, String> rparms = request.getParameters();

		// Retrieve JSON attribute values
		String sqlstmt = rparms.get("sqlQueryStatement");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "SQL is: " + sqlstmt, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String objectNameMap = rparms.get("objectNameMap");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "objectNameMap is: " + objectNameMap, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String objectReverseAliasToRealMap = rparms.get("objectReverseAliasToRealMap");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "objectReverseAliasToRealMap is: " + objectReverseAliasToRealMap, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String feedVariableJSON = rparms.get("feedVariableJSON");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "feedVariableJSON is: " + feedVariableJSON, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String tableRelationshipsArray = rparms.get("tableRelationshipsArray");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "tableRelationshipsArray is: " + tableRelationshipsArray, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String criteriaCombination = rparms.get("criteriaCombination");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "criteriaCombination is: " + criteriaCombination, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String tableAliasHashMap = rparms.get("tableAliasHashMap");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "tableAliasHashMap is: " + tableAliasHashMap, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String startingTable = rparms.get("startingTable");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "startingTable is: " + startingTable, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		String treeStore = rparms.get("treeStore");
		log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_INFO, "treeStore is: " + treeStore, null); //$NON-NLS-1$ //$NON-NLS-2$
		
		JSONObject objectReverseAliasToRealMapObject = null;
		JSONArray feedVariableObject = null;
		try {
			// The alias map is always parsed. Variables are parsed only when the text is longer
			// than 4 characters, so "[]" leaves feedVariableObject null and no bind variables are
			// used.
			objectReverseAliasToRealMapObject = JSONObject.parse(objectReverseAliasToRealMap);
			if (feedVariableJSON.length() > 4)
				feedVariableObject = JSONArray.parse(feedVariableJSON);   // contains variable name and default value			
		} catch (IOException ex) {
			String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_JSON_PARSE_FAILED, "E");
			String errMessage = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, ex);
			return showErrorMessage(context, errMessage);
		}
		
		// Create final SQL statement with bind variables and table aliases changed. 
		String sqlStatement = BusinessObjectUtil.createFinalSQL(request, sqlstmt, feedVariableObject, criteriaCombination, objectReverseAliasToRealMapObject);
		if (sqlStatement == null) {
			String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_CRITERIA_MISMATCH, "E");
			String errMessage = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, null);
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, "Filter and criteria numbers are mismatched.", null); //$NON-NLS-1$
			return showErrorMessage(context, errMessage);		
		} 
		
		// Make sure that the SQL statement is valid. 
		IDBConnectionService connService = null;
		Map<String, String> connMap = null;
		Connection conn = null;
		// The connection comes from the profile displayBOFilterPage saved under CONN_ALIAS, so
		// this save depends on that page having been submitted first.
		try {
			connService = (IDBConnectionService)context.getService(IDBConnectionService.class);
			connMap = connService.getConnectionProfile(BusinessObjectEditorPlugin.CONN_ALIAS);
			conn = connService.getConnection(connMap);
		} catch (CoreException ex) {
			String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_NO_DB_SERVICE, "E");
			String errMessage = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, errMessage, ex);
			return showErrorMessage(context, errMessage);
		}
	
		// The final SQL is verified before anything is written to the entry. A failing statement
		// leaves the stored feed unchanged.
		String validityCheck = BusinessObjectUtil.verifySQL(conn, sqlStatement);
		try {
			conn.close();
		} catch (SQLException e) {		
		}
		if (validityCheck != null) {
			
			String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_SQL_EXECUTION, "E");
			String message = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$
			// verifySQL's text is appended after the localized message so the database's reason
			// reaches the user.
			message = message + " " + validityCheck;
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, message, null);
			return showErrorMessage(context, message);		
		} 		
		
		try {
			// Set attributes in entry
			entry.addAttribute("sqlQueryStatement", sqlstmt); //$NON-NLS-1$
			// The raw sqlQueryStatement is stored, not the final SQL built above. startingTable,
			// feedVariableJSON, criteriaCombination, treeStore and tableAliasHashMap are what
			// displayBOFilterPage reads back.
			entry.addAttribute("objectNameMap", objectNameMap); //$NON-NLS-1$
			entry.addAttribute("objectReverseAliasToRealMap", objectReverseAliasToRealMap); //$NON-NLS-1$
			entry.addAttribute("feedVariableJSON", feedVariableJSON); //$NON-NLS-1$
			entry.addAttribute("tableRelationshipsArray", tableRelationshipsArray); //$NON-NLS-1$
			entry.addAttribute("criteriaCombination", criteriaCombination); //$NON-NLS-1$
			entry.addAttribute("tableAliasHashMap", tableAliasHashMap); //$NON-NLS-1$
			entry.addAttribute("startingTable", startingTable); //$NON-NLS-1$
			entry.addAttribute("treeStore", treeStore); //$NON-NLS-1$
		
			// Add the entry parameters that were defined
			if (feedVariableJSON.length() > 4) {
				// Uses the same length test as the parse, so feedVariableObject is never null
				// here. Existing parameters are replaced by one string prompt parameter per array
				// element. Each element needs varName and defaultValue keys.
				entry.deleteParameters();
				for (int varIndex = 0; varIndex < feedVariableObject.size(); varIndex++) {
					JSONObject feedVar = (JSONObject)feedVariableObject.get(varIndex);
					IParameter eparam = entry.createParameter();
					eparam.setName(feedVar.get("varName").toString());
					eparam.setDefaultValue(feedVar.get("defaultValue").toString());
					eparam.setType("string");
					eparam.setPrompt("Y");
					entry.addParameter(eparam);
				}
			}
	 
		} catch (CoreException ex) {
			// {0} is filled with the exception's detail. When that detail is null, a fixed message
			// id is used instead.
			String msgCode = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_BAD_PARAMETERS, "E");
			String message = msgCode + ": " + i18n.getString(msgCode);//$NON-NLS-1$		
			String details = ex.getLocalizedMessage();
			if (details == null)
				details = BusinessObjectMsgCodes.getMessageId(BusinessObjectMsgCodes.BUSINESSOBJECT_ERROR_NO_ADDITIONAL_DETAILS, "E");
			
			message = message.replace("{0}", details);
			log.log(pluginId, "BusinessObjectPlugin", ILog.STATUS_ERROR, message, ex);
			return showErrorMessage(context, message);
		}
		
		String transport = request.getParameter("transport"); //$NON-NLS-1$
	
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE); //$NON-NLS-1$
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
		if ("iframe".equals(transport))
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT); //$NON-NLS-1$
		// A success message is returned instead of a page, so the client stays where it is.
		ajaxViewBean.setText(i18n.getString("form.load.success.saved")); //$NON-NLS-1$
		return ajaxViewBean;
	}
	
	/**
	 * Show an error message to the user via an ajax response
	 */
	protected JSONAJAXResponseViewBean showErrorMessage(String transport, String error) {
		// Builds the same error bean as the context-based overload but takes the transport value
		// directly. It is used in the generic exception path of displayBOFilterPage.
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE); //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD); //$NON-NLS-1$
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
		if ("iframe".equals(transport)) //$NON-NLS-1$
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
		ajaxViewBean.setText(error);
		return ajaxViewBean;
	}
	
	/**
	 * Each custom driver row is registered in DatabasesInfo under its product name. Every property
	 * is copied, and dbsupporttype is set to "1". A null driver list registers nothing.
	 */
	private static void getCustomJdbcDrivers() {
		JdbcDriversTable jdbcDriversTable = new JdbcDriversTable();
		List<Map<String, String>> drivers =  jdbcDriversTable.getCustomJdbcDrivers();
		
		if(drivers != null) {
			for (Map<String, String> jdbcDriver : drivers) {			
				String dbProductName = jdbcDriver.get("dbproductname");
				String driverClassName = jdbcDriver.get("driverclass");
				String urlFormat = jdbcDriver.get("urlformat");
				String dbProperties = jdbcDriver.get("dbproperties");
				String jarFileNames = jdbcDriver.get("jarfilenames");
				DatabasesInfo.setDatabaseProperty(dbProductName, "name", dbProductName);
				DatabasesInfo.setDatabaseProperty(dbProductName, "classname", driverClassName);
				DatabasesInfo.setDatabaseProperty(dbProductName, "urlformat", urlFormat);
				DatabasesInfo.setDatabaseProperty(dbProductName, "dbproperties", dbProperties);
				DatabasesInfo.setDatabaseProperty(dbProductName, "jars", jarFileNames);
				DatabasesInfo.setDatabaseProperty(dbProductName, "dbsupporttype", "1");
			}	
		}
	}
	
	/**
	 * Mutates and returns the same map. A null exclude list returns it untouched, which also skips
	 * the custom JDBC exclusion.
	 */
	private HashMap<String,HashMap<String,String>>  filterDBTypes(HashMap<String,HashMap<String,String>> orgList, String[] excludeList) {
		if (null==excludeList)
			return orgList;
		
		for (String type: excludeList) { 
			if (orgList.containsKey(type))
				orgList.remove(type);
		}
		Util.excludeCustomJdbc(orgList);
		return orgList;
	}

	/**
	 * A null input gives a new empty list. A null exclude list returns the original list
	 * unfiltered; otherwise a new list holds only the kept connections.
	 */
	private List<Map<String,String>> filterDBEntries(List<Map<String, String>> orgList, String[] excludeList) {

		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		if (null==orgList)
			return result;
		
		if (null==excludeList)
			return orgList;
		
		for (Map<String, String> conn: orgList) {
			String connType = conn.get("dbtype");
			if (!toBeOmitted(connType, excludeList))
				result.add(conn);
		}
		return result;
	}
	
	/**
	 * The match is exact and case-sensitive, so "MySQL" is not caught by "mysql" here, though the
	 * custom-driver check can still omit it.
	 */
	private boolean toBeOmitted(String candidate, String[] excludeList) {
		for (String exclude: excludeList) {
			if (exclude.equals(candidate))
				return true;
		}
		if (Util.isCustomJdbcDriver(candidate)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Show an error message to the user via an ajax response
	 */
	protected JSONAJAXResponseViewBean showErrorMessage(IEditorContext context, String error) {
		
		// The transport comes from the current request, so iframe callers get an iframe-mode error
		// with no extra argument.
		IRequestContext request = context.getRequestContext();
				
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE); //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
		if ("iframe".equals(request.getParameter("transport"))) //$NON-NLS-1$
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME); //$NON-NLS-1$
		ajaxViewBean.setText(error);
		return ajaxViewBean;
	}
	
	/**
	 * Starts from the generic connection message, and later checks override earlier ones. Example:
	 * db2 with code -4214 and state 08001 ends on the socket message. Derby gets the database
	 * message even when its code is not 40000. A type with no branch, such as ims, keeps the
	 * generic text.
	 */
	private String getConnectionErrorMessage(Messages i18n, String dbType, SQLException e) {
		String message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_ERROR, "E")); // Unknown error in connection
		int code = e.getErrorCode();
		String state = e.getSQLState();
		String exceptionMessage = e.getMessage();

		if ("db2".equalsIgnoreCase(dbType) || "informix".equalsIgnoreCase(dbType)){ //$NON-NLS-1$ //$NON-NLS-2$
			if (code == -4214){
				message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_AUTH, "E")); // Authorization failure
			}
			if ("08004".equalsIgnoreCase(state) || "2E000".equalsIgnoreCase(state)){ //$NON-NLS-1$ //$NON-NLS-2$
				message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_DB, "E")); // Bad db name / host / port
			}
			if ("08001".equalsIgnoreCase(state)){ //$NON-NLS-1$ 
				message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_SOCKET, "E")); //Wrong host or port
			}
		} else if ("derby".equalsIgnoreCase(dbType) || "derby_embedded".equalsIgnoreCase(dbType)) { //$NON-NLS-1$ //$NON-NLS-2$
			message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_DB, "E")); //Bad db name / host / port
			if (code == 40000){			
				if ("08004".equalsIgnoreCase(state)){
					message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_DB, "E")); //Bad db name / host / port
				}
				if ("08001".equalsIgnoreCase(state)){ 
					message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_SOCKET, "E")); //Wrong host or port
				}
			}
		} else if ("mysql".equalsIgnoreCase(dbType)){ //$NON-NLS-1$
			// For mysql a code of 0 changes the message only when the state is 08S01. Any other
			// code not listed keeps the generic text.
			switch (code){
				case 1045:
					message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_MYSQL_CONN_ERROR, "E")); //Auth fail
					break;
				case 1049:								
					message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_DB, "E")); //Bad db name / host / port
					break;
				case 0:
					if ("08S01".equalsIgnoreCase(state)) {
						message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_SOCKET, "E")); //Wrong host or port
					}
					break;
			}
		} else if ("oracle".equalsIgnoreCase(dbType)){ //$NON-NLS-1$
			// Oracle checks the message text before the error code, so ORA-12505 wins over any
			// code-based match.
			if (exceptionMessage.indexOf("ORA-12505") != -1){
				message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_DB, "E")); //Bad db name / host / port
			} else {
				switch (code){
					case 1017:
						message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_AUTH, "E")); //Auth fail
						break;
					case 17002:								
						message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_SOCKET, "E")); //Wrong host or port
						break;
				}
			}
		} else if ("mssql".equalsIgnoreCase(dbType)){ //$NON-NLS-1$
			// For mssql only state 08001 is mapped; every other failure keeps the generic message.
			if ("08001".equalsIgnoreCase(state)){ //$NON-NLS-1$ 
				message = i18n.getDisplayableMsg (SQLMsgCodes.getMessageId (SQLMsgCodes.ERROR_DB_CONN_SOCKET, "E")); //Wrong host or port
			}
		} 


		return message;
	}
	



}
