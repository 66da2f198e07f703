package com.ibm.mashuphub.plugin.cognos;

/**
 * A simple wrapper class to describe an exception
 */
public class CognosException extends Exception
{
	private static final long serialVersionUID = -2744664809208639180L;
	int code;
	
	/**
	 * Creates a new CognosException with the specified exception code
	 * @param code the exception code described by CognosMsgCodes
	 */
	public CognosException(int code)
	{
		this.code = code;
	}
	
	/**
	 * returns the code for this exception
	 * @return the exception code described by CognosMsgCodes
	 */
	public int getCode() { return code; }
}
