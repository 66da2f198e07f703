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

/**
 * 
 * Factory class to obtain WS-Trust Client implementation for different WS-Trust scenarios.
 * 
 */
public class WSTrustClientFactory {
	// Logger
	private static final Log log = LogFactory.getLog(WSTrustClientFactory.class);
	/**
	 * Read once at class load, so later changes to the log level do not switch debug output on or
	 * off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	private static List<String> supportedCredentials = new ArrayList<String>();
	static {
		supportedCredentials.add("stsuu");
		supportedCredentials.add("ut");
		supportedCredentials.add("saml");
		supportedCredentials.add("x509");
	}
	
	// WAS WS-Trust client is used from version 7.0.0.6 onwards; versions not of the form a.b.c.d are rejected
	private static boolean supportsWASTrustClient(String wasVersion) {
		// A null version throws here, outside the try. Only four dot-separated parts pass, so
		// "8.5.5" is rejected despite major 8.
		String[] parts = wasVersion.split("[.]");
		if (parts.length != 4) {
			return false;
		}
		
		try {
			int major = Integer.parseInt(parts[0]);
			int minor = Integer.parseInt(parts[1]);
			int rmv = Integer.parseInt(parts[2]);
			int fp = Integer.parseInt(parts[3]);
			
			if (major > 7) {
				return true;
			} else if (major < 7) {
				return false;
			} else if (minor > 0) {
				return true;
			} else {
				if (rmv > 0) {
					return true;
				} else {
					if (fp > 5) {
						return true;
					} else {
						return false;
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
	}
	
	public static List<String> getSupportedCredentials() {
		return supportedCredentials;
	}
	
	/**
	 * WS-Trust Client implementation for the provided configuration.
	 * 
	 * @param config provider configuration used to initialize the client
	 * @return WS-Trust client implementation
	 */
	public static WSTrustClient getTrustClient(ProviderConfig config) {
		WSTrustClient trustClient = null;
		
		if (isDebug) log.debug("Enter getTrustClient()");
		
		if (PlatformObjects.isWAS()) {
			if (isDebug) log.debug("Running in WAS environment");
			String wasVersion = WASHelper.getWebsphereVersion();
			if (isDebug) log.debug("WAS version: " + wasVersion);
			
			if (supportsWASTrustClient(wasVersion)) {
				if (isDebug) log.debug("Using WAS WS-Trust Client");
				trustClient = new WASTrustClient();
			}
		} 
		
		//use MHub client if not running in WAS or WAS version does not support the WAS WS-Trust Client
		if (trustClient == null) {
			if (isDebug) log.debug("Using MHub Default WS-Trust Client");
			trustClient = new MHubTrustClient();
		}
		
		// Both client kinds are initialized with the same config before being returned.
		trustClient.init(config);
		
		if (isDebug) log.debug("Exit getTrustClient()");
		return trustClient;
	}
	
	public static ProviderConfig newProviderConfig(String wstNamespace, String address) {
		ProviderConfig pc = new MHubProviderConfig();
		pc.init(wstNamespace, address);
		return pc;
	}
	
	public static RequesterConfig newRequesterConfig(String wstNamespace) {
		// Unlike the provider config, this takes no address and is set up through its constructor.
		return new MHubRequesterConfig(wstNamespace);
	}
}
