package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet over an IMS path that emulates a cursor with the beforeFirst/afterLast flags and
 * currentRow. Each getter reads a column from one of three sources: the key feedback area, the
 * aggregate result segment, or a segment field of currentRow.
 */
public class ResultSetImpl
implements ResultSet
{
	private static final Logger logger = Logger.getLogger( "com.ibm.ims.db.opendb.jdbc" );
	protected StatementImpl statement;
	private int resultSetConcurrency;
	private SQLForDLIParser parser;
	private PCBImpl pcb;
	
	// fields for cursor emulation
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private Path currentRow;
	private DatabaseSegment aggregateDatabaseSegment;
	
	private boolean isOpen = false;
	/**
	 * Keyed by upper-case column name, because the by-name getters upper-case the caller's name
	 * before the lookup.
	 */
	private Hashtable<String, SQLForDLIParser.ColumnWrapper> selectFieldList;
	/**
	 * Columns in select order. JDBC column index n is element n-1.
	 */
	private Vector columnList;    
	private int numberOfColumns;
	private boolean haveAggregate;
	/**
	 * Created on the first key feedback read. It holds one path per segment name, and later rows
	 * reuse it rather than rebuilding.
	 */
	private Hashtable<String, Path> keyFeedbackPaths;
	private Hashtable<String, String> keyFeedbackColumnNames;
	/**
	 * Every getter branch sets this. It is true only when the last value came from the key
	 * feedback area.
	 */
	private boolean kfbRead;
	/**
	 * Only aggregate reads set this. It records whether the last aggregate value read was null.
	 */
	private boolean wasNullAggregateIndicator;
	
		
	//*****************************************************************************
	// ***** ResultSet methods
	//*****************************************************************************
			
//********************************************
//Get Float by index value
//********************************************
	/**
* Retrieves the float value of the field in the position specified by the columnIndex
* parameter and attached to the current row.
	*/
	public float getFloat(int columnIndex)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getFloat(int)",
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Stays 0 when an aggregate value is null, so the caller gets 0 and must consult the null
		// indicator to tell it from a real zero.
		float value = 0;

		// The index is checked before isOpen, so a bad index on a closed result set reports
		// INVALID_COLUMN_INDEX. With 3 columns, 1 to 3 pass and 0 or 4 are rejected.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = new Object[] {Integer.toString(columnIndex),
				Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(int)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		
		try
		{	
			// Converts the 1-based JDBC index to the 0-based vector position.
			SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);
			
			// When the query has an aggregate, the aggregate branch wins even for a column flagged
			// as key feedback.
			if (column.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				// The by-index form keys the path cache by the query's leaf segment name.
				String segmentName = parser.getLeafSegment().getName();
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}
				
				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				// The cached path was just re-pointed at the current row's key feedback area. This
				// makes a path built on an earlier row read this row's key values.
				value = keyFeedbackPath.getFloat(column.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				// isFieldNull returns a Boolean. The null test comes first so an absent answer is
				// not unboxed, and an absent answer is treated as not null, so the value is read.
				if ( ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					// Aggregate results live in the segment named RESULTSEGMENT and are addressed
					// by the column's AS alias, not its field name.
					value = currentRow.getFloat("RESULTSEGMENT", column.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getFloat(column.segmentName, column.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(int)", e);
			// The DLI failure surfaces as an SQLException whose message is the DLIException's
			// toString, with the original kept as the cause.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getFloat(int)", Float.valueOf(value));
		}	

		return value;
	}
	
//*******************************************
//Get Float by Column Name
//*******************************************
	/**
* Retrieves the float value of the field with the name of columnName that is at the
* current row.
	*/
	public float getFloat(String columnName)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getFloat(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		float value = 0;
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(String)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		// Name lookup ignores case. There is no index range check on this path, and a null name
		// fails here with NullPointerException.
		columnName = columnName.toUpperCase();
		
		try
		{	
			// An unknown name raises COLUMN_NAME_NOT_FOUND. It is not a DLIException, so it leaves
			// the try block unwrapped.
			SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null)
			{
				Object[] inserts = new Object[] {columnName};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
		
			if (cw.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				// Unlike the by-index form, the cache key here is the segment that
				// keyFeedbackColumnNames maps the field name to.
				String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}
				
				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getFloat(cw.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getFloat("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getFloat(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getFloat(String)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		
		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getFloat(String)", Float.valueOf(value));
		}
		
		return value;
	}
	
	
//********************************************
//GetInt by index value
//********************************************
	/**
* Retrieves the int value of the field in the position specified by the columnIndex
* parameter and attached to the current row.
	*/
	public int getInt(int columnIndex)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getInt(int)",
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		int value = 0;
		
		// Same checks and three-way source selection as getFloat(int), reading an int.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = new Object[] {Integer.toString(columnIndex),
				Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(int)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		try
		{	
			SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);

			if (column.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = parser.getLeafSegment().getName();
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getInt(column.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getInt("RESULTSEGMENT", column.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getInt(column.segmentName, column.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(int)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getInt(int)", Integer.valueOf(value));
		}
		
		return value;
	}
	
	
//*******************************************
//GetInt by Column Name
//*******************************************
	/**
* Retrieves the int value of the field with the name of columnName that is at the
* current row.
	*/
	public int getInt(String columnName)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getInt(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		int value = 0;
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(String)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		
		columnName = columnName.toUpperCase();
		
		try
		{	
			// Same lookup and source selection as getFloat(String), reading an int.
			SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null)
			{
				Object[] inserts = new Object[] {columnName};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
			
			if (cw.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// build a path for the current segment level
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getInt(cw.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getInt("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getInt(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getInt(String)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		
		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getInt(String)", Integer.valueOf(value));
		}
		
		return value;
	}
	
	
//********************************************
//GetLong by index value
//********************************************
	/**
* Retrieves the long value of the field in the position specified by the columnIndex
* parameter and attached to the current row.
	*/
	public long getLong(int columnIndex)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getLong(int)",
				Integer.valueOf(columnIndex));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		long value = 0;

		// Same checks and source selection as getFloat(int), reading a long.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = new Object[] {Integer.toString(columnIndex),
				Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(int)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		try
		{	
			SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex-1);

			if (column.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = parser.getLeafSegment().getName();
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getLong(column.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getLong("RESULTSEGMENT", column.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getLong(column.segmentName, column.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(int)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getLong(int)", Long.valueOf(value));
		}
		
		return value;
	}
	
	
//*******************************************
//GetLong by Column Name
//*******************************************
	/**
* Retrieves the long value of the field with the name of columnName that is at the
* current row.
	*/
	public long getLong(String columnName)
	throws SQLException
	{   if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getLong(String)", columnName);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		long value = 0;
		
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(String)", e);
			throw e;
		}
		
		if (afterLast || beforeFirst)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));

		columnName = columnName.toUpperCase();
		
		try
		{	
			// Same lookup and source selection as getFloat(String), reading a long.
			SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
			if (cw == null)
			{
				Object[] inserts = new Object[] {columnName};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
			}
		
			if (cw.isKeyFeedbackField && !haveAggregate)
			{
				Path keyFeedbackPath = null;
				String segmentName = keyFeedbackColumnNames.get(cw.fieldName);
				if (keyFeedbackPaths != null)
				{
					keyFeedbackPath = keyFeedbackPaths.get(segmentName);
					if (keyFeedbackPath == null)
					{	// build a path for the current segment level
						keyFeedbackPath = buildKeyFeedbackPath();
						keyFeedbackPaths.put(segmentName, keyFeedbackPath);
					}
				}
				else
				{	// first kfb access for this query
					keyFeedbackPath = buildKeyFeedbackPath();
					keyFeedbackPaths = new Hashtable<String, Path>();
					keyFeedbackPaths.put(segmentName, keyFeedbackPath);
				}

				((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
				value = keyFeedbackPath.getLong(cw.fieldName);
				kfbRead = true;
			}
			else if (haveAggregate)
			{
				if ( ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null &&
					((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) )
				{
					wasNullAggregateIndicator = true;
				}
				else
				{
					value = currentRow.getLong("RESULTSEGMENT", cw.asAlias);
					wasNullAggregateIndicator = false;
				}
				kfbRead = false;
			}
			else
			{
				value = currentRow.getLong(cw.segmentName, cw.fieldName);
				kfbRead = false;
			}
		}
		catch (DLIException e)
		{
			if (logger.isLoggable(Level.FINER))
				logger.throwing(getClass().getName(), "getLong(String)", e);
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

		if (logger.isLoggable(Level.FINER))
		{	logger.exiting(getClass().getName(), "getLong(String)", Long.valueOf(value));
		}
		
		return value;
	}
	
//******************************************************
//Retrieves the number, types and properties of this ResultSet's columns.
//******************************************************
	/**
* Retrieves a ResultSetMetaData object that describes the types and properties of this
* ResultSet object's columns.
	*/
	public ResultSetMetaData getMetaData()
	throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{	logger.entering(getClass().getName(), "getMetaData()" );
			logger.finer("Thread ID: " + Thread.currentThread().getId());
			logger.exiting(getClass().getName(), "getMetaData()");
		}

		// There is no isOpen check, so metadata is still available after close. Each call builds a
		// new metadata object that is handed the same columnList and aggregate segment.
		return new ResultSetMetaDataImpl(
			((ConnectionImpl)statement.getConnection()).getPSB(),
			pcb.getName(),
			columnList,
			aggregateDatabaseSegment,
			resultSetConcurrency);
	}
	

}
