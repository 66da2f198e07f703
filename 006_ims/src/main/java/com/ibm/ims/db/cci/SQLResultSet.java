/*
 * Presents a JDBC result set through the CCI ResultSet interface: most JDBC calls are forwarded
 * unchanged to the wrapped results object, and the remaining JDBC 4 style methods throw an
 * SQLException carrying the FUNCTION_NOT_SUPPORTED message from CCIErrorMessages. The added
 * behaviour is auto-commit handling. When the set is built with isAutoCommit true, the managed
 * connection is told that the local transaction committed. This happens in the constructor for a
 * scroll-insensitive set, and otherwise when next() reaches the end or close() runs. Those three
 * paths share the commitFlowedAtResultSetCreation flag, which keeps the notice from being sent
 * twice.
 */
package com.ibm.ims.db.cci;

import java.sql.NClob;
import java.sql.RowId;
import java.sql.SQLXML;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Ref;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import javax.resource.cci.ResultSet;

/**
 * Usage of this class not defined in the CCI specification but is required
 * for getting records out of a query on an SQL interaction. It delegates
 * the whole call to the underlying JDBC result set and exposes simple
 * Record methods.  
 *
 */
public class SQLResultSet implements ResultSet {
  /**
   * Record, which this interface extends in the CCI API, is Serializable, so this fixed value
   * keeps the serialized version identity of the class stable across recompiles.
   */
  private static final long serialVersionUID = -7392097634439990754L;
  /**
   * Connection whose managed connection receives the local-transaction-committed notice. The shown
   * code dereferences it only on paths guarded by isAutoCommit: in the constructor, next() and
   * close().
   */
  private ConnectionImpl conn;

  /**
   * The wrapped driver result set. Every forwarding method calls straight into it, so cursor
   * position, row state, warnings and closed state all live there and not in this object.
   */
  private java.sql.ResultSet results;
  
  /**
   * Built with new String, so this instance is distinct from the interned literal "UPDATE_COUNT".
   * A comparison with == against the literal is false, so matching it needs equals.
   */
  public static final String UPDATE_COUNT = 
    new String("UPDATE_COUNT");


  /**
   * Null until setRecordName is called. Only the record name getter and setter touch it, and no
   * SQL path reads it.
   */
  private String recordName = null;
  /**
   * Like recordName, this is null until set and is returned by getRecordShortDescription. No SQL
   * path reads it.
   */
  private String recordShortDescription = null;
  /**
   * Despite the name, this flag means the commit notice has already been sent by any of the three
   * paths, not only the constructor. Nothing ever sets it back to false, so once true, next() and
   * close() skip the notice for this instance.
   */
  private boolean commitFlowedAtResultSetCreation = false;
  /**
   * Fixed at construction. When false, no method in this class calls localTransactionCommitted,
   * whatever the cursor does.
   */
  private boolean isAutoCommit = false;
  
  
  /**
   * Because && short-circuits, rs.getType() is evaluated only when isAutoCommit is true; a set
   * that is not auto-commit is stored without asking the driver for its type.
   */
  public SQLResultSet(ConnectionImpl conn, boolean isAutoCommit, java.sql.ResultSet rs) throws SQLException {
    this.conn = conn;
    this.results = rs;
    this.isAutoCommit = isAutoCommit;
    
    /* For an auto commit transaction, the commit call is otherwise made
     * when the end of the result set is reached or it is closed. For a
     * TYPE_SCROLL_INSENSITIVE result set the commit is made here, at
     * creation. 
     */
    if (isAutoCommit && rs.getType() == java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE) {
      // Worked case: with isAutoCommit true and a TYPE_SCROLL_INSENSITIVE set, the notice goes out
      // here, before any row is read. With TYPE_FORWARD_ONLY or TYPE_SCROLL_SENSITIVE, it waits
      // for next() returning false or for close().
      conn.getManagedConnection().localTransactionCommitted();   
      // Both next() and close() test this flag before notifying, so setting it here stops either
      // of them from sending a second notice for this set later.
      this.commitFlowedAtResultSetCreation = true;
    }
  }

  /**
   * Extracts the name of the Record object being described by this
   * IndexedRecord object. The result must be consistent with the name of
   * the associated InteractionSpec object.
   * @return String name of the Record object based on the record metadata 
   */
  public String getRecordName() {
    // Returns whatever setRecordName last stored, or null if it was never called. The value is not
    // derived from the query or from any metadata.
    return this.recordName;
  }
  
  /**
   * Extracts the short description of the Record object and returns it. This
   * is intended to be used by tools for automation of processes.
   * @return String short description of the Record object based on the 
   *         record metadata
   */
  public String getRecordShortDescription() {
    // A plain field read, null until setRecordShortDescription stores a value.
    return this.recordShortDescription;
  }
  
  // Record interface is not used in SQL case, these calls only store the values
  
  /**
   * Sets the name of the Record object being described by this
   * IndexedRecord object.
   * @param name name of the Record object based on the record metadata
   */
  public void setRecordName(String name) {
    // Stores the name as given, including null, with no check against any InteractionSpec.
    this.recordName = name;    
  }
  
  /**
   * The short description of the Record object.
   * @param description Sets the short description of the Record object
   *              based on the record metadata
   */
  public void setRecordShortDescription(String description) {
    // Overwrites any earlier description; null is accepted and returned unchanged by the getter.
    this.recordShortDescription = description;    
  }
  
  // java.sql.ResultSet interface implementation 

    public boolean absolute(int arg0) throws SQLException {
      // Moves the driver cursor directly. Unlike next(), a false result here, such as absolute(0)
      // or a row number past the end, does not send the auto-commit notice.
      return this.results.absolute(arg0);
    }

    public void afterLast() throws SQLException {
      // Positions past the end but sends no commit notice, unlike next() returning false. If the
      // notice has not already gone, it then waits for close().
      this.results.afterLast();
    }

    public void beforeFirst() throws SQLException {
      this.results.beforeFirst();
    }

    public void cancelRowUpdates() throws SQLException {
      this.results.cancelRowUpdates();
    }

    public void clearWarnings() throws SQLException {
      this.results.clearWarnings();
    }

    public void close() throws SQLException {
     // The driver close runs first. If it throws SQLException, the method exits before the commit
     // check, so the flag stays false and a retried close() can still send the notice.
     this.results.close();
     // Worked case for an auto-commit forward-only set: if next() has already returned false, the
     // flag is true and close sends nothing. If the caller stopped after reading two rows of five,
     // the notice is sent here.
     if (this.isAutoCommit && !this.commitFlowedAtResultSetCreation) {
       // The flag is set before notifying so that a repeated close() does not notify again.
       this.commitFlowedAtResultSetCreation = true;
       conn.getManagedConnection().localTransactionCommitted();
     }
    }

    public void deleteRow() throws SQLException {
      this.results.deleteRow();
    }

   
    /**
     * Resolves a column label through the driver. The label-based getters and updaters below pass
     * their String straight through, so label matching follows the driver's rules.
     */
    public int findColumn(String arg0) throws SQLException {
      return this.results.findColumn(arg0);
    }

    public boolean first() throws SQLException {
      return this.results.first();
    }

    public Array getArray(int arg0) throws SQLException {
      return this.results.getArray(arg0);
    }

    public Array getArray(String arg0) throws SQLException {
      return this.results.getArray(arg0);
    }

    public InputStream getAsciiStream(int arg0) throws SQLException {
      return this.results.getAsciiStream(arg0);
    }

    public InputStream getAsciiStream(String arg0) throws SQLException {
      return this.results.getAsciiStream(arg0);
    }

    public BigDecimal getBigDecimal(int arg0) throws SQLException {
      return this.results.getBigDecimal(arg0);
    }

    public BigDecimal getBigDecimal(String arg0) throws SQLException {
      return this.results.getBigDecimal(arg0);
    }

    public BigDecimal getBigDecimal(int arg0, int arg1) throws SQLException {
      // Forwards the scale overload that java.sql.ResultSet marks deprecated; the driver applies
      // the scale and any rounding.
      return this.results.getBigDecimal(arg0,arg1);
    }

    public BigDecimal getBigDecimal(String arg0, int arg1)
        throws SQLException {
      return this.results.getBigDecimal(arg0,arg1);
    }

    public InputStream getBinaryStream(int arg0) throws SQLException {
      return this.results.getBinaryStream(arg0);
    }

    public InputStream getBinaryStream(String arg0) throws SQLException {
      return this.results.getBinaryStream(arg0);
    }

    public Blob getBlob(int arg0) throws SQLException {
      return this.results.getBlob(arg0);
    }

    public Blob getBlob(String arg0) throws SQLException {
      return this.results.getBlob(arg0);
    }

    public boolean getBoolean(int arg0) throws SQLException {
      return this.results.getBoolean(arg0);
    }

    public boolean getBoolean(String arg0) throws SQLException {
      return this.results.getBoolean(arg0);
    }

    public byte getByte(int arg0) throws SQLException {
      return this.results.getByte(arg0);
    }

    public byte getByte(String arg0) throws SQLException {
      return this.results.getByte(arg0);
    }

    public byte[] getBytes(int arg0) throws SQLException {
      return this.results.getBytes(arg0);
    }

    public byte[] getBytes(String arg0) throws SQLException {
      return this.results.getBytes(arg0);
    }

    public Reader getCharacterStream(int arg0) throws SQLException {
      return this.results.getCharacterStream(arg0);
    }

    public Reader getCharacterStream(String arg0) throws SQLException {
      return this.results.getCharacterStream(arg0);
    }

    public Clob getClob(int arg0) throws SQLException {
      return this.results.getClob(arg0);
    }

    public Clob getClob(String arg0) throws SQLException {
      return this.results.getClob(arg0);
    }

    public int getConcurrency() throws SQLException {
      // Concurrency, type, fetch settings and cursor name are all read from the driver each time,
      // and this wrapper keeps no copy of them.
      return this.results.getConcurrency();
    }

    public String getCursorName() throws SQLException {
      return this.results.getCursorName();
    }

    public Date getDate(int arg0) throws SQLException {
      return this.results.getDate(arg0);
    }

    public Date getDate(String arg0) throws SQLException {
      return this.results.getDate(arg0);
    }

    public Date getDate(int arg0, Calendar arg1) throws SQLException {
      return this.results.getDate(arg0,arg1);
    }

    public Date getDate(String arg0, Calendar arg1) throws SQLException {
      return this.results.getDate(arg0,arg1);
    }

    public double getDouble(int arg0) throws SQLException {
      return this.results.getDouble(arg0);
    }

    public double getDouble(String arg0) throws SQLException {
      return this.results.getDouble(arg0);
    }

    public int getFetchDirection() throws SQLException {
      return this.results.getFetchDirection();
    }

    public int getFetchSize() throws SQLException {
      return this.results.getFetchSize();
    }

    public float getFloat(int arg0) throws SQLException {
      return this.results.getFloat(arg0);
    }

    public float getFloat(String arg0) throws SQLException {
      return this.results.getFloat(arg0);
    }

    public int getInt(int arg0) throws SQLException {
      return this.results.getInt(arg0);
    }

    public int getInt(String arg0) throws SQLException {
      return this.results.getInt(arg0);
    }

    public long getLong(int arg0) throws SQLException {
      return this.results.getLong(arg0);
    }

    public long getLong(String arg0) throws SQLException {
      return this.results.getLong(arg0);
    }

    public ResultSetMetaData getMetaData() throws SQLException {
      // Returns the driver's own metadata object as is; nothing here wraps it.
      return this.results.getMetaData();
    }

    public Object getObject(int arg0) throws SQLException {
      return this.results.getObject(arg0);
    }

    public Object getObject(String arg0) throws SQLException {
      return this.results.getObject(arg0);
    }

    public Object getObject(int arg0, Map<String,Class<?>> arg1) throws SQLException {
      return this.results.getObject(arg0,arg1);
    }

    public Object getObject(String arg0, Map<String,Class<?>> arg1)
        throws SQLException {
      return this.results.getObject(arg0,arg1);
    }

    public Ref getRef(int arg0) throws SQLException {
      return this.results.getRef(arg0);
    }

    public Ref getRef(String arg0) throws SQLException {
      return this.results.getRef(arg0);
    }

    public int getRow() throws SQLException {
      return this.results.getRow();
    }

    public short getShort(int arg0) throws SQLException {
      return this.results.getShort(arg0);
    }

    public short getShort(String arg0) throws SQLException {
      return this.results.getShort(arg0);
    }

    public Statement getStatement() throws SQLException {
      // Returns the driver's Statement as is, with no wrapper from this package around it.
      return this.results.getStatement();
    }

    public String getString(int arg0) throws SQLException {
      return this.results.getString(arg0);
    }

    public String getString(String arg0) throws SQLException {
      return this.results.getString(arg0);
    }

    public Time getTime(int arg0) throws SQLException {
      return this.results.getTime(arg0);
    }

    public Time getTime(String arg0) throws SQLException {
      return this.results.getTime(arg0);
    }

    public Time getTime(int arg0, Calendar arg1) throws SQLException {
      return this.results.getTime(arg0,arg1);
    }

    public Time getTime(String arg0, Calendar arg1) throws SQLException {
      return this.results.getTime(arg0,arg1);
    }

    public Timestamp getTimestamp(int arg0) throws SQLException {
      return this.results.getTimestamp(arg0);
    }

    public Timestamp getTimestamp(String arg0) throws SQLException {
      return this.results.getTimestamp(arg0);
    }

    public Timestamp getTimestamp(int arg0, Calendar arg1)
        throws SQLException {
      return this.results.getTimestamp(arg0,arg1);
    }

    public Timestamp getTimestamp(String arg0, Calendar arg1)
        throws SQLException {
      return this.results.getTimestamp(arg0,arg1);
    }

    public int getType() throws SQLException {
      return this.results.getType();
    }

    public URL getURL(int arg0) throws SQLException {
      return this.results.getURL(arg0);
    }

    public URL getURL(String arg0) throws SQLException {
      return this.results.getURL(arg0);
    }

    public InputStream getUnicodeStream(int arg0) throws SQLException {
      // Forwards the deprecated Unicode stream getter; the index and label forms both reach the
      // driver unchanged.
      return this.results.getUnicodeStream(arg0);
    }

    public InputStream getUnicodeStream(String arg0) throws SQLException {
      return this.results.getUnicodeStream(arg0);
    }

    public SQLWarning getWarnings() throws SQLException {
      // These warnings are the driver result set's own chain, and clearWarnings above clears that
      // same chain.
      return this.results.getWarnings();
    }

    public void insertRow() throws SQLException {
      // insertRow and the other row-change calls go straight to the driver and never read or set
      // the auto-commit flag.
      this.results.insertRow();
    }

    public boolean isAfterLast() throws SQLException {
      return this.results.isAfterLast();
    }

    public boolean isBeforeFirst() throws SQLException {
      return this.results.isBeforeFirst();
    }

    public boolean isFirst() throws SQLException {
      return this.results.isFirst();
    }

    public boolean isLast() throws SQLException {
      return this.results.isLast();
    }

    public boolean last() throws SQLException {
      return this.results.last();
    }

    public void moveToCurrentRow() throws SQLException {
      this.results.moveToCurrentRow();
    }

    public void moveToInsertRow() throws SQLException {
      this.results.moveToInsertRow();
    }

    public boolean next() throws SQLException {
      // Delegates first, then inspects the result: false means the cursor has moved past the last
      // row, which is also the first answer for an empty set.
      boolean retval = this.results.next();
      
      // Example with auto-commit on a forward-only set of two rows: the first two calls return
      // true, and the third returns false with the flag still false, so the notice is sent. A
      // fourth false call finds the flag true and sends nothing. For a scroll-insensitive
      // auto-commit set, the constructor already set the flag, so this branch never fires.
      if (!retval && this.isAutoCommit && !this.commitFlowedAtResultSetCreation) { 
        // Set before notifying, as in close(), so the end-of-data notice and a later close() do
        // not both fire.
        this.commitFlowedAtResultSetCreation = true;
        conn.getManagedConnection().localTransactionCommitted();
      }
      // The driver's result is returned unchanged, whether or not a notice was sent.
      return retval;
    }

    public boolean previous() throws SQLException {
      // previous() returning false, for example on moving before the first row, does not trigger
      // the commit notice; only next() and close() do.
      return this.results.previous();
    }

    public void refreshRow() throws SQLException {
      this.results.refreshRow();
    }

    public boolean relative(int arg0) throws SQLException {
      // Relative moves are forwarded as given. Running off either end returns false without any
      // commit notice.
      return this.results.relative(arg0);
    }

    public boolean rowDeleted() throws SQLException {
      return this.results.rowDeleted();
    }

    public boolean rowInserted() throws SQLException {
      return this.results.rowInserted();
    }

    public boolean rowUpdated() throws SQLException {
      return this.results.rowUpdated();
    }

    public void setFetchDirection(int arg0) throws SQLException {
      // The fetch direction constant is passed to the driver unchanged, with no check in this
      // class.
      this.results.setFetchDirection(arg0);
    }

    public void setFetchSize(int arg0) throws SQLException {
      this.results.setFetchSize(arg0);
    }

    public void updateArray(int arg0, Array arg1) throws SQLException {
      this.results.updateArray(arg0,arg1);
    }

    public void updateArray(String arg0, Array arg1) throws SQLException {
      this.results.updateArray(arg0,arg1);
    }

    public void updateAsciiStream(int arg0, InputStream arg1, int arg2)
        throws SQLException {
      // This int-length overload forwards, while the long-length and no-length overloads of the
      // same name further down throw FUNCTION_NOT_SUPPORTED. A call such as updateAsciiStream(1,
      // in, 10) binds here, but updateAsciiStream(1, in, 10L) binds to the one that throws.
      this.results.updateAsciiStream(arg0,arg1,arg2);
      
    }

    public void updateAsciiStream(String arg0, InputStream arg1, int arg2)
        throws SQLException {
      this.results.updateAsciiStream(arg0,arg1,arg2);
    }

    public void updateBigDecimal(int arg0, BigDecimal arg1)
        throws SQLException {
      this.results.updateBigDecimal(arg0,arg1);
    }

    public void updateBigDecimal(String arg0, BigDecimal arg1)
        throws SQLException {
      this.results.updateBigDecimal(arg0,arg1);
    }

    public void updateBinaryStream(int arg0, InputStream arg1, int arg2)
        throws SQLException {
      // Same split as updateAsciiStream: the int-length form forwards here, and the long-length
      // and no-length forms throw.
      this.results.updateBinaryStream(arg0,arg1,arg2);
    }

    public void updateBinaryStream(String arg0, InputStream arg1, int arg2)
        throws SQLException {
      this.results.updateBinaryStream(arg0,arg1,arg2);
    }

    public void updateBlob(int arg0, Blob arg1) throws SQLException {
      // A Blob object is forwarded, but updateBlob with an InputStream, with or without a length,
      // throws instead.
      this.results.updateBlob(arg0,arg1);
    }

    public void updateBlob(String arg0, Blob arg1) throws SQLException {
      this.results.updateBlob(arg0,arg1);
    }

    public void updateBoolean(int arg0, boolean arg1) throws SQLException {
      this.results.updateBoolean(arg0,arg1);
    }

    public void updateBoolean(String arg0, boolean arg1) throws SQLException {
      this.results.updateBoolean(arg0,arg1);
    }

    public void updateByte(int arg0, byte arg1) throws SQLException {
      this.results.updateByte(arg0,arg1);
    }

    public void updateByte(String arg0, byte arg1) throws SQLException {
      this.results.updateByte(arg0,arg1);

    }

    public void updateBytes(int arg0, byte[] arg1) throws SQLException {
      this.results.updateBytes(arg0, arg1);    
    }

    public void updateBytes(String arg0, byte[] arg1) throws SQLException {
      this.results.updateBytes(arg0,arg1);
    }

    public void updateCharacterStream(int arg0, Reader arg1, int arg2)
        throws SQLException {
      // The int-length character stream update forwards, while the long-length and no-length forms
      // below throw.
      this.results.updateCharacterStream(arg0,arg1,arg2);
    }

    public void updateCharacterStream(String arg0, Reader arg1, int arg2)
        throws SQLException {
      this.results.updateCharacterStream(arg0,arg1,arg2);
    }

    public void updateClob(int arg0, Clob arg1) throws SQLException {
      // A Clob object is forwarded, but updateClob with a Reader, with or without a length, throws
      // instead.
      this.results.updateClob(arg0,arg1);
    }

    public void updateClob(String arg0, Clob arg1) throws SQLException {
      this.results.updateClob(arg0,arg1);
    }

    public void updateDate(int arg0, Date arg1) throws SQLException {
      this.results.updateDate(arg0,arg1);
    }

    public void updateDate(String arg0, Date arg1) throws SQLException {
      this.results.updateDate(arg0,arg1);
    }

    public void updateDouble(int arg0, double arg1) throws SQLException {
      this.results.updateDouble(arg0,arg1);
    }

    public void updateDouble(String arg0, double arg1) throws SQLException {
      this.results.updateDouble(arg0,arg1);
    }

    public void updateFloat(int arg0, float arg1) throws SQLException {
      this.results.updateFloat(arg0,arg1);
    }

    public void updateFloat(String arg0, float arg1) throws SQLException {
      this.results.updateFloat(arg0,arg1);
    }

    public void updateInt(int arg0, int arg1) throws SQLException {
      this.results.updateInt(arg0,arg1);
    }

    public void updateInt(String arg0, int arg1) throws SQLException {
      this.results.updateInt(arg0,arg1);
    }

    public void updateLong(int arg0, long arg1) throws SQLException {
      this.results.updateLong(arg0,arg1);
    }

    public void updateLong(String arg0, long arg1) throws SQLException {
      this.results.updateLong(arg0,arg1);
    }

    public void updateNull(int arg0) throws SQLException {
      // Marks the column as SQL NULL through the driver. As with every update call, the change
      // reaches the row only when updateRow or insertRow runs.
      this.results.updateNull(arg0);
    }

    public void updateNull(String arg0) throws SQLException {
      this.results.updateNull(arg0);
    }

    public void updateObject(int arg0, Object arg1) throws SQLException {
      this.results.updateObject(arg0,arg1);
    }

    public void updateObject(String arg0, Object arg1) throws SQLException {
      this.results.updateObject(arg0,arg1);
    }

    public void updateObject(int arg0, Object arg1, int arg2)
        throws SQLException {
      // The third argument goes to the driver's updateObject overload that takes an int, where
      // JDBC treats it as a scale or length.
      this.results.updateObject(arg0,arg1,arg2);
    }

    public void updateObject(String arg0, Object arg1, int arg2)
        throws SQLException {
      this.results.updateObject(arg0,arg1,arg2);
    }

    public void updateRef(int arg0, Ref arg1) throws SQLException {
      this.results.updateRef(arg0,arg1);
    }

    public void updateRef(String arg0, Ref arg1) throws SQLException {
      this.results.updateRef(arg0,arg1);
    }

    public void updateRow() throws SQLException {
      // Writes pending column updates through the driver. Like insertRow and deleteRow, it leaves
      // the auto-commit flag untouched.
      this.results.updateRow();
    }

    public void updateShort(int arg0, short arg1) throws SQLException {
      this.results.updateShort(arg0,arg1);
    }

    public void updateShort(String arg0, short arg1) throws SQLException {
      this.results.updateShort(arg0,arg1);
    }

    public void updateString(int arg0, String arg1) throws SQLException {
      this.results.updateString(arg0,arg1);
    }

    public void updateString(String arg0, String arg1) throws SQLException {
      this.results.updateString(arg0,arg1);
    }

    public void updateTime(int arg0, Time arg1) throws SQLException {
      this.results.updateTime(arg0,arg1);
    }

    public void updateTime(String arg0, Time arg1) throws SQLException {
      this.results.updateTime(arg0,arg1);
    }

    public void updateTimestamp(int arg0, Timestamp arg1) throws SQLException {
      this.results.updateTimestamp(arg0, arg1);
    }

    public void updateTimestamp(String arg0, Timestamp arg1)
        throws SQLException {
      this.results.updateTimestamp(arg0,arg1);
    }

    public boolean wasNull() throws SQLException {
      // Reflects the last getter call that actually reached the driver. Getters here that throw
      // FUNCTION_NOT_SUPPORTED do not reach the driver and do not change the answer.
      return this.results.wasNull();
    }

  /**
   * Creates and returns a copy of this object.
   * @return a clone of this instance.
   * @exception CloneNotSupportedException if the object's class does not
   *                   support the {@code Cloneable} interface. Subclasses
   *                   that override the {@code clone} method can also
   *                   throw this exception to indicate that an instance cannot
   *                   be cloned.
   * 
   * @see java.lang.Cloneable
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    try {
      // Object.clone makes a shallow copy, so the clone shares conn and results with this object
      // and starts with the same isAutoCommit and flag values. Moving or closing either copy moves
      // or closes the same driver cursor, yet each copy keeps its own flag, so each can send the
      // notice once.
      return (SQLResultSet) super.clone();
    } catch (CloneNotSupportedException e) {
      // should not happen as this class is cloneable
      InternalError error = new InternalError(e.toString());
      // initCause keeps the original CloneNotSupportedException reachable from the InternalError,
      // since the constructor used here takes only a message.
      error.initCause(e);
      throw error;
    }
  }


    @Override
    public <T> T getObject(String columnLabel, Class<T> type) throws SQLException
    {
        // Each unsupported method builds a one-element inserts array naming its own signature. The
        // FUNCTION_NOT_SUPPORTED bundle message receives it as its insert, so the thrown
        // SQLException names the exact overload.
        Object[] inserts = { "ResultSet.getObject(String columnLabel, Class<T> type)" };
        // No call reaches the driver here, so the caller gets this SQLException whatever the
        // driver itself would support.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public <T> T getObject(int columnIndex, Class<T> type) throws SQLException
    {
        Object[] inserts = { "ResultSet.getObject(int columnIndex, Class<T> type)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream, long length)" };
        // The long-length form throws, unlike the int-length updateAsciiStream above, which
        // forwards.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(int columnIndex, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(int columnIndex, InputStream inputStream)" };
        // The no-length form throws as well, so a stream of unknown length cannot be passed
        // through this wrapper.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateAsciiStream(String columnLabel, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateAsciiStream(String columnLabel, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream, long length)" };
        // Binary stream updates with a long length throw, in both the index and label forms.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(String columnLabel, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBinaryStream(int columnIndex, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBinaryStream(int columnIndex, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateCharacterStream(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream, long length)" };
        // Stream-based Blob updates throw in all four combinations of label or index with and
        // without a length.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(String columnLabel, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(String columnLabel, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateBlob(int columnIndex, InputStream inputStream, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateBlob(int columnIndex, InputStream inputStream, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader, long length)" };
        // Reader-based Clob updates throw in all four combinations of label or index with and
        // without a length.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateClob(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getRowId(String columnLabel)" };
        // Row identifiers cannot be read through this class in either the label or the index form,
        // and the updateRowId methods below throw too.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public RowId getRowId(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getRowId(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateRowId(int columnIndex, RowId x) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateRowId(int columnIndex, RowId x)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateRowId(String columnLabel, RowId x) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateRowId(String columnLabel, RowId x)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public int getHoldability() throws SQLException
    {
        // Holdability is not forwarded, so the wrapper cannot say whether the cursor stays open
        // across a commit; callers get this SQLException instead.
        Object[] inserts = { "ResultSet.getHoldability()" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public boolean isClosed() throws SQLException
    {
        // Unlike its neighbours, this forwards, so after close() it reports the driver's own
        // closed state. It reads the same results field, without the this prefix.
        return results.isClosed();
    }

    @Override
    public void updateNString(String columnLabel, String value) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNString(String columnLabel, String value)" };
        // updateNString throws in both forms, while updateString above forwards.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNString(int columnIndex, String value) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNString(int columnIndex, String value)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(int columnIndex, NClob nClob) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(int columnIndex, NClob nClob)" };
        // Every updateNClob form throws, whether it takes an NClob or a Reader, with or without a
        // length.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(String columnLabel, NClob nClob) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(String columnLabel, NClob nClob)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNClob(int columnIndex, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNClob(int columnIndex)" };
        // getNClob throws in both forms, while getClob above forwards.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public NClob getNClob(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNClob(String columnLabel)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getSQLXML(String columnLabel)" };
        // SQLXML reads throw in both forms, as do the matching updateSQLXML methods below.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public SQLXML getSQLXML(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getSQLXML(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateSQLXML(String columnLabel, SQLXML xmlObject) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateSQLXML(String columnLabel, SQLXML xmlObject)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateSQLXML(int columnIndex, SQLXML xmlObject) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateSQLXML(int columnIndex, SQLXML xmlObject)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNString(String columnLabel)" };
        // getNString and getNCharacterStream throw in both forms, while getString and
        // getCharacterStream above forward.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public String getNString(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNString(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(int columnIndex) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNCharacterStream(int columnIndex)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public Reader getNCharacterStream(String columnLabel) throws SQLException
    {
        Object[] inserts = { "ResultSet.getNCharacterStream(String columnLabel)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(String columnLabel, Reader reader, long length)" };
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException
    {
        Object[] inserts = { "ResultSet.updateNCharacterStream(int columnIndex, Reader reader, long length)" };
        // This is the last updater for national character streams; every one of them throws,
        // whatever its arguments.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public <T> T unwrap(Class<T> type) throws SQLException
    {
        Object[] inserts = { "Wrapper.unwrap(Class<T> type)" };
        // unwrap throws for every type, including java.sql.ResultSet, so the driver result set
        // cannot be reached through the Wrapper interface.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException
    {
        Object[] inserts = { "Wrapper.isWrapperFor(Class<?> iface)" };
        // isWrapperFor throws instead of returning false, so code that probes with it before
        // calling unwrap must catch SQLException.
        throw new SQLException(CCIErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts)); //$NON-NLS-1$
    }
}
