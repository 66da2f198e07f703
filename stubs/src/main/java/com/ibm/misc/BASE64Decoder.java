/*
 * Stand-in for com.ibm.misc.BASE64Decoder, an internal class of a vendor JDK that is not served
 * anywhere: the member the hub plug-ins call, over java.util.Base64.
 */
package com.ibm.misc;

import java.io.IOException;
import java.util.Base64;

public class BASE64Decoder {

	/** Decodes Base64 text; line breaks and other characters outside the alphabet are skipped. */
	public byte[] decodeBuffer(String data) throws IOException {
		try {
			return Base64.getMimeDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			throw new IOException(e.getMessage(), e);
		}
	}
}
