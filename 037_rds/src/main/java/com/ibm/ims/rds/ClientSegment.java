package com.ibm.ims.rds;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * ClientSegment reads typed fields out of one byte buffer, ioArea. Each field is described by a
 * ClientTypeInfo giving its fieldType code, offset and length, plus scale and picture for
 * decimals. Every public getter comes in two forms: by 1-based position in typeInfo, and by field
 * name matched ignoring case. Each private getter reads raw bytes only for its own type code and
 * hands every other numeric code to that code's getter. A chain such as getShort on a packed field
 * therefore ends in getBigDecimal and never loops. Conversions that can lose data add a truncation
 * warning to a chain that is kept until clearWarnings. Type codes used here: 1 byte, 2 int, 3
 * string, 4 double, 5 float, 6 boolean, 8 long, 9 short, 11 packed decimal, 12 zoned decimal, 13
 * date, 14 time, 15 timestamp, 17 byte array. Code 10 is handled the same as 3, and any other code
 * ends in ILLEGAL_CONVERSION with code -113.
 */
public class ClientSegment {

	private byte[] ioArea = null;
	private ClientTypeInfo[] typeInfo = null;
	/**
	 * While null, text, date, time and timestamp fields are decoded as Cp1047 (EBCDIC);
	 * setDefaultEncoding replaces that for those reads.
	 */
	private String defaultEncoding = null;
	private static final String EBCDIC = "Cp1047";
	/**
	 * Head of a linked chain of truncation warnings; null until a lossy conversion happens.
	 */
	private RDSWarning rdsWarning = null;

	//Bit Masks used for Float TypeInfo
	private static final int FLOAT_SIGN_MASK = 0x80000000; // sign:
															// 10000000000000000000000000000000
	private static final int FLOAT_EXPONENT_MASK = 0x7F800000; // exponent:
																// 01111111100000000000000000000000
	private static final int FLOAT_MANTISSA_MASK = 0x007FFFFF; // mantissa:
																// 00000000011111111111111111111111
	private static final int FLOAT_MANTISSA_MSB_MASK = 0x00800000; // MSB mantissa:
																	// 00000000100000000000000000000000
	private static final int FLOAT_BIAS = 126;
	/**
	 * S390 floating values store a 7-bit exponent of 16, biased by 64, and a fraction 0.hhh… in
	 * the range [1/16, 1). FLOAT_BIAS (126) and DOUBLE_BIAS (1022) are one below the IEEE biases.
	 * Both conversion directions treat the IEEE significand as 0.1mmm… in [0.5, 1), so the
	 * exponents line up with the S390 fraction form.
	 */
	private static final int S390_FLOAT_BIAS = 64;
	private static final int S390_FLOAT_EXPONENT_MASK = 0x7F000000; // exponent:
																	// 01111111000000000000000000000000
	private static final int S390_FLOAT_MANTISSA_MASK = 0x00FFFFFF; // mantissa:
																	// 00000000111111111111111111111111

	//Bit Masks used for Double TypeInfo
	private static final long DOUBLE_SIGN_MASK = 0x8000000000000000L; // sign:
																		// 1000000000000000000000000000000000000000000000000000000000000000
	private static final long DOUBLE_EXPONENT_MASK = 0x7FF0000000000000L; // exponent:
																			// 0111111111110000000000000000000000000000000000000000000000000000
	private static final long DOUBLE_MANTISSA_MASK = 0x000FFFFFFFFFFFFFL; // mantissa:
																			// 0000000000001111111111111111111111111111111111111111111111111111
	private static final long DOUBLE_MANTISSA_MSB_MASK = 0x0010000000000000L; // mantissa
																				// msb:
																				// 0000000000010000000000000000000000000000000000000000000000000000
	private static final long DOUBLE_BIAS = 1022l;
	private static final int S390_DOUBLE_BIAS = 64;
	private static final long S390_DOUBLE_EXPONENT_MASK = 0x7F00000000000000L; // exponent:
																				// 0111111100000000000000000000000000000000000000000000000000000000
	private static final long S390_DOUBLE_MANTISSA_MASK = 0x00FFFFFFFFFFFFFFL; // mantissa:
																				// 0000000011111111111111111111111111111111111111111111111111111111

	private PrintWriter logWriter;
	private int traceLevel;
	
	/**
	 * ioArea and typeInfo are held by reference, so later changes to either array show in every
	 * getter. Each field's offset and length must lie inside ioArea; otherwise System.arraycopy
	 * throws IndexOutOfBoundsException.
	 */
	public ClientSegment(byte[] ioArea, ClientTypeInfo[] typeInfo, PrintWriter logWriter, int traceLevel) {
		this.logWriter = logWriter;
		// The entry trace tests the traceLevel argument because the field is assigned only on the
		// next line.
		if (this.logWriter != null && traceLevel >= 2) logJ2EETrace("-> [ClientSegment(byte[], ClientTypeInfo[], PrintWriter, traceLevel)]");
		this.traceLevel = traceLevel;
		this.ioArea = ioArea;
		this.typeInfo = typeInfo;
		if (this.logWriter != null && traceLevel >= 2) logJ2EETrace("<- [ClientSegment(byte[], ClientTypeInfo[], PrintWriter, traceLevel)]");
	}

	/**
	 * Add a truncation warning
	 *
	 * @param typeInfo
	 *            The typeInfo that is resulting in the truncation warning
	 */
	private void addWarning(ClientTypeInfo typeInfo) {
		// Each call appends a new warning naming the field, so reading the same lossy field twice
		// leaves two warnings.
		Object[] args = { typeInfo.fieldName };
		if (rdsWarning == null) {
			rdsWarning = new RDSWarning(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING", args));
		} else {
			rdsWarning.setNextWarning(
					new RDSWarning(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING", args)));
		}
	}

	/**
	 * Reset the warning information to null
	 */
	protected void clearWarnings() {
		// Until this is called, warnings accumulate across all reads for the life of the object,
		// including after setIOArea.
		rdsWarning = null;
	}

	/**
	 * Convert from eight bytes to a java double
	 *
	 * @param b
	 *            eight bytes representing an S390 double
	 * @return double
	 */
	private double convertFromByteToDouble(byte[] b) {
		return longS390BitsToDouble(convertFromByteToLong(b));
	}

	/**
	 * Convert from four bytes to float
	 *
	 * @param b
	 *            four bytes representing a float
	 * @return float
	 */
	private float convertFromByteToFloat(byte[] b) {
		return intS390BitsToFloat(convertFromByteToInt(b));
	}

	/**
	 * Convert four bytes into an integer
	 *
	 * @param b
	 *            four bytes to be converted into an int
	 * @return int
	 */
	private int convertFromByteToInt(byte[] b) {
		// Each byte is moved to the top of an int and then shifted down without sign, which
		// discards the sign extension Java applies when widening a byte. Example: bytes 80 00 00
		// FF give 0x800000FF.
		return b[0] << 24 >>> 0 | b[1] << 24 >>> 8 | b[2] << 24 >>> 16 | b[3] << 24 >>> 24;
	}

	/**
	 * Convert from eight bytes to a long
	 *
	 * @param b
	 *            eight bytes representing a long
	 * @return long
	 */
	private long convertFromByteToLong(byte[] b) {
		// Big-endian: byte 0 is most significant. Each mask removes the sign-extended high bits
		// that the widening cast brings in, so b[7] = (byte) 0xFF contributes only 0xFF.
		return (long) b[0] << 56 & 0xff00000000000000L | (long) b[1] << 48 & 0x00ff000000000000L
				| (long) b[2] << 40 & 0x0000ff0000000000L | (long) b[3] << 32 & 0x000000ff00000000L
				| (long) b[4] << 24 & 0x00000000ff000000L | (long) b[5] << 16 & 0x0000000000ff0000L
				| (long) b[6] << 8 & 0x000000000000ff00L | (long) b[7] & 0x00000000000000ffL;
	}

	/**
	 * Converts a Java double to an S390 8-byte value
	 *
	 * @param dbl
	 *            A Java double to be converted to an S390 8-byte value
	 * @return S390 equivalent of the passed in double
	 * @throws RDSException
	 *             Exception when converting from double to a long
	 */
	private byte[] convertToByte(double dbl) throws RDSException {
		// RDSException comes only from magnitudes beyond the S390 exponent range; see
		// doubleToS390LongBits.
		return convertToByte(doubleToS390LongBits(dbl));
	}

	/**
	 * Convert from a java float into an S390 four bytes
	 *
	 * @param flt
	 *            java float
	 * @return byte array of float
	 */
	private byte[] convertToByte(float flt) {
		return convertToByte(floatToS390IntBits(flt));
	}

	/**
	 * Convert from a java int into an S390 four bytes
	 *
	 * @param i
	 *            a java int
	 * @return byte array of int
	 */
	private byte[] convertToByte(int i) {
		// Big-endian, most significant byte first; convertFromByteToInt reverses it.
		byte[] rc = new byte[4];
		rc[0] = (byte) (i >>> 24 & 0xff);
		rc[1] = (byte) (i >>> 16 & 0xff);
		rc[2] = (byte) (i >>> 8 & 0xff);
		rc[3] = (byte) (i >>> 0 & 0xff);
		return rc;
	}

	/**
	 * Convert from a java long into S390 8-bytes
	 *
	 * @param lng
	 *            a java long
	 * @return byte array of long
	 */
	private byte[] convertToByte(long lng) {
		// Same big-endian layout as the int form; convertFromByteToLong reverses it.
		byte[] rc = new byte[8];
		rc[0] = (byte) ((lng & 0xff00000000000000L) >>> 56);
		rc[1] = (byte) ((lng & 0x00ff000000000000L) >>> 48);
		rc[2] = (byte) ((lng & 0x0000ff0000000000L) >>> 40);
		rc[3] = (byte) ((lng & 0x000000ff00000000L) >>> 32);
		rc[4] = (byte) ((lng & 0x00000000ff000000L) >>> 24);
		rc[5] = (byte) ((lng & 0x0000000000ff0000L) >>> 16);
		rc[6] = (byte) ((lng & 0x000000000000ff00L) >>> 8);
		rc[7] = (byte) (lng & 0x00000000000000ffL);
		return rc;
	}

	/**
	 * Converts a Java double to an S390 eight-byte value
	 *
	 * @param dbld
	 *            a Java double
	 * @return long S390 eight-byte value
	 * @throws RDSException
	 *             Exception when converting from double to a long
	 */
	private static long doubleToS390LongBits(double dbld) throws RDSException {
		long exponent;
		long s390Exponent;
		long adjBits;
		long remainder;
		long whole;
		long bLong;
		long rc;

		boolean sign;

		// The IEEE value is read as 0.1mmm… × 2^e, with e = exponent field − 1022. S390 needs
		// 0.hhh… × 16^E, so E = ceil(e / 4), and the fraction is shifted right by 4·E − e bits (0
		// to 3) to absorb the difference. Worked example for 1.0: exponent field 1023 gives e = 1,
		// E = 1 and a biased exponent of 65 (0x41). After the shifts below, the leading bit sits
		// at bit 55 and moves right by 3 to bit 52, giving 0x4110000000000000.
		bLong = Double.doubleToLongBits(dbld);

		if ((bLong & DOUBLE_SIGN_MASK) == 0) {
			sign = true;
		} else {
			sign = false;
		}

		// Positive and negative zero have the same bit patterns in both formats, with at most the
		// sign bit set, so they pass through unchanged.
		if ((bLong & ~DOUBLE_SIGN_MASK) == 0) {
			return bLong;
		}

		exponent = ((bLong & DOUBLE_EXPONENT_MASK) >>> 52) - DOUBLE_BIAS;
		adjBits = bLong & DOUBLE_MANTISSA_MASK;
		// whole ends up as ceil(e / 4) for either sign. Positive e rounds up through the increment
		// below; negative e rounds toward zero through integer division. Example: e = 5 gives
		// whole 2, and e = −5 gives whole −1.
		remainder = Math.abs(exponent) % 4;
		whole = Math.abs(exponent) / 4;

		if ((exponent > 0) && (remainder != 0)) {
			whole += 1;
		}
		if (exponent < 0) {
			whole = -whole;
		}

		// biased base-16 exponent of the S390 value
		s390Exponent = whole + S390_DOUBLE_BIAS;
		// An exponent field above zero (e > −1022) means a normal number, so the implicit leading
		// 1 is made explicit at bit 52. Subnormals (field zero) have no implicit bit. Shifting
		// them left by one instead puts their fraction on the same 0.1mmm scale.
		if (exponent > -1022l) {
			adjBits |= DOUBLE_MANTISSA_MSB_MASK;
		} else {
			adjBits <<= 1;
		}
		// Moves the leading bit from bit 52 to bit 55, the top of the 56-bit S390 fraction field.
		adjBits <<= 3;

		// With remainder 0 no shift is needed: 0.5 has e = 0 and encodes as 0x4080000000000000.
		if (remainder > 0) {
			if (exponent > 0l) {
				// For e > 0 the fraction is divided by 2^(4 − remainder) to match 16^whole.
				// Example: e = 1 shifts right by 3.
				adjBits >>>= (int) (4 - remainder);
			} else {
				// Only subnormals reach this test. If the top hex digit (bits 52 to 55) is empty,
				// the fraction moves up one digit and the exponent drops by one before the right
				// shift, so the low bits are kept. For e < 0, 4·whole − e equals the remainder: e
				// = −5 gives whole −1 and a shift of 1.
				if ((exponent == -1022l) && ((adjBits & 0x00F0000000000000l) == 0)) {
					adjBits <<= 4;
					s390Exponent -= 1;
				}
				adjBits >>>= (int) remainder;
			}
		}

		// Normalizes subnormal results so the leading hex digit is nonzero, lowering the exponent
		// once per 4-bit shift. The adjBits test ends the loop for a zero fraction. With e = −1022
		// the biased exponent already starts at −191, so these results always reach the zero
		// branch below.
		if (exponent == -1022l) {
			while (adjBits != 0 && (adjBits & 0x00F0000000000000l) == 0) {
				adjBits <<= 4;
				s390Exponent -= 1;
			}
		}

		// A biased exponent above 127 does not fit in 7 bits. This happens for magnitudes of 2^252
		// and up (e = 253 gives whole 64 and a biased exponent of 128). It also happens for
		// infinities and NaN, whose exponent field gives e = 1025.
		if (s390Exponent > 127l) {
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("NUMBER_OUT_OF_RANGE"));
		} else if (s390Exponent < 0l) {
			// Magnitudes too small for a biased exponent of 0 become +0.0 with the sign cleared;
			// this includes every double subnormal.
			rc = 0x0000000000000000;
		} else {
			rc = 0x0000000000000000;
			// The exponent occupies bits 56 to 62, the sign bit 63 and the fraction bits 0 to 55.
			rc += (s390Exponent & 0x000000000000007FL) << 56;
			if (!sign)
				rc |= 0x8000000000000000l;
			rc |= adjBits;
		}

		return rc;
	}

	/**
	 * Converts a Java float to an S390 four-byte value
	 *
	 * @param flt
	 *            a Java float
	 * @return int S390 four-byte value
	 */
	private static int floatToS390IntBits(float flt) {
		int exponent;
		int s390Exponent;
		int adjBits;
		int remainder;
		int whole;
		int bInt;
		int rc;

		boolean sign;

		// Same scheme as doubleToS390LongBits, but the 24-bit S390 fraction already has its top
		// bit at bit 23, so no extra left shift is needed. No range check is made: for every float
		// the biased exponent stays between 0 and 127. That includes infinities and NaN, which are
		// not treated specially and give e = 129 and a biased exponent of 97. Worked example for
		// 1.0f: e = 1, whole 1, exponent 65, and 0x00800000 shifted right by 3 gives 0x41100000.
		bInt = Float.floatToIntBits(flt);

		if ((bInt & FLOAT_SIGN_MASK) == 0) {
			sign = true;
		} else {
			sign = false;
		}

		// Zero passes through unchanged, as in the double form.
		if ((bInt & ~FLOAT_SIGN_MASK) == 0) {
			return bInt;
		}

		exponent = ((bInt & FLOAT_EXPONENT_MASK) >>> 23) - FLOAT_BIAS;
		adjBits = bInt & FLOAT_MANTISSA_MASK;
		// An exponent field of zero gives exponent −126, so only subnormals skip the implicit bit
		// here.
		if (exponent > -126) {
			adjBits |= FLOAT_MANTISSA_MSB_MASK;
		}
		remainder = Math.abs(exponent) % 4;
		whole = Math.abs(exponent) / 4;

		if ((exponent > 0) && (remainder != 0)) {
			whole += 1;
		}
		if (exponent < 0) {
			whole = -whole;
		}

		// biased base-16 exponent of the S390 value
		s390Exponent = whole + S390_FLOAT_BIAS;

		if (remainder > 0) {
			if (exponent > 0) {
				adjBits >>>= (4 - remainder);
			} else {
				// Subnormal-only step, as in the double form. An empty top hex digit (bits 20 to
				// 23) is filled by moving the fraction up one digit and lowering the exponent
				// before the right shift.
				if ((exponent == -126) && ((adjBits & 0x00F00000) == 0)) {
					adjBits <<= 4;
					s390Exponent -= 1;
				}
				adjBits >>>= remainder;
			}
		}

		// Here the subnormal fraction is moved left by one to the 0.1mmm scale after the remainder
		// shift; the double form does this before it. The loop then makes the leading hex digit
		// nonzero and stops on a zero fraction.
		if (exponent == -126) {
			adjBits <<= 1;
			while (adjBits != 0 && (adjBits & 0x00F00000) == 0) {
				adjBits <<= 4;
				s390Exponent -= 1;
			}
		}

		rc = 0x00000000;
		// The exponent goes to bits 24 to 30, the sign to bit 31 and the fraction to bits 0 to 23.
		rc += (s390Exponent & 0x0000007F) << 24;
		if (!sign)
			rc |= 0x80000000;
		rc |= adjBits;
		return rc;
	}

	/**
	 * Retrieve a BigDecimal at the position specified by index
	 *
	 * @param index
	 *            index of the type info
	 * @return a big decimal value
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public BigDecimal getBigDecimal(int index) throws RDSException {
		// Trace level 9 logs entry and exit, and level 10 adds parameters and results. The
		// XMLTrace and logWriter traces are checked separately and can both be on.
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBigDecimal(int)");
			if (XMLTrace.libTraceLevel >= 10)
				XMLTrace.currentTrace().logParm("index", String.valueOf(index));
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getBigDecimal(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		BigDecimal rv = null;
		// index is 1-based. 0 or a value beyond typeInfo.length throws
		// ArrayIndexOutOfBoundsException rather than RDSException; the same holds for every index
		// getter.
		rv = getBigDecimal(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv.toString() + "]");
			logJ2EETrace("<- [ClientSegment.getBigDecimal(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10)
			XMLTrace.currentTrace().logResult(rv.toString());
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9)
			XMLTrace.currentTrace().logExit("ClientSegment.getBigDecimal(int)");

		return rv;
	}

	/**
	 * Get a BigDecimal described by ClientTypeInfo
	 *
	 * @param typeInfo
	 *            description of the type of BigDecimal to be returned
	 * @return BigDecimal
	 * @throws RDSException
	 *             Exception thrown when conversion fails
	 */
	private BigDecimal getBigDecimal(ClientTypeInfo typeInfo) throws RDSException {
		BigDecimal rv = null;
		Object[] args;

		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			rv = getBoolean(typeInfo) ? new BigDecimal(1.0) : new BigDecimal(0.0);
			break;
		case ClientTypeInfo.TINYINT: // byte
			byte b = getByte(typeInfo);
			// Byte, int and short pass through double, which holds them exactly; longs are
			// converted directly so no low digits are lost.
			rv = new BigDecimal((double) b);
			break;
		case ClientTypeInfo.DOUBLE: // double
			double d = getDouble(typeInfo);
			// new BigDecimal(double) keeps the exact binary value, so a stored 0.1 comes back as
			// 0.1000000000000000055511151231257827021181583404541015625.
			rv = new BigDecimal(d);
			break;
		case ClientTypeInfo.FLOAT: // float
			float f = getFloat(typeInfo);
			// The float widens exactly, so 0.1f comes back as 0.100000001490116119384765625.
			rv = new BigDecimal(f);
			break;
		case ClientTypeInfo.INTEGER: // int
			int i = getInt(typeInfo);
			rv = new BigDecimal((double) i);
			break;
		case ClientTypeInfo.BIGINT: // long
			long l = getLong(typeInfo);
			rv = BigDecimal.valueOf(l);
			break;
		case ClientTypeInfo.SMALLINT: // short
			short s = getShort(typeInfo);
			rv = new BigDecimal((double) s);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			// BigDecimal(String) does not trim, so blanks padding the field make it throw
			// NumberFormatException, which is not wrapped in RDSException.
			rv = new BigDecimal(getString(typeInfo));
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
			byte[] packed = new byte[typeInfo.length];
			// unpack works on an array exactly the field's length, so the field is copied out of
			// ioArea; fields longer than 10 bytes make unpack throw.
			System.arraycopy(ioArea, typeInfo.offset, packed, 0, packed.length);
			// Uses the field's own scale and picture (expandedString); the two-argument overload
			// takes the caller's scale instead.
			BigDecimal bd = toBigDecimal(typeInfo, unpack(packed), typeInfo.scale, typeInfo.expandedString);
			rv = bd;
			break;
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			byte[] zoned = new byte[typeInfo.length];
			// The copy keeps ioArea intact, because toBigDecimal overwrites the sign nibble of its
			// argument's last byte.
			System.arraycopy(ioArea, typeInfo.offset, zoned, 0, zoned.length);
			BigDecimal dd = toBigDecimal(typeInfo, zoned, typeInfo.scale, typeInfo.expandedString);
			rv = dd;
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}

		return rv;
	}

	/**
	 * Retrieve a BigDecimal at the position specified by index
	 *
	 * @param index
	 *            index of the type info
	 * @param scale
	 *            scale of the returned value
	 * @return a big decimal value
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public BigDecimal getBigDecimal(int index, int scale) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBigDecimal(int, int)");
			if (XMLTrace.libTraceLevel >= 10) XMLTrace.currentTrace().logParm("index", String.valueOf(index), "scale",
					String.valueOf(scale));
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getBigDecimal(int, int)]");
			if (traceLevel >= 10) {
				logJ2EETrace("-- [index: " + index + "]");
				logJ2EETrace("-- [scale: " + scale + "]");
			}
		}

		BigDecimal rv = null;
		rv = getBigDecimal(typeInfo[index - 1], scale);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv.toString() + "]");
			logJ2EETrace("<- [ClientSegment.getBigDecimal(int, int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10)
			XMLTrace.currentTrace().logResult(rv.toString());
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9)
			XMLTrace.currentTrace().logExit("ClientSegment.getBigDecimal(int, int)");

		return rv;
	}

	/**
	 * Get a BigDecimal described by ClientTypeInfo
	 *
	 * @param typeInfo
	 *            description of the type of BigDecimal to be returned
	 * @param scale
	 *            scale used for packed and zoned decimals
	 * @return BigDecimal
	 * @throws RDSException
	 *             Exception thrown when conversion fails
	 */
	private BigDecimal getBigDecimal(ClientTypeInfo typeInfo, int scale) throws RDSException {
		BigDecimal rv = null;
		Object[] args;

		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			rv = getBoolean(typeInfo) ? new BigDecimal(1.0) : new BigDecimal(0.0);
			break;
		case ClientTypeInfo.TINYINT: // byte
			byte b = getByte(typeInfo);
			rv = new BigDecimal((double) b);
			break;
		case ClientTypeInfo.DOUBLE: // double
			double d = getDouble(typeInfo);
			rv = new BigDecimal(d);
			break;
		case ClientTypeInfo.FLOAT: // float
			float f = getFloat(typeInfo);
			rv = new BigDecimal(f);
			break;
		case ClientTypeInfo.INTEGER: // int
			int i = getInt(typeInfo);
			rv = new BigDecimal((double) i);
			break;
		case ClientTypeInfo.BIGINT: // long
			long l = getLong(typeInfo);
			rv = BigDecimal.valueOf(l);
			break;
		case ClientTypeInfo.SMALLINT: // short
			short s = getShort(typeInfo);
			rv = new BigDecimal((double) s);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			rv = new BigDecimal(getString(typeInfo));
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
			byte[] packed = new byte[typeInfo.length];
			System.arraycopy(ioArea, typeInfo.offset, packed, 0, packed.length);
			// The caller's scale replaces typeInfo.scale here; it has no effect on the other type
			// codes.
			BigDecimal bd = toBigDecimal(typeInfo, unpack(packed), scale, typeInfo.expandedString);
			rv = bd;
			break;
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			byte[] zoned = new byte[typeInfo.length];
			System.arraycopy(ioArea, typeInfo.offset, zoned, 0, zoned.length);
			BigDecimal dd = toBigDecimal(typeInfo, zoned, scale, typeInfo.expandedString);
			rv = dd;
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "packed/zoned decimal";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}

		return rv;
	}

	/**
	 * Get a BigDecimal described by a fieldName
	 *
	 * @param fieldName
	 *            name of the field
	 * @return BigDecimal
	 * @throws RDSException
	 *             Exception thrown when conversion fails
	 */
	public BigDecimal getBigDecimal(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBigDecimal(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		BigDecimal rv = null;
		try {
			// The name-based getters log the exit in finally, so it is traced even when lookup or
			// conversion throws; the index-based getters do not do this.
			rv = getBigDecimal(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(rv.toString());
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getBigDecimal(String)");
			}
		}
		return rv;
	}

	/**
	 * Get a BigDecimal described by a fieldName Return the number with the
	 * appropriate number of implied decimals
	 *
	 * @param fieldName
	 *            name of the field
	 * @param scale
	 *            scale of the returned value
	 * @return BigDecimal
	 * @throws RDSException
	 *             Exception thrown when conversion fails
	 */
	public BigDecimal getBigDecimal(String fieldName, int scale) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBigDecimal(String, int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName, "scale", String.valueOf(scale));
			}
		}
		BigDecimal rv = null;
		try {
			rv = getBigDecimal(lookUpField(fieldName), scale);
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(rv.toString());
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getBigDecimal(String, int)");
			}
		}
		return rv;
	}

	/**
	 * Get boolean represented by the ClientTypeInfo at position index in
	 * typeInfo
	 *
	 * @param index
	 *            index of the typeInfo to be used
	 * @return boolean
	 * @throws RDSException
	 *             exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public boolean getBoolean(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBoolean(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getBoolean(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		boolean rv = false;
		rv = getBoolean(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + String.valueOf(rv) + "]");
			logJ2EETrace("<- [ClientSegment.getBoolean(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(Boolean.toString(rv));
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getBoolean(int)");
		}

		return rv;
	}

	/**
	 * Returns a boolean representation described by type info. The ClientType
	 * info is the description of the boolean to be retrieved.
	 *
	 * @param typeInfo
	 *            description of the boolean to be retrieved
	 * @return boolean value
	 * @throws RDSException
	 *             when the conversion fails.
	 */
	private boolean getBoolean(ClientTypeInfo typeInfo) throws RDSException {
		boolean rv = false;
		Object[] args;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			// A boolean field is one byte, and any nonzero value is true.
			rv = (ioArea[typeInfo.offset] != 0);
			break;
		case ClientTypeInfo.TINYINT: // byte
			rv = (getByte(typeInfo) != 0);
			break;
		case ClientTypeInfo.DOUBLE: // double
			rv = (getDouble(typeInfo) != 0.0);
			break;
		case ClientTypeInfo.FLOAT: // float
			rv = (getFloat(typeInfo) != 0.0);
			break;
		case ClientTypeInfo.INTEGER: // int
			rv = (getInt(typeInfo) != 0);
			break;
		case ClientTypeInfo.BIGINT: // long
			rv = (getLong(typeInfo) != 0);
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			// intValue drops the fraction, so a packed 0.5 reads as false.
			rv = (getBigDecimal(typeInfo).intValue() != 0);
			break;
		case ClientTypeInfo.SMALLINT: // short
			rv = (getShort(typeInfo) != 0);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			// Only the text "true", in any case, is true; "1", "yes" or "true" with padding blanks
			// read as false.
			rv = getString(typeInfo).equalsIgnoreCase("true");
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "boolean";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "boolean";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "boolean";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "boolean";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "boolean";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
		return rv;
	}

	/**
	 * Get boolean for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return boolean
	 * @throws RDSException
	 *             exception thrown when the field is not found or conversion
	 *             fails
	 */
	public boolean getBoolean(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBoolean(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		boolean rv = false;
		try {
			rv = getBoolean(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(Boolean.toString(rv));
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getBoolean(String)");
			}
		}
		return rv;
	}

	/**
	 * Get byte represented by the ClientTypeInfo at position index in typeInfo
	 *
	 * @param index
	 *            index of the typeInfo to be used
	 * @return byte
	 * @throws RDSException
	 *             exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public byte getByte(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getByte(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", String.valueOf(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getByte(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		byte rv = 0;
		rv = getByte(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + Byte.toString(rv) + "]");
			logJ2EETrace("<- [ClientSegment.getByte(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(Byte.toString(rv));
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getByte(int)");
		}

		return rv;
	}

	/**
	 * Retrieve a byte value described by ClientTypeInfo.
	 *
	 * @param typeInfo
	 *            ClientTypeInfo to describe how to obtain a byte value
	 * @return a byte value
	 * @throws RDSException
	 *             Exception when conversion fails or number is too large
	 */
	private byte getByte(ClientTypeInfo typeInfo) throws RDSException {
		byte b = 0;
		Object[] args;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			b = (byte) (getBoolean(typeInfo) ? 1 : 0);
			break;
		case ClientTypeInfo.TINYINT: // byte
			b = ioArea[typeInfo.offset];
			break;
		case ClientTypeInfo.DOUBLE: // double
			// The narrowing cast truncates and wraps (300.7 becomes 44). A warning is recorded on
			// every read through this path, whether or not the value fits.
			b = (byte) getDouble(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.FLOAT: // float
			float f = 0;
			b = (byte) getFloat(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.INTEGER: // int
			b = (byte) getInt(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.BIGINT: // long
			b = (byte) getLong(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			BigDecimal bd = getBigDecimal(typeInfo);
			// byteValue drops the fraction and wraps. Only a nonzero scale records a warning, so
			// an integral 300 becomes 44 without one.
			b = bd.byteValue();
			if (bd.scale() != 0) {
				addWarning(typeInfo);
			}
			break;
		case ClientTypeInfo.SMALLINT: // short
			b = (byte) getShort(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			// Accepts −128 to 127 with no blanks; anything else throws NumberFormatException,
			// which is not wrapped in RDSException.
			b = Byte.parseByte(getString(typeInfo), 10);
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "byte";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "byte";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "byte";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "byte";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "byte";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
		return b;
	}

	/**
	 * Retrieve a byte value for the specified field
	 *
	 * @param fieldName
	 *            the field name
	 * @return a byte value
	 * @throws RDSException
	 *             Exception when the field is not found or conversion fails
	 */
	public byte getByte(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getByte(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		byte rv = 0;
		try {
			rv = getByte(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(Byte.toString(rv));
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getByte(String)");
			}
		}
		return rv;
	}

	/**
	 * Retrieve an unstructured byte array
	 *
	 * @return byte[]
	 */
	public byte[] getBytes() {
		// Returns the backing array itself, so writes through it change what later getters read.
		return ioArea;
	}

	/**
	 * Get byte[] represented by the ClientTypeInfo at position index in
	 * typeInfo
	 *
	 * @param index
	 *            index of the typeInfo to be used
	 * @return byte[]
	 * @throws RDSException
	 *             exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public byte[] getBytes(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBytes(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}

		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getBytes(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		byte[] bytes = null;
		bytes = getBytes(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			// String.valueOf on a byte array prints the array's type and hash, not its contents.
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + String.valueOf(bytes) + "]");
			logJ2EETrace("<- [ClientSegment.getBytes(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10 && bytes != null) {
			XMLTrace.currentTrace().logResult(bytes);
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getBytes(int");
		}
		return bytes;
	}

	/**
	 * Retrieve a byte[] described by ClientTypeInfo.
	 *
	 * @param typeInfo
	 *            ClientTypeInfo to describe how to obtain the bytes
	 * @return a copy of the field's bytes
	 * @throws RDSException
	 *             Exception when the field is not a byte array
	 */
	private byte[] getBytes(ClientTypeInfo typeInfo) throws RDSException {
		Object[] args = null;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			args = new Object[2];
			args[0] = "boolean";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TINYINT: // byte
			args = new Object[2];
			args[0] = "byte";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.DOUBLE: // double
			args = new Object[2];
			args[0] = "double";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.FLOAT: // float
			args = new Object[2];
			args[0] = "float";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.INTEGER: // int
			args = new Object[2];
			args[0] = "int";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BIGINT: // long
			args = new Object[2];
			args[0] = "long";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			args = new Object[2];
			args[0] = "packed/zoned decimal";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.SMALLINT: // short
			args = new Object[2];
			args[0] = "short";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			args = new Object[2];
			args[0] = "String";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			byte[] array = new byte[typeInfo.length];
			// A fresh copy of exactly typeInfo.length bytes, so callers may change it freely.
			System.arraycopy(ioArea, typeInfo.offset, array, 0, typeInfo.length);
			return array;
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "byte[]";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
	}

	/**
	 * Retrieve a byte[] for the specified field
	 *
	 * @param fieldName
	 *            the field name
	 * @return a copy of the field's bytes
	 * @throws RDSException
	 *             Exception when the field is not found or conversion fails
	 */
	public byte[] getBytes(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getBytes(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		byte[] rv = null;
		try {
			rv = getBytes(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10 && rv != null) {
				XMLTrace.currentTrace().logResult(rv);
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getBytes(int");
			}
		}
		return rv;
	}

	/**
	 * Retrieve a Date at the position specified by index
	 *
	 * @param index
	 *            index of the type info
	 * @return a Date
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public Date getDate(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getDate(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getDate(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		Date rv = null;
		rv = getDate(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv.toString() + "]");
			logJ2EETrace("<- [ClientSegment.getDate(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10)
			XMLTrace.currentTrace().logResult(rv.toString());
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9)
			XMLTrace.currentTrace().logExit("ClientSegment.getDate(int)");

		return rv;
	}

	/**
	 * Get a Date described by typeInfo
	 *
	 * @param typeInfo
	 *            typeInfo describing the date
	 * @return Date returned to the client
	 * @throws RDSException
	 *             when conversion fails
	 */
	private Date getDate(ClientTypeInfo typeInfo) throws RDSException {
		Date rv = null;
		Object[] args = null;

		try {
			switch (typeInfo.fieldType) {
			case ClientTypeInfo.BIT: // boolean
				args = new Object[2];
				args[0] = "boolean";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.TINYINT: // byte
				args = new Object[2];
				args[0] = "byte";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.DOUBLE: // double
				args = new Object[2];
				args[0] = "double";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.FLOAT: // float
				args = new Object[2];
				args[0] = "float";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.INTEGER: // int
				args = new Object[2];
				args[0] = "int";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.BIGINT: // long
				args = new Object[2];
				args[0] = "long";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
			case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
				args = new Object[2];
				args[0] = "packed/zoned decimal";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.SMALLINT: // short
				args = new Object[2];
				args[0] = "short";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.CHAR: // string
			case ClientTypeInfo.VARCHAR:
			case ClientTypeInfo.DATE: // date
				// Without a typeQualifier, SimpleDateFormat's no-argument pattern for the default
				// locale applies, so the stored text must match that locale's short date-time
				// style.
				SimpleDateFormat dateFormat = new SimpleDateFormat();
				String value = null;
				byte[] data = new byte[typeInfo.length];
				System.arraycopy(ioArea, typeInfo.offset, data, 0, typeInfo.length);
				if (defaultEncoding != null) {
					value = new String(data, defaultEncoding);
				} else {
					value = new String(data, EBCDIC);
				}
				if (typeInfo.typeQualifier != null) {
					dateFormat.applyPattern(typeInfo.typeQualifier);
				}
				// DateFormat.parse(String) may stop before the end of the text, so trailing
				// characters after a match are ignored. Text with no match throws ParseException,
				// reported as code -116.
				rv = new java.sql.Date(dateFormat.parse(value).getTime());
				break;
			case ClientTypeInfo.TIME: // time
				args = new Object[2];
				args[0] = "java.sql.Time";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.TIMESTAMP: // timestamp
				java.util.Date timeStampPortion = getTimestamp(typeInfo);
				// Timestamp fields are parsed through getTimestamp, and its milliseconds are
				// reused.
				rv = new Date(timeStampPortion.getTime());
				break;
			case ClientTypeInfo.BINARY: // byte array
				args = new Object[2];
				args[0] = "byte[]";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			default:
				args = new Object[2];
				args[0] = "unknown type";
				args[1] = "java.sql.Date";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			} // end-switch
		} catch (UnsupportedEncodingException e) {
			// The message names the encoding that was actually in use.
			Object[] args2 = new Object[1];
			if (defaultEncoding == null) {
				args2[0] = EBCDIC;
			} else {
				args2[0] = defaultEncoding;
			}
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", args2),
					-112, logWriter, traceLevel);
		} catch (ParseException e) { // This is only thrown by dateFormat.parse
			Object[] args2 = new Object[1];
			args2[0] = e.toString();
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("PARSE_EXCEPTION", args2),
					-116, logWriter, traceLevel);
		}

		return rv;
	}

	/**
	 * Get a Date for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return Date returned to the client
	 * @throws RDSException
	 *             when conversion fails
	 */
	public Date getDate(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getDate(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		Date rv = null;
		try {
			rv = getDate(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(rv.toString());
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getDate(String)");
			}
		}
		return rv;
	}

	/**
	 * Get the default encoding that is used
	 *
	 * @return default encoding
	 */
	public String getDefaultEncoding() {
		return defaultEncoding;
	}

	/**
	 * Retrieve double described by the ClientTypeInfo at position index
	 *
	 * @param index
	 *            The index of the double type info
	 * @return double
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public double getDouble(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getDouble(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", String.valueOf(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getDouble(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		double rv = 0;
		rv = getDouble(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv + "]");
			logJ2EETrace("<- [ClientSegment.getDouble(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(Double.toString(rv));
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getDouble(int)");
		}

		return rv;
	}

	/**
	 * Get a double described by ClientTypeInfo
	 *
	 * @param typeInfo
	 *            description of the type of double
	 * @return double
	 * @throws RDSException
	 *             Exception thrown during conversion
	 */
	private double getDouble(ClientTypeInfo typeInfo) throws RDSException {
		double f = 0;
		byte[] bytes = null;
		Object[] args;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			f = getBoolean(typeInfo) ? 1.0 : 0.0;
			break;
		case ClientTypeInfo.TINYINT: // byte
			f = getByte(typeInfo);
			break;
		case ClientTypeInfo.DOUBLE: // double
			bytes = new byte[8];
			System.arraycopy(ioArea, typeInfo.offset, bytes, 0, bytes.length);
			f = convertFromByteToDouble(bytes);
			break;
		case ClientTypeInfo.FLOAT: // float
			f = getFloat(typeInfo);
			break;
		case ClientTypeInfo.INTEGER: // int
			f = getInt(typeInfo);
			break;
		case ClientTypeInfo.BIGINT: // long
			f = getLong(typeInfo);
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			f = getBigDecimal(typeInfo).doubleValue();
			break;
		case ClientTypeInfo.SMALLINT: // short
			f = getShort(typeInfo);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			String doubleString = getString(typeInfo);
			// Double.valueOf ignores leading and trailing blanks, unlike the integer parsers.
			// Malformed text throws NumberFormatException, not RDSException.
			f = (Double.valueOf(doubleString)).doubleValue();
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "double";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "double";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "double";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "double";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "double";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
		return f;
	}

	/**
	 * Get a double for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return double returned to the client
	 * @throws RDSException
	 *             when conversion fails
	 */
	public double getDouble(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getDouble(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		double rv = 0;
		try {
			rv = getDouble(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(Double.toString(rv));
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getDouble(String)");
			}
		}
		return rv;
	}

	/**
	 * Get a float at position index in typeInfo
	 *
	 * @param index
	 *            of the the array of types
	 * @throws RDSException
	 *             conversion fails or index is out of bounds
	 * @return a float
	 */
	public float getFloat(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getFloat(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getFloat(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		float rv = 0;
		rv = getFloat(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv + "]");
			logJ2EETrace("<- [ClientSegment.getFloat(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(Float.toString(rv));
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getFloat(int)");
		}

		return rv;
	}

	/**
	 * Get a float described by ClientTypeInfo
	 *
	 * @param typeInfo
	 *            description of the type of float
	 * @return float
	 * @throws RDSException
	 *             Exception thrown during conversion
	 */
	private float getFloat(ClientTypeInfo typeInfo) throws RDSException {
		float f = 0;
		byte[] bytes = null;
		Object[] args;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			f = getBoolean(typeInfo) ? 1.0f : 0.0f;
			break;
		case ClientTypeInfo.TINYINT: // byte
			f = getByte(typeInfo);
			break;
		case ClientTypeInfo.DOUBLE: // double
			f = (float) getDouble(typeInfo);
			// A warning is recorded on every read, even when the double converts to float exactly.
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.FLOAT: // float
			bytes = new byte[4];
			System.arraycopy(ioArea, typeInfo.offset, bytes, 0, bytes.length);
			f = convertFromByteToFloat(bytes);
			break;
		case ClientTypeInfo.INTEGER: // int
			// int and long widen to float without a warning, although values above 2^24 round:
			// 16777217 reads as 16777216.0.
			f = getInt(typeInfo);
			break;
		case ClientTypeInfo.BIGINT: // long
			f = getLong(typeInfo);
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			f = getBigDecimal(typeInfo).floatValue();
			break;
		case ClientTypeInfo.SMALLINT: // short
			f = getShort(typeInfo);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			String floatString = getString(typeInfo);
			f = (Float.valueOf(floatString)).floatValue();
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "float";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "float";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "float";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "float";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "float";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
		return f;
	}

	/**
	 * Retrieve a float for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return float
	 * @throws RDSException
	 *             Exception thrown when the field is not found or conversion
	 *             fails
	 */
	public float getFloat(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getFloat(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		float rv = 0;
		try {
			rv = getFloat(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(Float.toString(rv));
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getFloat(String)");
			}
		}
		return rv;
	}

	/**
	 * Retrieve an integer described by the ClientTypeInfo at position index
	 *
	 * @param index
	 *            Index of the ClientTypeInfo
	 * @return int
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public int getInt(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getInt(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", String.valueOf(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getInt(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		int rv = 0;
		rv = getInt(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv + "]");
			logJ2EETrace("<- [ClientSegment.getInt(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(Integer.toString(rv));
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getInt(int)");
		}

		return rv;
	}

	/**
	 * Retrieve an integer described by ClientTypeInfo.
	 *
	 * @param typeInfo
	 *            description of the int
	 * @return int
	 * @throws RDSException
	 *             Exception thrown when conversion fails
	 */
	private int getInt(ClientTypeInfo typeInfo) throws RDSException {
		int i = 0;
		Object[] args;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			i = getBoolean(typeInfo) ? 1 : 0;
			break;
		case ClientTypeInfo.TINYINT: // byte
			i = getByte(typeInfo);
			break;
		case ClientTypeInfo.DOUBLE: // double
			i = (int) getDouble(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.FLOAT: // float
			i = (int) getFloat(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.INTEGER: // int
			byte[] bytes = new byte[4];
			System.arraycopy(ioArea, typeInfo.offset, bytes, 0, 4);
			// Big-endian. Only the top byte keeps its sign, and the masks stop the other bytes
			// from sign-extending. FF FF FF FE gives −2, and 00 00 00 FF gives 255.
			i = bytes[0] << 24 | (bytes[1] << 16) & 0x00FF0000 | (bytes[2] << 8) & 0x0000FF00 | bytes[3] & 0x000000FF;
			break;
		case ClientTypeInfo.BIGINT: // long
			i = (int) getLong(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			BigDecimal bd = getBigDecimal(typeInfo);
			i = bd.intValue();
			if (bd.scale() != 0) {
				addWarning(typeInfo);
			}
			break;
		case ClientTypeInfo.SMALLINT: // short
			i = getShort(typeInfo);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			// Radix 10 with no trimming; blanks or values outside int range throw
			// NumberFormatException.
			i = Integer.parseInt(getString(typeInfo), 10);
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "int";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "int";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "int";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "int";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "int";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
		return i;
	}

	/**
	 * Retrieve an integer for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return int
	 * @throws RDSException
	 *             Exception thrown when conversion fails
	 */
	public int getInt(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getInt(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		int rv = 0;
		try {
			rv = getInt(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(Integer.toString(rv));
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getInt(String)");
			}
		}
		return rv;
	}

	/**
	 * Get a long value at position index in typeInfo array
	 *
	 * @param index
	 *            of the the typeInfo
	 * @return a long
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public long getLong(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getLong(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", String.valueOf(index));
			}
		}

		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getLong(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		long rv = 0;
		rv = getLong(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv + "]");
			logJ2EETrace("<- [ClientSegment.getLong(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(Long.toString(rv));
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getLong(int)");
		}

		return rv;
	}

	/**
	 * Get a long value described by ClientTypeInfo
	 *
	 * @param typeInfo
	 *            ClientTypeInfo
	 * @return a long
	 * @throws RDSException
	 *             Exception thrown during conversion
	 */
	private long getLong(ClientTypeInfo typeInfo) throws RDSException {
		long l = 0;
		byte[] bytes;
		Object[] args;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			l = getBoolean(typeInfo) ? 1 : 0;
			break;
		case ClientTypeInfo.TINYINT: // byte
			l = getByte(typeInfo);
			break;
		case ClientTypeInfo.DOUBLE: // double
			l = (long) getDouble(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.FLOAT: // float
			l = (long) getFloat(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.INTEGER: // int
			l = getInt(typeInfo);
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			BigDecimal bd = getBigDecimal(typeInfo);
			l = bd.longValue();
			// As for byte, only a nonzero scale records a warning; longValue keeps the low 64 bits
			// of a larger integer.
			if (bd.scale() != 0) addWarning(typeInfo);
			break;
		case ClientTypeInfo.BIGINT: // long
			bytes = new byte[8];
			System.arraycopy(ioArea, typeInfo.offset, bytes, 0, 8);

			// Same big-endian assembly as convertFromByteToLong.
			l = ((long) bytes[0] << 56 & 0xff00000000000000L) | ((long) bytes[1] << 48 & 0x00ff000000000000L)
					| ((long) bytes[2] << 40 & 0x0000ff0000000000L) | ((long) bytes[3] << 32 & 0x000000ff00000000L)
					| ((long) bytes[4] << 24 & 0x00000000ff000000L) | ((long) bytes[5] << 16 & 0x0000000000ff0000L)
					| ((long) bytes[6] << 8 & 0x000000000000ff00L) | bytes[7] & 0xff;
			break;
		case ClientTypeInfo.SMALLINT: // short
			l = getShort(typeInfo);
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			l = Long.parseLong(getString(typeInfo), 10);
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "long";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "long";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "long";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "long";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "long";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
		return l;
	}

	/**
	 * Retrieve a long for the specified field
	 *
	 * @param fieldName
	 *            Name of the field
	 * @return a long
	 * @throws RDSException
	 *             Exception thrown by conversion is not possible or number
	 *             exceeds the bounds or conversion fails
	 */
	public long getLong(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getLong(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		long rv = 0;
		try {
			rv = getLong(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(Long.toString(rv));
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getLong(String)");
			}
		}
		return rv;
	}

	/**
	 * Retrieve a short described by ClientTypeInfo at position index in
	 * typeInfo.
	 *
	 * @param index
	 *            Index of the ClientTypeInfo
	 * @return short
	 * @throws RDSException
	 *             Exception thrown by conversion is not possible or number
	 *             exceeds the bounds or conversion fails
	 */
	public short getShort(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getShort(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}

		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getShort(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		short rv = 0;
		rv = getShort(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv + "]");
			logJ2EETrace("<- [ClientSegment.getShort(int)]");
		}

		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(Short.toString(rv));
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getShort(int)");
		}

		return rv;
	}

	/**
	 * Retrieve a short described by ClientTypeInfo.
	 *
	 * @param typeInfo
	 *            description of the short
	 * @return short
	 * @throws RDSException
	 *             Exception thrown by conversion is not possible or number
	 *             exceeds the bounds or conversion fails
	 */
	private short getShort(ClientTypeInfo typeInfo) throws RDSException {
		short s = 0;
		byte[] bytes;
		Object[] args;
		switch (typeInfo.fieldType) {
		case ClientTypeInfo.BIT: // boolean
			s = (short) (getBoolean(typeInfo) ? 1 : 0);
			break;
		case ClientTypeInfo.TINYINT: // byte
			s = getByte(typeInfo);
			break;
		case ClientTypeInfo.DOUBLE: // double
			s = (short) getDouble(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.FLOAT: // float
			s = (short) getFloat(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.INTEGER: // int
			// The cast keeps the low 16 bits, so 70000 becomes 4464; a warning is recorded on
			// every read.
			s = (short) getInt(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.BIGINT: // long
			s = (short) getLong(typeInfo);
			addWarning(typeInfo);
			break;
		case ClientTypeInfo.SMALLINT: // short
			bytes = new byte[2];
			System.arraycopy(ioArea, typeInfo.offset, bytes, 0, 2);
			// Masking the low byte keeps its sign extension out of the high byte: bytes 01 80 give
			// 384 rather than −128.
			s = (short) ((short) ((short) bytes[0] << 8) | (short) ((short) bytes[1] & 0xFF));
			break;
		case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
		case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
			BigDecimal bd = getBigDecimal(typeInfo);
			s = bd.shortValue();
			if (bd.scale() != 0) {
				addWarning(typeInfo);
			}
			break;
		case ClientTypeInfo.CHAR: // string
		case ClientTypeInfo.VARCHAR:
			s = Short.parseShort(getString(typeInfo), 10);
			break;
		case ClientTypeInfo.DATE: // date
			args = new Object[2];
			args[0] = "java.sql.Date";
			args[1] = "short";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIME: // time
			args = new Object[2];
			args[0] = "java.sql.Time";
			args[1] = "short";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.TIMESTAMP: // timestamp
			args = new Object[2];
			args[0] = "java.sql.Timestamp";
			args[1] = "short";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		case ClientTypeInfo.BINARY: // byte array
			args = new Object[2];
			args[0] = "byte[]";
			args[1] = "short";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		default:
			args = new Object[2];
			args[0] = "unknown type";
			args[1] = "short";
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
					-113, logWriter, traceLevel);
		}
		return s;
	}

	/**
	 * Retrieve a short for the specified field
	 *
	 * @param fieldName
	 *            Name of the field
	 * @return short
	 * @throws RDSException
	 *             Exception thrown by conversion is not possible or number
	 *             exceeds the bounds or conversion fails
	 */
	public short getShort(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getShort(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		short rv = 0;
		try {
			rv = getShort(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(Short.toString(rv));
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getShort(String)");
			}
		}
		return rv;
	}

	/**
	 * Retrieve a String at the typeInfo position index in typeInfo
	 *
	 * @param index
	 *            1-based index of the type info
	 * @return String
	 * @throws RDSException
	 *             Exception for conversions that are illegal or number too
	 *             large
	 */
	public String getString(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getString(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getString(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		String rv = null;
		rv = getString(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv + "]");
			logJ2EETrace("<- [ClientSegment.getString(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
			XMLTrace.currentTrace().logResult(rv);
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logExit("ClientSegment.getString(int)");
		}

		return rv;

	}

	/**
	 * Retrieve a String described by type info.
	 *
	 * @param typeInfo
	 *            ClientTypeInfo that describes how to obtain the String
	 * @return String
	 * @throws RDSException
	 *             Exception when the conversion fails
	 */
	private String getString(ClientTypeInfo typeInfo) throws RDSException {
		String s = null;
		try {
			switch (typeInfo.fieldType) {
			case ClientTypeInfo.BIT: // boolean
				s = getBoolean(typeInfo) ? "true" : "false";
				break;
			case ClientTypeInfo.TINYINT: // byte
				s = String.valueOf(getByte(typeInfo));
				break;
			case ClientTypeInfo.DOUBLE: // double
				s = String.valueOf(getDouble(typeInfo));
				break;
			case ClientTypeInfo.FLOAT: // float
				s = String.valueOf(getFloat(typeInfo));
				break;
			case ClientTypeInfo.INTEGER: // int
				s = String.valueOf(getInt(typeInfo));
				break;
			case ClientTypeInfo.BIGINT: // long
				s = String.valueOf(getLong(typeInfo));
				break;
			case ClientTypeInfo.SMALLINT: // short
				s = String.valueOf(getShort(typeInfo));
				break;
			case ClientTypeInfo.CHAR: // string
			case ClientTypeInfo.VARCHAR:
			// Byte-array fields are decoded as text with the same encoding as string fields.
			case ClientTypeInfo.BINARY: // byte array
				byte[] bytes = new byte[typeInfo.length];

				System.arraycopy(ioArea, typeInfo.offset, bytes, 0, typeInfo.length);
				if (defaultEncoding != null) {
					s = new String(bytes, defaultEncoding);
				} else {
					s = new String(bytes, EBCDIC);
				}
				break;
			case ClientTypeInfo.DATE: // date
				s = getDate(typeInfo).toString();
				break;
			case ClientTypeInfo.TIME: // time
				s = getTime(typeInfo).toString();
				break;
			case ClientTypeInfo.TIMESTAMP: // timestamp
				s = getTimestamp(typeInfo).toString();
				break;
			case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
			case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
				BigDecimal bd = getBigDecimal(typeInfo);
				// The text shows the scale: an unscaled 120 with scale 2 gives "1.20".
				s = bd.toString();
				break;
			default:
				Object[] args = new Object[2];
				args[0] = "unknown type";
				args[1] = "java.lang.String";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			}
		} catch (UnsupportedEncodingException e) {
			Object[] args = new Object[1];
			if (defaultEncoding == null) {
				args[0] = EBCDIC;
			} else {
				args[0] = defaultEncoding;
			}
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", args),
					-112, logWriter, traceLevel);
		}

		return s;
	}

	/**
	 * Retrieve a String for the specified field
	 *
	 * @param fieldName
	 *            Name of the field
	 * @return String of the specified field
	 * @throws RDSException
	 *             Exception when the conversion fails
	 */
	public String getString(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getString(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		String rv = null;
		try {
			rv = getString(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(rv);
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getString(String)");
			}
		}
		return rv;
	}

	/**
	 * Get a Time at position index in typeInfo array
	 *
	 * @return a Time
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public Time getTime(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getTime(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getTime(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		Time rv = null;
		rv = getTime(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv.toString() + "]");
			logJ2EETrace("<- [ClientSegment.getTime(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10)
			XMLTrace.currentTrace().logResult(rv.toString());
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9)
			XMLTrace.currentTrace().logExit("ClientSegment.getTime(int)");
		return rv;
	}

	/**
	 * Get a Time described by typeInfo
	 *
	 * @param typeInfo
	 *            typeInfo describing the time
	 * @return Time returned to the client
	 * @throws RDSException
	 *             when conversion fails
	 */
	private Time getTime(ClientTypeInfo typeInfo) throws RDSException {
		Time rv = null;
		Object[] args = null;

		try {
			switch (typeInfo.fieldType) {
			case ClientTypeInfo.BIT: // boolean
				args = new Object[2];
				args[0] = "boolean";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.TINYINT: // byte
				args = new Object[2];
				args[0] = "byte";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.DOUBLE: // double
				args = new Object[2];
				args[0] = "double";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.FLOAT: // float
				args = new Object[2];
				args[0] = "float";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.INTEGER: // int
				args = new Object[2];
				args[0] = "int";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.BIGINT: // long
				args = new Object[2];
				args[0] = "long";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
			case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
				args = new Object[2];
				args[0] = "packed/zoned decimal";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.SMALLINT: // short
				args = new Object[2];
				args[0] = "short";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.CHAR: // string
			case ClientTypeInfo.VARCHAR:
			case ClientTypeInfo.TIME: // time
				SimpleDateFormat dateFormat = new SimpleDateFormat();
				String value = null;
				byte[] data = new byte[typeInfo.length];

				System.arraycopy(ioArea, typeInfo.offset, data, 0, typeInfo.length);
				if (defaultEncoding != null) {
					value = new String(data, defaultEncoding);
				} else {
					value = new String(data, EBCDIC);
				}
				if (typeInfo.typeQualifier != null) {
					dateFormat.applyPattern(typeInfo.typeQualifier);
				}
				rv = new java.sql.Time((dateFormat.parse(value)).getTime());
				break;
			case ClientTypeInfo.DATE: // date
				args = new Object[2];
				args[0] = "java.sql.Date";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.TIMESTAMP: // timestamp
				java.util.Date timeStampPortion = getTimestamp(typeInfo);
				rv = new java.sql.Time(timeStampPortion.getTime());
				break;
			case ClientTypeInfo.BINARY: // byte array
				args = new Object[2];
				args[0] = "byte[]";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			default:
				args = new Object[2];
				args[0] = "unknown type";
				args[1] = "java.sql.Time";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			} // end-switch
		} catch (UnsupportedEncodingException e) {
			Object[] args2 = new Object[1];
			if (defaultEncoding == null) {
				args2[0] = EBCDIC;
			} else {
				args2[0] = defaultEncoding;
			}
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", args2),
					-112, logWriter, traceLevel);
		} catch (ParseException e) { // This is only thrown by dateFormat.parse
			Object[] args2 = new Object[1];
			args2[0] = e.toString();
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("PARSE_EXCEPTION", args2),
					-116, logWriter, traceLevel);
		}

		return rv;
	}

	/**
	 * Get a Time for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return Time returned to the client
	 * @throws RDSException
	 *             when conversion fails
	 */
	public Time getTime(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getTime(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		Time rv = null;
		try {
			rv = getTime(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(rv.toString());
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getTime(String)");
			}
		}
		return rv;
	}

	/**
	 * Retrieve a Timestamp at the position specified by index
	 *
	 * @param index
	 *            index of the type info
	 * @return a Timestamp
	 * @throws RDSException
	 *             Exception thrown when index is out of bounds or conversion
	 *             fails
	 */
	public Timestamp getTimestamp(int index) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getTimestamp(int)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("index", Integer.toString(index));
			}
		}
		if (logWriter != null && traceLevel >= 9) {
			logJ2EETrace("-> [ClientSegment.getTimestamp(int)]");
			if (traceLevel >= 10) logJ2EETrace("-- [index: " + index + "]");
		}

		Timestamp rv = null;
		rv = getTimestamp(typeInfo[index - 1]);

		if (logWriter != null && traceLevel >= 9) {
			if (traceLevel >= 10) logJ2EETrace("-- [result: " + rv.toString() + "]");
			logJ2EETrace("<- [ClientSegment.getTimestamp(int)]");
		}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10)
			XMLTrace.currentTrace().logResult(rv.toString());
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9)
			XMLTrace.currentTrace().logExit("ClientSegment.getTimestamp(int)");
		return rv;
	}

	/**
	 * Get a Timestamp described by typeInfo
	 *
	 * @param typeInfo
	 *            typeInfo describing the time
	 * @return Timestamp returned to the client
	 * @throws RDSException
	 *             when conversion fails
	 */
	private Timestamp getTimestamp(ClientTypeInfo typeInfo) throws RDSException {
		Timestamp rv = null;
		Object[] args = null;

		try {
			switch (typeInfo.fieldType) {
			case ClientTypeInfo.BIT: // boolean
				args = new Object[2];
				args[0] = "boolean";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.TINYINT: // byte
				args = new Object[2];
				args[0] = "byte";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.DOUBLE: // double
				args = new Object[2];
				args[0] = "double";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.FLOAT: // float
				args = new Object[2];
				args[0] = "float";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.INTEGER: // int
				args = new Object[2];
				args[0] = "int";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.BIGINT: // long
				args = new Object[2];
				args[0] = "long";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.PACKEDDECIMAL: // packed decimal
			case ClientTypeInfo.ZONEDDECIMAL: // zoned decimal
				args = new Object[2];
				args[0] = "packed/zoned decimal";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.SMALLINT: // short
				args = new Object[2];
				args[0] = "short";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			case ClientTypeInfo.CHAR: // string
			case ClientTypeInfo.VARCHAR:
			case ClientTypeInfo.TIMESTAMP: // timestamp
				ComplexDateFormat dateFormat = new ComplexDateFormat();
				String value = null;
				byte[] data = new byte[typeInfo.length];

				System.arraycopy(ioArea, typeInfo.offset, data, 0, typeInfo.length);
				if (defaultEncoding != null) {
					value = new String(data, defaultEncoding);
				} else {
					value = new String(data, EBCDIC);
				}
				if (typeInfo.typeQualifier != null) {
					dateFormat.applyPattern(typeInfo.typeQualifier);
				}
				// The cast needs ComplexDateFormat.parse to return a java.sql.Timestamp; any other
				// Date subtype throws ClassCastException here.
				rv = (java.sql.Timestamp) dateFormat.parse(value);
				break;
			case ClientTypeInfo.DATE: // date
				// getDate and getTime parse their own type codes directly, so these calls do not
				// come back here.
				java.util.Date datePortion = getDate(typeInfo);
				rv = new java.sql.Timestamp(datePortion.getTime());
				break;
			case ClientTypeInfo.TIME: // time
				java.util.Date timePortion = getTime(typeInfo);
				rv = new java.sql.Timestamp(timePortion.getTime());
				break;
			case ClientTypeInfo.BINARY: // byte array
				args = new Object[2];
				args[0] = "byte[]";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			default:
				args = new Object[2];
				args[0] = "unknown type";
				args[1] = "java.sql.Timestamp";
				throw new RDSException(IMSErrorMessages.getIMSBundle().getString("ILLEGAL_CONVERSION", args),
						-113, logWriter, traceLevel);
			} // end-switch
		} catch (UnsupportedEncodingException e) {
			Object[] args2 = new Object[1];
			if (defaultEncoding == null) {
				args2[0] = EBCDIC;
			} else {
				args2[0] = defaultEncoding;
			}
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", args2),
					-112, logWriter, traceLevel);
		} catch (ParseException e) { // This is only thrown by dateFormat.parse
			Object[] args2 = new Object[1];
			args2[0] = e.toString();
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("PARSE_EXCEPTION", args2),
					-116, logWriter, traceLevel);
		}

		return rv;
	}

	/**
	 * Get a Timestamp for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return Timestamp returned to the client
	 * @throws RDSException
	 *             when conversion fails
	 */
	public Timestamp getTimestamp(String fieldName) throws RDSException {
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			XMLTrace.currentTrace().logEntry("ClientSegment.getTimestamp(String)");
			if (XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logParm("fieldName", fieldName);
			}
		}
		Timestamp rv = null;
		try {
			rv = getTimestamp(lookUpField(fieldName));
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 10) {
				XMLTrace.currentTrace().logResult(rv.toString());
			}
		} finally {
			if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
				XMLTrace.currentTrace().logExit("ClientSegment.getTimestamp(String)");
			}
		}
		return rv;
	}

	/**
	 * Get the array of client type info
	 *
	 * @return typeInfo[]
	 */
	public ClientTypeInfo[] getTypeInfo() {
		return typeInfo;
	}

	/**
	 * Retrieve the client type info at the index specified
	 *
	 * @param index
	 *            Index of the client type info from client to retrieve
	 * @return ClientTypeInfo corresponding to the index value.
	 */
	public ClientTypeInfo getTypeInfo(int index) {
		// 1-based like the index getters, whereas lookUpTypeInfo returns a 0-based position.
		return typeInfo[index - 1];
	}

	/**
	 * Retrieve the client type info for the specified field
	 *
	 * @param fieldName
	 *            name of the field
	 * @return ClientTypeInfo of the field
	 */
	public ClientTypeInfo getTypeInfo(String fieldName) throws RDSException {
		// lookUpTypeInfo already returns a 0-based position, so no adjustment is made.
		return (typeInfo[lookUpTypeInfo(fieldName)]);
	}

	/**
	 * Retrieve the warning
	 *
	 * @return RDSWarning that has all of the warnings from conversions that are
	 *         in the ClientSegment
	 */
	protected RDSWarning getWarnings() {
		// Head of the chain; later warnings hang off it through setNextWarning.
		return rdsWarning;
	}

	/**
	 * Convert a S390 float into a java float
	 *
	 * @param s390Bits
	 *            32-bit s390 value
	 * @return java float
	 */
	private static float intS390BitsToFloat(int s390Bits) {
		// sign
		boolean sign = ((s390Bits & FLOAT_SIGN_MASK) == 0);
		// Check for zero value
		if ((s390Bits & (~FLOAT_SIGN_MASK)) == 0) {
			return (sign ? +0.0f : -0.0f);
		}
		// isolate the mantissa
		int adjBits = s390Bits & 0x00FFFFFF;
		// isolate the exponent
		int exponent = (s390Bits & S390_FLOAT_EXPONENT_MASK) >> 24;
		exponent -= S390_FLOAT_BIAS;
		// Turns the power of 16 into a power of 2 for a 0.1mmm significand. Once the fraction is
		// normalized, the IEEE exponent field is this value plus 126. Worked example for
		// 0x41100000: (65 − 64) × 4 = 4. The fraction 0x100000 needs three left shifts to reach
		// bit 23, leaving 1. Then 1 + 126 = 127 with fraction 0 gives 0x3F800000, which is 1.0f.
		// An exponent above 128 after normalization cannot be stored and becomes an infinity.
		exponent *= 4;
		// Adjust mantissa
		if (exponent <= (-FLOAT_BIAS)) {
			// Values at or below the smallest normal exponent are shifted down to subnormal form,
			// one bit per step, until the exponent reaches −126. That exponent later encodes as
			// field 0.
			adjBits >>= 1;
			while (exponent < (-FLOAT_BIAS)) {
				exponent += 1;
				adjBits >>= 1;
			}
		}
		// Shifts left until bit 23, the implicit IEEE bit, is set, taking one off the exponent per
		// shift. It stops at −126, so subnormals stay unnormalized.
		while ((adjBits != 0) && ((adjBits & FLOAT_MANTISSA_MSB_MASK) == 0) && (exponent > (-FLOAT_BIAS))) {
			adjBits <<= 1;
			exponent -= 1;
		}
		// Check for zero
		if (exponent < -(FLOAT_BIAS + 23))
			return 0.0f;
		// Check for overflow
		if (exponent > FLOAT_BIAS + 2)
			return sign ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;

		// Convert exponent
		exponent += FLOAT_BIAS;

		// Convert into a Float value
		int rc = ((sign ? 0x00000000 : FLOAT_SIGN_MASK) | ((exponent << 23) & FLOAT_EXPONENT_MASK)
				| (adjBits & FLOAT_MANTISSA_MASK));
		// FLOAT_MANTISSA_MASK in rc drops bit 23, the leading 1 that IEEE keeps implicit for
		// normal values.
		return Float.intBitsToFloat(rc);
	}

	/**
	 * Convert a S390 double into a java double
	 *
	 * @param s390Bits
	 *            64-bit s390 value
	 * @return java double
	 */
	private double longS390BitsToDouble(long s390Bits) {
		// sign
		boolean sign = ((s390Bits & DOUBLE_SIGN_MASK) == 0);
		// Check for zero value
		if ((s390Bits & (~DOUBLE_SIGN_MASK)) == 0) {
			return sign ? +0.0 : -0.0;
		}
		// isolate the mantissa
		long adjBits = s390Bits & 0x00FFFFFFFFFFFFFFL;
		// isolate the exponent
		long exponent = (s390Bits & S390_DOUBLE_EXPONENT_MASK) >> 56;
		exponent -= S390_DOUBLE_BIAS;
		// Same power-of-16 to power-of-2 step as the float form. The shift right by 3 that follows
		// moves the top of the 56-bit fraction from bit 55 to bit 52, the implicit IEEE bit,
		// discarding the 3 lowest fraction bits. Worked example for 0x4110000000000000: the
		// exponent is 4 and the fraction 0x0010000000000000 becomes 0x0002000000000000. Three left
		// shifts restore bit 52 with exponent 1, and 1 + 1022 = 1023 gives 1.0.
		exponent *= 4;
		// Adjust mantissa
		adjBits >>= 3;
		// Subnormal handling as in the float form, down to exponent −1022.
		if (exponent <= (-DOUBLE_BIAS)) {
			adjBits >>= 1;
			while (exponent < (-DOUBLE_BIAS)) {
				exponent += 1;
				adjBits >>= 1;
			}
		}
		// Normalizes to bit 52; afterwards, exponents above 1024 become infinities.
		while ((adjBits != 0) && ((adjBits & DOUBLE_MANTISSA_MSB_MASK) == 0) && (exponent > (-DOUBLE_BIAS))) {
			adjBits <<= 1;
			exponent -= 1;
		}
		// Check for zero
		if (exponent < -(DOUBLE_BIAS + 23))
			return 0.0;
		// Check for overflow
		if (exponent > DOUBLE_BIAS + 2)
			return sign ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;

		// Convert exponent
		exponent += DOUBLE_BIAS;

		// Convert into a Double value
		long rc = ((sign ? 0x0000000000000000L : DOUBLE_SIGN_MASK) | ((exponent << 52) & DOUBLE_EXPONENT_MASK)
				| (adjBits & DOUBLE_MANTISSA_MASK));
		return Double.longBitsToDouble(rc);
	}

	/**
	 * Retrieve the type info for the field name, ignoring case
	 *
	 * @param multiCaseName
	 * @return ClientTypeInfo
	 */
	private ClientTypeInfo lookUpField(String multiCaseName) throws RDSException {
		String mcFieldName = new String(multiCaseName);

		// Two passes: a fieldName match anywhere wins over an earlier entry matching only on
		// searchFieldName. Within a pass the lowest position wins, so duplicate names resolve to
		// the first entry. Entries with a null name never match, and failure throws
		// FIELD_NOT_FOUND with code -108.
		for (int i = 0; i < typeInfo.length; i++) {
			if (mcFieldName.equalsIgnoreCase(typeInfo[i].fieldName)) {
				return typeInfo[i];
			}
		}

		for (int i = 0; i < typeInfo.length; i++) {
			if (mcFieldName.equalsIgnoreCase(typeInfo[i].searchFieldName)) {
				return typeInfo[i];
			}
		}

		Object[] args = { mcFieldName };
		throw new RDSException(IMSErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", args),
				-108, logWriter, traceLevel);
	}

	/**
	 * Retrieve the index of the type info for the field name, ignoring case
	 *
	 * @param fieldName
	 * @return int
	 */
	private int lookUpTypeInfo(String fieldName) throws RDSException {
		// Same search order as lookUpField, but returns a 0-based position.
		for (int i = 0; i < typeInfo.length; i++) {
			if (fieldName.equalsIgnoreCase(typeInfo[i].fieldName)) {
				return i;
			}
		}

		for (int i = 0; i < typeInfo.length; i++) {
			if (fieldName.equalsIgnoreCase(typeInfo[i].searchFieldName)) {
				return i;
			}
		}

		Object[] args = { fieldName };
		throw new RDSException(IMSErrorMessages.getIMSBundle().getString("FIELD_NOT_FOUND", args),
				-108, logWriter, traceLevel);
	}

	/**
	 * Convert a zoned decimal into a packed decimal
	 *
	 * @return packed bytes
	 */
	private byte[] pack(byte[] zoned) {
		// Output length is ceil((digits + 1) / 2), because the digits plus the sign nibble pack
		// two nibbles per byte. Three zoned digits need 2 bytes.
		byte[] packed = new byte[(int) Math.ceil((zoned.length + 1) / 2.0)];
		// Work area of 18 EBCDIC zero digits. The zoned input is right-aligned into it, so an
		// input longer than 18 bytes makes arraycopy throw.
		byte[] result = { (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
				(byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
				(byte) 0xf0, (byte) 0xf0, (byte) 0xf0 };

		// Ten output bytes: byte 0 holds the first digit in its low nibble, bytes 1 to 8 hold two
		// digits each, and byte 9 holds the last digit and the sign.
		byte[] bytes = { (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
				(byte) 0x00, (byte) 0x00, (byte) 0x00 };

		System.arraycopy(zoned, 0, result, result.length - zoned.length, zoned.length);

		int temp = 0;
		int place = 1;

		// Keep the leading digit
		if (result[0] != (byte) 0xf0) {
			bytes[temp] = (byte) (result[0] & 0x0f);
		}
		temp = 1;
		// Pack two digits per byte; the last byte swaps digit and sign nibbles
		while (temp < result.length) {
			// Example: zoned F1 F2 C3 packs to 12 3C. The last zoned byte C3 becomes 3C, with the
			// digit high and the sign low.
			if (temp == result.length - 1) {
				bytes[place] = (byte) ((byte) (result[temp] << 4) | (byte) (((byte) (result[temp] >>> 4)) & 0x0f));
			} else {
				bytes[place] = (byte) ((byte) ((result[temp] & 0x0f) << 4) | (byte) (result[temp + 1] & 0x0f));
			}
			temp += 2;
			place++;
		}

		// Copy the saved bytes to there new location
		System.arraycopy(bytes, bytes.length - packed.length, packed, 0, packed.length);

		return packed;
	}

	/**
	 * Set the default encoding to use for the data
	 *
	 * @param defaultEncoding
	 *            encoding to use
	 */
	public void setDefaultEncoding(String defaultEncoding) {
		// null is rejected with an unchecked RuntimeException, so this setter cannot return to the
		// Cp1047 default. The name itself is not checked here; an unknown encoding fails later in
		// a getter as UNSUPPORTED_ENCODING, code -112.
		if (defaultEncoding != null) {
			this.defaultEncoding = defaultEncoding;
		} else {
			throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("ENCODING_IS_NULL"));
		}
	}

	/**
	 * Expand the input string by appending the specified character until it
	 * reaches the given length
	 *
	 * @param string
	 *            string to expand
	 * @param number
	 *            length of the expanded string
	 * @param expand
	 *            character to be added when expanding the string
	 */
	private String stringPad(String string, int number, char expand) {
		StringBuffer value = new StringBuffer(string);
		// Appends only the shortfall, on the right; a string already at least number long is
		// returned unchanged. Example: ("7", 3, '0') gives "700".
		for (int i = 1; i <= number - string.length(); i++) {
			value.append(expand);
		}
		return new String(value);
	}

	/**
	 * Convert a zoned decimal byte array (sign in the high nibble of the last
	 * byte) into a big decimal
	 *
	 * @param typeInfo
	 *            description of the field
	 * @param packed
	 *            supplies the data
	 * @param offset
	 *            scale of the result
	 * @param format
	 *            picture string of the field
	 */
	private BigDecimal toBigDecimal(ClientTypeInfo typeInfo, byte[] packed, int offset, String format)
			throws RDSException {

		boolean negative;

		// temp is the caller's array itself, so the sign overwrite below changes it; callers pass
		// a copy.
		byte[] temp = packed;

		int length = temp.length;

		// The sign is the zone (high nibble) of the last byte. C, E, F and A mean positive; D and
		// B mean negative. Anything else fails with BIG_DEC_CONVERSION_FAILURE, code -109.
		switch ((byte) ((byte) (temp[length - 1] >>> 4) & 0x0f)) {
		case 0x0C: // positive
		case 0x0E: // positive
		case 0x0F: // positive
		case 0x0A: // positive
			negative = false;
			break;
		case 0x0D: // negative
		case 0x0B: // negative
			negative = true;
			break;
		default:
			Object[] args = { typeInfo.fieldName };
			throw new RDSException(IMSErrorMessages.getIMSBundle().getString("BIG_DEC_CONVERSION_FAILURE", args),
					-109, logWriter, traceLevel);
		}

		// Replace the signing bit
		temp[length - 1] = (byte) (temp[length - 1] | 0xFFFFFFF0);

		// convert into a string
		String value = null;
		// With the sign zone forced to F, digit bytes F0 to F9 decode as '0' to '9'. This decode
		// always uses Cp1047, whatever defaultEncoding holds.
		try {
			value = new String(temp, EBCDIC);
		} catch (java.io.UnsupportedEncodingException e) {
			// A missing Cp1047 encoding surfaces as an unchecked RuntimeException, not
			// RDSException.
			throw new RuntimeException(e.toString());
		}

		// find if the number has a period
		int index = value.indexOf('.');

		// if it does remove the period
		if (index != -1) {
			// Only the first period is removed. The scale comes from the offset argument, not from
			// where the period stood.
			value = value.substring(0, index) + value.substring(index + 1);
		}

		// The picture is walked left to right. Each '9' steps past one digit; each 'P' (either
		// case) inserts a '0' at the current place and steps past it; other characters are
		// ignored. Example: digits "12" with picture "99P" become "120".
		StringBuffer number = new StringBuffer(value);
		int place = 0;
		for (int i = 0; i < format.length(); i++) {
			switch (format.charAt(i)) {
			case '9':
				place += 1;
				break;
			case 'P':
			case 'p':
				number.insert(place++, '0');
				break;
			default:
				break;
			}
		}

		if (negative) // only need to put the minus sign when its negative
			number.insert(0, '-');

		// offset is the scale, so the result is the unscaled value × 10^−offset. Worked example:
		// zoned F1 F2 D3 with picture "999" and scale 2. The D zone makes it negative, the last
		// byte becomes F3, "123" becomes "-123", and the result is −1.23. Any non-digit text makes
		// BigInteger throw NumberFormatException.
		return new BigDecimal(new BigInteger(number.toString()), offset);
	}

	/**
	 * Convert a packed decimal into zoned decimal (EBCDIC digit) bytes
	 *
	 * @return unpacked bytes
	 */
	private byte[] unpack(byte[] packed) {
		int length = 0;
		// Other lengths give 2n − 1 digits. A 10-byte field would give 19, but the work area has
		// 18 places, so the high nibble of its first byte is never read.
		if (packed.length == 10) {
			length = 18;
		} else {
			length = ((packed.length - 1) * 2) + 1;
		}
		byte[] unpacked = new byte[length];
		// The packed input is right-aligned into 10 bytes, so an input longer than 10 bytes makes
		// arraycopy throw.
		byte[] result = { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

		// Eighteen EBCDIC zero digits (0xF0); places not written stay as zero digits.
		byte[] bytes = { (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
				(byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
				(byte) 0xf0, (byte) 0xf0, (byte) 0xf0 };
		System.arraycopy(packed, 0, result, result.length - packed.length, packed.length);

		int temp = 0;
		int place = 1;

		// Keep the low digit of the first byte
		if (result[0] != 0x00) {
			// OR with 0xF0 turns a digit nibble into its EBCDIC zoned digit, F0 to F9.
			bytes[temp] = (byte) (result[0] & 0x0f | 0xFFFFFFF0);
		}
		temp = 1;
		// Each packed byte yields two digits; the last byte swaps digit and sign nibbles
		while (temp < result.length) {
			// A 0x00 byte is skipped because the 0xF0 defaults already read as two zero digits;
			// the place counter still advances by two.
			if (result[temp] != 0x00) {
				// Example: 12 3C unpacks to F1 F2 C3. The last byte swaps nibbles so the sign
				// lands in the zone of the last digit, where toBigDecimal reads it.
				if (temp == result.length - 1) {
					bytes[place] = (byte) ((byte) (result[temp] << 4)
							| (byte) (((byte) (result[temp] >>> 4)) & 0x0f));
				} else {
					byte byte1 = (byte) ((result[temp] >>> 4) | 0xFFFFFFF0);
					byte byte2 = (byte) ((result[temp] & 0x0f) | 0xFFFFFFF0);

					bytes[place] = byte1;
					bytes[place + 1] = byte2;

				}
			}
			temp++;
			place += 2;
		}

		// Copy the saved bytes to there new location
		System.arraycopy(bytes, bytes.length - unpacked.length, unpacked, 0, unpacked.length);

		return unpacked;
	}

	/**
	 * Set the ioArea
	 * 
	 * @param ioArea
	 */
	public void setIOArea(byte[] ioArea) {
		// Replaces only the buffer. The same typeInfo offsets and lengths apply to the new array,
		// and recorded warnings are kept.
		this.ioArea = ioArea;
	}
	
	private void logJ2EETrace(String message) {
		// Flushes after every line so each message reaches the writer's target at once; callers
		// check logWriter for null first.
		logWriter.println(message);
		logWriter.flush();
	}
}
