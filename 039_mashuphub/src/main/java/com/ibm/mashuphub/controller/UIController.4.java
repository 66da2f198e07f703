package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.FeedControlHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.security.HttpHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;
import com.sonoa.tools.FCMContainer;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UIController extends MashupHubServlet {

	private static final Log log = LogFactory.getLog(UIController.class);

	/**
	 * Applies the admin configuration form. Every setting starts from its current value, and a
	 * missing or blank parameter keeps it, except the mashup builder URL, which is cleared. The
	 * first invalid value returns result code 12 with a message and writes nothing. On success the
	 * result code is -3 and the message asks for a hub restart.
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
		// FCM is looked for three directories above the working directory. The FCM MBean ports are
		// parsed and applied only when that runtime directory exists.
		File fcmDirSDK = new File(ConfigFileHelper.getWorkingDir() + ".." + File.separator + ".." + File.separator + ".." + File.separator + "FCM" + File.separator + "runtime");
		boolean fcmExists = fcmDirSDK.exists();// check FCM is exist under
												// AppServer
		Set<String> oldServerNames = ConfigFileHelper.getServerNames();
		String oldBaseURL = ConfigFileHelper.getBaseURL();
		boolean baseUrlUpdate = false;
		boolean republishRoleUpdate = false;

		// get and validate hostname
		String hostnameParam = rdata.getParameter("hostName");
		// Only a non-blank host that differs from the one in the current base URL marks the base
		// URL for rewriting.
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
				// The value is not trimmed before parsing, so a port with surrounding spaces fails
				// here and is reported as an invalid port.
				port = Integer.parseInt(httpPortParam);
				if (port == 0) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
				// Compared with the stored port, so resubmitting the same value does not trigger a
				// base URL rewrite.
				if (port != ConfigFileHelper.getHttpPort()) {
					baseUrlUpdate = true;
					httpPort = port;
				}
			} catch (NumberFormatException e) {
				log.error("Invalid HTTP port specified: ", e);
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		// get and validate ssl port
		String sslPortParam = rdata.getParameter("sslPort");
		if (sslPortParam != null && !sslPortParam.trim().equals("")) {
			// get and validate ssl port
			try {
				int port;
				port = Integer.parseInt(sslPortParam);
				if (port == 0) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
				if (port != ConfigFileHelper.getSslPort()) {
					baseUrlUpdate = true;
					sslPort = port;
				}
			} catch (NumberFormatException e) {
				log.error("Invalid SSL port specified: ", e);
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		// Base URL MUST start with https.
		String baseURL = "https://" + hostname + ":" + sslPort + "/mashuphub/client";

		// get and validate ajax timeout
		String ajaxTimeoutParam = rdata.getParameter("ajaxTimeout");
		if (ajaxTimeoutParam != null && !"".equals(ajaxTimeoutParam.trim())) {
			try {
				// The form sends seconds and the config stores milliseconds, e.g. "30" becomes
				// 30000. Zero and negatives are rejected after the conversion.
				ajaxTimeout = Integer.parseInt(ajaxTimeoutParam);
				// Milliseconds
				ajaxTimeout = ajaxTimeout * 1000;
				if (ajaxTimeout <= 0) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(32, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid ajax timeout specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(32, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
			}
		}

		// get and validate upload timeout
		String uploadTimeoutParam = rdata.getParameter("uploadTimeout");
		if (uploadTimeoutParam != null && !"".equals(uploadTimeoutParam.trim())) {
			try {
				uploadTimeout = Integer.parseInt(uploadTimeoutParam);
				// Milliseconds
				uploadTimeout = uploadTimeout * 1000;
				if (uploadTimeout <= 0) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(32, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid upload timeout specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(32, "E") + ": " + i18n.getString("updated.admin.config.error.empty.timeout"));
			}
		}

		// get and validate max number of revisions
		String maxRevsParam = rdata.getParameter("maxRevisions");
		// When maxRevisions is missing or blank this stays 0, and the write under the lock below
		// stores 0 if the current setting differs.
		int newMaxRevs = 0;
		if (maxRevsParam != null && !"".equals(maxRevsParam.trim())) {
			try {
				newMaxRevs = Integer.parseInt(maxRevsParam);
				RevisionsTable revTable = new RevisionsTable();

				if (newMaxRevs < 1) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(33, "E") + ": " + i18n.getString("updated.admin.config.error.minimum.revisions"));
				}

				// The new limit may not be lower than the largest revision count any object
				// already has. The error fills {0} with that object's id and {1} with the count.
				int maxRevCount = revTable.getMaxRevCount();

				if (newMaxRevs < maxRevCount) {
					String err = i18n.getString("updated.admin.config.error.maximum.revisions.toolow");
					err = err.replace("{0}", String.valueOf(revTable.getObjectIdWithMaxRev()));
					err = err.replace("{1}", String.valueOf(maxRevCount));
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(35, "E") + ": " + err);
				}
			} catch (NumberFormatException e) {
				log.error("Invalid maximum revisions specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(34, "E") + ": " + i18n.getString("updated.admin.config.error.maximum.revisions"));
			}
		}

		// get and validate URL connections timeout
		String urlConnectionTimeoutParam = rdata.getParameter("urlConnectionTimeout");
		if (urlConnectionTimeoutParam != null && !"".equals(urlConnectionTimeoutParam.trim())) {
			try {
				urlConnectionTimeout = Integer.parseInt(urlConnectionTimeoutParam);
				// Milliseconds
				urlConnectionTimeout = urlConnectionTimeout * 1000;
				// Unlike the other timeouts, zero is accepted here. Only negatives are rejected.
				if (urlConnectionTimeout < 0) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(36, "E") + ": " + i18n.getString("updated.admin.config.error.positive.timeout"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid URL connection timeout specified: ", e);
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(36, "E") + ": " + i18n.getString("updated.admin.config.error.positive.timeout"));
			}
		}

		// Get lotusmum setting
		String lotusMumParam = rdata.getParameter("mashupBuilderUrl");
		// A blank or missing value clears the setting rather than keeping the current one.
		if (lotusMumParam != null && !"".equals(lotusMumParam.trim())) {
			lotusMum = lotusMumParam.trim();
		} else {
			// clear the setting when no URL is given
			lotusMum = "";
		}

		// FCM MBean config port must not conflict with MBean runtime port
		String fcmMBeanConfigPortParam = rdata.getParameter("fcmMbeanConfigPort");
		String fcmMBeanRuntimePortParam = rdata.getParameter("fcmMbeanRuntimePort");

		// Checked only when both parameters are sent, and whether or not FCM exists. The raw
		// strings are compared, so "9999" and " 9999" do not count as equal here.
		if (fcmMBeanConfigPortParam != null && fcmMBeanRuntimePortParam != null && (fcmMBeanConfigPortParam.equals(fcmMBeanRuntimePortParam) || fcmMBeanConfigPortParam.trim().equals("") || fcmMBeanRuntimePortParam.trim().equals(""))) {
			// there are port conflicts between config port and runtime port in MBean
			log.error("Invalid FCM config port specified, ports can't be empty or same");
			return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
		}

		// get and validate FCM MBean config port
		if (fcmExists && fcmMBeanConfigPortParam != null && !"".equals(fcmMBeanConfigPortParam.trim())) {
			try {
				FCMMBeanConfigPort = Integer.parseInt(fcmMBeanConfigPortParam.trim());
				if (FCMMBeanConfigPort <= 0) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid FCM MBean config port specified: ", e);
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		// get and validate FCM MBean runtime port
		if (fcmExists && fcmMBeanRuntimePortParam != null && !"".equals(fcmMBeanRuntimePortParam.trim())) {
			try {
				FCMMBeanRuntimePort = Integer.parseInt(fcmMBeanRuntimePortParam.trim());
				if (FCMMBeanRuntimePort <= 0) {
					return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
				}
			} catch (NumberFormatException e) {
				log.error("Invalid FCM MBean runtime port specified: ", e);
				return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(31, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port"));
			}
		}

		int oldHTTPPort = ConfigFileHelper.getHttpPort();
		int oldSSLPort = ConfigFileHelper.getSslPort();
		int oldFCMMBeanConfigPort = ConfigFileHelper.getFcmMBeanPort();
		int oldFCMMBeanRuntimePort = ConfigFileHelper.getFCMMBeanRuntimePort();

		// check if user has changed the FCM runtime ports
		boolean isFCMPortChanged = false;

		if (FCMMBeanConfigPort != oldFCMMBeanConfigPort || FCMMBeanRuntimePort != oldFCMMBeanRuntimePort) {
			isFCMPortChanged = true;
		}

		// Port changes are ignored when FCM is not installed, so nothing FCM-related is written or
		// probed below.
		isFCMPortChanged = isFCMPortChanged && fcmExists;

		// a changed port must be currently available to be used; an unchanged port is skipped
		if (isFCMPortChanged && oldFCMMBeanConfigPort != FCMMBeanConfigPort && !isPortFree(hostname, FCMMBeanConfigPort) || oldFCMMBeanRuntimePort != FCMMBeanRuntimePort && !isPortFree(hostname, FCMMBeanRuntimePort)) {
			log.error("Invalid port specified: The new FCM ports are not available to be used (conflict/already in use)");
			return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(37, "E") + ": " + i18n.getString("updated.admin.config.error.invalid.port.fcm.inuse"));
		}

		try {
			// SYNC ON ConfigFileHelper so that another thread will not go in
			// reading
			// while we're updating
			synchronized (ConfigFileHelper.class) {

				// All config writes happen inside the lock so readers never see a half-applied set
				// of values. Settings are written only when they differ from the stored value.
				if (baseUrlUpdate) {
					ConfigFileHelper.setHttpPort(httpPort);
					ConfigFileHelper.setSslPort(sslPort);
					ConfigFileHelper.setBaseURL(baseURL);
				}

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

				// A base URL change also pushes the ports to the FCM container, even when the
				// ports themselves are unchanged.
				if (fcmExists && (isFCMPortChanged || baseUrlUpdate)) {
					ConfigFileHelper.getFCMHost();
					if (FCMMBeanConfigPort != ConfigFileHelper.getFcmMBeanPort()) {
						ConfigFileHelper.setFcmMBeanPort(FCMMBeanConfigPort);
					}

					if (FCMMBeanRuntimePort != ConfigFileHelper.getFCMMBeanRuntimePort()) {
						ConfigFileHelper.setFCMMBeanRuntimePort(FCMMBeanRuntimePort);
					}

					// If the container rejects the ports, the stored FCM ports are put back and
					// the method returns before the config file is synced.
					try {
						FCMContainer.setMBeanConfigPort(FCMMBeanConfigPort);
						FCMContainer.setMBeanRuntimePort(FCMMBeanRuntimePort);
					} catch (Exception e) {
						// roll back mbeanPort
						ConfigFileHelper.setFcmMBeanPort(oldFCMMBeanConfigPort);
						ConfigFileHelper.setFCMMBeanRuntimePort(oldFCMMBeanRuntimePort);
						log.error("Problem encounter when deploying FCM : " + e.getMessage());
						return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(38, "E") + ": " + i18n.getString("updated.admin.config.fcm.deploy.error"));
					}
				}

				// Writes everything set above to the config file while the lock is still held.
				syncConfigFile(ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE);
			}

			if (baseUrlUpdate) {
				// start transaction A
				DBHelper.beginTransaction();
				// Stored feed and mashup URLs are rewritten with the new host and SSL port. The
				// old ports and server names are passed so existing URLs can be matched. This
				// transaction is the one the catch blocks roll back.
				FeedControlHelper.configFeedUrls(hostname, Integer.valueOf(ConfigFileHelper.getSslPort()).toString());
				FeedControlHelper.configMashupUrls(oldHTTPPort, oldSSLPort, oldServerNames);
				DBHelper.endTransaction();
			}

			// Runs on every successful save, whether or not any setting changed.
			ResourcesTable resources = new ResourcesTable();
			// Always get rid of the generated feed resource
			resources.deleteResourcesWithName("__mhub_generated_feed");

			// Republish role
			String enableRepublishRole = rdata.getParameter("enableRepublishRole");
			// The value is a checkbox: only "on", in any case, enables the role. A missing
			// parameter disables it.
			enableRepublishRole = "on".equalsIgnoreCase(enableRepublishRole) ? "true" : "false";
			boolean enableRepublishRoleBool = Boolean.parseBoolean(enableRepublishRole);
			// The flag is set before the transaction starts so a failure inside it is rolled back.
			// The cached setting is updated only after the commit.
			if (Util.isRepublishRoleEnabled() != enableRepublishRoleBool) {
				republishRoleUpdate = true;
				DBHelper.beginTransaction();
				SystemdataTable sysData = new SystemdataTable();
				sysData.set("roles.republish.enabled", enableRepublishRole);
				DBHelper.endTransaction();
				Util.cacheRepublishRoleSetting(enableRepublishRoleBool);
			}
		} catch (HubException e) {
			log.error("Failed to save config settings: ", e);
			// A rollback is attempted only when this method began a transaction.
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

			return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(39, "E") + ": " + i18n.getString("updated.admin.config.error"));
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

			return HubHelper.createJSONResult(12, ControllerMsgCodes.getMessageId(39, "E") + ": " + i18n.getString("updated.admin.config.error"));
		}

		return HubHelper.createJSONResult(-3, i18n.getString("updated.admin.config") + " " + i18n.getString("updated.admin.config.action.restartHub"));
	}

	/**
	 * Returns the product name, vendor, version parts, build number and beta flag as one JSON
	 * object.
	 */
	private String productVersionInfo() {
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
		// The user search takes precedence when both parameters are present. With neither
		// parameter the result is an empty JSON object.
		if (rdata.getParameter("user", null) != null) {
			StringBuffer result = new StringBuffer("{\"users\":[");
			Map<String, String> users = umanager.searchUsers(rdata.getParameter("user"));
			// don't search for current user. In search results the current user
			// should always be ME
			users.remove(UserManager.getUserLogin());
			// The flag suppresses the comma before the first entry only.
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

	/**
	 * An unknown plugin name yields an empty pluginid rather than an error. The name is escaped
	 * with quoteForJSON; the pluginid is inserted as stored.
	 */
	private String pluginIdByName(RequestData rdata) {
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
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			PluginsTable pluginsTable = new PluginsTable();
			List<Map<String, String>> plugins = pluginsTable.getAllPlugins();
			JSONObject pl = new JSONObject();
			for (Map<String, String> tmp_plugin : plugins) {
				pl = new JSONObject();
				String state = tmp_plugin.get("pluginstate");
				// Only plugins whose state is exactly "1" are listed; a null state is skipped.
				if (state != null && state.equals("1")) {
					pl.put("id", tmp_plugin.get("pluginid"));
					pl.put("name", tmp_plugin.get("name"));
					arr.add(pl);
				}
			}
			obj.put("plugins", arr);
		} catch (Exception e) {
			// On failure the "plugins" key is absent and the exception details are packed into the
			// same object.
			packExceptionToJSON(obj, e);
		}
		return obj.toString();
	}

	/* TAGS */
	private String tags(RequestData rdata) {
		String id = rdata.getParameter("entryid");
		SortedMap<String, Integer> freqs = null;
		// With an entryid, only that object's tag frequencies are returned; otherwise frequencies
		// across all tags. Both are returned in map order with result code -3.
		if (id != null) {
			TagsTable table = new TagsTable();
			freqs = table.getTagFrequenciesForObject(id);
		} else {
			TagsTable table = new TagsTable();
			freqs = table.getAllTagFrequencies();
		}
		String result = HubHelper.createEscapeQuotJSONResultFromOrderedMap(-3, freqs);
		return result;
	}

	/* CATEGORIES */
	private String categories() {
		CategoryNamesTable table = new CategoryNamesTable();
		String result = HubHelper.createJSONResult(-3, table.getAllNames());
		return result;
	}

	/**
	 * Both URLs are resolved from the current request and escaped for JSON.
	 */
	private String loginUrl(HttpServletRequest request) {
		StringBuffer result = new StringBuffer();
		result.append("{\"loginURL\":");
		result.append(Util.quoteForJSON(HttpHelper.getLoginURL(request)));
		result.append(",\"logoutURL\":");
		result.append(Util.quoteForJSON(HttpHelper.getLogoutURL(request)));
		result.append("}");
		return result.toString();
	}

}
