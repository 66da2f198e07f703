package com.ibm.mashuphub.data.pool;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection handed out by a ConnectionPool. close() gives the driver connection back to its
 * pool instead of closing it; after that this wrapper no longer holds it (getConnection() is null).
 */
public class PooledConnection implements Connection {
	private Connection con;
	private ConnectionPool connPool;
	private long startTime;

	public PooledConnection(Connection con, ConnectionPool connPool) {
		this.con = con;
		this.connPool = connPool;
		this.startTime = System.currentTimeMillis();
	}

	/** The driver connection, or null once it went back to the pool. */
	public Connection getConnection() {
		return con;
	}

	public ConnectionPool getConnPool() {
		return connPool;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	/** Forgets the driver connection; the pool has taken it back. */
	public void release() {
		con = null;
	}

	/** Closes the driver connection without giving it back to the pool. */
	public void closeNoRelease() throws SQLException {
		if (con != null) {
			Connection c = con;
			con = null;
			c.close();
		}
	}

	public void close() throws SQLException {
		if (con == null)
			return;
		if (connPool != null) {
			connPool.releaseConnection(this);
		} else {
			closeNoRelease();
		}
	}

	public boolean isClosed() throws SQLException {
		return con == null || con.isClosed();
	}

	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return check().unwrap(arg0);
	}

	public boolean getAutoCommit() throws SQLException {
		return check().getAutoCommit();
	}

	public boolean isReadOnly() throws SQLException {
		return check().isReadOnly();
	}

	public boolean isValid(int arg0) throws SQLException {
		return check().isValid(arg0);
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return check().isWrapperFor(arg0);
	}

	public int getHoldability() throws SQLException {
		return check().getHoldability();
	}

	public int getNetworkTimeout() throws SQLException {
		return check().getNetworkTimeout();
	}

	public int getTransactionIsolation() throws SQLException {
		return check().getTransactionIsolation();
	}

	public String getCatalog() throws SQLException {
		return check().getCatalog();
	}

	public String getClientInfo(String arg0) throws SQLException {
		return check().getClientInfo(arg0);
	}

	public String getSchema() throws SQLException {
		return check().getSchema();
	}

	public String nativeSQL(String arg0) throws SQLException {
		return check().nativeSQL(arg0);
	}

	public Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return check().createArrayOf(arg0, arg1);
	}

	public Blob createBlob() throws SQLException {
		return check().createBlob();
	}

	public CallableStatement prepareCall(String arg0) throws SQLException {
		return check().prepareCall(arg0);
	}

	public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {
		return check().prepareCall(arg0, arg1, arg2);
	}

	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return check().prepareCall(arg0, arg1, arg2, arg3);
	}

	public Clob createClob() throws SQLException {
		return check().createClob();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return check().getMetaData();
	}

	public NClob createNClob() throws SQLException {
		return check().createNClob();
	}

	public PreparedStatement prepareStatement(String arg0) throws SQLException {
		return check().prepareStatement(arg0);
	}

	public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return check().prepareStatement(arg0, arg1);
	}

	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
		return check().prepareStatement(arg0, arg1, arg2);
	}

	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return check().prepareStatement(arg0, arg1, arg2, arg3);
	}

	public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return check().prepareStatement(arg0, arg1);
	}

	public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return check().prepareStatement(arg0, arg1);
	}

	public SQLWarning getWarnings() throws SQLException {
		return check().getWarnings();
	}

	public SQLXML createSQLXML() throws SQLException {
		return check().createSQLXML();
	}

	public Savepoint setSavepoint() throws SQLException {
		return check().setSavepoint();
	}

	public Savepoint setSavepoint(String arg0) throws SQLException {
		return check().setSavepoint(arg0);
	}

	public Statement createStatement() throws SQLException {
		return check().createStatement();
	}

	public Statement createStatement(int arg0, int arg1) throws SQLException {
		return check().createStatement(arg0, arg1);
	}

	public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return check().createStatement(arg0, arg1, arg2);
	}

	public Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return check().createStruct(arg0, arg1);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return check().getTypeMap();
	}

	public Properties getClientInfo() throws SQLException {
		return check().getClientInfo();
	}

	public void abort(Executor arg0) throws SQLException {
		check().abort(arg0);
	}

	public void clearWarnings() throws SQLException {
		check().clearWarnings();
	}

	public void commit() throws SQLException {
		check().commit();
	}

	public void releaseSavepoint(Savepoint arg0) throws SQLException {
		check().releaseSavepoint(arg0);
	}

	public void rollback() throws SQLException {
		check().rollback();
	}

	public void rollback(Savepoint arg0) throws SQLException {
		check().rollback(arg0);
	}

	public void setAutoCommit(boolean arg0) throws SQLException {
		check().setAutoCommit(arg0);
	}

	public void setCatalog(String arg0) throws SQLException {
		check().setCatalog(arg0);
	}

	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
		if (con == null)
			throw new SQLClientInfoException("Connection already returned to the pool", null);
		con.setClientInfo(arg0, arg1);
	}

	public void setClientInfo(Properties arg0) throws SQLClientInfoException {
		if (con == null)
			throw new SQLClientInfoException("Connection already returned to the pool", null);
		con.setClientInfo(arg0);
	}

	public void setHoldability(int arg0) throws SQLException {
		check().setHoldability(arg0);
	}

	public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException {
		check().setNetworkTimeout(arg0, arg1);
	}

	public void setReadOnly(boolean arg0) throws SQLException {
		check().setReadOnly(arg0);
	}

	public void setSchema(String arg0) throws SQLException {
		check().setSchema(arg0);
	}

	public void setTransactionIsolation(int arg0) throws SQLException {
		check().setTransactionIsolation(arg0);
	}

	public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException {
		check().setTypeMap(arg0);
	}

	private Connection check() throws SQLException {
		if (con == null)
			throw new SQLException("Connection already returned to the pool");
		return con;
	}
}
