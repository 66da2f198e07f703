package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyType;

/**
 * Implementation of the property type which is the super class for the 
 * propertyType classes.  Primitive types are simple but you can construct any 
 * other types that might be complex in your own PropertyDescriptor classes.
 *
 */
public class PropertyTypeImpl implements PropertyType {
	
	private static final String copyright = 
	"Licensed Material - Property of Example Corp 5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Example Corp. ";
	/**
	 * Primitives and their wrappers share one identifier. Types not listed here, such as short or
	 * Short, fall back to OBJECT.
	 */
	protected static final int BOOLEAN_OBJECT = 1;
	protected static final int BYTE_OBJECT = 2;
	protected static final int CHAR_OBJECT = 3;
	protected static final int DOUBLE_OBJECT = 4;
	protected static final int FLOAT_OBJECT = 5;
	protected static final int INT_OBJECT = 6;
	protected static final int LONG_OBJECT = 7;
	protected static final int OBJECT = 8;
	protected static final int STRING = 0;	
	
	protected Object defaultValue = null;
	protected boolean defaultValueDerived = false;

	protected boolean expert = false;
	protected boolean hidden = false;
	protected boolean primitive = false;
	
	/**
	 * This default applies until the constructor picks a more specific identifier.
	 */
	protected int propertyTypeIdentifier = OBJECT;
	protected boolean readOnly = false;
	protected boolean required = false;
	protected boolean sensitive = false;
		
	protected Class type;
	
	protected String[] validStringValues = null;
	protected Object[] validValues = null;
	
	protected boolean validValuesEditable = false;
	
	/**
	 * Calling the default constructor.  This creates the property type.
	 * Passing a Class to set the type of property this type represents.
	 * Supports all primitive types, their wrappers, String and Objects.  Primitive
	 * types are stored as their wrapper class; any other type is treated as an Object.
	 * 
	 * @param propertyType the type of property this represents
	 */
	public PropertyTypeImpl(Class propertyType, PropertyChangeSupport childChanges)
	  throws MetadataException {
		// A primitive class is stored as its wrapper with primitive set to true. For example,
		// int.class gives INT_OBJECT, Integer.class and primitive true, while Integer.class itself
		// gives INT_OBJECT with primitive left false.
		if (propertyType == boolean.class) {		
				propertyTypeIdentifier = BOOLEAN_OBJECT;
				type = Boolean.class;
				primitive = true;
			} else if (propertyType == byte.class) {
				propertyTypeIdentifier = BYTE_OBJECT;
				type = Byte.class;
				primitive = true;
			} else if (propertyType == char.class) {
				propertyTypeIdentifier = CHAR_OBJECT;
				type = Character.class;
				primitive = true;
			} else if (propertyType == double.class) {
				propertyTypeIdentifier = DOUBLE_OBJECT;
				type = Double.class;
				primitive = true;
			} else if (propertyType == float.class) {
				propertyTypeIdentifier = FLOAT_OBJECT;
				type = Float.class;
				primitive = true;
			} else if (propertyType == int.class) {
				propertyTypeIdentifier = INT_OBJECT;
				type = Integer.class;				
				primitive = true;
			} else if (propertyType == long.class) {
				propertyTypeIdentifier = LONG_OBJECT;
				type = Long.class;
				primitive = true;
			} else if (propertyType == String.class) {
				propertyTypeIdentifier = STRING;
				type = propertyType;
			} else if (propertyType == Boolean.class) {
				propertyTypeIdentifier = BOOLEAN_OBJECT;
				type = propertyType;
			} else if (propertyType == Byte.class) {
				propertyTypeIdentifier = BYTE_OBJECT;
				type = propertyType;
			} else if (propertyType == Character.class) {
				propertyTypeIdentifier = CHAR_OBJECT;
				type = propertyType;
			} else if (propertyType == Double.class) {
				propertyTypeIdentifier = DOUBLE_OBJECT;
				type = propertyType;
			} else if (propertyType == Float.class) {
				propertyTypeIdentifier = FLOAT_OBJECT;
				type = propertyType;
			} else if (propertyType == Integer.class) {
				propertyTypeIdentifier = INT_OBJECT;
				type = propertyType;
			} else if (propertyType == Long.class) {
				propertyTypeIdentifier = LONG_OBJECT;
				type = propertyType;
			} else {
				propertyTypeIdentifier = OBJECT;
				type = propertyType;
			}
	}
	

	public Object clone() throws CloneNotSupportedException {
		// Object.clone already copies every field, including required. The default value and both
		// value arrays stay shared between original and copy, so changing their elements affects
		// both.
		PropertyTypeImpl returnObject = (PropertyTypeImpl) super.clone();
		
		returnObject.defaultValue = defaultValue;
		returnObject.defaultValueDerived = defaultValueDerived;
		returnObject.expert = expert;
		returnObject.hidden = hidden;
		returnObject.primitive = primitive;
		returnObject.propertyTypeIdentifier = propertyTypeIdentifier;
		returnObject.readOnly = readOnly;
		returnObject.sensitive = sensitive;
		returnObject.type = type;
		returnObject.validStringValues = validStringValues;
		returnObject.validValues = validValues;
		returnObject.validValuesEditable = validValuesEditable;
		
		return returnObject;
	}

	/**
	 * Get the default value for this property type.
	 * 
	 * @return the default value
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Get the type of for this type of property.
	 * 
	 * @return the int representation of the property type
	 */
	public int getPropertyTypeIdentifier() {
		return propertyTypeIdentifier;
	}

	/**
	 * Return the type of attribute to send as a parameter.
	 * 
	 * @return the class of the property represented by the type
	 */
	public Class getType() {
		return type;
	}

	/* (non-Javadoc)
	 * @see commonj.connector.metadata.discovery.properties.PropertyType#getValidValues()
	 */
	public Object[] getValidValues() {
		return validValues;
	}

	/**
	 * Returns a String representation of the valid values for a property.
	 * 
	 * @return the array
	 */
	public String[] getValidValuesAsStrings() {
		return validStringValues;
	}

	/* (non-Javadoc)
	 * @see commonj.connector.metadata.discovery.properties.PropertyType#isDefaultValueDerived()
	 */
	public boolean isDefaultValueDerived() {
		return defaultValueDerived;
	}

	/**
	 * Returns if the property is only for experts in the subject matter.
	 * 
	 * @return true indicates the property is for experts
	 */
	public boolean isExpert() {
		return expert;
	}

	/**
	 * Return whether the property should be displayed in the UI.
	 * 
	 * @return whether the property is hidden
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Return whether the property type is for a specific primitive type.
	 * 
	 * @return whether the property has a primitive type
	 */
	public boolean isPrimitive() {
		return primitive;
	}

	/* (non-Javadoc)
	 * @see commonj.connector.metadata.discovery.properties.PropertyType#isReadOnly()
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/* (non-Javadoc)
	 * @see commonj.connector.metadata.discovery.properties.PropertyType#isRequired()
	 */
	public boolean isRequired() {
		return required;
	}

	/**
	 * Return whether the property should be protected, ie shown as asterisks.
	 * 
	 * @return true indicates sensitive. 
	 */
	public boolean isSensitive() {
		return sensitive;
	}

	/* (non-Javadoc)
	 * @see commonj.connector.metadata.discovery.properties.PropertyType#isValidValuesEditable()
	 */
	public boolean isValidValuesEditable() {
		return validValuesEditable;
	}

	/**
	 * Set the default value for a property.
	 * 
	 * @param defaultValue the default value
	 */
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	/**
	 * Used to set how the default value should be treated.  If the value can be
	 * inferred then this would be set to true.
	 * 
	 * @param defaultValueDerived
	 */
	public void setDefaultValueDerived(boolean defaultValueDerived) {
		this.defaultValueDerived = defaultValueDerived;
	}

	/**
	 * Set whether this property is only for experts.  This value is false by default.
	 * 
	 * @param expert true indicates that it's for experts 
	 */
	public void setExpert(boolean expert) {
		this.expert = expert;
	}
	
	/**
	 * Set whether the property should be hidden or not.
	 * 
	 * @param hidden true indicates that the property should not be shown
	 */
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	
	/**
	 * This is to set whether the class is a primitive or not.
	 * 
	 * @param isPrimitive the new value
	 */
	public void setPrimitive(boolean isPrimitive) {
		primitive = isPrimitive;
	}
	
	/**
	 * Set whether the property is read only.
	 * 
	 * @param readOnly true equates to read only
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		
	}

	/**
	 * Set whether the property is required to have a value.
	 * 
	 * @param required indicates that the property is required
	 */
	public void setRequired(boolean required) {
		this.required = required;
	}

	/**
	 * Set whether the property should be protected ie displayed as asterisks.
	 * 
	 * @param sensitive indicates whether the property is sensitive
	 */
	public void setSensitive(boolean sensitive) {
		this.sensitive = sensitive;		
	}

	/**
	 * Set the valid set of values for this property.  This set must be a valid set
	 * for the class type defined.  Also, null should be passed in if you a setting the
	 * type to one that doesn't support valid value checks.
	 * 
	 * @param newValidValues the new list of valid values
	 * @throws MetadataException
	 */
	public void setValidValues(Object[] newValidValues) throws MetadataException {

		boolean valid = true;
		
		if (newValidValues != null) {
			// The loop scans from last to first and stops at the first value whose class is not
			// assignable to the stored type. A null element throws NullPointerException. Because
			// primitives are stored as wrappers, Integer values pass for an int type.
			for (int i = newValidValues.length; --i >= 0; /**/) {
				if (!getType().isAssignableFrom(newValidValues[i].getClass())) {
					valid = false;
					break;
				}
			}
		}

		// The caller's array is kept by reference, not copied.
		validValues = newValidValues;

		// When null is passed or the type is OBJECT, validStringValues keeps its previous
		// contents.
		if (validValues != null) {
			if (propertyTypeIdentifier != PropertyTypeImpl.OBJECT) {
				if (propertyTypeIdentifier != PropertyTypeImpl.STRING) {
					validStringValues = new String[validValues.length];
					
					// Each value is converted with toString. For example, {Integer 1, Integer 2}
					// becomes {"1", "2"}.
					for (int i = validValues.length; --i >= 0;) {
						validStringValues[i] = validValues[i].toString();
					}
				}
				else {
					// A String[] is shared as is. Any other array holding strings is copied into a
					// new String[].
					if (validValues instanceof String[]) {
						validStringValues = (String[]) validValues;
					} else {
						validStringValues = new String[validValues.length];
						System.arraycopy(validValues, 0, validStringValues, 0, validValues.length);
					}
				}
			}
		}
	}

	public void setValidValuesEditable(boolean newValidValuesEditable) {
		validValuesEditable = newValidValuesEditable;
	}
}
