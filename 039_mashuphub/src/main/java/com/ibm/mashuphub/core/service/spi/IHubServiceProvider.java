package com.ibm.mashuphub.core.service.spi;

import com.ibm.mashuphub.core.service.HubServiceException;
import com.ibm.mashuphub.core.service.IHubService;

import java.util.Map;

/**
 * IHubServiceProvider - abstraction for a service provider
 * Must be implemented by any service providers.
 */
public interface IHubServiceProvider extends IHubService {

	/**
	 * Initializes this service provider
	 * @param config Config object
	 * @pre none
	 * @post Provider was properly initialized
	 */
	public void init( Map<String, ?> config ) throws HubServiceException;
	
	/** 
	 * Destroys this service - gives a chance to cleanup any resources still held
	 * (the service may be reinitialized with a call to {@link IHubServiceProvider#init(Map)})
	 * @throws HubServiceException 
	 * @pre none
	 * @post none
	 */
	public void destroy() throws HubServiceException;
}
