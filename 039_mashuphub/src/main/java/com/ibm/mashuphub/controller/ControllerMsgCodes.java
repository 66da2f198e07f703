/*
 * Defines the numeric message codes that controllers use to report errors, each built as a range
 * base plus an offset. There are three ranges: general controller codes on base 0 (1 to 99),
 * tracking codes on base 600 (601 to 699), and controller2 codes on base 2300. A controller picks
 * a constant and passes it with a type string to getMessageId, which hands both to MessageUtils to
 * build the message id. The class holds only constants and that one static helper, and it cannot
 * be instantiated.
 */
package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.i18n.MessageUtils;

/**
 * These are resource-bundle key's that are used by various controllers.
 */
public class ControllerMsgCodes
{
    /**
     * Returns a fixed licence notice string; no other member of the class reads it.
     */
    static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

    /**
     * With a base of 0, each general code equals its offset. For example, ERROR_LOGIN_REQUIRED is
     * 0 + 1 = 1. Offsets here stay between 1 and 99, well below the tracking base of 600, so the
     * two ranges cannot overlap.
     */
    private static final int BASE_CODE_NUMBER = 0;
    public static final int ERROR_LOGIN_REQUIRED = BASE_CODE_NUMBER + 1;
    /**
     * Source order does not follow numeric order. ERROR_BANNED (16) is declared before the plugin
     * codes 12 and 13, so scan every offset in the range before choosing a new one to keep codes
     * unique.
     */
    public static final int ERROR_INVALID_PERMISSION = BASE_CODE_NUMBER + 9;
    public static final int ERROR_BANNED = BASE_CODE_NUMBER + 16;
    
    /**
     * Plugin codes are scattered across the range (12, 13, 23, 24) rather than being contiguous,
     * with metadata codes 27 to 30 following.
     */
    public static final int ERROR_PLUGIN_UPDATE = BASE_CODE_NUMBER + 12;
    public static final int ERROR_PLUGIN_BAD_PLUGIN_ID = BASE_CODE_NUMBER + 13;
    public static final int ERROR_PLUGIN_FCM_DOWN = BASE_CODE_NUMBER + 23;
    public static final int ERROR_PLUGIN_GENERATE_HTTP_METHOD = BASE_CODE_NUMBER + 24;
    public static final int ERROR_METADATA_UPDATE = BASE_CODE_NUMBER + 27;
    public static final int ERROR_METADATA_EMPTY_NAME = BASE_CODE_NUMBER + 28;
    public static final int ERROR_METADATA_DUP = BASE_CODE_NUMBER + 29;
    public static final int ERROR_METADATA_EMPTY_LABEL = BASE_CODE_NUMBER + 30;

    /**
     * UI configuration codes use the contiguous block 31 to 41, covering port, timeout, revision
     * and feed-control errors.
     */
    public static final int ERROR_UI_CONFIG_UPDATE_BAD_PORT = BASE_CODE_NUMBER + 31;
    public static final int ERROR_UI_CONFIG_UPDATE_INVALID_TIMEOUT = BASE_CODE_NUMBER + 32;
    public static final int ERROR_UI_CONFIG_UPDATE_INVALID_MIN_REV = BASE_CODE_NUMBER + 33;
    public static final int ERROR_UI_CONFIG_UPDATE_INVALID_MAX_REV = BASE_CODE_NUMBER + 34;
    public static final int ERROR_UI_CONFIG_UPDATE_TOO_LOW_REV = BASE_CODE_NUMBER + 35;
    public static final int ERROR_UI_CONFIG_NEGATIVE_TIMEOUT = BASE_CODE_NUMBER + 36;
    public static final int ERROR_UI_CONFIG_BAD_PORT_FCM_INUSE = BASE_CODE_NUMBER + 37;
    public static final int ERROR_UI_CONFIG_FCM_DEPLOY = BASE_CODE_NUMBER + 38;
    public static final int ERROR_UI_CONFIG_UPDATE = BASE_CODE_NUMBER + 39;
    public static final int ERROR_UI_FCM_TURNING_ON = BASE_CODE_NUMBER + 40;
    public static final int ERROR_UI_FCM_TURNING_OFF = BASE_CODE_NUMBER + 41;

    /**
     * Database migration codes take 42 to 47; the mixed-case "TBl" in two names is part of the
     * identifier and must be kept as written wherever they are referenced.
     */
    public static final int ERROR_UI_DBMIGRATE_TBl_EXISTS = BASE_CODE_NUMBER + 42;
    public static final int ERROR_UI_DBMIGRATE_TBl_DOESNT_EXIST = BASE_CODE_NUMBER + 43;
    public static final int ERROR_UI_DBMIGRATE_CONFIG_SAVE = BASE_CODE_NUMBER + 44;
    public static final int ERROR_UI_DBMIGRATE_RESTORE = BASE_CODE_NUMBER + 45;
    public static final int ERROR_UI_DBMIGRATE = BASE_CODE_NUMBER + 46;
    public static final int ERROR_UI_DBMIGRATE_CONFIG_SAVE_NEW = BASE_CODE_NUMBER + 47;

    /**
     * Category update codes 48 and 49 are followed by the single memory code 50.
     */
    public static final int ERROR_UI_CAT_UPDATE_INVALID = BASE_CODE_NUMBER + 48;
    public static final int ERROR_UI_CAT_UPDATE_DUP = BASE_CODE_NUMBER + 49;
    
    public static final int ERROR_MEMORY = BASE_CODE_NUMBER + 50;

    /**
     * Plugin editor and lifecycle codes run from 51 to 56, and generation codes continue at 57 to
     * 59.
     */
    public static final int ERROR_PLUGIN_EDITOR = BASE_CODE_NUMBER + 51;
    public static final int ERROR_PLUGIN_EDITOR_BADSRC = BASE_CODE_NUMBER + 52;
    public static final int ERROR_PLUGIN_EDITOR_OBJ_LOCKED = BASE_CODE_NUMBER + 53;
    public static final int ERROR_PLUGIN_CREATE = BASE_CODE_NUMBER + 54;
    public static final int ERROR_PLUGIN_UPDATE_COLLISION = BASE_CODE_NUMBER + 55;
    public static final int ERROR_PLUGIN_DELETE = BASE_CODE_NUMBER + 56;

    public static final int ERROR_PLUGIN_GENERATE = BASE_CODE_NUMBER + 57;
    public static final int ERROR_PLUGIN_GENERATE_ENTRY = BASE_CODE_NUMBER + 58;
    public static final int ERROR_PLUGIN_GENERATE_PID_MISMATCH = BASE_CODE_NUMBER + 59;

    public static final int ERROR_PLUGIN_EDITOR_NOT_FOUND = BASE_CODE_NUMBER + 60;

    public static final int ERROR_PLUGIN_MISSING_PID = BASE_CODE_NUMBER + 61;
    public static final int ERROR_PLUGIN_MISSING_OID = BASE_CODE_NUMBER + 62;
    
    /**
     * Plugin update failures occupy 63 to 69, directly after the missing-id codes 61 and 62.
     */
    public static final int ERROR_PLUGIN_UPDATE_INVALID_LIFETIME = BASE_CODE_NUMBER + 63;
    public static final int ERROR_PLUGIN_ACTION_EXTENSION_NOT_FOUND = BASE_CODE_NUMBER + 64;
    public static final int ERROR_PLUGIN_EXTENSION_IS_DISABLED = BASE_CODE_NUMBER + 65;
    public static final int ERROR_PLUGIN_UPDATE_DELETED = BASE_CODE_NUMBER + 66;
    public static final int ERROR_PLUGIN_UPDATE_SESSION_EXP = BASE_CODE_NUMBER + 67;
    public static final int ERROR_PLUGIN_UPDATE_RELID_IS_OBJID = BASE_CODE_NUMBER + 68;
    public static final int ERROR_PLUGIN_UPDATE_MAX_REVS_EXCEEDED = BASE_CODE_NUMBER + 69;

    /**
     * Proxy configuration codes use 70 to 77, and JDBC driver codes follow at 78 to 83.
     */
    public static final int ERROR_UI_PROXY_BAD_HOSTPORT = BASE_CODE_NUMBER + 70;
    public static final int ERROR_UI_PROXY_ERR_LOTUS_UPDATE = BASE_CODE_NUMBER + 71;
    public static final int ERROR_UI_PROXY = BASE_CODE_NUMBER + 72;
    public static final int ERROR_UI_PROXY_NTLM_NO_DOMAIN = BASE_CODE_NUMBER + 73;
    public static final int ERROR_UI_PROXY_NTLM_NO_USERPASS = BASE_CODE_NUMBER + 74;
    public static final int ERROR_UI_PROXY_INVALID_EXCLUSION = BASE_CODE_NUMBER + 75;
    public static final int ERROR_UI_PROXY_INVALID_EXCLUSION_TOO_LONG = BASE_CODE_NUMBER + 76;
    public static final int ERROR_UI_PROXY_INVALID_PORT = BASE_CODE_NUMBER + 77;
    
    public static final int ERROR_UI_JDBC_NO_PROD_NAME = BASE_CODE_NUMBER + 78;
    public static final int ERROR_UI_JDBC_NO_DRIVER_NAME = BASE_CODE_NUMBER + 79;
    public static final int ERROR_UI_JDBC_NO_URL_FORMAT = BASE_CODE_NUMBER + 80;
    public static final int ERROR_UI_JDBC_NO_DRIVER_LOCATION = BASE_CODE_NUMBER + 81;
    public static final int ERROR_UI_JDBC_ADD_ERROR = BASE_CODE_NUMBER + 82;
    public static final int ERROR_UI_JDBC_DRIVER_NOT_FOUND = BASE_CODE_NUMBER + 83;
    
    /**
     * This block starts at 85, so offset 84 belongs to no constant in this class.
     */
    public static final int ERROR_UI_UDF_REPLICATION_ERROR = BASE_CODE_NUMBER + 85;
    public static final int ERROR_UI_PLUGIN_UPLOAD_ERROR = BASE_CODE_NUMBER + 86;
    public static final int ERROR_UI_PLUGIN_EXISTS = BASE_CODE_NUMBER + 87;
    public static final int ERROR_UI_PLUGIN_INVALID = BASE_CODE_NUMBER + 88;
    public static final int ERROR_UI_PLUGIN_NO_REPLACE = BASE_CODE_NUMBER + 89;
    public static final int ERROR_PLUGIN_INVALID_REVISION = BASE_CODE_NUMBER + 90;
    
    /**
     * The general range ends at 97 to 99, with ERROR_UNKNOWN at 99 as the highest value in that
     * range.
     */
    public static final int ERROR_UI_BAD_UPDATE = BASE_CODE_NUMBER + 97;
    public static final int ERROR_UNKNOWN_PLUGIN_ACTION = BASE_CODE_NUMBER + 98;
    public static final int ERROR_UNKNOWN = BASE_CODE_NUMBER + 99;

    
    //tracking error messages
    private static final int BASE_TRACKING_CODE_NUMBER = 600;
    /**
     * Tracking codes add their offset to 600. For example, ERROR_TRACKING_INVALID_OBJECTID is 600
     * + 1 = 601, and the codes up to 609 cover object lookup, pruning, charting and export.
     */
    public static final int ERROR_TRACKING_INVALID_OBJECTID = BASE_TRACKING_CODE_NUMBER + 1;
    public static final int ERROR_TRACKING_OBJECTID_NOT_FOUND = BASE_TRACKING_CODE_NUMBER + 2;
    public static final int ERROR_TRACKING_NO_PERMISSION = BASE_TRACKING_CODE_NUMBER + 3;
    public static final int ERROR_TRACKING_PRUNE_BAD_DATE = BASE_TRACKING_CODE_NUMBER + 4;
    public static final int ERROR_TRACKING_PRUNE_FAILURE = BASE_TRACKING_CODE_NUMBER + 5;
    public static final int ERROR_TRACKING_UNKNOWN_CHART_ERROR = BASE_TRACKING_CODE_NUMBER + 6;
    public static final int ERROR_TRACKING_AUTO_PRUNE_BAD_DATE = BASE_TRACKING_CODE_NUMBER + 7;
    public static final int ERROR_TRACKING_AUTO_PRUNE_SAVE_FAILURE = BASE_TRACKING_CODE_NUMBER + 8;
    public static final int ERROR_TRACKING_TOO_MANY_ROWS_FOR_EXPORT = BASE_TRACKING_CODE_NUMBER + 9;

    /**
     * Feed-control tracking codes sit at 630 to 633, separate from the general tracking codes in
     * the 600s.
     */
    public static final int ERROR_TRACKING_FCM_GEN_FAIL = BASE_TRACKING_CODE_NUMBER + 30;
    public static final int ERROR_TRACKING_FCM_POLICY_STATS = BASE_TRACKING_CODE_NUMBER + 31;
    public static final int ERROR_TRACKING_FCM_GLOBAL_POLICY_STATS = BASE_TRACKING_CODE_NUMBER + 32;
    public static final int ERROR_TRACKING_FCM_NOT_ENABLED = BASE_TRACKING_CODE_NUMBER + 33;

    public static final int ERROR_TRACKING_PROXIED_ACTION_NOT_PERMITTED = BASE_TRACKING_CODE_NUMBER + 50;

    
    /**
     * The catch-all tracking codes take the top of the hundred, 696 to 699, which mirrors the 97
     * to 99 block of the general range.
     */
    public static final int ERROR_TRACKING_CONFIG = BASE_TRACKING_CODE_NUMBER + 96;
    public static final int ERROR_TRACKING_NOT_ENABLED = BASE_TRACKING_CODE_NUMBER + 97;
    public static final int ERROR_TRACKING_UNKNOWN = BASE_TRACKING_CODE_NUMBER + 98;
    public static final int ERROR_TRACKING_NO_API_AVAILABLE = BASE_TRACKING_CODE_NUMBER + 99;

    //new error messages for controller2 package
    private static final int BASE_CONTROLLER2_CODE_NUMBER = 2300;
    /**
     * Unlike the other ranges, this one uses offset 0, so 2300 itself is a valid code and the
     * following constants run to 2304.
     */
    public static final int ERROR_PLUGIN_GEN_MAX_DEPTH_EXCEEDED = BASE_CONTROLLER2_CODE_NUMBER + 0;
    public static final int ERROR_XACT_ACTION_RESTART = BASE_CONTROLLER2_CODE_NUMBER + 1;
    public static final int ERROR_XACT_ACTION_CLOSED = BASE_CONTROLLER2_CODE_NUMBER + 2;
    public static final int ERROR_SESSION_EXPIRED = BASE_CONTROLLER2_CODE_NUMBER + 3;
    public static final int ERROR_EDIT_SESSION_IN_PROGRESS = BASE_CONTROLLER2_CODE_NUMBER + 4;

    /**
     * The private constructor blocks instantiation; all members are static.
     */
    private ControllerMsgCodes()
    {
    }

    /**
     * Passes the numeric code and the type string unchanged to MessageUtils.createHubMsgId. For
     * example, getMessageId(ERROR_MEMORY, t) forwards 50 and t.
     */
    public static String getMessageId(int code, String type)
    {
        return MessageUtils.createHubMsgId(code, type);
    }

}
