package com.ibm.mashuphub.plugin.rest.service;

import java.util.List;

/**
 * A ServiceBuilder takes a list of ServiceDescription objects
 * and uses the descriptions to compute the service markup. 
 *
*/
public interface ServiceBuilder {
	/**
	 * Builds the service markup
	 * returns a byte array with the XML or an exception.
	 *
	 * @param descriptions
	 * @return byte[] with the markup
	 * @throws RestException
	 */
	byte[] build(List<? extends ServiceDescription> descriptions) throws RestException;
}
