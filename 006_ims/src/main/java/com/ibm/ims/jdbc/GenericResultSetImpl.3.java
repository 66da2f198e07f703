package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Result set over one Path that is read under the segment name "DATABASEMETADATARS". Every getter
 * checks in the same order: index range when an index is given, then open, then cursor position.
 * Only then does it read the field. A DLIException from the Path becomes an SQLException that
 * keeps the DLIException as its cause.
 */
public class GenericResultSetImpl implements ResultSet {

	//Trace logger for this result set
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc"); //$NON-NLS-1$

	//The DatabaseSegment describing the columns of the result set
	private DatabaseSegment resultSetSeg;

	//A reference to a Path object representing the current row of the result set 
	Path currentRow;
	
	//The number of columns in result set 
	private int numberOfColumns = 0;

	//A List of the DatabaseSegment column names for the result set
	private Vector<String> columnList;

	//flag denoting whether or not the ResultSet is open 
	private boolean isOpen = false;
	
    //flag denoting whether or not the ResultSet is positioned before the first row 
    private boolean beforeFirst = true;
    
    //flag denoting whether or not the ResultSet is positioned after the last row 
    private boolean afterLast = false;

    //The number of the current row
    private int rowCount = 0;

    //The name of the PCB the result set belongs to
    private String pcbName;
	
	/**
	 * Reads an int column by name. The open check comes first, so a closed result set reports
	 * RESULT_SET_CLOSED whatever the name is.
	 */
	public int getInt(String columnName) throws SQLException
	{ 
    
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            // Arguments and the thread id line are built only when FINER is enabled. The thread id
            // lets calls from several threads be told apart in one trace.
            logger.entering(this.getClass().getName(), "getInt(String)", columnName); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
            
        int value = 0; 
        try{
            if(isOpen){
   
                // Both flags are tested because there is no current row to read before the first
                // row or after the last. This SQLException is not a DLIException, so the catch
                // below lets it pass unchanged.
                if(afterLast || beforeFirst)
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID")); //$NON-NLS-1$
 
                // Name lookups are upper-cased, so "name", "Name" and "NAME" read the same field.
                // A null name on an open, positioned result set fails here with
                // NullPointerException rather than SQLException.
                columnName =  columnName.toUpperCase(); 
                value = currentRow.getInt("DATABASEMETADATARS", columnName);  //$NON-NLS-1$
  
            }
            else throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        }
        catch(DLIException dli){
            if(logger.isLoggable(Level.FINER)){
                logger.throwing(this.getClass().getName(), "getInt(String)", dli); //$NON-NLS-1$
            }
            // The DLIException's toString text becomes the SQL message. initCause keeps the
            // original exception reachable through getCause(). initCause is allowed because the
            // String constructor leaves the cause unset.
            SQLException sqle = new SQLException(dli.toString());
            sqle.initCause(dli);
            throw sqle;
        } 

        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            // The int is boxed only here, inside the guard, so no boxing happens when tracing is
            // off.
            logger.exiting(this.getClass().getName(), "getInt(String)", value); //$NON-NLS-1$
        }
         
        return value;
	}

	/**
	 * Reads a column by 1-based index. The range check runs before the open check. So an
	 * out-of-range index on a closed result set reports INVALID_COLUMN_INDEX, not
	 * RESULT_SET_CLOSED.
	 */
	public long getLong(int columnIndex) throws SQLException {
	    
        //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getLong(int)", columnIndex); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
         
        long value = 0; 
	    
		// Valid indexes run from 1 to numberOfColumns. With 3 columns, 0 and 4 both fail here.
		// numberOfColumns must not exceed the size of columnList. Otherwise elementAt below throws
		// ArrayIndexOutOfBoundsException instead of SQLException.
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
 
		            // Index 1 reads columnList element 0. Names from columnList are used as
		            // stored, without the upper-casing that the name getters apply.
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

	/**
	 * Reads a long column by name. The name is upper-cased as in the other name getters.
	 */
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
	 * A new metadata object is built on every call from pcbName, columnList and resultSetSeg.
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

	/**
	 * Returns whatever object the Path yields for the named field. The conversion is left entirely
	 * to the Path.
	 */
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

	/**
	 * Index form of getObject, with the same range, open and cursor checks as the other index
	 * getters.
	 */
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

	/**
	 * Type-mapped reads are not supported. This always throws SQLException, and the insert names
	 * the method in the message.
	 */
	public Object getObject(int arg0, Map<String, Class<?>> arg1) throws SQLException {
		Object[] inserts = new Object[] {"ResultSet.getObject(int, Map<String,Class>)"}; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Always throws SQLException, like the int form with a type map.
	 */
	public Object getObject(String arg0, Map<String, Class<?>> arg1) throws SQLException {
		Object[] inserts = new Object[] {"ResultSet.getObject(String, Map<String,Class>)"}; //$NON-NLS-1$
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * References are not supported. Both getRef forms always throw SQLException naming the method.
	 */
	public Ref getRef(int i) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRef(int)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	public Ref getRef(String colName) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getRef(String)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Reports rowCount only while the cursor is on a row. Before the first row or after the last
	 * it returns 0, which JDBC uses for no current row. A closed result set still throws.
	 */
	public int getRow() throws SQLException {
         //Place entry point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.entering(this.getClass().getName(), "getRow()"); //$NON-NLS-1$
            logger.finer("Thread ID: " + Thread.currentThread().getId()); //$NON-NLS-1$
        }
        
        if(!isOpen)
         throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED")); //$NON-NLS-1$
        
        int value = 0;
        // Both flags must be clear. Otherwise rowCount may hold a stale number from the last row
        // read.
        if (!beforeFirst && !afterLast )
            value = rowCount;
        
        //Place exit point in trace file
        if(logger.isLoggable(Level.FINER)){
            logger.exiting(this.getClass().getName(), "getRow()", value); //$NON-NLS-1$
        }
         
        return value;
	}

	/**
	 * Reads a short column by name. The value is whatever short the Path yields for the field.
	 */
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

	/**
	 * Reads a short column by 1-based index. The range is checked before the open check, as in the
	 * other index getters.
	 */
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

	/**
	 * Always returns null, even on a closed result set, since no open check is made here.
	 */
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

	/**
	 * Reads a string column by name. The value is trimmed, and the text "null" is mapped to a Java
	 * null.
	 */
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
                 value = currentRow.getString("DATABASEMETADATARS", columnName).trim(); //$NON-NLS-1$
                 // The text is trimmed before this compare, so "null" with trailing blanks also
                 // comes back as null. A column that really holds the text "null" cannot be told
                 // apart from a missing value.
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

	/**
	 * Reads a string column by index. The range is checked before the open check, as in the other
	 * index getters.
	 */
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
               String columnName = (String) columnList.elementAt(columnIndex - 1);
                
               value = currentRow.getString("DATABASEMETADATARS", columnName);  //$NON-NLS-1$ 
               // The literal text "null" comes back as a Java null.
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
 
		// Only a non-null value is trimmed, because a "null" value was already turned into null
		// above.
		return value == null ? null : value.trim();
	} 
	 
	/**
	 * Reads a time column by index. The time comes from the Path's own conversion, with no
	 * Calendar applied.
	 */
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
               String columnName = (String) columnList.elementAt(columnIndex - 1);
                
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

	/**
	 * Reads a time column by name. The name is upper-cased first, as in the other name getters.
	 */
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

	/**
	 * Calendar variants always throw SQLException. So times come only from the Path's own
	 * conversion.
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getTime(int, Calendar)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	public Time getTime(String columnName, Calendar cal) throws SQLException {
        Object[] inserts = new Object[] {"ResultSet.getTime(String, Calendar)"}; //$NON-NLS-1$
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
 
}
