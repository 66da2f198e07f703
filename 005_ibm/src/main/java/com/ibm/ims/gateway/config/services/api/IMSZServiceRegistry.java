/*
 * Registry of z/OS Connect IMS service resources that can also record a numeric status on an
 * entity.
 */
package com.ibm.ims.gateway.config.services.api;

import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.registry.api.IGatewayRegistry;
import com.ibm.ims.gateway.registry.exception.GatewayDatastoreException;

public interface IMSZServiceRegistry extends IGatewayRegistry{

	public void updateStatus(IGatewayEntity zcs, int status) throws GatewayDatastoreException;
}
