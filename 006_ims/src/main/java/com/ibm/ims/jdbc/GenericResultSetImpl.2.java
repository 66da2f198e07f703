package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import java.io.Reader;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * ResultSet view of one Path row. Every getter reads its column from the segment named
 * "DATABASEMETADATARS", so a column name must exist in that segment of currentRow.
 */
public class GenericResultSetImpl implements ResultSet {
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");
    /**
     * Package-private so the owning code can swap in each new row. The getters read it only while
     * isOpen is true and the cursor is neither before the first row nor after the last.
     */
    Path currentRow;
    /**
     * Upper bound for index-based getters. It must match the size of columnList, or elementAt can
     * throw ArrayIndexOutOfBoundsException instead of the SQLException callers expect.
     */
    private int numberOfColumns = 0;
    /**
     * Column names in 1-based JDBC order, stored at 0-based positions. JDBC column 1 is element 0,
     * and column 3 is element 2.
     */
    private Vector<String> columnList;
    private boolean isOpen = false;
    /**
     * Starts true, so every getter rejects a new result set with CURSOR_NOT_VALID until the cursor
     * moves onto a row.
     */
    private boolean beforeFirst = true;
    private boolean afterLast = false;
    private int resultSetConcurrency;
    /**
     * These defaults are only reported back. No getter here reads them, so they never change how
     * rows are accessed.
     */
    private int fetchDirection = FETCH_FORWARD;
    private int fetchSize = 1;

    /**
     * The index-based getters all check the range first, then open state, then cursor position. An
     * out-of-range index therefore reports INVALID_COLUMN_INDEX even when the result set is
     * closed. Keep this order if the messages callers see must stay the same.
     */
    @Override
    public byte getByte(int columnIndex) throws SQLException {
        // The FINER guard skips the boxing and string concatenation below when tracing is off.
        // Entry and exit trace records are only written on the success path; failures are traced
        // through throwing.
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getByte(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        // This default is never returned. Every path below either assigns value or throws, and the
        // initializer only satisfies definite assignment.
        byte value = 0;
        // The range is 1 to numberOfColumns inclusive. With 4 columns, 0 and 5 are rejected. When
        // numberOfColumns is 0, every index is rejected.
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                // A closed result set reports RESULT_SET_CLOSED before any cursor check.
                // CURSOR_NOT_VALID only appears while the set is open.
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    value = currentRow.getByte("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getByte(int)",
                                        e);
                    }
                    // The DLI message becomes the SQLException text, and initCause keeps the
                    // original exception and its stack trace reachable through getCause. initCause
                    // can be called only once on an exception, so this must stay the only place
                    // that sets the cause.
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getByte(int)",
                           Byte.valueOf(value));
        }
        return value;
    }

    /**
     * The label getters do no range check. An unknown name is reported only through the
     * DLIException raised by currentRow, wrapped as an SQLException.
     */
    @Override
    public byte getByte(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getByte(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        byte value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                // Labels are upper-cased before lookup, so "name" and "NAME" select the same
                // field. A null label makes toUpperCase throw NullPointerException rather than
                // SQLException.
                columnLabel = columnLabel.toUpperCase();
                value = currentRow.getByte("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getByte(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getByte(String)",
                           Byte.valueOf(value));
        }
        return value;
    }

    /**
     * The array comes from currentRow as-is. This method does no copying of its own.
     */
    @Override
    public byte[] getBytes(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBytes(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        byte[] value = null;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    value = currentRow.getBytes("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getBytes(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getBytes(int)", value);
        }
        return value;
    }

    @Override
    public byte[] getBytes(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getBytes(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        byte[] value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                columnLabel = columnLabel.toUpperCase();
                value = currentRow.getBytes("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getBytes(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getBytes(String)", value);
        }
        return value;
    }

    /**
     * Unsupported accessors throw at once without checking index, open state or cursor. The insert
     * names the exact signature, so the message identifies which overload was called.
     */
    @Override
    public Reader getCharacterStream(int columnIndex) throws SQLException {
        Object[] inserts = {"ResultSet.getCharacterStream(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Reader getCharacterStream(String columnLabel) throws SQLException {
        Object[] inserts = {"ResultSet.getCharacterStream(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Clob getClob(int i) throws SQLException {
        Object[] inserts = {"ResultSet.getClob(int)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Clob getClob(String colName) throws SQLException {
        Object[] inserts = {"ResultSet.getClob(String)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    /**
     * This getter returns the stored concurrency value with no open-state check. It also works
     * after the result set is closed.
     */
    @Override
    public int getConcurrency() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getConcurrency()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getConcurrency()", 
                           Integer.valueOf(resultSetConcurrency));
        }
        return resultSetConcurrency;
    }

    /**
     * Always throws, because no cursor name is kept for this result set.
     */
    @Override
    public String getCursorName() throws SQLException {
        Object[] inserts = {"ResultSet.getCursorName()"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Date getDate(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        Date value = null;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    value = currentRow.getDate("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getDate(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDate(int)", value);
        }
        return value;
    }

    @Override
    public Date getDate(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDate(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        Date value = null;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                columnLabel = columnLabel.toUpperCase();
                value = currentRow.getDate("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getDate(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDate(String)", value);
        }
        return value;
    }

    /**
     * Only the Calendar overloads are rejected. Plain getDate(int) and getDate(String) are still
     * served from currentRow.
     */
    @Override
    public Date getDate(int columnIndex, Calendar cal) throws SQLException {
        Object[] inserts = {"ResultSet.getDate(int, Calendar)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public Date getDate(String columnLabel, Calendar cal) throws SQLException {
        Object[] inserts = {"ResultSet.getDate(String, Calendar)"};
        throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
    }

    @Override
    public double getDouble(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDouble(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        double value = 0;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    value = currentRow.getDouble("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(),
                                        "getDouble(int)", e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDouble(int)",
                           Double.valueOf(value));
        }
        return value;
    }

    @Override
    public double getDouble(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getDouble(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        double value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                columnLabel = columnLabel.toUpperCase();
                value = currentRow.getDouble("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getDouble(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getDouble(String)",
                           Double.valueOf(value));
        }
        return value;
    }

    /**
     * This getter returns the stored field with no open-state check. Its value is FETCH_FORWARD
     * unless something outside these methods changes the field.
     */
    @Override
    public int getFetchDirection() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFetchDirection()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFetchDirection()", 
                           Integer.valueOf(fetchDirection));
        }
        return fetchDirection;
    }

    /**
     * This getter returns the stored field with no open-state check. Its value is 1 unless
     * something outside these methods changes the field.
     */
    @Override
    public int getFetchSize() throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFetchSize()");
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFetchSize()", 
                           Integer.valueOf(fetchSize));
        }
        return fetchSize;
    }

    @Override
    public float getFloat(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFloat(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        float value = 0;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    value = currentRow.getFloat("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getFloat(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFloat(int)",
                           Float.valueOf(value));
        }
        return value;
    }

    /**
     * This getter follows the same rules as getByte(String): the label is upper-cased, the result
     * set must be open and the cursor must be on a row, and DLI failures are wrapped with their
     * cause.
     */
    @Override
    public float getFloat(String columnLabel) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getFloat(String)",
                            columnLabel);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        float value = 0;
        if (isOpen) {
            if (afterLast || beforeFirst) {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
            }
            try {
                columnLabel = columnLabel.toUpperCase();
                value = currentRow.getFloat("DATABASEMETADATARS", columnLabel);
            } catch (DLIException e) {
                if (logger.isLoggable(Level.FINER)) {
                    logger.throwing(this.getClass().getName(), "getFloat(String)",
                                    e);
                }
                SQLException sqlException = new SQLException(e.toString());
                sqlException.initCause(e);
                throw sqlException;
            }
        } else {
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getFloat(String)",
                           Float.valueOf(value));
        }
        return value;
    }

    /**
     * This getter follows the same checking order as getByte(int): range first, then open state,
     * then cursor position.
     */
    @Override
    public int getInt(int columnIndex) throws SQLException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(this.getClass().getName(), "getInt(int)",
                            Integer.valueOf(columnIndex));
            logger.finer("Thread ID: " + Thread.currentThread().getId());
        }
        int value = 0;
        if (columnIndex < 1 || columnIndex > numberOfColumns) {
            Object[] inserts = {Integer.toString(columnIndex),
                Integer.toString(numberOfColumns)};
            throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_COLUMN_INDEX", inserts));
        } else {
            if (isOpen) {
                if (afterLast || beforeFirst) {
                    throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CURSOR_NOT_VALID"));
                }
                try {
                    String columnName = columnList.elementAt(columnIndex - 1);
                    value = currentRow.getInt("DATABASEMETADATARS", columnName);
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                        logger.throwing(this.getClass().getName(), "getInt(int)",
                                        e);
                    }
                    SQLException sqlException = new SQLException(e.toString());
                    sqlException.initCause(e);
                    throw sqlException;
                }
            } else {
                throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("RESULT_SET_CLOSED"));
            }
        }
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(this.getClass().getName(), "getInt(int)",
                           Integer.valueOf(value));
        }
        return value;
    }

}
