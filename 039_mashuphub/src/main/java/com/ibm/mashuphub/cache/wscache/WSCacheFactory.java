package com.ibm.mashuphub.cache.wscache;

import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheFactory;
import com.ibm.websphere.cache.DistributedObjectCache;
import com.ibm.websphere.cache.DynamicCacheAccessor;

import java.util.Map;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class provides wrapper to external compatible DMAP cache factories
 * and delegates the creation of relevant Cache instance to the external factory
 *
 */
public class WSCacheFactory implements CacheFactory{
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	//Commoms logging for debugging
	private static final transient Log log = LogFactory.getLog(WSCacheFactory.class);
	/**
	 * Read once at class load, so a later change of log level is not seen.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	private static final String DMAP_FACTORY_NAME = "WAS DynaCache Factory";
	
	private static final String DEFAULT_DMAP_NAME = "distributedmap";
	
	public WSCacheFactory() {}
	
	/**
	* Get the factory name
	*
	* @exception CacheException [Error in retrieval]
	* @return factory name
	*/
	public String getName() throws CacheException {
		return DMAP_FACTORY_NAME;
	}
	
	/**
	* Get the Cache instance with the given type	
	* Factory should check if it has already the cache with the specific name,
	* if so, return it. Otherwise create the corresponding type of Cache
	* implemntation
	*
	* @param String name [Identifier of the cache]
	* @param Map config [configuration of the cache]
	* @exception CacheException [Error in getCache]
	* @return Cache instance
	*/
	public Cache getCache(String name, Map config) throws CacheException {
		DistributedObjectCache objCache = null;
		InitialContext ic = null;
		
		if (isDebug) {
			log.debug("getCache for "+name);
		}
		
		try {
			//Determine if caching is enabled
			if (! DynamicCacheAccessor.isCachingEnabled()) {
				String msg = "DynaCache Service is not enabled";
				log.error(msg);
				throw new CacheException(msg);
			}
			ic = new InitialContext();
			// With a null name the lookup string becomes "services/cache/null".
			objCache = (DistributedObjectCache)ic.lookup("services/cache/"+name);
			// A null lookup result is passed to WSCache as it is.
			if (objCache != null) {
				//Configure DRS for a plain distributed map
				if (objCache.getMapType() == 1) {
					objCache.setDRSBootstrap(true);
				}
				if (isDebug){
					determineMapType(name, objCache.getMapType());
				}
			}
		}
		catch (NamingException e) {
			log.error(e);
			throw new CacheException(e);
		}
		catch (ClassCastException e) {
			// Thrown when the bound object is not a DistributedObjectCache; like every failure
			// here, it becomes a CacheException.
			log.error(e);
			throw new CacheException(e);
		}
		catch (Throwable t) {
			log.error(t);
			throw new CacheException(t);
		}
		finally {
			// The context is closed on every path, and close errors are ignored so they cannot
			// replace the result or the exception being thrown.
			if (ic != null) {
				try {
					ic.close();
					ic = null;
				}
				catch (NamingException e) {}
			}
		}
		
		return new WSCache(name, objCache);		
	}
	
	/**
	 * Called only when debug is enabled, so it logs without checking again.
	 */
	private void determineMapType(String name, int mapType) {
		switch(mapType) {
		case 1:
			log.debug("DynaCache is of type DMAP for " + name);
			break;
		case 2:
			log.debug("DynaCache is of type DMAP LOCKING for " + name);
			break;
		case 3:
			log.debug("DynaCache is of type DMAP NIO for " + name);
			break;
		default:
			log.debug("DynaCache is of type UNKNOWN for " + name);
			break;
		}
	}
}
