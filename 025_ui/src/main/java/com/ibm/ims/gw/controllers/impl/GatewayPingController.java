package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

/**
 * Asks a gateway server whether it answers, and keeps the version it reported.
 */
public class GatewayPingController extends GatewayResourceController {

	private String versionNumber;

	public GatewayPingController(AdminConnection adminConn) {
		super(adminConn, "version");
	}

	/** Asks the server for its version; fails when the server cannot be reached or refuses. */
	public String ping() throws GatewayResourceException {
		versionNumber = call("GET", "", null, String.class);
		return versionNumber;
	}

	/** The version the server reported at the last ping; null before any. */
	public String getVersionNumber() {
		return versionNumber;
	}
}
