/*
 * Defines the numeric error codes of the credential service and turns a code into a localized
 * error message. Each code is a fixed offset from a base of 2000. getErrorMessage builds a message
 * id from the code and the type "E" through MessageUtils.createHubMsgId, then looks that id up in
 * a Messages bundle. The bundle is loaded once, when the class is initialised, for the platform
 * locale. All members are static and the private constructor keeps the class from being
 * instantiated.
 */
package com.ibm.mashuphub.core.service.credentialservice;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.i18n.MessageUtils;
import com.ibm.mashuphub.i18n.Messages;

public final class CredentialServiceCodes {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    /**
     * Name of the resource bundle that holds the message texts getErrorMessage looks up.
     */
    public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.core.service.nls.credentialservice";//$NON-NLS-1$

    private CredentialServiceCodes() {
        // private constructor to prevent instantiation
    }

    /**
     * Created during static initialisation with the locale PlatformObjects reports at that moment,
     * so a later locale change is not picked up, and every caller shares this one instance.
     */
    private static Messages i18n = Messages.createMsg(RESOURCE_BUNDLE_NAME, PlatformObjects.getLocale());    
    
    /**
     * Every code below lies between 2000 and 2099, made by adding a fixed offset to this base.
     */
    private static final int CRED_SVC_BASE_CODE_NUMBER = 2000;
    private static final int CRED_SVC_RESERVED = CRED_SVC_BASE_CODE_NUMBER + 0;
    
    //Error messages
    public static final int CRED_SVC_ERROR_UNKNOWN = CRED_SVC_BASE_CODE_NUMBER + 99;
    /**
     * Offsets 1 to 21 run in order from here; for example the secret-not-set code is 2000 + 3 =
     * 2003, while the unknown-error code declared above is 2000 + 99 = 2099.
     */
    public static final int CRED_SVC_ERROR_MISSING_REQ_PARAMS = CRED_SVC_BASE_CODE_NUMBER + 1;
    public static final int CRED_SVC_ERROR_INVALID_PARAMS =  CRED_SVC_BASE_CODE_NUMBER + 2;
    public static final int CRED_SVC_ERROR_SECRET_NOT_SET =  CRED_SVC_BASE_CODE_NUMBER + 3;
    public static final int CRED_SVC_ERROR_SLOT_NOT_FOUND =  CRED_SVC_BASE_CODE_NUMBER + 4;
    public static final int CRED_SVC_ERROR_SLOT_DUP = CRED_SVC_BASE_CODE_NUMBER + 5;
    public static final int CRED_SVC_ERROR_SLOT_CREATE = CRED_SVC_BASE_CODE_NUMBER + 6;
    public static final int CRED_SVC_ERROR_SLOT_UPDATE = CRED_SVC_BASE_CODE_NUMBER + 7;
    public static final int CRED_SVC_ERROR_SLOT_DELETE = CRED_SVC_BASE_CODE_NUMBER + 8;
    public static final int CRED_SVC_ERROR_SLOT_RETRIEVAL = CRED_SVC_BASE_CODE_NUMBER + 9;
    public static final int CRED_SVC_ERROR_SLOT_CONFIG = CRED_SVC_BASE_CODE_NUMBER + 10;
    public static final int CRED_SVC_ERROR_INVALID_CRED_TYPE = CRED_SVC_BASE_CODE_NUMBER + 11;
    public static final int CRED_SVC_ERROR_INVALID_SECRET_TYPE = CRED_SVC_BASE_CODE_NUMBER + 12;
    public static final int CRED_SVC_ERROR_INVALID_OP = CRED_SVC_BASE_CODE_NUMBER + 13;
    public static final int CRED_SVC_ERROR_UNSUPPORTED = CRED_SVC_BASE_CODE_NUMBER + 14;
    public static final int CRED_SVC_ERROR_USER_NAME = CRED_SVC_BASE_CODE_NUMBER + 15;
    public static final int CRED_SVC_ERROR_PASSWORD = CRED_SVC_BASE_CODE_NUMBER + 16;
    public static final int CRED_SVC_ERROR_INIT = CRED_SVC_BASE_CODE_NUMBER + 17;
    public static final int CRED_SVC_ERROR_DESTROY = CRED_SVC_BASE_CODE_NUMBER + 18;
    public static final int CRED_SVC_ERROR_SECRET_UPDATE = CRED_SVC_BASE_CODE_NUMBER + 19;
    public static final int CRED_SVC_ERROR_NO_PRINCIPAL_AVAILABLE = CRED_SVC_BASE_CODE_NUMBER + 20;
    public static final int CRED_SVC_ERROR_NOT_AUTHENTICATED = CRED_SVC_BASE_CODE_NUMBER + 21;
    
    /**
     * Create a message key.
     * @param errorCode
     * @param messageType
     * @return the message key
     */
    public static String getMessageId(final int errorCode, final String messageType) {
        // Leaves the id format wholly to MessageUtils; the same code paired with a different type
        // letter gives a different id.
        return MessageUtils.createHubMsgId(errorCode, messageType);
    }
    
    public static String getErrorMessage(int errorCode) {
    		// Always uses the error type "E", so for code 2003 the lookup uses the id that
    		// createHubMsgId builds from 2003 and "E".
    		String id = getMessageId(errorCode, "E"); //$NON-NLS-1$
    		return i18n.getDisplayableMsg(id);
    }
    
    public static String getErrorMessage(int errorCode, Object... tokens) {
		String id = getMessageId(errorCode, "E"); //$NON-NLS-1$
		// Builds the same id as the one-argument form and passes the tokens on to
		// getDisplayableMsg together with it.
		return i18n.getDisplayableMsg(id, tokens);
    }    
    
    /**
     * Exposes the shared bundle so callers can look up other ids in it.
     */
    public static Messages geti18nBundle() {
        return i18n;
    }
}
