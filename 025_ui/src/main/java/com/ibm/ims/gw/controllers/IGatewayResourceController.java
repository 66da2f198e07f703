package com.ibm.ims.gw.controllers;

import com.ibm.ims.gateway.models.GatewayResponse;

/**
 * A client of one kind of gateway server resource.
 */
public interface IGatewayResourceController {

	/**
	 * Runs a cache action of the resource on the server ("clearCache", "clearCacheAll",
	 * "logCache", "logCacheAll"); the outcome is in getLastGatewayResponse.
	 */
	void cacheAction(String action) throws GatewayResourceException;

	/** The server's answer to the last call made through this controller. */
	GatewayResponse<?> getLastGatewayResponse();
}
