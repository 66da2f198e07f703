/*
 * Holds a BigDecimal plus display settings: the two-argument constructor reads text with a chosen
 * decimal separator, Cast converts other atomic values, and toString rounds and formats using
 * whatever setters were called. With no grouping separator, decimal separator or currency set,
 * toString returns the plain BigDecimal text.
 */
package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;
import com.ibm.damia.DamiaException;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Stand-in: a decimal number. Its text form can be formatted: grouping separator and group size,
 * decimal separator, number of fraction digits and a currency symbol before or after the number.
 */
public class DamiaDecimal extends DamiaNumeric {
	private static final long serialVersionUID = 1L;
	private BigDecimal value;
	private String groupingSeparator = null;
	private int groupingDigits = 3;
	private String decimalSeparator = null;
	/**
	 * -1 keeps the value's own scale; zero or more makes toString round half up to that many
	 * fraction digits.
	 */
	private int fracDigits = -1;
	private String currencySymbol = null;
	private boolean currencySymbolBefore = true;

	public DamiaDecimal(BigDecimal value) {
		this.value = value;
	}

	public DamiaDecimal(String value) {
		this.value = new BigDecimal(value.trim());
	}

	/**
	 * A number written with the given decimal separator (null for "."); any other character that
	 * is not a digit or sign, such as grouping separators or a currency symbol, is skipped
	 */
	public DamiaDecimal(String value, String decimalSeparator) throws DamiaException {
		String sep = decimalSeparator == null ? "." : decimalSeparator;
		StringBuilder sb = new StringBuilder();
		String v = value.trim();
		// Keeps digits and a minus before any digit, turns the separator into a dot and drops all
		// else: 1.234,50 EUR with separator , gives 1234.50.
		for (int i = 0; i < v.length(); i++) {
			char c = v.charAt(i);
			if (Character.isDigit(c) || (c == '-' && sb.length() == 0)) sb.append(c);
			else if (v.startsWith(sep, i)) sb.append('.');
		}
		// Text with no digits, or more than one separator such as 1,2,3, leaves an invalid number
		// and raises bad_number_format.
		try {
			this.value = new BigDecimal(sb.toString());
		} catch (NumberFormatException e) {
			throw new DamiaException("CDHEN3065E.integer.bad_number_format", new String[] { value });
		}
	}

	public static DamiaDecimal Cast(DamiaAtomic a) throws DamiaException {
		if (a instanceof DamiaDecimal) return (DamiaDecimal) a;
		if (a instanceof DamiaNumeric) return new DamiaDecimal(((DamiaNumeric) a).toBigDecimal());
		try {
			return new DamiaDecimal(a.toString());
		} catch (NumberFormatException e) {
			throw new DamiaException("CDHEN3072E.numeric.not_numeric", new String[] { "DECIMAL", a.toString() });
		}
	}

	public BigDecimal toBigDecimal() {
		return value;
	}

	public double toDouble() {
		return value.doubleValue();
	}

	int rank() {
		return 1;
	}

	public void setGroupingSeparator(String s) { groupingSeparator = s; }
	public void setGroupingDigits(int n) { groupingDigits = n; }
	public void setDecimalSeparator(String s) { decimalSeparator = s; }
	public void setFracDigits(int n) { fracDigits = n; }
	public void setCurrencySymbol(String s) { currencySymbol = s; }
	public void setCurrencySymbolBefore(boolean b) { currencySymbolBefore = b; }
	public boolean getCurrencySymbolBefore() { return currencySymbolBefore; }

	public DamiaDataTypes getDataType() {
		return DamiaDataTypes.DAMIA_DECIMAL_TYPE;
	}

	public String toString() {
		// Rounding applies only to the text form, e.g. 2.345 with fracDigits 2 prints 2.35 while
		// value keeps 2.345.
		BigDecimal v = fracDigits >= 0 ? value.setScale(fracDigits, RoundingMode.HALF_UP) : value;
		String plain = v.toPlainString();
		if (groupingSeparator == null && decimalSeparator == null && currencySymbol == null) return plain;
		// The minus is removed so grouping ignores it, and is put back before the digits, after a
		// leading currency symbol.
		boolean neg = plain.startsWith("-");
		if (neg) plain = plain.substring(1);
		int dot = plain.indexOf('.');
		String intPart = dot < 0 ? plain : plain.substring(0, dot);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < intPart.length(); i++) {
			// Counts digits from the right: a separator goes before a digit when the digits from
			// it to the end are a multiple of groupingDigits, so 1234567 with , and 3 gives
			// 1,234,567.
			int left = intPart.length() - i;
			if (i > 0 && groupingSeparator != null && groupingDigits > 0 && left % groupingDigits == 0) sb.append(groupingSeparator);
			sb.append(intPart.charAt(i));
		}
		if (dot >= 0) sb.append(decimalSeparator == null ? "." : decimalSeparator).append(plain.substring(dot + 1));
		String num = (neg ? "-" : "") + sb;
		if (currencySymbol == null) return num;
		return currencySymbolBefore ? currencySymbol + num : num + currencySymbol;
	}
}
