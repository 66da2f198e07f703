package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ResultSet over Path rows. The update methods never change currentRow. They write into
 * updatedRow, a clone of currentRow that is made once and then reused by every later update call.
 */
public class ResultSetImpl implements ResultSet {
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc"); //$NON-NLS-1$

	/**
	 * canUpdate starts true and isOpen starts false. Every update call throws RESULT_SET_CLOSED
	 * until isOpen is set.
	 */
	private boolean canUpdate = true;
	private Path currentRow;
	private Path updatedRow;
	private boolean isOpen = false;

	/**
	 * selectFieldList serves the name-based updaters and columnList the index-based ones. Both
	 * hold ColumnWrapper entries that give the segment and field to set.
	 */
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	private Vector columnList;
	/**
	 * numberOfColumns is the upper bound for column indexes in the index-based updaters.
	 */
	private int numberOfColumns;

	/**
	 * @see java.sql.ResultSet#updateDouble(java.lang.String, double)
	 */
	public void updateDouble(String columnName, double x) throws SQLException {
		// Stages a double for a named column in updatedRow. The checks run in this order: open,
		// updatable, then name found and not a key feedback field. The FINER check keeps the
		// parameter array and strings from being built when tracing is off.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateDouble(String, double)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					// The clone is made before the column is looked up. A call that then fails on
					// an unknown name or a key feedback field still leaves updatedRow set to a
					// copy of the current row. Later calls reuse this copy, so changes to several
					// columns build up in one row while currentRow stays as it was read.
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					// Names are upper-cased before lookup, so "name" and "NAME" reach the same
					// entry. A null name throws NullPointerException here. The catch below takes
					// only DLIException, so that exception and the SQLExceptions thrown in this
					// block pass straight out with no throwing log entry.
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);
					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setDouble(cw.segmentName, cw.fieldName, x);

				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateDouble(String, double)", e); //$NON-NLS-1$
					}

					// Only DLIException is translated. Its toString() becomes the message, and
					// initCause keeps the original reachable through getCause(). initCause is
					// allowed here because the String constructor sets no cause.
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				// The exiting entry is logged only on success. Failures log a throwing entry or
				// nothing.
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateDouble(String, double)"); //$NON-NLS-1$
				}
			} else {
				// This is checked only after isOpen. A closed result set reports RESULT_SET_CLOSED
				// even when it is also not updatable.
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateDouble(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateFloat(int, float)
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException {
		// Index form: the range is checked first, then open and updatable state, then key feedback
		// columns are rejected before the row is copied.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateFloat(int, float)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		// The index is checked before isOpen. A bad index on a closed result set therefore reports
		// INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED. Valid indexes run from 1 to numberOfColumns
		// inclusive.
		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					// JDBC indexes start at 1 and columnList starts at 0. Column 1 is element 0,
					// and column numberOfColumns is the last element the range check allows.
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					// Key feedback columns are rejected before any copy is made. In the
					// index-based form, a refused call leaves updatedRow as it was.
					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					updatedRow.setFloat(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateFloat(int, float)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateFloat(int, float)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateFloat(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateFloat(java.lang.String, float)
	 */
	public void updateFloat(String columnName, float x) throws SQLException {
		// Same steps and order as updateDouble(String, double), storing the value with setFloat.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateFloat(String, float)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setFloat(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateFloat(String, float)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateFloat(String, float)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateFloat(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateInt(int, int)
	 */
	public void updateInt(int columnIndex, int x) throws SQLException {
		// Same steps and order as updateFloat(int, float), storing the value with setInt.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateInt(int, int)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					updatedRow.setInt(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateInt(int, int)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateInt(int, int)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateInt(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateInt(java.lang.String, int)
	 */
	public void updateInt(String columnName, int x) throws SQLException {
		// Same steps and order as updateDouble(String, double), storing the value with setInt.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateInt(String, int)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setInt(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateInt(String, int)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateInt(String, int)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateInt(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateLong(int, long)
	 */
	public void updateLong(int columnIndex, long x) throws SQLException {
		// Same steps and order as updateFloat(int, float), storing the value with setLong.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateLong(int, long)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					updatedRow.setLong(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateLong(int, long)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateLong(int, long)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateLong(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateLong(java.lang.String, long)
	 */
	public void updateLong(String columnName, long x) throws SQLException {
		// Same steps and order as updateDouble(String, double), storing the value with setLong.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateLong(String, long)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setLong(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateLong(String, long)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}

				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateLong(String, long)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateLong(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateNull(int)
	 */
	public void updateNull(int columnIndex) throws SQLException {
		// Always throws FUNCTION_NOT_SUPPORTED, whatever the index, open state or updatability. No
		// state changes, and no copy of the row is made.
		Object[] inserts = { "ResultSet.updateNull(int)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateNull(java.lang.String)
	 */
	public void updateNull(String columnName) throws SQLException {
		// Always throws FUNCTION_NOT_SUPPORTED without looking at the name or the open state.
		Object[] inserts = { "ResultSet.updateNull()" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateObject(int, java.lang.Object)
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		// Same steps and order as updateFloat(int, float). x is passed to setObject as given, and
		// a null x is not rejected here.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateObject(int, Object)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if ((columnIndex < 1) || (columnIndex > this.numberOfColumns)) {
			Object[] inserts = { Integer.toString(columnIndex),
					Integer.toString(this.numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList
							.elementAt(columnIndex - 1);

					if (column.isKeyFeedbackField) {
						Object[] inserts = { columnIndex };

						throw new SQLException(
								JDBCErrorMessages.getIMSBundle().getString(
										"CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts)); //$NON-NLS-1$
					}

					// Copy the current row before the first change.
					if (updatedRow == null) {
						updatedRow = (Path) ((PathImpl) currentRow).clone();
					}
					// A DLIException raised while storing x is translated by the catch below, like
					// the typed setters.
					updatedRow.setObject(column.segmentName, column.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateObject(int, Object)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateObject(int, Object)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateObject(int)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateObject(java.lang.String, java.lang.Object)
	 */
	public void updateObject(String columnName, Object x) throws SQLException {
		// Same steps and order as updateDouble(String, double), with x passed to setObject as
		// given.
		if (logger.isLoggable(Level.FINER)) {

			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName; //$NON-NLS-1$
			parms[1] = "Value = " + x; //$NON-NLS-1$
			logger.entering(getClass().getName(), "updateObject(String, Object)", parms); //$NON-NLS-1$
			logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
		}

		if (isOpen) {
			if (canUpdate) {
				// Copy the current row before the first change.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				try {
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList
							.get(columnName);

					if (cw == null) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"COLUMN_NAME_NOT_FOUND", inserts)); //$NON-NLS-1$
					}
					if (cw.isKeyFeedbackField) {
						Object[] inserts = { columnName };

						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
								"CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts)); //$NON-NLS-1$
					}
					updatedRow.setObject(cw.segmentName, cw.fieldName, x);
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "updateObject(String, Object)", e); //$NON-NLS-1$
					}

					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) {
					logger.exiting(getClass().getName(), "updateObject(String, Object)"); //$NON-NLS-1$
				}
			} else {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						"RESULT_SET_NOT_UPDATEABLE")); //$NON-NLS-1$
			}
		} else {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"RESULT_SET_CLOSED")); //$NON-NLS-1$
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "updateObject(String)", e); //$NON-NLS-1$
			}
			throw e;
		}
	}

	/**
	 * @see java.sql.ResultSet#updateObject(int, java.lang.Object, int)
	 */
	public void updateObject(int columnIndex, Object x, int scale) throws SQLException {
		// The scale variants are not supported. This always throws, with no range or state checks.
		Object[] inserts = { "ResultSet.updateObject(int, Object, int)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateObject(java.lang.String, java.lang.Object, int)
	 */
	public void updateObject(String columnName, Object x, int scale) throws SQLException {
		Object[] inserts = { "ResultSet.updateObject(String, Object, int)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateRef(int, java.sql.Ref)
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		// Ref values are not supported. This always throws, whatever the column or state.
		Object[] inserts = { "ResultSet.updateRef(int, Ref)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * @see java.sql.ResultSet#updateRef(java.lang.String, java.sql.Ref)
	 */
	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(String, Ref)" }; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
}
