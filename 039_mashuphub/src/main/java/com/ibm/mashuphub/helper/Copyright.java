package com.ibm.mashuphub.helper;

/**
 * The copyright notice that the helper classes return from copyright().
 */
public final class Copyright {
	public static final String copyright = com.ibm.mashuphub.Constants.COPYRIGHT;

	private Copyright() {
	}
}
