package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.STATCallResult;

/**
 * The implementation of STATCallResult.
 * 
 *
 */
public class STATCallResultImpl implements STATCallResult{
	
	private String statistics;
	private AIBImpl aib;
	
	/**
	 * Null until setStatistics is called.
	 */
	public String getStatistics(){
		return statistics;
	}
	
	
	
	
	public AIBImpl getAIB(){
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
	
	/* (non-Javadoc)
	 * @return the DL I function code
	 * @see com.ibm.ims.dli.DLICallResult#getDLICallFunction()
	 */
	
	public DLICall.Function getDLICallFunction() {
		// Always STAT, whatever the statistics hold.
		return DLICall.Function.STAT;
	}
	
	
	public void setStatistics(String statistics){
		this.statistics = statistics;
	}
	
}
