/*
 * Converts a four-byte floating-point field in an IMS I/O buffer to and from Java boxed numbers,
 * Boolean, String and BigDecimal. Both directions funnel through the Float branch: readObject
 * decodes the four bytes to a Float and then narrows or widens it, and writeObject turns each
 * supported input into a Float and calls itself again so only one branch encodes bytes. A non-null
 * warnings collection turns on truncation messages and the Double range check on write. Null
 * markers are not supported.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.util.Collection;

/**
 * Converts IMS Floating point values to and from Java objects. Typically these values are fullword (4 bytes) floating
 * point. Allows a wide variety of numeric type conversions
 *
 */
public class FloatConverter extends BaseTypeConverter {

  /**
   * Every branch except Float decodes through a recursive Float read, so exactly four bytes from
   * offset are used and length is never checked. Byte, Short, Integer and Long add a truncation
   * warning whenever the collection is non-null, even if the value fits. Double, Boolean, String
   * and BigDecimal add none.
   */
  @Override
  public Object readObject(byte[] ioArea, int offset, int length, Class objectType, Collection<String> warningMessages)
      throws UnsupportedTypeConversion, IOException {

    if (objectType == Byte.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      if (warningMessages != null) {
          Object[] msgParms = {"FLOAT", "java.lang.Byte"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", msgParms));
      }
      // Narrowing goes through int, so 300.5f becomes 300 and then the byte 44, and NaN becomes 0.
      return new Byte(f.byteValue());
    } else if (objectType == Short.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      if (warningMessages != null) {
          Object[] msgParms = {"FLOAT", "java.lang.Short"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", msgParms));
      }
      return new Short(f.shortValue());
    } else if (objectType == Integer.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      if (warningMessages != null) {
          Object[] msgParms = {"FLOAT", "java.lang.Integer"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", msgParms));
      }
      return new Integer(f.intValue());
    } else if (objectType == Long.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      if (warningMessages != null) {
          Object[] msgParms = {"FLOAT", "java.lang.Long"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", msgParms));
      }
      return new Long(f.longValue());
    } else if (objectType == Float.class) {
        float f = 0.0f;
        byte[] parms = new byte[4];
        // Always copies four bytes, so offset + 4 must lie within ioArea.
        System.arraycopy(ioArea, offset, parms, 0, 4);
        f = convertFromByteToFloat(parms);
      return new Float(f);
    } else if (objectType == Double.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      return new Double(f.doubleValue());
    } else if (objectType == Boolean.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      return new Boolean(f.floatValue() != 0.0f);
    } else if (objectType == String.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      return new String(f.toString());
    } else if (objectType == java.math.BigDecimal.class) {
      Float f = (Float)readObject(ioArea, offset, length, Float.class, warningMessages);
      // BigDecimal(double) keeps the exact binary value, so 0.1f reads as
      // 0.100000001490116119384765625 rather than 0.1.
      return new java.math.BigDecimal(f.floatValue());
    } else if (objectType == Byte[].class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Float.class + " to " + objectType);
    } else if (objectType == java.sql.Date.class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Float.class + " to " + objectType);
    } else if (objectType == java.sql.Time.class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Float.class + " to " + objectType);
    } else if (objectType == java.sql.Timestamp.class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Float.class + " to " + objectType);
    }

    // Any type not matched above, including a null objectType, ends here.
    throw new UnsupportedTypeConversion("Cannot convert from type " + Float.class + " to " + objectType);
  }

  /**
   * Each convertible input is turned into a Float and passed back into this method, so only the
   * Float branch writes bytes. A null value matches no instanceof test and fails on
   * value.getClass() in the final else.
   */
  @Override
  public void writeObject(byte[] ioArea, int offset, int length, Object value, Collection<String> warningMessages)
      throws UnsupportedTypeConversion, IOException {

    if (value instanceof Byte) {
      Byte b = (Byte)value;
      writeObject(ioArea, offset, (length), new Float(b.byteValue()), warningMessages);
    } else if (value instanceof Short) {
      Short s = (Short)value;
      writeObject(ioArea, offset, (length), new Float(s.shortValue()), warningMessages);
    } else if (value instanceof Integer) {
      Integer i = (Integer)value;
      writeObject(ioArea, offset, (length), new Float(i.intValue()), warningMessages);
    } else if (value instanceof Long) {
      Long l = (Long)value;
      // Long and Integer inputs above 2^24 lose precision without a warning, e.g. 16777217 is
      // stored as 16777216.0f.
      writeObject(ioArea, offset, (length), new Float(l.longValue()), warningMessages);
    } else if (value instanceof Float) {
      if (ioArea == null) {
        ioArea = new byte[length];
      }
      float f = ((Float)value).floatValue();
      // The number of bytes copied is the length of the encoded array, not the length argument, so
      // ioArea needs that much room from offset.
      byte[] parmDataOut = convertToByte(f);
      for (int i = 0; i < parmDataOut.length; i++) {
          ioArea[offset + i] = parmDataOut[i];
      }
    } else if (value instanceof Double) {
      Double d = (Double)value;
      // The warning is added for every Double, even one that converts exactly, such as 0.5.
      if (warningMessages != null) {
          Object[] msgParms = {"java.lang.Double", "FLOAT"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", msgParms));
      }
      // The range check runs only when warnings are collected and the value is non-zero. 1e39
      // exceeds Float.MAX_VALUE and throws, and 1e-50 falls below Float.MIN_VALUE and throws. NaN
      // fails every comparison and is written as NaN. Without a collection, 1e39 is written as
      // Infinity.
      if (warningMessages != null && d.doubleValue() != 0) {
          if (d > 0) {
            if (d < Float.MIN_VALUE || d > Float.MAX_VALUE) {
              Object[] msgParms1 = {d.toString(), "FLOAT"};
              throw new UnsupportedTypeConversion(
                  DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE", msgParms1));
            }
          } else {
            if (d > -Float.MIN_VALUE || d < -Float.MAX_VALUE) {
              Object[] msgParms1 = {d.toString(), "FLOAT"};
              throw new UnsupportedTypeConversion(
                  DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_FLOAT_VALUE", msgParms1));
            }
          }
      }
      writeObject(ioArea, offset, (length), new Float(d.floatValue()), warningMessages);
    } else if (value instanceof Boolean) {
      Boolean b = (Boolean)value;
      writeObject(ioArea, offset, (length), new Float(b.booleanValue() ? 1.0f : 0.0f), warningMessages);
    } else if (value instanceof String) {
      String s = (String)value;
      // A string that does not parse makes Float.valueOf throw NumberFormatException.
      writeObject(ioArea, offset, (length), Float.valueOf(s), warningMessages);
    } else if (value instanceof java.math.BigDecimal) {
      java.math.BigDecimal bi = (java.math.BigDecimal)value;
      writeObject(ioArea, offset, (length), new Float(bi.floatValue()), warningMessages);
    } else if (value instanceof Byte[]) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Float.class);
    } else if (value instanceof java.sql.Date) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Float.class);
    } else if (value instanceof java.sql.Time) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Float.class);
    } else if (value instanceof java.sql.Timestamp) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Float.class);
    } else {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Float.class);
    }
  }

  /**
   * Every byte pattern counts as a real value, so this always returns false.
   */
  public boolean isNull(byte[] ioArea, int offset) {
    return false;
  }

  /**
   * There is no null representation, so any attempt is rejected with an IOException.
   */
  public void setNull(byte[] ioArea, int offset) throws IOException {
    throw new IOException("Null values are not supported by the " + getClass().toString());
  }

}
