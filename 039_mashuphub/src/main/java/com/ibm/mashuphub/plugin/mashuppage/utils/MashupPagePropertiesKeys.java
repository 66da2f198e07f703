package com.ibm.mashuphub.plugin.mashuppage.utils;

public class MashupPagePropertiesKeys
{
    /** Human Readable Copyright */
    static final String copyright(){return "\n\nLicensed Materials - Property of Example Ltd.\n" +  
        "Package: com.ibm.mashuphub\n" +
        "(C) Copyright Example Ltd. 2007,2008. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Ltd.\n" + "\n\n";}
    

    /**
     * These are compile-time constants, so Java copies their values into the classes that use
     * them. Changing a value therefore takes effect in a caller only after that caller is
     * recompiled.
     */
    public static final String INTERNAL_ERROR_ID = "CDHFD0400E";
    public static final String MSG_NOT_FOUND_ERROR_ID = "CDHFD0401E";
    public static final String EDITOR_ADD_SUCCESS_ID = "CDHFD0420I";
    public static final String EDITOR_ADD_FAILED_ID = "CDHFD0421I";
    public static final String EDITOR_INPUT_TYPE_INFO_ID = "CDHFD0430I";
    public static final String EDITOR_INPUT_TYPE_FILE_INFO_ID = "CDHFD0431I";
    public static final String EDITOR_INPUT_TYPE_URL_INFO_ID = "CDHFD0432I";
    public static final String EDITOR_MASHUP_PAGE_FILEPATH_INFO_ID = "CDHFD0433I";
    public static final String EDITOR_MASHUP_PAGE_URL_INFO_ID = "CDHFD0434I";
    public static final String EDITOR_ADD_A_MASHUP_PAGE_INFO_ID = "CDHFD0435I";
    public static final String EDITOR_PACKAGE_HELP_INFO_ID = "CDHFD0436I";
    public static final String EDITOR_INPUT_HELP_INFO_ID  = "CDHFD0437I";
    public static final String EDITOR_REPLACE_MASHUP_PAGE_FILEPATH_INFO_ID = "CDHFD0438I";
    public static final String EDITOR_DEFINITION_NOT_EXIST_OR_ACCESSIBLE_ERROR_ID = "CDHFD0446E";
    public static final String COLLECTION_CREATE_PARAMETER_ERROR_ID = "CDHFD0450E";
    public static final String COLLECTION_CREATE_ENTRY_ELEMENT_NULL_ID = "CDHFD0451E";
    public static final String COLLECTION_CREATE_CONTENT_ELEMENT_NULL_ID = "CDHFD0452E";
    public static final String COLLECTION_CREATE_CATALOG_ELEMENT_NULL_ID = "CDHFD0453E";
    public static final String COLLECTION_CREATE_INFO_NOT_SUFFICIENT_ID = "CDHFD0454E";
    public static final String COLLECTION_CREATE_RATING_NOT_INTEGER_ID = "CDHFD0455E";
    public static final String COLLECTION_CREATE_URL_PACKAGE_ERROR_ID = "CDHFD0456E";
    public static final String COLLECTION_CREATE_DEFINITION_URL_ERROR_ID = "CDHFD0457E";
    public static final String COLLECTION_CREATE_PACKAGE_URL_ERROR_ID = "CDHFD0458E";
    public static final String COLLECTION_CREATE_MIMETYPE_NOT_SET_ERROR_ID = "CDHFD0459E";
    public static final String COLLECTION_UPDATE_PARAMETER_ERROR_ID = "CDHFD0460E";
    /**
     * Shares its value with COLLECTION_CREATE_CONTENT_ELEMENT_NULL_ID. The three update keys that
     * follow likewise repeat the create values ending in 0453E, 0457E and 0458E, so each such pair
     * resolves to the same message.
     */
    public static final String COLLECTION_UPDATE_CONTENT_ELEMENT_NULL_ID = "CDHFD0452E";
    public static final String COLLECTION_UPDATE_CATALOG_ELEMENT_NULL_ID = "CDHFD0453E";
    public static final String COLLECTION_UPDATE_DEFINITION_URL_ERROR_ID = "CDHFD0457E";
    public static final String COLLECTION_UPDATE_PACKAGE_URL_ERROR_ID = "CDHFD0458E";
    public static final String COLLECTION_HTTP_ERROR_ID = "CDHFD0461E";
    public static final String COLLECTION_BASE64_DECODER_ERROR_ID = "CDHFD0462E";
    public static final String COLLECTION_INVALID_CREDENTIALS_ERROR_ID = "CDHFD0463E";
    public static final String COLLECTION_TAGS_TABLE_ERROR_ID = "CDHFD0464E";
    public static final String COLLECTION_IMPORT_SERVICE_ERROR_ID = "CDHFD0465E";
    public static final String IMPORTER_NETWORK_ERROR_ID = "CDHFD0480E";
    public static final String IMPORT_MASHUPPAGE_ERROR_ID = "CDHFD0481E";
    /**
     * Every identifier ends with a single letter, E or I, placed after a four-digit number.
     */
    public static final String DEPLOYER_MALICIOUS_CONTENT_ERROR_ID = "CDHFD0482E";
}
