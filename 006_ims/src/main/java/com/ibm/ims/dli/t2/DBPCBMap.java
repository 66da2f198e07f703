/*
 * Gives read-only access to a DB PCB held in a ByteBuffer, decoding big-endian integers and CP1047
 * text at fixed offsets. The key feedback getter first reads its length from the block and then
 * copies that many bytes from offset 36. String and key feedback reads move the buffer position,
 * while numeric reads use absolute indexes.
 */
package com.ibm.ims.dli.t2;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class DBPCBMap {

	/**
	 * Passed by name to the String constructor, which is why the text getters declare
	 * UnsupportedEncodingException.
	 */
	private static final String ENCODING = "CP1047";
	private static final int DBNAMEPOS = 0;
	/**
	 * The PCB length is a two-byte short at offset 8, directly before the two-byte status code at
	 * offset 10.
	 */
	private static final int DBPCBLENGTHPOS = 8;
	private static final int STATUSCODEPOS = 10;
	private static final int PROCOPTIONSPOS = 12;
	private static final int SEGMENTNAMEPOS = 20;
	private static final int KEYFEEDBACKLENGTHPOS = 28;
	private static final int NUMOFSENSITIVESEGMENTSPOST = 32;
	private static final int KEYFEEDBACKPOS = 36;
	private ByteBuffer dbpcbByteBuff = null;

	/**
	 * Forces big-endian order on the shared buffer and sets its position to 0. The order change
	 * stays with the buffer after this map is built.
	 */
	public DBPCBMap(ByteBuffer bb) throws Exception {
		this.dbpcbByteBuff = bb;
		this.dbpcbByteBuff.order(ByteOrder.BIG_ENDIAN);
		this.dbpcbByteBuff.position(0);
	}

	public String getDBName() throws UnsupportedEncodingException {
		return getFieldValueString(this.dbpcbByteBuff, DBNAMEPOS, 8);
	}
	
	public short getDBPCBLength() {
		return this.dbpcbByteBuff.getShort(DBPCBLENGTHPOS);
	}
	
	public String getStatusCode() throws UnsupportedEncodingException {
		return getFieldValueString(this.dbpcbByteBuff, STATUSCODEPOS, 2);
	}
	
	public String getProcessingOptions() throws UnsupportedEncodingException {
		return getFieldValueString(this.dbpcbByteBuff, PROCOPTIONSPOS, 4);
	}
	
	public String getSegmentName() throws UnsupportedEncodingException {
		return getFieldValueString(this.dbpcbByteBuff, SEGMENTNAMEPOS, 8);
	}
	
	public int getKeyFeedbackLength() throws UnsupportedEncodingException {
		return this.dbpcbByteBuff.getInt(KEYFEEDBACKLENGTHPOS);
	}
	
	public int getNumberSensitiveSegments() {
		return this.dbpcbByteBuff.getInt(NUMOFSENSITIVESEGMENTSPOST);
	}
	
	public byte[] getKeyFeedback() throws UnsupportedEncodingException {
		// The length stored at offset 28 sets the array size. A value of 12 copies bytes 36
		// through 47, and a negative value makes the array allocation throw
		// NegativeArraySizeException.
		int kfbLength = this.getKeyFeedbackLength();
		byte[] kfb = new byte[kfbLength];
		this.dbpcbByteBuff.position(KEYFEEDBACKPOS);
		this.dbpcbByteBuff.get(kfb);
		return kfb;
	}
	
	public ByteBuffer getByteBuffer() {
		return this.dbpcbByteBuff;
	}
	
	/**
	 * Decodes size bytes at offset as CP1047, keeping any padding the block carries.
	 */
	private static String getFieldValueString(ByteBuffer bb, int offset, int size) throws UnsupportedEncodingException {
		bb.position(offset);
		byte[] fieldBytes = new byte[size];
		bb.get(fieldBytes);
		return new String(fieldBytes, ENCODING);
	}
}
