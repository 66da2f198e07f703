/*
 * Defines a String choice property for the SSL encryption type, with three valid values and "WEAK"
 * as its default. Its name is a fixed key, and its description and display name come from the
 * message resource. It is created disabled and marked expert.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/*****************************************************************************
 * Function:    IMSTMSSLEncryptionTypeProperty.java - SSL Encryption Type Property
 *                                 
 *
 * File:        IMSTMSSLEncryptionTypeProperty.java
 * 
 * Class:       IMSTMSSLEncryptionTypeProperty
 * 
 * Description: This property holds the SSL encryption type of the
 *              connection (WEAK, STRONG or ENULL).
 * 
 *****************************************************************************/
public class IMSTMSSLEncryptionTypeProperty extends SingleValuedPropertyImpl {
	private static final String copyright =
"Licensed Material - Property of IBM 5655-J38(C) " +
"Copyright IBM Corp. 2006  All Rights Reserved. " + 
"US Government Users Restricted Rights - Use, duplication or disclosure " +
"restricted by GSA ADP Schedule Contract with IBM Corp. ";

	public static String SSLENCRYPTIONTYPE_PROPERTY_NAME = "SSLEncryptionType";
	public static String SSLENCRYPTIONTYPE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("MCF_PROPERTYGROUP_SSLENCRYPTIONTYPE_DISPLAY_NAME");
	public static String SSLENCRYPTIONTYPE_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("MCF_PROPERTYGROUP_SSLENCRYPTIONTYPE_DESC");
	
	/**
	 * ClassNotFoundException is declared next to MetadataException, so callers must handle or
	 * declare both.
	 */
	public IMSTMSSLEncryptionTypeProperty() throws MetadataException, ClassNotFoundException	{
		super(SSLENCRYPTIONTYPE_PROPERTY_NAME,String.class);

		setName(SSLENCRYPTIONTYPE_PROPERTY_NAME);
		setDescription(SSLENCRYPTIONTYPE_PROPERTY_DESC);
		setDisplayName(SSLENCRYPTIONTYPE_PROPERTY_DISPLAY_NAME);
		// The property starts disabled, so it cannot be edited until setEnabled(true) is called on
		// it.
		setEnabled(false);
		
		String[] ValidValuesArray = { "WEAK","STRONG","ENULL" };
		setValidValues(ValidValuesArray);
		
		//set the default value of the property
		setDefaultValue(ValidValuesArray[0]);
 		setExpert(true);

	}

}
