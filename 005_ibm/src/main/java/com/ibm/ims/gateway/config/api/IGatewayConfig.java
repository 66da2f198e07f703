package com.ibm.ims.gateway.config.api;

/**
 * Marker interface for gateway configuration.
 */
public interface IGatewayConfig {

}
