package com.ibm.mashuphub.core.service.identityservice;

/**
 * This class is used to specify when a required STS
 * is missing, or is not available at the moment
 */
public class STSNotFoundException extends IdentityServiceException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Has the same constructor set as the sibling exceptions. Catch it before
	 * IdentityServiceException when a missing STS needs different handling.
	 */
	public STSNotFoundException() {}

	public STSNotFoundException(int code)
	{
		super(code);
	}

	public STSNotFoundException(String msg)
	{
		super(msg);
	}

	public STSNotFoundException(int code, String msg)
	{
		super(code, msg);
	}

	public STSNotFoundException(Throwable cause)
	{
		super(cause);
	}

	public STSNotFoundException(int code, Throwable cause)
	{
		super(code, cause);
	}

	public STSNotFoundException(String msg, Throwable cause)
	{
		super(msg,cause);
	}

	public STSNotFoundException(int code, String msg, Throwable cause)
	{
		super(code, msg,cause);
	}
}
