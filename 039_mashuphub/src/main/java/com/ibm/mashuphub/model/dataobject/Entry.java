package com.ibm.mashuphub.model.dataobject;

import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.depends.DependencyException;
import com.ibm.mashuphub.core.depends.DependencyManager;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ConnectionHelper;
import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.TmpParametersTable;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Plugin entry (only the basic information) (for Generator, Transformer and Destination Plugin)
 * 
 */
public class Entry {
	/**
	 * String forms of boolean flags, "1" for true and "0" for false.
	 */
	public static final String TRUE = "1"; //$NON-NLS-1$
	public static final String FALSE = "0"; //$NON-NLS-1$	
	
	/**
	 * Unique identifier for the Plugin entry
	 */
	private String objectId;
	/**
	 * Plugin Entry title
	 */
	private String title;
	/**
	 * Plugin entry description
	 */
	private String description;
	/**
	 * URL of the entry
	 */
	private String url;
	/**
	 * Plugin entry save state
	 */
	private boolean saved;
	private boolean trackedpermission;
	/**
	 * Flag for tracking the usage information for the entry
	 */
	private boolean trackable;
	/**
	 * Flag to control whether this entry is published or not
	 */
	private boolean pub;
	/**
	 * Concept is used to display transformational plugin hierarchy
	 */
	private String concept;
	private String creatorId;
	/**
	 * Plugin entry version
	 */
	private String version;
	/**
	 * Plugin entry timestamp
	 */
	private String timestamp;
	/**
	 * Zero means useCache returns false. Any other value, negative ones included, turns caching
	 * on.
	 */
	private int lifeTime = 0;
	private int httpMethodMask = 0;
	//Note that this needs to be in a "standard" format, it is used in mashuphub for several
	//switches.
	private String mimeType = "application/atom+xml"; //$NON-NLS-1$
	
	/**
	 * These maps start out empty. After clear() they are null: the add methods recreate them, but
	 * getAttribute, getResource, hasParameters, deleteParameter and getOrderedParameters then
	 * throw NullPointerException.
	 */
	private HashMap<String,String> attributes = new HashMap<String,String>();
	private HashMap<String,Parameter> parameters = new HashMap<String,Parameter>();
	private HashMap<String, Resource> resources = new HashMap<String,Resource>();
	
	private String creatorName;
	
	/**
	 * When true, attributes and parameters are stored in the temporary tables instead of the
	 * regular ones, so that data can be saved while a plugin is being edited and not yet saved.
	 * The isInAppTransaction method can be used to find out which tables are in use.
	 */
	private boolean useTmpTable = false;

	public Entry() {

	}

	/**
	 * Constructor with useTmpTable parameter
	 */
	public Entry(boolean useTmpTable) {
		this();
		this.useTmpTable = useTmpTable;
	}

	public boolean isInAppTransaction() {
		return this.useTmpTable;
	}

	/**
	 * Add a dependency relation. e.g. return entryId depends on this one
	 * 
	 * @param entryid
	 * @throws HubException
	 */
	public void addDependencyOn(String entryid) throws HubException {
		// Argument order is this entry's id, then the given id, then the creator id. It is
		// recorded under creatorId, which must already be set.
		DependencyManager dm = DependencyManager.getInstance();
		try {
			dm.addDependency(objectId, entryid, creatorId);
		} catch (DependencyException ex) {
			throw new HubException(ex);
		}
	}

	/**
	 * Delete a dependency relation between this entry and the given entry
	 * 
	 * @param entryid
	 * @throws HubException
	 */
	public void deleteDependencyOn(String entryid) throws HubException {
		DependencyManager dm = DependencyManager.getInstance();
		try {
			dm.deleteDependency(objectId, entryid);
		} catch (DependencyException ex) {
			throw new HubException(ex);
		}
	}

	/**
	 * Determines if the provided entry ID refers to an existing entry ID
	 * @param id Entry ID to verify.
	 * @return true if the provided ID refers to an existing entry; false otherwise
	 */
	public boolean isValidEntryId(String id) {
		ObjectTable objTable = new ObjectTable();
		// A new ObjectTable is created per call. The method returns true only when the lookup
		// finds an object.
		return (objTable.getObjectById(id) != null);
	}

	/**
	 * Get all provider entry ids. If there is a provider (e.g. A) that depends on B then the list contains A and B. Now if A is deleted then B is getting useless.
	 * In this case the returned value of this method can be used by developers to see which of them is being deleted.
	 * An interesting use case is since a entry depends is useless if the providers are not available. In this case the feed developer
	 * can find the providers and fetch the data.
	 * 
	 * 
	 * @return the provider entry ids (can be null if no providers exist).
	 */
	public List<String> getProviders() {
		// return dependents of this objectId -- those are providers
		DependencyManager dm = DependencyManager.getInstance();
		// May return null rather than an empty list. useMHUBLOGIN treats those two results
		// the same.
		return dm.getProviders(objectId);
	}

	/**
	 * Get the immediate providers entry ids of the entry.
	 * 
	 * @return the immediate provider entry ids (can be null if no providers exist).
	 */
	public List<String> getImmediateProviders() {
		// return dependents of this objectId -- those are providers
		DependencyManager dm = DependencyManager.getInstance();
		return dm.getImmediateProviders(objectId);
	}

	/**
	 * sets all attributes to null so the gc can sweep the memory during the discard
	 */
	public void clear() {
		// Each map is emptied before it is dropped, so any caller still holding a map from a
		// getter sees it empty too.
		if (attributes != null) {
			attributes.clear();
			attributes = null;
		}
		if (parameters != null) {
			parameters.clear();
			parameters = null;
		}
		if (resources != null) {
			resources.clear();
			resources = null;
		}
	}

	/**
	 * Returns true if this entry has at least one parameter
	 */
	public boolean hasParameters() {
		// Throws NullPointerException when parameters is null, for example after clear() or
		// setParameters(null).
		if (this.parameters.size() > 0)
			return true;
		return false;
	}

	/**
	 * generate default generation url based off of baseURL.
	 * @param baseURL
	 * @param pluginId
	 * @throws HubException
	 */
	public void generateURL(String baseURL, String pluginId) throws HubException {
		String url = PluginController.createGenerationURL(baseURL, objectId, pluginId);
		//just use updateURL
		updateURL(url);
	}
	
	/**
	 * generate default generation url based off of the configured base URL.
	 * @param pluginId
	 * @throws HubException
	 */
	public void generateURL(String pluginId) throws HubException {
		String baseURL = ConfigFileHelper.getBaseURL();
		String url = PluginController.createGenerationURL(baseURL, objectId, pluginId);
		//just use updateURL
		updateURL(url);
	}
	
	/**
	 * update the url in the local object and the db
	 * @param url
	 * @throws HubException
	 */
	public void updateURL(String url) throws HubException {

		// The database is written before the field. If updateUrl throws, the in-memory url keeps
		// its old value.
		ObjectTable objectTable = new ObjectTable();
		objectTable.updateUrl(this.objectId, url);
		this.url = url;
	}


	/**
	 * Persist the attribute to the database
	 * 
	 * @param name
	 * @param value
	 * @throws HubException
	 */
	public void addAttribute(String name, String value, String pluginid) throws HubException {
		// The table write happens before the map update, so a failed write leaves the cached
		// attributes unchanged.
		if (attributes == null)
			attributes = new HashMap<String,String>();
		// While editing, writes go to the temporary table keyed by the current editor key, leaving
		// the regular table untouched.
		if (useTmpTable) {
			TmpPlugindataTable tmptable = new TmpPlugindataTable();
			tmptable.setAttribute(objectId, pluginid, creatorId, name, value, ObjectHelper.getEditorKeyForTmpTables());
		} else {
			PlugindataTable table = new PlugindataTable();
			table.setAttribute(objectId, pluginid, creatorId, name, value);
		}
		attributes.put(name, value);
	}

	/**
	 * delete the attribute from the database
	 * 
	 * @param name
	 * @param pluginId
	 * @throws HubException
	 */
	public void deleteAttribute(String name, String pluginId) throws HubException {
		if (useTmpTable) {
			TmpPlugindataTable tmptable = new TmpPlugindataTable();
			tmptable.deleteAttribute(objectId, pluginId, name, ObjectHelper.getEditorKeyForTmpTables());
		} else {
			PlugindataTable table = new PlugindataTable();
			table.deleteAttribute(objectId, pluginId, name);
		}
		// If the map was null it is only recreated empty. There is nothing to remove from it in
		// that case.
		if (attributes == null)
			attributes = new HashMap<String,String>();
		else
			attributes.remove(name);
	}

	/**
	 * get the attribute value for the attr name
	 * 
	 * @param name
	 * @return
	 */
	public String getAttribute(String name) {
		// Returns null for names that are not set. Throws NullPointerException if the map itself
		// is null.
		return attributes.get(name);
	}

	/**
	 * can override existing parameters. persists parameters to the db
	 * 
	 * @param name
	 * @param param
	 * @throws HubException
	 */
	public void addParameter(String name, Parameter param) throws HubException {
		if (parameters == null)
			parameters = new HashMap<String, Parameter>();
		
		// MHUBLOGIN is always stored with prompt "N", whatever the caller set. The caller's
		// Parameter object itself is modified.
		if ( "MHUBLOGIN".equals(name) ) {  //$NON-NLS-1$
			param.setPrompt("N");  //$NON-NLS-1$
		}
		
		if (useTmpTable) {

			TmpParametersTable tmpParmTable = new TmpParametersTable();
			// The optional flag is stored as "Y" or "N".
			tmpParmTable.setParameter(
					this.objectId,
					name,
					param.getType(),
					param.getDefaultValue(),
					creatorId,
					param.getHelpText(),
					param.getPrompt(),
					param.getParameterOrder(),
					param.isOptional() ? "Y" : "N",
					param.getDisplayName(),
					ObjectHelper.getEditorKeyForTmpTables());

		} else {
			ParametersTable table = new ParametersTable();
			table.setParameter(
					this.objectId,
					name,
					param.getType(),
					param.getDefaultValue(),
					creatorId,
					param.getHelpText(),
					param.getPrompt(),
					param.getParameterOrder(),
					param.isOptional() ? "Y" : "N",
					param.getDisplayName());

		}
		// A parameter with the same name replaces the cached one.
		parameters.put(name, param);
	}

	/**
	 * Store the resource in this entry
	 * 
	 * @param name
	 * @param resource
	 */
	public void addResource(String name, Resource resource) {
		// Resources are held in memory only and are never written to a table.
		if (resources == null)
			resources = new HashMap<String, Resource>();

		resources.put(name, resource);
	}

	/**
	 * get the resource stored under the key
	 * 
	 * @param key
	 * @return
	 */
	public Resource getResource(String key) {

		return resources.get(key);
	}

	/**
	 * returns all the resources
	 */
	public HashMap<String,Resource> getAllResources() {
		return resources;
	}
	
	public void setResources(HashMap<String, Resource> resources) {
		this.resources = resources;
	}

	/**
	 * @return objectId
	 */
	public String getObjectId() {
		return objectId;
	}

	/**
	 * @param objectId
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * @return saved
	 */
	public boolean isSaved() {
		return saved;
	}

	/**
	 * @param saved
	 *            <code>boolean</code>
	 */
	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	/**
	 * @return trackedpermission
	 */
	public boolean isTrackedpermission() { 
		return trackedpermission;
	}

	/**
	 * @param trackedpermission
	 *            <code>boolean</code>
	 */
	public void setTrackedpermission(boolean trackedpermission) {
		this.trackedpermission = trackedpermission;
	}

	/**
	 * @return trackable
	 */
	public boolean isTrackable() {
		return trackable;
	}

	/**
	 * @param trackable
	 *            <code>boolean</code>
	 */
	public void setTrackable(boolean trackable) {
		this.trackable = trackable;
	}

	/**
	 * @return pub
	 */
	public boolean isPub() {
		return pub;
	}

	/**
	 * @param pub
	 *            <code>boolean</code>
	 */
	public void setPub(boolean pub) {
		this.pub = pub;
	}

	/**
	 * @return concept
	 */
	public String getConcept() {
		return concept;
	}

	/**
	 * @param concept
	 */
	public void setConcept(String concept) {
		this.concept = concept;
	}

	/**
	 * @return creatorId
	 */
	public String getCreatorId() {
		return creatorId;
	}

	/**
	 * @param creatorId
	 */
	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}

	/**
	 * @return version
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * @param version
	 */
	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * @return timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @return creatorName
	 */
	public String getCreatorName() {
		return creatorName;
	}

	/**
	 * @param creatorName
	 *            <code>String</code>
	 */
	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	/**
	 * @return parameters
	 */
	public HashMap<String,Parameter> getParameters() {
		return parameters;
	}

	/**
	 * @param parameters
	 *            <code>HashMap</code>
	 */
	public void setParameters(HashMap<String,Parameter> parameters) {
		this.parameters = parameters;
	}

	/**
	 * @return attributes
	 */
	public HashMap<String,String> getAttributes() {
		return attributes;
	}

	/**
	 * @param attributes
	 *            <code>HashMap</code>
	 */
	public void setAttributes(HashMap<String,String> attributes) {
		this.attributes = attributes;
	}

	/**
	 * @return resources
	 */
	public HashMap<String, Resource> getResources() {
		return resources;
	}

	/**
	 * Publish the corresponding entry
	 * 
	 * @throws HubException
	 */
	public void publish() throws HubException {
		// Publishing is recorded through the saved flag, as 1 in the object table and as true on
		// this object. The pub field is not touched.
		new ObjectTable().setSaved(getObjectId(), 1);
		setSaved(true);
	}

	/**
	 * unpublish the corresponding entry
	 * 
	 * @throws HubException
	 */
	public void unpublish() throws HubException {
		new ObjectTable().setSaved(getObjectId(), 0);
		setSaved(false);
	}

	/**
	 * given a parameter name delete the parameter and associated info from the database.
	 * 
	 * @param paramName
	 * @throws HubException
	 */
	public void deleteParameter(String paramName) throws HubException {
		
		// The row is removed first. The map is only changed once the delete has succeeded.
		if (useTmpTable) {

			TmpParametersTable tmpParmTable = new TmpParametersTable();
			tmpParmTable.deleteParameter(this.objectId, paramName);

		} else {
		
			ParametersTable db = new ParametersTable();
			db.deleteParameter(this.objectId, paramName);
	
		}
		
		//ok removed from the db above, now lets do the map
		this.parameters.remove(paramName);
	}

	/**
	 * delete the parameters associated with the entry
	 * 
	 * @throws HubException
	 */
	public void deleteAllParameters() throws HubException {
		if (useTmpTable) {

			TmpParametersTable tmpParmTable = new TmpParametersTable();
			tmpParmTable.deleteAllForObject(this.objectId);

		} else {

			ParametersTable table = new ParametersTable();
			table.deleteAllForObject(this.objectId);

		}
		
		parameters.clear();
		
	}

	/**
	 * Returns false when there are no parameters, and true as soon as any parameter prompts.
	 */
	public boolean hasPromptParams() {
		if(!hasParameters())
			return false;
		Iterator<Parameter> iter = this.parameters.values().iterator();
		while(iter.hasNext()){
			Parameter tmp_param = iter.next();
			if(tmp_param.isPrompt())
				return true;
		}
		return false;
	}

	/**
	 * @return the lifeTime
	 */
	public int getLifeTime() {
		return lifeTime;
	}

	/**
	 * @param lifeTime
	 *            the lifeTime to set
	 */
	public void setLifeTime(int lifeTime) {
		this.lifeTime = lifeTime;
	}

	/**
	 * Any failure sets the lifetime to 0, which turns caching off. Failures include a non-number,
	 * null, or a failed table update. So "abc" gives 0, and "300" also gives 0 locally if the
	 * update throws after parsing.
	 */
	public void setLifeTime(String lifeTime) throws HubException {
		int lt;
		try {
			lt = Integer.parseInt(lifeTime);
			new ObjectTable().updateLifeTime(objectId, lt);
		} catch (Exception e) {
			//Just set to zero - that should enforce the plugin not to "use cache".
			lt = 0;
		}
		this.lifeTime = lt;
	}

	/**
	 * Returns true when the life time is not zero
	 * 
	 * @return
	 */
	public boolean useCache() {
		return (lifeTime != 0);
	}

	/**
	 * Specifies the HTTP methods that this plugin supports
	 * @param supportedMethods
	 */
	public void setHttpMethod(int supportedMethods) throws HubException {
		// The field is set before the table update. If the update throws, this object already
		// holds the new mask.
		this.httpMethodMask = supportedMethods;
		ObjectHelper.updateHttpMethods(this.objectId, supportedMethods);
	}
	
	/**
	 * Updates the mimetype
	 * @param mimetype
	 * @throws HubException
	 */
	public void updateMimetype(String mimetype) throws HubException {
		// The table is updated first, so a failure leaves the in-memory mime type unchanged.
		ObjectHelper.updateMimetype(this.objectId,mimetype);
		this.mimeType = mimetype;
	}
	
	/**
	 * Only use if you are setting this during initial creation of the entry
	 * @param mimetype
	 */
	public void setMimetype(String mimetype) {
		// Changes only this object. Nothing is written to the database.
		this.mimeType = mimetype;
	}
	
	/**
	 * Returns the currently registered mimetype
	 * @return
	 */
	public String getMimetype() throws HubException {
		//This is just a getter for the value held in this object.
		return this.mimeType;
	}

	/**
	 * Hueristic to determine if the authentication component should be created.
	 * Search order: this entry, then its providers
	 * @return
	 */
	
	public boolean useMHUBLOGIN() {
		// Returns true when this entry has an MHUBLOGIN parameter. It returns false when
		// getProviders returns null. A non-null provider list, even an empty one, returns true
		// only if some provider has MHUBLOGIN.
		Map<String,Parameter> parms = getParameters();
		if(parms != null && parms.get("MHUBLOGIN") != null) {
			return true;
		}
		
		List<String> baseFeeds = getProviders();
		if(baseFeeds == null) {
			return false;
		}
		for(String depEntryId : baseFeeds) {
			// A provider id that cannot be loaded is skipped.
			Entry depEntry = PluginHelper.getEntryByID(depEntryId);
			if(depEntry != null) {
				parms = depEntry.getParameters();
				if(parms != null && parms.get("MHUBLOGIN") != null) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Retrieve an entry by id. Useful sometimes to find values, such as parameters, from 
	 * base feeds.
	 * @param id
	 * @return
	 */
	protected Entry getEntryByID(String id) {
		return PluginHelper.getEntryByID(id);
	}
	
	/**
	 * Get parameters ordered by their order value
	 * @return
	 */
	public Parameter[] getOrderedParameters() {
		// Each parameter is placed at its order index in an array sized by the parameter count, so
		// orders must be exactly 0..n-1. With 3 parameters, orders 0, 1, 2 fill the array. Orders
		// 1, 2, 3 throw ArrayIndexOutOfBoundsException, and a duplicate order overwrites a slot
		// and leaves another null.
		Iterator<String> keys = parameters.keySet().iterator();
		Parameter[] paramArray = new Parameter[parameters.keySet().size()];
		while(keys.hasNext()) {
			Parameter param = parameters.get(keys.next());
			int order = param.getParameterOrder();
			paramArray[order] = param;
		}
		
		return paramArray;
	}
	
	/**
	 * Gets a database connection helper 
	 * @return a new database connection helper for this entry
	 */
	public DBConnectionHelper getDBConnectionHelper() {
		// A new helper is built on every call. It carries the current temporary-table flag, object
		// id and creator id.
		return new DBConnectionHelper(useTmpTable, objectId, creatorId);
		
	}
	
	/**
	 * Gets a connection helper
	 * @return a new connection helper for this entry
	 */
	public ConnectionHelper getConnectionHelper() {
		return new ConnectionHelper(useTmpTable, objectId, creatorId);
	}
}
