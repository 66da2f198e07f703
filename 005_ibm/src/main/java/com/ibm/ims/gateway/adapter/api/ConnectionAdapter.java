package com.ibm.ims.gateway.adapter.api;

import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.registry.exception.GatewayDatastoreException;
import com.ibm.ims.gateway.rest.models.GatewayConnection;

import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionSpec;

/**
 * Extends IGatewayEntity, so an adapter can be passed wherever a gateway entity is expected.
 */
public interface ConnectionAdapter extends IGatewayEntity {

	/*
	 * Profile is defined as a connection Profile + credentials + optional
	 * configuration
	 */

	public String getProfileName();

	public GatewayConnection getGatewayConnection();

	public boolean isMarkedForDelete();

	/**
	 * Takes a boolean, so the delete mark can be cleared as well as set.
	 */
	public void markForDelete(boolean state);

	public Connection getConnection() throws ResourceException;

	/**
	 * Overload for a caller-supplied JCA CCI ConnectionSpec.
	 */
	public Connection getConnection(ConnectionSpec spec)
			throws ResourceException;

	/**
	 * Populates the given GatewayConnection with the connection information
	 * of this profile.
	 */
	public void populateGatewayConnection(GatewayConnection conn)
			throws GatewayDatastoreException;

	/**
	 * Implicitly public like the other interface methods, despite no modifier.
	 */
	boolean hasAuthData();

}
