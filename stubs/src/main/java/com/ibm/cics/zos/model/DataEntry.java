/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  an entry (data set or member) on the host. */
package com.ibm.cics.zos.model;

public abstract class DataEntry {
	private final String parentPath;
	private final String name;
	private final IZOSConnectable connectable;

	protected DataEntry(String parentPath, String name, IZOSConnectable connectable) {
		this.parentPath = parentPath;
		this.name = name;
		this.connectable = connectable;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getName() {
		return name;
	}

	public IZOSConnectable getZOSConnectable() {
		return connectable;
	}

	public String getPath() {
		return parentPath == null ? name : parentPath + "(" + name + ")";
	}

	public boolean equals(Object o) {
		return o != null && o.getClass() == getClass() && getPath().equals(((DataEntry) o).getPath());
	}

	public int hashCode() {
		return getPath().hashCode();
	}

	public String toString() {
		return getPath();
	}
}
