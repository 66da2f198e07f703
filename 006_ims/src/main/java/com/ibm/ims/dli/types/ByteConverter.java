package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Tha ByteConverter class can be used to convert IO buffer data
 * to and from Java types for the purposes of reading or writing to
 * an IO buffer.  For Byte type conversions, null values are not
 * supported and a buffer containing all zeros will be read and
 * then written as a zero data element.
 */

public class ByteConverter extends BaseTypeConverter {
  /**
   * Reads from the input or output buffer bytes and converts the bits
   * into the desired Java type.
   * <p>
   * @param ioArea The input or output buffer
   * @param start The starting position in the buffer
   * @param length The number of bytes to be read from the buffer
   * @param objectType The Java class type to be returned
   * @param warningMessages The collection for warnings to put notifications that data truncation has occured
   * @return The object that results from converting the bytes from
   * the buffer into the desired Java class type
   * @throws java.io.IOException
   * @throws com.ibm.ims.dli.types.UnsupportedTypeConversion
   */

  public Object readObject(byte[] ioArea, int start, int length, Class objectType, Collection<String> warningMessages) throws UnsupportedTypeConversion,
          java.io.IOException {
    // The byte is read as signed, so x'FF' comes back as -1 and x'80' as -128. Only the byte at
    // start is read, and length is not used. Every other target widens this value, so all of them
    // keep its sign.
    if (objectType == Byte.class) {
      byte b = 0;
      b = ioArea[start];
      return new Byte(b);
    }
    else if (objectType == Short.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      return new Short(byteVal.shortValue());
    }
    else if (objectType == Integer.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      return new Integer(byteVal.intValue());
    }
    else if (objectType == Long.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      return new Long(byteVal.longValue());
    }
    else if (objectType == Float.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      return new Float(byteVal.floatValue());
    }
    else if (objectType == Double.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      return new Double(byteVal.doubleValue());
    }

    else if (objectType == Boolean.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      // Any non-zero byte reads as true, including negative ones such as -1.
      return new Boolean(byteVal.byteValue() == (byte) 0 ? false : true);
    }
    else if (objectType == String.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      // toString gives the signed decimal form, for example "-1" for x'FF', which the String
      // branch of writeObject parses back.
      return new String(byteVal.toString());
    }

    else if (objectType == BigDecimal.class) {
      Byte byteVal = (Byte) readObject(ioArea, start, length,
              java.lang.Byte.class, warningMessages);
      return new BigDecimal(byteVal.byteValue());
    }

    else if (objectType == Byte[].class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Byte.class + " to " + objectType);
    }
    else if (objectType == java.sql.Date.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Byte.class + " to " + objectType);
    }
    else if (objectType == java.sql.Time.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Byte.class + " to " + objectType);
    }
    else if (objectType == Timestamp.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Byte.class + " to " + objectType);
    }
    else {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Byte.class + " to " + objectType);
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
   * @param warningMessages The collection for warnings to put notifications that data truncation has occured
   * @throws java.io.IOException
   * @throws com.ibm.ims.dli.types.UnsupportedTypeConversion
   */
  public void writeObject(byte[] ioArea, int start, int length, Object object, Collection<String> warningMessages) throws UnsupportedTypeConversion,
          java.io.IOException {
    if (object instanceof Byte) {

      if (ioArea == null) {
        ioArea = new byte[length];
      }
      // Only the single byte at start is written; the rest of the field is not touched.
      ioArea[start] = ((Byte) object).byteValue();
    }
    else if (object instanceof Short) {
      Short shortVal = (Short) object;
      // The range check runs only when a warning collection is supplied. With null, the cast keeps
      // the low 8 bits, so a Short of 200 is written as -56 and 256 as 0.
      if (warningMessages != null && (shortVal.shortValue() < Byte.MIN_VALUE
              || shortVal.shortValue() > Byte.MAX_VALUE))
        throw new UnsupportedTypeConversion(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
                new Object[] {shortVal,
                "TINYINT"}));
      writeObject(ioArea, start, length,
              new Byte((byte) shortVal.shortValue()), warningMessages);
    }
    else if (object instanceof Integer) {
      Integer intVal = (Integer) object;
      // This warning is added for every Integer, even an in-range one such as 5. It is added
      // before the range check, so an out-of-range value leaves the warning in the collection and
      // also throws.
      if (warningMessages != null)
        warningMessages.add(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE",
                new Object[] {"java.lang.Integer", "TINYINT"}));
      if (warningMessages != null && (intVal.intValue() < Byte.MIN_VALUE
              || intVal.intValue() > Byte.MAX_VALUE))
        throw new UnsupportedTypeConversion(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
                new Object[] {intVal,
                "TINYINT"}));
      writeObject(ioArea, start, length,
              new Byte((byte) intVal.intValue()), warningMessages);
    }
    else if (object instanceof Long) {
      Long longVal = (Long) object;
      // The same gating applies as for Short: with no warning collection, a Long of 300 is written
      // as 44.
      if (warningMessages != null && (longVal.longValue() < (long) Byte.MIN_VALUE
              || longVal.longValue() > (long) Byte.MAX_VALUE))
        throw new UnsupportedTypeConversion(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE",
                new Object[] {longVal,
                "TINYINT"}));
      writeObject(ioArea, start, length,
              new Byte((byte) longVal.longValue()), warningMessages);
    }
    else if (object instanceof Float) {
      Float floatVal = (Float) object;
      // Floats are not range-checked. The cast drops the fraction and then keeps the low 8 bits,
      // so 3.9f is written as 3, 300.7f as 44, and NaN as 0.
      if (warningMessages != null)
        warningMessages.add(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE",
                new Object[] {"java.lang.Float", "TINYINT"}));
      writeObject(ioArea, start, length,
              new Byte((byte) floatVal.floatValue()), warningMessages);
    }
    else if (object instanceof Double) {
      Double doubleVal = (Double) object;
      // Doubles follow the same cast rules as Float, and the warning is always added first.
      if (warningMessages != null)
        warningMessages.add(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE",
                new Object[] {"java.lang.Double", "TINYINT"}));
      writeObject(ioArea, start, length,
              new Byte((byte) doubleVal.doubleValue()), warningMessages);
    }
    else if (object instanceof Boolean) {
      Boolean booleanVal = (Boolean) object;
      writeObject(ioArea, start, length,
              new Byte(booleanVal.booleanValue() ? (byte) 1 : (byte) 0), warningMessages);
    }
    else if (object instanceof String) {
      String stringVal = (String) object;
      // The text must be a base-10 number from -128 to 127. Anything else, such as "128" or "abc",
      // makes parseByte throw NumberFormatException, which is not caught here.
      writeObject(ioArea, start, length,
              new Byte(Byte.parseByte(stringVal, 10)), warningMessages);
    }
    else if (object instanceof BigDecimal) {
      BigDecimal bigDecVal = (BigDecimal) object;
      if (warningMessages != null)
        warningMessages.add(
                DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE",
                new Object[] {"java.math.BigDecimal",
                "TINYINT"}));
      // byteValue discards the fraction and keeps the low 8 bits without a range check, so 2.7 is
      // written as 2 and 300 as 44.
      writeObject(ioArea, start, length,
              new Byte(bigDecVal.byteValue()), warningMessages);
    }
    else if (object instanceof Byte[]) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Byte.class);
    }
    else if (object instanceof java.sql.Date) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Byte.class);
    }
    else if (object instanceof java.sql.Time) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Byte.class);
    }
    else if (object instanceof Timestamp) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Byte.class);
    }
    else {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Byte.class);
    }
  }

  /**
   * For a Byte converter, we do not support Null data.
   * A buffer of all zeros will be read as a zero data element.
   * Writing a zero data element will result in a buffer of
   * all zeros (not null).
   * 
   * @param ioArea IO area
   * @param offset offset into the given IO area.
   */
  public boolean isNull(byte[] ioArea, int offset) {
    // A zero byte and x'FF' are both ordinary values here, 0 and -1, so no byte pattern is
    // reserved for null.
    return false;
  }

  /**
   * For a Byte converter, we do not support Null data.
   * A buffer of all zeros will be read as a zero data element.
   * Writing a zero data element will result in a buffer of
   * all zeros (not null).
   * 
   * @param ioArea IO area
   * @param offset offset into the given IO area.
   */
  public void setNull(byte[] ioArea, int offset) throws java.io.IOException {
    // Storing null is refused with an IOException instead of writing a marker byte.
    throw new java.io.IOException("Null values are not supported by the " + getClass().toString());
  }
}
