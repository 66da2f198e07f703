/*
 * Holds a BigInteger of any size; Cast turns other numbers and numeric text into integers by
 * truncating toward zero.
 */
package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;
import com.ibm.damia.DamiaException;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Stand-in: an integer of any size.
 */
public class DamiaInteger extends DamiaNumeric {
	private static final long serialVersionUID = 1L;
	private BigInteger value;

	public DamiaInteger(int value) {
		this.value = BigInteger.valueOf(value);
	}

	public DamiaInteger(BigInteger value) {
		this.value = value;
	}

	public DamiaInteger(String value) {
		// Trims the text and strips one leading plus; a fraction such as 1.5 makes BigInteger
		// throw NumberFormatException, unlike Cast.
		this.value = new BigInteger(value.trim().startsWith("+") ? value.trim().substring(1) : value.trim());
	}

	public static DamiaInteger Cast(DamiaAtomic a) throws DamiaException {
		if (a instanceof DamiaInteger) return (DamiaInteger) a;
		// Other numbers truncate via toBigInt, e.g. a DamiaDecimal -2.7 becomes -2.
		if (a instanceof DamiaNumeric) return new DamiaInteger(((DamiaNumeric) a).toBigInt());
		try {
			// Text goes through BigDecimal, so 12.9 and 1e2 become 12 and 100; text BigDecimal
			// rejects raises bad_number_format.
			return new DamiaInteger(new BigDecimal(a.toString().trim()).toBigInteger());
		} catch (NumberFormatException e) {
			throw new DamiaException("CDHEN3065E.integer.bad_number_format", new String[] { a.toString() });
		}
	}

	public BigInteger toBigInt() {
		return value;
	}

	public BigDecimal toBigDecimal() {
		return new BigDecimal(value);
	}

	public double toDouble() {
		return value.doubleValue();
	}

	int rank() {
		return 0;
	}

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_INTEGER_TYPE;
	}

	public String toString() {
		return value.toString();
	}
}
