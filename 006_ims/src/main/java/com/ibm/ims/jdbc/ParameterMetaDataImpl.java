/*
 * Describes the parameters of a prepared IMS query to JDBC callers by mapping each parameter
 * position to a database field and reporting facts taken from that field's Java type and type
 * converter. Each public query first checks the 1-based index against the count captured at
 * construction. getDatabaseField then maps the position through the shared prepared-value table to
 * a segment and field in the PSB. Type code, type name and precision are chosen by comparing the
 * field's class against a fixed set of Java classes, while decimal, date, time and timestamp
 * details come from the field's converter, fetched with the connection's preload setting.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.PreparedValueImpl;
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
import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Hashtable;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParameterMetaDataImpl implements ParameterMetaData {

    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * PSB whose IMS name, connection spec and segment lookup are used for every field resolution.
     */
    private PSBImpl psb;
    /**
     * PCB name passed along with the PSB's IMS name when looking up the segment of a prepared
     * value.
     */
    private String pcbName;
    /**
     * Prepared values keyed by parameter position; the field holds the caller's table by
     * reference, so lookups see the table as it is at call time.
     */
    private Hashtable<Integer, PreparedValue> preparedValues;
    /**
     * Parameter count fixed at construction; valid indexes are 1 through this value, which assumes
     * the table's keys are exactly those positions.
     */
    private int columnCount;

    public ParameterMetaDataImpl(PSBImpl psb,
                                 String pcbName,
                                 Hashtable<Integer, PreparedValue> preparedValues)
    {
        if (logger.isLoggable(Level.FINER)) {
            final Object[] parms = new Object[3];
            parms[0] = "PSB = " + psb.getIMSName();
            parms[1] = "PCB Name = " + pcbName;
            parms[2] = "Prepared Values = " + preparedValues;
            logger.entering(getClass().getName(), "ParameterMetaDataImpl(PSBImpl, String, Hashtable<Integer, PreparedValues>)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        this.psb = psb;
        this.pcbName = pcbName;
        this.preparedValues = preparedValues;

        // Taking size() here means entries added to the table later are not counted, so their
        // positions fail the index check.
        columnCount = preparedValues.size();

        if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "ParameterMetaDataImpl(PSBImpl, String, Hashtable<Integer, PreparedValues>)");
    }
    
    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // Both wrapper methods always throw, so callers cannot use JDBC unwrapping on this object.
        Object[] inserts = { "ParameterMetaData.isWrapperFor(Class<?> iface)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }
    
    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        Object[] inserts = { "ParameterMetaData.unwrap(Class<T> iface)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
                "FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public String getParameterClassName(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getParameterClassName(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        // Index check used by each per-parameter method: 0, negatives and values above columnCount
        // raise INVALID_PARAM_INDEX with the index and the count as inserts, for example index 3
        // when there are two parameters.
        if (param > 0 && param <= columnCount)
        {
            DatabaseField dbField = getDatabaseField(param);

            // The reported name is the field's Java class, for example java.lang.String for a
            // character field, and it is what getParameterTypeName maps to an SQL name.
            Class type = dbField.getType();

            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "getParameterClassName(int)", type.getName());
            
            return type.getName();
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }

    }

    @Override
    public int getParameterCount() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getParameterCount()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "getParameterCount()", columnCount);
        
        return columnCount;
    }

    @Override
    public int getParameterMode(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getParameterMode(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (param > 0 && param <= columnCount) {
            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "getParameterMode(int)", ParameterMetaData.parameterModeIn);
            
            // Every valid parameter is reported as input-only; the field is never looked up here.
            return ParameterMetaData.parameterModeIn;
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }

    }

    @Override
    public int getParameterType(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getParameterType(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (param > 0 && param <= columnCount)
        {
            DatabaseField dbField = getDatabaseField(param);

            Class type = dbField.getType();

            // Any class not matched below, including array and struct types, leaves the code as
            // Types.OTHER.
            int columnType = Types.OTHER;

            // Determine SQL data type
            if (type == String.class)
            {
                columnType = Types.CHAR;
            }
            else if (type == Long.class)
            {
                columnType = Types.BIGINT;
            }
            else if (type == byte[].class)
            {
                columnType = Types.BINARY;
            }
            else if (type == Boolean.class)
            {
                columnType = Types.BOOLEAN;
            }
            else if (type == Clob.class)
            {
                columnType = Types.CLOB;
            }
            else if (type == Date.class)
            {
                columnType = Types.DATE;
            }
            else if (type == BigDecimal.class)
            {
                columnType = Types.DECIMAL;
            }
            else if (type == Double.class)
            {
                columnType = Types.DOUBLE;
            }
            else if (type == Float.class)
            {
                columnType = Types.FLOAT;
            }
            else if (type == Integer.class)
            {
                columnType = Types.INTEGER;
            }
            else if (type == Short.class)
            {
                columnType = Types.SMALLINT;
            }
            else if (type == Time.class)
            {
                columnType = Types.TIME;
            }
            else if (type == Timestamp.class)
            {
                columnType = Types.TIMESTAMP;
            }
            else if (type == Byte.class)
            {
                columnType = Types.TINYINT;
            }

            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "getParameterType(int)", columnType);
            
            return columnType;
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }
    }

    @Override
    public String getParameterTypeName(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getParameterTypeName(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        
        // Range checking and field lookup happen inside getParameterClassName, so an invalid index
        // fails there before any name mapping.
        String paramClassName = getParameterClassName(param);

        String paramTypeName = null;
        try
        {
            // The class is loaded again from its name with Class.forName and then mapped; if it
            // cannot be loaded here, the ClassNotFoundException surfaces wrapped in an
            // SQLException.
            paramTypeName = getSQLTypeName(Class.forName(paramClassName));
        }
        catch (ClassNotFoundException e)
        {
            throw new SQLException(e);
        }
        
        if (logger.isLoggable(Level.FINER))
            logger.exiting(getClass().getName(), "getParameterTypeName(int)", paramTypeName);

        return paramTypeName;
    }

    /**
     * Returns the database field's own name for the position, after the same index check as the
     * other methods.
     */
    public String getParameterName(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getParameterName(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        
        if (param > 0 && param <= columnCount)
        {
            DatabaseField dbField = getDatabaseField(param);
            
            String paramName = dbField.getName();

            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "getParameterName(int)", paramName);
            
            return paramName;
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }
    }

    /**
     * Maps a Java class to an SQL type name using the same pairs as getParameterType, plus ARRAY
     * for Array or DBArray and STRUCT for Struct or DBStruct. Unmatched classes fall back to the
     * fully qualified class name, so a caller may receive a Java class name rather than an SQL
     * keyword.
     */
    private String getSQLTypeName(Class type)
    {
        String typeName = type.getName();
        
        if (type == String.class)
        {
            typeName = "CHAR";
        }
        else if (type == Long.class)
        {
            typeName = "BIGINT";
        }
        else if (type == byte[].class)
        {
            typeName = "BINARY";
        }
        else if (type == Boolean.class)
        {
            typeName = "BOOLEAN";
        }
        else if (type == Clob.class)
        {
            typeName = "CLOB";
        }
        else if (type == Date.class)
        {
            typeName = "DATE";
        }
        else if (type == BigDecimal.class)
        {
            typeName = "DECIMAL";
        }
        else if (type == Double.class)
        {
            typeName = "DOUBLE";
        }
        else if (type == Float.class)
        {
            typeName = "FLOAT";
        }
        else if (type == Integer.class)
        {
            typeName = "INTEGER";
        }
        else if (type == Short.class)
        {
            typeName = "SMALLINT";
        }
        else if (type == Time.class)
        {
            typeName = "TIME";
        }
        else if (type == Timestamp.class)
        {
            typeName = "TIMESTAMP";
        }
        else if (type == Byte.class)
        {
            typeName = "TINYINT";
        }
        else if (type == Array.class || type == DBArray.class)
        {
            typeName = "ARRAY";
        }
        else if (type == Struct.class || type == DBStruct.class)
        {
            typeName = "STRUCT";
        }
        
        return typeName;
    }

    @Override
    public int getPrecision(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPrecision(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (param > 0 && param <= columnCount)
        {
            DatabaseField dbField = getDatabaseField(param);

            Class type = dbField.getType();

            // Precision stays 0 for unmatched types, for Clob, and when a needed converter is
            // absent or of another kind.
            int precision = 0;
            // The preload flag from the connection spec is passed to every getTypeConverter call
            // in this method.
            Boolean preload = psb.getIMSConnectionSpec().getPreloadUserTypeConverters();

            // Determine precision for the SQL data type
            if (type == String.class)
            {
                // Character and binary fields report their defined length as precision, so a
                // 20-byte field gives 20.
                precision = dbField.getLength();
            }
            else if (type == Long.class)
            {
                // 19 is the number of digits in Long.MAX_VALUE, 9223372036854775807.
                precision = 19;
            }
            else if (type == byte[].class)
            {
                precision = dbField.getLength();
            }
            else if (type == Boolean.class)
            {
                precision = 1;
            }
            else if (type == Clob.class)
            {
                precision = 0;
            }
            else if (type == Date.class)
            {
                TypeConverter converter;
                try
                {
                    // A converter lookup failure is rethrown as an SQLException wrapping the
                    // DLIException; the same pattern repeats for each converter-based branch.
                    converter = dbField.getTypeConverter(preload);                
                }
                catch (DLIException e)
                {
                    throw new SQLException(e);
                }

                if (converter != null && converter instanceof DateConverter)
                {
                    // Date precision is the length of the converter's type qualifier string, so a
                    // qualifier such as yyyy-MM-dd gives 10; a null qualifier leaves 0.
                    if (((DateConverter)converter).getTypeQualifier() != null)
                        precision = ((DateConverter)converter).getTypeQualifier().length();
                }
            }
            else if (type == BigDecimal.class)
            {
                TypeConverter converter;
                try
                {
                    converter = dbField.getTypeConverter(preload);
                }
                catch (DLIException e)
                {
                    throw new SQLException(e);
                }

                // Decimal precision comes from whichever of the three numeric converter kinds is
                // attached; any other converter leaves 0.
                if (converter != null)
                {
                    if (converter instanceof PackedDecimalConverter)
                    {
                        precision = ((PackedDecimalConverter)converter).getPrecision();
                    }
                    else if (converter instanceof ZonedDecimalConverter)
                    {
                        precision = ((ZonedDecimalConverter)converter).getPrecision();
                    }
                    else if (converter instanceof BytesConverter)
                    {
                        precision = ((BytesConverter)converter).getPrecision();
                    }
                }
            }
            else if (type == Double.class)
            {
                // Double and Float report fixed precisions of 15 and 10 whatever the field's
                // definition.
                precision = 15;
            }
            else if (type == Float.class)
            {
                precision = 10;
            }
            else if (type == Integer.class)
            {
                // 10 is the number of digits in Integer.MAX_VALUE, 2147483647.
                precision = 10;
            }
            else if (type == Short.class)
            {
                // 5 is the number of digits in Short.MAX_VALUE, 32767.
                precision = 5;
            }
            else if (type == Time.class)
            {
                TypeConverter converter;
                try
                {
                    converter = dbField.getTypeConverter(preload);
                }
                catch (DLIException e)
                {
                    throw new SQLException(e);
                }
                
                if (converter != null && converter instanceof TimeConverter)
                {
                    // Same qualifier-length rule as for dates, so a qualifier such as HH:mm:ss
                    // gives 8.
                    if (((TimeConverter)converter).getTypeQualifier() != null)
                        precision = ((TimeConverter)converter).getTypeQualifier().length();
                }
            }
            else if (type == Timestamp.class)
            {
                TypeConverter converter;
                try
                {
                    converter = dbField.getTypeConverter(preload);
                }
                catch (DLIException e)
                {
                    throw new SQLException(e);
                }
    
                if (converter != null && converter instanceof TimestampConverter)
                {
                    // Timestamp precision follows the same rule; a qualifier such as yyyy-MM-dd
                    // HH:mm:ss gives 19.
                    if (((TimestampConverter)converter).getTypeQualifier() != null)
                        precision = ((TimestampConverter)converter).getTypeQualifier().length();
                }
            }
            else if (type == Byte.class)
            {
                // 3 is the number of digits in Byte.MAX_VALUE, 127.
                precision = 3;
            }

            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "getPrecision(int)", precision);
            
            return precision;
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }
    }

    @Override
    public int getScale(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getScale(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (param > 0 && param <= columnCount) {
            DatabaseField dbField = getDatabaseField(param);

            // Only BigDecimal fields can have a nonzero scale; every other type returns 0 without
            // fetching a converter.
            int scale = 0;

            Boolean preload = psb.getIMSConnectionSpec().getPreloadUserTypeConverters();

            Class type = dbField.getType();

            if (type == BigDecimal.class)
            {
                // get type converter
                TypeConverter converter;
                try
                {
                    converter = dbField.getTypeConverter(preload);                
                }
                catch (DLIException e)
                {
                    throw new SQLException(e);
                }

                // Scale is read from the same converter kinds as precision, so a packed decimal
                // converter with scale 2 reports 2, and a missing or other converter leaves 0.
                if (converter != null)
                {
                    if (converter instanceof PackedDecimalConverter)
                    {
                        scale = ((PackedDecimalConverter)converter).getScale();
                    }
                    else if (converter instanceof ZonedDecimalConverter)
                    {
                        scale = ((ZonedDecimalConverter)converter).getScale();
                    }
                    else if (converter instanceof BytesConverter)
                    {
                        scale = ((BytesConverter)converter).getScale();
                    }
                }
            }

            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "getScale(int)", scale);
            
            return scale;
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }
    }

    @Override
    public int isNullable(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "isNullable(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (param > 0 && param <= columnCount) {                
            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "isNullable(int)", parameterNoNulls);
            
            // Nullability is reported as unknown for every valid index; the field is not
            // consulted.
            return parameterNullableUnknown;
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }
    }

    @Override
    public boolean isSigned(int param) throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "isSigned(int)", param);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

        if (param > 0 && param <= columnCount)
        {
            Boolean preload = psb.getIMSConnectionSpec().getPreloadUserTypeConverters();

            DatabaseField dbField = getDatabaseField(param);

            Class type = dbField.getType();

            // Every type other than BigDecimal reports false without a converter lookup.
            boolean signed = false;

            if (type == BigDecimal.class)
            {
                // get type converter
                TypeConverter converter;
                try
                {
                    converter = dbField.getTypeConverter(preload);                
                }
                catch (DLIException e)
                {
                    throw new SQLException(e);
                }

                // Signedness comes from the converter's own setting, so two BigDecimal fields can
                // report different values depending on their converters.
                if (converter != null)
                {
                    if (converter instanceof PackedDecimalConverter)
                    {
                        signed = ((PackedDecimalConverter)converter).isSigned();
                    }
                    else if (converter instanceof ZonedDecimalConverter)
                    {
                        signed = ((ZonedDecimalConverter)converter).isSigned();
                    }
                    else if (converter instanceof BytesConverter)
                    {
                        signed = ((BytesConverter)converter).isSigned();
                    }
                }
            }
    
            if (logger.isLoggable(Level.FINER))
                logger.exiting(getClass().getName(), "isSigned(int)", signed);
            
            return signed;
        }
        else
        {
            Object[] inserts = { param, columnCount };
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_PARAM_INDEX", inserts));
        }

    }

    /**
     * Resolves a parameter position to its field. The prepared value for the position supplies a
     * segment name and a field name, the segment is looked up under this PSB's IMS name and the
     * stored PCB name, and the field is then taken from that segment.
     */
    private DatabaseField getDatabaseField(int param) throws SQLException
    {

        try
        {
            // The int is autoboxed to the Integer key; a position with no entry yields null, and
            // the dereference below then fails and is reported through the catch block.
            PreparedValue pv = preparedValues.get(param);

            // The cast requires the stored value to be a PreparedValueImpl, since that is where
            // the segment name is read from; any other implementation fails with
            // ClassCastException, which is wrapped below.
            DatabaseSegment dbSeg = psb.getDatabaseSegment(psb.getIMSName(), pcbName, ((PreparedValueImpl)pv).getSegmentName());

            DatabaseField dbField = dbSeg.getField(pv.getName());

            return dbField;
        }        
        catch (Exception e)
        {
            // Every failure, checked or unchecked, becomes an SQLException carrying the original
            // exception's text as its message and the original as its cause, so callers see one
            // exception type.
            SQLException sqlE = new SQLException(e.toString());
            sqlE.initCause(e);
            throw sqlE;
        }

    }

}
