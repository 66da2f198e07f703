/*
 * Answers column-style metadata questions about the fields of a path, which are held in a table of
 * field entries keyed by name. Each per-field query takes a 1-based index and resolves it by
 * walking the table's enumeration in order. Most queries then read the entry's base field: its
 * Java type, length, type converter or IMS name. Type codes and most precisions come from fixed
 * per-type tables. Decimal, date, time and timestamp details come from the field's converter when
 * it is one of the known converter classes. Most queries trace entry and exit to the logger when
 * FINER is enabled.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.logging.Logger;

/**
 * <pre>
 * Descriptions of the fields of a path. Fields are addressed by a 1-based index.
 * 
 * Data types of columns returned by getFieldType:
 *  0  String
 *  1  Long
 *  2  Bytes
 *  3  Boolean
 *  4  Clob
 *  5  Date
 *  6  Decimal
 *  7  Double
 *  8  Float
 *  9  Integer
 * 10  Short
 * 11  Time
 * 12  Timestamp
 * 13  Byte
 * 14  Struct
 * 15  Array
 * </pre>
 * 
 */
public class PathMetaDataImpl implements PathMetaData {

    /**
     * Shared by all instances. Each method checks isLoggable before tracing, so the parameter
     * arrays are only built when that level is on.
     */
    private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Field entries keyed by full name. Index positions for every query come from this table's
     * enumeration order.
     */
    private Hashtable<String, FieldEntry> pathFields = null;

    public PathMetaDataImpl(Hashtable<String, FieldEntry> pathFields) {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "pathFields: " + pathFields;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "PathMetaDataImpl(Hashtable<String, FieldEntry>)", parms);
        }

        // The caller's table is stored itself, not copied, so later changes to it change
        // getFieldCount and which entry a given index reaches.
        this.pathFields = pathFields;

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "PathMetaDataImpl(Hashtable<String, FieldEntry>)");
        }
    }

    public int getFieldCount() {
        // Valid indexes for the other queries run from 1 to this count.
        return pathFields.size();
    }

    public String getFieldName(int field) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "getFieldName(int)", parms);
        }

        FieldEntry fe = getFieldInfo(field);
        // The name is read from the base field rather than taken from the table key.
        String fieldName = fe.getBaseField().getName();

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getFieldName(int)", fieldName);
        }

        return fieldName;
    }

    public int getFieldType(int field) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "getFieldType(int)", parms);
        }

        FieldEntry fe = getFieldInfo(field);

        Class<?> type = fe.getBaseField().getType();

        // Types not matched below fall through to 0, the same code as String. Because the tests
        // compare classes with ==, a subclass of a listed type also falls through.
        int columnType = 0;

        if (type == String.class) { // String
            columnType = 0;
        } else if (type == Long.class) {
            columnType = 1;
        } else if (type == byte[].class) {
            columnType = 2;
        } else if (type == Boolean.class) {
            columnType = 3;
        } else if (type == Clob.class) {
            columnType = 4;
        } else if (type == Date.class) {
            columnType = 5;
        } else if (type == BigDecimal.class) {
            columnType = 6;
        } else if (type == Double.class) {
            columnType = 7;
        } else if (type == Float.class) {
            columnType = 8;
        } else if (type == Integer.class) {
            columnType = 9;
        } else if (type == Short.class) {
            columnType = 10;
        } else if (type == Time.class) {
            columnType = 11;
        } else if (type == Timestamp.class) {
            columnType = 12;
        } else if (type == Byte.class) {
            columnType = 13;
        } else if (type == Struct.class) {
            columnType = 14;
        } else if (type == Array.class) {
            columnType = 15;
        }

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getFieldType(int)", columnType);
        }

        return columnType;
    }

    public int getPrecision(int field) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "getPrecision(int)", parms);
        }

        FieldEntry fe = getFieldInfo(field);
        Class<?> type = fe.getBaseField().getType();

        // Precision is the field length for String and byte[], and a fixed digit count for the
        // integral and floating types (for example 19 for Long, 5 for Short). Otherwise it is
        // asked of the converter. Boolean, Clob and any unmatched type give 0.
        int precision = 0;

        if (type == String.class) {
            precision = fe.getBaseField().getLength();
        } else if (type == Long.class) {
            precision = 19;
        } else if (type == byte[].class) {
            precision = fe.getBaseField().getLength();
        } else if (type == Boolean.class) {
            precision = 0;
        } else if (type == Clob.class) {
            precision = 0;
        } else if (type == Date.class) {
            // Date precision is the character length of the converter's type qualifier, so a
            // 10-character qualifier gives 10. A Date field with any other converter keeps 0.
            TypeConverter converter = fe.getBaseField().getTypeConverter();
            if (converter instanceof DateConverter) {
                precision = ((DateConverter) converter).getTypeQualifier().length();
            }
        } else if (type == BigDecimal.class) {
            // Each of the three decimal converter kinds carries its own precision. A BigDecimal
            // field with any other converter reports 0.
            TypeConverter converter = fe.getBaseField().getTypeConverter();
            if (converter instanceof PackedDecimalConverter) {
                precision = ((PackedDecimalConverter) converter).getPrecision();
            } else if (converter instanceof ZonedDecimalConverter) {
                precision = ((ZonedDecimalConverter) converter).getPrecision();
            } else if (converter instanceof BytesConverter) {
                precision = ((BytesConverter) converter).getPrecision();
            }
        } else if (type == Double.class) {
            precision = 15;
        } else if (type == Float.class) {
            precision = 10;
        } else if (type == Integer.class) {
            precision = 10;
        } else if (type == Short.class) {
            precision = 5;
        } else if (type == Time.class) {
            TypeConverter converter = fe.getBaseField().getTypeConverter();
            if (converter instanceof TimeConverter) {
                precision = ((TimeConverter) converter).getTypeQualifier().length();
            }
        } else if (type == Timestamp.class) { // Timestamp
            // Same rule as Date and Time: the qualifier's length, or 0 for another converter.
            TypeConverter converter = fe.getBaseField().getTypeConverter();
            if (converter instanceof TimestampConverter) {
                precision = ((TimestampConverter) converter).getTypeQualifier().length();
            }
        } else if (type == Byte.class) {
            precision = 3;
        }

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getPrecision(int)", precision);
        }

        return precision;
    }

    public int getScale(int field) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "getScale(int)", parms);
        }

        FieldEntry fe = getFieldInfo(field);
        Class<?> type = fe.getBaseField().getType();

        // Scale is nonzero only for BigDecimal fields whose converter is packed, zoned or bytes.
        // Every other type reports 0.
        int scale = 0;

        if (type == BigDecimal.class) {
            TypeConverter converter = fe.getBaseField().getTypeConverter();
            if (converter instanceof PackedDecimalConverter) {
                scale = ((PackedDecimalConverter) converter).getScale();
            } else if (converter instanceof ZonedDecimalConverter) {
                scale = ((ZonedDecimalConverter) converter).getScale();
            } else if (converter instanceof BytesConverter) {
                scale = ((BytesConverter) converter).getScale();
            }
        }

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getScale(int)", scale);
        }

        return scale;
    }

    public String getSegmentName(int field) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "getSegmentName(int)", parms);
        }

        // Counts keys the same way getFieldInfo counts values, stopping once the running count
        // equals field.
        Enumeration<String> enumer = pathFields.keys();
        int count = 0;
        boolean found = false;
        String fullName = null;
        while (enumer.hasMoreElements() && !found) {
            fullName = enumer.nextElement();

            if (++count == field) {
                found = true;
            }
        }

        // The segment name is the key text before the first '.', so a key of SEG.FIELD gives SEG.
        // A key with no '.' gives an empty string.
        String segmentName = "";
        int index = fullName.indexOf('.');

        if (index != -1) {
            segmentName = fullName.substring(0, index);
        }

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "getSegmentName(int)", segmentName);
        }

        return segmentName;
    }

    public boolean isSearchable(int field) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "isSearchable(int)", parms);
        }

        FieldEntry fe = getFieldInfo(field);

        boolean isSearchable = false;
        // The cast requires the base field to be a DatabaseField; any other kind throws
        // ClassCastException here.
        DatabaseField df = (DatabaseField) fe.getBaseField();
        // A field counts as searchable exactly when it has an IMS name.
        if (df.getIMSName() != null) {
            isSearchable = true;
        }

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isSearchable(int)", isSearchable);
        }

        return isSearchable;
    }

    public boolean isSigned(int field) throws DLIException {
        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "isSigned(int)", parms);
        }

        FieldEntry fe = getFieldInfo(field);
        Class<?> type = fe.getBaseField().getType();

        // Only BigDecimal fields with one of the three decimal converters can report signed; all
        // others report false.
        boolean signed = false;
        if (type == BigDecimal.class) {
            TypeConverter converter = fe.getBaseField().getTypeConverter();
            if (converter instanceof PackedDecimalConverter) {
                signed = ((PackedDecimalConverter) converter).isSigned();
            } else  if (converter instanceof ZonedDecimalConverter) {
                signed = ((ZonedDecimalConverter) converter).isSigned();
            } else if (converter instanceof BytesConverter) {
                signed = ((BytesConverter) converter).isSigned();
            }            
        }

        if (logger.isLoggable(java.util.logging.Level.FINER)) {
            logger.exiting(getClass().getName(), "isSigned(int)", signed);
        }

        return signed;
    }

    /**
     * Walks the table's values in enumeration order, incrementing count before comparing, so field
     * 1 stops on the first value. If the count never matches (for 0, a negative index, or one past
     * getFieldCount), the loop runs to the end and returns the last value enumerated. An empty
     * table returns null.
     */
    private FieldEntry getFieldInfo(int field) {

        // Traced at FINEST, one level below the public queries, since nearly every query calls
        // this.
        if (logger.isLoggable(java.util.logging.Level.FINEST)) {
            Object[] parms = new Object[2];
            parms[0] = "field: " + field;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(getClass().getName(), "getFieldInfo(int)", parms);
        }

        Enumeration<FieldEntry> enumer = pathFields.elements();
        int count = 0;
        boolean found = false;
        FieldEntry fe = null;
        while (enumer.hasMoreElements() && !found) {
            fe = enumer.nextElement();

            if (++count == field) {
                found = true;
            }
        }

        if (logger.isLoggable(java.util.logging.Level.FINEST)) {
            logger.exiting(getClass().getName(), "getFieldInfo(int)", fe);
        }

        return fe;
    }
}
