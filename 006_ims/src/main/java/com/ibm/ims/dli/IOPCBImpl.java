package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 * <p>This class represents an IMS I/O PCB
 *
 */

public class IOPCBImpl
implements IOPCB {

	/**
	 * This is the Java charset name for EBCDIC code page 1047.
	 */
	private final static String EBCDIC = "Cp1047";
	/**
	 * setPCBData fills indices 0 to 59 only. Index 60 is written only by
	 * setPCBDataFromDirectByteBuffer with a size of 61, and otherwise it stays 0.
	 */
	private byte[] iopcbData = new byte[IOPCB.IOPCB_SIZE + 1]; //allows for full IOPCB + Userid Indicator byte

	public String getLogicalTerminalName() {
		String val = null;
		try {
			// Bytes 0 to 7, EBCDIC, with trailing blanks trimmed.
			val = (new String(iopcbData, 0, 8, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
		return val;
	}

	/**
	 * <p>Returns the status code from the last function issued
	 * @return the status code from the last function issued
	 */
	public short getStatusCode() {
		// Bytes 10 and 11 are read big-endian, so the characters A1 come back as 0xC1F1 and equal
		// IMSStatusCodes.A1.
		return getShort(iopcbData,10);
	}
	
	/**
	 * <p>Returns the status code from the last function issued
	 * as a String using EBCDIC 1047 Codepage
	 * @return the status code from the last function issued
	 */
	public String getStatusCodeChars() {
		String statusCodeStr = null;
		short statusCode = getStatusCode();
		byte[] statusCodeHex = new byte[2];
		// The byte casts keep only the low 8 bits, so 0xC1F1 splits into 0xC1 and 0xF1.
		statusCodeHex[0] = (byte) (statusCode >>> 8);
		statusCodeHex[1] = (byte) (statusCode);
		
		try {
			// If Cp1047 is missing, the catch returns the hex of the sign-extended int, for
			// example ffffc1f1 for A1.
			statusCodeStr = new String(statusCodeHex, EBCDIC);
		} catch (UnsupportedEncodingException e) {
			// should not happen. Don't throw anything, just set to valid format of failing code.
			statusCodeStr = Integer.toHexString(statusCode); 
		}
		return statusCodeStr;
	}	

	/**
	 * <p>Returns the date that the logical I/O terminal named in the LTERM
	 * field was enqueued. This date is local time with respect to the IMS
	 * control region.
	 * @return the local date when the logical terminal named in the LTERM field was enqueued.
	 */
	public String getLocalDate()  {
		String val = null;
		// Bytes 12 to 15, decoded with the platform default charset and not trimmed.
		val = new String(iopcbData, 12, 4);
		return val;
	}

	/**
	 * <p>Returns the time when the logical terminal named in the LTERM field
	 * was enqueued. This time is local with respect to the IMS control region.
	 * @return the local time when the logical terminal named in the LTERM field was enqueued.
	 */
	public String getLocalTime() {
		String val = null;
		// Bytes 16 to 19, platform default charset, not trimmed.
		val = new String(iopcbData, 16, 4);
		return val;
	}

	/**
	 * <p>Returns the input message sequence number that IMS assigns to the
	 * message.
	 * @return the input message sequence number.
	 */
	public int getInputMessageSequenceNumber() {
		// Bytes 20 to 23, big-endian.
		return getInt(iopcbData, 20);
	}

	/**
	 * <p>Returns the MOD name.
	 * @return the MOD name
	 */
	public String getMODName() {
		try {
			// Bytes 24 to 31. Userid and group name follow in 32 to 39 and 40 to 47, all EBCDIC
			// and trimmed.
			return (new String(iopcbData, 24, 8, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * <p>Returns the user ID.
	 * @return the user ID.
	 */
	public String getUserid() {
		try {
			return (new String(iopcbData, 32, 8, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * <p>Returns the group name.
	 * @return the group name
	 */
	public String getGroupName() {
		try {
			return (new String(iopcbData, 40, 8, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * <p>Returns the current date.
	 * @return the current date
	 */
	public String getCurrentDate() {
		try {
			// Bytes 48 to 51, EBCDIC, trimmed.
			return (new String(iopcbData, 48, 4, EBCDIC)).trim();
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	/**
	 * <p>Returns the current time of day.
	 * @return the current time of day
	 */
	public String getCurrentTime() {
		String val = null;
		// Bytes 52 to 57, platform default charset. The UTC offset fills the last two bytes.
		val = new String(iopcbData, 52, 6);
		return val;
	}

	/**
	 * <p>Returns the local time offset from UTC (Universal Time), as the two
	 * bytes at the end of the I/O PCB.
	 * @return the local time offset from UTC (Universal Time).
	 */
	public byte[] getUTCOffset() {
		byte[] val = { iopcbData[IOPCB_SIZE-2], iopcbData[IOPCB_SIZE -1] };
		return val;
	}

	/**
	 * <p>Returns the user identification indicator, the byte following the I/O PCB.
	 * @return the user ID indicator.
	 */
	public byte getUserIDIndicator() {
		return iopcbData[IOPCB_SIZE];
	}

	/**
	 * <p>This method is for internal use. There should never be any reason for
	 * an external user to use it.</p>
	 *
	 * @param pcbData The pcb data to set in the object
	 */
	public void setPCBData(byte[] pcbData) {
		// Copies exactly 60 bytes. A shorter array throws IndexOutOfBoundsException, and index 60
		// keeps its previous value.
		System.arraycopy(pcbData, 0, iopcbData, 0, IOPCB_SIZE);
	}

	/**
	 * <p>This method is for internal use.</p>
	 *
	 * @param buf The byte array from which to retrieve the short.
	 * @param offset The offset into the buffer where the short is.
	 * @return The short
	 */
	private short getShort(byte[] buf, int offset) {
		// The byte cast sign-extends 0xC1 to 0xFFC1, and the shift and mask leave 0xC100. Masking
		// the low byte stops its sign bits from overwriting the high byte.
		short val = (short)buf[offset];
		val <<= 8;
		val &= 0xFF00;
		val |= (short)buf[offset + 1] & 0xFF;
		return val;
	} //private short getShort(byte[] buf, int offset)

	/**
	 * <p>This method is for internal use.</p>
	 *
	 * @param buf The byte array from which to retrieve the integer.
	 * @param offset The offset into the buffer where the integer is.
	 * @return The integer
	 */
	private int getInt(byte[] buf, int offset) {
		// Each byte is masked after shifting so its sign extension cannot spill into the other
		// bytes.
		int val = (int)buf[offset];
		val <<= 24;
		val &= 0xFF000000;
		val |= (int)buf[offset + 1] << 16 & 0x00FF0000;
		val |= (int)buf[offset + 2] << 8 & 0x0000FF00;
		val |= (int)buf[offset + 3] & 0x000000FF;
		return val;
	} //private int getInt(byte[] buf, int offset)

	/**
	 * Sets a IO PCB from the data pointed to by the supplied direct byte buffer.
	 *
	 * Note: This method is only for internal use!
	 *
	 * @param directByteBuffer - a direct byte buffer containing the PCB data
	 * @param position the position of the start of the PCB
	 * @param ioPCBSize the size of the PCB in the byte buffer.
	 */
	public void setPCBDataFromDirectByteBuffer(ByteBuffer directByteBuffer, int position, int ioPCBSize) {
		// Leaves the buffer positioned at position + ioPCBSize. An ioPCBSize above 61 throws
		// IndexOutOfBoundsException, and too few remaining bytes throw BufferUnderflowException.
		directByteBuffer.position(position);
		directByteBuffer.get(this.iopcbData, 0, ioPCBSize);
		return;
	}

	/*
	 * (non-Javadoc)
	 * This console/debug output is formatted in such a way that it is useful also in t2-flow tracing.
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// For t2 flow traces
		PathWriter pw = new PathWriter();
		// Traces bytes 0 to 59 and leaves out the indicator byte.
		String flowWriterStr = pw.traceT2Flow("t2",
				iopcbData, 0, IOPCB_SIZE, 2, "IOPCBImpl", "toString()", 1);
		return (flowWriterStr);
	}
} // public class IOPCBImpl implements IOPCB
