/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  string helpers. */
package com.ibm.cics.common.util;

public class StringUtil {
	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean hasContent(String s) {
		return s != null && s.trim().length() > 0;
	}
}
