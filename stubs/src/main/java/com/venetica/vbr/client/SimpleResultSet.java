/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.client;

import java.util.ArrayList;
import java.util.List;

/** A result set held in memory. */
public class SimpleResultSet implements IResultSet {
    private final List<ResultRow> rows = new ArrayList<ResultRow>();
    private String[] columnNames = new String[0];
    private int[] columnDataTypes = new int[0];

    public int getRowCount() { return rows.size(); }
    public ResultRow getRowAt(int i) { return rows.get(i); }
    public void addRow(ResultRow row) { rows.add(row); }
    public String[] getColumnNames() { return columnNames; }
    public void setColumnNames(String[] names) { this.columnNames = names; }
    public int[] getColumnDataTypes() { return columnDataTypes; }
    public void setColumnDataTypes(int[] types) { this.columnDataTypes = types; }

    public void freeInstance() {
        rows.clear();
    }
}
