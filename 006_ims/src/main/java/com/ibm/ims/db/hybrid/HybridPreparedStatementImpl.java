/*
 * Executes prepared SQL for the hybrid connection type by reusing the base prepared statement and
 * changing only how queries run. Each constructor passes its arguments to the parent, then fetches
 * the managed connection from the connection it was given. Updates go to the parent with tracing
 * around them. Queries check that the command is a SELECT, close earlier result sets, make sure
 * the connection's PSB is allocated, then build and record a new result set.
 */
package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.jdbc.JDBCErrorMessages;
import com.ibm.ims.jdbc.PreparedStatementImpl;
import com.ibm.ims.jdbc.ResultSetImpl;
import com.ibm.ims.jdbc.SQLForDLIParser;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HybridPreparedStatementImpl extends PreparedStatementImpl {

	ManagedConnectionImpl mc = null;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

	public HybridPreparedStatementImpl(HybridConnectionImpl conn, String sql) throws SQLException {
		super(conn, sql);

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// The parent constructor must run first, so the managed connection is read back through
		// the inherited conn field, cast to the hybrid type that every constructor here accepts.
		mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String)");
		}
	}

	public HybridPreparedStatementImpl(HybridConnectionImpl conn, String sql, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		super(conn, sql, resultSetType, resultSetConcurrency);

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int)");
		}
	}

	public HybridPreparedStatementImpl(HybridConnectionImpl conn, String sql, int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		super(conn, sql, resultSetType, resultSetConcurrency, resultSetHoldability);

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int, int)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"HybridPreparedStatementImpl(HybridConnectionImpl, String, int, int, int)");
		}
	}

	@Override
	public int executeUpdate(SQLForDLIParser parser) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "executeUpdate(SQLForDLIParser)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		int result = 0;

		// Adds nothing to the parent's update except FINER tracing, which logs the returned count
		// on exit.
		result = super.executeUpdate(parser);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "executeUpdate(SQLForDLIParser)", result);
		}

		return result;
	}

	@Override
	public ResultSetImpl executeQuery(SQLForDLIParser parser) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "executeQuery(SQLForDLIParser)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		ResultSetImpl resultSet = null;

		if (parser.getCommand() != SQLForDLIParser.SELECT_STATEMENT) {
			// Only a SELECT may produce a result set. INSERT, UPDATE and DELETE sent
			// here fail before any earlier result set is closed.
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_INSERT_UPDATE_OR_DELETE"));
		}

		// Close any result sets still open from a previous execution
		Iterator<ResultSetImpl> rsIter = resultSets.iterator();
		ResultSetImpl rs = null;

		// Removing through the iterator empties the list while walking it, with no concurrent
		// modification error; afterwards only the result set built below is tracked.
		while (rsIter.hasNext()) {
			rs = rsIter.next();
			rs.closeInternal();
			rsIter.remove();
		}

		// Allocation comes after earlier result sets are closed, so if it fails those are already
		// gone and no new one is recorded. The DLIException is rewrapped as an SQLException with
		// the same message and the original as its cause, because only SQLException may leave this
		// method.
		if (!conn.getPSB().isAllocated()) {
			try {
				conn.getPSB().allocate();
			} catch (DLIException e) {
				SQLException sqle = new SQLException(e.getMessage());
				sqle.initCause(e);
				throw sqle;
			}
		}

		// Scroll-sensitive is served as forward-only with the statement's concurrency, and any
		// unlisted type falls back the same way; scroll-insensitive is always read-only. For
		// example, TYPE_SCROLL_SENSITIVE with CONCUR_UPDATABLE yields a forward-only updatable
		// result set, if the parser returns the type it was given.
		switch (parser.getResultSetType(resultSetType)) {
		case ResultSet.TYPE_FORWARD_ONLY:
		case ResultSet.TYPE_SCROLL_SENSITIVE:
			resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);
			break;
		case ResultSet.TYPE_SCROLL_INSENSITIVE:
			resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
			break;
		default:
			resultSet = new ResultSetImpl(this, parser, ResultSet.TYPE_FORWARD_ONLY, resultSetConcurrency);
		}

		// Recording the result set lets the next execution close it, and the flag marks the
		// current result as a result set rather than an update count.
		resultSets.addElement(resultSet);
		currentIsResultSet = true;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "executeQuery(SQLForDLIParser)");
		}
		return resultSet;
	}
}
