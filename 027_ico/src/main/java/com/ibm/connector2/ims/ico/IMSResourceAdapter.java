package com.ibm.connector2.ims.ico;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

/**
 * The adapter's life cycle in a server. The adapter is outbound only: it accepts no message
 * endpoints and offers no XA resources for recovery.
 */
public class IMSResourceAdapter implements ResourceAdapter
{
	private transient BootstrapContext bootstrapContext;

	public IMSResourceAdapter() {
	}

	public void start(BootstrapContext ctx) throws ResourceAdapterInternalException {
		bootstrapContext = ctx;
	}

	public void stop() {
		bootstrapContext = null;
	}

	public void endpointActivation(MessageEndpointFactory factory, ActivationSpec spec) throws ResourceException {
		throw new NotSupportedException("The IMS TM resource adapter has no inbound message endpoints");
	}

	public void endpointDeactivation(MessageEndpointFactory factory, ActivationSpec spec) {
	}

	public XAResource[] getXAResources(ActivationSpec[] specs) throws ResourceException {
		return new XAResource[0];
	}
}
