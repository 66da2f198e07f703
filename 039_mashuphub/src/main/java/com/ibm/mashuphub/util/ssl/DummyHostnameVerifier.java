package com.ibm.mashuphub.util.ssl;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Used by {@link SSLProtocolManager} to manage host name validations.  This
 * is a dummy class.  All host names are allowed.
 * 
 *
 */
public class DummyHostnameVerifier implements HostnameVerifier {


    /**
     * Creates a DummyHostnameVerifier
     */
	public DummyHostnameVerifier() {
		super();
		
	}

	
	/**
	 * Always returns true, meaning all hostnames are allowed.
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}

}
