/*
 * Holds the metadata of one editor declared through a plugin configuration element, and lazily
 * builds the editor object it describes. The constructor stores the attributes read by the
 * extension loader. The locale-aware label getters consult the declaring plugin's descriptor
 * through the stored configuration element. getExtensionInstance creates, wraps and caches the
 * editor the first time it succeeds.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.util.PluginInvocationHandler;

import java.util.Locale;

public final class EditorInfo {
	/**
	 * Class attribute for extension point
	 */
	private static final String ATTR_CLASS = "class";

	private String id;
	private String nameLabel;
	private String descriptionLabel;
	private String category;
	private String type;
	private String icon;
	private String pluginId;
	/**
	 * Configuration element the editor was declared in; the locale-aware getters and
	 * getExtensionInstance reach the declaring plugin through it, and the locale getters
	 * dereference it without a null check.
	 */
	private IConfigurationElement config;
	private boolean isWorkflow = true;
	private boolean isDisplayable = true;

	/**
	 * Cached editor proxy; stays null until getExtensionInstance succeeds.
	 */
	private IEditor editorObj;

	public EditorInfo(String id, String nameLabel, String descriptionLabel, String type, String category, String icon,
			String pluginId, boolean isDisplayable, IConfigurationElement config) {
		this.id = id;
		this.nameLabel = nameLabel;
		this.descriptionLabel = descriptionLabel;
		this.category = category;
		this.pluginId = pluginId;
		this.config = config;
		this.type = type;
		this.icon = icon;
		this.isDisplayable = isDisplayable;
	}

	public String
	getId() {
		return id;
	}
	public String
	getNameLabel() {
		return nameLabel;
	}
	public String
	getNameLabel(Locale locale) {
		// When the declaring plugin descriptor is an internal one, the localized label comes from
		// that descriptor rather than from this editor's own name attribute; otherwise the stored
		// name is returned and the locale is ignored.
		IPluginDescriptor descriptor = config.getDeclaringExtension().getDeclaringPluginDescriptor();
		if (descriptor instanceof IInternalPluginDescriptor) {
			IInternalPluginDescriptor internalDescriptor = (IInternalPluginDescriptor)descriptor;
			return internalDescriptor.getNameLabel(locale);
		} else {
			return getNameLabel();
		}
	}
	public String
	getDescriptionLabel() {
		return descriptionLabel;
	}
	public String
	getDescriptionLabel(Locale locale) {
		// Same descriptor lookup as the localized name, applied to the description.
		IPluginDescriptor descriptor = config.getDeclaringExtension().getDeclaringPluginDescriptor();
		if (descriptor instanceof IInternalPluginDescriptor) {
			IInternalPluginDescriptor internalDescriptor = (IInternalPluginDescriptor)descriptor;
			return internalDescriptor.getDescriptionLabel(locale);
		} else {
			return getDescriptionLabel();
		}
	}
	public String
	getCategory() {
		return category;
	}
	public String
	getPluginId() {
		return pluginId;
	}	
	public String
	getType() {
		return type;
	}
	public String
	getIcon() {
		return icon;
	}
	public IConfigurationElement
	getConfig() {
		return config;
	}
	public boolean
	isDisplayable() {
		return isDisplayable;
	}
	public boolean
	isWorkflow() {
		return isWorkflow;
	}

	/**
	 * Synchronized so concurrent callers share one cached proxy. Nothing is created when config is
	 * null, and if the created object is not an IEditor the result is null and creation is
	 * attempted again on the next call. The proxy is built with the declaring plugin's class
	 * loader and exposes only the IEditor interface.
	 */
	public synchronized IEditor getExtensionInstance() throws CoreException {

		if (editorObj == null && config != null) {
			Object extensionObj = config.createExecutableExtension(ATTR_CLASS);

			if (extensionObj instanceof IEditor) {
				ClassLoader cl = config.getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader();
				editorObj = (IEditor) PluginInvocationHandler.createPluginInvocationProxy(extensionObj, cl, new Class[] { IEditor.class });
			}
		}
		return editorObj;
	}
}
