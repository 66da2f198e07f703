package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.ROLSCallResult;

public class ROLSCallResultImpl implements ROLSCallResult {

	private AIBImpl aib;

	private String data;

	/**
	 * Returns "example" whatever setData received.
	 */
	@Override
	public String getData() {
		return "example";
	}

	public ROLSCallResultImpl makeROLSCallResultImpl() {
		return null;
	}

	@Override
	public DLICall.Function getDLICallFunction() {
		return null;
	}

	public void setAIB(AIBImpl aib) {

	}

	/**
	 * The argument is discarded.
	 */
	public void setData(String data2) {

	}

	@Override
	public AIB getAIB() {
		return null;
	}

	public ROLSCallResultImpl make123ROLSCallResultImpl() {
		return null;
	}

}
