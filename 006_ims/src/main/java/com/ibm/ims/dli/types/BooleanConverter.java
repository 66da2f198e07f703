package com.ibm.ims.dli.types;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Tha BooleanConverter class can be used to convert IO buffer data
 * to and from Java types for the purposes of reading and writing to
 * an IO buffer.  For Boolean type conversions, null values are supported.
 * To indicate the IO buffer data contains a null value, the first byte
 * should be set to -1.  Because null values are supported, no exceptions
 * will be thrown when a byte of -1 is encountered in the IO buffer.
 */
public class BooleanConverter extends BaseTypeConverter {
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
    // Every numeric and text target goes through the Boolean branch below, so all of them share
    // its rule that only a zero byte is false. True becomes 1 and false becomes 0 in the target
    // type.
    if (objectType == Byte.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      return new Byte((byte) (booleanVal.booleanValue() ? 1 : 0));
    }
    else if (objectType == Short.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      return new Short((short) (booleanVal.booleanValue() ? 1 : 0));
    }
    else if (objectType == Integer.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      return new Integer((booleanVal.booleanValue() ? 1 : 0));
    }
    else if (objectType == Long.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      return new Long((long) (booleanVal.booleanValue() ? 1 : 0));
    }
    else if (objectType == Float.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      return new Float((float) (booleanVal.booleanValue() ? 1 : 0));
    }
    else if (objectType == Double.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      return new Double((double) (booleanVal.booleanValue() ? 1 : 0));
    }

    else if (objectType == Boolean.class) {
      // Only the byte at start is examined, and length is not used. The null marker is not checked
      // here, so a byte of -1 (x'FF') reads as true; isNull is the only way to tell null apart
      // from true.
      byte byteVal = ioArea[start];
      boolean bBooleanValue = false;
      // Any non-zero byte counts as true, not just 1, so a stored value such as 2 also reads as
      // true.
      bBooleanValue = (byteVal != 0);
      return new Boolean(bBooleanValue);

    }
    else if (objectType == String.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      // The result is always lowercase "true" or "false", and the case-insensitive String branch
      // of writeObject accepts it back.
      return new String(booleanVal.booleanValue() ? "true" : "false");
    }

    else if (objectType == BigDecimal.class) {
      Boolean booleanVal = (Boolean) readObject(ioArea, start, length,
              java.lang.Boolean.class, warningMessages);
      return new BigDecimal(booleanVal.booleanValue() ? 1 : 0);
    }

    else if (objectType == Byte[].class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Boolean.class + " to " + objectType);
    }
    else if (objectType == java.sql.Date.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Boolean.class + " to " + objectType);
    }
    else if (objectType == java.sql.Time.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Boolean.class + " to " + objectType);
    }
    else if (objectType == Timestamp.class) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Boolean.class + " to " + objectType);
    }
    else {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + Boolean.class + " to " + objectType);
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
    // Numeric inputs become true when non-zero and then go through the Boolean branch, so only one
    // place writes the byte.
    if (object instanceof Byte) {
      Byte byteVal = (Byte) object;
      writeObject(ioArea, start, length,
              new Boolean(byteVal.byteValue() != (byte) 0), warningMessages);
    }
    else if (object instanceof Short) {
      Short shortVal = (Short) object;
      writeObject(ioArea, start, length,
              new Boolean(shortVal.shortValue() != (short) 0), warningMessages);
    }
    else if (object instanceof Integer) {
      Integer intVal = (Integer) object;
      writeObject(ioArea, start, length,
              new Boolean(intVal.intValue() != 0), warningMessages);
    }
    else if (object instanceof Long) {
      Long longVal = (Long) object;
      writeObject(ioArea, start, length,
              new Boolean(longVal.longValue() != (long) 0), warningMessages);
    }
    else if (object instanceof Float) {
      // NaN compares unequal to zero and is written as true, while -0.0 equals zero and is written
      // as false; the Double branch behaves the same way.
      Float floatVal = (Float) object;
      writeObject(ioArea, start, length,
              new Boolean(floatVal.floatValue() != (float) 0), warningMessages);
    }
    else if (object instanceof Double) {
      Double doubleVal = (Double) object;
      writeObject(ioArea, start, length,
              new Boolean(doubleVal.doubleValue() != (double) 0), warningMessages);
    }
    else if (object instanceof Boolean) {
      if (ioArea == null) {
        ioArea = new byte[length];
      }
      boolean bVal = (((Boolean) object).booleanValue());
      // Exactly one byte is written at start, either 1 or 0, and the rest of the field is left
      // untouched. Neither value matches the x'FF' null marker.
      ioArea[start] = bVal ? (byte) 1 : (byte) 0;
    }
    else if (object instanceof String) {
      String stringVal = (String) object;
      // Only a case-insensitive "true" gives true. Any other text, including "1" or "yes", is
      // written as false rather than rejected.
      writeObject(ioArea, start, length, new Boolean(stringVal.equalsIgnoreCase(
              "TRUE")), warningMessages);
    }
    else if (object instanceof BigDecimal) {
      BigDecimal bigDecVal = (BigDecimal) object;
      // intValue drops the fraction, so 0.5 is written as false and 1.5 as true.
      writeObject(ioArea, start, length, new Boolean(bigDecVal.intValue() != 0), warningMessages);
    }
    else if (object instanceof Byte[]) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Boolean.class);
    }
    else if (object instanceof java.sql.Date) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Boolean.class);
    }
    else if (object instanceof java.sql.Time) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Boolean.class);
    }
    else if (object instanceof Timestamp) {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Boolean.class);
    }
    else {
      throw new UnsupportedTypeConversion(
              "Cannot convert from type " + object.getClass() + " to " + Boolean.class);
    }
  }

  /**
   * Support for null values is enabled on this converter.
   * 
   * @param bytes IO area
   * @param offset offset into the given IO area.
   */
  public boolean isNull(byte[] bytes, int offset) {
    // check if first byte is x'FF' then field is null
    if (bytes[offset] == (byte) 0xff) {
      return true;
    }
    // Any other first byte, including 0 and 1, is a value rather than null.
    return false;
  }

  /**
   * Support for null values is enabled on this converter.
   * 
   * @param bytes IO area
   * @param offset offset into the given IO area.
   */
  public void setNull(byte[] bytes, int offset) {
    // set first byte to be x'FF' indicating null
    bytes[offset] = (byte) 0xff;
  }
}
