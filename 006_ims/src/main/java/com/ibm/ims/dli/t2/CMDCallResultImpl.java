/*
 * Holds the response segment and AIB of a command call; both are filled in through setters by the
 * code that runs the call.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.CMDCallResult;
import com.ibm.ims.dli.DLICall;

public class CMDCallResultImpl implements CMDCallResult {

	/**
	 * Stays null until setResponseSegment is called.
	 */
	private String responseSegment;
	private AIBImpl aib;
	
	public CMDCallResultImpl() {
		super();
	}
	

	@Override
	public AIB getAIB() {
		return this.aib;
	}

	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.CMDCallResult#getResponseSegment()
	 */
	@Override
	public String getResponseSegment() {
		return this.responseSegment;
	}

	@Override
	public DLICall.Function getDLICallFunction() {
		return null;
	}

	public void setResponseSegment(String responseSegment) {
		this.responseSegment = responseSegment;
	}

}
