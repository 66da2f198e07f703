/*
 * Describes one extension: its id, its name, the id of the extension point it targets, the plugin
 * descriptor it belongs to and its top-level configuration elements. Elements are kept in the
 * order they were added and can be looked up by element name.
 */
package com.ibm.mashuphub.core.runtime.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExtensionModel {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }	
	
	private String id;
	private String name;
	private String point;
	/**
	 * Back-reference set after construction; it stays null until setPluginDescriptorModel is
	 * called.
	 */
	private PluginDescriptorModel pdm;
	private List<ConfigurationElementModel> configList = new ArrayList<ConfigurationElementModel>();
	
	public ExtensionModel(String id, String name, String point) {
		this.id = id;
		this.name = name;
		this.point = point;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getExtensionPointId() {
		return point;
	}
	
	public void setPluginDescriptorModel(PluginDescriptorModel model) {
		this.pdm = model;
	}
	
	public PluginDescriptorModel getPluginDescriptorModel() {
		return pdm;
	}
	
	public void addConfigurationElementModel(ConfigurationElementModel config) {
		this.configList.add(config);
	}
	
	public List<ConfigurationElementModel> getConfigurationElementModels() {
		return Collections.unmodifiableList(this.configList);
	}
	
	/**
	 * Linear scan in insertion order that returns the first element whose name equals the
	 * argument, so with duplicate names the earlier element wins, and null comes back when none
	 * matches. An element whose own name is null makes this throw NullPointerException.
	 */
	public ConfigurationElementModel getConfigurationElementModel(String name) {
		for (ConfigurationElementModel config : this.configList) {
			if (config.getName().equals(name)) {
				return config;
			}	
		}
		return null;
	}
}
