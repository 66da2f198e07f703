package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Provides access to a message buffer whose fields are referenced by a field
 * identifier (<code>fldId</code>).
 * <P>
 * Other Java classes can call the methods in the <code>IOMessage</code> interface to
 * get and set values in the fields.
 * </P>
 */
public interface IOMessage
{		
/**
 * Eight blanks used to mark the end of a conversation.
 */
	public static final String		END_CONVERSATION_BLANKS ="        ";
 	
	/** 
	 * Returns the name of the transaction to which the <code>IOMessage</code> will be sent. 
	 * @return name of transaction
	 * @exception DLIException 
	 */
	 String getTransactionName() throws DLIException;
	/**
	 * Specifies the transaction name to use for this <code>IOMessage</code>.
	 * Replaces any previous transaction name specified.
	 * @param nameTransaction specifies the new transaction name
	 * @exception DLIException 
	 */
	void setTransactionName(String nameTransaction) throws DLIException;
	/**
	 * Specifies the transaction name to use for this <code>IOMessage</code>.
	 * Replaces any previous transaction name specified, and specifies whether the transaction name is persisted.
	 * @param nameTransaction specifies the new transaction name
	 * @param isPersisted specifies whether the transaction name is persisted
	 * @exception DLIException 
	 */
	void setTransactionName(String nameTransaction, boolean isPersisted) throws DLIException;
    /**
	 * Returns a <code>String</code> with the content of the field indicated
	 * by <code>fldId</code>.
	 * 
	 * @param fldId	identifies the field in the <code>IOMessage</code> to get
	 * @return the <code>String</code> content received from the field
	 *
	 * @exception  DLIException
	 */
	 String getString(String fldId) throws DLIException; 

	 /**
	 * Sets this <code>IOMessage</code> field identified by <code>fldId</code> 
	 * to the content specified in <code>s</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param s  <code>String</code> specifying new field content
	 *
	 * @exception  DLIException
	 */
	 void setString(String fldId, String s) throws DLIException;
	 
	/**
	 * Returns a <code>boolean</code> value from this <code>IOMessage</code> field 
	 * identified by <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>boolean</code> value of the field
	 * @exception  DLIException
	 */
	 boolean getBoolean(String fldId) throws DLIException; 
	
	/**
	 * Sets the value specified by <code>b</code> for the field identified by <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param b specified <code>boolean</code> value
	 *
	 * @exception  DLIException
	 */
	 void setBoolean(String fldId, boolean b) throws DLIException;
	
	  /**
	 * Returns a <code>BigDecimal</code> value from the field of this 
	 * <code>IOMessage</code> identified by <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>BigDecimal</code> value of the field
	 * @exception  DLIException
	 */
	 BigDecimal getBigDecimal(String fldId) throws DLIException;

	/**
	 * Sets the value of the <code>IOMessage</code> field
	 * identified by <code>fldId</code> to the <code>BigDecimal</code>
	 * specified by <code>s</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param s  Specified <code>BigDecimal</code> number.
	 *
	 * @exception  DLIException
	 */
	  void setBigDecimal(String fldId, BigDecimal s) throws DLIException;
	 
	 /**
	 * Returns an <code>int</code> value from the field in this <code>IOMessage</code> identified by 
	 * <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>int</code> value of the field
	 * @exception  DLIException 
	 */
	 int getInt(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of the field identified by <code>fldId</code> to the 
	 * integer value specified by <code>n</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param n  Specified integer number.
	 *
	 * @exception  DLIException
	 */
	  void setInt(String fldId, int n) throws DLIException;
	  /**
	 * Returns a <code>short</code> value from the field in this <code>IOMessage</code> identified by 
	 * <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>short</code> value of the field
	 * @exception  DLIException 
	 */
	 short getShort(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of the field identified by <code>fldId</code> to the 
	 * short value specified by <code>n</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param n  Specified short number.
	 *
	 * @exception  DLIException
	 */
	  void setShort(String fldId, short n) throws DLIException;
	  
	 /** 
	 * Returns a <code>long</code> value from the field in this <code>IOMessage</code> identified by 
	 * <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>long</code> value of the field
	 * @exception  DLIException 
	 */
	 long getLong(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of the field identified by <code>fldId</code> to the 
	 * long value specified by <code>n</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param n  Specified long number.
	 *
	 * @exception  DLIException
	 */
	  void setLong(String fldId, long n) throws DLIException;
	
 	/**
	 * Returns a <code>float</code> value from the field 
	 * identified by <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>float</code> value of the field
	 * @exception  DLIException 
	 */
	 float getFloat(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of the field <code>fldId</code> to the 
	 * float value specified by <code>n</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param n  Specified float number.
	 *
	 * @exception  DLIException
	 */
	 void setFloat(String fldId, float n) throws DLIException;

 	/**
	 * Returns a <code>double</code> value from the field 
	 * identified by <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>double</code> value of the field
	 * @exception  DLIException 
	 */
	 double getDouble(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of the field <code>fldId</code> to the 
	 * double value specified by <code>n</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param n  Specified double number.
	 *
	 * @exception  DLIException
	 */
	 void setDouble(String fldId, double n) throws DLIException;
	
	 /**
	 * Returns a <code>byte</code> value from the field identified by <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>byte</code> value of the field
	 * @exception  DLIException 
	 */
	 byte getByte(String fldId) throws DLIException; 

	
 	/**
	 * Sets the value of the field identified by <code>fldId</code> to the 
	 * byte value specified by <code>n</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param n  Specified byte number.
	 *
	 * @exception  DLIException
	 */
	 void setByte(String fldId, byte n) throws DLIException;
	   
	 /**
	 * Returns a <code>byte[]</code> value from the field 
	 * identified by <code>fldId</code>.
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>byte[]</code> value of the field
	 * @exception  DLIException 
	 */
	 byte[] getBytes(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of the field <code>fldId</code> to the 
	 * byte[] value specified by <code>b</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param b  Specified byte[] value.
	 *
	 * @exception  DLIException
	 */
	 void setBytes(String fldId, byte[] b) throws DLIException;
	 
 	/**
	 * Returns a <code>Date</code> from the field identified by 
	 * <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>Date</code> value of the field
	 * @exception  DLIException 
	 */
	 Date getDate(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of field <code>fldId</code> to the 
	 * value specified by <code>d</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param d  Specified date.
	 *
	 * @exception  DLIException
	 */
	 void setDate(String fldId, Date d) throws DLIException;

	 /**
	 * Returns a <code>java.sql.Date</code> from the field 
	 * identified by <code>fldId</code>.
	 *
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @return the <code>java.sql.Date</code> value of the field
	 * @exception  DLIException 
	 */
	 java.sql.Date getSqlDate(String fldId) throws DLIException; 
		
	/**
	 * Sets the value of field <code>fldId</code> to the 
	 * java.sql.Date value specified by <code>d</code>.
	 * 
	 * @param fldId	Name of field in associated <code>IOMessage</code>
	 * @param d  Specified java.sql.Date.
	 *
	 * @exception  DLIException
	 */
	 void setSqlDate(String fldId, java.sql.Date d) throws DLIException;  	 
  
	/**
	 * Returns the actual length of the data in this <code>IOMessage</code>.
	 * 
	 * @return actual length
	 * @exception  DLIException
	 */
	int getActualLength() throws DLIException;
	/**
	 * Clears the contents of this IOMessage.
	 *  
	 * @throws DLIException 
	 */
	void clear() throws DLIException; 
 
}
