/*
 * Describes one table: an ID built from schema and table name, the bare table name, an alias, a
 * tooltip, and lists of its columns and relationships. The constructor creates both lists empty
 * for callers to fill.
 */
package com.ibm.mashuphub.plugin.businessObjects;

import java.util.ArrayList;

public class TableModelInfo {
         
	static final String copyright(){return
		"\n\n"+
		"Licensed Materials - Property of IBM\n"+
		"Package: com.ibm.mashuphub\n"+
		"(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
		"\n";}
	private static final String pluginId = null;
         
	public String tableID;
    public String tableName;
    public String tableAlias;
    /**
     * The constructor does not set the tooltip, so it stays null until a caller assigns it.
     */
    public String tooltip;  
    public ArrayList<ColumnModelInfo> columns;
    public ArrayList<TableRelationshipInfo> relationships;
    			 
    /*
     * constructor
     */
    public TableModelInfo (String schema, String table, String alias) {
    	// For schema "SALES" and table "ORDERS" the ID is "SALES.ORDERS"; a null schema gives
    	// "null.ORDERS", because string concatenation turns null into that text.
    	this.tableID = schema+"."+table;
    	this.tableName = table;
    	this.tableAlias = alias;
    	this.columns = new ArrayList<ColumnModelInfo>();
    	this.relationships = new ArrayList<TableRelationshipInfo>();
    }
     
}
