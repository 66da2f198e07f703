package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.io.Reader;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC result set over DL/I data. Reads come from one of three places: the key feedback area for
 * key feedback columns, a result segment for aggregate queries, or the segment field named by the
 * column. Closed, before-first and after-last states are all rejected before any read.
 */
public class ResultSetImpl implements ResultSet {

	/**
	 * All trace output is guarded by isLoggable(FINER), so the messages and thread id are only
	 * built when tracing is on.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	private int resultSetConcurrency;

	/**
	 * Supplies the leaf segment that the index-based getters use as the key feedback cache key.
	 */
	private SQLForDLIParser parser;
	

	/**
	 * Tracks whether the cursor is positioned before the first row. 
	 */
	private boolean beforeFirst = true;
	
	/**
	 * Tracks whether the cursor is positioned after the last row. 
	 */
	private boolean afterLast = false;

	/**
	 * The data for the row that we are positioned on.
	 */
	private Path currentRow;

	/**
	 * Tracks whether this Result set is open or not.
	 */
	private boolean isOpen = false;

	/**
	 * List of columns on this SQL statement.  Indexed by column name.
	 */
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;

	/**
	 * List of columns on this SQL statement.  Indexed by index into array.
	 */
	private Vector columnList;
	
	/**
	 * This is the upper bound for 1-based column indexes and is expected to match the size of
	 * columnList.
	 */
	private int numberOfColumns;
	
	/**
	 * When set, every column is read from the result segment by its AS alias and the key feedback
	 * area is never used.
	 */
	private boolean haveAggregate;

	/**
	 * Paths built for reading the Key Feedback area, cached by segment name for future use. 
	 */
	private Hashtable<String, Path> keyFeedbackPaths;
	/**
	 * Maps a key feedback field name to the segment name used as the key in keyFeedbackPaths.
	 */
	private Hashtable<String, String> keyFeedbackColumnNames;
	/**
	 * True when the last getter read from the key feedback area, false after any other successful
	 * read.
	 */
	private boolean kfbRead;
	
	/**
	 * Set when the last value read in an aggregation query came from a null field, and cleared
	 * when a non-null aggregate value is read.  
	 */
	private boolean wasNullAggregateIndicator;
	
	/**
	 * Retrieves the value of a column in the current row as a <code>boolean</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 * 
	 * @param columnIndex - the 1-based column index of the column
	 * @return  the column value; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>false</code>
	 * @exception SQLException if the columnIndex is not valid;
	 * if a database access error occurs or this method is
	 * called on a closed result set
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBoolean(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;
		SQLException jdbcException;

		// The index is checked before isOpen, so a bad index on a closed result set reports
		// INVALID_COLUMN_INDEX rather than RESULT_SET_CLOSED. With 3 columns, only 1 to 3 pass.
		if ((columnIndex<1) || (columnIndex>numberOfColumns)) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}

		if (isOpen) {
			// Before the first next() and after the last row there is no current row to read from.
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			try {
				// Converts the 1-based JDBC index to the 0-based Vector position, so index 3 of 3
				// reads elementAt(2).
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
				if (column.isKeyFeedbackField && !haveAggregate) {
					// Key feedback paths are built once per segment name and reused. The IO area
					// is rebound to the current row's key feedback area on every call, so a cached
					// path never reads a previous row's keys.
					Path keyFeedbackPath = null;
					// This variant keys the cache by the parser's leaf segment, while the
					// name-based getters key it by the segment looked up from the field name.
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) { 
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}

					((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
					value = keyFeedbackPath.getBoolean(column.fieldName);
					// Records that the last value came from the key feedback area. Every other
					// read path clears it.
					kfbRead = true;
				} else {
					// isFieldNull is checked against null before its result is unboxed, so an
					// unknown null state is read as a value instead of throwing.
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias))) {
							// A null aggregate leaves value at its default of false and only
							// raises the indicator.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBoolean("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						// Non-aggregate reads leave wasNullAggregateIndicator as it was.
						value = currentRow.getBoolean(column.segmentName, column.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBoolean(int)", e);
				}
				// SQLException(String) does not carry a cause, so the DLIException is attached
				// with initCause to keep its stack.
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBoolean(int)", jdbcException);
			}
			throw jdbcException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBoolean(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a <code>boolean</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 * 
	 * @param columnName  the column name; it is converted to upper case before the lookup
	 * @return  the column data; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>false</code>
	 * @exception SQLException - if the column name is not found, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public boolean getBoolean(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBoolean(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		boolean value = false;
		SQLException jdbcException;

		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			// The selectFieldList keys are matched in upper case, so "name" and "NAME" find the
			// same column.
			columnName = columnName.toUpperCase();
			try {
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				// This SQLException is not a DLIException, so it passes the catch below and
				// reaches the caller unwrapped.
				if (cw == null) {
					Object[] inserts = {columnName};
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				
				if (cw.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// The segment name comes from the field name here, so key feedback fields of
					// different segments get separate cached paths.
					String segmentName = (String) keyFeedbackColumnNames.get(cw.fieldName);
					if (keyFeedbackPaths != null) { 
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}

					((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
					// Reads through the key feedback area bound just above.
					value = keyFeedbackPath.getBoolean(cw.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias))) {
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBoolean("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getBoolean(cw.segmentName, cw.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBoolean(String)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBoolean(String)", jdbcException);
			}
			throw jdbcException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBoolean(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a <code>byte</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnIndex - the 1-based column index of the column
	 * @return the column value; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>0</code>
	 * @exception SQLException - if the columnIndex is not valid;
	 * if a database access error occurs or this method is
	 * called on a closed result set
	 */
	public byte getByte(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getByte(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte value = 0;
		SQLException jdbcException;

		// The index is validated before the open check, as in getBoolean(int).
		if ((columnIndex<1) || (columnIndex>numberOfColumns)) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			try {
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
				// Key feedback columns are read this way only when there is no aggregate. In
				// aggregate queries they are read from the result segment by alias.
				if (column.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) { 
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}

					((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
					value = keyFeedbackPath.getByte(column.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias))) {
							// value stays 0 for a null aggregate.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getByte("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getByte(column.segmentName, column.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(int)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getByte(int)", jdbcException);
			}
			throw jdbcException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getByte(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a <code>byte</code>.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnName  the name of the column; it is converted to upper case before the lookup
	 * @return the column value; if the value is SQL <code>NULL</code>, the
	 * value returned is <code>0</code>
	 * @exception SQLException - if the column name is not found, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public byte getByte(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getByte(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte value = 0;
		SQLException jdbcException;
		
		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			// The lookup is done in upper case, as in getBoolean(String).
			columnName = columnName.toUpperCase();
			try {
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				// Passes through the DLIException catch unwrapped.
				if (cw == null) {
					Object[] inserts = {columnName};
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				
				if (cw.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// The cache key is the segment mapped from the field name.
					String segmentName = (String) keyFeedbackColumnNames.get(cw.fieldName);
					if (keyFeedbackPaths != null) { 
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}

					((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
					value = keyFeedbackPath.getByte(cw.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias))) {
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getByte("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getByte(cw.segmentName, cw.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getByte(String)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getByte(String)", jdbcException);
			}
			throw jdbcException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getByte(String)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a byte array.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnIndex the first column is 1, the second is 2
	 * @return the column value <code>null</code> if SQL NULL value
	 * @exception SQLException if the columnIndex is not valid, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte[] value = null;
		SQLException jdbcException;

		// The index is validated before the open check, as in getBoolean(int).
		if ((columnIndex<1) || (columnIndex>numberOfColumns)) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}

		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
			
			try {
				// 1-based index to 0-based Vector position.
				SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
				if (column.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// Uses the same leaf-segment cache key as the other index getters.
					String segmentName = parser.getLeafSegment().getName();
					if (keyFeedbackPaths != null) { 
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}

					((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
					value = keyFeedbackPath.getBytes(column.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias))) {
							// value stays null for a null aggregate, which matches the documented
							// SQL NULL result.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBytes("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						// A null field here is whatever the path returns, and the aggregate
						// indicator is not changed.
						value = currentRow.getBytes(column.segmentName, column.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(int)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBytes(int)", jdbcException);
			}
			throw jdbcException;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(int)", value);
		}
		return value;
	}

	/**
	 * Retrieves the value of a column in the current row as a byte array.
	 * If the column is a key feedback field and the query has no aggregate, the value is
	 * read from the key feedback area; otherwise it is read from the current row.
	 *
	 * @param columnName the SQL name of the column; it is converted to upper case before the lookup
	 * @return the column value <code>null</code> if SQL NULL value
	 * @exception SQLException if the column name is not found, a database access error occurs
	 * or this method is called on a closed result set
	 */
	public byte[] getBytes(String columnName) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getBytes(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		byte[] value = null;
		SQLException jdbcException;

		if (isOpen) {
			if (afterLast || beforeFirst) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}

			// The lookup is done in upper case, as in getBoolean(String).
			columnName = columnName.toUpperCase();
			try {
				SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
				if (cw == null) {
					Object[] inserts = {columnName};
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
				}
				
				if (cw.isKeyFeedbackField && !haveAggregate) {
					Path keyFeedbackPath = null;
					// The cache key is the segment mapped from the field name.
					String segmentName = (String) keyFeedbackColumnNames.get(cw.fieldName);
					if (keyFeedbackPaths != null) { 
						keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
						if (keyFeedbackPath == null) {
							keyFeedbackPath = buildKeyFeedbackPath();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}
					} else {
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths = new Hashtable<String, Path>();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}

					((PathImpl) keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
					value = keyFeedbackPath.getBytes(cw.fieldName);
					kfbRead = true;
				} else {
					if (haveAggregate) {
						//Aggregate results are read by the column's AS alias
						if ((((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null) && (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias))) {
							// value stays null for a null aggregate.
							wasNullAggregateIndicator = true;
						} else {
							value = currentRow.getBytes("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
					} else {
						value = currentRow.getBytes(cw.segmentName, cw.fieldName);
					}
					kfbRead = false;
				}
			} catch (DLIException e) {
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getBytes(String)", e);
				}
				jdbcException = new SQLException(e.toString());
				jdbcException.initCause(e);
				throw jdbcException;
			}
		} else {
			jdbcException = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getBytes(String)", jdbcException);
			}
			throw jdbcException;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getBytes(String)", value);
		}
		return value;
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param columnIndex the first column is 1, the second is 2
     * @exception SQLException always
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		// The inserted method name identifies the unsupported call in the message.
		Object[] inserts = {"ResultSet.getCharacterStream(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param columnName the SQL name of the column
	 * @exception SQLException always
	 */
   public Reader getCharacterStream(String columnName) throws SQLException {
		// Always throws. There is no state check, so this also throws on a closed result set.
		Object[] inserts = {"ResultSet.getCharacterStream(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
    }

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param i the first column is 1, the second is 2
     * @exception SQLException always
	 */
	public Clob getClob(int i) throws SQLException {
		// Always throws, whatever the index.
		Object[] inserts = {"ResultSet.getClob(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 * @param colName the SQL name of the column
     * @exception SQLException always
	 */
	public Clob getClob(String colName) throws SQLException {
		// Always throws, whatever the name.
		Object[] inserts = {"ResultSet.getClob(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}

	/**
	 * Returns the stored concurrency with no open check, so it also works after close.
	 */
	public int getConcurrency() throws SQLException {
		return resultSetConcurrency;
	}

	/**
	 * This method is not supported and will automatically throw an <code>SQLException</code>
	 * with a message from <code>JDBCErrorMessages.getIMSBundle()</code>.
	 */
	public String getCursorName() throws SQLException {
		// Always throws, since no cursor name is exposed.
		Object[] inserts = {"ResultSet.getCursorName()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
	}
}
