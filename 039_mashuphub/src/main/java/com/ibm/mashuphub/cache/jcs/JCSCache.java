package com.ibm.mashuphub.cache.jcs;

import com.ibm.mashuphub.cache.Cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;
import org.apache.jcs.engine.behavior.IElementAttributes;

/**
 * JCSCache represents an instance of JCS cache repository.
 * 
 * Implementation of Cache type
 * 
 * 
 */
public final class JCSCache implements Cache {
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * Type of this cache
     */
    final static String JCS_CACHE_TYPE = "JCS";

    /**
     * Commons logging instance
     */
    private static final transient Log log = LogFactory.getLog(JCSCache.class);
    /**
     * Flag for debug logging.
     */
    private static final transient boolean isDebug = log.isDebugEnabled();

    private String name = null; // cache name
    private JCS cache = null; // JCS cache instance

    /**
     * Simple HashMap to store dependent cache entries. Each entry (with deps)
     * will be stored as dependedntId -> A list of cache keys. Whenever a
     * dependent id entry is invalidated, all backtrack cache keys will be
     * invalidated as well.
     */
    private transient Map<String, Set<String>> depIdToCacheKeys = Collections
            .synchronizedMap(new HashMap<String, Set<String>>());

    /**
     * Creates an instance of JCSCache
     * 
     * This constructor should only be called from the JCSCacheFactory.
     * 
     * @param name
     *            cache name
     * @param cache
     *            the JCS cache instance
     */
    public JCSCache(String name, JCS cache) {
        this.name = name;
        this.cache = cache;
    }

    /**
     * Get the cache name
     * 
     * @return the cache name
     */
    public String getCacheName() {
        return name;
    }

    /**
     * Get the cache type
     * 
     * @return the cache type (JCS)
     */
    public String getCacheType() {
        return JCS_CACHE_TYPE;
    }

    /**
     * clear the cache
     * 
     * @return true if successful, otherwise false
     */
    public boolean clear() {
        // The cache is cleared before the index; if cache.clear throws, the index is left as it
        // was.
        try {
            cache.clear();
            depIdToCacheKeys.clear();
            cleanUp();
            return true;
        } catch (CacheException e) {
            cleanUp();
            log.error("cleanCache exception :" + e.getMessage(), e);
        } catch (Throwable t) {
            cleanUp();
            log.error("cleanCache exception :" + t.getMessage(), t);
        }
        return false;
    }

    /**
     * Remove the cache entry with the specified id from the cache repository
     * 
     * @param id
     *            - the unique id of the cache content
     * @return true if successful, otherwise false
     */
    public boolean remove(String id) {
        // The dependency index is consulted whether or not a live entry has this id.
        try {
            // first check the cache key with the input id exist in the
            // repository
            // then check the depIdToCacheKeys index. Once a
            // cache entry
            // with dependent id is removed, it will remove all dependent cache
            // entries
            if (cache.get(id) != null) {
                cache.remove(id);
            }
            {
                Set<String> keysToRemove = depIdToCacheKeys.get(id);
                if (keysToRemove != null) {
                    // Locking the synchronized map uses the same monitor as its own methods and as
                    // put, so a key set cannot grow while it is iterated here.
                    synchronized (depIdToCacheKeys) {
                        Iterator<String> itr = keysToRemove.iterator();
                        while (itr.hasNext()) {
                            String cKey = itr.next();
                            if (cKey != null) {
                                // Only the cache entry is removed; other dependency sets that list
                                // this key keep it.
                                cache.remove(cKey);
                            }
                        }
                        // The whole set for this dependency id is dropped once its keys are
                        // removed.
                        depIdToCacheKeys.remove(id);
                    }
                }
            }
            cleanUp();
            return true;
        } catch (Exception e) {
            cleanUp();
            log.error("cleanCache exception :" + e.getMessage(), e);
        } catch (Throwable t) {
            cleanUp();
            log.error("cleanCache exception :" + t.getMessage(), t);
        }
        return false;
    }

    /**
     * Get the cache content from the cache repository
     * 
     * @param id
     *            - the unique id of the cache content
     * @param ttlInSecs
     *            - the ttl in second of the cache entry
     * @return the cache data
     */
    public byte[] get(String id, int ttlInSecs) {
        byte[] data = null;
        try {
            // if ttl is 0, always remove this data
            if (ttlInSecs == 0) {
                cache.remove(id);
            }
            // A CacheException from here or from get is logged only at debug level, and the method
            // returns null.
            IElementAttributes cacheAttr = cache.getElementAttributes(id);
            long timeSinceCreated = System.currentTimeMillis()
                    - cacheAttr.getCreateTime();
            // The caller's ttl can only shorten the stored lifetime. The age check runs only when
            // the entry's max life is longer than ttlInSecs; otherwise expiry is left to JCS.
            // Example: stored 600 s, ttl 60, created 90 s ago gives 90 > 60, so null is returned
            // and the entry stays in the cache.
            if (cacheAttr.getMaxLifeSeconds() > ttlInSecs) {
                // A negative age, from a clock set back, stays in milliseconds and is below any
                // non-negative ttl, so the entry is served.
                if (timeSinceCreated > 0) {
                    timeSinceCreated = timeSinceCreated / 1000;
                }
                // Integer division truncates, so an age of 60.9 s counts as 60 and is not past a
                // ttl of 60.
                if (timeSinceCreated > ttlInSecs) {
                    cleanUp();
                    return null;
                }
            }
            data = (byte[]) cache.get(id);
            cleanUp();
        } catch (CacheException e) {
            cleanUp();
            if (isDebug) {
                log.debug("getCache exception :" + e.getMessage());
            }
        } catch (Throwable t) {
            cleanUp();
            log.error("getCache exception :" + t.getMessage(), t);
        }
        return data;
    }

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
    public boolean put(String id, byte[] value, int ttlInSecs) {
        return put(id, value, ttlInSecs, null);
    }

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
    public boolean put(String id, byte[] value, int ttlInSecs, String[] deps) {
        // A ttl of 0 stores nothing and returns false, matching get, where 0 means evict.
        if (ttlInSecs == 0)
            return false;
        try {
            IElementAttributes attr = cache.getDefaultElementAttributes();
            attr.setMaxLifeSeconds(ttlInSecs);
            if (deps != null) {
                // The entry is stored and its dependencies recorded under one lock on the index,
                // so remove never sees a set while it is being filled.
                synchronized (depIdToCacheKeys) {
                    cache.put(id, value, attr);
                    for (int i = 0; i < deps.length; i++) {
                        // Null dependency ids are skipped; an empty array stores the entry and
                        // leaves the index unchanged.
                        if (deps[i] != null) {
                            Set<String> cKeys = depIdToCacheKeys.get(deps[i]);
                            if (cKeys == null) {
                                cKeys = new HashSet<String>();
                                // Sets are created on first use and are dropped only by remove of
                                // the dependency id or by clear.
                                depIdToCacheKeys.put(deps[i], cKeys);
                            }
                            cKeys.add(id);
                        }
                    }
                }
            } else {
                cache.put(id, value, attr);
            }
            cleanUp();
            return true;
        } catch (CacheException e) {
            cleanUp();
            log.error("setCache exception :" + e.getMessage());
        } catch (Throwable t) {
            cleanUp();
            log.error("setCache exception (throwable) :" + t.getMessage(), t);
        }
        return false;
    }

    /**
     * Destroy the cache instance and its resources
     */
    public void dispose() {
        // Releases the JCS region only; the dependency index of this instance is not cleared.
        cache.dispose();
    }

    /**
     * Per-call cleanup hook; currently does nothing.
     */
    private void cleanUp() {
    }
}
