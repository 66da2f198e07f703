/*
 * Wraps one JCS cache region behind the Cache interface. ModelObj instances are stored under their
 * identity key, or under "dependency:identityKey" when a dependency object is given. Each
 * operation except dispose catches any failure, logs it, and returns false or null instead of
 * throwing. put and putWithDependency first remove any entry under the same key, then store the
 * new object. The dependency prefix lets removeAllWithDependency drop a whole group in one call.
 * Plain and dependency entries live under different keys, so an object is found only by the get
 * that matches the method that stored it.
 */
package com.ibm.mmms.cache.jcs;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.models.objects.ModelObj;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

public final class JCSCache implements Cache {
	
	///////////////////////////////////////////////////////////////////////////
	// Final Static Variables
	///////////////////////////////////////////////////////////////////////////
	static final String JCS_CACHE_TYPE = "JCS";
	
	static final String copyright(){return "\n\nLicensed Materials - Property of ExampleCo\nPackage: com.ibm.mmms\n(C) Copyright ExampleCo 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\n";}
	
	///////////////////////////////////////////////////////////////////////////
	// Private Static Variables
	///////////////////////////////////////////////////////////////////////////
	private static final transient Log log = LogFactory.getLog(JCSCache.class);
	/**
	 * Read once when the class loads, so turning debug logging on later does not enable the debug
	 * messages here.
	 */
	private static transient boolean isDebug = log.isDebugEnabled();
	
	///////////////////////////////////////////////////////////////////////////
	// Private Variables
	///////////////////////////////////////////////////////////////////////////
	private String name = null;
	/**
	 * No null check is done. If the region is null, most calls hit a NullPointerException that is
	 * caught: clear and the remove/put methods return false, and the get methods return null.
	 * dispose throws it to the caller.
	 */
	private JCS cache = null;
	
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////
	public JCSCache(String name, JCS cache) {
		this.name = name;
		this.cache = cache;
	}
	
	public String getCacheName() {
		return this.name;
	}
	
	public String getCacheType() {
		return JCS_CACHE_TYPE;
	}

	
	/**
	 * The CacheException branch logs only the message text, not the stack trace, as does the
	 * Throwable branch.
	 */
	public boolean clear() {
		try {
			cache.clear();
			cleanUp();
			return true;
		} catch (CacheException e) {
			cleanUp();
			log.error("cleanCache exception :" + e.getMessage());
			return false;
		} catch (Throwable t) {
			cleanUp();
			log.error("cleanCache exception :" + t.getMessage());
			return false;
		}
	}

	
	public boolean remove(ModelObj obj) {
		// obj must not be null. With debug on, this line dereferences obj before the try and
		// throws to the caller. With debug off, the failure at getIdentityKey below is caught and
		// the method returns false.
		if (isDebug) log.debug("Removing " + obj.getClass().getSimpleName() + 
				" : " + obj.getIdentityKey() + 
				" from cache");
		
		try {
			cache.remove(obj.getIdentityKey());
			cleanUp();
			return true;
		} catch (CacheException ce) {
		    cleanUp();
			log.error("remove exception", ce);
			return false;
		} catch (Exception e) {
		    cleanUp();
		    log.error("remove exception", e);
			return false;
		} catch (Throwable t) {
		    cleanUp();
		    log.error("remove exception", t);
			return false;
		}
	}
	
	
	/**
	 * Not declared by Cache; putWithDependency uses it. The key is built as in putWithDependency:
	 * dependency "42" and identity key "V7" give "42:V7".
	 */
	public boolean removeWithDependency(ModelObj obj, Object dependency) {
		if (isDebug) log.debug("Removing " + obj.getClass().getSimpleName() + 
				" : " + obj.getIdentityKey() + 
				" from cache (with dependency: " + dependency.toString() + ")");
		
		try {
			cache.remove(dependency.toString() + ":" + obj.getIdentityKey());
            cleanUp();
			return true;
		} catch (CacheException ce) {
            cleanUp();
		    log.error("remove exception", ce);
			return false;
		} catch (Exception e) {
            cleanUp();
		    log.error("remove exception", e);
			return false;
		} catch (Throwable t) {
            cleanUp();
		    log.error("remove exception", t);
			return false;
		}
	}
	
	
	public boolean removeAllWithDependency(Object dependency) {
		if (isDebug) log.debug("Removing all objects from cache (with dependency: " + dependency.toString() + ")");
		
		try {
			// JCS treats a String key ending in ":" as a prefix and removes every key that starts
			// with it. With dependency "42", this removes both "42:V7" and "42:G3" but leaves
			// plain "V7".
			cache.remove(dependency.toString() + ":");
            cleanUp();
			return true;
		} catch (CacheException ce) {
            cleanUp();
		    log.error("remove exception", ce);
			return false;
		} catch (Exception e) {
            cleanUp();
		    log.error("remove exception", e);
			return false;
		} catch (Throwable t) {
            cleanUp();
		    log.error("remove exception", t);
			return false;
		}
	}
	
	public ModelObj get(ModelObj obj) {
		ModelObj model = null;
		
		if (isDebug) log.debug("Checking cache for " + obj.getClass().getSimpleName() + 
				" : " + obj.getIdentityKey());
		
		try {
			// A miss and a failure both return null, so callers cannot tell them apart. A stored
			// value that is not a ModelObj fails this cast and also yields null.
			model = (ModelObj) cache.get(obj.getIdentityKey());
            cleanUp();
			
			if (model == null) {
				if (isDebug) log.debug("Object not found in cache");
			} else {
				if (isDebug) log.debug("Found " + obj.getIdentityKey());
			}
			
			return model;
		} catch (Exception e) {
            cleanUp();
		    log.error("get exception", e);
			return null;
		} catch (Throwable t) {
            cleanUp();
		    log.error("get exception", t);
			return null;
		}
	}
	
	
	public ModelObj getWithDependency(ModelObj obj, Object dependency) {
		ModelObj model = null;
		
		if (isDebug) log.debug("Checking cache for " + obj.getClass().getSimpleName() + 
				" : " + obj.getIdentityKey() + 
				" (with dependency: " + 
				dependency.toString() + 
				")");
		
		try {
			// This must use the same "dependency:identityKey" format as putWithDependency, or
			// dependent entries are never found.
			model = (ModelObj) cache.get(dependency.toString() + ":" + obj.getIdentityKey());
            cleanUp();
			
			if (model == null) {
				if (isDebug) log.debug("Object not found in cache");
			} else {
				if (isDebug) log.debug("Found " + obj.getIdentityKey() + " (with dependency: " + dependency.toString() + ")");
			}
			
			return model;
		} catch (Exception e) {
            cleanUp();
		    log.error("get exception", e);
			return null;
		} catch (Throwable t) {
            cleanUp();
		    log.error("get exception", t);
			return null;
		}
		
	}

	
	public boolean put(ModelObj obj) {
		// The result of remove is ignored, so the new object is stored even if removing the old
		// entry failed.
		remove(obj);	// remove any old references
		
		if (isDebug) log.debug("Attmpeting to cache " + 
				obj.getClass().getSimpleName() + 
				" for later");
		
		try {
			cache.put(obj.getIdentityKey(), obj);
            cleanUp();
			return true;
		} catch (CacheException e) {
            cleanUp();
		    log.error("set exception", e);
			return false;
		} catch (Throwable t) {
            cleanUp();
		    log.error("set exception", t);
			return false;
		}
		
	}
	
	
	public boolean putWithDependency(ModelObj obj, Object dependency) {
		removeWithDependency(obj, dependency);	// remove old references with the same dependency
		
		if (isDebug) log.debug("Attmpeting to cache " + 
				obj.getClass().getSimpleName() + 
				" for later (with dependency: " + 
				dependency.toString() + 
				")");
		
		try {
			// Two objects with the same identity key and the same dependency share one slot; the
			// later put replaces the earlier one.
			cache.put(dependency.toString() + ":" + obj.getIdentityKey(), obj);
            cleanUp();
			return true;
		} catch (CacheException e) {
            cleanUp();
		    log.error("set exception", e);
			return false;
		} catch (Throwable t) {
            cleanUp();
		    log.error("set exception", t);
			return false;
		}
		
	}
	
	
	public void dispose() {
		// Unlike the other methods, nothing is caught here, so any exception from JCS reaches the
		// caller.
		cache.dispose();
	}
	
	// currently nothing to release
	private void cleanUp() {
	}
	
}
