/*
 * Declares a registry of connection adapters keyed by profile name: adapters are added, marked for
 * delete, removed and looked up by profile, and their profiles are read back as GatewayConnection
 * models for all names, one name or a set of names.
 */
package com.ibm.ims.gateway.adapter.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.registry.exception.GatewayDatastoreException;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface ConnectionAdapterHandler {

	public abstract void compareConnections(List<String> str)
			throws GatewayDatastoreException;

	/**
	 * Adding can fail with gateway, SQL or datastore errors, so callers must catch or declare all
	 * three.
	 */
	public abstract void addConnectionAdapter(String profile,
			ConnectionAdapter adapter) throws IMSGatewayException, SQLException, GatewayDatastoreException;

	public abstract void markForDelete(String profileName);

	public abstract ConnectionAdapter removeConnectionAdapter(String profile);

	public ConnectionAdapter getAdapter(String profile);

	public Collection<GatewayConnection> getProfiles();

	/**
	 * Builds a gateway entity from the current row of the given JDBC result set.
	 */
	public IGatewayEntity buildEntity(ResultSet rs)
			throws GatewayDatastoreException;

	public GatewayGenericList<String> getProfileNames();

	public GatewayConnection getProfileByName(String profileName)
			throws GatewayDatastoreException;

	public Collection<GatewayConnection> getProfilesByName(
			Collection<String> profileNames) throws GatewayDatastoreException;
}
