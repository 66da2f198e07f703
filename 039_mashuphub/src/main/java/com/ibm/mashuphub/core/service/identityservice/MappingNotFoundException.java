/*
 * Identity-service exception subtype, so callers can catch a missing mapping apart from other
 * failures; each constructor hands its arguments unchanged to the matching
 * IdentityServiceException constructor, so getCode returns 0 unless a code is passed.
 */
package com.ibm.mashuphub.core.service.identityservice;

public class MappingNotFoundException extends IdentityServiceException
{
	private static final long serialVersionUID = 1L;

	public MappingNotFoundException() {}

	public MappingNotFoundException(int code)
	{
		super(code);
	}

	public MappingNotFoundException(String msg)
	{
		super(msg);
	}

	public MappingNotFoundException(int code, String msg)
	{
		super(code, msg);
	}

	public MappingNotFoundException(Throwable cause)
	{
		super(cause);
	}

	public MappingNotFoundException(int code, Throwable cause)
	{
		super(code, cause);
	}

	public MappingNotFoundException(String msg, Throwable cause)
	{
		super(msg,cause);
	}

	public MappingNotFoundException(int code, String msg, Throwable cause)
	{
		super(code, msg,cause);
	}
}
