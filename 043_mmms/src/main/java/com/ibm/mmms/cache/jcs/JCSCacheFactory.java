/*
 * Builds Cache instances backed by JCS regions: getCache asks JCS for the region with the given
 * name and wraps it in a JCSCache. If JCS cannot provide the region, the CacheException is logged
 * and null is returned, so callers must check the result before use.
 */
package com.ibm.mmms.cache.jcs;

import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.cache.CacheFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

public final class JCSCacheFactory implements CacheFactory {
	
	///////////////////////////////////////////////////////////////////////////
	// Final Static Variables
	///////////////////////////////////////////////////////////////////////////
	private static final String JCS_FACTORY_NAME = "JCS Cache Factory";
	
	static final String copyright(){return "\n\nLicensed Materials - Property of ExampleCo\nPackage: com.ibm.mmms\n(C) Copyright ExampleCo 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo.\n\n";}
	
	///////////////////////////////////////////////////////////////////////////
	// Private Static Variables
	///////////////////////////////////////////////////////////////////////////
	private static final transient Log log = LogFactory.getLog(JCSCacheFactory.class);
	
	
	///////////////////////////////////////////////////////////////////////////
	// Methods
	///////////////////////////////////////////////////////////////////////////
	
	public String getName() {
		return JCS_FACTORY_NAME;
	}
	
	public Cache getCache(String name) {
		Cache cache = null;
		
		try {
			// Each call creates a new JCSCache wrapper. The name passed in is the one that wrapper
			// later reports from getCacheName.
			JCS jcsCache = JCS.getInstance(name);
			cache = new JCSCache(name, jcsCache);
		} catch (CacheException ex) {
			log.error("Cache exception", ex);
		}
		
		// Null only when JCS.getInstance threw a CacheException.
		return cache;
	}

}
