/*
 * Stand-in for the application server's com.ibm.websphere.cache.CacheEntry (dynamic cache, not
 * served by any registry): a cached value with its id and time to live.
 */
package com.ibm.websphere.cache;

public interface CacheEntry {
	Object getIdObject();

	Object getValue();

	int getTimeLimit();

	/** When the entry expires, in milliseconds since 1970; Long.MAX_VALUE for never. */
	long getExpirationTime();
}
