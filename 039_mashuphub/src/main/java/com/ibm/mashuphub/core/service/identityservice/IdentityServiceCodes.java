package com.ibm.mashuphub.core.service.identityservice;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.i18n.MessageUtils;
import com.ibm.mashuphub.i18n.Messages;

/**
 * Error codes of the identity service, each offset from BASE_CODE_NUMBER 2100. For example,
 * MISSING_CONFIG_PROP is 2101 and UKNOWN_ERROR is 2199.
 */
public class IdentityServiceCodes
{

	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.core.service.nls.identityservice";
	/**
	 * The bundle and locale are fixed when the class loads, so a later locale change is not picked
	 * up.
	 */
	private static Messages i18n = Messages.createMsg(RESOURCE_BUNDLE_NAME, PlatformObjects.getLocale());
	private IdentityServiceCodes() {} //enforce static class
	/**
	 * Codes 2101 to 2118 are specific errors and 2196 to 2199 are service state errors. Keep new
	 * codes unique so they do not share a message id.
	 */
	private static final int BASE_CODE_NUMBER = 2100;

	/** The property is missing and must be specified **/
	public static final int MISSING_CONFIG_PROP = BASE_CODE_NUMBER + 1;
	public static final int STS_ENDPOINT_NOT_FOUND = BASE_CODE_NUMBER + 2;
	public static final int MAPPING_NOT_FOUND = BASE_CODE_NUMBER + 3;
	public static final int STS_IMPL_NOT_FOUND = BASE_CODE_NUMBER + 4;
	public static final int NO_MAPPING_FROM = BASE_CODE_NUMBER + 5;
	public static final int ERROR_NO_TOKEN = BASE_CODE_NUMBER + 6;
	public static final int ERROR_RETREIVING_LTPA_TOKEN = BASE_CODE_NUMBER + 7;

	/** IS CONFIG ERRORS **/
	public static final int ERROR_LOADING_IS_CONFIG = BASE_CODE_NUMBER + 8;
	public static final int ERROR_IS_CONFIG_NO_STS_EP = BASE_CODE_NUMBER + 9;
	public static final int ERROR_IS_CONFIG_NO_IMPL = BASE_CODE_NUMBER + 10;
	public static final int ERROR_IS_CONFIG_NO_TV = BASE_CODE_NUMBER + 11;
	public static final int ERROR_IS_CONFIG_NO_NAME = BASE_CODE_NUMBER + 12;
	public static final int ERROR_IS_CONFIG_DUP_NAME = BASE_CODE_NUMBER + 13;

	public static final int INVALID_CONFIG_PROPERTY_TYPE = BASE_CODE_NUMBER + 14;
	public static final int ERROR_IS_CONFIG_DUP_MAPPING = BASE_CODE_NUMBER + 15;
	public static final int ERROR_WRONG_TOKEN_TYPE = BASE_CODE_NUMBER + 16;
	public static final int ERROR_IS_CONFIG_DUP_BINDING_PROP = BASE_CODE_NUMBER + 17;
	public static final int ERROR_IS_CONFIG_DUP_MAPPING_PROP = BASE_CODE_NUMBER + 18;


	/** General service state errors **/
	public static final int IS_NOT_ENABLED = BASE_CODE_NUMBER + 96;
	public static final int CONFIG_LOAD_ERROR = BASE_CODE_NUMBER + 97;
	public static final int CONFIG_NOT_LOADED = BASE_CODE_NUMBER + 98;

	/** ULTIMATE CONSTANTS TO COVER UNKNOWN ERRORS **/
	public static final int UKNOWN_ERROR = BASE_CODE_NUMBER + 99;

	/**
	 *
	 * Returns the unique message identifier for a given unique number and message
	 * type
	 *
	 * @param code the unique message number
	 * @param type the message type ('E','I','W')
	 * @return the message identifier
	 */
	public static String getMessageId(int code, String type)
	{
		return MessageUtils.createHubMsgId(code, type);
	}

	/**
	 * Returns the error message for the error given by the given code
	 *
	 * @param code
	 * @return the error message
	 */
	public static String getErrorMessage(int code)
	{
		// Message ids are always built with type E, so both overloads produce only error messages.
		String messageId = getMessageId(code,"E");
		return i18n.getDisplayableMsg(messageId);
	}

	/**
	 * The args fill the placeholders in the message text for this code.
	 */
	public static String getErrorMessage(int code, Object... args)
	{
		String messageId = getMessageId(code,"E");
		return i18n.getDisplayableMsg(messageId,args);
	}

	/**
	 * Get the bundle service.
	 *
	 * @return the i18n service
	 */
	public static Messages geti18nBundle()
	{
		return i18n;
	}

}
