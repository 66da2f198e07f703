/*
 * Holds a string; Cast reuses a DamiaString or wraps another atomic value's string form.
 */
package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;

/**
 * Stand-in: a string value.
 */
public class DamiaString extends DamiaAtomic {
	private static final long serialVersionUID = 1L;
	private String value;

	public DamiaString(String value) {
		this.value = value;
	}

	public static DamiaString Cast(DamiaAtomic a) {
		return a instanceof DamiaString ? (DamiaString) a : new DamiaString(a.toString());
	}

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_STRING_TYPE;
	}

	/**
	 * Returns the held value unchanged, so a null given to the constructor comes back as null.
	 */
	public String toString() {
		return value;
	}
}
