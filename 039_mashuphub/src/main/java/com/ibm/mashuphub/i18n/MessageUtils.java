package com.ibm.mashuphub.i18n;

/**
 * Utility class to generate message IDs for Info, Warn and Error messages.
 * 
 *
 * @ibm-api
 */
public final class MessageUtils
{
	/**
	 * Codes are left-padded with zeros to this width, so valid codes run from 0 to 9999.
	 */
	private static final int MAX_CODE_LENGTH = 4;
    
    private MessageUtils() {
        super();
    }

    /**
     * Rejects a negative code, a code of more than four digits (above 9999), and a type that is
     * null or not exactly one character.
     */
    private static void checkMsg(int code, String type) {
        if (code<0) {
            throw new IllegalArgumentException("code can not be negative value"); //$NON-NLS-1$
        }

        String sCode = code+""; //$NON-NLS-1$
        if (sCode.length()>MAX_CODE_LENGTH) {
            throw new IllegalArgumentException("code can only be in "+MAX_CODE_LENGTH+" digit range"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (type==null || type.length()!=1) {
            throw new IllegalArgumentException("Invalid message type"); //$NON-NLS-1$
        }
    }
    
    /**
     * Create message id.
     * @param prefix message Id prefix.
     * @param code message code.
     * @param type message type.
     * @return message id.
     */
    public static String createMsgId(String prefix, int code, String type) {
        String sCode = code+""; //$NON-NLS-1$
        
        checkMsg(code, type);
        
        
        // Left-pad with zeros, e.g. 801 becomes 0801 and 7 becomes 0007. The prefix is not
        // checked, so a null prefix is written as the text null.
        while (sCode.length()<MAX_CODE_LENGTH) {
            sCode = "0"+sCode; //$NON-NLS-1$
        }
        return prefix+sCode+type;
    }

    /**
     * Create hub message id.
     * @param code message code.
     * @param type message type.
     * @return hub message id.
     */
    public static String createHubMsgId(int code, String type) {
        return createMsgId(MessageConstants.HUB_MSGID_PREFIX, code, type);
    }

    /**
     * Create System Plugin message id.
     * There are 2 system plugin message ID prefixes:
     * 1. widget based plugins. 
     * 2. non widget based plugins. 
     * @param code message code.
     * @param type message type.
     * @param bWidgetBased true if the system plugin is widget based.
     * @return system plugin message id.
     */
    public static String createSysPluginMsgId(int code, String type, boolean bWidgetBased) {
    	String msgId;
    	// Widget-based plugins get the CDHWI prefix; all others get CDHFD.
    	if(bWidgetBased) {
    		msgId = createMsgId(MessageConstants.WIDGET_SYSPLUGIN_MSGID_PREFIX, code, type);    		
    	}else {
    		msgId = createMsgId(MessageConstants.NON_WIDGET_SYSPLUGIN_MSGID_PREFIX, code, type);    		
    	}
    	return msgId; 
    }

    /**
     * Create Non Widget based System Plugin message id.
     * @param code message code.
     * @param type message type.
     * @return system plugin message id.
     */
    public static String createSysPluginMsgId(int code, String type) {
        return createSysPluginMsgId(code, type, false);
    }
    /**
     * Create Mashup Exporter System Plugin message id.
     * @param code message code.
     * @param type message type.
     * @return system plugin message id.
     */
    public static String createMashupSysPluginMsgId(int code, String type) {
    	return createMsgId(MessageConstants.MASHUP_SYSPLUGIN_MSGID_PREFIX, code, type);
    }
    
    /**
     * The IMS prefix has three letters, so these ids are two characters shorter than the others,
     * e.g. IRW0005W.
     */
    public static String createIMSSysPluginMsgId(int code, String type) {
    	return createMsgId(MessageConstants.IMS_SYSPLUGIN_MSGID_PREFIX, code, type);
    }
}
