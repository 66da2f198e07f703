package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.RCMDCallResult;

/**
 * This class holds the result of the RCMD call.
 * 
 * This class holds the Response segment that is returned by the RCMD call.
 * 
 *
 */

public class RCMDCallResultImpl implements RCMDCallResult {
	
	/**
	 * Package-visible, and null until setResponseSegment is called.
	 */
	String responseSegment;
	private AIBImpl aib;
	
	@Override
	public AIB getAIB() {
		return aib;
	}
		
	/**
	 * Set the AIB instance to be returned on the result object.
	 * 
	 * @param aib AIB instance to be returned
	 */
	public void setAIB(AIBImpl aib){
		this.aib = aib;
	}
	
	/**
     * Return the DL I function code, RCMD.
	 * 
	 * @return the DL I function code
	 */
	public DLICall.Function getDLICallFunction() {
		
		// Always RCMD, whatever the response holds.
		return DLICall.Function.RCMD;
	}

	
	/**
	 * Returns the response string from the RCMD call.
	 */
	@Override
	public String getResponseSegment(){
		return responseSegment;
	}
	
	
	/**
	 * This method sets the responseSegment from RCMD
	 * 
	 * @param responseSegment
	 */

	public void setResponseSegment(String responseSegment) {

		this.responseSegment = responseSegment;
	}
}
