/*
 * Handles change events from a distributed cache by event id. REFRESH_WGP_SETTINGS reloads the
 * widget-generation settings and flushes cached widget properties. DEPLOY_WGP_TEMPLATE and
 * UNINSTALL_WGP_TEMPLATE read a serialized map stored under the event id in the config cache
 * region. They then build a URL to a template page on this host at the port from
 * WASHelper.getLocalNodePort, and pass it to WidgetTemplate.loadFromUrl. Other ids are only
 * logged.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.util.Util;
import com.ibm.websphere.cache.ChangeEvent;
import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Dyna cache listener class 
 */
public class WGPListener implements ChangeListener {

	/**
	 * Keys of the map deserialized from the cache entry.
	 */
	public static final String ENTRYID = "entryid";
	public static final String PLUGINID = "pluginid";
	public static final String ISHTTPS = "ishttps";
	public static final String TEMPLATE_NAME = "templateName";

	/**
	 * Event ids; each deploy or uninstall id is also the cache key that holds that event's
	 * payload.
	 */
	public final static String REFRESH_WGP_SETTINGS = "REFRESH_WGP_SETTINGS";
	public final static String DEPLOY_WGP_TEMPLATE = "DEPLOY_WGP_TEMPLATE";
	public final static String UNINSTALL_WGP_TEMPLATE = "UNINSTALL_WGP_TEMPLATE";
	
	private static final Log log = LogFactory.getLog(WGPListener.class);
    private static final boolean isDebug = log.isDebugEnabled();
    
	
	public WGPListener() {
	
	}
	
	
	/**
	 * This method is called once an event occurs in the DistributedObjectCache. 
	 */
	public void cacheEntryChanged(ChangeEvent event) {

		// Events without an id are ignored before anything is logged.
		if (event.getId() == null)
			return;
		
		log.info("Dyna cache change listener ");
		log.info("ID => " + event.getId() + " Source => " + event.getSource() + " value => " + event.getValue());
		
		
		if (event.getId().equals(REFRESH_WGP_SETTINGS)) {
			/* Reload the WGP settings */
			WidgetTemplate.loadWgpSettings();
			
			/* Flush the cache objects */
			WidgetProperties.flushCache();
		} else if (event.getId().equals(DEPLOY_WGP_TEMPLATE)) {
			String eventId	= (String)event.getId();
			
			try {
				// The payload is the byte array stored under the same key as the event id,
				// deserialized into a Map.
				DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
				byte[] content = (byte[])distMap.get(eventId);
				Map<String, Object> templateConfig = Util.deserialize(content, Map.class);
				String entryid = (String)templateConfig.get(ENTRYID);
				String pluginid = (String)templateConfig.get(PLUGINID);
				// Unboxing means a missing ishttps key throws NullPointerException, which is
				// caught and logged below.
				boolean isHttps = (Boolean)templateConfig.get(ISHTTPS);
				int port = WASHelper.getLocalNodePort(isHttps);
				
				String protocol = isHttps ? "https" : "http";
				String templateUrl =protocol + "://" +
					InetAddress.getLocalHost().getHostAddress()
					+ ":" + port + "/wgptemplates" + "/deployTemplate.jsp?templateUrl=" +
					protocol + "://" +
					InetAddress.getLocalHost().getHostAddress()
					+ ":" + port + "/mashuphub/client/plugin/generate/entryid/"+entryid+"/pluginid/"+pluginid+
					"&adminToken=frpherq";

				if (isDebug)
					log.debug("templateUrl: " + templateUrl);
				WidgetTemplate.loadFromUrl(templateUrl);
			}catch(Exception e) {
				log.error("Error deploying template to server", e);
			}
		} else if (event.getId().equals(UNINSTALL_WGP_TEMPLATE)) {
			String eventId	= (String)event.getId();
			
			try {
				DistributedObjectCache distMap = ConfigFileHelper.getConfigCacheRegion();
				byte[] content = (byte[])distMap.get(eventId);
				Map<String, Object> templateConfig = Util.deserialize(content, Map.class);
				// The template name is URL-encoded before it is appended to the query string.
				String templateName = (String)templateConfig.get(TEMPLATE_NAME);
				boolean isHttps = (Boolean)templateConfig.get(ISHTTPS);
				int port = WASHelper.getLocalNodePort(isHttps);
				
				String protocol = isHttps ? "https" : "http";
				// Targets deleteTemplate.jsp on the same host and port, with the template name
				// URL-encoded as UTF-8.
				String templateUrl =protocol + "://" +
					InetAddress.getLocalHost().getHostAddress()
					+ ":" + port + "/wgptemplates" + "/deleteTemplate.jsp?templateName=" + URLEncoder.encode(templateName, "UTF-8") + 
					"&adminToken=frpherq";

				if (isDebug)
					log.debug("templateUrl: " + templateUrl);
				WidgetTemplate.loadFromUrl(templateUrl);
			}catch(Exception e) {
				log.error("Error deleting deployed template", e);
			}
		}



	}
}
