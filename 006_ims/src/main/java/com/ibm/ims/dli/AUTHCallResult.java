/*
 * Adds status, exit return code, feedback and user data to the general DL/I call result; of these,
 * only reading user data can throw DLIException.
 */
package com.ibm.ims.dli;

public interface AUTHCallResult extends DLICallResult {

	short getStatusCode();

	short getExitReturnCode();

	String getUserData() throws DLIException;
	
	short getFeedback();

}
