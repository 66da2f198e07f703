/*
 * Installs a sample customer list for the DataList plugin. install opens an embedded Derby
 * database named hubsample under the application path and recreates the SAMPLES.CUSTOMERINFO
 * table. It then fills the table from a CSV resource shipped in the plugin's directory and
 * registers a hub object with a generation URL, a database connection and list metadata that
 * describes the table's queries, fields, key and default view. splitLine turns each CSV line into
 * quoted SQL literals for the insert statements. All the SQL runs on one connection and one
 * statement, which the finally block closes; any failure is logged and install still returns
 * normally.
 */
package com.ibm.mashuphub.plugin.datalist;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.runtime.DefaultPlugin;
import com.ibm.mashuphub.core.runtime.IInstallable;
import com.ibm.mashuphub.core.runtime.IPluginDescriptor;
import com.ibm.mashuphub.core.runtime.PluginException;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.DBConnectionHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The class for the DataList plugin.
 * DataListPlugin also installs a sample table for customer information.
 */
public class DataListPlugin extends DefaultPlugin implements IInstallable {
	private static final Log log = LogFactory.getLog(DataListPlugin.class);

	/**
	 * The log levels are read once, when the class loads, so a level changed later does not affect
	 * these checks.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();

	public DataListPlugin(IPluginDescriptor descriptor) {
		super(descriptor);
	}

	/**
	 * Install method installs a sample Data List
	 * and adds a Customer Info Table in  Derby database.
	 */
	@Override
	public void install() throws PluginException {

		if (isTrace) {
			log.trace("DataListPlugin: Entering install()");
		}

		// This bundle name is the same string as DataListMsgCodes.RESOURCE_BUNDLE_NAME, and the
		// texts resolve in the JVM's default locale.
		Messages i18n = Messages.createMsg(
				"com.ibm.mashuphub.plugin.datalist.nls.datalist", Locale.getDefault());

		// The connection and statement are declared outside the try so that the finally block can
		// close whatever was opened before a failure.
		Connection c = null;
		Statement s = null;
		try {
			ObjectTable objTable = new ObjectTable();
			PlugindataTable pdTable = new PlugindataTable();

			// plugin id, creator id
			String pluginid = this.getDescriptor().getId();
			String creatorid = PluginHelper.getUserNameForInstall();

			String sampledbName = ConfigFileHelper.getApplicationPath() + "hubsample";

			// Derby creates the database on first connect because of the ";create=true" attribute;
			// host and port are passed as empty strings because the database is embedded.
			DataSrc hubsampledb = DataSrcFactory.getDataSource("hubsample",
					"DERBY_EMBEDDED", "", "", sampledbName + ";create=true",
					ConfigFileHelper.getHubDbUsername(),
					ConfigFileHelper.getHubDbPassword(), "sample", null);

			String fullTableName = "SAMPLES.CUSTOMERINFO";
			c = hubsampledb.getConnection();
			s = c.createStatement();

			// If the table already exists, its rows are deleted before it is dropped, so each
			// install starts from an empty, freshly created table.
			try {
				// if table already exists, delete from and drop table

				s.executeUpdate("delete from "+fullTableName);
				s.executeUpdate("drop table "+fullTableName);

			} catch (SQLException e) {
				// only a missing table or schema is tolerated
				if (!e.getSQLState().equals("42Y55")&&
						!e.getSQLState().equals("42Y07")&&
						!e.getSQLState().equals("42X05")){
					// Any SQL state other than the three tolerated ones is rethrown to the outer
					// catch, which ends the install before the table is created.
					throw e;
				}

				// Only a missing schema needs creating. After the other two tolerated states the
				// schema already exists and only the table is missing.
				if (e.getSQLState().equals("42Y07")){	//schema does not exist
					s.execute("CREATE SCHEMA SAMPLES");
				}

			}

			// create table

			String createTable = "create table "+fullTableName+" ("+
			" custid VARCHAR(7) NOT NULL, "+
			" fname VARCHAR(20) NOT NULL, "+
			" lname VARCHAR(20) NOT NULL, "+
			" address VARCHAR(30) NOT NULL,"+
			" city VARCHAR(20) NOT NULL,"+
			" state VARCHAR(20) NOT NULL,"+
			"PRIMARY KEY (custid)"+
			" )";

			// This column order must match the field order in each CSV line, because values are
			// inserted by position.
			String custColumn = "custid, fname, lname, address, city, state";

			//file to be read and to be inserted in db

			String filename = "customerinfo.csv";
			// custid is the primary key, so a duplicate id in the CSV makes its insert fail, and
			// the outer catch skips every step that follows.
			s.execute(createTable);
			String file = "/server/plugins/" + this.getDescriptor().getDir()
					+ "/sample/" + filename;
			byte[] content = Util.readBytesFromResource(file);

			// The bytes are decoded with the platform default charset.
			BufferedReader fr = new BufferedReader(new StringReader(new String(content)));
			// This first line is the CSV header; the loop reads again before inserting, so the
			// header is never inserted.
			String line = fr.readLine();

			// insert each row to customerinfo table, skipping the header line

			while (fr.ready() && line!=null){
				line = fr.readLine();
				// Empty lines are skipped, and the loop ends when readLine returns null at the end
				// of the content.
				if(line != null && line.length() != 0) {
					// For example, the line C1,Ann,"Elm St, 4",Rome,NY gives 'C1', 'Ann', 'Elm St,
					// 4', 'Rome' and 'NY', which whereIn turns into the values clause.
					String[] values = splitLine(line);
					String query="insert into "+fullTableName+ "("+custColumn+") values "+
					HubHelper.whereIn(values);
					s.executeUpdate(query);
				}
			}

			// get metadata of the plugin
			String title = i18n.getString("sample.ci.title");
			String description = i18n.getString("sample.ci.desc");
			String tags = i18n.getString("sample.ci.tags");

			// create Object, create url
			String objectid = PluginHelper.createObject(creatorid, title,
					description, "1.0", tags, pluginid, true, "4563ceb7-e5be-3e79-b45e-1e60505e876d");
			String url = PluginController.createGenerationURL(
					ConfigFileHelper.getBaseURL(), objectid, pluginid);

			// lifetime
			objTable.updateLifeTime(objectid, 24 * 60 * 60);

			// add db connection for plugin settings for the sample database connection
			DBConnectionHelper connHelper = new DBConnectionHelper(false, objectid, creatorid);
			// The connection is stored with the database path without ";create=true", since the
			// database exists by this point.
			String connId = connHelper.addDBConnection("derby_embedded", creatorid, sampledbName, ConfigFileHelper.getHubDbHost(),
					ConfigFileHelper.getHubDbPort(), ConfigFileHelper.getHubDbUsername(), ConfigFileHelper.getHubDbPassword(), null, "", "",
					i18n.getString("sample.ci.connectionname"), "mcplugin_connection");

			if(isDebug){
				log.debug("Connection id: "+connId);
			}

			// queries and metadata stored in DB
			String dbSelectQuery = "select \"SAMPLES\".\"CUSTOMERINFO\".\"ADDRESS\",\"SAMPLES\".\"CUSTOMERINFO\".\"CITY\",\"SAMPLES\".\"CUSTOMERINFO\".\"CUSTID\",\"SAMPLES\".\"CUSTOMERINFO\".\"FNAME\",\"SAMPLES\".\"CUSTOMERINFO\".\"LNAME\",\"SAMPLES\".\"CUSTOMERINFO\".\"STATE\" from \"SAMPLES\".\"CUSTOMERINFO\"";
			String dbInsertQuery = "insert into \"SAMPLES\".\"CUSTOMERINFO\" (\"CUSTID\", \"FNAME\", \"LNAME\", \"ADDRESS\", \"CITY\", \"STATE\") values (?,?,?,?,?,?)";
			// Twelve placeholders: the first six set the new values, and the last six match the
			// row by all of its old values, not only by CUSTID.
			String dbUpdateQuery = "update \"SAMPLES\".\"CUSTOMERINFO\" set \"CUSTID\" = ?, \"FNAME\" = ?, \"LNAME\" = ?, \"ADDRESS\" = ?, \"CITY\" = ?, \"STATE\" = ? where \"CUSTID\" = ? and \"FNAME\" = ? and \"LNAME\" = ? and \"ADDRESS\" = ? and \"CITY\" = ? and \"STATE\" = ?";
			// Like the update, the delete matches the row on all six columns.
			String dbDeleteQuery = "delete from \"SAMPLES\".\"CUSTOMERINFO\" where \"CUSTID\" = ? and \"FNAME\" = ? and \"LNAME\" = ? and \"ADDRESS\" = ? and \"CITY\" = ? and \"STATE\" = ?";
			// Each of the six columns is described with sql_type 12, which is
			// java.sql.Types.VARCHAR, matching the VARCHAR columns created above.
			String fields = "[{\"isReadOnly\":false,\"description\":\"ADDRESS\",\"sql_type\":12,\"list_type\":\"text\",\"name\":\"ADDRESS\",\"width\":\"200\",\"label\":\"ADDRESS\",\"default_val\":\"\"},{\"isReadOnly\":false,\"description\":\"CITY\",\"sql_type\":12,\"list_type\":\"text\",\"name\":\"CITY\",\"width\":\"200\",\"label\":\"CITY\",\"default_val\":\"\"},{\"isReadOnly\":false,\"description\":\"CUSTID\",\"sql_type\":12,\"list_type\":\"text\",\"name\":\"CUSTID\",\"width\":\"200\",\"label\":\"CUSTID\",\"default_val\":\"\"},{\"isReadOnly\":false,\"description\":\"FNAME\",\"sql_type\":12,\"list_type\":\"text\",\"name\":\"FNAME\",\"width\":\"200\",\"label\":\"FNAME\",\"default_val\":\"\"},{\"isReadOnly\":false,\"description\":\"LNAME\",\"sql_type\":12,\"list_type\":\"text\",\"name\":\"LNAME\",\"width\":\"200\",\"label\":\"LNAME\",\"default_val\":\"\"},{\"isReadOnly\":false,\"description\":\"STATE\",\"sql_type\":12,\"list_type\":\"text\",\"name\":\"STATE\",\"width\":\"200\",\"label\":\"STATE\",\"default_val\":\"\"}]";
			String pKeys = "[\"CUSTID\"]";
			// The default view selects all columns, with selectAll set to true and the wildcard
			// included in selectList.
			String views = "{\"defaultView\":{\"viewName\":\"defaultView\",\"tableName\":\"SAMPLES.CUSTOMERINFO\",\"selectList\":[\"SAMPLES.CUSTOMERINFO.ADDRESS\",\"SAMPLES.CUSTOMERINFO.*\",\"SAMPLES.CUSTOMERINFO.CITY\",\"SAMPLES.CUSTOMERINFO.CUSTID\",\"SAMPLES.CUSTOMERINFO.FNAME\",\"SAMPLES.CUSTOMERINFO.LNAME\",\"SAMPLES.CUSTOMERINFO.STATE\"],\"selectAll\":true}}";

			JSONObject listMeta = new JSONObject();
			listMeta.put("dbType", "derby_embedded");
			listMeta.put("version", "1.0.0.0");
			listMeta.put("dbQuery", dbSelectQuery);
			listMeta.put("dbInsertQuery", dbInsertQuery);
			listMeta.put("dbUpdateQuery", dbUpdateQuery);
			listMeta.put("dbDeleteQuery", dbDeleteQuery);
			// 6 is the number of columns in the table and of entries in fields.
			listMeta.put("length", 6);
			listMeta.put("fields", fields);
			listMeta.put("allFields", fields);
			listMeta.put("pks", pKeys);
			listMeta.put("views", views);
			listMeta.put("tableName", fullTableName);

			pdTable.setAttribute(objectid, pluginid, creatorid, "listType", "remote_datasource");
			// The metadata is stored as serialized JSON under the key list_meta, next to the
			// listType attribute set above.
			pdTable.setAttribute(objectid, pluginid, creatorid, "list_meta", listMeta.serialize());
			objTable.updateUrl(objectid, url);
			objTable.setSaved(objectid, 1);

			Util.saveObjectDetailsForSamples(objectid);

		} catch (Throwable e) {
			// The catch takes every Throwable, errors included, so install never throws here; a
			// failure leaves only a log entry and whatever steps had already finished.
			log.error("Install failure:  Unexpected error occurred.", e);
		} finally {
			// The statement is closed before its connection, and a failure to close either one is
			// only logged at debug level.
			if (s != null) {
				try {
					s.close();
				} catch (SQLException e) {
					log.debug("Could not close statement.", e);
				}
			}
			if (c != null) {
				try {
					c.close();
				} catch (SQLException e) {
					log.debug("Could not close connection.", e);
				}
			}
		}

		if (isTrace) {
			log.trace("DataListPlugin: Exiting install()");
		}
	}

	/**
	 * Uninstall the plugin.
	 */
	@Override
	public void uninstall() throws PluginException {
		// uninstall removes nothing; it only writes trace messages on entry and exit.
		if (isTrace) {
			log.trace("DataListPlugin: Entering uninstall()");
		}
		if (isTrace) {
			log.trace("DataListPlugin: Exiting uninstall()");
		}
	}

	/**
	 * splits the values in a line and returns it as an array of string
	 * for forming the insert query for the table
	 */
	private static String[] splitLine(String line) {

		ArrayList<String> columns = new ArrayList<String>();

		int size = line.length();
		// Each token starts with an opening apostrophe, so every field becomes an SQL string
		// literal.
		StringBuffer token = new StringBuffer("'");

		for (int i = 0; i < size; i++){
			char c = line.charAt(i);

			// A comma closes the current field with an apostrophe and starts a new token; a comma
			// inside double quotes never reaches this branch.
			if (c == ',') { // Need to mark the end as we're hitting a new field
				token.append("'");
				columns.add(token.toString().trim());	//add this to the list
				token = new StringBuffer("'");
			} else if (c == '\"') {
				// The text up to the next double quote is copied without the quotes, and i jumps
				// to the closing quote so that the loop resumes after it.
				int ind = line.indexOf("\"", i + 1);
				token.append(line.substring(i + 1, ind)); //get quoted data
				i = ind;
			} else {
				token.append(c);
			}
		}

		// A length of 1 means only the opening apostrophe is present, so an empty last field, as
		// in a line ending with a comma, adds no column.
		if (token.length() > 1){
			token.append("'");
			columns.add(token.toString().trim());
		}
		return columns.toArray(new String[0]);
	}
}
