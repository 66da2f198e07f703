/*
 * Stand-in for the application server's com.ibm.ws.security.util.StringUtil (not served by any
 * registry): token bytes as a string, one character per byte.
 */
package com.ibm.ws.security.util;

import java.nio.charset.StandardCharsets;

public final class StringUtil {
	private StringUtil() {
	}

	public static String toString(byte[] bytes) {
		return bytes == null ? null : new String(bytes, StandardCharsets.ISO_8859_1);
	}
}
