package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.SETOCallResult;

import java.util.Hashtable;

public class SETOCallResultImpl implements SETOCallResult{

	private Hashtable<DLICallProperty.Property, String> feedback;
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
	public void setAIB(AIBImpl aib) {
		this.aib = aib;

	}
	
	/**
	 * Return the feedback from SETO call.
	 * 
	 * @return the feedback from SETO call.
	 */
	public Hashtable<DLICallProperty.Property, String> getFeedback(){
		// Returns the stored table itself, so changes made by the caller show up in this result.
		return feedback;
	}


	/* (non-Javadoc)
	 * @return the DL I function code
	 * @see com.ibm.ims.dli.DLICallResult#getDLICallFunction()
	 */
	@Override
	public DLICall.Function getDLICallFunction() {
		// Returns null rather than a function code.
		return null;
	}

	public void setFeedback(Hashtable<DLICallProperty.Property, String> feedback) {
		this.feedback=feedback;
		
	}

}
