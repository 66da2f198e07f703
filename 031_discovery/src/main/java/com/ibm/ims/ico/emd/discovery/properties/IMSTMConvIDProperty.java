/*
 * Defines the conversation ID setting as an expert, enabled string property whose name,
 * description and display name come from a fixed name and message-resource strings.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * Conversation ID Property
 * 
 */
public class IMSTMConvIDProperty extends SingleValuedPropertyImpl
{
	
	private static final String copyright =
			"Licensed Material - Property of Northwind Software " +
			"5635-A05(C)" +
			" Copyright Northwind Software 2010  All Rights Reserved. " +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Software. ";

	public static String CONVID_PROPERTY_NAME = "convID";
	public static String CONVID_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_CONVID_DISPLAY_NAME");
	public static String CONVID_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_CONVID_DESC");

	public IMSTMConvIDProperty()  throws MetadataException
	{
		super(CONVID_PROPERTY_NAME, String.class);

		setName(CONVID_PROPERTY_NAME);
		setDescription(CONVID_PROPERTY_DESC);
		setDisplayName(CONVID_PROPERTY_DISPLAY_NAME);
		// No veto listener is registered here, so unlike the alternate client ID property this
		// class applies no length or character check to the value.
		setExpert(true);
		setEnabled(true);
	}
}
