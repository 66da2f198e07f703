/*
 * Checked exception; IMSGatewayConnector.receive throws it for replies beginning with DFS.
 */
package com.ibm.ims.gateway.connector;

public class IMSDFSMessageException extends Exception
{

	public IMSDFSMessageException()
	{

	}

	/**
	 * @param astr
	 */
	public IMSDFSMessageException(String astr)
	{
		super(astr);
	}
}
