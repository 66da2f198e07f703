package com.ibm.ims.jms;

import com.ibm.ims.dli.conversion.util.MarshallPackedDecimalUtils;
import com.ibm.ims.dli.tm.TMErrorMessages;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.Vector;

import javax.jms.JMSException;

/**
 * Control area of a callout message.
 * <br>
 * Each data item is converted to bytes and appended to the control area
 * under the specified tag. Numeric values are written big-endian, floating
 * point values in S/390 hexadecimal floating point format, and
 * <code>BigDecimal</code> values as packed or zoned decimal.
 */
 
public class IMSCalloutControlAreaImpl implements IMSCalloutControlArea {

	/**
	 * Each add appends to both, so the list summed by getLength and the stream returned by
	 * getBytes hold the same items in the order added.
	 */
	private Vector<IMSCalloutControlItem> controlItems = null;	
	private ByteArrayOutputStream controlAreaAsBytes = null;

	// Control area maximum size
    final private int CONTROL_AREA_MAX_SIZE = 8355585;

	/**
	 * IEEE double has 1 sign, 11 exponent and 52 fraction bits. DOUBLE_BIAS is 1022, one less than
	 * the IEEE bias of 1023, so exponents refer to a fraction 0.1xxx rather than 1.xxx, matching
	 * the hex float fraction form.
	 */
	private static final long DOUBLE_SIGN_MASK =           0x8000000000000000L;
	private static final long DOUBLE_EXPONENT_MASK =       0x7FF0000000000000L;
	private static final long DOUBLE_MANTISSA_MASK =       0x000FFFFFFFFFFFFFL;
	private static final long DOUBLE_MANTISSA_MSB_MASK =   0x0010000000000000L;
	private static final long DOUBLE_BIAS =                0x03FEL;
	private static final int  S390_DOUBLE_BIAS =           64;
	/**
	 * The hex float has a 7-bit excess-64 base-16 exponent and a 56-bit fraction. Its sign bit is
	 * the same as DOUBLE_SIGN_MASK.
	 */
	private static final long S390_DOUBLE_EXPONENT_MASK =  0x7F00000000000000L;
	private static final long S390_DOUBLE_MANTISSA_MASK =  0x00FFFFFFFFFFFFFFL;
	
	/**
	 * These are the float counterparts: 8 exponent and 23 fraction bits, with FLOAT_BIAS 126 one
	 * below the IEEE 127. The short hex float has a 24-bit fraction.
	 */
	private static final int FLOAT_SIGN_MASK =             0x80000000;
	private static final int FLOAT_EXPONENT_MASK =         0x7F800000;
	private static final int FLOAT_MANTISSA_MASK =         0x007FFFFF;
	private static final int FLOAT_MANTISSA_MSB_MASK =     0x00800000;
	private static final int FLOAT_BIAS =                  0x007E;
	private static final int  S390_FLOAT_BIAS =            64;
	private static final int S390_FLOAT_EXPONENT_MASK =    0x7F000000;
	private static final int S390_FLOAT_MANTISSA_MASK =    0x00FFFFFF;
	
	
	public IMSCalloutControlAreaImpl() {
		controlItems = new Vector<IMSCalloutControlItem>();
		controlAreaAsBytes = new ByteArrayOutputStream();
	}

	/**
	 * Appends a set of binary 1, or 0, data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Boolean to be added to the Control Area using the specified
	 *   tag.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, Boolean data) throws JMSException {
		byte[] ioArea = new byte[1];
		// Unboxing throws NullPointerException for null data.
		ioArea[0] = data ? (byte) 0x01 : (byte) 0x00;
		addControlDataItem(tag, ioArea);
	}
	
	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Byte to be added to the Control Area using the specified
	 *   tag.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, Byte data) throws JMSException {
		byte[] ioArea = {data.byteValue()};
		addControlDataItem(tag, ioArea);
	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Binary array of data to be added to the Control Area using the specified
	 *   tag.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException If the specified parameter IS null.
	 */
	@Override
	public void addControlDataItem(String tag, byte[] data) throws JMSException {
		IMSCalloutControlItem dataItem = new IMSCalloutControlItem(tag, data);
		controlItems.add(dataItem);
		try {
			controlAreaAsBytes.write(dataItem.readAsBytes());
		} catch (IOException e) {
			// JMSException has no constructor taking a cause, so initCause attaches it to keep the
			// original trace.
			JMSException je = new JMSException(e.getMessage());
			je.initCause(e);
			throw je;
		}
		
	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Date to be added to the Control Area.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, Date data) throws JMSException {
		// getTime gives milliseconds since the epoch, sent as an 8-byte big-endian long. Time and
		// Timestamp are handled the same way.
		Long dateInSeconds = new Long(data.getTime());
		addControlDataItem(tag, dateInSeconds);
	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Double to be added to the Control Area using the specified
	 *   tag.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, Double data) throws JMSException {
		// This writes an 8-byte hex float and throws JMSException for magnitudes of 2^252 and
		// above.
		byte[] doubleData = convertToByte(data.doubleValue());
		addControlDataItem(tag, doubleData);
	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Float to be added to the Control Area using the specified tag.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, Float data)
			throws JMSException {
		// This writes a 4-byte hex float; every finite float fits.
		byte[] floatData = convertToByte(data.floatValue());
		addControlDataItem(tag, floatData);
	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Integer be added to the Control Area using the specified
	 *   tag.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, Integer data)
			throws JMSException {
		byte[] ioArea = new byte[4];
		int value = data.intValue();
		// Big-endian, most significant byte first: 258 becomes 00 00 01 02.
		ioArea[0] = (byte) ((value >>>24) & 0xFF);
		ioArea[1] = (byte) ((value >>>16) & 0xFF);
		ioArea[2] = (byte) ((value >>> 8) & 0xFF);
		ioArea[3] = (byte) ((value >>> 0) & 0xFF);
		addControlDataItem(tag, ioArea);		
	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data Long to be added to the Control Area using the specified
	 *   tag.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, Long data) throws JMSException {
		byte[] ioArea = new byte[8];
		long value = data.longValue();
		// The int cast keeps the low 32 bits and the mask keeps the low byte, so each shift yields
		// one byte, most significant first.
		ioArea[0] = (byte) (((int)(value >>>56)) & 0xFF);
		ioArea[1] = (byte) (((int)(value >>>48)) & 0xFF);
		ioArea[2] = (byte) (((int)(value >>>40)) & 0xFF);
		ioArea[3] = (byte) (((int)(value >>>32)) & 0xFF);
		ioArea[4] = (byte) (((int)(value >>>24)) & 0xFF);
		ioArea[5] = (byte) (((int)(value >>>16)) & 0xFF);
		ioArea[6] = (byte) (((int)(value >>> 8)) & 0xFF);
		ioArea[7] = (byte) (((int)(value >>> 0)) & 0xFF);
		addControlDataItem(tag, ioArea);		
	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data <code>BigDecimal</code> data to be added to the buffer
	 * @param type format of the BigDecimal,
	 *    0 = packed decimal format,
	 *    1 = zoned decimal format
	 * @param isSigned sign flag
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, BigDecimal data, int type, boolean isSigned)
			throws JMSException {
		if (type == PACKED_DECIMAL) { // Packed decimal
			try {
				int precision = data.precision();
				// Packed decimal stores one digit per nibble plus a sign nibble, so precision + 1
				// nibbles are rounded up to whole bytes. Precision 4 gives 5 nibbles, 3 bytes;
				// precision 5 gives 6 nibbles, also 3 bytes.
				int length = (precision + 1)/ 2;
				if ((precision + 1) % 2 > 0) length++;
				byte ioArea[] = new byte[length];
				// The bytes hold no decimal point; the scale passed here says where it lies.
				MarshallPackedDecimalUtils.marshallPackedDecimalIntoBuffer(data, ioArea, 0, length, isSigned, data.scale());
				addControlDataItem(tag, ioArea);
			} catch (IllegalArgumentException e){
				JMSException newE = new JMSException(e.getMessage());
				newE.initCause(e);				
				throw newE;
			}
			 
		} else if (type == ZONED_DECIMAL) { // Zoned decimal
			// Get byte array size.  No space for decimal point or sign.
			int length = data.precision();
			
			// Create output byte array
			byte ioArea[] = new byte[length];

			// Determine sign of number.
			int sign = data.signum();
			
			// An unsigned zoned field has no negative form, so a negative value is rejected before
			// anything is appended.
			if ((sign == -1) && (!isSigned)) {
				Object[] inserts = {data.toString()};
				throw new JMSException(TMErrorMessages.getIMSBundle().getString("NEGATIVE_NUMBER_NOT_ALLOWED", inserts));
			}
			
			// If number is negative, get absolute value
			if (sign == -1) data = data.negate();
			
			// Convert number to string
			String number = data.toPlainString();
			int numberLength = number.length();
			
			// Remove decimal point from string
			int decimalIndex = number.indexOf('.');
			// Only the digits remain, so 12.34 becomes 1234.
			if (decimalIndex != -1) {
				number = number.substring(0, decimalIndex) 
				+ number.substring(decimalIndex + 1);
				numberLength--;
			}
			
			// Convert string to EBCDIC (Cp1047)
			byte[] zonedArray;
			try {
				// Cp1047 maps the digits 0-9 to 0xF0-0xF9, giving zone nibble F with the digit in
				// the low nibble.
				zonedArray = number.getBytes("Cp1047");
			} catch (UnsupportedEncodingException e) {
				// A JRE without Cp1047 raises an unchecked exception here rather than a
				// JMSException.
				throw new RuntimeException(e.toString());
			}
			
			// Set the sign nibble of the last digit
			if (sign == -1) {
				// The zone of the last byte carries the sign: D for negative, C for signed
				// positive, F for unsigned. Only the low 8 bits of the int constant survive the
				// cast, so -123 signed becomes F1 F2 D3.
				zonedArray[zonedArray.length - 1] = (byte)((zonedArray[zonedArray.length - 1] &0xF) | 0xFFFFFFD0);
			} else {
				if (!isSigned) {
					zonedArray[zonedArray.length - 1] = (byte)((zonedArray[zonedArray.length - 1] &0xF) | 0xFFFFFFF0);
				} else {
					zonedArray[zonedArray.length - 1] = (byte)((zonedArray[zonedArray.length - 1] &0xF) | 0xFFFFFFC0);
				}
			}
			
			addControlDataItem(tag, zonedArray);

		} else {
			// Only types 0 and 1 are accepted.
			throw new JMSException(TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_CONTROL_AREA_BIGDECIMAL_TYPE"));
		}

	}

	/**
	 * Appends a set of binary data to a control message to be sent
	 * in the output message using the specified tag.
	 *
	 * @param tag Label used to "tag" the binary data.
	 * @param data String to be added to the Control Area.  The string is
	 *   encoded as UTF-8.
	 * @throws JMSException Thrown if there is a support conversion or representation.
	 * @throws NullPointerException The specified parameter(s) was null.
	 */
	@Override
	public void addControlDataItem(String tag, String data)
			throws JMSException {
		try {
			// Every Java platform supports UTF-8, so this catch only satisfies the checked
			// exception.
			addControlDataItem(tag, data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			JMSException je = new JMSException(e.getMessage());
            je.initCause(e);
            throw je;
		}
		

	}
	
	@Override
	public void addControlDataItem(String tag, String data, String encoding)
			throws JMSException {
		try {
			// An unknown encoding name surfaces as a JMSException with the original exception as
			// cause.
			addControlDataItem(tag, data.getBytes(encoding));
		} catch (UnsupportedEncodingException e) {
			JMSException je = new JMSException(e.getMessage());
            je.initCause(e);
            throw je;
		}
		
	}
	

	@Override
	public void addControlDataItem(String tag, Short data) throws JMSException {
		// Only the low 16 bits are written, big-endian, so -2 becomes FF FE.
		byte[] ioArea = new byte[2];
		int value = data.intValue();
		ioArea[0] = (byte) ((value >>> 8) & 0xFF);
		ioArea[1] = (byte) ((value >>> 0) & 0xFF);
		addControlDataItem(tag, ioArea);
	}

	@Override
	public void addControlDataItem(String tag, Time data) throws JMSException {
		Long dateInSeconds = new Long(data.getTime());
		addControlDataItem(tag, dateInSeconds);
	}

	@Override
	public void addControlDataItem(String tag, Timestamp data) throws JMSException {
		Long dateInSeconds = new Long(data.getTime());
		addControlDataItem(tag, dateInSeconds);
	}
	
	/**
	 * Returns the total of all item lengths, each including its own LLLL and tags. The limit is
	 * checked here, not as items are added, so exceeding it throws on this call.
	 */
	public int getLength() throws JMSException{
		int length = 0;
		Iterator<IMSCalloutControlItem> items = controlItems.iterator();
		while (items.hasNext()) {
			IMSCalloutControlItem item = items.next();
			length += item.getLength();
		}
		
		if (length > CONTROL_AREA_MAX_SIZE) {
			Object[] inserts = {length, CONTROL_AREA_MAX_SIZE};
			throw new JMSException(TMErrorMessages.getIMSBundle().getString("JMS_MESSAGE_CONTROL_AREA_LENGTH_LIMIT", inserts));
		}
		return length;
	}

	public byte[] getBytes() {
		// Returns a copy of every item's bytes, concatenated in add order. An empty area gives an
		// empty array.
		return controlAreaAsBytes.toByteArray();
	}

	/**
	 * b must hold at least 8 bytes, read big-endian as a 64-bit hex float.
	 */
	public double convertFromByteToDouble(byte b[])
	{
		long doubleLongBits = convertFromByteToLong(b);

		// Convert the double S/390 long bits to a double
		return longS390BitsToDouble(doubleLongBits);
	}

	public long convertFromByteToLong(byte b[])
	{
		// Each mask removes the sign extension from the byte cast. Without it, (byte)0x80 would
		// set every higher bit.
		long result = ((((long)b[0]) << 56) & 0xFF00000000000000L) |
					  ((((long)b[1]) << 48) & 0x00FF000000000000L) |
					  ((((long)b[2]) << 40) & 0x0000FF0000000000L) |
					  ((((long)b[3]) << 32) & 0x000000FF00000000L) |
					  ((((long)b[4]) << 24) & 0x00000000FF000000L) |
					  ((((long)b[5]) << 16) & 0x0000000000FF0000L) |
					  ((((long)b[6]) <<  8) & 0x000000000000FF00L) |
					  ((((long)b[7]) <<  0) & 0x00000000000000FFL) ;
		
		return result;
	}
	
	public byte[] convertToByte(double value) throws JMSException
	{
		long doubleLongBits = doubleToS390LongBits(value);
		return convertToByte(doubleLongBits);
	}
	
	public byte[] convertToByte(long value)
	{
		byte result[] = new byte[8];
		result[0] = (byte)((value & 0xFF00000000000000L) >>> 56);
		result[1] = (byte)((value & 0x00FF000000000000L) >>> 48);
		result[2] = (byte)((value & 0x0000FF0000000000L) >>> 40);
		result[3] = (byte)((value & 0x000000FF00000000L) >>> 32);
		result[4] = (byte)((value & 0x00000000FF000000L) >>> 24);
		result[5] = (byte)((value & 0x0000000000FF0000L) >>> 16);
		result[6] = (byte)((value & 0x000000000000FF00L) >>>  8);
		result[7] = (byte)((value & 0x00000000000000FFL) >>>  0);
		return result;
	}

	/**
	 * Reverses doubleToS390LongBits. It reads the excess-64 base-16 exponent and the 56-bit
	 * fraction and rebuilds IEEE bits, giving infinity on overflow and +0.0 on underflow.
	 */
	private double longS390BitsToDouble(long doubleBits) {
		boolean positive = true;

		if ((doubleBits & DOUBLE_SIGN_MASK) != 0) {
			positive = false;
		}

		// Check the exponent and fraction bits to see if they are zero.
		if ((doubleBits & 0x7fffffffffffffffL) == 0) {
			if (positive) {
				return +0.0;
			} else {
				return -0.0;
			}
		}

		long mantissa = doubleBits & S390_DOUBLE_MANTISSA_MASK;
		long exponent = doubleBits & S390_DOUBLE_EXPONENT_MASK;
		// The shift leaves the 7-bit excess-64 exponent, and times 4 gives a base-2 exponent: 0x41
		// becomes 1, then 4.
		exponent = exponent >> 56;
		exponent -= 0x40;
		exponent = exponent * 4; // Get exponent as base-2
		long ieeeExponent = exponent;
		long ieeeMantissa = mantissa;
		// The 56-bit fraction has its top bit at bit 55. Shifting right by 3 puts it at bit 52,
		// where DOUBLE_MANTISSA_MSB_MASK looks for the leading 1, and drops the three lowest
		// fraction bits.
		ieeeMantissa = ieeeMantissa >> 3;
		if (ieeeExponent <= -DOUBLE_BIAS) ieeeMantissa = ieeeMantissa >> 1; // Shift one more right for any denormalized no.

		// Raise the exponent to the smallest IEEE exponent, shifting the
		// mantissa right for each step.
		while ((ieeeExponent < -DOUBLE_BIAS) && (ieeeExponent < 1022)) {
			// Exponents below -DOUBLE_BIAS cannot be stored, so the fraction is shifted right
			// until the exponent reaches that bound, which gives a denormal.
			++ieeeExponent;
			ieeeMantissa = ieeeMantissa >> 1;
		}

		// Normalize the mantissa.
		while ((ieeeMantissa != 0)
				&& ((ieeeMantissa & DOUBLE_MANTISSA_MSB_MASK) == 0)
				&& (ieeeExponent > -DOUBLE_BIAS)) {
			// For 0x4110000000000000 the fraction lands at bit 49, so three shifts move it to bit
			// 52 and take the exponent from 4 to 1. Adding DOUBLE_BIAS then gives 1023, which is
			// 1.0.
			ieeeMantissa = ieeeMantissa << 1;
			--ieeeExponent;
		}

		// Check for underflow and overflow
		if (ieeeExponent < -(DOUBLE_BIAS+23)) {
			return +0.0;
		} else if (ieeeExponent > 1024) {
			if (positive) {
				return Double.POSITIVE_INFINITY;
			} else {
				return Double.NEGATIVE_INFINITY;
			}
		}

		// Assemble the final value
		long ieeeBits = 0;
		if (positive == false)
			ieeeBits |= DOUBLE_SIGN_MASK;

		// Get the biased exponent's bits into place.
		ieeeExponent += DOUBLE_BIAS;
		ieeeExponent <<= 52;
		ieeeBits |= ieeeExponent;

		// Get the mantissa's 52 bits into place, dropping the implied leading 1.
		ieeeMantissa &= 0xFFFFFFFFFFFFFL; // Clear any bits that may have 'slipped' over from the
										  // exponent field.
		ieeeBits |= ieeeMantissa;

		// Convert the longBits to a double
		return Double.longBitsToDouble(ieeeBits);
	}

	/**
	 * Converts an IEEE double to the 64-bit hex float layout: sign bit, 7-bit excess-64 base-16
	 * exponent, 56-bit fraction, value = 0.fraction × 16^(exponent-64). Magnitudes of 2^252 and
	 * above, and also infinity and NaN, end in the out-of-range exception. Values too small for
	 * the exponent return 0.
	 */
	private static long doubleToS390LongBits(double ieeeDouble)
						throws JMSException {

		long ieeeLongBits = Double.doubleToLongBits(ieeeDouble);
		boolean positive = true;

		if ((ieeeLongBits & DOUBLE_SIGN_MASK) != 0) {
			positive = false;
		}

		// Check the exponent and fraction bits to see if they are zero.
		if ((ieeeLongBits & 0x7fffffffffffffffL) == 0) {
			// +0 and -0 have the same bits in S/390.
			return ieeeLongBits;
		}

		// Because DOUBLE_BIAS is one below the IEEE bias, e reads the value as 0.1xxx binary ×
		// 2^e. For 1.0 the field is 1023, so e = 1.
		long exponent = ieeeLongBits & DOUBLE_EXPONENT_MASK;
		exponent = exponent >>> 52; // Only need 11 bits to adjust for the IEEE
									// bias.
		exponent = exponent - DOUBLE_BIAS; // Get exponent without bias adjustment
		long mantissa = ieeeLongBits & DOUBLE_MANTISSA_MASK;
		// The base-2 exponent e becomes the base-16 exponent ceil(e/4) for positive e and
		// -floor(|e|/4) for negative e. The remainder is taken up by shifting the fraction. For
		// 1.0, e = 1 gives 0 remainder 1, so the exponent is 1, stored as 0x41.
		long remainder = Math.abs(exponent) % 4;
		long quotient = Math.abs(exponent) / 4;
		long s390Exponent = quotient;
		if ((exponent > 0) && (remainder != 0)) ++s390Exponent;
		if (exponent < 0) s390Exponent = -s390Exponent;
		s390Exponent = s390Exponent + S390_DOUBLE_BIAS;
		long s390Mantissa = mantissa;

		// Add the implied leading 1 for normalized values; shift a
		// denormalized mantissa left by one instead.
		if (exponent > -DOUBLE_BIAS) {
			s390Mantissa |= DOUBLE_MANTISSA_MSB_MASK;
		} else {
			s390Mantissa = s390Mantissa << 1;
		}

		// Shift the mantissa left by three bits to fill the 56-bit
		// S/390 fraction.
		s390Mantissa = s390Mantissa << 3;

		// Shift the mantissa right by the remainder to adjust for the base-16
		// exponent.
		if (remainder > 0) {
			if (exponent > 0) {
				// For 1.0 the leading 1 sits at bit 55 after the shift by three. Shifting right by
				// 4 - 1 = 3 leaves fraction 0x10000000000000, so the result is 0x4110000000000000.
				int shift_places = (int) (4 - remainder);
				s390Mantissa = s390Mantissa >>> shift_places;
			} else {
				// For a denormalized value whose first hex digit is zero,
				// shift it left by one hex digit first.
				if ((exponent == -DOUBLE_BIAS) && ((s390Mantissa & 0x00F0000000000000L) == 0)) {
					s390Mantissa = s390Mantissa << 4;
					--s390Exponent;
				}
				// For negative e the exponent was rounded toward zero, so the fraction is shifted
				// right by the remainder itself. For 0.25 (e = -1) this keeps exponent 0x40 and
				// gives fraction 0x40000000000000.
				int shift_places = (int) remainder;
				s390Mantissa = s390Mantissa >>> shift_places;
			}
		}

		// If we're dealing with a denorm, we have to take the mantissa and
		// adjust it so that it's the first hex digit contains some non-zero
		// bits. The exponent will then be decremented to shift the bits
		// into the right position.
		if (exponent == -DOUBLE_BIAS) {
			while (!((s390Mantissa == 0) || (s390Mantissa & 0x00F0000000000000L) != 0)) {
				s390Mantissa = s390Mantissa << 4;
				--s390Exponent;
			}
		}

		// Check for overflow.  If the exponent is out
		// of range, throw an error
		if (s390Exponent > 127) {
			throw new JMSException(TMErrorMessages.getIMSBundle().getString("NUMBER_OUT_OF_RANGE"));
		} else if (s390Exponent < 0) {
			return 0;
		}

		// Assemble the final value
		long s390Double = 0;
		long s390ExponentBits = s390Exponent & 0x07F;
		s390Double = s390ExponentBits << 56;
		if (positive == false) {
			s390Double |= DOUBLE_SIGN_MASK;
		}
		s390Double |= s390Mantissa;

		return s390Double;
	}
	
	// float convert methods
	public float convertFromByteToFloat(byte b[]) {
		int floatIntBits = convertFromByteToInt(b);

		// Convert the float S/390 int bits to a float
		return intS390BitsToFloat(floatIntBits);
	}

	/**
	 * Shifting left by 24 drops a byte's sign-extended bits, and the unsigned right shift then
	 * fills with zeros, so no mask is needed. b must hold at least 4 bytes.
	 */
	public int convertFromByteToInt(byte b[]) {
		return ((b[0] << 24) >>> 0) |
				     ((b[1] << 24) >>> 8) |
					 ((b[2] << 24) >>> 16) |
					 ((b[3] << 24) >>> 24);
	}

	public byte[] convertToByte(float value) {
		int floatIntBits = floatToS390IntBits(value);
		return convertToByte(floatIntBits);
	}

	public byte[] convertToByte(int value) {
		byte result[] = new byte[4];
		result[0] = (byte)((value >>> 24) & 0xFF);
		result[1] = (byte)((value >>> 16) & 0xFF);
		result[2] = (byte)((value >>>  8) & 0xFF);
		result[3] = (byte)((value >>>  0) & 0xFF);
		return result;
	}
	
	/**
	 * Same steps as longS390BitsToDouble, for the 32-bit layout. The 24-bit fraction already has
	 * its top bit at bit 23, FLOAT_MANTISSA_MSB_MASK, so no pre-shift is needed.
	 */
	private static float intS390BitsToFloat(int floatBits) {

		boolean positive = true;

		if ((floatBits & FLOAT_SIGN_MASK) != 0) {
			positive = false;
		}

		if ((floatBits & 0x7fffffff) == 0) {
			if (positive) {
				return +0.0f;
			} else {
				return -0.0f;
			}
		}

		int mantissa = floatBits & S390_FLOAT_MANTISSA_MASK;
		int exponent = floatBits & S390_FLOAT_EXPONENT_MASK;
		exponent = exponent >> 24;
		exponent -= 0x40;
		exponent = exponent * 4;
		int ieeeExponent = exponent;
		int ieeeMantissa = mantissa;
		if (ieeeExponent <= -FLOAT_BIAS) {
			ieeeMantissa = ieeeMantissa >> 1;
		}

		while ((ieeeExponent < -FLOAT_BIAS) && (ieeeExponent < FLOAT_BIAS)) {
			++ieeeExponent;
			ieeeMantissa = ieeeMantissa >> 1;
		}

		while ((ieeeMantissa != 0)	&& ((ieeeMantissa & FLOAT_MANTISSA_MSB_MASK) == 0)
				&& (ieeeExponent > -FLOAT_BIAS)) {
			ieeeMantissa = ieeeMantissa << 1;
			--ieeeExponent;
		}

		if (ieeeExponent < -(FLOAT_BIAS+23)) {
			return +0.0f;
		} else if (ieeeExponent > 128) {
			if (positive) {
				return Float.POSITIVE_INFINITY;
			} else {
				return Float.NEGATIVE_INFINITY;
			}
		}

		int ieeeBits = 0;
		if (positive == false)
			ieeeBits |= FLOAT_SIGN_MASK;

		ieeeExponent += FLOAT_BIAS;
		ieeeExponent <<= 23;
		ieeeBits |= ieeeExponent;

		ieeeMantissa &= 0x7FFFFF;
		ieeeBits |= ieeeMantissa;

		return Float.intBitsToFloat(ieeeBits);
	}

	/**
	 * Same steps as doubleToS390LongBits, for the 32-bit layout with a 24-bit fraction. Float
	 * exponents, including those of infinity and NaN, map to at most 97, so the 7-bit exponent
	 * never overflows and no range check is made.
	 */
	private static int floatToS390IntBits(float ieeeFloat) {
		int ieeeIntBits = Float.floatToIntBits(ieeeFloat);
		boolean positive = true;

		if ((ieeeIntBits & FLOAT_SIGN_MASK) != 0) { 
			positive = false;
		}

		if ((ieeeIntBits & 0x7fffffff) == 0) { 
			return ieeeIntBits;
		}
		int exponent = ieeeIntBits & FLOAT_EXPONENT_MASK;
		exponent = exponent >>> 23;
		exponent -= FLOAT_BIAS;
		int mantissa = ieeeIntBits & FLOAT_MANTISSA_MASK;

		// The implied leading 1 goes to bit 23, the top of the 24-bit fraction, so no shift by
		// three is needed as in the double path. For 1.0 this gives 0x41100000.
		if (exponent > -FLOAT_BIAS)
			mantissa = mantissa | FLOAT_MANTISSA_MSB_MASK;		
		int remainder = Math.abs(exponent) % 4;
		int quotient = Math.abs(exponent) / 4;
		int s390Exponent = quotient;
		if ((exponent > 0) && (remainder != 0))
			++s390Exponent;
		if (exponent < 0)
			s390Exponent = -s390Exponent;
		s390Exponent = s390Exponent + S390_FLOAT_BIAS;
		int s390Mantissa = mantissa;

		if (remainder > 0) {
			if (exponent > 0) {
				int shift_places = 4 - remainder;
				s390Mantissa = s390Mantissa >>> shift_places;
			} else {
				if ((exponent == -FLOAT_BIAS) && ((s390Mantissa & 0x00F00000) == 0)) {
					s390Mantissa = s390Mantissa << 4;
					--s390Exponent;
				}
				int shift_places = remainder;
				s390Mantissa = s390Mantissa >>> shift_places;
			}
		}

		if (exponent == -FLOAT_BIAS) {
			s390Mantissa = s390Mantissa << 1; // Denormalized value: shift left by one as there is no implied leading 1
			while (!((s390Mantissa == 0) || (s390Mantissa & 0x00F00000) != 0)) {
				s390Mantissa = s390Mantissa << 4;
				--s390Exponent;
			}
		}

		int s390Float = 0;
		int s390ExponentBits = s390Exponent & 0x07F;
		s390Float = s390ExponentBits << 24;
		if (positive == false) {
			s390Float |= FLOAT_SIGN_MASK;
		}
		s390Float |= s390Mantissa;

		return s390Float;
	}
	
}
