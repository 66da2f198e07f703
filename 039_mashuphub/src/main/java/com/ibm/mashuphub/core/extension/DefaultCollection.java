/*
 * A generic collection extension configured from its plugin declaration. setInitializationData
 * stores the declaring plugin's id and the "collectionName" and "subcollection" attributes. The
 * getters, the title and the meta info are all built from those values. Each create, delete, find,
 * findById and update call just invokes delegateAction on the context it receives.
 * setInitializationData must run first; before that the getters return null, and any string built
 * from the names contains "null".
 */
package com.ibm.mashuphub.core.extension;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.runtime.IConfigurationElement;
import com.ibm.mashuphub.core.runtime.IExecutableExtension;

public class DefaultCollection implements ICollection, IExecutableExtension {

    private String collection;
    private String subcollection;
    
    private String pluginId;
    
    /**
     * Get configuration element initialization data.
     */
    public void setInitializationData(IConfigurationElement config, String propertyName,
            Object data) throws CoreException {
        // Get plugin id
        pluginId = config.getDeclaringExtension().getDeclaringPluginDescriptor().getId();
        // Get collection and subcollection names
        collection = config.getAttribute("collectionName");
        subcollection = config.getAttribute("subcollection");
    }
    
    /**
     * Get collection name.
     */
    public String getCollection() {
        return collection;
    }
    
    /**
     * Get subcollection name.
     */
    public String getSubCollection() {
        return subcollection;
    }
    
    public String getPluginId() {
        return pluginId;
    }
    
    private String getCollectionTitle() {
        // For example, collection "feeds" with subcollection "rss" gives "feeds.rss Collection".
        return collection+"."+subcollection+" Collection";
    }

    /**
     * The anonymous object reads the outer fields on every call, so its values follow the current
     * collection and subcollection instead of a snapshot.
     */
    public ICollectionMetaInfo getMetaInfo() {
        // Anonymous implementation of the ICollectionMetaInfo interface.
        return new ICollectionMetaInfo() {

            public String[] getCategories() {
                // The only category reported is the subcollection name.
                return new String[] { subcollection }; 
            }
            public String getRequestName() {
                // Built the same way as the title prefix, collection and subcollection joined by a
                // dot, for example "feeds.rss".
                return collection + "." + subcollection;
            }
            public String getTitle() {
                return getCollectionTitle();
            }

            public String[] getSearchTypes() {
                return new String[] {"top", "discussed", "popular", "recent", "", "favorites", "category", "user", "tag"};
            }

            public String[] getSortings() {
                return new String[] {"version", "id", "category", "name", "author", "description", "downloadurl", "numcomments", "rating", "usecount", "title", "updated"};
            }};
    }

    /*
     *  Default implementation delegates the action through the context
     */
    public void create(ICreateContext context) throws CollectionException {
        context.delegateAction(); 
    }

    public void delete(IDeleteContext context) throws CollectionException {
        context.delegateAction();
    }

    public void find(IFindContext context) throws CollectionException {
        context.delegateAction();
    }

    public void findById(IFindByIdContext context) throws CollectionException {
        context.delegateAction();
    }

    public void update(IUpdateContext context) throws CollectionException {
        context.delegateAction();
    }
    
}
