/*
 * Holds one column's ID, display name and type as public fields; the constructor stores the three
 * values as given, with no checks, and callers can change them directly afterwards.
 */
package com.ibm.mashuphub.plugin.businessObjects;

public class ColumnModelInfo{	

	static final String copyright(){return
		"\n\n"+
		"Licensed Materials - Property of IBM\n"+
		"Package: com.ibm.mashuphub\n"+
		"(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
		"\n";}
	private static final String pluginId = null;

	public String columnID;
	public String columnName;
	public String columnType;

	/**
	 * initialize a columnObject
	 * @param ID
	 * @param name
	 * @param type
	 */
	public ColumnModelInfo (String ID, String name, String type ){
		this.columnID = ID;
		this.columnName = name;
		this.columnType = type;
	}
}
