/*
 * Backs the database connection form rendered by connectionform.jsp. It carries the list of
 * existing connections, each a map of string properties keyed by the constants below, an optional
 * required type, and the table of database types to offer. The constructor fills that table from
 * DatabasesInfo, and setDatabases can replace it afterwards.
 */
package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.data.DatabasesInfo;
import com.ibm.mashuphub.model.ViewBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form to create connections to databases
 */
public class ConnectionFormViewBean extends ViewBean {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
    }

    /**
     * Keys for accessing entries in the connection property map.
     */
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
    
    public ConnectionFormViewBean() {
        this.setI18NProperties( "com.ibm.mashuphub.ui.nls.connectionform" );
        // Runs after the field initialisers, so dbTypes starts as the DatabasesInfo table rather
        // than null, and suffix has already been set to form.
        dbTypes = DatabasesInfo.getDatabases();
    }
    
    @Override
    public String getJSPPath() {
        return "/server/ui/plugin/controls/connectionform.jsp";
    }
    
    public String getSuffix() {
        return suffix;
    }
    
    public void setSuffix( String suffix ) {
        this.suffix = suffix;
    }
    
    public String getRequiredType() {
        return reqType;
    }
    
    public void setRequiredType( String val ) {
        reqType = val;
    }
    
    public List<Map<String,String>> getConnections() {
        return conns;
    }

    /**
     * Stores the caller's list itself, not a copy; until this is called getConnections returns
     * null.
     */
    public void setConnections( List<Map<String,String>> val ) {
        conns = val;
    }
    
    /**
     * Set the database types to be displayed in the connection form
     */
    public void setDatabases( HashMap<String,HashMap<String,String>> types ) {
        // Replaces the table wholesale; a null argument makes getDatabases return null, and the
        // getter hands back the stored map itself, so caller changes show here.
        dbTypes = types;
    }

    public HashMap<String,HashMap<String,String>> getDatabases() {
        return dbTypes;
    }
    
    private String suffix = "form";
    protected List<Map<String,String>> conns;
    /**
     * Null means no required type has been set.
     */
    protected String reqType = null;
    protected HashMap<String,HashMap<String,String>> dbTypes;
}
