package com.ibm.ims.gw.preferences;

/**
 * Preference keys of the gateway plug-in, kept in the transaction model plug-in's store.
 */
public interface GatewayPreferenceConstants {

	String GATEWAY_CONNECT_TIMEOUT = "com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT"; //$NON-NLS-1$
	String GATEWAY_READ_TIMEOUT = "com.ibm.ims.gw.GATEWAY_READ_TIMEOUT"; //$NON-NLS-1$
}
