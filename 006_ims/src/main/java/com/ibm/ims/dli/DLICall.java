package com.ibm.ims.dli;

public interface DLICall {
	
	/**
	 * Call codes a DLICall can carry.
	 */
	public enum Function { AUTH, DEQ, GMSG, ICMD, INIT, INQY, FLD, LOG, RCMD, RLSE, ROLL, ROLS, SETS, SETU, STAT };

	/** 
	 * Executes the DL/I call.
	 * 
	 * @return the DLICallResult to inspect the output data
	 * @throws DLIException
	 */
	public DLICallResult execute() throws DLIException;

}
