/*
 * Supplies defaults and shared helpers for converters that move field values between Java objects
 * and a segment's byte array. Each typed read and write throws UnsupportedTypeConversion until a
 * subclass overrides it, so a converter supports only the methods it redefines. Static helpers
 * read big-endian binary integers into BigInteger values, check and write them back, and map them
 * to a requested Java type. The convertFromByte and convertToByte methods turn four- and
 * eight-byte big-endian arrays into int and long bit patterns. They also translate those patterns
 * between the S390 hexadecimal floating-point layout and Java's IEEE float and double.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;

import java.io.IOException;
import java.util.Collection;
import java.util.Properties;

public abstract class BaseTypeConverter implements TypeConverter {

    private static final int FLOAT_SIGN_MASK = 0x80000000;

    private static final int FLOAT_EXPONENT_MASK = 0x7f800000;

    private static final int FLOAT_MANTISSA_MASK = 0x7fffff;

    private static final int FLOAT_MANTISSA_MSB_MASK = 0x800000;

    /**
     * With the leading 1 kept at bit 23, a value is read as 0.1fff × 2^e, and 0.1fff × 2^e equals
     * 1.fff × 2^(e-1), so adding 126 to e gives the same exponent field as adding 127 to the IEEE
     * exponent of 1.fff.
     */
    private static final int FLOAT_BIAS = 126;

    /**
     * The S390 exponent is the 7-bit field in bits 24 to 30 minus 64, a power of 16 applied to the
     * fraction in the low 24 bits.
     */
    private static final int S390_FLOAT_BIAS = 64;

    private static final int S390_FLOAT_EXPONENT_MASK = 0x7f000000;

    private static final int S390_FLOAT_MANTISSA_MASK = 0x00ffffff;

    private static final long DOUBLE_SIGN_MASK = 0x8000000000000000L;

    private static final long DOUBLE_EXPONENT_MASK = 0x7ff0000000000000L;

    private static final long DOUBLE_MANTISSA_MASK = 0xfffffffffffffL;

    private static final long DOUBLE_MANTISSA_MSB_MASK = 0x10000000000000L;

    /**
     * Same 0.1fff reading as FLOAT_BIAS, with the leading 1 at bit 52.
     */
    private static final long DOUBLE_BIAS = 1022;

    private static final int S390_DOUBLE_BIAS = 64;

    private static final long S390_DOUBLE_EXPONENT_MASK = 0x7f00000000000000L;

    /**
     * The S390 long format has a 56-bit fraction, three bits wider than the 53 bits an IEEE double
     * carries with its leading 1.
     */
    private static final long S390_DOUBLE_MANTISSA_MASK = 0xffffffffffffffL;

    /**
     * Settings of a user-written converter, as given for its field in the metadata.
     */
    protected Properties properties;

    /**
     * The reference is stored as given, so later changes to the same Properties object are seen by
     * this converter.
     */
    public void setProperties(Properties properties) {
        this.properties = properties;
    }

    /**
     * The big-endian binary integer of length bytes at start, two's complement when signed.
     */
    protected static java.math.BigInteger readBinary(byte[] ioArea, int start, int length, boolean signed) {
        // Arrays.copyOfRange pads with zero bytes when start + length runs past the array end.
        // Example: bytes FF FE read signed give -2 and unsigned give 65534.
        byte[] bytes = java.util.Arrays.copyOfRange(ioArea, start, start + length);
        return signed ? new java.math.BigInteger(bytes) : new java.math.BigInteger(1, bytes);
    }

    /**
     * Writes value (a number or its text) as a big-endian binary integer of length bytes; it must
     * be a whole number that fits.
     */
    protected static void writeBinary(byte[] ioArea, int start, int length, Object value, boolean signed)
            throws UnsupportedTypeConversion {
        java.math.BigInteger number;
        try {
            // Parsing through BigDecimal accepts text such as "42", " 2.0 " or "1E3" as whole
            // numbers; "1.5" fails toBigIntegerExact and non-numeric text fails parsing, and both
            // are rethrown as UnsupportedTypeConversion with the cause attached. A null value also
            // ends here, as its toString call throws NullPointerException.
            number = new java.math.BigDecimal(value.toString().trim()).toBigIntegerExact();
        } catch (RuntimeException e) {
            UnsupportedTypeConversion ex = new UnsupportedTypeConversion("Cannot convert " + value + " to a binary integer");
            ex.initCause(e);
            throw ex;
        }
        // Signed fields keep one bit for the sign: for length 2 the signed range is -32768 to
        // 32767 (bitLength at most 15) and the unsigned range is 0 to 65535 (bitLength at most
        // 16).
        if ((!signed && number.signum() < 0) || number.bitLength() > length * 8 - (signed ? 1 : 0)) {
            throw new UnsupportedTypeConversion(value + " does not fit a binary field of " + length + " bytes");
        }
        // Fills from the last byte back, taking the low eight bits each time; shiftRight on a
        // negative BigInteger keeps the sign, so -2 in two bytes becomes FF FE.
        for (int i = length - 1; i >= 0; i--, number = number.shiftRight(8)) {
            ioArea[start + i] = number.byteValue();
        }
    }

    /**
     * value as the requested type; null or Object gives naturalType.
     */
    protected static Object binaryAs(java.math.BigInteger value, Class type, Class naturalType)
            throws UnsupportedTypeConversion {
        if (type == null || type == Object.class) {
            type = naturalType;
        }
        if (type == String.class) {
            return value.toString();
        } else if (type == java.math.BigInteger.class) {
            return value;
        } else if (type == java.math.BigDecimal.class) {
            return new java.math.BigDecimal(value);
        } else if (type == Double.class || type == double.class) {
            return Double.valueOf(value.doubleValue());
        } else if (type == Float.class || type == float.class) {
            return Float.valueOf(value.floatValue());
        } else if ((type == Long.class || type == long.class) && value.bitLength() < 64) {
            return Long.valueOf(value.longValue());
        } else if ((type == Integer.class || type == int.class) && value.bitLength() < 32) {
            return Integer.valueOf(value.intValue());
        } else if ((type == Short.class || type == short.class) && value.bitLength() < 16) {
            return Short.valueOf(value.shortValue());
        } else if ((type == Byte.class || type == byte.class) && value.bitLength() < 8) {
            return Byte.valueOf(value.byteValue());
        }
        throw new UnsupportedTypeConversion("Cannot convert " + value + " from type " + naturalType + " to " + type);
    }

    /**
     * Returns a new array, so callers may change it without touching ioArea.
     */
    public final byte[] getUnconvertedBytes(byte[] ioArea, int start, int length) {
        byte[] data = new byte[length];
        System.arraycopy(ioArea, start, data, 0, length);
        return data;
    }

    /**
     * Copies exactly length bytes, so value must hold at least that many.
     */
    public final void setUnconvertedBytes(byte[] destIOArea, int start, int length, byte[] value) {
        System.arraycopy(value, 0, destIOArea, start, length);
    }

    /**
     * This and each typed method below throw by default, so a call reaches a real conversion only
     * where a subclass overrides it.
     */
    public Object readObject(byte[] ioArea, int start, int length, Class objectType,
                             Collection<String> warningMessages) throws ConversionException, UnsupportedTypeConversion,
                                                                IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeObject(byte[] ioArea, int start, int length, Object object,
                            Collection<String> warningMessages) throws ConversionException, UnsupportedTypeConversion,
                                                               IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public boolean readBoolean(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeBoolean(byte[] ioArea, int start, int length, boolean value) throws UnsupportedTypeConversion,
                                                                                 IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public char readChar(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeChar(byte[] ioArea, int start, int length, char value) throws UnsupportedTypeConversion,
                                                                           IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public byte readByte(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeByte(byte[] ioArea, int start, int length, byte value) throws UnsupportedTypeConversion,
                                                                           IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public short readShort(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeShort(byte[] ioArea, int start, int length, short value) throws UnsupportedTypeConversion,
                                                                             IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public int readInt(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeInt(byte[] ioArea, int start, int length, int value) throws UnsupportedTypeConversion,
                                                                         IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public long readLong(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeLong(byte[] ioArea, int start, int length, long value) throws UnsupportedTypeConversion,
                                                                           IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public float readFloat(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeFloat(byte[] ioArea, int start, int length, float value) throws UnsupportedTypeConversion,
                                                                             IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public double readDouble(byte[] ioArea, int start, int length) throws UnsupportedTypeConversion, IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    public void writeDouble(byte[] ioArea, int start, int length, double value) throws UnsupportedTypeConversion,
                                                                               IOException {
        throw new UnsupportedTypeConversion("Conversion not Implemented");
    }

    /**
     * Reads the first eight bytes of sb as a big-endian S390 long-format value and returns it as
     * an IEEE double.
     */
    public double convertFromByteToDouble(byte[] sb) {
        long doubleLongBits = convertFromByteToLong(sb);
        return longS390BitsToDouble(doubleLongBits);
    }

    /**
     * Four-byte counterpart for S390 short-format values.
     */
    public float convertFromByteToFloat(byte[] sb) {
        int floatIntBits = convertFromByteToInt(sb);
        return intS390BitsToFloat(floatIntBits);
    }

    public int convertFromByteToInt(byte[] sb) {
        // Shifting each byte to the top and back down with >>> drops the sign extension a byte
        // gets when widened to int; for sb[3] = FF, (-1 << 24) >>> 24 is 0xFF, not -1.
        return ((sb[0] << 24) >>> 0 | (sb[1] << 24) >>> 8 | (sb[2] << 24) >>> 16 | (sb[3] << 24) >>> 24);
    }

    public long convertFromByteToLong(byte[] sb) {
        // Each widened byte is masked after its shift so sign-extension bits from a negative byte
        // cannot spill into the higher bytes.
        return (((long)sb[0] << 56) & 0xff00000000000000L | ((long)sb[1] << 48) & 0xff000000000000L
                | ((long)sb[2] << 40) & 0xff0000000000L | ((long)sb[3] << 32) & 0xff00000000L
                | ((long)sb[4] << 24) & 0xff000000L | ((long)sb[5] << 16) & 0xff0000L | ((long)sb[6] << 8) & 0xff00L | sb[7] & 0xff);
    }

    public byte[] convertToByte(double sb) throws DLIException {
        // Throws DLIException when the exponent cannot fit the S390 range, which includes NaN and
        // the infinities, whose IEEE exponent field is 2047.
        long doubleLongBits = doubleToS390LongBits(sb);
        return convertToByte(doubleLongBits);
    }

    public byte[] convertToByte(float sb) {
        // Unlike the double path this never throws: finite float exponents map to S390 exponents
        // of at most 96.
        int floatIntBits = floatToS390IntBits(sb);
        return convertToByte(floatIntBits);
    }

    /**
     * Big-endian order: 0x12345678 becomes 12 34 56 78.
     */
    public byte[] convertToByte(int sb) {
        byte[] tb = new byte[4];
        tb[0] = (byte) (sb >>> 24 & 0xff);
        tb[1] = (byte) (sb >>> 16 & 0xff);
        tb[2] = (byte) (sb >>> 8 & 0xff);
        tb[3] = (byte) (sb >>> 0 & 0xff);
        return tb;
    }

    public byte[] convertToByte(long sb) {
        byte[] tb = new byte[8];
        tb[0] = (byte) ((sb & 0xff00000000000000L) >>> 56);
        tb[1] = (byte) ((sb & 0xff000000000000L) >>> 48);
        tb[2] = (byte) ((sb & 0xff0000000000L) >>> 40);
        tb[3] = (byte) ((sb & 0xff00000000L) >>> 32);
        tb[4] = (byte) ((sb & 0xff000000L) >>> 24);
        tb[5] = (byte) ((sb & 0xff0000L) >>> 16);
        tb[6] = (byte) ((sb & 0xff00L) >>> 8);
        tb[7] = (byte) (sb & 0xffL);
        return tb;
    }

    /**
     * Rescales the base-16 exponent to base 2 and shifts the fraction until its leading 1 sits at
     * bit 23, which the IEEE layout then leaves implicit. Example: 0x41100000 has exponent 65 - 64
     * = 1, so ieeeExponent is 4 and the fraction 0x100000; three left shifts give 0x800000 and
     * exponent 1, and storing (1 + 126) << 23 with an empty fraction gives 0x3F800000, which is
     * 1.0f.
     */
    private static float intS390BitsToFloat(int floatBits) {

        boolean positive = (floatBits & FLOAT_SIGN_MASK) == 0;

        // s390 Base Case
        if ((floatBits & 0x7fffffff) == 0) {
            if (positive)
                return +0.0f;
            return -0.0f;
        }

        int mantissa = floatBits & S390_FLOAT_MANTISSA_MASK;

        int exponent = floatBits & S390_FLOAT_EXPONENT_MASK;
        exponent = exponent >> 24;
        exponent = exponent - S390_FLOAT_BIAS;

        // Normalize the mantissa
        int ieeeExponent = exponent * 4;
        int ieeeMantissa = mantissa;

        // CASE: Exponent is already below range that we can store .: Shift
        // mantissa 1 place to start and inc exponent till:
        // a) In range
        // or
        // b) Can build no smaller number
        if (ieeeExponent <= -FLOAT_BIAS) {
            ieeeMantissa >>= 1;
            while (ieeeExponent < -FLOAT_BIAS) {
                ieeeExponent++;
                ieeeMantissa >>= 1;
            }
        }

        // Left shifts until bit 23 holds the leading 1, stopping at exponent -126 so a value that
        // cannot be normalized stays subnormal.
        while ((ieeeMantissa != 0) && ((ieeeMantissa & FLOAT_MANTISSA_MSB_MASK) == 0)
            && ieeeExponent > -FLOAT_BIAS) {
            ieeeMantissa <<= 1;
            ieeeExponent--;

        }

        // Check if S390 number is too small to display in ieee format
        if (ieeeExponent < -149) {
            return 0.0f;
        }

        // check if it is too big to display in ieee
        if (ieeeExponent > 128) {
            if (positive) {
                return Float.POSITIVE_INFINITY;
            }
            return Float.NEGATIVE_INFINITY;
        }

        // Store the IEEE value
        int ieeeBits = 0x0000;

        // Sign bit
        if (!positive) {
            ieeeBits |= FLOAT_SIGN_MASK;
        }

        // Exponent
        ieeeExponent += FLOAT_BIAS;
        // The biased exponent lands in bits 23 to 30; for a subnormal it is 0, so only the sign
        // and fraction bits are set.
        ieeeExponent <<= 23;
        ieeeBits |= ieeeExponent;

        // Mantissa
        ieeeMantissa &= 0x7fffff;
        ieeeBits |= ieeeMantissa;

        return Float.intBitsToFloat(ieeeBits);
    }

    /**
     * Same steps as intS390BitsToFloat for the 64-bit layout, with the leading 1 normalized to bit
     * 52 and 1022 as the bias.
     */
    private double longS390BitsToDouble(long doubleBits) {

        boolean positive = (doubleBits & DOUBLE_SIGN_MASK) == 0;

        // Is this all 0's?
        if ((doubleBits & 0x7fffffffffffffffL) == 0) {
            if (positive)
                return +0.0d;
            return -0.0d;
        }

        // Isolate exponent and mantissa from s390 floating point double
        long mantissa = doubleBits & S390_DOUBLE_MANTISSA_MASK;

        long exponent = doubleBits & S390_DOUBLE_EXPONENT_MASK;
        exponent = exponent >> 56;
        exponent = exponent - S390_DOUBLE_BIAS;

        // Normalize and convert exponent/mantissa to the IEEE layout
        long ieeeExponent = exponent * 4;
        long ieeeMantissa = mantissa;
        // Moves the top fraction bit from bit 55 to bit 52, truncating the three lowest bits.
        // Example: 1.0 is 0x4110000000000000 with fraction 2^52, which becomes 2^49 here and
        // returns to bit 52 after three left shifts, with exponent 4 - 3 = 1 and field 1023.
        ieeeMantissa >>= 3;

        // Loop as above
        if (ieeeExponent <= -DOUBLE_BIAS) {
            ieeeMantissa >>= 1;
            while (ieeeExponent < -DOUBLE_BIAS) {
                ieeeExponent++;
                ieeeMantissa >>= 1;
            }
        }

        while ((ieeeMantissa != 0) && ((ieeeMantissa & DOUBLE_MANTISSA_MSB_MASK) == 0)
            && ieeeExponent > -DOUBLE_BIAS) {
            ieeeMantissa <<= 1;
            ieeeExponent--;
        }

        // check for very small number
        if (ieeeExponent < -1045) {
            return 0.0d;
        }

        // check for overflow
        if (ieeeExponent > 1024) {
            if (positive)
                return Double.POSITIVE_INFINITY;
            return Double.NEGATIVE_INFINITY;
        }

        // Convert everything into the IEEE format now
        long ieeeBits = 0;

        // Sign bit
        if (!positive) {
            ieeeBits |= DOUBLE_SIGN_MASK;
        }

        // Exponent bits
        ieeeExponent += DOUBLE_BIAS;
        // Bits 52 to 62 take the biased exponent.
        ieeeExponent <<= 52;
        ieeeBits |= ieeeExponent;

        // Mantissa bits
        ieeeMantissa &= 0xfffffffffffffL;
        ieeeBits |= ieeeMantissa;

        return Double.longBitsToDouble(ieeeBits);
    }

    /**
     * Splits the binary exponent e of 0.1fff × 2^e as e = 4q + r; a positive e with a remainder
     * gets S390 exponent q + 1 and a fraction shifted right by 4 - r, while a negative e gets -q
     * and a shift of r. Example: 1.0 has field 1023, so e = 1, q = 0 and r = 1; the exponent is 1
     * + 64 = 65. The fraction 2^52 goes left 3 to 2^55 and back right 3 to 2^52, giving
     * 0x4110000000000000.
     */
    private static long doubleToS390LongBits(double ieeeDouble) throws DLIException {

        long ieeeLongBits = Double.doubleToLongBits(ieeeDouble);

        boolean positive = (ieeeLongBits & DOUBLE_SIGN_MASK) == 0;

        // IEEE base case is all 0 bits
        if ((ieeeLongBits & 0x7fffffffffffffffL) == 0) {
            return ieeeLongBits;
        }

        // Isolate components of IEEE value
        long exponent = ieeeLongBits & DOUBLE_EXPONENT_MASK;
        exponent >>>= 52;
        // After subtracting 1022 the value reads as 0.1fff × 2^exponent; a subnormal has field 0
        // and so exponent -1022.
        exponent -= DOUBLE_BIAS;

        long mantissa = ieeeLongBits & DOUBLE_MANTISSA_MASK;

        // convert to the s390 format
        long remainder = Math.abs(exponent) % 4L;
        long quotient = Math.abs(exponent) / 4L;

        long s390Exponent = quotient;
        if (exponent > 0 && remainder != 0) {
            s390Exponent++;
        }

        if (exponent < 0) {
            s390Exponent = -s390Exponent;
        }

        s390Exponent += S390_DOUBLE_BIAS;

        // Normalize the mantissa
        long s390Mantissa = mantissa;
        // Normal values gain the implied 1 at bit 52; a subnormal has none, and one left shift
        // puts its fraction on the same scale, since f/2^52 × 2^-1022 equals 2f/2^53 × 2^-1022.
        if (exponent > -DOUBLE_BIAS) { // add in implied bit
            s390Mantissa |= DOUBLE_MANTISSA_MSB_MASK;
        }
        else {
            s390Mantissa <<= 1;
        }
        // Widens the 53-bit fraction to the S390 56 bits, leaving the low three bits zero so a
        // right shift of up to three places below drops no set bits.
        s390Mantissa <<= 3;

        // Need to shift a little more
        if (remainder > 0) {
            // A positive e with a remainder already took one extra power of 16, so the fraction is
            // divided back by 2^(4 - r).
            if (exponent > 0) {
                int shift_places = (int) (4 - remainder);
                s390Mantissa >>>= shift_places;
            }
            else {
                // For subnormals the remainder is 1022 % 4 = 2; an empty top hex digit is moved up
                // one digit first, with the exponent lowered to match.
                if (exponent == -DOUBLE_BIAS) { // denormalized
                    if ((s390Mantissa & 0x00F0000000000000L) == 0) {
                        s390Mantissa <<= 4;
                        s390Exponent--;
                    }
                }
                s390Mantissa >>>= remainder;
            }
        }

        // Need to normalize mantissa for IEEE Values that have a -DOUBLE_BIAS
        // exponent
        if (exponent == -DOUBLE_BIAS) {
            while (s390Mantissa != 0 && (s390Mantissa & 0x00F0000000000000L) == 0) {
                s390Mantissa <<= 4;
                s390Exponent--;
            }
        }

        // The 7-bit field tops out at 127, so doubles of magnitude 16^63 and above fail here.
        if (s390Exponent > 127) { // handle exception
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("NUMBER_OUT_OF_RANGE"));
        }

        // Values too small for exponent 0 return all-zero bits.
        if (s390Exponent < 0) {
            return 0; // handle underflow
        }

        // Build the s390 ieee double
        long s390Double = 0L;

        // Exponent
        long s390ExponentBits = s390Exponent & 0x7f;
        // The exponent goes in bits 56 to 62, the sign in bit 63 and the fraction in the low 56
        // bits.
        s390Double = s390ExponentBits << 56;

        // Sign bit
        if (!positive) {
            s390Double |= 0x8000000000000000L;
        }

        // Mantissa
        s390Double |= s390Mantissa;
        return s390Double;
    }

    /**
     * Float counterpart of doubleToS390LongBits. The 24-bit fraction with its implied bit already
     * has the S390 short fraction width, so no widening shift is made, and the right shifts below
     * drop up to three low fraction bits. Example: 1.0f gives e = 127 - 126 = 1 and S390 exponent
     * 65, and 0x800000 >>> 3 = 0x100000, so the result is 0x41100000.
     */
    private static int floatToS390IntBits(float ieeeFloat) {

        int ieeeIntBits = Float.floatToIntBits(ieeeFloat);

        boolean positive = (ieeeIntBits & 0x80000000) == 0;

        // handle base case of 0
        if ((ieeeIntBits & 0x7fffffff) == 0x00000000) {
            return ieeeIntBits;
        }

        // Isolate components
        int exponent = ieeeIntBits & FLOAT_EXPONENT_MASK;
        exponent >>>= 23;
        exponent -= FLOAT_BIAS;

        int mantissa = ieeeIntBits & FLOAT_MANTISSA_MASK;

        // Convert to s390 format
        int remainder = Math.abs(exponent) % 4;
        int quotient = Math.abs(exponent) / 4;

        int s390Exponent = quotient;
        if (exponent > 0 && remainder != 0) {
            s390Exponent++;
        }

        if (exponent < 0) {
            s390Exponent = -s390Exponent;
        }

        s390Exponent += S390_FLOAT_BIAS;

        // Normalize the mantissa
        int s390Mantissa = mantissa;
        // Subnormals get no implied bit.
        if (exponent > -FLOAT_BIAS) { // add in implied bit
            s390Mantissa |= FLOAT_MANTISSA_MSB_MASK;
        }

        if (remainder > 0) {
            if (exponent > 0) {
                int shift_places = 4 - remainder;
                s390Mantissa >>>= shift_places;
            }
            else {
                // Subnormals have e = -126 and remainder 2; an empty top hex digit is shifted up
                // first, with the exponent lowered to match.
                if (exponent == -FLOAT_BIAS) { // denormalized
                    if ((s390Mantissa & 0x00f00000) == 0) {
                        s390Mantissa <<= 4;
                        s390Exponent--;
                    }
                }
                s390Mantissa >>>= remainder;
            }
        }

        if (exponent == -FLOAT_BIAS) {
            // The single left shift scales a subnormal's fraction, whose value is f/2^23 rather
            // than 0.1fff; the loop then brings a nonzero digit into bits 20 to 23, lowering the
            // exponent once per hex digit.
            s390Mantissa <<= 1;
            while (s390Mantissa != 0 && (s390Mantissa & 0x00f00000) == 0) {
                s390Mantissa <<= 4;
                s390Exponent--;
            }
        }

        // s390 floating point
        int s390Float = 0;

        // exponent
        int s390ExponentBits = s390Exponent & 0x7f;
        // The exponent goes in bits 24 to 30, the sign in bit 31 and the fraction in the low 24
        // bits.
        s390Float = s390ExponentBits << 24;

        // sign
        if (!positive) {
            s390Float |= 0x80000000;
        }

        // mantissa
        s390Float |= s390Mantissa;

        return s390Float;
    }

}
