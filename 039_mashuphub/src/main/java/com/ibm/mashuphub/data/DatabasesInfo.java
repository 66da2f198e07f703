/*
 * Keeps a process-wide registry that maps each database type name to a map of its string
 * properties, keyed by the constants below, such as driver class name, URL format and jar list.
 * Setters add or replace single entries or swap the whole registry. Getters read single values or
 * whole property maps, and getDatabases returns the registry ordered by type name.
 */
package com.ibm.mashuphub.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class DatabasesInfo {
	public static final String NAME_PROPERTY = "name";
	
	public static final String CLASSNAME_PROPERTY = "classname";
	
	public static final String PREFIX_PROPERTY = "prefix";
	
	public static final String JARS_PROPERTY = "jars";
	
	public static final String URL_FORMAT_PROPERTY = "urlformat";
	 
	public static final String DB_PROPERTIES = "dbproperties";
	
	public static final String DB_SUPPORT_TYPE = "dbsupporttype";

	
	public static final String MYSQL_DB_TYPE = "mysql";

	public static final String DB2_DB_TYPE = "db2";
	
	public static final String DERBY_DB_TYPE = "derby";
	
	public static final String DERBY_EMBED_DB_TYPE = "derby_embedded";
	
	public static final String IDS_DB_TYPE = "informix";
	
	public static final String ORACLE_DB_TYPE = "oracle";
	
	public static final String MSSQL_DB_TYPE = "mssql";

	public static final String OPTIM_DB_TYPE = "optim";
	
	public static final String IMS_DB_TYPE = "ims";
	
	// SYSTEM_ADDED and USER_ADDED are for DB_SUPPORT_TYPE property
	public static final String SYSTEM_ADDED = "0";
	
	public static final String USER_ADDED = "1";
	

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\n"
				+ "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	
	// database type -> properties
	private static HashMap<String, HashMap<String, String>> databases = new HashMap<String, HashMap<String, String>>();
	
	/**
	 * Creates a type's property map on first use. Setting jars for mysql twice keeps one map and
	 * replaces the value; the final put matters only for a new map.
	 */
	public static void setDatabaseProperty(String databaseName, String propertyName, String propertyValue) {		
		HashMap<String, String> database;
		if (databases.containsKey(databaseName)) {
			database = databases.get(databaseName); // properties
		} else {
			database = new HashMap<String, String>(); // properties
		}

		database.put(propertyName, propertyValue);

		databases.put(databaseName, database);
	}	
	
	/**
	 * Returns null when either the type or the property is absent.
	 */
	public static String getDatabaseProperty(String databaseName, String propertyName) {
		String dbProperty = null;
		HashMap<String, String> database = databases.get(databaseName);
		if (database != null) {
			dbProperty = database.get(propertyName);
		}
		return dbProperty;
	}
	
	/**
	 * Returns a new ordered map on each call, but its property maps are the same objects held in
	 * the registry, so changing them changes the registry.
	 */
	public static HashMap<String, HashMap<String, String>> getDatabases() {
		return getSortedDatabasesInfo();
	}

	/**
	 * The live property map, or null for an unknown type.
	 */
	public static HashMap<String, String> getDatabaseProperties(String databaseName) {
		return databases.get(databaseName);
	}	
	
	/**
	 * Stores the caller's map by reference, so later changes the caller makes to it show up here.
	 */
	public static void setDatabases(HashMap<String, HashMap<String, String>> databases) {
		DatabasesInfo.databases = databases;
	}

	// copy of the databases map ordered by database type
	private static HashMap<String, HashMap<String, String>> getSortedDatabasesInfo() {
		// LinkedHashMap keeps insertion order, which the sorted loop makes alphabetical, even
		// though the return type is HashMap.
		LinkedHashMap<String, HashMap<String, String>> sortedMap = new LinkedHashMap<String, HashMap<String, String>>();
		
		List<String> keys = new ArrayList<String>(databases.keySet());
		// Natural String order, case-sensitive: db2, derby, derby_embedded, mysql.
		Collections.<String>sort(keys);

		int sz = keys.size();
		for (int i = 0; i < sz; i++) {
			String key = keys.get(i);
			sortedMap.put(key, getDatabaseProperties(key));
			
		}
		
		return sortedMap;
	}
	
}
