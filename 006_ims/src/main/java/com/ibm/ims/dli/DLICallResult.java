package com.ibm.ims.dli;

/**
 * The outcome of a DL/I call made through DLICall.execute(): the call's function and the AIB that
 * holds its return and reason codes.
 */
public interface DLICallResult {

	public DLICall.Function getDLICallFunction();

	public AIB getAIB();
}
