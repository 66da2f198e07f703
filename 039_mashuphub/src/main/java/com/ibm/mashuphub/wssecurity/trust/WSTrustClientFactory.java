package com.ibm.mashuphub.wssecurity.trust;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.WASHelper;
import com.ibm.mashuphub.wssecurity.trust.config.MHubProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.MHubRequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.ProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.RequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.spi.WSTrustClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSTrustClientFactory {
	
	private static final Log log  		 = LogFactory.getLog(WSTrustClientFactory.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Returned as this same list instance, so a change made by one caller is seen by all.
	 */
	private static List<String> supportedCredentials = new ArrayList<String>();
	static {
		supportedCredentials.add("stsuu");
		supportedCredentials.add("ut");
		supportedCredentials.add("saml");
		supportedCredentials.add("x509");
	}
	
	private static boolean supportsWASTrustClient(String version){
		String[] parts = version.split("[.]");
		if (parts.length != 4) return false;
		else {
			try {
				int v1 = Integer.parseInt(parts[0]);
				int v2 = Integer.parseInt(parts[1]);
				int v3 = Integer.parseInt(parts[2]);
				int v4 = Integer.parseInt(parts[3]);
				
				if (v1 > 7) return true;
				else if (v1 < 7) return false;
				// V1 == 7
				else if (v2 > 0) return true;
				// V2 == 0
				else if (v3 > 0) return true;
				// V2 == 0 && v3 == 0
				else if (v4 > 5) return true;
				else return false;
			}catch(Exception e){
				return false;
			}
		}
	}
	
	public static List<String> getSupportedCredentials(){
		return supportedCredentials;
	}
	
	public static WSTrustClient getTrustClient(ProviderConfig providerConfig) {
		WSTrustClient client = null;
		
		if (isDebug) log.debug("Enter getTrustClient()");
		
		if (PlatformObjects.isWAS()){
			if (isDebug) log.debug("Running in WAS environment");
			
			String version = WASHelper.getWebsphereVersion();
			if (isDebug) log.debug("WAS version: " + version);
			
			if (supportsWASTrustClient(version)){
				if (isDebug) log.debug("Using WAS WS-Trust Client");
				client = new WASTrustClient();
			}
		}
		
		if (client == null){
			if (isDebug) log.debug("Using MHub Default WS-Trust Client");
			client = new MHubTrustClient();
		}
		
		// Called for both client kinds, so callers always get an initialised client.
		client.init(providerConfig);
		if (isDebug) log.debug("Exit getTrustClient()");
		return client;
	}
	
	public static ProviderConfig newProviderConfig(String wstNamespace, String stsAddress){
		ProviderConfig config = new MHubProviderConfig();
		config.init(wstNamespace, stsAddress);
		return config;
	}
	
	public static RequesterConfig newRequesterConfig(String wstNamespace){
		return new MHubRequesterConfig(wstNamespace);
	}
	
}
