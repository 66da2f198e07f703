/*
 * Upgrades a hub database and its configuration file from the version stored in the database to
 * the version reported by ProductInfo. main loads the config file, opens the shared DBHelper
 * connection and calls doUpgrade. doUpgrade builds a method name such as upgrade3000to3001 and
 * invokes that public no-argument method by reflection. Each upgrade method runs ordered steps:
 * column additions, data rewrites, config edits and sample reinstalls, usually between
 * DBHelper.beginTransaction and endTransaction. Most of them end by writing the new version into
 * systemdata. The static fields path, incompletePluginList, incompletePluginIds and
 * installedPluginIdMap carry state from main and the 2.0 copy path into later steps.
 */
package com.ibm.mashuphub.helper;

import au.com.bytecode.opencsv.CSVReader;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.core.util.UUID;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.WASDataSrc;
import com.ibm.mashuphub.fcm.FeedControl;
import com.ibm.mashuphub.fcm.FeedControlException;
import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mashuphub.model.table.FeedControlTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectmetaTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.RevisionsTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.model.table.TmpDBConnsTable;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.plugin.widgetgen.deploy.DeploymentSession;
import com.ibm.mashuphub.security.PBEHelper;
import com.ibm.mashuphub.tools.imports.ImportHelper;
import com.ibm.mashuphub.util.NLSMessages;
import com.ibm.mashuphub.util.PropertiesConfigurator;
import com.ibm.mashuphub.util.Util;
import com.ibm.mmms.data.Config;
import com.sonoa.tools.FCMContainer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class UpgradeHelper {

    /**
     * Logger shared by every static and instance method here; the 2.0 copy path logs missing
     * plugin names at warn level through it.
     */
    private static final Log log = LogFactory.getLog(UpgradeHelper.class);
    /**
     * Read once when the class loads, so changing the log level later in the run does not switch
     * the isDebug guards on or off.
     */
    private static boolean isDebug = log.isDebugEnabled();
    
    final static String MASHUP_PLUGIN_ID = "10";
    
    private static final String MIMETYPE_ATOM = "application/atom+xml";
    private static final String MIMETYPE_XML = "application/xml";
    private static final String MIMETYPE_OCTET_STREAM = "application/octet-stream";
    
    /**
     * Keys are plugin ids as strings and values are the default mime type for that plugin. An id
     * that is not listed yields null, and rectifyMimeTypeFor2001 then leaves that object alone.
     */
    private static Map<String,String> DEFAULT_MIMETYPE_MAP = new HashMap<String,String>();
    static {
    	DEFAULT_MIMETYPE_MAP.put("1", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("2", MIMETYPE_ATOM);
    
    	DEFAULT_MIMETYPE_MAP.put("3", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("4", MIMETYPE_XML);
    	DEFAULT_MIMETYPE_MAP.put("5", MIMETYPE_OCTET_STREAM);
    	DEFAULT_MIMETYPE_MAP.put("6", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("7", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("8", MIMETYPE_OCTET_STREAM);
    	DEFAULT_MIMETYPE_MAP.put("9", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("10", MIMETYPE_XML);
    	DEFAULT_MIMETYPE_MAP.put("11", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("12", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("13", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("14", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("15", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("16", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("17", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("18", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("19", MIMETYPE_OCTET_STREAM);
    	DEFAULT_MIMETYPE_MAP.put("20", MIMETYPE_ATOM);
    	DEFAULT_MIMETYPE_MAP.put("21", MIMETYPE_ATOM);
    }
	
	/**
	 * Trims the id first, so " 4 " finds the same entry as "4". A null id returns null rather than
	 * throwing; for example "5" gives application/octet-stream and "99" gives null.
	 */
	static String getDefaultMimeType(String pluginid) {
		if (pluginid == null) {
			return null;
		}
		
		pluginid = pluginid.trim();
		return DEFAULT_MIMETYPE_MAP.get(pluginid);
	}
	
    /**
     * Message bundle for the warnings and errors this class logs, such as the incomplete plugin
     * list and the "already current version" notices.
     */
    private final NLSMessages i18n = new NLSMessages("com.ibm.mashuphub.helper.nls.upgrade");

	/**
	 * Unqualified table names that updateLockMode alters one at a time. A name that does not exist
	 * in the target database only produces a logged error for that table.
	 */
	private static final String[] HUB_TABLES_V30 = new String[] {
		"objects",
		"connections",
		"tmpconnections",
		"associations",
		"categories",
		"categorynames",
		"comments",
		"acls",
		"objectdata",
		"sessions",
		"plugins",
		"plugindata",
		"favorites",
		"params",
		"purexmldata",
		"sqldata",
		"ratings",
		"tags",
		"users",
		"groups",
		"keywords",
		"urlinfo", 
		"trackingconfig", 
		"trackedexternal", 
		"trackedlocal", 
		"resources", 
		"events", 
		"log",
		"db_conns",
		"tmpdb_conns", 
		"tmpobjects",  
		"tmpplugindata", 
		"tmpparams", 
		"tmpresources", 
		"tmprc", 
		"systemdata",
		"feeddependencies", 
		"feedcontrol",
		"pluginresources", 
		"pluginresourcealiases", 
		"tmppluginresources", 
		"tmppluginresourcealiases", 
		"objectmeta", 
		"revisions",
		"jdbcdrivers",
		// MMMS tables
		"mmms_venders", 
		"mmms_offering_data", 
		"mmms_services", 
		"mmms_consumers",
		"mmms_consumerlimits",
		"mmms_groups",
		"mmms_grouplimits",
		"mmms_formulas",
		"mmms_dlog",
		"mmms_blacklist",
		"mmms_cdrelements", 
		};
	
	/**
	 * Application directory. main sets it from args[0] and upgrade20to30ByCopy replaces it with
	 * ConfigFileHelper.getApplicationPath(). Config saves build their file path from it, and
	 * updateDatabaseProperties falls back to the application path when it is null.
	 */
	private static String path;
	/**
	 * Set to true in the 2.0 copy path when any old plugin with id 4096 or more has no plugin of
	 * the same name in the new list. Nothing here resets it to false.
	 */
	private static boolean incompletePluginList;
	/**
	 * Ids of the old plugins that found no name match; handed to MigrationHelper30 only when the
	 * list is incomplete.
	 */
	private static List<Integer> incompletePluginIds;
	/**
	 * Old plugin id to new plugin id, recorded only for name-matched plugins whose ids differ.
	 */
	private static Map<Integer, Integer> installedPluginIdMap;

	/**
	 * Expects args[0] to be the application path, an optional args[1] method suffix without '=',
	 * and any number of key=value arguments that become system properties. For example, "/hub
	 * 3000to3001 Hub20Dbtype=Oracle" invokes upgrade3000to3001 and sets Hub20Dbtype. With no args
	 * at all, args[0] throws ArrayIndexOutOfBoundsException.
	 */
	public static void main(String[] args) {		
		UpgradeHelper uh = new UpgradeHelper();
		path = args[0];
		String method = null;
		// An args[1] holding '=' is treated as a property, so the method name then comes from the
		// stored and product versions.
		if (args.length > 1 && args[1].indexOf('=') < 0) {
			method = args[1];
		}
		if (args.length > 1) {
			// Blanks the path before the property loop, so a path that happens to contain '=' is
			// not turned into a system property; processProperty skips the method-name argument
			// because it has no '='.
			args[0] = "";
			for (String arg : args) {
				processProperty(arg);
			}
		}
		
		// must be set before attempting to open the DB connection below
		// open connection will fail if this information is not present
		try {
			// Loads the config file and initialises Config before any connection is opened.
			// Failures here are only logged, so the run goes on and a missing config surfaces
			// later when the connection is requested.
			File configTemplate = new File(path + File.separator + HubConstants.CONFIG_FILE);
			FileInputStream fis = new FileInputStream(configTemplate);
			ConfigFileHelper.loadConfigFile(fis);
			Config.init(path);
		} catch (Exception e) {log.error(e);}

		// Defaults the install type to WAS unless a was.or.eclipse.install=... argument already
		// set it.
		if (System.getProperty("was.or.eclipse.install") == null) {
			System.setProperty("was.or.eclipse.install", "WAS");
		}
		// Opens the shared connection that the upgrade steps reach through DBHelper. doUpgrade
		// catches Exception and returns false, so on such failures the connection is still closed
		// afterwards.
		DBHelper.getCurrentConnection();
		uh.doUpgrade(method);
		DBHelper.close();
	}
	
	private boolean doUpgrade(String method) {
		int[] from = getFromVersion();
		int[] to = getToVersion();
		
		String upgradeMethod = null;
		if (method == null) {
			upgradeMethod = "upgrade" + from[0] + from[1] + from[2] + from[3] + "to" 
			+ to[0] + to[1] + to[2] + to[3];
		} else {
			// An explicit suffix skips the version lookup in the name. For example, the suffix
			// FCM3000to3001 selects upgradeFCM3000to3001.
			upgradeMethod = "upgrade" + method;
		}
		
		if (isDebug) log.debug("Invoking upgrade method: " + upgradeMethod);
		
		try {
			// getMethod only finds public methods with no parameters, so private helpers and the
			// parameterised upgrade20to30ByCopy overload cannot be picked by name.
			Class c = Class.forName("com.ibm.mashuphub.helper.UpgradeHelper");
			Method m = c.getMethod(upgradeMethod);
			// An exception thrown inside the step arrives wrapped in InvocationTargetException; an
			// unknown name gives NoSuchMethodException. Both are logged and turned into a false
			// return.
			m.invoke(this);
			return true;
		} catch (Exception e) {
			log.error("Exception during upgrade", e);
			e.printStackTrace();
			return false;
		} 
	}


	/** Upgrades a 2.0 database by copying its content into the 3.0 database.
	 *  The parameters are taken from the Hub20* system properties.
	 *  
	 * @throws Exception
	 */

	public void upgrade20to30ByCopy() throws Exception {
		// A Hub20* property that is not set is passed on as null; the overload treats a null or
		// empty port as "use the current config port" and a null schema as empty.
		upgrade20to30ByCopy(
				System.getProperty("Hub20Dbtype"),
				System.getProperty("Hub20Schema"),
				System.getProperty("Hub20HttpPort"),
				System.getProperty("Hub20SslPort"),
				System.getProperty("Hub20DbUsername"),
				System.getProperty("Hub20MigUsername"),
				System.getProperty("Hub20Path")
		);

	}
	
	/** migrateDatabase is invoked with the 2.0 database in the "old" position and 
	 *  the 3.0 database in the "new" position, then the remaining 3.0.0.1 steps are run. 
	 *  
	 * @throws Exception
	 */
	
	public void upgrade20to30ByCopy(String dbtype, String schema, String oldhport, String oldsport, String dbuser, String miguser, String oldpath) throws Exception {
		// msg holds the text of whichever abort condition is hit, so the same string is logged and
		// used as the exception message.
		String msg = "";
		if (isDebug) log.debug("upgrade20to30ByCopy enter...");
		// From here on, path is the running application's directory rather than args[0], so
		// upgrade2002to3001's later config saves go to that directory.
		path = ConfigFileHelper.getApplicationPath();
		
		if (isDebug)  {
			log.debug("oldpath=" + oldpath);
			log.debug("path=" + path);
		}
		// create an initial config file
		PBEHelper.reinit();
		// Writes a fresh config file after PBEHelper.reinit(), before the 2.0 database is touched.
		ConfigFileHelper.saveConfig(path + File.separator + HubConstants.CONFIG_FILE);
		
		if ( dbtype!=null && dbtype.length()!=0 ) {
			int oldHTTPPort;
			int oldSSLPort;
			// Records the old install directory so that upgrade2002to3001 can read the old samples
			// log through this property. A null oldpath makes System.setProperty throw
			// NullPointerException.
			System.setProperty("Hub20Path",oldpath);
			
			try {
				// An empty or missing port falls back to the current config value. A non-numeric
				// value such as "80a" aborts with IllegalArgumentException.
				if (oldhport != null  &&  oldhport.length() != 0 ) oldHTTPPort = Integer.parseInt(oldhport);
				else                                               oldHTTPPort = ConfigFileHelper.getHttpPort();
			} catch (NumberFormatException e1) {
				msg = "Upgrade aborted, number format exception parsing Hub20HttpPort: " + oldhport;
				log.error(msg);
				throw new IllegalArgumentException(msg);
			}
			try {
				if (oldsport != null  &&  oldsport.length() != 0 ) oldSSLPort = Integer.parseInt(oldsport);
				else                                       oldSSLPort = ConfigFileHelper.getSslPort();
			} catch (NumberFormatException e1) {
				msg = "Upgrade aborted, number format exception parsing Hub20SSLPort: " + oldsport;
				log.error(msg);
				throw new IllegalArgumentException(msg);
			}
			
			if (schema == null) schema ="";
			// On Oracle an empty schema defaults to the migration user name, so the 2.0 tables are
			// qualified by that user's schema.
			if ( schema.equals("")  &&  dbtype.equals("Oracle"))  schema = miguser; 

			// Now point at the 2.0 database and connect...
			System.setProperty("was.or.eclipse.install", "WAS");
			log.debug("dbtype: " +dbtype + " schema: " + schema  + " oldhport: " + oldhport + " oldsport: " + oldsport );
			DataSrc newds  = DataSrcFactory.getDataSource();
			// Describes the 2.0 database as a separate WAS data source named hubdb_2.0, using the
			// given type and schema. newds is the current 3.0 data source from the factory.
			DataSrc oldds = new WASDataSrc("hubdb_2.0", dbtype, "", "", "", "", "", schema, "");
			// DB2 and Derby need an explicit schema for the old database; any other type goes
			// ahead even with an empty schema. Otherwise the upgrade ends with
			// IllegalStateException.
			if ( (!oldds.isDB2 && !oldds.isDerby) || !schema.equals("") ) {
				// get list of plugins in new 30 schema to determine if it covers the old plugin list
				// All old plugins (pluginid >= 4096) must be included in the new plugin list
				List<Map<String, String>> newPluginList = PluginHelper.getPluginInfo();
				// get list of plugins in old 20 schema 
				Connection c = oldds.getConnection();
				PluginsTable pt = new PluginsTable();
				// Only DB2 and Derby get the schema prefix on the old plugins table; the other
				// types query the bare table name.
				PlainSQL plugins = new PlainSQL("select * from " 
						+ ((oldds.isDB2 | oldds.isDerby)? oldds.getSchema() + ".": "") 
						+ pt.getTableName());
				List<Map<String, String>> oldPluginList;
				try {
					oldPluginList = DBHelper.executeQuery(plugins, c);
				} finally {
					// The old connection is used only for this plugin query and is closed even if
					// the query throws.
					try { c.close(); } catch (SQLException e) {}
				}

				
				// determine if all old plugins are in the new plugin list
				List<String> missingPluginNames = new LinkedList<String>();
				List<Integer>  missingPluginIds = new LinkedList<Integer>();
				installedPluginIdMap = new HashMap<Integer, Integer>();
				// Compares plugins by name, not by id. For example, old "P" with id 4100 and new
				// "P" with id 4097 records 4100→4097, while equal ids record nothing. If two new
				// plugins share a name, the last one's id is kept. An old id that is not numeric
				// throws NumberFormatException out of the method.
				for (Map<String, String> oldPlugin : oldPluginList) {
					int oldid = Integer.parseInt(oldPlugin.get("pluginid"));
					// Old plugins below 4096 are not checked.
					if ( oldid < 4096 ) continue ;
					String oldname = oldPlugin.get("name");
					boolean found = false;
					for (Map<String, String> newPlugin : newPluginList ) {
						String newname = newPlugin.get("name");
						if ( newname.equals(oldname) ) {
							found = true;
							String newids = newPlugin.get("pluginid");
							int newid  = Integer.parseInt(newids);
							if (oldid != newid) {
								log.debug("MAPPING PLUGIN ID OLD: " + oldid + " NEW: " + newid);
								installedPluginIdMap.put(new Integer(oldid), new Integer(newid));
							}
							
						}
					}
					if (!found) {
						incompletePluginList = true;
						missingPluginNames.add(oldname);
						missingPluginIds.add(oldid);
						

					}
				}
				// Set on every pass through this branch, so it holds an empty list when all
				// plugins were found.
				incompletePluginIds = missingPluginIds;
				if (incompletePluginList) {
					log.warn (i18n.getString("upgrade.warning.incomplete.plugins"));
					for (String pluginname: missingPluginNames) {
						log.warn(pluginname);
					}
				}

				try {
					// Migration helper expects old DS first and new DS second
					MigrationHelper30 migrationHelper;
					// The id list and map are passed only when some plugin is missing. When all
					// are found, the two-argument constructor gets neither, even if some ids
					// differ.
					if (incompletePluginList) {
						log.debug("installedPluginIdMap: " + installedPluginIdMap);
						migrationHelper = new MigrationHelper30(oldds, newds, incompletePluginIds, installedPluginIdMap);
					} else {
						migrationHelper = new MigrationHelper30(oldds, newds);
					}
					migrationHelper.migrateDatabase();
				} catch ( Exception e ) {
					log.error("Upgrade aborted, error copying 2.0 data to 3.0 database: ", e );
					throw e; 
				}
				// Feed URLs get the host from the current base URL and the current SSL port, while
				// mashup URLs are rewritten using the old install's HTTP and SSL ports.
				FeedControlHelper.configFeedUrls(ConfigFileHelper.getHostNameFromBaseUrl(), Integer.valueOf(ConfigFileHelper.getSslPort()).toString());
				FeedControlHelper.configMashupUrls(oldHTTPPort, oldSSLPort, ConfigFileHelper.getServerNames());
		        // Delete the __mhub_generated_feed resources
				new ResourcesTable().deleteResourcesWithName("__mhub_generated_feed");
				
		        // run the remaining 3.0.0.1 upgrade steps
				upgrade2002to3001();

				if (isDebug) log.debug("upgrade20to30ByCopy completes");
			} else {
				msg = "Upgrade aborted, MashupHub 2.0 database is DB2 or Derby and schema name not set in config.properties.";
				log.error(msg);
				throw new IllegalStateException(msg);
			}
		} else {
			msg = "Upgrade aborted, Hub20Dbtype field in config.properties is empty.";
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}		
	}

	/**
	 * No database change; only the localized "already current" warning is logged.
	 */
	public void upgrade2000to2000() {
		// Warn that no upgrade is applicable
		log.warn(i18n.getString("upgrade.warning.current.version"));
	}

	/**
	 * Each object still on application/xml is moved to its plugin's default mime type; then the
	 * stored version is set to the full product version, not to 2.0.0.1.
	 */
	public void upgrade2000to2001() throws HubException {
		if (isDebug) log.debug("upgrade2000to2001 enter");
		DataSrcFactory.getDataSource();
		rectifyMimeTypeFor2001();
		updateDbVersionToLatest();
		if (isDebug) log.debug("upgrade2000to2001 exit");
	}

	public void upgrade2001to2002() throws HubException {
		if (isDebug) log.debug("upgrade2001to2002 enter");
		DataSrcFactory.getDataSource();
		// Both settings are blanked and the config is saved under path, which main set from
		// args[0].
		ConfigFileHelper.setEnableBSpaceIntegration("");
		ConfigFileHelper.setDefaultBSpaceURL("");
		ConfigFileHelper.saveConfig(path + File.separator + HubConstants.CONFIG_FILE);
		updateDbVersionToLatest();
		if (isDebug) log.debug("upgrade2001to2002 exit");
	}

	public void upgrade2000to2002() throws HubException {
		if (isDebug) log.debug("upgrade2000to2002 enter");
		upgrade2000to2001();
		setDbVersion("2.0.0.1");
		upgrade2001to2002();
		if (isDebug) log.debug("upgrade2000to2002 exit");
	}

	public void upgrade2001to2001() {
		// Warn that no upgrade is applicable
		log.warn(i18n.getString("upgrade.warning.current.version"));
	}

	public void upgrade2002to2002() {
		// Warn that no upgrade is applicable
		log.warn(i18n.getString("upgrade.warning.current.version"));
	}

	public void upgrade2002to3000() throws HubException {
		// Only logs an error. No exception is thrown, so doUpgrade still returns true for this
		// step.
		log.error(i18n.getString("upgrade.error.not.supported"));
	}

	public void upgrade2002to3001() throws HubException {
		if (isDebug) log.debug("upgrade2002to3001 enter");
		if (isDebug) log.debug("Begin 2002 to 3000 steps");
		DBHelper.beginTransaction();
		if (isDebug) log.debug("Proceeding step 1...");
		// Resets the revision of every object row before the mashup migration reads them.
		objectVersioningUpdate();
		FCM30Update();
		rolesUpdate();
		metadataEditorUpdate();
		// create Mashups
		new FeedMashupMigrator(i18n).migrateMashups30(getFromVersion(), "0");
		// update samples
		recreateSamples(System.getProperty("Hub20Path"), "2002");
		// by default, we'll validate the SSL certificates
		ConfigFileHelper.setShouldValidateHttpClientSSLCertificates(true);
		ConfigFileHelper.setShouldValidateSSLCertificates(true);
		ConfigFileHelper.setShouldEnforceHostname(true);
		// persist configuration values
		ConfigFileHelper.saveConfig(ConfigFileHelper.getApplicationPath()+File.separator+HubConstants.CONFIG_FILE);

		setDbVersion("3.0.0.0");
		DBHelper.endTransaction();
		if (isDebug) log.debug("End 2002 to 3000 steps");

		if (isDebug) log.debug("Begin 3000 to 3001 steps");

		// Any error is logged and rethrown, without reaching endTransaction.
		try {
			if (isDebug) log.debug("Proceeding step 2...");
			DBHelper.beginTransaction();
			
			// Copies each object's newest revision "created" value into objects.lastimportts. This
			// path does not add that column itself.
			setLastImportTsColumn();

			if (isDebug) log.debug("Proceeding step 3...");
			ConfigFileHelper.setUnprotectedURIAuth(true);
			ConfigFileHelper.saveConfig(ConfigFileHelper.getApplicationPath()+File.separator+HubConstants.CONFIG_FILE);
			
			// Swaps the database.ids.* properties for database.informix.* ones from the template
			// in the config file.
			updateDatabaseProperties();
			
			if (isDebug) log.debug("Proceeding step 4...");
			updateDbTypeInDbConnsTable();
			
			if (isDebug) log.debug("Proceeding step 5...");
			updateWidgetGenProperties();

			if (isDebug) log.debug("Proceeding step 6...");
			// Must run after the objects rows exist with uuids, because it only rewrites uuids
			// shared by more than one object.
			makeUUIDsReallyUnique();
			
			if (isDebug) log.debug("Proceeding step 7...");
			updateRevisionsTable();
			
			if (isDebug) log.debug("Proceeding step 8...");
			// Moves ratelimit values from the feedcontrol table into FCM, keyed by object uuid. It
			// therefore runs after the uuids have been made unique.
			FCM3001Update();
			
			if (isDebug) log.debug("Proceeding step 9...");
			// must set the version number to the latest upon successful conclusion
			updateDbVersionToLatest();
			
			if (isDebug) log.debug("Proceeding step 10...");
			DBHelper.endTransaction();
		} catch (HubException hube) {
			log.error("HubException during upgrade2002to3001", hube);
			throw hube;
		} catch (Throwable t) {
			log.error("Error during upgrade2002to3001", t);
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			if (t instanceof Error) throw (Error) t;
		}
		if (isDebug) log.debug("End 3000 to 3001 steps");
		if (isDebug) log.debug("upgrade2002to3001 exit");
	}


	public void upgrade3000to3000() {
		// Warn that no upgrade is applicable
		log.warn(i18n.getString("upgrade.warning.current.version"));
	}

	public void upgrade3000to3001() throws HubException {
		// All steps share one transaction and the order matters. The objects columns are created
		// before setLastImportTsColumn fills them, and db_conns.uuid is created before the
		// verification checks read it. The verification runs last and only logs.
		if (isDebug) log.debug("upgrade3000to3001 enter");
		try {
			DBHelper.beginTransaction();

			if (isDebug) log.debug("Proceeding step 1...");
			createNew3001ObjectColumns();
			
			if (isDebug) log.debug("Proceeding step 2...");
			setLastImportTsColumn();

			if (isDebug) log.debug("Proceeding step 3...");
			createNew3001DBCONNSColumns();
			
			if (isDebug) log.debug("Proceeding step 4...");
			SystemdataTable st = new SystemdataTable();
			// The placeholder API key stored in systemdata is replaced by an empty value. The
			// static field on WidgetTemplate is cleared too, so code in this process that reads it
			// sees the same empty value.
			String navteqAPIKey = st.get("WGP_NAVTEQAPIKEY");
			if ("YOUR_NAVTEQ_API_KEY".equals(navteqAPIKey)) {
				st.set("WGP_NAVTEQAPIKEY", "");
				WidgetTemplate.navteqAPIKey = "";
			}
			
			if (isDebug) log.debug("Proceeding step 5...");
			ConfigFileHelper.setUnprotectedURIAuth(true);
			// Saves under path, which main set from args[0], unlike the 2002 path, which saves
			// under the application path.
			ConfigFileHelper.saveConfig(path + File.separator + HubConstants.CONFIG_FILE);
			
			if (isDebug) log.debug("Proceeding step 6...");
			// Changes nothing unless the data source is IDS.
			updateLockMode();
		
			if (isDebug) log.debug("Proceeding step 7...");
			updateDatabaseProperties();
			
			if (isDebug) log.debug("Proceeding step 8...");
			updateDbTypeInDbConnsTable();
			
			if (isDebug) log.debug("Proceeding step 9...");
			updateWidgetGenProperties();

			if (isDebug) log.debug("Proceeding step 10...");
			makeUUIDsReallyUnique();
			
			if (isDebug) log.debug("Proceeding step 11...");
			updateRevisionsTable();

			if (isDebug) log.debug("Proceeding step 12...");
			// Rewrites the SQL and json attributes of two localized sample feeds; any failure in
			// it is logged and does not stop the upgrade.
			updateStatisticsFeeds();

			if (isDebug) log.debug("Proceeding step 13...");
			// Version "3000" makes deleteSamplesNotInCSVFile also remove two title-matched samples
			// before the plugin samples are reinstalled.
			recreateSamples(ConfigFileHelper.getApplicationPath(), "3000");

			if (isDebug) log.debug("Proceeding step 14...");
			// must set the version number to the latest upon successful conclusion
			updateDbVersionToLatest();
			
			if (isDebug) log.debug("Proceeding step 15...");
			// Runs after the version is written and before endTransaction. It only logs PASS, FAIL
			// or ERROR lines and never throws.
			verify3001DatabaseUpdates();
			
			DBHelper.endTransaction();
			
			if (isDebug) log.debug("Upgrade procedure for 3000=>3001 completed");
		} catch (HubException hube) {
			log.error("HubException during upgrade3000to3001", hube);
			throw hube;
		} catch (Throwable t) {
			log.error("Error during upgrade3000to3001", t);
			if (t instanceof RuntimeException) throw (RuntimeException) t;
			if (t instanceof Error) throw (Error) t;
		}
		if (isDebug) log.debug("upgrade3000to3001 exit");
		
	}

	public void upgrade3001to3001() {
		// Warn that no upgrade is applicable
		log.warn(i18n.getString("upgrade.warning.current.version"));		
	}

	/**
	 * Lists every objectid and calls ObjectTable.resetRevision on each one, one row at a time.
	 */
	private void objectVersioningUpdate() throws HubException {
		ObjectTable ot = new ObjectTable();
		new RevisionsTable();
		
		DBHelper.getCurrentConnection();
		DataSrc ds = DataSrcFactory.getDataSource();
		String schema = "";
		// Only DB2 and Derby qualify the objects table with the schema; other types use the bare
		// name.
		if ( ds.isDB2 || ds.isDerby ) {
			schema = ds.getSchema();			
		}
		
		PlainSQL oidsql = new PlainSQL("select objectid from " + (schema.length() > 0 ? schema + "." : "") + ot.getTableName());
		List<Map<String, String>> oidquery = DBHelper.executeQuery(oidsql);
		
		for (Map<String,String> row: oidquery) {
			String oid = row.get("objectid");
			ot.resetRevision(oid);
		}
	}
	
	/**
	 * For each object, calls RevisionsTable.setRevision, then rewrites the stored XML of revisions
	 * 1 up to currRev - 1 through ImportHelper.upgradeRevisionXML. For example, currRev 3 rewrites
	 * revisions 1 and 2 and leaves revision 3 as it is. A revision that fails is logged and
	 * skipped.
	 */
	private void updateRevisionsTable() throws HubException {
		DataSrc ds = DataSrcFactory.getDataSource();
		ObjectTable ot = new ObjectTable();
		RevisionsTable rt = new RevisionsTable();
		SystemdataTable sdt = new SystemdataTable();
		
		String schema = "";
		if ( ds.isDB2 || ds.isDerby ) {
			schema = ds.getSchema();			
		}
		
		PlainSQL oidsql = new PlainSQL(internSchemaForOldTables("select objectid from " + ot.getTableName(), ot.getTableName()));
		ImportHelper ih = new ImportHelper();
		
		List<Map<String, String>> oidquery = DBHelper.executeQuery(oidsql);
		
		for (Map<String,String> row: oidquery) {
			String oid = row.get("objectid");
			rt.setRevision(oid);
			// An objectid that is not numeric throws NumberFormatException here, outside the
			// per-revision try, and ends the whole step.
			int oidInt = Integer.valueOf(oid);
			int currRev = rt.getCurrentRevision(oidInt);
			for (int i = 1; i < currRev; i++) {
				try {
					String oldRevXML = rt.getRevisionXML(oidInt, i);
					Element objTableNode = ih.upgradeRevisionXML(oid, i, oldRevXML);
					Document revDoc = objTableNode.getOwnerDocument();
					String newRevXML = Util.serializeXML(revDoc);
					rt.setRevisionXML(oid, i, newRevXML);
				} catch (Throwable t) {
					log.error(t);
				}
			}
			try {
				// Removes that object's "revisionstable.inflight.<oid>" systemdata entry. A
				// HubException there is ignored, so an object without such an entry does not stop
				// the loop.
				sdt.delete("revisionstable.inflight." + oid);
			} catch (HubException he) {
				// To prevent from failing if a value for the objectId didn't exist in systemdata.
			}
		}
	}

	private void FCM30Update() {
	}
	
	private void rolesUpdate() throws HubException {
		// Stores roles.republish.enabled = "false" in systemdata.
		SystemdataTable st = new SystemdataTable();
		st.set("roles.republish.enabled", "false");
	}
	
	/**
	 * Moves the per-object "objectmeta" JSON stored in plugindata into rows of the objectmeta
	 * table, one row per JSON key. The row creator is the user who created the plugindata
	 * attribute. Errors are logged per object, so one bad object does not stop the others.
	 */
	private void metadataEditorUpdate() {
		ObjectTable objectTable = new ObjectTable();
		PlugindataTable pdTable = new PlugindataTable();
		ObjectmetaTable metaTable = new ObjectmetaTable();
		
		List<Map<String, String>> entries = objectTable.getAllObjects();
		// A null object list ends the step with no change; an empty list simply skips the loop.
		if(entries == null){
			return;
		}
		
		for (Map<String, String> entry : entries){
			String objectId = entry.get("objectid");
			String pluginId = entry.get("pluginid");
			JSONObject jsonObj = new JSONObject();
			String objectMetaVal = null;
			String userid = null;
			
			try{
				objectMetaVal = pdTable.getAttribute(objectId, pluginId, "objectmeta");
				if(objectMetaVal != null){
					jsonObj = JSONObject.parse(objectMetaVal);
				}
				userid = pdTable.getAttributeCreator(objectId, pluginId, "objectmeta");
				
				//Start creating the id's and populate metadata table, for existing record
				if(jsonObj.size() > 0){
					Iterator<Map.Entry<String, String>> itr = jsonObj.entrySet().iterator();

					while (itr.hasNext()) {
						// The cast to String entries means a non-string JSON value fails inside
						// the try. The error is logged and that object's remaining keys are
						// skipped.
						Map.Entry<String,String> metaEntry = itr.next();

						String metaname = metaEntry.getKey();
						String metaval = metaEntry.getValue();
						// Each key becomes a metadata name with its value. The null argument and
						// the final false are passed through to setMetadata as they are.
						metaTable.setMetadata(objectId, pluginId, userid, metaname, null, metaval, false);
					}
				}
			} catch (Exception ex){
				log.error(ex);
			}		
		}
	}

	/**
	 * Deletes the objects listed in the old install's samples log, then reinstalls the plugin
	 * samples. Any failure in the deletion phase, such as a missing or unreadable log, is logged
	 * as one warning and the reinstall still runs.
	 */
	private void recreateSamples(String previouspath, String version) throws HubException {
		// Delete samples
		try {
			String samplesLogPath = previouspath + File.separator
			+ HubConstants.SAMPLES_LOG_FILE;
			FileReader fr = null;
			
			try {
				// With a null previouspath the name becomes "null" plus the separator and file
				// name, which is not found and ends up as the warning below.
				fr = new FileReader(samplesLogPath);
			} catch (FileNotFoundException fnfe) {
				throw new HubException("Samples log file could not be found: "
					+ samplesLogPath);
			}
			
			CSVReader csvr = new CSVReader(fr);
			List<String[]> oids = null;
			try {
				oids = csvr.readAll();
			} catch (IOException ioe) {
				throw new HubException("Samples log file could not be read: " + samplesLogPath);
			} finally {
				try { csvr.close(); } catch (IOException e) {}
			}

			// Only the first CSV column is used, as the objectid of a sample to delete.
			for (String[] fields: oids) {
				ObjectHelper.deleteObject(fields[0]);
			}
			if (oids != null && oids.size() > 0) {
				// The first and last listed ids bound the id range used to accept title-matched
				// samples in deleteSamplesNotInCSVFile.
				String firstSampleId = oids.get(0)[0];
				String lastSampleId = oids.get(oids.size() - 1)[0];
				deleteSamplesNotInCSVFile(firstSampleId, lastSampleId, version);
			}
		} catch (Exception e) {
			log.warn("Old Mashup Center samples could not be removed.");
		}

		// Plugins are loaded from the application directory before the samples are installed.
		PluginHelper.loadPluginsStandalone(ConfigFileHelper.getApplicationPath());
		String newSamplesLogPath = ConfigFileHelper.getApplicationPath() + HubConstants.SAMPLES_LOG_FILE;

		File newSamplesLog = new File(newSamplesLogPath);
		try {
			// File.delete returns false rather than throwing when the file is absent, so the catch
			// only covers exceptions such as SecurityException.
			newSamplesLog.delete();
		} catch (Exception e) {
			// If delete fails, nothing bad will happen so just log that
			// delete failed.
			log.warn("Failed to delete samples.log file " + newSamplesLogPath, e);
		}
		PluginHelper.installPluginSamples();
	}
	
	/**
	 * Only version "3000" adds titles, the two localized widget-generator sample titles; any other
	 * version leaves the list empty and the method does nothing.
	 */
	private void deleteSamplesNotInCSVFile(String firstId, String lastId, String version) throws HubException {
		// Deletes samples that are not listed in the CSV file; 2002 and 3000 versions are
		// not the same. Checks for samples to delete.
		ArrayList<String> titleList = new ArrayList<String>();
		if (version.equals("3000")) {
			Messages i18n_WidgetGen = 
                Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", 
                		PlatformObjects.getLocale());
			titleList.add(i18n_WidgetGen.getString("sample.schoolsandhospitals.title"));
			titleList.add(i18n_WidgetGen.getString("sample.ppw.title"));
		}

		
		if (titleList.size() > 0) {
			// Find objects to delete by title, put them in arraylist by id
			ObjectTable objTable = new ObjectTable();
			ArrayList<String> deleteIdList = new ArrayList<String>();
			ArrayList<String> deleteTitleList = new ArrayList<String>();
			for (String title : titleList) {
				// Titles are looked up in the current locale's bundle, so a sample whose stored
				// title came from another locale is not found and is left alone.
				if (objTable.getObjectByTitle(title) != null) {
					String objId = objTable.getObjectByTitle(title).get("objectid");
					deleteIdList.add(objId);
					deleteTitleList.add(title);
				}
			}
			// They have ids in a range; delete them
			try {
				long fitstSampleId = Long.parseLong(firstId);
				long lastSampleId = Long.parseLong(lastId);
				int index = 0;
				for (String deleteObjId : deleteIdList) {
					long delId = Long.parseLong(deleteObjId);
					// Both bounds are exclusive. With CSV ids 100 and 140, a match with id 120 is
					// deleted, while 100 or 140 only logs a warning.
					if (delId > fitstSampleId && delId < lastSampleId) {
						ObjectHelper.deleteObject(deleteObjId);
					} else {
						log.warn("Unable to delete a sample, ID is not in the range expected for samples; id="
										+ deleteObjId + "title="
										+ deleteTitleList.get(index));
					}
					// Keeps deleteTitleList aligned with deleteIdList, so the warning names the
					// title of the id being checked.
					index++;
				}
			} catch (Exception e) {
				log.warn("Error deleting samples, before recreating. "
						+ e.getLocalizedMessage());
			}
		}

	}

	/**
	 * For IDS only, sets row-level locking on each table in HUB_TABLES_V30 over a fresh autocommit
	 * connection. Each ALTER therefore takes effect on its own, outside DBHelper's transaction,
	 * and a failing table does not stop the rest.
	 */
	private void updateLockMode() {
		DataSrc ds = DataSrcFactory.getDataSource( );
		String sql = null;
		Connection conn = null;
		Statement stmt = null;

		try {
			if (ds.isIDS) {
				conn = ds.getConnection();

				conn.setAutoCommit(true);
				for ( int i = 0; i < HUB_TABLES_V30.length; i++ )
				{
					String tableName = HUB_TABLES_V30[i];
					
					if ( isDebug ) log.debug( "Updating lock mode to row for table: " + tableName );
					sql = "ALTER TABLE " + tableName + " LOCK MODE(row)";
					try {
						stmt = conn.createStatement();
						stmt.execute(sql);
					} catch (Exception e) {
						log.error("Failed to update lock mode for table: " + tableName, e);
					} finally {
						closeStatement(stmt);
						// Cleared after each close so the outer finally does not close the same
						// statement again.
						stmt = null;
					}
				}
			}
		} catch (Exception e) {
			log.error("Failed to update lock mode", e);
		} finally {
			if ( stmt != null ) {
				try {
					stmt.close( );
				} catch(SQLException sql_e) {
					log.debug( sql_e );
				}
			}
			if ( conn != null ) {
				try {
					conn.close( );
				} catch(SQLException sql_e) {
					log.debug( sql_e );				
				}
			}
		}
	}
	
	
	
	/**
	 * Converts a generic JDBC data type to the native data type of the given datasource.
	 * @param ds the datasource
	 * @param typ the JDBC data type
	 * @param sz the size used for character types
	 * @return the native data type
	 */
	private String getNativeDbType(DataSrc ds, int typ, int sz ) {
		String nativeType = "";
		// Only Types.CHAR and Types.INTEGER are mapped; any other type, or an unknown database
		// type, throws IllegalArgumentException. For example, CHAR size 36 gives CHAR(36), or
		// NCHAR(36) on MSSQL, and INTEGER gives NUMBER(38) on Oracle and int(20) on MySQL. The
		// size is ignored for INTEGER.
		if (ds.isDerby) {
			switch(typ) {
				case Types.CHAR:
					nativeType = "CHAR(" + sz + ")";
					break;
				case Types.INTEGER:
					nativeType = "INTEGER";
					break;
				default:
					throw new IllegalArgumentException("Missing mapping for datatype: " + typ);
			}
		} else if ( ds.isDB2 ) {
			switch(typ) {
			case Types.CHAR:
				nativeType = "CHAR(" + sz +")";
				break;
			case Types.INTEGER:
				nativeType = "INTEGER";
				break;
			default:
				throw new IllegalArgumentException("Missing mapping for datatype: " + typ);
			}
		} else if ( ds.isIDS ) {
			switch(typ) {
			case Types.CHAR:
				nativeType = "CHAR(" + sz + ")";
				break;
			case Types.INTEGER:
				nativeType = "INTEGER";
				break;
			default:
				throw new IllegalArgumentException("Missing mapping for datatype: " + typ);
			}
		} else if ( ds.isOracle ) {
			switch(typ) {
			case Types.CHAR:
				nativeType = "CHAR(" + sz + ")";
				break;
			case Types.INTEGER:
				nativeType = "NUMBER(38)";
				break;
			default:
				throw new IllegalArgumentException("Missing mapping for datatype: " + typ);
			}
		} else if ( ds.isMSSQL ) {
			switch(typ) {
			case Types.CHAR:
				nativeType = "NCHAR(" + sz + ")";
				break;
			case Types.INTEGER:
				nativeType = "int";
				break;
			default:
				throw new IllegalArgumentException("Missing mapping for datatype: " + typ);
			}
		} else if( ds.isMysql ) {
			switch(typ) {
			case Types.CHAR:
				nativeType = "CHAR(" + sz + ")";
				break;
			case Types.INTEGER:
				nativeType = "int(20)";
				break;
			default:
				throw new IllegalArgumentException("Missing mapping for datatype: " + typ);
			}
		} else {
			throw new IllegalArgumentException("Unknown db type");
		}
		
		return nativeType;
	}
	
	/**
	 * Probes for objects.lastimportts with a select and takes an SQLException to mean it is
	 * missing. Both lastimportts and lastimportededitts are then added as nullable integers. Only
	 * lastimportts is probed, so when it already exists nothing is added.
	 */
	private void createNew3001ObjectColumns() throws HubException {
		ObjectTable ot = new ObjectTable();
		
		Connection c = DBHelper.getCurrentConnection();
		DataSrc ds = DataSrcFactory.getDataSource();
		boolean isDB2 = ds.isDB2;
		
		Statement s = null;
		try {
			s = c.createStatement();
			PlainSQL checklset = new PlainSQL(
					"select lastimportts from " + ot.getFullTableName());
			String sql = checklset.text();
			if (isDebug) log.debug("execute / SQL: " + sql);
			
			s.execute(sql);
			s.close();
		} catch (SQLException se) {
			closeStatement(s);
            try {
            	// The size 4 is ignored because INTEGER maps to a fixed native type.
            	String typ = getNativeDbType(ds, Types.INTEGER, 4);
            	PlainSQL makelset = new PlainSQL(getAddColumnSQL (
					ot.getTableName()
					, "lastimportts"
					, typ + " default NULL", ""));
            	DBHelper.execute(makelset);
            	
            	makelset = new PlainSQL(getAddColumnSQL (
            			ot.getTableName()
            			, "lastimportededitts"
            			, typ + " default NULL", ""));
            	DBHelper.execute(makelset);
            	
            	// On DB2, REORG TABLE is run through SYSPROC.ADMIN_CMD after the two ALTERs. A
            	// reorg failure is only logged, but a failure while adding a column becomes a
            	// HubException.
            	if (isDB2) {
            		// Reorg the object table after adding the columns
            		c = DBHelper.getCurrentConnection();
					if (isDebug) log.debug("Reorg table " + ot.getFullTableName());
					CallableStatement cstmt = null;
					try {
						String sysProc = "CALL SYSPROC.ADMIN_CMD(?)";
						cstmt = c.prepareCall(sysProc);
						cstmt.setString(1, "REORG TABLE " + ot.getFullTableName());
						cstmt.execute();
					} catch (Exception e) {
						log.error("Error on reorg table: " + ot.getFullTableName(), e);
					} finally {
						try { if (cstmt != null) cstmt.close(); } catch (SQLException e) {}
					}
					
					// Closes the connection obtained from DBHelper.getCurrentConnection after the
					// reorg.
					try { if (c != null) c.close(); } catch (SQLException e) {}
            	}

            } catch (Exception e) {
            	log.error( i18n.getString( "upgrade.error.creating.columns" ) );
            	throw new HubException( e );
			}
			
		} 
	}
	
	/**
	 * Copies the creation value of each object's highest revision into objects.lastimportts. For
	 * example, revisions 1, 2 and 3 of object 7 set object 7's lastimportts to revision 3's
	 * created value.
	 */
	private void setLastImportTsColumn() {
		DataSrc ds = DataSrcFactory.getDataSource();
		String getRevTSStr = null;
		
		// Oracle gets its derived-table columns named with AS aliases. The other types name them
		// with the derived column list maxes(maxrev, objectid).
		if (ds.isOracle) {
			getRevTSStr = internSchemaForOldTables(
					"select revisions.objectid, maxrev, revisions.created"
					+ " from (select max(revisionid) as maxrev, objectid as maxobjid from revisions group by objectid) "
					+ ", revisions"
					+ " where maxobjid = revisions.objectid and maxrev = revisions.revisionid"
					, "revisions");
		} else {
			// internSchemaForOldTables qualifies each "revisions" reference on DB2 and Derby, for
			// example "from revisions group" becomes "from HUB.revisions group" with schema HUB.
			getRevTSStr = internSchemaForOldTables(
					"select revisions.objectid, maxes.maxrev, revisions.created" 
					+ " from (select max(revisionid), objectid from revisions group by objectid) as maxes(maxrev, objectid) "
					+ ", revisions"
					+ " where maxes.objectid = revisions.objectid and maxes.maxrev = revisions.revisionid"
					, "revisions");
		}

		PlainSQL getRevTS = new PlainSQL(getRevTSStr);

		List<Map<String, String>> result = DBHelper.executeQuery(getRevTS);
		
		ObjectTable ot = new ObjectTable();
		
		try {
			Connection c = DBHelper.getCurrentConnection();
			String sql = new StringBuilder("update ")
							.append(ot.getFullTableName())
							.append(" set ")
							.append("lastimportts")
							.append( "=? where ")
							.append("objectid")
							.append( "=?" )
							.toString();
			if (isDebug) log.debug("execute / SQL: " + sql);
			
			PreparedStatement updateTS = c.prepareStatement(sql);
			
			int i = 0;
			for (Map<String, String> row: result) {
				String objid = row.get("objectid");
				String revts = row.get("created");
				// created and objectid are parsed as int. A non-numeric value ends the loop at
				// that row with only a logged error, leaving earlier rows updated.
				updateTS.setInt(1, Integer.parseInt(revts));
				updateTS.setInt(2, Integer.parseInt(objid));
				updateTS.execute();
				i++;
			}
			if (isDebug) log.debug("updated: " + i);
			updateTS.close();
		} catch (NumberFormatException e) {
			log.error(e);
		} catch (SQLException e) {
			log.error(e);
		}
	}
	
	/**
	 * Adds a CHAR(36) uuid column to db_conns when a probe select fails, and then to tmpdb_conns
	 * after clearing it. It then gives every db_conns row a uuid and makes the column NOT NULL.
	 * The uuid assignment runs whether or not the column was just added, so existing uuid values
	 * are replaced.
	 */
	private void createNew3001DBCONNSColumns() throws HubException {
		DBConnsTable dbcTable = new DBConnsTable();
		
		Connection c = DBHelper.getCurrentConnection();
		DataSrc ds = DataSrcFactory.getDataSource();
		boolean isDB2 = ds.isDB2;

		boolean updateTmpTable = false;
		
		Statement s = null;
		try {
			s = c.createStatement();
			PlainSQL checkuid = new PlainSQL(
					internSchemaForOldTables(
							"select uuid from " + dbcTable.getFullTableName(),
							dbcTable.getTableName().toLowerCase()));
			String sql = checkuid.text();
			if (isDebug) log.debug("execute / SQL: " + sql);
			
			s.execute(sql);
			s.close();
		} catch (SQLException se) {
			closeStatement(s);
            try {
            	String typ = getNativeDbType(ds, Types.CHAR, 36);
            	PlainSQL makeuid = new PlainSQL(getAddColumnSQL (dbcTable.getTableName()
						, "uuid"
						, typ
						, ""));
            	
				DBHelper.execute(makeuid);
				// tmpdb_conns is changed only when db_conns lacked the column.
				updateTmpTable = true;

            } catch (Exception e) {
            	log.error( i18n.getString( "upgrade.error.creating.columns" ) );
            	throw new HubException( e );
			}
			
		} 
		TmpDBConnsTable tdbcTable = new TmpDBConnsTable();
		
		if (updateTmpTable) {
			// Emptying tmpdb_conns first means no row is left without a uuid when NOT NULL is
			// added to it later.
			tdbcTable.clearTable(c);
			try {
				String typ = getNativeDbType(ds, Types.CHAR, 36);
				PlainSQL makeuid = new PlainSQL(getAddColumnSQL (tdbcTable.getTableName()
						, "uuid"
						, typ
						, ""));
				DBHelper.execute(makeuid);
				
			} catch (Exception e) {
				log.error( i18n.getString( "upgrade.error.creating.columns" ) );
				throw new HubException( e );
			}
		}

		PlainSQL dbConns = new PlainSQL(internSchemaForOldTables("select * from db_conns", dbcTable.getTableName().toLowerCase()));
		List<Map<String, String>> rs = DBHelper.executeQuery(dbConns);
		Map<String, String> profiles = new HashMap<String, String >();
		Map<String, String > generatedUUIDs = new HashMap<String, String>();
		
		// One uuid per creator and connection name pair, joined as "creatorid:@:name". Two rows
		// with the same user and name get the same uuid, while a new pair draws UUID.getUUID()
		// until the value was not issued earlier in this loop.
		for (Map<String,String> row: rs) {
			String user = row.get("creatorid");
			String connName = row.get("name");
			String uuid = "";
			if (profiles.containsKey(user + ":@:" + connName)) {
				uuid = profiles.get(user + ":@:" + connName);
			} else {
				do {
					uuid = UUID.getUUID();	
				} while (generatedUUIDs.containsKey(uuid));
				generatedUUIDs.put(uuid, "");
				profiles.put(user + ":@:" + connName, uuid);
			}
			// The uuid and the objectid are written straight into the SQL text; objectid is left
			// unquoted, so it is taken as a number.
			PlainSQL insertuid = new PlainSQL(
					new StringBuilder("update ")
					.append(dbcTable.getFullTableName())
					.append(" set ")
					.append("uuid")
					.append(" = '")
					.append(uuid)
					.append("' where ")
					.append("objectid")
					.append("=")
					.append(row.get("objectid"))
					.toString());
			DBHelper.execute(insertuid);
		}
		
		// Each dialect needs its own NOT NULL form. DB2 takes "SET NOT NULL"; MSSQL and IDS need
		// the full type restated, for example " NCHAR(36) NOT NULL" on MSSQL. The rest take " NOT
		// NULL", and getAlterColumnSQL wraps it for Oracle as MODIFY (uuid NOT NULL ).
		String alterColumnDef = " NOT NULL";
		if ( ds.isDB2 ) {
			alterColumnDef = " SET NOT NULL";
		} else if ( ds.isMSSQL || ds.isIDS) {
			alterColumnDef = " " + getNativeDbType(ds, Types.CHAR, 36) + " NOT NULL";
		}
		PlainSQL makeUidNotNull = new PlainSQL(getAlterColumnSQL(dbcTable.getTableName() 
				, "uuid"
				, alterColumnDef, ""));
		DBHelper.execute(makeUidNotNull);
		
		
		
		// Closes the connection obtained at the start of this method once the db_conns changes are
		// done.
		try { if (c != null) c.close(); } catch (SQLException e) {}
		
		if (updateTmpTable) {
			makeUidNotNull = new PlainSQL(getAlterColumnSQL(tdbcTable.getTableName() 
					, "uuid"
					, alterColumnDef, ""));
			DBHelper.execute(makeUidNotNull);
			try { if (c != null) c.close(); } catch (SQLException e) {}
		}
		
    	// On DB2 both tables are reorganised through SYSPROC.ADMIN_CMD, tmpdb_conns first; each
    	// failure is only logged.
    	if (isDB2 ) {
    		// Reorg both tables after the column changes
    		c = DBHelper.getCurrentConnection();
    		if (isDebug) log.debug("Reorg table " + tdbcTable.getFullTableName());
    		CallableStatement cstmt = null;
    		try {
    			String sysProc = "CALL SYSPROC.ADMIN_CMD(?)";
    			cstmt = c.prepareCall(sysProc);
    			cstmt.setString(1, "REORG TABLE " + tdbcTable.getFullTableName());
    			cstmt.execute();
    		} catch (Exception e) {
    			log.error("Error on reorg table: " + tdbcTable.getFullTableName(), e);
    		} finally {
    			try { if (cstmt != null) cstmt.close(); } catch (SQLException e) {}
    		}

    		if (isDebug) log.debug("Reorg table " + dbcTable.getFullTableName());
			try {
				String sysProc = "CALL SYSPROC.ADMIN_CMD(?)";
				cstmt = c.prepareCall(sysProc);
				cstmt.setString(1, "REORG TABLE " + dbcTable.getFullTableName());
				cstmt.execute();
			} catch (Exception e) {
				log.error("Error on reorg table: " + dbcTable.getFullTableName(), e);
			} finally {
				try { if (cstmt != null) cstmt.close(); } catch (SQLException e) {}
			}
			
			try { if (c != null) c.close(); } catch (SQLException e) {}
    	}

	}
	
	/**
	 * Every uuid shared by several objects stays only on the object with the highest objectid;
	 * each other object gets a fresh UUID.getUUID(). For example, uuid U on objects 4, 9 and 12
	 * stays on 12, while 4 and 9 get new values. The new values are not checked against uuids
	 * already in the table.
	 */
	private void makeUUIDsReallyUnique() throws HubException {
		DataSrc ds = DataSrcFactory.getDataSource();
		ObjectTable ot = new ObjectTable();

		// Finds each uuid used by more than one object, with the highest objectid using it

		String sql = null;
		// Oracle names the aggregate columns with aliases. The other types use the derived column
		// list cntuid(obj, num, uuid); both give the keys obj, num and uuid read below.
		if (ds.isOracle) {
			sql = new StringBuilder("select * from (select max(objectid) as obj, count(*) as num,")
					.append("uuid")
					.append(" as uuid from ")
					.append(ot.getFullTableName())
					.append(" group by ")
					.append("uuid")
					.append(") where num > 1")
					.toString();
		} else {
			sql = new StringBuilder("select * from (select max(objectid), count(*),")
					.append("uuid")
					.append(" from ")
					.append(ot.getFullTableName())
					.append(" group by ")
					.append("uuid")
					.append(") as cntuid(obj, num, uuid) where cntuid.num > 1")
					.toString();
		}
		
		if (isDebug) log.debug("Query to identify duplicate UUIDs: " + sql);
		PlainSQL multipleIds = new PlainSQL(sql);
		List<Map<String, String>> result = DBHelper.executeQuery(multipleIds);
		
		Connection c = DBHelper.getCurrentConnection();
		try {
			String selectSql = "select " 
						+ "objectid"
						+ ", " 
						+ "uuid"
						+ " from "
						+ ot.getFullTableName()
						+ " where "
						+ "uuid"
						+ "=?";
			String updateSql = "update "
						+ ot.getFullTableName()
						+ " set "
						+ "uuid"
						+ "=? where "
						+ "objectid"
						+ "=?";
			PreparedStatement getAllForId = c.prepareStatement(selectSql);
			PreparedStatement updateId = c.prepareStatement(updateSql);
			for (Map<String, String> row: result) {
				// A group whose uuid is NULL matches no rows through "uuid=?", so those objects
				// keep their value.
				String nonUniqueId = row.get("uuid");
				int maxObjectId = Integer.parseInt(row.get("obj"));
				getAllForId.setString(1, nonUniqueId);
				ResultSet allForId = getAllForId.executeQuery();
				while (allForId.next()) {
					int objectId = allForId.getInt(1);
					if (objectId != maxObjectId) {
						updateId.setString(1, UUID.getUUID());
						updateId.setInt(2, objectId);
						updateId.execute();
					}
				}
				allForId.close();
			}
			getAllForId.close();
			updateId.close();
		} catch (SQLException e) {
			// Any SQL failure during the rewrite is wrapped in a HubException, which ends the
			// calling upgrade step.
			throw new HubException("SQLException correcting multiple UUIDs.", e);
		}
	}


	/**
	 * Only objects whose stored mimetype is application/xml, compared ignoring case, are changed,
	 * and only when their plugin has a default. For example, a plugin "1" object with
	 * "APPLICATION/XML" becomes application/atom+xml, and a plugin "4" object is rewritten to
	 * application/xml again.
	 */
	private static void rectifyMimeTypeFor2001() {
		// If default mimetype is used in the previous version then
		// update all objects to the latest default mimetype.
		ObjectTable objectTable = new ObjectTable();
		List<Map<String, String>> entries = objectTable.getAllObjects();
		
		if(entries == null){
			return;
		}
		
		for (Map<String, String> entry : entries){
			String objectId = entry.get("objectid");
			String pluginId = entry.get("pluginid");
			String mimeType = entry.get("mimetype");
			String newMimeType = getDefaultMimeType(pluginId);
		
			if(newMimeType != null){
				try{
					if(mimeType != null && mimeType.equalsIgnoreCase(MIMETYPE_XML)){
						objectTable.updateMimetype(objectId, newMimeType);
					}
				} catch (Exception ex){
					// A failed update is logged by objectid and the loop moves on to the next
					// object.
					log.warn("Failed to update mimetype for objectid=" + objectId);
				}
			}	
		}
		
	}
	
	/**
	 * Without a systemdata table the database is taken to be 1.0.0.0. A missing "version" value
	 * makes splitVersion throw NullPointerException.
	 */
	private int[] getFromVersion() {
		String fromVersion = null;
		if (DBHelper.checkIfTableExists("systemdata")) {
			SystemdataTable st = new SystemdataTable();
			fromVersion = st.get("version");
		} else {
			fromVersion = "1.0.0.0";
		}
		return splitVersion(fromVersion);
	}
	
	private int[] getToVersion() {
		ProductInfo pi = ProductInfo.getInstance();
		return splitVersion(pi.getShortVersionString());
	}
	
	private int[] splitVersion(String version) {
		String[] vNums = version.split("\\.");
		int[] result = new int[vNums.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = Integer.parseInt(vNums[i]);
		}

		return result;
	}
	

	private boolean isCurrentVersion() {
		ProductInfo pi = ProductInfo.getInstance();
		int[] fromVersion = getFromVersion();
		if ( fromVersion[0]>=pi.getMajorVersion() && fromVersion[1]>=pi.getMinorVersion() ) {
			return true;
		} else {
			return false;
		}
		
	}
	
	private void updateDbVersionToLatest() throws HubException {
		
		SystemdataTable st = new SystemdataTable();
		ProductInfo pi = ProductInfo.getInstance();
		// Writes the running product's short version, not the target of the step that called it.
		st.set("version", pi.getShortVersionString());
	}
	
	private void setDbVersion(String version) throws HubException{
		SystemdataTable st = new SystemdataTable();
		st.set("version", version);
	}
	
	/**
	 * Splits at the first '='. For example, "a=b=c" sets a to "b=c". An argument without '=' or
	 * starting with '=' is ignored.
	 */
	private static void processProperty(String arg) {
		if (arg.indexOf('=') > 0) {
			String key = arg.substring(0, arg.indexOf('='));
			String value = arg.substring(arg.indexOf('=') + 1, arg.length());
			System.setProperty(key, value);
		}
	}
	
	/**
	 * On DB2 and Derby, rewrites occurrences of the table name into schema.table. With schema HUB,
	 * "select objectid from objects" becomes "select objectid from HUB.objects". The earlier
	 * replacements cover the name followed by a dot, space or ')'. The last one catches the name
	 * at the end of the string, which the others miss. Other types return the SQL unchanged.
	 */
	private String internSchemaForOldTables(String sql, String table) {
		String fullTable = "";
		DataSrc hubdb = DataSrcFactory.getDataSource( );
		if ( DataSrcFactory.getDataSource( ).isDB2 || DataSrcFactory.getDataSource().isDerby )
			fullTable = hubdb.getSchema() + "." + table;
		else
			fullTable = table;
		sql = sql.replace(" " + table + ".", " " + fullTable + ".");
		sql = sql.replace("," + table + ".", "," + fullTable + ".");
		sql = sql.replace("(" + table + ".", "(" + fullTable + ".");
		sql = sql.replace(" " + table + " ", " " + fullTable + " ");
		sql = sql.replace(" " + table + ")", " " + fullTable + ")");
		sql = sql.replace(" " + table, " " + fullTable);
		return sql;
	}
	
	/**
	 * Builds the dialect's ADD COLUMN statement. For example, Oracle gives "ALTER TABLE objects
	 * ADD (lastimportts NUMBER(38) default NULL  )". DB2 and Derby qualify the table with the data
	 * source schema and MySQL quotes names with backticks. An unknown type returns null.
	 */
	private String getAddColumnSQL(String tableName, String columnName, String columnDef, String constraintDef) {
		DataSrc ds = DataSrcFactory.getDataSource();
		String sql = null;
		if (ds.isDerby || ds.isDB2) {
			 sql = "ALTER TABLE " + ds.getSchema() + "." + tableName + " ADD COLUMN " + columnName + " " + columnDef + " " + constraintDef;
		} else if ( ds.isIDS ) {
			 sql = "ALTER TABLE " + tableName + " ADD " + columnName + " " + columnDef + " " + constraintDef;
		} else if ( ds.isMSSQL ) {
			 sql = "ALTER TABLE " + tableName + " ADD " + columnName + " " + columnDef + " " + constraintDef; 
		} else if ( ds.isOracle ) {
			 sql = "ALTER TABLE " + tableName + " ADD (" + columnName + " " + columnDef + " " + constraintDef + " )";
		} else if ( ds.isMysql ) {
			 sql = "ALTER TABLE `"+tableName+"` ADD COLUMN `" + columnName + "` " + columnDef + " " + constraintDef;
		}
		return sql;
	}
	
	/**
	 * DB2 and Derby take the schema from ConfigFileHelper.getHubDbSchema() here, not from the data
	 * source as getAddColumnSQL does. An unknown type returns null.
	 */
	private String getDropColumnSQL(String tableName, String columnName) {
		DataSrc ds = DataSrcFactory.getDataSource();
		String sql = null;
		if (ds.isDerby || ds.isDB2) {
			 sql = "ALTER TABLE " + ConfigFileHelper.getHubDbSchema() + "." + tableName + " DROP COLUMN " + columnName;
		} else if ( ds.isIDS ) {
			 sql = "ALTER TABLE " + tableName + " DROP " + columnName;
		} else if ( ds.isMSSQL ) {
			 sql = "ALTER TABLE " + tableName + " DROP COLUMN " + columnName; 
		} else if ( ds.isOracle ) {
			 sql = "ALTER TABLE " + tableName + " DROP COLUMN " + columnName;
		} else if ( ds.isMysql ) {
			 sql = "ALTER TABLE `"+tableName+"` DROP COLUMN `" + columnName + "`";
		}
		return sql;		
	}
	
	/**
	 * Columns are listed comma-separated inside "( ... )". For example, {"a", "b"} on Oracle gives
	 * "CREATE INDEX idx ON t( a,b )". An empty array gives "( )".
	 */
	private String getCreateIndexSQL(String indexName, String tableName, String[] columns) {
		DataSrc ds = DataSrcFactory.getDataSource();
		StringBuilder sql = new StringBuilder("CREATE INDEX ");
		if (ds.isDerby || ds.isDB2) {
			sql.append(ConfigFileHelper.getHubDbSchema())
			.append(".")
			.append(indexName)
			.append(" ON ")
			.append(ConfigFileHelper.getHubDbSchema())
			.append(".")
			.append(tableName);
		} else if (ds.isMysql) {
			sql.append("`")
			.append(indexName)
			.append("`")
			.append(" ON ")
			.append("`")
			.append(tableName)
			.append("`");	
		} else { // IDS, MSSQL, ORACLE
			sql.append(indexName)
			.append(" ON ")
			.append(tableName);
		}
		
		sql.append("( ");
		for(int i=0; i<columns.length; i++) {
			String column = columns[i];
			if (ds.isMysql) {
				sql.append("`")
				.append(column)
				.append("`");			
			} else {
				sql.append(column);
			}
			if(i < columns.length - 1) {
				sql.append(",");
			}
		}
		sql.append(" )");
		
		return sql.toString();

	}
	

	private String getAlterColumnSQL(String tableName, String columnName
			, String columnDef, String constraintDef){
		DataSrc ds = DataSrcFactory.getDataSource();
		String sql = null;
		// A null constraint becomes empty text. DB2 and Derby leave the constraint out entirely
		// and use only columnDef.
		if ( constraintDef == null ) {
			constraintDef = "";
		}
		if (ds.isDerby || ds.isDB2) {
			 sql = "ALTER TABLE " + ConfigFileHelper.getHubDbSchema() + "." + tableName + " ALTER COLUMN " + columnName + " " + columnDef;
		} else if ( ds.isIDS ) {
			 sql = "ALTER TABLE " + tableName + " MODIFY " + columnName + " " + columnDef + " " + constraintDef;
		} else if ( ds.isMSSQL ) {
			 sql = "ALTER TABLE " + tableName + " ALTER COLUMN " + columnName + " " + columnDef + " " + constraintDef; 		 
		} else if ( ds.isOracle ) {
			 sql = "ALTER TABLE " + tableName + " MODIFY (" + columnName + " " + columnDef + " " + constraintDef +")";
		} else if( ds.isMysql ) {
			 sql = "ALTER TABLE `"+tableName+"` MODIFY `" + columnName + "` " + columnDef + " " + constraintDef;
		}
		return sql;
	}
	
	/**
	 * Looks up the names of the table's foreign-key constraints in each database's catalog, then
	 * drops each one by name through DBHelper. Derby, DB2 and Oracle upper-case the table name
	 * before the lookup, as their catalogs store unquoted names that way.
	 */
	private void dropForeignKeyConstraints(String tableName) throws HubException{
		DataSrc ds = DataSrcFactory.getDataSource();
		PlainSQL  constraintsql = null;
		String dropsql = null;
		String tname = tableName;
		if (ds.isDerby) {
			tname = tableName.toUpperCase();
			constraintsql = new PlainSQL("select constraintname from sys.sysconstraints where tableid = (select tableid from sys.systables where tablename='"+tname+"') and type = 'F'");
			dropsql = "ALTER TABLE " + tname + " DROP FOREIGN KEY ";
		} else if (ds.isDB2) {
			tname = tableName.toUpperCase();
			constraintsql = new PlainSQL("select constname from syscat.tabconst where tabschema='"+ConfigFileHelper.getHubDbSchema()+"' and tabname='"+tname+"' and type='F'");
			dropsql = "ALTER TABLE " + ConfigFileHelper.getHubDbSchema() + tname + " DROP FOREIGN KEY ";
		} else if ( ds.isIDS ) {
			constraintsql = new PlainSQL("SELECT constrname FROM sysconstraints WHERE tabid = (SELECT tabid FROM systables WHERE tabname = '"+tname+"') and constrtype='R'");
			dropsql = "ALTER TABLE " + tname + " DROP CONSTRAINT ";
		} else if ( ds.isMSSQL ) {
			constraintsql = new PlainSQL("select constraint_name from information_schema.table_constraints where (information_schema.table_constraints.constraint_type='FOREIGN KEY') and (information_schema.table_constraints.table_name='"+tname+"')");
			dropsql = "ALTER TABLE " + tname + " DROP CONSTRAINT ";		 
		} else if ( ds.isOracle ) {
			tname = tableName.toUpperCase();
			constraintsql = new PlainSQL("select constraint_name from all_constraints where table_name='"+tname+"' and constraint_type='R'");
			dropsql = "ALTER TABLE " + tname + " DROP CONSTRAINT ";
		} else if ( ds.isMysql ) {
			tableName = tableName.toUpperCase();
			constraintsql = new PlainSQL("select constraintname from information_schema.table_constraints where constraint_type='FOREIGN KEY' and table_schema='"+ConfigFileHelper.getHubDbSchema()+"' and table_name='"+tname+"'");
			dropsql = "ALTER TABLE " + tname + " DROP FOREIGN KEY ";
		}
		List<Map<String, String>> result = DBHelper.executeQuery(constraintsql);
		
		// Each catalog query returns the constraint name under a different column name, so the map
		// key depends on the database type.
		for (Map<String, String> map : result) {
			String cname = null;
			if (ds.isDerby) {
				cname = map.get("constraintname");
			} else if (ds.isDB2) {
				cname = map.get("constname");
			} else if ( ds.isIDS) {
				cname = map.get("constrname");
			} else if ( ds.isMysql ) {
				cname = map.get("constraintname");
			} else if ( ds.isMSSQL ) {
				cname = map.get("constraint_name");
			} else if ( ds.isOracle ) {
				cname = map.get("constraint_name");
			}
			String dsql = dropsql+cname;
			if (isDebug) log.debug("Dropping foreign key constraint " + cname);
			PlainSQL drop = new PlainSQL(dsql);
			DBHelper.execute(drop);
		}
	}
	
	/**
	 * Only MSSQL drops the primary key by constraint name, so it alone queries the catalog. If
	 * that query returns several rows, the last name is used. The other types use DROP PRIMARY
	 * KEY.
	 */
	private void dropPrimaryKeyConstraint(String tableName) throws HubException {
		DataSrc ds = DataSrcFactory.getDataSource();
		PlainSQL  constraintsql = null;
		String dropsql = null;
		String tname = tableName;
		if (ds.isDerby) {
			dropsql = "ALTER TABLE " + tname + " DROP PRIMARY KEY ";
		} else if (ds.isDB2) {
			dropsql = "ALTER TABLE " + ConfigFileHelper.getHubDbSchema() + tname + " DROP PRIMARY KEY ";
		} else if ( ds.isIDS ) {
			dropsql = "ALTER TABLE " + tname + " DROP PRIMARY KEY ";
		} else if ( ds.isMSSQL ) {
			constraintsql = new PlainSQL("select constraint_name from information_schema.table_constraints where (information_schema.table_constraints.constraint_type='PRIMARY KEY') and (information_schema.table_constraints.table_name='"+tname+"')");
			List<Map<String, String>> result = DBHelper.executeQuery(constraintsql);
			String cname = null;
			for (Map<String, String> map : result) {
				cname = map.get("constraint_name");
				dropsql = "ALTER TABLE " + tname + " DROP CONSTRAINT " + cname;
			}
		} else if ( ds.isOracle ) {
			dropsql = "ALTER TABLE " + tname + " DROP PRIMARY KEY ";
		} else if ( ds.isMysql ) {
			
		}
		
		if (isDebug) log.debug("Dropping primary constraint on table "+ tableName);
		PlainSQL drop = new PlainSQL(dropsql);
		DBHelper.execute(drop);
	}
	
	/**
	 * Moves the config file from database.ids.* to database.informix.* entries copied from the
	 * config template, then writes the file back. A read failure is only logged, so the write
	 * still happens with whatever was loaded.
	 */
	private void updateDatabaseProperties()
	{
		PropertiesConfigurator pc_scIni = new PropertiesConfigurator();
		PropertiesConfigurator pc_scTpl = new PropertiesConfigurator();
		
		if (isDebug) log.debug("updateDatabaseProperties: path= " + path);
		
		String appPath = ( path != null ? path : ConfigFileHelper.getApplicationPath( ) );
		try {
			pc_scIni.readProperties( appPath + File.separator + HubConstants.CONFIG_FILE );
			pc_scTpl.readProperties( appPath + File.separator + HubConstants.CONFIG_FILE_TEMPLATE );
		} catch (Exception e) {
			log.error(e);
		}

		// Replace the ids database properties with the informix ones from the template
		pc_scIni.removeProperty("database.ids.name");
		pc_scIni.removeProperty("database.ids.classname");
		pc_scIni.removeProperty("database.ids.prefix");
		pc_scIni.removeProperty("database.ids.jars");
		pc_scIni.setProperty("database.informix.name", pc_scTpl.getProperty("database.informix.name"));
		pc_scIni.setProperty("database.informix.classname", pc_scTpl.getProperty("database.informix.classname"));
		pc_scIni.setProperty("database.informix.prefix", pc_scTpl.getProperty("database.informix.prefix"));
		pc_scIni.setProperty("database.informix.jars", pc_scTpl.getProperty("database.informix.jars"));
		
		try {
			pc_scIni.writeProperties( appPath + File.separator + HubConstants.CONFIG_FILE );
		} catch (Exception e) {
			log.error(e);
		}
	}
	
	private void updateWidgetGenProperties()
	{
		// String.replace removes every "/client" substring from the base URL, not only a trailing
		// one.
		String serverUrl = ConfigFileHelper.getBaseURL().replace("/client", "");
		String serverType = "mashups";
		// The dojo and enabler versions are read once from a "mashups" deployment session and then
		// stamped on every object of plugin "30".
		DeploymentSession deploymentSession = new DeploymentSession( serverUrl, PlatformObjects.getLocale() );
		deploymentSession.setServerTypeFromString(serverType);
		String enablerVersion = deploymentSession.getEnablerVersion();
		String dojoVersion = deploymentSession.getDojoVersion();
		
		ObjectTable ot = new ObjectTable();
		List<Map<String, String>> objects = ot.getObjectsIdsByPluginId("30");

		WidgetProperties properties;
		
		for (Map<String, String> o : objects)
		{
			String objectid = o.get("objectid");
			properties = WidgetTemplate.loadProperties(objectid, false);
			// Objects whose properties cannot be loaded are skipped. Each saved object gets its
			// own current time in milliseconds as SOURCE_SERVER_LAST_UPDATE.
			if (properties != null)
			{
				properties.setProperty("SOURCE_SERVER_DOJO_VERSION", dojoVersion);
				properties.setProperty("SOURCE_SERVER_ENABLER_VERSION", enablerVersion);
				properties.setProperty("SOURCE_SERVER_LAST_UPDATE", Long.toString(System.currentTimeMillis()));
				
				WidgetTemplate.saveProperties(properties, false);
			}
		}
	}
	
	/**
	 * Changes the dbtype of Informix connection profiles from informix to ids.
	 * @throws HubException
	 */
	private void updateDbTypeInDbConnsTable() throws HubException {
		DBConnsTable dbct = new DBConnsTable();
		// Calls updateDbType with "informix" and "ids". verify3001DatabaseUpdates check #6 passes
		// only when no db_conns row has dbtype 'ids'.
		dbct.updateDbType("informix", "ids");
		
	}
	
	public void updateStatisticsFeeds() {
		// Finds the two SQL statistics samples by their localized titles. When both exist, sets
		// each one's "sql" attribute to a fixed query over the plugins or objects table, and its
		// "json" attribute to a query-builder description with that query under "advanced". If
		// either sample is missing nothing changes, and every failure is only logged.
		try {
			ObjectTable objTable = new ObjectTable();
			PluginsTable plgTable = new PluginsTable();
			PlugindataTable pdTable = new PlugindataTable();
			// Get the amup and lomo object id, using titles for diff. locales
			Messages i18n_sql = 
				Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", PlatformObjects.getLocale());
			String title_amup = i18n_sql.getString("sample.pluginList.title");
			String title_lomo = i18n_sql.getString("sample.objectList.title");
			String amupObjID = null;
			String lomoObjID = null;
			String amupCretorID = null;
			String lomoCreatorID = null;
			if (objTable.getObjectByTitle(title_amup) != null) {
				amupObjID = objTable.getObjectByTitle(title_amup)
						.get("objectid");
				amupCretorID = objTable.getObjectByTitle(title_amup)
						.get("creatorid");
			}
			if (objTable.getObjectByTitle(title_lomo) != null) {
				lomoObjID = objTable.getObjectByTitle(title_lomo).get(
						"objectid");
				lomoCreatorID = objTable.getObjectByTitle(title_lomo)
						.get("creatorid");
			}
			// Get relation string for SQL plugin
			if (plgTable.getPluginByName("SQL") == null) {
				// A missing SQL plugin is reported as a HubException, which the outer catch logs,
				// so the upgrade continues.
				throw new HubException(
						"Internal error - SQL plugin missing. Cannot proceed with migration.");
			}
			String relPluginID = plgTable.getPluginByName("SQL").get(
					"pluginid");
			if (amupObjID != null && lomoObjID != null) {
				// Safe to update the db table to default SQL query
				if (isDebug) log
				.debug("Statistics feed: Both feed exists, update the sql statement.");
				String amupFullTableName = plgTable.getFullTableName();
				String lomoFullTableName = objTable.getFullTableName();

				String amupQuery = "SELECT PLUGINID, NAME, OBJECTTYPE, DESCRIPTION, CREATORID, CATEGORY, COLLECTIONNAME FROM "
						+ amupFullTableName;
				String lomoQUery = "SELECT OBJECTID, OBJECTTYPE, PLUGINID, CREATORID, TIMESTAMP FROM "
						+ lomoFullTableName;
				//Commit sql
				pdTable.setAttribute(amupObjID, relPluginID, amupCretorID, "sql", amupQuery);
				pdTable.setAttribute(lomoObjID, relPluginID, lomoCreatorID, "sql", lomoQUery);
				if (isDebug) log.debug("Statistics feed: SQL statement updated.");

				String json = null;
				// Both json documents share the same empty tables, columns and filters and differ
				// only in the "advanced" query text.
				JSONObject obj = new JSONObject();
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", amupQuery);
				json = obj.serialize();
				if (json != null) {
					pdTable.setAttribute(amupObjID, relPluginID, amupCretorID,
							"json", json);
				}
				json = null;
				obj = new JSONObject();
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", lomoQUery);
				json = obj.serialize();
				if (json != null) {
					pdTable.setAttribute(lomoObjID, relPluginID,lomoCreatorID,
							"json", json);
				}
				if (isDebug) log.debug("Statistics feeds: json updated.");
			}
		} catch (Exception e) {
			log.error("Update of statistics feeds failed.", e);
		}

	}	

	/**
	 * Runs six checks in turn; each logs one PASS, FAIL or ERROR line, two for the uuid checks.
	 * numCheck is raised before each call so the log lines are numbered 1 to 6. An exception is
	 * logged and ends the remaining checks.
	 */
	private void verify3001DatabaseUpdates() {
		int numCheck = 0;
		try {
			log.warn("START upgrade verification checks for v 3.0.0.1");
			// #1 - Check objects table has new lastimportts column 
			numCheck++;
			checkLastImportTsColumn(numCheck);
			
			// #2 - Check objects table has new lastimportededitts column 
			numCheck++;
			checkLastimportededittsColumn(numCheck);
			
			// #3 - Check if UUID column is added to DBCONNS table and is not null
			numCheck++;
			checkUUIDColumnInDBConns(numCheck);
			
			// #4 - Check if UUID column is added to TMPDBCONNS table and is not null
			numCheck++;
			checkUUIDColumnInTmpDBConns(numCheck);
			
			// #5 - Check UUID values are unique in objects table
			numCheck++;
			checkUUIDUniqueness(numCheck);
			
			// #6 - Check no connection profiles have ids as database type
			numCheck++;
			checkIDSConnectionProfiles(numCheck);
			
			log.warn("END upgrade verification checks for v 3.0.0.1");
		} catch (Exception e) {
			log.error("Error when verifying database updates for v 3.0.0.1", e);
		}
	}
	
	private void checkLastImportTsColumn(int numCheck) {
		// Status 1 means the select ran (PASS), 0 means an SQLException, taken as the column being
		// absent (FAIL), and 2 means any other error.
		int status = 0;
		
		Connection c = null;
		Statement s = null;
		try {
			ObjectTable ot = new ObjectTable();
			c = DBHelper.getCurrentConnection();
			s = c.createStatement();
			PlainSQL check = new PlainSQL(
					"select lastimportts from " + ot.getFullTableName());
			String sql = check.text();
			if (isDebug) log.debug("execute / SQL: " + sql);
			
			s.execute(sql);
			status = 1;
		} catch (SQLException sqle) {
			status = 0;
			log.error("SQLException when checking lastimportts column", sqle);
		} catch (Throwable t) {
			log.error("Error when checking lastimportts column", t);
			status = 2;
		} finally {
			closeStatement(s);
			// Closes the connection obtained from DBHelper.getCurrentConnection as well as the
			// statement.
			closeConnection(c);
		}
		
		logStatus("Check# " + numCheck + " - lastimportts column has been added to objects table: ", status);
	}
	
	private void checkLastimportededittsColumn(int numCheck) {
		int status = 0;
		
		Connection c = null;
		Statement s = null;
		try {
			ObjectTable ot = new ObjectTable();
			c = DBHelper.getCurrentConnection();
			s = c.createStatement();
			PlainSQL check = new PlainSQL(
					"select lastimportededitts from " + ot.getFullTableName());
			String sql = check.text();
			if (isDebug) log.debug("execute / SQL: " + sql);
			
			s.execute(sql);
			status = 1;
		} catch (SQLException sqle) {
			status = 0;
			log.error("SQLException when checking lastimportededitts column", sqle);
		} catch (Throwable t) {
			log.error("Error when checking lastimportededitts column", t);
			status = 2;
		} finally {
			closeStatement(s);
			closeConnection(c);
		}
		
		logStatus("Check# " + numCheck + " - lastimportededitts column has been added to objects table: ", status);
	}
	
	/**
	 * Reports two results from one query. Part 1 passes if "select uuid" runs. Part 2 reads column
	 * 1's nullability from the still-open ResultSet and passes only on columnNoNulls. If part 1
	 * failed, rs is null and part 2 reports FAIL.
	 */
	private void checkUUIDColumnInDBConns(int numCheck) {
		int status = 0;
		
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		try {
			DBConnsTable dbcTable = new DBConnsTable();

			c = DBHelper.getCurrentConnection();
			s = c.createStatement();
			PlainSQL check = new PlainSQL(
					"select uuid from " + dbcTable.getFullTableName());
			String sql = check.text();
			if (isDebug) log.debug("execute / SQL: " + sql);
			
			rs = s.executeQuery(sql);
			status = 1;
		} catch (SQLException sqle) {
			status = 0;
			log.error("SQLException when checking uuid column in db_conns table", sqle);
		} catch (Throwable t) {
			log.error("Error when checking uuid column in db_conns table", t);
			status = 2;
		}
		logStatus("Check# " + numCheck + " .1 - uuid column has been added to db_conns table: ", status);
		
		status = 0;
		
		try {
			if (rs != null) {
				rsmd = rs.getMetaData();
			
				if (rsmd != null && rsmd.isNullable(1) == ResultSetMetaData.columnNoNulls) {
					status = 1;
				}
			}
		} catch (Throwable t) {
			log.error("Error when checking not null constraint for uuid column in db_conns table", t);
			status = 2;
		} finally {
			closeResultSet(rs);
			closeStatement(s);
			closeConnection(c);
		}
		
		logStatus("Check# " + numCheck + " .2 - uuid column in db_conns table has not null constraint: ", status);
	}
	
	/**
	 * Same two-part check as for db_conns, run against tmpdb_conns.
	 */
	private void checkUUIDColumnInTmpDBConns(int numCheck) {
		int status = 0;
		
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		try {
			TmpDBConnsTable tdbcTable = new TmpDBConnsTable();
			
			c = DBHelper.getCurrentConnection();
			s = c.createStatement();
			PlainSQL check = new PlainSQL(
					"select uuid from " + tdbcTable.getFullTableName());
			String sql = check.text();
			if (isDebug) log.debug("execute / SQL: " + sql);

			rs = s.executeQuery(sql);
			status = 1;
		} catch (SQLException sqle) {
			status = 0;
			log.error("SQLException when checking uuid column in tmpdb_conns table", sqle);
		} catch (Throwable t) {
			log.error("Error when checking uuid column in tmpdb_conns table", t);
			status = 2;
		}

		logStatus("Check# " + numCheck + ".1 - uuid column has been added to tmpdb_conns table: ", status);
		
		status = 0;
		
		try {
			if (rs != null) {
				rsmd = rs.getMetaData();
			
				if (rsmd != null && rsmd.isNullable(1) == ResultSetMetaData.columnNoNulls) {
					status = 1;
				}
			}
		} catch (Throwable t) {
			log.error("Error when checking not null constraint for uuid column in tmpdb_conns table", t);
			status = 2;
		} finally {
			closeResultSet(rs);
			closeStatement(s);
			closeConnection(c);
		}
		
		logStatus("Check# " + numCheck + ".2 - uuid column in tmpdb_conns table has not null constraint: ", status);
	}
	
	/**
	 * Reruns makeUUIDsReallyUnique's duplicate-finding query. It passes only when the result is
	 * non-null and empty; a null result stays at status 0 and logs FAIL.
	 */
	private void checkUUIDUniqueness(int numCheck) {
		int status = 0;
		
		Connection c = null;
		Statement s = null;
		
		try {
			DataSrc ds = DataSrcFactory.getDataSource();
			ObjectTable ot = new ObjectTable();

			c = DBHelper.getCurrentConnection();
			s = c.createStatement();
			String sql = null;
			if (ds.isOracle) {
				sql = new StringBuilder("select * from (select max(objectid) as obj, count(*) as num,")
						.append("uuid")
						.append(" as uuid from ")
						.append(ot.getFullTableName())
						.append(" group by ")
						.append("uuid")
						.append(") where num > 1")
						.toString();
			} else {
				sql = new StringBuilder("select * from (select max(objectid), count(*),")
						.append("uuid")
						.append(" from ")
						.append(ot.getFullTableName())
						.append(" group by ")
						.append("uuid")
						.append(") as cntuid(obj, num, uuid) where cntuid.num > 1")
						.toString();
			}
			
			if (isDebug) log.debug("Query to identify duplicate UUIDs: " + sql);
			PlainSQL multipleIds = new PlainSQL(sql);
			List<Map<String, String>> result = DBHelper.executeQuery(multipleIds);
			
			if (result != null && result.isEmpty()) {
				status = 1;
			}
		} catch (Throwable t) {
			log.error("Error when checking UUID uniqueness", t);
			status = 2;
		} finally {
			closeStatement(s);
			closeConnection(c);
		}
		
		logStatus("Check# " + numCheck + " - uuid values are unique in objects table: ", status);
	}
	
	/**
	 * Passes when the query returns no row with dbtype 'ids'; any row makes it FAIL.
	 */
	private void checkIDSConnectionProfiles(int numCheck) {
		int status = 0;
		
		Connection c = null;
		Statement s = null;
		ResultSet rs = null;
		
		try {
			DBConnsTable dbcTable = new DBConnsTable();

			c = DBHelper.getCurrentConnection();
			s = c.createStatement();
			PlainSQL check = new PlainSQL(
					"select dbtype from " + dbcTable.getFullTableName()  + " where " + "dbtype" + "='ids'");
			String sql = check.text();
			if (isDebug) log.debug("execute / SQL: " + sql);
			
			rs = s.executeQuery(sql);
			if ((rs != null) && (!rs.next())) {
			 status = 1;
			}

		} catch (Throwable t) {
			log.error("Error when checking connection profiles for ids as database type", t);
			status = 2;
		} finally {
			closeResultSet(rs);
			closeStatement(s);
			closeConnection(c);
		}
		logStatus("Check# " + numCheck + " - There are no connection profiles for database type \"ids\": ", status);
	}

	/**
	 * PASS is logged at warn level, the same level as the START and END markers, while FAIL and
	 * ERROR go to error.
	 */
	private void logStatus(String check, int status) {
		switch (status) {
		case 0:
			log.error(check + "FAIL");
			break;
		case 1:
			log.warn(check + "PASS");
			break;
		default:
			log.error(check + "ERROR");
			break;
		}
	}
	
	/**
	 * Swallows every Throwable from close, so cleanup in a finally block never replaces the
	 * exception being handled.
	 */
	private void closeConnection(Connection c) {
		try { if (c != null) c.close(); } catch (Throwable t) {}
	}
	
	private void closeStatement(Statement s) {
		try { if (s != null) s.close(); } catch (Throwable t) {}
	}
	
	private void closeResultSet(ResultSet rs) {
		try { if (rs != null) rs.close(); } catch (Throwable t) {}	
	}
	
	/**
	 * Reached only by giving the suffix FCM3000to3001 on the command line. It reruns the FCM
	 * rate-limit migration in its own transaction, and errors are logged without being rethrown.
	 */
	public void upgradeFCM3000to3001() throws HubException {
		log.warn("Database already upgraded to current version 3000 to 3001");
		try {
			DBHelper.beginTransaction();
			FCM3001Update();
			DBHelper.endTransaction();
			if (isDebug) log.debug("Upgrade procedure for 3000=>3001 completed");
		} catch (Throwable t) {
			log.error("Error during upgrade3000to3001", t);
		}
		if (isDebug) log.debug("upgrade3000to3001 exit");
	}
	
	/**
	 * Reads every feedcontrol row and registers its ratelimit with FCM under the object's uuid.
	 * For example, objectid 12 with ratelimit "60" calls addRateLimit(uuid of 12, 60), while "abc"
	 * is logged and skipped. Errors on a row skip only that row; the outer catch logs anything
	 * else, such as a null list.
	 */
	private void FCM3001Update() {
		try {
			if (isDebug) log.debug("Migrate FCM rate limiting values ");

			FeedControlTable fcmTable= new FeedControlTable();
			List<Map<String, String>> lst= fcmTable.getAllFeedControls();

		    if (isDebug) log.debug("Number of Rate limit Objects : " + lst.size());
		    FeedControl fcm=null;
		
		    // If the FCM container is off it is enabled, and FeedControlImpl.getInstance() is
		    // called only after a fixed 5000 ms sleep. An error while enabling is logged and the
		    // sleep still happens.
		    if(!FCMContainer.isEnabled()) {
				try{
					if (isDebug) log.debug("FCM starting   " + (SimpleDateFormat.getDateTimeInstance()).format(Long.valueOf(System.currentTimeMillis())));
					FCMContainer.setEnabled(true);
					if (isDebug) log.debug("FCM started " + (SimpleDateFormat.getDateTimeInstance()).format(Long.valueOf(System.currentTimeMillis())));
				} catch(Exception ex){
					log.error("Error when enabling FCM", ex);
				}
				Thread.sleep(5000);
			}
			
			fcm = FeedControlImpl.getInstance();
			Iterator iterator = lst.iterator();
			while(iterator.hasNext()){
				Map<String, String> map = (Map<String, String>) iterator.next();
				String objectId = map.get("objectid");
				String rateLimit = map.get("ratelimit");
				
				try {
					String uuid = ObjectHelper.getUUID(objectId);
					int rateLimitVal = Integer.parseInt(rateLimit);
					
					fcm.addRateLimit(uuid, rateLimitVal);
					if (isDebug) log.debug("ObjectId : " + objectId + "\tUUID : " + uuid + "\tRateLimit : " + rateLimitVal);
				} catch (NumberFormatException nfe) {
					log.error("Invalid rateLimit value : " + rateLimit);
				} catch (FeedControlException fce) {
					log.error("FCM exception " + fce.getMessage(), fce);
				} catch (HubException hub) {
					log.error("Error converting objectid to uuid : " + objectId, hub);
				}
			}
		} catch (Exception ex) {
			log.error("Error in FCM3001Update " + ex.getMessage(), ex);
		}
	    
    	if (isDebug) {
    		log.debug("FCM Migration completed");
    	}
	    
	}
}
