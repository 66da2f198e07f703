/*
 * Holds the one status byte returned by an FLD call and converts it on request into the FLD status
 * enum. The conversion compares the byte against a fixed set of named byte constants.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.FLDCallResult;

public class FLDCallResultImpl implements FLDCallResult {
	
	/**
	 * Defaults to 0 until setStatusCode is called, and 0 matches none of the constants below.
	 */
	private byte statusCode;
	
	/**
	 * These are final fields with constant initializers, which is what lets getStatusCode use them
	 * as case labels; without final the switch would not compile.
	 */
	private final byte success = (byte)0x40;
	private final byte A = (byte)0xc1;
	private final byte B = (byte)0xc2;
	private final byte C = (byte)0xc3;
	private final byte D = (byte)0xc4;
	private final byte E = (byte)0xc5;
	private final byte F = (byte)0xc6;
	private final byte G = (byte)0xc7;
	private final byte H = (byte)0xc8;
	
	private AIBImpl aib;

	@Override
	public AIB getAIB() {
		return this.aib;
	}

	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}
	
	@Override
	public DLICall.Function getDLICallFunction() {
		return DLICall.Function.FLD;
	}

	/**
	 * Maps the EBCDIC status byte to an FLD status code; unknown bytes yield null.
	 */
	@Override
	public FLDCallResult.FLD_STATUSCODE getStatusCode() {
		// The byte named success maps to enum constant b, and each lettered byte maps to the enum
		// constant with the same letter.
		FLDCallResult.FLD_STATUSCODE sc = null;
		switch(this.statusCode) {
		case success:
			sc = FLDCallResult.FLD_STATUSCODE.b;
			break;
		case A:
			sc = FLDCallResult.FLD_STATUSCODE.A;
			break;
		case B:
			sc = FLDCallResult.FLD_STATUSCODE.B;
			break;
		case C:
			sc = FLDCallResult.FLD_STATUSCODE.C;
			break;
		case D:
			sc = FLDCallResult.FLD_STATUSCODE.D;
			break;
		case E:
			sc = FLDCallResult.FLD_STATUSCODE.E;
			break;
		case F:
			sc = FLDCallResult.FLD_STATUSCODE.F;
			break;
		case G:
			sc = FLDCallResult.FLD_STATUSCODE.G;
			break;
		case H:
			sc = FLDCallResult.FLD_STATUSCODE.H;
			break;
		}
		
		return sc;
	}

	/**
	 * Stores the raw byte; it is only interpreted later, when getStatusCode is called.
	 */
	public void setStatusCode(byte sc) {
		this.statusCode = sc;
	}

}
