/*
 * Stand-in for the feed control module (com.sonoa.*, not served by any registry), which runs as a
 * proxy in front of the hub's feed URLs. This stand-in keeps the configuration the hub gives it
 * (rate limits, data filters, client IP rules, policies) in this JVM and proxies the feed requests
 * the hub sends it, applying that configuration (FeedProxy).
 */
package com.sonoa.utils;

/** Converts subnet masks between dotted form (255.255.255.0) and bit count (24). */
public final class SubnetMaskUtils {
	private SubnetMaskUtils() {
	}

	public static String getMaskStr(int bits) {
		long m = bits <= 0 ? 0 : (0xffffffffL << (32 - Math.min(bits, 32))) & 0xffffffffL;
		return ((m >> 24) & 0xff) + "." + ((m >> 16) & 0xff) + "." + ((m >> 8) & 0xff) + "." + (m & 0xff);
	}

	/** The bit count of a dotted mask; -1 when it is not a mask. */
	public static int getMaskValue(String mask) {
		String[] parts = mask == null ? new String[0] : mask.trim().split("\\.");
		if (parts.length != 4)
			return -1;
		long m = 0;
		try {
			for (String p : parts) {
				int v = Integer.parseInt(p);
				if (v < 0 || v > 255)
					return -1;
				m = (m << 8) | v;
			}
		} catch (NumberFormatException e) {
			return -1;
		}
		int bits = Long.bitCount(m);
		return getMaskStr(bits).equals(mask.trim()) ? bits : -1;
	}
}
