/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  the host view texts. */
package com.ibm.cics.zos.ui;

public class ZOSCoreUIMessages {
	public static String SelectDataSetDialog_DataSetText_instructions = "Enter a data set name or a pattern (* matches any characters):";
	public static String SelectDataSetDialog_DataSetsTree_title = "Data sets:";
	public static String HFSSelectionTree_refreshButton_tooltip = "Refresh";
}
