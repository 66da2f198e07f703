/*
 * Defines the Boolean CM0Dedicated property, marked expert, with false as its default and no
 * validation of its own. Its constructor declares only MetadataException, not
 * ClassNotFoundException as most of the other properties here do.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 * The CM0DEDICATED property.  A boolean value. <br>
 *  <br>
 * If not specified, the default value is <b>false</b>.
 * 
 *
 */

public class IMSTMisCM0DedicatedProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";   


	public static String CM0DEDICATED_PROPERTY_NAME = "CM0Dedicated";
	/**
	 * The display text and description are fetched from the message resource once, when the class
	 * initializes.
	 */
	public static String CM0DEDICATED_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("MCF_CM0DEDICATED_DISPLAY_NAME");
	public static String CM0DEDICATED_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("MCF_CM0DEDICATED_DESC");
	
	
	public IMSTMisCM0DedicatedProperty() throws MetadataException {
		super(CM0DEDICATED_PROPERTY_NAME, Boolean.class);
		setName(CM0DEDICATED_PROPERTY_NAME);
		setDescription(CM0DEDICATED_PROPERTY_DESC);
		setDisplayName(CM0DEDICATED_PROPERTY_DISPLAY_NAME);
		setExpert(true);
		// The default is Boolean.FALSE, and any Boolean value can be set because no veto listener
		// is registered.
		setDefaultValue(Boolean.FALSE);
	}
}
