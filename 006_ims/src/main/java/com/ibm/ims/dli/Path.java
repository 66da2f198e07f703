package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Path represents the data of one or more segments along a hierarchic path.
 *
 */

public interface Path {

    /**
     * Gets the name of this Path.
     *
     * @return the name of this Path.
     */
    public String getName();

    /**
     * Returns the value of the specified field as a DBArray.
     *
     * @param path the segment name
     * @param column the field name
     *
     * @exception DLIException
     */
    public DBArray getArray(String path, String column) throws DLIException;

    /**
     * Sets the value of the specified field to the DBArray.
     *
     * @param path the segment name
     * @param name the field name
     * @param array the new value
     *
     * @exception DLIException
     */
    public void setArray(String path, String name, DBArray array) throws DLIException;

    /**
     * Returns the value of the specified field as a boolean.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public boolean getBoolean(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the boolean.
     *
     * @param path the segment name
     * @param name the field name
     * @param b the new value
     *
     * @exception DLIException
     */
    public void setBoolean(String path,String name, boolean b)
            throws DLIException;

    /**
     * Returns the value of the specified field as a byte.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public byte getByte(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the byte.
     *
     * @param path the segment name
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setByte(String path,String name, byte val) throws DLIException;

    /**
     * Returns the value of the specified field as an int.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public int getInt(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the int.
     *
     * @param path the segment name
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setInt(String path,String name, int val) throws DLIException;

    /**
     * Returns the value of the specified field as a short.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public short getShort(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the short.
     *
     * @param path the segment name
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setShort(String path,String name, short val)
            throws DLIException;

    /**
     * Returns the value of the specified field as a long.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public long getLong(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the long.
     *
     * @param path the segment name
     * @param name the field name
     * @param f the new value
     *
     * @exception DLIException
     */
    public void setLong(String path,String name, long f) throws DLIException;

    /**
     * Returns the value of the specified field as a float.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public float getFloat(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the float.
     *
     * @param path the segment name
     * @param name the field name
     * @param f the new value
     *
     * @exception DLIException
     */
    public void setFloat(String path,String name, float f)
            throws DLIException;

    /**
     * Returns the value of the specified field as a double.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public double getDouble(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the double.
     *
     * @param path the segment name
     * @param name the field name
     * @param d the new value
     *
     * @exception DLIException
     */
    public void setDouble(String path,String name, double d)
            throws DLIException;

    /**
     * Returns the value of the specified field as a byte[].
     *
     * @param path the segment name
     * @param name the field name
     *
     * @exception DLIException
     */
    public byte[] getBytes(String path,String name) throws DLIException;

    /**
     * Sets the value of the specified field to the byte[].
     *
     * @param path the segment name
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setBytes(String path,String name, byte[] val)
            throws DLIException;

    /**
     * Returns the value of the specified field as a String.
     *
     * @param path the segment name
     * @param column the field name
     *
     * @exception DLIException
     */
    public String getString(String path,String column) throws DLIException;

    /**
     * Sets the value of the specified field to the String.
     *
     * @param path the segment name
     * @param name the field name
     * @param str the new value
     *
     * @exception DLIException
     */
    public void setString(String path,String name, String str)
            throws DLIException;

    /**
     * Returns the value of the specified field as a BigDecimal.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public BigDecimal getBigDecimal(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the BigDecimal.
     *
     * @param path the segment name
     * @param name the field name
     * @param decimal the new value
     *
     * @exception DLIException
     */
    public void setBigDecimal(String path,String name, BigDecimal decimal)
            throws DLIException;

    /**
     * Returns the value of the specified field as a Date.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public Date getDate(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the Date.
     *
     * @param path the segment name
     * @param name the field name
     * @param date the new value
     *
     * @exception DLIException
     */
    public void setDate(String path,String name, Date date)
            throws DLIException;

    /**
     * Returns the value of the specified field as a Time.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public Time getTime(String path,String field) throws DLIException;

    /**
     * Sets the value of the specified field to the Time.
     *
     * @param path the segment name
     * @param name the field name
     * @param time the new value
     *
     * @exception DLIException
     */
    public void setTime(String path,String name, Time time)
            throws DLIException;

    /**
     * Returns the value of the specified field as a Timestamp.
     *
     * @param path the segment name
     * @param field the field name
     *
     * @exception DLIException
     */
    public Timestamp getTimestamp(String path,String field) throws DLIException;

    /**
     * Returns the warnings of this Path.
     *
     * @return a DLIWarning object
     */
    public DLIWarning getWarnings();

    /**
     * Clears all warnings of this Path.
     */
    public void clearWarnings();

    /**
     * Sets the value of the specified field to the Timestamp.
     *
     * @param path the segment name
     * @param name the field name
     * @param ts the new value
     *
     * @exception DLIException
     */
    public void setTimestamp(String path,String name, Timestamp ts)
            throws DLIException;
    
    /**
     * Returns the value of the specified field as an Object.
     *
     * @param path the segment name
     * @param name the field name
     *
     * @exception DLIException
     */
    public Object getObject(String path, String name) throws DLIException;
    
    /**
     * Sets the value of the specified field to the Object.
     *
     * @param path the segment name
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setObject(String path, String name,Object val) throws DLIException;

    /**
     * Returns the value of the specified field as a DBArray.
     *
     * @param column the field name
     *
     * @exception DLIException
     */
    public DBArray getArray(String column) throws DLIException;

    /**
     * Sets the value of the specified field to the DBArray.
     *
     * @param name the field name
     * @param array the new value
     *
     * @exception DLIException
     */
    public void setArray(String name, DBArray array) throws DLIException;

    /**
     * Returns the value of the specified field as a boolean.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public boolean getBoolean(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the boolean.
     *
     * @param name the field name
     * @param b the new value
     *
     * @exception DLIException
     */
    public void setBoolean(String name, boolean b)
            throws DLIException;

    /**
     * Returns the value of the specified field as a byte.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public byte getByte(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the byte.
     *
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setByte(String name, byte val) throws DLIException;

    /**
     * Returns the value of the specified field as an int.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public int getInt(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the int.
     *
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setInt(String name, int val) throws DLIException;

    /**
     * Returns the value of the specified field as a short.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public short getShort(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the short.
     *
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setShort(String name, short val)
            throws DLIException;

    /**
     * Returns the value of the specified field as a long.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public long getLong(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the long.
     *
     * @param name the field name
     * @param f the new value
     *
     * @exception DLIException
     */
    public void setLong(String name, long f) throws DLIException;

    /**
     * Returns the value of the specified field as a float.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public float getFloat(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the float.
     *
     * @param name the field name
     * @param f the new value
     *
     * @exception DLIException
     */
    public void setFloat(String name, float f)
            throws DLIException;

    /**
     * Returns the value of the specified field as a double.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public double getDouble(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the double.
     *
     * @param name the field name
     * @param d the new value
     *
     * @exception DLIException
     */
    public void setDouble(String name, double d)
            throws DLIException;

    /**
     * Returns the value of the specified field as a byte[].
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public byte[] getBytes(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the byte[].
     *
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setBytes(String name, byte[] val)
            throws DLIException;

    /**
     * Returns the value of the specified field as a String.
     *
     * @param column the field name
     *
     * @exception DLIException
     */
    public String getString(String column) throws DLIException;

    /**
     * Sets the value of the specified field to the String.
     *
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setString(String name, String val)
            throws DLIException;

    /**
     * Returns the value of the specified field as a BigDecimal.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public BigDecimal getBigDecimal(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the BigDecimal.
     *
     * @param name the field name
     * @param decimal the new value
     *
     * @exception DLIException
     */
    public void setBigDecimal(String name, BigDecimal decimal)
            throws DLIException;

    /**
     * Returns the value of the specified field as a Date.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public Date getDate(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the Date.
     *
     * @param name the field name
     * @param date the new value
     *
     * @exception DLIException
     */
    public void setDate(String name, Date date)
            throws DLIException;

    /**
     * Returns the value of the specified field as a Time.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public Time getTime(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the Time.
     *
     * @param name the field name
     * @param time the new value
     *
     * @exception DLIException
     */
    public void setTime(String name, Time time)
            throws DLIException;

    /**
     * Returns the value of the specified field as a Timestamp.
     *
     * @param field the field name
     *
     * @exception DLIException
     */
    public Timestamp getTimestamp(String field) throws DLIException;

    /**
     * Sets the value of the specified field to the Timestamp.
     *
     * @param name the field name
     * @param ts the new value
     *
     * @exception DLIException
     */
    public void setTimestamp(String name, Timestamp ts)
            throws DLIException;
    
    /**
     * Returns the value of the specified field as an Object.
     *
     * @param column the field name
     *
     * @exception DLIException
     */
    public Object getObject(String column) throws DLIException;
    
    /**
     * Sets the value of the specified field to the Object.
     *
     * @param name the field name
     * @param val the new value
     *
     * @exception DLIException
     */
    public void setObject(String name,Object val) throws DLIException;

    /**
     * This method returns the AIB block associated with this Path.
     *
     * @return AIB.
     */
    public AIB getAIB();

    /**
     * Reports whether the last field read had a null value.
     */
    public boolean wasNull();
    
    /**
	 * This method returns the fields of this Path.
	 * 
	 * @return A Hashtable whose key is the segment name and whose Vector
	 *         contains the field names of the corresponding segment.
	 */
    
    public Hashtable<String, Vector<String>> getFields();
    
    /**
     * This method returns the meta data of this Path.
     */
    public PathMetaData getMetaData()throws DLIException  ;
}
