package com.ibm.mmms.models.exception;

/**
 * An exception in the MMMS Service system 
 * The format of the message should start with one of the following
 * 
 * Service 
 * URL 
 * Consumer 
 * IP 
 * 
 * as the first word
 * 
 *
 */

@SuppressWarnings("unused")
public class NullCacheException extends ServiceException
{
	private static final long serialVersionUID = 1L;

	/**
	 * Goes through ServiceException, so it also carries the "MMMS Service Exception - " prefix.
	 */
	public NullCacheException(String msg)
	{
		super(msg);
	}
	
	public NullCacheException(Throwable t)
	{
		super(t);
	}
}
