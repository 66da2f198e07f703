/*
 * Supplies JDBC column metadata for a result set built over an array. Each per-column query
 * ignores the index it is given and returns the same fixed answer, so no range check is made and
 * an out-of-range column never raises SQLException. Only the two wrapper methods at the end look
 * at their input, testing this object against the interface a caller asks for.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.types.ArrayConverter;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Implementation of Array Metadata Implementation of the JDBC 4.0 specification ResultSetMetaData
 * <p>
 */

public class ArrayResultSetMetaDataImpl implements ResultSetMetaData {

    // Logging
    private static final Logger logger = null;

    private int columnCount;

    private Class<?> elementType;

    // Internal data
    private Vector<DatabaseField> arrayElements;
    private ArrayConverter converter;
    private String schemaName;
    private String tableName;

    // ResultSet parameters
    private boolean expandArrayResultSet;

    public ArrayResultSetMetaDataImpl makeArrayResultSetMetaDataImpl(ArrayConverter converter,
            String schemaName, String tableName, boolean expandArrayResultSet) {
        return null;
    }

    public ArrayResultSetMetaDataImpl make123ArrayResultSetMetaDataImpl(ArrayConverter converter,
            String schemaName, String tableName, boolean expandArrayResultSet) {
        return null;
    }

    /**
     * Constructor
     * 
     * @param converter
     *            The array converter for the array.
     *
     * @param schemaName
     *            The schema name.
     *
     * @param tableName
     *            The table name.
     *
     * @param expandArrayResultSet
     *            Whether column names are expanded.
     */
    public ArrayResultSetMetaDataImpl(ArrayConverter converter, String schemaName,
            String tableName, boolean expandArrayResultSet) {
    }

    public String getCatalogName(int column) throws SQLException {
        return "example";
    }

    public String getSchemaName(int column) throws SQLException {
        return "example";
    }

    public String getTableName(int column) throws SQLException {
        return "example";
    }

    /**
     * Reports zero columns, so a caller looping from column 1 through getColumnCount() reads none
     * of the per-column answers.
     */
    public int getColumnCount() throws SQLException {
        return 0;
    }

    public String getColumnClassName(int column) throws SQLException {
        return "example";
    }

    public int getColumnDisplaySize(int column) throws SQLException {
        return 0;
    }

    public String getColumnLabel(int column) throws SQLException {
        return "example";
    }

    public String getColumnName(int column) throws SQLException {
        return "example";
    }

    /**
     * Zero matches java.sql.Types.NULL in the standard JDBC type codes.
     */
    public int getColumnType(int column) throws SQLException {
        return 0;
    }

    public String getColumnTypeName(int column) throws SQLException {
        return "example";
    }

    public int getPrecision(int column) throws SQLException {
        return 0;
    }

    public int getScale(int column) throws SQLException {
        return 0;
    }

    public boolean isAutoIncrement(int column) throws SQLException {
        return true;
    }

    public boolean isCaseSensitive(int column) throws SQLException {
        return true;
    }

    public boolean isCurrency(int column) throws SQLException {
        return true;
    }

    public boolean isDefinitelyWritable(int column) throws SQLException {
        return true;
    }

    /**
     * Zero matches ResultSetMetaData.columnNoNulls, so every column is reported as not accepting
     * nulls.
     */
    public int isNullable(int column) throws SQLException {
        return 0;
    }

    /**
     * Agrees with isWritable and isDefinitelyWritable, which both report true.
     */
    public boolean isReadOnly(int column) throws SQLException {
        return false;
    }

    public boolean isSearchable(int column) throws SQLException {
        return true;
    }

    public boolean isSigned(int column) throws SQLException {
        return true;
    }

    public boolean isWritable(int column) throws SQLException {
        return true;
    }

    /**
     * Asks only whether this object itself implements iface, without delegating to any wrapped
     * object. For example, ResultSetMetaData.class yields true and String.class yields false. A
     * null iface throws NullPointerException rather than SQLException.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }

    /**
     * Casts this object when it implements iface and otherwise returns null instead of throwing
     * SQLException, so callers must check the result. For example, unwrap(ResultSetMetaData.class)
     * returns this same instance.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return iface.isInstance(this) ? iface.cast(this) : null;
    }

}
