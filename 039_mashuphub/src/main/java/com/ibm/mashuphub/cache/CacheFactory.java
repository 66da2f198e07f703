package com.ibm.mashuphub.cache;

import java.util.Map;

/**
 * Makes the Cache instances of one kind (JCS, the app server's dynamic cache).
 */
public interface CacheFactory {
	/** The factory's name. */
	String getName() throws CacheException;

	/** The cache with the given name, made with the given configuration. */
	Cache getCache(String name, Map config) throws CacheException;
}
