/*
 * Stand-in for the application server's com.ibm.websphere.cache.DynamicCacheAccessor (not served
 * by any registry). The in-memory caches of com.ibm.wsspi.cache.DistributedObjectCacheFactory are
 * always there, so caching is enabled.
 */
package com.ibm.websphere.cache;

public final class DynamicCacheAccessor {
	private DynamicCacheAccessor() {
	}

	public static boolean isCachingEnabled() {
		return true;
	}
}
