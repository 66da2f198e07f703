/*
 * Adapts a DLI-level DBStruct to the JDBC Struct interface so that structured field values can be
 * read and written through java.sql types. Every getter and setter forwards by field name to the
 * one wrapped DBStruct. Each one turns any DLIException into an SQLException whose cause is the
 * original, and brackets the call with FINER entering and exiting trace records. Nested DBStruct
 * and DBArray values that come out of getAttributes and getObject are wrapped in StructImpl and
 * ArrayImpl, so callers see JDBC types at each level they visit. The type name is read once at
 * construction and is then served without asking the DBStruct again.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Date;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds no state of its own beyond the wrapped struct and its cached name. Writes made through the
 * setters go to the same DBStruct that getDBStruct() returns.
 */
public class StructImpl implements Struct {
    /**
     * The wrapped struct that every field read and write is delegated to; nothing in this class
     * reassigns it after the constructor.
     */
    private DBStruct dbStruct;
    /**
     * Copied from the DBStruct once, in the constructor. getSQLTypeName returns this copy, so it
     * does not consult the DBStruct again on later calls.
     */
    private String   typeName;
    /**
     * One static logger is shared by all instances. Each method checks FINER before building its
     * parameter array, so no trace strings are concatenated while tracing is off.
     */
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * Requires a non-null DBStruct. The entry trace tolerates null, because string concatenation
     * prints "null", but value.getTypeName() then throws NullPointerException, and no exiting
     * record is written.
     */
    public StructImpl(DBStruct value) {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "value: " + value;
            // The thread id lets interleaved trace records from several threads be told apart. The
            // same id is added in every method below.
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "StructImpl(DBStruct)", parms);
        }
        this.dbStruct = value;
        this.typeName = value.getTypeName();
        // The exiting record is written only on normal completion. When any method in this class
        // throws, its trace shows an entry with no matching exit.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "StructImpl(DBStruct)");
        }
    }

    @Override
    public Object[] getAttributes() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[1];
            parms[0] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getAttributes()", parms);
        }
        Object[] attributes;
        try {
            // The replacements are written into the array this call returned. An empty array skips
            // the loop and comes back as it is. A null array would throw NullPointerException at
            // length, which the DLIException handler does not catch.
            attributes = dbStruct.getAttributes();
            for (int i = 0; i < attributes.length; i++) {
                // Any element that is neither type, null included, fails both instanceof tests and
                // stays unchanged.
                if (attributes[i] instanceof DBStruct) {
                    attributes[i] = new StructImpl((DBStruct) attributes[i]);
                } else if (attributes[i] instanceof DBArray) {
                    attributes[i] = new ArrayImpl((DBArray) attributes[i]);
                }
            }
        } catch (DLIException e) {
            // e.toString() puts the exception's class name and message into the SQL message, and
            // initCause keeps the original reachable through getCause(). The same wrapping is
            // repeated in every accessor below.
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            // The exiting record carries the converted array, so the trace shows the wrapper
            // objects rather than the raw DLI ones.
            logger.exiting(this.getClass().getName(),
                "getAttributes()", attributes);
        }
        return attributes;
    }

    @Override
    public Object[] getAttributes(Map<String, Class<?>> theMap) throws SQLException {
        Object[] inserts = { "StructImpl.getAttributes(Map<String, Class<?>>)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public String getSQLTypeName() throws SQLException {
        return this.typeName;
    }

    /**
     * Hands out the wrapped DBStruct itself, not a copy. Changes made through it and through this
     * wrapper's setters therefore reach the same object.
     */
    public DBStruct getDBStruct() {
        return this.dbStruct;
    }

    /**
     * Looks up the named field through dbStruct.getArray and wraps the result. Each call builds a
     * new ArrayImpl, so two calls for the same field give two distinct wrapper objects.
     */
    public Array getArray(String fieldName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getArray(String)", parms);
        }
        ArrayImpl value;
        try {
            // The wrapper is typed as ArrayImpl here but returned as java.sql.Array. Only a
            // DLIException raised inside this try is translated to SQLException.
            value = new ArrayImpl(dbStruct.getArray(fieldName));
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getArray(String)", value);
        }
        return value;
    }

    /**
     * Returns the DBStruct's BigDecimal unchanged; this layer applies no scale or rounding.
     */
    public BigDecimal getBigDecimal(String fieldName) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getBigDecimal(String)", parms);
        }
        BigDecimal value;
        try {
            value = dbStruct.getBigDecimal(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getBigDecimal(String)", value);
        }
        return value;	
    }

    public boolean getBoolean(String fieldName) throws SQLException {
        // The local is declared before the trace block. Java's definite-assignment rule still
        // holds, because every path either assigns it in the try or throws from the catch.
        boolean value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getBoolean(String)", parms);
        }
        try {
            value = dbStruct.getBoolean(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            // The primitive result is autoboxed for the exiting record, so with tracing on, a true
            // result is logged as Boolean.TRUE.
            logger.exiting(this.getClass().getName(),
                "getBoolean(String)", value);
        }
        return value;
    }

    /**
     * Delegates straight to dbStruct.getByte; any range check on the stored value is left to that
     * call.
     */
    public byte getByte(String fieldName) throws SQLException {
        byte value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getByte(String)", parms);
        }
        try {
            value = dbStruct.getByte(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getByte(String)", value);
        }
        return value;
    }

    /**
     * The array from the DBStruct is handed to the caller without being copied in this method. The
     * exiting trace prints the array's identity string, of the form [B@ followed by a hash, rather
     * than its bytes.
     */
    public byte[] getBytes(String fieldName) throws SQLException {
        byte[] value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getBytes(String)", parms);
        }
        try {
            value = dbStruct.getBytes(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getBytes(String)", value);
        }
        return value;
    }

    /**
     * Returns the java.sql.Date that the DBStruct produces; any conversion from the stored field
     * format happens there, not here.
     */
    public Date getDate(String fieldName) throws SQLException {
        Date value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getDate(String)", parms);
        }
        try {
            value = dbStruct.getDate(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getDate(String)", value);
        }
        return value;	
    }

    /**
     * Same delegation pattern as getInt. The double is boxed only when FINER tracing writes the
     * exiting record.
     */
    public double getDouble(String fieldName) throws SQLException {
        double value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getDouble(String)", parms);
        }
        try {
            value = dbStruct.getDouble(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getDouble(String)", value);
        }
        return value;	
    }

    /**
     * Same delegation pattern as getDouble, with float as the primitive result.
     */
    public float getFloat(String fieldName) throws SQLException {
        float value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getFloat(String)", parms);
        }
        try {
            value = dbStruct.getFloat(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getFloat(String)", value);
        }
        return value;	
    }

    /**
     * Example: if the DBStruct returns 42 for the field, 42 is returned and, with tracing on,
     * Integer 42 appears in the exiting record. On a DLIException nothing is returned and no
     * exiting record is written.
     */
    public int getInt(String fieldName) throws SQLException {
        int value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getInt(String)", parms);
        }
        try {
            value = dbStruct.getInt(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getInt(String)", value);
        }
        return value;	
    }

    /**
     * Same delegation pattern as getInt, with a long result.
     */
    public long getLong(String fieldName) throws SQLException {
        long value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getLong(String)", parms);
        }
        try {
            value = dbStruct.getLong(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getLong(String)", value);
        }
        return value;	
    }

    /**
     * Reads the field as a generic object and applies the same wrapping rule as getAttributes: a
     * DBStruct becomes a StructImpl, a DBArray becomes an ArrayImpl, and any other value passes
     * through. Example: a nested struct field yields a StructImpl whose getSQLTypeName is the
     * nested struct's type name.
     */
    public Object getObject(String fieldName) throws SQLException {
        Object value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getObject(String)", parms);
        }
        try {
            value = dbStruct.getObject(fieldName);
            // instanceof is false for null, so a null field value skips both branches and null is
            // returned.
            if (value instanceof DBStruct) {
                value = new StructImpl((DBStruct) value);
            } else if (value instanceof DBArray) {
                value = new ArrayImpl((DBArray) value);
            }
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getObject(String)", value);
        }
        return value;	
    }

    /**
     * Same delegation pattern as getInt, with a short result.
     */
    public short getShort(String fieldName) throws SQLException {
        short value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getShort(String)", parms);
        }
        try {
            value = dbStruct.getShort(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getShort(String)", value);
        }
        return value;	
    }

    /**
     * The string is returned exactly as the DBStruct gives it; this method does no trimming or
     * padding.
     */
    public String getString(String fieldName) throws SQLException {
        String value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getString(String)", parms);
        }
        try {
            value = dbStruct.getString(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getString(String)", value);
        }
        return value;	
    }

    /**
     * Returns the DBStruct's java.sql.Time for the field; any translation from the stored format
     * is done by that call.
     */
    public Time getTime(String fieldName) throws SQLException {
        Time value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getTime(String)", parms);
        }
        try {
            value = dbStruct.getTime(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getTime(String)", value);
        }
        return value;	
    }

    /**
     * Returns the DBStruct's java.sql.Timestamp; this wrapper adds only logging and exception
     * translation.
     */
    public Timestamp getTimestamp(String fieldName) throws SQLException {
        Timestamp value;
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[2];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "getTimestamp(String)", parms);
        }
        try {
            value = dbStruct.getTimestamp(fieldName);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "getTimestamp(String)", value);
        }
        return value;	
    }

    /**
     * Takes the DLI-level DBArray, not java.sql.Array, and forwards it unchanged. With FINER on, a
     * null value is logged as "null" before the DBStruct decides how to treat it.
     */
    public void setArray(String fieldName, DBArray value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            // Setters trace three parameters: the field name, the new value and the thread id.
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setArray(String, DBArray)", parms);
        }
        try {
            dbStruct.setArray(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setArray(String, DBArray)");
        }
    }

    /**
     * The BigDecimal is passed on as given. Whether its scale or precision fits the field is
     * decided by the DBStruct, and a DLIException from that check reaches the caller as an
     * SQLException.
     */
    public void setBigDecimal(String fieldName, BigDecimal value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setBigDecimal(String, BigDecimal)", parms);
        }
        try {
            dbStruct.setBigDecimal(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setBigDecimal(String, BigDecimal)");
        }
    }

    /**
     * Forwards the boolean to dbStruct.setBoolean; the value is concatenated into the trace as
     * "true" or "false".
     */
    public void setBoolean(String fieldName, boolean value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setBoolean(String, boolean)", parms);
        }
        try {
            dbStruct.setBoolean(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setBoolean(String, boolean)");
        }
    }

    /**
     * Forwards the byte unchanged; in the trace it is printed as a signed decimal number, for
     * example -1 rather than a hex form.
     */
    public void setByte(String fieldName, byte value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setByte(String, byte)", parms);
        }
        try {
            dbStruct.setByte(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setByte(String, byte)");
        }
    }

    /**
     * As in getBytes, the trace shows the array's identity string rather than its contents. The
     * array reference itself is what the DBStruct receives.
     */
    public void setBytes(String fieldName, byte[] value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setBytes(String, byte[])", parms);
        }
        try {
            dbStruct.setBytes(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setBytes(String, byte[])");
        }
    }

    /**
     * Forwards the java.sql.Date as given; any conversion to the field's stored form is done by
     * dbStruct.setDate.
     */
    public void setDate(String fieldName, Date value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setDate(String, Date)", parms);
        }
        try {
            dbStruct.setDate(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setDate(String, Date)");
        }
    }

    /**
     * Forwards the double unchanged; any narrowing to fit the field happens in the DBStruct, not
     * in this method.
     */
    public void setDouble(String fieldName, double value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setDouble(String, double)", parms);
        }
        try {
            dbStruct.setDouble(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setDouble(String, double)");
        }
    }

    /**
     * Same delegation pattern as setDouble, with a float value.
     */
    public void setFloat(String fieldName, float value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setFloat(String, float)", parms);
        }
        try {
            dbStruct.setFloat(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setFloat(String, float)");
        }
    }

    /**
     * Example: setInt("F", 7) traces "fieldName: F" and "value: 7", then calls dbStruct.setInt
     * with the same two arguments. If that call throws a DLIException, the caller gets an
     * SQLException and no exiting record is written.
     */
    public void setInt(String fieldName, int value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setInt(String, int)", parms);
        }
        try {
            dbStruct.setInt(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setInt(String, int)");
        }
    }

    /**
     * Same delegation pattern as setInt, with a long value.
     */
    public void setLong(String fieldName, long value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setLong(String, long)", parms);
        }
        try {
            dbStruct.setLong(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setLong(String, long)");
        }
    }

    /**
     * Passes the object to the DBStruct exactly as given. This path does no StructImpl or
     * ArrayImpl translation, so how such a wrapper is treated as a value is up to
     * dbStruct.setObject.
     */
    public void setObject(String fieldName, Object value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setObject(String, Object)", parms);
        }
        try {
            dbStruct.setObject(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setObject(String, Object)");
        }
    }

    /**
     * Same delegation pattern as setInt, with a short value.
     */
    public void setShort(String fieldName, short value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setShort(String, short)", parms);
        }
        try {
            dbStruct.setShort(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setShort(String, short)");
        }
    }

    /**
     * With FINER on, the new string is written into the trace record verbatim, so trace output can
     * contain field data.
     */
    public void setString(String fieldName, String value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setString(String, String)", parms);
        }
        try {
            dbStruct.setString(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setString(String, String)");
        }
    }

    /**
     * Forwards the java.sql.Time as given; translation to the field's format is left to
     * dbStruct.setTime.
     */
    public void setTime(String fieldName, Time value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setTime(String, Time)", parms);
        }
        try {
            dbStruct.setTime(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setTime(String, Time)");
        }
    }

    /**
     * Forwards the java.sql.Timestamp unchanged. Any precision the field cannot hold is the
     * DBStruct's concern, not this method's.
     */
    public void setTimestamp(String fieldName, Timestamp value) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object[] parms = new Object[3];
            parms[0] = "fieldName: " + fieldName;
            parms[1] = "value: " + value;
            parms[2] = "tid: " + Thread.currentThread().getId();
            logger.entering(this.getClass().getName(),
                "setTimestamp(String, Timestamp)", parms);
        }
        try {
            dbStruct.setTimestamp(fieldName, value);
        } catch (DLIException e) {
            SQLException sqlException = new SQLException(e.toString());
            sqlException.initCause(e);
            throw sqlException;
        }
        // Reached only when dbStruct.setTimestamp returned normally. As in every setter, no value
        // is included in the exiting record.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(),
                "setTimestamp(String, Timestamp)");
        }
    }
}
