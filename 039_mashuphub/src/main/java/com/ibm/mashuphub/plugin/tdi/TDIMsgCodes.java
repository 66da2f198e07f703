/*
 * Defines the plugin's numeric message codes and turns them into message ids for its nls bundle.
 */
package com.ibm.mashuphub.plugin.tdi;

import com.ibm.mashuphub.i18n.MessageUtils;

public class TDIMsgCodes {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";}
    public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.tdi.nls.tdi";
    
    // Base number used to indicate that a message belongs to the TDI Plugin
    private static final int BASE_CODE_NUMBER = 900;

    /**
     * Codes are offsets from 900: success 900, form validation 901, URL generation 902, object
     * save 903, launch 998, unknown 999.
     */
    public static final int SUCCESS = (BASE_CODE_NUMBER);
    public static final int ERROR_FORM_VALIDATION = (SUCCESS + 1);
    public static final int ERROR_URL_GENERATION = (SUCCESS + 2);
    public static final int ERROR_OBJECT_SAVE = (SUCCESS + 3);
    public static final int ERROR_LAUNCH = (SUCCESS + 98);
    public static final int ERROR_UNKNOWN = (SUCCESS + 99);

    private TDIMsgCodes() { }

    /**
     * Combines a code with a type letter, such as the "E" that TDIEditor passes for errors, into a
     * message id through MessageUtils.
     */
    public static String getMessageId(int code, String type) {
    	return MessageUtils.createSysPluginMsgId(code, type, false);
    }
    
}
