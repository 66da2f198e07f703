package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * IMSTMPortNumberProperty
 * 
 * The property class for ResourceAdapter's port number property 
 *
 */
public class IMSTMPortNumberProperty extends SingleValuedPropertyImpl {

	private static final String copyright =
		"Licensed Material - Property of IBM 5635-A03(C) Copyright IBM Corp. 2010  All Rights Reserved.  "+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "+
		"Contract with IBM Corp. ";

	/**
	 * RA (Managed Connection) Port Number property name mapping
	 */
	public static String PORTNUMBER_PROPERTY_NAME = "portNumber";

	/**
	 * Port Number property display name
	 */
	public static String PORTNUMBER_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance()
					.getString("MCF_PORTNUMBER_DISPLAY_NAME");

	/**
	 * Port Number property description
	 */
	public static String PORTNUMBER_PROPERTY_DESC = IMSTMEMDMessageResource.instance()
					.getString("MCF_PORTNUMBER_DESC");
	

	/** 
	 * Identify the Port Number
	 */
	public IMSTMPortNumberProperty() throws MetadataException {

		//initialize the property
		super(PORTNUMBER_PROPERTY_NAME, Integer.class);

		// The display name and description come from message keys looked up once, when the class
		// is initialized, so every instance shows the same text.
		this.setName(PORTNUMBER_PROPERTY_NAME);
		this.setDescription(PORTNUMBER_PROPERTY_DESC);
		this.setDisplayName(PORTNUMBER_PROPERTY_DISPLAY_NAME);
	  // The default is a boxed Integer of 0, which matches the Integer.class type given to super.
	  // This class adds no veto listener, so it checks no port range.
	  this.setDefaultValue(new Integer(0));
		this.setRequired(true);
	}
}
