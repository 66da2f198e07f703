package com.ibm.ims.gateway.registry.api;

import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.registry.exception.GatewayDatastoreException;

/**
 * Hook used when moving stored gateway entities. Changes from migrateEntity may be held as pending
 * until saveChanges is called.
 */
public interface IGatewayMigrationRegistry {
	static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA "
			+ "(C) Copyright Example Vendor Corp. 2014, 2016. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "
			+ "Contract with Example Vendor Corp.";

	/**
	 * Perform any extra processing needed to migrate this entity.
	 * @param entity
	 * @throws GatewayDatastoreException
	 */
	public void migrateEntity(IGatewayEntity entity) throws GatewayDatastoreException;
	
	/**
	 * Save the pending changes.
	 * 
	 * @throws GatewayDatastoreException
	 */
	public void saveChanges() throws GatewayDatastoreException;
}
