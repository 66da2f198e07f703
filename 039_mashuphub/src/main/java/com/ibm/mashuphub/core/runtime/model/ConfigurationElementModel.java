/*
 * Holds one named element of a configuration tree: a string value, a map of string properties, an
 * ordered list of child elements and an untyped parent reference. Children are only appended, and
 * the parent link is set by a separate call, so adding a child does not set that child's parent;
 * callers who need both links must make both calls. The list and map come back as read-only views.
 */
package com.ibm.mashuphub.core.runtime.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationElementModel {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }	
	
	private String name;
	/**
	 * Keyed by property name, so a repeated name overwrites the earlier value, and getProperty
	 * returns null for an absent name.
	 */
	private Map<String,String> properties = new HashMap<String,String>(); // name->value
	/**
	 * Typed as Object, so the parent may be another element or some other owner; nothing here
	 * checks its type.
	 */
	private Object parent;
	private List<ConfigurationElementModel> configElements = new ArrayList<ConfigurationElementModel>();
	private String value;

	public ConfigurationElementModel(String name) {
		this.name = name;
	}
	
	public void setParent(Object parent) {
		this.parent = parent;
	}
	
	public void addConfigurationElement(ConfigurationElementModel e) {
		this.configElements.add(e);
	}
	
	public void setValue(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public List<ConfigurationElementModel> getConfigurationElements() {
		// Read-only view over the live list: children added later show through, but callers cannot
		// add or remove through it.
		return Collections.unmodifiableList(configElements);
	}
	
	public Object getParent() {
		return parent;
	}
	
	public String getName() {
		return name;
	}
	
	public void addProperty(String name, String value) {
		properties.put(name, value);
	}
	
	public String getProperty(String name) {
		return properties.get(name);
	}
	
	public Map<String,String> getProperties() {
		return Collections.unmodifiableMap(properties);
	}
	
	public String[] getPropertyNames() {
		Set<String> names = properties.keySet();
		// Copies the current key set into a new array in HashMap order, which is not insertion
		// order; with no properties the result is a zero-length array.
		return names.toArray(new String[0]);
	}
}
