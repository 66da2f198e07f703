package com.ibm.mashuphub.cache.wscache;

import com.ibm.mashuphub.cache.Cache;
import com.ibm.websphere.cache.CacheEntry;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WSNioCache uses WebSphere DistributedNioMap. 
 * The constructor is intented only to be called from the WSNioCacheFactory to create the cache object.
 *
 */
public class WSNioCache implements Cache {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final transient Log log = LogFactory.getLog(WSNioCache.class);
	private static final transient boolean isDebug = log.isDebugEnabled();

	static final String DNIOMAP_CACHE_TYPE = "DNIOMAP";
	
	private String name = null;
	private DistributedObjectCache cache = null;
	
	/**
	* WSNioCache constructor
	*
	* @param String name - namespace for cache
	* @param DistributedObjectCache cache - instantiated cache
	*/
	public WSNioCache(String name, DistributedObjectCache cache) {
		this.name = name;
		this.cache = cache;
	}
	
	/**
	* get the type of this cache implementaion (e.g. DNIOMAP, JCS, etc.)
	*
	* @return cache implementation identifier
	*/
	public String getCacheType() {
		return DNIOMAP_CACHE_TYPE;
	}
	
	/**
	* clear - flushes cache
	*
	* @return true if cache is emptied otherwise false
	*/
	public boolean clear() {
		boolean bSucc = false;
		try {
			cache.clear();
			bSucc = true;
		}
		catch (Exception ex) {
			log.error("Error occurred: "+ex.getMessage(), ex);
		}
		return bSucc;
	}
	
	/**
	* dispose - flushes cache
	*/
	public void dispose() {
		// Only clears the entries; the map itself is not released.
		this.clear();
	}
	
	/**
	* get - retrieves the cache content for the given identifier 
	* if that content is still valid.
	*
	* @param String id - key to the object in the cache
	* @param int lifetime - time that object is valid (seconds)
	*/
	public byte[] get(String id, int lifetime) {
		byte[] data = null;
		try {
			// The cache entry carries its own timing data, so no wrapper map is needed as in
			// WSCache.
			CacheEntry entry = cache.getCacheEntry(id);
			if (entry != null) {
				// Example: expiration 1,000,600,000 ms with a limit of 600 s gives a creation time
				// of 1,000,000,000 ms.
				long creationTime = entry.getExpirationTime() - entry.getTimeLimit() * 1000;
				int ttl = entry.getTimeLimit(); //This is in sec
				
				long timeSinceCreated = System.currentTimeMillis() - creationTime;
		        // Strictly greater, so an equal limit skips the age check.
		        if (ttl > lifetime) {
		            // timeSinceCreated is in milliseconds
		            if (timeSinceCreated > 0) {
		            	// Integer division truncates, so 60.9 s counts as 60.
		            	timeSinceCreated = timeSinceCreated / 1000; // now timeSinceCreated is in seconds
		            }
		            if (timeSinceCreated > lifetime) {
		            	return null;
		            }
		        }
				// The value must be the SizeableByte stored by put; anything else fails the cast,
				// is logged, and null is returned.
				data = ((SizeableByte)entry.getValue()).getBytes();
			}
		}
		catch (Exception ex) {
			log.error("WSNioCache Exception: "+ex.getMessage(), ex);
		}
		return data;
	}
	
	/**
	* getCacheName - gets the cache name (namespace)
	*
	* @return the cache name
	*/
	public String getCacheName() {
		return name;
	}
	
	/**
	* put - adds the cache content in the cache
	*
	* @param id The key of the entry in the cache 
	* @param value The data to be cached
	* @param lifetime Lifetime (in seconds)
	*
	* @return true if success, other false
	*/
	public boolean put(String id, byte[] value, int lifetime) {
		return put(id, value, lifetime, null);
	}
	
	/**
	* put - adds the cache content in the cache
	*
	* @param id The key of the entry in the cache
	* @param value The data to be cached
	* @param lifetime Lifetime (in seconds)
	* @param deps An array of String representing the dependencies, may be null
	*
	* @return true if success, other false
	*/
	public boolean put(String id, byte[] value, int lifetime, String[] deps) {
		// Unlike WSCache, a lifetime of 0 is handed to the cache rather than refused.
		boolean bSucc = false;
		int priority = 1;

		try {
			// deps go in the groups position and may be null.
			cache.put(id, SizeableByte.getSizeableByte(value), /*userData*/null, priority, lifetime, 2, /*groups*/deps, /*userDataId*/null);
			bSucc = true;
		}
		catch (Exception ex) {
			log.error("Error occurred: "+ex.getMessage(), ex);
		}
		return bSucc;
	}

	/**
	* remove - removes the cache content
	*
	* @param String Remove cache entry with this key 
	* @return true if removed, otherwise false
	*/
	public boolean remove(String id) {
		boolean bSucc = false;
		try {
			cache.remove(id);
			bSucc = true;
		}
		catch (Exception ex) {
			log.error("Error occurred: "+ex.getMessage(), ex);
		}
		return bSucc;
	}
	
	public Set keySet(boolean includeDiskCache) {
		return cache.keySet(includeDiskCache);
	}
	
	public int size(boolean includeDiskCache) {
		return cache.size(includeDiskCache);
	}
	
	//Removes every entry whose key starts with idPrefix
	public synchronized void invalidateAll(String idPrefix) {
		// Includes disk-cached keys; removal goes through the key-set iterator, and an empty
		// prefix matches every key.
		Set s = cache.keySet(true);
		Iterator it = s.iterator();
		int nItems = 0;
		while (it.hasNext()) {
			String key = (String)it.next();
			if (key != null && key.startsWith(idPrefix)) {
				it.remove();
				nItems++;
			}
		}
		if (isDebug) {
			log.debug("invalidateAll: nItems invalidated for '"+idPrefix+"': "+nItems);
		}
	}
	
	/**
	* supportCacheDependency - if this impl supports cache dependency
	*
	*/
	public boolean supportCacheDependency() {
		return true;
	}
}
