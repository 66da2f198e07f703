/*
 * Defines an Integer socket timeout property with a default of 0 and checks each change to it. The
 * constructor registers the instance as its own vetoable listener, so every proposed value passes
 * through vetoableChange. That method lets null through and vetoes negative numbers with the error
 * text loaded from the resource.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * The SOCKET_TIMEOUT property.  Defaults to 0; negative values are rejected.
 * 
 *
 */
public class IMSTMSocketTimeoutProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";   


	public static String SOCKET_TIMEOUT_PROPERTY_NAME = "socketTimeout";
	public static String SOCKET_TIMEOUT_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SOCKET_TIMEOUT_DISPLAY_NAME");
	public static String SOCKET_TIMEOUT_PROPERTY_DESC = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_SOCKET_TIMEOUT_DESC");
	/**
	 * Error text handed to PropertyVetoException when a negative timeout is proposed.
	 */
	public static String SOCKET_TIMEOUT_ERROR = IMSTMEMDMessageResource.instance().getString("INTERACTIONSPEC_ERR_SOCKET_TIMEOUT");
	
	public IMSTMSocketTimeoutProperty() throws MetadataException, ClassNotFoundException {
		super(SOCKET_TIMEOUT_PROPERTY_NAME, Integer.class);
		setName(SOCKET_TIMEOUT_PROPERTY_NAME);
		setDescription(SOCKET_TIMEOUT_PROPERTY_DESC);
		setDisplayName(SOCKET_TIMEOUT_PROPERTY_DISPLAY_NAME);
		setExpert(true);
		// Zero is the default, and the check below accepts it because only values under zero are
		// vetoed.
		setDefaultValue(new Integer(0));
		addVetoablePropertyChangeListener(this);
	}
    
		
	/**
	 * Override this method to perform validation.  This method should be called by the
	 * framework prior to a property changing.
	 */
	
	public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
		// The cast assumes the new value is an Integer; any other type raises ClassCastException
		// before the checks run.
		Integer socketTimeoutValue = (Integer) evt.getNewValue();
		
		//null is a valid value.
		if (socketTimeoutValue == null) {
			return; 
		}
		// For example, -1 is vetoed while 0 and 5000 pass; there is no upper bound.
		if (socketTimeoutValue.intValue() < 0) {
			throw new PropertyVetoException(SOCKET_TIMEOUT_ERROR, evt);
		}
	}

}
