/*
 * Connects the plugin to a SharePoint site through the bridge: initialize takes the username,
 * password, endpoint and host root from entry or request attributes, and later calls build on
 * them. The endpoint and trimmed host root form the repository name, which serves as the bridge
 * name, the lookup ID, part of the connection name and the credential target. Searches go through
 * a nested query adapter that turns the first search container's item ID into a search item class.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.iice.utils.RepositoryConfiguration;
import com.venetica.vbr.client.Content;
import com.venetica.vbr.client.InvalidRepositoryException;
import com.venetica.vbr.client.LogonException;
import com.venetica.vbr.client.Query;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.RepoItemHandle;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.User;
import com.venetica.vbr.client.UserNotInitializedException;
import com.venetica.vbr.client.VeniceBridgeException;
import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.sso.RepositoryLoginCredential;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class SharepointConfigurator extends RepositoryConfigurator {

	static final String SHAREPOINT_PREFIX = "Sharepoint";	
	private String username;
	private String pwd;
	private String iiceEndPointURLString;
	private String sharepointHostURLString;

	public SharepointConfigurator (RepositoryConfiguration configuration, HashMap<String, String> iiceProps) {		
		super(configuration, iiceProps);
	}

	@Override
	protected void initialize(Map<String, String> attrs) {
		username = attrs.get("username");
		pwd = attrs.get("password");
		iiceEndPointURLString = attrs.get("endPoint");        
		sharepointHostURLString = attrs.get("hostRoot");
		if (sharepointHostURLString.endsWith("/")) {
			sharepointHostURLString = sharepointHostURLString.substring(0,sharepointHostURLString.length()-1);
		}
	}

	@Override
	public Repository basicGetRepository(User repoUser) throws InvalidRepositoryException, UserNotInitializedException, RemoteException {
		// The lookup uses the name createRepositoryBridge gives the bridge, so both must come from
		// getRepositoryName.
		return repoUser.getRepositoryByID(getRepositoryName());
	}

	@Override
	protected BridgeConfig createRepositoryBridge() throws IOException, ClassNotFoundException {
		BridgeConfig bridge;
		bridge = getConfiguration().getBridgeConfig();
		bridge.setDescription("Sharepoint connector for: " + getRepositoryName());
		bridge.setName(getRepositoryName());
		// Each call makes a new persistent ID; the base createSessionConfig copies it into the
		// first login pool config as its repository ID.
		bridge.setPersistentID(BridgeConfig.createPersistentID());

		Properties sharepointConnectionProps = bridge.getProperties();
        sharepointConnectionProps.setProperty("spService", iiceEndPointURLString);
        sharepointConnectionProps.setProperty("spWebSite", sharepointHostURLString);
        bridge.setProperties( sharepointConnectionProps );
		return bridge;
	}

	@Override
	protected void logon(Repository repo) throws LogonException {
		// Logs on with the stored username and password and null as the third argument; the base
		// class calls this only when the session pool is not used.
		repo.logon(username, pwd, null);
	}

	@Override
	public int isSameConnection(JSONObject connection) {
		String repoID = (String) connection.get("repoTypeID");
		if("0".equals(repoID)){
			String root = (String)connection.get( "hostRoot" );
			String endpoint = (String)connection.get( "endPoint" );
			if(sharepointHostURLString.equals(root) && iiceEndPointURLString.equals(endpoint)){
				return CONNECTION_EQUAL;
			}				
		}
		return CONNECTION_DIFFERENT;		
	}
	
	@Override
	public JSONObject createJsonData() {
		// The JSON has the keys isSameConnection reads, so an object built here matches a
		// configurator with the same endpoint and host root.
		JSONObject json = new JSONObject();
		json.put("hostRoot", sharepointHostURLString);
		json.put("endPoint", iiceEndPointURLString);
		json.put("connName", createConnectionName());
		json.put("repoTypeID", "0");
		return json;
	}
	
	@Override
	public String createConnectionName() {
		// For username "u1", endpoint "E" and root "R" this gives "u1_Sharepoint_E_R".
		return username + "_" + getRepositoryName();
	}

	@Override
	public void saveDataToEntry(Entry entry, String pluginId) throws HubException {
		entry.addAttribute("repoTypeID", "0", pluginId);
		entry.addAttribute("username", username, pluginId);
		entry.addAttribute("password", pwd, pluginId);
		entry.addAttribute("endPoint", iiceEndPointURLString, pluginId);
		entry.addAttribute("hostRoot", sharepointHostURLString, pluginId);
	}
	
	@Override
	public HashMap<String,String> getInvalidParameters(RequestData rData) {
		List<String> params = new ArrayList<String>();
		params.add("username");
		params.add("password");
		params.add("endPoint");
		params.add("hostRoot");
		return getSpecificInvalidParameters(rData, params);
	}

	@Override
	protected IICEPluginQuery createIICEPluginQueryFor(Query query) throws QueryExpressionException {
		return new SharePointQuery(query, getRepository());
	}
	
	@Override
	public RepositoryLoginCredential createLoginCredencials() {
		return new RepositoryLoginCredential( getRepositoryName(), username, pwd);
	}

	@Override
	protected String getRepositoryName() {
		return generateRepositoryName(iiceEndPointURLString, sharepointHostURLString);
	} 
	
	/**
	 * Static so a repository name can be built from raw endpoint and root values without creating
	 * a configurator.
	 */
	public static String generateRepositoryName(String endPoint, String rootUrl) {
		return SHAREPOINT_PREFIX + "_" + endPoint + "_" + rootUrl;
	}

	@Override
	protected String generateDirectDocumentURL(Content contentItem, ResultRow item) throws RemoteException, VeniceBridgeException {
		try {
			return sharepointHostURLString 
					  + "/" 
					  + contentItem.getFolderFiledIn(0) 
					  + "/" 
					  + contentItem.getDefaultFileName();
		} catch (Exception e) {
			String msg = "Error generating Native URL";
			throw new IICERuntimeException(msg,e, 1511); 
		}	
	}
	
	class SharePointQuery extends ContentQueryAdapter {

		public SharePointQuery(Query query, Repository owner) throws QueryExpressionException {
			super(query, owner);
		}

	    /**
	     * setSearchContainer
	     * @param containerItem the Item to search from
	     *          
	     *  Sets the search item class from the item id of the first search container,
	     *  cut at its first slash.
	     */    
	    @Override
		public void setSearchContainer(Container containerItem) {
			// The super call must come first because the query's search containers are read right
			// after it; the code reads index 0, so it relies on at least one container being set.
			super.setSearchContainer(containerItem);
	    	
	    	// set the search item class based off of the container
	        RepoItemHandle folderHandle = this.getQuery().getSearchContainers()[0];
	        String folderItemId = folderHandle.getItemID();

	        // trim the item id at the first slash, if there is one
	        int index = folderItemId.indexOf('/');
	        String itemTypeString = folderItemId;
	        // "List/42" gives class "List" and keeps the container; "List" gives class "List" and
	        // clears the containers, since the whole ID was taken as a class, not a folder.
	        if(index != -1)
	            itemTypeString = folderItemId.substring(0, index);
	        
	        this.getQuery().setSearchItemClass(itemTypeString);
	
	        // when the item id had no slash, clear the search containers
	        if(itemTypeString.equals(folderItemId))
	            this.getQuery().clearSearchContainers();
		}
	}
	
	/**
	 * Overrides the base default of true.
	 */
	@Override
	public boolean getSupportMultipleItemTypes(){
		// Sharepoint does not support multiple item types
		return false;
	}

}
