package com.ibm.ims.gw.controllers.impl;

import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.metadata.connection.AdminConnection;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The services of a gateway server.
 */
public class ServiceController extends GatewayResourceController {

	public ServiceController(AdminConnection adminConn) {
		super(adminConn, "services");
	}

	/** All services with their status; a server without services answers with an informational exception. */
	public List<GatewayService> getServices() throws GatewayResourceException {
		return call("GET", "", null, listOf(GatewayService.class));
	}

	public List<String> getServiceNames() throws GatewayResourceException {
		List<String> names = new ArrayList<String>();
		for (GatewayService service : getServices()) {
			names.add(service.getServiceName());
		}
		return names;
	}

	public GatewayService getService(String serviceName) throws GatewayResourceException {
		return call("GET", encode(serviceName), null, GatewayService.class);
	}

	public GatewayService createService(GatewayService service) throws GatewayResourceException {
		return call("POST", "", service, GatewayService.class);
	}

	public GatewayService updateService(GatewayService service) throws GatewayResourceException {
		return call("PUT", encode(service.getServiceName()), service, GatewayService.class);
	}

	public void deleteService(String serviceName) throws GatewayResourceException {
		call("DELETE", encode(serviceName), null, Object.class);
	}

	public void startService(String serviceName) throws GatewayResourceException {
		call("PUT", encode(serviceName) + "/start", null, Object.class);
	}

	public void stopService(String serviceName) throws GatewayResourceException {
		call("PUT", encode(serviceName) + "/stop", null, Object.class);
	}

	/** The service archive (.sar) the server builds for the service. */
	public InputStream getSarFile(String serviceName) throws GatewayResourceException {
		return new ByteArrayInputStream(send("GET", encode(serviceName) + "/sar", null));
	}
}
