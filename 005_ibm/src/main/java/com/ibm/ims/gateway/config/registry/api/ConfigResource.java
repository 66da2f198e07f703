/*
 * Base contract for configuration resources: a gateway entity that fills itself from an OSGi
 * component context and a property map, reporting success as a boolean.
 */
package com.ibm.ims.gateway.config.registry.api;

import com.ibm.ims.gateway.models.IGatewayEntity;

import java.util.Map;

import org.osgi.service.component.ComponentContext;

public interface ConfigResource extends IGatewayEntity {

	/**
	 * Building entity
	 * @param cc
	 * @param map
	 */
	boolean buildEntityFromMap(ComponentContext cc, Map<String, Object> map) throws Exception;

}
