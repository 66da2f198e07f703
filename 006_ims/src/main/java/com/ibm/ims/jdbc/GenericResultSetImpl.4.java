package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;

import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Read-only, forward-only ResultSet over an in-memory list of Path rows, with column names held in
 * columnList. The cursor is before-first until next() is first called. It is on a row while
 * beforeFirst and afterLast are both false, and after-last once next() returns false. The value
 * getters accept only the on-a-row state. Every update and scrolling method throws. isOpen starts
 * false, and every method that checks it throws RESULT_SET_CLOSED until it becomes true.
 */
public class GenericResultSetImpl implements ResultSet {

	/**
	 * All tracing goes to this named logger at FINER.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * The ArrayList of rows contained in the ResultSet
	 */
	ArrayList<Path> rows;
	/**
	 * An Iterator over the rows within the ResultSet
	 */
	Iterator<Path> rowIterator;
	/**
	 * The current row of the ResultSet
	 */
	Path currentRow;
	/**
	 * The number of columns in the ResultSet
	 */
	private int numberOfColumns = 0;
	/**
	 * The names of the columns in the ResultSet
	 */
	private Vector<String> columnList;
	/**
	 * True if the ResultSet is open
	 */
	private boolean isOpen = false;
	/**
	 * True if the cursor is before the first row
	 */
	private boolean beforeFirst = true;
	/**
	 * True if the ResultSet has no more rows
	 */
	private boolean afterLast = false;
	
	/**
	 * The TYPE of ResultSet that the ResultSet was created with
	 */
	private int resultSetType;
	/**
	 * The number of rows returned from the ResultSet
	 */
	private int rowCount = 0;
	/**
	 * The direction that the rows will be fetched in 
	 */
	private int fetchDirection = ResultSet.FETCH_FORWARD;
	/**
	 * The number of rows to be fetched
	 */
	private int fetchSize = 1;

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * 
	 * @param columnIndex an <code>int</code> that is the index number of the
	 *                           column, 1 specifies the first column, 2 the second,
	 *                           and so on
	 * @return the column value as a <code>java.sql.Timestamp</code> object; if the
	 *         value is SQL <code>NULL</code>, the value returned is null in the
	 *         Java programming language
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 *                               when the result set is closed,
	 *                               the columnIndex is not valid or this ResultSet is positioned
	 *                               before the first row in the result set or after the
	 *                               last row in the result set
	 */
	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		// The level check keeps the entry record and the Thread ID string from being built when
		// FINER is off.
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTimestamp(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Timestamp value = null;
		
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			// The index is checked before the open state, so a closed result set given a bad index
			// reports INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. The inserts fill the message:
			// index 5 against 3 columns gives {"5", "3"}.
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		// Check to make sure the cursor is in a valid position
		if(this.afterLast || this.beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
			
		// Get the name of the column and get the value based on the name
		try {
			// JDBC indexes start at 1 and the Vector at 0, so index 1 reads element 0 and index
			// numberOfColumns reads the last name. columnList must hold at least numberOfColumns
			// names, or elementAt throws ArrayIndexOutOfBoundsException.
			String columnName = this.columnList.elementAt(columnIndex - 1);
			// Every value is read from the current Path under the fixed name DATABASEMETADATARS.
			// currentRow is the row set by the last successful next().
			value = this.currentRow.getTimestamp("DATABASEMETADATARS", columnName);
		} catch (DLIException e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getTimestapm(int)", e);
			}	
			// The DLIException becomes an SQLException whose message is its toString() and whose
			// cause is kept, so callers can still reach the original through getCause().
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTimestamp(int)", value);
		}
		return value;
	}

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * 
	 * @param columnLabel a <code>String</code> object that is the label of the column
	 * @return the column value as a <code>java.sql.Timestamp</code> object; if the
	 *         value is SQL <code>NULL</code>, the value returned is null in the
	 *         Java programming language
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 *                               when the result set is closed,
	 *                               the columnLabel is not valid or this ResultSet is positioned
	 *                               before the first row in the result set or after the
	 *                               last row in the result set
	 */
	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTimestamp(String)", columnLabel);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Timestamp value = null;
		
		// Check to make sure the ResultSet is open
		if(!this.isOpen) {
			// This form has no index to validate, so the open check runs first.
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		
		// Check to make sure the cursor is in a valid position
		if(this.afterLast || this.beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		
		try {
			// Labels are upper-cased before lookup, so "name" and "Name" both look up NAME. Unlike
			// the index form, the label is not checked against columnList here; any failure for an
			// unknown label comes from Path.
			columnLabel = columnLabel.toUpperCase();
			value = this.currentRow.getTimestamp("DATABASEMETADATARS", columnLabel);
		} catch (DLIException e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getTimestapm(String)", e);
			}	
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTimestamp(String)", value);
		}
		return value;
	}

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * <p>
	 * This method uses the given calendar to construct an appropriate millisecond
	 * value for the timestamp if the underlying database does not store timezone
	 * information.
	 *
	 * @param columnIndex the first column is 1, the second is 2...
	 * @param cal the <code>java.util.Calendar</code> object
	 * 			  to use in constructing the date
	 * @return the column value as a <code>java.sql.Timestamp</code> object;
	 * if the value is SQL <code>NULL</code>, the value returned is
	 * <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 *
	 */
	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		// The insert names the exact method, so the message shows which unsupported call was made.
		Object[] inserts = {"ResultSet.getTimestamp(int, Calendar)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * <p>
	 * This method uses the given calendar to construct an appropriate millisecond
	 * value for the timestamp if the underlying database does not store timezone
	 * information.
	 *
	 * @param columnLabel the label of the column
	 * @param cal the <code>java.util.Calendar</code> object
	 * 			  to use in constructing the date
	 * @return the column value as a <code>java.sql.Timestamp</code> object
	 * if the value is SQL <code>NULL</code>,
	 * the value returned is <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 *
	 */
	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		Object[] inserts = {"ResultSet.getTimestamp(String, Calendar)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the type of this <code>ResultSet</code> object. The type is
	 * determined by the <code>Statement</code> object that created the result set.
	 *
	 * @return <code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 *         <code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 *         <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 */
	@Override
	public int getType() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getType()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getType()", this.resultSetType);
		}
		// The type is only stored and reported here. setFetchDirection uses it to decide whether
		// FETCH_REVERSE is allowed.
		return this.resultSetType;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this 
	 * <code>ResultSet</code> object as a <code>java.net.URL</code> object
	 * in the Java programming language.
	 *
	 * @param columnIndex the index of the column 1 is the first, 2 is the second,...
	 * @return the column value as a <code>java.net.URL</code> object;
	 * if the value is SQL <code>NULL</code>,
	 * the value returned is <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public URL getURL(int columnIndex) throws SQLException {
		Object[] inserts = {"ResultSet.getURL(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this 
	 * <code>ResultSet</code> object as a <code>java.net.URL</code> object
	 * in the Java programming language.
	 *
	 * @param columnLabel the label of the column
	 * @return the column value as a <code>java.net.URL</code> object;
	 * if the value is SQL <code>NULL</code>,
	 * the value returned is <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public URL getURL(String columnLabel) throws SQLException {
		Object[] inserts = {"ResultSet.getURL(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the value of a column in the current row as a stream of
	 * Unicode characters.  The first byte is the high byte; the second
	 * byte is the low byte.
	 * 
	 * <P><B>Note:</B> All the data in the returned stream must be
	 * read prior to getting the value of any other column. The next
	 * call to a <code>getXXX</code> method implicitly closes the stream.
	 * Also, a stream may return <code>0</code> when the method
	 * <code>InputStream.available</code>
	 * is called whether there is data available or not.
	 * <p>
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * 
	 * @return a Java input stream that delivers the database column value
	 *	as a stream of two byte Unicode characters.  If the value is SQL NULL, the
	 * value returned is null.
	 * @exception SQLException always, since this method is not supported
	 * @deprecated
	 */	
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		Object[] inserts = {"ResultSet.getUnicodeStream(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the value of a column in the current row as a stream of
	 * Unicode characters.  The first byte is the high byte; the second
	 * byte is the low byte.
	 * 
	 * <P><B>Note:</B> All the data in the returned stream must be
	 * read prior to getting the value of any other column. The next
	 * call to a <code>getXXX</code> method implicitly closes the stream.
	 * Also, a stream may return <code>0</code> when the method
	 * <code>InputStream.available</code>
	 * is called whether there is data available or not.
	 * <p>
	 * @param columnName the label of the column
	 * 
	 * @return a Java input stream that delivers the database column value
	 *	as a stream of two byte Unicode characters.  If the value is SQL NULL, the
	 * value returned is null.
	 * @exception SQLException always, since this method is not supported
	 * @deprecated
	 */	
	@Override
	public InputStream getUnicodeStream(String columnName) throws SQLException {
		Object[] inserts = {"ResultSet.getUnicodeStream(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the first warning reported by calls on this
	 * <code>ResultSet</code> object. No warnings are recorded, so
	 * this always returns <code>null</code>.
	 *
	 * @return null
	 * @exception SQLException if this method is called on a closed result set
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getWarnings()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		//Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getWarnings()", null);
		}
		// No warnings are ever recorded, so an open result set always answers null.
		return null;
	}

	/**
	 * Inserts the contents of the insert row into this 
	 * <code>ResultSet</code> object and into the database.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void insertRow() throws SQLException {
		Object[] inserts = {"ResultSet.insertRow()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves whether the cursor is after the last row in
	 * this <code>ResultSet</code> object.
	 * <P>
	 * <B>Note:</B> Support for the <code>isAfterLast</code> method
	 * is optional for <code>ResultSet</code>s with a result
	 * set type of <code>TYPE_FORWARD_ONLY</code>
	 * <p>
	 *
	 * @return <code>true</code> if the cursor is after the last row;
	 * <code>false</code> if the cursor is at any other position or the
	 * result set contains no rows
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 * when the result set is closed
	 * 
	 */
	@Override
	public boolean isAfterLast() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isAfterLast()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isAfterLast()", this.afterLast);
		}
		// afterLast is set only by next() and is never cleared.
		return this.afterLast;
	}

	/**
	 * Retrieves whether the cursor is before the first row in
	 * this <code>ResultSet</code> object.
	 * <P>
	 * <B>Note:</B> Support for the <code>isBeforeFirst</code> method
	 * is optional for <code>ResultSet</code>s with a result
	 * set type of <code>TYPE_FORWARD_ONLY</code>
	 * <p>
	 *
	 * @return <code>true</code> if the cursor is before the first row;
	 * <code>false</code> otherwise
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 * when the result set is closed
	 * 
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isBeforeFirst()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isBeforeFirst()", this.beforeFirst);
		}
		// Starts true and turns false on the first next(), even when there are no rows.
		return this.beforeFirst;
	}

	/**
	 * Retrieves whether the cursor is on the first row of
	 * this <code>ResultSet</code> object.
	 * <P>
	 * <B>Note:</B> Support for the <code>isFirst</code> method
	 * is optional for <code>ResultSet</code>s with a result
	 * set type of <code>TYPE_FORWARD_ONLY</code>
	 * <p>
	 *
	 * @return <code>true</code> if the cursor is on the first row;
	 * <code>false</code> otherwise
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 * when the result set is closed
	 */
	@Override
	public boolean isFirst() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isFirst()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		//Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		
		boolean value = false;
		// True only when getRow() returns exactly 1.
		if(getRow() == 1) {
			value = true;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isFirst()", value);
		}
		return value;
	}

	/**
	 * Retrieves whether the cursor is on the last row of
	 * this <code>ResultSet</code> object.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 * 
	 */
	@Override
	public boolean isLast() throws SQLException {

		// The closed check comes before the unsupported message, so a closed result set reports
		// RESULT_SET_CLOSED. An open one is told the method is not supported for a forward-only
		// type.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.isLast()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Moves the cursor to the last row in
	 * this <code>ResultSet</code> object.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 * 
	 */
	@Override
	public boolean last() throws SQLException {
		// Same order as isLast(): closed is reported before unsupported.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.last()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Moves the cursor to the remembered cursor position, usually the
	 * current row.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void moveToCurrentRow() throws SQLException {
		Object[] inserts = {"ResultSet.moveToCurrentRow()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Moves the cursor to the insert row.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
	  Object[] inserts = {"ResultSet.moveToInsertRow()"};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Moves the cursor to the next row in
	 * this <code>ResultSet</code> object. 
	 *
	 * When a call to the <code>next</code> method returns <code>false</code>,
	 * the cursor is positioned after the last row.
	 *
	 * @return <code>true</code> if the new current row is valid;
	 * <code>false</code> if there are no more rows
	 */
	@Override
	public boolean next() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "next()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
	
		
		boolean result = false;
		
		// The iterator is created here, on the first call, not when the result set is built, so
		// rows must be filled before then. A structural change to the ArrayList after this point
		// makes its iterator throw ConcurrentModificationException on the next step.
		if(this.beforeFirst) {
			// Start iterating over the rows on the first call
			this.beforeFirst = false;
			// beforeFirst is cleared even when rows is empty, so an empty result set moves
			// straight from before-first to after-last on its first next().
			rowIterator = this.rows.iterator(); 
		}
		
		if(this.rowIterator.hasNext()) {
			this.currentRow = this.rowIterator.next();
			// rowCount counts rows delivered so far. After three successful calls it is 3, and a
			// call that returns false leaves it unchanged.
			this.rowCount++;
			result = true;
		} else {
			// An exhausted iterator stays exhausted and afterLast is never cleared, so every later
			// call also returns false.
			result = false;
			this.afterLast = true;
		}
		
			
		
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "next()");
		}
		return result;
	}

	/**
	 * Moves the cursor to the previous row in this
	 * <code>ResultSet</code> object.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 */
	@Override
	public boolean previous() throws SQLException {
		// Same order as isLast(): closed is reported before unsupported.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.previous()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Refreshes the current row with its most recent value in
	 * the database.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void refreshRow() throws SQLException {
		Object[] inserts = {"ResultSet.refreshRow()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Moves the cursor a relative number of rows, either positive or negative.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 * 
	 */
	@Override
	public boolean relative(int rows) throws SQLException {
		// Same order as isLast(): closed is reported before unsupported, whatever the row count.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.relative(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Retrieves whether a row has been deleted.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public boolean rowDeleted() throws SQLException {
		Object[] inserts = {"ResultSet.rowDeleted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves whether the current row has had an insertion.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public boolean rowInserted() throws SQLException {
		Object[] inserts = {"ResultSet.rowInserted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves whether the current row has been updated.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		Object[] inserts = {"ResultSet.rowUpdated()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Gives a hint as to the direction in which the rows in this <code>ResultSet</code>
	 *  object will be processed.
	 *
	 * @param direction an <code>int</code> specifying the suggested
	 * fetch direction; one of <code>ResultSet.FETCH_FORWARD</code>,
	 * <code>ResultSet.FETCH_REVERSE</code>, or
	 * <code>ResultSet.FETCH_UNKNOWN</code>
	 * @exception SQLException if the result set type is
	 * <code>TYPE_FORWARD_ONLY</code> and the direction is
	 * <code>ResultSet.FETCH_REVERSE</code>
	 * @see #getFetchDirection
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setFetchDirection(int)", direction);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// If the result set type is FORWARD_ONLY throw an exception because the cursor is forward only
		// and cannot fetch in reverse
		if(this.resultSetType == ResultSet.TYPE_FORWARD_ONLY && direction == ResultSet.FETCH_REVERSE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
		}
		
		// If the fetch direction is FETCH_UNKNOWN just set to FETCH_FORWARD because IMS and IMS JDBC can only
		// go in the forward direction
		if(direction == ResultSet.FETCH_UNKNOWN) {
			// FETCH_UNKNOWN is stored as FETCH_FORWARD, so the stored direction is never
			// FETCH_UNKNOWN.
			this.fetchDirection = ResultSet.FETCH_FORWARD;
		} else {
			// Any other value is stored unchanged, including one outside the three FETCH_
			// constants. next() does not read fetchDirection.
			this.fetchDirection = direction;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setFetchDirection(int)");
		}
	}

	/**
	 * Gives the JDBC driver a hint as to the number of rows that should
	 * be fetched from the database when more rows are needed for this
	 * <code>ResultSet</code> object.
	 *
	 * @param rows the number of rows to fetch
	 * @exception SQLException if <code>rows</code> is less than 0
	 * @see #getFetchSize
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setFetchSize(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		//If rows is less than zero throw an exception
		if(rows < 0) {
			Object[] inserts = {Integer.toString(rows)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO", inserts));
		}
		
		this.fetchSize = rows;
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setFetchSize(int)");
		}
	}

	/**
	 * Updates the designated column with an <code>Array</code> value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		Object[] inserts = {"ResultSet.updateArray(int, Array)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with an <code>Array</code> value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always; the result set is either closed
	 * or not updatable
	 */
	@Override
	public void updateArray(String columnName, Array x) throws SQLException {
		// Never succeeds. An open result set reports it is not updatable and a closed one reports
		// it is closed. No column check is made for the name form.
		if(isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with an ascii stream value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with an ascii stream value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a java.math.BigDecimal value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always; the <code>columnIndex</code> is not valid,
	 * the result set is closed or the result set is not updatable
	 */
	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			// As in getTimestamp(int), the index is checked first, so a bad index is reported even
			// on a closed result set. Past that check the call always fails, and the open state
			// picks the message.
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		// An open result set is never updatable; only a closed one reaches the RESULT_SET_CLOSED
		// message below.
		if(this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with a java.math.BigDecimal value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always; the result set is either closed
	 * or not updatable
	 */
	@Override
	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {		
		// Never succeeds. The message depends only on whether the result set is open.
		if(isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with a binary stream value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a binary stream value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a <code>Blob</code> value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		Object[] inserts = {"ResultSet.updateBlob(int, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a <code>Blob</code> value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBlob(String columnName, Blob x) throws SQLException {
		Object[] inserts = {"ResultSet.updateBlob(String, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a boolean value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always; the <code>columnIndex</code> is not valid,
	 * the result set is closed or the result set is not updatable
	 */
	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			// The index is checked before the open state, as in updateBigDecimal(int, BigDecimal).
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Check to make sure the result set is open
		if(this.isOpen) {
			// Never succeeds: open means not updatable, closed means closed.
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		
	}

	/**
	 * Updates the designated column with a boolean value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always; the result set is either closed
	 * or not updatable
	 */
	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		// Never succeeds. The message depends only on whether the result set is open.
		if(this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with a byte value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always; the <code>columnIndex</code> is not valid,
	 * the result set is closed or the result set is not updatable
	 */
	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			// The index is checked before the open state, as in updateBigDecimal(int, BigDecimal).
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Check to make sure the result set is open
		if(this.isOpen) {
			// Never succeeds: open means not updatable, closed means closed.
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

}
