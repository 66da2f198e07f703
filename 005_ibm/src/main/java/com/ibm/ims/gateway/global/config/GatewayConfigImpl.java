package com.ibm.ims.gateway.global.config;

import com.ibm.ims.gateway.config.api.IGatewayConfig;

/**
 * Gateway configuration values.
 */
public class GatewayConfigImpl implements IGatewayConfig {

    /** Entity version given to the transaction message entities the gateway creates */
    public static final int TRAN_MSG_ENTITY_VERSION = 1;
}
