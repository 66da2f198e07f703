/*
 * Message IDs for the iWidget URL plugin, one constant per message, each ending in E or I; the
 * class holds only constants and cannot be instantiated.
 */
package com.ibm.mashuphub.plugin.iwidgeturl.utils;

public class IWidgetPropertiesKeys {

    public final static String INTERNAL_ERROR_ID = "CDHWI0100E";

    public final static String MSG_NOT_FOUND_ERROR_ID = "CDHWI0101E";

    public final static String EDITOR_ADD_SUCCESS_ID = "CDHWI0110I";

    public final static String EDITOR_ADD_FAILED_ID = "CDHWI0111I";

    public final static String EDITOR_IWIDGET_URL_INFO_ID = "CDHWI0112I";

    public final static String EDITOR_ADD_AN_IWIDGET_INFO_ID = "CDHWI0113I";

    public final static String EDITOR_INPUT_HELP_INFO_ID = "CDHWI0114I";

    public final static String EDITOR_INVALID_DEFINITION_URL = "CDHWI0116E";

    /**
     * Collection IDs run from 0125E upward, apart from the out-of-sequence 0158E below.
     */
    public final static String COLLECTION_CREATE_PARAMETER_NULL_ID = "CDHWI0125E";

    public final static String COLLECTION_CREATE_ENTRY_ELEMENT_NULL_ID = "CDHWI0126E";

    public final static String COLLECTION_CREATE_CONTENT_ELEMENT_NULL_ID = "CDHWI0127E";

    public final static String COLLECTION_CREATE_CATALOG_ELEMENT_NULL_ID = "CDHWI0128E";

    public final static String COLLECTION_CREATE_INFO_NOT_SUFFICIENT_ID = "CDHWI0129E";
    
    public final static String COLLECTION_CREATE_NO_URL_OR_PACKAGE_ID = "CDHWI0130E";
    
    public final static String COLLECTION_CREATE_DEFINITION_URL_NOT_VALID_ID = "CDHWI0131E";
    
    public final static String COLLECTION_CREATE_OBJECTS_TABLE_ERROR_ID = "CDHWI0132E";
    
    public final static String COLLECTION_UPDATE_PARAMETER_NULL_ID = "CDHWI0133E";

    /**
     * These three update IDs reuse the create IDs, so editing one of those create values changes
     * both the create and the update message.
     */
    public final static String COLLECTION_UPDATE_CONTENT_ELEMENT_NULL_ID = COLLECTION_CREATE_CONTENT_ELEMENT_NULL_ID;

    public final static String COLLECTION_UPDATE_CATALOG_ELEMENT_NULL_ID = COLLECTION_CREATE_CATALOG_ELEMENT_NULL_ID;

    public final static String COLLECTION_UPDATE_DEFINITION_URL_NOT_VALID_ID = COLLECTION_CREATE_DEFINITION_URL_NOT_VALID_ID;

    /**
     * Unlike the three above, the package-URL update error has its own ID, which is higher than
     * the IDs declared after it.
     */
    public final static String COLLECTION_UPDATE_PACKAGE_URL_NOT_VALID_ID = "CDHWI0158E";
    
    public final static String COLLECTION_INVALID_CREDENTIALS_ERROR_ID = "CDHWI0134E";
    
    public final static String COLLECTION_TAGS_TABLE_ERROR_ID = "CDHWI0135E";
    
    public final static String COLLECTION_ASSOCIATIONS_TABLE_ERROR_ID = "CDHWI0136E";

    private IWidgetPropertiesKeys() {
        // Prevent instantiation
    }
}
