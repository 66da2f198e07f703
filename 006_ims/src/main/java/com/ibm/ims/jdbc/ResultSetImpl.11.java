package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC result set over rows returned by a DL/I path. Every getter requires an open set and a
 * cursor on a row, and reads from one of three sources: the key feedback area, the aggregate
 * result segment or the row's own segment.
 */
public class ResultSetImpl implements ResultSet {

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

	/**
	 * Parser of the SQL statement that produced this result set.
	 */
	private SQLForDLIParser parser;

	/**
	 * Whether the cursor is positioned before the first row or after the
	 * last row.
	 */
	private boolean beforeFirst = true;
	/**
	 * Both flags must be false for a column read to succeed; either one being true makes every
	 * getter throw CURSOR_NOT_VALID.
	 */
	private boolean afterLast = false;

	/**
	 * The current row.
	 */
	private Path currentRow;

	/**
	 * Whether this result set is open or has been closed.
	 */
	private boolean isOpen = false;

	/**
	 * Hashtable (fully qualified and field name - SQLForDLIParser.ColumnWrapper).
	 */
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;

	/**
	 * Ordered vector of fields as defined on the SELECT statement.
	 */
	private Vector columnList;

	/**
	 * Upper bound for 1-based column indexes; columnList must hold at least this many entries or
	 * elementAt will fail.
	 */
	private int numberOfColumns;

	/** Does the command contains aggregate functions. */
	private boolean haveAggregate;
	
	/** Key Feedback Path per segment. */
	private Hashtable<String, Path> keyFeedbackPaths;
	
	/** Column names per key feedback "virtual" segment. */
	private Hashtable<String, String> keyFeedbackColumnNames;

	/** Key feedback area has been read */
	private boolean kfbRead;
	
	/** Was value for current row null for last read?
	 *  For aggregate values the indicator is updated instead of returning
	 *  a null value.
	 *  In order to be JDBC compliant the wasNull() method has to be supported
	 *  to return correct indicator.
	 */
	private boolean wasNullAggregateIndicator;
	
	/**
	 * To support JDBC ResultSet.getTime(columnIndex) method.
	 *
	 * @param columnIndex index of column to get
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(int columnIndex) throws SQLException {

		// The isLoggable guard avoids boxing the index and building the thread message when FINER
		// is off.
		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(int)",
							Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		// The index is checked before isOpen, so an out-of-range index reports
		// INVALID_COLUMN_INDEX even on a closed result set. Valid range is 1 to numberOfColumns.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = { Integer.toString(columnIndex),
								 Integer.toString(numberOfColumns) };
			throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts) );
		}
		// isOpen starts false, so reads fail with RESULT_SET_CLOSED until the set has been opened.
		if ( isOpen == true ) {
			// The cursor must sit on a row: not before the first row and not after the last.
			if (afterLast == false  && beforeFirst == false) {
				try {
					// JDBC indexes are 1-based and columnList is 0-based, so column 1 maps to
					// element 0.
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
					//Checking if this is a KFB field only when needed to access
					//the parser and construct a new path. Otherwise it is just
					//a normal retrieve.
					if (column.isKeyFeedbackField == true && !haveAggregate) {
						Path keyFeedbackPath = null;
						// The index variant always keys the cached path by the leaf segment name,
						// whatever segment the column is on.
						String segmentName = parser.getLeafSegment().getName();;
						// The path is built once per segment and reused on later rows; the map
						// itself is created lazily on the first key feedback read.
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath(); //create new path
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						//Set the IOArea every time before we extract the field or else the
						//Path mechanism will return "cached" values from another row altogether!
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getTime(column.fieldName);
						
						// Records that the last value came from the key feedback area; every other
						// branch resets this to false.
						kfbRead = true;
					}
					else if (haveAggregate) {
						//Aggregate fields do not return null values.
						//Their "null" indicator is updated instead.
						//The null indicator is needed for wasNull() method.
						if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
								((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
							// Reached only when isFieldNull returns Boolean.TRUE. A null Boolean
							// is treated as not null, and the value is read.
							wasNullAggregateIndicator = true;
						}
						else {
							// Aggregate values always come from the RESULTSEGMENT segment under
							// the column's AS alias, not from the field name.
							value = this.currentRow.getTime("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
						// An aggregate read on the null path leaves value as null and only sets
						// the indicator.
						kfbRead = false;
					}
					else {
						value = this.currentRow.getTime(column.segmentName,column.fieldName);
						kfbRead = false;
					}
				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
									    "getTime(int)",
									    dliExc);
					}
					// The DLIException is kept as the cause so its stack trace survives the
					// conversion to SQLException.
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(int)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(int)",
					       value);
		}
		return value;
	}
	/**
	 * To support JDBC ResultSet.getTime(parameterName) method.
	 *
	 * @param columnName  name of column to get
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(String columnName) throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				// Matches only keys stored in upper case in selectFieldList. A null columnName
				// fails here with a NullPointerException.
				columnName = columnName.toUpperCase();
				try {
					//Look up the column by its (upper-cased) name.
					SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
					// The name variants have no index check; an unknown name is reported as
					// COLUMN_NAME_NOT_FOUND instead.
					if (cw != null) {
						//Checking if this is a KFB field only when needed to access
						//the parser and construct a new path. Otherwise it is just
						//a normal retrieve.
						if (cw.isKeyFeedbackField == true && !haveAggregate) {
							Path keyFeedbackPath = null;
							// The name variant finds the key feedback segment through
							// keyFeedbackColumnNames, while the index variant uses the parser's
							// leaf segment. The field needs an entry here, because Hashtable
							// rejects a null key in the get below.
							String segmentName = (String)keyFeedbackColumnNames.get(cw.fieldName);
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath(); //create new path
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							//Set the IOArea every time before we extract the field or else the
							//Path mechanism will return "cached" values from another row altogether!
							((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getTime(cw.fieldName);

							kfbRead = true;
						}
						else if (haveAggregate) {
							//Aggregate fields do not return null values.
							//Their "null" indicator is updated instead.
							//The null indicator is needed for wasNull() method.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) !=null &&
									((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
								wasNullAggregateIndicator = true;
							}
							else {
								value = this.currentRow.getTime("RESULTSEGMENT", cw.asAlias);
								wasNullAggregateIndicator = false;
							}
							kfbRead = false;
						}
						else {
							value = this.currentRow.getTime(cw.segmentName,cw.fieldName);
							kfbRead = false;
						}
					} else {
						//Field name NOT found.
						Object[] inserts = {columnName};
						// Thrown inside the try, but as an SQLException it is not caught by the
						// DLIException handler and reaches the caller unchanged.
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}

				} catch ( DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
								        "getTime(String)",
								        dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(String)",
							    e);
			}
			throw e;
		}

		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(String)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTime(columnIndex, Calendar) method.
	 *
	 * @param columnIndex  index of column to get
	 * @param cal a Calendar object to indicate the time zone to be used
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(int columnIndex, Calendar cal)
	throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(int, Calendar)",
							Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		// Same range check as getTime(int), run before the closed and cursor checks.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = { Integer.toString(columnIndex),
								 Integer.toString(numberOfColumns) };
			throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts) );
		}
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				try {
					// 1-based index mapped to the 0-based columnList.
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
					//Checking if this is a KFB field only when needed to access
					//the parser and construct a new path. Otherwise it is just
					//a normal retrieve.
					if (column.isKeyFeedbackField == true && !haveAggregate) {
						Path keyFeedbackPath = null;
						String segmentName = parser.getLeafSegment().getName();;
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath(); //create new path
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						//Set the IOArea every time before we extract the field or else the
						//Path mechanism will return "cached" values from another row altogether!
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getTime(column.fieldName);

						kfbRead = true;
					}
					else if (haveAggregate) {
						//Aggregate fields do not return null values.
						//Their "null" indicator is updated instead.
						//The null indicator is needed for wasNull() method.
						if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
								((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
							wasNullAggregateIndicator = true;
						}
						else {
							value = this.currentRow.getTime("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					}
					else {
						value = this.currentRow.getTime(column.segmentName,column.fieldName);
						kfbRead = false;
					}
					//Adjust for timezone.
					if (value != null) {
						//If system TZ is equal with the TZ specified in Calendar
						//then date does not have to be adjusted.
						TimeZone sysTimeZone = TimeZone.getDefault();
						// cal must be non-null; a null Calendar fails here with a
						// NullPointerException rather than an SQLException. The shift is skipped
						// only when the value is null, such as an aggregate null.
						TimeZone targetTimeZone = cal.getTimeZone();
						// Shifts the instant by the difference between the JVM default zone and
						// the Calendar's zone at that instant. For example, default UTC+1 (3600000
						// ms) and Calendar UTC-5 (-18000000 ms) give 3600000 - (-18000000) =
						// 21600000 ms, so six hours are added. Equal offsets give 0 and leave the
						// value unchanged.
						long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
						// Changes the Time object returned by the path in place rather than making
						// a new one.
						value.setTime(value.getTime() + timeZoneOffset);
					}
				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
									    "getTime(int, Calendar)",
									    dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(int, Calendar)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(int, Calendar)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTime(parameterName, Calendar) method.
	 *
	 * @param columnName  name of column to get
	 * @param cal a Calendar object to indicate the time zone to be used
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Time getTime(String columnName, Calendar cal)
	throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTime(String, Calendar)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Time value = null;
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				// Name lookup is case-insensitive only because keys are stored upper-cased; a null
				// name fails here.
				columnName = columnName.toUpperCase();
				try {
						//Look up the column by its (upper-cased) name.
						SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
						if (cw != null) {
							//Checking if this is a KFB field only when needed to access
							//the parser and construct a new path. Otherwise it is just
							//a normal retrieve.
							if (cw.isKeyFeedbackField == true && !haveAggregate) {
								Path keyFeedbackPath = null;
								// Segment for the key feedback path comes from
								// keyFeedbackColumnNames, which must contain this field.
								String segmentName = (String)keyFeedbackColumnNames.get(cw.fieldName);
								if (keyFeedbackPaths != null) {
									keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
									if (keyFeedbackPath == null) {
										keyFeedbackPath = buildKeyFeedbackPath(); //create new path
										keyFeedbackPaths.put(segmentName, keyFeedbackPath);
									}
								} else {
									keyFeedbackPath = buildKeyFeedbackPath(); //create new path
									keyFeedbackPaths = new Hashtable<String, Path>();
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}

								//Set the IOArea every time before we extract the field or else the
								//Path mechanism will return "cached" values from another row altogether!
								((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
								value = keyFeedbackPath.getTime(cw.fieldName);

								kfbRead = true;
							}
							else if (haveAggregate) {
								//Aggregate fields do not return null values.
								//Their "null" indicator is updated instead.
								//The null indicator is needed for wasNull() method.
								if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) !=null &&
										((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
									wasNullAggregateIndicator = true;
								}
								else {
									value = this.currentRow.getTime("RESULTSEGMENT", cw.asAlias);
									wasNullAggregateIndicator = false;
								}
								kfbRead = false;
							}
							else {
								value = this.currentRow.getTime(cw.segmentName,cw.fieldName);
								kfbRead = false;
							}
							//Adjust for timezone.
							if (value != null) {
								//If system TZ is equal with the TZ specified in Calendar
								//then date does not have to be adjusted.
								TimeZone sysTimeZone = TimeZone.getDefault();
								// cal must be non-null; only a null value skips this adjustment.
								TimeZone targetTimeZone = cal.getTimeZone();
								// Same shift as the index variant: default-zone offset minus
								// Calendar-zone offset, added to the millisecond value.
								long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
								value.setTime(value.getTime() + timeZoneOffset);
							}

						} else {
							//Field name NOT found.
							Object[] inserts = {columnName};
							throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
						}

				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
								        "getTime(String, Calendar)",
								        dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTime(String, Calendar)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTime(String, Calendar)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTimestamp(columnIndex) method.
	 *
	 * @param columnIndex  index of column to get
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTimestamp(int)",
							Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Timestamp value = null;
		// Out-of-range indexes are rejected before the open and cursor checks.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts = { Integer.toString(columnIndex),
								 Integer.toString(numberOfColumns) };
			throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts) );
		}
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				try {
					SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);
					//Checking if this is a KFB field only when needed to access
					//the parser and construct a new path. Otherwise it is just
					//a normal retrieve.
					if (column.isKeyFeedbackField == true && !haveAggregate) {
						Path keyFeedbackPath = null;
						String segmentName = parser.getLeafSegment().getName();;
						if (keyFeedbackPaths != null) {
							keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
							if (keyFeedbackPath == null) {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}
						} else {
							keyFeedbackPath = buildKeyFeedbackPath(); //create new path
							keyFeedbackPaths = new Hashtable<String, Path>();
							keyFeedbackPaths.put(segmentName, keyFeedbackPath);
						}

						//Set the IOArea every time before we extract the field or else the
						//Path mechanism will return "cached" values from another row altogether!
						((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
						value = keyFeedbackPath.getTimestamp(column.fieldName);

						kfbRead = true;
					}
					else if (haveAggregate) {
						//Aggregate fields do not return null values.
						//Their "null" indicator is updated instead.
						//The null indicator is needed for wasNull() method.
						if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
								((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
							wasNullAggregateIndicator = true;
						}
						else {
							// Aggregate timestamps are read from RESULTSEGMENT under the AS alias.
							value = this.currentRow.getTimestamp("RESULTSEGMENT", column.asAlias);
							wasNullAggregateIndicator = false;
						}
						kfbRead = false;
					}
					else {
						value = this.currentRow.getTimestamp(column.segmentName,column.fieldName);
						kfbRead = false;
					}
				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
									    "getTimestamp(int)",
									    dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTimestamp(int)",
							    e);
			}
			throw e;
		}
		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTimestamp(int)",
					       value);
		}
		return value;
	}

	/**
	 * To support JDBC ResultSet.getTimestamp(columnName) method.
	 *
	 * @param columnName  column name
	 * @return column value
	 * @throws java.sql.SQLException if an error occurred
	 */
	public Timestamp getTimestamp(String columnName) throws SQLException {

		if ( logger.isLoggable(Level.FINER) ) {
			logger.entering(getClass().getName(), "getTimestamp(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Timestamp value = null;
		if ( isOpen == true ) {
			if (afterLast == false  && beforeFirst == false) {
				// Upper-cased to match selectFieldList keys.
				columnName = columnName.toUpperCase();
				try {
					//Look up the column by its (upper-cased) name.
					SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) selectFieldList.get(columnName);
					if (cw != null) {
						//Checking if this is a KFB field only when needed to access
						//the parser and construct a new path. Otherwise it is just
						//a normal retrieve.
						if (cw.isKeyFeedbackField == true && !haveAggregate) {
							Path keyFeedbackPath = null;
							// Segment comes from keyFeedbackColumnNames, not from the leaf segment
							// as in the index variant.
							String segmentName = (String)keyFeedbackColumnNames.get(cw.fieldName);
							if (keyFeedbackPaths != null) {
								keyFeedbackPath = (Path) keyFeedbackPaths.get(segmentName);
								if (keyFeedbackPath == null) {
									keyFeedbackPath = buildKeyFeedbackPath(); //create new path
									keyFeedbackPaths.put(segmentName, keyFeedbackPath);
								}
							} else {
								keyFeedbackPath = buildKeyFeedbackPath(); //create new path
								keyFeedbackPaths = new Hashtable<String, Path>();
								keyFeedbackPaths.put(segmentName, keyFeedbackPath);
							}

							//Set the IOArea every time before we extract the field or else the
							//Path mechanism will return "cached" values from another row altogether!
							((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
							value = keyFeedbackPath.getTimestamp(cw.fieldName);

							kfbRead = true;
						}
						else if (haveAggregate) {
							//Aggregate fields do not return null values.
							//Their "null" indicator is updated instead.
							//The null indicator is needed for wasNull() method.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) !=null &&
									((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
								wasNullAggregateIndicator = true;
							}
							else {
								// Aggregate timestamps are read from RESULTSEGMENT by alias; on
								// the null path above, the value stays null.
								value = this.currentRow.getTimestamp("RESULTSEGMENT", cw.asAlias);
								wasNullAggregateIndicator = false;
							}
							kfbRead = false;
						}
						else {
							value = this.currentRow.getTimestamp(cw.segmentName,cw.fieldName);
							kfbRead = false;
						}
					} else {
						//Field name NOT found.
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}

				} catch (DLIException dliExc) {
					if ( logger.isLoggable(Level.FINER) ) {
						logger.throwing(getClass().getName(),
								        "getTimestamp(String)",
								        dliExc);
					}
					SQLException sqlException = new SQLException(dliExc.toString());
					sqlException.initCause(dliExc);
					throw sqlException;
				}
			} else {
				throw new SQLException( JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")  );
			}
		} else {
			SQLException e = new SQLException( JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED") );
			if ( logger.isLoggable(Level.FINER) ) {
				logger.throwing(getClass().getName(),
							    "getTimestamp(String)",
							    e);
			}
			throw e;
		}

		if ( logger.isLoggable(Level.FINER) ) {
			logger.exiting(getClass().getName(),
					       "getTimestamp(String)",
					       value);
		}
		return value;
	}

}
