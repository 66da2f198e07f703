package com.ibm.mashuphub.core.util;

/**
 * Makes the universally unique ids the hub gives its entries.
 */
public final class UUID {
	private UUID() {
	}

	/** A new random id, e.g. 1b4e28ba-2fa1-11d2-883f-0016d3cca427. */
	public static String getUUID() {
		return java.util.UUID.randomUUID().toString();
	}
}
