/*
 * Turns an IMS ConnectionImpl into an XA-capable pooled connection by reusing the
 * PooledConnectionImpl superclass and adding getXAResource. That method takes the XAResource from
 * the connection's PSB and rethrows any DLIException as an SQLException. All tracing goes to one
 * shared logger and runs only when FINER is enabled.
 */
package com.ibm.ims.jdbc.xa;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.jdbc.ConnectionImpl;
import com.ibm.ims.jdbc.PooledConnectionImpl;

import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

public class XAConnectionImpl extends PooledConnectionImpl implements
		javax.sql.XAConnection {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	public XAConnectionImpl(ConnectionImpl connImpl) throws SQLException {
		super(connImpl);
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(),
					"XAConnectionImpl(ConnectionImpl)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(getClass().getName(),
					"XAConnectionImpl(ConnectionImpl)");
		}
	}

	@Override
	public XAResource getXAResource() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getXAResource()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		XAResource xaRes;
		try {
			// The resource is fetched from the inherited connection's PSB on each call rather than
			// cached in this object.
			xaRes = connection.getPSB().getXAResource();
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getXAResource()", e);
			}
			// The DLIException text becomes the message, and initCause keeps the original
			// exception attached so callers can still reach it.
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getXAResource()");
		}
		return xaRes;
	}

	@Override
	public void close() throws SQLException {
		// The superclass close runs before the entry trace, so if it throws, no trace lines for
		// this close are written.
		super.close();
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "close()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "close()");
		}
	}
}
