/*
 * Runs Content Manager queries through ContentQueryAdapter, first adding a catch-all criterion
 * when the query has neither an item type nor criteria. When withURLs is set, it replaces the
 * result with an ItemFinder lookup of the document handles found. The owner repository is kept for
 * that second lookup.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.IResultSet;
import com.venetica.vbr.client.ItemFinder;
import com.venetica.vbr.client.Query;
import com.venetica.vbr.client.QueryExpressionException;
import com.venetica.vbr.client.RepoItemHandle;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.SimpleResultSet;
import com.venetica.vbr.client.VeniceBridgeException;

import java.rmi.RemoteException;
import java.util.ArrayList;

class DB2ContentManagerQuery extends ContentQueryAdapter {

	private Repository cmRepository;
	/**
	 * When true, execute swaps the query result for an ItemFinder result.
	 */
	private boolean withURLs = true;

	
	public DB2ContentManagerQuery(Query query, Repository owner, boolean withURLs) throws QueryExpressionException {
		super(query, owner);
		this.cmRepository = owner; 
		this.withURLs = withURLs;
	}

	private boolean hasEmptySearchItemType(Query query) {
		return query.getSearchItemClass() == null || query.getSearchItemClass().trim().length() == 0;
	}

	private boolean hasEmptySelectionCriteria(Query query) {
		return query.getSelectionCriteria() == null || query.getSelectionCriteria().trim().length() == 0; 
	}

	public IResultSet execute() throws RemoteException, VeniceBridgeException {
		// Only when both the search item type and the criteria are blank is the criteria replaced;
		// a set item type alone keeps the query as built.
		if( hasEmptySearchItemType(getQuery()) && hasEmptySelectionCriteria(getQuery()) ) {
			// set a query that gets all of the documents and folders
			getQuery().setSelectionCriteria("ITEMID LIKE '*'");
		}
		IResultSet rs = super.execute();
		if (withURLs) { 
			// we have to get URLs using itemfinder
			ArrayList<RepoItemHandle> handles = new ArrayList<RepoItemHandle>();
			if( rs != null ) {
				int count = rs.getRowCount();
				for (int i=0; i<count; i++) {
					ResultRow row = rs.getRowAt(i);
					RepoItemHandle handle = row.getItemHandle();
					// only documents (item type 1) are looked up again
					if( handle.getItemType() == 1 ) {
						handles.add( handle );
					}
				}
				RepoItemHandle [] harray = new RepoItemHandle[ handles.size() ];
				handles.toArray( harray );
				// The first result set is freed before the lookup, since it is replaced and not
				// returned.
				rs.freeInstance();
				rs = getPropertiesUsingItemFinder(cmRepository, harray, "");
			}
		}
		
		return rs;
	}


	private SimpleResultSet getPropertiesUsingItemFinder(Repository repo, RepoItemHandle [] items, String properties) throws RemoteException, VeniceBridgeException {
		// With no handles, an empty result is returned and no finder is created.
		if( items.length == 0 ) return new SimpleResultSet();

		ItemFinder finder = new IICEHelper().createItemFinderFor(repo);
		finder.setSelectionCriteriaHandles( items );
		// execute always passes an empty string, so the finder uses its default properties.
		if( properties.trim().length() != 0 ) finder.addSelectionProperties(properties);
		return finder.execute();
	}

}
