package com.ibm.ims.ico.emd.discovery.properties;

import com.ibm.ims.ico.emd.extension.properties.PropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * IMSTMReRouteNameProperty
 * 
 * The property class for reRouteName
 * 
 */
public class IMSTMReRouteNameProperty extends SingleValuedPropertyImpl {

	private static final String copyright =
		"Licensed Material - Property of IBM 5635-A03(C) Copyright IBM Corp. 2010  All Rights Reserved.  "+
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule "+
		"Contract with IBM Corp. ";

	/**
	 * ReRouteName property name mapping
	 */
	public static String REROUTE_NAME_PROPERTY_NAME = "reRouteName";

	/**
	 * ReRouteName property display name
	 */
	public static String REROUTE_NAME_PROPERTY_DISPLAY_NAME = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_REROUTE_NAME_DISPLAY_NAME");

	/**
	 * ReRouteName property description
	 */
	public static String REROUTE_NAME_PROPERTY_DESC = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_REROUTE_NAME_DESC");

	/**
	 * ReRouteName property maximum message
	 */
	public static String REROUTE_NAME_ERROR_MAX = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_ERR_REROUTE_NAME_MAX");

	/**
	 * ReRouteName property invalid message
	 */
	public static String REROUTE_NAME_ERROR_INVALID = IMSTMEMDMessageResource.instance()
					.getString("INTERACTIONSPEC_ERR_REROUTE_NAME_INVALID");


	/**
	 * Identify the reRouteName
	 */
	public IMSTMReRouteNameProperty() throws MetadataException {

		// initialize the property
		super(REROUTE_NAME_PROPERTY_NAME, String.class);

		this.setName(REROUTE_NAME_PROPERTY_NAME);
		this.setDescription(REROUTE_NAME_PROPERTY_DESC);
		this.setDisplayName(REROUTE_NAME_PROPERTY_DISPLAY_NAME);

		this.setExpert(true);
		// Starts disabled, the same as the reRoute property.
		this.setEnabled(false);
		// Registering this object as its own listener routes every new value through
		// vetoableChange below.
		this.addVetoablePropertyChangeListener(this);
	}

	/**
	 * Verify the provided value is valid
	 * 
	 * @param evt
	 *            the property change event holding the new value
	 * @exception PropertyVetoException
	 *                Thrown when the new property value is rejected
	 * @see commonj.connector.metadata.discovery.properties.VetoableChangeListener#vetoableChange(commonj.connector.metadata.discovery.properties.PropertyEvent)
	 */
	@Override
	public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {

		// get the new value of the event
		String newValue = (String) evt.getNewValue();

		// null values are synonymous with 'do not use the property'
		if (newValue == null) {
			return;
		}
		// surrounding white space is ignored
		newValue = newValue.trim();

    // The reRouteName must be at most 8 characters long
    if (newValue.length() > 8) {
      // Length is measured after trimming and before upper-casing, so "  ABC  " counts as 3 and
      // passes.
      throw new PropertyVetoException(REROUTE_NAME_ERROR_MAX, evt);
    }
    
    // The characters must be A-Z,a-z,0-9,@,#,$
    // The first three characters of the name must not be HWS
    newValue = newValue.toUpperCase();
    
    // Upper-casing first makes the HWS prefix test ignore case, so "hwsX" is rejected as well.
    // Only this local copy is changed.
    char[] tempChar = newValue.toCharArray();
    
		// An empty or all-blank value skips the loop and is accepted. That includes the HWS test,
		// which sits inside the loop.
		for (int i = 0; i < newValue.length(); i++) {
      // The prefix test runs on every pass but can only throw on the first one, before any
      // character is examined.
      if (newValue.startsWith("HWS")) {
        throw new PropertyVetoException(REROUTE_NAME_ERROR_INVALID, evt);
      }
      else if(((tempChar[i] >= 'A') && (tempChar[i] <= 'Z')) || ((tempChar[i] >= '0') && (tempChar[i] <= '9'))
          || ((tempChar[i] == '@') || (tempChar[i] == '#') || (tempChar[i] == '$'))) {
        continue;
      }
      else {
        throw new PropertyVetoException(REROUTE_NAME_ERROR_INVALID, evt);
      }
    }
  }
}
