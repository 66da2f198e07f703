/*
 * Holds fixed metadata for one collection: a path name, a title, and arrays of search types,
 * categories and sortings, each returned unchanged through the CollectionMetaInfo getters. The
 * fields are final and set once in the constructor, so an instance never changes which values it
 * refers to.
 */
package com.ibm.mashuphub.atom;

/**
 * This is a simple implementation of CollectionMetaInfo interface which holds the meta information of a
 * collection.
 */
public class SimpleCollectionMetaInfo implements CollectionMetaInfo
{

    static final String copyright()
    {
        return com.ibm.mashuphub.Constants.COPYRIGHT;
    }

    private final String pathName;

    private final String title;

    private final String[] searchTypes;

    private final String[] categories;

    private final String[] sortings;

    /**
     * The three arrays are stored as passed, not copied, so later changes the caller makes to them
     * show through the getters; null arguments are kept and returned as null.
     */
    public SimpleCollectionMetaInfo(String pathName, String title, String[] searchTypes, String[] categories, String[] sortings)
    {
        this.pathName = pathName;
        this.title = title;
        this.searchTypes = searchTypes;
        this.categories = categories;
        this.sortings = sortings;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.mashuphub.atom.CollectionMetaInfo#getRequestName()
     */
    public String getRequestName()
    {
        // The request name is the path name given to the constructor.
        return pathName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.mashuphub.atom.CollectionMetaInfo#getSearchTypes()
     */
    public String[] getSearchTypes()
    {
        return searchTypes;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.mashuphub.atom.CollectionMetaInfo#getTitle()
     */
    public String getTitle()
    {
        return title;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.mashuphub.atom.CollectionMetaInfo#getCategories()
     */
    public String[] getCategories()
    {
        return categories;
    }

    /* (non-Javadoc)
     * @see com.ibm.mashuphub.atom.CollectionMetaInfo#getSortings()
     */
    public String[] getSortings()
    {
        return sortings;
    }

}
