/*
 * Sets up DL/I calls through the AIB interface (API_AIB) and sends assembler routine invocations
 * to the native JNI entry point with the module's address and bit mode.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.t2.T2DLICall;
import com.ibm.ims.dli.t2.T2Module;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class TMDLICall extends T2DLICall implements Serializable {

	private static final long serialVersionUID = 3445634646454303138L;

	static final int API_AIB = 3;

	public TMDLICall()
		throws DLIException {
		super(API_AIB, 500000);
	}

	@Override
	protected ByteBuffer invokeAssemblerRoutine(T2Module module,
		ByteBuffer[] parameterList, int numberOfOutputBytes) {
		// Uses the t2EnginePtr held by T2DLICall and returns the buffer the native call gives
		// back.
		return jniInvokeAssemblerRoutine(t2EnginePtr, module.getAddress(),
				module.getBitMode(), parameterList, numberOfOutputBytes);
	}
}
