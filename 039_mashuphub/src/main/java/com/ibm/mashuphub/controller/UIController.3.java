package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UIController extends MashupHubServlet {

	private static final Log log = LogFactory.getLog(UIController.class);
	
	private static boolean isDebug = log.isDebugEnabled();
	
	private String metadataUpdate(RequestData rdata, String login) {
		
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String entryId = rdata.getParameter("entryid");
		String metaList = rdata.getParameter("metadata");
		if (isDebug) log.debug("metadataUpdate: json="+metaList);
		
		String pluginId = PluginHelper.getPluginIdByObjectId(entryId);
		
		JSONArray arr = new JSONArray();
		try {
			arr = JSONArray.parse(metaList);
		}
		catch (Exception ex) {
			log.error("metadataUpdate parse error",ex);
			return HubHelper.createJSONResult(
					12,
					ControllerMsgCodes.getMessageId(27,"E")+": "+i18n.getString("updated.metadata.failure")+" "+ex.getLocalizedMessage());
		}
		
		// verify that name and label is set
		Set<String> metadataNameSet = new HashSet<String>();
		
		// Every entry is checked before the transaction opens, so one bad name or label rejects
		// the whole request with nothing written.
		for(int i=0; i<arr.size(); i++) {
			JSONObject obj = (JSONObject) arr.get(i);
			String name = (String)obj.get("name");
			
			if(name == null) {
				log.error("name cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(28,"E")+": "+i18n.getString("updated.metadata.error.name.empty"));
			}
			
			name = name.trim();

			if(name.equals("")) {
				log.error("name cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(28,"E")+": "+i18n.getString("updated.metadata.error.name.empty"));
			}
			// The trimmed name is written back because the insert loop reads the values from the
			// array again.
			obj.put("name",name);
			
			// Duplicates are found after trimming and are case-sensitive, so "a " clashes with "a"
			// but "A" does not.
			boolean isSet = metadataNameSet.add(name);
			if(!isSet) {
				
				String msg = i18n.getString("updated.metadata.error.name.dup");
				msg = msg.replace("{0}", name);
						              
				log.error("name " + name + " needs to be unique");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(29,"E")+": " +msg);
			}
			
			
			String label = (String)obj.get("label");
			
			if(label == null) {
				log.error("label cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(30,"E")+": "+i18n.getString("updated.metadata.error.label.empty"));
			}
			
			label = label.trim();

			if(label.equals("")) {
				log.error("label cannot be null or empty string");
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(30,"E")+": "+i18n.getString("updated.metadata.error.label.empty"));
			}
			obj.put("label",label);
		}
		
		try {
			
			DBHelper.beginTransaction();
			
			ObjectmetaTable omt = new ObjectmetaTable();
			try {
				// All existing metadata for the entry is deleted and the list is written back
				// inside one transaction, so a failed insert rolls back and leaves the old
				// metadata in place. An empty array removes all metadata.
				omt.deleteAllForObject(entryId);
			} catch (HubException ex) {
				DBHelper.rollbackTransaction();
				return HubHelper.createJSONResult(
						12,
						ControllerMsgCodes.getMessageId(27,"E")+": "+i18n.getString("updated.metadata.failure")+" "+ex.getLocalizedMessage());
			}
			
			for(int i=0; i<arr.size(); i++) {
				JSONObject obj = (JSONObject) arr.get(i);
				String name = (String)obj.get("name");
				String label = (String)obj.get("label");
				String value = (String)obj.get("value");
				String sAdminMeta = (String)obj.get("adminmeta");
	
				// Non-admins never store admin metadata, whatever "adminmeta" says. For admins a
				// missing flag means admin metadata, and only "Y" in any case keeps it when the
				// flag is present.
				boolean isAdminMetaFromUser = UserManager.isAdmin() || UserManager.isAdmin(rdata.getRequest());
				boolean isAdminMeta = false;
				if (sAdminMeta==null) {
					isAdminMeta = isAdminMetaFromUser;
				}
				else {
					isAdminMeta = isAdminMetaFromUser && sAdminMeta.equalsIgnoreCase("Y");
				}
				
				try {
					omt.setMetadata(entryId, pluginId, login, name, label, value, isAdminMeta);
				} catch (HubException ex) {
					DBHelper.rollbackTransaction();
					return HubHelper.createJSONResult(
							12,
							ControllerMsgCodes.getMessageId(27,"E")+": "+i18n.getString("updated.metadata.failure")+" "+ex.getLocalizedMessage());
				}
			}
			
			DBHelper.endTransaction();
			
		} catch (Throwable t) {
			log.error("An unknown error occured during metadata update",t);
			DBHelper.rollbackTransaction();
			return HubHelper.createJSONResult(
					12,
					ControllerMsgCodes.getMessageId(27,"E")+": "+i18n.getString("updated.metadata.failure"));
					
		}
		
		// Update the object timestamp
		try {
			// This runs after commit. A failure here is only logged and the update is still
			// reported as a success.
			if (entryId!=null) {
				ObjectTable ot = new ObjectTable();
				ot.updateTimestamp(entryId);
			}
		}
		catch(Exception ex) {
			log.error("Error updating timestamp for objectmeta update",ex);
		}

		return HubHelper.createJSONResult(-3,i18n.getString("updated.metadata.success"));
	}
	
	private Object configEditor(HttpServletRequest request, RequestData rdata) {
		JSONObject result = new JSONObject();
		String hostname = "";
		String path = "";
		try {
			URL url = new URL(ConfigFileHelper.getBaseURL());
			hostname = url.getHost();
			path = url.getPath();
		}
		catch(Exception ex) {
			// A missing or malformed base URL falls back to localhost.
			hostname = "localhost";
		}
		result.put("code",-5);
		result.put("httpPort", ConfigFileHelper.getHttpPort());
		result.put("sslPort", ConfigFileHelper.getSslPort());
		result.put("hostName", hostname);
		// Divided by 1000 for the editor, so 30000 becomes 30.
		result.put("ajaxTimeout", ConfigFileHelper.getAjaxTimeout()/1000);
		result.put("uploadTimeout", ConfigFileHelper.getUploadTimeout()/1000);
		result.put("urlConnectionTimeout", ConfigFileHelper.getUrlConnectionTimeout()/1000);
		result.put("maxRevisions", ConfigFileHelper.getMaxRevisions());
		result.put("mashupBuilderUrl", ConfigFileHelper.getMashupBuilderURL());
		result.put("fcmMbeanConfigPort", ConfigFileHelper.getFcmMBeanPort());
		result.put("fcmMbeanRuntimePort", ConfigFileHelper.getFCMMBeanRuntimePort());
		result.put("enableRepublishRole", Util.isRepublishRoleEnabled());
		return result;
	}
	

	
	/**
	 * Check if the port is available or not: a port counts as free when
	 * connecting to it fails with an I/O error.
	 */
	public static boolean isPortFree(String host, int port) {
		
		// A port outside 0 to 65535 throws before connecting and yields false. An unresolvable
		// host throws an IOException and yields true.
		Socket socket = new Socket();
		try {
			// No timeout is given, so this can block until the OS gives up on the connection.
			socket.connect(new InetSocketAddress(host, port));
		}
		catch(IOException io) {
			return true;
		}
		catch(Throwable t) {
			return false;
		}
		finally {
			try {
				socket.close();
			}
			catch(IOException io) {}
		}
		return false;
	}
}
