/*
 * Serves tracking requests for the hub. doGet builds a RequestData, stops early if the caller is
 * not authenticated or is banned, then matches the action name to one private handler. doPost
 * hands every request to doGet. The report-feed, policy-feed, chart and analytics handlers check a
 * numeric entry id, load the object, check admin or creator/editor access, and then write output
 * built by TrackingHelper. The service handlers load the caller's tracking config, creating it on
 * first use, and some refuse service ids that map to a positive object id before TrackingHelper
 * writes the response. Errors go out as JSON or XML, and a finally block in doGet closes the
 * database connection for each request that reaches dispatch.
 */
package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.atom.document.ErrorDocument;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.model.table.TrackingExternalTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.AuthHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;
import com.ibm.mmms.data.Database;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * One servlet instance answers every request, so each handler keeps its state in locals and
 * parameters. The only mutable static is isDebug.
 */
public class TrackingController extends MashupHubServlet implements Servlet
{
	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	public static final long	serialVersionUID		= 105L;

	public static final String	NAME					= "hub";
	private static final Log	log						= LogFactory.getLog(TrackingController.class);
	/**
	 * Set once when the class is initialised, so a later change to the logger level does not turn
	 * the debug branches in this class on or off.
	 */
	private static boolean		isDebug					= log.isDebugEnabled();

	/**
	 * doGet compares these names with equals against rdata.getAction(). Of all of them, only
	 * ANALYTICS, CHART and PRUNE make the action-based writeErrorResponse overload choose JSON.
	 */
	public static final String	GENERATE				= "generate";
	public static final String	GENERATE_POLICY			= "generatePolicyFeed";
	public static final String	PRUNE					= "prune";
	public static final String	CHART					= "chart";
	public static final String	ANALYTICS				= "analytics";

	/**
	 * The handlers from this group onward work on the caller's own tracking config rather than on
	 * a hub object id.
	 */
	public static final String	LIST_SERVICES			= "listServices";
	public static final String	GET_DETAILS				= "getServiceDetails";

	public static final String	REGISTER_EXTERNAL_SERVICE	= "registerExternalService";
	public static final String	EDIT_EXTERNAL_SERVICE	= "editExternalService";
	public static final String	DELETE_EXTERNAL_SERVICE	= "deleteExternalService";
	public static final String	RECORD_EXTERNAL_SERVICE	= "recordExternalService";

	public static final String	LIST_SERVICE_FORMULAS	= "listServiceFormulas";
	public static final String	LIST_SERVICE_ELEMENTS	= "listServiceElements";
	public static final String	GET_SERVICE_BLACKLIST	= "getServiceBlacklist";

	public static final String	REGISTER_FORMULA		= "registerFormula";
	public static final String	DELETE_FORMULA			= "deleteFormula";
	public static final String	REGISTER_BLACKLIST		= "registerBlacklist";
	public static final String	DELETE_BLACKLIST		= "deleteBlacklist";
	public static final String	PRUNE_SERVICE			= "pruneService";
	public static final String	PRUNE_BY_METRIC			= "pruneByMetric";
	public static final String	ANALYZE_SERVICE			= "analyzeService";
	
	public static final String	GET_JAVASCRIPT			= "getJavascript";

	/**
	 * doGet and getTrackingI18n both load this bundle, so messages from either are localised the
	 * same way.
	 */
	private static final String	RESOURCE_BUNDLE_NAME	= "com.ibm.mashuphub.controller.nls.TrackingController";

	// Response output format
	private static final int	XML_OUTPUT				= 0;
	/**
	 * Selectors passed to writeErrorResponse. Any value other than JSON_OUTPUT falls through to
	 * the XML branch.
	 */
	private static final int	JSON_OUTPUT				= 1;

	// Content-Type
	private static final String	XML_CONTENT_TYPE		= "application/xml";
	private static final String	JSON_CONTENT_TYPE		= "application/json";

	/**
	 * Runs in this order: read request data, set no-cache headers, authenticate, check for a ban,
	 * then dispatch. Handler exceptions are turned into localised error responses here. A success
	 * body is written by the handler itself or by TrackingHelper.
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		RequestData rdata = new RequestData();
		rdata.init(request);
		if (isDebug)
		{
			log.debug("TrackingController Action: " + rdata.getAction());
		}
		// No caching
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		// The cache headers are set before any check, so login and ban error responses are not
		// cached either.
		response.setHeader("Cache-Control", "no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "no-cache");
		// Check authentication
		boolean isAuth = AuthHelper.authenticate(request, getAppServer());
		// The message bundle is built before the early exits, so login and ban errors are also in
		// the request's locale.
		Messages i18n = Messages.createMsg(RESOURCE_BUNDLE_NAME, rdata.getLocale());
		String action = rdata.getAction();
		if (!isAuth)
		{
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_LOGIN_REQUIRED, "E");
			String message = i18n.getDisplayableMsg(msgId);
			// The action-based overload picks the format. For example, an unauthenticated chart
			// request gets a JSON error, while an unauthenticated listServices request gets an XML
			// ErrorDocument.
			writeErrorResponse(response, ControllerMsgCodes.ERROR_LOGIN_REQUIRED, message, action);
			return;
		}
		// Reached only after authentication succeeds. UserManager.isBanned takes no arguments, so
		// it depends on user context held outside this method.
		if (UserManager.isBanned())
		{
			String msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_BANNED, "E");
			String message = i18n.getDisplayableMsg(msgId);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_BANNED, message, action);
			return;
		}
		boolean isAdmin = UserManager.isAdmin();
		// Read once per request and passed to every handler. Generate, chart and analytics forward
		// it to TrackingHelper.
		Map<String, String> trackingConfig = TrackingHelper.getAdminTrackingConfig();
		try
		{
			// The first matching name wins. Each handler writes its own response, so nothing more
			// is written after dispatch returns.
			if (PRUNE.equals(action))
				pruneAction(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (CHART.equals(action))
				chartAction(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (ANALYTICS.equals(action))
				analyticsAction(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (GENERATE.equals(action))
				generateAction(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (GENERATE_POLICY.equals(action))
				generatePolicyAction(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (LIST_SERVICES.equals(action))
				listServices(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (GET_DETAILS.equals(action))
				getDetails(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (REGISTER_EXTERNAL_SERVICE.equals(action))
				registerExternalService(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (EDIT_EXTERNAL_SERVICE.equals(action))
				editExternalService(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (DELETE_EXTERNAL_SERVICE.equals(action))
				deleteExternalService(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (RECORD_EXTERNAL_SERVICE.equals(action))
				recordExternalService(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (LIST_SERVICE_FORMULAS.equals(action))
				listServiceFormulas(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (LIST_SERVICE_ELEMENTS.equals(action))
				listServiceElements(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (GET_SERVICE_BLACKLIST.equals(action))
				getServiceBlacklist(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (REGISTER_FORMULA.equals(action))
				registerFormula(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (DELETE_FORMULA.equals(action))
				deleteFormula(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (REGISTER_BLACKLIST.equals(action))
				registerBlacklist(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (DELETE_BLACKLIST.equals(action))
				deleteBlacklist(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (ANALYZE_SERVICE.equals(action))
				analyzeService(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (PRUNE_SERVICE.equals(action))
				pruneService(response, request, rdata, i18n, trackingConfig, isAdmin);
			else if (PRUNE_BY_METRIC.equals(action))
				pruneByMetric(response, request, rdata, i18n, trackingConfig, isAdmin);
			else
			{
				// An unrecognised action name is passed into the message text. The reply is XML
				// unless the name is one of the JSON actions, which cannot happen on this path.
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_NO_API_AVAILABLE, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId, action);
				log.error(i18nMsg);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_NO_API_AVAILABLE, i18nMsg, action);
			}
		}
		catch (HubException e)
		{
			// A HubException with code 0 carries no specific error, so it is reported as the
			// generic tracking error and the exception message is left out.
			String i18nMsg = "";
			int code = e.getCode();
			if (code == 0)
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_UNKNOWN, "E");
				i18nMsg = i18n.getDisplayableMsg(messageId);
				log.error(i18nMsg + " Requested API: " + action, e);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_UNKNOWN, i18nMsg, action);
				return;
			}
			// If looking up or formatting the message for the exception's code throws, the code is
			// swapped for ERROR_TRACKING_UNKNOWN. The client then still gets a code and a message
			// that belong together.
			try
			{
				String messageId = getMessageId(code, "E");
				i18nMsg = i18n.getDisplayableMsg(messageId);
			}
			catch (Exception ex)
			{
				code = ControllerMsgCodes.ERROR_TRACKING_UNKNOWN;
				String messageId = getMessageId(code, "E");
				i18nMsg = i18n.getDisplayableMsg(messageId);
			}
			// Only the log gets the exception's own message. The client sees just the localised
			// text.
			log.error(i18nMsg + " Requested API: " + action + "\n" + e.getMessage(), e);
			writeErrorResponse(response, code, i18nMsg, action);
		}
		catch (Exception e)
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_UNKNOWN, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId);
			log.error(i18nMsg + " Requested API: " + action, e);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_UNKNOWN, i18nMsg, action);
		}
		finally
		{
			// Runs whether the handler returned, wrote an error, or threw. The login and ban exits
			// return before the try, so they do not reach this line.
			Database.closeConnection(); 
		}
	}

	/**
	 * Create tracking report feed given an object
	 * 
	 * @param response
	 * @param request
	 * @param rdata
	 * @param i18n
	 * @param trackingConfig
	 * @param isAdmin
	 * @throws ServletException
	 * @throws IOException
	 * @throws HubException
	 */
	private void generateAction(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		// Format defaults to "". Only exact "json" switches error replies to JSON; any other value
		// gets XML errors.
		String entryid = rdata.getEntryID();
		String format = rdata.getParameter("format", "");
		if (entryid == null || "".equals(entryid))
		{
			// Anything but an object's entryid is not acceptable
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
			// A missing id is shown as the literal text "null" in the message.
			String i18nMsg = i18n.getDisplayableMsg(messageId, (entryid == null) ? "null" : entryid);
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, "json".equals(format)
					? JSON_OUTPUT
					: XML_OUTPUT);
			return;
		}
		// The parse only checks the id and its value is thrown away. Ids such as "abc", or digits
		// too large for a long, are rejected here before any table lookup.
		try
		{
			// Verify number
			Long.parseLong(entryid);
		}
		catch (NumberFormatException e)
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
			log.error(i18nMsg, e);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, "json".equals(format)
					? JSON_OUTPUT
					: XML_OUTPUT);
			return;
		}
		// Verify that object exists
		Map<String, String> entry = new ObjectTable().getObjectById(entryid);
		if (entry == null)
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, i18nMsg, "json".equals(format)
					? JSON_OUTPUT
					: XML_OUTPUT);
			return;
		}
		// Check if tracking is enabled for the object
		if (isAdmin || hasAccess(response, request, entry, true))
		{
			// Admins always have access
			// Or user has access rights
		}
		else
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId);
			if (isDebug)
				log.debug(i18nMsg + " Target API: "
						+ "/tracking/" + GENERATE + "/entryid/" + entryid + "/"
						+ " by " + UserManager.getUserLogin());
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, i18nMsg, "json".equals(format)
					? JSON_OUTPUT
					: XML_OUTPUT);
			return;
		}
		// Authorized to access
		boolean atom = true;
		// Format is compared ignoring case here. "csv" sends a download named
		// feed_<entryid>_data.csv, "json" sends JSON, and anything else sends an Atom feed.
		if ("csv".equalsIgnoreCase(format))
		{
			response.setContentType("text/csv");
			response.setHeader("Content-Disposition", "attachment; filename=feed_" + entryid + "_data.csv");
			atom = false;
		}
		else if ("json".equalsIgnoreCase(format))
		{
			response.setContentType(JSON_CONTENT_TYPE);
			atom = false;
		}
		else
		{
			response.setContentType("application/atom+xml");
		}
		// Paging defaults: startIndex 1, and count 500 for Atom or 5000 for CSV and JSON.
		String startIndex = rdata.getParameter("startIndex", "1");
		String count = rdata.getParameter("count", atom
				? "500"
				: "5000");
		// Non-numeric values throw NumberFormatException, which doGet reports as an unknown
		// tracking error in XML, since generate is not a JSON action.
		int si = Integer.parseInt(startIndex);
		int c = Integer.parseInt(count);
		int li = atom
				? 500
				: 5000;
		// The cap depends on the output kind. count=600 is rejected for Atom (600 > 500) but
		// accepted for CSV. Zero or negative counts are not checked here.
		if (c > li)
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_TOO_MANY_ROWS_FOR_EXPORT, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId);
			if (isDebug)
				log.debug(i18nMsg + " Target API: "
						+ "/tracking/" + GENERATE + "/entryid/"
						+ entryid + "/" + " by " + UserManager.getUserLogin());
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_TOO_MANY_ROWS_FOR_EXPORT, i18nMsg, "json".equals(format)
					? JSON_OUTPUT
					: XML_OUTPUT);
			return;
		}
		// The content type is set above before any body is written, so the header takes effect
		// before the writer commits the response.
		response.getWriter().write(
				generateReportFeed(trackingConfig, entryid, rdata.getParameter("format", ""), si, c));
		response.getWriter().flush();
	}

	/**
	 * Checks the request the same way generateAction does, but every error is XML and there is no
	 * format or paging choice.
	 */
	private void generatePolicyAction(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		String entryid = rdata.getEntryID();
		if (entryid == null || "".equals(entryid))
		{
			// Anything but an object's entryid is not acceptable
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, (entryid == null) ? "null" : entryid);
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, XML_OUTPUT);
			return;
		}
		try
		{
			// Verify number
			Long.parseLong(entryid);
		}
		catch (NumberFormatException e)
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
			log.error(i18nMsg, e);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, XML_OUTPUT);
			return;
		}
		// Verify that object exists
		Map<String, String> entry = new ObjectTable().getObjectById(entryid);
		if (entry == null)
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, i18nMsg, XML_OUTPUT);
			return;
		}
		// Check if tracking is enabled for the object
		if (isAdmin || hasAccess(response, request, entry, true))
		{
			// Admins always have access
			// Or user has access rights
		}
		else
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId);
			if (isDebug)
				log.debug(i18nMsg + " Target API: "
						+ "/tracking/" + GENERATE_POLICY + "/entryid/" + entryid + "/"
						+ " by " + UserManager.getUserLogin());
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, i18nMsg, XML_OUTPUT);
			return;
		}
		// Authorized to access
		try
		{
			String atom = TrackingHelper.getPolicyFeed(entryid);
			// A null feed is reported as a generation failure for this entry id.
			if (atom == null)
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_FCM_GEN_FAIL, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
				log.error(i18nMsg);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_FCM_GEN_FAIL, i18nMsg, XML_OUTPUT);
			}
			else
			{
				response.setContentType(XML_CONTENT_TYPE);
				response.getWriter().write(atom);
				response.getWriter().flush();
			}
		}
		catch (HubException e)
		{
			String messageId = getMessageId(e.getCode(), "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
			log.error(i18nMsg);
			writeErrorResponse(response, e.getCode(), i18nMsg, XML_OUTPUT);
		}
	}

	/**
	 * Admin only. Every reply, success or failure, is a JSON result.
	 */
	private void pruneAction(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		if (isAdmin)
		{
			String from = rdata.getParameter("from");
			// A missing from value and one that fails validateDateString both get the same
			// bad-date error.
			if (from != null && TrackingHelper.validateDateString(from))
			{
				// prune reports success as a boolean. False becomes ERROR_TRACKING_PRUNE_FAILURE
				// and is not thrown.
				if (TrackingHelper.prune(from))
				{
					// The success body is a JSON result carrying TRACKING_SUCCESS and the
					// localised updated.admin.tracking.clear text.
					response.getWriter().write(
							HubHelper.createJSONResult(HubConstants.TRACKING_SUCCESS, i18n
									.getString("updated.admin.tracking.clear")));
					response.getWriter().flush();
					return;
				}
				else
				{
					String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PRUNE_FAILURE, "E");
					String i18nMsg = i18n.getDisplayableMsg(messageId);
					log.error(i18nMsg);
					writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PRUNE_FAILURE, i18nMsg, JSON_OUTPUT);
					return;
				}
			}
			else
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PRUNE_BAD_DATE, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId);
				log.error(i18nMsg);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PRUNE_BAD_DATE, i18nMsg,
						JSON_OUTPUT);
				return;
			}
		}
		else
		{
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId);
			if (isDebug)
				log.debug(i18nMsg + " Target API: " + "/tracking/" + PRUNE + "/"
						+ " by " + UserManager.getUserLogin());
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, i18nMsg, JSON_OUTPUT);
			return;
		}
	}

	/**
	 * Three cases. An admin with no entry id gets a system-wide export with a null object id. A
	 * non-admin with no id gets an invalid-id error. A request with an id is checked and exported
	 * for that object. The type parameter is passed through unchecked.
	 */
	private void chartAction(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		String entryid = rdata.getEntryID();
		String type = rdata.getParameter("type");
		if (isAdmin && (entryid == null || "".equals(entryid)))
		{
			// If the export fails after this, writeErrorResponse replaces this content type with
			// JSON, because no body has been written yet.
			response.setContentType("text");
			// System report
			String apires = TrackingHelper.export(trackingConfig, null, type);
			if (apires == null || "".equals(apires))
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_UNKNOWN_CHART_ERROR, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId);
				log.error(i18nMsg);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_UNKNOWN_CHART_ERROR, i18nMsg, JSON_OUTPUT);
				return;
			}
			// getBytes uses the platform default charset. bufferOutput closes the stream when it
			// writes more than 1024 bytes.
			bufferOutput(response.getOutputStream(), apires.getBytes());
		}
		else if (entryid == null || "".equals(entryid))
		{
			// Anything but an object's entryid is not acceptable
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, (entryid == null) ? "null" : entryid);
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, JSON_OUTPUT);
			return;
		}
		else
		{
			try
			{
				// Verify number
				Long.parseLong(entryid);
			}
			catch (NumberFormatException e)
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
				log.error(i18nMsg, e);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, JSON_OUTPUT);
				return;
			}
			// Verify that object exists
			Map<String, String> entry = new ObjectTable().getObjectById(entryid);
			if (entry == null)
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
				log.error(i18nMsg);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, i18nMsg, JSON_OUTPUT);
				return;
			}
			// Check if the user has access to the object
			if (isAdmin || hasAccess(response, request, entry, false))
			{
				// Admins always have access
				// Or user has access rights
			}
			else
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId);
				if (isDebug)
					log.debug(i18nMsg + " Target API: "
							+ "/tracking/" + CHART + "/entryid/" + entryid + "/"
							+ " by " + UserManager.getUserLogin());
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, i18nMsg, JSON_OUTPUT);
				return;
			}
			// Authorized to access
			response.setContentType("text");
			String apires = TrackingHelper.export(trackingConfig, entryid, type);
			if (apires == null || "".equals(apires))
			{
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_UNKNOWN_CHART_ERROR, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId);
				log.error(i18nMsg);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_UNKNOWN_CHART_ERROR, i18nMsg, JSON_OUTPUT);
				return;
			}
			bufferOutput(response.getOutputStream(), apires.getBytes());
		}
	}

	/**
	 * Decides with UserManager.isAdmin() instead of the isAdmin argument. An admin without an id
	 * takes the system-summary else branch. An admin with an id takes the per-object branch. A
	 * non-admin without an id gets the invalid-id error.
	 */
	private void analyticsAction(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		String entryid = rdata.getEntryID();
		if (!(entryid == null || "".equals(entryid)) || !UserManager.isAdmin())
		{
			// Entryid, user level request
			if (entryid == null || "".equals(entryid))
			{
				// Anything but an object's entryid is not acceptable
				String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
				String i18nMsg = i18n.getDisplayableMsg(messageId, (entryid == null) ? "null" : entryid);
				log.error(i18nMsg);
				writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, JSON_OUTPUT);
				return;
			}
			else
			{
				try
				{
					// Verify number
					Long.parseLong(entryid);
				}
				catch (NumberFormatException e)
				{
					String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, "E");
					String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
					log.error(i18nMsg, e);
					writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_INVALID_OBJECTID, i18nMsg, JSON_OUTPUT);
					return;
				}
				// Verify that object exists
				Map<String, String> entry = new ObjectTable().getObjectById(entryid);
				if (entry == null)
				{
					String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, "E");
					String i18nMsg = i18n.getDisplayableMsg(messageId, entryid);
					log.error(i18nMsg);
					writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_OBJECTID_NOT_FOUND, i18nMsg, JSON_OUTPUT);
					return;
				}
				// Check if the user has access to the object
				if (isAdmin || hasAccess(response, request, entry, false))
				{
					// Admins always have access
					// Or user has access rights
				}
				else
				{
					String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, "E");
					String i18nMsg = i18n.getDisplayableMsg(messageId);
					if (isDebug)
						log.debug(i18nMsg + " Target API: "
								+ "/tracking/" + ANALYTICS + "/entryid/" + entryid
								+ "/" + " by " + UserManager.getUserLogin());
					writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_NO_PERMISSION, i18nMsg, JSON_OUTPUT);
					return;
				}
				// Authorized to access
				JSONObject result = new JSONObject();
				result.put("code", HubConstants.JSON_CONTENT);
				JSONObject obj = new JSONObject();
				obj.put("title", entry.get("title"));
				obj.put("id", entry.get("objectid"));
				// isTrackedPerm is true when the stored flag is "1", and admins are always shown
				// true.
				obj.put("isTrackedPerm", "1".equals(entry.get("trackedpermission")));
				if (isAdmin)
					obj.put("isTrackedPerm", true);
				result.put("object", obj);
				// summaryData gets false plus the id for one object here, and true plus null for
				// the system summary below.
				result.put("trackingData", TrackingHelper.summaryData(trackingConfig, false, entryid));
				// The per-object result goes through Util.prefixJSON, while the system summary
				// below is written with a plain toString.
				response.getWriter().write(Util.prefixJSON(result));
				response.getWriter().flush();
			}
		}
		else
		{
			JSONObject result = new JSONObject();
			result.put("code", HubConstants.JSON_CONTENT);
			result.put("trackingData", TrackingHelper.summaryData(trackingConfig, true, null));
			// Tells the admin page whether the feed-control feature is on.
			result.put("isFCMEnabled", ConfigFileHelper.isFeedControlEnabled());
			response.getWriter().write(result.toString());
			response.getWriter().flush();
		}
	}

	/**
	 * Delegates directly; the format, start index and count reach TrackingHelper.getTrackedData
	 * unchanged.
	 */
	private String generateReportFeed(Map<String, String> trackinConfig, String objectid, String format,
			int startIndex, int count) throws HubException
	{
		return TrackingHelper.getTrackedData(trackinConfig, objectid, format, startIndex, count);
	}

	/**
	 * Check if the logged in user is creator or may edit the object, if has to be explicitly tracked and it's not then returns false
	 * 
	 * @param response
	 * @param request
	 * @param entry
	 *            entry corresponding to the object
	 * @param needsExplicitPerm
	 *            true if object has to be explicitly tracked (special permission to track activity of feed given)
	 * @return true/false
	 * @throws ServletException
	 * @throws IOException
	 */
	private boolean hasAccess(HttpServletResponse response, HttpServletRequest request, Map<String, String> entry,
			boolean needsExplicitPerm) throws ServletException, IOException
	{
		// The creator check runs first, then ACL edit rights. Explicit permission is checked only
		// after one of them passes. For example, an editor of an object whose trackedpermission is
		// "0" gets true for charts but false for generate.
		String user = UserManager.getUserLogin();
		if (entry.get("creatorid").equals(user)
				|| AclManager.getInstance().canUserEditObject(entry.get("objectid"), user))
		{
			if (needsExplicitPerm)
				return "1".equals(entry.get("trackedpermission"));
			else
				return true;
		}
		return false;
	}

	/**
	 * Sets the content type, writes the whole error body and flushes. It uses getWriter, so it
	 * must run before anything has been written through getOutputStream, as every caller ensures.
	 */
	private void writeErrorResponse(HttpServletResponse response, int code, String msg, int outputType)
			throws IOException
	{
		switch (outputType)
		{
			case JSON_OUTPUT:
				response.setContentType(JSON_CONTENT_TYPE);
				response.getWriter().write(HubHelper.createJSONResult(code, msg));
				break;
			case XML_OUTPUT:
			default:
				response.setContentType(XML_CONTENT_TYPE);
				response.getWriter().write(ErrorDocument.createErrorXML(code, msg));
				break;
		}
		response.getWriter().flush();
	}

	/**
	 * The service handlers use this overload, so their refusals are always XML.
	 */
	private void writeErrorResponse(HttpServletResponse response, int code, String msg) throws IOException
	{
		writeErrorResponse(response, code, msg, XML_OUTPUT);
	}

	/**
	 * Only analytics, chart and prune map to JSON. Every other action name, including null, maps
	 * to XML.
	 */
	private void writeErrorResponse(HttpServletResponse response, int code, String msg, String action)
			throws IOException
	{
		if (ANALYTICS.equals(action) || CHART.equals(action) || PRUNE.equals(action))
			writeErrorResponse(response, code, msg, JSON_OUTPUT);
		else
			writeErrorResponse(response, code, msg, XML_OUTPUT);
	}

	/**
	 * Writes the bytes in 1024-byte chunks. For 2500 bytes: write 0..1024, then 1024..2048; the
	 * loop stops because 3072 > 2500; the tail write sends the last 452 bytes from offset 2048.
	 * Arrays shorter than 1024 bytes are written in one call and return without the flush and
	 * close below.
	 */
	private void bufferOutput(OutputStream out, byte[] ba)
	{
		try
		{
			int len = ba.length;
			int buffer = 1024;
			if (buffer > len)
			{
				out.write(ba, 0, len);
				return;
			}
			int off = 0;
			do
			{
				out.write(ba, off, buffer);
				off += buffer;
			}
			while (off + buffer <= len);
			// For exactly 1024 bytes the loop writes one chunk and this branch writes the
			// remaining zero bytes.
			if (off + buffer > len)
			{
				out.write(ba, off, len - off);
			}
			out.flush();
			out.close();
		}
		catch (Exception e)
		{
			try
			{
				out.flush();
				out.close();
			}
			catch (Exception e2)
			{
			}
		}
	}

	/**
	 * Delegates to ControllerMsgCodes, where level "E" picks the error form of the code's id.
	 */
	private String getMessageId(int code, String level)
	{
		return ControllerMsgCodes.getMessageId(code, level);
	}

	/**
	 * POST and GET run the same way, with the same checks and dispatch.
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException,
			IOException
	{
		doGet(request, response);
	}

	private void pruneByMetric(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		// Lazy setup used by every service handler: if the user has no tracking config row,
		// registerUser creates one and the config is read again.
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// The "" default only feeds the internal-service check. TrackingHelper gets
		// getParameter("sid") without a default and may receive null.
		String sid = rdata.getParameter("sid", "");
		// Services that map to a positive object id cannot be changed through this action. The
		// refusal names the action and is sent as XML.
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, PRUNE_BY_METRIC);
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		TrackingHelper.pruneByMetric(response, request, userConfig, rdata.getParameter("sid"), rdata.getParameter("metric"), rdata.getParameter("is"), rdata.getParameter("value"));
	}

	private void pruneService(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			// The message here is filled with the PRUNE action name.
			String i18nMsg = i18n.getDisplayableMsg(messageId, PRUNE);
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		TrackingHelper.pruneService(response, request, userConfig, rdata.getParameter("sid"), rdata
				.getParameter("datefield"), rdata.getParameter("start"), rdata.getParameter("end"));
	}

	private void analyzeService(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// Cuts the leading "/analyzeService" from the path info, which is 14 + 1 = 15 characters.
		// For example, "/analyzeService/abc" becomes "/abc". A null or shorter path throws, and
		// doGet reports an unknown error.
		String requestPath = request.getPathInfo();
		requestPath = requestPath.substring((ANALYZE_SERVICE).length() + 1);
		// This action has no internal-service check.
		TrackingHelper.analyzeService(response, request, userConfig, requestPath);
	}

	private void deleteBlacklist(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			// Blacklist changes are refused for internal services, just like the other changes to
			// a service.
			String i18nMsg = i18n.getDisplayableMsg(messageId, "offering/deleteblacklist");
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		TrackingHelper.deleteBlacklist(response, request, userConfig, rdata.getParameter("sid"), rdata
				.getParameter("identifyingMetric"), rdata.getParameter("value"));
	}

	private void registerBlacklist(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, "offering/blacklist");
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		TrackingHelper.registerBlacklist(response, request, userConfig, rdata.getParameter("sid"), rdata
				.getParameter("identifyingMetric"), rdata.getParameter("value"));
	}

	private void deleteFormula(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// Formula deletion is refused for internal services. The formula id fid is passed through
		// unchecked.
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, "formula/delete");
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		TrackingHelper.deleteFormula(response, request, userConfig, rdata.getParameter("sid"), rdata
				.getParameter("fid"));
	}

	private void registerFormula(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, "formula/register");
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		// Only the service id is passed; the formula details are left for TrackingHelper to read
		// from the request.
		TrackingHelper.registerFormula(response, request, userConfig, rdata.getParameter("sid"));
	}

	private void getServiceBlacklist(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// Read-only actions like this one and the listing handlers below skip the internal-service
		// check.
		TrackingHelper.getServiceBlacklist(response, request, userConfig, rdata.getParameter("sid"));
	}

	private void listServiceElements(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// The element type parameter is passed through unchecked; a null value is passed on as
		// null.
		TrackingHelper.listServiceElements(response, request, userConfig, rdata.getParameter("sid"), rdata
				.getParameter("type"));
	}

	private void listServiceFormulas(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		TrackingHelper.listServiceFormulas(response, request, userConfig, rdata.getParameter("sid"));
	}

	private void getDetails(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		TrackingHelper.getDetails(response, request, userConfig, rdata.getParameter("sid"));
	}

	private void listServices(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// Lists the caller's services using only the user config.
		TrackingHelper.listServices(response, request, userConfig);
	}

	private void registerExternalService(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// Registration has no service id yet, so there is nothing to check against internal
		// services.
		TrackingHelper.registerExternalService(response, request, userConfig);
	}

	private void editExternalService(HttpServletResponse response, HttpServletRequest request, RequestData rdata,
			Messages i18n, Map<String, String> trackingConfig, boolean isAdmin) throws ServletException, IOException,
			HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, "offering/edit");
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		// Here the sid with its "" default is what TrackingHelper receives.
		TrackingHelper.editExternalService(response, request, userConfig, sid);
	}

	private void deleteExternalService(HttpServletResponse response, HttpServletRequest request,
			RequestData rdata, Messages i18n, Map<String, String> trackingConfig, boolean isAdmin)
			throws ServletException, IOException, HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, "offering/delete");
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		// Uses the same checked sid that was tested just above.
		TrackingHelper.deleteExternalService(response, request, userConfig, sid);
	}

	private void recordExternalService(HttpServletResponse response, HttpServletRequest request,
			RequestData rdata, Messages i18n, Map<String, String> trackingConfig, boolean isAdmin)
			throws ServletException, IOException, HubException
	{
		Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		if (userConfig == null)
		{
			// User table not initialized yet
			TrackingHelper.registerUser(rdata.getUsername());
			userConfig = new TrackingConfigTable().getConfigForUser(rdata.getUsername());
		}
		// Cuts the leading "/recordExternalService", which is 21 + 1 = 22 characters.
		// "/recordExternalService/x/y" becomes "/x/y". This runs before the internal check, so a
		// bad path throws even for internal services.
		String requestPath = request.getPathInfo();
		requestPath = requestPath.substring((RECORD_EXTERNAL_SERVICE).length() + 1);
		String sid = rdata.getParameter("sid", "");
		if (this.isInternalService(sid)) {
			String messageId = getMessageId(ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, "E");
			String i18nMsg = i18n.getDisplayableMsg(messageId, "record/log");
			log.error(i18nMsg);
			writeErrorResponse(response, ControllerMsgCodes.ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED, i18nMsg);
			return;
		}
		TrackingHelper.recordExternalService(response, request, userConfig, requestPath);
	}

	/**
	 * Returns true only when the service id maps to an object id that parses to an int above zero.
	 * For example "42" gives true, while "0", "-3", "abc" and null give false. Exceptions from the
	 * table lookup itself are outside the try and reach doGet.
	 */
	private boolean isInternalService(String sid) {
		String objectId = new TrackingExternalTable().getObjectIdByServiceId(sid);
		try {
			if ((objectId != null) && (Integer.parseInt(objectId) > 0)) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	
	/**
	 * Gives other classes the same tracking message bundle, localised from the RequestData's
	 * locale.
	 */
	public static Messages getTrackingI18n(RequestData rd)
	{
		return Messages.createMsg(RESOURCE_BUNDLE_NAME, rd.getLocale());
	}

}
