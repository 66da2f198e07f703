/*
 * Stand-in for com.ibm.misc.BASE64Encoder, an internal class of a vendor JDK that is not served
 * anywhere: the member the hub plug-ins call, over java.util.Base64.
 */
package com.ibm.misc;

import java.util.Base64;

public class BASE64Encoder {

	/** Encodes without line breaks. */
	public String encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
