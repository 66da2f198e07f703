package com.ibm.mashuphub.helper;

/**
 * Constants to support authentication-related actions. 
 *
 */
public interface AuthConstants
{
	//form parameters
	/** The name of the attribute storing the boolean statement
	 * of whether the feed within this entry requires authentication
	 */
	String ATTR_AUTH_FEED = "authfeed";
	/** The name of the auth passthrough feed parameter */
	String ATTR_AUTH_FEED_PASSTHROUGH = "authfeedpassthrough";		// Auth passthrough feed parameter string

	/** String storing the "on" value of the authentication required state string.
	 * This value is also used to store the "checked" boolean state.
	 */
	String AUTH_ON = "on";
	/** String storing the "off" value of the authentication required state string.
	 * This value is also used to store the "unchecked" boolean state.
	 */
	String AUTH_OFF = "off";

	/** The name of the attribute that stores the authentication method used.
	 */
	String ATTR_AUTH_METHOD = "authmethod";

	/** The value for Basic HTTP authentication */
	String AUTH_METHOD_BASIC  = "Basic";
	/** The value for Digest HTTP authentication. 
	 */
	String AUTH_METHOD_DIGEST = "Digest";
	/** The value for form-based authentication, or an authentication computed from plugin code. */
	String AUTH_METHOD_FORM   = "Form";

	/** String indicating that the token passthrough method is used.
	 */
	String TOKEN_PASSTHROUGH_METHOD = "token_passthrough";

	/** indicates LTPA token is used for authentication */
	String LTPA_TOKEN_PASSTHROUGH_METHOD = "ltpa_passthrough";

	/** indicates SiteMinder token is used for authentication */
	String SITEMINDER_TOKEN_PASSTHROUGH_METHOD = "siteminder_passthrough";
	
	/** attribute name storing user's name */
	String ATTR_USERNAME       = "authname";

	/** attribute name storing password */
	String ATTR_PASSWORD       = "authpwd";

	/** attribute name storing login url */
    String ATTR_AUTH_LOGINURL  = "authloginurl";
	
	/** attribute name storing logout url */
    String ATTR_AUTH_LOGOUTURL = "authlogouturl";

	/** attribute name storing userid in form */
	String ATTR_AUTH_USERID_NAME = "authuseridattrname";
	
	/** attribute name storing password in form */
	String ATTR_AUTH_PWD_NAME    = "authpwdattrname";

	/** default user id parameter name: j_username */
	String DEFAULT_FORM_USERID_ATTR_NAME = "j_username";
	/** default password parameter name: j_password */
	String DEFAULT_FORM_PWD_ATTR_NAME    = "j_password";
	/** additional parameters that should be included for authentication. */
    String ATTR_AUTH_FORM_DATA = "authformdata";

	//UI strings
	/** key indicating how the authentication HTML form should be displayed */
    String AUTH_FORM_DISPLAY_TYPE = "auth_form_display_type";
    /** value indicating that the authentication form HTML should be shown inline */
    String AUTH_FORM_DISPLAY_TYPE_INLINE = "auth_form_display_type_inline";
	/** value indicating that the authentication form HTML should be shown as a pop-up*/
    String AUTH_FORM_DISPLAY_TYPE_POPUP = "auth_form_display_type_popup";

	// constant to be used by Upload Form action
    String UPLOAD_FORM_AUTH_SLOT = "RequestData_Resource_UploadForm_AuthenticationToken";
}
