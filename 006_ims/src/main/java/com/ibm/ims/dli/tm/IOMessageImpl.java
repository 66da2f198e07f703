/*
 * Keeps message field values in memory, with one HashMap per Java type keyed by field name. Each
 * typed setter puts into its own map, and the matching getter reads from that same map, so a value
 * stored with setInt is seen only by getInt, not by getLong or getString. A name that was never
 * set returns a fixed default for that type rather than an error. Transaction details such as
 * name, trancode length, rule and IO area offset are held in plain fields with simple accessors.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.BaseSegment;
import com.ibm.ims.dli.DLIException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

//------------------------------------------------
// A message segment whose field values are kept
// in per-type maps keyed by field name
//------------------------------------------------
public class IOMessageImpl extends BaseSegment implements IOMessage
{

	private static final long serialVersionUID = 0L;

	private static final Logger logger = null;

	private final String EBCDIC = "example";
	private static final int NOBLANK = 0;   // trancode rule to determine allow blank to entered for SPA
	private static final int BLANK = 0;   // trancode rule to determine blank has to entered
	private static final int LLZZ_LENGTH = 0;
	private static final int LLZZZZ_LENGTH = 0;
	private static final int MAX_TRANCODE_LENGTH = 0;

	private String transactionName;
	private boolean allowTransactionName; 
	private int numBlank;
	private boolean isSPA; // true to indicate the SPA incoming message, false to indicate standard or MSG prefix message
	private boolean transactionIDGetSet; // true if the set/get has done
	private int trancodeLength; 
	private int trancodeRule;
	private int ioAreaOffset; // Offset for Standard MSG Type Normal, standard Type Conversation After, and SPA types
	
	/**
	 * The maps are independent, so one field name can hold different values in several maps at
	 * once without conflict.
	 */
	Map<String,Integer> mapInt = new HashMap<>();
	Map<String,String> mapString = new HashMap<>();
	Map<String,Long> mapLong = new HashMap<>();
	Map<String,Short> mapShort = new HashMap<>();
	Map<String,Float> mapFloat = new HashMap<String,Float>();
	Map<String,Double> mapDouble = new HashMap<String,Double>();
	Map<String,Boolean> mapBoolean = new HashMap<>();	
	Map<String,Date> mapDate = new HashMap<>();
	Map<String,BigDecimal> mapBigDecimal = new HashMap<>();
	Map<String,java.sql.Date> mapSqlDate = new HashMap<>();
	Map<String,Byte> mapByte = new HashMap<>();
	Map<String,byte[]> mapByteArray = new HashMap<>();

	/**
	 * Passes 0 to the BaseSegment constructor, and every field map starts empty.
	 */
	public IOMessageImpl()
	{
		super(0);
	}

	/**
	 * These accessors share values with the generic ones only through exact, case-sensitive keys:
	 * after setInCustid(42), getInt("IN_CUSTID") returns 42, but getInt("in_custid") returns the
	 * default 0.
	 */
	public void setInCustid(int value) throws DLIException  { 		setInt("IN_CUSTID",value); 	}
	public int getInCustid() throws DLIException { return  getInt("IN_CUSTID");	}
	public void setMsgOut(String value) throws DLIException  { 		setString("MsgOut",value); 	}
	public String getMsgOut() throws DLIException { return  getString("MsgOut");	}
	public void setTotalAccs(int value) throws DLIException  { 		setInt("TotalAccs",value); 	}
	public int getTotalAccs() throws DLIException { return  getInt("TotalAccs");	}
	
	/**
	 * The EBCDIC field is returned only when the name has no entry at all; after setString("x",
	 * null) the key exists, so getOrDefault returns null rather than the default.
	 */
	public String getString(String fieldName) throws DLIException
	{
		return mapString.getOrDefault(fieldName,EBCDIC);
	}

	public Date getDate(String fieldName) throws DLIException
	{
		return mapDate.getOrDefault(fieldName,null);
	}

	/**
	 * An unset boolean reads as true, while the numeric getters below read an unset field as zero.
	 */
	public boolean getBoolean(String fieldName) throws DLIException
	{
		return mapBoolean.getOrDefault(fieldName,true);
	}

	public byte getByte(String fieldName) throws DLIException
	{
		return mapByte.getOrDefault(fieldName,(byte)0x00);
	}

	public short getShort(String fieldName) throws DLIException
	{
		return mapShort.getOrDefault(fieldName,(short)0);
	}

	/**
	 * A stored 0 and a never-set field both return 0, so callers cannot tell them apart through
	 * this method.
	 */
	public int getInt(String fieldName) throws DLIException
	{
		return mapInt.getOrDefault(fieldName,0);
	}

	public long getLong(String fieldName) throws DLIException
	{
		return mapLong.getOrDefault(fieldName,0L);
	}

	public float getFloat(String fieldName) throws DLIException
	{
		return mapFloat.getOrDefault(fieldName,0f);
	}	

	public double getDouble(String fieldName) throws DLIException
	{
		return mapDouble.getOrDefault(fieldName,0.0);
	}	

	public void clear() throws DLIException
	{
	}

	/**
	 * HashMap keeps the array reference passed to setBytes, so changes the caller makes to that
	 * array afterwards show up in what this method returns.
	 */
	public byte[] getBytes(String fieldName) throws DLIException
	{
		return mapByteArray.getOrDefault(fieldName,null);
	}	

	Object getValue(String fieldName, Class<?> fieldType) throws TMException {
		
		return null;

	}
	void setValue(String fieldName, Object val) throws TMException {

	}

	/**
	 * Each setter replaces any earlier value under the same name in its own map and leaves the
	 * other maps unchanged.
	 */
	public void setBoolean(String fieldName, boolean val) throws DLIException {
		mapBoolean.put(fieldName,val);
	}

	public void setByte(String fieldName, byte val) throws DLIException {
		mapByte.put(fieldName,val);		
	}

	public void setShort(String fieldName, short val) throws DLIException {
		mapShort.put(fieldName,val);
	}

	public void setInt(String fieldName, int val) throws DLIException {
		mapInt.put(fieldName,val);
	}

	public void setLong(String fieldName,long val) throws DLIException {
		mapLong.put(fieldName,val);

	}

	public void setFloat(String fieldName, float val) throws DLIException {
		mapFloat.put(fieldName,val);

	}

	public void setDouble(String fieldName, double val) throws DLIException {
		mapDouble.put(fieldName,val);

	}

	public void setString(String fieldName, String val) throws DLIException {
		mapString.put(fieldName,val);

	}
	@Override
	public void setIOArea (byte[] var, int length) {};

	public void setBytes(String fieldName, byte[] val) throws DLIException {
		mapByteArray.put(fieldName,val);
	}

	/**
	 * java.sql.Date values go into mapSqlDate, so a value set here is not returned by getSqlDate,
	 * and a value from setSqlDate is not returned by getDate, even though java.sql.Date extends
	 * Date.
	 */
	public void setDate(String fieldName, Date val) throws DLIException {
		mapDate.put(fieldName, val);
	}

	public java.sql.Date getSqlDate(String fieldName) throws DLIException
	{
		return mapSqlDate.getOrDefault(fieldName,null);
	}
	@Override
	public void setSqlDate(String fieldName, java.sql.Date val) throws DLIException {
		mapSqlDate.put(fieldName, val);
	}

	public BigDecimal getBigDecimal(String fieldName) throws DLIException
	{
		return mapBigDecimal.getOrDefault(fieldName,null);
	}

	public void setBigDecimal(String fieldName, BigDecimal val) throws DLIException {
		mapBigDecimal.put(fieldName, val);
	}

	void allowTransactionName (boolean allowTransactionName) {
		this.allowTransactionName = allowTransactionName;
	}

	int getMessageLength () { return 0; }
		
	void clearUserWorkArea(byte emptyIndicator){}

	/**
	 * Stores the length exactly as given, with no check against MAX_TRANCODE_LENGTH;
	 * getTrancodeLength returns it unchanged.
	 */
	void setTrancodeLength(int trancodeLength) {
		this.trancodeLength = trancodeLength;
	}

	int getTrancodeLength () {
		return trancodeLength;
	}
	/**
	 * returns true if the set/get has done already for the transaction
	 * @return boolean
	 */
	boolean isTransactionIDGetSet() {
		return transactionIDGetSet;
	}

	/**
	 * returns true if the message is for SPA
	 * @return boolean
	 */
	boolean isSPAMessage() {
		return isSPA;
	}

	/**
	 * The rule is stored as passed, with no check against the NOBLANK or BLANK constants.
	 */
	public void setTranCodeRule(int trancodeRule) {
		this.trancodeRule = trancodeRule;
	}

	public int getTranCodeRule() {
		return trancodeRule;
	}

	@Override
	public void setTransactionName (String transactionName) throws DLIException {
		this.transactionName = transactionName;
	}
	@Override
	public int getActualLength() { 	return 0; }

	/**
	 * The offset is stored as given, with no range check against any IO area size.
	 */
	public void setIOAreaOffset (int ioAreaOffset) {
		this.ioAreaOffset = ioAreaOffset;
	}

	public String getTransactionName() throws TMException {
			return transactionName;
	}
	
	/**
	 * Neither argument is stored, so the result has the same empty state as the no-argument
	 * constructor.
	 */
	public IOMessageImpl (int ioAreaLength, boolean useCodepage)
	{
		super(0);
	}
	
	public  IOMessageImpl makeIOMessageImpl(int ioAreaLength, boolean useCodepage) { return null; }

}
