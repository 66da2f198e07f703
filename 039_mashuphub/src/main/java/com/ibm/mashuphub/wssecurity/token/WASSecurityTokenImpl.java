package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.SecurityToken;
import com.ibm.wsspi.wssecurity.wssapi.OMStructure;

import java.io.IOException;

/**
 * This delegates out to the IBM provided tokens.
 * 
 */
public class WASSecurityTokenImpl implements SecurityToken {

	/**
	 * Reference to the WebSphere provided token that calls are delegated to.
	 */
	protected com.ibm.websphere.wssecurity.wssapi.token.SecurityToken token = null;
	
	/**
	 * @param token Base implementation of the WebSphere token.
	 */
	public WASSecurityTokenImpl(
			com.ibm.websphere.wssecurity.wssapi.token.SecurityToken token) {
		this.token = token;
	}

	/**
	 * @return String representation containing the raw XML from the request.
	 * 
	 * @throws IOException If for any reason there is an IO Exception.
	 */
	@Override
	public String getXML() throws IOException {
		try {
			// Work off the WebSphere supplied object.
			OMStructure oms = (OMStructure) token.getXML();
			// toStringWithConsume serializes without caching the node, so a second call on the
			// same token may fail.
			return oms.getNode().toStringWithConsume();
		} catch(Exception exc) {
			// The original exception is kept as the cause.
			throw new IOException(exc);
		}
	}
}
