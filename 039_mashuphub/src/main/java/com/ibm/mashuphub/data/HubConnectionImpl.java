package com.ibm.mashuphub.data;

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
 * The hub's own database connection as handed to a plug-in through the DB connection service.
 * When it is not closeable, close() leaves the connection open, because the hub still uses it
 * for the rest of the request (it is the thread's current connection).
 */
public class HubConnectionImpl implements Connection {
	private final Connection con;
	private final boolean closeable;
	private boolean closed = false;

	public HubConnectionImpl(Connection con, boolean closeable) {
		this.con = con;
		this.closeable = closeable;
	}

	public void close() throws SQLException {
		closed = true;
		if (closeable)
			con.close();
	}

	public boolean isClosed() throws SQLException {
		return closed || con.isClosed();
	}

	public <T> T unwrap(Class<T> arg0) throws SQLException {
		return con.unwrap(arg0);
	}

	public boolean getAutoCommit() throws SQLException {
		return con.getAutoCommit();
	}

	public boolean isReadOnly() throws SQLException {
		return con.isReadOnly();
	}

	public boolean isValid(int arg0) throws SQLException {
		return con.isValid(arg0);
	}

	public boolean isWrapperFor(Class<?> arg0) throws SQLException {
		return con.isWrapperFor(arg0);
	}

	public int getHoldability() throws SQLException {
		return con.getHoldability();
	}

	public int getNetworkTimeout() throws SQLException {
		return con.getNetworkTimeout();
	}

	public int getTransactionIsolation() throws SQLException {
		return con.getTransactionIsolation();
	}

	public String getCatalog() throws SQLException {
		return con.getCatalog();
	}

	public String getClientInfo(String arg0) throws SQLException {
		return con.getClientInfo(arg0);
	}

	public String getSchema() throws SQLException {
		return con.getSchema();
	}

	public String nativeSQL(String arg0) throws SQLException {
		return con.nativeSQL(arg0);
	}

	public Array createArrayOf(String arg0, Object[] arg1) throws SQLException {
		return con.createArrayOf(arg0, arg1);
	}

	public Blob createBlob() throws SQLException {
		return con.createBlob();
	}

	public CallableStatement prepareCall(String arg0) throws SQLException {
		return con.prepareCall(arg0);
	}

	public CallableStatement prepareCall(String arg0, int arg1, int arg2) throws SQLException {
		return con.prepareCall(arg0, arg1, arg2);
	}

	public CallableStatement prepareCall(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return con.prepareCall(arg0, arg1, arg2, arg3);
	}

	public Clob createClob() throws SQLException {
		return con.createClob();
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		return con.getMetaData();
	}

	public NClob createNClob() throws SQLException {
		return con.createNClob();
	}

	public PreparedStatement prepareStatement(String arg0) throws SQLException {
		return con.prepareStatement(arg0);
	}

	public PreparedStatement prepareStatement(String arg0, int arg1) throws SQLException {
		return con.prepareStatement(arg0, arg1);
	}

	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2) throws SQLException {
		return con.prepareStatement(arg0, arg1, arg2);
	}

	public PreparedStatement prepareStatement(String arg0, int arg1, int arg2, int arg3) throws SQLException {
		return con.prepareStatement(arg0, arg1, arg2, arg3);
	}

	public PreparedStatement prepareStatement(String arg0, int[] arg1) throws SQLException {
		return con.prepareStatement(arg0, arg1);
	}

	public PreparedStatement prepareStatement(String arg0, String[] arg1) throws SQLException {
		return con.prepareStatement(arg0, arg1);
	}

	public SQLWarning getWarnings() throws SQLException {
		return con.getWarnings();
	}

	public SQLXML createSQLXML() throws SQLException {
		return con.createSQLXML();
	}

	public Savepoint setSavepoint() throws SQLException {
		return con.setSavepoint();
	}

	public Savepoint setSavepoint(String arg0) throws SQLException {
		return con.setSavepoint(arg0);
	}

	public Statement createStatement() throws SQLException {
		return con.createStatement();
	}

	public Statement createStatement(int arg0, int arg1) throws SQLException {
		return con.createStatement(arg0, arg1);
	}

	public Statement createStatement(int arg0, int arg1, int arg2) throws SQLException {
		return con.createStatement(arg0, arg1, arg2);
	}

	public Struct createStruct(String arg0, Object[] arg1) throws SQLException {
		return con.createStruct(arg0, arg1);
	}

	public Map<String, Class<?>> getTypeMap() throws SQLException {
		return con.getTypeMap();
	}

	public Properties getClientInfo() throws SQLException {
		return con.getClientInfo();
	}

	public void abort(Executor arg0) throws SQLException {
		con.abort(arg0);
	}

	public void clearWarnings() throws SQLException {
		con.clearWarnings();
	}

	public void commit() throws SQLException {
		con.commit();
	}

	public void releaseSavepoint(Savepoint arg0) throws SQLException {
		con.releaseSavepoint(arg0);
	}

	public void rollback() throws SQLException {
		con.rollback();
	}

	public void rollback(Savepoint arg0) throws SQLException {
		con.rollback(arg0);
	}

	public void setAutoCommit(boolean arg0) throws SQLException {
		con.setAutoCommit(arg0);
	}

	public void setCatalog(String arg0) throws SQLException {
		con.setCatalog(arg0);
	}

	public void setClientInfo(String arg0, String arg1) throws SQLClientInfoException {
		con.setClientInfo(arg0, arg1);
	}

	public void setClientInfo(Properties arg0) throws SQLClientInfoException {
		con.setClientInfo(arg0);
	}

	public void setHoldability(int arg0) throws SQLException {
		con.setHoldability(arg0);
	}

	public void setNetworkTimeout(Executor arg0, int arg1) throws SQLException {
		con.setNetworkTimeout(arg0, arg1);
	}

	public void setReadOnly(boolean arg0) throws SQLException {
		con.setReadOnly(arg0);
	}

	public void setSchema(String arg0) throws SQLException {
		con.setSchema(arg0);
	}

	public void setTransactionIsolation(int arg0) throws SQLException {
		con.setTransactionIsolation(arg0);
	}

	public void setTypeMap(Map<String, Class<?>> arg0) throws SQLException {
		con.setTypeMap(arg0);
	}
}
