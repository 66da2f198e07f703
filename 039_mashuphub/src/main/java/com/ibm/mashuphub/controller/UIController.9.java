package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.atom.CollectionDelegator;
import com.ibm.mashuphub.core.service.identityservice.IdentityServiceException;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.CustomJdbcHelper;
import com.ibm.mashuphub.helper.DataInitHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.IdentityServiceConfigHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.objects.VendorObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UIController extends MashupHubServlet{

	private static final Log log = LogFactory.getLog(UIController.class);
	/**
	 * The debug flag is read once, when the class loads. A later change to the log level does not
	 * affect these debug blocks.
	 */
	private static boolean isDebug = UIController.log.isDebugEnabled();

	private String adminAddJdbcDriver(RequestData rdata, HttpServletResponse response) throws HubException {
		Messages i18n = getNLSBundle(rdata.getLocale());
		String errMsg = null;
		String status = "";
		String dbProductName = rdata.getParameter("dbProductName");
		String driverClassName = rdata.getParameter("driverClassName");
		String urlFormat = rdata.getParameter("urlFormat");
		String dbProperties = rdata.getParameter("dbProperties");
		if(isDebug){
			log.debug("adminAddJdbcDriver - dbProductName: " + dbProductName 
					+ " , driverClassName: " + driverClassName
					+ " , urlFormat: " + urlFormat
					+ " , dbProperties: " + dbProperties);
		}
		// Every response from this method is the JSON status wrapped in a textarea element,
		// including the validation errors.
		response.setHeader("Content-Type","text/html");
		// Product name, driver class and URL format are required, and they are checked in that
		// order. Only the first missing one is reported. dbProperties may be null.
		if(dbProductName==null||"".equals(dbProductName)){
			errMsg = ControllerMsgCodes.getMessageId(78, "E") + ": " 
					+ i18n.getString("addjdbcdriver.error.empty.dbproductname");
			status = HubHelper.createJSONResult(12, errMsg);
			return "<textarea>" + status + "</textarea>";
		}
		if(driverClassName==null||"".equals(driverClassName)){
			errMsg = ControllerMsgCodes.getMessageId(79, "E") + ": "
					+ i18n.getString("addjdbcdriver.error.empty.driverclassname");
			status = HubHelper.createJSONResult(12, errMsg);
			return "<textarea>" + status + "</textarea>";
		}
		if(urlFormat==null||"".equals(urlFormat)){
			errMsg = ControllerMsgCodes.getMessageId(80, "E") + ": " 
					+ i18n.getString("addjdbcdriver.error.empty.urlformat");
			status = HubHelper.createJSONResult(12, errMsg);
			return "<textarea>" + status + "</textarea>";
		}
		// Uploaded Resource entries are checked before in-memory file data. The first non-null
		// entry of either kind is used and any others are ignored.
		HashMap<String, Resource> resources = rdata.getAllResources();
		if(!resources.isEmpty()){
			Resource fileRes = null;
			for (String key : resources.keySet()) {
				if(isDebug){
					log.debug("resource key: " + key);
				}
				fileRes = resources.get(key);
				if(fileRes!=null){
					status = CustomJdbcHelper.addCustomJdbcDriver(dbProductName, fileRes.getFilename(),
							fileRes.loadResource(), driverClassName, urlFormat, dbProperties, i18n);
					return "<textarea>" + status + "</textarea>";
				}
			}
		}
		HashMap<String, byte[]> fileResources = rdata.getInMemoryFileResources();
		byte[] fileData = null;
		if(fileResources!=null&&!fileResources.isEmpty()){
			for (String key : fileResources.keySet()) {
				if(isDebug){
					log.debug("resource key: " + key);
				}
				fileData = fileResources.get(key);
				if(fileData!=null){
					status = CustomJdbcHelper.addCustomJdbcDriver(dbProductName, key,
							fileData, driverClassName, urlFormat, dbProperties, i18n);
					return "<textarea>" + status + "</textarea>";
				}
			}
		}
		// Any path that reaches this point found no usable driver file, so the empty-file error is
		// returned.
		if(fileData==null){
			errMsg = ControllerMsgCodes.getMessageId(81, "E") + ": " 
					+ i18n.getString("addjdbcdriver.error.empty.driverfilelocation");
			status = HubHelper.createJSONResult(12, errMsg);
		}
		return "<textarea>" + status + "</textarea>";
	}

	private Object isConfigEditor(HttpServletRequest request){
		JSONObject result = new JSONObject();
		JSONArray bindings = new JSONArray();
		Messages i18n = getNLSBundle(request.getLocale());
		// Code -5 is kept unless an IdentityServiceException replaces it with its own code. A
		// HubException only adds a message. An unknown or missing action returns just the code.
		result.put("code", -5);
		String action = request.getParameter("action");
		try {
			if("init".equals(action)){
				result.put("enabled", IdentityServiceConfigHelper.getInstance().isEnabled());
				result.put("bindings", bindings);
				Map<String,Map<String,Object>> config = IdentityServiceConfigHelper.getInstance().getParsedConfig();
				if(config.size()>0){
					for(String key : config.keySet()){
						JSONObject binding = new JSONObject();
						Map<String,Object> bindingConfig = config.get(key);
						for(String bKey : bindingConfig.keySet()){
							Object configObject = bindingConfig.get(bKey);
							// Only String and Integer values are copied into the binding JSON. Any
							// other value types in the parsed config are left out.
							if(configObject instanceof String || configObject instanceof Integer)
							binding.put(bKey, configObject != null ? configObject : "");
						}
						bindings.add(binding);
					}
				}				
			}
			else if("isEnable".equals(action)){
				IdentityServiceConfigHelper.getInstance().enable();
				result.put("message", i18n.getString("is.editor.enable"));
			}
			else if("isDisable".equals(action)){
				IdentityServiceConfigHelper.getInstance().disable();
				result.put("message", i18n.getString("is.editor.disable"));
			}
			else if("createNewBinding".equals(action)){
				String newName = request.getParameter("bindingName");
				int newId = IdentityServiceConfigHelper.getInstance().createNewBinding(newName);
				String message = i18n.getString("is.editor.binding.new");
				// The binding name replaces the "{0}" placeholder in the localized message.
				result.put("message", message.replace("{0}", newName));
				result.put("bindingId", newId);
			}
			else if("editBinding".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String newName = request.getParameter("newName");
				IdentityServiceConfigHelper.getInstance().editBinding(bindingId, newName);
				result.put("message", i18n.getString("is.editor.binding.edit"));
			}
			else if("deleteBinding".equals(action)){
				String bindingId = request.getParameter("bindingId");
				IdentityServiceConfigHelper.getInstance().deleteBinding(bindingId);
				result.put("message", i18n.getString("is.editor.binding.delete"));
			}
			else if("addBindingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String propName = request.getParameter("propertyName");
				String propVal = request.getParameter("propertyValue");
				IdentityServiceConfigHelper.getInstance().createNewBindingProperty(bindingId, propName, propVal);
				result.put("message", i18n.getString("is.editor.binding.property.new"));
			}
			else if("editBindingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String changeType = request.getParameter("changeType");
				// The property name is sent only when changeType is "value". For any other change
				// type an empty string is passed.
				String propName = "value".equals(changeType) ? request.getParameter("propertyName") : "";
				String oldVal = request.getParameter("oldValue");
				String newVal = request.getParameter("newValue");
				IdentityServiceConfigHelper.getInstance().editBindingProperty(bindingId, changeType, propName, oldVal, newVal);
				result.put("message", i18n.getString("is.editor.binding.property.edit"));
			}
			else if("deleteBindingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String propertyToDelete = request.getParameter("propertyName");
				IdentityServiceConfigHelper.getInstance().deleteBindingProperty(bindingId, propertyToDelete);
				result.put("message", i18n.getString("is.editor.binding.property.delete"));
			}
			else if("addBindingMapping".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String to = request.getParameter("mapTo");
				String from = request.getParameter("mapFrom");
				int mappingId = IdentityServiceConfigHelper.getInstance().createNewMapping(bindingId, from, to);
				result.put("mappingId", mappingId);
				result.put("message", i18n.getString("is.editor.binding.mapping.new"));
			}
			else if("editBindingMapping".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String newFrom = request.getParameter("newFrom");
				String newTo = request.getParameter("newTo");
				IdentityServiceConfigHelper.getInstance().editMapping(bindingId, mappingId, newFrom, newTo);
				result.put("message", i18n.getString("is.editor.binding.mapping.edit"));
			}
			else if("deleteBindingMapping".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				IdentityServiceConfigHelper.getInstance().deleteMapping(bindingId, mappingId);
				result.put("message", i18n.getString("is.editor.binding.mapping.delete"));
			}
			else if("addBindingMappingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String propName = request.getParameter("propertyName");
				String propVal = request.getParameter("propertyValue");
				IdentityServiceConfigHelper.getInstance().createNewMappingProperty(bindingId, mappingId, propName, propVal);
				result.put("message", i18n.getString("is.editor.binding.mapping.property.new"));
			}
			else if("editBindingMappingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String changeType = request.getParameter("changeType");
				// The property name follows the same rule as for binding properties: it is sent
				// only for a "value" change, otherwise an empty string is passed.
				String propName = "value".equals(changeType) ? request.getParameter("propertyName") : "";
				String oldVal = request.getParameter("oldValue");
				String newVal = request.getParameter("newValue");
				IdentityServiceConfigHelper.getInstance().editMappingProperty(bindingId, mappingId, changeType, propName, oldVal, newVal);
				result.put("message", i18n.getString("is.editor.binding.mapping.property.edit"));
			}
			else if("deleteBindingMappingProperty".equals(action)){
				String bindingId = request.getParameter("bindingId");
				String mappingId = request.getParameter("mappingId");
				String propertyToDelete = request.getParameter("propertyName");
				IdentityServiceConfigHelper.getInstance().deleteMappingProperty(bindingId, mappingId, propertyToDelete);
				result.put("message", i18n.getString("is.editor.binding.mapping.property.delete"));
			}
		} catch (IdentityServiceException e) {
			result.put("code", e.getCode());
			result.put("message", e.getMessage());
		}catch(HubException e){
			result.put("message", e.getMessage());
		} 
		return result;
	}

	private Object objectsEditor(HttpServletRequest request) {
		JSONObject result = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			result.put("code", -5);
			result.put("objects",arr);
			ObjectTable table = new ObjectTable();			
			List<Map<String, String>> objects =  table.getAllObjects();
			for (Map<String, String> tmp_obj : objects){
				obj = new JSONObject();
				obj.put("id", tmp_obj.get("objectid"));
				obj.put("title", tmp_obj.get("title"));
				String objtype = tmp_obj.get("objecttype");
				String inheritedType = CollectionDelegator.getInstance().findParentType(objtype);
				// Dependency information is added only for objects whose parent type is "feed" or
				// "mashup". Other objects have no "isDepending" key.
				if ("feed".equals(inheritedType) || "mashup".equals(inheritedType)){
					ObjectHelper helper = new ObjectHelper();
					List<Map<String, String>> deps = helper.getFeedsDependingOnEntry(tmp_obj.get("objectid"));
					if (deps.size() != 0)
						obj.put("isDepending" , true);
					else
						obj.put("isDepending" , false);
				}
				arr.add(obj);
			}
		} catch (Exception e) {
			log.warn("Problems during all objects list compilation.",e);
		}
		return result;
	}

	private Object getRegisteredPlugins(HttpServletRequest request){
		JSONObject result = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		Messages i18n = getNLSBundle(request.getLocale());
		try{
			result.put("code", -5);
			// The row array is put into the result before it is filled. Rows added later still
			// appear because the same array object is referenced.
			result.put("rows", arr);
			PluginsTable table = new PluginsTable();

			// sorting
			List<Map<String,String>> plugins = table.getAllCustomPlugin();
			// Raw HashMap is used because the table returns a list of maps and Arrays.sort needs
			// an array.
			HashMap[] map = plugins.toArray(new HashMap[plugins.size()]);
			String order = request.getParameter("sortOrder");
			boolean asc = (order!=null && order.equalsIgnoreCase("asc")) ? true : false;
			int count = Integer.parseInt(request.getParameter("count"));
			int from = Integer.parseInt(request.getParameter("from"));
			int total = plugins.size();
			result.put("total", total);
			// The comparator casts the "name" value to String. A plugin with a null name makes
			// compareTo throw, and the catch then returns the result with an empty row list.
			class PluginComparator implements Comparator<Map> {
				String name;
				boolean asc;
				public PluginComparator(String name, boolean asc){
					this.name = name;
					this.asc = asc;
				}
				public int compare (Map obj1,Map obj2){
					String name1 = (String)obj1.get(name);
					String name2 = (String)obj2.get(name);
					return (asc)?name1.compareTo(name2):name2.compareTo(name1);
				}
			};
				// name sorting
			Arrays.sort(map, new PluginComparator("name", asc));
			// Rows are paged after sorting. For example, from=10, count=5 and total=12 emit
			// indices 10 and 11. A missing or non-numeric "from" or "count" throws before "total"
			// is set.
			for (int i = from; i < from+count && i < total; i++){
				Map<String, String> tmp_obj = map[i];
				String system = tmp_obj.get("issysplugin");
				obj = new JSONObject();
				obj.put("pluginid", tmp_obj.get("pluginid"));
				obj.put("name", tmp_obj.get("name"));
				obj.put("description", tmp_obj.get("description"));
				String state = tmp_obj.get("pluginstate");
				if (state.equals("1"))
					state = i18n.getString("updated.admin.plugin.state.enable");
				else
					state = i18n.getString("updated.admin.plugin.state.disable");
				obj.put("state", state);
				if (system.equals("1"))
					system = i18n.getString("updated.admin.plugin.system.yes");
				else
					system = i18n.getString("updated.admin.plugin.system.no");
				obj.put("system", system);
				arr.add(obj);
			}
		}catch(Exception e){
			log.warn("Problems in querying plugins table.", e);
		}
		return result;
	}

	private String reinitializeTables(RequestData rdata) throws HubException{
		Messages i18n = getNLSBundle(rdata.getLocale());
		String clear =  rdata.getParameter("clearData");
		String data =  rdata.getParameter("createTestData");
		if (isDebug)
			log.debug("reinitializeTables: clearData=" + clear + "; createTestData=" + data);
		Map<String, String> errors = new HashMap<String, String>();
		try {
			if (clear != null && "on".equalsIgnoreCase(clear)) {
				Map<String, String> params = rdata.getAllParameters();
				// The current data source's type, schema and user are written into the request
				// parameters before reinitializing, so the table rebuild and the default-data fill
				// both use them.
				params.put("db_driver", DataSrcFactory.getDataSource().getDBType());
				params.put("db_schema", DataSrcFactory.getDataSource().getSchema());
				params.put("db_username", DataSrcFactory.getDataSource().getUsername());
				rdata.setParameters((HashMap) params);
				// Tables are rebuilt first, then default rows are inserted, then plugins are
				// installed. Each step relies on the one before it.
				DataInitHelper.reinitializeTables(rdata, errors);

				// Insert Sql default data                
				DataInitHelper.fillTables(params, errors);
				// Install plugin
				DataInitHelper.installPlugins(getApplicationPath(), getServletContext(), errors);

                // Config is uninstalled and the connection is closed and reset before
                // Database.init, so the database is re-initialized on a fresh connection.
                // Config.installed() is reached only when that install reports success.
                Config.init(getServletContext().getRealPath("/"));
                Config.uninstall();
                Database.closeConnection();
                Database.resetConnection();
                String randompw = "";
                Random rng = new SecureRandom();
                // The password is 32 signed ints concatenated as decimal text, so its length
                // varies and it may contain minus signs. It is only passed to Database.init and is
                // not kept anywhere in this method.
                for(int i = 0; i < 32; i++){
                    randompw = randompw + "" + rng.nextInt();
                }
                Database.init("HubAdmin", randompw, Config.key);
                if(Database.isInstalledSuccessfully()) {
                    // The base URL is cut just before its last "client" segment, e.g.
                    // "/hub/client/admin" gives "/hub/". If "client" is absent, lastIndexOf
                    // returns -1, substring throws, and the catch below rethrows it as a
                    // HubException.
                    String siteUrl = rdata.getBaseUrl().substring(0,rdata.getBaseUrl().lastIndexOf("client"));
                    Map<String, String> values = new HashMap<String,String>();
                    values.put(TrackingConfigTable.TYPE, TrackingConfigTable.NONE);
                    values.put(TrackingConfigTable.HOST, siteUrl);
                    values.put(TrackingConfigTable.VNAME, "HubAdmin");
                    VendorObj tmp = new VendorObj();
                    tmp.setName("HubAdmin");
                    String vpk = tmp.getKey();
                    values.put(TrackingConfigTable.VPK, vpk);
                    new TrackingConfigTable().updateConfig(values);
                    Config.installed();
                }
			}
		}catch (Exception e) {
			log.error("Error reinitializing tables.",e);throw new HubException(e);
		}
		
		
		try{
			// Sample plugins are installed even when clearData is off. They run in their own try
			// block, so a failure here is reported separately from a failure in table setup.
			if (data != null && "on".equalsIgnoreCase(data)) {
				PluginHelper.installPluginSamples();
			}
		}catch (Exception e) {
			log.error("Error installing plugin samples.",e);throw new HubException(e);
		}
		
		return HubHelper.createJSONResult(-3, i18n.getString("updated.admin.tables")); 
	}
	private String permissionsUpdate(RequestData rdata) throws HubException{
		Messages i18n = getNLSBundle(rdata.getLocale());
		UserTable table = new UserTable();
		// All admin rights are cleared before the loop. Only users named by "admin..." keys in
		// this request end up as admins, and a request with none of these keys leaves no admins.
		table.resetAdminPermissions();
		Map<String, String> params = rdata.getAllParameters(); 
		Pattern pattern = Pattern.compile("^admin[0-9a-zA-Z@-_=+., ]+");		
		for (String key : params.keySet()) {
			// matches() must cover the whole key, and the class needs at least one character after
			// the prefix, so a bare "admin" key is ignored. The parameter's value, not its key, is
			// the user passed to setAsAdmin.
			if(pattern.matcher(key).matches()){		     	
				table.setAsAdmin(params.get(key));
			}
		}
		return HubHelper.createJSONResult(-3, i18n.getString("updated.admin.permissions")); 
	}
	private String addAnnotators(RequestData rdata) throws HubException{
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");


		EditorPlugin mashupEditotPlugin = PluginHelper.getEditorPluginByID(pluginId);

		// The "method" parameter selects which handler runs inside the mashup editor plugin's
		// handleAjax.
		rdata.getAllParameters().put("method", "handleAnnotatorsUpload");
		Object obj = mashupEditotPlugin.handleAjax(rdata, null);
		String msg = "";
		if (obj instanceof AjaxContent){
			try {
				msg = new String(((AjaxContent) obj).getData(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				log.error("Unable to decode message using utf-8 encode"+obj.toString());
				throw new HubException(e);
			}

		}else {
			log.error("Annotators  upload is done by wrong plungin"+obj.toString());
			msg = obj.toString();

		}
		// An empty reply from the plugin means success and gets the localized message with code
		// -3. Any other text is passed on as the message with code 26.
		if(msg.equals("")){
			Messages i18n = getNLSBundle(rdata.getLocale());
			msg = i18n.getString("updated.admin.addannotators"); 
			return  HubHelper.createJSONResult(-3, msg); 
		}else{
			return  HubHelper.createJSONResult(26, msg); 
		}
	}
	private String usersUpdate(RequestData rdata) throws HubException{
		Messages i18n = getNLSBundle(rdata.getLocale());		
		UserTable table = new UserTable();
		// Every ban is lifted before the loop, so this request's "ban..." keys define the complete
		// banned list. A failed ban is only logged and does not change the result.
		table.unbanAllUsers();
		Map<String, String> params = rdata.getAllParameters(); 
		Pattern patternBan = Pattern.compile("^ban[0-9a-zA-Z@-_=+., ]+");

		for (String key : params.keySet()) {			
			if(patternBan.matcher(key).matches()){			 		
				 String restrictedUser = params.get(key);
				 boolean result = table.banUser(restrictedUser);
				 if(isDebug && !result){
					 log.debug("Failed to restrict user: '" + restrictedUser + "'");
				 }
			}
		}

		return HubHelper.createJSONResult(-3, i18n.getString("updated.banned.users")); 
	}
	private Object permissionsEditor(HttpServletRequest request){
		JSONObject result = new JSONObject();
		JSONObject obj = new JSONObject();
		JSONArray arr = new JSONArray();
		try {
			result.put("code", -5);
			result.put("users",arr);
			UserTable table = new UserTable();			
			List<Map<String, String>> objects =  table.getAllUsers();
			for (Map<String, String> tmp_obj : objects){
				obj = new JSONObject();
				obj.put("id", tmp_obj.get("username"));
				obj.put("name", tmp_obj.get("fullname"));
				obj.put("email", tmp_obj.get("email"));
				String perm = tmp_obj.get("permissions");
				// A permissions value of "2" marks an admin and "0" marks a banned user. Any other
				// value yields false for both flags.
				obj.put("isAdmin", String.valueOf("2").equals(perm));
				obj.put("isBanned", String.valueOf("0").equals(perm));
				// isRoot is true only for the user whose name equals the login returned by
				// UserManager.getUserLogin().
				obj.put("isRoot", tmp_obj.get("username").equals(UserManager.getUserLogin()));
				arr.add(obj);
			}
		} catch (Exception e) {
			log.warn("Problems during all objects list compilation.",e);
		}
		return result;
	}
	private void packExceptionToJSON(JSONObject rv, Exception e) {
		rv.put("error", true);
		rv.put("message", e.getLocalizedMessage());		
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		// POST requests are handled exactly like GET requests.
		doGet(request, response);
	}
	private void copyFile(File in, File out) throws Exception {
		FileInputStream fin = new FileInputStream(in);
		FileOutputStream fout = new FileOutputStream(out);
		int b;
		while ((b=fin.read())!=-1) fout.write(b);
		fin.close(); fout.close();
	}


}
