/*
 * Describes a Boolean-typed discovery property keyed "purgeAsyncOutput", with its display name and
 * description read from the message resource bundle when the class is loaded. The constructor
 * hands the key and type to the base class, repeats the metadata through setters, flags it expert
 * and enabled, and defaults it to true.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * IMSTMPurgeAsyncOutputProperty
 * 
 * The property class for interaction spec's purge async output
 * 
 */
public class IMSTMPurgeAsyncOutputProperty extends SingleValuedPropertyImpl {

	private static final String copyright =
		"Licensed Material - Property of IBM 5635-A03(C) Copyright IBM Corp. 2010  All Rights Reserved.  "+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "+
		"Contract with IBM Corp. ";

	/**
	 * Purge Async Output property name mapping
	 */
	public static String PURGE_ASYNCOUTPUT_PROPERTY_NAME = "purgeAsyncOutput";

	/**
	 * PurgeAsyncOutput property display name
	 */
	public static String PURGE_ASYNCOUTPUT_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_PURGE_ASYNCOUTPUT_DISPLAY_NAME");

	/**
	 * PurgeAsyncOutput property description
	 */
	public static String PURGE_ASYNCOUTPUT_PROPERTY_DESC = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_PURGE_ASYNCOUTPUT_DESC");

	/**
	 * Identify the PurgeAsyncOutput
	 */
	public IMSTMPurgeAsyncOutputProperty() throws MetadataException {

		// initialize the property
		super(PURGE_ASYNCOUTPUT_PROPERTY_NAME, Boolean.class);

		this.setName(PURGE_ASYNCOUTPUT_PROPERTY_NAME);
		this.setDescription(PURGE_ASYNCOUTPUT_PROPERTY_DESC);
		this.setDisplayName(PURGE_ASYNCOUTPUT_PROPERTY_DISPLAY_NAME);

		// Marked expert yet enabled, unlike the reRoute and reRouteName properties in this
		// package, which both start disabled.
		this.setExpert(true);
		this.setEnabled(true);
    // The default is Boolean.TRUE, matching the Boolean.class type given to super.
    this.setDefaultValue(Boolean.TRUE);
	}
}
