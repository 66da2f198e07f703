/*
 * Collects the fixed string and integer values of the SQL plugin in one class. These are the
 * message bundle base name, the server paths of its JSP pages, the keys naming each supported
 * database type, and the row limits for full queries and previews. They also include the JSON keys
 * of an SQL parameter definition and the attribute names of a tuple built from a stored
 * procedure's results. Every member is a public static final constant, and the private constructor
 * stops the class being instantiated.
 */
package com.ibm.mashuphub.plugin.sql;

/**
 * Definition of constants for SQL plugin
 */

public class SQLConstants {

	///////////////////////////////////////////////////////////////////
	// general SQL constants
	///////////////////////////////////////////////////////////////////

	public static final String I18N_BUNDLE = "com.ibm.mashuphub.plugin.sql.nls.sql";

	/**
	 * All four page paths sit under the same plugin directory in /server/plugins, so moving the
	 * plugin means changing each of them.
	 */
	public static final String SQL_JSP = "/server/plugins/com.ibm.mashuphub.plugin.sql/sql.jsp";
	public static final String SQL_FRAME_JSP = "/server/plugins/com.ibm.mashuphub.plugin.sql/sqlframe.jsp";
	public static final String SQL_PARAMS_JSP = "/server/plugins/com.ibm.mashuphub.plugin.sql/sqlparams.jsp";
	public static final String SQL_PARAMS_EDITOR_JSP = "/server/plugins/com.ibm.mashuphub.plugin.sql/sqlParamsEditor.jsp";

	// database types
	public static final String MYSQL_DB_TYPE = "mysql";
	public static final String DB2_DB_TYPE = "db2";
	public static final String DERBY_DB_TYPE = "derby";
	/**
	 * The embedded Derby key is a different value from the plain Derby key, so a test against one
	 * does not match the other.
	 */
	public static final String DERBY_EMBED_DB_TYPE = "derby_embedded";
	public static final String IDS_DB_TYPE = "ids";
	public static final String ORACLE_DB_TYPE = "oracle";
	public static final String MSSQL_DB_TYPE = "mssql";
	public static final String OPTIM_DB_TYPE = "optim";
	public static final String IMS_DB_TYPE = "ims";
	
	// number of rows to read when executing query from DataView
	public static final int MAX_ROWS = 5000;
	
    /** Maximum Preview */  
    public static final int PREVIEW_MAX_ROWS = 10;
	
	///////////////////////////////////////////////////////////////////
	// json tags used for defining the SQL parameter
	///////////////////////////////////////////////////////////////////
	
	public static final String SQL_PARAMETER_INDEX = "index";
	public static final String SQL_PARAMETER_NAME = "name";
	public static final String SQL_PARAMETER_DEFAULTVALUE = "defaultValue";
	public static final String SQL_PARAMETER_DESCRIPTION = "description";
	public static final String SQL_PARAMETER_TYPE = "type";
	public static final String SQL_PARAMETER_MODE = "mode";
	public static final String SQL_INPUT_PARAMETER_JSON_ARRAY = "input_parameter_json_array";
	public static final String SQL_OUTPUT_PARAMETER_JSON_ARRAY = "output_parameter_json_array";

	///////////////////////////////////////////////////////////////////
	// constants used in returned tuple when processing a stored procedure
	///////////////////////////////////////////////////////////////////
	
	public static final String STORED_PROC_DATA_ATTR = "data";
	/**
	 * This attribute has the same text, index, as SQL_PARAMETER_INDEX, so the two keys cannot be
	 * told apart by value alone.
	 */
	public static final String STORED_PROC_INDEX_ATTR = "index";
	public static final String STORED_PROC_RESULTSET = "resultset";	
	public static final String STORED_PROC_OUTPARAM = "outparam";		
	public static final String STORED_PROC_UPDATECOUNT = "updatecount";
	
	/**
	 * Private constructor - prevents instantiating this constants class
	 *
	 */
	private SQLConstants() { }
}
