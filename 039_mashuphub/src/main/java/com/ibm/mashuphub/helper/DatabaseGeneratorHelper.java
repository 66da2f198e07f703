/*
 * Builds a complete hub installation, either from the command line through main or from a running
 * web application through generate. main dispatches to build or install. install readies the
 * docbase: it deletes any old hubdb directory, loads the config template, overwrites its database,
 * URL and port settings from the arguments, copies the keystore, generates the secret key, saves
 * the config and creates the database, then hands off to generate. generate runs the table, user,
 * data, plugin, sample, Ms. Rita and proxy setup in a fixed order and stops at the first step that
 * throws. The static appServerType and invokedbyMain fields carry state from main and build into
 * install and generate.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.model.table.UserTable;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.objects.VendorObj;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URI;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Create Database and initialize tables;
 * <br />
 * ------------------------------------------------------------------
 */
public class DatabaseGeneratorHelper 
{
	/**
	 * Object copyright information. 
	 * @return the copyright notice
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(DatabaseGeneratorHelper.class);
	/**
	 * Read once when the class loads, so a log level changed later does not switch debug output on
	 * or off here.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	/**
	 * build replaces this default with its own value, and a non-empty app server named in the
	 * config template replaces either one before install stores it.
	 */
	private static String appServerType = "WebSphere";
	/**
	 * Set only by main; generate reads it to register the admin as install user instead of logging
	 * in through UserManager, even when a context is passed.
	 */
	private static boolean invokedbyMain = false;
	
	/**
	 * No argument, an empty first argument or -build runs build and exits with status 0 or 1;
	 * -install runs install with arguments laid out like build's array; any other first argument
	 * does nothing.
	 */
	public static void main(String[] args) throws Exception {
		invokedbyMain = true;
		if (args.length < 1 || (args[0] == null) || ("".equals(args[0])) || (args[0].equals("-build"))) {
			boolean result = build(args);
			if (result == true) {
				System.exit(0);
			}
			else {
				System.exit(1);				
			}
		}	
		else if (args[0].equals("-install")) {
			install(args);
		}
			
		
	}
	
	public static boolean build(String[] args) throws Exception {
		
		// For example, a working directory of /home/dev/hub gives /home/dev/hub/WebContent/ as the
		// docbase.
		String workingDir = System.getProperty("user.dir") + File.separator + "WebContent" + File.separator;

		appServerType = "Tomcat";
		
		try {
            // mode, admin name, password, docbase, host name, ssl port, http port
			String[] tomcatBuildArgs = {"-build", "HubAdmin", "11111", workingDir, "localhost", "8443", "8080"}; 
			// install never reads index 0, so the -build mode marker only keeps the other
			// arguments at their expected positions.
			install(tomcatBuildArgs);
			return true;
		}
		catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Positional arguments: 1 is the admin name, also used as schema and database user; 2 is the
	 * password for the admin, the database and the secret key; 3 is the docbase; 4 is the host; 5
	 * and 6 are the SSL and HTTP ports. Fewer than seven entries, or non-numeric ports, make it
	 * throw.
	 */
	public static void install(String[] args) throws Exception {

		// Later paths are built by plain concatenation, so the docbase must end in a separator;
		// for example /opt/hub becomes /opt/hub/, giving /opt/hub/hubdb.
		if ("/".equals(File.separator)) {
			if ((args[3].charAt(args[3].length() - 1) != '/'))
				args[3] = args[3].concat("/");
		}
		else if ("\\".equals(File.separator)) {
			if ((args[3].charAt(args[3].length() - 1) != '\\')) 
				args[3] = args[3].concat("\\\\");
		}
		
		String dbname = "hubdb";
		String schema = args[1];
		String baseURL = "https://" + args[4] + ":" + args[5] + "/mashuphub/client";
		String lotusMumURL = "http://" + args[4] + ":" + args[6] + "/mum";
		
		// Any existing hubdb directory is deleted whatever database type the template names, so a
		// rerun never reuses old embedded data.
		File hubdbdir = new File(args[3], dbname);
		if (hubdbdir.exists()) {		
			removeDirectory(hubdbdir); //throw it away
			hubdbdir = null;
		}
		dbname = args[3] + dbname;
	
		// Load the config template
		File configTemplate = new File(args[3] + HubConstants.CONFIG_FILE_TEMPLATE);
		FileInputStream fis = new FileInputStream(configTemplate);
		ConfigFileHelper.loadConfigFile(fis);
		// The template names the server the application is packaged for; it wins over the default.
		if (ConfigFileHelper.getAppServer() != null && ConfigFileHelper.getAppServer().length() > 0) appServerType = ConfigFileHelper.getAppServer();
		// So does the database it names (hubdb.type, host, port, name), reached with the install's account;
		// the default is the embedded Derby database in the docbase.
		String dbType = ConfigFileHelper.getHubDbType();
		if (dbType == null || dbType.length() == 0) dbType = "DERBY_EMBEDDED";
		else if (!"DERBY_EMBEDDED".equals(dbType)) dbname = ConfigFileHelper.getHubDbName();
		
		// These parameters drive DataInitHelper: db_driver selects the SQL script and db_schema
		// fills its $schema$ placeholders.
		RequestData rdata = new RequestData();
		Map<String,String> installErrors = new HashMap<String,String>();
		rdata.getAllParameters().put("admin_username", args[1]);
		rdata.getAllParameters().put("admin_password", args[2]);
		rdata.getAllParameters().put("admin_email", "");
		rdata.getAllParameters().put("db_driver", dbType);
		rdata.getAllParameters().put("db_schema", schema);
		rdata.getAllParameters().put("app_server", appServerType);
		rdata.getAllParameters().put("app_server_ssl_port", args[5]);
		
		
		// These setters run after the template is loaded, so the saved config carries the argument
		// values, not the template's, for these keys.
		ConfigFileHelper.setHubDbName(dbname);
		ConfigFileHelper.setHubDbType(dbType);
		ConfigFileHelper.setHubDbSchema(schema);
		ConfigFileHelper.setHubDbPassword(args[2]);
		ConfigFileHelper.setHubDbUsername(args[1]);
		ConfigFileHelper.setApplicationPath(args[3]);
		ConfigFileHelper.setWorkingDir(args[3]);
		ConfigFileHelper.setBaseURL(baseURL);
		ConfigFileHelper.setMashupBuilderURL(lotusMumURL);
		ConfigFileHelper.setAppServer(appServerType);
		ConfigFileHelper.setSslPort(Integer.parseInt(args[5]));
		ConfigFileHelper.setHttpPort(Integer.parseInt(args[6]));
		
		// Create the keystore file from its template
		File keystoreTemplate = new File(ConfigFileHelper.getApplicationPath()  + HubConstants.KEYSTORE_TEMPLATE);
		File keystore = new File(ConfigFileHelper.getApplicationPath()  + HubConstants.KEYSTORE_FILE);
		// The keystore is rebuilt from its template on every install, overwriting any existing
		// file.
		copyFile(keystoreTemplate, keystore);
		
		// Secret Key generation. 
		PBEHelper.generateSecretKeyForInstall(args[2]);
		
		//Save the config info
		ConfigFileHelper.saveConfig(args[3] + HubConstants.CONFIG_FILE);
		
		//Load Derby Driver
		Class.forName("org.apache.derby.jdbc.EmbeddedDriver").newInstance();
		
		//Creating the database...
		DataSrc testDS = DataSrcFactory.getDataSource("test" ,
				rdata.getParameter("db_driver"), ConfigFileHelper.getHubDbHost(), ConfigFileHelper.getHubDbPort(), 
				ConfigFileHelper.getHubDbName(), 
				ConfigFileHelper.getHubDbUsername() , 
				ConfigFileHelper.getHubDbPassword(), 
				ConfigFileHelper.getHubDbSchema(), 
				null);
		// If this fails, install stops before any table is created or generate runs.
		if (testDS.createDatabase() != true) {
			throw new IllegalArgumentException("Could not create Derby database.");
		}
		try {
			// A null context sends generate down the standalone paths for both plugins and Ms.
			// Rita.
			generate ( rdata, null, ConfigFileHelper.getApplicationPath(), ConfigFileHelper.getWorkingDir(),
					baseURL, "/mashuphub", installErrors );
		}
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		
	}
	
	/**
	 * Follows the order DataInitHelper documents: create tables, fill tables, install plugins. The
	 * admin row is updated after the tables exist. Failures are recorded in installErrors under
	 * keys such as create_tables and install_plugins, and are then thrown.
	 */
	public static void generate( RequestData rdata, ServletContext ctx, String appPath, String workDir,
			String requestURL, String contextPath, Map<String,String> installErrors ) throws Exception {
		
		// Closed before the new tables are created and closed again at the end of the method.
		DBHelper.close();
		
		/* Create Tables */
		DataInitHelper.createTables ( rdata, installErrors );
		
		/* Set default setup user. */
		String userId = rdata.getAllParameters().get("admin_username");
		String userPassword = rdata.getAllParameters().get("admin_password");
		
	    // In the web path the admin is logged in with a null password and the logged-in user is
	    // made admin; otherwise the name is recorded as install user and granted admin directly.
	    if (!invokedbyMain && ctx != null) {
			UserManager umanager = UserManager.getInstance();
			if (isDebug)
				log.debug("UserManager: " + umanager.getClass().getName() + " Log in to MashupHub ...");
			umanager.loginUser( userId, null );
			UserManager.setAsAdmin(UserManager.getUserLogin());
	    }
	    else {
	    	UserManager.setInstallUser(userId);
	    	UserManager.setAsAdmin(userId);	    		
	    	}
	    // the administrator's row keeps the digest of the install's password: a sign-in with a password (a pushing hub's) is checked against it
	    if (userPassword != null && userPassword.length() > 0)
	    	new UserTable().updateUser(userId, userId, "", userPassword);
		
		/* Fill tables */
		DataInitHelper.fillTables( rdata.getAllParameters(), installErrors );			
			
		/* Install plugins */
		if(ctx != null) {
			DataInitHelper.installPlugins( appPath, ctx, installErrors );
		} else {
			DataInitHelper.installPluginsStandalone(appPath, installErrors);
		}
		
		// Runs on both paths, only after plugin installation has finished without throwing.
		PluginHelper.installPluginSamples();
		
		/* Install Rita */
		if(ctx != null) {
			InputStream ritaConfig = ctx.getResourceAsStream("/" + HubConstants.RITA_CONFIG_FILE);
			try {
				installRita(ritaConfig, 
						workDir, requestURL, contextPath, installErrors, userId, userPassword);
			} finally {
				// Closed in finally, so the stream is released even when installRita throws; a
				// missing resource leaves it null.
				if (ritaConfig != null) ritaConfig.close();
			}
		} else {
			// The application path is passed as the config file, and keygen is null.
			installRitaStandalone(appPath, requestURL, contextPath, installErrors, userId, userPassword, null);
		}
		
		
		// set default values for proxy settings in system data
		setDefaultProxySettings();
		
		DBHelper.close();
	}
	
	/**
	 * Creates the necessary vendor information for Ms. Rita (MashupMaker)
	 * 
	 * @param configFile Path of the configuration used to initialize MashupMaker.
	 * @param url The URL of the application.
	 * @param context	The application context.
	 * @param installErrors The errors to be added from the exception.
	 * @param username The user name
	 * @param password The user password
	 * @param keygen The key passed on to the database initialization.
	 * @throws Exception throws error.
	 */
	public static void installRitaStandalone(String configFile, String url, String context, 
			Map<String,String> installErrors, String username, String password, String keygen) throws Exception 
	{
		// Config.init must run before Database.init, which receives a throwaway password built
		// from 32 random ints. Config.cache is switched off during Database.init and then
		// restored. If the install check reports failure, the error is recorded and the method
		// returns without throwing.
		try 
		{
			Config.init(configFile);
			String randompw="";
			Random rng=new SecureRandom();		
			for (int i=0;i<32;i++) {
				// Each int adds up to eleven characters, including a minus sign, so the password
				// is at most 352 characters long.
				String tmp=""+rng.nextInt();
				randompw=randompw+tmp;
			}

			// swap remembers whether caching was on, so only a flag that was originally true is
			// switched back.
			boolean swap = false;
			if (Config.cache) {
				Config.cache = false;
				swap = true;
			}
			Database.init("HubAdmin", randompw, keygen);
			if (swap) {
				Config.cache = true;
			}
			
			if (Database.isInstalledSuccessfully()) {

				// install default vendor
				VendorObj tmp = new VendorObj();
				tmp.setName("HubAdmin");
				String vpk = tmp.getKey();
				
				URI mine=URI.create(url);
				String siteUrl=mine.getScheme()+"://"+mine.getAuthority()+context+"/";
				
				Map<String,String> values = new HashMap<String,String> ();
				values.put(TrackingConfigTable.TYPE, TrackingConfigTable.NONE);
				values.put(TrackingConfigTable.HOST, siteUrl);
				values.put(TrackingConfigTable.VNAME, "HubAdmin");
				values.put(TrackingConfigTable.VPK, vpk);
				values.put(TrackingConfigTable.CREATORID, Config.key);
				new TrackingConfigTable().updateConfig(values);
				// Called only after the tracking config is stored, and before the connection is
				// closed.
				Config.installed();
				Database.closeConnection();
			} else		
				installErrors.put("install_Rita", "Failed to install Ms. Rita: " +
			"Database.isInstalledSuccessfully() is false.");
		} catch (Exception e) {
			installErrors.put("install_Rita", e.toString());
			log.error( "install_Rita exception", e );
			throw e;
		}		
	}
	
	/**
	 * Same sequence as installRitaStandalone with a null keygen; the exception is recorded with
	 * getMessage, which may be null.
	 */
	private static void installRita(InputStream istream, String configFile, String url, String context, 
			Map<String,String> installErrors, String username, String password) throws Exception 
	{
		try {
			Config.init(configFile);
			String randompw="";
			Random rng = new SecureRandom();		
			for (int i=0; i<32; i++) {
				String tmp=""+rng.nextInt();
				randompw=randompw+tmp;
			}

			boolean swap = false;
			if (Config.cache) {
					Config.cache = false;
					swap = true;
			}
			Database.init("HubAdmin", randompw, null);
			if (swap) {
					Config.cache = true;
			}
			
			if (Database.isInstalledSuccessfully()) {
			
				// install default vendor
				VendorObj tmp=new VendorObj();
				tmp.setName("HubAdmin");
				String vpk=tmp.getKey();
				
				URI mine=URI.create(url);
				String siteUrl=mine.getScheme()+"://"+mine.getAuthority()+context+"/";
				
				Map<String,String> values = new HashMap<String,String> ();
				values.put(TrackingConfigTable.TYPE, TrackingConfigTable.NONE);
				values.put(TrackingConfigTable.HOST, siteUrl);
				values.put(TrackingConfigTable.VNAME, "HubAdmin");
				values.put(TrackingConfigTable.VPK, vpk);
				values.put(TrackingConfigTable.CREATORID, Config.key);
				new TrackingConfigTable().updateConfig(values);
				Config.installed();

				Database.closeConnection();
			} else {
				installErrors.put("install_Rita", "Failed to install Ms. Rita : " +
				"Database.isInstalledSuccessfully() is false.");
			}
		} catch (Exception e) {
				installErrors.put("install_Rita", e.getMessage());
				log.error(e);
				throw e;
		}
	}
	
	/**
	 * Sets default values for proxy host, port, user, pwd and no proxy for hosts.
	 */
	private static void setDefaultProxySettings()
	{
		// The six proxy defaults are written in one transaction; any Throwable rolls it back and
		// is only logged, so generate continues. The connection is closed on both paths.
		SystemdataTable sysData = new SystemdataTable();
		
		DBHelper.getCurrentConnection();
		DBHelper.beginTransaction();
		try {
			sysData.set("admin.proxySet", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			sysData.set("admin.proxyHost", ""); //$NON-NLS-1$ //$NON-NLS-2$
			sysData.set("admin.proxyPort", "-1"); //$NON-NLS-1$ //$NON-NLS-2$
			sysData.set("admin.proxyUser", ""); //$NON-NLS-1$ //$NON-NLS-2$
			sysData.set("admin.proxyPwd", ""); //$NON-NLS-1$ //$NON-NLS-2$
			sysData.set("admin.noProxyFor", "localhost, 127.0.0.1"); //$NON-NLS-1$ //$NON-NLS-2$

			DBHelper.endTransaction();
		} catch( Throwable t ) {
			DBHelper.rollbackTransaction();
			log.error( t );
		}
		DBHelper.closeCurrentConnection();
	}
	
	/**
	 * Depth-first: files and subdirectories are removed before the directory itself. A null
	 * listing, when the path is not a readable directory, skips straight to deleting the
	 * directory.
	 */
	private static void removeDirectory(File dir) {
		if (!dir.exists()) {
			return;
		}
		String[] list = dir.list();
		if( list != null ) {	
			for (String d : list) {
				File entry = new File(dir, d);
				if ( entry.isDirectory() ) {
					removeDirectory( entry );
				} else {
					entry.delete();
				}
			}
		}	
		dir.delete();
	}
	
	private static void copyFile(File in, File out) 
	throws Exception {
		int b;
		// Copies one byte per read and write call and overwrites any existing target; both streams
		// are closed in finally.
		FileInputStream fin = new FileInputStream(in);
		FileOutputStream fout = null;
		try {
			fout = new FileOutputStream(out);
			while ((b = fin.read()) != -1) {
				fout.write(b);
			}
		} finally {
			fin.close();
			if (fout != null) fout.close();
		}
	}

	/**
	 * Lets other code tell a command-line install from one started inside the web application.
	 */
	public static boolean isInvokedbyMain() {
		return invokedbyMain;
	}

}
