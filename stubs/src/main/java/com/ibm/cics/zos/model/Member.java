/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a member of a partitioned data set. */
package com.ibm.cics.zos.model;

public class Member extends DataEntry {
	public Member(String parentPath, String name, IZOSConnectable connectable) {
		super(parentPath, name, connectable);
	}
}
