/*
 * Describes one hub database connection: the public constructor turns a dbType, host, port and
 * database name into a JDBC URL and driver class, and the private one records the URL, credentials
 * and per-type flags in a Properties object used for every direct connection. getConnection hands
 * out a pooled connection once configureConnectionPool or setConnectionPool has set a pool, and
 * otherwise loads the driver and connects through DriverManager with those properties.
 * createDatabase and shutdownDerby use the same URL and properties, while getUser goes through
 * getConnection. Most failures are logged and reported by returning null or false, several with
 * the message left in DBHelper.lastError.
 */
package com.ibm.mashuphub.data;

import com.ibm.mashuphub.data.pool.ConnectionPool;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class HubDataSrc extends DataSrc
{
	private static final Log log = LogFactory.getLog(HubDataSrc.class);
	/**
	 * Read once when the class loads, so a later change of log level does not turn debug output on
	 * or off here.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	protected static final String JDBC_PREFIX_DB2 = "jdbc:db2";
	protected static final String JDBC_PREFIX_IDS = "jdbc:ids";
	protected static final String JDBC_PREFIX_DERBY = "jdbc:derby";
	protected static final String JDBC_PREFIX_MYSQL = "jdbc:mysql";
	protected static final String JDBC_PREFIX_ORACLE = "jdbc:oracle:thin";
	protected static final String JDBC_PREFIX_MSSQL = "jdbc:sqlserver";

	protected static final String JDBC_DRIVER_DERBY = "org.apache.derby.jdbc.ClientDriver";
	protected static final String JDBC_DRIVER_DERBY_EMBEDDED = "org.apache.derby.jdbc.EmbeddedDriver";
	protected static final String JDBC_DRIVER_DB2 = "com.ibm.db2.jcc.DB2Driver";
	protected static final String JDBC_DRIVER_IDS = "com.ibm.db2.jcc.DB2Driver";
	protected static final String JDBC_DRIVER_MYSQL = "com.mysql.jdbc.Driver";
	protected static final String JDBC_DRIVER_ORACLE = "oracle.jdbc.driver.OracleDriver";
	protected static final String JDBC_DRIVER_MSSQL = "com.microsoft.sqlserver.jdbc.SQLServerDriver";
	
	/**
	 * Passed to every DriverManager connection: holds user, password and dbURL plus the extra keys
	 * the constructor adds for some URL prefixes.
	 */
	protected Properties properties;

	protected String driverClassName;
	protected String url;
	protected String maxActive;
	protected String maxWait;
	protected String maxIdle;

	/**
	 * Null until configureConnectionPool or setConnectionPool sets it; while null, getConnection
	 * connects directly.
	 */
	private ConnectionPool pool;

	public String getUser()
	{
		Connection conn = null;
		Statement stmt = null;
		ResultSet rs = null;
		String user = null;
		try
		{
			// Comes from the pool when one is set, else straight from DriverManager, as in
			// getConnection. Any SQLException leaves the user as null.
			conn = getConnection();
			stmt = conn.createStatement();

			rs = stmt.executeQuery("VALUES CURRENT_USER");
			rs.next();
			user = rs.getString(1);
		}
		catch (SQLException e)
		{
			DBHelper.handleSQLException(e);
		}
		finally
		{
			// Closed in reverse order of opening; this runs whether the query succeeded or threw.
			DBHelper.closeResultSet(rs);
			DBHelper.closeStatement(stmt);
			DBHelper.closeConnection(conn);
		}
		
		if (isDebug)
			log.debug("getCurrentUser " + user);
		return user;
	}

	
    public HubDataSrc(String name, String dbType, String host, String port, String dbName,
									 String username, String password,
									 String schema)
    {
    	this(name, formURL(dbType, (port == null || port.length() == 0) ? host : host + ":" + port, dbName),
    		getClassNameForDbType(dbType),
    			username, password, schema);
    	// Set after the delegated call because this() must come first, and the private constructor
    	// takes no host or port.
    	this.host = host;
    	this.port = port;
    }

    
    /**
     * Puts user and password into properties only when non-empty, then sets at most one type flag
     * from the URL prefix.
     */
    private HubDataSrc(String name, String url, String driverClassName,
    					String username, String password,
						String schema)
    {
    	this.name = name;
		type = "javax.sql.DataSource";
		this.url = url;
		this.driverClassName = driverClassName;
		this.username = username;
		this.password = password;

		this.properties = new Properties();
 		if (username != null && username.length() > 0)
			properties.setProperty("user", username);
		if (password != null && password.length() > 0)
			properties.setProperty("password", password);
		properties.setProperty("dbURL", url);

		// Prefixes are tested in order and only the first match sets a flag; an embedded URL such
		// as jdbc:derby:hub still starts with the derby prefix and so sets isDerby.
		if (url.startsWith(JDBC_PREFIX_MYSQL))
		{
			isMysql = true;
			// Enable Unicode
			if ("UTF-8".equals("UTF-8"))
			{
				properties.setProperty("useUnicode", "true");
				properties.setProperty("characterEncoding", "UTF-8");
			}
		}
		else if (url.startsWith(JDBC_PREFIX_DERBY))
		{
			isDerby = true;
		}
		else if (url.startsWith(JDBC_PREFIX_DB2))
		{
			isDB2 = true;
		}
		else if (url.startsWith(JDBC_PREFIX_IDS))
		{
			isIDS = true;
		}
		else if (url.startsWith(JDBC_PREFIX_ORACLE))
		{
			isOracle = true;
			// Only this prefix gets this extra driver property.
			properties.setProperty("SetBigStringTryClob","true");
		}
		else if (url.startsWith(JDBC_PREFIX_MSSQL))
		{
			isMSSQL = true;
		}

		// Schema is stored only when isDB2 or isDerby is set; for other types the field is left
		// untouched.
		if (isDB2 || isDerby)
			this.schema = schema;
		
    }

    
    /**
     * Maps dbType case-insensitively to a driver class; "IDS" shares the class used for "DB2", and
     * "DERBY_EMBEDDED" picks the embedded class. Any other value, null included, throws
     * IllegalArgumentException.
     */
    private static String getClassNameForDbType(String dbType)
    {
		if ("MYSQL".equalsIgnoreCase(dbType))
			return JDBC_DRIVER_MYSQL;
		else if ("DB2".equalsIgnoreCase(dbType))
			return JDBC_DRIVER_DB2;
		else if ("IDS".equalsIgnoreCase(dbType))
			return JDBC_DRIVER_IDS;
		else if ("DERBY".equalsIgnoreCase(dbType))
			return JDBC_DRIVER_DERBY;
		else if ("DERBY_EMBEDDED".equalsIgnoreCase(dbType))
			return JDBC_DRIVER_DERBY_EMBEDDED;
		else if ("Oracle".equalsIgnoreCase(dbType))
			return JDBC_DRIVER_ORACLE;
		else if ("MSSQL".equalsIgnoreCase(dbType))
			return JDBC_DRIVER_MSSQL;

		throw new IllegalArgumentException("Unknown database driver.");
    }

    /**
     * The host argument already holds ":port" when a port was given. "DERBY_EMBEDDED" ignores the
     * host, giving jdbc:derby:hub for dbName "hub", and "MSSQL" puts the name after ";database="
     * instead of a slash.
     */
    private static String formURL(String dbType, String host, String dbName)
    {
		if ("MYSQL".equalsIgnoreCase(dbType))
			return JDBC_PREFIX_MYSQL + "://" + host + "/" + dbName;
		else if ("DB2".equalsIgnoreCase(dbType))
			return JDBC_PREFIX_DB2 + "://" + host + "/" + dbName;
		else if ("IDS".equalsIgnoreCase(dbType))
			return JDBC_PREFIX_IDS + "://" + host + "/" + dbName;
		else if ("DERBY".equalsIgnoreCase(dbType))
			return JDBC_PREFIX_DERBY + "://" + host + "/" + dbName;
		else if ("DERBY_EMBEDDED".equalsIgnoreCase(dbType))
			return JDBC_PREFIX_DERBY + ":" + dbName;
		else if ("Oracle".equalsIgnoreCase(dbType))
			return JDBC_PREFIX_ORACLE + ":@//" + host + "/" + dbName;
		else if ("MSSQL".equalsIgnoreCase(dbType))
			return JDBC_PREFIX_MSSQL + "://" + host + ";database=" + dbName;

		throw new IllegalArgumentException("Unknown database driver.");
    }

	public void updateDataSourceProperties() throws Exception
	{
		// No properties in the table to update
	}

	
	/*
     * @see com.ibm.mashuphub.common.DataSrc#getConnection()
     */
	public Connection getConnection()
	{
		// Returns null when the driver cannot be loaded or the connect fails, so callers must
		// check for null.
		Connection conn = null;
		try
		{
			// Under no known circumstance should the isMigrated be set here.
			if (pool != null)
			{
				conn = pool.getConnection(false);
				return conn;
			}
		}
		catch (SQLException sqle)
		{
			// Assume the database does not exist and fall through
			DBHelper.handleSQLException(sqle);
		}

		try
		{
			if (isDebug) log.debug("getConnection / Loading driver: " + driverClassName);
			// Creating an instance by class name loads the driver so DriverManager can find it for
			// the connect below.
			Class.forName(driverClassName).newInstance();
		}
		catch (Exception e)
		{
			log.fatal("Failed to load DB driver: " + driverClassName, e);
			DBHelper.lastError = "Failed to load DB driver.";
			return null;
		}

		if (isDebug) log.debug("getConnection / Creating connection for " + name + " on " + url);
		try
		{
			// Uses the full properties (user, password, dbURL and any prefix-specific keys),
			// whereas the pool is built with only driver, URL, user name and password.
			conn = DriverManager.getConnection(url, properties);
			// Do the work any time a new connection is established
			postConnectionWork(conn);

		}
		catch (Exception e)
		{
			log.error("Error creating connection, if persists, try restarting database.  Error message: " + e.getLocalizedMessage());
			DBHelper.lastError = e.getLocalizedMessage();
			return null;
		}

		// postConnectionWork and testConnection run only on this direct path; a pooled connection
		// is returned before either.
		testConnection(conn);
		return conn;
	}

	   /*
     * @see com.ibm.mashuphub.common.DataSrc#createDatabase()
     */
	public boolean createDatabase()
	{
		int i = url.lastIndexOf("/") + 1;
		String dbName = url;
		// Connect to the server part of the URL, without the database name
		String serverName = url;
		if (i > 0 && i < url.length())
		{
			dbName = url.substring(i);
			serverName = url.substring(0, i);
		}

		// Derby creates the database on connect
		if (isDerby)
		{
			// Uses the whole URL, database name included, since the database itself is created by
			// this connect.
			serverName = url + ";create=true";
		}

		Connection conn = null;
		Statement statement = null;
		try
		{
			conn = DriverManager.getConnection(serverName, properties);
			statement = conn.createStatement();

			if (isDerby)
			{
				try
				{
					// A failure here is only logged; the method still returns true.
					setDerbyAuthPropertiesOnCreate(statement);
				}
				catch (SQLException e)
				{
					log.error("Exception attempting to set Derby security properties.", e);
				}
				statement.close();
				return true;
			}
			
			// Runs for every type other than isDerby; for dbName "hub" it sends create database if
			// not exists hub character set 'utf8'.
			statement.executeUpdate(
					"create database if not exists " + dbName +
					" character set " +
					"'" + "utf8" + "'");

			statement.close();
		}
		catch(Exception e)
		{
			log.error("Failed to created database: ", e);
			DBHelper.lastError = e.getLocalizedMessage();
			return false;
		}
		finally
		{
			// Also runs after the early Derby return and after the explicit close() calls above.
			DBHelper.closeStatement(statement);
			DBHelper.closeConnection(conn);
		}
		return true;
	}
	

	/**
	 * The maximum size comes from ConfigFileHelper. On SQLException the pool keeps its previous
	 * value, null if never set, so getConnection goes on using DriverManager.
	 */
	public void configureConnectionPool()
	{
		// Driver, url, username, password required to obtain a connection
		try
		{			
			int maxConns = ConfigFileHelper.getCpMaximumConns();
		
			pool = new ConnectionPool(driverClassName, url, username, password, maxConns);
		}
		catch (SQLException sqle)
		{
			DBHelper.handleSQLException(sqle);
			log.error("Could not configure hub connection pool", sqle);
		}
	}

	/**
	 * Replaces the pool without shutting down the old one; passing null sends getConnection back
	 * to direct connections.
	 */
	public void setConnectionPool(ConnectionPool pool)
	{
		this.pool = pool;
	}
	
	public ConnectionPool getConnectionPool()
	{
		return pool;
	}
	
	/**
	 * Turns on required authentication with built-in users, defines the hub user with its
	 * password, enables SQL authorization, makes read-only the default mode and grants full access
	 * to this user alone. Each call uses the same statement, in this order.
	 */
	private void setDerbyAuthPropertiesOnCreate(Statement s) throws SQLException
	{
		s.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.connection.requireAuthentication', 'true')");
		s.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.authentication.provider', 'BUILTIN')");
		s.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.user." + escapeLiteral(username) + "', '" + escapeLiteral(password) + "')");
		s.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.sqlAuthorization', 'true')");
		s.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.defaultConnectionMode', 'readOnlyAccess')");
		s.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.database.fullAccessUsers', '" + escapeLiteral(username) + "')");
	}

	// Doubles single quotes so the value stays inside a SQL string literal
	private static String escapeLiteral(String value)
	{
		// For example it's becomes it''s; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * A null or empty name still changes the field but leaves the previous "user" property in
	 * place.
	 */
	public void setUsername(String username)
	{
		this.username = username;
 		if (username != null && username.length() > 0)
			properties.setProperty("user", username);
	}
	
	/**
	 * Null removes the "password" property; an empty string empties the field but keeps the
	 * previous property.
	 */
	public void setPassword(String password)
	{
		this.password = password;
		if (password == null)
			properties.remove("password");
		else if (password.length() > 0)
			properties.setProperty("password", password);
	}

	public String getDriverClassName()
	{
		return driverClassName;
	}
	
	public void setDriverClassName(String driverClassName)
	{
		// Read by the next direct getConnection and by configureConnectionPool.
		this.driverClassName = driverClassName;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		// Changes only the field; the dbURL property and the type flags set in the constructor
		// still reflect the old URL.
		this.url = url;
	}

	public String getDBName()
	{
		if (url == null)
			return null;
		return url.substring(url.lastIndexOf("/") + 1);
	}

	/**
	 * Shuts down the current pool, if any, and logs how many connections were still in use; any
	 * exception is logged, not thrown.
	 */
	public void reset()
	{
		try
		{
			ConnectionPool pool = getConnectionPool();
			if (pool != null)
			{
				int inUseConns = pool.shutdown();
				if (isDebug)
					log.debug("DataSrc:reset, inUseConns=" + inUseConns);
			}
		}
		catch (Exception t)
		{
			log.error(t);
		}
	}

	public Connection shutdownDerby() throws Exception
	{
		Connection conn = null;
		// Adds shutdown=true to the shared properties before connecting, then returns whatever
		// connection DriverManager gives back.
		properties.put("shutdown", "true");
		conn = DriverManager.getConnection(url, properties);
		
		return conn;
	}

}
