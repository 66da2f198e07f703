/*
 * Checked exception for hub service failures, with the four standard constructor forms that pass
 * message and cause straight to Exception.
 */
package com.ibm.mashuphub.core.service;

public class HubServiceException extends Exception {

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }	
	
	private static final long serialVersionUID = 1L;

	/**
	 * Leaves both message and cause unset, so getMessage returns null.
	 */
	public HubServiceException() {
	
	}
	
	public HubServiceException(String msg) {
		super(msg);
	}

	public HubServiceException(Throwable t) {
		super(t);
	}
	
	public HubServiceException(String msg, Throwable t) {
		super(msg, t);
	}	
}
