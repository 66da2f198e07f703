package com.ibm.ims.rds;

import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.sql.DataSource;

/**
 * <p>The ClientDataSource class implements the javax.sql.DataSource
 * interface. This interface is implemented by a driver vendor to provide a
 * way to obtain a connection to the database.
 */

public class ClientDataSource
implements DataSource, Serializable, Referenceable {

    private ClientConnection connection;
    private Reference reference;
    private PrintWriter logWriter;
    private int traceLevel;
    /**
     * Every data source property is kept only on this factory; the getters and setters below
     * delegate to it.
     */
    ClientManagedConnectionFactory managedConnectionFactory;
    ConnectionManager connectionManager;

    /**
     * <p>The data source constructor.<BR><BR>
     *
     * This constructor is called by the framework.
     */

    public ClientDataSource() {
        // No log writer is taken here, so J2EE tracing stays off: logWriter is null and traceLevel
        // is 0.
        connectionManager = new ClientConnectionManager();
        managedConnectionFactory = new ClientManagedConnectionFactory();
    }

    /**
     * <p>The ClientDataSource constructor
     */

    public ClientDataSource(ConnectionManager connectionManager, ClientManagedConnectionFactory managedConnectionFactory) {
        this.connectionManager = connectionManager;
        this.managedConnectionFactory = managedConnectionFactory;
        // logWriter and traceLevel are read from the factory only once, here. Later changes to
        // those factory fields do not reach this data source. With a null factory, tracing stays
        // off.
        if (this.managedConnectionFactory != null) {
            logWriter = this.managedConnectionFactory.logWriter;
            traceLevel = this.managedConnectionFactory.traceLevel;
        }
        if (logWriter != null && traceLevel >= 2) {
            logJ2EETrace("<-> [ClientDataSource()]");
        }
    }

    /**
     * <p>Attempts to establish a connection with the IMS database
     *
     * @return a Connection to the IMS database
     */

    public final synchronized Connection getConnection() throws SQLException {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 3) {
                XMLTrace.currentTrace().logEntry("ClientDataSource.getConnection()");
            }
        }
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("-> [ClientDataSource.getConnection()]");
        }
        String databaseViewName = this.managedConnectionFactory.getDatabaseViewName();
        String draName = this.managedConnectionFactory.getDRAName();
        String hostName = this.managedConnectionFactory.getHostName();
        Integer portNumber = this.managedConnectionFactory.getPortNumber();
        // The properties are checked in a fixed order, and only the first missing one is reported.
        // Passing these checks guarantees the non-null keys that ClientConnectionRequestInfo
        // equals and hashCode depend on.
        if (databaseViewName == null) {
            throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("NO_DATABASE_VIEW_NAME"), logWriter, traceLevel);
        }
        else if (draName == null) {
            throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("NO_DRA_NAME"), logWriter, traceLevel);
        }
        else if (hostName == null) {
            throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("NO_HOST_NAME"), logWriter, traceLevel);
        }
        else if (portNumber == null) {
            throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("NO_PORT_NUMBER"), logWriter, traceLevel);
        }
        Connection connection = null;
        ClientConnectionRequestInfo requestInfo = null;
        // The request info carries this data source's logWriter and traceLevel, so its own tracing
        // follows the same settings.
        requestInfo = new ClientConnectionRequestInfo(databaseViewName, draName, hostName, portNumber, logWriter, traceLevel);
        try {
            connection = (Connection) connectionManager.allocateConnection(managedConnectionFactory, requestInfo);
        }
        catch (ResourceException re) {
            if (XMLTrace.traceOn) {
                if (XMLTrace.libTraceLevel >= 1) {
                    XMLTrace.currentTrace().logData("ResourceException: ", re.toString());
                }
            }
            // An SQLException recorded on the request info is preferred over wrapping the
            // ResourceException text.
            SQLException se = requestInfo.getSQLException();
            if (se == null) {
                throw new RDSSQLException(re.toString(), logWriter, traceLevel);
            }
            else {
                throw se;
            }
        }
        catch (Throwable t) {
            // Any other Throwable, including Errors, is turned into an RDSSQLException that keeps
            // only its toString text.
            throw new RDSSQLException(t.toString(), logWriter, traceLevel);
        }
        if (logWriter != null && traceLevel >= 3) {
            if (traceLevel >= 4) {
                logJ2EETrace("-- [Connection: " + String.valueOf(connection) + "]");
            }
            logJ2EETrace("<- [ClientDataSource.getConnection()]");
        }
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 3) {
                if (XMLTrace.libTraceLevel >= 4) {
                    XMLTrace.currentTrace().logResult(String.valueOf(connection));
                }
                XMLTrace.currentTrace().logExit("ClientDataSource.getConnection()");
            }
        }
        return connection;
    } // getConnection

    /**
     * This method throws an SQLException if database connection is attempted
     * using a userName and password.
     */

    public final Connection getConnection(String userName, String password)
    throws SQLException {
        // Always throws. Only the no-argument getConnection is supported.
        throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
    }	// getConnection(String, String)

    /**
     * <p>Returns the database view name
     *
     * @return the database view name
     */
    public String getDatabaseViewName() {
        // Getters trace entry and exit at level 6 and the returned value at level 7. Setters trace
        // at level 3 and the value at level 4.
        if (logWriter != null && traceLevel >= 6) {
            logJ2EETrace("-> [ClientDataSource.getDatabaseViewName()]");
        }
        String databaseViewName = managedConnectionFactory.getDatabaseViewName();
        if (logWriter != null && traceLevel >= 6) {
            if (traceLevel >= 7) {
                logJ2EETrace("-- [databaseViewName: " + databaseViewName + "]");
            }
            logJ2EETrace("<- [ClientDataSource.getDatabaseViewName()]");
        }
        return (databaseViewName);
    } // getDatabaseViewName

    /**
     * <p>Sets the database view name
     *
     * @param databaseViewName the database view name
     */
    public void setDatabaseViewName(String databaseViewName) {
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("-> [ClientDataSource.setDatabaseViewName(String)]");
            if (traceLevel >= 4) {
                logJ2EETrace("-- [databaseViewName: " + databaseViewName + "]");
            }
        }
        // The value is stored only on the factory. getConnection reads the factory on every call,
        // so the next connection request uses it.
        managedConnectionFactory.setDatabaseViewName(databaseViewName);
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("<- [ClientDataSource.setDatabaseViewName(String)]");
        }
    } // setDatabaseViewName

    /**
     * <p>Returns the DRA name
     *
     * @return the DRA name
     */
    public String getDRAName() {
        if (logWriter != null && traceLevel >= 6) {
            logJ2EETrace("-> [ClientDataSource.getDRAName()]");
        }
        String draName = managedConnectionFactory.getDRAName();
        if (logWriter != null && traceLevel >= 6) {
            if (traceLevel >= 7) {
                logJ2EETrace("-- [draName: " + draName + "]");
            }
            logJ2EETrace("<- [ClientDataSource.getDRAName()]");
        }
        return (draName);
    } // getDRAName

    /**
     * <p>Sets the DRA name
     *
     * @param draName the DRA name
     */
    public void setDRAName(String draName) {
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("-> [ClientDataSource.setDRAName(String)]");
            if (traceLevel >= 4) {
                logJ2EETrace("-- [draName: " + draName + "]");
            }
        }
        managedConnectionFactory.setDRAName(draName);
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("<- [ClientDataSource.setDRAName(String)]");
        }
    } // setDRAName

    /**
     * <p>Returns the host name
     *
     * @return the host name
     */
    public String getHostName() {
        if (logWriter != null && traceLevel >= 6) {
            logJ2EETrace("-> [ClientDataSource.getHostName()]");
        }
        String hostName = managedConnectionFactory.getHostName();
        if (logWriter != null && traceLevel >= 6) {
            if (traceLevel >= 7) {
                logJ2EETrace("-- [hostName: " + hostName + "]");
            }
            logJ2EETrace("<- [ClientDataSource.getHostName()]");
        }
        return (hostName);
    } // getHostName

    /**
     * <p>Sets the host name
     *
     * @param hostName the host name
     */
    public void setHostName(String hostName) {
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("-> [ClientDataSource.setHostName(String)]");
            if (traceLevel >= 4) {
                logJ2EETrace("-- [hostName: " + hostName + "]");
            }
        }
        managedConnectionFactory.setHostName(hostName);
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("<- [ClientDataSource.setHostName(String)]");
        }
    } // setHostName

    /**
     * <p>Returns the port number.
     *
     * @return the port number.
     */
    public Integer getPortNumber() {
        if (logWriter != null && traceLevel >= 6) {
            logJ2EETrace("-> [ClientDataSource.getPortNumber()]");
        }
        Integer portNumber = managedConnectionFactory.getPortNumber();
        if (logWriter != null && traceLevel >= 6) {
            if (traceLevel >= 7) {
                logJ2EETrace("-- [portNumber: " + String.valueOf(portNumber) + "]");
            }
            logJ2EETrace("<- [ClientDataSource.getPortNumber()]");
        }
        return (portNumber);
    } // getPortNumber

    /**
     * <p>Sets the port number
     *
     * @param portNumber the port number
     */
    public void setPortNumber(Integer portNumber) {
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("-> [ClientDataSource.setPortNumber(Integer)]");
            if (traceLevel >= 4) {
                logJ2EETrace("-- [portNumber: " + String.valueOf(portNumber) + "]");
            }
        }
        managedConnectionFactory.setPortNumber(portNumber);
        if (logWriter != null && traceLevel >= 3) {
            logJ2EETrace("<- [ClientDataSource.setPortNumber(Integer)]");
        }
    } // setPortNumber

    /**
     * <p>Set the Reference for this data source.
     *
     * <p>This method is called by the framework.
     *
     * @param reference the Reference of this object
     */
    public void setReference(Reference reference) {
        // getReference returns null until this is called.
        this.reference = reference;
    } // setReference

    /**
     * <p>Return the current Reference for this data source, or null.
     *
     * @return the current Reference of this object, or null
     */
    public Reference getReference() {
        return (reference);
    } // getReference

    /**
     * <p>Returns log writer.
     *
     * @return the log writer.
     */

    public final PrintWriter getLogWriter() throws SQLException {
        // Returns the writer taken from the factory at construction. setLogWriter always throws,
        // so this value cannot be changed through the data source.
        return (logWriter);
    }	// getLogWriter

    /**
     * <p>The Universal Client for IMS does not support this function.
     *
     * @return nothing
     * @exception SQLException is thrown
     */

    public final int getLoginTimeout() throws SQLException {
        throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
    }	// getLoginTimeout

    /**
     * <p>The Universal Client for IMS does not support this function.
     *
     * @param logWriter a PrintWriter object
     * @exception SQLException is thrown
     */

    public final void setLogWriter(PrintWriter logWriter) throws SQLException {
        // this.logWriter is used because the parameter shadows the field. The error is traced to
        // the current writer, not the new one.
        throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"), this.logWriter, traceLevel);
    }	// setLogWriter

    /**
     * <p>The Universal Client for IMS does not support this function.
     *
     * @param loginTimeout
     * @exception SQLException is thrown
     */

    public final void setLoginTimeout(int loginTimeout) throws SQLException {
        throw new RDSSQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
    } // setLoginTimeout

    /**
     * <p>Writes a trace message to the log writer and flushes it.
     */
    private void logJ2EETrace(String logMessage) {
        logWriter.println(logMessage);
        logWriter.flush();
    }

    //---------------------------------------------------------------------------
    //  JDBC 3.0 and 4.x methods. Those this driver does not support throw an SQLException.
    //---------------------------------------------------------------------------

    public java.util.logging.Logger getParentLogger() throws java.sql.SQLFeatureNotSupportedException {
        throw new java.sql.SQLFeatureNotSupportedException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
        if (iface.isInstance(this))
            return iface.cast(this);
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
        return iface.isInstance(this);
    }
} // end class ClientDataSource
