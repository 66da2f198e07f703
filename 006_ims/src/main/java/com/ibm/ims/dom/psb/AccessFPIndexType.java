package com.ibm.ims.dom.psb;

public enum AccessFPIndexType {

	D, I;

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
	 * {@link com.ibm.ims.dom.psb.AccessFPIndexType#value()} method.
	 * 
	 * @param v
	 *            the literal value of the enum entry
	 * @return the enum entry with the literal value 'v'
	 */
	public static AccessFPIndexType fromValue(String v) {
		// Requires an exact, case-sensitive match on D or I. Null throws NullPointerException, and
		// any other string throws IllegalArgumentException.
		return valueOf(v);
	}
}
