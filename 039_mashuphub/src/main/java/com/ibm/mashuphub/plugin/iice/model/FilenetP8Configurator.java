/*
 * Configures a FileNet P8 connection for the IICE plugin from the user, password, object store,
 * workplace URL and host URL attributes. The host URL is used as the remote server URL and as the
 * download and upload URLs. With the object store name it forms the repository name used for the
 * bridge and for lookups. Logon and the login credential can swap the stored user for a local
 * account read from IICE properties. Document URLs point into the workplace application.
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
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.User;
import com.venetica.vbr.client.UserNotInitializedException;
import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.sso.RepositoryLoginCredential;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class FilenetP8Configurator extends RepositoryConfigurator{
	public static final String FILENET_PREFIX = "FilenetP8";
	
	private String objectStoreName;
	private String remoteServerURL;
	private String workplaceURL;

	private String remoteServerDownloadURL;
	private String remoteServerUploadURL;

	private String password;
	private String username;

	
	public FilenetP8Configurator(RepositoryConfiguration configuration, HashMap<String,String> iiceProps) {
		super(configuration,iiceProps);
	}

	protected void initialize(Map<String, String> attributes) {
		username = attributes.get("username");
		password = attributes.get("password");
		objectStoreName = attributes.get("Filenet_objectStoreName");
		workplaceURL = attributes.get("Filenet_workplaceURL");
		// A trailing slash is ensured so that generateDirectDocumentURL can append its path
		// directly; wp becomes wp/.
		if (! workplaceURL.endsWith("/") ) {
			workplaceURL = workplaceURL.concat("/");
		}

		String url = attributes.get("Filenet_hostURL");
		
		// One host URL serves as the server, download and upload URL alike.
		remoteServerURL = url;
		remoteServerDownloadURL = url;
		remoteServerUploadURL = url;
	}

	protected Repository basicGetRepository(User repoUser) throws InvalidRepositoryException, UserNotInitializedException,
			RemoteException {
		return repoUser.getRepositoryByID( getRepositoryName() );
	}

	protected BridgeConfig createRepositoryBridge() throws IOException, ClassNotFoundException {
		BridgeConfig bridge = getConfiguration().getBridgeConfig();
		bridge.setDescription("FileNet connector for: " + getRepositoryName());
		bridge.setName( getRepositoryName() );
		bridge.setPersistentID(BridgeConfig.createPersistentID());

		Properties properties = bridge.getProperties();
		properties.setProperty("objectStoreName", objectStoreName);
		properties.setProperty("remoteServerUrl", remoteServerURL);
		properties.setProperty("remoteServerDownloadUrl", remoteServerDownloadURL);
		properties.setProperty("remoteServerUploadUrl", remoteServerUploadURL);

		// The edited properties are written back to the bridge before it is returned.
		bridge.setProperties(properties);
		return bridge;
	}

	protected void logon(Repository repo)throws LogonException {
		String userid = username;
		String pwd = password;
		// The default is true, so the custom login module is used unless the property is set;
		// Boolean.parseBoolean treats any value other than true, in any case, as false.
		boolean useCustomLoginModule = Boolean.parseBoolean( getIiceProperty("vbr.iice.ssl.useCustomLoginModule", Boolean.TRUE.toString()) ); 
		if( useCustomLoginModule ) {
			// In that mode the stored user and password are not sent; the local account from the
			// IICE properties is used instead.
			userid = getIiceProperty("vbr.iice.ssl.useCustomLoginModule.localUserId");
			pwd = getIiceProperty("vbr.iice.ssl.useCustomLoginModule.localPwd");
		}
		repo.logon(userid, pwd, null);
	}

	/**
	 * Returns 0 when object store, host URL and workplace all match, 1 when only the workplace
	 * differs, and -1 otherwise.
	 */
	public int isSameConnection(JSONObject connection){
		String repoID = (String)connection.get("repoTypeID");
		boolean equal = false;
		if("1".equals(repoID)){
			String objStore = (String)connection.get("Filenet_objectStoreName");
			String url = (String)connection.get("Filenet_hostURL"); 

			if(objectStoreName.equals(objStore) && remoteServerURL.equals(url))
				equal = true; 
		}

		if(equal){
			//check workPlace
			String workPlaceURL = (String)connection.get("Filenet_workplaceURL");
			// The incoming workplace is compared with this object's value, which already has a
			// trailing slash, so wp and wp/ count as different.
			if(workplaceURL.equals(workPlaceURL)){
				//they are identical
				return 0;
			}

			//objectStore and remote server are the same, but workplace is different
			return 1;
		}else{
			//repositories are different
			return -1;
		}
	}

	public JSONObject createJsonData() {
		JSONObject json = new JSONObject();

		json.put("connName", createConnectionName());
		// Type id 1 marks FileNet, and isSameConnection checks for it.
		json.put("repoTypeID","1");
		json.put("Filenet_hostURL",remoteServerURL);
		json.put("Filenet_workplaceURL",workplaceURL);
		json.put("Filenet_objectStoreName",objectStoreName);

		return json;
	}
	
	public String createConnectionName() {
		return this.username + '_' + getRepositoryName();
	}

	public void saveDataToEntry(Entry entry, String pluginId) throws HubException{
		entry.addAttribute("repoTypeID","1", pluginId);
		// The password is stored as an entry attribute under the same key that initialize reads.
		entry.addAttribute("password",password, pluginId);
		entry.addAttribute("username",username, pluginId);
		entry.addAttribute("Filenet_hostURL",remoteServerURL, pluginId);
		entry.addAttribute("Filenet_workplaceURL",workplaceURL, pluginId);
		entry.addAttribute("Filenet_objectStoreName",objectStoreName, pluginId);
	}

	public HashMap<String, String> getInvalidParameters(RequestData rData){
		List<String> params = new ArrayList<String>();
		params.add("username");
		params.add("password");
		params.add("Filenet_hostURL");
		params.add("Filenet_workplaceURL");
		params.add("Filenet_objectStoreName");
		return getSpecificInvalidParameters(rData,params);
	}

	public RepositoryLoginCredential createLoginCredencials(){
		String userid = username;
		String pwd = password;
		// Same substitution as logon; the repository name still comes from the host URL and object
		// store.
		boolean useCustomLoginModule = Boolean.parseBoolean( getIiceProperty("vbr.iice.ssl.useCustomLoginModule", Boolean.TRUE.toString()) ); 
		if( useCustomLoginModule ) {
			userid = getIiceProperty("vbr.iice.ssl.useCustomLoginModule.localUserId");
			pwd = getIiceProperty("vbr.iice.ssl.useCustomLoginModule.localPwd");
		}
		return new RepositoryLoginCredential(getRepositoryName(),userid,pwd);
	}

	protected String getRepositoryName() {
		return FilenetP8Configurator.generateRepositoryName(remoteServerURL, objectStoreName);
	}

	public static String generateRepositoryName(String remoteServerURL, String objectStoreName){
		// For host URL srv and object store OS1 the name is FilenetP8_srv_OS1.
		return FILENET_PREFIX + "_"+ remoteServerURL +"_" + objectStoreName;
	}
	
	protected String generateDirectDocumentURL(Content content, ResultRow row) {
		String workplace = workplaceURL;
		String objStore = objectStoreName;
		String contentID = content.getContentID();

		String urlPrefix = "getContent?id=current&vsId=";
		String objectStoreParam = "&objectStoreName=";
		String objectTypeParam = "&objectType=document";

		String escapedID = contentID;
		try {
			// The content id is URL-encoded as UTF-8; the fallback uses the platform default
			// encoding.
			escapedID = URLEncoder.encode(contentID, "UTF-8");
		}catch (UnsupportedEncodingException e) {
			//this is not supposed to be thrown as that the encoding is supported.
			escapedID = URLEncoder.encode(contentID);
		}

		// For workplace wp/, id {A B} and store OS1 this gives
		// wp/getContent?id=current&vsId=%7BA+B%7D&objectStoreName=OS1&objectType=document; the
		// store name is not encoded.
		return workplace + urlPrefix+ escapedID + objectStoreParam + objStore + objectTypeParam;
	}
	
}
