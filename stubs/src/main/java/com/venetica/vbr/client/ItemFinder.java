/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the folders and items right in the search folders (the root folder when none is set), or
 * finds the items of given handles. Column 0 of each row is the item's native URL, then the
 * selected properties.
 */
public class ItemFinder {
    private final Repository repository;
    private int maxResults;
    private boolean includeItemNames;
    private boolean includeMimeTypes;
    private RepoItemHandle[] searchContainers = new RepoItemHandle[0];
    private RepoItemHandle[] selectionHandles;
    private final List<String> selectionProperties = new ArrayList<String>();

    ItemFinder(Repository repository) {
        this.repository = repository;
    }

    public void setMaxResults(int maxResults) { this.maxResults = maxResults; }
    public void setIncludeItemNames(boolean include) { this.includeItemNames = include; }
    public void setIncludeMimeTypes(boolean include) { this.includeMimeTypes = include; }
    public void setSearchContainers(RepoItemHandle[] containers) { this.searchContainers = containers; }
    public void setSelectionCriteriaHandles(RepoItemHandle[] handles) { this.selectionHandles = handles; }

    /** Property names separated by commas. */
    public void addSelectionProperties(String properties) {
        for (String p : properties.split(",")) {
            if (p.trim().length() > 0) {
                selectionProperties.add(p.trim());
            }
        }
    }

    public SimpleResultSet execute() throws VeniceBridgeException {
        repository.checkLoggedOn();
        List<RepoItem> items = new ArrayList<RepoItem>();
        if (selectionHandles != null) {
            for (RepoItemHandle h : selectionHandles) {
                items.add(repository.getRepoItem(h));
            }
        } else if (searchContainers.length == 0) {
            items.addAll(repository.list(""));
        } else {
            for (RepoItemHandle c : searchContainers) {
                items.addAll(repository.list(c.getItemID()));
            }
        }
        List<String> columns = new ArrayList<String>();
        columns.add("URL");
        if (includeMimeTypes) {
            columns.add("MimeType");
        }
        columns.addAll(selectionProperties);
        return Query.toResultSet(repository, items, columns, includeItemNames, maxResults);
    }
}
