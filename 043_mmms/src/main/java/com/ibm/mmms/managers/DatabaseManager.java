/*
 * Singleton that starts and stops the Database class through the shared Manager startup hook and a
 * static shutdown. shutdown does nothing unless getInstance has been called, and it leaves the
 * instance in place.
 */
package com.ibm.mmms.managers;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DatabaseManager implements Manager{
	
	
	
static final String copyright(){return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";}
	
	
private static final Log log = LogFactory.getLog(DatabaseManager.class);
private static boolean isDebug = log.isDebugEnabled();

private static DatabaseManager instance = null;

public synchronized void startup(){
	if(isDebug) log.debug("MMMS Database Manager Startup");
	// Startup and shutdown just forward to the static Database onLoad and shutdown calls.
	com.ibm.mmms.data.Database.onLoad();
}
	
public static synchronized void shutdown(){
	if(instance != null){
		instance.destroy();
	}
}

private synchronized void destroy(){
	com.ibm.mmms.data.Database.shutdown();
	if(isDebug) log.debug("MMMS Database Manager Shutdown");
}

private DatabaseManager(){
}

public static synchronized DatabaseManager getInstance(){
	if(instance == null){
		instance = new DatabaseManager();	
	}
	return instance;
}
	
}
