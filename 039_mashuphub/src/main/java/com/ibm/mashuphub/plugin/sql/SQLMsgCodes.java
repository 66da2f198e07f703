package com.ibm.mashuphub.plugin.sql;

import com.ibm.mashuphub.i18n.MessageUtils;

import java.sql.SQLException;

/**
 * <p> Error mnemonic code numbers for SQL Plugin
 */

public final class SQLMsgCodes {
    static final String copyright() {
        return 
        "\n\n"
        +"Licensed Materials - Property of Example Vendor\n"
        +"Package: com.ibm.mashuphub\n"
        +"(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"
        +"US Government Users Restricted Rights - Use, duplication or\n"
        +"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"       
        +"\n";
    }

	/**
	 * The name of the resource bundle (properties file)  for this plugin
	 */
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.sql.nls.sql";
	
	//
	//  Message codes that are specific to this plugin
	//
	/** The base code number */
    private static final int SQL_BASE_CODE_NUMBER = 800; 
    
    /**
     * Plugin message numbers stay within 800-899. The base itself is reserved, specific errors
     * count up from 801, and 899 is the catch-all.
     */
    public static final int SQL_RESERVED = SQL_BASE_CODE_NUMBER;
	
	public static final int ERROR_FORM_DB_NAME = 801;
	public static final int ERROR_FORM_DB_HOST = 802;
	public static final int ERROR_FORM_DB_SERVER =803;
	public static final int ERROR_FORM_DB_PORT = 804;
	public static final int ERROR_FORM_DB_USER = 805;
	public static final int ERROR_FORM_DB_PASS = 806;
	public static final int ERROR_DB_CONN_ERROR = 807;
	public static final int ERROR_DB_CONN_AUTH = 808;
	public static final int ERROR_DB_CONN_DB = 809;
	public static final int ERROR_DB_CONN_SOCKET = 810;
	public static final int ERROR_SQL_RESTORE = 811;
	public static final int ERROR_SQL_EXECUTION = 812;
	public static final int ERROR_SQL_LIMIT = 813;
	public static final int WARNING_SQL_INVALID_COLNAME = 814;
	public static final int ERROR_SQL_CANNOT_PREVIEW = 815;
	public static final int ERROR_DB_MYSQL_CONN_ERROR = 816;
	public static final int ERROR_DB_CONN_PROFILE = 817;
	public static final int ERROR_UNAUTHORIZED_ACCESS = 818;
	public static final int ERROR_MIXED_PARAMETER_MARKERS = 819;
	public static final int ERROR_USE_STD_MARKER_IN_STORED_PROC = 820;
	
	public static final int SQL_ERROR_UNKNOWN = 899;
	

	/**
	 * Private constructor - prevents instantiating this constants class
	 *
	 */
	private SQLMsgCodes() { }
					
    /**
     * Returns the complete message id for the given error number and severity.
     * 
     * @param errNum The error number to use in the message code.
     * @param severity The severity of the message.
     * @return The entire message code in {@code String} format.
     * 
     */
    public static String getMessageId(int errNum, String severity) {
        // MessageUtils builds the full id from the number and severity, so only the number is
        // defined in this class.
        return MessageUtils.createSysPluginMsgId(errNum,severity,false);
    }
	    
    /**
     * Utility method to construct and return a string with details about the given SQLException.
     * If exception is null, just returns an empty string.
     * 
     * @param sqlex the SQLException instance to get details about
     * @return a string with details about the SQLException.
     *
     */
    public static String getSQLErrorMessage(SQLException sqlex) {
        // Starts empty, so a null exception adds nothing to a caller's message.
        String errMsg = "";
        if (null != sqlex) {   
            int errorCode = sqlex.getErrorCode();
            String sqlState = sqlex.getSQLState();
            String sqlMsg = sqlex.getMessage();
            // The leading space lets the result be appended directly, e.g. " SQLMSG: <text>, {
            // SQLSTATE: 42000, SQLCODE: -104 }".
            errMsg = " SQLMSG: " + sqlMsg + 
            		", { SQLSTATE: " + sqlState + 
            		", SQLCODE: " + errorCode + " }";
        }
        return errMsg;
    }

}
