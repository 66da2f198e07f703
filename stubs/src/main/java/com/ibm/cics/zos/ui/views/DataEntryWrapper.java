/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a tree item's data that wraps a host entry. */
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.DataEntry;

public class DataEntryWrapper {
	public final DataEntry source;

	public DataEntryWrapper(DataEntry source) {
		this.source = source;
	}
}
