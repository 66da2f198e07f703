package com.ibm.ims.rds;

import com.ibm.ims.rds.host.HostBeanManagedSession;
import com.ibm.ims.rds.host.HostContainerManagedSession;
import com.ibm.ims.rds.util.ExecuteProperties;
import com.ibm.ims.rds.util.TypeInfoProperties;

import java.io.PrintWriter;
import java.rmi.NoSuchObjectException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Vector;

/**
 * A java.sql.Statement whose work is done by a remote host session reached through the owning
 * ClientConnection. A remote failure is rethrown as SQLException.
 */
public class ClientStatement
	implements java.sql.Statement {

	protected ClientConnection clientConnection;
	protected boolean isClosed;
	protected ResultSet resultSet;
	protected int maxFieldSize = 0;
	protected int maxRows = 0;
	protected int desiredType;
	protected int desiredConcur;
	/**
	 * -1 means no update count: nothing executed yet, or the last execute produced a result set.
	 */
	protected int updateCount = -1;
	private SQLWarning sqlWarning;
	protected int fetchSize;
	/**
	 * Forward is the default until setFetchDirection is called.
	 */
	private int fetchDirection = ResultSet.FETCH_FORWARD;
	/**
	 * -1 until the first execute returns a host statement id.
	 */
	int id = -1;
	private PrintWriter logWriter;
	private int traceLevel;

  /**
   * Constructs a ClientStatement object.
   *
   * @param	ClientConnection clientConnection - The ClientConnection object
   *		that created this statement.
   * @param int desiredType - The desired ResultSet type.
   * @param int desiredConcur - The desired ResultSet concurrency.
   */
	protected ClientStatement(ClientConnection clientConnection,
		int desiredType, int desiredConcur, PrintWriter logWriter,
		int traceLevel) {

		// Two independent traces exist: the library-wide XMLTrace levels and this statement's own
		// logWriter with its traceLevel.
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 2) {
			XMLTrace.currentTrace().logConstructorEntry(
				"ClientStatement(ClientConnection, int, int)");
			if (XMLTrace.libTraceLevel >= 4) {
				XMLTrace.currentTrace().logParm("clientConnection",
					String.valueOf(clientConnection));
				XMLTrace.currentTrace().logParm("resultSetType",
					String.valueOf(desiredType), "resultSetConcurrency",
						String.valueOf(desiredConcur));
				}
			}

		// logWriter must be assigned before the first logJ2EETrace call, because that method
		// writes to the field. The trace level checks below use the parameter because the field is
		// not set yet.
		this.logWriter = logWriter;
		if (this.logWriter != null && traceLevel >= 2) {
			logJ2EETrace("-> [ClientStatement(ClientConnection, int, int, "
				+ "PrintWriter, int)]");
			if (traceLevel >= 4) {
				logJ2EETrace("-- [ClientConnection: " +
					String.valueOf(clientConnection) + "]");
				logJ2EETrace("-- [resultSetType: " + desiredType + "]");
				logJ2EETrace("-- [resultSetConcurrency: " + desiredConcur +
					"]");
				}
			}
		this.traceLevel = traceLevel;

		this.clientConnection = clientConnection;
		this.desiredType = desiredType;
		this.desiredConcur = desiredConcur;
		isClosed = false;
		if (this.logWriter != null && traceLevel >= 2) {
			logJ2EETrace("<- [ClientStatement(ClientConnection, int, int, "
				+ "PrintWriter, int)]");
			}

		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 2) {
			XMLTrace.currentTrace().logConstructorExit(
				"ClientStatement(ClientConnection, int, int)");
			}
		}

  /**
   * Returns whether this ClientStatement object is closed.
   *
   * @return	boolean indicating if the ClientStatement object is closed.
   */
	public boolean isClosed() {

		// This accessor is traced only at level 9 and above, and its result only at level 10,
		// since it is called often.
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
      XMLTrace.currentTrace().logEntry("ClientStatement.isClosed()");
    	}

		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 9) {
			if (XMLTrace.libTraceLevel >= 10) {
      	XMLTrace.currentTrace().logResult(String.valueOf(isClosed));
      	}
			XMLTrace.currentTrace().logExit("ClientStatement.isClosed()");
			}

		return isClosed;
		}

  /**
   * Not supported.
   * 
   * @param	sql String batch Command
   * @exception  SQLException always, as the method is not supported.
	 */
	public void addBatch(String sql) throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Not supported.
   * 
   * @exception  SQLException always, as the method is not supported.
	 */
	public void cancel() throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Not supported.
   * 
   * @exception SQLException always, as the method is not supported.
	 */
	public void clearBatch() throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Clears all warnings reported for this Statement object on the host.
   * Nothing is done if the statement has not been executed yet.
   * 
   * @exception  SQLException (General database exception)
	 */
	public void clearWarnings() throws SQLException {
		try {
			// Before the first execute there is no host statement to clear warnings on, so this
			// returns without a remote call.
			if (id == -1) {
				return;
				}
			if (clientConnection.useBeanManagedEJB) {
				((HostBeanManagedSession)clientConnection.remoteInterface).
					clearWarnings(id);
				}
			else {
			((HostContainerManagedSession)clientConnection.remoteInterface).
				clearWarnings(id);
				}
			}
		catch (NoSuchObjectException ex) {
			// NoSuchObjectException extends RemoteException, so this catch must stay before the
			// general one or it would never be reached. It reports the host name and port of the
			// connection.
			Object[] args = { clientConnection.getHostName(),
				String.valueOf(clientConnection.getPortNumber()),
				ex.toString() };
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString(
				"HOST_UNAVAILABLE_FOR_METHOD_CALL", args));
			}
		catch (RemoteException ex) {
			throw new SQLException(ex.toString());
			}
		}

  /**
   * Releases this ClientStatement object's database and resources immediately
	 *	instead of waiting for this to happen when it is automatically closed.
   * This method should be called if the <code>getMoreResults</code> method
	 *	on the <code>Statement</code> will not be called.  It can also be called
	 * if the connection has to be closed before all <code>ResultSet</code>
	 * 	objects are closed.
   *
   * @exception  SQLException (General database exception)
	 */
	public void close() throws SQLException {

		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logEntry("ClientStatement.close()");
    	}
		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("-> [ClientStatement.close()]");
    	}

		try {
			// The closed flag is set before any remote call, so the statement counts as closed
			// even when the host call below throws.
			isClosed = true;
			// An id of -1 means no host statement was ever created, so there is nothing to close
			// on the host.
			if (id != -1 && clientConnection != null) {
				if (clientConnection.useBeanManagedEJB) {
					((HostBeanManagedSession)clientConnection.remoteInterface).
						closeStatement(id);
					}
				else {
					((HostContainerManagedSession)clientConnection.
						remoteInterface).closeStatement(id);
					}
				}
			if (resultSet != null) {
				resultSet.close();
        }
			// After this, getConnection returns null.
			clientConnection = null;
			sqlWarning = null;
			}
		catch (NoSuchObjectException ex) {
			// This catch reads clientConnection, which is still set here because it is cleared
			// only after every remote call in the try has returned.
			Object[] args = { clientConnection.getHostName(),
				String.valueOf(clientConnection.getPortNumber()),
				ex.toString() };
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString(
				"HOST_UNAVAILABLE_FOR_METHOD_CALL", args));
			}
		catch (RemoteException ex) {
			throw new SQLException(ex.toString());
			}

		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("<- [ClientStatement.close()]");
    	}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logExit("ClientStatement.close()");
    	}
		}

  /**
   * Executes a sql statement that may return multiple results.
	 * Under some (uncommon) situations a single SQL statement may return
	 * multiple result sets and/or update counts.  Normally you can ignore
	 * this, unless you're executing a stored procedure that you know may
	 * return multiple results, or unless you're dynamically executing an
	 * unknown SQL string.  The "execute", "getMoreResults", "getResultSet"
	 * and "getUpdateCount" methods let you navigate through multiple results.
	 * The "execute" method executes a SQL statement and indicates the
	 * form of the first result.  You can then use getResultSet or getUpdateCount
	 * to retrieve the result, and getMoreResults to move to any subsequent
	 * result(s).
   *
   * @param	String sql - Sql statement containing a single query.
   * @return	boolean indicating if the executed query will return
	 *					a ResultSet object, true it will return one, false it
	 *					will not.
   */
	public boolean execute(String sql) throws SQLException {

		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logEntry("ClientStatement.execute(String)");
      if (XMLTrace.libTraceLevel >= 4) {
      	XMLTrace.currentTrace().logParm("sql", sql);
      	}
    	}
		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("-> [ClientStatement.execute(String)]");
			if (traceLevel >= 4) {
				logJ2EETrace("-- [sql: " + sql + "]");
    		}
    	}

			// The previous result set and update count are dropped before the closed check, so a
			// call on a closed statement also clears them.
			resultSet = null;
			updateCount = -1;		// set to undefined

		if (isClosed) {
			throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
				getString("STATEMENT_CLOSED"), "S1000", logWriter, traceLevel);
			}

		boolean isResultSet = false;
		try {
			ExecuteProperties executeProperties = null;
			// The current id, maxRows and fetch direction are sent with each execute, together
			// with the type and concurrency asked for when the statement was created.
			if (clientConnection.useBeanManagedEJB) {
				executeProperties = ((HostBeanManagedSession)
					clientConnection.remoteInterface).execute(id, sql,
					getMaxRows(), fetchDirection, desiredType, desiredConcur);
				}
			else {
				executeProperties =
				((HostContainerManagedSession)clientConnection.remoteInterface).
					execute(id, sql, getMaxRows(), fetchDirection, 
					desiredType, desiredConcur);
				}
			// The host returns the id to use from now on. Later executes send it back, along with
			// the later warning and close calls.
			id = executeProperties.getID();
			isResultSet = executeProperties.isResultSet();
			if (isResultSet) {
				// The type comes from the host, not from desiredType, so the host may return a
				// different type than the one asked for.
				int resultSetType = executeProperties.getResultSetType();
				Vector props = executeProperties.getTypeInfoData();
				// One entry per host field description, in the order the host sent them, so index
				// i matches element i of the vector.
				ClientTypeInfo[] clientTypeInfo =
					new ClientTypeInfo[props.size()];
				for (int i = 0; i < clientTypeInfo.length; i++) {
					TypeInfoProperties typeInfoProperties =
						(TypeInfoProperties) props.elementAt(i);
					String fieldName = typeInfoProperties.getFieldName();
					String searchFieldName =
						typeInfoProperties.getSearchFieldName();
					String typeQualifier = typeInfoProperties.getTypeQualifier();
					int fieldType = typeInfoProperties.getFieldType();
					int offset = typeInfoProperties.getOffset();
					int length = typeInfoProperties.getLength();
					// packed and zoned decimal fields carry an expanded string and scale
					if (fieldType == ClientTypeInfo.PACKEDDECIMAL ||
						fieldType == ClientTypeInfo.ZONEDDECIMAL) {
						String expandedString =
							typeInfoProperties.getExpandedString();
						int scale = typeInfoProperties.getScale();
						clientTypeInfo[i] = new ClientTypeInfo(fieldName,
							searchFieldName, typeQualifier, fieldType,
							offset, length, expandedString, scale);
						}
					else {
						clientTypeInfo[i] = new ClientTypeInfo(fieldName,
							searchFieldName, typeQualifier, fieldType,
							offset, length);
						}
					}
				byte[] rsarray = executeProperties.getResultSetData();
				ClientSegment segment =
					new ClientSegment(rsarray, clientTypeInfo, logWriter,
					traceLevel);
				// Only forward-only and scroll-insensitive result sets are built here.
				if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
					resultSet = new ClientResultSet(this,
						clientConnection.remoteInterface, fetchSize,
						getMaxRows(), segment, logWriter, traceLevel);
					}
				else if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
					// Only the scroll-insensitive result set takes this extra value from the host.
					int rsid = executeProperties.getResultSetSize();
					resultSet = new ClientScrollInsensitiveResultSet(this,
						clientConnection.remoteInterface, rsid, fetchSize,
						getMaxRows(), segment, logWriter, traceLevel);
					}
				else {
					// This SQLException is not a RemoteException, so it passes the catches below
					// and reaches the caller unchanged. The update count is still -1 at that
					// point.
					Object[] args = { String.valueOf(resultSetType) };
					throw new SQLException(IMSErrorMessages.getIMSBundle().
						getString("UNSUPPORTED_RESULT_SET_TYPE", args));
					}
				}
			else {
				// The update count is set only when there is no result set; otherwise it stays at
				// -1.
				updateCount = executeProperties.getUpdateCount();
				}
			}
		catch (NoSuchObjectException ex) {
			Object[] args = { clientConnection.getHostName(),
				String.valueOf(clientConnection.getPortNumber()),
				ex.toString() };
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString(
				"HOST_UNAVAILABLE_FOR_METHOD_CALL", args));
			}
		catch (RemoteException ex) {
			throw new SQLException(ex.toString());
			}

		if (logWriter != null && traceLevel >= 3) {
			if (traceLevel >= 4) {
				logJ2EETrace("-- [isResultSet: " + String.valueOf(isResultSet) +
					"]");
	  		}
			logJ2EETrace("<- [ClientStatement.execute(String)]");
    	}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			if (XMLTrace.libTraceLevel >= 4) {
      	XMLTrace.currentTrace().logResult(String.valueOf(isResultSet));
      	}
      XMLTrace.currentTrace().logExit("ClientStatement.execute(String)");
    	}

		return isResultSet;
		}

  /**
   * Not supported.
   * 
   * @exception SQLException always, as the method is not supported.
	 */
	public int[] executeBatch() throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Executes a sql statement which will return one result set.
   *
   * @param	String sql - Sql statement containing a single query.
   * @return	ResultSet that contains data produced by the query.
   */
	public ResultSet executeQuery(String sql) throws SQLException {

		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logEntry("ClientStatement.executeQuery(String)");
      if (XMLTrace.libTraceLevel >= 4) {
      	XMLTrace.currentTrace().logParm("sql", sql);
      	}
    	}
		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("-> [ClientStatement.executeQuery(String)]");
			if (traceLevel >= 4) {
				logJ2EETrace("-- [sql: " + sql + "]");
    		}
    	}

			resultSet = null;
			updateCount = -1;		// set to undefined

		if (isClosed) {
			throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
				getString("STATEMENT_CLOSED"), "S1000", logWriter, traceLevel);
			}

		try {
			ExecuteProperties executeProperties = null;
			if (clientConnection.useBeanManagedEJB) {
				executeProperties = ((HostBeanManagedSession)
					clientConnection.remoteInterface).executeQuery(id, sql,
					getMaxRows(), fetchDirection, desiredType, desiredConcur);
				}
			else {
				executeProperties =
				((HostContainerManagedSession)clientConnection.remoteInterface).
					executeQuery(id, sql, getMaxRows(), fetchDirection, 
					desiredType, desiredConcur);
				}
			// executeQuery does not ask the host whether a result set was produced; it always
			// builds one from the returned data.
			id = executeProperties.getID();
			Vector props = executeProperties.getTypeInfoData();
			ClientTypeInfo[] clientTypeInfo = new ClientTypeInfo[props.size()];
			for (int i = 0; i < clientTypeInfo.length; i++) {
				TypeInfoProperties typeInfoProperties =
					(TypeInfoProperties) props.elementAt(i);
				String fieldName = typeInfoProperties.getFieldName();
				String searchFieldName =
					typeInfoProperties.getSearchFieldName();
				String typeQualifier = typeInfoProperties.getTypeQualifier();
				int fieldType = typeInfoProperties.getFieldType();
				int offset = typeInfoProperties.getOffset();
				int length = typeInfoProperties.getLength();
				// packed and zoned decimal fields carry an expanded string and scale
				if (fieldType == ClientTypeInfo.PACKEDDECIMAL || fieldType == ClientTypeInfo.ZONEDDECIMAL) {
					String expandedString =
						typeInfoProperties.getExpandedString();
					int scale = typeInfoProperties.getScale();
					clientTypeInfo[i] = new ClientTypeInfo(fieldName,
						searchFieldName, typeQualifier, fieldType, offset,
						length, expandedString, scale);
					}
				else {
					clientTypeInfo[i] = new ClientTypeInfo(fieldName,
						searchFieldName, typeQualifier, fieldType, offset,
						length);
					}
				}
			byte[] rsarray = executeProperties.getResultSetData();
			ClientSegment segment = new ClientSegment(rsarray, clientTypeInfo,
				logWriter, traceLevel);

			// As in execute, the type sent back by the host decides which result set class is
			// used.
			int resultSetType = executeProperties.getResultSetType();
			if (resultSetType == ResultSet.TYPE_FORWARD_ONLY) {
				resultSet = new ClientResultSet(this,
					clientConnection.remoteInterface, fetchSize, getMaxRows(),
					segment, logWriter, traceLevel);
				}
			else if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
				int rsid = executeProperties.getResultSetSize();
				resultSet = new ClientScrollInsensitiveResultSet(this,
					clientConnection.remoteInterface, rsid, fetchSize,
					getMaxRows(), segment, logWriter, traceLevel);
				}
			else {
				Object[] args = { String.valueOf(resultSetType) };
				throw new SQLException(IMSErrorMessages.getIMSBundle().
					getString("UNSUPPORTED_RESULT_SET_TYPE", args));
				}
			}
		catch (NoSuchObjectException ex) {
			Object[] args = { clientConnection.getHostName(),
				String.valueOf(clientConnection.getPortNumber()),
				ex.toString() };
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString(
				"HOST_UNAVAILABLE_FOR_METHOD_CALL", args));
			}
		catch (RemoteException ex) {
			throw new SQLException(ex.toString());
			}

		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("<- [ClientStatement.executeQuery(String)]");
    	}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logExit("ClientStatement.executeQuery(String)");
    	}

		return resultSet;
		}

  /**
   * Executes a sql statement which will not return a result set.
   *
   * @param	String sql - Sql statement containing a single query.
   * @return	the number of rows effected
   */
	public int executeUpdate(String sql) throws SQLException {

		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
      XMLTrace.currentTrace().logEntry(
				"ClientStatement.executeUpdate(String)");
      if (XMLTrace.libTraceLevel >= 4) {
      	XMLTrace.currentTrace().logParm("sql", sql);
      	}
    	}
		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("-> [ClientStatement.executeUpdate(String)]");
			if (traceLevel >= 4) {
				logJ2EETrace("-- [sql: " + sql + "]");
    		}
    	}

			resultSet = null;
			updateCount = -1;		// set to undefined

		if (isClosed) {
			throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
				getString("STATEMENT_CLOSED"), "S1000", logWriter, traceLevel);
			}

		try {
			ExecuteProperties executeProperties = null;
			if (clientConnection.useBeanManagedEJB) {
				executeProperties = ((HostBeanManagedSession)
					clientConnection.remoteInterface).executeUpdate(id, sql,
					getMaxRows(), fetchDirection, desiredType, desiredConcur);
				}
			else
				{
				executeProperties =
					((HostContainerManagedSession)clientConnection.
						remoteInterface).executeUpdate(id, sql, getMaxRows(),
					fetchDirection, desiredType, desiredConcur);
				}
			// No result set is built here; resultSet stays null from the reset above.
			updateCount = executeProperties.getUpdateCount();
			id = executeProperties.getID();
			}
		catch (NoSuchObjectException ex) {
			Object[] args = { clientConnection.getHostName(),
				String.valueOf(clientConnection.getPortNumber()),
				ex.toString() };
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString(
				"HOST_UNAVAILABLE_FOR_METHOD_CALL", args));
			}
		catch (RemoteException ex) {
			throw new SQLException(ex.toString());
			}

		if (logWriter != null && traceLevel >= 3) {
			if (traceLevel >= 4) {
				logJ2EETrace("-- [update count: " + updateCount + "]");
	  		}
			logJ2EETrace("<- [ClientStatement.executeUpdate(String)]");
    	}
		if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
			if (XMLTrace.libTraceLevel >= 4) {
      	XMLTrace.currentTrace().logResult(String.valueOf(updateCount));
      	}
      XMLTrace.currentTrace().logExit("ClientStatement.executeUpdate(String)");
    	}

		return updateCount;
		}

  /**
   * Returns the connection that produced this ClientStatement object.
   *
   * @return	java.sql.Connection
   */
	public Connection getConnection() throws SQLException {
		return clientConnection;
		}

  /**
   * Returns the direction for processing rows.
   *
   * @return	int indicating the fetch direction.
	 * @exception SQLException
   */
	public int getFetchDirection() throws SQLException {
		return fetchDirection;
		}

  /**
   * Returns the fetch size.
   *
   * @return	int indicating the fetch size.
	 * @exception SQLException
   */
	public int getFetchSize() throws SQLException {
		return fetchSize;
		}

  /**
   * Returns the maximum field size.
   *
   * @return	int representing the maximum field size.
	 * @exception SQLException
   */
	public int getMaxFieldSize() throws SQLException {
		return maxFieldSize;
		}

  /**
   * Returns the maximum number of rows that can be returned from any query.
   *
   * @return	int representing the maximum number of rows.
	 * @exception SQLException
   */
	public int getMaxRows() throws SQLException {
		return maxRows;
		}

  /**
   * Returns the next results of the executed query.  This will set
	 *	the current ResultSet to null.
   *
   * @return	false - Multiple results are not supported.
	 * @exception SQLException
   */
	public boolean getMoreResults() throws SQLException {
		// The reference is dropped without closing the result set, and the update count is reset
		// to -1.
		resultSet = null;
		updateCount = -1;
		return false;
		}

  /**
   * Not supported.
	 *
	 * @exception SQLException always, as the method is not supported.
   */
	public int getQueryTimeout() throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Returns the generated resultset as a java.sql.Resultset object.
   *
   * @return	ResultSet - ClientResultSet object.
	 * @exception SQLException
	 *
   */
	public ResultSet getResultSet() throws SQLException {
		return resultSet;
		}

  /**
   * Not supported.
	 * 
	 * @exception SQLException always, as the method is not supported.
   */
	public int getResultSetConcurrency() throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Not supported.
	 *
	 * @exception SQLException always, as the method is not supported.
   */
	public int getResultSetType() throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Returns the number of affected rows of the last executed statement.
   * -1 is returned if the last statement produced a result set or has
   * not reported an update count.
   *
   * @return	integer representing the update count
	 * @exception SQLException
   */
	public int getUpdateCount() throws SQLException {
		return updateCount;
		}

  /**
   * Retrieves the first warning reported by calls on this ClientStatement 
	 * object.  Subsequent ClientStatement warnings will be chained to this 
	 * SQLWarning.
   *
   * @return	SQLWarning object - null is returned if no warnings have been
	 *					found.
   */
	public SQLWarning getWarnings() throws SQLException {
		try {
			// The connection flag selects which of the two host session interfaces remoteInterface
			// is cast to; both offer the same operations.
			if (clientConnection.useBeanManagedEJB) {
				return ((HostBeanManagedSession)clientConnection.
					remoteInterface).getWarnings(id);
				}
			else {
				return ((HostContainerManagedSession)
					clientConnection.remoteInterface).getWarnings(id);
				}
			}
		catch (NoSuchObjectException ex) {
			Object[] args = { clientConnection.getHostName(),
				String.valueOf(clientConnection.getPortNumber()),
				ex.toString() };
			throw new SQLException(IMSErrorMessages.getIMSBundle().getString(
				"HOST_UNAVAILABLE_FOR_METHOD_CALL", args));
			}
		catch (RemoteException ex) {
			throw new SQLException(ex.toString());
			}
		}

  /**
   * Not supported.
   * 
   * @param	String name - Name of the cursor.
	 * @exception SQLException always, as the method is not supported.
   */
	public void setCursorName(String name) throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Not supported.
   * 
   * @param	boolean escape - true: enable escape processing, false: disable
   * @exception SQLException always, as the method is not supported.
   */
	public void setEscapeProcessing(boolean escape) throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Gives a hint to the driver which direction should be used when fetching 
	 * rows from the database.
   *
   * @param	int direction - the initial direction for processing rows
   * @exception SQLException if the direction is not a valid fetch direction
   */
	public void setFetchDirection(int direction) throws SQLException {
		// Only the three ResultSet fetch constants are accepted. The stored value is sent to the
		// host on every execute call.
		if (direction != ResultSet.FETCH_FORWARD &&
			direction != ResultSet.FETCH_REVERSE &&
			direction != ResultSet.FETCH_UNKNOWN) {
			throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
				getString("INVALID_FETCH_DIRECTION"), logWriter, traceLevel);
			}
		fetchDirection = direction;
		}

  /**
   * Sets the number of rows that should be fetched from the database when
	 * more rows are needed for ResultSet. The value must not be negative and,
	 * if a max rows limit is set, must be less than that limit.
   *
   * @param	int rows - the number of rows to fetch
	 * @exception SQLException
   */
	public void setFetchSize(int rows) throws SQLException {
		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("-> [ClientStatement.setFetchSize(int)]");
			if (traceLevel >= 4) {
				logJ2EETrace("-- [rows: " + rows + "]");
    		}
    	}

		// Zero is allowed, and so is any non-negative size when maxRows is 0. Otherwise the size
		// must be strictly below maxRows: with maxRows 100, 99 is accepted and 100 is rejected.
		if (rows >= 0 && (getMaxRows() == 0 || rows < getMaxRows())) {
			fetchSize = rows;
			}
		else {
			Object[] args = { new Integer(rows) };
			throw new SQLException(IMSErrorMessages.getIMSBundle().
				getString("INVALID_FETCH_SIZE", args));
			}
		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("<- [ClientStatement.setFetchSize(int)]");
    	}
		}

  /**
   * Sets the limit for the maximum number of bytes that can
	 * be returned for any column value.
   *
   * @param	int max - maximum number of bytes to be returned
	 * @exception SQLException
   */
	public void setMaxFieldSize(int max) throws SQLException {
		// The value is only stored and returned; the execute calls here send maxRows to the host
		// but not this value.
		maxFieldSize = max;
		}

  /**
   * Sets the limit for the maximum number of rows that any
	 * ResultSet can contain.  If setMaxRows is not used, there is no
	 * limit on the number of rows a ResultSet can contain.
   * 
   * @param	int max - the new max rows limit
	 * @exception SQLException
   */
	public void setMaxRows(int max) throws SQLException {

		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("-> [ClientStatement.setMaxRows(int)]");
			if (traceLevel >= 4) {
				logJ2EETrace("-- [max: " + max + "]");
    		}
    	}

		// This mirrors the rule in setFetchSize, so maxRows stays strictly above a nonzero fetch
		// size. With fetchSize 50, a max of 51 is accepted and 50 is rejected.
		if (max >= 0 && (fetchSize == 0 || max > fetchSize)) {
			maxRows = max;
			}
		else {
			Object[] args = { new Integer(max) };
			throw new SQLException(IMSErrorMessages.getIMSBundle().
				getString("INVALID_MAX_ROWS", args));
			}
		if (logWriter != null && traceLevel >= 3) {
			logJ2EETrace("<- [ClientStatement.setMaxRows(int)]");
    	}
		}

  /**
   * Not supported.  
	 * This method is intended to limit the number of seconds the JDBC driver
	 * will wait for a Statement to execute.
   *
   * @param	int seconds - the new query timeout limit in seconds
   * @exception SQLException always, as the method is not supported.
   */
	public void setQueryTimeout(int seconds) throws SQLException {
		throw new RDSSQLException(IMSErrorMessages.getIMSBundle().
			getString("FUNCTION_NOT_SUPPORTED"), logWriter, traceLevel);
		}

  /**
   * Callers check logWriter for null before calling. Each line is flushed at once so the trace is
   * complete even if the program stops.
   */
  private void logJ2EETrace(String msg) {
		logWriter.println(msg);
		logWriter.flush();
		}


	//---------------------------------------------------------------------------
	//  JDBC 3.0 and 4.x methods. Those this driver does not support throw an SQLException.
	//---------------------------------------------------------------------------

	public boolean execute(String arg1, String[] arg2) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public boolean execute(String arg1, int[] arg2) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public boolean execute(String arg1, int arg2) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public int executeUpdate(String arg1, String[] arg2) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public int executeUpdate(String arg1, int arg2) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public int executeUpdate(String arg1, int[] arg2) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public boolean getMoreResults(int arg1) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public java.sql.ResultSet getGeneratedKeys() throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public int getResultSetHoldability() throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public void setPoolable(boolean arg1) throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public boolean isPoolable() throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public void closeOnCompletion() throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public boolean isCloseOnCompletion() throws java.sql.SQLException {
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public <T> T unwrap(Class<T> iface) throws java.sql.SQLException {
		if (iface.isInstance(this))
			return iface.cast(this);
		throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
	}

	public boolean isWrapperFor(Class<?> iface) throws java.sql.SQLException {
		return iface.isInstance(this);
	}
	}
