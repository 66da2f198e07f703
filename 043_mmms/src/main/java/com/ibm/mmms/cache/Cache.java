package com.ibm.mmms.cache;

import com.ibm.mmms.models.objects.ModelObj;

/**
 * Cache of model objects. Entries stored with a dependency must be read and removed with the same
 * dependency, and removeAllWithDependency can drop them all together.
 */
public interface Cache {
    
    // get an object from the cache
    public ModelObj get(ModelObj obj);
    
    // get an object from the cache (linked to a dependency)
    public ModelObj getWithDependency(ModelObj obj, Object dependency);
    
    // put an object into the cache
    public boolean put(ModelObj obj);
    
    // put an object into the cache (linked to a dependency)
    public boolean putWithDependency(ModelObj obj, Object dependency);
    
    // clear all cache content
    public boolean clear();
    
    // remove a particular object
    public boolean remove(ModelObj obj);
    
    // remove all objects with a dependency
    public boolean removeAllWithDependency(Object dependency);
    
    // dispose of cache resources
    public void dispose();
    
    // return cache information
    public String getCacheType();
    public String getCacheName();
}
