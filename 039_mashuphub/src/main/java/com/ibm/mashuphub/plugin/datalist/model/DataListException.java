package com.ibm.mashuphub.plugin.datalist.model;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.plugin.datalist.DataListMsgCodes;
import com.ibm.mashuphub.plugin.datalist.utils.DataListMessages;
import com.ibm.mashuphub.plugin.datalist.utils.DataListUtils;

import java.sql.SQLException;

/**
 * Checked exception whose text is looked up from a message resource key. The same key also yields
 * the prefix, code and type that toJSON reports.
 */
public class DataListException extends Exception {

	static final String copyright() { 
		return "\n\nLicensed Materials - Property of Example Corp\n" + "Package: com.ibm.mashuphub\n" + "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/**
	 * Fallback key for constructors given only a cause. getMessage appends the cause's own text
	 * only while this key is in use.
	 */
	protected final static String UNKNOWN_ERR_MSG_ID	= DataListMsgCodes.getMessageId(DataListMsgCodes.DATALIST_ERROR_UNKNOWN, "E");
	
	protected String msgKey;
	protected String msg;
	protected String[] msgArgs;
	/**
	 * Stays "unknown" for constructors that take no method name, and toJSON always emits it.
	 */
	protected String method = "unknown";

	/**
	 * Constructors
	 */
	public DataListException() {
		super();
		msgKey = UNKNOWN_ERR_MSG_ID;
	}

	public DataListException(Throwable cause) {
		super(cause);
		msgKey = UNKNOWN_ERR_MSG_ID;
	}

	public DataListException(Throwable cause, String method) {
		super(cause);
		msgKey = UNKNOWN_ERR_MSG_ID;
		this.method = method;
	}

	public DataListException(int errorId, String method) {
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
		this.method = method;
	}

	public DataListException(int errorId, String method, Throwable cause) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
		this.method = method;
	}

	/**
	 * A call with an int and a single String binds to the (int, String method) constructor, not
	 * this one. Pass a String array to supply one message argument.
	 */
	public DataListException(int errorId, String method, String... args) {
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
		msgArgs = args;
		this.method = method;
	}

	public DataListException(int errorId, String method, Throwable cause, String... args) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
		msgArgs = args;
		this.method = method;
	}

	public DataListException(int errorId) {
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
	}

	public DataListException(int errorId, Throwable cause) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
	}

	public DataListException(int errorId, String... args) {
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
		msgArgs = args;
	}

	public DataListException(int errorId, Throwable cause, String... args) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "E");
		msgArgs = args;
	}

	/**
	 * Constructor 
	 * @param msgKey the error message resource key
	 */
	public DataListException(String msgKey) {
		super();
		this.msgKey = msgKey;
	}

	/**
	 * With two Strings this overload wins over (String, String...), so the second String becomes
	 * the method, not a message argument.
	 */
	public DataListException(String msgKey, String method) {
		super();
		this.msgKey = msgKey;
		this.method = method;
	}

	/**
	 * Constructor 
	 * @param msgKey the error message resource key
	 * @param cause the exception that's populated with details of the error
	 */
	public DataListException(String msgKey, Throwable cause) {
		super(cause);
		this.msgKey = msgKey;
	}

	/**
	 * Constructor 
	 * @param msgKey the error message resource key
	 * @param args an array of strings that are substituted in for the message
	 */
	public DataListException(String msgKey, String... args) {
		super();
		this.msgKey = msgKey;
		msgArgs = args;
	}	
	
	/**
	 * Constructor 
	 * @param msgKey the error message resource key
	 * @param cause the exception that's populated with details of the error
	 * @param args an array of strings that are substituted in for the message
	 */
	public DataListException(String msgKey, Throwable cause, String... args) {
		super(cause);
		this.msgKey = msgKey;
		msgArgs = args;
	}

	public DataListException(String msgKey, String method, Throwable cause) {
		super(cause);
		this.msgKey = msgKey;
		this.method = method;
	}

	public DataListException(String msgKey, String method, Throwable cause, String... args) {
		super(cause);
		this.msgKey = msgKey;
		this.msgArgs = args;
		this.method = method;
	}

	/*
	 * Message properties
	 */
	public String getMsgKey() {
		return msgKey;
	}

	/**
	 * The getters below need a key of at least ten characters: 0-4 prefix, 5-8 a four-digit code,
	 * 9 the type letter. Shorter keys throw StringIndexOutOfBoundsException.
	 */
	public String getMsgPrefix() {
		return msgKey.substring(0, 5);
	}

	public String getMsgId() {
		return msgKey.substring(0, 10);
	}

	public String getMsgType() {
		return msgKey.substring(9, 10);
	}

	/**
	 * Throws NumberFormatException if characters 5-8 are not digits.
	 */
	public int getMsgCode() {
		String sCode = msgKey.substring(5, 9);
		return Integer.parseInt(sCode);
	}

	@Override
	public String getMessage() {

		// The text is built once and cached, so later changes to msgKey or msgArgs are not
		// reflected.
		if (this.msg == null) {
			if (this.msgArgs != null && this.msgArgs.length > 0) {
				this.msg = DataListMessages.getString(this.msgKey, 
						this.msgArgs);
			} else {
				this.msg = DataListMessages.getString(this.msgKey);
			}
			Throwable t = this.getCause();
			if (t != null) {
				// SQL detail is appended for every code except 2381. Because getMsgCode runs here,
				// a malformed key makes getMessage itself throw.
				if (t instanceof SQLException && getMsgCode() != 2381) {
					SQLException ex = (SQLException) t;
					this.msg = this.msg + " " + DataListUtils.getSQLErrorMessage(ex);
				}	
				else if (UNKNOWN_ERR_MSG_ID.equals(this.msgKey) && this.getCause() != null){
					String exMsg = getCause().getLocalizedMessage();
					if (exMsg != null) {
						this.msg = this.msg + " " + exMsg;
					}
				}
			}
		}
		return this.msg;
	}

	/* (non-Javadoc)
	 * @see java.lang.Throwable#getLocalizedMessage()
	 */
	@Override
	public String getLocalizedMessage() {
		return getMessage();
	}

	public String getMethod() {
		return this.method;
	}

	@SuppressWarnings("unchecked")
	public JSONObject toJSON() {

		JSONObject obj = new JSONObject();
		String message = this.getMessage();

		obj.put("msgPrefix", this.getMsgPrefix());
		obj.put("msgCode", this.getMsgCode());
		obj.put("msgType", this.getMsgType());
		obj.put("msgId", this.getMsgId());
		obj.put("message", message);
		obj.put("method", method);
		
		return obj;
	}

	public String toJSONString() {
		return toJSON().toString();
	}

	/*
	 * This method is to escape out any special characters that would cause error during JSON parsing
	 */
	private String escapeXMLStringForJSON(String arg){

		// Quote, backslash and slash get a leading backslash, and CR and LF become \r and \n.
		// Angle brackets become literal text, so "a<b" yields "a&amp;lt;b".
		StringBuffer sb = new StringBuffer();

		for ( char tmp : arg.toCharArray()){

			// Check for double quotes, back slash or forward slash and insert a back slash before.
			if  ((tmp == '"') 		||
					(tmp == '\\') 		||
					(tmp == '/'))
			{
				sb.append('\\');
				sb.append(tmp);
			}
			// Check for carriage return or newline.
			else if (tmp == '\r')
			{
				sb.append("\\r");
			}
			else if (tmp == '\n')
			{
				sb.append("\\n");
			}
			// Handle <> characters.
			else if (tmp == '<'){    	
				sb.append("&amp;lt;");
			}
			else if (tmp == '>'){    	
				sb.append("&amp;gt;");
			}
			else{
				sb.append(tmp);
			}
		}
		return sb.toString();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// toString returns the JSON form, so printed stack traces and logs show JSON instead of
		// the class name and message.
		return toJSONString();
	}


}
