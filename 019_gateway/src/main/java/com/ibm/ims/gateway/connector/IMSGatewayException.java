package com.ibm.ims.gateway.connector;

public class IMSGatewayException extends Exception
{
	private String errMsg;
	
	/**
	 * Constructor for IMSGatewayException.
	 */
	public IMSGatewayException()
	{
		super();
	}

	/**
	 * Constructor for IMSGatewayException.
	 * @param s
	 */
	public IMSGatewayException(String s)
	{
		super(s);
		errMsg = s;
	}
	
	public String getLocalizedMessage() {
		return this.errMsg;
	}

}
