/*
 * Holds the message identifiers that Messages uses as keys into the plugin's resource bundle.
 * Messages looks up each one with ResourceBundle.getString and, for the lookups that take
 * arguments, replaces each {i} placeholder in the found text with the i-th argument. Only the
 * identifier strings live here; the message text itself lives in the bundle. The constants are
 * grouped in blocks, each sharing a name prefix.
 */
package com.ibm.mashuphub.plugin.spacetemplate.utils;

/**
 * All values are compile-time String constants, so callers inline them; changing an identifier
 * means recompiling callers and adding a bundle entry under the new identifier.
 */
public class MessageKeys {

    static final String copyright() {
    	return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }
    
    /**
     * Every value must match a key in the bundle; a key with no entry makes Messages return the
     * not-found message instead of throwing.
     */
    public static final String INTERNAL_ERROR_ID = "CDHFD2150E"; //$NON-NLS-1$
    /**
     * notFoundMsg looks up this key when another is missing and puts the missing key into its {0};
     * if this key is missing too, a fixed English sentence naming the key is used.
     */
    public static final String MSG_NOT_FOUND_ERROR_ID = "CDHFD2151E";  //$NON-NLS-1$

    public static final String EDITOR_ADD_SUCCESS_ID = "CDHFD2160I";  //$NON-NLS-1$
    public static final String EDITOR_ADD_FAILED_ID = "CDHFD2161I";  //$NON-NLS-1$
    public static final String EDITOR_SPACE_TEMPLATE_FILEPATH_INFO_ID = "CDHFD2162I";  //$NON-NLS-1$
    public static final String EDITOR_ADD_A_SPACE_TEMPLATE_INFO_ID = "CDHFD2163I";  //$NON-NLS-1$
    public static final String EDITOR_PACKAGE_HELP_INFO_ID = "CDHFD2164I";  //$NON-NLS-1$
    public static final String EDITOR_SPACE_TEMPLATE_REPLACE_FILEPATH_INFO_ID  = "CDHFD2165I";  //$NON-NLS-1$
    public static final String EDITOR_SPACE_TEMPLATE_EDIT  = "CDHFD2166I";  //$NON-NLS-1$

    public static final String COLLECTION_CREATE_PARAMETER_NULL_ID  = "CDHFD2175E";  //$NON-NLS-1$
    public static final String COLLECTION_CREATE_ENTRY_ELEMENT_NULL_ID   = "CDHFD2176E";  //$NON-NLS-1$
    public static final String COLLECTION_CREATE_CONTENT_ELEMENT_NULL_ID   = "CDHFD2177E";  //$NON-NLS-1$
    public static final String COLLECTION_CREATE_CATALOG_ELEMENT_NULL_ID   = "CDHFD2178E";  //$NON-NLS-1$
    public static final String COLLECTION_CREATE_INFO_NOT_SUFFICIENT_ID   = "CDHFD2179E";  //$NON-NLS-1$
    public static final String COLLECTION_CREATE_NO_URL_OR_PACKAGE_ID   = "CDHFD2180E";  //$NON-NLS-1$
    public static final String COLLECTION_CREATE_MIMETYPE_NOT_SET_ID   = "CDHFD2181E";  //$NON-NLS-1$
    public static final String COLLECTION_CREATE_OBJECTS_TABLE_ERROR_ID = "CDHFD2182E";  //$NON-NLS-1$

    public static final String COLLECTION_UPDATE_PARAMETER_NULL_ID  = "CDHFD2183E";  //$NON-NLS-1$
    /**
     * This and the next constant reuse the values of the matching create constants, so create and
     * update show the same bundle text; separate text needs new values and new bundle entries.
     */
    public static final String COLLECTION_UPDATE_CONTENT_ELEMENT_NULL_ID   = "CDHFD2177E";  //$NON-NLS-1$
    public static final String COLLECTION_UPDATE_CATALOG_ELEMENT_NULL_ID   = "CDHFD2178E";  //$NON-NLS-1$

    public final static String COLLECTION_BASE64_DECODER_ERROR_ID = "CDHFD2184E";  //$NON-NLS-1$
    public final static String COLLECTION_INVALID_CREDENTIALS_ERROR_ID = "CDHFD2185E";  //$NON-NLS-1$
    public static final String COLLECTION_TAGS_TABLE_ERROR_ID = "CDHFD2186E";  //$NON-NLS-1$
    public static final String COLLECTION_IMPORT_PACKAGE_URL_NULL_ID = "CDHFD2187E";  //$NON-NLS-1$
    public static final String COLLECTION_COOKIE_INFO_MISSING_ID = "CDHFD2188E";  //$NON-NLS-1$
	public static final String COLLECTION_IMPORT_SERVICE_ERROR_ID  = "CDHFD2189E";  //$NON-NLS-1$

    public static final String IMPORTER_NETWORK_ERROR_ID = "CDHFD2190E";  //$NON-NLS-1$
    public static final String IMPORT_TEMPLATE_ERROR_ID = "CDHFD2191E";  //$NON-NLS-1$
    public static final String DEPLOYER_MALICIOUS_CONTENT_ERROR_ID = "CDHFD2192E";  //$NON-NLS-1$
}
