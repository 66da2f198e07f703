/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a sequential data set (a single file). */
package com.ibm.cics.zos.model;

public class SequentialDataSet extends DataSet {
	public SequentialDataSet(String name, IZOSConnectable connectable) {
		super(name, connectable);
	}
}
