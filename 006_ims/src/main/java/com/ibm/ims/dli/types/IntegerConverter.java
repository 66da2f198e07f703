/*
 * Converts a signed four-byte big-endian integer field in an IMS I/O buffer to and from Java boxed
 * numbers, Boolean, String and BigDecimal. Both directions funnel through the Integer branch:
 * reads assemble the int from four bytes and then convert it, and writes map each input to an
 * Integer and call writeObject again so only one branch stores bytes. A non-null warnings
 * collection turns on truncation messages and the Long range check. Null markers are not
 * supported.
 */
package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.util.Collection;

/**
 * Converts IMS Integer values to and from Java objects. Typically these values are fullword (4 bytes), and are signed.
 * Allows a wide variety of numeric type conversions
 *
 */
public class IntegerConverter extends BaseTypeConverter {

  /**
   * Constructs an IntegerConverter; values are always handled as big endian
   * @param bigEndian not used
   */
  public IntegerConverter(boolean bigEndian) {
    // The flag is ignored, so byte order is the same for both constructors.
    super();
  }

  /**
   * Constructs an IntegerConverter with big endian
   */
  public IntegerConverter() {
    super();
  }

  /**
   * Every branch except Integer decodes through a recursive Integer read, so four bytes from
   * offset are used regardless of length. Only Byte and Short add a truncation warning, and they
   * add it whenever the collection is non-null.
   */
  @Override
  public Object readObject(byte[] ioArea, int offset, int length, Class objectType, Collection<String> warningMessages)
        throws UnsupportedTypeConversion, IOException {
    if (objectType == Byte.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      if (warningMessages != null) {
          Object[] msgParms = {"INTEGER", "java.lang.Byte"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", msgParms));
      }
      // byteValue keeps the low eight bits, so 300 reads as 44.
      return new Byte(i.byteValue());
    } else if (objectType == Short.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      if (warningMessages != null) {
          Object[] msgParms = {"INTEGER", "java.lang.Short"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", msgParms));
      }
      return new Short(i.shortValue());
    } else if (objectType == Integer.class) {
      int ret;
      // The first byte is sign-extended, but the shift by 24 pushes the extra bits out. Each later
      // byte is masked to drop its sign extension. For example, FF FF FF FE gives -2 and 00 00 01
      // 00 gives 256.
      ret  = (((int)ioArea[offset])<<24);
      ret |= (((int)ioArea[offset + 1]<<16)&0x00FF0000);
      ret |= (((int)ioArea[offset + 2]<<8)&0x0000FF00);
      ret |= (((int)ioArea[offset + 3])&0x000000FF);
      return new Integer(ret);
    } else if (objectType == Long.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      return new Long(i.longValue());
    } else if (objectType == Float.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      // Values above 2^24 in magnitude may round, e.g. 16777217 reads as 16777216.0.
      return new Float(i.floatValue());
    } else if (objectType == Double.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      return new Double(i.doubleValue());
    } else if (objectType == Boolean.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      return new Boolean(i.intValue() != 0);
    } else if (objectType == String.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      return i.toString();
    } else if (objectType == java.math.BigDecimal.class) {
      Integer i = (Integer)readObject(ioArea, offset, length, Integer.class, warningMessages);
      return new java.math.BigDecimal(i.intValue());
    } else if (objectType == Byte[].class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Integer.class + " to " + objectType);
    } else if (objectType == java.sql.Date.class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Integer.class + " to " + objectType);
    } else if (objectType == java.sql.Time.class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Integer.class + " to " + objectType);
    } else if (objectType == java.sql.Timestamp.class) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + Integer.class + " to " + objectType);
    }

    throw new UnsupportedTypeConversion("Cannot convert from type " + Integer.class + " to " + objectType);
  }

  /**
   * Every convertible input becomes an Integer that is passed back here, so only the Integer
   * branch writes. A null value reaches the final else and fails on value.getClass().
   */
  @Override
  public void writeObject(byte[] ioArea, int offset, int length, Object value, Collection<String> warningMessages)
        throws UnsupportedTypeConversion, IOException {
    if (value instanceof Byte) {
      Byte b = (Byte)value;
      writeObject(ioArea, offset, length, new Integer(b.byteValue()), warningMessages);
    } else if (value instanceof Short) {
      Short s = (Short)value;
      writeObject(ioArea, offset, length, new Integer(s.shortValue()), warningMessages);
    } else if (value instanceof Integer) {
      int i = ((Integer)value).intValue();

      // Stores the most significant byte first using unsigned shifts, so 258 becomes 00 00 01 02.
      // Four bytes from offset must fit in ioArea.
      ioArea[offset]     = (byte)((i >>> 24) & 0xFF);
      ioArea[offset + 1] = (byte)((i >>> 16) & 0xFF);
      ioArea[offset + 2] = (byte)((i >>>  8) & 0xFF);
      ioArea[offset + 3] = (byte)((i >>>  0) & 0xFF);
    } else if (value instanceof Long) {
      Long l = (Long)value;
      if (warningMessages != null) {
          Object[] msgParms = {"java.lang.Long", "INTEGER"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", msgParms));
      }
      // The range check runs only when warnings are collected. Otherwise the cast keeps the low 32
      // bits, so 4294967297L is stored as 1.
      if (warningMessages != null && (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE)) {
          Object[] msgParms1 = {l, "INTEGER"};
          throw new UnsupportedTypeConversion(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", msgParms1));
      }
      writeObject(ioArea, offset, length, new Integer((int)l.longValue()), warningMessages);
    } else if (value instanceof Float) {
      Float f = (Float)value;
      if (warningMessages != null) {
          Object[] msgParms = {"java.lang.Float", "INTEGER"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", msgParms));
      }
      // intValue truncates toward zero and saturates, so 3.9f gives 3, 1e10f gives
      // Integer.MAX_VALUE and NaN gives 0. Out-of-range Float and Double values raise no error.
      writeObject(ioArea, offset, length, new Integer(f.intValue()), warningMessages);
    } else if (value instanceof Double) {
      Double d = (Double)value;
      if (warningMessages != null) {
          Object[] msgParms = {"java.lang.Double", "INTEGER"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", msgParms));
      }
      writeObject(ioArea, offset, length, new Integer(d.intValue()), warningMessages);
    } else if (value instanceof Boolean) {
      Boolean b = (Boolean)value;
      writeObject(ioArea, offset, length, new Integer(b.booleanValue() ? 1 : 0), warningMessages);
    } else if (value instanceof String) {
      String s = (String)value;
      // A non-numeric string or one outside the int range makes parseInt throw
      // NumberFormatException.
      writeObject(ioArea, offset, length, new Integer(Integer.parseInt(s)), warningMessages);
    } else if (value instanceof java.math.BigDecimal) {
      java.math.BigDecimal b = (java.math.BigDecimal)value;
      if (warningMessages != null) {
          Object[] msgParms = {"java.math.BigDecimal", "INTEGER"};
          warningMessages.add(
              DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", msgParms));
      }
      // BigDecimal.intValue drops the fraction and keeps only the low 32 bits of the integer part,
      // so large values wrap without an error.
      writeObject(ioArea, offset, length, new Integer(b.intValue()), warningMessages);
    } else if (value instanceof Byte[]) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Integer.class);
    } else if (value instanceof java.sql.Date) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Integer.class);
    } else if (value instanceof java.sql.Time) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Integer.class);
    } else if (value instanceof java.sql.Timestamp) {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Integer.class);
    } else {
      throw new UnsupportedTypeConversion("Cannot convert from type " + value.getClass() + " to " + Integer.class);
    }
  }

  /**
   * Any four bytes are a valid integer, so no null marker exists and this returns false.
   */
  public boolean isNull(byte[] ioArea, int offset) {
    return false;
  }

  /**
   * The field has no null form, so setting null always fails.
   */
  public void setNull(byte[] ioArea, int offset) throws IOException {
    throw new IOException("Null values are not supported by the " + getClass().toString());
  }

}
