/*
 * Carries the response segment, a numeric status code and the AIB of a GCMD call, all filled in by
 * the caller.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.GCMDCallResult;

public class GCMDCallResultImpl implements GCMDCallResult {
	/**
	 * This field and statusCode are public, so they can also be set directly without the setters.
	 */
	public String responseSegment;
	/**
	 * Stored as given, with no check against any range.
	 */
	public short statusCode;
	private AIBImpl aib;

	public GCMDCallResultImpl() {
		super();
	}
	
	@Override
	public AIB getAIB() {
		return this.aib;
	}
	
	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}


	@Override
	public DLICall.Function getDLICallFunction() {
		return null;
	}

	@Override
	public String getResponseSegment() {
		return this.responseSegment;
	}

	public void setResponseSegment(String responseSegment) {
		this.responseSegment = responseSegment;
	}

	public short getStatusCode() {
		return this.statusCode;
	}

	public void setStatusCode(short statusCode) {
		this.statusCode = statusCode;
	}

}
