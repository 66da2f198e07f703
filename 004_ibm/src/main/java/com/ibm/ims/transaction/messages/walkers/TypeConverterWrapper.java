package com.ibm.ims.transaction.messages.walkers;

import com.ibm.ims.dli.types.BaseTypeConverter;

/**
 * Wraps the type converter required for reading and writing the field. Also some
 * additional info required for handling some of the data types.
 * 
 * @see com.ibm.ims.dli.types.BaseTypeConverter
 * 
 */
public class TypeConverterWrapper {

	/* The copyright notice */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
			+ "5655-TDA " //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2010, 2016. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/** the type converter */
	private BaseTypeConverter typeConverter;
	/** initial value */
	private Object initialValue;
	/** data class */
	private Class<?> dataClass;

	/**
	 * Instantiates a new type converter wrapper.
	 * 
	 * @param baseTypeConverter
	 *            the base type converter
	 * @param initialValue
	 *            the initial value
	 * @param dataClass
	 *            the data class
	 */
	public TypeConverterWrapper(BaseTypeConverter baseTypeConverter, Object initialValue, Class<?> dataClass) {
		// The references are stored as given, with no copy and no null check. A null converter
		// makes isStringType return false.
		this.typeConverter = baseTypeConverter;
		this.initialValue = initialValue;
		this.dataClass = dataClass;
	}

	/**
	 * Gets the data class.
	 * 
	 * @return the data class
	 */
	public Class<?> getDataClass() {
		return dataClass;
	}

	/**
	 * Gets the type converter.
	 * 
	 * @return the type converter
	 */
	public BaseTypeConverter getTypeConverter() {
		return typeConverter;
	}

	/**
	 * Sets the type converter.
	 * 
	 * @param baseTypeConverter
	 *            the new type converter
	 */
	public void setTypeConverter(BaseTypeConverter baseTypeConverter) {
		// Replacing the converter also changes what isStringType reports from then on.
		this.typeConverter = baseTypeConverter;
	}

	/**
	 * Gets the initial value.
	 * 
	 * @return the initial value
	 */
	public Object getInitialValue() {
		return initialValue;
	}

	/**
	 * Sets the initial value.
	 * 
	 * @param initialValue
	 *            the new initial value
	 */
	public void setInitialValue(Object initialValue) {
		this.initialValue = initialValue;
	}

	/**
	 * Checks if is string type.
	 * 
	 * @return true, if is string type
	 */
	public boolean isStringType() {
		// instanceof also accepts subclasses of StringConverter2. The check follows whichever
		// converter was stored last.
		if (typeConverter instanceof StringConverter2) {
			return true;
		}
		return false;
	}
}
