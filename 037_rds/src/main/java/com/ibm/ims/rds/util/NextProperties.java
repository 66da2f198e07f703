package com.ibm.ims.rds.util;

import java.io.Serializable;

public class NextProperties implements Serializable 
{
    private boolean success;
    
    private byte[][] currentRow;
    
    private int rowCounter;
    
    private int index;
    
    public NextProperties()
    {
    }
    
    /**
     * Only this constructor allocates the row array, and rowCount fixes its capacity. At most
     * rowCount rows can be added with setCurrentRow.
     */
    public NextProperties(int rowCount)
    {
        //allocate enough room in the array for each returned row to be added
        this.currentRow = new byte[rowCount][];
    }
    
    public void setSuccess(boolean success)
    {
        this.success = success;
    }
    
    public void setCurrentRow(byte[] currentRow)
    {
        //add each returned row to the array until there are no more rows
        this.currentRow[rowCounter] = currentRow;
        rowCounter++;
    }
    
    public boolean getSuccess()
    {
        return this.success;
    }
    
    /**
     * The read cursor is separate from the add counter. With two rows added, calls return row 0,
     * then row 1, then null.
     */
    public byte[] getCurrentRow()
    {
        byte[] castedRow = null;

        //check to see if there is a row to be returned, and return that row as a byte array
        if (getRowCount() > index)
        {
            castedRow = currentRow[index];
            index++;     
        }
        
        return castedRow;
    }

    /**
     * Counts rows added so far, not the capacity.
     */
    public int getRowCount()
    {
        return this.rowCounter;
    }
}
