/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  a data set search: the filter and the connection it runs on. */
package com.ibm.cics.zos.ui.views;

import com.ibm.cics.core.comm.ConnectionException;
import com.ibm.cics.zos.model.DataSet;
import com.ibm.cics.zos.model.IZOSConnectable;
import com.ibm.cics.zos.model.PartitionedDataSet;

import java.util.ArrayList;
import java.util.List;

public class DataSetRequestFilter {
	private final String filter;
	private final IZOSConnectable connectable;
	private boolean onlyEditable;
	private boolean onlyPartitioned;

	public DataSetRequestFilter(String filter, IZOSConnectable connectable) {
		this.filter = filter;
		this.connectable = connectable;
	}

	/** Every data set served from a folder is editable, so this only records the wish. */
	public void includeOnlyEditableDataSets(boolean onlyEditable) {
		this.onlyEditable = onlyEditable;
	}

	public void showOnlyPartitionedDataSets(boolean onlyPartitioned) {
		this.onlyPartitioned = onlyPartitioned;
	}

	public IZOSConnectable getZOSConnectable() {
		return connectable;
	}

	public List<DataSet> getDataSets() throws ConnectionException {
		List<DataSet> result = new ArrayList<DataSet>();
		for (DataSet ds : connectable.getDataSets(filter)) {
			if (!onlyPartitioned || ds instanceof PartitionedDataSet) {
				result.add(ds);
			}
		}
		return result;
	}
}
