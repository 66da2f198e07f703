package com.ibm.ims.base;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.types.ComplexDateFormat;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * This is a base class for all IMS Database Segment classes.  It provides method definitions to transform byte array data to primitive Java data types.
 * <p>
 * Field type codes: 1 byte, 2 int, 3/10/20 character, 4 double, 5 float, 6 boolean, 8 long, 9 short,
 * 11 packed decimal, 12 zoned decimal, 13 java.sql.Date, 14 java.sql.Time, 15 java.sql.Timestamp,
 * 16 nested type list, 17 byte[], 18 secondary index, 19 clob.
 */
public abstract class DLIBaseSegment implements Cloneable, Serializable {
    /**
     * Every field is addressed as ioArea[ioAreaOffset + nestedOffset + info.offset]. Binary
     * integers are big-endian, and floating-point fields use S/390 hexadecimal format, not IEEE.
     */
    private static final String copyright= "Licensed Material - Property of IBM.  All Rights Reserved."; //NOI18N

	// Indicates to use EBCDIC as the default encoding
	private static final String EBCDIC = "Cp1047"; //NOI18N

	/**
	 * The Segment IO Buffer.
	 */
	protected byte[] ioArea = null;
	
    /**
     * The offset of this segment's data within the IO area.
     */
    protected int ioAreaOffset;
    
	/**
	 * The total length of the IO area.
	 */
	protected int ioAreaLength;
    
   /**
    * An array of DLITypeInfo objects, describing the abstract data structure of the IO area buffer.
    * For each field that is disassembled from the buffer, a type description is needed to give 
    * semantic meaning to its value (for example, type integer, character string, subfields, etc.).
    */
    private DLITypeInfo[] typeInfo = null;
 
    /**
     * The default encoding when converting from Strings to byte arrays.  If this is null then
     * IBM Cp1047 will be used when converting to and from byte arrays as needed.
     */
    private String defaultEncoding = null;

    //a flag representing if type info list contains nested structures or not   
    private boolean containsNestedStructures; 
    
   /**
    * The offset for nested structures
    */
    private int nestedOffset;

   /**
    * The segment name.
    */
    private String segmentName = null;

    /**
     * A warning encountered during Segment processing.
     */
    private DLIWarning dliWarning = null;
    
//  values needed for conversion of IEEE floating point to IBM floating point and back again
    private static final int FLOAT_SIGN_MASK = 0x80000000;
    private static final int FLOAT_EXPONENT_MASK = 0x7f800000;
    private static final int FLOAT_MANTISSA_MASK = 	0x007fffff;
    private static final int FLOAT_MANTISSA_MSB_MASK = 0x00800000;
    /**
     * One less than the IEEE bias of 127, because the converters read significands as 0.1xxx times
     * 2^e, the fraction form S/390 uses, rather than 1.xxx times 2^(e-1).
     */
    private static final int FLOAT_BIAS = 126;
    /**
     * S/390 exponents are excess-64 powers of 16: a stored 64 means 16^0.
     */
    private static final int S390_FLOAT_BIAS = 64;
    private static final int S390_FLOAT_EXPONENT_MASK = 0x7f000000;
    /**
     * The short form has a 24-bit fraction with no hidden bit, one bit more than IEEE stores.
     */
    private static final int S390_FLOAT_MANTISSA_MASK = 0x00ffffff;
    
    private static final long DOUBLE_SIGN_MASK = 0x8000000000000000L;
    private static final long DOUBLE_EXPONENT_MASK = 0x7ff0000000000000L;
    private static final long DOUBLE_MANTISSA_MASK = 0x000fffffffffffffL;
    private static final long DOUBLE_MANTISSA_MSB_MASK = 0x0010000000000000L;
    /**
     * One less than the IEEE bias of 1023, for the same 0.1xxx reading as FLOAT_BIAS.
     */
    private static final long DOUBLE_BIAS = 1022;
    private static final int S390_DOUBLE_BIAS = 64;
    private static final long S390_DOUBLE_EXPONENT_MASK = 0x7f00000000000000L;
    /**
     * 56-bit fraction, three bits more than a double's 53-bit significand.
     */
    private static final long S390_DOUBLE_MANTISSA_MASK = 0x00ffffffffffffffL;

   /**
    * Constructor for DLIBaseSegment.
    */
    protected DLIBaseSegment(String segmentName, DLITypeInfo[] typeInfo, int length) {
    	super();
        // typeInfo must not be null. containsNestedStructures is fixed here, so entries changed
        // later through getTypeInfo() do not update it.
        this.segmentName = segmentName;
  		this.ioAreaLength = length;
        this.typeInfo = typeInfo;
        for (int i = 0; i < typeInfo.length; i++) {
            if (this.typeInfo[i].fieldType == 16) {
                containsNestedStructures = true;
                break;
            }
        }
        for(int i = 0; i < typeInfo.length; i++) {
            // A field fits when its last byte, offset + length - 1, does not pass length. Offset
            // 91 with length 10 ends at 100 and fits a 100-byte segment; offset 92 does not. A
            // violation is an unchecked RuntimeException.
            if((this.typeInfo[i].offset + this.typeInfo[i].length - 1) > length) {
                Object[] inserts = new Object[] {
                    segmentName,
                    Integer.toString(length),
                    this.typeInfo[i].fieldName
                };
                throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_LENGTH_TOO_SMALL",inserts));
            }
        }
    }

    /**
     * Adds a warning to this segment when a truncation occurs.
     */
    private void addWarning(DLITypeInfo info) {
        Object[] inserts = new Object[] {
            info.fieldName
        };

        // Warnings accumulate until clearWarnings. The first becomes the head that getWarnings
        // returns, and later ones are passed to setNextWarning on that head.
        if (dliWarning == null) {
            dliWarning = new DLIWarning(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING",inserts));
        }
        else {
            dliWarning.setNextWarning(new DLIWarning(IMSErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING",inserts)));            
        }
    }
    
    /**
     * Clears any current warnings.
     */
    protected void clearWarnings() {
        dliWarning = null;
    }
    
    /**
     * Clones this DLIBaseSegment.
     * @return Clone of this DLIBaseSegment
     */
    public Object clone() {
        try {
            // This is a shallow copy except for ioArea: typeInfo, the encoding name and the
            // warning chain stay shared with the original. Only the first ioAreaLength bytes are
            // copied, so a longer buffer set through setBytes(byte[]) is cut to that size, and a
            // shorter one throws.
            DLIBaseSegment baseSeg = (DLIBaseSegment) super.clone();
            if (ioArea != null) {
                baseSeg.ioArea = new byte[ioAreaLength];
                System.arraycopy(ioArea, 0, baseSeg.ioArea, 0, ioAreaLength);
            }
            return baseSeg;
        } catch (CloneNotSupportedException e) {
            // this can never happen since Cloneable is implemented
            throw new InternalError();
        }
    }

	/**
	 * Converts an 8 byte field from S/390 hexadecimal floating point format to a double.  This is used by the type converter methods that get double values.
     * <p>
     * The 7-bit exponent field is a base-16 exponent in excess-64 form. It begins after the sign bit. The remaining bits contain the mantissa. 
     * The value is therefore: mantissa x 16 ** (exponent -64). 
	 */
	private double convertFromByteToDouble(byte[] bytes) {
		long doubleLongBits = convertFromByteToLong(bytes);
		return longS390BitsToDouble(doubleLongBits);
	}

	/**
	 * Converts a 4 byte field from S/390 hexadecimal floating point format to a float.  This is used by the type converter methods that get float values.
     * <p>
     * The 7-bit exponent field is a base-16 exponent in excess-64 form. It begins after the sign bit. The remaining bits of the word contain the mantissa. 
     * The value is therefore: mantissa x 16 ** (exponent -64). 
	 */
	private float convertFromByteToFloat(byte[] bytes) {
		int floatIntBits = convertFromByteToInt(bytes);
		return DLIBaseSegment.intS390BitsToFloat(floatIntBits);
	}

	/**
	 * Converts a 4 byte big-endian field to an int.
	 */
	private int convertFromByteToInt(byte[] bytes) {
		// Each byte is shifted to the top of the int and then logically shifted down, which
		// discards the sign extension Java applies to bytes. Example: byte 0xFF becomes
		// 0xFF000000, then 0x000000FF.
		return (bytes[0] << 24) >>> 0 | (bytes[1] << 24) >>> 8 | (bytes[2] 
		                                << 24) >>> 16 | (bytes[3] << 24) >>> 24;
	}

	/**
	 * Converts an 8 byte big-endian field to a long.
	 */
	private long convertFromByteToLong(byte[] bytes) {
		// Each shifted byte is masked to its own 8 bits so sign extension cannot spill into higher
		// bytes. Byte 0 comes first (big-endian).
		long l = (long) bytes[0] << 56 & 0xff00000000000000L
			| (long) bytes[1] << 48 & 0x00ff000000000000L
			| (long) bytes[2] << 40 & 0x0000ff0000000000L
			| (long) bytes[3] << 32 & 0x000000ff00000000L
			| (long) bytes[4] << 24 & 0x00000000ff000000L
			| (long) bytes[5] << 16 & 0x0000000000ff0000L
			| (long) bytes[6] << 8 & 0x000000000000ff00L
			| bytes[7] & 0x00000000000000ffL;

		return l;
	}

	/**
	 * Converts a double to 8 bytes in S/390 hexadecimal floating point format.  This is used by the type converter methods that set double values.
	 */
	private byte[] convertToByte(double value) throws DLIException {

		long data = doubleToS390LongBits(value);

        byte[] b = convertToByte(data);
		return b;
	}

	/**
	 * Converts a float to 4 bytes in S/390 hexadecimal floating point format.  This is used by the type converter methods that set float values.
	 */
	private byte[] convertToByte(float value) {

		int data = floatToS390IntBits(value);

		return convertToByte(data);
	}

	/**
	 * Converts an int to 4 big-endian bytes.
	 */
	private byte[] convertToByte(int value) {

		byte[] b = new byte[4];

		b[0] = (byte) ((value >>> 24) & 0xFF);
		b[1] = (byte) ((value >>> 16) & 0xFF);
		b[2] = (byte) ((value >>> 8) & 0xFF);
		b[3] = (byte) ((value >>> 0) & 0xFF);

		return b;
	}

	/**
	 * Converts a long to 8 big-endian bytes.
	 */
	private byte[] convertToByte(long value) {

		byte[] b = new byte[8];

		b[0] = (byte) ((value & 0xff00000000000000L) >>> 56);
		b[1] = (byte) ((value & 0x00ff000000000000L) >>> 48);
		b[2] = (byte) ((value & 0x0000ff0000000000L) >>> 40);
		b[3] = (byte) ((value & 0x000000ff00000000L) >>> 32);
		b[4] = (byte) ((value & 0x00000000ff000000L) >>> 24);
		b[5] = (byte) ((value & 0x0000000000ff0000L) >>> 16);
		b[6] = (byte) ((value & 0x000000000000ff00L) >>> 8);
		b[7] = (byte) (value & 0x00000000000000ffL);

		return b;
	}

	/**
	 * Converts an IEEE Double to an S/390 long.
	 */
	private static long doubleToS390LongBits(double ieeeDouble) throws DLIException {
	    // Builds the S/390 long hexadecimal float for an IEEE double. The layout is a sign bit, a
	    // 7-bit excess-64 base-16 exponent, and a 56-bit fraction with no hidden bit. The value is
	    // read as 0.1xxx (binary) times 2 to the power exponent, which is why the bias is 1022
	    // rather than 1023. Example: 1.0 has exponent field 1023, so exponent 1, hex exponent 65
	    // (0x41) and fraction 0x10000000000000, giving 0x4110000000000000.
	    long ieeeLongBits = Double.doubleToLongBits(ieeeDouble);
	    
	    //determine the sign
	    boolean positive = ((ieeeLongBits & (DOUBLE_SIGN_MASK)) == 0);
	    
	    // if all the bits except for the sign bit are 0 just return longBits
	    if ((ieeeLongBits & (DOUBLE_SIGN_MASK - 1)) == 0) {
	        // Plus and minus zero pass through unchanged, because a zero fraction with or without
	        // the sign bit is also zero in the S/390 form.
	        return ieeeLongBits;
	    }
	    
	    //get the exponent from the double
	    long exponent =
	        ((ieeeLongBits & DOUBLE_EXPONENT_MASK));
	    // Exponent field 1023 (values from 1.0 up to 2.0) gives 1, and field 0 gives -1022.
	    // Infinity and NaN (field 2047) give 1025 and end in the range exception below.
	    exponent = exponent >>> 52;
	    exponent -= DOUBLE_BIAS;
	    
	    //get the mantissa from the double
	    long mantissa =
	        ((ieeeLongBits & DOUBLE_MANTISSA_MASK));

	    // find the remainder of exponent / 4
	    // this is used to determine the shifting required to make the exponent divisible by 4
	    // also find quotient exponent / 4
	    // this will be the exponent for the S390 double
	    long remainder = Math.abs(exponent) % 4;
	    long quotient = Math.abs(exponent) / 4;

	    long s390Exponent = quotient;
	    // A positive exponent rounds the hex exponent up, and a negative one keeps the truncated
	    // quotient. The fraction is then shifted right to make up the difference. Example:
	    // exponent 5 gives hex exponent 2 (2^8) and a right shift of 3. Exponent -5 gives hex
	    // exponent -1 (2^-4) and a right shift of 1. Exponent 4 gives 1 with no shift.
	    if (exponent > 0 && remainder != 0) {
	        s390Exponent += 1;
	    }

	    if (exponent < 0) {
	        s390Exponent = (-1) * s390Exponent;
	    }
	    s390Exponent += S390_DOUBLE_BIAS;

	    long s390Mantissa = mantissa;
	    
	    
	    // if required add the leading bit back to the mantissa
	    // if the exponent was -1022 the leading bit was not there in the first place
	    // instead shift to the left by 1 to account for the bit not there
	    if (exponent > (-1) * DOUBLE_BIAS) {
	        // Bit 52 is the leading 1 that a normal double leaves implicit. The S/390 fraction
	        // stores every digit, so the bit must be set here.
	        s390Mantissa = s390Mantissa | DOUBLE_MANTISSA_MSB_MASK;
	    } else {
	        s390Mantissa = s390Mantissa << 1;
	    }
	    
	    // This moves the 53-bit significand to the top of the 56-bit S/390 fraction, with its
	    // leading bit at bit 55. The three zero bits gained at the bottom absorb the alignment
	    // shift of at most 3 below, so no significand bit is lost on this path.
	    s390Mantissa = s390Mantissa << 3; 
	    
	    // if the exponent is not divisible by 4 then shift the mantissa to make the exponent divisible by 4
	    if (remainder > 0) {
	        if (exponent > 0) {
	            // in case of a non-zero positive exponent shift the mantissa to the right
	            // the right shift is logical, not arithmetic
	            int shift_places = (int)(4 - remainder);
	            s390Mantissa = s390Mantissa >>> shift_places;
	        } else {
	            
	            // A subnormal keeps its first nonzero bit lower down, so its first hex digit can
	            // still be 0 here. One hex digit of left shift, paid for with one hex exponent
	            // step, keeps the shift below from dropping bits.
	            if (exponent == (-1) * DOUBLE_BIAS && ((s390Mantissa & 0x00F0000000000000L) == 0x0L)) {
	                // do a 1 hex digit left shift if this is a denormalized number 
	                // and the first hex digit is still 0 after the left shift above
	                s390Mantissa = s390Mantissa << 4;
	                s390Exponent = s390Exponent - 1;
	            }
	            // in case of a non-zero negative exponent shift the mantissa to the right
	            // the right shift is logical, not arithmetic
	            int shift_places = (int)remainder;
	            s390Mantissa = s390Mantissa >>> shift_places;
	        }
	    }
	    // normalize a denormalized number
	    if (exponent == (-1) * DOUBLE_BIAS) {
	        // Subnormal inputs are normalised one hex digit at a time, and each step lowers the
	        // hex exponent by 1.
	        while (s390Mantissa != (0x0L) && ((s390Mantissa & 0x00F0000000000000L) == 0x0L)) {
	            // do a 1 hex digit left shift while the first hex digit is 0
	            s390Mantissa = s390Mantissa << 4;
	            s390Exponent = s390Exponent - 1;
	        }
	    }
	    
	    // the exponent does not fit in 7 bits
	    if (s390Exponent > 127) {
	        // The largest binary exponent that fits is 252 (hex exponent 63, stored as 127).
	        // Doubles of magnitude 2^252 or more, and Infinity and NaN, therefore raise
	        // NUMBER_OUT_OF_RANGE. At the other end, an exponent of -260 or less gives a negative
	        // hex exponent, and the branch below returns plain 0, which drops the sign.
	        throw new DLIException(IMSErrorMessages.getIMSBundle().getString("NUMBER_OUT_OF_RANGE"));
	    } else if (s390Exponent < 0) {
	        // too small to be represented, use zero
	        return 0;
	    }
	    
	    //now all that is left is to make and return the S390 double

	    long s390Double = 0;
	    
	    // add the exponent to the s390Double
	    long s390ExponentBits = s390Exponent & 0x07FL;
	    // The hex exponent fills bits 56 to 62, directly below the sign bit, and the fraction
	    // already sits in bits 0 to 55.
	    s390Double = s390ExponentBits << 56;
	    
	    // add the sign bit
	    if (!positive) {
	        s390Double = s390Double | DOUBLE_SIGN_MASK;
	    }
	    // add the mantissa
	    s390Double = s390Double | s390Mantissa;
	    
	    return (s390Double);
	}

	/**
	 * Converts an IEEE float to an S/390 int.
	 */
	private static int floatToS390IntBits(float ieeeFloat) {

	    // Builds the S/390 short hexadecimal float (7-bit excess-64 hex exponent, 24-bit fraction)
	    // using the same 0.1xxx reading, with bias 126. Unlike the double path there are no spare
	    // low bits, so the alignment shift of up to 3 places drops the lowest significand bits by
	    // truncation, not rounding. Example: 1.0f (0x3F800000) becomes 0x41100000.
	    int ieeeIntBits = Float.floatToIntBits(ieeeFloat);

	    //determine the sign
	    boolean positive = ((ieeeIntBits & (FLOAT_SIGN_MASK)) == 0);

	    // if all the bits except for the sign bit are 0 just return intBits
	    if ((ieeeIntBits & (FLOAT_SIGN_MASK - 1)) == 0) {
	        return ieeeIntBits;
	    }

	    //get the exponent from the float
	    int exponent = (ieeeIntBits & FLOAT_EXPONENT_MASK);
	    exponent = exponent >>> 23;
	    exponent -= FLOAT_BIAS;

	    //get the mantissa from the float
	    int mantissa = (ieeeIntBits & FLOAT_MANTISSA_MASK);

	    //add the leading bit back to the mantissa
	    if (exponent > (-1) * FLOAT_BIAS) {
	        // The IEEE float stores 23 fraction bits and an implicit leading 1 at bit 23. Setting
	        // it gives the full 24-bit S/390 fraction.
	        mantissa = mantissa | FLOAT_MANTISSA_MSB_MASK;
	    } 
	    // find the remainder of exponent / 4
	    // this is used to determine the shifting required to make the exponent divisible by 4
	    // also find quotient exponent / 4
	    // this will be the exponent for the S390 float
	    int remainder = Math.abs(exponent) % 4;
	    int quotient = Math.abs(exponent) / 4;
	    int s390Exponent = quotient;

	    if (exponent > 0 && remainder != 0) {
	        s390Exponent += 1;  
	    }

	    if (exponent < 0) {
	        s390Exponent = (-1) * s390Exponent;
	    }
	    
	    s390Exponent += S390_FLOAT_BIAS;

	    int s390Mantissa = mantissa;

	    // if the exponent is not divisible by 4 then shift the mantissa to make the exponent divisible by 4
	    if (remainder > 0) {
	        if (exponent > 0) {
	            // in case of a non-zero positive exponent shift the mantissa to the right
	            // the right shift is logical, not arithmetic
	            int shift_places = (4 - remainder);
	            // Up to three low bits of the 24-bit significand fall off here; the double path
	            // avoids this with its three-bit pre-shift.
	            s390Mantissa = s390Mantissa >>> shift_places;
	        } else {
	            // normalize a denormalized number whose first hex digit is 0
	            if (exponent == (-1) * FLOAT_BIAS && ((s390Mantissa & 0x00F00000) == 0x0)) {
	                // A subnormal float's first hex digit can still be 0. It is shifted up one hex
	                // digit before the right shift so fewer bits are lost.
	                s390Mantissa = s390Mantissa << 4;   
	                s390Exponent = s390Exponent - 1;
	            }

	            // in case of a non-zero negative exponent shift the mantissa to the right
	            // the right shift is logical, not arithmetic
	            int shift_places = remainder;
	            s390Mantissa = s390Mantissa >>> shift_places;
	        }
	    }
	    // normalize a denormalized number
	    if (exponent == (-1) * FLOAT_BIAS) {
	        // A subnormal float has no implicit bit and its fraction sits one place lower than the
	        // 0.1xxx form, hence the one-bit left shift before hex normalisation.
	        s390Mantissa = s390Mantissa << 1;
	        while (s390Mantissa != (0x0) && ((s390Mantissa & 0x00F00000) == 0x0)) {
	            s390Mantissa = s390Mantissa << 4;
	            s390Exponent = s390Exponent - 1;
	        }
	    }
	    
	    //now all that is left is to make the S390 float

	    int s390Float = 0;
	    
	    // add the exponent to the s390Float
	    int s390ExponentBits = s390Exponent & 0x07F;
	    // Bits 24 to 30 hold the hex exponent and bits 0 to 23 the fraction; only the low 7 bits
	    // of s390Exponent are kept.
	    s390Float = s390ExponentBits << 24;
	    
	    // add the sign bit
	    if (!positive) {
	        s390Float = s390Float | FLOAT_SIGN_MASK;
	    }
	    // add the mantissa
	    s390Float = s390Float | s390Mantissa;
	    
	    return (s390Float);
	}

	/**
	 * Converts the specified field into a BigDecimal instance.
	 * 
	 * @param index
	 *             The index of the field to convert.
	 * 
	 * @return The BigDecimal instance.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a BigDecimal instance.
	 */
	public BigDecimal getBigDecimal(int index) throws DLIException {
            // Every public accessor clears nestedOffset first, because only the dotted-name lookup
            // adds to it and a leftover value would shift the next access. Index access never
            // applies nesting, so indexes reach top-level entries only. Because this state lives
            // in the instance, one segment must not serve overlapping calls.
            nestedOffset = 0;
            
           BigDecimal result = null;

		try {
			// Indexes are 1-based: index 1 is typeInfo[0]. Index 0 or one past the end gives
			// BAD_INDEX. So does an ArrayIndexOutOfBoundsException raised inside the conversion,
			// such as a direct read past the end of ioArea.
			result = getBigDecimal(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	/**
	 * Converts the specified field into a BigDecimal instance.  The BigDecimal will have the specified scale.
	 * 
	 * @param index The index of the field to convert.
	 * @param scale The desired scale for the BigDecimal. 
	 * @return The BigDecimal instance.
	 * 
	 * @throws DLIException If the field cannot be converted to a BigDecimal instance.
	 */
	public BigDecimal getBigDecimal(int index, int scale) throws DLIException {
            nestedOffset = 0;

            BigDecimal result = null;

		try {
			// The scale only affects packed and zoned fields; every other type converts exactly as
			// in the one-argument form.
			result = getBigDecimal(typeInfo[index - 1], scale);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
		return result;
	}

	private BigDecimal getBigDecimal(DLITypeInfo info) throws DLIException {

		BigDecimal result = null;
        
		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = new BigDecimal(value);
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = new BigDecimal(value);
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String value = getString(info);
				result = new BigDecimal(value);
				break;
			}
			case 4 :
			{
				// new BigDecimal(double) keeps the exact binary value, so a stored 0.1 comes back
				// as 0.1000000000000000055511151231257827...
				double value = getDouble(info);
				result = new BigDecimal(value);
				break;
			}
			case 5 :
			{
				float value = getFloat(info);
				result = new BigDecimal(value);
				break;
			}
			case 6 :
			{
				boolean value = getBoolean(info);
				result = value ? new BigDecimal(1) : new BigDecimal(0);
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = new BigDecimal(value);
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = new BigDecimal(value);
				break;
			}
			case 11 :
			{
				int length = info.length;

				byte[] data = new byte[info.length];
				byte[] zonedData = null;

				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset,
						data, 0, length);

				zonedData = unpack(data);

                // Packed data is first expanded to zoned digits so both formats share
                // toBigDecimal. info.scale places the point, and expandedString is read as the
                // picture for P positions.
                result = toBigDecimal(info, zonedData, info.scale, info.expandedString);
				break;
			}
			case 12 : {
				int length = info.length;

				byte[] data = new byte[info.length];
				byte[] zonedData = null;

				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset,
						data, 0, length);

				zonedData = data;

                result = toBigDecimal(info, zonedData, info.scale,  info.expandedString);
				break;			
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 17 : {
				Object[] inserts = new Object[] { "byte[]",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 18 : 
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
		    }
		    case 19 : 
			{
				Object[] inserts = new Object[] { "java.sql.clob",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
		    }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	private BigDecimal getBigDecimal(DLITypeInfo info, int scale) throws DLIException {

		BigDecimal result = null;

		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = new BigDecimal(value);
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = new BigDecimal(value);
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String value = getString(info);
				result = new BigDecimal(value);
				break;
			}
			case 4 :
			{
				double value = getDouble(info);
				result = new BigDecimal(value);
				break;
			}
			case 5 :
			{
				float value = getFloat(info);
				result = new BigDecimal(value);
				break;
			}
			case 6 :
			{
				boolean value = getBoolean(info);
				result = value ? new BigDecimal(1) : new BigDecimal(0);
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = new BigDecimal(value);
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = new BigDecimal(value);
				break;
			}
			case 11 :
			{
				int length = info.length;

				byte[] data = new byte[info.length];
				byte[] zonedData = null;

				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset,
						data, 0, length);

				zonedData = unpack(data);

                // The caller's scale replaces info.scale over the same digits. Scale 0 on a field
                // whose digits are 12345 gives 12345, where scale 2 would give 123.45.
                result = toBigDecimal(info, zonedData, scale, info.expandedString);
				break;
			}
			case 12 : {
				int length = info.length;

				byte[] data = new byte[info.length];
				byte[] zonedData = null;

				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset,
						data, 0, length);

				zonedData = data;

                result = toBigDecimal(info, zonedData, scale, info.expandedString);
				break;			
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		    case 18 : 
		    {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
		    }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a BigDecimal instance.
	 * 
	 * @param fieldName
	 *             The name of the field to convert.
	 * 
	 * @return The BigDecimal instance.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a BigDecimal instance.
	 */
	public BigDecimal getBigDecimal(String fieldName) throws DLIException {
            nestedOffset = 0;

            BigDecimal result = null;

		result = getBigDecimal(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into a BigDecimal instance. The BigDecimal will have the specified scale.
	 * 
	 * @param fieldName
	 *             The name of the field to convert.
	 *  @param scale
	 *             The desired scale for the BigDecimal.
	 * 
	 * @return The BigDecimal instance.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a BigDecimal instance.
	 */
	public BigDecimal getBigDecimal(String fieldName, int scale) throws DLIException {
            nestedOffset = 0;

            BigDecimal result = null;

		result = getBigDecimal(lookUpField(fieldName), scale);

		return result;
	}

	/**
	 * Converts the specified field into a boolean value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The boolean value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a boolean value.
	 */
	public boolean getBoolean(int index) throws DLIException {
            nestedOffset = 0;

            boolean result = false;

		try {
			result = getBoolean(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private boolean getBoolean(DLITypeInfo info) throws DLIException {

		boolean result = false;

		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = value != 0;
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = value != 0;
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String booleanString = getString(info);
				// Only the text true, in any letter case, reads as true; anything else, including
				// 1, is false.
				result = booleanString.equalsIgnoreCase("true");
				break;
			}
			case 4 :
			{
				double value = getDouble(info);
				result = value != 0;
				break;
			}
			case 5 :
			{
				float value = getFloat(info);
				result = value != 0;
				break;
			}
			case 6 :
			{
				// Any nonzero byte is true.
				byte value = ioArea[ioAreaOffset + info.offset + nestedOffset];
				result = value != 0;
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = value != 0;
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = value != 0;
				break;
			}
			case 11 :
			case 12 : {
				BigDecimal bd = getBigDecimal(info);
				// intValue drops the fraction first, so a stored 0.5 reads as false.
				result = bd.intValue() != 0;
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date", "boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time", "boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "java.sql.clob",
						"boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a boolean value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The boolean value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a boolean value.
	 */
	public boolean getBoolean(String fieldName) throws DLIException {
            nestedOffset = 0;

            boolean result = false;

		result = getBoolean(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into a byte value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The byte value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a byte value.
	 */
	public byte getByte(int index) throws DLIException {
            nestedOffset = 0;
            
            byte result = 0;
		
		try {
			result = getByte(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
		
		return result;
	}

	private byte getByte(DLITypeInfo info) throws DLIException {
		byte result = 0;
		switch (info.fieldType) {
			case 1 :
			{
				result = ioArea[ioAreaOffset + info.offset + nestedOffset];
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = (byte) value;
				// The truncation warning is added on every call of this conversion, even when the
				// value fits in a byte.
				addWarning(info);            
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String byteString = getString(info);
				// A parse failure surfaces as an unchecked NumberFormatException, not a
				// DLIException.
				result = Byte.parseByte(byteString, 10);
				break;
			}
			case 4 :
			{
				double value = getDouble(info);
				result = (byte) value;
				addWarning(info);            
				break;
			}
			case 5 :
			{
				float value = 0;
				value = getFloat(info);
				result = (byte) value;
				addWarning(info);            
				break;
			}
			case 6 :
			{
				boolean b = getBoolean(info);
				result = b ? (byte) 1 : (byte) 0;
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = (byte) value;
				addWarning(info);            
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = (byte) value;
				addWarning(info);            
				break;
			}
			case 11 :
			case 12 : {
				BigDecimal bd = getBigDecimal(info);
				result = bd.byteValue();
				// For packed and zoned fields the warning depends only on a nonzero scale, not on
				// whether the value fits.
				if (bd.scale() != 0) {
					addWarning(info);
				}
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "java.sql.clob",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));				
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a byte value.
	 * 
	 * @param fieldName
	 *            The name of the field to read.
	 * 
	 * @return The byte value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a byte value.
	 */
	public byte getByte(String fieldName) throws DLIException {
            nestedOffset = 0;
            
            byte result = 0;

		result = getByte(lookUpField(fieldName));

		return result;
	}

	/**
	 * Gets the entire buffer in byte format
	 * 
	 * @return The byte value.
	 */
	public byte[] getBytes() {
		// Returns the live buffer, not a copy. It is null until setBytes(byte[]) or a setter has
		// allocated it.
		return ioArea;
	}

	/**
	 * Converts the specified field into a byte[] value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The byte value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a byte[] value.
	 */
    public byte[] getBytes(int index) throws DLIException {
            nestedOffset = 0;

    		byte[] data = null;

    		try {
    			data = getBytes(typeInfo[index - 1]);
    		} 
    		catch (ArrayIndexOutOfBoundsException e) {
    			Object[] inserts = new Object[] { new Integer(index) };
    			throw new DLIException(IMSErrorMessages.getIMSBundle()
    					.getString("BAD_INDEX", inserts));
    		}

    		return data;
    	}

	private byte[] getBytes(DLITypeInfo info) throws DLIException {
		byte[] result = null;

		switch (info.fieldType) {
			case 1 :
			{
				Object[] inserts = new Object[] { "byte",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 2 :
			{
				Object[] inserts = new Object[] { "int",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 3 :
			case 10 :
			case 20 :
			{
				Object[] inserts = new Object[] { "String",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 4 :
			{
				Object[] inserts = new Object[] { "double",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 5 :
			{
				Object[] inserts = new Object[] { "float",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 6 :
			{
				Object[] inserts = new Object[] { "boolean",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 8 :
			{
				Object[] inserts = new Object[] { "long",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 9 :
			{
				Object[] inserts = new Object[] { "short",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 11 :
			case 12 : 
			{
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 :
			case 19 : 
			{
				// System.arraycopy makes a copy of the segment byte array, so no need to clone again				
				byte[] data = new byte[info.length];
				// The caller gets its own copy, so changing the returned array does not change
				// ioArea.
				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, info.length);
				result = data;
				break;
			}
	        case 18 : 
	        {
	    		// System.arraycopy makes a copy of the segment byte array, so no need to clone again				
	    		byte[] data = new byte[((SecondaryIndexInfo)info).length];
	    		// A secondary index value is its source fields concatenated in order, each read at
	    		// ioAreaOffset plus the source's own offset; nestedOffset does not apply. length
	    		// must cover the sum of the source lengths.
	    		int dataOffset = 0;
	    		for(int i = 0; i < ((SecondaryIndexInfo)info).sourceFieldTypeInfos.length; i++) {
	    			System.arraycopy(ioArea, 
	    					         ioAreaOffset + ((SecondaryIndexInfo) info).sourceFieldTypeInfos[i].offset, 
	                                 data, 
	                                 dataOffset, 
	                                 ((SecondaryIndexInfo) info).sourceFieldTypeInfos[i].length); 
	    			dataOffset += ((SecondaryIndexInfo)info).sourceFieldTypeInfos[i].length;
	    		}

	    		result = data;
	    		break;
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a byte[] value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The byte[] value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a byte[] value.
	 */
	public byte[] getBytes(String fieldName) throws DLIException {
            nestedOffset = 0;

            byte[] data = null;

		data = getBytes(lookUpField(fieldName));

		return data;
	}

	/**
	 * Converts the specified field into a java.sql.Date value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a java.sql.Date value.
	 */
	public Date getDate(int index) throws DLIException {
            nestedOffset = 0;

            Date result = null;

		try {
			result = getDate(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private Date getDate(DLITypeInfo info) throws DLIException {

		Date result = null;

		try {
			switch (info.fieldType) {
				case 1 :
				{
					Object[] inserts = new Object[] { "byte",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 2 :
				{
					Object[] inserts = new Object[] { "int",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}

				case 3 :
				case 10 :
				case 20 :				
				case 13 :
				{
					// With no typeQualifier, SimpleDateFormat's default pattern for the default
					// locale is used.
					SimpleDateFormat sdf = new SimpleDateFormat();
					byte[] data = new byte[info.length];
					System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, info.length);

					String dateString = null;
					if(defaultEncoding != null) {
						dateString = new String(data, defaultEncoding);
					}
					else {
						dateString = new String(data, EBCDIC);
					}
					if (info.typeQualifier != null)
						sdf.applyPattern(info.typeQualifier);

					// parse(String) reads from the start of the text and ignores whatever follows
					// the match, so blank padding after the date is accepted.
					result = new Date(sdf.parse(dateString).getTime());					
					break;
				}
				case 4 :
				{
					Object[] inserts = new Object[] { "double",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 5 :
				{
					Object[] inserts = new Object[] { "float",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 6 :
				{
					Object[] inserts = new Object[] { "boolean",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 8 :
				{
					Object[] inserts = new Object[] { "long",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 9 :
				{
					Object[] inserts = new Object[] { "short",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 11 :
				case 12 : 
				{
					Object[] inserts = new Object[] { "packed/zoned decimal",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 14 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 15 :
				{
					Timestamp value = getTimestamp(info);
					result = new Date(value.getTime());
					break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				} 
				case 17 : 
				{
					Object[] inserts = new Object[] { "byte[]",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
		        case 18 : 
		        {
					Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
		        case 19 : 
		        {
					Object[] inserts = new Object[] { "java.sql.clob",
							"byte" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
				default :
				{
					Object[] inserts = new Object[] { "unknown type",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		} 
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		} 
		catch (ParseException e) {
			// A ParseException becomes PARSE_EXCEPTION carrying the original exception text.
			Object[] inserts = new Object[] { e.toString() };
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
					"PARSE_EXCEPTION", inserts));
		}

		return result;
	}

	/**
	 * Converts the specified field into a java.sql.Date value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a java.sql.Date value.
	 */
	public Date getDate(String fieldName) throws DLIException {
            nestedOffset = 0;

            Date result = null;

		result = getDate(lookUpField(fieldName));

		return result;
	}

	/**
	 * Gets the defaultEncoding attribute
	 *
	 * @return The default encoding
	 */
	public String getDefaultEncoding() {
		return defaultEncoding;
	}

	/**
	 * Converts the specified field into a double value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The double value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a double value.
	 */
	public double getDouble(int index) throws DLIException {
            nestedOffset = 0;

            double result = 0;

		try {
			result = getDouble(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private double getDouble(DLITypeInfo info) throws DLIException {

		double result = 0;

		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = value;
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = value;
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String doubleString = getString(info);
				result = Double.valueOf(doubleString);
				break;
			}
			case 4 :
			{
				// Reads the 8-byte S/390 long hexadecimal float at the field offset; info.length
				// is not consulted.
				byte[] doubleBytes = new byte[8];
				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, doubleBytes, 0, 8);
				result = convertFromByteToDouble(doubleBytes);				
				break;
			}
			case 5 :
			{
				float value = getFloat(info);
				result = value;
				break;
			}
			case 6 :
			{
				boolean value = getBoolean(info);
				result = value ? (double) 1 : (double) 0;
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = value;
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = value;
				break;
			}
			case 11 :
			case 12 : {
				BigDecimal bd = getBigDecimal(info);
				result = bd.doubleValue();
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "java.sql.clob",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a double value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The double value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a double value.
	 */
	public double getDouble(String fieldName) throws DLIException {
            nestedOffset = 0;

            double result = 0;

		result = getDouble(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into a float value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The float value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a float value.
	 */
	public float getFloat(int index) throws DLIException {
            nestedOffset = 0;

            float result = 0;

		try {
			result = getFloat(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private float getFloat(DLITypeInfo info) throws DLIException {

		float result = 0;

		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = value;
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = value;
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String floatString = getString(info);
				result = Float.valueOf(floatString);
				break;
			}
			case 4 :
			{
				double value = getDouble(info);
				result = (float) value;
				// Narrowing to float adds a warning on every call, even when the value is exact.
				addWarning(info);
				break;
			}
			case 5 :
			{
				byte[] floatBytes = new byte[4];
				// Reads the 4-byte S/390 short hexadecimal float at the field offset.
				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, floatBytes, 0, 4);
				result = convertFromByteToFloat(floatBytes);				
				break;
			}
			case 6 :
			{
				boolean value = getBoolean(info);
				result = value ? (float) 1 : (float) 0;
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = value;
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = value;
				break;
			}
			case 11 :
			case 12 : {
				BigDecimal bd = getBigDecimal(info);
				result = bd.floatValue();
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "java.sql.clob",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a float value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The float value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a float value.
	 */
	public float getFloat(String fieldName) throws DLIException {
            nestedOffset = 0;

            float result = 0;

		result = getFloat(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into an int value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The int value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to an int value.
	 */
	public int getInt(int index) throws DLIException {
            nestedOffset = 0;

            int result = 0;

		try {
			result = getInt(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private int getInt(DLITypeInfo info) throws DLIException {

		int result = 0;

		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = value;
				break;
			}
			case 2 :
			{
				byte[] data = new byte[4];
				// Reads 4 bytes, high byte first, whatever info.length says.
				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, 4);
				
				// the lower bytes are masked so that sign extension does not corrupt the result
				result = (data[0] << 24);
				result |= (data[1] << 16) & 0xff0000;
				result |= (data[2] << 8) & 0xff00;
				result |= (data[3]) & 0xff;
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String intString = getString(info);
				result = Integer.parseInt(intString, 10);
				break;
			}
			case 4 :
			{
				double value = getDouble(info);
				result = (int) value;
				addWarning(info);
				break;
			}
			case 5 :
			{
				float value = getFloat(info);
				result = (int) value;
				addWarning(info);
				break;
			}
			case 6 :
			{
				boolean value = getBoolean(info);
				result = value ? 1 : 0;
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = (int) value;
				addWarning(info);
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = value;
				break;
			}
			case 11 :
			case 12 : {
				BigDecimal bd = getBigDecimal(info);
				result = bd.intValue();
				if (bd.scale() != 0) {
					addWarning(info);
				}
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "java.sql.clob",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into an int value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The int value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to an int value.
	 */
	public int getInt(String fieldName) throws DLIException {
            nestedOffset = 0;

            int result = 0;

		result = getInt(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into a long value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The long value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a long value.
	 */
	public long getLong(int index) throws DLIException {
            nestedOffset = 0;

            long result = 0;

		try {
			result = getLong(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private long getLong(DLITypeInfo info) throws DLIException {

		long result = 0;

		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = value;
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = value;
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String longString = getString(info);
				result = Long.parseLong(longString, 10);
				break;
			}
			case 4 :
			{
				double value = getDouble(info);
				result = (long) value;
				addWarning(info);
				break;
			}
			case 5 :
			{
				float value = getFloat(info);
				result = (long) value;
				addWarning(info);
				break;
			}
			case 6 :
			{
				boolean value = getBoolean(info);
				result = value ? 1 : 0;
				break;
			}
			case 8 :
			{
				byte[] data = new byte[8];				
				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, 8);				
				
				// each byte is masked so that sign extension does not corrupt the result
				result |= ((long) data[0] << 56) & 0xff00000000000000L;
				result |= ((long) data[1] << 48) & 0x00ff000000000000L;
				result |= ((long) data[2] << 40) & 0x0000ff0000000000L;
				result |= ((long) data[3] << 32) & 0x000000ff00000000L;
				result |= ((long) data[4] << 24) & 0x00000000ff000000L;
				result |= ((long) data[5] << 16) & 0x0000000000ff0000L;
				result |= ((long) data[6] << 8) & 0x000000000000ff00L;
				result |= ((long) data[7]) & 0x00000000000000ffL;
				
				break;
			}
			case 9 :
			{
				short value = getShort(info);
				result = value;
				break;
			}
			case 11 :
			case 12 : {
				BigDecimal bd = getBigDecimal(info);
				result = bd.longValue();
				if (bd.scale() != 0) {
					addWarning(info);
				}
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "java.sql.clob",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a long value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The long value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a long value.
	 */
	public long getLong(String fieldName) throws DLIException {
            nestedOffset = 0;

            long result = 0;

		result = getLong(lookUpField(fieldName));

		return result;
	}

	/**
	 * Gets the nested DLITypeInfo entry and adds the offset of the nested field to nestedOffset.
	 *
	 * @return The nested info
	 * 
	 * @exception DLIException If the field name is malformed
	 */
    private DLITypeInfo getNestedInfoAndCalculateNestedOffset(String fieldName, int index) throws DLIException {
        // Resolves a dotted name of the form list.n.field, where n is a 1-based element number;
        // nested lists repeat the pattern, as in outer.1.inner.2.field. Each step adds the
        // element's start to nestedOffset: (n - 1) * (list length / count) + list offset. Example:
        // a list at offset 20 with length 90 and count 3 has 30-byte elements, so LIST.2.CITY adds
        // 1 * 30 + 20 = 50. The accessor then adds CITY's own offset.
        String originalName = fieldName;
        String listName = null;
        DLITypeInfo nestedTypeInfo = null;
        DLITypeInfo[] innerTypeInfo = null;


        listName = fieldName.substring(0, index);

        // Only the first name is looked up among the top-level entries (fieldName, then
        // searchFieldName). Names inside a list match fieldName only, ignoring case.
        nestedTypeInfo = typeInfo[lookUpTypeInfo(listName)];
        
        fieldName = fieldName.substring(index + 1);

        if (nestedTypeInfo.fieldType != 16) {
			Object[] inserts = new Object[] {
                nestedTypeInfo.fieldName
            };
            throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
					"NESTED_FIELD_NOT_A_TYPELIST",inserts));
        }

        try {
            boolean continueProcessing = true;

            while (continueProcessing) {

                //figure out the offset portion of the name
                index = fieldName.indexOf('.');
                // A missing element number, as in LIST.CITY or LIST.2, makes indexOf return -1 and
                // substring throw, which is reported as INVALID_NESTED_FIELD. A non-numeric number
                // throws NumberFormatException, which is not caught here.
                int nestedIndex = Integer.parseInt(fieldName.substring(0,index)) - 1;

                // The element size is the integer quotient of the list length and its count.
                nestedOffset += (nestedIndex * (nestedTypeInfo.length / ((DLITypeInfoList) nestedTypeInfo).count)) + nestedTypeInfo.offset;
                
                //get the rest of the name
                fieldName = fieldName.substring(index + 1);
                index = fieldName.indexOf('.');
                
                if (index != -1) {
                    listName = fieldName.substring(0, index);
                    fieldName = fieldName.substring(index + 1);
                }
                else {
                    listName = fieldName;
                    continueProcessing = false;  
                }


                innerTypeInfo = ((DLITypeInfoList) nestedTypeInfo).typeInfo;
                boolean found = false;

                for (int i=0; i < innerTypeInfo.length; i++) {
                    if (innerTypeInfo[i].fieldName.equalsIgnoreCase(listName)) {
                        nestedTypeInfo = innerTypeInfo[i];
                        found = true;
                        break;
                    }    
                }

                if (!found) {
                    Object[] inserts = new Object[] {
                        listName
                    };
                    throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
                            "FIELD_NOT_FOUND",inserts));
                }

                //the final field cannot be a type list
                if (!continueProcessing &&
                        (nestedTypeInfo.fieldType == 16)) {
                    Object[] inserts = new Object[] {
                        nestedTypeInfo.fieldName
                    };
                    throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
                            "FINAL_FIELD_A_TYPELIST",inserts));
                }
            }
        }
        catch (StringIndexOutOfBoundsException e) {
            Object[] inserts = new Object[] {
                originalName
            };
            throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
                    "INVALID_NESTED_FIELD",inserts));
        }

        return nestedTypeInfo;
    }
    
   /**
    * The segment offset.
    * 
    * @return The offset of the ioArea.
    */
    public int getOffset() {
        return ioAreaOffset;
    }
    
    /**
     * Get the segment name.
     * 
     * @return Segment name.
     */
    public String getSegmentName() {
        return segmentName;
    }

    /**
	 * Converts the specified field into a short value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The short value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a short value.
	 */
	public short getShort(int index) throws DLIException {
            nestedOffset = 0;

            short result = 0;

		try {
			result = getShort(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private short getShort(DLITypeInfo info) throws DLIException {

		short result = 0;

		switch (info.fieldType) {
			case 1 :
			{
				byte value = getByte(info);
				result = value;
				break;
			}
			case 2 :
			{
				int value = getInt(info);
				result = (short) value;
				addWarning(info);                

				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				String longString = getString(info);
				result = Short.parseShort(longString, 10);
				break;
			}
			case 4 :
			{
				double value = getDouble(info);
				result = (short) value;
				addWarning(info);                

				break;
			}
			case 5 :
			{
				float value = getFloat(info);
				result = (short) value;
				addWarning(info);                                
				break;
			}
			case 6 :
			{
				boolean value = getBoolean(info);
				result = value ? (short) 1 : (short) 0;
				break;
			}
			case 8 :
			{
				long value = getLong(info);
				result = (short) value;
				addWarning(info);                                
				break;
			}
			case 9 :
			{
				byte[] data = new byte[2];
				System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, 2);
				
				// the low byte is masked so that sign extension does not corrupt the result
				short tempShort = (short) data[0];
				// The high byte keeps its sign, so the bytes 0xFF 0xFE read as -2.
				result = (short) (tempShort << 8);
				tempShort = (short) data[1];
				tempShort &= 0xff;
				result |= tempShort;
				break;
			}
			case 11 :
			case 12 : {
				BigDecimal bd = getBigDecimal(info);
				result = bd.shortValue();
				if (bd.scale() != 0) {
					addWarning(info);
				}
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "java.sql.Date",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "java.sql.Time",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "java.sql.Timestamp",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte[]",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "java.sql.clob",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "unknown type",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
		return result;
	}

	/**
	 * Converts the specified field into a short value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The short value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a short value.
	 */
	public short getShort(String fieldName) throws DLIException {
            nestedOffset = 0;

            short result = 0;

		result = getShort(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into a String value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The String value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a String value.
	 */
	public String getString(int index) throws DLIException {
            nestedOffset = 0;

            String result = null;

		try {
			result = getString(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private String getString(DLITypeInfo info) throws DLIException {

		String result = null;

		try {
			switch (info.fieldType) {
				case 1 :
				{
					byte value = getByte(info);
					result = String.valueOf(value);
					break;
				}
				case 2 :
				{
					int value = getInt(info);
					result = String.valueOf(value);
					break;
				}
				case 3 :
				case 10 :
				case 20 :
				case 17 :
				case 19 :
				{
					// Binary (17) and clob (19) fields are decoded with the same encoding as
					// character fields. All info.length bytes are returned, including any padding.
					byte[] data = new byte[info.length];
					System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, info.length);
					if(defaultEncoding != null) {
						result = new String(data, defaultEncoding);
					}
					else {
						result = new String(data, EBCDIC);	
					}
					break;
				}
		        case 18 : 
		        {
		    		byte[] data = new byte[((SecondaryIndexInfo)info).length];
		    		int dataOffset = 0;
		    		for(int i = 0; i < ((SecondaryIndexInfo)info).sourceFieldTypeInfos.length; i++) {
		    			System.arraycopy(ioArea, ioAreaOffset + ((SecondaryIndexInfo)info).sourceFieldTypeInfos[i].offset, 
		    					         data, 
		    					         dataOffset, 
				  					     ((SecondaryIndexInfo)info).sourceFieldTypeInfos[i].length);
		    			dataOffset = dataOffset + ((SecondaryIndexInfo)info).sourceFieldTypeInfos[i].length;
		    		}
					if(defaultEncoding != null) {
						result = new String(data, defaultEncoding);
					}
					else {
						result = new String(data, EBCDIC);	
					}
					break;
		        }
				case 4 :
				{
					double value = getDouble(info);
					result = String.valueOf(value);
					break;
				}
				case 5 :
				{
					float value = getFloat(info);
					result = String.valueOf(value);
					break;
				}
				case 6 :
				{
					boolean value = getBoolean(info);
					result = value ? "true" : "false";
					break;
				}
				case 8 :
				{
					long value = getLong(info);
					result = String.valueOf(value);
					break;
				}
				case 9 :
				{
					short value = getShort(info);
					result = String.valueOf(value);
					break;
				}
				case 11 :
				case 12 : {
					BigDecimal bd = getBigDecimal(info);
					// BigDecimal.toString switches to exponent notation for small values, for
					// example 1E-7 for 0.0000001.
					result = bd.toString();
					break;
				}
				case 13 :
				{
					Date value = getDate(info);
					SimpleDateFormat sdf = new SimpleDateFormat();
					// Dates, times and timestamps are parsed with typeQualifier and formatted with
					// it again, so the text follows the pattern rather than the raw bytes.
					sdf.applyPattern(info.typeQualifier);
					result = sdf.format(value);
					break;
				}
				case 14 :
				{
					Time value = getTime(info);
					SimpleDateFormat sdf = new SimpleDateFormat();
					sdf.applyPattern(info.typeQualifier);
					result = sdf.format(value);
					break;
				}
				case 15 :
				{
					Timestamp value = getTimestamp(info);
					SimpleDateFormat sdf = new SimpleDateFormat();
					sdf.applyPattern(info.typeQualifier);
					result = sdf.format(value);
					break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
							"java.lang.String" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				default :
				{
					Object[] inserts = new Object[] { "unknown type",
							"java.lang.String" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		} 
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		}

		return result;
	}

	/**
	 * Converts the specified field into a String value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The String value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a String value.
	 */
	public String getString(String fieldName) throws DLIException {
            nestedOffset = 0;

            String result = null;

		result = getString(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into a java.sql.Time value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a java.sql.Time value.
	 */
	public Time getTime(int index) throws DLIException {
            nestedOffset = 0;

            Time result = null;

		try {
			result = getTime(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private Time getTime(DLITypeInfo info) throws DLIException {

		Time result = null;

		try {
			switch (info.fieldType) {
				case 1 :
				{
					Object[] inserts = new Object[] { "byte",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 2 :
				{
					Object[] inserts = new Object[] { "int",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 3 :
				case 10 :
				case 20 :				
				case 14 :
				{
					SimpleDateFormat sdf = new SimpleDateFormat();
					byte[] data = new byte[info.length];
					System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, info.length);

					String timeString = null;
					if(defaultEncoding != null) {
						timeString = new String(data, defaultEncoding);
					}
					else {
						timeString = new String(data, EBCDIC);
					}
					if (info.typeQualifier != null)
						sdf.applyPattern(info.typeQualifier);

					result = new Time(sdf.parse(timeString).getTime());					
					break;
				}
				case 4 :
				{
					Object[] inserts = new Object[] { "double",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 5 :
				{
					Object[] inserts = new Object[] { "float",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 6 :
				{
					Object[] inserts = new Object[] { "boolean",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 8 :
				{
					Object[] inserts = new Object[] { "long",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 9 :
				{
					Object[] inserts = new Object[] { "short",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 11 :
				case 12 : 
				{
					Object[] inserts = new Object[] { "packed/zoned decimal",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 13 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 15 :
				{
					Timestamp value = getTimestamp(info);
					result = new Time(value.getTime());
					break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				} 
				case 17 : 
				{
					Object[] inserts = new Object[] { "byte[]",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
		        case 18 : 
		        {
		    		Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
		        case 19 : 
		        {
					Object[] inserts = new Object[] { "java.sql.clob",
							"byte" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
				default :
				{
					Object[] inserts = new Object[] { "unknown type",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		} 
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		} 
		catch (ParseException e) {
			Object[] inserts = new Object[] { e.toString() };
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
					"PARSE_EXCEPTION", inserts));
		}

		return result;
	}

	/**
	 * Converts the specified field into a java.sql.Time value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a java.sql.Time value.
	 */
	public Time getTime(String fieldName) throws DLIException {
            nestedOffset = 0;

            Time result = null;

		result = getTime(lookUpField(fieldName));

		return result;
	}

	/**
	 * Converts the specified field into a java.sql.Timestamp value.
	 * 
	 * @param index
	 *            The index of the field to convert.
	 * 
	 * @return The value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a java.sql.Timestamp value.
	 */
	public Timestamp getTimestamp(int index) throws DLIException {
            nestedOffset = 0;

            Timestamp result = null;

		try {
			result = getTimestamp(typeInfo[index - 1]);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return result;
	}

	private Timestamp getTimestamp(DLITypeInfo info) throws DLIException {

		Timestamp result = null;

		try {
			switch (info.fieldType) {
				case 1 :
				{
					Object[] inserts = new Object[] { "byte",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 2 :
				{
					Object[] inserts = new Object[] { "int",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}

				case 3 :
				case 10 :
				case 20 :				
				case 15 :
				{
					ComplexDateFormat cdf = new ComplexDateFormat();
					byte[] data = new byte[info.length];
					System.arraycopy(ioArea, ioAreaOffset + info.offset + nestedOffset, data, 0, info.length);

					String timestampString = null;
					if(defaultEncoding != null) {
						timestampString = new String(data, defaultEncoding);
					}
					else {
						timestampString = new String(data, EBCDIC);
					}
					if (info.typeQualifier != null)
						cdf.applyPattern(info.typeQualifier);

					result = (Timestamp) cdf.parse(timestampString);
					break;
				}
				case 4 :
				{
					Object[] inserts = new Object[] { "double",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 5 :
				{
					Object[] inserts = new Object[] { "float",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 6 :
				{
					Object[] inserts = new Object[] { "boolean",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 8 :
				{
					Object[] inserts = new Object[] { "long",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 9 :
				{
					Object[] inserts = new Object[] { "short",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 11 :
				case 12 : 
				{
					Object[] inserts = new Object[] { "packed/zoned decimal",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 13 :
				{
					Date value = getDate(info);
					result = new Timestamp(value.getTime());
					break;
				}
				case 14 :
				{
					Time value = getTime(info);
					result = new Timestamp(value.getTime());
					break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "com.ibm.ims.base.DLITypeList",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				} 
				case 17 : 
				{
					Object[] inserts = new Object[] { "byte[]",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
		        case 18 : 
		        {
		    		Object[] inserts = new Object[] { "com.ibm.ims.base.SecondaryIndexInfo",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
		        case 19 : 
		        {
					Object[] inserts = new Object[] { "java.sql.clob",
							"byte" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
				default :
				{
					Object[] inserts = new Object[] { "unknown type",
							"java.sql.Timestamp" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		} 
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		} 
		catch (ParseException e) {
			Object[] inserts = new Object[] { e.toString() };
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
					"PARSE_EXCEPTION", inserts));
		}

		return result;
	}

	/**
	 * Converts the specified field into a java.sql.Timestamp value.
	 * 
	 * @param fieldName
	 *            The name of the field to convert.
	 * 
	 * @return The value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be converted to a java.sql.Timestamp value.
	 */
	public Timestamp getTimestamp(String fieldName) throws DLIException {
            nestedOffset = 0;
            
            Timestamp result = null;

		result = getTimestamp(lookUpField(fieldName));

		return result;
	}

   /**
    * @return The typeInfo.
    */
    public DLITypeInfo[] getTypeInfo() {
        // Returns the internal array itself, so changes to its entries affect this segment.
        return typeInfo;
    }

	/**
	 * Gets the field type info for an individual field.
	 * 
	 * @param index
	 *            The index of the field.
	 * 
	 * @return The field type info.
	 */
	public DLITypeInfo getTypeInfo(int index) {
		DLITypeInfo type;
		try {
			// Unlike the field accessors, a bad index here is an unchecked RuntimeException.
			type = typeInfo[index - 1];
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new RuntimeException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}

		return type;
	}

	/**
	 * Gets the field type info for an individual field.
	 * 
	 * @param fieldName
	 *            The name of the field.
	 * 
	 * @return The field type info.
	 *  
     * @throws DLIException
     *            If the field is not found.
	 */
	public DLITypeInfo getTypeInfo(String fieldName) throws DLIException {
		return typeInfo[lookUpTypeInfo(fieldName)];
	}

    /**
     * @return The warning for this segment.
     */
    protected DLIWarning getWarnings() {
        // Head of the warning chain; null when nothing has been truncated since the last
        // clearWarnings.
        return dliWarning;
    }
    
	/**
	 * Converts an S/390 int to an IEEE float
	 */
	private static float intS390BitsToFloat(int floatBits) {

	    // Reverses floatToS390IntBits. The 24-bit fraction is read as 0.f, and the hex exponent
	    // times 4 becomes the binary exponent in the same 0.1xxx convention with bias 126.
	    // Example: 0x41100000 has fraction 0x100000 and exponent 1, so binary exponent 4. Three
	    // left shifts set bit 23 and leave exponent 1, giving field 127 and 1.0f.
	    boolean positive = ((floatBits & (FLOAT_SIGN_MASK)) == 0);

	    // if all the bits except for the sign bit are 0 return a signed zero
	    if ((floatBits & (FLOAT_SIGN_MASK - 1)) == 0) {
	        // A zero fraction means zero whatever the exponent byte holds; only the sign is kept.
	        return (positive) ? 0f : -0f;
	    }

	    int mantissa = floatBits & (S390_FLOAT_MANTISSA_MASK);
	    int exponent = floatBits & (S390_FLOAT_EXPONENT_MASK);

	    exponent = exponent >>> 24;
	    exponent -= S390_FLOAT_BIAS;
	    int ieeeExponent = exponent * 4;


	    int ieeeMantissa = mantissa;
	    if (ieeeExponent <= (-1) * FLOAT_BIAS) {
	        // At or below -126 the result must be an IEEE subnormal, whose fraction has no hidden
	        // bit. It moves one place right, then one more place per step until the exponent
	        // reaches -126, which encodes as exponent field 0. Bits shifted out are lost.
	        ieeeMantissa = ieeeMantissa >> 1;

	        while (ieeeExponent < (-1) * FLOAT_BIAS) {
	            ieeeExponent++;
	            ieeeMantissa = ieeeMantissa >> 1;
	        }
	    }
	    // shift left until the leading bit is set
	    while (
	        ieeeMantissa != (0x0) 
	        && ((ieeeMantissa & 0x00800000) == 0x0) 
	        && ieeeExponent > (-1) * FLOAT_BIAS
	    ) {
	        // A hex-normalised fraction can start with up to three zero bits, so at most three
	        // shifts bring the leading 1 to bit 23, where the mask below removes it as the
	        // implicit bit. The exponent guard stops subnormal results from being shifted back up.
	        ieeeMantissa = ieeeMantissa << 1;
	        ieeeExponent--;
	    }
	    if (ieeeExponent < (-149)) {
	        // too small to be represented, return 0
	        return 0f;
	    }

	    // A normalised exponent of 128 is still finite: it becomes field 254, which is 1.x times
	    // 2^127. Only larger exponents map to infinity.
	    if (ieeeExponent > 128) {
	        // the exponent is too big, return an infinity
	        return (positive) ? Float.POSITIVE_INFINITY : Float.NEGATIVE_INFINITY;
	    }
	    // create the IEEE float and return it
	    int ieeeBits = 0;
	    if (!positive) {
	        ieeeBits = FLOAT_SIGN_MASK;
	    }

	    // add the bias and shift the exponent into place
	    ieeeExponent += FLOAT_BIAS;
	    ieeeExponent = ieeeExponent << 23;

	    ieeeBits = ieeeBits | ieeeExponent;

	    // This clears bit 23, which is implicit for a normal result and already 0 for a subnormal
	    // one.
	    ieeeMantissa = ieeeMantissa & 0x007FFFFF;
	    ieeeBits = ieeeBits | ieeeMantissa;
	    float f = Float.intBitsToFloat(ieeeBits);

	    return f;
	}

	/**
	 * Converts an S/390 long to an IEEE double
	 */
	private double longS390BitsToDouble(long doubleBits) {
	    //determine the sign
	    boolean positive = ((doubleBits & (DOUBLE_SIGN_MASK)) == 0);

	    // if all the bits except for the sign bit are 0 return a signed zero
	    if ((doubleBits & (DOUBLE_SIGN_MASK - 1)) == 0) {
	        return (positive) ? 0d : -0d;
	    }
	    //get the mantissa from the double
	    long mantissa = (doubleBits & (S390_DOUBLE_MANTISSA_MASK));

	    //get the exponent from the double
	    long exponent = (doubleBits & (S390_DOUBLE_EXPONENT_MASK));
	    // Reverses doubleToS390LongBits: the fraction is read as 0.f over 56 bits, and the hex
	    // exponent times 4 is the binary exponent with bias 1022. The S/390 fraction carries three
	    // more bits than a double's 53-bit significand, so the right shift below truncates them.
	    // Example: 0x4110000000000000 has exponent 1, so binary exponent 4 and fraction
	    // 0x2000000000000 after the shift. Three normalising shifts reach bit 52, leaving exponent
	    // 1, field 1023 and 1.0.
	    exponent = exponent >>> 56;
	    exponent -= S390_DOUBLE_BIAS;
	    long ieeeExponent = exponent * 4;


	    long ieeeMantissa = mantissa;
	    // shift over 3 bits because there is padding where the ieee mantissa's "leading" bit would be
	    ieeeMantissa = ieeeMantissa >> 3;
	    if (ieeeExponent <= (-1) * DOUBLE_BIAS) {
	        // Same subnormal handling as the float form: at -1022 and below the fraction moves
	        // right until the exponent reaches -1022, which encodes as field 0.
	        ieeeMantissa = ieeeMantissa >> 1;

	        while (ieeeExponent < (-1) * DOUBLE_BIAS) {
	            ieeeExponent++;
	            ieeeMantissa = ieeeMantissa >> 1;
	        }
	    }

	    // shift left until the leading bit is set
	    while (
	        ieeeMantissa != (0x0) 
	        && ((ieeeMantissa & DOUBLE_MANTISSA_MSB_MASK) == 0x0) 
	        && ieeeExponent > (-1) * DOUBLE_BIAS
	    ) {
	        // At most three shifts are needed for a hex-normalised fraction; the guard leaves
	        // subnormal results as they are.
	        ieeeMantissa = ieeeMantissa << 1;
	        ieeeExponent--;
	    }
	    if (ieeeExponent < (-1045)) {
	        // too small to be represented, return 0
	        return 0d;
	    }

	    if (ieeeExponent > 1024) {
	        // the exponent is too big, return an infinity
	        return (positive) ? Double.POSITIVE_INFINITY : Double.NEGATIVE_INFINITY;
	    }

	    // create the IEEE double and return it
	    long ieeeBits = 0L;
	    if (!positive) {
	        ieeeBits = DOUBLE_SIGN_MASK;
	    }

	    // add the bias and shift the exponent into place
	    ieeeExponent += DOUBLE_BIAS;
	    ieeeExponent = ieeeExponent << 52;

	    ieeeBits = ieeeBits | ieeeExponent;

	    // This clears bit 52, the implicit leading bit of a normal double.
	    ieeeMantissa = ieeeMantissa & 0x000FFFFFFFFFFFFFL;
	    ieeeBits = ieeeBits | ieeeMantissa;

	    double d = Double.longBitsToDouble(ieeeBits);

	    return d;
	}

	/**
	 * A dotted name is split only when some entry is a type list; otherwise the dot is just part
	 * of the name. A fieldName match anywhere wins over a searchFieldName match, and both
	 * comparisons ignore case.
	 */
	private DLITypeInfo lookUpField(String fieldName) throws DLIException {
		String fieldNameCopy = new String(fieldName);
        
        if (containsNestedStructures) {
            int index = fieldNameCopy.indexOf('.');
            if (index != -1) {
                return getNestedInfoAndCalculateNestedOffset(fieldNameCopy, index);
            }
        }

		for (int i = 0; i < typeInfo.length; i++) {
			if (fieldNameCopy.equalsIgnoreCase(typeInfo[i].fieldName)) {
				return typeInfo[i];
			}
		}

        for (int i = 0; i < typeInfo.length; i++) {
            if (fieldNameCopy.equalsIgnoreCase(typeInfo[i].searchFieldName)) {
                return typeInfo[i];
            }
        }
        
		Object[] inserts = new Object[] { fieldNameCopy };
		throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
				"FIELD_NOT_FOUND", inserts));
	}

	/**
	 * Returns the 0-based array position, unlike the 1-based public indexes. The search order is
	 * the same as in lookUpField, but dotted names are not split.
	 */
	private int lookUpTypeInfo(String fieldName) throws DLIException {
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
        
		Object[] inserts = new Object[] { fieldName };
		throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
				"FIELD_NOT_FOUND", inserts));
	}

    /**
     * Packs zoned digits (one EBCDIC digit per byte, sign zone in the last byte) into packed
     * decimal: two digits per byte, with the sign in the low nibble of the last byte. The input is
     * right-aligned in an 18-digit work area, so it must be at most 18 bytes long. The result has
     * ceil((n + 1) / 2) bytes. Example: F0 F1 F2 F3 D0 (five digits, negative) packs to 01 23 0D.
     */
    private byte[] pack(byte[] unpackedArray) {
        
        int returnValLength = (int)Math.ceil((unpackedArray.length + 1) / 2.0);        
        byte[] returnVal = new byte[returnValLength];
        // This is pre-filled with zone F and digit 0, so the unused left part packs to zero
        // digits.
        byte[] maximumUnpacked = new byte[] {
            (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
            (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
            (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0
        };

        // Ten packed bytes hold a zero high nibble, 18 digits and the sign nibble.
        byte[] tempVal = new byte[] {
            (byte) 0x00, (byte) 0x00,(byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
        };
        
        System.arraycopy(unpackedArray, 0, maximumUnpacked, maximumUnpacked.length - unpackedArray.length, unpackedArray.length);
        
        int startingOffset = 1;
        byte currentByte = (byte) 0x00;
        byte firstByte = (byte) 0x00;
        byte secondByte = (byte) 0x00;
        
        // With 18 input digits, the first one goes alone into the low nibble of the first packed
        // byte; the other 17 digits and the sign pair up in the loop.
        if (maximumUnpacked[0] != (byte) 0xf0) {
            firstByte = (byte)(maximumUnpacked[0] & 0xf);
            tempVal[0] = firstByte;
        }


		// Steps two zoned bytes at a time from index 1, so index 17, the last digit carrying the
		// sign zone, is reached on its own.
		for (int i = 1; i < maximumUnpacked.length; i = i + 2) {
			currentByte = maximumUnpacked[i];
            
			// the last byte holds the final digit and the sign
			if (i == maximumUnpacked.length - 1) {
				// This swaps nibbles so the digit moves up and the zone (C, D or F) becomes the
				// trailing sign nibble. The 0x0F mask clears the sign-extended bits that >>>
				// leaves on a byte.
				firstByte = (byte) ((byte) (currentByte << 4) | (byte) (currentByte >>> 4) & (byte) 0x0F);
                tempVal[startingOffset]= firstByte;
			} else {
				// The zone nibble of each zoned byte is discarded; only its digit nibble is
				// packed.
				firstByte = (byte) ((currentByte & (byte) 0x0f) << 4);
				secondByte = (byte)(maximumUnpacked[i + 1] & (byte)0x0f);
				firstByte = (byte) (firstByte | secondByte);
	            tempVal[startingOffset] = firstByte;
			}
            startingOffset++;
		}
        
        // Keeps only the trailing bytes the input needs; the leading bytes of the work area are
        // zero.
        System.arraycopy(tempVal, tempVal.length - returnValLength, returnVal, 0, returnValLength);
        
		return returnVal;
    }

	/**
	 * Sets the specified field to a BigDecimal value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The BigDecimal value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setBigDecimal(int index, BigDecimal value) throws DLIException {
            nestedOffset = 0;

		try {
			// Multiplying by 1 yields a new BigDecimal with the same value and scale. A null value
			// fails with NullPointerException rather than DLIException.
			setBigDecimal(typeInfo[index - 1], value.multiply(new BigDecimal(1.0D)));
		}
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	/**
	 * Writes a BigDecimal into any field type. For byte, int, long and short targets a truncation
	 * warning is always added, whether or not digits were lost. Packed (11) and zoned (12) fields
	 * are encoded in place here.
	 */
	private void setBigDecimal(DLITypeInfo info, BigDecimal value) throws DLIException {
		switch (info.fieldType) {
		
			case 1 :
			{
			    setByte(info, value.byteValue());
				addWarning(info);
				break;
			}
			case 2 :
			{
			    setInt(info, value.intValue());
				addWarning(info);			    
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
			    setString(info, value.toString());
				break;
			}
			case 4 :
			{
			    setDouble(info, value.doubleValue());
				break;
			}
			case 5 :
			{
			    setFloat(info, value.floatValue());
				break;
			}
			case 6 :
			{
			    setBoolean(info, value.intValue() != 0);
				break;
			}
			case 8 :
			{
			    setLong(info, value.longValue());
				addWarning(info);
				break;
			}
			case 9 :
			{
			    setShort(info, value.shortValue());
				addWarning(info);
				break;
			}
			case 12 :
			case 11 :
			{
				// If the current buffer has not been allocated, allocate it now.
				if (ioArea == null) {
					 // Only setters allocate the buffer, and a new one is all zero bytes. A getter
					 // called while ioArea is still null fails with NullPointerException.
					 ioArea = new byte[ioAreaLength];
				} 

				int startingOffset = ioAreaOffset + nestedOffset + info.offset;
				
                // negative or positive?
                int sign = value.signum();
                
                // An unsigned field rejects negatives outright instead of storing the absolute
                // value.
                if ((sign == -1) && !info.signed) {
                    Object[] inserts = new Object[] {
                        value.toString(),
                        info.fieldName
                    };
                    throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
                            "NEGATIVE_NUMBER_NOT_ALLOWED",inserts));
                }
                
                // apply the correct scaling
                value = value.setScale(info.scale, BigDecimal.ROUND_DOWN);
				
				// we always store value's absolute value & place the sign later
				if (sign == -1) {
					// The value was just cut to the field's scale with ROUND_DOWN, toward zero:
					// 1.239 at scale 2 becomes 1.23 and -1.239 becomes -1.23. From here the digits
					// come from the absolute value, and the sign goes into the last zone.
					value = value.negate();
				}
                
                String number;
                
            // Pictures whose scaling P's come first (PP99, or SP99 when signed) store only the
            // low-order digits, so the last nineCount characters of the scaled number are kept.
            // Example with scale 4: PP99 given 0.0012 stores 12.
            if ((info.signed && info.typeQualifier.substring(1, 2).equalsIgnoreCase("P")) 
                    || info.typeQualifier.startsWith("P") ||  info.typeQualifier.startsWith("p")) {
                    // PICTURE clauses with leading P's: keep only the digits covered by the 9's
                    number = value.toString();
                    int nineCount = 0;
                    for (int i = 0; i < info.typeQualifier.length(); i++) {
                        if (String.valueOf(info.typeQualifier.charAt(i)).equals("9")) {
                            nineCount++;
                        }
                    }
                    number = number.substring(number.length() - nineCount);
				}
				// this case is for PICTURE clauses with P's at the end, i.e. '999PP'
				else if (info.typeQualifier.endsWith("P") ||  info.typeQualifier.endsWith("p")) {
				    // Pictures with trailing P's (999PP) store only the high-order digits of the
				    // integer part; any fraction is dropped by longValue. Examples for 999PP:
				    // 12345 stores 123, 345 stores 3, and 45 stores 0.
				    number = String.valueOf(value.longValue());
					int nineCount = 0;
					int numberLen = number.length();
					int picLength = info.typeQualifier.length();
					for (int i = 0; i < picLength; i++) {
						if (String.valueOf(info.typeQualifier.charAt(i)).equals("9")) {
							nineCount++;
						}
					}
					// A signed picture is taken to have one leading S, which is not a digit
					// position.
					if (info.signed)
						picLength--;
					if(numberLen >= picLength) {
						number = number.substring(numberLen-picLength, (numberLen-picLength)+nineCount);
					}
					else {
						if((picLength - nineCount) >= numberLen) {
							number = "0";	
						}
						else {
							number = number.substring(0, numberLen - (picLength - nineCount));						
						}
					}
				}
				else {
                    // For plain 9 and V pictures the digits are the scaled value as written, for
                    // example 12.30 at scale 2.
                    number = value.toString();

                    // remove the leading zero before the decimal point
                    if (info.typeQualifier.startsWith("V") || 
                        (info.signed && info.typeQualifier.startsWith("SV"))) {
                        // A V picture has no integer digits, so the 0 in front of the point in
                        // 0.25 would count as an extra digit. It is dropped to leave .25.
                        if(number.startsWith("0.")) {
                            number = number.substring(1);
                        }
                        else if(number.startsWith("-0.")) {
                            number = "-" + number.substring(2);
                        }
                    }
				}
								
                int numberLength = number.length();
                
				// remove the decimal point unless the field stores it
				int decimalIndex = number.indexOf('.');

				// The decimal point stays in the text only when the field stores it
				// (containsDecimal), but it never counts toward numberDigits.
				if(decimalIndex != -1) {
					if(!info.containsDecimal) {
						number = number.substring(0, decimalIndex) + number.substring(decimalIndex + 1);
					}
					numberLength--;
				}

                // A value with more digits than the field holds raises BIG_DECIMAL_WRITE_OVERFLOW
                // instead of losing high-order digits.
                if (numberLength > info.numberDigits) {
                    Object[] inserts = new Object[] {
                        info.fieldName,
                        info.typeQualifier,
                        value.toString()
                    };
                    throw new DLIException(IMSErrorMessages.getIMSBundle()
                            .getString("BIG_DECIMAL_WRITE_OVERFLOW",inserts));
                }
                							  
				// Left-pads with zeros to numberDigits. Example: a signed packed field with
				// picture S999V99, scale 2 and numberDigits 5, given -12.3: scaled 12.30, text
				// 1230, padded 01230, zoned F0 F1 F2 F3 F0, last zone D, packed 01 23 0D.
				for (int i = 0; i < info.numberDigits - numberLength; i++) {
				    number = "0" + number;
				}

				byte[] zonedArray;
				try {
					// Digits are always encoded as Cp1047 so that each byte gets zone F, whatever
					// defaultEncoding is. The last zone is overwritten below.
					zonedArray = number.getBytes(EBCDIC);
				}
				catch (UnsupportedEncodingException e) {
				    // this should never happen since we are using EBCDIC (IBM Cp1047)
					throw new RuntimeException(e.toString());
				}

				if (sign == -1) {
					// The last zone carries the sign: D for negative, F for an unsigned field, and
					// C for a signed field that is zero or positive. The cast keeps only the low
					// byte of the int constant.
					zonedArray[zonedArray.length - 1] =
						(byte) ((zonedArray[zonedArray.length - 1] & 0x0F) | 0xFFFFFFD0);
				} else if (!info.signed) {
					zonedArray[zonedArray.length - 1] =
						(byte) ((zonedArray[zonedArray.length - 1] & 0x0F) | 0xFFFFFFF0);
				} else {
					zonedArray[zonedArray.length - 1] =
						(byte) ((zonedArray[zonedArray.length - 1] & 0x0F) | 0xFFFFFFC0);
				}
				
				byte[] packedArray = null;
				// The bytes written are sized from the digit count, not from info.length. Packed
				// output takes ceil((digits + 1) / 2) bytes; zoned output takes one byte per
				// digit, plus one when the point is stored.
				if (info.fieldType == 11) {
                    packedArray = pack(zonedArray);
					System.arraycopy(packedArray, 0, ioArea, startingOffset, packedArray.length);
				} else {
					System.arraycopy(zonedArray, 0, ioArea, startingOffset, zonedArray.length);
				}
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "packed/zoned decimal",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
	}

	/**
	 * Sets the specified field to a BigDecimal value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The BigDecimal value.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setBigDecimal(String fieldName, BigDecimal value)
		throws DLIException {
            nestedOffset = 0;

		setBigDecimal(lookUpField(fieldName), value.multiply(new BigDecimal(1.0D)));
	}

	/**
	 * Sets the specified field to a boolean value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setBoolean(int index, boolean value)
		throws DLIException {
            nestedOffset = 0;

		try {
	            setBoolean(typeInfo[index - 1], value);
	        } 
	        catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setBoolean(DLITypeInfo info, boolean value) throws DLIException {
	        
		switch (info.fieldType) {
			case 1 :
			{
			    setByte(info, (value) ? (byte) 1 : (byte) 0);
				break;
			}
			case 2 :
			{
			    setInt(info, value ? 1 : 0);
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
			    setString(info, String.valueOf(value));
				break;
			}
			case 4 :
			{
			    setDouble(info, value ? (double) 1 : (double) 0);
				break;
			}
			case 5 :
			{
			    setFloat(info, value ? (float) 1 : (float) 0);
				break;
			}
			case 6 :
			{
			    // If the current buffer has not been allocated, allocate it now.
				if (ioArea == null) {
					 ioArea = new byte[ioAreaLength];
				} 

				int startingOffset = 0;
	            startingOffset = ioAreaOffset + nestedOffset + info.offset;

				// Stored as a single byte, 1 or 0.
				ioArea[startingOffset] = value ? (byte) 1 : (byte) 0;
				break;
			}
			case 8 :
			{
			    setLong(info, value ? 1 : 0);
				break;
			}
			case 9 :
			{
			    setShort(info, value ? (short) 1 : (short) 0);
				break;
			}
			case 12 :
			case 11 :
			{
			    setBigDecimal(info, new BigDecimal(value ? 1 : 0));
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "boolean",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "boolean",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "boolean",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "boolean",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "boolean",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "boolean",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "boolean",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "boolean",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
	}

	/**
	 * Sets the specified field to a boolean value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setBoolean(String fieldName, boolean value)
		throws DLIException {
            nestedOffset = 0;

		setBoolean(lookUpField(fieldName), value);
	}

	/**
	 * Sets the specified field to a byte value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setByte(int index, byte value)
		throws DLIException {
            nestedOffset = 0;

		try {
	            setByte(typeInfo[index - 1], value);
	        } 
	        catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setByte(DLITypeInfo info, byte value) throws DLIException {
		
		switch (info.fieldType) {
			case 1 :
			{
                // If the current buffer has not been allocated, allocate it now.
                if (ioArea == null) {
                     ioArea = new byte[ioAreaLength];
                } 

                int startingOffset = 0;
                startingOffset = ioAreaOffset + nestedOffset + info.offset;

                ioArea[startingOffset] = value;
				break;
			}
			case 2 :
			{
			    setInt(info, value);
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
			    setString(info, String.valueOf(value));
				break;
			}
			case 4 :
			{
			    setDouble(info, value);
				break;
			}
			case 5 :
			{
			    setFloat(info, value);
				break;
			}
			case 6 :
			{
			    setBoolean(info, (value == 0) ? false : true);
				break;
			}
			case 8 :
			{
			    setLong(info, value);
				break;
			}
			case 9 :
			{
			    setShort(info, (short)value);
				break;
			}
			case 12 :
			case 11 :
			{
			    setBigDecimal(info, new BigDecimal(value));
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "byte",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "byte",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "byte",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "byte",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "byte",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "byte",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "byte",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "byte",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
	}

	/**
	 * Sets the specified field to a byte value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setByte(String fieldName, byte value)
		throws DLIException {
            nestedOffset = 0;

		setByte(lookUpField(fieldName), value);
	}

	/**
	 * Sets the IO area to a copy of the given byte[].
	 * 
	 * @param value
	 *            The new IO area contents.
	 * 
     * @throws IllegalArgumentException
     *            If the value is null or empty.
	 */
	protected void setBytes(byte[] value)
		throws IllegalArgumentException {
        
		// Keeps a copy of the caller's array of any nonzero length; its size is not checked
		// against ioAreaLength.
		if (value != null && value.length > 0) {
			ioArea =  value.clone();
		}
		else {
			throw new IllegalArgumentException(IMSErrorMessages.getIMSBundle()
					.getString("INVALID_LENGTH"));			
		}
	}

	/**
	 * Sets the specified field to a byte[] value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setBytes(int index, byte[] value)
		throws DLIException {
            nestedOffset = 0;

		try {
	            // The caller's array is cloned before use; a null value gives
	            // NullPointerException.
	            setBytes(typeInfo[index - 1], value.clone());
	        } 
	        catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}


	private void setBytes(DLITypeInfo info, byte[] value) throws DLIException {
		
		switch (info.fieldType) {
			case 1 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"byte" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 2 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"int" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 3 :
			case 10 :
			case 20 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"String" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 4 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"double" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 5 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"float" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 6 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"boolean" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 8 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"long" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 9 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"short" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 12 :
			case 11 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"packed/zoned decimal" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "byte[]",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
		    case 19 : 
			{
				// A value shorter than the field raises INVALID_BINARY_LENGTH. A longer one is cut
				// to info.length with a warning.
				if (info.length > value.length) {
					Object[] inserts = new Object[] {
						info.fieldName,
						new Integer(value.length),
						new Integer(info.length)
					};
					throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_BINARY_LENGTH",inserts));					
				}
				else if (info.length < value.length) {
					addWarning(info);
				}
	            // If the current buffer has not been allocated, allocate it now.
	            if (ioArea == null) {
	                 ioArea = new byte[ioAreaLength];
	            } 

	            int startingOffset = 0;
	            startingOffset = ioAreaOffset + nestedOffset + info.offset;

	            System.arraycopy(value, 0, ioArea, startingOffset, info.length);
	            break;
			}
	        case 18 : 
	        {
				if (info.length > value.length) {
					Object[] inserts = new Object[] {
						info.fieldName,
						new Integer(value.length),
						new Integer(info.length)
					};
					throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_BINARY_LENGTH",inserts));					
				}
				else if (info.length < value.length) {
					addWarning(info);
				}
                // If the current buffer has not been allocated, allocate it now.
                if (ioArea == null) {
                     ioArea = new byte[ioAreaLength];
                } 

                int fromOffset = 0;
                // Splits the value back across the source fields in order, each written at its own
                // offset without nestedOffset. The value must supply at least the sum of the
                // source lengths.
                for(int i = 0; i < ((SecondaryIndexInfo)info).sourceFieldTypeInfos.length; i++) {
                    System.arraycopy(value, 
                    		         fromOffset, 
                    		         ioArea, 
                    		         ioAreaOffset + ((SecondaryIndexInfo) info).sourceFieldTypeInfos[i].offset, 
				  					 ((SecondaryIndexInfo) info).sourceFieldTypeInfos[i].length);
                    fromOffset = fromOffset + ((SecondaryIndexInfo)info).sourceFieldTypeInfos[i].length;
                }

                break;
	        }
			default :
			{
				Object[] inserts = new Object[] { "byte[]",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
	}

	/**
	 * Sets the specified field to a byte[] value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setBytes(String fieldName, byte[] value)
		throws DLIException {
            nestedOffset = 0;

		setBytes(lookUpField(fieldName), value.clone());
	}

	/**
	 * Sets the specified field to a java.sql.Date value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setDate(int index, Date value)
		throws DLIException {
            nestedOffset = 0;

		try {
			// The caller's Date is copied first; a null value gives NullPointerException.
			setDate(typeInfo[index - 1], new Date(value.getTime()));
		}
		 catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setDate(DLITypeInfo info, Date value) throws DLIException {
		try {
			switch (info.fieldType) {
				case 1 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"byte" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 2 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"int" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 3 :
				case 10 :
				case 20 :
				{
				    // Character fields receive the JDBC form yyyy-mm-dd, padded or cut by
				    // setString.
				    setString(info, value.toString());
					break;
				}
				case 4 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"double" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 5 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"float" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 6 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"boolean" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 8 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"long" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 9 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"short" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 12 :
				case 11 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"packed/zoned decimal" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 13 :
				{
	                // If the current buffer has not been allocated, allocate it now.
	                if (ioArea == null) {
	                     ioArea = new byte[ioAreaLength];
	                } 

	                // The date is formatted with typeQualifier and encoded. Output longer than the
	                // field throws an unchecked NumberFormatException, not a DLIException. Shorter
	                // output is copied as is, and the rest of the field keeps its earlier bytes.
	                SimpleDateFormat sdf = new SimpleDateFormat();
					int startingOffset = 0;
					sdf.applyPattern(info.typeQualifier);
					String dateString = sdf.format(value);
					byte[] data = null;
					
					if(defaultEncoding != null) {
						data = dateString.getBytes(defaultEncoding);
					}
					else {
						data = dateString.getBytes(EBCDIC);		
					}
					
					if (info.length < data.length)
						throw new NumberFormatException();

	                startingOffset = ioAreaOffset + nestedOffset + info.offset;
					System.arraycopy(data, 0, ioArea, startingOffset, data.length);
					break;
				}
				case 14 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"java.sql.Time" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 15 :
				{
				    setTimestamp(info, new Timestamp(value.getTime()));
					break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"com.ibm.ims.base.DLITypeList" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				} 
				case 17 : 
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"byte[]" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
		        case 18 : 
		        {
					Object[] inserts = new Object[] { "java.sql.Date",
							"com.ibm.ims.base.SecondaryIndexInfo" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
		        case 19 : 
		        {
					Object[] inserts = new Object[] { "java.sql.Date",
							"java.sql.clob" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
				default :
				{
					Object[] inserts = new Object[] { "java.sql.Date",
							"unknown type" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		}
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		}
		
	}

	/**
	 * Sets the specified field to a java.sql.Date value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setDate(String fieldName, Date value)
		throws DLIException {
            nestedOffset = 0;

		setDate(lookUpField(fieldName), new Date(value.getTime()));
	}

	/**
	 * Sets the defaultEncoding attribute to use when converting between a byte array and a String.
	 * This is needed only when using encoding other then EBCDIC.  If this is not set then EBCDIC
	 * encoding is used.
	 *
	 * @param encoding The default encoding for bytes and Strings
	 */
	public void setDefaultEncoding(String encoding) {
		// null is ignored, so this setter cannot restore the Cp1047 default. An unknown encoding
		// name is only reported, as UNSUPPORTED_ENCODING, when a conversion uses it.
		if (encoding != null) {
			defaultEncoding = new String(encoding);
		}		
	}
	
	/**
	 * Sets the specified field to a double value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setDouble(int index, double value)
		throws DLIException {
            nestedOffset = 0;

		try {
			setDouble(typeInfo[index - 1], value);
		}
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setDouble(DLITypeInfo info, double value) throws DLIException {
		switch (info.fieldType) {
			case 1 :
			{
				setByte(info, (byte) value);
				addWarning(info);
				break;
			}
			case 2 :
			{
				setInt(info, (int) value);
				addWarning(info);				
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				setString(info, String.valueOf(value));
				break;
			}
			case 4 :
			{
                // If the current buffer has not been allocated, allocate it now.
                if (ioArea == null) {
                     ioArea = new byte[ioAreaLength];
                } 

                int startingOffset = 0;
                startingOffset = ioAreaOffset + nestedOffset + info.offset;

                // Writes 8 bytes of S/390 long hexadecimal float; magnitudes of 2^252 or more
                // throw from the conversion.
                byte[] doubleData = convertToByte(value);

				for (int i = 0; i < doubleData.length; i++) {
					ioArea[startingOffset + i] = doubleData[i];
				}

				break;
			}
			case 5 :
			{
				setFloat(info, (float) value);
				addWarning(info);
				break;
			}
			case 6 :
			{
				setBoolean(info, (value == 0) ? false : true);
				break;
			}
			case 8 :
			{
				setLong(info, (long) value);
				addWarning(info);				
				break;
			}
			case 9 :
			{
				setShort(info, (short) value);
				addWarning(info);				
				break;
			}
			case 12 :
			case 11 :
			{
				setBigDecimal(info, new BigDecimal(String.valueOf(value)));
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "double",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "double",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "double",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "double",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "double",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "double",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "double",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "double",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
        
	}

	/**
	 * Sets the specified field to a double value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setDouble(String fieldName, double value)
		throws DLIException {
            nestedOffset = 0;

		setDouble(lookUpField(fieldName), value);
	}
   
	/**
	 * Sets the specified field to a float value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setFloat(int index, float value)
		throws DLIException {
            nestedOffset = 0;

		try {
			setFloat(typeInfo[index - 1], value);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setFloat(DLITypeInfo info, float value) throws DLIException {
		switch (info.fieldType) {
			case 1 :
			{
				setByte(info, (byte) value);
				addWarning(info);
				break;
			}
			case 2 :
			{
				setInt(info, (int) value);
				addWarning(info);				
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				setString(info, String.valueOf(value));
				break;
			}
			case 4 :
			{
				// Widening to double is exact, so no warning is added.
				setDouble(info, (double) value);
				break;
			}
			case 5 :
			{
                // If the current buffer has not been allocated, allocate it now.
                if (ioArea == null) {
                     ioArea = new byte[ioAreaLength];
                } 

                int startingOffset = 0;
                startingOffset = ioAreaOffset + nestedOffset + info.offset;

                // Writes 4 bytes of S/390 short hexadecimal float; up to three low significand
                // bits can be truncated.
                byte[] floatData = convertToByte(value);

				for (int i = 0; i < floatData.length; i++) {
					ioArea[startingOffset + i] = floatData[i];
				}
				break;
			}
			case 6 :
			{
				 setBoolean(info, value == 0.0f ? false : true);
				 break;
			}
			case 8 :
			{
				setLong(info, (long) value);
				addWarning(info);
				break;
			}
			case 9 :
			{
				setShort(info, (short) value);
				addWarning(info);
				break;
			}
			case 12 :
			case 11 :
			{
				setBigDecimal(info, new BigDecimal(String.valueOf(value)));
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "float",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "float",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "float",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "float",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "float",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "float",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "float",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "float",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
        
	}

	/**
	 * Sets the specified field to a float value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setFloat(String fieldName, float value)
		throws DLIException {
            nestedOffset = 0;

		setFloat(lookUpField(fieldName), value);
	}

	/**
	 * Sets the specified field to an int value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setInt(int index, int value)
		throws DLIException {
            nestedOffset = 0;

		try {
			setInt(typeInfo[index - 1], value);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setInt(DLITypeInfo info, int value) throws DLIException {
		switch (info.fieldType) {
			case 1 :
			{
				setByte(info, (byte) value);
				addWarning(info);
				break;
			}
			case 2 :
			{
                // If the current buffer has not been allocated, allocate it now.
                if (ioArea == null) {
                     ioArea = new byte[ioAreaLength];
                } 

                int startingOffset = 0;
                startingOffset = ioAreaOffset + nestedOffset + info.offset;

				// Stored high byte first (big-endian), 4 bytes.
				ioArea[startingOffset] = (byte) ((value >>> 24) & 0xFF);
				ioArea[startingOffset + 1] = (byte) ((value >>> 16) & 0xFF);
				ioArea[startingOffset + 2] = (byte) ((value >>> 8) & 0xFF);
				ioArea[startingOffset + 3] = (byte) ((value >>> 0) & 0xFF);
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				setString(info, String.valueOf(value));
				break;
			}
			case 4 :
			{
				setDouble(info, (double) value);
				break;
			}
			case 5 :
			{
				setFloat(info, (float) value);
				break;
			}
			case 6 :
			{
				setBoolean(info, value == 0 ? false : true);
				break;
			}
			case 8 :
			{
				setLong(info, (long) value);
				break;
			}
			case 9 :
			{
				setShort(info, (short) value);
				addWarning(info);
				break;
			}
			case 12 :
			case 11 :
			{
				setBigDecimal(info, new BigDecimal(value));
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "int",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "int",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "int",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "int",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 17 : 
			{
				Object[] inserts = new Object[] { "int",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "int",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "int",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "int",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
	}

	/**
	 * Sets the specified field to an int value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setInt(String fieldName, int value)
		throws DLIException {
            nestedOffset = 0;

		setInt(lookUpField(fieldName), value);
	}
   
	/**
	 * Sets the specified field to a long value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setLong(int index, long value)
		throws DLIException {
            nestedOffset = 0;

		try {
			setLong(typeInfo[index - 1], value);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setLong(DLITypeInfo info, long value) throws DLIException {
		switch (info.fieldType) {
			case 1 :
			{
				setByte(info, (byte) value);
				addWarning(info);
				break;
			}
			case 2 :
			{
				setInt(info, (int) value);
				addWarning(info);				
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				setString(info, String.valueOf(value));
				break;
			}
			case 4 :
			{
				setDouble(info, (double) value);
				break;
			}
			case 5 :
			{
				setFloat(info, (float) value);
				break;
			}
			case 6 :
			{
				setBoolean(info, value == 0 ? false : true);
				break;
			}
			case 8 :
			{
                // If the current buffer has not been allocated, allocate it now.
                if (ioArea == null) {
                     ioArea = new byte[ioAreaLength];
                } 
                
				int startingOffset = 0;
                startingOffset = ioAreaOffset + nestedOffset + info.offset;
                
                // Stored high byte first (big-endian), 8 bytes.
                ioArea[startingOffset]		= (byte) ((int) (value >>> 56) & 0xFF);
                ioArea[startingOffset + 1]	= (byte) ((int) (value >>> 48) & 0xFF);
				ioArea[startingOffset + 2]	= (byte) ((int) (value >>> 40) & 0xFF);
				ioArea[startingOffset + 3]	= (byte) ((int) (value >>> 32) & 0xFF);
				ioArea[startingOffset + 4]	= (byte) ((int) (value >>> 24) & 0xFF);
				ioArea[startingOffset + 5]	= (byte) ((int) (value >>> 16) & 0xFF);
				ioArea[startingOffset + 6]	= (byte) ((int) (value >>> 8) & 0xFF);
				ioArea[startingOffset + 7]	= (byte) ((int) (value >>> 0) & 0xFF);
				break;
			}
			case 9 :
			{
				setShort(info, (short) value);
				addWarning(info);
				break;
			}
			case 12 :
			case 11 :
			{
				setBigDecimal(info, new BigDecimal(value));
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "long",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "long",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "long",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "long",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "long",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "long",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "long",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "long",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
	}

	/**
	 * Sets the specified field to a long value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setLong(String fieldName, long value)
		throws DLIException {
            nestedOffset = 0;

		setLong(lookUpField(fieldName), value);
	}

	/**
	 * Sets the specified field to a short value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setShort(int index, short value)
		throws DLIException {
            nestedOffset = 0;

		try {
			setShort(typeInfo[index - 1], value);
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setShort(DLITypeInfo info, short value) throws DLIException {
		switch (info.fieldType) {
			case 1 :
			{
				setByte(info, (byte) value);
				addWarning(info);
				break;
			}
			case 2 :
			{
				setInt(info, (int) value);
				break;
			}
			case 3 :
			case 10 :
			case 20 :
			{
				setString(info, String.valueOf(value));
				break;
			}
			case 4 :
			{
				setDouble(info, (double) value);
				break;
			}
			case 5 :
			{
				setFloat(info, (float) value);
				break;
			}
			case 6 :
			{
				setBoolean(info, value == 0 ? false : true);
				break;
			}
			case 8 :
			{
				setLong(info, (long) value);
				break;
			}
			case 9 :
			{
                // If the current buffer has not been allocated, allocate it now.
                if (ioArea == null) {
                     ioArea = new byte[ioAreaLength];
                } 

                int startingOffset = 0;
                startingOffset = ioAreaOffset + nestedOffset + info.offset;

				// Stored high byte first (big-endian), 2 bytes.
				ioArea[startingOffset] = (byte) ((value >>> 8) & 0xFF);
				ioArea[startingOffset + 1] = (byte) ((value >>> 0) & 0xFF);
				break;
			}
			case 12 :
			case 11 :
			{
				setBigDecimal(info, new BigDecimal(value));
				break;
			}
			case 13 :
			{
				Object[] inserts = new Object[] { "short",
						"java.sql.Date" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 14 :
			{
				Object[] inserts = new Object[] { "short",
						"java.sql.Time" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 15 :
			{
				Object[] inserts = new Object[] { "short",
						"java.sql.Timestamp" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
			case 16 :
			{
				Object[] inserts = new Object[] { "short",
						"com.ibm.ims.base.DLITypeList" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			} 
			case 17 : 
			{
				Object[] inserts = new Object[] { "short",
						"byte[]" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
	        case 18 : 
	        {
				Object[] inserts = new Object[] { "short",
						"com.ibm.ims.base.SecondaryIndexInfo" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
	        case 19 : 
	        {
				Object[] inserts = new Object[] { "short",
						"java.sql.clob" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
	        }
			default :
			{
				Object[] inserts = new Object[] { "short",
						"unknown type" };
				throw new DLIException(IMSErrorMessages.getIMSBundle()
						.getString("ILLEGAL_CONVERSION", inserts));
			}
		}
	}

	/**
	 * Sets the specified field to a short value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setShort(String fieldName, short value)
		throws DLIException {
            nestedOffset = 0;

		setShort(lookUpField(fieldName), value);
	}

	/**
	 * Sets the specified field to a string value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setString(int index, String value)
		throws DLIException {
            nestedOffset = 0;

		try {
	            setString(typeInfo[index - 1], new String(value));
	        } 
	        catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setString(DLITypeInfo info, String value) throws DLIException {
		try {
			switch (info.fieldType) {
				case 1 :
				{
				    // Parse failures propagate as unchecked NumberFormatException.
				    setByte(info, Byte.parseByte(value, 10));
					break;
				}
				case 2 :
				{
				    setInt(info, Integer.parseInt(value));
					break;
				}
				case 3 :
				case 10 :
				case 20 :
				{
	                // If the current buffer has not been allocated, allocate it now.
	                if (ioArea == null) {
	                     ioArea = new byte[ioAreaLength];
	                } 

	                int startingOffset = 0;
					// Length is counted in chars: shorter text is padded with blanks and longer
					// text is cut with a warning. All encoded bytes are copied, which is exactly
					// info.length only for a single-byte encoding such as Cp1047.
					int length = value.length();
					if (info.length > length) {
						value = stringPad(value, info.length, ' ');
					}
					else if (info.length < length) {
						value = value.substring(0, info.length);
						addWarning(info);
					}

					byte[] data = null;
					if(defaultEncoding != null) {
						data = value.getBytes(defaultEncoding);
					}
					else {
						data = value.getBytes(EBCDIC);
					}
	                startingOffset = ioAreaOffset + nestedOffset + info.offset;
					
					System.arraycopy(data, 0, ioArea, startingOffset, data.length);

					break;
				}
				case 4 :
				{
					setDouble(info, Double.valueOf(value).doubleValue());
					break;
				}
				case 5 :
				{
					setFloat(info, Float.valueOf(value).floatValue());
					break;
				}
				case 6 :
				{
					// Only TRUE, in any letter case, sets true.
					setBoolean(info, value.equalsIgnoreCase("TRUE"));
					break;
				}
				case 8 :
				{
					setLong(info, Long.parseLong(value));
					break;
				}
				case 9 :
				{
					setShort(info, Short.parseShort(value));
					break;
				}
				case 12 :
				case 11 :
				{
					setBigDecimal(info, new BigDecimal(value));
					break;
				}
				case 13 :
				{
	                SimpleDateFormat sdf = new SimpleDateFormat();
	                sdf.applyPattern(info.typeQualifier);
					// The text is parsed with typeQualifier, and setDate then formats it again
					// with the same pattern.
					setDate(info, new Date(sdf.parse(value).getTime()));
					break;
				}
				case 14 :
				{
	                SimpleDateFormat sdf = new SimpleDateFormat();
	                sdf.applyPattern(info.typeQualifier);
					setTime(info, new Time(sdf.parse(value).getTime()));
					break;
				}
				case 15 :
				{
	                SimpleDateFormat sdf = new SimpleDateFormat();
	                sdf.applyPattern(info.typeQualifier);
					setTimestamp(info, new Timestamp(sdf.parse(value).getTime()));
					break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "java.lang.String",
							"com.ibm.ims.base.DLITypeList" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 17 : 
				{
					if(defaultEncoding != null) {
						// Binary fields take the encoded text through setBytes. It must encode to
						// at least info.length bytes, or INVALID_BINARY_LENGTH is raised; no
						// padding is added.
						setBytes(info, value.getBytes(defaultEncoding));
					}
					else {
						setBytes(info, value.getBytes(EBCDIC));						
					}
					break;
				}
		        case 18 : 
		        {
					Object[] inserts = new Object[] { "java.lang.String",
							"com.ibm.ims.base.SecondaryIndexInfo" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
		        case 19 : 
		        {
					Object[] inserts = new Object[] { "java.lang.String",
							"java.sql.clob" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
				default :
				{
					Object[] inserts = new Object[] { "java.lang.String",
							"unknown type" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		} 
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		} 
		catch (ParseException e) {
			// The ParseException message is passed on as is, not through a message key.
			throw new DLIException(e.getMessage());
		}
	}

	/**
	 * Sets the specified field to a string value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setString(String fieldName, String value)
		throws DLIException {
            nestedOffset = 0;

		setString(lookUpField(fieldName), new String(value));
	}

	/**
	 * Sets the specified field to a java.sql.Time value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setTime(int index, Time value)
		throws DLIException {
            nestedOffset = 0;

		try {
			setTime(typeInfo[index - 1], new Time(value.getTime()));
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setTime(DLITypeInfo info, Time value) throws DLIException {
		try {
			switch (info.fieldType) {
				case 1 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"byte" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 2 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"int" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 3 :
				case 10 :
				case 20 :
				{
				    // Character fields receive the JDBC form hh:mm:ss.
				    setString(info, value.toString());
					break;
				}
				case 4 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"double" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 5 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"float" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 6 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"boolean" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 8 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"long" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 9 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"short" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 12 :
				case 11 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"packed/zoned decimal" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 13 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"java.sql.Date" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 14 :
				{
	                if (ioArea == null) {
	                     ioArea = new byte[ioAreaLength];
	                } 

	                // Same length rule as setDate: output longer than the field throws
	                // NumberFormatException, and shorter output leaves the tail of the field
	                // unchanged.
	                SimpleDateFormat sdf = new SimpleDateFormat();
	                int startingOffset = 0;
	                sdf.applyPattern(info.typeQualifier);
	                String timeString = sdf.format(value);
	                byte[] data = null;
	                
					if(defaultEncoding != null) {
						data = timeString.getBytes(defaultEncoding);
					}
					else {
						data = timeString.getBytes(EBCDIC);		
					}
	                	                
					if (info.length < data.length)
						throw new NumberFormatException();

	                startingOffset = ioAreaOffset + nestedOffset + info.offset;
	                System.arraycopy(data, 0, ioArea, startingOffset, data.length);
	                break;
				}
				case 15 :
				{
				    setTimestamp(info, new Timestamp(value.getTime()));
					break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"com.ibm.ims.base.DLITypeList" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				} 
				case 17 : 
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"byte[]" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
		        case 18 : 
		        {
					Object[] inserts = new Object[] { "java.sql.Time",
							"com.ibm.ims.base.SecondaryIndexInfo" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
		        case 19 : 
		        {
					Object[] inserts = new Object[] { "java.sql.Time",
							"java.sql.clob" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
				default :
				{
					Object[] inserts = new Object[] { "java.sql.Time",
							"unknown type" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		}
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		}
		
	}

	/**
	 * Sets the specified field to a java.sql.Time value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setTime(String fieldName, Time value)
		throws DLIException {
            nestedOffset = 0;

		setTime(lookUpField(fieldName), new Time(value.getTime()));
	}

	/**
	 * Sets the specified field to a java.sql.Timestamp value.
	 * 
	 * @param index
	 *            The index of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setTimestamp(int index, Timestamp value)
		throws DLIException {
            nestedOffset = 0;

		try {
			setTimestamp(typeInfo[index - 1], new Timestamp(value.getTime()));
		} 
		catch (ArrayIndexOutOfBoundsException e) {
			Object[] inserts = new Object[] { new Integer(index) };
			throw new DLIException(IMSErrorMessages.getIMSBundle()
					.getString("BAD_INDEX", inserts));
		}
	}

	private void setTimestamp(DLITypeInfo info, Timestamp value) throws DLIException {
		try {
			switch (info.fieldType) {
				case 1 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"byte" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 2 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"int" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 3 :
				case 10 :
				case 20 :
				{
				    // Character fields receive the JDBC form yyyy-mm-dd hh:mm:ss.f..., which
				    // setString cuts when the field is shorter.
				    setString(info, value.toString());
					break;
				}
				case 4 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"double" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 5 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"float" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 6 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"boolean" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 8 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"long" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 9 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"short" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 12 :
				case 11 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"packed/zoned decimal" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
				case 13 :
				{
				    setDate(info, new Date(value.getTime()));
					break;
				}
				case 14 :
				{
				    setTime(info, new Time(value.getTime()));
					break;
				}
				case 15 :
				{
	                if (ioArea == null) {
	                     ioArea = new byte[ioAreaLength];
	                } 

	                // Same length rule as setDate, with the text produced by ComplexDateFormat
	                // using typeQualifier.
	                ComplexDateFormat cdf = new ComplexDateFormat();
	                int startingOffset = 0;
	                cdf.applyPattern(info.typeQualifier);
	                String timestampString = cdf.format(value);
	                byte[] data = null;

	                if(defaultEncoding != null) {
						data = timestampString.getBytes(defaultEncoding);
					}
					else {
						data = timestampString.getBytes(EBCDIC);		
					}

	                if (info.length < data.length)
	                    throw new NumberFormatException();

	                startingOffset = ioAreaOffset + nestedOffset + info.offset;
	                System.arraycopy(data, 0, ioArea, startingOffset, data.length);
	                break;
				}
				case 16 :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"com.ibm.ims.base.DLITypeList" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				} 
				case 17 : 
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"byte[]" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
	            case 18 : 
	            {
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"com.ibm.ims.base.SecondaryIndexInfo" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
	            }
		        case 19 : 
		        {
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"java.sql.clob" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
		        }
				default :
				{
					Object[] inserts = new Object[] { "java.sql.Timestamp",
							"unknown type" };
					throw new DLIException(IMSErrorMessages.getIMSBundle()
							.getString("ILLEGAL_CONVERSION", inserts));
				}
			}
		} 
		catch (UnsupportedEncodingException e) {
			Object[] inserts = new Object[1];
			if(defaultEncoding == null) {
				inserts[0] = EBCDIC;
			}
			else {
				inserts[0] = defaultEncoding;
			}
			
			throw new DLIException(IMSErrorMessages.getIMSBundle().getString("UNSUPPORTED_ENCODING", inserts));
		}
		
	}

	/**
	 * Sets the specified field to a java.sql.Timestamp value.
	 * 
	 * @param fieldName
	 *            The name of the field to set.
	 * 
	 * @param value
	 *            The value of the field.
	 * 
	 * @throws DLIException
	 *            If the field cannot be set.
	 */
	public void setTimestamp(String fieldName, Timestamp value)
		throws DLIException {
            nestedOffset = 0;

		setTimestamp(lookUpField(fieldName), new Timestamp(value.getTime()));
	}

	private String stringPad(String stringToPad, int totalChars, char padChar) {
		StringBuffer sb = new StringBuffer(stringToPad);
		// Pads on the right up to totalChars; a string that is already long enough is returned
		// unchanged.
		for (int i = 1; i <= totalChars - stringToPad.length(); i++) {
			sb.append(padChar);
		}

		return new String(sb);
	}

    /**
     * Turns zoned digits into a BigDecimal with the given scale. The sign comes from the zone of
     * the last byte: A, C, E and F mean positive, B and D negative, and any other nibble raises
     * PACDEC_CONVERTER_BAD_SIGNBYTE. The array is changed in place; both callers pass a fresh
     * copy, so ioArea is never touched.
     */
    private BigDecimal toBigDecimal(
        DLITypeInfo info,
        byte[] unpackedArray,
        int scale,
        String pictureString)
		throws DLIException {
            
        boolean isPositive = true;
        int length = unpackedArray.length;
        byte signByte = (byte) ((byte) (unpackedArray[length - 1] >>> 4) & (byte) 0x0F);
		switch (signByte) {
			case (byte) 0x0A :
			case (byte) 0x0C :
			case (byte) 0x0E :
			case (byte) 0x0F :
                isPositive = true;
				break;
			case (byte) 0x0B :
			case (byte) 0x0D :
                isPositive = false;
				break;
			default :
                Object[] inserts = new Object[] {
                    info.fieldName,
                    Integer.toHexString(signByte)
                };
				throw new DLIException(IMSErrorMessages.getIMSBundle().getString(
						"PACDEC_CONVERTER_BAD_SIGNBYTE",inserts));
		}
		// Replacing the sign zone with F turns the last byte into an ordinary digit, so the whole
		// array decodes as a digit string.
		unpackedArray[length - 1] = (byte) (unpackedArray[length - 1] | (byte) 0xFFFFFFF0);

		String decimalNumber;
		try {
			// Zoned digits are always decoded as Cp1047, whatever defaultEncoding says.
			decimalNumber = new String(unpackedArray, EBCDIC);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}

		// remove the decimal place
        int dotIndex = decimalNumber.indexOf('.');
		// A zoned field stored with its decimal point (containsDecimal) contains a '.'; it is
		// removed because the scale argument places the point instead.
		if(dotIndex != -1) {
			decimalNumber = decimalNumber.substring(0, dotIndex) + decimalNumber.substring(dotIndex + 1);
		}
        
        StringBuffer number = new StringBuffer(decimalNumber);
		
		// insert a '0' for each scaling position 'P' in the picture string
        int index = 0;
		// Each 'P' in the picture is a scaling position with no stored digit, so a '0' is inserted
		// there to give the unscaled value the right magnitude. Example: picture 999PP with digits
		// 123 gives 12300, and PP999 with 123 gives 00123. Other picture characters such as S and
		// V are skipped.
		for (int i = 0; i < pictureString.length(); i++) {
			switch ((pictureString.charAt(i))) {
				case '9' :
                    index++;
                    break;
                case 'P' :                 
				case 'p' :                    
                    number.insert(index++, '0');
					break;
				
                default :
                    break;
			}
		}
		
		if (!isPositive) {
			number.insert(0, '-');
		}
		
		// Example: digits 12345 with scale 2 give 123.45. BigInteger accepts the leading '-'.
		BigDecimal bigDec = new BigDecimal(new BigInteger(number.toString()), scale);
		
        return bigDec;
	}

	/**
	 * Expands packed decimal into zoned form: each digit becomes a byte with zone F, and the last
	 * byte holds the last digit with the sign nibble as its zone. The input is right-aligned in a
	 * 10-byte work area, so it must be at most 10 bytes. n bytes give 2n - 1 digits, except that
	 * 10 bytes give 18, because the high nibble of the first byte is not read. Example: 12 3C
	 * gives F1 F2 C3.
	 */
	private byte[] unpack(byte[] packedArray) {
        
        int returnValLength = 0;
        
        if (packedArray.length == 10) {
            returnValLength = 18;
        }
        else {
            returnValLength = ((packedArray.length - 1) * 2) + 1;
        }
        
        byte[] returnVal = new byte[returnValLength];
        byte[] maximumPacked = new byte[] {
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00,
            (byte) 0x00, (byte) 0x00, (byte) 0x00, (byte) 0x00
        };

        // This is pre-filled with zone F and digit 0, so leading positions and zero input bytes
        // already read as zero digits.
        byte[] tempVal = new byte[] {
            (byte) 0xf0, (byte) 0xf0,(byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0,
            (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, 
            (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0, (byte) 0xf0
        };

        System.arraycopy(packedArray, 0, maximumPacked, maximumPacked.length - packedArray.length, packedArray.length);

        int startingOffset = 1;
        byte currentByte = (byte) 0x00;
        byte firstByte = (byte) 0x00;
        byte secondByte = (byte) 0x00;

        // Only the low nibble of the first of ten bytes is kept, as digit 1 of 18.
        if (maximumPacked[0] != (byte) 0x00) {
            firstByte = (byte)(maximumPacked[0] & 0xf | 0xfffffff0);
            tempVal[0] = firstByte;
        }

		for (int i = 1; i < maximumPacked.length; i++) {
            currentByte = maximumPacked[i];
			// Zero bytes are skipped because the work area already holds two zero digits for them;
			// the offset still advances by two. A zero last byte likewise leaves F0, whose F sign
			// reads as positive.
			if (currentByte != (byte) 0x00) {
				if (i == (maximumPacked.length - 1)) {
					// This swaps nibbles so the digit is low and the sign is high, the layout
					// toBigDecimal reads.
					firstByte = (byte) ((byte) (currentByte << 4) | (byte) (currentByte >>> 4) & (byte) 0x0F);
                    tempVal[startingOffset]= firstByte;
				}
				else {
					// ORing with 0xfffffff0 sets zone F and also overwrites the sign-extended bits
					// that >>> leaves for bytes of 0x80 and above.
					firstByte = (byte)(currentByte >>> 4  | 0xfffffff0);
					secondByte = (byte)(currentByte & (byte)0xf | 0xfffffff0);
		            tempVal[startingOffset] = firstByte;
		            tempVal[startingOffset + 1]= secondByte;
				}
			}
            startingOffset = startingOffset + 2;
		}
        
        // Drops the leading work-area positions the input does not cover.
        System.arraycopy(tempVal, tempVal.length - returnValLength, returnVal, 0, returnValLength);
                
		return returnVal;
	}
}
