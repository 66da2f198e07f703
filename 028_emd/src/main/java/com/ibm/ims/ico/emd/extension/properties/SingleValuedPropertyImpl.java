/*
 * Holds one typed value for a discovery property and routes every change through vetoable
 * listeners before storing it and notifying change listeners. setValue is the single path that
 * changes the value: setValueAsString parses text into the property's wrapper type and then calls
 * it, and unSet calls it with the type's default. A change counts only when the new value is not
 * equal to the stored one. Each stored change marks the property set, and a vetoed change can
 * still leave the value stored.
 */
package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;
import commonj.connector.metadata.discovery.properties.SingleValuedProperty;

public class SingleValuedPropertyImpl extends SingleTypedPropertyImpl implements SingleValuedProperty {

    private final static String copyright = 
      "Licensed Material - Property of Examplesoft 5655-J38(C) Copyright Examplesoft Ltd. 2006" + 
      "  All Rights Reserved." +
      " US Government Users Restricted Rights - Use, duplication or disclosure "+
      "restricted by GSA ADP Schedule Contract with Examplesoft Ltd. ";

	// A single-valued property value
	protected Object value = null;

	public SingleValuedPropertyImpl(String propertyName, Class propertyType)
    	throws MetadataException {
    	super(propertyName,propertyType);
    }
	
	/**
	 * Copies the value into the copy through setValue, so it passes the same equality, type and
	 * veto checks as any other assignment; a MetadataException from that call is caught and the
	 * copy is returned anyway.
	 */
	public Object clone() {
		SingleValuedPropertyImpl prop = (SingleValuedPropertyImpl)super.clone();
		if (value  != null) {
			try {
				prop.setValue(value);
			} catch (MetadataException e) {
			}
		}
		return prop;
	}
	public Object getValue() {
		return value;
	}

	/**
	 * Returns null rather than the string "null" when no value is held.
	 */
	public String getValueAsString() {
		if (value != null) {
			return value.toString();
		} else {
			return null;
		}
	}

	public void setValue(Object newValue) throws MetadataException {
		isEnabled( );
		// Continues only for a real change: two nulls, the same instance, or equal objects such as
		// two distinct "5" strings all skip everything below, with no event.
		if (newValue != value &&
			    ((newValue != null && !newValue.equals(value)) ||
			    (value != null && !value.equals(newValue)))) { 
			if ( propertyType.isPrimitive() ) {
			}
			// Null always passes; a non-null value whose class is not assignable to the declared
			// type is dropped without an exception or event.
			if ( newValue == null || propertyType.getType().isAssignableFrom(newValue.getClass()) ) {
				// now call any vetoable listeners
				Object oldValue = getValue();
				try {
					vetoableChanges.fireVetoableChange(oldValue,newValue);
				} catch (PropertyVetoException ex) {
					// ERROR rejects the change and keeps the old value. Codes other than ERROR and WARNING
					// fall through, and the change is applied normally.
					if ( ex.getErrorCode() == PropertyVetoException.ERROR ) {
						throw new MetadataException(ex.getLocalizedMessage(), ex);
					} 
					// Unlike the normal path below, a WARNING stores and announces the value but
					// never calls setValidNoNotify, and then still throws.
					if ( ex.getErrorCode() == PropertyVetoException.WARNING ) {
						// the value is kept even though the change was vetoed
						value = newValue;
						setSet(true);
						propertyChanges.firePropertyValueChange(oldValue, newValue);
						throw new MetadataException(ex.getLocalizedMessage(), ex);
					}
				}
				// Reached with no veto or with a veto code other than ERROR or WARNING; the value
				// is marked set and valid before listeners hear of it.
				value = newValue;
				setSet(true);
				setValidNoNotify(true);
				propertyChanges.firePropertyValueChange(oldValue, newValue);
			} 
		}
	}

		
	public void setValueAsString(String newValue) throws MetadataException {
		isEnabled();
		if (  propertyType.isPrimitive()) {
		}
		// Type identifiers without a case here leave the value untouched and raise nothing.
		switch (propertyType.getPropertyTypeIdentifier()) {
			case PropertyTypeImpl.STRING:
				setValue(newValue);
				break;
			case PropertyTypeImpl.BOOLEAN_OBJECT:
				// Boolean parsing never fails: only "true" in any case gives true, so "yes", ""
				// and null all store false.
				setValue(new Boolean(newValue));
				break;
			case PropertyTypeImpl.CHAR_OBJECT:
				// Needs exactly one character, so "ab", "" and null are all rejected.
				if (newValue != null && newValue.length() == 1) {
					setValue(new Character(newValue.charAt(0)));
				} else {
					throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				break;
			case PropertyTypeImpl.BYTE_OBJECT:
				try {
					// Out-of-range text such as "300" fails here as well as non-numeric text, and
					// null also gives NumberFormatException.
					setValue(new Byte(newValue));
				} catch (NumberFormatException ex) {
					throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				break;
			case PropertyTypeImpl.INT_OBJECT:
				try {
					setValue(new Integer(newValue));
				} catch (NumberFormatException ex) {
				    throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				break;
			case PropertyTypeImpl.LONG_OBJECT:
				try {
					setValue(new Long(newValue));
				} catch (NumberFormatException ex) {
					throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				break;
			case PropertyTypeImpl.FLOAT_OBJECT:
				// Null is checked first because Float parsing of null throws NullPointerException,
				// not the NumberFormatException caught below.
				if (newValue == null) {
					throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				try {
					setValue(new Float(newValue));
				} catch (NumberFormatException ex) {
					throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				break;
			case PropertyTypeImpl.DOUBLE_OBJECT:
				// Same null guard as for Float, for the same reason.
				if (newValue == null) {
					throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				try {
					setValue(new Double(newValue));
				} catch (NumberFormatException ex) {
					throw new MetadataException(MessageResource.instance().getString("ERR_INVALID_VALUE"));
				}
				break;
		}
	}
	
	public void unSet() {
		try
        {
            setValue(getPropertyType().getDefaultValue());
        }
        catch (MetadataException e)
        {
            // a rejected reset keeps a non-default value, so the property stays set
            Object defaultValue = getPropertyType().getDefaultValue();
            if (value != defaultValue && (value == null || !value.equals(defaultValue))) {
                return;
            }
        } 

        // Reached when the default was stored or the value already equalled it, so the set flag is
        // cleared even though setValue has just set it.
        setSet(false);
	}

	public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
	}

	public void propertyChange(PropertyEvent evt) {
	}
}
