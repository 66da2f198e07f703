/*
 * Holds a boolean parsed from text; getDamiaBoolean reads strings, Cast reuses a DamiaBoolean or
 * reads another value's string form, and toString writes true or false.
 */
package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;
import com.ibm.damia.DamiaException;

/**
 * Stand-in: a boolean value ("true"/"1" or "false"/"0").
 */
public class DamiaBoolean extends DamiaAtomic {
	private static final long serialVersionUID = 1L;
	private boolean value;

	private DamiaBoolean(boolean value) {
		this.value = value;
	}

	/**
	 * Trims s, then accepts true or false in any letter case, or exactly 1 or 0; text such as yes
	 * or 2 raises bad_format.
	 */
	public static DamiaBoolean getDamiaBoolean(String s) throws DamiaException {
		String v = s.trim();
		if ("true".equalsIgnoreCase(v) || "1".equals(v)) return new DamiaBoolean(true);
		if ("false".equalsIgnoreCase(v) || "0".equals(v)) return new DamiaBoolean(false);
		throw new DamiaException("CDHEN3070E.boolean.bad_format", new String[] { s });
	}

	public static DamiaBoolean Cast(DamiaAtomic a) throws DamiaException {
		return a instanceof DamiaBoolean ? (DamiaBoolean) a : getDamiaBoolean(a.toString());
	}

	public boolean toBoolean() {
		return value;
	}

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_BOOLEAN_TYPE;
	}

	public String toString() {
		return String.valueOf(value);
	}
}
