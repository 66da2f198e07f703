/*
 * Holds the Hub's runtime configuration in static fields that every caller shares. loadConfigFile
 * fills these fields from a properties stream, and saveConfig writes them back to a file path.
 * saveConfig reuses the PropertiesConfigurator kept in pc, so it needs a prior load. Loading
 * parses ports, timeouts and flags, decrypts stored passwords, hands database.<name>.<prop> keys
 * to DatabasesInfo, and finally builds the local host-name map used for catalog request
 * forwarding. On WebSphere, configuration saves and FCM status changes go to a distributed
 * dynamic-cache region instead of straight to disk or FCMContainer. URL helpers rebuild base and
 * server URLs from the scheme, host and port of the current request held by PlatformObjects.
 */
package com.ibm.mashuphub.helper;

import java.util.Base64;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.data.DatabasesInfo;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.util.PropertiesConfigurator;
import com.ibm.websphere.cache.DistributedObjectCache;
import com.ibm.websphere.cache.DynamicCacheAccessor;
import com.sonoa.tools.FCMContainer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


/**
 * Every member is static, so each value set here is visible process-wide until the next
 * loadConfigFile or setter call overwrites it.
 */
public  class ConfigFileHelper {
    
    static final String copyright(){
        return	"\n\nLicensed Materials - Property of Example Corp\n" +
        		 "Package: com.ibm.mashuphub\n" +
        		 "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
        		 "US Government Users Restricted Rights - Use, duplication or\n" +
        		 "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }    	
	private static final Log log = LogFactory.getLog(ConfigFileHelper.class);

	/**
	 * Configurator from the last loadConfigFile; null until then. saveConfig fails with a
	 * HubException while it is null. isFeedControlEnabled and removePropertyForUpgrade read or
	 * change it directly instead of using the fields below.
	 */
	private static PropertiesConfigurator pc = null;
	
	public static final int DEFAULT_HTTP_PORT = 80;
	public static final int DEFAULT_SSL_PORT = 443;
	
	/** MashupHub Dynamic Cache Service Accessor */
	private static final String CONFIGURATION_DYNA_CACHE_REGION = "MashupHub/configRegion";
	
    /** Flag to indicate the Hub has been configured */
	private static boolean configured = false;

    /** The base URL by which the Hub is normally accessed. */
    private static String baseURL = null;

    /** The file system path to the location of the Hub application */
    private static String applicationPath = null;
    
    /** The working directory path for temporary files */
    private static String workingDir = null;

    /** The name of the application server on which the Hub is running */
    private static String appServer = null;
    
    private static int    sslPort = DEFAULT_SSL_PORT; //  default port for 'https' request is 443
    private static int    httpPort = DEFAULT_HTTP_PORT; //  default port for 'http' request is 80
    
    private static int 		ajaxTimeout=120000;			//two minutes by default ajax time out
    private static int 		uploadTimeout=1200000;		//twenty minutes by default upload time out
    private static int 		urlConnectionTimeout=60000;  // one minute by default 
    private static boolean  sslEnforceHostname=true;     //enforce hostname
    private static boolean  sslValidateCertificates=true; // validate SSL certificates
    private static boolean  sslHttpClientValidateCertificates=true; // validate certificates for Hub's http client

    private static String mashupBuilderURL = null;

    // Feed Control Manager (FCM)
    private static String fcmHost = "";
    /**
     * Kept exactly as read from fcm.password and written back the same way; unlike the hubdb
     * passwords it is not run through PBEHelper.
     */
    private static String fcmPassword = "";
    /**
     * Both FCM ports come from integer keys with no fallback, so loadConfigFile fails if either is
     * null or non-numeric.
     */
    private static int fcmMBeanPort = 0;
    private static int fcmMBeanRuntimePort = 0;
    
    private static String smtpHost = "localhost";
    private static int smtpPort = 25;
   
    /**
     * Database settings are kept as raw strings, the port included, and written back under the
     * same hubdb.* keys. The two password fields hold decrypted text that only saveConfig
     * re-encrypts.
     */
    private static String hubDbType = null;
    private static String hubDbHost = null;
    private static String hubDbUsername = null;
    private static String hubDbPassword = null;
    private static String hubDbName = null;
    private static String hubDbPort = null;
    private static String hubDbSchema = null;
    private static String hubDbServer = null;
    private static String hubDbMigratedUser = null;
    private static String hubDbMigratedPassword = null;
    private static boolean hubDbDebug = false;
	
	/**
	 * proxyPort is -1 when http.proxyPort is null or empty. proxyPassword changes only when a
	 * non-empty encrypted value is present. saveConfig writes none of the proxy fields back.
	 */
	private static boolean proxySet = false;
	private static String proxyHost = null;
	private static int proxyPort = -1;
	private static String proxyUser = null;
	private static String proxyPassword = null;
	private static String paletteURL = null; // for palette publish
	
	private static int osPrefferedPageSize = 20; // 20 by default
	/**
	 * Unlike osPrefferedPageSize, which keeps its current value when its key is unset, this is
	 * reset to 50 on every load without cp.conns.max.
	 */
	private static int cpMaxConns = 50;          // 50 by default
	
	private static String deployIWidgetPackage = null; // 'none', 'admin-only', 'lightweight-only' or 'all'
	
	/**
	 * The portal and BSpace settings are stored as the raw property strings, not parsed booleans,
	 * and the two URL values are not written back by saveConfig.
	 */
	private static String enablePortalIntegration = null; 
	private static String defaultPortalURL = null; 
	private static String enableBSpaceIntegration = null; 
	private static String defaultBSpaceURL = null; 
	
	private static String widgetPackageValidationClass = null; // package validation class to instantiate
	private static String widgetPackageValidationOptions = null; // configuration data supplied to the validator
	
	/**
	 * Set through Boolean.parseBoolean, so only "true" in any letter case enables it.
	 */
	private static boolean systemTEnabled = false; // 'false' by default
	
	private static final int DEFAULT_MAX_FEED_REQUEST_CHAIN_DEPTH = 24; 
	/**
	 * Reset to 24 on each load when feed.runtime.maxRequestChainDepth is null or empty, rather
	 * than kept at its previous value.
	 */
	private static int maxFeedRequestChainDepth = DEFAULT_MAX_FEED_REQUEST_CHAIN_DEPTH; //Max feed request chain depth
	
	/**
	 * Loaded from memory.threshold; a null or non-numeric value leaves the current value in place,
	 * 95 at startup.
	 */
	private static int memoryThresholdPercent = 95;
	
	private static boolean sessionSecurityEnabled = false;
	
	private static boolean optimJNDIEnabled = false;
	
	private static HashMap<String, String> serverNameMap = null;
	
	/**
	 * Lower-cased host of baseURL plus every canonical name and IP it resolves to. It is replaced
	 * by each setBaseURL whose URL yields a host, otherwise left as it was.
	 */
	private static Set<String> baseUrlHostNames = null;
	
	private static boolean addiWidgetEntryToHubEnabled = false;
	
	/**
	 * A null or non-numeric maxrevisions value keeps the current count, 20 at startup.
	 */
	private static int maxrevisions = 20;
	
	private static String contentShelfMode="hub";
	
	/**
	 * Changed only when the supportsUnprotectedURIAuthentication key is present.
	 */
	private static boolean authUnprotectedURI = true;
	
	private static String addToDisplayMode ="strict";
	
	/**
	 * "*" allows everything; setAjaxProxyAllowedList falls back to it for null, empty or invalid
	 * input.
	 */
	private static String ajaxProxyAllowList="*";
	/**
	 * Loads a configuration file and initializes the corresponding structure. 
	 * 
	 * @param path
	 * @throws HubException
	 */
	public static void loadConfigFile(InputStream path) throws HubException {
		
	    // A fresh configurator replaces any earlier one, so later saveConfig and
	    // removePropertyForUpgrade calls work on this load's properties.
	    pc = new PropertiesConfigurator();
	    
	    // Any exception from here on, including NumberFormatException from the required integer
	    // keys (both FCM ports and smtp.port), becomes a HubException. Settings applied before the
	    // failing key keep their new values and later ones keep their old values.
	    try {
	    	// load the config file
			pc.readProperties(path);
			
			// set the global config var for the working directory
	        setWorkingDir(pc.getProperty("app.work.dir"));

			// set the global var for the path to the application.
	        setApplicationPath(pc.getProperty("app.path"));
	        
			// set the global var for the base URL to the application.
	        setBaseURL(pc.getProperty("base.url"));
	        
	        // set the global var for the appserver
	        setAppServer(pc.getProperty("app.server"));
	        
	        // set the global var for the ssl port
	        String port=pc.getProperty("app.server.ssl.port");
	        // A null or empty port keeps the current value, so a reload without the key does not
	        // reset an earlier setting; non-numeric text aborts the load. The same rule holds for
	        // the three timeouts below.
	        setSslPort(port!=null && port.length()>0? Integer.parseInt( port):getSslPort());
	        
	        // set the global var for the http port
	        port=pc.getProperty("app.server.http.port");
	        setHttpPort(port!=null && port.length()>0? Integer.parseInt( port):getHttpPort());
	        
	        // set the global var for the ajax timeout
	        String timeout=pc.getProperty("app.server.ajax.timeout");
	        setAjaxTimeout(timeout!=null && timeout.length()>0? Integer.parseInt( timeout):getAjaxTimeout());
	        
	        // set the global var for the upload timeout
	        timeout=pc.getProperty("app.server.upload.timeout");
	        setUploadTimeout(timeout!=null && timeout.length()>0? Integer.parseInt( timeout):getUploadTimeout());
	        
	        // set the global var for the url connection  timeout
	        timeout=pc.getProperty("app.server.url.connection.timeout");
	        setUrlConnectionTimeout(timeout!=null && timeout.length()>0? Integer.parseInt( timeout): getUrlConnectionTimeout());
	        
	        String enforceHost=pc.getProperty("app.server.ssl.enforcehostname");
	        // A null value means true. Any other value turns the check off unless it is "true" in
	        // some letter case, per Boolean.parseBoolean. The two certificate flags below follow
	        // the same rule.
	        setShouldEnforceHostname(enforceHost!=null?Boolean.parseBoolean(enforceHost):true);
	        
	        String validateCert=pc.getProperty("app.server.ssl.validatecertificates");
	        setShouldValidateSSLCertificates(validateCert!=null? Boolean.parseBoolean(validateCert):true);	        
	        
	        String validateHttpClientCert=pc.getProperty("app.server.ssl.httpclient.validatecertificates");
	        setShouldValidateHttpClientSSLCertificates(validateHttpClientCert!=null? Boolean.parseBoolean(validateHttpClientCert):true);	        
	        
	        // set the global vars for the Feed Control Manager
	        fcmHost=pc.getProperty("fcm.host");
	        fcmPassword=pc.getProperty("fcm.password");
	        // A null value here goes straight to Integer.parseInt, which throws
	        // NumberFormatException and aborts the rest of the load.
	        fcmMBeanPort=Integer.parseInt(pc.getProperty("fcm.mbean.config.port"));
	        fcmMBeanRuntimePort=Integer.parseInt(pc.getProperty("fcm.mbean.runtime.port"));
	        
	        // set the System T enabled property.
	        setSystemTEnabled(pc.getProperty("systemt.enabled"));
	        
	        // set the session Security enabled property
	        setSessionSecurityEnabled(pc.getProperty("session.security.enabled"));
	        
	        // set the optimJNDi enabled property
	        setOptimJNDIEnabled(pc.getProperty("optim.jndi.enabled"));
	        
	        // set max chain depth
	        String maxDepth = pc.getProperty("feed.runtime.maxRequestChainDepth");
	        // Falls back to DEFAULT_MAX_FEED_REQUEST_CHAIN_DEPTH, not to the current value, when
	        // the key is null or empty.
	        setMaxFeedRequestChainDepth(maxDepth!=null && maxDepth.length()>0? Integer.parseInt( maxDepth):DEFAULT_MAX_FEED_REQUEST_CHAIN_DEPTH);
	        
	        // set the global var for the URL to the Mashup Builder application.
	        setMashupBuilderURL(pc.getProperty("mashupBuilderURL"));
	        
	        setAddiWidgetEntryToHubEnabled(pc.getProperty("addiWidgetEntryToHubEnabled"));
        
	        // Set unconditionally, so a null value replaces the "hub" default with null.
	        // addto.display.mode below, by contrast, keeps "strict" unless a non-empty value is
	        // given.
	        setContentShelfMode(pc.getProperty("com.ibm.mashups.builder.contentShelf.mode"));
	        
	        String addToDisplayMode=pc.getProperty("addto.display.mode");
	        if (addToDisplayMode!=null && addToDisplayMode.length()>0)
	        	setAddToDisplayMode(addToDisplayMode);
	        // set the SMTP Host name.
	        setSmtpHost(pc.getProperty("smtp.host"));
	        
	        // set the SMTP Port.
	        setSmtpPort(Integer.parseInt(pc.getProperty("smtp.port")));
	        
	        // set the Hub's database information...
	        setHubDbHost(pc.getProperty("hubdb.host"));
	        setHubDbName(pc.getProperty("hubdb.name"));
	        setHubDbPort(pc.getProperty("hubdb.port"));
	        setHubDbSchema(pc.getProperty("hubdb.schema"));
	        setHubDbServer(pc.getProperty("hubdb.server"));
	        setHubDbType(pc.getProperty("hubdb.type"));
	        setHubDbUsername(pc.getProperty("hubdb.username"));
	        setHubDbMigratedUser(pc.getProperty("hubdb.migrated.username"));
	        // Boolean.parseBoolean gives false for null, so debug is off unless the key says
	        // "true".
	        setHubDbDebug(Boolean.parseBoolean(pc.getProperty("hubdb.debug")));
	        
	        // Stored passwords are MIME Base64 text of PBEHelper-encrypted bytes, and the decoder
	        // also accepts the unwrapped Base64 that saveConfig writes. The decrypted bytes become
	        // a String in the platform default charset. A null or empty value leaves the current
	        // password untouched.
	        String pwd = pc.getProperty("hubdb.password");
	        if (pwd != null && pwd.length() > 0) {
		        pwd = new String(PBEHelper.decrypt(Base64.getMimeDecoder().decode(pwd)));
		        setHubDbPassword(pwd);
	        }
	        
	        // Same decode-then-decrypt path as hubdb.password, with the same rule that an empty
	        // value changes nothing.
	        String mpwd = pc.getProperty("hubdb.migrated.password");
	        if (mpwd != null && mpwd.length() > 0) {
	        	mpwd = new String(PBEHelper.decrypt(Base64.getMimeDecoder().decode(mpwd)));
		        setHubDbMigratedPassword(mpwd);
	        }

	        // set any other databases info
	        Properties props = pc.getProperties();
	        // Walks every property name, including defaults held by the Properties object, to pick
	        // out per-database keys.
	        Enumeration<?> propNames = props.propertyNames();
	       
	        // Both catches below end the scan silently. Database properties already passed to
	        // DatabasesInfo stay set, and the rest of the load continues.
	        try {
		        // The loop ends when nextElement throws NoSuchElementException after the last
		        // name, which the catch swallows.
		        for (String prName = (String)propNames.nextElement(); (prName != null); prName = (String)propNames.nextElement()) {
		        	// Accepts any key that starts with "database" and has a second dot. Example:
		        	// in "database.sales.url" the dots sit at 8 and 14, giving dbname "sales" and
		        	// property "url". "database.sales.pool.max" gives property "pool.max". The
		        	// prefix test does not need a dot right after "database", so "databases.a.b"
		        	// gives dbname "a".
		        	if (prName.startsWith("database") && prName.indexOf(".", prName.indexOf(".") + 1) > 0) {
		        		//"database." - skip that length
		        		String dbname = prName.substring(prName.indexOf(".") + 1,prName.indexOf(".", prName.indexOf(".") + 1));
		        	    String propertyName = prName.substring(prName.indexOf(".", prName.indexOf(".") + 1) + 1);
		        		String value = pc.getProperty(prName);
		        		DatabasesInfo.setDatabaseProperty(dbname, propertyName, value);
		        	}
		        }
	        } catch (NoSuchElementException e) {
	        	
	        } catch (ArrayIndexOutOfBoundsException e) {
	        	
	        }
	        
	        setProxyHost(pc.getProperty("http.proxyHost"));
	        setProxyUser(pc.getProperty("http.proxyUser"));
	        // Only "true" in any letter case sets the proxy flag; null gives false.
	        setProxySet(Boolean.parseBoolean(pc.getProperty("http.proxySet")));
	        String proxy_pwd = pc.getProperty("http.proxyPassword");
	        if (proxy_pwd != null && proxy_pwd.length() > 0) {
	        		proxy_pwd = new String(PBEHelper.decrypt(Base64.getMimeDecoder().decode(proxy_pwd)));
			        setProxyPassword(proxy_pwd);
	        }
	        port=pc.getProperty("http.proxyPort");
	        // -1 marks "no proxy port" when the key is null or empty.
	        setProxyPort(port!=null && port.length()>0? Integer.parseInt( port): -1);
	        
	        // set the palette URL for PalettePublish
	        setPaletteURL(pc.getProperty("palette.url"));
	        
	        // set the page size hint 
	        String prefPageSizeString = pc.getProperty("os.pagesize.pref");
	        // Page size changes only for a non-empty value; otherwise the current value, 20 at
	        // startup, stays.
	        if (prefPageSizeString != null && prefPageSizeString.length() > 0) {
	        	setOsPrefferedPageSize(Integer.parseInt(prefPageSizeString));
	        }
	        
	        String maxConns = pc.getProperty("cp.conns.max");
	        // Falls back to 50, not to the current value, when cp.conns.max is null or empty.
	        setCpMaximumConns(maxConns!=null && maxConns.length()>0? Integer.parseInt( maxConns):50);
	        
	        // set whether or not iWidget packages should be deployed
	        String deployPackage = pc.getProperty("deployIWidgetPackage");
	        // Keeps the value only if it is exactly "none", "admin-only", "all" or
	        // "lightweight-only". Null, empty or anything else becomes "all"; for example
	        // "Admin-Only" also becomes "all", because equals is case-sensitive.
	        setDeployIWidgetPackage((deployPackage != null &&
	        						 (deployPackage.length() > 0 &&
	        					     (deployPackage.equals("none") ||
	        					      deployPackage.equals("admin-only") ||
	        					      deployPackage.equals("all")) ||
	        					      deployPackage.equals("lightweight-only"))) ? deployPackage : "all");
	        
	        // set whether or not portal integration is enabled
	        String enablePortalIntegration = pc.getProperty("enablePortalIntegration");
	        // Stored as the raw string, so null and values other than "true"/"false" pass through
	        // unchanged.
	        setEnablePortalIntegration(enablePortalIntegration);
	        
	        // set the default portal URL
	        String defaultPortalURL = pc.getProperty("defaultPortalURL");
	        setDefaultPortalURL(defaultPortalURL);

	        // set whether or not bspace integration is enabled
	        String enableBSpaceIntegration = pc.getProperty("enableBSpaceIntegration");
	        setEnableBSpaceIntegration(enableBSpaceIntegration);
	        
	        // set the default bspace URL
	        String defaultBSpaceURL = pc.getProperty("defaultBSpaceURL");
	        setDefaultBSpaceURL(defaultBSpaceURL);

	        String widgetPackageValidationClass = pc.getProperty("widget.package.validation.class");
	        setWidgetPackageValidationClass(widgetPackageValidationClass);
	        
	        String widgetPackageValidationOptions = pc.getProperty("widget.package.validation.options");
	        setWidgetPackageValidationOptions(widgetPackageValidationOptions);
	        
	        // fcm.host was already read into fcmHost above; this sets the same value again through
	        // the setter.
	        setFCMHost(pc.getProperty("fcm.host"));
	        
	        // Get feed memory threshold.
	        try
	        {
		        // memory.threshold is optional. A null or non-numeric value makes parseInt throw,
		        // which is caught here, so the threshold keeps its current value.
		        String strMemThreshold = pc.getProperty("memory.threshold");
		        setMemoryThreshold(Integer.parseInt(strMemThreshold));
	        }
	        catch(Exception ex)
	        {}
	        
	        //Max Revisions
	        try
	        {
	        	// Same optional pattern as memory.threshold: parse failures are swallowed and
	        	// maxrevisions stays unchanged.
	        	String maxrevs = pc.getProperty("maxrevisions");
		        setMaxRevisions(Integer.parseInt(maxrevs));
	        } catch (Exception e)
	        {}
	        
	        try {
	        	String unprotURIAuth = pc.getProperty("app.server.supportsUnprotectedURIAuthentication");
	        	// Only a present value changes the setting; Boolean.parseBoolean cannot throw, so
	        	// the catch is only a guard.
	        	if (unprotURIAuth != null) {
	        		setUnprotectedURIAuth(Boolean.parseBoolean(unprotURIAuth));
	        	}
	        } catch (Exception e) {
	        	
	        }

	        // The setter validates and may replace the list with "*". initServerNameInfo then
	        // rebuilds the local host map, and an UnknownHostException there also fails the load.
	        setAjaxProxyAllowedList(pc.getProperty("hub.ajaxproxy.allow"));
	        // Initialize local server information (for catalog)
	        initServerNameInfo();
	    } catch (Exception e) {
	    	throw new HubException("Error loading config file or template.", e);
	    } finally {
	    	// configured is set in finally, so isConfigured reports true even after the load above
	    	// threw HubException.
	    	configured = true;
	    }
	}
	
	/**
	 * On WebSphere the change is only recorded as a "startServer" or "stopServer" key in the
	 * distributed config cache region. Elsewhere FCMContainer is switched directly. Failures in
	 * either branch are logged at error level and not rethrown.
	 */
	public static void syncFCMStatus(boolean enabled) throws HubException {
		//Save FCM status in dynacache when running on WebSphere
		if(isWAS()){
			try{
				DistributedObjectCache map=getConfigCacheRegion(); 
				if(enabled)
					map.put("startServer", "startServer");
				else
					map.put("stopServer", "stopServer");
				log.debug("FCM enabled : " + enabled);
			} catch (Exception e) {
				log.error("Error enabling FCM : " + enabled);
			} 
		}else{
			try{
	    		FCMContainer.setEnabled(enabled);
	    	} catch (Exception e) {
	        	log.error("Error enabling FCM : " + enabled);
	        }	
		}
		
	}

	
	public static void setContentShelfMode(String mode ){
		contentShelfMode=mode;
	}
	public static void setAddToDisplayMode(String mode ){
		addToDisplayMode=mode;
	}
	/**
	 * On WebSphere, puts configMap under SAVE_SERVER_CONFIG_INI_FILE in the distributed cache
	 * region instead of writing the file. If the region is not bound (NamingException) or the
	 * dynamic cache is off (CacheException), it writes the file locally via saveConfig(path).
	 * Other servers always write the file. configMap feeds only the cache entry; the file content
	 * comes from the static fields.
	 */
	public static void syncConfigFile(Map<String, String> configMap, String path) throws HubException {
		if(isWAS()){
			log.debug("save configuration in dyna cache ");
			try {
				DistributedObjectCache map=getConfigCacheRegion();
		        
				map.put("SAVE_SERVER_CONFIG_INI_FILE" , configMap);
			}catch (NamingException ne) {
				log.debug("Resource not found : " + ne.getMessage());
				saveConfig(path);
				log.debug("Configuration saved ");
			}  catch (CacheException ce) {
				log.debug("CacheException : " + ce.getMessage());
				saveConfig(path);
				log.debug("Configuration saved ");
			}
			log.debug("saved configuration in dyna cache");
		}
		else{
	    
			saveConfig(path);
	    }		
	}
	

	 /**
		 * Saves the current configuration of the Hub to the given
		 * config file path.
		 * 
		 * @throws HubException
		 */
		public static void saveConfigFile(String path) throws HubException {
				// Same as saveConfig, with the same need for a prior loadConfigFile.
				saveConfig(path);
		}

	 /**
     * Saves the current configuration of the Hub to the applications Config file. 
     * 
     * @throws HubException 
     */
	
	public static void saveConfig(String path) throws HubException {
		 // Copies each static field into pc and writes pc to path. Any failure, including a null
		 // pc or a write error, surfaces as a HubException carrying only the localized message,
		 // without the cause.
		 try {
			 
			// pc exists only after loadConfigFile; without it there is no property set to merge
			// the fields into.
			if (pc == null) {
				throw new IllegalStateException("The config file was not initialized.");
			}

			pc.setProperty("app.work.dir",	getWorkingDir());
 			pc.setProperty("app.path", 		getApplicationPath());
 			// Written through getBaseURL, so during a request the saved base.url is the URL
 			// rebuilt from that request's scheme, host and port rather than the stored baseURL
 			// text.
 			pc.setProperty("base.url", 		getBaseURL());
 			pc.setProperty("app.server", 	getAppServer());
 			pc.setProperty("app.server.ssl.port",String.valueOf(getSslPort()));
 			pc.setProperty("app.server.http.port",String.valueOf(getHttpPort()));
		 	pc.setProperty("app.server.ajax.timeout",String.valueOf(getAjaxTimeout()));
		 	pc.setProperty("app.server.upload.timeout",String.valueOf(getUploadTimeout()));
		 	pc.setProperty("app.server.url.connection.timeout",String.valueOf(getUrlConnectionTimeout()));
		 	// Booleans are written as "true"/"false", which Boolean.parseBoolean reads back to the
		 	// same value on the next load.
		 	pc.setProperty("app.server.ssl.enforcehostname",String.valueOf(shouldEnforceSSLHostname()));
		 	pc.setProperty("app.server.ssl.validatecertificates",String.valueOf(shouldValidateSSLCertificates()));
		 	pc.setProperty("app.server.ssl.httpclient.validatecertificates",String.valueOf(shouldValidateHttpClientSSLCertificates()));	
 			
 			pc.setProperty("mashupBuilderURL",getMashupBuilderURL());
 			pc.setProperty("smtp.host",       getSmtpHost());
 			pc.setProperty("smtp.port",       String.valueOf(getSmtpPort()));
 			pc.setProperty("hubdb.host",      getHubDbHost());
 			pc.setProperty("hubdb.name",      getHubDbName());
 			pc.setProperty("hubdb.port",      getHubDbPort());
 			pc.setProperty("hubdb.schema",    getHubDbSchema());
 			pc.setProperty("hubdb.server",    getHubDbServer());
 			pc.setProperty("hubdb.type",      getHubDbType());
 			pc.setProperty("hubdb.username",  getHubDbUsername());
 			pc.setProperty("hubdb.migrated.username",  getHubDbMigratedUser());
 			pc.setProperty("hubdb.debug",     Boolean.toString(getHubDbDebug()));
 			
 			// update the password: encrypt the password
 			String pwd = getHubDbPassword();
 			// Re-encrypts with PBEHelper and writes unwrapped Base64, which the MIME decoder in
 			// loadConfigFile reads back. A null or empty password is saved as "", and the next
 			// load skips it.
 			if (pwd != null && pwd.length() > 0) {
 				pc.setProperty("hubdb.password", Base64.getEncoder().encodeToString(PBEHelper.encrypt(pwd.getBytes())));
 			} else {
 				pc.setProperty("hubdb.password", "");
 			}
 			
 			String mpwd = getHubDbMigratedPassword();
 			if (mpwd != null && mpwd.length() > 0) {
 				pc.setProperty("hubdb.migrated.password", Base64.getEncoder().encodeToString(PBEHelper.encrypt(mpwd.getBytes())));
 			} else {
 				pc.setProperty("hubdb.migrated.password", "");
 			}
 			
 			// set any other databases info
 			HashMap<String, HashMap<String, String>> db = DatabasesInfo.getDatabases();
 			
	        Set<String> keys = db.keySet();
	        for (Iterator<String> ki = keys.iterator(); ki.hasNext(); ){
	        	String db_name = ki.next();
	        	HashMap<String, String> properties = db.get(db_name);
	        	
	        	Set<String> prop_names = properties.keySet();
	        	for (Iterator<String> pi = prop_names.iterator(); pi.hasNext(); ) {

 	        		String prop_name = pi.next();
	 				String prop_value = properties.get(prop_name);

	 				String prop_str = "database" + "." + db_name + "." + prop_name;
	 				pc.setProperty(prop_str, prop_value);
	        	}
	        }

	        // Keys not set anywhere in this method, such as the http.proxy* keys, palette.url,
	        // systemt.enabled and hub.ajaxproxy.allow, are not refreshed from the fields.
	        pc.setProperty("os.pagesize.pref",  		Integer.toString(osPrefferedPageSize));
	        pc.setProperty("cp.conns.max", 				String.valueOf(getCpMaximumConns()));
 			pc.setProperty("deployIWidgetPackage",		getDeployIWidgetPackage());
 			pc.setProperty("enablePortalIntegration",	String.valueOf(getEnablePortalIntegration()));
 			pc.setProperty("enableBSpaceIntegration",	String.valueOf(getEnableBSpaceIntegration()));
 			pc.setProperty("widget.package.validation.class",	 	getWidgetPackageValidationClass());
 			pc.setProperty("widget.package.validation.options",	 	getWidgetPackageValidationOptions());
 			
 			pc.setProperty("fcm.host",					getFCMHost());
 			// The FCM password is written exactly as held in the field, matching how
 			// loadConfigFile read it.
 			pc.setProperty("fcm.password",				getFCMPassword());
			 // Both FCM ports are written as decimal strings, so the parseInt calls with no
			 // fallback succeed on the next load.
			 pc.setProperty("fcm.mbean.config.port",String.valueOf( Integer.toString(getFcmMBeanPort())));
 			pc.setProperty("fcm.mbean.runtime.port",	Integer.toString(getFCMMBeanRuntimePort()));
 			
 			pc.setProperty("feed.runtime.maxRequestChainDepth",Integer.toString(getMaxFeedRequestChainDepth()));
 			pc.setProperty("memory.threshold",			Integer.toString(getMemoryThreshold()));
 			
 			String result = Boolean.toString(isAddiWidgetEntryToHubEnabled());
 			pc.setProperty("addiWidgetEntryToHubEnabled", result);
 			
 			String contentShelfMode=getContentShelfMode();
 			pc.setProperty("com.ibm.mashups.builder.contentShelf.mode", contentShelfMode);
 			
 			pc.setProperty("maxrevisions",				Integer.toString(getMaxRevisions()));
 			
 			pc.setProperty("app.server.supportsUnprotectedURIAuthentication",              Boolean.toString(isUnprotectedURIAuthEnabled()));
 			
 			String addToDisplayMode=getAddToDisplayMode();
 			pc.setProperty("addto.display.mode",	addToDisplayMode);
 			
			pc.writeProperties(path);
		 } catch (Exception e) {
			 // Only the message survives; the stack of the original exception is not attached to
			 // the HubException.
			 throw new HubException(e.getLocalizedMessage());
		 } 
	    
	}
	
	public static String getContentShelfMode(){
		return contentShelfMode;
	}
	public static String getAddToDisplayMode(){
		return addToDisplayMode;
	}
	
	/**
	 * 
	 * @return always false; LDAP is not supported.
	 */
	public static boolean isLdapEnabled() {
		return false;
	}
	
	/**
	 * 
	 * @return always false; Amazon AWS is not supported.
	 */
	public static boolean isAwsEnabled() {
		return false;
	}
	
	/**
	 * 
	 * @return true if the loaded resources config file indicates
	 * the Hub is running on WebSphere, false otherwise.
	 */
	public static boolean isWAS() {
		// Exact, case-sensitive match on app.server; null or any other value gives false.
		// syncFCMStatus and syncConfigFile choose their branch from this.
		return "WebSphere".equals(getAppServer());
	}
	
	/**
	 * 
	 * @return true if the loaded resources config file indicates
	 * the Hub is running as a Lotus Expeditor application, false 
	 * otherwise.
	 */
	public static boolean isLWI() {
		return "LotusExpeditor".equals(getAppServer());
	}

	public static String getSmtpHost() {
		return smtpHost;
	}

	protected static void setSmtpHost(String smtpHost) {
		ConfigFileHelper.smtpHost = smtpHost;
	}

	public static int getSmtpPort() {
		return smtpPort;
	}

	protected static void setSmtpPort(int smtpPort) {
		ConfigFileHelper.smtpPort = smtpPort;
	}

	public static String getApplicationPath() {
		return applicationPath;
	}

	public static void setApplicationPath(String applicationPath) {
		ConfigFileHelper.applicationPath = applicationPath;
	}
	
	public static String getBaseURL() {
		try{
			URL url = new URL(baseURL);
			return getNewURL(url.getPath());
		} catch(Exception e){//any exception returns baseURL
			return baseURL;
		}
	}
	
	/**
	 * Same rewrite as getBaseURL for any URL: only the path survives, so query and fragment are
	 * dropped by URL.getPath. The input comes back unchanged on any failure.
	 */
	public static String getServerUrl(String url) {
		try{
			URL uri = new URL(url);
			return getNewURL(uri.getPath());
		} catch(Exception e){
			return url;
		}
	}
	
	private static String getNewURL(String path) throws Exception {
		// The scheme follows the current request, not the scheme written in baseURL.
		String schema = PlatformObjects.isRequestHttps() ? "https" : "http";
		
		String host = PlatformObjects.getServerName();
		// Thrown so callers fall back to the URL they were given.
		if(host == null) throw new Exception("host name is null");
		
		int _port = PlatformObjects.getServerPort();
		boolean _isSecured =PlatformObjects.isRequestHttps();
		
		// Port -1 means the request carries no explicit port, so the configured SSL or HTTP port
		// stands in.
		_port = (_port == -1 ? (_isSecured ? getSslPort() : getHttpPort()): _port);
			
		String port = "";
		// The port appears only when it differs from the scheme's default. Examples: http on 8080
		// gives ":8080", https on 443 gives nothing, and http on 443 gives ":443".
		if ((_port != DEFAULT_HTTP_PORT && !_isSecured) || (_port != DEFAULT_SSL_PORT && _isSecured)) { //else it's default port
			port = ":" + _port;
		}
		
		return schema + "://" + host + port + path;
	}

	/**
	 * Stores the URL and refreshes baseUrlHostNames, which isLocalCatalogHost and getServerNames
	 * consult.
	 */
	public static void setBaseURL(String baseURL) {
		ConfigFileHelper.baseURL = baseURL;
		// getHostNameFromBaseUrl reads the static field just assigned, so these two steps must
		// stay in this order.
		String baseUrlHost = getHostNameFromBaseUrl();
		if (baseUrlHost != null) {
			Set<String> bUrlHosts = new HashSet<String>();
			bUrlHosts.add(baseUrlHost.toLowerCase());
			try {
				// Adds every canonical name and IP the host resolves to; a DNS failure leaves just
				// the lower-cased host in the set.
				lookupServerNames(baseUrlHost, bUrlHosts);
			} catch (UnknownHostException e) {
				// unresolvable host: keep the names collected so far
			}
			// Replaced only when a host was found; a null or host-less URL keeps the previous set.
			baseUrlHostNames = bUrlHosts;
		}
	}

	public static String getHubDbType() {
		return hubDbType;
	}

	public static void setHubDbType(String hubDbType) {
		ConfigFileHelper.hubDbType = hubDbType;
	}

	public static String getHubDbHost() {
		return hubDbHost;
	}

	public static void setHubDbHost(String hubDbHost) {
		ConfigFileHelper.hubDbHost = hubDbHost;
	}

	public static String getHubDbUsername() {
		return hubDbUsername;
	}

	public static void setHubDbUsername(String hubDbUsername) {
		ConfigFileHelper.hubDbUsername = hubDbUsername;
	}

	public static void setHubDbMigratedUser(String user) {
		hubDbMigratedUser = user;
	}
	
	public static String getHubDbMigratedUser() {
		return hubDbMigratedUser;
	}
	
	public static String getHubDbPassword() {
		return hubDbPassword;
	}

	public static void setHubDbPassword(String hubDbPassword) {
		ConfigFileHelper.hubDbPassword = hubDbPassword;
	}
	
	public static String getHubDbMigratedPassword() {
		return hubDbMigratedPassword;
	}
	
	public static void setHubDbMigratedPassword(String password) {
		hubDbMigratedPassword = password;
	}
	
	public static String getHubDbName() {
		return hubDbName;
	}

	public static void setHubDbName(String hubDbName) {
		ConfigFileHelper.hubDbName = hubDbName;
	}

	public static String getHubDbPort() {
		return hubDbPort;
	}

	public static void setHubDbPort(String hubDbPort) {
		ConfigFileHelper.hubDbPort = hubDbPort;
	}

	public static String getHubDbServer() {
		return hubDbServer;
	}

	public static void setHubDbServer(String hubDbServer) {
		ConfigFileHelper.hubDbServer = hubDbServer;
	}

	public static String getHubDbSchema() {
		return hubDbSchema;
	}

	public static void setHubDbSchema(String hubDbSchema) {
		ConfigFileHelper.hubDbSchema = hubDbSchema;
	}
	
	public static boolean isProxySet() {
		return proxySet;
	}

	public static void setProxySet(boolean proxySet) {
		ConfigFileHelper.proxySet = proxySet;
	}
	
	public static String getProxyHost() {
		return proxyHost;
	}

	public static void setProxyHost(String proxyHost) {
		ConfigFileHelper.proxyHost = proxyHost;
	}

	public static int getProxyPort() {
		return proxyPort;
	}

	public static void setProxyPort(int proxyPort) {
		ConfigFileHelper.proxyPort = proxyPort;
	}

	public static String getProxyUser() {
		return proxyUser;
	}

	public static void setProxyUser(String proxyUser) {
		ConfigFileHelper.proxyUser = proxyUser;
	}

	public static String getProxyPassword() {
		return proxyPassword;
	}

	public static void setProxyPassword(String proxyPassword) {
		ConfigFileHelper.proxyPassword = proxyPassword;
	}
	
	public static String getPaletteURL() {
		return paletteURL;
	}

	protected static void setPaletteURL(String paletteURL) {
		ConfigFileHelper.paletteURL = paletteURL;
	}

	public static String getAppServer() {
		return appServer;
	}

	public static void setAppServer(String appServer) {
		ConfigFileHelper.appServer = appServer;
	}
	
	public static int getSslPort() {
		return sslPort;
	}
	
	public static void setShouldEnforceHostname(boolean enforce) {
		sslEnforceHostname=enforce;
	}
	public static boolean shouldEnforceSSLHostname() {
		return sslEnforceHostname;
	}
	
	public static void setShouldValidateSSLCertificates(boolean validate) {
		sslValidateCertificates=validate;
	}
	public static boolean shouldValidateSSLCertificates() {
		return sslValidateCertificates;
	}
	
	public static void setShouldValidateHttpClientSSLCertificates(boolean validate) {
		sslHttpClientValidateCertificates=validate;
	}
	public static boolean shouldValidateHttpClientSSLCertificates() {
		return sslHttpClientValidateCertificates;
	}

	public static void setSslPort(int sslPort) {
		ConfigFileHelper.sslPort = sslPort;
	}
	
	public static int getHttpPort() {
		return httpPort;
	}

	public static void setHttpPort(int port) {
		httpPort = port;
	}
   
    public static String getWorkingDir() {
		return workingDir;
	}

	public static void setWorkingDir(String workingDir) {
		ConfigFileHelper.workingDir = workingDir;
	}

	public static int getOsPrefferedPageSize() {
		return osPrefferedPageSize;
	}

	public static void setOsPrefferedPageSize(int osPrefferedPageSize) {
		ConfigFileHelper.osPrefferedPageSize = osPrefferedPageSize;
	}

	/**
	 * True after the first loadConfigFile call finishes, whether it succeeded or threw.
	 */
	public static boolean isConfigured() {
		return configured;
	}

	public static void setCpMaximumConns(int cpMaxConns) {
		ConfigFileHelper.cpMaxConns = cpMaxConns;
	}

	public static int getCpMaximumConns() {
		return cpMaxConns;
	}
	
	public static void setDeployIWidgetPackage(String deployIWidgetPackage) {
		ConfigFileHelper.deployIWidgetPackage = deployIWidgetPackage;
	}
	
	public static String getDeployIWidgetPackage() {
		return deployIWidgetPackage;
	}

	public static void setEnablePortalIntegration(String value) {
		ConfigFileHelper.enablePortalIntegration = value;
	}
	
	public static String getEnablePortalIntegration() {
		return enablePortalIntegration;
	}
	
	public static void setDefaultPortalURL(String value) {
		ConfigFileHelper.defaultPortalURL = value;
	}
	
	public static String getDefaultPortalURL() {
		return defaultPortalURL;
	}
	
	public static void setEnableBSpaceIntegration(String value) {
		ConfigFileHelper.enableBSpaceIntegration = value ;
	}
	
	public static String getEnableBSpaceIntegration() {
		return enableBSpaceIntegration;
	}
	
	public static void setDefaultBSpaceURL(String value) {
		ConfigFileHelper.defaultBSpaceURL = value;
	}
	
	public static String getDefaultBSpaceURL() {
		return defaultBSpaceURL;
	}
	
	public static String getWidgetPackageValidationClass() {
		return widgetPackageValidationClass;
	}
	
	public static void setWidgetPackageValidationClass(String value) {
		ConfigFileHelper.widgetPackageValidationClass = value;
	}
	
	public static String getWidgetPackageValidationOptions() {
		return widgetPackageValidationOptions;
	}
	
	public static void setWidgetPackageValidationOptions(String value) {
		ConfigFileHelper.widgetPackageValidationOptions = value;
	}
	
	public static boolean getHubDbDebug() {
		return hubDbDebug;
	}
	public static void setHubDbDebug(boolean debug) {
		hubDbDebug = debug;
	}
	
	/**
	 * Reads fcm.host from pc, not the fcmHost field, so setFCMHost has no effect here. Returns
	 * false before any load and for a blank or whitespace-only host.
	 */
	public static boolean isFeedControlEnabled() {
    	if (pc != null && pc.getProperty("fcm.host") != null &&
    			pc.getProperty("fcm.host").trim().length() > 0) {
    		
    		return true;
    	}
    	
    	return false;
    }

	public static String getFCMHost() {
		return fcmHost;
	}

	public static void setFCMHost(String fcmHost) {
		ConfigFileHelper.fcmHost = fcmHost;
	}

	public static String getFCMPassword() {
		return fcmPassword;
	}

	public static void setFCMPassword(String fcmPassword) {
		ConfigFileHelper.fcmPassword = fcmPassword;
	}

	public static int getFcmMBeanPort() {
		return fcmMBeanPort;
	}

	public static void setFcmMBeanPort(int fcmMBeanPort) {
		ConfigFileHelper.fcmMBeanPort = fcmMBeanPort;
	}

	public static int getFCMMBeanRuntimePort() {
		return fcmMBeanRuntimePort;
	}

	public static void setFCMMBeanRuntimePort(int fcmMBeanRuntimePort) {
		ConfigFileHelper.fcmMBeanRuntimePort = fcmMBeanRuntimePort;
	}
	
	public static void setSystemTEnabled(String inEnabled) {
		// Only "true" in any letter case enables it; null or other text gives false.
		boolean parsedEnabled = Boolean.parseBoolean(inEnabled); // 'false' by default
		systemTEnabled = parsedEnabled;
	}
	
	public static void setMemoryThreshold(int inThreshold) {
		memoryThresholdPercent = inThreshold;
	}
	
	public static int getMemoryThreshold() {
		return memoryThresholdPercent;
	}
	
	public static boolean isSystemTEnabled() {
		return systemTEnabled;
	}
	
	public static void setMaxFeedRequestChainDepth(int inMaxDepth) {
		maxFeedRequestChainDepth = inMaxDepth;
	}
	
	public static int getMaxFeedRequestChainDepth() {
		return maxFeedRequestChainDepth;
	}
	
	public static void setSessionSecurityEnabled(String enabled) {
		sessionSecurityEnabled = Boolean.parseBoolean(enabled);
	}
	
	public static boolean isSessionSecurityEnabled() {
		return sessionSecurityEnabled;
	}
	
	public static void setOptimJNDIEnabled(String enabled) {
	    optimJNDIEnabled = Boolean.parseBoolean(enabled);
	}

	public static boolean isOptimJNDIEnabled() {
	    return optimJNDIEnabled;
	}
	
	/*
	 * Additional Request forwarding support for catalog...
	 */
	public static void initServerNameInfo() throws UnknownHostException {
		// The map is assigned before the local host lookup, so if getLocalHost throws, an empty
		// map remains and getServerIp and getServerNames do not retry later.
		serverNameMap = new HashMap<String, String>();
		String hostIP = null;
		
		// Map all names of the local host address to its IP
		InetAddress hostAddr = InetAddress.getLocalHost();
		if (hostAddr != null) {
			hostIP = hostAddr.getHostAddress();
			
			// Resolving the IP string yields the canonical names (lower-cased) and IPs of each
			// matching address, and every one becomes a key pointing at hostIP.
			Set<String> localHostNames = lookupServerNames(hostIP);
			for (String hname : localHostNames) {
				serverNameMap.put(hname, hostIP);
			}
			// Include basic hostname, canonical hostname as well as localhost mapping to the local IP
			serverNameMap.put("localhost", hostIP);
			serverNameMap.put("127.0.0.1", hostIP);
			// These two keys hold names, not IPs; getServerNames removes them before returning
			// host names.
			serverNameMap.put("hostname", hostAddr.getHostName());
			serverNameMap.put("chostname", hostAddr.getCanonicalHostName());
		}
	}
	
	/**
	 * Lower-cases the name, then accepts it if it is a key of the local name map or one of the
	 * base URL's names. Example: "LOCALHOST" becomes "localhost", which initServerNameInfo maps to
	 * the local IP, so it returns true. If the map could not be built, only baseUrlHostNames
	 * decides.
	 */
	public static boolean isLocalCatalogHost(String hname) {
		if (hname == null) return false;
		
		hname = hname.toLowerCase();
		if (getServerIp(hname) != null) return true;
		
		return baseUrlHostNames != null && baseUrlHostNames.contains(hname);
	}
	
	/**
	 * Builds the map lazily on first use. Returns null when that build fails or the name is
	 * unknown. hostName must not be null, since it is lower-cased before the lookup.
	 */
	public static String getServerIp(String hostName) {
		if (serverNameMap == null) {
			try {
				initServerNameInfo();
			} catch (UnknownHostException ue) {
				// Do nothing here. The name map will simply not have the server name mapped.
				return null;
			}
		}
		
		return serverNameMap.get(hostName.toLowerCase());
	}
	
	/** Returns all the known hostnames for this server */
	public static Set<String> getServerNames() {
		// Lazily builds the map like getServerIp; null is returned only when that first build
		// fails.
		if (serverNameMap == null) {
			try {
				initServerNameInfo();
			} catch (UnknownHostException ue) {
				// Do nothing here. The name map will simply not have the server name mapped.
				return null;
			}
		}
		
		// A copy of the keys, so the removals and additions below leave serverNameMap untouched
		// and callers may change the result freely.
		Set<String> sNames = new HashSet<String>(serverNameMap.keySet());
		// the "hostname" and "chostname" keys are not host names themselves
		sNames.remove("hostname");
		sNames.remove("chostname");
		// if base URL has its own hostname info, add it...
		if (baseUrlHostNames != null) {
			sNames.addAll(baseUrlHostNames);
		}
		return sNames;
	}
	
	
	/**
	 * Convenience method that performs lookup of hostname for
	 * specified hostnameOrIP, and returns a Set of valid names.
	 * 
	 * @param hNameOrIP - Name or IP Address to lookup.
	 * @return Set of known valid names for the host.
	 * @throws UnknownHostException
	 */
	private static Set<String> lookupServerNames(String hNameOrIP) throws UnknownHostException {
		Set<String> sNames = new HashSet<String>();
		lookupServerNames(hNameOrIP, sNames);
		return sNames;
	}
	
	/**
	 * getAllByName throws UnknownHostException for an unresolvable name, which propagates to the
	 * caller. A null set or a null name returns without adding anything. Canonical names are added
	 * lower-cased and IP strings unchanged.
	 */
	private static void lookupServerNames(String hNameOrIP, Set<String> sNames) throws UnknownHostException {
		if (sNames == null) return;
			
		if (hNameOrIP == null) {
			log.debug("Warning: tried looking up a 'null' host/IP...");
			return;
		}
		
		InetAddress[] allInetAddresses = InetAddress.getAllByName(hNameOrIP);
		if (allInetAddresses != null) {
			String hName = null;
			String ipaddr = null;
			for (int i = 0; i < allInetAddresses.length; i++) {
				// getCanonicalHostName may trigger a reverse lookup and returns the IP text when
				// no name is found, so that IP can appear once here and once below; the set keeps
				// a single copy.
				hName = allInetAddresses[i].getCanonicalHostName();
				if (hName != null) {
					sNames.add(hName.toLowerCase());
					log.debug("base.url #" + (i+1) + ": " + hName);
				}
				
				ipaddr = allInetAddresses[i].getHostAddress();
				if (ipaddr != null) {
					sNames.add(ipaddr);
					log.debug("base.url IP #" + (i+1) + ": " + ipaddr);
				}
			}
		}
	}

	public static int getAjaxTimeout() {
		return ajaxTimeout;
	}

	public static void setAjaxTimeout(int ajaxTimeout) {
		ConfigFileHelper.ajaxTimeout = ajaxTimeout;
	}

	public static int getUploadTimeout() {
		return uploadTimeout;
	}

	public static void setUploadTimeout(int uploadTimeout) {
		ConfigFileHelper.uploadTimeout = uploadTimeout;
	}
	
	public static int getUrlConnectionTimeout() {
		return urlConnectionTimeout;
	}

	public static void setUrlConnectionTimeout(int urlConnectionTimeout) {
		ConfigFileHelper.urlConnectionTimeout = urlConnectionTimeout;
	}
	
	public static String getMashupBuilderURL() {
		return mashupBuilderURL;
	}
	public static void setMashupBuilderURL(String mashupBuilderURL) {
		ConfigFileHelper.mashupBuilderURL = mashupBuilderURL;
	}
	
	public static void setAddiWidgetEntryToHubEnabled(String enabled)
	{
		addiWidgetEntryToHubEnabled = Boolean.parseBoolean(enabled);		
	}
	
	public static boolean isAddiWidgetEntryToHubEnabled() {
		return addiWidgetEntryToHubEnabled;
	}
	
	/**
	 * Changes only pc, and so only what the next saveConfig writes; does nothing before
	 * loadConfigFile.
	 */
	public static void removePropertyForUpgrade(String propertyKey) {
		if (pc != null) {
			pc.removeProperty(propertyKey);
		}
	}
	
	
	
	/**
	 * Throws CacheException when the dynamic cache service is off, before touching JNDI. Otherwise
	 * it looks up services/cache/MashupHub/configRegion, and an unbound name surfaces as
	 * NamingException. syncConfigFile treats both exceptions as a cue to write the file locally.
	 */
	public static DistributedObjectCache getConfigCacheRegion() throws NamingException, CacheException {
		if (!DynamicCacheAccessor.isCachingEnabled()) {
			String msg = "DynaCache Service is not enabled";
			log.error(msg);
			throw new CacheException(msg);
		}
		InitialContext ic = new InitialContext();
		return (DistributedObjectCache) ic
				.lookup("services/cache/"+CONFIGURATION_DYNA_CACHE_REGION);
	}
	
	
	/**
	 * Tries java.net.URI first; URI.getHost can return null when the authority is not a valid
	 * server name. Hand slicing runs only on URISyntaxException. The result is null when baseURL
	 * is null or has no "://" past index 0.
	 */
	public static String getHostNameFromBaseUrl() {
		String domainName = null;
		if (baseURL != null) {
			try {
				URI baseURI = new URI(baseURL);
				domainName = baseURI.getHost();
			} catch (URISyntaxException e) {
				String bUrl = baseURL;
				int  pos1 = bUrl.indexOf("://");
				if (pos1 > 0) {
					pos1 += 3;
					int pos2 = -1;
					int colon = bUrl.indexOf(":", pos1);
					int slash = bUrl.indexOf("/", pos1);
					if (colon < 0) {
						if (slash > 0) {
							pos2 = slash;
						}
					} else if (slash < 0) {
						pos2 = colon;
					} else {
						pos2 = (colon < slash) ? colon : slash;
					}
					
					// no port or path: the host runs to the end
					domainName = (pos2 > 0) ? bUrl.substring(pos1, pos2) : bUrl.substring(pos1);				
				}
			}
		}			
		return domainName;
	}
	
	
	/**
	 * Returns "" instead of null on a malformed URL, after logging the error; URL.getHost also
	 * yields "" for URLs without a host.
	 */
	public static String getHostFromUrl(String sUrl) {
		String hostname = "";
		try {
			URL url = new URL(sUrl);
			hostname = url.getHost();
		} catch (MalformedURLException e) {
			log.error("MalformedURLException: " + e.getMessage());
		}
		return hostname;
	}
	
	public static int getMaxRevisions() {
		return maxrevisions;
	}
	public static void setMaxRevisions(int maxrevisions) {
		ConfigFileHelper.maxrevisions= maxrevisions;
	}

	public static void setUnprotectedURIAuth(boolean auth) {
		authUnprotectedURI = auth;
	}
	
	public static boolean isUnprotectedURIAuthEnabled() {
		return authUnprotectedURI;
	}

	public static String getAjaxProxyAllowedList() 
	{
		return ajaxProxyAllowList;
	}
	
	/**
	 * Null becomes "*". Otherwise the trimmed text is split on commas, and each trimmed entry is
	 * checked for a '*' anywhere but its first character. Example: "*.a, b" is kept as given.
	 * "a.*" or "**a" (second star at index 1) logs an error, and the whole list becomes "*".
	 */
	public static void setAjaxProxyAllowedList(String inAjaxProxyAllowList) {
		ajaxProxyAllowList = (inAjaxProxyAllowList != null) ?  inAjaxProxyAllowList.trim() : "*";
		String[] allowedArray = ajaxProxyAllowList.split(",");
		// validate the list input: '*' may only be the first character of an entry
		boolean isInvalidList = false;
		for (int i = 0; i < allowedArray.length; i++) {
			if (allowedArray[i] != null) {
				String allowed = allowedArray[i].trim();
				if (allowed.length() > 0) {
					// Walks every '*' in the entry. A star at index 0 is allowed, so the scan
					// moves on to the next one from pos + 1.
					for (int pos = allowed.indexOf("*"); pos >= 0; 
								pos = allowed.indexOf("*", pos + 1)) {
						if (pos != 0) {
							log.error("Invalid value specified for hub.ajaxproxy.allow property, wildcard(\"*\") character is allowed only as first character of domain:"+allowed);
							isInvalidList = true;
							break;
						}
					}
				} 		
				if (isInvalidList) { // no point in continuing further
					break;
				}
			}
		}
		// fall back to allowing all when the list is invalid or empty
		if (isInvalidList || ajaxProxyAllowList.length() == 0) {
			// An empty or whitespace-only input also ends here, because trimming left a
			// zero-length list.
			ajaxProxyAllowList = "*";
		}
	}
	
}
