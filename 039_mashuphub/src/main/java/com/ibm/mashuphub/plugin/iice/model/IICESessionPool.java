/*
 * Keeps one session pool per repository name for the whole process and hands out repository users
 * from those pools. initializeInstance must run first; until then getInstance returns null. The
 * constructor writes an empty configuration tree to a file under the vbr.home directory. Each new
 * repository adds its connector and session-pool entries to that tree, saves the file again, and
 * opens a SessionPool from the file's location. clearInstance closes every pool and drops the
 * instance.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.mashuphub.plugin.iice.utils.IICEConfigurationManager;
import com.ibm.mashuphub.plugin.iice.utils.Util;
import com.venetica.vbr.client.InvalidRepositoryException;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.User;
import com.venetica.vbr.client.UserNotInitializedException;
import com.venetica.vbr.client.VeniceBridgeException;
import com.venetica.vbr.client.session.SessionPool;
import com.venetica.vbr.configuration.BridgeConfig;
import com.venetica.vbr.configuration.ConfigurationTree;
import com.venetica.vbr.sso.RepositoryLoginCredential;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IICESessionPool {

	/**
	 * Passed unchanged to each SessionPool created here.
	 */
	private static final int POLL_MS = 0;
	private static final Log log = LogFactory.getLog(IICESessionPool.class);
	/**
	 * Written only while lockInstance is held, but getInstance reads it without the lock.
	 */
	private static IICESessionPool instance = null;
	private static Boolean lockInstance = Boolean.TRUE;
	/**
	 * Guards the containsKey check and the put in addRepository together, so two callers cannot
	 * both build a pool for the same repository name.
	 */
	private static Boolean lockPool = Boolean.TRUE;
	private File configFile;
	private ConfigurationTree configTree;
	String configLocation;
	/**
	 * Keyed by repository name. Entries are added and never removed, except that all pools are
	 * closed in clearInstance.
	 */
	private Hashtable<String, SessionPool> pools;

	public static void initializeInstance() throws Exception
	{
		synchronized (lockInstance) {
			// Repeated calls do nothing once an instance exists.
			if (instance == null)
			{
				instance = new IICESessionPool();
			}
		}
	}

	public static void clearInstance() throws Exception {
		synchronized (lockInstance) {
			if (instance != null)
			{
				// If closing throws, the exception leaves before the reset, so the old instance
				// stays in place.
				instance.closePools();
				instance = null;
			}
		}
	}

	private void closePools() throws Exception {
		// The first pool whose close throws stops the loop, and the pools after it stay open.
		for (SessionPool session : pools.values())
		{
			session.close();
		}
	}

	public static IICESessionPool getInstance()
	{
		return instance;
	}  

	private IICESessionPool() throws Exception  {
		log.info("Creating the new IICESessionPool...");
		String filename = IICEConfigurationManager.getInstance().getIICEProperties().get("vbr.configuration.server.filename");
		String vbrHome = System.getProperty("vbr.home");
		// If vbr.home is not set, the parent is null and File resolves the filename on its own.
		configFile = new File(vbrHome, filename);

		configTree = ConfigurationTree.createConfigurationTree();
		configTree.saveToFile(configFile);
		configLocation = "file:///" + configFile.toString();
		pools = new Hashtable<String, SessionPool>();
	}


	private void addRepository(RepositoryConfigurator configurator) throws VeniceBridgeException, IOException, ClassNotFoundException 
	{
		synchronized(lockPool)
		{
			if (!pools.containsKey(configurator.getRepositoryName()))
			{
				log.info("Creating new session pool for: "+configurator.getRepositoryName());
				// The connector is added first, because the session config is built from this
				// bridge config.
				BridgeConfig bridgeConfig = configurator.createRepositoryBridge();
				configTree.addConnector(bridgeConfig);
				log.info("The assigned persistent Id for "+configurator.getRepositoryName()+" is: "+bridgeConfig.getPersistentID());
				configTree.addSessionPool(configurator.createSessionConfig(bridgeConfig));
				// The file is saved before the pool is opened from it, so it already holds the new
				// connector and session entries.
				configTree.saveToFile(configFile);
				SessionPool pool = new SessionPool(configLocation, configurator.getSessionPoolName(), POLL_MS);
				pools.put(configurator.getRepositoryName(), pool);
			}
		}
	}

	private SessionPool getSessionPool(RepositoryConfigurator configurator) throws VeniceBridgeException, IOException, ClassNotFoundException  
	{
		// Creates the pool on first use; later calls for the same repository name reuse it.
		addRepository(configurator);
		return pools.get(configurator.getRepositoryName());
	}

	private SessionPool getCreatedSessionPool(RepositoryConfigurator configurator)
	{
		// Never creates a pool, so it returns null for a repository that has no pool yet.
		return pools.get(configurator.getRepositoryName());
	}

	protected User getRepoUser(RepositoryConfigurator configurator) throws VeniceBridgeException, IOException, ClassNotFoundException  {
		Set<RepositoryLoginCredential> creds = new HashSet<RepositoryLoginCredential>();
		creds.add(configurator.createLoginCredencials());
		RepositoryLoginCredential[] userCreds = new RepositoryLoginCredential[creds.size()];

		creds.toArray(userCreds);
		long time = System.currentTimeMillis();
		User _repoUser = getSessionPool(configurator).obtainUser(userCreds);
		// Integer division gives whole seconds, so 1500 ms is logged as 1.
		time = (System.currentTimeMillis() - time)/1000;
		Util.debugLog(log, "Successfully obtained user from pool in: "+time+" seconds");
		return _repoUser;
	}

	public Repository getRepository(RepositoryConfigurator configurator) throws InvalidRepositoryException, UserNotInitializedException, VeniceBridgeException, IOException, ClassNotFoundException {
		// The repository is looked up by the configurator's repository name, which is used as the
		// ID.
		return getRepoUser(configurator).getRepositoryByID(configurator.getRepositoryName());
	}

	/**
	 * Uses a user the caller already holds and does not touch the pools.
	 */
	public Repository getRepository(RepositoryConfigurator configurator, User user) throws InvalidRepositoryException, UserNotInitializedException, VeniceBridgeException, IOException {
		return user.getRepositoryByID(configurator.getRepositoryName());
	}


	public void releaseUser(RepositoryConfigurator configurator, boolean broken) throws RemoteException, VeniceBridgeException  
	{
		SessionPool pool = getCreatedSessionPool(configurator); 
		// Returns the user held by the configurator, not one passed in, and passes the broken flag
		// on unchanged.
		pool.releaseUser(configurator.getUser(), broken);
	}
}
