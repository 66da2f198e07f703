/*
 * Carries the outcome of a ROLS call: setters store an AIB and a data string, which the
 * ROLSCallResult getters return unchanged, and the reported call function is always ROLS.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.ROLSCallResult;

public class ROLSCallResultImpl implements ROLSCallResult {

	/**
	 * Stays null until setAIB is called.
	 */
	private AIBImpl aib;

	private String data;

	/**
	 * The data of the SETS/SETU token the ROLS call rolled back to.
	 */
	@Override
	public String getData() {
		return data;
	}

	public ROLSCallResultImpl makeROLSCallResultImpl() {
		return null;
	}

	@Override
	public DLICall.Function getDLICallFunction() {
		return DLICall.Function.ROLS;
	}

	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}

	public void setData(String data2) {
		this.data = data2;
	}

	@Override
	public AIB getAIB() {
		return aib;
	}

	public ROLSCallResultImpl make123ROLSCallResultImpl() {
		return null;
	}

}
