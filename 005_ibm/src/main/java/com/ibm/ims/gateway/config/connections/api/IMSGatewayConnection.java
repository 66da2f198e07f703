/*
 * Contract for a configured IMS gateway connection: it names its profile, exposes its REST model,
 * carries a delete mark, and hands out CCI connections with or without a connection spec.
 */
package com.ibm.ims.gateway.config.connections.api;

import com.ibm.ims.gateway.config.registry.api.ConfigResource;
import com.ibm.ims.gateway.rest.models.GatewayConnection;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionSpec;

public interface IMSGatewayConnection extends ConfigResource{


	public String getProfileName();
	
	public GatewayConnection getGatewayConnection();
	
	@Override
	public boolean isMarkedForDelete();
	
	@Override
	public void markForDelete(boolean markForDeletion);

	public Connection getConnection() throws ResourceException;
	
	/**
	 * Variant that passes a CCI ConnectionSpec, so the caller can supply per-connection
	 * properties.
	 */
	public Connection getConnection(ConnectionSpec spec) throws ResourceException;

	public boolean hasAuthData();
}
