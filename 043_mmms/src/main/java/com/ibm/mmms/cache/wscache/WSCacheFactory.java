package com.ibm.mmms.cache.wscache;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.cache.CacheFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Makes MMMS caches in the application server's distributed cache, through the hub's own
 * distributed cache factory (used when the hub runs in WAS, see CacheManager).
 */
public final class WSCacheFactory implements CacheFactory {
	private static final Log log = LogFactory.getLog(WSCacheFactory.class);

	public String getName() {
		return "WAS DynaCache Factory";
	}

	public Cache getCache(String name) {
		try {
			return new WSCache(name, new com.ibm.mashuphub.cache.wscache.WSCacheFactory().getCache(name, null));
		}catch(Exception e) {
			log.error("Cache exception", e);
			return null;
		}
	}
}
