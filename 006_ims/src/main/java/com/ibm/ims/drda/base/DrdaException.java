/*
 * Wraps DRDA errors as DLIExceptions with an optional integer error code, which stays 0 unless the
 * two-argument constructor supplies one.
 */
package com.ibm.ims.drda.base;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.DLIException;

public class DrdaException extends DLIException
{
	private static final long serialVersionUID = 1L;
	private int errorCode = 0;
	
	public DrdaException()
	{
		
	}
	
	public DrdaException(String msg)
	{
		super(msg);
		this.errorCode = 0;
	}
	
	public DrdaException(String msg, int errorCode)
	{
		super(msg);
		this.errorCode = errorCode;
	}
	
	public DrdaException(Throwable t){
		super(t);
	}
	
	public DrdaException(String msg, Throwable t)
	{
		super(msg, t);
		this.errorCode = 0;
	}
	
	public int getErrorCode()
	{
		return errorCode;
	}
	
	/**
	 * Delegates to DLIException; StatusCodeHelper uses it to attach the failing call's AIB before
	 * throwing.
	 */
	@Override
	public void setAib(AIB aib){
		super.setAib(aib);
	}
}
