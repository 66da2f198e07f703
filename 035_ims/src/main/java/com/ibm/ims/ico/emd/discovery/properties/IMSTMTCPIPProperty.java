/*
 * Defines the Boolean TCPIP property, with display text from the message resource and true as its
 * default. Unlike most properties in these files, the constructor makes no setExpert call.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;

/**
 *  The <code>IMSTMTCPIPProperty</code> class is a resource adapter specific property 
 *  which inherits from the <code>SingleValuedPropertyImpl</code> abstract base 
 *  class.
 */
public class IMSTMTCPIPProperty extends SingleValuedPropertyImpl {


        private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";

	public static String TCPIP_PROPERTY_NAME = "TCPIP";
	/**
	 * Both text values are looked up once, when the class is initialized, and every instance
	 * shares them.
	 */
	public static String TCPIP_PROPERTY_DISPLAY_NAME =
        IMSTMEMDMessageResource.instance().getString("MCF_TCPIP_DISPLAY_NAME");
	public static String TCPIP_PROPERTY_DESC = 
		IMSTMEMDMessageResource.instance().getString("MCF_TCPIP_DESC");
	
	
	
	public IMSTMTCPIPProperty() throws MetadataException, ClassNotFoundException {
		super(TCPIP_PROPERTY_NAME, Boolean.class);
		setName(TCPIP_PROPERTY_NAME);
		setDescription(TCPIP_PROPERTY_DESC);
		setDisplayName(TCPIP_PROPERTY_DISPLAY_NAME);
        // The default is Boolean.TRUE, and because no veto listener is registered, this class does
        // not check any Boolean value set later.
        setDefaultValue(Boolean.TRUE);
	}
	
}
