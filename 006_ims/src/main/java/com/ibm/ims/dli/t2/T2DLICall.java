/*
 * Wraps a native DL/I call engine so that Java code can issue IMS calls through JNI. Each instance
 * creates its own engine handle, and every native call receives that handle. The CIMS INIT and
 * TALL calls move a JVM-wide flag between "not initialised" and "initialised". Each call runs in a
 * fixed order: issue the native call, attach the DB PCB bytes to the AIB, copy the return and
 * reason codes into the AIB, then pass everything to checkStatusCode, which either throws a
 * T2DLIException with a message chosen from the status, return and reason codes, or returns
 * whether the call ended with data. A second, buffer-based interface passes direct 31-bit
 * ByteBuffers, pooled by a shared T2StorageManager, to the engine through a long handle.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSStatusCodes;

import com.ibm.ims.dli.FunctionCode;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.EnumMap;
import java.util.Map;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class T2DLICall {
	private static final Logger logger =
		Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
	private static final Logger loggerRA =
		Logger.getLogger("ResourceAdapterImpl");
	/**
	 * Charset name used by getStatusCodeChars to turn the two status-code bytes into text.
	 */
	private final String EBCDIC = "Cp1047";
	/**
	 * Status value that checkStatusCode treats as success when the return and reason codes are
	 * also 0, and that getStatusCodeChar prints as "blanks (bb)".
	 */
	private short BLANKS = 16448;
	/**
	 * Engine handle returned by jniCreateDLICallEngine; it is passed as cPointer to every
	 * int-handle native method in this class.
	 */
	protected int dliCallInCPtr; 
	
	/**
	 * Holds the exception describing why CIMS INIT has not succeeded; it is cleared to null after
	 * a successful INIT.
	 */
	static DLIException cimsInitException;
	/**
	 * Shared by every instance, so a single successful doCIMSINIT serves all of them until a
	 * successful doCIMSTALL sets it back to true.
	 */
	public static boolean ODBA_NOT_INIT;
	
	static {
		// The native library must be loaded before any native method below is invoked, including
		// the engine creation in the constructor.
		try {
			System.loadLibrary("T2DLI");
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		// Starts in the not-initialised state, with a ready-made exception explaining that INIT
		// has not run.
		cimsInitException = new DLIException(T2ErrorMessages.getIMSBundle().getString("ODBA_NOT_INIT"));
		
		ODBA_NOT_INIT = true;
	}
	
	/** T2DLICall constructor.
	 */
	
	public T2DLICall(int dliUse) {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "T2DLICall(int)", dliUse);
		}
		// The handle from the native engine is kept for every later call; the two-argument
		// constructor also copies it into t2EnginePtr.
		dliCallInCPtr = jniCreateDLICallEngine(dliUse);
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "T2DLICall(int)");
		}
	}
	
	public int getCObjectPointer() {
		return dliCallInCPtr;
	}
	
	 /** Performs the CIMS INIT call if it has not been done yet.
	 */
	
	public void doCIMSINIT() throws DLIException {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "doCIMSINIT()");
		}
		if (loggerRA.isLoggable(Level.FINER)){
			loggerRA.entering(this.getClass().getName(), "doCIMSINIT()");
		}
		// INIT is skipped entirely when an earlier call has already cleared the shared flag.
		if (ODBA_NOT_INIT) {
			AIBImpl aib = new AIBImpl();
			aib.setSubFunctionCode("INIT");
			// The native side receives a Logger only when FINEST tracing is on, otherwise null; if
			// both loggers are at FINEST, loggerRA wins because it is assigned second. This choice
			// is repeated before each native call.
			Logger cLogger = null;
			if (logger.isLoggable(Level.FINEST)) {
				cLogger = logger;
			}
			if (loggerRA.isLoggable(Level.FINEST)){
				cLogger = loggerRA;
			}
			// Issues CIMS with subfunction INIT, passing the raw AIB bytes; the returned short
			// holds the two status-code bytes.
			short statusCode = jniCIMS(dliCallInCPtr, aib.getAIBData(), cLogger);
			// The DB PCB is read from the engine and attached to the AIB before the codes are
			// checked, so that any exception raised carries it.
			buildDBPCB(aib);
			cLogger = null;
			if (logger.isLoggable(Level.FINEST)) {
				cLogger = logger;
			}
			if (loggerRA.isLoggable(Level.FINEST)){
				cLogger = loggerRA;
			}
			// Return and reason codes are fetched from the engine after the call and stored in the
			// AIB, because checkStatusCode reads them from there.
			aib.setReturnCode(jniGetReturnCode(dliCallInCPtr, cLogger));
			cLogger = null;
			if (logger.isLoggable(Level.FINEST)) {
				cLogger = logger;
			}
			if (loggerRA.isLoggable(Level.FINEST)){
				cLogger = loggerRA;
			}
			aib.setReasonCode(jniGetReasonCode(dliCallInCPtr, cLogger));
			// checkStatusCode throws for most failures itself; the branch below runs only when it
			// returns false, and it stores the wrapping exception in cimsInitException before
			// throwing.
			if (!checkStatusCode("CIMS", statusCode, aib)) {
				Object[] inserts = {getStatusCodeChars(statusCode), aib.getReturnCodeHex(), aib.getReasonCodeHex(),
						aib.getErrorCodeExtension()};
				cimsInitException = new DLIException(T2ErrorMessages.getIMSBundle().getString("ODBA_INIT_FAILED", inserts));
				throw cimsInitException;
			} else {
				// Clearing the flag makes later doCIMSINIT calls on any instance return without
				// calling the engine.
				ODBA_NOT_INIT = false;
				cimsInitException = null;
				logger.log(Level.FINE, "CIMS INIT successful - sc=" + Integer.toHexString(statusCode).substring(2, 4) + " AIB.rsnCode=" + aib.getReasonCodeHex() + " AIB.retCode=" + aib.getReturnCodeHex());
				loggerRA.log(Level.FINE, "CIMS INIT successful - sc=" + Integer.toHexString(statusCode).substring(2, 4) + " AIB.rsnCode=" + aib.getReasonCodeHex() + " AIB.retCode=" + aib.getReturnCodeHex());
			}
		}
		if (loggerRA.isLoggable(Level.FINER)){
			loggerRA.exiting(this.getClass().getName(), "doCIMSINIT()");
		}
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "doCIMSINIT()");
		}
	}
	
	private String getStatusCodeChars(short value) {
		// Splits the short into its high byte and then its low byte, so the first status character
		// comes first in the string.
		byte[] x = new byte[2];
		x[0] = (byte)(value >>>8);
		x[1] = (byte)value;
		String status;
		try {
			status = new String(x, EBCDIC);
		} catch(UnsupportedEncodingException e) {
			// If the charset is unavailable, the status is shown as hex digits instead.
			status = Integer.toHexString(value);
		}
		return status;
	}
	
	/** Implements a CIMS TALL call.  After a successful TALL,
	 * an INIT is required again.
	 */
	
	public void doCIMSTALL() throws DLIException {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "doCIMSTALL()");
		}
		// Runs the same sequence as INIT (CIMS, PCB, return code, reason code, check), but only
		// the FINEST state of the main logger decides whether a Logger is passed to the native
		// side.
		AIBImpl aib = new AIBImpl();
		aib.setSubFunctionCode("TALL");
		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
		short statusCode = jniCIMS(dliCallInCPtr, aib.getAIBData(), cLogger);	
		buildDBPCB(aib);	
		cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
		aib.setReturnCode(jniGetReturnCode(dliCallInCPtr, cLogger));
		cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
		aib.setReasonCode(jniGetReasonCode(dliCallInCPtr, cLogger));
		// Only a call that checkStatusCode accepts re-arms the INIT requirement; if
		// checkStatusCode throws, the flag keeps its previous value.
		if (checkStatusCode("CIMS", statusCode, aib)) {
			ODBA_NOT_INIT = true;
		}
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "doCIMSTALL()");
		}
	}
	
	private void buildDBPCB(AIBImpl aib) {
		if (logger.isLoggable(Level.FINER)){
			logger.entering(this.getClass().getName(), "buildDBPCB(int)");
		}
		// Length handed to setPCBData for the byte array fetched from the engine.
		final int DBPCBSIZE = 36;
		DBPCBImpl dbPCBImpl = new DBPCBImpl();
		Logger cLogger = null;
		if (logger.isLoggable(Level.FINEST)) {
			cLogger = logger;
		}
		// The engine is asked for the DB PCB bytes of the call that has just run, so this must
		// follow that call.
		dbPCBImpl.setPCBData(jniGetDBPCBData(dliCallInCPtr, cLogger),DBPCBSIZE);
		aib.setDBPCB(dbPCBImpl);
		if (logger.isLoggable(Level.FINER)){
			logger.exiting(this.getClass().getName(), "buildDBPCB(int)");
		}
	}

	/**
	 * Low-level entry points of the native engine. Each takes the handle from
	 * jniCreateDLICallEngine, and callers in this class pass a Logger only when FINEST is enabled,
	 * else null. Calls that return a short return the status code.
	 */
	public native void jniROLL(int cPointer, Logger cLogger);
	public native void jniTERM(int cPointer, Logger cLogger);
	public native short jniBACK(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniCMIT(int cPointer,byte[] aibData, Logger cLogger);	
	public native short jniCLSE(int cPointer,byte[] aibData, Logger cLogger);	
	public native short jniDEQ(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniOPEN(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniAPSB(int cPointer,byte[] aibData, Logger cLogger);
	/**
	 * Used for both INIT and TALL; the subfunction is taken from the AIB bytes.
	 */
	public native short jniCIMS(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniDPSB(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniROLB(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniROLS(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniSYNC(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniRLSE(int cPointer,byte[] aibData, Logger cLogger);
	public native short jniSCHD(int cPointer,byte[] aibData,int plcbSize, Logger cLogger);	
	public native short jniSCHD(int cPointer,byte[] aibData,byte[] ssaListData, Logger cLogger);
	public native short jniSCHD(int cPointer,byte[] aibData,byte[] ssaListData,byte[] plcbData, Logger cLogger);
	public native short jniCOPY(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniRSTR(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniSAVE(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniDEQ(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniFLD(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniOPEN(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniPOS(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniGMSG(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniGSCD(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniICMD(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniINIT(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniINQY(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniLOG(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniRCMD(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniROLB(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniROLS(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniSETS(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniSETU(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniSNAP(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniFLD(int cPointer,byte[] aibData,byte[] planData,byte[][] jniSSAs, Logger cLogger);
	public native short jniPOS(int cPointer,byte[] aibData,byte[] planData,byte[] ssaListData, Logger cLogger);
	public native short jniROLS(int cPointer,byte[] aibData,byte[] planData,byte[] ssaListData, Logger cLogger);
	public native short jniSETS(int cPointer,byte[] aibData,byte[] planData,byte[] ssaListData, Logger cLogger);
	public native short jniSETU(int cPointer,byte[] aibData,byte[] planData,byte[] ssaListData, Logger cLogger);
	public native short jniSTAT(int cPointer,byte[] aibData,byte[] planData,byte[] ssaListData, Logger cLogger);
	public native short jniSETO(int cPointer,byte[] aibData,byte[] planData,byte[] ssaListData,byte[] sArea, Logger cLogger);
	public native short jniAUTH(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniCMD(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniGCMD(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	public native short jniGetCalls(int cPointer,byte[] aibData,byte[] planData,int pcbSetLength, byte[][] jniSSAs,int jniSSAsLength, Logger cLogger);
	public native short jniDatabaseChange(int cPointer,byte[] aibData,byte[] planData,byte[] ssaData,int ssaDataLength,byte[][] jniSSAsForPCBAs,int jniSSAsForPCBLength, Logger cLogger);
	public native short jniISRT(int cPointer,byte[] aibData,byte[] planData, Logger cLogger);
	/**
	 * Private because only the constructor creates an engine; jniDeleteDLICallEngine, reached
	 * through deleteDLICallEngine, releases it.
	 */
	private native int jniCreateDLICallEngine(int dliUse);
	public native void jniDeleteDLICallEngine(int cPointer);
	public native byte[] jniGetIOArea(int cPointer, Logger cLogger);
	public native byte[] jniGetKeyFeedback(int cPointer, Logger cLogger);
	public native int jniGetKeyFeedbackLen(int cPointer, Logger cLogger);
	public native int jniGetOutputAreaUse(int cPointer, Logger cLogger);
	/**
	 * These getters read the outcome of the most recent call on the engine, so they must be called
	 * after it and before the next one.
	 */
	public native int jniGetReasonCode(int cPointer, Logger cLogger);
	public native int jniGetReturnCode(int cPointer, Logger cLogger);
	public native int jniGetResourceAddress3(int cPointer, Logger cLogger);
	public native int jniGetErrorExtensionCode(int cPointer, Logger cLogger);
	public native byte[] jniGetDBPCBData(int cPointer, Logger cLogger);
	public native byte[] jniGetIOPCBData(int cPointer, Logger cLogger);
	public native byte[] jniGetGPCBData(int cPointer, Logger cLogger);
	public native byte[] jniGetDatabaseName(int cPointer, Logger cLogger);
	public native int jniGetNumberSensitiveSegments(int cPointer, Logger cLogger);
	public native byte[] jniGetProcessOptions(int cPointer, Logger cLogger);
	public native byte[] jniGetSegmentName(int cPointer, Logger cLogger);
	public native short jniGetStatusCode(int cPointer, Logger cLogger);
	/**
	 * checkStatusCode reads this for the AJ, AM, GB and GE messages.
	 */
	public native short jniGetSegmentLevelNumber(int cPointer, Logger cLogger);
	
	/**
	 * Variants that take the AIB plus one to several parameter areas, in the order declared.
	 */
	public native void jniJavTDLI0(int cPointer,byte[] aibData, Logger cLogger);
	
	public native short jniJavTDLI1(int cPointer,byte[] aibData,byte[] ioArea, Logger cLogger);
	public native short jniJavTDLI2(int cPointer,byte[] aibData,byte[] ioArea,byte[] ssaList, Logger cLogger);
	public native short jniJavTDLI3(int cPointer,byte[] aibData,byte[] ioArea,byte[] ssaList,byte[] sArea, Logger cLogger);
	public native short jniJavTDLI4(int cPointer,byte[] aibData,byte[] ioArea,byte[] ssaList,byte[] sArea,byte[] pArea, Logger cLogger);
	public native short jniJavTDLI5(int cPointer,byte[] aibData,byte[] ioArea,int areaLength,byte[] ssaListData,int sectionLength,byte[] sArea, Logger cLogger);
	public native short jniJavTDLI55(int cPointer,byte[] aibData,byte[] ioArea,int areaLength,byte[] ssaListData,int[] sectionLength,byte[][] jniSSAs,int jniSSAsLength, Logger cLogger);
	public native short jniJavTDLI6(int cPointer,byte[] aibData,byte[] ioArea,int areaLength,byte[][] jniSSAs,int jniSSAsLength, Logger cLogger);
	public native short jniJavTDLI66(int cPointer,byte[] aibData,byte[] ioArea,byte[] ssaListData,int sectionLength,byte[][] jniSSAs,int jniSSAsLength, Logger cLogger);

	/**
	 * Direct GU and GN entry points that take an explicit I/O area length.
	 */
	public native short jniGU(int cPointer,byte[] aibData,int ioAreaLength,byte[] ioArea, Logger cLogger);
	public native short jniGN(int cPointer,byte[] aibData,int ioAreaLength, Logger cLogger);
	
	public native void jniTrace(Logger cLogger);

	/**Checks the return code, reason code and status code of a DLI call.
	 * A T2DLIException is thrown when the call was not successful.
	 * 
	 * @param function The type of DLI function issued
	 * @param statusCode The status code of the DLI function executed
	 * @param aib The AIB of the DLI function executed
	 * 
	 * @exception DLIException Thrown for unsuccessful DLI call.
	 * 
	 * @return false for status codes that end the call without data, else true.
	 */

	public boolean checkStatusCode(String function, short statusCode, AIBImpl aib) throws DLIException {
		if (logger.isLoggable(Level.FINEST)){
			Object[] parms = new Object[2];
			parms[0] = "Function: " + function;
			parms[1] = "Status code: " + statusCode;
			logger.entering(this.getClass().getName(), "checkStatusCode(String, short, AIBImpl)",parms );
		}
		// Fast path: when the return code and reason code are both 0 and the status is BLANKS,
		// result stays true and nothing is thrown.
		int returnCode = aib.getReturnCode();
		int reasonCode = aib.getReasonCode();
		boolean result = true;
		if (returnCode != 0 || reasonCode != 0 || statusCode != BLANKS) {
			String errorMessage = null;
			switch (statusCode) {
				// For GHU, GHN, GHNP, ISRT, DLET and REPL the message names the segment level from
				// the engine; every other function gets the generic status, AIB and extension
				// message.
				case IMSStatusCodes.AJ: {
					if (!function.equals("GHU") && !function.equals("GHN") && !function.equals("GHNP") &&
							!function.equals("ISRT") && !function.equals("DLET") && !function.equals("REPL")) {
						Object[] inserts = {function, getStatusCodeChar(statusCode), aib.getReturnCodeHex(),
								aib.getReasonCodeHex(), aib.getErrorCodeExtension()};
						errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
						break;
					}
					Logger cLogger = null;
					if (logger.isLoggable(Level.FINEST)) {
						cLogger = logger;
					}
					int levelNumber = jniGetSegmentLevelNumber(dliCallInCPtr, cLogger);
					Object[] inserts = {String.valueOf(levelNumber)};
					errorMessage = T2ErrorMessages.getIMSBundle().getString("AJ_WITH_SEGMENT_LEVEL", inserts);
					break;
				}
				// AM on RLSE is not an error and makes the method return false; for any other
				// function it throws with the segment level.
				case IMSStatusCodes.AM: {
					if (function.equalsIgnoreCase("RLSE")) {
						result = false;
						break;
					}
					Logger cLogger = null;
					if (logger.isLoggable(Level.FINEST)) {
						cLogger = logger;
					}
					int levelNumber = jniGetSegmentLevelNumber(dliCallInCPtr, cLogger);
					Object[] inserts = {String.valueOf(levelNumber)};
					errorMessage = T2ErrorMessages.getIMSBundle().getString("INCOMPATIBLE_CALL_FUNCTION", inserts);
					break;
				}
				// These status codes are accepted: the method returns true without throwing.
				case IMSStatusCodes.CF:
				case IMSStatusCodes.GA:
				case IMSStatusCodes.GK:
					result = true;
					break;
				case IMSStatusCodes.FE:
					result = true;
					break;
				// On ISRT these codes throw with the segment level; for any other function the
				// call simply returns false. For example, GN with GB returns false.
				case IMSStatusCodes.GB:
				case IMSStatusCodes.GE:
					if (function.equalsIgnoreCase("ISRT")) {
						Logger cLogger = null;
						if (logger.isLoggable(Level.FINEST)) {
							cLogger = logger;
						}
						int levelNumber = jniGetSegmentLevelNumber(dliCallInCPtr, cLogger);
						Object[] inserts = {String.valueOf(levelNumber)};
						errorMessage = T2ErrorMessages.getIMSBundle().getString("FAILED_TO_SET_PARENTAGE", inserts);
						break;
					}
					result = false;
					break;
				// QC and QD never throw and always make the method return false.
				case IMSStatusCodes.QC:
				case IMSStatusCodes.QD:
					result = false;
					break;
				// Reached when the status is BLANKS but the return or reason code is non-zero.
				case IMSStatusCodes.BLANKS: {
					// For RCMD nothing is thrown whatever the return and reason codes, and the
					// result stays true.
					if (function.equals("RCMD")) {
						boolean validReasonReturnForRCMD = returnCode == 4 && reasonCode == 4
								|| returnCode == 4 && reasonCode == 24 || returnCode == 256 && reasonCode == 12;
						if (validReasonReturnForRCMD) {
							result = true;
						}
						break;
					}
					// Everything except one specific CMIT or BACK combination of return code,
					// reason code and error extension goes through the lookup below. That
					// combination gets the local commit or rollback message.
					if ((!function.equals("CMIT") && !function.equals("BACK")) || returnCode != 264 ||
							reasonCode != 1388 || aib.getErrorCodeExtension() != 80000004) {
						// Use a message specific to the return/reason code pair if one exists
						String key = "return:" + aib.getReturnCodeHex() + "reason:" + aib.getReasonCodeHex();
						boolean found = false;
						// Linear search of the first column of the message table for an exact key
						// match, for example "return:" + returnHex + "reason:" + reasonHex; the
						// loop stops at the first hit.
						Object[][] keys = T2ErrorMessages.contents;
						for (int i = 0; i < keys.length && !found; i++) {
							if (keys[i][0].equals(key)) {
								found = true;
							}
						}
						if (found) {
							// A matched entry is used as it stands, with no inserts.
							errorMessage = T2ErrorMessages.getIMSBundle().getString(key);
							break;
						}
						Object[] inserts = {function, getStatusCodeChar(statusCode), aib.getReturnCodeHex(),
								aib.getReasonCodeHex(), aib.getErrorCodeExtension()};
						errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
						break;
					}
					Object[] inserts = {"Running a ContainerManaged bean method without specifying its transaction scope as 'NotSupported'.",
							"javax.transaction.UserTransaction used to issue commit or rollback. This is not supported for driver types 2 and 2_CTX."};
					errorMessage = T2ErrorMessages.getIMSBundle().getString("INVALID_LOCAL_COMMIT_ROLLBACK", inserts);
					break;
				}
				// Any status without a case of its own throws with the generic message that names
				// the function, the status characters and the AIB codes.
				default: {
					Object[] inserts = {function, getStatusCodeChar(statusCode), aib.getReturnCodeHex(),
							aib.getReasonCodeHex(), aib.getErrorCodeExtension()};
					errorMessage = T2ErrorMessages.getIMSBundle().getString("ERROR_WITH_SC_AND_AIB", inserts);
					break;
				}
			}
			// A message set on any path means failure, so the exception carries the AIB, whose
			// codes and DB PCB the caller can inspect.
			if (errorMessage != null) {
				T2DLIException imsE = new T2DLIException(errorMessage);
				imsE.setAib(aib);
				if (logger.isLoggable(Level.FINEST)){
					logger.throwing(this.getClass().getName(), "checkStatusCode(String, short, AIBImpl)",imsE );
				}
				throw imsE;
			}		
		}
		if (logger.isLoggable(Level.FINEST)){
			logger.exiting(this.getClass().getName(), "checkStatusCode(String, short, AIBImpl)", result );
		}
		return result;
	}

	public int getDliCallInCPtr() {
		return dliCallInCPtr;
	}
	
	public String getStatusCodeChar(short value) {
		String result;
		if (value == BLANKS) {
			result = "blanks (bb)";
		} else {
			// A fresh lookup table mapping single bytes to characters is built on each call for a
			// non-blank status.
			HashMap<Byte,String> ebcdicHexToStringMapping = new HashMap<Byte, String>() {		   
				private static final long serialVersionUID = 2615210413453406963L;

				{
		            put((byte)0x40, " ");
		            put((byte)0xc1, "A");
		            put((byte)0xc2, "B");
		            put((byte)0xc3, "C");
		            put((byte)0xc4, "D");
		            put((byte)0xc5, "E");
		            put((byte)0xc6, "F");
		            put((byte)0xc7, "G");
		            put((byte)0xc8, "H");
		            put((byte)0xc9, "I");
		            put((byte)0xd1, "J");
		            put((byte)0xd2, "K");
		            put((byte)0xd3, "L");
		            put((byte)0xd4, "M");
		            put((byte)0xd5, "N");
		            put((byte)0xd6, "O");
		            put((byte)0xd7, "P");
		            put((byte)0xd8, "Q");
		            put((byte)0xd9, "R");
		            put((byte)0xe2, "S");
		            put((byte)0xe3, "T");
		            put((byte)0xe4, "U");
		            put((byte)0xe5, "V");
		            put((byte)0xe6, "W");
		            put((byte)0xe7, "X");
		            put((byte)0xe8, "Y");
		            put((byte)0xe9, "Z");
		            put((byte)0xf0, "0");
		            put((byte)0xf1, "1");
		            put((byte)0xf2, "2");
		            put((byte)0xf3, "3");
		            put((byte)0xf4, "4");
		            put((byte)0xf5, "5");
		            put((byte)0xf6, "6");
		            put((byte)0xf7, "7");
		            put((byte)0xf8, "8");
		            put((byte)0xf9, "9");
		            put((byte)0x5c, "*");
		        }
		    };
		    
			// The high byte gives the first character and the low byte the second. A byte not in
			// the table makes HashMap.get return null, so that half appears as the text "null".
			byte firstChar = (byte)(value >>> 8);
			byte secondChar = (byte)(value & 0xFF);
			
			result = ebcdicHexToStringMapping.get(firstChar) + ebcdicHexToStringMapping.get(secondChar);
		}
		return result;
	}

	// The buffer interface to the native DL/I engine: every call hands the engine an array of
	// direct buffers in 31-bit storage (function code, AIB, I/O area, SSAs...) and reads the
	// results back from them. Buffers are pooled by the T2StorageManager.

	/** Size of the AIB buffer, as the callers set it in aibLength. */
	public static final int AIB_BUFFER_SIZE = 272;
	/** Size of the SSA list and modified-fields buffers. */
	public static final int SSA_LIST_BUFFER_SIZE = 32768;

	/**
	 * A single pool shared by all instances; the checkout and checkin pairs below must return each
	 * buffer through the matching checkin.
	 */
	private static final T2StorageManager storageManager = new T2StorageManager();
	/**
	 * One cached buffer per FunctionCode constant, shared by every instance and guarded by
	 * synchronizing on the map itself.
	 */
	private static final Map<FunctionCode, ByteBuffer> functionCodeBuffers = new EnumMap<FunctionCode, ByteBuffer>(FunctionCode.class);

	/** Handle of the native engine of this call object; 0 when none was created. */
	public long t2EnginePtr;
	/** Size of the I/O area (result) buffers. */
	protected int outputBufferSize;

	/**
	 * Only this constructor copies the int handle into t2EnginePtr. After the one-argument
	 * constructor, t2EnginePtr keeps its default of 0 and outputBufferSize stays 0.
	 */
	public T2DLICall(int dliUse, int outputBufferSize) {
		this(dliUse);
		this.t2EnginePtr = dliCallInCPtr;
		this.outputBufferSize = outputBufferSize;
	}

	public static T2StorageManager getT2StorageManager() {
		return storageManager;
	}

	/**
	 * AIB buffers come from the pool at the fixed size AIB_BUFFER_SIZE.
	 */
	public ByteBuffer checkoutAibBuffer() {
		return storageManager.checkout(AIB_BUFFER_SIZE);
	}

	public void checkinAibBuffer(ByteBuffer buffer) {
		storageManager.checkin(buffer);
	}

	/**
	 * Result buffers use the size this instance was constructed with, so they depend on the
	 * two-argument constructor having set outputBufferSize.
	 */
	public ByteBuffer checkoutResultBuffer() {
		return storageManager.checkout(outputBufferSize);
	}

	public void checkinResultBuffer(ByteBuffer buffer) {
		storageManager.checkin(buffer);
	}

	/**
	 * Modified-fields buffers and SSA lists share the same size, SSA_LIST_BUFFER_SIZE.
	 */
	public ByteBuffer checkoutModifiedFieldsBuffer() {
		return storageManager.checkout(SSA_LIST_BUFFER_SIZE);
	}

	public void checkinModifiedFieldsBuffer(ByteBuffer buffer) {
		storageManager.checkin(buffer);
	}

	public ByteBuffer checkoutSsaList() {
		return storageManager.checkout(SSA_LIST_BUFFER_SIZE);
	}

	public void checkinSsaList(ByteBuffer buffer) {
		storageManager.checkin(buffer);
	}

	/**
	 * The buffer holding the 4-byte EBCDIC call name of a function ("GU  ", "ISRT"...), made once
	 * per function and kept until freeFunctionCodeBuffers.
	 */
	public ByteBuffer getFunctionCodeBuffer(FunctionCode functionCode) throws DLIException {
		synchronized (functionCodeBuffers) {
			ByteBuffer buffer = functionCodeBuffers.get(functionCode);
			if (buffer == null) {
				// The buffer is created once per function code, in 31-bit storage obtained from
				// get31.
				buffer = get31(new int[] { 4 })[0];
				try {
					// The name is padded with four blanks, cut to four characters and encoded in
					// Cp1047; for example GU becomes "GU  ", while a four-letter name such as ISRT
					// is kept whole.
					buffer.put((functionCode.name() + "    ").substring(0, 4).getBytes("Cp1047"));
				} catch (UnsupportedEncodingException e) {
					throw new DLIException(e.getMessage(), e);
				}
				// Rewinding to the start lets the engine read all four bytes after the put has
				// advanced the position.
				buffer.position(0);
				functionCodeBuffers.put(functionCode, buffer);
			}
			return buffer;
		}
	}

	/** Frees the function code buffers; returns how many were freed. */
	public static int freeFunctionCodeBuffers() {
		synchronized (functionCodeBuffers) {
			int count = functionCodeBuffers.size();
			if (count > 0) {
				// The buffers are released in one native call and the cache is emptied, so the
				// next getFunctionCodeBuffer builds new ones. When nothing is cached it returns 0
				// without calling free31.
				free31(functionCodeBuffers.values().toArray(new ByteBuffer[count]));
				functionCodeBuffers.clear();
			}
			return count;
		}
	}

	/**
	 * Issues a DL/I call with the given buffers; returns the PCB buffer of the kind asked for, when
	 * the call has one.
	 */
	public ByteBuffer dliCall(ByteBuffer[] dliCallBuffers, byte pcbType) {
		// Uses the long handle, so it relies on the two-argument constructor having set
		// t2EnginePtr.
		return jniDliCall(t2EnginePtr, dliCallBuffers, pcbType);
	}

	/**
	 * Checks the status code of a call; the DL/I parameters are those of the call, for diagnostics.
	 */
	public boolean checkStatusCode(String function, byte[][] dliParameters, short statusCode, AIBImpl aib) throws DLIException {
		// The DL/I parameters are not used here; the check is the same as the three-argument
		// version.
		return checkStatusCode(function, statusCode, aib);
	}

	public void deleteDLICallEngine() throws T2DLIException {
		// The engine is released using the int handle, and t2EnginePtr is zeroed so that
		// buffer-based calls no longer pass the released handle.
		jniDeleteDLICallEngine(dliCallInCPtr);
		t2EnginePtr = 0;
	}

	/** Schedules a PSB where the program itself must (CICS); returns the user interface block. */
	public ByteBuffer schedulePSB(String psbName) {
		return jniSchedulePSB(t2EnginePtr, psbName);
	}

	public T2Module loadModule(String moduleName, boolean reload) throws DLIException {
		// The native loader fills in the address and bit mode of this T2Module;
		// invokeAssemblerRoutine later reads them from it.
		T2Module module = new T2Module();
		module.setModuleName(moduleName);
		jniLoadModule(t2EnginePtr, module, reload);
		return module;
	}

	protected ByteBuffer invokeAssemblerRoutine(T2Module module, ByteBuffer[] parameterList, int numberOfOutputBytes) {
		// The module must have come from loadModule, since the address and bit mode passed here
		// are the values stored by jniLoadModule.
		return jniInvokeAssemblerRoutine(t2EnginePtr, module.getAddress(), module.getBitMode(), parameterList, numberOfOutputBytes);
	}

	/** Allocates direct buffers of the given sizes in 31-bit storage. */
	public static native ByteBuffer[] get31(int[] sizes);
	/**
	 * Buffers passed here should come from get31; freeFunctionCodeBuffers uses it for the function
	 * code cache.
	 */
	public static native void free31(ByteBuffer[] buffers);
	/** Writes a message to the operator console. */
	public static native void wto(String message);
	/** Writes a message to the operator console and returns the operator's reply. */
	public static native String wtor(String message);
	/**
	 * Takes the ordered buffer array of one call and the PCB kind to return; dliCall is its only
	 * caller in this class.
	 */
	private native ByteBuffer jniDliCall(long enginePtr, ByteBuffer[] dliCallBuffers, byte pcbType);
	private native ByteBuffer jniSchedulePSB(long enginePtr, String psbName);
	/** Loads the module and sets its address and bit mode on the given T2Module. */
	private native void jniLoadModule(long enginePtr, T2Module module, boolean reload) throws DLIException;
	protected native ByteBuffer jniInvokeAssemblerRoutine(long enginePtr, int address, int bitMode, ByteBuffer[] parameterList, int numberOfOutputBytes);
}
