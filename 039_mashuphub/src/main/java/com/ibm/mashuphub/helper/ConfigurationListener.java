/*
 * Reacts to distributed-cache change events by branching on the event id. One id reads a settings
 * map from the shared config cache region, applies its timeout and revision limits to
 * ConfigFileHelper and writes the config file under the working directory. Each of three other ids
 * only clears a piece of cached state held by another helper. An event whose id is null or not one
 * of the four constants is ignored.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.util.Util;
import com.ibm.websphere.cache.ChangeEvent;
import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 *         Configuration listener class which listens to the events related to
 *         the application configuration.
 */
public class ConfigurationListener implements ChangeListener {

	/**
	 * This id is matched against the event id and is also the key under which the settings map is
	 * read from the config cache region.
	 */
	public static final String SERVER_CONFIG_INI = "SAVE_SERVER_CONFIG_INI_FILE";
	public static final String SERVER_TRACKING_CONFIG_STATUS_UPDATE = "UPDATE_TRACKING_STATUS";
	public static final String IS_CONFIG_UPDATED = "IS_CONFIG_UPDATE";
	public static final String PROXY_CONFIG_UPDATED = "PROXY_CONFIG_UPDATE";
	private static final Log log = LogFactory
			.getLog(ConfigurationListener.class);
	/**
	 * Read once when the class loads, so a later change to the log level does not switch the debug
	 * messages here on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	public void cacheEntryChanged(ChangeEvent event) {

		if (event.getId() != null
				&& event.getId().equals(SERVER_CONFIG_INI)) {
			log.info("Dyna cache change listener ");
			log.info("ID => " + event.getId() + " Source => "
					+ event.getSource() + " value => " + event.getValue());
			// Read the config cache region to fetch the runtime info and save
			// it to the ini config file
			Map<String, String> configMap = null;
			// Any error while reaching the cache is logged and leaves configMap null, which skips
			// the whole save step below.
			try {
				DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
				if (distMap.containsKey(SERVER_CONFIG_INI)) {
					configMap = (Map) distMap.get(SERVER_CONFIG_INI);
				}
			} catch (Exception ex) {
				log.error(ex.getMessage());
			}

			// save the config file
			if (configMap != null) {
				String hostname = ConfigFileHelper.getHostNameFromBaseUrl();
				String sslPort = configMap.get("app.server.ssl.port");
				String baseURL = "https://" + hostname + ":" + sslPort
						+ "/mashuphub/client";
				
				// Setting the timeout values.
				ConfigFileHelper.setAjaxTimeout(Integer.parseInt(configMap.get("app.server.ajax.timeout")));
				ConfigFileHelper.setUploadTimeout(Integer.parseInt(configMap.get("app.server.upload.timeout")));			
				ConfigFileHelper.setUrlConnectionTimeout(Integer.parseInt(configMap.get("app.server.url.connection.timeout")));
				ConfigFileHelper.setMaxRevisions(Integer.parseInt(configMap.get("maxrevisions")));
				
				if(isDebug) log.debug("Attempts to save the server config file in WAS cluster");
				String serverConfigFile = ConfigFileHelper.getWorkingDir()
						+ HubConstants.CONFIG_FILE;
				// A failed save is logged as an error.
				try {
					ConfigFileHelper.saveConfig(serverConfigFile);
					if(isDebug) log.debug("Server configuration saved successfully in WAS cluster ");
				} catch (Exception ex) {
					log.error("Server configuration not saved in WAS cluster " + ex.getMessage(), ex);
				}
			}
		} else if (event.getId() != null
				&& event.getId().equals(SERVER_TRACKING_CONFIG_STATUS_UPDATE)) {
			// The other three ids each call one reset or destroy method on another helper; the
			// event value is not read for them.
			TrackingHelper.resetCachedTrackingConfig();
		} else if (event.getId() != null
				&& event.getId().equals(IS_CONFIG_UPDATED)) {
			IdentityServiceConfigHelper.destroyInstance();
		} else if (event.getId() != null
				&& event.getId().equals(PROXY_CONFIG_UPDATED)) {
			Util.resetCachedProxyInfo();
		}
	}
}
