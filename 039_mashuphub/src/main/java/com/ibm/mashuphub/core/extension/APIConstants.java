package com.ibm.mashuphub.core.extension;

/**
 * API utility class for constant definitions.
 *
 */
public final class APIConstants {
    
    //  Define a code that indicates no extra content
    public static final int NO_CONTENT = -1;

    //  Define a code that indicates that there is an HTML page in the result
    public static final int PAGE_CONTENT = -2;

    //  Define a code that indicates that there is an XML message in the result
    public static final int MESSAGE_CONTENT = -3;

    //  Define a code that indicates that there is a URL in the result
    public static final int URL_CONTENT = -4;

    //  Define a code that indicates that there is a JSON element in the result
    public static final int JSON_CONTENT = -5;
    
    //  JSON codes
    public static final String JSON_CODE = "code";
    public static final String JSON_PLUGINID = "pluginid";
    public static final String JSON_PAYLOAD = "payload";        

    
    //  Define strings which are written into the created feed
    //  common to all implementations
    public static final String  FEED_GENERATOR = "InfoSphere MashupHub";
    public static final String  FEED_MIME_TYPE = "application/atom+xml";
    public static final String  FEED_LINK_SELF = "self";
    public static final String  FEED_ENTRY_TITLE = "Item ";
    public static final String  FEED_ENTRY_SUMMARY = "Atom Feed entry ";
    public static final String  FEED_ENTRY_ID_PREFIX = "urn:uuid:";
    public static final String  FEED_REPEATING_ELEMENT = "RepeatingElement";
    public static final String  FEED_REPEATING_ELEMENT_NS_NAME = "xmlns";
    public static final String  FEED_REPEATING_ELEMENT_NS = "http://www.ibm.com/xmlns/atom/content/xmldoc/1.0";
    public static final String  FEED_ROW_ELEMENT = "row";
    public static final String  FEED_ROW_ELEMENT_NS_NAME = "xmlns";
    public static final String  FEED_ROW_ELEMENT_NS = "http://www.ibm.com/xmlns/atom/content/datarow/1.0";
    public static final String  FEED_TAIL = "</feed>";

    
    //  XML header / encoding charset
    public static final String CHARSET = "UTF-8";
    public static final String CHARSET_MYSQL = "utf8";
    
    
    /**
     * Prevent construction of this static class.
     */
    private APIConstants() {
    }    
}
