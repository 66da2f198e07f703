/*
 * Describes a message whose contents are read and written by field name, with one getter and
 * setter pair for each Java type: String, boolean, BigDecimal, the integer and floating types,
 * byte, byte arrays, java.util.Date and java.sql.Date. Besides the fields, a message has a
 * transaction name, an actual length and a clear operation. Each of these methods except the
 * constant can throw DLIException, for example for an unknown field name or a value that cannot be
 * converted.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

import java.math.BigDecimal;
import java.util.Date;

public interface IOMessage {

	/**
	 * Holds eight space characters.
	 */
	public static final String END_CONVERSATION_BLANKS = "        ";

	public String getTransactionName() throws DLIException;

	public void setTransactionName(String transactionName) throws DLIException;

	public String getString(String fieldName) throws DLIException;

	public void setString(String fieldName, String fieldValue) throws DLIException;

	public boolean getBoolean(String fieldName) throws DLIException;

	public void setBoolean(String fieldName, boolean fieldValue) throws DLIException;

	public BigDecimal getBigDecimal(String fieldName) throws DLIException;

	public void setBigDecimal(String fieldName, BigDecimal fieldValue) throws DLIException;

	public int getInt(String fieldName) throws DLIException;

	public void setInt(String fieldName, int fieldValue) throws DLIException;

	public short getShort(String fieldName) throws DLIException;

	public void setShort(String fieldName, short fieldValue) throws DLIException;

	public long getLong(String fieldName) throws DLIException;

	public void setLong(String fieldName, long fieldValue) throws DLIException;

	public float getFloat(String fieldName) throws DLIException;

	public void setFloat(String fieldName, float fieldValue) throws DLIException;

	public double getDouble(String fieldName) throws DLIException;

	public void setDouble(String fieldName, double fieldValue) throws DLIException;

	public byte getByte(String fieldName) throws DLIException;

	public void setByte(String fieldName, byte fieldValue) throws DLIException;

	public byte[] getBytes(String fieldName) throws DLIException;

	public void setBytes(String fieldName, byte[] fieldValue) throws DLIException;

	public Date getDate(String fieldName) throws DLIException;

	public void setDate(String fieldName, Date fieldValue) throws DLIException;

	/**
	 * Returns java.sql.Date, written out in full because java.util.Date is the Date imported here.
	 */
	public java.sql.Date getSqlDate(String fieldName) throws DLIException;

	public void setSqlDate(String fieldName, java.sql.Date fieldValue) throws DLIException;

	public int getActualLength() throws DLIException;

	public void clear() throws DLIException;

}
