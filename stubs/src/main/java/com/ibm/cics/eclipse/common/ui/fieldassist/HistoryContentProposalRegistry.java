/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  remembers the last values typed into history fields. */
package com.ibm.cics.eclipse.common.ui.fieldassist;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HistoryContentProposalRegistry {
	private static final Map<String, String> lastValues = new ConcurrentHashMap<String, String>();

	/** The last value of the history, or an empty string when none was remembered. */
	public static String getLastValue(String historyId) {
		String value = lastValues.get(historyId);
		return value == null ? "" : value;
	}

	public static void setLastValue(String historyId, String value) {
		lastValues.put(historyId, value);
	}
}
