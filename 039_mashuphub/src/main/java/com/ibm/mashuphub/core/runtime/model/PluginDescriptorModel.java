package com.ibm.mashuphub.core.runtime.model;

import java.net.URL;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds plugin manifest data. Defaults for version, author, collection, subcollection and manifest
 * version are applied only by their setters, so until a setter runs the getter returns null.
 */
@SuppressWarnings("nls")
public class PluginDescriptorModel {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }	
	
	/**
	 * The defaulting setters treat null, "" and the exact text "null" as missing. For example,
	 * setVersion("null") stores "1.0.0". Matching is exact and case-sensitive, so " " or "NULL" is
	 * stored as given.
	 */
	private static final String NULL_STRING = "null";
	private static final String EMPTY_STRING = "";
	
	public static final String DEFAULT_SUBCOLLECTION = "feed";
	public static final String DEFAULT_VERSION = "1.0.0";
	public static final String DEFAULT_AUTHOR = "Unknown";
	public static final String DEFAULT_COLLECTION = "feeds";
	public static final String MANIFEST_VERSION_1_0 = "1.0";
	public static final String MANIFEST_VERSION_2_0 = "2.0";
	/**
	 * A manifest that gives no version is treated as 1.0.
	 */
	public static final String DEFAULT_MANIFEST_VERSION = MANIFEST_VERSION_1_0;
	
	private String id;
	private String name;
	private String version;
	private String author;
	private String category;
	private String pluginClassName;
	private String collectionName;			// eg. bookmarks
	private String collectionClassName;
	private String description;
	private String editorClassName;
	private String generatorClassName;
	private String icon16Path;
	private String icon32Path;
	private String icon64Path;
	private String dir; // plugin dir, ie. plugin folder id
	private String subCollection;
	/**
	 * Displayable unless setDisplayable(false) is called.
	 */
	private boolean isDisplayable = true;
	private URL installPath;
	private String manifestVersion;
	
	/**
	 * Keyed by extension id and iterated in the order in which each id was first added.
	 */
	private Map<String,ExtensionModel> extensions = new LinkedHashMap<String,ExtensionModel>();
	
	/**
	 * @return Returns the author.
	 */
	public String getAuthor() {
		return author;
	}
	/**
	 * @return Returns the category.
	 */
	public String getCategory() {
		return category;
	}
	/**
	 * @return Returns the pluginClassName.
	 */
	public String getPluginClassName() {
		return pluginClassName;
	}
	/**
	 * @return Returns the collectionClassName.
	 */
	public String getCollectionClassName() {
		return collectionClassName;
	}
	/**
	 * @return Returns the collectionName.
	 */
	public String getCollectionName() {
		return collectionName;
	}
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return Returns the editorClassName.
	 */
	public String getEditorClassName() {
		return editorClassName;
	}
	/**
	 * @return Returns the generatorClassName.
	 */
	public String getGeneratorClassName() {
		return generatorClassName;
	}
	/**
	 * @return Returns the icon16Path.
	 */
	public String getIcon16Path() {
		return icon16Path;
	}
	/**
	 * @return Returns the icon32Path.
	 */
	public String getIcon32Path() {
		return icon32Path;
	}
	/**
	 * @return Returns the icon64Path.
	 */
	public String getIcon64Path() {
		return icon64Path;
	}
	/**
	 * @return Returns the id.
	 */
	public String getId() {
		return id;
	}
	/**
	 * @return Returns the dir.
	 */
	public String getDir() {
		return dir;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	/**
	 * @return Returns the subCollection.
	 */
	public String getSubCollection() {
		return subCollection;
	}
	/**
	 * @return Returns the version.
	 */
	public String getVersion() {
		return version;
	}
	
	public String getManifestVersion() {
		return manifestVersion;
	}
	
	/**
	 * @param author Set the author to "Unknown" if null, empty or "null" is passed
	 */
	public void setAuthor(String author) {
		if ((author == null || EMPTY_STRING.equals(author)) || NULL_STRING.equals(author))
			this.author = DEFAULT_AUTHOR;
		else
			this.author = author;
	}
	/**
	 * @param category The category to set.
	 */
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * @param pluginClassName The pluginClassName to set.
	 */
	public void setPluginClassName(String pluginClassName) {
		this.pluginClassName = pluginClassName;
	}
	/**
	 * @param providerClassName The collectionClassName to set.
	 */
	public void setCollectionClassName(String providerClassName) {
		this.collectionClassName = providerClassName;
	}
	/**
	 * @param provideName The collectionName to set. Set to "feeds" if null, empty or "null" is passed
	 */
	public void setCollectionName(String provideName) {
		if ((provideName == null || EMPTY_STRING.equals(provideName)) || NULL_STRING.equals(provideName))
			this.collectionName = DEFAULT_COLLECTION;		
		else
			this.collectionName = provideName;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param editorClassName The editorClassName to set.
	 */
	public void setEditorClassName(String editorClassName) {
		this.editorClassName = editorClassName;
	}
	/**
	 * @param generatorClassName The generatorClassName to set.
	 */
	public void setGeneratorClassName(String generatorClassName) {
		this.generatorClassName = generatorClassName;
	}
	/**
	 * @param icon16Path The icon16Path to set.
	 */
	public void setIcon16Path(String icon16Path) {
		this.icon16Path = icon16Path;
	}
	/**
	 * @param icon32Path The icon32Path to set.
	 */
	public void setIcon32Path(String icon32Path) {
		this.icon32Path = icon32Path;
	}
	/**
	 * @param icon64Path The icon64Path to set.
	 */
	public void setIcon64Path(String icon64Path) {
		this.icon64Path = icon64Path;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param home The dir to set.
	 */
	public void setDir(String home) {
		this.dir = home;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * @param objectType The subCollection to set. Set to DEFAULT_SUBCOLLECTION if null, empty or "null" is passed
	 */
	public void setSubCollection(String objectType) {
		if (objectType == null || EMPTY_STRING.equals(objectType) || NULL_STRING.equals(objectType))
			this.subCollection = DEFAULT_SUBCOLLECTION;
		else
			this.subCollection = objectType;
	}
	/**
	 * @param version The version to set. Set the version to DEFAULT_VERSION if null, empty or "null" is passed
	 */
	public void setVersion(String version) {
		if (version == null || EMPTY_STRING.equals(version) || NULL_STRING.equals(version))
			this.version = DEFAULT_VERSION;		
		else
			this.version = version;
	}
	
	public void setManifestVersion(String manifestVersion) {
		// Any other string is stored unchecked, so values other than "1.0" and "2.0" pass through
		// as given.
		if (manifestVersion == null || EMPTY_STRING.equals(manifestVersion) || NULL_STRING.equals(manifestVersion))
			this.manifestVersion = DEFAULT_MANIFEST_VERSION;		
		else
			this.manifestVersion = manifestVersion;
	}	
	
	public URL getInstallPath() {
		return installPath;
	}
	/**
	 * @param installPath the installPath to set
	 */
	public void setInstallPath(URL installPath) {
		this.installPath = installPath;
	}	
	/**
	 * @return the isDisplayable
	 */
	public boolean isDisplayble() {
		return isDisplayable;
	}
	/**
	 * @param isDisplayable the isDisplayable to set
	 */
	public void setDisplayable(boolean isDisplayable) {
		this.isDisplayable = isDisplayable;
	}
	
	/**
	 * A null model is ignored. A later model with the same id replaces the earlier one but keeps
	 * its original position in iteration order.
	 */
	public void addExtensionModel(ExtensionModel extensionModel) {
		if (extensionModel != null) {
			extensions.put(extensionModel.getId(), extensionModel);
		}
	}
	
	/**
	 * Read-only view backed by the map, so later additions show through it.
	 */
	public Map<String,ExtensionModel> getExtensionModels() {
		return Collections.unmodifiableMap(extensions);
	}
}
