/*
 * Presents a caller-supplied ByteBuffer as an AIB control block, with each field at a fixed offset
 * so the block can be filled before a call and read back afterwards. The constructor stamps the
 * eye-catcher at offset 0. Integer fields use absolute getInt/putInt and leave the buffer position
 * alone. String and token fields move the position to their offset and read or write relatively,
 * so a shared map's position reflects whichever of those ran last.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PathWriter;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public class AIBMap {

	/**
	 * Every text field is encoded and decoded with the CP1047 EBCDIC code page, so Java strings
	 * never appear in the buffer in their native form.
	 */
	private static final Charset ENCODING = Charset.forName("CP1047");
	/**
	 * Eight-byte text fields sit at offsets 0, 12, 20, 28 and 36, and four-byte integer fields at
	 * the other offsets up to 84.
	 */
	private static final int AIBIDPOS = 0;
	private static final int AIBLENGTHPOS = 8;
	private static final int AIBSUBFUNCCODEPOS = 12;

	private static final int AIBRSNM1POS = 20;
	private static final int AIBRSNM2POS = 28;

	private static final int AIBRESERVE1POS = 36;
	private static final int AIBOALENPOS = 44;
	private static final int AIBOAUSEDPOS = 48;
	private static final int AIBRESOURCEFLDPOS = 52;
	private static final int AIBOPLENPOS = 56;

	private static final int AIBRETURNCODEPOS = 64;
	private static final int AIBREASONCODEPOS = 68;
	private static final int AIBERRCODEEXTPOS = 72;

	private static final int AIBRESOURCEADDRESS1 = 76;
	private static final int AIBRESOURCEADDRESS2 = 80;
	private static final int AIBRESOURCEADDRESS3 = 84;

	/**
	 * The user-defined token takes 16 bytes, 88 through 103, ending exactly where the 8-byte
	 * return token begins at 104.
	 */
	private static final int AIBUSERDEFTOKEN = 88;
	private static final int AIBRETURNTOKEN = 104;

	// AIB eye-catcher in EBCDIC
	private static final byte[] AIBID = { (byte) 0xC4, (byte) 0xC6, (byte) 0xE2, (byte) 0xC1, (byte) 0xC9, (byte) 0xC2,
			(byte) 0x40, (byte) 0x40 };
	
/**
 * The map keeps no copy, so writes through any setter are visible at once to anyone else holding
 * this buffer.
 */
private ByteBuffer aibByteBuff = null;
	
	/**
	 * Sets the position to 0 and puts the 8 eye-catcher bytes there, leaving the position at 8;
	 * the rest of the buffer is left as it was.
	 */
	public AIBMap(ByteBuffer bb) {
		this.aibByteBuff = bb;
		bb.position(0);
		bb.put(AIBID);
	}

	public String getAibIdentifier() throws UnsupportedEncodingException {
		return getFieldValueString(this.aibByteBuff, AIBIDPOS, 8);
	}
	
	public int getAibLength() {
		return this.aibByteBuff.getInt(AIBLENGTHPOS);
	}
	
	/**
	 * Written in the buffer's own byte order, since this class never sets one.
	 */
	public void setAibLength(int len) {
		 this.aibByteBuff.putInt(AIBLENGTHPOS, len);
	}
	
	public String getAibSubFunctionCode() throws UnsupportedEncodingException {
		return getFieldValueString(this.aibByteBuff, AIBSUBFUNCCODEPOS, 8);
	}
	
	public void setAibSubFunctionCode(String aibSubFunctionCode) throws DLIException {
		setFieldValueString(this.aibByteBuff, AIBSUBFUNCCODEPOS, aibSubFunctionCode, 8);
	}
	
	public String getAibResourceName1() throws UnsupportedEncodingException {
		return getFieldValueString(this.aibByteBuff, AIBRSNM1POS, 8);
	}
	
	public void setAibResourceName1(String aibResourceName1) throws DLIException {
		setFieldValueString(this.aibByteBuff, AIBRSNM1POS, aibResourceName1, 8);
	}
	
	public String getAibResourceName2() throws UnsupportedEncodingException {
		return getFieldValueString(this.aibByteBuff, AIBRSNM2POS, 8);
	}
	
	public void setAibResourceName2(String aibResourceName2) throws DLIException {
		setFieldValueString(this.aibByteBuff, AIBRSNM2POS, aibResourceName2, 8);
	}
	
	public String getAibReserve1() throws UnsupportedEncodingException {
	    return getFieldValueString(this.aibByteBuff, AIBRESERVE1POS, 8);
	}
	
	public void setAibReserve1(String aibReserve1) throws DLIException {
		setFieldValueString(this.aibByteBuff, AIBRESERVE1POS, aibReserve1, 8);
	}
	
	public int getAibOutputAreaLength() {
		return this.aibByteBuff.getInt(AIBOALENPOS);
	}
	
	public void setAibOutputAreaLength(int oalen) {
		this.aibByteBuff.putInt(AIBOALENPOS, oalen);
	}
	
	public int getAibOutputAreaUsed() {
		return this.aibByteBuff.getInt(AIBOAUSEDPOS);
	}
	public void setAibOutputAreaUsed(int oaused) {
		this.aibByteBuff.putInt(AIBOAUSEDPOS, oaused);
	}
	
	public int getAibResourceField() {
		return this.aibByteBuff.getInt(AIBRESOURCEFLDPOS);
	}
	public void setAibResourceField(int resource) {
		this.aibByteBuff.putInt(AIBRESOURCEFLDPOS, resource);
	}
	
	public int getAibOptionalAreaLength() {
		return this.aibByteBuff.getInt(AIBOPLENPOS);
	}
	public void setAibOptionalAreaLength(int optionalAreaLength) {
		this.aibByteBuff.putInt(AIBOPLENPOS, optionalAreaLength);
	}
	
	public int getAibReturnCode() { 
		return this.aibByteBuff.getInt(AIBRETURNCODEPOS);
	}
	public void setAibReturnCode(int returnCode) { 
		this.aibByteBuff.putInt(AIBRETURNCODEPOS, returnCode);
	}
	
	public int getAibReasonCode() { 
		return this.aibByteBuff.getInt(AIBREASONCODEPOS);
	}
	public void setAibReasonCode(int reasonCode) { 
		this.aibByteBuff.putInt(AIBREASONCODEPOS, reasonCode);
	}
	
	public int getAibErrorCodeExtension() { 
		return this.aibByteBuff.getInt(AIBERRCODEEXTPOS);
	}
	public void setAibErrorCodeExtension(int errorCodeExtension) { 
		this.aibByteBuff.putInt(AIBERRCODEEXTPOS, errorCodeExtension);
	}
	
	public int getAibResourceAddress1() {
		return this.aibByteBuff.getInt(AIBRESOURCEADDRESS1);
	}
	public void setAibResourceAddress1(int resourceAddress1) {
		this.aibByteBuff.putInt(AIBRESOURCEADDRESS1, resourceAddress1);
	}
	
	public int getAibResourceAddress2() {
		return this.aibByteBuff.getInt(AIBRESOURCEADDRESS2);
	}
	public void setAibResourceAddress2(int resourceAddress2) {
		this.aibByteBuff.putInt(AIBRESOURCEADDRESS2, resourceAddress2);
	}
	
	public int getAibResourceAddress3() {
		return this.aibByteBuff.getInt(AIBRESOURCEADDRESS3);
	}
	public void setAibResourceAddress3(int resourceAddress3) {
		this.aibByteBuff.putInt(AIBRESOURCEADDRESS3, resourceAddress3);
	}
	
	/**
	 * Copies 16 bytes starting at 88 into a new array, so changing the returned array does not
	 * touch the buffer.
	 */
	public byte[] getAibUserDefinedToken() {
		byte[] userDefinedToken = new byte[16];
		this.aibByteBuff.position(AIBUSERDEFTOKEN);
		this.aibByteBuff.get(userDefinedToken);
		return userDefinedToken;
	}
	/**
	 * Writes the array's full length starting at 88; a 16-byte array fills the field exactly and
	 * stops at the return token.
	 */
	public void setAibUserDefinedToken(byte[] userDefinedToken) {
		this.aibByteBuff.position(AIBUSERDEFTOKEN);
		this.aibByteBuff.put(userDefinedToken);
	}
	
	/**
	 * Copies the 8 bytes at 104 through 111 into a new array.
	 */
	public byte[] getAibReturnToken() {
		byte[] returnToken = new byte[8];
		this.aibByteBuff.position(AIBRETURNTOKEN);
		this.aibByteBuff.get(returnToken);
		return returnToken;
	}
	public void setAibReturnToken(byte[] returnToken) {
		this.aibByteBuff.position(AIBRETURNTOKEN);
		this.aibByteBuff.put(returnToken);
	}
	
	/**
	 * Returns the same buffer the map wraps, not a copy.
	 */
	public ByteBuffer getByteBuffer() {
		return this.aibByteBuff;
	}
	
	/*********************************************************************************************/
	
	private static String getFieldValueString(ByteBuffer bb, int offset, int size) throws UnsupportedEncodingException {
		// Moves the position to the field, copies size bytes and decodes them as CP1047, so
		// trailing padding blanks stay in the returned string.
		bb.position(offset);
		byte[] fieldBytes = new byte[size];
		bb.get(fieldBytes);
		return new String(fieldBytes, ENCODING);
	}
	
	/**
	 * Pads short values to the field width before encoding. For example, "PCB" with width 8
	 * becomes "PCB" plus five blanks, and all 8 encoded bytes are written. A nine-character value
	 * throws DLIException before anything is written, though the position has already moved.
	 */
	private static void setFieldValueString(ByteBuffer bb, int offset, String fieldValue, int fieldSize) throws DLIException {
		bb.position(offset);
		if (fieldValue.length() > fieldSize)
			throw new DLIException("Value to long for field");
		
		// Formatting with "%1$-8s" left-justifies the value, so the padding blanks go on the
		// right.
		if (fieldValue.length() <  fieldSize)
			fieldValue = String.format("%1$-" + fieldSize + "s", fieldValue);
		
		bb.put(fieldValue.getBytes(ENCODING));
		
	}

	/**
	 *
	 * Return a string representing the AIB's content
	 * 
	 *
	 */
	@Override
	public String toString() {
		
		// we need a byte array to hold all the records
		byte[] aibBytes = new byte[272];
		// Reads 272 bytes from offset 0 with a relative get, so the buffer needs at least 272
		// bytes or a BufferUnderflowException is thrown.
		this.aibByteBuff.position(0);
		this.aibByteBuff.get(aibBytes);
		PathWriter pw = new PathWriter();
		// Hands the copied bytes to PathWriter's trace formatter, labelled with this class and
		// method name.
		return pw.traceT2Flow("t2", aibBytes, 0, 272, 2, "AIBMap", "toString()", 1);
	}
}
