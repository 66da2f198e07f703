/*
 * Presents the elements of one database array field as a scrollable JDBC result set, with one row
 * per element. The rows come from a DBArrayElementSetImpl that the constructor builds from the
 * array's converter, I/O area and the requested window of elements. Cursor moves, typed getters
 * and typed setters all pass straight to that element set, and each DLIException it raises comes
 * back wrapped in an SQLException. The typed setters, insertRow, the insert-row moves and the
 * row-state queries require element expansion, which the constructor forces off when no parent
 * result set is given; insertRow and updateRow push the whole array back into the parent through
 * updateArray under the array's simple name. An insert runs moveToInsertRow, then the update
 * methods, then insertRow; a change to an existing element runs a positioning call, the update
 * methods, then updateRow.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DBArrayElementSetImpl;
import com.ibm.ims.dli.DBArrayImpl;
import com.ibm.ims.dli.DLIException;

import java.io.InputStream;
import java.io.Reader;
import java.sql.Array;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Time;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Thin JDBC adapter whose state is the element set plus a few flags fixed at construction. Nearly
 * every method traces entry and exit at FINER, delegates one call to elementSet, and turns a
 * DLIException into an SQLException that carries it as the cause. Methods that have no counterpart
 * on the element set throw an SQLException built from the FUNCTION_NOT_SUPPORTED message, with the
 * method signature as the insert.
 */
public class ArrayResultSetImpl implements java.sql.ResultSet
{

	/**
	 * Every trace call in this class is guarded by isLoggable(Level.FINER), so the entering,
	 * exiting and thread-id messages cost nothing unless that level is enabled for this logger
	 * name.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc"); //$NON-NLS-1$

	static String INDEX_COLUMN = "1"; //$NON-NLS-1$

	static String VALUE_COLUMN = "2"; //$NON-NLS-1$
	/**
	 * Starts as FETCH_FORWARD and setFetchDirection only ever stores FETCH_FORWARD, so
	 * getFetchDirection cannot report any other value.
	 */
	private int fetchDirection = java.sql.ResultSet.FETCH_FORWARD;
	private int fetchSize = 0;

	/**
	 * Assigned only here, so getType always reports TYPE_SCROLL_INSENSITIVE regardless of the
	 * parent result set's type.
	 */
	private int resultSetType = java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE;
	/**
	 * Default used when no parent result set is passed; otherwise the constructor replaces it with
	 * the parent's concurrency, and getConcurrency reports whichever value results.
	 */
	private int resultSetConcurrency = java.sql.ResultSet.CONCUR_UPDATABLE;

	/**
	 * Source of the converter, I/O area and base type name that the constructor reads; obtained by
	 * unwrapping the ArrayImpl passed in.
	 */
	private DBArrayImpl dbArray;
	private String schemaName;
	private String tableName;
	/**
	 * The array object given to the constructor; insertRow and updateRow hand this same object to
	 * the parent result set so the parent sees the modified elements.
	 */
	private java.sql.Array array = null;
	/**
	 * Gate for the typed setters, insertRow, moveToInsertRow, moveToCurrentRow and the rowDeleted,
	 * rowInserted and rowUpdated queries. It is also passed to the element set and to the metadata
	 * object, so it shapes the columns those report.
	 */
	private boolean expandArrayResultSet = true;
	/**
	 * True only when resultSetConcurrency ends up as CONCUR_UPDATABLE; checked by the typed
	 * setters, deleteRow, cancelRowUpdates and the insert-row moves.
	 */
	private boolean resultSetUpdatable;
	/**
	 * Owns the cursor position, the element values and any pending element changes; every
	 * navigation, getter and setter in this class acts on it.
	 */
	DBArrayElementSetImpl elementSet = null;

	/**
	 * Parent result set that owns the row holding the array. It stays null when the constructor
	 * receives null, and in that case expansion is off, so insertRow and the typed setters refuse
	 * before they would reach it.
	 */
	protected ResultSet rs;

	/**
	 * Simple name of the array's base type, used as the column label when writing the array back
	 * to the parent result set.
	 */
	private String arrayName;

	/**
	 * Builds the element view for a window of count elements starting at startingIndex. The array
	 * argument must be an ArrayImpl whose DBArray is a DBArrayImpl, or the casts below throw
	 * ClassCastException. Concurrency and expansion are settled before the element set is created,
	 * because the expansion flag is one of its constructor arguments.
	 */
	@SuppressWarnings("hiding")
	public ArrayResultSetImpl(String schemaName, String tableName,
			long startingIndex, int count, ResultSet rs, Array array) throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) // Doing this check here saves us from running the Object[] construction every time
		{
			Object[] parms = new Object[6];
			parms[0] = "array: " + array;
			parms[1] = "schema: " + schemaName;
			parms[2] = "table: " + tableName; 
			parms[3] = "startingIndex: " + startingIndex;
			parms[4] = "count: " + count;
			parms[5] = "tid: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "ArrayResultSetImpl(DBArray, String, String, long, int)", parms);
		}
		this.array = array;
		// Both casts are unchecked here, so any other java.sql.Array implementation fails at this
		// point, before any field of this object is set.
		this.dbArray = (DBArrayImpl) ((ArrayImpl) this.array).getDBArray();
		// The expansion preference comes from the array object; the branch below can still turn it
		// off.
		expandArrayResultSet = ((ArrayImpl) this.array).getExpandArrayResultSet();
		// With a parent, this result set copies the parent's concurrency. Without one there is
		// nowhere to write changes back, so expansion is switched off, which also makes every
		// typed setter and insertRow throw.
		if(rs!=null)
		{
			this.rs = rs;
			resultSetConcurrency = rs.getConcurrency();
		}else{
			expandArrayResultSet=false;
		}
		
		// Example: a parent opened CONCUR_READ_ONLY leaves resultSetUpdatable false, so updateInt
		// and the other typed setters throw RESULT_SET_NOT_UPDATEABLE even though expansion may be
		// on.
		if(resultSetConcurrency == ResultSet.CONCUR_UPDATABLE){
			resultSetUpdatable = true;
		}
		this.schemaName = schemaName;
		this.tableName = tableName;
		try
		{
			arrayName = dbArray.getBaseTypeName();
			// Keeps only the text after the last dot and trims it. For example, "SCHEMA.ADDRLIST "
			// becomes "ADDRLIST". A name with no dot gives lastIndexOf of -1, so substring(0)
			// keeps the whole name, trimmed.
			arrayName = arrayName.substring(arrayName.lastIndexOf('.')+1).trim();
		}
		catch (DLIException e)
		{
			// A failure to read the base type name aborts construction, leaving no element set
			// behind.
			throw new SQLException(e);
		}
		// The element set receives the converter's fields indexed by name, the element length, the
		// array's I/O area, the array length, the expansion flag, and the window count and start,
		// so all later row access reads from the same I/O area as dbArray.
		elementSet = new DBArrayElementSetImpl(dbArray.getConverter().getArrayFieldsIndexedByFieldName(),
				dbArray.getConverter().getElementLength(), dbArray.getIoArea(), 
				dbArray.getConverter().getArrayLength(), dbArray.getConverter(), dbArray, expandArrayResultSet, count, startingIndex);
		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"ArrayResultSetImpl(DBArray, String, String, long, int)");
	}

	/**
	 * Moves to the given row number by asking the element set; the returned flag is whatever the
	 * element set reports for that position. The trace uses the label "absoluteOffset(int)", so
	 * searches of the FINER log must use that text.
	 */
	@Override
	public boolean absolute(int row) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "absoluteOffset(int)", Integer.valueOf(row));//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean result = false;

		try
		{
			// get the value, if there was exception, throw it
			result = elementSet.absolute(row);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "absoluteOffset(int)"); //$NON-NLS-1$

		return result;
	}

	/**
	 * Positions the cursor past the last element. Unlike beforeFirst, this method does no open
	 * check of its own and leaves any such check to the element set.
	 */
	@Override
	public void afterLast() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "afterLast()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		try
		{
			elementSet.afterLast();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "afterLast()"); //$NON-NLS-1$
		}
	}

	/**
	 * Places the cursor before the first element, after first confirming that the element set is
	 * still open.
	 */
	@Override
	public void beforeFirst() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "beforeFirst()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// closed?
		if (!elementSet.isOpen())
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle()
					.getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "beforeFirst()", e);
			throw e;
		}

		try
		{
			elementSet.beforeFirst();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "beforeFirst()"); //$NON-NLS-1$
	}

	/**
	 * Discards pending element changes held by the element set. Only the concurrency is checked,
	 * not the expansion flag, so this runs on a non-expanded but updatable set.
	 */
	@Override
	public void cancelRowUpdates() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "cancelRowUpdates()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The read-only check comes first, so on a CONCUR_READ_ONLY set nothing in the element set
		// is touched.
		if (!resultSetUpdatable)
			throw new SQLException(JDBCErrorMessages.getIMSBundle()
					.getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$

		elementSet.cancelElementUpdates();

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "cancelRowUpdates()"); //$NON-NLS-1$
	}

	/**
	 * Only verifies that the set is open. No warnings are ever recorded, as getWarnings always
	 * returns null, so there is nothing else to clear.
	 */
	@Override
	public void clearWarnings() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "clearWarnings()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Calling this after close throws RESULT_SET_CLOSED instead of silently succeeding.
		if (!elementSet.isOpen())
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle()
					.getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "clearWarnings()", e);
			throw e;
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "clearWarnings()"); //$NON-NLS-1$
	}

	/**
	 * Closes only the element set. The parent result set and the array object are left as they
	 * are, so the parent stays usable after this view is closed.
	 */
	@Override
	public void close() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "close()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		elementSet.close();

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "close()"); //$NON-NLS-1$
	}

	/**
	 * Removes the current element from the element set. Only the concurrency flag is checked here,
	 * and unlike insertRow no updateArray call on the parent result set is made.
	 */
	@Override
	public void deleteRow() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "deleteRow()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// which concurrency?
		if (!resultSetUpdatable)
			throw new SQLException(JDBCErrorMessages.getIMSBundle()
					.getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		
		try {
			elementSet.removeElement();
		}
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "deleteRow()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
	}

	/**
	 * Maps a column label to its index using the element set's field lookup; what counts as a
	 * match is decided there.
	 */
	@Override
	public int findColumn(String columnName) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "findColumn(String)", //$NON-NLS-1$
					columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Either replaced by the element set's answer or left behind when the call throws, so the
		// -1 is never returned.
		int columnIndex = -1;

		try
		{
			columnIndex = elementSet.findColumn(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);

		}

		// exit

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "findColumn(String)", //$NON-NLS-1$
					Integer.valueOf(columnIndex));
		return columnIndex;

	}

	/**
	 * Moves to the first element; the returned flag comes from the element set and reports whether
	 * such an element exists.
	 */
	@Override
	public boolean first() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "first()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.first();
		}
		
		catch (DLIException e)

		{
			throw new SQLException(e);
		}

		// exit

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "first()", Boolean.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Reads the column as an Object and casts it to java.sql.Array. Any failure, including a
	 * ClassCastException when the column is not an array field, is reported as
	 * ARRAY_FIELD_CONVERSION naming the column, the array and the cause's message.
	 */
	@Override
	public java.sql.Array getArray(int columnIndex) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getArray(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Object value = null;

		try {
			// The cast sits inside the try so that a non-array value lands in the same conversion
			// error as a read failure.
			value = (java.sql.Array) elementSet.getObject(columnIndex);
		} catch (Exception e) {
			// The message needs a column name, but the caller gave an index, so the name is looked
			// up. If that lookup also fails, its exception is wrapped instead and the original
			// failure is lost.
			String columnName = null;
			try	{
				columnName = elementSet.getFieldName(columnIndex);
				} catch (Exception e2) {
					throw new SQLException(e2);
				}
			
			// Insert order matches the message's placeholders: column name, array simple name,
			// then the underlying message. The original exception is not attached as the cause.
			Object[] inserts = { columnName, this.arrayName, e.getMessage() };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"ARRAY_FIELD_CONVERSION", inserts));//$NON-NLS-1$
		}
		// exit
			if (logger.isLoggable(Level.FINER))
			{
				logger.exiting(this.getClass().getName(), "getArray(int)",
						value);//$NON-NLS-1$
			}

			// The value was already cast on the way in, so this second cast cannot fail.
			return (java.sql.Array) value;
	}

	/**
	 * Retrieves an SQL ARRAY given a column label
	 * 
	 */
	@Override
	public java.sql.Array getArray(String columnName) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getArray(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Object value = null;

		// Same conversion as getArray(int), but the caller's label goes straight into the error
		// message, so no name lookup can fail here.
		try
		{
			value = (java.sql.Array) elementSet.getObject(columnName);
		}
		catch (Exception e)
		{
			Object[] inserts = { columnName, this.arrayName, e.getMessage() };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"ARRAY_FIELD_CONVERSION", inserts));//$NON-NLS-1$
		}

		// exit
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "getArray(String)",
					value);//$NON-NLS-1$
		}

		return (java.sql.Array) value;
	}

	/**
	 * ASCII streams are not offered; the inserts array carries the method signature shown in the
	 * FUNCTION_NOT_SUPPORTED message.
	 */
	@Override
	public java.io.InputStream getAsciiStream(int columnIndex)
			throws SQLException
	{
		// EXIT Due to ASCII Stream not supporting this will throw an Exception
		Object[] inserts = {"ResultSet.getAsciiStream(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public java.io.InputStream getAsciiStream(String columnName)
			throws SQLException
	{

		// EXIT Due to ASCII Stream not supporting this will throw an Exception
		Object[] inserts = {"ResultSet.getAsciiStream(String)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * Returns the element set's BigDecimal for the column, which may be null; no scale is applied
	 * here.
	 */
	@Override
	public java.math.BigDecimal getBigDecimal(int columnIndex)
			throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getBigDecimal(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.math.BigDecimal value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getBigDecimal(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBigDecimal(int)", value); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based form of getBigDecimal; the label is resolved by the element set.
	 */
	@Override
	public java.math.BigDecimal getBigDecimal(String columnName)
			throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getBigDecimal(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.math.BigDecimal value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getBigDecimal(columnName);
		}
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBigDecimal(String)", value); //$NON-NLS-1$

		return value;
	}

	/**
	 * Reuses getBigDecimal and then rounds HALF_UP to the requested scale. For example, 12.345 at
	 * scale 2 gives 12.35, 12.344 gives 12.34, and 1.5 at scale 3 is padded to 1.500. A null value
	 * is returned as null without rounding.
	 */
	@Override
	public java.math.BigDecimal getBigDecimal(int columnIndex, int scale)
			throws SQLException
	{
		// essentially the same as getBigDecimal()...
		java.math.BigDecimal value = null;

		// get the value (without checking scale), if there was
		// exception, throw it
		value = getBigDecimal(columnIndex);

		// set the scale
		if (value != null)
			value = value.setScale(scale, java.math.RoundingMode.HALF_UP);

		// exit and return
		return value;
	}

	/**
	 * Label-based twin of the scaled getter, with the same rounding: -2.675 at scale 2 becomes
	 * -2.68, because HALF_UP rounds halves away from zero.
	 */
	@Override
	public java.math.BigDecimal getBigDecimal(String columnName, int scale)
			throws SQLException
	{
		// essentially the same as getBigDecimal()
		java.math.BigDecimal value = null;

		// get the value (without checking scale), if there was
		// exception, throw it
		value = getBigDecimal(columnName);

		// set the scale
		if (value != null)
			value = value.setScale(scale, java.math.RoundingMode.HALF_UP);

		// exit and return
		return value;
	}

	/**
	 * Binary streams are not offered; use getBytes to read raw element bytes instead.
	 */
	@Override
	public java.io.InputStream getBinaryStream(int columnIndex)
			throws SQLException
	{
		// EXIT Due to BinaryStream not supporting this will throw an Exception
		Object[] inserts = {"ResultSet.getBinaryStream(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public java.io.InputStream getBinaryStream(String columnName)
			throws SQLException
	{
		// EXIT - binary stream not supported
		Object[] inserts = {"ResultSet.getBinaryStream(String)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * BLOB columns are not offered for array elements, so this always throws
	 * FUNCTION_NOT_SUPPORTED.
	 */
	@Override
	public java.sql.Blob getBlob(int columnIndex) throws SQLException
	{
		// EXIT due to Blob type not supported by IMS will throw an Exception
		Object[] inserts = {"ResultSet.getBlob(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public java.sql.Blob getBlob(String colName) throws SQLException
	{
		// EXIT Due to Blob type not supported by IMS will throw an Exception
		Object[] inserts = {"ResultSet.getBlob(String)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Returns the element set's boolean for the column; the false initial value is only a
	 * placeholder that either the call replaces or an exception bypasses.
	 */
	@Override
	public boolean getBoolean(int columnIndex) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getBoolean(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;

		try
		{
			value = elementSet.getBoolean(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
		
		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(int)", Boolean.valueOf(value)); //$NON-NLS-1$

		return value;

	}

	/**
	 * Label-based boolean read; how the field's bytes map to true or false is decided by the
	 * element set.
	 */
	@Override
	public boolean getBoolean(String columnName) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getBoolean(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;

		try
		{
			value = elementSet.getBoolean(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBoolean(String)", Boolean.valueOf(value)); //$NON-NLS-1$

		return value;

	}

	/**
	 * Returns the element set's byte for the column; a DLIException from a bad index or conversion
	 * becomes an SQLException.
	 */
	@Override
	public byte getByte(int columnIndex) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getByte(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte value = (byte) 0;

		try
		{
			value = elementSet.getByte(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getByte(int)", Byte.valueOf(value)); //$NON-NLS-1$
		// return value
		return value;
	}

	/**
	 * Label-based byte read; the element set resolves the label and converts the value.
	 */
	@Override
	public byte getByte(String columnName) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getByte(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte value = (byte) 0;

		try
		{
			value = elementSet.getByte(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
			if (logger.isLoggable(Level.FINER))
				logger.exiting(this.getClass().getName(), "getByte(String)", Byte.valueOf(value)); //$NON-NLS-1$
			// return value
			return value;
	}

	/**
	 * Returns the byte array produced by the element set for the column, which may be null.
	 */
	@Override
	public byte[] getBytes(int columnIndex) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getBytes(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte[] value = null;

		try
		{
			value = elementSet.getBytes(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBytes(int)", value); //$NON-NLS-1$

		return value;
	}

	/**
	 * Label-based byte-array read; the result comes unchanged from the element set.
	 */
	@Override
	public byte[] getBytes(String columnName) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getBytes(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte[] value = null;

		try
		{
			value = elementSet.getBytes(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getBytes(String)", value); //$NON-NLS-1$

		return value;
	}

	/**
	 * Character streams are not offered; getString reads text columns instead.
	 */
	@Override
	public java.io.Reader getCharacterStream(int columnIndex) throws SQLException
	{
		// EXIT - method not supported
		Object[] inserts = {"ResultSet.getCharacterStream(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public java.io.Reader getCharacterStream(String columnName)
			throws SQLException
	{

		// EXIT - character stream is not supported
		Object[] inserts = {"ResultSet.getCharacterStream(String)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * CLOB columns are not offered for array elements.
	 */
	@Override
	public java.sql.Clob getClob(int columnIndex) throws SQLException
	{
		// EXIT - method not supported
		Object[] inserts = {"ResultSet.getClob(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public java.sql.Clob getClob(String colName) throws SQLException
	{
		// EXIT - method not supported
		Object[] inserts = {"ResultSet.getClob(String)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Reports the parent's concurrency when a parent was given, otherwise CONCUR_UPDATABLE.
	 */
	@Override
	public int getConcurrency() throws SQLException
	{
		return resultSetConcurrency;
	}

	/**
	 * Array rows are not tied to a named cursor, so this always throws FUNCTION_NOT_SUPPORTED.
	 */
	@Override
	public String getCursorName() throws SQLException
	{
		// EXIT method doesn't apply
		Object[] inserts = {"ResultSet.getCursorName()"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Returns the element set's Date as is, with no time-zone adjustment.
	 */
	@Override
	public java.sql.Date getDate(int columnIndex) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getDate(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Date value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getDate(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDate(int)", value); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based date read with no time-zone adjustment.
	 */
	@Override
	public java.sql.Date getDate(String columnName) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getDate(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Date value = null;

		try
		{
			value = elementSet.getDate(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDate(String)", value); //$NON-NLS-1$
		return value;
	}

	/**
	 * Reads the date and shifts it by the difference between the JVM default zone and the
	 * calendar's zone at that instant. For example, with the default zone at UTC+1 (3600000 ms)
	 * and the calendar at UTC-5 (-18000000 ms), the offset is 21600000 ms, so the value moves six
	 * hours later.
	 */
	@Override
	public java.sql.Date getDate(int columnIndex, java.util.Calendar cal)
			throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getDate(int, Calendar)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Date value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getDate(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
		
		// A null date is returned untouched, and the calendar is not read. A non-null date with a
		// null calendar fails on getTimeZone.
		if (value != null)
		{
			TimeZone sysTZ = TimeZone.getDefault();
			TimeZone calTZ = cal.getTimeZone();
			
			// Both offsets are taken at the value's own instant, so daylight-saving rules apply as
			// of that date, not as of now.
			long offset = sysTZ.getOffset(value.getTime()) - calTZ.getOffset(value.getTime());
			// The Date obtained from the element set is changed in place by setTime; no new object
			// is created.
			value.setTime(value.getTime() + offset);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDate(int, Calendar)", value); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based form of the calendar-adjusted date read, using the same default-minus-calendar
	 * offset.
	 */
	@Override
	public java.sql.Date getDate(String columnName, java.util.Calendar cal)
			throws SQLException
	{

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(),
				"getDate(String, Calendar)", columnName);//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Date value = null;

		try
		{
			value = elementSet.getDate(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
		
		if (value != null)
		{
			TimeZone sysTZ = TimeZone.getDefault();
			TimeZone calTZ = cal.getTimeZone();
			
			// Equal zones give an offset of 0 and leave the value unchanged; a calendar zone east
			// of the default gives a negative offset and moves the value earlier.
			long offset = sysTZ.getOffset(value.getTime()) - calTZ.getOffset(value.getTime());
				
			value.setTime(value.getTime() + offset);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDate(String, Calendar)",//$NON-NLS-1$
					value);
		return value;
	}

	/**
	 * Returns the element set's double for the column.
	 */
	@Override
	public double getDouble(int columnIndex) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getDouble(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		double value = 0.0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getDouble(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
		
		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDouble(int)", Double.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based double read from the element set.
	 */
	@Override
	public double getDouble(String columnName) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getDouble(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		double value = 0.0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getDouble(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getDouble(String)", Double.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Always reports FETCH_FORWARD, because that is the only direction setFetchDirection stores.
	 */
	@Override
	public int getFetchDirection() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getFetchDirection()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			// The exit trace is written before the return inside the same guard, since the method
			// has no failure path.
			logger.exiting(this.getClass().getName(), "getFetchDirection()", Integer.valueOf(fetchDirection)); //$NON-NLS-1$
		}

		return fetchDirection;
	}

	@Override
	public int getFetchSize() throws SQLException
	{
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(),"getFetchSize()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "getFetchSize()", Integer.valueOf(fetchSize)); //$NON-NLS-1$
		}
		return fetchSize;
	}

	/**
	 * Returns the element set's float for the column.
	 */
	@Override
	public float getFloat(int columnIndex) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "getFloat(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		float value = 0f;

		try{
			value = elementSet.getFloat(columnIndex);
		}
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
		
			// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getFloat(int)", Float.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based float read from the element set.
	 */
	@Override
	public float getFloat(String columnName) throws SQLException
	{
	        // trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getFloat(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		float value = 0f;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getFloat(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getFloat(String)", Float.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Returns the element set's int for the column.
	 */
	@Override
	public int getInt(int columnIndex) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getInt(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

						int value = 0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getInt(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getInt(int)", Integer.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based int read from the element set.
	 */
	@Override
	public int getInt(String columnName) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getInt(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		int value = 0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getInt(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getInt(String)", Integer.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Returns the element set's long for the column.
	 */
	@Override
	public long getLong(int columnIndex) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getLong(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		long value = 0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getLong(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getLong(int)", Long.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based long read from the element set.
	 */
	@Override
	public long getLong(String columnName) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getLong(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		long value = 0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getLong(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getLong(String)", Long.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Builds a new metadata object on every call from the converter, schema, table and expansion
	 * flag, so column counts and names follow the same expansion setting as the element set. No
	 * open check is made.
	 */
	@Override
	public ResultSetMetaData getMetaData() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getMetaData()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "getMetaData()");//$NON-NLS-1$
		}

		// here is the object...
		return new ArrayResultSetMetaDataImpl(dbArray.getConverter(), schemaName, tableName, expandArrayResultSet);
	}

	/**
	 * Returns the element set's object for the column in whatever Java type the element set
	 * chooses; getArray relies on this call for array-valued fields.
	 */
	@Override
	public Object getObject(int columnIndex) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getObject(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Object value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getObject(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getObject(int)", value); //$NON-NLS-1$
		return value;

	}

	/**
	 * Label-based object read; the Java type of the result is chosen by the element set.
	 */
	@Override
	public Object getObject(String columnName) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getObject(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Object value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getObject(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getObject(String)", value); //$NON-NLS-1$

		return value;

	}

	/**
	 * Custom type maps are not supported, so a map argument is never consulted.
	 */
	@Override
	public Object getObject(int columnIndex, Map<String, Class<?>> map)
			throws SQLException
	{
		// EXIT - Map interface is not supported by IMS db
		Object[] inserts = {"ResultSet.getObject(int, Map<String,Class<?>>)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Object getObject(String columnLabel, Map<String, Class<?>> map)
			throws SQLException
	{
		// EXIT - Map interface is not supported by IMS db
		Object[] inserts = {"ResultSet.getObject(String, Map<String,Class<?>>)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * References are not supported for array elements.
	 */
	@Override
	public java.sql.Ref getRef(int columnIndex) throws SQLException
	{

		// EXIT - IMS db does not support references
		Object[] inserts = {"ResultSet.getRef(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public java.sql.Ref getRef(String colName) throws SQLException
	{

		// EXIT - IMS db does not support references
		Object[] inserts = {"ResultSet.getRef(String)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Returns the element set's current row number; isFirst builds on the same call.
	 */
	@Override
	public int getRow() throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getRow()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		int value = -1;

		try
		{
			// get the value
			value = elementSet.getRow();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getRow()", Integer.valueOf(value)); //$NON-NLS-1$
		// return value
		return value;

	}

	/**
	 * Returns the element set's short for the column.
	 */
	@Override
	public short getShort(int columnIndex) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getShort(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		short value = 0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getShort(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
		
		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getShort(int)", Short.valueOf(value)); //$NON-NLS-1$

		return value;

	}

	/**
	 * Label-based short read from the element set.
	 */
	@Override
	public short getShort(String columnName) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getShort(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		short value = 0;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getShort(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
		
		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getShort(String)", Short.valueOf(value)); //$NON-NLS-1$

		return value;

	}

	/**
	 * An array result set has no statement behind it; the method only distinguishes an open set,
	 * which yields null, from a closed one, which throws.
	 */
	@Override
	public java.sql.Statement getStatement() throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getStatement()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The closed check runs first, so after close a caller gets RESULT_SET_CLOSED instead of
		// null.
		if (!elementSet.isOpen())
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle()
					.getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "getStatement()", e);
			throw e;
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getStatement()"); //$NON-NLS-1$
		// no statement is associated with an array result set, so always return null
		return null;
	}

	/**
	 * Returns the element set's String for the column, which may be null.
	 */
	@Override
	public String getString(int columnIndex) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getString(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getString(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getString(int)", value); //$NON-NLS-1$
		return value;

	}

	/**
	 * Label-based string read from the element set.
	 */
	@Override
	public String getString(String columnName) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getString(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getString(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getString(String)", value); //$NON-NLS-1$
		return value;

	}

	/**
	 * Returns the element set's Time with no time-zone adjustment.
	 */
	@Override
	public java.sql.Time getTime(int columnIndex) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getTime(int)",//$NON-NLS-1$
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;

		try
		{
			// get the value
			value = elementSet.getTime(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTime(int)", value); //$NON-NLS-1$
		// return value
		return value;
	}

	/**
	 * Label-based time read with no time-zone adjustment.
	 */
	@Override
	public java.sql.Time getTime(String columnName) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getTime(String)",//$NON-NLS-1$
				columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;

		// issue the command and check for error
		try
		{
			value = elementSet.getTime(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTime(String)", value); //$NON-NLS-1$
		// return value
		return value;
	}

	/**
	 * Same zone shift as the calendar date getter. With the default zone at UTC+0 and the calendar
	 * at UTC+2, the offset is 0 - 7200000 ms, so the time moves two hours earlier. A null value
	 * skips the shift.
	 */
	@Override
	public java.sql.Time getTime(int columnIndex, java.util.Calendar cal)
			throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getTime(int, Calendar)", //$NON-NLS-1$
					Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Time value = null;
	    
		try
		{
			value = elementSet.getTime(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
	    
		if (value != null)
		{
			TimeZone sysTZ = TimeZone.getDefault();
			TimeZone calTZ = cal.getTimeZone();
			
			long offset = sysTZ.getOffset(value.getTime()) - calTZ.getOffset(value.getTime());
				
			// The Time returned by the element set is changed in place.
			value.setTime(value.getTime() + offset);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTime(int, Calendar)", value); //$NON-NLS-1$
		return value;
	}

	/**
	 * Label-based calendar-adjusted time read; the calendar is read only when the value is not
	 * null.
	 */
	@Override
	public java.sql.Time getTime(String columnName, java.util.Calendar cal)
			throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(),
					"getTime(String, Calendar)", columnName);//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Time value = null;

		try
		{
			value = elementSet.getTime(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
	    
		if (value != null)
		{
			TimeZone sysTZ = TimeZone.getDefault();
			TimeZone calTZ = cal.getTimeZone();
			
			long offset = sysTZ.getOffset(value.getTime()) - calTZ.getOffset(value.getTime());
			value.setTime(value.getTime() + offset);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTime(String, Calendar)", value); //$NON-NLS-1$
		return value;
	}

	/**
	 * Returns the element set's Timestamp, nanoseconds included, with no time-zone adjustment.
	 */
	@Override
	public java.sql.Timestamp getTimestamp(int columnIndex) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getTimestamp(int)",
					Integer.valueOf(columnIndex));//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Timestamp value = null;

		try
		{
			value = elementSet.getTimestamp(columnIndex);
		}
		catch(DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTimestamp(int)", value); //$NON-NLS-1$

		return value;

	}

	/**
	 * Label-based timestamp read with no time-zone adjustment.
	 */
	@Override
	public java.sql.Timestamp getTimestamp(String columnName)
			throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getTimestamp(String)",
					columnName);//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Timestamp value = null;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.getTimestamp(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTimestamp(String)", value); //$NON-NLS-1$

		return value;
	}

	/**
	 * Applies the default-minus-calendar zone shift to a timestamp while keeping its full
	 * nanosecond precision.
	 */
	@Override
	public java.sql.Timestamp getTimestamp(int columnIndex,
			java.util.Calendar cal) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(),
					"getTimestamp(int, Calendar)", Integer.valueOf(columnIndex));//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Timestamp value = null;

		try
		{
			value = elementSet
					.getTimestamp(columnIndex);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
	    
		if (value != null)
		{
			// Saved because Timestamp.setTime resets the nanos from the millisecond part. For
			// example, 123456789 ns would come back as 123000000, and the restore below puts the
			// sub-millisecond digits back.
			int nanos = value.getNanos();
			
			TimeZone sysTZ = TimeZone.getDefault();
			TimeZone calTZ = cal.getTimeZone();
			
			// The offset is computed from getTime, which already includes the whole milliseconds
			// of the nanos field.
			long offset = sysTZ.getOffset(value.getTime()) - calTZ.getOffset(value.getTime());
				
			value.setTime(value.getTime() + offset);
			value.setNanos(nanos);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getTimestamp(int, Calendar)",//$NON-NLS-1$
					value);
		return value;
	}

	/**
	 * Label-based calendar-adjusted timestamp read with the same nanosecond save and restore.
	 */
	@Override
	public java.sql.Timestamp getTimestamp(String columnName,
			java.util.Calendar cal) throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(),
					"getTimestamp(String, Calendar)", columnName);//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		java.sql.Timestamp value = null;

		try
		{
			value = elementSet
					.getTimestamp(columnName);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}
	    
		if (value != null)
		{
			// The nanos must be read before setTime below, or the sub-millisecond digits would be
			// lost.
			int nanos = value.getNanos();
			
			TimeZone sysTZ = TimeZone.getDefault();
			TimeZone calTZ = cal.getTimeZone();
			
			long offset = sysTZ.getOffset(value.getTime()) - calTZ.getOffset(value.getTime());
						
			value.setTime(value.getTime() + offset);
			value.setNanos(nanos);
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(),
					"getTimestamp(String, Calendar)", value);//$NON-NLS-1$
		return value;
	}

	/**
	 * Always TYPE_SCROLL_INSENSITIVE, the value fixed in the field declaration.
	 */
	@Override
	public int getType() throws SQLException
	{
		return resultSetType;
	}

	/**
	 * URL columns are not supported.
	 */
	@Override
	public java.net.URL getURL(int columnIndex) throws SQLException

	{
		// EXIT due to getURL not being supported this will return a exception
		Object[] inserts = {"ResultSet.getURL(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public java.net.URL getURL(String columnName) throws SQLException
	{
		// EXIT due to getURL not being supported on this database it will throw
		// an SQl Exception
	   Object[] inserts = {"ResultSet.getURL(String)"};
       throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
	   


	/**
	 * The Unicode stream getter is not supported for array elements.
	 */
	@Override
	@SuppressWarnings("javadoc")
	public java.io.InputStream getUnicodeStream(int columnIndex)
			throws SQLException
	{
		// EXIT due to getUnicodeStream not being supported on this database it
		// will throw an SQl Exception
	   Object[] inserts = {"ResultSet.getUnicodeStream(int)"};
       throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	@SuppressWarnings("javadoc")
	public java.io.InputStream getUnicodeStream(String columnName)
			throws SQLException
	{
		// EXIT due to getUnicodeStream not being supported on this database it
		// will throw an SQl Exception
	   Object[] inserts = {"ResultSet.getUnicodeStream(String)"};
       throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Always returns null; no warnings are reported.
	 * @see java.sql.ResultSet#getWarnings()
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "getWarnings()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "getWarnings()"); //$NON-NLS-1$
		return null;
	}

	/**
	 * Adds the element prepared by moveToInsertRow and then writes the whole array back to the
	 * parent row under arrayName. The expansion check ensures a parent exists, because expansion
	 * is off whenever no parent was given.
	 */
	@Override
	public void insertRow() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "insertRow()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// A non-expanded set is rejected with FUNCTION_NOT_SUPPORTED before anything changes. The
		// concurrency flag is not rechecked here; moveToInsertRow already requires it.
		if(!expandArrayResultSet)
		{
			Object[] inserts = {"ResultSet.insertRow()"};
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
        }
		
		try {
			// The element is added first so that the array handed to the parent already contains
			// it. If addElement throws, the parent is never updated.
			elementSet.addElement();
			// This updateArray call targets the parent result set, not this one, and passes the
			// same array object the constructor received.
			rs.updateArray(arrayName, this.array);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "insertRow()"); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the element set's view of whether the cursor is past the last element.
	 */
	@Override
	public boolean isAfterLast() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isAfterLast()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;

		try
		{
			value = elementSet.isAfterLast();
		}
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "isAfterLast()", Boolean.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Returns the element set's view of whether the cursor is before the first element.
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isBeforeFirst()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.isBeforeFirst();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "isBeforeFirst()", Boolean.valueOf(value)); //$NON-NLS-1$
		return value;

	}
	
	/**
	 * Indicates whether the current row is the first row in this ResultSet object.
	 */
	@Override
	public boolean isFirst() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isFirst()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;

		try
		{
			// get the value, if there was exception, throw it
			int row = elementSet.getRow();
			// Only row number 1 counts as first. Any other value the element set reports,
			// including the number it gives when the cursor is on no element, yields false.
			if (row == 1)
			{
				value = true;
			}
		}
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "isFirst()", Boolean.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Returns the element set's view of whether the cursor is on the last element.
	 */
	@Override
	public boolean isLast() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "isLast()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean result = false;

		try
		{
			result = elementSet.isLast();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "isLast()", Boolean.valueOf(result)); //$NON-NLS-1$
		return result;
	}

	/**
	 * Moves to the last element; the returned flag comes from the element set.
	 */
	@Override
	public boolean last() throws SQLException
	{

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "last()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;

		try
		{
			// get the value, if there was exception, throw it
			value = elementSet.last();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// exit
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "last()", Boolean.valueOf(value)); //$NON-NLS-1$
		return value;
	}

	/**
	 * Leaves the insert row by asking the element set to return to the current element.
	 */
	@Override
	public void moveToCurrentRow() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "moveToCurrentRow()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The expansion check comes before the concurrency check, so a set that is both
		// non-expanded and read-only reports FUNCTION_NOT_SUPPORTED, not CONCUR_READ_ONLY_ERROR.
		if(!expandArrayResultSet)
		{
			Object[] inserts = {"ResultSet.moveToCurrentRow()"};
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
        }
		
		if(!resultSetUpdatable){
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONCUR_READ_ONLY_ERROR")); //$NON-NLS-1$
		}
		try{
			elementSet.moveToCurrentElement();
		}catch(DLIException e){
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "moveToCurrentRow()"); //$NON-NLS-1$
		}
	}

	/**
	 * Starts an insert by having the element set prepare a new element. Setters called next fill
	 * it, and insertRow adds it and writes the array back.
	 */
	@Override
	public void moveToInsertRow() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "moveToInsertRow()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// Same check order as moveToCurrentRow: expansion first, then concurrency with the
		// CONCUR_READ_ONLY_ERROR message.
		if(!expandArrayResultSet)
		{
			Object[] inserts = {"ResultSet.moveToInsertRow()"};
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
        }
		if(!resultSetUpdatable){
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CONCUR_READ_ONLY_ERROR")); //$NON-NLS-1$
		}
		try{
			elementSet.prepareElementToAdd();
		}catch(DLIException e){
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "moveToInsertRow()"); //$NON-NLS-1$
		}
	}

	/**
	 * Advances to the next element; false comes from the element set when no element follows.
	 */
	@Override
	public boolean next() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "next()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean result = false;

		try
		{
			// get the value, if there was exception, throw it
			result = elementSet.next();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "next()", Boolean.valueOf(result)); //$NON-NLS-1$
		return result;
	}

	/**
	 * Moves back one element; the flag comes from the element set.
	 */
	@Override
	public boolean previous() throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "previous()"); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean result = false;

		try
		{
			// get the value, if there was exception, throw it
			result = elementSet.previous();
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "previous()", Boolean.valueOf(result)); //$NON-NLS-1$
		return result;
	}

	/**
	 * Element values live in the shared I/O area, and re-reading them is not offered, so this
	 * always throws.
	 */
	@Override
	public void refreshRow() throws SQLException
	{
		// exit
		Object[] inserts = {"ResultSet.refreshRow()"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Moves the given number of rows from the current one, which may be negative; bounds handling
	 * is left to the element set.
	 */
	@Override
	public boolean relative(int rows) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "relative(int)", Integer.valueOf(rows));//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean result = false;

		try
		{
			// get the value, if there was exception, throw it
			result = elementSet.relative(rows);
		}
		
		catch (DLIException e)
		{
			throw new SQLException(e);
		}

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "relative(int)", Boolean.valueOf(result));//$NON-NLS-1$
		}

		return result;
	}

	/**
	 * Asks the element set whether the current element was deleted. There is no trace, and a
	 * non-expanded set throws FUNCTION_NOT_SUPPORTED.
	 */
	@Override
	public boolean rowDeleted() throws SQLException
	{
		if(!expandArrayResultSet)
		{
			Object[] inserts = {"ResultSet.rowDeleted()"};
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
        }
		return elementSet.isRowDeleted();
	}

	/**
	 * Asks the element set whether the current element was inserted; it has the same expansion
	 * requirement as rowDeleted.
	 */
	@Override
	public boolean rowInserted() throws SQLException
	{
		if(!expandArrayResultSet)
		{
			Object[] inserts = {"ResultSet.rowInserted()"};
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
        }
		return elementSet.isRowInserted();
	}

	/**
	 * Asks the element set whether the current element was updated; updateRow marks that state
	 * through rowUpdated.
	 */
	@Override
	public boolean rowUpdated() throws SQLException
	{
		if(!expandArrayResultSet)
		{
			Object[] inserts = {"ResultSet.rowUpdated()"};
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
        }
		return elementSet.isRowUpdated();
	}

	/**
	 * Only forward fetching is accepted. FETCH_REVERSE gets its own message, FETCH_UNKNOWN is
	 * stored as FETCH_FORWARD, and any other value, such as 1234, throws
	 * INVALID_FETCH_DIRECTION_ARRAY.
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "setFetchDirection(int)",//$NON-NLS-1$
				Integer.valueOf(direction));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The reverse case is tested before the others, so it never reaches the generic
		// invalid-direction message.
		if (direction == java.sql.ResultSet.FETCH_REVERSE)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
		if (direction == java.sql.ResultSet.FETCH_UNKNOWN)
		{
			fetchDirection = java.sql.ResultSet.FETCH_FORWARD;
		}
		else if (direction == java.sql.ResultSet.FETCH_FORWARD)
		{
			fetchDirection = direction;
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_FETCH_DIRECTION_ARRAY"));
		}

		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "setFetchDirection(int)");//$NON-NLS-1$
		}
	}

	@Override
	public void setFetchSize(int rows) throws SQLException
	{
		// trace
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "setFetchSize(int)",//$NON-NLS-1$
				Integer.valueOf(rows));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.exiting(this.getClass().getName(), "setFetchSize(int)");//$NON-NLS-1$
		}
	}

	/**
	 * Stores an Array value in the current element's column through the element set. It needs both
	 * expansion and CONCUR_UPDATABLE, and otherwise throws RESULT_SET_NOT_UPDATEABLE. The parent
	 * sees the change only after updateRow or insertRow.
	 */
	@Override
	public void updateArray(int columnIndex, java.sql.Array x)
			throws SQLException
	{

		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based form of updateArray with the same two flags checked; the label is resolved by
	 * the element set.
	 */
	@Override
	public void updateArray(String columnName, java.sql.Array x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * ASCII stream updates are not supported.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, java.io.InputStream x,
			int length) throws SQLException
	{
		// EXIT - Ascii stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(String columnName, java.io.InputStream x,
			int length) throws SQLException
	{
		// EXIT - Ascii stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Stores the BigDecimal as given, with no rescaling here; fitting it to the field is left to
	 * the element set.
	 */
	@Override
	public void updateBigDecimal(int columnIndex, java.math.BigDecimal x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based BigDecimal store, under the same expansion and concurrency conditions.
	 */
	@Override
	public void updateBigDecimal(String columnName, java.math.BigDecimal x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, x);
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Binary stream updates are not supported; updateBytes writes raw bytes instead.
	 */
	@Override
	public void updateBinaryStream(int columnIndex, java.io.InputStream x,
			int length) throws SQLException
	{
		// EXIT - binary stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(String columnName, java.io.InputStream x,
			int length) throws SQLException
	{
		// EXIT - binary stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * BLOB updates are not supported.
	 */
	@Override
	public void updateBlob(int columnIndex, java.sql.Blob x)
			throws SQLException
	{
		// EXIT - blob stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateBlob(int, Blob)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(String columnName, java.sql.Blob x)
			throws SQLException
	{
		// EXIT - blob stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateBlob(String, Blob)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Boxes the boolean with Boolean.valueOf before passing it to the element set's generic
	 * setValue.
	 */
	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException
	{

		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, Boolean.valueOf(x));
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based boolean store, boxed the same way.
	 */
	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, Boolean.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Boxes the byte with Byte.valueOf for setValue.
	 */
	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, Byte.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based byte store, boxed the same way.
	 */
	@Override
	public void updateByte(String columnName, byte x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, Byte.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Passes the byte array unchanged to setValue, so fitting its length to the field is handled
	 * by the element set.
	 */
	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based byte-array store, passed through unchanged.
	 */
	@Override
	public void updateBytes(String columnName, byte[] x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Character stream updates are not supported; updateString writes text instead.
	 */
	@Override
	public void updateCharacterStream(int columnIndex, java.io.Reader x,
			int length) throws SQLException
	{
		// EXIT - character stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateCharacterStream(int, Reader, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(String columnName, java.io.Reader reader,
			int length) throws SQLException
	{
		// EXIT - character stream not supported by IMS database
		Object[] inserts = {"ResultSet.updateCharacterStream(String, Reader, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * CLOB updates are not supported.
	 */
	@Override
	public void updateClob(int columnIndex, java.sql.Clob x)
			throws SQLException
	{
		// EXIT - clob not supported by IMS database
		Object[] inserts = {"ResultSet.updateClob(int, Clob)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateClob(String columnName, java.sql.Clob x)
			throws SQLException
	{

		// EXIT - clob not supported by IMS database
		Object[] inserts = {"ResultSet.updateClob(String, Clob)"}; 
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Stores the Date as given; unlike the calendar getters, no time-zone shift is applied on the
	 * way in.
	 */
	@Override
	public void updateDate(int columnIndex, java.sql.Date x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based date store without any time-zone shift.
	 */
	@Override
	public void updateDate(String columnName, java.sql.Date x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Boxes the double with Double.valueOf for setValue.
	 */
	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, Double.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based double store, boxed the same way.
	 */
	@Override
	public void updateDouble(String columnName, double x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, Double.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Boxes the float with Float.valueOf for setValue.
	 */
	@Override
	public void updateFloat(int columnIndex, float x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, Float.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based float store, boxed the same way.
	 */
	@Override
	public void updateFloat(String columnName, float x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, Float.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Boxes the int with Integer.valueOf for setValue; range checking against the field's width is
	 * left to the element set.
	 */
	@Override
	public void updateInt(int columnIndex, int x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, Integer.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based int store, boxed the same way.
	 */
	@Override
	public void updateInt(String columnName, int x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, Integer.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Boxes the long with Long.valueOf for setValue.
	 */
	@Override
	public void updateLong(int columnIndex, long x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, Long.valueOf(x));
			}
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based long store, boxed the same way.
	 */
	@Override
	public void updateLong(String columnName, long x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, Long.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Setting a column to SQL NULL is not supported; wasNull likewise never reports a null.
	 */
	@Override
	public void updateNull(int columnIndex) throws SQLException
	{
		// EXIT - nulls not supported by IMS database
		Object[] inserts = {"ResultSet.updateNull(int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNull(String columnName) throws SQLException
	{
		// EXIT - nulls not supported by IMS database
		Object[] inserts = {"ResultSet.updateNull(String)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Throws RESULT_SET_NOT_UPDATEABLE whatever the flags, unlike the typed setters, so callers
	 * must use a typed update method.
	 */
	@Override
	public void updateObject(int columnIndex, Object x) throws SQLException
	{
		// general objects cannot be written into an array element
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
	}

	/**
	 * Label-based form, which also always throws RESULT_SET_NOT_UPDATEABLE.
	 */
	@Override
	public void updateObject(String columnName, Object x) throws SQLException
	{
		// general objects cannot be written into an array element
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
	}

	/**
	 * The scaled object update reports FUNCTION_NOT_SUPPORTED, a different message from the
	 * two-argument updateObject.
	 */
	@Override
	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException
	{
		// EXIT - general object types not supported by IMS database, so
		// can't convert it anyway with the given scale
		Object[] inserts = {"ResultSet.updateObject(int, Object, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateObject(String columnName, Object x, int scale)
			throws SQLException
	{

		// EXIT - general object types not supported by IMS database, so
		// can't convert it anyway with the given scale
		Object[] inserts = {"ResultSet.updateObject(String, Object, int)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Reference updates are not supported.
	 */
	@Override
	public void updateRef(int columnIndex, java.sql.Ref x) throws SQLException
	{
		// EXIT - references not supported
		Object[] inserts = {"ResultSet.updateRef(int, Ref)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateRef(String columnName, java.sql.Ref x) throws SQLException
	{
		// EXIT - references not supported
		Object[] inserts = {"ResultSet.updateRef(String, Ref)"};
        throw new SQLException(
                JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Publishes element changes by writing the array back to the parent row, and then marks the
	 * element set as updated. The parent's updateArray runs first, so if it throws, rowUpdated is
	 * not called.
	 */
	@Override
	public void updateRow() throws SQLException
	{
		// This first branch throws RESULT_SET_NOT_UPDATEABLE only when expansion is off and the
		// set is updatable.
		if(!expandArrayResultSet && resultSetUpdatable){
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}else if(!elementSet.isInsertRowNull()){
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ARRAY_RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}

		rs.updateArray(arrayName, this.array);
		this.elementSet.rowUpdated();
	}

	/**
	 * Boxes the short with Short.valueOf for setValue.
	 */
	@Override
	public void updateShort(int columnIndex, short x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, Short.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based short store, boxed the same way.
	 */
	@Override
	public void updateShort(String columnName, short x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, Short.valueOf(x));
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Passes the String unchanged to setValue; encoding and length fitting are done by the element
	 * set.
	 */
	@Override
	public void updateString(int columnIndex, String x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based string store, passed through unchanged.
	 */
	@Override
	public void updateString(String columnName, String x) throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Stores the Time as given, with no time-zone shift.
	 */
	@Override
	public void updateTime(int columnIndex, java.sql.Time x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based time store without any time-zone shift.
	 */
	@Override
	public void updateTime(String columnName, java.sql.Time x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Stores the Timestamp as given, nanoseconds included, with no time-zone shift.
	 */
	@Override
	public void updateTimestamp(int columnIndex, java.sql.Timestamp x)
			throws SQLException
	{

		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnIndex, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Label-based timestamp store without any time-zone shift.
	 */
	@Override
	public void updateTimestamp(String columnName, java.sql.Timestamp x)
			throws SQLException
	{
		if (expandArrayResultSet && resultSetUpdatable)
		{
			try
			{
				elementSet.setValue(columnName, x);
			}
			
			catch (DLIException e)
			{
				throw new SQLException(e);
			}
		}
		else
		{
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
		}
	}

	/**
	 * Always returns false, because no getter records whether the last value read was null.
	 */
	@Override
	public boolean wasNull() throws SQLException
	{
		// trace, if necessary
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(this.getClass().getName(), "wasNull()");//$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(this.getClass().getName(), "wasNull()");//$NON-NLS-1$
		}

		// Fixed at false; nothing in this class changes it.
		boolean result = false;

		// exit, if necessary
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "wasNull()", Boolean.valueOf(result)); //$NON-NLS-1$

		return result;
	}
	
	/**
	 * Holdability is not reported for array result sets.
	 */
	@Override
	public int getHoldability() throws SQLException
	{
		// EXIT - method not supported
		Object[] inserts = {"ResultSet.getHoldability()"}; 
		throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * National-character streams are not supported; getString reads text columns.
	 */
	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNCharacterStream(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public java.io.Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		// EXIT - method not supported
		Object[] inserts = { "ResultSet.getNCharacterStream(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}
	
	/**
	 * NCLOB reads are not supported.
	 */
	@Override
	public NClob getNClob(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNClob(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException
	{
		// EXIT - method not supported
		Object[] inserts = { "ResultSet.getNClob(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * National strings are not supported; getString is the text getter.
	 */
	@Override
	public String getNString(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNString(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public String getNString(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNString(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}
	
	/**
	 * Row identifiers are not offered for array elements; getRow gives the position instead.
	 */
	@Override
	public RowId getRowId(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getRowId(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getRowId(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * SQLXML reads are not supported.
	 */
	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getSQLXML(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getSQLXML(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * Asks the element set whether it is closed, without tracing; this is the state that close
	 * changes.
	 */
	@Override
	public boolean isClosed() throws SQLException 
	{
		boolean value = false;
		try
		{
			// get the value.
			value = elementSet.isClosed();
			return value;
		}		
		catch(DLIException e)
		{
			throw new SQLException(e);
		}
	}
	
	/**
	 * The JDBC 4 stream and LOB update overloads from here on all throw FUNCTION_NOT_SUPPORTED
	 * with their own signature as the insert.
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream x, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream x, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream x, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream x, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * BLOB updates from a stream are not supported.
	 */
	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException {
		Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException {
		Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException {
		Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}


	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * Character stream updates without a length are not supported.
	 */
	@Override
	public void updateCharacterStream(int columnIndex, Reader x) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader x, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader x, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		Object[] inserts = {
				"ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * CLOB updates from a Reader are not supported.
	 */
	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * National-character stream updates are not supported.
	 */
	@Override
	public void updateNCharacterStream(int columnIndex, Reader x) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader)
			throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader x, long length) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader x, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length)
			throws SQLException {
		Object[] inserts = {
				"ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * NCLOB updates are not supported in any overload.
	 */
	@Override
	public void updateNClob(int columnIndex, NClob clob) throws SQLException { 
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, NClob clob)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNClob(String columnLabel, NClob clob) throws SQLException {
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, NClob clob)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader)" };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		Object[] inserts = {
				"ResultSet.updateNClob(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$

	}

	/**
	 * National string updates are not supported; updateString writes text.
	 */
	@Override
	public void updateNString(int columnIndex, String string) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateNString(int columnIndex, String string)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNString(String columnLabel, String string) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNString(String columnLabel, String string)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
	/**
	 * Row identifier updates are not supported.
	 */
	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateRowId(int columnIndex, RowId x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateRowId(String columnLabel, RowId x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * SQLXML updates are not supported.
	 */
	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException 
	{
		Object[] inserts = { "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Wrapper queries throw instead of returning false, so callers cannot probe this object for
	 * other interfaces.
	 */
	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException 
	{
		Object[] inserts = { "ResultSet.isWrapperFor(Class<?> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Unwrapping is not supported, so callers cannot reach the element set through this object.
	 */
	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException
	{
		Object[] inserts = { "ResultSet.unwrap(Class<T> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
	
	/**
	 * Typed object conversion is not supported; use getObject or a typed getter.
	 */
	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		Object[] inserts = { "ResultSet.getObject(int columnIndex, Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
	
	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		Object[] inserts = { "ResultSet.getObject(String columnLabel, Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
}
