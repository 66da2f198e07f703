/*
 * Checked exception that optionally carries a message passed to Exception.
 */
package com.ibm.ims.gateway.connector;

public class IMSConnectException extends Exception
{

	public IMSConnectException()
	{

	}

	/**
	 * @param astr
	 */
	public IMSConnectException(String astr)
	{
		super(astr);
	}
}
