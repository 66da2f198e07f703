/*
 * Warning variant of DataListException: the constructors that take an int error id build the
 * message key with type "W" instead of "E". Message lookup, caching, key parsing and JSON output
 * are all inherited unchanged.
 */
package com.ibm.mashuphub.plugin.datalist.model;

import com.ibm.mashuphub.plugin.datalist.DataListMsgCodes;

public class DataListWarning extends DataListException {

	/**
	 * Constructors 
	 */
	public DataListWarning(Throwable cause) {
		// The Throwable-only constructors keep the unknown-error key, built with "E", so these
		// warnings carry the same key as an unknown error.
		super(cause);
		msgKey = UNKNOWN_ERR_MSG_ID;
	}

	public DataListWarning(Throwable cause, String method) {
		super(cause);
		msgKey = UNKNOWN_ERR_MSG_ID;
		this.method = method;
	}

	public DataListWarning(int errorId, String method) {
		// super() first sets an "E" key; this line overwrites it, so the warning key wins.
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
		this.method = method;
	}

	public DataListWarning(int errorId, String method, Throwable cause) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
		this.method = method;
	}

	public DataListWarning(int errorId, String method, String... args) {
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
		msgArgs = args;
		this.method = method;
	}

	public DataListWarning(int errorId, String method, Throwable cause, String... args) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
		msgArgs = args;
		this.method = method;
	}

	public DataListWarning(int errorId) {
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
	}

	public DataListWarning(int errorId, Throwable cause) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
	}

	/**
	 * A call with one string, such as (5, "x"), binds to the (int, String method) constructor
	 * instead, because Java prefers fixed arity.
	 */
	public DataListWarning(int errorId, String... args) {
		super();
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
		msgArgs = args;
	}

	public DataListWarning(int errorId, Throwable cause, String... args) {
		super(cause);
		msgKey = DataListMsgCodes.getMessageId(errorId, "W");
		msgArgs = args;
	}

}
