/*
 * Keeps a 36-byte database PCB as raw EBCDIC and big-endian bytes and decodes fields on demand:
 * name at 0-7, segment level 8-9, status 10-11, processing options 12-15, segment name 20-27, key
 * feedback length 28-31 and sensitive segment count 32-35. The setPCBData methods load the whole
 * block at once, the byte-array setters load it field by field, and every getter reads straight
 * from it. Key feedback lives in a separate array, and the number of bytes copied into it comes
 * from bytes 28-31, so that length must be stored before setKeyFeedback runs. Clone copies both
 * arrays.
 */
package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DBPCBImpl implements DBPCB, Cloneable {

	// The DBPCBImpl instance holds all values in a DBPCB.

	// ////////////////////////////////////////
	// constants
	// ////////////////////////////////////////

	private static final String EBCDIC = "Cp1047";

	// ////////////////////////////////////////
	// instance data
	// ////////////////////////////////////////

	private byte[] dbpcbData;
	/**
	 * Kept apart from the PCB block; null until first set and never shrunk, so it can be longer
	 * than the length held in bytes 28-31.
	 */
	private byte[] keyFeedback;

	// ////////////////////////////////////////
	// construction
	// ////////////////////////////////////////

	public DBPCBImpl() {
		dbpcbData = new byte[DBPCBSIZE];
		// by default, there is no key feedback data
		keyFeedback = null;
	}

	// ////////////////////////////////////////
	// static data
	// ////////////////////////////////////////

	public static final int DBPCBSIZE = 36;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	// ////////////////////////////////////////
	// public methods
	// ////////////////////////////////////////

	public String getDBName() {
		try {
			// The database name is the first 8 bytes decoded as Cp1047, with pad blanks removed by
			// trim.
			return new String(dbpcbData, 0, 8, EBCDIC).trim();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}
	}

	public void setDBName(byte[] dbpcbData, int offset) {
		// The isLoggable guard keeps the EBCDIC decode for the log text from running unless FINEST
		// is enabled.
		if (logger.isLoggable(Level.FINEST)) {
			try {
				logger.entering(this.getClass().getName(), "setDBName(byte[], int)", 
					"dbName: " + new String(dbpcbData, offset, 8, EBCDIC));
			} catch (java.io.UnsupportedEncodingException uee) { 
				logger.entering(this.getClass().getName(), "setDBName(byte[], int)");
				logger.log(Level.FINEST, "Exception during logging: " + uee.toString());
			}
		}
		// Copies exactly 8 bytes, so the source must hold offset+8 bytes or arraycopy throws
		// IndexOutOfBoundsException.
		System.arraycopy(dbpcbData, offset, this.dbpcbData, 0, 8);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "setDBName(byte[], int)");
		}
	}

	public short getStatusCode() {
		// Bytes 10-11 read as a big-endian short.
		return getShort(dbpcbData, 10);
	}

	public String getStatusCodeChars() {
		short shortValue = getStatusCode();
		byte[] hiLoBytes = new byte[2];
		// Splits the short back into its two stored bytes so they decode as two EBCDIC characters;
		// if Cp1047 is unavailable, the hex form of the short is returned instead.
		hiLoBytes[0] = (byte) (shortValue >>> 8); // hi byte
		hiLoBytes[1] = (byte) shortValue; // lo byte
		String stringValue;
		try {
			// convert to a character string
			stringValue = new String(hiLoBytes, EBCDIC);
		} catch (UnsupportedEncodingException uee) {
			// use a hex string for the status code
			stringValue = Integer.toHexString(shortValue);
		}
		return stringValue;

	}

	public void setStatusCode(byte[] statusCodeArray, int offset) {
		if (logger.isLoggable(Level.FINER)) {
			try {
				// A pair of 0x40 bytes is logged as BLANKS rather than decoded.
				if (statusCodeArray[offset] == 0x40 && statusCodeArray[offset + 1] == 0x40) {
					logger.entering(this.getClass().getName(), "setStatusCode(byte[], int)", 
							"statusCode: BLANKS");
				} else {
					logger.entering(this.getClass().getName(), "setStatusCode(byte[], int)", 
							"statusCode: " + new String(statusCodeArray, offset, 2, EBCDIC));
				}
			} catch (java.io.UnsupportedEncodingException uee) { 
				logger.entering(this.getClass().getName(), "setStatusCode(byte[], int)");
				logger.log(Level.FINER, "Exception during logging: " + uee.toString());
			}
		}
		System.arraycopy(statusCodeArray, offset, dbpcbData, 10, 2);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setStatusCode(byte[], int)");
		}
	}

	public String getProcessOptions() {
		try {
			// Four bytes at 12-15, trimmed of pad blanks.
			return new String(dbpcbData, 12, 4, EBCDIC).trim();
		} catch (UnsupportedEncodingException uee) {
			// this should never happen
			throw new RuntimeException(uee);
		}
	}

	public String getSegmentName() {
		try {
			return new String(dbpcbData, 20, 8, EBCDIC).trim();
		} catch (UnsupportedEncodingException uee) {
			throw new RuntimeException(uee);
		}
	}

	public void setSegmentName(byte[] segmentName, int offset) {
		if (logger.isLoggable(Level.FINEST)) {
			try {
				logger.entering(this.getClass().getName(), "setSegmentName(byte[], int)",  
					"segmentName: " + new String(segmentName, offset, 8, EBCDIC));
			} catch (java.io.UnsupportedEncodingException uee) { 
				logger.entering(this.getClass().getName(), "setSegmentName(byte[], int)");
				logger.log(Level.FINEST, "Exception during logging: " + uee.toString());
			} 
		}
		System.arraycopy(segmentName, offset, this.dbpcbData, 20, 8);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "setSegmentName(byte[], int)");
		}
	}

	public byte[] getKeyFeedback() {
		// A zero length in bytes 28-31 yields null even if an array remains from an earlier call;
		// otherwise the internal array itself is returned, and it may be longer than the current
		// length.
		if (this.getKeyFeedbackLength() == 0) {
			// there is no key feedback data, return null.
			return null;
		}
		return keyFeedback;
	}

	public void setKeyFeedback(byte[] keyFeedback, int offset) {
		// The length comes from the PCB block, not from the argument, so setKeyFeedbackLength or
		// setPCBData must run first; with length 0 nothing is copied.
		int len = getKeyFeedbackLength();
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), 
					"setKeyFeedback(byte[], int)", "keyFeedback: " +
					toHexString(keyFeedback, offset, len));
		}

		// The array is reused when it is large enough, so bytes past len keep their values from an
		// earlier, longer feedback.
		if (this.keyFeedback == null) {
			// create space to copy the key feedback
			this.keyFeedback = new byte[len];
		} else if (this.keyFeedback.length < len) {
			// increase the space allocated for this key feedback
			this.keyFeedback = new byte[len];
		}
		System.arraycopy(keyFeedback, offset, this.keyFeedback, 0, len);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "setKeyFeedback(byte[], int)");
		}
	}

	public void setKeyFeedbackFromDirectByteBuffer(ByteBuffer directByteBuffer, int keyFeedbackLength) {
		if (directByteBuffer != null) {
			// Key feedback follows the 36-byte PCB in the buffer, so reading starts at DBPCBSIZE;
			// a null buffer leaves everything unchanged.
			setKeyFeedbackFromDirectByteBuffer(directByteBuffer, DBPCBSIZE, keyFeedbackLength);
		}
	}

	public void setKeyFeedbackFromDirectByteBuffer(ByteBuffer directByteBuffer, int position, int keyFeedbackLength) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), 
					"setKeyFeedbackFromDirectByteBuffer(ByteBuffer, int, int)");
		}
		// The buffer must be non-null on this path, and it is left positioned at
		// position+keyFeedbackLength.
		if ((keyFeedback == null) ||
				(keyFeedback.length < keyFeedbackLength)) {
			// key feedback does not exist or is too small, create it!
			keyFeedback = new byte[keyFeedbackLength];
		}	
		// Read kfb data from the buffer. 
		directByteBuffer.position(position);
		// Only keyFeedbackLength bytes are read, even if an earlier call left a larger array.
		directByteBuffer.get(keyFeedback, 0, keyFeedbackLength);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), 
					"setKeyFeedbackFromDirectByteBuffer(ByteBuffer, int, int)", "keyfeedback: " +
					toHexString(keyFeedback, 0, keyFeedbackLength));
		}
	}

	// discover the segment level number
	public int getSegmentLevelNumber() {
		// need to convert from EBCDIC digits
		return (dbpcbData[8] - (byte) 0xF0) * 10 + (dbpcbData[9] - (byte) 0xF0);
	}

	/**
	 * Copies the two EBCDIC digit bytes to positions 8-9, which getSegmentLevelNumber converts by
	 * subtracting 0xF0 from each: bytes F0 F2 give 0*10+2 = 2.
	 */
	public void setSegmentLevelNumber(byte[] kfbBuffer, int offset) {
		if (logger.isLoggable(Level.FINEST)) {
			try {
				String segment = new String(kfbBuffer, offset, 2, EBCDIC);
				if (segment == null || segment.equals("")) {
					segment = "";
				}		
				logger.entering(this.getClass().getName(), 
						"setSegmentLevelNumber(byte[], int)", "segmentLevelNumber: " + segment);
			} catch (UnsupportedEncodingException uee) {
				logger.entering(this.getClass().getName(), "setSegmentLevelNumber(byte[], int)");
				logger.log(Level.SEVERE, "Exception during logging: " + uee.toString());
			}
		}
		System.arraycopy(kfbBuffer, offset, dbpcbData, 8, 2);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "setSegmentLevelNumber(byte[], int)");
		}
	}

	// discover the length of the key feedback data
	public int getKeyFeedbackLength() {
		// A big-endian int at 28-31; for example, bytes 00 00 00 0C give 12.
		return getInt(dbpcbData, 28);
	}

	public void setKeyFeedbackLength(byte[] kfbBuffer, int offset) {
		if (logger.isLoggable(Level.FINEST)) {
			logger.entering(this.getClass().getName(), 
					"setKeyFeedbackLength(byte[], int)", "length: " +
					getInt(kfbBuffer, offset));
		}
		// Only the four stored bytes change; the key feedback array is not resized until
		// setKeyFeedback runs.
		System.arraycopy(kfbBuffer, offset, this.dbpcbData, 28, 4);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(this.getClass().getName(), "setKeyFeedbackLength(byte[], int)");
		}
	}

	public int getNumberSensitiveSegments() {
		// Bytes 32-35, the last four of the block.
		return getInt(dbpcbData, 32);
	}

	public int getUndefinedLengthRecordLength() {
		// Returns 0 unless the key feedback length is exactly 12; in that case it reads the
		// big-endian int at key feedback bytes 8-11, so key feedback must already be loaded.
		if (getInt(dbpcbData, 28) != 12) return 0;

		// bytes 8 to 11 of the key feedback hold the record length as a 4-byte integer
		return getInt( keyFeedback, 8 );
	}

	public void setPCBData(byte pcbData[]) {
		// Overwrites all 36 bytes, including the key feedback length, but leaves the key feedback
		// array as it was.
		System.arraycopy(pcbData, 0, dbpcbData, 0, DBPCBSIZE);
	}

	public void setPCBData(byte[] aByteArrayThatHasPCBData, int offset) {
		System.arraycopy(aByteArrayThatHasPCBData, offset, dbpcbData, 0, DBPCBSIZE);
	}
	
	public void setPCBDataFromDirectByteBuffer(ByteBuffer directByteBuffer, int position) {
		if (directByteBuffer != null) {
			// read the pcb data into the DBPCB. 
			directByteBuffer.position(position);
			// Leaves the buffer positioned at position+36; a null buffer leaves the block
			// unchanged.
			directByteBuffer.get(dbpcbData, 0, DBPCBSIZE);
		}
	}

	// ////////////////////////////////////////
	// private methods
	// ////////////////////////////////////////
	
	private int getInt(byte[] source, int offset) {
		// Masking each shifted byte removes the sign extension of Java's signed bytes, so a byte
		// 0xFF contributes 255 in its slot instead of setting every higher bit.
		return (( (source[offset] << 24) & 0xFF000000 )
				| ( (source[offset + 1] << 16) & 0xFF0000)
				| ( (source[offset + 2] << 8) & 0xFF00)
				| ( (int) source[offset + 3] & 0xFF)
		);
	}

	private short getShort(byte[] source, int offset) {
		// Same masking for two bytes; for example, bytes 0x12 0x34 give 0x1234.
		return (short) (( (((short) source[offset]) << 8) & 0xFF00)
				| ( (short) source[offset + 1] & 0xFF));
	}
	
	private String toHexString(byte[] byteBuffer, int offset, int length) {
		char table [] = new char[] { '0' , '1' , '2' , '3' , '4' , '5' , '6' , 
				'7' ,'8' , '9' , 'A' , 'B' , 'C' , 'D' , 'E' , 'F' };
		if (byteBuffer == null)
			return null; 
		StringBuffer buf = new StringBuffer();
		for (int i=offset; i<(offset + length); i++ ) { 
			// The high nibble and then the low nibble index the table, and the &15 mask also
			// clears the sign bits of a negative byte, so byte 0xA5 appends "A5".
			buf.append( table [ ( byteBuffer [i]>>4)&15] ); 
			buf.append ( table [ byteBuffer [i]&15] );  
		}
	return buf.toString();
	}

	// ////////////////////////////////////////
	// public methods (overriding those in Object)
	// ////////////////////////////////////////

	public Object clone() {
		// get basic clone
		DBPCBImpl dbPCB = null;
		try {
			dbPCB = (DBPCBImpl) super.clone();
		} catch (CloneNotSupportedException e) {
			// Cannot occur because the class implements Cloneable; the exception is kept as the
			// cause of the InternalError.
			InternalError ie = new InternalError(e.toString());
			ie.initCause(e);
			throw ie;
		}

		// add additional cloning here
		if (dbpcbData != null) {
			// Copies both arrays so the clone and the original never share PCB or key feedback
			// bytes.
			dbPCB.dbpcbData = dbpcbData.clone();
		}
		if (keyFeedback != null) {
			dbPCB.keyFeedback = keyFeedback.clone();
		}
		return dbPCB;
	}

}
