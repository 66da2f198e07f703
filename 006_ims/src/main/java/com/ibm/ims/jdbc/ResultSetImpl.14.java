package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet over DL/I paths. Update calls change only updatedRow, and never currentRow. In
 * these methods the index and name forms share one rule: check state, find the column, refuse key
 * feedback fields, then set the field on the segment.
 */
public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * Starts true, and nothing shown clears it. The update methods reject calls only when another
	 * part of the class sets it false.
	 */
	private boolean canUpdate = true;	
	/**
	 * Must be a PathImpl, because updates cast it to call clone(). Any other Path type fails with
	 * ClassCastException on the first update.
	 */
	private Path currentRow;
	/**
	 * Null until the first update on a row. After that, later updates build on the same object, so
	 * several columns can change before the row is written.
	 */
	private Path updatedRow;
	/**
	 * Starts false, so every update throws RESULT_SET_CLOSED until something marks the result set
	 * open.
	 */
	private boolean isOpen = false;
	/**
	 * Keys are looked up after toUpperCase(), so entries must be stored in upper case or
	 * name-based updates will not find them.
	 */
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	/**
	 * Holds the same columns by position. Entry n-1 belongs to JDBC column n.
	 */
	private Vector columnList;
	/**
	 * Upper bound for index checks. For example, with 3 columns, index 3 passes and 4 is rejected.
	 */
	private int numberOfColumns;

	/**
	 * Index-based update. The index is checked before the open state, so a bad index on a closed
	 * result set reports INVALID_COLUMN_INDEX rather than RESULT_SET_CLOSED.
	 */
	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {

		// The entry arguments are built only when FINER is on, so normal runs avoid the string
		// concatenation.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBoolean(int, boolean)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// JDBC indexes are 1-based. This check keeps elementAt below from throwing
		// ArrayIndexOutOfBoundsException for 0, negative or too-large values.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBoolean(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				// Converts the 1-based index to a Vector position. For example, column 1 maps to
				// element 0.
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				// Key feedback fields cannot be updated. The message carries the index, while the
				// name-based form reports the name.
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				// The copy is made only after all checks pass, so a rejected index-based call
				// leaves updatedRow untouched.
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setBoolean(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBoolean(int, boolean)", e);
				}
				// The DLI message becomes the SQL message, and initCause keeps the original stack
				// for callers that unwrap it.
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBoolean(int, boolean)");
			}
		}
	}

	/**
	 * Name-based update. It has no numberOfColumns check, so an unknown name is caught by the
	 * lookup instead.
	 */
	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBoolean(String, boolean)", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBoolean(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			// Here the copy comes before the name lookup. A call with an unknown name or a key
			// feedback field still leaves updatedRow created from currentRow.
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			try {
				// Matching ignores case by upper-casing the caller's name first. The upper-cased
				// form is also what appears in error messages.
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
				// Null means the name is not in the select list, which is reported as
				// COLUMN_NAME_NOT_FOUND.
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setBoolean(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBoolean(String, boolean)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBoolean(String, boolean)");
			}
		}
	}

	/**
	 * Same checks and order as updateBoolean(int, boolean). Only the setter differs.
	 */
	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateByte(int, byte)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateByte(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setByte(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateByte(int, byte)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateByte(int, byte)");
			}
		}
	}

	/**
	 * Same checks and order as updateBoolean(String, boolean), including creating the copy before
	 * the lookup.
	 */
	@Override
	public void updateByte(String columnName, byte x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateByte(String, byte)", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateByte(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			try {
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setByte(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateByte(String, byte)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateByte(String, byte)");
			}
		}
	}

	/**
	 * The array is passed to setBytes as given. The entry log shows the array reference, not its
	 * contents.
	 */
	@Override
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBytes(int, byte[])",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBytes(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setBytes(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBytes(int, byte[])", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBytes(int, byte[])");
			}
		}
	}

	/**
	 * Same flow as the other name-based updates, with setBytes as the setter.
	 */
	@Override
	public void updateBytes(String columnName, byte[] x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateBytes(String, byte[])", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateBytes(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}
			try {
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setBytes(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateBytes(String, byte[])", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateBytes(String, byte[])");
			}
		}
	}

	/**
	 * Always throws FUNCTION_NOT_SUPPORTED, whatever its arguments or the result set's state.
	 */
	@Override
	public void updateCharacterStream(int columnIndex, Reader x, int length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateCharacterStream(int, Reader, int)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Always throws FUNCTION_NOT_SUPPORTED, even when the result set is closed or not updatable.
	 */
	@Override
	public void updateCharacterStream(String columnName, Reader reader, int length) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateCharacterStream(String, Reader, int)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * CLOB updates are not supported in either form and always throw.
	 */
	@Override
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateClob(int, Clob)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	@Override
	public void updateClob(String columnName, Clob x) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "ResultSet.updateClob(String, Clob)";
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Index-based date update. The Date is handed to setDate unchanged, and any DLI conversion
	 * failure comes back as a wrapped SQLException.
	 */
	@Override
	public void updateDate(int columnIndex, Date x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateDate(int, java.sql.Date)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateDate(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setDate(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateDate(int, java.sql.Date)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateDate(int, java.sql.Date)");
			}
		}
	}

	/**
	 * Name-based date update. The copy is made before the lookup, as in the other name-based
	 * forms.
	 */
	@Override
	public void updateDate(String columnName, Date x) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateDate(String, java.sql.Date)", new Object[] { "Column name = " + columnName, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateDate(String)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			if (updatedRow == null) {
				updatedRow = (Path) ((PathImpl) currentRow).clone();
			}

			try {
				columnName = columnName.toUpperCase();
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				if (cw.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnName;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
				}
				updatedRow.setDate(cw.segmentName, cw.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateDate(String, java.sql.Date)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateDate(String, java.sql.Date)");
			}
		}
	}

	/**
	 * Same index-then-state check order as the other index-based updates, with setDouble as the
	 * setter.
	 */
	@Override
	public void updateDouble(int columnIndex, double x) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "updateDouble(int, double)",
					new Object[] { "Column index = " + columnIndex, "Value = " + x });
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = new Object[2];
			inserts[0] = Integer.toString(columnIndex);
			inserts[1] = Integer.toString(numberOfColumns);
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (!isOpen) {
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "updateDouble(int)", e);
			}
			throw e;
		} else if (!canUpdate) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		} else {
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
				if (column.isKeyFeedbackField) {
					Object[] inserts = new Object[1];
					inserts[0] = columnIndex;
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
				}
				if (updatedRow == null) {
					updatedRow = (Path) ((PathImpl) currentRow).clone();
				}
				updatedRow.setDouble(column.segmentName, column.fieldName, x);
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "updateDouble(int, double)", e);
				}
				SQLException sqlException = new SQLException(e.toString());
				sqlException.initCause(e);
				throw sqlException;
			}
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(this.getClass().getName(), "updateDouble(int, double)");
			}
		}
	}

}
