package com.ibm.mashuphub.atom;

import org.apache.abdera.protocol.server.ResponseContext;

/**
 * Context handed to a collection plugin to delete one entry by getId. It extends ErrorContext.
 */
public interface DeleteContext extends ErrorContext 
{

	/**
	 * Obtains context of Delete operation response
	 * 
	 * @return Delete operation response context
	 */
	ResponseContext getResponseContext();	

	/**
	 * Obtain ID identifying object to delete.
	 * Collection plugin must check if the ID is valid. If ID is not valid, the SC_NOT_FOUND exception should 
	 * be thrown.
	 * If ID is valid but object cannot be deleted, the SC_INTERNAL_SERVER_ERROR exception should be thrown.
	 *  
	 * @return ID of entry to delete
	 */
	String getId();
	
}
