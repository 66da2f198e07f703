/*
 * allocateConnection creates a managed connection with no Subject and registers a listener that
 * destroys it on a close or error event. It then returns that connection's application handle, so
 * nothing is pooled or reused.
 */
package com.ibm.connector2.ims.ico;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;

/**
 * The connection manager used outside a server: a new managed connection per request, destroyed
 * when its application connection is closed.
 */
class IMSConnectionManager implements ConnectionManager
{
	private static final long serialVersionUID = 1L;

	public Object allocateConnection(ManagedConnectionFactory mcf, ConnectionRequestInfo cri) throws ResourceException {
		// The Subject is null because no container supplies one.
		final ManagedConnection mc = mcf.createManagedConnection(null, cri);
		mc.addConnectionEventListener(new ConnectionEventListener() {
			// Closing the application handle destroys the managed connection behind it.
			public void connectionClosed(ConnectionEvent event) {
				destroy(mc);
			}

			public void connectionErrorOccurred(ConnectionEvent event) {
				destroy(mc);
			}

			public void localTransactionStarted(ConnectionEvent event) {
			}

			public void localTransactionCommitted(ConnectionEvent event) {
			}

			public void localTransactionRolledback(ConnectionEvent event) {
			}
		});
		// Each call yields a new managed connection and a single handle on it.
		return mc.getConnection(null, cri);
	}

	private static void destroy(ManagedConnection mc) {
		try {
			// A ResourceException from destroy is swallowed so that the close or error event still
			// completes.
			mc.destroy();
		} catch (ResourceException e) {
			// the socket is gone either way
		}
	}
}
