/*
 * Keeps idle ClientManagedConnection objects in one synchronized set so they can be reused.
 * Connections are added when their listener handles a close event and removed when
 * allocateConnection takes a match. getConnectionSet exposes the live set itself, which the
 * factory searches for a match.
 */
package com.ibm.ims.rds;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * <p>The ClientConnectionPool class holds unused ClientManagedConnection
 * objects so that they can be reused.
 */

final class ClientConnectionPool {

    /**
     * Holds only idle connections; a connection that has been handed out is removed until it is
     * closed again.
     */
    private Set connectionSet;

    /**
     * <p>The ClientConnectionPool constructor
     */

    ClientConnectionPool() {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 2) {
                XMLTrace.currentTrace().logConstructorEntry("ClientConnectionPool()");
            }
        }
        // The synchronized wrapper guards single add and remove calls made from different threads.
        connectionSet = Collections.synchronizedSet(new HashSet());
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 2) {
                XMLTrace.currentTrace().logConstructorExit("ClientConnectionPool()");
            }
        }
    }

    final void returnToPool(ClientManagedConnection managedConnection) {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 9) {
                XMLTrace.currentTrace().logEntry("ClientConnectionPool.returnToPool(ClientManagedConnection)");
                if (XMLTrace.libTraceLevel >= 10) {
                    XMLTrace.currentTrace().logParm("managedConnection", String.valueOf(managedConnection));
                }
            }
        }
        // Adding a connection that the set already considers equal leaves the set unchanged, so it
        // is stored only once.
        try {
            // Add the ManagedConnection object to our pool
            connectionSet.add(managedConnection);
        }
        finally {
            if (XMLTrace.traceOn) {
                if (XMLTrace.libTraceLevel >= 9) {
                    XMLTrace.currentTrace().logExit("ClientConnectionPool.returnToPool(ClientManagedConnection)");
                }
            }
        }
    }	// returnToPool

    final Set getConnectionSet() {
        // Returns the live set, not a copy, so changes made through it alter the pool directly.
        return (connectionSet);
    }	// getConnectionSet

    final ClientManagedConnection removeFromPool(ClientManagedConnection managedConnection) {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 9) {
                XMLTrace.currentTrace().logEntry("ClientConnectionPool.removeFromPool(ClientManagedConnection)");
                if (XMLTrace.libTraceLevel >= 10) {
                    XMLTrace.currentTrace().logParm("managedConnection", String.valueOf(managedConnection));
                }
            }
        }
        // Removing a connection that is not in the set has no effect.
        try {
            // Remove object from the collection, so it isn't returned as a
            // match for another request
            connectionSet.remove(managedConnection);
        }
        finally {
            if (XMLTrace.traceOn) {
                if (XMLTrace.libTraceLevel >= 9) {
                    XMLTrace.currentTrace().logExit("ClientConnectionPool.removeFromPool(ClientManagedConnection)");
                }
            }
        }
        // Returns the same object it was given, whether or not it was in the pool.
        return managedConnection;
    }	// removeFromPool
} // ClientConnectionPool
// end class ClientConnectionPool
