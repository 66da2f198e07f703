/*
 * Hands out connections for a resource adapter, optionally reusing managed connections kept in a
 * pool. A request first tries to match and take a pooled connection; otherwise it creates one and
 * registers this manager as its event listener. Either way it returns a new connection handle from
 * that managed connection. When a handle closes, the manager cleans the managed connection and
 * returns it to the pool, or destroys it if pooling is off. On a connection error it destroys it.
 * A managed connection in use is never in the pool, because taking it removes it.
 */
package com.ibm.ims.db.spi;

import com.ibm.ims.db.cci.CCIErrorMessages;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;

public class ConnectionManagerImpl
		implements ConnectionManager, ConnectionEventListener
{
	private static final long serialVersionUID = -5140942314783053409L;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
	/**
	 * Stays null when pooling is off; allocateConnection and connectionClosed test it for null to
	 * choose between reuse and destruction.
	 */
	private ConnectionPool connectionPool = null;

	public ConnectionManagerImpl(boolean poolConnections)
	{
		if (poolConnections)
			connectionPool = new ConnectionPool();
	}

	@Override
	public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri)
			throws ResourceException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		ManagedConnectionImpl managedConnection = null;

		// If connection pooling is enabled, see if there is a connection already
		// available before a new one is allocated
		if (connectionPool != null) {
			// Matching and removal share one lock, so two threads cannot both take the same pooled
			// connection; matching is given no subject, only the request info.
			synchronized (connectionPool) {
				managedConnection = (ManagedConnectionImpl) mcf
						.matchManagedConnections(connectionPool.getConnectionSet(), null, cri);

				if (managedConnection != null)
					connectionPool.removeFromPool(managedConnection);
			}
		}

		// A pooled connection skips registration because it got this manager as its listener when
		// it was created; only this manager's close callback fills its pool.
		if (managedConnection == null) {
			// There was no connection available in the pool to serve this request, so a
			// new one is created. Pooling is enabled if the connectionPool object is not
			// null
			managedConnection = (ManagedConnectionImpl) mcf.createManagedConnection(null, cri);

			// Add this connection manager as an event listener for connection close and
			// error events
			managedConnection.addConnectionEventListener(this);
		}

		// Return a new connection object
		Object connection = null;

		// Each request gets a new handle with no subject and the caller's request info; if
		// creation yielded null, null is returned.
		if (managedConnection != null)
			connection = managedConnection.getConnection(null, cri);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");

		return connection;
	}

	/*
	 * ******************************************************************************
	 * Callbacks for ConnectionEventListener - Called to notify that the
	 * connection is closing or a fatal error has occurred.
	 * ******************************************************************************
	 */

	@Override
	public void connectionClosed(ConnectionEvent event)
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "connectionClosed(ConnectionEvent)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The event source must be a ManagedConnectionImpl; any other type fails the cast with a
		// ClassCastException.
		ManagedConnectionImpl managedConnection = (ManagedConnectionImpl) event.getSource();

		// Cleanup runs before the connection goes back into the pool, so state from its last use
		// is cleared first; if cleanup throws, the connection is not returned. The
		// ResourceException is wrapped unchecked because listener callbacks cannot throw checked
		// exceptions.
		try {
			if (connectionPool != null) {
				managedConnection.cleanup();
				connectionPool.returnToPool(managedConnection);
			} else
				managedConnection.destroy();
		} catch (ResourceException e) {
			throw new RuntimeException(e);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "connectionClosed(ConnectionEvent)");
	}

	@Override
	public void connectionErrorOccurred(ConnectionEvent event)
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "connectionErrorOccurred(ConnectionEvent)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		ManagedConnectionImpl managedConnection = (ManagedConnectionImpl) event.getSource();

		try {
			// A failed connection is destroyed even when pooling is on and never goes back into
			// the pool; it left the pool when it was allocated.
			if (managedConnection != null) {
				managedConnection.destroy();
				managedConnection = null;
			}
		} catch (ResourceException e) {
			managedConnection = null;
			throw new RuntimeException(e);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "connectionErrorOccurred(ConnectionEvent)");
	}

	// These event listeners are not supported
	@Override
	public void localTransactionCommitted(ConnectionEvent event)
	{
		// The exception propagates to whatever fires a local transaction event, since this manager
		// listens on every connection it creates.
		throw new RuntimeException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	@Override
	public void localTransactionRolledback(ConnectionEvent event)
	{
		throw new RuntimeException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	@Override
	public void localTransactionStarted(ConnectionEvent event)
	{
		throw new RuntimeException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}
}
