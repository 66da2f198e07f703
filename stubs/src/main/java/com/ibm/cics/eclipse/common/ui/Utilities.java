/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  UI helpers. */
package com.ibm.cics.eclipse.common.ui;

public class Utilities {
	public static boolean hasContent(String s) {
		return s != null && s.trim().length() > 0;
	}
}
