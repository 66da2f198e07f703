package com.ibm.ims.db.cci;

import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.jdbc.JDBCErrorMessages;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.cci.ResultSet;

/**
 * An Implementation of the Connector cci ResultSet
 * interface (and with it a subset of java.sql.ResultSet).
 * <p>
 * A table of data representing a database result set,
 * returned by calling an execute method on Interaction Object.
 *
 */
public class DLIResultSet implements ResultSet
{
  private static final long serialVersionUID = -3017067222570802142L;

  private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

  /**
   * Cursor state. For scroll-insensitive results the rows live in cachedRows and currentRowIndex
   * is 1-based: 0 means before the first row and N+1 means after the last, where N is
   * totalCachedRows. For forward-only results the rows come from pathSet one at a time, and
   * rowCount counts how many have been delivered.
   */
  private ConnectionImpl conn = null;
  private PCBImpl pcb;
  private PathSet pathSet = null;
  private Path currentRow = null;
  /**
   * Copy of currentRow that collects pending column updates; null when nothing is pending. Only
   * updateRow() writes it to the database. cancelRowUpdates() and a forward-only next() drop it.
   */
  private Path updatedRow;
  /**
   * retrieveFieldsList and segmentsWithFieldsMarked4Retrieval are parallel lists: element i of
   * each gives the field and the segment of column i+1. Every index-based getter and setter reads
   * both lists at the same position, so they must keep the same length and order.
   */
  Vector<String> retrieveFieldsList = null;
  private Vector<String> segmentsWithFieldsMarked4Retrieval;
  /**
   * 1-based row number for scrollable results: 0 before the first row, totalCachedRows + 1 after
   * the last. Forward-only results keep their row number in rowCount instead.
   */
  private int currentRowIndex = 0;
  private boolean isOpen;
  private int fetchDirection = ResultSet.FETCH_FORWARD;
  private int resultSetType = ResultSet.TYPE_FORWARD_ONLY;
  private int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
  private int totalCachedRows;
  private boolean canUpdate = true;
  /**
   * Getters throw CURSOR_NOT_VALID while either flag is set. A new result set starts before the
   * first row, so nothing can be read until next() or a positioning call.
   */
  private boolean beforeFirst = true;
  private boolean afterLast = false;
  private int fetchSize = 1;
  private ArrayList<Path> cachedRows = null;
  /**
   * Rows delivered so far by a forward-only cursor. getRow() reports this value because a
   * forward-only result keeps no currentRowIndex.
   */
  private int rowCount = 0;
  private String recordName = null;
  private String recordShortDescription = null;
  private SSAListImpl ssaList;
  /**
   * Set once the PCB locks are released, so the constructor, next() and close() together release
   * them at most once.
   */
  private boolean locksReleased;

  /**
   * Column and field name of the only column in an update-count result set.
   */
  public static final String UPDATE_COUNT = new String("UPDATE_COUNT");

  /**
   * Constructor -> DLIResultSet(ConnectionImpl conn, Vector<String> retrieveFieldsList, Vector<String>
   *      segmentsWithFieldsMarked4Retrieval, DLIInteractionSpec iSpec, PCBImpl pcb, SSAListImpl ssaList)<br>
   * creates DLIResultSet instance.
   *
   * @param conn ConnectionImpl
   * @param retrieveFieldsList java.util.Vector
   * @param segmentsWithFieldsMarked4Retrieval java.util.Vector
   * @param iSpec DLIInteractionSpec
   * @param pcb com.ibm.ims.dli.PCBImpl
   * @param ssaList com.ibm.ims.dli.SSAListImpl
   * @throws SQLException java.sql.SQLException
   */
  public DLIResultSet(ConnectionImpl conn, Vector<String> retrieveFieldsList, Vector<String> segmentsWithFieldsMarked4Retrieval, DLIInteractionSpec iSpec,
      PCBImpl pcb, SSAListImpl ssaList) throws SQLException
  {
    // Entry and exit tracing runs only at FINER, so the hash code and thread id strings are not
    // built otherwise.
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
      logger.entering(this.getClass().getName(),
          "DLIResultSet(ConnectionImpl conn, Vector<String> retrieveFieldsList, Vector<String> segmentsWithFieldsMarked4Retrieval"
          + ", DLIInteractionSpec iSpec, PCBImpl pcb, SSAListImpl ssaList)",
          sourceInfo);
    }

    this.conn = conn;
    this.pcb = pcb;
    this.retrieveFieldsList = retrieveFieldsList;
    this.segmentsWithFieldsMarked4Retrieval = segmentsWithFieldsMarked4Retrieval;
    this.ssaList = ssaList;
    this.isOpen = true;
    resultSetType = iSpec.getResultSetType();

    fetchDirection = iSpec.getFetchDirection();

    fetchSize = iSpec.getFetchSize();

    // Updates reach the database through the PCB (pcb.delete, pcb.replace), not through the Path
    // objects this class holds. They are therefore allowed only for a forward-only cursor that
    // fetches one row at a time. Any other combination makes the result set read-only, whatever
    // the interaction spec asked for.
    if (fetchSize != 1 || resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
      canUpdate = false;
    }

    // The reported concurrency follows canUpdate. A read-only decision above overrides the spec,
    // and a spec asking for CONCUR_READ_ONLY turns canUpdate off, so the two agree when
    // construction ends. Every update method tests both.
    if (!canUpdate) {
      resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
    } else {
      resultSetConcurrency = iSpec.getResultSetConcurrency();
      if (resultSetConcurrency == ResultSet.CONCUR_READ_ONLY) {
        canUpdate = false;
      }
    }

    fetchSize = iSpec.getFetchSize();

    // A scroll-insensitive result reads every row into memory here. After that the database cursor
    // is no longer used, so a pending transaction is committed. For any other active transaction,
    // the PCB locks are released before the constructor returns.
    if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
      // Cache the Rows in the ResultSet for scrollable types..
      cacheRows();
      // N for all scroll navigation. It is set once because the cache never changes after
      // construction.
      totalCachedRows = cachedRows.size();
      PSBImpl psb = (this.pcb).getPSB();
      int tranState = psb.getTranState();
      try {
        if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
          psb.commit();
          // The commit was issued on the PSB directly, so the managed connection is told that its
          // local transaction has ended.
          conn.getManagedConnection().localTransactionCommitted();
        } else if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
          pcb.releaseLocks();
          // Recorded so that close() and next() do not release the locks a second time.
          locksReleased = true;
        }
      } catch (DLIException dliex) {
        // The IMS exception is kept as the cause, so callers of this JDBC-style API only ever see
        // SQLException. Every DLIException handler in this class follows the same pattern.
        SQLException sqlex = new SQLException(dliex.toString());
        sqlex.initCause(dliex);
        throw sqlex;
      }

    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(),
          "DLIResultSet(ConnectionImpl conn, Vector<String> retrieveFieldsList, Vector<String> segmentsWithFieldsMarked4Retrieval"
          + ", DLIInteractionSpec iSpec, PCBImpl pcb, SSAListImpl ssaList)");
    }
    
  }// end constructor

  /**
   * Constructor -> DLIResultSet(ConnectionImpl conn, int updateCount, PCBImpl pcb, Path currentRow)<br> 
   *		result set holding a single UPDATE_COUNT column
   * @param conn ConnectionImpl
   * @param updateCount int value of the UPDATE_COUNT column
   * @param pcb com.ibm.ims.dli.PCBImpl
   * @param currentRow com.ibm.ims.dli.Path
   * @throws SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public DLIResultSet(ConnectionImpl conn, int updateCount, PCBImpl pcb, Path currentRow) throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
      logger.entering(this.getClass().getName(),
          "DLIResultSet(ConnectionImpl conn, int updateCount, PCBImpl pcb)", sourceInfo);
    }
    // Builds a one-row, one-column result that holds only UPDATE_COUNT. The row is put together in
    // memory from a segment made up here; nothing is read from the database. The currentRow
    // argument is overwritten by that row further down.
    this.conn = conn;
    this.pcb = pcb;
    this.currentRow = currentRow;

    // creates default metadata
    DatabaseSegment segment = new DatabaseSegment("DATABASEMETADATARS", "DATABASEMETADATARS", 0);
    // Declared four bytes long with an integer converter, to match the segment length set below.
    DatabaseField field = new DatabaseField(DLIResultSet.UPDATE_COUNT,
        Integer.class,
        new IntegerConverter(),
        4,
        null,
        DatabaseField.NOT_KEY);
    try {
      segment.addField(field, 0);
    } catch (DLIException e) {
      SQLException sqlex = new SQLException (e.toString());
      sqlex.initCause(e);
      throw sqlex ;
    }
    // Four bytes, so the one integer field fills the whole segment.
    segment.setLength(4);
    PathImpl columnsData = new PathImpl();
    columnsData.addSegment(segment);

    try {
      columnsData.setInt(DLIResultSet.UPDATE_COUNT, updateCount);
    } catch (DLIException e) {
      SQLException sqlex = new SQLException (e.toString());
      sqlex.initCause(e);
      throw sqlex ;
    }
    // Never updatable. Concurrency keeps its default, CONCUR_READ_ONLY.
    canUpdate = false;
    // Both lists hold one entry at position 0, so column 1 and the name UPDATE_COUNT both resolve
    // to the same field of the DATABASEMETADATARS segment.
    retrieveFieldsList = new Vector<String>();
    segmentsWithFieldsMarked4Retrieval = new Vector<String>();
    retrieveFieldsList.add(DLIResultSet.UPDATE_COUNT);
    segmentsWithFieldsMarked4Retrieval.add("DATABASEMETADATARS");
    // 0 matches none of the JDBC TYPE_ constants. next() therefore takes its last branch, which
    // reports a row without reading the PCB. The positioning methods that refuse TYPE_FORWARD_ONLY
    // do not refuse this result set.
    resultSetType = 0;
    // The row built above replaces the Path passed in by the caller.
    this.currentRow = columnsData;
    isOpen = true;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(),
          "DLIResultSet(ConnectionImpl conn, int updateCount, PCBImpl pcb)");
    }
  }// end of constructor

  /** getRecordName
   * @return record name ;
   */
  /*--------------------------------------*/
  public String getRecordName() {
    /*--------------------------------------*/
    return recordName;
  }

  /** getRecordShortDescription
   * @return record short description ;
   */
  /*--------------------------------------*/
  public    String getRecordShortDescription() {
    /*--------------------------------------*/
    return recordShortDescription;
  }
  /** setRecordName
   * @param recordName : the name to set ;
   */
  /*--------------------------------------*/
  public  void setRecordName(String recordName) {
    /*--------------------------------------*/
    this.recordName = recordName;
  }
  /** setRecordShortDescription
   * @param recordShortDescription : the short description to set ;
   */
  /*--------------------------------------*/
  public  void setRecordShortDescription(String recordShortDescription) {
    /*--------------------------------------*/
    this.recordShortDescription = recordShortDescription;
  }

  /** cacheRows : Caches all the rows of the ResultSet.<i>
   */
  /*--------------------------------------*/
  private void cacheRows() throws SQLException {
    /*--------------------------------------*/

    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "cacheRows()", sourceInfo);
    }

    // Reads every row the SSA list selects into cachedRows. An empty result leaves cachedRows
    // empty, not null. The loop leaves currentRow on the last row, but beforeFirst is still true,
    // so no getter can read that row until the cursor is positioned.
    try {
      cachedRows = new ArrayList<Path>();
      // The PCB fetch size for this caching retrieve is 0. It does not depend on the result set's
      // own fetchSize.
      pcb.setFetchSize(0);
      pathSet = (PathSetImpl) pcb.batchRetrieve(ssaList);
      while (pathSet.hasNext()) {
        currentRow = pathSet.next();
        cachedRows.add(currentRow);
      }
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

    // Scroll navigation reads only cachedRows. Once the path set is dropped here, this result set
    // never uses it again.
    pathSet = null;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "cacheRows()");
    }
    
  }// end of cacheRows..

  /**
   * Moves cursor to the absolute position specified
   * <p>
   * If the value is negative, then the position is given
   * with respect to the end. e.g. -1 is the last element
   * and -(N+1) is row before first, N = rowCount, if row
   * number is negative and its absolute value is greater
   * than the rowCount; it sets the cursor position to
   * beforeFirst.
   * @param row int number of the position
   * @return boolean true if in range, else false
   * @throws SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public boolean absolute(int row)
  throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "absolute(int row)", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.absolute(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",objs));
    }

    if (row == 0) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("ABSOLUTE_ROW_ZERO"));
    }

    // Negative rows count back from the end. With N = 5 cached rows, -1 gives 5 (the last row), -5
    // gives 1, and -6 gives 0, which lands before the first row. A positive row above N lands
    // after the last row. Zero was refused above.
    currentRowIndex = row;
    if (currentRowIndex < 0) {
      currentRowIndex = 0 + currentRowIndex + totalCachedRows + 1 ;
    }

    boolean isValidRow = false;
    // With no cached rows, beforeFirst() and afterLast() change nothing, so the position flags
    // keep their previous values and false is returned.
    if (currentRowIndex < 1) {
      beforeFirst();
    } else if (currentRowIndex > totalCachedRows) {
      afterLast();
    } else {
      isValidRow = true;
      beforeFirst = afterLast = false;
      // The row number is 1-based and the list is 0-based.
      currentRow = cachedRows.get(currentRowIndex - 1);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "absolute(int row)");
    }
    
    return isValidRow;
  }// end of absolute(int )

  /**
   * Moves the cursor to the end of the ResultSet.
   * <i>Has no effect if the ResultSet contains no rows</i>
   * @exception SQLException
   */
  /*--------------------------------------*/
  public void afterLast() throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "afterLast()", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.afterLast()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",objs));
    }

    // An index of N + 1 makes a following previous() land on the last row. On an empty result
    // nothing changes.
    if (totalCachedRows >= 1) {
      afterLast = true;
      beforeFirst = false;
      currentRowIndex = totalCachedRows + 1;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "afterLast()");
    }
    
  }// eof afterLast

  /**
   * Moves the cursor to the front of the ResultSet.
   * <i> Has no effect if the ResultSet contains no rows</i>
   * @exception SQLException
   */
  /*--------------------------------------*/
  public void beforeFirst() throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "beforeFirst()", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.beforeFirst()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",objs));
    }

    // An index of 0 makes a following next() land on row 1.
    if (totalCachedRows >= 1) {
      beforeFirst = true;
      afterLast = false;
      currentRowIndex = 0;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "beforeFirst()");
    }
    
  }// eof beforeFirst

  /**
   * Cancels any updates made on a row.
   * Must be called before next() or close()
   * to be effective.
   * 
   */
  /*--------------------------------------*/
  public void cancelRowUpdates()
  throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "cancelRowUpdates()", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // The update setters write only to the copy in updatedRow, so dropping it discards every
    // pending change; currentRow and the database are untouched. The concurrency is not checked,
    // so this also succeeds on a read-only result.
    updatedRow = null;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "cancelRowUpdates()");
    }
    
  }// eof cancelRowUpdates

  /**
   * clear SQLWarnings associated with the ResultSet
   * @exception SQLException
   */
  /*--------------------------------------*/
  public void clearWarnings()
  throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "clearWarnings()", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // Warnings are held on the current Path, so there is nothing to clear until a row has been
    // read.
    if (currentRow != null) {
      currentRow.clearWarnings();
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "clearWarnings()");
    }
    
  }// end of clearWarnings

  /**
   * Immediately close the ResultSet
   * @exception SQLException
   */
  /*--------------------------------------*/
  public void close()
  throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "close()", sourceInfo);
    }

    // A second close() does nothing. isOpen is cleared only after the commit or lock release has
    // succeeded. If that step throws, the result set stays open and close() can be called again.
    if (isOpen) {
      // If the transaction is pending then commit, otherwise
      // release the locks of an active transaction.
      try {
        PSBImpl psb = (this.pcb).getPSB();
        int tranState = psb.getTranState();
        // Same transaction handling as in the scroll-insensitive constructor path. locksReleased
        // keeps the release to one call when the constructor or next() has already done it.
        if (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL) {
          psb.commit();
          conn.getManagedConnection().localTransactionCommitted();
        } else if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
          if (!locksReleased) {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }

      } catch (DLIException dliex) {
        SQLException sqlex = new SQLException(dliex.toString());
        sqlex.initCause(dliex);
        throw sqlex;
      }

      isOpen = false;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "close()");
    }
    
  }// end of close

  /**
   * Delete the current row in the ResultSet.
   * <p>
   * Also deletes from the underlying database
   * @exception SQLException
   */
  /*--------------------------------------*/
  public void deleteRow()
  throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "deleteRow()", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // Deletes through the PCB. currentRow, updatedRow and rowCount are left as they were, so the
    // deleted row's values can still be read from this result set.
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
      try {
        pcb.delete();
      } catch (DLIException dliex) {
        SQLException sqlex = new SQLException(dliex.toString());
        sqlex.initCause(dliex);
        throw sqlex;
      }
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "deleteRow()");
    }
    
  }// eof deleteRow

  /**
   * find the index for a field name of the given segment
   * @param segmentName java.lang.String
   * @param fieldName java.lang.String
   * @param index int the index after which the search starts
   * @return the index of the match, or -1 if none
   */
  /*--------------------------------------*/
  private int findNextFieldName(String segmentName, String fieldName, int index) {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "findNextFieldName(String segmentName, String fieldName, int previousIndex)", sourceInfo);
    }

    // Vector.indexOf(Object, int) starts at the given index inclusive, so the search begins one
    // past the previous match; pass -1 to search from the start. Example: fields [ID, NAME, ID]
    // with segments [A, A, B]. Looking for B.ID first finds index 0 (segment A), then recurses
    // from 0, finds index 2 (segment B) and returns 2. The result is -1 when no field of that name
    // belongs to the segment. The recursion goes one level deeper for each earlier column with the
    // same field name.
    int index1 = retrieveFieldsList.indexOf(fieldName, index+1);
    if (index1 != -1 && !segmentName.equals(segmentsWithFieldsMarked4Retrieval.elementAt(index1))) {
      index = findNextFieldName(segmentName, fieldName, index1);
    } else index = index1;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "findNextFieldName(String segmentName, String fieldName, int previousIndex)");
    }
    
    return index;
  }

  /**
   * Maps given ResultSet column name to its
   * ResultSet column index.
   * @param columnName java.lang.String Column name of the result needed
   * @return a value of int ResultSet column index of the given column name
   * @exception SQLException
   */
  /*--------------------------------------*/
  public int findColumn(String columnName)
  throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "findColumn(String columnName)", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    int index= -1;
    String fieldName = null;
    String segmentName = null;

    // qualify column name consists of segmentName.fieldName
    int i= -1;
    // Splits on the first dot: "SEG.FLD" gives segment SEG and field FLD, while "A.B.C" gives
    // segment A and field B.C. Both parts are upper-cased and the lists are compared with equals,
    // so stored names in any other case never match. The name is not trimmed here.
    if ((i= columnName.indexOf('.')) != -1) {
      segmentName = columnName.substring(0, i).toUpperCase();
      fieldName = columnName.substring(i+1).toUpperCase();
      index = findNextFieldName(segmentName, fieldName, index);

    }
    // unqualified column name
    else {
      // An unqualified name returns the first column with that field name, whatever its segment.
      // Use SEGMENT.FIELD to reach a later column with the same field name.
      fieldName = columnName.toUpperCase();
      index = retrieveFieldsList.indexOf(fieldName);
    }

    if (index == -1) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {columnName}));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "findColumn(String columnName)");
    }
    
    // Column numbers are 1-based.
    return index+1;


  }// end of findColumn


  /**
   * Moves the cursor to the first row in ResultSet
   * <p>
   * If the returned resultSet is empty (i.e. zero rows)
   * returns false.
   * @return boolean true if the cursor is on the first row,
   * 	false if the ResultSet is empty
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean first()
  throws SQLException {
    /*--------------------------------------*/
    
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "first()", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    boolean success = false;

    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.first()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",objs));
    }

    // On an empty result this returns false without moving the cursor.
    if (totalCachedRows >= 1) {
      beforeFirst = afterLast = false;
      currentRowIndex = 1;
      currentRow = cachedRows.get(currentRowIndex - 1);
      success = true;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "first()");
    }
    
    return success;
  }// eof first

  /**
   * Not supported.
   * @param i int ResultSet column index of the given column name
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Array getArray(int i)
  throws SQLException {
    /*--------------------------------------*/

    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // The unsupported getters still check the open state and the cursor first, so
    // RESULT_SET_CLOSED and CURSOR_NOT_VALID take priority over FUNCTION_NOT_SUPPORTED.
    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"DLIResultSet.getArray"}));
  }// eof getArray(int )

  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed as Array
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public Array getArray(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // A null name reports COLUMN_NAME_NOT_FOUND. Any other name, even one that is not a column,
    // reports the function as unsupported.
    if (colName == null) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"DLIResultSet.getArray"}));
    }

  }// end of getArray(String ) 

  /**
   * Not supported.
   * @param columnIndex int ResultSet column of the result needed as ASCII stream
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public InputStream getAsciiStream(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    
    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"DLIResultSet.getAsciiStream"}));

  }// end of getAsciiStream(int )

  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed as ASCII stream
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public InputStream getAsciiStream(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (colName == null) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"DLIResultSet.getAsciiStream"}));
    }
  }// end of getAsciiStream(String )

  /**
   * Maps given ResultSet column to BigDecimal object.
   * @param columnIndex int column index
   * @return a value of java.math.BigDecimal result as BigDecimal
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public BigDecimal getBigDecimal(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // The index-based getters share these checks, in this order: open, on a row, column lists
    // present, index within 1..size.
    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getBigDecimal(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    // Column i maps to element i-1 of both parallel lists.
    columnName = retrieveFieldsList.elementAt(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
    try {
      // The Path converts the field to BigDecimal; a conversion failure comes back as a
      // DLIException.
      BigDecimal retData = currentRow.getBigDecimal(segmentName, columnName);
      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(this.getClass().getName(), "clone()");
      }
      
      return retData;
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getBigDecimal(int columnIndex) 

  /**
   * This method maps given ResultSet column to a BigDecimal object.
   * @param colName java.lang.String Column name
   * @return a value of java.math.BigDecimal result as BigDecimal
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public BigDecimal getBigDecimal(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }


    // Accepts SEGMENT.FIELD or FIELD. Throws COLUMN_NAME_NOT_FOUND for a null name and for an
    // unqualified name that is not a column.
    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    BigDecimal bd = null;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {
      return currentRow.getBigDecimal(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }
  }// getBigDecimal(String colName) 


  /**
   * Maps given ResultSet column to BigDecimal object
   * with specified number of digits after the decimal point
   * @param columnIndex int column index
   * @param scale int number of digits after the decimal point
   * @return a value of java.math.BigDecimal result as BigDecimal
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public BigDecimal getBigDecimal(int columnIndex, int scale)
  throws SQLException {
    /*--------------------------------------*/
    BigDecimal bd = getBigDecimal(columnIndex);
    bd = bd.setScale(scale, RoundingMode.HALF_UP);

    return bd;
  }// end of getBigDecimal(int columnIndex, int scale)

  /**
   * Maps given ResultSet column to BigDecimal object
   * with specified number of digits after the decimal point
   * @param colName
   * @param scale int number of digits after the decimal point
   * @return a value of java.math.BigDecimal result as BigDecimal
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public BigDecimal getBigDecimal(String colName, int scale)
  throws SQLException {
    /*--------------------------------------*/
    BigDecimal bd = getBigDecimal(colName);
    bd = bd.setScale(scale, RoundingMode.HALF_UP);
    return bd;
  }// end of getBigDecimal(String colName, int scale)


  /**
   * Not supported.
   * @param i int ResultSet column index of result needed as binary stream
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public InputStream getBinaryStream(int i)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getBinaryStream"}));
  }// end of getBinaryStream(int )

  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed as binary stream
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public InputStream getBinaryStream(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (colName == null) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getBinaryStream"}));
    }

  }// end of getBinaryStream(String colName)

  /**
   * Not supported.
   * @param i int ResultSet column index of the given column name
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Blob getBlob(int i)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getBlob"}));
  }// end of getBlob(int )

  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Blob getBlob(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (colName == null) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getBlob"}));
    }
  }// end of getBlob(String )

  /**
   * Maps given ResultSet column to a boolean value
   * 
   * @param columnIndex int column index
   * @return the returned value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean getBoolean(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getBoolean(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.elementAt(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
    try {
      // The Path decides how the field's bytes map to a boolean.
      return currentRow.getBoolean(segmentName, columnName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }
  }// end of getBoolean(int columnIndex)

  /**
   * Maps given ResultSet column to a boolean value
   * @param colName java.lang.String Column name
   * @return the value in boolean
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean getBoolean(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // The by-name getters resolve the name once and read the current row directly; there is no
    // index range check on this path.
    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    int count = 0;


    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {
      return currentRow.getBoolean(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getBoolean(String colName)


  /**
   * Maps given ResultSet column to a byte
   * 
   * @param columnIndex int column index
   * @return a value of byte result as byte
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public byte getByte(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getByte(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.elementAt(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex - 1);
    try {

      // The Path decides how a field wider than one byte is narrowed.
      return currentRow.getByte(segmentName, columnName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getByte(int columnIndex)


  /**
   * maps given ResultSet column to a byte object
   * @param colName java.lang.String Column name of the result needed as bytes
   * @return a value of byte result as byte
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public byte getByte(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    int count = 0;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {

      return currentRow.getByte(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getByte(String colName)

  /**
   * maps given ResultSet column to bytes array
   * @param columnIndex int column index
   * @return a value of byte results as byte array
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public byte[] getBytes(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getBytes(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    try {
      // Returns the field as bytes, as the Path supplies them.
      return currentRow.getBytes(segmentName, columnName);
    }
    catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }
  }// end of getBytes(int ) 


  /**
   * maps given ResultSet column to byte array
   * @param colName java.lang.String Column name of the result needed as Byte array
   * @return a value of byte result as byte array
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public byte[] getBytes(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {
      return currentRow.getBytes(segmentName, fieldName);
    }
    catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getBytes(String colName) 

  /**
   * Not supported.
   * @param i int ResultSet column index of the given column name
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Reader getCharacterStream(int i)
  throws SQLException {
    /*--------------------------------------*/

    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getCharacterStream"}));
  }// end of getCharacterStream(int ) 

  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Reader getCharacterStream(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (colName == null) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getCharacterStream"}));
    }

  }// end of getCharacterStream(String )


  /**
   * Not supported.
   * @param i int ResultSet column index of the given column name
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Clob getClob(int i)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getClob"}));

  }// end of getClob(int )

  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Clob getClob(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (colName == null) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getClob"}));
    }
  }// end of getClob(String )

  /**
   * Retrieves the concurrency mode of this ResultSet object. 
   * 
   * @return the concurrency type, 
   * either ResultSet.CONCUR_READ_ONLY or ResultSet.CONCUR_UPDATABLE
   * @exception SQLException if a database access error occurs
   */
  /*--------------------------------------*/
  public int getConcurrency()
  throws SQLException {
    /*--------------------------------------*/
    return resultSetConcurrency;
  }// eof getConcurrency()

  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public String getCursorName()
  throws SQLException {
    /*--------------------------------------*/
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getCursorName"}));

  }// end of getCursorName()

  /**
   * Maps given ResultSet column to a java.sql.Date object
   * @param columnIndex int column index
   * @return a value of java.sql.Date format yyyy-mm-dd
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public java.sql.Date getDate(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getDate(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    java.sql.Date date = null;
    try {
      // The Path converts the field to a date without any Calendar adjustment; the Calendar
      // overloads below are not supported.
      date = currentRow.getDate(segmentName, columnName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

    return date;

  }// end of getDate(int columnIndex)


  /**
   * Maps given ResultSet column to a java.sql.Date object
   * @param colName java.lang.String Column name
   * @return a value of java.sql.Date format yyyy-mm-dd
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public java.sql.Date getDate(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    java.sql.Date date = null;

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {
      date = currentRow.getDate(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

    return date;
  }// end of getDate(String colName)

  /**
   * Not supported.
   * @param i int ResultSet column of the wanted Date
   * @param cal  calendar entry for date conversion
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public java.sql.Date getDate(int i, Calendar cal)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getDate"}));
  }// end of getDate(int i, Calendar cal)

  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed as a Date
   * @param cal calendar entry for date conversion
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public java.sql.Date getDate(String colName, Calendar cal)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (colName == null) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
    } else {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getDate"}));
    }
  }// end of getDate(String colName, Calendar cal)

  /**
   * Maps given ResultSet column to a double
   * @param columnIndex int column index
   * @return a value of double result as double
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public double getDouble(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getDouble(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    try {

      // The numeric conversion is done by the Path, according to the field's type.
      return currentRow.getDouble(segmentName, columnName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getDouble(int columnIndex)

  /**
   * Maps given ResultSet column to a double
   * @param colName java.lang.String Column name
   * @return a value of double result as double
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public double getDouble(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    double data = 0.0;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {

      return currentRow.getDouble(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getDouble(String colName)

  /**
   * Retreives the direction for fetching rows from
   * database.
   * @return int the value of direction.
   * @exception SQLException when error occurs
   */
  /*--------------------------------------*/
  public int getFetchDirection()
  /*--------------------------------------*/
  throws SQLException {

    // Only recorded. next() always moves forward, and no navigation method reads this value.
    return fetchDirection;
  }// end of getFetchDirection()

  /**
   * Retreives the number of rows to be fetched
   * from database.
   * @return int the number of rows.
   * @exception SQLException when error occurs
   */
  /*--------------------------------------*/
  public int getFetchSize()
  /*--------------------------------------*/
  throws SQLException {

    // next() passes this value to the PCB on every forward-only call, so a change made by
    // setFetchSize() applies to later retrievals.
    return fetchSize;
  }// end of getFetchSize()

  /**
   * Maps given ResultSet column to a float value
   * @param columnIndex int column index
   * @return a value of float result as float
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public float getFloat(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getFloat(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    try {

      return currentRow.getFloat(segmentName, columnName);
    } catch (DLIException e) {
      SQLException sqlex = new SQLException(e.toString());
      sqlex.initCause(e);
      throw sqlex ;
    }

  }// end of getFloat(int columnIndex)

  /**
   * Maps given ResultSet column to a float
   * @param colName java.lang.String Column name
   * @return a value of float result as float
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public float getFloat(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    float data = 0;


    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {

      return currentRow.getFloat(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getFloat(String colName)

  /**
   * Maps given ResultSet column to an int
   * 
   * @param columnIndex int column index
   * @return a value of int result as integer
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public int getInt(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getInt(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    try {
        // Narrowing or conversion of the field to int is up to the Path.
        return currentRow.getInt(segmentName, columnName);}
    catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getInt(int columnIndex)

  /**
   * Maps given ResultSet column to an int
   * @param colName java.lang.String Column name
   * @return a value of integer result as integer
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public int getInt(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    int data = 0;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {

      return currentRow.getInt(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getInt(String colName)

  /**
   * Maps given ResultSet column to a long integer
   * 
   * @param columnIndex int column index
   * @return a value of long result as long
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public long getLong(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getLong(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    try {
      return currentRow.getLong(segmentName, columnName);}
    catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getLong(int columnIndex)

  /**
   * Maps given ResultSet column to a long
   * @param colName java.lang.String Column name
   * @return a value of long result as long
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public long getLong(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    long data = 0;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {

      return currentRow.getLong(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getLong(String colName)

  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public ResultSetMetaData getMetaData()
  throws SQLException {
    /*--------------------------------------*/

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getMetaData"}));

  }// end of getMetaData()

  /**
   * This method maps given ResultSet column to a Object
   * in the Java programming language
   * @param columnIndex int column index
   * @return a value of Object result as an object
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Object getObject(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }
       
    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getLong(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    Object object = Integer.valueOf(0);
    
    try {                
      // The Path chooses the Java type of the returned object for that field.
      return currentRow.getObject(segmentName, columnName);}
    catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getObject(int columnIndex)

  /**
   * Maps a SQL Object column to a Java type
   * @param colName java.lang.String Column name
   * @return the column value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Object getObject(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    Object object = Integer.valueOf(0);

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {
      return currentRow.getObject(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }


  }// end of getObject(String colName)


  /**
   * Not supported.
   * @param i int ResultSet column index of the given column name
   * @param map Map for object type conversion
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Object getObject(int i, Map<String, Class<?>> map)
  throws SQLException {
    /*--------------------------------------*/

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getObject"}));

  }// end of getObject(int, Map<String, Class<?>>)


  /**
   * Not supported.
   * @param colName java.lang.String Column name of the result needed
   * @param map Map for object type conversion
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Object getObject(String colName, Map<String, Class<?>> map)
  throws SQLException {
    /*--------------------------------------*/
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getObject"}));

  }// end of getObject(String, Map<String, Class<?>>)

  /**
   * Not supported.
   * @param i int Ref type index
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Ref getRef(int i)
  throws SQLException {
    /*--------------------------------------*/

    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getRef"}));

  }// end of getRef(int )

  /**
   * Not supported.
   * @param colName java.lang.String Ref type column name
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public Ref getRef(String colName)
  throws SQLException {
    /*--------------------------------------*/
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getRef"}));

  }// end of getRef(String )

  /**
   * Retrieves the number of the current row in this ResultSet object. 
   * <p>
   * The numbering of rows starts with 1.<br>
   * If there is no current row, returns 0.
   * 
   * @return the number of the current row, 0 if no current row exists
   * @exception SQLException
   */
  /*--------------------------------------*/
  public int getRow()
  throws SQLException {
    /*--------------------------------------*/

    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    int rowIndex = 0;
    // 0 whenever the cursor is not on a row, for both cursor types.
    if (beforeFirst || afterLast) {
      return rowIndex;
    }

    // A forward-only cursor keeps no index, so its running count of delivered rows is its row
    // number.
    if (resultSetType == TYPE_FORWARD_ONLY) {
      rowIndex = rowCount;
    } else {
      rowIndex = currentRowIndex;
    }

    return rowIndex;
  }// end of getRow()

  /**
   * Maps given ResultSet column to a short value
   * @param columnIndex int column index
   * @return a value of short result as short type
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public short getShort(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getShort(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    short s = 0;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    try {
      return currentRow.getShort(segmentName, columnName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getShort(int columnIndex)

  /**
   * Maps given ResultSet column to a short
   * @param colName java.lang.String Column name of the result needed as short
   * @return a value of short result as short
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public short getShort(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    short data = 0;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {
      return currentRow.getShort(segmentName, fieldName);
    } catch (DLIException dliex) {
      SQLException sqlex = new SQLException(dliex.toString());
      sqlex.initCause(dliex);
      throw sqlex;
    }

  }// end of getShort()

  /**
   * Not supported.
   * @exception SQLException 
   * @return java.sql.Statement
   */
  /*--------------------------------------*/
  public Statement getStatement()
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // This result set keeps no reference to a Statement.
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getStatement"}));

  }// end of getStatement()

  /**
   * Maps given ResultSet column to a String
   * @param columnIndex int column index
   * @return the value in String.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public String getString(int columnIndex)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (retrieveFieldsList == null) {
      Object[] objs = { "ResultSet.getString(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
    }

    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    String columnName;
    String segmentName = null;
    String stringData = null;
    columnName = retrieveFieldsList.get(columnIndex - 1);
    segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
    try {
      // The Path returns the value typed as Object, and the cast expects a String.
      Object object = currentRow.getString(segmentName, columnName);
      stringData = (String) object;
      return stringData;
    } catch (DLIException ex) {
      SQLException sqlex = new SQLException(ex.toString());
      sqlex.initCause(ex);
      throw sqlex;
    }

  }// end of getString(int columnIndex)

  /**
   * This method maps given ResultSet column to a String
   * in the Java programming language
   * @param colName java.lang.String Column name
   * @return a value of String result as String
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public String getString(String colName)
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (afterLast || beforeFirst) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
    String segmentName = null;
    String fieldName = null;
    String stringData = null;

    segmentName = fieldSegmentPair.segmentName;
    fieldName = fieldSegmentPair.fieldName;

    try {
      Object object = currentRow.getString(segmentName, fieldName);
      stringData = (String) object;
      return stringData;
    } catch (DLIException e) {
      SQLException sqlex = new SQLException(e.toString());
      sqlex.initCause(e);
      throw sqlex;
    }

  }// end of getString(String colName) 

    /**
     * Maps given ResultSet column to a time
     * @param columnIndex int column index
     * @return a value of java.sql.Time format hh:mm:ss
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Time getTime(int columnIndex)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        if (retrieveFieldsList == null) {
          Object[] objs = { "ResultSet.getTime(int)" };
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
        }

        if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
          Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
        }

        String columnName;
        String segmentName = null;
        Time time = null;
        columnName = retrieveFieldsList.get(columnIndex - 1);
        segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
        try {
            // The Path converts the field to a time without any Calendar adjustment.
            time = currentRow.getTime(segmentName, columnName);
          } catch (DLIException ex) {
            SQLException sqlex = new SQLException(ex.toString());
            sqlex.initCause(ex);
            throw sqlex;
          }

        return time;

    }// end of getTime(int columnIndex)

    /**
     * This method maps given ResultSet column to a java.sql.Time value
     * in the Java programming language
     * @param colName java.lang.String Column name of the result needed as Time
     * @return a value of Time format hh:mm:ss
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Time getTime(String colName)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        Time time = null;

        FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
        String segmentName = null;
        String fieldName = null;

        segmentName = fieldSegmentPair.segmentName;
        fieldName = fieldSegmentPair.fieldName;

        try {
            time = currentRow.getTime(segmentName, fieldName);
          } catch (DLIException dliex) {
            SQLException sqlex = new SQLException(dliex.toString());
            sqlex.initCause(dliex);
            throw sqlex;
          }

        return time;

    }// end of getTime(String colName)

    /**
     * Not supported.
     * @param i int column index of wanted time value
     * @param cal calendar entry for time conversion
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Time getTime(int i, Calendar cal)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getTime"}));
    }// end of getTime(int i, Calendar cal)

    /**
     * Not supported.
     * @param colName java.lang.String Column name of the result needed as Time
     * @param cal calendar entry for time conversion
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Time getTime(String colName, Calendar cal)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        if (colName == null) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
        } else {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getTime"}));
        }
    }// end of getTime(String colName, Calendar cal) 

    /**
     * This method maps given ResultSet column value to a Timestamp
     * @param columnIndex int column index
     * @return a Timestamp format yyyy-mm-dd hh:mm:ss.fffffffff
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Timestamp getTimestamp(int columnIndex)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        if (retrieveFieldsList == null) {
          Object[] objs = { "ResultSet.getTimestamp(int)" };
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INDEXED_KEYS_NULL",objs));
        }

        if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
          Object[] objs = { Integer.valueOf(columnIndex), Integer.valueOf(retrieveFieldsList.size()) };
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
        }

        String columnName;
        String segmentName = null;
        Timestamp timestamp = null;
        columnName = retrieveFieldsList.get(columnIndex - 1);
        segmentName = segmentsWithFieldsMarked4Retrieval.get(columnIndex - 1);
        try {
            // The Path converts the field to a timestamp without any Calendar adjustment.
            timestamp = currentRow.getTimestamp(segmentName, columnName);
          } catch (DLIException ex) {
            SQLException sqlex = new SQLException(ex.toString());
            sqlex.initCause(ex);
            throw sqlex;
          }

        return timestamp;
    }// end of getTimestamp(int columnIndex)

    /**
     * Maps given ResultSet column to a Timestamp
     * @param colName java.lang.String Column name of the result needed as Timestamp
     * @return a value of java.sql.Timestamp format yyyy-mm-dd hh:mm:ss.fffffffff
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Timestamp getTimestamp(String colName)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        Timestamp timestamp = null;

        FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
        String segmentName = null;
        String fieldName = null;

        segmentName = fieldSegmentPair.segmentName;
        fieldName = fieldSegmentPair.fieldName;

        try {
            timestamp = currentRow.getTimestamp(segmentName, fieldName);
          } catch (DLIException dliex) {
            SQLException sqlex = new SQLException(dliex.toString());
            sqlex.initCause(dliex);
            throw sqlex;
          }

        return timestamp;
    }// end of getTimestamp(String colName)

    /**
     * Not supported.
     * @param i int ResultSet column index of the given column name
     * @param cal calendar entry for time conversion
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Timestamp getTimestamp(int i, Calendar cal)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getTimestamp"}));
    }// end of getTimestamp(int i, Calendar cal)

    /**
     * Not supported.
     * @param colName java.lang.String Column name of the result needed as Timestamp
     * @param cal calendar entry for time conversion
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public Timestamp getTimestamp(String colName, Calendar cal)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        if (colName == null) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
        } else {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getTimestamp"}));
        }
    }// end of getTimestamp(String colName, Calendar cal)

    /**
     * Retrieves the type of this ResultSet object. 
     * @return the ResultSet type, default - TYPE_FORWARD_ONLY
     * @exception SQLException java.sql.SQLException
     */
    /*--------------------------------------*/
    public int getType()
    throws SQLException {
        /*--------------------------------------*/
        return resultSetType;
    }// end of getType()

    /**
     * Not supported.
     * @param i int ResultSet column index of the given column name
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public java.net.URL getURL(int i)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getURL"}));

    }// end of getURL(int )

    /**
     * Not supported.
     * @param colName java.lang.String Column name of the result needed
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public java.net.URL getURL(String colName)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        if (colName == null) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
        } else {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getURL"}));
        }
    }// end of getURL(String )

    /**
     * Not supported.
     * @param i int ResultSet column index of the given column name
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public java.io.InputStream getUnicodeStream(int i)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getUnicodeStream"}));
    }// end of getUnicodeStream(int )

    /**
     * Not supported.
     * @param colName java.lang.String Column name of the result needed as Unicode stream
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public java.io.InputStream getUnicodeStream(String colName)
    throws SQLException {
        /*--------------------------------------*/
        if (! isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

        if (afterLast || beforeFirst) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }

        if (colName == null) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {colName}));
        } else {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",new Object[] {"ResultSet.getUnicodeStream"}));
        }
    }// end of getUnicodeStream(String )

    /**
     * This method returns the first warning reported by calls
     *  on this ResultSet.If none, returns null.
     * @return the first warning, or null
     * @exception SQLException 
     */
    /*--------------------------------------*/
    public SQLWarning getWarnings()
    throws SQLException {
        /*--------------------------------------*/
    	if (logger.isLoggable(Level.FINER)) {
			final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
					"Thread ID: " + Thread.currentThread().getId() };
			logger.entering(this.getClass().getName(), "getWarnings()", sourceInfo);
    	}
        SQLWarning warning = null, lastWarning = null;

        if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        // Unlike clearWarnings(), this refuses when the cursor is not on a row.
        if  (afterLast || beforeFirst) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
        }
        // Rebuilds the IMS warning chain as an SQLWarning chain in the same order, carrying only
        // the messages: W1 -> W2 becomes S1 -> S2. Each call builds a new chain. With no warnings,
        // null is returned.
        if (currentRow != null) {
            DLIWarning dliWarning = currentRow.getWarnings();

            while (dliWarning != null) {
                if (warning == null) {
                    warning = lastWarning = new SQLWarning(dliWarning.getMessage());
                }
                else {
                    SQLWarning nextWarning = new SQLWarning(dliWarning.getMessage());
                    lastWarning.setNextWarning(nextWarning);
                    lastWarning = nextWarning;
                }
                dliWarning = dliWarning.getNextWarning();
            }
        }
              if (logger.isLoggable(Level.FINER)) {
  			logger.exiting(this.getClass().getName(), "getWarnings()");
              }
        return warning;
    }


  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public void insertRow()
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.insertRow" };
    // Always throws, even on a closed result set.
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));

  }// end of insertRow

  /**
   * Retrieves whether the cursor is after the last row in this 
   * ResultSet object. 
   * <p>
   * Note: for TYPE_SCROLL_INSENSITIVE, calling isAfterLast() on an
   * empty ResultSet returns false
   *  
   * @return true if after the last row, false otherwise
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean isAfterLast()
  throws SQLException {
    /*--------------------------------------*/
    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    
    // On an empty scroll result, next() sets afterLast while beforeFirst stays set, so both flags
    // can be true at once. Returning false here matches the method comment.
    if (resultSetType == TYPE_SCROLL_INSENSITIVE) {
      if (totalCachedRows == 0) {
        return false;
      }
      return afterLast;
    }
    
    return afterLast;
  }// end of isAfterLast()

  /**
   * Retrieves whether the cursor is before the first row in this
   * ResultSet object. 
   * 
   * @return true if before the first row, false otherwise
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean isBeforeFirst()
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    return beforeFirst;
  }// end of isBeforeFirst()

  /**
   * Retrieves whether the cursor is on the first row of this
   * ResultSet object. 
   *  
   * @return true if on the first row, false otherwise
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean isFirst()
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // Works for both cursor types through getRow(). A forward-only cursor counts as first after
    // exactly one successful next().
    if (getRow() == 1) {
      return true;
    }

    return false;
  }// end of isFirst()

  /**
   * Retrieves whether the cursor is on the last row of this
   * ResultSet object. 
   *  
   * @return true if on the last row, false otherwise
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean isLast()
  throws SQLException {
    /*--------------------------------------*/
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.isLast()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",objs));
    }

    // The last row is the one whose 1-based number equals the cached row count.
    if (totalCachedRows > 0 && getRow() == totalCachedRows) {
      return true;
    }

    return false;
  }// end of isLast()

  /**
   * Moves the cursor to the last row in this ResultSet object.
   * <p>
   * Note: Returns false if the ResultSet is empty
   * 
   * @return true if on a valid row and false otherwise
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean last()
  throws SQLException {
    /*--------------------------------------*/
    boolean success = false;
    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.last()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",objs));
    }

    // On an empty result this returns false without touching the cursor flags.
    if (totalCachedRows < 1) {
      return false;
    }
    beforeFirst = afterLast = false;
    currentRowIndex = totalCachedRows;
    currentRow = cachedRows.get(currentRowIndex - 1);
    success = true;

    return success;
  }// end of last()

  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public void moveToCurrentRow() throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.moveToCurrentRow" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of moveToCurrentRow

  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public void moveToInsertRow()
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.moveToInsertRow" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));
  }// end of moveToInsertRow


  /**
   * Move the cursor to next row of the current ResultSet, and
   * return true if success, false if there are no more rows in
   * the ResultSet.
   * @return boolean true if the position of the next row, false otherwise.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean next()
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "next()", sourceInfo);
    }

    boolean success = false;

    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    // The previous row's warnings are dropped when the cursor moves on; nothing is cleared before
    // the first move.
    if (!beforeFirst){
         clearWarnings();
    }

    if (resultSetType == TYPE_FORWARD_ONLY) {
     try {
        if (!afterLast) {
          // Moving on discards any column updates that updateRow() has not written.
          updatedRow = null;
          // The fetch size is pushed to the PCB on every call, so setFetchSize() between calls
          // affects later retrievals.
          pcb.setFetchSize(fetchSize);
          // The retrieval starts on the first next(), not in the constructor, so a forward-only
          // result set does no database work until it is read.
          if (beforeFirst) {
            beforeFirst = false;
            pathSet = pcb.batchRetrieve(ssaList);
          }
          // afterLast is set only once the path set is exhausted. Later calls skip the PCB
          // entirely and return false.
          if (pathSet.hasNext()) {
            currentRow = pathSet.next();
            success = true;
            rowCount++;
          } else {
            afterLast = true;
          }
        }
      } catch (DLIException dliex) {
        SQLException sqlex = new SQLException(dliex.toString());
        sqlex.initCause(dliex);
        throw sqlex;
      }
    } else if (resultSetType == TYPE_SCROLL_INSENSITIVE) {
      // On an empty cache beforeFirst stays true; see isAfterLast().
      if ((totalCachedRows > 0) && (beforeFirst)) {
        beforeFirst = false;
      }
      currentRowIndex++;

      if (currentRowIndex > totalCachedRows) {
        afterLast = true;
        // Clamped, so repeated next() calls past the end keep the index at N + 1 and previous()
        // returns to row N.
        currentRowIndex = totalCachedRows + 1;
        success = false;
      }
      else {
        currentRow = cachedRows.get(currentRowIndex - 1);
        success = true;
      }
    } else if (resultSetType == TYPE_SCROLL_SENSITIVE) {
      // The constructor accepts this type; the refusal only shows up on the first next().
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("SCROLLABLE_NOT_SUPPORTED"));
    } else {
      // Reached only by the update-count result set, whose type is 0. Its single row is already
      // current, so the first call reports success and later calls move after it.
      if (beforeFirst) {
        success = true;
        beforeFirst = false;
      } else {
        afterLast = true;
      }
    }

    // Runs on every call that finds no row, not only the first. A pending transaction is committed
    // only for forward-only results. For other types, and for other active states, the PCB locks
    // are released once.
    if (!success) {
      // No more rows: commit a pending transaction of a forward only
      // result set, otherwise release the locks of an active transaction.
      try {
        PSBImpl psb = (this.pcb).getPSB();
        int tranState = psb.getTranState();
        if ((resultSetType == TYPE_FORWARD_ONLY) && (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL)) {
          psb.commit();
          conn.getManagedConnection().localTransactionCommitted();
        } else if (tranState != PSBImpl.TRAN_OPEN_IDLE) {
          if (!locksReleased) {
            pcb.releaseLocks();
            locksReleased = true;
          }

        }
      } catch (DLIException dliex) {
        SQLException sqlex = new SQLException(dliex.toString());
        sqlex.initCause(dliex);
        throw sqlex;
      }
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "next()");
    }
    
    return success;
  }// end of next()

  /**
   * Move the cursor to previous row of the current ResultSet, and
   * return true if success, false if there are no more rows in
   * the ResultSet.
   * @return boolean
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean previous()
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "previous()", sourceInfo);
    }

    boolean success = false;
    int result = 0;

    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    // previous() is refused for forward-only results before any state changes.
    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.previous()" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", objs));
    }

    clearWarnings();
    // afterLast is cleared only when rows exist.
    if ((totalCachedRows > 0) && (afterLast)) {
      afterLast = false;
    }
    currentRowIndex--;
    // Clamped at 0, so a following next() lands on row 1.
    if (currentRowIndex < 1) {
      beforeFirst = true;
      currentRowIndex = 0;
      success = false;
    }
    else {
      currentRow = cachedRows.get(currentRowIndex - 1);
      success = true;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "previous()");
    }
    
    return success;
  }// end of previous()

  /**
   * Not supported.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void refreshRow()
  throws SQLException {
    /*--------------------------------------*/

    Object[] objs = { "ResultSet.refreshRow()" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));

  }// end of refreshRow

  /**
   * Moves the cursor given number of rows.Given number
   * of rows can be positive or negative value, negative
   * value means backwards.
   * @param rows int rows
   * @return boolean true if within the range, false otherwise
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public boolean relative(int rows)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
          "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "relative(int rows)", sourceInfo);
    }

    boolean success = false;
    int result = 0;

    if (! isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if (resultSetType == TYPE_FORWARD_ONLY) {
      Object[] objs = { "ResultSet.relative(int)" };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO",objs));
    }

    // Needs a current row. From before the first row or after the last it throws, rather than
    // counting from 0 or N + 1.
    if (beforeFirst || afterLast) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    if (rows != 0) {
      // With N = 5 and the cursor on row 3: relative(2) gives row 5; relative(-5) gives -2 and
      // lands before the first row at index 0; relative(4) gives 7 and lands after the last row at
      // index 6.
      currentRowIndex += rows;
      if (currentRowIndex < 1) {
        beforeFirst = true;
        afterLast = false;
        currentRowIndex = 0;
        success = false;
      } else if (currentRowIndex > totalCachedRows) {
        afterLast = true;
        beforeFirst = false;
        currentRowIndex = totalCachedRows + 1;
        success = false;
      } else {
        beforeFirst = afterLast = false;
        currentRow = cachedRows.get(currentRowIndex - 1);
        success = true;
      }
    } else {
      // relative(0) keeps the current row and reports success.
      success = true;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "relative(int rows)");
    }

    return success;

  }// end of relative()

  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public boolean rowDeleted()
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.rowDeleted" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of rowDeleted

  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public boolean rowInserted()
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.rowInserted" };
    throw new SQLException( CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of rowInserted

  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public boolean rowUpdated()
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.rowUpdated" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));
  }// end of rowUpdated

  /**
   * sets the direction for fetching rows from database
   * @param direction int FETCH_FORWARD, FETCH_REVERSE or
   * FETCH_UNKNOWN (treated as FETCH_FORWARD)
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void setFetchDirection(int direction)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "setFetchDirection(int direction)", sourceInfo);
    }

    // FETCH_REVERSE is refused only for forward-only results. On scrollable ones it is stored but
    // changes nothing, because next() and previous() ignore the direction.
    if ((resultSetType == TYPE_FORWARD_ONLY) && (direction == FETCH_REVERSE)) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("CANNOT_FETCH_REVERSE_WITH_FORWARD_ONLY"));
    }

    // FETCH_UNKNOWN is stored as FETCH_FORWARD, so getFetchDirection() never returns it. Any other
    // value is stored as given.
    if (direction == FETCH_UNKNOWN) {
      fetchDirection = FETCH_FORWARD;
    } else  {
        fetchDirection = direction;
       }
    if (logger.isLoggable(Level.FINER)) {
	logger.exiting(this.getClass().getName(), "setFetchDirection(int direction)");
     }
  }// end of setFetchDirection()

  /**
   * sets the number of rows to be fetched from database
   * @param rows int number of rows
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public void setFetchSize(int rows)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "setFetchSize(int rows)", sourceInfo);
    }

  // 0 is accepted; only negative sizes are refused.
  if (rows < 0) {
      Object[] objs = { Integer.valueOf(rows) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO",objs));
    }

    fetchSize = rows;

    // Any size other than 1 makes the result set read-only for good. Setting 1 again later does
    // not restore updates, because nothing sets canUpdate back to true. getConcurrency() keeps
    // returning the value chosen at construction.
    if (fetchSize != 1) {
      canUpdate = false;
    }
    if (logger.isLoggable(Level.FINER)) {
	logger.exiting(this.getClass().getName(), "setFetchSize(int rows)");
    }

  }// end of setFetchSize()

  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateArray(int index, Array ary)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateArray" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));

  }// end of updateArray(int , Array )

  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateArray(String colName, Array ary)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateArray" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));

  }// end of updateArray(String colName, Array ary)

  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateAsciiStream(int index, InputStream is, int arg)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateAsciiStream" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));
  }// end of updateAsciiStream(int , InputStream , int )

  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateAsciiStream(String colName, InputStream is, int arg)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateAsciiStream" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateAsciiStream(String , InputStream, int )

  /**
   * Updates the given column of the current row with a BigDecimal value.
   * @param columnIndex int column index
   * @param bd java.math.BigDecimal new value
   * @exception SQLException java.sql.SQLException
   */
  /*--------------------------------------*/
  public void updateBigDecimal(int columnIndex, BigDecimal bd)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateBigDecimal(int columnIndex, BigDecimal x)", sourceInfo);
    }

    // The index-based setters check the index before isOpen, so a bad index reports
    // INVALID_COLUMN_INDEX even on a closed result set.
    if ((columnIndex < 1) || (columnIndex > retrieveFieldsList.size())) {
      Object[] objs = { Integer.toString(columnIndex), Integer.toString(retrieveFieldsList.size()) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
      }

    if (!isOpen) {
           throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
         }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
           try {
               // The first setter call on a row copies currentRow. Later calls add to the same
               // copy until updateRow(), cancelRowUpdates() or a move to another row. currentRow
               // must be a PathImpl to be copied.
               if (updatedRow == null) {
                  updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
               String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
               String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
              // Changes only the copy; the database row changes when updateRow() runs.
              updatedRow.setBigDecimal(segmentName, fieldName, bd);
             }
            catch (DLIException dliex) {
                     SQLException sqlex = new SQLException(dliex.toString());
                     sqlex.initCause(dliex);
                     throw sqlex;
                    }
      }
     else {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
     }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateBigDecimal(int columnIndex, BigDecimal x)");
      }
 }// end of updateBigDecimal(int columnIndex, BigDecimal bd)

  /**
   * Updates the given column of the current row with a BigDecimal value.
   * @param colName java.lang.String Column name, SEGMENTNAME.FIELDNAME or FIELDNAME
   * @param bd java.math.BigDecimal new value
   * @exception SQLException 
  */
  /*--------------------------------------*/
  public void updateBigDecimal(String colName, BigDecimal bd)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateBigDecimal(updateBigDecimal(String columnName, BigDecimal x)", sourceInfo);
    }

    if (!isOpen) {
           throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
        // The by-name setters make the copy before resolving the name, so an unknown column still
        // leaves an unchanged copy pending in updatedRow.
        if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
         try {
             // Resolution follows getFieldSegmentPair(): SEGMENT.FIELD, or FIELD taken from the
             // first matching column.
             FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
             String segmentName = fieldSegmentPair.segmentName;
             String fieldName = fieldSegmentPair.fieldName;
        updatedRow.setBigDecimal(segmentName,fieldName, bd);
              }
             catch (DLIException dliex) {
                     SQLException sqlex = new SQLException(dliex.toString());
                     sqlex.initCause(dliex);
                     throw sqlex;
                 }
     }
   else {
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
     }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateBigDecimal(String columnName, BigDecimal x)");
     }
  } //  end of  updateBigDecimal(String colName, BigDecimal bd)



  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateBinaryStream(int index, InputStream is, int arg)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateBinaryStream" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateBinaryStream(int , InputStream , int )


  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateBinaryStream(String colName, InputStream is, int arg)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateBinaryStream" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));
 }// end of updateBinaryStream(String , InputStream , int )

  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateBlob(int index, Blob blob)
  throws SQLException {
    /*--------------------------------------*/
     Object[] objs = { "ResultSet.updateBlob" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));

  }// end of updateBlob(int , Blob )

  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateBlob(String colName, Blob blob)
  throws SQLException {
  /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateBlob" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateBlob(String , Blob )


  /**
   * Updates the given column of the current row with a boolean value.
   * @param columnIndex int column index
   * @param x boolean new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateBoolean(int columnIndex, boolean x)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateBoolean(int columnIndex, boolean x)", sourceInfo);
    }

    // Bounded by the segment list rather than the field list. The two lists are parallel, so the
    // limit is the same.
    int count = segmentsWithFieldsMarked4Retrieval.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
      Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

     if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
        try {
           if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
           String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
           String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                updatedRow.setBoolean(segmentName, fieldName, x);
            }
           catch (DLIException dliex) {
                     SQLException sqlex = new SQLException(dliex.toString());
                     sqlex.initCause(dliex);
                    throw sqlex;
                }
    }
        else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
            }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateBoolean(int columnIndex, boolean x)");
     }
 }// end of updateBoolean(int columnIndex, boolean x)

  /**
   * Updates the given column of the current row with a boolean value.
   * @param colName java.lang.String Column name
   * @param x boolean new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateBoolean(String colName, boolean x)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateBoolean(String columnName, boolean x)", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
         if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
          try {
                     FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
                     String segmentName = fieldSegmentPair.segmentName;
                     String fieldName = fieldSegmentPair.fieldName;
                     updatedRow.setBoolean(segmentName, fieldName, x);
               }
               catch (DLIException dliex) {
                    SQLException sqlex = new SQLException(dliex.toString());
                    sqlex.initCause(dliex);
                    throw sqlex;
               }
      }
        else {
                 throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateBoolean(String columnName, boolean x)");
     }
  }// end of updateBoolean(String columnName, boolean x)

  /**
   * Updates the given column of the current row with a byte value.
   * 
   * @param columnIndex int column index
   * @param b byte value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateByte(int columnIndex, byte b)
  throws SQLException {
    /*--------------------------------------*/
     if (logger.isLoggable(Level.FINER)) {
        final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
        logger.entering(this.getClass().getName(), "updateByte(int columnIndex, byte x)", sourceInfo);
      }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
      Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
        try {
                 if (updatedRow == null) {
                 // Same copy-on-first-update rule as updateBigDecimal(int, BigDecimal).
                 updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
                String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
                String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                updatedRow.setByte(segmentName, fieldName, b);
            }
         catch (DLIException dliex) {
                 SQLException sqlex = new SQLException(dliex.toString());
                 sqlex.initCause(dliex);
                 throw sqlex;
        }
    }
    else {
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateByte(int columnIndex, byte x)");
     }
  }// end of updateByte(int columnIndex, byte b)


  /**
   * Updates the given column of the current row with a byte value.
   * @param colName java.lang.String Column name
   * @param b byte value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateByte(String colName, byte b)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateByte(String columnName, byte x)", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
    if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
       try {
           FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
           String segmentName = fieldSegmentPair.segmentName;
           String fieldName = fieldSegmentPair.fieldName;
           updatedRow.setByte(segmentName,fieldName, b);
            }
          catch (DLIException dliex) {
                 SQLException sqlex = new SQLException(dliex.toString());
                 sqlex.initCause(dliex);
                 throw sqlex;
          }
    }
  else {
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
  }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateByte(String columnName, byte x)");
  }
  }// end of updateByte(String columnName, byte b)


  /**
   * Updates the given column of the current row with a byte array.
   * @param columnIndex int column index
   * @param bytes byte[] new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateBytes(int columnIndex, byte[] bytes)
  throws SQLException {
    /*--------------------------------------*/
     if (logger.isLoggable(Level.FINER)) {
         final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
         logger.entering(this.getClass().getName(), "updateBytes(int columnIndex, byte[] x)", sourceInfo);
      }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
      Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
     }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
        try {
               if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
        String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
        String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
               // The byte array goes to the Path as given; any length check belongs to the Path.
               updatedRow.setBytes(segmentName, fieldName, bytes);
             }
           catch (DLIException dliex) {
               SQLException sqlex = new SQLException(dliex.toString());
               sqlex.initCause(dliex);
               throw sqlex;
              }
    }
        else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateBytes(int columnIndex, byte[] x)");
    }
  }// end of updateBytes(int columnIndex, byte[] b)


  /**
   * Updates the given column of the current row with a byte array.
   * @param colName java.lang.String Column name
   * @param bytes byte[] new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateBytes(String colName, byte[] bytes)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateBytes(String columnName, byte[] x)", sourceInfo);
    }

    if (!isOpen) {
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
      if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
       try {
           FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
           String segmentName = fieldSegmentPair.segmentName;
        String fieldName = fieldSegmentPair.fieldName;
        updatedRow.setBytes(segmentName,fieldName, bytes);
             }
        catch (DLIException dliex) {
                 SQLException sqlex = new SQLException(dliex.toString());
                sqlex.initCause(dliex);
                throw sqlex;
        }
    }
 else {
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateBytes(String columnName, byte[] x)");
    }
  }// end of updateBytes(String columnName, byte[] x)


  /**
   * Not supported.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateCharacterStream(int columnIndex, Reader reader, int length)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateCharacterStream" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateCharacterStream(int columnIndex, Reader reader, int length)


  /**
   * Not supported.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateCharacterStream(String columnIndex, Reader reader, int length)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateCharacterStream" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
 }// end of updateCharacterStream(String columnIndex, Reader reader, int length)


  /**
   * Not supported.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateClob(int columnIndex, Clob x)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateClob" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// updateClob(int columnIndex, Clob x)


  /**
   * Not supported.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateClob(String columnIndex, Clob x)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateClob" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateClob(String columnIndex, Clob x)


  /**
   * Updates the given column of the current row with a java.sql.Date value.
   * @param columnIndex int ResultSet column index
   * @param date java.sql.Date new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateDate(int columnIndex, Date date)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateDate(int columnIndex, Date x)", sourceInfo);
   }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
      Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
      throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    if (!isOpen) {
           throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
     }
     if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) &&
         (canUpdate)) {
        try {
              if (updatedRow == null) {
                  updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
            String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
            String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
               // Stored on the copy as given; no Calendar adjustment is applied.
               updatedRow.setDate(segmentName, fieldName, date);
             }
              catch (DLIException dliex) {
                      SQLException sqlex = new SQLException(dliex.toString());
                      sqlex.initCause(dliex);
                      throw sqlex;
                    }
              }
      else {
              throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  if (logger.isLoggable(Level.FINER)) {
     logger.exiting(this.getClass().getName(), "updateDate(int columnIndex, Date x)");
   }
 }// end of updateDate(int columnIndex, Date date)

  /**
   * Updates the given column of the current row with a java.sql.Date value.
   * @param colName java.lang.String Column name
   * @param date java.sql.Date new value
   * @exception SQLException 
  */
  /*--------------------------------------*/
  public void updateDate(String colName, Date date)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
       final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateDate(String columnName, Date x)", sourceInfo);
    }
    if (!isOpen) {
              throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
        if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
        try {
           FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
           String segmentName = fieldSegmentPair.segmentName;
           String fieldName = fieldSegmentPair.fieldName;
           updatedRow.setDate(segmentName, fieldName, date);
            }
         catch (DLIException dliex) {
                 SQLException sqlex = new SQLException(dliex.toString());
                 sqlex.initCause(dliex);
                 throw sqlex;
                }
         }
  else {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  if (logger.isLoggable(Level.FINER)) {
     logger.exiting(this.getClass().getName(), "updateDate(String columnName, Date x)");
  }
 }// end of updateDate(String colName, Date date)

 /**
   * Updates the given column of the current row with a double value.
   * @param columnIndex int ResultSet column index
   * @param d double new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateDouble(int columnIndex, double d)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateDouble(int columnIndex, double x)", sourceInfo);
    }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
         Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
      }

    if (!isOpen) {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
     if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
         try {
               if (updatedRow == null) {
                 updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
             String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
             String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
               updatedRow.setDouble(segmentName, fieldName, d);
            }
           catch (DLIException dliex) {
                         SQLException sqlex = new SQLException(dliex.toString());
                         sqlex.initCause(dliex);
                         throw sqlex;
                       }
    }
    else {
           throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
  if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(), "updateDouble(int columnIndex, double x)");
     }
} // end of updateDouble(int columnIndex, double d)

  /**
   * Updates the given column of the current row with a double value.
   * @param colName java.lang.String Column name
   * @param d double new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateDouble(String colName, double d)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateDouble(String columnName, double x)", sourceInfo);
    }
    if (!isOpen) {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
     }

    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
      if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
      try {
             FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
             String segmentName = fieldSegmentPair.segmentName;
             String fieldName = fieldSegmentPair.fieldName;
             updatedRow.setDouble(segmentName, fieldName, d);
               }
         catch (DLIException dliex) {
                        SQLException sqlex = new SQLException(dliex.toString());
                        sqlex.initCause(dliex);
                        throw sqlex;
                      }
      }
     else {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(), "updateDouble(String columnName, double x)");
     }
} // end of updateDouble(String colName, double d)


  /**
   * Updates the given column of the current row with a float value.
   * @param columnIndex int ResultSet column index
   * @param f float new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateFloat(int columnIndex, float f)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateFloat(int columnIndex, float x)", sourceInfo);
   }

     int count = retrieveFieldsList.size();
     if ((columnIndex < 1) || (columnIndex > count)) {
         Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

     if (!isOpen) {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
     }
     if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate))  {
          try {
                 if (updatedRow == null) {
                   updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
                String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
                String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                updatedRow.setFloat(segmentName, fieldName, f);
            }
       catch (DLIException dliex) {
                  SQLException sqlex = new SQLException(dliex.toString());
                  sqlex.initCause(dliex);
                  throw sqlex;
        }
    }
  else {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
  if (logger.isLoggable(Level.FINER)) {
         logger.exiting(this.getClass().getName(), "updateFloat(int columnIndex, float x)");
     }
}  // end of updateFloat(int columnIndex, float x)


  /**
   * Updates the given column of the current row with a float value.
   * @param colName java.lang.String Column name
   * @param f float new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateFloat(String colName, float f)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateFloat(String columnName, float x)", sourceInfo);
    }
    if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
   if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
    if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
   try {
          FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
          String segmentName = fieldSegmentPair.segmentName;
          String fieldName = fieldSegmentPair.fieldName;
          updatedRow.setFloat(segmentName, fieldName, f);
      }
     catch (DLIException dliex) {
                     SQLException sqlex = new SQLException(dliex.toString());
                     sqlex.initCause(dliex);
                     throw sqlex;
                    }
   }
 else {
               throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }
  if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(), "updateFloat(String columnName, float x)");
     }
}// end of updateFloat(String columnName, float x)


  /**
   * Updates the given column of the current row with an int value.
   * @param columnIndex int ResultSet column index
   * @param i int new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateInt(int columnIndex, int i)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateInt(int columnIndex, int x)", sourceInfo);
   }
    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
         Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }
    if (!isOpen) {
          throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
         try {
                 if (updatedRow == null) {
                 updatedRow = ((Path) ((PathImpl) currentRow).clone());
              }
           String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
           String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                // The Path decides how the int is encoded into the field.
                updatedRow.setInt(segmentName, fieldName, i);
            }
        catch (DLIException dliex) {
                     SQLException sqlex = new SQLException(dliex.toString());
                     sqlex.initCause(dliex);
                     throw sqlex;
                    }
         }
      else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
   if (logger.isLoggable(Level.FINER)) {
        logger.exiting(this.getClass().getName(), "updateInt(int columnIndex, int x)");
       }
}  // end of updateInt(int columnIndex, int i)


  /**
   * Updates the given column of the current row with an int value.
   * @param colName java.lang.String Column name
   * @param i int new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateInt(String colName, int i)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateInt(String columnName, int x)", sourceInfo);
    }

    if (!isOpen) {
       throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }

        if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
           if (updatedRow == null) {
                  updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
            try {
                   FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
                   String segmentName = fieldSegmentPair.segmentName;
                   String fieldName = fieldSegmentPair.fieldName;
                   updatedRow.setInt(segmentName, fieldName, i);
               }
            catch (DLIException dliex) {
                        SQLException sqlex = new SQLException(dliex.toString());
                        sqlex.initCause(dliex);
                        throw sqlex;
                      }
          }
     else {
       throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }
   if (logger.isLoggable(Level.FINER)) {
       logger.exiting(this.getClass().getName(), "updateInt(String columnName, int x)");
     }
} // end of updateInt(String columnName, int x)


  /**
   * Updates the given column of the current row with a long value.
   * @param columnIndex int column index
   * @param x long new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateLong(int columnIndex, long x)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateLong(int columnIndex, long x)", sourceInfo);
    }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
         Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
     }
    if (!isOpen) {
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) &&
                    (canUpdate)) {
        try {
                 if (updatedRow == null) {
                  updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
                String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
                String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
              updatedRow.setLong(segmentName, fieldName, x);
            }
        catch (DLIException dliex) {
                    SQLException sqlex = new SQLException(dliex.toString());
                    sqlex.initCause(dliex);
                    throw sqlex;
                   }
      }
   else {
              throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
     }
   if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateLong(int columnIndex, long x)");
    }
  }// end of updateLong(int columnIndex, long x)


  /**
   * Updates the given column of the current row with a long value.
   * @param colName java.lang.String Column name
   * @param x long new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateLong(String colName, long x)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
         final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateLong(String columnName, long x)", sourceInfo);
     }
    if (!isOpen) {
       throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
    }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
     if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
    try {
                FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
                String segmentName = fieldSegmentPair.segmentName;
                String fieldName = fieldSegmentPair.fieldName;
                updatedRow.setLong(segmentName, fieldName, x);
           }
     catch (DLIException dliex) {
                       SQLException sqlex = new SQLException(dliex.toString());
                       sqlex.initCause(dliex);
                       throw sqlex;
                     }
      }
       else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateLong(String columnName, long x)");
    }
 }// end of updateLong(String columnName, long x)


  /**
   * Not supported.
   */
  /*--------------------------------------*/
  public void updateNull(int index)
  throws SQLException {
  /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateNull(int)" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateNull(int index)


  /**
   * Not supported.
   * @param colName java.lang.String Column name
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateNull(String colName)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateNull()" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateNull(String colName)


  /**
   * Updates the given column of the current row with an Object value.
   * @param columnIndex int column index
   * @param o Object new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateObject(int columnIndex, Object o)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateObject(int columnIndex, Object x)", sourceInfo);
    }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
        Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
    }

    if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       }

     if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
             try {
                 if (updatedRow == null) {
                     updatedRow = ((Path) ((PathImpl) currentRow).clone());
                       }
                 String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
                    String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                      // The Path decides whether the object's type fits the field.
                      updatedRow.setObject(segmentName, fieldName, o);
                  }
            catch (DLIException dliex) {
                         SQLException sqlex = new SQLException(dliex.toString());
                         sqlex.initCause(dliex);
                          throw sqlex;
                          }
           }
     else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
           }
    if (logger.isLoggable(Level.FINER)) {
           logger.exiting(this.getClass().getName(), "updateObject(int columnIndex, Object x)");
     }
    }// end of updateObject(int columnIndex, Object x)


  /**
   * Updates the given column of the current row with an Object value.
   * @param colName java.lang.String Column name
   * @param o Object new value
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateObject(String colName, Object o)
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
     final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateObject(String columnName, Object x)", sourceInfo);
     }

   if (!isOpen) {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
     }

    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) &&
             (canUpdate)) {
        if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
           try {
                FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
                 String segmentName = fieldSegmentPair.segmentName;
                 String fieldName = fieldSegmentPair.fieldName;
                 updatedRow.setObject(segmentName, fieldName, o);
             }
           catch (DLIException dliex) {
                        SQLException sqlex = new SQLException(dliex.toString());
                        sqlex.initCause(dliex);
                        throw sqlex;
                      }
      }
   else {
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }
  if (logger.isLoggable(Level.FINER)) {
               logger.exiting(this.getClass().getName(), "updateObject(String columnName, Object x)");
         }
   }// end of updateObject(String columnName, Object x)


  /**
   * Not supported.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateObject(int columnIndex, Object o, int scale)
  throws SQLException {
  /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateObject(int, Object, int)" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateObject(int columnIndex, Object o, int scale)


  /**
   * Not supported.
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateObject(String colName, Object o, int scale)
  throws SQLException {
  /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateObject(String, Object, int)" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateObject(String colName, Object o, int scale)


   /**
   * Not supported.
   * @param i int column index
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateRef(int i, Ref x)
  throws SQLException {
  /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateRef(int, Ref)" };
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
  }// end of updateRef(int i, Ref x)


  /**
   * Not supported.
   * @param colName java.lang.String Column name
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateRef(String colName, Ref x)
  throws SQLException {
    /*--------------------------------------*/
    Object[] objs = { "ResultSet.updateRef(String, Ref)" };
     throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",objs));
   }// end of updateRef(String , Ref )

  /**
   * Writes the pending updates of the current row to the database.
   */
  /*--------------------------------------*/
  public void updateRow()
  throws SQLException {
    /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateRow()", sourceInfo);
      }

    try {
            // With no pending changes, nothing is sent to the database.
            if (updatedRow != null) {
              // The whole copied row is passed to replace, not just the changed columns.
              pcb.replace(updatedRow);
              // After a successful replace the copy becomes the current row, so getters return the
              // new values. If replace throws, updatedRow is kept and can be retried or cancelled.
              currentRow = updatedRow;
              updatedRow = null;
             }
           }
        catch (DLIException dliex) {
        SQLException sqlex = new SQLException(dliex.toString());
        sqlex.initCause(dliex);
        throw sqlex;
      }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "updateRow()");
      }
  }// end of updateRow()


  /**
   * Updates the given column of the current row with a short value.
   * @param columnIndex int column index
   * @param sh short
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateShort(int columnIndex, short sh)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateShort(int columnIndex, short x)", sourceInfo);
    }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
        Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
       }

     if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       }

      if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
             try {
                    if (updatedRow == null) {
                        updatedRow = ((Path) ((PathImpl) currentRow).clone());
                      }
                String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
                String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                    updatedRow.setShort(segmentName, fieldName, sh);
               }
            catch (DLIException dliex) {
                    SQLException sqlex = new SQLException(dliex.toString());
                     sqlex.initCause(dliex);
                      throw sqlex;
                        }
           }
     else {
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }
   if (logger.isLoggable(Level.FINER)) {
          logger.exiting(this.getClass().getName(), "updateShort(int columnIndex, short x)");
    }
  }// end of updateShort(int columnIndex, short o)

  /**
   * Updates the given column of the current row with a short value.
   * @param colName java.lang.String Column name
   * @param sh short
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateShort(String colName, short sh)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateShort(String columnName, short x)", sourceInfo);
    }                                                                                       
    if (!isOpen) {
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
       }
   if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
      if (updatedRow == null) {
                updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
      try {
          FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
          String segmentName = fieldSegmentPair.segmentName;
          String fieldName = fieldSegmentPair.fieldName;
           updatedRow.setShort(segmentName, fieldName, sh);
         }
       catch (DLIException dliex) {
                  SQLException sqlex = new SQLException(dliex.toString());
                  sqlex.initCause(dliex);
                   throw sqlex;
             }
  }
else {
                throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
}
if (logger.isLoggable(Level.FINER)) {
              logger.exiting(this.getClass().getName(), "updateShort(String columnName, short x)");
        }
} // end of updateShort(String columnName, short x)


  /**
   * Updates the given column of the current row with a String value.
   * @param columnIndex int column index
   * @param sh java.lang.String
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateString(int columnIndex, String sh)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateString(int columnIndex, String x)", sourceInfo);
    }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
        Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
       }

    if (!isOpen) {
             throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
          }

      if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
           try {
                  if (updatedRow == null) {
                    updatedRow = ((Path) ((PathImpl) currentRow).clone());
               }
              String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
              String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                 // Stored on the copy as given; padding or truncation to the field length is up to
                 // the Path.
                 updatedRow.setString(segmentName, fieldName, sh);
             }
            catch (DLIException dliex) {
                   SQLException sqlex = new SQLException(dliex.toString());
                   sqlex.initCause(dliex);
                   throw sqlex;
               }
          }
   else {
               throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
  if (logger.isLoggable(Level.FINER)) {
          logger.exiting(this.getClass().getName(), "updateString(int columnIndex, String x)");
   }
} // end of updateString(int columnIndex, String x)


  /**
   * Updates the given column of the current row with a String value.
   * @param colName java.lang.String Column name
   * @param sh String
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateString(String colName, String sh)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateString(String columnName, String x)", sourceInfo);
    }

    if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
         }

    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
             if (updatedRow == null) {
                 updatedRow = ((Path) ((PathImpl) currentRow).clone());
                }
             try {
                  FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
                  String segmentName = fieldSegmentPair.segmentName;
                  String fieldName = fieldSegmentPair.fieldName;
                     updatedRow.setString(segmentName, fieldName, sh);
                }
            catch (DLIException dliex) {
                  SQLException sqlex = new SQLException(dliex.toString());
                  sqlex.initCause(dliex);
                  throw sqlex;
                }
          }
   else {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
     }
  if (logger.isLoggable(Level.FINER)) {
          logger.exiting(this.getClass().getName(), "updateString(String columnName, String x)");
        }
} // end of updateString(String , String )


  /**
   * Updates the given column of the current row with a java.sql.Time value.
   * @param columnIndex int column index
   * @param time java.sql.Time
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateTime(int columnIndex, Time time)
  throws SQLException{
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateTime(int columnIndex, Time x)", sourceInfo);
    }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
        Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
        }

     if (!isOpen) {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
         }
      if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
           try {
               if (updatedRow == null) {
                     updatedRow = ((Path) ((PathImpl) currentRow).clone());
                    }
               String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
               String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                 updatedRow.setTime(segmentName, fieldName, time);
            }
         catch (DLIException dliex) {
               SQLException sqlex = new SQLException(dliex.toString());
               sqlex.initCause(dliex);
                throw sqlex;
             }
  }
else {
               throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
        }
  if (logger.isLoggable(Level.FINER)) {
              logger.exiting(this.getClass().getName(), "updateTime(int columnIndex, Time x)");
     }
}  // end of updateTime(int columnIndex, Time time)

  /**
   * Updates the given column of the current row with a java.sql.Time value.
   * @param colName java.lang.String Column name
   * @param  time java.sql.Time
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateTime(String colName, Time time)
  throws SQLException {
  /*--------------------------------------*/
      if (logger.isLoggable(Level.FINER)) {
          final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateTime(String columnName, Time x)", sourceInfo);
      }
      if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
              }
     if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
           if (updatedRow == null) {
                        updatedRow = ((Path) ((PathImpl) currentRow).clone());
                         }
              try {
                        FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
                        String segmentName = fieldSegmentPair.segmentName;
                        String fieldName = fieldSegmentPair.fieldName;
                          updatedRow.setTime(segmentName, fieldName, time);
                    }
              catch (DLIException dliex) {
                                SQLException sqlex = new SQLException(dliex.toString());
                                sqlex.initCause(dliex);
                                throw sqlex;
                      }
           }
     else {
                  throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }
  if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateTime(String columnName, Time x)");
  }
} // end of updateTime(String colName, Time time)


  /** 
   * Updates the given column of the current row with a java.sql.Timestamp value.
   * @param columnIndex int column index
   * @param timestamp java.sql.Timestamp
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateTimestamp(int columnIndex, Timestamp timestamp)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateTimestamp(int columnIndex, Timestamp x)", sourceInfo);
    }

    int count = retrieveFieldsList.size();
    if ((columnIndex < 1) || (columnIndex > count)) {
        Object[] objs = { Integer.toString(columnIndex), Integer.toString(count) };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX",objs));
        }

    if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }

    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
        try {
                if (updatedRow == null) {
                    updatedRow = ((Path) ((PathImpl) currentRow).clone());
                  }
             String segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(columnIndex-1);
             String fieldName = retrieveFieldsList.elementAt(columnIndex - 1);
                  updatedRow.setTimestamp(segmentName, fieldName, timestamp);
              }
            catch (DLIException dliex) {
                SQLException sqlex = new SQLException(dliex.toString());
                sqlex.initCause(dliex);
                throw sqlex;
               }
         }
     else {
             throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
      }
   if (logger.isLoggable(Level.FINER)) {
              logger.exiting(this.getClass().getName(), "updateTimestamp(int columnIndex, Timestamp x)");
   }
} // end of updateTimestamp(int columnIndex, Timestamp x)


  /**
   * Updates the given column of the current row with a java.sql.Timestamp value.
   * @param colName java.lang.String Column name
   * @param ts java.sql.Timestamp
   * @exception SQLException 
   */
  /*--------------------------------------*/
  public void updateTimestamp(String colName, Timestamp ts)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "updateTimestamp(String columnName, Timestamp x)", sourceInfo);
    }

    if (!isOpen) {
            throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      }
    if ((resultSetConcurrency == ResultSet.CONCUR_UPDATABLE) && (canUpdate)) {
          if (updatedRow == null) {
                        updatedRow = ((Path) ((PathImpl) currentRow).clone());
                     }
            try {
                        FieldSegmentPair fieldSegmentPair = getFieldSegmentPair(colName);
                        String segmentName = fieldSegmentPair.segmentName;
                        String fieldName = fieldSegmentPair.fieldName;
                            updatedRow.setTimestamp(segmentName,fieldName, ts);
                  }
             catch (DLIException dliex) {
                           SQLException sqlex = new SQLException(dliex.toString());
                          sqlex.initCause(dliex);
                          throw sqlex;
                      }
       }
   else {
             throw new SQLException(CCIErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
         }
  if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "updateTimestamp(String columnName, Timestamp x)");
   }
} // end of updateTimestamp(String colName, Timestamp ts)


  /**
   * Not supported.
   * @exception SQLException always
   */
  /*--------------------------------------*/
  public boolean wasNull()
  throws SQLException {
  /*--------------------------------------*/
    Object[] objs = { "ResultSet.wasNull()" };
    // Always throws, so callers cannot tell a null column value apart through this result set.
    throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", objs));
  }// end of wasNull()


  /**
   * clones an instance of ResultSet
   * @return object
   * @exception CloneNotSupportedException 
   */
  /*--------------------------------------*/
  @Override
  public Object clone()
  throws CloneNotSupportedException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "clone()", sourceInfo);
    }
    DLIResultSet rs = null;
    try {
          // The cci Record interface, which this interface extends, is Cloneable, so Object.clone
          // succeeds. The copy is shallow: it shares the PCB, the column lists, the cached rows
          // and any pending updatedRow with this result set, while the cursor fields are copied by
          // value.
          rs = (DLIResultSet)super.clone();
       }
    catch (CloneNotSupportedException e) {
            // Not expected here, so it is raised as an Error rather than added to the throws
            // clause.
            InternalError ie = new InternalError(e.toString());
            ie.initCause(e);
            throw ie;
       }
   if (logger.isLoggable(Level.FINER)) {
            logger.exiting (this.getClass().getName(), "clone()");
   }

    return rs;
  }// end of  clone()

  /**
   * resolves the segment and field name of colName <i>(colName form is SEGMENTNAME.FIELDNAME or FIELDNAME)
   * @param colName java.lang.String
   * @return FieldSegmentPair instance
   * @exception SQLException 
   */
  /*--------------------------------------*/
  private FieldSegmentPair getFieldSegmentPair(String colName)
  throws SQLException {
  /*--------------------------------------*/
    if (logger.isLoggable(Level.FINER)) {
      final Object[] sourceInfo = { "Hash code: " + Integer.toHexString(this.hashCode()),
                "Thread ID: " + Thread.currentThread().getId() };
          logger.entering(this.getClass().getName(), "getFieldSegmentPair(String columnName)", sourceInfo);
      }

    // A null name is reported as an unknown column.
    if (colName == null) {
         throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[] {null}));
         }
    FieldSegmentPair fieldSegmentPair = null;
    String segmentName = null;
    String fieldName = null;
    int index = - 1;

   // Trimmed and upper-cased here, unlike in findColumn(), so " seg.fld " resolves to segment SEG
   // and field FLD.
   colName = colName.toUpperCase().trim();
   if ((index = colName.indexOf('.')) != - 1) {
        // A qualified name is passed on without checking it against the retrieved columns; whether
        // the pair exists is left to the Path call that uses it.
        segmentName = colName.substring(0, index).toUpperCase();
        fieldName = colName.substring(index + 1).toUpperCase();
       }
    else {
            fieldName = colName;
            // findColumn() throws for an unknown name and otherwise returns a 1-based number, so
            // index becomes a 0-based position in the parallel lists.
            index = findColumn(fieldName) - 1;
            if (index == - 1) {
                   throw new SQLException(CCIErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND",new Object[]{colName}));
                        }
           // The segment comes from the same position as the first column with this field name.
           segmentName = segmentsWithFieldsMarked4Retrieval.elementAt(index);
    }
  fieldSegmentPair = new FieldSegmentPair(fieldName, segmentName);

  if (logger.isLoggable(Level.FINER))
   {
      logger.exiting(this.getClass().getName(), "getFieldSegmentPair(String columnName)");
    }

    return fieldSegmentPair;
  }// end of getFieldSegmentPair(String columnName)


  /**
   * Segment and field that a column name resolves to. The constructor takes the field first and
   * the segment second. As an inner class, each instance holds a reference to its DLIResultSet.
   */
  class FieldSegmentPair {
    String fieldName = null;
    String segmentName = null;

    /**
     * creates a FieldSegmentPair instance
     * @param fieldName java.lang.String
     * @param segmentName java.lang.String
     */
    /*--------------------------------------*/
    FieldSegmentPair(String fieldName,String segmentName) {
    /*--------------------------------------*/
      this.fieldName = fieldName;
      this.segmentName = segmentName;
    }
}

    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
    {
        Object[] inserts = { "ResultSet.getObject(String columnLabel, Class<T> type)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
    {
        Object[] inserts = { "ResultSet.getObject(int columnIndex, Class<T> type)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getRowId(String columnLabel)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getRowId(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateRowId(int columnIndex, RowId x)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateRowId(String columnLabel, RowId x)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public int getHoldability() throws SQLException
    {
        Object[] inserts = { "ResultSet.getHoldability()" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        return !isOpen;
    }

    @Override
    public void updateNString(String columnLabel, String value) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNString(String columnLabel, String value)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNString(int columnIndex, String value) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNString(int columnIndex, String value)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(int columnIndex, NClob nClob)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(String columnLabel, NClob nClob)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNClob(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNClob(String columnLabel)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getSQLXML(String columnLabel)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getSQLXML(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNString(String columnLabel)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNString(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNCharacterStream(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNCharacterStream(String columnLabel)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public <T> T unwrap(Class<T> type) throws SQLException
    {
        Object[] inserts = { "Wrapper.unwrap(Class<T> type)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        Object[] inserts = { "Wrapper.isWrapperFor(Class<?> iface)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }
}
