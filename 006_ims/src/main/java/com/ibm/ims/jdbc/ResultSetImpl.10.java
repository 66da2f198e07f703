package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Connection between IMS JDBC applications and the IMS
 * database language interface (DLI).
 *
 * Maps JDBC result set methods onto IMS Path access.
 */
@SuppressWarnings("unchecked")
public class ResultSetImpl implements ResultSet {
	/** Logger */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	
	protected StatementImpl  statement;
	/**
	 * One of the ResultSet.TYPE_* constants. It only decides whether getRow reports rowCount or
	 * currentRowIndex.
	 */
	private int resultSetType;

	private SQLForDLIParser parser; // parsed SQL statement object
	/**
	 * The cursor starts before the first row, so every getter rejects reads until the cursor has
	 * moved onto a row.
	 */
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	/**
	 * The number of rows fetched so far. It is what getRow reports for forward-only cursors.
	 */
	private int rowCount = 0;

	/**
	 * Row the cursor currently points at.
	 * Is null on instantiation.
	 */
	private Path currentRow;
	private boolean isOpen = false;
	/** Column lookup by name and column list for this ResultSet */
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	/**
	 * The select columns in select order. Index getters use position n-1 in this list.
	 */
	private Vector columnList;
	/**
	 * The upper bound for column index checks. Valid indexes run from 1 to numberOfColumns.
	 */
	private int numberOfColumns;
	/**
	 * The 1-based position reported by getRow for scrollable cursors.
	 */
	private int currentRowIndex = 0;
	/**
	 * When true, currentRow is an AggregatePathImpl and all columns are read from RESULTSEGMENT by
	 * alias.
	 */
	private boolean haveAggregate;
	/**
	 * Created lazily on the first key feedback read, then reused for the life of this result set.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;
	/**
	 * Maps a key feedback field name to the segment whose cached path serves it in by-name reads.
	 */
	private Hashtable<String, String> keyFeedbackColumnNames;
	private boolean kfbRead;
	/**
	 * Set by aggregate reads only. It stays unchanged by non-aggregate reads.
	 */
	private boolean wasNullAggregateIndicator;

	//--------------------------------------------------------------------
	public Object getObject(int columnIndex)
		throws SQLException
	{
		// The guard skips building the boxed argument and thread message when FINER is off.
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getObject(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Object tmpObject = null;
		// The index is checked before the open state, so a bad index on a closed result set
		// reports INVALID_COLUMN_INDEX. With 3 columns, only 1 to 3 pass.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {
				Integer.toString(columnIndex), 
				Integer.toString(numberOfColumns) 
			};
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		} else if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getObject(int)", se);
			}
			throw se;
		} else if (afterLast || beforeFirst) {
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}

		try {
			SQLForDLIParser.ColumnWrapper cw = 
				(SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			// Key feedback columns take this branch only outside aggregate queries. In an
			// aggregate result they are read from RESULTSEGMENT by alias, like any other column.
			if (cw.isKeyFeedbackField && !haveAggregate) {
				String keyName = parser.getLeafSegment().getName();
				Path kfbPath = null;
				// key feedback paths are built once per segment and cached
				if (keyFeedbackPaths != null) {
					kfbPath = keyFeedbackPaths.get(keyName);
					if (kfbPath == null) {
						kfbPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(keyName, kfbPath);
					}
				} else {
					kfbPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<>();
					keyFeedbackPaths.put(keyName, kfbPath);
				}
				((PathImpl)kfbPath).setIOArea(
				currentRow.getAIB().getDBPCB().getKeyFeedback());				
				// The cached path is rebound to the current row's PCB key feedback on every read,
				// just above, so it never returns the area that was bound when it was first built.
				tmpObject = kfbPath.getObject(cw.fieldName);
				// Records that the last value came from key feedback rather than the row, and
				// every branch overwrites it. Any later check of the last read depends on this
				// being set on each path.
				kfbRead = true;
			} else if (haveAggregate) {
				// isFieldNull returns a Boolean. A null result means there is no indicator and the
				// field is read normally; only TRUE marks the aggregate as SQL NULL.
				if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
					// The value stays null here. The indicator is the only trace that the
					// aggregate was NULL rather than absent.
					wasNullAggregateIndicator = true;
				} else {
					tmpObject = 
					currentRow.getObject("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			} else {
				tmpObject = 
				currentRow.getObject(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getObject(int)", e);
			}
			// SQLException has no cause constructor that takes only a Throwable with this message,
			// so the cause is attached separately to keep the DLI stack trace.
			SQLException sqle = new SQLException(e.toString());
			sqle.initCause(e);
			throw sqle;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getObject(int)", tmpObject);
		}
		return tmpObject;
	}
	//--------------------------------------------------------------------
	public Object getObject(String columnName)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getObject(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Object tmpObject = null;
			if (!isOpen) {
				SQLException se = 
					new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getObject(String)", se);
				}
				throw se;
			} else if (afterLast || beforeFirst) {
				throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			} else {
				// The name is upper-cased in the default locale before lookup, so a match needs
				// selectFieldList to be keyed by upper-case names.
				columnName = columnName.toUpperCase();
				try {
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					// Unknown names throw here inside the try. It is an SQLException, so the
					// DLIException handler below does not catch it.
					if (cw == null) {
						Object[] inserts = {columnName};
						throw new SQLException(
						JDBCErrorMessages.getIMSBundle()
						.getString("COLUMN_NAME_NOT_FOUND", inserts));
					} else if (cw.isKeyFeedbackField && !haveAggregate) {
						// By-name key feedback reads find their cache key through this
						// field-to-segment map, not through the parser's leaf segment as the index
						// getters do.
						String segmentName = 
							keyFeedbackColumnNames.get(cw.fieldName);						
						Path kfbPath = null;
						if (keyFeedbackPaths != null) {
							kfbPath = keyFeedbackPaths.get(segmentName);
							if (kfbPath == null) {
								kfbPath = buildKeyFeedbackPath();								
								keyFeedbackPaths.put(segmentName, kfbPath);
							}
						} else {
							kfbPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<>();
							keyFeedbackPaths.put(segmentName, kfbPath);
						}
						((PathImpl)kfbPath).setIOArea(
						currentRow.getAIB().getDBPCB().getKeyFeedback());
						tmpObject = kfbPath.getObject(cw.fieldName);
						kfbRead = true;
					} else if (haveAggregate) {
						if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
							((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							tmpObject = currentRow.getObject("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else {
						tmpObject = currentRow.getObject(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getObject(String)", e);
					}
					SQLException sqle = new SQLException(e.toString());
					sqle.initCause(e);
					throw sqle;
				}
			}	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getObject(String)", tmpObject);
		}
		return tmpObject;
		
	}
	//----[ JDBC 2.0 ]----------------------------------------------
	public Object getObject(int i, Map<String, Class<?>> map) 
		throws SQLException
	{
		// Type-map access is not supported, so this always throws regardless of the arguments.
		Object[] inserts = { "ResultSet.getObject(int, Map<String,Class<?>>)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//--------------------------------------------------------------------
	public Object getObject(String colName, Map<String, Class<?>> map) 
		throws SQLException
	{
		Object[] inserts = { "ResultSet.getObject(String, Map<String,Class<?>>)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//----[ JDBC 2.0 ]----------------------------------------------
	public Ref getRef(int i) 
		throws SQLException
	{
		// REF values are not supported, so this always throws.
		Object[] inserts = { "ResultSet.getRef(int)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//----[ JDBC 2.0 ]----------------------------------------------
	public Ref getRef(String colName) 
		throws SQLException
	{
		Object[] inserts = { "ResultSet.getRef(String)" };
		throw new SQLException(
		JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
	//--------------------------------------------------------------------
	public int getRow()
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getRow()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		int retRow = 0;
		if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getRow()", se);
			}
			throw se; 
		} else if (beforeFirst || afterLast) {
			// Positions before the first row and after the last row both report 0. A closed result
			// set throws instead.
			retRow = 0;
		} else {
			if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
				// Forward-only cursors report the running count of rows fetched. Scrollable ones
				// report their index, which may move backwards.
				retRow = rowCount;    
			} else {
				retRow = currentRowIndex;
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getRow()", Integer.valueOf(retRow));
		}
		return retRow;
	}
	//--------------------------------------------------------------------
	public short getShort(int columnIndex)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getShort(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short retShort = 0;
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {
				Integer.toString(columnIndex), 
				Integer.toString(numberOfColumns) 
			};
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		} else if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getShort(int)", se);
			}
			throw se;
		} else if (afterLast || beforeFirst) {
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		try {
			SQLForDLIParser.ColumnWrapper cw = 
				(SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			if (cw.isKeyFeedbackField && !haveAggregate) {
				String keyName = parser.getLeafSegment().getName();
				Path kfbPath = null;
				if (keyFeedbackPaths != null) {
					kfbPath = keyFeedbackPaths.get(keyName);
					if (kfbPath == null) {
						kfbPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(keyName, kfbPath);
					}
				} else {
					kfbPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<>();
					keyFeedbackPaths.put(keyName, kfbPath);
				}
				((PathImpl)kfbPath).setIOArea(
				currentRow.getAIB().getDBPCB().getKeyFeedback());				
				retShort = kfbPath.getShort(cw.fieldName);
				kfbRead = true;
			} else if (haveAggregate) {
				if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
					// The short result stays 0 for a NULL aggregate, so callers cannot tell 0 from
					// NULL by the return value alone.
					wasNullAggregateIndicator = true;
				} else {
					retShort = 
					currentRow.getShort("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			} else {
				retShort = 
				currentRow.getShort(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getShort(int)", e);
			}
			SQLException sqle = new SQLException(e.toString());
			sqle.initCause(e);
			throw sqle;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getShort(int)", Short.valueOf(retShort));
		}
		return retShort;
		
	}
	//--------------------------------------------------------------------
	public short getShort(String columnName)
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getShort(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		short retShort = 0;
			if (!isOpen) {
				SQLException se = 
					new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getShort(String)", se);
				}
				throw se;
			} else if (afterLast || beforeFirst) {
				throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			} else {
				// Upper-cased for the same lookup as getObject(String).
				columnName = columnName.toUpperCase();
				try {
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object[] inserts = {columnName};
						throw new SQLException(
						JDBCErrorMessages.getIMSBundle()
						.getString("COLUMN_NAME_NOT_FOUND", inserts));
					} else if (cw.isKeyFeedbackField && !haveAggregate) {
						String segmentName = 
							keyFeedbackColumnNames.get(cw.fieldName);
						Path kfbPath = null;
						if (keyFeedbackPaths != null) {
							kfbPath = keyFeedbackPaths.get(segmentName);
							if (kfbPath == null) {
								kfbPath = buildKeyFeedbackPath();								
								keyFeedbackPaths.put(segmentName, kfbPath);
							}
						} else {
							kfbPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<>();
							keyFeedbackPaths.put(segmentName, kfbPath);
						}
						((PathImpl)kfbPath).setIOArea(
						currentRow.getAIB().getDBPCB().getKeyFeedback());
						retShort = kfbPath.getShort(cw.fieldName);
						kfbRead = true;
					} else if (haveAggregate) {
						if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
							((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							retShort = 
							currentRow.getShort("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else {
						retShort = 
						currentRow.getShort(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getShort(String)", e);
					}
					SQLException sqle = new SQLException(e.toString());
					sqle.initCause(e);
					throw sqle;
				}
			}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getShort(String)", Short.valueOf(retShort));
		}
		return retShort;
		
	}
	//--------------------------------------------------------------------
	public Statement getStatement()
		throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getStatement()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getStatement()", se);
			}
			throw se;
		} else {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "getStatement()", statement);
			}
			// This returns the creating statement, which may be null if none was set. A closed
			// result set throws instead of returning it.
			return statement;
		}
	}
	//--------------------------------------------------------------------
	public String getString(int columnIndex)
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getString(int)", Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = {
				Integer.toString(columnIndex), 
				Integer.toString(numberOfColumns) 
			};
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		} else if (!isOpen) {
			SQLException se = 
				new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getString(int)", se);
			}
			throw se;
		} else if (afterLast || beforeFirst) {
			throw new SQLException(
			JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}

		try {
			SQLForDLIParser.ColumnWrapper cw = 
				(SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			if (cw.isKeyFeedbackField && !haveAggregate) {
				String keyName = parser.getLeafSegment().getName();
				Path kfbPath = null;
				if (keyFeedbackPaths != null) {
					kfbPath = keyFeedbackPaths.get(keyName);
					if (kfbPath == null) {
						kfbPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(keyName, kfbPath);
					}
				} else {
					kfbPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<>();
					keyFeedbackPaths.put(keyName, kfbPath);
				}
				((PathImpl)kfbPath).setIOArea(
				currentRow.getAIB().getDBPCB().getKeyFeedback());				
				value = kfbPath.getString(cw.fieldName);
				kfbRead = true;
			} else if (haveAggregate) {
				if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
					wasNullAggregateIndicator = true;
				} else {
					value = 
					currentRow.getString("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			} else {
				// A plain column is addressed by its own segment and field, not by alias.
				value = currentRow.getString(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		} catch (DLIException e) {
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getString(int)", e);
			}
			SQLException sqle = new SQLException(e.toString());
			sqle.initCause(e);
			throw sqle;
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getString(int)", value);
		}
		return value;
		
	}
	//--------------------------------------------------------------------
	public String getString(String columnName)
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getString(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		String value = null;
			if (!isOpen) {
				SQLException se = 
					new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(getClass().getName(), "getString(String)", se);
				}
				throw se;
			} else if (afterLast || beforeFirst) {
				throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			} else {
				columnName = columnName.toUpperCase();
				try {
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object[] inserts = {columnName};
						throw new SQLException(
						JDBCErrorMessages.getIMSBundle()
						.getString("COLUMN_NAME_NOT_FOUND", inserts));
					} else if (cw.isKeyFeedbackField && !haveAggregate) {
						String segmentName = 
							keyFeedbackColumnNames.get(cw.fieldName);
						Path kfbPath = null;
						if (keyFeedbackPaths != null) {
							kfbPath = keyFeedbackPaths.get(segmentName);
							if (kfbPath == null) {
								kfbPath = buildKeyFeedbackPath();
								keyFeedbackPaths.put(segmentName, kfbPath);
							}
						} else {
							kfbPath = buildKeyFeedbackPath();
							keyFeedbackPaths = new Hashtable<>();
							keyFeedbackPaths.put(segmentName, kfbPath);
						}
						((PathImpl)kfbPath).setIOArea(
						currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = kfbPath.getString(cw.fieldName);
						kfbRead = true;
					} else if (haveAggregate) {
						if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
							((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
							wasNullAggregateIndicator = true;
						} else {
							value = 
							currentRow.getString("RESULTSEGMENT", cw.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					} else {
						value = currentRow.getString(cw.segmentName, cw.fieldName);
						kfbRead = false;
					}
				} catch (DLIException e) {
					if (logger.isLoggable(Level.FINER)) {
						logger.throwing(getClass().getName(), "getString(String)", e);
					}
					SQLException sqle = new SQLException(e.toString());
					sqle.initCause(e);
					throw sqle;
				}
			}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getString(String)", value);
		}
		return value;
		
	}
}
