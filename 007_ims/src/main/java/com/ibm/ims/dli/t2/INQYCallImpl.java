/*
 * Builds and issues a DL/I INQY call through T2DLICall and keeps what it returns for later
 * queries. Before calling execute(), a caller sets the subfunction, plus a PCB name for FIND.
 * execute() fills a checked-out AIB buffer and passes it to dliCall with the function code and a
 * result buffer. It then checks the status of the returned PCB and, on success, copies the output
 * area. The get methods build EnvironInfo, MessageInfo, FindInfo or ProgramInfo objects from that
 * stored area or from this instance. Both checked-out buffers are returned in a finally block,
 * whatever the outcome.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.EnvironInfo;
import com.ibm.ims.dli.FindInfo;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.MessageInfo;
import com.ibm.ims.dli.ProgramInfo;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class INQYCallImpl {

	/**
	 * Charset name used to decode output-area bytes into Strings.
	 */
	static final String EBCDIC = "Cp1047";

	public static enum Subfunction {DBQUERY, ENVIRON, FIND, LERUNOPT, PROGRAM, MSGINFO};
	private Subfunction subfunction = null;
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
	private T2DLICall t2DLICall;
	private byte[] ioArea;
	private String pcbName = null;

	private final String IOPCB = "IOPCB";
	private Vector<DBPCB> dbPCBs;
	private long ioBufferAddress;
	private AIBImpl aib;

	
	public INQYCallImpl(T2DLICall t2DLICall) {
		this.t2DLICall = t2DLICall;
		
	}
	
	public void execute() throws Exception {
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;

		// A missing subfunction fails before any buffer is checked out, so the finally block has
		// nothing to return.
		if (subfunction == null) {
			Object[] inserts = new Object [] {DLICallProperty.Property.AIB_SUB_FUNCTION_CODE, subfunction};
			throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("REQUIRED_PROP_NOT_SET", inserts));
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.log(Level.FINER, "Subfunction: " + subfunction);
		}
		try {
			ByteBuffer functionCodeBuffer = t2DLICall.getFunctionCodeBuffer(FunctionCode.INQY);
			aibBuffer = t2DLICall.checkoutAibBuffer();
			AIBMap aibMap = new AIBMap(aibBuffer);
			aibMap.setAibOutputAreaLength(152);
			aibMap.setAibSubFunctionCode(subfunction.toString());
			switch(subfunction) {
				// MSGINFO is refused when the region type property is JBP; otherwise it has no
				// break and falls through to the shared case, so it also targets the IOPCB.
				case MSGINFO: {
					Properties props = System.getProperties();
					if ("JBP".equals(props.getProperty("com.ibm.ims.regiontype"))) {
						Object[] inserts = new Object [] {"INQY (" + subfunction.name() + ")", "JBP"};
						throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INCOMPATIBLE_REGION_TYPE", inserts));
					}
				}
				case DBQUERY: 
				case ENVIRON: 
				case LERUNOPT:
				// The name is "IOPCB" padded with three blanks to eight characters.
				case PROGRAM: aibMap.setAibResourceName1("IOPCB   "); break;
				// This local shadows the field; a null or all-blank name such as "   " trims to
				// length 0 and throws.
				case FIND: String pcbName = this.pcbName;
							if (logger.isLoggable(Level.FINER)) {
								logger.log(Level.FINER, "PCB: " + pcbName);
							}
							if ((pcbName != null) && (pcbName.trim().length() >=1)) {
								aibMap.setAibResourceName1(pcbName);
							} else {
								throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("REQUIRED_PCBNAME_NOT_SET"));
							}
							break;
				default: throw new DLIException("Invalid sub-function code '" + subfunction  + "' specified.");
			}
			ioBuffer = t2DLICall.checkoutResultBuffer();
			// Rewinds the result buffer so the output area starts at offset 0.
			ioBuffer.position(0);
			// The call receives its buffers in this order: function code, AIB, then I/O area.
			ByteBuffer[] dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = ioBuffer;
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object [] {"jniDliCall(long, ByteBuffer[])", "INQY"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
				
			}
			ByteBuffer ioPcbBuffer = t2DLICall.dliCall(dliCallBuffers, (byte)1);
			if (logger.isLoggable(Level.FINEST)) {
				Object[] inserts = new Object [] {"jniDliCall(long, ByteBuffer[])"};
				logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
			}
			// A null result, or one under 10 bytes, counts as a failed call; FIND reports the PCB
			// name, the others report the subfunction.
			if ((ioPcbBuffer == null) || (ioPcbBuffer.capacity() < 10)) {
				if (subfunction == Subfunction.FIND) {
					Object[] inserts = new Object [] {this.pcbName};
					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INQY_FIND_FAIL", inserts));
				} else {
					Object[] inserts = new Object [] {subfunction};
					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INQY_CALL_FAIL", inserts));
				}
			}
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			// The returned buffer is parsed as an I/O PCB first, even for FIND, so that its status
			// code can be checked.
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, 60);
			short statusCode = ioPCBImpl.getStatusCode();
			aib = new AIBImpl();
			aib.populateFromAIBBuffer(aibBuffer);
			aib.setIOPCB(ioPCBImpl);
			
			// Output is copied only when checkStatusCode returns true; otherwise the ioArea field
			// keeps its previous contents.
			if(t2DLICall.checkStatusCode("INQY", (byte[][])null, statusCode, aib)) {
				// Copies exactly the number of bytes the AIB reports as used; for example, a used
				// length of 40 copies bytes 0 to 39.
				byte[] ioArea = new byte[aibMap.getAibOutputAreaUsed()];
				ioBuffer.position(0);
				ioBuffer.get(ioArea);
				
				ioBufferAddress = T2StorageManager.getDirectByteBufferAddress(ioBuffer);

				// Only MSGINFO, ENVIRON and PROGRAM store the copy in the field; DBQUERY and
				// LERUNOPT leave it unchanged.
				switch(subfunction) {
					case MSGINFO:
					{
						this.ioArea = ioArea;
						break;
					}
					case ENVIRON:
					{
						this.ioArea = ioArea;
						break;
					}
					case PROGRAM:
					{
						this.ioArea = ioArea;
						break;
					}
					case FIND:
					{
						// If the resource name does not match "IOPCB" (case-insensitive), the same
						// buffer is parsed again as a database PCB, which becomes the only entry
						// returned by getDBPCBs().
						if (aib.getResourceName().equalsIgnoreCase("IOPCB")) {
							aib.setIOPCB(ioPCBImpl);
							
						} else {// it's a dbpcb
							DBPCBImpl dbPCBImpl = new DBPCBImpl();
							dbPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0);
							aib.setDBPCB(dbPCBImpl);
							setDBPCB(dbPCBImpl);
						}
						break;
					}
					case DBQUERY:
					{
						aib.setIOPCB(ioPCBImpl);
						break;
					}
					default:
						break;
				}
				if (logger.isLoggable(Level.FINEST)) {
					// Logs only the first getOAUse() bytes, decoded as EBCDIC.
					logger.log(Level.FINEST, "*****IO Area: '" + (new String(ioArea, 0, aib.getOAUse(), EBCDIC)) + "'");
				}

			}
		} catch(Exception e) {
			// Every exception, including the T2DLIException values thrown above, is wrapped in a
			// DLIException.
			throw new DLIException(e);
		} finally {
			if (aibBuffer != null) {
				t2DLICall.checkinAibBuffer(aibBuffer);
				aibBuffer = null;
			}
			if (ioBuffer != null) {
				t2DLICall.checkinResultBuffer(ioBuffer);
				ioBuffer = null;
			}
		}
	}

	public void setSubfunction(Subfunction subfunction) {
		this.subfunction = subfunction;
	}

	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}

	public AIBImpl getAIB() {
		return this.aib;
	}
	
	public long getIOBufferAddress() {
		return ioBufferAddress;
	}

	/**
	 * Built from whatever ioArea currently holds, which is set by execute() or setIOArea(); an
	 * encoding failure is rethrown as T2DLIException.
	 */
	public EnvironInfo getEnvironInfo() throws DLIException {
		try {
			return (new EnvironInfo(ioArea, this));
		} catch (UnsupportedEncodingException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.throwing(this.getClass().getName(), "getEnvironInfo", e);
			}
			throw new T2DLIException(e);
		}
	}

	/**
	 * Returns null unless the subfunction is PROGRAM, and calling it before setSubfunction throws
	 * NullPointerException; the name is the first eight bytes decoded as EBCDIC.
	 */
	public String getProgramName() throws DLIException {

		String programName = null;
		if (subfunction.equals(Subfunction.PROGRAM)) {
			try {
				programName = new String(ioArea, 0, 8, EBCDIC);
			} catch (UnsupportedEncodingException e) {
				if (logger.isLoggable(Level.FINEST)) {
					logger.throwing(this.getClass().getName(), "getProgramName", e);
				}
				throw new DLIException(e);
			}
		}
		return programName;
	}

	public MessageInfo getMessageInfo() throws DLIException {
		try {
			return (new MessageInfo(ioArea, this));
		} catch (UnsupportedEncodingException e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.throwing(this.getClass().getName(), "getMessageInfo", e);
			}
			throw new T2DLIException(e);
		}
	}

	/**
	 * FindInfo receives this instance rather than the byte area, and any exception from its
	 * construction is wrapped.
	 */
	public FindInfo getFindInfo() throws DLIException {
		try {
			return (new FindInfo(this));
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.throwing(this.getClass().getName(), "getFindInfo", e);
			}
			throw new T2DLIException(e);
		}
	}

	/**
	 * Like getFindInfo, this passes the whole instance, so ProgramInfo can read the AIB and the
	 * stored area.
	 */
	public ProgramInfo getProgramInfo() throws DLIException {
		try {
			return (new ProgramInfo(this));
		} catch (Exception e) {
			if (logger.isLoggable(Level.FINEST)) {
				logger.throwing(this.getClass().getName(), "getProgramInfo", e);
			}
			throw new T2DLIException(e);
		}
	}
	
	public void setIOArea(byte[] ioArea) {
		this.ioArea = ioArea;
	}
	
	/**
	 * Returns null until a FIND on a database PCB succeeds or setDBPCB is called.
	 */
	public Vector<DBPCB> getDBPCBs() throws DLIException {
		if(logger.isLoggable(Level.FINER)) {
    		logger.entering(this.getClass().getName(), "getDBPCBs()");
    	}
		Vector<DBPCB> dbPCBs = null;
		dbPCBs = this.dbPCBs;
		if(logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getDBPCBs()");
		}
		return dbPCBs;
	}

	/**
	 * Replaces any earlier list, so the list holds only the most recent PCB.
	 */
	public void setDBPCB(DBPCB dbPCB) {
		this.dbPCBs = new Vector<DBPCB>();
		this.dbPCBs.addElement(dbPCB);
	}

	public void setPCB(String pcb) {
		this.pcbName = pcb;
	}
	
}
