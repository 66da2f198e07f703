/*
 * Contract for a handler that runs one kind of IMS service for z/OS Connect: it reports its type
 * and ID, its JSON schema and statistics, starts and stops the service, and invokes it with a JSON
 * request plus the HTTP request and a service manager.
 */
package com.ibm.ims.gateway.config.services.api;

import com.ibm.ims.gateway.exceptions.IMSGatewayException;
import com.ibm.ims.gateway.exceptions.ServiceArchiveException;
import com.ibm.ims.gateway.registry.exception.GatewayDatastoreException;
import com.ibm.ims.zconnect.manager.api.IMSServiceManager;
import com.ibm.json.java.JSONObject;
import com.ibm.zosconnect.spi.HttpZosConnectRequest;
import com.ibm.zosconnect.spi.ServiceArchiveData;
import com.ibm.zosconnect.spi.ServiceException;

import java.io.IOException;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

public interface IMSZServiceHandler {
	
	/**
	 * gets the type of IMS service this handler can handle
	 */
	public String getIMSServiceType();
	
	/**
	 * used to identify the service
	 */
	public String getServiceID();


	/**
	 * gets the JSON represenation of the service
	 * @throws IMSGatewayException
	 */
	public JSONObject getJSONSchema() throws IMSGatewayException;

	public void stopService() throws IMSGatewayException, IOException, SQLException, JAXBException;

	public void startService() throws IMSGatewayException, IOException, SQLException, JAXBException;

	/**
	 * Returns the archive data for the service as z/OS Connect SPI records; failures surface as
	 * ServiceException.
	 */
	List<ServiceArchiveData> getServiceArchiveData() throws ServiceException;

	JSONObject getStatistics() throws ServiceException, IMSGatewayException, SQLException, IOException, JAXBException;

	/**
	 * Builds a string-keyed view of the given service resource's data.
	 */
	public Map<String, Object> getServiceData(IMSZService imsService) throws ServiceException;
	
	/**
	 * Takes the parsed JSON request together with the raw HTTP request and returns the JSON
	 * response; the service manager is supplied by the caller rather than held by the handler.
	 */
	public JSONObject invoke(JSONObject request, HttpZosConnectRequest sRequest, IMSServiceManager serviceManager) throws ServiceException, 
	IMSGatewayException, IOException, SQLException, JAXBException, GatewayDatastoreException, ServiceArchiveException;


}
