package com.ibm.mashuphub.plugin.domino;

import com.ibm.mashuphub.i18n.MessageUtils;
import com.ibm.mashuphub.plugin.datalist.utils.ResourceHelper;

/**
 * Message codes used by the Domino plugin
 */
public class DominoMsgCodes {

	/**
	 * Same bundle name the editor passes literally to Messages.createMsg; both must stay in sync.
	 */
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.domino.nls.domino"; //$NON-NLS-1$

	private static final int BASE_CODE_NUMBER = 0;
	
	/** Constant definition for an message */
	public static final int SUCCESS = 0;

	/** Constant definition for an error message/code */
	public static final int ERROR_FORM_VALIDATION = 1;

	/** Constant definition for an error message/code */
	public static final int ERROR_URL_GENERATION = 2;

	/** Constant definition for an error message/code */
	public static final int ERROR_OBJECT_SAVE = 3;

	/** Constant definition for an error message/code */
	public static final int ERROR_UNKNOWN = 99;


	static final String copyright() {
		return ResourceHelper.COPYRIGHT_NOTICE;
	}		

	private DominoMsgCodes() {
		// cannot instantiate
	}

	/**
	 * Creates the message ID for the passed in message code and message type.
	 * 
	 * @see MessageUtils#createSysPluginMsgId(int, String, boolean)
	 * 
	 * @param code The message code
	 * @param type The message type
	 * 
	 * @return The message ID for the passed parameters
	 */
	public static String getMessageId(int code, String type) {
		// Builds the ID from the code and type via MessageUtils, e.g. getMessageId(ERROR_UNKNOWN,
		// "E"). The editor always passes type "E".
		return MessageUtils.createSysPluginMsgId(code, type, false);
	}
}
