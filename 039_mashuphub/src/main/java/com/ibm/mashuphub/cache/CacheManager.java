package com.ibm.mashuphub.cache;

import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Lazily created singleton that hands out the hub's caches: on the app server its dynamic cache,
 * elsewhere JCS. The default cache holds generated feeds by entry id.
 */
public class CacheManager {
	private static final Log log = LogFactory.getLog(CacheManager.class);

	/** Name of the cache of generated feeds. */
	public static final String DEFAULT_CACHE_NAME = "feedCache";

	private static CacheManager instance = null;

	private final CacheFactory factory;
	private final Map<String, Cache> caches = new HashMap<String, Cache>();

	private CacheManager(CacheFactory factory) {
		this.factory = factory;
	}

	/** The manager, or null when no cache factory could be made (the error is logged). */
	public static synchronized CacheManager getInstance() {
		if (instance == null) {
			String factoryImpl = ConfigFileHelper.isWAS() ? "com.ibm.mashuphub.cache.wscache.WSNioCacheFactory"
					: "com.ibm.mashuphub.cache.jcs.JCSCacheFactory";
			try {
				instance = new CacheManager((CacheFactory) Class.forName(factoryImpl).getDeclaredConstructor().newInstance());
			} catch (Exception e) {
				log.error("Failed to create an instance of CacheManager.", e);
			}
		}
		return instance;
	}

	/** The cache of that name, made on first use. */
	public synchronized Cache getCache(String name) throws CacheException {
		Cache cache = caches.get(name);
		if (cache == null) {
			cache = factory.getCache(name, null);
			caches.put(name, cache);
		}
		return cache;
	}

	public Cache getDefaultCache() throws CacheException {
		return getCache(DEFAULT_CACHE_NAME);
	}
}
