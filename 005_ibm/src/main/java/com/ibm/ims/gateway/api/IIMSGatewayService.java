/*
 * Extends the base service with the lifecycle of gateway services: listing and fetching them,
 * creating one or many, updating, deleting, starting and stopping by name, invoking a service with
 * JSON input for a caller at an address and port, producing a JSON schema for a service and
 * exporting a service archive.
 */
package com.ibm.ims.gateway.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Collection;

import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlTransient;

public interface IIMSGatewayService extends IIMSConnService {
	public static final @XmlTransient String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

	
	public Collection<GatewayService> getGatewayServices() throws IMSGatewayException;
	public GatewayService getGatewayService(String serviceName) throws IMSGatewayException;
	GatewayService createService(GatewayService newService) throws IMSGatewayException;
	public Collection<GatewayService> createServices(
			Collection<GatewayService> newServices) throws IMSGatewayException;
	public boolean deleteService(String serviceName) throws IMSGatewayException;
	void updateService(GatewayService existing) throws IMSGatewayException;
	public void startService(String serviceName)
			throws com.ibm.ims.gateway.exceptions.IMSGatewayException;
	public void stopService(String serviceName) throws IMSGatewayException;

	/**
	 * Besides IMSGatewayException this can throw SQL, I/O and XML binding errors, which callers
	 * must catch or declare.
	 */
	public JSONObject invoke(String ipAddr, String port, String serviceName,
			String userName, JSONObject input)
			throws IMSGatewayException, SQLException, IOException,
			JAXBException;
	public JSONObject getJSONschema(GatewayService gatewayService);
	
	public void exportServiceArchive();
}
