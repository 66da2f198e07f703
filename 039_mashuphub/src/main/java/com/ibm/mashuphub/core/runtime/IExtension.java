/*
 * Describes one extension: its ids, name, declaring plugin and configuration elements.
 */
package com.ibm.mashuphub.core.runtime;

public interface IExtension {
	String getId();
	String getName();
	String getExtensionPointId();
	IPluginDescriptor getDeclaringPluginDescriptor();
	IConfigurationElement[] getConfigurationElements();
}
