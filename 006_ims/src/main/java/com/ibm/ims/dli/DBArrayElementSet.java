/*
 * Declares a cursor over array elements shaped like java.sql.ResultSet. Positioning methods move a
 * current element, typed getters read named columns of it, and typed setters write them. Elements
 * can themselves hold a DBArray, so arrays nest through getArray and getElements.
 * prepareElementToAdd, addElement and moveToCurrentElement follow the shape of ResultSet's
 * insert-row methods.
 */
package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface DBArrayElementSet  {
	/**
	 * The position and size queries, unlike most members, declare no DLIException.
	 */
	public int getCurrentElementIndex();
	
	public int size();
	
	public DBArrayElementSetMetaData getMetaData() throws DLIException;
	
	public void beforeFirst() throws DLIException;
	
	public void prepareElementToAdd() throws DLIException;
	
	public void addElement() throws DLIException;
	
	public void moveToCurrentElement() throws DLIException;
	
	public boolean first() throws DLIException;
	
	public boolean last() throws DLIException;
	
	public boolean absolute(int row) throws DLIException;
	
	public boolean previous() throws DLIException;
	
	public boolean next() throws DLIException;
		
	public boolean isClosed() throws DLIException;
	
	/**
	 * Each getter takes a column label naming a field of the element and returns it as the Java
	 * type in the method name.
	 */
	public String getString(String columnLabel) throws DLIException;
	
	/**
	 * Time, Date and Timestamp here are the java.sql types, not java.util.Date.
	 */
	public Time getTime(String columnLabel) throws DLIException;
	
	public Date getDate(String columnLabel) throws DLIException;
		
	public Timestamp getTimestamp(String columnLabel) throws DLIException;
	
	/**
	 * Returns a nested array, whose own getElements gives another cursor one level down.
	 */
	public DBArray getArray(String columnLabel) throws DLIException;
	
	public Object getObject(String columnLabel) throws DLIException;
	
	public boolean getBoolean(String columnLabel) throws DLIException;
		
	public byte getByte(String columnLabel) throws DLIException;
	
	public short getShort(String columnLabel) throws DLIException;
	
	public int getInt(String columnLabel) throws DLIException;
	
	public long getLong(String columnLabel) throws DLIException;
	
	public float getFloat(String columnLabel) throws DLIException;

	public BigDecimal getBigDecimal(String columnLabel) throws DLIException;
			
	public double getDouble(String columnLabel) throws DLIException;
	
	public byte[] getBytes(String columnLabel) throws DLIException;

	public void removeElement() throws DLIException;
	
	/**
	 * Each setter pairs with the getter of the same type and column label.
	 */
	public void setBoolean(String columnLabel, boolean x) throws DLIException;

	public void setByte(String columnLabel, byte x) throws DLIException;

	public void setShort(String columnLabel, short x) throws DLIException;

	public void setInt(String columnLabel, int x) throws DLIException;

	public void setLong(String columnLabel, long x) throws DLIException;

	public void setFloat(String columnLabel, float x) throws DLIException;

	public void setDouble(String columnLabel, double x) throws DLIException;

	public void setBigDecimal(String columnLabel, BigDecimal x) throws DLIException;

	public void setString(String columnLabel, String x) throws DLIException;

	public void setBytes(String columnLabel, byte[] x) throws DLIException;

	public void setDate(String columnLabel, Date x) throws DLIException;

	public void setTime(String columnLabel, Time x) throws DLIException;

	public void setTimestamp(String columnLabel, Timestamp x) throws DLIException;
	
	public void setObject(String columnLabel, Object x) throws DLIException;
	
	/**
	 * Stores a nested DBArray, the counterpart of getArray.
	 */
	public void setArray(String columnLabel, DBArray x) throws DLIException;

}
