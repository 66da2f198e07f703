/*
 * Represents one stored entry and keeps its attributes, parameters and resources in in-memory maps
 * that mirror rows written through the table classes. Each add or delete method writes either to
 * the permanent tables or to the temporary ones, as chosen by bAppXact; the temporary tables are
 * also keyed by the editor key from ObjectHelper. Dependencies between entries go through the
 * DependencyManager singleton, keyed by objectId. URL, lifetime, saved state and mimetype are
 * written through ObjectTable or ObjectHelper before the field changes. Set objectId, pluginId and
 * creatorId before any storing call, since the writes use them as keys.
 */
package com.ibm.mashuphub.core.model.impl;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.depends.DependencyException;
import com.ibm.mashuphub.core.depends.DependencyManager;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TmpParametersTable;
import com.ibm.mashuphub.model.table.TmpPlugindataTable;
import com.ibm.mashuphub.model.table.TmpResourcesTable;
import com.ibm.mashuphub.util.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EntryImpl implements IEntry {
	private String objectId;
	private String pluginId;
	private String title;
	private String description;
	private String url;
	private boolean saved;
	private boolean trackedpermission;
	private boolean trackable;
	private boolean pub;
	private String creatorId;
	private String creatorName;
	private String version;
	private String creationTime;
	private String lastUpdatedTime;

	private int lifeTime = 0;
	private boolean bAppXact = false; //Tells whether to use the tmp tables
	private String mimeType = "application/atom+xml"; //Defaults to "application/atom+xml"
	private int httpMethod = 0; //default 0

	private boolean isACFEnabled = false;
	
	private String uuid; //Universal ID
	
	/**
	 * Caches of stored rows, keyed by attribute name, parameter name and resource filename.
	 * clear() and the setters can leave these maps null, so every reader must allow for null.
	 */
	private Map<String, String> attributes = new HashMap<String, String>();
	private Map<String, IParameter> parameters = new HashMap<String, IParameter>();
	private Map<String, IResource> resources = new HashMap<String, IResource>();

	public EntryImpl() {
		this.bAppXact = false;
	}

	
	public EntryImpl(boolean useTmpTable) {
		this.bAppXact = useTmpTable;
	}
	
	/**
	 * The table write comes first and the map is updated only after it succeeds, so a failed write
	 * leaves the cached attributes unchanged. A null value is not checked and goes to the table as
	 * given.
	 */
	public void addAttribute(String name, String value) throws CoreException {
		if (attributes == null)
			attributes = new HashMap<String, String>();
		if (name == null || name.equals(""))
			throw new CoreException("name cannot be null or empty string");
		try {
			if ( bAppXact ) {
				TmpPlugindataTable tmptable = new TmpPlugindataTable();
				tmptable.setAttribute(objectId, pluginId, creatorId, name, value, 
						ObjectHelper.getEditorKeyForTmpTables());
			}
			else {
				PlugindataTable table = new PlugindataTable();
				table.setAttribute(objectId, pluginId, creatorId, name, value);
			}
		} catch (HubException ex) {
			throw new CoreException(ex);
		}
		attributes.put(name, value);
	}

	public void addDependencyOn(String entryid) throws CoreException {
		DependencyManager dm = DependencyManager.getInstance();
		try {
			dm.addDependency(this.objectId, entryid, this.creatorId);
		} catch (DependencyException ex) {
			throw new CoreException(ex);
		}
	}

	public void addParameter(IParameter param) throws CoreException {
		if (parameters == null)
			parameters = new HashMap<String, IParameter>();
		if (param == null)
			throw new CoreException("param cannot be null");
		String name = param.getName();
		if (name == null || name.equals(""))
			throw new CoreException(
					"param name cannot be null or empty string");
		// A parameter named MHUBLOGIN is forced to prompt "N" before it is stored, overriding
		// whatever the caller set. useMHUBLOGIN looks for the parameter by this same name.
		if ("MHUBLOGIN".equals(name)) {
			param.setPrompt("N");
		}
		try {
			if ( bAppXact ) {
				TmpParametersTable tmpParmTable = new TmpParametersTable();
				// The optional flag is stored as "Y" or "N". Only the temporary table also takes
				// the editor key.
				tmpParmTable.setParameter(objectId, name, param.getType(),
						param.getDefaultValue(), creatorId, param.getHelpText(),
						param.getPrompt(), param.getParameterOrder(),
						param.isOptional() ? "Y" : "N", param.getDisplayName(),
						ObjectHelper.getEditorKeyForTmpTables());
			}
			else {
				ParametersTable table = new ParametersTable();
				table.setParameter(objectId, name, param.getType(),
						param.getDefaultValue(), creatorId, param.getHelpText(),
						param.getPrompt(), param.getParameterOrder(),
						param.isOptional() ? "Y" : "N", param.getDisplayName());
			}
		} catch (HubException ex) {
			throw new CoreException(ex);
		}
		// A parameter with the same name replaces the cached one. The map changes only after the
		// table write succeeds.
		parameters.put(name, param);	
	}

	public void addResource(IResource resource) throws CoreException {
		if (resources == null)
			resources = new HashMap<String, IResource>();
		if (resource == null)
			throw new CoreException("resource cannot be null");
		// Both the filename and the objectid must be non-empty. The filename becomes the map key,
		// so adding a second resource with the same filename replaces the first in the cache.
		if (resource.getFilename() == null
				|| "".equals(resource.getFilename()))
			throw new CoreException(
					"resource.filename has illegal value - \""
							+ resource.getFilename() + "\"");
		if (resource.getObjectid() == null
				|| "".equals(resource.getObjectid()))
			throw new CoreException(
					"resource.objectid has illegal value - \""
							+ resource.getObjectid() + "\"");
		try {

			if ( bAppXact ) {
				TmpResourcesTable resTable = new TmpResourcesTable();
				// A false result from setResource becomes a CoreException before the map is
				// touched.
				if (!resTable.setResource(resource, 
						ObjectHelper.getEditorKeyForTmpTables()) )
					throw new CoreException(
							"Failed to store resource data to DB.");
			}
			else {
				ResourcesTable resTable = new ResourcesTable();
				if (!resTable.setResource(resource))
					throw new CoreException(
							"Failed to store resource data to DB.");
				// After a permanent save the resource's bytes are cleared, so the cached object no
				// longer holds its content. On the temporary path the bytes stay in the object.
				resource.clearBytes();
			}
			resources.put(resource.getFilename(), resource);
		} catch (HubException e) {
			throw new CoreException(
					"Failed to store resource data to DB.", e);
		}
	}

	public void updateResource(IResource resource) throws CoreException {
		// updating is the same as adding the resource
		addResource(resource);
	}

	/**
	 * Only the stored row, found by objectId and filename, is removed; the resources map is not
	 * changed. Any exception, not just HubException, is wrapped with the key and the objectId.
	 */
	public void deleteResource(String key) throws CoreException {
		try {
			if ( bAppXact ) {
				TmpResourcesTable resTable = new TmpResourcesTable();
				resTable.deleteResourceByName(this.objectId, key, 
						ObjectHelper.getEditorKeyForTmpTables());
			}
			else {
				ResourcesTable resTable = new ResourcesTable();
				resTable.deleteResourceByName(this.objectId, key);
			}
		} catch (Exception e) {
			throw new CoreException(
					"Error removing resource: " + key + " from objectid: "
							+ objectId, e);
		}

	}

	/**
	 * Afterwards getAttributes, getParameters and getResources return null and the has* methods
	 * return false. addAttribute, addParameter and addResource recreate their own maps.
	 */
	public void clear() {
		if (attributes != null){
			attributes.clear();
			attributes = null;
		}
		
		if (parameters != null){
			parameters.clear();
			parameters = null;
		}
		
		if (resources != null){
			resources.clear();
			resources = null;
		}
	}

	public void deleteAttribute(String name) throws CoreException {
		try {
			if ( bAppXact ) {
				TmpPlugindataTable tmptable = new TmpPlugindataTable();
				tmptable.deleteAttribute(
						this.objectId, this.pluginId, name, 
						ObjectHelper.getEditorKeyForTmpTables());
			}
			else {
				PlugindataTable table = new PlugindataTable();
				table.deleteAttribute(this.objectId, this.pluginId, name);
			}
		} catch (HubException ex) {
			throw new CoreException(ex);
		}

		// If clear() has nulled the map, an empty map is created instead, so later reads see no
		// attributes.
		if (attributes == null)
			attributes = new HashMap<String, String>();
		else
			attributes.remove(name);

	}

	/**
	 * The cache is emptied before the delete runs, so it stays empty even when the delete throws.
	 */
	public void deleteAttributes() throws CoreException {
		if (attributes != null)
			attributes.clear();
		try {
			if ( bAppXact ) {
				TmpPlugindataTable tmpTable = new TmpPlugindataTable();
				tmpTable.deleteAllForObject(this.objectId);
			}
			else {
				PlugindataTable table = new PlugindataTable();
				table.deleteAllForObject(this.objectId);
			}
		} catch (HubException ex) {
			throw new CoreException(ex);
		}
	}

	public void deleteDependencyOn(String entryid) throws CoreException {
		DependencyManager dm = DependencyManager.getInstance();
		try {
			dm.deleteDependency(this.objectId, entryid);
		} catch (DependencyException ex) {
			throw new CoreException(ex);
		}
	}

	/**
	 * The cached parameter is removed before the delete runs, so it is gone from the map even when
	 * the delete throws.
	 */
	public void deleteParameter(String name) throws CoreException {
		if (parameters != null)
			parameters.remove(name);
		try {
			if ( bAppXact ) {
				TmpParametersTable parmTable = new TmpParametersTable();
				parmTable.deleteParameter(objectId, name);
			}
			else {
				ParametersTable parmTable = new ParametersTable();
				parmTable.deleteParameter(objectId, name);
			}
		} catch (HubException ex) {
			throw new CoreException(ex);
		}

	}

	public void deleteParameters() throws CoreException {
		if (parameters != null)
			parameters.clear();
		try {
			if ( bAppXact ) {
				TmpParametersTable parmTable = new TmpParametersTable();
				parmTable.deleteAllForObject(objectId);
			}
			else {
				ParametersTable parmTable = new ParametersTable();
				parmTable.deleteAllForObject(objectId);
			}
		} catch (HubException ex) {
			throw new CoreException(ex);
		}
	}

	/**
	 * Builds the external URL from the server name, the path of the configured base URL, and
	 * either the uuid or the objectId, then stores it through updateURL.
	 */
	public void generateURL(boolean isPublic) throws CoreException {

		String server = Util.getServerName();

		String baseUrl = ConfigFileHelper.getBaseURL();
		// Only the first matching protocol prefix is removed. A base URL with neither prefix is
		// used unchanged.
		String noProtocol = baseUrl.indexOf("http://")>-1 ? baseUrl.replace("http://", "") :
			baseUrl.indexOf("https://")>-1 ? baseUrl.replace("https://", "") : baseUrl;
		// Keeps the path from the first slash onward. The base URL needs a path after the host,
		// because without a slash indexOf returns -1 and substring throws.
		String theRest = noProtocol.substring(noProtocol.indexOf("/"));
		int clientIndex = theRest.indexOf("/client");
		if (clientIndex > -1) {
			theRest = theRest.substring(0, clientIndex);
		}
		String oid = this.objectId;
		// When a uuid is set, it takes the place of objectId in the generated URL.
		if (uuid != null) {
			oid = uuid;
		}

		String url = ObjectHelper.generateExtenalURLWithoutParams(server,
				theRest, oid, pluginId, false, isPublic);
		// updateURL stores the URL before it sets the field, so url changes only if the store
		// succeeds.
		updateURL(url);
	}

	public String getAttribute(String name) {
		return (attributes != null ? attributes.get(name) : null);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	public String getCreatorId() {
		return creatorId;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public String getDescription() {
		return description;
	}

	public List<String> getProviders() {
		// Both provider lookups ask the DependencyManager singleton on every call; nothing is
		// cached on the entry.
		DependencyManager dm = DependencyManager.getInstance();
		return dm.getProviders(this.objectId);
	}

	public List<String> getImmediateProviders() {
		DependencyManager dm = DependencyManager.getInstance();
		return dm.getImmediateProviders(this.objectId);
	}

	public int getLifeTime() {
		return lifeTime;
	}

	public String getObjectId() {
		return objectId;
	}

	public Map<String, IParameter> getParameters() {
		return parameters;
	}

	public IParameter getParameter(String name) {
		return (parameters != null ? parameters.get(name) : null);
	}

	public IResource getResource(String filename) {
		return (resources != null ? resources.get(filename) : null);
	}

	public Map<String, IResource> getResources() {
		return resources;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public String getLastUpdatedTime() {
		return lastUpdatedTime;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The has* methods return false both for an empty map and for a map that clear() has nulled.
	 */
	public boolean hasAttributes() {
		if (attributes != null)
			return attributes.size() > 0;
		return false;
	}

	public boolean hasParameters() {
		if (parameters != null)
			return parameters.size() > 0;
		return false;
	}

	public boolean hasResources() {
		if (resources != null)
			return resources.size() > 0;
		return false;
	}

	/**
	 * Returns true as soon as any cached parameter reports isPrompt(), and false when there are no
	 * parameters.
	 */
	public boolean hasPromptableParameters() {
		if (!hasParameters())
			return false;
		for (IParameter tmp_param : parameters.values()) {
			// If this parameter is promptable then return true.
			if (tmp_param.isPrompt())
				return true;
		}
		return false;
	}

	public boolean isInAppTransaction() {
		return bAppXact;	
	}
	
	/**
	 * Changing this flag changes which tables later add and delete calls use. Rows already written
	 * stay where they are.
	 */
	public void setAppTransaction(boolean appXact) {
		bAppXact = appXact;
	}
		
	public boolean isSaved() {
		return saved;
	}

	public boolean isTrackable() {
		return trackable;
	}

	public boolean isTrackedpermission() {
		return trackedpermission;
	}

	public boolean isPub() {
		return pub;
	}

	/**
	 * The saved flag changes only after ObjectTable stores 1. unpublish works the same way with 0.
	 */
	public void publish() throws CoreException {
		try {
			new ObjectTable().setSaved(getObjectId(), 1);
		} catch (HubException ex) {
			throw new CoreException(ex);
		}
		setSaved(true);
	}

	public void unpublish() throws CoreException {
		try {
			new ObjectTable().setSaved(getObjectId(), 0);
		} catch (HubException ex) {
			throw new CoreException(ex);
		}
		setSaved(false);
	}

	/**
	 * Example: for "30" both the table and the field get 30. For "abc" parsing fails, the table is
	 * not written and the field becomes 0. If parsing works but the store fails, the field is
	 * still set to 0.
	 */
	public void updateLifeTime(String lifeTime) throws CoreException {
		int lt;
		try {
			lt = Integer.parseInt(lifeTime);
			new ObjectTable().updateLifeTime(this.objectId, lt);
		} catch (Exception e) {
			// if lifeTime is not a valid integer or cannot be stored,
			// then explicitly set to default 0.
			lt = 0;
		}
		this.lifeTime = lt;
	}

	public void updateURL(String url) throws CoreException {
		try {
			if (ConfigFileHelper.isFeedControlEnabled()) {
			}
			new ObjectTable().updateUrl(objectId, url);
		} catch (HubException e) {
			throw new CoreException(e);
		}
		this.url = url;
	}
	
	/**
	 * Any non-zero lifetime turns caching on, including a negative one.
	 */
	public boolean useCache() {
		return (this.lifeTime == 0) ? false : true;
	}

	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public void setCreatorId(String creatorId) {
		this.creatorId = creatorId;
	}
	
	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setCreationTime(String timestamp) {
		this.creationTime = timestamp;
	}

	public void setLastUpdatedTime(String timestamp) {
		this.lastUpdatedTime = timestamp;
	}	

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public void setAttributes(Map<String, String> attributes) {
		this.attributes = attributes;
	}

	public void setParameters(Map<String, IParameter> parameters) {
		this.parameters = parameters;
	}

	public void setResources(Map<String, IResource> resources) {
		this.resources = resources;
	}

	public void setLifeTime(int lifeTime) {
		this.lifeTime = lifeTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPub(boolean pub) {
		this.pub = pub;
	}

	public void setTrackable(boolean trackable) {
		this.trackable = trackable;
	}

	public void setTrackedpermission(boolean trackedpermission) {
		this.trackedpermission = trackedpermission;
	}

	/**
	 * Sets the URL for the EntryImpl instance, resolved to a server URL.
	 * 
	 * @param url
	 *            The unknown URL. Some manner of relative or absolute.
	 */
	public void setUrl(String url) {
		// Unlike updateURL, this only sets the field, after resolving url through
		// ConfigFileHelper.getServerUrl; nothing is stored.
		url = ConfigFileHelper.getServerUrl(url);
		this.url = url;
	}
	
	
	
	/**
	 * True if this entry or any of its providers defines an MHUBLOGIN parameter. A null provider
	 * list yields false. Providers that cannot be loaded are skipped.
	 */
	public boolean useMHUBLOGIN()
	{
		// first check the current entry, then check the entries of its providers
		Map<String, IParameter> parms = getParameters();
		if ( parms != null && parms.get("MHUBLOGIN") != null ) return true;
		
		// get the list of base feeds or dependencies
		List<String> baseFeeds = getProviders();
		
		if ( baseFeeds == null ) return false;
				
		EntryImpl depEntry;
		
		// check each entry for the MHUBLOGIN parameter
		for ( String depEntryId : baseFeeds ) {
			// always get the most up-to-date entry
			depEntry = (EntryImpl)PluginHelper.getEntryById(depEntryId);
			if ( depEntry != null ) {
				parms = depEntry.getParameters();
				// parms.get("MHUBLOGIN") not null means there is a MHUBLOGIN parameter defined
				if ( parms != null && parms.get("MHUBLOGIN") != null )
						return true;
			}
		}
		return false;
	}

	public String getPluginId() {
		return pluginId;
	}
	
	/**
	 * The new parameter carries only this entry's objectId. It is stored and cached only once the
	 * caller passes it to addParameter.
	 */
	public IParameter createParameter() {
		ParameterImpl param = new ParameterImpl();
		param.setObjectId(this.objectId);
		return param;
	}

	public IResource createResource() {
		// The resource is built with this entry's bAppXact value and objectId. It is stored only
		// once the caller passes it to addResource.
		ResourceImpl res = new ResourceImpl(this.bAppXact);
		res.setObjectid(this.objectId);
		return res;
	}
	

	public boolean shouldUseTmpTable() {
		return bAppXact;
	}


	public String getMimetype() {
		return mimeType;
	}


	public void setMimetype(String mimetype) {
		this.mimeType = mimetype;
	}


	/**
	 * The field changes only after ObjectHelper stores the new mimetype.
	 */
	public void updateMimetype(String mimetype) throws CoreException {
		try {
			ObjectHelper.updateMimetype(objectId, mimetype);
			this.mimeType = mimetype;
		} catch (HubException ex) {
			throw new CoreException(ex);
		}		
	}


	/**
	 * Reads the revision from ObjectTable on every call; the entry keeps no copy.
	 */
	public int getRevision() throws CoreException {
		int revision = 0;
		try { revision= new ObjectTable().getRevision(objectId);
		} catch (HubException ex) { throw new CoreException(ex); }
		
		return revision;
	}


	public void setAllowedHttpMethod(int meth) {
		httpMethod = meth;		
	}


	public int getAllowedHttpMethod() {
		return httpMethod;
	}


	public void setACFEnabled(boolean s) {
		isACFEnabled = s;
		
	}


	public boolean isACFEnabled() {
		return isACFEnabled;
	}


	/**
	 * Places each parameter at the index given by its parameter order, so the result is sorted by
	 * order. The parameters map must not be null, as clear() can leave it.
	 */
	@Override
	public IParameter[] getOrderedParameters() {
		Iterator<String> keys = parameters.keySet().iterator();
		// The array's runtime type is ParameterImpl, so every cached parameter must be a
		// ParameterImpl; any other type makes the store throw ArrayStoreException.
		IParameter[] paramArray = new ParameterImpl[parameters.keySet().size()];
		
		while (keys.hasNext())
		{
			IParameter param = parameters.get(keys.next());
			// The order is used directly as an index, so orders must lie from 0 to size-1 and
			// leave room for moved entries. Example: for orders 0, 1 and 1 the array has three
			// slots; the first parameter with order 1 takes slot 1 and the second moves to slot 2.
			int order = param.getParameterOrder();
			// on a collision, move to the next free slot
			if (paramArray[order] != null)
			{
				order++;
				while (paramArray[order] != null)
				{
					order++;						
				}
			}
			paramArray[order] = param;			
		}		
		
		return paramArray;
	}


	public void setUUID(String uuid) {
		this.uuid = uuid;
	}


	public String getUUID() {
		return uuid;
	}

	
	
}
