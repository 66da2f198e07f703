/*
 * Carries the data a connection form page needs: the saved connections to list, the supported
 * database types, a required type, a suffix string and whether to show a query builder checkbox.
 * The public string constants give fixed key names for connection properties. Construction sets
 * the connection form resource bundle and preloads the database types from DatabasesInfo. All
 * other state stays null or at its default until the caller sets it.
 */
package com.ibm.mashuphub.core.ui;

import com.ibm.mashuphub.data.DatabasesInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConnectionFormViewBean extends WebResourceViewBean {

	public static final String ID = "id";
	public static final String NAME = "name";
	public static final String DBNAME = "dbname";
	public static final String DBHOST = "dbhost";
	public static final String DBUSR = "dbusr";
	public static final String DBPWD = "dbpwd";
	public static final String DBPORT = "dbport";
	public static final String DBSRV = "dbsrv";
	public static final String DBTYPE = "dbtype";
	public static final String DBPROP = "dbproperties";
	public static final String DBURL = "dburl";
	public static final String DBJNDI = "dbjndi";
	public static final String OBJECTID = "objectid";
	public static final String DBPROPCOUNT = "dbpropcount";
	public static final String DATASOURCE = "datasource";
	
	public static final String DISPLAY_SQL_BUILDER = "displaySQLBuilder";
	
	static final String copyright()	{
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * This defaults to form until setSuffix replaces it.
	 */
	private String suffix = "form";

	/**
	 * Both stay null until their setters are called, so getConnections and getRequiredType return
	 * null before then.
	 */
	protected List<Map<String, String>> conns = null;
	protected String reqType = null;
	protected HashMap<String, HashMap<String, String>> dbTypes = null;
	
	/**
	 * This stays false unless setDisplayQueryBuilderCheckbox(true) is called.
	 */
	private boolean displayQueryBuilderCheckbox = false;
	
	public ConnectionFormViewBean(){
		super();
		setI18NProperties("com.ibm.mashuphub.ui.nls.connectionform");
		// The types are loaded here so getDatabases has a value without any setter call, and
		// setDatabases can replace them.
		this.dbTypes = DatabasesInfo.getDatabases();
	}

	public String getViewPath() {
		return "/server/ui/plugin/viewbeans/connectionform.jsp";
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getRequiredType() {
		return reqType;
	}

	public void setRequiredType(String val){
		this.reqType = val;
	}

	public List<Map<String, String>> getConnections() {
		return conns;
	}

	public void setConnections(List<Map<String, String>> val) {
		this.conns = val;
	}
	
	public void setDatabases(HashMap<String, HashMap<String, String>> types) {
		this.dbTypes = types;
	}
	public HashMap<String, HashMap<String, String>> getDatabases(){
		return this.dbTypes;
	}
	
	public void setDisplayQueryBuilderCheckbox( boolean shouldDisplay ){
		this.displayQueryBuilderCheckbox = shouldDisplay;
	}
	
	public boolean displayQueryBuilderCheckbox(){
		return displayQueryBuilderCheckbox;
	}


}
