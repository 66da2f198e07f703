package com.ibm.mashuphub.i18n;

/**
 * Message Constants class that defines message ID prefix, severity types, and
 * message types.
 * 
 *
 * @ibm-api
 */
public final class MessageConstants {

	/**
	 * Hub message Id prefix.
	 */
	public static final String HUB_MSGID_PREFIX = "CDHUB"; //$NON-NLS-1$

	/**
	 * System plugin message Id prefix for non widget based plugins.
	 *
	 */
	public static final String NON_WIDGET_SYSPLUGIN_MSGID_PREFIX = "CDHFD"; //$NON-NLS-1$

	/**
	 * System plugin message Id prefix for widget based plugins.
	 */
	public static final String WIDGET_SYSPLUGIN_MSGID_PREFIX = "CDHWI"; //$NON-NLS-1$
	
	/**
	 * Mashup exporter plugin message id prefix for mashup related exporter plugins.
	 */
	public static final String MASHUP_SYSPLUGIN_MSGID_PREFIX = "CDHED"; //$NON-NLS-1$

	/**
	 *Message Id prefix for IMS system plugins.
	 */
	public static final String IMS_SYSPLUGIN_MSGID_PREFIX = "IRW"; //$NON-NLS-1$
	
	/**
	 * Message type for info message.
	 */
	public static final String MSG_TYPE_INFO = "I"; //$NON-NLS-1$

	/**
	 * Message type for warning message.
	 */
	public static final String MSG_TYPE_WARN = "W"; //$NON-NLS-1$

	/**
	 * Message type for error message.
	 */
	public static final String MSG_TYPE_ERROR = "E"; //$NON-NLS-1$  

	// The class cannot be created
	private MessageConstants() {
		// Each prefix is joined to a code zero-padded to four digits and one single-letter type,
		// e.g. CDHUB + 0801 + E gives CDHUB0801E. MessageUtils rejects types that are not exactly
		// one character long.
		super();
	}
}
