/*
 * Hands out client connections and reuses idle ClientManagedConnection objects kept in a
 * ClientConnectionPool. A request is first matched against the pooled connections through the
 * managed connection factory. If a match is found it leaves the pool; otherwise a new managed
 * connection is created and given a ClientConnectionEventListener bound to this manager's pool.
 * That listener returns the connection to the pool when the client closes it, so the pool and
 * listeners share state across calls.
 */
package com.ibm.ims.rds;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * <p>The ClientConnectionManager class implements the
 * javax.resource.ConnectionManager interface. It handles ClientConnection
 * creation, the poolling of ClientManagedConnection objects, and the cleanup
 * of ClientManagedConnection objects.
 */

public final class ClientConnectionManager implements ConnectionManager {

    /**
     * Set only by the package-private constructor; the public no-argument constructor leaves it
     * null.
     */
    private ClientManagedConnectionFactory managedConnectionFactory;
    private int environment;
    /**
     * Created lazily on the first allocateConnection call and then shared by every listener this
     * manager registers.
     */
    private ClientConnectionPool connectionPool;

    /**
     * <p>The ClientConnectionManager constructor
     */
    public ClientConnectionManager() {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 2) {
                XMLTrace.currentTrace().logConstructorEntry("ClientConnectionManager()");
            }
        }
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 2) {
                XMLTrace.currentTrace().logConstructorExit("ClientConnectionManager()");
            }
        }
    }

    /***************************************************************************/
    /* ClientConnectionManager - constructor with ManagedConnectionFactory     */
    /***************************************************************************/

    ClientConnectionManager(ManagedConnectionFactory managedConnectionFactory) {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 2) {
                XMLTrace.currentTrace().logConstructorEntry("ClientConnectionManager(ManagedConnectionFactory)");
            }
        }
        // The argument must be a ClientManagedConnectionFactory, or this cast throws
        // ClassCastException.
        this.managedConnectionFactory = (ClientManagedConnectionFactory) managedConnectionFactory;
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 2) {
                XMLTrace.currentTrace().logConstructorExit("ClientConnectionManager(ManagedConnectionFactory)");
            }
        }
    } // ClientConnectionManager(ManagedConnectionFactory)

    /***************************************************************************/
    /* allocateConnection -  return a ClientConnection                         */
    /***************************************************************************/

    public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri)
    throws ResourceException {
        // cri must be a ClientConnectionRequestInfo, because it is cast to mark the request as not
        // targeting a managed server. A null cri leads to a NullPointerException.
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 6) {
                XMLTrace.currentTrace().logEntry("ClientConnectionManager.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
                if (XMLTrace.libTraceLevel >= 10) {
                    XMLTrace.currentTrace().logParm("managedConnectionFactory", String.valueOf(mcf), "requestInfo", String.valueOf(cri));
                }
            }
        }
        ((ClientConnectionRequestInfo) cri).setIsManagedServer(false);
        ClientManagedConnection managedConn = null;
        Object conn = null;
        try {
            // The first allocation builds the pool; later calls reuse it, so pooled connections
            // survive between requests.
            if (connectionPool == null) {
                // Construct a connection pool
                connectionPool = new ClientConnectionPool();
            }

            // Find a matching ManagedConnection object in the connection pool
            managedConn = (ClientManagedConnection) mcf.matchManagedConnections(connectionPool.getConnectionSet(), null, cri);
            // If we found a matching object quit looking
            if (managedConn != null) // If none found in pool, create new connection
            {
                // The matched connection leaves the pool so that a second request cannot match it
                // while it is in use; connectionClosed puts it back.
                connectionPool.removeFromPool(managedConn);
            }
            else {
                // No pooled match, so a new managed connection is built with a null subject. Only
                // new connections get a listener, because pooled ones already carry the one added
                // when they were created.
                managedConn = (ClientManagedConnection) mcf.createManagedConnection(null, cri);

                // Add an event listener to the ManagedConnection object
                managedConn.addConnectionEventListener(new ClientConnectionEventListener(connectionPool));
            }
            if (managedConn != null) {
                try {
                    // Turns the managed connection into the client-facing connection object that
                    // is returned to the caller.
                    conn = managedConn.getConnection(null, cri);
                } catch (ResourceException e) {
                    try {
                        // A managed connection that cannot produce a handle is destroyed rather
                        // than pooled, so it is not matched again.
                        managedConn.destroy();
                    } catch (ResourceException destroyException) {
                        // The original exception is reported to the caller.
                    }
                    // The getConnection failure propagates; a failure from destroy is dropped so
                    // that it does not hide the first error.
                    throw e;
                }
            }
        }
        finally {
            // Runs on both success and failure, so the exit trace is always written; conn is still
            // null when an exception occurred.
            if (XMLTrace.traceOn) {
                if (XMLTrace.libTraceLevel >= 6) {
                    if (XMLTrace.libTraceLevel >= 10) {
                        XMLTrace.currentTrace().logData("managedConnection", String.valueOf(managedConn));
                        XMLTrace.currentTrace().logResult(String.valueOf(conn));
                    }
                    XMLTrace.currentTrace().logExit("ClientConnectionManager.allocateConnection(ManagedConnectionFactory, ConnectionRequestInfo)");
                }
            }
        }

        return conn;
    }	// allocateConnection
} // end ClientConnectionManager class
// end class ClientConnectionManager
