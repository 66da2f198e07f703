/*
 * Turns the feed-control container on or off on this server in response to cache change events. A
 * start event takes this server's address from configuration, points the shared FeedControlImpl at
 * it, enables the container, records the address as the FCM host and saves. A stop event clears
 * the recorded host and the instance's host, disables the container and saves. Events whose id
 * matches neither constant are only logged.
 */
package com.ibm.mashuphub.fcm;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.websphere.cache.ChangeEvent;
import com.ibm.websphere.cache.ChangeListener;
import com.sonoa.tools.FCMContainer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedControlListener implements ChangeListener {

	
	private static final Log log = LogFactory.getLog(FeedControlListener.class);
	private static boolean isDebug = log.isDebugEnabled();

	
	public static final String START_SERVER = "startServer";
	public static final String STOP_SERVER = "stopServer";
	public static final String REDEPDEPLOY_FCM = "redeployFCM";
	

	public void cacheEntryChanged(ChangeEvent event) {
		log.info("Dyna cache change listener ");
		log.info("ID => " + event.getId() + " Source => " + event.getSource() + " value => "+ event.getValue());
		if(event.getId().equals(FeedControlListener.START_SERVER)){
			// On start, the host IP is recorded on the shared instance and in the config. The
			// config is recorded and saved only when enabling succeeds.
			String ip = ConfigFileHelper.getServerIp("chostname");
			FeedControl fc = FeedControlImpl.getInstance(ip);
			
			try {
				FCMContainer.setEnabled(true);
				ConfigFileHelper.setFCMHost(ip);
			} catch (Exception e) {
				log.error("Error enabling FCM ", e);
				return;
			}
			saveConfiguration();
		
		}
		else if(event.getId().equals(FeedControlListener.STOP_SERVER)){
			if (isDebug)
			{
				log.debug("Attempts to stop the FCM server ");
			}
			
			String ip = ConfigFileHelper.getServerIp("chostname");
			// The recorded host is cleared before disabling, and a disable failure is only logged,
			// so the stop path still goes on to save the cleared configuration.
			ConfigFileHelper.setFCMHost("");
			try {
				FCMContainer.setEnabled(false);
			} catch (Exception e) {
				log.error("Error disabling FCM ");
			}
			// getInstance(ip) first points the shared instance at ip, then the next statement
			// blanks it, so the host ends up empty either way.
			FeedControl fc = FeedControlImpl.getInstance(ip);
			((FeedControlImpl)fc).setHost("");
			saveConfiguration();
			if (isDebug)
			{
				log.debug("FCM server stopped in WAS");
			}
						
		}	
		
	}
	
	private void saveConfiguration() {
		if (isDebug)
		{
			log.debug("Attempts to save the server config file in WAS cluster");
		}
		// The two parts are joined with no separator added, so any separator must come from one of
		// them; a failed save is logged and not passed back to the event handler.
		String serverConfigFile = ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE;
		try
		{
			ConfigFileHelper.saveConfig(serverConfigFile);
			if (isDebug)
			{
				log.debug("Server configuration saved successfully in WAS cluster ");
			}
		}
		catch(Exception ce)
		{
			// Save failures are logged at error level.
			log.error("Server configuration not saved in WAS cluster", ce);
		}
	}

}
