package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * The BytesConverter class can be used to convert IO buffer data
 * to and from Java types for the purposes of reading or writing to
 * an IO buffer.  A BytesConverter can be initialized with an optional
 * user-provided "charset" for String data conversions.
 */
public class BytesConverter extends BaseTypeConverter {
  /**
   * This charset name is used when a String is read or written with no encoding set.
   */
  private final static String EBCDIC = "Cp1047";
  protected String encoding;

  /**
   * Creates a BytesConverter.This is a default constructor with no encoding.
   */
  public BytesConverter() {
    // With no encoding, String reads and String writes both use EBCDIC (Cp1047).
    this.encoding = null;
  }

  /**
   * Creates a BytesConverter.
   * @param encoding The user-provided encoding
   */
  public BytesConverter(String encoding) {
    this.encoding = encoding;
  }

  private int scale;
  private int precision;
  private boolean signed;
  private boolean binaryDecimal;

  /**
   * Creates a BytesConverter for a binary decimal field of the given scale, precision and sign:
   * String and BigDecimal values are read and written as a big-endian binary integer of the
   * field's length, scaled by scale.
   */
  public BytesConverter(int scale, int precision, boolean signed) {
    this.binaryDecimal = true;
    this.scale = scale;
    this.precision = precision;
    this.signed = signed;
  }

  public int getScale() {
    return scale;
  }

  public int getPrecision() {
    return precision;
  }

  public boolean isSigned() {
    return signed;
  }

  /**
   * Reads from the input or output buffer bytes and converts the bits
   * into the desired Java type.
   * <p>
   * @param ioArea The input or output buffer
   * @param start The starting position in the buffer
   * @param length The number of bytes to be read from the buffer
   * @param objectType The Java class type to be returned
   * @param warningMessages The collection for warnings to put notifications that data truncation has occurred
   * @return The object that results from converting the bytes from
   * the buffer into the desired Java class type
   * @throws java.io.IOException
   * @throws com.ibm.ims.dli.types.UnsupportedTypeConversion
   */
  public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion,
          java.io.IOException {
    // Only String and byte[] targets (and BigDecimal for a binary decimal field) are supported.
    // Every other numeric, boolean, decimal and date-time target is refused.
    if (objectType == Byte.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == Short.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == Integer.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == Long.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == Float.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == Double.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }

    else if (objectType == Boolean.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == String.class) {

      if (binaryDecimal)
      {
        return readObject(ioArea, start, length, BigDecimal.class, warningMessages).toString();
      }
      else if (encoding == null)
      {
        // This decodes with EBCDIC, as on write. All length bytes are
        // decoded, including any trailing padding.
        return new String(ioArea, start, length, EBCDIC);
      }
      else
      {        
        // An unknown charset name throws UnsupportedEncodingException, which is an IOException, at
        // the first read or write rather than in the constructor.
        return new String(ioArea, start, length, encoding);
      }
    }

    else if (objectType == BigDecimal.class && binaryDecimal) {
      return new BigDecimal(readBinary(ioArea, start, length, signed), scale);
    }
    else if (objectType == BigDecimal.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }

    else if (objectType == byte[].class) {
      // A copy is returned, so later changes to the IO area do not alter it, and changes to it do
      // not reach the IO area.
      byte[] bytes = new byte[length];
      System.arraycopy(ioArea, start, bytes, 0, length);
      return bytes;
    }
    else if (objectType == java.sql.Date.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == java.sql.Time.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else if (objectType == Timestamp.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }
    else {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + byte[].class + " to " + objectType);
    }

  }

  /**
   * Accepts a Java type and converts it to bytes to be written to either
   * the input or output buffer.
   * <p>
   * @param ioArea The input or output buffer
   * @param start The starting position in the buffer
   * @param length The number of bytes to be written in the buffer
   * @param object The object to be converted and written in the buffer
   * @param warningMessages The collection for warnings to put notifications that data truncation has occurred
   * @throws java.io.IOException
   * @throws com.ibm.ims.dli.types.UnsupportedTypeConversion
   */
  public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion,
          java.io.IOException {
    if (object instanceof Byte) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof Short) {

      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof Integer) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof Long) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof Float) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof Double) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof Boolean) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }

    else if (object instanceof String) {
      String stringVal = (String) object;

      // If a null encoding is supplied, the byte array conversion
      // from string will take place using EBCDIC

      if (binaryDecimal)
      {
        writeObject(ioArea, start, length, new BigDecimal(stringVal), warningMessages);
      }
      else if (encoding != null)
      {
        // The encoded bytes go through the byte[] branch, so their count must equal length exactly
        // and no padding is added. With a multi-byte charset, a 3-character string can encode to
        // more than 3 bytes.
        writeObject(ioArea, start, length, stringVal.getBytes(encoding), warningMessages);
      }
      else
      {
        writeObject(ioArea, start, length, stringVal.getBytes(EBCDIC), warningMessages);
      } 
    }
    else if (object instanceof BigDecimal && binaryDecimal) {
      // Digits beyond the scale are dropped, as the zoned and packed decimal converters do.
      writeBinary(ioArea, start, length, ((BigDecimal) object).setScale(scale, BigDecimal.ROUND_DOWN).unscaledValue(), signed);
    }
    else if (object instanceof BigDecimal) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof byte[]) {
      byte[] byteArrayVal = (byte[]) object;
      // A byte[] whose size differs from the field length is rejected rather than padded or
      // truncated; for example, 4 bytes into a 5-byte field throws.
      if (length != byteArrayVal.length)
        throw new UnsupportedTypeConversion(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE", new Object[] {
                "byte[]", "BINARY"}));
      if (ioArea == null) {
        ioArea = new byte[length];
      }
      // Exactly length bytes are filled from start. The caller's array is copied, not kept.
      System.arraycopy(byteArrayVal, 0, ioArea, start, length);

    }
    else if (object instanceof java.sql.Date) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof java.sql.Time) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else if (object instanceof Timestamp) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
    else {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + byte[].class);
    }
  }

  /**
   * For a Bytes converter, we do not support Null data.
   * 
   * @param ioArea IO area
   * @param offset offset into the given IO area.
   */
  public boolean isNull(byte[] ioArea, int offset) {
    // Every byte pattern is data here, so there is no null marker to test.
    return false;
  }

  /**
   * For a Bytes converter, we do not support Null data.
   * 
   * @param ioArea IO area
   * @param offset offset into the given IO area.
   */
  public void setNull(byte[] ioArea, int offset) throws java.io.IOException {
    throw new java.io.IOException("Null values are not supported by the " + getClass().toString());
  }
}
