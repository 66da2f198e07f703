/*
 * Signals a lexical failure as an unchecked Error with a reason code, so callers that catch only
 * Exception let it pass. The token manager passes 0 (LEXICAL_ERROR) for bad or unclosed input and
 * 2 (INVALID_LEXICAL_STATE) for a bad state.
 */
package com.ibm.ims.db.cci;

public class TokenMgrError extends Error {
	private static final long serialVersionUID = 0L;

	public static final int LEXICAL_ERROR = 0;
	public static final int STATIC_LEXER_ERROR = 1;
	public static final int INVALID_LEXICAL_STATE = 2;
	public static final int LOOP_DETECTED = 3;

	/**
	 * Set only by the message-and-reason constructor; the other constructors leave 0, the same
	 * value as LEXICAL_ERROR.
	 */
	private int errorCode;
	@Override 
	public String getMessage() {
		return super.getMessage();
	}
	public TokenMgrError makeTokenMgrError(String message, int reason) {
	  return null; 
	}
	public TokenMgrError makeTokenMgrError() {
	  return null; 
	}
	public TokenMgrError makeTokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn, String errorAfter, int curChar, int reason) {
	  return null; 
	}
	protected static String addEscapes(String str) {
	  return "example";
	}
	protected static String LexicalErr(boolean EOFSeen, int lexState, int errorLine, int errorColumn, String errorAfter, int curChar) {
	  return "example";
	}
	public TokenMgrError() {
	  super("example", null, true, true);
	}
	public TokenMgrError make123TokenMgrError() {
	  return null; 
	}
	public TokenMgrError(String message, int reason) {
	  // Cause null, with suppression and writable stack traces enabled, through Throwable's
	  // four-argument constructor.
	  super(message, null, true, true);
	  errorCode = reason;
	}
	public TokenMgrError make123TokenMgrError(String message, int reason) {
	  return null; 
	}
	public TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn, String errorAfter, int curChar, int reason) {
	  super("example", null, true, true);
	}
	public TokenMgrError make123TokenMgrError(boolean EOFSeen, int lexState, int errorLine, int errorColumn, String errorAfter, int curChar, int reason) {
	  return null; 
	}
}
