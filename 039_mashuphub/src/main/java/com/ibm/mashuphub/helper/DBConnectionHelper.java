/*
 * Stores database connection profiles for one object and opens JDBC connections from such
 * profiles. The instance methods add, update, delete and look up profiles by alias within the
 * object ID given at construction. Each of them except getAvailableConnectionsForUser picks
 * between TmpDBConnsTable, which also takes the editor key from ObjectHelper, and DBConnsTable by
 * the useTmpTables flag. The static connect turns a parameter map into a live Connection in one of
 * three ways: a JNDI DataSource after an authorization check, the current hub connection when
 * every parameter matches the hub's configured database, or a driver built in getConnection.
 * Driver classes for database types without a dedicated branch are loaded through a per-type class
 * loader cached in a static map and built from JAR files found in a directory named after the
 * type.
 */
package com.ibm.mashuphub.helper;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.runtime.impl.ClosableURLClassLoader;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DatabasesInfo;
import com.ibm.mashuphub.data.HubConnectionImpl;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.exception.HubUnauthorizedAccessException;
import com.ibm.mashuphub.model.table.DBConnsTable;
import com.ibm.mashuphub.model.table.TmpDBConnsTable;
import com.ibm.mashuphub.security.UserManager;

import java.io.File;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DBConnectionHelper {

    
    /**
     * Apache Commons Logging logger shared by every static and instance method of the class.
     */
    private static final Log log = LogFactory.getLog(DBConnectionHelper.class);
    /**
     * Read once when the class is loaded, so changing the log level later does not switch the
     * debug messages on or off.
     */
    private static final boolean debug = log.isDebugEnabled();
    
    /**
     * Keys under which getConnection puts the user, the password and the finished URL into the
     * Properties handed to driver.connect.
     */
    private final static String DB_USER = "user", DB_PASSWORD = "password", DB_URL = "dbURL";

    // *** properties used to replace when creating connection URL from the templates
    private static final String DB_HOST_PLACEHOLDER = "DB_HOST", DB_PORT_PLACEHOLDER = "DB_PORT", DB_NAME_PLACEHOLDER = "DB_NAME",
                                DB_USERNAME_PLACEHOLDER = "DB_USERNAME", DB_PASSWORD_PLACEHOLDER = "DB_PASSWORD";
    /**
     * Suffix tested with a case-sensitive endsWith in getCustomDriverURLs, so a file ending in
     * ".JAR" is not picked up.
     */
    private static final String JAR_EXT = ".jar";

    // class loaders for custom JDBC drivers, one per database type
    private static final Map<String, ClosableURLClassLoader> customDriverLoaders = new HashMap<String, ClosableURLClassLoader>();
        
    /**
     * When true, every profile operation goes to the temporary table and passes the editor key;
     * getAvailableConnectionsForUser ignores it and always reads the permanent table.
     */
    private boolean useTmpTables = false;
    /**
     * Scopes each profile lookup, insert, update and delete to one object;
     * getAvailableConnectionsForUser also calls equals on it, so it must not be null there.
     */
    private String objectid = null;
    /**
     * Read only in getAvailableConnectionsForUser, where it is compared with the current login to
     * decide whether the object's own connections are added.
     */
    private String objectcreator = null;

    /**
     * constructor used by both real and tmp tables
     * @param useTmpTables
     * @param objectid
     * @param objectcreator
     */
    public DBConnectionHelper(boolean useTmpTables, String objectid, String objectcreator) {
        this.useTmpTables = useTmpTables;
        this.objectid = objectid;
        this.objectcreator = objectcreator;
    }

    /**
     * constructor used by real tables only
     * @param objectid
     * @param objectcreator
     */
    public DBConnectionHelper(String objectid, String objectcreator) 
    {
        // useTmpTables keeps its default of false, so an instance made here always works on the
        // permanent table.
        this.objectid = objectid;
        this.objectcreator = objectcreator;
    }

    //returns the db type from the given connection map
    public String getDBType(Map<String, String> params) {
        // Gives null when the map has no "dbtype" entry.
        return params.get("dbtype");
    }

    // creates db connection and returns connection id
    public String createConnection(Map<String, String> params, String userid, String alias) 
    {
        // The connection name comes from the "name" entry of params; the other overload takes it
        // from an argument instead.
        String dbType = params.get("dbtype");
        
        // The map is logged through maskPassword, so the "dbpwd" value shows as asterisks.
        if(debug) log.debug("createConnection(): add new connection: "+maskPassword(params));
        
        try 
        {
            String connId="";
            if (useTmpTables)
            {
                // The temporary table also takes the editor key, which sets rows of the current
                // editing session apart from those of other sessions.
                TmpDBConnsTable connsTable = new TmpDBConnsTable();
                connId = connsTable.addDBConnection(dbType, userid, 
                                                    params.get("dbname"), 
                                                    params.get("dbhost"), 
                                                    params.get("dbport"),
                                                    params.get("dbusr"), 
                                                    params.get("dbpwd"), 
                                                    params.get("dbsrv"), 
                                                    params.get("dburl"), 
                                                    params.get("dbjndi"), 
                                                    params.get("name"), 
                                                    alias,
                                                    objectid,
                                                    ObjectHelper.getEditorKeyForTmpTables());                
            }
            else
            {
                DBConnsTable connsTable = new DBConnsTable();
                connId = connsTable.addDBConnection(dbType, userid, 
                                              params.get("dbname"), 
                                              params.get("dbhost"), 
                                              params.get("dbport"),
                                              params.get("dbusr"), 
                                              params.get("dbpwd"), 
                                              params.get("dbsrv"), 
                                              params.get("dburl"),
                                              params.get("dbjndi"), 
                                              params.get("name"), 
                                              alias,
                                              objectid);
            }
            
            if(debug) log.debug("createConnection(): add new connection succeed");
            
            return connId;
        } 
        catch (HubException e)
        {
            // The failure is only logged, and the method then returns null, so callers must treat
            // null as "not stored".
            log.error("Error adding new connection.", e);
        }
        
        return null;
    }


    // creates db connection and returns connection id
    public String createConnection(Map<String, String> params, String userid, String connName, String alias) 
    {
        // Same as the three-argument overload, except that the stored connection name is connName
        // rather than params.get("name").
        String dbType = params.get("dbtype");
        
        if(debug) log.debug("createConnection(): add new connection: "+maskPassword(params));
        
        try 
        {
            String connId="";
            if (useTmpTables)
            {
                TmpDBConnsTable connsTable = new TmpDBConnsTable();
                connId = connsTable.addDBConnection(dbType, userid, 
                                                    params.get("dbname"), 
                                                    params.get("dbhost"), 
                                                    params.get("dbport"),
                                                    params.get("dbusr"), 
                                                    params.get("dbpwd"), 
                                                    params.get("dbsrv"), 
                                                    params.get("dburl"),
                                                    params.get("dbjndi"), 
                                                    connName, 
                                                    alias,
                                                    objectid,
                                                    ObjectHelper.getEditorKeyForTmpTables());                
            }
            else
            {
                DBConnsTable connsTable = new DBConnsTable();
                connId = connsTable.addDBConnection(dbType, userid, 
                                              params.get("dbname"), 
                                              params.get("dbhost"), 
                                              params.get("dbport"),
                                              params.get("dbusr"), 
                                              params.get("dbpwd"), 
                                              params.get("dbsrv"), 
                                              params.get("dburl"),
                                              params.get("dbjndi"), 
                                              connName, 
                                              alias,
                                              objectid);
            }
            
            if(debug) log.debug("createConnection(): add new connection succeed");
            
            return connId;
        } 
        catch (HubException e)
        {
            // On failure the method returns null instead of throwing.
            log.error("Error adding new connection.", e);
        }
        
        return null;
    }


    //updates connection for a service/view
    public void modifyConnection(Map<String, String> params, String userid, String alias) 
    {
        // All values, the alias and objectid go to modifyDBConnection of the chosen table; which
        // row is matched is decided by that table class.
        String dbType = params.get("dbtype");
        
        if(debug) log.debug("modifyConnection(): connection: "+maskPassword(params));
        
        try 
        {
            if (useTmpTables)
            {
                TmpDBConnsTable connsTable = new TmpDBConnsTable();
                connsTable.modifyDBConnection(dbType, 
                                              userid, 
                                              params.get("dbname"), 
                                              params.get("dbhost"), 
                                              params.get("dbport"),
                                              params.get("dbusr"), 
                                              params.get("dbpwd"), 
                                              params.get("dbsrv"), 
                                              params.get("dburl"),
                                              params.get("dbjndi"),
                                              params.get("name"),
                                              alias,
                                              this.objectid,
                                              ObjectHelper.getEditorKeyForTmpTables());
            }
            else
            {
                DBConnsTable connsTable = new DBConnsTable();
                connsTable.modifyDBConnection(dbType, 
                                              userid, 
                                              params.get("dbname"), 
                                              params.get("dbhost"), 
                                              params.get("dbport"),
                                              params.get("dbusr"), 
                                              params.get("dbpwd"), 
                                              params.get("dbsrv"), 
                                              params.get("dburl"),
                                              params.get("dbjndi"),
                                              params.get("name"),
                                              alias,
                                              this.objectid);
            }
            
            if(debug) log.debug("modifyConnection(): modify succeed.");
        } 
        catch (HubException e)
        {
            // The error is logged and not rethrown, so the caller cannot tell whether the update
            // happened.
            log.error("Error modifying connection.", e);
        }
    }

    
    // deletes the connection with the given alias
    public  void releaseConnection(String alias) 
    {
        // Removes the profile stored under this alias for this object, in the temporary table
        // along with the editor key when useTmpTables is set.
        try 
        {
            if (useTmpTables)
            {
                TmpDBConnsTable table = new TmpDBConnsTable();
                table.deleteConnection(alias, this.objectid, ObjectHelper.getEditorKeyForTmpTables());
            }
            else
            {
                DBConnsTable table = new DBConnsTable();
                table.deleteConnection(alias, this.objectid);
            }
        } 
        catch (HubException e)
        {
            // Logged only at debug level, so a failed delete leaves no trace when debug logging is
            // off.
            if(debug) log.debug("Error releasing connection", e);
        }
    }
    
    // returns true if a new connection is needed, i.e. the stored connection name differs from the given one
    public boolean createNew(Map<String, String> params, String alias) 
    {
        try
        {
            // Loads the stored profile for the alias so its name can be compared with the
            // requested one.
            Map<String, String> old_conn = null;
            if (useTmpTables)
            {
                TmpDBConnsTable connsTable = new TmpDBConnsTable();
                old_conn = connsTable.getDBConnectionByAlias(this.objectid, alias, ObjectHelper.getEditorKeyForTmpTables());
            }
            else
            {
                DBConnsTable connsTable = new DBConnsTable();
                old_conn = connsTable.getDBConnectionByAlias(this.objectid, alias);
            }
            
            // Exact, case-sensitive comparison of the stored and the requested name; for example a
            // stored "sales" against a requested "Sales" gives true, which asks for a new
            // connection.
            if (!old_conn.get("name").equals(params.get("name"))) 
            {
                return true;
            } 
            else 
            {
                return false;
            }
        }
        catch (HubException e)
        {
            log.error("Error in the createNew() method.",e);
            
            // When the stored profile cannot be read, the answer is true, so the caller goes on to
            // create a new connection.
            return true;
        }
    }
    
    
    // creates db connection
    public static Connection connect(Map<String, String> params) throws SQLException, HubException 
    {   
        // Reads every connection field from the map; missing keys give null, and each branch below
        // copes with null values.
        String dbType = params.get("dbtype");
        String host = params.get("dbhost");
        String dbName = params.get("dbname");
        String dbPort = params.get("dbport");
        String userName = params.get("dbusr");
        String password = params.get("dbpwd");
        String server = params.get("dbsrv");
        String metadataUrl = params.get("dburl");
        String jndi = params.get("dbjndi");

        // A non-empty JNDI name wins over every other field; of the rest only the user name and
        // password are passed on, to the DataSource.
        if (jndi != null && !jndi.equals(""))
        {
            return getJNDIConnection(jndi, userName, password);
        }

        // Each of the six fields must be non-null and equal to the hub's configured value; dbType
        // is compared ignoring case, all others exactly, so a host given as an IP address where
        // the config uses a name does not match.
        if (host != null
         && host.equals(ConfigFileHelper.getHubDbHost())
         && dbName != null
         && dbName.equals(ConfigFileHelper.getHubDbName())
         && dbType != null
         && dbType.equalsIgnoreCase(ConfigFileHelper.getHubDbType())
         && dbPort != null
         && dbPort.equals(ConfigFileHelper.getHubDbPort())
         && userName != null
         && userName.equals(ConfigFileHelper.getHubDbUsername())
         && password != null
         && password.equals(ConfigFileHelper.getHubDbPassword())) { // connect to MashupHub's DB
            // Reuses the connection that DBHelper currently holds, wrapped in HubConnectionImpl,
            // rather than opening a second connection to the same database.
            return new HubConnectionImpl(DBHelper.getCurrentConnection(), false);
        }
        
        // Any other profile gets a driver-level connection built from the individual fields.
        return getConnection(dbType, host, dbName, dbPort, userName, password, server, metadataUrl);

    }



    /**
     * Get the connection from the datasource with the given JNDI name.
     * If both user and password are given they are passed to the datasource.
     *
     * @param jndi
     * @param userName
     * @param password
     * @return connection from the datasource
     * @throws SQLException
     */
    private static Connection getJNDIConnection(String jndi, String userName, String password)
      throws SQLException, HubUnauthorizedAccessException {

        // The authorization check runs before any naming lookup, so a refused name is never
        // resolved.
        if (!isJNDINameAllowed(jndi)) {
            throw new HubUnauthorizedAccessException("User not authorized to access the JNDI resource "+jndi);
        }

        try {
            // Uses the default initial context of the environment; a lookup result that is not a
            // DataSource fails the cast and lands in the generic catch below.
            Context ctx = new InitialContext();
            DataSource ds = (DataSource) ctx.lookup(jndi);

            // The credentials are used only when both are non-empty; with user "a" and an empty
            // password, ds.getConnection() runs and the DataSource's own settings apply.
            if ( userName == null || userName.length()==0 ||
                 password == null || password.length()==0) {
                return ds.getConnection();
            } else {
                return ds.getConnection(userName, password);
            }
        }
        catch (SQLException e) {
            log.error("Error creating connection to the database URL.", e);
            // SQL errors from the DataSource pass through unchanged.
            throw e;
        }
        catch (Exception e) {
            log.error("Invalid JNDI name.", e);
            // Naming and cast failures are turned into an SQLException that carries only the
            // message, not the cause.
            throw new SQLException(e.getMessage());
        }

    }

    /**
     * Retrieve a connection.
     *
     * @return Connection to the database
     */
    public static Connection getConnection(String dbType, String host, String dbName, String dbPort, String userName, String password, String server, String metadataUrl)
    								throws SQLException, HubException {

    	String prefix, driverClassName, url;
        // The port part is built with its leading colon, for example "50000" becomes ":50000", and
        // a null or empty port gives "" so the URL has no colon at all.
        String port   = (dbPort !=null && !"".equals(dbPort))?":"+dbPort:"";
        Connection result = null;
        Properties properties = new Properties();
        
        ClosableURLClassLoader loader = null;

        // Both values come from DatabasesInfo per type; dbType must not be null because the
        // branches below call dbType.equals on it.
        prefix = DatabasesInfo.getDatabaseProperty(dbType, "prefix");
        driverClassName = DatabasesInfo.getDatabaseProperty(dbType, "classname");

        if (driverClassName==null) {
            throw new HubException("Error creating connection to the database. Driver class name is null.");
        }

        // For prefix P, host "dbhost", port ":1521" and dbName "ORCL" this yields
        // "P:@dbhost:1521:ORCL".
        if (dbType.equals("oracle")) {
        	url = prefix + ":@" + host + port + ":" + dbName;

            // Force Oracle's JDBC driver to return CLOBs instead of large strings
            properties.setProperty("SetBigStringTryClob","true");
        } 

        else if (dbType.equals("derby_embedded")) { 
            // The embedded type has no host or port; the URL is only the prefix and the database
            // name, for example "P:sampledb".
            url = prefix + ":" + dbName;
        }
        
        else if (dbType.equals("mysql")) {
              String encoding = "UTF-8";
              if (encoding.equals("UTF-8")) {
                properties.setProperty("useUnicode","true");
                properties.setProperty("characterEncoding","utf8");
              }
            // zeroDateTimeBehavior=convertToNull makes the driver return null for all-zero dates,
            // and yearIsDateType=false makes YEAR columns come back as numbers rather than dates.
            properties.setProperty("zeroDateTimeBehavior", "convertToNull");
            properties.setProperty("yearIsDateType", "false");

            url = prefix + "://" + host + port + "/" + dbName;
        } 
        else if (dbType.equals("mssql")) {
        	url = prefix + "://" + host + port +";database=" + dbName;

            if (userName != null && userName.length() > 0) {
                url += ";user=" + userName;
            }
            if (password != null && password.length() > 0) {
                url += ";password=" + password;
            }
        } else if (dbType.equals("optim")) {
        	// uidpwd is "user:password@" with nulls turned into empty strings; with both missing
        	// it is ":@", whose length of 2 leaves it out of the URL, while user "u" alone gives
        	// "u:@" (length 3), which is kept.
        	String uidpwd = ((userName!=null)?userName:"")+':'+((password!=null)?password:"")+'@';
        	url = prefix + "://" + ((uidpwd.length()>2)?uidpwd:"") + host +  port + ";DefTdpName=" + dbName;
        } else if (dbType.equals("ims")) {
            // The database name, when given, goes into the datastoreName property instead of the
            // URL.
            if (dbName != null && !dbName.equals("")) {
              properties.setProperty("datastoreName", dbName);
            }
            // The URL path is the metadata URL field ("dburl"), not the database name.
            url = prefix + "://" + host + port + "/" + metadataUrl;
        } 
        else if (dbType.equals("db2")) {
            properties.setProperty("retrieveMessagesFromServerOnGetMessage", "true");
            properties.put("deferPrepares", "false");
        	url = prefix + "://" + host + port + "/" + dbName;
        } else {
            // Types without a dedicated branch use the "urlformat" setting; formUrl returns null
            // only when no format is configured.
            String urlFormat = DatabasesInfo.getDatabaseProperty(dbType, "urlformat");
            url = formUrl(urlFormat, host, dbPort, dbName, userName, password);
            // If the DB type does not have URL format specified, use a default format
            if (url == null) {
                url = prefix + "://" + host + port + "/" + dbName;
            } else {
                // Add the DB properties configured for this DB type
                if (debug) {
                    log.debug("URL after substituting placeholders:" + maskPassword(url, password));
                }
                // The "dbproperties" of the type are added only when a URL format exists, before
                // user and password, so those two keys set below override any of the same name.
                String dbProps = DatabasesInfo.getDatabaseProperty(dbType, "dbproperties");
                parseAndSetProperties(properties, dbProps);
                try {
                    // The custom loader is used only on this path; every other branch loads its
                    // driver through Class.forName with this class's own loader.
                    loader = getCachedClassLoader(dbType);
                }
                catch (MalformedURLException mue) {
                    throw new HubException("Unable to create a class loader to load the custom JDBC driver classes", mue);
                }
            }
        }

        // User and password enter the Properties only when non-empty, which leaves the driver to
        // use whatever the URL itself carries.
        if (userName!=null && userName.length()>0) {
            properties.setProperty(DB_USER, userName);
        }
        if (password!= null && password.length()>0) {
            properties.setProperty(DB_PASSWORD, password);
        }
        
        // The URL is also stored under "dbURL", next to being passed as the first argument of
        // connect.
        properties.setProperty(DB_URL, url);

        if(debug) log.debug("Loading JDBC driver: "+driverClassName);
        
        Driver driver = null;
        try 
        {
        	// With no custom loader the default Class.forName form is used; otherwise the class is
        	// loaded and initialized through the cached per-type loader.
        	if (loader == null) {
                driver = (Driver) Class.forName(driverClassName).newInstance();
        	        	}
        	else {
        		driver = (Driver) Class.forName(driverClassName, true, loader).newInstance();
        	}

        } catch (Exception e) 
        {
            // Any failure in loading, initializing, instantiating or casting the driver is
            // reported as a HubException that keeps the cause.
            log.error("Error instantiating DB driver class: "+driverClassName, e);
            
            throw new HubException("Error instantiating DB driver class: "+driverClassName, e);
        }

        if(debug) 
        {
	        // The embedded type URL holds no credentials, so it is logged without masking.
	        if(!dbType.equals("derby_embedded")) {
	            	log.debug("Create connection to the database URL: "+maskPassword(url, password)+"; userName: "+userName);
	        } else {
	        	log.debug("Create connection to the Embedded Derby: "+url);
	        }
        }
        
        // The configured value is in milliseconds, so 30000 gives 30 seconds; any value below 1000
        // yields 0, and the login timeout is then left as it was.
        int timeout = ConfigFileHelper.getUrlConnectionTimeout() / 1000;
        
        try 
        {

            if (timeout > 0) {
                // DriverManager.setLoginTimeout is a JVM-wide setting, so it also affects every
                // other DriverManager user in the process.
                DriverManager.setLoginTimeout(timeout);
            }        	
            
            // Calling the Driver instance directly means the driver does not need to be registered
            // with DriverManager, which matters for classes from the custom loader.
            result = driver.connect(url, properties);
        } catch(SQLException e) 
        {
            log.error("Error creating connection to the database URL.", e);
            
            throw e;
        } catch(Exception e)
        {
            log.error("JDBC driver exception : "+e.getMessage());
            // convert to an SQL exception
            throw new SQLException("JDBC driver exception","08001");
        }

        // Per the JDBC contract a driver returns null when it does not accept the URL, which is
        // reported here as a HubException.
        if (result == null) {
            throw new HubException("Error creating connection to the database. Driver returned null connection");
        }
        //test if create statement works on this connection
        try {
            // Creating and closing a statement confirms the connection is usable; a failure closes
            // the connection before the error is rethrown, so the caller never gets a broken one.
            Statement statement = result.createStatement();
            if (statement!= null) {
                try {
                    statement.close();     		
                } catch (SQLException e){/* do nothing */}
            }
        } catch (SQLException e) {
            log.error("Error creating test statement.",e);
            close(result);
            throw e;
        }
        if(debug) log.debug("Create connection succeed.");

        return result;
    }

    // copy of the connection parameters with the password hidden, for logging
    private static Map<String, String> maskPassword(Map<String, String> params) {
        // Works on a copy, so the caller's map keeps its real password; only the "dbpwd" key is
        // masked.
        Map<String, String> masked = new HashMap<String, String>(params);
        if (masked.containsKey("dbpwd")) {
            masked.put("dbpwd", "****");
        }
        return masked;
    }

    // text with every occurrence of the password hidden, for logging
    private static String maskPassword(String text, String password) {
        // Null text, a null password or an empty password leave the text as it is.
        if (text == null || password == null || password.length() == 0) {
            return text;
        }
        return text.replace(password, "****");
    }

    /**
     * Accepts null and never throws; every failure, including any Throwable, is only logged at
     * debug level.
     */
    public static void close(ResultSet rs) {
    	if (rs != null) {
    		try {
    			rs.close();
    			rs = null;
    	    } catch (SQLException e) {
    	    	if(debug) log.debug("SQLException :: Error in closing the resultset ::: "+e.getLocalizedMessage());
    	    } catch (Exception ex) {
    	    	if(debug) log.debug("Exception :: Error in closing the resultset ::: "+ex.getLocalizedMessage());
    	    } catch (Throwable th) {
    	    	if(debug) log.debug("Throwable :: Error in closing the resultset ::: "+th.getLocalizedMessage());
    	    }
    	}
    }
    
    /**
     * Accepts null; an SQLException on close is ignored.
     */
    public static void close(Statement st) {
    	if (st != null) {
	        try {
	            st.close();
	            st = null;
	        } catch (SQLException e) {}
    	}
    }

    /**
     * Accepts null; an SQLException on close is ignored, which lets getConnection close a failed
     * connection and still rethrow the original error.
     */
    public static void close(Connection con) {
    	if (con != null) {
	        try {
	            con.close();
	            con = null;
	        } catch (SQLException e) {}
    	}
    }
    
    /**
     * Accepts null; any Exception on close is ignored.
     */
    public static void close(CallableStatement cs) {
    	if (cs != null) {
	        try {
	            cs.close();
	            cs = null;
	        } catch (Exception e) {}
    	}
    }
    
    /**
     * Get a data source connection profile by alias
     * @param alias
     * 
     * @return connection properties
     * 
     * @throws HubException
     */
    public Map<String, String> getDBConnectionProfileByAlias(String alias) throws HubException {
        // Unlike createConnection, a storage failure here reaches the caller as HubException.
        if (useTmpTables)
        {
            TmpDBConnsTable table = new TmpDBConnsTable();
            return table.getDBConnectionByAlias(objectid, alias, ObjectHelper.getEditorKeyForTmpTables());
        }
        else
        {
            DBConnsTable table = new DBConnsTable();
            return table.getDBConnectionByAlias(objectid, alias);
        }
    }
    
    /**
     * Get a data source connection by alias
     * @param alias
     * 
     * @return connection
     * 
     * @throws HubException
     */
    public Connection getDBConnectionByAlias(String alias) throws HubException {
           
        try {
            // The stored profile goes through the same path as a parameter map, JNDI first, then
            // the hub's own database, then a driver; a HubException from connect passes through,
            // and only SQLException is wrapped.
            return connect(getDBConnectionProfileByAlias(alias));
        } catch (SQLException e) {
            throw new HubException("Error creation connection", e);
        }
    }

    
        
    /*
     * Returns all available connections for the given user.
     * Returned as List<Map<String, String>>.  The Map contains the connections properties.
     */
    public List<Map<String, String>> getAvailableConnectionsForUser(String userid) throws HubException 
    {
        // Results are de-duplicated by connection name; available keeps the order of the result,
        // while unique maps each name to the entry kept for it.
        List<Map<String, String>> available = new ArrayList<Map<String, String>>();
        Map<String, Map<String, String>> unique = new HashMap<String, Map<String, String>>();
        // Always reads the permanent table, whatever useTmpTables says.
        DBConnsTable table = new DBConnsTable();
        List<Map<String, String>> conns = table.getDBConnections(userid);
        String currentuser = UserManager.getUserLogin();
        // The object's own connections are added only when the current login is not the object's
        // creator; the login must not be null, as equals is called on it.
        if (!currentuser.equals(this.objectcreator)) 
        {
            conns.addAll(table.getConnectionsForObject(this.objectid));
        }
        
        for(Map<String, String> conn : conns) 
        {
            String key = conn.get("name");
            
            if(!unique.containsKey(key))
            {
                available.add(conn);
                unique.put(key, conn);
            } 
            else
            {
                Map<String, String> tstConn = unique.get(key);
                // A duplicate name replaces the kept entry unless the kept one belongs to this
                // object; for example "sales" from object A followed by "sales" from object B is
                // replaced by the B entry, which moves to the end of the list.
                if(!this.objectid.equals(tstConn.get("objectid"))) 
                {
                    unique.put(key, conn);
                    available.remove(tstConn);
                    available.add(conn);
                }
            }            
        }
        // Only the working collections are emptied; available is a separate list, so the returned
        // entries are unaffected.
        conns.clear();
        conns = null;
        unique.clear();
        unique = null;
        return available;
    }
    

    /**
     * Stores a connection for the object ID
     * 
     * @param dbType
     * @param userid
     * @param dbName
     * @param dbHost
     * @param dbPort
     * @param dbUser
     * @param dbPassword
     * @param dbServer
     * @param dbUrl
     * @param dbJndi
     * @param connName
     * @param alias
     * 
     * @return String
     * 
     * @throws HubException
     */
    public String addDBConnection(String dbType, String userid, String dbName,
            String dbHost, String dbPort, String dbUser, String dbPassword,
            String dbServer, String dbUrl, String dbJndi, String connName, String alias) throws HubException
    {
        // Unlike createConnection, this passes every argument through and lets a HubException
        // reach the caller.
        if (useTmpTables)
        {
            TmpDBConnsTable table = new TmpDBConnsTable();
            return table.addDBConnection(dbType, userid, dbName, dbHost, dbPort, dbUser, dbPassword, dbServer, dbUrl, dbJndi, connName, alias,
                                         this.objectid, ObjectHelper.getEditorKeyForTmpTables());
        }
        else
        {
            DBConnsTable table = new DBConnsTable();
            return table.addDBConnection(dbType, userid, dbName, dbHost, dbPort, dbUser, dbPassword, dbServer, dbUrl, dbJndi, connName, alias,
                    this.objectid);
        }
    }

    
    /**
     * The scheme test comes before the admin check, so even an admin cannot look up a name with a
     * non-java URL scheme.
     */
    private static boolean isJNDINameAllowed(String jndi) {

        // only names of the local naming context (plain names or the java: namespace) are looked up
        if (hasNonLocalUrlScheme(jndi)) {
            return false;
        }

        // Apart from scheme names, an admin may use any JNDI name, including the restricted ones
        // below.
        if (UserManager.isAdmin()) {
            return true;
        }

        // hardcoded list of restricted JNDI names; only admin is allowed to access these resources

        if (jndi.equalsIgnoreCase("jdbc/MashupHub/hubdb") ||
            jndi.equalsIgnoreCase("jdbc/MashupHub/test") ||
            jndi.equalsIgnoreCase("jdbc/MashupHub/hubsample") ||
            jndi.equalsIgnoreCase("jdbc/MashupHub/migdb")) {

            // Each of the four names is refused for non-admins in any letter case; every other
            // local name is allowed.
            return false;
        }

        return true;
    }

    // true if the name carries a JNDI URL scheme (e.g. ldap:, rmi:) other than java:
    private static boolean hasNonLocalUrlScheme(String jndi) {
        // A scheme is assumed only when a colon comes after the first character and before any
        // slash: "ldap:x" gives "ldap" and true, "java:comp/env/jdbc/x" gives false, "jdbc/a:b"
        // gives false (slash at 4, colon at 6), and ":x" gives false.
        int colon = jndi.indexOf(':');
        int slash = jndi.indexOf('/');
        if (colon > 0 && (slash == -1 || colon < slash)) {
            return !jndi.substring(0, colon).equalsIgnoreCase("java");
        }
        return false;
    }


    /**
     * Generates a connection URL based on the URL format given.
     * If the format is
     * <code>jdbc:db2://DB_HOST:DB_PORT/DB_NAME</code>, then this method
     * will replace the tokens with appropriate values and return the
     * formed URL.
     *
     * @param urlFormat
     * @param host
     * @param port
     * @param dbName
     * @param userName
     * @param password
     * @return connection URL that is formed based on the placeholders
     * present in the URL format.
     */
    private static String formUrl(String urlFormat, String host, String port, String dbName, String userName, String password) {
        if (urlFormat == null) {
            return null;
        }
        // The placeholders are plain letters and underscores, so replaceAll matches them
        // literally, and quoteReplacement keeps "$" or "\" in a value from being read as group
        // syntax; null values become "".
        String url = urlFormat.replaceAll(DB_HOST_PLACEHOLDER, Matcher.quoteReplacement(host != null ? host : ""));
        url = url.replaceAll(DB_PORT_PLACEHOLDER, Matcher.quoteReplacement(port != null ? port : ""));
        url = url.replaceAll(DB_NAME_PLACEHOLDER, Matcher.quoteReplacement(dbName != null ? dbName : ""));
        url = url.replaceAll(DB_USERNAME_PLACEHOLDER, Matcher.quoteReplacement(userName != null ? userName : ""));
        // Replacements run in sequence, so a value that itself contains a later placeholder text,
        // such as a host holding "DB_PORT", is replaced again.
        url = url.replaceAll(DB_PASSWORD_PLACEHOLDER, Matcher.quoteReplacement(password != null ? password : ""));
        return url;
    }

    /**
     * Add the DB properties given as name=value pairs separated by ';'
     *
     * @param properties
     * @param dbProps
     */
    private static void parseAndSetProperties(Properties properties, String dbProps) {
        if(dbProps == null) return;
        if (debug) {
            log.debug("Database Properties = " + dbProps);
        }
        // Entries are split on ";" and each on "=", without trimming; only entries with exactly
        // one "=" are kept, so "a=1;b;c=x=y" sets only a=1, and "a = 1" sets key "a " to " 1".
        String[] propList = dbProps.split(";");
        if (propList == null) return;
        for(int i=0; i<propList.length; i++) {
            String[] props = propList[i].split("=");
            if (props!= null && props.length == 2) {
                properties.setProperty(props[0], props[1]);
            }
        }
    }


    // returns the class loader kept for the given database type, creating it on first use
    private static synchronized ClosableURLClassLoader getCachedClassLoader(String dbType)
       throws MalformedURLException {
        // synchronized so two concurrent first calls for the same type still create one loader;
        // loaders are never removed, so JARs added to the directory after the first use are not
        // seen.
        ClosableURLClassLoader loader = customDriverLoaders.get(dbType);
        if (loader == null) {
            loader = getClassLoaderForCustomJdbcDriver(dbType);
            customDriverLoaders.put(dbType, loader);
        }
        return loader;
    }

    /**
     * Get a loader configuration for the given database type. It will have
     * customized class paths if there are JAR files in the custom package
     * for it.
     *
     * @param dbType used for the location of custom JAR files
     * @return ClassLoader to be used with the custom JDBC driver
     * @throws MalformedURLException
     */
    public static ClosableURLClassLoader getClassLoaderForCustomJdbcDriver(String dbType)
       throws MalformedURLException {
          
        // A fresh, uncached loader on each call; when the directory holds no JARs the array is
        // empty and the driver class must come from the platform modules.
        URL[] urls = getCustomDriverURLs(dbType);

        // The parent is the platform loader (java.sql and the other JDK modules), so the driver
        // classes are not taken from the application class loader
        return new ClosableURLClassLoader(urls, ClassLoader.getPlatformClassLoader());
    }


    /**
     * Get a list of the custom driver's URLs for each JAR file found
     * in the package directory for the given database type.
     *
     * @param dbType used for the location of custom JAR files
     * @return array of URLs to be used for loading the custom driver classes
     */
    private static URL[] getCustomDriverURLs(final String dbType) {
        List<URL> result = new ArrayList<URL>();
        // The directory is the application path, the custom-driver directory constant and the
        // database type joined as plain strings.
        String filePath = ConfigFileHelper.getApplicationPath()
            + HubConstants.CUSTOM_JDBC_DRIVER_PACKAGE_DIR + dbType;

        if (debug) {
            log.debug("File path used for the custom JDBC driver classes: " +
                filePath);
        }

        File libDir = new File(filePath);
        // A missing directory, or a file in its place, gives an empty URL array instead of an
        // error.
        if (libDir.exists() && libDir.isDirectory()) {
            FilenameFilter filter = new FilenameFilter() {
            @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(JAR_EXT);
                }
            };

            // Only names ending in ".jar" are listed; the order of the resulting URLs follows
            // File.list, which does not guarantee any order.
            String[] libraries = libDir.list(filter);
            for (int i = 0; i < libraries.length; i++) {
                String libName = libraries[i];
                File libFile = new File(libDir, libName);
                URL url;
                // The isFile test skips directories whose names happen to end in ".jar".
                if (libFile.isFile()) {
                    try {
                        url = libFile.toURL();
                        result.add(url);
                    }
                    catch (MalformedURLException e) {
                        // log error but still continue checking other jars
                        log.error("Error adding " + libName +
                            " for database type " + dbType, e);
                    }
                }
            }
        }

        // Copies the collected URLs into an array sized to the list, as the class loader
        // constructor requires.
        URL[] urls = new URL[result.size()];
        result.toArray(urls);
        return urls;
    }
}
