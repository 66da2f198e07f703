/*
 * Connects the hub to a tracking engine that it reaches through a static InternalControllerEngine.
 * Servlet handlers build REST-style paths that carry the vendor name and key from a tracking
 * config map. They pass the request through and copy the engine's headers, content type and body
 * into the servlet response. Objects are registered as tracked services on first use, events are
 * recorded with trackData, and statistics are read back mostly by matching code strings in XML or
 * parsing JSON. Object registrations and the admin config are cached in static fields shared by
 * all callers. The static initializer must run first, because it creates the engine and repairs
 * the tracking install; a daily timer later calls prune.
 */
package com.ibm.mashuphub.helper;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.controller.ControllerMsgCodes;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.model.table.TrackingExternalTable;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.data.Migration;
import com.ibm.mmms.framework.InternalControllerEngine;
import com.ibm.mmms.framework.models.objects.Request;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.managers.ThreadManager;
import com.ibm.mmms.models.exception.DatabaseException;
import com.ibm.mmms.models.objects.VendorObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.LongParamSQL;
import com.ibm.mmms.models.sql.Param;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.models.standard.Std_InstallImpl;
import com.ibm.mmms.utils.ThreadBlocker;
import com.ibm.websphere.cache.DistributedObjectCache;
import com.sonoa.management.PolicyStatistics;
import com.sonoa.management.Statistics;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class TrackingHelper {

	/**
	 * Values of the action field. The statistics queries in this class all add a
	 * where/action/is/generate filter, so they ask only for events recorded with GENERATE.
	 */
	public static final String CREATE = "create", UPDATE = "update", GENERATE = "generate", DELETE = "delete"; 

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	
	private static final Log log = LogFactory.getLog(TrackingHelper.class);
	/**
	 * Read once at class load, so changing the log level later does not turn the debug messages in
	 * this class on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Set only by the static initializer, and only when the application path is known. If it stays
	 * null, every method that invokes it throws NullPointerException, which most callers here
	 * catch and turn into an error body or a default value.
	 */
	private static InternalControllerEngine ICE;
	/**
	 * Maps an object id to its trackedexternal row, read for serviceid and pluginid. trackData,
	 * getHits and getAverageExecTime fill it lazily, and only deleteEntry removes an entry. The
	 * wrapper synchronizes each individual get, put and remove.
	 */
	private static Map<String, Map<String, String>> cachedObjectRegistrations = Collections.synchronizedMap(new HashMap<String, Map<String,String>>());
	/**
	 * Loaded lazily from TrackingConfigTable by isTrackingEnabled, getAdminTrackingConfig and
	 * setTrackingType. It stays null while the table yields null, so those methods query again on
	 * every call until a row is found. resetCachedTrackingConfig clears it to force a reload.
	 */
	private static Map<String, String> adminTrackingConfig = null;

	/**
	 * Type keys accepted by export. The aggregate keys query without a service id, and the others
	 * use the object's own service id.
	 */
	static final String HITS = "hits";
	static final String AGGREGATE_HITS = "aggregatehits";
	static final String UNIQUE_HITS = "uniquehits";
	static final String AGGREGATE_UNIQUE_HITS = "aggregateuniquehits";
	static final String UNIQUE_GROWTH = "uniquegrowth";
	static final String AGGREGATE_UNIQUE_GROWTH = "aggregateuniquegrowth";
	static final String OBJECT_DISTRIBUTION = "objectDistribution";

	/**
	 * 2,629,743,000 / 86,400,000 is about 30.44 days. export and summaryData subtract this from
	 * the current time to get their start bound.
	 */
	static final long MONTH_LENGTH = 2629743000l;
	/**
	 * 86,400,000 ms. summaryData subtracts one and two of these from now to get the calendar
	 * fields of yesterday and the day before.
	 */
	static final long DAY_LENGTH = 24l * 60l * 60l * 1000l;

	/**
	 * Key of the systemdata row that holds the auto-clear retention, in milliseconds, as a decimal
	 * string.
	 */
	private static final String SYSDATA_ID = "tracking_autoclear";
	/**
	 * Int arithmetic gives 86,400,000, well inside int range, and the result is widened to long.
	 * It is the auto-clear timer period.
	 */
	public static final long HOURS_24 = 1000 * 60 * 60 * 24;
	
	/**
	 * Passes the incoming request through to the vendor's service listing. A vendor name "my hub"
	 * with key K gives /vendor/listservices/name/my+hub/vpk/K. Any failure while passing through
	 * becomes a plain-text error body, not an exception.
	 */
	public static void listServices(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig) throws IOException {
		String url = prepareListServicesURL(userConfig);
		try {
			makePassthruRequest(response, request, url);
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Asks the engine to prune service sid by a metric condition. Only the vendor name is
	 * URL-encoded; sid, metric, is and value go into the path exactly as given.
	 */
	public static void pruneByMetric(HttpServletResponse response, HttpServletRequest request,
			Map<String, String> userConfig, String sid, String metric, String is, String value) throws IOException {
		
		StringBuffer url = new StringBuffer();
		// If the vendor name is missing, encode throws. The catch only logs, and the partial path
		// up to /name/ is still passed through. The other URL builders below behave the same way.
		try {
			url.append("/offering/prunebymetric/sid/");
			url.append(sid);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
			url.append("/metric/");
			url.append(metric);
			url.append("/is/");
			url.append(is);
			url.append("/value/");
			url.append(value);
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}
		
		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Prunes one service by a date range on datefield. The /end/ segment is added only when end is
	 * non-null, so with a null end the path gives only a start.
	 */
	public static void pruneService(HttpServletResponse response, HttpServletRequest request,
			Map<String, String> userConfig, String sid, String datefield, String start, String end) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/prune/sid/");
			url.append(sid);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
			url.append("/datefield/");
			url.append(datefield);
			url.append("/start/");
			url.append(start);
			if (end != null) {
				url.append("/end/");
				url.append(end);
			}
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Prefixes a caller-supplied analysis path with /analyze/, appends the vendor credentials,
	 * then passes the request through.
	 */
	public static void analyzeService(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String url) throws IOException {
		// Called outside the try, so an exception from prepareAnalyzeURL, such as the one for an
		// empty url, reaches the caller instead of producing the error body.
		url = prepareAnalyzeURL(userConfig, url);
		try {
			makePassthruRequest(response, request, url);
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Trims one leading and one trailing slash so the pieces join with single slashes.
	 * "/hits/sid/5/" becomes "hits/sid/5", then "/analyze/hits/sid/5/name/<vname>/vpk/<vpk>".
	 * urlEnd must be non-empty, since substring(0, 1) throws otherwise. A lone "/" is cut to "" by
	 * the first step and then throws at the second check.
	 */
	private static String prepareAnalyzeURL(Map<String, String> config, String urlEnd) {
		if ("/".equals(urlEnd.substring(0, 1))) {
			urlEnd = urlEnd.substring(1);
		}
		if ("/".equals(urlEnd.substring(urlEnd.length() - 1))) {
			urlEnd = urlEnd.substring(0, urlEnd.length() - 1);
		}
		StringBuffer url = new StringBuffer();
		try {
			url.append("/analyze/");
			url.append(urlEnd);
			url.append("/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating external tracking analyze url");
		}

		return url.toString();
	}

	/**
	 * Passes through a request for the blacklist of service sid, using the same credential
	 * segments as the other offering calls.
	 */
	public static void getServiceBlacklist(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/getblacklist/sid/");
			url.append(sid);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Lists the elements of service sid. The /type/ segment is appended only when type is
	 * non-null.
	 */
	public static void listServiceElements(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid, String type) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/listelements/sid/");
			url.append(sid);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
			if (type != null) {
				url.append("/type/");
				url.append(type);
			}
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Lists the formulas of service sid through the pass-through path.
	 */
	public static void listServiceFormulas(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/listformulas/sid/");
			url.append(sid);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * The formula registration path holds only the vendor name and key. Whatever defines the
	 * formula reaches the engine through the passed-through request parameters.
	 */
	public static void registerFormula(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/formula/register/");
			url.append("name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Deletes formula fid of service sid. sid and fid go into the path unencoded.
	 */
	public static void deleteFormula(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid, String fid) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/formula/delete/sid/");
			url.append(sid);
			url.append("/fid/");
			url.append(fid);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Removes the blacklist entry for value on identifyingMetric of service sid. identifyingMetric
	 * and value go into the path unencoded.
	 */
	public static void deleteBlacklist(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid, String identifyingMetric, String value) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/deleteblacklist/sid/");
			url.append(sid);
			url.append("/identifyingMetric/");
			url.append(identifyingMetric);
			url.append("/value/");
			url.append(value);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Adds a blacklist entry. It uses the same segments as deleteBlacklist, under
	 * /offering/blacklist/.
	 */
	public static void registerBlacklist(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid, String identifyingMetric, String value) throws IOException {

		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/blacklist/sid/");
			url.append(sid);
			url.append("/identifyingMetric/");
			url.append(identifyingMetric);
			url.append("/value/");
			url.append(value);
			url.append("/name/");
			url.append(URLEncoder.encode(userConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(userConfig.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		try {
			makePassthruRequest(response, request, url.toString());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Returns only the fixed prefix plus whatever was appended before a failure, so the caller
	 * still sends a request.
	 */
	private static String prepareListServicesURL(Map<String, String> config) {
		StringBuffer url = new StringBuffer();
		try {
			url.append("/vendor/listservices/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		return url.toString();
	}

	/**
	 * Appends /sid/<sid> after the credentials, giving for example
	 * /offering/getdetails/name/N/vpk/K/sid/7.
	 */
	public static void getDetails(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid) throws IOException {
		String url = prepareGetDetailsURL(userConfig);
		url += "/sid/" + sid;
		try {
			makePassthruRequest(response, request, url);
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	private static String prepareGetDetailsURL(Map<String, String> config) {
		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/getdetails/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating MMMS list services url");
		}

		return url.toString();
	}

	/**
	 * Registers a service whose definition comes from the passed-through request parameters.
	 * register, in contrast, builds its own offering XML.
	 */
	public static void registerExternalService(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig) throws IOException {
		String url = prepareRegistrationURL(userConfig);
		try {
			makePassthruRequest(response, request, url);
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Edits service sid through the same pass-through path. The new definition is taken from the
	 * request parameters.
	 */
	public static void editExternalService(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid) throws IOException {
		String url = prepareEditURL(userConfig, sid);
		try {
			makePassthruRequest(response, request, url);
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	private static String prepareEditURL(Map<String, String> config, String sid) {
		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/edit/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
			url.append("/sid/");
			url.append(sid);
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating external tracking edit url");
		}
		return url.toString();
	}

	/**
	 * Deletes service sid on the engine only. Unlike deleteEntry, it leaves the trackedexternal
	 * row and the registration cache untouched.
	 */
	public static void deleteExternalService(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String sid) throws IOException {
		String url = prepareDeleteURL(userConfig, sid);
		try {
			makePassthruRequest(response, request, url);
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	private static String prepareDeleteURL(Map<String, String> config, String sid) {
		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/delete/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
			url.append("/sid/");
			url.append(sid);
		} catch (Exception e) {
			if (isDebug) log.debug("Error creating external tracking deletion url");
		}
		return url.toString();
	}

	/**
	 * metrics is appended directly after /record/log, so it must start with a slash and carry its
	 * own segments, such as "/sid/5/ip/...".
	 */
	public static void recordExternalService(HttpServletResponse response, HttpServletRequest request, Map<String, String> userConfig, String metrics) throws IOException {
		String url = "/record/log" + metrics;
		try {
			makePassthruRequest(response, request, url);
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
		}
	}

	/**
	 * Registers objectid as a new tracked service under the object creator's vendor account. It
	 * stores the returned service key and record endpoint in trackedexternal. Any failure,
	 * including a reply without a service element, is logged with the URL and offering XML and
	 * rethrown as HubException.
	 */
	private static void register(String objectid) throws HubException {
		// We need admin config tracking info
		Map<String, String> config = TrackingHelper.getAdminTrackingConfig();
		if (isDebug) log.debug("Register the "+objectid+" object; config - "+config.toString());

		Document doc = null;
		StringBuffer content = new StringBuffer();
		String url = "";
		try {
			Map<String, String> entry = new ObjectTable().getObjectById(objectid);
			// The creator's own vendor config supplies the registration URL. When none exists, the
			// creator is registered first and the config is re-read. If registerUser failed
			// silently, the config is still null and prepareRegistrationURL returns only its fixed
			// prefix.
			Map<String, String> userConfig = new TrackingConfigTable().getConfigForUser(entry.get("creatorid"));
			if (userConfig == null) {
				TrackingHelper.registerUser(entry.get("creatorid"));
				userConfig = new TrackingConfigTable().getConfigForUser(entry.get("creatorid"));
			}

			content.append("<ServiceRegistration><service><ServiceName>");
			// The millisecond prefix gives each registration of the same object a different
			// service name, such as <millis>_ObjectId_42.
			String title = System.currentTimeMillis() + "_ObjectId_" + objectid;
			content.append(title);
			content.append("</ServiceName><Description>");
			String desc = "Mashup Hub Object";
			content.append(desc);
			// These are the fields a recorded event may carry. acl is the only element marked
			// Required false. ip and timestamp are not declared here; updateTo20 adds them as cdr
			// rows for existing services.
			content.append("</Description><CDR>");
			content.append("<CDRElement><Name>objectid</Name><Type>int</Type></CDRElement>");
			content.append("<CDRElement><Name>pluginid</Name><Type>int</Type></CDRElement>");
			content.append("<CDRElement><Name>username</Name><Type>string</Type></CDRElement>");
			content.append("<CDRElement><Name>executiontime</Name><Type>int</Type></CDRElement>");
			content.append("<CDRElement><Name>datetime</Name><Type>string</Type></CDRElement>");
			content.append("<CDRElement><Name>acl</Name><Type>string</Type><Required>false</Required></CDRElement>");
			content.append("<CDRElement><Name>action</Name><Type>string</Type><Enumeration>create,update,generate,delete</Enumeration></CDRElement>");
			content.append("</CDR></service></ServiceRegistration>");

			url = prepareRegistrationURL(userConfig);
			Hashtable<String, String> postParams = new Hashtable<String, String>();
			if (isDebug) log.debug("URL to submit registration data "+url);
			// Sent as the offeringxml form parameter of the registration call.
			postParams.put("offeringxml", new String(content.toString().getBytes("UTF-8")));
			Response res = ICE.invoke(url, postParams);

			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// With DOCTYPE declarations disallowed, parsing throws on any reply that contains one,
			// so no external entities are loaded.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			doc = builder.parse(new InputSource(new ByteArrayInputStream(res.getBody().getBytes("UTF-8"))));

			NodeList nl = doc.getElementsByTagName("service");
			if (isDebug) log.debug("Number of the service elements "+nl.getLength());
			// This HubException is caught by the catch below and wrapped again with the object id.
			if (nl.getLength() < 1) throw new HubException("No Services Found in MsRita response. Used url: "+url+" Got response: "+res.getBody());

			// Only the first service element is read. A missing VendorServicePublicKey or
			// RecordAPIEndpoint makes item(0) null, getTextContent then throws, and that also ends
			// in HubException.
			Element service = (Element) nl.item(0);
			Element id = (Element) service.getElementsByTagName("VendorServicePublicKey").item(0);
			Element end = (Element) service.getElementsByTagName("RecordAPIEndpoint").item(0);
			String serviceid = id.getTextContent();
			String endpoint = end.getTextContent();

			// The arguments are the object id, the plugin id from PluginHelper, the service key,
			// an empty string, the endpoint and HubAdmin. A false return aborts with HubException.
			if (!new TrackingExternalTable().addRegistration(objectid, PluginHelper.getPluginIdByObjectId(objectid), serviceid, "", endpoint, "HubAdmin"))
				throw new HubException("The corresponding record wasn't insert into the trackedexternal table.");
		} catch (Exception e) {
			log.error("Failed to register the "+objectid+" entry for tracking. \n URL: "+url+" \n Offeringxml: "+content.toString(), e);
			throw new HubException("Failed to register the "+objectid+" entry for tracking. " + e.getMessage(), e);
		} finally {
			doc = null;
		}
	}

	/**
	 * Register a new vendor with the tracking system
	 * 
	 * @param username
	 */
	public static void registerUser(String username) {
		// Failures of any kind are only logged at debug level, and the method returns normally.
		// Callers learn of a failure only by re-reading TrackingConfigTable, as register does.
		try {
			StringBuffer url = new StringBuffer();
			url.append("/vendor/register/name/");
			url.append(URLEncoder.encode(username, "UTF-8"));
			url.append("/password/");
			String randompw = "";
			// The password is 32 SecureRandom ints written in decimal back to back. It can contain
			// minus signs and runs to a few hundred characters.
			Random rng = new SecureRandom();
			for (int i = 0; i < 32; i++) {
				randompw += "" + rng.nextInt();
			}
			url.append(randompw);
			url.append("/email/");
			url.append("user@tracking.example");

			Document response = makeRequest(url.toString());
			Element value = (Element) response.getElementsByTagName("value").item(0);
			if (value == null) {
				if (isDebug) log.debug("Error registering "+username+" to the tracking system. No value element.");
				return;
			}
			String val = value.getTextContent();
			Element vpke = null;
			// Code 100 means the vendorKey is read from this reply. Code 102 leads to a second
			// call to /vendor/auth, whose reply must carry code 110 for the key to be read from
			// it. Any other code ends the method without storing anything.
			if ("100".equals(val)) {
				vpke = (Element) response.getElementsByTagName("vendorKey").item(0);
			} else if ("102".equals(val)) {
				StringBuffer url2 = new StringBuffer();
				url2.append("/vendor/auth/name/");
				url2.append(URLEncoder.encode(username, "UTF-8"));
				url2.append("/password/");
				url2.append("AUTH_PASSWORD_PLACEHOLDER");

				Document authres = makeRequest(url2.toString());
				Element value2 = (Element) authres.getElementsByTagName("value").item(0);
				// value2 is used without a null check. A reply without a value element throws here
				// and lands in the outer catch.
				String val2 = value2.getTextContent();
				if ("110".equals(val2)) {
					vpke = (Element) authres.getElementsByTagName("vendorKey").item(0);
				} else {
					if (isDebug) log.debug("Error registering "+username+" to the tracking system. Expected 510 return value, got "+val);
					return;
				}
			} else {
				if (isDebug) log.debug("Error registering "+username+" to the tracking system. Expected 510 return value, got "+val);
				return;
			}

			// vpke is null when a reply has the expected code but no vendorKey. getTextContent
			// then throws, and the outer catch returns.
			String vpk = vpke.getTextContent();

			Map<String, String> map = new HashMap<String, String>();
			map.put("vname", username);
			map.put("vpk", vpk);
			// Stores the vendor name and key locally; register reads them back with
			// getConfigForUser.
			new TrackingConfigTable().registerUser(map);
		} catch (Exception e) {
			if (isDebug) log.debug("Error registering "+username+" to the tracking system.  Exception.");
			return;
		}
	}

	/**
	 * Deletes the engine service for object id. Only when the engine answers with code 510 does it
	 * also remove the local trackedexternal row and the cached registration. Any other outcome
	 * returns quietly and leaves both in place, so the object still maps to its old service id.
	 */
	public static void deleteEntry(String id) throws HubException {
		if (isDebug) log.debug("Deleting tracked data for "+id);
		String sid = new TrackingExternalTable().getServiceIdByObjectId(id);
		if (sid == null || "".equals(sid)) {
			if (isDebug) log.debug("Error deleting "+id+", no service id found.");
			return;
		}

		// When ThreadManager reports running threads, block() is called on a new ThreadBlocker
		// before the engine is contacted.
		if (ThreadManager.getInstance().isThreadsRunning()) {
			ThreadBlocker wait = new ThreadBlocker();
			wait.block();
		}
		
		try {
			// We need admin config tracking info
			Map<String, String> config = TrackingHelper.getAdminTrackingConfig();
			StringBuffer url = new StringBuffer();
			url.append("/offering/delete/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
			url.append("/sid/");
			url.append(sid);

			if (isDebug) log.debug("Delete the "+id+" object; url "+url.toString());
			Document response = makeRequest(url.toString());
			Element value = (Element) response.getElementsByTagName("value").item(0);
			if (value == null) {
				if (isDebug) log.debug("Error deleting "+id+" from the tracking system. No value element.");
				return;
			}

			String val = value.getTextContent();
			if (!"510".equals(val)) {
				if (isDebug) log.debug("Error deleting "+id+" from the tracking system. Expected 510 return value, got "+val);
				return;
			}
		} catch (Exception e) {
			if (isDebug) log.debug("Error deleting "+id+" from the tracking system.  Exception.");
			return;
		}

		// Reached only after a 510 reply, so a failed engine delete never drops the local mapping.
		new TrackingExternalTable().deleteObject(id);
		cachedObjectRegistrations.remove(id);
	}

	/**
	 * Used by register and registerExternalService. On failure it returns the prefix, like the
	 * other URL builders.
	 */
	private static String prepareRegistrationURL(Map<String, String> config) {
		StringBuffer url = new StringBuffer();
		try {
			url.append("/offering/register/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
		} catch (Exception e) {
			if (isDebug) log.debug("Error created tracking registration url");
		}
		return url.toString();
	}

	/**
	 * Exports the recorded events of objectid as the engine's raw body, selected by record id. The
	 * end index is inclusive: startIndex 1 with count 50 asks for /start/1/end/50, and startIndex
	 * 0 with count 10 asks for /start/0/end/9. A format other than csv or json adds no /format/
	 * segment.
	 */
	public static String getTrackedData(Map<String, String> config, String objectid, String format, int startIndex, int count) throws HubException {
		if (isDebug) log.debug("Get data for the "+objectid+" object; format - "+format+"; config - "+config.toString());
		try {
			// Read from the table on each call, bypassing cachedObjectRegistrations. An
			// unregistered object is registered first.
			Map<String, String> objectRegistrion = new TrackingExternalTable().getRecordByObjectId(objectid);
			if (objectRegistrion == null || objectRegistrion.isEmpty()) {
				register(objectid);
				objectRegistrion = new TrackingExternalTable().getRecordByObjectId(objectid);
			}

			StringBuffer toURL = new StringBuffer();
			toURL.append("/analyze/export/sid/");
			toURL.append(objectRegistrion.get("serviceid"));
			toURL.append("/name/");
			toURL.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			toURL.append("/vpk/");
			toURL.append(config.get(TrackingConfigTable.VPK));
			if ("csv".equalsIgnoreCase(format)) {
				toURL.append("/format/csv");
			} else if ("json".equalsIgnoreCase(format)) {
				toURL.append("/format/json");
			}
			toURL.append("/limitBy/recordId");
			toURL.append("/start/" + startIndex);
			toURL.append("/end/" + (count + startIndex - 1));

			if (isDebug) log.debug("URL = "+toURL.toString());

			Response res = ICE.invoke(toURL.toString(), null);
			return res.getBody();
		} catch (Exception e) {
			log.error("Failed to track data for the "+objectid+" entry.", e);
			throw new HubException("Failed to track data for the "+objectid+" entry.", e);
		}
	}

	/**
	 * Records one event for objectid. It returns silently when the admin config is not of the
	 * external type. Every path value is URL-encoded, so a null ip, timestamp, executiontime or
	 * action makes encode throw and ends in HubException. A null username becomes "anonymous", and
	 * a null acl omits the acl segment.
	 */
	public static void trackData(String objectid, String ip, String username, String timestamp, String executiontime, long unixtimestamp, String acl, String action) throws HubException {
		if (username == null) username = "anonymous";
		if (isDebug) log.debug("Register the "+objectid+" object; user - "+username+" ; time - "+timestamp+" ; ip - "+ip);

		// Checked after the username default but before any lookup, so a disabled tracker never
		// registers objects.
		if (!isTrackingEnabled()) return;
		try {
			Map<String, String> objectRegistrion = cachedObjectRegistrations.get(objectid);
			if (objectRegistrion == null) {
				objectRegistrion = new TrackingExternalTable().getRecordByObjectId(objectid);
				if (objectRegistrion == null || objectRegistrion.isEmpty()) {
					register(objectid);
					objectRegistrion = new TrackingExternalTable().getRecordByObjectId(objectid);
				}
				// Once cached, later events for the object skip both table reads until deleteEntry
				// removes the entry.
				cachedObjectRegistrations.put(objectid, objectRegistrion);
			}

			StringBuffer toURL = new StringBuffer();
			toURL.append("/record/log/sid/");
			toURL.append(objectRegistrion.get("serviceid"));
			toURL.append("/ip/");
			toURL.append(URLEncoder.encode(ip, "UTF-8"));
			toURL.append("/username/");
			toURL.append(URLEncoder.encode(username, "UTF-8"));
			toURL.append("/datetime/");
			toURL.append(URLEncoder.encode(timestamp, "UTF-8"));
			toURL.append("/executiontime/");
			toURL.append(URLEncoder.encode(executiontime, "UTF-8"));
			toURL.append("/objectid/");
			toURL.append(URLEncoder.encode(objectid, "UTF-8"));
			toURL.append("/pluginid/");
			toURL.append(URLEncoder.encode(objectRegistrion.get("pluginid"), "UTF-8"));
			toURL.append("/timestamp/");
			toURL.append(URLEncoder.encode(""+unixtimestamp, "UTF-8"));
			toURL.append("/action/");
			toURL.append(URLEncoder.encode(action, "UTF-8"));
			if (acl != null) {
				toURL.append("/acl/");
				toURL.append(URLEncoder.encode(acl, "UTF-8"));
			}

			Response res = ICE.invoke(toURL.toString(), null);
			// The body must contain the substring 400 anywhere. The HubException thrown here is
			// caught just below and wrapped again, so callers see the outer message with this one
			// appended.
			if (!res.getBody().contains("400")) {
				throw new HubException("Failed to track data.  URL was: " + toURL.toString());
			}
		} catch (Exception e) {
			log.error("Failed to track data for the "+objectid+" entry.", e);
			throw new HubException("Failed to track data for the "+objectid+" entry. " + e.getMessage(), e);
		}
	}

	/**
	 * Registers every object that has no tracking service yet. The LEFT JOIN yields a null
	 * serviceid for objects without a trackedexternal row. Each failed registration is logged, and
	 * the loop moves on to the next object.
	 */
	public static void registerAllObjects() {
		List<Map<String, String>> rs = DBHelper.executeQuery(new PlainSQL("SELECT objects.objectid, trackedexternal.serviceid FROM "+new ObjectTable().getFullTableName()+" LEFT JOIN " + new TrackingExternalTable().getFullTableName() + " ON objects.objectid=trackedexternal.objectid"));
		for (int i = 0; i < rs.size(); i++) {
			Map<String, String> r = rs.get(i);
			if (r.get("serviceid") == null || "".equals(r.get("serviceid"))) {
				String oid = r.get("objectid");
				try {
					register(oid);
				} catch (HubException e) {
					log.error("Failed to register the "+oid+" entry for tracking. ", e);
				}
			}
		}
	}

	/**
	 * Counts the generate events of objectid. It returns 0 when the object has no service id, when
	 * the engine's reply lacks code 520 or a hits element, or when anything in the request fails.
	 * Registration failures are not caught here and reach the caller as HubException.
	 */
	public static int getHits(String objectid) throws HubException {
		Map<String, String> objectRegistration = cachedObjectRegistrations.get(objectid);
		if (objectRegistration == null) {
			objectRegistration = new TrackingExternalTable().getRecordByObjectId(objectid);
			if (objectRegistration == null) {
				register(objectid);
				objectRegistration = new TrackingExternalTable().getRecordByObjectId(objectid);
			}
			// The row found or created is cached, so later calls for the object skip the table.
			cachedObjectRegistrations.put(objectid, objectRegistration);
		}

		String sid = objectRegistration.get("serviceid");
		// An empty or missing service id returns 0 without contacting the engine.
		if (sid == null || "".equals(sid)) return 0;

		try {
			// We need admin config tracking info
			Map<String, String> config = TrackingHelper.getAdminTrackingConfig();
			StringBuffer url = new StringBuffer();
			url.append("/analyze/counthits/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
			url.append("/sid/");
			url.append(sid);
			url.append("/where/action/is/"+GENERATE);

			Document response = makeRequest(url.toString());
			Element value = (Element) response.getElementsByTagName("value").item(0);
			if (value == null) {
				if (isDebug) log.debug("Error getting hits for "+objectid+" from the tracking system. No value element.");
				return 0;
			}

			String val = value.getTextContent();
			if (!"520".equals(val)) {
				if (isDebug) log.debug("Error getting hits for "+objectid+" from the tracking system. Expected 510 return value, got "+val);
				return 0;
			}

			Element hits = (Element) response.getElementsByTagName("hits").item(0);
			if (hits == null) {
				if (isDebug) log.debug("Error getting hits for "+objectid+" from the tracking system. No hits element.");
				return 0;
			}

			String hit = hits.getTextContent();
			if (hit == null || "".equals(val)) {
				if (isDebug) log.debug("Error getting hits for "+objectid+" from the tracking system. Hits element empty.");
				return 0;
			}
			// Non-numeric hits text throws NumberFormatException, which the catch below turns into
			// 0.
			return Integer.parseInt(hit);
		} catch (Exception e) {
			if (isDebug) log.debug("Error getting hits "+objectid+" from the tracking system.  Exception.");
			return 0;
		}
	}

	/**
	 * Uses the same lookup, caching and fallback rules as getHits. It asks /analyze/ane for the
	 * average of the executiontime element over generate events and expects code 570 with an
	 * average element. Every failure inside the request yields 0.0.
	 */
	public static double getAverageExecTime(String objectid) throws HubException {
		Map<String, String> objectRegistration = cachedObjectRegistrations.get(objectid);
		if (objectRegistration == null) {
			objectRegistration = new TrackingExternalTable().getRecordByObjectId(objectid);
			if (objectRegistration == null) {
				register(objectid);
				objectRegistration = new TrackingExternalTable().getRecordByObjectId(objectid);
			}
			cachedObjectRegistrations.put(objectid, objectRegistration);
		}

		String sid = objectRegistration.get("serviceid");
		if (sid == null || "".equals(sid)) return 0.0;

		try {
			// We need admin config tracking info
			Map<String, String> config = TrackingHelper.getAdminTrackingConfig();
			StringBuffer url = new StringBuffer();
			url.append("/analyze/ane/name/");
			url.append(URLEncoder.encode(config.get(TrackingConfigTable.VNAME), "UTF-8"));
			url.append("/vpk/");
			url.append(config.get(TrackingConfigTable.VPK));
			url.append("/sid/");
			url.append(sid);
			url.append("/element/executiontime");
			url.append("/where/action/is/"+GENERATE);

			Document response = makeRequest(url.toString());
			Element value = (Element) response.getElementsByTagName("value").item(0);
			if (value == null) {
				if (isDebug) log.debug("Error getting average for "+objectid+" from the tracking system. No value element.");
				return 0.0;
			}

			String val = value.getTextContent();
			if (!"570".equals(val)) {
				if (isDebug) log.debug("Error getting average for "+objectid+" from the tracking system. Expected 570 return value, got "+val);
				return 0.0;
			}

			Element hits = (Element) response.getElementsByTagName("average").item(0);
			if (hits == null) {
				if (isDebug) log.debug("Error getting average for "+objectid+" from the tracking system. No hits element.");
				return 0.0;
			}

			String hit = hits.getTextContent();
			if (hit == null || "".equals(val)) {
				if (isDebug) log.debug("Error getting average for "+objectid+" from the tracking system. Hits element empty.");
				return 0.0;
			}
			return Double.parseDouble(hit);
		} catch (Exception e) {
			if (isDebug) log.debug("Error getting average "+objectid+" from the tracking system.  Exception.");
			return 0.0;
		}
	}

	/**
	 * Expects MM-dd-yyyy: parts[0] is the month, made zero-based by the -1, parts[1] is the day
	 * and parts[2] is the year. Only the date fields are set, so the start keeps the current hour,
	 * minute, second and millisecond. Too few parts or non-numbers return false.
	 */
	public static boolean prune(String date) throws HubException {
		Calendar cal = Calendar.getInstance();
		String[] parts = date.split("-");
		try {
		// Calendar is lenient by default, so out-of-range parts roll over instead of failing.
		// validateDateString is the strict check.
		cal.set(Integer.parseInt(parts[2]), Integer.parseInt(parts[0])-1, Integer.parseInt(parts[1]));
		} catch (Exception e) {
			e.printStackTrace();
			log.error("Attempted to clear data with malformed date");
			return false;
		}
		long pruneFrom = cal.getTimeInMillis();
		return prune(pruneFrom);
	}

	/**
	 * Prunes every tracked service from pruneFrom onward, using the admin vendor credentials. It
	 * stops with false at the first reply that lacks the substring 570, leaving earlier services
	 * already pruned and later ones untouched. With no tracked services it returns true without
	 * calling the engine.
	 */
	private static boolean prune(long pruneFrom) {
		// We need admin config tracking info
		Map<String, String> config = TrackingHelper.getAdminTrackingConfig();
		if (config == null) return false;

		List<Map<String, String>> rs = new TrackingExternalTable().getAll();
		Response res = null;
		String url = "/offering/prune/name/"+config.get(TrackingConfigTable.VNAME)+"/vpk/"+config.get(TrackingConfigTable.VPK)+"/datefield/timestamp/start/"+pruneFrom;
		for (int i = 0; i < rs.size(); i++) {
			Map<String, String> obj = rs.get(i);
			String sid = obj.get("serviceid");
			if (isDebug) log.debug("Prune url: "+url+"/sid/"+sid);
			res = ICE.invoke(url+"/sid/"+sid, null);
			if (!res.getBody().contains("570")) return false;
		}

		return true;
	}

	/**
	 * Strict MM-dd-yyyy check. It needs exactly three dash-separated parts of 2, 2 and 4
	 * characters, all numeric, a month from 1 to 12 and a day within that month's real length.
	 */
	public static boolean validateDateString(String str) {
		String[] dateParts = str.split("-");
		if (dateParts.length != 3) return false;

		String day = dateParts[1];
		String month = dateParts[0];
		String year = dateParts[2];

		if (day.length() != 2) return false;
		if (month.length() != 2) return false;
		if (year.length() != 4) return false;

		int iYear = 0;
		int iMonth = 0;
		int iDay = 0;

		try {
			iYear = Integer.parseInt(year);
			iMonth = Integer.parseInt(month);
			iDay = Integer.parseInt(day);
		} catch (Exception e) { return false; }

		if (iMonth < 1 || iMonth > 12) return false;
		if (iDay < 1 || iDay > 31) return false;

		iMonth--; // Month is 0-based, year/day is 1-based
		Calendar cal = new GregorianCalendar(iYear, iMonth, 1);
		// getActualMaximum gives the month's length in that year, for example 28 for month 02 of a
		// non-leap year. Day 29 is refused in that year but accepted in a leap year.
		int days = cal.getActualMaximum(Calendar.DATE); //Number of day in the given year and month

		if (iDay > days) return false;

		return true;
	}

	/**
	 * Returns null when feed control is disabled. Otherwise it returns the base URL plus
	 * /tracking/generatePolicyFeed/entryid/<id>.
	 */
	public static String getPolicyFeedUrl(String id) {
		return ConfigFileHelper.isFeedControlEnabled() ? ConfigFileHelper.getBaseURL() + "/tracking/generatePolicyFeed/entryid/" + id : null;
	}

	/**
	 * Builds an Atom feed with one entry holding the feed-control statistics of object id: total
	 * requests, rate-limit errors and fault percentage. Disabled feed control and statistics
	 * failures are reported as HubException carrying a message code.
	 */
	public static String getPolicyFeed(String id) throws HubException {
		//If feed control is not enabled, we should throw an exception
		if (!ConfigFileHelper.isFeedControlEnabled()) {
			log.error("FCM not enabled on the server");
			throw new HubException(ControllerMsgCodes.ERROR_TRACKING_FCM_NOT_ENABLED);
		}

		Statistics statistics = null;
		try {
			statistics = FeedControlImpl.getInstance().getPolicyStatisticsForFeed(id);
		} catch (Exception e) {
			log.error("Error getting policy statistics", e);
			throw new HubException(ControllerMsgCodes.ERROR_TRACKING_FCM_POLICY_STATS);
		}
		
		float faultPercentage = statistics.getFaultPercentage();

		long totalErrors = statistics.getTotalNoOfErrors();
		long totalRequests = statistics.getTotalNoOfRequests();
		
		// Now we can make the xml feed for this object

		Map<String, String> entry = new ObjectTable().getObjectById(id);

		// The title, description, self link and id pass through escapeXml, so characters such as &
		// or < cannot break the markup. A null title or description becomes the text null through
		// string concatenation.
		String xml = "";

		xml =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
			"<feed xmlns=\"http://www.w3.org/2005/Atom\">\n" +
			"  <id>1</id>\n" +
			"  <title type=\"text\">" + escapeXml(entry.get("title")) + "</title>\n" +
			"  <link href=\"" + escapeXml(TrackingHelper.getPolicyFeedUrl(id)) + "\" rel=\"self\" type=\"application/atom+xml\"></link>\n" +
			"  <updated>" + new Date() + "</updated>\n" +
			"  <subtitle type=\"text\">" + escapeXml(entry.get("description")) + "</subtitle>\n" +
			"  <generator>InfoSphere MashupHub</generator>\n" +

			"<entry xmlns=\"http://www.w3.org/2005/Atom\">\n" +
			"  <title type=\"text\">ACL Policy Statistics</title>\n" +
			"  <id>urn:uuid:1</id>\n" +
			"  <updated>" + new Date() + "</updated>\n" +
			"  <author>\n" +
			"    <name>HubAdmin</name>\n" +
			"  </author>\n" +
			"  <summary type=\"text\">Object " + escapeXml(id) + "</summary>\n" +
			"  <content type=\"application/xml\">\n" +
			"    <row xmlns=\"http://www.ibm.com/xmlns/atom/content/datarow/1.0\">\n" +
			"      <TotalRequests>" + totalRequests + "</TotalRequests>\n" +
			"      <RateLimitErrors>" + totalErrors + "</RateLimitErrors>\n" +
			"      <FaultPercentage>" + faultPercentage + "</FaultPercentage>\n" +
			"    </row>\n" +
			"  </content>\n" +
			"</entry>\n" +

			"</feed>";

		return xml;
	}

	/**
	 * Replaces the five XML special characters with entities and keeps every other character. a<b
	 * & "c" becomes a&lt;b &amp; &quot;c&quot;. Null in gives null out.
	 */
	private static String escapeXml(String s) {
		if (s == null) return null;
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Collects the feed-control statistics of every global policy into a JSON object with code,
	 * rows and total, where total equals the number of rows. Three known policy names are replaced
	 * by labels from i18n; any other policy keeps its enum name.
	 */
	public static JSONObject getGlobalPolicyStatistics(Messages i18n) throws HubException {
		if (!ConfigFileHelper.isFeedControlEnabled()) {
			log.error("FCM not enabled on the server");
			throw new HubException(ControllerMsgCodes.ERROR_TRACKING_FCM_NOT_ENABLED);
		}

		ArrayList<PolicyStatistics> policyStats = null;
		try {
			policyStats = FeedControlImpl.getInstance().getGlobalPolicyStatistics();
		} catch (Exception e) {
			log.error("Error getting policy statistics", e);
			throw new HubException(ControllerMsgCodes.ERROR_TRACKING_FCM_GLOBAL_POLICY_STATS);
		}


		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		int count = 0;
		for (PolicyStatistics stats : policyStats) {
			if (isDebug) log.debug(stats.getPolicyName().toString());
			String name = stats.getPolicyName().name();
			if ("ClientIP".equals(name)) {
				name = i18n.getMsg("fcm.policy.clientip");
			} else if ("MDOSAttackDetector".equals(name)) {
				name = i18n.getMsg("fcm.policy.mdos");
			} else if ("ApplicationFireWall".equals(name)) {
				name = i18n.getMsg("fcm.policy.xdos");
			}

			JSONObject obj = new JSONObject();
			Statistics s = stats.getPolicyStatistics();
			obj.put("policy", name);

			obj.put("totalRequests", s.getTotalNoOfRequests());
			obj.put("totalErrors", s.getTotalNoOfErrors());
			obj.put("averageResponse", s.getAvgResponseTime());
			obj.put("requestRate", s.getThrougput());
			obj.put("faultPercent", s.getFaultPercentage());

			arr.add(obj);
			count++;
		}

		result.put("code", HubConstants.JSON_CONTENT);
		result.put("rows", arr);
		result.put("total", count);

		return result;
	}

	/**
	 * Returns the engine's JSON for one chart type, in daily slots and filtered to generate
	 * events, or an empty string on any failure. Aggregate types send no service id. HITS,
	 * UNIQUE_HITS and UNIQUE_GROWTH use the object's service and register the object first when
	 * needed.
	 */
	public static String export(Map<String, String> trackinConfig, String objectid, String type) {
		try {
			StringBuffer toURL = new StringBuffer();
			// objectDistribution, like any unrecognized type, leaves toURL empty, so an empty path
			// is invoked and its body returned.
			if ("objectDistribution".equals(type)) {
				// Tracking will not be used.
			} else if (AGGREGATE_HITS.equals(type) || AGGREGATE_UNIQUE_HITS.equals(type) || AGGREGATE_UNIQUE_GROWTH.equals(type)) {

				// No object id for mhub tracking needed
				toURL.append("/analyze/" + type);
				toURL.append("/name/");
				toURL.append(URLEncoder.encode(trackinConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
				toURL.append("/vpk/");
				toURL.append(trackinConfig.get(TrackingConfigTable.VPK));
				toURL.append("/format/json");
				toURL.append("/datefield/timestamp");
				// The window runs from now minus MONTH_LENGTH, about 30.44 days, to now, in epoch
				// milliseconds, and is applied to the timestamp datefield.
				toURL.append("/start/" + (System.currentTimeMillis() - MONTH_LENGTH));
				toURL.append("/end/" + System.currentTimeMillis());
				if (AGGREGATE_HITS.equals(type)) {
					toURL.append("/timeslot/daily/where/action/is/"+GENERATE);
				} else {
					// The unique aggregate types differ from aggregatehits only by the added
					// /uniqueMetric/ip segment.
					toURL.append("/timeslot/daily/uniqueMetric/ip/where/action/is/"+GENERATE);
				}

			} else {
				Map<String, String> objectRegistrion = new TrackingExternalTable().getRecordByObjectId(objectid);
				if (objectRegistrion == null || objectRegistrion.isEmpty()) {
					register(objectid);
					objectRegistrion = new TrackingExternalTable().getRecordByObjectId(objectid);
				}

				if (HITS.equals(type)) {
					toURL.append("/analyze/" + type + "/sid/");
					toURL.append(objectRegistrion.get("serviceid"));
					toURL.append("/name/");
					toURL.append(URLEncoder.encode(trackinConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
					toURL.append("/vpk/");
					toURL.append(trackinConfig.get(TrackingConfigTable.VPK));
					toURL.append("/format/json");
					toURL.append("/datefield/timestamp");
					toURL.append("/start/" + (System.currentTimeMillis()-MONTH_LENGTH));
					toURL.append("/end/" + System.currentTimeMillis());
					toURL.append("/timeslot/daily/where/action/is/"+GENERATE);
				} else if (UNIQUE_HITS.equals(type) || UNIQUE_GROWTH.equals(type)) {
					toURL.append("/analyze/" + type + "/sid/");
					toURL.append(objectRegistrion.get("serviceid"));
					toURL.append("/name/");
					toURL.append(URLEncoder.encode(trackinConfig.get(TrackingConfigTable.VNAME), "UTF-8"));
					toURL.append("/vpk/");
					toURL.append(trackinConfig.get(TrackingConfigTable.VPK));
					toURL.append("/format/json");
					toURL.append("/datefield/timestamp");
					toURL.append("/start/" + (System.currentTimeMillis()-MONTH_LENGTH));
					toURL.append("/end/" + System.currentTimeMillis());
					toURL.append("/timeslot/daily");
					toURL.append("/uniqueMetric/ip/where/action/is/"+GENERATE);
				}
			}

			if (isDebug) log.debug("URL = "+toURL.toString());
			Response res = ICE.invoke(toURL.toString(), null);
			return res.getBody();
		} catch (Exception e) {
			// Logged only when debug is enabled, even though it is written at error level.
			if (isDebug) log.error("Error getting hit data from MMMS", e);
			return "";
		}
	}

	/**
	 * Builds the dashboard summary for one object, or with admin true from the aggregate
	 * endpoints. Every field is preset, then filled one query at a time. Each query has its own
	 * catch, so a failing query leaves its fields at their defaults while the rest still run. The
	 * method never throws; an unexpected error prints a stack trace and returns what was gathered.
	 */
	public static JSONObject summaryData(Map<String, String> trackinConfig, boolean admin, String objectid) {
		JSONObject trackData = new JSONObject();
		try {
			String sid = "";
			if (objectid != null) {
				Map<String, String> objectRegistration = new TrackingExternalTable().getRecordByObjectId(objectid);
				if (objectRegistration == null || objectRegistration.isEmpty()) {
					register(objectid);
					objectRegistration = new TrackingExternalTable().getRecordByObjectId(objectid);
				}
				// sid ends with a slash so it can sit between path pieces. With service id 5, the
				// hits query becomes /analyze/hits/sid/5/name/...; with objectid null, it
				// collapses to /analyze/hits/name/....
				sid = "sid/"+objectRegistration.get("serviceid")+"/";
			}

			String name = URLEncoder.encode(trackinConfig.get(TrackingConfigTable.VNAME), "UTF-8");
			String vpk = trackinConfig.get(TrackingConfigTable.VPK);
			String index = "";
			int tIndex = -1;
			String today = "0";
			String yesterday = "0";
			String change = "0%";
			String url = "";
			Response r = null;

			// Defaulting all values.
			trackData.put("firstAccess", "Unavailable");
			trackData.put("latestAccess", "Unavailable");
			trackData.put("averageLoadTime", 0);
			trackData.put("totalHits", 0);
			trackData.put("hitsToday", 0);
			trackData.put("hitsYesterday", 0);
			trackData.put("hitsChange", 0);
			trackData.put("totalUniqueHits", 0);
			trackData.put("uniqueHitsToday", 0);
			trackData.put("uniqueHitsYesterday", 0);
			trackData.put("uniqueHitsChange", 0);
			trackData.put("uniqueGrowthToday", 0);
			trackData.put("uniqueGrowthYesterday", 0);
			trackData.put("uniqueGrowthChange", 0);

			// Get total # of hits.
			try {
				// admin swaps counthits for aggregatecounthits; here sid sits after the vpk
				// segment, not right after the endpoint.
				url = "/analyze/"+(admin?"aggregatecounthits":"counthits")+"/name/"+name+"/vpk/"+vpk+"/"+sid+"where/action/is/"+GENERATE;
				r = ICE.invoke(url, null);
				if (isDebug) log.debug(r.getBody());
				tIndex = r.getBody().indexOf("<hits>");
				// A reply with no <hits> tag, or a total of 0, returns at once with every default,
				// skipping all the remaining queries.
				if (tIndex == -1) return trackData;

				// 6 is the length of "<hits>", so the text taken runs from just after the tag to
				// the next </hits>.
				index = r.getBody().substring(tIndex+6);
				index = index.substring(0, index.indexOf("</hits>"));
				if (index.equals("0")) return trackData; // This object hasn't been tracked yet.
				trackData.put("totalHits", index);
			} catch (Exception e) {
				if (isDebug) log.debug("Error collecting Total Hits", e);
				return trackData;
			}

			// now is read once, so today comes from now, yesterday from now minus DAY_LENGTH and
			// the day before from now minus twice that, all in the default time zone.
			long now = System.currentTimeMillis();
			Calendar tCal = Calendar.getInstance();
			int tDay = tCal.get(Calendar.DAY_OF_MONTH);
			int tMonth = tCal.get(Calendar.MONTH);
			int tYear = tCal.get(Calendar.YEAR);
			tCal.setTimeInMillis(now - DAY_LENGTH);
			int yDay = tCal.get(Calendar.DAY_OF_MONTH);
			int yMonth = tCal.get(Calendar.MONTH);
			int yYear = tCal.get(Calendar.YEAR);
			tCal.setTimeInMillis(now - 2 * DAY_LENGTH); // For unique logins
			int y2Day = tCal.get(Calendar.DAY_OF_MONTH);
			int y2Month = tCal.get(Calendar.MONTH);
			int y2Year = tCal.get(Calendar.YEAR);
			// Slot timestamps carry no offset in this pattern, so they are parsed in the default
			// time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

			// Skipped for admin summaries. First and last access come from exporting one generate
			// record sorted ascending and descending by timestamp.
			if (!admin) {
				// Get first Access
				long firstTimestamp = 0;
				long lastTimestamp = 0;
				SimpleDateFormat formater = new SimpleDateFormat("EEE MMM dd, yyyy");
				try {
					// The date text uses the formater pattern: abbreviated day name, abbreviated
					// month, two-digit day and four-digit year.
					url = "/analyze/export/"+sid+"name/"+name+"/vpk/"+vpk+"/format/json/limit/1/sortBy/timestamp/sortOrder/ASC/limitBy/action/match/generate";
					r = ICE.invoke(url, null);
					if (isDebug) log.debug(r.getBody());
					JSONArray firstRec = JSONArray.parse(r.getBody());
					if (firstRec.size() > 0) {
						JSONObject rec1 = (JSONObject) firstRec.get(0);
						if (rec1 != null) {
							// The timestamp field is cast to Long. Another numeric type or a
							// missing field throws, and the field keeps Unavailable.
							firstTimestamp = ((Long) rec1.get("timestamp")).longValue();
							trackData.put("firstAccess", formater.format(new Date(firstTimestamp)));
						}
					}
				} catch (Exception e) {
					if (isDebug) log.debug("Error collecting firstAccess", e);
				}

				// Get last Access
				try {
					url = "/analyze/export/"+sid+"name/"+name+"/vpk/"+vpk+"/format/json/limit/1/sortBy/timestamp/sortOrder/DESC/limitBy/action/match/generate";
					r = ICE.invoke(url, null);
					if (isDebug) log.debug(r.getBody());
					JSONArray lastRec = JSONArray.parse(r.getBody());
					if (lastRec.size() > 0) {
						JSONObject rec2 = (JSONObject) lastRec.get(0);
						if (rec2 != null) {
							lastTimestamp = ((Long) rec2.get("timestamp")).longValue();
							trackData.put("latestAccess", formater.format(new Date(lastTimestamp)));
						}
					}
				} catch (Exception e) {
					if (isDebug) log.debug("Error collecting latestAccess", e);
				}
			}

			// Get hits today, hits yesterday, and calculate the change
			try {

				url = "/analyze/"+(admin?"aggregatehits":"hits")+"/"+sid+"name/"+name+"/vpk/"+vpk+"/format/json"+
				"/datefield/timestamp"+
				"/start/"+(System.currentTimeMillis()-MONTH_LENGTH)+
				"/end/"+System.currentTimeMillis()+
				"/timeslot/daily/where/action/is/"+GENERATE;
				r = ICE.invoke(url, null);
				if (isDebug) log.debug(r.getBody());
				JSONArray hitsPerDay = JSONArray.parse(r.getBody());
				// Walks the daily slots from last to first and keeps the hits of slots whose local
				// date is today or yesterday. Because later assignments win, the earliest matching
				// slot in the array decides if a date appears twice.
				for (int i = hitsPerDay.size() - 1; i >= 0; i--) {
					String ISO8601 = (String) ((JSONObject) hitsPerDay.get(i)).get("timestamp");
					Date oneT = sdf.parse(ISO8601);
					Calendar fCal = Calendar.getInstance();
					fCal.setTime(oneT);

					if (tDay == fCal.get(Calendar.DAY_OF_MONTH) && tMonth == fCal.get(Calendar.MONTH) && tYear == fCal.get(Calendar.YEAR)) { // Hits today.
						today = ""+(Long) ((JSONObject) hitsPerDay.get(i)).get("hits");
					} else if (yDay == fCal.get(Calendar.DAY_OF_MONTH) && yMonth == fCal.get(Calendar.MONTH) && yYear == fCal.get(Calendar.YEAR)) { // Hits yesterday
						yesterday = ""+(Long) ((JSONObject) hitsPerDay.get(i)).get("hits");
					}
				}
				trackData.put("hitsToday", today);
				trackData.put("hitsYesterday", yesterday);

				try {
					int iToday = Integer.parseInt(today);
					int iYesterday = Integer.parseInt(yesterday);
					// Positive change is divided by yesterday and negative change by today. Today
					// 15 and yesterday 10 give 5 / 10 = "50%"; today 5 and yesterday 10 give -5 /
					// 5 = "-100%". A zero base multiplies the raw difference by 100, so today 3
					// and yesterday 0 give "300%".
					int tmpc = iToday - iYesterday;
					if (tmpc == 0) {
						change = "0%";
					} else if (tmpc > 0) {
						if (iYesterday != 0)
							change = new DecimalFormat("#.##%").format(((double) tmpc) / iYesterday).toString();
						else
							change = (tmpc*100)+"%";
					} else {
						if (iToday != 0)
							change = new DecimalFormat("#.##%").format(((double) tmpc) / iToday).toString();
						else
							change = (tmpc*100)+"%";
					}
				} catch (Exception e) { if (isDebug) log.debug("Error calculating hits today/yesterday/change", e); }

				// If a hits text was not an int, such as "null" from a missing field, the inner
				// catch left change at "0%", while the today and yesterday strings stay as already
				// stored.
				trackData.put("hitsChange", change);
			} catch (Exception e) {
				if (isDebug) log.debug("Error collecting Hits Today/Yesterday/Change", e);
				trackData.put("hitsToday", 0);
				trackData.put("hitsYesterday", 0);
				trackData.put("hitsChange", 0);
			}

			// Reset so that the unique-hits pass starts from the same defaults as the hits pass.
			today = "0";
			yesterday = "0";
			change = "0%";

			try {
				url = "/analyze/"+(admin?"aggregateuniquehits":"uniquehits")+"/"+sid+"name/"+name+"/vpk/"+vpk+"/format/json"+
				"/datefield/timestamp"+
				"/start/"+(System.currentTimeMillis()-MONTH_LENGTH)+
				"/end/"+System.currentTimeMillis()+
				"/timeslot/daily/uniqueMetric/ip/where/action/is/"+GENERATE;
				r = ICE.invoke(url, null);
				if (isDebug) log.debug(r.getBody());
				JSONArray uniqueHitsPerDay = JSONArray.parse(r.getBody());
				for (int i = uniqueHitsPerDay.size() - 1; i >= 0; i--) {
					String ISO8601 = (String) ((JSONObject) uniqueHitsPerDay.get(i)).get("timestamp");
					Date oneT = sdf.parse(ISO8601);
					Calendar fCal = Calendar.getInstance();
					fCal.setTime(oneT);
					fCal.setTimeZone(tCal.getTimeZone());

					if (tDay == fCal.get(Calendar.DAY_OF_MONTH) && tMonth == fCal.get(Calendar.MONTH) && tYear == fCal.get(Calendar.YEAR)) { // Hits today.
						today = ""+(Long) ((JSONObject) uniqueHitsPerDay.get(i)).get("hits");
					} else if (yDay == fCal.get(Calendar.DAY_OF_MONTH) && yMonth == fCal.get(Calendar.MONTH) && yYear == fCal.get(Calendar.YEAR)) { // Hits yesterday
						yesterday = ""+(Long) ((JSONObject) uniqueHitsPerDay.get(i)).get("hits");
					}
				}
				trackData.put("uniqueHitsToday", today);
				trackData.put("uniqueHitsYesterday", yesterday);

				try {
					int iToday = Integer.parseInt(today);
					int iYesterday = Integer.parseInt(yesterday);
					int tmpc = iToday - iYesterday;
					if (tmpc == 0) {
						change = "0%";
					} else if (tmpc > 0) {
						if (iYesterday != 0)
							change = new DecimalFormat("#.##%").format(((double) tmpc) / iYesterday).toString();
						else
							change = (tmpc*100)+"%";
					} else {
						if (iToday != 0)
							change = new DecimalFormat("#.##%").format(((double) tmpc) / iToday).toString();
						else
							change = (tmpc*100)+"%";
					}
				} catch (Exception e) { if (isDebug) log.debug("Error collecting unique hits today/yesterday/change", e); }

				trackData.put("uniqueHitsChange", change);
			} catch (Exception e) {
				if (isDebug) log.debug("Error collecting Unique Hits Today/Yesterday/Change", e);
				trackData.put("uniqueHitsToday", 0);
				trackData.put("uniqueHitsYesterday", 0);
				trackData.put("uniqueHitsChange", 0);
			}

			today = "0";
			yesterday = "0";
			change = "0%";

			try {
				// totalUniqueHits reuses the count query with /groupby/ip appended. A reply
				// without a hits tag stores the string 0.
				url = "/analyze/"+(admin?"aggregatecounthits":"counthits")+"/name/"+name+"/vpk/"+vpk+"/"+sid+"where/action/is/"+GENERATE+"/groupby/ip";
				r = ICE.invoke(url, null);
				if (isDebug) log.debug(r.getBody());
				tIndex = r.getBody().indexOf("<hits>");
				if (tIndex != -1) {
					index = r.getBody().substring(tIndex+6);
					index = index.substring(0, index.indexOf("</hits>"));
					trackData.put("totalUniqueHits", index);
				} else {
					trackData.put("totalUniqueHits", "0");
				}
			} catch (Exception e) {
				if (isDebug) log.debug("Error collecting Total Unique Hits", e);
				trackData.put("totalUniqueHits", 0);
			}

			try {

				// The daily values are treated as running totals, and a day's growth is its total
				// minus the previous day's. Totals of 120 today, 100 yesterday and 90 the day
				// before give growth of 20 and 10, and a change of (20 - 10) / 10 = "100%".
				url = "/analyze/"+(admin?"aggregateuniquegrowth":"uniquegrowth")+"/"+sid+"name/"+name+"/vpk/"+vpk+"/format/json"+
				"/datefield/timestamp"+
				"/start/"+(System.currentTimeMillis()-MONTH_LENGTH)+
				"/end/"+System.currentTimeMillis()+
				"/timeslot/daily/uniqueMetric/ip/where/action/is/"+GENERATE;
				r = ICE.invoke(url, null);
				if (isDebug) log.debug(r.getBody());
				JSONArray uniqueGrowth = JSONArray.parse(r.getBody());
				long totalToday = 0;
				long totalYesterday = 0;
				long totalYesterday2 = 0;

				for (int i = uniqueGrowth.size() - 1; i >= 0; i--) {
					String ISO8601 = (String) ((JSONObject) uniqueGrowth.get(i)).get("timestamp");
					Date oneT = sdf.parse(ISO8601);
					Calendar fCal = Calendar.getInstance();
					fCal.setTime(oneT);
					fCal.setTimeZone(tCal.getTimeZone());

					if (tDay == fCal.get(Calendar.DAY_OF_MONTH) && tMonth == fCal.get(Calendar.MONTH) && tYear == fCal.get(Calendar.YEAR)) { // Hits today.
						totalToday = (Long) ((JSONObject) uniqueGrowth.get(i)).get("hits");
					} else if (yDay == fCal.get(Calendar.DAY_OF_MONTH) && yMonth == fCal.get(Calendar.MONTH) && yYear == fCal.get(Calendar.YEAR)) { // Hits yesterday
						totalYesterday = (Long) ((JSONObject) uniqueGrowth.get(i)).get("hits");
					} else if (y2Day == fCal.get(Calendar.DAY_OF_MONTH) && y2Month == fCal.get(Calendar.MONTH) && y2Year == fCal.get(Calendar.YEAR)) { // Hits two days ago.
						totalYesterday2 = (Long) ((JSONObject) uniqueGrowth.get(i)).get("hits");
					}
				}

				long tmpDiffToday = totalToday - totalYesterday;
				long tmpDiffYesterday = totalYesterday - totalYesterday2;
				// Negative differences are floored to 0. This happens, for example, when yesterday
				// is missing from the reply: its total stays 0 and 0 minus the day before's total
				// is negative.
				if (tmpDiffToday < 0) tmpDiffToday = 0;
				if (tmpDiffYesterday < 0) tmpDiffYesterday = 0;
				trackData.put("uniqueGrowthToday", tmpDiffToday);
				trackData.put("uniqueGrowthYesterday", tmpDiffYesterday);

				try {
					long tmpc = tmpDiffToday - tmpDiffYesterday;
					if (tmpc == 0) {
						change = "0%";
					} else if (tmpc > 0) {
						if (tmpDiffYesterday != 0)
							change = new DecimalFormat("#.##%").format(((double) tmpc) / tmpDiffYesterday).toString();
						else
							change = (tmpc*100)+"%";
					} else {
						if (tmpDiffToday != 0)
							change = new DecimalFormat("#.##%").format(((double) tmpc) / tmpDiffToday).toString();
						else
							change = (tmpc*100)+"%";
					}
				} catch (Exception e) { if (isDebug) log.debug("Error collecing unique growth today/yesterday/change", e); }

				trackData.put("uniqueGrowthChange", change);
			} catch (Exception e) {
				if (isDebug) log.debug("Error collecting Unique Growth Today/Yesterday/Change", e);
				trackData.put("uniqueGrowthToday", 0);
				trackData.put("uniqueGrowthYesterday", 0);
				trackData.put("uniqueGrowthChange", 0);
			}

			today = "0";
			yesterday = "0";
			change = "0%";

			// Computed only for single-object summaries. 9 is the length of "<average>". The value
			// is rounded to at most two decimals, so 123.456 becomes "123.46", and unparsable text
			// is stored as is.
			if (!admin) {
				// Get average load time
				try {
					url = "/analyze/ane/name/"+name+"/vpk/"+vpk+"/"+sid+"where/action/is/"+GENERATE+"/element/executiontime";
					r = ICE.invoke(url, null);
					if (isDebug) log.debug(r.getBody());
					tIndex = r.getBody().indexOf("<average>");
					if (tIndex == -1) {
						trackData.put("averageLoadTime", "0");
					} else {
						index = r.getBody().substring(tIndex+9);
						index = index.substring(0, index.indexOf("</average>"));
						try {
							trackData.put("averageLoadTime", new DecimalFormat("#.##").format(Double.parseDouble(index)).toString());
						} catch (Exception e) {
							trackData.put("averageLoadTime", index);
						}
					}
				} catch (Exception e) {
					if (isDebug) log.debug("Error collecting Average Load Time", e);
					trackData.put("averageLoadTime", 0);
				}
			}

		} catch (Exception e) {
			// Printed to standard error only; the partly filled trackData is still returned.
			e.printStackTrace();
		}

		return trackData;
	}

	/**
	 * Reads the integer between the first <value> and </value>; "<r><value>520</value></r>" gives
	 * 520, and 7 is the length of "<value>". A missing tag, a non-numeric value or a null res
	 * gives -1.
	 */
	private static int parseCode(String res) {
		try {
			if (!res.contains("<value>")) return -1;

			return Integer.parseInt(res.substring(res.indexOf("<value>") + 7, res.indexOf("</value>")));
		} catch (Exception e) { return -1; }
	}

	/**
	 * Updates the tracking tables and db to work with our 1.1 version of MHub
	 */
	public static boolean update10To11() {
		// Runs the 1.1 upgrade with the admin credentials. Config.cache is switched off for the
		// run and, through swap, switched back on before every return only if it was on at the
		// start. The init call must answer with the exact expected sentence. Then each tracked
		// service without the acl or action element gets both added, and each of its existing
		// records gets an action value of generate.
		Map<String, String> config = new TrackingConfigTable().getConfig();
		if (config == null) return false;

		boolean swap = false;
		if (Config.cache) {
			Config.cache = false;
			swap = true;
		}
		
		Response r = ICE.invoke("/update/init/name/"+config.get(TrackingConfigTable.VNAME)+"/vpk/"+config.get(TrackingConfigTable.VPK), null);
		if (r == null) {
			if (swap) Config.cache = true;
			return false;
		}
		// Any other body, including the same text with extra whitespace, fails the upgrade.
		if (!r.getBody().equals("Successfully updated database with new tables")) {
			if (swap) Config.cache = true;
			return false;
		}

		List<Map<String, String>> rs = new TrackingExternalTable().getAll();
		int size = rs.size();

		// With no tracked services there is nothing left to patch, and the run counts as a
		// success.
		if (size < 1) {
			if (swap) Config.cache = true;
			return true;
		}
		String sid = "";
		Hashtable<String, String> postt;
		String post;
		String url = "/offering/listelements/name/"+config.get(TrackingConfigTable.VNAME)+"/vpk/"+config.get(TrackingConfigTable.VPK)+"/sid/";
		String updateUrl = "/offering/edit/name/"+config.get(TrackingConfigTable.VNAME)+"/vpk/"+config.get(TrackingConfigTable.VPK)+"/sid/";
		for (int i = 0; i < size; i++) {
			Map<String, String> trackedObj = rs.get(i);
			sid = trackedObj.get("serviceid");

			r = ICE.invoke(url+sid, null);
			// A plain substring test: the words acl and action anywhere in the body, even inside
			// other names, count as present and skip the service.
			if (!r.getBody().contains("acl") || !r.getBody().contains("action")) {
				post = "<service><CDR><CDRElement><Name>acl</Name><Type>string</Type><Required>false</Required></CDRElement><CDRElement><Name>action</Name><Type>string</Type><Required>true</Required><Enumeration>create,update,generate,delete</Enumeration></CDRElement></CDR></service>";
				postt = new Hashtable<String, String>();
				postt.put("offeringxml", post);
				r = ICE.invoke(updateUrl+sid, postt);
				// The edit reply must contain 500. Otherwise the upgrade returns false, and
				// services patched earlier in the loop stay patched.
				if (!r.getBody().contains("500")) {
					if (swap) Config.cache = true;
					return false;
				}

				String sql = "SELECT DISTINCT(recordId) FROM mmms_offering_data WHERE sid = ?";
				try {
					// Each distinct record id of the service gets one new row with datakey action,
					// datavalue generate and cid -1. The old records then match the
					// where/action/is/generate filter used by the statistics queries.
					ResultSet results = Database.query(new SQL(sql, new Param[]{ new VarcharParamSQL(sid) }), true);

					while (results.next()) {
						int recid = results.getInt("recordId");
						String in = "INSERT INTO mmms_offering_data (sid,recordId,cid,datakey,datavalue) VALUES (?,?,?,?,?)";

						Database.update(new SQL(in,new Param[]{ new VarcharParamSQL(sid), new IntParamSQL(recid), new VarcharParamSQL("-1"), new VarcharParamSQL("action"), new VarcharParamSQL("generate") }));
					}
				} catch (Exception e) {
					// Insert failures are only logged; the loop goes on, and the method can still
					// return true.
					log.error("Error updating existing tracking data for 1.1", e);
				}
			}
		}

		if (swap) Config.cache = true;
		return true;
	}

	/**
	 * A simple wrapper for the update2.0 method.
	 * 
	 * This one copies the data tables for upgrade purposes
	 */
	public static boolean updateTo20ByCopy(DataSrc oldds, DataSrc newds) {
		// Copies the tracking tables from oldds to newds and reloads the engine's config file from
		// the application's META-INF/config directory. It then runs updateTo20 on the copied
		// tables. A migration failure returns false before anything else runs.
		try {
		Migration mmmMigr = new Migration(oldds, newds);
		mmmMigr.migrateTables();
		} catch (Exception e) {
			log.error("Error migrating tracking tables", e);
			return false;
		}

		String _path = ConfigFileHelper.getApplicationPath();

		// Drops one trailing separator so the join does not double it: /app/ becomes /app, and the
		// file becomes /app/META-INF/config/mmms.config.ini.
		if (_path.endsWith(File.separator)) _path = _path.substring(0, _path.length()-1);
		// Calculate filepath for config
		String _filePath = _path + File.separator+"META-INF"+File.separator+"config"+File.separator+"mmms.config.ini";
		Config.loadConfigFile(_filePath);
		
		return updateTo20();
	}

	/**
	 * Updates the tracking tables and db to work with our 2.0 version of MHub
	 * 
	 * This updates the tables without copying over the data tables
	 */
	public static boolean updateTo20() {
		// Brings each tracked service to the 2.0 layout in a fixed order. It adds cdr rows,
		// retypes timestamp, copies per-record unixtimestamp and ip values into the timestamp and
		// ip columns, copies old timestamp values into datetime rows, and finally deletes the old
		// keys. Later steps read what earlier steps wrote, so the order must be kept. Config.cache
		// is off during the run and restored on every return through swap.
		Map<String, String> config = new TrackingConfigTable().getConfig();
		if (config == null) return false;

		boolean swap = false;
		if (Config.cache) {
			Config.cache = false;
			swap = true;
		}
		
		List<Map<String, String>> rs = new TrackingExternalTable().getAll();
		int size = rs.size();
		String sid = "";

		// We now need to add a cdr element "datetime".
		String insert = "INSERT INTO mmms_cdrelements (sid,name,cdrtype,required,enums,format) VALUES (?,?,?,?,?,?)";
		String select = "SELECT * from mmms_cdrelements WHERE name = ? AND sid = ?";
		for (int i = 0; i < size; i++) {
			Map<String, String> trackedObj = rs.get(i);
			sid = trackedObj.get("serviceid");

			try {
				// datetime is inserted without a check. timestamp (as int) and ip (as string) are
				// inserted only when the select finds no row with that name for the service. The
				// first failure returns false, leaving earlier services already changed.
				Database.update(new SQL(insert,new Param[]{ new VarcharParamSQL(sid), new VarcharParamSQL("datetime"), new VarcharParamSQL("string"), new IntParamSQL(1), new VarcharParamSQL(""), new VarcharParamSQL("") }));

				// 2.0 tracking requires a change to how timestamp is handled.
				ResultSet results = Database.query(new SQL(select, new Param[] { new VarcharParamSQL("timestamp"), new VarcharParamSQL(sid)}), true);
				if (!results.next()) {
					Database.update(new SQL(insert,new Param[]{ new VarcharParamSQL(sid), new VarcharParamSQL("timestamp"), new VarcharParamSQL("int"), new IntParamSQL(1), new VarcharParamSQL(""), new VarcharParamSQL("") }));
				}
				
				results = Database.query(new SQL(select, new Param[] { new VarcharParamSQL("ip"), new VarcharParamSQL(sid)}), true);
				if (!results.next()) {
					Database.update(new SQL(insert,new Param[]{ new VarcharParamSQL(sid), new VarcharParamSQL("ip"), new VarcharParamSQL("string"), new IntParamSQL(1), new VarcharParamSQL(""), new VarcharParamSQL("") }));
				}
			} catch (Exception e) {
				log.error("Error creating datetime cdr element", e);
				if (swap) Config.cache = true;
				return false;
			}
		}

		// Now to fix the columns that have a type of string for what should now be UNIX timestamp.
		String update = "UPDATE mmms_cdrelements SET cdrtype = ? WHERE name = ? AND cdrtype != ?";
		// Next we bring along their datatime element and add it as a new cdr.  This will allow for user attempts to give us a datatime element for what will
		// be shown in the data export.
		String newTime = "INSERT INTO mmms_offering_data (sid,recordid,cid,timestamp,ip,datakey,datavalue) VALUES (?,?,?,?,?,?,?)";
		try {
			// One statement retypes the timestamp cdr rows of all services to int; rows that are
			// already int are excluded by cdrtype != ?.
			Database.update(new SQL(update,new Param[]{ new VarcharParamSQL("int"), new VarcharParamSQL("timestamp"), new VarcharParamSQL("int") }));
		} catch (DatabaseException e) {
			log.error("Error switching timestamp element from string to int", e);
			if (swap) Config.cache = true;
			return false;
		}

		for (int i = 0; i < size; i++) {
			Map<String, String> trackedObj = rs.get(i);
			sid = trackedObj.get("serviceid");
			// Per-record defaults: a record without an unixtimestamp value gets 0, and one without
			// an ip value gets 0.0.0.0.
			long timestamp = 0l;
			String ip = "0.0.0.0";

			// Check for unixtimestamps and convert that to the timestamp key that MMMS 2.0 uses.
			try {
				String sql = "SELECT DISTINCT(recordId) FROM mmms_offering_data WHERE sid = ?";
				ResultSet recRS = Database.query(new SQL(sql, new Param[]{ new VarcharParamSQL(sid) }), true);
				while(recRS.next()) {
					timestamp = 0l;
					ip = "0.0.0.0";
					long recordId = recRS.getLong("recordId");

					String sql2 = "SELECT datavalue FROM mmms_offering_data WHERE sid = ? AND recordId = ? AND datakey = ?";
					// A non-empty unixtimestamp datavalue goes through Long.parseLong. A
					// non-numeric value throws and ends the upgrade with false.
					ResultSet res = Database.query(new SQL(sql2, new Param[] { new VarcharParamSQL(sid), new LongParamSQL(recordId), new VarcharParamSQL("unixtimestamp")}), true);
					if (res.next()) {
						String t = res.getString("datavalue");
						if (t != null && !"".equals(t))
							timestamp = Long.parseLong(res.getString("datavalue"));
					}

					res = null;

					sql = "UPDATE mmms_offering_data SET timestamp = ? WHERE recordId = ? AND sid = ?";
					// Sets the timestamp column on every row of the record, not only the row
					// holding the value, so all rows of a record share one time. The ip update
					// below does the same.
					Database.update(new SQL(sql, new Param[] { new LongParamSQL(timestamp), new LongParamSQL(recordId), new VarcharParamSQL(sid)}));

					res = Database.query(new SQL(sql2, new Param[] { new VarcharParamSQL(sid), new LongParamSQL(recordId), new VarcharParamSQL("ip")}), true);
					if (res.next()) {
						String ipp = res.getString("datavalue");
						if (ipp != null && !"".equals(ipp))
							ip = ipp;
					}

					sql = "UPDATE mmms_offering_data SET ip = ? WHERE recordId = ? AND sid = ?";
					Database.update(new SQL(sql, new Param[] { new VarcharParamSQL(ip), new LongParamSQL(recordId), new VarcharParamSQL(sid)}));

					res = null;
				}
			} catch (Exception e) {
				log.error("Error updating tracking data table for 2.0", e);
				if (swap) Config.cache = true;
				return false;
			}
			
			// Now we move the timestamp data to the datatime element.
			try {
				// Each row whose datakey is timestamp keeps its old value in datavalue. It is
				// inserted again as a datetime row with cid -1, carrying the timestamp and ip
				// columns filled in the loop above. This step must run before the delete below
				// removes the timestamp rows.
				String sql = "SELECT * FROM mmms_offering_data WHERE sid = ? AND datakey = ?";
				ResultSet oldTime = Database.query(new SQL(sql, new Param[] { new VarcharParamSQL(sid), new VarcharParamSQL("timestamp") }), true);
				while (oldTime.next()) {
					String time = oldTime.getString("datavalue");
					long recId = Long.parseLong(oldTime.getString("recordid"));
					long times = Long.parseLong(oldTime.getString("timestamp"));
					ip = oldTime.getString("ip");
					
					Database.update(new SQL(newTime,new Param[]{ new VarcharParamSQL(sid), new LongParamSQL(recId), new IntParamSQL(-1), new LongParamSQL(times), new VarcharParamSQL(ip), new VarcharParamSQL("datetime"), new VarcharParamSQL(time) }));
				}
				oldTime = null;
			} catch (Exception e) {
				// Failures here only log a warning; the upgrade continues and the old rows are
				// still deleted below.
				log.warn("An error occured while moving data from old timestamp metric to new datatime metric", e);
			}
		}

		// Removes the unixtimestamp element from every service, along with every data row keyed
		// unixtimestamp or timestamp.
		String sql = "DELETE FROM mmms_cdrelements WHERE name = ?";
		try {
			Database.update(new SQL(sql, new Param[]{new VarcharParamSQL("unixtimestamp")}));
			sql = "DELETE FROM mmms_offering_data WHERE datakey = ? or datakey = ?";
			Database.update(new SQL(sql, new Param[]{ new VarcharParamSQL("unixtimestamp"), new VarcharParamSQL("timestamp")}));
		} catch (Exception e) {
			log.error("Error updating tracking data table for 2.0", e);
			if (swap) Config.cache = true;
			return false;
		}
		
		try {
			// just in case.
			log.warn("Tracking 2.0 Upgrade: We have to ensure cache is cleared if it was running prior to upgrade... any following cache exceptions should be ignored.");
			// Any failure while clearing the engine cache is ignored, as the warning above
			// announces.
			CacheManager.getInstance().getCache().clear();
		} catch (Exception e) { 
			// ignored
		}
		
		// The engine's own 2.0 install step runs last, after every table change above.
		new Std_InstallImpl().update20();

		if (swap) Config.cache = true;
		return true;
	}

	/**
	 * Invokes url without parameters and parses the body as XML with DOCTYPE declarations refused.
	 * Any invocation problem, null body or parse error reaches the caller, and the callers in this
	 * class turn it into a logged default.
	 */
	private static Document makeRequest(String url) throws Exception {
		Response res = ICE.invoke(url, null);
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		return builder.parse(new InputSource(new ByteArrayInputStream(res.getBody().getBytes("UTF-8"))));
	}

	/**
	 * Forwards url, with the servlet request's parameters, to the engine and copies the engine's
	 * headers, content type and body into the servlet response. If the request cannot be wrapped
	 * or the invocation throws, it writes the plain-text error body itself and returns normally.
	 * Exceptions raised later, while copying, reach the caller's catch, which writes the same
	 * error text.
	 */
	private static void makePassthruRequest(HttpServletResponse response, HttpServletRequest request, String url) throws Exception {
		Request r = null;
		try {
			r = new Request(request);
		} catch (Exception e) {
			log.fatal("Error parsing request", e);
		}

		if (r == null) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
			return;
		}

		Response iceResponse = null;
		try {
			iceResponse = ICE.invoke(url, r.getParameters());
		} catch (Exception e) {
			response.setContentType("text");
			response.getWriter().println("Internal System Error");
			return;
		}

		Hashtable<String, String> headers = iceResponse.getHeaders();
		// Headers and content type are set before any body is written, because header changes made
		// after the response is committed no longer reach the client.
		if (headers != null) {
			Enumeration<String> e = headers.keys();
			String key = null;
			String value = null;
			while (e.hasMoreElements()) {
				key = e.nextElement();
				value = headers.get(key);
				response.setHeader(key, value);
			}
		}

		response.setContentType(iceResponse.getType());
		response.getWriter().write(iceResponse.getBody());
	}

	static {
		// Runs on first use of the class, after the static fields declared above it, such as log,
		// isDebug and the maps, which it relies on. timer is initialized to null after this block,
		// so this block must not set it. It creates the engine and, when the engine config does
		// not read as installed, either reinstalls the tables and the HubAdmin vendor or repairs
		// the config from the hub database. Failures only log a warning.
		if (ConfigFileHelper.getApplicationPath() != null) {
			ICE = new InternalControllerEngine(ConfigFileHelper.getApplicationPath());

			try {
				if (!Config.installed) {
					log.warn("Possible install failure occured: MMMS is not configured properly");
					log.warn("Attempting to fix the problem");

					// validateInstall returning false leads to a full reinstall: the engine is
					// uninstalled and initialized again under HubAdmin with a random password
					// built the same way as registerUser's.
					if (!Database.validateInstall()) {
						if (isDebug) log.debug("No mmms vendor saved... or no tables, some problems.  Going to try a reinstall.");
						Config.uninstall();

						// Create new vendor
						String randompw = "";
						Random rng = new SecureRandom();
						for (int i = 0; i < 32; i++) {
							randompw += "" + rng.nextInt();
						}
						Database.init("HubAdmin", randompw, null);
						if (Database.isInstalledSuccessfully()) {
							if (isDebug) log.debug("MMMS tables installed");
							Config.installed();
							Database.closeConnection();
							
							if (!Config.installed) {
								log.fatal("MMMS is failing to write updated config, cant recover");
							} else {
								if (isDebug) log.debug("Config file reads as installed, MMMS should be configured correctly");
								Map<String, String> config = new TrackingConfigTable().getConfig();
								// The local config is rewritten when it is missing, lacks a name
								// or key, or names a vendor other than HubAdmin.
								if (config == null || 
									config.get(TrackingConfigTable.VNAME) == null || 
									config.get(TrackingConfigTable.VPK) == null || 
									!"HubAdmin".equals(config.get(TrackingConfigTable.VNAME)) || 
									"".equals(config.get(TrackingConfigTable.VNAME))) {
									
									VendorObj tmp = new VendorObj();
									tmp.setName("HubAdmin");
									String vpk = tmp.getKey();
	
									// Not saved locally in config, save it
									Map<String, String> map = new HashMap<String, String>();
									map.put("vname", "HubAdmin");
									map.put("vpk", vpk);
									// Config.key is saved in the creator id column, which the
									// repair branch below reads back as the key.
									map.put(TrackingConfigTable.CREATORID, Config.key);
									
									// now we have an admin user in mhub
									try {
										// A false return from updateConfig falls back to
										// registerUser with the same map.
										if (!new TrackingConfigTable().updateConfig(map))
											new TrackingConfigTable().registerUser(map);
									} catch (Exception e) {
										// We can't make the vendor, so tracking is inoperable
										log.fatal("Unable to save tracking config for mhub.  Tracking will be non-functional.", e);
									}
								}// no else
							}
						}
					} else {
						if (isDebug) log.debug("We got mmms tables and mmms vendor.  Good chance tables are fine and config has problems.");
						// Repair path. The tables validated, so the key is taken from the creator
						// id column of the local config, written with Config.writeKey, and the
						// config is marked installed. A null config is logged as fatal; the next
						// get then throws, and the outer catch turns that into a warning.
						Map<String, String> config = new TrackingConfigTable().getConfig();
						if (config == null) {
							log.fatal("Unable to repair MMMS config, tracking is inoperable");
						}

						if (isDebug) log.debug("Attempting to recover MMMS private key from DB, if its there");
						String key = config.get(TrackingConfigTable.CREATORID);
		
						if (key == null || "".equals(key)) {
							log.warn("Did not recover the MMMS private key, repair may complete but still be non-functional.");
							// An empty key is written when none was found, so the config is still
							// marked installed.
							key = key == null ? "" : key; // empty string for later compare
						}
						
						Database.updateDBFromMH();
						
						Config.writeKey(key);
						Config.installed();

						if (isDebug) log.debug("MMMS config repaired.  Tracking should be functional.");
					}
				}
			} catch (Exception e) { 
				// Not a lot we can do about this.
				log.warn("Failure occured initializing TrackingHelper.", e);
			}
		}
	}
	
	/**
	 * Holds the running auto-clear timer, or null. startAutoClear creates it, and stopAutoClear
	 * cancels it and resets it to null.
	 */
	private static Timer timer = null;
	/**
	 * Stores the number of millis to keep tracking data.  If
	 * no value is given, no data will ever be cleared and this
	 * will be set to NULL or "".  The actual value will be an
	 * integer represented as a string.
	 * 
	 * This value is what triggers tracking auto clear to start
	 * 
	 * @param oldDataAfter
	 * @throws HubException 
	 */
	public static void setAutoClear(long oldDataAfter) throws HubException {
		// -1 removes the setting and stops the timer. Any other value is taken as days and stored
		// as milliseconds, so 7 becomes 7 × 86,400,000 = 604,800,000. The timer is then restarted
		// so the new length applies at once.
		SystemdataTable table = new SystemdataTable();
		
		if (oldDataAfter == -1) {
			table.delete(SYSDATA_ID);
			if (timer != null) stopAutoClear();
			return;
		} // no else

		table.set(SYSDATA_ID, String.valueOf(oldDataAfter*1000l*60l*60l*24l));
		
		if (timer != null) stopAutoClear();
		// startAutoClear re-reads the value just stored, and its first prune runs immediately.
		startAutoClear();
	}
	
	/**
	 * Returns the number of millis kept before old tracking
	 * data is removed.  If no value is present, will be 
	 * NULL or ""
	 * 
	 * @throws HubException 
	 */
	public static String getAutoClearValue() throws HubException {
		SystemdataTable table = new SystemdataTable();
		
		return table.get(SYSDATA_ID);
	}
	
	/**
	 * Starts the clearing auto process
	 */
	public static void startAutoClear() {
		SystemdataTable table = new SystemdataTable();
		String length = table.get(SYSDATA_ID);
		
		// Only a null setting means off. An empty or non-numeric string logs an error and returns
		// without starting a timer.
		if (length != null) {
			if (isDebug) log.debug("Tracking auto clear starting up.");
			
			long l = 0l;
			try {
				l = Long.parseLong(length);
			} catch (Exception e) {
				log.error("Tracking auto clear length is not a number", e);
				return;
			}
			
			AutoClear t = new AutoClear(l);
			
			// The Timer runs tasks on its own non-daemon thread. The first run starts now and the
			// rest follow every 24 hours at a fixed rate, which catches up on runs delayed by a
			// long prune.
			timer = new Timer();
			timer.scheduleAtFixedRate(t, new Date(), TrackingHelper.HOURS_24);
		} else if (isDebug) log.debug("No tracking auto clear data found.");
	}
	
	/**
	 * Kills the auto clear process
	 */
	public static void stopAutoClear() {
		// cancel stops future runs; a prune that is already running still finishes.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	/**
	 * Turns a retention length into the prune start point; a 7-day retention subtracts 604,800,000
	 * ms from now.
	 */
	private static long findClearStartPointFromNow(long pruneBackFrom) {
		long now = System.currentTimeMillis();
		return now - pruneBackFrom;
	}
	
	/**
	 * Timer task that prunes every tracked service from now minus clearIfOlderThan. The start
	 * point is recomputed on each run, so it moves forward every day.
	 */
	static class AutoClear extends TimerTask {
		long clearIfOlderThan = 0l;
		final Log log = LogFactory.getLog(TrackingHelper.class);
		final boolean isTrace = log.isTraceEnabled();
		
		/**
		 * Sets the amount of time we hold "old" data for
		 * 
		 * @param clearIfOlderThan
		 */
		public AutoClear(long clearIfOlderThan) {
			this.clearIfOlderThan = clearIfOlderThan;
		}
		
		/**
		 * Runs the current clear based on clearIfOlderThan
		 */
		@Override
		public void run() {
			if (isTrace) log.debug("AutoClear task run beginning");
			
			// The boolean from prune is not checked, and the next run happens on schedule
			// regardless.
			TrackingHelper.prune(TrackingHelper.findClearStartPointFromNow(clearIfOlderThan));
			
			if (isTrace) log.debug("AutoClear task run end");
		}
	}
	
	/**
	 * True only when an admin config exists and its type equals TrackingConfigTable.EXTERNAL;
	 * trackData uses this to skip recording.
	 */
	public static boolean isTrackingEnabled() {
		if (adminTrackingConfig == null) {
			adminTrackingConfig = new TrackingConfigTable().getConfig();
		}
		return adminTrackingConfig != null && TrackingConfigTable.EXTERNAL.equals(adminTrackingConfig.get(TrackingConfigTable.TYPE));
	}
	
	/**
	 * Returns the shared cached map itself, so changes made by setTrackingType are visible through
	 * it. deleteEntry, getHits and prune read the admin vendor name and key from it.
	 */
	public static Map<String, String> getAdminTrackingConfig() {
		if (adminTrackingConfig == null) {
			adminTrackingConfig = new TrackingConfigTable().getConfig();
		}
		return adminTrackingConfig;
	}
	
	/**
	 * Changes the type in the cached map only; nothing is written to TrackingConfigTable here, and
	 * a null config makes put throw NullPointerException. When ConfigFileHelper.isWAS() is true,
	 * it also puts an UPDATE_TRACKING_STATUS key with an empty value into the config cache region,
	 * logging any lookup or cache error.
	 */
	public static void setTrackingType(String type) {
		if (adminTrackingConfig == null) {
			adminTrackingConfig = new TrackingConfigTable().getConfig();
		}
		adminTrackingConfig.put(TrackingConfigTable.TYPE, type);
		if (ConfigFileHelper.isWAS()) {
			try {
				DistributedObjectCache map = ConfigFileHelper.getConfigCacheRegion();
				map.put("UPDATE_TRACKING_STATUS", "");
			} catch (CacheException e) {
				log.error(e);
			} catch (NamingException e) {
				log.error(e);
			}
		}
	}
	
	/**
	 * The next isTrackingEnabled, getAdminTrackingConfig or setTrackingType call reloads the
	 * config from TrackingConfigTable.
	 */
	public static void resetCachedTrackingConfig() {
		adminTrackingConfig = null;
	}
}
