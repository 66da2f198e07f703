package com.ibm.mmms;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.data.TempConnectionDriver;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

/**
 * Runs MMMS outside the hub (env "test") on a fresh in-memory Derby database, with its settings in a
 * new web application folder.
 */
class MmmsDerby {
	static String url;

	static {
		// Derby's log goes to the temporary folder, not the working folder
		System.setProperty("derby.stream.error.file", new File(System.getProperty("java.io.tmpdir"), "mmms-derby.log").getPath());
	}

	static File start(File root, String name) throws Exception {
		Config.init(root.getPath());
		Config.env = Constants._test;
		Config.dbtype = Constants.DB2;
		url = "jdbc:derby:memory:" + name + ";create=true";
		System.setProperty(TempConnectionDriver.URL_PROPERTY, url);
		Database.resetConnection();
		return root;
	}

	static boolean tableExists(Connection c, String table) throws Exception {
		ResultSet rs = c.getMetaData().getTables(null, null, table.toUpperCase(), null);
		return rs.next();
	}

	static Connection connect() throws Exception {
		return DriverManager.getConnection(url);
	}

	/** a new empty in-memory database */
	static Connection open(String name) throws Exception {
		return DriverManager.getConnection("jdbc:derby:memory:" + name + ";create=true");
	}
}
