/*
 * Stand-in for the application server's com.ibm.websphere.cache.DistributedObjectCache (dynamic
 * cache, not served by any registry): a map of cached values with time to live, dependency ids
 * and change listeners. com.ibm.wsspi.cache.DistributedObjectCacheFactory makes in-memory ones.
 */
package com.ibm.websphere.cache;

import java.util.Map;
import java.util.Set;

@SuppressWarnings("rawtypes")
public interface DistributedObjectCache extends Map {
	int TYPE_DISTRIBUTED_MAP = 1;
	int TYPE_DISTRIBUTED_LOCK_MAP = 2;
	int TYPE_DISTRIBUTED_NIO_MAP = 3;

	int getMapType();

	/** Puts a value that expires after timeToLive seconds (0 or less: never) and is dropped with any of its dependency ids. */
	Object put(Object key, Object value, int priority, int timeToLive, int sharingPolicy, Object[] dependencyIds);

	Object put(Object key, Object value, Object userMetaData, int priority, int timeToLive, int sharingPolicy,
			Object[] dependencyIds, Object[] alias);

	CacheEntry getCacheEntry(Object key);

	Set keySet(boolean includeDiskCache);

	int size(boolean includeDiskCache);

	void invalidate(Object key);

	boolean enableListener(boolean enable);

	boolean addChangeListener(ChangeListener listener);

	boolean removeChangeListener(ChangeListener listener);

	void setDRSBootstrap(boolean drsBootstrap);

	/** Default time to live, in seconds, of values put without one. */
	void setTimeToLive(int timeToLive);
}
