package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.table.CategoryNamesTable;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.servlet.ServletContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class is responsible for initializing the hub database.
 * 
 * <p>
 * First the following methods should be invoked in the mentioned order to initialize the database.
 * <ol>
 * <li>{@link #createTables(RequestData, Map)}</li>
 * <li>{@link #fillTables(Map, Map)}</li>
 * <li>{@link #installPlugins(String, ServletContext, Map)}</li>
 * </ol>
 * </p>
 * 
 * @see PluginHelper Used to install plugins.
 * <br />
 * ----------------------------------------------------------------------------------------------------------
 */
public class DataInitHelper {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	
	//---------------------------------------
	// class variables/constants
	//---------------------------------------
	private static final Log log = LogFactory.getLog(DataInitHelper.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static final String NLS_CATEGORY_PREFIX = "category."; //$NON-NLS-1$
	private static final String NLS_CATEGORY_NAMES[] = {NLS_CATEGORY_PREFIX+"general", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"enterprise", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"project", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"crm", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"finance", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"sales", //$NON-NLS-1$ 
		NLS_CATEGORY_PREFIX+"production", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"mobile", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"hr", //$NON-NLS-1$
		NLS_CATEGORY_PREFIX+"it"}; //$NON-NLS-1$
	
	//---------------------------------------

	/**
	 * Creates the tables of the database.
	 * 
	 * @param rdata	The request data containing the 
	 * table specific parameters.
	 * @param installErrors	Errors will be added to this param.
	 * @throws Exception
	 */
	public static void createTables(RequestData rdata, Map<String,String> installErrors) throws Exception {

		String [] queries = readCreateQueries(rdata, installErrors);
		executeQueries(queries, installErrors, "create_tables"); //$NON-NLS-1$
	}
	
	public static void reinitializeTables(RequestData rdata, Map<String,String> installErrors) throws Exception {

		dropTables(installErrors);
		String [] queries = readReinitializeQueries(rdata, installErrors);
		executeQueries(queries, installErrors, "create_data"); //$NON-NLS-1$
		
	}
	
	public static void dropTables(Map<String,String> installErrors) throws Exception {
		String [] queries = readDropQueries(installErrors);
		executeQueries(queries, installErrors, "drop_tables"); //$NON-NLS-1$		
	}
	
	/**
	 * Enters the data into the tables which is required for the initial setup.
	 * @param params
	 * @param installErrors	Errors will be added to this param.
	 * @throws Exception
	 */
	public static void fillTables(Map<String,String> params, Map<String,String> installErrors) throws Exception {
		String []queries = readDataQueries(params, installErrors);
		executeQueries(queries, installErrors, "create_data"); //$NON-NLS-1$
		addPredefinedCategories(installErrors, "create_data"); //$NON-NLS-1$
	}
	
	private static void executeQueries(String [] queries, Map<String,String> installErrors, String errorType) {
	    DBHelper.lastError = null;
		Connection conn = null;
		Statement stmt = null;
		try {
			conn = DataSrcFactory.getDataSource().getConnection();
			stmt = conn.createStatement();
			for (int i = 0; i < queries.length; i++) {
				String query = queries[i];
				if (query.endsWith(";")) { //$NON-NLS-1$
					query = query.substring(0, query.length()-1);
				}
				if( isDebug ) log.debug("execute / SQL :" + query ); //$NON-NLS-1$
				stmt.executeUpdate(query);				
			}
		} catch (Exception ex) {
			installErrors.put(errorType, ex.getLocalizedMessage());
			throw new IllegalStateException(ex.getLocalizedMessage());			
		} finally {
			DBHelper.closeStatement(stmt);
			DBHelper.closeConnection(conn);
		}
	}
	
	public static void installPluginsStandalone(String appPath, Map<String,String> installErrors) throws Exception {
		try {		
			PluginHelper.loadPluginsStandalone(appPath);			
		} catch (Exception e) {
			log.error("Exception occured", e);
			installErrors.put("install_plugins", e.toString()); //$NON-NLS-1$
			throw e;
		}	
	}
	
	
	/**
	 * Installs and insert details of the available plugins into the database.
	 * 
	 * @param appPath	The path where the application is deployed.
	 * @param ctx	Current ServletContext
	 * @param installErrors	The errors will be added to this map object.
	 * @throws Exception
	 */
	public static void installPlugins(String appPath, ServletContext ctx, Map<String,String> installErrors) throws Exception {
		try {		
			PluginHelper.loadPlugins(appPath, ctx);			
		} catch (Exception e) {
			log.error(e);
			installErrors.put("install_plugins", e.toString()); //$NON-NLS-1$
			throw e;
		}	
	}
	
	
	/**
	 * Loads the SQL commands to enter setup data.
	 * 
	 * @param params 
	 * @param installErrors
	 * @return Array of string containing the SQL commands.
	 * @throws Exception
	 */
	public static String [] readDataQueries(Map<String,String> params, Map<String,String> installErrors) throws Exception {
		String[] queries = null;
		String sql = null;
		String fileName = getFileNameForDriver(params.get("db_driver")).toLowerCase() + "_data.sql";		 //$NON-NLS-1$ //$NON-NLS-2$
		ProductInfo pi = ProductInfo.getInstance();
		try {
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new InputStreamReader(
				DataInitHelper.class.getResourceAsStream(fileName)));
			
			try {
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(" ").append(line); //$NON-NLS-1$
				}
			} finally {
				br.close();
			}
			
            // change whitespace characters into single space characters 
            sql = sb.toString().replaceAll("(\\s)+", " ");	             //$NON-NLS-1$ //$NON-NLS-2$
            sql = sql.trim();

            //replace schema names in sql
            String schema = params.get("db_schema");
            if (schema == null || schema.length()==0) {
            	schema = params.get("db_username");            	
            }            	
			sql = sql.replaceAll("\\$schema\\$", schema.toLowerCase());  //$NON-NLS-1$
			sql = sql.replaceAll("\\$version\\$", pi.getShortVersionString());  //$NON-NLS-1$
			sql = sql.replaceAll("\\$now\\$", String.valueOf(System.currentTimeMillis() / 1000));  //$NON-NLS-1$			
			sql = sql.replaceAll("\\$feeds_id\\$", String.valueOf(PluginHelper.getPluginIdByName("Feed Registration")));  //$NON-NLS-1$ //$NON-NLS-2$
			sql = sql.replaceAll("\\$flow_id\\$", String.valueOf(PluginHelper.getPluginIdByName("Flow")));  //$NON-NLS-1$ //$NON-NLS-2$
			
			queries = sql.split("; ");  //$NON-NLS-1$
		} catch (Exception e) {
			log.warn("Error while executing sql: " + sql, e); //$NON-NLS-1$
			installErrors.put("include_tables", e.toString()); //$NON-NLS-1$
			throw e;
		}
		return queries;		
	}
	
	private static String [] readReinitializeQueries(RequestData rdata, Map<String,String> installErrors) throws Exception {
		String[] queries = null;
	    DataSrc hubDB = DataSrcFactory.getDataSource();
		String fileName = hubDB.getDBType().toLowerCase() + ".sql";		 //$NON-NLS-1$ //$NON-NLS-2$
		try {
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new InputStreamReader(
				DataInitHelper.class.getResourceAsStream(fileName)));
			
			try {
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(" ").append(line); //$NON-NLS-1$
				}
			} finally {
				br.close();
			}
			String sql = sb.toString().replaceAll("(\\s)+", " ");	             //$NON-NLS-1$ //$NON-NLS-2$
			sql = sql.trim();
			String schema = ""; //$NON-NLS-1$
			if(hubDB.isDB2){
				schema = hubDB.getSchema();
			}			
			sql = sql.replaceAll("\\$schema\\$", schema.toLowerCase()); //$NON-NLS-1$
			queries = sql.split("; "); //$NON-NLS-1$
		} catch (Exception e) {
			log.error("Exception occured", e);
			installErrors.put("include_tables", e.toString()); //$NON-NLS-1$
			throw e;
		}
		return queries;
	}

	/**
	 * Loads the SQL queries for table creation.
	 * @param rdata	
	 * @param installErrors	
	 * @return Array of strings containing the SQL queries.
	 * @throws Exception
	 */
	public static String [] readCreateQueries(RequestData rdata, Map<String,String> installErrors) throws Exception {
		String[] queries = null;
		String fileName = getFileNameForDriver(rdata.getParameter("db_driver")).toLowerCase() + ".sql";		 //$NON-NLS-1$ //$NON-NLS-2$
		try {
			StringBuffer sb = new StringBuffer();
			BufferedReader br = new BufferedReader(new InputStreamReader(
				DataInitHelper.class.getResourceAsStream(fileName)));
			
			try {
				String line;
				while ((line = br.readLine()) != null) {
					sb.append(" ").append(line); //$NON-NLS-1$
				}
			} finally {
				br.close();
			}
			String sql = sb.toString().replaceAll("(\\s)+", " ");	             //$NON-NLS-1$ //$NON-NLS-2$
			sql = sql.trim();

			//replace schema names in sql

			String schema = rdata.getParameter("db_schema");
			if (schema == null || schema.length()==0) {
				schema = rdata.getParameter("db_username");            	
			}            	
			sql = sql.replaceAll("\\$schema\\$", schema.toLowerCase());  //$NON-NLS-1$
			
			if ((rdata.getParameter("db_driver").equalsIgnoreCase("Oracle") || rdata.getParameter("db_driver").equalsIgnoreCase("MSSQL") )) {
				queries = sql.split("/ ");  //$NON-NLS-1$
			}
			else {
				queries = sql.split("; ");  //$NON-NLS-1$
			}
			
		} catch (Exception e) {
			log.error("Exception occured.", e);
			installErrors.put("include_tables", e.toString()); //$NON-NLS-1$			
			throw e;
		}
		
		return queries;
	}
	
    private static String [] readDropQueries(Map<String, String> installErrors) throws Exception {
        String[] queries = null;
        String fileName = "drop_tables.sql"; //$NON-NLS-1$
        try {
            StringBuffer sb = new StringBuffer();
            BufferedReader br = new BufferedReader(new InputStreamReader(
                    DataInitHelper.class.getResourceAsStream(fileName)));
            
            try {
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(" ").append(line); //$NON-NLS-1$
                }
            } finally {
                br.close();
            }
            String sql = sb.toString().replaceAll("(\\s)+", " ");                 //$NON-NLS-1$ //$NON-NLS-2$
            sql = sql.trim();
            
            String schema = ""; //$NON-NLS-1$
            DataSrc hubDB = DataSrcFactory.getDataSource();
            if (hubDB.isDB2) {              
                schema = hubDB.getSchema();
                schema += "."; //$NON-NLS-1$
            }
            sql = sql.replaceAll("\\$schema\\$", schema.toLowerCase());  //$NON-NLS-1$
            queries = sql.split("; "); //$NON-NLS-1$
        }   catch (Exception e) {
            log.error("Exception occured", e);
            installErrors.put("include_tables", e.toString()); //$NON-NLS-1$
            throw e;
        }
        return queries;
    }
	
	
	public static String getFileNameForDriver(String driver) {
		// handle all special cases for file name 
		if(driver.indexOf("_EMBEDDED")>-1) {
			driver = driver.substring(0, driver.indexOf('_'));
		}
		if("informix".equalsIgnoreCase(driver)) {
			driver = "IDS"; // Informix uses the IDS script //$NON-NLS-1$
		}
		return driver;
	}
	
	public static void addPredefinedCategories(Map<String,String> installErrors, String errorType) 
	{              
		Locale locale = Locale.getDefault();
	    ResourceBundle i18n = ResourceBundle.getBundle("com.ibm.mashuphub.helper.nls.data", locale);
        CategoryNamesTable categoryNamesTable = new CategoryNamesTable();

        int siz = NLS_CATEGORY_NAMES.length;
        for( int i=0; i<siz; ++i ) {
        	String categoryName = i18n.getString(NLS_CATEGORY_NAMES[i]);
        	if( isDebug ) log.debug("Adding category: " + categoryName); //$NON-NLS-1$
        	try {
        		categoryNamesTable.addCategory(categoryName);
        	} catch (Exception ex) {
                installErrors.put(errorType, ex.getLocalizedMessage());
                throw new IllegalStateException();            			
        	}
        }
	}
}
