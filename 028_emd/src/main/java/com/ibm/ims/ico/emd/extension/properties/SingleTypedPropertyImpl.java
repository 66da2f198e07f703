package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyType;
import commonj.connector.metadata.discovery.properties.SingleTypedProperty;

/**
 * The base class for all single typed properties.  The type attributes of
 * the property are delegated to a PropertyTypeImpl.
 *
 */
public abstract class SingleTypedPropertyImpl
                 extends PropertyImpl
                 implements SingleTypedProperty {
	
	private static final String copyright = 
	"Licensed Material - Property of Example Corp 5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Example Corp. ";
	
	/**
	 * Every constructor assigns this, so the delegating setters below can assume it is non-null.
	 */
	protected PropertyTypeImpl propertyType = null;
	
	/**
	 * Creating a single typed property implementation class.  This sets up
	 * the basics for any property where there can only be one type of value.
	 * 
	 * @param name the String name of the property
	 * @param newType the type of property this will be
	 * @throws MetadataException
	 */
	public SingleTypedPropertyImpl(String name, Class newType) throws MetadataException {
		super(name);

		// This must follow super(name), because propertyChanges is created during the superclass
		// constructor.
		propertyType = new PropertyTypeImpl(newType, propertyChanges);
	}
	
	/* (non-Javadoc)
	 * @see commonj.connector.metadata.discovery.properties.Property#getPropertyType()
	 */
	public PropertyType getPropertyType() {
		return propertyType;
	}

	/**
	 * The type setters only delegate to propertyType and fire no change events.
	 */
	public void setDefaultValue(Object defaultValue) {
		propertyType.setDefaultValue(defaultValue);
	}

	public void setDefaultValueDerived(boolean derived) {
		propertyType.setDefaultValueDerived(derived);
	}

	public void setExpert(boolean expert) {
		propertyType.setExpert(expert);
	}

	public void setHidden(boolean hidden) {
		propertyType.setHidden(hidden);
	}
	
	public void setReadOnly(boolean readOnly) {
		propertyType.setReadOnly(readOnly);
	}

	public void setRequired(boolean required) {
		propertyType.setRequired(required);
	}

	public void setSensitive(boolean sensitive) {
		propertyType.setSensitive(sensitive);
	}

	public void setValidValues(Object[] newValidValues) throws MetadataException {
		propertyType.setValidValues(newValidValues);
	}

	public void setValidValuesEditable(boolean editable) {
		propertyType.setValidValuesEditable(editable);
	}
	
	public Object clone() {
		// The inherited clone leaves the copy pointing at the same PropertyTypeImpl. Replacing it
		// with a copy means changing the clone's type flags does not alter the original's.
		SingleTypedPropertyImpl returnValue = (SingleTypedPropertyImpl) super.clone();
		try {
			returnValue.propertyType = (PropertyTypeImpl) propertyType.clone();
			
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// If the type copy fails, the whole clone becomes null and the trace is printed.
			returnValue = null;
		}
		return returnValue;
	}
}
