package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SSANotFoundInListException;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ResultSetImpl implements ResultSet
{
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
	private int resultSetType;
	private int fetchDirection = 1003;
	private SQLForDLIParser parser;
	private PCBImpl pcb;
	private int maxRows = 0;
	/**
	 * The default of 1 is the only fetch size that keeps the result set updatable.
	 */
	private int fetchSize = 1;
	private boolean canUpdate = true;
	private boolean beforeFirst = true;
	private boolean afterLast = false;
	private Path currentRow;
	private Path updatedRow;
	private boolean isOpen = false;
	private Hashtable<String, SQLForDLIParser.ColumnWrapper>selectFieldList;
	private Vector columnList; 
	private int numberOfColumns;
	/**
	 * Only scrollable result sets use these cached rows. Row numbers into them are 1-based through
	 * currentRowIndex.
	 */
	private ArrayList<Path> cachedRows = null;
	private int totalCachedRows = 0;
	/**
	 * 0 is the before-first position, and totalCachedRows+1 is after the last.
	 */
	private int currentRowIndex = 0;
	private boolean haveAggregate;
	private Hashtable<String, Path> keyFeedbackPaths;
	private Vector<PathImpl> distinctFORows;
	private Vector<PathImpl> distinctKeyFeedback;
	
	/**
	 * Returns false if some earlier row matches this one on every compared column. Only key
	 * feedback columns and columns of type 2003 are compared; other columns are skipped. If no
	 * column is compared at all, any earlier row counts as a match.
	 */
	private boolean distinctRow(Path currentRow)
								throws SQLException
	{
		boolean distinctRow = true;
		try
		{
			// Forward-only rows are not cached, so the rows already seen are kept in
			// distinctFORows. Each row is compared with all of them, and that list grows by one
			// for each distinct row.
			if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
			{
					if (distinctFORows == null)
					{
						distinctFORows = new Vector<PathImpl>();
					}
					for (int i = 0; i < distinctFORows.size() && distinctRow; i++)
					{
						PathImpl existingRow = distinctFORows.elementAt(i);
						boolean distinctColumn = false;
						boolean testNeeded = false;
						byte[] existingValue = null;
						byte[] currentValue = null;
						
		        		for(int j=0; j < columnList.size() && !distinctColumn; j++)
		    	        {
		        			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(j); 
		        			
		    	            //If the field is the key feedback field, we need to move each value and the test it.
		    	            if(cw.isKeyFeedbackField)
		    	            {
		    	            	testNeeded = true;
		    	            	Path keyFeedbackPath = null;
		    	            	String segmentName = parser.getLeafSegment().getName();
		    	            	// Key feedback paths are built lazily, once per leaf segment name,
		    	            	// and then reused for every later comparison.
		    	            	if(keyFeedbackPaths != null)
		    	            	{
		    	            		keyFeedbackPath = keyFeedbackPaths.get(segmentName);
		    	            		if(keyFeedbackPath == null)
		    	            		{
		    	            			keyFeedbackPath = buildKeyFeedbackPath();
	    	            				keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		    	            		}
		    	            	}
		    	            	else
		    	            	{
		    	            		keyFeedbackPath = buildKeyFeedbackPath();
	    	            			keyFeedbackPaths = new Hashtable<String, Path>();
	    	            			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
		    	            	}
		    	            	((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
		    	            	currentValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
		    	            	((PathImpl)keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
		    	            	existingValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
		    	            }
		    	            else if(cw.columnType == 2003)
		    	            {
		    	            	testNeeded = true;
		        				existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName); 
		        				currentValue  = ((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
		    	            }
		            		if(testNeeded)
		            		{
		            			testNeeded = false;
		            			if(!rowsEqual(existingValue, currentValue))
		            			{
		            				distinctColumn = true;
		            			}
		            		}
		        		}
		        		// The rows match only when no compared column differed, so the scan stops
		        		// at the first earlier row that matches.
		        		if(!distinctColumn)
		        		{
		        			distinctRow = false;
		        		}
					}
					if(distinctRow)
					{
						distinctFORows.addElement((PathImpl)currentRow);
					}
			}
			else
			{
				// For scrollable types, cachedRows must already exist. This branch only compares
				// against it and never adds the current row.
				for(int i=0; i < cachedRows.size() && distinctRow; i++)
				{
					PathImpl existingRow = (PathImpl)cachedRows.get(i);
					boolean distinctColumn = false;
					boolean testNeeded = false;
					byte[] existingValue = null;
					byte[] currentValue = null;
					
	        		for(int j=0; j < columnList.size() && !distinctColumn; j++)
	    	        {
	        			SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(j); 
	        			
	    	            //If the field is the key feedback field, we need to move each value and the test it.
	    	            if(cw.isKeyFeedbackField)
	    	            {
	    	            	testNeeded = true;
	    	            	Path keyFeedbackPath = null;
	    	            	String segmentName = parser.getLeafSegment().getName();
	    	            	if(keyFeedbackPaths != null)
	    	            	{
	    	            		keyFeedbackPath = keyFeedbackPaths.get(segmentName);
	    	            		if(keyFeedbackPath == null)
	    	            		{
	    	            			keyFeedbackPath = buildKeyFeedbackPath();
    	            				keyFeedbackPaths.put(segmentName, keyFeedbackPath);
	    	            		}
	    	            	}
	    	            	else
	    	            	{
	    	            		keyFeedbackPath = buildKeyFeedbackPath();
    	            			keyFeedbackPaths = new Hashtable<String, Path>();
    	            			keyFeedbackPaths.put(segmentName, keyFeedbackPath);
	    	            	}
	    	            	((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
	    	            	currentValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
	    	            	((PathImpl)keyFeedbackPath).setIOArea(existingRow.getAIB().getDBPCB().getKeyFeedback());
	    	            	existingValue = (((PathImpl)keyFeedbackPath).getUnconvertedBytes(cw.fieldName));
	    	            }
	    	            else if(cw.columnType == 2003)
	    	            {
	    	            	testNeeded = true;
	    	            	// With aggregates, cached rows keep their columns under
	    	            	// "RESULTSEGMENT", while the incoming row still holds them under the
	    	            	// column's own segment name.
	    	            	if(haveAggregate)
	    	            	{
	    	            		existingValue = existingRow.getUnconvertedBytes("RESULTSEGMENT", cw.fieldName);
	    	            	}
	    	            	else
	    	            	{
	    	            		existingValue = existingRow.getUnconvertedBytes(cw.segmentName, cw.fieldName); 
	    	            	}
	        				currentValue  = ((PathImpl)currentRow).getUnconvertedBytes(cw.segmentName, cw.fieldName);
	    	            }
	            		if(testNeeded)
	            		{
	            			testNeeded = false;
	            			if(!rowsEqual(existingValue, currentValue))
	            			{
	            				distinctColumn = true;
	            			}
	            		}
	        		}
	        		if(!distinctColumn)
	        		{
	        			distinctRow = false;
	        		}
				}
			}
	    	  
	        return distinctRow;
		}
		catch(DLIException e)
		{
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "distinctRow(Path)", e);
			// A DLIException is rethrown as SQLException with the original kept as its cause.
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

	}
	
	/* Scans through the vector comparing each key feedback buffer with the current one. If the value is the same,
	 * we are done and the row is not distinct.
	 */
	private boolean distinctConcatenatedKeys(Path currentRow)
	{
		boolean distinctConcatenatedKeys = true;
		if (distinctKeyFeedback == null)
		{
			distinctKeyFeedback = new Vector<PathImpl>();
		}
		for (int i = 0; i < distinctKeyFeedback.size() && distinctConcatenatedKeys; i++)
		{
			PathImpl existingRow = distinctKeyFeedback.elementAt(i);
			boolean distinctKeyFeedbackPath = false;
        	byte[] existingKeyFeedback = null;
        	byte[] currenKeyFeedback = null;
        	currenKeyFeedback = currentRow.getAIB().getDBPCB().getKeyFeedback();
    		existingKeyFeedback = existingRow.getAIB().getDBPCB().getKeyFeedback();
        	if(!rowsEqual(existingKeyFeedback, currenKeyFeedback))
    		{
    			distinctKeyFeedbackPath = true;
    		}
        	else
        	{
        		distinctConcatenatedKeys = false;
        	}
		}
		if(distinctConcatenatedKeys)
		{
			distinctKeyFeedback.addElement((PathImpl)currentRow);
		}
		return distinctConcatenatedKeys;
	}

	/**
	 * Returns the IMS name of the first key field whose key type is 2201, or null if there is
	 * none. As a side effect, it marks that field for retrieval in the segment's SSA list.
	 */
	private String getUniqueKeyFieldName(String segmentName)
	throws SSANotFoundInListException, DLIException
	{
		PSBImpl psb = (PSBImpl)this.pcb.getPSB();
		Vector<DatabaseField> fields = psb.getDatabaseSegment(this.pcb.getIMSName(), segmentName).getKeyFields();
		Iterator<DatabaseField> fieldIter = fields.iterator();
		while (fieldIter.hasNext())
		{
			DatabaseField field = (fieldIter.next());
			if (field.getKeyType() == 2201)
			{
				((SSAListImpl)pcb.getSSAList(segmentName)).markFieldForRetrieval(segmentName, field.getIMSName(), true);
				return field.getIMSName();
			}
		}
		return null;
	}
    
    /**
     * Two nulls are equal, and one null is not equal to anything. Arrays of different length are
     * unequal; otherwise they are compared byte by byte. The test is symmetric, so argument order
     * does not matter.
     */
    private boolean rowsEqual(byte[] currentRowData, byte[] existingRowData)
	{
		boolean rowsEqual = true;
		if(currentRowData == null && existingRowData == null)
		{
			return true;
		}
		if(currentRowData == null || existingRowData == null)
		{
			return false;
		}
		if(currentRowData.length != existingRowData.length)
		{
			rowsEqual = false;
		}
		if(rowsEqual)
		{
	        for(int i=0; i < currentRowData.length; i++)
	        {
	            if(currentRowData[i] != existingRowData[i])
	            {
	                rowsEqual = false;
	            }
	        }
		}
		return rowsEqual;
	}
 
    public boolean previous() throws SQLException
    {
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "previous()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "previous()", e);
			throw e;
		}
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
		{
			Object[] inserts = {"ResultSet.previous()"};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		}


		boolean result = false;
		clearWarnings();
		// Leaving the after-last position is only possible when there are rows to step back onto.
		if(totalCachedRows>0 && afterLast)
			afterLast = false;
		// The index is 1-based: 0 means before the first row and totalCachedRows+1 means after the
		// last. With 5 rows and the cursor after the last (6), previous() moves to 5, which is
		// cachedRows.get(4).
		currentRowIndex--;
		if (currentRowIndex < 1)
		{
			beforeFirst = true;
			currentRowIndex = 0;
			result = false;
		}
		else
		{
			
			currentRow = cachedRows.get(currentRowIndex-1);
			result = true;
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "previous()", result);
		return result;
	}

	public void refreshRow() throws SQLException
	{
		Object[] inserts = {"ResultSet.refreshRow()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public boolean relative(int rows) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "relative(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (!isOpen)
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "relative(int)", e);
			throw e;
		}
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
		{
			Object[] inserts = {"ResultSet.relative(int)"};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
		}


		// A relative move needs a current row. Calling it before the first row or after the last
		// throws instead of moving.
		if(!beforeFirst && ! afterLast)
		{
			boolean result = false;
			// A zero move leaves the cursor where it is and reports true.
			if(rows != 0)
			{
				// Results that land out of range are clamped to the edge positions. With 5 rows at
				// row 4, relative(3) gives 7, so the cursor sits after the last row at 6. From row
				// 2, relative(-4) gives -2, so the cursor is before the first row at 0.
				currentRowIndex = currentRowIndex+rows;
				if (currentRowIndex < 1)
				{
					beforeFirst = true;
					afterLast = false;
					currentRowIndex = 0;
					result = false;
				}
				else if(currentRowIndex > totalCachedRows)
				{
					afterLast = true;
					beforeFirst = false;
					currentRowIndex = totalCachedRows+1;
					result = false;
				}
				else
				{
					beforeFirst = false;
					afterLast = false;
					currentRow = cachedRows.get(currentRowIndex-1);
					result = true;
				}
			}
			else
				result = true;

			if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "relative(int)", result);
				return result;
		}
		else
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
	}

	public boolean rowDeleted() throws SQLException
	{
		Object[] inserts = {"ResultSet.rowDeleted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public boolean rowInserted() throws SQLException
	{
		Object[] inserts = {"ResultSet.rowInserted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public boolean rowUpdated() throws SQLException
	{
		Object[] inserts = {"ResultSet.rowUpdated()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void setFetchDirection(int direction) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "setFetchDirection(int)", direction);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// A forward-only result set may not be fetched in reverse.
		if (resultSetType == ResultSet.TYPE_FORWARD_ONLY && direction == ResultSet.FETCH_REVERSE)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
		// FETCH_UNKNOWN is stored as FETCH_FORWARD.
		if(direction == ResultSet.FETCH_UNKNOWN)
			fetchDirection = ResultSet.FETCH_FORWARD;
		else
			fetchDirection = direction;
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "setFetchDirection(int)");
		
	}

	public void setFetchSize(int rows) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			logger.entering(getClass().getName(), "setFetchSize(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// A fetch size is accepted when it is 0 or more and not above maxRows; a maxRows of 0
		// means no limit. With maxRows 10, 20 is refused and 0 is accepted.
		if (rows >= 0 && (maxRows == 0 || rows <= maxRows))
		{
			fetchSize = rows;
			// Any fetch size other than 1 turns updates off for good. Setting the size back to 1
			// later does not turn them on again.
			if(fetchSize != 1)
				canUpdate = false;
		}
		else
		{
			Object[] inserts = null;
			String messageText = null;
			if (rows < 0)
			{
				inserts = new Object[1];
				inserts[0] = Integer.toString(rows);
				messageText = JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO", inserts);
			}
			else
			{
				inserts = new Object[2];
				inserts[0] = Integer.toString(rows);
				inserts[1] = Integer.toString(maxRows);
				messageText = JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_GREATER_THAN_MAX", inserts);
			}
			throw new SQLException(messageText);
		}
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "setFetchSize(int)");
	}

	public void updateArray(int columnIndex, Array x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateArray(int, Array)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateArray(String columnName, Array x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateArray(String, Array)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateAsciiStream(int columnIndex, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateAsciiStream(String columnName, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "Column index = " + columnIndex;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateBigDecimal(int, BigDecimal)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		// The column index is 1-based and is checked before the open and updatable checks. With 3
		// columns, 0 or 4 throws even on a closed result set.
		if (columnIndex < 1 || columnIndex > numberOfColumns)
		{
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		if (this.isOpen)
		{
			if (canUpdate)
			{
				try
				{
					SQLForDLIParser.ColumnWrapper column =  (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex-1);
					// Key feedback columns cannot be updated.
					if (column.isKeyFeedbackField)
					{
						Object[] inserts = {columnIndex};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD_INDEX_BASED", inserts));
					}
					// The first update copies the current row, and later updates keep changing
					// that same copy. The current row itself is not changed by these calls.
					if(updatedRow == null)
						updatedRow = (Path)((PathImpl)currentRow).clone();
					updatedRow.setBigDecimal(column.segmentName, column.fieldName, x);
				}
				catch(DLIException e)
				{
					if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(int, BigDecimal)", e);
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "updateBigDecimal(int, BigDecimal)");
			}
			else
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		else
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(int)", e);
			throw e;
		}
	}

	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException
	{
		if (logger.isLoggable(Level.FINER))
		{
			Object[] parms = new Object[2];
			parms[0] = "Column name = " + columnName;
			parms[1] = "Value = " + x;
			logger.entering(getClass().getName(), "updateBigDecimal(String, BigDecimal)", parms);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if (this.isOpen)
		{
			if (canUpdate)
			{
				// The copy is made before the name is looked up, so an unknown or key feedback
				// column name still leaves updatedRow set.
				if(updatedRow == null)
					updatedRow = (Path)((PathImpl)currentRow).clone();
				try
				{
					// Column names are matched in upper case, so "name" and "NAME" find the same
					// column.
					columnName = columnName.toUpperCase();
					SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);
					if (cw == null)
					{
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
					}
					if (cw.isKeyFeedbackField)
					{
						Object[] inserts = {columnName};
						throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_KEY_FEEDBACK_FIELD", inserts));
					}
					updatedRow.setBigDecimal(cw.segmentName, cw.fieldName, x);
				}
				catch (DLIException e)
				{
					if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(String, BigDecimal)", e);
					SQLException sqlException = new SQLException(e.toString());
					sqlException.initCause(e);
					throw sqlException;
				}
				if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "updateBigDecimal(String, BigDecimal)");
			}
			else
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));

		}
		else
		{
			SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "updateBigDecimal(String)", e);
			throw e;
		}
	}

	public void updateBinaryStream(int columnIndex, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBinaryStream(String columnName, InputStream x, int length)
		throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBlob(int columnIndex, Blob x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBlob(int, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateBlob(String columnName, Blob x) throws SQLException
	{
		Object[] inserts = {"ResultSet.updateBlob(String, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}
}
