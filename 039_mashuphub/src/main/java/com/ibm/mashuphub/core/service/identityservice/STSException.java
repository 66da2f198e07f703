package com.ibm.mashuphub.core.service.identityservice;

/**
 * This exception is thrown by framework internal services
 * like the STS User Identity token service, it signals
 * any of the potentially STS-server-side errors via service call exception,
 * Not the correctness of the STS configuration ( i.e. ports
 * hostnames or certificates)
 *
 */
public class STSException extends IdentityServiceException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Every constructor delegates unchanged to IdentityServiceException. Callers that catch the
	 * parent also catch this, and the code stays 0 unless one is passed.
	 */
	public STSException() {}

	public STSException(int code)
	{
		super(code);
	}

	public STSException(String msg)
	{
		super(msg);
	}

	public STSException(int code, String msg)
	{
		super(code, msg);
	}

	public STSException(Throwable cause)
	{
		super(cause);
	}

	public STSException(int code, Throwable cause)
	{
		super(code, cause);
	}

	public STSException(String msg, Throwable cause)
	{
		super(msg,cause);
	}

	public STSException(int code, String msg, Throwable cause)
	{
		super(code, msg,cause);
	}

}
