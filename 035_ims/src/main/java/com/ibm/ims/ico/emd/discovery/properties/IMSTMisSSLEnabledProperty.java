/*
 * Defines the Boolean SSLEnabled property, marked expert, with false as its default and no
 * validation.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * Use SSL to secure connection to IMS? 
 *
 */

public class IMSTMisSSLEnabledProperty extends SingleValuedPropertyImpl {
 
    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";	
	/**
	 * Public static fields let other classes refer to the name "SSLEnabled" without creating an
	 * instance.
	 */
	public static String SSLENABLED_PROPERTY_NAME = "SSLEnabled";
	public static String SSLENABLED_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("MCF_SSLENABLED_DISPLAY_NAME");
	public static String SSLENABLED_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("MCF_SSLENABLED_DESC");
	
	/**
	 * Declares only MetadataException, so callers that create it need not handle
	 * ClassNotFoundException.
	 */
	public IMSTMisSSLEnabledProperty() throws MetadataException {
		super(SSLENABLED_PROPERTY_NAME, Boolean.class);
		setName(SSLENABLED_PROPERTY_NAME);
		setDescription(SSLENABLED_PROPERTY_DESC);
		setDisplayName(SSLENABLED_PROPERTY_DISPLAY_NAME);		
		// Defaults to Boolean.FALSE, and like the other Boolean properties here it adds no veto
		// listener.
		setDefaultValue(Boolean.FALSE);
		setExpert(true);
	}
}
