/*
 * Converts between Java numbers and zoned decimal fields, using BigDecimal as the common form.
 * readObject decodes the bytes to a BigDecimal and then narrows or formats it. writeObject widens
 * each supported input to a BigDecimal, checks its sign and digit count, and hands it to
 * MarshallExternalDecimalUtils. The layout comes either from a picture string such as S9(5)V99,
 * parsed into signedness, digit count and scale, or from explicit scale, precision and sign flags
 * that choose signFormat, encoding and externalDecimalSign. The field has no null form, so setNull
 * always fails.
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
import java.math.RoundingMode;
import java.util.Collection;

public class ZonedDecimalConverter2 extends BaseTypeConverter {

	private static final long serialVersionUID = 2349778553046933237L;
	private int scale;
	private int precision;
	private boolean isSigned;
	private boolean isSignLeading;
	private boolean isSignSeparate;
	/**
	 * Code passed to the marshalling utilities. The flag constructor derives it from the sign
	 * flags, while the picture constructor always uses 1.
	 */
	private int signFormat;
	/**
	 * Set by the constructors to 0 for the Cp1047 form and 3 for the UTF-16BE form, then passed
	 * unchanged to the marshalling utilities.
	 */
	private int externalDecimalSign;
	private boolean isWCHAROnly;
	private String encoding;
	/**
	 * Null when the converter is built from scale and precision; validation then fills it with
	 * getZonedDecimalFormat text for its overflow message.
	 */
	private String pictureString;
	/**
	 * Upper bound on the digits validateZonedDecimal accepts: the count of '9' characters for a
	 * picture, otherwise the precision.
	 */
	private int numberDigits;
	

	/**
	 * determineScale must run first, because through expandStringAndGetNumDigits it sets isSigned
	 * and numberDigits, which precision then copies. For S9(5)V99 the expansion is 99999V99,
	 * giving signed, 7 digits and scale 2. The P and '.' checks run only after that parse
	 * succeeds. The leading, separate and WCHAR flags stay false.
	 */
	public ZonedDecimalConverter2(String pictureString) throws ConversionException {
		this.pictureString = pictureString;
		this.scale = determineScale();
		this.precision = numberDigits;
		this.signFormat = 1;
		this.encoding = "Cp1047"; // Default to EBCDIC //$NON-NLS-1$
		this.externalDecimalSign = 0;
		
		if (pictureString.contains("P") || pictureString.contains("p")) {
			Object[] inserts = { "P" };
			throw new ConversionException(
					DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
		}
		if (pictureString.contains(".")) {
			Object[] inserts = { "." };
			throw new ConversionException(
					DLIErrorMessages.getIMSBundle().getString("INVALID_PICTURE_STRING", inserts));
		}
	}
	
	public ZonedDecimalConverter2(Integer scale, Integer precision, boolean isSigned) {
		this(scale, precision, isSigned, false, false, false);
	}
	
	public ZonedDecimalConverter2(Integer scale, Integer precision, boolean isSigned, boolean isSignLeading, boolean isSignSeparate, boolean isWCHAROnly) {
		// If scale or precision are null, set them to 0
		if (scale == null) {
			this.scale = 0;
		} else {
			this.scale = scale.intValue();
		}
		if (precision == null) {
			this.precision = 0;
		} else {
			this.precision = precision.intValue();
		}
		this.numberDigits = this.precision;
		this.isSigned = isSigned;
		this.isSignLeading = isSignLeading;
		this.isSignSeparate = isSignSeparate;
		this.isWCHAROnly = isWCHAROnly;
		// Maps the flags to a code: leading and separate give 2, leading only gives 0, separate
		// only gives 3, and neither gives 1.
		if (isSignLeading && isSignSeparate) {
			this.signFormat = 2;
		} else if (isSignLeading && (! isSignSeparate)) {
			this.signFormat = 0;
		} else if (isSignSeparate) {
			this.signFormat = 3;
		} else {
			this.signFormat = 1;
		}
		// WCHAR fields use UTF-16BE with externalDecimalSign 3; all others use Cp1047 with 0.
		if (isWCHAROnly) {
			this.encoding = "UTF-16BE"; //$NON-NLS-1$
			this.externalDecimalSign = 3;
		} else {
			this.encoding = "Cp1047"; // Default to EBCDIC //$NON-NLS-1$
			this.externalDecimalSign = 0;
		}
	}
	
	public boolean isWCHAROnly() {
		return isWCHAROnly;
	}
	
	public int getSignFormat() {
		return this.signFormat;
	}
	
	/**
	 * Replaces the constructor's choice for later reads and writes; the sign flags and their
	 * getters are left unchanged.
	 */
	public void setSignFormat(int signFormat) {
		this.signFormat = signFormat;
	}
	
	public int getExternalDecimalSign() {
		return this.externalDecimalSign;
	}
	
	public void setExternalDecimalSign(int externalDecimalSign) {
		this.externalDecimalSign = externalDecimalSign;
	}
	
    /**
     * This method acts like an accessor method to enable Objects to be created from the raw byte[] in the buffer.
     * 
     * @param ioArea
     *            the byte[] containing the data
     * @param start
     *            the offset into the ioArea
     * @param length
     *            the length of the data
     * @param objectType
     *            the class of the Object to which to go from byte[]
     * 
     * @return The Java Object of the requested type.
     * 
     */

	public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {
		// Every target type is derived from this BigDecimal branch, so decoding and its
		// ConversionException come from one place.
		if (objectType == BigDecimal.class) {
			return zonedDecimalBytesToBigDecimal(ioArea, start, length, this.precision, this.scale);
		} else if (objectType == BigInteger.class) {
			BigDecimal value = ((BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages));
			// Converting drops the fractional part, e.g. 12.9 reads as 12.
			return value.toBigInteger();
		} else if (objectType == Byte.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			// The truncation warning is added on every Byte, Short, Integer or Long read when a
			// list is supplied, whether or not digits are lost. Narrowing follows BigDecimal
			// rules, dropping the fraction and keeping the low-order bits, e.g. 300 read as a Byte
			// gives 44.
			if (warningMessages != null) {
				Object[] inserts = {"ZONEDDECIMAL", "java.lang.Byte"}; //$NON-NLS-1$ //$NON-NLS-2$
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts)); //$NON-NLS-1$
			}
			return value.byteValue();
		} else if (objectType == Short.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = {"ZONEDDECIMAL", "java.lang.Short"}; //$NON-NLS-1$ //$NON-NLS-2$
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts)); //$NON-NLS-1$
			}
			return value.shortValue();
		} else if (objectType == Integer.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = {"ZONEDDECIMAL", "java.lang.Integer"}; //$NON-NLS-1$ //$NON-NLS-2$
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts)); //$NON-NLS-1$
			}
			return value.intValue();
		} else if (objectType == Long.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			if (warningMessages != null) {
				Object[] inserts = {"ZONEDDECIMAL", "java.lang.Long"}; //$NON-NLS-1$ //$NON-NLS-2$
				warningMessages.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts)); //$NON-NLS-1$
			}
			return value.longValue();
		} else if (objectType == Float.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			// Float and Double reads add no warning.
			return value.floatValue();
		} else if (objectType == Double.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			return value.doubleValue();
		} else if (objectType == Boolean.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			// intValue drops the fraction first, so 0.5 reads as false while -1 or 2 read as true.
			if (value.intValue() == 0) {
				return false;
			}
			else {
				return true;
			}
		} else if (objectType == String.class) {
			BigDecimal value = (BigDecimal) readObject(ioArea, start, length, BigDecimal.class, warningMessages);
			return new String(value.toString());
		} else {
			Object[] inserts = {"ZonedDecimal", objectType}; //$NON-NLS-1$
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts)); //$NON-NLS-1$
		}
	}
	
	/**
	 * Converts a zoned decimal that is in a byte[] buffer, and returns it as a BigDecimal
	 * 
	 * @param buffer the object containing the data for the decimal
	 * @param offset the offset into the buffer
	 * @param length the length of the data in the buffer
	 * @param precision number of decimal digits
	 * @param scale decimal position
	 * 
	 * @return BigDecimal representation of the zoned decimal
	 */
	public BigDecimal zonedDecimalBytesToBigDecimal(byte[] buffer, int offset, int length, int precision, int scale) throws ConversionException {
		BigDecimal result = null;
    	
    	try {
    		// Sign handling, sign codes and encoding come from the converter fields, while scale
    		// comes from the argument.
    		result = MarshallExternalDecimalUtils.unmarshallBigDecimalFromBuffer(buffer, offset, length, 
    				this.isSigned, scale, this.signFormat, this.externalDecimalSign, this.encoding);
    	} catch (IllegalArgumentException e) {
    		// The utility's IllegalArgumentException is rethrown with the same message but without
    		// the cause attached.
    		throw new ConversionException(e.getMessage());
    	}
    	return result;
    }
	
    /**
     * Checks a BigDecimal against the field before anything is written. It rejects negatives for
     * unsigned fields, then counts the digits left after truncating to scale and compares that
     * count with numberDigits. It works on a local copy, so writeObject still marshals the
     * caller's original value.
     */
    private void validateZonedDecimal(byte [] ioArea, int length, Object object) throws ConversionException {
    	// Verify that the ioArea of the buffer is non-null
        if (ioArea == null) {
            ioArea = new byte[length];
        }

    	BigDecimal value = (BigDecimal) object;
    	// Check if the value is in the correct range
		int sign = value.signum();
		// The sign is taken before scaling, so an unsigned field rejects -0.001 even though
		// truncating to scale 2 would make it zero.
		if (sign == -1 && this.isSigned == false) {
			Object[] inserts = {value.toString(), pictureString};
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("NEGATIVE_NUMBER_NOT_ALLOWED", inserts));
		}		
		// Scale the value if necessary. Do not round.
		value = value.setScale(scale, RoundingMode.DOWN);

		// The scaling above uses RoundingMode.DOWN, e.g. 12.349 at scale 2 becomes 12.34. Negating
		// removes the minus sign so it is not counted as a digit.
		if (sign == -1) {
			value = value.negate();
		}
		
		// When scale equals precision, the leading zero of a pure fraction is not a digit
		// position. For example, 0.45 with precision 2 becomes ".45" and then "45", a length of 2
		// that fits; without the strip it would count 3.
		String number = value.toString();
		int numberLength = number.length();
		// If the scale and precision are the same, and the string begins with 0., we ignore this leading zero. 
		if (scale == precision && number.startsWith("0.")) { //$NON-NLS-1$
			number = number.substring(1);
			numberLength--;
		}
		
		// Adjust the length of the string if a decimal place is present
		int index = number.indexOf('.');
		// The decimal point is not a digit either. With precision 5 and scale 2, 1234.5 becomes
		// "1234.50", which is 6 digits once the point is removed, so it exceeds 5 and is rejected.
		if ( index != -1) {
			number = number.substring(0,index) + number.substring(index + 1); 
			numberLength--;
		}
		
		// Check if the string is too long
		if (numberLength > this.numberDigits) {
			// The generated description is kept in pictureString for later messages. The message
			// shows the truncated, unsigned value, not the caller's input.
			if (this.pictureString == null) {
				pictureString = getZonedDecimalFormat();
			}

			Object[] inserts = {pictureString, value.toString()};
			throw new ConversionException(DLIErrorMessages.getIMSBundle().getString("BIG_DECIMAL_WRITE_OVERFLOW", inserts)); //$NON-NLS-1$
		}
    }
	
	/**
	 * Only the BigDecimal branch writes. Every other type is widened to a BigDecimal and re-enters
	 * here, so validation covers all inputs and an overflow is reported before the buffer changes.
	 */
	public void writeObject(byte[] buffer, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion, IOException, ConversionException {

		if (object instanceof BigDecimal) {

			validateZonedDecimal(buffer, length, object);

			try {
				MarshallExternalDecimalUtils.marshallExternalDecimalIntoBuffer((BigDecimal)object, buffer, start, length, this.isSigned,
						this.scale, this.signFormat, this.externalDecimalSign, this.encoding);
			} catch (IllegalArgumentException e) {
				throw new ConversionException(e.getMessage());
			}
		} else if (object instanceof BigInteger) {
			BigInteger bi = (BigInteger) object;
			writeObject(buffer, start, length, new BigDecimal(bi), warningMessages);
		} else if (object instanceof Byte) {
			Byte b = (Byte) object;
			writeObject(buffer, start, length, new BigDecimal(b.byteValue()), warningMessages);
		} else if (object instanceof Short) {
			Short s = (Short) object;
			writeObject(buffer, start, length, new BigDecimal(s.shortValue()), warningMessages);
		} else if (object instanceof Integer) {
			Integer i = (Integer) object;
			writeObject(buffer, start, length, new BigDecimal(i.intValue()), warningMessages);
		} else if (object instanceof Long) {
			Long l = (Long) object;
			writeObject(buffer, start, length, new BigDecimal(l.longValue() ), warningMessages);
		} else if (object instanceof Float) {
			Float f = (Float) object;
			// new BigDecimal(float) keeps the exact binary value, e.g. 0.1f becomes
			// 0.100000001490116119384765625, which validation then truncates to scale.
			writeObject(buffer, start, length, new BigDecimal(f.floatValue()), warningMessages);
		} else if (object instanceof Double) {
			Double d = (Double) object;
			writeObject(buffer, start, length, new BigDecimal(d.doubleValue()), warningMessages);
		} else if (object instanceof Boolean) {
			Boolean b = (Boolean) object;
			int v = 0;
			if (b.booleanValue()) {
				v = 1;
			}
			writeObject(buffer, start, length, new BigDecimal(v), warningMessages);
		} else if (object instanceof String) {
			String s = (String) object;
			// The text must be valid for the BigDecimal constructor, so surrounding spaces or
			// other bad text throw NumberFormatException.
			writeObject(buffer, start, length, new BigDecimal(s), warningMessages);
		} else {
			// A null object also reaches this branch and throws NullPointerException at getClass.
			Object inserts[] = {object.getClass(), "ZonedDecimal"};
			throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("CONVERTER_INVALID_TYPE", inserts));
		}
	}
    public boolean isNull(byte[] ioArea, int offset) {
        // No byte pattern counts as null here, which matches setNull always throwing.
        return false;
    }
    
	public void setNull(byte[] ioArea, int offset) throws IOException {
		Object inserts[] = {this.getClass().toString()};
		throw new IOException(DLIErrorMessages.getIMSBundle().getString("CONVERTER_NULL_NOT_SUPPORTED", inserts));
	}
	
	/**
	 * Scale is the number of characters after the first V in the expanded picture, with uppercase
	 * V searched before lowercase. For example, 9(3)V9(2) expands to 999V99 and gives 2; with no V
	 * the scale is 0.
	 */
	private int determineScale() {
		int scale = 0;
		int index = -1;
		String expandedString = expandStringAndGetNumDigits(this.pictureString);

		index = expandedString.indexOf('V');
		
		if (index == -1) {
			index = expandedString.indexOf('v');
		}
		if (index != -1) {
			scale = expandedString.length() - index - 1; 
		}
		
		return scale;
	}
	
	/**
	 * Expands repeat counts such as 9(4) into repeated characters. As side effects it sets
	 * isSigned from a leading S or s and numberDigits from the count of '9' characters.
	 */
	private String expandStringAndGetNumDigits(String pictureString) {
		StringBuffer expandedString = new StringBuffer();
		int startingIndex = -1;
		int index = 0;
		int expandCount = 0;
		char expandChar = '\0';
		
		if (pictureString.startsWith("S") || pictureString.startsWith("s")) {
			pictureString = pictureString.substring(1);
			this.isSigned = true;
		}
		else {
			this.isSigned = false;
		}
		
		
		// startingIndex begins at -1 so the first search and first copied segment start at
		// position 0, then it tracks each ')'. The character before '(' is already in the output,
		// so count minus one further copies are added. A '(' at the start or a missing ')' throws
		// from charAt or substring.
		while ( (index = pictureString.indexOf('(', startingIndex)) != -1) {
			expandedString.append(pictureString.substring(startingIndex + 1, index));
			startingIndex = pictureString.indexOf(')', index);
			expandChar = pictureString.charAt(index - 1);
			expandCount = Integer.parseInt(pictureString.substring(index + 1, startingIndex));
			for (int i = 0; i < expandCount - 1; i++) {
				expandedString.append(expandChar);
			}
		}
		// Appends the text after the last ')', or the whole picture when there was no repeat
		// count.
		expandedString.append(pictureString.substring(startingIndex + 1, pictureString.length()));
		int count = 0;
		int length = expandedString.length();
		for (int i = 0; i < length; i++) {
			// Only '9' counts, so V, any other symbol and a removed leading S add nothing to
			// numberDigits.
			if (String.valueOf(expandedString.charAt(i)).equals("9")) { //$NON-NLS-1$
				count++;
			}
		}
		this.numberDigits = count;
		return expandedString.toString();
	}

	public int getScale() {
		return this.scale;
	}
	
	public int getPrecision() {
		return this.precision;
	}
	
	public boolean isSigned() {
		return this.isSigned;
	}
	
	public boolean isSignLeading() {
		return this.isSignLeading;
	}
	
	public boolean isSignSeparate() {
		return this.isSignSeparate;
	}
	
	/**
	 * Describes the flag-based settings for the overflow message when no picture string exists.
	 */
	private String getZonedDecimalFormat() {
		String format = "scale(" + this.scale + ")" + //$NON-NLS-1$ //$NON-NLS-2$
				", precision(" + this.precision + ")" +  //$NON-NLS-1$ //$NON-NLS-2$
				", signed(" + (this.isSigned ? "true" : "false") + ")" +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				", isSignLeading(" + (this.isSignLeading ? "true" : "false") + ")" +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				", isSignSeparate(" + (this.isSignSeparate ? "true" : "false") + ")" +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				", isWCHAROnly(" + (this.isWCHAROnly ? "true" : "false") + ")";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return format;
	}
	
}
