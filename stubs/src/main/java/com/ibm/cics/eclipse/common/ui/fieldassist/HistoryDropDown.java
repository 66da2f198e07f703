/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  the drop-down arrow of history fields. */
package com.ibm.cics.eclipse.common.ui.fieldassist;

public class HistoryDropDown {
	/** Room left beside a field for the drop-down arrow, in pixels. */
	public static int getIndentSpace() {
		return 16;
	}
}
