/*
 * Holds the message text and AIB of a GMSG call; both come from setters called by the code that
 * runs the call.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.GMSGCallResult;

public class GMSGCallResultImpl implements GMSGCallResult {
	private String message;
	private AIBImpl aib;

	@Override
	public AIB getAIB() {
		return this.aib;
	}

	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}

	@Override
	public DLICall.Function getDLICallFunction() {
		return DLICall.Function.GMSG;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
