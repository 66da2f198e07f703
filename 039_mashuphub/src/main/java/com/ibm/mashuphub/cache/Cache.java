package com.ibm.mashuphub.cache;

/**
 * The interface defines the generic interface for Cache
 * 
 * Implmentation of this interface and cache factory should implement both
 * Cache and CacheFactory interface. The Cache class allows creating different
 * cache type, e.g. JCS, DMAP shared memory implementation. The implementation
 * of the cache instance could be per thread or be shared across threads.
 * 
 */
public interface Cache {

    /**
     * Get the cache content from the cache repository
     * 
     * @param id
     *            - the unique id of the cache content
     * @param ttlInSecs
     *            - the ttl in second of the cache entry
     * @return the cache data
     */
    public byte[] get(String id, int ttlInSecs);

    /**
     * Put the cache item in the cache repository
     * 
     * @param id
     *            - the unique id of the cache content
     * @param value
     *            - the cache content
     * @param ttlInSecs
     *            - the ttl in second of the cache entry
     * @return true if success, otherwise false
     */
    public boolean put(String id, byte[] value, int ttlInSecs);

    /**
     * Put the cache item in the cache repository with dependent entries. If the
     * cacheable entry with one of the deentries is invalidated, the entry with
     * the specific id will be invalidated as well
     * 
     * @param id
     *            - the unique id of the cache content
     * @param value
     *            - the cache content
     * @param ttlInSecs
     *            - the ttl in second of the cache entry
     * @param deps
     *            - s set of dependency cacheable entry ids
     * @return true if success, otherwise false
     */
    public boolean put(String id, byte[] value, int ttlInSecs, String[] deps);

    /**
     * clear the cache
     * 
     * @return true if successful, otherwise false
     */
    public boolean clear();

    /**
     * Remove the cache entry with the specified id from the cache repository
     * 
     * @param id
     *            - the unique id of the cache content
     * @return true if successful, otherwise false
     */
    public boolean remove(String id);

    /**
     * Destroy the cache instance and its resources
     */
    public void dispose();

    /**
     * Get the cache type
     * 
     * @return the cache type (JCS or DMAP)
     */
    public String getCacheType();

    /**
     * Get the cache name
     * 
     * @return the cache name
     */
    public String getCacheName();
}
