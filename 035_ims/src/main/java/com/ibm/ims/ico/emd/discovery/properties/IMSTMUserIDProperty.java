/*
 * Defines the string userName property, labelled with CONNECTIONSPEC resource text, and vetoes
 * names longer than eight characters. It shares the name userName with IMSTMUserNameProperty.
 * Unlike that class, it checks the raw value without trimming and is not marked expert.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * The IMSTMUserIDProperty property.
 *
 */
public class IMSTMUserIDProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006, 2007  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";
    
	public static String USERNAME_PROPERTY_NAME = "userName";
	public static String USERNAME_PROPERTY_DISPLAY_NAME =
        IMSTMEMDMessageResource.instance().getString(
        "CONNECTIONSPEC_USERNAME_DISPLAY_NAME");
	public static String USERNAME_PROPERTY_DESC =
        IMSTMEMDMessageResource.instance().getString(
        "CONNECTIONSPEC_USERNAME_DESC");
	
	public IMSTMUserIDProperty() throws MetadataException, ClassNotFoundException {
		super(USERNAME_PROPERTY_NAME, String.class);
		setName(USERNAME_PROPERTY_NAME);
		setDescription(USERNAME_PROPERTY_DESC);
		setDisplayName(USERNAME_PROPERTY_DISPLAY_NAME);
		// Registering itself routes each proposed value into vetoableChange below.
		addVetoablePropertyChangeListener(this);
	}
	
	/**
	 * Override this method to perform validation.  This method should be called by the
	 * framework prior to a property changing.
	 */
	
	public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
		// The cast assumes a String value; any other type raises ClassCastException.
		String name = (String) evt.getNewValue();
		
		//null is a valid value.
		if (name == null) {
			return; 
		}		
		// Length is measured without trimming, so "ABCDEFGH" (8) passes and "ABCDEFGHI" (9) is
		// vetoed. "ABCDEFG  " (9, with two trailing spaces) is vetoed too, and the empty string
		// passes.
		if (name.length() >8) {
            throw new PropertyVetoException(
             "Error message from a properties file", evt); 
		}
	}

}
