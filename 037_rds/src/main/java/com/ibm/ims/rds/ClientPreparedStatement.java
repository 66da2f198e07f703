/*
 * Client side of a prepared statement that keeps parameter values locally and sends them, with the
 * SQL text, to a remote host session on each execution. The supported setters store each value,
 * boxing primitives, in a 1-based slot of the preparedValues vector. execute, executeQuery and
 * executeUpdate pass that whole vector, the statement id and the desired result set type and
 * concurrency to the host. They then store the id the host returns, and either build a client
 * result set from the returned field descriptions and row bytes or record an update count. Each
 * remote call casts the connection's remote interface to one of two session types, chosen by its
 * useBeanManagedEJB flag, and turns remote failures into SQLException. Many JDBC methods are
 * refused with an SQLException, and two independent trace channels, the static XMLTrace and the
 * per-statement logWriter, record entry, exit and values.
 */
package com.ibm.ims.rds;

import com.ibm.ims.rds.host.HostBeanManagedSession;
import com.ibm.ims.rds.host.HostContainerManagedSession;
import com.ibm.ims.rds.util.ExecuteProperties;
import com.ibm.ims.rds.util.TypeInfoProperties;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.math.BigDecimal;
import java.rmi.RemoteException;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

/**
 * Extends ClientStatement for the statement id, connection, closed flag, fetch size, desired type
 * and concurrency, row limit, result set and update count that the methods below read and write;
 * none of those members is declared in this class.
 */
public class ClientPreparedStatement extends ClientStatement implements PreparedStatement
//--------------------------------------------------------------------------------
{
    /**
     * SQL text sent unchanged with every execute, executeQuery and executeUpdate call; it is never
     * parsed on the client, so the number of parameter markers is not checked against the size of
     * preparedValues.
     */
    String sql;
    
    /**
     * Parameter values by position: JDBC index n lives at element n-1. The vector grows on demand
     * and gaps stay null, so setting only index 3 yields [null, null, value]. The whole vector
     * goes to the host on each execution and is kept afterwards, so values carry over to the next
     * execution until clearParameters empties it.
     */
    Vector preparedValues = new Vector();

    /**
     * Per-statement trace writer; null means this channel is off. Every call to logJ2EETrace is
     * guarded by a non-null check, because that method writes to this field without testing it.
     */
    private PrintWriter logWriter = null;

    /**
     * Level for the logWriter channel: 3 or more logs entry and exit of the execute, close and
     * clear methods, 5 the constructor, 6 the setters, and 7 adds parameter values. It is set
     * apart from XMLTrace.libTraceLevel, so the two channels can log at different depths.
     */
    private int traceLevel = 0;

    // Constructor
    protected ClientPreparedStatement(String sql,
            ClientConnection clientConnection, int resultSetType,
            int resultSetConcurrency, PrintWriter logWriter, int traceLevel)
            throws SQLException {
        // The superclass receives the connection, type, concurrency and trace settings first, as
        // Java requires of a super call; this class then keeps its own copies of logWriter and
        // traceLevel in its private fields.
        super(clientConnection, resultSetType, resultSetConcurrency, logWriter,
                traceLevel);
        // XMLTrace is static and library-wide: traceOn switches it and libTraceLevel sets its
        // depth, so its output does not depend on this statement's logWriter. Once level 5 is
        // reached, both parameter pairs are logged.
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 5) {
            XMLTrace.currentTrace().logConstructorEntry(
                    "ClientPreparedStatement(String, ClientConnection, " +
                            "int, int, PrintWriter, int)");
            if (XMLTrace.libTraceLevel >= 4) {
                XMLTrace.currentTrace()
                        .logParm("sql", sql,
                                "clientConnection",
                                String.valueOf(clientConnection));
                XMLTrace.currentTrace()
                        .logParm("resultSetType",
                                String.valueOf(resultSetType),
                                "resultSetConcurrency",
                                String.valueOf(resultSetConcurrency));
            }

        }

        // Must run before the first logJ2EETrace call below: the guard tests the logWriter
        // parameter, but logJ2EETrace writes to the field, which would still be null without this
        // assignment.
        this.logWriter = logWriter;

        // In the constructor these checks use the traceLevel parameter, because the field is only
        // assigned further down.
        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 5) {
                logJ2EETrace("-> [ClientPreparedStatement(String, "
                                + "ClientConnection, int, int, PrintWriter, int)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [sql: "
                            + sql + "]");
                    logJ2EETrace("-- [ClientConnection: "
                            + String.valueOf(clientConnection) + "]");
                    logJ2EETrace("-- [resultSetType: "
                            + resultSetType + "]");
                    logJ2EETrace("-- [resultSetConcurrency: "
                            + resultSetConcurrency + "]");

                }
            } // </j2ee trace>
        }

        this.traceLevel = traceLevel;
        // Stored as given, with no check for null or emptiness on the client.
        this.sql = sql;

        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 5) {
                logJ2EETrace("<- [ClientPreparedStatement(String, ClientConnection, "
                                + "int, int, PrintWriter, int)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 5) {
            XMLTrace.currentTrace().logConstructorExit(
                    "ClientPreparedStatement(String, ClientConnection, " +
                            "int, int)");
        }
    }


  /**
   * Batching is not offered: the call throws at once with the localized FUNCTION_NOT_SUPPORTED
   * message and leaves preparedValues and the host statement untouched.
   */
  public void addBatch() throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  public void close() throws SQLException
  // --------------------------------------------------------------------------
  {
      // Close is traced at level 3 on both channels; the exit lines are written only when
      // clearParameters and super.close() both return normally.
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
          XMLTrace.currentTrace().logEntry(
                  "ClientPreparedStatement.close()");
      }
      
      if (logWriter != null) // Tracing is on
      {  // <j2ee trace>
    	  if (traceLevel >= 3) {
    		  logJ2EETrace("-> [ClientPreparedStatement.close()]");
    	  }
      }
    // Clearing runs before the superclass close, so the host still receives clearParameters for
    // the current id. If that clear throws, the exception leaves this method and super.close() is
    // not reached. A statement already closed has no connection left and skips the clearing.
    if (!isClosed)
      clearParameters();
    super.close();
    if (logWriter != null) // Tracing is on
    {  // <j2ee trace>
        if (traceLevel >= 3) {
            logJ2EETrace("<- [ClientPreparedStatement.close()]");
        }
    } // </j2ee trace>
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
        XMLTrace.currentTrace().logExit("ClientPreparedStatement.close()");
	}
  }

  /**
   * Empties the local parameter vector and, once an id is held, asks the host session to drop its
   * copy for that same id.
   */
  public void clearParameters() throws SQLException {
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
          XMLTrace.currentTrace().logEntry(
                  "ClientPreparedStatement.clearParameters()");
      }        
      if (logWriter != null) // Tracing is on
      {    // <j2ee trace>
          if (traceLevel >= 3) {
              logJ2EETrace("-> [ClientPreparedStatement.clearParameters()]");
          }
      } // </j2ee trace>

    try {
      // The local vector is cleared before any remote call, so even when the host call below fails
      // the client already holds no values, and a following execute sends an empty vector.
      preparedValues.clear();
      // While id is -1 the host is not contacted and only the local vector is emptied; the execute
      // methods replace id with the value the host returns.
      if (id != -1) {
          // The connection's flag selects which of the two session interfaces remoteInterface is
          // cast to; both are given the same id and the same call.
          if (clientConnection.useBeanManagedEJB) {
            ((HostBeanManagedSession) clientConnection.remoteInterface)
            .clearParameters(id);
          } // bean managed
          else {
            ((HostContainerManagedSession) clientConnection.remoteInterface)
            .clearParameters(id);
          } // container managed
      }
    } // try
    catch (java.rmi.NoSuchObjectException e) {
        // NoSuchObjectException is a subclass of RemoteException, so this handler must come first
        // to be reachable. It reports the host name, port and exception text through the
        // HOST_UNAVAILABLE_FOR_METHOD_CALL message, while any other RemoteException below becomes
        // an SQLException carrying only its text.
        Object[] errArgs = { clientConnection.getHostName(),
                String.valueOf(clientConnection.getPortNumber()),
                e.toString() };
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString
                ("HOST_UNAVAILABLE_FOR_METHOD_CALL",
                        errArgs));
    } catch (RemoteException e) {
        // Because the throw leaves the method, the exit traces below are written only after a
        // successful clear.
        throw new SQLException(e.toString());
    }
    if (logWriter != null) // Tracing is on
    {    // <j2ee trace>
        if (traceLevel >= 3) {
            logJ2EETrace("<- [ClientPreparedStatement.clearParameters()]");
        }
    } // </j2ee trace>
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
        XMLTrace.currentTrace()
                .logExit("ClientPreparedStatement.clearParameters()");
	}
  }

  public void clearWarnings() throws SQLException
  // Call to JavaBean server method
  // --------------------------------------------------------------------------
  {
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
          XMLTrace.currentTrace().logEntry(
                  "ClientPreparedStatement.clearWarnings()");
      }
      if (logWriter != null) // Tracing is on
      {   // <j2ee trace>
          if (traceLevel >= 3) {
              logJ2EETrace("-> [ClientPreparedStatement.clearWarnings()]");
          }
      } // </j2ee trace>
    try {
      // Warnings live on the host, so clearing is only a remote call; with id -1 the method
      // returns without contacting the host and has nothing local to reset.
      if (id != -1)                  {
          if (clientConnection.useBeanManagedEJB) {
            ((HostBeanManagedSession) clientConnection.remoteInterface)
            .clearWarnings(id);
          } else {
            ((HostContainerManagedSession) clientConnection.remoteInterface)
            .clearWarnings(id);
          }
      }
    } catch (java.rmi.NoSuchObjectException e) {
        // Same mapping as in clearParameters: host name, port and exception text for a remote
        // object that no longer exists.
        Object[] errArgs = { clientConnection.getHostName(),
                String.valueOf(clientConnection.getPortNumber()),
                e.toString() };
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString
                ("HOST_UNAVAILABLE_FOR_METHOD_CALL",
                        errArgs));
    }
    catch (RemoteException e) {
            throw new SQLException(e.toString());
    }
    
    if (logWriter != null) // Tracing is on
    {    // <j2ee trace>
        if (traceLevel >= 3) {
            logJ2EETrace("<- [ClientPreparedStatement.clearWarnings()]");
        }
    } // </j2ee trace>
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
        XMLTrace.currentTrace().logExit("ClientPreparedStatement.clearWarnings()");
	}    
  }

  /**
   * Runs the statement on the host with the current parameters and returns true when the host
   * reports a result set, false when it reports an update count. The host, not desiredType,
   * decides the result set type, and the reply's field descriptions and row bytes are turned into
   * a client result set stored in the inherited resultSet field.
   */
  public boolean execute() throws SQLException {
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
          XMLTrace.currentTrace().logEntry(
                  "ClientPreparedStatement.execute()");
      }
      if (logWriter != null) // Tracing is on
      {    // <j2ee trace>
          if (traceLevel >= 3) {
              logJ2EETrace("-> [ClientPreparedStatement.execute()]");
          }
      } // </j2ee trace>
    // Locals for unpacking one field description at a time; exTypeName and scale are filled only
    // for the field types that use the longer ClientTypeInfo constructor.
    Vector typeInfoData;
    ClientTypeInfo[] typeInfo;
    int size;
    boolean isResultSet = false;
    String exName;
    String searchName;
    String typeName;
    String exTypeName;
    int dataType;
    int dataOffset;
    int maxLength;
    int scale;
    try {
      // Both outcomes are reset before anything else, so a closed statement or a failed remote
      // call leaves resultSet null and updateCount -1 rather than the results of a previous
      // execution.
      resultSet = null;
      updateCount = -1;

        // A closed statement is rejected with SQLState S1000 before any remote call. This
        // exception is not a RemoteException, so it passes through the catch clauses below
        // unchanged.
        if (isClosed) {
			throw new RDSSQLException(IMSErrorMessages.getIMSBundle()
					.getString("STATEMENT_CLOSED"), "S1000", logWriter,
					traceLevel);
		}

      ExecuteProperties ep = null;
        // The id may still be -1 on the first call; the host receives it together with the SQL
        // text, the row limit from getMaxRows(), all parameter values and the desired type and
        // concurrency, and answers with an ExecuteProperties reply.
        if (clientConnection.useBeanManagedEJB) {
        ep = ((HostBeanManagedSession) clientConnection.remoteInterface)
        		.execute(id, sql, getMaxRows(), preparedValues,
								desiredType, desiredConcur);
        } 
        else {
        ep = ((HostContainerManagedSession) clientConnection.remoteInterface)
        		.execute(id, sql, getMaxRows(), preparedValues,
								desiredType, desiredConcur);
        }

      // The host's id replaces the local one on every execution, so later clearParameters,
      // clearWarnings and getWarnings calls address the statement the host just used.
      id = ep.getID();
      isResultSet = ep.isResultSet();

      if (isResultSet) {
        // rsType comes from the reply, so the host may return a type other than desiredType; only
        // the two types tested below are accepted.
        int rsType = ep.getResultSetType();

        typeInfoData = ep.getTypeInfoData();

        // One ClientTypeInfo per field description, in the reply's order, so array index i matches
        // element i of typeInfoData; an empty vector yields a zero-length array.
        size = typeInfoData.size();
        typeInfo = new ClientTypeInfo[size];

        for (int i = 0; i < size; i++) {
          TypeInfoProperties tip = null;
          tip = (TypeInfoProperties) typeInfoData.elementAt(i);

          // These six values are read for every field and passed unchanged to ClientTypeInfo,
          // whichever constructor is chosen below.
          exName = tip.getFieldName();
          searchName = tip.getSearchFieldName();
          typeName = tip.getTypeQualifier();
          dataType = tip.getFieldType();
          dataOffset = tip.getOffset();
          maxLength = tip.getLength();

          // field types 11 and 12 also carry an expanded type string and a scale
          if (dataType != 11 &&
              dataType != 12) {

            typeInfo[i] = new ClientTypeInfo(exName, searchName, typeName,
                                             dataType, dataOffset, maxLength);
          } else {
            exTypeName = tip.getExpandedString();
            scale = tip.getScale();
            typeInfo[i] = new ClientTypeInfo(exName, searchName, typeName,
                                             dataType, dataOffset, maxLength,
                                             exTypeName, scale);
          }

        }


        // The raw row bytes and the field descriptions are wrapped together in one ClientSegment,
        // which both result set kinds receive.
        byte[] resultSetData = ep.getResultSetData();
        ClientSegment segment = new ClientSegment(resultSetData,
						  typeInfo,  logWriter, traceLevel);

        // With TYPE_FORWARD_ONLY (1003) a ClientResultSet is built from this statement, the remote
        // interface, fetchSize, the row limit and the segment.
        if(rsType == ResultSet.TYPE_FORWARD_ONLY) {

          resultSet = new ClientResultSet(this,
                                          clientConnection.remoteInterface,
                                          fetchSize,
                                          getMaxRows(), segment, logWriter,
                                          traceLevel);
        }
        else if(rsType == ResultSet.TYPE_SCROLL_INSENSITIVE) {

          // Only the scroll-insensitive kind (1004) also takes the total size reported by the
          // host, which is read from the reply just here.
          int size_scrollresultset = ep.getResultSetSize();
          resultSet = new ClientScrollInsensitiveResultSet(this,
                                          clientConnection.remoteInterface,
							   size_scrollresultset,
                                          fetchSize, getMaxRows(), segment,
                                          logWriter, traceLevel);
        }
        else {
              // Any other type, for example TYPE_SCROLL_SENSITIVE (1005), is refused with a
              // message naming the numeric type; id has already been updated, but resultSet stays
              // null.
              throw new SQLException(IMSErrorMessages.getIMSBundle().getString
		      ("UNSUPPORTED_RESULT_SET_TYPE", 
		       new Object [] {String.valueOf(rsType)}));
        }
      }
      else {
        // Without a result set the host's update count is kept, and resultSet stays null from the
        // reset above.
        updateCount = ep.getUpdateCount();
      }
    }
    catch (java.rmi.NoSuchObjectException e) {
        // Same host-unavailable mapping as in clearParameters, with the NoSuchObjectException
        // handler placed before the broader RemoteException one.
        Object[] errArgs = { clientConnection.getHostName(),
                String.valueOf(clientConnection.getPortNumber()),
                e.toString() };
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString
                ("HOST_UNAVAILABLE_FOR_METHOD_CALL",
                        errArgs));
    }
    catch (RemoteException e) {
            throw new SQLException(e.toString());
    }

    // isResultSet is logged only at level 7 on this channel, and only when execution succeeded,
    // since every failure leaves by a throw.
    if (logWriter != null) // Tracing is on
    {  // <j2ee trace>
        if (traceLevel >= 3) {
            if (traceLevel >= 7) {
                logJ2EETrace("-- [isResultSet: "
                        + String.valueOf(isResultSet) + "]");
            }
            logJ2EETrace("<- [ClientPreparedStatement.execute()]");
        }
    } // </j2ee trace>
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
        if (XMLTrace.libTraceLevel >= 7) {
            XMLTrace.currentTrace().logResult(String.valueOf(isResultSet));
		}
        XMLTrace.currentTrace().logExit(
                "ClientPreparedStatement.execute()");
	}
    // Returns the host's flag; the result set or update count sits in the inherited fields set
    // above.
    return isResultSet;

  }

  /**
   * Like execute, but the reply is always treated as a result set: no isResultSet flag is checked
   * and no update count is read, and the result set built from the reply is both stored and
   * returned.
   */
  public ResultSet executeQuery() throws SQLException
  // call to Java Bean server method
  // --------------------------------------------------------------------------
  {
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
          XMLTrace.currentTrace().logEntry(
                  "ClientPreparedStatement.executeQuery()");
      }

      if (logWriter != null) // Tracing is on
      { // <j2ee trace>
          if (traceLevel >= 3) {
              logJ2EETrace("-> [ClientPreparedStatement.executeQuery()]");
          }
      } // </j2ee trace>
    Vector typeInfoData;
    ClientTypeInfo typeInfo[];
    int size;
    String exName;
    String searchName;
    String typeName;
    int dataType;
    int dataOffset;
    int maxLength;
    String exTypeName;
    int scale;

    try {
      // Resetting here means a failed query leaves no stale result set or update count from an
      // earlier call.
      resultSet = null;
      updateCount = -1;

        if (isClosed) {
			throw new RDSSQLException(IMSErrorMessages.getIMSBundle()
					.getString("STATEMENT_CLOSED"), "S1000", logWriter,
					traceLevel);
		}

      ExecuteProperties ep = null;

        // Calls the host's executeQuery with the same arguments that execute sends; only the
        // remote method differs.
        if (clientConnection.useBeanManagedEJB) {
        ep = ((HostBeanManagedSession) clientConnection.remoteInterface)
        		.executeQuery(id, sql, getMaxRows(), preparedValues,
								desiredType, desiredConcur);
        } 
        else {
        ep = ((HostContainerManagedSession) clientConnection.remoteInterface)
        		.executeQuery(id, sql, getMaxRows(), preparedValues,
								desiredType, desiredConcur);
      }

      // Stored before the reply is unpacked, so the new id is kept even if the result set type is
      // refused further down.
      id = ep.getID();

      // The field descriptions are unpacked exactly as in execute, so a change to this conversion
      // has to be made in both methods.
      typeInfoData = ep.getTypeInfoData();
      size = typeInfoData.size();

      typeInfo = new ClientTypeInfo[size];

      for (int i = 0; i < size; i++) {
        TypeInfoProperties tip = null;
        tip = (TypeInfoProperties) typeInfoData.elementAt(i);

        exName = tip.getFieldName();
        searchName = tip.getSearchFieldName();
        typeName = tip.getTypeQualifier();

        dataType = tip.getFieldType();
        dataOffset = tip.getOffset();
        maxLength = tip.getLength();

        // field types 11 and 12 also carry an expanded type string and a scale
        if (dataType != 11 &&
            dataType != 12) {
          typeInfo[i] = new ClientTypeInfo(exName, searchName, typeName,
                                           dataType, dataOffset, maxLength);
        } else {
          exTypeName = tip.getExpandedString();
          scale = tip.getScale();

          typeInfo[i] = new ClientTypeInfo(exName, searchName, typeName,
                                           dataType, dataOffset, maxLength,
                                           exTypeName, scale);
        }
      }

      // Here the segment is built before the type is checked, so for an unsupported type the row
      // data is wrapped and then discarded when the exception is thrown.
      byte[] resultSetData = ep.getResultSetData();
      ClientSegment segment = new ClientSegment(resultSetData,
						typeInfo,  logWriter, traceLevel);

      // The host's reported type picks the result set class; TYPE_FORWARD_ONLY (1003) and
      // TYPE_SCROLL_INSENSITIVE (1004) are the only accepted values.
      int rsType = ep.getResultSetType();

      if(rsType == ResultSet.TYPE_FORWARD_ONLY) {

        resultSet = new ClientResultSet(this, clientConnection.remoteInterface,
                                        fetchSize, getMaxRows(), segment,  logWriter, traceLevel);
      }
      else if(rsType == ResultSet.TYPE_SCROLL_INSENSITIVE) {

        int size_scrollresultset = ep.getResultSetSize();
        resultSet = new ClientScrollInsensitiveResultSet(this,
                                    clientConnection.remoteInterface,
				    size_scrollresultset,
                                      fetchSize, getMaxRows(), segment,
                                      logWriter, traceLevel);
      }
      else {
        // Throwing here leaves resultSet null, because it was reset above and neither branch
        // assigned it.
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString
		("UNSUPPORTED_RESULT_SET_TYPE",
		 new Object [] {String.valueOf(rsType)}));
      }
    }
    catch (java.rmi.NoSuchObjectException e) {
        Object[] errArgs = { clientConnection.getHostName(),
                String.valueOf(clientConnection.getPortNumber()),
                e.toString() };
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString
                ("HOST_UNAVAILABLE_FOR_METHOD_CALL",
                        errArgs));
    }
    catch (RemoteException e) {
            throw new SQLException(e.toString());
    }
    if (logWriter != null) // Tracing is on
    {   // <j2ee trace>
        if (traceLevel >= 3) {
            logJ2EETrace("<- [ClientPreparedStatement.executeQuery()]");
        }
    } // j2ee trace
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
        XMLTrace.currentTrace().logExit(
                "ClientPreparedStatement.executeQuery()");
    }
    // Reached only after one of the two branches built a result set, so the return value is never
    // null on a normal exit.
    return resultSet;

  }

  /**
   * Runs the statement as an update and returns the host's count; unlike execute and executeQuery,
   * no row limit is sent, and resultSet is left null.
   */
  public int executeUpdate() throws SQLException
  // -------------------------------------------------------------------------
  {
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
          XMLTrace.currentTrace().logEntry(
                  "ClientPreparedStatement.executeUpdate()");
      }
      if (logWriter != null) // Tracing is on
      {   // <j2ee trace>
          if (traceLevel >= 3) {
              logJ2EETrace("-> [ClientPreparedStatement.executeUpdate()]");
          }
      } // </j2ee trace>
    try {
      // The result set from any earlier execution is dropped here as well, so after an update the
      // statement reports no result set.
      resultSet = null;
      updateCount = -1;

        if (isClosed) {
			throw new RDSSQLException(IMSErrorMessages.getIMSBundle()
					.getString("STATEMENT_CLOSED"), "S1000", logWriter,
					traceLevel);
		}

      ExecuteProperties ep = null;

        // Sends id, SQL text, parameters and desired type and concurrency; type and concurrency
        // are passed even though no result set is built from this reply.
        if (clientConnection.useBeanManagedEJB) {
        ep = ((HostBeanManagedSession) clientConnection.remoteInterface)
        		.executeUpdate(id, sql, preparedValues,
							   desiredType, desiredConcur);
        } else {
        ep = ((HostContainerManagedSession) clientConnection.remoteInterface)
        		.executeUpdate(id, sql, preparedValues,
							   desiredType, desiredConcur);
      }

      // The returned id replaces the local one exactly as in execute.
      id = ep.getID();
      // If the host call throws, updateCount stays -1 from the reset above.
      updateCount = ep.getUpdateCount();
    }
    catch (java.rmi.NoSuchObjectException e) {
        Object[] errArgs = { clientConnection.getHostName(),
                String.valueOf(clientConnection.getPortNumber()),
                e.toString() };
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString
                ("HOST_UNAVAILABLE_FOR_METHOD_CALL",
                        errArgs));
    }
    catch (RemoteException e) {
            throw new SQLException(e.toString());
    }
    
    // The count is logged from level 4 on both channels, lower than the level 7 used for
    // isResultSet in execute.
    if (logWriter != null) // Tracing is on
    {   // <j2ee trace>
        if (traceLevel >= 3) {
            if (traceLevel >= 4) {
                logJ2EETrace("-- [update count: " + updateCount + "]");
            }
            logJ2EETrace("<- [ClientPreparedStatement.executeUpdate()]");
        }
    } // </j2ee trace>
    if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 3) {
        if (XMLTrace.libTraceLevel >= 4) {
            XMLTrace.currentTrace().logResult(String.valueOf(updateCount));
		}
        XMLTrace.currentTrace().logExit(
                "ClientPreparedStatement.executeUpdate()");
    }
    // Returns the same value now held in the inherited updateCount field.
    return updateCount;

  }

  /**
   * Refused with the unsupported message; nothing is sent to the host and no state changes.
   */
  public ResultSetMetaData getMetaData() throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  /**
   * Fetches warnings from the host for the current id; with id -1 no call is made and null is
   * returned. Unlike the other remote methods in this class, nothing is traced here.
   */
  public SQLWarning getWarnings() throws SQLException
  // Call to JavaBean server method
  // --------------------------------------------------------------------------
  {
    // Starts as null so that an id of -1 returns null; otherwise the host's reply is returned as
    // it arrives.
    SQLWarning sqlWarning = null;
    try {
      if (id != -1)                  {
          if (clientConnection.useBeanManagedEJB) {
            sqlWarning = ((HostBeanManagedSession) clientConnection
            		.remoteInterface).getWarnings(id);
          } else {
            sqlWarning =
          	((HostContainerManagedSession) clientConnection.remoteInterface)
          	.getWarnings(id);
          }
      }
    }
    catch (java.rmi.NoSuchObjectException e) {
        Object[] errArgs = { clientConnection.getHostName(),
                String.valueOf(clientConnection.getPortNumber()),
                e.toString() };
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString
                ("HOST_UNAVAILABLE_FOR_METHOD_CALL",
                        errArgs));
    }
    catch (RemoteException e) {
            throw new SQLException(e.toString());
    }
    return sqlWarning;
  }

  /**
   * Array parameters are refused; like the other unsupported setters, it throws before touching
   * preparedValues, so values bound earlier stay in place.
   */
  public void setArray(int i, Array x)
    throws SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));

    }



  /**
   * Stream parameters are refused whatever the length argument.
   */
  public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  /**
   * Stores x itself at position parameterIndex - 1; the client does no conversion to text and no
   * change of scale before the host receives it.
   */
  public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
      // Setters trace at level 6 on both channels and add the index and value at 7, so level 6
      // records the calls without their values.
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
          XMLTrace.currentTrace().logEntry(
                  "ClientPreparedStatement.setBigDecimal(int, BigDecimal)");
          if (XMLTrace.libTraceLevel >= 7) {
              XMLTrace.currentTrace().logParm("parameterIndex",
                      String.valueOf(parameterIndex), "value", x.toString());
          }
      }
      
      if (logWriter != null) // Tracing is on
      {  // <j2ee trace>
          if (traceLevel >= 6) {
              logJ2EETrace("-> [ClientPreparedStatement.setBigDecimal(int, " +
                      "BigDecimal)]");
              if (traceLevel >= 7) {
                  logJ2EETrace("-- [parameterIndex: "
                          + parameterIndex + "]");
                  logJ2EETrace("-- [value: " + x.toString() + "]");
              }
          }
      } // </j2ee trace>
        // Grows the vector to parameterIndex elements and fills new slots with null, so parameters
        // may be set in any order: setting index 2 on an empty vector gives size 2 with element 0
        // null. Setting a lower index later never shrinks it.
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

      // Replaces any value already at that position. An index of 0 or below passes the size test
      // and makes Vector.set throw ArrayIndexOutOfBoundsException.
      preparedValues.set(parameterIndex - 1,  x);

      if (logWriter != null) // Tracing is on
      {   // <j2ee trace>
          if (traceLevel >= 6) {
              logJ2EETrace("<- [ClientPreparedStatement.setBigDecimal" +
                      "(int, BigDecimal)]");
          }
      } // </j2ee trace>
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
          XMLTrace.currentTrace().logExit(
                  "ClientPreparedStatement.setBigDecimal(int, BigDecimal)");
      }
  }

  public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }
    public void setBlob(int i, Blob x)throws SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    /**
     * Stores the value as a Boolean object, since the vector holds only objects; slot growth and
     * index rules match setBigDecimal.
     */
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setBoolean(int, boolean)");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        String.valueOf(x));
            }
        }
        
        if (logWriter != null) // Tracing is on
        {  // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setBoolean(int, " +
                        "boolean)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: "
                            + String.valueOf(x) + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	// The host receives a Boolean whatever SQL type the column has; no conversion to the column's
	// type happens on the client.
	preparedValues.set(parameterIndex - 1, new Boolean(x));

        if (logWriter != null) // Tracing is on
        {  // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setBoolean(int, " +
                        "boolean)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setBoolean(int, boolean)");
		}
	}


    /**
     * Same pattern as setBoolean, with a Byte wrapper.
     */
    public void setByte(int parameterIndex, byte x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setByte" + "(int, byte");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        Byte.toString(x));
            }
        }
        
        if (logWriter != null) // Tracing is on
        {    // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setByte(int, byte)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: "
                            + Byte.toString(x) + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	// Boxed as Byte, so the host sees the value's Java type, not which setter was called.
	preparedValues.set(parameterIndex - 1, new Byte(x));

        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setByte(int, byte)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setByte" + "(int, byte");
		}
	}

    /**
     * Stores the array reference itself, not a copy, so changes a caller makes to the array before
     * the next execution are sent with it.
     */
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setBytes" + "(int, byte[]");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm("parameterIndex",
                        String.valueOf(parameterIndex));
                XMLTrace.currentTrace().logParm("value", String.valueOf(x));
            }
        }        
      if (logWriter != null) // Tracing is on
      {    // <j2ee trace>
          if (traceLevel >= 6) {
              logJ2EETrace("-> [ClientPreparedStatement.setBytes(int, byte[])]");
              if (traceLevel >= 7) {
                  logJ2EETrace("-- [parameterIndex: "
                          + parameterIndex + "]");
                  logJ2EETrace("-- [value: " + String.valueOf(x) + "]");
              }
          }
      } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

      // A null array is stored as null, the same value an unset slot holds after the vector grows.
      preparedValues.set(parameterIndex - 1, x);
      if (logWriter != null) // Tracing is on
      { // <j2ee trace>
          if (traceLevel >= 6) {
              logJ2EETrace("<- [ClientPreparedStatement.setBytes(int, byte[])]");
          }
      } // </j2ee trace>
      if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
          XMLTrace.currentTrace().logExit(
                  "ClientPreparedStatement.setBytes" + "(int, byte[]");
		}
	}

    /**
     * Character streams are refused regardless of length.
     */
    public void setCharacterStream(int parameterIndex, Reader x, int length)
    throws SQLException
    // --------------------------------------------------------------------------
    {
      throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setClob(int i, Clob x)
    throws SQLException {
       	throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    /**
     * Stores the java.sql.Date object as given; this form makes no time-zone adjustment on the
     * client, and the Calendar form below is refused.
     */
    public void setDate(int parameterIndex, java.sql.Date x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setDate" + "(int, Date");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        x.toString());
            }
        }
        
        if (logWriter != null) // Tracing is on
        {   // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setDate(int, Date)]");
                if (traceLevel >=7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x.toString() + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	// The Date is kept by reference, and java.sql.Date is mutable, so a change to it before
	// execution is what gets sent.
	preparedValues.set(parameterIndex - 1,
    			    x);
        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setDate(int, Date)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setDate" + "(int, Date");
		}
	}


  /**
   * Only the Calendar form is refused; the same date can be bound through setDate(int, Date).
   */
  public void setDate(int parameterIndex, java.sql.Date x, Calendar cal) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }


    /**
     * Same slot logic as the other setters, with a Double wrapper.
     */
    public void setDouble(int parameterIndex, double x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setDouble"
                    + "(int, double");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        String.valueOf(x));
            }
        }

        if (logWriter != null) // Tracing is on
        {    // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setDouble" +
                        "(int, double)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: " +
                            parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	// Boxed as Double; the client makes no change of precision.
	preparedValues.set(parameterIndex - 1, new Double(x));
	  
        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace(
                        "<- [ClientPreparedStatement.setDouble(int, double)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setDouble"
                    + "(int, double");
		}
	}
    

    /**
     * Stores a Float, not a Double, so the host receives the narrower type the caller chose.
     */
    public void setFloat(int parameterIndex, float x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setFloat" + "(int, float");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        String.valueOf(x));
            }
        }
        
        if (logWriter != null) // Tracing is on
        {
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setFloat" +
                        "(int, float)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	preparedValues.set(parameterIndex - 1,
    			    new Float(x));
        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace(
                        "<- [ClientPreparedStatement.setFloat(int, float)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setFloat" + "(int, float");
		}
	}

    /**
     * Boxed as Integer in the slot for parameterIndex; for example setInt(1, 42) on an empty
     * statement leaves preparedValues as [42].
     */
    public void setInt(int parameterIndex, int x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setInt" + "(int, int");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        String.valueOf(x));
            }
        }
        
        if (logWriter != null) // Tracing is on
        {    // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setInt(int, int)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	preparedValues.set(parameterIndex - 1,
    			    new Integer(x));
        if (logWriter != null) // Tracing is on
        {    // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setInt(int, int)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setInt" + "(int, int");
		}
	}

    /**
     * Boxed as Long; slot rules are the same as for setInt.
     */
    public void setLong(int parameterIndex, long x) throws SQLException  {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setLong" + "(int, long");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        String.valueOf(x));
            }
        }
        
        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setLong" +
                        "(int, long)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	preparedValues.set(parameterIndex - 1,
    			    new Long(x));
        if (logWriter != null) // Tracing is on
        {    // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setLong(int, long)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setLong" + "(int, long");
		}
	}


  /**
   * Binding SQL NULL through setNull is refused in both forms; setString and setBytes, by
   * contrast, store a null argument in the slot as given.
   */
  public void setNull(int parameterIndex, int sqlType) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  /**
   * setObject is refused in all three forms, so every parameter has to go through one of the typed
   * setters.
   */
  public void setObject(int parameterIndex, Object x) throws SQLException
  // --------------------------------------------------------------------------
  {   
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

    public void setRef(int i, Ref x)
    throws SQLException {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

    /**
     * Boxed as Short; slot rules are the same as for setInt.
     */
    public void setShort(int parameterIndex, short x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setShort" + "(int, short");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        String.valueOf(x));
            }
        }
        
        if (logWriter != null) // Tracing is on
        {   // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setShort" +
                        "(int, short)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	preparedValues.set(parameterIndex - 1,
    			    new Short(x));
        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace(
                        "<- [ClientPreparedStatement.setShort(int, short)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setShort" + "(int, short");
		}
	}

    /**
     * Stores the String as given, including null; the client applies no length check or padding.
     */
    public void setString(int parameterIndex, String x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setString" + "(int, String");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm("parameterIndex",
                        String.valueOf(parameterIndex), "value", x);
            }
        }
        
        if (logWriter != null) // Tracing is on
        {  // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setString(int, " +
                        "String)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x + "]");
                }
            }
        } // </j2ee trace>
        // Same growth rule as the other setters: setting index 4 on a two-element vector adds two
        // null slots before the value is placed in the last one.
        if (parameterIndex > preparedValues.size()) {
            preparedValues.setSize(parameterIndex);
        }

    	preparedValues.set(parameterIndex - 1, x);
        if (logWriter != null) // Tracing is on
        { //<j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setString(int, " +
                        "String)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setString" + "(int, String");
		}
	}


    /**
     * Stores the java.sql.Time object as given; the Calendar form below is refused.
     */
    public void setTime(int parameterIndex, java.sql.Time x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setTime" + "(int, Time");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        x.toString());
            }
        }
        
        if (logWriter != null) // Tracing is on
        {  // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setTime(int, Time)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x.toString() + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	preparedValues.set(parameterIndex - 1,
    			    x);
        if (logWriter != null) // Tracing is on
        { // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setTime(int, Time)]");
            }
        } // <j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setTime" + "(int, Time");
		}
	}

    public void setTime(int i, Time x, Calendar cal)
    throws SQLException {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

    /**
     * Stores the Timestamp as given, so its full value, nanoseconds included, reaches the host
     * unchanged by the client.
     */
    public void setTimestamp(int parameterIndex, java.sql.Timestamp x) throws SQLException {
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logEntry(
                    "ClientPreparedStatement.setTimestamp" + "(int, Timestamp");
            if (XMLTrace.libTraceLevel >= 7) {
                XMLTrace.currentTrace().logParm(
                        "parameterIndex",
                        String.valueOf(parameterIndex),
                        "value",
                        x.toString());
            }
        }
        
        if (logWriter != null) // Tracing is on
        {  // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("-> [ClientPreparedStatement.setTimestamp(int, " +
                        "Timestamp)]");
                if (traceLevel >= 7) {
                    logJ2EETrace("-- [parameterIndex: "
                            + parameterIndex + "]");
                    logJ2EETrace("-- [value: " + x.toString() + "]");
                }
            }
        } // </j2ee trace>
        if (parameterIndex > preparedValues.size()) {
			preparedValues.setSize(parameterIndex);
		}

	preparedValues.set(parameterIndex - 1,
    			    x);
        if (logWriter != null) // Tracing is on
        {   // <j2ee trace>
            if (traceLevel >= 6) {
                logJ2EETrace("<- [ClientPreparedStatement.setTimestamp(int, " +
                        "Timestamp)]");
            }
        } // </j2ee trace>
        if (XMLTrace.traceOn && XMLTrace.libTraceLevel >= 6) {
            XMLTrace.currentTrace().logExit(
                    "ClientPreparedStatement.setTimestamp" + "(int, Timestamp");
		}
	}

    /**
     * As with setDate and setTime, only the form without a Calendar is supported.
     */
    public void setTimestamp(int i, Timestamp x, Calendar cal)
    throws SQLException {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

  /**
   * Unicode streams are refused like the other stream setters.
   */
  public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException
  // --------------------------------------------------------------------------
  {
    throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
  }

    /**
     * Log messages to j2ee trace printwriter
     */
    private void logJ2EETrace (String message) {
        // Each message goes on its own line and is flushed at once, so the trace is complete up to
        // the last call even if the process stops; the writer must be non-null, which every caller
        // checks first.
        logWriter.println (message);
        logWriter.flush ();
    }

    //---------------------------------------------------------------------------
    //  JDBC 3.0 and 4.x methods. Those this driver does not support throw an SQLException.
    //---------------------------------------------------------------------------

    public void setURL(int arg1, java.net.URL arg2) throws java.sql.SQLException {
        // Each of the following methods refuses its call with the same message and changes no
        // state.
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setAsciiStream(int arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setAsciiStream(int arg1, java.io.InputStream arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setBinaryStream(int arg1, java.io.InputStream arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setBinaryStream(int arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setCharacterStream(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setCharacterStream(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setBlob(int arg1, java.io.InputStream arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setBlob(int arg1, java.io.InputStream arg2, long arg3) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setClob(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setClob(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    /**
     * Parameter counts and types cannot be queried from this statement; the call is refused.
     */
    public java.sql.ParameterMetaData getParameterMetaData() throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setRowId(int arg1, java.sql.RowId arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    /**
     * Refused, even though setString accepts plain strings.
     */
    public void setNString(int arg1, String arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setNCharacterStream(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setNCharacterStream(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setNClob(int arg1, java.sql.NClob arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setNClob(int arg1, java.io.Reader arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setNClob(int arg1, java.io.Reader arg2, long arg3) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }

    public void setSQLXML(int arg1, java.sql.SQLXML arg2) throws java.sql.SQLException {
        throw new SQLException(IMSErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED"));
    }
}
