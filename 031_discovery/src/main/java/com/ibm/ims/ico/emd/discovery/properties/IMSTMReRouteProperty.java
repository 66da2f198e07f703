/*
 * Describes the Boolean discovery property keyed "reRoute", taking its display name and
 * description from the message resource bundle at class load. Its constructor registers the key
 * and type with the base class, sets the same metadata, marks it expert and disabled, and defaults
 * it to false.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * IMSTMReRouteProperty
 * 
 * The property class for reRoute
 * 
 */
public class IMSTMReRouteProperty extends SingleValuedPropertyImpl {

	private static final String copyright =
		"Licensed Material - Property of IBM 5635-A03(C) Copyright IBM Corp. 2010  All Rights Reserved.  "+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "+
		"Contract with IBM Corp. ";

	/**
	 * ReRoute property name mapping
	 */
	public static String REROUTE_PROPERTY_NAME = "reRoute";

	/**
	 * ReRoute property display name
	 */
	public static String REROUTE_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_REROUTE_DISPLAY_NAME");

	/**
	 * ReRoute property description
	 */
	public static String REROUTE_PROPERTY_DESC = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_REROUTE_DESC");

	/**
	 * Identify the reRoute
	 */
	public IMSTMReRouteProperty() throws MetadataException {

		// initialize the property
		super(REROUTE_PROPERTY_NAME, Boolean.class);

		this.setName(REROUTE_PROPERTY_NAME);
		this.setDescription(REROUTE_PROPERTY_DESC);
		this.setDisplayName(REROUTE_PROPERTY_DISPLAY_NAME);

		this.setExpert(true);
		// Starts disabled, as does the companion reRouteName property, whose listener checks the
		// name text.
		this.setEnabled(false);
    // Boolean.FALSE matches the Boolean.class type passed to super.
    this.setDefaultValue(Boolean.FALSE);
	}
}
