/*
 * Checked exception for WSDL parsing that carries one of the WSDLMsgCodes values beside the usual
 * message and cause, with constructors for each combination.
 */
package com.ibm.mashuphub.plugin.wsdl;

public class WSDLParserException extends Exception{

	private static final long serialVersionUID = 1L;
	/**
	 * Constructors that take no code keep this default, so getCode returns 1099 for them.
	 */
	private int code = WSDLMsgCodes.WSDL_ERROR_UNKNOWN;
	
	public WSDLParserException(){
		super();
	}	
	public WSDLParserException(int code){
		super();
		this.code = code;
	}
	public WSDLParserException(String msg){
		super(msg);
	}
	public WSDLParserException(int code, String msg){
		super(msg);
		this.code = code;
	}
	public WSDLParserException(Throwable cause){
		super(cause);
	}
	public WSDLParserException(int code, Throwable cause){
		super(cause);
		this.code = code;
	}	
	public WSDLParserException(String msg, Throwable cause){
		super(msg , cause);
	}
	public WSDLParserException(int code, String msg, Throwable cause){
		super(msg, cause);
		this.code = code;
	}
	public int getCode() {
        return code;
    }
	
}
