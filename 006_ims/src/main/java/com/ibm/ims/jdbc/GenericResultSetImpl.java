/*
 * Serves database metadata as a forward-reading java.sql.ResultSet whose rows are held in memory
 * as Path objects. The constructor picks one fixed column layout by a selector constant and builds
 * the segment, the column name list, the sort columns and a row template. A producer fills rows
 * obtained from getRowTemplate, passes them to addRow and may call orderResults to sort them. A
 * reader then calls next, which walks the list with an iterator and sets currentRow, and reads
 * columns through the typed getters by 1-based index or by name. The flags isOpen, beforeFirst and
 * afterLast and the counter rowCount are the state the accessors consult, and every update method
 * throws.
 */
package com.ibm.ims.jdbc;

import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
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
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.util.Calendar;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Time;
import java.util.Map;
import java.net.URL;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import com.ibm.ims.dli.DatabaseField;
import java.util.Enumeration;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;

/**
 * Every ResultSet method is implemented, but only forward reading and the typed getters do real
 * work. Positioning beyond next, updates, streams, LOBs and the Calendar variants all end in an
 * SQLException whose text comes from JDBCErrorMessages. The getters share one shape: they
 * validate, find the column name, ask currentRow for the value, and wrap any DLIException in an
 * SQLException that keeps the original as its cause.
 */
public class GenericResultSetImpl implements ResultSet
{
	/**
	 * All tracing goes through this one named logger at FINER. Each traced method logs entering
	 * and exiting, and most log the current thread id right after entering, so interleaved calls
	 * from several threads can be told apart in one trace.
	 */
	private final static Logger 		logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
    /**
     * Selector values for the constructor's rsMDType argument. Each one names a case in
     * buildResultSetMetaData that fixes the columns, their widths and types, and the sort keys.
     * All are package-private except UPDATE_COUNT. A value outside this set reaches the default
     * case, which builds a layout with no columns.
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
    /**
     * This is the only selector visible outside the package. Its layout is a single 4-byte integer
     * column, UPDATE_COUNT, with no sort keys, so getInt(1) or getInt("update_count") reads it
     * once next has moved onto a row.
     */
    public  static final int UPDATE_COUNT = 21;

    /**
     * Matches the 40-byte width that buildResultSetMetaData gives to almost every string field,
     * although each case writes the literal 40 itself. IS_AUTOINCREMENT, at 3 bytes, is the only
     * string field with another width.
     */
    static final int MAX_LENGTH         = 40;

    /**
     * Segment name shared by the row layout and every lookup. buildResultSetMetaData names the
     * segment with this text, the BigDecimal and boolean getters pass this constant, and the other
     * getters pass the same text as a literal. A rename must change all of them together, or
     * lookups would name a segment the rows do not hold.
     */
    private static final String RESULT_SET_NAME = "DATABASEMETADATARS";

    /**
     * Row layout built once per instance by buildResultSetMetaData: field names, Java types,
     * converters, byte offsets and total length. The row template, getMetaData and compareRow all
     * read this same object.
     */
    private DatabaseSegment     resultSetSeg;
    /**
     * Holds rows in the order addRow received them, until orderResults sorts the list in place.
     * next reads the list through rowIterator, so every row must be added, and any sort done,
     * before the first next call. The field is package-private so code that fills the result set
     * can reach it.
     */
    ArrayList<Path>     rows;
    /**
     * Created from rows by the first next call, then advanced one step per call. ArrayList
     * iterators fail fast, so if a row is added after that point the following next throws
     * ConcurrentModificationException instead of returning the new row.
     */
    Iterator<Path>      rowIterator;
    /**
     * Row returned by the last successful next. Getters read it only while both beforeFirst and
     * afterLast are false. After next runs out, the old row stays in this field but no getter
     * reaches it.
     */
    Path                currentRow;
    /**
     * A PathImpl whose only segment is resultSetSeg, set as the last step of
     * buildResultSetMetaData. getRowTemplate returns clones of it so producers can fill rows that
     * match this layout.
     */
    Path                rowTemplate;

    /**
     * Upper bound for every 1-based index check in the getters and index-based update methods.
     * Each layout case sets it from columnList.size(). The default case leaves it at 0, and then
     * every index, including 1, fails with INVALID_COLUMN_INDEX.
     */
    private int                 numberOfColumns = 0;
    /**
     * Column names in layout order, all upper case. Index n in the getters maps to element n - 1,
     * and findColumn returns the same 1-based position. For the CATALOGS layout, index 2 and the
     * name "timestamp" both reach TIMESTAMP.
     */
    private Vector<String>      columnList;
    /**
     * Sort columns read by compareRow, most significant first. It is initialised at its
     * declaration, before the constructor body runs, because buildResultSetMetaData appends to it
     * rather than creating it. Layouts that add no keys leave it empty, and compareRow then
     * decides nothing.
     */
    private Vector<String>      orderByList     = new Vector<String>();

    /**
     * Set true only after the constructor has built the layout, and set false by close. Almost
     * every accessor tests it before anything else, and isClosed returns its negation.
     */
    private boolean             isOpen          = false;
    /**
     * Starts true and is cleared by the first next call whether or not that call finds a row. An
     * empty result set therefore goes straight from before-first to after-last in a single call.
     */
    private boolean             beforeFirst     = true;
    /**
     * Set when next finds no further row, and never cleared, because no method moves the cursor
     * back. Every later next therefore returns false again.
     */
    private boolean             afterLast       = false;

    /**
     * Stored as passed, without validation, and returned by getType. TYPE_FORWARD_ONLY makes
     * absolute, first, beforeFirst and afterLast throw, and forbids FETCH_REVERSE in
     * setFetchDirection.
     */
    private int                 resultSetType;
    private int                 resultSetConcurrency;
    /**
     * Counts successful next calls, which equals the 1-based number of the current row because the
     * cursor only moves forward. getRow reports it only while the cursor is on a row and returns 0
     * otherwise.
     */
    private int                 rowCount = 0;
    /**
     * Defaults reported by getFetchDirection and getFetchSize until the setters change them. next
     * walks the in-memory list the same way whatever these two fields hold.
     */
    private int                 fetchDirection = ResultSet.FETCH_FORWARD;
    private int                 fetchSize = 1;
    /**
     * Held only to pass to GenericResultSetMetaDataImpl when getMetaData builds the metadata
     * object. No getter reads it.
     */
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
	   // The parameter array and its labels are built only when FINER is enabled, so an untraced
	   // call pays for one isLoggable test and nothing else. The same guard wraps every trace in
	   // the class.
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
       // Type and concurrency are stored unchecked. If building the layout in the next step
       // throws, the SQLException leaves the constructor and no instance is produced. isOpen is
       // therefore set true only on instances whose segment, column list, sort keys and row
       // template are all complete.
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
    	
       // No check is made on isOpen, on null, or on whether the row came from getRowTemplate. Rows
       // must be added before the first next call, because next takes its iterator from this list
       // then. orderResults, if wanted, runs after the last add.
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
    		
       // The cast to PathImpl holds because buildResultSetMetaData always assigns a PathImpl here.
       // Each call returns whatever PathImpl.clone produces for the template. The caller fills
       // that result and passes it to addRow.
       Path path = (Path) ((PathImpl)rowTemplate).clone();
       
	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "getRowTemplate()");
	   }
       return path;
    }
        
    public boolean absolute(int row) throws SQLException
    {
	   // The int argument is boxed to an Integer to fit the logger's single-parameter entering
	   // form.
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "absolute(int)", row);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }
    		
	   // The closed test runs before the type test, so a closed forward-only result set reports
	   // RESULT_SET_CLOSED rather than the type error.
	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // A forward-only set rejects any absolute move and names the method in the message insert.
       // Any other type passes both checks and reaches the trace and the false result below.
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

	   // Same check order as absolute: a closed result set is reported before its type is
	   // examined.
	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Forward-only sets reject the move, with afterLast() named in the message insert.
       // afterLast itself is set only by next when the iterator runs dry.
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

	   // A closed set is refused first, whatever its type.
	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Only the forward-only type is rejected here. The beforeFirst flag itself starts true at
       // its declaration and is cleared only by next.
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

    	// The closed check is the only work done. An open set has nothing to cancel, because every
    	// update method throws before any row changes.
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

       // Only the flag changes. Rows, currentRow and the layout stay in memory, and nothing sets
       // isOpen back to true, so a second close just repeats the assignment.
       isOpen = false;

       if (logger.isLoggable(Level.FINER)) {
          logger.exiting(this.getClass().getName(), "close()");
       }
    }

    public void deleteRow() throws SQLException
    {
	   // Unlike most accessors, this method does no tracing. A closed set reports
	   // RESULT_SET_CLOSED and an open one reports RESULT_SET_NOT_UPDATEABLE, so it never returns
	   // normally.
	   if(!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

   public int findColumn(String columnName) throws SQLException
   {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "findColumn(String)", columnName);
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

	   // Closed sets are rejected before the name is examined, so even a valid name fails after
	   // close.
	   if (!isOpen) {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // Linear scan over the layout's names. i counts the elements read so far, so it is the
       // 1-based position of cn.
       Iterator<String> columnIter =  columnList.iterator();
       int index = -1;
       boolean found = false;

       // Layout names are all upper case, so upper-casing the argument makes the lookup
       // case-insensitive: findColumn("dbd_name") on the SCHEMAS layout reaches DBD_NAME at
       // position 4. A null argument fails here with NullPointerException before any SQLException
       // is built.
       columnName = columnName.toUpperCase();
       String cn = null;
       int i = 0;
       // The found flag ends the loop at the first match, so the earliest position wins if a name
       // ever appears twice in a layout.
       while(columnIter.hasNext() && found == false) {
    	   i++;
    	   cn = columnIter.next();

    	   if(cn.equals(columnName)) {
    		   // If the column name is found in the column name list then
    		   // set the return index to the column index in the list.
    		   found = true;
    		   index = i;
    	   }
       }

       // Reached when the scan ends without a match, including for every name on the empty default
       // layout. The upper-cased name, not the caller's spelling, goes into the message.
       if(!found) {
    	   Object inserts[] = {columnName};
    	   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
       }

	   if (logger.isLoggable(Level.FINER)) {
		   logger.exiting(this.getClass().getName(), "findColumn(String)", index);
	   }
       // The returned number can go straight to the index getters, which subtract one to reach the
       // same columnList element.
       return index;
    }

    public boolean first() throws SQLException
    {
	   if (logger.isLoggable(Level.FINER)) {
		   logger.entering(this.getClass().getName(), "first()");
		   logger.finer("Thread ID: " + Thread.currentThread().getId());
	   }

	   // Same closed-then-type order as absolute and beforeFirst.
	   if (!isOpen) {
		   throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	   }

       // A forward-only set cannot return to its first row once next has moved, so the call is
       // refused with first() named in the message.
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
	  // getArray and the other array, stream, LOB, Ref, cursor-name and Calendar forms do no open
	  // or cursor checks. They throw FUNCTION_NOT_SUPPORTED at once, with their own signature as
	  // the message insert, even on a closed set.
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

       // Every index getter runs its checks in a fixed order: index range first, then open, then
       // cursor. A closed set asked for column 0 therefore reports INVALID_COLUMN_INDEX.
       // numberOfColumns is the second message insert, so the text shows the valid upper bound.
       if (columnIndex < 1 || columnIndex > numberOfColumns) {
          Object inserts[] = {Integer.toString(columnIndex), Integer.toString(numberOfColumns)};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
       }
       else {
          if (!isOpen) {
             throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
          }
          else {
             // Before the first next, and after next has returned false, there is no row to read,
             // so both states are refused with CURSOR_NOT_VALID.
             if(afterLast || beforeFirst) {
                 throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
             }

             try
             {
                // Get the column name at the index minus 1 to account for the zero based nature of the list.
                String columnName = columnList.elementAt(columnIndex - 1);
                // The lookup uses the shared segment name and the column name found above, so
                // index 3 in the PRIMARY_KEYS layout reads TABLE_NAME. Converting the stored field
                // to a BigDecimal is left to the path.
                value = currentRow.getBigDecimal(RESULT_SET_NAME, columnName);
             }
             catch(DLIException e)
             {
				 if (logger.isLoggable(Level.FINER)) {
					 logger.throwing(this.getClass().getName(), "getBigDecimal(int)", e);
				 }
                 // The DLIException text becomes the message and the exception itself becomes the
                 // cause, so callers keep the original stack. When tracing is on, the throwing
                 // event is logged first.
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

       // Name-based getters skip the range check. Only the open and cursor states are tested
       // before the lookup, and an unknown name is left for the path to reject.
       if (!isOpen) {
          throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       }

       try
       {
          // This SQLException is thrown inside the try, but it is not a DLIException, so it passes
          // the catch below unchanged.
          if(afterLast|| beforeFirst) {
              throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
          }

          // Upper-casing matches the all-capital names the layout registers, so "key_seq" and
          // "KEY_SEQ" read the same field.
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


       // All checks and the lookup come from the one-argument form; only the rescaling happens
       // here.
       BigDecimal value = getBigDecimal(columnIndex);
       // A null value is passed through without rescaling. HALF_UP rounds a dropped digit of 5 or
       // more away from zero: 2.345 at scale 2 becomes 2.35, 2.344 becomes 2.34, and -2.345
       // becomes -2.35. A larger scale only pads, so 2.3 at scale 3 gives 2.300.
       if (value != null)
           value = value.setScale(scale, java.math.RoundingMode.HALF_UP);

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

    	   // The closed and cursor checks and the case-insensitive lookup all come from
    	   // getBigDecimal(String); this method only rescales the result.
    	   BigDecimal value = getBigDecimal(columnName);
       // Same rule as the index form.
       if (value != null)
           value = value.setScale(scale, java.math.RoundingMode.HALF_UP);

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

       // A primitive boolean cannot be null, so false is the starting value. It is returned only
       // when the lookup succeeds, because every failure throws.
       boolean value = false;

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
                // The layouts declare Boolean fields only as 1-byte flags: NON_UNIQUE in
                // INDEX_INFO and four flags in TYPE_INFO. Reading any other field as a boolean is
                // decided by the path's conversion.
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
          if(afterLast|| beforeFirst) {
              throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
          }

          // getBoolean("non_unique") on the INDEX_INFO layout reads the 1-byte field at offset
          // 120, after the three 40-byte table names.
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



    @Override
    public byte getByte(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getByte(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Zero is the starting value for the primitive result. Every failure path throws, so a
        // returned 0 came from the row itself.
        byte value = 0;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            // The open test wraps the work here and the closed case sits in the else branch. The
            // order is still the same as in the other index getters: range, then open, then
            // cursor.
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    // The segment name is written as a literal equal to RESULT_SET_NAME. No layout
                    // declares a Byte field, so what a byte read returns for a given column is
                    // decided by the path.
                    value = currentRow.getByte("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getByte(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getByte(int)",
                           Byte.valueOf(value));
        }
        return value;
    }

    @Override
    public byte getByte(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getByte(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        byte value = 0;
        // The name form has no range check, so an open set at a valid cursor position goes
        // straight to the lookup.
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                // getByte("type") on the INDEX_INFO layout names the 2-byte Short at offset 201.
                // The path decides how that value becomes a byte.
                columnLabel = columnLabel.toUpperCase();
                value = currentRow.getByte("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getByte(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getByte(String)",
                           Byte.valueOf(value));
        }
        return value;
    }

    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBytes(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // Starts null. A successful lookup replaces it with whatever array the path returns for
        // the named field.
        byte[] value = null;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    // The exit trace logs the array's identity string, not its bytes, so traces do
                    // not show stored contents.
                    value = currentRow.getBytes("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getBytes(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getBytes(int)", value);
        }
        return value;
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBytes(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        byte[] value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                columnLabel = columnLabel.toUpperCase();
                // getBytes("filter_condition") on the INDEX_INFO layout names the 40-byte field at
                // offset 293.
                value = currentRow.getBytes("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getBytes(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getBytes(String)", value);
        }
        return value;
    }

    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        Object[] inserts = {"ResultSet.getCharacterStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException {
        Object[] inserts = {"ResultSet.getCharacterStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Clob getClob(int i) throws SQLException {
        Object[] inserts = {"ResultSet.getClob(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Clob getClob(String colName) throws SQLException {
        Object[] inserts = {"ResultSet.getClob(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public int getConcurrency() throws SQLException {
        // No isOpen test is made, so this answers even on a closed set, returning the
        // constructor's value unchanged.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getConcurrency()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getConcurrency()", 
                           Integer.valueOf(resultSetConcurrency));
        }
        return resultSetConcurrency;
    }

    @Override
    public String getCursorName() throws SQLException {
        // No positioned updates are offered, so there is no cursor name. The method throws even on
        // an open set.
        Object[] inserts = {"ResultSet.getCursorName()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        Date value = null;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    // No layout declares a Date field, so the Date produced for a column depends
                    // entirely on the path's conversion of that field.
                    value = currentRow.getDate("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getDate(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDate(int)", value);
        }
        return value;
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        Date value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                // The label is upper-cased to match the layout before the path converts the named
                // field.
                columnLabel = columnLabel.toUpperCase();
                value = currentRow.getDate("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getDate(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDate(String)", value);
        }
        return value;
    }

    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        // Calendar forms throw at once, without checking the index, the open state or the cursor.
        Object[] inserts = {"ResultSet.getDate(int, Calendar)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        Object[] inserts = {"ResultSet.getDate(String, Calendar)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDouble(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        double value = 0;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    // No layout declares a floating-point field, so the double comes from the path
                    // converting whatever type the named field has.
                    value = currentRow.getDouble("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(),
                                        "getDouble(int)", e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDouble(int)",
                           Double.valueOf(value));
        }
        return value;
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDouble(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        double value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                columnLabel = columnLabel.toUpperCase();
                // getDouble("cardinality") on the INDEX_INFO layout names the Integer field at
                // offset 285.
                value = currentRow.getDouble("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getDouble(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDouble(String)",
                           Double.valueOf(value));
        }
        return value;
    }

    @Override
    public int getFetchDirection() throws SQLException {
        // No open test is made. The value is FETCH_FORWARD unless setFetchDirection stored
        // another. FETCH_UNKNOWN never comes back, because the setter maps it to FETCH_FORWARD.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFetchDirection()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFetchDirection()", 
                           Integer.valueOf(fetchDirection));
        }
        return fetchDirection;
    }

    @Override
    public int getFetchSize() throws SQLException {
        // Returns 1 until setFetchSize stores another non-negative value. No open test is made.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFetchSize()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFetchSize()", 
                           Integer.valueOf(fetchSize));
        }
        return fetchSize;
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFloat(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        float value = 0;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    // As with getDouble, no layout has a float field, so the conversion is left to
                    // the path.
                    value = currentRow.getFloat("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getFloat(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFloat(int)",
                           Float.valueOf(value));
        }
        return value;
    }

    @Override
    public float getFloat(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFloat(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        float value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                columnLabel = columnLabel.toUpperCase();
                // getFloat("pages") on the INDEX_INFO layout names the Integer field at offset
                // 289.
                value = currentRow.getFloat("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getFloat(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFloat(String)",
                           Float.valueOf(value));
        }
        return value;
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getInt(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        int value = 0;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    // Integer fields such as DATA_TYPE are 4 bytes wide in most layouts. For the
                    // TYPE_INFO layout, getInt(2) reads DATA_TYPE at offset 40, right after the
                    // 40-byte TYPE_NAME.
                    value = currentRow.getInt("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getInt(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getInt(int)",
                           Integer.valueOf(value));
        }
        return value;
    }
	
	public int getInt(String columnName) throws SQLException
	{ 
    
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getInt(String)", columnName); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
            
        int value = 0; 
        // The try spans both the open and cursor tests, but only DLIException is caught, so the
        // SQLExceptions those tests raise leave the method unchanged.
        try{
            if(isOpen){
   
                if(afterLast || beforeFirst)
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
 
                // getInt("ordinal_position") on the COLUMNS layout names the 4-byte field in the
                // middle of that layout.
                columnName =  columnName.toUpperCase(); 
                value = currentRow.getInt("DATABASEMETADATARS", columnName);  //$NON-NLS-1$
  
            }
            else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
        catch(DLIException dli){
            if(logger.isLoggable(Level.FINER)){
                logger.throwing(this.getClass().getName(), "getInt(String)", dli); //$NON-NLS-1$
            }
            SQLException sqle = new SQLException(dli.toString());
            sqle.initCause(dli);
            throw sqle;
        } 

        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getInt(String)", value); //$NON-NLS-1$
        }
         
        return value;
	}

	public long getLong(int columnIndex) throws SQLException {
	    
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getLong(int)", columnIndex); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
         
        long value = 0; 
	    
		// A bad index is reported even on a closed set, because this test comes first.
		if(columnIndex < 1 || columnIndex > numberOfColumns){
		    
                     //The index is out of range. Raise an exception.
		             Object[] inserts = new Object[] { Integer.toString(columnIndex),   
		                                               Integer.toString(numberOfColumns)};                                
		             throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}
   
		// The open and cursor tests follow. The cursor test is a bare if, so its throw happens
		// before the try below is entered.
		if(isOpen){
		     if(afterLast || beforeFirst)
		         throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$

		         try{
   		            //The column name is the column at columnIndex - 1 in columnList
		            String columnName = columnList.elementAt(columnIndex - 1);
 
		            // No layout declares a Long field, so the path widens or converts the named
		            // field.
		            value = currentRow.getLong("DATABASEMETADATARS", columnName);  //$NON-NLS-1$
		         }
		         catch(DLIException dli){
		             if(logger.isLoggable(Level.FINER)){
	                    logger.throwing(this.getClass().getName(), "getLong(int)", dli); //$NON-NLS-1$
	                 }
		             SQLException sqle = new SQLException(dli.toString());
		             sqle.initCause(dli);
		             throw sqle;
		         }
		}
		else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
 
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getLong(int)", value); //$NON-NLS-1$
        }
         
        return value;
	}

	public long getLong(String columnName) throws SQLException
	{
	    
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getLong(String)", columnName); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
  
        long value = 0L; 
        if(isOpen){
            try{
                if(afterLast || beforeFirst)
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
           
                columnName =  columnName.toUpperCase(); 
                // getLong("update_count") on the UPDATE_COUNT layout names that layout's only
                // field, at offset 0.
                value = currentRow.getLong("DATABASEMETADATARS", columnName);  //$NON-NLS-1$  
            }
            catch(DLIException dli){
                if(logger.isLoggable(Level.FINER)){
                    logger.throwing(this.getClass().getName(), "getLong(String)", dli); //$NON-NLS-1$
                 }
                SQLException sqle = new SQLException(dli.toString());
                sqle.initCause(dli);
                throw sqle;
            } 
        }
        else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
 
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getLong(String)", value); //$NON-NLS-1$
        }
         
        return value;
	}
 

	/**
	 * Builds a new GenericResultSetMetaDataImpl on every call from the PCB name, the instance's
	 * own columnList and resultSetSeg. No isOpen test is made, so metadata stays available after
	 * close, and two calls return two distinct objects over the same layout.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
       //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getMetaData()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
	     
        //Build the metadata from the PCB name, the column names and the result set segment
        GenericResultSetMetaDataImpl genRSMeta = new GenericResultSetMetaDataImpl(pcbName, columnList, resultSetSeg);

        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getMetaData()"); //$NON-NLS-1$
        }
 
        return genRSMeta; 
	}

	public Object getObject(String columnName) throws SQLException 
	{
	    
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getObject(String)", columnName); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
         
        Object value = null; 
        if(isOpen){
            try{
                if(afterLast || beforeFirst)
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
 
                columnName =  columnName.toUpperCase(); 
                // The layouts declare String, Short, Integer and Boolean fields. The class of the
                // object returned for each is chosen by the path.
                value = currentRow.getObject("DATABASEMETADATARS", columnName);  //$NON-NLS-1$
            }
            catch(DLIException dli){
                if(logger.isLoggable(Level.FINER)){
                    logger.throwing(this.getClass().getName(), "getObject(String)", dli); //$NON-NLS-1$
                 }
                SQLException sqle = new SQLException(dli.toString());
                sqle.initCause(dli);
                throw sqle;
            } 
        }
        else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
 
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getObject(String)", value); //$NON-NLS-1$
        }
  
        return value;
	}

	public Object getObject(int columnIndex) throws SQLException
	{
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getObject(int)", columnIndex); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
         
        Object value = null; 
		
		if(columnIndex < 1 || columnIndex > numberOfColumns){
		    
                     //The index is out of range. Raise an exception.
		             Object[] inserts = new Object[] { Integer.toString(columnIndex),   
		                                               Integer.toString(numberOfColumns)};                                
		             throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
		}
 
		if(isOpen){
		     if(afterLast || beforeFirst)
		         throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$

		         try{
   		            //The column name is the column at columnIndex - 1 in columnList
		            String columnName = columnList.elementAt(columnIndex - 1);

		            // getObject(1) on the SCHEMAS layout names TABLE_SCHEM, the first field, at
		            // offset 0.
		            value = currentRow.getObject("DATABASEMETADATARS", columnName);  //$NON-NLS-1$
		         }
		         catch(DLIException dli){
		             if(logger.isLoggable(Level.FINER)){
	                    logger.throwing(this.getClass().getName(), "getObject(int)", dli); //$NON-NLS-1$
	                 }
		             SQLException sqle = new SQLException(dli.toString());
		             sqle.initCause(dli);
		             throw sqle;
		         }
		}
		else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
		
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getObject(int)", value); //$NON-NLS-1$
        }
                
		return value;
	}

	public Object getObject(int arg0, Map<String, Class<?>> arg1) throws SQLException {
		// Type-map forms are refused before any state test, even on a closed set.
		Object[] inserts = new Object[] {"ResultSet.getObject(int, Map<String,Class>)"}; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	public Object getObject(String arg0, Map<String, Class<?>> arg1) throws SQLException {
		Object[] inserts = new Object[] {"ResultSet.getObject(String, Map<String,Class>)"}; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	public Ref getRef(int i) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRef(int)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	public Ref getRef(String colName) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRef(String)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	public int getRow() throws SQLException {
         //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getRow()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        // Only the closed test can throw. Reading the row number needs no cursor check.
        if(!isOpen)
         throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        
        int value = 0;
        // rowCount is shown only while the cursor is on a row. After two successful next calls
        // getRow gives 2. Once the third call returns false, afterLast is set and getRow gives 0,
        // even though rowCount still holds 2.
        if (!beforeFirst && !afterLast )
            value = rowCount;
        
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getRow()", value); //$NON-NLS-1$
        }
         
        return value;
	}

	public short getShort(String columnName) throws SQLException {
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getShort(String)", columnName); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        short value = 0;
		if(isOpen){
             try{
                 if(afterLast || beforeFirst)
                     throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
                
                 columnName =  columnName.toUpperCase(); 
                 // Short fields such as KEY_SEQ are 2 bytes wide. getShort("key_seq") on the
                 // IMPORTED_KEYS layout names the field at offset 320, right after the eight
                 // 40-byte names.
                 value = currentRow.getShort("DATABASEMETADATARS", columnName);  //$NON-NLS-1$ 
             }
             catch(DLIException dli){
                 if(logger.isLoggable(Level.FINER)){
                     logger.throwing(this.getClass().getName(), "getShort(String)", dli); //$NON-NLS-1$
                  }
                 SQLException sqle = new SQLException(dli.toString());
                 sqle.initCause(dli);
                 throw sqle;
             } 
         }
         else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
     
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getShort(String)", value); //$NON-NLS-1$
        }
 
        return value;
	}

	public short getShort(int columnIndex) throws SQLException {
	    
	    //Place entry point in trace file
	    if(logger.isLoggable(Level.FINER)){
	        logger.entering(this.getClass().getName(), "getShort(int)", columnIndex); //$NON-NLS-1$
	        logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
	    }
	    
	    short value = 0;
        if(columnIndex < 1 || columnIndex > numberOfColumns){
                 /*The index is out of range. Raise an exception*/   
                 Object[] inserts = new Object[] { Integer.toString(columnIndex),   
                                                   Integer.toString(numberOfColumns)};                                
                 throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        }
        
		if(isOpen){
             if(afterLast || beforeFirst)
                 throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
              
             try{
               //The column name is the column at columnIndex - 1 in columnList
               String columnName = columnList.elementAt(columnIndex - 1);
                
               // In the BEST_ROW_IDENTIFIER layout, getShort(1) reads SCOPE at offset 0 and
               // getShort(8) reads PSEUDO_COLUMN at offset 96.
               value = currentRow.getShort("DATABASEMETADATARS", columnName);  //$NON-NLS-1$ 
             }
             catch(DLIException dli){
                 if(logger.isLoggable(Level.FINER)){
                     logger.throwing(this.getClass().getName(), "getShort(int)", dli); //$NON-NLS-1$
                  }
                 SQLException sqle = new SQLException(dli.toString());
                 sqle.initCause(dli);
                 throw sqle;
             } 
		}
		else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
 
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getShort(int)", value); //$NON-NLS-1$
        }
         
        return value;
	}

	public Statement getStatement() throws SQLException {
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getStatement()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        //No Statement is associated with this ResultSet, so return null.
         
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getStatement()", null); //$NON-NLS-1$
        }
		return null;
	}

	public String getString(String columnName) throws SQLException {
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getString(String)", columnName); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        String value = null; 
        if(isOpen){
             try{
                 if(afterLast || beforeFirst)
                     throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$

                 columnName =  columnName.toUpperCase(); 
                 // Leading and trailing blanks are removed before the marker test, so a field
                 // holding "null" with padding comes back as Java null, and "TBL1   " comes back
                 // as "TBL1".
                 value = currentRow.getString("DATABASEMETADATARS", columnName).trim(); //$NON-NLS-1$
                 // The literal word null marks a missing value. The comparison is exact and
                 // case-sensitive, so "NULL" is returned as text.
                 if (value.equals("null")) //$NON-NLS-1$
                     value = null;
             }
             catch(DLIException dli){
                 if(logger.isLoggable(Level.FINER)){
                     logger.throwing(this.getClass().getName(), "getString(String)", dli); //$NON-NLS-1$
                  }
                 SQLException sqle = new SQLException(dli.toString());
                 sqle.initCause(dli);
                 throw sqle;
             } 
         }
         else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
 
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getString(String)", value); //$NON-NLS-1$
        }
           
		return value;
	}

	public String getString(int columnIndex) throws SQLException {
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getString(int)", columnIndex); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        String value = null; 
        if(columnIndex < 1 || columnIndex > numberOfColumns){
            /*The index is out of range. Raise an exception*/   
            Object[] inserts = new Object[] { Integer.toString(columnIndex),   
                             Integer.toString(numberOfColumns)};                                
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        }
		 
		if(isOpen){
             if(afterLast || beforeFirst) 
                 throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
              
             try{
               /*The column name is the column at columnIndex - 1 in columnList*/
               String columnName = columnList.elementAt(columnIndex - 1);
                
               // Here the value is not trimmed before the marker test, so only an exact, unpadded
               // "null" becomes Java null. Trimming is left to the return statement.
               value = currentRow.getString("DATABASEMETADATARS", columnName);  //$NON-NLS-1$ 
               if (value.equals("null")) //$NON-NLS-1$
                   value = null;
             }
             catch(DLIException dli){
                 if(logger.isLoggable(Level.FINER)){
                     logger.throwing(this.getClass().getName(), "getString(int)", dli); //$NON-NLS-1$
                  }
                 SQLException sqle = new SQLException(dli.toString());
                 sqle.initCause(dli);
                 throw sqle;
             } 
		}
		else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
		
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getString(int)", value); //$NON-NLS-1$
        }
 
		// Trims on the way out, so a value of "  SYS  " is returned as "SYS", and a null from the
		// marker test stays null.
		return value == null ? null : value.trim();
	} 
	 
	public Time getTime(int columnIndex) throws SQLException {
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getTime(int)", columnIndex); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        Time value = null; 
        if(columnIndex < 1 || columnIndex > numberOfColumns){
            /*The index is out of range. Raise an exception*/   
            Object[] inserts = new Object[] { Integer.toString(columnIndex),   
                             Integer.toString(numberOfColumns)};                                
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts)); //$NON-NLS-1$
        }
		 
		if(isOpen){
             if(afterLast || beforeFirst) 
                 throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
              
             try{
               /*The column name is the column at columnIndex - 1 in columnList*/
               String columnName = columnList.elementAt(columnIndex - 1);
                
               // Like Date, Time has no field of its own in any layout, so the conversion of the
               // named field is left to the path.
               value = currentRow.getTime("DATABASEMETADATARS", columnName);  //$NON-NLS-1$ 
             }
             catch(DLIException dli){
                 if(logger.isLoggable(Level.FINER)){
                     logger.throwing(this.getClass().getName(), "getTime(int)", dli); //$NON-NLS-1$
                  }
                 SQLException sqle = new SQLException(dli.toString());
                 sqle.initCause(dli);
                 throw sqle;
             } 
		}
		else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
 
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getTime(int)", value); //$NON-NLS-1$
        }
                
		return value;
	}

	public Time getTime(String columnName) throws SQLException {
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getTime(String)", columnName); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        Time value = null; 
        
		if(isOpen){
		     try{
		         if(afterLast || beforeFirst) 
		             throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
		         
		         columnName = columnName.toUpperCase();
		         value = currentRow.getTime("DATABASEMETADATARS", columnName);  //$NON-NLS-1$ 
 
		     }
		     catch(DLIException dli){
	             if(logger.isLoggable(Level.FINER)){
	                 logger.throwing(this.getClass().getName(), "getTime(String)", dli); //$NON-NLS-1$
	              }
                 SQLException sqle = new SQLException(dli.toString());
                 sqle.initCause(dli);
                 throw sqle;
		     } 
		}
		else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
 
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getTime(String)", value); //$NON-NLS-1$
        }
 
		return value;
	}

	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getTime(int, Calendar)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getTime(String, Calendar)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * 
	 * @param columnIndex an <code>int</code> that is the index number of the
	 *                           column, 1 specifies the first column, 2 the second,
	 *                           and so on
	 * @return the column value as a <code>java.sql.Timestamp</code> object; if the
	 *         value is SQL <code>NULL</code>, the value returned is null in the
	 *         Java programming language
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 *                               when the result set is closed,
	 *                               the columnIndex is not valid or this ResultSet is positioned
	 *                               before the first row in the result set or after the
	 *                               last row in the result set
	 */
	@Override
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTimestamp(int)", columnIndex);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Timestamp value = null;
		
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		// Check to make sure the cursor is in a valid position
		if(this.afterLast || this.beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
			
		// Get the name of the column and get the value based on the name
		try {
			String columnName = this.columnList.elementAt(columnIndex - 1);
			// Index-to-name mapping and lookup work as in the other index getters. The segment
			// name is again written as a literal rather than taken from RESULT_SET_NAME.
			value = this.currentRow.getTimestamp("DATABASEMETADATARS", columnName);
		} catch (DLIException e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getTimestapm(int)", e);
			}	
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTimestamp(int)", value);
		}
		return value;
	}

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * 
	 * @param columnLabel a <code>String</code> object that is the label of the column
	 * @return the column value as a <code>java.sql.Timestamp</code> object; if the
	 *         value is SQL <code>NULL</code>, the value returned is null in the
	 *         Java programming language
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 *                               when the result set is closed,
	 *                               the columnLabel is not valid or this ResultSet is positioned
	 *                               before the first row in the result set or after the
	 *                               last row in the result set
	 */
	@Override
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTimestamp(String)", columnLabel);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		Timestamp value = null;
		
		// Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		
		// Check to make sure the cursor is in a valid position
		if(this.afterLast || this.beforeFirst) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
		}
		
		// The label is upper-cased before the lookup, so "Table_Name" and "TABLE_NAME" read the
		// same field.
		try {
			columnLabel = columnLabel.toUpperCase();
			value = this.currentRow.getTimestamp("DATABASEMETADATARS", columnLabel);
		} catch (DLIException e) {
			if(logger.isLoggable(Level.FINER)) {
				logger.throwing(getClass().getName(), "getTimestapm(String)", e);
			}	
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTimestamp(String)", value);
		}
		return value;
	}

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * <p>
	 * This method uses the given calendar to construct an appropriate millisecond
	 * value for the timestamp if the underlying database does not store timezone
	 * information.
	 *
	 * @param columnIndex the first column is 1, the second is 2...
	 * @param cal the <code>java.util.Calendar</code> object
	 * 			  to use in constructing the date
	 * @return the column value as a <code>java.sql.Timestamp</code> object;
	 * if the value is SQL <code>NULL</code>, the value returned is
	 * <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 *
	 */
	@Override
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		Object[] inserts = {"ResultSet.getTimestamp(int, Calendar)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the value of the designated column in the current row of this
	 * <code>ResultSet</code> object as a <code>java.sql.Timestamp</code> object
	 * in the Java programming language.
	 * <p>
	 * This method uses the given calendar to construct an appropriate millisecond
	 * value for the timestamp if the underlying database does not store timezone
	 * information.
	 *
	 * @param columnLabel the label of the column
	 * @param cal the <code>java.util.Calendar</code> object
	 * 			  to use in constructing the date
	 * @return the column value as a <code>java.sql.Timestamp</code> object
	 * if the value is SQL <code>NULL</code>,
	 * the value returned is <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 *
	 */
	@Override
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		Object[] inserts = {"ResultSet.getTimestamp(String, Calendar)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the type of this <code>ResultSet</code> object. The type is
	 * determined by the <code>Statement</code> object that created the result set.
	 *
	 * @return <code>ResultSet.TYPE_FORWARD_ONLY</code>,
	 *         <code>ResultSet.TYPE_SCROLL_INSENSITIVE</code>, or
	 *         <code>ResultSet.TYPE_SCROLL_SENSITIVE</code>
	 */
	@Override
	public int getType() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getType()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		if(logger.isLoggable(Level.FINER)) {
			// Returns the constructor's type, unvalidated and without an open test.
			logger.exiting(getClass().getName(), "getType()", this.resultSetType);
		}
		return this.resultSetType;
	}

	/**
	 * Retrieves the value of the designated column in the current row of this 
	 * <code>ResultSet</code> object as a <code>java.net.URL</code> object
	 * in the Java programming language.
	 *
	 * @param columnIndex the index of the column 1 is the first, 2 is the second,...
	 * @return the column value as a <code>java.net.URL</code> object;
	 * if the value is SQL <code>NULL</code>,
	 * the value returned is <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public URL getURL(int columnIndex) throws SQLException {
		Object[] inserts = {"ResultSet.getURL(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the value of the designated column in the current row of this 
	 * <code>ResultSet</code> object as a <code>java.net.URL</code> object
	 * in the Java programming language.
	 *
	 * @param columnLabel the label of the column
	 * @return the column value as a <code>java.net.URL</code> object;
	 * if the value is SQL <code>NULL</code>,
	 * the value returned is <code>null</code> in the Java programming language
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public URL getURL(String columnLabel) throws SQLException {
		Object[] inserts = {"ResultSet.getURL(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the value of a column in the current row as a stream of
	 * Unicode characters.  The first byte is the high byte; the second
	 * byte is the low byte.
	 * 
	 * <P><B>Note:</B> All the data in the returned stream must be
	 * read prior to getting the value of any other column. The next
	 * call to a <code>getXXX</code> method implicitly closes the stream.
	 * Also, a stream may return <code>0</code> when the method
	 * <code>InputStream.available</code>
	 * is called whether there is data available or not.
	 * <p>
	 * @param columnIndex the first column is 1, the second is 2, ...
	 * 
	 * @return a Java input stream that delivers the database column value
	 *	as a stream of two byte Unicode characters.  If the value is SQL NULL, the
	 * value returned is null.
	 * @exception SQLException always, since this method is not supported
	 * @deprecated
	 */	
	@Override
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		Object[] inserts = {"ResultSet.getUnicodeStream(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Returns the value of a column in the current row as a stream of
	 * Unicode characters.  The first byte is the high byte; the second
	 * byte is the low byte.
	 * 
	 * <P><B>Note:</B> All the data in the returned stream must be
	 * read prior to getting the value of any other column. The next
	 * call to a <code>getXXX</code> method implicitly closes the stream.
	 * Also, a stream may return <code>0</code> when the method
	 * <code>InputStream.available</code>
	 * is called whether there is data available or not.
	 * <p>
	 * @param columnName the label of the column
	 * 
	 * @return a Java input stream that delivers the database column value
	 *	as a stream of two byte Unicode characters.  If the value is SQL NULL, the
	 * value returned is null.
	 * @exception SQLException always, since this method is not supported
	 * @deprecated
	 */	
	@Override
	public InputStream getUnicodeStream(String columnName) throws SQLException {
		Object[] inserts = {"ResultSet.getUnicodeStream(String)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves the first warning reported by calls on this
	 * <code>ResultSet</code> object. No warnings are recorded, so
	 * this always returns <code>null</code>.
	 *
	 * @return null
	 * @exception SQLException if this method is called on a closed result set
	 */
	@Override
	public SQLWarning getWarnings() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getWarnings()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		//Check to make sure the ResultSet is open
		if(!this.isOpen) {
			// No warnings are ever recorded, so after the closed test the answer is null.
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getWarnings()", null);
		}
		return null;
	}

	/**
	 * Inserts the contents of the insert row into this 
	 * <code>ResultSet</code> object and into the database.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void insertRow() throws SQLException {
		Object[] inserts = {"ResultSet.insertRow()"};
		// There is no insert row, so the method throws without checking state.
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves whether the cursor is after the last row in
	 * this <code>ResultSet</code> object.
	 * <P>
	 * <B>Note:</B> Support for the <code>isAfterLast</code> method
	 * is optional for <code>ResultSet</code>s with a result
	 * set type of <code>TYPE_FORWARD_ONLY</code>
	 * <p>
	 *
	 * @return <code>true</code> if the cursor is after the last row;
	 * <code>false</code> if the cursor is at any other position or the
	 * result set contains no rows
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 * when the result set is closed
	 * 
	 */
	@Override
	public boolean isAfterLast() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isAfterLast()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isAfterLast()", this.afterLast);
		}
		// On an empty set, the first next sets this true at once, and it stays true because
		// nothing clears it.
		return this.afterLast;
	}

	/**
	 * Retrieves whether the cursor is before the first row in
	 * this <code>ResultSet</code> object.
	 * <P>
	 * <B>Note:</B> Support for the <code>isBeforeFirst</code> method
	 * is optional for <code>ResultSet</code>s with a result
	 * set type of <code>TYPE_FORWARD_ONLY</code>
	 * <p>
	 *
	 * @return <code>true</code> if the cursor is before the first row;
	 * <code>false</code> otherwise
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 * when the result set is closed
	 * 
	 */
	@Override
	public boolean isBeforeFirst() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isBeforeFirst()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}

		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isBeforeFirst()", this.beforeFirst);
		}
		// True only until the first next call, even when that call finds no row.
		return this.beforeFirst;
	}

	/**
	 * Retrieves whether the cursor is on the first row of
	 * this <code>ResultSet</code> object.
	 * <P>
	 * <B>Note:</B> Support for the <code>isFirst</code> method
	 * is optional for <code>ResultSet</code>s with a result
	 * set type of <code>TYPE_FORWARD_ONLY</code>
	 * <p>
	 *
	 * @return <code>true</code> if the cursor is on the first row;
	 * <code>false</code> otherwise
	 * @exception SQLException if this <code>ResultSet</code> method is accessed
	 * when the result set is closed
	 */
	@Override
	public boolean isFirst() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "isFirst()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		//Check to make sure the ResultSet is open
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		
		boolean value = false;
		// Delegates to getRow, so the result is true exactly when the cursor is on row 1, after
		// the first successful next. It is false before that call and after the end, because
		// getRow reports 0 in both states.
		if(getRow() == 1) {
			value = true;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isFirst()", value);
		}
		return value;
	}

	/**
	 * Retrieves whether the cursor is on the last row of
	 * this <code>ResultSet</code> object.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 * 
	 */
	@Override
	public boolean isLast() throws SQLException {

		// Unlike first and absolute, this method tests no result set type. After the closed test,
		// every caller, forward-only or not, gets NOT_SUPPORTED_FOR_TYPE_FO.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.isLast()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Moves the cursor to the last row in
	 * this <code>ResultSet</code> object.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 * 
	 */
	@Override
	public boolean last() throws SQLException {
		// Same closed-then-refuse pattern as isLast, with no type test, so last is never reached
		// through this method.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.last()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Moves the cursor to the remembered cursor position, usually the
	 * current row.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void moveToCurrentRow() throws SQLException {
		Object[] inserts = {"ResultSet.moveToCurrentRow()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Moves the cursor to the insert row.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void moveToInsertRow() throws SQLException {
	  Object[] inserts = {"ResultSet.moveToInsertRow()"};
	  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Moves the cursor to the next row in
	 * this <code>ResultSet</code> object. 
	 *
	 * When a call to the <code>next</code> method returns <code>false</code>,
	 * the cursor is positioned after the last row.
	 *
	 * @return <code>true</code> if the new current row is valid;
	 * <code>false</code> if there are no more rows
	 */
	@Override
	public boolean next() throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "next()");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
	
		
		// result is assigned on both branches below, and it ends true exactly when currentRow has
		// just advanced.
		boolean result = false;
		
		// A closed set refuses to move, so next after close throws rather than returning false.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		
		// The iterator is created here, on the first call, rather than in the constructor. Rows
		// added by addRow and any sort done by orderResults before this call are therefore all
		// seen.
		if(this.beforeFirst) {
			// Start iterating over the rows on the first call
			this.beforeFirst = false;
			rowIterator = this.rows.iterator(); 
		}
		
		// On an empty list the first call goes straight to the else branch, so beforeFirst and
		// afterLast flip in the same call and no row ever becomes current.
		if(this.rowIterator.hasNext()) {
			this.currentRow = this.rowIterator.next();
			// Counting starts from 0, so the first row found makes rowCount 1, the value that
			// getRow and isFirst report.
			this.rowCount++;
			result = true;
		} else {
			result = false;
			// The iterator stays exhausted, so every later call comes here again and returns
			// false. rowCount keeps the number of rows read.
			this.afterLast = true;
		}
		
			
		
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "next()");
		}
		return result;
	}

	/**
	 * Moves the cursor to the previous row in this
	 * <code>ResultSet</code> object.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 */
	@Override
	public boolean previous() throws SQLException {
		// Refused after the closed test for every type, as in isLast.
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.previous()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Refreshes the current row with its most recent value in
	 * the database.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void refreshRow() throws SQLException {
		Object[] inserts = {"ResultSet.refreshRow()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Moves the cursor a relative number of rows, either positive or negative.
	 * Not supported for this result set type.
	 *
	 * @exception SQLException always; the message tells whether the
	 * result set is closed or the method is not supported
	 * 
	 */
	@Override
	public boolean relative(int rows) throws SQLException {
		if(!this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		}
		Object[] inserts = {"ResultSet.relative(int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
	}

	/**
	 * Retrieves whether a row has been deleted.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public boolean rowDeleted() throws SQLException {
		Object[] inserts = {"ResultSet.rowDeleted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves whether the current row has had an insertion.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public boolean rowInserted() throws SQLException {
		Object[] inserts = {"ResultSet.rowInserted()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Retrieves whether the current row has been updated.
	 *
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public boolean rowUpdated() throws SQLException {
		Object[] inserts = {"ResultSet.rowUpdated()"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Gives a hint as to the direction in which the rows in this <code>ResultSet</code>
	 *  object will be processed.
	 *
	 * @param direction an <code>int</code> specifying the suggested
	 * fetch direction; one of <code>ResultSet.FETCH_FORWARD</code>,
	 * <code>ResultSet.FETCH_REVERSE</code>, or
	 * <code>ResultSet.FETCH_UNKNOWN</code>
	 * @exception SQLException if the result set type is
	 * <code>TYPE_FORWARD_ONLY</code> and the direction is
	 * <code>ResultSet.FETCH_REVERSE</code>
	 * @see #getFetchDirection
	 */
	@Override
	public void setFetchDirection(int direction) throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setFetchDirection(int)", direction);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// If the result set type is FORWARD_ONLY throw an exception because the cursor is forward only
		// and cannot fetch in reverse
		if(this.resultSetType == ResultSet.TYPE_FORWARD_ONLY && direction == ResultSet.FETCH_REVERSE) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
		}
		
		// If the fetch direction is FETCH_UNKNOWN just set to FETCH_FORWARD because IMS and IMS JDBC can only
		// go in the forward direction
		if(direction == ResultSet.FETCH_UNKNOWN) {
			this.fetchDirection = ResultSet.FETCH_FORWARD;
		} else {
			// Any other value, including an int outside the three fetch constants, is stored
			// unchanged and returned by getFetchDirection.
			this.fetchDirection = direction;
		}
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setFetchDirection(int)");
		}
	}

	/**
	 * Gives the JDBC driver a hint as to the number of rows that should
	 * be fetched from the database when more rows are needed for this
	 * <code>ResultSet</code> object.
	 *
	 * @param rows the number of rows to fetch
	 * @exception SQLException if <code>rows</code> is less than 0
	 * @see #getFetchSize
	 */
	@Override
	public void setFetchSize(int rows) throws SQLException {
		if(logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setFetchSize(int)", rows);
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		//If rows is less than zero throw an exception
		if(rows < 0) {
			// Only negative sizes are refused, and the rejected number is the message insert.
			Object[] inserts = {Integer.toString(rows)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO", inserts));
		}
		
		// Zero is accepted and stored like any other non-negative size.
		this.fetchSize = rows;
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setFetchSize(int)");
		}
	}

	/**
	 * Updates the designated column with an <code>Array</code> value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateArray(int columnIndex, Array x) throws SQLException {
		Object[] inserts = {"ResultSet.updateArray(int, Array)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with an <code>Array</code> value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always; the result set is either closed
	 * or not updatable
	 */
	@Override
	public void updateArray(String columnName, Array x) throws SQLException {
		// Unlike updateArray(int), which throws FUNCTION_NOT_SUPPORTED at once, the name form
		// reports the state: not updatable when open, closed otherwise.
		if(isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with an ascii stream value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateAsciiStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with an ascii stream value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateAsciiStream(String columnName, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateAsciiStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a java.math.BigDecimal value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always; the <code>columnIndex</code> is not valid,
	 * the result set is closed or the result set is not updatable
	 */
	@Override
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			// The index is checked first even though the call can never succeed, so a bad index
			// outranks both state messages.
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		
		// An open set reports not updatable and a closed one reports closed. In neither case is
		// the value x read.
		if(this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with a java.math.BigDecimal value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always; the result set is either closed
	 * or not updatable
	 */
	@Override
	public void updateBigDecimal(String columnName, BigDecimal x) throws SQLException {		
		if(isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with a binary stream value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateBinaryStream(int, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a binary stream value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @param length the length of the stream
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBinaryStream(String columnName, InputStream x, int length) throws SQLException {
		Object[] inserts = {"ResultSet.updateBinaryStream(String, InputStream, int)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a <code>Blob</code> value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		Object[] inserts = {"ResultSet.updateBlob(int, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a <code>Blob</code> value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always, since this method is not supported
	 */
	@Override
	public void updateBlob(String columnName, Blob x) throws SQLException {
		Object[] inserts = {"ResultSet.updateBlob(String, Blob)"};
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Updates the designated column with a boolean value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always; the <code>columnIndex</code> is not valid,
	 * the result set is closed or the result set is not updatable
	 */
	@Override
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			// As in every index-based update, index validation comes before the state test. With
			// the default layout's numberOfColumns of 0, every call stops here with
			// INVALID_COLUMN_INDEX.
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Check to make sure the result set is open
		if(this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
		
	}

	/**
	 * Updates the designated column with a boolean value.
	 *
	 * @param columnName the name of the column
	 * @param x the new column value
	 * @exception SQLException always; the result set is either closed
	 * or not updatable
	 */
	@Override
	public void updateBoolean(String columnName, boolean x) throws SQLException {
		if(this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	/**
	 * Updates the designated column with a byte value.
	 *
	 * @param columnIndex the first column is 1, the second 2, ...
	 * @param x the new column value
	 * @exception SQLException always; the <code>columnIndex</code> is not valid,
	 * the result set is closed or the result set is not updatable
	 */
	@Override
	public void updateByte(int columnIndex, byte x) throws SQLException {
		// Check to make sure valid column index
		if(columnIndex < 1 || columnIndex > this.numberOfColumns) {
			Object[] inserts = {Integer.toString(columnIndex), Integer.toString(this.numberOfColumns)};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
		}
		// Check to make sure the result set is open
		if(this.isOpen) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
		}
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
	}

	public void updateByte(String columnName, byte x) throws SQLException {
		// Name forms do no index or name validation. The only thing that varies is which state
		// message the caller gets.
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		// The inserts are the index and the column count. Index 9 on the PRIMARY_KEYS layout,
		// which has 6 columns, fails here with inserts 9 and 6.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateBytes(String columnName, byte[] x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateCharacterStream(int columnIndex, Reader x, int length)
			throws SQLException {
		Object[] inserts = { "ResultSet.updateCharacterStream(int, Reader, int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateCharacterStream(String columnName, Reader reader,
			int length) throws SQLException {
		Object[] inserts = { "ResultSet.updateCharacterStream(String, Reader, int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateClob(int columnIndex, Clob x) throws SQLException {
		Object[] inserts = { "ResultSet.updateClob(int, Clob)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateClob(String columnName, Clob x) throws SQLException {
		Object[] inserts = { "ResultSet.updateClob(String, Clob)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateDate(int columnIndex, Date x) throws SQLException {
		// Index 3 on the CATALOGS layout, which has 2 columns, fails here with inserts 3 and 2.
		// Index 1 or 2 passes and reaches the state message.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateDate(String columnName, Date x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateDouble(int columnIndex, double x) throws SQLException {
		// On the TABLE_TYPES layout only index 1 passes. Both 0 and 2 fail here, with 1 as the
		// second insert.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateDouble(String columnName, double x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateFloat(int columnIndex, float x) throws SQLException {
		// Negative indexes fail the first comparison, so -1 is reported as invalid before the open
		// state is looked at.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateFloat(String columnName, float x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateInt(int columnIndex, int x) throws SQLException {
		// On the UPDATE_COUNT layout index 1 passes this check and then meets the state message,
		// so even its single column cannot be written.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateInt(String columnName, int x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateLong(int columnIndex, long x) throws SQLException {
		// The COLUMNS layout has 23 columns, so index 24 is the first one refused here.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateLong(String columnName, long x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateNull(int columnIndex) throws SQLException {
		// Null updates are not offered at all, so this method throws FUNCTION_NOT_SUPPORTED
		// without checking the index or the state.
		Object[] inserts = { "ResultSet.updateNull(int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateNull(String columnName) throws SQLException {
		Object[] inserts = { "ResultSet.updateNull()" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateObject(int columnIndex, Object x) throws SQLException {
		// The ATTRIBUTES layout has 21 columns, so index 22 and above fail here. The object x is
		// never examined.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateObject(String columnName, Object x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateObject(int columnIndex, Object x, int scale)
			throws SQLException {
		// The scale argument is never read. Only the index and the state decide which message is
		// thrown.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateObject(String columnName, Object x, int scale)
			throws SQLException {
		// This name form, unlike updateObject(String, Object), throws FUNCTION_NOT_SUPPORTED
		// without testing the state.
		Object[] inserts = { "ResultSet.updateObject(String, Object, int)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateRef(int columnIndex, Ref x) throws SQLException {
		// Ref updates throw at once with the signature as the message insert.
		Object[] inserts = { "ResultSet.updateRef(int, Ref)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateRef(String columnName, Ref x) throws SQLException {
		Object[] inserts = { "ResultSet.updateRef(String, Ref)" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateRow() throws SQLException {
		// No row can be written back, so this method throws without checking state.
		Object[] inserts = { "ResultSet.updateRow()" };
		throw new SQLException(
				JDBCErrorMessages.getIMSBundle().getString(
						"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void updateShort(int columnIndex, short x) throws SQLException {
		// The INDEX_INFO layout has 13 columns, so indexes 1 through 13 pass and reach the state
		// message.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateShort(String columnName, short x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateString(int columnIndex, String x) throws SQLException {
		// The TABLES layout has 10 columns, so index 11 fails here with inserts 11 and 10.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateString(String columnName, String x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTime(int columnIndex, Time x) throws SQLException {
		// The TYPE_INFO layout has 18 columns, so index 19 is the first one refused.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTime(String columnName, Time x) throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTimestamp(int columnIndex, Timestamp x)
			throws SQLException {
		// The SUPER_TYPES layout has 6 columns, so index 7 fails here with inserts 7 and 6.
		if (columnIndex < 1 || columnIndex > numberOfColumns) {
			Object[] inserts =
				{ Integer.toString(columnIndex),
					Integer.toString(numberOfColumns) };
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString(
							"INVALID_COLUMN_INDEX", inserts));
		}
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public void updateTimestamp(String columnName, Timestamp x)
			throws SQLException {
		if (isOpen)
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_NOT_UPDATEABLE"));
		else
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle()
							.getString("RESULT_SET_CLOSED"));
	}

	public boolean wasNull() throws SQLException {
		return false;
	}

	/**
	 * Package-private sort, run by the code that fills the result set after the last addRow and
	 * before the first next. It is a stable in-place insertion sort of rows, ordered by
	 * compareRow. Any DLIException raised while reading a field is rewrapped as an SQLException
	 * with the original as its cause.
	 */
	void orderResults() throws SQLException {
		try {
			// With 0 or 1 rows the outer loop never runs and the list is left as it is.
			int numRows = rows.size();
			int current = 0;

			Path keyRow = null;

			// At the start of each pass, rows 0 to i - 1 are already in order, and pass i inserts
			// row i into that prefix.
			for (int i = 1; i < numRows; i++) {

				current = i;
				// keyRow holds the row being placed while larger rows are shifted right over its
				// slot.
				keyRow = rows.get(current);

				// Shifting continues only while the earlier row compares as strictly greater, a
				// result of 1. compareRow returns -1 for equal rows, so equal rows never swap and
				// keep their addRow order.
				while ((current > 0)
						&& (compareRow(rows.get(current - 1), keyRow) >= 1)) {
					// Copies the larger row one slot to the right. Its old slot is later
					// overwritten by the next shift or by keyRow.
					rows.set(current, rows.get(current - 1));
					current--;
				}
				// Trace for TABLE_SCHEM values B, C, A, taking their stored bytes to sort in that
				// letter order. Pass 1 keeps B, C. Pass 2 takes A, shifts C and then B to the
				// right, and writes A at slot 0, giving A, B, C.
				rows.set(current, keyRow);
			}
		} catch (DLIException e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;

		}
	}

	/**
	 * Compares two rows key by key in orderByList order. It returns 1 when row1 sorts after row2,
	 * and -1 otherwise, including when every key ties. orderResults acts only on a 1.
	 */
	private int compareRow(Path row1, Path row2) throws DLIException, SQLException {
		Enumeration enumer = orderByList.elements();
		String columnName = null;

		while (enumer.hasMoreElements()) {
			columnName = (String) enumer.nextElement();
			// The field description comes from the shared layout, and its declared class decides
			// how the two values are compared.
			DatabaseField field = resultSetSeg
					.getField(columnName);

			Class type = field.getType();

			// Only String and Short fields are compared. A key of any other class, such as the
			// Integer ORDINAL_POSITION or the Boolean NON_UNIQUE, falls through both branches, and
			// the loop moves on to the next key.
			if (type == String.class) {
				// String columns are compared on their raw stored bytes
				int compareValue = compareField(
						((PathImpl) row1).getUnconvertedBytes(columnName),
						((PathImpl) row2).getUnconvertedBytes(columnName));

				// A tie on this key passes control to the next key. A difference decides at once,
				// so later keys only break ties.
				if (compareValue == 0) {
					continue;
				} else
					return compareValue;
			}

			else if (type == Short.class) {
				// Short keys compare by numeric value. KEY_SEQ values 10 and 2 give 1, so the row
				// holding 2 is placed first.
				short val1 = row1.getShort(columnName);
				short val2 = row2.getShort(columnName);

				if (val1 == val2)
					continue;
				else if (val1 > val2)
					return 1;
				else
					return -1;
			}
		}

		// Reached when every key ties or no key was comparable. Returning -1 means orderResults
		// never shifts such a row, so with an empty orderByList, or the TYPE_INFO layout whose
		// only key is the Integer DATA_TYPE, rows keep their addRow order.
		return -1;
	}

	/**
	 * Byte-wise comparison of two stored values from first byte to last, in which the first
	 * differing position decides.
	 */
	private int compareField(byte[] field1, byte[] field2) {
		// The loop runs over field1's length and reads field2 at the same positions.
		for (int i = 0; i < field1.length; i++) {
			// Java bytes are signed, so 0x7F (127) sorts above 0x80 (-128). A stored byte with its
			// high bit set counts as smaller than any byte without it.
			if (field1[i] > field2[i])
				return 1;
			else if (field1[i] < field2[i])
				return -1;
		}
		// Every byte of field1 matched, which is a tie, so compareRow moves on to the next key.
		return 0;
	}
	
	
	/**
	 * Builds the segment layout, the column names and the sort order of the
	 * result set for the given metadata type.
	 *
	 * @param metaData the metadata type of the result set
	 * @throws SQLException if a field cannot be added to the segment
	 */
	private void buildResultSetMetaData(int metaData) throws SQLException {
	    // A fresh column list is created here, but orderByList is only appended to. This method
	    // therefore runs once per instance, from the constructor.
	    columnList = new Vector<String>();
	    // Both name arguments carry the text every getter passes when it looks up a field. The row
	    // size is not fixed here; setLength after the switch sets it from the fields added.
	    this.resultSetSeg = new DatabaseSegment("DATABASEMETADATARS", "DATABASEMETADATARS", 0);
	    // Running byte offset. Each field is added at the current value, which then advances by
	    // the field's width, so fields sit back to back with no gaps. In PRIMARY_KEYS, for
	    // example, KEY_SEQ lands at 160 and PK_NAME at 162.
	    int currentOffset = 0;
	    // Any DLIException from creating or adding a field leaves this try and is rewrapped at the
	    // bottom, with the original kept as its cause.
	    try {
	      // Each case appends fields and names in the same order, so columnList position n is the
	      // nth field in the segment. Each case then sets numberOfColumns and, for most layouts,
	      // the sort keys.
	      switch (metaData) {

	          // Five 40-byte strings: TABLE_SCHEM, TABLE_CATALOG and the PCB's processing options,
	          // DBD name and DBD timestamp, for a row length of 200. Rows are sorted by TABLE_SCHEM only.
	          case SCHEMAS:
	            //*** SCHEMA META DATA ****//
	            DatabaseField tableSchem_descriptor = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(tableSchem_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_SCHEM");
	            
	            DatabaseField tableCatalog_descriptor = new DatabaseField("TABLE_CATALOG",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(tableCatalog_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_CATALOG");
	            // The PCB's processing options, DBD name and DBD timestamp, as getSchemas fills them.
	            for (String name : new String[] {"PCB_PROCESSING_OPTIONS", "DBD_NAME", "DBD_TIMESTAMP"}) {
	                // The loop adds three 40-byte fields at offsets 80, 120 and 160, following the
	                // same pattern as the two fields above.
	                resultSetSeg.addField(new DatabaseField(name, String.class, new StringConverter(), 40, null, DatabaseField.NOT_KEY), currentOffset);
	                currentOffset += 40;
	                columnList.add(name);
	            }
	            // Five names, so numberOfColumns is 5 and getString(5) reads DBD_TIMESTAMP.
	            numberOfColumns = columnList.size();
                orderByList.addElement("TABLE_SCHEM");
	            break;

	          // The 40-byte TABLE_CAT and TIMESTAMP fields, so the row length is 80.
	          case CATALOGS:
	            //*** CATALOG META DATA ****//
	            DatabaseField tableCatSchem_descriptor = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(tableCatSchem_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_CAT");
	            // The active timestamp of the PSB, as getCatalogs fills it.
	            DatabaseField tableCatTimestamp_descriptor = new DatabaseField("TIMESTAMP",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(tableCatTimestamp_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TIMESTAMP");
	            numberOfColumns = columnList.size();
                // A single sort key, so TIMESTAMP takes no part in ordering, and rows with equal
                // catalog names keep their addRow order.
                orderByList.addElement("TABLE_CAT");
	            break;
	          // Four 40-byte names fill offsets 0 to 159, KEY_SEQ takes 160 and 161, and PK_NAME
	          // starts at 162.
	          case PRIMARY_KEYS:
	            //*** PRIMARYKEY META DATA ****//
                DatabaseField catalogName = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
                resultSetSeg.addField(catalogName, currentOffset);
                currentOffset += 40;
                columnList.add("TABLE_CAT");
                
                DatabaseField schemaName = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
                resultSetSeg.addField(schemaName, currentOffset);
                currentOffset += 40;
                columnList.add("TABLE_SCHEM");
                
                DatabaseField tableName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
                resultSetSeg.addField(tableName, currentOffset);
                currentOffset += 40;
                columnList.add("TABLE_NAME");
                
                DatabaseField columnName = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
                resultSetSeg.addField(columnName, currentOffset);
                currentOffset += 40;
                columnList.add("COLUMN_NAME");
                
                // KEY_SEQ is a 2-byte Short, which compareRow could order numerically, but this
                // layout's only sort key is COLUMN_NAME.
                DatabaseField keySeq = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
                resultSetSeg.addField(keySeq, currentOffset);
                currentOffset += 2;
                columnList.add("KEY_SEQ");
                
                DatabaseField pkName = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
                resultSetSeg.addField(pkName, currentOffset);
                currentOffset += 40;
                columnList.add("PK_NAME");
                numberOfColumns = columnList.size();
                // Rows sort only by the raw bytes of COLUMN_NAME. Two rows with equal names keep
                // their addRow order.
                orderByList.addElement("COLUMN_NAME");
	            break;
	          // Ten 40-byte strings back to back, from TABLE_CAT at 0 to REF_GENERATION at 360,
	          // for a 400-byte row.
	          case TABLES:
	            //*** TABLE META DATA ****//
	            DatabaseField table_catalog_descriptor = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(table_catalog_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_CAT");
	            
	            DatabaseField table_schema_descriptor = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(table_schema_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_SCHEM");
	            
	            DatabaseField table_name_descriptor = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(table_name_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_NAME");
	            
	            DatabaseField tableType_descriptor = new DatabaseField("TABLE_TYPE",String.class,  new StringConverter(),40,null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(tableType_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_TYPE");
	            
	            DatabaseField tableRemarks_descriptor = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(tableRemarks_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("REMARKS");
	            
	            DatabaseField typeCat = new DatabaseField("TYPE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(typeCat, currentOffset);
	            currentOffset += 40;
	            columnList.add("TYPE_CAT");
	            
	            DatabaseField typeSchem = new DatabaseField("TYPE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(typeSchem, currentOffset);
	            currentOffset += 40;
	            columnList.add("TYPE_SCHEM");
	            
	            DatabaseField typeName = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(typeName, currentOffset);
	            currentOffset += 40;
	            columnList.add("TYPE_NAME");

	            DatabaseField selfRefColName = new DatabaseField("SELF_REFERENCING_COL_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(selfRefColName, currentOffset);
	            currentOffset += 40;
	            columnList.add("SELF_REFERENCING_COL_NAME");
	            
	            DatabaseField refGeneration = new DatabaseField("REF_GENERATION",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(refGeneration, currentOffset);
	            currentOffset += 40;
	            columnList.add("REF_GENERATION");
	            // Ten columns. Rows sort by TABLE_TYPE, then TABLE_SCHEM within a type, then
	            // TABLE_NAME within a schema, each compared on raw bytes.
	            numberOfColumns = columnList.size();
                orderByList.addElement("TABLE_TYPE");
                orderByList.addElement("TABLE_SCHEM");
                orderByList.addElement("TABLE_NAME");
	            break;
	          // One 40-byte column, which is also the only sort key, so index 1 is the only index
	          // that passes the range check.
	          case TABLE_TYPES:
	            //*** TABLETYPE META DATA ****//
	            DatabaseField tableType1_descriptor = new DatabaseField("TABLE_TYPE",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(tableType1_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_TYPE");
	            numberOfColumns = columnList.size();
                orderByList.addElement("TABLE_TYPE");
	            break;

	          // Eight 40-byte names fill offsets 0 to 319. KEY_SEQ, UPDATE_RULE and DELETE_RULE
	          // take two bytes each from 320. FK_NAME starts at 326, PK_NAME at 366 and
	          // DEFERRABILITY at 406.
	          case IMPORTED_KEYS:
	            //*** KEY META DATA, ORDERED BY PRIMARY KEY TABLE ****//
	            DatabaseField pkTableCat = new DatabaseField("PKTABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkTableCat, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_CAT");
	            
	            DatabaseField pkTableSchem = new DatabaseField("PKTABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkTableSchem, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_SCHEM");
	            
	            DatabaseField pkTableName = new DatabaseField("PKTABLE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkTableName, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_NAME");
	            
	            DatabaseField pkColumnName = new DatabaseField("PKCOLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkColumnName, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKCOLUMN_NAME");
	            
	            DatabaseField fkTableCat = new DatabaseField("FKTABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkTableCat, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_CAT");
	            
	            DatabaseField fkTableSchem = new DatabaseField("FKTABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkTableSchem, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_SCHEM");
	            
	            DatabaseField fkTableName = new DatabaseField("FKTABLE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkTableName, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_NAME");
	            
	            DatabaseField fkColumnName = new DatabaseField("FKCOLUMN_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkColumnName, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKCOLUMN_NAME");
	            
	            DatabaseField keySeq1 = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(keySeq1, currentOffset);
	            currentOffset += 2;
	            columnList.add("KEY_SEQ");
	            
	            DatabaseField updateRule = new DatabaseField("UPDATE_RULE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(updateRule, currentOffset);
	            currentOffset += 2;
	            columnList.add("UPDATE_RULE");
	            
	            DatabaseField deleteRule = new DatabaseField("DELETE_RULE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(deleteRule, currentOffset);
	            currentOffset += 2;
	            columnList.add("DELETE_RULE");
	            
	            DatabaseField fkName = new DatabaseField("FK_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkName, currentOffset);
	            currentOffset += 40;
	            columnList.add("FK_NAME");
	            
	            DatabaseField pk_name = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pk_name, currentOffset);
	            currentOffset += 40;
	            columnList.add("PK_NAME");
	            
	            DatabaseField deferrability = new DatabaseField("DEFERRABILITY",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(deferrability, currentOffset);
	            currentOffset += 2;
	            columnList.add("DEFERRABILITY");
                numberOfColumns = columnList.size();
                // Fourteen columns. Rows sort by the three PKTABLE strings and then numerically by
                // KEY_SEQ, so the parts of one key come out in sequence 1, 2, 3 within their
                // table.
                orderByList.addElement("PKTABLE_CAT");
                orderByList.addElement("PKTABLE_SCHEM");
                orderByList.addElement("PKTABLE_NAME");
                orderByList.addElement("KEY_SEQ");
	            break;
	  // The fields, widths and 408-byte layout are the same as IMPORTED_KEYS. Only the sort keys differ,
	  // using the FKTABLE columns plus KEY_SEQ instead of the PKTABLE ones.
	  case EXPORTED_KEYS:
		            //*** KEY META DATA, ORDERED BY FOREIGN KEY TABLE ****//
	            DatabaseField pkTableCat2 = new DatabaseField("PKTABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkTableCat2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_CAT");
	            
	            DatabaseField pkTableSchem2 = new DatabaseField("PKTABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkTableSchem2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_SCHEM");
	            
	            DatabaseField pkTableName2 = new DatabaseField("PKTABLE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkTableName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_NAME");
	            
	            DatabaseField pkColumnName2 = new DatabaseField("PKCOLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pkColumnName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKCOLUMN_NAME");
	            
	            DatabaseField fkTableCat2 = new DatabaseField("FKTABLE_CAT",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkTableCat2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_CAT");
	            
	            DatabaseField fkTableSchem2 = new DatabaseField("FKTABLE_SCHEM",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkTableSchem2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_SCHEM");
	            
	            DatabaseField fkTableName2 = new DatabaseField("FKTABLE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkTableName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_NAME");
	            
	            DatabaseField fkColumnName2 = new DatabaseField("FKCOLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkColumnName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKCOLUMN_NAME");
	            
	            DatabaseField keySeq2 = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(keySeq2, currentOffset);
	            currentOffset += 2;
	            columnList.add("KEY_SEQ");
	            
	            DatabaseField updateRule2 = new DatabaseField("UPDATE_RULE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(updateRule2, currentOffset);
	            currentOffset += 2;
	            columnList.add("UPDATE_RULE");
	            
	            DatabaseField deleteRule2 = new DatabaseField("DELETE_RULE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(deleteRule2, currentOffset);
	            currentOffset += 2;
	            columnList.add("DELETE_RULE");
	            
	            DatabaseField fkName2 = new DatabaseField("FK_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(fkName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FK_NAME");
	            
	            DatabaseField pk_name2 = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(pk_name2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PK_NAME");
	            
	            DatabaseField deferrability2 = new DatabaseField("DEFERRABILITY",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
	            resultSetSeg.addField(deferrability2, currentOffset);
	            currentOffset += 2;
	            columnList.add("DEFERRABILITY");
                numberOfColumns = columnList.size();
                orderByList.addElement("FKTABLE_CAT");
                orderByList.addElement("FKTABLE_SCHEM");
                orderByList.addElement("FKTABLE_NAME");
                orderByList.addElement("KEY_SEQ");
	            break;
	  // Twenty-one columns in 476 bytes. Four names fill offsets 0 to 159, DATA_TYPE sits at 160
	  // and ATTR_TYPE_NAME at 164, and four integers run from 204 to 219. REMARKS and ATTR_DEF
	  // follow from 220, SQL_DATA_TYPE sits at 300, and SOURCE_DATA_TYPE closes the row at 474.
	  case ATTRIBUTES:
		  //*** ATTRIBUTE META DATA ****//
          DatabaseField udtcategory = new DatabaseField("TYPE_CAT",String.class,new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtcategory, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_CAT");
          
          DatabaseField udtschema = new DatabaseField("TYPE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtschema, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_SCHEM");
          
          DatabaseField udtName = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtName, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField attr_name = new DatabaseField("ATTR_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(attr_name, currentOffset);
          currentOffset += 40;
          columnList.add("ATTR_NAME");
          
          DatabaseField data_type = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(data_type, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField attr_type_name = new DatabaseField("ATTR_TYPE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(attr_type_name, currentOffset);
          currentOffset += 40;
          columnList.add("ATTR_TYPE_NAME");
          
          DatabaseField attr_size = new DatabaseField("ATTR_SIZE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(attr_size, currentOffset);
          currentOffset += 4;
          columnList.add("ATTR_SIZE");
          
          DatabaseField decimal_digits = new DatabaseField("DECIMAL_DIGITS",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(decimal_digits, currentOffset);
          currentOffset += 4;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField num_prec_rad = new DatabaseField("NUM_PREC_RADIX",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(num_prec_rad, currentOffset);
          currentOffset += 4;
          columnList.add("NUM_PREC_RADIX");
          
          DatabaseField nullable = new DatabaseField("NULLABLE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(nullable, currentOffset);
          currentOffset += 4;
          columnList.add("NULLABLE");
          
          DatabaseField remarks = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(remarks, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField attr_def = new DatabaseField("ATTR_DEF",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(attr_def, currentOffset);
          currentOffset += 40;
          columnList.add("ATTR_DEF");
          
          // The offset advances by the 2 passed as this field's width, which places
          // SQL_DATETIME_SUB at 302.
          DatabaseField sql_data_type = new DatabaseField("SQL_DATA_TYPE",Integer.class, new IntegerConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(sql_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SQL_DATA_TYPE");
          
          DatabaseField sql_date_type_sub = new DatabaseField("SQL_DATETIME_SUB",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(sql_date_type_sub, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATETIME_SUB");
          
          DatabaseField char_op_len = new DatabaseField("CHAR_OCTET_LENGTH",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(char_op_len, currentOffset);
          currentOffset += 4;
          columnList.add("CHAR_OCTET_LENGTH");
          
          DatabaseField ordinal_position = new DatabaseField("ORDINAL_POSITION",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(ordinal_position, currentOffset);
          currentOffset += 4;
          columnList.add("ORDINAL_POSITION");
          
          DatabaseField isNullable = new DatabaseField("IS_NULLABLE",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(isNullable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_NULLABLE");
          
          DatabaseField scope_cat = new DatabaseField("SCOPE_CATALOG",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(scope_cat, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_CATALOG");
          
          DatabaseField scope_sch = new DatabaseField("SCOPE_SCHEMA",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(scope_sch, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_SCHEMA");
          
          DatabaseField scope_tab = new DatabaseField("SCOPE_TABLE",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(scope_tab, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_TABLE");
          
          DatabaseField source_data_type = new DatabaseField("SOURCE_DATA_TYPE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(source_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SOURCE_DATA_TYPE");
          numberOfColumns = columnList.size();
          // ORDINAL_POSITION is an Integer field, which compareRow does not compare. Rows
          // therefore sort by TYPE_SCHEM and TYPE_NAME, and ties keep their addRow order.
          orderByList.addElement("TYPE_SCHEM");
          orderByList.addElement("TYPE_NAME");
          orderByList.addElement("ORDINAL_POSITION");
	      break;		  
	  // Eight columns, starting with the 2-byte SCOPE at offset 0. COLUMN_NAME follows at 2, which
	  // puts DATA_TYPE at 42 and TYPE_NAME at 46.
	  case BEST_ROW_IDENTIFIER:
		  //*** IDENTIFYING COLUMN META DATA, ORDERED BY SCOPE ****//
          DatabaseField scope = new DatabaseField("SCOPE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(scope, currentOffset);
          currentOffset += 2;
          columnList.add("SCOPE");
          
          DatabaseField columnName1 = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(columnName1, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField datat_type = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(datat_type, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField type_name = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(type_name, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField column_size = new DatabaseField("COLUMN_SIZE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(column_size, currentOffset);
          currentOffset += 4;
          columnList.add("COLUMN_SIZE");
          
          DatabaseField buf_len = new DatabaseField("BUFFER_LENGTH",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(buf_len, currentOffset);
          currentOffset += 4;
          columnList.add("BUFFER_LENGTH");
          
          DatabaseField dec_digits = new DatabaseField("DECIMAL_DIGITS",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(dec_digits, currentOffset);
          currentOffset += 2;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField pseudo_column = new DatabaseField("PSEUDO_COLUMN",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(pseudo_column, currentOffset);
          currentOffset += 2;
          columnList.add("PSEUDO_COLUMN");
          numberOfColumns = columnList.size();
          // SCOPE is a Short, so rows sort numerically by scope, and equal scopes keep their
          // addRow order.
          orderByList.addElement("SCOPE");
		  break;
	  // This case uses the same field order and 98-byte length as BEST_ROW_IDENTIFIER, but adds no sort column.
	  case VERSION_COLUMNS:
		  //*** IDENTIFYING COLUMN META DATA ****//
          DatabaseField vcscope = new DatabaseField("SCOPE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vcscope, currentOffset);
          currentOffset += 2;
          columnList.add("SCOPE");
          
          DatabaseField vccolumn = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vccolumn, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField vcdatatype = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vcdatatype, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField vctype_name = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vctype_name, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField vcolumn_size = new DatabaseField("COLUMN_SIZE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vcolumn_size, currentOffset);
          currentOffset += 4;
          columnList.add("COLUMN_SIZE");
          
          DatabaseField vcbuf_len = new DatabaseField("BUFFER_LENGTH",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vcbuf_len, currentOffset);
          currentOffset += 4;
          columnList.add("BUFFER_LENGTH");
          
          DatabaseField vcdec_digits = new DatabaseField("DECIMAL_DIGITS",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vcdec_digits, currentOffset);
          currentOffset += 2;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField vcpseudo_column = new DatabaseField("PSEUDO_COLUMN",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(vcpseudo_column, currentOffset);
          currentOffset += 2;
          columnList.add("PSEUDO_COLUMN");
		  // Eight columns and an empty orderByList. compareRow therefore returns -1 at once, and
		  // orderResults leaves the rows in addRow order.
		  numberOfColumns = columnList.size();
		  break;
	  // Thirteen columns in 333 bytes. The 1-byte NON_UNIQUE at 120 shifts every later field:
	  // INDEX_QUALIFIER sits at 121, INDEX_NAME at 161, TYPE at 201, ORDINAL_POSITION at 203,
	  // COLUMN_NAME at 205, ASC_OR_DESC at 245, CARDINALITY at 285, PAGES at 289 and
	  // FILTER_CONDITION at 293.
	  case INDEX_INFO: 
		  //*** INDEX META DATA ****//
          DatabaseField icatalog = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(icatalog, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField ischema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(ischema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField itable_name = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(itable_name, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField non_unique = new DatabaseField("NON_UNIQUE",Boolean.class,  new BooleanConverter(),1, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(non_unique, currentOffset);
          currentOffset += 1;
          columnList.add("NON_UNIQUE");
          
          DatabaseField index_qual = new DatabaseField("INDEX_QUALIFIER",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(index_qual, currentOffset);
          currentOffset += 40;
          columnList.add("INDEX_QUALIFIER");
          
          DatabaseField inx_name = new DatabaseField("INDEX_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(inx_name, currentOffset);
          currentOffset += 40;
          columnList.add("INDEX_NAME");
          
          DatabaseField itype = new DatabaseField("TYPE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(itype, currentOffset);
          currentOffset += 2;
          columnList.add("TYPE");
          
          DatabaseField ordinal_pos = new DatabaseField("ORDINAL_POSITION",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(ordinal_pos, currentOffset);
          currentOffset += 2;
          columnList.add("ORDINAL_POSITION");
          
          DatabaseField idatatype = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(idatatype, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField asc_desc = new DatabaseField("ASC_OR_DESC",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(asc_desc, currentOffset);
          currentOffset += 40;
          columnList.add("ASC_OR_DESC");
          
          DatabaseField card = new DatabaseField("CARDINALITY",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(card, currentOffset);
          currentOffset += 4;
          columnList.add("CARDINALITY");
          
          DatabaseField pages = new DatabaseField("PAGES",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(pages, currentOffset);
          currentOffset += 4;
          columnList.add("PAGES");
          
          DatabaseField filter = new DatabaseField("FILTER_CONDITION",String.class,  new StringConverter (),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(filter, currentOffset);
          currentOffset += 40;
          columnList.add("FILTER_CONDITION");
          numberOfColumns = columnList.size();
          // NON_UNIQUE is Boolean and compareRow passes over it. The order that results is TYPE,
          // then the bytes of INDEX_NAME, then ORDINAL_POSITION; all three are Short or String, so
          // all three are compared.
          orderByList.addElement("NON_UNIQUE");
          orderByList.addElement("TYPE");
          orderByList.addElement("INDEX_NAME");
          orderByList.addElement("ORDINAL_POSITION");
		  break;
	  // This case has the same 408-byte layout as EXPORTED_KEYS and adds the same four sort keys in the
	  // same order.
	  case CROSS_REFERENCE:
		  //*** KEY META DATA, ORDERED BY FOREIGN KEY TABLE ****//
          DatabaseField pktableCat = new DatabaseField("PKTABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(pktableCat, currentOffset);
          currentOffset += 40;
          columnList.add("PKTABLE_CAT");
          
          DatabaseField pktableSchem = new DatabaseField("PKTABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(pktableSchem, currentOffset);
          currentOffset += 40;
          columnList.add("PKTABLE_SCHEM");
          
          DatabaseField pktable_name = new DatabaseField("PKTABLE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(pktable_name, currentOffset);
          currentOffset += 40;
          columnList.add("PKTABLE_NAME");
          
          DatabaseField pkcolumn_name = new DatabaseField("PKCOLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(pkcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("PKCOLUMN_NAME");
          
          DatabaseField fktableCat = new DatabaseField("FKTABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(fktableCat, currentOffset);
          currentOffset += 40;
          columnList.add("FKTABLE_CAT");
          
          DatabaseField fktableSchem = new DatabaseField("FKTABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(fktableSchem, currentOffset);
          currentOffset += 40;
          columnList.add("FKTABLE_SCHEM");
          
          DatabaseField fktable_name = new DatabaseField("FKTABLE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(fktable_name, currentOffset);
          currentOffset += 40;
          columnList.add("FKTABLE_NAME");
          
          DatabaseField fkcolumn_name = new DatabaseField("FKCOLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(fkcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("FKCOLUMN_NAME");
          
          DatabaseField key_seq = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(key_seq, currentOffset);
          currentOffset += 2;
          columnList.add("KEY_SEQ");
          
          DatabaseField update_rule = new DatabaseField("UPDATE_RULE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(update_rule, currentOffset);
          currentOffset += 2;
          columnList.add("UPDATE_RULE");
          
          DatabaseField delete_rule = new DatabaseField("DELETE_RULE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(delete_rule, currentOffset);
          currentOffset += 2;
          columnList.add("DELETE_RULE");
          
          DatabaseField fk_name = new DatabaseField("FK_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(fk_name, currentOffset);
          currentOffset += 40;
          columnList.add("FK_NAME");
          
          DatabaseField pk_name1 = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(pk_name1, currentOffset);
          currentOffset += 40;
          columnList.add("PK_NAME");
          
          DatabaseField deferrab = new DatabaseField("DEFERRABILITY",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(deferrab, currentOffset);
          currentOffset += 2;
          columnList.add("DEFERRABILITY");
		  numberOfColumns = columnList.size();
		  orderByList.addElement("FKTABLE_CAT");
          orderByList.addElement("FKTABLE_SCHEM");
          orderByList.addElement("FKTABLE_NAME");
          orderByList.addElement("KEY_SEQ");
		  break;
	  // Eight 40-byte strings, 320 bytes in all, from TABLE_CAT at 0 to IS_GRANTABLE at 280.
	  case COLUMN_PRIVILEGES:
		  //*** COLUMN PRIVILEGE META DATA ****//
          DatabaseField tpcatalog = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(tpcatalog, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField tpschema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(tpschema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField tptable_name = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(tptable_name, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField tpcolumn_name = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(tpcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField grantor = new DatabaseField("GRANTOR",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(grantor, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTOR");
          
          
          DatabaseField  grantee = new DatabaseField("GRANTEE",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(grantee, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTEE");

          DatabaseField  privilege = new DatabaseField("PRIVILEGE",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(privilege, currentOffset);
          currentOffset += 40;
          columnList.add("PRIVILEGE");
          
          DatabaseField   is_grantable = new DatabaseField("IS_GRANTABLE",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(is_grantable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_GRANTABLE");
		  numberOfColumns = columnList.size();
		  // Rows sort by COLUMN_NAME and then by PRIVILEGE within a column, both on raw bytes.
		  orderByList.addElement("COLUMN_NAME");
          orderByList.addElement("PRIVILEGE");
		  break;
	  // Seven columns in 206 bytes. Four names fill offsets 0 to 159, DATA_TYPE sits at 160,
	  // REMARKS at 164 and the 2-byte BASE_TYPE at 204.
	  case UDTS:
		  //*** USER DEFINED TYPE META DATA ****//
          DatabaseField udtCat = new DatabaseField("TYPE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtCat, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_CAT");
          
          DatabaseField udtSchem = new DatabaseField("TYPE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtSchem, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_SCHEM");
          
          DatabaseField udtTypeName = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtTypeName, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField udtClassName = new DatabaseField("CLASS_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtClassName, currentOffset);
          currentOffset += 40;
          columnList.add("CLASS_NAME");
          
          DatabaseField udtDataType = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtDataType, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField udtRemarks = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtRemarks, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField udtBaseType = new DatabaseField("BASE_TYPE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(udtBaseType, currentOffset);
          currentOffset += 2;
          columnList.add("BASE_TYPE");
          numberOfColumns = columnList.size();
          // DATA_TYPE is an Integer key, which compareRow does not compare, so the order that
          // results is TYPE_SCHEM then TYPE_NAME.
          orderByList.addElement("DATA_TYPE");
          orderByList.addElement("TYPE_SCHEM");
          orderByList.addElement("TYPE_NAME");
		  break;
	  // NULLABLE at 168 is followed by a mix of 1-byte booleans and a 2-byte short:
	  // CASE_SENSITIVE at 170, SEARCHABLE at 171, UNSIGNED_ATTRIBUTE at 173, FIXED_PREC_SCALE at
	  // 174, AUTO_INCREMENT at 175. LOCAL_TYPE_NAME then starts at 176, and NUM_PREC_RADIX ends
	  // the row at 232.
	  case TYPE_INFO:
		  //*** TYPE INFO META DATA ****//
          DatabaseField typeName4 = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(typeName4, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField datatype4 = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(datatype4, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField precision = new DatabaseField("PRECISION",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(precision, currentOffset);
          currentOffset += 4;
          columnList.add("PRECISION");
          
          DatabaseField literal_prefix = new DatabaseField("LITERAL_PREFIX",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(literal_prefix, currentOffset);
          currentOffset += 40;
          columnList.add("LITERAL_PREFIX");
          
          DatabaseField literal_suffix = new DatabaseField("LITERAL_SUFFIX",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(literal_suffix, currentOffset);
          currentOffset += 40;
          columnList.add("LITERAL_SUFFIX");
          
          DatabaseField create_params = new DatabaseField("CREATE_PARAMS",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(create_params, currentOffset);
          currentOffset += 40;
          columnList.add("CREATE_PARAMS");
          
          DatabaseField nullable4 = new DatabaseField("NULLABLE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(nullable4, currentOffset);
          currentOffset += 2;
          columnList.add("NULLABLE");
          
          DatabaseField casesensitive = new DatabaseField("CASE_SENSITIVE", Boolean.class,new BooleanConverter(),1, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(casesensitive, currentOffset);
          currentOffset += 1;
          columnList.add("CASE_SENSITIVE");
          
          DatabaseField searchable = new DatabaseField("SEARCHABLE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(searchable, currentOffset);
          currentOffset += 2;
          columnList.add("SEARCHABLE");
          
          DatabaseField unsigned_attribute = new DatabaseField("UNSIGNED_ATTRIBUTE", Boolean.class,new BooleanConverter(),1, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(unsigned_attribute, currentOffset);
          currentOffset += 1;
          columnList.add("UNSIGNED_ATTRIBUTE");

          DatabaseField fixed_prec_scale = new DatabaseField("FIXED_PREC_SCALE", Boolean.class,new BooleanConverter(),1, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(fixed_prec_scale, currentOffset);
          currentOffset += 1;
          columnList.add("FIXED_PREC_SCALE");
          
          DatabaseField auto_increment = new DatabaseField("AUTO_INCREMENT", Boolean.class,new BooleanConverter(),1, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(auto_increment, currentOffset);
          currentOffset += 1;
          columnList.add("AUTO_INCREMENT");
          
          DatabaseField local_type_name = new DatabaseField("LOCAL_TYPE_NAME",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(local_type_name, currentOffset);
          currentOffset += 40;
          columnList.add("LOCAL_TYPE_NAME");
          
          DatabaseField minimum_scale = new DatabaseField("MINIMUM_SCALE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(minimum_scale, currentOffset);
          currentOffset += 2;
          columnList.add("MINIMUM_SCALE");
          
          DatabaseField maximum_scale = new DatabaseField("MAXIMUM_SCALE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(maximum_scale, currentOffset);
          currentOffset += 2;
          columnList.add("MAXIMUM_SCALE");
          
          DatabaseField sql_data_type1= new DatabaseField("SQL_DATA_TYPE",Integer.class, new IntegerConverter() , 4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(sql_data_type1, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATA_TYPE");
          
          DatabaseField sql_date_time_sub = new DatabaseField("SQL_DATETIME_SUB",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(sql_date_time_sub, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATETIME_SUB");
          
          DatabaseField num_prec_radix = new DatabaseField("NUM_PREC_RADIX",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(num_prec_radix, currentOffset);
          currentOffset += 4;
          columnList.add("NUM_PREC_RADIX");
          // Eighteen columns, matching the eighteen fields added above.
          numberOfColumns = columnList.size();
          // The only key is the Integer DATA_TYPE, which compareRow does not compare, so
          // orderResults leaves these rows in addRow order.
          orderByList.addElement("DATA_TYPE");
		  break;
	  // Seven 40-byte strings from PROCEDURE_CAT at 0 to REMARKS at 240, then the 2-byte
	  // PROCEDURE_TYPE at 280, for 282 bytes.
	  case PROCEDURES:
	      //*** PROCEDURE META DATA ****//
          DatabaseField procedure_catalog_descriptor = new DatabaseField("PROCEDURE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedure_catalog_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_CAT");
          
          DatabaseField procedure_schema_descriptor = new DatabaseField("PROCEDURE_SCHEM",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedure_schema_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_SCHEM");
          
          DatabaseField procedure_name_descriptor = new DatabaseField("PROCEDURE_NAME",String.class,  new StringConverter(),40,null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedure_name_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_NAME");
          
          DatabaseField reserved1_descriptor = new DatabaseField("RESERVED_1",String.class,  new StringConverter(),40,null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(reserved1_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("RESERVED_1");
          
          DatabaseField reserved2_descriptor = new DatabaseField("RESERVED_2",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(reserved2_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("RESERVED_2");
          
          DatabaseField reserved3_descriptor = new DatabaseField("RESERVED_3",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(reserved3_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("RESERVED_3");
          
          DatabaseField procedureRemarks_descriptor = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedureRemarks_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField procedureType_descriptor = new DatabaseField("PROCEDURE_TYPE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedureType_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("PROCEDURE_TYPE");
          numberOfColumns = columnList.size();
          // Rows sort by schema, then by name within a schema, both on raw bytes.
          orderByList.addElement("PROCEDURE_SCHEM");
          orderByList.addElement("PROCEDURE_NAME");
		  break;
          
	  // Thirteen columns in 260 bytes. Four names fill offsets 0 to 159, COLUMN_TYPE sits at 160,
	  // DATA_TYPE at 162, TYPE_NAME at 166, PRECISION at 206 and LENGTH at 210. Three Shorts
	  // follow from 214, and REMARKS starts at 220.
	  case PROCEDURE_COLUMNS:
	      //*** PROCEDURE COLUMN META DATA ****//
          DatabaseField procedure_catalog_descriptor2 = new DatabaseField("PROCEDURE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedure_catalog_descriptor2, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_CAT");
          
          DatabaseField procedure_schema_descriptor2 = new DatabaseField("PROCEDURE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedure_schema_descriptor2, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_SCHEM");
          
          DatabaseField procedure_name_descriptor2 = new DatabaseField("PROCEDURE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(procedure_name_descriptor2, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_NAME");
          
          DatabaseField column_name_descriptor = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(column_name_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField column_type_descriptor = new DatabaseField("COLUMN_TYPE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(column_type_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("COLUMN_TYPE");
          
          DatabaseField data_type_descriptor = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(data_type_descriptor, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField type_name_descriptor = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(type_name_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField precision_descriptor = new DatabaseField("PRECISION",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(precision_descriptor, currentOffset);
          currentOffset += 4;
          columnList.add("PRECISION");
          
          DatabaseField length_descriptor = new DatabaseField("LENGTH",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(length_descriptor, currentOffset);
          currentOffset += 4;
          columnList.add("LENGTH");
          
          DatabaseField scale_descriptor = new DatabaseField("SCALE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(scale_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("SCALE");
          
          DatabaseField radix_descriptor = new DatabaseField("RADIX",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(radix_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("RADIX");
          
          DatabaseField nullable5 = new DatabaseField("NULLABLE",Short.class, new ShortConverter() , 2, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(nullable5, currentOffset);
          currentOffset += 2;
          columnList.add("NULLABLE");
          
          DatabaseField remarks_descriptor5 = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(remarks_descriptor5, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          numberOfColumns = columnList.size();
          // The keys are the same as for PROCEDURES. Rows for one procedure tie on both keys and
          // keep their addRow order, so the producer's column order survives the sort.
          orderByList.addElement("PROCEDURE_SCHEM");
          orderByList.addElement("PROCEDURE_NAME");
		  break;
		  
	  // Four 40-byte strings in 160 bytes, with no sort keys.
	  case SUPER_TABLES:
	      //*** SUPER TABLE META DATA ****//
          DatabaseField superTableCat = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTableCat, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField superTableSchema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTableSchema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField superTableName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTableName, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField superTableSuperTableName = new DatabaseField("SUPERTABLE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTableSuperTableName, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTABLE_NAME");
          numberOfColumns = columnList.size();
		  break;

	  // Six 40-byte strings in 240 bytes, with no sort keys. The first three names reuse the
	  // TABLE_ names of the table layouts.
	  case SUPER_TYPES:
	      //*** SUPER TYPE META DATA ****//
          DatabaseField superTypeCat = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTypeCat, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField superTypeSchema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTypeSchema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField superTypeName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTypeName, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField superSupertypeCat = new DatabaseField("SUPERTYPE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superSupertypeCat, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTYPE_CAT");
          
          DatabaseField superTableTypeSchema = new DatabaseField("SUPERTYPE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTableTypeSchema, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTYPE_SCHEM");
          
          DatabaseField superTypeSupertypeName = new DatabaseField("SUPERTYPE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(superTypeSupertypeName, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTYPE_NAME");
          numberOfColumns = columnList.size();
		  break;

	  // Seven 40-byte strings, 280 bytes, from TABLE_CAT at 0 to IS_GRANTABLE at 240.
	  case TABLE_PRIVILEGES:
	      //*** TABLE PRIVILEGE META DATA ****//
          DatabaseField tablePrivilegesCat = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(tablePrivilegesCat, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField tablePrivilegesSchema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(tablePrivilegesSchema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField tablePrivilegesName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(tablePrivilegesName, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField tablePrivilegesGrantor = new DatabaseField("GRANTOR",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(tablePrivilegesGrantor, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTOR");
          
          DatabaseField tablePrivilegesGrantee = new DatabaseField("GRANTEE",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(tablePrivilegesGrantee, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTEE");
          
          DatabaseField tablePrivilegesPrivelege = new DatabaseField("PRIVILEGE",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(tablePrivilegesPrivelege, currentOffset);
          currentOffset += 40;
          columnList.add("PRIVILEGE");
          
          DatabaseField tablePrivilegesIsGrantable = new DatabaseField("IS_GRANTABLE",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(tablePrivilegesIsGrantable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_GRANTABLE");
          numberOfColumns = columnList.size();
          // Rows sort by schema, table name and privilege, all as raw-byte string comparisons.
          // TABLE_CAT takes no part.
          orderByList.addElement("TABLE_SCHEM");
          orderByList.addElement("TABLE_NAME");
          orderByList.addElement("PRIVILEGE");
		  break;

	  // The four names fill 0 to 159, DATA_TYPE sits at 160 and TYPE_NAME at 164. Five 4-byte
	  // integers then run from 204 to 224. REMARKS starts at 224, COLUMN_DEF at 264, SQL_DATA_TYPE
	  // at 304 and ORDINAL_POSITION at 314. SOURCE_DATA_TYPE at 478 and IS_AUTOINCREMENT at 480 end the row at 483.
	  case COLUMNS:
	      //*** COLUMN META DATA ****//
          DatabaseField colcatalog = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colcatalog, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField colschema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colschema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField coltable_name = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(coltable_name, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField colcolumn_name = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField coldata_type = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(coldata_type, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField coltype_name = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(coltype_name, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField colcolumn_size = new DatabaseField("COLUMN_SIZE",Integer.class,  new IntegerConverter(),4, null, DatabaseField.NOT_KEY);
          resultSetSeg.addField(colcolumn_size, currentOffset);
          currentOffset += 4;
          columnList.add("COLUMN_SIZE");
          
          DatabaseField colbuf_len = new DatabaseField("BUFFER_LENGTH",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colbuf_len, currentOffset);
          currentOffset += 4;
          columnList.add("BUFFER_LENGTH");
          
          DatabaseField coldec_digits = new DatabaseField("DECIMAL_DIGITS",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(coldec_digits, currentOffset);
          currentOffset += 4;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField colnum_prec_radix = new DatabaseField("NUM_PREC_RADIX",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colnum_prec_radix, currentOffset);
          currentOffset += 4;
          columnList.add("NUM_PREC_RADIX");

          DatabaseField colnullable = new DatabaseField("NULLABLE",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colnullable, currentOffset);
          currentOffset += 4;
          columnList.add("NULLABLE");

          DatabaseField colremarks = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colremarks, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField colcolumn_def = new DatabaseField("COLUMN_DEF",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colcolumn_def, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_DEF");

          DatabaseField colsql_data_type = new DatabaseField("SQL_DATA_TYPE",Integer.class,  new IntegerConverter(),2, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colsql_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SQL_DATA_TYPE");

          DatabaseField colsql_datetime_sub = new DatabaseField("SQL_DATETIME_SUB",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colsql_datetime_sub, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATETIME_SUB");

          DatabaseField colchar_octet_length = new DatabaseField("CHAR_OCTET_LENGTH",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colchar_octet_length, currentOffset);
          currentOffset += 4;
          columnList.add("CHAR_OCTET_LENGTH");

          DatabaseField colordinal_position = new DatabaseField("ORDINAL_POSITION",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colordinal_position, currentOffset);
          currentOffset += 4;
          columnList.add("ORDINAL_POSITION");

          DatabaseField colis_nullable = new DatabaseField("IS_NULLABLE",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colis_nullable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_NULLABLE");

          DatabaseField colscope_catalog = new DatabaseField("SCOPE_CATALOG",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colscope_catalog, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_CATALOG");
          
          DatabaseField colscope_schema = new DatabaseField("SCOPE_SCHEMA",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colscope_schema, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_SCHEMA");
          
          DatabaseField colscope_table = new DatabaseField("SCOPE_TABLE",String.class,  new StringConverter(),40, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colscope_table, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_TABLE");
          
          DatabaseField colsource_data_type = new DatabaseField("SOURCE_DATA_TYPE",Short.class,  new ShortConverter(),2, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colsource_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SOURCE_DATA_TYPE");
          // IS_AUTOINCREMENT is the one string field that is 3 bytes wide rather than 40.
          DatabaseField colis_autoincrement = new DatabaseField("IS_AUTOINCREMENT",String.class,  new StringConverter(),3, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(colis_autoincrement, currentOffset);
          currentOffset += 3;
          columnList.add("IS_AUTOINCREMENT");
          numberOfColumns = columnList.size();
          // ORDINAL_POSITION is an Integer and is not compared. Rows therefore sort by TABLE_SCHEM
          // then TABLE_NAME, and each table's columns keep their addRow order.
          orderByList.addElement("TABLE_SCHEM");
          orderByList.addElement("TABLE_NAME");
          orderByList.addElement("ORDINAL_POSITION");
		  break;

	  // One 4-byte Integer column at offset 0, so the row is 4 bytes long, with no sort keys.
	  case UPDATE_COUNT:
          //*** UPDATE COUNT META DATA ****//
          DatabaseField updateCount = new DatabaseField("UPDATE_COUNT",Integer.class,  new IntegerConverter(),4, null,DatabaseField.NOT_KEY);
          resultSetSeg.addField(updateCount, currentOffset);
          currentOffset += 4;
          columnList.add("UPDATE_COUNT");
          numberOfColumns = columnList.size();
          break;
	  // Unknown selectors add nothing: columnList stays empty, numberOfColumns stays 0 and the
	  // segment gets length 0. The constructor still opens the result set.
	  default:
		  break;
	  }
	} catch (DLIException e) {
		// The conversion keeps the DLIException as the cause, so the failing field can be traced.
		SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
	}
	 // The final offset becomes the row length: 200 for SCHEMAS, 202 for PRIMARY_KEYS, 408 for
	 // IMPORTED_KEYS, EXPORTED_KEYS and CROSS_REFERENCE, and 0 for an unknown metadata type.
	 resultSetSeg.setLength(currentOffset);
	 // The template is the last thing built, so getRowTemplate sees the finished segment with its
	 // final length.
	 rowTemplate = new PathImpl();
	 ((PathImpl) rowTemplate).addSegment(resultSetSeg);
  }

	@Override
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
	{
		// The typed getObject forms throw at once, whatever the state.
		Object[] inserts = { "ResultSet.getObject(String columnLabel, Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
	{
		Object[] inserts = { "ResultSet.getObject(int columnIndex, Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public RowId getRowId(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getRowId(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public RowId getRowId(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getRowId(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateRowId(int columnIndex, RowId x) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateRowId(int columnIndex, RowId x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateRowId(String columnLabel, RowId x) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateRowId(String columnLabel, RowId x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public int getHoldability() throws SQLException
	{
		Object[] inserts = { "ResultSet.getHoldability()" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public boolean isClosed() throws SQLException
	{
		// Needs no open test of its own. It reports false from construction until close and true
		// afterwards.
		return !isOpen;
	}

	@Override
	public void updateNString(String columnLabel, String value) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNString(String columnLabel, String value)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNString(int columnIndex, String value) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNString(int columnIndex, String value)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(int columnIndex, NClob nClob) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, NClob nClob)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(String columnLabel, NClob nClob) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(String columnLabel, NClob nClob)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public NClob getNClob(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNClob(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public NClob getNClob(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNClob(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public SQLXML getSQLXML(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getSQLXML(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public SQLXML getSQLXML(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getSQLXML(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public String getNString(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNString(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public String getNString(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNString(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Reader getNCharacterStream(int columnIndex) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNCharacterStream(int columnIndex)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public Reader getNCharacterStream(String columnLabel) throws SQLException
	{
		Object[] inserts = { "ResultSet.getNCharacterStream(String columnLabel)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public <T> T unwrap(Class<T> type) throws SQLException
	{
		// The wrapper methods are refused as well, so isWrapperFor throws rather than returning
		// false.
		Object[] inserts = { "Wrapper.unwrap(Class<T> type)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) throws SQLException
	{
		Object[] inserts = { "Wrapper.isWrapperFor(Class<?> iface)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
}
