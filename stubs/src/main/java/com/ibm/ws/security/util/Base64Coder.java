/*
 * Stand-in for the application server's com.ibm.ws.security.util.Base64Coder (not served by any
 * registry): Base64 of a string whose characters are bytes (see StringUtil).
 */
package com.ibm.ws.security.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public final class Base64Coder {
	private Base64Coder() {
	}

	public static String base64Encode(String s) {
		return s == null ? null : Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.ISO_8859_1));
	}
}
