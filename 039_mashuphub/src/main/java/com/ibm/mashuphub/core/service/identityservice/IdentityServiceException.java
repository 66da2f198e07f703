package com.ibm.mashuphub.core.service.identityservice;

/**
 * This class is the parent exception for STS & MappingService exception.
 * This allows to have a single point of catch for all exception thrown by the service.
 *
 */
public class IdentityServiceException extends Exception
{
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 when a constructor without a code is used, and 0 matches no IdentityServiceCodes
	 * value.
	 */
	private int code = 0;

	public IdentityServiceException() {}

	/**
	 * Only the constructors that take a code set it.
	 */
	public IdentityServiceException(int code)
	{
		this.code = code;
	}

	public IdentityServiceException(String msg)
	{
		super(msg);
	}

	public IdentityServiceException(int code, String msg)
	{
		super(msg);
		this.code = code;
	}

	public IdentityServiceException(Throwable cause)
	{
		super(cause);
	}

	public IdentityServiceException(int code, Throwable cause)
	{
		super(cause);
		this.code = code;
	}

	public IdentityServiceException(String msg, Throwable cause)
	{
		super(msg,cause);
	}

	public IdentityServiceException(int code, String msg, Throwable cause)
	{
		super(msg,cause);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

}
