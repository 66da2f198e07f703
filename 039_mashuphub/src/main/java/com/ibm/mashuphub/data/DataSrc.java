/*
 * Abstract base for the hub's data sources: subclasses supply connections, credential setters and
 * database lifecycle steps, while this class keeps connection settings, type flags and shared
 * startup checks. missingDatabase and postConnectionWork may each start an embedded Derby network
 * server, and the startNetworkServer flag stops repeats once a start succeeds. Connection failures
 * become a yes or no answer by matching driver error text.
 */
package com.ibm.mashuphub.data;

import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.io.PrintWriter;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.derby.drda.NetworkServerControl;

public abstract class DataSrc  implements DataSource {
	
	private static final Log log = LogFactory.getLog(DataSrc.class);
	private static boolean isDebug = log.isDebugEnabled();

	public static final String JAVAX_SQL_DATA_SOURCE = "javax.sql.DataSource";

	PrintWriter logWriter = null;
	int loginTimeout = 0;

	protected String name;
	protected String type;
	protected String host;
	protected String port;
	protected String username;
	protected String password;
	protected String schema;
	private boolean migrated = false; 
	/**
	 * Cleared only by a successful start in startEmbeddedServer; while the hub DB debug setting is
	 * off it stays true, so each later Derby check tries again.
	 */
	private boolean startNetworkServer = true;
	
	/**
	 * These public flags are not set in this class; getDBType tests them in a fixed order, so when
	 * several are true the first one checked wins.
	 */
	public boolean isMysql = false;
	public boolean isDerby = false;
	public boolean isDB2 = false;
	public boolean isIDS = false;
	public boolean isOracle = false;
	public boolean isMSSQL = false;
	
	// Don't allow instantiation
	protected DataSrc() {}
	
	public abstract Connection getConnection();
	
	/**
	 * The given credentials replace the stored ones through the subclass setters, so later
	 * no-argument getConnection calls keep using them.
	 */
	public Connection getConnection(String username, String password) throws SQLException {
		this.setUsername(username);
		this.setPassword(password);
		return this.getConnection();
	}
	
	/**
	 * The connection argument is not used; a failure starting the Derby server is only logged at
	 * debug level and swallowed.
	 */
	protected void postConnectionWork(Connection conn) throws Exception {
		if (isDerby && startNetworkServer) {
			try {
				startEmbeddedServer();
			} catch (Exception e) {
				if (isDebug) log.debug("Could not start embedded network server.", e);
			}
		}
	}

	
	protected void testConnection(Connection conn) {
		try {
			// Creating and closing a statement is a cheap probe; a failure is logged and its
			// message stored in DBHelper.lastError instead of being thrown.
			Statement statement = conn.createStatement();
			statement.close();
		} catch (Exception e) {
			log.error("Caught connection error, if persists, try restarting database.  Error message: ", e);
			DBHelper.lastError = e.getLocalizedMessage();
		}
	}

	// true if the database cannot be reached because it does not exist
	public boolean missingDatabase() {
		Connection con = null;
		try	{
			if (isDebug) log.debug("missingDatabase / Creating connection");
			
		    con = getConnection();
		    if (con == null) return true;
		    if (isDebug) log.debug("missingDatabase / Connection succeed.");
		    
		    if (isDerby && startNetworkServer) {
				try {
					startEmbeddedServer();
				} catch (Exception e) {
					if (isDebug) log.debug("Could not start embedded network server.", e);
				}
			}
		    
		} catch (Exception e) {
			log.error("missingDatabase / Connection failed: "+e.getMessage());
			String s = e.getLocalizedMessage();
			// A null message becomes empty, so none of the checks below match and the method
			// returns false.
			if (s == null) s = "";
			// Here the text must open the message: "Unknown database 'hub'" gives index 0 and
			// returns true, but the same words later in the message do not match.
			if (s.indexOf("Unknown database") == 0) {
				return true;
			}
			if (s.indexOf("not found.") > -1) {
				return true;
			}
			// The application server rejected establishment of the connection
			if (s.indexOf("The application server rejected establishment of the connection.") > -1) {
				return true;
			}
			if ((s.indexOf("The connection was refused because the database") > -1)
				&& (s.indexOf("was not found") > -1)) // db2 does not exist
			{
				return true;
			}
		}
		try {
			if (con != null) con.close();
		} catch (Exception e2) {
			// ignore close failure
		}
		// False covers both a working connection and a failure whose message matches none of the
		// texts above.
		return false;
	}


	
    private void startEmbeddedServer() throws Exception {
        boolean hubDbDebug = ConfigFileHelper.getHubDbDebug();
        if (hubDbDebug) {
            // Runs only when the hub DB debug setting is on; the server listens on localhost port
            // 1527 and writes its output to standard out.
            NetworkServerControl ns = new NetworkServerControl(InetAddress.getByName("localhost"),1527);
            ns.start(new PrintWriter(System.out));
            // Cleared only after start returns, so a start that throws leaves the flag set and is
            // tried again on the next check.
            startNetworkServer = false;
            if (isDebug) log.debug("HubDataSrc / started Derby Network Server");
        }
    }
	
	/*------------------------------------------*/
	/*  DataSource methods                      */
	/*------------------------------------------*/
	@Override
	public int getLoginTimeout() {
		return loginTimeout;
	}
	
	@Override
	public void setLoginTimeout(int loginTimeout) {
		this.loginTimeout = loginTimeout;
	}

	@Override
	public PrintWriter getLogWriter() {
		return logWriter;
	}
	
	@Override
	public void setLogWriter(PrintWriter logWriter) {
		this.logWriter = logWriter;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public String getUsername() {
		return username;
	}
	
	public String getPassword() {
		return password;
	}
	
	public String getSchema() {
		return schema;
	}
	
	public void setSchema(String schema) {
		this.schema = schema;
	}
	
	public String getDBType() {
		// DB2 is the default when no flag is set; with isDerby and isOracle both true the result
		// is DERBY, because Derby is checked first.
		String type = "DB2";
		if (isMysql) type = "MYSQL";
		else if (isDerby) type = "DERBY";
		else if (isIDS) type = "IDS";
		else if (isOracle) type = "Oracle";
		else if (isMSSQL) type = "MSSQL";
		return type;
	}
	
	public String getHost() {
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	public String getPort() {
		return port;
	}
	
	public void setPort(String port) {
		this.port = port;
	}
	
	public abstract String getDBName();
	
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return false;
	}
	
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	@Override
	public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
		// The hub logs through commons-logging; there is no java.util.logging parent logger.
		throw new java.sql.SQLFeatureNotSupportedException("getParentLogger");
	}
	
	/**
	 * Set migrated 
	 * @param m the migrated flag
	 */
	protected void setMigrated(boolean m) {
		migrated = m;
	}
	
	/**
	 * is migrated schema
	 * @return true if the schema is migrated
	 */
	public boolean isMigrated() {
		return migrated;
	}
	
	/**
	 * Set migrated username 
	 * @param mUsername the username to use
	 */
	protected void setMigratedUsername(String mUsername) {
		// Migrated credentials go through the same abstract setters, so they replace the current
		// username and password.
		setUsername(mUsername);
	}
	
	/**
	 * Set migrated password
	 * @param mPassword the password to use
	 */
	protected void setMigratedPassword(String mPassword) {
		setPassword(mPassword);
	}
	
	public abstract void setUsername(String username);
	public abstract void setPassword(String password);
	public abstract void configureConnectionPool();
	public abstract Connection shutdownDerby() throws Exception;
	public abstract void reset();
	public abstract boolean createDatabase();
	public abstract void updateDataSourceProperties() throws Exception;
}
