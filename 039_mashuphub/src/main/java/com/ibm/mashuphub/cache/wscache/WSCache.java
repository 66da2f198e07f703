package com.ibm.mashuphub.cache.wscache;

import com.ibm.mashuphub.cache.Cache;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * WSCache uses WebSphere DistributedObjectCache
 *
 */
public class WSCache implements Cache {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	static final String DMAP_CACHE_TYPE = "DMAP";

	//Commons logging
	private static final transient Log log = LogFactory.getLog(WSCache.class);
	private static final transient boolean isDebug = log.isDebugEnabled();
	
	//Meta inforamtion about cache entry
	private static final String PROP_CACHE_VERSION = "wscache.version";
	private static final String PROP_CACHE_CREATION_TIME = "wscache.creationTime";
	private static final String PROP_CACHE_TTL = "wscache.ttl";
	private static final String PROP_CACHE_DATA = "wscache.data";
	private static final String CACHE_VERSION = "1.0";
	
	private String name = null;
	private DistributedObjectCache cache = null;
	
	/**
	* WSCache constructor
	*
	* @param String name - namespace for cache
	* @param DistributedObjectCache cache - cache
	*/
	public WSCache(String name, DistributedObjectCache cache) {
		this.name = name;
		this.cache = cache;
	}
	
	/**
	* get the type of this cache implementaion (e.g. DMAP, JCS, etc.)
	*
	* @return cache implementation identifier
	*/
	public String getCacheType() {
		return DMAP_CACHE_TYPE;
	}
	
	
	/**
	* clear - removes the content of the cache
	*
	* @return true if removed otherwise false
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
	* get - retrieves the cache content
	*
	* @param String id - the key to the cache content
	* @return cache content
	*/
	public byte[] get(String id, int lifetime) {
		byte[] data = null;
		HashMap map = null;
		try {
			if (lifetime == 0) {
				cache.remove(id);
			}
			// Each value is a HashMap holding version, creation time, ttl and data; any other
			// value fails the cast and is logged, and null is returned.
			map = (HashMap) cache.get(id);
			if (map != null) {
				String sCreationTime = (String)map.get(PROP_CACHE_CREATION_TIME);
				String sTtl = (String)map.get(PROP_CACHE_TTL);
				
				// Missing or non-numeric metadata throws here and is caught below, so the result
				// is null.
				long creationTime = Long.parseLong(sCreationTime);
				int ttl = Integer.parseInt(sTtl);
				
		        long timeSinceCreated = System.currentTimeMillis() - creationTime;
		        // Unlike JCSCache, the age is also checked when the stored ttl equals the
		        // requested lifetime.
		        if (ttl >= lifetime) {
		            //timeSinceCreated is in milliseconds, convert to seconds
		            if (timeSinceCreated > 0) {
		                timeSinceCreated = timeSinceCreated / 1000;
		            }
		            if (timeSinceCreated > lifetime) {
		            	// An expired entry stays in the map; only this caller gets null.
		            	return null;
		            }
		        }
				data = ((SizeableByte)map.get(PROP_CACHE_DATA)).getBytes();
			}
		}
		catch (Exception ex) {
			log.error("WSCache Exception: "+ex.getMessage(), ex);
		}
		return data;
	}
	
	/**
	* put - adds the cache content in the cache
	*
	* @param String id - the key to the cache content
	* @param byte[] value - the cache content
	* @return true if success, other false
	*/
	public boolean put(String id, byte[] value, int lifetime) {
		return put(id, value, lifetime, null);
	}
	
	/**
	* put - adds the cache content in the cache
	*
	* @param String id - the key to the cache content
	* @param byte[] value - the cache content
	* @return true if success, other false
	*/
	public boolean put(String id, byte[] value, int lifetime, String[] deps) {
		if (lifetime == 0)
			return false;
		
		boolean bSucc = false;
		int priority = 1;
		// Creation time and ttl are stored as strings inside the value because get reads them back
		// from this map.
		HashMap map = new HashMap();
		map.put(PROP_CACHE_VERSION, CACHE_VERSION);
		map.put(PROP_CACHE_CREATION_TIME, System.currentTimeMillis()+"");
		map.put(PROP_CACHE_TTL, lifetime+"");
		// SizeableByte lets the cache account for the size of the byte array.
		map.put(PROP_CACHE_DATA, SizeableByte.getSizeableByte(value));
		try {
			// Dependencies go to the distributed cache, which keeps no local index here; lifetime
			// is passed in seconds.
			cache.put(id, map, priority, lifetime, 2, deps); //lifetime is in sec
			bSucc = true;
		}
		catch (Exception ex) {
			log.error("Error occurred: "+ex.getMessage(), ex);
		}
		return bSucc;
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
	* remove - deletes the cache content
	*
	* @param String id - the key to the cache content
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
	
	/**
	* dispose - clears the cache
	*
	*/
	public void dispose() {
		// Empties the underlying map rather than releasing it.
		this.clear();
	}

	public Set keySet(boolean includeDiskCache) {
		return cache.keySet(includeDiskCache);
	}
	
	public int size(boolean includeDiskCache) {
		return cache.size(includeDiskCache);
	}
	
	/**
	 * Synchronized on this WSCache only. Keys are removed through the iterator of keySet(true);
	 * null keys are skipped, and an empty prefix matches every key.
	 */
	public synchronized void invalidateAll(String idPrefix) {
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
	
	public boolean supportCacheDependency() {
		return true;
	}
}
