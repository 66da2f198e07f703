package com.ibm.mashuphub.plugin.xml;

import com.ibm.mashuphub.i18n.MessageUtils;

/**
 * Message codes of the XML plugin (1100..1199) and the name of its message bundle.
 */
public final class XMLMsgCodes {

	/** The default resource bundle for the XML plug-in. */
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.xml.nls.xml"; //$NON-NLS-1$

	public static final int ERROR_NO_RESOURCE = 1101;

	public static final int ERROR_ATOMGEN = 1102;

	public static final int ERROR_PARSE_DOC = 1103;

	public static final int ERROR_UNKNOWN_RUNTIME = 1198;

	public static final int ERROR_UNKNOWN = 1199;

	private XMLMsgCodes() {
	}

	/**
	 * Creates an XML plugin message ID, also the key of the message in the bundle.
	 */
	public static String getMessageId(int code, String type) {
		return MessageUtils.createSysPluginMsgId(code, type, false);
	}
}
