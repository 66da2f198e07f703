package com.ibm.mmms.models.exception;

/**
 * An exception in the MMMS Action system 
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
public class ActionException extends Exception
{
	/**
	 * Fixed so serialized instances stay readable across builds of this class.
	 */
	private static final long serialVersionUID = 1L;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Without a message the text is "Action not implemented".
	 */
	public ActionException()
	{
		super("Action not implemented");
	}
	
	public ActionException(String msg)
	{
		super(msg);
	}
	
	/**
	 * The message comes from the cause's toString, so it does not follow the first-word format.
	 */
	public ActionException(Throwable t)
	{
		super(t);
	}
}
