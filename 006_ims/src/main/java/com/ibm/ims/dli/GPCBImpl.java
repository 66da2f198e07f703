/*
 * Wraps a 48-byte block copied from the caller and decodes fields at fixed offsets: an 8-byte
 * EBCDIC (Cp1047) name at 0, a 2-byte big-endian status at 10, 4 option characters at 12, a
 * big-endian int length at 28, 8 key bytes at 36 and an int at 44. The private getInt and getShort
 * helpers rebuild big-endian numbers from the bytes, and the public getters build on them. A
 * missing charset makes the text getters throw a RuntimeException.
 */
package com.ibm.ims.dli;

import java.io.UnsupportedEncodingException;

public class GPCBImpl implements GPCB {
	private static final String EBCDIC = "Cp1047";
	private byte[] gsampcbData = new byte[48];

	public GPCBImpl(byte[] pcbData) {
		// Takes the first 48 bytes; a shorter array makes arraycopy throw
		// IndexOutOfBoundsException, and later writes to the caller's array do not reach this
		// copy.
		System.arraycopy(pcbData, 0, gsampcbData, 0, 48);
	}

	public String getDBName() {
		try {
			return new String(gsampcbData, 0, 8, EBCDIC).trim();

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public short getStatusCode() {
		return getShort(gsampcbData, 10);
	}

	public String getStatusCodeChars() {
		short value = getStatusCode();
		byte[] bytes = new byte[2];
		// Splits the status into high and low bytes so they decode as two EBCDIC characters.
		bytes[0] = (byte) (value >>> 8);
		bytes[1] = (byte) value;
		String status;
		try {
			status = new String(bytes, EBCDIC);
		} catch (UnsupportedEncodingException e) {
			status = Integer.toHexString(value);
		}
		return status;
	}

	public String getProcessOptions() {
		try {
			return new String(gsampcbData, 12, 4, EBCDIC).trim();

		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.toString());
		}
	}

	public byte[] getKeyFeedback() {
		byte[] result = new byte[8];
		// A zero length gives 8 zero bytes; any other length copies all 8 bytes at offset 36,
		// whatever the length says.
		if (getKeyFeedbackLength() != 0) {
			System.arraycopy(gsampcbData, 36, result, 0, 8);
		}
		return result;
	}

	public int getKeyFeedbackLength() {
		return getInt(gsampcbData, 28);
	}

	public RSA getRSA() {
		RSAImpl result = new RSAImpl();

		// The key is set only when the length field is exactly 12 (0xC); otherwise the RSA keeps
		// its default key.
		if (getInt(gsampcbData, 28) == 0xC) {
			byte[] temp = new byte[8];
			System.arraycopy(gsampcbData, 36, temp, 0, 8);
			result.setKey(temp);
		}

		return result;
	}

	public int getUndefinedLengthRecordLength() {
		int result = 0;
		if (getInt(gsampcbData, 28) == 0xC) {
			result = getInt(gsampcbData, 44);
		}
		return result;
	}

	// Utility methods

	private int getInt(byte[] buf, int offset) {
		// Each byte is masked after shifting so sign extension cannot spill into higher bytes;
		// bytes 00 00 00 0C give 12, and FF 00 00 00 gives a negative int.
		return ((buf[offset] << 24) & 0xFF000000) | ((buf[offset + 1] << 16) & 0x00FF0000)
				| ((buf[offset + 2] << 8) & 0x0000FF00) | ((buf[offset + 3]) & 0x000000FF);
	}

	private short getShort(byte[] buf, int offset) {
		return (short) ((((short) buf[offset]) << 8 & 0xFF00) | (((short) buf[offset + 1]) & 0x00FF));
	}

	private String toHexString(byte[] byteArr, int offset, int len) {
		char baseDigits[] = "0123456789ABCDEF".toCharArray();

		if (byteArr == null)
			return null;

		StringBuffer sb = new StringBuffer();
		for (int i = offset; i < offset + len; i++) {
			sb.append(baseDigits[(byteArr[i] >> 4) & 0xF]);
			sb.append(baseDigits[byteArr[i] & 0xF]);
		}
		return sb.toString();
	}

	public void setKey(byte[] keyFeedback, int keyFeedbackLength) {
	}
}
