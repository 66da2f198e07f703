/*
 * Servlet behind the widget-generation admin UI, answering in JSON: it reads and saves the base
 * URL settings, lists templates, deploys and uninstalls template packages, and records a user's
 * terms acceptance. doGet sets no-cache headers, checks login and, for actions starting with
 * "admin", the admin role, then picks a branch by action; doPost hands over to doGet. Deploy and
 * uninstall either place a serialized request in the config cache region when
 * ConfigFileHelper.isWAS() is true, or call the template application's JSP pages over localhost.
 * Uninstall removes objects one transaction at a time through deleteObjectId.
 */
package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheManager;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.plugin.widgetgen.WidgetXmlCalculator;
import com.ibm.mashuphub.plugin.widgetgen.utils.TermsHelper;
import com.ibm.mashuphub.plugin.widgetgen.utils.WidgetGenMessages;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WGPUIController extends MashupHubServlet {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	public static final long serialVersionUID = 105;

	private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
	.getLog(WGPUIController.class);

	/**
	 * Prefix that marks an action as admin-only; adminwgp, adminwidgettemplates, adminpostwgp and
	 * both template package actions carry it, while setacceptance does not.
	 */
	private static final String ADMIN_BASED_ACTIONS = "admin";

	public static final String ADMINWGP = "adminwgp";
	public static final String ADMINWIDGETTEMPLATES = "adminwidgettemplates";
	public static final String ADMINPOSTWGP = "adminpostwgp";
	public static final String DEPLOYTEMPLATEPACKAGE = "admindeploytemplatepackage";
	public static final String UNINSTALLTEMPLATEPACKAGE = "adminuninstalltemplatepackage";
	public static final String SETACCEPTANCE = "setacceptance";

	public static final String JSON_FIELD_SHORTNAME = "shortname";
	public static final String JSON_FIELD_FULLNAME = "fullname";
	public static final String JSON_FIELD_VERSION = "version";
	public static final String JSON_FIELD_DESC = "description";

	/**
	 * Bundle used for the not-logged-in, not-admin and delete-failure messages.
	 */
	protected static final String PLUGINCONTROLLER_RESOURCE_BUNDLE_NAME = 
		"com.ibm.mashuphub.controller.nls.PluginController";
	

	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {

		RequestData rdata = new RequestData(request);
		String action = rdata.getAction();

		// The headers ask clients and proxies not to cache, since every response reflects current
		// settings or the result of a change.
		response.setHeader("Expires", "Thu, 19 Nov 1981 08:52:00 GMT");
		response.setHeader("Cache-Control",
		"no-store, no-cache, must-revalidate, post-check=0, pre-check=0");
		response.setHeader("Pragma", "no-cache");
		response.setHeader("Connection", "Keep-Alive");
		response.setHeader("Keep-Alive", "timeout=5, max=100");

		response.setContentType("application/json");
		response.setCharacterEncoding("UTF-8");

		// An unauthenticated caller gets JSON code 1 with message CDHUB0001E before any action
		// runs, so the admin check below only applies to logged-in users.
		if (!UserManager.isAuthenticated()) {
			Messages i18n = Messages.createMsg(
			WGPUIController.PLUGINCONTROLLER_RESOURCE_BUNDLE_NAME,
			request.getLocale());
			String json = HubHelper.createJSONResult(
			1, i18n.getDisplayableMsg("CDHUB0001E"));
			response.getWriter().write(json);
			response.getWriter().flush();
			return;
		} else if ((action != null) && action.startsWith(ADMIN_BASED_ACTIONS)
		&& !UserManager.isAdmin()) {
			Messages i18n = Messages.createMsg(PLUGINCONTROLLER_RESOURCE_BUNDLE_NAME,
			request.getLocale());
			log.error("User " + UserManager.getUserLogin() + " does not have sufficient "
			+ "access to execute " + action);
			String json = HubHelper.createJSONResult(
			2, i18n.getDisplayableMsg("CDHUB0009E"));
			response.getWriter().write(json);
			response.getWriter().flush();
			return;
		} else if (ADMINWGP.equals(action))
		{
			// The reply carries the current static WidgetTemplate settings next to an empty
			// objects array.
			JSONObject result = new JSONObject();
			JSONArray arr = new JSONArray();
			
			result.put("code", HubConstants.JSON_CONTENT);			
			result.put("objects", arr);
			result.put("hostname", WidgetTemplate.hostname);
			result.put("enablerBaseurl", WidgetTemplate.enablerBaseurl);
			result.put("lmBaseurl", WidgetTemplate.lmBaseurl);
			result.put("portalBaseurl", WidgetTemplate.portalBaseurl);
			result.put("filenetBaseurl", WidgetTemplate.filenetBaseurl);
			result.put("cognosBaseurl", WidgetTemplate.cognosBaseurl);
			result.put("wbmonitorBaseurl", WidgetTemplate.wbmonitorBaseurl);
			result.put("connectionsBaseurl", WidgetTemplate.connectionsBaseurl);
			result.put("pserverBaseurl", WidgetTemplate.pserverBaseurl);
			result.put("wbeventsBaseurl", WidgetTemplate.wbeventsBaseurl);
			result.put("bspaceBaseurl", WidgetTemplate.bspaceBaseurl);
			result.put("shindigBaseurl", WidgetTemplate.shindigBaseurl);
			result.put("navteqAPIKey", WidgetTemplate.navteqAPIKey);
			result.put("enableAddTo", WidgetTemplate.enableAddTo);
			response.getWriter().write(result.toString());
			response.getWriter().flush();
		}
		else if (ADMINPOSTWGP.equals(action)) {
			try {
				// Unlike the other fields, a missing enable_add_to becomes "" so it is still
				// written; the other settings are written only when their parameter is present.
				String ent = rdata.getParameter("enable_add_to");
				if (ent == null) ent = "";
				SystemdataTable systemdataTable = new SystemdataTable();
				systemDataTableSet(systemdataTable, rdata, "WGP_HOSTNAME", rdata.getParameter("mhub_hostname"));
				systemDataTableSet(systemdataTable, rdata, "WGP_LMBASEURL", rdata.getParameter("lm_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_PORTALBASEURL", rdata.getParameter("portal_server"));		
				systemDataTableSet(systemdataTable, rdata, "WGP_WBMONITORBASEURL", rdata.getParameter("wbmonitor_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_COGNOSBASEURL", rdata.getParameter("cognos_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_FILENETBASEURL", rdata.getParameter("filenet_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_CONNECTIONSBASEURL", rdata.getParameter("connections_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_BSPACEBASEURL", rdata.getParameter("bspace_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_ENABLERBASEURL", rdata.getParameter("enabler_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_SHINDIGBASEURL", rdata.getParameter("shindig_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_NAVTEQAPIKEY", rdata.getParameter("navteq_api_key"));
				systemDataTableSet(systemdataTable, rdata, "WGP_PSERVERBASEURL", rdata.getParameter("process_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_WBEVENTSBASEURL", rdata.getParameter("wbevents_server"));
				systemDataTableSet(systemdataTable, rdata, "WGP_ENABLEADDTO", ent);
				// WidgetTemplate.loadWgpSettings runs only after every table write, then the
				// widget properties cache is flushed.
				WidgetTemplate.loadWgpSettings();
				//Clear the template cache
				WidgetProperties.flushCache();

				if (ConfigFileHelper.isWAS()) {
					// A REFRESH_WGP_SETTINGS entry with an empty value goes into the config cache
					// region; cache or naming failures are only logged, and the success message is
					// still sent.
					try { 				
						DistributedObjectCache map = ConfigFileHelper.getConfigCacheRegion();
						map.put("REFRESH_WGP_SETTINGS", "" );
					} catch(CacheException ce) { 
						log.error(ce);
					} catch(NamingException ne) { 
						log.error(ne);
					}
				}

				String result = UIController.getNLSBundle(request.getLocale()).getString("changes.admin.reports");

				String json = HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT,result);
				response.getWriter().write(json);
				response.getWriter().flush();
			}     	
			catch(Exception e){   
				// Any exception from the writes or reload ends up here and is returned as
				// ERROR_UNKNOWN with the exception's message, which is the only error reply this
				// action sends.
				String json = HubHelper.createJSONResult(HubConstants.ERROR_UNKNOWN,e.getMessage());
				response.getWriter().write(json);
				response.getWriter().flush();
			}

		}
		else if (ADMINWIDGETTEMPLATES.equals(action)) {
			JSONObject jsonObj = new JSONObject();
			JSONObject templateListObject = new JSONObject();
			JSONObject obj;
			String templateName;
			String propFile;
			JSONArray ja;
			JSONArray templateListArray = new JSONArray();
			// The template list comes from listTemplates.jsp under the templates base URL and is
			// parsed as JSON with a rows array and a total.
			String urlPath = WidgetTemplate.getWgptemplatesBaseurl() + "/listTemplates.jsp";			
			String wgptemplates = WidgetTemplate.loadFromUrl(urlPath);
			jsonObj = JSONObject.parse(wgptemplates);
			if(jsonObj.containsKey("rows")) {
				 ja = (JSONArray) jsonObj.get("rows");
				Iterator<?> it = ja.iterator();
				obj = new JSONObject();
				while(it.hasNext()) {
					obj = (JSONObject) it.next();
					templateName = (String) obj.get("name");
					propFile = WidgetTemplate.loadFromWgptemplates("/templates/"+templateName+"/properties.xml");
					// Only templates whose properties.xml loads are kept; name, template version
					// and description pass through WidgetXmlCalculator.processTags before being
					// returned.
					if(propFile != null) {
						WidgetProperties properties = WidgetTemplate.createPropertiesFromTemplate(templateName, request.getLocale());
						WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, request.getLocale());
						obj.put(JSON_FIELD_SHORTNAME, templateName);
						obj.put(JSON_FIELD_FULLNAME, calculator.processTags(properties.getProperty("name")));
						obj.put(JSON_FIELD_VERSION, calculator.processTags(properties.getProperty("templateversion")));
						obj.put(JSON_FIELD_DESC, calculator.processTags(properties.getProperty("description")));
						templateListArray.add(obj);
					}
				}
				templateListObject.put("code", HubConstants.JSON_CONTENT);
				// total is copied from the listing, not counted: with three listed templates and
				// one lacking properties.xml, rows holds two entries while total stays 3.
				templateListObject.put("total", jsonObj.get("total"));
				templateListObject.put("rows", templateListArray);        	
			}
			else {
				templateListObject.put("code", HubConstants.JSON_CONTENT);
				templateListObject.put("total", 0);
				templateListObject.put("rows", templateListArray);
			}
			response.getWriter().write(templateListObject.toString());
			response.getWriter().flush();
		}
		else if (DEPLOYTEMPLATEPACKAGE.equals(action)) {
			String objectid = null;
			try {
				// Splitting the path info on "/" puts an empty string first, so "/a/42" gives ["",
				// "a", "42"] and index 2 yields "42"; a null path info or too few segments throws
				// and is answered with JSON code 14.
				String pathinfo = request.getPathInfo();
				String[] dataArray = pathinfo.split("/");
				objectid = dataArray[2];
			}
			catch (Exception e) {
				String errorJson = HubHelper.createJSONResult(14, e.getMessage());
				response.getWriter().write(errorJson);
				response.getWriter().flush();
				return;
			}

			PluginsTable pt = new PluginsTable();
			// The deploy request names the plugin registered as WidgetTemplatePackage together
			// with the entry id and whether this request came over HTTPS.
			Map<?, ?> map = pt.getPluginByName("WidgetTemplatePackage");
			String pluginid = (String) map.get("pluginid");
			HashMap<String, Object> templateConfig = new HashMap<String, Object>();
			templateConfig.put("entryid", objectid);
			templateConfig.put("pluginid", pluginid);
			templateConfig.put("ishttps", PlatformObjects.isRequestHttps());
			if (ConfigFileHelper.isWAS()) {
				try { 				
					// Cache or naming failures here are only logged, and the success message below
					// is still sent.
					DistributedObjectCache map1 = ConfigFileHelper.getConfigCacheRegion();
					map1.put("DEPLOY_WGP_TEMPLATE", Util.serialize(templateConfig) );
				} catch(CacheException ce) { 
					log.error(ce);
				} catch(NamingException ne) { 
					log.error(ne);
				}
			}
			else { 

				// Protocol and port follow the current request, so an HTTP request targets
				// localhost on ConfigFileHelper.getHttpPort(), and deployTemplate.jsp gets a
				// templateUrl pointing back to this server's generate path for the entry and
				// plugin.
				String protocol = PlatformObjects.isRequestHttps() ? "https" : "http";
				int port = PlatformObjects.isRequestHttps() ? ConfigFileHelper.getSslPort()
						: ConfigFileHelper.getHttpPort();
				String templateUrl = protocol + "://localhost:" + port + "/wgptemplates" + "/"
				+ "deployTemplate.jsp?templateUrl=" + protocol + "://localhost:" + port
				+ "/mashuphub" 
				+ "/client/plugin/generate" + "/entryid" + "/" + objectid
				+ "/pluginid" + "/" + pluginid + "&adminToken=frpherq";
				WidgetTemplate.loadFromUrl(templateUrl);
			}

			String successJson = HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, WidgetGenMessages.getString("CDHWI0266I"));
			response.getWriter().write(successJson);
			response.getWriter().flush();
		} else if (UNINSTALLTEMPLATEPACKAGE.equals(action)) {
			Map<String, String> params = rdata.getAllParameters();
			// Because (.*) matches anything, a key matches exactly when it starts with
			// "uninstall-".
			Pattern pattern = Pattern.compile("^uninstall-(.*)");
			JSONObject result = new JSONObject();
			JSONArray objs = new JSONArray();
			result.put("objects", objs);
			
			ObjectmetaTable omt = new ObjectmetaTable();
			String objectid = null;
			
			// Each "uninstall-<template>" parameter names a template to remove
			for (Map.Entry<String, String> entry: params.entrySet()) {
				if (pattern.matcher(entry.getKey()).matches()) {
					// "uninstall-" is 10 characters, so "uninstall-maps" yields "maps".
					String templateName = entry.getKey().substring(10);
					// The metadata lookup uses the parameter's value, not the template name taken
					// from its key, and is limited to rows of WidgetTemplate.pluginId.
					List<Map<String,String>> rows = omt.getAllMetadataByPluginIdAndName(WidgetTemplate.pluginId, entry.getValue());
					boolean success = true;
					URL url = null;
					
					// Each object is deleted in its own transaction. A failed delete writes an
					// error to the response and ends the request.
					for (Map<String,String> row : rows){
						objectid = row.get("objectid");
						success = deleteObjectId(objectid, request, response);
						if (!success) {
							// deleteObjectId has already written the error JSON and status 500, so
							// the request just ends; templates handled earlier in the loop stay
							// removed.
							return;
						}
					}
					
					objs.add(entry.getKey().replaceFirst("uninstall-", ""));
					// Unlike deploy, a cache or naming failure here writes ERROR_UNKNOWN and ends
					// the request.
					if (ConfigFileHelper.isWAS()) {
						HashMap<String, Object> templateConfig = new HashMap<String, Object>();
						templateConfig.put("templateName", templateName);
						templateConfig.put("ishttps", PlatformObjects.isRequestHttps());
						try { 				
							DistributedObjectCache map1 = ConfigFileHelper.getConfigCacheRegion();
							map1.put("UNINSTALL_WGP_TEMPLATE", Util.serialize(templateConfig) );
						} catch(CacheException ce) { 
							log.error(ce);
							response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_UNKNOWN, ce.getMessage()));
							response.getWriter().flush();
							return;
						} catch(NamingException ne) { 
							log.error(ne);
							response.getWriter().write(HubHelper.createJSONResult(HubConstants.ERROR_UNKNOWN, ne.getMessage()));
							response.getWriter().flush();
							return;
						}
					}
					else {
						// The template name is URL-escaped for the deleteTemplate.jsp query, and
						// the call goes to localhost on the port that matches the request
						// protocol.
						String protocol = PlatformObjects.isRequestHttps() ? "https" : "http";
						int port = PlatformObjects.isRequestHttps() ? ConfigFileHelper.getSslPort()
								: ConfigFileHelper.getHttpPort();
						WidgetTemplate.loadFromUrl(protocol + "://localhost:" + port + "/wgptemplates"
								+ "/deleteTemplate.jsp?templateName=" + Util.escapeUrlString(templateName) + "&adminToken=frpherq");
					}
				}
			}
			result.put("code", HubConstants.MESSAGE_CONTENT);
			// CDHWI0267I is reported only when at least one uninstall- parameter matched; with
			// none, result is an empty string and no object is touched.
			if (objs.size() > 0) {
				result.put("result", WidgetGenMessages.getString("CDHWI0267I"));
			} else {
				result.put("result", "");
			}
			response.getWriter().write(result.toString());
		} else if (SETACCEPTANCE.equals(action)) {
			// Any logged-in user may record acceptance for their own login; a HubException from
			// TermsHelper is returned as ERROR_BAD_UPDATE.
			String userid = UserManager.getUserLogin();
			try {
				TermsHelper.setAccepted(userid);
			} catch (HubException he) {
				String errorJson = HubHelper.createJSONResult(HubConstants.ERROR_BAD_UPDATE, he.getLocalizedMessage());
				response.getWriter().write(errorJson);
				response.getWriter().flush();
				return;
			}
			response.getWriter().write(HubHelper.createJSONResult(HubConstants.MESSAGE_CONTENT, ""));
			response.getWriter().flush();
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/**
	 * A null value leaves the stored setting as it was, while an empty string is written and so
	 * clears it.
	 */
	private static void systemDataTableSet(SystemdataTable systemdataTable,
			RequestData rdata, String key, String value) throws HubException {
		if (value != null) {
			systemdataTable.set(key, value);
		}
	}
	
	/**
	 * Removes tracking data and the plugin entry for one object in a single transaction and
	 * returns false after writing a 500 JSON error when that fails, so the caller must stop
	 * writing to the response. The cache is invalidated only after the transaction ends, and a
	 * failure there is only logged and still counts as success. A HubException reports the
	 * plugin-delete message, any other Throwable the unknown-error message, and both send
	 * ControllerMsgCodes.ERROR_PLUGIN_DELETE as the JSON code.
	 */
	private static boolean deleteObjectId(String entryid, HttpServletRequest request, HttpServletResponse response){
		boolean success = true;
		String message;
		String msgId;
		String errorJson;
		
		try {
			DBHelper.beginTransaction();
			TrackingHelper.deleteEntry(entryid);
			PluginHelper.deleteEntry(entryid, WidgetTemplate.pluginId);
			DBHelper.endTransaction();
			try {
				invalidateObjectCache(entryid);
			} catch (Exception ex) {
				log.error("Error invalidating cache for entry id " + entryid, ex);
			}
		}
		catch (HubException e) {
			success = false;
			log.error("Problems with deleting the " + entryid + " entry", e);
			DBHelper.rollbackTransaction();

			Messages i18n = Messages.createMsg(PLUGINCONTROLLER_RESOURCE_BUNDLE_NAME, request.getLocale());
			msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_PLUGIN_DELETE,"E");
			message = i18n.getDisplayableMsg(msgId);
			errorJson = HubHelper.createJSONResult(ControllerMsgCodes.ERROR_PLUGIN_DELETE, message);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			try {
				response.getWriter().write(errorJson);
				response.getWriter().flush();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		catch (Throwable t) {
			success = false;

			log.error("Problems with deleting the " + entryid + " entry", t);
			DBHelper.rollbackTransaction();
			Messages i18n = Messages.createMsg(PLUGINCONTROLLER_RESOURCE_BUNDLE_NAME, request.getLocale());
			msgId = ControllerMsgCodes.getMessageId(ControllerMsgCodes.ERROR_UNKNOWN,"E");
			message = i18n.getDisplayableMsg(msgId);
			errorJson = HubHelper.createJSONResult(ControllerMsgCodes.ERROR_PLUGIN_DELETE, message);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			try {
				response.getWriter().write(errorJson);
				response.getWriter().flush();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		return success;
	}

	/**
	 * Removes the entry keyed by this id from the default cache; when no CacheManager or default
	 * cache exists it does nothing.
	 */
	private static void invalidateObjectCache(String depId)	throws Exception 
	{
		boolean isDebug = log.isDebugEnabled();

		if (isDebug) {
			log.debug("invalidateObjectCache:  invalidating cache for entry id: " + depId);
		}

		CacheManager cacheManager = CacheManager.getInstance();
		Cache feedCache = cacheManager != null ? cacheManager.getDefaultCache() : null;

		if (feedCache != null) {
			feedCache.remove(depId);
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		doGet(request, response);
	}
}
