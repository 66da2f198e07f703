/*
 * Runs SQL against an IMS DL/I database behind the JDBC Statement interface. Each execute call
 * clears the last path's warnings, rejects a closed statement, and has SQLForDLIParser parse the
 * text against the connection's PSB and current schema. A SELECT becomes a ResultSetImpl kept in
 * resultSets. INSERT, UPDATE and DELETE become create, batchUpdate or batchDelete calls on the
 * parser's PCB, with the count kept in updateCount. isValid, resultSets, currentIsResultSet,
 * updateCount and path are shared by the execute, getter and close methods. Batch execution,
 * generated keys, cursor names, pooling and wrapping all throw FUNCTION_NOT_SUPPORTED.
 */
package com.ibm.ims.jdbc;

import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DLIWarning;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.SSAListImpl;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class StatementImpl implements Statement {
  
  /**
   * One static logger serves all instances. Each trace block first checks isLoggable, so the
   * parameter arrays and hex hash strings are built only when FINER (or FINE for the execute
   * methods) is enabled.
   */
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
  /**
   * The parent connection. It supplies the PSB, the current schema, the auto-commit and
   * DPSBOnCommit settings and the default fetch size and max rows, and close() reports to it.
   */
  protected ConnectionImpl conn;
  /**
   * Set to false by close() or closeInternal(), and never set back. Most public methods throw
   * STATEMENT_CLOSED once it is false. clearWarnings, close, closeInternal, cancel and the
   * unsupported methods do not check it.
   */
  protected boolean isValid = true;
  /**
   * Result sets opened by this statement. Every execute path here empties the list before adding,
   * so these methods leave at most one entry. The field is public, so other classes can also
   * change it.
   */
  public Vector<ResultSetImpl> resultSets = new Vector<ResultSetImpl>();
  /**
   * -1 means there is no update count. executeUpdate(SQLForDLIParser) sets it, and
   * getMoreResults() resets it.
   */
  private int updateCount = -1;
  /**
   * DL/I path from the most recent INSERT or UPDATE. It is the only source for getWarnings and
   * clearWarnings. It stays null until the first insert or update, and a DELETE or SELECT does not
   * replace it.
   */
  private Path path;

  protected int resultSetType = ResultSet.TYPE_FORWARD_ONLY;
  private int resultSetHoldability = ResultSet.CLOSE_CURSORS_AT_COMMIT;
  protected int resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
  /**
   * 0 means no cap. setFetchSize only compares against it when it is non-zero. The constructor
   * overwrites it with the connection's value.
   */
  private int maxRows = 0;
  private int fetchSize = 1;
  /**
   * True after a SELECT and false after an update. getResultSet and getUpdateCount use it to
   * decide which kind of result to report.
   */
  protected boolean currentIsResultSet = false;
  /**
   * Changes only through setFetchDirection, and only for TYPE_SCROLL_INSENSITIVE statements.
   */
  protected int fetchDirection = ResultSet.FETCH_FORWARD;
  /**
   * Only stored and returned. Nothing in this class applies it to field data.
   */
  private int maxFieldSize = 0;
  
  /**
   * Takes the statement's fetch size and max rows from the connection. Later setter calls change
   * only this statement's copies.
   */
  public StatementImpl(ConnectionImpl conn) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "StatementImpl(ConnectionImpl)", parms);
    }
    this.conn = conn;
    this.fetchSize = conn.getFetchSize();
    this.maxRows = conn.getMaxRows();
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "StatementImpl(ConnectionImpl)");
    }
  }

  /**
   * The base constructor runs first, so its trace entries come before this one.
   * TYPE_SCROLL_SENSITIVE is rejected before any field changes. The concurrency value is stored
   * without checking.
   */
  public StatementImpl(ConnectionImpl conn, int resultSetType, int resultSetConcurrency) throws SQLException {
    this(conn);
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[4];
      parms[0] = "ResultSet Type = " + resultSetType;
      parms[1] = "ResultSet Concurrency" + resultSetConcurrency;
      parms[2] = "Hash code: " + Integer.toHexString(hashCode());
      parms[3] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int)", parms);
    }
    if (resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("SCROLLABLE_NOT_SUPPORTED"));
    }
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int)");
    }
  }

  /**
   * Checks the same type as the three-argument form. It also rejects HOLD_CURSORS_OVER_COMMIT, so
   * on success the holdability is either the default CLOSE_CURSORS_AT_COMMIT or whatever other
   * value the caller passed.
   */
  public StatementImpl(ConnectionImpl conn, int resultSetType, int resultSetConcurrency,
      int resultSetHoldability) throws SQLException {
    this(conn);
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[5];
      parms[0] = "ResultSet Type = " + resultSetType;
      parms[1] = "ResultSet Concurrency" + resultSetConcurrency;
      parms[2] = "ResultSet Holdability" + resultSetHoldability;
      parms[3] = "Hash code: " + Integer.toHexString(hashCode());
      parms[4] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int, int)",
          parms);
    }
    if (resultSetType == ResultSet.TYPE_SCROLL_SENSITIVE) {
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("SCROLLABLE_NOT_SUPPORTED"));
    }
    if (resultSetHoldability == ResultSet.HOLD_CURSORS_OVER_COMMIT) {
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("HOLD_CURSORS_NOT_SUPPORTED"));
    }
    this.resultSetType = resultSetType;
    this.resultSetConcurrency = resultSetConcurrency;
    this.resultSetHoldability = resultSetHoldability;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "StatementImpl(ConnectionImpl, int, int, int)");
    }
  }

  /**
   * Statement batches are not supported. clearBatch and executeBatch throw the same way.
   */
  public void addBatch(String sql) throws SQLException {
    Object[] inserts = {"Statement.addBatch(String)"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Throws FUNCTION_NOT_SUPPORTED unless the connection's DPSBOnCommit flag is set. When the flag
   * is set it returns at once and does nothing.
   */
  public void cancel() throws SQLException {
    if (!conn.getDPSBOnCommit()) {
      Object[] inserts = {"Statement.cancel()"};
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }
  }

  public void clearBatch() throws SQLException {
    Object[] inserts = {"Statement.clearBatch()"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Clears the DL/I warnings held on the last insert or update path, if there is one. It does not
   * check isValid, which is why the execute methods can call it before their closed check.
   */
  public void clearWarnings() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "clearWarnings()", parms);
    }
    if (this.path != null) {
      this.path.clearWarnings();
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "clearWarnings()");
    }
  }

  /**
   * Calling it again does nothing, because everything sits inside the isValid check. Result sets
   * are closed with closeInternal and removed through the iterator before the statement is marked
   * invalid. Only then is the connection told through statementClosed.
   */
  public void close() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "close()", parms);
    }
    if (isValid) {
      // close resultSet
      Iterator<ResultSetImpl> iter = resultSets.iterator();
      ResultSetImpl resultSet = null;
      while (iter.hasNext()) {
        resultSet = iter.next();
        resultSet.closeInternal();
        iter.remove();
      }
      isValid = false;
      conn.statementClosed(this); // let the parent know that this statement has been
      // closed
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "close()");
    }
  }

  /**
   * Differs from close() only in leaving out conn.statementClosed(this), so the connection is not
   * notified.
   */
  public void closeInternal() throws SQLException {

    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "closeInternal()", parms);
    }
    if (isValid) {
      // close resultSet
      Iterator<ResultSetImpl> iter = resultSets.iterator();
      ResultSetImpl resultSet = null;
      while (iter.hasNext()) {
        resultSet = iter.next();
        resultSet.closeInternal();
        iter.remove();
      }
      isValid = false;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "closeInternal()");
    }
  }

  /**
   * Returns true for a SELECT and false for anything else. The SELECT path goes through
   * executeQuery(SQLForDLIParser) and the rest through executeUpdate(SQLForDLIParser). The created
   * result set or count is then read back with getResultSet or getUpdateCount.
   */
  public boolean execute(String sql) throws SQLException {
    if (logger.isLoggable(Level.FINE)) {
      Object[] parms = new Object[3];
      parms[0] = sql;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "execute(String)", parms);
    }
    boolean isResultSet = false;
    // Runs before the closed check, so even a call on a closed statement clears the warnings of
    // the last path.
    clearWarnings();
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    // Parsing needs the connection's PSB, its DPSBOnCommit flag and its current schema. Each call
    // re-parses the text, and no parser is cached on the statement.
    SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn.getDPSBOnCommit(), conn.getCurrentSchema());
    // SQL that the parser flags as prepared cannot run on a plain Statement, so it is refused
    // before any DL/I work.
    if (parser.isPrepared()) {
      Object[] inserts = {sql};
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
          .getString("REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", inserts));
    }
    int queryType = parser.getCommand();
    if (queryType == SQLForDLIParser.SELECT_STATEMENT) {
      isResultSet = true;
      executeQuery(parser);
    } else {
      executeUpdate(parser);
    }
    if (logger.isLoggable(Level.FINE)) {
      logger.exiting(this.getClass().getName(), "execute(String)", isResultSet);
    }
    return isResultSet;
  }

  public boolean execute(String sql, int autoGeneratedKeys) throws SQLException {
    Object[] inserts = {"Statement.execute(String, int)"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  public boolean execute(String sql, int[] columnIndexes) throws SQLException {
    Object[] inserts = {"Statement.execute(String, int[])"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  public boolean execute(String sql, String[] columnNames) throws SQLException {
    Object[] inserts = {"Statement.execute(String, String[])"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  public int[] executeBatch() throws SQLException {
    Object[] inserts = {"Statement.executeBatch()"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Same checks as execute(String). A non-SELECT gets past the parse but then fails in
   * executeQuery(SQLForDLIParser) with ILLEGAL_INSERT_UPDATE_OR_DELETE.
   */
  public ResultSet executeQuery(String sql) throws SQLException {
    if (logger.isLoggable(Level.FINE)) {
      Object[] parms = new Object[3];
      parms[0] = sql;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "executeQuery(String)", parms);
    }
    clearWarnings();
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn.getDPSBOnCommit(), conn.getCurrentSchema());
    if (parser.isPrepared()) {
      Object[] inserts = {sql};
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
          .getString("REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", inserts));
    }
    ResultSetImpl resultSet = executeQuery(parser);
    if (logger.isLoggable(Level.FINE)) {
      logger.exiting(this.getClass().getName(), "executeQuery(String)");
    }
    return resultSet;
  }

  /**
   * Shared query step that builds and records the result set. The public string overloads reach it
   * only after their closed and prepared checks.
   */
  protected ResultSetImpl executeQuery(SQLForDLIParser parser) throws SQLException {
    // only a SELECT may be run as a query
    if (parser.getCommand() != SQLForDLIParser.SELECT_STATEMENT) {
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_INSERT_UPDATE_OR_DELETE"));
    }
    // close any result sets still open
    Iterator<ResultSetImpl> rsIter = resultSets.iterator();
    ResultSetImpl rs = null;
    while (rsIter.hasNext()) {
      rs = rsIter.next();
      rs.closeInternal();
      rsIter.remove();
    }
    // The PSB is allocated on first use. A DLIException is rethrown as an SQLException carrying
    // the same message and the original as its cause.
    if (!conn.getPSB().isAllocated()) {
      try {
        conn.getPSB().allocate();
      } catch (DLIException e) {
        SQLException sqle = new SQLException(e.getMessage());
        sqle.initCause(e);
        throw sqle;
      }
    }
    ResultSetImpl resultSet = null;
    // The parser may change the requested type. SCROLL_SENSITIVE, FORWARD_ONLY and any unknown
    // value become a forward-only set with the statement's concurrency. SCROLL_INSENSITIVE always
    // gets CONCUR_READ_ONLY, so a request for SCROLL_INSENSITIVE with CONCUR_UPDATABLE still
    // yields a read-only set.
    switch (parser.getResultSetType(resultSetType)) {
      case ResultSet.TYPE_FORWARD_ONLY:
      case ResultSet.TYPE_SCROLL_SENSITIVE:
        resultSet =
            new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);
        break;
      case ResultSet.TYPE_SCROLL_INSENSITIVE:
        resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_SCROLL_INSENSITIVE,
            ResultSet.CONCUR_READ_ONLY);
        break;
      default:
        resultSet =
            new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);
        break;
    }
    // Marking the current result as a result set makes getUpdateCount return -1 until the next
    // update.
    resultSets.addElement(resultSet);
    currentIsResultSet = true;
    return resultSet;
  }

  /**
   * The local updateCount hides the field, but it holds the same value that
   * executeUpdate(SQLForDLIParser) stored in the field.
   */
  public int executeUpdate(String sql) throws SQLException {
    if (logger.isLoggable(Level.FINE)) {
      Object[] parms = new Object[3];
      parms[0] = sql;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "executeUpdate(String)", parms);
    }
    clearWarnings();
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn.getDPSBOnCommit(), conn.getCurrentSchema());
    if (parser.isPrepared()) {
      Object[] inserts = {sql};
      throw new SQLException(JDBCErrorMessages.getIMSBundle()
          .getString("REGULAR_STATEMENT_CANNOT_PROCESS_PREPARED_SQL", inserts));
    }
    int updateCount = executeUpdate(parser);
    if (logger.isLoggable(Level.FINE)) {
      logger.exiting(this.getClass().getName(), "executeUpdate(String)", updateCount);
    }
    return updateCount;
  }

  /**
   * Sends an INSERT, UPDATE or DELETE to DL/I and returns the count. It follows the query path's
   * order: reject a SELECT, close open result sets, make sure the PSB is allocated. Auto-commit
   * comes last.
   */
  protected int executeUpdate(SQLForDLIParser parser) throws SQLException {
    if (logger.isLoggable(Level.FINE)) {
      logger.entering(this.getClass().getName(), "executeUpdate(SQLForDLIParser)");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    int statementType = parser.getCommand();
    // a SELECT cannot be run as an update
    if (statementType == SQLForDLIParser.SELECT_STATEMENT) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_SELECT"));
    }
    // Open result sets are closed and removed, the same way executeQuery does it.
    Iterator<ResultSetImpl> rsIter = resultSets.iterator();
    ResultSetImpl rs = null;
    while (rsIter.hasNext()) {
      rs = rsIter.next();
      rs.closeInternal();
      rsIter.remove();
    }
    // The target PCB goes to the connection before the PSB allocation check and before any DL/I
    // call.
    conn.manageStatementsForCursorPosition(parser.getPCB());
    if (!conn.getPSB().isAllocated()) {
      try {
        conn.getPSB().allocate();
      } catch (DLIException e) {
        SQLException sqle = new SQLException(e.getMessage());
        sqle.initCause(e);
        throw sqle;
      }
    }
    // Reset before the switch, so a command that matches no case returns -1.
    updateCount = -1;
    Vector<SSAListImpl> ssaList = parser.getSSAListVector();
    PCB pcb = parser.getPCB();
    Iterator iter;
    try {
      switch (statementType) {
        case SQLForDLIParser.INSERT_STATEMENT:
          // The insert path is built from the first SSA list, aimed at the statement's leaf
          // segment. Only that first list is used for the create call.
          path = ssaList.elementAt(0)
              .getPathForInsert(parser.getLeafSegment().getName());
          iter = parser.getColumnList().iterator();
          SQLForDLIParser.FieldValueWrapper wrapper = null;
          while (iter.hasNext()) {
            wrapper = (SQLForDLIParser.FieldValueWrapper) iter.next();
            // Do not insert any foreign keys
            if (!wrapper.isForeignKey) {
              Object value = null;
              // A PreparedValue is unwrapped to its current value. Any other object goes to
              // setObject as it is.
              if (wrapper.fieldValue instanceof PreparedValue) {
                value = ((PreparedValue) wrapper.fieldValue).getValue();
              } else {
                value = wrapper.fieldValue;
              }
              path.setObject(wrapper.segmentName, wrapper.fieldName, value);
            }
          }
          // The insert count is whatever pcb.create returns for the path and the first SSA list.
          updateCount = pcb.create(path, ssaList.elementAt(0));
          break;
        case SQLForDLIParser.UPDATE_STATEMENT:
          // UPDATE builds one path for the leaf segment and fills every field in the update list.
          // The same path is then used with every SSA list below.
          path = ssaList.elementAt(0)
              .getPathForBatchUpdate(parser.getLeafSegment().getName());
          iter = parser.getUpdateList().iterator();
          SQLForDLIParser.SegmentFieldValueWrapper wrapper1 = null;
          while (iter.hasNext()) {
            wrapper1 = (SQLForDLIParser.SegmentFieldValueWrapper) iter.next();
            Object value = null;
            if (wrapper1.fieldValue instanceof PreparedValue) {
              value = ((PreparedValue) wrapper1.fieldValue).getValue();
            } else {
              value = wrapper1.fieldValue;
            }

            // get the value to update and set
            path.setObject(wrapper1.segmentName, wrapper1.fieldName, value);
          }
          // With several SSA lists and the AG command code, one PCBImpl.batchUpdate call takes the
          // whole vector, which needs the PCB to be a PCBImpl. Without AG each list gets its own
          // call and the counts are added: lists returning 2, 0 and 5 give 7.
          if (ssaList.size() >= 2) {
            if (parser.hasCommandCodeAG()) {
              // AG call
              updateCount = ((PCBImpl) pcb).batchUpdate(path, ssaList);
            } else {
              // one call per SSA list
              updateCount = 0;
              for (int i = 0; i < ssaList.size(); i++) {
                updateCount += pcb.batchUpdate(path, ssaList.elementAt(i));
              }
            }
          } else {
            // single SSA list
            updateCount = pcb.batchUpdate(path, ssaList.elementAt(0));
          }
          break;
        case SQLForDLIParser.DELETE_STATEMENT:
          // Splits into cases the same way as UPDATE, but no path is involved. Several lists with
          // AG make one PCBImpl.batchDelete call, and without AG the per-list counts are added.
          // Because path is not touched, getWarnings afterwards still reports the last insert or
          // update path.
          if (ssaList.size() >= 2) {
            if (parser.hasCommandCodeAG()) {
              // AG call
              updateCount = ((PCBImpl) pcb).batchDelete(ssaList);
            } else {
              // one call per SSA list
              updateCount = 0;
              for (int i = 0; i < ssaList.size(); i++) {
                updateCount += pcb.batchDelete(ssaList.elementAt(i));
              }
            }
          } else {
            // single SSA list
            updateCount = pcb.batchDelete(ssaList.elementAt(0));
          }
          break;
        default:
          break;
      }
    } catch (DLIException e) {
      SQLException sqlException = new SQLException(e.toString());
      sqlException.initCause(e);
      throw sqlException;
    }
    // Cleared only after the DL/I calls succeed. From here getResultSet returns null and
    // getUpdateCount returns this count.
    currentIsResultSet = false;
    // if auto commit is enabled then issue the commit else just return
    int tranState = conn.getPSB().getTranState();
    if (conn.getAutoCommit() && (tranState == PSBImpl.TRAN_IMPLICIT_LOCAL)) {
      conn.commit();
    }
    if (logger.isLoggable(Level.FINE)) {
      logger.exiting(this.getClass().getName(), "executeUpdate(SQLForDLIParser)", updateCount);
    }
    return updateCount;
  }

  /**
   * Generated-key and column-target forms of executeUpdate are not supported, and neither are
   * their execute counterparts above.
   */
  public int executeUpdate(String sql, int autoGeneratedKeys) throws SQLException {
    Object[] inserts = {"Statement.executeUpdate(String, int)"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  public int executeUpdate(String sql, int[] columnIndexes) throws SQLException {
    Object[] inserts = {"Statement.executeUpdate(String, int[])"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  public int executeUpdate(String sql, String[] columnNames) throws SQLException {
    Object[] inserts = {"Statement.executeUpdate(String, String[])"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Returns the connection passed to the constructor. It throws once the statement is closed.
   */
  public Connection getConnection() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getConnection()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getConnection()");
    }
    return conn;
  }

  /**
   * Returns FETCH_FORWARD unless setFetchDirection stored another value on a scroll-insensitive
   * statement.
   */
  public int getFetchDirection() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getFetchDirection()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getFetchDirection()", fetchDirection);
    }
    return fetchDirection;
  }

  /**
   * Starts as the connection's fetch size. setFetchSize keeps it within 0 to maxRows when maxRows
   * is non-zero.
   */
  public int getFetchSize() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getFetchSize()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getFetchSize()", fetchSize);
    }
    return fetchSize;
  }

  public ResultSet getGeneratedKeys() throws SQLException {
    Object[] inserts = {"Statement.getGeneratedKeys()"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  public int getMaxFieldSize() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getMaxFieldSize()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getMaxFieldSize()", maxFieldSize);
    }
    return maxFieldSize;
  }

  /**
   * Starts as the connection's max rows and changes only through setMaxRows.
   */
  public int getMaxRows() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getMaxRows()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getMaxRows()", maxRows);
    }
    return maxRows;
  }

  /**
   * Each execution gives a single result, so this always returns false. If the current result is a
   * result set, it closes and removes all of them. updateCount is set to -1 in either case, so
   * getUpdateCount returns -1 and getResultSet returns null afterwards.
   */
  public boolean getMoreResults() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getMoreResults()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (currentIsResultSet) {
      Iterator<ResultSetImpl> rsIter = resultSets.iterator();
      ResultSetImpl rs = null;
      while (rsIter.hasNext()) {
        rs = rsIter.next();
        rs.closeInternal();
        rsIter.remove();
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getMoreResults()", false);
    }
    updateCount = -1;
    return false;
  }

  /**
   * Ignores the current argument and closes nothing. Unlike the no-argument form, it leaves
   * updateCount unchanged, so it simply returns false on an open statement.
   */
  public boolean getMoreResults(int current) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getMoreResults(int)", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getMoreResults(int)", false);
    }
    return false;
  }

  /**
   * Always 0, which matches setQueryTimeout accepting only 0.
   */
  public int getQueryTimeout() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getQueryTimeout()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getQueryTimeout()", 0);
    }
    return 0;
  }

  /**
   * Returns the newest result set only while the current result is a query. After an update, or
   * after getMoreResults has emptied the list, it returns null.
   */
  public ResultSet getResultSet() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getResultSet()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    ResultSet result = null;
    if (currentIsResultSet && !resultSets.isEmpty()) {
      result = resultSets.lastElement();
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getResultSet()");
    }
    return result;
  }

  public int getResultSetConcurrency() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getResultSetConcurrency()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getResultSetConcurrency()", resultSetConcurrency);
    }
    return resultSetConcurrency;
  }

  /**
   * Holds CLOSE_CURSORS_AT_COMMIT unless the four-argument constructor stored another accepted
   * value.
   */
  public int getResultSetHoldability() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getResultSetHoldability()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getResultSetHoldability()", resultSetHoldability);
    }
    return resultSetHoldability;
  }

  public int getResultSetType() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getResultSetType()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getResultSetType()", resultSetType);
    }
    return resultSetType;
  }

  /**
   * Returns -1 while the current result is a result set. Otherwise it returns the stored count,
   * which may also be -1 after getMoreResults or a command with no DL/I call.
   */
  public int getUpdateCount() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getUpdateCount()", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    int result = -1;
    if (currentIsResultSet == false) {
      result = updateCount;
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getUpdateCount()", result);
    }
    return result;
  }

  /**
   * Copies the DL/I warning chain on the last path into a new SQLWarning chain, keeping only each
   * message. A chain of two DLI warnings gives a first SQLWarning whose next warning holds the
   * second message. With no path or no warnings it returns null.
   */
  public SQLWarning getWarnings() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "getWarnings()", parms);
    }
    SQLWarning returnVal = null;
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }

    if (this.path != null) {
      DLIWarning dliWarning = this.path.getWarnings();
      SQLWarning currentVal = null;
      // consolidate all the jdbc SQLWarning to return
      while (dliWarning != null) {
        if (returnVal == null) {
          returnVal = new SQLWarning(dliWarning.getMessage());
          currentVal = returnVal;
        } else {
          SQLWarning newVal = new SQLWarning(dliWarning.getMessage());
          currentVal.setNextWarning(newVal);
          currentVal = newVal;
        }
        dliWarning = dliWarning.getNextWarning();
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "getWarnings()", returnVal);
    }
    return returnVal;
  }

  /**
   * Named cursors and escape processing are not supported and always throw.
   */
  public void setCursorName(String name) throws SQLException {
    Object[] inserts = {"Statement.setCursorName(String)"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  public void setEscapeProcessing(boolean enable) throws SQLException {
    Object[] inserts = {"Statement.setEscapeProcessing(boolean)"};
    throw new SQLException(
        JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
  }

  /**
   * Any value other than FETCH_FORWARD, FETCH_REVERSE or FETCH_UNKNOWN is rejected. A valid value
   * is stored only on a TYPE_SCROLL_INSENSITIVE statement and only if it is not FETCH_UNKNOWN. For
   * example, FETCH_REVERSE on a forward-only statement is accepted, yet getFetchDirection still
   * returns FETCH_FORWARD.
   */
  public void setFetchDirection(int direction) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "direction: " + direction;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "setFetchDirection(int)", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (direction == ResultSet.FETCH_FORWARD || direction == ResultSet.FETCH_REVERSE
        || direction == ResultSet.FETCH_UNKNOWN) {
      if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE
          && direction != ResultSet.FETCH_UNKNOWN) {
        this.fetchDirection = direction;
      }
    } else {
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("INVALID_FETCH_DIRECTION"));
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setFetchDirection(int)");
    }
  }

  public void setFetchSize(int rows) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "rows: " + rows;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "setFetchSize(int)", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    // Negative sizes are always rejected, and the upper bound applies only when maxRows is
    // non-zero. With maxRows 100, a size of 150 fails with FETCH_SIZE_GREATER_THAN_MAX, while with
    // maxRows 0 any non-negative size is kept.
    if (rows < 0 || (maxRows != 0 && rows > maxRows)) {
      Object[] inserts = null;
      String messageText;
      if (rows < 0) {
        inserts = new Object[1];
        inserts[0] = Integer.toString(rows);
        messageText =
            JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_LESS_THAN_ZERO", inserts);
      } else {
        inserts = new Object[2];
        inserts[0] = Integer.toString(rows);
        inserts[1] = Integer.toString(maxRows);
        messageText =
            JDBCErrorMessages.getIMSBundle().getString("FETCH_SIZE_GREATER_THAN_MAX", inserts);
      }
      throw new SQLException(messageText);
    }
    this.fetchSize = rows;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setFetchSize(int)");
    }
  }

  /**
   * Rejects negative values and stores any other. The value is only read back by getMaxFieldSize.
   */
  public void setMaxFieldSize(int max) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "max: " + max;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "setMaxFieldSize(int)", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (max < 0) {
      Object[] inserts = {max};
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("MAX_FIELD_SIZE_LESS_THAN_ZERO", inserts));
    }
    maxFieldSize = max;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setMaxFieldSize(int)");
    }
  }

  /**
   * Rejects negative values. The fetch size is not checked again, so a fetch size of 50 followed
   * by setMaxRows(10) keeps 50 until setFetchSize is called.
   */
  public void setMaxRows(int max) throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "max: " + max;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "setMaxRows(int)", parms);
    }
    if (!isValid) {
      throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));
    }
    if (max < 0) {
      Object[] inserts = {max};
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("MAX_ROWS_LESS_THAN_ZERO", inserts));
    }
    maxRows = max;
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "setMaxRows(int)");
    }
  }

  /**
   * Zero is accepted and does nothing, and any other timeout throws. This keeps it consistent with
   * getQueryTimeout always returning 0.
   */
  public void setQueryTimeout(int seconds) throws SQLException {
    if (seconds != 0) {
      Object[] inserts = {"Statement.setQueryTimeout(int)"};
      throw new SQLException(
          JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }
  }

  /**
   * Calls the public close on each result set and does not remove any itself, unlike close() and
   * closeInternal(), which use closeInternal and remove entries through the iterator. It does
   * nothing once the statement is closed.
   */
  public void closeResultSets() throws SQLException {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[2];
      parms[0] = "Hash code: " + Integer.toHexString(hashCode());
      parms[1] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "closeResultSets()", parms);
    }
    if (isValid) {
      // close resultSet
      Iterator<ResultSetImpl> iter = resultSets.iterator();
      ResultSetImpl resultSet = null;
      while (iter.hasNext()) {
        resultSet = iter.next();
        resultSet.close();
      }
    }
    if (logger.isLoggable(Level.FINER)) {
      logger.exiting(this.getClass().getName(), "closeResultSets()");
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
  }

  /**
   * Drops the given result set from resultSets by equals match and leaves the statement's other
   * state as it is. If it was not in the list, found is false and the list stays the same.
   */
  public void resultSetClosed(ResultSetImpl resultSet) {
    if (logger.isLoggable(Level.FINER)) {
      Object[] parms = new Object[3];
      parms[0] = "resultSet: " + resultSet;
      parms[1] = "Hash code: " + Integer.toHexString(hashCode());
      parms[2] = "Thread ID: " + Thread.currentThread().getId();
      logger.entering(this.getClass().getName(), "resultSetClosed(ResultSetImpl)", parms);
    }
    boolean found = resultSets.remove(resultSet);
    if (logger.isLoggable(Level.FINER)) {
      logger.finest("ResultSet removed: " + found);
      logger.exiting(this.getClass().getName(), "resultSetClosed(ResultSetImpl)");
    }
  }

    /**
     * The inverse of isValid, so it turns true after close() or closeInternal().
     */
    @Override
    public boolean isClosed() throws SQLException
    {
        return !isValid;
    }

    /**
     * Pooling and close-on-completion are not supported, and their getters and setters all throw.
     */
    @Override
    public void setPoolable(boolean value) throws SQLException
    {
        Object[] inserts = { "Statement.setPoolable(boolean value)" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public boolean isPoolable() throws SQLException
    {
        Object[] inserts = { "Statement.isPoolable()" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void closeOnCompletion() throws SQLException
    {
        Object[] inserts = { "Statement.closeOnCompletion()" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public boolean isCloseOnCompletion() throws SQLException
    {
        Object[] inserts = { "Statement.isCloseOnCompletion()" };
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    /**
     * Wrapper unwrapping is not supported, and isWrapperFor throws the same way instead of
     * returning false.
     */
    @Override
    public <T> T unwrap(Class<T> type) throws SQLException
    {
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
