package com.ibm.mashuphub.plugin.ldap;

import com.ibm.mashuphub.i18n.MessageUtils;

/**
 * Message IDs for the LDAP plugin.
 *
 */
public class LDAPMsgCodes {
    
    public final static String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.ldap.nls.ldap";
    
    /**
     * Codes are 300 plus an offset. For example, ERROR_URL_GENERATION is 302 and ERROR_UNKNOWN is
     * 399.
     */
    private final static int BASE_CODE_NUMBER = 300;
    
    /** TDI Validate Feed success code */
    public final static int SUCCESS = BASE_CODE_NUMBER + 0;
    /** TDI Validate Feed Form validation error code */
    public final static int ERROR_FORM_VALIDATION = BASE_CODE_NUMBER + 1;
    /** TDI Validate Feed URL Generation error code */
    public final static int ERROR_URL_GENERATION = BASE_CODE_NUMBER + 2;
    /** TDI Validate Feed Object save error */
    public final static int ERROR_OBJECT_SAVE = BASE_CODE_NUMBER + 3;
    
    public final static int ERROR_UNKNOWN = BASE_CODE_NUMBER + 99;
    
    private LDAPMsgCodes() {
        // Prevent instantiation
    }
    
    /**
     * LDAPEditor passes "E" as the type for every error code it reports.
     */
    public static String getMessageId(int code, String type){
        return MessageUtils.createSysPluginMsgId(code, type, false);
    }

}
