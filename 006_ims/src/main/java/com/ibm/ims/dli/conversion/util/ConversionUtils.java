package com.ibm.ims.dli.conversion.util;

import com.ibm.ims.dli.conversion.util.bidi.BidiFlag;
import com.ibm.ims.dli.conversion.util.bidi.BidiFlagSet;
import com.ibm.ims.dli.conversion.util.bidi.BidiText;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.MissingResourceException;

/****************************************************************************/
/** Utility class with routines providing type manipulations as well
 * as platform conversion features
 */

public class ConversionUtils {

  private static String copyright =
    "Licensed Material - Property of Example Corp "
      + "<<PART NUMBER - 5724-B75>> "
      + "(C) Copyright Example Corp. 2001,2006 - All Rights Reserved. "
      + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with Example Corp.";

  private static final long DOUBLE_SIGN_MASK = 0x8000000000000000L;
  private static final long DOUBLE_EXPONENT_MASK = 0x7FF0000000000000L;
  private static final long DOUBLE_MANTISSA_MASK = 0x000FFFFFFFFFFFFFL;
  private static final long DOUBLE_MANTISSA_MSB_MASK = 0x0010000000000000L;
  /**
   * 1022 and 126 instead of 1023 and 127 make the IEEE significand read as a fraction below one,
   * 0.1mmm × 2^e, the same form as the hex fraction 0.hhhh × 16^E.
   */
  private static final long DOUBLE_BIAS = 1022L;

  /**
   * S/390 hex exponents are powers of 16 stored with an excess of 64.
   */
  private static final int S390_DOUBLE_BIAS = 64;
  private static final long S390_DOUBLE_EXPONENT_MASK =
    0x7f00000000000000L;
  private static final long S390_DOUBLE_MANTISSA_MASK = 0x00ffffffffffffffL;

  private static final int FLOAT_SIGN_MASK = 0x80000000;
  private static final int FLOAT_EXPONENT_MASK = 0x7F800000;
  private static final int FLOAT_MANTISSA_MASK = 0x007FFFFF;
  private static final int FLOAT_MANTISSA_MSB_MASK = 0x00800000;
  private static final int FLOAT_BIAS = 126;

  private static final int S390_FLOAT_BIAS = 64;
  private static final int S390_FLOAT_EXPONENT_MASK = 0x7F000000;
  private static final int S390_FLOAT_MANTISSA_MASK = 0x00ffffff;

  // storage bytes for internal manipulations of external decimals
  private static final byte PACKED_DEC_POSOR = 0x0C;
  private static final byte PACKED_DEC_NEGOR = 0x0D;
  private static final byte PACKED_DEC_NOSIGN = 0x0F;

  private static final byte EBCDIC_EXTDEC_POSOR = (byte) 0xC0;
  private static final byte EBCDIC_EXTDEC_NEGOR = (byte) 0xD0;
  private static final byte EBCDIC_ZERO_PAD = (byte) 0xF0;
  private static final byte EBCDIC_PLUS = 0x4E;
  private static final byte EBCDIC_MINUS = 0x60;

  private static final byte ASCII_EXTDEC_POSOR = 0x30;
  private static final byte ASCII_EXTDEC_NEGOR = 0x70;
  private static final byte ASCII_ZERO_PAD = 0x30;
  private static final byte ASCII_PLUS = 0x2B;
  private static final byte ASCII_MINUS = 0x2D;

  /** Constants to support EBCDIC customizable extdecs. */
  private static final byte EBCDIC_CUST_EXTDEC_POSOR = 0x40;
  private static final byte EBCDIC_CUST_EXTDEC_NEGOR = 0x49;
  private static final byte EBCDIC_CUST_ZERO_PAD = 0x30;     // ascii
  private static final byte EBCDIC_CUST_PLUS = 0x2B;         // ascii
  private static final byte EBCDIC_CUST_MINUS = 0x2D;        // see above

  // positive overpunched digits 0-9, as ASCII bytes
  private static final byte [] EBCDIC_CUST_POS_TABLE = new byte [] {
      0x7B, 0x41, 0x42, 0x43, 0x44, 0x45, 0x46, 0x47, 0x48, 0x49
  };

  // negative overpunched digits 0-9, as ASCII bytes
  private static final byte [] EBCDIC_CUST_NEG_TABLE = new byte [] {
      0x7D, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F, 0x50, 0x51, 0x52
  };

  // positive overpunched digits 0-9, as EBCDIC bytes
  private static final byte [] EBCDIC_CUST_POS_SIGNS = new byte [] {
      (byte) 0xC0, (byte) 0xC1, (byte) 0xC2, (byte) 0xC3, (byte) 0xC4,
      (byte) 0xc5, (byte) 0xc6, (byte) 0xc7, (byte) 0xc8, (byte) 0xc9
  };

  // and the same for negative
  private static final byte [] EBCDIC_CUST_NEG_SIGNS = new byte [] {
      (byte) 0xD0, (byte) 0xD1, (byte) 0xD2, (byte) 0xD3, (byte) 0xD4,
      (byte) 0xD5, (byte) 0xD6, (byte) 0xD7, (byte) 0xD8, (byte) 0xD9
  };

  private static final byte BYTE_SIGN_MASK = (byte) 0x80;
  
  /****************************************************************************/
  /** Converts a 2-byte big endian value to a 16-bit Unicode value.
   * @param bytes 2-byte big endian value
   * @return Unicode character
   */

  public static char convertFromByteToChar(byte[] bytes) {
    // The cast from short to char keeps all 16 bits, so {0xFF, 0xFE} gives character 0xFFFE rather
    // than a negative number.
    return (char) convertFromByteToShort(bytes);
  } /* end of convertFromByteToChar(byte[] bytes) */

  /****************************************************************************/
  /**
   * Converts 8 big endian bytes into a double.
   * @param bytes a byte array containing the big endian bytes of a double
   */

  public static double convertFromByteToDouble(byte[] bytes) {
    long doubleLongBits = convertFromByteToLong(bytes);
    return Double.longBitsToDouble(doubleLongBits);
  } /* end of convertFromByteToDouble(byte[] bytes) */

  /****************************************************************************/
  /**
   * Converts 4 big endian bytes into an float.
   * @param bytes a byte array containing the big endian bytes of a float
   */

  public static float convertFromByteToFloat(byte[] bytes) {
    int floatIntBits = convertFromByteToInt(bytes);
    return Float.intBitsToFloat(floatIntBits);
  } /* end of convertFromByteToFloat(byte[] bytes) */

  /****************************************************************************/
  /**
   * Converts 4 big endian bytes to a signed integer value.
   * @param bytes the byte array
   * @return the converted value
   */

  public static int convertFromByteToInt(byte[] bytes) {
    // Each byte is first moved to bits 24..31, which discards the sign extension Java gives a
    // negative byte. It is then moved down with the unsigned shift, so only zeros come in from the
    // left. Example {0x00, 0x00, 0x01, 0xFF}: 0xFF becomes 0x000000FF, result 511. Only bytes 0..3
    // are read; a shorter array throws.
    return (bytes[0] << 24) >>> 0x00000000 |
            (bytes[1] << 24) >>> 0x00000008 |
            (bytes[2] << 24) >>> 0x00000010 |
            (bytes[3] << 24) >>> 0x00000018;
  } /* end of convertFromByteToInt(byte[] bytes) */

  /****************************************************************************/
  /**
   * Converts 8 big endian bytes to a signed long value.
   * @param bytes the byte array
   * @return the converted value
   */

  public static long convertFromByteToLong(byte[] bytes) {
    // Shift binds tighter than &, and & tighter than |. Each byte is sign-extended to long,
    // shifted, then masked to its own 8 bits before the OR; without the mask a negative byte would
    // set every higher bit.
    return (long) bytes[0] << 56 & 0xff00000000000000L |
             (long) bytes[1] << 48 & 0x00ff000000000000L |
             (long) bytes[2] << 40 & 0x0000ff0000000000L |
             (long) bytes[3] << 32 & 0x000000ff00000000L |
             (long) bytes[4] << 24 & 0x00000000ff000000L |
             (long) bytes[5] << 16 & 0x0000000000ff0000L |
             (long) bytes[6] << 8  & 0x000000000000ff00L |
             (long) bytes[7]         & 0x00000000000000ffL;
  } /* end of convertFromByteToLong(byte[] bytes) */

  /****************************************************************************/
  /**
   * Converts 2 big endian bytes to a signed short value.
   * @param bytes the byte array
   * @return the converted value
   */

  public static short convertFromByteToShort(byte[] bytes) {
    // Same technique as convertFromByteToInt for bytes 0 and 1. The cast keeps bit 15 as the sign:
    // {0xFF, 0xFE} gives −2.
    int i = (bytes[0] << 24) >>> 0x00000010 |
            (bytes[1] << 24) >>> 0x00000018;
    return (short)i;
  } /* end of convertFromByteToShort(byte[] bytes) */

  /****************************************************************************/
  /** Converts the unicode value to a big endian byte pair.
   * @param value Unicode value
   * @return 2-byte big endian equivalent value
   */

  public static byte[] convertToByte(char value) {
    byte result[] = new byte[2];
    // (short) value widens back to a sign-extended int. The 0xFF00 mask keeps only bits 8..15, so
    // character 0xFFFE gives {0xFF, 0xFE}.
    result[0] = (byte) (((short) value & 0xFF00) >>> 8);
    result[1] = (byte) ((short) value & 0x00FF);
    return result;
  } /* end of convertToByte(char value) */

  /****************************************************************************/
  /**
   *  Convert a double value to a byte array for storage.
   *  The double is stored in big endian order.
   * @param value the double value to be converted
   * @return the converted value
   */

  public static byte[] convertToByte( double value) {
    long doubleLongBits = Double.doubleToLongBits(value);
    byte result[] = convertToByte(doubleLongBits);
    return result;
  } /* end of convertToByte(double value) */

  /****************************************************************************/
  /**
   *  Convert a floating point value to a byte array for storage.
   *  The float is stored in big endian order.
   * @param value the floating point value to be converted
   * @return the converted value
   */

  public static byte[] convertToByte( float value) {
    int floatIntBits = Float.floatToIntBits(value);
    byte result[] = convertToByte(floatIntBits);
    return result;
  } /* end of convertToByte(float value) */

  /****************************************************************************/
  /**
   *  Convert an integer value to a byte array for storage.
   *  The int is stored in big endian order.
   * @param value the int value to be converted
   * @return the converted value
   */
  public static byte[] convertToByte(int value) {
    byte result[] = new byte[4];
    result[0] = (byte) ((value & 0xFF000000) >>> 24);
    result[1] = (byte) ((value & 0x00FF0000) >>> 16);
    result[2] = (byte) ((value & 0x0000FF00) >>> 8);
    result[3] = (byte) (value & 0x000000FF);
    return result;
  } /* end of convertToByte(int value) */

  /****************************************************************************/
  /**
   *  Convert a long value to a byte array for storage.
   *  The long is stored in big endian order.
   * @param value the long value to be converted
   * @return the converted value
   */

  public static byte[] convertToByte(long value) {
    byte result[] = new byte[8];
    result[0] = (byte) ((value & 0xFF00000000000000L) >>> 56);
    result[1] = (byte) ((value & 0x00FF000000000000L) >>> 48);
    result[2] = (byte) ((value & 0x0000FF0000000000L) >>> 40);
    result[3] = (byte) ((value & 0x000000FF00000000L) >>> 32);
    result[4] = (byte) ((value & 0x00000000FF000000L) >>> 24);
    result[5] = (byte) ((value & 0x0000000000FF0000L) >>> 16);
    result[6] = (byte) ((value & 0x000000000000FF00L) >>> 8);
    result[7] = (byte) (value & 0x00000000000000FFL);
    return result;
  } /* end of convertToByte(long value) */

  /****************************************************************************/
  /**
   *  Convert a short value to a byte array for storage.
   *  The short is stored in big endian order.
   * @param value the short value to be converted
   * @return the converted value
   */

  public static byte[] convertToByte(short value) {
    byte result[] = new byte[2];
    // value is promoted to a sign-extended int; masking with 0xFF00 before the unsigned shift
    // leaves just the high byte.
    result[0] = (byte) ((value & 0xFF00) >>> 8);
    result[1] = (byte) (value & 0x00FF);
    return result;
  } /* end of convertToByte(short value) */

  /****************************************************************************/
  /**
   *  Convert an IEEE format double to an S/390 double representation.
   *  Generates an exception if the S/390 exponent value will be too big;
   *  values too small are returned as zero.
   * @param ieeeDouble an IEEE double
   * @return the S/390 representation of the IEEE double
   */

  public static long doubleToS390LongBits( double ieeeDouble ) throws IOException {
    // The IEEE value is read as 0.1mmm × 2^e and the S/390 value as 0.hhhh × 16^E. The steps below
    // set E = ceil(e/4) and shift the fraction right by 4E − e bits. Example 1.0: e = 1, E = 1,
    // biased 65, fraction 0x10000000000000, result 0x4110000000000000.
    long s390Double;
    long shift_places;
    long s390Mantissa;
    long s390Exponent;
    long quotient;
    boolean positive;
    long mantissa;
    long remainder;
    long ieeeLongBits;
    long exponent;

    ieeeLongBits = Double.doubleToLongBits(ieeeDouble);

    positive = (ieeeLongBits & DOUBLE_SIGN_MASK) == 0;

    // handle zero
    if( (ieeeLongBits & 0x7fffffffffffffffL) == 0) {
      // Returning the input bits keeps −0.0 as 0x8000000000000000.
      return ieeeLongBits;
    }

    /* pull out just the exponent bits and
     * shift them down by 52 places
     */
    exponent = ieeeLongBits & DOUBLE_EXPONENT_MASK;
    exponent >>>= 52;
    exponent -= DOUBLE_BIAS;              // unbias the exponent

    // extract the mantissa bits
    mantissa = (ieeeLongBits & DOUBLE_MANTISSA_MASK);

    /* Get just the absolute value and modulus for
     * handling modulus values
     */
    remainder = Math.abs(exponent % 4);  // remainder is the modulus
    // Java's / and % truncate toward zero, so for negative e these give |e| / 4 and |e| mod 4.
    // Negated below, the quotient is still ceil(e/4). Example e = −5: remainder 1, quotient 1, E =
    // −1, fraction shifted right 1 bit.
    quotient = Math.abs(exponent / 4);

    /* If exponent is > 0 and remainder is
     * not zero, add 1 to the quotient.
     */
    s390Exponent = quotient;
    // Rounds E up for positive e: e = 1..4 all give E = 1, with shifts of 3, 2, 1 and 0 bits.
    if( (exponent > 0) && (remainder != 0) ) {
      s390Exponent++;
    }

    // If the exponent is negative, change the quotient
    if( exponent < 0 ) {
      s390Exponent = -s390Exponent;
    }

    // Bias the exponent
    s390Exponent += S390_DOUBLE_BIAS;

    // Add the implicit one to the mantissa of normalized numbers
    s390Mantissa = mantissa;
    // Biased IEEE exponent 0 gives e = −1022. Those inputs have no implicit bit, and their
    // fraction bits sit one place higher than in the 0.1mmm reading, hence the shift by one. The
    // 3-bit shift that follows moves the top bit from bit 52 to bit 55, the top of the 56-bit hex
    // fraction. After that, shifts for normal numbers only go right, so the fraction never reaches
    // the exponent byte, and the dropped low bits are truncated, not rounded.
    if( exponent > -1022 ) {
      s390Mantissa = s390Mantissa | DOUBLE_MANTISSA_MSB_MASK;
    }
    else {
      // Unnormalized number must be shifted to left the remainder
      s390Mantissa <<= 1;
    }

    // Extra shift to comfortably deal with the modulus
    s390Mantissa <<= 3;

    // Now shift the mantissa to account for the modulus bits.
    if( remainder > 0 ) {
      // If the exponent is positive then normalize
      if( exponent > 0 ) {
        /* For binary to hex conversions, 4 - remainder
         * is the exact number of places to shift the mantissa
         */
        shift_places = (4 - remainder);
        // e = 1 shifts by 3, so the top hex digit becomes 1: 0.1 hex × 16 = 1.0.
        s390Mantissa  >>>= shift_places;
      }
      else {
        // The exponent is negative or zero. Do not normalize.
        // Special Case: Normalize an exponent of -1022

        if ( (exponent == -1022) &&
             ( (s390Mantissa & 0x00f0000000000000L) == 0) ) {
            s390Mantissa <<= 4;
            s390Exponent -= 1;
        }
        // just shift the remainder
        shift_places = remainder;
        // For e ≤ 0, 4E − e equals the remainder itself. For e = −1, 0x80.. (0.5) becomes 0x40..
        // (0.25 × 16^0).
        s390Mantissa >>>= shift_places;
      }
    }

    // Normalize the not normalized double case of an exponent of -1022
    if( exponent == -1022 ) {
      // Each 4-bit left shift moves one hex digit up and costs one exponent step. It stops once
      // the top hex digit of the 56-bit fraction is non-zero.
      while( ( s390Mantissa != 0)
             && ( (s390Mantissa & 0x00f0000000000000L) == 0) ) {
        s390Mantissa <<=  4;
        s390Exponent -= 1;
      }
    }

    // Exceptions
    if(s390Exponent > 127 ) {
      // Reached for |value| ≥ 2^252 (e = 253 gives E = 64, biased 128), and for infinities and
      // NaN, whose all-ones exponent gives e = 1025.
      throw new IOException( MarshallResource.instance().getString( "MARSHRT_FPNUM_OUTOF_RANGE", Double.toString(ieeeDouble)) );
    }
    // An e below −256 leaves the biased exponent under zero, and the result is +0 whatever the
    // input sign. Example e = −260: E = −65, biased −1.
    if( s390Exponent < 0 ) {

      // Treat as 0
      return 0L;
    }

    // The range checks above keep the exponent in 0..127, so the 7-bit mask loses nothing and bit
    // 63 stays free for the sign.
    s390Double = 0L;
    // extract the lower 7f bits from the exponent
    long s390ExponentBits = s390Exponent & 0x7fL;

    // now shift the result to the correct place
    s390Double = s390ExponentBits << 56;

    // if it's supposed to be negative, flip the first bit to 1
    if(positive == false) {
      s390Double = s390Double | 0x8000000000000000L;
    }

    // finally, add the mantissa into place
    s390Double = s390Double | s390Mantissa;
    return s390Double;
  } /* end of doubleToS390LongBits( double ieeeDouble ) */

  /****************************************************************************/
  /**
   *  Swaps the bytes in the given byte array.
   * @param buffer the byte array
   */

  public static void endianSwap(byte[] buffer) {
    byte b;
    int ii, jj;

    // Reverses the whole array in place, not in pairs: a 4-byte int is swapped end to end. With an
    // odd length the middle byte stays; length 0 or 1 changes nothing.
    jj = buffer.length - 1;
    for (ii=0; ii < jj; ii++, jj--) {
      b = buffer[ii];
      buffer[ii] = buffer[jj];
      buffer[jj] = b;
    }
  } /* end of endianSwap(byte[] buffer) */

  /****************************************************************************/
  /**
   *  Evaluates the given formula and returns the value as a signed integer.
   * @param formula the formula to evaluate
   * @return the result of evaluating the formula
   */

  public static int evaluateFormula(String formula)
      throws IllegalArgumentException {
    int value;

    // For now, the formula is just assumed to be a number so, just return it.
    if (formula == null) {
      throw new IllegalArgumentException(
          MarshallResource.instance().getString("MARSHRT_FORMULA_NULL") );
    }

    // Only a plain decimal int is accepted. Anything else throws NumberFormatException, itself an
    // IllegalArgumentException, so callers catching the declared type also catch bad text.
    value = Integer.parseInt(formula);
    return value;
  } /* end of evaluateFormula(String formula) */

  /****************************************************************************/
  /**
   * Fills the given range in the given byte array with the given byte value.
   * This method assumes that the given range is valid!!!
   * @param fillByte the byte value to be used for filling
   * @param target the byte array to be filled
   * @param offset the offset into the target at which to begin filling
   * @param length the length of the space in the target to be filled
   * @throws ArrayIndexOutOfBoundsException if the given range falls outside
   *  the bounds of the target or the offset or length is negative
   */

  public static void fillBytes(
        byte fillByte,
        byte[] target,
        int offset,
        int length)
      throws ArrayIndexOutOfBoundsException {
    int i; // current "fill level"

    // Zero or negative length does nothing; otherwise offset through offset + length − 1 must lie
    // inside target.
    if(length > 0) {
      /* Fill in the first byte.
       * From here on, we use System.arraycopy().
       *
       * Copy 1 byte on first arraycopy(), 2 on second, 4 on third, 8 on fourth,...
       * until no other large block can be copied, and _then_ do the remaining
       * elements as a last arraycopy().
       */

      target[offset] = fillByte;
      // Doubling copy: [offset, offset + i) already holds the fill byte and is copied to the i
      // bytes right after it, so source and destination never overlap. Example length 10: copies
      // of 1, 2 and 4 bytes bring i to 8, then the last call copies 2.
      i = 1;

      while(i*2 <= length) {
          System.arraycopy(target, offset, target, offset+i, i);
          i = i * 2;
      }

      // length − i is less than i here, and 0 when length is a power of two.
      System.arraycopy(target, offset, target, offset+i, length-i);
    }
  } /* end of fillBytes(byte fillByte, ... ) */

  /****************************************************************************/
  /**
   * Fills the given range in the given byte array with the given byte values,
   * repeated as often as needed.
   * @param fillBytes the byte values to be used for filling
   * @param target the byte array to be filled
   * @param offset the offset into the target at which to begin filling
   * @param length the length of the space in the target to be filled
   * @throws ArrayIndexOutOfBoundsException if the offset is negative
   */

  public static void fillBytes(byte[] fillBytes, byte[] target, int offset, int length)
      throws ArrayIndexOutOfBoundsException {
    // The pattern restarts at pattern index 0 at offset. Writing stops quietly at the end of
    // target instead of throwing. An empty pattern makes the modulo divide by zero and throw
    // ArithmeticException.
    if(length > 0) {
      for (int i = 0; (i < length && offset + i < target.length); i++) {
        target[offset + i] = fillBytes[i % fillBytes.length];
      }
    }
  } /* end of fillBytes(byte[] fillBytes, ... ) */

  /****************************************************************************/
  /**
   * Converts an IEEE format float to an S/390 float.
   * @param ieeeFloat an IEEE float
   * @return the S/390 representation of that float
   */

  public static int floatToS390IntBits( float ieeeFloat ) throws IOException {
    // Same scheme as the double form with a 24-bit fraction. Its top bit, bit 23, already lines up
    // with the hex fraction, so no extra 3-bit shift is needed. Example 1.0f: e = 1, E = 1,
    // fraction 0x800000 >>> 3 = 0x100000, result 0x41100000. Every float exponent fits the 7-bit
    // field: normal values give 33..96.
    int s390Float;
    int shift_places;
    int s390Mantissa;
    int s390Exponent;
    int quotient;
    boolean positive;
    int mantissa;
    int ieeeIntBits;
    int remainder;
    int exponent;

    ieeeIntBits = Float.floatToIntBits(ieeeFloat);
    positive = (ieeeIntBits & FLOAT_SIGN_MASK) == 0;

    // handle zero
    if( (ieeeIntBits & 0x7fffffff) == 0) {
      // Returning the input bits keeps −0.0f as 0x80000000.
      return ieeeIntBits;
    }

    exponent = ieeeIntBits & FLOAT_EXPONENT_MASK;

    // pull out just those bits and shift them down by 23 places
    exponent >>>= 23;

    exponent -= FLOAT_BIAS;  // unbias the exponent

    // pull out the bits that should be in the mantissa
    mantissa = (ieeeIntBits & FLOAT_MANTISSA_MASK);

    // set 1 bit if greater than -126
    if( exponent > -126 ) {
      // Biased exponent 0 (e = −126) marks a subnormal, which gets no implicit bit.
      mantissa = mantissa | FLOAT_MANTISSA_MSB_MASK;
    }

    // get just the absolute value and modulus for handling modulus values
    remainder = Math.abs(exponent % 4);  // remainder is the modulus
    // After the steps below, E = ceil(e/4). The right shift 4E − e is 4 − remainder for e > 0 and
    // the remainder itself for e ≤ 0.
    quotient = Math.abs(exponent / 4);

    // if exponent is > 0 and remainder is not zero, add 1 to the quotient.
    s390Exponent = quotient;
    if( (exponent > 0) && (remainder != 0) ) {
      s390Exponent++;
    }

    // if the exponent is negative, change the quotient
    if( exponent < 0 ) {
      s390Exponent = -s390Exponent;
    }

    // bias the exponent
    s390Exponent += S390_FLOAT_BIAS;
    s390Mantissa = mantissa;

    // now shift the mantissa to account for the modulus bits.
    if( remainder > 0 ) {
      // if the exponent is positive then normalize
      if( exponent > 0 ) {

        // for binary to hex conversions, 4 - remainder
        // is the exact number of places to shift the mantissa
        shift_places = (4 - remainder);
        s390Mantissa  >>>= shift_places;
      }
      else {
        // The exponent is negative or zero. Do not normalize.
        // Special Case: Normalize an exponent of -126

        if ( (exponent == -126) && ((s390Mantissa & 0x00f00000) == 0) ) {
          s390Mantissa <<= 4;
          s390Exponent -= 1;
        }

        // just shift the remainder
        shift_places = remainder;
        s390Mantissa >>>= shift_places;
      }
    }

    // normalize the not normalized float case
    if( exponent == -126 ) {
        // A subnormal's fraction bits sit one place higher than in the 0.1mmm reading. Example:
        // bits 0x00000001 (2^−149) end with fraction 0x800000 and biased exponent 27, i.e. 0.5 ×
        // 16^−37.
        s390Mantissa <<= 1;

      while( ( s390Mantissa != 0) && ((s390Mantissa & 0x00f00000) == 0) ) {
        s390Mantissa <<=  4;
        s390Exponent -= 1;
      }

    }

    // The exponent goes into bits 24..30 and the fraction into bits 0..23. The OR below relies on
    // the fraction never exceeding 24 bits.
    s390Float = 0;

    // extract the lower 7f bits from the exponent
    int s390ExponentBits = s390Exponent & 0x7f;

    // now shift the result to the correct place
    s390Float = s390ExponentBits << 24;

    // if it's supposed to be negative, flip the first bit to 1
    if(positive == false) {
      s390Float = s390Float | 0x80000000;
    }

    // finally, add the mantissa into place
    s390Float = s390Float | s390Mantissa;

    return s390Float;
  } /* end of floatToS390IntBits(float ieeeFloat) */

  /****************************************************************************/
  /**
   * Converts an S/390 float, given as its integer bits, to an IEEE float.
   * Values too small become zero, values too big become infinity.
   * @param floatBits an S/390 float represented as an integer
   * @return the IEEE float value
   */

  public static float intS390BitsToFloat( int floatBits ) throws IOException {
    // Reads the S/390 value as 0.f × 16^x with a 24-bit f and turns 16^x into 2^(4x). It then
    // moves f so its top bit is at bit 23, the implicit-bit place in the 0.1mmm × 2^e reading with
    // bias 126. Example 0x41100000: x = 1, exponent 4, fraction 0x100000 moves up 3 bits to
    // 0x800000 with exponent 1, biased 127, i.e. 1.0f.
    int ieeeExponent;
    int ieeeMantissa;
    int ieeeBits;
    boolean positive;
    int mantissa;
    int exponent;

    // isolate the sign bit
    positive = (floatBits & 0x80000000) == 0;

    // handle zero
    if( (floatBits & 0x7fffffff) == 0) {
      // Taken only when every bit but the sign is zero; the sign bit alone picks +0.0f or −0.0f.
      return positive ? (float) 0.0 : (float) -0.0;
    }

    // isolate the mantissa, which is the low 24 bits
    mantissa = floatBits & 0x00ffffff;

    // isolate the exponent, which is the high 8 bits
    exponent = floatBits & 0x7f000000;

    // now shift the exponent to the low bits so it becomes the correct integer value
    exponent >>= 24;

    // unbias the exponent
    exponent -= S390_FLOAT_BIAS;

    // convert from base 16 to base 2
    ieeeExponent = exponent * 4;
    // The mask clears the sign bit before the shift, so the arithmetic shift brings in no ones. x
    // is 0..127, so 4x after unbiasing lies in −256..252.
    ieeeMantissa = mantissa;

    // denormalize if the exponent is at or below the smallest normal exponent
    if( ieeeExponent <= -126 ) {
      // At or below −126 the result is subnormal. One shift drops the implicit-bit place, then the
      // fraction halves for each step the exponent is raised to −126. Far-too-small values lose
      // every bit and come out as zero.
      ieeeMantissa >>= 1;
      while( ieeeExponent < -126 ) {
        ieeeExponent += 1;
        ieeeMantissa = ieeeMantissa>>1;
      }
    }
    // Normalizes until the top bit sits at bit 23, stopping at −126 so that a subnormal stays
    // subnormal.
    while( (ieeeMantissa != 0) &&
           ((ieeeMantissa & 0x00800000) == 0) &&
           (ieeeExponent > -126) ) {
      ieeeMantissa <<= 1;
      ieeeExponent -= 1;
    }

    if(ieeeExponent < -149) {
      return (float) 0.0;
    }

    if(ieeeExponent > 128) {
      // Above 128 the value exceeds the float range (biased 254 is the largest finite exponent),
      // so it becomes an infinity of the input's sign.
      return positive
        ? Float.POSITIVE_INFINITY
        : Float.NEGATIVE_INFINITY;
    }

    // initialize the bits we will add together to form the ieee float representation
    ieeeBits = 0;

    // if not positive, set the sign bit on
    if(!positive) {
      ieeeBits = ieeeBits | 0x80000000;
    }

    // add 126 for the exponent bias and bit-shift it to the correct place
    ieeeExponent += 126;
    // Puts the biased exponent in bits 23..30. Bit 23 is also where the normalized implicit bit
    // sits, and the mask below removes it from the fraction.
    ieeeExponent <<= 23;

    // add it to the bits, which already might be negative...
    ieeeBits = ieeeBits | ieeeExponent;

    //clear out everything but the mantissa bits
    ieeeMantissa = ieeeMantissa & 0x007fffff;

    // add the mantissa to the bits
    ieeeBits = ieeeBits | ieeeMantissa;

     return Float.intBitsToFloat(ieeeBits);
  } /* end of intS390BitsToFloat(int floatBits) */

  /****************************************************************************/
  /**
   * Converts an S/390 double, given as its long bits, to an IEEE double.
   * Values too small become zero, values too big become infinity.
   * @param doubleBits an S/390 double represented as a long
   * @return the IEEE double value
   */

  public static double longS390BitsToDouble(long doubleBits) throws IOException {
    // Same method as the float form for a 56-bit fraction. The shift right by 3 puts its top bit
    // on bit 52, the implicit-bit place with bias 1022, and truncates the 3 low bits. Example
    // 0x4110000000000000: x = 1, exponent 4, fraction 2^52 >> 3 = 2^49, normalized 3 places up to
    // 2^52 with exponent 1, biased 1023, i.e. 1.0.
    long ieeeExponent;
    long ieeeMantissa;
    boolean positive;
    long ieeeBits;
    long mantissa;
    long exponent;

    // pull out the left-most bit, which is the sign bit
    positive = ((doubleBits&0x8000000000000000L) == 0);

    // handle 0
    if( (doubleBits & 0x7fffffffffffffffL) == 0) {
      // When exponent and fraction are all zero, the sign bit alone picks +0.0 or −0.0.
      return  positive ? 0.0 : -0.0;
    }

    // pull out the lower 56 bits, which represent the mantissa
    mantissa = (doubleBits & 0x00ffffffffffffffL);

    // pull the next seven bits, which represent the exponent
    exponent = (doubleBits & 0x7f00000000000000L);

    // shift the 7 bits all the way to the right, so they represent the exponent
    exponent = exponent >> 56;

    // unbias the exponent
    exponent = exponent - S390_DOUBLE_BIAS;

    // start with the value of the mantissa
    ieeeMantissa = mantissa;

    // knock 3 bits out of the mantissa before conversion
    ieeeMantissa = ieeeMantissa >> 3;

    // convert from base 16 to base 2 by multiplying the exponent by 4 (reverse of a divide)
    ieeeExponent = exponent * 4;

    // preset if result of exponent is less than the smallest exponent value
    if( ieeeExponent <= -1022) {
      //translate the mantissa the appropriate number of places to the right

      ieeeMantissa >>= 1;

      // translate the exponent up to the minimum exponent value
      while(ieeeExponent < -1022) {
        // Each step toward −1022 halves the fraction and drops its lowest bit; tiny inputs end as
        // zero.
        ieeeExponent++;
        ieeeMantissa >>= 1;
      }
    }

    // normalize the mantissa until the implicit bit is set
    while( ( ieeeMantissa != 0) && ((ieeeMantissa & 0x0010000000000000L) == 0) &&
            (ieeeExponent > -1022) ) {
      // shift the mantissa 1 bit to the left
      ieeeMantissa <<= 1;

      // decrement the exponent
      ieeeExponent -= 1;
    }

    // too small to be represented...return 0
    if(ieeeExponent < -1045) {
      return 0.0;
    }

    // too big to be represented...return infinity
    if(ieeeExponent > 1024) {
      return positive
          ? Double.POSITIVE_INFINITY
          : Double.NEGATIVE_INFINITY;

    }

    // initialize the bits we will add together to form the ieee double representation
    ieeeBits = 0L;

    // if not positive, then set the sign bit on
    if(!positive) {
      ieeeBits = ieeeBits | 0x8000000000000000L;
    }

    // add 1022 for the exponent bias and bit-shift it to the correct place
    ieeeExponent += 1022;
    // The biased exponent goes to bits 52..62. Bit 52 is also the implicit-bit place and is
    // cleared from the fraction before the OR.
    ieeeExponent <<= 52;

    // add it to the bits, which already might be negative...
    ieeeBits = ieeeBits | ieeeExponent;

    //clear out everything but the mantissa bits
    ieeeMantissa = ieeeMantissa & 0x000fffffffffffffL;

    // finally add the mantissa to the bits
    ieeeBits = ieeeBits | ieeeMantissa;

    // return the value as a double
    return  Double.longBitsToDouble(ieeeBits);
  } /* end of longS390BitsToDouble(long doubleBits) */

  /****************************************************************************/
  /**
   * Converts a packed decimal byte array to a big decimal value.
   * @param packedDecimalBytes the packed decimal byte array
   * @return the converted big decimal value
   */

  public static BigDecimal convertPackedDecimalToBigDecimal(
      byte[] packedDecimalBytes) {
    // Each byte holds two decimal digits, high nibble first; the last byte holds one digit and the
    // sign nibble. Example {0x12, 0x3D}: the buffer fills as "321-", reversed to "-123". Only sign
    // nibble 13 (D) gives a negative value; any other reads as positive. An empty array throws at
    // the first read.
    StringBuffer sb;
    int index;
    BigDecimal retVal;

    // iterate the bytes
    sb = new StringBuffer();

    // handle the right-most byte
    index = packedDecimalBytes.length - 1;

    // the digits are appended in reverse order, the sign last,
    // and the whole buffer is reversed afterwards
    sb.append( Character.forDigit( (packedDecimalBytes[index]>>>4 & 0x0F), 16));
    index--;
    while( index >= 0 ) {
      sb.append(Character.forDigit( (packedDecimalBytes[index]&0x0F), 16));
      sb.append(Character.forDigit( (packedDecimalBytes[index]>>>4 & 0x0F), 16));
      index-- ;
    }
    // The '-' is appended last so that it leads after the reverse. A digit nibble above 9 becomes
    // a letter a–f and makes the BigDecimal constructor throw NumberFormatException.
    if((packedDecimalBytes[packedDecimalBytes.length - 1] & 0x0F ) == 13) {
      sb.append("-");
    }

    // must reverse it
    sb = sb.reverse();

    // create the output big decimal
    retVal = new BigDecimal(sb.toString());

    return retVal;
  } /* end of convertPackedDecimalToBigDecimal(byte[] packedDecimalBytes) */

  /**
   * Example {0x12, 0x3D}: the sign byte gives digit 3 (multiplier 1, then 10), 0x12 adds 12 × 10,
   * result −123. Sign nibbles C and F read as positive, D as negative, and any other throws. An
   * empty array returns 0. Past 18 digits the sum can exceed a long and wraps with no error.
   */
  public static long convertPackedDecimalToBinary(byte[] packedDecimalBytes)
      throws IllegalArgumentException {
    long retVal;
    long multiplier;
    int leastSignificantDigit;
    int mostSignificantDigit;
    byte thisByte;
    boolean positive = true;
    int binaryValue;

    retVal = 0;
    multiplier = 1;

    // the sign is in the low nibble of the last byte; we walk the array backwards so that
    // the sign is read first

    for(int b = packedDecimalBytes.length - 1; b >= 0; b-- ) {
      thisByte = packedDecimalBytes[b];
      leastSignificantDigit = thisByte & 0x0F;
      // thisByte is sign-extended when promoted to int; the 0x0F mask after the shift keeps only
      // the high nibble, e.g. 0x9D gives 9.
      mostSignificantDigit = (thisByte >>> 4) & 0x0F;
      if ( b == (packedDecimalBytes.length - 1)) {
        switch( leastSignificantDigit ) {
        case PACKED_DEC_POSOR:
          positive = true;
          break;
        case PACKED_DEC_NEGOR:
          positive = false;
          break;
        case PACKED_DEC_NOSIGN:
          positive = true;
          break;
        default:
          throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_PACKDEC_SIGN_NOT_VALID", Integer.toString(leastSignificantDigit)) );
        }

        // now we must shift the least significant value right one (e.g. 0 for 2F )
        leastSignificantDigit = mostSignificantDigit;
        // The sign byte carries one digit, in its high nibble. Moving it to the low place and
        // zeroing the high one lets the shared code below add it once.
        mostSignificantDigit = 0;
     }

      if( (leastSignificantDigit > 9) || (mostSignificantDigit > 9) ) {
        // Integer.toString of a byte prints its signed value, so byte 0xAB shows as −85 in the
        // message.
        throw new IllegalArgumentException (
          MarshallResource.instance().getString("MARSHRT_PDNUM_OUTOF_RANGE", Integer.toString(thisByte)) );
      }

      binaryValue = leastSignificantDigit + (mostSignificantDigit * 10);
      retVal += multiplier * binaryValue;

      if(b == packedDecimalBytes.length - 1) {
        multiplier *= 10;  // this was the last byte...it only had one significant digit
      } else {
        multiplier *= 100; // this byte has two digits
      }
    }

    if(positive == false) {
      retVal = -retVal;
    }

    return retVal;
  } /* end of convertPackedDecimalToBinary(byte[] packedDecimalBytes) */

  /**
   * Same as the one-argument form over bytes startingOffset .. startingOffset + size − 1, with the
   * sign nibble read from the last of them. size 0 returns 0.
   */
  public static long convertPackedDecimalToBinary (
      byte [] packedDecimalBytes,
      int      startingOffset,
      int      size)
      throws IllegalArgumentException {
    long retVal;
    long multiplier;
    int leastSignificantDigit;
    int mostSignificantDigit;
    byte thisByte;
    boolean positive = true;
    int binaryValue;

    retVal = 0;
    multiplier = 1;

    // the sign is in the low nibble of the last byte; we walk the array backwards so that
    // the sign is read first
    for(int b = (startingOffset + size) - 1; b >= startingOffset; b--) {
      thisByte = packedDecimalBytes[b];
      leastSignificantDigit = thisByte & 0x0F;
      mostSignificantDigit = (thisByte >>> 4) & 0x0F;
      if( b == (startingOffset + size) - 1) {
        switch( leastSignificantDigit ) {
        case PACKED_DEC_POSOR:
          positive = true;
          break;
        case PACKED_DEC_NEGOR:
          positive = false;
          break;
        case PACKED_DEC_NOSIGN:
          positive = true;
          break;
        default:
          throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_PACKDEC_SIGN_NOT_VALID", Integer.toString(leastSignificantDigit)) );
        }
        // now we must shift the least significant value right one (e.g. 0 for 2F )
        leastSignificantDigit = mostSignificantDigit;
        mostSignificantDigit = 0;
      }
      if( (leastSignificantDigit > 9) || (mostSignificantDigit > 9) ) {
        throw new IllegalArgumentException(
          MarshallResource.instance().getString("MARSHRT_PDNUM_OUTOF_RANGE", Integer.toString(thisByte)) );
      }

      binaryValue = leastSignificantDigit + (mostSignificantDigit * 10);
      retVal += multiplier * binaryValue;
      if (b == (startingOffset + size) - 1) {
        multiplier *= 10;  // this was the last byte...it only had one significant digit
      } else {
        multiplier *= 100; // this byte has two digits
      }
    }

    if(positive == false) {
      retVal = -retVal;
    }

    return retVal;
  } /* end of convertPackedDecimalToBinary (... ) */

  /****************************************************************************/
  /**
   * Converts the given array of characters into a packed decimal byte array.
   * @param pdChars the character array containing the packed decimal text
   * @param size the size of the resulting byte array
   * @param signed true if packed decimal is signed
   * @return packed decimal value as a byte array
   */

  public static byte[] convertToPackedDecimal( char[] pdChars, int size, boolean signed) {
    // The last character's digit goes into the high nibble of the last byte, and the sign into its
    // low nibble. Earlier characters fill the other bytes from the right, two per byte. Example
    // "-1234", size 3, signed: {0x01, 0x23, 0x4D}. Characters must be digits apart from a leading
    // '+' or '-'. Digits that do not fit are dropped from the left, and unused leading bytes stay
    // 0.
    byte[] retVal;
    int rvIndex;
    int i;
    int decimalDigit;

    retVal = new byte[size];
    rvIndex = size - 1;

    int charEnd = 0; /* This is the character array index at which processing will
                         stop. A leading '+' or '-' will be skipped.*/
    int charIndex = pdChars.length - 1;


    // handle the right-most char first because it contains the sign
    byte signByte = (byte)Character.digit( pdChars[charIndex], 16);
    // signByte is a byte, so <<= 4 narrows back to 8 bits: digit 9 becomes 0x90 before the sign
    // nibble is ORed in.
    if(signed == true) {
      if( pdChars[0] == '-' ) {
        // set the low 4 bits to 13 (D)
        signByte <<= 4;
        signByte |= 13;
      }
      else {
        // set the low 4 bits to 12 (C)
        signByte <<= 4;
        signByte |= 12;
      }
    }
    else  {
      // unsigned value: set the low 4 bits to 15 (F)
      signByte <<= 4;
      // Unsigned output always uses F, so a leading '-' is skipped below and its sign lost.
      signByte |= 15;
    }


    /* skip a leading sign character, e.g. -1234 or +6789 */
    if( (pdChars[0] == '-') || (pdChars[0] == '+')) {
	    // charEnd stops the digit loop before the sign character; the right-most character was
	    // already read as the last digit.
	    charEnd = 1;
    }

    // store the right-most byte into the array
     retVal[rvIndex--] = signByte;
    // now walk the rest of the bytes from right to left

    charIndex--;
    // Stops when either the bytes or the characters run out. A single remaining character gets
    // high nibble 0, as '1' does in the example above.
    for( i = rvIndex; i >= 0 && charIndex >= charEnd ; i--) {
      byte byteVal = (byte)Character.digit( pdChars[charIndex--], 16);

      if( charIndex >= charEnd ) {
        decimalDigit = Character.digit(pdChars[charIndex--], 16);
      }
      else {
        decimalDigit = 0;
      }
      byteVal |= decimalDigit<<4;
      retVal[i] = byteVal;
    }
    return retVal;
  } /* end of convertToPackedDecimal( char[] pdChars, int size, boolean signed) */

  /****************************************************************************/
  /**
   * Converts the given binary value into a packed decimal byte array.
   * @param binary the binary value (positive or negative)
   * @param size the size of the resulting byte array
   * @param signed true if packed decimal is signed
   * @return packed decimal value as a byte array
   */

  public static byte[] convertToPackedDecimal(long binary, int size,
                                                boolean signed) {
    // Example −123, size 3, signed: last byte 0x3D, then 0x12, and byte 0 stays 0. Digits that do
    // not fit in size bytes are dropped from the left without an error. Input 0 yields just a sign
    // byte holding digit 0.
    byte[] retVal;
    int decimalDigit;
    int leastSignificantDigit;
    int mostSignificantDigit;
    boolean positive = true;

    retVal = new byte[size];

    // note whether the value is positive is valid for both signed and unsigned
    positive = (binary >= 0);

    // if the input binary is negative but not signed then
    // just flip it to be positive
    if( (!signed) && (!positive) ) {
        // For Long.MIN_VALUE the negation overflows and stays negative; the per-digit Math.abs
        // below still gives its digits.
        binary = -binary;
    }

    // Java's % keeps the dividend's sign, so each digit is taken with Math.abs rather than making
    // the whole value positive.
    decimalDigit = (int) (Math.abs(binary % 10));
    binary /= 10;

    byte signByte;

    // handle the right-most byte first because it contains the sign
    if(signed == true) {
      if( positive ) {
        // set the low 4 bits to 12 (C)
        signByte = (byte)decimalDigit;
        signByte <<= 4;
        signByte |= 12;
      }
      else {
        // set the low 4 bits to 13 (D)
        signByte = (byte)decimalDigit;
        signByte <<= 4;
        signByte |= 13;
      }
    }
    else  {
       signByte = (byte)decimalDigit;
       signByte <<= 4;
       signByte |= 15;
    }

     // store the right-most byte into the array
    retVal[size - 1] = signByte;

    // now walk the rest of the bytes from right to left
    for(int byteIndex = size - 2; byteIndex >= 0 && binary != 0; byteIndex--) {
      // The loop ends once the value is used up, and leading bytes keep the 0 from the allocation.
      leastSignificantDigit = (int) (Math.abs(binary % 10));
      binary /= 10;

      mostSignificantDigit = (int) (Math.abs(binary % 10));
      binary /= 10;

      retVal[byteIndex] = (byte) (leastSignificantDigit | (mostSignificantDigit << 4));
    }
    return retVal;
   } /* end of convertToPackedDecimal(long binary, int size, boolean signed) */

  /****************************************************************************/
  /**
   * Get positive table, corresponds to the passed code page.
   * @param codePage translate table for signs corresponds to this code page.
   */

  private static byte[] getPosTable(String codePage) {
      // A null code page, or one that cannot decode, yields the built-in table. That default is
      // the shared static array, so callers must only read it.
      byte[] posTable;
      posTable = EBCDIC_CUST_POS_TABLE;
      if (codePage == null) {
          return posTable;
      }
      try {
        // Decoding the EBCDIC overpunch bytes with codePage and re-encoding them as ISO-8859-1
        // gives the one-byte forms that incoming data is compared with. A character with no
        // ISO-8859-1 form comes out as '?' rather than failing.
        String tempString = new String(EBCDIC_CUST_POS_SIGNS, codePage);
        // all chars in ISO-8859-1 should be intact
        posTable = tempString.getBytes("8859_1");
      } catch (Exception e) {
        // fall back to the default table
        posTable = EBCDIC_CUST_POS_TABLE;
      }

      return posTable;
  }

  /****************************************************************************/
  /**
   * Get negative table, corresponds to the passed code page.
   * @param codePage translate table for signs corresponds to this code page.
   */

  private static byte[] getNegTable(String codePage) {
      // Same as getPosTable, for the negative overpunch bytes.
      byte[] negTable;
      negTable = EBCDIC_CUST_NEG_TABLE;
      if (codePage == null) {
          return negTable;
      }
      try {
        String tempString = new String(EBCDIC_CUST_NEG_SIGNS, codePage);
        // all chars in ISO-8859-1 should be intact
        negTable = tempString.getBytes("8859_1");
      } catch (Exception e) {
        // fall back to the default table
        negTable = EBCDIC_CUST_NEG_TABLE;
      }

      return negTable;
  }

  /****************************************************************************/
  /**
   * Converts the given external decimal byte array to a big decimal value.
   * @param externalDecimalBytes the external decimal byte array
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @return the value of the external decimal byte array as a big decimal value
   * @throws IllegalArgumentException
   */
  public static BigDecimal convertExternalDecimalToBigDecimal(
      byte[] externalDecimalBytes,
      boolean signed,
      int signFormat,
      int externalDecimalSign)
      throws IllegalArgumentException {
       return convertExternalDecimalToBigDecimal(externalDecimalBytes, signed,
       signFormat, externalDecimalSign, null);
  }

  /****************************************************************************/
  /**
   * Converts the given external decimal byte array to a big decimal value.
   * @param externalDecimalBytes the external decimal byte array
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @param codePage code page to perform bytes-to-string conversion
   * @return the value of the external decimal byte array as a big decimal value
   * @throws IllegalArgumentException
   */

  public static BigDecimal convertExternalDecimalToBigDecimal(
      byte[] externalDecimalBytes,
      boolean signed,
      int signFormat,
      int externalDecimalSign,
      String codePage)
      throws IllegalArgumentException {

    // indicates whether the number is positive or not
    boolean positive = true;

    // iterate the bytes
    StringBuffer sb = new StringBuffer();

    // externalDecimalSign selects the byte style: 0 EBCDIC zones, 1 overpunch tables from
    // getPosTable and getNegTable, 2 ASCII zones, 3 double-byte text. signFormat is read only when
    // signed and selects the sign's place: 0 overpunched on the first byte, 1 on the last, 2 a
    // separate leading byte, 3 a separate trailing byte.
    byte [] posTable = null;
    byte [] negTable = null;

    /* posor and negor contain the zone values that are OR'd
       together with the numerical values of the external decimal bytes
       to carry the sign.

       minus is the character value that corresponds to a minus sign
    */
    byte posor;
    byte negor;
    byte minus;
    switch (externalDecimalSign) {
      case 0:
        posor = EBCDIC_EXTDEC_POSOR;
        negor = EBCDIC_EXTDEC_NEGOR;
        minus = EBCDIC_MINUS;
        break;
      case 1:
        posTable = getPosTable(codePage);
        negTable = getNegTable(codePage);
        posor = EBCDIC_CUST_ZERO_PAD;
        negor = ASCII_EXTDEC_NEGOR;
        minus = EBCDIC_CUST_MINUS;
        break;
      case 2:
        posor = ASCII_EXTDEC_POSOR;
        negor = ASCII_EXTDEC_NEGOR;
        minus = ASCII_MINUS;
        break;
      // need to cover the case of DBCS and custom signs.
      case 3:
         return convertDoubleByteExternalDecimalToBigDecimal(externalDecimalBytes,
              signed, signFormat, externalDecimalSign, codePage);
     default:
          throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_NOT_VALID", Integer.toString(externalDecimalSign)) );
    }

    // index is an index into the externalDecimalBytes it starts at the width -1
    int index = externalDecimalBytes.length - 1;
    int decimalDigit;

    // indicates the index into the work array where processing ends
    int eBytes = 0;

    // handle the sign
    if (signed) {
      switch (signFormat) {
        case 1:
          // Style 1 rewrites the caller's array in place. The matched byte is replaced by its
          // digit ii in the low nibble, the only part the digit loop reads. A byte matching
          // neither table is left as is and read as positive.
          if (externalDecimalSign == 1)
          {
            for (int ii = 0;ii < negTable.length; ii++) {
              if (externalDecimalBytes[
                  externalDecimalBytes.length - 1] == posTable[ii]) {
                // replace the overpunched value with the digit and sign zone
                externalDecimalBytes[
                    externalDecimalBytes.length - 1] =
                      (byte)((ii & 0x0F) | posor);
                break;
              }
              else if (externalDecimalBytes[
                  externalDecimalBytes.length - 1] == negTable[ii]) {
                externalDecimalBytes[
                    externalDecimalBytes.length - 1] =
                      (byte)((ii & 0x0F) | negor);

                positive = false;
                break;
              }
            }
          }
          else {
            // The byte cast is needed because negor may be a negative byte: 0xD0 compares as −48,
            // while x & 0xF0 alone is the int 208.
            if ((byte) (externalDecimalBytes[externalDecimalBytes.length - 1]
                & 0xF0) == negor) {
              positive = false;
            }
          }
          break;

        case 0:
          if (externalDecimalSign == 1)
          {
            for (int ii = 0;ii < negTable.length; ii++) {
              if (externalDecimalBytes[0] == posTable[ii]) {
                // replace the overpunched value with the digit and sign zone
                externalDecimalBytes[0] =
                  (byte)((ii & 0x0F) | posor);

                break;
              }
              else if (externalDecimalBytes[0] == negTable[ii]) {
                externalDecimalBytes[0] =
                  (byte)((ii & 0x0F) | negor);

                positive = false;
                break;
              }
            }
          }
          else {
            if ((byte) (externalDecimalBytes[0] & 0xF0) == negor) {
              positive = false;
            }
          }
          break;

        // Any leading byte other than minus counts as positive; eBytes keeps the sign byte out of
        // the digits.
        case 2:
          // sign byte is leading
          if (externalDecimalBytes[0] == minus) {
            positive = false;
          }
          // skip the sign byte
          eBytes = 1;
          break;

        case 3:
          // sign byte is trailing
          // go by the original length and set the index back 1
          if (externalDecimalBytes[externalDecimalBytes.length - 1] == minus) {
            positive = false;
          }
          // Starting the digit loop one byte earlier leaves the trailing sign byte out.
          index = externalDecimalBytes.length - 2;
          break;

        default:
          throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID", Integer.toString(signFormat)) );
      }
    }

    // handle the digit bytes
    for (int i = index; i >= eBytes; i--) {
      /*  change each byte to the equivalent character value
       *  which is what will be stored in the String */
      decimalDigit = externalDecimalBytes[i] & 0x0F;
      // Only the low nibble is read, so zones and overpunch signs never reach the digits. Example
      // EBCDIC bytes F1 F2 D3 with signFormat 1: zone D marks a negative, digits 1, 2, 3, result
      // −123. When unsigned, every byte is read as a digit.
      sb.append(Character.forDigit(decimalDigit, 16));
    }

    // if the resulting number is negative
    // then put a "-" at the beginning of the string
    if (!positive) {
      // If no digit byte remains, the string is empty or "-", and the BigDecimal constructor
      // throws NumberFormatException.
      sb.append("-");
    }

    // reverse the string
    sb = sb.reverse();

    // create the output big decimal
    return new BigDecimal(sb.toString());
  } /* end of convertExternalDecimalToBigDecimal(byte [], boolean,
                                               int, int, String) */

  /****************************************************************************/
  /**
   * Converts the given [DBCS] external decimal byte array
   * to a big decimal value.
   * @param externalDecimalBytes the external decimal byte array
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @param codePage the code page of this byte array
   * @return the value of the external decimal as a big decimal value
   * @throws IllegalArgumentException
   */

  public static BigDecimal convertDoubleByteExternalDecimalToBigDecimal(
      byte[] externalDecimalBytes,
      boolean signed,
      int signFormat,
      int externalDecimalSign,
      String codePage) {

     if (externalDecimalSign != 3) {
          throw new IllegalArgumentException (
            MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_NOT_VALID", Integer.toString(externalDecimalSign)) );
     }
    // handle the conversion of the incoming byte array to String
    String result = getStringForDoubleByteExternalDecimal(externalDecimalBytes,
                                                          signed, signFormat,
                                                          codePage);
    // now that we have a String, convert it to a big decimal
    return new BigDecimal(result);
  } /* end of convertDoubleByteExternalDecimalToBigDecimal(byte [] externalDecimalBytes,
                                                     boolean signed, int signFormat,
                                                     int externalDecimalSign,
                                                     String codePage) */

  /****************************************************************************/
  /**
   * Converts the given [DBCS] external decimal byte array
   * to a String.
   * @param externalDecimalBytes the external decimal byte array
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param codePage the code page of this byte array
   * @return the value of the external decimal as a String
   * @throws IllegalArgumentException
   * @throws MissingResourceException
   */

  public static String getStringForDoubleByteExternalDecimal(
      byte[] externalDecimalBytes,
      boolean signed,
      int signFormat,
      String codePage)
      throws IllegalArgumentException, MissingResourceException {

    // indicates whether the number is positive or not
    boolean positive = true;
    // start of the value bytes
    int offset = 0;
    // Every character, the sign included, must encode to exactly two bytes in codePage: the sign
    // test reads minus[0] and minus[1] and always removes two bytes. Only separate signs, formats
    // 2 and 3, are accepted here.
    int length = externalDecimalBytes.length;

    // handle the sign
    if (signed) {
      byte[] minus = null;
      try {
        // encode minus according to the passed code page
        minus = "-".getBytes(codePage);
      } catch (UnsupportedEncodingException uee) {
        throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED",
              codePage) );
      }

      // two bytes are used to represent sign
      length -= 2;

      // Format 3 needs no offset change; shortening length by 2 already leaves the trailing sign
      // out.
      switch (signFormat) {
        case 2:
            // sign byte is leading
            if ((externalDecimalBytes[0] == minus[0]) &&
                (externalDecimalBytes[1] == minus[1])) {
              positive = false;
            }

            // skip the two sign bytes
            offset = 2;

            break;

        case 3:
            // sign byte is trailing
            if ((externalDecimalBytes[externalDecimalBytes.length - 2]
                  == minus[0]) &&
                (externalDecimalBytes[externalDecimalBytes.length - 1]
                   == minus[1])) {
              positive = false;
            }

            break;

        default:
            throw new IllegalArgumentException(
              MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID",
                Integer.toString(signFormat)) );
      }
    }

    // get a new string from the remaining bytes of the externalDecimalBytes,
    // setting apart sign-holding bytes from the signless value
    String result = null;
    // A field shorter than its two sign bytes makes length negative, and the String constructor
    // throws.
    try {
      // decode result according to passed code page
      result = new String(externalDecimalBytes, offset, length,
                          codePage);

    } catch (UnsupportedEncodingException uee) {
        throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_STR_CODEPAGE_NOT_SUPPORTED",
              codePage) );
    }

    // need to remove the leading "0"'s if there is more than one character
    if (result.length() > 1) {
      if (result.charAt(0) == '0') {
        // the first character is a "0" so, need to peel off the leading "0"'s,
        // keeping the last character
        int index;
        // Stops one short of the end so that an all-zero value keeps one '0': "0000" becomes "0".
        for (index = 0; index < result.length() - 1 && result.charAt(index) == '0'; index++);

        result = result.substring(index);
      }
    }

    // if the resulting number is negative
    // then put a "-" at the beginning of the string
    if (!positive) {
      // A negative zero comes out as "-0", which BigDecimal and Long.parseLong both read as 0.
      result = "-" + result;
    }

    return result;
  } /* getStringForDoubleByteExternalDecimal(byte [] externalDecimalBytes,
                                                     boolean signed, int signFormat,
                                                     String codePage) */

  /****************************************************************************/
  /**
   * Converts the given external decimal byte array to a binary value.
   * @param externalDecimalBytes the external decimal byte array
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @return the value of the external decimal byte array as a binary value
   * @throws IllegalArgumentException
   */
  public static long convertExternalDecimalToBinary (
      byte[] externalDecimalBytes,
      boolean signed,
      int signFormat,
      int externalDecimalSign)
    throws IllegalArgumentException {
    return convertExternalDecimalToBinary(externalDecimalBytes, signed,
        signFormat, externalDecimalSign, null);
  }

  /**
   * Converts the given external decimal byte array to a binary value.
   * @param externalDecimalBytes the external decimal byte array
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @param codePage code page to perform bytes-to-string conversion
   * @return the value of the external decimal byte array as a binary value
   * @throws IllegalArgumentException
   */

  public static long convertExternalDecimalToBinary (
      byte[] externalDecimalBytes,
      boolean signed,
      int signFormat,
      int externalDecimalSign,
      String codePage)
    throws IllegalArgumentException {

    // Same sign handling as convertExternalDecimalToBigDecimal, including the in-place rewrite for
    // style 1. The digits are summed into a long, so past 18 digits the sum can wrap with no
    // error.
    long retVal = 0;
    long multiplier = 1;
    boolean positive = true;

    /* posor and negor contain the zone values that are OR'd
       together with the numerical values of the byte array
       to carry the sign.

       minus is the character value that corresponds to a minus sign
    */
    byte posor;
    byte negor;
    byte minus;
    byte [] posTable = null;
    byte [] negTable = null;

    switch (externalDecimalSign) {
    case 0:
      posor = EBCDIC_EXTDEC_POSOR;
      negor = EBCDIC_EXTDEC_NEGOR;
      minus = EBCDIC_MINUS;
      break;
    case 1:
      posTable = getPosTable(codePage);
      negTable = getNegTable(codePage);
      posor = EBCDIC_CUST_ZERO_PAD;
      negor = ASCII_EXTDEC_NEGOR;
      minus = EBCDIC_CUST_MINUS;
      break;
    case 2:
      posor = ASCII_EXTDEC_POSOR;
      negor = ASCII_EXTDEC_NEGOR;
      minus = ASCII_MINUS;
      break;
    // need to cover the case of DBCS and custom signs.
    case 3:
         return convertDoubleByteExternalDecimalBinary(externalDecimalBytes,
              signed, signFormat, externalDecimalSign, codePage);
    default:
      throw new IllegalArgumentException(
        MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_NOT_VALID", Integer.toString(externalDecimalSign)) );
    }

    byte byteVal;
    // index is an index into the externalDecimalBytes. It starts at the width -1
    int index = externalDecimalBytes.length - 1;

    // this is the index into the work array where processing ends
    int eBytes = 0;

    // handle the sign
    if (signed) {
      switch (signFormat) {
        case 1:
            if (externalDecimalSign
                  == 1) {
              for (int ii = 0;ii < negTable.length; ii++) {
                if (externalDecimalBytes[
                    externalDecimalBytes.length - 1] == posTable[ii]) {
                  // replace the overpunched value with the digit and sign zone
                  externalDecimalBytes[
                      externalDecimalBytes.length - 1] =
                        (byte)((ii & 0x0F) | posor);
                  break;
                }
                else if (externalDecimalBytes[
                    externalDecimalBytes.length - 1] == negTable[ii]) {
                  externalDecimalBytes[
                      externalDecimalBytes.length - 1] =
                        (byte)((ii & 0x0F) | negor);

                  positive = false;
                  break;
                }
              }
            }
            else {
              if ((byte) (externalDecimalBytes[externalDecimalBytes.length - 1]
                    & 0xF0) == negor) {
                positive = false;
              }
            }
          break;

        case 0:
          if (externalDecimalSign == 1)
          {
            for (int ii = 0;ii < negTable.length; ii++) {
              if (externalDecimalBytes[0] == posTable[ii]) {
                // replace the overpunched value with the digit and sign zone
                externalDecimalBytes[0] =
                  (byte)((ii & 0x0F) | posor);
                break;
              }
              else if (externalDecimalBytes[0] == negTable[ii]) {
                externalDecimalBytes[0] =
                  (byte)((ii & 0x0F) | negor);

                positive = false;
                break;
              }
            }
          }
          else {
            if ((byte) (externalDecimalBytes[0] & 0xF0) == negor) {
              positive = false;
            }
          }
          break;

        case 2:
          // sign byte is leading
          if (externalDecimalBytes[0] == minus) {
            positive = false;
          }
          // skip the sign byte
          eBytes = 1;
          break;

        case 3:
          // sign byte is trailing
          // externalDecimalBytes[length] is the last byte
          if (externalDecimalBytes[externalDecimalBytes.length - 1] == minus) {
            positive = false;
          }

         // go by the original length and set the index back 1
         index = externalDecimalBytes.length - 2;
         break;

      default:
       throw new IllegalArgumentException(
         MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID", Integer.toString(signFormat)) );
      }
    }

    // walk the digits from the least significant one

    int binaryValue;

    // Reads the low nibble of each byte from right to left, the multiplier growing by 10 each
    // step. Example ASCII bytes 31 32 33, unsigned: 3 + 20 + 100 = 123.
    for(int b = index; b >= eBytes; b--) {

      byteVal = externalDecimalBytes[b];
      binaryValue = byteVal & 0x0F;
      retVal += multiplier * binaryValue;
      multiplier *= 10;
    }

    if(positive == false) {
      retVal = -retVal;
    }

    return retVal;
  } /* end of convertExternalDecimalToBinary(byte [], boolean, int, int, String) */

  /****************************************************************************/
  /**
   * Converts the given [DBCS] external decimal byte array to a binary value.
   * @param externalDecimalBytes the external decimal byte array
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @param codePage the code page of this byte array
   * @return the value of the external decimal byte array as a binary value
   * @throws IllegalArgumentException
   */

  public static long convertDoubleByteExternalDecimalBinary(byte[] externalDecimalBytes,
      boolean signed, int signFormat, int externalDecimalSign, String codePage) {

    // Long.parseLong throws NumberFormatException for values outside the long range or for
    // characters that are not digits.
    if (externalDecimalSign != 3) {
      throw new IllegalArgumentException(
        MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_NOT_VALID",
          Integer.toString(externalDecimalSign)) );
    }

    // convert to a String using the given code page
    String result = getStringForDoubleByteExternalDecimal(externalDecimalBytes,
        signed, signFormat, codePage);

    // need to convert the String to a long value
    return Long.parseLong(result);
  } /* end of convertDoubleByteExternalDecimalBinary(byte[] externalDecimalBytes,
                                           boolean signed, int signFormat,
                                           int externalDecimalSign,
                                           String codePage) */

  /****************************************************************************/
  /**
   * Converts the given array of characters into an external decimal byte array.
   * @param extdChars an arrayof characters containing an external decimal as text
   * @param size the size of the byte array to be generated
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @return the external decimal byte array
   * @throws IllegalArgumentException
   */
  public static byte[] convertToExternalDecimal( char[] extdChars
                                         , int size
                                         , boolean signed
                                         , int signFormat
                                         , int externalDecimalSign)
                                         throws IllegalArgumentException {
    return convertToExternalDecimal(extdChars, size, signed, signFormat,
        externalDecimalSign, null);
  }
  /****************************************************************************/
  /**
   * Converts the given array of characters into an external decimal byte array.
   * @param extdChars an arrayof characters containing an external decimal as text
   * @param size the size of the byte array to be generated
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @param codePage the code page of this byte array
   * @return the external decimal byte array
   * @throws IllegalArgumentException
   */
  public static byte[] convertToExternalDecimal( char[] extdChars
                                         , int          size
                                         , boolean      signed
                                         , int          signFormat
                                         , int externalDecimalSign,
                                           String codePage)
      throws IllegalArgumentException {
    // Digits are laid right-aligned as zeroPad | digit. Missing leading digits become zeroPad, and
    // extra leading digits are dropped. Example "123", size 4, EBCDIC, signed, format 1: F0 F1 F2
    // C3; with "-123" the last byte becomes D3. Only a trailing separate sign (format 3) reserves
    // its byte before the digits are laid.
    byte[] retVal;
    int rvIndex;
    int decimalDigit;
    byte byteVal;

    retVal = new byte[size];
    rvIndex = size - 1;

    byte zeroPad;       // byte to use for zero padding
    int charEnd = 0;    // last character in the input array to use
    boolean isPositive = true; // indicates the sign of the incoming number

    byte[] posTable = null;
    byte[] negTable = null;
    int index;

    // isPositive comes only from a leading '-'; unsigned output drops it.
    if( (extdChars[0] == '-') ) {
      isPositive = false;
    }

    // check to see if there is a sign
    if( (extdChars[0] == '-') || (extdChars[0] == '+')) {
      charEnd = 1; // skip the sign when handling the digits
    }

    // posor and negor contain values that must be used for
    // converting the numerical values of the external decimal to EBCDIC or ASCII
    //
    // plus is the sign character for positive values when the sign is separate
    // minus is the sign character for negative values when the sign is separate
    // the values are either EBCDIC or ASCII depending on the external decimal sign style
    byte posor;
    byte negor;
    byte plus ;
    byte minus;

    switch (externalDecimalSign)
    {
      case 0:
        zeroPad = EBCDIC_ZERO_PAD;
        posor = EBCDIC_EXTDEC_POSOR;
        negor = EBCDIC_EXTDEC_NEGOR;
        plus = EBCDIC_PLUS;
        minus = EBCDIC_MINUS;
        break;
      case 2:
        zeroPad = ASCII_ZERO_PAD;
        posor = ASCII_EXTDEC_POSOR;
        negor = ASCII_EXTDEC_NEGOR;
        plus = ASCII_PLUS;
        minus = ASCII_MINUS;
        break;
        case 1:
          posTable = getPosTable(codePage);
          negTable = getNegTable(codePage);
          zeroPad = EBCDIC_CUST_ZERO_PAD;
          posor = EBCDIC_CUST_EXTDEC_POSOR;
          negor = EBCDIC_CUST_EXTDEC_NEGOR;
          plus = EBCDIC_CUST_PLUS;
          minus = EBCDIC_CUST_MINUS;
          break;
        case 3:
          // need to handle the conversion to the DBCS value
          return convertToDoubleByteExternalDecimal(extdChars, retVal,
                                                    signFormat, signed,
                                                    isPositive, codePage);
     default:
          throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_NOT_VALID", Integer.toString(externalDecimalSign)) );
    }

    index = rvIndex;
    int charIndex = extdChars.length - 1;

    // a separate trailing sign takes the last byte
    if (signed) {
      switch (signFormat) {
      case 3:
        // Leaves the last byte for the trailing sign written below.
        index = rvIndex - 1;
        break;
      default:
        break;
      }
    }

    for ( ;index >= 0 && charIndex >= charEnd; --index, --charIndex) {
      decimalDigit = Character.digit(extdChars[charIndex], 16);
      byteVal = ((byte) (decimalDigit | zeroPad));

      retVal[index] = byteVal;
    }

    if(index >= 0) {
        // there is room in the array
        // fill the rest with zeros
      for(int j = index; j >= 0; j--) {
        // index is one place left of the last digit written, so only bytes 0..index still need
        // padding.
        retVal[j] = zeroPad; // it was not assigned...need to clean up
      }
    }

    // now handle the sign.
    if (signed) {
      switch (signFormat) {
        case 0:
          // the sign is overpunched on the first byte
          if (externalDecimalSign
                == 1) {
            // Style 1 replaces the whole byte from the table, indexed by the digit in its low
            // nibble; the other styles keep the digit and change the zone.
            index = (retVal[0] & 0x0F);
            if (isPositive) {
              retVal[0] = posTable[index];
            }
            else {
              retVal[0] = negTable[index];
            }
          }
          else {
            if( isPositive ) {
              retVal[0] = (byte)((retVal[0] & 0x0F) | posor);
            }
            else {
              retVal[0] = (byte)((retVal[0] & 0x0F) | negor);
            }
          }
          break;

        case 1:
          // the sign is overpunched on the last byte
          if (externalDecimalSign
                == 1) {
            index = (retVal[size - 1] & 0x0F);
            if (isPositive) {
              retVal[size - 1] = posTable[index];
            }
            else {
              retVal[size - 1] = negTable[index];
            }
          }
          else {
            if(isPositive) {
              retVal[size - 1] = (byte)((retVal[size - 1] & 0x0F) | posor);
            }
            else {
              retVal[size - 1] = (byte)((retVal[size - 1] & 0x0F) | negor);
            }
          }
          break;

        case 2:
          // always lay down an explicit separate leading sign
          if(isPositive) {
            // This writes over byte 0, so no digit is lost only if the digits fit in bytes 1..size
            // − 1.
            retVal[0] =  plus;
          }
          else {
            retVal[0] = minus;
          }
          break;

        case 3:
          // always lay down an explicit separate trailing sign
          if(isPositive) {
            retVal[size - 1] = plus;
          }
          else {
            retVal[size - 1] = minus;
          }
          break;

        default:
          throw new IllegalArgumentException(
           MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID", Integer.toString(signFormat)) );
      }
    }
    return retVal;
  } /* end of convertToExternalDecimal(char [], int, boolean,
                                    int, int,String) */

  /****************************************************************************/
  /**
   * Performs the conversion from a String value to a [DBCS] external decimal byte array
   * @param extdChars the character array to be converted
   * @param retVal the resulting external decimal byte array
   * @param signFormat the external decimal sign format
   * @param signed true if the external decimal is signed
   * @param isPositive true if the external decimal represents a positive value
   * @param codePage code page to reflect into resulting array
   * @return the external decimal byte array
   */

  public static byte[] convertToDoubleByteExternalDecimal(char [] extdChars,
                                                          byte [] retVal,
                                                          int signFormat,
                                                          boolean signed,
                                                          boolean isPositive,
                                                          String codePage) {

    // skip a leading sign character
    int offset = 0;
    // Strips a leading sign character; the sign comes from isPositive instead.
    int count = extdChars.length;
    if ((extdChars[0] == '+') || (extdChars[0] == '-'))
    {
      offset += 1;   // adjust the start of the string
      count--;       // adjust the length
    }

    // convert the incoming char array to a String
    String strValue = new String(extdChars, offset, count);

    byte [] strBytes = null;
    try {
      // encode strBytes according to defined code page
      strBytes = strValue.getBytes(codePage);
    } catch (UnsupportedEncodingException uee) {
      throw new IllegalArgumentException(
          MarshallResource.instance().getString(
            "MARSHRT_STR_CODEPAGE_NOT_SUPPORTED",
            codePage) );
    }

    int size = retVal.length;
    // handle the sign bytes first
    offset = 0;
    if (signed) {
      byte[] signBytes = null;
      // A positive signed value gets an explicit plus sign; both signs must encode to two bytes.
      String signString = (isPositive) ? "+" : "-";
      try {
        // encode signBytes according to defined code page
        signBytes = signString.getBytes(codePage);
      } catch (UnsupportedEncodingException uee) {
        throw new IllegalArgumentException(
            MarshallResource.instance().getString(
              "MARSHRT_STR_CODEPAGE_NOT_SUPPORTED",
              codePage) );
      }
      switch (signFormat) {
          case 2:
              // always lay down an explicit separate leading sign
              retVal[0] =  signBytes[0];
              retVal[1] = signBytes[1];
              // The sign bytes come out of the space for digits; offset marks where that space
              // begins.
              size -= 2;
              offset += 2;
              break;

          case 3:
              // always lay down an explicit separate trailing sign
              retVal[size - 2] = signBytes[0];
              retVal[size - 1] = signBytes[1];
              size -= 2;
              break;

          default:
              throw new IllegalArgumentException(
                MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID",
                    Integer.toString(signFormat)) );
      }
    }

    int initalOffset = offset;
    // Right-aligns the encoded digits in the space left after the sign. Example: 8-byte field with
    // a leading sign and "12" encoded as 4 bytes puts the sign at 0–1 and the digits at 4–7, and
    // bytes 2–3 are padded below. The encoded digits must fit in that space.
    offset += (size - strBytes.length);
    size = Math.min(size, strBytes.length);
    // lay down the bytes after the sign
    System.arraycopy(strBytes, 0, retVal, offset, size);

    // pad the space in front of the value with zeros
    if (initalOffset != offset) {
      byte[] padBytes = null;
      try {
        // encode padBytes according to defined code page
        padBytes = "0".getBytes(codePage);
      } catch (UnsupportedEncodingException uee) {
        throw new IllegalArgumentException(
            MarshallResource.instance().getString(
              "MARSHRT_STR_CODEPAGE_NOT_SUPPORTED",
              codePage) );
      }
      // Pads two bytes at a time, relying on an even gap and on "0" encoding to two bytes.
      for (int i = initalOffset; i < offset; i += 2) {
        retVal[i] = padBytes[0];
        retVal[i + 1] = padBytes[1];
      }
    }

    return retVal;
  } /* end of byte [] convertToDoubleByteExternalDecimal()   */

  /****************************************************************************/
  /**
   * Converts the given binary value to an external decimal byte array.
   * @param binary value to convert
   * @param size the size of the byte array to be generated
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @return the external decimal byte array
   * @throws IllegalArgumentException
   */
  public static byte[] convertToExternalDecimal( long binary
                                         , int size
                                         , boolean signed
                                         , int signFormat
                                         , int externalDecimalSign)
                                         throws IllegalArgumentException {
    return convertToExternalDecimal(binary, size, signed, signFormat,
        externalDecimalSign, null);
  }
  /****************************************************************************/
  /**
   * Converts the given binary value to an external decimal byte array.
   * @param binary value to convert
   * @param size the size of the byte array to be generated
   * @param signed true if external decimal is signed
   * @param signFormat external decimal sign format
   * @param externalDecimalSign external decimal sign style
   * @param codePage the code page of this byte array
   * @return the external decimal byte array
   * @throws IllegalArgumentException
   */
  public static byte[] convertToExternalDecimal( long binary
                                         , int size
                                         , boolean signed
                                         , int signFormat
                                         , int externalDecimalSign,
                                           String codePage)
      throws IllegalArgumentException {
    // Digits come from the value's remainders and are written right to left; 0 writes no digit, so
    // the whole field becomes zeroPad. Example −45, size 3, ASCII style, signed, format 3: bytes
    // 34 35 2D.
    byte byteVal;
    byte[] retVal;
    int index;
    int i;
    int decimalDigit;

    retVal = new byte[size];
    index = size - 1;

    byte zeroPad;     // byte to use for zero padding
    boolean isPositive = true; // indicates the sign of the incoming number

    /* posor and negor contain values that must be used for
     * converting the numerical values of the external decimal to EBCDIC or ASCII
     *
     * plus is the sign character for positive values when the sign is separate
     * minus is the sign character for negative values when the sign is separate
     * the values are either EBCDIC or ASCII depending on the external decimal sign style
    */
    byte posor;
    byte negor;
    byte plus ;
    byte minus;

    byte[] posTable = null;
    byte[] negTable = null;

    // Unsigned output stores the magnitude. Long.MIN_VALUE stays negative after negation, but the
    // Math.abs on each remainder still gives its digits.
    if (binary < 0) {
      isPositive = false;
      if (!signed) {
        // if the value should not be signed then change the sign
        // of the incoming value
        binary = -binary;
      }
    }

    switch (externalDecimalSign)
    {
      case 0:

        zeroPad = EBCDIC_ZERO_PAD;
        posor = EBCDIC_EXTDEC_POSOR;
        negor = EBCDIC_EXTDEC_NEGOR;
        plus = EBCDIC_PLUS;
        minus = EBCDIC_MINUS;

        break;
      case 2:

        zeroPad = ASCII_ZERO_PAD;
        posor = ASCII_EXTDEC_POSOR;
        negor = ASCII_EXTDEC_NEGOR;
        plus = ASCII_PLUS;
        minus = ASCII_MINUS;

      break;
      case 1:
        posTable = getPosTable(codePage);
        negTable = getNegTable(codePage);
        zeroPad = EBCDIC_CUST_ZERO_PAD;
        posor = EBCDIC_CUST_EXTDEC_POSOR;
        negor = EBCDIC_CUST_EXTDEC_NEGOR;
        plus = EBCDIC_CUST_PLUS;
        minus = EBCDIC_CUST_MINUS;
        break;
     case 3:
         // need to convert the passed binary value to String and let
         // the method call to convert that to DBCS.
         String strValue  = Long.toString(binary);
         // The text carries a '-' only for a negative value; convertToDoubleByteExternalDecimal
         // strips it and takes the sign from isPositive.
         char[] extdChars = strValue.toCharArray();
         return convertToDoubleByteExternalDecimal(extdChars, retVal,
                                                    signFormat, signed,
                                                    isPositive, codePage);
      default:
          throw new IllegalArgumentException(
          MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_NOT_VALID", Integer.toString(externalDecimalSign)) );
    }

    // a separate trailing sign takes the last byte
    if (signed) {
      switch (signFormat) {
        case 3:
          index = size -2;
          break;
        default:
          break;
      }
    }
    for( ;index >= 0 && binary != 0; index--) {
      // % keeps the dividend's sign, hence Math.abs on each digit.
      decimalDigit = (int) (Math.abs(binary % 10));
      binary /= 10;
      byteVal = (byte) (decimalDigit | zeroPad);

      retVal[index] = byteVal;
    }
    if(index >= 0) { // there is room in the array
      for(i = index; i >= 0; --i) {
        retVal[i] = zeroPad; // it was not assigned...need to clean up
      }
    }

    // now handle the sign.
    if(signed) {

      switch(signFormat) {

        case 0:

          // the sign is overpunched on the first byte
          if (externalDecimalSign
                == 1) {
            index = (retVal[0] & 0x0F);
            if (isPositive) {
              retVal[0] = posTable[index];
            }
            else {
              retVal[0] = negTable[index];
            }
          }
          else {
            if(isPositive) {
              retVal[0] = (byte)((retVal[0] & 0x0F) | posor);

            } else {
              retVal[0] = (byte)((retVal[0] & 0x0F) | negor);
            }
          }
        break;

        case 1:
          // the sign is overpunched on the last byte

          if (externalDecimalSign
                == 1) {
            index = (retVal[size - 1] & 0x0F);
            if (isPositive) {
              retVal[size - 1] = posTable[index];
            }
            else {
              retVal[size - 1] = negTable[index];
            }
          }
          else {
            if(isPositive) {
              retVal[size - 1] = (byte)( (retVal[size - 1] & 0x0F) | posor);

            } else {
              retVal[size - 1] = (byte)((retVal[size - 1] & 0x0F) | negor);
            }
          }
        break;

        case 2:
          // always lay down an explicit separate leading sign
          if(isPositive) {
            // As in the character form, byte 0 takes the sign, not a digit.
            retVal[0] =  plus;
          } else {
            retVal[0] = minus;
          }
        break;

        case 3:
          // always lay down an explicit separate trailing sign
          if(isPositive) {
            retVal[size-1] = plus;
          } else {
            retVal[size -1] = minus;
          }
          break;

        default:
          throw new IllegalArgumentException(
            MarshallResource.instance().getString("MARSHRT_EXTDEC_SIGN_FMT_NOT_VALID", Integer.toString(signFormat)) );
      }
    }
    return retVal;
  } /* end of byte[] convertToExternalDecimal(long binary, ...) */


  /****************************************************************************/
  /**
   * Method to call routine that will transform bi-directional text from
   * one text type to another.
   * @param value String to be transformed from unmarshalled bidi text to marshalled bidi text
   * @param textType text used to indicate the type of unmarshalled bidi text
   * @param orientation text used to indicate the base orientation of unmarshalled bidi text
   * @param swap text used to indicate that integer types may be swapped before conversion
   * @param numeralShapes text used to indicate what shape numerals should be
   * @param textShape text used to indicate whether unmarshalled bidi text has been or should be
   *                  shaped to marshalled bidi text
   * @return String containing transformed value
   */

  public static String transformBidiTextMarshall( String value,
                                                  BidiFlag textType,
                                                  BidiFlag orientation,
                                                  BidiFlag swap,
                                                  BidiFlag numeralShapes,
                                                  BidiFlag textShape)
    throws IllegalArgumentException {


    // value to be converted (this will always be unmarshalled bidi text)
    BidiFlagSet defaultFlagSet = new BidiFlagSet( BidiFlag.TYPE_IMPLICIT,
                                                  BidiFlag.ORIENTATION_LTR,
                                                  BidiFlag.SWAP_YES,
                                                  BidiFlag.NUMERALS_NOMINAL,
                                                  BidiFlag.TEXT_NOMINAL);
    // The input is taken to be in the fixed default layout (implicit, left to right, swapped,
    // nominal numerals and text) and is transformed to the caller's flags.
    BidiText src = new BidiText( defaultFlagSet, value);

    // set up flag set to be used for the transformation
    BidiFlagSet specifiedFlagSet = new BidiFlagSet( textType,
                                                    orientation,
                                                    swap,
                                                    numeralShapes,
                                                    textShape );

    // BidiText that will contain the marshalled bidi text
    BidiText dest = null;

    // perform the conversion
    dest = src.transform( specifiedFlagSet );

    // return the transformed value to the calling routine
    return( dest.toString() );
  } /* end of String transformBidiTextMarshall(...) */

  /**
   * Method to call routine that will transform bi-directional text from
   * one text type to another.
   * @param value String to be transformed from marshalled bidi text to unmarshalled bidi text
   * @param textType text indicating the type of marshalled bidi text
   * @param orientation text indicating the orientation of marshalled bidi text
   * @param swap text indicating that integer types will be swapped for unmarshall
   * @param numeralShapes text indicating the shape that numerals are
   * @param textShape text indicating the shape of the marshalled bidi text
   * @return String containing transformed value
   */

  public static String transformBidiTextUnmarshall( String value,
                                                    BidiFlag textType,
                                                    BidiFlag orientation,
                                                    BidiFlag swap,
                                                    BidiFlag numeralShapes,
                                                    BidiFlag textShape)
    throws IllegalArgumentException {

    // value to be converted (this will always be marshalled bidi text)
    BidiFlagSet specifiedFlagSet = new BidiFlagSet( textType,
                                                    orientation,
                                                    swap,
                                                    numeralShapes,
                                                    textShape );
    // Mirror of transformBidiTextMarshall: the caller's flags describe the input, the default set
    // describes the output.
    BidiText src = new BidiText( specifiedFlagSet, value);

    // setup the flag set to be used for the destination
    BidiFlagSet defaultFlagSet = new BidiFlagSet( BidiFlag.TYPE_IMPLICIT,
                                                  BidiFlag.ORIENTATION_LTR,
                                                  BidiFlag.SWAP_YES,
                                                  BidiFlag.NUMERALS_NOMINAL,
                                                  BidiFlag.TEXT_NOMINAL);

    // BidiText that will contain the unmarshalled bidi text
    BidiText dest = null;

    // perform the conversion
    dest = src.transform( defaultFlagSet );

    // return the transformed value to the calling routine
    return( dest.toString() );
  } /* end of String transformBidiTextUnmarshall(...) */

  /****************************************************************************/
  /**
   *  Dumps the given byte array as hex and characters into the given buffer.
   */

  public static void dumpBytes(StringBuffer stream, byte[] buffer) {
    char sb[] = new char[16];
    byte b;
    int h,l;
    int bufSize = 0;
    int i;

    if (buffer != null) bufSize = buffer.length;

    // Rounds up to whole 16-byte rows: 20 bytes print as 2 rows, the last 12 cells as 00.
    int size = bufSize;
    // Make sure we will print in nice format with this
    while ( (size%16) != 0 ) {
      size++;
    }

    stream.append("Buffer Size: " + bufSize +" bytes");
    stream.append("\n");
    stream.append("\n");

    // A null buffer still gets the size header, showing 0 bytes.
    if (buffer == null) return;

    int j = 0;

    for (i = 1; i <= size; i++) {

      if (i > bufSize) {
        // Padding cells show 00 and put a NUL in the text column, which prints as '.'.
        stream.append( Integer.toHexString(0));
        stream.append( Integer.toHexString(0));
        // force invalid character to be printed
        sb[j] = 0;
      }
      else {

        b = buffer[i-1];
        h = (b&0xf0) >>4;
        l = b & 0xF;
        stream.append( Integer.toHexString( h ) );
        stream.append( Integer.toHexString( l ) );

        // A negative byte sign-extends into a char between 0xFF80 and 0xFFFF, not its Latin-1
        // character.
        sb[j] = (char)buffer[i-1];
      }

      // A space after every 4 bytes groups the hex into 8-digit words.
      if ( (i % 4) == 0) {
        // Separate entries with spaces
        stream.append(" ");
      }

      if ( i%16 == 0 ) {
        // 16 elements have been printed
        stream.append(" |"); // Leading separator
        for ( int k = 0; k < 16; k++ ) {
          // Only characters that Character.isIdentifierIgnorable reports, such as most control
          // codes, become '.'. Tab, newline and carriage return are not among them and are printed
          // as they are.
          if ( Character.isIdentifierIgnorable(sb[k]) ) {
            stream.append(".");
          } else {
            stream.append(sb[k]);
          }
        } // End for
        stream.append("|"); // Closing separator
        stream.append("\n"); // New line
        j = 0;
      } // end if to print
      else {
        j++; // bump to next char
      }
    } // end for
    stream.append("\n"); // New line again at the very end
  } /* end of dumpBytes(StringBuffer stream, byte [] buffer) */

  /***************************** utility functions ****************************/

  public static String convertIEEEExtendedIntelToString(byte[] bytes) {
    // indicates whether the number is positive or not
    boolean positive = true;

    // Reads 10 bytes big-endian: sign and 15-bit exponent in bytes 0–1, then a 64-bit significand
    // whose integer bit is stored explicitly. The value printed is significand × 2^(exponent −
    // 16383 − 63). The sign test masks the sign-extended byte and is true exactly when bytes[0] is
    // negative.
    if ((bytes[0] & 0xFFFFFF80) != 0) {
      positive = false;
    }

    byte[] exponentBytes = new byte[2];
    // copy the 2 exponent bytes to the exponent bytes array
    System.arraycopy(bytes, 0, exponentBytes, 0, 2);

    // zero the sign bit
    exponentBytes[0] &= 0x7F;

    // now get the exponent value
    short exponent = convertFromByteToShort(exponentBytes);
    // Biased exponent 0 uses −16382, the same scale as biased 1, because those values have no
    // integer bit set.
    short realExponent = -16382;
    if (exponent != 0) {
      // unbias the exponent
      realExponent = (short) (exponent - 16383);
    }

    // now we need the fraction bytes - expand the last 8 bytes into a 9-byte byte array
    // so that the BigInteger stays positive
    byte[] fractionBytes = new byte[9];
    // A leading zero byte keeps the 64-bit significand non-negative, since the BigInteger byte
    // constructor reads two's complement.
    System.arraycopy(bytes, 2, fractionBytes, 1, 8);

    // now create a BigInteger to manipulate
    BigInteger fraction = new BigInteger(fractionBytes);

    if (exponent != 0) {
      // Exponent 0x7FFF holds infinities and NaN; here any set significand bit reads as NaN.
      if (exponent == 0x7FFF) {
        // might be NaN
        if (!fraction.equals(BigInteger.ZERO)) {
          return "NaN";
        }
        else {
          // must be infinity
          if (positive) {
            return "Infinity";
          }
          else {
            return "-Infinity";
          }
        }
      }
    }
    else {  // exponent is 0
      if (fraction.equals(BigInteger.ZERO)) {
        if (positive) {
          return "0";
        }
        else {
          return "-0";
        }
      }
    }

    int firstNonZero = fraction.getLowestSetBit();
    int numShift = 63;  // fraction bits below the explicit integer bit

    if (exponent == 0) {
      numShift -= firstNonZero;
      fraction = fraction.shiftRight(firstNonZero);
      realExponent -= numShift;
    }
    else {
      // normalized number, need to shift the mantissa to the correct place
      if (firstNonZero != 0) {
        // Trailing zero bits, less one, are shifted off and the exponent raised by the same count,
        // so fraction × 2^realExponent keeps its value with a smaller fraction. Example 1.0 (3F FF
        // 80 00 .. 00): lowest set bit 63, shift 62, fraction 2, realExponent −1, printed "1".
        firstNonZero--;
        numShift -= firstNonZero;

        // now shift the mantissa the calculated number of places
        fraction = fraction.shiftRight(firstNonZero);
      }
      realExponent -= numShift;
    }

    // convert the mantissa to a 10-base string
    return getFractionAsString(positive, realExponent,
                                        fraction, 2, 20);
  } /* end of convertIEEEExtendedIntelToString(byte[] bytes) */

  public static byte[] convertBigDecimalToIEEEExtendedIntel(BigDecimal fpNumber) {
    // All-zero bytes are +0. A zero BigDecimal carries no sign, so −0 is never produced.
    byte[] result = new byte[10];

    // handle 0
    if (fpNumber.signum() == 0) {
      return result;
    }

    if (fpNumber.signum() == -1) {
      // The compound |= narrows back to a byte, leaving 0x80: only the sign bit is set.
      result[0] |= 0xFFFFFF80;
    }

    // remove the sign from the incoming parameter
    fpNumber = fpNumber.abs();

    // separate into fraction and exponent of base 2
    // need 63 bits for the fractional part
    BigInteger[] base2 = getBase2FractionAndExponent(fpNumber, 63, true);

    BigInteger realFraction = base2[0];
    // base2 holds the 63 fraction bits below an implicit leading one, and the power of two of that
    // one: 1.0 gives fraction 0 and exponent 0.
    short realExponent = base2[1].shortValue();
    short biasedExponent = 0x3FFF;
    int numShifts = biasedExponent - Math.abs(realExponent);
    if (numShifts < 0 && realExponent > 0) {
      // too large for the format: encode as infinity (biased exponent 0x7FFF below)
      realFraction = BigInteger.ZERO;
      realExponent = 0x4000;
      numShifts = 0;
    }
    if (numShifts < 0) {
      realFraction = realFraction.setBit(63);
      realFraction = realFraction.shiftRight(Math.abs(numShifts) + 1);
      realFraction = realFraction.clearBit(63); // clear the integer bit
      biasedExponent = 0;  // no bias
    }
    else {
      // Normal case: add the 16383 bias and set bit 63, because this 10-byte layout stores the
      // integer bit. Example 1.0: exponent 0x3FFF, significand 0x8000000000000000, bytes 3F FF 80
      // 00 00 00 00 00 00 00.
      biasedExponent += realExponent;
      realFraction = realFraction.setBit(63);
    }
    byte[] fractionBytes = realFraction.toByteArray();
    // With bit 63 set, toByteArray prefixes a zero sign byte and returns 9 bytes; keeping the last
    // 8 drops it.
    if (fractionBytes.length > 8) {
      byte[] newBytes = new byte[8];
      // copy the last 8 bytes to the new array
      int i = fractionBytes.length - 8;
      System.arraycopy(fractionBytes, i, newBytes, 0, 8);
      fractionBytes = newBytes;
    }

    // copy the fractional bytes to the result array
    int offset = 2;
    if (numShifts < 0) {
      // start at this index to right align the fraction bytes
      offset = 10 - fractionBytes.length;
    }
    System.arraycopy(fractionBytes, 0, result, offset, Math.min(fractionBytes.length, 8));

    // merge in the sign with the exponent byte
    byte[] exponentBytes = convertToByte(biasedExponent);
    // Byte 0 already carries the sign bit; the exponent's high byte is ORed in below it.
    result[0] |= exponentBytes[0];

    // copy the second byte of the short exponent to the array
    result[1] = exponentBytes[1];

    return result;
  } /* end of byte[] convertBigDecimalToIEEEExtendedIntel(BigDecimal fpNumber) */

  public static String convertIEEEExtendedOS390ToString(byte[] bytes) {
    // indicates whether the number is positive or not
    boolean positive = true;

    // Reads 16 bytes big-endian: sign and 15-bit exponent in bytes 0–1, then a 112-bit fraction
    // with an implicit leading one for non-zero exponents. The sign test is the same masked check
    // as in the 10-byte reader.
    if ((bytes[0] & 0xFFFFFF80) != 0) {
      positive = false;
    }

    byte[] exponentBytes = new byte[2];
    // copy the 2 exponent bytes to the exponent bytes array
    System.arraycopy(bytes, 0, exponentBytes, 0, 2);

    // zero the sign bit
    exponentBytes[0] &= 0x7F;

    // now get the exponent value
    short exponent = convertFromByteToShort(exponentBytes);
    short realExponent = -16382;
    if (exponent != 0) {
      // unbias the exponent
      realExponent = (short) (exponent - 16383);
    }

    // now we need the fraction bytes - expand the last 14 bytes into a
    // 15-byte byte array; the implicit bit is set below for normalized numbers
    byte[] fractionBytes = new byte[15];
    // Byte 0 of the 15-byte copy starts at zero. This keeps the BigInteger non-negative, and its
    // lowest bit is bit 112, where the implicit one is set below.
    System.arraycopy(bytes, 2, fractionBytes, 1, 14);

    // now create a BigInteger to manipulate
    BigInteger fraction = new BigInteger(fractionBytes);

    if (exponent != 0) {
      if (exponent == 0x7FFF) {
        // might be NaN
        if (!fraction.equals(BigInteger.ZERO)) {
          return "NaN";
        }
        else {
          // must be infinity
          if (positive) {
            return "Infinity";
          }
          else {
            return "-Infinity";
          }
        }
      }
      // normalized number, need to set top bit
      fractionBytes[0] |= 0x01;
      // BigInteger is immutable, so the implicit bit set in the array needs a new instance.
      fraction = new BigInteger(fractionBytes);
    } // exponent != 0
    else {  // handle exponent 0
      if (fraction.equals(BigInteger.ZERO)) {
        if (positive) {
          return "0";
        }
        else {
          return "-0";
        }
      }
    }

    int firstNonZero = fraction.getLowestSetBit();
    int numShift = 112;  // fraction bits below the implicit bit

    if (exponent == 0) {
      numShift -= firstNonZero;
      fraction = fraction.shiftRight(firstNonZero);
      realExponent -= numShift;
    }
    else {
      // normalized number, need to shift the mantissa to the correct place
      if (firstNonZero != 0) {
        // Example 1.0 (3F FF then zeros): fraction 2^112, lowest set bit 112, shift 111, fraction
        // 2, realExponent −1, printed "1".
        firstNonZero--;
        numShift = 112 - firstNonZero;

        // now shift the mantissa the calculated number of places
        fraction = fraction.shiftRight(firstNonZero);
      }
      realExponent -= numShift;
    }

    // convert the mantissa to a 10-base string
    String result = getFractionAsString(positive, realExponent,
                                        fraction, 2, 34);

    return result;
  } /* end of convertIEEEExtendedOS390ToString(byte[] bytes) */

  public static byte[] convertBigDecimalToIEEEExtendedOS390(BigDecimal fpNumber) {
    // Example 1.0: fraction 0, exponent 0, so bytes 3F FF followed by fourteen zero bytes. Here
    // the leading one is implicit and is not set, unlike the 10-byte form.
    byte[] result = new byte[16];

    // handle 0
    if (fpNumber.signum() == 0) {
      return result;
    }

    if (fpNumber.signum() == -1) {
      result[0] |= 0xFFFFFF80;
    }

    // remove the sign from the incoming parameter
    fpNumber = fpNumber.abs();

    // separate into fraction and exponent of base 2
    // need 112 bits for the fractional part
    BigInteger[] base2 = getBase2FractionAndExponent(fpNumber, 112, true);

    BigInteger realFraction = base2[0];
    short realExponent = base2[1].shortValue();
    short biasedExponent = 0x3FFF;
    int numShifts = biasedExponent - Math.abs(realExponent);
    if (numShifts < 0 && realExponent > 0) {
      // too large for the format: encode as infinity (biased exponent 0x7FFF below)
      realFraction = BigInteger.ZERO;
      realExponent = 0x4000;
      numShifts = 0;
    }
    if (numShifts < 0) {
      realFraction = realFraction.setBit(112);
      realFraction = realFraction.shiftRight(Math.abs(numShifts) + 1);
      biasedExponent = 0;  // no bias
    }
    else {
      biasedExponent += realExponent;
    }
    byte[] fractionBytes = realFraction.toByteArray();
    // toByteArray may prefix a sign byte to the 112 bits; only the last 14 bytes are kept.
    if (fractionBytes.length > 14) {
      byte[] newBytes = new byte[14];
      // copy the last 14 bytes to the new array
      int i = fractionBytes.length - 14;
      System.arraycopy(fractionBytes, i, newBytes, 0, 14);
      fractionBytes = newBytes;
    }

    // copy the fractional bytes to the result array
    int offset = 2;
    if (numShifts < 0) {
      // start at this index to right align the fraction bytes
      offset = 16 - fractionBytes.length;
    }
    System.arraycopy(fractionBytes, 0, result, offset, Math.min(fractionBytes.length, 14));

    // merge in the sign with the exponent byte
    byte[] exponentBytes = convertToByte(biasedExponent);
    result[0] |= exponentBytes[0];

    // copy the second byte of the short exponent to the array
    result[1] = exponentBytes[1];

    return result;
  } /* end of byte[] convertBigDecimalToIEEEExtendedOS390(BigDecimal fpNumber) */

  public static String convertIEEEExtendedAIXToString(byte[] bytes) {
    // Reads the 16 bytes as two big-endian doubles and prints their sum: the high part plus a low
    // correction.
    byte[] double1Bytes = new byte[8];
    byte[] double2Bytes = new byte[8];

    // copy the first 8 bytes to the double1Bytes array
    System.arraycopy(bytes, 0, double1Bytes, 0, 8);

    // copy the last 8 bytes to the double2Bytes array
    System.arraycopy(bytes, 8, double2Bytes, 0, 8);

    // convert to double values
    double first = convertFromByteToDouble(double1Bytes);
    double second = convertFromByteToDouble(double2Bytes);

    // add the two doubles as BigDecimal values
    // use the string value so that we don't lose precision
    BigDecimal bd1 = new BigDecimal(Double.toString(first));
    // Double.toString gives the shortest decimal that maps back to the same double, so the sum is
    // of those decimals, not of the exact binary values: 0.1 counts as exactly 0.1. NaN or an
    // infinity in either half makes the BigDecimal constructor throw NumberFormatException.
    BigDecimal bd2 = new BigDecimal(Double.toString(second));
    BigDecimal res = bd1.add(bd2);

    return res.toString();
  } /* end of convertIEEEExtendedAIXToString(byte[] bytes) */

  public static byte[] convertBigDecimalToIEEEExtendedAIX(BigDecimal fpNumber) {
    byte[] result = new byte[16];

    // handle 0
    if (fpNumber.signum() == 0) {
      // Zero gives sixteen zero bytes, i.e. two +0.0 doubles.
      return result;
    }

    // doubleValue rounds to the nearest double. A value beyond the double range comes back as
    // infinity and is clamped to ±Double.MAX_VALUE, so the high half is always finite.
    double num = fpNumber.doubleValue();
    // check for infinities
    if (num == Double.POSITIVE_INFINITY) {
      num = Double.MAX_VALUE;
    }
    else if (num == Double.NEGATIVE_INFINITY) {
      num = -Double.MAX_VALUE;
    }

    // get the first 8 bytes from the double value
    byte[] numBytes = convertToByte(num);

    // copy the first 8 bytes to the result array
    System.arraycopy(numBytes, 0, result, 0, numBytes.length);

    // now need to subtract the double value from the bigdecimal value
    BigDecimal bdNum = new BigDecimal(Double.toString(num));
    // The low half is what the high half's Double.toString decimal misses. This matches the
    // reader, which adds the two halves back through the same decimals.
    BigDecimal res = fpNumber.subtract(bdNum);

    // only need to get the second part if the result is non-zero
    if (res.signum() != 0) {
      // convert the result to a double
      num = res.doubleValue();

      // get the bytes from the double value
      numBytes = convertToByte(num);

      // copy the bytes to the result array
      System.arraycopy(numBytes, 0, result, 8, numBytes.length);
    }

    return result;
  } /* end of byte[] convertBigDecimalToIEEEExtendedAIX(BigDecimal fpNumber) */

/* **************************** private helper methods ****************************   */

  private static String getFractionAsString(boolean positive,
                                            short realExponent,
                                            BigInteger fraction,
                                            int exponentBase,
                                            int numSignificantDigits) {
    // Prints fraction × exponentBase^realExponent in plain decimal. A non-negative exponent gives
    // an exact integer product. A negative one gives the integer quotient, then one decimal digit
    // per step of long division by base^|realExponent|. It stops at a zero remainder or once about
    // numSignificantDigits digits are out. Example fraction 3, realExponent −2, base 2: 3/4 gives
    // "0", then 30/4 = 7 rem 2, 20/4 = 5 rem 0, result "0.75".
    String result;

    BigInteger biExponent = new BigInteger(Integer.toString(exponentBase));
    // Math.abs of a short widens to int first, so −32768 gives 32768 here.
    biExponent = biExponent.pow(Math.abs(realExponent));

    if (realExponent < 0) {
        // divide the fraction by the bivalue to get the result
        BigInteger biResult = fraction.divide(biExponent);
        StringBuffer sb = new StringBuffer();
        if (biResult.equals(BigInteger.ZERO)) {
            sb.append("0");
        }
        else {
            sb.append(biResult.toString());
        }

        // number of significant digits so far
        int size = sb.length();

        // remainder of fraction division by biExponent
        BigInteger remainder = fraction.remainder(biExponent);

        if (!remainder.equals(BigInteger.ZERO)) {
            // need to add a decimal point
            sb.append(".");
        }
        BigInteger ten = new BigInteger("10");
        // Zeros right after the point are not counted until a non-zero digit appears. That first
        // non-zero digit is not counted either; each digit after it is.
        boolean foundNonZero = false;
        while (!remainder.equals(BigInteger.ZERO) && size <= numSignificantDigits) {
            remainder = remainder.multiply(ten);

            BigInteger divResult;
            if (size != numSignificantDigits) {
                divResult = remainder.divide(biExponent);
            }
            else {
                // use BigDecimal to round the number
                BigDecimal bd = new BigDecimal(remainder);
                // Only the final digit is rounded, half up; earlier digits are truncated by
                // BigInteger division.
                bd = bd.divide(new BigDecimal(biExponent), BigDecimal.ROUND_HALF_UP);
                divResult = bd.toBigInteger();
            }
            sb.append(divResult.toString());
            if (!foundNonZero) {
                if (!divResult.equals(BigInteger.ZERO)) {
                    foundNonZero = true;
                }
            }
            else {
                // need to count this digit
                size++;
            }
            remainder = remainder.remainder(biExponent);
        }
        result = sb.toString();
    }
    else {
        // multiply the fraction by base^exp
        BigInteger biResult = fraction.multiply(biExponent);
        result = biResult.toString();
    }

    if (!positive) {
        result = "-" + result;
    }
    return result;

  } /* end of getFractionAsString(boolean positive, short realExponent,
    BigInteger fraction, int exponentBase, int numSignificantDigits)  */

  private static BigInteger[] getBase2FractionAndExponent(BigDecimal fpNumber,
                                                  int numFractionBits,
                                                  boolean addPrecisonForImplicitOne) {

    // truncate the fractional part
    BigInteger integralPart = fpNumber.toBigInteger();

    // keep the part to the right of the decimal point
    fpNumber = fpNumber.subtract(new BigDecimal(integralPart));

    // 2^exponent is the value of the place of the least significant bit
    // at the end of processing
    int exponent = 0;
    // Returns {bits, exponent} for a non-negative value. With addPrecisonForImplicitOne the value
    // is 1.bits × 2^exponent, where bits holds numFractionBits bits and the leading one is
    // removed. Without it the value is 0.bits × 2^exponent, with the top bit set. Example 2.5 with
    // 52, true: bits 1 << 50, exponent 1. Example 2.5 with 56, false: bits 5 << 53, exponent 2.
    BigInteger fractionalPart = BigInteger.ZERO;

    if (fpNumber.signum() != 0) {
      // number has a fractional part

      BigDecimal two = new BigDecimal("2");
      BigDecimal one = new BigDecimal("1");
      boolean firstSetBitFound = false;

      int i = 0;
      // Each doubling yields one binary digit. Leading zeros of a value below one are not counted
      // toward numFractionBits; counting starts at the first set bit, so small values keep full
      // precision.
      while (i <= numFractionBits && fpNumber.signum() != 0) {
        fpNumber = fpNumber.multiply(two);
        exponent--;

        fractionalPart = fractionalPart.shiftLeft(1);
        if (fpNumber.toBigInteger().compareTo(BigInteger.ONE) == 0) {
          firstSetBitFound = true;

          // set the last bit
          fractionalPart = fractionalPart.setBit(0);

          fpNumber = fpNumber.subtract(one);
        }

        // On the last counted place, a leftover of at least one half adds one to the bits.
        if (firstSetBitFound) {
          // only round if we are on the last fractional place
          if (i == numFractionBits && fpNumber.compareTo(new BigDecimal("0.5")) >= 0) {
            // round the number up
            fractionalPart = fractionalPart.add(BigInteger.ONE);
          }
          // count only the significant bits
          i++;
        }
      }
    }

    // merge the integral part with the fractional bits
    if (exponent != 0) {
      // BigInteger.shiftRight with a negative count shifts left. The integral part moves up by the
      // number of fractional bits so that those bits can be ORed in below it. Example 2.5: 2
      // becomes 4, ORed with 1 gives 5, with exponent −1.
      integralPart = integralPart.shiftRight(exponent);
      integralPart = integralPart.or(fractionalPart);
    }
    // now just shift the number to get the mantissa value and the exponent value
    int bitLength = integralPart.bitLength();
    // The exponent becomes the power of two just above the top bit: 5 (bit length 3) with −1 gives
    // 2, i.e. 0.101 × 2^2.
    exponent += bitLength;
    if (bitLength > numFractionBits) {
      // number of bits to drop on the right
      // -1 for the implicit one
      int rightShift = bitLength - numFractionBits;
      if (addPrecisonForImplicitOne) {
        // One bit fewer is dropped, leaving room for the leading one that is cleared below.
        rightShift--;
      }
      integralPart = integralPart.shiftRight(rightShift);
    }
    else {
      int leftShift = numFractionBits - bitLength;
      // account for the implicit one
      if (addPrecisonForImplicitOne) {
        leftShift++;
      }
      integralPart = integralPart.shiftLeft(leftShift);
    }

    // Clearing the top bit and lowering the exponent by one turns 0.1bits × 2^e into 1.bits × 2^(e
    // − 1).
    if (addPrecisonForImplicitOne) {
      // now need to clear the implicit 1
      integralPart = integralPart.clearBit(integralPart.bitLength() - 1);

      // now need to account for the implicit one
      exponent--;
    }

    BigInteger[] result = new BigInteger[2];
    result[0] = integralPart;
    result[1] = new BigInteger(Integer.toString(exponent));

    return result;
  }  /* end of getBase2FractionAndExponent( BigDecimal fpNumber,
    int numFractionBits, boolean addPrecisonForImplicitOne )  */

  public static String convertIEEEDoubleToString(byte[] bytes) {
    // indicates whether the number is positive or not
    boolean positive = true;

    // Reads 8 big-endian bytes as an IEEE double and prints up to about 16 significant digits. The
    // sign test is the same masked check as in the 10-byte reader.
    if ((bytes[0] & 0xFFFFFF80) != 0) {
      positive = false;
    }

    byte[] exponentBytes = new byte[2];
    // copy to the 2 bytes to the exponent bytes array

    System.arraycopy(bytes, 0, exponentBytes, 0, 2);
    // zero the sign bit and the mantissa bits

    exponentBytes[0] &= 0x7F;
    // Clears the four fraction bits that share byte 1 with the exponent; the 11-bit exponent then
    // sits in bits 4..14 and is shifted down by 4.
    exponentBytes[1] &= 0xFFFFFFF0;

    // now get the exponent value
    short exponent = convertFromByteToShort(exponentBytes);
    exponent = (short) (exponent >> 4);
    short realExponent = -1022;
    if (exponent != 0) {
      // unbias the exponent
      realExponent = (short) (exponent - 1023);
    }

    // now we need the fraction bytes - keep only the 52 mantissa bits
    // of the 8 bytes; the implicit bit is set below for normalized numbers
    byte[] fractionBytes = new byte[8];
    System.arraycopy(bytes, 0, fractionBytes, 0, 8);
    // Byte 0 and the top nibble of byte 1 hold sign and exponent. Clearing them leaves the 52
    // fraction bits as a non-negative BigInteger.
    fractionBytes[0] = 0;
    // zero out the first 4 bits of this byte
    fractionBytes[1] &= 0x0F;

    // now create a BigInteger to manipulate
    BigInteger fraction = new BigInteger(fractionBytes);

    if (exponent != 0) {
      if (exponent == 0x07FF) {
        // might be NaN
        if (!fraction.equals(BigInteger.ZERO)) {
          return "NaN";
        }
        else {
          // must be infinity
          if (positive) {
            return "Infinity";
          }
          else {
            return "-Infinity";
          }
        }
      }
      // normalized number, need to set top bit
      fractionBytes[1] |= 0x10;
      // Bit 4 of byte 1 is bit 52, the implicit bit; BigInteger is immutable, so a new one is
      // built.
      fraction = new BigInteger(fractionBytes);
    }
    else {  // exp == 0
      if (fraction.equals(BigInteger.ZERO)) {
        if (positive) {
          return "0";
        }
        else {
          return "-0";
        }
      }
    }

    int firstNonZero = fraction.getLowestSetBit();
    int numShift = 52;  // fraction bits below the implicit bit

    if (exponent == 0) {
      // denormalized number, no implicit bit
      numShift -= firstNonZero;
      fraction = fraction.shiftRight(firstNonZero);
      realExponent -= numShift;
    }
    else {
      // normalized number, need to shift the mantissa to the correct place
      if (firstNonZero != 0) {
        // remove the 1 bit from the result
        firstNonZero--;
        // Example 1.0 (3F F0 00 .. 00): fraction 2^52, lowest set bit 52, shift 51, fraction 2,
        // realExponent −1, printed "1".
        numShift -= firstNonZero;
        // now shift the mantissa the calculated number of places
        fraction = fraction.shiftRight(firstNonZero);
      }
      realExponent -= numShift;
    }

    // convert the mantissa to a 10-base string
    return getFractionAsString(positive, realExponent,
                                        fraction, 2, 16);
  } /* end of convertIEEEDoubleToString(byte[] bytes) */

  /**
   *  Converts a big decimal value to the bytes of an IEEE double.
   */

  public static byte[] convertBigDecimalToDouble( BigDecimal fpNumber) {
    // number of bytes 8
    byte[] result = new byte[8];

    // handle 0
    if (fpNumber.signum() == 0) {
      return result;
    }

    if (fpNumber.signum() == -1) {
      // set the sign bit
      result[0] |= 0xFFFFFF80;
    }

    // remove the sign from the incoming parameter
    fpNumber = fpNumber.abs();

    // separate into fraction and exponent of base 2
    // need 52 bits for the fractional part
    BigInteger[] base2 = getBase2FractionAndExponent(fpNumber, 52, true);

    // bits are the 52 fraction bits below an implicit one. Example 2.5: bits 1 << 50, exponent 1,
    // biased 0x400, bytes 40 04 00 00 00 00 00 00.
    BigInteger realFraction = base2[0];
    short realExponent = base2[1].shortValue();
    short biasedExponent = 0x03FF;
    int numShifts = biasedExponent - Math.abs(realExponent);
    if (numShifts < 0 && realExponent > 0) {
      // too large for the format: encode as infinity (biased exponent 0x7FF below)
      realFraction = BigInteger.ZERO;
      realExponent = 0x0400;
      numShifts = 0;
    }
    if (numShifts < 0) {
      realFraction = realFraction.setBit(52);
      realFraction = realFraction.shiftRight(Math.abs(numShifts) + 1);
      biasedExponent = 0;  // no bias
    }
    else {
      biasedExponent += realExponent;
    }

    byte[] fractionBytes = realFraction.toByteArray();
    // toByteArray may prefix a sign byte; only the last 7 bytes are kept.
    if (fractionBytes.length > 7) {
      byte[] newBytes = new byte[7];
      // copy the last 7 bytes to the new array
      int i = fractionBytes.length - 7;
      System.arraycopy(fractionBytes, i, newBytes, 0, 7);
      fractionBytes = newBytes;
    }

    // copy the fractional bytes to the result array
    int offset = 1;
    if (numShifts < 0) {
      // start at this index to right align the fraction bytes
      offset = 8 - fractionBytes.length;
    }
    System.arraycopy(fractionBytes, 0, result, offset,
                     Math.min(fractionBytes.length, 7));

    // merge in the sign with the exponent byte
    // shift to match the memory layout of the floating point value
    biasedExponent <<= 4;
    // Shifted left by 4, the exponent sits in bits 4..14 of the first two bytes, beside the top
    // fraction nibble. It is ORed in so those fraction bits stay.
    byte[] exponentBytes = convertToByte(biasedExponent);
    result[0] |= exponentBytes[0];
    result[1] |= exponentBytes[1];

    return result;
  } /* end of convertBigDecimalToDouble(BigDecimal fpNumber)    */

  public static String convertIBM390HexExtendedToString(byte[] bytes) {
    // indicates whether the number is positive or not
    boolean positive = true;

    // Reads 16 bytes as an S/390 hex extended value: sign and 7-bit exponent in byte 0, a
    // 28-hex-digit fraction in bytes 1–7 and 9–15. Byte 8 is not read. The value is fraction ×
    // 16^(exponent − 64 − 28).
    if ((bytes[0] & 0xFFFFFF80) != 0) positive = false;

    byte exponent = bytes[0];
    // keep only the lowest 7 bits
    exponent = (byte) (exponent&0x7F);
    // A byte is enough: the 7-bit exponent minus 64 lies in −64..63.
    byte realExponent = (byte) (exponent - 64);

    // now we need the fraction bytes - bytes 1-7 and 9-15 go into a
    // 15-byte byte array
    byte fractionBytes[] = new byte[15];
    System.arraycopy(bytes, 1, fractionBytes, 1, 7);
    // Bytes 9–15 land right after bytes 1–7, joining the halves into one 112-bit fraction. Index 0
    // stays zero so the BigInteger is non-negative.
    System.arraycopy(bytes, 9, fractionBytes, 8, 7);

    // now create a BigInteger to manipulate
    BigInteger fraction = new BigInteger(fractionBytes);

    if (exponent != 0){
      if (exponent == 127){
        if (!fraction.equals(BigInteger.ZERO))
          return "NaN";
        else {
          if (positive)
            return "Infinity";
          else
            return "-Infinity";
        }
      }
    }
    else { // exponent is 0
      if (fraction.equals(BigInteger.ZERO)) {
        if (positive)
          return "0";
        else
          return "-0";
      }
    }

    int firstNonZero = fraction.getLowestSetBit();
    int numShift = 112;               // 28 hex digits of fraction

    if (exponent == 0) {
        // just shift right so that there are exactly 112 bits
        numShift -= firstNonZero;
        fraction = fraction.shiftRight(firstNonZero);

        // 112 is an integer multiple of 4, thus since we are adjusting, need
        // to stay divisible by 4, since the exponent is a base 16 exponent
        while( numShift % 4 != 0 ){
            numShift++;
            fraction = fraction.shiftLeft(1);
        }
        realExponent -= numShift/4;
    }
    else {
        // normalized number, need to shift the mantissa to the correct place
        if( firstNonZero != 0 ) {

            // this is a normalized number, and exponent bits are set so drop a bit
            firstNonZero--;

            // since the exponent is a base 16 exponent, need to keep it divisible evenly by 4
            // so shift right until there is an integer shift for the exponent
            while( ( firstNonZero % 4) != 0)  {
                firstNonZero--;
            }
            // Trailing zero bits are dropped only in whole hex digits so that the exponent stays
            // base 16. Example 1.0 (41 10 00 .., rest zero): lowest set bit 108, 107 rounded down
            // to 104, fraction 16, exponent 1 − 2 = −1, printed "1".
            numShift -= firstNonZero;

            // now shift the mantissa the calculated number of places
            fraction = fraction.shiftRight(firstNonZero);
        }
        realExponent -= numShift/4;
    }

    // convert the mantissa to a 10-base string
    String result = getFractionAsString(positive, realExponent,
                                        fraction, 16, 34);

    return result;
  } /* end of convertIBM390HexExtendedToString(byte[] bytes) */

  public static byte[] convertBigDecimalToIBM390HexExtended(BigDecimal fpNumber) {
    // number of bytes is 16
    byte[] result = new byte[16];

    // handle 0
    if (fpNumber.signum() == 0) return result;

    if (fpNumber.signum() == -1)
      result[0] |= 0xFFFFFF80;          // set the sign bit

    // remove the sign from the incoming parameter
    fpNumber = fpNumber.abs();

    // separate into fraction and exponent of base 2
    // need 112 bits for the fractional part (2 times 7 bytes)
    BigInteger[] base2 = getBase2FractionAndExponent(fpNumber, 112, false);

    // bits are 112 long with the top one set; the value is 0.bits × 2^exponent, with no implicit
    // one in hex formats.
    BigInteger realFraction = base2[0];
    short realExponent = base2[1].shortValue();

    while( realExponent%4 != 0) {
        // shift fraction 1 to the right and increment exponent
        realFraction = realFraction.shiftRight(1);
        // Raises the exponent to the next multiple of 4, shifting the fraction right to match and
        // dropping up to 3 low bits. Java's % keeps the sign, so −2 also climbs, to 0.
        ++realExponent;
    }
    // the base 2 exponent is now divisible by 4
    short biasedExponent = 0x0040;          // S/390 exponent bias of 64

    // divide exponent by 4 to get the actual base 16 exponent power
    realExponent = (short) (realExponent / 4);
    int numShifts = biasedExponent - Math.abs( realExponent );
    if( numShifts < 0 ) {
      // shift fraction the calculated number of hex digits
      realFraction = realFraction.shiftRight( Math.abs( (numShifts ) * 4 ));
      biasedExponent = 0;               // no bias
    }
    else {
      // Example 2.5: bits 5 << 109, exponent 2 climbs to 4 with bits 5 << 107, hex exponent 1,
      // biased 0x41; the fraction starts 0x28, i.e. 0.28 hex × 16.
      biasedExponent += realExponent;
    }

    byte[] fractionBytes = realFraction.toByteArray();
    // toByteArray may add a sign byte; keeping the last 14 leaves exactly the 112 fraction bits.
    if( fractionBytes.length > 14 ) {
      // keep the 14 least significant bytes
      byte[] newBytes = new byte[14];
      int i = (fractionBytes.length - 14);
      System.arraycopy(fractionBytes, i, newBytes, 0, 14);
      fractionBytes = newBytes;
    }

    // Right-aligns a shorter array into 14 bytes so that the copy below can read all 14.
    if( numShifts < 0 ) {
      byte[] newBytes = new byte[14];
      // right align the bytes in the new array
      int i = (14 - fractionBytes.length);
      System.arraycopy(fractionBytes, 0, newBytes, i, fractionBytes.length);
      fractionBytes = newBytes;
    }

    // place the fraction into bytes 1-7 and 9-15 of the result
    int ii = 0;
    // Fraction bytes 0–6 go to result bytes 1–7 and bytes 7–13 to 9–15; byte 8 stays zero.
    while( ii < 7 ){
        result[ (1 + ii) ] = fractionBytes[ii];
        ++ii;
    }

    while( ii < 14 ){
        result[( 9+ (ii-7)) ] = fractionBytes[ii];
        ++ii;
    }

    // merge in the sign with the exponent byte
    byte exponentByte = (byte) biasedExponent;
    result[0] |= exponentByte;

    return result;
  } /* end of convertBigDecimalToIBM390HexExtended(BigDecimal fpNumber) */

  public static String convertIBM390HexDoubleToString(byte[] bytes) {
    // indicates whether the number is positive or not
    boolean positive = true;

    // Reads 8 bytes as an S/390 hex double: sign and 7-bit exponent in byte 0, 14 hex digits of
    // fraction in bytes 1–7. The value is fraction × 16^(exponent − 64 − 14).
    if ((bytes[0] & 0xFFFFFF80) != 0) {
      positive = false;
    }

    byte exponent = (byte) 0;
    exponent |= bytes[0];
    exponent = (byte) (exponent & 0x7F);

    byte realExponent = (byte) (exponent - 64);

    // now we need the fraction bytes - expand the last 7 bytes into a
    // 8-byte byte array
    byte[] fractionBytes = new byte[8];
    // Byte 0 of the copy stays zero, keeping the 56-bit fraction a non-negative BigInteger.
    System.arraycopy(bytes, 1, fractionBytes, 1, 7);

    // now create a BigInteger to manipulate
    BigInteger fraction = new BigInteger(fractionBytes);

    if (exponent != 0) {
      if (exponent == 0x7F) {
        if (!fraction.equals(BigInteger.ZERO)) {
          return "NaN";
        }
        else {
          if (positive) {
            return "Infinity";
          }
          else {
            return "-Infinity";
          }
        }
      }
    } // exponent != 0
    else {
      if (fraction.equals(BigInteger.ZERO)) {
        if (positive) {
          return "0";
        }
        else {
          return "-0";
        }
      }
    }

    int firstNonZero = fraction.getLowestSetBit();
    int numShift = 56;  // 7*8 bits

    if (exponent == 0) {
      // just shift right so that there are exactly 56 bits
      numShift = numShift - firstNonZero;
      fraction = fraction.shiftRight(firstNonZero);

      // 56 is an integer multiple of 4, thus since we are adjusting, need
      // to stay divisible by 4, since the exponent is a base 16 exponent
      while (numShift % 4 != 0) {
        numShift++;
        fraction = fraction.shiftLeft(1);
      }
      realExponent -= numShift/4;
    }
    else {
      // normalized number, need to shift the mantissa to the correct place
      if (firstNonZero != 0) {
        // this is a normalized number, and exponent bits are set so drop a bit
        firstNonZero--;

        // since the exponent is a base 16 exponent, need to keep it divisible
        // evenly by 4, so shift right until there is an integer shift for the exponent
        while (firstNonZero % 4 != 0) {
          firstNonZero--;
        }
        // Example 1.0 (41 10 00 00 00 00 00 00): lowest set bit 52, 51 rounded down to 48, shift 8
        // bits, fraction 16, exponent 1 − 2 = −1, printed "1".
        numShift = 56 - firstNonZero;

        // now shift the mantissa the calculated number of places
        fraction = fraction.shiftRight(firstNonZero);
      }
      realExponent -= numShift/4;
    }

    // convert the mantissa to a 10-base string
    String result = getFractionAsString(positive, realExponent,
                                        fraction, 16, 17);

    return result;
  } /* end of convertIBM390HexDoubleToString(byte[] bytes) */

  /**
   * Converts a big decimal value to the bytes of an S/390 hex double.
   */
  public static byte[] convertBigDecimalToIBM390HexDouble(BigDecimal fpNumber) {
    // number of bytes is 8
    byte[] result = new byte[8];

    // handle 0
    if (fpNumber.signum() == 0) return result;

    if (fpNumber.signum() == -1) {
      // set the sign bit
      result[0] |= 0xFFFFFF80;
    }

    // remove the sign from the incoming parameter
    fpNumber = fpNumber.abs();

    // separate into fraction and exponent of base 2
    // need 56 bits for the fractional part (7 bytes)
    BigInteger[] base2 = getBase2FractionAndExponent(fpNumber, 56, false);

    // Example 2.5: bits 5 << 53, exponent 2 climbs to 4 with bits 5 << 51, hex exponent 1, biased
    // 0x41, giving 41 28 00 00 00 00 00 00.
    BigInteger realFraction = base2[0];
    short realExponent = base2[1].shortValue();

    while (realExponent%4 != 0){
        // shift fraction 1 to the right and increment exponent
        realFraction = realFraction.shiftRight(1);
        ++realExponent;
    }
    // the base 2 exponent is now divisible by 4
    short biasedExponent = 0x0040;          // S/390 exponent bias of 64
    realExponent = (short) (realExponent / 4);
    int numShifts = biasedExponent - Math.abs(realExponent);
    if (numShifts < 0) {
      realFraction = realFraction.shiftRight(Math.abs((numShifts)*4));
      biasedExponent = 0;               // no bias
    }
    else {
      biasedExponent += realExponent;
    }

    byte[] fractionBytes = realFraction.toByteArray();
    // toByteArray may prefix a sign byte; only the last 7 bytes are kept.
    if (fractionBytes.length > 7) {
      byte[] newBytes = new byte[7];
      // copy the last 7 bytes to the new array
      int i = (fractionBytes.length - 7);
      System.arraycopy(fractionBytes, i, newBytes, 0, 7);
      fractionBytes = newBytes;
    }

    // copy the fractional bytes to the result array
    int offset = 1;
    if (numShifts < 0) {
      // start at this index to right align the fraction bytes
      offset = (8 - fractionBytes.length);          // new offset
    }
    System.arraycopy(fractionBytes, 0, result, offset, Math.min(fractionBytes.length, 7));

    // merge in the sign with the exponent byte
    byte exponentByte = (byte) biasedExponent;
    result[0] |= exponentByte;

    return result;
  } /* end of convertBigDecimalToIBM390HexDouble(BigDecimal fpNumber) */

} /* end of class ConversionUtils */
