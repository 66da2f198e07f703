package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.iice.IICEPluginConstants;
import com.ibm.mashuphub.plugin.iice.utils.RepositoryConfiguration;
import com.ibm.mashuphub.plugin.iice.utils.Util;
import com.venetica.vbr.client.ConfigurationException;
import com.venetica.vbr.client.Content;
import com.venetica.vbr.client.IResultSet;
import com.venetica.vbr.client.InvalidRepositoryException;
import com.venetica.vbr.client.ItemFinder;
import com.venetica.vbr.client.LogonException;
import com.venetica.vbr.client.Property;
import com.venetica.vbr.client.Query;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.User;
import com.venetica.vbr.client.UserNotInitializedException;
import com.venetica.vbr.client.VeniceBridgeException;
import com.venetica.vbr.client.session.LoginPoolConfig;
import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.configuration.ConfigurationTree;
import com.venetica.vbr.configuration.SessionPoolConfig;
import com.venetica.vbr.sso.RepositoryLoginCredential;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.naming.NamingException;

/**
 * Base class to encapsulate everything connector-specific.
 *
 */
public abstract class RepositoryConfigurator {

    /**
     * The configuration, specific to the connector
     */
	private RepositoryConfiguration configuration;

    /**
     * The properties, for IICE
     */
	private HashMap<String, String> iiceProperties;

    /**
     * The instance of the repository
     */
	private Repository repo;

    /*
     * The instance of the user
     */
	private User _repoUser;
	private static Boolean usingPool = null;
	private IICEHelper iiceHelper;
	
	// connection equals flag
	public static final int CONNECTION_EQUAL = 0;
	public static final int CONNECTION_DIFFERENT = -1;
	public static final int CONNECTION_MODIFIED = 1;

    /**
     * Constructor
     * @param configuration RepositoryConfiguration object with configuration info for this repository
     * @param iiceProps Properties related to the hub core 
     */
	public RepositoryConfigurator(RepositoryConfiguration configuration, HashMap<String, String> iiceProps) {
		this.configuration = configuration;
		this.iiceProperties = iiceProps;
		this.iiceHelper = new IICEHelper();
	}

    /**
     * Initialize instance of repository configurator using Mashup entry attributes 
     * @param entry Mashup Entry object for which to initialize the connector
     */
	public void initializeFrom(Entry entry) {
		initialize(entry.getAttributes());
	}

    /**
     * Initialize instance of repository configurator using request parameters
     * @param rData RequestData object with request parameters to create the connector
     */
	public void initializeFrom(RequestData rData) {
		initialize(rData.getAllParameters());
	}
	
	
	/**
	 * Initialize instance of repository configurator using the given attributes
	 * @param attributes
	 */
	protected abstract void initialize(Map<String, String> attributes);
	
	/**
	 * Method to create the credencials to create the user 
	 * @return RepositoryLoginCredential credencial object for login purposes.
	 */
	public abstract RepositoryLoginCredential createLoginCredencials();
	
	/**
	 * Method to configure the connection to the repository.
	 * If the pool is used, it will get the Repository from the IICESessionPool
	 * @return a Repository object
	 * @throws Exception
	 */
	public Repository configureRepository() throws Exception {
		if (isUsingPool()) {
			IICESessionPool.initializeInstance();
			IICESessionPool sessionPool = IICESessionPool.getInstance();
			_repoUser = sessionPool.getRepoUser(this);
			repo = sessionPool.getRepository(this, _repoUser);
		} else {
			ConfigurationTree confTree = ConfigurationTree.createConfigurationTree();
			BridgeConfig bridge = createRepositoryBridge();
			confTree.addConnector(bridge); 
			_repoUser = createUser();
			initializeUserWith(_repoUser,confTree);
			repo = basicGetRepository(_repoUser);
			logon(repo);
		}
		return repo;
	}

    /**
     * Is the connection configured to use IICE Pooling?
     * @return Is using pool?
     */
	private boolean isUsingPool() {
		/*
		 * this option returns true or false based on the configuration value of vbr.iice.pool (defaults true)
		 */
		if (usingPool == null) {
			usingPool = Boolean.parseBoolean(getIiceProperty("vbr.iice.pool", Boolean.TRUE.toString()));
		}
		return usingPool;
	}
	
	protected void initializeUserWith(User user, ConfigurationTree confTree) throws NamingException, ConfigurationException, RemoteException {
		user.initializeFromConfig(confTree);
	}
	
	protected User createUser() {
		return new User();
	}
	
	protected User getUser() {
		return _repoUser;
	}
	
	/**
	 * Get the instance of the IICE repository
	 * @param repoUser the User object
	 * @return a Repository object
	 */
	protected abstract Repository basicGetRepository(User repoUser)  throws InvalidRepositoryException, UserNotInitializedException, RemoteException;

    /**
     * Perform logon using login credencial and user on given repository
     * @param repository  IICE Repository object to log in
     */
	protected abstract void logon(Repository repository) throws LogonException;

    /**
     * Create repository bridge, specific for this connector
     * @throws IOException error creating bridge
     * @throws ClassNotFoundException error creating bridge
     */
	protected abstract BridgeConfig createRepositoryBridge() throws IOException, ClassNotFoundException;

    /**
     * Create session pool configuration for the given bridge
     * @param bridge Venice Bridge Bridge to use
     * @return Session Pool Configuration
     * @throws IOException error creating session pool
     * @throws ClassNotFoundException error creating session pool
     */
	protected SessionPoolConfig createSessionConfig(BridgeConfig bridge) throws IOException, ClassNotFoundException {
		SessionPoolConfig sessionPoolConf = getConfiguration().getSessionPoolConfig();
		sessionPoolConf.setName(getSessionPoolName());
		sessionPoolConf.setDescription("The Session Pool for :" + getRepositoryName());
		LoginPoolConfig loginPoolconf = sessionPoolConf.getLoginPoolConfigs().get(0);
		loginPoolconf.setRepositoryID(bridge.getPersistentID());
		return sessionPoolConf;
	}
	
	
	public void close() {		
		try {
			if (!usingPool) {
				try {
					logoff();
				} finally {
					_repoUser.freeInstance();
				}
			} else {
				IICESessionPool.getInstance().releaseUser(this, false);
			}
		} catch (Exception e) {
	        String repo = this.getRepositoryName();
	        String msg = "Error logging from repository: " + repo;
	        throw new IICERuntimeException(msg, e, 1515, new Object[]{repo});
		}
		repo = null;
		_repoUser = null;
	}

    /**
     * Log off - This method is used when poolling is not used
     * @throws Exception
     */
	protected void logoff() throws Exception {
		getRepository().logoff();		
	}

	/**
	 * Find the authentication parameters
	 * @param rData Request parameters with authentication data
	 * @return List of invalid parameters
	 */
	public abstract HashMap<String,String> getInvalidParameters(RequestData rData);

	
	// Shared implementation guts
	protected HashMap<String,String> getSpecificInvalidParameters(RequestData rData, List<String> paramenters) {
		HashMap<String,String> invalid = new HashMap<String,String>();
		for (String param : paramenters) {
			String value = rData.getParameter(param);
			if (Util.isEmpty(value)) {
				invalid.put(param,value);
			}
		}		
		return invalid;
	}
	
	/**
	 * Check if the connection is the same
	 * @param connection JSONObject with the connection information to check
	 * @return the equals flag
	 */
	public abstract int isSameConnection(JSONObject connection);
	
	
	/**
	 * Create data JSONObject
	 * @return JSONObject
	 */
	public abstract JSONObject createJsonData();
	
	/**
	 * Create the connection name
	 * @return connection name
	 */
	public abstract String createConnectionName();
	
	/**
	 * Store connector data in an entry
	 * @param entry
	 * @param pluginId
	 * @throws HubException
	 */
	public abstract void saveDataToEntry(Entry entry, String pluginId) throws HubException;
	
	/**
	 * Get the name of the repository, used when using pooling, where every repository has 
	 * its own session pool configuration
	 * @return name of the repository
	 */
	protected abstract String getRepositoryName();
	
	protected String getSessionPoolName() {
		return "SessionPool" + getRepositoryName();
	}
	
	/**
	 * Get the list of available operators for this repository type.
	 * @return List of the operators available for this repository type
	 */
	public List<String> getAvailableOperators() {
		return this.configuration.getAvailableOperators();
	}

    /**
     * Get a filtered version of List of IICEProperty with queriable attributes
     * @param initialList List of IICE Properties
     * @return filtered attributes
     */
	public List<IICEProperty> filterNonQueriableAttributes(List<IICEProperty> initialList) {
		return this.configuration.filterNonQueriableAttributes(initialList);		
	}
	
	public List<IICEProperty> filterNonSortableAttributes(List<IICEProperty> initialList) {
		return this.configuration.filterNonSortableAttributes(initialList);		
	}
	
	protected RepositoryConfiguration getConfiguration() {
		return configuration;
	}
	
	protected String getIiceProperty(String key, String defaultValue) {
		String value = iiceProperties.get(key);
		if (value != null) {
			return value;
		}
		return defaultValue;
	}

	protected String getIiceProperty(String key) {
		return iiceProperties.get(key);
	}

	/**
	 * Generate the Repository specific Direct Document URL for accessing the object from an external
	 * location (outside IICE).
	 * @param contentItem
	 * @param item
	 * @return Native URL
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 */
	protected String generateDirectDocumentURL(Content contentItem, ResultRow item) throws RemoteException, VeniceBridgeException {
		return getRepository().getNativeContentURL(contentItem.getHandle(), contentItem.getDefaultFileName(), contentItem.getMimeType());
	}

	/**
	 * Get the document's parent folder name
	 * @param contentItem
	 * @return Parent Folder Name
	 * @throws RemoteException
	 * @throws IndexOutOfBoundsException
	 * @throws VeniceBridgeException
	 */
	public String getParentFolderName(Content contentItem) throws RemoteException, IndexOutOfBoundsException, VeniceBridgeException {
		return contentItem.getFolderFiledIn(0);
	}
	
	protected Repository getRepository() {
		return repo;
	}

	/**
	 * Create an IINCEItemFinder object for this repository (used to query the folders.)
	 * @return Item Finder for this repository
	 */
	protected ItemFinder createDefaultIICEItemFinder() {
		// create the repository specific IICEItemFinder
		return getIICEHelper().createItemFinderFor(getRepository());
	}

	/**
	 * Get IICEPluginQuery object containing the get subfolder query, with default results only
	 * @param container
	 * @return IICEPluginQuery object
	 * @throws QueryExpressionException
	 */
	public IICEPluginQuery createGetSubFoldersQuery(Container container) throws QueryExpressionException {
		// create IICEPluginQuery containing the EnumFoldersItemFinder
		ItemFinder finder = getIICEHelper().createItemFinderFor(getRepository(), true, false);
		IICEPluginQuery adapter = createIICEPluginQueryFor(finder);
		return new OnlyFoldersDecorator(adapter);
	}
	
	/**
	 * Create an IICEPluginQuery to get all the folder contents
	 * @param container
	 * @return IICEPluginQuery object to return the folder contents
	 * @throws QueryExpressionException
	 */
	public IICEPluginQuery createGetAllFolderContentsQuery(Container container) throws QueryExpressionException {
		ItemFinder finder = createDefaultIICEItemFinder();
		return createIICEPluginQueryFor(finder);
	}

	/**
	 * Create the IICEPluginQuery Object
	 * @param finder ItemFinder object
	 * @return an IICEPluginQuery wrapping the ItemFinder
	 */
	// create the repository specific IICEPluginQuery
	protected IICEPluginQuery createIICEPluginQueryFor(ItemFinder finder) {
		return new ItemFinderAdapter(finder);
	}
	
	/**
	 * Create IICEPluginQuery object
	 * @param container
	 * @param maxResults
	 * @param filters
	 * @param orderBy
	 * @param sortOrder
	 * @return IICEPluginQuery object
	 * @throws QueryExpressionException
	 */
	public IICEPluginQuery createGetFolderContentsQuery(Container container, int maxResults, String filters,
			String orderBy, String sortOrder) throws QueryExpressionException {
		// get containers (including a single one)
		Query query = createDefaultIICEQuery(container, maxResults, filters, orderBy, sortOrder);
		// create the repository specific IICEPluginQuery
		return createIICEPluginQueryFor(query);
	}
	
	protected IICEPluginQuery createIICEPluginQueryFor(Query query) throws QueryExpressionException {
		return new ContentQueryAdapter(query, getRepository());
	}
	
	/**
	 * Get the default container folders for this repository
	 * @return List of containers for this repository
	 */
	public List<Container> getRoots() {
		ArrayList<Container> result = new ArrayList<Container>();
		try{
			// Get the root folder
			String rootURN = getRepository().getRootFolder().getHandle().getURN();
			Container root = Container.createFromURN(rootURN);
			// query for the folders
			IResultSet rs = null;
			IICEPluginQuery getRootFolders = this.createGetSubFoldersQuery(root);
			getRootFolders.setSearchContainer(root);
			rs = getRootFolders.execute();
			if (rs!=null) {
				try {
					int count = rs.getRowCount();
					for (int i=0;i<count;i++) {
						ResultRow row = rs.getRowAt(i);		
			    		result.add(new ContainerFolder(row.getItemHandle(), row.getItemName()));			
					}
				} finally {
					rs.freeInstance();
				}
			}
			return result;
		} catch (Exception e){
			String msg = "Error getting folders";
			throw new IICERuntimeException(msg, e, 1509);
		}
	}

	/**
	 * Create IICE Query object
	 * @param container
	 * @param maxResults
	 * @param filters
	 * @param orderBy
	 * @param sortOrder
	 * @return
	 * @throws QueryExpressionException
	 */
	protected Query createDefaultIICEQuery(Container container, int maxResults, String filters,
			String orderBy, String sortOrder) throws QueryExpressionException {
		// create the repository specific Query
		return getIICEHelper().createContentQueryFor(getRepository());
	}

	/**
	 * Get iiceHelper object
	 * @return iiceHelper object
	 */
	protected IICEHelper getIICEHelper() {
		return this.iiceHelper;
	}

    /**
     * Set iiceHelper
     * @param iiceHelper iiceHelper to use
     */	
	protected void setIICEHelper(IICEHelper iiceHelper) {
		this.iiceHelper = iiceHelper;
	}

	/*
	 * All repositories default to support multiple item types except sharepoint at this moment
	 */
	public boolean getSupportMultipleItemTypes() {
		return true;
	}

	/**
	 * Collect the properties from the content
	 * @param result Hash Set of ICI Properties
	 * @param contentItem Content to get the Content and Properties
	 * @param useLabels Should labels be used? 
	 * @throws RemoteException
	 * @throws VeniceBridgeException
	 */
	public void collectPropertiesOfItem(HashSet<IICEProperty> result, Content contentItem, boolean useLabels) throws RemoteException, VeniceBridgeException {
		// Get the custom properties
		Property [] customProps = contentItem.getProperties();
		for (int j = 0; j < customProps.length; j++){
			String name = customProps[j].getName();
			String label = useLabels ? customProps[j].getLabel() : name;
			IICEProperty prop = new IICEProperty(name, label);
			result.add(prop);
		}
	}
	
	/**
	 * Create ICIContentValuesCollector for this repository
	 * @param item Content item to collect the values from
	 * @return ICIContentValuesCollector, or null when no collector is used
	 */
	public ICIContentItemValuesCollector getICIContentItemValuesCollector(Content item) {
		return null;
	}
	
	public boolean useValuesCollector(){
		return false;
	}
	
	public boolean getUseLabels() {
		return Boolean.parseBoolean(getConfiguration().getConfiguration().get(IICEPluginConstants.PROPERTY_USE_LABELS));
	}
}
