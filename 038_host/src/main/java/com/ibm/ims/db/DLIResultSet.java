/*
 * Wraps an IMS JDBC driver result set in a dynamic proxy that also lays each row out as segment
 * bytes. layOut builds one field per column from the metadata, with consecutive offsets starting
 * at 1. currentRow copies the current row's values into a clone of that segment and returns its
 * bytes. For a scroll-insensitive set, over reads every row up front and then rewinds the driver
 * cursor. The proxy answers the extra methods itself and forwards every other call to the driver's
 * result set, passing on the driver's own exceptions.
 */
package com.ibm.ims.db;

import com.ibm.ims.base.DLIBaseSegment;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.dli.DLIException;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

/**
 * A result set of the IMS JDBC driver whose rows are also laid out as one segment: each column is a
 * field of the result set segment, in column order, and getCurrentRow gives the bytes of the
 * current row in that layout. Every other call goes to the driver's result set.
 */
public interface DLIResultSet extends ResultSet {

    /** The bytes of the current row, laid out as the result set segment describes. */
    byte[] getCurrentRow();

    /** The fields of a row; its bytes are those of an empty row. */
    DLIBaseSegment getResultSetSegment();

    /**
     * Returns a DLIResultSet over the given result set of the IMS JDBC driver (null for null), a
     * DLIScrollInsensitiveResultSet when it is scroll-insensitive.
     */
    static DLIResultSet over(ResultSet resultSet) throws SQLException {
        // Passing null through lets a statement map a missing driver result straight to null.
        if (resultSet == null)
            return null;
        DLIBaseSegment segment = layOut(resultSet.getMetaData());
        boolean scrollInsensitive = resultSet.getType() == ResultSet.TYPE_SCROLL_INSENSITIVE;
        ArrayList rows = new ArrayList();
        if (scrollInsensitive) {
            // Reading ahead consumes the driver's cursor. The beforeFirst call afterwards rewinds
            // it, so forwarded next calls start at the first row instead of after the last.
            while (resultSet.next())
                rows.add(currentRow(resultSet, segment));
            resultSet.beforeFirst();
        }
        // getRows and getSize are answered for both kinds, but only the scroll-insensitive
        // interface declares them. A forward-only proxy cannot be asked, and its list stays empty.
        InvocationHandler handler = (proxy, method, args) -> {
            switch (method.getName()) {
            case "getCurrentRow":
                try {
                    return currentRow(resultSet, segment);
                } catch (SQLException e) {
                    // getCurrentRow declares no checked exception, so the SQLException is wrapped
                    // in an unchecked one.
                    throw new IllegalStateException(e.getMessage(), e);
                }
            case "getResultSetSegment":
                return segment;
            case "getRows":
                return rows;
            case "getSize":
                return Integer.valueOf(rows.size());
            default:
                try {
                    return method.invoke(resultSet, args);
                } catch (InvocationTargetException e) {
                    // Rethrowing the cause gives callers the driver's own SQLException instead of
                    // the reflection wrapper.
                    throw e.getCause();
                }
            }
        };
        // The interface chosen here decides whether callers can cast to
        // DLIScrollInsensitiveResultSet.
        Class type = scrollInsensitive ? DLIScrollInsensitiveResultSet.class : DLIResultSet.class;
        return (DLIResultSet) Proxy.newProxyInstance(DLIResultSet.class.getClassLoader(), new Class[] {type}, handler);
    }

    /** One field per column, of the segment type that holds the column's SQL type. */
    private static DLIBaseSegment layOut(ResultSetMetaData metaData) throws SQLException {
        DLITypeInfo[] fields = new DLITypeInfo[metaData.getColumnCount()];
        // Offsets start at 1, and each field begins right after the one before. INTEGER then DATE
        // give offsets 1 and 5 and a total length of 14.
        int offset = 1;
        for (int i = 1; i <= fields.length; i++) {
            String name = metaData.getColumnLabel(i);
            switch (metaData.getColumnType(i)) {
            case Types.BIT:
            case Types.BOOLEAN:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.BIT, offset, 1);
                break;
            case Types.TINYINT:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.TINYINT, offset, 1);
                break;
            case Types.SMALLINT:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.SMALLINT, offset, 2);
                break;
            case Types.INTEGER:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.INTEGER, offset, 4);
                break;
            case Types.BIGINT:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.BIGINT, offset, 8);
                break;
            case Types.REAL:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.FLOAT, offset, 4);
                break;
            case Types.FLOAT:
            case Types.DOUBLE:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.DOUBLE, offset, 8);
                break;
            case Types.DECIMAL:
            case Types.NUMERIC: {
                // A packed decimal field of precision digits, scale of them after the point: S9(5)V9(2)
                int precision = Math.max(metaData.getPrecision(i), 1);
                int scale = Math.min(Math.max(metaData.getScale(i), 0), precision);
                String qualifier = "S" + (precision > scale ? "9(" + (precision - scale) + ")" : "")
                        + (scale > 0 ? "V9(" + scale + ")" : "");
                // Packed decimal stores two digits per byte plus a sign half-byte, so precision /
                // 2 + 1 bytes always fit the digits and sign.
                fields[i - 1] = new DLITypeInfo(name, qualifier, DLITypeInfo.PACKEDDECIMAL, offset, precision / 2 + 1);
                break;
            }
            case Types.DATE:
                // The DATE, TIME and TIMESTAMP lengths of 10, 8 and 23 are the character lengths
                // of their patterns.
                fields[i - 1] = new DLITypeInfo(name, "yyyy-MM-dd", DLITypeInfo.DATE, offset, 10);
                break;
            case Types.TIME:
                fields[i - 1] = new DLITypeInfo(name, "HH:mm:ss", DLITypeInfo.TIME, offset, 8);
                break;
            case Types.TIMESTAMP:
                fields[i - 1] = new DLITypeInfo(name, "yyyy-MM-dd HH:mm:ss.SSS", DLITypeInfo.TIMESTAMP, offset, 23);
                break;
            case Types.BINARY:
            case Types.VARBINARY:
            case Types.LONGVARBINARY:
                // The floor of 1 keeps a zero or negative display size from giving an empty field.
                // The default case treats every other SQL type as CHAR.
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.BINARY, offset, Math.max(metaData.getColumnDisplaySize(i), 1));
                break;
            default:
                fields[i - 1] = new DLITypeInfo(name, DLITypeInfo.CHAR, offset, Math.max(metaData.getColumnDisplaySize(i), 1));
                break;
            }
            offset += fields[i - 1].getFieldLength();
        }
        final int length = offset - 1;
        return new DLIBaseSegment("RESULTSET", fields, length) {
            {
                // The instance initializer gives the template a zeroed buffer of the full row
                // length; these are the empty-row bytes.
                ioArea = new byte[length];
            }
        };
    }

    /** The current row of resultSet in the layout of segment; a null value leaves its field empty. */
    private static byte[] currentRow(ResultSet resultSet, DLIBaseSegment segment) throws SQLException {
        // Each row starts from a clone, so the shared template segment is not written through
        // directly.
        DLIBaseSegment row = (DLIBaseSegment) segment.clone();
        DLITypeInfo[] fields = row.getTypeInfo();
        try {
            for (int i = 1; i <= fields.length; i++) {
                switch (fields[i - 1].getFieldType()) {
                case DLITypeInfo.BIT: {
                    boolean value = resultSet.getBoolean(i);
                    // Primitive getters return 0 or false for SQL NULL, so wasNull decides. A NULL
                    // leaves the field as it was in the clone.
                    if (!resultSet.wasNull())
                        row.setBoolean(i, value);
                    break;
                }
                case DLITypeInfo.TINYINT: {
                    byte value = resultSet.getByte(i);
                    if (!resultSet.wasNull())
                        row.setByte(i, value);
                    break;
                }
                case DLITypeInfo.SMALLINT: {
                    short value = resultSet.getShort(i);
                    if (!resultSet.wasNull())
                        row.setShort(i, value);
                    break;
                }
                case DLITypeInfo.INTEGER: {
                    int value = resultSet.getInt(i);
                    if (!resultSet.wasNull())
                        row.setInt(i, value);
                    break;
                }
                case DLITypeInfo.BIGINT: {
                    long value = resultSet.getLong(i);
                    if (!resultSet.wasNull())
                        row.setLong(i, value);
                    break;
                }
                case DLITypeInfo.FLOAT: {
                    float value = resultSet.getFloat(i);
                    if (!resultSet.wasNull())
                        row.setFloat(i, value);
                    break;
                }
                case DLITypeInfo.DOUBLE: {
                    double value = resultSet.getDouble(i);
                    if (!resultSet.wasNull())
                        row.setDouble(i, value);
                    break;
                }
                case DLITypeInfo.PACKEDDECIMAL: {
                    // Object getters return null for SQL NULL, so a null check is enough here.
                    BigDecimal value = resultSet.getBigDecimal(i);
                    if (value != null)
                        row.setBigDecimal(i, value);
                    break;
                }
                case DLITypeInfo.DATE: {
                    Date value = resultSet.getDate(i);
                    if (value != null)
                        row.setDate(i, value);
                    break;
                }
                case DLITypeInfo.TIME: {
                    Time value = resultSet.getTime(i);
                    if (value != null)
                        row.setTime(i, value);
                    break;
                }
                case DLITypeInfo.TIMESTAMP: {
                    Timestamp value = resultSet.getTimestamp(i);
                    if (value != null)
                        row.setTimestamp(i, value);
                    break;
                }
                case DLITypeInfo.BINARY: {
                    byte[] value = resultSet.getBytes(i);
                    if (value != null)
                        row.setBytes(i, value);
                    break;
                }
                default: {
                    String value = resultSet.getString(i);
                    if (value != null)
                        row.setString(i, value);
                    break;
                }
                }
            }
        } catch (DLIException e) {
            // DLIException from the segment setters becomes an SQLException with its cause kept,
            // so callers see only JDBC exceptions.
            SQLException se = new SQLException(e.getMessage());
            se.initCause(e);
            throw se;
        }
        return row.getBytes();
    }
}
