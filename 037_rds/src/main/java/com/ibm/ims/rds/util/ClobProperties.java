/*
 * Holds the values for one CLOB request or reply as plain fields: two integer IDs, a length, a
 * count read, a substring, a position, and a byte or char buffer. Each field has one setter and
 * one getter with no checks between them, and the class is Serializable so an instance can be
 * written whole to an object stream.
 */
package com.ibm.ims.rds.util;

public class ClobProperties implements java.io.Serializable
{    
    private int clobID;
    
    private int readerOrStreamID;
    
    private long length;
    
    /**
     * Starts at -1 rather than 0, so getCharsOrBytesRead returns -1 until setCharsOrBytesRead is
     * called.
     */
    private int amountRead = -1;
    
    private String subString;
    
    private long position;
    
    private byte[] b;
    
    private char[] cbuf;
    
    public ClobProperties()
    {
    }
    
    public void setClobID(int clobID)
    {
        this.clobID = clobID;
    }
    
    public void setReaderOrStreamID(int readerOrStreamID)
    {
        this.readerOrStreamID = readerOrStreamID;
    }
    
    public void setLength(long length)
    {
        this.length = length;
    }
    
    public void setCharsOrBytesRead(int amountRead)
    {
        this.amountRead = amountRead;
    }
    
    public void setSubString(String subString)
    {
        this.subString = subString;
    }
    
    public void setPosition(long position)
    {
        this.position = position;
    }
    
    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array show through
     * getByteArray; setCharArray works the same way.
     */
    public void setByteArray(byte[] b)
    {
        this.b = b;
    }
    
    public void setCharArray(char[] cbuf)
    {
        this.cbuf = cbuf;
    }
    
    public int getClobID()
    {
        return this.clobID;
    }
    
    public int getReaderOrStreamID()
    {
        return this.readerOrStreamID;
    }
    
    public long getLength()
    {
        return this.length;
    }
    
    public int getCharsOrBytesRead()
    {
        return this.amountRead;
    }
    
    public String getSubString()
    {
        return this.subString;
    }
    
    public long getPosition()
    {
        return this.position;
    }
    
    public byte[] getByteArray()
    {
        return this.b;
    }
    
    public char[] getCharArray()
    {
        return this.cbuf;
    }
}
