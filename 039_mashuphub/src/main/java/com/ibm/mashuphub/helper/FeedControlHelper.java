/*
 * Moves a server's stored configuration and content between serving from its own
 * application-server address and serving through a feed control module host, then moves it back.
 * Static state is shared by every method: the loaded properties in mc plus host and port fields.
 * Callers load the ini file, fill those fields through the setters or a prepare method, then call
 * saveMashupConfig or revertMashupConfig. Each of those runs inside a DBHelper transaction: it
 * changes the module password, rewrites stored feed URLs and the flow XML kept in plugin data,
 * then writes the ini file, and rolls back on any failure. A separate configMashupUrls overload
 * repoints flows from old server names and ports to the host in the current base URL.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.fcm.FeedControlException;
import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.util.PropertiesConfigurator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class FeedControlHelper {
	
	final static String copyright() {
        return Copyright.copyright;
    }	
    
	private static final Log log = LogFactory.getLog(FeedControlHelper.class);
	/**
	 * Read once when the class initializes, so a later change of log level does not switch the
	 * debug logging in this class on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Plugin id that, together with the attribute name "mashup", selects the plugin data rows
	 * holding flow XML in both configMashupUrls overloads.
	 */
	static final String MASHUP_PLUGIN_ID = "10";
	
	/**
	 * Relative path, so it resolves against the process working directory; the no-argument load,
	 * save and revert methods, changePassword and getConnection all read it at call time.
	 */
	public static String SERVER_CONFIG_INI_FILE = "META-INF" + File.separator + "config" + File.separator + "server.config.ini";

	public static String FCM_SYSTEM_PROPERTY= "conf" + File.separator + "system.properties"; 
	
	private static boolean configured = false;
	/**
	 * mc holds the properties that most methods read and write; each loadConfigFile call replaces
	 * it with a new instance.
	 */
	private static PropertiesConfigurator mc = null,fcm_sys = null;
	
	/**
	 * Target module location; saveMashupConfig and revertDefaultPassword read these, so they must
	 * be set first through the setters or prepareRemove.
	 */
	private static String fcmHost, fcmPort, fcmSslPort;
	/**
	 * Application-server location that flow URLs are matched against during a save; configBaseUrl
	 * overwrites mashupHost from the current base.url.
	 */
	private static String mashupHost,mashupPort, mashupSslPort;
	
	/**
	 * @return Returns the fCMHost.
	 */
	public static String getFCMHost() {
		return fcmHost;
	}
	/**
	 * @param host The fCMHost to set.
	 */
	public static void setFCMHost(String host) {
		FeedControlHelper.fcmHost = host;
	}
	/**
	 * @return Returns the fCMPort.
	 */
	public static String getFCMPort() {
		return fcmPort;
	}
	/**
	 * @param port The fCMPort to set.
	 */
	public static void setFCMPort(String port) {
		FeedControlHelper.fcmPort = port;
	}
	
	/**
	 * @param fcmSslPort the fcmSslPort to set
	 */
	public static void setFCMSslPort(String fcmSslPort) {
		FeedControlHelper.fcmSslPort = fcmSslPort;
	}
	
	/**
	 * @return the fcmSslPort
	 */
	public static String getFCMSslPort() {
		return fcmSslPort;
	}
	/**
	 * @return Returns the mashupHost.
	 */
	public static String getMashupHost() {
		return mashupHost;
	}
	/**
	 * @param host The mashupHost to set.
	 */
	public static void setMashupHost(String host) {
		FeedControlHelper.mashupHost = host;
	}
	/**
	 * @return Returns the mashupPort.
	 */
	public static String getMashupPort() {
		return mashupPort;
	}
	/**
	 * @param port The mashupPort to set.
	 */
	public static void setMashupPort(String port) {
		FeedControlHelper.mashupPort = port;
	}
	/**
	 * @param mashupSslPort the mashupSslPort to set
	 */
	public static void setMashupSecurePort(String mashupSslPort) {
		FeedControlHelper.mashupSslPort = mashupSslPort;
	}

	/**
	 * @return the mashupSslPort
	 */
	public static String getMashupSslPort() {
		return mashupSslPort;
	}
	
	/**
	 * Returns null until a config file has been loaded, and whenever the key is absent.
	 */
	public static String getProperty(String name) {
		if(mc!=null)
		{		
			return mc.getProperty(name);
		}
		return null;
	}
	
	/**
	 * Opens the ini file, delegates the parsing, and closes the stream in every case; any failure,
	 * including a missing file, surfaces as a HubException that carries only the message.
	 */
	public static void loadConfigFile() throws HubException {
		InputStream in = null;
		try {
			in = new FileInputStream(FeedControlHelper.SERVER_CONFIG_INI_FILE);
			loadConfigFile(in);
		} catch(Exception e) {
			throw new HubException(e.getMessage());
		} finally {
			if (in != null) try { in.close(); } catch (IOException e) { }
		}
	}
	
	/**
	 * configured turns true only after readProperties returns, and the save and revert methods
	 * refuse to run until it is true.
	 */
	public static void loadConfigFile(InputStream path) throws HubException {
		mc = new PropertiesConfigurator();
		try {
			mc.readProperties(path);
			configured = true;
		} catch(Exception e) {
			throw new HubException(e.getMessage());
		}
	}

	/**
	 * Reads the application server ports if the feed control module is not configured yet.
	 * @throws HubException
	 */
	public static void prepareConfig() throws HubException {
		// A non-blank fcm.host means the module is already set up, so the call refuses rather than
		// overwriting the saved app-server ports during a second save.
		String snHost = mc.getProperty("fcm.host");
		if (snHost != null && snHost.trim().length() > 0) {
			throw new HubException("Feed control module already configured");
		}
		// These ports become the old location that configMashupUrls matches flow URLs against in
		// saveMashupConfig.
		mashupPort = mc.getProperty("app.server.http.port");
		mashupSslPort = mc.getProperty("app.server.ssl.port");
	}

	/**
	 * Currently does nothing.
	 */
	public static void prepareReconfig() {
		
	}
	
	/**
	 * Reads the feed control module host and ports if it is configured.
	 * @throws HubException
	 */
	public static void prepareRemove() throws HubException {
		
		// Requires a non-blank fcm.host; the host and ports read next are what
		// revertDefaultPassword and other callers need before revertMashupConfig runs.
		String snHost = mc.getProperty("fcm.host");
		if (snHost == null || snHost.trim().length() == 0)
			throw new HubException("Feed control module configuration already removed");
		fcmHost = mc.getProperty("fcm.host");
		fcmPort = mc.getProperty("fcm.port");
		fcmSslPort = mc.getProperty("fcm.ssl.port");
	}
	
	public static void saveMashupConfig() throws HubException {
		saveMashupConfig(FeedControlHelper.SERVER_CONFIG_INI_FILE);
	}
	
	public static void saveMashupConfig(String path) throws HubException {
		Connection con = null;
		
		try {
			// Guards against running before loadConfigFile has succeeded.
			if(mc==null || !configured)
			{
				throw new IllegalStateException("The config file was not initialized.");
			}
				// getConnection also reloads ConfigFileHelper from the ini file before the data
				// source is reached.
				con = getConnection();
				DBHelper.beginTransaction();
				
				/*
				 * Steps to save feed control configurations:
				 * 1. Change the password in the Feed Control module.
				 * 2. Point base.url to the feed control module and
				 *    save the application url which is needed to rollback.
				 * 3. Configure the feed urls and mashup components with the new url.
				 * 4. Set the new port and feed control properties in server.INI.
				 */
				changeDefaultPassword();
				
				//orignally base.url is pointing to the app server location, for saving configuration set
				//hostName and ports of feed control module
				configBaseUrl();
				// configBaseUrl must run first because it sets mashupHost, which the next call
				// uses as the old host to match.
				configFeedUrls(fcmHost, fcmSslPort);

				//configure the application url in FCM
				configMashupUrls(mashupHost, mashupPort, mashupSslPort, fcmHost, fcmPort, fcmSslPort);
				
				// The current app ports are copied into the saved keys before they are
				// overwritten; revertMashupConfig restores from these keys, so reversing the order
				// would lose the original values.
				mc.setProperty("app.server.http.port.saved", mc.getProperty("app.server.http.port"));
				mc.setProperty("app.server.ssl.port.saved", mc.getProperty("app.server.ssl.port"));
				
				mc.setProperty("app.server.http.port", getFCMPort());
				mc.setProperty("app.server.ssl.port", getFCMSslPort());
				
				//set fcm properties in ini
				mc.setProperty("fcm.host", getFCMHost());
				mc.setProperty("fcm.port", getFCMPort());
				mc.setProperty("fcm.ssl.port", getFCMSslPort());
				
				// The ini file is written before endTransaction, so a write failure also rolls
				// back the database updates through the catch below.
				mc.writeProperties(path);
				DBHelper.endTransaction();
		} catch(Throwable t) {	
			DBHelper.rollbackTransaction();			
			throw new HubException(t.getMessage());
		} finally {
			if (con != null) try { con.close(); } catch (Exception e) { }
		}
	}
	
	/**
	 * Changes the Feed Control Module password.
	 * @throws HubException
	 */
	private static void changeDefaultPassword() throws HubException {
		try {
			// The module's new password is the decrypted database password from the loaded
			// properties, so the config must be loaded before this runs.
			String newPassword = PBEHelper.decrypt(getProperty("hubdb.password"));
			FeedControlImpl feedControl = (FeedControlImpl)FeedControlImpl.getInstance();
			feedControl.setHost(fcmHost);
			feedControl.changePassword(newPassword);
			log.info("Feed control module password changed ");
			System.out.println("Feed control module password changed ");
		} catch (FeedControlException e) {
			throw new HubException(e.getMessage());
		} catch (Throwable e) {
			throw new HubException(e.getMessage());
		}
	}

		
	
	/**
	 * Reverts Feed Control Module password back to default password.
	 * Failures are only logged. 
	 * @throws HubException
	 */
	private static void revertDefaultPassword() throws HubException {
		try {
			FeedControlImpl feedControl = (FeedControlImpl)FeedControlImpl.getInstance();
			feedControl.setHost(fcmHost);
			feedControl.changePassword("secret");
			log.info("Feed control module password changed to default password");
			System.out.println("Feed control module password changed to default password");
		} catch (Exception e) {
			log.error("Could not revert Feed Control Module to default password.", e);
		}		
	}
	
	/**
	 * Quick method to change feed control module password.
	 */
	public static void changePassword(String oldPassword, String newPassword) throws HubException, FileNotFoundException {
		// Unlike the other loaders, this one lets FileNotFoundException propagate instead of
		// wrapping it.
		InputStream in = new FileInputStream(FeedControlHelper.SERVER_CONFIG_INI_FILE);
		try {
			ConfigFileHelper.loadConfigFile(in);
		} finally {
			try { in.close(); } catch (IOException e) { }
		}
		String snHost = mc.getProperty("fcm.host");
		if (snHost == null || snHost.trim().length() == 0)
			throw new HubException("Feed control module not configured");
		FeedControlImpl feedControl = (FeedControlImpl)FeedControlImpl.getInstance();
		feedControl.setHost(snHost);
		try {
			// The ini file is only rewritten after the module accepts the change, so a failed
			// remote change leaves the stored fcm.password as it was.
			feedControl.changePassword(newPassword);
			mc.setProperty("fcm.password", PBEHelper.encrypt(newPassword));
			mc.writeProperties(FeedControlHelper.SERVER_CONFIG_INI_FILE);
		} catch (FeedControlException e) {
			throw new HubException(e.getMessage());
		} catch (Throwable e) {
			throw new HubException(e.getMessage());
		}
		log.info("Feed control module password changed ");
	}
	
	
	public static void revertMashupConfig() throws HubException {
		revertMashupConfig(FeedControlHelper.SERVER_CONFIG_INI_FILE);
	}
	
	public static void revertMashupConfig(String path) throws HubException {
		// Reverted keys are set to the empty string rather than removed, so the blank checks in
		// prepareConfig and prepareRemove treat them as unset.
		final String EMPTY = "";
		Connection con = null;
		
		try {
			if(mc==null || !configured)
			{
				throw new IllegalStateException("The config file was not initialized.");
			}
			con = getConnection();
			DBHelper.beginTransaction();
				
			// Uses the static fcmHost field, not fcm.host from the file, so prepareRemove or
			// setFCMHost must have run first.
			revertDefaultPassword();
			
			// Feed URLs go back to the saved app-server host with the saved SSL port, marked
			// secure so that 443 is left out of the URL.
			configFeedUrls(mc.getProperty("app.server.host.saved"),mc.getProperty("app.server.ssl.port.saved"));
			
			// Arguments are the reverse of a save: module URLs are matched as the old location and
			// rewritten to the saved app-server host and ports.
			configMashupUrls(mc.getProperty("fcm.host"), mc.getProperty("fcm.port"), mc.getProperty("fcm.ssl.port"), 
							mc.getProperty("app.server.host.saved"), mc.getProperty("app.server.http.port.saved"), mc.getProperty("app.server.ssl.port.saved"));
						
			// The saved values are copied back before the saved keys are blanked below; blanking
			// first would restore empty values.
			mc.setProperty("base.url", mc.getProperty("base.url.saved"));
			mc.setProperty("app.server.http.port", mc.getProperty("app.server.http.port.saved"));
			mc.setProperty("app.server.ssl.port", mc.getProperty("app.server.ssl.port.saved"));
			mc.setProperty("base.url.saved", EMPTY);
			mc.setProperty("app.server.host.saved", EMPTY);
			mc.setProperty("app.server.http.port.saved", EMPTY);
			mc.setProperty("app.server.ssl.port.saved", EMPTY);
			mc.setProperty("fcm.host", EMPTY);
			mc.setProperty("fcm.password", EMPTY);
			mc.setProperty("fcm.port", EMPTY);
			mc.setProperty("fcm.ssl.port", EMPTY);

			mc.writeProperties(path);

			
			DBHelper.endTransaction();
		} catch(Throwable t) {	
			DBHelper.rollbackTransaction();			
			throw new HubException(t.getMessage());
		} finally {
			if (con != null) try { con.close(); } catch (Exception e) { }
		}
	}

	
	  /** 
	   * Points base.url to the feed control module host in the ini file
	   * and saves the previous application server host and url.
 	 */
  	private static void configBaseUrl() {

  		String baseURL = mc.getProperty("base.url");
		try {
			URL oUrl = new URL(baseURL);
			URL nUrl = new URL(oUrl.getProtocol(), fcmHost, Integer.parseInt(fcmSslPort), oUrl.getPath());

			// Only the old host is saved here; the old ports are saved later by saveMashupConfig.
			mc.setProperty("app.server.host.saved", oUrl.getHost());
			mc.setProperty("base.url.saved", mc.getProperty("base.url"));
			mc.setProperty("base.url", nUrl.toExternalForm());
			mashupHost = oUrl.getHost();
		} catch (Exception e) {
			// Failures here are printed and thrown, so the save stops.
			e.printStackTrace();
			// A null or non-numeric fcmSslPort fails in parseInt and ends up here.
			throw new IllegalStateException(e.getMessage(), e);
		}
	}
	
	/**
	 * Rewrites the stored URL of each object row to the given host and port, row by row, using the
	 * same connection context as the surrounding transaction.
	 */
	public static void configFeedUrls(String host, String securePort) throws HubException {
		List<Map<String,String>> objectData = null;
		
		if (isDebug)
			log.debug("configFeedUrls:  host=" + host + ", securePort=" + securePort);
		
		try {
			ObjectTable objTable = new ObjectTable();
			objectData = objTable.getAllObjects();
			// No rows is not an error; the method simply returns.
			if (objectData == null) {
				if (isDebug)
					log.debug("No objects found");
				return;
			}

			for (Map<String,String> map : objectData ) {

				String feedId = map.get("objectid");
				String feedUrl = map.get("url");
				
				if (feedUrl == null) {
					if (isDebug)
						log.debug("Skipping object url update, objectid="+feedId);
					continue;
				}
				
				String updatedFeedUrl = replaceUrl(feedUrl, host, securePort, true);

				if (isDebug)
					log.debug("Updating objectid="+feedId + " with url='"+feedUrl+"' => '"+updatedFeedUrl+"'");
				
				objTable.updateUrl(feedId, updatedFeedUrl);
			}
		} catch (HubException ex) {
			log.error("Error in configurating feed urls", ex);
			// Only HubException is logged here; runtime exceptions pass through unlogged to the
			// caller's rollback.
			throw ex;
		}
	}

	
	
	/**
	 * host, port and sslPort describe the location to find in each flow; snHost, snPort and
	 * snSslPort describe where matching URLs are pointed instead.
	 */
	public static void configMashupUrls(String host, String port, String sslPort, String snHost, String snPort, String snSslPort) throws HubException {
		List<Map<String,String>> rows = null;
		
		if (isDebug)
			log.debug("configMashupUrls:  host=" + host 
											+ ", port=" + port 
											+ ", sslPort=" + sslPort 
											+ ", snHost=" + snHost 
											+ ", snPort=" + snPort 
											+ ", snSslPort=" + snSslPort);
		
		PlugindataTable pluginDataTable = new PlugindataTable();
		rows = pluginDataTable.getAllObjectsByPluginIdAndName(MASHUP_PLUGIN_ID, "mashup");
		if ( rows == null){
			if (isDebug)
				log.debug("configMashupUrls:  No rows found in plugindata with attr name=mashup");
			return;
		}
		

		Iterator iter = rows.iterator();
		while (iter != null && iter.hasNext()) {

			Map<String,String> curMap = (Map<String,String>) iter.next();
			try {
				String flow = configMashupFlowXml(
							curMap.get("value"), 
							host, 
							port, 
							sslPort, 
							snHost, 
							snPort, 
							snSslPort);
				
				// Each row is written back with its own keys, replacing only the flow value.
				pluginDataTable.setAttribute(curMap.get("objectid"), curMap.get("pluginid"), curMap.get("creatorid"), curMap.get("name"), flow);
			} catch (Exception e) {
				if (isDebug)
					log.debug(e.getMessage());
				// The first failing row stops the loop; earlier rows are already updated and
				// depend on the caller's transaction to roll back.
				throw new HubException(e.getMessage());
			} 
		}
	}
	
	
	
	
	/**
	 * Repoints flows whose URLs name one of the old server names and ports to the host in the
	 * current base URL and the ports ConfigFileHelper reports.
	 */
	public static void configMashupUrls(int oldHTTPPort, int oldSSLPort, Set<String> oldServerNames) throws HubException {
		List<Map<String,String>> rows = null;
		
		if (isDebug)
			log.debug("configMashupUrls:  oldHTTPPort=" + oldHTTPPort 
											+ ", oldSSLPort=" + oldSSLPort 
											+ ", oldServerNames=" + oldServerNames );
		
		PlugindataTable pluginDataTable = new PlugindataTable();
		rows = pluginDataTable.getAllObjectsByPluginIdAndName(MASHUP_PLUGIN_ID, "mashup");
		if ( rows == null){
			if (isDebug)
				log.debug("configMashupUrls:  No rows found in plugindata with attr name=mashup");
			return;
		}
		
		ResourcesTable resource = new ResourcesTable();

		Iterator iter = rows.iterator();
		while (iter != null && iter.hasNext()) {

			Map<String,String> curMap = (Map<String,String>) iter.next();
			Map resMap = new HashMap();
			String objectId = curMap.get("objectid");
			String oldFlow = curMap.get("value");
			
			try {
				String newFlow = updateFlowXml(
									oldFlow, 
									oldHTTPPort, 
									oldSSLPort, 
									oldServerNames);
				

				// An empty result is what serializeDocumentToString returns after an IOException,
				// so such a row is skipped and left unchanged.
				if ( newFlow==null || newFlow.trim().equals("")  )
					continue;
				else 
					pluginDataTable.setAttribute(curMap.get("objectid"), curMap.get("pluginid"), curMap.get("creatorid"), curMap.get("name"), newFlow);
				
				// After a flow is rewritten, its resource stored under the name "mashup" is
				// deleted; skipped rows keep theirs.
				resource.deleteResourceByName(objectId, "mashup");
				
			} catch (Throwable t) {
				// A failure on any row is logged and stops the update.
				log.debug("objectid " + curMap.get("objectid") + ": " + t.getMessage());
				throw new HubException("objectid " + curMap.get("objectid") + ": " + t.getMessage());
			} 
		}
	}	

	


	/**
	 * Parses the flow XML, rewrites its URLs in three passes (publish params, catalog sources,
	 * then external sources that match an old server), and serializes the result.
	 */
	private static String updateFlowXml(
						String oldFlow, 
						int oldHTTPPort, 
						int oldSSLPort, 
						Set<String> oldServerNames) throws 
							ParserConfigurationException, 
							UnsupportedEncodingException, 
							SAXException, 
							IOException, 
							XPathExpressionException {

	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    factory.setNamespaceAware(false);
	    // do not resolve external entities or DTDs
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    factory.setExpandEntityReferences(false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		// The flow string is encoded as UTF-8 to match the encoding the serializer uses.
		Document doc = builder.parse(new ByteArrayInputStream(oldFlow.getBytes("UTF-8")));
		XPathFactory xfactory = XPathFactory.newInstance();
	    XPath xpath = xfactory.newXPath();
	    XPathExpression expr;
	    NodeList nodes;
	    String [] baseUrlParts = ConfigFileHelper.getBaseURL().split("/");
	    String hostname = "";
	    
	    if (baseUrlParts != null && baseUrlParts.length > 2){
			hostname = baseUrlParts[2];
			hostname = (hostname.indexOf(':') >= 0 ? hostname.substring(0,hostname.indexOf(':')) : hostname).trim();
        }
	    
	    //first check the parameters of publish operation and change urls point from
	    //options [old host] to new hub server
	    expr= xpath.compile("/flow/publish/param");

	    nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    
	    for (int i=0; i<nodes.getLength(); i++){
	    	Node curNode = nodes.item(i);
	    	String paramUrl = curNode.getTextContent();
	    	
	    	if( paramUrl==null 
	    		|| (paramUrl.indexOf ("https://") == -1 && paramUrl.indexOf ("http://") == -1 ) ){
	    		continue;
	    	}else{
	    		curNode.setTextContent( getNewURL(
	    				paramUrl, 
	    				hostname, 
	    				ConfigFileHelper.getHttpPort(), 
	    				ConfigFileHelper.getSslPort() ));    		
	    	}
	    }
	    
	    //then check the parameters of source operations and change urls point from catalog
	    //option [old host] to new hub server
	    expr= xpath.compile("/flow/source/url[@type='catalog']");

	    nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    
	    for (int i=0; i<nodes.getLength(); i++){
	    	updateSourceOp(hostname, nodes.item(i));  	
	    }
	    
	    //now check the parameters of source operations and change urls point from external
	    //url to new hub server
	    expr= xpath.compile("/flow/source/url[@type='external']");

	    nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    boolean flag;
	    
	    for (int i=0; i<nodes.getLength(); i++){
	    	Node curNode = nodes.item(i);
	    	flag=false;
	    	// The text is trimmed and lowercased before the prefix test below.
	    	String httpURL, httpsURL, textContent = curNode.getTextContent().trim().toLowerCase();
	    	
	    	//checks to see if the external url one of the old server names; set flag true if so
	    	//for any SOURCE operations that use external urls
	    	int num = 0;
	    	for (String serverName : oldServerNames){
	    		if (isDebug)
		        	log.debug("oldServerNames #" + num + ":" + serverName);
	    		httpURL = "http://" + serverName + ":" + oldHTTPPort;
	    		httpsURL = "https://" + serverName + ":" + oldSSLPort;
	    		
	    		if (textContent.startsWith(httpsURL) || textContent.startsWith (httpURL)){
	    			flag = true;
	    			break;
	    		}
	    			
	    		num++;
	    	}
	    	
	    	if(flag)// if external url points to an old server name, update its param/url value to point to new server
	    		updateSourceOp(hostname, curNode);
		}
	 
	    return serializeDocumentToString(doc);
	}

	
	/**
	 * Rewrites a source node's URL, then the url and domain params and the advanced ID param of
	 * its parent, all toward hostname and the current ports.
	 */
	private static void updateSourceOp(String hostname, Node srcUrlNode) throws MalformedURLException, XPathExpressionException {
		XPath xpath = XPathFactory.newInstance().newXPath();
		
    	//get parent source tree node to obtain all first level child parameters
    	Node curSrcNode = srcUrlNode.getParentNode();
    	String paramUrl = srcUrlNode.getTextContent();
    	// Stays true when the URL has neither scheme, so the domain param then gets the SSL port.
    	boolean isSecure = true;
    	// The initial 80 is always replaced by one of the two branches below.
    	int port=80;

    	if( !(paramUrl==null 
	    		|| (paramUrl.indexOf ("https://") == -1 && paramUrl.indexOf ("http://") == -1 ) ) ){
	    	if (paramUrl.startsWith("https://"))
	    		isSecure = true;
	    	
	    	if (paramUrl.startsWith("http://"))
	    		isSecure = false;
	    	
    		srcUrlNode.setTextContent( getNewURL(
    				paramUrl, 
    				hostname, 
    				ConfigFileHelper.getHttpPort(), 
    				ConfigFileHelper.getSslPort() ));   	    		
	    }
    	
    	if (isSecure)
    		port = ConfigFileHelper.getSslPort();
    	else
    		port = ConfigFileHelper.getHttpPort();
    		
    	// Relative expressions are evaluated against the parent source node, so only its direct
    	// param children and its advanced section are matched.
    	XPathExpression expr = xpath.compile("param[@caption='url']");
    	NodeList siblings = (NodeList) expr.evaluate(curSrcNode, XPathConstants.NODESET);
    	
    	for (int j=0; j<siblings.getLength(); j++){
    		Node sibling = siblings.item(j);
    		
    		paramUrl = sibling.getTextContent();
    		
    		if( !(paramUrl==null 
    				|| (paramUrl.indexOf ("https://") == -1 && paramUrl.indexOf ("http://") == -1 ) ) ){
    	    		sibling.setTextContent( getNewURL(
    	    				paramUrl, 
    	    				hostname, 
    	    				ConfigFileHelper.getHttpPort(), 
    	    				ConfigFileHelper.getSslPort() ));   	    		
    		}
    	}
    	
    	//now check for the domain param and set new domain name
    	expr = xpath.compile("param[@caption='domain']");
    	siblings = (NodeList) expr.evaluate(curSrcNode, XPathConstants.NODESET);
    	
    	for (int j=0; j<siblings.getLength(); j++){
    		Node sibling = siblings.item(j);
   			// Every domain param gets hostname:port even when the port is the scheme default, for
   			// example host1:443.
   			sibling.setTextContent(hostname + ":" + port);
    	}
    	
    	//now check the ID param of the advanced section
    	expr = xpath.compile("advanced/param[@caption='ID']");
    	siblings = (NodeList) expr.evaluate(curSrcNode, XPathConstants.NODESET);
    	
    	for (int j=0; j<siblings.getLength(); j++){
    		Node sibling = siblings.item(j);
    		
    		paramUrl = sibling.getTextContent();
    		
    		if( !(paramUrl==null 
    				|| (paramUrl.indexOf ("https://") == -1 && paramUrl.indexOf ("http://") == -1 ) ) ){
	    		sibling.setTextContent( getNewURL(
	    				paramUrl, 
	    				hostname, 
	    				ConfigFileHelper.getHttpPort(), 
	    				ConfigFileHelper.getSslPort() ));   	    		
    		}
    	}
	}

	
	private static String getNewURL(String oldURL, String newHostName, int newHTTPPort,	int newSSLPort) throws MalformedURLException {
		
		if (isDebug)
        	log.debug("getNewURL:  oldURL=" + oldURL);
	
		// Parsing only checks the URL and reads its protocol; a malformed value throws
		// MalformedURLException to the caller.
		URL url = new URL(oldURL);
    	String port="";

		// A scheme other than http or https gets no port, but its host is still replaced.
		if(url.getProtocol().equalsIgnoreCase("https")) {
			port = (newSSLPort==443)?"":":" + newSSLPort;
		}else if(url.getProtocol().equalsIgnoreCase("http")) {
			port = (newHTTPPort==80)?"":":" + newHTTPPort;
		}
		
		// Because String.split drops trailing empty strings, a trailing slash in oldURL does not
		// appear in the result.
		String [] urlArray = oldURL.split("/");
		urlArray[2]= newHostName + port;
		StringBuffer newURL = new StringBuffer();
		for (int i=0; i < urlArray.length; i++){
			newURL.append(urlArray[i]);
			if (i < urlArray.length-1){
				newURL.append("/");
			}
		}
		
		String sNewURL =  newURL.toString();
		if (isDebug)
        	log.debug("getNewURL:  newURL=" + sNewURL);
		
		
		return sNewURL;
	}

	
	
	
	/**
	 * Rewrites URLs in the publish params, the advanced source params and the source URLs that
	 * start with the old plugin client base, then sets the domain param.
	 */
	private static String configMashupFlowXml(String flowXml, String host, String port, String sslPort, String snHost, String snPort, String snSslPort) throws Exception {

	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    factory.setNamespaceAware(false); // never forget this!
	    // do not resolve external entities or DTDs
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    factory.setExpandEntityReferences(false);
	    DocumentBuilder builder = factory.newDocumentBuilder();
	    Document doc = builder.parse(new ByteArrayInputStream(flowXml.getBytes("UTF-8")));
	    XPathFactory xfactory = XPathFactory.newInstance();
	    XPath xpath = xfactory.newXPath();
	    XPathExpression expr = xpath.compile("/flow/publish/param");
	    NodeList nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    
	    findMashupUrl(nodes, host, port, sslPort, snHost, snPort, snSslPort);
	    
	    expr = xpath.compile("/flow/source/advanced/param");
	    nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    findMashupUrl(nodes, host, port, sslPort, snHost, snPort, snSslPort);

	    expr = xpath.compile("/flow/source/url");
	    nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    findMashupUrl(nodes, host, port, sslPort, snHost, snPort, snSslPort);

	    expr = xpath.compile("/flow/source/param[@caption='domain']");	    
	    nodes = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
	    // The domain is set only when exactly one such param exists across all sources; with zero
	    // or several none is touched.
	    if(nodes!=null && nodes.getLength()==1) {
	    	nodes.item(0).setTextContent(snHost + ":" + snPort);
	    }
	    String serialized = serializeDocumentToString(doc);
	    
	    return serialized;
	}

	/**
	 * Writes only the root element, with no XML declaration and no indenting; an IOException is
	 * printed and yields an empty string, which callers must handle.
	 */
	private static String serializeDocumentToString(Document doc) {
	    try {
			OutputFormat formatter = new OutputFormat(doc,"UTF-8",true);
			formatter.setOmitXMLDeclaration(true);
			formatter.setStandalone(true);
			formatter.setIndenting(false);
			StringWriter sw = new StringWriter();
			
			XMLSerializer serial = new XMLSerializer(sw,formatter);
			serial.asDOMSerializer();
			serial.setNamespaces(true);
			serial.serialize(doc.getDocumentElement());
	        
			return sw.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
	
	private static void findMashupUrl(NodeList nodes, String host, String port, String securePort, String snHost, String snPort, String snSslPort) {
		String url = "http://" + host + ((port!=null && !port.equals("80"))? ":" + port: "") + "/mashuphub/client/plugin/";
		String secureUrl = "https://" + host + ((securePort!=null && !securePort.equals("443"))? ":" + securePort: "") + "/mashuphub/client/plugin/"; 
		for (int i=0; i<nodes.getLength(); i++) {
			Node node = nodes.item(i);
			String value = node.getTextContent();
			if(value!=null) {
				value = value.trim();
				// Checked in this order, so a value matching the http prefix is rewritten with
				// snPort, and one matching the https prefix with snSslPort; values matching
				// neither are left as they are.
				if(value.startsWith(url)) {
					node.setTextContent(replaceUrl(value, snHost, snPort, false));
				} else if(value.startsWith(secureUrl)) {
					node.setTextContent(replaceUrl(value, snHost, snSslPort, true));
				}
			}
		}
	}
	
	/**
	 * Reloads ConfigFileHelper from the ini file on every call before asking the data source for a
	 * connection; the caller owns the returned connection and must close it.
	 */
	public static Connection getConnection() throws Exception {
		Connection connection = null;
		InputStream in = null;
		
		try {
			in = new FileInputStream(FeedControlHelper.SERVER_CONFIG_INI_FILE);
			ConfigFileHelper.loadConfigFile(in);
	    
		    connection = DataSrcFactory.getDataSource().getConnection();

		    return connection;
		} catch(Throwable e) {
			if(isDebug) log.debug("Exception in getting the connection object: " + e.getMessage());
			// Any Throwable, including an Error, is wrapped in a plain Exception so that callers
			// see one checked type.
			throw new Exception(e);
		} finally {
			if (in != null) try { in.close(); } catch (IOException e) { }
		}
	}
	
	private static String replaceUrl(String url, String host, String port, boolean isSecure) {
		String[] s = url.split("/");
		
		//replace the existing host name and port if present
		if (s.length >= 3) {
			if (isSecure)
				s[2] = host + ((port!=null && !port.equals("443"))? ":" + port : "");
			else
				s[2] = host + ((port!=null && !port.equals("80"))? ":" + port : "");
		}
			
		StringWriter nUrl = new StringWriter();
		
		// Rejoins the parts with a slash between each; as in getNewURL, split has already dropped
		// any trailing empty parts.
		for(int i=0; i<s.length-1; i++) {
				nUrl.write(s[i] + "/");
		}
		nUrl.write(s[s.length-1]);
		
		return nUrl.toString();
	}
}
