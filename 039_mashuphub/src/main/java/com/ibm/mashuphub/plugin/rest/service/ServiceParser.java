package com.ibm.mashuphub.plugin.rest.service;

import java.util.List;

/**
 * RestServiceParser reports every read or validation failure as a RestException.
 */
public interface ServiceParser {
	/**
	 * Parse a service definition xml.
	 * 
	 * @param content
	 *            bytes of the service definition xml.
	 * @return List of the service descriptions defined in the definition xml.
	 * @throws RestException 
	 */
	public List<ServiceDescription> parse(byte[] content) throws RestException;
}
