package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;
import com.ibm.damia.DamiaException;

import java.math.BigDecimal;

/**
 * Stand-in: a double precision number.
 */
public class DamiaDouble extends DamiaNumeric {
	private static final long serialVersionUID = 1L;
	private double value;

	public DamiaDouble(double value) {
		this.value = value;
	}

	public DamiaDouble(String value) {
		this.value = Double.parseDouble(value.trim());
	}

	public static DamiaDouble Cast(DamiaAtomic a) throws DamiaException {
		if (a instanceof DamiaDouble) return (DamiaDouble) a;
		if (a instanceof DamiaNumeric) return new DamiaDouble(((DamiaNumeric) a).toDouble());
		try {
			return new DamiaDouble(a.toString());
		} catch (NumberFormatException e) {
			throw new DamiaException("CDHEN3072E.numeric.not_numeric", new String[] { "DOUBLE", a.toString() });
		}
	}

	public double toDouble() {
		return value;
	}

	public BigDecimal toBigDecimal() {
		// Goes through toString, so 0.1 becomes BigDecimal 0.1 rather than its exact binary value;
		// NaN or infinity makes the constructor throw.
		return new BigDecimal(toString());
	}

	int rank() {
		return 3;
	}

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_DOUBLE_TYPE;
	}

	public String toString() {
		// Whole values below 1e15 in size print as longs, e.g. 3.0 as 3; others, and NaN, use
		// Double.toString, such as 2.5 or 1.0E15.
		return value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15 ? Long.toString((long) value) : Double.toString(value);
	}
}
