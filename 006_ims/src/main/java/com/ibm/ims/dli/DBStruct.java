/*
 * Declares access to a structured value whose attributes are read and written by name, with a
 * getter and setter pair per Java type: primitives, byte arrays, String, BigDecimal, the java.sql
 * date and time types, nested DBArray values and untyped Object. Every named accessor, and
 * getAttributes, is declared to throw DLIException; getTypeName is not.
 */
package com.ibm.ims.dli;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public interface DBStruct {

	/**
	 * Returns all attributes together as an Object array instead of one by name.
	 */
	public Object[] getAttributes() throws DLIException;
	public String getTypeName();

	/**
	 * Nested arrays are passed in and out as DBArray values.
	 */
	public abstract DBArray getArray(String parameterName) throws DLIException;

	public abstract void setArray(String parameterName, DBArray value) throws DLIException;

	public abstract boolean getBoolean(String parameterName) throws DLIException;

	public abstract void setBoolean(String parameterName, boolean value) throws DLIException;

	public abstract byte getByte(String parameterName) throws DLIException;

	public abstract void setByte(String parameterName, byte value) throws DLIException;

	public abstract int getInt(String parameterName) throws DLIException;

	public abstract void setInt(String parameterName, int value) throws DLIException;

	public abstract short getShort(String parameterName) throws DLIException;

	public abstract void setShort(String parameterName, short value) throws DLIException;

	public abstract long getLong(String parameterName) throws DLIException;

	public abstract void setLong(String parameterName, long value) throws DLIException;

	public abstract float getFloat(String parameterName) throws DLIException;

	public abstract void setFloat(String parameterName, float value) throws DLIException;

	public abstract double getDouble(String parameterName)
	throws DLIException;

	public abstract void setDouble(String parameterName, double value) throws DLIException;

	public abstract byte[] getBytes(String parameterName) throws DLIException;

	public abstract void setBytes(String parameterName, byte[] value) throws DLIException;

	public abstract String getString(String parameterName) throws DLIException;

	public abstract void setString(String parameterName, String value) throws DLIException;

	public abstract BigDecimal getBigDecimal(String parameterName) throws DLIException;

	public abstract void setBigDecimal(String parameterName, BigDecimal value) throws DLIException;

	/**
	 * Date, Time and Timestamp here are the java.sql types imported above, not java.util.Date.
	 */
	public abstract Date getDate(String parameterName) throws DLIException;

	public abstract void setDate(String parameterName, Date value) throws DLIException;

	public abstract Time getTime(String parameterName) throws DLIException;

	public abstract void setTime(String parameterName, Time value) throws DLIException;

	public abstract Timestamp getTimestamp(String parameterName) throws DLIException;

	public abstract void setTimestamp(String parameterName, Timestamp value) throws DLIException;

	/**
	 * The Object pair exchanges a value without naming its Java type in the signature.
	 */
	public abstract Object getObject(String parameterName) throws DLIException;

	public abstract void setObject(String parameterName, Object value) throws DLIException;
}
