package com.ibm.ims.dli.types;

import com.ibm.ims.dli.DLIErrorMessages;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * A converter responsible for converting to and from the {short} type.
 *
 */
public class ShortConverter extends BaseTypeConverter {

    /**
     * Constructs and returns an object of the appropriate type from the byte
     * buffer.
     * 
     * @param buffer
     *            the byte buffer to read the data from
     * @param offset
     *            the offset in the buffer to read from
     * @param length
     *            the length of the data in the buffer
     * @param type
     *            the Class type to construct the object as
     * @param strList
     *            collects warning messages produced by the conversion, may be null
     * @return the constructed object
     */
    public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> strList)
            throws UnsupportedTypeConversion, IOException {

        // Reads the value as a SMALLINT and keeps only its low 8 bits, so 300 becomes 44. A
        // truncation warning is added on every call when strList is given, whatever the value.
        if (type == Byte.class) {
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            if(strList != null) {
                    Object inserts [] = {"SMALLINT", "java.lang.Byte"};
                    strList.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_READ", inserts));
            }
            return new Byte(num.byteValue());
        } else if (type == Short.class) {
            // Always reads exactly two big-endian bytes at offset and offset + 1; length is not
            // consulted. The offset must leave two bytes in the buffer.
            short tempShort = 0;
            tempShort = (short) buffer[offset];
            short shortValue = (short) (tempShort << 8);
            tempShort = (short) buffer[offset + 1];
            // The mask is needed because the byte was sign-extended when widened. For bytes 0xFF
            // 0x85, the high part is 0xFF00 and the low byte widens to 0xFF85; masked to 0x0085,
            // the OR gives 0xFF85 = -123. Without the mask, any low byte of 0x80 or more would
            // overwrite the high byte with ones.
            tempShort = (short) (tempShort & 0x00FF);
            shortValue = (short) (shortValue | tempShort);
            return new Short(shortValue);
        } else if (type == Integer.class) {
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            return new Integer(num.intValue());
        } else if (type == Long.class) {
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            return new Long(num.longValue());
        } else if (type == Float.class) {
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            return new Float(num.floatValue());
        } else if (type == Double.class) {
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            return new Double(num.doubleValue());
        } else if (type == Boolean.class) {
            // Any non-zero value reads as true and only 0 reads as false.
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            return new Boolean(num.shortValue() != 0); 
        } else if (type == String.class) {
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            return new String(num.toString());
        } else if (type == BigDecimal.class) {
            Short num = (Short) readObject(buffer, offset, length, Short.class, strList);
            // The BigDecimal has scale 0.
            return new BigDecimal(num.shortValue());
        } else if (type == Byte[].class) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + Short.class + " to " + type);
        } else if (type == Date.class) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + Short.class + " to " + type);
        } else if (type == Time.class) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + Short.class + " to " + type);
        } else if (type == Timestamp.class) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + Short.class + " to " + type);
        } else {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + Short.class + " to " + type);
        }
    }

    /**
     * Writes a <code>java.lang</code> type object out to the supplied byte
     * buffer at the supplied offset for the supplied length.
     * 
     * @param buffer
     *            the byte buffer to copy the data to
     * @param offset
     *            the offset in the buffer to copy to
     * @param length
     *            the length of the data in the buffer
     * @param object
     *            the object to write
     * @param strList
     *            collects warning messages produced by the conversion, may be null
     */
    public void writeObject(byte[] buffer, int offset, int length,
            Object object, Collection<String> strList) throws UnsupportedTypeConversion, IOException {

        // A Byte is sign-extended to a short, so -1 is written as 0xFF 0xFF.
        if (object instanceof java.lang.Byte) {             
            Byte b = (Byte) object;
            writeObject(buffer, offset, length, new Short((short)b.byteValue()), strList);
        } else if (object instanceof java.lang.Short) {
            // before we attempt to write the object, we need to ensure the
            // buffer is initialized
            if (buffer == null) {
                buffer = new byte[length];
            }

            Short i = (Short) object;
            // High byte first, matching readObject. For example, -2 is written as 0xFF, 0xFE.
            buffer[offset] = (byte) (i.shortValue() >>> 8 & 0x00FF);
            buffer[offset + 1] = (byte) (i.shortValue() >>> 0 & 0x00FF);
        } else if (object instanceof java.lang.Integer) {
            // When strList is given, a truncation warning is recorded before the range check, even
            // for values that fit.
            java.lang.Integer i = (java.lang.Integer)object;
            if(strList != null) {
                Object inserts [] = {"java.lang.Integer", "SMALLINT"};
                strList.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            
            if(strList != null && (i.intValue() < Short.MIN_VALUE || i.intValue() > Short.MAX_VALUE)) {
                Object inserts [] = {i, "SMALLINT"};
                throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", inserts));
            }
            // Values that reach this cast keep only their low 16 bits. For example, 40000 becomes
            // -25536.
            writeObject(buffer, offset, length, new Short((short)i.intValue()), strList);
        } else if (object instanceof java.lang.Long) {
            java.lang.Long i = (java.lang.Long)object;
            if(strList != null) {
                Object inserts [] = {"java.lang.Long", "SMALLINT"};
                strList.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            // Same rule as the Integer branch: the range -32768..32767 is enforced only when
            // strList is non-null.
            if(strList != null && (i.longValue() < Short.MIN_VALUE || i.longValue() > Short.MAX_VALUE)) {
                Object inserts [] = {i, "SMALLINT"};
                throw new UnsupportedTypeConversion(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_ERROR_WRITE_INTEGRAL_VALUE", inserts));
            }
            writeObject(buffer, offset, length, new Short((short)i.longValue()), strList);
        } else if (object instanceof java.lang.Float) {
            java.lang.Float i = (java.lang.Float)object;
            if(strList != null) {
                Object inserts [] = {"java.lang.Float", "SMALLINT"};
                strList.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            // The float is first narrowed to int, dropping the fraction, and then to its low 16
            // bits. For example, 70000.5f becomes 70000 and then 4464. NaN becomes 0.
            writeObject(buffer, offset, length, new Short((short)i.floatValue()), strList);
        } else if (object instanceof java.lang.Double) {
            java.lang.Double i = (java.lang.Double)object;
            if(strList != null) {
                Object inserts [] = {"java.lang.Double", "SMALLINT"};
                strList.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            // Same two-step narrowing as Float. For example, -3.9 becomes -3.
            writeObject(buffer, offset, length, new Short((short)i.doubleValue()), strList);
        } else if (object instanceof java.lang.Boolean) {
            java.lang.Boolean b = (java.lang.Boolean)object;
            // true is stored as 1 and false as 0, the inverse of the Boolean read.
            writeObject(buffer, offset, length, new Short(b ? (short)1 : (short)0), strList);
        } else if (object instanceof java.lang.String) {
            java.lang.String s = (java.lang.String)object;
            // parseShort accepts only a decimal value in -32768..32767 with no surrounding blanks.
            // Anything else throws NumberFormatException, not UnsupportedTypeConversion.
            writeObject(buffer, offset, length, new Short(Short.parseShort(s)), strList);
        } else if (object instanceof java.math.BigDecimal) {
            java.math.BigDecimal bd = (java.math.BigDecimal)object;
            if(strList != null) {
                Object inserts [] = {"java.math.BigDecimal", "SMALLINT"};
                strList.add(DLIErrorMessages.getIMSBundle().getString("DATA_TRUNCATION_WARNING_WRITE", inserts));
            }
            // The fraction is dropped and only the low 16 bits are kept. For example, 12.9 becomes
            // 12.
            writeObject(buffer, offset, length, new Short(bd.shortValue()), strList);
        } else if (object instanceof java.lang.Byte[]) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + object.getClass() + " to " + Short.class);
        } else if (object instanceof java.sql.Date) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + object.getClass() + " to " + Short.class);
        } else if (object instanceof java.sql.Time) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + object.getClass() + " to " + Short.class);
        } else if (object instanceof java.sql.Timestamp) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + object.getClass() + " to " + Short.class);
        } else {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + object.getClass() + " to " + Short.class);
        }

    }

    /**
     * Checks if the underlying data is an IMS null. Short values are never
     * null.
     * 
     * @param buffer
     *            the data to check
     * @param offset
     *            the offset to start from
     * @return always <tt>false</tt>
     */
    public boolean isNull(byte[] buffer, int offset) {
        // A SMALLINT has no null representation, so every bit pattern is a value.
        return false;
    }

    /**
     * Null values are not supported for short values.
     * 
     * @param buffer
     *            the data
     * @param offset
     *            the offset to start from
     * @throws IOException
     *             always
     */
    public void setNull(byte[] buffer, int offset) throws IOException {
        // Callers must not try to store null in a SMALLINT field; this always fails.
        throw new IOException("Null values are not supported by the "
                + this.getClass().toString());
    }
}
