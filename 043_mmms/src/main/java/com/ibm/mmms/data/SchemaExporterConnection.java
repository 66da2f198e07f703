/*
 * Takes the place of a JDBC connection when the DDL of an install is to be written out instead of
 * run. The constructor empties mmms.sql, and the statements it hands out are dynamic proxies. Each
 * execute call on them appends its SQL through the synchronized record(). Queries are refused,
 * transaction calls do nothing, and closing only sets a flag that makes later writes fail.
 */
package com.ibm.mmms.data;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * A connection that runs nothing: every statement executed on it is written, in order, to
 * mmms.sql beside the failed-queries file (Config.getFileBackupPath()), so that the DDL of an
 * install can be handed to a database administrator.
 */
public class SchemaExporterConnection implements Connection {
	static final String copyright() { return Copyright.notice; }

	private String file;
	/**
	 * Set by close() and abort(). Once it is true, record() throws, so no statement reaches the
	 * file after closing.
	 */
	private boolean closed = false;
	/**
	 * Only kept for getAutoCommit; statements are written at execute time whatever its value.
	 */
	private boolean autoCommit = true;

	/**
	 * Starts a new, empty mmms.sql
	 */
	public SchemaExporterConnection() throws IOException {
		// Puts mmms.sql in the same folder as failedqueries.sql by swapping the file name in that
		// path.
		file = Config.getFileBackupPath().replace("failedqueries.sql", "mmms.sql");
		// Opening without append and closing at once empties any earlier mmms.sql.
		new FileWriter(file, false).close();
	}

	/**
	 * The file the statements are written to
	 */
	public String getFile() {
		return file;
	}

	/**
	 * Each call opens the file for appending, writes, and closes it, so the file is complete after
	 * every statement; synchronized keeps two statements from interleaving. Example: "  CREATE
	 * TABLE t (a INT) " is written as "CREATE TABLE t (a INT);" followed by a newline.
	 */
	private synchronized void record(String sql) throws SQLException {
		if(closed) throw new SQLException("Connection is closed");
		try {
			Writer w = new FileWriter(file, true);
			try {
				w.write(sql.trim());
				w.write(";\n");
			}finally {
				w.close();
			}
		}catch(IOException e) {
			throw new SQLException("Unable to write " + file, e);
		}
	}

	/**
	 * A statement whose executions are recorded; sql is the prepared text, null for a plain statement
	 */
	private Statement statement(final String sql, Class<?> type) {
		InvocationHandler h = new InvocationHandler() {
			public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
				String name = m.getName();
				// Statement.execute(String) and its siblings carry their SQL as the first
				// argument. The no-argument forms of a prepared or callable statement fall back to
				// the text given when it was prepared.
				if(name.equals("execute") || name.equals("executeUpdate") || name.equals("executeLargeUpdate")) {
					record(args != null && args.length > 0 && args[0] instanceof String ? (String) args[0] : sql);
				}else if(name.equals("executeQuery")) {
					// Reading data cannot be answered without a database, so any query fails.
					throw new SQLFeatureNotSupportedException("Schema export records statements only");
				}else if(name.equals("getConnection")) {
					return SchemaExporterConnection.this;
				}
				// Every other call, including the parameter setters and close(), falls through to
				// a neutral result: false for boolean, zero for int and long, null otherwise. So
				// execute reports no result set, updates report zero rows, and a prepared
				// statement is written exactly as its prepared text.
				Class<?> r = m.getReturnType();
				if(r == boolean.class) return Boolean.FALSE;
				if(r == int.class) return Integer.valueOf(0);
				if(r == long.class) return Long.valueOf(0);
				return null;
			}
		};
		// The proxy implements only the requested interface, which is why the casts in
		// prepareStatement and prepareCall succeed.
		return (Statement) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { type }, h);
	}

	public Statement createStatement() throws SQLException { return statement(null, Statement.class); }
	/**
	 * Result set type, concurrency and holdability arguments are ignored, and so are the key
	 * options of the prepareStatement overloads below.
	 */
	public Statement createStatement(int a, int b) throws SQLException { return createStatement(); }
	public Statement createStatement(int a, int b, int c) throws SQLException { return createStatement(); }
	public PreparedStatement prepareStatement(String sql) throws SQLException { return (PreparedStatement) statement(sql, PreparedStatement.class); }
	public PreparedStatement prepareStatement(String sql, int a) throws SQLException { return prepareStatement(sql); }
	public PreparedStatement prepareStatement(String sql, int[] a) throws SQLException { return prepareStatement(sql); }
	public PreparedStatement prepareStatement(String sql, String[] a) throws SQLException { return prepareStatement(sql); }
	public PreparedStatement prepareStatement(String sql, int a, int b) throws SQLException { return prepareStatement(sql); }
	public PreparedStatement prepareStatement(String sql, int a, int b, int c) throws SQLException { return prepareStatement(sql); }
	public CallableStatement prepareCall(String sql) throws SQLException { return (CallableStatement) statement(sql, CallableStatement.class); }
	public CallableStatement prepareCall(String sql, int a, int b) throws SQLException { return prepareCall(sql); }
	public CallableStatement prepareCall(String sql, int a, int b, int c) throws SQLException { return prepareCall(sql); }
	public String nativeSQL(String sql) throws SQLException { return sql; }
	public void setAutoCommit(boolean b) throws SQLException { autoCommit = b; }
	public boolean getAutoCommit() throws SQLException { return autoCommit; }
	/**
	 * commit and rollback do nothing, since each statement is already in the file once executed.
	 */
	public void commit() throws SQLException { }
	public void rollback() throws SQLException { }
	public void close() throws SQLException { closed = true; }
	public boolean isClosed() throws SQLException { return closed; }
	public boolean isValid(int timeout) throws SQLException { return !closed; }
	public DatabaseMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setReadOnly(boolean b) throws SQLException { }
	public boolean isReadOnly() throws SQLException { return false; }
	public void setCatalog(String c) throws SQLException { }
	public String getCatalog() throws SQLException { return null; }
	public void setSchema(String s) throws SQLException { }
	public String getSchema() throws SQLException { return null; }
	public void setTransactionIsolation(int l) throws SQLException { }
	/**
	 * Reports that no transactions are supported.
	 */
	public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
	public SQLWarning getWarnings() throws SQLException { return null; }
	public void clearWarnings() throws SQLException { }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTypeMap(Map<String, Class<?>> m) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setHoldability(int h) throws SQLException { }
	public int getHoldability() throws SQLException { return 0; }
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint(String n) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void rollback(Savepoint s) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void releaseSavepoint(Savepoint s) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array createArrayOf(String t, Object[] e) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Struct createStruct(String t, Object[] a) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setClientInfo(String n, String v) { }
	public void setClientInfo(Properties p) { }
	public String getClientInfo(String n) throws SQLException { return null; }
	public Properties getClientInfo() throws SQLException { return new Properties(); }
	/**
	 * abort only marks the connection closed, like close().
	 */
	public void abort(Executor e) throws SQLException { closed = true; }
	public void setNetworkTimeout(Executor e, int ms) throws SQLException { }
	public int getNetworkTimeout() throws SQLException { return 0; }
	/**
	 * Wrapping is not supported: unwrap always throws and isWrapperFor returns false.
	 */
	public <T> T unwrap(Class<T> c) throws SQLException { throw new SQLException("Not a wrapper"); }
	public boolean isWrapperFor(Class<?> c) throws SQLException { return false; }
}
