package com.ibm.mashuphub.data.pool;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Pool of JDBC connections to a single database.
 * The driver of the database and parameters for connections are configured at creation time.
 * Subsequently, connections can be acquired from the pool through the getConnection(boolean)
 * method and returned through the releaseConnection(Connection) method.
 * <p>
 * The following features are handled through this class:
 * <ul>
 * <li>Driver supported by database</li>
 * <li>Username and password for connections</li>
 * <li>Number of connections per pool</li>
 * <li>Number of request on this pool that is waiting for a connection</li>
 * <li>URL that the pool refers to</li>
 * </ul>
 * </p>
 */
public class ConnectionPool {
	private static final int DEFAULT_CONNS_MAX_SIZE = 50;
	/**
	 * 5 * 60 * 1000 = 300,000 ms, which is five minutes.
	 */
	private static final int DEFAULT_CONN_WAIT_TIME = 5 * 60 * 1000;

	/**
	 * @return copyright notice
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(ConnectionPool.class);
	
	/* Indicates whether log level is debug */
	private static boolean isDebug = log.isDebugEnabled();
	
	/* Pool ID */
	private static int  poolIdGen_ = 0; 
	private String	   poolId_;
	
	/* ConnectionPool specific parameters */
	private String	     driverName_;
	private String	     jdbcUrl_;
	private String 	     shortDbName_;
	private String		 userName_;
	private String		 password_;
	private String       databaseProductVersion_;
	private String       databaseProductName_;
	private String       driverVersion_;
	private int			 maxConns_;
	private int	         inUse_ = 0;
	private int          waitingHP_ = 0;
	private int          waitingLP_ = 0;
	private boolean      available_ = false;
	private boolean      is390_ = false;

	private List<Connection> connections_;

	private String			 dbmdDetails = null;

	// database product names as reported by the JDBC driver
	private static final String PRODUCTNAME_DB2_390   = "DB2";
	private static final String PRODUCTNAME_DB2_AS400 = "AS";
	private static final String PRODUCTNAME_DB2_NT    = "DB2/NT";
	private static final String PRODUCTNAME_DB2_LINUX = "DB2/LINUX";
	private static final String PRODUCTNAME_DB2_AIX   = "DB2/6000";

	/* usage statistics */
	private long execTime = 0L;
	private long totalConnReqs = 0L;
	private long totalWaitConnReqs = 0L;
	private long waitTime = 0L;

    /**
	 * Create the ConnectionPool object
	 * 
	 * @exception ConnectionPoolException A connectionPool exception;
	 */
	public ConnectionPool(String driverName,
			       String url,
		           String userName,
		           String password,
		           int	  maxConns
			       ) throws ConnectionPoolException {

		if (isDebug) log.debug("ENTRY ConnectionPool:ctor");

		driverName_ = driverName;
		jdbcUrl_ = url;
		shortDbName_ = url.substring(url.lastIndexOf(":")+1);
		userName_ = userName;
		password_ = password;
		maxConns_ = maxConns;
		// IDs come from a static counter, so the first pool in the JVM gets "0".
		poolId_ = String.valueOf(poolIdGen_++);

		// A non-positive maximum falls back to 50.
		if (maxConns_ <= 0) maxConns_ = DEFAULT_CONNS_MAX_SIZE;

		connections_ = new LinkedList<Connection>();

		try {
			// Loading the class lets a driver register itself. A new instance is registered only
			// when no registered driver has exactly this class, which avoids a second
			// registration.
			Class tDriverClass = Class.forName(driverName);
			Enumeration tEnum = DriverManager.getDrivers();
			boolean		tHaveDriver = false;

			while (tEnum.hasMoreElements()) {
				if (tEnum.nextElement().getClass().equals(tDriverClass)) {
					tHaveDriver = true;
					break;
				}
			}

			if (!tHaveDriver ) {
				DriverManager.registerDriver((Driver)tDriverClass.newInstance());
			}
		} catch (SQLException ex) { 
			ConnectionPoolException cpe = new ConnectionPoolException(ex.getMessage());
			cpe.setNextException(ex);
			throw cpe;
		} catch (Exception e) {
			String msg = "Unable to load or register JDBC Driver for " +
						 jdbcUrl_ + "; exception=" + e;
			throw new ConnectionPoolException(msg);
		}

		setDatabaseMetaDataDetails();

		available_ = true;

		if (isDebug) log.debug("EXIT ConnectionPool:ctor, state=" + toString());
	}

    /**
     * Check the connection by querying the database
     *
     * @exception SQLException A SQL exception
     */
    public void checkConnection(Connection conn) throws SQLException {
    	if (conn == null) {
    		if (isDebug) log.debug("checkConnection:  conn is null");
    		// A null connection is rejected with an unchecked exception, not SQLException.
    		throw new IllegalArgumentException("conn is null");
    	}

    	Statement stmt = null;
        ResultSet rs = null;
        String query = null;

        try {
			stmt = conn.createStatement();
			
        	// The probe query depends on the product name read at construction. Any product not
        	// matched here gets the DB2 form.
        	if (databaseProductName_.equals("Oracle")) {
        		// dual is an Oracle specific dummy table
        		query = "select 1 from dual";
        	}
        	else if (databaseProductName_.equals("Microsoft SQL Server")) {
        		query = "select 1 from sysobjects";
        	}
        	// INFORMIX
        	else if(databaseProductName_.contains("IDS")){
        		query = "SELECT count(*) FROM systables";
        	}
        	else {
        		// Works with DB2
        		query = "VALUES(1)";
        	}
        	
        	rs = stmt.executeQuery(query);

        	if (isDebug) log.debug("checkConnection:  conn check ok");
        } catch (SQLException e){
        	log.error("checkConnection:  conn check failed:" + e);
            throw e;
        } finally {
            // The result set is closed before the statement that produced it.
            closeResultSet(rs);
            closeStatement(stmt);
        }
    }

	/**
	 * Attempt to get a connection on a non-blocking basis. <br>
	 * 1st, try to remove a connection object from the queue. <br>
	 * 2nd, validate that the connection is not corrupted and/or closed <br>
	 * 3rd, if #1 and #2 fail, get a new connection from the jdbc driver.<br> 
	 * 
	 * @return a wrapped database connection for use
	 * @exception ConnectionPoolException A connectionPool exception
	 */
	private Connection getConnection() throws ConnectionPoolException {
		Connection con  = null;
		PooledConnection cPCon = null;

		if (!available_) {
			String msg = "ConnectionPool is not accepting requests for " +
						 jdbcUrl_ + ", Pool Id: " + poolId_;
			throw new ConnectionPoolException(msg);
		}

		while(!connections_.isEmpty() && con == null) {
			// Idle connections are taken from the head and returned to the tail, so the one idle
			// longest is reused first. Closed or failing ones are discarded without touching
			// inUse_.
			con = connections_.remove(0);
			try {
				if (con != null && con.isClosed()) {
					con = null;
					if (isDebug) log.debug("getConnection.  Found closed connection in pool; " + 
				    		              toString());
					continue;
				}

				// 
				// the connection check is skipped for DB2 for Z/OS
				//
				if (!is390_) {
					checkConnection(con);
				}
			} catch (SQLException e){
				try {
					if (con != null) con.close();
				} catch (SQLException e1) {
					if (isDebug) log.debug(e1);
				} finally {
					con = null;
				}
			}
		}

		// Only handed-out connections count toward maxConns_. Idle connections are reused even
		// when inUse_ is at the limit.
		if (con == null && inUse_ < maxConns_) {
			try {
				con = DriverManager.getConnection(jdbcUrl_, userName_, password_);
			} catch (SQLException e) {
				con = null;
				String msg = "Unable to get database connection for " +
					 jdbcUrl_ + ", Pool Id: " + poolId_ + "; exception=" + e + 
					 ", SQLState = " + e.getSQLState() + ", ErrorCode = " + e.getErrorCode();
				ConnectionPoolException cpe = new ConnectionPoolException(msg);
				cpe.setNextException(e);
				throw cpe;
			}
		}

		if (con != null) {
			inUse_++;
			cPCon = new PooledConnection(con,this);
		}
		
		return cPCon;
	}
	
    /**
     * Provide a connection to the caller for use
     *
     * @param highPriority high priority request (high if true, low otherwise)
     * 
     * @return a wrapped connection
     * @exception ConnectionPoolException A connectionPool exception
     */
	public synchronized Connection getConnection(boolean highPriority) throws ConnectionPoolException {
		if (isDebug) log.debug("ENTRY getConnection(" + highPriority + "), state=" + toString());

	    Connection conn = null;

	    if (highPriority) {
	    	conn = getConnectionHP();
	    }
	    else {
	    	conn = getConnectionLP();
	    }

	    if (isDebug) log.debug("EXIT  getConnection(" + highPriority + "), " +
	    					  "conn=" + conn + ", state=" + toString());

	    return conn;
	}

	/**
	 * Provides a connection object to the caller. The caller MUST return this connection when
	 * done with the connection. If the call is not able to return a connection within the specified
	 * interval of time (DEFAULT_CONN_WAIT_TIME), it will be rejected for the moment.
	 * 
	 * @return A connection object
	 * @exception ConnectionPoolException A connectionPool exception;
	 */
	protected Connection getConnectionHP() throws ConnectionPoolException {
		Connection con = null;
		//
		// allow only 1 attempts
		//
		short attempt = 1;

		// 
		// try to get a connection without waiting
		// 
		con = getConnection();
		if (con != null) {
			totalConnReqs++;
			((PooledConnection)con).setStartTime(System.currentTimeMillis());

			return con;
		}

		// 
		// allowing a thread to wait for a connection for the specified interval of time
		// 
		waitingHP_++;

		try {
			// The wait happens at most once. The first retry that still finds no connection makes
			// attempt 2 and throws, so a high-priority request gets one immediate try, up to one
			// wait of DEFAULT_CONN_WAIT_TIME, and one retry.
			do {
				// 
				// Max attempts have exceeded
				// 
				if (attempt++ > 1) {
					String msg = "Unable to get a connection(timeout), state=" + toString();
					throw new ConnectionPoolException(msg);
				}

				try {
					if (isDebug) log.debug("getConnectionHP - Entering wait for HP connection: " +
						 "HP waiting=" + waitingHP_ + "; LP waiting="+ waitingLP_ + "; " + toString());
					
					totalWaitConnReqs++;
					long start = System.currentTimeMillis();
					// wait() releases the monitor and must be called with it held. That holds here
					// because getConnection(boolean) is synchronized, so any other caller of this
					// protected method must hold the monitor too. It can return early on notifyAll
					// from releaseConnection or closeIdleConnections.
					wait(DEFAULT_CONN_WAIT_TIME);
					waitTime += (System.currentTimeMillis() - start);
				} catch (InterruptedException e) {
					String msg = "Interrupted while awaiting connection for " +
								 jdbcUrl_ + "; exception=" + e;
					throw new ConnectionPoolException(msg);
				}
			} while((con = getConnection()) == null);
		} finally {
			--waitingHP_;
		}

		totalConnReqs++;
		((PooledConnection)con).setStartTime(System.currentTimeMillis());

		return con;
	}
	
	/**
	 * Provides a connection object to the caller. The caller MUST return this connection when
	 * done with the connection. If the call is not able to return a connection within the specified
	 * interval of time (DEFAULT_CONN_WAIT_TIME), it will be rejected for the moment.
	 * 
	 * @return A connection object
	 * @exception ConnectionPoolException A connectionPool exception;
	 */
	protected Connection getConnectionLP() throws ConnectionPoolException {
		// setting max retry to 1; basically no retry
		short attempt = 1;
		Connection con = null;

		waitingLP_++;

		try {
			// While any high-priority request is waiting, attempt is never incremented, so a
			// low-priority request keeps waiting in rounds of DEFAULT_CONN_WAIT_TIME until none
			// are waiting. Once it does try and gets nothing, attempt becomes 2 and it fails at
			// once without waiting.
			while(con == null) {
				synchronized(this) {
					//
					// if not waiting for connections with higher priority, try to get a connection
					// 
					if (waitingHP_ <= 0) {
						if ((con = getConnection()) != null) {
							break;
						}
						attempt++;
					}
					// 
					// if attempt greater than max, not allowing
					// 
					if (attempt > 1) {
						String msg = "Unable to get a connection(timeout), state=" + toString();
						throw new ConnectionPoolException(msg);
					}

					try {
						if (isDebug) log.debug("getConnectionLP - Entering wait for LP connection: " +
										  "LP waiting=" + waitingLP_ + "; HP waiting=" + waitingHP_ + "; " + toString());
						
						totalWaitConnReqs++;
						long start = System.currentTimeMillis();
						wait(DEFAULT_CONN_WAIT_TIME);
						waitTime += (System.currentTimeMillis() - start);						
					} catch(InterruptedException e) {
						String msg = "Interrupted while awaiting connection; exception=" + e + "; " +
						   toString();
						throw new ConnectionPoolException(msg);
					}
				}
			}
		}
		finally {
			--waitingLP_;
		}

		totalConnReqs++;
		((PooledConnection)con).setStartTime(System.currentTimeMillis());
		
		return con;
	}

	/**
	 * Returns the given connection back to the pool. A connection whose autocommit or
	 * isolation level cannot be reset is closed instead of being pooled.
	 * 
	 * @param iConnection connection to be returned back to the pool
	 * @exception ConnectionPoolException A connectionPool exception
	 */
	public synchronized void releaseConnection(Connection iConnection)
		throws ConnectionPoolException {

		if (isDebug) log.debug("ENTRY releaseConnection, pconn=" + iConnection + "; state=" + toString());

		if (!available_) {
			String msg = "ConnectionPool is not accepting requests for " +
						 jdbcUrl_ + ", Pool Id: " + poolId_;
			if (isDebug) log.debug("releaseConnection - " + msg);
		}

		if (iConnection == null ) {
		    if (isDebug) log.debug("EXIT  releaseConnection, pconn=" + iConnection + "; state=" + toString());
			return;
		}
		
		//  already freed
		if (((PooledConnection) iConnection).getConnection() == null) {
		    if (isDebug) log.debug("EXIT  releaseConnection, pconn=" + iConnection + "; state=" + toString());
			return;
		}

		PooledConnection pooledConnection;
		if (((PooledConnection) iConnection).getConnPool() != this) {
			if (isDebug) log.debug("releaseConnection - Attempt to return a connection " +
					 "to a pool that does not own the connection." +
					 " Conn Pool Url="+ jdbcUrl_);
			Thread.dumpStack();
			// A wrapper owned by another pool is handed to that pool. One with no owner falls
			// through and is pooled here.
			if (((PooledConnection)iConnection).getConnPool() != null ) {
				((PooledConnection)iConnection).getConnPool().releaseConnection(iConnection);
				return;
			}
		}
		pooledConnection = (PooledConnection) iConnection;

		//
		// release the connection and update the inUse_ attribute of connection
		//
		
		execTime += (System.currentTimeMillis() - ((PooledConnection)iConnection).getStartTime());

		if (!available_) {
			try {
				pooledConnection.closeNoRelease();
			} catch (Exception e) {
				// ignored
			}
		}
		else { 
			try {
				// A connection that is already closed is still put back. getConnection discards
				// closed connections when it next takes them.
				if (! iConnection.isClosed()){
					// Runs before the isolation reset, because ensureTransactionIsolation only
					// rolls back when autocommit is still off.
					ensureAutoCommit(iConnection); 
				}
				else {
					if (isDebug) log.debug("releaseConnection - Closed connection returned to pool; pconn=" + iConnection + "; state=" + toString());
				}
			} catch (SQLException e) {
				try{
					pooledConnection.closeNoRelease();
				} catch(Exception e2) {
					// ignored
				}

				--inUse_;
				if (isDebug) log.debug("EXIT  releaseConnection - autocommit check failed; pconn=" + iConnection + "; state=" + toString());
				return;
			}

			// On failure, ensureTransactionIsolation has already closed the connection and
			// decremented inUse_, so this path must not decrement again.
			if (!ensureTransactionIsolation(iConnection)) {
				if (isDebug) log.debug("EXIT  releaseConnection - isolation level check failed; pconn=" + iConnection + "; state=" + toString());
				return;
			}

			// The raw connection is read from the wrapper before release(). The "already freed"
			// check above relies on getConnection() returning null for a wrapper that has been
			// freed.
			connections_.add(((PooledConnection) iConnection).getConnection());
			pooledConnection.release();

			// A negative count means more releases than acquisitions, for example the same raw
			// connection pooled twice. rectifyPoolState removes one duplicate and adds 1 back, so
			// -1 becomes 0.
			if (--inUse_ < 0) {
				rectifyPoolState(iConnection ); 
			}
		}

		// Wakes both priority classes. Low-priority waiters re-check waitingHP_ before they take a
		// connection.
		notifyAll();

		if (isDebug) log.debug("EXIT  releaseConnection, pconn=" + iConnection + "; state=" + toString());
	}

	/*
	 * Marks the pool as not available, so that no more connections are provided through the
	 * getConnection interface, and closes the idle connections. Returns the number of
	 * connections that are still in use.
	 */
	public synchronized int shutdown() throws ConnectionPoolException {
		if (isDebug) log.debug("ENTRY  shutdown, state=" + toString());
		available_ = false;		

		// Connections still in use are not closed here. Once available_ is false,
		// releaseConnection closes them, so they are never pooled again.
		int useCnt = closeIdleConnections();

		if (isDebug) log.debug("EXIT  shutdown, state=" + toString());

		return  useCnt;
	}

	/**
	 * Close all idle connections in the pool.
	 */
	public synchronized int closeIdleConnections() throws ConnectionPoolException {
		// The first close failure throws before clear(). The rest of the connections stay open and
		// stay listed.
		for (int i = 0; i < connections_.size(); i++ ) {
			Connection con = connections_.get(i);
			try {
				if (con != null) {
					con.close();
				}
			}
			catch (SQLException e)
			{
				String msg = "Unable to close database connection: exception=" + e +
							 "; " + toString();
				ConnectionPoolException cpe = new ConnectionPoolException(msg);
				cpe.setNextException(e);
				throw cpe;
			}
		}

		connections_.clear();
		// Wakes waiters so they retry. After shutdown their retry fails because the pool is not
		// available.
		notifyAll();

		return  inUse_;
	}

	/**
	 * Queries connection pool for number of idle connections
	 * 
	 * @return  int		Number of idle connections in the pool
	 * @throws ConnectionPoolException 
	 */
	public synchronized int getIdleConnections()
	throws ConnectionPoolException {
		if (!available_) {
			String msg = "ConnectionPool is not accepting requests for " +
						 jdbcUrl_ + ", Pool Id: " + poolId_;
			throw new ConnectionPoolException(msg);
		}

		return connections_.size();
	}

	/**
	 * Queries connection pool for in-use connections.
	 * 
	 * @return  int		Number of in-use connections in the pool
	 * @throws ConnectionPoolException 
	 */
	public synchronized int getInUseConnections()
	throws ConnectionPoolException {
		if (!available_) {
			String msg = "ConnectionPool is not accepting requests for " +
						 jdbcUrl_ + ", Pool Id: " + poolId_;
			throw new ConnectionPoolException(msg);
		}

		return inUse_;
	}

	/**
	 * Queries connection pool for the value of the maximum number of connections that can reside
	 * in the Connection Pool. 
	 * 
	 * @return  int Maximum value of connections allowed in the pool
	 * @throws ConnectionPoolException
	 */
	public int getMaxConnections() throws ConnectionPoolException {
		if (!available_) {
			String msg = "ConnectionPool is not accepting requests for " +
						 jdbcUrl_ + ", Pool Id: " + poolId_;
			throw new ConnectionPoolException(msg);
		}
		
		return maxConns_;
	}
	
	/**
	 * Queries connection pool for the number of connection requests received on High Priority thread
	 * and is waiting for available connection
	 *  
	 * @return  int Number of connection requests received on to High Priority thread
	 * @throws ConnectionPoolException
	 */
	public int getWaitingHPRequests() throws ConnectionPoolException {
		if (!available_) {
			String msg = "ConnectionPool is not accepting requests for " +
						 jdbcUrl_ + ", Pool Id: " + poolId_;
			throw new ConnectionPoolException(msg);
		}
		
		return waitingHP_;
	}
	
	/**
	 * Queries connection pool for the number of connection requests received on Low Priority thread
	 * and is waiting for available connection
	 *  
	 * @return  int Number of connection requests received on to Low Priority thread
	 * @throws ConnectionPoolException
	 */
	public int getWaitingLPRequests() throws ConnectionPoolException {
		if (!available_) {
			String msg = "ConnectionPool is not accepting requests for " +
						 jdbcUrl_ + ", Pool Id: " + poolId_;
			throw new ConnectionPoolException(msg);
		}
		
		return waitingLP_;
	}
	
	/**
	 * Ensure that the connection is in autocommit mode. If a handled exception occurs
	 * rollback the connection and reset to AutoCommit mode.
	 * 
	 * @param iConnection the given connection
	 * @exception SQLException if any errors occur
	 */
	protected void ensureAutoCommit(Connection iConnection) throws SQLException {
		if (iConnection == null) {
			throw new IllegalArgumentException("iConnection is null");
		}

		try {
			// Under JDBC, switching autocommit on in the middle of a transaction commits that
			// transaction. If the switch fails, the transaction is rolled back and the switch is
			// tried once more; a failure then propagates as SQLException.
			if (! iConnection.getAutoCommit()) {
				iConnection.setAutoCommit(true);
			}
		} catch (Exception e) {
			if (! iConnection.getAutoCommit()) {
				iConnection.rollback();
				iConnection.setAutoCommit(true);
			}
		}
	}

	/**
	 * Ensure the connection transaction isolation is set to READ COMMITTED. If a handled
	 * exception occurs roll back the current transaction. If a unhandled exception occurs log it
	 * and close the connection.
	 * 
	 * @param iConnection the given connection
	 * @return true if conection still is OK;false otherwise
	 */
	protected boolean ensureTransactionIsolation(Connection iConnection) {

		if (iConnection == null) {
			throw new IllegalArgumentException("iConnection is null");
		}

		try {
			if (! iConnection.isClosed()) {
				try {
					// The transaction is rolled back first, because JDBC leaves the effect of
					// changing isolation inside an open transaction up to the driver.
					if (! iConnection.getAutoCommit()) {
						iConnection.rollback();
					}
					iConnection.setTransactionIsolation( Connection.TRANSACTION_READ_COMMITTED);
				} catch (Exception e) {
					if (! iConnection.getAutoCommit()) {
						iConnection.rollback();
					}

					iConnection.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
				}
			}
			return true;
		} catch (SQLException e) {
			if (isDebug) log.debug("Unable to get or set transaction isolation.");
			//
			// attempt to close to give a chance to recover!
			//
			try {
				((PooledConnection)iConnection).closeNoRelease();
			} catch (Exception e1) {
				// ignored
			}
			// This method undoes the in-use count itself when it closes the connection.
			--inUse_;
			return false;
		}
	}

	public boolean is390() {
		return is390_;
	}
	
	/**
	 * @return true if the pool accepts requests
	 */
	public boolean isAvailable() {
		return available_;
	}
	
	/**
	 * Queries connection pool for it's ID.
	 * 
	 * @return	String	poolId of the connection pooled
	 */
	public String getId () {
		return poolId_;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		Thread thread = Thread.currentThread();
		sb.append("{poolId:")
		  .append(poolId_)
		  .append(", tid:")
		  .append(thread.getId())
		  .append(", tname:'")
		  .append(thread.getName())
		  .append("', inUse:")
		  .append(inUse_)
		  .append(", alloc:")
		  .append(connections_.size())
		  .append(", max:")
		  .append(maxConns_)
		  .append(", avail:")
		  .append(available_)
		  .append(", db:")
		  .append(shortDbName_)
		  .append(", dbmd:{").append(dbmdDetails).append("}}");
		return sb.toString();
	}

	private static void closeConnection(Connection conn) {
		if (conn == null) return;

		try {
			conn.close();
		} catch (SQLException sqle) {
			log.error(sqle);
		}
	}

	private static void closeStatement(Statement stmt) {
		if (stmt == null) return;

		try {
			stmt.close();
		} catch (SQLException sqle) {
			log.error(sqle);
		}
	}

	private static void closeResultSet(ResultSet rs) {
		if (rs == null) return;
		
		try {
			rs.close();
		} catch (SQLException sqle) {
			log.error(sqle);
		}
	}

	private void rectifyPoolState(Connection iConnection) {
		//
		// the same connection may be in the pool twice;
		// rectify by removing the first duplicate found
		//
		for (int i = 0; i <= (connections_.size()-2); i++) {
			Object tConn = connections_.get(i);
			// Scans from the end so that the later copy is removed. Only the first duplicate found
			// is removed, matching the single decrement that triggered the call.
			for ( int j = connections_.size()-1; j > i; j--) {
				if (tConn == connections_.get(j)) {
					connections_.remove(j);
					++inUse_;

					if (isDebug ) log.debug("rectifyPoolState - duplicate conn removed from pool; "+
							 "pconn=" + iConnection + "; state=" + toString());
					return;
				}
			}    
		}
	}

	/**
	 * Sets DatabaseMetaData details.
	 * 
	 * @throws ConnectionPoolException
	 */
	private void setDatabaseMetaDataDetails() throws ConnectionPoolException {
		dbmdDetails = "";
		Connection conn = null;
		DatabaseMetaData metadata = null;
		StringBuffer sb = new StringBuffer();
		
		try { 
			// A separate connection, not counted in inUse_, is used only to read metadata. Pool
			// creation fails if the database cannot be reached.
			conn = DriverManager.getConnection(jdbcUrl_, userName_, password_);			
			metadata = conn.getMetaData();
			
			if(metadata != null) {
				databaseProductVersion_ = metadata.getDatabaseProductVersion();
				driverVersion_ = metadata.getDriverVersion();
				databaseProductName_ = metadata.getDatabaseProductName();
				
				// Only an exact "DB2" product name sets this, so "DB2/NT", "DB2/LINUX" and
				// "DB2/6000" are not treated as 390 and keep the connection check.
				is390_ = databaseProductName_.equals(PRODUCTNAME_DB2_390);
	
				sb.append("databaseProductName:").append(metadata.getDatabaseProductName());
				sb.append(", databaseProductVersion:").append(databaseProductVersion_);
	
				sb.append(", driverMajorVersion:").append(metadata.getDriverMajorVersion());
				sb.append(", driverMinorVersion:").append(metadata.getDriverMinorVersion());
				
				sb.append(", driverName:").append(metadata.getDriverName());
				sb.append(", driverVersion:").append(driverVersion_);
				
				dbmdDetails = sb.toString();
			}
		}
		catch (SQLException ex)
		{
			ConnectionPoolException cpe = new ConnectionPoolException(ex.getMessage());
			cpe.setNextException(ex);
			throw cpe;
		} finally {
			if (conn != null) {
				try {
					conn.close();
				} catch (SQLException ex) {
					if (isDebug) log.debug(ex);
				}
				conn = null;
			}
		}
	}
		
}
