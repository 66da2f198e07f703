/*
 * Marks DRDA failures that T4PCBImpl handles as a lost connection: it notifies its PSB and then
 * rethrows the exception.
 */
package com.ibm.ims.drda.base;

public class DisconnectException extends DrdaException
{
	private static final long serialVersionUID = 1L;
	private int errorCode = 0;
	
	public DisconnectException()
	{
		
	}
	
	public DisconnectException(String msg)
	{
		super(msg);
		errorCode = 0;
	}
	
	public DisconnectException(String msg, int errorCode)
	{
		super(msg);
		this.errorCode = errorCode;
	}
	
	public DisconnectException(Throwable t){
		super(t);
	}
	
	public DisconnectException(String msg, Throwable t)
	{
		super(msg, t);
		errorCode = 0;
	}
	
	/**
	 * Reports this class's own errorCode field, which only the two-argument constructor sets;
	 * every other constructor leaves it at 0.
	 */
	@Override
	public int getErrorCode()
	{
		return errorCode;
	}
}
