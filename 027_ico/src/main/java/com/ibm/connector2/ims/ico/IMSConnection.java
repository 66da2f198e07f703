/*
 * Wraps an IMSManagedConnection as the CCI Connection an application uses. mc is null once the
 * connection is closed, and getManagedConnection turns that into an IllegalStateException for each
 * later call that needs it. associate moves the handle to another managed connection. close clears
 * mc before telling the old managed connection, so a second close does nothing.
 */
package com.ibm.connector2.ims.ico;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;
import javax.resource.spi.IllegalStateException;

/**
 * An application's handle on a managed connection to IMS Connect.
 */
public class IMSConnection implements Connection
{
	private IMSManagedConnection mc;

	IMSConnection(IMSManagedConnection mc) {
		this.mc = mc;
	}

	IMSManagedConnection getManagedConnection() throws ResourceException {
		if (mc == null) {
			throw new IllegalStateException("The connection is closed");
		}
		return mc;
	}

	void associate(IMSManagedConnection newMc) {
		mc = newMc;
	}

	public Interaction createInteraction() throws ResourceException {
		// Called only for its check, so an interaction cannot be created on a closed connection.
		getManagedConnection();
		return new IMSInteraction(this);
	}

	public void close() throws ResourceException {
		if (mc != null) {
			IMSManagedConnection closing = mc;
			// mc is cleared before connectionClosed is called, so the handle already counts as
			// closed when listeners react.
			mc = null;
			closing.connectionClosed(this);
		}
	}

	public ConnectionMetaData getMetaData() throws ResourceException {
		// The metadata keeps the managed connection it was created with, so getUserName still
		// answers after close.
		final IMSManagedConnection m = getManagedConnection();
		return new ConnectionMetaData() {
			public String getEISProductName() {
				return "IMS";
			}

			public String getEISProductVersion() {
				return "";
			}

			public String getUserName() {
				return m.getUserName();
			}
		};
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException {
		throw new NotSupportedException("IMS interactions return no result sets");
	}

	public LocalTransaction getLocalTransaction() throws ResourceException {
		throw new NotSupportedException("Local transactions are not supported");
	}
}
