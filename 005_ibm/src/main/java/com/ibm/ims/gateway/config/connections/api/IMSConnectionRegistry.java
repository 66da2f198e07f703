/*
 * Marker registry type for IMS connections, adding nothing to the gateway registry contract.
 */
package com.ibm.ims.gateway.config.connections.api;

import com.ibm.ims.gateway.registry.api.IGatewayRegistry;

public interface IMSConnectionRegistry extends IGatewayRegistry{

}
