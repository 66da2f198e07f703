package com.ibm.mashuphub.plugin.sap;

import com.ibm.mashuphub.i18n.MessageUtils;

//Class to maintain all message codes for SAP plugin
public class SAPMsgCodes {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme\n" +
               "Package: com.ibm.mashuphub\n" +
               "(C) Copyright Acme Inc. 2007,2008. All Rights Reserved.\n" +
               "US Government Users Restricted Rights - Use, duplication or\n" +
               "disclosure restricted by GSA ADP Schedule Contract with Acme Inc.\n\n";
    }
    
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.sap.nls.sap";

	/**
	 * Codes are 700 plus an offset: 700 success, 701 form validation, 702 URL generation, 703
	 * object save, 799 unknown.
	 */
	private static final int BASE_CODE_NUMBER = 700;

	public static final int SUCCESS = BASE_CODE_NUMBER + 0;
    public final static int ERROR_FORM_VALIDATION = BASE_CODE_NUMBER + 1;
    public final static int ERROR_URL_GENERATION = BASE_CODE_NUMBER + 2;
    public final static int ERROR_OBJECT_SAVE = BASE_CODE_NUMBER + 3;
    public final static int ERROR_UNKNOWN = BASE_CODE_NUMBER + 99;
    
    private SAPMsgCodes() {
    }

    /**
     * Returns the message id for the given message code and indicator
     * @param code message code specific to the SAP plugin
     * @param indicator message indicator
     * @return the plugin message id
     */
    public static String getMessageId(int code, String indicator) {
        // SAPEditor passes "E" as the indicator for all of its error messages.
        return MessageUtils.createSysPluginMsgId(code, indicator, false);
    }
		
}
