package com.ibm.ims.jdbc;

import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;

import java.io.InputStream;
import java.net.URL;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet over DL/I retrievals. Forward-only sets fetch lazily through the PCB, one SSA
 * list after another. Scrollable sets move over cachedRows. Unsupported operations throw
 * FUNCTION_NOT_SUPPORTED.
 */
public class ResultSetImpl implements ResultSet
{
  private static final Logger  logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  protected  StatementImpl statement;
  private int                resultSetType;
  private SQLForDLIParser    parser;
  private PCBImpl            pcb;
  private Vector<SSAListImpl> ssaListVector;


  /**
   * Index into ssaListVector of the list being retrieved in forward-only mode.
   */
  private int         pathIdx = 0;
  private int         maxRows = 0;
  private int         fetchSize = 1;
  private boolean     beforeFirst = true;
  private boolean     afterLast = false;
  private int         rowCount = 0;

  private PathSet     pathSet;
  private Path        currentRow;
  private Path        updatedRow;
  private boolean     isOpen = false;

  private Hashtable<String,SQLForDLIParser.ColumnWrapper> selectFieldList;

  private Vector      columnList;
  private int         numberOfColumns;
  private boolean     distinctResults;
 
  //Cursor Functionality Members
  private ArrayList<Path>   cachedRows = null;
  private int          totalCachedRows = 0;
  /**
   * 1-based position in cachedRows. 0 is before the first row and totalCachedRows + 1 is after the
   * last.
   */
  private int          currentRowIndex = 0;
  
  private boolean     haveAggregate;
  private Hashtable<String,Path>  keyFeedbackPaths;
  private Hashtable<String,String> keyFeedbackColumnNames;
  private boolean     locksReleased;
  private boolean     kfbRead;

  private boolean     active = false; // indicates whether we are in an active batch retrieve call.

  private boolean wasNullAggregateIndicator;
  
  public Timestamp  getTimestamp(int columnIndex,
                                 Calendar cal) throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"getTimestamp(int, Calendar)",columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    Timestamp value = null;

    // Column indexes are 1-based, from 1 through numberOfColumns. elementAt takes index minus one.
    if ((columnIndex >= 1) && (columnIndex <= numberOfColumns))
    {
      if (isOpen)
      {
        if ((afterLast)||(beforeFirst))
          throw new SQLException(JDBCErrorMessages.getIMSBundle().
              getString("CURSOR_NOT_VALID"));
        
        try
        {

          SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper)columnList.elementAt(columnIndex - 1);

          if ((column.isKeyFeedbackField) && (!haveAggregate))
          {
            Path    keyFeedbackPath = null;
            String segmentName = parser.getLeafSegment().getName();

            if (keyFeedbackPaths != null)
            {
              keyFeedbackPath = keyFeedbackPaths.get(segmentName);

              if (keyFeedbackPath == null)
              {
                keyFeedbackPath = buildKeyFeedbackPath();
              
                keyFeedbackPaths.put(segmentName, keyFeedbackPath);
              }
            }
            else
            {
              keyFeedbackPath = buildKeyFeedbackPath();

              keyFeedbackPaths = new Hashtable<String,Path>();

              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
            }

            ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
            value = keyFeedbackPath.getTimestamp(column.fieldName);
            kfbRead = true;
          }
          else if (haveAggregate)
          {
            // isFieldNull returns a Boolean. A null result counts as not null, and the value is
            // read.
            if (((AggregatePathImpl)currentRow).isFieldNull(column.asAlias) != null
                && ((AggregatePathImpl)currentRow).isFieldNull(column.asAlias)) {
              wasNullAggregateIndicator = true;
            } else {
              value = currentRow.getTimestamp("RESULTSEGMENT",column.asAlias);
              wasNullAggregateIndicator = false;
            }
            kfbRead = false;
          }
          else
          {
            value = currentRow.getTimestamp(column.segmentName,column.fieldName);
            kfbRead = false;
          }
          
          if (value!=null) {
            int nano= value.getNanos();
            TimeZone sysTimeZone = TimeZone.getDefault();
            TimeZone targetTimeZone = cal.getTimeZone();
            // Shifts the stored wall-clock time from the JVM default zone into the zone of cal,
            // using each zone's offset at that instant so daylight saving is honoured. Example:
            // default UTC+1 (3600000) and cal UTC-5 (-18000000) give 21600000 ms, so six hours are
            // added.
            long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
            // The returned Timestamp is changed in place rather than copied.
            value.setTime(value.getTime() + timeZoneOffset);
            // Timestamp.setTime overwrites the nanoseconds from the millisecond fraction, so the
            // saved value is put back to keep sub-millisecond precision.
            value.setNanos(nano);
          }
        }
        catch (DLIException e)
        {
          if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(),"getTimestamp(int, Calendar)",e);
          }
          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
        if (logger.isLoggable(Level.FINER)) {
          logger.exiting(getClass().getName(),"getTimestamp(int, Calendar)",value);
        }
        return value;
      }
      else
      {
        SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"getTimestamp(int, Calendar)",e);
        }
        throw e;
      }
    }
    else
    {
      Object[] insert = new Object[]{(Object)(Integer.toString(columnIndex)),
          (Object)(Integer.toString(numberOfColumns))};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
          getString("INVALID_COLUMN_INDEX",insert));
    }
  }

  public Timestamp getTimestamp(String columnName,
                                Calendar cal) throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"getTimestamp(String, Calendar)",columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    Timestamp value = null;

    if (isOpen)
    {
      if ((afterLast)||(beforeFirst))
        throw new SQLException(JDBCErrorMessages.getIMSBundle().
            getString("CURSOR_NOT_VALID"));
      
      // Lookups are by upper-cased name, so column names match regardless of case.
      columnName = columnName.toUpperCase();
      try
      {
        SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

        if (cw == null)
        {
          Object[] insert = new Object[]{(Object)columnName};
          throw new SQLException(JDBCErrorMessages.getIMSBundle().
              getString("COLUMN_NAME_NOT_FOUND",insert));
        }

        if (cw.isKeyFeedbackField && !haveAggregate)
        {
          Path    keyFeedbackPath = null;
          // Here the cache key is the segment mapped from the field name, not the leaf segment as
          // in the int overload.
          String  segmentName = keyFeedbackColumnNames.get(cw.fieldName);

          if (keyFeedbackPaths != null)
          {
            keyFeedbackPath = keyFeedbackPaths.get(segmentName);

            if (keyFeedbackPath == null)
            {
              keyFeedbackPath = buildKeyFeedbackPath();

              keyFeedbackPaths.put(segmentName, keyFeedbackPath);
            }
          }
          else
          {
            keyFeedbackPath = buildKeyFeedbackPath();

            keyFeedbackPaths = new Hashtable<String,Path>();

            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }

          ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
          value = keyFeedbackPath.getTimestamp(cw.fieldName);
          kfbRead = true;
        }
        else if (haveAggregate)
        {
          if (((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias) != null
              && ((AggregatePathImpl)currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getTimestamp("RESULTSEGMENT",cw.asAlias);
            wasNullAggregateIndicator = false;
          }
          kfbRead = false;
        }
        else
        {
          value = currentRow.getTimestamp(cw.segmentName,cw.fieldName);
          kfbRead = false;
        }
        
        if (value!=null) {
          int nano= value.getNanos();
          TimeZone sysTimeZone = TimeZone.getDefault();
          TimeZone targetTimeZone = cal.getTimeZone();
          // Same zone shift as the int overload: default-zone offset minus cal-zone offset at that
          // instant, added to the time, with the nanoseconds put back afterwards.
          long timeZoneOffset = sysTimeZone.getOffset(value.getTime()) - targetTimeZone.getOffset(value.getTime());
          value.setTime(value.getTime() + timeZoneOffset);
          value.setNanos(nano);
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"getTimestamp(String, Calendar)",e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"getTimestamp(String, Calendar)",value);
      }
      return value;
    }
    else
    {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"getTimestamp(String, Calendar)",e);
      }
      throw e;
    }
  }

  public int getType() throws SQLException
  {
    return resultSetType;
  }


  public URL getURL(int columnIndex) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getURL(int)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public URL getURL(String columnName) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getURL(String)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public InputStream getUnicodeStream(int columnIndex) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getUnicodeStream(int)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public InputStream getUnicodeStream(String columnName) throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.getUnicodeStream(String)")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public SQLWarning getWarnings() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"getWarnings()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (isOpen)
    {
      if ((afterLast)||(beforeFirst))
        return null;
      
      DLIWarning     dliWarning = null;
      SQLWarning     returnVal = null;
      SQLWarning     currentVal = null;

      if (currentRow != null)
      {
        dliWarning = currentRow.getWarnings();

        // Copies the DLI warning chain into a SQLWarning chain in the same order. The result is
        // null when there are no warnings, no current row, or the cursor is not on a row.
        while (dliWarning != null)
        {
          if (returnVal == null)
          {
            returnVal = new SQLWarning(dliWarning.getMessage());
            currentVal = returnVal;
          }
          else
          {
            SQLWarning newVal = new SQLWarning(dliWarning.getMessage());

            currentVal.setNextWarning(newVal);
            currentVal = newVal;
          }

          dliWarning = dliWarning.getNextWarning();
        }
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"getTimestamp(int)",returnVal);
      }
      return returnVal;
    }
    return null;
  }

  public void insertRow() throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.insertRow()")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public boolean isAfterLast() throws SQLException
  {
    boolean value;
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isAfterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isAfterLast()",e);
      }
      throw e; 
    }
    // With no cached rows this reports false even after next() has run past the end, so an empty
    // scrollable set never reads as after-last.
    if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE){
      if (totalCachedRows == 0) {
        value = false;
      } else {
        value = afterLast;
      }
    } else {
      value = afterLast;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"isAfterLast()", value);
    }
    return value;
  }
  
  public boolean isBeforeFirst() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isBeforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isBeforeFirst()",e);
      }
      throw e;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"isBeforeFirst()", beforeFirst);
    }
    return beforeFirst;
  }

  public boolean isFirst() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() ); 
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isFirst()",e);
      }
      throw e;
    }
    boolean value = false;
    if (getRow() == 1) {
      value = true;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"isFirst()", value);
    }
    return value;
  }

  public boolean isLast() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"isLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"isLast()",e);
      }
      throw e;
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY){
      Object[] insert = new Object[] {(Object)("ResultSet.isLast()")};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
          getString("NOT_SUPPORTED_FOR_TYPE_FO",insert));
    } else {
      boolean result = false;
      int row = getRow();
      // Row numbers are 1-based, so the last row's number equals totalCachedRows.
      if (row == totalCachedRows) {
        result = true;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"isLast()", result);
      }
      return result;
    }
  }

  public boolean last() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"last()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"last()",e);
      }
      throw e;
    }
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY){
      Object[] insert = new Object[] {(Object)("ResultSet.last()")};
      throw new SQLException(JDBCErrorMessages.getIMSBundle().
          getString("NOT_SUPPORTED_FOR_TYPE_FO",insert));
    } else {
      boolean value = false;
      // On an empty cache the position is left unchanged and false is returned.
      if (totalCachedRows >= 1) {
        beforeFirst = false;
        afterLast = false;
        // currentRowIndex is 1-based while cachedRows is 0-based, hence the minus one.
        currentRowIndex = totalCachedRows;
        currentRow = cachedRows.get(currentRowIndex-1);
        value = true;
      }
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(),"last()", value);
      }
      return value;
    }
  }
  
  public void moveToCurrentRow() throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.moveToCurrentRow()")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public void moveToInsertRow() throws SQLException
  {
    Object[] insert = new Object[] {(Object)("ResultSet.moveToInsertRow()")};
    throw new SQLException(JDBCErrorMessages.getIMSBundle().
        getString("FUNCTION_NOT_SUPPORTED",insert));
  }

  public boolean next() throws SQLException
  {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),"next()");
      logger.finer("Thread ID: " + Thread.currentThread().getId() );
    }
    boolean result = false;

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(),"next()",e);
      }
      throw e;
    }
    
    // Cleared first so that warnings from the previous row do not carry over to the new one.
    clearWarnings();

    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY)
    {
      try
      {
        if (!afterLast) {
          updatedRow = null;

          // maxRows 0 means no limit. Otherwise the fetch size is capped at maxRows; for example,
          // fetchSize 100 with maxRows 10 fetches 10.
          if (maxRows == 0 || fetchSize <= maxRows)
            pcb.setFetchSize(fetchSize);

          else
            pcb.setFetchSize(maxRows);

          if (beforeFirst) {
            beforeFirst = false;

            // Cursor positions on this PCB are managed before the first retrieval, which happens
            // only on the first next().
            statement.conn.manageStatementsForCursorPosition(pcb);

            active = true;
            // With the AG command code all SSA lists go in a single retrieval. Otherwise only the
            // list at pathIdx is used, and later lists are taken up when this one runs out.
            if (parser.hasCommandCodeAG())
              pathSet = pcb.batchRetrieve(ssaListVector);

            else
              pathSet = pcb.batchRetrieve(ssaListVector.elementAt(pathIdx));
          }

          // Once maxRows accepted rows have been returned, the cursor ends without fetching more.
          if ((maxRows != 0) && (rowCount >= maxRows))
          {
            afterLast = true;
            result = false;
          } else {
            boolean validRow = false;

            // currentRow is the buffer that pathSet.next fills. It is created only when no row
            // buffer exists yet.
            if (currentRow == null) {
              pathIdx = 0;
              currentRow = ((PathSetImpl)pathSet).getPath();
            }

            // Rejected rows are skipped here and are not counted in rowCount.
            while (validRow == false && pathSet.hasNext()) {
              pathSet.next(currentRow);

              if (distinctResults)
              {
                // A clone is checked so the copy passed on does not share the buffer that the next
                // fetch overwrites.
                if (distinctRow((PathImpl)((PathImpl)currentRow).clone()))
                  validRow = true;
              }
              else
              {
                // Without AG, rows from several SSA lists are merged. A row counts only if
                // distinctConcatenatedKeys accepts its concatenated key.
                if (!parser.hasCommandCodeAG() &&
                    ssaListVector.size() > 1)
                {
                  if (distinctConcatenatedKeys((PathImpl)((PathImpl)currentRow).clone()))
                    validRow = true;
                }
                else
                  validRow = true;
              }
            }

            if (validRow == false) {
              afterLast = true;
              result = false;
            } else {
              rowCount++;
              result = true;
            }
          }
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"next()",e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
    }
    else
    {
      // beforeFirst stays true on an empty cache.
      if ((totalCachedRows > 0) && (beforeFirst == true))
      {
        beforeFirst = false;
      }
      currentRowIndex++;
      // The index is clamped one past the end, so repeated next() calls after the last row do not
      // keep growing it.
      if (currentRowIndex > totalCachedRows) {
        afterLast = true;
        currentRowIndex = totalCachedRows + 1;
        result = false;
      } else {
        currentRow = cachedRows.get(currentRowIndex-1);
        result = true;
      }
    }

    if (result == false)
    {
      active = false;
      try
      {
        // When one SSA list is used up in forward-only mode, the next list is retrieved and next()
        // is called again. Each recursion uses up one list, so the depth is at most the number of
        // lists.
        if (!parser.hasCommandCodeAG() &&
            pathIdx < ssaListVector.size()-1 && 
            resultSetType == ResultSet.TYPE_FORWARD_ONLY)
        {
          pathIdx +=1;
          pathSet = pcb.batchRetrieve(ssaListVector.get(pathIdx));
          currentRow = ((PathSetImpl)pathSet).getPath();
          isOpen = true;
          afterLast = false;
          return next();
        }

        // Reached when no row is returned. With auto-commit, a forward-only cursor commits only in
        // transaction state 5. Without it, locks are released at most once, guarded by
        // locksReleased.
        int tranState = statement.conn.getPSB().getTranState();
        if (statement.conn.getAutoCommit())
        {
          if (resultSetType == ResultSet.TYPE_FORWARD_ONLY && tranState == 5)
            statement.conn.commit();
        }
        else if (tranState != 0 && !locksReleased)
        {
          pcb.releaseLocks();
          locksReleased = true;
        }
      }
      catch (DLIException e)
      {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(),"next()",e);
        }
        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),"next()", result);
    }
    return result;
  }
}
