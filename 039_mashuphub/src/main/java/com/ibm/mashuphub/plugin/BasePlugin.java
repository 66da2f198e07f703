package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.Plugin;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Base of the plugins of the first plug-in API: holds what the hub copies into a plugin from its
 * package.xml (core.compatibility.PluginDescriptorAdapter.fillPluginInfo) before it uses it.
 */
public abstract class BasePlugin implements Plugin {

	private String id;
	private String name;
	private String author;
	private String version;
	private String category;
	private String description;
	private String dir;
	private String icon16path;
	private String icon32path;
	private String icon64path;
	private String editor;
	private String generator;
	private String collectionName;
	private String collection;
	private String objectType;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getCategory() { return category; }
	public void setCategory(String category) { this.category = category; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getDir() { return dir; }
	public void setDir(String dir) { this.dir = dir; }
	public String getIcon16path() { return icon16path; }
	public void setIcon16path(String path) { this.icon16path = path; }
	public String getIcon32path() { return icon32path; }
	public void setIcon32path(String path) { this.icon32path = path; }
	public String getIcon64path() { return icon64path; }
	public void setIcon64path(String path) { this.icon64path = path; }
	public String getEditor() { return editor; }
	public void setEditor(String className) { this.editor = className; }
	public String getGenerator() { return generator; }
	public void setGenerator(String className) { this.generator = className; }
	public String getCollectionName() { return collectionName; }
	public void setCollectionName(String collectionName) { this.collectionName = collectionName; }
	public String getCollection() { return collection; }
	public void setCollection(String className) { this.collection = className; }
	public String getObjectType() { return objectType; }
	public void setObjectType(String objectType) { this.objectType = objectType; }

	/** The id of the client-side object of this plugin's editor for an entry. */
	protected String getClientId(String objectId) {
		return PluginHelper.getClientId(id, objectId);
	}

	/**
	 * The plugin's message bundle <code>&lt;dir&gt;.nls.&lt;last part of dir&gt;</code> in the given
	 * locale, looked up with the plugin's own class loader; <code>null</code> if there is none.
	 */
	protected ResourceBundle getResourceBundle(Locale locale) {
		if (dir == null) {
			return null;
		}
		try {
			return ResourceBundle.getBundle(dir + ".nls." + dir.substring(dir.lastIndexOf('.') + 1),
					locale == null ? Locale.getDefault() : locale, getClass().getClassLoader());
		} catch (MissingResourceException e) {
			return null;
		}
	}

	private String getLocalized(Locale locale, String key, String fallback) {
		ResourceBundle bundle = getResourceBundle(locale);
		if (bundle != null && bundle.containsKey(key)) {
			return bundle.getString(key);
		}
		return fallback;
	}

	/** The "plugin.description" message of the plugin's bundle, else the description of its manifest. */
	public String getLocalizedDescription(Locale locale) {
		return getLocalized(locale, "plugin.description", description);
	}

	/** The "plugin.name" message of the plugin's bundle, else the name of its manifest. */
	public String getLocalizedUIName(Locale locale) {
		return getLocalized(locale, "plugin.name", name);
	}
}
