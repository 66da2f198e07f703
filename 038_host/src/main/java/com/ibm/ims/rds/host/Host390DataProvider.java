/*
 * Wraps an IMS JDBC-style connection behind integer handles, so a caller drives statements, result
 * sets and CLOBs by index instead of holding the objects. createConnection must run first because
 * it fills the connection fields that every new statement uses. Each execute method creates a
 * statement when given -1, or reuses the one at the given index. It then resets that index's
 * result set and update count slots, runs the statement, and returns an ExecuteProperties with the
 * handle, segment bytes, per-field type data and a row or update count. Rows come back through
 * next or, for scroll-insensitive queries, fetchRows, while CLOB data is reached through handles
 * kept in separate lists that close releases.
 */
package com.ibm.ims.rds.host;

import com.ibm.connector2.ims.db.IMSJdbcDataSource;
import com.ibm.ims.base.DLIBaseSegment;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.db.DLIConnection;
import com.ibm.ims.db.DLIPreparedStatement;
import com.ibm.ims.db.DLIQueryConnection;
import com.ibm.ims.db.DLIResultSet;
import com.ibm.ims.db.DLISQLException;
import com.ibm.ims.db.DLIScrollInsensitiveResultSet;
import com.ibm.ims.db.DLIStatement;
import com.ibm.ims.db.IMSErrorMessages;
import com.ibm.ims.rds.util.ClobProperties;
import com.ibm.ims.rds.util.ExecuteProperties;
import com.ibm.ims.rds.util.NextProperties;
import com.ibm.ims.rds.util.TypeInfoProperties;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.InitialContext;
import javax.resource.ResourceException;

// This class acts as a JDBC wrapper
public class Host390DataProvider {

	/**
	 * Query connection from the data source; passed with dliConnection into every new statement.
	 */
	private DLIQueryConnection connection;
	/**
	 * Lower-level connection taken from connection in createConnection.
	 */
	private DLIConnection dliConnection;
	private String databaseViewName;
	private String draName;
	/**
	 * Result set for each statement handle, at the same index as in statementList; null until a
	 * query runs, or when the latest run gave an update count.
	 */
	private Vector resultSetList = new Vector();
	/**
	 * Statements and prepared statements; a handle is an index here. Closed entries are set to
	 * null rather than removed, so later handles keep their positions.
	 */
	private Vector statementList = new Vector();
	/**
	 * Last update count per handle; -1 after a reset or when the run produced a result set.
	 */
	private Vector updateCountList = new Vector();
  /**
   * Row lists of scroll-insensitive result sets, filled only by the two executeQuery methods and
   * read by fetchRows.
   */
  private Vector rowList = new Vector();
	/**
	 * Clobs opened on demand; a clob handle is an index into this list.
	 */
	private Vector clobList = new Vector();
	/**
	 * Readers opened by the character read method, indexed by reader handle; they and the ASCII
	 * streams below are closed together by closeClobStreams.
	 */
	private Vector readerList = new Vector();
	private Vector inputStreamList = new Vector();

	/**
	 * Looks up the data source under java:comp/env/rdsDataSource and sets the view and DRA names
	 * on it before asking for a connection. It keeps both the query connection and its DLI
	 * connection, and turns any failure into an SQLException.
	 */
	public void createConnection(String vDatabaseViewName, String VDRAName)
			throws ResourceException, SQLException {
		try {
			databaseViewName = vDatabaseViewName;
			draName = VDRAName;
			
			InitialContext ctx = new InitialContext();
			IMSJdbcDataSource ds =
				(IMSJdbcDataSource)ctx.lookup("java:comp/env/rdsDataSource");
			ds.setDatabaseViewName(vDatabaseViewName);
			ds.setDRAName(VDRAName);
			connection = (DLIQueryConnection) ds.getConnection();
			dliConnection = connection.getDLIConnection();
		} catch (SQLException se) {
			// Only the message of the original exception is carried into the new one.
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			// Other failures, such as a naming lookup error or a failed cast, are reported with
			// their full stack trace text as the message.
			throw new SQLException(getStackTrace(e));
		}
	}

	/**
	 * Builds a plain statement with the given scroll and concurrency options, appends it, and
	 * returns its index as the new handle.
	 */
	private int createStatement(int maxRows, int fetchSize, int scrollOption, int concurrencyOption)
			throws SQLException {
		try {
			DLIStatement statement = new DLIStatement(connection,dliConnection,scrollOption,concurrencyOption);
			statement.setMaxRows(maxRows);
			statementList.addElement(statement);
		} catch (SQLException e) {
			throw new SQLException(e.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
		// The new statement is the last element, so its handle is size minus one; the third
		// statement created gets handle 2.
		return statementList.size() - 1;
	}

	/**
	 * Runs an SQL query on a plain statement. A statementIndex of -1 creates a new statement;
	 * otherwise warnings on the existing one are cleared first. The handle actually used is
	 * returned in the properties for later calls.
	 */
	public ExecuteProperties executeQuery(int statementIndex, String inputString, int maxRows, int fetchSize, int scrollOption, int concurrencyOption)
			throws SQLException {
		ExecuteProperties executeProperties = new ExecuteProperties();
		try {
			if (statementIndex == -1) {
				statementIndex = createStatement(maxRows, fetchSize, scrollOption, concurrencyOption);
			} else {
			  clearWarnings(statementIndex);
			}
			executeProperties.setID(statementIndex);
			// Vector.setSize pads with nulls so setElementAt works for a handle past the current
			// end; with two slots and handle 2, the vector grows to three.
			if (statementIndex + 1 > resultSetList.size())
				resultSetList.setSize(statementIndex + 1);
			resultSetList.setElementAt(null, statementIndex);
			if (statementIndex + 1 > updateCountList.size())
				updateCountList.setSize(statementIndex + 1);
			// Reset before running, so a failed run leaves no stale result set or update count for
			// this handle.
			updateCountList.setElementAt(new Integer(-1), statementIndex);

			int sizei = 0;
			DLIStatement statement = (DLIStatement) statementList.elementAt(statementIndex);
			// maxRows is applied on every run, so a reused handle picks up the caller's latest
			// limit.
			statement.setMaxRows(maxRows);
			ResultSet resultSet = statement.executeQuery(inputString);
			int resultSetType = resultSet.getType();
			resultSetList.setElementAt(resultSet, statementIndex);
			setSegmentPropertiesForResultSet(resultSet, executeProperties);
			executeProperties.setResultSetType(resultSetType);
			// Only scroll-insensitive result sets expose their full row list and size; for every
			// other type the size is reported as 1.
			if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
        if (statementIndex + 1 > rowList.size())
          rowList.setSize(statementIndex + 1);
        // The row list is kept so fetchRows can hand out rows by position without scrolling the
        // result set.
        rowList.setElementAt(((DLIScrollInsensitiveResultSet)resultSet).getRows(), statementIndex);
				sizei = ((DLIScrollInsensitiveResultSet) resultSet).getSize();
      } else {
        sizei = 1;
      }
			executeProperties.setResultSetSize(sizei);
		} catch (SQLException se) {
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
		return executeProperties;
	}

	/**
	 * Handles the statement index the same way as executeQuery, but runs an update and records its
	 * count in updateCountList and the returned properties; no result set is stored.
	 */
	public ExecuteProperties executeUpdate(int statementIndex, String inputString, int maxRows, int fetchSize, int scrollOption, int concurrencyOption)
			throws SQLException {
		ExecuteProperties executeProperties = new ExecuteProperties();
		try {
			if (statementIndex == -1) {
				statementIndex = createStatement(maxRows, fetchSize, scrollOption, concurrencyOption);
			} else {
			  clearWarnings(statementIndex);
			}
			executeProperties.setID(statementIndex);
			if (statementIndex + 1 > resultSetList.size())
				resultSetList.setSize(statementIndex + 1);
			resultSetList.setElementAt(null, statementIndex);
			if (statementIndex + 1 > updateCountList.size())
				updateCountList.setSize(statementIndex + 1);
			updateCountList.setElementAt(new Integer(-1), statementIndex);

			DLIStatement statement = (DLIStatement) statementList.elementAt(statementIndex);
			int updateCount = statement.executeUpdate(inputString);
			updateCountList.setElementAt(new Integer(updateCount),
					statementIndex);
			executeProperties.setUpdateCount(updateCount);
		} catch (SQLException se) {
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
		return executeProperties;
	}

	/**
	 * Runs SQL whose kind is not known in advance. When execute returns true, the result set is
	 * stored and described as in executeQuery, with its size found through getResultSetSize;
	 * otherwise the update count is recorded. rowList is not filled here, so fetchRows relies on
	 * an executeQuery run for the handle.
	 */
	public ExecuteProperties execute(int statementIndex, String inputString, int maxRows, int fetchSize, int scrollOption, int concurrencyOption)
			throws SQLException {
		ExecuteProperties executeProperties = new ExecuteProperties();
		try {
			if (statementIndex == -1) {
				statementIndex = createStatement(maxRows, fetchSize, scrollOption, concurrencyOption);
			} else {
			  clearWarnings(statementIndex);
			}
			executeProperties.setID(statementIndex);
			if (statementIndex + 1 > resultSetList.size())
				resultSetList.setSize(statementIndex + 1);
			resultSetList.setElementAt(null, statementIndex);
			if (statementIndex + 1 > updateCountList.size())
				updateCountList.setSize(statementIndex + 1);
			updateCountList.setElementAt(new Integer(-1), statementIndex);

			DLIStatement statement = (DLIStatement) statementList.elementAt(statementIndex);
			statement.setMaxRows(maxRows);
			// Following the JDBC execute contract, only one of getResultSet and getUpdateCount is
			// meaningful for a given run.
			if (statement.execute(inputString)) {
				DLIResultSet resultSet = (DLIResultSet) statement.getResultSet();
				resultSetList.setElementAt(resultSet, statementIndex);
				executeProperties.setIsResultSet(true);
				setSegmentPropertiesForResultSet(resultSet, executeProperties);
				executeProperties.setResultSetType(resultSet.getType());
				executeProperties
						.setResultSetSize(getResultSetSize(statementIndex));
			} else {
				int updateCount = statement.getUpdateCount();
				updateCountList.setElementAt(new Integer(updateCount),
						statementIndex);
				executeProperties.setUpdateCount(updateCount);
			}
		} catch (SQLException se) {
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
		return executeProperties;
	}

	/**
	 * Returns rows of a scroll-insensitive result set by zero-based position, in the order
	 * requested. The handle must have been run through an executeQuery method, which stored the
	 * row list.
	 */
	public Vector fetchRows(int statementIndex, Vector rowVector) {
		Vector returnVector = new Vector(rowVector.size());
    ArrayList rows = (ArrayList)rowList.elementAt(statementIndex);
		for (int i = 0; i < rowVector.size(); i++) {
			int row = ((Integer) rowVector.elementAt(i)).intValue();
			returnVector.addElement(rows.get(row));
			// Each returned slot is cleared, so a row can be fetched only once, even within one
			// call: positions [4, 4] give the row and then null.
			rows.set(row, null);
		}
		return returnVector;
	}

	/**
	 * Metadata of the result set stored for the handle; failures, including a handle with no
	 * result set, come back as SQLException.
	 */
	public ResultSetMetaData getMetaData(int statementIndex) throws SQLException {
	  try {
	    ResultSetMetaData rsmd = ((DLIResultSet)resultSetList.elementAt(statementIndex)).getMetaData();
      return rsmd;
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
	}
	
	/**
	 * Advances the handle's result set by up to fetchSize rows and collects each row's bytes.
	 */
	public NextProperties next(int statementIndex, int fetchSize) throws SQLException {
    // A fetch size of 0 is treated as 1, so at least one row is attempted.
    if (fetchSize == 0)
      fetchSize = 1;
	  int i = 0;
	  NextProperties nextProperties = new NextProperties(fetchSize);
	  try {
	    // The count check comes first, so the result set is not moved past the last row wanted;
	    // with fetchSize 3 and five rows left, next is called three times.
	    while (i < fetchSize && ((DLIResultSet)resultSetList.elementAt(statementIndex)).next()) {
	      // The clone gives each collected row its own array, separate from the one the result set
	      // returns.
	      nextProperties.setCurrentRow(getCurrentRow(statementIndex).clone());
	      i++;
	    }
	    // Success means at least one row was read; when no rows are left it is not set.
	    if (i > 0)
	      nextProperties.setSuccess(true);
	  } catch (SQLException se) {
	    throw new SQLException(se.getMessage());
	  } catch (Exception e) {
	    throw new SQLException(getStackTrace(e));
	  }
	  return nextProperties;
	}
	
	/**
	 * Raw bytes of the current row as supplied by the result set.
	 */
	private byte[] getCurrentRow(int statementIndex) {
    byte[] currentRow = ((DLIResultSet)resultSetList.elementAt(statementIndex)).getCurrentRow();
	  return currentRow;
	}
	
	private int getResultSetType(int statementIndex) throws SQLException {
	  try {
	    int resultSetType = ((DLIResultSet)resultSetList.elementAt(statementIndex)).getType();
      return resultSetType;
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
	}
	
	/**
	 * Size reported to the client: the row count of a scroll-insensitive result set, or 1 for any
	 * other type.
	 */
	private int getResultSetSize(int statementIndex) throws SQLException {
		try {
			int resultSetSize;
			int resultSetType = getResultSetType(statementIndex);
			if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE)
				resultSetSize = ((DLIScrollInsensitiveResultSet) resultSetList
						.elementAt(statementIndex)).getSize();
			else
				resultSetSize = 1;
			return resultSetSize;
		} catch (SQLException se) {
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
	}

	/**
	 * Closes the statement and nulls its slot, while other handles keep their indices; later calls
	 * on this handle fail and are reported as SQLException. Its result set slot and rowList entry
	 * stay as they are.
	 */
	public void closeStatement(int statementIndex) throws SQLException {
		try {
			Statement statement = (Statement) statementList.elementAt(statementIndex);
			statement.close();
			statementList.set(statementIndex, null);
		} catch (SQLException se) {
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
	}

	/**
	 * Closes CLOB readers and streams first, then the connection if one was made.
	 */
	public void close() throws SQLException {
		try {
		  closeClobStreams();
		  if (connection != null) {
		    connection.close();
		  }
		} catch (SQLException se) {
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
	}
	
  public boolean isClosed() throws SQLException {
    return true;
  }

  /**
   * Closes every reader and stream opened so far, skipping null entries; an IOException on one is
   * ignored so the rest are still closed.
   */
  private void closeClobStreams() {
    for (int i = 0; i < readerList.size(); i++) {
      Reader reader = (Reader) readerList.elementAt(i);
      try {
        if (reader != null)
          reader.close();
      } catch (IOException e) {
      }
    }
    for (int i = 0; i < inputStreamList.size(); i++) {
      InputStream inputStream = (InputStream) inputStreamList.elementAt(i);
      try {
        if (inputStream != null)
          inputStream.close();
      } catch (IOException e) {
      }
    }
  }
	
  /**
   * Works only on a handle made by a prepared-statement method; a plain statement fails the cast,
   * and that is reported as SQLException.
   */
  public void clearParameters(int statementIndex) throws SQLException {
    try {
      DLIPreparedStatement pstmt = (DLIPreparedStatement)statementList.elementAt(statementIndex);
      pstmt.clearParameters();
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
  }
	
  /**
   * Returns the length of a CLOB column. With i_clobId -1, the clob is taken from the current row
   * of the handle's result set at columnIndex and registered. Its new id is returned, so later
   * calls can pass it back instead of reading the column again.
   */
  public ClobProperties length(int statementIndex, int i_clobId, int columnIndex) throws SQLException {
    ClobProperties clobProperties = new ClobProperties();
    long length = 0;
    Clob clobId = null;
    if (i_clobId == -1) {
      clobId = ((ResultSet)resultSetList.elementAt(statementIndex)).getClob(columnIndex);
      clobList.addElement(clobId);
      i_clobId = clobList.size() - 1;
    } else {
      clobId = (Clob)clobList.elementAt(i_clobId);
    }
    // SQLException from the clob passes through unchanged, unlike in the statement methods.
    length = clobId.length();
    clobProperties.setClobID(i_clobId);
    clobProperties.setLength(length);
    return clobProperties;
  }
	
  /**
   * Uses the same clob lookup as length, then returns up to length characters starting at pos,
   * which JDBC counts from 1.
   */
  public ClobProperties getSubString(int statementIndex, int i_clobId, int columnIndex, long pos, int length) throws SQLException {
    ClobProperties clobProperties = new ClobProperties();
    String subString = null;
    Clob clobId = null;
    if (i_clobId == -1) {
      clobId = ((ResultSet)resultSetList.elementAt(statementIndex)).getClob(columnIndex);
      clobList.addElement(clobId);
      i_clobId = clobList.size() - 1;
    } else {
      clobId = (Clob)clobList.elementAt(i_clobId);
    }
    subString = clobId.getSubString(pos, length);
    clobProperties.setClobID(i_clobId);
    clobProperties.setSubString(subString);
    return clobProperties;
  }

  /**
   * Uses the same clob lookup as length, then finds searchStr at or after start; the JDBC
   * Clob.position contract gives its 1-based position, or -1 when it is absent.
   */
  public ClobProperties position(int statementIndex, int i_clobId, int columnIndex, String searchStr, long start) throws SQLException {
    ClobProperties clobProperties = new ClobProperties();
    long position = 0;
    Clob clobId = null;
    if (i_clobId == -1) {
      clobId = ((ResultSet)resultSetList.elementAt(statementIndex)).getClob(columnIndex);
      clobList.addElement(clobId);
      i_clobId = clobList.size() - 1;
    } else {
      clobId = (Clob)clobList.elementAt(i_clobId);
    }
    position = clobId.position(searchStr, start);
    clobProperties.setClobID(i_clobId);
    clobProperties.setPosition(position);
    return clobProperties;
  }
  
  /**
   * Reads characters from a CLOB through a reader kept across calls. With readerId -1, a clob is
   * found or registered as in length, and a new character stream is opened and registered;
   * otherwise the stored reader continues where it stopped.
   */
  public ClobProperties read(int statementIndex, int i_clobId, int readerId, int columnIndex, char[] dataChar, int off, int len) throws IOException {
    ClobProperties clobProperties = new ClobProperties();
    int charsRead = 0;
    Clob clobId = null;
    Reader reader = null;
    try {
      if (readerId == -1) {
        clobId = null;
        if (i_clobId == -1) {
          clobId = ((ResultSet)resultSetList.elementAt(statementIndex)).getClob(columnIndex);
          clobList.addElement(clobId);
          i_clobId = clobList.size() - 1;
        } else {
          clobId = (Clob)clobList.elementAt(i_clobId);
        }
        reader = clobId.getCharacterStream();
        readerList.addElement(reader);
        readerId = readerList.size() - 1;
      } else {
        reader = (Reader)readerList.elementAt(readerId);
      }
    } catch (SQLException e) {
      // Clob lookups can throw SQLException, which this method turns into an IOException carrying
      // the stack trace text.
      throw new IOException(getStackTrace(e));
    }
    // Reader.read returns the number of characters read, or -1 at end of stream; that value is
    // passed back unchanged along with the filled buffer.
    charsRead = reader.read(dataChar, off, len);
    clobProperties.setClobID(i_clobId);
    clobProperties.setReaderOrStreamID(readerId);
    clobProperties.setCharsOrBytesRead(charsRead);
    clobProperties.setCharArray(dataChar);
    return clobProperties;
  }
  
  /**
   * Byte counterpart of the reader version: it opens the clob's ASCII stream on first use
   * (streamId -1) and keeps it in inputStreamList for later calls.
   */
  public ClobProperties read(int statementIndex, int i_clobId, int streamId, int columnIndex, byte[] dataByte, int off, int len) throws IOException {
    ClobProperties clobProperties = new ClobProperties();
    int bytesRead = 0;
    Clob clobId = null;
    InputStream inputStream = null;
    try {
      if (streamId == -1) {
        clobId = null;
        if (i_clobId == -1) {
          clobId = ((ResultSet)resultSetList.elementAt(statementIndex)).getClob(columnIndex);
          clobList.addElement(clobId);
          i_clobId = clobList.size() - 1;
        } else {
          clobId = (Clob)clobList.elementAt(i_clobId);
        }
        inputStream = clobId.getAsciiStream();
        inputStreamList.addElement(inputStream);
        streamId = inputStreamList.size() - 1;
      } else {
        inputStream = (InputStream)inputStreamList.elementAt(streamId);
      }
    } catch (SQLException e) {
      throw new IOException(getStackTrace(e));
    }
    // -1 signals end of stream; the same buffer is passed back with the count.
    bytesRead = inputStream.read(dataByte, off, len);
    clobProperties.setClobID(i_clobId);
    clobProperties.setReaderOrStreamID(streamId);
    clobProperties.setCharsOrBytesRead(bytesRead);
    clobProperties.setByteArray(dataByte);
    return clobProperties;
  }

	/**
	 * Prepares sql once, appends the prepared statement, and returns its index as the handle;
	 * parameters are bound later, on each run.
	 */
	private int prepareStatement(String sql, int scrollOption, int concurrencyOption)	throws SQLException {
		try {
			DLIPreparedStatement pstmt = new DLIPreparedStatement(sql, connection, dliConnection, scrollOption, concurrencyOption);
			statementList.addElement(pstmt);
		} catch (SQLException e) {
			throw new SQLException(e.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
		return statementList.size() - 1;
	}

	/**
	 * Clears warnings on either kind of statement at the handle; it runs before every rerun, so
	 * getWarnings reflects only the latest run.
	 */
	public void clearWarnings(int statementIndex) throws SQLException {
		try {
			Statement statement = (Statement) statementList.elementAt(statementIndex);
			statement.clearWarnings();
		} catch (SQLException se) {
			throw new SQLException(se.getMessage());
		} catch (Exception e) {
			throw new SQLException(getStackTrace(e));
		}
	}
	
  /**
   * Prepared form of execute. The sql text is used only when statementIndex is -1; for an existing
   * handle, the already prepared statement runs again with the new parameters and the sql argument
   * is ignored.
   */
  public ExecuteProperties execute(int statementIndex, String sql, int maxRows, Vector parameters, int scrollOption, int concurrencyOption)
      throws SQLException {
    ExecuteProperties executeProperties = new ExecuteProperties();
    int resultSetType;
    boolean isResultSet;
    int updateCount;
    try {
      if (statementIndex == -1) {
        statementIndex = prepareStatement(sql, scrollOption, concurrencyOption);
      } else {
        clearWarnings(statementIndex);
      }
      executeProperties.setID(statementIndex);
      if (statementIndex + 1 > resultSetList.size())
        resultSetList.setSize(statementIndex + 1);
      resultSetList.setElementAt(null, statementIndex);
      if (statementIndex + 1 > updateCountList.size())
        updateCountList.setSize(statementIndex + 1);
      updateCountList.setElementAt(new Integer(-1), statementIndex);
  
      DLIPreparedStatement preparedStatement = (DLIPreparedStatement) statementList.elementAt(statementIndex);
      // Parameters are bound before setMaxRows and execution, so each run carries the values from
      // this call's vector.
      setPreparedValues(preparedStatement, parameters);
      preparedStatement.setMaxRows(maxRows);
      isResultSet = preparedStatement.execute();
      if (isResultSet) {
        DLIResultSet resultSet = (DLIResultSet)preparedStatement.getResultSet();
        resultSetList.setElementAt(resultSet, statementIndex);
        executeProperties.setIsResultSet(isResultSet);
        setSegmentPropertiesForResultSet(resultSet, executeProperties);
        resultSetType = resultSet.getType();
        executeProperties.setResultSetType(resultSetType);
        executeProperties.setResultSetSize(getResultSetSize(statementIndex));
      } else {
        updateCount = preparedStatement.getUpdateCount();
        updateCountList.setElementAt(new Integer(updateCount), statementIndex);
        executeProperties.setUpdateCount(updateCount);
      }
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
    return executeProperties;
  }

  /**
   * Prepared form of executeQuery; like it, this stores the row list of a scroll-insensitive
   * result set for fetchRows.
   */
  public ExecuteProperties executeQuery(int statementIndex, String sql, int maxRows, Vector parameters, int scrollOption, int concurrencyOption)
      throws SQLException {
    ExecuteProperties executeProperties = new ExecuteProperties();
    try {
      if (statementIndex == -1) {
        statementIndex = prepareStatement(sql, scrollOption, concurrencyOption);
      } else {
        clearWarnings(statementIndex);
      }
      executeProperties.setID(statementIndex);
      if (statementIndex + 1 > resultSetList.size())
        resultSetList.setSize(statementIndex + 1);
      resultSetList.setElementAt(null, statementIndex);
      if (statementIndex + 1 > updateCountList.size())
        updateCountList.setSize(statementIndex + 1);
      updateCountList.setElementAt(new Integer(-1), statementIndex);

      DLIPreparedStatement preparedStatement = (DLIPreparedStatement) statementList.elementAt(statementIndex);
      setPreparedValues(preparedStatement, parameters);

      int sizei = 0;
      preparedStatement.setMaxRows(maxRows);
      ResultSet resultSet = preparedStatement.executeQuery();
      int resultSetType = resultSet.getType();
      resultSetList.setElementAt(resultSet, statementIndex);
      setSegmentPropertiesForResultSet(resultSet, executeProperties);
      executeProperties.setResultSetType(resultSetType);
      if (resultSetType == ResultSet.TYPE_SCROLL_INSENSITIVE) {
        if (statementIndex + 1 > rowList.size())
          rowList.setSize(statementIndex + 1);
        rowList.setElementAt(((DLIScrollInsensitiveResultSet)resultSet).getRows(), statementIndex);
        sizei = ((DLIScrollInsensitiveResultSet)resultSet).getSize();
      } else {
        sizei = 1;
      }
      executeProperties.setResultSetSize(sizei);
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
    return executeProperties;
  }
  
  /**
   * Prepared form of executeUpdate; it sets no maxRows because no rows are returned.
   */
  public ExecuteProperties executeUpdate(int statementIndex, String sql, Vector parameters, int scrollOption, int concurrencyOption)
      throws SQLException {
    ExecuteProperties executeProperties = new ExecuteProperties();
    try {
      if (statementIndex == -1) {
        statementIndex = prepareStatement(sql, scrollOption, concurrencyOption);
      } else {
        clearWarnings(statementIndex);
      }
      executeProperties.setID(statementIndex);
      if (statementIndex + 1 > resultSetList.size())
        resultSetList.setSize(statementIndex + 1);
      resultSetList.setElementAt(null, statementIndex);
      if (statementIndex + 1 > updateCountList.size())
        updateCountList.setSize(statementIndex + 1);
      updateCountList.setElementAt(new Integer(-1), statementIndex);

      DLIPreparedStatement preparedStatement = (DLIPreparedStatement) statementList.elementAt(statementIndex);
      setPreparedValues(preparedStatement, parameters);
      
      int updateCount = preparedStatement.executeUpdate();
      updateCountList.setElementAt(new Integer(updateCount), statementIndex);
      executeProperties.setUpdateCount(updateCount);
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
    return executeProperties;
  }
  
  /**
   * Binds parameters by position, with element 0 becoming parameter 1, choosing the setter from
   * the value's runtime type.
   */
  private void setPreparedValues(DLIPreparedStatement preparedStatement, Vector parameters) throws SQLException {
    try {
      for (int i = 0; i < parameters.size(); i++) {
        Object parameter = parameters.elementAt(i);
        // A null element throws with the PREPARED_STATEMENT_NOT_READY message from the IMS bundle,
        // so every slot needs a value. Values of any type not tested below are passed over without
        // being bound.
        if (parameter == null)
          throw new DLISQLException(((ResourceBundle) IMSErrorMessages.getIMSBundle())
              .getString("PREPARED_STATEMENT_NOT_READY"));
        else if (parameter instanceof String)
          preparedStatement.setString(i + 1, (String) parameter);
        else if (parameter instanceof Short)
          preparedStatement.setShort(i + 1, ((Short) parameter).shortValue());
        else if (parameter instanceof Integer)
          preparedStatement.setInt(i + 1, ((Integer) parameter).intValue());
        else if (parameter instanceof Long)
          preparedStatement.setLong(i + 1, ((Long) parameter).longValue());
        else if (parameter instanceof BigDecimal)
          preparedStatement.setBigDecimal(i + 1, (BigDecimal) parameter);
        else if (parameter instanceof Double)
          preparedStatement.setDouble(i + 1, ((Double) parameter).doubleValue());
        else if (parameter instanceof Float)
          preparedStatement.setFloat(i + 1, ((Float) parameter).floatValue());
        else if (parameter instanceof Boolean)
          preparedStatement.setBoolean(i + 1,((Boolean) parameter).booleanValue());
        else if (parameter instanceof Byte)
          preparedStatement.setByte(i + 1, ((Byte) parameter).byteValue());
        else if (parameter instanceof byte[])
          preparedStatement.setBytes(i + 1, (byte[]) parameter);
        else if (parameter instanceof Date)
          preparedStatement.setDate(i + 1, (Date) parameter);
        else if (parameter instanceof Time)
          preparedStatement.setTime(i + 1, (Time) parameter);
        else if (parameter instanceof Timestamp)
          preparedStatement.setTimestamp(i + 1, (Timestamp) parameter);
      }
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
  }
  
  /**
   * Warnings of the statement at the handle, as left by its latest run, since each rerun clears
   * them first.
   */
  public SQLWarning getWarnings(int statementIndex) throws SQLException {
    try {
      Statement pstmt = (Statement) statementList.elementAt(statementIndex);
      return pstmt.getWarnings();
    } catch (SQLException se) {
      throw new SQLException(se.getMessage());
    } catch (Exception e) {
      throw new SQLException(getStackTrace(e));
    }
  }
  
  // Expands repeat counts such as "9(3)" into "999"; a leading 'S' is dropped
  private String expandString(String inputString) {
    StringBuffer stringBuffer = new StringBuffer();
    // currentPar and lastPar hold the positions of the latest '(' and ')'; lastPar starts at -1 so
    // the first copy begins at index 0.
    int currentPar = -1;
    int lastPar = -1;
    int count = 0;
    char charToInsert = 0;
    // A leading S, upper or lower case, is removed before expansion, so "S9(3)" is handled as
    // "9(3)".
    if (inputString.startsWith("S") || inputString.startsWith("s")) {
      inputString = inputString.substring(1);
    }
    while ((currentPar = inputString.indexOf('(', lastPar)) != -1) {
      // Copies the text between the previous ')' and this '('; that text already ends with the
      // character to repeat.
      stringBuffer.append(inputString.substring(lastPar + 1, currentPar));
      lastPar = inputString.indexOf(')', currentPar);
      charToInsert = inputString.charAt(currentPar - 1);
      // The count is the number inside the parentheses; one copy is already in the buffer, so only
      // count-1 more are added. "9(3)V9(2)" gives "9"+"99", then "V9"+"9", then an empty tail, so
      // "999V99".
      count = Integer.parseInt(inputString.substring(currentPar + 1, lastPar));
      for (int i = 0; i < count - 1; i++) {
        stringBuffer.append(charToInsert);
      }
    }
    // Appends whatever follows the last ')', or the whole string when there were no parentheses.
    stringBuffer.append(inputString.substring(lastPar + 1, inputString.length()));
    return stringBuffer.toString();
  }
  
  /**
   * Works out the number of digits after the decimal point from an expanded picture-style string
   * for field types 12 and 11; every other type gets scale 0.
   */
  private int determineScale(String expandedString, int type) {
    int scale = 0;
    int temp = -1;
    switch (type) {
    case 12:
      temp = expandedString.indexOf('V');
      if (temp == -1)
        temp = expandedString.indexOf('v');
      
      if (temp != -1) {
        // Scale is the number of characters after the V; for "999V99", length 6 and V at index 3
        // give 6-3-1 = 2.
        scale = expandedString.length() - temp - 1;
      } else {
        // Type 12 also accepts '.' as the decimal point, counted the same way, so "99.9" gives 1.
        temp = expandedString.indexOf('.');
        if (temp != -1) {
          scale = expandedString.length() - temp - 1;
        } else {
          // With no V or '.', a leading P makes the whole length the scale, so "PP99" gives 4; a
          // trailing P, or no P at all, leaves 0.
          if (expandedString.startsWith("P") || expandedString.startsWith("p")) {
            scale = expandedString.length();
          } else if (expandedString.endsWith("P") || expandedString.endsWith("p")) {
            scale = 0;
          }
        }
      }
      break;
    // Type 11 follows the same V and P rules but does not look for '.'.
    case 11:
      temp = expandedString.indexOf('V');
      if (temp == -1)
        temp = expandedString.indexOf('v');
      
      if (temp != -1) {
        scale = expandedString.length() - temp - 1;
      } else {
        if (expandedString.startsWith("P") || expandedString.startsWith("p")) {
          scale = expandedString.length();
        } else if (expandedString.endsWith("P") || expandedString.endsWith("p")) {
          scale = 0;
        }
      }
      break;
    default:
      break;
    } //end of switch block
    return scale;
  }
  
  /**
   * Copies the result segment's bytes into the properties and builds one TypeInfoProperties per
   * field with name, search name, type, length and offset, so the client can decode the segment
   * bytes itself.
   */
  private void setSegmentPropertiesForResultSet(ResultSet resultSet, ExecuteProperties executeProperties) {
    DLIBaseSegment segment = ((DLIResultSet)resultSet).getResultSetSegment();
    executeProperties.setResultSetData(segment.getBytes());
    DLITypeInfo[] typeInfo = segment.getTypeInfo();
    DLITypeInfo currentTypeInfo = null;
    for (int index = 0; index < typeInfo.length; index++) {
      currentTypeInfo = typeInfo[index];
      TypeInfoProperties tempTypeInfo = new TypeInfoProperties();
      int type = currentTypeInfo.getFieldType();
      tempTypeInfo.setFieldName(currentTypeInfo.getFieldName());
      tempTypeInfo.setSearchFieldName(currentTypeInfo.getSearchFieldName());
      tempTypeInfo.setFieldType(type);
      tempTypeInfo.setLength(currentTypeInfo.getFieldLength());
      tempTypeInfo.setOffset(currentTypeInfo.getFieldOffset());
      // Types 13, 14 and 15 pass the qualifier through as is; types 11 and 12 also get an expanded
      // form and a scale; other types carry no qualifier.
      switch (type) {
      case 13:
      case 14:
      case 15:
        tempTypeInfo.setTypeQualifier(currentTypeInfo.getTypeQualifier());
        break;
      case 11:
      case 12:
        String typeQualifierString = currentTypeInfo.getTypeQualifier();
        // The raw qualifier is kept alongside its expanded form, and the scale is computed from
        // the expanded one, so a repeat such as 9(2) counts as two digits.
        String expandedString = expandString(typeQualifierString);
        tempTypeInfo.setTypeQualifier(typeQualifierString);
        tempTypeInfo.setExpandedString(expandedString);
        int scale = determineScale(expandedString, type);
        tempTypeInfo.setScale(scale);
        break;
      }
      executeProperties.addTypeInfoData(tempTypeInfo);
    }
  }

	/**
	 * Renders the exception's stack trace into a string, used as the message of the wrapping
	 * exception.
	 */
	private String getStackTrace(Exception e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
