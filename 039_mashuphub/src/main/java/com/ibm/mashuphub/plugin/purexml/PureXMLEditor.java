/*
 * Builds a two-step editor that turns a DB2 pureXML table column into an Atom feed, keeping its
 * working values as attributes on the current entry. renderEditor shows a connection form whose
 * submit calls saveSource. saveSource tests the connection, records the detected procedure
 * version, and stores or updates the connection profile under CONN_ALIAS. It then returns the
 * query editor, whose submit calls savePureXML. savePureXML checks the form, builds an XPath
 * predicate and calls IBMATOM.PREPARE_ATOM_FEED with a parameter layout chosen by that version,
 * then stores the returned feed id once GET_ATOM_FEED accepts it. getTables and getData answer
 * AJAX lookups for enabled columns and a sample XML value.
 */
package com.ibm.mashuphub.plugin.purexml;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.core.ui.BasicEditorViewBean;
import com.ibm.mashuphub.core.ui.ConnectionFormViewBean;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PureXMLEditor extends BaseEditor {

	private static final Log log = LogFactory.getLog(PureXMLEditor.class);

	/**
	 * Both flags are read once when the class loads, so a later change to the log level does not
	 * change whether debug or trace output is built here.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	private static boolean isTrace = log.isTraceEnabled();
	
	public static final String CONNID_ATTRIBUTE = "connId";
	public static final String FEEDID_ATTRIBUTE = "feedId";
	/**
	 * Set to "0" on the entry only after savePureXML has produced and validated a feed id.
	 */
	public static final String FIRST_RUN_IDENTIFIER = "firstRun";
	/**
	 * Entry attribute holding PUREXML_V1 or PUREXML_V2, written by saveSource and read back by
	 * savePureXML to choose the procedure's parameter layout.
	 */
	public static final String PUREXML_VERSION = "pversion";
	public static final String PUREXML_V1 = "1.x";
	public static final String PUREXML_V2 = "2.0";

	private static final String HELPPATH ="doc/userhelp/feedhelp/help_feeds_purexml.htm";

	/**
	 * Every database method here fetches or saves its connection profile under this single alias,
	 * so all of them share one connection setting for the entry.
	 */
	public static final String CONN_ALIAS = "purexmlplugin_connection";
	

	@Override
	public Object renderEditor(IEditorContext context) throws EditorException {
		trace( "PureXMLEditor", 0, "renderEditor");
		IRequestContext request = context.getRequestContext(); 
		Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.purexml.nls.purexml", context.getLocale());
		
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();
		
		String connId;
		List <Map<String, String>> conns = new ArrayList<Map<String, String>>();
		Map<String,String> currentConnection = null;
		
		try {
			IDBConnectionService connHelper = (IDBConnectionService)context.getService(IDBConnectionService.class);
			conns = connHelper.getAvailableConnectionsForUser();
			currentConnection = connHelper.getConnectionProfile(CONN_ALIAS);
			// The entry gets a connId attribute only when a profile is already saved under
			// CONN_ALIAS; on the first visit it has none.
			if (currentConnection != null){
				connId = currentConnection.get("id");
				entry.addAttribute(CONNID_ATTRIBUTE, connId); 
			}
		} catch ( CoreException e){
			// On failure the form is still rendered, with an empty connection list.
			log.error("Error getting connections from database.", e);
		}
		
		// Create connection form using the common framework
		ConnectionFormViewBean viewBean = new ConnectionFormViewBean();
		viewBean.setConnections(conns);
		viewBean.setRequiredType("db2");
		viewBean.setSuffix("cpurexml") ;		
		viewBean.setEntry(entry);
		viewBean.setPluginId(pluginId);
		
		// Form
		FormViewBean form = new FormViewBean();
		form.addComponent(viewBean);
		form.setSuffix("cpurexml");
		form.setLabel( i18n.getString("form.label"));
		// Builds the client-side call invokeServer('saveSource', <clientId>_cpurexml); it reads
		// form.getSuffix(), so setSuffix must run before this line.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".invokeServer('saveSource',"+PluginHelper.getClientId(pluginId, entry.getObjectId())+ "_" + form.getSuffix() +");");
		form.setEntry(entry);
		
		//Frame
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle( i18n.getString( "frame.legend"));
		frame.setEntry(entry);
		frame.setHelpPath(HELPPATH);
		trace( "PureXMLEditor", 1, "renderEditor");
		return frame;
	}

	public Object saveSource(IEditorContext context) throws EditorException {
		trace( "PureXMLEditor", 0, "saveSource");
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.purexml.nls.purexml", context.getLocale());
		
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();
		
		Map<String, String> params = request.getParameters();
		// Forces the database type to db2 before the map is used both to open the test connection
		// and to create or modify the saved profile.
		params.put("dbtype", "db2");
		
		IDBConnectionService connHelper;
		String connId = "";
		Map<String, String> profile = null;

		// Create connection to the DB2 pureXML Database.
		try {
			connHelper = (IDBConnectionService) context
					.getService(IDBConnectionService.class);
			Connection conn = connHelper.getConnection(params);
			try {
				// Get pureXML version
				String pureXMLVersion = detectPurexmlVersion(conn);
				entry.addAttribute(PUREXML_VERSION, pureXMLVersion);
			} finally {
				DBConnectionHelper.close(conn);
			}

		} catch (SQLException e) {
			String messageId = "";
			String message = "";
			// A driver message containing "not found" is reported with code 608; every other SQL
			// error and every CoreException get the connection error code.
			if (e.getMessage().contains("not found")) {
				messageId = PureXmlMsgCodes.getMessageId(608, "E");
				message = messageId + ": " + i18n.getString(messageId);
			} else {
				messageId = PureXmlMsgCodes.getMessageId(PureXmlMsgCodes.ERROR_CONNECTION, "E");
				message = messageId + ": " + i18n.getString(messageId);
			}
			
			log.error(message, e);
			trace("PureXMLEditor", 1, "saveSource");
			return showErrorMessage(request, message);
		} catch (CoreException e) {
			String messageId = "";
			String message = "";
			messageId = PureXmlMsgCodes.getMessageId(PureXmlMsgCodes.ERROR_CONNECTION, "E");
			message = messageId + ": " + i18n.getString(messageId);
			log.error(message, e);
			trace("PureXMLEditor", 1, "saveSource");
			return showErrorMessage(request, message);
		}

		try {
			profile = connHelper.getConnectionProfile(CONN_ALIAS);
			// No profile yet, so one is created; when compareConnectionMaps returns true the old
			// profile is released and a new one created; otherwise the saved profile is modified
			// in place.
			if (profile == null) {
				connId = connHelper
						.createConnectionForObject(params, CONN_ALIAS);
			} else {
				if (connHelper.compareConnectionMaps(params, CONN_ALIAS)) {
					connHelper.releaseConnection(CONN_ALIAS);
					connId = connHelper.createConnectionForObject(params,
							CONN_ALIAS);
				} else {
					connHelper.modifyConnection(params, CONN_ALIAS);
				}
			}

		} catch (CoreException e) {
			// A failure to save the profile is only logged, and the editor below is still
			// returned.
			log.error("Error getting connection information", e);
		}
		if (isDebug) {
			// connId stays empty when the existing profile is modified, so an empty id here does
			// not mean failure.
			log.debug("Connection id: " + connId);
		}

		// Create the pureXML query editor.
		BasicEditorViewBean bevb = new BasicEditorViewBean(
				"/server/plugins/com.ibm.mashuphub.plugin.purexml/pureXML.jsp");
		
		bevb.setI18NProperties("com.ibm.mashuphub.plugin.purexml.nls.purexml");
		bevb.setEntry(entry);
		bevb.setPluginId(pluginId);
		bevb.setBaseURL(request.getBaseUrl());

		// Prefills the editor with the values a previous savePureXML stored on the entry; on a
		// first visit these attributes are null.
		bevb.addAttribute("column", entry.getAttribute("column"));
		bevb.addAttribute("entryCount", entry.getAttribute("entryCount"));
		bevb.addAttribute("entryAuthor", entry.getAttribute("entryAuthor"));
		bevb.addAttribute("entryFormat", entry.getAttribute("entryFormat"));
		bevb.addAttribute("entrySummary", entry.getAttribute("entrySummary"));
		bevb.addAttribute("entryTitle", entry.getAttribute("entryTitle"));
		bevb.addAttribute("negation", entry.getAttribute("negation"));
		bevb.addAttribute("operator", entry.getAttribute("operator"));
		bevb.addAttribute("or_searchString", entry
				.getAttribute("or_searchString"));
		bevb.addAttribute("relation", entry.getAttribute("relation"));
		bevb.addAttribute("searchstring", entry.getAttribute("searchstring"));
		bevb.addAttribute("table", entry.getAttribute("table"));
		bevb.addAttribute("value", entry.getAttribute("value"));
		bevb.addAttribute("xpath", entry.getAttribute("xpath"));

		FormViewBean form = new FormViewBean();
		form.addComponent(bevb);
		form.setSuffix("purexml");
		form.setBaseURL(request.getBaseUrl());
		form.setRenderSubmitButton(false);
		// Submitting this form calls savePureXML, with the form element id built from the
		// "purexml" suffix set just above.
		form.setOnsubmit(PluginHelper.getClientMe(pluginId, entry.getObjectId()) + ".invokeServer('savePureXML',"+PluginHelper.getClientId(pluginId, entry.getObjectId())+ "_" + form.getSuffix() +");");
		form.setEntry(entry);

		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setTitle(i18n.getString("frame.legend2"));

		frame.setEntry(entry);
		frame.setLabel(entry.getTitle());
		frame.setBaseURL(request.getBaseUrl());
		frame.setHelpPath(HELPPATH);

		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT);
		ajaxViewBean.addComponent(frame);
		trace( "PureXMLEditor", 1, "saveSource");
		return (ajaxViewBean);
	}

	public Object savePureXML(IEditorContext context) throws EditorException {
		trace( "PureXMLEditor", 0, "savePureXML");

		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.purexml.nls.purexml", context.getLocale());
		
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {
			Map<String, String> pars = request.getParameters();
			String table = pars.get("table");
			String column = pars.get("column");
			String xpath = pars.get("xpath");
			String value = pars.get("value");
			String operator = pars.get("operator");
			String dbstring = pluginId;
			String srcstring = pars.get("searchstring");

			String entrySummary = pars.get("entrySummary");
			String entryTitle =  pars.get("entryTitle");
			String entryCreator = pars.get("entryAuthor");
			

			// Required fields are checked in this order: table, column, title, summary, author.
			// The first empty or missing one returns its message and nothing is stored; xpath,
			// value and operator are not checked.
			if (table == null || table.length() == 0) {
				trace( "PureXMLEditor", 1, "savePureXML");
				return showErrorMessage(request, i18n
						.getString("required.value.table"));
			}

			if (column == null || column.length() == 0) {
				trace( "PureXMLEditor", 1, "savePureXML");
				return showErrorMessage(request, i18n
						.getString("required.value.column"));
			}

			if (entryTitle == null || entryTitle.length() == 0) {
				trace( "PureXMLEditor", 1, "savePureXML");
				return showErrorMessage(request, i18n
						.getString("required.value.title"));
			}

			if (entrySummary == null || entrySummary.length() == 0) {
				trace( "PureXMLEditor", 1, "savePureXML");
				return showErrorMessage(request, i18n
						.getString("required.value.summary"));
			}

			if (entryCreator == null || entryCreator.length() == 0) {
				trace( "PureXMLEditor", 1, "savePureXML");
				return showErrorMessage(request, i18n
						.getString("required.value.author"));
			}


			// The raw form values are saved before xpath is rewritten below, so the editor later
			// shows what the user typed and not the built expression.
			entry.addAttribute("table", table);
			entry.addAttribute("column", column);
			entry.addAttribute("xpath", xpath);
			entry.addAttribute("value", value);
			entry.addAttribute("operator", operator);
			entry.addAttribute("searchstring", srcstring);
			entry.addAttribute("entrySummary", entrySummary);
			entry.addAttribute("entryTitle", entryTitle);
			entry.addAttribute("entryAuthor", entryCreator);
			entry.addAttribute("or_searchString", pars.get("or_searchString"));
			entry.addAttribute("entryFormat", pars.get("entryFormat"));
			entry.addAttribute("entryCount", pars.get("entryCount"));
			entry.addAttribute("relation", pars.get("relation"));
			entry.addAttribute("negation", pars.get("negation"));

			// With base URL B, entry id 42 and plugin id P this gives
			// B/plugin/generate/entryid/42/pluginid/P/feedref/:::.
			String feedscript = ConfigFileHelper.getBaseURL()
					+ "/plugin/generate/entryid/"
					+ entry.getObjectId()
					+ "/pluginid/"
					+ dbstring
					+ "/feedref/:::";
			// docscript and entryscript are built the same way, both ending in /xmlref/:::.
			String docscript = ConfigFileHelper.getBaseURL()
					+ "/plugin/generate/entryid/"
					+ entry.getObjectId()
					+ "/pluginid/"
					+ dbstring
					+ "/xmlref/:::";
			String entryscript = ConfigFileHelper.getBaseURL()
					+ "/plugin/generate/entryid/"
					+ entry.getObjectId()
					+ "/pluginid/"
					+ dbstring
					+ "/xmlref/:::";
			String title = entry.getTitle();

			// Each of these holds a literal pair of double quotes, not an empty string.
			String entryCreatorURL = "\"\"";
			String entryCreatorEmail = "\"\"";

			// Becomes 1 only when or_searchString is exactly "or"; entryFormat below becomes 1
			// only for "linked".
			int orsrchstr = 0;
			if ("or".equals(pars.get("or_searchString")))
				orsrchstr = 1;
			int entryFormat = 0;
			if ("linked".equals(pars.get("entryFormat")))
				entryFormat = 1;
			String namespace = "ns1=\"http://posample.org\"";

			// A missing or non-numeric entryCount throws NumberFormatException, which the catch
			// below turns into the 604 message.
			int entryCount = new Integer(pars.get("entryCount"));
			if ("exists".equals(pars.get("relation")))
				xpath = "exists(" + xpath + ")";
			else if ("contains".equals(pars.get("relation"))) {
				if (!value.startsWith("$doc/*:")) {
					value = "'" + value + "'";
				}
				xpath = "contains(lower-case(" + xpath
						+ "), lower-case(" + value + ") )";
			} else if ("equals".equals(pars.get("relation"))) {
				if (!value.startsWith("$doc/*:")) {
					value = "'" + value + "'";
				}
				xpath = "lower-case(" + xpath
						+ ") = lower-case(" + value + ")";
			} else if ("comparesNumericallyTo".equals(pars.get("relation")))
				xpath = "xs:decimal(" + xpath
						+ ") " + operator + " xs:decimal("
						+ value + ")";

			if ("doesNot".equals(pars.get("negation")))
				xpath = "not(" + xpath
						+ ")";

			xpath = "$doc[" + xpath + "]";

			IDBConnectionService connHelper = (IDBConnectionService) context
					.getService(IDBConnectionService.class);
			conn = connHelper.getConnection(CONN_ALIAS);
			if(conn == null) {
				trace( "PureXMLEditor", 1, "savePureXML");
				// A null connection is reported with the text DBHelper.lastError rather than a
				// message code.
				return showErrorMessage(request, DBHelper.lastError);
			}
			
			String pureVersion = entry.getAttribute(PUREXML_VERSION);
			// Entries saved before the version attribute existed are probed once here, and the
			// result is stored for later runs.
			if (pureVersion == null){
				pureVersion = detectPurexmlVersion(conn);
				entry.addAttribute(PUREXML_VERSION, pureVersion);
			}
			
			// Execute procedure for Atom feed
			boolean isValid = false;
			boolean isVersion20 = pureVersion.equals(PUREXML_V2);
			if(isVersion20){
				ps = conn.prepareStatement("call IBMATOM.PREPARE_ATOM_FEED(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				// Version 2.0 needs schema and table as separate arguments. "S.T" splits into
				// schema S and table T, and a name without a dot is rejected. With "A.B.C" only A
				// and B are used.
				String[] tmp = table.split("[.]");
				if (tmp.length < 2) {
					trace( "PureXMLEditor", 1, "savePureXML");
					return showErrorMessage(request, i18n
							.getString("required.value.table"));
				}
				String schema = tmp[0];
				table = tmp[1];
				ps.setString(1, schema); // table schema
				ps.setString(2, table); // table name
				ps.setString(3, column); // xml column
				ps.setString(4, xpath);
				ps.setString(5, srcstring);
				ps.setInt(6, orsrchstr);
				ps.setString(7, feedscript);
				ps.setString(8, entryscript);
				ps.setString(9, docscript);
				ps.setString(10, title);
				ps.setString(11, entryTitle);
				ps.setString(12, entrySummary);
				ps.setString(13, entryCreator);
				ps.setString(14, entryCreatorURL);
				ps.setString(15, entryCreatorEmail);
				ps.setInt(16, entryFormat);
				ps.setInt(17, entryCount);	
			} else {
				// The 1.x layout passes the table name unsplit, drops the schema argument and adds
				// the namespace declaration as the 17th argument.
				ps = conn.prepareStatement("call IBMATOM.PREPARE_ATOM_FEED(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
				ps.setString(1, table);
				ps.setString(2, column);
				ps.setString(3, xpath);
				ps.setString(4, srcstring);
				ps.setInt(5, orsrchstr);
				ps.setString(6, feedscript);
				ps.setString(7, entryscript);
				ps.setString(8, docscript);
				ps.setString(9, title);
				ps.setString(10, entryTitle);
				ps.setString(11, entrySummary);
				ps.setString(12, entryCreator);
				ps.setString(13, entryCreatorURL);
				ps.setString(14, entryCreatorEmail);
				ps.setInt(15, entryFormat);
				ps.setInt(16, entryCount);
				ps.setString(17, namespace);
			}
			
			rs = ps.executeQuery();
			String res = "";
			if (rs.next()) {
				// The feed id comes from the first column for 2.0 and the second column for 1.x;
				// only the first row is read.
				res = rs.getString(isVersion20?1:2);
				if(validateDataForFeedGeneration(conn, res, isVersion20)) {
					isValid = true;
					entry.addAttribute(FEEDID_ATTRIBUTE, res);
				}
			}

			if (isValid) {
				entry.addAttribute(FIRST_RUN_IDENTIFIER, "0");
			} else {
				trace( "PureXMLEditor", 1, "savePureXML");
				// No row, or a failed trial generation, ends up in the CoreException catch below
				// and returns the 604 message, so no feed id is stored.
				throw new CoreException(
						"The provided data for the PureXML feed is not correct.");
			}

		} catch (CoreException e) {
			String messageId = PureXmlMsgCodes.getMessageId(604, "E");
			String message = messageId + ": " + i18n.getString(messageId);
			log.error(message, e);
			trace( "PureXMLEditor", 1, "savePureXML");
			return showErrorMessage(request, message);
		} catch (SQLException e) {
			String messageId = PureXmlMsgCodes.getMessageId(604, "E");
			String message = messageId + ": " + i18n.getString(messageId);
			log.error(message, e);
			trace( "PureXMLEditor", 1, "savePureXML");
			return showErrorMessage(request, message);
		} catch (NumberFormatException e) {
			String messageId = PureXmlMsgCodes.getMessageId(604, "E");
			String message = messageId + ": " + i18n.getString(messageId);
			log.error(message, e);
			trace( "PureXMLEditor", 1, "savePureXML");
			return showErrorMessage(request, message);
		} finally {
			// Runs on every return path from the try block, including the early validation
			// returns.
			DBConnectionHelper.close(rs);
			DBConnectionHelper.close(ps);
			DBConnectionHelper.close(conn);
		}

		trace( "PureXMLEditor", 1, "savePureXML");
		return (showMessage(request, i18n.getString("form.query.saved")));
	}

	/**
	 * Sends the check to the 2.0 or the 1.x form of the trial call, matching how savePureXML
	 * prepared the feed.
	 */
	private boolean validateDataForFeedGeneration(Connection conn, String feedid, boolean isVersion20) throws CoreException{
		
		if(isVersion20){
			return validateDataForFeedGeneration20(conn, feedid);
		} else {
			return validateDataForFeedGeneration1x(conn, feedid);
		}
	}
	
	/**
	 * Treats the presence of a SCHEMA column in IBMATOM.ATOM_FEED as the 2.0 layout; if the column
	 * is absent it reports 1.x.
	 */
	private String detectPurexmlVersion(Connection conn) throws SQLException{
		DatabaseMetaData dmd = conn.getMetaData();
		ResultSet rs = dmd.getColumns(null, "IBMATOM", "ATOM_FEED", "SCHEMA");
		try {
			return rs.next() ? PUREXML_V2 : PUREXML_V1;
		} finally {
			DBConnectionHelper.close(rs);
		}
	}
	
	/**
	 * Runs GET_ATOM_FEED once with the id as an integer and returns true if it runs. Any
	 * SQLException makes it return false; a non-numeric id throws NumberFormatException to the
	 * caller.
	 */
	private boolean validateDataForFeedGeneration20(Connection conn, String feedid) throws CoreException{
		CallableStatement cs = null;
		ResultSet rs = null;
		try {
			String query = "call IBMATOM.GET_ATOM_FEED(?)";
			if(isDebug) {
				log.debug(query + " Param: " + feedid);
			}
			cs = conn.prepareCall(query);
			cs.setInt(1, Integer.parseInt(feedid));
			cs.execute();
			cs.close();
			return true;
		} catch (SQLException e) {
			if(isDebug) {
				log.debug("PureXML data validation. Error generating feed. "
						+ e);
			}
			return false;
		} finally {
			DBConnectionHelper.close(rs);
			DBConnectionHelper.close(cs);
		}
	}

	/**
	 * Splits the returned value on "/" and passes the segment at index 12 unquoted into the call.
	 * A value with fewer than 13 segments throws ArrayIndexOutOfBoundsException instead of
	 * returning false.
	 */
	private boolean validateDataForFeedGeneration1x(Connection conn, String feedid) throws CoreException{
		
		Statement stmt = null;
		ResultSet rs = null;
		try {
			String[] args = feedid.split("\\/");
			String query = "call IBMATOM.GET_ATOM_FEED( "+args[12]+" )";
			stmt = conn.createStatement();
			rs = stmt.executeQuery(query);
			// Reads through every row only to make the procedure finish producing the feed; the
			// values are thrown away, and a SQLException on any row makes the check false.
			while (rs != null) {
				if (rs.next()) {
					rs.getString(1);
				} else
					break;
			}
			return true;

		} catch (SQLException e) {
			log.debug("PureXML data validation. Error generating feed. "
					+ e);
			return false;
		} finally {
			DBConnectionHelper.close(rs);
			DBConnectionHelper.close(stmt);
		}
	
	}

	/**
	 * Answers the client with an HTML list of enabled columns, delivered to the client method
	 * displaySQL2.
	 */
	public Object getTables(IEditorContext context) throws EditorException {
		trace( "PureXMLEditor", 0, "getTables");
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.purexml.nls.purexml", context.getLocale());
		
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();

		String clientMe = PluginHelper.getClientMe(pluginId, entry.getObjectId());
		String rp = request.getBaseUrl()
		+ "/plugins/com.ibm.mashuphub.plugin.purexml";
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod("displaySQL2");
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		if ("iframe".equals(request.getParameter("transport"))) {
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}

		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			IDBConnectionService connHelper = (IDBConnectionService) context
					.getService(IDBConnectionService.class);
			conn = connHelper.getConnection(CONN_ALIAS);
			stmt = conn.createStatement();
			rs = stmt
					.executeQuery("SELECT TABSCHEMA, TABNAME, COLNAME FROM IBMATOM.atom_c_enabled WHERE isenabled=1");			

			String fulltname;
			String col;
			String title = "";
			boolean found = false;
			String[] data = new String[1];
			data[0] = "<div class='pop'>";
			while (rs.next()) {
				fulltname = rs.getString("TABSCHEMA") + "."
						+ rs.getString("TABNAME");
				col = rs.getString("COLNAME");
				title = fulltname + "." + rs.getString("COLNAME");
				data[0] += "<p class=\"fromSQL clickable\" title=\"" + title
						+ "\" ";
				// Clicking an entry calls <clientMe>.purexml.settable('SCHEMA.TAB','COL'), which
				// hands the chosen table and column back to the editor.
				data[0] += "onclick=\"" + clientMe
						+ ".purexml.settable('" + fulltname
						+ "','" + col + "');\">";
				data[0] += "<img class=\"inline-bullet\" src=\"" + rp
						+ "/images/ccdb.gif\"/>";
				data[0] += fulltname + "&nbsp;&gt;&nbsp;" + col
						+ "</img></p>";
				found = true;
			}
			data[0] += "</div>";
			// With no enabled rows, the whole list, including the opening div, is replaced by a
			// single message.
			if (!found) {
				data[0] = "<p>" + i18n.getString("database.notablesenabled")
				+ "</p>";
			}
			ajaxViewBean.setStringArray(data);

		} catch (SQLException e) {
			String messageId = PureXmlMsgCodes.getMessageId(605, "E");
			String message = messageId + ": " + i18n.getString(messageId);
			log.error(message, e);
			
			// When the driver reports "undefined name", the administrator-task hint is added to
			// the message.
			if(e.getMessage().contains("undefined name")){
				message += " " + i18n.getString("error.admin.task");
			}
			
			String[] data = new String[1];
			data[0] = "<div class='pop'>";
			data[0] += message;
			data[0] += "</div>";
			ajaxViewBean.setStringArray(data);
		} catch (CoreException e){
			String messageId = PureXmlMsgCodes.getMessageId(605, "E");
			String message = messageId + ": " + i18n.getString(messageId);
			log.error(message, e);
			
			if(e.getMessage().contains("undefined name")){
				message += " " + i18n.getString("error.admin.task");
			}
			
			String[] data = new String[1];
			data[0] = "<div class='pop'>";
			data[0] += message;
			data[0] += "</div>";
			ajaxViewBean.setStringArray(data);
		} finally {
			DBConnectionHelper.close(rs);
			DBConnectionHelper.close(stmt);
			DBConnectionHelper.close(conn);
		}
		trace( "PureXMLEditor", 1, "getTables");
		return ajaxViewBean;
	}

	/**
	 * Shows one random row of the chosen XML column as HTML, produced by Xml2Html with a client
	 * prefix of <clientMe>.purexml.
	 */
	public Object getData(IEditorContext context) throws EditorException {
		trace( "PureXMLEditor", 0, "getData");
		IRequestContext request = context.getRequestContext();
		Messages i18n = Messages.createMsg( "com.ibm.mashuphub.plugin.purexml.nls.purexml", context.getLocale());
		
		String pluginId = request.getPluginId();
		IEntry entry = context.currentEntry();

		String clientMe = PluginHelper.getClientMe(pluginId, entry.getObjectId());
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);

		BasicEditorViewBean bevb = new BasicEditorViewBean(
				"/server/plugins/com.ibm.mashuphub.plugin.purexml/Html.jsp");
		bevb.setI18NProperties("com.ibm.mashuphub.plugin.purexml.nls.purexml");
		bevb.setEntry(entry);
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		Map<String, String> pars = request.getParameters();
		String column = pars.get("column");
		String table = pars.get("table");

		try {
			IDBConnectionService connHelper = (IDBConnectionService) context
					.getService(IDBConnectionService.class);
			conn = connHelper.getConnection(CONN_ALIAS);
			// Table and column names are concatenated into the SQL, so only plain identifiers are accepted
			if (!isSafeIdentifier(column) || !isSafeIdentifier(table)) {
				throw new SQLException("Invalid table or column name");
			}
			stmt = conn.createStatement();
			// Retrieve a sample of the XML column
			rs = stmt
					.executeQuery("SELECT " + column
							+ " FROM " + table
							+ " ORDER BY RAND() FETCH FIRST 1 ROWS ONLY");
			while (rs.next()) {
				String row = rs.getString(column);
				if (row != null) {
					Xml2Html x = new Xml2Html();
					String html = x.start(clientMe + ".purexml.", row, request.getBaseUrl());
					bevb.addAttribute("html", html);
				} else {
					// A row whose XML column is null gets the 607 notice instead of HTML.
					String messageId = PureXmlMsgCodes.getMessageId(607, "W");
					String message = messageId + ": " + i18n.getString(messageId);

					String html = "<div class='pop'>" + message + "</div>";
					bevb.addAttribute("html", html);
				}
			}
		} catch (SQLException e) {
			String messageId = PureXmlMsgCodes.getMessageId(606, "E");
			String message = messageId + ": " + i18n.getString(messageId);
			
			//Place column and table in the error message, escaping html.
			message = message.replace("{0}", escapeHtml(column));
			message = message.replace("{1}", escapeHtml(table));
							
			log.error(message, e);
			
			if(e.getMessage().contains("undefined name")){
				message += " " + i18n.getString("error.admin.task");
			}
			
			String html = "<div class='pop'>" + message + "</div>";
			bevb.addAttribute("html", html);
		} catch (CoreException e) {
			String messageId = PureXmlMsgCodes.getMessageId(606, "E");
			String message = messageId + ": " + i18n.getString(messageId);
			
			//Place column and table in the error message, escaping html.
			message = message.replace("{0}", escapeHtml(column));
			message = message.replace("{1}", escapeHtml(table));
			
			log.error(message, e);
			
			if(e.getMessage().contains("undefined name")){
				message += " " + i18n.getString("error.admin.task");
			}
			
			String html = "<div class='pop'>" + message + "</div>";
			bevb.addAttribute("html", html);
		} finally {
			DBConnectionHelper.close(rs);
			DBConnectionHelper.close(stmt);
			DBConnectionHelper.close(conn);
		}
		
		// No row at all leaves html unset, so the same 607 notice as for a null value is shown.
		if(bevb.getAttribute("html") == null){
			String messageId = PureXmlMsgCodes.getMessageId(607, "W");
			String message = messageId + ": " + i18n.getString(messageId);
			bevb.addAttribute("html", "<div class='pop'>" +
					message + "</div>");	
		}
		
		ajaxViewBean.addComponent(bevb);

		trace( "PureXMLEditor", 1, "getData");
		return (bevb);
	}

	private boolean isSafeIdentifier(String name) {
		// Accepts only letters, digits, _, $, #, @ and dots, so a schema-qualified name such as
		// SALES.ORDERS passes. Null, empty, or anything with spaces, quotes or semicolons fails.
		return name != null && name.matches("[A-Za-z0-9_$#@.]+");
	}
	
	/**
	 * Differs from showErrorMessage only in using MESSAGE_CONTENT instead of ERROR_PLUGIN_METHOD
	 * as the response code.
	 */
	protected JSONAJAXResponseViewBean showMessage(IRequestContext context, String message) {
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		if ("iframe".equals(context.getParameter("transport"))) {
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}
		ajaxViewBean.setText(message);
		return ajaxViewBean;
	}
	
	protected JSONAJAXResponseViewBean showErrorMessage(IRequestContext context, String message) {
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.ERROR_PLUGIN_METHOD);
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE);
		if ("iframe".equals(context.getParameter("transport"))) {
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}
		ajaxViewBean.setText(message);
		return ajaxViewBean;
	}


	/**
	 * The procedure takes one argument, the schema and table joined with a dot. The catch only
	 * rethrows, so that the finally block closes the statement.
	 */
	private void enableTableForPureXML(Connection conn, String schema,
			String tblname) throws SQLException{
		String sql = "CALL IBMATOM.ENABLE_TABLE_FOR_ATOM(?)";
		if(isDebug){
			log.debug(sql + " Params: " + schema + "." + tblname);
		}
		CallableStatement cs = null;
		try {
			cs = conn.prepareCall(sql);
			cs.setString(1, schema + "." + tblname);

			cs.execute();
		} catch (SQLException e) {
			throw e;
		} finally {
			DBConnectionHelper.close(cs);
		}
	}

	/**
	 * Returns an empty string if the query yields no row.
	 */
	private String getCurrentSQLID(Connection conn) throws SQLException {
		String sql = "SELECT CURRENT SQLID FROM SYSIBM.SYSDUMMY1";

		PreparedStatement getCurrentSQLId = conn.prepareStatement(sql);
		ResultSet rs = getCurrentSQLId.executeQuery();

		String sqlid = "";
		if (rs.next()) {
			sqlid = rs.getString(1);
		}
		rs.close();
		getCurrentSQLId.close();
		return sqlid;
	}

	private void setCurrentSQLID(Connection conn, String sqlid)
			throws SQLException {
		String sql = "SET CURRENT SQLID = ?";
		CallableStatement cs = null;

		try {
			cs = conn.prepareCall(sql);
			cs.setString(1, sqlid);
			cs.execute();
		} catch (SQLException e) {
			throw e;
		} finally {
			DBConnectionHelper.close(cs);
		}
	}

	/**
	 * Type 0 logs "Entering" and type 1 logs "Exiting"; any other value logs just the class and
	 * method name. For example, "PureXMLEditor: Entering saveSource()".
	 */
	public void trace(String clazz, int type, String method) {
		if (isTrace) {
			String msg = clazz + ": ";
			switch (type) {
			case 0:
				msg += "Entering ";
				break;
			case 1:
				msg += "Exiting ";
				break;
			}
			msg += method + "()";
			log.trace(msg);
		}
	}
	
	/**
	 * Null and empty input both give "". Each listed character is replaced by its entity, so a<b&c
	 * becomes a&lt;b&amp;c; other characters are copied unchanged.
	 */
	private String escapeHtml(String input){
		
		if(input == null){
			return "";
		}
		StringBuffer result = new StringBuffer();
		StringCharacterIterator iterator = new StringCharacterIterator(input);
		char character =  iterator.current();
		while (character != StringCharacterIterator.DONE ){
			if (character == '<') {
				result.append("&lt;");
			}
			else if (character == '>') {
				result.append("&gt;");
			}
			else if (character == '\"') {
				result.append("&quot;");
			}
			else if (character == '\'') {
				result.append("&#039;");
			}
			else if (character == '\\') {
				result.append("&#092;");
			}
			else if (character == '&') {
				result.append("&amp;");
			} else if (character == ';') {
				result.append("&#59;");
			} else if (character == '%') {
				result.append("&#37;");
			} else if (character == '+') {
				result.append("&#43;");
			} else if (character == '(') {
				result.append("&#40;");
			} else if (character == ')') {
				result.append("&#41;");
			}
			else {				
				result.append(character);
			}			
			character = iterator.next();
		}
		return result.toString();
	}
}
