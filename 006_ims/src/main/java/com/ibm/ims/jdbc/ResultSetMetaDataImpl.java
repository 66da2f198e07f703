/*
 * Answers JDBC column-metadata questions for a result set whose columns are described by
 * SQLForDLIParser.ColumnWrapper objects held in a Vector, where the 1-based column index N selects
 * the element at N-1. Ordinary columns are resolved to a DatabaseField by looking up their segment
 * through the PSB under the stored PCB alias. Key feedback columns split their "segment_field"
 * name, and aggregate and expression columns use either the aggregate segment or the wrapper's own
 * scalar value. Type, size, precision, scale and signedness come from the field's Java type and,
 * for decimal and date/time fields, from its built-in type converter. Writability combines the
 * result set concurrency passed to the constructor with the field's key type.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArray;
import com.ibm.ims.dli.DBStruct;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Struct;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Holds only the values given to its constructor, and no method here changes a field afterwards,
 * so every answer depends on those inputs and on the PSB lookups made at call time.
 */
public class ResultSetMetaDataImpl implements ResultSetMetaData
{
	/**
	 * One shared logger for all instances; every method wraps its tracing in an isLoggable(FINER)
	 * check so that argument arrays and strings are built only when tracing is on.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * One ColumnWrapper per selected column, in select-list order; every method casts its elements
	 * to SQLForDLIParser.ColumnWrapper, so any other element type fails with ClassCastException.
	 */
	private Vector columnList;
	/**
	 * Source of segment definitions for field lookups and of the connection spec whose preload
	 * flag is passed to getTypeConverter.
	 */
	private PSBImpl psb;
	/**
	 * Cached once from the list size in the constructor; every index check compares against this
	 * value rather than the Vector's current size.
	 */
	private int columnCount;
	/**
	 * Segment whose fields describe aggregate and expression columns; getDatabaseField(int) looks
	 * them up there by their alias instead of by field name.
	 */
	private DatabaseSegment aggregateSegment;
	/**
	 * Serves both as the schema name reported for every column and as the PCB argument of each
	 * segment lookup.
	 */
	private String pcbAliasName;
	/**
	 * Compared with ResultSet.CONCUR_READ_ONLY in isReadOnly and with ResultSet.CONCUR_UPDATABLE
	 * in isWritable; no other method reads it.
	 */
	private int resultSetConcurrency;
	
	/**
	 * This is the constructor for the ResultSetMetaDataImpl class
	 *
	 * ACCEPTS : PCB name
	 *			 Column list containing selected columns
	 */
	public ResultSetMetaDataImpl(PSBImpl psbImpl, String pcbAliasName, Vector columnList, DatabaseSegment aggregateSegment, int resultSetConcurrency)
	{
		if (logger.isLoggable(Level.FINER))
		{
			 // The parameter array is built only inside the FINER check, so the string
			 // concatenation costs nothing when tracing is off.
			 Object[] parms = {"PCB name = " + pcbAliasName, "Column list = " + columnList, "ResultSet Concurrency = " + resultSetConcurrency};
			 logger.entering(getClass().getName(),
							 "ResultSetMetaDataImpl(PSBImpl, String, Vector, DatabaseSegment, int)",
							 parms);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The caller's Vector is stored by reference; a null list fails with NullPointerException
		// two lines below, when its size is read.
		this.columnList = columnList;
		this.psb = psbImpl;
		// Fixing the count here means the valid index range is 1..columnCount for the object's
		// lifetime, e.g. three selected columns accept 1, 2 and 3 only.
		columnCount = columnList.size();
		this.aggregateSegment = aggregateSegment;
		this.pcbAliasName = pcbAliasName;
		this.resultSetConcurrency = resultSetConcurrency;

		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "ResultSetMetaDataImpl(PSBImpl, String, Vector, DatabaseSegment, int)");    
	}

	/**
	 * The catalog name is not known to this object,
	 * so this method just returns an empty string.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Empty string
	 * throws  : SQLException
	 */
	@Override
	public String getCatalogName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getCatalogName(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Rejects indexes outside 1..columnCount before answering, even though the result does not
		// depend on the column; with 3 columns, 0 and 4 both throw.
		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			// The INVALID_COLUMN_INDEX message is filled with the rejected index and the column
			// count, the same pattern every index check here uses.
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getCatalogName(int)", "");
		return "";
	}

	/**
	 * Returns the fully qualified class name that is used if the method
	 * ResultSet.getObject is called to retrieve a value from the column.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Fully qualified class name of column
	 * throws  : SQLException
	 */
	@Override
	public String getColumnClassName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getColumnClassName(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		
		// Converts the 1-based JDBC index to the Vector's 0-based position, e.g. column 2 reads
		// element 1.
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		String fullyQualifiedClassName = null;
		// Field-backed columns take their class from the DatabaseField; aggregate and expression
		// columns take it from the wrapper's column type or scalar value.
		if (!cw.isMathExpression)
		{
			DatabaseField dbField = null;
			// A key feedback column's fieldName holds "segment_field"; the first underscore is
			// tried as the split point, and the two-argument getDatabaseField moves to later
			// underscores when that lookup fails.
			if (cw.isKeyFeedbackField)
			{
				int index = cw.fieldName.indexOf('_');
				if (index != -1)
					dbField = getDatabaseField(cw.fieldName, index);
			}
			else
				dbField = getDatabaseField(column);

			// The field's Java class drives the mapping below; boxed numeric and Boolean classes
			// are reported by primitive name.
			Class<?> type = dbField.getType();
			
			// Boxed types become primitive names, e.g. Integer.class gives "int"; any other class,
			// such as java.math.BigDecimal or java.sql.Date, falls through to its fully qualified
			// getName() result.
			if (type == Long.class)
				fullyQualifiedClassName = "long";
			else if (type == byte[].class)
				fullyQualifiedClassName = "byte[]";
			else if (type == Boolean.class)
				fullyQualifiedClassName = "boolean";
			else if (type == Double.class)
				fullyQualifiedClassName = "double";
			else if (type == Float.class)
				fullyQualifiedClassName = "float";
			else if (type == Integer.class)
				fullyQualifiedClassName = "int";
			else if (type == Short.class)
				fullyQualifiedClassName = "short";
			else if (type == Byte.class)
				fullyQualifiedClassName = "byte";
			else
				fullyQualifiedClassName = type.getName();
		}
		
		else
		{
			// Columns with columnType AGGREGATE_COUNT or AGGREGATE_COUNT_DISTINCT are reported as int, as in getColumnType and
			// getPrecision.
			if (cw.columnType == SQLForDLIParser.AGGREGATE_COUNT ||
					cw.columnType == SQLForDLIParser.AGGREGATE_COUNT_DISTINCT)
				fullyQualifiedClassName = "int";
			
			else 
			{
				// A scalar constant or a computed scalar value is described by its runtime class,
				// with the same primitive-name mapping as fields; an expression with neither is
				// reported as "double", matching Types.DOUBLE from getColumnType.
				if (cw.isScalarConstant == true || cw.scalarValue != null)
				{
					if (cw.scalarValue instanceof Long)
						fullyQualifiedClassName = "long";
					else if (cw.scalarValue instanceof byte[])
						fullyQualifiedClassName = "byte[]";
					else if (cw.scalarValue instanceof Boolean)
						fullyQualifiedClassName = "boolean";
					else if (cw.scalarValue instanceof Double)
						fullyQualifiedClassName = "double";
					else if (cw.scalarValue instanceof Float)
						fullyQualifiedClassName = "float";
					else if (cw.scalarValue instanceof Integer)
						fullyQualifiedClassName = "int";
					else if (cw.scalarValue instanceof Short)
						fullyQualifiedClassName = "short";
					else if (cw.scalarValue instanceof Byte)
						fullyQualifiedClassName = "byte";
					else
						fullyQualifiedClassName = cw.scalarValue.getClass().getName();
				}
				else
					fullyQualifiedClassName = "double";
				
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getColumnClassName(int)", fullyQualifiedClassName);
		// The result is one of the primitive names above or a fully qualified class name, never
		// null on the paths that finish normally.
		return fullyQualifiedClassName;
	}

	/**
	 * Returns the number of columns in the ResultSet object.
	 *
	 * ACCEPTS : Nothing
	 * RETURNS : Number of columns in the ResultSet
	 * throws  : SQLException
	 */
	@Override
	public int getColumnCount() throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getColumnCount()");
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getColumnCount()", columnCount);
		// Fixed at construction, so this stays the same even if the caller's Vector changes later.
		return columnCount;
	}

	/**
	 * Returns the column's normal maximum width in number of characters of the given column.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : column's number of characters
	 * throws  : SQLException
	 */
	@Override
	public int getColumnDisplaySize(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getColumnDisplaySize(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
			
		// Same 1-based to 0-based conversion as the other per-column methods.
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		// Starts at 0, which is returned for any type or value that no branch below matches.
		int displaySize = 0;
		DatabaseField dbField = null;
		
		// The connection's preload setting is fetched once and passed to every getTypeConverter
		// call in this method.
		Boolean preload = psb.getIMSConnectionSpec().getPreloadUserTypeConverters();
		
		if (!cw.isMathExpression)
		{
			if (cw.isKeyFeedbackField)
			{
				int index = cw.fieldName.indexOf('_');
				if (index != -1)
					dbField = getDatabaseField(cw.fieldName, index);
			}
			else
				dbField = getDatabaseField(column);

			Class type = dbField.getType();

			// Fixed widths for fixed-size numeric types include room for a sign: Long 20 fits
			// -9223372036854775808, Integer 11 fits -2147483648, Short 6 fits -32768, Byte 4 fits
			// -128.
			if (type == Long.class)
				displaySize = 20;
			else if (type == Boolean.class)
				displaySize = 1;
			else if (type == Double.class)
				displaySize = 22;
			else if (type == Float.class)
				displaySize = 12;
			else if (type == Integer.class)
				displaySize = 11;
			else if (type == Short.class)
				displaySize = 6;
			else if (type == Byte.class)
				displaySize = 4;
			
			else if(type == BigDecimal.class){
				// Only built-in converters are consulted; a field with a user type converter name
				// keeps a display size of 0.
				if(dbField.getUserTypeConverterName() == null){
					TypeConverter converter = null;
					try{
					// A DLIException from resolving the converter is rethrown as SQLException with
					// the original as its cause.
					converter = dbField.getTypeConverter(preload);
					}catch(DLIException dliExc){
						throw new SQLException(dliExc);
					}
					if(converter != null){
							if(converter instanceof PackedDecimalConverter){
								// Adds two characters to the converter's digit count for sign and
								// decimal point, e.g. a packed decimal of precision 7 reports 9.
								displaySize = ((PackedDecimalConverter)converter).getPrecision() + 2;
							} else if(converter instanceof ZonedDecimalConverter){
								displaySize = ((ZonedDecimalConverter)converter).getPrecision() + 2;
							} else if(converter instanceof BytesConverter){
								displaySize = ((BytesConverter)converter).getPrecision() + 2;
							}
						}
					}
				}
			else
				displaySize = dbField.getLength();

			if (logger.isLoggable(Level.FINER))
				logger.exiting(getClass().getName(), "getColumnDisplaySize(int)", displaySize);
		}
		else
		{
			// Columns with columnType AGGREGATE_COUNT or AGGREGATE_COUNT_DISTINCT are treated as int by every method here. They
			// report class "int", type INTEGER, precision 10 and display size 11.
			if (cw.columnType == SQLForDLIParser.AGGREGATE_COUNT ||
					cw.columnType == SQLForDLIParser.AGGREGATE_COUNT_DISTINCT)
				displaySize = 11; // 11 characters hold any signed 32-bit integer value.
			else 
			{
				// Scalar values are sized from their runtime class; variable-length values use
				// their own length, e.g. the String "ABCDE" gives 5 and a 3-byte array gives 3.
				if (cw.isScalarConstant == true || cw.scalarValue != null)
				{
					if (cw.scalarValue instanceof Long)
						displaySize = 20;
					else if (cw.scalarValue instanceof byte[])
						displaySize = ((byte[])cw.scalarValue).length;
					else if (cw.scalarValue instanceof Boolean)
						displaySize = 1;
					else if (cw.scalarValue instanceof Double)
						displaySize = 22;
					else if (cw.scalarValue instanceof Float)
						displaySize = 12;
					else if (cw.scalarValue instanceof Integer)
						displaySize = 11;
					else if (cw.scalarValue instanceof Short)
						displaySize = 6;
					else if (cw.scalarValue instanceof Byte)
						displaySize = 4;
					else if (cw.scalarValue instanceof BigDecimal)
						//2 to account for the sign and the decimal point
						displaySize = ((BigDecimal)cw.scalarValue).precision() + 2;
					else if (cw.scalarValue instanceof String)
						displaySize = ((String)cw.scalarValue).length();
				}
				
			}
		}	

		// Aggregate count columns give 11, scalar types without a branch (such as Date) give 0,
		// and an expression with no scalar value also gives 0.
		return displaySize;
	}

	/**
	 * Gets the designated column's suggested title for use in printouts and displays
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's label
	 * throws  : SQLException
	 */
	@Override
	public String getColumnLabel(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getColumnLabel(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		DatabaseField dbField = null;
		String columnLabel;
		// The wrapper decides which of the three label sources below applies.
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		
		// An alias or an expression's text wins over the field name. Key feedback columns use their
		// combined segment and field name as given, and other columns ask the database field for its name.
		if (cw.aliased || cw.isMathExpression)
			columnLabel = cw.asAlias;
		else if (cw.isKeyFeedbackField)
			columnLabel = cw.fieldName;
		else
		{
			// Only ordinary columns reach the field lookup, so a failing lookup raises
			// SQLException here but never for aliased, expression or key feedback columns.
			dbField = getDatabaseField(column);
			columnLabel = dbField.getName();
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getColumnLabel(int)", columnLabel);
		return columnLabel;
	}

	/**
	 * Get the designated column's name.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column name
	 * throws  : SQLException
	 */
	@Override
	public String getColumnName(int column) throws SQLException        
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getColumnName(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Delegates entirely, so the name and the label are always equal, aliases included, and
		// the index check runs inside getColumnLabel.
		String columnLabel = getColumnLabel(column);
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getColumnName(int)", columnLabel);
		return columnLabel;
	}

	/**
	 * Get the type code that identifies the column's type
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's type code
	 * throws  : SQLException
	 */
	@Override
	public int getColumnType(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getColumnType(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The bounds test is written positively here, with the INVALID_COLUMN_INDEX exception in
		// the else branch below.
		if (column > 0 && column <= columnCount)
		{
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
			// Stays Types.OTHER for any class that no branch below matches, such as a user-defined
			// type class.
			int columnType = Types.OTHER;
			
			if (!cw.isMathExpression)
			{
				DatabaseField dbField = null;
				// Key feedback names are split at an underscore the same way as in
				// getColumnClassName.
				if (cw.isKeyFeedbackField)
				{
					int index = cw.fieldName.indexOf('_');
					if (index != -1)
						dbField = getDatabaseField(cw.fieldName, index);
				}
				else
					dbField = getDatabaseField(column);
				Class<?> type = dbField.getType();
				// Classes are matched by identity, so only these exact classes map to a specific
				// java.sql.Types code.
				if (type == String.class)
					columnType = Types.CHAR;
				else if (type == Long.class)
					columnType = Types.BIGINT;
				else if (type == byte[].class)
					columnType = Types.BINARY;
				else if (type == Boolean.class)
					columnType = Types.BOOLEAN;
				else if (type == Clob.class)
					columnType = Types.CLOB;
				else if (type == Date.class)
					columnType = Types.DATE;
				else if (type == BigDecimal.class)
					columnType = Types.DECIMAL;
				else if (type == Double.class)
					columnType = Types.DOUBLE;
				else if (type == Float.class)
					columnType = Types.FLOAT;
				else if (type == Integer.class)
					columnType = Types.INTEGER;
				else if (type == Short.class)
					columnType = Types.SMALLINT;
				else if (type == Time.class)
					columnType = Types.TIME;
				else if (type == Timestamp.class)
					columnType = Types.TIMESTAMP;
				else if (type == Byte.class)
					columnType = Types.TINYINT;
				else if (type == DBStruct.class || type == Struct.class)
					columnType = Types.STRUCT;
				else if (type == DBArray.class || type == Array.class)
					columnType = Types.ARRAY;
			}
			
			else
			{
				// Count aggregates report Types.INTEGER, in step with class "int", precision 10
				// and display size 11 elsewhere here.
				if (cw.columnType == SQLForDLIParser.AGGREGATE_COUNT ||
						cw.columnType == SQLForDLIParser.AGGREGATE_COUNT_DISTINCT)
					columnType = Types.INTEGER;
				
				else 
				{
					// Scalar values are tested with instanceof in the same order as the field
					// branch, so, for example, a Timestamp value is checked only after Date.
					if (cw.isScalarConstant == true || cw.scalarValue != null)
					{
						if (cw.scalarValue instanceof String)
							columnType = Types.CHAR;
						else if (cw.scalarValue instanceof Long)
							columnType = Types.BIGINT;
						else if (cw.scalarValue instanceof byte[])
							columnType = Types.BINARY;
						else if (cw.scalarValue instanceof Boolean)
							columnType = Types.BOOLEAN;
						else if (cw.scalarValue instanceof Clob)
							columnType = Types.CLOB;
						else if (cw.scalarValue instanceof Date)
							columnType = Types.DATE;
						else if (cw.scalarValue instanceof BigDecimal)
							columnType = Types.DECIMAL;
						else if (cw.scalarValue instanceof Double)
							columnType = Types.DOUBLE;
						else if (cw.scalarValue instanceof Float)
							columnType = Types.FLOAT;
						else if (cw.scalarValue instanceof Integer)
							columnType = Types.INTEGER;
						else if (cw.scalarValue instanceof Short)
							columnType = Types.SMALLINT;
						else if (cw.scalarValue instanceof Time)
							columnType = Types.TIME;
						else if (cw.scalarValue instanceof Timestamp)
							columnType = Types.TIMESTAMP;
						else if (cw.scalarValue instanceof Byte)
							columnType = Types.TINYINT;
						else if (cw.scalarValue instanceof DBStruct || cw.scalarValue instanceof Struct)
							columnType = Types.STRUCT;
						else if (cw.scalarValue instanceof DBArray || cw.scalarValue instanceof Array)
							columnType = Types.ARRAY;
					}
					else
						columnType = Types.DOUBLE;
				}
			}
			if (logger.isLoggable(Level.FINER))
				logger.exiting(getClass().getName(), "getColumnType(int)", columnType);
			return columnType;
		}
		else
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/**
	 * Retrieves the designated column's database-specific type name.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's type name
	 * throws  : SQLException
	 */
	@Override
	public String getColumnTypeName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getColumnTypeName(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column > 0 && column <= columnCount)
		{
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
			// Determines a Class for the column and then converts it with getSQLTypeName, so the
			// name mirrors the type code chosen by getColumnType.
			Class<?> type = null;
			if (!cw.isMathExpression)
			{
				DatabaseField dbField = null;
				if (cw.isKeyFeedbackField)
				{
					int index = cw.fieldName.indexOf('_');
					if (index != -1)
						dbField = getDatabaseField(cw.fieldName, index);
				}
				else
					dbField = getDatabaseField(column);
				// Field-backed columns pass the field's declared Java class on unchanged.
				type = dbField.getType();
			}
			else
			{
				if (cw.columnType == SQLForDLIParser.AGGREGATE_COUNT ||
						cw.columnType == SQLForDLIParser.AGGREGATE_COUNT_DISTINCT)
					type = Integer.class;
				
				else 
				{
					if (cw.isScalarConstant == true || cw.scalarValue != null)
					{
						// The scalar's exact runtime class is passed on, and getSQLTypeName
						// compares classes by identity, whereas getColumnType uses instanceof.
						type = cw.scalarValue.getClass();
					}
					else
						type = Double.class;
				}
			}
			String typeName = getSQLTypeName(type);
			if (logger.isLoggable(Level.FINER))
				logger.exiting(getClass().getName(), "getColumnTypeName(int)", typeName);
			return typeName;     
		}
		else
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
	}

	/**
	 * Gets the designated column's precision.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's precision
	 * throws  : SQLException
	 */
	@Override
	public int getPrecision(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getPrecision(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Starts at 0, the result for Boolean, Clob and every unmatched type.
		int precision = 0;
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		TypeConverter converter = null;
		// The preload flag is read once and reused by every converter lookup below.
		Boolean preload = psb.getIMSConnectionSpec().getPreloadUserTypeConverters();
		if (!cw.isMathExpression)
		{
			DatabaseField dbField = null;
			if (cw.isKeyFeedbackField)
			{
				int index = cw.fieldName.indexOf('_');
				if (index != -1)
					dbField = getDatabaseField(cw.fieldName, index);
			}
			else
				dbField = getDatabaseField(column);
			Class<?> type = dbField.getType();
			// String and byte[] fields report their stored length as precision; fixed-size numeric
			// types report a constant digit count, e.g. Long 19 and Short 5.
			if (type == String.class)
				precision = dbField.getLength();
			else if (type == Long.class)
				precision = 19;
			else if (type == byte[].class)
				precision = dbField.getLength();
			else if (type == Boolean.class)
				precision = 0;
			else if (type == Clob.class)
				precision = 0;
			else if (type == Date.class){
				// Date precision is the length of the built-in DateConverter's type qualifier,
				// e.g. a 10-character qualifier gives 10; a user converter or a null qualifier
				// leaves 0.
				if(dbField.getUserTypeConverterName() == null){
					try {
						converter = dbField.getTypeConverter(preload);
					} catch (DLIException dliExc) {
						throw new SQLException(dliExc);
					}
					if(converter != null && converter instanceof DateConverter){
						if(((DateConverter)converter).getTypeQualifier() != null)
							precision = ((DateConverter)converter).getTypeQualifier().length();
					}
				}
			}
			else if (type == BigDecimal.class){
				// Decimal precision comes straight from the packed, zoned or bytes converter,
				// without the +2 that getColumnDisplaySize adds.
				if(dbField.getUserTypeConverterName() == null){
					try {
						converter = dbField.getTypeConverter(preload);
					} catch (DLIException dliExc) {
						throw new SQLException(dliExc);
					}
					if(converter != null){
						if(converter instanceof PackedDecimalConverter){
							precision = ((PackedDecimalConverter)converter).getPrecision();
						} else if(converter instanceof ZonedDecimalConverter){
							precision = ((ZonedDecimalConverter)converter).getPrecision();
						} else if(converter instanceof BytesConverter){
							precision = ((BytesConverter)converter).getPrecision();
						}
					}
				}
			}
			else if (type == Double.class)
				precision = 15;
			else if (type == Float.class)
				precision = 10;
			else if (type == Integer.class)
				precision = 10;
			else if (type == Short.class)
				precision = 5;
			else if (type == Time.class){
				// Time precision follows the same rule as Date, using the TimeConverter's type
				// qualifier length.
				if(dbField.getUserTypeConverterName() == null){
					try {
						converter = dbField.getTypeConverter(preload);
					} catch (DLIException dliExc) {
						throw new SQLException(dliExc);
					}
					if(converter != null && converter instanceof TimeConverter){
						if(((TimeConverter)converter).getTypeQualifier() != null)
							precision = ((TimeConverter)converter).getTypeQualifier().length();
					}
				}
			}
			else if (type == Timestamp.class){
				// Timestamp precision follows the same rule, using the TimestampConverter's type
				// qualifier length.
				if(dbField.getUserTypeConverterName() == null){
					try {
						converter = dbField.getTypeConverter(preload);
					} catch (DLIException dliExc) {
						throw new SQLException(dliExc);
					}
					if(converter != null && converter instanceof TimestampConverter){
						if(((TimestampConverter)converter).getTypeQualifier() != null)
							precision = ((TimestampConverter)converter).getTypeQualifier().length();
					}
				}
			}
			else if (type == Byte.class)
				precision = 3;
		}
		else
		{
			if (cw.columnType == SQLForDLIParser.AGGREGATE_COUNT ||
					cw.columnType == SQLForDLIParser.AGGREGATE_COUNT_DISTINCT)
				precision = 10; // 10 digits needed to represent a 2^31-1 integer value.
			
			else 
			{
				// Scalars use their own length for String and byte[], BigDecimal.precision() for
				// decimals (e.g. 123.45 gives 5), and fixed digit counts for the other listed
				// types.
				if (cw.isScalarConstant == true || cw.scalarValue != null)
				{
					if (cw.scalarValue instanceof String)
						precision = ((String)cw.scalarValue).length();
					else if (cw.scalarValue instanceof Long)
						precision = 19;
					else if (cw.scalarValue instanceof byte[])
						precision = ((byte[])cw.scalarValue).length;
					else if (cw.scalarValue instanceof Boolean)
						precision = 0;
					else if (cw.scalarValue instanceof Clob)
						precision = 0;
					else if (cw.scalarValue instanceof Date)
						precision = 10;
					else if (cw.scalarValue instanceof BigDecimal)
						precision = ((BigDecimal)cw.scalarValue).precision();
					else if (cw.scalarValue instanceof Double)
						precision = 15;
					else if (cw.scalarValue instanceof Float)
						precision = 10;
					else if (cw.scalarValue instanceof Integer)
						precision = 10;
					else if (cw.scalarValue instanceof Short)
						precision = 5;
					else if (cw.scalarValue instanceof Time)
						precision = 8;
					else if (cw.scalarValue instanceof Timestamp)
						precision = 26;
					else if (cw.scalarValue instanceof Byte)
						precision = 3;
					
				}
				else
					precision = 8;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getPrecision(int)", precision);
		// Aggregate counts give 10, and unmatched scalar types keep 0.
		return precision;
	}

	/**
	 * Gets the designated column's number of digits to right of the decimal point.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's scale
	 * throws  : SQLException
	 */
	@Override
	public int getScale(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getScale(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Starts at 0, the scale reported for every type except those handled below.
		int scale = 0;
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		TypeConverter converter = null;
		Boolean preload = psb.getIMSConnectionSpec().getPreloadUserTypeConverters();
		if (!cw.isMathExpression)
		{
			DatabaseField dbField = null;
			if (cw.isKeyFeedbackField)
			{
				int index = cw.fieldName.indexOf('_');
				if (index != -1)
					dbField = getDatabaseField(cw.fieldName, index);
			}
			else
				dbField = getDatabaseField(column);
			Class<?> type = dbField.getType();
			// Only BigDecimal fields can have a nonzero scale, and only when a built-in packed,
			// zoned or bytes converter supplies it.
			if (type == BigDecimal.class){
				if(dbField.getUserTypeConverterName() == null){
					try {
						converter = dbField.getTypeConverter(preload);
					} catch (DLIException dliExc) {
						throw new SQLException(dliExc);
					}
					if(converter != null){
						if(converter instanceof PackedDecimalConverter){
							scale = ((PackedDecimalConverter)converter).getScale();
						} else if(converter instanceof ZonedDecimalConverter){
							scale = ((ZonedDecimalConverter)converter).getScale();
						} else if(converter instanceof BytesConverter){
							scale = ((BytesConverter)converter).getScale();
						}
					}
				}
			}
		}
		else
		{
			// For expression and aggregate columns only a BigDecimal or Timestamp scalar sets the
			// scale; count aggregates and expressions without a scalar value report 0.
			if (cw.isScalarConstant == true || cw.scalarValue != null)
			{
				// BigDecimal.scale() is returned as is, e.g. 123.45 gives 2, and a value such as
				// 1E+3 gives -3.
				if (cw.scalarValue instanceof BigDecimal)
					scale = ((BigDecimal)cw.scalarValue).scale();
				else if (cw.scalarValue instanceof Timestamp)
					//microseconds
					scale = 6;
				
			}
			
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getScale(int)", scale);
		return scale;
	}

	/**
	 * Gets the designated column's table's schema, which is the PCB name.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : PCB name
	 * throws  : SQLException
	 */
	@Override
	public String getSchemaName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getSchemaName(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getSchemaName(int)", pcbAliasName);
		// The same PCB alias is returned for every valid column.
		return pcbAliasName;
	}

	/**
	 * Gets the designated column's table name.
	 *
	 * Returns the segment name of the column, or an empty string for aggregate columns.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : table name
	 * throws  : SQLException
	 */
	@Override
	public String getTableName(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "getTableName(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
			
		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);

		// Aggregate columns report an empty table name; all others report the segment name
		// recorded in their wrapper.
		String tableName = "";
		if (!cw.isAggregate)
			tableName = cw.segmentName;
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "getTableName(int)", tableName);
		return tableName;
	}

	/**
	 * Indicates whether the designated column is automatically numbered
	 * (not supported)
	 *
	 * ACCEPTS : Column index
	 * RETURNS : false
	 * throws  : SQLException
	 */
	@Override
	public boolean isAutoIncrement(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isAutoIncrement(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Answers false for every valid index without looking at the column.
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isAutoIncrement(int)", false);
		return false;
	}

	/**
	 * Indicates whether the designated column is case sensitive.
	 * (not supported)
	 *
	 * ACCEPTS : Column index
	 * RETURNS : false
	 * throws  : SQLException
	 */
	@Override
	public boolean isCaseSensitive(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isCaseSensitive(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Answers false for every valid index without looking at the column.
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isCaseSensitive(int)", false);
		return false;
	}

	/**
	 * Indicates whether the designated column has a value that's a cash value.
	 * (not supported)
	 *
	 * ACCEPTS : Column index
	 * RETURNS : false
	 * throws  : SQLException
	 */
	@Override
	public boolean isCurrency(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isCurrency(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Answers false for every valid index without looking at the column.
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isCurrency(int)", false);
		return false;
	}

	/**
	 * Indicates whether a write on the designated column will definitely succeed.
	 * (not supported)
	 *
	 * ACCEPTS : Column index
	 * RETURNS : false
	 * throws  : SQLException
	 */
	@Override
	public boolean isDefinitelyWritable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isDefinitelyWritable(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Answers false for every valid index without looking at the column.
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isDefinitelyWritable(int)", false);
		return false;
	}

	/**
	 * Indicates the nullability of values in the designated column.
	 * Returns columnNoNulls for scalar constants and columnNullableUnknown otherwise.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : nullability of the column
	 * throws  : SQLException
	 */
	@Override
	public int isNullable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isNullable(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Defaults to columnNullableUnknown; this default is set before the index check, but an
		// invalid index still throws.
		int isNullable = ResultSetMetaData.columnNullableUnknown;

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
 		
		// Only scalar constants are known to be non-null; computed expressions and field columns
		// stay unknown.
		if (cw.isScalarConstant == true)
			isNullable = ResultSetMetaData.columnNoNulls;
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isNullable(int)", isNullable);
		return isNullable;
	}

	/**
	 * Indicates whether the designated column is definitely not writable.
	 * Returns "true" for read-only result sets and for key fields
	 * (key type UNIQUE_KEY or NON_UNIQUE_KEY), "false" otherwise.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's read-only information
	 * throws  : SQLException
	 */
	@Override
	public boolean isReadOnly(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isReadOnly(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		boolean result;
		
		// A read-only result set answers true for every column before any field lookup, so columns
		// whose field cannot be resolved still answer.
		if (resultSetConcurrency == java.sql.ResultSet.CONCUR_READ_ONLY)
			result = true;
		
		else
		{
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
			// Key feedback columns are read-only in any non-read-only result set and return early,
			// without a field lookup.
			if (cw.isKeyFeedbackField) {
				if (logger.isLoggable(Level.FINER))
					logger.exiting(getClass().getName(), "isReadOnly(int)", true);
				return true;
			}
			// Updatable result sets resolve the field from the column's segment and field name.
			// Key types UNIQUE_KEY and NON_UNIQUE_KEY are reported read-only, which keeps this method in step with
			// isWritable.
			DatabaseField dbField = getDatabaseField(column);

			// Any concurrency value other than CONCUR_READ_ONLY reaches this key-type test.
			int keyType = dbField.getKeyType();
			if ( (keyType == DatabaseField.NON_UNIQUE_KEY) ||
					(keyType == DatabaseField.UNIQUE_KEY))
			{
				result = true;
			}
			else
				result = false;
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isReadOnly(int)", result);
		return result;
	}

	/**
	 * Indicates whether the designated column can be used in a where clause
	 *
	 * ACCEPTS : Column index
	 * RETURNS : true, if the field has an IMS name, false otherwise
	 * throws  : SQLException
	 */
	@Override
	public boolean isSearchable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isSearchable(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		// Starts false, so a field with no IMS name is reported as not searchable.
		boolean result = false;
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		
		// key feedback fields are never searchable
		if (cw.isKeyFeedbackField)
			result = false;
		else
		{
			// Aggregate and expression columns are resolved in the aggregate segment by alias, so
			// they are searchable only if that field has an IMS name.
			DatabaseField dbField = getDatabaseField(column);
			if (dbField.getIMSName() != null)
				result = true;
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isSearchable(int)", result);
		return result;
	}

	/**
	 * Indicates whether values in the designated column are signed numbers.
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's signed information
	 * throws  : SQLException
	 */
	@Override
	public boolean isSigned(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isSigned(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		// Starts false, the answer for character, binary, date/time and boolean fields and for
		// user-converted numbers.
		boolean signed = false;
		
		TypeConverter converter = null;
		Boolean preload = psb.getIMSConnectionSpec().getPreloadUserTypeConverters();
		
		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		DatabaseField dbField = null;
		// No expression check comes first, so expression and aggregate columns are resolved by
		// alias in the aggregate segment through getDatabaseField(int).
		if (cw.isKeyFeedbackField)
		{
			int index = cw.fieldName.indexOf('_');
			if (index != -1)
				dbField = getDatabaseField(cw.fieldName, index);
		}
		else
			dbField = getDatabaseField(column);
		Class<?> type = dbField.getType();
		
		// A decimal field is signed exactly when its built-in packed, zoned or bytes converter
		// reports it signed.
		if(type == BigDecimal.class){
			if(dbField.getUserTypeConverterName() == null){
				try {
					converter = dbField.getTypeConverter(preload);
				} catch (DLIException dliExc) {
					throw new SQLException(dliExc);
				}
				if(converter != null){
					if(converter instanceof PackedDecimalConverter){
						signed = ((PackedDecimalConverter)converter).isSigned();
					} else if(converter instanceof ZonedDecimalConverter){
						signed = ((ZonedDecimalConverter)converter).isSigned();
					} else if(converter instanceof BytesConverter){
						signed = ((BytesConverter)converter).isSigned();
					}
				}
			}
		}
		else if ((type == Float.class) || (type == Double.class)){
			// Floating-point fields are always reported signed, without consulting any converter.
			signed = true;
		}
		
		else if (type == Byte.class){
			// Integral fields count as signed only when their built-in converter is the matching
			// class; that case returns true immediately, skipping the exit trace.
			if(dbField.getUserTypeConverterName() == null){
				try {
					converter = dbField.getTypeConverter(preload);
				} catch (DLIException dliExc) {
					throw new SQLException(dliExc);
				}
				if(converter != null && converter instanceof ByteConverter)
					return true;
			}
		}
		else if (type == Short.class){
			// Short fields follow the same rule, requiring a ShortConverter.
			if(dbField.getUserTypeConverterName() == null){
				try {
					converter = dbField.getTypeConverter(preload);
				} catch (DLIException dliExc) {
					throw new SQLException(dliExc);
				}
				if(converter != null && converter instanceof ShortConverter)
					return true;
			}
		}
		
		else if (type == Integer.class){
			// Integer fields follow the same rule, requiring an IntegerConverter.
			if(dbField.getUserTypeConverterName() == null){
				try {
					converter = dbField.getTypeConverter(preload);
				} catch (DLIException dliExc) {
					throw new SQLException(dliExc);
				}
				if(converter != null && converter instanceof IntegerConverter)
					return true;
			}
		}
		
		else if (type == Long.class){
			// Long fields follow the same rule, requiring a LongConverter.
			if(dbField.getUserTypeConverterName() == null){
				try {
					converter = dbField.getTypeConverter(preload);
				} catch (DLIException dliExc) {
					throw new SQLException(dliExc);
				}
				if(converter != null && converter instanceof LongConverter)
					return true;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isSigned(int)", signed);
		// Reached for every case that did not return early, including decimals whose converter
		// reports unsigned.
		return signed;
	}

	/**
	 * Indicates whether it is possible for a write on the designated column to succeed.
	 * Returns "true" only for updatable result sets and columns that are neither
	 * key feedback fields nor key fields (key type UNIQUE_KEY or NON_UNIQUE_KEY).
	 *
	 * ACCEPTS : Column index
	 * RETURNS : Column's writable information
	 * throws  : SQLException
	 */
	@Override
	public boolean isWritable(int column) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			 logger.entering(getClass().getName(), "isWritable(int)", column);
			 logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (column <= 0 || column > columnCount)
		{
			Object[] inserts = {column, columnCount};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}

		boolean result;

		SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
		
 		// A column can be written only when the result set is CONCUR_UPDATABLE and the column is
 		// not key feedback; either failing gives false without a field lookup.
 		if (resultSetConcurrency != java.sql.ResultSet.CONCUR_UPDATABLE || cw.isKeyFeedbackField)
 		{
 			result = false;
 		}
		
		else
		{
			// Resolves the field by segment and field name, or by alias for aggregate and
			// expression columns, so a failed lookup surfaces as SQLException.
			DatabaseField dbField = getDatabaseField(column);

			// Key types UNIQUE_KEY and NON_UNIQUE_KEY stay unwritable; keep this list in step with isReadOnly.
			int keyType = dbField.getKeyType();
			if ( (keyType == DatabaseField.NON_UNIQUE_KEY) ||
					(keyType == DatabaseField.UNIQUE_KEY))
			{
				result = false;
			}
			else
				result = true;
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(getClass().getName(), "isWritable(int)", result);
		return result;
	}

	/**
	 * Internal function that gives the DatabaseField corresponding to the column index.
	 *
	 * ACCEPTS : Column index
	 * 
	 * RETURNS : Database Field of the column
	 * throws  : SQLException
	 */
	private DatabaseField getDatabaseField(int column) throws SQLException {
		// Callers have already checked the index; this helper assumes column is within
		// 1..columnCount.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getDatabaseField(int)", column);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		DatabaseField dbField = null;
			
		try {
			// Same 1-based to 0-based conversion as the public methods.
			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(column-1);
			DatabaseSegment dbSeg = null;

			// Aggregate and expression columns have no segment of their own. They are looked up in the
			// aggregate segment passed to the constructor, by their alias rather than by a field name.
			if (cw.isAggregate || cw.isMathExpression) {
				dbSeg = this.aggregateSegment;
				dbField = dbSeg.getField(cw.asAlias);
			}
			else {
				// Ordinary columns are resolved through the PSB using its IMS name, the stored PCB
				// alias and the segment name recorded in the wrapper.
				dbSeg = psb.getDatabaseSegment(psb.getIMSName(), pcbAliasName, cw.segmentName);
				dbField = dbSeg.getField(cw.fieldName);
			}
			if (logger.isLoggable(Level.FINER))
				logger.exiting(getClass().getName(), "getDatabaseField(int)", dbField.getIMSName());
			return dbField;
		} catch (Exception e) {	
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getDatabaseField(int)", e);
			SQLException sqlE = new SQLException(e.toString());
			sqlE.initCause(e);
			throw sqlE;
		}
	}

	/*
	 * Internal function that gives the DatabaseField corresponding to the segment and field name.
	 *
	 * ACCEPTS : Segment name and field name separated by an _ ("segment_field"),
	 *           and the index of the separator to try first
	 * 
	 * RETURNS : Database Field of the column
	 * throws  : SQLException
	 */
	private DatabaseField getDatabaseField(String segmentFieldName, int index)
	throws SQLException {
		// Only reached by key feedback columns, after the caller found at least one underscore in
		// the name.
		DatabaseField dbField = null;

		try {
			DatabaseSegment dbSeg = null;

			// Everything before the chosen underscore is taken as the segment name.
			dbSeg = psb.getDatabaseSegment(psb.getIMSName(), pcbAliasName,
					segmentFieldName.substring(0, index));
			// Everything after the chosen underscore is taken as the field name.
			dbField = dbSeg.getField(segmentFieldName.substring(index + 1));
			return dbField;
		} catch (Exception e) { // segment name or field name may itself
			// contain the delimiter!
			index = segmentFieldName.indexOf('_', index + 1);
			if (index != -1)
				return getDatabaseField(segmentFieldName, index);
			// When no underscore is left, only the exception from the last attempted split is
			// reported, wrapped with its cause.
			SQLException sqlE = new SQLException(e.toString());
                        sqlE.initCause(e);
                        throw sqlE;
		} 
	}
	
	/**
	 * Converts a Java class into the SQL type name matching getColumnType's code for the same
	 * class; classes are compared by identity.
	 */
	private String getSQLTypeName(Class type)
	{
		// The class name is the fallback, so an unmatched class such as a user type is reported by
		// its fully qualified name.
		String typeName = type.getName();
		if (type == String.class)
			typeName = "CHAR";
		else if (type == Long.class)
			typeName = "BIGINT";
		else if (type == byte[].class)
			typeName = "BINARY";
		else if (type == Boolean.class)
			typeName = "BOOLEAN";
		else if (type == Clob.class)
			typeName = "CLOB";
		else if (type == Date.class)
			typeName = "DATE";
		else if (type == BigDecimal.class)
			typeName = "DECIMAL";
		else if (type == Double.class)
			typeName = "DOUBLE";
		else if (type == Float.class)
			typeName = "FLOAT";
		else if (type == Integer.class)
			typeName = "INTEGER";
		else if (type == Short.class)
			typeName = "SMALLINT";
		else if (type == Time.class)
			typeName = "TIME";
		else if (type == Timestamp.class)
			typeName = "TIMESTAMP";
		else if (type == Byte.class)
			typeName = "TINYINT";
		else if (type == Array.class || type == DBArray.class)
			typeName = "ARRAY";
		else if (type == Struct.class || type == DBStruct.class)
			typeName = "STRUCT";
		// Never null for a non-null class, since the fallback is always a class name.
		return typeName;
	}

	/* JDBC 4.0 Methods under this comment */

	/**
	 * Not supported; always throws an SQLException.
	 *
	 * @param iface - a Class defining an interface
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		//throw exception
		Object[] inserts = { "ResultSetMetaData.isWrapperFor(Class<?> iface)" };
		// The FUNCTION_NOT_SUPPORTED message is filled with this method's signature so that
		// callers can tell which call failed.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Not supported; always throws an SQLException.
	 *
	 * @param iface - a Class defining an interface
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		//throw exception
		Object[] inserts = { "ResultSetMetaData.unwrap(Class<T> iface)" };
		// Like isWrapperFor, this throws for every interface, including ResultSetMetaData itself.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
}
