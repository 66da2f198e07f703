/*
 * Decodes a raw environment-information byte area. The bytes are decoded once as the EBCDIC code
 * page Cp1047, and most getters slice a fixed character range from that text. Binary fields are
 * read straight from the bytes and formatted as hex or an int. Cp1047 maps one byte to one
 * character, so string indexes equal byte offsets. Code and status getters instead delegate to the
 * AIB of the INQYCallImpl, so they rely on the two-argument constructor. A getter whose range
 * passes the end of a shorter area throws an index exception.
 */
package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.INQYCallImpl;

import java.io.UnsupportedEncodingException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class EnvironInfo {
    /**
     * Decoded once in the constructor; the string-slicing getters read only this.
     */
    private StringBuffer info = null;
    /**
     * The caller's array is kept by reference. The binary getters read it directly, so changes
     * made after construction show there but not in info.
     */
    byte[] ioArea;
    private INQYCallImpl inqy = null;

    private static final Logger logger            = Logger.getLogger("com.ibm.ims.db.opendb.dli");    
    
    /**
     * This is the only constructor that sets inqy, which every code and status getter
     * dereferences.
     */
    public EnvironInfo(byte[] ioArea, INQYCallImpl inqyCallImpl) throws UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "EnvironInfo(byte[])", ioArea);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
            // The hex dump is built only when FINER logging is on.
            String ioAreaAsHexString = bytesToHex(ioArea);
            logger.finer("ioArea: " + ioAreaAsHexString);
        }
        
        this.inqy=inqyCallImpl;
        this.ioArea = ioArea;
        info = new StringBuffer(new String(ioArea, "Cp1047"));
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "EnvironInfo(byte[])");
        }
    }
    public EnvironInfo(byte[] ioArea) throws UnsupportedEncodingException {
        if (logger.isLoggable(Level.FINER)) {
            logger.entering(getClass().getName(), "EnvironInfo(byte[])", ioArea);
            logger.finer("Thread ID: " + Thread.currentThread().getId());
            String ioAreaAsHexString = bytesToHex(ioArea);
            logger.finer("ioArea: " + ioAreaAsHexString);
        }
        this.ioArea = ioArea;
        info = new StringBuffer(new String(ioArea, "Cp1047"));
        
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(getClass().getName(), "EnvironInfo(byte[])");
        }
    }
    public int getReasonCode() {
        return inqy.getAIB().getReasonCode();
    }
    public String getReasonCodeHex() {
        return inqy.getAIB().getReasonCodeHex();
    }
    public int getReturnCode() {
        return inqy.getAIB().getReturnCode();
    }
    public String getReturnCodeHex() {
        return inqy.getAIB().getReturnCodeHex();
    }
    public int getStatusCode() {
        return inqy.getAIB().getIOPCB().getStatusCode();
    }
    public String getStatusCodeChars() {
        return inqy.getAIB().getIOPCB().getStatusCodeChars();
    }
    public String getIdentifier() {
        return info.substring(0, 8).trim();
    }
    /**
     * Bytes 8 to 11 become eight hex digits; parsing and reformatting drops leading zeros.
     * Example: bytes 00 00 11 B3 give "000011b3", then "11b3"; all zeros give "0".
     */
    public String getReleaseLevel() {
        StringBuffer releaseLevelString = new StringBuffer();
        int startOffset = 8;
        int len = 4;
        
        for (int idx=startOffset; idx < startOffset + len; idx++) {
          releaseLevelString.append(String.format("%02x", ioArea[idx]));
        }
        String s = releaseLevelString.toString();
        return Long.toHexString(Long.parseLong(s, 16));
    }
    public String getControlRegionType() {
        return info.substring(12, 20).trim();
    }
    public String getApplicationRegionType() {
        return info.substring(20, 28).trim();
    }
    public String getRegionIdentifier() {
        // Integer.toHexString treats the value as unsigned and does not pad, e.g. 4531 becomes
        // "11b3".
        return Integer.toHexString(getRegionIdentifierAsInt());
    }   
    public int getRegionIdentifierAsInt() {
        int startOffset = 28;      
        
        // big-endian 4-byte value
        int regionID = ioArea[startOffset] << 24;
        regionID = regionID | ioArea[startOffset + 1] << 16 & 0x00FF0000;
        regionID = regionID | ioArea[startOffset + 2] << 8 & 0x0000FF00;
        regionID = regionID | ioArea[startOffset + 3] & 0x000000FF;

        return regionID;
    }
    public String getApplicationProgramName() {
        return info.substring(32, 40).trim();
    }
    public String getPSBName() {
        return info.substring(40, 48).trim();
    }
    public String getTransactionName() {
        return info.substring(48, 56).trim();
    }
    public String getUserIdentifier() {
        return info.substring(56, 64).trim();
    }
    public String getUserIDIndicator() {
        return info.substring(96, 97).trim();
    }
    /**
     * Unlike most slices, this one and the next are returned untrimmed, so any padding stays.
     */
    public String getGroupName() {
        return info.substring(64, 72);
    }
    public String getStatusGroupIndicator() {
        return info.substring(72, 76);
    }
    /**
     * Each of bytes 76 to 79 becomes two hex digits, and the parse of the byte's string form
     * returns the same byte. A negative byte gives "ffffffb3", from which the last two digits are
     * kept. A single digit is padded, so 0x05 becomes "05".
     */
    public String getRecoveryTokenAddress() {
        StringBuffer tokenAddress = new StringBuffer();
        int startOffset = 76;
        int length = 4;

        for (int i=startOffset; i < startOffset + length; i++) {
            String s = Integer.toHexString(Byte.parseByte(Byte.toString(ioArea[i])));
            int len = s.length();
            if (len > 1) {
                tokenAddress.append(s.substring(s.length() - 2 , s.length()));
            } else {
                tokenAddress.append("0").append(s);
            }
        }
        return tokenAddress.toString();
    }
    public String getApplicationParameterAddress() {
        StringBuffer parmAddress = new StringBuffer();
        int startOffset = 80;
        int length = 4;

        for (int i=startOffset; i < startOffset + length; i++) {
            String s = Integer.toHexString(Byte.parseByte(Byte.toString(ioArea[i])));
            int len = s.length();
            if (len > 1) {
                parmAddress.append(s.substring(s.length() - 2 , s.length()));
            } else {
                parmAddress.append("0").append(s);
            }
        }
        // An all-zero address collapses to "0", while the token address above returns "00000000".
        if(parmAddress.toString().equals("00000000"))
            return "0";
        return parmAddress.toString();
    }
    public String getSharedQueueIndicator() {
        return info.substring(84, 88);
    }
    public String getAddressSpaceUserid() {
        return info.substring(88, 96).trim();
    }
    public String getUseridIndicator() {
        return info.substring(96, 97).trim();
    }
    public String getRRSIndicator() {
        return info.substring(97, 100).trim();
    }
    public String getCatalogIndicator() {
        return info.substring(100, 107).trim();
    }

    /**
     * Prints each of four sample bytes in the two-digit form used above: 00, 00, 11 and b3, each
     * on its own line.
     */
    public static void main(String[] args) {
        byte ioArea[] = {0x0,0x0,0x11,(byte)0xB3};
        for (int i=0; i < ioArea.length; i++) {
            int x = Byte.parseByte(Byte.toString(ioArea[i]));
            String s = Integer.toHexString(x);
            int len = s.length();
            if (len > 1) {
                System.out.println(s.substring(s.length() - 2 , s.length()));
            } else {
                System.out.println("0" + s);
            }

        }
    }
    
    private static String bytesToHex(byte[] in) {
        final StringBuilder builder = new StringBuilder();
        for(byte b : in) {
            // %02x on a byte prints two digits and shows a negative byte as unsigned, e.g. -77
            // becomes "b3".
            builder.append(String.format("%02x", b));
        }
        return builder.toString();
    }    
}
