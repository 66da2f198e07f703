package com.ibm.mashuphub.cache.jcs;

import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheFactory;

import java.util.Map;

import org.apache.jcs.JCS;

/**
 * The class provides wrapper to external compatible JCS cache factories and
 * delegates the creation of relevant Cache instance to the external factory
 * 
 * Implementation of CacheFactory type
 * 
 * 
 */
public final class JCSCacheFactory implements CacheFactory {

    /**
     * JCS cache factory name
     */
    private static final String JCS_FACTORY_NAME = "JCS Cache Factory";

    public JCSCacheFactory() {
    }

    /**
     * Get the factory name
     * 
     * @return factory name
     * @exception CacheException
     */
    public String getName() throws CacheException {
        return JCS_FACTORY_NAME;
    }

    /**
     * Get the Cache instance with the given type. Factory should check if it
     * has already the cache with the specific name, if so, return it. Otherwise
     * create the corresponding type of Cache implementation.
     * 
     * @param name
     * @param config
     *            - configuration of the cache
     * @return Cache instance
     * @exception CacheException
     */
    public Cache getCache(String name, Map config) throws CacheException {
        Cache cache = null;
        try {
            // Region settings come from the JCS configuration for this name; the config map is not
            // used.
            JCS jcsCache = JCS.getInstance(name);
            // A new wrapper is built on every call, so two calls for the same name share the JCS
            // region but not the dependency index.
            cache = new JCSCache(name, jcsCache);
            return cache;
        } catch (org.apache.jcs.access.exception.CacheException ex) {
            // Wraps the JCS checked exception so callers see only the hub's CacheException.
            throw new CacheException(ex);
        }
    }
}
