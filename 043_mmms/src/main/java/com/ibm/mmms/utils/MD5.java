package com.ibm.mmms.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 hashes of vendor keys and passwords
 */
public class MD5 {
	/**
	 * @return the MD5 hash of the UTF-8 bytes of s, as 32 lower case hex digits
	 */
	public static String hash(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for(int i = 0; i < d.length; i++) {
				sb.append(Character.forDigit((d[i] >> 4) & 0xf, 16)).append(Character.forDigit(d[i] & 0xf, 16));
			}
			return sb.toString();
		}catch(NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
