package com.ibm.mmms.models.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

/**
 * A ResultSet that holds all rows of a query in memory, so that it can still be read after its
 * statement and connection have been closed.
 */
public class ResultSetImpl implements ResultSet {
	private CachedRowSet rows;

	/**
	 * Reads every row of the given result set and closes it
	 */
	public ResultSetImpl(ResultSet rs) throws SQLException {
		rows = RowSetProvider.newFactory().createCachedRowSet();
		try {
			rows.populate(rs);
		}finally {
			rs.close();
		}
	}

	public boolean absolute(int a0) throws SQLException { return rows.absolute(a0); }
	public void afterLast() throws SQLException { rows.afterLast(); }
	public void beforeFirst() throws SQLException { rows.beforeFirst(); }
	public void cancelRowUpdates() throws SQLException { rows.cancelRowUpdates(); }
	public void clearWarnings() throws SQLException { rows.clearWarnings(); }
	public void close() throws SQLException { rows.close(); }
	public void deleteRow() throws SQLException { rows.deleteRow(); }
	public int findColumn(String a0) throws SQLException { return rows.findColumn(a0); }
	public boolean first() throws SQLException { return rows.first(); }
	public Array getArray(String a0) throws SQLException { return rows.getArray(a0); }
	public Array getArray(int a0) throws SQLException { return rows.getArray(a0); }
	public InputStream getAsciiStream(String a0) throws SQLException { return rows.getAsciiStream(a0); }
	public InputStream getAsciiStream(int a0) throws SQLException { return rows.getAsciiStream(a0); }
	public BigDecimal getBigDecimal(String a0, int a1) throws SQLException { return rows.getBigDecimal(a0, a1); }
	public BigDecimal getBigDecimal(String a0) throws SQLException { return rows.getBigDecimal(a0); }
	public BigDecimal getBigDecimal(int a0, int a1) throws SQLException { return rows.getBigDecimal(a0, a1); }
	public BigDecimal getBigDecimal(int a0) throws SQLException { return rows.getBigDecimal(a0); }
	public InputStream getBinaryStream(String a0) throws SQLException { return rows.getBinaryStream(a0); }
	public InputStream getBinaryStream(int a0) throws SQLException { return rows.getBinaryStream(a0); }
	public Blob getBlob(String a0) throws SQLException { return rows.getBlob(a0); }
	public Blob getBlob(int a0) throws SQLException { return rows.getBlob(a0); }
	public boolean getBoolean(String a0) throws SQLException { return rows.getBoolean(a0); }
	public boolean getBoolean(int a0) throws SQLException { return rows.getBoolean(a0); }
	public byte getByte(String a0) throws SQLException { return rows.getByte(a0); }
	public byte getByte(int a0) throws SQLException { return rows.getByte(a0); }
	public byte[] getBytes(String a0) throws SQLException { return rows.getBytes(a0); }
	public byte[] getBytes(int a0) throws SQLException { return rows.getBytes(a0); }
	public Reader getCharacterStream(String a0) throws SQLException { return rows.getCharacterStream(a0); }
	public Reader getCharacterStream(int a0) throws SQLException { return rows.getCharacterStream(a0); }
	public Clob getClob(String a0) throws SQLException { return rows.getClob(a0); }
	public Clob getClob(int a0) throws SQLException { return rows.getClob(a0); }
	public int getConcurrency() throws SQLException { return rows.getConcurrency(); }
	public String getCursorName() throws SQLException { return rows.getCursorName(); }
	public Date getDate(String a0, Calendar a1) throws SQLException { return rows.getDate(a0, a1); }
	public Date getDate(String a0) throws SQLException { return rows.getDate(a0); }
	public Date getDate(int a0, Calendar a1) throws SQLException { return rows.getDate(a0, a1); }
	public Date getDate(int a0) throws SQLException { return rows.getDate(a0); }
	public double getDouble(String a0) throws SQLException { return rows.getDouble(a0); }
	public double getDouble(int a0) throws SQLException { return rows.getDouble(a0); }
	public int getFetchDirection() throws SQLException { return rows.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return rows.getFetchSize(); }
	public float getFloat(String a0) throws SQLException { return rows.getFloat(a0); }
	public float getFloat(int a0) throws SQLException { return rows.getFloat(a0); }
	public int getHoldability() throws SQLException { return rows.getHoldability(); }
	public int getInt(String a0) throws SQLException { return rows.getInt(a0); }
	public int getInt(int a0) throws SQLException { return rows.getInt(a0); }
	public long getLong(String a0) throws SQLException { return rows.getLong(a0); }
	public long getLong(int a0) throws SQLException { return rows.getLong(a0); }
	public ResultSetMetaData getMetaData() throws SQLException { return rows.getMetaData(); }
	public Reader getNCharacterStream(String a0) throws SQLException { return rows.getNCharacterStream(a0); }
	public Reader getNCharacterStream(int a0) throws SQLException { return rows.getNCharacterStream(a0); }
	public NClob getNClob(String a0) throws SQLException { return rows.getNClob(a0); }
	public NClob getNClob(int a0) throws SQLException { return rows.getNClob(a0); }
	public String getNString(String a0) throws SQLException { return rows.getNString(a0); }
	public String getNString(int a0) throws SQLException { return rows.getNString(a0); }
	public <T> T getObject(String a0, Class<T> a1) throws SQLException { return rows.getObject(a0, a1); }
	public Object getObject(String a0, Map<String, Class<?>> a1) throws SQLException { return rows.getObject(a0, a1); }
	public Object getObject(String a0) throws SQLException { return rows.getObject(a0); }
	public <T> T getObject(int a0, Class<T> a1) throws SQLException { return rows.getObject(a0, a1); }
	public Object getObject(int a0, Map<String, Class<?>> a1) throws SQLException { return rows.getObject(a0, a1); }
	public Object getObject(int a0) throws SQLException { return rows.getObject(a0); }
	public Ref getRef(String a0) throws SQLException { return rows.getRef(a0); }
	public Ref getRef(int a0) throws SQLException { return rows.getRef(a0); }
	public int getRow() throws SQLException { return rows.getRow(); }
	public RowId getRowId(String a0) throws SQLException { return rows.getRowId(a0); }
	public RowId getRowId(int a0) throws SQLException { return rows.getRowId(a0); }
	public SQLXML getSQLXML(String a0) throws SQLException { return rows.getSQLXML(a0); }
	public SQLXML getSQLXML(int a0) throws SQLException { return rows.getSQLXML(a0); }
	public short getShort(String a0) throws SQLException { return rows.getShort(a0); }
	public short getShort(int a0) throws SQLException { return rows.getShort(a0); }
	public Statement getStatement() throws SQLException { return rows.getStatement(); }
	public String getString(String a0) throws SQLException { return rows.getString(a0); }
	public String getString(int a0) throws SQLException { return rows.getString(a0); }
	public Time getTime(String a0, Calendar a1) throws SQLException { return rows.getTime(a0, a1); }
	public Time getTime(String a0) throws SQLException { return rows.getTime(a0); }
	public Time getTime(int a0, Calendar a1) throws SQLException { return rows.getTime(a0, a1); }
	public Time getTime(int a0) throws SQLException { return rows.getTime(a0); }
	public Timestamp getTimestamp(String a0, Calendar a1) throws SQLException { return rows.getTimestamp(a0, a1); }
	public Timestamp getTimestamp(String a0) throws SQLException { return rows.getTimestamp(a0); }
	public Timestamp getTimestamp(int a0, Calendar a1) throws SQLException { return rows.getTimestamp(a0, a1); }
	public Timestamp getTimestamp(int a0) throws SQLException { return rows.getTimestamp(a0); }
	public int getType() throws SQLException { return rows.getType(); }
	public URL getURL(String a0) throws SQLException { return rows.getURL(a0); }
	public URL getURL(int a0) throws SQLException { return rows.getURL(a0); }
	public InputStream getUnicodeStream(String a0) throws SQLException { return rows.getUnicodeStream(a0); }
	public InputStream getUnicodeStream(int a0) throws SQLException { return rows.getUnicodeStream(a0); }
	public SQLWarning getWarnings() throws SQLException { return rows.getWarnings(); }
	public void insertRow() throws SQLException { rows.insertRow(); }
	public boolean isAfterLast() throws SQLException { return rows.isAfterLast(); }
	public boolean isBeforeFirst() throws SQLException { return rows.isBeforeFirst(); }
	public boolean isClosed() throws SQLException { return rows.isClosed(); }
	public boolean isFirst() throws SQLException { return rows.isFirst(); }
	public boolean isLast() throws SQLException { return rows.isLast(); }
	public boolean isWrapperFor(Class<?> a0) throws SQLException { return rows.isWrapperFor(a0); }
	public boolean last() throws SQLException { return rows.last(); }
	public void moveToCurrentRow() throws SQLException { rows.moveToCurrentRow(); }
	public void moveToInsertRow() throws SQLException { rows.moveToInsertRow(); }
	public boolean next() throws SQLException { return rows.next(); }
	public boolean previous() throws SQLException { return rows.previous(); }
	public void refreshRow() throws SQLException { rows.refreshRow(); }
	public boolean relative(int a0) throws SQLException { return rows.relative(a0); }
	public boolean rowDeleted() throws SQLException { return rows.rowDeleted(); }
	public boolean rowInserted() throws SQLException { return rows.rowInserted(); }
	public boolean rowUpdated() throws SQLException { return rows.rowUpdated(); }
	public void setFetchDirection(int a0) throws SQLException { rows.setFetchDirection(a0); }
	public void setFetchSize(int a0) throws SQLException { rows.setFetchSize(a0); }
	public <T> T unwrap(Class<T> a0) throws SQLException { return rows.unwrap(a0); }
	public void updateArray(String a0, Array a1) throws SQLException { rows.updateArray(a0, a1); }
	public void updateArray(int a0, Array a1) throws SQLException { rows.updateArray(a0, a1); }
	public void updateAsciiStream(String a0, InputStream a1, int a2) throws SQLException { rows.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(String a0, InputStream a1, long a2) throws SQLException { rows.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(String a0, InputStream a1) throws SQLException { rows.updateAsciiStream(a0, a1); }
	public void updateAsciiStream(int a0, InputStream a1, int a2) throws SQLException { rows.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(int a0, InputStream a1, long a2) throws SQLException { rows.updateAsciiStream(a0, a1, a2); }
	public void updateAsciiStream(int a0, InputStream a1) throws SQLException { rows.updateAsciiStream(a0, a1); }
	public void updateBigDecimal(String a0, BigDecimal a1) throws SQLException { rows.updateBigDecimal(a0, a1); }
	public void updateBigDecimal(int a0, BigDecimal a1) throws SQLException { rows.updateBigDecimal(a0, a1); }
	public void updateBinaryStream(String a0, InputStream a1, int a2) throws SQLException { rows.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(String a0, InputStream a1, long a2) throws SQLException { rows.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(String a0, InputStream a1) throws SQLException { rows.updateBinaryStream(a0, a1); }
	public void updateBinaryStream(int a0, InputStream a1, int a2) throws SQLException { rows.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(int a0, InputStream a1, long a2) throws SQLException { rows.updateBinaryStream(a0, a1, a2); }
	public void updateBinaryStream(int a0, InputStream a1) throws SQLException { rows.updateBinaryStream(a0, a1); }
	public void updateBlob(String a0, InputStream a1, long a2) throws SQLException { rows.updateBlob(a0, a1, a2); }
	public void updateBlob(String a0, InputStream a1) throws SQLException { rows.updateBlob(a0, a1); }
	public void updateBlob(String a0, Blob a1) throws SQLException { rows.updateBlob(a0, a1); }
	public void updateBlob(int a0, InputStream a1, long a2) throws SQLException { rows.updateBlob(a0, a1, a2); }
	public void updateBlob(int a0, InputStream a1) throws SQLException { rows.updateBlob(a0, a1); }
	public void updateBlob(int a0, Blob a1) throws SQLException { rows.updateBlob(a0, a1); }
	public void updateBoolean(String a0, boolean a1) throws SQLException { rows.updateBoolean(a0, a1); }
	public void updateBoolean(int a0, boolean a1) throws SQLException { rows.updateBoolean(a0, a1); }
	public void updateByte(String a0, byte a1) throws SQLException { rows.updateByte(a0, a1); }
	public void updateByte(int a0, byte a1) throws SQLException { rows.updateByte(a0, a1); }
	public void updateBytes(String a0, byte[] a1) throws SQLException { rows.updateBytes(a0, a1); }
	public void updateBytes(int a0, byte[] a1) throws SQLException { rows.updateBytes(a0, a1); }
	public void updateCharacterStream(String a0, Reader a1, int a2) throws SQLException { rows.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(String a0, Reader a1, long a2) throws SQLException { rows.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(String a0, Reader a1) throws SQLException { rows.updateCharacterStream(a0, a1); }
	public void updateCharacterStream(int a0, Reader a1, int a2) throws SQLException { rows.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(int a0, Reader a1, long a2) throws SQLException { rows.updateCharacterStream(a0, a1, a2); }
	public void updateCharacterStream(int a0, Reader a1) throws SQLException { rows.updateCharacterStream(a0, a1); }
	public void updateClob(String a0, Reader a1, long a2) throws SQLException { rows.updateClob(a0, a1, a2); }
	public void updateClob(String a0, Reader a1) throws SQLException { rows.updateClob(a0, a1); }
	public void updateClob(String a0, Clob a1) throws SQLException { rows.updateClob(a0, a1); }
	public void updateClob(int a0, Reader a1, long a2) throws SQLException { rows.updateClob(a0, a1, a2); }
	public void updateClob(int a0, Reader a1) throws SQLException { rows.updateClob(a0, a1); }
	public void updateClob(int a0, Clob a1) throws SQLException { rows.updateClob(a0, a1); }
	public void updateDate(String a0, Date a1) throws SQLException { rows.updateDate(a0, a1); }
	public void updateDate(int a0, Date a1) throws SQLException { rows.updateDate(a0, a1); }
	public void updateDouble(String a0, double a1) throws SQLException { rows.updateDouble(a0, a1); }
	public void updateDouble(int a0, double a1) throws SQLException { rows.updateDouble(a0, a1); }
	public void updateFloat(String a0, float a1) throws SQLException { rows.updateFloat(a0, a1); }
	public void updateFloat(int a0, float a1) throws SQLException { rows.updateFloat(a0, a1); }
	public void updateInt(String a0, int a1) throws SQLException { rows.updateInt(a0, a1); }
	public void updateInt(int a0, int a1) throws SQLException { rows.updateInt(a0, a1); }
	public void updateLong(String a0, long a1) throws SQLException { rows.updateLong(a0, a1); }
	public void updateLong(int a0, long a1) throws SQLException { rows.updateLong(a0, a1); }
	public void updateNCharacterStream(String a0, Reader a1, long a2) throws SQLException { rows.updateNCharacterStream(a0, a1, a2); }
	public void updateNCharacterStream(String a0, Reader a1) throws SQLException { rows.updateNCharacterStream(a0, a1); }
	public void updateNCharacterStream(int a0, Reader a1, long a2) throws SQLException { rows.updateNCharacterStream(a0, a1, a2); }
	public void updateNCharacterStream(int a0, Reader a1) throws SQLException { rows.updateNCharacterStream(a0, a1); }
	public void updateNClob(String a0, Reader a1, long a2) throws SQLException { rows.updateNClob(a0, a1, a2); }
	public void updateNClob(String a0, Reader a1) throws SQLException { rows.updateNClob(a0, a1); }
	public void updateNClob(String a0, NClob a1) throws SQLException { rows.updateNClob(a0, a1); }
	public void updateNClob(int a0, Reader a1, long a2) throws SQLException { rows.updateNClob(a0, a1, a2); }
	public void updateNClob(int a0, Reader a1) throws SQLException { rows.updateNClob(a0, a1); }
	public void updateNClob(int a0, NClob a1) throws SQLException { rows.updateNClob(a0, a1); }
	public void updateNString(String a0, String a1) throws SQLException { rows.updateNString(a0, a1); }
	public void updateNString(int a0, String a1) throws SQLException { rows.updateNString(a0, a1); }
	public void updateNull(String a0) throws SQLException { rows.updateNull(a0); }
	public void updateNull(int a0) throws SQLException { rows.updateNull(a0); }
	public void updateObject(String a0, Object a1, int a2) throws SQLException { rows.updateObject(a0, a1, a2); }
	public void updateObject(String a0, Object a1, SQLType a2, int a3) throws SQLException { rows.updateObject(a0, a1, a2, a3); }
	public void updateObject(String a0, Object a1, SQLType a2) throws SQLException { rows.updateObject(a0, a1, a2); }
	public void updateObject(String a0, Object a1) throws SQLException { rows.updateObject(a0, a1); }
	public void updateObject(int a0, Object a1, int a2) throws SQLException { rows.updateObject(a0, a1, a2); }
	public void updateObject(int a0, Object a1, SQLType a2, int a3) throws SQLException { rows.updateObject(a0, a1, a2, a3); }
	public void updateObject(int a0, Object a1, SQLType a2) throws SQLException { rows.updateObject(a0, a1, a2); }
	public void updateObject(int a0, Object a1) throws SQLException { rows.updateObject(a0, a1); }
	public void updateRef(String a0, Ref a1) throws SQLException { rows.updateRef(a0, a1); }
	public void updateRef(int a0, Ref a1) throws SQLException { rows.updateRef(a0, a1); }
	public void updateRow() throws SQLException { rows.updateRow(); }
	public void updateRowId(String a0, RowId a1) throws SQLException { rows.updateRowId(a0, a1); }
	public void updateRowId(int a0, RowId a1) throws SQLException { rows.updateRowId(a0, a1); }
	public void updateSQLXML(String a0, SQLXML a1) throws SQLException { rows.updateSQLXML(a0, a1); }
	public void updateSQLXML(int a0, SQLXML a1) throws SQLException { rows.updateSQLXML(a0, a1); }
	public void updateShort(String a0, short a1) throws SQLException { rows.updateShort(a0, a1); }
	public void updateShort(int a0, short a1) throws SQLException { rows.updateShort(a0, a1); }
	public void updateString(String a0, String a1) throws SQLException { rows.updateString(a0, a1); }
	public void updateString(int a0, String a1) throws SQLException { rows.updateString(a0, a1); }
	public void updateTime(String a0, Time a1) throws SQLException { rows.updateTime(a0, a1); }
	public void updateTime(int a0, Time a1) throws SQLException { rows.updateTime(a0, a1); }
	public void updateTimestamp(String a0, Timestamp a1) throws SQLException { rows.updateTimestamp(a0, a1); }
	public void updateTimestamp(int a0, Timestamp a1) throws SQLException { rows.updateTimestamp(a0, a1); }
	public boolean wasNull() throws SQLException { return rows.wasNull(); }
}
