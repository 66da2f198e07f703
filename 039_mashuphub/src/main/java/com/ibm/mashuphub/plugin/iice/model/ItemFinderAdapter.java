/*
 * Adapts an ItemFinder to IICEPluginQuery. execute, the result limit and the search container are
 * passed to the finder. Sort and selection criteria always throw UnsupportedOperationException, so
 * callers must skip them for finder-based searches.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.IResultSet;
import com.venetica.vbr.client.ItemFinder;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.VeniceBridgeException;

import java.rmi.RemoteException;

public class ItemFinderAdapter implements IICEPluginQuery {
	
	private ItemFinder finder;
	public ItemFinderAdapter(ItemFinder itemFinder)	{
		finder = itemFinder;
	}
	
	
	public IResultSet execute() throws RemoteException, VeniceBridgeException {
		return finder.execute();
	}

	public void setMaxResults(int maxResults) {
		finder.setMaxResults(maxResults);		
	}

	public void setSearchContainer(Container container) {
		// The container applies itself to the wrapped finder, so this adapter needs no
		// container-specific code.
		container.setSearchContainerToItemFinder(this.finder);
	}


	public void addSortSpecification(String orderBy, String sortOrder) {		
		throw new UnsupportedOperationException("trying to add sort to ItemFinder");
	}


	public void setSelectionCriteria(String criteria) throws QueryExpressionException {
		throw new UnsupportedOperationException("trying to add selection criteria to ItemFinder");
	}

}
