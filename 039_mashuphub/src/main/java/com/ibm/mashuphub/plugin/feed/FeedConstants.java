package com.ibm.mashuphub.plugin.feed;

public final class FeedConstants {
	
	/**
	 * Symbolic constant for JSP for feed editor
	 */
	public static final String FEED_JSP = "/server/plugins/com.ibm.mashuphub.plugin.feed/feed.jsp";
	
	/**
	 * Attribute holding the URL of the external feed source
	 */
	public static final String ATTR_EXTERNAL_SOURCE_URL = "url";
	
	/**
	 * Attribute identifying whether the feed requires authentication
	 */
	public static final String ATTR_AUTH_FEED = "authfeed";
	
	
	/**
	 * Type of Connector Entry
	 * Constant for Connector Id
	 */
	public static final String ATTR_CONN_ID = "connid";
	
	/**
	 * Suffix value of the form in the frame
	 * This value is also used as the connection name to be stored in the Credential Store
	 */
	public static final String FEED_SUFFIX = "feed";
	
	/**
	 * Auth method constants
	 */
	public static final String BASIC_AUTH_METHOD = "Basic";	
	public static final String DIGEST_AUTH_METHOD = "Digest";
	public static final String FORM_AUTH_METHOD = "Form";
	public static final String NO_AUTH_METHOD = "";
	
	public static final String DEFAULT_AUTH_METHOD = BASIC_AUTH_METHOD;
	
	public static final String AUTH_ON = "on";
	public static final String AUTH_OFF = "off";
	
	/**
	 * Form auth attribute constants
	 */
	public static final String ATTR_AUTH_METHOD = "authmethod";
	public static final String ATTR_AUTH_LOGINURL = "authloginurl";
	public static final String ATTR_AUTH_LOGOUTURL = "authlogouturl";
	public static final String ATTR_AUTH_USERID_NAME = "authuseridattrname";
	public static final String ATTR_AUTH_PWD_NAME = "authpwdattrname";
	public static final String ATTR_AUTH_FORM_DATA = "authformdata";
	
	/**
	 * These constants are for credential store secure storage.
	 */
	public static final String AUTH_LOGINURL = "authloginurl";
	public static final String AUTH_LOGOUTURL = "authlogouturl";
	public static final String AUTH_USERID_ATTR_NAME = "authuseridattrname";
	public static final String AUTH_PWD_ATTR_NAME = "authpwdattrname";
	public static final String AUTH_FORM_DATA = "authformdata";
	
	/**
	 * Types of authentication constants
	 */
	public static final String AUTH_TYPE_NOOP = "noop";
	public static final String AUTH_TYPE_BASIC = "basic";
	public static final String AUTH_TYPE_FORM = "form";
	
	/**
	 * Anchor feed properties constants
	 */
	 public static final String FILE_URL = "url";
	 public static final String AUTH_FEED = "authfeed";
	 public static final String AUTH_USERNAME = "authname";
	 public static final String AUTH_PASSWORD = "authpwd";
	 public static final String AUTH_METHOD = "authmethod";
	 
	 public static final String DEFAULT_FORM_USERID_ATTR_NAME = "j_username";
	 public static final String DEFAULT_FORM_PWD_ATTR_NAME = "j_password";
	 
	 /**
	  * Copyright message
	  */
	static final String copyright() {
		return ""
		+"\n\nLicensed Materials - Property of Example Corp.\n"
		+"Package: com.ibm.mashuphub\n"
		+"(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
		+"US Government Users Restricted Rights - Use, duplication or\n"
		+"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"
		;
	}
	 
	private FeedConstants() {} // don't allow inst

}
