package com.ibm.ims.gateway.registry.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.registry.exception.GatewayDatastoreException;

import java.util.Properties;

/**
 * Datastore access for one kind of gateway entity. Lookups and deletes are keyed by a Properties
 * query, while creates and updates take the entity itself.
 */
public interface IGatewayRegistry extends IGatewayMigrationRegistry {
	static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA "
			+ "(C) Copyright Example Vendor Corp. 2014, 2016. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor Corp.";

	/**
	 * The kinds of entity a registry can hold. Each registry reports its own kind through
	 * getEntityType.
	 */
	static enum ENTITY_TYPE {
		SERVICE, PROPERTIES, TRAN_MESSAGE, CONNECTION
	}

	/**
	 * Retrieve an entity from the datastore
	 * 
	 * @param query
	 * @throws GatewayDatastoreException
	 */
	public IGatewayEntity retrieveEntity(Properties query) throws GatewayDatastoreException;

	/**
	 * Create an entity
	 * 
	 * @param entity
	 * @throws GatewayDatastoreException
	 */
	public IGatewayEntity createEntity(IGatewayEntity entity) throws GatewayDatastoreException, IMSGatewayException;

	/**
	 * Delete an entity from the datastore
	 * 
	 * @param query
	 * @throws GatewayDatastoreException
	 */
	public void deleteEntity(Properties query) throws GatewayDatastoreException;

	/**
	 * Update an entity in the datastore
	 * 
	 * @param entity
	 *            The entity
	 * @throws GatewayDatastoreException
	 */
	public void updateEntity(IGatewayEntity entity) throws GatewayDatastoreException, IMSGatewayException;
	

	/**
	 * Identifies which ENTITY_TYPE this registry stores, so callers can choose the registry for an
	 * entity kind.
	 */
	public ENTITY_TYPE getEntityType();
}
