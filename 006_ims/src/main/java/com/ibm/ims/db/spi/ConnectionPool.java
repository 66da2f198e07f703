package com.ibm.ims.db.spi;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * The connection pool implements connection sharing in a single process (not
 * between address spaces). The pool is based on a synchronized set of managed
 * connections.
 * </p>
 * <p>
 * Connections are returned to and taken from the pool by the
 * ConnectionManager implementation.
 * </p>
 */
public class ConnectionPool {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");

	/**
	 * Synchronized set. Single add and remove calls are atomic, but iterating it needs a lock on
	 * the set.
	 */
	private Set<ManagedConnectionImpl> connectionSet;

	/**
	 * This constructor just allocates instance variables
	 */
	public ConnectionPool() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "ConnectionPool()");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Uses a synchronized set so several threads can take and return connections concurrently.
		connectionSet = Collections.synchronizedSet(new HashSet<ManagedConnectionImpl>());

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "ConnectionPool()");
	}

	final void returnToPool(ManagedConnectionImpl managedConnection) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "returnToPool(ManagedConnectionImpl)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Set semantics: returning a connection that is already pooled leaves one entry.
		connectionSet.add(managedConnection);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "returnToPool(ManagedConnectionImpl)");
	}

	/**
	 * Returns the live set, not a copy, so matchManagedConnections sees and iterates the current
	 * pool contents.
	 */
	final Set getConnectionSet() {
		return connectionSet;
	}

	final ManagedConnectionImpl removeFromPool(ManagedConnectionImpl managedConnection) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "removeFromPool(ManagedConnectionImpl)");
			logger.finer("Hash code: " + Integer.toHexString(this.hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		connectionSet.remove(managedConnection);

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "removeFromPool(ManagedConnectionImpl)");

		// Always returns its argument, whether or not it was in the pool.
		return managedConnection;
	}
}
