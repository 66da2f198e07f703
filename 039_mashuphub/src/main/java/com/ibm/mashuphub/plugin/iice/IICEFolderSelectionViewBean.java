/*
 * A view bean that carries the state the IICE folder selection JSP reads: a table list, a database
 * type, an optional JSON string and a fixed suffix.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.mashuphub.model.ViewBean;

import java.util.ArrayList;

public class IICEFolderSelectionViewBean extends ViewBean{
	
	static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub.plugin.iice\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; } //$NON-NLS-1$
	
	/**
	 * Starts as an empty list, so getTables never returns null unless setTables is given null;
	 * setTables swaps in the caller's list rather than copying entries.
	 */
	private ArrayList<String> tables = new ArrayList<String>();
	private String dbType;
	/**
	 * Stays null until setJson is called, so the page must handle a missing value.
	 */
	private String json=null;
	/**
	 * Has no setter, unlike the frame bean's suffix, so it keeps this value for the life of the
	 * bean.
	 */
	private String suffix="iice_folder_selection";
	
	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.iice/iiceFolderSelection.jsp"; //$NON-NLS-1$
	}	
	
	public ArrayList<String> getTables(){
		return tables;
	}
	
	public String getJson(){
		return json;
	}
	
	public void setJson(String json){
		this.json=json;		
	}
		
	public void setTables(ArrayList<String> tables){
		this.tables = tables;		
	}
		
	public void setDbType(String dbType){
		this.dbType = dbType;		
	}
	
	public String getDbType(){
		return dbType;				
	}	
	
	public String getSuffix(){
		return suffix;
	}	
}
