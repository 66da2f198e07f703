/*
 * Runs plain SQL text for the hybrid connection type on top of the base statement. execute parses
 * the text against the connection, then hands SELECTs to executeQuery and everything else to
 * executeUpdate. The update path only adds tracing around the parent's work. The query path
 * rejects non-SELECT commands, closes result sets left from earlier executions, and builds and
 * records one new result set whose type follows the parser's answer. Each constructor forwards its
 * options to the parent and then looks up the managed connection.
 */
package com.ibm.ims.db.hybrid;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.jdbc.JDBCErrorMessages;
import com.ibm.ims.jdbc.ResultSetImpl;
import com.ibm.ims.jdbc.SQLForDLIParser;
import com.ibm.ims.jdbc.StatementImpl;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HybridStatementImpl extends StatementImpl {

	ManagedConnectionImpl mc = null;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.cci");

	public HybridStatementImpl(HybridConnectionImpl conn) throws SQLException {
		super(conn);

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "HybridStatementImpl(HybridConnectionImpl)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		// Read after the parent constructor has stored the connection in the inherited conn field;
		// the cast matches the parameter type of every constructor here.
		mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "HybridStatementImpl(HybridConnectionImpl)");
		}
	}

	public HybridStatementImpl(HybridConnectionImpl conn, int resultSetType, int resultSetConcurrency)
			throws SQLException {
		super(conn, resultSetType, resultSetConcurrency);

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "HybridStatementImpl(HybridConnectionImpl, int, int)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "HybridStatementImpl(HybridConnectionImpl, int, int)");
		}
	}

	public HybridStatementImpl(HybridConnectionImpl conn, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
			throws SQLException {
		super(conn, resultSetType, resultSetConcurrency, resultSetHoldability);

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),
					"HybridStatementImpl(HybridConnectionImpl, int, int, int)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		mc = ((HybridConnectionImpl) this.conn).getManagedConnection();

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),
					"HybridStatementImpl(HybridConnectionImpl, int, int, int)");
		}
	}

	@Override
	public boolean execute(String sql) throws SQLException {
		// Entry is traced at FINE rather than FINER, with the SQL text, this statement's hash code
		// in hex and the thread ID.
		if (logger.isLoggable(Level.FINE)) {
			Object[] parms = new Object[3];
			parms[0] = sql;
			parms[1] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "execute(String)", parms);
		}

		boolean isResultSet = false;

		// Pending warnings are cleared before the closed check and before the text is parsed.
		clearWarnings();

		if (!isValid)
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("STATEMENT_CLOSED"));

		// The parser receives the connection, its DPSB-on-commit value and the current schema; an
		// exception from parsing leaves before anything is executed.
		SQLForDLIParser parser = SQLForDLIParser.parse(sql, conn, conn.getDPSBOnCommit(), conn.getCurrentSchema());

		int queryType = parser.getCommand();

		// The return value depends on the command alone: true for SELECT, false otherwise. The
		// values the calls below return are not kept here; the query path records its result set
		// itself.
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

	@Override
	public int executeUpdate(SQLForDLIParser parser) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "executeUpdate(SQLForDLIParser)");
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		int result = 0;

		// Only FINER tracing is added; the parent's update count passes through unchanged.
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

		// A non-SELECT command fails here before earlier result sets are touched, so those stay
		// open.
		if (parser.getCommand() != SQLForDLIParser.SELECT_STATEMENT) {
			throw new SQLException(
					JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_INSERT_UPDATE_OR_DELETE"));
		}

		// Close any result sets still open from a previous execution
		Iterator<ResultSetImpl> rsIter = resultSets.iterator();
		ResultSetImpl rs = null;

		// Each earlier result set is closed internally and dropped from the list, leaving it empty
		// before the new one is added.
		while (rsIter.hasNext()) {
			rs = rsIter.next();
			rs.closeInternal();
			rsIter.remove();
		}

		// Scroll-sensitive and unlisted types are served forward-only with the statement's
		// concurrency; scroll-insensitive always forces read-only. For example,
		// TYPE_SCROLL_INSENSITIVE with CONCUR_UPDATABLE yields a scroll-insensitive read-only
		// result set.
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

		// Recording the result set lets the next query close it; the flag marks the current result
		// as a result set.
		resultSets.addElement(resultSet);
		currentIsResultSet = true;

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "executeQuery(SQLForDLIParser)");
		}
		return resultSet;
	}
}
