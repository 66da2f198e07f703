/*
 * Wraps a Venice Bridge Query behind the IICEPluginQuery interface, passing the search container,
 * result limit, filter and sort settings straight to the wrapped query, while execute runs it as a
 * content query. The constructor stores the query and then calls the customizeQuery hook. Because
 * that call comes from the superclass constructor, an override runs before any subclass fields are
 * assigned.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.IResultSet;
import com.venetica.vbr.client.Query;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.SortSpecification;
import com.venetica.vbr.client.VeniceBridgeException;

import java.rmi.RemoteException;

/**
 * This class is a generic adapter used to translate the IICEPluginQuery interface
 * to the Content Connectors specific interface. 
 *
 */
public class ContentQueryAdapter implements IICEPluginQuery {

	private Query query;

	public ContentQueryAdapter(Query query, Repository repository) throws QueryExpressionException {
		this.query = query;
		customizeQuery(query, repository);
	}

	protected Query getQuery() {
		return query;
	}

	/**
	 * Hook for adjusting the wrapped query once, at construction; the default leaves it unchanged.
	 */
	protected void customizeQuery(Query query, Repository repository) throws QueryExpressionException {
		// nothing to do. Subclasses should customize the query, that is, change the default select list, etc.  
	}

	public IResultSet execute() throws RemoteException, VeniceBridgeException {
		return getQuery().execContentQuery();
	}

	public void setSearchContainer(Container container) {
		container.setSearchContainerToQuery(getQuery());
	}

	public void setMaxResults(int maxResults) {
		getQuery().setMaxResults(maxResults);
	}

	public void setSelectionCriteria(String criteria) throws QueryExpressionException {
		// Blank criteria are ignored rather than sent, so any criteria already on the query stay
		// in place.
		if( isEmptyFilterExpression(criteria) ) return;
		getQuery().setSelectionCriteria(criteria);
	}

	protected boolean isEmptyFilterExpression(String filters) {
		// A null value, whitespace only, or a pair of empty parentheses such as "  ()  " counts as
		// no filter; "( )" with an inner space trims to "( )" and is passed through.
		return filters == null || filters.trim().length() == 0 || filters.trim().equals("()");
	}

	public void addSortSpecification(String orderBy, String sortOrder) {
		if( isEmptySortExpression(orderBy) ) return;
		// 0 = ascending, 1 = descending
		short sortDirection;
		// Only the exact string ASC gives ascending (0); any other value, including lowercase asc,
		// gives descending (1).
		if( sortOrder.equals("ASC") ) {
			sortDirection = 0;
		} else {
			sortDirection = 1;
		}
		SortSpecification sort = new SortSpecification(orderBy, sortDirection);
		// The sort property is also added to the selection list, so the returned rows include the
		// column being sorted on.
		getQuery().addSelectionProperty(orderBy);
		getQuery().addSortSpecification(sort);
	}

	protected boolean isEmptySortExpression(String orderBy) {
		return orderBy == null || orderBy.trim().length() == 0;
	}
	
}
