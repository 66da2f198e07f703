/*
 * Holds shared string and int constants for the data list plugin. These cover plugin file paths,
 * JSON field names, keys for list metadata and database connection settings, item query type
 * codes, column type names, JDBC metadata column labels and lower-case SQL keywords. The class has
 * no state and cannot be instantiated.
 */
package com.ibm.mashuphub.plugin.datalist;

/**
 * This class contains common constants used across all other classes, jsps.
 */
public class DataListConstants
{

  public static final String DATALIST_SUFFIX                = "datalist";
  
  /**
   * Relative path with no leading slash, unlike the JSP paths below, which all start at
   * /server/plugins/com.ibm.mashuphub.plugin.datalist.
   */
  public static final String HELPPATH="doc/userhelp/mancolhelp/help_mancol_editor.htm";
  public static final String I18N_BUNDLE = "com.ibm.mashuphub.plugin.datalist.nls.datalist";
  public static final String DATALIST_JSP = "/server/plugins/com.ibm.mashuphub.plugin.datalist/datalist.jsp";
  public static final String DATALIST_FRAME_JSP = "/server/plugins/com.ibm.mashuphub.plugin.datalist/datalistframe.jsp";
  public static final String DATALIST_EDITOR_JSP = "/server/plugins/com.ibm.mashuphub.plugin.datalist/datalisteditor.jsp";
  /**
   * Same plugin folder as the JSP paths but without the /server prefix.
   */
  public static final String DATALIST_RESOURCE_REL_PATH = "/plugins/com.ibm.mashuphub.plugin.datalist";
  
  public static final String JSON_FIELD_DESC            = "description";
  /**
   * Shares the value "name" with ATTR_DB_CONN_PROFILE_NAME, so a single map keyed by both kinds of
   * constant cannot tell the two apart.
   */
  public static final String JSON_FIELD_NAME            = "name";
  public static final String JSON_FIELD_LIST_TYPE       = "list_type";
  public static final String JSON_FIELD_SQL_TYPE        = "sql_type";
  public static final String JSON_FIELD_WIDTH           = "width";
  public static final String JSON_FIELD_LABEL           = "label";
  public static final String JSON_FIELD_DEFAULT_VAL     = "default_val";
  public static final String JSON_FIELD_READONLY_VAL    = "isReadOnly";
  public static final String JSON_FIELD_IS_NULLABLE     = "isNullable";
  
  public static final String UNIDENTIFIED_SQL_TYPE      = "unidentified_sql_type";
  
  /* Constants for list metadata attributes. */
  public static final String ATTR_CONN_ID               = "connId";
  public static final String ATTR_RESOURCE_PATH         = "resourcePath";
  public static final String ATTR_LIST_TYPE             = "listType"; 
  public static final String ATTR_VAL_LIST_TYPE_IMPORT_FEED           = "import_feed";
  public static final String ATTR_VAL_LIST_TYPE_REMOTE_DATASOURCE     = "remote_datasource";
  public static final String ATTR_VAL_LIST_TYPE_NATIVE                = "native";   
  public static final String ATTR_LIST_META             = "list_meta";
  public static final String ATTR_META_VERSION          = "version";  
  /**
   * Value for the ATTR_META_VERSION key; it is the only version value defined here.
   */
  public static final String ATTR_VAL_META_VERSION_1_0_0_0    = "1.0.0.0";
  
  /* Db connection parameters. */
  public static final String ATTR_DB_CONN_PROFILE_NAME  = "name";  
  public static final String ATTR_DB_TYPE               = "dbType";
  public static final String ATTR_DB_NAME               = "dbName";
  public static final String ATTR_DB_HOST               = "dbHost";
  public static final String ATTR_DB_PORT               = "dbPort";
  public static final String ATTR_DB_USER               = "dbUser";
  public static final String ATTR_DB_PWD                = "dbPassword";
  public static final String ATTR_DB_QUERY              = "dbQuery";
  public static final String ATTR_VIEW                  = "view";
  public static final String ATTR_VIEWS                 = "views";
  public static final String ATTR_VIEWNAME              = "viewName";
  public static final String ATTR_TABLENAME             = "tableName";
  public static final String ATTR_SELECTLIST            = "selectList";
  /**
   * Declared as Object rather than String, as is ATTR_SORT, so passing it where a String is
   * required needs a cast, though equals against a String key still matches.
   */
  public static final Object ATTR_FILTER = "filter";
  public static final Object ATTR_SORT = "sort";   
  public static final String ATTR_DB_URL                = "dbUrl";
  public static final String ATTR_DB_JNDI               = "dbJndi";
  /**
   * The key text is jndiselect, which does not follow the constant's name, so find uses by the
   * constant rather than by the text.
   */
  public static final String ATTR_DB_CONN_TYPE          = "jndiselect";
  public static final String ATTR_DB_INSERT_QUERY       = "dbInsertQuery";
  public static final String ATTR_DB_UPDATE_QUERY       = "dbUpdateQuery";
  public static final String ATTR_DB_DELETE_QUERY       = "dbDeleteQuery";
  
  /**
   * The key text is "length", so searching for the constant name is the way to find its uses.
   */
  public static final String ATTR_NUMFIELDS           = "length";
  public static final String ATTR_FIELDS                = "fields";   
  public static final String ATTR_ALLFIELDS             = "allFields";   
  public static final String ATTR_PRIMARY_KEYS          = "pks";   
  public static final String ATTR_ITEMS                 = "items";   
  public static final String ATTR_ITEM                  = "item";
  
  public static final String ATTR_CAN_EDIT_CONN		    = "canEditConn";
  public static final String ATTR_CAN_EDIT_SCHEMA      	= "canEditSchema";
  
  /* Variables for Datalist item query types. */
  public static final int ADD_ITEM_QUERY_TYPE    = 0;
  public static final int UPDATE_ITEM_QUERY_TYPE = 1;
  public static final int DELETE_ITEM_QUERY_TYPE = 2;
  /**
   * The query type codes are 0, 1, 2 and 4 with no 3, so compare against these constants rather
   * than assuming a contiguous range.
   */
  public static final int GET_ITEM_QUERY_TYPE    = 4;
  public static final String CURR_ITEM = "currItem";
  public static final String NEW_ITEM =  "newItem";
  
  /* Variables pertaining to column types supported in this plugin. */
  public static final String LIST_DATA_TYPE_AUTO_INC = "auto_inc";
  /**
   * Column type names run from LIST_DATA_TYPE_AUTO_INC through LIST_DATA_TYPE_CHOICE, nine in all,
   * each a lower-case key, with text_area and auto_inc using an underscore.
   */
  public static final String LIST_DATA_TYPE_TEXT = "text";
  public static final String LIST_DATA_TYPE_TEXT_AREA = "text_area";
  public static final String LIST_DATA_TYPE_BOOLEAN = "boolean";
  public static final String LIST_DATA_TYPE_NUMBER = "number";
  public static final String LIST_DATA_TYPE_DATE = "date";
  public static final String LIST_DATA_TYPE_TIME = "time";
  public static final String LIST_DATA_TYPE_TIMESTAMP = "timestamp";
  public static final String LIST_DATA_TYPE_CHOICE = "choice";
  
  /* Constants to aid in retrieving column metadata. */
  public static final String DBMD_COLUMN_NAME = "COLUMN_NAME";
  /**
   * These labels match the result column names of JDBC DatabaseMetaData: COLUMN_NAME and KEY_SEQ
   * from getPrimaryKeys, and COLUMN_NAME and COLUMN_DEF from getColumns.
   */
  public static final String DBMD_KEY_SEQ = "KEY_SEQ";
  public static final String DBMD_COLUMN_DEFAULT  = "COLUMN_DEF";
  
  /**
   * The SQL keywords are lower case and have no surrounding spaces, so code that joins them must
   * add its own separators; SQL_ORDERBY holds one inner space.
   */
  public static final String SQL_SELECT = "select";
  public static final String SQL_FROM = "from";
  public static final String SQL_WHERE = "where";
  public static final String SQL_VALUES = "values";
  public static final String SQL_SET = "set";
  public static final String SQL_ORDERBY = "order by";
  public static final String SQL_ASC = "asc";
  public static final String SQL_DESC = "desc";
  /**
   * The private constructor stops instances from being made; every member is static.
   */
  private DataListConstants() {}
  
} // end DataListConstants class
