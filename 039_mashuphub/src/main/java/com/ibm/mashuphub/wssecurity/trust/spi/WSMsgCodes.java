/*
 * Turns the trust client's numeric error codes into localized text: each code becomes a message id
 * through MessageUtils with type "E", and that id is looked up in a resource bundle loaded once.
 * The bundle uses the locale PlatformObjects reports when the class initializes. The private
 * constructor blocks instances, so all access is static.
 */
package com.ibm.mashuphub.wssecurity.trust.spi;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.i18n.MessageUtils;
import com.ibm.mashuphub.i18n.Messages;

public class WSMsgCodes {
    public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.wssecurity.trust.nls.trustclient"; //$NON-NLS-1$
    
    static final String  copyright() {
        return "\n\nLicensed Materials - Property of IBM\n"
    	+ "Package: com.ibm.mashuphub\n" + "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
        + "US Government Users Restricted Rights - Use, duplication or\n"
        + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
    }

    private WSMsgCodes() {
        ;
    }

    /**
     * Set once at class load, so a later locale change never reaches this bundle.
     */
    private static Messages i18n = Messages.createMsg(RESOURCE_BUNDLE_NAME, PlatformObjects.getLocale());

    /**
     * Codes are offsets from this base, so METHOD_NOT_IMPLEMENTED is 2201, INVALID_NAMESPACE 2205
     * and UKNOWN_ERROR 2299.
     */
    private static final int BASE_CODE_NUMBER = 2200;
  
    public static final int METHOD_NOT_IMPLEMENTED = BASE_CODE_NUMBER + 1;
    public static final int STS_COMM_ERROR = BASE_CODE_NUMBER + 2;
    public static final int TOKEN_PARSE_ERROR = BASE_CODE_NUMBER + 3;
    public static final int NO_IMPLEMENTED_TOKEN = BASE_CODE_NUMBER + 4;
    public static final int INVALID_NAMESPACE = BASE_CODE_NUMBER + 5;
    public static final int UKNOWN_ERROR = BASE_CODE_NUMBER + 99;
   
    public static String getMessageId(int code, String type){
    	return MessageUtils.createHubMsgId(code, type);
    }
    public static String getErrorMessage(int code){
    	String messageId = getMessageId(code, "E");
    	return i18n.getDisplayableMsg(messageId);
    }
    public static String getErrorMessage(int code, Object...args){
    	String messageId = getMessageId(code, "E");
    	return i18n.getDisplayableMsg(messageId, args);
    }
    public static Messages geti18nBundle(){
    	return i18n;
    }
}
