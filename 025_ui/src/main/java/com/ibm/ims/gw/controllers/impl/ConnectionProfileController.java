package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.List;

/**
 * The connection profiles of a gateway server.
 */
public class ConnectionProfileController extends GatewayResourceController {

	public ConnectionProfileController(AdminConnection adminConn) {
		super(adminConn, "connections");
	}

	/** The profile names; a server without profiles answers with an informational exception. */
	public List<String> getProfileNames() throws GatewayResourceException {
		return call("GET", "", null, listOf(String.class));
	}

	public GatewayConnection getProfile(String profileName) throws GatewayResourceException {
		return call("GET", encode(profileName), null, GatewayConnection.class);
	}

	public GatewayConnection createProfile(GatewayConnection profile) throws GatewayResourceException {
		return call("POST", "", profile, GatewayConnection.class);
	}

	public GatewayConnection updateProfile(GatewayConnection profile) throws GatewayResourceException {
		return call("PUT", encode(profile.getProfileName()), profile, GatewayConnection.class);
	}

	public void deleteProfile(String profileName) throws GatewayResourceException {
		call("DELETE", encode(profileName), null, Object.class);
	}
}
