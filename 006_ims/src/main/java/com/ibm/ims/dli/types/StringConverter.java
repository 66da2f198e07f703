package com.ibm.ims.dli.types;

import com.ibm.ims.dli.conversion.util.MarshallStringUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;

/**
 * A converter responsible for converting to and from the {String} type.
 * The conversion is performed on strings of fixed length.
 * 
 */
public class StringConverter extends BaseTypeConverter {

    protected String encoding;

    private boolean DBCSOnly = false;
    
    /**
     * Set only by the constructors that take an encoding. When true, it takes precedence over
     * DBCSOnly for both reading and writing.
     */
    private boolean unicode = false;

    protected String typeQualifier;

    /**
     * Instantiate a converter, with the default platform character set.
     * 
     */
    public StringConverter() {
        // The unicode flag stays false here even when the platform default charset is a UTF
        // encoding.
        this.encoding = Charset.defaultCharset().name();
        this.typeQualifier = null;
    }

    /**
     * A converter that can be used to convert to and from the string type.
     * 
     * @param encoding
     *            the in string encoding.
     */
    public StringConverter(String encoding) {
        this.encoding = encoding;
        this.typeQualifier = null;
        // Only names of at least five characters that start with "UTF-", in any case, switch to
        // the Unicode routines; "UTF-8" and "utf-16" qualify. A null encoding throws
        // NullPointerException here.
        if(encoding.length() >= 5) {
            String encodingSubstr = encoding.substring(0,4);
            if(encodingSubstr.equalsIgnoreCase("UTF-")) {
                unicode = true;
            }
        }
    }

    /**
     * A converter that can be used to convert to and from the string type.
     * 
     * @param encoding
     *            the in string encoding.
     * @param typeQualifier
     *            the date/time pattern used for date, time and timestamp values
     */
    public StringConverter(String encoding, String typeQualifier) {
        this.encoding = encoding;
        this.typeQualifier = typeQualifier;
        if(encoding.length() >= 5) {
            String encodingSubstr = encoding.substring(0,4);
            if(encodingSubstr.equalsIgnoreCase("UTF-")) {
                unicode = true;
            }
        }
    }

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
     * @param warningStrList
     *            collects warning messages produced by the conversion, may be null
     * @return the constructed object
     */
    public Object readObject(byte[] buffer, int offset, int length, Class type, Collection<String> warningStrList)
            throws UnsupportedTypeConversion, IOException {

        if (type == String.class) {

            if (encoding == null) {
                return new String(buffer, offset, length);
            } else {
                try {
                    // unicode is checked before DBCSOnly, so setDBCSOnly has no effect for UTF
                    // encodings.
                    if(unicode) {
                        return MarshallStringUtils.unmarshallFixedLengthUnicodeDBCSStringFromBuffer(buffer, offset, encoding, length, false);  
                    }
                    else if (DBCSOnly) {
                        return MarshallStringUtils
                        .unmarshallFixedLengthDBCSStringFromBuffer(buffer,
                                offset, encoding, length, true);
                    }
                    else {
                        return MarshallStringUtils
                        .unmarshallFixedLengthStringFromBuffer(buffer,
                                offset, encoding, length);
                    }
                    
                } catch (IllegalArgumentException e) {
                    // The IllegalArgumentException is kept as the cause so the original detail
                    // survives.
                    UnsupportedTypeConversion newE = new UnsupportedTypeConversion(
                            e.getMessage());
                    newE.initCause(e);
                    throw newE;
                }
            }

        } else if (type == Byte.class) {
            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            // Unlike the Integer branch, the decoded string is not trimmed. Leading or trailing
            // blanks make parsing throw NumberFormatException.
            return new Byte(Byte.parseByte(stringValue, 10));
        } else if (type == Short.class) {

            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            return new Short(Short.parseShort(stringValue, 10));
        } else if (type == Integer.class) {

            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            // This is the only numeric parse that trims, so a blank-padded integer field still
            // parses.
            return new Integer(java.lang.Integer.parseInt(stringValue.trim(), 10));
        } else if (type == Long.class) {

            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            return new Long(Long.parseLong(stringValue, 10));
        } else if (type == Float.class) {

            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            return new Float(java.lang.Float.valueOf(stringValue).floatValue());
        } else if (type == Double.class) {

            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            return new Double(
                    java.lang.Double.valueOf(stringValue).doubleValue());
        } else if (type == Boolean.class) {

            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            // Only "true", in any case, gives true. "1", "Y" or an empty field all give false.
            return new Boolean(stringValue.equalsIgnoreCase("true"));
        } else if (type == BigDecimal.class) {

            String stringValue = (String) readObject(buffer, offset, length,
                    String.class, warningStrList);
            return new BigDecimal(stringValue);
        } else if (type == Byte[].class) {

            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + String.class + " to " + type);
        } else if (type == Date.class) {

            java.sql.Date result = null;
            // With no typeQualifier, the formatter keeps its default pattern, which depends on the
            // default locale.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat();
            String dateString = null;

            if (encoding == null) {
                // Date, Time and Timestamp decode the raw bytes directly with the charset and do
                // not go through the fixed-length string routines.
                dateString = new String(buffer, offset, length);
            } else {
                dateString = new String(buffer, offset, length, encoding);
            }

            // typeQualifier must be a SimpleDateFormat pattern. An invalid pattern makes
            // applyPattern throw IllegalArgumentException.
            if (typeQualifier != null) {
                sdf.applyPattern(typeQualifier);
            }

            java.util.Date date;
            try {
                date = sdf.parse(dateString);
                result = new java.sql.Date(date.getTime());
            } catch (ParseException e) {
                UnsupportedTypeConversion newException = new UnsupportedTypeConversion(
                        e.getMessage());
                newException.initCause(e);
                throw newException;
            }

            return result;

        } else if (type == Time.class) {
            java.sql.Time result = null;
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat();

            byte[] data = new byte[length];
            System.arraycopy(buffer, offset, data, 0, length);

            String timeString = null;

            if (encoding == null) {
                timeString = new String(buffer, offset, length);
            } else {
                timeString = new String(buffer, offset, length, encoding);
            }

            if (typeQualifier != null) {
                sdf.applyPattern(typeQualifier);
            }

            java.util.Date date;
            try {
                date = sdf.parse(timeString);
                result = new java.sql.Time(date.getTime());
            } catch (ParseException e) {
                // The ParseException is not attached as the cause here, unlike the Date branch.
                throw new UnsupportedTypeConversion("Parse Exception");
            }
            return result;
        } else if (type == Timestamp.class) {
            Timestamp result = null;
            ComplexDateFormat cdf = new ComplexDateFormat();
            String timestampString = null;

            if (encoding == null) {
                timestampString = new String(buffer, offset, length);
            } else {
                timestampString = new String(buffer, offset, length, encoding);
            }

            if (typeQualifier != null) {
                cdf.applyPattern(typeQualifier);
            }

            java.util.Date date;
            try {
                date = cdf.parse(timestampString);
                result = (Timestamp) date;
            } catch (ParseException e) {
                throw new UnsupportedTypeConversion("Parse Exception");
            }
            return result;
        } else {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + String.class + " to " + type);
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
    public void writeObject(byte[] buffer, int offset, int length, Object object, Collection<String> strList)
            throws UnsupportedTypeConversion, IOException {

        if (object instanceof String) {

            String string = (String) object;

            try {
                if(unicode) {
                    // unicode takes precedence over DBCSOnly, as in readObject. Each routine fills
                    // a field of length bytes and is passed a single blank as the fill string.
                    MarshallStringUtils.marshallFixedLengthUnicodeDBCSStringIntoBuffer(string, buffer, offset, encoding, 0, length, 0, " ", false);  
                }
                else if (DBCSOnly) {
                    MarshallStringUtils.marshallFixedLengthDBCSStringIntoBuffer(string,
                            buffer, offset, encoding, 0, length, 0, " ", true);
                }
                else {
                    MarshallStringUtils.marshallFixedLengthStringIntoBuffer(
                            string, buffer, offset, encoding, length, 0, " ");
                }
                
            } catch (IllegalArgumentException e) {
                // Encoding failures are rethrown as UnsupportedTypeConversion with the original
                // exception as the cause.
                UnsupportedTypeConversion newE = new UnsupportedTypeConversion(
                        e.getMessage());
                newE.initCause(e);
                throw newE;
            }

        } else if (object instanceof java.lang.Byte) {
            java.lang.Byte b = (java.lang.Byte) object;
            // Numbers are written as their decimal text and must fit in length bytes once encoded.
            writeObject(buffer, offset, length, String.valueOf(b.byteValue()),
                    strList);
        } else if (object instanceof java.lang.Short) {
            java.lang.Short i = (java.lang.Short) object;
            writeObject(buffer, offset, length,
                    String.valueOf(i.shortValue()), strList);
        } else if (object instanceof java.lang.Integer) {
            java.lang.Integer i = (java.lang.Integer) object;
            writeObject(buffer, offset, length, String.valueOf(i.intValue()),
                    strList);
        } else if (object instanceof java.lang.Long) {
            java.lang.Long i = (java.lang.Long) object;
            writeObject(buffer, offset, length, String.valueOf(i.longValue()),
                    strList);
        } else if (object instanceof java.lang.Float) {
            java.lang.Float i = (java.lang.Float) object;
            // Float and Double use Java's text form, so 1.0E7 is written with an exponent and 1.5f
            // as "1.5".
            writeObject(buffer, offset, length,
                    String.valueOf(i.floatValue()), strList);
        } else if (object instanceof java.lang.Double) {
            java.lang.Double i = (java.lang.Double) object;
            writeObject(buffer, offset, length,
                    String.valueOf(i.doubleValue()), strList);
        } else if (object instanceof java.lang.Boolean) {
            java.lang.Boolean b = (java.lang.Boolean) object;
            writeObject(buffer, offset, length,
                    String.valueOf(b.booleanValue()), strList);
        } else if (object instanceof java.math.BigDecimal) {
            java.math.BigDecimal bd = (java.math.BigDecimal) object;
            writeObject(buffer, offset, length, bd.toString(), strList);
        } else if (object instanceof java.lang.Byte[]) {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + object.getClass() + " to " + String.class);
        } else if (object instanceof java.sql.Date) {
            java.sql.Date d = (java.sql.Date) object;
            // java.sql.Date.toString gives yyyy-mm-dd, which takes 10 characters.
            writeObject(buffer, offset, length, d.toString(), strList);
        } else if (object instanceof java.sql.Time) {
            java.sql.Time t = (java.sql.Time) object;
            writeObject(buffer, offset, length, t.toString(), strList);
        } else if (object instanceof java.sql.Timestamp) {
            java.sql.Timestamp t = (java.sql.Timestamp) object;
            // Timestamp.toString gives yyyy-mm-dd hh:mm:ss.fffffffff with up to nine fraction
            // digits. A short field needs length at least that long.
            writeObject(buffer, offset, length, t.toString(), strList);
        } else {
            throw new UnsupportedTypeConversion("Cannot convert from type "
                    + object.getClass() + " to " + String.class);
        }

    }

    /**
     * Checks the first byte of the underlying data.
     * 
     * @param buffer
     *            the data to check
     * @param offset
     *            the offset to start from
     * @return <tt>true</tt> if the byte at the offset is 0x00,
     *         <tt>false</tt> otherwise
     */
    public boolean isNull(byte[] buffer, int offset) {
        if (buffer[offset] == 0x00) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the byte at the offset to 0x00.
     * 
     * @param buffer
     *            the data
     * @param offset
     *            the offset to start from
     */
    public void setNull(byte[] buffer, int offset) throws IOException {
        // Only the first byte is cleared; the remaining bytes of the field are left as they were.
        buffer[offset] = (byte) 0x00;
    }

    /**
     * This has an effect only when the encoding did not set the unicode flag.
     */
    public void setDBCSOnly(boolean DBCSOnly) {
        this.DBCSOnly = DBCSOnly;
    }

    public boolean isDBCSOnly() {
        return this.DBCSOnly;
    }
}
