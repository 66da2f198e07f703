/*
 * Defines the expert string userName property and limits its trimmed length to eight characters.
 * The constructor registers the instance as its own veto listener. vetoableChange accepts null,
 * trims the value, and throws PropertyVetoException carrying USERNAME_ERROR when the result is too
 * long.
 */
package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * The username for the IMS Connect subsystem.
 *
 */
public class IMSTMUserNameProperty extends SingleValuedPropertyImpl {

    private static final String copyright =
            "Licensed Material - Property of IBM "+
            "5635-A01(C) Copyright IBM Corp. 2006  All "+
            "Rights Reserved. US Government Users Restricted "+
            "Rights - Use, duplication or disclosure restricted "+
            "by GSA ADP Schedule Contract with IBM Corp. ";
    
	public static String USERNAME_PROPERTY_NAME = "userName";
	public static String USERNAME_PROPERTY_DISPLAY_NAME =
        IMSTMEMDMessageResource.instance().getString("MCF_USERNAME_DISPLAY_NAME");
	public static String USERNAME_PROPERTY_DESC =
        IMSTMEMDMessageResource.instance().getString("MCF_USERNAME_DESC");
	/**
	 * Message text carried by the veto thrown in vetoableChange.
	 */
	public static String USERNAME_ERROR = 
		IMSTMEMDMessageResource.instance().getString("MCF_ERR_USERNAME");
    
	
	public IMSTMUserNameProperty() throws MetadataException, ClassNotFoundException {
		super(USERNAME_PROPERTY_NAME, String.class);
		setName(USERNAME_PROPERTY_NAME);
		setDescription(USERNAME_PROPERTY_DESC);
		setDisplayName(USERNAME_PROPERTY_DISPLAY_NAME);
        setExpert(true);
		addVetoablePropertyChangeListener(this);
	}
    
	/**
	 * Override this method to perform validation.  This method should be called by the
	 * framework prior to a property changing.
	 */
	
	public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
		String name = (String) evt.getNewValue();
		
		//null is a valid value.
		if (name == null) {
			return; 
		}
        // Trimming applies only to the check: the trimmed string is not written back, so an
        // accepted value keeps its spaces.
        String userName = name.trim();		
		// For example, "  ABCDEFGH  " is 12 characters but trims to 8 and passes, while
		// "ABCDEFGHI" trims to 9 and is vetoed.
		if (userName.length() > 8) {
            throw new PropertyVetoException(USERNAME_ERROR, evt); 
		}
	}

}
