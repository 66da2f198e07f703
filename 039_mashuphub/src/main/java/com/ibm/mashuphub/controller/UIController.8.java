package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.EmailHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.util.ProxyConfig;
import com.ibm.mashuphub.util.Util;
import com.ibm.mmms.data.Database;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import sun.misc.BASE64Encoder;

public class UIController extends MashupHubServlet {
	
	private static final Log log = LogFactory.getLog(UIController.class);

	private void restoreSavedConfiguration(Locale locale) throws FileNotFoundException, HubException {
		File savedConfig = new File(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE + ".saved");
		// Throws before anything changes when the .saved file is missing.
		FileInputStream fis = new FileInputStream(savedConfig);
		
		ConfigFileHelper.loadConfigFile(fis);
		ConfigFileHelper.saveConfigFile(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE);
		
		DBHelper.close();
		Database.closeConnection();
		Database.updateDBFromMH();
	}

	private void syncConfigFile(String path) throws HubException {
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

		// Both outcomes use code -3, so only the message distinguishes sent from failed.
		if (EmailHelper.sendReportEmail(to, subject, reportBody))
			return HubHelper.createJSONResult(-3, i18n.getString("email.sent"));
		else
			return HubHelper.createJSONResult(-3, i18n.getString("email.delivery.failed"));
	}

	private String categoryUpdate(RequestData rdata) throws HubException{
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		CategoryNamesTable      cnt = new CategoryNamesTable();
		CategoryTable           ct  = new CategoryTable();

		String metadata = rdata.getParameter("metadata");

		try {
			JSONArray arr = (JSONArray) JSONArray.parse(metadata);
			for (int i = 0; i < arr.size(); i++) {	
				JSONObject obj = (JSONObject) arr.get(i);
				if (obj != null) {
					String id   = (String) obj.get("id");
					String name = (String) obj.get("name");
					String action = (String) obj.get("action");
					// Null entries and actions other than A, U or D are ignored. The first
					// exception stops the loop after earlier entries have been applied, is logged,
					// and the same update message is returned.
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
		}
		
		return HubHelper.createJSONResult(-3, i18n.getString("updated.admin.category"));
	}
	
	private String categoryUpdate1(RequestData rdata) throws HubException{
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		String newcat = rdata.getParameter("categoryName");

		CategoryNamesTable      cnt = new CategoryNamesTable();
		CategoryTable           ct  = new CategoryTable();
		
		boolean bCanAdd = false;
		String newCategory = null;
		if (newcat != null && newcat.length() > 0) {
			// Quotes, apostrophes and pipes, raw or as HTML entities, become spaces. A name made
			// only of these is empty after trim and is rejected.
			newcat = newcat.replace("&quot;", " ");
			newcat = newcat.replace("&#039;", " ");
			newcat = newcat.replace("&#124;", " ");
			newcat = newcat.replace("|", " ");
			newCategory = newcat.trim();
			if (newCategory.length() == 0)
				return HubHelper.createJSONResult(12, 
						ControllerMsgCodes.getMessageId(48,"E") + ": " + i18n.getString("error.category.invalid"));
			
			boolean isDup = cnt.categoryExists(newCategory);
			if (isDup)
				return HubHelper.createJSONResult(12, 
						ControllerMsgCodes.getMessageId(49,"E") + ": " + i18n.getString("error.category.duplicate"));
			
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
				// The set starts with the new category name, so an edit that repeats it, or
				// repeats another edit in the same request, counts as a duplicate.
				boolean isSet = categorySet.add(v);
				if (!isSet) // duplicate
					return HubHelper.createJSONResult(12, 
							ControllerMsgCodes.getMessageId(49,"E") + ": " + i18n.getString("error.category.duplicate"));
				
				boolean isDup = false;
				String dbVal = cnt.getNameByCategoryId(id);
				// The database is checked only when the name actually changes. An unchanged name,
				// or an id with no stored name, skips the check.
				if (dbVal != null && !dbVal.equals(v)) {
					isDup = cnt.categoryExists(v);
					if (isDup)
						return HubHelper.createJSONResult(12, 
								ControllerMsgCodes.getMessageId(49,"E") + ": " + i18n.getString("error.category.duplicate"));
				}
			}
		}
		
		if (bCanAdd)
			cnt.addCategory(newCategory);

		
		// Runs only after every edit has passed the duplicate checks above, so a rejected request
		// writes nothing. Keys take the form "edit<id>" and "deletion<id>", and substring(4) and
		// substring(8) strip those prefixes, e.g. "deletion17" gives "17".
		for (String key:params.keySet()) {
			if (patternEdit.matcher(key).matches()) {
				String id = key.substring(4);
				cnt.updateCategoryNameByID(id, params.get(key));
			} else if (patternDel.matcher(key).matches()) {
				String id = key.substring(8);
				ct.deleteCategory(id);
			}
		}
		
		return HubHelper.createJSONResult(-3, i18n.getString("updated.admin.category"));
	}

	private Object categoryEditor(HttpServletRequest  request) {
		
		StringBuffer result = new StringBuffer("{\"categories\":[");
		List<Map<String, String>> categories = (new CategoryNamesTable()).getAll();
		
		boolean flag = false;
		for(Map<String, String> cat:categories){
			// Adds a comma before every entry but the first. An empty table gives
			// {"categories":[]}.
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
		UserTable table = new UserTable();
		// The list is cleared first and rebuilt from the report<key> parameters, so a request with
		// no such keys leaves it empty.
		table.resetEmailList();

		Map<String, String> params = rdata.getAllParameters();
		Pattern patternReport = Pattern.compile("^report[0-9a-zA-Z]+");

		for (String key:params.keySet() ) {
			if (patternReport.matcher(key).matches()) {
				table.addReportEmail(params.get(key));
			}
		}
		return HubHelper.createJSONResult(-3, i18n.getString("updated.admin.reports"));
	}

	private Object reportsEditor(HttpServletRequest  request) {
		JSONObject result = new JSONObject();
		JSONObject obj  = new JSONObject();
		JSONArray  arr = new JSONArray();
		try {
			// fill the array of users
			result.put("code", -5);
			result.put( "users", arr);
			List<Map<String, String>> objects = (new UserTable()).getAllUsers();
			String tmp_email = null;
			for (Map<String, String> tmp_obj : objects) {
				obj  = new JSONObject(); // new object in loop scope
				obj.put("id",   tmp_obj.get("username"));
				obj.put("name", tmp_obj.get("fullname"));
				
				tmp_email = tmp_obj.get("email");
				// A stored literal "null" or a blank value is sent as an empty email.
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
				// showReportForm is set only when some user is on the list. Otherwise the key is
				// absent rather than false.
				if ("1".equals(tmp_obj.get("reportemail"))) {
					result.put( "showReportForm", true );
					break;
				}
			}
		} catch (Exception e) {
			// On failure the result still holds whatever users were added before the error.
			log.warn("Problems during all objects list compilation.",e);
		}
		return result;
	}


	private Object usersEditor(HttpServletRequest  request) {
		return permissionsEditor(request);
	}
	
	private String proxyUpdate(RequestData rdata) throws HubException {
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());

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
				// Each check sets err before throwing, so the catch below returns this specific
				// message instead of the generic one.
				err = ControllerMsgCodes.getMessageId(70,"E") + ": " + i18n.getString("updated.admin.proxy.error.hostport");
				throw new HubException(err);
			}
			
			// Verify that port is a legitimate value
			int proxyPortAsInt = -1;
			if (proxyPort != null && proxyPort.length() != 0) {
				try {
					proxyPortAsInt = Integer.parseInt(proxyPort);
					// parseInt accepts a leading minus, so negative ports are rejected here by
					// hand. 0 and values above 65535 pass.
					if (proxyPortAsInt < 0)
						throw new NumberFormatException();
				} catch (NumberFormatException nfe) {
					err = ControllerMsgCodes.getMessageId(72,"E") + ": " + i18n.getString("updated.admin.proxy.error") + " " 
						+ ControllerMsgCodes.getMessageId(77,"E") + ": " + i18n.getString("updated.admin.config.error.invalid.port");
					throw new HubException(err, nfe);
				}
			} else {
				// An empty port is stored as "-1" and proxyPortAsInt stays -1. With proxySet true
				// this branch cannot run, because the check above already rejected an empty port.
				proxyPort = "-1";
			}
			
			proxyUser = rdata.getParameter("proxyUser");
			proxyPwd  = rdata.getParameter("proxyPwd");
			
			String proxyPwdEncoded = "";
			// The stored password is PBE-encrypted and Base64-encoded, and an empty password is
			// stored as the empty string. The in-memory cache below receives the plain value.
			if (proxyPwd != null && proxyPwd.length() != 0)
				proxyPwdEncoded = new BASE64Encoder().encode( PBEHelper.encrypt( proxyPwd.getBytes()));
			
			String[] exclusions = null;
			String exclList = rdata.getParameter("noProxyFor");
			if (exclList != null) {
				// The limit counts the raw list including its commas and spaces. The {0} in the
				// message is filled with 1024.
				if (exclList.length() > 1024) {
					err = ControllerMsgCodes.getMessageId(76,"E") + ": " + 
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
							// Walks every asterisk in the entry, and any asterisk past index 0
							// rejects the request. "*.corp" passes, while "a*b" and "**b" fail.
							while (pos >= 0) {
								if (pos != 0) {
									err = ControllerMsgCodes.getMessageId(75,"E") + ": " + 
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
				err = ControllerMsgCodes.getMessageId(73,"E") + ": " + i18n.getString("updated.admin.proxy.error.ntlmdomain");
				throw new HubException(err);
			}
			if (Boolean.parseBoolean(proxySet) && Boolean.parseBoolean(ntlmAuth) && 
			   (proxyUser == null || "".equals(proxyUser) || proxyPwd == null || "".equals(proxyPwd))) {
				err = ControllerMsgCodes.getMessageId(74,"E") + ": " + i18n.getString("updated.admin.proxy.error.ntlmuserpass");
				throw new HubException(err);
			}
			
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
			
			Util.cacheProxyInfo(Boolean.parseBoolean(proxySet), proxyHost, proxyPortAsInt, proxyUser, proxyPwd, 
					Boolean.parseBoolean(ntlmAuth), ntlmDomain, exclusions);
			
		} catch (HubException e) {
			log.error("Failed to save HTTP proxy settings: ", e);
			if (err == null)
				err = ControllerMsgCodes.getMessageId(72,"E") + ": " + i18n.getString("updated.admin.proxy.error") + " " + e.getMessage();
			return HubHelper.createJSONResult(12, err);
		}
		
		// Runs only after the settings have been written, so a failure here returns an error even
		// though the database already holds the new values.
		try {
			ProxyConfig lotusProxyConfig = new ProxyConfig();
			
			if( Boolean.parseBoolean(proxySet)){
				if(proxyHost != null && !(proxyHost.equals("")) && proxyPort != null && !(proxyPort.equals(""))){
					// Credentials are passed only when both user and password are non-empty.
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
			err = ControllerMsgCodes.getMessageId(71,"E") + ": " + i18n.getString("updated.admin.lotus.proxy.error");
			return HubHelper.createJSONResult(12, err);
		}
		
		return HubHelper.createJSONResult(-3, i18n.getString("updated.admin.proxy"));
	}

	private Object proxyEditor(HttpServletRequest  request) {
		JSONObject result = new JSONObject();

		result.put("code", -5);
		SystemdataTable sysData = new SystemdataTable();
		result.put("proxySet" , Boolean.parseBoolean(Util.getProxyValue(sysData, "proxySet")) );
		// proxyUpdate stores "-1" for an empty port, so an unset port is shown as -1.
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
		String entryid  = rdata.getParameter("entryid");
		JSONObject result = new JSONObject();
		List<Map<String, String>> deps = ObjectHelper.getFeedsDependingOnEntry(entryid);
		Map<String, String> map = ObjectHelper.getItem(entryid);
		String title = map.get("title");

		// isDepending is true when at least one feed depends on the entry.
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

		result.put("code", -3);
		// The result text is empty when no deletion key was sent, while the code stays -3.
		if (objs.size() > 0)
			result.put("result", i18n.getString("updated.admin.objects"));
		else
			result.put("result", "");
		return result.toString();
	}

	private String managePluginsUpdate(RequestData rdata) throws HubException {
		Messages i18n = UIController.getNLSBundle(rdata.getLocale());
		Map<String, String> params = rdata.getAllParameters();
		Pattern pattern = Pattern.compile("^enable[0-9]+");
		JSONObject result = new JSONObject();
		JSONArray  objs = new JSONArray();
		result.put("objects", objs);

		String id;
		for (String key : params.keySet()) {
			if (pattern.matcher(key).matches()) {
				id = key.substring(6);
				// Keys take the form "enable<id>", and substring(6) strips the prefix. Only
				// "true", in any case, enables the plugin; any other value disables it.
				boolean enable = new Boolean(rdata.getParameter(key));
				(new PluginsTable()).updatePluginState(id, enable);
				objs.add(id);
			}
		}

		result.put("code", -3);
		result.put("result", i18n.getString("updated.admin.plugin.state.updation"));
		return result.toString();
	}

}
