/*
 * Spreads UDF package admin actions across servers through a distributed object cache. On WAS,
 * notifyUdfPackageUpdate serializes the action and package name into a map and stores it under an
 * id built from a fixed prefix, this server's UUID and a request counter. cacheEntryChanged,
 * registered as a cache ChangeListener, skips ids that carry its own UUID. For others it reads and
 * deserializes the entry and replays the action locally through the mashup editor plugin's
 * handleAjax, with method udfPkgAdminAction and remoteAction "true". getInstance returns one
 * shared instance.
 */
package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.core.util.UUID;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.AjaxContent;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.util.Util;
import com.ibm.websphere.cache.ChangeEvent;
import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UdfPackageUpdateHelper implements ChangeListener {
	private static final Log log = LogFactory.getLog(UdfPackageUpdateHelper.class);
	private static boolean isDebug = log.isDebugEnabled();
	/**
	 * Entry-id prefix; the listener reacts only to ids that start with it.
	 */
	private static final String UDFPKG_MANAGE_ACTION_CACHE_ENTRY_ID = "UDF_PACKAGE_MANAGE_ACTION_ID-";
	private static UdfPackageUpdateHelper instanceObj = new UdfPackageUpdateHelper();
	/**
	 * Shared across threads and guarded by the class lock in notifyUdfPackageUpdate.
	 */
	private static long requestCount = 0;
	/**
	 * Fixed when the class loads, so every entry this server posts carries the same UUID.
	 */
	private static String myuuid = UUID.getUUID();
	private static String udfPkgActionEntryId = UDFPKG_MANAGE_ACTION_CACHE_ENTRY_ID + myuuid;
	
	
	public void cacheEntryChanged(ChangeEvent event) {
		String eventId = (String)event.getId();
		log.info("UDF package update change listener");
		log.info("ID => " + event.getId()+ " Source => " +event.getSource()
				+ " value => " +event.getValue());

		// Events without an id are ignored.
		if (eventId == null) return;

		if (eventId.startsWith(UDFPKG_MANAGE_ACTION_CACHE_ENTRY_ID)) {
			if (isDebug) {
				log.debug("Got Udf Package update action event");
				log.debug("ID => " + event.getId()+ " Source => " +event.getSource()
						+ " value => " +event.getValue());
			}
			//don't handle update requests made by this server
                        String updaterId = eventId.substring(UDFPKG_MANAGE_ACTION_CACHE_ENTRY_ID.length());
			// The text after the prefix reads "<uuid>-<n>", so a leading own UUID marks an entry
			// that this server posted itself.
			if (updaterId.startsWith(myuuid)) {
				return;
			}
			
			//Handle the update
			boolean pkgActionComplete = false;
			
			try {
				DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
				// The value is the serialized HashMap written by notifyUdfPackageUpdate, holding
				// the keys udfPkgAction and pkgName.
				byte[] content = (byte[])distMap.get(eventId);
				HashMap<String, String> pkgInfo = Util.deserialize(content, HashMap.class);
				String action = pkgInfo.get("udfPkgAction");
				String pkgName = pkgInfo.get("pkgName");
				
				//Now apply to our local server
				String msg = performUdfPackageAdminAction(action, pkgName);
				// An empty message counts as success; any other text is logged as the failure
				// reason.
				if (msg.equals("")) {
					if (isDebug) {
						log.debug("Completed UDF package admin action on a remote server; action ="+ action + " pkgName=" + pkgName + "ID=" + eventId);
						
					}
					pkgActionComplete = true;
				} else {

					log.error("Failed to complete udf package admin action on a remote server; action ="+ action + " pkgName=" + pkgName + "ID=" + eventId);
					log.error(msg);
					
				}
				
			} catch (Exception e) {
				// Errors such as a missing entry or a failed deserialize are only logged, and
				// nothing is rethrown from the listener.
				log.error("Failed to complete udf package admin action on a remote server, updaterId=" + myuuid, e);
				
			}
			if(isDebug && !pkgActionComplete) {
				log.debug("Failed Performed udf package admin action on a remote server for ID=" + event.getId());
				
			}

		}

	}
	
	/**
	 * This method is needed as the udf package action information needs to be posted to all the servers.
	 * In case of WAS we post the package action information to the distributed cache and all
	 * other servers are notified about it.Each server then processes updated udf package for its file system
	 * 
	 * @param pkgAction
	 * @param pkgName
	 * @throws HubException
	 */

	public void notifyUdfPackageUpdate(String pkgAction, String pkgName) throws HubException {
		
		// Outside WAS nothing is posted and the method returns quietly.
		if (ConfigFileHelper.isWAS()) {
		
			try {
				HashMap<String,String> actionInfoMap = new HashMap<String,String>();
				actionInfoMap.put("udfPkgAction", pkgAction);
				actionInfoMap.put("pkgName", pkgName);
                
                DistributedObjectCache map = ConfigFileHelper.getConfigCacheRegion();

                long reqNum;
                synchronized (UdfPackageUpdateHelper.class) {
                    // Incrementing under the class lock gives concurrent callers distinct numbers;
                    // after Long.MAX_VALUE the count restarts at 0. For example, number 5 gives
                    // the entry id prefix + uuid + "-5".
                    requestCount = (requestCount < Long.MAX_VALUE) ? ++requestCount : 0;
                    reqNum = requestCount;
                }
            	String entryId = udfPkgActionEntryId + "-" + reqNum;
				// Storing the entry is what produces change events on the listening servers.
				map.put(entryId, Util.serialize(actionInfoMap));
				
				log.info("notified UDF package action to remote servers; action=" + pkgAction + " pkgName=" + pkgName +" ID=" + entryId );
			} catch (NamingException e) {
				// Naming, cache and serialization failures are all wrapped in HubException.
				throw new HubException(e);
			} catch (CacheException e) {
				throw new HubException(e);
			} catch (IOException e) {
				throw new HubException(e);
			}
		}

	}
	
	/**
	 * Performs the UDF package admin action on this server through the mashup editor plugin.
	 *
	 */
	
	private String performUdfPackageAdminAction(String pkgAction, String pkgName){
		// A fresh RequestData is filled directly with the plugin's parameters, and handleAjax
		// receives null in place of a response.
		RequestData rdata = new RequestData();
		
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");
		EditorPlugin mashupEditotPlugin = PluginHelper.getEditorPluginByID(pluginId);
		rdata.getAllParameters().put("method", "udfPkgAdminAction");
		rdata.getAllParameters().put("udfPkgAction", pkgAction);
		rdata.getAllParameters().put("pkgName", pkgName);
		rdata.getAllParameters().put("remoteAction", "true");
		
		Object obj = mashupEditotPlugin.handleAjax(rdata, null);
		String msg="";
		
		// Only an AjaxContent result is decoded as UTF-8 text; any other result leaves msg as "".
		if(obj instanceof AjaxContent){
			try {
				msg = new String(((AjaxContent)obj).getData(),"UTF-8");
			} catch (UnsupportedEncodingException e) {
				log.error("Encoding error while performing UDF package admin action", e);
				
			}
		}
		
		return msg;
		
	}

	/**
	 * Returns the instance created when the class loads.
	 */
	static UdfPackageUpdateHelper getInstance() {
		return instanceObj;
	}


}
