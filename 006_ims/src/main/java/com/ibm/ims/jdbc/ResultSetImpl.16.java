package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.jdbc.SQLForDLIParser.ColumnWrapper;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC result set over rows read through a PCB, where each row is a Path. Updater methods stage
 * changes on a clone of the current row, and updateRow writes that clone back with a replace call
 * on the PCB.
 */
public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	private PCBImpl pcb;
	/**
	 * Updates are allowed unless this flag is cleared. Every updater checks it right after the
	 * open state.
	 */
	private boolean canUpdate = true;
	private Path currentRow;
	/**
	 * Holds the pending changes for the current row and is null when none are pending. The first
	 * updater call sets it, and a successful updateRow clears it.
	 */
	private Path updatedRow;
	private boolean isOpen = false;
	private Hashtable<String, ColumnWrapper> selectFieldList; // Maps upper-case column names to their column wrappers.
	/**
	 * Column wrappers in select order. Element i serves column index i + 1 in the index-based
	 * methods.
	 */
	private Vector columnList;
	/**
	 * Upper bound for column indexes. Valid indexes run from 1 to this value.
	 */
	private int numberOfColumns;
	/**
	 * When set, wasNull answers from wasNullAggregateIndicator and ignores the row.
	 */
	private boolean haveAggregate;
	/**
	 * When set and no aggregate is held, wasNull always returns false.
	 */
	private boolean kfbRead;

	private boolean active = false;
	/**
	 * Null indicator reported by wasNull() when the result holds aggregate values.
	 */
	private boolean wasNullAggregateIndicator;

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a short value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException if an error occurs.
	 */
	public void updateShort(int columnIndex, short x) throws SQLException {
		// Logging is guarded by isLoggable, so the parameter array and its strings are built only
		// when FINER tracing is on.
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateShort(int, short)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Columns are numbered from 1 as in JDBC. With numberOfColumns of 3, only indexes 1 to 3
		// pass, and index 1 maps to element 0 of columnList. The index is checked before the open
		// state, so a bad index on a closed result set reports INVALID_COLUMN_INDEX, not
		// RESULT_SET_CLOSED.
		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		// An SQLException thrown inside this block is not caught by the DLIException handler, so
		// it reaches the caller unchanged.
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			// Key feedback fields are refused before any clone is made, so a rejected call leaves
			// no pending row behind.
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			// The first update of a row clones currentRow, and later updates keep adding to the
			// same clone. currentRow keeps the values as read until updateRow writes them. For
			// example, updateShort(1, ...) followed by updateString(2, ...) gives one pending row
			// that carries both changes, and updateRow issues a single replace call for it.
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setShort(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception to something that the caller is expecting
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(int, short)", e);
			}
			// The DLIException is kept as the cause, so its details and stack trace survive the
			// conversion to SQLException.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateShort(int, short)");
		}

		return;

	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a short value. The updater methods do not update the underlying database;
	 * instead the updateRow method is called to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException if an error occurs.
	 */
	public void updateShort(String columnName, short x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateShort(String, short)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(String)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		// As in the index-based updaters, the first change clones currentRow and later changes go
		// to that same clone.
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			// selectFieldList is keyed by upper-case names, so the name is upper-cased before the
			// lookup and any spelling of case finds the same column.
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				// The message carries the upper-cased name, not the caller's original spelling.
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setShort(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateShort(String, short)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateShort(String, short)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a string value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException if the column index is invalid, the result set is closed or not updatable, or the
	 *                update fails.
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateString(int, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setString(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception to something that the caller is expecting
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(int, short)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateString(int, String)");
		}

		return;

	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a string value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException if the column is not found or is a key feedback field, the result set is closed or not
	 *                updatable, or the update fails.
	 */
	public void updateString(String columnName, String x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateString(String, String)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(String)", e);
			}
			throw e;
		}

		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setString(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateString(String, short)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateString(String, String)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a time value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(int, String)}.
	 */
	public void updateTime(int columnIndex, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTime(int, Time)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setTime(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception to something that the caller is expecting
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(int, java.sql.Time)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTime(int, Time)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a time value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(String, String)}.
	 */
	public void updateTime(String columnName, Time x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTime(String, Time)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(String)", e);
			}
			throw e;
		}

		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setTime(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTime(String, java.sql.Time)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTime(String, Time)");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a timestamp value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnIndex The first column is 1, the second is 2, etc.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(int, String)}.
	 */
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTimestamp(int, Timestamp)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(int)", e);
			}
			throw e;
		}
		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		try {
			// look up the column's segment and field names.
			ColumnWrapper column = (ColumnWrapper) columnList.elementAt(columnIndex - 1);
			if (column.isKeyFeedbackField) {
				Object[] inserts = { columnIndex };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
			}
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			updatedRow.setTimestamp(column.segmentName, column.fieldName, x); // update the row with new value
		}
		catch (DLIException e) { // convert exception
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(int, java.sql.Timestamp)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTimestamp(int, Timestamp)");
		}
		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Updates the designated column with a Timestamp value. The updater methods are used to update column values in the
	 * current row. The updater methods do not update the underlying database; instead the updateRow method is called
	 * to update the database.
	 * 
	 * @param columnName The name of the column, matched case-insensitively.
	 * @param x The new column value.
	 * @exception SQLException Same as {@link #updateString(String, String)}.
	 */
	public void updateTimestamp(String columnName, Timestamp x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateTimestamp(String, Timestamp)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(String)", e);
			}
			throw e;
		}

		if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}

		if (updatedRow == null) {
			updatedRow = (Path) ((PathImpl) currentRow).clone();
		}
		try {
			columnName = columnName.toUpperCase();
			ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			if (cw.isKeyFeedbackField) {
				Object[] inserts = { columnName };
				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
			}
			updatedRow.setTimestamp(cw.segmentName, cw.fieldName, x); // update the row with new value
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateTimestamp(String, java.sql.Timestamp)", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateTimestamp(String, Timestamp)");
		}
		return;
	}

	/**
	 * Writes the pending changes of the current row to the database through a replace call on the PCB.
	 * Does nothing if no column has been updated.
	 *
	 * @throws SQLException if the replace fails.
	 */
	public void updateRow() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "updateRow()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		try {
			// A null updatedRow means no updater has run since the last read or write, so no
			// replace call is made.
			if (updatedRow != null) {
				// The replace is issued before the row references are swapped. If it throws a
				// DLIException, currentRow still holds the values as read and updatedRow still
				// holds the pending changes.
				pcb.replace(updatedRow);
				// From here on, reads and later updates start from the row that was just written.
				currentRow = updatedRow; // move the current row to the updated row.
				updatedRow = null; // no pending changes remain; the currentRow has all the data
			}
		}
		catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateRow()", e);
			}
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "updateRow()");
		}

		return;
	}

	/**
	 * JDBC Interface.
	 * 
	 * Returns true if the last value read was a null value. For aggregate results the aggregate null indicator is
	 * used; otherwise the current row is asked.
	 * 
	 * @return true if this value was null, false otherwise.
	 */
	public boolean wasNull() throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "wasNull()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(getClass().getName(), "wasNull()");
		}
		boolean result = false;

		// The sources are tried in this order. Aggregate results answer from their own indicator,
		// key feedback reads are never null, and only plain row reads ask currentRow.
		if (haveAggregate) {
			result = wasNullAggregateIndicator;
		}
		else if (kfbRead) {
			result = false; // KFB columns can't have null values.
		}
		else {
			// Reached only when the result holds neither aggregates nor key feedback values.
			result = currentRow.wasNull();
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "wasNull()", result);
		}

		return result;
	}

	/**
	 * Returns the name of the PCB that we are bound to.
	 * 
	 * @return The PCB name
	 */
	public String getPCBName() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getPCBName()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String value = pcb.getName();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getPCBName()", value);
		}

		return value;
	}

	/**
	 * Returns the IMS name of the PCB that we are bound to.
	 * 
	 * @return The IMS PCB name
	 */
	public String getIMSPCBName() {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getIMSPCBName()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		String value = pcb.getIMSName();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getIMSPCBName()", value);
		}

		return value;
	}

	public boolean isActive() {
		return active;
	}
}
