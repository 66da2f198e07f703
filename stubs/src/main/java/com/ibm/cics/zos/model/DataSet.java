/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a host data set. */
package com.ibm.cics.zos.model;

public abstract class DataSet extends DataEntry {
	protected DataSet(String name, IZOSConnectable connectable) {
		super(null, name, connectable);
	}
}
