/*
 * Wraps one ConnectionImpl as a JDBC pooled connection and tells registered listeners when it is
 * closed. Listeners are kept in a Vector, whose methods are synchronized, without duplicates.
 * close shuts the underlying connection first and then notifies each listener registered at that
 * moment. getConnection returns the same wrapped object on every call, and statement listeners are
 * accepted but ignored.
 */
package com.ibm.ims.jdbc;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

public class PooledConnectionImpl implements PooledConnection
{
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
    
    /**
     * The single physical connection held by this wrapper; it is both returned to callers and
     * closed by close.
     */
    protected ConnectionImpl connection;
    /**
     * Listeners to be told of closing, kept in registration order.
     */
    private Vector<ConnectionEventListener> connectionEventListeners;

    public PooledConnectionImpl (ConnectionImpl connection) throws SQLException
    {

        connectionEventListeners = new Vector<>();

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "PooledConnectionImpl(ConnectionImpl)");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        this.connection = connection;
        
        if (logger.isLoggable(Level.FINER))
            logger.exiting(
                getClass().getName(),
                "PooledConnectionImpl(ConnectionImpl)");
    }

    @Override
    public void addConnectionEventListener(ConnectionEventListener listener) {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "addConnectionEventListener(ConnectionEventListener)");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // The contains check uses equals, so registering the same listener twice leaves one entry
        // and one notification.
        if (!connectionEventListeners.contains(listener)) {
            connectionEventListeners.add(listener);
        }
        
        if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "addConnectionEventListener(ConnectionEventListener)");
    }

    @Override
    public void close() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "close()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // The connection is closed before any listener hears of it; if close throws, no listener
        // is notified.
        connection.close();

        ConnectionEvent connEvent = new ConnectionEvent(this);

        // Iterating over a copy lets a listener remove itself or others during connectionClosed
        // without disturbing the loop; such changes only affect later closes.
        Iterator<ConnectionEventListener> iter = new Vector<>(connectionEventListeners).iterator();
        ConnectionEventListener cel = null;
        while (iter.hasNext()) {
            cel = iter.next();

            cel.connectionClosed(connEvent);
        }
        
        if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "close()");
    }

    @Override
    public Connection getConnection() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getConnection()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "getConnection()");
        
        // No new handle is made per call; every caller shares this one connection object.
        return connection;
    }

    @Override
    public void removeConnectionEventListener(ConnectionEventListener listener) {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "removeConnectionEventListener(ConnectionEventListener)");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        connectionEventListeners.remove(listener);

        if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "removeConnectionEventListener(ConnectionEventListener)");
    }

    @Override
    public void addStatementEventListener(StatementEventListener listener) {
        // Nothing to do
    }

    @Override
    public void removeStatementEventListener(StatementEventListener listener) {
        // Nothing to do
    }

}
