package com.ibm.mashuphub.tools;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is responsible for import export constants
 * 
 */
public class ImportExportConstants {	
	
	
	/** The operation type export */
	public static final String OPERATION_TYPE_EXPORT  ="export";
	/** The operation type import */
	public static final String OPERATION_TYPE_IMPORT  ="import";
	/** The object type feed */
	public static final String OBJECT_TYPE_FEED  ="feed";
	/** The object type mashup */
	public static final String OBJECT_TYPE_MASHUP  ="mashup";
	
    //The feedexport xml schema
    public static final String ELEMENT_FEED_EXPORT  ="feedexport";
    /**
     * Same string as OBJECT_TYPE_FEED, but this names the XML element. The two can change
     * independently.
     */
    public static final String ELEMENT_FEED  ="feed";
    public static final String MH_VERSION = "mh_version";
    //The db table names
    public static final String OBJECTS_TABLE = "objects";
    public static final String PLUGINS_TABLE = "plugins";
    public static final String PLUGINDATA_TABLE = "plugindata";
    public static final String PARAMS_TABLE = "params";
    public static final String CONNECTIONS_TABLE = "connections";
    public static final String DB_CONNS_TABLE = "db_conns";
    public static final String TAGS_TABLE = "tags";
    public static final String KEYWORDS_TABLE = "keywords";
    public static final String RESOURCES_TABLE = "resources";
    public static final String CATEGORYNAMES_TABLE = "categorynames";
    public static final String ACLS_TABLE = "acls";    
    public static final String OBJECTMETA_TABLE = "objectmeta"; 
	//import export status start
	/** The import success value */
	public static final int IMPORT_SUCCESS  =1;
	/** The import faliure value */
	public static final int IMPORT_FAILURE  =0;
    /**
     * The import status key is parsed to an int and compared with these values. A value of 2 is
     * reported as a wrong decryption key.
     */
    public static final int IMPORT_DB_PWD_FAILURE  =2;
	//import export status end
    
    // keys for the sys info map
    public static final String SOURCE_SYS_INFO = "sourceSysInfo";
    public static final String DEFAULT_PORTNO = "defaultPortno";
    public static final String SECURE_PORTNO = "securePortno";
    public static final String FCM_PORTNO = "sonoaPortno";
    public static final String SOURCE_SERVER_URL_NAMES = "srcUrlNames";
    
    // keys for the mashup username/password
    public static final String MASHUP_USERNAME = "mashup_username";
    public static final String MASHUP_PASSWORD = "mashup_password";
    public static final String MASHUP_ENTRYXML = "mashup_entryXML";
    
    // collision strategies for entry import
    public static final String ERROR_ON_COLLISION = "error";
    public static final String IGNORE_COLLISION = "ignore";
    
	// constants for export params
	public static final String FEED_EXPORT_UI_PARAMS = "exportUIParams";
	/**
	 * Serves both as the command-line flag name (given after a dash, as "-conflictResult") and as
	 * the map key. Renaming it changes the command syntax.
	 */
	public static final String FEED_COLLISION_RES = "conflictResult";
	/**
	 * Default used by the command-line import when no conflict option is given.
	 */
	public static final String DEFAULT_COLLISION_RES = ERROR_ON_COLLISION;

    /** The xml encoding UTF-8 */
    public static final String XML_ENCODING  ="UTF-8";
    /**
     * This method provides the default value for the Import Export UI Param.
     * The only ui value is for the conflict resolution and defaults to error.
     * 
     * @return the Import Export UI Parameters
     */
    public static Map<String, String> getDefaultImportExportUIParams() {
            // create the export param map and add default collision res value
            Map<String, String> defaultParams = new HashMap<String, String>();
            // Uses ERROR_ON_COLLISION directly, so changing DEFAULT_COLLISION_RES does not change
            // the map returned here.
            defaultParams.put(FEED_COLLISION_RES, ERROR_ON_COLLISION);
            // return the map
            return defaultParams;
    }
}
