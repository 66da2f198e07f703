package com.ibm.ims.gateway.config.services.api;

import com.ibm.ims.gateway.config.registry.api.ConfigResource;

/**
 * Interface for IMS on z/OS Connect services.
 */
public interface IMSZService extends ConfigResource {
	

	/**
	 * Provider name; the service status is reported separately as a string.
	 */
	public String getProviderName();

	/**
	 * returns the status of the service
	 */
	public String getServiceStatus();

}
