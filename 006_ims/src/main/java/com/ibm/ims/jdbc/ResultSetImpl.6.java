package com.ibm.ims.jdbc;
import com.ibm.ims.dli.AggregatePathImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC ResultSet implementation over IMS DL/I paths. Provides cursor
 * navigation over cached rows, column lookup, and typed getters that read
 * values from the current row, including key feedback and aggregate handling.
 */
public class ResultSetImpl implements ResultSet {

  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  /**
   * JDBC Statement that created this ResultSet.
   */
  protected StatementImpl statement;

  private int resultSetType;

  private SQLForDLIParser parser;

  private PCBImpl pcb;

  private boolean canUpdate = true;

  /**
   * A new result set starts before the first row, so getters refuse to read until the cursor is
   * moved.
   */
  private boolean beforeFirst  = true;

  private boolean afterLast     = false;

  private Path currentRow;

  private Path updatedRow;

  private boolean     isOpen  = false;

  private Hashtable<String, SQLForDLIParser.ColumnWrapper>   selectFieldList;

  private Vector columnList;

  private int numberOfColumns;

  /**
   * These are rows already read from the database. All scrolling moves within this list only.
   */
  private       ArrayList<Path> cachedRows = null;

  private       int totalCachedRows = 0;

  /**
   * The cursor position is 1-based: 0 means before the first row, and totalCachedRows + 1 means
   * after the last.
   */
  private int currentRowIndex = 0;

  private boolean haveAggregate;

  /**
   * Key feedback paths, keyed by segment name, are built lazily on the first key feedback read and
   * then reused.
   */
  private Hashtable<String, Path> keyFeedbackPaths;

  private Hashtable<String, String> keyFeedbackColumnNames;

  /**
   * This is set once locks are released, so close() and closeInternal() do not release them again.
   */
  private boolean locksReleased;

  /**
   * This is true when the last value read came from the key feedback area.
   */
  private boolean kfbRead;

  /**
   * This is set by aggregate reads when the aggregate field is null.
   */
  private boolean wasNullAggregateIndicator;

  /**
   * Compares two fields treating them as unsigned values.
   *
   * @param field1
   *          The first field to compare.
   *
   * @param field2
   *          The second field to compare.
   *
   * @return A negative integer, zero, or a positive integer if the value of
   *         field1 is less than, equal to, or greater than field2.
   */
  private int compareField(byte []field1, byte []field2) {
    // Bytes are compared as unsigned by checking the high bit first: 0x80 (signed -128) beats 0x7F
    // (127) because its high bit is 1. When the high bits match, the signed comparison gives the
    // same order as the unsigned one, for example 0x81 (-127) is less than 0x90 (-112), just as
    // 129 is less than 144.
    byte highOrderBitMask = (byte) 0x80;
    // The loop runs over field1's length only, so field2 must be at least as long. Bytes of field2
    // past that length are not compared.
    for (int i = 0; i < field1.length; i++) {
      if (((field1[i] & highOrderBitMask) >>> 7) > ((field2[i] & highOrderBitMask) >>> 7)) {
        return 1;
      }

      if (((field1[i] & highOrderBitMask) >>> 7) < ((field2[i] & highOrderBitMask) >>> 7)) {
        return -1;
      }

      if (field1[i] > field2[i]) {
        return 1;
      }

      if (field1[i] < field2[i]) {
        return -1;
      }
    }
    return 0;
  }

  /**
   * Moves the cursor to the given row number in this ResultSet object.
   *
   * If the row number is positive, the cursor moves to the given row number with
   * respect to the beginning of the result set. The first row is row 1, the
   * second is row 2, and so on.
   *
   * If the given row number is negative, the cursor moves to an absolute row
   * position with respect to the end of the result set. For example, calling
   * absolute(-1) positions the cursor on the last row; calling absolute(-2)
   * moves the cursor to the next-to-last row, and so on.
   *
   * An attempt to position the cursor beyond the first/last row in the result
   * set leaves the cursor before the first row or after the last row.
   *
   * Note: Calling absolute(1) is the same as calling first().
   *
   * @param row
   *          The number of the row to which the cursor should move. A positive
   *          number indicates the row number counting from the beginning of
   *          the result set; a negative number indicates the row number
   *          counting from the end of the result set.
   *
   * @throws SQLException
   *           if row is 0, the ResultSet object is closed, or the result set
   *           is TYPE_FORWARD_ONLY.
   *
   * @return true if the cursor is on the result set; false otherwise.
   */
  public boolean absolute(int row) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "absolute(int)", row);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "absolute(int)", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.absolute(int)";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    // Ensure row number is not 0
    if (row == 0) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ABSOLUTE_ROW_ZERO"));
    }

    currentRowIndex = row;

    if (currentRowIndex < 0) {
      // A negative row counts back from the end. With 10 cached rows, -1 maps to 10, -10 maps to
      // 1, and -11 maps to 0, which falls into the before-first branch below.
      currentRowIndex = currentRowIndex + totalCachedRows + 1;
    }

    boolean result = false;

    // beforeFirst() and afterLast() repeat the open and type checks that already passed. They
    // change the flags only when at least one row is cached, so with no rows the cursor flags stay
    // as they were.
    if (currentRowIndex < 1) {
      beforeFirst();
    }
    else if (currentRowIndex > totalCachedRows) {
      afterLast();
    }
    //Move cursor to the requested row
    else {
      result = true;
      beforeFirst = false;
      afterLast = false;
      // currentRowIndex is 1-based while cachedRows is 0-based, hence the minus one.
      currentRow = cachedRows.get(currentRowIndex - 1);
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "absolute(int)", result);
    }

    return result;
  }

  /**
   * Moves the cursor to the end of this ResultSet object, just after the
   * last row. This method has no effect if the result set contains no rows.
   * 
   * @throws SQLException
   *           if the ResultSet object is closed or is TYPE_FORWARD_ONLY.
   */
  public void afterLast() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "afterLast()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "afterLast()", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.afterLast()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    //Nothing to do if no data cached
    if (totalCachedRows >= 1) {
      afterLast = true;
      beforeFirst = false;
      // The index is placed one past the last row. With 5 cached rows it becomes 6, which matches
      // what absolute() computes for an out-of-range row.
      currentRowIndex = totalCachedRows + 1;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "afterLast()");
    }
  }

  /**
   * Moves the cursor to the front of this ResultSet object, just before the
   * first row. This method has no effect if the result set contains no rows.
   * 
   * @throws SQLException
   *           if the ResultSet object is closed or is TYPE_FORWARD_ONLY.
   */
  public void beforeFirst() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "beforeFirst()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "beforeFirst()", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.beforeFirst()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    //Nothing to do if no data cached
    if (totalCachedRows >= 1) {
      beforeFirst = true;
      afterLast = false;
      // currentRow is not cleared here or in afterLast(). Getters rely on the beforeFirst and
      // afterLast flags to refuse reads, not on currentRow being null.
      currentRowIndex = 0;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "beforeFirst()");
    }
  }

  /**
   * Cancels the updates made to the current row in this ResultSet object by
   * discarding the pending updated row.
   * 
   * @throws SQLException
   *           if this method is called on a closed result set.
   */
  public void cancelRowUpdates() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "cancelRowUpdates()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "cancelRowUpdates()", e);
      }
      throw e;
    }

    updatedRow = null;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "cancelRowUpdates()");
    }
  }

  /**
   * Clears all warnings reported on the current row of this ResultSet object.
   * 
   * @throws SQLException
   *           if the ResultSet object is closed.
   */
  public void clearWarnings() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "clearWarnings()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (isOpen) {
      // currentRow is null until a row has been positioned. After moving before the first row or
      // after the last, it still refers to the last row visited, whose warnings are cleared.
      if (currentRow != null) {
        currentRow.clearWarnings();
      }

      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "clearWarnings()");
      }
    }
    else {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "clearWarnings()", e);
      }
      throw e;
    }
  }

  /**
   * Releases this ResultSet object's database and JDBC resources immediately
   * instead of waiting for this to happen when it is automatically closed.
   * 
   * @throws SQLException
   *           if a database access error occurs.
   */
  public void close() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "close()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (isOpen) {
      int tranState = statement.conn.getPSB().getTranState();

      if (statement.conn.getAutoCommit()) {
        // Commit pending work when the transaction requires a commit
        if (tranState == 5) {
          statement.conn.commit();
        }
      }
      else {
        try {
          // Release locks once, if a transaction is in progress
          if (tranState != 0 &&
              !locksReleased) {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e) {
          if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "close()", e);
          }

          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }

      // The owning statement is told only on the first close. Later calls skip this because isOpen
      // is already false.
      statement.resultSetClosed(this);
    }

    // isOpen is cleared unconditionally, so calling close() on a closed result set does nothing
    // else.
    isOpen = false;


    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "close()");
    }
  }

  /**
   * Releases this ResultSet object's database and JDBC resources immediately
   * instead of waiting for this to happen when it is automatically closed.
   * No processing relative to the containing Statement object is done.
   * 
   * @throws SQLException
   *           if a database access error occurs.
   */
  public void closeInternal() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "closeInternal()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (isOpen) {
      // This matches close() except that it commits through commitInternal and does not call
      // statement.resultSetClosed.
      int tranState = statement.conn.getPSB().getTranState();

      if (statement.conn.getAutoCommit()) {
        // Commit pending work when the transaction requires a commit
        if (tranState == 5) {
          statement.conn.commitInternal();
        }
      }
      else {
        try {
          // Release locks once, if a transaction is in progress
          if (tranState != 0 &&
              !locksReleased) {
            pcb.releaseLocks();
            locksReleased = true;
          }
        }
        catch (DLIException e) {
          if (logger.isLoggable(Level.FINER)) {
            logger.throwing(getClass().getName(), "close()", e);
          }

          SQLException sqlException = new SQLException(e.toString());
          sqlException.initCause(e);
          throw sqlException;
        }
      }
    }

    isOpen = false;

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "closeInternal()");
    }
  }

  /**
   * Deletes the current row from this ResultSet object and from the underlying
   * database.
   * 
   * @throws SQLException
   *           if the result set is closed or not updatable, or if the delete
   *           fails.
   */
  public void deleteRow() throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "deleteRow()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "deleteRow()", e);
      }
      throw e;
    }

    if (canUpdate) {
      try {
        // The delete acts on the PCB's current position. cachedRows, totalCachedRows and the
        // cursor are left unchanged.
        pcb.delete();
      }
      catch (DLIException e) {
        if (logger.isLoggable(Level.FINER)) {
          logger.throwing(getClass().getName(), "deleteRow()", e);
        }

        SQLException sqlException = new SQLException(e.toString());
        sqlException.initCause(e);
        throw sqlException;
      }

      if (logger.isLoggable(Level.FINER)) {
        logger.exiting(getClass().getName(), "deleteRow()");
      }
    }
    else {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_NOT_UPDATEABLE"));
    }

  }

  /**
   * Maps the given ResultSet column label to its ResultSet column index.
   * 
   * @param columnName
   *          The label of the column.
   *
   * @return The column index of the given column name.
   *
   * @exception SQLException
   *              if the ResultSet object is closed or the column is not found
   */
  public int findColumn(String columnName) throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "findColumn(String)",
                      columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "findColumn(String)", e);
      }
      throw e;
    }

    int columnIndex = 0;
    // The name is upper-cased before comparison, so stored aliases, segment names and field names
    // match only in upper case. A null name fails here.
    columnName = columnName.toUpperCase();

    SQLForDLIParser.ColumnWrapper   cw = null;
    boolean thisColumn = false;
    // The loop stops at the first match, so when two columns share a name the lower index wins.
    // The returned index is 1-based.
    for (int i = 0; i < columnList.size() && !thisColumn; i++) {
      cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);

      // Aliased columns match on the alias; others on field name,
      // optionally qualified as SEGMENT.FIELD
      if (cw.aliased) {
        if (cw.asAlias.equals(columnName)) {
          thisColumn = true;
          columnIndex = i + 1;
        }
      } else {
        // A qualified name splits at the first dot, so "SEG.FLD" gives segment "SEG" and field
        // "FLD".
        int index = columnName.indexOf('.');

        if (index != -1) {
          String segmentName = columnName.substring(0, index);
          String colName = columnName.substring(index + 1);

          if (cw.segmentName.equals(segmentName)) {
            if (cw.fieldName.equals(colName)) {
              thisColumn = true;
              columnIndex = i + 1;
            }
          }
        } else {
          if (cw.fieldName.equals(columnName)) {
            thisColumn = true;
            columnIndex = i + 1;
          }
        }
      }
    }

    if (!thisColumn) {
      Object[] inserts = new Object[1];
      inserts[0] = columnName;
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "findColumn(String)",
                     columnIndex);
    }

    return columnIndex;
  }

  /**
   * Moves the cursor to the first row in this ResultSet object.
   * 
   * @return true if the cursor is on a valid row; false if there are no rows in
   *         the result set.
   *
   * @throws SQLException
   *           if the result set is closed or is TYPE_FORWARD_ONLY.
   */
  public boolean first() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(), "first()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    // Ensure result set is not closed
    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "first()", e);
      }
      throw e;
    }

    // Ensure result set TYPE is not TYPE_FORWARD_ONLY
    if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
      Object   []inserts = new Object[1];
      inserts[0] = "ResultSet.first()";
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("NOT_SUPPORTED_FOR_TYPE_FO", inserts));
    }

    boolean value = false;

    //Move cursor to first row, if we have any data
    if (totalCachedRows >= 1) {
      beforeFirst = false;
      afterLast = false;
      currentRowIndex = 1;
      // This has the same effect as absolute(1).
      currentRow = cachedRows.get(currentRowIndex - 1);
      value = true;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(), "first()", value);
    }

    return value;
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param i
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Array getArray(int i) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getArray(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param colName
   *          the name of the column
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Array getArray(String colName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getArray(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getAsciiStream(int columnIndex) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getAsciiStream(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnName
   *          the name of the column
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getAsciiStream(String columnName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getAsciiStream(String))";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal with full precision.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   *
   * @return the column value (full precision); if the value is SQL NULL, the
   *         value returned is null in the Java programming language.
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "getBigDecimal(int)",
                      columnIndex);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = null;

    // Ensure columnIndex is within range
    if ((columnIndex < 1) || (columnIndex > numberOfColumns)) {
      Object[] inserts = new Object[2];
      inserts[0] = Integer.toString(columnIndex);
      inserts[1] = Integer.toString(numberOfColumns);
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
    }

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(int)", e);
      }
      throw e;
    }

    // Check to see if CursorState is invalid
    if ((afterLast) || (beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    try {
      SQLForDLIParser.ColumnWrapper column = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(columnIndex - 1);

      // Key feedback columns are read from the PCB key feedback area rather than the row. This is
      // skipped when aggregates are present, because those rows carry only the result segment.
      if (column.isKeyFeedbackField && !haveAggregate) {
        Path keyFeedbackPath = null;
        // By index, the key feedback path is cached under the leaf segment name. The by-name
        // getter caches it under the segment mapped from the field name instead.
        String segmentName = parser.getLeafSegment().getName();

        if (keyFeedbackPaths != null) {
          keyFeedbackPath = keyFeedbackPaths.get(segmentName);

          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
        }
        else {
          keyFeedbackPath = buildKeyFeedbackPath();

          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }

        ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
        value = keyFeedbackPath.getBigDecimal(column.fieldName);

        // kfbRead records whether the last value came from key feedback, and every branch sets it.
        kfbRead = true;
      }
      else {
        if (haveAggregate) {
          // isFieldNull returns a Boolean that may be null, and null is treated as not-null. When
          // the field is null, value stays null and wasNullAggregateIndicator records it.
          if (((AggregatePathImpl) currentRow).isFieldNull(column.asAlias) != null &&
              ((AggregatePathImpl) currentRow).isFieldNull(column.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            // Aggregate rows expose their columns under RESULTSEGMENT, keyed by the column alias
            // rather than the segment and field names.
            value = currentRow.getBigDecimal("RESULTSEGMENT", column.asAlias);
            wasNullAggregateIndicator = false;
          }

          kfbRead = false;
        } else {
          value = currentRow.getBigDecimal(column.segmentName, column.fieldName);
          kfbRead = false;
        }
      }
    }
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(int)", e);
      }
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "getBigDecimal(int)",
                     value);
    }

    return value;
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal with full precision.
   * 
   * @param columnName
   *          the SQL name of the column
   * @return the column value (full precision); if the value is SQL NULL, the
   *         value returned is null in the Java programming language.
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(String columnName) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      logger.entering(getClass().getName(),
                      "getBigDecimal(String)",
                      columnName);
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

    BigDecimal value = null;

    if (!isOpen) {
      SQLException e = new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(String)", e);
      }
      throw e;
    }

    // Check to see if CursorState is invalid
    if ((afterLast) || (beforeFirst)) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
    }

    // Lookups in selectFieldList use the upper-cased name, so column names are matched without
    // regard to case.
    columnName = columnName.toUpperCase();

    try {
      SQLForDLIParser.ColumnWrapper cw = selectFieldList.get(columnName);

      if (cw == null) {
        Object[] inserts = new Object[1];
        inserts[0] = columnName;
        // This SQLException is thrown inside the try, but the catch handles only DLIException, so
        // it reaches the caller unwrapped.
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NAME_NOT_FOUND", inserts));
      }
      else if (cw.isKeyFeedbackField && !haveAggregate) {
        Path keyFeedbackPath = null;
        // The by-name path finds the key feedback segment through keyFeedbackColumnNames, keyed by
        // field name, rather than through the parser's leaf segment.
        String segmentName = keyFeedbackColumnNames.get(cw.fieldName);

        if (keyFeedbackPaths != null) {
          keyFeedbackPath = keyFeedbackPaths.get(segmentName);

          if (keyFeedbackPath == null) {
            keyFeedbackPath = buildKeyFeedbackPath();
            keyFeedbackPaths.put(segmentName, keyFeedbackPath);
          }
        }
        else {
          keyFeedbackPath = buildKeyFeedbackPath();

          keyFeedbackPaths = new Hashtable<String, Path>();
          keyFeedbackPaths.put(segmentName, keyFeedbackPath);
        }

        ((PathImpl)keyFeedbackPath).setIOArea(currentRow.getAIB().getDBPCB().getKeyFeedback());
        value = keyFeedbackPath.getBigDecimal(cw.fieldName);

        kfbRead = true;
      }
      else {
        if (haveAggregate) {
          if (((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias) != null &&
              ((AggregatePathImpl) currentRow).isFieldNull(cw.asAlias)) {
            wasNullAggregateIndicator = true;
          } else {
            value = currentRow.getBigDecimal("RESULTSEGMENT", cw.asAlias);
            wasNullAggregateIndicator = false;
          }

          kfbRead = false;
        } else {
          value = currentRow.getBigDecimal(cw.segmentName, cw.fieldName);
          kfbRead = false;
        }
      }
    }
    catch (DLIException e) {
      if (logger.isLoggable(Level.FINER)) {
        logger.throwing(getClass().getName(), "getBigDecimal(String)", e);
      }

      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }

    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(getClass().getName(),
                     "getBigDecimal(String)",
                     value);
    }

    return value;
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   * @param scale
   *          the number of digits to the right of the decimal point
   * @return the column value
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
    BigDecimal value = getBigDecimal(columnIndex);
    value.setScale(scale);
    return value;
  }

  /**
   * Gets the value of the designated column in the current row of this
   * ResultSet object as a Java.math.BigDecimal.
   * 
   * @param columnName
   *          the SQL name of the column
   * @param scale
   *          the number of digits to the right of the decimal point
   * @return the column value
   *
   * @exception SQLException
   *              if a database access error occurs
   */
  public BigDecimal getBigDecimal(String columnName, int scale) throws SQLException {
    BigDecimal value = getBigDecimal(columnName);
    value.setScale(scale);
    return value;
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnIndex
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getBinaryStream(int columnIndex) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBinaryStream(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param columnName
   *          the name of the column
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public InputStream getBinaryStream(String columnName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBinaryStream(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param i
   *          the first column is 1, the second is 2, ...
   *
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Blob getBlob(int i) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBlob(int)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Not supported; always throws an SQLException.
   * 
   * @param colName
   *          the name of the column
   * @exception SQLException
   *              always, as this function is not supported
   */
  public Blob getBlob(String colName) throws SQLException {
    Object   []inserts = new Object[1];
    inserts[0] = "ResultSet.getBlob(String)";
    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }
}
