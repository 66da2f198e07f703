package com.ibm.ims.ico;

import javax.resource.ResourceException;

/**
 * A failure in talking to IMS Connect (a malformed message, a broken socket in a receive). The
 * message is in the MSGNO=/CLASSMETH=/EXCPTN=/PVAL1= form the transport builds.
 */
public class IMSConnResourceException extends ResourceException
{
	public IMSConnResourceException(String message)
	{
		super(message);
	}
}
