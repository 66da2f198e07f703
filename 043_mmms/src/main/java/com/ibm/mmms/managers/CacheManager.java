/*
 * Owns the process-wide cache and a per-key table of next record ids behind one lazily created
 * instance. The cache comes from a factory class chosen by name from Config.env and loaded by
 * reflection. It is loaded at construction, and again on the first getCache if still absent.
 * Instance state is guarded by the instance lock. shutdown disposes the cache and drops the id
 * table but keeps the instance, so the id methods must not be used afterwards.
 */
package com.ibm.mmms.managers;

import com.ibm.mmms.Constants;
import com.ibm.mmms.cache.Cache;
import com.ibm.mmms.cache.CacheFactory;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.exception.ServiceException;

import java.lang.reflect.Method;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheManager implements Manager{

	
static final String copyright(){return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}
	
	
private static final transient Log log = LogFactory.getLog(CacheManager.class);
private static transient boolean isDebug = log.isDebugEnabled();

private Hashtable<String,Long> _offeringRecordIdCount = null;
private static CacheManager instance = null;
private Cache cache = null;

public synchronized void startup(){
}

/**
 * If the constructor throws, the error is logged and null is returned; the next call tries again.
 */
public static synchronized CacheManager getInstance(){
	if(instance == null){
		try{
			instance = new CacheManager();	
		}catch(InstantiationException e){
			log.error("Failed to create an instance of CacheManager.", e);
		}catch(IllegalAccessException e){
			log.error("Failed to create an instance of CacheManager.", e);
		}catch(ClassNotFoundException e){
			log.error("Failed to create an instance of CacheManager.", e);
		}catch(Exception e){
			log.error("Failed to create an instance of CacheManager.", e);
		}
	}
	
	return instance;
}
	
	public synchronized Cache getCache() throws ServiceException{
		if(!Config.cache){
			throw new ServiceException("Caching is not enabled for MMMS");
		}
		// Caching may be enabled while an earlier load failed or produced nothing, so the load is
		// retried here; both a thrown error and a still-null cache become NullCacheException.
		if(cache == null){
			//try to load the cache on first use; any failure is reported as a null cache
			try{loadCache();}catch(Exception e){throw new NullCacheException("Trying to execute on null cache");}
			if(cache == null){
				throw new NullCacheException("Trying to execute on null cache");
			}
		}
		return cache;
	}
		
	public synchronized void clear() throws ServiceException{
		try{
			if(_offeringRecordIdCount != null){_offeringRecordIdCount.clear();}
			if(cache != null) cache.clear();
		}catch(Exception e){
			throw new ServiceException("Error clearing cache");
		}
	}
	
	/**
	 * The cache is loaded before the id table is created, so a load failure leaves no instance at
	 * all.
	 */
	private CacheManager() throws IllegalAccessException, InstantiationException, ClassNotFoundException{
		this.loadCache();
		_offeringRecordIdCount = new Hashtable<String,Long>();
	}

	private void loadCache() throws IllegalAccessException, InstantiationException, ClassNotFoundException{
		if(Config.cache){
			// The default factory is used for the _was environment and for any environment other
			// than _mhub, and is kept for _mhub unless the check below says otherwise.
			String factoryImpl =  "com.ibm.mmms.cache.jcs.JCSCacheFactory";
			if(!Config.env.equals(Constants._was)){
				if(Config.env.equals(Constants._mhub)){
					try{
						String mhubConfigHelper = "com.ibm.mashuphub.helper.ConfigFileHelper";
						// The helper class is looked up by name at run time; any failure here is
						// logged and the default factory stays.
						Class<?> hubObj = Class.forName(mhubConfigHelper);
						Method[] methods = hubObj.getMethods();
						for(int i = 0, size = methods.length; i < size; i++){
							Method m = methods[i];
							if("isWAS".equals(m.getName())){
								// Invokes the public isWAS method with no arguments as a static
								// method. A true result switches to the other factory and also
								// changes the global Config.memregion used below.
								boolean isWas = (Boolean)m.invoke(hubObj, null);
								if(isWas){
									factoryImpl =  "com.ibm.mmms.cache.wscache.WSCacheFactory";
									Config.memregion = Constants.MH_DYNACACHE_REGION;
								}
								break;
							}
						}
					}catch(Exception e){
						log.error("Couldn't check mhub for cache type", e);
					}
				}
			}
			// newInstance needs a public no-argument constructor on the factory class; the region
			// comes from Config.memregion.
			cache = ((CacheFactory)Class.forName(factoryImpl).newInstance()).getCache(Config.memregion);
		}
	}
	
	public synchronized Long getNextRecordId(String sid){
		// Returns -1 for a key that has never been stored.
		return _offeringRecordIdCount.containsKey(sid) ? _offeringRecordIdCount.get(sid) : -1l;
	}
	
	public synchronized void putNextRecordId(String sid, long id){
		_offeringRecordIdCount.put(sid,id);
	}
	
	public static synchronized void shutdown(){
		if(isDebug) log.debug("MMMS Cache Manager Shutdown");
		if(instance != null){
		instance.destroy();
		}
	}
	

	/**
	 * The cache is cleared before it is disposed; an error part way is logged and the remaining
	 * steps are skipped.
	 */
	private synchronized void destroy(){
		try{
			if(cache != null){
				cache.clear();
				cache.dispose();
				cache = null;
			}
			if(_offeringRecordIdCount != null){
				_offeringRecordIdCount.clear();
				_offeringRecordIdCount = null;
			}
		}catch(Exception e){
			log.error("Problem shutting down", e);
		}
	}
}
