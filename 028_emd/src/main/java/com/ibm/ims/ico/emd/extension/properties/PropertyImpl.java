package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.Property;

/**
 * The base class for concrete properties.  Provides common attributes
 * for a property.  Some properties won't have all these attributes, which
 * will require the ability to ignore them.
 * 
 *
 */
public abstract class PropertyImpl
                 extends PropertyDescriptorImpl
                 implements Property {
	
	private static final String copyright = 
	"Licensed Material - Property of Example Corp 5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Example Corp. ";
	protected boolean set = false;
	protected boolean valid = false;
	protected String validationMessage;

	/**
	 * Creates a property with the given name.
	 * 
	 * @param propertyName the name of the Property
	 */
	public PropertyImpl(String propertyName) throws MetadataException {
		super(propertyName);
	}

	public Object clone() {
		return super.clone();
	}

	public String getValidationMessage() {
		return validationMessage;
	}

	/**
	 * Whether the property has been set yet.
	 * 
	 * @return true or false to indicate whether the property has been set yet
	 */
	public boolean isSet() {
		return set;
	}


	/**
	 * Returns whether the property is valid.
	 * 
	 * @return if the property is valid or not
	 */
	public boolean isValid() {
		return valid;
	}

	public void setSet(boolean set) {
		this.set = set;
	}

	public void setValid(boolean isValid, String aValidationMessage) {
		// Events fire only on a real change. The message is recorded whenever the property is
		// set invalid, including an initial setValid(false, msg), and is kept after the property
		// becomes valid again.
		if (!isValid) {
			validationMessage = aValidationMessage;
		}
		if (valid != isValid) {
			valid = isValid;

			if (valid) {
				propertyChanges.firePropertyValid();
			}

			else {
				validationMessage = aValidationMessage;

				propertyChanges.firePropertyInValid();
			}
		}
	}
	
	/**
	 * This fires no event and leaves the validation message untouched.
	 */
	protected void setValidNoNotify(boolean isValid) {
		if (valid != isValid) {
			valid = isValid;
		}
	}

}
