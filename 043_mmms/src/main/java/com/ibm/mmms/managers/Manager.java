package com.ibm.mmms.managers;

/**
 * Startup hook for the manager singletons; the cache and thread managers implement it as a no-op.
 */
public interface Manager {
	/**
	 * startup is used to warm up the manager and bring it's services online.
	 */
	public void startup();
}
