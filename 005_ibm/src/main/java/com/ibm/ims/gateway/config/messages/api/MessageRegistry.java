/*
 * Registry of message resources that can also list its transaction message keys.
 */
package com.ibm.ims.gateway.config.messages.api;

import com.ibm.ims.gateway.registry.api.IGatewayRegistry;

import java.util.List;

public interface MessageRegistry extends IGatewayRegistry {

	List<String> getAllTranMessageKeys();

}
