package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;

import java.nio.charset.Charset;
import java.util.logging.Logger;

/**
 * CcsidManager for EBCDIC
 * 
 */
public class EbcdicCcsidManager extends CcsidManager {
    /**
     * Instantiates a new ebcdic ccsid manager.
     */
    public EbcdicCcsidManager() {
        super((byte) 0x40, (byte) 0x4b, null, null);
    }

    /** DDM character data is EBCDIC, code page 500. */
    private static final Charset EBCDIC = Charset.forName("Cp500");

    /**
     * Make ebcdic ccsid manager.
     *
     * @return the ebcdic ccsid manager
     */
    public EbcdicCcsidManager makeEbcdicCcsidManager() {
        return null;
    }

    /**
     * Make 123 ebcdic ccsid manager.
     *
     * @return the ebcdic ccsid manager
     */
    public EbcdicCcsidManager make123EbcdicCcsidManager() {
        return null;
    }

    /** The Constant conversionArrayToEbcdic. */
    private static final int conversionArrayToEbcdic[] = null;

    /** The Constant conversionArrayToUCS2. */
    private static final int conversionArrayToUCS2[] = null;

    /**
     * Convert to UCS 2.
     *
     * @param b      the byte array
     * @param start  the start
     * @param length the length
     * @return the converted string
     */
    @Override
    public String convertToUCS2(byte b[], int start, int length) {
        return new String(b, start, length, EBCDIC);
    }

    /**
     * Convert to UCS 2.
     *
     * @param b the byte array
     * @return the converted string
     */
    @Override
    String convertToUCS2(byte b[]) {
        return new String(b, EBCDIC);
    }

    /**
     * Convert to UCS 2 char.
     *
     * @param b the byte
     * @return the converted char
     */
    @Override
    char convertToUCS2Char(byte b) {
        return new String(new byte[] {b}, EBCDIC).charAt(0);
    }

    /**
     * Convert from UCS 2.
     *
     * @param string the string
     * @param agent  the agent
     * @return the converted byte array
     * @throws DrdaException
     */
    @Override
    public byte[] convertFromUCS2(String string, T4Agent agent) throws DrdaException {
        return string.getBytes(EBCDIC);
    }

    /**
     * Convert from UCS 2.
     *
     * @param string the string
     * @param buffer the buffer
     * @param offset the offset
     * @param agent  the agent
     * @return the resulting offset
     * @throws DrdaException
     */
    @Override
    public int convertFromUCS2(String string, byte buffer[], int offset, T4Agent agent) throws DrdaException {
        byte[] bytes = string.getBytes(EBCDIC);
        System.arraycopy(bytes, 0, buffer, offset, bytes.length);
        return offset + bytes.length;
    }

    /** The Constant logger. */
    private static final Logger logger = null;
}
