/*
 * Holds one named configuration element of an ExtensionAdapter: a string attribute map, an
 * optional text value and a reference back to its extension. createExecutableExtension takes a
 * class name from an attribute, or failing that from the value, and hands it to the extension's
 * PluginDescriptorAdapter to instantiate. Elements here are flat: they never report children, and
 * both their parent and their declaring extension are the owning extension.
 */
package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExtension;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Adapter exposing a configuration element of an {@link ExtensionAdapter}
 * as an {@link IConfigurationElement}.
 */
public final class ConfigurationElementAdapter implements IConfigurationElement
{
	private String name;
	private String value;	
	/**
	 * Never null after construction; the caller's map is kept as given, so later changes the
	 * caller makes show through getAttribute.
	 */
	private Map<String, String> attributes;
	private ExtensionAdapter extension;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	public ConfigurationElementAdapter(String name, Map<String, String> attributes, ExtensionAdapter extension)
	{
		this.name = name;
		this.extension = extension;
		if (attributes == null) {
			attributes = new HashMap<String, String>();
		}
		this.attributes = attributes;
	}
	
	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#
	 *     createExecutableExtension(java.lang.String)
	 */
	public Object createExecutableExtension(String propertyName)
		throws CoreException
	{
		// Example: with attribute "class" = "a.B", createExecutableExtension("class") passes
		// "a.B", "class", this element and null to createExtension; with no such attribute but a
		// value of "a.C", the value is used instead; with neither, a CoreException is thrown.
		PluginDescriptorAdapter descriptorAdapter = extension._getDescriptor();
		
		// see if there is a class attribute defined
		String clazzName = getAttribute(propertyName);
		
		// check if the element has a value
		if (clazzName == null) {
			clazzName = getValue();
		}
		
		if (clazzName == null) {
			throw new CoreException(
				"Unable to create extension instance:  Attribute name '" + propertyName + "' not found");
		}
		
		return descriptorAdapter.createExtension(
			clazzName, propertyName, this, null);
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#
	 *     getAttribute(java.lang.String)
	 */
	public String getAttribute(String name) {
		return attributes.get(name);
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#
	 *     getAttributeNames()
	 */
	public String[] getAttributeNames() {
		Set<String> names = attributes.keySet();
		// The order follows the map's key set, so for a HashMap it is not fixed.
		return names.toArray(new String[]{});
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getChildren()
	 */
	public IConfigurationElement[] getChildren() {
		// Always empty, because no nested elements are stored.
		return new IConfigurationElement[]{};
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#
	 *     getChildren(java.lang.String)
	 */
	public IConfigurationElement[] getChildren(String name) {
		return new IConfigurationElement[]{};
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#
	 *     getDeclaringExtension()
	 */
	public IExtension getDeclaringExtension() {
		return extension;
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getName()
	 */
	public String getName() {
		return name;
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getParent()
	 */
	public Object getParent() {
		return extension;
	}

	/*
	 * @see com.ibm.mashuphub.core.runtime.IConfigurationElement#getValue()
	 */
	public String getValue() {
		// Null until setValue is called; the constructor takes no value.
		return value;
	}

	/**
	 * @param value New value for this configuration element
	 */
	public void setValue(String value)
	{
		this.value = value;
	}
}
