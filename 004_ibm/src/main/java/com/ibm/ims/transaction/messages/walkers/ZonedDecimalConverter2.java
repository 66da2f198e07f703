/*
 * Converts between zoned (external) decimal fields in a byte buffer and Java numeric, boolean and
 * string values. A converter is set up either from a picture string, whose parsing yields scale,
 * digit count and signedness, or from explicit scale, precision and sign-placement flags that
 * choose a sign format, encoding and external sign code. readObject always decodes to a BigDecimal
 * through zonedDecimalBytesToBigDecimal and then narrows to the requested type. writeObject widens
 * each supported input to BigDecimal and recurses; the BigDecimal branch checks sign and digit
 * count before handing the value to the external-decimal marshaller.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.conversion.util.MarshallExternalDecimalUtils;
import com.ibm.ims.dli.types.BaseTypeConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.UnsupportedTypeConversion;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Collection;

public class ZonedDecimalConverter2 extends BaseTypeConverter {

	private static final long serialVersionUID = 2349778553046933237L;

	/**
	 * Number of digits after the implied decimal point, taken from the characters after V in a
	 * picture string or from the scale argument.
	 */
	private int scale;

	private int precision;

	/**
	 * For picture-built converters this is set as a side effect of expandStringAndGetNumDigits,
	 * from a leading S or s.
	 */
	private boolean isSigned;

	private boolean isSignLeading;

	private boolean isSignSeparate;

	// sign format: 0=combined sign leading, 1=combined sign trailing,
	// 2=separate sign leading, 3=separate sign trailing
	// signFormat indicates the format and side where sign should be put.
	private int signFormat;

	// 0=EBCDIC external sign, 3=WCHAR external sign
	private int externalDecimalSign;

	/**
	 * Selects UTF-16BE with external sign code 3 instead of Cp1047 with code 0.
	 */
	private boolean isWCHAROnly;

	private String encoding;

	private String pictureString; // picture string the converter was built
									// from, if any

	private int numberDigits; // for external decimal

	/**
	 * determineScale runs the picture expansion that also sets isSigned and numberDigits, so
	 * precision can only be copied from numberDigits after it returns. The P and '.' checks run
	 * after that parsing, so a rejected picture is still expanded first.
	 */
	public ZonedDecimalConverter2(String pictureString) throws ConversionException {
		// Initialize digits
		this.pictureString = pictureString;

		// Determine scale
		scale = determineScale();
		// Determine precision
		precision = numberDigits;

		// Make sure the picture string is not using features of the Picture
		// string that this converter
		// does not support. If it does, throw a ConversionException
		if (pictureString.contains("P") || pictureString.contains("p")) {
			// The message names the offending picture character.
			Object[] substitutions = { "P" };
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", substitutions));
		} else if (pictureString.contains(".")) {
			Object[] substitutions = { "." };
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", substitutions));
		}
	}

	/**
	 * Both sign flags are false, so the sign is combined and trailing (format 1), with Cp1047
	 * encoding and external sign code 0.
	 */
	public ZonedDecimalConverter2(Integer scale, Integer maxPrecision, boolean isSigned) {
		this(scale, maxPrecision, isSigned, false, false, false);
	}

	/**
	 * A null scale or maxPrecision becomes 0; with precision 0 any nonzero value fails the
	 * overflow check in validateZonedDecimal.
	 */
	public ZonedDecimalConverter2(Integer scale, Integer maxPrecision, boolean isSigned, boolean isSignLeading,
			boolean isSignSeparate, boolean isWCHAROnly) {
		if (scale == null)
			this.scale = 0;
		else
			this.scale = scale;
		if (maxPrecision == null)
			this.precision = 0;
		else
			this.precision = maxPrecision;

		// numberDigits mirrors precision so the write-side overflow check uses maxPrecision as its
		// digit limit.
		this.numberDigits = this.precision;

		this.isSigned = isSigned;
		this.isSignLeading = isSignLeading;
		this.isSignSeparate = isSignSeparate;
		this.isWCHAROnly = isWCHAROnly;

		// Sign format info
		if (isSignLeading && isSignSeparate)
			signFormat = 2;
		else if (isSignLeading && !isSignSeparate)
			signFormat = 0;
		else if (isSignSeparate)
			signFormat = 3;
		else
			signFormat = 1;

		// SBCS is assumed, only WCHAR supported is UTF-16.
		if (!isWCHAROnly) {
			// Default for SBCS is CP1047
			encoding = "Cp1047";

			// Ebcdic external sign
			externalDecimalSign = 0;
		} else {
			// UTF-16 big endian for WCHAR
			encoding = "UTF-16BE";

			// WCHAR external sign format
			externalDecimalSign = 3;
		}
	}

	public boolean isWCHAROnly() {
		return isWCHAROnly;
	}

	public int getSignFormat() {
		return signFormat;
	}

	/**
	 * Overrides the format chosen in the constructor; isSignLeading and isSignSeparate keep their
	 * original values.
	 */
	public void setSignFormat(int signFormat) {
		this.signFormat = signFormat;
	}

	public int getExternalDecimalSign() {
		return externalDecimalSign;
	}

	public void setExternalDecimalSign(int externalDecimalSign) {
		this.externalDecimalSign = externalDecimalSign;
	}

	/**
	 * Only the BigDecimal branch decodes bytes; each other branch recurses once with
	 * BigDecimal.class and converts the result.
	 */
	@Override
	public Object readObject(byte[] ioArea, int startOffset, int length, Class objectType,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {
		Object retObj;
		if (objectType == BigDecimal.class) {
			retObj = zonedDecimalBytesToBigDecimal(ioArea, startOffset, length, precision, scale);
		} else if (objectType == BigInteger.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			// Goes through toBigInteger(), which discards any fraction.
			BigInteger biRetObj = bdRetObj.toBigInteger(); 
			retObj = biRetObj;
		} else if (objectType == Byte.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			// The truncation warning is added whenever a list is supplied, whether or not the
			// value actually fits the narrower type.
			if (warningMessages != null) {
				Object substitutions[] = { "ZONEDDECIMAL", "java.lang.Byte" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", substitutions));
			}

			// byteValue keeps only the low 8 bits of the integer part, so 300 reads as 44.
			retObj = new Byte(bdRetObj.byteValue());
		} else if (objectType == Short.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			if (warningMessages != null) {
				Object substitutions[] = { "ZONEDDECIMAL", "java.lang.Short" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", substitutions));
			}

			retObj = new Short(bdRetObj.shortValue());
		} else if (objectType == Integer.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			if (warningMessages != null) {
				Object substitutions[] = { "ZONEDDECIMAL", "java.lang.Integer" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", substitutions));
			}

			retObj = new Integer(bdRetObj.intValue());
		} else if (objectType == Long.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			if (warningMessages != null) {
				Object substitutions[] = { "ZONEDDECIMAL", "java.lang.Long" };
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", substitutions));
			}

			retObj = new Long(bdRetObj.longValue());
		} else if (objectType == Float.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			// No warning is added here, though a float cannot hold every digit of a long zoned
			// value.
			retObj = new Float(bdRetObj.floatValue());
		} else if (objectType == Double.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			retObj = new Double(bdRetObj.doubleValue());
		} else if (objectType == Boolean.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			// intValue drops the fraction first, so 0.75 reads as false and 1.25 as true.
			if (bdRetObj.intValue() == 0)
				retObj = new Boolean(false);
			else
				retObj = new Boolean(true);
		} else if (objectType == String.class) {
			BigDecimal bdRetObj = (BigDecimal) readObject(ioArea, startOffset, length, BigDecimal.class,
					warningMessages);
			// BigDecimal.toString can use exponent notation, so 0.0000001 at scale 7 reads as
			// "1E-7".
			retObj = new String(bdRetObj.toString());
		} else {
			// Reached for any requested type not listed above.
			Object substitutions[] = { "ZonedDecimal", objectType };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", substitutions));
		}

		return retObj;
	}

	/**
	 * The sign, format and encoding fields set at construction drive the decoding; an
	 * IllegalArgumentException from the utility is rethrown as ConversionException so callers see
	 * one checked exception type.
	 */
	public BigDecimal zonedDecimalBytesToBigDecimal(byte[] buffer, int offset, int length, int precision, int scale)
			throws ConversionException {

		BigDecimal externalDecimalDigits = null;
		try {
			externalDecimalDigits = MarshallExternalDecimalUtils.unmarshallBigDecimalFromBuffer(buffer,
					offset, length, isSigned, scale, signFormat, externalDecimalSign, encoding);
		} catch (IllegalArgumentException iae) {
			throw new ConversionException(iae.getMessage());
		}

		return externalDecimalDigits;
	}

	/**
	 * Works on a local, truncated copy for checking only; writeObject still marshals the caller's
	 * original BigDecimal.
	 */
	private void validateZonedDecimal(byte[] ioArea, int length, Object object) throws ConversionException {
		if (ioArea == null) {
			ioArea = new byte[length];
		}

		BigDecimal bdObj = (BigDecimal) object;
		int sign = bdObj.signum(); // 1 for positive, -1 for negative

		// A negative value is refused outright for an unsigned field instead of being written
		// without its sign.
		if (sign == -1 && !isSigned) {
			Object substitutions[] = { bdObj.toString(), pictureString };
			throw new ConversionException(
					DLIErrorMessages.getIMSBundle().getString("NEGATIVE_NUMBER_NOT_ALLOWED", substitutions));
		}

		// Reset scale, dropping extra fraction digits
		bdObj = bdObj.setScale(scale, BigDecimal.ROUND_DOWN);
		// Negating makes the unscaled value's text free of a minus sign, so its length is the pure
		// digit count.
		if (sign == -1)
			bdObj = bdObj.negate();

		// Make sure unscaled value does not exceed precision

		String digitString = bdObj.unscaledValue().toString();
		int length1 = digitString.length();
		int decimalPointIndex = digitString.indexOf('.');
		if (decimalPointIndex != -1) {
			digitString = digitString.substring(0, decimalPointIndex) + digitString.substring(decimalPointIndex + 1);
			length1--;
		}

		// Example with scale 2 and 7 digits: -12345.678 truncates to -12345.67, unscaled 1234567
		// has 7 digits and passes, while 123456.78 gives 12345678 with 8 digits and throws.
		if (length1 > numberDigits) {
			// The generated description is stored in the field, so later messages from this
			// converter reuse it.
			if (pictureString == null)
				pictureString = getZonedDecimalFormat();
			Object substitutions[] = { pictureString, bdObj.toString() };
			throw new ConversionException(
					DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_WRITE_OVERFLOW", substitutions));
		}
	}

	/**
	 * Only the BigDecimal branch writes bytes; every other supported type is turned into a
	 * BigDecimal and passed back through this method once.
	 */
	@Override
	public void writeObject(byte[] ioArea, int startOffset, int length, Object object,
			Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {

		if (object instanceof BigDecimal) {
			// this call will throw a ConversionException, if needed
			validateZonedDecimal(ioArea, length, object);

			try {
				MarshallExternalDecimalUtils.marshallExternalDecimalIntoBuffer((BigDecimal) object, ioArea,
						startOffset, length, isSigned, scale, signFormat, externalDecimalSign, encoding);
			} catch (IllegalArgumentException iae) {
				throw new ConversionException(iae.getMessage());
			}
		} else if (object instanceof BigInteger) {
			BigInteger bi = (BigInteger) object;
			writeObject(ioArea, startOffset, length, new BigDecimal(bi), warningMessages);
		} else if (object instanceof Byte) {
			Byte bytObj = (Byte) object;
			writeObject(ioArea, startOffset, length, new BigDecimal(bytObj.byteValue()), warningMessages);
		} else if (object instanceof Short) {
			Short shortObj = (Short) object;
			writeObject(ioArea, startOffset, length, new BigDecimal(shortObj.shortValue()), warningMessages);
		} else if (object instanceof Integer) {
			Integer intObj = (Integer) object;
			writeObject(ioArea, startOffset, length, new BigDecimal(intObj.intValue()), warningMessages);
		} else if (object instanceof Long) {
			Long longObj = (Long) object;
			writeObject(ioArea, startOffset, length, new BigDecimal(longObj.longValue()), warningMessages);
		} else if (object instanceof Float) {
			Float floatObj = (Float) object;
			// new BigDecimal(float) keeps the exact binary value, so 0.1f becomes
			// 0.100000001490116119384765625 rather than 0.1.
			writeObject(ioArea, startOffset, length, new BigDecimal(floatObj.floatValue()), warningMessages);
		} else if (object instanceof Double) {
			Double doubleObj = (Double) object;
			writeObject(ioArea, startOffset, length, new BigDecimal(doubleObj.doubleValue()), warningMessages);
		} else if (object instanceof Boolean) {
			Boolean booleanObj = (Boolean) object;
			boolean value = booleanObj.booleanValue();
			// true is written as 1 and false as 0.
			writeObject(ioArea, startOffset, length, new BigDecimal(value == true ? 1 : 0), warningMessages);
		} else if (object instanceof String) {
			String str = (String) object;
			// Text that is not a valid number makes the BigDecimal constructor throw
			// NumberFormatException, which is not wrapped.
			writeObject(ioArea, startOffset, length, new BigDecimal(str), warningMessages);
		} else {
			Object substitutions[] = { object.getClass(), "ZonedDecimal" };
			throw new UnsupportedTypeConversion(
					DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", substitutions));
		}
	}

	/**
	 * Every byte pattern is read as a value; there is no null indicator.
	 */
	public boolean isNull(byte[] ioArea, int offset) {
		// NULLs not supported
		return false;
	}

	/**
	 * Always throws, since the zoned format has no representation for null.
	 */
	public void setNull(byte[] ioArea, int offset) throws IOException {
		Object substitutions[] = { this.getClass().toString() };
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", substitutions));
	}

	/**
	 * Example: "S9(5)V99" expands to "99999V99"; V sits at index 5 of 8 characters, so scale is 8
	 * - 5 - 1 = 2.
	 */
	private int determineScale() {
		int scale = 0;
		int index = -1;
		String expandedString = expandStringAndGetNumDigits(pictureString);

		index = expandedString.indexOf('V');
		if (index == -1)
			index = expandedString.indexOf('v');
		if (index != -1)
			scale = expandedString.length() - index - 1;

		return scale;
	}

	/**
	 * Returns the picture with every "(n)" repeat expanded and any leading sign letter removed,
	 * and as side effects sets isSigned and numberDigits.
	 */
	private String expandStringAndGetNumDigits(String pictureString) {
		StringBuffer expandedString = new StringBuffer();
		int startingIndex = -1;
		int index = 0;
		int expandCount = 0;
		char expandChar = 0;

		// The sign letter is dropped before expansion so it is neither counted as a digit nor seen
		// by determineScale.
		if (pictureString.startsWith("S") || pictureString.startsWith("s")) {
			pictureString = pictureString.substring(1);
			isSigned = true;
		} else
			isSigned = false;

		// The first search starts at -1, which indexOf treats as 0. The character before each "("
		// was already copied with the preceding text, so it is appended only n - 1 more times;
		// "9(5)" gives five nines.
		while ((index = pictureString.indexOf('(', startingIndex)) != -1) {
			expandedString.append(pictureString.substring(startingIndex + 1, index));
			startingIndex = pictureString.indexOf(')', index);
			expandChar = pictureString.charAt(index - 1);
			expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
			for (int i = 0; i < expandCount - 1; i++)
				expandedString.append(expandChar);
		}

		// Copies whatever follows the last ")", or the whole picture when it has no repeats.
		expandedString.append(pictureString.substring(startingIndex + 1, pictureString.length()));

		// Count the number of 9's
		int count = 0;
		int length = expandedString.length();
		// Only '9' counts toward numberDigits; V and any other picture characters are skipped, so
		// "99999V99" gives 7.
		for (int i = 0; i < length; i++) {
			if (String.valueOf(expandedString.charAt(i)).equals("9"))
				count++;
		}

		numberDigits = count;

		return expandedString.toString();
	}

	public int getScale() {
		return scale;
	}

	public int getPrecision() {
		return precision;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public boolean isSignLeading() {
		return isSignLeading;
	}

	public boolean isSignSeparate() {
		return isSignSeparate;
	}

	/**
	 * Describes a converter built from flags, for use in the overflow message when there is no
	 * picture string.
	 */
	private String getZonedDecimalFormat() {
		return "scale(" + scale + "), precision(" + precision + "), signed("
				+ (isSigned ? "true" : "false") + "), isSignLeading(" + (isSignLeading ? "true" : "false")
				+ "), isSignSeparate(" + (isSignSeparate ? "true" : "false") + "), isWCHAROnly("
				+ (isWCHAROnly ? "true" : "false") + ")";
	}
}
