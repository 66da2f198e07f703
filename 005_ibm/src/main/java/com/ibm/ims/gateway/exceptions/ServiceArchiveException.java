/*
 * Checked exception that carries only a message string, passed straight to Exception. It has no
 * status, bundle codes or cause.
 */
package com.ibm.ims.gateway.exceptions;

public class ServiceArchiveException extends Exception {
	
	static final String copyright_notice =
		    "Licensed Materials - Property of Acme Systems 5655-CE3 (c) Copyright Acme Systems 2017 All Rights Reserved. "
		                    + "US Government Users Restricted Rights - "
		                    + "Use, duplication or disclosure restricted by GSA ADP Schedule "
		                    + "Contract with Acme Systems.";
	
	public ServiceArchiveException( String message  ){
		super(message);
	}

}
