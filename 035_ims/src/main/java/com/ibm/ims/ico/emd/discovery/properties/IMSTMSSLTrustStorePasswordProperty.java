/*
 * Defines the string-typed SSL truststore password property for connector discovery metadata. Its
 * name is fixed, while its display name and description come from the message resource when the
 * class is first initialized. The constructor then flags it sensitive, disabled and expert.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * The SSL Truststore password for secure connection.
 */	
public class IMSTMSSLTrustStorePasswordProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";	
	
	public static String SSLTRUSTSTOREPASSWORD_PROPERTY_NAME = "SSLTrustStorePassword";
	/**
	 * Resolved once during static initialization, so a lookup failure here surfaces as a class
	 * initialization error rather than from the constructor.
	 */
	public static String SSLTRUSTSTOREPASSWORD_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("MCF_SSLTRUSTSTOREPASSWORD_DISPLAY_NAME");
	public static String SSLTRUSTSTOREPASSWORD_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("MCF_SSLTRUSTSTOREPASSWORD_DESC");
	
	public IMSTMSSLTrustStorePasswordProperty() throws MetadataException, ClassNotFoundException {
		super(SSLTRUSTSTOREPASSWORD_PROPERTY_NAME, String.class);
		setName(SSLTRUSTSTOREPASSWORD_PROPERTY_NAME);
		setDescription(SSLTRUSTSTOREPASSWORD_PROPERTY_DESC);
		setDisplayName(SSLTRUSTSTOREPASSWORD_PROPERTY_DISPLAY_NAME);
		// Passes true to setSensitive, which no other property in these files does.
		setSensitive(true);
		setEnabled(false);
		setExpert(true);
	}

}
