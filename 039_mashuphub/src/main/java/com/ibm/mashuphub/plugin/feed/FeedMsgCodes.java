package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.i18n.MessageUtils;

/**
 * Message codes for the feed plugin, all within 1700-1799 and paired with RESOURCE_BUNDLE_NAME.
 */
public final class FeedMsgCodes {
	static final String    copyright() { return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n"; }
	
    /* resource bundle name for all feed messages */
    public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.feed.nls.feed";

    /**
     * Each code is base plus offset. For example, FEED_ERROR_SSL_HANDSHAKE is 1707 and
     * FEED_ERROR_UNKNOWN is 1799, the top of the range.
     */
    private static final int FEED_BASE_CODE_NUMBER = 1700;

    // feed msgs  1700-1799, caution: only add message in a sequence
    public static final int FEED_RESERVED                  = FEED_BASE_CODE_NUMBER;
    public static final int FEED_ERROR_URL_NOT_SPECIFIED  = FEED_BASE_CODE_NUMBER+1;
    public static final int FEED_ERROR_USERID_NOT_SPECIFIED = FEED_BASE_CODE_NUMBER+2;
    public static final int FEED_ERROR_PASSWORD_NOT_SPECIFIED = FEED_BASE_CODE_NUMBER+3;
    public static final int FEED_ERROR_INVALID_URL_SYNTAX  = FEED_BASE_CODE_NUMBER+4;
    public static final int FEED_ERROR_URL_UNACCESSIBLE    = FEED_BASE_CODE_NUMBER+5;
    public static final int FEED_ERROR_NO_FEED             = FEED_BASE_CODE_NUMBER+6;
    public static final int FEED_ERROR_SSL_HANDSHAKE         = FEED_BASE_CODE_NUMBER+7;
    public static final int FEED_ERROR_NOT_AUTHORIZED      = FEED_BASE_CODE_NUMBER+8;
    public static final int FEED_ERROR_FEEDCONTROL_SERVER_NOT_AVAIL = FEED_BASE_CODE_NUMBER+9;
    public static final int FEED_ERROR_ENTRY_NOT_UPDATED_MOD= FEED_BASE_CODE_NUMBER+10;
    public static final int FEED_ERROR_ENTRY_NOT_UPDATED_DEL= FEED_BASE_CODE_NUMBER+11;
    public static final int FEED_ERROR_CANNOT_REPUBLISH     = FEED_BASE_CODE_NUMBER+12;
    public static final int FEED_ERROR_UNKNOWN             = FEED_BASE_CODE_NUMBER+99;

    
    /**
     * Gets a prefixed message id from a system message code.
     *
     * @param code a system message code
     * @param type a message ID type, e.g., Error, Warning, Information
     *
     * @return a prefixed message ID to be displayed to users
     */

    public static String getMessageId(int code, String type){
        // Builds the displayable message id from the code and type; the result is a lookup key in
        // the bundle.
        return MessageUtils.createSysPluginMsgId(code, type, false);
    }

    /**
     * Constants holder; not instantiable.
     */
    private FeedMsgCodes() {
    }
}
