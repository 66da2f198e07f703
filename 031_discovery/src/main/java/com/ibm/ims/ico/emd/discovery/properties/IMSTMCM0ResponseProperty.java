/*
 * Defines the CM0 response setting as a Boolean-typed metadata property whose name, description
 * and display name are set in its constructor from the fixed name and message-resource strings.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * IMSTMCM0ResponseProperty
 * 
 */
public class IMSTMCM0ResponseProperty extends SingleValuedPropertyImpl
{
	private static final String copyright =
		"Licensed Material - Property of Northwind Software " +
		"5635-A05(C)" +
		" Copyright Northwind Software 2010  All Rights Reserved. " +
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software. ";
		
	/**
	 * property name.
	 */
	public static String CM0RESPONSE_PROPERTY_NAME = "cm0Response";

	/**
	 * property display name
	 */
	public static String CM0RESPONSE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_CM0RESPONSE_DISPLAY_NAME");

	/**
	 * property description
	 */
	public static String CM0RESPONSE_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_CM0RESPONSE_DESC");


	/**
	 * creates property IMSTMCM0Response property
	 * 
	 * @throws MetadataException
	 */
	public IMSTMCM0ResponseProperty()  throws MetadataException
	{
		// Unlike the string properties in this package, the constructor adds no veto listener,
		// default value or list of valid values, so this class itself puts no limit on the Boolean
		// value.
		super(CM0RESPONSE_PROPERTY_NAME, Boolean.class);

		setName(CM0RESPONSE_PROPERTY_NAME);
		setDescription(CM0RESPONSE_PROPERTY_DESC);
		setDisplayName(CM0RESPONSE_PROPERTY_DISPLAY_NAME);
	}

}
