/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

/** One item of a result: its handle, name and the values of the selected columns. */
public class ResultRow {
    private final RepoItemHandle handle;
    private final String itemName;
    private final String[] columns;

    ResultRow(RepoItemHandle handle, String itemName, String[] columns) {
        this.handle = handle;
        this.itemName = itemName;
        this.columns = columns;
    }

    public RepoItemHandle getItemHandle() { return handle; }
    public String getItemName() { return itemName; }

    public String getColumnValue(int i) {
        return columns[i];
    }
}
