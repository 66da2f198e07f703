/*
 * Answers JDBC metadata questions about the columns of a result drawn from one segment. The
 * constructor keeps a PCB name, an ordered list of column names and the segment that holds their
 * fields, and it fixes the column count from the list's size. Each per-column method first rejects
 * indexes outside 1 to that count. Most of them then resolve the name at index minus one to the
 * segment's field and derive the answer from the field's Java type, length or type converter. The
 * rest return fixed values. Converter lookups go through a helper that turns the library's
 * exception into an SQLException.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/*
 * 
 * Get result set metadata, for the column names, types and sizes
 * 
 */

public class GenericResultSetMetaDataImpl implements ResultSetMetaData {
	/**
	 * Every entering, exiting and thread-id trace is guarded by isLoggable(Level.FINER), so the
	 * parameter arrays and concatenated strings are built only when that level is enabled.
	 */
	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.jdbc");

	/**
	 * Reported unchanged as the schema name for every column, whatever its index.
	 */
	private String pcbName;
	/**
	 * Position i-1 holds the name of JDBC column i; each name is the key passed to
	 * segment.getField when a field-based answer is needed.
	 */
	private Vector<String> columnList;
	/**
	 * Supplies both the fields looked up by column name and the single table name reported for all
	 * columns.
	 */
	private DatabaseSegment segment;
	/**
	 * The upper bound used by every index check; it is fixed here and is not recomputed later.
	 */
	private int columnCount;

	/**
	 * Keeps the given references as they are rather than copying them, and calls size() on
	 * columnList, so columnList must be non-null. For example, a list ["A","B","C"] gives a column
	 * count of 3 and valid indexes 1, 2 and 3.
	 */
	public GenericResultSetMetaDataImpl(String pcbName,
			Vector<String> columnList, DatabaseSegment resultSetSeg) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = { "PCB Name = " + pcbName,
					"Column list = " + columnList,
					"ResultSet segment = " + resultSetSeg };
			logger.entering(getClass().getName(),
					"GenericResultSetMetaDataImpl(String, Vector<String>, DatabaseSegment)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		this.pcbName = pcbName;
		this.columnList = columnList;
		this.segment = resultSetSeg;
		// Taken once, so a later change to the size of the caller's vector is not reflected in the
		// bounds checks, although getDatabaseField still reads the current vector contents.
		columnCount = columnList.size();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),
					"GenericResultSetMetaDataImpl(String, Vector<String>, DatabaseSegment)");
		}
	}

	/**
	 * Catalogs are not supported; an empty catalog name is returned.
	 * 
	 * @return an empty string.
	 */
	public String getCatalogName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getCatalogName(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The range check repeated in each per-column method: with 3 columns, index 0 or 4 throws
		// INVALID_COLUMN_INDEX with the index and the count as inserts. Here it runs even though
		// the answer does not depend on the column.
		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getCatalogName(int)", "");
		}

		return "";
	}

	/**
	 * Returns the Java class name of the column's field type.
	 * 
	 * @return Class Name colName type
	 */
	public String getColumnClassName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnClassName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		// Resolves the list entry to its segment field; lookup failures arrive as SQLException
		// from getDatabaseField.
		DatabaseField dbField = getDatabaseField(column);
		Class type = dbField.getType();
		// Class.getName gives the binary name, so a String field yields "java.lang.String" and a
		// byte[] field yields "[B".
		String value = type.getName();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnClassName(int)",
					value);
		}

		return value;
	}

	/**
	 * How many columns on the return.
	 * 
	 * @return number of columns on the return from the "SELECT".
	 */
	public int getColumnCount() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnCount()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnCount()",
					columnCount);
		}

		return columnCount;
	}

	/**
	 * What's the maximum number of characters for this column on the return.
	 * Uses the length of the field.
	 * 
	 * @return column display size
	 */
	public int getColumnDisplaySize(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnDisplaySize(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		DatabaseField dbField = getDatabaseField(column);
		// The field length is returned as is for every type; no per-type formatting width is
		// added, unlike the type-specific cases in getPrecision.
		int displaySize = dbField.getLength();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnDisplaySize(int)",
					displaySize);
		}

		return displaySize;
	}

	/**
	 * Return the column label.
	 * 
	 * @return the column label.
	 */
	public String getColumnLabel(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnLabel(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		DatabaseField dbField = getDatabaseField(column);
		// The label is the name the segment's field reports, not the raw entry in columnList that
		// was used to find it.
		String columnLabel = dbField.getName();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnLabel(int)",
					columnLabel);
		}

		return columnLabel;
	}

	/*
	 * Return the column name. The column names are kept in a vector. The
	 * column number is used as an index on the vector to get the column name
	 * associated with that column.
	 * 
	 * @return the column name.
	 */
	public String getColumnName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnName(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Delegates entirely to getColumnLabel, so name and label are always identical, and the
		// index check happens inside that call.
		String value = getColumnLabel(column);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnName(int)", value);
		}

		return value;
	}

	/**
	 * map the column's Java type to a java.sql.Types value. Unknown types map
	 * to OTHER.
	 * 
	 * @return Java.sql.Type for the columnList.
	 */
	public int getColumnType(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnType(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		DatabaseField dbField = getDatabaseField(column);
		Class type = dbField.getType();
		// Any type not matched below stays OTHER. The tests compare Class objects by identity, so
		// a primitive class such as int.class or a subclass of a listed type also ends up as
		// OTHER.
		int columnType = java.sql.Types.OTHER;

		// Strings are reported as fixed-length CHAR, not VARCHAR.
		if (type == String.class) {
			columnType = java.sql.Types.CHAR;
		} else if (type == Long.class) {
			columnType = java.sql.Types.BIGINT;
		} else if (type == byte[].class) {
			columnType = java.sql.Types.BINARY;
		} else if (type == Boolean.class) {
			columnType = java.sql.Types.BOOLEAN;
		} else if (type == Clob.class) {
			columnType = java.sql.Types.CLOB;
		} else if (type == Date.class) {
			columnType = java.sql.Types.DATE;
		} else if (type == BigDecimal.class) {
			columnType = java.sql.Types.DECIMAL;
		} else if (type == Double.class) {
			columnType = java.sql.Types.DOUBLE;
		} else if (type == Float.class) {
			columnType = java.sql.Types.FLOAT;
		} else if (type == Integer.class) {
			columnType = java.sql.Types.INTEGER;
		} else if (type == Short.class) {
			columnType = java.sql.Types.SMALLINT;
		} else if (type == Time.class) {
			columnType = java.sql.Types.TIME;
		} else if (type == Timestamp.class) {
			columnType = java.sql.Types.TIMESTAMP;
		} else if (type == Byte.class) {
			columnType = java.sql.Types.TINYINT;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnType(int)",
					columnType);
		}

		return columnType;
	}

	/**
	 * Throw exception if invalid.
	 * 
	 * @return the column type name.
	 */
	public String getColumnTypeName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getColumnTypeName(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Returns the Java class name from getColumnClassName, not an SQL type name; a decimal
		// column therefore gives "java.math.BigDecimal" here and DECIMAL from getColumnType.
		String value = getColumnClassName(column);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getColumnTypeName(int)",
					value);
		}

		return value;
	}

	/**
	 * Returns the number of decimal digits.
	 * 
	 * @return the number of decimal digits.
	 * @throws SQLException
	 */
	public int getPrecision(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPrecision(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		DatabaseField dbField = getDatabaseField(column);
		Class type = dbField.getType();
		// Types not covered by the chain below report precision 0.
		int precision = 0;
		
		if (type == String.class) {
			// For character and binary data the precision is the field's own length, the same
			// value getColumnDisplaySize returns.
			precision = dbField.getLength();
		} else if (type == Long.class) {
			// The integral constants are the digit counts of each wrapper type's maximum:
			// 9223372036854775807 has 19 digits, 2147483647 has 10, 32767 has 5 and 127 has 3.
			precision = 19;
		} else if (type == byte[].class) {
			precision = dbField.getLength();
		} else if (type == Boolean.class) {
			precision = 1;
		} else if (type == Clob.class) {
			// A fixed ceiling of 1024 × 1024 rather than anything read from the field.
			precision = 1048576;
		} else if (type == Date.class) {
			// The precision is the character length of the converter's type qualifier, so a
			// qualifier of 8 characters gives 8. The cast requires this field's converter to be a
			// DateConverter.
			TypeConverter converter = typeConverterOf(dbField);
			precision = ((DateConverter) converter)
					.getTypeQualifier().length();
		} else if (type == BigDecimal.class) {
			TypeConverter converter = typeConverterOf(dbField);
			
			// Only packed decimal is tested for explicitly; any other converter on a BigDecimal
			// field is cast to ZonedDecimalConverter. getScale and isSigned use the same rule.
			if (converter instanceof PackedDecimalConverter) {
				precision = ((PackedDecimalConverter) converter).getPrecision();
			} else {
				precision = ((ZonedDecimalConverter) converter).getPrecision();
			}	
		} else if (type == Double.class) {
			// Double and Float get fixed precisions of 15 and 10; these are constants, not values
			// read from the field.
			precision = 15;
		} else if (type == Float.class) {
			precision = 10;
		} else if (type == Integer.class) {
			precision = 10;
		} else if (type == Short.class) {
			precision = 5;
		} else if (type == Time.class) {
			TypeConverter converter = typeConverterOf(dbField);
			// Same rule as for dates: the length of the time converter's qualifier string, with
			// the converter cast to TimeConverter.
			precision = ((TimeConverter) converter)
					.getTypeQualifier().length();
		} else if (type == Timestamp.class) {
			TypeConverter converter = typeConverterOf(dbField);
			// Timestamps use the length of the TimestampConverter's qualifier string.
			precision = ((TimestampConverter) converter)
					.getTypeQualifier().length();
		} else if (type == Byte.class) {
			precision = 3;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPrecision(int)", precision);
		}

		return precision;
	}

	/**
	 * Throw exception if invalid
	 * 
	 * @return the scale of the column at the given column index.
	 */
	public int getScale(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getScale(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		DatabaseField dbField = getDatabaseField(column);
		Class type = dbField.getType();
		// Every non-decimal type, including integral and floating types, reports scale 0.
		int scale = 0;

		// The scale comes from the decimal converter; for example, a packed field whose converter
		// reports precision 7 and scale 2 gives 2 here and 7 from getPrecision.
		if (type == BigDecimal.class) {
			TypeConverter converter = typeConverterOf(dbField);
			
			if (converter instanceof PackedDecimalConverter) {
				scale = ((PackedDecimalConverter) converter).getScale();
			} else {
				scale = ((ZonedDecimalConverter) converter).getScale();
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getScale(int)", scale);
		}

		return scale;
	}

	/**
	 * Throw exception if invalid.
	 * 
	 * @return the PCB Name as Schema Name
	 */
	public String getSchemaName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getSchemaName(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getSchemaName(int)", pcbName);
		}

		// One name for all columns, since every column comes from the same PCB.
		return pcbName;
	}

	/**
	 * Throw exception if invalid
	 * 
	 * @return the table name
	 */
	public String getTableName(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTableName(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		// Every column reports the same table, the result segment's name, because all fields are
		// looked up in that one segment.
		String value = segment.getName();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTableName(int)", value);
		}

		return value;
	}

	/**
	 * IMS doesn't do autoincrement columns.
	 * 
	 * @return true when the column is autoincrement.
	 */
	public boolean isAutoIncrement(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isAutoIncrement(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Still validates the index, so an invalid column throws instead of returning false.
		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isAutoIncrement(int)", false);
		}

		return false;
	}

	/**
	 * is the column case sensitive. IMS / SQL ... no.
	 * 
	 * @return true when the column is case sensitive.
	 */
	public boolean isCaseSensitive(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isCaseSensitive(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isCaseSensitive(int)", false);
		}

		// Returned as false for every valid column, without consulting the field.
		return false;
	}

	/**
	 * is the column a currency column. Nope.
	 * 
	 * @return false
	 */
	public boolean isCurrency(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isCurrency(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isCurrency(int)", false);
		}

		return false;
	}

	/**
	 * Columns are never reported as definitely writable.
	 * 
	 * @return always false.
	 */
	public boolean isDefinitelyWritable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isDefinitelyWritable(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isDefinitelyWritable(int)",
					false);
		}

		// The index check still runs first, so only valid columns reach the constant false.
		return false;
	}

	/**
	 * Can the column get a null value
	 * 
	 * @return columnNoNulls (0)
	 */
	public int isNullable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isNullable(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		// columnNoNulls is the JDBC constant 0, reported for every valid column regardless of the
		// field.
		int value = ResultSetMetaData.columnNoNulls;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isNullable(int)", value);
		}

		return value;
	}

	/**
	 * Is the column read only. always true.
	 * 
	 * @return true .. we are read only.
	 */
	public boolean isReadOnly(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isReadOnly(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isReadOnly(int)", true);
		}

		// Consistent with isWritable and isDefinitelyWritable, which both return false for every
		// valid column.
		return true;
	}

	/**
	 * Is the column searchable. A column is searchable when its field has an
	 * IMS name.
	 * 
	 * @return true if we can use this as a search item in a SSA.
	 */
	public boolean isSearchable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isSearchable(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		// Searchability depends only on whether the field has an IMS name. A field whose
		// getIMSName returns null is reported as not searchable even though it can be selected.
		boolean result = false;
		DatabaseField dbField = getDatabaseField(column);

		if (dbField.getIMSName() != null) {
			result = true;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isSearchable(int)", result);
		}

		return result;
	}

	/**
	 * is the type a signed type. Only decimal columns are checked, using their
	 * converter.
	 * 
	 * @return true if the column is a signed decimal.
	 */
	public boolean isSigned(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isSigned(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		DatabaseField dbField = getDatabaseField(column);
		// Stays false for every non-decimal type, including Integer, Long and Double, because only
		// BigDecimal fields consult a converter.
		boolean signed = false;
		Class type = dbField.getType();

		if (type == BigDecimal.class) {
			TypeConverter converter = typeConverterOf(dbField);
			
			if (converter instanceof PackedDecimalConverter) {
				// The answer comes from the converter's own sign setting, not from any stored
				// value.
				signed = ((PackedDecimalConverter) converter).isSigned();
			} else {
				signed = ((ZonedDecimalConverter) converter).isSigned();
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isSigned(int)", signed);
		}

		return signed;
	}

	/**
	 * is the column writeable. False.. nope
	 * 
	 * @return false ... data is read only!
	 */
	public boolean isWritable(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isWritable(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount) {
			Object[] inserts = { column, columnCount };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isWritable(int)", false);
		}

		// The index check above runs first, so an out-of-range column throws rather than returning
		// false.
		return false;
	}

	/**
	 * Maps a 1-based JDBC index to the field named at position column-1 in columnList, so column 1
	 * reads element 0. Callers check the range first, but any exception from elementAt or getField
	 * is still caught and rethrown as an SQLException. The message is the original exception's
	 * toString and the original is kept as the cause.
	 */
	private DatabaseField getDatabaseField(int column) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDatabaseField(int)",
					column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		DatabaseField dbField;

		try {
			String columnName = columnList.elementAt(column - 1);
			dbField = segment.getField(columnName);
		} catch (Exception e) {
			// toString puts the exception class name in front of its message, unlike
			// typeConverterOf, which uses getMessage alone.
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getDatabaseField(int)");
		}

		return dbField;
	}

	/**
	 * Always throws FUNCTION_NOT_SUPPORTED; neither wrapper method ever returns a value.
	 */
	@Override
	public <T> T unwrap(Class<T> type) throws SQLException
	{
		Object[] inserts = { "Wrapper.unwrap(Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Throws rather than returning false, so callers probing for a wrapped interface receive an
	 * SQLException.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		Object[] inserts = { "Wrapper.isWrapperFor(Class<?> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * The field's converter; a user converter that cannot be loaded is reported as an SQLException.
	 */
	private static TypeConverter typeConverterOf(com.ibm.ims.dli.BaseField field) throws SQLException {
		// Accepts the broader BaseField type, which DatabaseField values are passed as. Only
		// DLIException is translated; the message comes from getMessage and the original exception
		// is kept as the cause for callers that inspect it.
		try {
			return field.getTypeConverter();
		} catch (com.ibm.ims.dli.DLIException e) {
			SQLException sqlException = new SQLException(e.getMessage());
			sqlException.initCause(e);
			throw sqlException;
		}
	}
}
