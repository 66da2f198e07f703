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
public class ServiceException extends Exception
{
	private static final long serialVersionUID = 1L;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * The prefix comes first and the required first word follows it: "URL bad" becomes "MMMS
	 * Service Exception - URL bad".
	 */
	public ServiceException(String msg)
	{
		super("MMMS Service Exception - "+msg);
	}
	
	/**
	 * No prefix here; the message is the cause's toString.
	 */
	public ServiceException(Throwable t)
	{
		super(t);
	}
}
