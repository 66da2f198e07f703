package com.ibm.mashuphub.model;

import java.util.Locale;

/**
 * A plug-in of the first plug-in API. The hub fills in what its package.xml says
 * (core.compatibility.PluginDescriptorAdapter) before it uses the plug-in.
 */
public interface Plugin {
	String getId();

	void setId(String id);

	String getName();

	void setName(String name);

	void setAuthor(String author);

	void setVersion(String version);

	void setCategory(String category);

	void setDescription(String description);

	void setDir(String dir);

	void setIcon16path(String path);

	String getIcon32path();

	void setIcon32path(String path);

	void setIcon64path(String path);

	void setEditor(String className);

	void setGenerator(String className);

	void setCollectionName(String collectionName);

	void setCollection(String className);

	void setObjectType(String objectType);

	/** The description in the given locale. */
	String getLocalizedDescription(Locale locale);

	/** The name shown in the UI in the given locale. */
	String getLocalizedUIName(Locale locale);
}
