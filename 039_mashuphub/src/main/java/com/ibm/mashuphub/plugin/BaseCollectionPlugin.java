/*
 * Base class for collection plugins. Each create, download, update, delete and find operation is a
 * no-op that subclasses override as needed. getMetaInfo describes the collection from the plugin's
 * own state: the search types and sortings given to a constructor, plus the object type, id and
 * collection name.
 */
package com.ibm.mashuphub.plugin;

import com.ibm.mashuphub.atom.CollectionMetaInfo;
import com.ibm.mashuphub.atom.CollectionPlugin;
import com.ibm.mashuphub.atom.CollectionPluginException;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.DeleteContext;
import com.ibm.mashuphub.atom.DownloadContext;
import com.ibm.mashuphub.atom.FindByIdContext;
import com.ibm.mashuphub.atom.FindContext;
import com.ibm.mashuphub.atom.UpdateContext;

import java.io.IOException;

/**
 * Convenience base class to ease collection plugin development. Most non-abstract
 * methods of <code>CollectionPlugin</code> have been implemented providing a default
 * implementation.
 * 
 */
public abstract class BaseCollectionPlugin extends BasePlugin implements CollectionPlugin {
    // default search types for the feeds handled by this plug-in
    public static final String DEFAULT_SEARCH_TYPE = "";

    /**
     * Returned as is by the metadata object's getSearchTypes, so callers receive the same array
     * that was passed to the constructor.
     */
    private String[] searchTypes;
    private String[] sortings;

    /**
     * Varargs form: a call with no arguments gives an empty searchTypes array, and sortings always
     * start empty.
     */
    public BaseCollectionPlugin(String... searchTypes) {
        this.searchTypes = searchTypes;

        sortings = new String[0];
    }
    
    public BaseCollectionPlugin(String[] searchTypes, String[] sortings) {
        this.searchTypes = searchTypes;

        this.sortings = sortings;
    }    

    /**
     * {@inheritDoc}
     */
    @Override
    public void create(CreateContext context) throws CollectionPluginException {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void download(DownloadContext context) throws IOException, CollectionPluginException {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void update(UpdateContext context) throws CollectionPluginException {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void delete(DeleteContext context) throws CollectionPluginException {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void find(FindContext context) throws CollectionPluginException {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void findById(FindByIdContext context) throws CollectionPluginException {
        // do nothing
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public CollectionMetaInfo getMetaInfo() {
        // Builds a new anonymous metadata object on each call. Its getters call the plugin's
        // methods when invoked, so a subclass override of the title or request name takes effect.
        return new CollectionMetaInfo() {
            @Override
            public String[] getCategories() {
                // Exactly one category: the plugin's object type.
                return new String[] {getObjectType()};
            }

            @Override
            public String getRequestName() {
                return getCollectionRequestName();
            }

            @Override
            public String getTitle() {
                return getCollectionTitle();
            }

            @Override
            public String[] getSearchTypes() {
                return searchTypes;
            }
            
            @Override
            public String[] getSortings() {
                return sortings;
            }            
        };
    }

    protected String getCollectionTitle() {
        // Collection name plus a fixed suffix, so "Feeds" becomes "Feeds Collection"; subclasses
        // can override this.
        return getCollectionName() + " Collection";
    }

    /**
     * The request name defaults to the plugin id, and getPluginId below returns the same id.
     */
    protected String getCollectionRequestName() {
        return getId();
    }
    
    protected String getPluginId() {
    	return getId();
    }
}
