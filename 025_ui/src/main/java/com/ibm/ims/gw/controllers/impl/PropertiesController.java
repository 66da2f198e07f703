package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.util.List;

/**
 * The properties (interaction) profiles of a gateway server.
 */
public class PropertiesController extends GatewayResourceController {

	public PropertiesController(AdminConnection adminConn) {
		super(adminConn, "properties");
	}

	/** The profile names; a server without profiles answers with an informational exception. */
	public GatewayGenericList<String> getPropertyNames() throws GatewayResourceException {
		return new GatewayGenericList<String>(getPropertyNameStrings());
	}

	public List<String> getPropertyNameStrings() throws GatewayResourceException {
		return call("GET", "", null, listOf(String.class));
	}

	public GatewayProperties getProperties(String profileName) throws GatewayResourceException {
		return call("GET", encode(profileName), null, GatewayProperties.class);
	}

	public GatewayProperties createProperties(GatewayProperties properties) throws GatewayResourceException {
		return call("POST", "", properties, GatewayProperties.class);
	}

	public GatewayProperties updateProperties(GatewayProperties properties) throws GatewayResourceException {
		return call("PUT", encode(properties.getProfileName()), properties, GatewayProperties.class);
	}

	public void deleteProperties(String profileName) throws GatewayResourceException {
		call("DELETE", encode(profileName), null, Object.class);
	}
}
