/*
 * Adds nothing to its DL/I call reply parent; the constructor only forwards.
 */
package com.ibm.ims.drda.t4;

public class T4ResultSetReply extends T4DLICallReply{

	public T4ResultSetReply(T4Agent t4Agent, int bufferSize) {
		super(t4Agent, bufferSize);
	}

}
