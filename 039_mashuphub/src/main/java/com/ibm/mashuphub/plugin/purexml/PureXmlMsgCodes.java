package com.ibm.mashuphub.plugin.purexml;

import com.ibm.mashuphub.i18n.MessageUtils;

/**
 * Message codes of the XML query plugin (600..699) and the name of its message bundle.
 */
public final class PureXmlMsgCodes {

	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.purexml.nls.purexml"; //$NON-NLS-1$

	public static final int ERROR_CONNECTION = 601;

	public static final int ERROR_NO_FEED = 602;

	public static final int ERROR_GENERATE = 603;

	public static final int ERROR_UNKNOWN = 699;

	private PureXmlMsgCodes() {
	}

	/**
	 * Creates a message ID of this plugin, also the key of the message in the bundle.
	 */
	public static String getMessageId(int code, String type) {
		return MessageUtils.createSysPluginMsgId(code, type, false);
	}
}
