package com.ibm.ims.dli.conversion.util;

import java.math.BigDecimal;
import java.math.BigInteger;

/**
 * Provides utility methods to marshall java types into external decimal numbers and to unmarshall external decimal numbers
 * from IMS into java types.
 * 
 */

public class MarshallExternalDecimalUtils {

  private static final String copyright = "(c) Copyright IBM Corporation 2001,2003.";

  /*
   * External decimal sign encodings
   */
  public static final int EXTERNAL_DECIMAL_SIGN_EBCDIC = 0;
  /**
   * Sign-encoding selectors passed through to ConversionUtils. They are not validated here. Only
   * EXTERNAL_DECIMAL_SIGN_UNICODE changes the logic in this class, by halving the digit count.
   */
  public static final int EXTERNAL_DECIMAL_SIGN_EBCDIC_CUSTOM = 1;
  public static final int EXTERNAL_DECIMAL_SIGN_ASCII = 2;
  /**
   * With this encoding every digit takes two bytes, so size is a byte count and holds size / 2
   * digits.
   */
  public static final int EXTERNAL_DECIMAL_SIGN_UNICODE = 3;

  /**
   * Sign formats
   */
  public static final int SIGN_FORMAT_LEADING = 0;
  /**
   * Sign-format selectors are passed through unchanged to ConversionUtils. This class never checks
   * them against the four values.
   */
  public static final int SIGN_FORMAT_TRAILING = 1;
  public static final int SIGN_FORMAT_LEADING_SEPARATE = 2;
  public static final int SIGN_FORMAT_TRAILING_SEPARATE = 3;

  /**
   * Marshalls a BigDecimal into a buffer as a external decimal. 0 <=
   * length <= maxLength
   * 
   * @param bd BigDecimal to marshall
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start putting in buffer
   * @param size size in buffer to place this value
   * @param signed true to generate signed value
   * @param virtualDecimalPoint number of digits after decimal point. 0 = no digits after decimal point or "floating point number". 1
   * to num digits is the floating point position. num digits < fp is error.
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   *  
     * @exception IllegalArgumentException if sign cannot be applied because of the external decimal sign
   *            or if the value to be converted does not fit in the size allocated.
  */
  public static void marshallExternalDecimalIntoBuffer(BigDecimal bd, byte[] buffer, int startingOffset, int size, boolean signed,
      int virtualDecimalPoint, int signFormat, int externalDecimalSign) throws IllegalArgumentException {
      // The overloads without codePage pass null, which leaves the choice of code page to
      // ConversionUtils.
      marshallExternalDecimalIntoBuffer(bd,buffer,startingOffset,size,signed,
          virtualDecimalPoint,signFormat,externalDecimalSign,null);
  }
  
  public static void marshallExternalDecimalIntoBuffer(BigDecimal bd, byte[] buffer, int startingOffset, int size, boolean signed,
          int virtualDecimalPoint, int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {

    // Scales the value to a whole number of digits: 12.34 with virtualDecimalPoint 2 becomes 1234.
    // Digits still right of the point are dropped on the long path below, so 12.345 with 2 becomes
    // 1234.5 and is written as 1234.
    bd = bd.movePointRight(virtualDecimalPoint);

    // If you're doing unicode, then each size is really double that.
    int valueSize = (externalDecimalSign == EXTERNAL_DECIMAL_SIGN_UNICODE) ? (size / 2) : size;

    // Up to 18 digits always fits in a long, since Long.MAX_VALUE has 19 digits
    // (9223372036854775807), so fields shorter than 19 digits take the long path. longValue drops
    // any fraction and, for a value outside the long range, keeps only the low 64 bits. Example:
    // Unicode with size 20 means 10 digits, which takes the long path.
    if (valueSize < 19)
      marshallExternalDecimalIntoBuffer(bd.longValue(), buffer, startingOffset, size, signed, signFormat, externalDecimalSign,codePage);
    else {
      // Too big to fit in a long, just use BigDecimal
      char[] extdChars = bd.toString().toCharArray();
      // Fields of 19 or more digits are built from the decimal text, so no long conversion is
      // involved. The '.' or '-' characters in that text are passed on as they are to
      // ConversionUtils.
      byte [] extdBytes = ConversionUtils.convertToExternalDecimal(extdChars,size,signed,signFormat,externalDecimalSign,codePage);
      // Copies extdBytes.length bytes, not size bytes. The buffer must have room from
      // startingOffset, or System.arraycopy throws IndexOutOfBoundsException.
      System.arraycopy(extdBytes, 0, buffer, startingOffset, extdBytes.length);
    }
  }

  /**
   * Marshalls a BigInteger into a buffer as a external decimal. 0 <=
   * length < maxLength.
   * 
   * @param bi BigInteger to marshall
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start putting in buffer
   * @param size size in buffer to place this value
   * @param signed true to generate signed value
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   *  
     * @exception IllegalArgumentException if sign cannot be applied because of the external decimal sign
   *            or if the value to be converted does not fit in the size allocated.
  */
  public static void marshallExternalDecimalIntoBuffer(BigInteger bi, byte[] buffer, int startingOffset, int size, boolean signed,
      int signFormat, int externalDecimalSign) throws IllegalArgumentException {
      marshallExternalDecimalIntoBuffer(bi,buffer,startingOffset,size,signed,
            signFormat,externalDecimalSign,null);
  }
  
  public static void marshallExternalDecimalIntoBuffer(BigInteger bi, byte[] buffer, int startingOffset, int size, boolean signed,
          int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
      // A BigInteger becomes a BigDecimal with scale 0, so the call below passes
      // virtualDecimalPoint 0 and nothing is shifted.
      BigDecimal bd = new BigDecimal(bi);

      marshallExternalDecimalIntoBuffer(bd, buffer, startingOffset, size, signed, 0, signFormat, externalDecimalSign, codePage);
  }

  /**
   * Marshalls a double into a buffer as a external decimal. 0 <=
   * length <= maxLength
   * 
   * @param value double to marshall
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start putting in buffer
   * @param size size in buffer to place this value
   * @param signed true to generate signed value
   * @param virtualDecimalPoint number of digits after decimal point. 0 = no digits after decimal point or "floating point number". 1
   * to num digits is the floating point position. num digits < fp is error.
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   *  
     * @exception IllegalArgumentException if sign cannot be applied because of the external decimal sign
   *            or if the value to be converted does not fit in the size allocated.
  */
  public static void marshallExternalDecimalIntoBuffer(double value, byte[] buffer, int startingOffset, int size, boolean signed,
      int virtualDecimalPoint, int signFormat, int externalDecimalSign) throws IllegalArgumentException {
	marshallExternalDecimalIntoBuffer(value,buffer,startingOffset,size,signed,
          virtualDecimalPoint,signFormat,externalDecimalSign,null);
  }
  
  public static void marshallExternalDecimalIntoBuffer(double value, byte[] buffer, int startingOffset, int size, boolean signed,
          int virtualDecimalPoint, int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
      
          // Builds from Double.toString, not new BigDecimal(double), to get the shortest decimal
          // that round-trips. Example: 0.29 with virtualDecimalPoint 2 gives 29, whereas the exact
          // binary value 0.28999999999999998... would truncate to 28. NaN and infinities produce
          // text that BigDecimal rejects with NumberFormatException, which is an
          // IllegalArgumentException.
          BigDecimal bd = new BigDecimal(Double.toString(value));
          marshallExternalDecimalIntoBuffer(bd, buffer, startingOffset, size, signed, virtualDecimalPoint, signFormat, externalDecimalSign, codePage);
  }


  /**
   * Marshalls a float into a buffer as a external decimal. 0 <= length
   * <= maxLength.
   * 
   * @param value float to marshall
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start putting in buffer
   * @param size size in buffer to place this value
   * @param signed true to generate signed value
   * @param virtualDecimalPoint number of digits after decimal point. 0 = no digits after decimal point or "floating point number". 1
   * to num digits is the floating point position. num digits < fp is error.
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   *  
     * @exception IllegalArgumentException if sign cannot be applied because of the external decimal sign
   *            or if the value to be converted does not fit in the size allocated.
  */
  public static void marshallExternalDecimalIntoBuffer(float value, byte[] buffer, int startingOffset, int size, boolean signed,
      int virtualDecimalPoint, int signFormat, int externalDecimalSign) throws IllegalArgumentException {
  	marshallExternalDecimalIntoBuffer(value,buffer,startingOffset,size,signed,
            virtualDecimalPoint,signFormat,externalDecimalSign,null);
  }
  
  public static void marshallExternalDecimalIntoBuffer(float value, byte[] buffer, int startingOffset, int size, boolean signed,
          int virtualDecimalPoint, int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
          // Float.toString(0.1f) is "0.1". Widening the float to double first would give
          // 0.10000000149011612 and carry those extra digits into the scaled value.
          BigDecimal bd = new BigDecimal(Float.toString(value));
          marshallExternalDecimalIntoBuffer(bd, buffer, startingOffset, size, signed, virtualDecimalPoint, signFormat, externalDecimalSign, codePage);
  }

  
  /**
   * Marshalls a long into a buffer as a external decimal. 0 <= length
   * < maxLength.
   * 
   * @param value long to marshall
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start putting in buffer
   * @param size size in buffer to place this value
   * @param signed true to generate signed value
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   *  
     * @exception IllegalArgumentException if sign cannot be applied because of the external decimal sign
   *            or if the value to be converted does not fit in the size allocated.
  */
  public static void marshallExternalDecimalIntoBuffer(long value, byte[] buffer, int startingOffset, int size, boolean signed,
      int signFormat, int externalDecimalSign) throws IllegalArgumentException {
      marshallExternalDecimalIntoBuffer(value,buffer,startingOffset,size,signed,signFormat,externalDecimalSign,null);
  }
  
  public static void marshallExternalDecimalIntoBuffer(long value, byte[] buffer, int startingOffset, int size, boolean signed,
          int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
      
          // The long is converted directly. Fitting it into size, and any sign handling, are
          // decided by ConversionUtils.
          byte[] pdBytes = ConversionUtils.convertToExternalDecimal(value, size, signed, signFormat, externalDecimalSign,codePage);
          // As in the BigDecimal path, the number of bytes copied is the length of the converted
          // array, not size.
          System.arraycopy(pdBytes, 0, buffer, startingOffset, pdBytes.length);
  }
  

  /**
   * Unmarshalls a byte from a buffer as an external decimal value. 0
   * <= length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static byte unmarshallByteFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
      int externalDecimalSign) throws IllegalArgumentException {
      return unmarshallByteFromBuffer(buffer,startingOffset,size,signed,signFormat,externalDecimalSign,null);
  }
  
  public static byte unmarshallByteFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
          int externalDecimalSign, String codePage) throws IllegalArgumentException {
      // Narrowing keeps only the low 8 bits and does not check range: a decoded 300 (0x12C) comes
      // back as 44 (0x2C).
      return (byte) unmarshallLongFromBuffer(buffer, startingOffset, size, signed, signFormat, externalDecimalSign, codePage);
  }

  /**
   * Unmarshalls a short from a buffer as an external decimal value. 0
   * <= length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static short unmarshallShortFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
      int externalDecimalSign) throws IllegalArgumentException {
      return unmarshallShortFromBuffer(buffer,startingOffset,size,signed,signFormat,externalDecimalSign,null);
  }
  
  public static short unmarshallShortFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
          int externalDecimalSign, String codePage) throws IllegalArgumentException {
      
      // Narrowing keeps the low 16 bits: a decoded 40000 comes back as 40000 - 65536 = -25536.
      return (short)unmarshallLongFromBuffer(buffer, startingOffset, size, signed, signFormat, externalDecimalSign, codePage);
      
  }

  /**
   * Unmarshalls a int from a buffer as an external decimal value. 0
   * <= length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static int unmarshallIntFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
      int externalDecimalSign) throws IllegalArgumentException {
      return unmarshallIntFromBuffer(buffer,startingOffset,size,signed,signFormat,externalDecimalSign,null);
  }

  public static int unmarshallIntFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
          int externalDecimalSign, String codePage) throws IllegalArgumentException {
      // Narrowing keeps the low 32 bits, so values beyond the int range wrap instead of failing.
      return (int)unmarshallLongFromBuffer(buffer, startingOffset, size, signed, signFormat, externalDecimalSign, codePage);
  }

  /**
   * Unmarshalls a long from a buffer as an external decimal value. 0 <=
   * length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static long unmarshallLongFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
                  int signFormat, int externalDecimalSign) throws IllegalArgumentException {
                      return unmarshallLongFromBuffer(buffer,startingOffset,size,signed,signFormat,externalDecimalSign,null);
          }
  
  public static long unmarshallLongFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
      int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
    long result = 0;

    // Copies exactly size bytes from startingOffset. A negative size throws
    // NegativeArraySizeException, and startingOffset + size past the buffer end throws
    // IndexOutOfBoundsException.
    byte[] pdBytes = new byte[size];
    System.arraycopy(buffer, startingOffset, pdBytes, 0, pdBytes.length);
    result = ConversionUtils.convertExternalDecimalToBinary(pdBytes,signed,signFormat,externalDecimalSign,codePage);
    
    return result;
  }

  /**
   * Unmarshalls a BigDecimal from a buffer as an external decimal value.
   * If the char length is longer than is safe to fit into a long, we'll use the BigDecimal text and see if we can get
   * away with it. 0 <= length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param virtualDecimalPoint number of digits after decimal point. 0 = no digits after decimal point or "floating point number". 1
   * to num digits is the floating point position. num digits < fp is error.
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static BigDecimal unmarshallBigDecimalFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
      int virtualDecimalPoint, int signFormat, int externalDecimalSign) throws IllegalArgumentException {
      return unmarshallBigDecimalFromBuffer(buffer,startingOffset,size,signed,virtualDecimalPoint,signFormat,externalDecimalSign,null);
  }
          
  public static BigDecimal unmarshallBigDecimalFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
          int virtualDecimalPoint, int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
    BigDecimal bdRes = null;

    // If you're doing unicode, then
    // each size is really double that.
    int valueSize = (externalDecimalSign == EXTERNAL_DECIMAL_SIGN_UNICODE) ? (size / 2) : size;

    // Uses the same digit threshold as the marshall path, so a field is read the same way it was
    // written: below 19 digits through a long, otherwise through BigDecimal.
    if (valueSize < 19) {
      long result = unmarshallLongFromBuffer(buffer, startingOffset, size, signed, signFormat, externalDecimalSign, codePage);
      // Built from the long's text, so the result has scale 0 before the point is moved.
      bdRes = new BigDecimal(Long.toString(result));
    } else {
      // Too big, use BigDecimal
      byte[] extdBytes = new byte[size];
      // Takes only the field's size bytes from the buffer, so neighbouring fields in the record
      // are not read.
      System.arraycopy(buffer, startingOffset, extdBytes, 0, extdBytes.length);
      bdRes = ConversionUtils.convertExternalDecimalToBigDecimal(extdBytes, signed, signFormat, externalDecimalSign, codePage);
    }
    
    // Restores the implied decimal point: 1234 with virtualDecimalPoint 2 becomes 12.34 with scale
    // 2. With 0 the value is returned unchanged.
    bdRes = bdRes.movePointLeft(virtualDecimalPoint);

    return bdRes;

  }

  /**
   * Unmarshalls a BigInteger from a buffer as an external decimal value.
   * If the char length is longer than is safe to fit into a long, we'll use the BigDecimal text and see if we can get
   * away with it. 0 <= length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static BigInteger unmarshallBigIntegerFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
      int externalDecimalSign) throws IllegalArgumentException {
      return unmarshallBigIntegerFromBuffer(buffer,startingOffset,size,signed,
              signFormat,externalDecimalSign,null);
  }
  
  public static BigInteger unmarshallBigIntegerFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed, int signFormat,
          int externalDecimalSign, String codePage) throws IllegalArgumentException {
      // Passes virtualDecimalPoint 0, so the BigDecimal is a whole number and toBigInteger loses
      // nothing.
      return unmarshallBigDecimalFromBuffer(buffer, startingOffset, size, signed, 0, signFormat, externalDecimalSign, codePage).toBigInteger();
      
  }

  /**
   * Unmarshalls a double from a buffer as an external decimal value.
   * If the char length is longer than is safe to fit into a long, we'll use the BigDecimal text and see if we can get away
   * with it. 0 <= length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param virtualDecimalPoint number of digits after decimal point. 0 = no digits after decimal point or "floating point number". 1
   * to num digits is the floating point position. num digits < fp is error.
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static double unmarshallDoubleFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
      int virtualDecimalPoint, int signFormat, int externalDecimalSign) throws IllegalArgumentException {
      return unmarshallDoubleFromBuffer(buffer,startingOffset,size,signed,virtualDecimalPoint,
              signFormat,externalDecimalSign,null);
  }
  
  public static double unmarshallDoubleFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
          int virtualDecimalPoint, int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
    // doubleValue keeps only about 15 to 17 significant digits, so 19-digit or longer fields can
    // lose their lowest digits.
    return unmarshallBigDecimalFromBuffer(buffer, startingOffset, size, signed, virtualDecimalPoint, signFormat, externalDecimalSign, codePage).doubleValue();
  }

  /**
   * Unmarshalls a float from a buffer as an external decimal value.
   * If the char length is longer than is safe to fit into a long, we'll use the BigDecimal text and see if we can get away
   * with it. 0 <= length < maxLength.
   * 
   * @param buffer buffer castable to char to place value in
   * @param startingOffset offset to start reading from in buffer
   * @param size size in buffer to read
   * @param signed true to generate signed value
   * @param virtualDecimalPoint number of digits after decimal point. 0 = no digits after decimal point or "floating point number". 1
   * to num digits is the floating point position. num digits < fp is error.
   * @param signFormat Sign format to use
   * @param externalDecimalSign Value for external decimal sign
   */
  public static float unmarshallFloatFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
      int virtualDecimalPoint, int signFormat, int externalDecimalSign) throws IllegalArgumentException {
      return unmarshallFloatFromBuffer(buffer,startingOffset,size,signed,virtualDecimalPoint,
            signFormat,externalDecimalSign,null);
  }
  
  public static float unmarshallFloatFromBuffer(byte[] buffer, int startingOffset, int size, boolean signed,
          int virtualDecimalPoint, int signFormat, int externalDecimalSign, String codePage) throws IllegalArgumentException {
      // floatValue keeps only about 7 significant digits. Example: 123456789 comes back as
      // 123456792.
      return unmarshallBigDecimalFromBuffer(buffer, startingOffset, size, signed, virtualDecimalPoint, signFormat, externalDecimalSign, codePage).floatValue();
      
  }

}
