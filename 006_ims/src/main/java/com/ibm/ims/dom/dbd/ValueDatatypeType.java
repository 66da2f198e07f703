package com.ibm.ims.dom.dbd;

public enum ValueDatatypeType {

	C, X;

	/**
	 * Returns the literal value of the enum constant, which is its
	 * 'constant name'
	 * 
	 * @return A string representation of the enum constant
	 */
	public String value() {
		return name();
	}

	/**
	 * Returns the enum constant with the specified name. This method is the
	 * reverse operation of the
	 * {@link com.ibm.ims.dom.dbd.ValueDatatypeType#value()} method.
	 * 
	 * @param v
	 *            the literal value of the enum entry
	 * @return the enum entry with the literal value 'v'
	 */
	public static ValueDatatypeType fromValue(String v) {
		// Null is not accepted here. valueOf throws NullPointerException for null and
		// IllegalArgumentException for any name other than C or X.
		return valueOf(v);
	}
}
