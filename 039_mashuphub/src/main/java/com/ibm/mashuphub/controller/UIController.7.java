package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DataInitHelper;
import com.ibm.mashuphub.helper.DatabaseGeneratorHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.MigrationHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.data.Migration;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UIController extends MashupHubServlet {
	private static final Log log = LogFactory.getLog(UIController.class);
	/**
	 * Evaluated once when the class loads, so later changes to the log level do not affect these
	 * debug checks.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * Handles manual clear request
	 * @param rdata request data holding the tracking date
	 * @return JSON result message
	 */
	private String clearTrackedDataUpdate(final RequestData rdata) {
		
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String date = rdata.getParameter("trackingDate");
		
		String messageId = "";
		// An invalid date returns CDHUB0604E without pruning.
		if(!TrackingHelper.validateDateString(date)) {
					
			messageId = "CDHUB0604E";
			// Every result in this class uses code -3, for success and failure alike; only the
			// message text tells them apart.
			return HubHelper.createJSONResult(-3, 
								messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
		}
		
		try {
			// A false result from prune and a HubException both fall through to CDHUB0605E.
			if(TrackingHelper.prune(date))
			{
				return HubHelper.createJSONResult(-3, 
												i18n.getString("updated.admin.tracking.clear"));
			}
		} catch (HubException pe) {
		}
		messageId = "CDHUB0605E";
		return HubHelper.createJSONResult(-3, 
					messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
		
	}
	
	/**
	 * Handles updates to autoclear persist time (days)
	 * @param rdata request data holding the reset value or persist time
	 * @return JSON result message
	 */
	private String autoClearTrackedDataUpdate(final RequestData rdata)
	{
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String messageId = "";
		
		String reset = rdata.getParameter("resetValue");
		// Only the exact string "-1" counts as a reset. A HubException from setAutoClear falls
		// through to the generic CDHUB0608E message below.
		if(reset != null && "-1".equals(reset))
		{
			try {
				TrackingHelper.setAutoClear(-1L);
				return HubHelper.createJSONResult(-3, 
									i18n.getString("updated.admin.auto.clear.reset.success"));
			} catch (HubException e) {
				// ignore
			}
		}
		else
		{
			String date = rdata.getParameter("persistDate");
			long length = 0;
			try
			{
				// A null or non-numeric persistDate throws here and is reported as CDHUB0607E.
				length = Long.parseLong(date);
			}
			catch (Exception e)
			{
				messageId = "CDHUB0607E";
				return HubHelper.createJSONResult(-3, 
						messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
			}
			
			// At least one day is required. Example: "0" is rejected with CDHUB0607E, and "30"
			// sets 30 days.
			if (length < 1) {
				
				messageId = "CDHUB0607E";
				return HubHelper.createJSONResult(-3, 
							messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
			}
			
			try {
				TrackingHelper.setAutoClear(length);
				return HubHelper.createJSONResult(-3, 
												i18n.getString("updated.admin.auto.clear.success"));
			} catch (HubException pe) {
			}
		}
		
		messageId = "CDHUB0608E";
		return HubHelper.createJSONResult(-3, 
				messageId + " " + TrackingController.getTrackingI18n(rdata).getString(messageId));
		
	}
	
	/**
	 * Admin-tdi control 
	 * @param rdata request data holding the admin action
	 * @return JSON result message with the TDI state
	 */
	private String admintdiUpdate(final RequestData rdata)
	{
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		String result = null;
		
		  if (rdata.getParameter("admin").equals("admin_tdiStart")) {
			TDIHelper.launchTDI(rdata.getLocale());
			
			result=i18n.getString("tdi.admin.start");
		  }
		  else if (rdata.getParameter("admin").equals("admin_tdiStop")){
			TDIHelper.stopTDI();
			result= i18n.getString("tdi.admin.stop");
		  }
		  else{
			result= i18n.getString("tdi.admin.stop");
			if(TDIHelper.testTDI()){
				result= i18n.getString("tdi.admin.start");
			}
		  }
		  return HubHelper.createJSONResult(-3, result);
	}
	
	/**
	 * Admin migrate database 
	 * @param rdata request data holding the target database settings
	 * @return JSON result message
	 */
	private String adminmigratedb(final RequestData rdata)
	{
		Messages i18n = getNLSBundle(rdata.getLocale());
		
		//first check if you're already migrated...
		if(DataSrcFactory.isMigrated())
		{
			return HubHelper.createJSONResult(-3, i18n.getString("migrate.message.migrated"));
		}
		String migOption = rdata.getParameter("migration_option");
		String driver = rdata.getParameter("db_driver"), host = rdata.getParameter("db_host"), port = rdata.getParameter("db_port"), dbname = rdata.getParameter("db_name"), schema = rdata.getParameter("db_schema"), user = rdata.getParameter("db_username"), password = rdata.getParameter("db_password"), jars = rdata.getParameter("db_jdbcjars"), connURL = rdata.getParameter("db_conn_url");
		// Only the exact value "on" selects reuse of existing tables. Null or any other value
		// means the tables are created.
		boolean skipTables = migOption != null && "on".equals(migOption);
		
		// Embedded Derby ignores the submitted credentials and uses the hub's own user and
		// password, and the schema is named after that user.
		if (driver.equals("DERBY_EMBEDDED"))
		{
			user = ConfigFileHelper.getHubDbUsername();
			password = ConfigFileHelper.getHubDbPassword();
			schema = user;
		}
		
		
		//close our connection
		DBHelper.close();
		
		//create old db
		DataSrc oldds = DataSrcFactory.getDataSource();
		 // These old-database settings are read now because the setHubDb* calls further down
		 // overwrite the same config values; the copy of the old data source is rebuilt from these
		 // locals after the switch.
		 String oldDb = ConfigFileHelper.getHubDbName(), oldDriver = ConfigFileHelper.getHubDbType(), oldHost = ConfigFileHelper.getHubDbHost(), oldPort = ConfigFileHelper.getHubDbPort(), oldUser = null, oldPass = null;
		 // A source that was already migrated keeps its credentials under the migrated-user keys,
		 // so those are the ones used to reopen it.
		 if(oldds.isMigrated())
		 {
			 oldUser = ConfigFileHelper.getHubDbMigratedUser();
			 oldPass = ConfigFileHelper.getHubDbMigratedPassword();
		 }
		 else
		 {
			 oldUser = ConfigFileHelper.getHubDbUsername();
			 oldPass = ConfigFileHelper.getHubDbPassword();
		 }
		 String oldSchema = ConfigFileHelper.getHubDbSchema();

		 //create new db
		DataSrc newds = DataSrcFactory.getDataSource("migdb", driver, host, port, dbname, user, password, schema, jars, connURL);
		//test db connection first and create the db in case it's derby
		InstallerController ic = new InstallerController();
		try {
			if (driver.equals("DB2")) {
				// When existing tables are reused, only a connection is tried. The installer test
				// is used only when the tables will be created.
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.db2");
						// The message template has {$msg} and {$dbname} placeholders, filled with
						// the last DB error and the requested database name.
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testDB2(rdata);
				}
			} else if (driver.equals("IDS")) {
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.ids");
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testIDS(rdata);
				}
			} else if (driver.equals("Oracle")) {
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.oracle");
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testOracle(rdata);
				}
			} else if (driver.equals("MSSQL")) {
				if(skipTables)
				{
					Connection conn = newds.getConnection();
					if(conn == null)
					{
						String text = InstallerController.getNLSBundle(rdata.getLocale()).getString("msg.connect.mssql");
						text = text.replaceAll("\\{\\$msg\\}", DBHelper.lastError);
						text = text.replaceAll("\\{\\$dbname\\}", rdata.getParameter("db_name"));
						throw new IllegalArgumentException(text);
					}
				}
				else
				{
				ic.testMSSQL(rdata);
				}
			} else if (driver.equals("DERBY") || driver.equals("DERBY_EMBEDDED")) {
				if (! newds.createDatabase()) {
					throw new IllegalArgumentException(i18n.getString("migrate.error.createdb"));
				}
			}
		} catch (IllegalArgumentException ex) {
			String msg = ex.getMessage();
			if (msg == null || msg.equals("")) {
				msg = i18n.getString("migrate.error.connect");
			}
			log.error(msg);
			// Only non-Derby connection failures are turned into a JSON message. For DERBY and
			// DERBY_EMBEDDED the exception is rethrown to the caller.
			if (! driver.equals("DERBY") && ! driver.equals("DERBY_EMBEDDED")) {
				return HubHelper.createJSONResult(-3, msg);
			}
			throw ex;
		} catch (Exception ex) {
			log.error("Could not connect to target database for migration.", ex);
			return HubHelper.createJSONResult(-3, i18n.getString("migrate.error.connect"));
		}
		
		Connection newconn = newds.getConnection();
		boolean tableExists = DBHelper.checkIfTableExists(newconn, driver, "associations", schema);
		// With skipTables the target must already hold the hub tables, so a missing "associations"
		// table is rejected with code 43. Without it the tables are about to be created, so an
		// existing one is rejected with code 42.
		if (skipTables) {
			if (! tableExists) {
				return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(43,"E") + ": " + i18n.getString("migrate.current.hubdb.notables"));
			}
		} else {
			if (tableExists) {
				return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(42,"E") + ": " + i18n.getString("migrate.current.hubdb"));
			}
		}
		
		//save our config file just in case!!!
		File oldConfig = new File(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE);
		File savedConfig = new File(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE + ".saved");
		try {
			// This copy must be made before the config setters run, because the restore paths rely
			// on it. If it fails, the method returns before anything has been changed.
			copyFile(oldConfig, savedConfig);
		} catch (Exception e) {
			log.error("Could not save current configuration before migrating database.");
			return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(44,"E") + ": " + i18n.getString("migrate.current.nosaveconfig"));
		}
		
		MigrationHelper.setMigrationInProgress(true);
		
		//generate all new schemas on new db 
		Map<String, String> installErrors = new HashMap<String, String>();
		
		//set admin user values in request data
		rdata.getAllParameters().put("admin_username", ConfigFileHelper.getHubDbUsername());
		rdata.getAllParameters().put("admin_password", ConfigFileHelper.getHubDbPassword());
		rdata.getAllParameters().put("admin_email", "");
		rdata.getAllParameters().put("db_schema", schema);
		
		
		//temporarily set new database in config to be able to access new db without restart
		ConfigFileHelper.setHubDbHost(host);
		ConfigFileHelper.setHubDbPort(port);
		ConfigFileHelper.setHubDbName(dbname);
		ConfigFileHelper.setHubDbType(driver);
		ConfigFileHelper.setHubDbSchema(schema);
		ConfigFileHelper.setHubDbMigratedUser(user);
		ConfigFileHelper.setHubDbMigratedPassword(password);

		String baseURL = ConfigFileHelper.getBaseURL();

		DBHelper.close();
		//re-create data sources with modified config file
		newds = DataSrcFactory.getDataSource();
		
		//create all tables for the migrated targeted database (Hub)
		//create all tables for the migrated targeted database (MMM)
		try {
			if (!skipTables) {
				// add tablespaces and new buffer pool for DB2 tables
				if( newds.isDB2){
					if (isDebug) {
						log.debug("Adding tablespaces and buffer pool for DB2");
					}
					MigrationHelper.addHub20TableSpacesAndBufferPool(newds);
				}

				//intialize all tables for hub database
				DataInitHelper.createTables(rdata, installErrors);

				// close connection to DB
				Database.closeConnection();

				//create all tables for the migrated targeted database
				//Load the configuration property file
				Config.init(ConfigFileHelper.getApplicationPath());
				DatabaseGeneratorHelper.installRitaStandalone(ConfigFileHelper.getApplicationPath(), baseURL, 
						rdata.getContextPath(), installErrors, "HubAdmin", null,
						Config.key == null ? "" : Config.key);
			}
		} catch (Exception e) {
			//restore from our config file!
			try 
			{
				restoreSavedConfiguration(rdata.getLocale());
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(45,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);

			log.error("Error during database generation", e);
			return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(46,"E") + ": " + i18n.getString("migrate.error"));
		}
		//initialize new database from old database
		oldds = DataSrcFactory.getDataSource("hubdb", oldDriver, oldHost, oldPort, oldDb, oldUser, oldPass, oldSchema, null);

		try {
			//copy all records between databases together
			MigrationHelper mh = new MigrationHelper(oldds, newds);
			// Both migrators copy records from old to new. The hub tables go first and the mmms
			// tables second, and both honour the same skipTables choice.
			mh.setUseExistingTables(skipTables);
			mh.migrateDatabase();
			Migration mmmMigr = new Migration(oldds, newds);
			mmmMigr.setUseExistingTables(skipTables);
			mmmMigr.migrateTables();
			
		} catch (Exception e) {
			try
			{
				log.error("Migration failed, attempting to restore previous configuration.");
				restoreSavedConfiguration(rdata.getLocale());
				Database.closeConnection();
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(45,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);
			log.error("Error migrating database", e);
			return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(46,"E") + ": " + i18n.getString("migrate.error"));
		}
	
		//persist the new configuration
		try {
			// Until this save, the switch to the new database exists only in memory.
			ConfigFileHelper.saveConfigFile(ConfigFileHelper.getApplicationPath() + HubConstants.CONFIG_FILE);
		} catch (HubException e) {
			try
			{
			restoreSavedConfiguration(rdata.getLocale());
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(45,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);
			
			log.error("Error saving new configuration file", e);
			return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(47,"E") + ": " + i18n.getString("migrate.error.savenewconfig"));
		}
		
		if (isDebug) {
			log.debug("Statistics feed: Start migrating statistics database feed.");
		}
		
		// Update the sample data records for both connection alias.
		
		DBConnsTable dbConnTable = new DBConnsTable();
		String databaseTypeName = "";
		
		// An unrecognised driver leaves the type name empty, and that empty name is still written
		// to the connection alias.
		if (driver.equals("DB2")) {
			databaseTypeName = "db2";
		} else if (driver.equals("IDS")) {
			databaseTypeName = "informix";
		} else if (driver.equals("Oracle")) {
			databaseTypeName = "oracle";
		} else if (driver.equals("MSSQL")) {
			databaseTypeName = "mssql";
		} else if (driver.equals("DERBY")) {
			databaseTypeName = "derby";
		} else if (driver.equals("DERBY_EMBEDDED")) {
			databaseTypeName = "derby_embedded";
		}
		
		try {
			
		
			ObjectTable objTable = new ObjectTable();
			PluginsTable plgTable  = new PluginsTable();
			PlugindataTable pdTable = new PlugindataTable();

			Messages i18n_sql = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql",rdata.getLocale());
			
			String title_amup = i18n_sql.getString("sample.pluginList.title");
			String title_lomo = i18n_sql.getString("sample.objectList.title");
			
			String amupObjID = null;
			String lomoObjID = null;
			String amupCretorID = null;
			String lomoCreatorID = null;
			
			// The sample feeds are found by their localized titles in the request locale. A feed
			// that is not found leaves its id null, and the SQL rewrite below runs only when both
			// feeds exist.
			if(objTable.getObjectByTitle(title_amup) != null){
				amupObjID = (String) objTable.getObjectByTitle(title_amup).get("objectid");
				amupCretorID = (String) objTable.getObjectByTitle(title_amup).get("creatorid");
				
			}
			
			if(objTable.getObjectByTitle(title_lomo) != null){
				lomoObjID = (String) objTable.getObjectByTitle(title_lomo).get("objectid");
				lomoCreatorID = (String) objTable.getObjectByTitle(title_lomo).get("creatorid");
			}

			// A missing SQL plugin is thrown as a HubException so it takes the same
			// restore-and-report path as any other failure here.
			if (plgTable.getPluginByName("SQL")==null) {
				throw new HubException("Internal error - SQL plugin missing. Cannot proceed with migration.");
			}
			String relPluginID = (String) plgTable.getPluginByName("SQL").get("pluginid");
			
			// Both datafeed objects are available, update the sql information
			if(amupObjID!=null && lomoObjID!=null){
				if (isDebug) {
					log.debug("Statistics feed: Both feed exists, update the sql statement.");
				}
				
				String migratedSchema = "";
				
				// no schema prefix in the statements for Informix, Oracle and MSSQL targets
				if(!newds.isIDS && !newds.isOracle && !newds.isMSSQL){
					migratedSchema = schema+".";
				}

			String amupFullTableName = migratedSchema + "PLUGINS";
			String lomoFullTableName = migratedSchema + "OBJECTS";

				String amupQuery = "SELECT PLUGINID, NAME, OBJECTTYPE, DESCRIPTION, CREATORID, CATEGORY, COLLECTIONNAME FROM "+amupFullTableName;
				String lomoQUery = "SELECT OBJECTID, OBJECTTYPE, PLUGINID, CREATORID, TIMESTAMP FROM "+lomoFullTableName;
				
				pdTable.setAttribute(amupObjID, relPluginID, amupCretorID, "sql", amupQuery);
				pdTable.setAttribute(lomoObjID, relPluginID, lomoCreatorID, "sql", lomoQUery);			

				
				if (isDebug) {
					log.debug("Statistics feed: SQL statement updated.");
				}
					
				String json = null;
				JSONObject obj = null;
		
				// The stored JSON descriptor carries no tables, columns or filters. The query text
				// goes only under "advanced".
				obj = new JSONObject();
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", amupQuery);
				json = obj.serialize();
				if (json!=null) pdTable.setAttribute(amupObjID, relPluginID, amupCretorID, "json", json);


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
				if (json!=null) pdTable.setAttribute(lomoObjID, relPluginID, lomoCreatorID, "json", json);
				
				if (isDebug) {
					log.debug("Statistics feeds: json updated.");
				}
							

	    //Update the sample data records for both connection alias.
				Map<String,String> dbConnectionTableInfo = dbConnTable.getDBConnectionByAlias(amupObjID, "sqlplugin_connection");
				
				if(dbConnectionTableInfo == null)
				{
					log.warn("Missing connection alias for "+title_amup);
				}
				else
				{
					// The alias is repointed at the target database with the migration
					// credentials, and its original creator is kept.
					String originalUser = dbConnectionTableInfo.get("creatorid");
					dbConnTable.modifyDBConnection(databaseTypeName, originalUser, dbname, host, port, user, password, host, "", "", dbConnectionTableInfo.get("name"), "sqlplugin_connection", amupObjID);
				}
				
				dbConnectionTableInfo = dbConnTable.getDBConnectionByAlias(lomoObjID, "sqlplugin_connection");
				if(dbConnectionTableInfo == null)
				{
					log.warn("Missing connection alias for "+title_lomo);
				}
				else
				{
					String originalUser = dbConnectionTableInfo.get("creatorid");
					dbConnTable.modifyDBConnection(databaseTypeName, originalUser, dbname, host, port, user, password, host, "", "", dbConnectionTableInfo.get("name"), "sqlplugin_connection", lomoObjID);
				}


				if (isDebug) {
					log.debug("Statistics feed: Database connection update completed.");
				}
					
					
			}
		} catch (Exception e) {
			try 
			{
				log.error("Migration failed, attempting to restore previous configuration.");
				restoreSavedConfiguration(rdata.getLocale());
				Database.closeConnection();
			} catch (Exception restoree) {
			log.error("Error restoring old configuration file from before migration", restoree);
			return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(45,"E") + ": " + i18n.getString("migrate.error.restore"));
		}
		MigrationHelper.setMigrationInProgress(false);
			
		log.error("Error updating statistics mashup feed source", e);
		return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(46,"E") + ": " + i18n.getString("migrate.error"));
	}
		//reload the new configuration file
		File config = new File(ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE);
		try {
			if (! config.exists() || ! config.canRead()) {
				throw new HubException("New configuration file does not exist or cannot be read.");
			}
			ConfigFileHelper.loadConfigFile(new FileInputStream(ConfigFileHelper.getWorkingDir() + HubConstants.CONFIG_FILE));
		} catch (Exception e) {
			try
			{
			restoreSavedConfiguration(rdata.getLocale());
			} catch (Exception restoree) {
				log.error("Error restoring old configuration file from before migration", restoree);
				return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(45,"E") + ": " + i18n.getString("migrate.error.restore"));
			}
			MigrationHelper.setMigrationInProgress(false);
		
			log.error("Error loading new configuration file", e);
			return HubHelper.createJSONResult(-3, "" + ControllerMsgCodes.getMessageId(46,"E") + ": " + i18n.getString("migrate.error"));
		}
		
		// On success the flag is cleared only after the reload, so it spans the whole switch.
		DBHelper.close();
		MigrationHelper.setMigrationInProgress(false);
		
		return HubHelper.createJSONResult(-3, i18n.getString("migrate.success"));
	
		
		
	}

	
}
