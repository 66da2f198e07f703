/*
 * Holds integer error codes that callers pass to exceptions, to context.reportError and to
 * Provider.getErrorMessageByCode, which turns a code into a localized message. The values fall in
 * the 900s and leave gaps, for example 918 to 929, 932 to 936 and 944. Any class that implements
 * or references the interface sees them as constants.
 */
package com.ibm.mashuphub.core.atom;

/*-----------------------------*/
/*         Error Ids           */
/*-----------------------------*/

/**
 * Error Codes.
 */

public interface APPErrorCodes {

    /**
     * Codes 901 to 917 run without gaps and cover null inputs, entry creation, archive, MIME type,
     * download and database record failures.
     */
    public static final int ERROR_ENTRY_NULL_ID = 901;
    public static final int ERROR_CONTENT_NULL_ID = 902;
    public static final int ERROR_CATALOG_NULL_ID = 903;
    public static final int ERROR_INFORMATION_CREATE_ENTRY = 904;
    public static final int ERROR_ARCHIVE_ELEMENT = 905;
    public static final int ERROR_MIMETYPE_ID = 906;
    public static final int ERROR_PARAMETER_NULL_ID = 907;
    public static final int ERROR_DOWNLOADING_DATA = 908;

 // Collection Base64 Field decoder errors.
    public static final int COLLECTION_BASE64_DECODER_ERROR_ID = 909;
    /**
     * BaseCollection reports the next three permission codes.
     */
    public static final int COLLECTION_INVALID_CREDENTIALS_ERROR_ID = 910;
    public static final int COLLECTION_TAGS_TABLE_ERROR_ID = 911;
    public static final int ERROR_CONNECTION_OR_CONTEXT_NULL = 912;
    public static final int ERROR_CREATE_OBJECTS_TABLE_RECORD = 913;
    /**
     * Reported by BaseCollection.executeCreate when a posted permission is "custom"; the object is
     * still created.
     */
    public static final int ERROR_CUSTOM_PERMISSION = 914;
    /**
     * Reported by BaseCollection.executeCreate for any permission text other than private, public
     * or custom.
     */
    public static final int ERROR_UNKNOWN_PERMISSION = 915;
    public static final int ERROR_ACL_RESTRICTIONS = 916;
    public static final int ERROR_UPDATE_RECORD = 917;
    
    /**
     * Codes 930 and 931 report operations that are not supported for entries; 932 to 936 are
     * unassigned.
     */
    public static final int NEW_ENTRY_CREATION_IS_NOT_SUPPORTED_ID = 930;
    public static final int ENTRY_UPDATE_IS_NOT_SUPPORTED_ID = 931;

    public static final int COLLECTION_PLUGIN_SPECIFIC_EXCEPTION_OCCURED_ID = 937;
    public static final int RUNTIME_EXCEPTION_OCCURED_ID = 938;
    public static final int NO_SUCH_COLLECTION_ID = 939;

    public static final int ENTRY_SHOULD_BE_ATLEAST_IN_ONE_CATEGORY_ID = 940;

    public static final int IO_EXCEPTION_OCCURED_ID = 941;

    public static final int MEDIA_IS_NOT_SUPPORTED_ID = 942;
    public static final int ENTRY_POST_IS_FORBIDDEN_ID = 943;

    /**
     * Codes 945 to 950 cover response writing, delegation, login and plugin mismatch.
     */
    public static final int FAILED_TO_SPECIFY_MIME_TYPE = 945;
    public static final int COULD_NOT_INITIALIZE_WRITER_TWICE = 946;
    public static final int RESPONSE_IS_ALREADY_FORMED = 947;
    public static final int NO_COLLECTION_TO_DELEGATE_TO = 948;
    public static final int NOT_LOGGED_IN = 949;
    public static final int WRONG_PLUGIN = 950;
    
    public static final int ERROR_EDIT_OBJECT = 960;
    public static final int ERROR_CATALOG_ELEMENT = 961;
    public static final int ERROR_CHANGE_PERMISSION = 962;
    public static final int ERROR_PERMISSION_TAG = 963;
    public static final int RECORD_IS_NOT_UPDATABLE = 964;
    
    /**
     * Logged as a warning by BaseCollection.completeEntry when it gets no context and so has no
     * context path.
     */
    public static final int ERROR_CONTEXT_AND_SERVERNAME_CONTEXTPATH = 981;

    /**
     * The highest code in the interface.
     */
    public static final int MSG_NOT_FOUND_ERROR_ID = 999;
}
