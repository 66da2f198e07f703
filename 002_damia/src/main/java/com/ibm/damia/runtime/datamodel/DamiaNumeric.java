package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaException;
import com.ibm.damia.DamiaInternalError;
import com.ibm.damia.runtime.operators.expr.ArithOp;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Stand-in: a number. Two numbers of different kinds are brought to the wider kind (integer,
 * decimal, float, double) before an arithmetic operation.
 */
public abstract class DamiaNumeric extends DamiaAtomic {
	private static final long serialVersionUID = 1L;

	public abstract double toDouble();

	public abstract BigDecimal toBigDecimal();

	public float toFloat() {
		return (float) toDouble();
	}

	public BigInteger toBigInt() {
		return toBigDecimal().toBigInteger();
	}

	/** 0 integer, 1 decimal, 2 float, 3 double */
	abstract int rank();

	/**
	 * An untyped or string value as a number: an integer if it has no fraction or exponent, a
	 * decimal if it has a fraction, else a double
	 */
	public static DamiaNumeric Cast(DamiaAtomic a) throws DamiaException {
		if (a instanceof DamiaNumeric) return (DamiaNumeric) a;
		String s = a.toString().trim();
		try {
			if (s.matches("[+-]?\\d+")) return new DamiaInteger(s);
			if (s.matches("[+-]?(\\d+\\.\\d*|\\.\\d+)")) return new DamiaDecimal(s);
			return new DamiaDouble(s);
		} catch (RuntimeException e) {
			throw new DamiaException("CDHEN3072E.numeric.not_numeric", new String[] { "CAST", s });
		}
	}

	static DamiaNumeric as(DamiaNumeric n, int rank) {
		switch (rank) {
		case 0: return n instanceof DamiaInteger ? n : new DamiaInteger(n.toBigInt());
		case 1: return n instanceof DamiaDecimal ? n : new DamiaDecimal(n.toBigDecimal());
		case 2: return n instanceof DamiaFloat ? n : new DamiaFloat(n.toFloat());
		default: return n instanceof DamiaDouble ? n : new DamiaDouble(n.toDouble());
		}
	}

	/**
	 * Runs the operation on this number and other, both brought to the wider of their kinds
	 */
	public DamiaNumeric dispatchPromote(ArithOp op, DamiaNumeric other) throws DamiaInternalError {
		int r = Math.max(rank(), other.rank());
		DamiaNumeric a = as(this, r), b = as(other, r);
		switch (r) {
		case 0: return op.operate((DamiaInteger) a, (DamiaInteger) b);
		case 1: return op.operate((DamiaDecimal) a, (DamiaDecimal) b);
		case 2: return op.operate((DamiaFloat) a, (DamiaFloat) b);
		default: return op.operate((DamiaDouble) a, (DamiaDouble) b);
		}
	}
}
