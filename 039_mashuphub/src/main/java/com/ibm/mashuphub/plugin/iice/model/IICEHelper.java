/*
 * Creates repository search objects with preset options, and classifies result rows by their item
 * type. The finder and query factories each have a short overload that leaves out item names and
 * MIME types.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.venetica.vbr.client.ItemFinder;
import com.venetica.vbr.client.Query;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;

public class IICEHelper {
	
	/**
	 * Sets the result cap on every finder built here. Queries built by createContentQueryFor get
	 * no cap from this class.
	 */
	private static final int MAX_ROWS = 500;
	
	public ItemFinder createItemFinderFor(Repository repository) {
		return createItemFinderFor(repository, false, false);
	}
	
	/**
	 * The caller chooses whether item names and MIME types come back with each result row.
	 */
	public ItemFinder createItemFinderFor(Repository repository, boolean includeItemNames, boolean includeMimeTypes) {
		ItemFinder finder = repository.createItemFinder();		
		finder.setMaxResults(MAX_ROWS);
		finder.setIncludeItemNames(includeItemNames);
		finder.setIncludeMimeTypes(includeMimeTypes);
		return finder;
	}
	
	public Query createContentQueryFor(Repository repository) {
		return createContentQueryFor(repository, false, false);
	}
	
	public Query createContentQueryFor(Repository repository, boolean includeItemNames, boolean includeMimeTypes) {
		Query query = repository.createQuery();
		// content query type
		query.setQueryType(0);
		query.setIncludeItemNames(includeItemNames);
		query.setIncludeMimeTypes(includeMimeTypes);		
		return query;
	}

	public boolean isContent(ResultRow row) {
		// item type 1 is content
		return row.getItemHandle().getItemType() == 1;
	}
	
	public boolean isFolder(ResultRow row) {
		// item type 2 is folder
		return row.getItemHandle().getItemType() == 2;
	}
	
}
