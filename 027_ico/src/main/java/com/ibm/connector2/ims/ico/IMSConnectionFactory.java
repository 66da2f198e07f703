/*
 * Hands out IMSConnections by passing each IMSConnectionSpec, wrapped in an
 * IMSConnectionRequestInfo, to a ConnectionManager along with the IMSManagedConnectionFactory the
 * factory was built with. When no manager is given, an IMSConnectionManager is used, so each
 * request opens a managed connection of its own.
 */
package com.ibm.connector2.ims.ico;

import javax.naming.NamingException;
import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;

/**
 * What an application looks up to get IMSConnections. Without a server's connection manager each
 * connection gets a managed connection of its own, closed when the connection is.
 */
public class IMSConnectionFactory implements ConnectionFactory
{
	private static final long serialVersionUID = 1L;

	private final IMSManagedConnectionFactory mcf;
	private final ConnectionManager cm;
	private Reference reference;

	IMSConnectionFactory(IMSManagedConnectionFactory mcf, ConnectionManager cm) {
		this.mcf = mcf;
		// A null manager means no server pools connections, so the local manager that opens and
		// destroys one connection per request is used.
		this.cm = cm != null ? cm : new IMSConnectionManager();
	}

	public Connection getConnection() throws ResourceException {
		// The no-argument form uses a new IMSConnectionSpec with its defaults.
		return getConnection(new IMSConnectionSpec());
	}

	public Connection getConnection(ConnectionSpec spec) throws ResourceException {
		// Any other spec type, including null, is refused before the connection manager is called.
		if (!(spec instanceof IMSConnectionSpec)) {
			throw new NotSupportedException("Connection spec must be an IMSConnectionSpec");
		}
		return (Connection) cm.allocateConnection(mcf, new IMSConnectionRequestInfo((IMSConnectionSpec) spec));
	}

	public RecordFactory getRecordFactory() throws ResourceException {
		throw new NotSupportedException("The IMS TM resource adapter has no record factory");
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException {
		return new IMSResourceAdapterMetaData();
	}

	public void setReference(Reference reference) {
		// The reference is kept for JNDI; getReference returns null until it is set.
		this.reference = reference;
	}

	public Reference getReference() throws NamingException {
		return reference;
	}
}
