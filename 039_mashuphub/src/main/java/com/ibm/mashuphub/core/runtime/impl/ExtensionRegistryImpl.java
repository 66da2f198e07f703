/*
 * Answers registry queries by delegating the lookups of plugin descriptors and extension points to
 * PluginHelper's static methods. Finding an extension is done here by walking extension points and
 * comparing extension ids. The class keeps no state of its own, so every query reflects whatever
 * PluginHelper returns at that moment.
 */
package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IExtensionPoint;
import com.ibm.mashuphub.core.runtime.IExtensionRegistry;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.helper.PluginHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A simple implementation of the IExtensionRegistry interface that looks up
 * plugin descriptors, extension points and extensions through PluginHelper.
 */
public final class ExtensionRegistryImpl implements IExtensionRegistry {
    
	private static final Log log = LogFactory.getLog(ExtensionRegistryImpl.class);
	private static boolean isDebug = log.isDebugEnabled();
    
    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtensionRegistry#getPluginDescriptor(java.lang.String)
     */
    public IPluginDescriptor getPluginDescriptor(String pluginId) {
        return PluginHelper.getPluginDescriptorById(pluginId);
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtensionRegistry#getPluginDescriptors()
     */
    public IPluginDescriptor[] getPluginDescriptors() {    
    	return PluginHelper.getPluginDescriptors();
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtensionRegistry#getExtensionPoint(java.lang.String)
     */
    public IExtensionPoint getExtensionPoint(String extensionPointId) {
        return PluginHelper.getExtensionPoint(extensionPointId);
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtensionRegistry#getExtensionPoints()
     */
    public IExtensionPoint[] getExtensionPoints() {
    	return PluginHelper.getExtensionPoints();
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtensionRegistry#getExtension(java.lang.String)
     */
    public IExtension getExtension(String extensionId) {
        // Extension points are searched in the order PluginHelper returns them, and the first
        // extension whose id matches is returned. The same id under a later point is never
        // reached. A null array of points gives null.
        IExtensionPoint [] xps = getExtensionPoints();
        if (xps != null) {
            for (int i=0; i<xps.length; i++) {
                IExtensionPoint xp = xps[i];
                IExtension extension = this.getExtension(xp.getId(), extensionId);
                if (extension != null) {
                    return extension;
                }
            }
        }
        return null;
    }


    /* (non-Javadoc)
     * @see com.ibm.mashuphub.core.runtime.IExtensionRegistry#getExtension(java.lang.String, java.lang.String)
     */
    public IExtension getExtension(String extensionPointId, String extensionId) {
        // Returns the first extension of this point whose getId() equals extensionId, compared by
        // equals on the extension's id. A null extension array, or no match, gives null.
        IExtensionPoint xp = getExtensionPoint(extensionPointId);
        IExtension [] extensions = xp.getExtensions();
        if (extensions != null) {
            for (int i=0; i<extensions.length; i++) {
                IExtension extension = extensions[i];
                if (extension.getId().equals(extensionId)) {
                    return extension;
                }
            }
        }
        return null;
    }

}
