/*
 * Looks up plugin descriptors, extensions and extension points by id; Platform hands out one
 * instance through getExtensionRegistry.
 */
package com.ibm.mashuphub.core.runtime;

public interface IExtensionRegistry {
	IPluginDescriptor[] getPluginDescriptors();
	IPluginDescriptor getPluginDescriptor(String pluginId);
	IExtension getExtension(String extensionId);
	IExtension getExtension(String extensionPointId, String extensionId);
	IExtensionPoint[] getExtensionPoints();
	IExtensionPoint getExtensionPoint(String extensionPointId);
}
