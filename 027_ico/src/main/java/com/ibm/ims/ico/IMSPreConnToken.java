package com.ibm.ims.ico;

/**
 * Holds the name of an IMS connection and its token bytes.
 **/
public class IMSPreConnToken {
    
    private final static String copyright = 
        "Licensed Material - Property of Acme Systems " +
        "5655-J38(C) Copyright Acme Systems 2005  All Rights Reserved. " +
        "US Government Users Restricted Rights - Use, duplication or disclosure " +
        "restricted by GSA ADP Schedule Contract with Acme Systems. ";
    
    /**
     * Only the first 12 bytes are ever written by the setter; bytes 12 to 15 stay zero.
     */
    private byte []  imsPreConnTokenBytes = new byte[16];
    private String   imsConnName = new String("");
    
    /** Constructs an instance of this class. **/
    public IMSPreConnToken() {
    };
    
    /** 
     * Constructs an instance of this class.
     * 
     * @param iConName the name of the IMS connection
     **/
    public IMSPreConnToken(final String iConName) {
        setIConnName(iConName);
    }

    /** 
     * Gets the name of the IMS connection.
     * 
     * @return Name of the IMS Connection.
     */
    public String getIConnName() {
        return imsConnName;
    }
    
    /** Returns the 16-byte token buffer. **/
    public byte[] getIMSPreConnTokenBytes() {
        // The internal array is returned, so changes made by callers alter this token.
        return imsPreConnTokenBytes;
    }

    /**
     * Sets the name of the IMS Connection.
     * 
     * @param iConName Name of the IMS connection.
     **/
    public void setIConnName(final String iConName){
        imsConnName = iConName;
    }
    
    /** Copies the first 12 bytes of the given token into the token buffer. **/
    public void setIMSPreConnTokenBytes(final byte[] connTokenBytes){
        // The source must hold at least 12 bytes or System.arraycopy throws; bytes beyond 12 are
        // ignored.
        System.arraycopy(connTokenBytes, 0, imsPreConnTokenBytes, 0, 12);
    }
}
