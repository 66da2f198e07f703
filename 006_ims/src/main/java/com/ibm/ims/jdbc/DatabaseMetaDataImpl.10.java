package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DatabaseSegment;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Answers JDBC capability queries. Most methods return a fixed value, and every method wraps its
 * answer in FINER entry and exit tracing.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {

  /**
   * The logger name is not the package name. Logging configuration for com.ibm.ims.jdbc will not
   * reach these trace records; configure this name or one of its parents instead.
   */
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

  /**
   * Never assigned in this class. supportsTransactionIsolationLevel dereferences it without a
   * check, so it must be set before that method is called or a NullPointerException results.
   */
  ConnectionImpl conn = null;
  
  public boolean supportsLikeEscapeClause() throws SQLException {
	// The answer is held in a local rather than returned directly so that the exit trace records
	// exactly the value handed back. Change the value here only.
	boolean result = false;
    
    // The level check comes first so the trace strings and parameter arrays are only built when
    // FINER tracing is enabled.
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsLikeEscapeClause()");
  	  // The thread ID lets trace lines from concurrent callers be told apart.
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // The exit trace is checked again separately, so a level change made between entry and exit
    // still leaves a consistent exit record.
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsLikeEscapeClause()", result);
    }
    return result;
  }

  public boolean supportsLimitedOuterJoins() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsLimitedOuterJoins()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsLimitedOuterJoins()", result);
    }
    return result;
  }

  public boolean supportsMinimumSQLGrammar() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMinimumSQLGrammar()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMinimumSQLGrammar()", result);
    }
    return result;
  }

  public boolean supportsMixedCaseIdentifiers() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMixedCaseIdentifiers()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMixedCaseIdentifiers()", result);
    }
    return result;
  }

  public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMixedCaseQuotedIdentifiers()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMixedCaseQuotedIdentifiers()", result);
    }
    return result;
  }

  public boolean supportsMultipleOpenResults() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMultipleOpenResults()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMultipleOpenResults()", result);
    }
    return result;
  }

  public boolean supportsMultipleResultSets() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMultipleResultSets()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMultipleResultSets()", result);
    }
    return result;
  }

  public boolean supportsMultipleTransactions() throws SQLException {
	// One of the few capability answers that is true. Callers relying on transactions should also
	// see supportsTransactions.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsMultipleTransactions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsMultipleTransactions()", result);
    }
    return result;
  }

  public boolean supportsNamedParameters() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsNamedParameters()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsNamedParameters()", result);
    }
    return result;
  }

  public boolean supportsNonNullableColumns() throws SQLException {
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsNonNullableColumns()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsNonNullableColumns()", result);
    }
    return result;
  }

  public boolean supportsOpenCursorsAcrossCommit() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenCursorsAcrossCommit()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenCursorsAcrossCommit()", result);
    }
    return result;
  }

  public boolean supportsOpenCursorsAcrossRollback() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenCursorsAcrossRollback()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenCursorsAcrossRollback()", result);
    }
    return result;
  }

  public boolean supportsOpenStatementsAcrossCommit() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenStatementsAcrossCommit()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenStatementsAcrossCommit()", result);
    }
    return result;
  }

  public boolean supportsOpenStatementsAcrossRollback() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOpenStatementsAcrossRollback()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOpenStatementsAcrossRollback()", result);
    }
    return result;
  }

  public boolean supportsOrderByUnrelated() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOrderByUnrelated()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOrderByUnrelated()", result);
    }
    return result;
  }

  public boolean supportsOuterJoins() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsOuterJoins()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsOuterJoins()", result);
    }
    return result;
  }

  public boolean supportsPositionedDelete() throws SQLException {
	// Positioned delete and update are reported true even though supportsSelectForUpdate returns
	// false.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsPositionedDelete()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsPositionedDelete()", result);
    }
    return result;
  }

  public boolean supportsPositionedUpdate() throws SQLException {
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsPositionedUpdate()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsPositionedUpdate()", result);
    }
    return result;
  }

  public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
	boolean result = false;
	
    if (logger.isLoggable(Level.FINER)) {
      // Both arguments are wrapped in one array so a single entering record shows the type and
      // concurrency together.
      Object[] parms = new Object[2];
      parms[0] = "Type = " + type;
      parms[1] = "Concurrency = " + concurrency;
  	  logger.entering(this.getClass().getName(), "supportsResultSetConcurrency(int, int)", parms);
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
	// Forward-only returns true for any concurrency value, including CONCUR_UPDATABLE or an
	// unrecognised number. Scroll-insensitive is accepted only with CONCUR_READ_ONLY.
	// Scroll-sensitive and unknown types are always false. Keep these branches in step with
	// supportsResultSetType.
	switch (type) {
	case ResultSet.TYPE_FORWARD_ONLY:
		result = true;
		break;
	case ResultSet.TYPE_SCROLL_INSENSITIVE:
		if(concurrency == ResultSet.CONCUR_READ_ONLY) {
			result = true;
		} else {
			result = false;
		}
		break;
	default:
		result = false;
	}
    
    if (logger.isLoggable(Level.FINER)) {
	  logger.exiting(this.getClass().getName(), "supportsResultSetConcurrency(int, int)", result);
	}
    return result;
  }

  public boolean supportsResultSetHoldability(int holdability) throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsResultSetHoldability(int)", Integer.valueOf(holdability));
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
	// Only CLOSE_CURSORS_AT_COMMIT is accepted. This matches supportsOpenCursorsAcrossCommit
	// returning false. The explicit HOLD_CURSORS_OVER_COMMIT case gives the same answer as the
	// default.
	switch (holdability) {
		case ResultSet.CLOSE_CURSORS_AT_COMMIT:
			result = true;
			break;
		case ResultSet.HOLD_CURSORS_OVER_COMMIT:
			result = false;
			break;
		default:
			result = false;
	}
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsResultSetHoldability(int)", result);
    }
    return result;
  }

  public boolean supportsResultSetType(int type) throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsResultSetType(int)", Integer.valueOf(type));
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
	// The forward-only case falls through on purpose, so both accepted types share one result.
	// Every other value, including TYPE_SCROLL_SENSITIVE, reports false.
	switch (type) {
		case ResultSet.TYPE_FORWARD_ONLY:
		case ResultSet.TYPE_SCROLL_INSENSITIVE:
			result = true;
			break;
		default:
			result = false;
			break;
	}
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsResultSetType(int)", result);
    }
    return result;
  }

  public boolean supportsSavepoints() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSavepoints()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSavepoints()", result);
    }
    return result;
  }

  public boolean supportsSchemasInDataManipulation() throws SQLException {
	// Schema-qualified names are reported as usable only in data manipulation statements. Index,
	// table, privilege and procedure definitions all report false.
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInDataManipulation()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInDataManipulation()", result);
    }
    return result;
  }

  public boolean supportsSchemasInIndexDefinitions() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInIndexDefinitions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInIndexDefinitions()", result);
    }
    return result;
  }

  public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInPrivilegeDefinitions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInPrivilegeDefinitions()", result);
    }
    return result;
  }

  public boolean supportsSchemasInProcedureCalls() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInProcedureCalls()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInProcedureCalls()", result);
    }
    return result;
  }

  public boolean supportsSchemasInTableDefinitions() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSchemasInTableDefinitions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSchemasInTableDefinitions()", result);
    }
    return result;
  }

  public boolean supportsSelectForUpdate() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSelectForUpdate()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSelectForUpdate()", result);
    }
    return result;
  }

  public boolean supportsStatementPooling() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsStatementPooling()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsStatementPooling()", result);
    }
    return result;
  }

  public boolean supportsStoredProcedures() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsStoredProcedures()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsStoredProcedures()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInComparisons() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInComparisons()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInComparisons()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInExists() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInExists()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInExists()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInIns() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInIns()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInIns()", result);
    }
    return result;
  }

  public boolean supportsSubqueriesInQuantifieds() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsSubqueriesInQuantifieds()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsSubqueriesInQuantifieds()", result);
    }
    return result;
  }

  public boolean supportsTableCorrelationNames() throws SQLException {
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsTableCorrelationNames()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsTableCorrelationNames()", result);
    }
    return result;
  }

  /**
   * The level is compared as a raw int, so values outside the Connection TRANSACTION_ constants
   * simply fail to match rather than raising an error.
   */
  public boolean supportsTransactionIsolationLevel(int level) throws SQLException {
	// Starts false so that any level other than the connection's current one is rejected.
	boolean value = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsTransactionIsolationLevel(int)", Integer.valueOf(level));
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    // True only for the exact level the connection reports at call time, so the answer tracks
    // getTransactionIsolation rather than a fixed list. For example, with the connection at
    // TRANSACTION_READ_COMMITTED, asking about TRANSACTION_SERIALIZABLE gives false, and so does
    // any other level.
    if(conn.getTransactionIsolation() == level)
      value = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsTransactionIsolationLevel(int)", value);
    }
    return value;
  }

  public boolean supportsTransactions() throws SQLException {
	boolean result = true;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsTransactions()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsTransactions()", result);
    }
    return result;
  }

  public boolean supportsUnion() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsUnion()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsUnion()", result);
    }
    return result;
  }

  public boolean supportsUnionAll() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "supportsUnionAll()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "supportsUnionAll()", result);
    }
    return result;
  }

  /**
   * The type argument is ignored, so the answer is false for every result set type.
   */
  public boolean updatesAreDetected(int type) throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
	  logger.entering(this.getClass().getName(), "updatesAreDetected(int)", Integer.valueOf(type));
	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
	  logger.exiting(this.getClass().getName(), "updatesAreDetected(int)", result);
    }
    return result;
  }

  public boolean usesLocalFilePerTable() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "usesLocalFilePerTable()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "usesLocalFilePerTable()", result);
    }
    return result;
  }

  public boolean usesLocalFiles() throws SQLException {
	boolean result = false;
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.entering(this.getClass().getName(), "usesLocalFiles()");
  	  logger.finer("Thread ID: " + Thread.currentThread().getId());
    }
    
    if (logger.isLoggable(Level.FINER)) {
  	  logger.exiting(this.getClass().getName(), "usesLocalFiles()", result);
    }
    return result;
  }

  // Collects the name of the segment and of all its descendant segments
  private Vector<String> getAllChildTables(DatabaseSegment sgmt) {
    // Depth-first pre-order walk: each segment's name comes before its descendants, and siblings
    // keep the order getChildren returns them in. For example, root A with children B and C, where
    // B has child D, yields [A, B, D, C]. The result always holds at least the starting segment's
    // own name.
    Vector<String> children = new Vector<>();
    children.add(sgmt.getName());
    Vector<DatabaseSegment> list = sgmt.getChildren();
    DatabaseSegment seg = null;
    // A null child list is treated the same as an empty one, so a leaf segment adds only its own
    // name.
    if(list != null) {
      for(int i=0; i<list.size(); i++) {
        seg = list.elementAt(i);
        getAllChildTables(children, seg);
      }
    }
    return children;
  }
  
  /**
   * Appends to the caller's vector instead of creating its own, so one list collects the whole
   * subtree across the recursion. Recursion depth equals the depth of the segment hierarchy below
   * the starting segment.
   */
  private void getAllChildTables(Vector<String> children, DatabaseSegment sgmt) {
    children.add(sgmt.getName());
    Vector<DatabaseSegment> list = sgmt.getChildren();
    DatabaseSegment seg = null;
    // A segment reachable through more than one parent is added once per path, so the vector can
    // hold repeated names.
    if(list != null) {
      for(int i=0; i<list.size(); i++) {
        seg = list.elementAt(i);
        getAllChildTables(children, seg);
      }
    }
  }
}
