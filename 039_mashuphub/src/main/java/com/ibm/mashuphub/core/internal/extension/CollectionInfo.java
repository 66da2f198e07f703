/*
 * Describes one collection extension: its id, type, collection and subcollection names, owning
 * plugin id, and the configuration element that declared it. getExtensionInstance creates the
 * class named by that element's "class" attribute. It wraps the result in a proxy that exposes
 * only ICollection and is built with the declaring plugin's class loader, then caches it.
 */
package com.ibm.mashuphub.core.internal.extension;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.ICollection;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.util.PluginInvocationHandler;

public final class CollectionInfo {

    private static final String ATTR_CLASS = "class"; //$NON-NLS-1$

    // collection ID
    private String id;
    
    // Collection Name
    private String collectionName;
    
    // SubCollection Name
    private String subCollection;
    
    // Type
    private String type;
    
    //  plugin id
    private String pluginId;

    // configuration
    private IConfigurationElement config;

    // import collection object
    private ICollection collectionObj;

    /**
     * Note the argument order: type comes before the collection names, unlike the field order.
     */
    public CollectionInfo(String id, String type, String collection, String subcollection, String pluginId, IConfigurationElement config) {
        this.id = id;
        this.type = type;
        this.collectionName = collection;
        this.subCollection = subcollection;
        this.pluginId = pluginId;
        this.config = config;
    }

    public String getId() {
        return id;
    }
    
    public String getCollectionName(){
        return collectionName;
    }
    
    public String getSubCollection(){
        return subCollection;
    }
    
    public String getPluginId(){
        return pluginId;
    }
    
    public String getType(){
        return type;
    }

    public IConfigurationElement getConfig() {
        return config;
    }
    
    /**
     * Synchronized so concurrent callers share one cached proxy. Returns null when config is null
     * or the created object is not an ICollection; that case is not cached, so each call tries
     * creation again and may throw CoreException again.
     */
    public synchronized ICollection getExtensionInstance() throws CoreException {
        if (collectionObj == null && config !=null) {
            Object extensionObj = config.createExecutableExtension(ATTR_CLASS);
            if (extensionObj instanceof ICollection) {
                ClassLoader cl = config.getDeclaringExtension().getDeclaringPluginDescriptor().getPluginClassLoader();
                collectionObj = (ICollection) PluginInvocationHandler.createPluginInvocationProxy(extensionObj,cl, new Class[] {ICollection.class});
            }
        }
        return collectionObj;
    }
    
    
}
