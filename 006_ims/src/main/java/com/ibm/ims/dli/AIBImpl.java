/*
 * Keeps an IMS application interface block as a 49-byte image in aibData: three blank-padded
 * 8-byte EBCDIC name fields at offsets 0, 8 and 16, big-endian 4-byte integers at 24, 28, 32, 36
 * and 40, and one more integer at 45. Constructors blank the name fields, setters encode into the
 * array, and populateFromAIBBuffer refills it from a native buffer through AIBMap. Getters decode
 * the same offsets, so a value reads back trimmed of its padding. The block also refers to at most
 * one of a DB PCB or an I/O PCB, plus a GPCB.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.AIBMap;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class AIBImpl implements AIB, Cloneable {

    private final static String EBCDIC = "Cp1047";
    private final int aibSize = 49;
    private final int pcbSize = 60;
    private byte[] aibData = new byte[aibSize];
    private byte[] pcbData = new byte[pcbSize];
    private DBPCBImpl dbPCB = null;
    private IOPCBImpl ioPCB = null;
    private GPCBImpl gPCB;
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
    /**
     * Eight EBCDIC blanks, copied over a name field before a shorter value is written so the
     * leftover bytes read as padding.
     */
    static byte blankArray[];

    static {
        byte tmpBlankArray[] = null;
        try {
            tmpBlankArray = "        ".getBytes(EBCDIC);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        blankArray = tmpBlankArray;
    }

    public AIBImpl(String resourceName, int ioAreaLength) {
        initAIB();
        setResourceName(resourceName);
        setOALength(ioAreaLength);
    }

    public AIBImpl() {
        initAIB();
    }

    /**
     * Blanks the three name fields and bytes 45 to 48; the integer fields at 24 to 43 stay zero
     * from array allocation.
     */
    private void initAIB() {
        System.arraycopy(blankArray, 0, aibData, 0, 8);
        System.arraycopy(blankArray, 0, aibData, 8, 8);
        System.arraycopy(blankArray, 0, aibData, 16, 8);
        System.arraycopy(blankArray, 0, aibData, 45, 4);
    }

    public String getSubFunctionCode() {
        try {
            // Decodes all eight bytes; trim then drops the blank padding, since the EBCDIC blank
            // decodes to an ordinary space.
            return new String(aibData, 0, 8, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setSubFunctionCode(String subFunctionCode) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setSubFunctionCode(String)",
                    "subFunctionCode: " + subFunctionCode);
        }

        // A null argument leaves the current field contents unchanged rather than clearing them.
        if (subFunctionCode == null) {
            return;
        }
        byte[] bptr = null;
        try {
            bptr = subFunctionCode.getBytes(EBCDIC);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        int len = bptr.length;
        if (len > 8) {
            len = 8;
        }
        // Blanking first matters: writing "AB" over an older eight-byte value would otherwise
        // leave six stale bytes after it, whereas now the field holds "AB" plus six blanks and
        // reads back as "AB".
        System.arraycopy(blankArray, 0, aibData, 0, 8);
        System.arraycopy(bptr, 0, aibData, 0, len);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setSubFunctionCode(String)");
        }
    }

    public String getResourceName() {
        try {
            return new String(aibData, 8, 8, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setResourceName(String resourceName) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setResourceName(String)", "resourceName: " + resourceName);
        }

        if (resourceName == null) {
            return;
        }
        byte[] bptr = null;
        try {
            bptr = resourceName.getBytes(EBCDIC);
            // Blanks the field with freshly encoded spaces, the same effect as copying blankArray;
            // it runs only after the argument encoded without error.
            System.arraycopy("        ".getBytes(EBCDIC), 0, aibData, 8, 8);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // Values over eight encoded bytes are cut to their first eight, so a ten-character name
        // reads back as its first eight characters.
        int len = bptr.length;
        if (len > 8) {
            len = 8;
        }
        System.arraycopy(bptr, 0, aibData, 8, len);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setResourceName(String)");
        }
    }

    // CHECKSTYLE:OFF
    public String getResourceName2() {
        try {
            return new String(aibData, 16, 8, EBCDIC).trim();
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setResourceName2(String resourceName) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setResourceName2(String)", "resourceName2: " + resourceName);
        }

        if (resourceName == null) {
            return;
        }
        byte[] bptr = null;
        try {
            bptr = resourceName.getBytes(EBCDIC);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        int len = bptr.length;
        if (len > 8) {
            len = 8;
        }
        System.arraycopy(blankArray, 0, aibData, 16, 8);
        System.arraycopy(bptr, 0, aibData, 16, len);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setResourceName2(String)");
        }
    }

    /**
     * Resource address 1 as the last native call left it in the AIB (see populateFromAIBBuffer).
     */
    private int resourceAddress1;

    public int getResourceAddress1() {
        return resourceAddress1;
    }

    /**
     * Copies the fields of an AIB that a native DL/I call filled in (laid out as AIBMap reads it)
     * into this AIB.
     */
    public void populateFromAIBBuffer(ByteBuffer aibBuffer) {
        // Name fields go through the setters, so they are re-encoded, cut to eight bytes and
        // blank-padded, and a null from AIBMap keeps the old value.
        AIBMap aibMap = new AIBMap(aibBuffer);
        try {
            setSubFunctionCode(aibMap.getAibSubFunctionCode());
            setResourceName(aibMap.getAibResourceName1());
            setResourceName2(aibMap.getAibResourceName2());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        setOALength(aibMap.getAibOutputAreaLength());
        setOAUse(aibMap.getAibOutputAreaUsed());
        setReturnCode(aibMap.getAibReturnCode());
        setReasonCode(aibMap.getAibReasonCode());
        setErrorCodeExtension(aibMap.getAibErrorCodeExtension());
        // Stored only in the Java field, never in aibData, so getAIBData does not carry it.
        resourceAddress1 = aibMap.getAibResourceAddress1();
        setResourceAddress3(aibMap.getAibResourceAddress3());
    }

    // used to pass ODBA Token
    public int getResourceAddress3() {
        // Reads bytes 45 to 48; before any set they hold the EBCDIC blanks from initAIB, not zero.
        return getInt(aibData, 45);
    }

    // used to pass ODBA Token
    public void setResourceAddress3(int i) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setResourceAddress3(int)", "ODBA Token: " + i);
        }

        setInt(aibData, 45, i);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setResourceAddress3(int)");
        }
    }

    public int getOALength() {
        return getInt(aibData, 24);
    }

    public void setOALength(int length) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setOALength(int)", "length: " + length);
        }

        setInt(aibData, 24, length);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setOALength(int)");
        }
    }

    public int getOAUse() {
        return getInt(aibData, 28);
    }

    public void setOAUse(int length) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setOAUse(int)", "length: " + length);
        }

        setInt(aibData, 28, length);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setOAUse(int)");
        }
    }

    public int getReturnCode() {
        return getInt(aibData, 32);
    }

    public void setReturnCode(int rc) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setReturnCode(int)", "return code: " + rc);
        }

        setInt(aibData, 32, rc);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setReturnCode(int)");
        }
    }

    /**
     * Integer.toHexString gives the unsigned value without leading zeros or padding, so 8 yields
     * "8" and -1 yields "ffffffff".
     */
    public String getReturnCodeHex() {
        return Integer.toHexString(getReturnCode());
    }

    public int getReasonCode() {
        return getInt(aibData, 36);
    }

    public void setReasonCode(int rc) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setReasonCode(int)", "reason code: " + rc);
        }

        setInt(aibData, 36, rc);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setReasonCode(int)");
        }
    }

    public String getReasonCodeHex() {
        return Integer.toHexString(getReasonCode());
    }

    public int getErrorCodeExtension() {
        return getInt(aibData, 40);
    }

    public void setErrorCodeExtension(int ece) {

        if (logger.isLoggable(Level.FINEST)) {
            logger.entering(this.getClass().getName(), "setErrorCodeExtension(int)", "errorCodeExtension: " + ece);
        }

        setInt(aibData, 40, ece);

        if (logger.isLoggable(Level.FINEST)) {
            logger.exiting(this.getClass().getName(), "setErrorCodeExtension(int)");
        }
    }

    public DBPCB getDBPCB() {
        return dbPCB;
    }

    /**
     * A DB PCB and an I/O PCB are mutually exclusive here: setting either clears the other.
     */
    public void setDBPCB(DBPCBImpl pcb) {
        ioPCB = null;
        dbPCB = pcb;
    }

    /**
     * Casts to DBPCBImpl, so any other DBPCB implementation throws ClassCastException; a DBPCBImpl
     * argument resolves to the overload above.
     */
    public void setDBPCB(DBPCB dbPCB) {
        this.dbPCB = (DBPCBImpl) dbPCB;
        this.ioPCB = null;
    }

    public void setIOPCB(IOPCB ioPCB) {
        this.dbPCB = null;
        this.ioPCB = (IOPCBImpl) ioPCB;
    }

    public IOPCB getIOPCB() {
        return ioPCB;
    }

    /**
     * Returns the internal array itself, so writes by the caller change this AIB, and later setter
     * calls show in the array the caller holds.
     */
    public byte[] getAIBData() {
        return aibData;
    }


    // used to convert bytes to integers
    private int getInt(byte[] buf, int i) {
        // Big-endian decode of four bytes; each mask discards the sign extension of the shifted
        // byte, so bytes 00 00 01 2C give 300 and FF FF FF FF give -1.
        return (buf[i] << 24) & 0xFF000000 | (buf[i + 1] << 16) & 0x00FF0000 | (buf[i + 2] << 8) & 0x0000FF00
                | (buf[i + 3]) & 0x000000FF;
    }

    /**
     * Inverse of getInt, most significant byte first: 300 is written as 00 00 01 2C.
     */
    private void setInt(byte[] buf, int i, int in) {
        buf[i] = (byte) (in >>> 24);
        buf[i + 1] = (byte) (in >>> 16);
        buf[i + 2] = (byte) (in >>> 8);
        buf[i + 3] = (byte) (in & 0xFF);
    }

    /**
     * Renders each byte as two upper-case hex digits, high nibble first, so byte 0x2C becomes
     * "2C"; a null array returns null, and a range past the array end throws
     * ArrayIndexOutOfBoundsException.
     */
    private String toHexString(byte[] byteArr, int offset, int len) {
        char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        if (byteArr == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        for (int i = offset; i < (offset + len); i++) {
            // The 0x0F mask keeps the shifted value in 0 to 15 even for negative bytes, whose
            // right shift carries sign bits.
            sb.append(hexChars[(byteArr[i] >> 4) & 0x0F]);
            sb.append(hexChars[byteArr[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Creates and returns a copy of this AIB. The AIB data and the DB PCB are copied, the other references are shared.
     * 
     * @return A clone of this object.
     */
    @Override
    public Object clone() {
        try {
            AIBImpl aib = (AIBImpl) super.clone();

            // Without these copies the clone would write into the same aibData as the original;
            // ioPCB, gPCB and pcbData remain shared.
            if (dbPCB != null) {
                aib.dbPCB = (DBPCBImpl) dbPCB.clone();
            }

            if (aibData != null) {
                aib.aibData = aibData.clone();
            }

            return aib;
        } catch (CloneNotSupportedException e) {
            // AIBImpl implements Cloneable, so Object.clone does not throw here; the exception is
            // rethrown as an InternalError with its cause attached.
            InternalError ie = new InternalError(e.toString());
            ie.initCause(e);
            throw ie;
        }
    }

    public void setGPCB(GPCBImpl gpcb) {
        this.gPCB = gpcb;
    }

    public GPCB getGPCB() {
        return gPCB;
    }
}
