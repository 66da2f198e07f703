/*
 * Sets up sample data and feed objects for the SQL plugin when it is installed. install() opens an
 * embedded Derby sample database and rebuilds a policy table from a bundled CSV file. It registers
 * a feed for that table, then calls buildOrderItemTables on the same connection to load four order
 * tables, and registers a parameterized order feed over them. It then shuts the sample database
 * down and registers two private feeds that query the hub's own PLUGINS and OBJECTS tables.
 * splitLine turns each CSV row into quoted SQL literals, and reformatDate reorders date literals
 * when the sample source reports MySQL.
 */
package com.ibm.mashuphub.plugin.sql;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The SQL plugin implementation.
 * 
 */
public class SQLPlugin extends DefaultPlugin implements IInstallable {

	private static final Log log = LogFactory.getLog(SQLPlugin.class);
	/**
	 * Both flags are read once, when the class is loaded, so a later change to the logger level
	 * does not affect which debug and trace messages this class writes.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	
	/**
	 * Constructor
	 * 
	 * @param descriptor
	 *            The plugin descriptor associated with the current plugin.
	 */
	public SQLPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Create the sample data and sample feeds for this plugin.
	 */
	@Override
	public void install() {
		if (isTrace) {
			log.trace("SQLPlugin: Entering install()");
		}

		// This bundle supplies the localized title, description, tags and connection name for
		// every feed created below.
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", Locale.getDefault());
		// The connection and statement are declared outside the try so that the finally block can
		// close them whichever step fails.
		Connection c = null;
		Statement s = null;
		try {
			

			ObjectTable objTable = new ObjectTable();
			PlugindataTable pdTable = new PlugindataTable();

			String pluginid = getDescriptor().getId();
			String creatorid = PluginHelper.getUserNameForInstall();

			
			// The sample database lives under the application path, and the ";create=true" suffix
			// passed below makes Derby create it on first use.
			String sampledbName =  ConfigFileHelper.getApplicationPath() +  "hubsample";
			
			DataSrc hubsampledb = DataSrcFactory.getDataSource("hubsample", "DERBY_EMBEDDED", "", "", sampledbName
					+ ";create=true", ConfigFileHelper.getHubDbUsername(), ConfigFileHelper.getHubDbPassword(), "sample", null);
			
			
			// The same variable is reassigned later to hub tables such as PLUGINS and OBJECTS, so
			// its value depends on which feed is being built.
			String fullTableName = "SAMPLES.POLICYHOLDERS";
			
			
			c = hubsampledb.getConnection();
			s = c.createStatement();
			
			try {
			  // Delete any rows and then drop the table
			  // If either fails, then try to create the table.
			  s.executeUpdate("delete from " + fullTableName);
			  s.executeUpdate("drop table " + fullTableName);
			}
			catch (SQLException e) {
				if (e.getSQLState().equals("42Y55") || // Error code if the table doesn't exist - DELETE
					e.getSQLState().equals("42Y07") || // Error code if Schema does not exist
					e.getSQLState().equals("42X05")){  // Error code if the table doesn't exist - DROP 
					// When only the schema is missing, the schema is created here so that the
					// CREATE TABLE below can succeed; any other SQL state is rethrown, and the
					// outer catch then logs it and ends the install.
					if (e.getSQLState().equals("42Y07")) {
						String query = "CREATE SCHEMA SAMPLES";
						s.execute(query);
					}
					
				} else {
					throw e;
				}
			}
			String createTable = "CREATE TABLE " + fullTableName  +" ("
				+"  policyid VARCHAR(10) NOT NULL,"
				+"  customername VARCHAR(50) NOT NULL,"
		        +"  coverage VARCHAR(20) NOT NULL,"
		        +"  premium VARCHAR(20) NOT NULL,"
		        +"  startdate DATE NOT NULL,"
		        +"  enddate DATE NOT NULL,"
		        +"  description VARCHAR(500) NOT NULL,"
		        +"  address VARCHAR(100) NOT NULL,"
		        +"  city VARCHAR(20) NOT NULL,"
		        +"  state VARCHAR(20) NOT NULL,"
		        +"PRIMARY KEY (policyid)"
	            +")";
			
			// After the block above, the table does not exist, so every install recreates it and
			// reloads the CSV rows instead of appending to old data.
			s.execute(createTable);
			
			// Read contents of the CSV file that contains the data
			String filename = "sample_policies.csv";
			String file = "/server/plugins/"+getDescriptor().getDir()+"/sample/"+filename;
			// The resource path is built from the plugin's directory; for a directory named "sql"
			// it would be "/server/plugins/sql/sample/sample_policies.csv".
			byte[] content = Util.readBytesFromResource(file);
			
			// The bytes are decoded with the platform's default charset.
			BufferedReader fr = new BufferedReader(new StringReader( new String(content)));
			
			
			String line = fr.readLine();// eliminate the header line
			// The header line was consumed above; each pass reads the next line, blank lines are
			// skipped, and the loop ends when the reader reports no more input or a null line is
			// read.
			while (fr.ready() && (line !=null)) {
				
				line = fr.readLine();
				if ( line != null && line.length() != 0){
					String[] values = splitLine(line);
					
					// mysql needs to write date in different format 
				    if (hubsampledb.isMysql){
				    	// Indexes 4 and 5 are startdate and enddate, matching their position in
				    	// the column list of the insert below; the values still carry their single
				    	// quotes, which reformatDate expects.
				    	values[4] = reformatDate(values[4]);
				    	values[5] = reformatDate(values[5]);
				    }
					// The fixed column list means the CSV fields must appear in exactly this
					// order.
					String query = "insert into " + fullTableName +  "(policyid,customername,coverage,premium,startdate,"
							+"enddate,description,address,city,state) values " + HubHelper.whereIn(values);
					
					s.executeUpdate(query);
				
				}	
			}
		    
			String title = i18n.getString("sample.ph.title");
		    String description = i18n.getString("sample.ph.desc");
		    String query = "SELECT * FROM " + fullTableName;

		    String tags = i18n.getString("sample.ph.tags");

		    // The returned object id is the key for every attribute, connection, lifetime and URL
		    // update made for this feed below.
		    String objectid = PluginHelper.createObject(creatorid,
					title, description, "1.0", tags, pluginid, true, "62bd9370-53c3-3506-b2c4-41e8bd76ed79");

		    // The generation URL is built from the base URL, object id and plugin id, and is
		    // stored on the object only after its attributes are written.
		    String url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);

		    // set life time to 1 day
		    objTable.updateLifeTime(objectid, 24*3600);

		    // The helper is bound to this feed's object id and creator, so the connection added
		    // next belongs to this feed.
		    DBConnectionHelper connHelper = new DBConnectionHelper(false, objectid, creatorid);

		    // no sensitive data here, so use predefined password
		    String connId = connHelper.addDBConnection( "derby_embedded", creatorid, sampledbName, 
		    		ConfigFileHelper.getHubDbHost(), ConfigFileHelper.getHubDbPort(),
		    		ConfigFileHelper.getHubDbUsername(), ConfigFileHelper.getHubDbPassword(), null, "", "", i18n.getString("sample.ph.connectionname"), "sqlplugin_connection");
			
			if (isDebug) {
				log.debug("Connection id: " + connId);
			}

		    // The "sql" attribute stores the plain query, while the "json" attribute written below
		    // describes the same query in the builder's form.
		    pdTable.setAttribute(objectid, pluginid, creatorid, "sql", query);
			String json = null;
			// The columns list starts with the table's ".*" entry and then names every column
			// created above, in upper case.
			JSONObject obj = new JSONObject();
			try {
				JSONArray tables = new JSONArray();
				tables.add(fullTableName);
				obj.put("tables", tables);
				JSONArray columns = new JSONArray();
				columns.add(fullTableName + ".*");
				columns.add(fullTableName + ".POLICYID");
				columns.add(fullTableName + ".CUSTOMERNAME");
				columns.add(fullTableName + ".COVERAGE");
				columns.add(fullTableName + ".PREMIUM");
				columns.add(fullTableName + ".STARTDATE");
				columns.add(fullTableName + ".ENDDATE");
				columns.add(fullTableName + ".DESCRIPTION");
				columns.add(fullTableName + ".ADDRESS");
				columns.add(fullTableName + ".CITY");
				columns.add(fullTableName + ".STATE");
				obj.put("columns", columns);
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", query);
				json = obj.serialize();
			} catch (Exception e) {
				// A serialization failure is only logged; json stays null, so the "json" attribute
				// is skipped and the install goes on.
				log.error("Install failure:  Error creating JSON data for " + title + " ", e);
			}
			if (json != null) {
				pdTable.setAttribute(objectid, pluginid, creatorid, "json", json);
			}

		    // update the object with the URL so that clients will know how
		    // to access the data.
		    objTable.updateUrl(objectid, url);
		    // The object is flagged as saved and its details recorded before the next sample is
		    // built.
		    objTable.setSaved(objectid, 1);
			Util.saveObjectDetailsForSamples(objectid);
		    
		    
		    // store information about order in separate tables
		    this.buildOrderItemTables(c, hubsampledb);
		
		    // The second sample feed joins the four order tables that buildOrderItemTables has
		    // just created and loaded.
		    title = i18n.getString("sample.partsOrder.title");
		    description = i18n.getString("sample.partsOrder.desc");
		    tags = i18n.getString("sample.partsOrder.tags");
		
		    objectid = PluginHelper.createObject(creatorid, title, description, "1.0",
		            tags, pluginid, true, "d8d25e26-8754-397e-97d1-ae12ef02f19f");
		    
		    connHelper = new DBConnectionHelper(false, objectid, creatorid);

		    // no sensitive data here, so use predefined password
		    connId = connHelper.addDBConnection( "derby_embedded", creatorid, sampledbName, 
		    		ConfigFileHelper.getHubDbHost(), ConfigFileHelper.getHubDbPort(),
		    		ConfigFileHelper.getHubDbUsername(), ConfigFileHelper.getHubDbPassword(), null, "", "", i18n.getString("sample.ph.connectionname"), "sqlplugin_connection");


		    // For this feed the connection id is also stored as the "connId" attribute; the policy
		    // feed only logs it.
		    pdTable.setAttribute(objectid, pluginid, creatorid, "connId", connId);

			if (isDebug) {
				log.debug("Connection id: " + connId);
			}

			// ':Orderid' is the placeholder that SQLParamUtil finds and replaces; its name must
			// match the parameter registered below.
			query = 
					"select o.orderid, oi.qty, i.name part, o.orderdate "
					+ ", c.fname, c.lname, c.address, c.city, c.state "
					+ "from "   
					+ "samples.customer c, "
					+ "samples.item i, "
		
					+ "samples.orderheader o, "
					+ "samples.orderitems oi "
		
					+ "where c.custid = o.custid "
					+ "and o.orderid = oi.orderid "
					+ "and i.itemid = oi.itemid "
					+ "and o.orderid =  ':Orderid'";

			       
			    
		     
		    // parse the query looking for columns/parameters
		    SQLParamUtil parmUtil = new SQLParamUtil();
			// The parameters found in the query are used to build the marker SQL, which is stored
			// as "markersql" next to the original "sql".
			List<SQLParamUtil.SQLParam> allParams = parmUtil.parseAdvancedSQL(query);
			String sqlWithMarker = parmUtil.replaceParmWithMarker(allParams, query);	
			
			
			
			ParametersTable parmTable = new ParametersTable();
		    // Registers Orderid as a string parameter of this object, with an empty default value.
		    parmTable.setParameter(objectid, "Orderid", "string", "", creatorid, null,
		            "Y", 0, "N", "Orderid");



		 // create json for the feed
			pdTable.setAttribute(objectid, pluginid, creatorid, "sql", query);
			pdTable.setAttribute(objectid, pluginid, creatorid, "markersql", sqlWithMarker);
		    			
			
			// The name list and the type list are both built from the same allParams list and are
			// stored as "parmorder" and "typeorder".
			String parmOrderedList = parmUtil.serializeNameAsString(allParams);
			pdTable.setAttribute(objectid, pluginid, creatorid, "parmorder", parmOrderedList);

			String typeOrderedList = parmUtil.serializeTypeAsString(allParams);
			pdTable.setAttribute(objectid, pluginid, creatorid, "typeorder", typeOrderedList);
			
			json = null;
			obj = new JSONObject();
			try {
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", query);
				json = obj.serialize();
			} catch (Exception e) {
				log.error("Install failure:  Error creating JSON data for " + title + " ", e);
			}
			if (json != null) {
				pdTable.setAttribute(objectid, pluginid, creatorid, "json", json);
			}
			
			url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
			// set life time to 1 day
			objTable.updateLifeTime(objectid, 24*3600);
			objTable.updateUrl(objectid, url);
			objTable.setSaved(objectid, 1);
			Util.saveObjectDetailsForSamples(objectid);
			
			// shutdown derby db
			  try {
					// Connecting with ";shutdown=true" shuts down the embedded sample database;
					// Derby reports a successful shutdown by throwing an SQLException, which is
					// why the exception is ignored.
					DriverManager.getConnection("jdbc:derby:" + sampledbName + ";shutdown=true");
				} catch (SQLException se) {
				}

			
			
			//create base feeds for statistics mashups		    	
			if (isDebug) {
				log.debug("Start creating base feeds for statistics mashups.");
			}
			
			// The remaining feeds query the hub's own database, not the sample database.
			String hubDbName = ConfigFileHelper.getHubDbName();
			String hubDbConnName = i18n.getString("hubdb.connectionname");				
			//create Available MashupHub Plugin  feed
			title = i18n.getString("sample.pluginList.title");
			description = i18n.getString("sample.pluginList.desc");
			tags = i18n.getString("sample.pluginList.tags");
			String dbType = Util.getDatabasesInfoDbType(ConfigFileHelper.getHubDbType());
			if (isDebug) {
				log.debug("Statistics feed creation - dbType: " + dbType + ", schema:" + ConfigFileHelper.getHubDbSchema());
			}
			// For db2 and embedded Derby the table name is qualified with the upper-cased hub
			// schema, so schema "hub" gives "HUB.PLUGINS"; other database types use the bare table
			// name.
			if ("db2".equalsIgnoreCase(dbType) || "derby_embedded".equalsIgnoreCase(dbType)) {
				fullTableName = ConfigFileHelper.getHubDbSchema().toUpperCase()+".PLUGINS";
			}
			else {
				fullTableName = "PLUGINS";
			}
				
			query = "SELECT PLUGINID, NAME, OBJECTTYPE, DESCRIPTION, CREATORID, CATEGORY, COLLECTIONNAME FROM " + fullTableName;
			
			objectid = PluginHelper.createObject(creatorid,	title, description, "1.0", tags, 
					pluginid, true, "9c07f06a-0775-33ae-b8b3-e86ffdce5b8a");
			url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
	
			connHelper = new DBConnectionHelper(false, objectid, creatorid);
	
			// The credentials come from getHubDbUsername and getHubDbPassword, which switch to the
			// migrated user when the data source factory reports a migration.
			String hubDBconnId = connHelper.addDBConnection( dbType, creatorid, hubDbName, 
					ConfigFileHelper.getHubDbHost(), ConfigFileHelper.getHubDbPort(), 
					this.getHubDbUsername(), this.getHubDbPassword(), null, "", "", hubDbConnName, "sqlplugin_connection");
	
			
			if (isDebug) {
				log.debug("Connection id: " + hubDBconnId);
			}
	
			pdTable.setAttribute(objectid, pluginid, creatorid, "sql", query);
	
			json = null;
			obj = new JSONObject();
			try {
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", query);
				json = obj.serialize();
			} catch (Exception e) {
				log.error("Available MashupHub Plugin feed creation failed: ", e);
			}
			if (json != null) {
				pdTable.setAttribute(objectid, pluginid, creatorid, "json", json);
			}
	        
			// One ACL table instance serves both statistics feeds, and each of them is marked
			// private right after its attributes are written.
			AclsTable aclTable = new AclsTable();
			
			// create acl for tablename -> hide this feed
			aclTable.addPrivateAcl(objectid);
	
			objTable.updateUrl(objectid, url);
			objTable.setSaved(objectid, 1);
			Util.saveObjectDetailsForSamples(objectid);
			
			//create Objects List feed
			title = i18n.getString("sample.objectList.title");
			description = i18n.getString("sample.objectList.desc");
			tags = i18n.getString("sample.objectList.tags");
	
			
			if ("db2".equalsIgnoreCase(dbType) 
					|| "derby_embedded".equalsIgnoreCase(dbType)) {
				fullTableName = ConfigFileHelper.getHubDbSchema().toUpperCase()+".OBJECTS";
			}
			else {
				fullTableName = "OBJECTS";
			}
				
			query = "SELECT OBJECTID, OBJECTTYPE, PLUGINID, CREATORID, TIMESTAMP FROM " + fullTableName;
			
			objectid = PluginHelper.createObject(creatorid, title, description, "1.0", tags, 
					pluginid, true, "8f1cf82d-af63-3f29-b37f-668957057a34");
			url = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginid);
	
			connHelper = new DBConnectionHelper(false, objectid, creatorid);
	
			// The connection id is not kept for this feed; only the attributes written below refer
			// to it.
			connHelper.addDBConnection( dbType, creatorid, hubDbName, 
					ConfigFileHelper.getHubDbHost(), ConfigFileHelper.getHubDbPort(), 
					this.getHubDbUsername(), this.getHubDbPassword(), null, "", "", hubDbConnName, "sqlplugin_connection");
	
			
			pdTable.setAttribute(objectid, pluginid, creatorid, "sql", query);
	
			json = null;
			obj = new JSONObject();
			try {
				obj.put("tables", new JSONArray());
				obj.put("columns", new JSONArray());
				obj.put("filters", new JSONArray());
				obj.put("condition", "DONE");
				obj.put("orderby", "");
				obj.put("sort", "ASC");
				obj.put("limit", "");
				obj.put("advanced", query);
				json = obj.serialize();
			} catch (Exception e) {
				log.error("Objects list feed creation failed: ", e);
			}
			if (json != null) {
				pdTable.setAttribute(objectid, pluginid, creatorid, "json", json);
			}
	        
			
			// create acl for mashuphub db -> hide this feed
			aclTable.addPrivateAcl(objectid);
	
			objTable.updateUrl(objectid, url);
			objTable.setSaved(objectid, 1);
			Util.saveObjectDetailsForSamples(objectid);
		    
			if (isDebug) {
				log.debug("Done creating base feeds for statistics mashups.");
			}
			
			
		} catch (Throwable e) {
			// Catching Throwable means every failure, errors included, is only logged; install
			// returns normally, and any objects created before the failure remain.
			log.error("Install failure:  Unexpected error occurred.", e);
		} finally {
			// The statement and the connection are closed in separate try blocks, so a failure
			// while closing the statement does not stop the connection from being closed.
			try {
				if (s != null) {
					s.close();
				}
			} catch (SQLException se) {
			}
			try {
				if (c != null) {
					c.close();
				}
			} catch (SQLException se) {
			}
		}
		if (isTrace) {
			log.trace("SQLPlugin: Exiting install()");
		}
	}

    /**
     * Build tables used in the order list demo. This includes customer table item
     * table, order and order item tables
     * @throws SQLException
     * @throws FileNotFoundException
     * @throws IOException
     */
    public void buildOrderItemTables(Connection c, DataSrc hubsampledb)
    throws SQLException, FileNotFoundException, IOException
    {
	 // The names are written unquoted, so the database folds them to upper case and they land in
	 // the same SAMPLES schema as the policy table.
	 String custTblName = "samples.customer";
     String itemTblName = "samples.item";
     String orderTblName = "samples.orderheader";
     String ordItemTblName = "samples.orderitems";

    String custTable = "Create table "  + custTblName +" ("
    			 +" custid VARCHAR(7) NOT NULL, "
    			 +" fname VARCHAR(20) NOT NULL, "
    			 +" lname VARCHAR(20) NOT NULL, "
    			 +" address VARCHAR(30) NOT NULL,"
    			 +" city VARCHAR(20) NOT NULL,"
    			 +" state VARCHAR(20) NOT NULL,"
    			+"PRIMARY KEY (custid) "
    		    +")";
    		    	
    String custColumn = "custid, fname, lname, address, city, state" ;
    		    	
    String custFile = "customer.csv";
    	
    String itemTable = "CREATE TABLE " + itemTblName +" ("
    				+" itemid VARCHAR(12) NOT NULL,"
    				+" name  VARCHAR(30) NOT NULL, "
    				+"PRIMARY KEY (itemid)"
    				+")";
    String itemColumn = "itemid,name";
    		            
    String itemFile = "item.csv";
    
    String orderHeadTable = "CREATE TABLE " + orderTblName +" ("
			 +" orderid VARCHAR(7) NOT NULL,"
			 +" status VARCHAR(6) NOT NULL, "
			 +" orderDate  DATE NOT NULL,"
			 +" custId VARCHAR(7) NOT NULL,"
			 +"PRIMARY KEY (orderid)"
			 +")";

    String orderHeadColumn = "orderid, status,orderDate,custId"  ;
        
    String orderHeadFile = "order.csv";

    String orderItemTable = "CREATE TABLE " + ordItemTblName +" ("
			 +" orderid VARCHAR(7) NOT NULL,"
			 +" itemid VARCHAR(12) NOT NULL,"
			 +" qty  VARCHAR(7) NOT NULL,"
			 +" units VARCHAR(20) NOT NULL, "
			 +"PRIMARY KEY (orderid, itemid) "
			 +")";

    String orderItemColumn = "orderid,itemid,qty,units" ;
    
    String orderItemFile = "orderitem.csv";
    	
    
    // Each row holds a table name, its CREATE statement, its insert column list and its CSV file,
    // and the loop processes the rows in this order: customer, item, orderheader, orderitems.
    String [][] tableInfo = { {custTblName, custTable, custColumn, custFile}, 
    						{itemTblName, itemTable, itemColumn, itemFile},
    						{orderTblName, orderHeadTable, orderHeadColumn, orderHeadFile},
    						{ordItemTblName, orderItemTable, orderItemColumn, orderItemFile}
    	};
    		              	
    
    	// The statement is created on the caller's connection, which install closes in its finally
    	// block.
    	Statement s = c.createStatement();
    	for (int i = 0; i < tableInfo.length; i++) {
    		String fullTableName = tableInfo[i][0];
    		String createTable = tableInfo[i][1];
    		String tableColList = tableInfo[i][2];
    		String filename = tableInfo[i][3];
    		
    		try {
    			// Delete any rows and then drop the table
    			// if either fails, then try to create the table.
    			s.executeUpdate("delete from " + fullTableName);
    			s.executeUpdate("drop table " + fullTableName);
    		}
    		catch (SQLException e) {
    			// The missing-table and missing-schema states are handled as in install, so the
    			// first table processed can create the SAMPLES schema if it is absent.
    			if (e.getSQLState().equals("42Y55") || // Error code if the table doesn't exist - DELETE
    					e.getSQLState().equals("42X05") || // Error code if the table doesn't exist - DROP 
    					e.getSQLState().equals("42Y07")){ // Error code if Schema does not exist
    				if (e.getSQLState().equals("42Y07")) {
    					String query = "CREATE SCHEMA SAMPLES";
    					s.execute(query);
    				}
    			} else {
    				throw e;
    			}
    		}

			// The CREATE statement runs only after the delete and drop above have either succeeded
			// or failed with one of the accepted states.
			s.execute(createTable);

			
		    String file = "/server/plugins/"+getDescriptor().getDir()+"/sample/"+filename; 
			byte[] content = Util.readBytesFromResource(file);
			
			BufferedReader fr = new BufferedReader(new StringReader( new String(content)));
					

			    // eliminate the header line
					String line = fr.readLine();
					while (fr.ready() && (line !=null)) {
						
						line = fr.readLine();
						if ( line != null && line.length() != 0){
							
				            String[] values = splitLine(line);
							
							// mysql needs to write date in different format 
						    if (hubsampledb.isMysql && fullTableName.equals(orderTblName)){
						    	// Only orderheader has a date column, orderDate at index 2, so
						    	// rows of the other tables are never reformatted.
						    	values[2] = reformatDate(values[2]);
							
						    }
							// The column list from the table's row fixes the order in which the
							// fields of each CSV line must appear.
							String query = "insert into " + fullTableName +  "(" + tableColList +") values " + HubHelper.whereIn(values);
							s.executeUpdate(query);
						}

						
			    	}
		    }
    	

    }

	/**
	 * The input is a quoted literal, for example "'12/31/2008'": the outer quotes are stripped,
	 * the rest is split into ["12","31","2008"], and the method returns "'2008/12/31'".
	 */
	private String reformatDate(String date){
		String [] tmp = date.substring(1, date.length()-1).split("/");
		// mm/dd/yyyy format needs to be yyyy/mm/dd
		return "'" + tmp[2] + "/" + tmp[0] + "/" + tmp[1] + "'";
		
	}
	
	/**
     * Split the csv line and turn them into valid sql value
     * @param line the csv line
     * @return the quoted column values
     */
    private static String[] splitLine(String line) {
    	// Each field is built starting with an opening single quote, and a comma closes and stores
    	// it. A double-quoted section is copied up to the next double quote, dropping the quotes
    	// and keeping any commas, so 1,"A, B",x gives '1', 'A, B' and 'x'.
    	ArrayList<String> columns = new ArrayList<String>();
    	int size = line.length();
    	StringBuffer token = new StringBuffer("'");
    	
    	for (int i = 0; i < size; i++) {
    		char c = line.charAt(i);
    		if (c == ',') {
    			token.append("'");
    			columns.add(token.toString().trim());
    			token = new StringBuffer("'");
    		} else if (c == '"') {
    			int ind = line.indexOf("\"", i + 1);
    			token.append(line.substring(i + 1, ind));
    			i = ind;
    		} else {
    			token.append(c);
    		}
    	}
    	// there is not a trailing ,
    	if (token.length() > 1) {
    		// The last field is added only if it has content beyond its opening quote, so a line
    		// ending in a comma does not produce an empty trailing value.
    		token.append("'");
    		columns.add(token.toString().trim());
    	}

    	return  columns.toArray(new String[0]);
    	
    }
    
	/**
	 * This method is used only for the hub-database connections; the sample database connections
	 * always use the configured hub username directly.
	 */
	private String getHubDbUsername() {
		if ( DataSrcFactory.isMigrated()) { 
			return ConfigFileHelper.getHubDbMigratedUser();
		}
		else {
			return ConfigFileHelper.getHubDbUsername();
		}	
	}
	
	/**
	 * Mirrors getHubDbUsername, choosing the migrated password when the data source factory
	 * reports a migration.
	 */
	private String getHubDbPassword() {
		if ( DataSrcFactory.isMigrated()) { 
			return ConfigFileHelper.getHubDbMigratedPassword();
		}
		else {
			return ConfigFileHelper.getHubDbPassword();
		}
	}
	
	/**
	 * Does nothing.
	 */
	@Override
	public void uninstall() {
		// do nothing - only interested in installable aspect.
	}

}
