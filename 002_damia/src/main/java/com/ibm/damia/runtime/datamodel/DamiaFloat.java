/*
 * Holds a float; Cast narrows other numbers through toFloat and parses text with Float.parseFloat.
 */
package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;
import com.ibm.damia.DamiaException;

import java.math.BigDecimal;

/**
 * Stand-in: a single precision number.
 */
public class DamiaFloat extends DamiaNumeric {
	private static final long serialVersionUID = 1L;
	private float value;

	public DamiaFloat(float value) {
		this.value = value;
	}

	public DamiaFloat(String value) {
		this.value = Float.parseFloat(value.trim());
	}

	public static DamiaFloat Cast(DamiaAtomic a) throws DamiaException {
		if (a instanceof DamiaFloat) return (DamiaFloat) a;
		if (a instanceof DamiaNumeric) return new DamiaFloat(((DamiaNumeric) a).toFloat());
		try {
			return new DamiaFloat(a.toString());
		} catch (NumberFormatException e) {
			throw new DamiaException("CDHEN3072E.numeric.not_numeric", new String[] { "FLOAT", a.toString() });
		}
	}

	public float toFloat() {
		return value;
	}

	public double toDouble() {
		return value;
	}

	public BigDecimal toBigDecimal() {
		// Uses the float's shortest text, so 0.1f becomes 0.1 rather than the widened double value
		// 0.10000000149011612.
		return new BigDecimal(Float.toString(value));
	}

	int rank() {
		return 2;
	}

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_FLOAT_TYPE;
	}

	public String toString() {
		return Float.toString(value);
	}
}
