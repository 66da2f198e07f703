/*
 * Defines the numeric message codes of the DataList plugin and the name of the resource bundle
 * that holds their texts. Apart from the two fixed codes near the end, every code is the base
 * number 2300 plus an offset, and each offset from 1 to 106 is used once, so those codes run from
 * 2301 to 2406. INFO_SUCCESS and DATALIST_SUCCESS share the value 2300. The class cannot be
 * instantiated; callers read the constants directly and pass a code with a message type to
 * getMessageId to build a message id through MessageUtils.
 */
package com.ibm.mashuphub.plugin.datalist;

import com.ibm.mashuphub.i18n.MessageUtils;

/** A list of message unique id code numbers used by the DataList plugin. */
public final class DataListMsgCodes {
	/**
	 * Returns a constant license notice framed by two newlines on each side; it is package-private
	 * and plays no part in building message codes.
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. All Rights Reserved.\n\n";
	}	
     
    /** The name of the i18n properties file for these messages. */
    public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.datalist.nls.datalist";
    
    /** The base code for this plugin messages. */
    private static final int DATALIST_BASE_CODE_NUMBER = 2300;
    
    /** An FYI message when all is well */
    public static final int INFO_SUCCESS = DATALIST_BASE_CODE_NUMBER;
    /**
     * An alias of INFO_SUCCESS, so both names compare equal at 2300 and either can be used to
     * report success.
     */
    public static final int DATALIST_SUCCESS = INFO_SUCCESS;
    
  
    /**
     * The form checks for database name, host, server, port, user and password take consecutive
     * codes 2301 to 2306.
     */
    public static final int ERROR_FORM_DB_NAME = DATALIST_BASE_CODE_NUMBER+1;
    public static final int ERROR_FORM_DB_HOST = DATALIST_BASE_CODE_NUMBER+2;
    public static final int ERROR_FORM_DB_SERVER = DATALIST_BASE_CODE_NUMBER+3;
    public static final int ERROR_FORM_DB_PORT = DATALIST_BASE_CODE_NUMBER+4;
    public static final int ERROR_FORM_DB_USER = DATALIST_BASE_CODE_NUMBER+5;
    public static final int ERROR_FORM_DB_PASS = DATALIST_BASE_CODE_NUMBER+6;
    /**
     * Connection failures are 2307 to 2310: general error, authentication, database and socket.
     */
    public static final int ERROR_DB_CONN_ERROR = DATALIST_BASE_CODE_NUMBER+7;
    public static final int ERROR_DB_CONN_AUTH = DATALIST_BASE_CODE_NUMBER+8;
    public static final int ERROR_DB_CONN_DB = DATALIST_BASE_CODE_NUMBER+9;
    public static final int ERROR_DB_CONN_SOCKET = DATALIST_BASE_CODE_NUMBER+10;
    public static final int ERROR_SAVE_OBJ_METADATA = DATALIST_BASE_CODE_NUMBER+11;
    public static final int ERROR_FORM_DB_QUERY = DATALIST_BASE_CODE_NUMBER+12;
    public static final int ERROR_INVALID_REQUEST_FORMAT = DATALIST_BASE_CODE_NUMBER+13;
    public static final int ERROR_DATA_SERVICE = DATALIST_BASE_CODE_NUMBER+14;
    public static final int ERROR_FORM_LIST_TYPE = DATALIST_BASE_CODE_NUMBER+15;
    public static final int ERROR_FORM_TITLE = DATALIST_BASE_CODE_NUMBER+16;
    public static final int ERROR_INVALID_QUERY = DATALIST_BASE_CODE_NUMBER+17;
    public static final int ERROR_DATA_RETRIEVAL = DATALIST_BASE_CODE_NUMBER+18;
    public static final int ERROR_MC_CONTENT_RETRIEVAL = DATALIST_BASE_CODE_NUMBER+19;
    public static final int ERROR_MC_CONN_INFO_RETRIEVAL = DATALIST_BASE_CODE_NUMBER+20;
    public static final int ERROR_INVALID_JSON_FORMAT = DATALIST_BASE_CODE_NUMBER+21;
    public static final int ERROR_DATABASE_UPDATE = DATALIST_BASE_CODE_NUMBER+22;
    /**
     * A warning placed among the errors at 2323; severity is carried by the name prefix, not by
     * the numeric range.
     */
    public static final int WARNING_DATABASE_UPDATE = DATALIST_BASE_CODE_NUMBER+23;
    public static final int ERROR_MC_CONN_INFO_UPDATE = DATALIST_BASE_CODE_NUMBER+24;
    public static final int ERROR_MC_DB_INFO_RETRIEVAL = DATALIST_BASE_CODE_NUMBER+25;
    public static final int ERROR_INVALID_MEMBER_ID = DATALIST_BASE_CODE_NUMBER+26;
    public static final int ERROR_MISMATCHED_PRIMARY_KEY = DATALIST_BASE_CODE_NUMBER+27;
    public static final int ERROR_INVALID_PRIMARY_KEY = DATALIST_BASE_CODE_NUMBER+28;
    public static final int ERROR_SAVED_DB_QUERY_EMPTY = DATALIST_BASE_CODE_NUMBER+29;
    public static final int ERROR_MISSING_PRIMARY_KEY = DATALIST_BASE_CODE_NUMBER+30;
    public static final int ERROR_UNAUTHORIZED_ACCESS = DATALIST_BASE_CODE_NUMBER+31;
    public static final int ERROR_FORM_TABLENAME = DATALIST_BASE_CODE_NUMBER+32;
    public static final int ERROR_FORM_SELECTLIST = DATALIST_BASE_CODE_NUMBER+33;
    public static final int ERROR_VIEW_NOT_FOUND = DATALIST_BASE_CODE_NUMBER+34;
    public static final int ERROR_VIEW_UPDATE = DATALIST_BASE_CODE_NUMBER+35;
    public static final int ERROR_FORM_CONN_NAME = DATALIST_BASE_CODE_NUMBER+36;
    public static final int ERROR_FORM_JNDI_NAME = DATALIST_BASE_CODE_NUMBER+37;   
    public static final int ERROR_VIEW_NAME = DATALIST_BASE_CODE_NUMBER+38; 

    /**
     * Numbering continues at offset 39, giving 2339. Every code in this block still derives from
     * DATALIST_BASE_CODE_NUMBER, so changing the base shifts all of them together.
     */
    public static final int ERROR_DUP_ID_OR_KEY = DATALIST_BASE_CODE_NUMBER+39;
    public static final int ERROR_INSUFFICIENT_PERMISSION = DATALIST_BASE_CODE_NUMBER+40;
    public static final int ERROR_NOT_AUTHORIZED = DATALIST_BASE_CODE_NUMBER+41;
    public static final int ERROR_UNSUPPORTED_DATATYPE = DATALIST_BASE_CODE_NUMBER+42;
    public static final int ERROR_INVALID_DATATYPE = DATALIST_BASE_CODE_NUMBER+43;
    /**
     * Warning codes appear inside this block as well, here 2344, and later at 2373 and 2379.
     */
    public static final int WARNING_DATA_TRUNCATED = DATALIST_BASE_CODE_NUMBER+44;
    public static final int ERROR_DATA_TOO_LONG = DATALIST_BASE_CODE_NUMBER+45;
    public static final int ERROR_NUM_FIELDS_EXCEEDED = DATALIST_BASE_CODE_NUMBER+46;
    public static final int ERROR_IO = DATALIST_BASE_CODE_NUMBER+47;
    public static final int ERROR_INVALID_NAME = DATALIST_BASE_CODE_NUMBER+48;
    public static final int ERROR_SYNTAX = DATALIST_BASE_CODE_NUMBER+49;
    public static final int ERROR_OUT_OF_MEMORY = DATALIST_BASE_CODE_NUMBER+50;
    public static final int ERROR_FIELD_NOT_SEARCHEABLE = DATALIST_BASE_CODE_NUMBER+51;
    public static final int ERROR_FIELD_NOT_SORTABLE = DATALIST_BASE_CODE_NUMBER+52;
    public static final int ERROR_COLLECTION_NOT_EXIST = DATALIST_BASE_CODE_NUMBER+53;
    public static final int ERROR_TABLE_NOT_EXIST = DATALIST_BASE_CODE_NUMBER+54;
    public static final int ERROR_FIELD_NOT_EXIST = DATALIST_BASE_CODE_NUMBER+55;
    public static final int ERROR_VIEW_NOT_EXIST = DATALIST_BASE_CODE_NUMBER+56;
    public static final int ERROR_COLLECTION_EXIST = DATALIST_BASE_CODE_NUMBER+57;
    public static final int ERROR_TABLE_EXIST = DATALIST_BASE_CODE_NUMBER+58;
    public static final int ERROR_FIELD_EXIST = DATALIST_BASE_CODE_NUMBER+59;
    public static final int ERROR_VIEW_EXIST = DATALIST_BASE_CODE_NUMBER+60;
    public static final int ERROR_CONFLICTING_UPDATE = DATALIST_BASE_CODE_NUMBER+61;
    public static final int ERROR_TIMEOUT = DATALIST_BASE_CODE_NUMBER+62;
    public static final int ERROR_DEADLOCK = DATALIST_BASE_CODE_NUMBER+63;
    public static final int ERROR_CONSTRAINT = DATALIST_BASE_CODE_NUMBER+64;
    public static final int ERROR_RUNTIME = DATALIST_BASE_CODE_NUMBER+65;
    public static final int ERROR_IDENT_TOO_LONG = DATALIST_BASE_CODE_NUMBER+66;
    public static final int ERROR_INSUFFICIENT_SPACE = DATALIST_BASE_CODE_NUMBER+67;
    public static final int ERROR_ITEM_NOT_EXIST = DATALIST_BASE_CODE_NUMBER+68;
    public static final int ERROR_FIELD_READONLY = DATALIST_BASE_CODE_NUMBER+69;
    public static final int ERROR_DATA_FORMAT = DATALIST_BASE_CODE_NUMBER+70;
    public static final int ERROR_TYPE_CAST = DATALIST_BASE_CODE_NUMBER+71;
    public static final int ERROR_ITEM_EXCEEDED = DATALIST_BASE_CODE_NUMBER+72;
    /**
     * 2300 + 73 = 2373; a warning that sits between two error codes.
     */
    public static final int WARNING_VIEW_COLUMNS_EXCLUDED = DATALIST_BASE_CODE_NUMBER+73;
    public static final int ERROR_ITEM_LIMIT_MISSING = DATALIST_BASE_CODE_NUMBER+74;
    public static final int ERROR_INVALID_ITEM_LIMIT = DATALIST_BASE_CODE_NUMBER+75;
    public static final int ERROR_DATATYPE_INCOMPATIBLE = DATALIST_BASE_CODE_NUMBER+76;
    public static final int ERROR_VIEW_DEFN_MISSING = DATALIST_BASE_CODE_NUMBER+77;
    public static final int ERROR_VIEW_INVALID_FORMAT = DATALIST_BASE_CODE_NUMBER+78;
    public static final int WARNING_SQL_INVALID_COLNAME = DATALIST_BASE_CODE_NUMBER+79;
    /**
     * A connection timeout takes 2380, well apart from the other connection failures at 2307 to
     * 2310.
     */
    public static final int ERROR_DB_CONN_TIMEOUT = DATALIST_BASE_CODE_NUMBER+80;
    public static final int ERROR_SQL = DATALIST_BASE_CODE_NUMBER+81;
    public static final int ERROR_FILTER = DATALIST_BASE_CODE_NUMBER+82;
    public static final int ERROR_GROUP_BY = DATALIST_BASE_CODE_NUMBER+83;
    public static final int ERROR_AGGREGATE = DATALIST_BASE_CODE_NUMBER+84;
    public static final int ERROR_ENCODING = DATALIST_BASE_CODE_NUMBER+85;
    public static final int ERROR_LOCALE = DATALIST_BASE_CODE_NUMBER+86;
    public static final int ERROR_PARAM_MISSING = DATALIST_BASE_CODE_NUMBER+87;
    public static final int ERROR_INVALID_PARAM = DATALIST_BASE_CODE_NUMBER+88;
    public static final int ERROR_SORT = DATALIST_BASE_CODE_NUMBER+89;
    public static final int ERROR_INVALID_OPERATOR = DATALIST_BASE_CODE_NUMBER+90;
    public static final int ERROR_INVALID_OPERAND = DATALIST_BASE_CODE_NUMBER+91;
    public static final int ERROR_EMPTY_OPERAND = DATALIST_BASE_CODE_NUMBER+92;
    public static final int ERROR_UNSUPPORTED_OP = DATALIST_BASE_CODE_NUMBER+93;
    public static final int ERROR_CONN_PROFILE_NOT_FOUND = DATALIST_BASE_CODE_NUMBER+94;
    public static final int ERROR_INVALID_EXPR = DATALIST_BASE_CODE_NUMBER+95;
    public static final int ERROR_INVALID_FORMULA = DATALIST_BASE_CODE_NUMBER+96;
    public static final int ERROR_INVALID_REQUEST = DATALIST_BASE_CODE_NUMBER+97;
    public static final int ERROR_ADD_FIELD = DATALIST_BASE_CODE_NUMBER+98;
    public static final int ERROR_UPDATE_FIELD = DATALIST_BASE_CODE_NUMBER+99;
    public static final int ERROR_DELETE_FIELD = DATALIST_BASE_CODE_NUMBER+100;
    public static final int ERROR_ADD_VIEW = DATALIST_BASE_CODE_NUMBER+101;
    public static final int ERROR_UPDATE_VIEW = DATALIST_BASE_CODE_NUMBER+102;
    public static final int ERROR_DELETE_VIEW = DATALIST_BASE_CODE_NUMBER+103;
    public static final int ERROR_ADD_LIST = DATALIST_BASE_CODE_NUMBER+104;
    public static final int ERROR_UPDATE_LIST = DATALIST_BASE_CODE_NUMBER+105;
    /**
     * The last derived code is 2300 + 106 = 2406. A new code added here should take offset 107 to
     * keep values unique, and it must stay below 2598 to avoid the fixed codes that follow.
     */
    public static final int ERROR_DELETE_LIST = DATALIST_BASE_CODE_NUMBER+106;

	/** Internal error for a message key that was not found. */
	public static final int DATALIST_MSG_KEY_NOT_FOUND = 2598;
    
	/**
	 * A fixed literal that is not derived from the base. Together with 2598 it sits just below
	 * 2600, outside the derived range of 2300 to 2406.
	 */
	public static final int DATALIST_ERROR_UNKNOWN = 2599;
    
    /**
     * A private constructor, so the class only serves as a holder of static constants.
     */
    private DataListMsgCodes(){}
        
	/**
	 * Passes the code and type straight to MessageUtils.createSysPluginMsgId with the flag set to
	 * false and returns its result unchanged.
	 */
	public static String getMessageId(int code, String type){
		return MessageUtils.createSysPluginMsgId(code, type, false);
	}
	
}
