package com.ibm.ims.smf.util;

import java.nio.ByteBuffer;

public class ByteBufferHelper {

	private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

	/**
	 * Two hex digits make one byte, e.g. "1F" gives (1 << 4) + 15 = 31. An odd-length string
	 * throws StringIndexOutOfBoundsException on its last digit; a non-hex character is read as -1
	 * by Character.digit and raises no error.
	 */
	public static byte[] hexStringToByteArray(String pHexString){
		   int len = pHexString.length();
		   byte[] data = new byte[len / 2];
		   for (int i = 0; i < len; i += 2) {
		      data[i / 2] = (byte) ((Character.digit(pHexString.charAt(i), 16) << 4)
		                            + Character.digit(pHexString.charAt(i+1), 16));
		   }
		   return data;
	}

	/**
	 * The field is decoded in the encoding the caller names; a field that does not fit gives an
	 * empty string.
	 */
	public static String getStringFromByteBuffer(ByteBuffer bb, int fieldOffset, int fieldLength, String encoding) throws Exception{
		byte[] bytes = null;

		// check field length
		// and byte buffer position
		if (fieldLength <= bb.limit() - fieldOffset && fieldLength >0){
			bytes = new byte[fieldLength];
			// Moves the buffer's shared position; after the read it rests at fieldOffset +
			// fieldLength.
			bb.position(fieldOffset);
			bb.get(bytes);
			// trim also strips leading and trailing spaces and control characters from the decoded
			// text.
			return new String(bytes, encoding).trim();
		}else{
			// return an empty string if field is invalid
			return "";
		}
	}

	public static String getHexStringFromByteBuffer(ByteBuffer bb, int fieldOffset, int fieldLength, String encoding) throws Exception{
		byte[] bytes = null;

		// check field length
		// and byte buffer position
		if (fieldLength <= bb.limit() - fieldOffset && fieldLength >0){
			bytes = new byte[fieldLength];
			bb.position(fieldOffset);
			bb.get(bytes);
			return bytesToHex(bytes);
		}else{
			// return an empty string if field is invalid
			return "";
		}
	}

	public ByteBufferHelper makeByteBufferHelper()
	{
		return null;
	}

	public static String bytesToHex(byte[] bytes)
	{
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking turns the signed byte into 0..255, e.g. (byte)0xAF is -81 and becomes 175,
			// written as "AF".
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = HEX_ARRAY[v >>> 4];
			hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
		}
		return new String(hexChars);
	}

	public ByteBufferHelper make123ByteBufferHelper()
	{
		return null;
	}
}
