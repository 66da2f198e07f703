/*
 * Stand-in for the application server's com.ibm.wsspi.cache.DistributedObjectCacheFactory (not
 * served by any registry): gives the in-memory DistributedObjectCache of a name, made on first
 * use (an NIO map when the properties ask for NIO support).
 */
package com.ibm.wsspi.cache;

import com.ibm.websphere.cache.DistributedObjectCache;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public final class DistributedObjectCacheFactory {
	private static final Map<String, DistributedObjectCache> MAPS = new HashMap<String, DistributedObjectCache>();

	private DistributedObjectCacheFactory() {
	}

	public static synchronized DistributedObjectCache getMap(String name) {
		return getMap(name, new Properties());
	}

	public static synchronized DistributedObjectCache getMap(String name, Properties props) {
		DistributedObjectCache map = MAPS.get(name);
		if (map == null) {
			boolean nio = props != null
					&& Boolean.parseBoolean(props.getProperty("com.ibm.ws.cache.CacheConfig.enableNioSupport"));
			map = new MemoryObjectCache(name, nio ? DistributedObjectCache.TYPE_DISTRIBUTED_NIO_MAP
					: DistributedObjectCache.TYPE_DISTRIBUTED_MAP);
			MAPS.put(name, map);
		}
		return map;
	}
}
