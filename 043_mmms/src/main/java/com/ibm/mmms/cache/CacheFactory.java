package com.ibm.mmms.cache;

/**
 * Makes the caches of one cache implementation
 */
public interface CacheFactory {
	public String getName();

	/**
	 * @return the cache of the named region, or null if it can not be made
	 */
	public Cache getCache(String name);
}
