/*
 * Holds one SQL communications area read from a DRDA reply. The constructor fixes the SQL code,
 * state, error procedure, CCSID and encoding, and the optional parts are filled in afterwards
 * through setters. Byte fields are decoded to strings only when a getter asks for them, and
 * getSqlErrmc takes the first message source that has been set.
 */
package com.ibm.ims.drda.t4nativesql;

import com.ibm.ims.drda.t4.T4Connection;

import java.io.UnsupportedEncodingException;

/**
 * The SQL communications area of one reply row or diagnostic condition: SQL code and state, the
 * error tokens and message, and the sqlerrd counters (sqlerrd[2] is the number of rows changed).
 */
public class DrdaT4Sqlca {

    private final T4Connection connection;
    private final int sqlCode;
    private final byte[] sqlState;
    private final byte[] sqlErrproc;
    private final int ccsid;
    private final String encoding;
    /**
     * This flag starts as true and stays so until setContainsSqlcax changes it.
     */
    private boolean containsSqlcax = true;
    private int[] sqlerrd;
    private byte[] sqlwarn;
    private byte[] sqlerrmc;
    private int sqlerrmcCcsid;
    private String[] sqlerrmcTokens;
    private String sqldcMde;
    private String sqldcMsgString;
    private long rowsetRowCount;

    public DrdaT4Sqlca(T4Connection connection, int sqlCode, byte[] sqlState, byte[] sqlErrproc, int ccsid,
            String encoding) {
        this.connection = connection;
        this.sqlCode = sqlCode;
        this.sqlState = sqlState;
        this.sqlErrproc = sqlErrproc;
        this.ccsid = ccsid;
        this.encoding = encoding;
    }

    public int getSqlCode() {
        return sqlCode;
    }

    public String getSqlState() {
        return decode(sqlState, encoding);
    }

    /**
     * The message tokens: the SQLERRMC text, else the diagnostic message, else the tokens joined
     * by X'FF' as in SQLERRMC.
     */
    public String getSqlErrmc() {
        if (sqlerrmc != null) {
            // CCSID 1208 means UTF-8; any other CCSID is decoded with the encoding given to the
            // constructor.
            return decode(sqlerrmc, sqlerrmcCcsid == 1208 ? "UTF-8" : encoding);
        }
        if (sqldcMsgString != null) {
            return sqldcMsgString;
        }
        if (sqlerrmcTokens != null) {
            return String.join("\u00ff", sqlerrmcTokens);
        }
        return null;
    }

    public int getUpdateCount() {
        // When no sqlerrd array was set, the update count is 0; otherwise element 2 is read, so
        // the array needs at least three entries.
        return sqlerrd == null ? 0 : sqlerrd[2];
    }

    public void setContainsSqlcax(boolean containsSqlcax) {
        this.containsSqlcax = containsSqlcax;
    }

    public void setSqlerrd(int[] sqlerrd) {
        this.sqlerrd = sqlerrd;
    }

    public void setSqlwarnBytes(byte[] sqlwarn) {
        this.sqlwarn = sqlwarn;
    }

    /**
     * The CCSID stored with the bytes decides how getSqlErrmc decodes them.
     */
    public void setSqlerrmcBytes(byte[] sqlerrmc, int ccsid) {
        this.sqlerrmc = sqlerrmc;
        this.sqlerrmcCcsid = ccsid;
    }

    public void setSqlerrmcTokens(String[] tokens) {
        this.sqlerrmcTokens = tokens;
    }

    public void setSqldcMde(String sqldcMde) {
        this.sqldcMde = sqldcMde;
    }

    public void setSqldcMsgString(String sqldcMsgString) {
        this.sqldcMsgString = sqldcMsgString;
    }

    public void setRowsetRowCount(long rowsetRowCount) {
        this.rowsetRowCount = rowsetRowCount;
    }

    private static String decode(byte[] bytes, String encoding) {
        // Null bytes give null, so getSqlState returns null when no state was sent.
        if (bytes == null) {
            return null;
        }
        try {
            // A null encoding falls back to code page Cp1047.
            return encoding == null ? new String(bytes, "Cp1047") : new String(bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            // An unsupported encoding name falls back to the platform default charset instead of
            // failing.
            return new String(bytes);
        }
    }
}
