/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a partitioned data set (a folder of members). */
package com.ibm.cics.zos.model;

public class PartitionedDataSet extends DataSet {
	public PartitionedDataSet(String name, IZOSConnectable connectable) {
		super(name, connectable);
	}
}
