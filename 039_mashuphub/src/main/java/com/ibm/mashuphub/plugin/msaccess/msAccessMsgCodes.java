/*
 * Declares the plugin's numeric message codes and the name of its resource bundle. getMessageId
 * turns a code and a type letter into a message id through MessageUtils.
 */
package com.ibm.mashuphub.plugin.msaccess;

import com.ibm.mashuphub.i18n.MessageUtils;

public class msAccessMsgCodes {
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.msaccess.nls.msaccess";
	/**
	 * Codes count up from this base: success is 500, then 501 to 504. The two unknown-error codes
	 * sit apart at 598 and 599.
	 */
	private static final int BASE_CODE_NUMBER = 500;

	public static final int SUCCESS = BASE_CODE_NUMBER;
	public static final int ERROR_NO_FILE = BASE_CODE_NUMBER + 1;
	public static final int ERROR_ATOMGEN = BASE_CODE_NUMBER + 2;
	public static final int ERROR_PARSE_DOC = BASE_CODE_NUMBER + 3;
	public static final int ERROR_NO_RESOURCE = BASE_CODE_NUMBER + 4;

	public static final int ERROR_UNKNOWN_RUNTIME = 598;
	
	public static final int ERROR_UNKNOWN = 599;

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	/**
	 * The private constructor stops the constants holder from being instantiated.
	 */
	private msAccessMsgCodes() {
		super();
	}

	public static String getMessageId(int code, String type) {
		// Every caller here passes "E" as the type.
		return MessageUtils.createSysPluginMsgId(code, type, false);
	}

}
