package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Model object representing an extension declared by a
 * {@link PluginDescriptorAdapter}, holding its configuration elements.
 */
public final class ExtensionAdapter
	implements IExtension
{
	private PluginDescriptorAdapter adapter;
	private String id;
	private String name;
	private String point;
	private List<ConfigurationElementAdapter> configList =
		new ArrayList<ConfigurationElementAdapter>();
	
	public ExtensionAdapter(PluginDescriptorAdapter adapter, String id,
			String name, String point) {
		super();
		this.adapter = adapter;
		this.id = id;
		this.name = name;
		this.point = point;
	}

	/**
	 * Package-private and typed as the concrete adapter, so ConfigurationElementAdapter can call
	 * createExtension without a cast.
	 */
	PluginDescriptorAdapter _getDescriptor() {
		return adapter;
	}
	
	/*
	 * @see com.ibm.mashuphub.core.runtime.IExtension#
	 *     getDeclaringPluginDescriptor()
	 */
	public IPluginDescriptor getDeclaringPluginDescriptor() {
		return adapter;
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IExtension#getExtensionPointId()
	 */
	public String getExtensionPointId() {
		return point;
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IExtension#getId()
	 */
	public String getId() {
		return id;
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IExtension#getName()
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Assigns the list of configuration elements defined for
	 * this extension.
	 * 
	 * @param list List of configuration elements for this extension
	 */
	public void setConfigurationElements(
		List<ConfigurationElementAdapter> list)
	{
		// The given list replaces the current one, so elements added earlier are dropped. It is
		// kept, not copied; later additions change the caller's list, which must accept add.
		this.configList = list;
	}
	
	/**
	 * Adds the configuration element to this adapter
	 * 
	 * @param config Configuration element to add
	 */
	public void addConfigurationElement(
		ConfigurationElementAdapter config)
	{
		this.configList.add(config);
	}
	
	/*
	 * @see com.ibm.mashuphub.core.runtime.IExtension#
	 *     getConfigurationElements()
	 */
	public IConfigurationElement[] getConfigurationElements()
	{
		// A new array is returned on each call, in insertion order. No elements give an empty
		// array.
		return configList.toArray(new IConfigurationElement[]{});
	}
}
