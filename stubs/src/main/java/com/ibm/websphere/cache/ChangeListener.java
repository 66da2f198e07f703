/*
 * Stand-in for the application server's com.ibm.websphere.cache.ChangeListener (dynamic cache,
 * not served by any registry): told of every change of a DistributedObjectCache it is added to.
 */
package com.ibm.websphere.cache;

public interface ChangeListener extends java.util.EventListener {
	void cacheEntryChanged(ChangeEvent event);
}
