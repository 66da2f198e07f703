/*
 * Presents a positioned, field-addressable view over an array's elements through the
 * DBArrayElementSet interface, with each field reachable by position or by name, but every method
 * here answers without reading its arguments or the instance fields. Getters return a fixed value
 * per type: the literal "example", zero, true, or null. Void setters and cursor moves have empty
 * bodies, and the boolean cursor and state queries report true. Neither constructor assigns
 * anything, so every field keeps its Java default of null, zero or false, and the factory methods
 * and clone return null instead of an instance. No call changes state, so results do not depend on
 * call order.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.types.ArrayConverter;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.logging.Logger;

public class DBArrayElementSetImpl implements DBArrayElementSet, Cloneable {
    /**
     * Initialized to null, and no method in this class reads it.
     */
    private static final Logger logger = null;
    private Hashtable<String, DBStructuredTypeInfo> arrayFields;
    private byte[] ioArea;
    private byte[] ioAreaClone;
    private int elementLength;
    private int currentElementIndex;
    private boolean isOpen;
    private boolean beforeFirst;
    private boolean afterLast;
    private byte[] insertRowBuffer;
    private int savedCurrentIndex;
    private int numElements;
    private int startingIndex;
    private boolean isExpandArrayResultSet;
    private boolean isJDBC;
    private boolean rowDeleted;
    private boolean rowUpdated;
    private boolean rowInserted;
    private int numberOfColumns;
    private DBArrayImpl dbArray;
    private ArrayConverter converter;
    private static String JDBC_INDEX_COLUMN;
    private static String JDBC_VALUE_COLUMN;
    private ArrayList<String> modifiedFields;

    /**
     * Both the position and the array value are ignored, so a later getArray for the same position
     * still returns null.
     */
    public void setArray(int index, DBArray value) throws DLIException {
    }

    @Override
    public void setArray(String index, DBArray value) throws DLIException {
    }

    /**
     * The same literal comes back for any name, including one that matches no field. No exception
     * is raised.
     */
    @Override
    public String getString(String index) throws DLIException {
        return "example";
    }

    /**
     * Any int, whether zero, negative or past the last field, yields the same literal.
     */
    public String getString(int index) throws DLIException {
        return "example";
    }

    /**
     * Null comes back for every position, so callers reading a Time must handle null.
     */
    public Time getTime(int index) throws DLIException {
        return null;
    }

    @Override
    public Time getTime(String index) throws DLIException {
        return null;
    }

    /**
     * Null for every position, whatever setArray was given before.
     */
    public DBArray getArray(int index) throws DLIException {
        return null;
    }

    @Override
    public DBArray getArray(String index) throws DLIException {
        return null;
    }

    /**
     * Removing changes nothing: size stays 0 and the row-state queries keep their answers.
     */
    @Override
    public void removeElement() throws DLIException {
    }

    /**
     * Adding leaves no trace in size, getRow or the row flags.
     */
    @Override
    public void addElement() throws DLIException {
    }

    @Override
    public void setTime(String index, Time value) throws DLIException {
    }

    public void setTime(int index, Time value) throws DLIException {
    }

    @Override
    public Timestamp getTimestamp(String index) throws DLIException {
        return null;
    }

    public Timestamp getTimestamp(int index) throws DLIException {
        return null;
    }

    public Date getDate(int index) throws DLIException {
        return null;
    }

    @Override
    public Date getDate(String index) throws DLIException {
        return null;
    }

    /**
     * Success is reported for any row, including 0 or a negative value, while
     * getCurrentElementIndex keeps reporting 0.
     */
    @Override
    public boolean absolute(int row) throws DLIException {
        return true;
    }

    /**
     * Returns null rather than a copy, and super.clone is not called.
     */
    @Override
    public Object clone() {
        return null;
    }

    /**
     * True for every position, regardless of what setBoolean stored.
     */
    public boolean getBoolean(int index) throws DLIException {
        return true;
    }

    @Override
    public boolean getBoolean(String index) throws DLIException {
        return true;
    }

    /**
     * Zero for every position, so a byte field and a missing field look alike.
     */
    public byte getByte(int index) throws DLIException {
        return (byte)0;
    }

    @Override
    public byte getByte(String index) throws DLIException {
        return (byte)0;
    }

    @Override
    public short getShort(String index) throws DLIException {
        return (short)0;
    }

    public short getShort(int index) throws DLIException {
        return (short)0;
    }

    /**
     * Zero for every position, no matter what setInt was given.
     */
    public int getInt(int index) throws DLIException {
        return 0;
    }

    @Override
    public int getInt(String index) throws DLIException {
        return 0;
    }

    public long getLong(int index) throws DLIException {
        return 0L;
    }

    @Override
    public long getLong(String index) throws DLIException {
        return 0L;
    }

    @Override
    public float getFloat(String index) throws DLIException {
        return 0.0f;
    }

    public float getFloat(int index) throws DLIException {
        return 0.0f;
    }

    @Override
    public double getDouble(String index) throws DLIException {
        return 0.0;
    }

    public double getDouble(int index) throws DLIException {
        return 0.0;
    }

    /**
     * Null for every position, never an empty array.
     */
    public byte[] getBytes(int index) throws DLIException {
        return null;
    }

    @Override
    public byte[] getBytes(String index) throws DLIException {
        return null;
    }

    /**
     * The requested Class is ignored, so asking for String or Integer gives the same null. The
     * private int overload behaves the same way.
     */
    public Object getValue(String index, Class<?> type) throws DLIException {
        return null;
    }

    private Object getValue(int index, Class<?> type) throws DLIException {
        return null;
    }

    /**
     * Reports 0 without consulting ioArea, elementLength or numElements.
     */
    @Override
    public int size() {
        return 0;
    }

    /**
     * Reports true on every call without moving the cursor, so getCurrentElementIndex and getRow
     * still report 0 afterwards.
     */
    @Override
    public boolean next() throws DLIException {
        return true;
    }

    @Override
    public boolean last() throws DLIException {
        return true;
    }

    /**
     * Stays true after close, and isClosed also reports true, so the two queries agree on true at
     * the same time.
     */
    public boolean isOpen() {
        return true;
    }

    @Override
    public boolean first() throws DLIException {
        return true;
    }

    /**
     * Has an empty body, so isOpen, isClosed and every getter answer the same before and after it.
     */
    public void close() {
    }

    /**
     * Neither the position nor the value is stored. The matching getter's fixed result is
     * unaffected.
     */
    public void setValue(int index, Object value) throws DLIException {
    }

    public void setValue(String index, Object value) throws DLIException {
    }

    public void setBoolean(int index, boolean value) throws DLIException {
    }

    @Override
    public void setBoolean(String index, boolean value) throws DLIException {
    }

    @Override
    public void setByte(String index, byte value) throws DLIException {
    }

    @Override
    public void setShort(String index, short value) throws DLIException {
    }

    public void setShort(int index, short value) throws DLIException {
    }

    @Override
    public void setInt(String index, int value) throws DLIException {
    }

    public void setInt(int index, int value) throws DLIException {
    }

    @Override
    public void setLong(String index, long value) throws DLIException {
    }

    public void setLong(int index, long value) throws DLIException {
    }

    public void setFloat(int index, float value) throws DLIException {
    }

    @Override
    public void setFloat(String index, float value) throws DLIException {
    }

    @Override
    public void setDouble(String index, double value) throws DLIException {
    }

    public void setDouble(int index, double value) throws DLIException {
    }

    public Object getObject(int index) throws DLIException {
        return null;
    }

    @Override
    public Object getObject(String index) throws DLIException {
        return null;
    }

    @Override
    public boolean previous() throws DLIException {
        return true;
    }

    /**
     * The same literal is returned for every position, and findColumn gives 0 for every name, so
     * names and positions do not map to each other here.
     */
    public String getFieldName(int index) throws DLIException {
        return "example";
    }

    /**
     * Always 0, whatever next, previous, absolute or relative were called with.
     */
    @Override
    public int getCurrentElementIndex() {
        return 0;
    }

    /**
     * Nothing is pending, so there is nothing to discard.
     */
    public void cancelElementUpdates() {
    }

    /**
     * isAfterLast and isBeforeFirst both report true at once, whatever the cursor calls were.
     */
    public boolean isAfterLast() throws DLIException {
        return true;
    }

    public boolean isBeforeFirst() throws DLIException {
        return true;
    }

    /**
     * The private rowDeleted, rowUpdated and rowInserted fields stay false, while isRowUpdated,
     * isRowDeleted and isRowInserted each report true.
     */
    private void resetRowFlags() {
    }

    public boolean isRowUpdated() {
        return true;
    }

    public boolean isRowDeleted() {
        return true;
    }

    public boolean isRowInserted() {
        return true;
    }

    /**
     * Throws nothing, so it never signals a closed set.
     */
    private void checkIfElementSetIsOpen() throws DLIException {
    }

    /**
     * All nine arguments, including expandArrayCount, are ignored and null is returned, so callers
     * must not dereference the result.
     */
    public DBArrayElementSetImpl makeDBArrayElementSetImpl(final Hashtable arrayFields, final int elementLength, final byte[] ioArea, final int startingIndex, final ArrayConverter converter, final DBArrayImpl dbArrayImpl, final boolean isJDBC, final int numberOfColumns, final long expandArrayCount) {
        return null;
    }

    public DBArrayElementSetImpl make123DBArrayElementSetImpl(final Hashtable arrayFields, final int elementLength, final byte[] ioArea, final int startingIndex, final ArrayConverter converter, final DBArrayImpl dbArrayImpl, final boolean isJDBC, final int numberOfColumns, final long expandArrayCount) {
        return null;
    }

    /**
     * None of the arguments are stored: arrayFields, ioArea, converter and dbArray stay null, and
     * the int fields stay 0.
     */
    public DBArrayElementSetImpl(final Hashtable arrayFields, final int elementLength, final byte[] ioArea, final int startingIndex, final ArrayConverter converter, final DBArrayImpl dbArrayImpl, final boolean isJDBC, final int numberOfColumns, final long expandArrayCount) {
    }

    /**
     * Returns null whatever the six arguments are.
     */
    public DBArrayElementSetImpl make123DBArrayElementSetImpl(final Hashtable arrayFields, final int elementLength, final byte[] ioArea, final int startingIndex, final ArrayConverter converter, final DBArrayImpl dbArrayImpl) {
        return null;
    }

    public DBArrayElementSetImpl makeDBArrayElementSetImpl(final Hashtable arrayFields, final int elementLength, final byte[] ioArea, final int startingIndex, final ArrayConverter converter, final DBArrayImpl dbArrayImpl) {
        return null;
    }

    /**
     * Like the nine-argument form, this stores nothing. isJDBC and numberOfColumns also stay at
     * their defaults.
     */
    public DBArrayElementSetImpl(final Hashtable arrayFields, final int elementLength, final byte[] ioArea, final int startingIndex, final ArrayConverter converter, final DBArrayImpl dbArrayImpl) {
    }

    /**
     * Null for every name, never BigDecimal.ZERO.
     */
    @Override
    public BigDecimal getBigDecimal(String index) throws DLIException {
        return null;
    }

    public BigDecimal getBigDecimal(int index) throws DLIException {
        return null;
    }

    /**
     * The value is discarded, so getBigDecimal still returns null afterwards.
     */
    public void setBigDecimal(int index, BigDecimal value) throws DLIException {
    }

    @Override
    public void setBigDecimal(String index, BigDecimal value) throws DLIException {
    }

    @Override
    public void setTimestamp(String index, Timestamp value) throws DLIException {
    }

    public void setTimestamp(int index, Timestamp value) throws DLIException {
    }

    /**
     * Null is returned, so callers cannot get column counts or names from it.
     */
    @Override
    public DBArrayElementSetMetaData getMetaData() throws DLIException {
        return null;
    }

    /**
     * Leaves the cursor fields untouched, and isBeforeFirst reports true either way.
     */
    @Override
    public void beforeFirst() throws DLIException {
    }

    /**
     * Allocates no insertRowBuffer, so that field stays null and isInsertRowNull reports true.
     */
    @Override
    public void prepareElementToAdd() throws DLIException {
    }

    /**
     * No saved index is restored, and savedCurrentIndex remains 0.
     */
    @Override
    public void moveToCurrentElement() throws DLIException {
    }

    public boolean isInsertRowNull() {
        return true;
    }

    @Override
    public boolean isClosed() throws DLIException {
        return true;
    }

    public boolean isLast() throws DLIException {
        return true;
    }

    /**
     * Reports 0 for every cursor position.
     */
    public int getRow() throws DLIException {
        return 0;
    }

    /**
     * Gives 0 for any column name, found or not.
     */
    public int findColumn(String columnName) throws DLIException {
        return 0;
    }

    public void setObject(int index, Object value) throws DLIException {
    }

    @Override
    public void setObject(String index, Object value) throws DLIException {
    }

    public void setBytes(int index, byte[] value) throws DLIException {
    }

    @Override
    public void setBytes(String index, byte[] value) throws DLIException {
    }

    public void setDate(int index, Date value) throws DLIException {
    }

    @Override
    public void setDate(String index, Date value) throws DLIException {
    }

    /**
     * Has no effect, and isAfterLast already reports true.
     */
    public void afterLast() throws DLIException {
    }

    /**
     * Does not set rowUpdated, and isRowUpdated reports true regardless.
     */
    public void rowUpdated() {
    }

    /**
     * Reports true for any offset, positive, negative or zero, without moving the cursor.
     */
    public boolean relative(int row) throws DLIException {
        return true;
    }

    /**
     * Drops the value, so getString still returns the literal.
     */
    public void setString(int index, String value) throws DLIException {
    }

    @Override
    public void setString(String index, String value) throws DLIException {
    }
}
