package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GenericResultSetImpl implements ResultSet
{
	private final static Logger 		logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
    /**
     * Result set kinds passed as rsMDType to buildResultSetMetaData.
     */
    static final int SCHEMAS            =  0;	
    static final int CATALOGS           =  1;
	static final int PRIMARY_KEYS       =  2;
	static final int TABLES             =  3;
	static final int TABLE_TYPES        =  4;
	static final int IMPORTED_KEYS      =  5;
	static final int EXPORTED_KEYS      =  6;
	static final int ATTRIBUTES         =  7;
	static final int BEST_ROW_IDENTIFIER=  8;
    static final int COLUMN_PRIVILEGES  =  9;
    static final int CROSS_REFERENCE    = 10;
    static final int INDEX_INFO         = 11;
    static final int PROCEDURE_COLUMNS  = 12;
    static final int PROCEDURES         = 13;
    static final int SUPER_TABLES       = 14;
    static final int SUPER_TYPES        = 15;
    static final int TABLE_PRIVILEGES   = 16;
    static final int TYPE_INFO          = 17;
    static final int UDTS               = 18;
    static final int VERSION_COLUMNS    = 19;
    static final int COLUMNS            = 20;
    public  static final int UPDATE_COUNT = 21;

    static final int MAX_LENGTH         = 40;

    /**
     * Passed as the first argument to every Path getter that reads a column of the current row.
     */
    private static final String RESULT_SET_NAME = "DATABASEMETADATARS";

    private DatabaseSegment     resultSetSeg;
    ArrayList<Path>     rows;
    Iterator<Path>      rowIterator;
    Path                currentRow;
    Path                rowTemplate;

    /**
     * Upper bound for the column index checks. It stays 0 until the metadata is built, and while
     * it is 0 every index is rejected.
     */
    private int                 numberOfColumns = 0;
    private Vector<String>      columnList;
    private Vector<String>      orderByList     = new Vector<String>();

    private boolean             isOpen          = false;
    /**
     * Starts true, so any getter called before the cursor is moved throws CURSOR_NOT_VALID.
     */
    private boolean             beforeFirst     = true;
    private boolean             afterLast       = false;

    private int                 resultSetType;
    private int                 resultSetConcurrency;
    private int                 rowCount = 0;
    private int                 fetchDirection = ResultSet.FETCH_FORWARD;
    private int                 fetchSize = 1;
    private String 				pcbName;

    /**
     * Constructor for a result set with all of the necessary parameters.
     * @param pcbName 					The PCB name for which the ResultSet is being created.
     * @param rsMDType 					The type of the result set metadata.
     * @param resultSetType 			The type of the result set.
     * @param resultSetConcurrency 		The concurrency of the result set.
     * @throws SQLException 			Thrown if the result set metadata cannot be built.
     */
    public GenericResultSetImpl(String pcbName, int rsMDType,
                                int resultSetType, int resultSetConcurrency)
       throws SQLException
    {
	   // Each trace block is guarded by isLoggable, so the parameter strings are built only when
	   // FINER is on.
	   if (logger.isLoggable(Level.FINER)) {
		   Object parms[] = new Object[4];
		   parms[0] = "PCB Name = " + pcbName;
		   parms[1] = "ResultSet Metadata type = " + rsMDType;
		   parms[2] = "ResultSet type = " + resultSetType;
		   parms[3] = "ResultSet concurrency = " + resultSetConcurrency;
		   logger.entering(this.getClass().getName(),
						   "GenericResultSetImpl(String, int, int, int)", parms);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

       // Create the arraylist that will hold the rows of the result set.
       rows = new ArrayList<>();

       // Set the IMS PCB name;
       this.pcbName = pcbName;

       // Set the resultSetType and the resultSetConcurrency.
       this.resultSetType        = resultSetType;
       // Type and concurrency are stored before the metadata is built.
       this.resultSetConcurrency = resultSetConcurrency;

       // Build the result set meta data.
       buildResultSetMetaData(rsMDType);

       // Indicate that the result set is open for business.
       isOpen = true;

	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "GenericResultSetImpl(String, int, int, int)");
	   }
    }

    /**
     * add a row of metadata to the result set.
     * @param row					A row of metadata.
     */
    public void addRow(Path row)
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "addRow(Path)");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
    	
       // No open check is made and nothing is de-duplicated, so rows keep the order and count in
       // which they were added, even after close.
       rows.add(row);
       
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "addRow(Path)");
	   }
    }
    
    /**
     * Get the row template used to build the result set.  The row template is a
     * path that represents a generic row in the result set.
     * 
     * @return A clone of a row template used to create this resultset.
     */
    public Path getRowTemplate()
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getRowTemplate()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
    		
       // A clone is handed out so that a caller filling in a new row cannot change the template
       // used for later rows. rowTemplate must be a PathImpl, or the cast throws
       // ClassCastException.
       Path path = (Path) ((PathImpl)rowTemplate).clone();
       
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "getRowTemplate()");
	   }
       return path;
    }
        
    public boolean absolute(int row) throws SQLException
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "absolute(int)", row);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
    		
	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Forward-only sets reject positioning. For other types absolute() does not move the cursor
       // and always reports false.
       if(resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
    	   Object inserts[] = {"ResultSet.absolute(int)"};
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
       }
       
       
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "absolute(int)", false);
	   }
	   return false;
    }

    public void afterLast() throws SQLException
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "afterLast()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Forward-only sets reject this call. For other types it returns without changing the
       // cursor flags.
       if(resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
    	   Object inserts[] = {"ResultSet.afterLast()"};
    	   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
       }
               
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "afterLast()");
	   }
    }

    public void beforeFirst() throws SQLException
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "beforeFirst()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Forward-only sets reject this call. For other types it returns without changing the
       // cursor flags.
       if(resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
    	   Object inserts[] = {"ResultSet.beforeFirst()"};
    	   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
       }

	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "beforeFirst()");
	   }
    }

    public void cancelRowUpdates() throws SQLException
    {
    	if (logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "cancelRowUpdates()");
    		logger.finer("Thread ID: " + Thread.currentThread().getId());
    	}

    	// The only effect is the closed check, since this result set holds no pending updates.
    	if (!isOpen) {
    		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    	}
       
    	if (logger.isLoggable(Level.FINER)) {
    		logger.exiting(this.getClass().getName(), "cancelRowUpdates()");
    	}
    }

    public void clearWarnings() throws SQLException {
       // There are no warnings data to clear.
       if (logger.isLoggable(Level.FINER)) {
           // No open check is made, so this also succeeds on a closed result set.
           logger.entering(this.getClass().getName(), "clearWarnings()");
           logger.finer("Thread ID: " + Thread.currentThread().getId());
       }


       if (logger.isLoggable(Level.FINER)) {
           logger.exiting(this.getClass().getName(), "clearWarnings()");
       }
    }

    public void close() throws SQLException
    {
       if (logger.isLoggable(Level.FINER)) {
           logger.entering(this.getClass().getName(), "close()");
           logger.finer("Thread ID: " + Thread.currentThread().getId());
       }

       // Only the flag is cleared and the rows are kept. A second close is harmless, and later
       // cursor or getter calls throw RESULT_SET_CLOSED.
       isOpen = false;

       if (logger.isLoggable(Level.FINER)) {
          logger.exiting(this.getClass().getName(), "close()");
       }
    }

    public void deleteRow() throws SQLException
    {
	   // The closed check comes first, so a closed set reports RESULT_SET_CLOSED rather than not
	   // updateable.
	   if(!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Every open result set of this class is read-only, so this call always throws.
       throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

   public int findColumn(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "findColumn(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

	   if (!isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       Iterator<String> columnIter =  columnList.iterator();
       int index = -1;
       boolean found = false;

       // Matching is done on the upper-cased name with exact equals, so only columnList entries
       // stored in upper case can ever match.
       columnName = columnName.toUpperCase();
       String cn = null;
       int i = 0;
       // The loop stops at the first match, so a duplicated name resolves to its lowest index.
       while(columnIter.hasNext() && found == false) {
    	   // i is incremented before the compare, which gives JDBC's 1-based index: the first list
    	   // entry returns 1.
    	   i++;
    	   cn = columnIter.next();

    	   if(cn.equals(columnName)) {
    		   // If the column name is found in the column name list then
    		   // set the return index to the column index in the list.
    		   found = true;
    		   index = i;
    	   }
       }

       if(!found) {
    	   Object inserts[] = {columnName};
    	   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
       }

	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "findColumn(String)", index);
	   }
       return index;
    }

    public boolean first() throws SQLException
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "first()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Forward-only sets reject this call. For other types first() does not move the cursor and
       // always reports false.
       if(resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
    	   Object inserts[] = {"ResultSet.first()"};
    	   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
       }
                  
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "first()", false);
	   }
	   return false;
    }

    public Array getArray(int i) throws SQLException
    {
	  // Array, stream and Blob getters always throw, whether the set is open or closed.
	  Object inserts[] = {"ResultSet.getArray(int)"};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public Array getArray(String colName) throws SQLException
    {
	  Object inserts[] = {"ResultSet.getArray(String)"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public InputStream getAsciiStream(int columnIndex) throws SQLException
    {
  	  Object inserts[] = {"ResultSet.getAsciiStream(int)"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public java.io.InputStream getAsciiStream(String columnName) throws SQLException
    {
  	  Object inserts[] = {"ResultSet.getAsciiStream(String)"};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex) throws SQLException
    {
		   if (logger.isLoggable(Level.FINER)) {
			   logger.entering(this.getClass().getName(), "getBigDecimal(int)", columnIndex);
			   logger.finer("Thread ID: " + Thread.currentThread().getId());
		   }

       BigDecimal value = null;

       // The index is checked before the open state, so a bad index on a closed result set reports
       // INVALID_COLUMN_INDEX, not RESULT_SET_CLOSED.
       if (columnIndex < 1 || columnIndex > numberOfColumns) {
          Object inserts[] = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
       }
       else {
          if (!isOpen) {
             throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
          }
          else {
             if(afterLast || beforeFirst) {
                 throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
             }

             try
             {
                // Get the column name at the index minus 1 to account for the zero based nature of the list.
                String columnName = columnList.elementAt(columnIndex - 1);
                value = currentRow.getBigDecimal(RESULT_SET_NAME, columnName);
             }
             catch(DLIException e)
             {
				 if (logger.isLoggable(Level.FINER)) {
					 logger.throwing(this.getClass().getName(), "getBigDecimal(int)", e);
				 }
                 // The DLIException text becomes the message and the exception itself is kept as
                 // the cause.
                 SQLException sqlException = new SQLException(e.toString());
                 sqlException.initCause(e);
                 throw sqlException;
             }
          }
       }
       
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "getBigDecimal(int)", value);
	   }

       return value;
    }

    public java.math.BigDecimal getBigDecimal(String columnName) throws SQLException
    {
		   if (logger.isLoggable(Level.FINER)) {
			   logger.entering(this.getClass().getName(), "getBigDecimal(String)", columnName);
			   logger.finer("Thread ID: " + Thread.currentThread().getId());
		   }

       BigDecimal value = null;

       if (!isOpen) {
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       }

       try
       {
          // This SQLException is not a DLIException, so it passes the catch below unchanged.
          if(afterLast|| beforeFirst) {
              throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
          }

          // Names are upper-cased before the lookup, so "col" and "COL" read the same column. The
          // name is not checked against columnList; an unknown name fails inside the Path getter
          // and comes back as a wrapped DLIException.
          columnName = columnName.toUpperCase();
          value = currentRow.getBigDecimal(RESULT_SET_NAME, columnName);
       }
       catch(DLIException e)
       {
    	   if(logger.isLoggable(Level.FINER)) {
    		   logger.throwing(this.getClass().getName(), "getBigDecimal(String)", e);
    	   }
    	   
           SQLException sqlException = new SQLException(e.toString());
           sqlException.initCause(e);
           throw sqlException;
       }
       
  	   if (logger.isLoggable(Level.FINER)) {
  		   logger.exiting(this.getClass().getName(), "getBigDecimal(String)", value);
   	   }

       return value;
    }

    public java.math.BigDecimal getBigDecimal(int columnIndex, int scale)
       throws SQLException
    {
    	   if (logger.isLoggable(Level.FINER)) {
    		   Object parms[] = new Object[2];
    		   parms[0] = "ColumnIndex = " + columnIndex;
    		   parms[1] = "Scale = "+ scale;
    		   logger.entering(this.getClass().getName(), "getBigDecimal(int, int)", parms);
    		   logger.finer("Thread ID: " + Thread.currentThread().getId());
    	   }


       // Shares all of the open, index and cursor checks of the one-argument form.
       BigDecimal value = getBigDecimal(columnIndex);
       // setScale without a rounding mode throws ArithmeticException when digits would be dropped:
       // 1.25 at scale 1 throws, while 1.2 at scale 3 gives 1.200.
       value = value.setScale(scale);

 	   if (logger.isLoggable(Level.FINER)) {
 		   logger.exiting(this.getClass().getName(), "getBigDecimal(int, int)", value);
  	   }
       
       return value;
    }

    public java.math.BigDecimal getBigDecimal(String columnName, int scale)
       throws SQLException
    {
    	   if (logger.isLoggable(Level.FINER)) {
    		   Object parms[] = new Object[2];
    		   parms[0] = "ColumnIndex = " + columnName;
    		   parms[1] = "Scale = "+ scale;
    		   logger.entering(this.getClass().getName(), "getBigDecimal(String, int)", parms);
    		   logger.finer("Thread ID: " + Thread.currentThread().getId());
    	   }

    	   // Shares the open and cursor checks of the one-argument form, including upper-casing
    	   // the name.
    	   BigDecimal value = getBigDecimal(columnName);
       // Same rule as the index form: widening the scale pads with zeros, and narrowing it throws
       // ArithmeticException if any nonzero digit would be lost.
       value = value.setScale(scale);

  	   if (logger.isLoggable(Level.FINER)) {
  		   logger.exiting(this.getClass().getName(), "getBigDecimal(String, int)", value);
   	   }
       
      return value;
    }

    public InputStream getBinaryStream(int columnIndex) throws SQLException
    {
    	Object inserts[] = {"ResultSet.getBinaryStream(int)"};
    	throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public java.io.InputStream getBinaryStream(String columnName) throws SQLException
    {
    	Object inserts[] = {"ResultSet.getBinaryStream(String)"};
    	throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public Blob getBlob(int i) throws SQLException
    {
    	Object inserts[] = {"ResultSet.getBlob(int)"};
    	throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public java.sql.Blob getBlob(String colName) throws SQLException
    {
    	Object inserts[] = {"ResultSet.getBlob(String)"};
    	throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    public boolean getBoolean(int columnIndex) throws SQLException
    {
        if (logger.isLoggable(Level.FINER)) {
        	logger.entering(this.getClass().getName(), "getBoolean(int)", columnIndex );
 		    logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

       // Starts as false, but every path that skips the lookup throws, so it is returned only once
       // the lookup has succeeded.
       boolean value = false;

       // Same order as getBigDecimal: index, then open state, then cursor position.
       if (columnIndex < 1 || columnIndex > numberOfColumns) {
          Object inserts[] = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
       }
       else {
          if (!isOpen) {
             throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
          }
          else {
             if(afterLast || beforeFirst) {
                 throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
             }

             try
             {
                // Get the column name at the index minus 1 to account for the zero based nature of the list.
                String columnName = columnList.elementAt(columnIndex - 1);
                value = currentRow.getBoolean(RESULT_SET_NAME, columnName);
             }
             catch(DLIException e)
             {
				 if (logger.isLoggable(Level.FINER)) {
					 logger.throwing(this.getClass().getName(), "getBoolean(int)", e);
				 }
                 SQLException sqlException = new SQLException(e.toString());
                 sqlException.initCause(e);
                 throw sqlException;
             }
          }
       }
       
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "getBoolean(int)", value);
	   }

       return value;
    }

    public boolean getBoolean(String columnName) throws SQLException
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "getBoolean(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

       boolean value = false;

       if (!isOpen) {
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       }

       try
       {
          // This SQLException is not a DLIException, so it passes the catch below unchanged.
          if(afterLast|| beforeFirst) {
              throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
          }

          // The name is upper-cased before the lookup, the same as in getBigDecimal(String).
          columnName = columnName.toUpperCase();
          value = currentRow.getBoolean(RESULT_SET_NAME, columnName);
       }
       catch(DLIException e)
       {
			 if (logger.isLoggable(Level.FINER)) {
				 logger.throwing(this.getClass().getName(), "getBoolean(String)", e);
			 }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
       }

	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "getBoolean(String)", value);
	   }

       return value;
    }

}
