/*
 * A common interface over repository searches: callers set the container, limit, criteria and
 * sort, then call execute to get a result set.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.IResultSet;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.VeniceBridgeException;

import java.rmi.RemoteException;

public interface IICEPluginQuery {
	IResultSet execute() throws RemoteException, VeniceBridgeException;
	public void setSearchContainer(Container container);
	public void setMaxResults(int maxResults);
	public void setSelectionCriteria(String criteria) throws QueryExpressionException;
	public void addSortSpecification(String column, String sortOrder);
}
