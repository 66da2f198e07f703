package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Result set over DL/I paths. A row is current only while isOpen is true and both beforeFirst and
 * afterLast are false. Every getter checks these before touching currentRow.
 */
public class ResultSetImpl implements ResultSet{
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	/**
	 * FETCH_FORWARD and a fetch size of 1 are what the getters report until these fields change.
	 */
	private int fetchDirection = ResultSet.FETCH_FORWARD;
	private SQLForDLIParser parser;
	private int fetchSize = 1;
	/**
	 * Starts before the first row, so getters fail with CURSOR_NOT_VALID until the cursor is moved
	 * onto a row.
	 */
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private Path currentRow;
	private boolean isOpen = false;
	private Hashtable<String,SQLForDLIParser.ColumnWrapper> selectFieldList;
	private Vector columnList;
	private int numberOfColumns;
	private boolean haveAggregate;
    /**
     * Key feedback paths, created on the first key feedback read and reused for later rows.
     * keyFeedbackColumnNames maps a key feedback field name to its cache key.
     */
    private Hashtable<String,Path> keyFeedbackPaths;
    private Hashtable<String,String> keyFeedbackColumnNames;
	private boolean kfbRead;
	/**
	 * Both flags describe the most recent getter call. kfbRead is set by every successful read,
	 * but wasNullAggregateIndicator is only assigned when an aggregate column is read.
	 */
	private boolean wasNullAggregateIndicator;
    
	
    /**
     * Retrieves the value of the designated column as a java.sql.Date object.
     * Key feedback fields are read through a key feedback path that is built
     * on first use and cached per segment.
     * @param columnName The column name to retrieve
     * @return the column value as java.sql.Date
     * @throws SQLException if the column name is not found, the cursor is not on a row,
     * or the result set is closed
     */
	public Date getDate(String columnName) throws SQLException {
		// Guarded so the entry record and thread id string are only built when FINER is enabled.
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(String)", columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Date date = null;
		//if result set not closed
		if(isOpen == true)
		{
			//if positioned on a row
			if(afterLast == false && beforeFirst == false)
			{
				// Names are upper-cased before lookup, so selectFieldList must be keyed in upper
				// case. A null name throws NullPointerException here, but only after the open and
				// cursor checks have passed.
				columnName = columnName.toUpperCase();
				try
				{
					//if the column name is valid (found in the queries select list)
					// get the segment name from that select list.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
						Object[] inserts = { columnName };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					else
					{
						//get the value for the field using segment name.
						if (cw.isKeyFeedbackField && !haveAggregate) {
							Path p = null;
							// The cache key is the segment recorded for this key feedback field.
							// Hashtable rejects null keys, so every key feedback field reached
							// here needs an entry in keyFeedbackColumnNames.
							String segmentKey = keyFeedbackColumnNames.get(cw.fieldName); 
							    if (keyFeedbackPaths != null) {
							        p = keyFeedbackPaths.get(segmentKey);
							        if (p == null) {
						                p = buildKeyFeedbackPath();
							            keyFeedbackPaths.put(segmentKey, p);
							        }
		                        } else {
	                                p = buildKeyFeedbackPath();
	                                keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
		                        }
							    ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							    date = p.getDate(cw.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
							// isFieldNull returns a Boolean that may itself be null; both null and
							// false mean a real value is read. On a true indicator nothing is read
							// and date stays null.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) == true)
                            {
                                wasNullAggregateIndicator = true;
                            }
                            else
                            {
                                // Aggregate results live in the segment named RESULTSEGMENT and
                                // are addressed by the column's alias, not by its segment and
                                // field names.
                                date = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
                                wasNullAggregateIndicator = false;
                            }
							kfbRead = false;
						}
						else
						{
							date = currentRow.getDate(cw.segmentName, cw.fieldName);
							kfbRead = false;
						}
					}
				}
				catch(DLIException e)
				{
					if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String)", e);
					// The DLIException text becomes the message and the exception itself the
					// cause, so callers can still reach it through getCause.
					SQLException sqlEx = new SQLException(e.toString()) ;
					sqlEx.initCause(e);
					throw sqlEx;
				}
			}
			else		//if not positioned on a row
			{
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		}
		else		//if result set closed
		{
			// Only the closed and bad-index cases are built before throwing so they can be logged;
			// CURSOR_NOT_VALID is thrown without a log record.
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String)", e);
			throw e;
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(String)", date);
		return date;
	}

	
    /**
     * Retrieves the value of the designated column as a java.sql.Date object.
     * Key feedback fields are read through a key feedback path that is built
     * on first use and cached per segment.
     * @param columnIndex The column index to retrieve (1..n)
     * @return The date value
     * @throws SQLException if the columnIndex is out of range, the cursor is not on a row,
     * or the result set is closed
     */
	public Date getDate(int columnIndex) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(int)", Integer.valueOf(columnIndex));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Date date = null;
		//if column index in valid range
		if (columnIndex >= 1 && columnIndex <= numberOfColumns)
		{
			if(isOpen == true)
			{
				if(afterLast == false && beforeFirst == false)
				{
					try
					{
						// JDBC indexes are 1-based and the Vector is 0-based, so index 1 reads
						// element 0. columnList must hold at least numberOfColumns entries.
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
						if (column.isKeyFeedbackField && !haveAggregate) {
						    Path p = null;
			    				// The index overloads key the cache by the parser's leaf segment
			    				// name rather than by keyFeedbackColumnNames.
			    				String segmentKey = parser.getLeafSegment().getName(); 
		                        if (keyFeedbackPaths != null) {
		                            p = keyFeedbackPaths.get(segmentKey);
		                            if (p == null) {
		                                p = buildKeyFeedbackPath();
		                                keyFeedbackPaths.put(segmentKey, p);
		                            }
		                        } else {
		                            p = buildKeyFeedbackPath();
		                            keyFeedbackPaths = new Hashtable<String,Path>();
		                            keyFeedbackPaths.put(segmentKey, p);
		                        }
							    ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
							    date = p.getDate(column.fieldName);
							    kfbRead = true;
						}
						else if (haveAggregate)
						{
						    
							// A null Boolean from isFieldNull is treated like false and the value
							// is read.
							if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) == true)
				            {
				                wasNullAggregateIndicator = true;
				                kfbRead = false;
				            }
				            else
				            {
								date = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
								kfbRead = false;
				            }
						}
						else {
							date = currentRow.getDate(column.segmentName, column.fieldName);
						    kfbRead = false;
						}
					}
					catch(DLIException e)
					{
						if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int)", e);
						SQLException sqlEx = new SQLException(e.toString()) ;
						sqlEx.initCause(e);
						throw sqlEx;
					}
				}
				else
				{
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			}
			else
			{
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int)", e);
				throw e;
			}
		}
		else
		{
			Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(int)", date);
		return date;
	}
	
	/**
	 * Retrieves the value of the designated column as a java.sql.Date object,
	 * shifted by the difference between the default time zone and the time
	 * zone of the given calendar.
	 * @param columnName The column name to retrieve
	 * @param cal The calendar object to apply to the value
	 * @return the column value as java.sql.Date
	 * @throws SQLException if the column name is not found, the cursor is not on a row,
	 * or the result set is closed
	 */	
	public Date getDate(String columnName, Calendar cal) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(String, Calendar)", columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		Date date = null;
		//if result set not closed
		if(isOpen == true)
		{
			//if positioned on a row
			if(afterLast == false && beforeFirst == false)
			{
				columnName = columnName.toUpperCase();
				try
				{
					//if the column name is valid (found in the queries select list)
					// get the segment name from that select list.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
					    Object[] inserts = { columnName };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					else
					{
						//get the value for the field using segment name.
						if (cw.isKeyFeedbackField && !haveAggregate) {
							Path p = null;
                            // Same caching as getDate(String): the key comes from
                            // keyFeedbackColumnNames, and a path is built only on a cache miss.
                            String segmentKey = keyFeedbackColumnNames.get(cw.fieldName); 
                                if (keyFeedbackPaths != null) {
                                    p = keyFeedbackPaths.get(segmentKey);
                                    if (p == null) {
                                        p = buildKeyFeedbackPath();
                                        keyFeedbackPaths.put(segmentKey, p);
                                    }
                                } else {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                                ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                                date = p.getDate(cw.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
							// A true indicator leaves date null, so the time zone shift below is
							// skipped.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) == true)
                            {
                                wasNullAggregateIndicator = true;
                            }
                            else
                            {
                                date = currentRow.getDate("RESULTSEGMENT", cw.asAlias);
                                wasNullAggregateIndicator = false;
                            }
							kfbRead = false;
						}
						else
						{
							date = currentRow.getDate(cw.segmentName, cw.fieldName);
							kfbRead = false;
						}
					}
					// A null value skips the shift, so cal is only used when a value was read. A
					// null cal then fails with NullPointerException from getTimeZone.
					if(date != null)
					{
						TimeZone sysTimeZone = TimeZone.getDefault();
						TimeZone targetTimeZone = cal.getTimeZone();
						//if TimeZone X, is one HOURs ahead of TimeZone Y, then
						//TimeZone Y is 1 hour behind TimeZone X.
						//To add VALUEs corresponding to difference in TimeZones,
						//we will subtract the 2 TimeZone offsets. i.e.
						//SystemTimeZoneOffset - TargetTimeZoneOffset
						long value = sysTimeZone.getOffset(date.getTime()) - targetTimeZone.getOffset(date.getTime());
						// Apply the VALUE to the java.sql.Date object
						// value is in milliSECONDs. 
						date.setTime(date.getTime() + value);
					}

				}
				catch(DLIException e)
				{
					if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String, Calendar)", e);
					SQLException sqlEx = new SQLException(e.toString()) ;
					sqlEx.initCause(e);
					throw sqlEx;
				}
			}
			else		//if not positioned on a row
			{
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		}
		else		//if result set closed
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(String, Calendar)", e);
			throw e;
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(String, Calendar)", date);
		return date;
	}

	
	/**
	 * Retrieves the value as a java.sql.Date, shifted by the difference
	 * between the default time zone and the time zone of the given calendar.
	 * @param columnIndex the column index (1..n)
	 * @param cal the calendar whose time zone is applied to the value
	 * @return the column value as a Date
	 * @throws SQLException if the columnIndex is out of range, the cursor is not on a row,
	 * or the result set is closed
	 * @see java.sql.ResultSet#getDate(int, java.util.Calendar)
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDate(int, Calendar)", Integer.valueOf(columnIndex));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		Date date = null;
		//if column index in valid range
		if (columnIndex >= 1 && columnIndex <= numberOfColumns)
		{
			if(isOpen == true)
			{
				if(afterLast == false && beforeFirst == false)
				{
					try
					{
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
						if (column.isKeyFeedbackField && !haveAggregate) {
							Path p = null;
			    				// Cache key is the leaf segment name, as in getDate(int).
			    				String segmentKey = parser.getLeafSegment().getName(); 
                                if (keyFeedbackPaths != null) {
                                    p = keyFeedbackPaths.get(segmentKey);
                                    if (p == null) {
                                        p = buildKeyFeedbackPath();
                                        keyFeedbackPaths.put(segmentKey, p);
                                    }
                                } else {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                                ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                                date = p.getDate(column.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
                            
							// A true indicator leaves date null, which also skips the shift
							// further down.
							if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) == true)
				            {
				                wasNullAggregateIndicator = true;
				                kfbRead = false;
				            }
				            else
				            {
								date = currentRow.getDate("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
								kfbRead = false;
				            }
						}
						else {
							date = currentRow.getDate(column.segmentName, column.fieldName);
						    kfbRead = false;
						}
						// Null values, including a null aggregate, skip the shift and never touch
						// cal.
						if(date != null)
						{
							TimeZone sysTimeZone = TimeZone.getDefault();
							TimeZone targetTimeZone = cal.getTimeZone();
							//if TimeZone X, is one HOURs ahead of TimeZone Y, then
							//TimeZone Y is 1 hour behind TimeZone X.
							//To add VALUEs corresponding to difference in TimeZones,
							//we will subtract the 2 TimeZone offsets. i.e.
							//SystemTimeZoneOffset - TargetTimeZoneOffset
							long value = sysTimeZone.getOffset(date.getTime()) - targetTimeZone.getOffset(date.getTime());
							// Apply the VALUE to the java.sql.Date object
							// value is in milliSECONDs. 
							date.setTime(date.getTime() + value);
						}

					}
					catch(DLIException e)
					{
						if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int, Calendar)", e);
						SQLException sqlEx = new SQLException(e.toString()) ;
						sqlEx.initCause(e);
						throw sqlEx;
					}
				}
				else
				{
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			}
			else
			{
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDate(int, Calendar)", e);
				throw e;
			}
		}
		else
		{
		    Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDate(int, Calendar)", date);
		return date;
	}
	

	/**
	 * Retrieves the value as a double. Key feedback fields are read through
	 * a key feedback path that is built on first use and cached per segment.
	 *
	 * @param columnIndex
	 *            the column index (1..n)
	 * @return the column value as a double
	 * @throws SQLException
	 *             if the columnIndex is out of range, the cursor is not on a
	 *             row, or the result set is closed
	 * @see java.sql.ResultSet#getDouble(int)
	 */
	public double getDouble(int columnIndex) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDouble(int)", Integer.valueOf(columnIndex));
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		// Stays 0.0 when an aggregate column is null-indicated, so callers need the null indicator
		// to tell a null from a real zero.
		double value=0.0;
		//if column index in valid range
		if (columnIndex >= 1 && columnIndex <= numberOfColumns)
		{
			if(isOpen == true)
			{
				if(afterLast == false && beforeFirst == false)
				{
					try
					{
						SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
						if (column.isKeyFeedbackField  && !haveAggregate) {
							Path p = null;
			    				// Cache key is the leaf segment name, as in the other index
			    				// overloads.
			    				String segmentKey = parser.getLeafSegment().getName(); 
                                if (keyFeedbackPaths != null) {
                                    p = keyFeedbackPaths.get(segmentKey);
                                    if (p == null) {
                                        p = buildKeyFeedbackPath();
                                        keyFeedbackPaths.put(segmentKey, p);
                                    }
                                } else {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths = new Hashtable<String,Path>();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                                ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                                value = p.getDouble(column.fieldName);
								kfbRead = true;
						}
						else if (haveAggregate)
						{
							// A true indicator reads nothing and leaves value at 0.0.
							if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) == true)
				            {
				                wasNullAggregateIndicator = true;
				                kfbRead = false;
				            }
				            else
				            {
								value = currentRow.getDouble("RESULTSEGMENT", column.asAlias);
								wasNullAggregateIndicator = false;
								kfbRead = false;
				            }
						}
						else {
							value = currentRow.getDouble(column.segmentName, column.fieldName);
							kfbRead = false;
						}
					}
					catch(DLIException e)
					{
						if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(int)", e);
						SQLException sqlEx = new SQLException(e.toString()) ;
						sqlEx.initCause(e);
						throw sqlEx;
					}
				}
				else
				{
					throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
				}
			}
			else
			{
				SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
				if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(int)", e);
				throw e;
			}
		}
		else
		{
            Object[] inserts = { Integer.toString(columnIndex), Integer.toString(numberOfColumns) };
            throw new SQLException(
                    JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDouble(int)", Double.valueOf(value));
		return value;
	}
	
	
	/**
	 * Retrieves the value as a double. Key feedback fields are read through
	 * a key feedback path that is built on first use and cached per segment.
	 * @param columnName the column name
	 * @return the column value as a double 
	 * @throws SQLException if the columnName does not exist, the cursor is not on a row,
	 * or the result set is closed
	 * @see java.sql.ResultSet#getDouble(java.lang.String)
	 */
	public double getDouble(String columnName) throws SQLException {
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getDouble(String)", columnName);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		
		// 0.0 is returned for a null-indicated aggregate column.
		double value=0.0;
		//if result set not closed
		if(isOpen == true)
		{
			//if positioned on a row
			if(afterLast == false && beforeFirst == false)
			{
				columnName = columnName.toUpperCase();
				try
				{
					//if the column name is valid (found in the queries select list)
					// get the segment name from that select list.
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null) {
				        Object[] inserts = { columnName };
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					else
					{
						//get the value for the field using segment name.
						if (cw.isKeyFeedbackField && !haveAggregate) {
						    Path p = null;
                            // Key comes from keyFeedbackColumnNames; a field without an entry
                            // gives a null key, which Hashtable rejects.
                            String segmentKey = keyFeedbackColumnNames.get(cw.fieldName); 
                            if (keyFeedbackPaths != null) {
                                p = keyFeedbackPaths.get(segmentKey);
                                if (p == null) {
                                    p = buildKeyFeedbackPath();
                                    keyFeedbackPaths.put(segmentKey, p);
                                }
                            } else {
                                p = buildKeyFeedbackPath();
                                keyFeedbackPaths = new Hashtable<String,Path>();
                                keyFeedbackPaths.put(segmentKey, p);
                            }
                            ((PathImpl)p).setIOArea(this.currentRow.getAIB().getDBPCB().getKeyFeedback());
                            value = p.getDouble(cw.fieldName);
							kfbRead = true;
						}
						else if (haveAggregate)
						{
							// A true indicator reads nothing and leaves value at 0.0.
							if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) == true)
                            {
                                wasNullAggregateIndicator = true;
                            }
                            else
                            {
                                value = currentRow.getDouble("RESULTSEGMENT", cw.asAlias);
                                wasNullAggregateIndicator = false;
                            }
							kfbRead = false;
						}
						else
						{
							value =  currentRow.getDouble(cw.segmentName, cw.fieldName);
							kfbRead = false;
						}
					}
				}
				catch(DLIException e)
				{
					if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(String)", e);
					SQLException sqlEx = new SQLException(e.toString()) ;
					sqlEx.initCause(e);
					throw sqlEx;
				}
			}
			else		//if not positioned on a row
			{
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
			}
		}
		else		//if result set closed
		{
			SQLException e =new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if(logger.isLoggable(Level.FINER)) logger.throwing(this.getClass().getName(), "getDouble(String)", e);
			throw e;
		}
		if(logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDouble(String)", Double.valueOf(value));
		return value;
	}	
	
	
	/*
	 * Retrieves the direction for fetching rows from database tables that is 
	 * currently in effect for this RESULTSET object.
	 * 
	 * @returns One of the following ResultSet.FETCH constant: 
	 * 			FETCH_FORWARD,
	 * 			FETCH_REVERSE, or
	 * 			FETCH_UNKNOWN
	 */
	public int getFetchDirection() throws SQLException
	{
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getFetchDirection()");
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		    logger.exiting(this.getClass().getName(),"getFetchDirection()", Integer.valueOf(fetchDirection));
		}
		// No open check, so the direction is still returned after the result set is closed.
		return fetchDirection;
	}
	

	/*
	 * Retrieves the number of rows that should be fetched from the database
	 * when more rows are needed. The default value is one.
	 * 
	 * @return the current fetch size for this result set
	 */
	public int getFetchSize() throws SQLException
	{
		if(logger.isLoggable(Level.FINER)){
		    logger.entering(this.getClass().getName(),"getFetchSize()");
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		    logger.exiting(this.getClass().getName(),"getFetchSize()", Integer.valueOf(fetchSize));
		}
		// No open check; this returns 1 from the field initializer unless fetchSize has been
		// changed.
		return fetchSize;
	}
	
	
}
