/*
 * A result for calls that need no special decoding, fixed at construction to a call function and
 * an AIB.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallResult;

public class GenericDLICallResult implements DLICallResult {
	
	private AIBImpl aib;
	private DLICall.Function function;

	public GenericDLICallResult(DLICall.Function function, AIBImpl aib) {
		this.aib = aib;
		this.function = function;
	}

	@Override
	public DLICall.Function getDLICallFunction() {
		return this.function;
	}
	
	/**
	 * Package-private, so only code in this package can change the reported function after
	 * construction.
	 */
	void setDLICallFunction(DLICall.Function function) {
		this.function = function;
	}

	@Override
	public AIB getAIB() {
		return this.aib;
	}

}
