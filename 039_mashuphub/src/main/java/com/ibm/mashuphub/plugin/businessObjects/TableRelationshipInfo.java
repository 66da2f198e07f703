/*
 * Records a link between a parent and a child table by their IDs, with lists of key column names
 * and their types. The fields have package access, so only code in this package can read or fill
 * them.
 */
package com.ibm.mashuphub.plugin.businessObjects;

import java.util.ArrayList;

public class TableRelationshipInfo{

	static final String copyright(){return
		"\n\n"+
		"Licensed Materials - Property of IBM\n"+
		"Package: com.ibm.mashuphub\n"+
		"(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"+
		"US Government Users Restricted Rights - Use, duplication or\n"+
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n"+
		"\n";}
	private static final String pluginId = null;

	String relationID;
	String parentTableID;
	String childTableID;
	/**
	 * The four lists start empty in the constructor; callers add the key columns and their types
	 * after construction.
	 */
	ArrayList<String> pkColumns;
	ArrayList<String> fkColumns;
	ArrayList<String> pkColumnsTypes;
	ArrayList<String> fkColumnsTypes;
	/**
	 * constructor.
	 * @param parent
	 * @param child
	 * @param originate
	 */
	public TableRelationshipInfo(String parent, String child, String originate){
		// For parent "S.A", child "S.B" and originate "X", the relation ID is "S.A S.B -X".
		this.relationID = parent+" "+child+" -"+originate;
		this.parentTableID = parent;
		this.childTableID= child;
		this.pkColumns = new ArrayList<String>();
		this.fkColumns = new ArrayList<String>();
		this.pkColumnsTypes = new ArrayList<String>();
		this.fkColumnsTypes = new ArrayList<String>();
	}

}
