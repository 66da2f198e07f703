/*
 * Receives close and error events from ClientManagedConnection objects and decides each
 * connection's fate. When a connection is closed, it is cleaned up and put back into the shared
 * ClientConnectionPool so that ClientConnectionManager.allocateConnection can match it again. If
 * there is no pool, or cleanup fails, the connection is destroyed instead. An error event always
 * leads to a destroy attempt, and any exception from that attempt is only logged. The three
 * local-transaction callbacks are rejected with a RuntimeException.
 */
package com.ibm.ims.rds;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;

/**
 * <p>The ClientConnectionEventListener returns closed ClientManagedConnection
 * objects to the connection pool and destroys them when an error occurs.
 */

final class ClientConnectionEventListener implements ConnectionEventListener {

    /**
     * Pool shared with the ClientConnectionManager that registered this listener;
     * allocateConnection creates the pool before building a listener, so the listener it builds
     * never holds null here.
     */
    private ClientConnectionPool connectionPool;

    /**
     * <p>The ClientConnectionEventListener constructor
     */

    ClientConnectionEventListener(ClientConnectionPool connectionPool) {
        // Constructor tracing is written only when tracing is on and the library level is 5 or
        // higher.
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 5) {
                XMLTrace.currentTrace().logConstructorEntry("ClientConnectionEventListener(ClientConnectionPool)");
            }
        }
        this.connectionPool = connectionPool;
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 5) {
                XMLTrace.currentTrace().logConstructorExit("ClientConnectionEventListener(ClientConnectionPool)");
            }
        }
    }

    /***************************************************************************/
    /* connectionClosed - connection closed                                    */
    /***************************************************************************/

    public void connectionClosed(ConnectionEvent cevnt) {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 6) {
                XMLTrace.currentTrace().logEntry("ClientConnectionEventListener.connectionClosed(ConnectionEvent)");
            }
        }

        // The event source must be a ClientManagedConnection, or this cast throws
        // ClassCastException before any cleanup runs.
        ClientManagedConnection cmc = (ClientManagedConnection) cevnt.getSource();
        try {
            if (connectionPool != null) {
                // Cleanup runs before the connection enters the pool, so a later request never
                // matches a connection that still holds its previous state.
                cmc.cleanup();

                // Add the ManagedConnection object to the pool
                connectionPool.returnToPool(cmc);
            }
            else {
                // Without a pool there is nowhere to keep the connection, so it is released for
                // good.
                cmc.destroy();
            }
        }
        catch (ResourceException re) {
            // A ResourceException from cleanup or destroy means the connection cannot be reused;
            // it is destroyed and never reaches the pool.
            try {
                cmc.destroy();
            }
            catch (Exception e) {
                // Suppress exception - internal error, nothing can be done here.
                XMLTrace.currentTrace().logData("Exception", e.toString());
            }
        }
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 6) {
                XMLTrace.currentTrace().logExit("ClientConnectionEventListener.connectionClosed(ConnectionEvent)");
            }
        }
    }	// connectionClosed

    /***************************************************************************/
    /* localTransactionStarted - not supported                                 */
    /***************************************************************************/

    public void localTransactionStarted(ConnectionEvent cevnt) {
        // Local transactions are not supported, so a container signalling one gets an unchecked
        // exception built from the FUNCTION_NOT_SUPPORTED message.
        throw new RuntimeException(com.ibm.ims.rds.IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }	// localTransactionStarted

    /***************************************************************************/
    /* localTransactionCommitted - not supported                               */
    /***************************************************************************/

    public void localTransactionCommitted(ConnectionEvent cevnt) {
        // Rejected the same way as localTransactionStarted.
        throw new RuntimeException(com.ibm.ims.rds.IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }	// localTransactionCommitted

    /***************************************************************************/
    /* localTransactionRolledback - not supported                              */
    /***************************************************************************/

    public void localTransactionRolledback(ConnectionEvent cevnt) {
        // Rejected the same way as localTransactionStarted.
        throw new RuntimeException(com.ibm.ims.rds.IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }	// localTransactionRolledback

    /***************************************************************************/
    /* connectionErrorOccurred - connection event occurred                    */
    /***************************************************************************/

    public void connectionErrorOccurred(ConnectionEvent cevnt) {
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 6) {
                XMLTrace.currentTrace().logEntry("ClientConnectionEventListener.connectionErrorOccurred(ConnectionEvent)");
            }
        }
        // get the ManagedConnection object that corresponds to the connection
        // that generated the connection event
        ClientManagedConnection clientmanagedconnection = (ClientManagedConnection) cevnt.getSource();

        try
        {
            // A null event source is skipped without error; a broken connection is destroyed and
            // is not returned to the pool.
            if (clientmanagedconnection != null) {
                // destroy the ManagedConnection object
                clientmanagedconnection.destroy();
                // Clearing the local variable affects only this method; any other holder of the
                // connection keeps its reference.
                clientmanagedconnection = null;
            }
        }
        catch (Exception e)
        {	// suppress exception - internal error
            // The failure is logged and swallowed, so the caller that fired the event is never
            // interrupted by a failed destroy.
            XMLTrace.currentTrace().logData("ClientConnectionEventListener.connectionEventOccurred:Exception", e.toString());
            clientmanagedconnection = null;
        }
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 6) {
                XMLTrace.currentTrace().logExit("ClientConnectionEventListener.connectionErrorOccurred");
            }
        }
    }	// connectionErrorOccurred
} // ClientConnectionEventListener
// end class ClientConnectionEventListener
