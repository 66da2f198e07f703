package com.ibm.ims.dli;

/**
 * ROLSCallResult holds the result of a ROLS call
 */
public interface ROLSCallResult extends DLICallResult{
        
	/**
	 * 
	 * @return data from the call 
	 */
	public String getData();

}
