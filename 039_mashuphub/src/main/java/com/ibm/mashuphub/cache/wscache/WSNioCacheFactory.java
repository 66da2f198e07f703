/*
 * Creates caches backed by a WebSphere DynaCache NIO distributed map. getCache first requires
 * DynamicCacheAccessor to report caching as enabled. It then builds configuration properties,
 * adding disk offload to a per-name temp directory when one can be resolved, and obtains the map
 * from DistributedObjectCacheFactory. The map is wrapped in a WSNioCache only if it reports map
 * type 3; otherwise a CacheException is thrown.
 */
package com.ibm.mashuphub.cache.wscache;

import com.ibm.mashuphub.cache.Cache;
import com.ibm.mashuphub.cache.CacheException;
import com.ibm.mashuphub.cache.CacheFactory;
import com.ibm.websphere.cache.DistributedObjectCache;
import com.ibm.websphere.cache.DynamicCacheAccessor;
import com.ibm.wsspi.cache.DistributedObjectCacheFactory;

import java.io.File;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WSNioCacheFactory implements CacheFactory{
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final transient Log log = LogFactory.getLog(WSNioCacheFactory.class);
	private static boolean isDebug = log.isDebugEnabled();

	private static final String DNIOMAP_FACTORY_NAME = "WAS DynaCache Nio Factory";
	/**
	 * Kept as a String because it is stored as a Properties value for the cacheSize setting.
	 */
	private static final String DEFAULT_CACHE_SZ = "2000";
	
	public WSNioCacheFactory() {}
	
	public Cache getCache(String name, Map config) throws CacheException {
		DistributedObjectCache objCache = null;
		
		if (isDebug) {
			log.debug("getCache for "+name);
		}
		
		//Determine if caching is enabled
		if (!DynamicCacheAccessor.isCachingEnabled()) {
			String msg = "DynaCache Service is not enabled";
			log.error(msg);
			throw new CacheException(msg);
		}
		
        // Resolved before the properties are built because a null result means the two disk
        // offload properties are left out entirely.
        String offloadLocation = setupOffloadLocation(name);
        Properties props = new Properties();
        props.put("com.ibm.ws.cache.CacheConfig.enableNioSupport", "true");
        props.put("com.ibm.ws.cache.CacheConfig.cacheSize", DEFAULT_CACHE_SZ);
        props.put("com.ibm.ws.cache.CacheConfig.flushToDiskOnStop", "false");
        if (offloadLocation != null) {
        	props.put("com.ibm.ws.cache.CacheConfig.enableDiskOffload", "true");
        	props.put("com.ibm.ws.cache.CacheConfig.diskOffloadLocation", offloadLocation);
        }
        
        // The returned map may be of another type. Only type 3, which determineMapType labels DMAP
        // NIO, is accepted below.
        objCache = DistributedObjectCacheFactory.getMap(name, props);
		
		//If nio not supported throw exception
		if (objCache.getMapType() != 3) {
			String msg = "DynaCache NIO is not available";
			log.error(msg);
			throw new CacheException(msg);
		}
		
		if (isDebug){
			determineMapType(name, objCache.getMapType());
		}
		
		return new WSNioCache(name, objCache);		
	}
	
	public String getName() throws CacheException {
		return DNIOMAP_FACTORY_NAME;
	}
	
	private String setupOffloadLocation(String name) {
		String loc = null;
		File f = null;
		try {
			// An empty default makes the File resolve relative to the working directory. For
			// example, tmpdir "/tmp" and name "feeds" give "/tmp/wscache/feeds".
			String dir = System.getProperty("java.io.tmpdir", "");
			f = new File(dir, "wscache"+File.separator+name);
			if (!f.exists()) {
				f.mkdirs();
			}
			loc = f.getAbsolutePath();
			if (isDebug) {
				log.debug("Cache "+name+" offload location: "+loc);
			}
		}
		catch (Exception ex) {
			// An exception thrown before the path is read leaves loc null, so getCache configures
			// the map without disk offload.
			log.error("Error occurred: "+ex.getMessage(), ex);
		}
		return loc;
	}
	
	/**
	 * Debug logging only: maps the DynaCache type codes 1, 2 and 3 to labels, and any other code
	 * to UNKNOWN.
	 */
	private void determineMapType(String name, int mapType) {
		switch(mapType) {
			case 1:
				if (isDebug) {
					log.debug("DynaCache is of type DMAP for "+name);
				}
				break;
			case 2:
				if (isDebug) {
					log.debug("DynaCache is of type DMAP LOCKING for "+name);
				}
				break;
			case 3:
				if (isDebug) {
					log.debug("DynaCache is of type DMAP NIO for "+name);
				}
				break;
			default:
				if (isDebug) {
					log.debug("DynaCache is of type UNKNOWN for "+name);
				}
				break;
		}
	}
}
