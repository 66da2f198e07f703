/*
 * Wraps another query and keeps only folder rows from its results; every setup call goes straight
 * to the wrapped query. execute copies the column names and types into a new SimpleResultSet and
 * adds only the folder rows.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.IResultSet;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.SimpleResultSet;
import com.venetica.vbr.client.VeniceBridgeException;

import java.rmi.RemoteException;

public class OnlyFoldersDecorator implements IICEPluginQuery {

	private IICEPluginQuery delegate;

	public OnlyFoldersDecorator(IICEPluginQuery delegate) {
		this.delegate = delegate;
	}

	public void addSortSpecification(String orderBy, String sortOrder) {	
		delegate.addSortSpecification(orderBy, sortOrder);
	}

	public IResultSet execute() throws RemoteException, VeniceBridgeException {
		IResultSet rs = delegate.execute();
		SimpleResultSet result = null;
		// If the wrapped query returns null, this method also returns null.
		if (rs != null) {
			try {
				result = new SimpleResultSet();
				result.setColumnDataTypes(rs.getColumnDataTypes());
				result.setColumnNames(rs.getColumnNames());
				int count = rs.getRowCount();
				for (int i=0; i<count; i++) {
					ResultRow row = rs.getRowAt(i);
					// item type 2 is folder
					if (row.getItemHandle().getItemType() == 2) {
						result.addRow(row);
					}
				}
			} finally {
				// The original result set is freed even when copying throws.
				rs.freeInstance();
			}
		}

		return result;
	}

	public void setMaxResults(int maxResults) {
		// The limit applies to the wrapped query before filtering. With a limit of 10 and 3
		// folders among those 10 rows, only 3 rows are returned.
		delegate.setMaxResults(maxResults);
	}

	public void setSearchContainer(Container container) {
		delegate.setSearchContainer(container);
	}

	public void setSelectionCriteria(String criteria) throws QueryExpressionException {
		delegate.setSelectionCriteria(criteria);
	}
}
