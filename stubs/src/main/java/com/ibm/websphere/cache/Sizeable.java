/*
 * Stand-in for the application server's com.ibm.websphere.cache.Sizeable (dynamic cache, not
 * served by any registry): a cached value that tells its size in bytes.
 */
package com.ibm.websphere.cache;

public interface Sizeable {
	long getObjectSize();
}
