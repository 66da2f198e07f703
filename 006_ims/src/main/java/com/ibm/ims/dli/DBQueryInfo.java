package com.ibm.ims.dli;

import com.ibm.ims.dli.t2.INQYCallImpl;

/**
 * Every getter reads from the INQY call's AIB when called, so values reflect the call's current
 * state.
 */
public class DBQueryInfo {

	// The INQYCallImpl instance from which this DBQueryInfo will retrieve
	// data.
	private INQYCallImpl inqy = null;

	/**
	 * inqy is not checked; a null fails on the first getter call.
	 */
	public DBQueryInfo(INQYCallImpl inqy) {
		this.inqy = inqy;
	}

	/**
	 * Fetch the reason code value. If the reason code is not zero, review the
	 * IMS Codes manual for more information.
	 * 
	 * @return the reason code set by the IMS service
	 */
	public int getReasonCode() {
		return inqy.getAIB().getReasonCode();
	}

	/**
	 * Fetch the reason code value as a hex string. If the reason code is not 
	 * zero, review the IMS Codes manual for more information.
	 * 
	 * @return the reason code set by the IMS service as a hex String
	 */
	public String getReasonCodeHex() {
		return inqy.getAIB().getReasonCodeHex();
	}

	/**
	 * Fetch the return code value. If the return code is not zero, review the
	 * IMS Codes manual for more information.
	 * 
	 * @return the return code set by the IMS service
	 */
	public int getReturnCode() {
		return inqy.getAIB().getReturnCode();
	}

	/**
	 * Fetch the return code value as a hex string. If the return code is not 
	 * zero, review the IMS Codes manual for more information.
	 * 
	 * @return the return code set by the IMS service as a hex String
	 */
	public String getReturnCodeHex() {
		return inqy.getAIB().getReturnCodeHex();
	}

	/**
	 * Fetch the status code set in the IO PCB. If the status code is not blank,
	 * review the IMS Codes manual for more information.
	 * 
	 * @return a numeric representation of the status code that was set in the
	 *         IO PCB
	 */
	public int getStatusCode() {
		// This status comes from the IO PCB, not from a database PCB.
		return inqy.getAIB().getIOPCB().getStatusCode();
	}

	/**
	 * Fetch the status code set in the IO PCB. If the status code is not blank,
	 * review the IMS Codes manual for more information.
	 * 
	 * @return a character string representation of the status code that was set
	 *         in the IO PCB
	 */
	public String getStatusCodeChars() {
		return inqy.getAIB().getIOPCB().getStatusCodeChars();
	}
}
