/*
 * Signals a failure while working with the database; a message passed in gets a fixed prefix,
 * while a wrapped cause keeps the default message built from that cause.
 */
package com.ibm.mmms.models.exception;

/**
 * A general exception in relation to interacting with the database 
 *
 */

@SuppressWarnings("unused")
public class DatabaseException extends Exception
{
	private static final long serialVersionUID = 1L;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mmms\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	public DatabaseException(String msg)
	{
		// Example: "timeout" becomes "MMMS Database Exception - timeout".
		super("MMMS Database Exception - "+msg);
	}
	
	public DatabaseException(Throwable t)
	{
		super(t);
	}
}
