package com.ibm.ims.ico;

/**
 * Util class for number conversion work
 */
public class IMSNumConverter
{

    private final static String copyright = "Licensed Material - Property of Acme " +
            "5635-A06" +
            "(C) Copyright Acme Corp. 2010 All Rights Reserved. " +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
            "by GSA ADP Schedule Contract with Acme Corp. ";

    /**
     * Converts Raw value in bytes to Integer
     * 
     * @param byteVal. The integer value in terms of network bytes
     * @param startOffset. The starting offset in the actual byte[] from where the integer value(4 bytes) has to be picked
     * @return val. The interpreted integer value
     */
    public static int parseByteArrayToInt( byte[] byteVal, int startOffset )
    {
        // Bytes are read big-endian, so the byte at startOffset is the most significant. Masking
        // with 0xff stops sign extension, so the byte 0x80 adds 128, not -128. For example, {0x00,
        // 0x00, 0x01, 0x02} gives 258. There is no bounds check: fewer than four bytes from
        // startOffset throws ArrayIndexOutOfBoundsException.
        int val = 0;
        for ( int i = startOffset; i < startOffset + 4; i++ )
        {
            val = (val << 8) + (byteVal[i] & 0xff);
        }
        return val;
    }

    /**
     * Converts Raw value in bytes to Short
     * 
     * @param byteVal. Short value in network bytes
     * @param startOffset. The starting offset in the actual byte[] from where the short value(2 bytes) has to be picked
     * @return val. The interpreted Short value, or -1 if the array is too short
     */
    public static short parseByteArrayToShort( byte[] byteVal, int startOffset )
    {
        int val = 0;
        for ( int i = startOffset; i < startOffset + 2; i++ )
        {
            // Only the upper bound is checked, so a negative startOffset still throws. A result of
            // -1 cannot be told apart from the bytes 0xFF 0xFF.
            if ( i >= byteVal.length )
                return (short) -1;
            val = (val << 8) + (byteVal[i] & 0xff);
        }
        return (short) val;
    }

    /**
     * Generates a Integer/4 byte value in Network byte order from the given host integer/int
     * 
     * @param val. The host integer value
     * @return byteVal. The 4 byte value of the host integer in network byte order
     */
    public static byte[] parseIntToByteArray( int val )
    {
        // The array is filled from the last slot backwards, lowest byte first, so 258 becomes
        // {0x00, 0x00, 0x01, 0x02}.
        byte[] byteVal = new byte[4];
        for ( int i = 0; i < 4; i++ )
        {
            byteVal[3 - i] = (byte) val;
            val = val >> 8;
        }

        return byteVal;
    }

    /**
     * Generates a Short/2 byte value in Network byte order from the given host plain short
     * 
     * @param val. The host short value
     * @return byteVal. The 2 byte value of the host short in network byte order
     */
    public static byte[] parseShortToByteArray( short val )
    {
        byte[] byteVal = new byte[2];
        for ( int i = 0; i < 2; i++ )
        {
            byteVal[1 - i] = (byte) val;
            val = (short) (val >> 8);
        }

        return byteVal;
    }
}
