package com.ibm.mashuphub.plugin.cognos.connector;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.service.IConnectionService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Keeps Cognos URLs as entries of the connection service, one per call to addConnection.
 */
public class CognosURLHistory {

	IEditorContext context;
	List<String> previousUrls;
	
	
	/**
	 * Public constructor loads the previous URLs used by the object and saves them for later
	 * use.
	 * @param context
	 */
	public CognosURLHistory(IEditorContext context) {
		this.context = context;
		// The list is loaded once here; addConnection adds each URL it stores to it, so getUrls
		// reflects what was stored at construction and since.
		previousUrls = buildHistoryList();
	}
	
	/**
	 * Add a connection to the list of connections stored as private properties of the object.
	 * The objects model IDs are stored within the connection name as a string in the format
	 * cognosUrls:objectPluginId:objectModelId
	 * @param url
	 */
	public void addConnection(String url) {
		
		IConnectionService connService = null;
		try {
			connService = (IConnectionService)context.getService(IConnectionService.class);
			Map<String, String> params = new Hashtable<String, String>();
			// buildHistoryList picks entries up by the "cognosUrls" prefix of this name.
			params.put("cname", "cognosUrls:"+context.currentEntry().getPluginId() + ":" + context.currentEntry().getObjectId());
			// The URL itself goes in the data field; user name and password are fixed values.
			params.put("username", "nouser");
			params.put("password", "nopass");
			params.put("data", url);
			// Duplicates are checked against the list loaded at construction and the URLs added since.
			if (!previousUrls.contains(url)) {
				connService.createConnectionForObject(params);
				previousUrls.add(url);
			}
		} catch (CoreException e) {
			// On failure the URL is not stored and the caller is not told.
			return;
		}
	}
	
	/**
	 * Load all Cognos URLs from the stored connections and build a list for later use.
	 * @return
	 */
	protected List<String> buildHistoryList() {
		ArrayList<String> historyList = new ArrayList<String>();
		IConnectionService connService = null;
		try {
			connService = (IConnectionService)context.getService(IConnectionService.class);
			List<Map<String, String>> connections = connService.getConnections();
			for (Map<String, String> connection : connections) {
				// Matches every entry with the prefix, whatever plugin and object ids follow, so
				// all objects share one history.
				if (connection.get("cname").startsWith("cognosUrls")) {
					historyList.add(connection.get("data"));
				}
			}
		} catch (CoreException e) {
			
		}
		// On CoreException, whatever was collected so far is returned, possibly an empty list.
		return historyList;
	}
	
	/**
	 * Get the list of all previously defined Cognos URLs
	 * @return
	 */
	public List<String> getUrls() {
		// Returns the internal list, so a caller's changes to it affect this object.
		return previousUrls;
	}
}
