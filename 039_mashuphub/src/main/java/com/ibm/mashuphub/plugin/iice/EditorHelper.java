package com.ibm.mashuphub.plugin.iice;

import com.ibm.json.java.JSONArray;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.iice.model.ContentManager;
import com.ibm.mashuphub.plugin.iice.model.ContentManager.FolderWrapper;
import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Delegated operations for the editor
 * 
 *
 */
public class EditorHelper {
	
	/**
	 * Folder names are wrapped in this character; for example, Docs becomes 'Docs'.
	 */
	private static final String JSON_APOSTROPHE_ESCAPED = "'";

	/**
	 * Repository type ids are "1" for FileNet, "2" for Content Manager and "0" for SharePoint. The
	 * list order does not follow the ids.
	 */
	protected ArrayList<HashMap<String, String>> getRepoTypes() {
		ArrayList<HashMap<String, String>> repos = new ArrayList<HashMap<String, String>>();

		HashMap<String,String> filenetRepo = new HashMap<String,String>();
		filenetRepo.put("repoTypeID","1");
		filenetRepo.put("repoName", "repository.filenet");
		repos.add(filenetRepo);
		
		HashMap<String,String> contentManagerRepo = new HashMap<String,String>();
		contentManagerRepo.put("repoTypeID","2");
		contentManagerRepo.put("repoName", "repository.contentmanager");
		repos.add(contentManagerRepo);
		
		HashMap<String,String> sharepointRepo = new HashMap<String,String>();
		sharepointRepo.put("repoTypeID","0");
		sharepointRepo.put("repoName", "repository.sharepoint");
		repos.add(sharepointRepo);
		
		return repos;
	}

	
	/**
	 * @param htViewBean the view bean to fill
	 * @param entry the entry holding the saved connection attributes
	 */
	protected void loadConnectionEntryParameters(IICEConnectionViewBean htViewBean,
			Entry entry) {
		// restore the values of the input forms from the entry attributes
				String username = entry.getAttribute("username");
				// Only attributes present on the entry override the bean's constructor defaults.
				if (username != null) htViewBean.setUsername(username);
					
				String password = entry.getAttribute("password");
				if (password != null) htViewBean.setPassword(password);
					
				String endPoint = entry.getAttribute("endPoint");
				if (endPoint != null) htViewBean.setEndPoint(endPoint);
					
				String sharepointRoot = entry.getAttribute("hostRoot");
				if (sharepointRoot != null) htViewBean.setHostRoot(sharepointRoot);
					
				String connId = entry.getAttribute("connectionId");
				if (connId != null) htViewBean.setConnID(connId);
				
				String repoId = entry.getAttribute("repoTypeID");
				if (repoId != null) {
					htViewBean.setRepoTypeID(repoId);
				}
				else htViewBean.setRepoTypeID("1"); //default value
					
				String filenetHost = entry.getAttribute("Filenet_hostURL");
				if (filenetHost != null) htViewBean.setFilenetHostURL(filenetHost);
				
				String filenetObjectStore = entry.getAttribute("Filenet_objectStoreName");
				if (filenetObjectStore != null) htViewBean.setFilenetObjectStoreName(filenetObjectStore);
				
				String filenetWorkplace = entry.getAttribute("Filenet_workplaceURL");
				if (filenetWorkplace != null) htViewBean.setFilenetWorkplace(filenetWorkplace);
					
				String icmDatabaseSchema = entry.getAttribute("CM_DatabaseSchema");
				if (icmDatabaseSchema != null) htViewBean.setIcmDatabaseSchema(icmDatabaseSchema);
				
				String icmHostname = entry.getAttribute("CM_host");
				if (icmHostname != null) htViewBean.setIcmHostname(icmHostname);
				
				String icmPort = entry.getAttribute("CM_port");
				if (icmPort != null) htViewBean.setIcmPort(icmPort);
				
				String icmRemoteDB = entry.getAttribute("CM_RemoteDB");
				if (icmRemoteDB != null) htViewBean.setIcmRemoteDB(icmRemoteDB);
					
				String icmServer = entry.getAttribute("CM_icmServer");
				if (icmServer != null) htViewBean.setIcmServer(icmServer);
		
	}

	/**
	 * @param entry
	 * @param contentManager
	 * @param pluginId
	 * @throws IICERuntimeException 
	 */
	protected ArrayList<String> getFolders(Entry entry,
			ContentManager contentManager, String  pluginId) throws IICERuntimeException {

		//folders menu construction
		List<FolderWrapper> folders = contentManager.getRootFolders();
		// Each root folder's name-to-URN pair is registered on the entry before its quoted name is
		// returned. The first failed registration aborts with IICERuntimeException, and attributes
		// already added stay on the entry.
		ArrayList<String>folderNames = new ArrayList<String>();
		
		for (FolderWrapper folder : folders ){
			//register the values of the folders in the entry. 
			try {
				registerHandle(entry, folder, pluginId);
				folderNames.add(JSON_APOSTROPHE_ESCAPED+ folder.getName() + JSON_APOSTROPHE_ESCAPED);				
			} catch (HubException e) {
				String msg = "Error setting entry attribute";
				throw new IICERuntimeException(msg,e,IICEErrors.IICE_EDITOR_ADDING_ENTRY_ATT_ERROR);
			}

		}

		return folderNames;
	}

	/**
	* registers the relation between the name and handle of the folder of a repo connection.
	* 
	* @param entry the entry holding the attribute.
	* @param folderWrapper folder to be identified.
	* @param pluginId
	* @throws HubException in case of error setting the attribute
	*/
	protected void registerHandle(Entry entry, FolderWrapper folderWrapper, String pluginId) throws HubException {
		// The key format must match getFolderURN, getFolderName and cleanTempData. For example,
		// folder Docs is stored under "AVAILABLE_FOLDERS.Docs".
		String key = "AVAILABLE_FOLDERS."+folderWrapper.getName();
		entry.addAttribute(key, folderWrapper.getUrn(), pluginId );
	}

	/**
	 * Returs the handler from the name saved in the entry
	 * 
	 * @param entry holding the value.
	 * @param folderName to search
	 */
	protected String getFolderURN(Entry entry, String folderName) {
		String key = "AVAILABLE_FOLDERS."+folderName;
		return entry.getAttribute(key);			
	}
	
	
	/** Reverse search of the folder name.
	 * @param entry with the attributes to search and match
	 * @param folderURN identifying the folder.
	 * @return
	 */
	protected String getFolderName(Entry entry, String folderURN) {
		// Scans every attribute. If two folders share a URN, the key set's iteration order decides
		// which name is returned. Returns the name without its prefix, or null when there is no
		// match.
		Set<String> attributesNames = entry.getAttributes().keySet();
		String expectedPrefix = "AVAILABLE_FOLDERS.";
		for (String folderName : attributesNames ){
			if (folderName.startsWith(expectedPrefix) && entry.getAttribute(folderName).equals(folderURN) ){
				return folderName.substring(expectedPrefix.length(),folderName.length());
			}
		} 
		
		return null;
	}
	
	
	/**
	 * Discard attributes created as part of a previous edit session of a connection created by other connection. 
	 * Attributes linked to selectable folders must be only kept if the  folder is currently selected.
	 * @param entry
	 */
	public void cleanTempData(com.ibm.mashuphub.model.dataobject.Entry entry) {


		HashMap<String,String> attributes = entry.getAttributes();
		HashMap<String,String> newAttributes = new HashMap<String, String>();
		
		String pathString = entry.getAttribute("folderPath");
		JSONArray path = null;
		// setAttributes runs only after the whole map is rebuilt. Any failure, including an absent
		// or unparsable folderPath, therefore leaves the entry's attributes as they were.
		try {
			path = JSONArray.parse(pathString);				
			//now filter those attributes that are referred to available folders but not in the path.

			for (String key : attributes.keySet()){
				String value = attributes.get(key);

				if (key.startsWith("AVAILABLE_FOLDERS.") ){
					//preserve only if part of path.
					 if ( path.contains(value) ){
						 newAttributes.put(key, value);
					 }
				}else{
					// All attributes that are not folder attributes are always kept.
					newAttributes.put(key, value);
				}
			}
			entry.setAttributes(newAttributes);
			
		} catch (Exception e) {
			//do nothing. 
		} 
	}
	
	/**
	 * Adds the values of the parameters from the input.
	 * @param currentInputParameters
	 * @param allParameters
	 */
	public void addParametersValues(HashMap<String,Parameter> currentInputParameters, Map<String,String> allParameters){
		// Only parameters named in both maps get a value. Extra inputs are ignored, and parameters
		// without input keep their current value.
		for (String paramName : currentInputParameters.keySet()){
			if (allParameters.containsKey(paramName)){
				currentInputParameters.get(paramName).setValue(allParameters.get(paramName));				
			}
		}
	}
}
