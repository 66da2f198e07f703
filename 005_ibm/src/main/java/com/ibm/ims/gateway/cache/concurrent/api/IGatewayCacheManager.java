/*
 * Declares the contract for a cache of gateway entities, including services and properties, that
 * works with IGatewayRegistry instances picked by entity type. Create, update and delete calls
 * take a registry and can fail with GatewayDatastoreException or IMSGatewayException. Lookups and
 * removals name an entity by its name and ENTITY_TYPE.
 */
package com.ibm.ims.gateway.cache.concurrent.api;

import com.ibm.ims.gateway.adapter.api.ConnectionAdapter;
import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.models.GatewayEntity;
import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.registry.api.IGatewayRegistry;
import com.ibm.ims.gateway.registry.exception.GatewayDatastoreException;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gateway.rest.models.GatewayService;

import java.util.Collection;
import java.util.Properties;

import javax.activation.UnsupportedDataTypeException;

public interface IGatewayCacheManager {

	void addServiceToCache(GatewayService service);

	void addPropertiesToCache(GatewayProperties gatewayProperties);

	void createEntity(GatewayEntity entity, IGatewayRegistry registry) throws GatewayDatastoreException, IMSGatewayException;

	void updateEntity(IGatewayEntity entity, IGatewayRegistry registry) throws GatewayDatastoreException, IMSGatewayException;

	boolean containsEntity(IGatewayEntity entity);

	/**
	 * Unlike the overload that takes an entity, this lookup by name and type declares
	 * UnsupportedDataTypeException.
	 */
	boolean containsEntity(String entityName, IGatewayRegistry.ENTITY_TYPE entityType) throws UnsupportedDataTypeException;

	void removeEntityFromCache(String entityName, IGatewayRegistry.ENTITY_TYPE entityType);

	void addConnectionAdpaterToLocks(String userId, ConnectionAdapter connectionAdapter);

	boolean useConfigRegistry();

	IGatewayEntity getEntity(String userId, IGatewayRegistry.ENTITY_TYPE string);

	Collection<GatewayService> getGatewayServices();

	IGatewayRegistry getRegistry(IGatewayRegistry.ENTITY_TYPE type);

	/**
	 * Deletion picks entities through filter properties, not through a single entity or name.
	 */
	void deleteEntity(Properties filterProperties, IGatewayRegistry registry) throws GatewayDatastoreException;

	void migrateFromDerby() throws GatewayDatastoreException, IMSGatewayException;

}
