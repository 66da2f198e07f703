/*
 * Loads one shared configuration for the IICE plugin from an XML mapping file and a
 * connection-tree template, both read from class resources unless URLs were set first.
 * Construction parses the XML, sets the "vbr.home" system property and creates that folder with
 * its cache subfolder, stores plain properties, applies system properties, then loads the template
 * tree. Last, it gives each repository element the bridge and session pool found in that tree. The
 * static URLs are read only when an instance is built, so set them before the first getInstance
 * call or after clearInstance. Any failure during loading surfaces as an IICERuntimeException.
 */
package com.ibm.mashuphub.plugin.iice.utils;

import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;
import com.venetica.vbr.client.ConfigurationException;
import com.venetica.vbr.client.session.LoginPoolConfig;
import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.configuration.ConfigurationTree;
import com.venetica.vbr.configuration.SessionPoolConfig;
import com.venetica.vbr.ejb.bridge.contentmgr.ContentMgrBridgeFactory;
import com.venetica.vbr.ejb.bridge.p8cm.P8CMBridgeFactory;
import com.venetica.vbr.ejb.bridge.sharepoint.SharePointBridgeFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class IICEConfigurationManager {

	//cache folder created under "vbr.home"
	public static final String HTTP_CACHE_FOLDER = "httpcache";

	//CONNECTORS PERISTENT IDS - To get the connector definition/connection with this ID
	public static final String SHAREPOINT_CONNECTOR_PERSISTENT_ID = "SharepointConnectorPersistentID";
	public static final String SHAREPOINT_SESSION_POOL = "SharepointSessionPool";

	public static final String FILENET_CONNECTOR_PERSISTENT_ID = "FilenetConnectorPersistentID";
	public static final String FILENET_SESSION_POOL = "FilenetSessionPool";
	
	public static final String CM_CONNECTOR_PERSISTENT_ID = "CMConnectorPersistentID";
	public static final String CM_SESSION_POOL = "CMSessionPool";
	
	public static final String IICE_FILENET_P8_CONFIGURATION = "iiceFilenetP8Configuration";
	public static final String IICE_SHAREPOINT_CONFIGURATION = "iiceSharepointConfiguration";
	public static final String IICE_CONTENT_MANAGER_CONFIGURATION = "iiceContentManagerConfiguration";

	//XML elements
	public static final String ELEMENT_VBR_HOME = "vbrHome";
	public static final String ELEMENT_IICE_PROPERTIES = "iiceProperties";
	public static final String ELEMENT_SYSTEM_PROPERTY = "systemProperty";
	
	public static final String ELEMENT_PROPERTY = "property";
	public static final String ELEMENT_REPOSITORIES_CONFIGURATION = "repositoriesConfiguration";
	public static final String ELEMENT_REPOSITORY = "repository";
	public static final String ELEMENT_PROPERTIES_MAPPING = "propertiesMapping";
	public static final String ELEMENT_CONFIGURATION_PROPERTIES = "configurationProperties";
	public static final String ELEMENT_AVAILABLE_OPERATORS = "availableOperators";

	//element's attribute names
	public static final String ATTRIBUTE_NAME = "name";
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String ATTRIBUTE_IICE_NAME = "iiceName";
	public static final String ATTRIBUTE_BACKEND_NAME = "backendName";
	public static final String ATTRIBUTE_ALIAS = "alias";
	public static final String ATTRIBUTE_VISIBLE = "visible";
	public static final String ATTRIBUTE_QUERIABLE = "queriable";
	public static final String ATTRIBUTE_SORTABLE = "sortable";
	public static final String ATTRIBUTE_IS_METHOD = "isMethod";


	/**
	 * Filled by parseProperties from "property" elements, keyed by their name attribute; when a
	 * name repeats, the later element's value replaces the earlier one.
	 */
	private HashMap<String,String> iiceProperties;
	/**
	 * Keyed by each RepositoryConfiguration's getName(); a repeated name replaces the earlier
	 * entry.
	 */
	private HashMap<String,RepositoryConfiguration> iiceRepositories;

	private String vbrHomePath;

	/**
	 * Both clearInstance and initializeInstance synchronize on this object, so resetting and
	 * creating the singleton cannot interleave.
	 */
	private static Object lock = new Object();
	//SIngleton pattern
	private static IICEConfigurationManager instance;

	/**
	 * When null, initialize opens mapping.xml through getClass().getResourceAsStream, which
	 * resolves the name relative to this class's package.
	 */
	private static URL configURL = null;
	
	private static final String DEFAULT_MAPPING_FILE = "mapping.xml"; //$NON-NLS-1$

	private static URL treeURL = null;
	private static final String DEFAULT_TREE_FILE = "templateConfig.xml";

	/**
	 * All parsing happens here, so a half-loaded manager is never published; any exception reaches
	 * initializeInstance, which wraps it.
	 */
	private IICEConfigurationManager() throws ParserConfigurationException, SAXException, IOException, ConfigurationException {
		initialize();
	}
	
	/**
	 * The next getInstance call builds a fresh manager, rereading both files and using any URLs
	 * set since.
	 */
	public static void clearInstance() {
		synchronized (lock) {
			instance = null;
		}
	}
	
	/**
	 * If construction throws, instance stays null, so a later call tries the whole load again.
	 */
	public static void initializeInstance() {
		synchronized (lock) {
			if (instance == null) {
				try {					
					instance = new IICEConfigurationManager();
				} catch (Exception e) {
					throw new IICERuntimeException(e, 1512);
				}
			}
		}
	}
	
	/**
	 * Java monitors are reentrant, so holding the lock here while initializeInstance takes it
	 * again does not block.
	 */
	public static IICEConfigurationManager getInstance() {
		//initialize manually if it was not previously initialiazed
		synchronized (lock) {
			initializeInstance();
			return instance;
		}
	}
		
	/**
	 * Not synchronized and only read during construction, so it has no effect on an instance that
	 * already exists.
	 */
	public static void setConfigFileURL(URL url) {
		configURL = url;
	}
	
	protected static void setTreeFileURL(URL url) {
		treeURL = url;
	}

	private void initialize() throws ParserConfigurationException, SAXException, IOException, ConfigurationException {
			InputStream resourceStream = null;
			// getResourceAsStream returns null when the resource is missing, and
			// DocumentBuilder.parse then fails with an IllegalArgumentException.
			if (configURL == null) {
				resourceStream = getClass().getResourceAsStream(DEFAULT_MAPPING_FILE);
			} else {
				resourceStream = configURL.openStream();
			}
			Document xmlDoc = null;
			// instantiate DocumentBuilder, parse the XML with the given DocumentBuilder, iterate through XML tree, etc
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// do not resolve external entities from the configuration XML
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setXIncludeAware(false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			xmlDoc = db.parse(resourceStream);		
			// Requires the root element to be the document's first child node; a comment or
			// processing instruction before it would make this cast fail.
			Element rootElement = (Element) xmlDoc.getChildNodes().item(0);
			// getElementsByTagName searches all descendants, so each of these three elements must
			// occur exactly once anywhere under the root.
			Element vbrHomeE = getUniqueElementByName(ELEMENT_VBR_HOME, rootElement);
			Element propertiesE = getUniqueElementByName(ELEMENT_IICE_PROPERTIES, rootElement);
			Element reposE = getUniqueElementByName(ELEMENT_REPOSITORIES_CONFIGURATION, rootElement);
			
			//Cargar los properties, cargar el vbrHome
			parseVrbHome(vbrHomeE);
			// Runs before the tree template is loaded, so "vbr.home" and the configured system
			// properties are already set when ConfigurationTree reads it.
			parseProperties(propertiesE);

			//La definición (o template) del arbol de conexión para autenticar hacia el repositorio
			InputStream resourceStreamTree = null;
			if (treeURL == null) {
				resourceStreamTree = getClass().getResourceAsStream(DEFAULT_TREE_FILE);
			} else {
				resourceStreamTree = treeURL.openStream();
			}
			ConfigurationTree tree = ConfigurationTree.loadFromStream(resourceStreamTree);

			// Runs last because each repository needs connectors and session pools from the loaded
			// tree.
			parseRepositories(reposE, tree);
	}

	private void parseVrbHome(Element rootVbrHome) {
		// getTextContent keeps surrounding whitespace from the XML text. A relative value such as
		// "vbr" becomes "<working dir>/vbr" through getAbsolutePath.
		String vbrHome = rootVbrHome.getTextContent();
		File vbrHomeFolder = new File(vbrHome);
		this.vbrHomePath = vbrHomeFolder.getAbsolutePath();
		System.setProperty("vbr.home", vbrHomePath);			
		//create folder if it does not exist
		if (!vbrHomeFolder.exists()) {
			vbrHomeFolder.mkdirs();
		}
		// The cache folder always sits under the absolute vbr.home path, e.g.
		// "<vbrHome>/httpcache".
		File httpCachefolder = new File(vbrHomePath, HTTP_CACHE_FOLDER);
		if (!httpCachefolder.exists()) {
			httpCachefolder.mkdirs();
		}
		
	}

	/**
	 * 
	 * @param rootProps The root element to parse
	 * @param tree the configuration tree holding the connectors and session pools
	 * @throws ConfigurationException
	 */
	private void parseRepositories(Element rootProps, ConfigurationTree tree) throws ConfigurationException {
		// A new map each call, so parsing replaces any earlier repository set rather than merging
		// with it.
		iiceRepositories = new HashMap<String,RepositoryConfiguration>();
		NodeList repos = rootProps.getElementsByTagName(ELEMENT_REPOSITORY);
		for (int i=0; i<repos.getLength();i++) {
			Element repo = (Element) repos.item(i);
			RepositoryConfiguration conf = new RepositoryConfiguration(repo);
			
			// Throws when no bridge or session pool matches, so one unmatched repository stops the
			// whole load.
			addConfigurationTreeElements(conf, tree);
			
			iiceRepositories.put(conf.getName(),conf);
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void addConfigurationTreeElements(
			RepositoryConfiguration conf, ConfigurationTree tree) throws ConfigurationException {
		BridgeConfig bridge = null;
		SessionPoolConfig sessionPool = null;
		
		String name = conf.getName();
		//Con la siguiente lógica, nombre del elemento repository - Factory Class - PersistentID - SessionPoolCOnfig
		if (name.equals(IICE_SHAREPOINT_CONFIGURATION)) {
			bridge = getBridgeByDefaultFactoryClass(tree, SharePointBridgeFactory.class);
		}
		if (name.equals(IICE_FILENET_P8_CONFIGURATION)) {
			bridge = getBridgeByDefaultFactoryClass(tree, P8CMBridgeFactory.class);
		}
		
		if (name.equals(IICE_CONTENT_MANAGER_CONFIGURATION)) {
			bridge = getBridgeByDefaultFactoryClass(tree, ContentMgrBridgeFactory.class);
		}
		
		// Called even when bridge is null; it then returns null, which the check below handles.
		sessionPool = getSessionPoolByConnectorPersistentID(tree, bridge);
		
		if (
			bridge == null ||
			sessionPool == null
			) {
		
			String msg = Util.formatMessage("There is no configuration bridge or session pool available for: {0}",name);
			throw new IICERuntimeException(msg, 1512);
		}
		
		conf.setBridgeConfig(bridge);
		conf.setSessionPoolConfig(sessionPool);
	}

	/**
	 * Gets the sessionPool configuration with the same connector persistent ID provided
	 * @param tree the configuration tree to search
	 * @param bridge the connector whose persistent ID is looked up
	 * @return the matching session pool, or null if none is found
	 */
	private SessionPoolConfig getSessionPoolByConnectorPersistentID(ConfigurationTree tree, BridgeConfig bridge) {
		// Returns the first session pool, in tree order, that has any login pool whose repository
		// ID equals the connector's persistent ID.
		if (bridge != null) {
			String ID = bridge.getPersistentID();
			
			SessionPoolConfig[] sessionPools = tree.getSessionPools();
			for (int i=0; i<sessionPools.length; i++) {
				SessionPoolConfig sessionPoolConfig = sessionPools[i];
				List<LoginPoolConfig> loginPoolConfigs = sessionPoolConfig.getLoginPoolConfigs();
				for (LoginPoolConfig login : loginPoolConfigs) {
					if (login.getRepositoryID().equals(ID)) {
						return sessionPoolConfig;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Gets the first connector found on tree for the given bridge Default Factory Class
	 * @param tree the configuration tree to search
	 * @param bridgeClass the default factory class of the wanted connector
	 * @return the matching connector, or null if none is found
	 */
	@SuppressWarnings("rawtypes")
	private BridgeConfig getBridgeByDefaultFactoryClass(ConfigurationTree tree, Class bridgeClass) {
		BridgeConfig[] connectors = tree.getConnectors();
		for (int i=0; i<connectors.length; i++) {
			BridgeConfig bridgeConfig = connectors[i];
			// Compares the connector's factory class string to the fully qualified name of the
			// given class, e.g. SharePointBridgeFactory's getName().
			if (bridgeConfig.getDefaultFactoryClass().equals(bridgeClass.getName())) {
				return bridgeConfig;
			}
		}
		return null;
	}

	public HashMap<String,String> getIICEProperties() {
		return iiceProperties;
	}

	public String getVbrHomePath() {
		return vbrHomePath;
	}

	/**
	 * getAttribute returns an empty string for a missing name or value attribute, so such entries
	 * are stored under or with "".
	 */
	private void parseProperties(Element rootProps) {
		iiceProperties = new HashMap<String, String>();
		NodeList props = rootProps.getElementsByTagName(ELEMENT_PROPERTY);
		for (int i = 0; i < props.getLength(); i++) {
			Element p = (Element) props.item(i);
			String name = p.getAttribute(ATTRIBUTE_NAME);
			String value = p.getAttribute(ATTRIBUTE_VALUE);
			
			iiceProperties.put(name, value);
			
		}
		// System properties are collected first and applied in one call through
		// Util.setSystemProperties.
		NodeList sysProps = rootProps.getElementsByTagName(ELEMENT_SYSTEM_PROPERTY);
		HashMap<String, String> sysProperties = new HashMap<String, String>();
		for (int i = 0; i < sysProps.getLength(); i++) {
			Element p = (Element) sysProps.item(i);
			String name = p.getAttribute(ATTRIBUTE_NAME);
			String value = p.getAttribute(ATTRIBUTE_VALUE);
			
			sysProperties.put(name, value);
			
		}
		Util.setSystemProperties(sysProperties);
	}

	/**
	 * Both zero matches and more than one match fall through to the exception.
	 */
	private Element getUniqueElementByName(String name, Element rootElement) {
		NodeList list = rootElement.getElementsByTagName(name);
		if (list.getLength() == 1) {
			return (Element) list.item(0);
		}
	
		String msg = Util.formatMessage("There is not a unique instance of \"{0}\" element in the configuration XML.", name);
		throw new IICERuntimeException(msg, 1512);
	}

	/**
	 * Returns null for a name that no repository element supplied.
	 */
	public RepositoryConfiguration getRepositoryConfiguration(String name) {
		return iiceRepositories.get(name);
	}
}
