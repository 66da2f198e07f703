/*
 * Holds the outcome of one execution: a flag telling whether it produced a result set, that result
 * set's type, size and raw bytes, a list of TypeInfoProperties entries, an ID and an update count.
 * Values are set and read one by one with no checks; only addTypeInfoData does more than store a
 * value.
 */
package com.ibm.ims.rds.util;

import java.io.Serializable;
import java.util.Vector;

public class ExecuteProperties implements Serializable
{
    private boolean isResultSet;
    
    private int resultSetType;
    
    private int resultSetSize;
    
    /**
     * Both this and id start at -1, so the getter returns -1 for a value never set, which can be
     * told apart from a real 0.
     */
    private int updateCount = -1;
    
    private int id = -1;
    
    private byte[] resultSetData;
    
    private Vector typeInfoData;
    
    public ExecuteProperties()
    {
    }
    
    public void setIsResultSet(boolean isResultSet)
    {
        this.isResultSet = isResultSet;
    }
    
    public void setResultSetType(int resultSetType)
    {
        this.resultSetType = resultSetType;
    }
    
    public void setResultSetSize(int resultSetSize)
    {
        this.resultSetSize = resultSetSize;
    }
    
    public void setUpdateCount(int updateCount)
    {
        this.updateCount = updateCount;
    }
    
    public void setID(int id)
    {
        this.id = id;
    }
    
    public void setResultSetData(byte[] resultSetData)
    {
        this.resultSetData = resultSetData;
    }
    
    /**
     * Creates the Vector on the first call, so getTypeInfoData returns null until an entry is
     * added; entries keep call order and duplicates are kept.
     */
    public void addTypeInfoData(TypeInfoProperties properties)
    {
        if (typeInfoData == null)
        {
            typeInfoData = new Vector();
        }
        
        typeInfoData.addElement(properties);
    }
    
    public boolean isResultSet()
    {
        return this.isResultSet;
    }
    
    public int getResultSetType()
    {
        return this.resultSetType;
    }
    
    public int getResultSetSize()
    {
        return this.resultSetSize;
    }
    
    public int getUpdateCount()
    {
        return this.updateCount;
    }
    
    public int getID()
    {
        return this.id;
    }
    
    public byte[] getResultSetData()
    {
        return this.resultSetData;
    }
    
    public Vector getTypeInfoData()
    {
        return this.typeInfoData;
    }
}
