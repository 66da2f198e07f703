/*
 * Decides once, when the class loads, whether data sources are built from the WAS-specific class
 * or from HubDataSrc, and then builds them on request. The parameterised getDataSource overloads
 * create a new source on each call. The no-argument and boolean overloads build one shared hub
 * source from ConfigFileHelper settings, cache it in hubdb, and keep returning it until reset
 * clears it. When both migrated credentials are set, they replace the normal user and password and
 * switch the source name to migdb. The WAS path goes through reflection and yields null when
 * construction fails.
 */
package com.ibm.mashuphub.data;

import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DatabaseGeneratorHelper;
import com.ibm.mashuphub.util.Util;

import java.lang.reflect.InvocationTargetException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataSrcFactory {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\n"
				+ "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(DataSrcFactory.class);
	/**
	 * Read once at class load, so a later change of log level is not seen by this class.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Defaults to true, so an unrecognised property value keeps the WAS assumption.
	 */
	private static boolean isWAS = true;	
	/**
	 * Set by the static initialiser and cleared by the command-line overload; it selects which
	 * class every later getDataSource call constructs.
	 */
	private static boolean useWASDataSrc = false;
	/**
	 * Shared source cached by the no-argument and boolean overloads; those methods and reset all
	 * hold the class lock while touching it.
	 */
	private static DataSrc hubdb = null;
	
	public static final String DATASRC_NAME = "hubdb";
	public static final String TEST_DATASRC_NAME = "test";
	public static final String SAMPLE_DATASRC_NAME = "hubsample";
	public static final String MIGRATED_DATASRC_NAME = "migdb";
	

	static {
		// The property "was.or.eclipse.install" selects the environment:
		// (1) Property was.or.eclipse.install = WAS
		// (2) Property was.or.eclipse.install = ECLIPSE
		if (System.getProperty("was.or.eclipse.install") != null) {
			String env = System.getProperty("was.or.eclipse.install");
			if ("WAS".equalsIgnoreCase(env)) {
				isWAS = true;
				if (isDebug)
					log.debug("system property was.or.eclipse.install = " + env + " - in WAS environment");
			} else if ("ECLIPSE".equalsIgnoreCase(env)) {
				isWAS = false;
				if (isDebug)
					log.debug("system property was.or.eclipse.install = " + env + " - not in WAS environment");
			} else {
				// not a good env value;
				// just in case, we assume it is a WAS environment
				if (isDebug)
					log.debug("Invalid value for system property, was.or.eclipse.install = " + env
							+ " , defaulting to WAS environment");
			}
		} else {
			// Just in case the property is not found in System.getProperties(),
			// use a class to determine if we are running in the WAS environment
			if (isDebug)
				log.debug("Checking App server environment using class loader ...");
			// Throwable is caught, so any failure to load the bootstrap class, not only a missing
			// class, counts as running outside WAS.
			try {
				Class.forName("com.ibm.ws.bootstrap.bootstrap");
				isWAS = true;
				if (isDebug)
					log.debug("Class com.ibm.ws.bootstrap.bootstrap available - in WAS environment");
			} catch (Throwable e) {
				isWAS = false;
				if (isDebug)
					log.debug("Class com.ibm.ws.bootstrap.bootstrap not available - not in WAS environment");
			}
		}
		// Both conditions must hold: a run started through the generator's main uses HubDataSrc
		// even inside WAS.
		if (isWAS && !DatabaseGeneratorHelper.isInvokedbyMain()) {
			// we are running inside WAS and not invoked from main
			useWASDataSrc = true;
		}
	}

	/**
	 * Same as the ten-argument overload with connUrl null, which the WAS path turns into an empty
	 * string.
	 */
	public static DataSrc getDataSource(String name, String dbType, String host, String port,
			String dbName, String username, String password, String schema, String dbJars) {
		DataSrc ds = null;
		ds = getDataSource(name, dbType, host, port, dbName, username, password, schema, dbJars, null);
		return ds;
	}

	/**
	 * Builds a fresh, uncached source on each call; unlike the shared source, no connection pool
	 * is configured here.
	 */
	public static DataSrc getDataSource(String name, String dbType, String host, String port,
			String dbName, String username, String password, String schema, String dbJars, String connUrl) {
		DataSrc ds = null;
		if (useWASDataSrc) {
			ds = getWASDataSrcUsingReflection(name, dbType, host, port, dbName, username, password, schema, dbJars, connUrl);
		} else {
			// dbJars and connUrl are ignored
			ds = new HubDataSrc(name, dbType, host, port, dbName, username, password, schema);
		}
		return ds;
	}

	/**
	 * Lazily creates the shared source on the first call; synchronized so concurrent first calls
	 * build only one. If the WAS constructor fails, hubdb stays null and the next call tries
	 * again.
	 */
	public static synchronized DataSrc getDataSource() {
		if (hubdb == null) {
			boolean isMigrated = false;
			String muser = ConfigFileHelper.getHubDbMigratedUser();
			String mpass = ConfigFileHelper.getHubDbMigratedPassword();
			// Migration needs both values non-null and non-empty; a user with an empty password
			// leaves the normal credentials in use.
			if ((muser != null && !muser.equals("")) && (mpass != null && !mpass.equals(""))) {
				isMigrated = true;
			}
			
			String dataSrcName = DataSrcFactory.DATASRC_NAME;
			String dbType = ConfigFileHelper.getHubDbType();
			String dbHost = ConfigFileHelper.getHubDbHost();
			String dbPort = ConfigFileHelper.getHubDbPort();
			String dbName = ConfigFileHelper.getHubDbName();
			String userName = ConfigFileHelper.getHubDbUsername();
			String userPwd = ConfigFileHelper.getHubDbPassword();
			String schema = ConfigFileHelper.getHubDbSchema();
			// Driver jars for this database type, or null when DatabasesInfo holds no entry for
			// the mapped type.
			String dbJars = DatabasesInfo.getDatabaseProperty(Util.getDatabasesInfoDbType(dbType), DatabasesInfo.JARS_PROPERTY);
			
			if (isMigrated) {
				userName = muser;
				userPwd = mpass;
				dataSrcName = MIGRATED_DATASRC_NAME;
			}
			
			
			if (useWASDataSrc) {
				hubdb = getWASDataSrcUsingReflection(dataSrcName, dbType, dbHost, dbPort, dbName, userName,
						userPwd, schema, dbJars, null); //connUrl is null
			} else {
				hubdb = new HubDataSrc(dataSrcName, dbType, dbHost, dbPort, dbName, userName, userPwd, schema);
			}
			// The null check covers the reflective path, which returns null on failure.
			if (isMigrated && hubdb != null) {
				hubdb.setMigrated(true);
			}
			// Only the HubDataSrc path configures a pool here; WAS sources skip this step.
			if (!useWASDataSrc) {
				hubdb.configureConnectionPool();	
			}
		}		
		return hubdb;
	}
	
	//  call this method if engine is invoked from the command line
	public static synchronized DataSrc getDataSource(boolean isCommandLine) {
		if (hubdb == null) {
			boolean isMigrated = false;
			String muser = ConfigFileHelper.getHubDbMigratedUser();
			String mpass = ConfigFileHelper.getHubDbMigratedPassword();
			if ((muser != null && !muser.equals("")) && (mpass != null && !mpass.equals(""))) {
				isMigrated = true;
			}
			
			String dataSrcName = DataSrcFactory.DATASRC_NAME;
			String dbType = ConfigFileHelper.getHubDbType();
			String dbHost = ConfigFileHelper.getHubDbHost();
			String dbPort = ConfigFileHelper.getHubDbPort();
			String dbName = ConfigFileHelper.getHubDbName();
			String userName = ConfigFileHelper.getHubDbUsername();
			String userPwd = ConfigFileHelper.getHubDbPassword();
			String schema = ConfigFileHelper.getHubDbSchema();
			
			if (isMigrated) {
				userName = muser;
				userPwd = mpass;
				dataSrcName = MIGRATED_DATASRC_NAME;
			}
			
			
			if (!isCommandLine) {
				return null;
			} else {
				useWASDataSrc = false;
				hubdb = new HubDataSrc(dataSrcName, dbType, dbHost, dbPort, dbName, userName, userPwd, schema);
			}
			
			if (isMigrated) {
				hubdb.setMigrated(true);
			}
			// Always true here, because useWASDataSrc was just cleared above.
			if (!useWASDataSrc) {
				hubdb.configureConnectionPool();	
			}
		}		
		return hubdb;
	}	

	/**
	 * Lets the cached source reset itself before dropping it, so the next getDataSource call
	 * rebuilds it from the current configuration.
	 */
	public static synchronized void reset() {
		if (hubdb != null) hubdb.reset();
		hubdb = null;
	}

	private static DataSrc getWASDataSrcUsingReflection(String name, String dbType,
			String host, String port, String dbName, String username, String password, String schema, String dbJars, String connUrl) {
		if (isDebug)
			log.debug("Entering getWASDataSrcUsingReflection");
		DataSrc ds = null;
		try {
			// Types and arguments are matched by position to a ten-String constructor of
			// WASDataSrc, so both arrays must keep this order.
			Class[] paramTypes = new Class[10];
			paramTypes[0] = Class.forName("java.lang.String");
			paramTypes[1] = Class.forName("java.lang.String");
			paramTypes[2] = Class.forName("java.lang.String");
			paramTypes[3] = Class.forName("java.lang.String");
			paramTypes[4] = Class.forName("java.lang.String");
			paramTypes[5] = Class.forName("java.lang.String");
			paramTypes[6] = Class.forName("java.lang.String");
			paramTypes[7] = Class.forName("java.lang.String");
			paramTypes[8] = Class.forName("java.lang.String");
			paramTypes[9] = Class.forName("java.lang.String");		
			
			Object[] argList = new Object[10];
			argList[0] = name;
			argList[1] = dbType;
			argList[2] = host;
			argList[3] = port;
			argList[4] = dbName;
			argList[5] = username;
			argList[6] = password;
			argList[7] = schema;
			argList[8] = dbJars;
			argList[9] = connUrl != null? connUrl : "";
			// Loading the class by name means WASDataSrc is resolved only when this path actually
			// runs.
			ds = (DataSrc) Class.forName("com.ibm.mashuphub.data.WASDataSrc").getConstructor(paramTypes).newInstance(argList);			
		} catch (InstantiationException e) {
			log.error("Failed to create an instance of DataSrc.", e);
		} catch (IllegalAccessException e) {
			log.error("Failed to create an instance of DataSrc.", e);
		} catch (ClassNotFoundException e) {
			log.error("Failed to create an instance of DataSrc.", e);
		} catch (NoSuchMethodException e) {
			log.error("Failed to create an instance of DataSrc.", e);
		} catch (InvocationTargetException e) {
			log.error("Failed to create an instance of DataSrc.", e);
		} catch (Exception e) {
			log.error("Failed to create an instance of DataSrc.", e);
		}
		return ds;
	}
	
	/**
	 * Reads configuration on every call instead of asking the cached source; true only when both
	 * migrated values are non-empty.
	 */
	public static boolean isMigrated() {
		boolean isMigrated = false;
		String muser = ConfigFileHelper.getHubDbMigratedUser();
		String mpass = ConfigFileHelper.getHubDbMigratedPassword();
		if ((muser != null && !muser.equals("")) && (mpass != null && !mpass.equals(""))) {
			isMigrated = true;
		}
		return isMigrated;
	}
}
