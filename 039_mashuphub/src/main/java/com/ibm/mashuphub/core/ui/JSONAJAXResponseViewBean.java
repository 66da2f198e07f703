/*
 * Holds the fields of a JSON reply to an AJAX request: method, transport, encoding, code, action,
 * text and an optional string array. It also offers a static helper that escapes text for use
 * inside a JSON string literal. The constructor changes the content type to text/json, and
 * getViewPath returns the path of the JSP used for this reply.
 */
package com.ibm.mashuphub.core.ui;

/**
 * A class for setting JSON response in an AJAX reply to the client.
 * 
 */
public class JSONAJAXResponseViewBean extends ContainerViewBean {
	/**
	 * Content-kind codes are negative numeric strings, so they never collide with the error codes
	 * from "0" upward below.
	 */
	public static final String NO_CONTENT = "-1";
	public static final String PAGE_CONTENT = "-2";
	public static final String MESSAGE_CONTENT = "-3";
	public static final String URL_CONTENT = "-4";
	public static final String JSON_CONTENT = "-5";
		
	/**
	 * Error codes are plain numeric strings, not ints, and they run from "0" for an unknown error
	 * to "21".
	 */
	public static final String ERROR_UNKNOWN = "0";
	public static final String ERROR_LOGIN_REQUIRED = "1";
	public static final String ERROR_ADMIN_REQUIRED = "2";
	public static final String ERROR_ALREADY_LOGGED_IN = "3";
	public static final String ERROR_LOGIN_FAILED = "4";
	public static final String ERROR_BAD_USERNAME = "5";
	public static final String ERROR_BAD_PASSWORD = "6";
	public static final String ERROR_SHORT_PASSWORD = "7";
	public static final String ERROR_USER_EXISTS = "8";
	public static final String ERROR_WRONG_PERMS = "9";
	public static final String ERROR_BAD_ENTRY = "10";
	public static final String ERROR_BAD_EDITOR = "11";
	public static final String ERROR_BAD_UPDATE = "12";
	public static final String ERROR_BAD_PLUGIN = "13";
	public static final String ERROR_MISSING_PARAM = "14";
	public static final String ERROR_PLUGIN_METHOD = "15";
	public static final String ERROR_BANNED = "16";
	public static final String ERROR_BAD_EMAIL = "17";
	public static final String ERROR_ACCESS_DENIED = "18";
	public static final String ERROR_CREATE_ENTRY = "19";
	public static final String ERROR_CREATE_PLUGIN = "20";
	public static final String ERROR_DATA_COMP = "21";
	
	public static final String METHOD_DONE = "done";
	public static final String METHOD_SHOW_EDITOR = "showEditor";
	public static final String METHOD_SHOW_MESSAGE = "showMessage";
	
	public static final String PARAM_ACTION = "action";
	public static final String PARAM_TEXT = "text";
	public static final String PARAM_TRANSPORT = "transport";
	
	public static final String ACTION_CLOSE = "close";
	public static final String ACTION_DETAILS = "details";
	public static final String ACTION_MESSAGE = "message";
	
	public static final String TRANSPORT_XHR = "xhr";
	public static final String TRANSPORT_IFRAME = "iframe";
	
	
	/* Example of json response:

		Example 1:
		{ "method": "done", "content": "My core!", "html": { "branch1": { "html": "My Node 1" } } } 
		
		Example 2:	
		{ "method": "showEditor", "content": "ZZZ" }
	
	*/


	private String method;
	
	/**
	 * Defaults to TRANSPORT_XHR; TRANSPORT_IFRAME is the only other transport constant defined
	 * here.
	 */
	private String transport = TRANSPORT_XHR;
	private String encoding = "json";
	/**
	 * Starts as "-1", the same value as NO_CONTENT, until setCode replaces it.
	 */
	private String code = "-1";
	
	private String action = ACTION_MESSAGE;
	private String text = "";
	/**
	 * Null means no array. The setter stores and the getter returns the caller's array reference
	 * itself, so later changes to that array are seen here.
	 */
	private String[] stringArray = null;
	
	public JSONAJAXResponseViewBean() {
		super();
		// Runs after super() so it replaces ViewBean's default "text/html"; setContentType throws
		// IllegalArgumentException on null or empty.
		setContentType("text/json");
	}
	
	/**
	 * Escape quotes, backslashes, slashes and line breaks for use inside a JSON string.
	 */
	public static String escapeStringForJSON(String str) {
		// Each character is handled once, in order. Quote, backslash and slash get a backslash in
		// front, while CR and LF become \r and \n. For example, a"b/c becomes a\"b\/c. Tabs and
		// other control characters pass through unchanged, and a null str throws
		// NullPointerException at toCharArray.
		StringBuffer sb = new StringBuffer();
		for (char c : str.toCharArray()) {
			if (c == '"' || c == '\\' || c == '/') sb.append('\\').append(c);
			else if (c == '\r') sb.append("\\r");
			else if (c == '\n') sb.append("\\n");
			else sb.append(c);
		}
		return sb.toString();
	}

	public String[] getStringArray() {
		return stringArray;
	}

	public void setStringArray(String[] stringArray) {
		this.stringArray = stringArray;
	}
	
	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
	
	public String getViewPath() {
		return "/server/ui/plugin/viewbeans/jsonresponse.jsp";
	}
	
	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
