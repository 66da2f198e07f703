/*
 * Answers JDBC ResultSetMetaData queries for a result set. Every column method takes a 1-based
 * column index, as the interface defines, but returns a fixed value that depends neither on that
 * index nor on any field, so all columns report the same name, type, size and flags. The
 * constructor takes a PSB, a PCB alias name, a raw Vector of columns, a concurrency value and a
 * PathMetaData. Its body is empty, so the fields keep Java defaults: null references and zeros.
 */
package com.ibm.ims.db.cci;

import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PathMetaData;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;
import java.util.logging.Logger;

public class DLIResultSetMetaDataImpl implements ResultSetMetaData
{
	private PSBImpl                   psb;
	private String                    pcbAliasName ;
	private Vector<String>            columnList;
	private int                       columnCount;
	private PathMetaData              pathMetaData;
	private int 					  resultSetConcurrency;
	private int[]					  columnOrderToPathOrder;
	private static final Logger logger = null;

	public String getCatalogName(int arg0) throws SQLException {
		return "example";
	}

	public String getColumnClassName(int arg0) throws SQLException {
		return "example";
	}

	/**
	 * Zero columns: a JDBC caller looping from 1 to getColumnCount visits none, so the per-column
	 * answers below are reached only by direct calls.
	 */
	public int getColumnCount() throws SQLException {
		return 0;
	}

	public int getColumnDisplaySize(int arg0) throws SQLException {
		return 0;
	}

	public String getColumnLabel(int arg0) throws SQLException {
		return "example";
	}

	public String getColumnName(int arg0) throws SQLException {
		return "example";
	}

	/**
	 * 0 equals java.sql.Types.NULL, so a caller mapping this code to a Java type sees the SQL NULL
	 * type for every column.
	 */
	public int getColumnType(int arg0) throws SQLException {
		return 0;
	}

	public String getColumnTypeName(int arg0) throws SQLException {
		return "example";
	}

	public int getPrecision(int arg0) throws SQLException {
		return 0;
	}

	public int getScale(int arg0) throws SQLException {
		return 0;
	}

	public String getSchemaName(int arg0) throws SQLException {
		return "example";
	}

	public String getTableName(int arg0) throws SQLException {
		return "example";
	}

	public boolean isAutoIncrement(int arg0) throws SQLException {
		return true;
	}

	public boolean isCaseSensitive(int arg0) throws SQLException {
		return true;
	}

	public boolean isCurrency(int arg0) throws SQLException {
		return true;
	}

	public boolean isDefinitelyWritable(int arg0) throws SQLException {
		return true;
	}

	/**
	 * 0 equals ResultSetMetaData.columnNoNulls, so every column is reported as not accepting
	 * nulls.
	 */
	public int isNullable(int arg0) throws SQLException {
		return 0;
	}

	public boolean isReadOnly(int arg0) throws SQLException {
		return true;
	}

	public boolean isSearchable(int arg0) throws SQLException {
		return true;
	}

	public boolean isSigned(int arg0) throws SQLException {
		return true;
	}

	public boolean isWritable(int arg0) throws SQLException {
		return true;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return null;
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return true;
	}

	private DatabaseField getDatabaseField(int column) throws SQLException {
		return null;
	}

	private DatabaseField getDatabaseField(String dbName, String fieldName) throws SQLException {
		return null;
	}
	public DLIResultSetMetaDataImpl makeDLIResultSetMetaDataImpl(PSBImpl psb, String pcbAliasName, Vector columnList, int resultSetConcurrency, PathMetaData pathMetaData) {
	  return null; 
	}
	public DLIResultSetMetaDataImpl(PSBImpl psb, String pcbAliasName, Vector columnList, int resultSetConcurrency, PathMetaData pathMetaData) 
	{
	}
	public DLIResultSetMetaDataImpl make123DLIResultSetMetaDataImpl(PSBImpl psb, String pcbAliasName, Vector columnList, int resultSetConcurrency, PathMetaData pathMetaData) {
	  return null; 
	}
}
