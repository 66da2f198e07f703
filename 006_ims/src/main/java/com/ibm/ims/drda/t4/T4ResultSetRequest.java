/*
 * Adds nothing to its DL/I call request parent; the constructor only forwards.
 */
package com.ibm.ims.drda.t4;

public class T4ResultSetRequest extends T4DLICallRequest{

	public T4ResultSetRequest(T4Agent t4Agent, CcsidManager ccsidManager) {
		super(t4Agent, ccsidManager);

	}

}
