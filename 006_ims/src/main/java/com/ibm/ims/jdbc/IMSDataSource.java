package com.ibm.ims.jdbc;

import java.sql.SQLFeatureNotSupportedException;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.sql.DataSource;

/**
 * Implementation of interface javax.sql.DataSource holding the information
 * necessary to connect to an IMS data store.
 */
public class IMSDataSource implements DataSource
{
    // *****************************************************************************
    // Logger
    // *****************************************************************************
    private static final Logger logger = 
        Logger.getLogger("com.ibm.ims.db.opendb.jdbc"); //$NON-NLS-1$

    // *****************************************************************************
    // Constants
    // *****************************************************************************

    /** Driver type 4. */
    public static final int DRIVER_TYPE_4 = 4;
    /** Driver type 2. */
    public static final int DRIVER_TYPE_2 = 2;

    // *****************************************************************************
    // Data member instance variables
    // *****************************************************************************
    private String user;
    private String password;
    private String datastoreServer;
    /**
     * Defaults to 0 until setPortNumber is called; no range is enforced.
     */
    private int portNumber;
    private String metadataURL;
    private String description;
    private String datastoreName;
    /**
     * Defaults to 0, which matches neither DRIVER_TYPE_4 nor DRIVER_TYPE_2. setDriverType stores
     * any int without checking it.
     */
    private int driverType;
    private boolean sslConnection;
    /**
     * Set either by setLoginTimeout or by the loginTimeout property in setProperties. Whichever
     * runs last wins.
     */
    private int loginTimeout = 0;
    private PrintWriter pw;
    private PrintWriterHandler pwh;
    /**
     * Null until setProperties is called. While null, getConnection applies no per-connection
     * settings.
     */
    private Properties properties = null;

    // *****************************************************************************
    // Constructors
    // *****************************************************************************

    /**
     * Default constructor.
     * 
     */
    public IMSDataSource()
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            // hashCode is not overridden in this class, so this identifies the instance in trace
            // output.
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            logger.entering(getClass().getName(), "IMSDataSource()", parms);
            logger.exiting(getClass().getName(), "IMSDataSource()"); //$NON-NLS-1$
        }
    }

	// *****************************************************************************
	// Datasource Methods
	// *****************************************************************************
    
    /**
     * Creates a connection using the user and password set on this 
     * data source. Connection settings (fetchSize, dpsbOnCommit, llField,
     * maxRows) are taken from the properties, if set.
     * 
     * @return
     *         A connection to the IMS data store specified.
     * @throws SQLException
     *             A property value is invalid or the connection cannot be established.
     */
    public Connection getConnection() throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            logger.entering(getClass().getName(), "getConnection()", parms);
        }
        Connection connection = null;

        // The connection is created before any property is parsed. An invalid value throws after
        // creation, and this method returns nothing.
        connection = new ConnectionImpl(this);
        // Without properties, no connection setting is applied and the connection keeps its own
        // defaults.
        if (properties != null) {
            String fetchSize = properties.getProperty("fetchSize");
            if (fetchSize != null) {
                try {
                    // There is no range check here; any int, including 0 or a negative value, is
                    // handed to setFetchSize. Text outside int range, such as "3000000000", fails
                    // parsing and is reported as an invalid fetch size.
                    int value = (Integer.parseInt(fetchSize));
                    ((ConnectionImpl)connection).setFetchSize(value);
                } catch (NumberFormatException e) {
                    Object[] inserts = { fetchSize };
                    SQLException sqle = new SQLException(
                            JDBCErrorMessages.getIMSBundle().getString("INVALID_FETCH_SIZE", inserts)); //$NON-NLS-1$
                    // The parse error is kept as the cause so the original text problem stays
                    // visible.
                    sqle.initCause(e);
                    throw sqle;
                }
            }
            
            String dpsbOnCommit = properties.getProperty("dpsbOnCommit");
            if (dpsbOnCommit != null) {
                // Only "true", in any case, turns the option on. "false" or any other text leaves
                // the connection's default untouched instead of setting it off.
                if (dpsbOnCommit.equalsIgnoreCase("true")) {
                    ((ConnectionImpl)connection).setDPSBOnCommit(true);
                }
            }

            String llField = properties.getProperty("llField");
            if (llField != null) {
                // Same rule as dpsbOnCommit: only a case-insensitive "true" has an effect.
                if (llField.equalsIgnoreCase("true")) {
                    ((ConnectionImpl)connection).setLLField(true);
                }
            }
            
            String maxRows = properties.getProperty("maxRows");
            if (maxRows != null) {
                try {
                    int value = Integer.parseInt(maxRows);
                    // Zero is accepted and negative values are rejected, so "0" passes and "-1"
                    // fails. This exception is not a NumberFormatException, so the catch below
                    // does not intercept it.
                    if (value < 0) {
                        Object[] inserts = { maxRows };

                        SQLException sqle = new SQLException(
                                JDBCErrorMessages.getIMSBundle().getString("INVALID_MAX_ROWS", inserts)); //$NON-NLS-1$
                        throw sqle;
                    }

                    ((ConnectionImpl) connection).setMaxRows(value);
                } catch (NumberFormatException e) {
                    // Non-numeric or out-of-range text gets the same message as a negative value,
                    // plus the parse error as cause.
                    Object[] inserts = { maxRows };
                    SQLException sqle = new SQLException(
                            JDBCErrorMessages.getIMSBundle().getString("INVALID_MAX_ROWS", inserts)); //$NON-NLS-1$
                    sqle.initCause(e);
                    throw sqle;
                }
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "getConnection()"); //$NON-NLS-1$
        }
        return connection;
    }
    
    /**
     * Stores the user and password passed on the call on this data source
     * and creates a connection with them.
     * 
     * @param username 
     *               The user name to supply. 
     * @param password 
     *               The password for the given user name. 
     * @return
     *         A connection to the IMS data store specified.
     * @throws SQLException
     *             Connection cannot be established.
     */
    public Connection getConnection(String username, String password) 
    		throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            // The password is not logged, only the user name.
            parms[2] = "username: " + username; //$NON-NLS-1$
            logger.entering(getClass().getName(), "getConnection(String, String)", parms);
        }
        // The passed credentials replace the stored ones before the connection is built. They stay
        // in effect for later calls to getConnection() without arguments.
        Connection connection = null;
        synchronized (this) {
            user = username;
            this.password = password;
            connection = getConnection();
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "getConnection(String, String)"); //$NON-NLS-1$
        }
        return connection;
    }

    
    /** Retrieves the log writer for this DataSource.
     *@return
     * The log writer for this DataSource, null if none was set.
     *@exception java.sql.SQLException
     */
    public PrintWriter getLogWriter() throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            logger.entering(getClass().getName(), "getLogWriter()", parms);
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "getLogWriter()"); //$NON-NLS-1$
        }
        return this.pw;
    }
    
    /** getLoginTimeout.
     *@return
     * The login timeout to apply.
     *@exception java.sql.SQLException
     */
    public int getLoginTimeout() throws SQLException
    {
        // Returns 0 unless a value came from setLoginTimeout or the loginTimeout property.
        return loginTimeout;
    }

    /** setLogWriter.
     * A null writer turns driver logging off; the first non-null writer
     * enables full logging to it.
     *@param out
     * The log writer for this DataSource.
     *@exception java.sql.SQLException
     */
    public void setLogWriter(PrintWriter out) throws SQLException
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            logger.entering(getClass().getName(), "setLogWriter(PrintWriter)"); //$NON-NLS-1$
        }

        // A null writer only changes the level when a handler was attached earlier. The handler
        // stays registered, and pw keeps the old writer.
        if (out == null) {
            if (pwh != null) {
                // This local logger shadows the static class logger and names the parent package
                // logger. Because the class logger's name starts with this name plus a dot,
                // java.util.logging makes it a child, so the level set here also applies to the
                // class logger when that logger has no level of its own.
                Logger logger = Logger.getLogger("com.ibm.ims.db.opendb"); //$NON-NLS-1$
                logger.setLevel(Level.OFF);
            }
        } else {
            // The writer is attached only once, because pw is never cleared. A later writer, even
            // after a null call, is not attached, and the level stays FINEST or OFF, whichever the
            // last call set.
            if (pw == null) {
                pw = out;
                pwh = new PrintWriterHandler(out, new SimpleFormatter());
                // Same shadowing as above. The handler goes on the parent, and child loggers pass
                // their records up to it by default, so one handler receives output from every
                // logger under this package name.
                Logger logger = Logger.getLogger("com.ibm.ims.db.opendb"); //$NON-NLS-1$
                logger.setLevel(Level.FINEST);
                logger.addHandler(pwh);
            }
        }

        // This is the static class logger again. After line 252 it may now pass FINER, so an exit
        // record can be written without a matching entry record.
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setLogWriter(PrintWriter)"); //$NON-NLS-1$
        }
    }

    /** setLoginTimeout.
     *@param seconds
     * The login timeout to apply.
     */
    public void setLoginTimeout(int seconds)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "seconds: " + seconds; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setLoginTimeout(int)", parms);
        }
        // Any int is stored as given, including negative values.
        loginTimeout = seconds;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setLoginTimeout(int)"); //$NON-NLS-1$
        }
    }
    
    // *****************************************************************************
    // Methods to set/get data store connection attributes
    // *****************************************************************************

    /**
     * Sets the user name to use when creating data store connections.
     * 
     * @param user
     *            The user name to supply.
     */
    public void setUser(String user)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "user: " + user; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setUser(String)", parms);
        }
        this.user = user;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setUser(String)"); //$NON-NLS-1$
        }
    }

    /**
     * Retrieves the user name set on this data source.
     * 
     * @return
     *          The user name. Can be null.
     */
    public String getUser()
    {
        return user;
    }

    /**
     * Set the password to use for connecting to a data store.
     * 
     * @param password
     *            The password for the given user name;
     */
    public void setPassword(String password)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "metadataURL: " + metadataURL; //$NON-NLS-1$
            // Only the entry is logged here; the password value is never written to the log.
            logger.entering(getClass().getName(), "setPassword(String)"); //$NON-NLS-1$
        }
        this.password = password;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setPassword(String)"); //$NON-NLS-1$
        }
    }

    /**
     * Gets the password of the <code>IMSDataSource</code> object.
     * 
     * @return
     *         The password for the given user name.
     */
    public String getPassword()
    {
        return this.password;
    }

    /**
     * Sets the connection properties. The sslConnection and loginTimeout
     * values are applied to this data source immediately.
     */
    public void setProperties(Properties properties) throws SQLException {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "metadataURL: " + metadataURL; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setProperties(Properties properties)"); //$NON-NLS-1$
        }
        // The reference is stored, not copied. getConnection reads fetchSize, dpsbOnCommit,
        // llField and maxRows from it on every call, so later changes to the same Properties
        // object affect later connections. sslConnection and loginTimeout are read only here.
        this.properties = properties;
        // With null properties, sslConnection and loginTimeout keep their current values.
        if (this.properties != null)
        {
            String sslConnection = this.properties.getProperty("sslConnection");
            // A missing or non-"true" value resets the flag to false. This overrides an earlier
            // setSSLConnection(true), so call setSSLConnection after setProperties to keep it.
            if (sslConnection != null && sslConnection.equalsIgnoreCase("true")) {
                this.sslConnection = true;
            }
            else {
                this.sslConnection = false;
            }
            
            String loginTimeoutStr = properties.getProperty("loginTimeout");
            
            // With no loginTimeout key, the value from setLoginTimeout or the default 0 is kept.
            if (loginTimeoutStr != null) {
                try {
                    int loginTimeout = (Integer.parseInt(loginTimeoutStr));
                    this.loginTimeout = loginTimeout;
                } catch (NumberFormatException e) {
                    Object[] inserts = { loginTimeoutStr };
                    SQLException sqle = new SQLException(
                            JDBCErrorMessages.getIMSBundle().getString("INVALID_LOGIN_TIMEOUT", inserts)); //$NON-NLS-1$
                    sqle.initCause(e);
                    throw sqle;
                }
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setProperties(Properties properties)"); //$NON-NLS-1$
        }
    }
    
    /**
     * Gets the properties
     */
    public Properties getProperties() {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            logger.entering(getClass().getName(), "getProperties()", parms); //$NON-NLS-1$
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "getProperties()"); //$NON-NLS-1$
        }
        return this.properties;
     }

    /**
     * Sets the datastore server name.
     * 
     * @param datastoreServer Name of the datastore server host.
     */
    public void setDatastoreServer(String datastoreServer)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "datastoreServer: " + datastoreServer; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setDatastoreServer(String)", parms);
        }
        this.datastoreServer = datastoreServer;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setDatastoreServer(String)"); //$NON-NLS-1$
        }
    }

    /**
     * Retrieves the datastore server name.
     * 
     * @return The datastore server name.
     */
    public String getDatastoreServer()
    {
        return datastoreServer;
    }

    /**
     * Sets the port number on the datastore server host.
     * 
     * @param portNumber
     *            Port number on the datastore server host.
     */
    public void setPortNumber(int portNumber)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "portNumber: " + portNumber; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setPortNumber(int)", parms);
        }
        this.portNumber = portNumber;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setPortNumber(int)"); //$NON-NLS-1$
        }
    }

    /**
     * Retrieves the port number on the datastore server host.
     * 
     * @return Port number on the datastore server host.
     */
    public int getPortNumber()
    {
        return this.portNumber;
    }
    
    /**
     * Sets the ssl connection flag.
     * 
     * @param sslConnection
     */
    public void setSSLConnection(boolean  sslConnection)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "sslConnection: " + sslConnection; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setSSLConnection(boolean)", parms);
        }
        this.sslConnection = sslConnection;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setSSLConnection(boolean)"); //$NON-NLS-1$
        }
    }
    
    /**
     * Gets the ssl flag.
     * 
     */
    public boolean  getSSLConnection()
    {
        return sslConnection;
    }

    /**
     * Sets the metadataURL to use when creating data store connections.
     * 
     * @param metadataURL
     *            The string representation of the metadataURL.
     */
    public void setMetadataURL(String metadataURL)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "metadataURL: " + metadataURL; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setMetadataURL(String)", parms);
        }
        this.metadataURL = metadataURL;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setMetadataURL(String)"); //$NON-NLS-1$
        }
    }

    /**
     * Retrieves the metadataURL set on this data source.
     * 
     * @return A string representation of the metadataURL.
     */
    public String getMetadataURL()
    {
        return this.metadataURL;
    }

    /**
     * The database name and the metadataURL are one setting, as in IMSConnectionSpecImpl.
     */
    public String getDatabaseName()
    {
        return this.metadataURL;
    }

    public void setDatabaseName(String databaseName)
    {
        setMetadataURL(databaseName);
    }

    private boolean expandArrayResultSet;
    private boolean ssaOptimization;
    private boolean removeInvalidCaseFields;

    public boolean getExpandArrayResultSet()
    {
        return expandArrayResultSet;
    }

    public void setExpandArrayResultSet(boolean expandArrayResultSet)
    {
        this.expandArrayResultSet = expandArrayResultSet;
    }

    public boolean getSsaOptimization()
    {
        return ssaOptimization;
    }

    public void setSsaOptimization(boolean ssaOptimization)
    {
        this.ssaOptimization = ssaOptimization;
    }

    public boolean getRemoveInvalidCaseFields()
    {
        return removeInvalidCaseFields;
    }

    public void setRemoveInvalidCaseFields(boolean removeInvalidCaseFields)
    {
        this.removeInvalidCaseFields = removeInvalidCaseFields;
    }

    /**
     * Sets the description to be associated with this data source.
     * 
     * @param description
     *            The description to be associated with this data source.
     */
    public void setDescription(String description)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "description: " + description; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setDescription(String)", parms);
        }
        this.description = description;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setDescription(String)"); //$NON-NLS-1$
        }
    }

    /**
	 * Get the description if it was set using <code>setDescription()</code>.
	 * 
	 * @return The value to use for the description property ( if any ). 
	 */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * Sets the datastore identifier for the data store.
     * 
     * @param datastoreName
     *            The value to use for the datastore identifier.
     */
    public void setDatastoreName(String datastoreName)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "datastoreName: " + datastoreName; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setDatastoreName(String)", parms);
        }
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setDatastoreName(String)"); //$NON-NLS-1$
        }
        this.datastoreName = datastoreName;
    }

    /**
     * Get the datastore identifier for the data store.
     * 
     * @return The value to use for the datastore identifier.
     */
    public String getDatastoreName()
    {
        return this.datastoreName;
    }

    /**
     * Sets the driver type (DRIVER_TYPE_4 or DRIVER_TYPE_2).
     * 
     * @param driverType
     */
    public void setDriverType(int driverType)
    {
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[3];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode()); //$NON-NLS-1$
            parms[1] = "Thread ID: " + Thread.currentThread().getId(); //$NON-NLS-1$
            parms[2] = "driverType: " + driverType; //$NON-NLS-1$
            logger.entering(getClass().getName(), "setDriverType(int)", parms);
        }
        this.driverType = driverType;
        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(getClass().getName(), "setDriverType(int)"); //$NON-NLS-1$
        }
    }

    /**
     * Gets the driver type set on this data source.
     * 
     * @return The driver type.
     */
    public int getDriverType()
    {
        return this.driverType;
    }
    
    @Override
    public String toString()
    {
        StringBuffer value = new StringBuffer("IMSDataSource:"); //$NON-NLS-1$
        // The password is left out of this string on purpose in the sense that only the listed
        // fields are appended. Output such as "IMSDataSource: Datastore Name = null ..." shows
        // null for unset strings and 0 for unset ints.
        value.append(" Datastore Name = ").append(datastoreName);
        value.append(" Datastore Server = ").append(datastoreServer);
        value.append(" Metadata URL = ").append(metadataURL);
        value.append(" Port = ").append(portNumber);
        value.append(" Driver Type = ").append(driverType);
        value.append(" Description = ").append(description);
        value.append(" UserID = ").append(user);
        value.append(" SSL Connection = ").append(sslConnection);
        return value.toString();
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
        Logger parentLogger = logger.getParent();
        // Only the root logger has no parent, and in that case this logger itself is returned.
        if (parentLogger == null) {
        	parentLogger = logger;
        }
        return parentLogger;
    }

    @Override
    public <T> T unwrap(Class<T> type) throws SQLException
    {
        Object[] inserts = { "Wrapper.unwrap(Class<T> type)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        Object[] inserts = { "Wrapper.isWrapperFor(Class<?> iface)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }
}
