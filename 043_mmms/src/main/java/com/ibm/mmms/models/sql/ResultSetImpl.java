/*
 * Copies the rows of a query result into an in-memory CachedRowSet when built, closes the source
 * result set at once, and answers every ResultSet call by forwarding it to that copy. All state
 * lives in the single rows field, so cursor moves, reads and edits all act on the copy and never
 * on the database. The statement and connection that produced the rows can therefore be closed
 * before reading starts. The whole result stays in memory until close is called on this object.
 */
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
	/**
	 * Owned by this object, filled once by the constructor and the target of every forwarded call;
	 * after populate its cursor sits before the first row.
	 */
	private CachedRowSet rows;

	/**
	 * Reads every row of the given result set and closes it
	 */
	public ResultSetImpl(ResultSet rs) throws SQLException {
		// Made before the try block, so only the copy step below is covered by the finally.
		rows = RowSetProvider.newFactory().createCachedRowSet();
		try {
			// Reads the rows of rs by advancing its cursor, together with its column metadata,
			// into memory.
			rows.populate(rs);
		}finally {
			// Runs whether populate succeeds or throws, so rs is closed in both cases and a
			// populate failure still reaches the caller as its SQLException.
			rs.close();
		}
	}

	/**
	 * row is 1-based and negative values count from the end, so -1 is the last row; a row outside
	 * the copy leaves the cursor before the first or after the last row and returns false.
	 */
	public boolean absolute(int row) throws SQLException { return rows.absolute(row); }
	/**
	 * Because the rows are held in memory, the copy can be scanned again after afterLast or
	 * beforeFirst even though the source set is closed.
	 */
	public void afterLast() throws SQLException { rows.afterLast(); }
	public void beforeFirst() throws SQLException { rows.beforeFirst(); }
	/**
	 * Discards update calls made to the current row that have not yet been stored by updateRow.
	 */
	public void cancelRowUpdates() throws SQLException { rows.cancelRowUpdates(); }
	public void clearWarnings() throws SQLException { rows.clearWarnings(); }
	/**
	 * Frees the copied rows; the source set was already closed by the constructor, so this is the
	 * only close left to make.
	 */
	public void close() throws SQLException { rows.close(); }
	/**
	 * Marks the row deleted in the copy only; no DELETE reaches the database, since no call here
	 * writes the copy back.
	 */
	public void deleteRow() throws SQLException { rows.deleteRow(); }
	/**
	 * Resolves a label to its 1-based column index from the copied metadata and throws
	 * SQLException for an unknown label.
	 */
	public int findColumn(String columnLabel) throws SQLException { return rows.findColumn(columnLabel); }
	/**
	 * Returns false when the copy holds no rows.
	 */
	public boolean first() throws SQLException { return rows.first(); }
	/**
	 * Getters read a column of the current row from memory; an index is 1-based, a label is
	 * resolved as by findColumn, and a read with no current row, such as before the first next,
	 * throws SQLException.
	 */
	public Array getArray(String columnLabel) throws SQLException { return rows.getArray(columnLabel); }
	public Array getArray(int columnIndex) throws SQLException { return rows.getArray(columnIndex); }
	/**
	 * Stream getters serve the value copied at construction, so they stay readable after the
	 * source connection is closed.
	 */
	public InputStream getAsciiStream(String columnLabel) throws SQLException { return rows.getAsciiStream(columnLabel); }
	public InputStream getAsciiStream(int columnIndex) throws SQLException { return rows.getAsciiStream(columnIndex); }
	/**
	 * The scale forms of getBigDecimal are deprecated in JDBC; the forms without scale return the
	 * stored value.
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return rows.getBigDecimal(columnLabel, scale); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return rows.getBigDecimal(columnLabel); }
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException { return rows.getBigDecimal(columnIndex, scale); }
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return rows.getBigDecimal(columnIndex); }
	public InputStream getBinaryStream(String columnLabel) throws SQLException { return rows.getBinaryStream(columnLabel); }
	public InputStream getBinaryStream(int columnIndex) throws SQLException { return rows.getBinaryStream(columnIndex); }
	public Blob getBlob(String columnLabel) throws SQLException { return rows.getBlob(columnLabel); }
	public Blob getBlob(int columnIndex) throws SQLException { return rows.getBlob(columnIndex); }
	/**
	 * For SQL NULL the primitive getters return false or 0, so call wasNull after the read to tell
	 * NULL from a stored zero.
	 */
	public boolean getBoolean(String columnLabel) throws SQLException { return rows.getBoolean(columnLabel); }
	public boolean getBoolean(int columnIndex) throws SQLException { return rows.getBoolean(columnIndex); }
	public byte getByte(String columnLabel) throws SQLException { return rows.getByte(columnLabel); }
	public byte getByte(int columnIndex) throws SQLException { return rows.getByte(columnIndex); }
	public byte[] getBytes(String columnLabel) throws SQLException { return rows.getBytes(columnLabel); }
	public byte[] getBytes(int columnIndex) throws SQLException { return rows.getBytes(columnIndex); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { return rows.getCharacterStream(columnLabel); }
	public Reader getCharacterStream(int columnIndex) throws SQLException { return rows.getCharacterStream(columnIndex); }
	public Clob getClob(String columnLabel) throws SQLException { return rows.getClob(columnLabel); }
	public Clob getClob(int columnIndex) throws SQLException { return rows.getClob(columnIndex); }
	public int getConcurrency() throws SQLException { return rows.getConcurrency(); }
	public String getCursorName() throws SQLException { return rows.getCursorName(); }
	/**
	 * The Calendar forms use the time zone of cal to build the value when the column carries none.
	 */
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { return rows.getDate(columnLabel, cal); }
	public Date getDate(String columnLabel) throws SQLException { return rows.getDate(columnLabel); }
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { return rows.getDate(columnIndex, cal); }
	public Date getDate(int columnIndex) throws SQLException { return rows.getDate(columnIndex); }
	public double getDouble(String columnLabel) throws SQLException { return rows.getDouble(columnLabel); }
	public double getDouble(int columnIndex) throws SQLException { return rows.getDouble(columnIndex); }
	/**
	 * Fetch settings are hints only; every row is already in memory, so they cause no further
	 * database reads.
	 */
	public int getFetchDirection() throws SQLException { return rows.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return rows.getFetchSize(); }
	public float getFloat(String columnLabel) throws SQLException { return rows.getFloat(columnLabel); }
	public float getFloat(int columnIndex) throws SQLException { return rows.getFloat(columnIndex); }
	public int getHoldability() throws SQLException { return rows.getHoldability(); }
	public int getInt(String columnLabel) throws SQLException { return rows.getInt(columnLabel); }
	public int getInt(int columnIndex) throws SQLException { return rows.getInt(columnIndex); }
	public long getLong(String columnLabel) throws SQLException { return rows.getLong(columnLabel); }
	public long getLong(int columnIndex) throws SQLException { return rows.getLong(columnIndex); }
	/**
	 * The metadata was copied by populate, so column count, names and types stay available after
	 * the source closes.
	 */
	public ResultSetMetaData getMetaData() throws SQLException { return rows.getMetaData(); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { return rows.getNCharacterStream(columnLabel); }
	public Reader getNCharacterStream(int columnIndex) throws SQLException { return rows.getNCharacterStream(columnIndex); }
	public NClob getNClob(String columnLabel) throws SQLException { return rows.getNClob(columnLabel); }
	public NClob getNClob(int columnIndex) throws SQLException { return rows.getNClob(columnIndex); }
	public String getNString(String columnLabel) throws SQLException { return rows.getNString(columnLabel); }
	public String getNString(int columnIndex) throws SQLException { return rows.getNString(columnIndex); }
	/**
	 * The Class form converts the column to that Java type; the Map form uses the map to pick Java
	 * classes for SQL user-defined type names.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return rows.getObject(columnLabel, type); }
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException { return rows.getObject(columnLabel, map); }
	public Object getObject(String columnLabel) throws SQLException { return rows.getObject(columnLabel); }
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException { return rows.getObject(columnIndex, type); }
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException { return rows.getObject(columnIndex, map); }
	public Object getObject(int columnIndex) throws SQLException { return rows.getObject(columnIndex); }
	public Ref getRef(String columnLabel) throws SQLException { return rows.getRef(columnLabel); }
	public Ref getRef(int columnIndex) throws SQLException { return rows.getRef(columnIndex); }
	/**
	 * Gives the 1-based number of the current row, or 0 when the cursor is before the first or
	 * after the last row.
	 */
	public int getRow() throws SQLException { return rows.getRow(); }
	public RowId getRowId(String columnLabel) throws SQLException { return rows.getRowId(columnLabel); }
	public RowId getRowId(int columnIndex) throws SQLException { return rows.getRowId(columnIndex); }
	public SQLXML getSQLXML(String columnLabel) throws SQLException { return rows.getSQLXML(columnLabel); }
	public SQLXML getSQLXML(int columnIndex) throws SQLException { return rows.getSQLXML(columnIndex); }
	public short getShort(String columnLabel) throws SQLException { return rows.getShort(columnLabel); }
	public short getShort(int columnIndex) throws SQLException { return rows.getShort(columnIndex); }
	/**
	 * The constructor receives no statement, so this returns whatever the row set holds and not
	 * the statement that ran the query.
	 */
	public Statement getStatement() throws SQLException { return rows.getStatement(); }
	public String getString(String columnLabel) throws SQLException { return rows.getString(columnLabel); }
	public String getString(int columnIndex) throws SQLException { return rows.getString(columnIndex); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { return rows.getTime(columnLabel, cal); }
	public Time getTime(String columnLabel) throws SQLException { return rows.getTime(columnLabel); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { return rows.getTime(columnIndex, cal); }
	public Time getTime(int columnIndex) throws SQLException { return rows.getTime(columnIndex); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return rows.getTimestamp(columnLabel, cal); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return rows.getTimestamp(columnLabel); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return rows.getTimestamp(columnIndex, cal); }
	public Timestamp getTimestamp(int columnIndex) throws SQLException { return rows.getTimestamp(columnIndex); }
	public int getType() throws SQLException { return rows.getType(); }
	public URL getURL(String columnLabel) throws SQLException { return rows.getURL(columnLabel); }
	public URL getURL(int columnIndex) throws SQLException { return rows.getURL(columnIndex); }
	/**
	 * getUnicodeStream is deprecated in JDBC; getCharacterStream reads the same column as
	 * characters.
	 */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException { return rows.getUnicodeStream(columnLabel); }
	public InputStream getUnicodeStream(int columnIndex) throws SQLException { return rows.getUnicodeStream(columnIndex); }
	/**
	 * Returns the warnings recorded on the row set, which clearWarnings removes.
	 */
	public SQLWarning getWarnings() throws SQLException { return rows.getWarnings(); }
	/**
	 * Adds the row built after moveToInsertRow to the copy only; the database table is not
	 * changed.
	 */
	public void insertRow() throws SQLException { rows.insertRow(); }
	/**
	 * When the copy holds no rows both isBeforeFirst and isAfterLast return false, so test the
	 * result of next to detect an empty result.
	 */
	public boolean isAfterLast() throws SQLException { return rows.isAfterLast(); }
	public boolean isBeforeFirst() throws SQLException { return rows.isBeforeFirst(); }
	public boolean isClosed() throws SQLException { return rows.isClosed(); }
	public boolean isFirst() throws SQLException { return rows.isFirst(); }
	public boolean isLast() throws SQLException { return rows.isLast(); }
	/**
	 * isWrapperFor and unwrap answer for the wrapped row set rather than for this class.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException { return rows.isWrapperFor(iface); }
	/**
	 * Returns false when the copy holds no rows.
	 */
	public boolean last() throws SQLException { return rows.last(); }
	/**
	 * Returns the cursor from the insert row to the row it was on before moveToInsertRow.
	 */
	public void moveToCurrentRow() throws SQLException { rows.moveToCurrentRow(); }
	/**
	 * Switches the cursor to a scratch row that takes update calls until insertRow adds it to the
	 * copy.
	 */
	public void moveToInsertRow() throws SQLException { rows.moveToInsertRow(); }
	/**
	 * Returns false once past the last copied row; the first call after construction lands on row
	 * 1.
	 */
	public boolean next() throws SQLException { return rows.next(); }
	/**
	 * Backward moves work on the copy whatever the type of the closed source set.
	 */
	public boolean previous() throws SQLException { return rows.previous(); }
	public void refreshRow() throws SQLException { rows.refreshRow(); }
	/**
	 * Moves by rowOffset from the current row: from row 3, relative(-1) goes to row 2 and
	 * relative(0) stays on row 3.
	 */
	public boolean relative(int rowOffset) throws SQLException { return rows.relative(rowOffset); }
	/**
	 * These three flags describe edits made through this object to the copy, not changes in the
	 * database.
	 */
	public boolean rowDeleted() throws SQLException { return rows.rowDeleted(); }
	public boolean rowInserted() throws SQLException { return rows.rowInserted(); }
	public boolean rowUpdated() throws SQLException { return rows.rowUpdated(); }
	/**
	 * Hints only, as the rows are already loaded.
	 */
	public void setFetchDirection(int direction) throws SQLException { rows.setFetchDirection(direction); }
	public void setFetchSize(int fetchSize) throws SQLException { rows.setFetchSize(fetchSize); }
	public <T> T unwrap(Class<T> iface) throws SQLException { return rows.unwrap(iface); }
	/**
	 * Each update method changes a column of the current row or of the insert row in the copy;
	 * updateRow or insertRow must follow for the change to be kept there, and nothing is written
	 * to the database.
	 */
	public void updateArray(String columnLabel, Array value) throws SQLException { rows.updateArray(columnLabel, value); }
	public void updateArray(int columnIndex, Array value) throws SQLException { rows.updateArray(columnIndex, value); }
	/**
	 * In the stream forms the int or long length gives how much to read from value, and the forms
	 * without a length read value to its end.
	 */
	public void updateAsciiStream(String columnLabel, InputStream value, int length) throws SQLException { rows.updateAsciiStream(columnLabel, value, length); }
	public void updateAsciiStream(String columnLabel, InputStream value, long length) throws SQLException { rows.updateAsciiStream(columnLabel, value, length); }
	public void updateAsciiStream(String columnLabel, InputStream value) throws SQLException { rows.updateAsciiStream(columnLabel, value); }
	public void updateAsciiStream(int columnIndex, InputStream value, int length) throws SQLException { rows.updateAsciiStream(columnIndex, value, length); }
	public void updateAsciiStream(int columnIndex, InputStream value, long length) throws SQLException { rows.updateAsciiStream(columnIndex, value, length); }
	public void updateAsciiStream(int columnIndex, InputStream value) throws SQLException { rows.updateAsciiStream(columnIndex, value); }
	public void updateBigDecimal(String columnLabel, BigDecimal value) throws SQLException { rows.updateBigDecimal(columnLabel, value); }
	public void updateBigDecimal(int columnIndex, BigDecimal value) throws SQLException { rows.updateBigDecimal(columnIndex, value); }
	public void updateBinaryStream(String columnLabel, InputStream value, int length) throws SQLException { rows.updateBinaryStream(columnLabel, value, length); }
	public void updateBinaryStream(String columnLabel, InputStream value, long length) throws SQLException { rows.updateBinaryStream(columnLabel, value, length); }
	public void updateBinaryStream(String columnLabel, InputStream value) throws SQLException { rows.updateBinaryStream(columnLabel, value); }
	public void updateBinaryStream(int columnIndex, InputStream value, int length) throws SQLException { rows.updateBinaryStream(columnIndex, value, length); }
	public void updateBinaryStream(int columnIndex, InputStream value, long length) throws SQLException { rows.updateBinaryStream(columnIndex, value, length); }
	public void updateBinaryStream(int columnIndex, InputStream value) throws SQLException { rows.updateBinaryStream(columnIndex, value); }
	/**
	 * The InputStream forms build the Blob from the stream; the Blob form takes the value as
	 * given.
	 */
	public void updateBlob(String columnLabel, InputStream value, long length) throws SQLException { rows.updateBlob(columnLabel, value, length); }
	public void updateBlob(String columnLabel, InputStream value) throws SQLException { rows.updateBlob(columnLabel, value); }
	public void updateBlob(String columnLabel, Blob value) throws SQLException { rows.updateBlob(columnLabel, value); }
	public void updateBlob(int columnIndex, InputStream value, long length) throws SQLException { rows.updateBlob(columnIndex, value, length); }
	public void updateBlob(int columnIndex, InputStream value) throws SQLException { rows.updateBlob(columnIndex, value); }
	public void updateBlob(int columnIndex, Blob value) throws SQLException { rows.updateBlob(columnIndex, value); }
	public void updateBoolean(String columnLabel, boolean value) throws SQLException { rows.updateBoolean(columnLabel, value); }
	public void updateBoolean(int columnIndex, boolean value) throws SQLException { rows.updateBoolean(columnIndex, value); }
	public void updateByte(String columnLabel, byte value) throws SQLException { rows.updateByte(columnLabel, value); }
	public void updateByte(int columnIndex, byte value) throws SQLException { rows.updateByte(columnIndex, value); }
	public void updateBytes(String columnLabel, byte[] value) throws SQLException { rows.updateBytes(columnLabel, value); }
	public void updateBytes(int columnIndex, byte[] value) throws SQLException { rows.updateBytes(columnIndex, value); }
	/**
	 * The Reader forms supply character data, read up to length when one is given.
	 */
	public void updateCharacterStream(String columnLabel, Reader value, int length) throws SQLException { rows.updateCharacterStream(columnLabel, value, length); }
	public void updateCharacterStream(String columnLabel, Reader value, long length) throws SQLException { rows.updateCharacterStream(columnLabel, value, length); }
	public void updateCharacterStream(String columnLabel, Reader value) throws SQLException { rows.updateCharacterStream(columnLabel, value); }
	public void updateCharacterStream(int columnIndex, Reader value, int length) throws SQLException { rows.updateCharacterStream(columnIndex, value, length); }
	public void updateCharacterStream(int columnIndex, Reader value, long length) throws SQLException { rows.updateCharacterStream(columnIndex, value, length); }
	public void updateCharacterStream(int columnIndex, Reader value) throws SQLException { rows.updateCharacterStream(columnIndex, value); }
	/**
	 * The Reader forms build the Clob from the characters read; the Clob form takes the value as
	 * given.
	 */
	public void updateClob(String columnLabel, Reader value, long length) throws SQLException { rows.updateClob(columnLabel, value, length); }
	public void updateClob(String columnLabel, Reader value) throws SQLException { rows.updateClob(columnLabel, value); }
	public void updateClob(String columnLabel, Clob value) throws SQLException { rows.updateClob(columnLabel, value); }
	public void updateClob(int columnIndex, Reader value, long length) throws SQLException { rows.updateClob(columnIndex, value, length); }
	public void updateClob(int columnIndex, Reader value) throws SQLException { rows.updateClob(columnIndex, value); }
	public void updateClob(int columnIndex, Clob value) throws SQLException { rows.updateClob(columnIndex, value); }
	public void updateDate(String columnLabel, Date value) throws SQLException { rows.updateDate(columnLabel, value); }
	public void updateDate(int columnIndex, Date value) throws SQLException { rows.updateDate(columnIndex, value); }
	public void updateDouble(String columnLabel, double value) throws SQLException { rows.updateDouble(columnLabel, value); }
	public void updateDouble(int columnIndex, double value) throws SQLException { rows.updateDouble(columnIndex, value); }
	public void updateFloat(String columnLabel, float value) throws SQLException { rows.updateFloat(columnLabel, value); }
	public void updateFloat(int columnIndex, float value) throws SQLException { rows.updateFloat(columnIndex, value); }
	public void updateInt(String columnLabel, int value) throws SQLException { rows.updateInt(columnLabel, value); }
	public void updateInt(int columnIndex, int value) throws SQLException { rows.updateInt(columnIndex, value); }
	public void updateLong(String columnLabel, long value) throws SQLException { rows.updateLong(columnLabel, value); }
	public void updateLong(int columnIndex, long value) throws SQLException { rows.updateLong(columnIndex, value); }
	/**
	 * The N forms are for national character columns and follow the same length rules as the other
	 * streams.
	 */
	public void updateNCharacterStream(String columnLabel, Reader value, long length) throws SQLException { rows.updateNCharacterStream(columnLabel, value, length); }
	public void updateNCharacterStream(String columnLabel, Reader value) throws SQLException { rows.updateNCharacterStream(columnLabel, value); }
	public void updateNCharacterStream(int columnIndex, Reader value, long length) throws SQLException { rows.updateNCharacterStream(columnIndex, value, length); }
	public void updateNCharacterStream(int columnIndex, Reader value) throws SQLException { rows.updateNCharacterStream(columnIndex, value); }
	public void updateNClob(String columnLabel, Reader value, long length) throws SQLException { rows.updateNClob(columnLabel, value, length); }
	public void updateNClob(String columnLabel, Reader value) throws SQLException { rows.updateNClob(columnLabel, value); }
	public void updateNClob(String columnLabel, NClob value) throws SQLException { rows.updateNClob(columnLabel, value); }
	public void updateNClob(int columnIndex, Reader value, long length) throws SQLException { rows.updateNClob(columnIndex, value, length); }
	public void updateNClob(int columnIndex, Reader value) throws SQLException { rows.updateNClob(columnIndex, value); }
	public void updateNClob(int columnIndex, NClob value) throws SQLException { rows.updateNClob(columnIndex, value); }
	public void updateNString(String columnLabel, String value) throws SQLException { rows.updateNString(columnLabel, value); }
	public void updateNString(int columnIndex, String value) throws SQLException { rows.updateNString(columnIndex, value); }
	/**
	 * Sets the column to SQL NULL, so after updateRow a getter returns null or 0 and wasNull
	 * reports true.
	 */
	public void updateNull(String columnLabel) throws SQLException { rows.updateNull(columnLabel); }
	public void updateNull(int columnIndex) throws SQLException { rows.updateNull(columnIndex); }
	/**
	 * scaleOrLength is the digits after the decimal point for numeric values or the length for
	 * stream and reader values; the SQLType forms also name the target SQL type.
	 */
	public void updateObject(String columnLabel, Object value, int scaleOrLength) throws SQLException { rows.updateObject(columnLabel, value, scaleOrLength); }
	public void updateObject(String columnLabel, Object value, SQLType targetSqlType, int scaleOrLength) throws SQLException { rows.updateObject(columnLabel, value, targetSqlType, scaleOrLength); }
	public void updateObject(String columnLabel, Object value, SQLType targetSqlType) throws SQLException { rows.updateObject(columnLabel, value, targetSqlType); }
	public void updateObject(String columnLabel, Object value) throws SQLException { rows.updateObject(columnLabel, value); }
	public void updateObject(int columnIndex, Object value, int scaleOrLength) throws SQLException { rows.updateObject(columnIndex, value, scaleOrLength); }
	public void updateObject(int columnIndex, Object value, SQLType targetSqlType, int scaleOrLength) throws SQLException { rows.updateObject(columnIndex, value, targetSqlType, scaleOrLength); }
	public void updateObject(int columnIndex, Object value, SQLType targetSqlType) throws SQLException { rows.updateObject(columnIndex, value, targetSqlType); }
	public void updateObject(int columnIndex, Object value) throws SQLException { rows.updateObject(columnIndex, value); }
	public void updateRef(String columnLabel, Ref value) throws SQLException { rows.updateRef(columnLabel, value); }
	public void updateRef(int columnIndex, Ref value) throws SQLException { rows.updateRef(columnIndex, value); }
	/**
	 * Stores the pending column updates into the current row of the copy; the database row stays
	 * as it was.
	 */
	public void updateRow() throws SQLException { rows.updateRow(); }
	public void updateRowId(String columnLabel, RowId value) throws SQLException { rows.updateRowId(columnLabel, value); }
	public void updateRowId(int columnIndex, RowId value) throws SQLException { rows.updateRowId(columnIndex, value); }
	public void updateSQLXML(String columnLabel, SQLXML value) throws SQLException { rows.updateSQLXML(columnLabel, value); }
	public void updateSQLXML(int columnIndex, SQLXML value) throws SQLException { rows.updateSQLXML(columnIndex, value); }
	public void updateShort(String columnLabel, short value) throws SQLException { rows.updateShort(columnLabel, value); }
	public void updateShort(int columnIndex, short value) throws SQLException { rows.updateShort(columnIndex, value); }
	public void updateString(String columnLabel, String value) throws SQLException { rows.updateString(columnLabel, value); }
	public void updateString(int columnIndex, String value) throws SQLException { rows.updateString(columnIndex, value); }
	public void updateTime(String columnLabel, Time value) throws SQLException { rows.updateTime(columnLabel, value); }
	public void updateTime(int columnIndex, Time value) throws SQLException { rows.updateTime(columnIndex, value); }
	public void updateTimestamp(String columnLabel, Timestamp value) throws SQLException { rows.updateTimestamp(columnLabel, value); }
	public void updateTimestamp(int columnIndex, Timestamp value) throws SQLException { rows.updateTimestamp(columnIndex, value); }
	/**
	 * True when the last getter read SQL NULL, so it is only meaningful right after a getter on
	 * the current row.
	 */
	public boolean wasNull() throws SQLException { return rows.wasNull(); }
}
