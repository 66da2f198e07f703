/*
 * Supplies pooled connections by opening an ordinary connection through an internal IMSDataSource
 * and wrapping it in PooledConnectionImpl. The data source is created once in the constructor and
 * reused, while each getPooledConnection call opens a new connection. The log writer and login
 * timeout are not kept: their getters return null and 0 whatever the setters were given.
 */
package com.ibm.ims.jdbc;

import java.io.PrintWriter;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

public class ConnectionPoolDataSourceImpl implements ConnectionPoolDataSource {
	
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
    
    /**
     * Created by the constructor and used by both getPooledConnection overloads. Its connections
     * are cast to ConnectionImpl, so it must return that type.
     */
    protected IMSDataSource imsDatasource;
    
    public ConnectionPoolDataSourceImpl() {
    		if (logger.isLoggable(Level.FINER)) {
    			logger.entering(getClass().getName(), "ConnectionPoolDataSourceImpl()");
    			logger.finer("Thread ID: " + Thread.currentThread().getId());
    		}
    		
    		imsDatasource = new IMSDataSource();
    		
    		if (logger.isLoggable(Level.FINER)) {
    			logger.exiting(getClass().getName(), "ConnectionPoolDataSourceImpl()"); 
    		}
    }
    
    @Override
    public PrintWriter getLogWriter() throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getLogWriter()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getLogWriter()"); 
        }
        // No writer is held, so null is returned even after setLogWriter.
        return null;
    }

    @Override
    public int getLoginTimeout() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getLoginTimeout()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getLoginTimeout()", Integer.valueOf(0)); 
        }
        // Zero is returned regardless of setLoginTimeout, which stores nothing.
        return 0;
    }
    
    @Override
    public PooledConnection getPooledConnection() throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPooledConnection()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        // The connection is obtained with the data source's own settings and wrapped as is.
        // Nothing is reused between calls.
        ConnectionImpl connImpl = (ConnectionImpl) imsDatasource.getConnection();

        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPooledConnection()"); 
        }
        return new PooledConnectionImpl(connImpl);
    }

    @Override
    public PooledConnection getPooledConnection(String user, String password) throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            // Only the user name goes to the entry log; the password is passed to the data source
            // but not logged.
            logger.entering(getClass().getName(), "getPooledConnection(String, String)", user);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Credentials are handed to the data source for this one connection; the shared data
        // source itself is not changed here.
        ConnectionImpl connImpl = (ConnectionImpl) imsDatasource.getConnection(user, password);    
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPooledConnection(String, String)"); 
        }
        return new PooledConnectionImpl(connImpl);
    }

    /**
     * The writer is accepted and dropped; the method only does FINER tracing.
     */
    @Override
    public void setLogWriter(PrintWriter out) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "setLogWriter(PrintWriter)");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setLogWriter(PrintWriter)"); 
        }
    }

    /**
     * The timeout is only traced, not stored or applied.
     */
    @Override
    public void setLoginTimeout(int seconds) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "setLoginTimeout(int)", Integer.valueOf(seconds));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setLoginTimeout(int)"); 
        }   
    }
    
    /* Returns the parent logger, or this logger if it has no parent.
     * @see javax.sql.CommonDataSource#getParentLogger()
     */
    @Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        Logger parentLogger = logger.getParent();
        if (parentLogger == null) {
        	parentLogger = logger;
    }
        return parentLogger;
    }
    
}
