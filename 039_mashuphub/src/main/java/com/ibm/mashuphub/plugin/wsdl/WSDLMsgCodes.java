/*
 * Holds the plugin's message codes and resource bundle name, and turns a code into a message id.
 * Codes start at 1000: success is 1000, the errors 1001 to 1010 follow in order, the endpoint URL
 * error is 1020 and the catch-all unknown error is 1099.
 */
package com.ibm.mashuphub.plugin.wsdl;

import com.ibm.mashuphub.i18n.MessageUtils;

/**
 * Message codes of the wsdl plugin.
 * 
 * Every code is an offset from WSDL_BASE_CODE_NUMBER.
 */
public class WSDLMsgCodes {

	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.wsdl.nls.wsdl";

	private static final int WSDL_BASE_CODE_NUMBER = 1000;

	public static final int WSDL_SUCCESS = WSDL_BASE_CODE_NUMBER;
	public static final int WSDL_ERROR_ATOMGEN_DEFAULTS = WSDL_BASE_CODE_NUMBER + 1;
	public static final int WSDL_ERROR_PARSING_FILE = WSDL_BASE_CODE_NUMBER + 2;
	public static final int WSDL_ERROR_INVALID_FILE = WSDL_BASE_CODE_NUMBER + 3;
	public static final int WSDL_ERROR_NAMESPACE_PREFIX = WSDL_BASE_CODE_NUMBER + 4;

	public static final int WSDL_ERROR_CONNECT_ENDPOINT = WSDL_BASE_CODE_NUMBER + 5;
	public static final int WSDL_ERROR_SERVICE_FAILED = WSDL_BASE_CODE_NUMBER + 6;
	public static final int WSDL_ERROR_INVALID_KEYSTORE = WSDL_BASE_CODE_NUMBER + 7;
	public static final int WSDL_ERROR_NO_SERVICE = WSDL_BASE_CODE_NUMBER + 8;
	public static final int WSDL_ERROR_RESOLVE_IMPORT_FILE = WSDL_BASE_CODE_NUMBER + 9;
	public static final int WSDL_ERROR_RESOLVE_IMPORT_URL = WSDL_BASE_CODE_NUMBER + 10;	

	public static final int WSDL_ERROR_ENDPOINT_URL = WSDL_BASE_CODE_NUMBER + 20;

	public static final int WSDL_ERROR_UNKNOWN = WSDL_BASE_CODE_NUMBER + 99;

	private WSDLMsgCodes()
	{
		// private constructor, so that user can't instantiate this directly
	}

	/**
	 * Delegates to MessageUtils.createSysPluginMsgId with the code, the caller's type and false.
	 * The private constructor means the class is used only through its static members.
	 */
	public static String getMessageId(int code, String type)
	{
		return MessageUtils.createSysPluginMsgId(code, type, false);
	}

}
