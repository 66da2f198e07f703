package com.ibm.mashuphub.plugin.ims;

/**
 * Helpers of the transaction plug-in for values kept as entry attributes: missing values, key store
 * files kept as hex text, and file names of uploaded paths.
 */
public final class IMSFormatter {

	private static final char[] HEX = "0123456789ABCDEF".toCharArray();

	private IMSFormatter() {
	}

	/** "" for null, else the value. */
	public static String checkNullConvertToEmptyString(String value) {
		return value == null ? "" : value;
	}

	/** "0" for null or "", else the value (for numbers that may be missing). */
	public static String checkNullConvertToZeroString(String value) {
		return value == null || value.trim().length() == 0 ? "0" : value.trim();
	}

	/** The bytes as hex text, two digits a byte. */
	public static String toHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(HEX[(b >> 4) & 0xF]).append(HEX[b & 0xF]);
		}
		return sb.toString();
	}

	/** The bytes of hex text made by toHexString; null or "" gives no bytes. */
	public static byte[] fromHexString(String hex) {
		if (hex == null) {
			return new byte[0];
		}
		int n = hex.length() / 2;
		byte[] bytes = new byte[n];
		for (int i = 0; i < n; i++) {
			bytes[i] = (byte) ((Character.digit(hex.charAt(2 * i), 16) << 4) | Character.digit(hex.charAt(2 * i + 1), 16));
		}
		return bytes;
	}

	/** The file name of a path with / or \ separators (browsers send either); "" for null. */
	public static String parseFileName(String path) {
		if (path == null) {
			return "";
		}
		int cut = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(cut + 1);
	}
}
