/*
 * Defines the Boolean useConvID property. The constructor marks it expert and enabled and sets
 * true as its default.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * The USECONVID property.  A boolean value, true by default.
 * 
 *
 */
public class IMSTMUseConvIDProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006, 2007  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";   


	public static String USECONVID_PROPERTY_NAME = "useConvID";
	/**
	 * The resource keys start with INTERACTIONSPEC, the same prefix the socket timeout and sync
	 * level entries use.
	 */
	public static String USECONVID_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_USE_CONVID_DISPLAY_NAME");
	public static String USECONVID_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_USE_CONVID_DESC");
	
	public IMSTMUseConvIDProperty() throws MetadataException, ClassNotFoundException {
		super(USECONVID_PROPERTY_NAME, Boolean.class);
		setName(USECONVID_PROPERTY_NAME);
		setDescription(USECONVID_PROPERTY_DESC);
		setDisplayName(USECONVID_PROPERTY_DISPLAY_NAME);
		setExpert(true);
		// Explicitly enabled, in contrast to the truststore password property, which is disabled
		// at construction.
		setEnabled(true);
		// No vetoable listener is added, so this class performs no value check.
		setDefaultValue(Boolean.TRUE);
	}
}
