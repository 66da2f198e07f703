package com.ibm.mmms.models.exception;

/**
 * Use this exception to indicate a problem with the service state or something
 * outside of developer control 
 *
 */

@SuppressWarnings("unused")
public class FrameworkException extends Exception
{
	private static final long serialVersionUID = 1L;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Prefixed, so "cache not ready" reads "MMMS Framework Exception - cache not ready".
	 */
	public FrameworkException(String msg)
	{
		super("MMMS Framework Exception - "+msg);
	}
	
	/**
	 * No prefix here; the message is the cause's toString.
	 */
	public FrameworkException(Throwable t)
	{
		super(t);
	}
}
