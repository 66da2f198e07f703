/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  labels of host entries. */
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.zos.model.DataEntry;

import org.eclipse.jface.viewers.LabelProvider;

public class DataEntryLabelProvider extends LabelProvider {
	public String getText(Object element) {
		if (element instanceof DataEntryWrapper) {
			element = ((DataEntryWrapper) element).source;
		}
		return element instanceof DataEntry ? ((DataEntry) element).getName() : super.getText(element);
	}
}
