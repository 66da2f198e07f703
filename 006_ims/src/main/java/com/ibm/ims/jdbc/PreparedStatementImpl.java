/*
 * Adapts SQL with parameter markers to a hierarchical database through the JDBC PreparedStatement
 * interface. Each constructor parses the SQL once with SQLForDLIParser against the connection's
 * PSB and keeps the parser plus the table of PreparedValue objects it hands back, keyed by
 * parameter index. The supported setters check that the statement is open and that the index
 * exists, then store the value in the matching PreparedValue. The execute methods refuse to run
 * while any marker still holds null, then pass the parser to the inherited
 * executeQuery/executeUpdate. For SELECTs with aggregates, getMetaData first lays out an in-memory
 * segment describing the result columns.
 */
package com.ibm.ims.jdbc;

import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PreparedStatementImpl extends StatementImpl
		implements PreparedStatement {

    /**
     * All tracing goes to this one named logger at FINER; each method checks isLoggable first so
     * the parameter arrays and strings are built only when tracing is on.
     */
    private static final Logger logger =
            Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
    
	/**
	 * Suffix added to an AVG column's alias to name the extra count field that
	 * buildAggregateSegment places after the average, e.g. alias "AV" gets a companion field
	 * "AV_COUNT".
	 */
	private static final String AGGREGATE_AVG_COUNT = "_COUNT";
    
	/**
	 * Set once by parseSQLQuery during construction and read by every execute, metadata and
	 * PCB-name call afterwards, so every constructor must run parseSQLQuery before the object is
	 * used.
	 */
	private SQLForDLIParser parser;

	/**
	 * Obtained from the parser, keyed by one-based marker index as looked up by the setters. The
	 * setters change these PreparedValue objects in place; the execute methods hand on the parser,
	 * not this table, so the values reach execution only through the objects the parser supplied.
	 */
	private Hashtable<Integer, PreparedValue> preparedValues;
	
	/**
	 * Null until getMetaData meets an aggregate SELECT; buildAggregateSegment replaces it with a
	 * fresh segment on each such call, so repeated calls do not pile up fields.
	 */
	DatabaseSegment aggregateDatabaseSegment;

	/**
	 * Initializes a new instance of the PreparedStatementImpl class and
	 * populates it with parameterized SQL though its argument list.
	 * 
	 * @param conn
	 *            underlying ConnectionImpl this statement is using
	 * @param sql
	 *            SQL to prepare
	 * @throws SQLException
	 */

	public PreparedStatementImpl(ConnectionImpl conn, String sql)
			throws SQLException {

		// The superclass stores conn, which parseSQLQuery needs, so parsing can only follow this
		// call; SQL errors therefore surface as SQLException at prepare time, not at execution.
		super(conn);
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "PreparedStatementImpl(ConnectionImpl, String)", sql);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
		parseSQLQuery(sql);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "PreparedStatementImpl(ConnectionImpl, String)");
        }
		
	}

	/**
	 * Initializes a new instance of the PreparedStatementImpl class and
	 * populates it with parameterized SQL though its argument list.
	 * Result set type and concurrency type are specified and assumed to
	 * be supported.  This method will not check types.
	 * 
	 * @param conn
	 *            underlying ConnectionImpl this statement is using
	 * @param sql
	 *            SQL to prepare
	 * @param resultSetType
	 *            result set type
	 * @param resultSetConcurrency
	 *            result set concurrency
	 * @throws SQLException
	 */

	public PreparedStatementImpl(ConnectionImpl conn, String sql,
			int resultSetType, int resultSetConcurrency)
	throws SQLException {

		super(conn, resultSetType, resultSetConcurrency);
		
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[3];
            parms[0] = "SQL = " + sql;
            parms[1] = "ResultSet Type = " + resultSetType;
            parms[2] = "ResultSet Concurrency" + resultSetConcurrency;
            logger.entering(getClass().getName(), 
                                        "PreparedStatementImpl(ConnectionImpl, String, int, int)", 
                                        parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
		
		parseSQLQuery(sql);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "PreparedStatementImpl(ConnectionImpl, String, int, int)");
        }

	}

	/**
	 * Same as the other constructors but also passes result set holdability to the superclass; the
	 * SQL is parsed only after the superclass has stored the connection.
	 */
	public PreparedStatementImpl(ConnectionImpl conn, String sql,
			int resultSetType, int resultSetConcurrency,
			int resultSetHoldability) throws SQLException {
		
		super(conn, resultSetType, resultSetConcurrency, resultSetHoldability);
        
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[4];
            parms[0] = "SQL = " + sql;
            parms[1] = "ResultSet Type = " + resultSetType;
            parms[2] = "ResultSet Concurrency" + resultSetConcurrency;
            parms[3] = "ResultSet Holdability" + resultSetHoldability;
            logger.entering(getClass().getName(), 
                                        "PreparedStatementImpl(ConnectionImpl, String, int, int, int)", 
                                        parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		parseSQLQuery(sql);
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "PreparedStatementImpl(ConnectionImpl, String, int, int, int)");
        }

	}

	/**
	 * Returns the PCB name the parser resolved while parsing, so it reflects the SQL given at
	 * construction and needs no execution first.
	 */
	public String getPCBName() {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getPCBName()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        String pcbName = parser.getPCBName();
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getPCBName()", pcbName);
        }
		return pcbName;
	}

	/**
	 * Parses against the connection's PSB, the getDPSBOnCommit result and the current schema, then
	 * takes the marker table from that same parser so the setters and the parser share the
	 * PreparedValue objects.
	 */
	private void parseSQLQuery(String sql) throws SQLException {

		parser = SQLForDLIParser.parse(sql, conn.getPSB(), conn
				.getDPSBOnCommit(), conn.getCurrentSchema());
		preparedValues = parser.getPreparedValues();
		
	}

	/**
	 * Batching is not offered; the call always throws FUNCTION_NOT_SUPPORTED and nothing is
	 * queued.
	 */
	public void addBatch() throws SQLException {

		Object inserts[] = new Object[1];
		inserts[0] = "PreparedStatement.addBatch()";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * Resets every marker to null rather than removing entries, so the index range stays valid for
	 * the setters while any following execute fails with PARM_MARKERS_NOT_SET until each marker is
	 * set again.
	 */
	public void clearParameters() throws SQLException {

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "clearParameters()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		// isValid is inherited; when it is false the statement counts as closed and nothing is
		// changed.
		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		Enumeration<PreparedValue> values = preparedValues.elements();
		PreparedValue pv = null;
		while (values.hasMoreElements()) {
			pv = values.nextElement();
			pv.setValue(null);
		}
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "clearParameters()");
        }
	}

	/**
	 * Picks the path from the command the parser recognised, so which execute method runs is fixed
	 * at prepare time, not by the values bound.
	 */
	public boolean execute() throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "execute()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		boolean isResultSet = false;
		int queryType = parser.getCommand();

		switch (queryType) {
		// Only a query produces a result set. Every other command goes through executeUpdate and
		// makes this method return false.
		case SQLForDLIParser.SELECT_STATEMENT:
			isResultSet = true;
			executeQuery();
			break;
		default:
			executeUpdate();
			break;
		}
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "execute()", isResultSet);
        }

		return (isResultSet);
	}

	/**
	 * Validates that all markers are bound, then delegates to the inherited
	 * executeQuery(SQLForDLIParser), which returns the ResultSetImpl handed back here.
	 */
	public ResultSet executeQuery() throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "executeQuery()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		// Warnings are cleared before the closed check, so even a failing call on a closed
		// statement drops warnings left from an earlier run.
		clearWarnings();

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		// Finds the first marker whose value is null; Hashtable enumerates in no set order, so
		// with several unset markers the one reported is not necessarily the lowest index.
		Enumeration<PreparedValue> values = preparedValues.elements();
		PreparedValue pv = null;

		while (values.hasMoreElements()) {
			pv = values.nextElement();
			if (pv.getValue() == null) {
				// The PreparedValue knows nothing of its own index, so the key is recovered by
				// scanning the table for an entry equal to it. Example: markers 1 and 2 with only
				// 1 set, the scan stops at key 2 and the message reports 2.
				Enumeration<Integer> keys = preparedValues.keys();

				boolean found = false;
				int index = 0;

				while ((keys.hasMoreElements()) && !found) {
					index = keys.nextElement().intValue();

					if (preparedValues.get(index).equals(pv)) {
						found = true;
					}
				}

				Object[] inserts = new Object[1];
				inserts[0] = index;

				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("PARM_MARKERS_NOT_SET", inserts));
			}
		}

		// Reaching this point means every marker holds a non-null value; the parser itself carries
		// the statement to run.
		ResultSetImpl rs = executeQuery(parser);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "executeQuery()");
        }
		return (rs);
	}

	/**
	 * Same bound-marker check as executeQuery, then delegates to the inherited
	 * executeUpdate(SQLForDLIParser) and returns its count unchanged.
	 */
	public int executeUpdate() throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "executeUpdate()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		clearWarnings();

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		Enumeration<PreparedValue> values = preparedValues.elements();
		PreparedValue pv = null;

		while (values.hasMoreElements()) {
			pv = values.nextElement();
			// A null value here means the marker was never set, was cleared by clearParameters, or
			// was set to null through a setter such as setObject or setString.
			if (pv.getValue() == null) {
				Enumeration<Integer> keys = preparedValues.keys();

				boolean found = false;
				int index = 0;

				while ((keys.hasMoreElements()) && !found) {
					index = keys.nextElement().intValue();

					if (preparedValues.get(index).equals(pv)) {
						found = true;
					}
				}

				Object[] inserts = new Object[1];
				inserts[0] = index;

				throw new SQLException(JDBCErrorMessages.getIMSBundle()
						.getString("PARM_MARKERS_NOT_SET", inserts));
			}
		}

		// The count comes entirely from the inherited method; this method adds only the checks
		// above.
		int updateCount = executeUpdate(parser);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "executeUpdate()", updateCount);
        }

		return (updateCount);
	}

	/**
	 * Builds result-column metadata from the parse alone without executing; only a SELECT gets
	 * metadata and any other command returns null.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "executeUpdate()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		ResultSetMetaDataImpl result;
		switch (parser.getCommand()) {
		case SQLForDLIParser.SELECT_STATEMENT:
			// A plain SELECT describes columns from the real segments, so no synthetic segment is
			// passed.
			if (!parser.getHaveAggregate()) {
				result = new ResultSetMetaDataImpl(conn.getPSB(), 
						parser.getPCB().getName(),
						parser.getColumnList(), 
						(DatabaseSegment) null, 
						resultSetConcurrency);
			}
			else {
				// Must run before the constructor below, because that constructor reads
				// aggregateDatabaseSegment, which this call rebuilds for the current column list.
				buildAggregateSegment(conn.getPSB(), parser.getPCB().getName(), parser.getColumnList());
				result = new ResultSetMetaDataImpl(conn.getPSB(), 
						parser.getPCB().getName(),
						parser.getColumnList(), 
						aggregateDatabaseSegment, 
						resultSetConcurrency);
			}
			break;
		default:
			result = null;
		}
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "executeUpdate()");
        }

		return (result);
	}

	/**
	 * Wraps the PSB, the PCB name and the live marker table, so the metadata sees the same
	 * PreparedValue objects the setters change.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "getParameterMetaData()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "getParameterMetaData()");
        }

		return new ParameterMetaDataImpl(conn.getPSB(), parser.getPCB()
				.getName(), preparedValues);
	}

	/**
	 * Array parameters are not offered; the call throws FUNCTION_NOT_SUPPORTED naming the method.
	 */
	public void setArray(int parameterIndex, Array value) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setArray(int, Array)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void setAsciiStream(int parameterIndex, InputStream value,
			int length) throws SQLException {
		
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setAsciiStream(int, InputStream, int)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	/**
	 * Pattern shared by the supported setters: closed check, lookup by index, then store. Example:
	 * with two markers, setBigDecimal(3, v) finds no entry and throws INVALID_PARAMETER_INDEX with
	 * inserts 3 and 2. Conversion to the field's format is not done here; the object is stored as
	 * given.
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal value)
			throws SQLException {
        
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Parameter Index = " + parameterIndex;
            parms[1] = "Value = " + value;
            logger.entering(getClass().getName(), "setBigDecimal(int, BigDecimal)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		// Passing a null BigDecimal stores null, which leaves the marker counted as unset by the
		// execute methods.
		pv.setValue(value);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setBigDecimal(int, BigDecimal)");
        }
	}

	public void setBinaryStream(int parameterIndex, InputStream value,
			int length) throws SQLException {

		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setArray(int, Array)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));

	}

	public void setBlob(int parameterIndex, Blob value) throws SQLException {

		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setArray(int, Array)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));

	}

	/**
	 * The primitive is autoboxed to Boolean when stored, so any type check happens later, not in
	 * this setter.
	 */
	public void setBoolean(int parameterIndex, boolean value)
			throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            Object parms[] = new Object[2];
            parms[0] = "Parameter Index = " + parameterIndex;
            parms[1] = "Value = " + value;
            logger.entering(getClass().getName(), "setBoolean(int, boolean)", parms);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "setBoolean(int, boolean)");
        }
	}

	/**
	 * Stored as a boxed Byte; nothing here checks it against the target field's type.
	 */
	public void setByte(int parameterIndex, byte value)
			throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setByte(int, byte)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setByte(int, byte)");
		}
	}
	
	/**
	 * The array is stored as given; the trace line prints the array's identity string, not its
	 * contents.
	 */
	public void setBytes(int parameterIndex, byte value[])
		throws SQLException {
	
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setBytes(int, byte[])", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setBytes(int, byte[])");
		}
	}

	public void setCharacterStream(int parameterIndex, Reader reader,
			int length) throws SQLException {
		
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setCharacterStream(int, Reader, int)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	/**
	 * Clob parameters are not offered; the call throws FUNCTION_NOT_SUPPORTED.
	 */
	public void setClob(int parameterIndex, Clob value) throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setCharacterStream(int, Reader, int)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Stores the java.sql.Date unchanged; no calendar or time zone is applied.
	 */
	public void setDate(int parameterIndex, Date value) throws SQLException {

		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setDate(int, java.sql.Date)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setDate(int, java.sql.Date)");
		}
	}

	/**
	 * Calendar-based conversion is not offered; only the two-argument setDate stores dates.
	 */
	public void setDate(int parameterIndex, Date value, Calendar cal)
			throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setDate(int, Date, Calendar)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Stored as a boxed Double, with no range or precision check against the target field.
	 */
	public void setDouble(int parameterIndex, double value)
			throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setDouble(int, double)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setDouble(int, double)");
		}
	}

	/**
	 * Stored as a boxed Float, with no conversion to the target field's type.
	 */
	public void setFloat(int parameterIndex, float value)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setFloat(int, float)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {

			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setFloat(int, float)");
		}

	}

	/**
	 * Stored as a boxed Integer; a marker can hold any type since only the index is validated.
	 */
	public void setInt(int parameterIndex, int value) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setInt(int, int)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));

		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setInt(int, int)");
		}

	}

	/**
	 * Stored as a boxed Long, with no overflow check against a shorter target field.
	 */
	public void setLong(int parameterIndex, long value) throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setLong(int, long)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setLong(int, long)");
		}
	}

	/**
	 * SQL NULL cannot be bound; setObject with null stores null, which the execute methods reject
	 * as an unset marker.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		Object inserts[] = new Object[1];
		inserts[0] = "PreparedStatement.setNull(int, int)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	public void setNull(int paramIndex, int sqlType, String typeName)
			throws SQLException {

		Object inserts[] = new Object[1];
		inserts[0] = "PreparedStatement.setNull(int, int, String)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	/**
	 * Any object is accepted and stored as is; only the index and the closed state are checked.
	 */
	public void setObject(int parameterIndex, Object value)
			throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setObject(int, Object)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setObject(int, Object)");
		}
	}

	/**
	 * targetSqlType appears only in the trace; the value is stored exactly as with the
	 * two-argument setObject.
	 */
	public void setObject(int parameterIndex, Object value, int targetSqlType)
			throws SQLException {
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[3];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    parms[2] = "Target SQL type = " + targetSqlType;
		    logger.entering(getClass().getName(), "setObject(int, Object, int)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);
		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setObject(int, Object, int)");
		}

	}

	/**
	 * Neither targetSqlType nor scale changes the stored value; both are traced only.
	 */
	public void setObject(int parameterIndex, Object value, int targetSqlType,
			int scale) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[4];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    parms[2] = "Target SQL type = " + targetSqlType;
		    parms[3] = "Scale = " + scale;
		    logger.entering(getClass().getName(), "setObject(int, Object, int, int)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}

		
		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setObject(int, Object, int, int)");
		}

	}

	/**
	 * Ref parameters are not offered; the call throws FUNCTION_NOT_SUPPORTED.
	 */
	public void setRef(int parameterIndex, Ref value) throws SQLException {

		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setRef(int, Ref)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));


	}

	/**
	 * Stored as a boxed Short with no conversion.
	 */
	public void setShort(int parameterIndex, short value)
			throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setShort(int, short)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setShort(int, short)");
		}
	}

	/**
	 * The string is stored unchanged; padding or truncation to a field length is not done here.
	 */
	public void setString(int parameterIndex, String value)
			throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setString(int, String)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setString(int, String)");
		}
	}

	/**
	 * Stores the java.sql.Time unchanged; the Calendar overload is not offered.
	 */
	public void setTime(int parameterIndex, Time value) throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setTime(int, java.sql.Time)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    logger.exiting(getClass().getName(), "setTime(int, java.sql.Time)");
		}
	}

	public void setTime(int parameterIndex, Time value, Calendar cal)
			throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setTime(int, Time, Calendar)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * Stores the Timestamp unchanged, after the same closed and index checks as the other setters.
	 */
	public void setTimestamp(int parameterIndex, Timestamp value)
			throws SQLException {
		
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setTimestamp(int, java.sql.Timestamp)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}


		if (!isValid) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"STATEMENT_CLOSED"));
		}

		PreparedValue pv = preparedValues.get(parameterIndex);

		if (pv == null) {
			Object[] inserts = new Object[2];
			inserts[0] = parameterIndex;
			inserts[1] = preparedValues.size();

			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
					"INVALID_PARAMETER_INDEX", inserts));
		}

		pv.setValue(value);
		if (logger.isLoggable(Level.FINER)) {
		    Object parms[] = new Object[2];
		    parms[0] = "Parameter Index = " + parameterIndex;
		    parms[1] = "Value = " + value;
		    logger.entering(getClass().getName(), "setTimestamp(int, java.sql.Timestamp)", parms);
		    logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
	}

	public void setTimestamp(int parameterIndex, Timestamp value, Calendar cal)
			throws SQLException {
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setTimestamp(int, Timestamp, Calendar)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
	}

	/**
	 * URL parameters are not offered; the call throws FUNCTION_NOT_SUPPORTED.
	 */
	public void setURL(int parameterIndex, URL value) throws SQLException {
		
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setURL(int, URL)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
		
	}
	
	public void setUnicodeStream(int parameterIndex, InputStream value, int length)
	throws SQLException {
		
		Object[] inserts = new Object[1];
		inserts[0] = "PreparedStatement.setUnicodeStream(int, InputStream, int)";

		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
				"FUNCTION_NOT_SUPPORTED", inserts));
		
	}

	/**
	 * Lays the select list out as one flat record, one field per column in select-list order, each
	 * at the running offset. Example: a group-by field of length 4, then AVG(x), then COUNT(*),
	 * gives the field at 0, the average at 4, its count at 12, the count at 20 and a total length
	 * of 28. Any exception, including the type-check SQLExceptions, is caught and rethrown as a
	 * new SQLException with the original as its cause.
	 */
	private void buildAggregateSegment(PSBImpl psb, String pcbName,
 Vector columnList) throws SQLException {
		try {
		
		    // Built with length 0; the real length is set after the loop, once all offsets are
		    // known.
		    aggregateDatabaseSegment = new DatabaseSegment("AggregateSegment", "AggregateSegment", 0);
			
			int currentOffset = 0;
			for( int i = 0 ; i < columnList.size() ; i++ )
			{
				SQLForDLIParser.ColumnWrapper cw = (SQLForDLIParser.ColumnWrapper) columnList.elementAt(i);
				
				DatabaseField field = null;
				DatabaseSegment segment = null;
				DatabaseField newField = null;
				Class type;
				TypeConverter typeConverter;
				
				// A column type not matched by any case adds no field and does not advance the
				// offset.
				switch( cw.columnType )
				{
				case SQLForDLIParser.COLUMN_NORMAL:
					// Group by field
					if( cw.isKeyFeedbackField ) {
						// A key feedback column name holds segment and field split at the first
						// underscore, e.g. "SEG_FLD" gives segment "SEG" and field "FLD". With no
						// underscore, field stays null, the DatabaseField constructor below
						// throws, and the catch turns that into an SQLException.
						int index = cw.fieldName.indexOf('_');
						if( index != -1 ) {
    						segment = psb.getDatabaseSegment(pcbName, cw.fieldName.substring(0,index));
    						field = segment.getField(cw.fieldName.substring(index + 1));
						}
					} else {
						segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
						field = segment.getField(cw.fieldName);
					}
					// A group-by column keeps the source field's type, converter, length,
					// getIMSName() name and key type, and only takes the alias as its name, so its
					// bytes are decoded the same way as in the real segment.
					newField = new DatabaseField(
							cw.asAlias,
							field.getType(),
							field.getTypeConverter(),
							field.getLength(),
							field.getIMSName(),
							field.getKeyType()
							);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					// Advances by the source field's length, so the next column starts right after
					// this one's bytes.
					currentOffset += field.getLength();
					break;
				// An AVG column takes 16 bytes: an 8-byte Double for the average, then an 8-byte
				// Long count under alias plus _COUNT, placed directly after it.
				case SQLForDLIParser.AGGREGATE_AVG:
					// AVG
					segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
					field = segment.getField(cw.fieldName);
					
					type = field.getType();

					// Rejects a non-numeric source before any field is added for this column.
					ensureTypeOKForAggregation(cw, type);
					
					// For AVG, set type to Double.
					newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;
					// For AVG, add an extra field to store the
					//  count from the query.
					newField = new DatabaseField(cw.asAlias + AGGREGATE_AVG_COUNT, Long.class, new LongConverter(), 8, null, DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += 8;
					break;
				case SQLForDLIParser.AGGREGATE_COUNT:
				case SQLForDLIParser.AGGREGATE_COUNT_DISTINCT:
				// The count variants read no source field, so they need no segment lookup and
				// always take 8 bytes as a Long.
				case SQLForDLIParser.AGGREGATE_COUNT_ALL:
					// COUNT variants
					type = Long.class;
					typeConverter = new LongConverter();
					field = new DatabaseField(cw.asAlias, type, typeConverter, 8, null, DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(field, currentOffset);
					currentOffset += 8;
					break;
				// MIN and MAX keep the source type, converter and length, so the result is stored
				// in the same format as the source field.
				case SQLForDLIParser.AGGREGATE_MIN:
				case SQLForDLIParser.AGGREGATE_MAX:
					// MAX / MIN
					segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
					field = segment.getField(cw.fieldName);
					
					type = field.getType();

					// Unlike AVG and SUM this check also admits String, since MIN and MAX only
					// need ordering.
					ensureTypeOKForMaxOrMinAggregation(cw, type);

					int length = field.getLength();
					newField = new DatabaseField(cw.asAlias, type, field.getTypeConverter(), length, null, DatabaseField.NOT_KEY);
					aggregateDatabaseSegment.addField(newField, currentOffset);
					currentOffset += length;
					break;
				// SUM widens the result type: BigDecimal to a 10-byte packed decimal, Short,
				// Integer or Long to an 8-byte Long, Double or Float to an 8-byte Double.
				case SQLForDLIParser.AGGREGATE_SUM:
					// SUM
					segment = psb.getDatabaseSegment(pcbName, cw.segmentName);
					field = segment.getField(cw.fieldName);
					
					type = field.getType();

					ensureTypeOKForAggregation(cw, type);

					// Integral sums are stored as Long, other non-BigDecimal sums as Double.
					if( type == BigDecimal.class ) {
						// Create a packed decimal type that has 18 digits
						//  with the scale of the summed field, 10 bytes long.
						
						// Drop down into converter to get its scale...
						TypeConverter tc = field.getTypeConverter();
						int scale;
						// The scale comes from the source converter; a BigDecimal field whose
						// converter is neither packed nor zoned makes the cast fail, which the
						// catch reports as an SQLException.
						if( tc instanceof PackedDecimalConverter ) {
							scale = ((PackedDecimalConverter)tc).getScale();
						} else {
							scale = ((ZonedDecimalConverter)tc).getScale();
						}
						// Build the conversion mask as a string
						int total9s = 18 - scale;
						StringBuffer typeQual = new StringBuffer("S");						
						for( int j = 0 ; j < total9s ; j++ ) typeQual.append("9");
						if( scale != 0 ) {
							typeQual.append("V");
							for( int j = 0 ; j < scale ; j++) typeQual.append("9");
						}
						newField = new DatabaseField(cw.asAlias, type, new PackedDecimalConverter(typeQual.toString()), 10, null, DatabaseField.NOT_KEY);
						aggregateDatabaseSegment.addField(newField, currentOffset);
					} else if( type == Short.class || type == Integer.class || type == Long.class ) {
						newField = new DatabaseField(cw.asAlias, Long.class, new LongConverter(), 8, null, DatabaseField.NOT_KEY);
						aggregateDatabaseSegment.addField(newField, currentOffset);							
					} else {
						newField = new DatabaseField(cw.asAlias, Double.class, new DoubleConverter(), 8, null, DatabaseField.NOT_KEY);
						aggregateDatabaseSegment.addField(newField, currentOffset);													
					}
					// Reads the length back from the field just built, so the offset grows by 10
					// for packed sums and 8 for the others.
					currentOffset += newField.getLength();
					break;
				}
			}
			// Total length equals the sum of all field lengths, since fields were placed end to
			// end from 0.
			aggregateDatabaseSegment.setLength(currentOffset);
		} catch (Exception e) {
			SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		} 	
	}
	
	/**
	 * Used by AVG and SUM: the class must match one of the six numeric wrappers exactly; the error
	 * names the column alias and the offending class.
	 */
	private void ensureTypeOKForAggregation(SQLForDLIParser.ColumnWrapper cw, Class type) throws SQLException {

		// Can only aggregate numeric data
		if( !( type == Short.class ||
				type == Integer.class ||
				type == Long.class ||
				type == Double.class ||
				type == Float.class ||
				type == BigDecimal.class
				) ) {
			Object[] inserts = new Object[2];
			inserts[0] = cw.asAlias;
			inserts[1] = type;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE", inserts));
		}		
	}

	/**
	 * Used by MIN and MAX: the six numeric wrappers plus String are accepted, compared by exact
	 * class.
	 */
	private void ensureTypeOKForMaxOrMinAggregation(SQLForDLIParser.ColumnWrapper cw, Class type) throws SQLException {

		// Can only work with sortable types.
		if( !( type == Short.class ||
				type == Integer.class ||
				type == Long.class ||
				type == Double.class ||
				type == Float.class ||
				type == BigDecimal.class ||
				type == String.class
				) ) {
			Object[] inserts = new Object[2];
			inserts[0] = cw.asAlias;
			inserts[1] = type;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_AGGREGATE_TYPE_MAX_MIN", inserts));
		}		
	}

	/**
	 * JDBC 4 stream setters are not offered; this and the following stream, LOB and XML overloads
	 * throw FUNCTION_NOT_SUPPORTED naming their own signature.
	 */
	@Override
	public void setAsciiStream(int parameterIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setAsciiStream(int parameterIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setAsciiStream(int parameterIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setAsciiStream(int parameterIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setBinaryStream(int parameterIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setBinaryStream(int parameterIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setBinaryStream(int parameterIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setCharacterStream(int parameterIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setCharacterStream(int parameterIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setBlob(int parameterIndex, InputStream inputStream)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setBlob(int parameterIndex, InputStream inputStream, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setClob(int parameterIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setClob(int parameterIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setClob(int parameterIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * Row ids are not offered; the call throws FUNCTION_NOT_SUPPORTED.
	 */
	@Override
	public void setRowId(int parameterIndex, RowId x) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setRowId(int parameterIndex, RowId x)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	/**
	 * National-character strings are not offered; setString is the supported way to bind text.
	 */
	@Override
	public void setNString(int parameterIndex, String value) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setNString(int parameterIndex, String value)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setNCharacterStream(int parameterIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setNCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setNCharacterStream(int parameterIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setNClob(int parameterIndex, Reader reader, long length)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setNClob(int parameterIndex, Reader reader) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setNClob(int parameterIndex, Reader reader)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setNClob(int parameterIndex, NClob nClob) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setNClob(int parameterIndex, NClob nClob)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}

	@Override
	public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException
	{
		Object[] inserts = { "PreparedStatement.setSQLXML(int parameterIndex, SQLXML xmlObject)" };
		throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
	}
}
