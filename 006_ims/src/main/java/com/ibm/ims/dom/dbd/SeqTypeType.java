package com.ibm.ims.dom.dbd;

public enum SeqTypeType {

	U, M;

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
	 * Returns the enum constant with the specified name, or null for a null
	 * value. This method is the reverse operation of the
	 * {@link com.ibm.ims.dom.dbd.SeqTypeType#value()} method.
	 * 
	 * @param v
	 *            the literal value of the enum entry
	 * @return the enum entry with the literal value 'v'
	 */
	public static SeqTypeType fromValue(String v) {
		// A null name maps to null instead of failing. Any other name must match a constant
		// exactly, or valueOf throws IllegalArgumentException.
		if (v == null) {
			return null;
		}
		return valueOf(v);
	}
}
