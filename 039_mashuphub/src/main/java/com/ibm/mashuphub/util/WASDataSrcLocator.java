package com.ibm.mashuphub.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This is a util class for getting a Websphere container-managed persistence: data source.  
 * It caches the data source and does the JNDI lookup for the user.
 *
 */
public class WASDataSrcLocator {
	/**
	 * Returns the copyright notice.
	 */
	static final String copyright(){
   		return "\n\nLicensed Materials - Property of Example\n" +
      "Package: com.ibm.mashuphub\n" +
      "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}	
	
	private static final Log log = LogFactory.getLog(WASDataSrcLocator.class);	
	private static boolean isDebug = log.isDebugEnabled();
	private InitialContext ic;	// Default initial context
	private Map cache;	 		// KEY: jndiName, DATA: datasource object for that jndiName
	private static WASDataSrcLocator locator;
	
	static{
		// If construction fails, the error is only logged and locator stays null, so getInstance
		// returns null.
		try{
			locator = new WASDataSrcLocator();
		}catch(Exception e){
			log.error("Error creating WASDataSrcLocator",e);
		}
	}
	
	/**
	 * Default constructor.
	 * @throws Exception
	 */
	private WASDataSrcLocator() throws Exception
	{
		//Create the InitialContext with WebSphere JNDI object caching disabled
		Hashtable env = new Hashtable();
		// WebSphere's own JNDI object cache is turned off. Caching happens only in the map below,
		// and removeFromCache can force a fresh lookup.
		env.put("com.ibm.websphere.naming.jndicache.cacheobject", "none");
		ic = new InitialContext(env);
		cache = Collections.synchronizedMap(new HashMap());		
	}
	
	/**
	 * Returns the sole instance of this class
	 * @return the WASDataSrcLocator
	 */
	public static WASDataSrcLocator getInstance()
	{
		return locator;
	}

	
	/**
	 * Look up the required data source in the websphere ic.
	 * @param jndiName the location at which you want access to the object using this name
	 * @return the datasource object found at the specified location
	 * @throws NamingException if it cannot find anything at the specified location
	 */	
	public DataSource getDataSource(String jndiName) throws Exception
	{
		DataSource ds = null;
		// Two threads may both miss and look up the same name. The later put wins.
		ds = (DataSource)cache.get(jndiName);
		if (ds != null)
		{
			if(isDebug){
				log.debug("Getting the WebSphere DataSource "+jndiName+" from the cache"); 
			}
		}		
		else{
			if(isDebug){
				log.debug("WebSphere DataSource "+ jndiName + " not found in cache. Performing JNDI lookup");
			}
			
			// A failed lookup throws before put, so nothing is cached for that name.
			ds = (DataSource) ic.lookup(jndiName);
			cache.put(jndiName, ds);
		}
			
		return ds;		
	}
	
	/**
	 * Removes the specified datasource from the cache
	 * @param jndiName The name you want to look for
	 */
	public void removeFromCache(String jndiName)
	{
		if(isDebug){
			log.debug("Removing "+jndiName+" from cache");
		}
		
		// The next getDataSource for this name performs a new JNDI lookup.
		cache.remove(jndiName);
	}
	
}
