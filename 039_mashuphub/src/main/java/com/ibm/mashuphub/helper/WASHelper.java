/*
 * Locates and caches a WebSphere AdminClient. When the process type is "ManagedProcess" it takes
 * the deployment manager's client; otherwise it builds a local RMI connector whose port comes from
 * the node's serverindex.xml. The other static methods work on a Session and ConfigService
 * supplied by the caller: they add resource properties, create a connection pool, and find or
 * delete JDBC providers and datasources by display name. getLocalNodePort reads the local server's
 * web container port from serverindex.xml in a managed process and otherwise falls back to the
 * ports from ConfigFileHelper. The AdminClient, AdminService and RMI port are cached in static
 * fields after the first successful lookup.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.util.Util;
import com.ibm.websphere.management.AdminClient;
import com.ibm.websphere.management.AdminClientFactory;
import com.ibm.websphere.management.AdminService;
import com.ibm.websphere.management.AdminServiceFactory;
import com.ibm.websphere.management.Session;
import com.ibm.websphere.management.configservice.ConfigService;
import com.ibm.websphere.management.configservice.ConfigServiceHelper;
import com.ibm.websphere.management.configservice.ConfigServiceProxy;
import com.ibm.websphere.management.exception.AdminException;
import com.ibm.websphere.management.exception.ConfigServiceException;
import com.ibm.websphere.management.exception.ConnectorException;
import com.ibm.websphere.management.metadata.ManagedObjectMetadataAccessorFactory;
import com.ibm.websphere.management.metadata.ManagedObjectMetadataHelper;
import com.ibm.websphere.management.repository.ConfigRepositoryFactory;
import com.ibm.websphere.management.repository.DocumentContentSource;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helper class to facilitate standalone and cluster environment switching 
 */
public class WASHelper {

	/**
	 * Fixed pool settings applied by modifyConnectionPool; the long constants are boxed as Long
	 * and the int constants as Integer when added as attributes.
	 */
	private static final long CONNECTION_TIMEOUT = 300;
	private static final int  MAX_CONNECTIONS = 50;
	private static final int  MIN_CONNECTIONS = 1;
	private static final long REAP_TIME = 180;
	private static final long UNUSED_TIMEOUT = 1800;
	private static final long AGED_TIMEOUT = 180;
	private static final String PURGE_POLICY = "EntirePool";
	/**
	 * Bootstrap port used when serverindex.xml has no BOOTSTRAP_ADDRESS endpoint or reading it
	 * fails.
	 */
	private static final String DEFAULT_RMI_PORT = "2809";

	
	private static final Log log = LogFactory.getLog(WASHelper.class);
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Filled lazily. adminClient stays null after a failed creation, so the next call tries again.
	 * Once rmiPort is set, it is never recomputed.
	 */
	private static AdminClient adminClient = null;
	private static AdminService adminService = null;
	private static String rmiPort = null;
	
	/**
	 * Returns the cached client if there is one. Otherwise it creates one, and returns null when
	 * creation throws.
	 */
	public static AdminClient getAdminClient() {

		if (adminClient != null) {
			return adminClient;
		}

		if (isDebug) {
			log.debug("Create an AdminClient");
		}
	
		// Populates the adminService field before its process type is read below.
		getAdminService();
		try {
			// A managed process is treated as a cluster environment and uses the deployment
			// manager's client. Any other process type connects over RMI to localhost at the
			// node's bootstrap port.
			if("ManagedProcess".equals(adminService.getProcessType())) {
				if (isDebug) {
					log.debug("Detected cluster environment");
				}
				
				adminClient = adminService.getDeploymentManagerAdminClient();
			} else {
				Properties adminProps = new Properties();
				adminProps.setProperty(AdminClient.CONNECTOR_TYPE, getConnectorType());
				adminProps.setProperty(AdminClient.CONNECTOR_HOST, "localhost");
				adminProps.setProperty(AdminClient.CONNECTOR_PORT, getConnectorPort());
				adminClient = AdminClientFactory.createAdminClient(adminProps);
			}
		}catch (AdminException ae) {
			log.error("getAdminClient - AdminException when calling getDeploymentManagerAdminClient", ae);
		}catch (ConnectorException ce) {
			log.error("getAdminClient - cannot connect to the application server ", ce);
		}
		return adminClient;
	}

	public static AdminService getAdminService() {
		if (adminService == null) {
			adminService = AdminServiceFactory.getAdminService();
		}
		return adminService;
	}
	
	private static String getConnectorType() {
		return "RMI";
	}

	/**
	 *  
	 * @return - RMI bootstrap port of the WAS node 
	 */
	private static String getConnectorPort() {
		// The first call reads serverindex.xml. Later calls return the cached value, including a
		// cached default.
		if(rmiPort != null) {
			return rmiPort;
		}
		try {
			// Path built from this process's cell and node names, e.g.
			// cells/<cell>/nodes/<node>/serverindex.xml.
			DocumentContentSource contentSource = ConfigRepositoryFactory.getConfigRepository().extract("cells/" + getAdminService().getCellName() + "/nodes/" + getAdminService().getNodeName() + "/serverindex.xml");
			InputStream is = contentSource.getSource();
			// Reads the whole document into one string; the finally block closes the reader even
			// if reading fails.
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line;
			try {
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				rd.close();
			}
			Document doc = Util.parseXML(sb.toString());
			// Scans every specialEndpoints element in the node document, not only one server's,
			// and the first BOOTSTRAP_ADDRESS match wins.
			NodeList nodes = doc.getElementsByTagName("specialEndpoints");
			for(int i=0; i<nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				if(!"BOOTSTRAP_ADDRESS".equalsIgnoreCase(element.getAttribute("endPointName"))) {
					/*
					 * Continue to the next "specialEndpoints" node 
					 */
					continue;
				}
				NodeList children = element.getChildNodes();
				for(int j=0; j<children.getLength(); j++) {
					Node child = children.item(j);
					// The instanceof check skips text and whitespace nodes; the first endPoint
					// element supplies the port attribute.
					if(child instanceof Element && child.getNodeName() != null && child.getNodeName().equalsIgnoreCase("endPoint")) {
						rmiPort = ((Element) child).getAttribute("port");
						break;
					}
				}
				// Stops after the first BOOTSTRAP_ADDRESS endpoint, whether or not an endPoint
				// child was found under it.
				break;
			}
			if(rmiPort == null) {
				if (isDebug) {
					log.debug("Unable to find the RMI port. Using default value: " + DEFAULT_RMI_PORT);
				}
				rmiPort = DEFAULT_RMI_PORT;
			} else {
				if (isDebug) {
					log.debug("Found RMI port: " + rmiPort);
				}
			}
		}catch(Exception e) {
			log.error("Exception when trying to get RMI port",e);
			rmiPort = DEFAULT_RMI_PORT;
		}
		return rmiPort;
	}

	
	/**
	 * Appends one resourceProperties element with name, type and value to the given property set,
	 * passing -1 as the index.
	 */
	public static void addDataSourceProperty (Session session, ConfigService configService, ObjectName resourcePropertySet, String propName, String propType, String propValue) 
		throws Exception {
		try {
			AttributeList propAttrs = new AttributeList();
			propAttrs.add(new Attribute("name", propName));
			propAttrs.add(new Attribute("type", propType));
			propAttrs.add(new Attribute("value", propValue));
			
			configService.addElement(session, resourcePropertySet, "resourceProperties", propAttrs, -1);
		} catch(ConnectorException ce) {
			log.error("addDataSourceProperty - cannot connect to the application server ", ce);
			throw ce;
		} catch(ConfigServiceException cse) {
			log.error("ConfigServiceException in addDataSourceProperty ", cse);
			throw cse;
		}
	}
		

	/**
	 * Creates a ConnectionPool config object in the datasource's connectionPool attribute, using
	 * the fixed constants declared above.
	 */
	public static void modifyConnectionPool(Session session, ConfigService configService, ObjectName dataSource) throws Exception {
		if (isDebug) {
			log.debug("Modifying connection pool properties");
		}
		try {
			// Create the connection pool of the datasource with these settings
			AttributeList connPoolAttrs = new AttributeList();
			connPoolAttrs.add(new Attribute("connectionTimeout", Long.valueOf(CONNECTION_TIMEOUT)));
			connPoolAttrs.add(new Attribute("maxConnections", Integer.valueOf(MAX_CONNECTIONS)));
			connPoolAttrs.add(new Attribute("minConnections", Integer.valueOf(MIN_CONNECTIONS)));
			connPoolAttrs.add(new Attribute("reapTime", Long.valueOf(REAP_TIME)));
			connPoolAttrs.add(new Attribute("unusedTimeout", Long.valueOf(UNUSED_TIMEOUT)));
			connPoolAttrs.add(new Attribute("agedTimeout", Long.valueOf(AGED_TIMEOUT)));
			connPoolAttrs.add(new Attribute("purgePolicy", PURGE_POLICY));

			configService.createConfigData(session, dataSource, "connectionPool", "ConnectionPool", connPoolAttrs);
		}catch(ConnectorException ce) {
			log.error("modifyConnectionPool  - cannot connect to the application server ", ce);
			throw ce;
		} catch(ConfigServiceException cse) {
			log.error("ConfigServiceException in modifyConnectionPool ", cse);
			throw cse;
		}
	}	
	
	
	/**
	 * Deletes the first JDBCProvider under the node whose display name equals providerName
	 * exactly, case included. A null query result or no match returns silently, and nothing is
	 * thrown.
	 */
	public static void deleteJDBCProvider(Session session, ConfigService configService, ObjectName node, String providerName) {
		if (isDebug) {
			log.debug("Trying to delete the JDBC provider");
		}		
		try {
			ObjectName testJdbcProv = null;
			
			// The null type name builds a pattern that matches any JDBCProvider.
			ObjectName jdbcProvObj = ConfigServiceHelper.createObjectName(null, "JDBCProvider", null);
			ObjectName[] matches = null;
			matches = configService.queryConfigObjects(session, node, jdbcProvObj, null);

			if (matches == null) {
				return;
			}

			for (int i=0; i<matches.length; i++) {
				if (providerName.equals(matches[i].getKeyProperty("_Websphere_Config_Data_Display_Name"))) {
					if (isDebug) {
						log.debug("Found a match for the JDBC provider");
					}
					testJdbcProv = matches[i];
					break;
				}
			}
			
			if (testJdbcProv == null) {
				if (isDebug) {
					log.debug("Did not find a match for the JDBC Provider");
				}
				return;
			}
			
			configService.deleteConfigData(session, testJdbcProv);
			if (isDebug) {
				log.debug("Successfully deleted the JDBC Provider");
			}
				
		}catch(Exception e) {
			if (isDebug) {
				log.debug("Attempt to delete JDBC provider failed",e);
			}
		}
	}
	
	

	/**
	 * Same pattern as deleteJDBCProvider, applied to DataSource objects: the first exact
	 * display-name match is deleted, and failures are logged only at debug level.
	 */
	public static void deleteDataSource(Session session, ConfigService configService, ObjectName node, String dataSrcName) {
		if (isDebug) {
			log.debug("Trying to delete the datasource");
		}		
		try {
			ObjectName testDataSrc = null;
			
			ObjectName dataSrcObj = ConfigServiceHelper.createObjectName(null, "DataSource", null);
			ObjectName[] matches = null;
			matches = configService.queryConfigObjects(session, node, dataSrcObj, null);

			if (matches == null) {
				return;
			}

			for (int i=0; i<matches.length; i++) {
				if (dataSrcName.equals(matches[i].getKeyProperty("_Websphere_Config_Data_Display_Name"))) {
					if (isDebug) {
						log.debug("Found a match for the datasource");
					}
					testDataSrc = matches[i];
					break;
				}
			}
			
			if (testDataSrc == null) {
				if (isDebug) {
					log.debug("Did not find a match for the datasource");
				}
				return;
			}
			
			configService.deleteConfigData(session, testDataSrc);
			if (isDebug) {
				log.debug("Successfully deleted the datasource");
			}
				
		}catch(Exception e) {
			if (isDebug) {
				log.debug("Attempt to delete the datasource failed",e);
			}
		}
	}
	
	

	/**
	 * Returns the first J2CResourceAdapter named "WebSphere Relational Resource Adapter", or null
	 * if none matches. Query exceptions propagate to the caller.
	 */
	public static ObjectName getRelationalResourceAdapter(Session session, ConfigService configService, ObjectName node) throws Exception {
		ObjectName rra = null;

		ObjectName j2cra=ConfigServiceHelper.createObjectName(null, "J2CResourceAdapter", null);
		ObjectName[] matches = null;
		matches = configService.queryConfigObjects(session, node, j2cra, null);

		for(int i=0;i<matches.length;i++) {
			if(matches[i].getKeyProperty("_Websphere_Config_Data_Display_Name").equals("WebSphere Relational Resource Adapter")) {
				rra=matches[i];
				break;
			}
		}
		return rra;
	}


	/**
	 * Returns the first DataSource under the node whose display name equals dataSrcName. It
	 * returns null when there is no match, or when the query fails, which is logged as an error.
	 */
	public static ObjectName getDataSource(Session session, ConfigService configService, ObjectName node, String dataSrcName) {
		ObjectName dataSrcObj = null;
		if (isDebug) {
			log.debug("Query datasource "+dataSrcName);
		}	
		try {
			ObjectName dataSrcObject = ConfigServiceHelper.createObjectName(null, "DataSource", null);
			ObjectName[] matches = null;
			matches = configService.queryConfigObjects(session, node, dataSrcObject, null);

			if (matches == null) {
				return dataSrcObj;
			}

			for (int i=0; i<matches.length; i++) {
				if (dataSrcName.equals(matches[i].getKeyProperty("_Websphere_Config_Data_Display_Name"))) {
					if (isDebug) {
						log.debug("Found a match for the datasource");
					}
					dataSrcObj = matches[i];
					break;
				}
			}
		}catch(Exception e) {
			log.error("Failed to get datasource "+dataSrcName,e);
		}

		return dataSrcObj;
	}
	
	/**
	 * Asks the metadata helper for this node's base product version; on any exception it logs a
	 * warning and returns a fixed version string.
	 */
	public static String getWebsphereVersion() {
		
		try {
			ManagedObjectMetadataHelper helper = new ManagedObjectMetadataHelper(ManagedObjectMetadataAccessorFactory.createAccessor(null));
			return helper.getNodeBaseProductVersion(AdminServiceFactory.getAdminService().getNodeName());
		}catch (Exception e) {
			log.warn("Unable to retrieve WAS version from ManagedObjectMetadataHelper",e);
			return "7.0.0.5";
		}
		
	}
	
	/**
	 * In a managed process, parses the port read from serverindex.xml. Otherwise, or on any error
	 * including a non-numeric port, it returns ConfigFileHelper's port. For example, https=true in
	 * a standalone process gives getSslPort().
	 */
	public static int getLocalNodePort(boolean https) {
		try {
			AdminService adminService = getAdminService();
			if("ManagedProcess".equals(adminService.getProcessType())) {
				return Integer.parseInt(WASHelper.readConfigRepoForPort(https));
			}
		}catch(Exception e) {
			log.error("Error determining local port: ", e);
		}
		return https ? ConfigFileHelper.getSslPort() : ConfigFileHelper.getHttpPort();
	}
	
	private static String readConfigRepoForPort(boolean https) {
		// Endpoint names for the web container's secure and plain transports.
		final String portString = https ? "WC_defaulthost_secure" : "WC_defaulthost";
		String port = null;
		try {
			AdminService adminService = AdminServiceFactory.getAdminService();
			if(isDebug) {
				log.debug("WASHelper.readConfigRepoForPort(): Looking up config @ cells/" + adminService.getCellName() + "/nodes/" + adminService.getNodeName() + "/serverindex.xml");
			}
			
			// Uses the deployment manager's client to find the config Server object named like the
			// local server. If none is found, a HubException falls through to the fallback below.
			ConfigServiceProxy configService = new ConfigServiceProxy(adminService.getDeploymentManagerAdminClient());
			Session session = new Session();
			
			ObjectName localServer = adminService.getLocalServer();
			String serverName = (String) adminService.getAttribute(localServer, "name");
			
            ObjectName server1 = ConfigServiceHelper.createObjectName(null, "Server", serverName);
            ObjectName[] matches = configService.queryConfigObjects(session, null, server1, null);
            if(matches == null || matches.length == 0)
                throw new HubException("Could not retrieve the server object.");
            // Only the first matching Server object is used; its display name selects the
            // serverEntries element below.
            server1 = matches[0];
            
			DocumentContentSource contentSource = ConfigRepositoryFactory.getConfigRepository().extract("cells/" + adminService.getCellName() + "/nodes/" + adminService.getNodeName() + "/serverindex.xml");
			InputStream is = contentSource.getSource();
			BufferedReader rd = new BufferedReader(new InputStreamReader(is));
			StringBuffer sb = new StringBuffer();
			String line;
			try {
				while ((line = rd.readLine()) != null) {
					sb.append(line);
				}
			} finally {
				rd.close();
			}
			if(isDebug) {
				log.debug("Looking up port for " + server1.getKeyProperty("_Websphere_Config_Data_Display_Name"));
			}
			Document doc = Util.parseXML(sb.toString());
			// Unlike getConnectorPort, searches only the serverEntries whose serverName matches
			// the display name, ignoring case.
			NodeList servers = doc.getElementsByTagName("serverEntries");
			for(int i=0; i<servers.getLength(); i++) {
				Element server = (Element) servers.item(i);
				if(server.getAttribute("serverName").equalsIgnoreCase(server1.getKeyProperty("_Websphere_Config_Data_Display_Name"))) {
					NodeList nodes = server.getElementsByTagName("specialEndpoints");
					for(int j=0; j<nodes.getLength(); j++) {
						Element element = (Element) nodes.item(j);
						if(portString.equalsIgnoreCase(element.getAttribute("endPointName"))) {
							NodeList children = element.getChildNodes();
							for(int k=0; k<children.getLength(); k++) {
								Node child = children.item(k);
								if(child instanceof Element && child.getNodeName() != null && child.getNodeName().equalsIgnoreCase("endPoint")) {
									port = ((Element) child).getAttribute("port");
									break;
								}
							}
							// Ends the scan of this server's endpoints. The outer loop keeps
							// going, so a later matching serverEntries element would overwrite
							// port.
							break;
						}
					}
				}
			}
			// Falls back to ConfigFileHelper's port as a string, so getLocalNodePort can still
			// parse it.
			if(port == null) {
				log.warn("Unable to find the transport port");
				port = https ? "" + ConfigFileHelper.getSslPort() : "" + ConfigFileHelper.getHttpPort();
			} else {
				log.warn("Found transport port: " + port);
			}
			
		}catch(Exception e) {
			// Any failure takes the same fallback as a missing endpoint.
			log.error("Exception when trying to get transport port",e);
			port = https ? "" + ConfigFileHelper.getSslPort() : "" + ConfigFileHelper.getHttpPort();
		}
		return port;
	}
}
