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

/**
 * T2 implementation of the DL/I INQY Call.
 * 
 */
public class INQYCallImpl {
	/**
	 * Code page used to decode the bytes DL/I returns in the I/O area, such as the 8-byte program
	 * name.
	 */
	static final String EBCDIC = "Cp1047";
	
	/**
	 * Specifies the type of INQY Call - that is, the value to place in the sub-function code 
	 * portion of the AIB.
	 */
	public enum Subfunction {
		/**
		 * execute writes the constant's name into the AIB sub-function code, so each name must
		 * match the sub-function text DL/I expects.
		 */
		DBQUERY, ENVIRON, FIND, LERUNOPT, PROGRAM, MSGINFO
	}
	
	//Subfunction value to be used by the INQY call
	private Subfunction subfunction = null;
	
	//logger
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
	
	//t2DLICall object
	private T2DLICall t2DLICall;
	
	//byte array to contain IO data returned by DL/I.
	private byte[] ioArea;
	
	//name of the PCB to inquire about.
	private String pcbName = null;
	
	//name of the IOPCB 
	private final String IOPCB = "IOPCB";
	
	//DBPCB vector set by the FIND subfunction.
	private Vector<DBPCB> dbPCBs;
	
	//address of the ioBuffer
	private long ioBufferAddress;
	
	//indicates whether to throw an exception or not if the DBQUERY subfunction causes a non-blank status code.
	private boolean throwExceptionOnNonBlankStatus = true;

	/**
	 * execute builds this again from the returned AIB buffer, replacing any instance given through
	 * setAIB.
	 */
	private AIBImpl aib;
	
	/**
	 * Construct a INQYCallImpl object. 
	 * 
	 * @param t2DLICall the T2 specific t2DLICall object
	 */
	public INQYCallImpl(T2DLICall t2DLICall) {
		// With this constructor, a non-blank status on DBQUERY throws, as for every other
		// sub-function.
		this.t2DLICall = t2DLICall;
	}
	
	/**
	 * Construct a INQYCallImpl object. 
	 * 
	 * @param t2DLICall the T2 specific t2DLICall object
	 * @param throwExceptionOnNonBlankStatus indicates whether an exception should be thrown if the DBQUERY subfunction
	 * returns a non-blank status code.
	 */
	public INQYCallImpl(T2DLICall t2DLICall, boolean throwExceptionOnNonBlankStatus) {
		this.t2DLICall = t2DLICall;
		this.throwExceptionOnNonBlankStatus = throwExceptionOnNonBlankStatus; 
	}

	/**
	 * Execute a T2 specific INQY DL/I call.
	 * 
	 * @throws DLIException
	 */
	public void execute() throws DLIException {	
		// This check runs before any buffer is checked out, so a missing sub-function leaves
		// nothing to return to the storage manager.
		if (this.subfunction == null) {
			Object[] inserts = {DLICallProperty.Property.AIB_SUB_FUNCTION_CODE, this.subfunction };
			throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("REQUIRED_PROP_NOT_SET", inserts));
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.log(Level.FINER, "Subfunction: " + this.subfunction);
		}
		
		ByteBuffer aibBuffer = null;
		ByteBuffer ioBuffer = null;
		// Buffers are checked out inside the try so the finally block returns whatever was
		// borrowed, even when a later step throws.
		try {
			ByteBuffer functionCodeBuffer = t2DLICall.getFunctionCodeBuffer(FunctionCode.INQY);

			// Get aibBuffer from the storage manager
			aibBuffer = t2DLICall.checkoutAibBuffer();
			
			//Setup AIB buffer in AIB map
			AIBMap aibMap = new AIBMap(aibBuffer);

			// Setup the output I/O area in the AIB.
			aibMap.setAibOutputAreaLength(152);
			
			//Setup the AIB for the INQYCall
			aibMap.setAibSubFunctionCode(this.subfunction.toString());

			ByteBuffer dliCallBuffers[];  //Array of buffers to pass to DLICall.
			switch (this.subfunction) {
			case FIND: 
				
				//Get the pcb to do the INQY FIND on.
				String pcbName = this.pcbName;		
				if ( logger.isLoggable(Level.FINER) ) {
	            	logger.log(Level.FINER, "PCB: " + pcbName);
	        	}

				//Setup the pcb resource name in the AIB.
				if ((pcbName == null) || (pcbName.trim().length() < 1)) {
					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("REQUIRED_PCBNAME_NOT_SET"));
				} else {
					aibMap.setAibResourceName1(pcbName);
				}
				break;
			// MSGINFO is rejected in a JBP region; otherwise it falls through and shares the IOPCB
			// resource name with the cases below.
			case MSGINFO: {
				Properties props = System.getProperties();
				if (props.getProperty("com.ibm.ims.regiontype").equals("JBP")) {
					Object[] inserts = {"INQY (" + this.subfunction.name() + ")", "JBP"};
					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INCOMPATIBLE_REGION_TYPE", inserts));
				}
			}
			case PROGRAM:
			case ENVIRON:
			case LERUNOPT:
			case DBQUERY:
				//For these subfunction codes, this value is always hardcoded to value "IOPCB"				    
				aibMap.setAibResourceName1(IOPCB + "   ");
				break;
			default:
				throw new DLIException("Invalid sub-function code '" + this.subfunction + "' specified.");
			}


			// Set up the parameter list to pass down to JNI DliCall...
			ioBuffer = t2DLICall.checkoutResultBuffer();
			// Rewound so the output is read back from the start of the buffer after the call.
			ioBuffer.position(0);
			
			// The order is fixed: function code, then AIB, then I/O area.
			dliCallBuffers = new ByteBuffer[3];
			dliCallBuffers[0] = functionCodeBuffer;
			dliCallBuffers[1] = aibBuffer;
			dliCallBuffers[2] = ioBuffer;
			
			if ( logger.isLoggable(Level.FINEST) ) {
				Object[] inserts = {"jniDliCall(long, ByteBuffer[])", "INQY"};
        		logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
            }

			ByteBuffer ioPcbBuffer = t2DLICall.dliCall(dliCallBuffers, (byte)1);
			
			if ( logger.isLoggable(Level.FINEST) ) {
				Object[] inserts = {"jniDliCall(long, ByteBuffer[])"};
        		logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
            }
			// A null buffer or one shorter than 10 bytes is treated as a failed call; FIND reports
			// the PCB name and the others report the sub-function.
			if (ioPcbBuffer == null || ioPcbBuffer.capacity()<10) {
				if (this.subfunction == Subfunction.FIND) {
					Object[] inserts = {this.pcbName};
					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INQY_FIND_FAIL", inserts));
				} else {
					Object[] inserts = {this.subfunction};
					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INQY_CALL_FAIL", inserts));
				}
			}
			IOPCBImpl ioPCBImpl = new IOPCBImpl();
			// The first 60 bytes of the returned buffer are read as the I/O PCB, which supplies
			// the status code checked below.
			ioPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0, IOPCBImpl.IOPCB_SIZE);
			
			short statusCode = ioPCBImpl.getStatusCode();
			aib = new AIBImpl();
			aib.populateFromAIBBuffer(aibBuffer);
			
			//Set the ioPCB in the AIB.
			aib.setIOPCB(ioPCBImpl);

			//Call the method to check the status code.
			boolean result = false;
			// For DBQUERY with throwExceptionOnNonBlankStatus false, a failed status check is
			// accepted and the output is still processed; every other failure is rethrown.
			try {
			result = t2DLICall.checkStatusCode("INQY", null /*DL/I parameters*/, statusCode, aib);
			} catch (DLIException de) {
				if ((this.subfunction == Subfunction.DBQUERY) && !this.throwExceptionOnNonBlankStatus) {	
					result = true;			
				} else {
					throw de;
				}
			}
			
			//If we have reached here means the statusCode is either blank OR the statusCode 
			//was non-blank and we don't want an exception thrown for non-blank status code during DBQUERY call.
            if ( result ) {
            	//Extract the data returned by the DL/I call.
            	byte[] ioArea = new byte[aibMap.getAibOutputAreaUsed()];
            	// Copies exactly the number of bytes the AIB reports as used, from the front of
            	// the buffer.
            	ioBuffer.position(0);
            	ioBuffer.get(ioArea /*destination array*/); 

            	//set the ioBufferAddress before going into the next switch statement.
            	this.ioBufferAddress = T2StorageManager.getDirectByteBufferAddress(ioBuffer /*source buffer*/);

				// The local ioArea shadows the field: only ENVIRON, MSGINFO and PROGRAM store it,
				// so after DBQUERY, LERUNOPT or FIND the field keeps its earlier value.
				switch (this.subfunction) {
				case DBQUERY:
					//store the IOPCB in the AIB.
					aib.setIOPCB(ioPCBImpl);
					break;
				case ENVIRON:
					this.ioArea = ioArea;
					break;
				case LERUNOPT:
					break;
				case MSGINFO:
					this.ioArea = ioArea;
					break;
				case PROGRAM:
					this.ioArea = ioArea;
					break;
				case FIND:
					//set the individual values in the return set appropriately.
					if (aib.getResourceName().equalsIgnoreCase(IOPCB) /*"IOPCB"*/) {
						aib.setIOPCB(ioPCBImpl);
					} else {
						DBPCBImpl dbPCBImpl = new DBPCBImpl();
						dbPCBImpl.setPCBDataFromDirectByteBuffer(ioPcbBuffer, 0);
						aib.setDBPCB(dbPCBImpl);
						setDBPCB(dbPCBImpl);
					}
					break;
				}	            		 

				//Debug only.
				if ( logger.isLoggable(Level.FINEST) ) {
					// Decodes only the used output length, as EBCDIC.
					logger.log(Level.FINEST, "*****IO Area: '" + new String(ioArea, 0, aib.getOAUse(), EBCDIC/*"Cp1047"*/) + "'");
				} 
            }
		} catch (Exception ex) {
			// Every failure, including a T2DLIException thrown above, leaves this method wrapped
			// in a DLIException.
			throw new DLIException(ex);
		} finally {
			// Release the buffers back to the storage manager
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

	/**
	 * Sets the name of the subfunction to be used for the INQY.
	 * 
	 * @param subfunction
	 */
	public void setSubfunction(INQYCallImpl.Subfunction subfunction) {
		this.subfunction = subfunction;
	}
	
	/**
	 * Sets the AIB instance to be used for the call.
	 * 
	 * @param aib AIB instance.
	 */
	public void setAIB(AIBImpl aib) {
		this.aib = aib;

	}

	/**
	 * Returns the AIB instance from the call - result. 
	 * 
	 * @return AIB instance
	 */
	public AIBImpl getAIB() {
		return this.aib;
		
	}
	
	/**
	 * Returns the address of the buffer area being used to pass I/O information. 
	 * 
	 * @return address of the ioBuffer
	 */

	public long getIOBufferAddress() {
		return ioBufferAddress;
	}
	/**
	 * Returns the EnvironInfo object if the sub-function used is ENVIRON.
	 * 
	 * @return EnvironInfo object
	 * @throws DLIException 
	 */
	public EnvironInfo getEnvironInfo() throws DLIException {
		EnvironInfo environInfo = null;
		try {
			// Reads whatever ioArea holds, so the result reflects the last ENVIRON call or
			// setIOArea.
			environInfo = new EnvironInfo(this.ioArea, this);
		} catch (UnsupportedEncodingException ex) {
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(this.getClass().getName(), "getEnvironInfo", ex);
			}
			throw new T2DLIException(ex);
		}
		return environInfo;
	}
	
	/**
	 * Returns the name of the IMS program if the sub-function used is PROGRAM.
	 * 
	 * @return name of the IMS program
	 * @throws DLIException 
	 */
	public String getProgramName() throws DLIException{
		//initialize the return string with null;
		String programName = null;

		//if the INQY subfunction used is PROGRAM, extract the program name from the ioArea.
		if (this.subfunction.equals(Subfunction.PROGRAM)) {
			try {
				// The program name is the first 8 bytes of the I/O area; for any other
				// sub-function this method returns null.
				programName = new String(this.ioArea, 0, 8, EBCDIC/*"Cp1047"*/);
			} catch (UnsupportedEncodingException ex) {
				if ( logger.isLoggable(Level.FINEST) ) {
					logger.throwing(this.getClass().getName(), "getProgramName", ex);
				}
				throw new DLIException(ex);
			}

		}
		//Return the string that was set above.
		return programName;
	}
	
	/**
	 * Returns the MessageInfo object if the sub-function used is MSGINFO.
	 * 
	 * @return MessageInfo object
	 * @throws DLIException 
	 */
	public MessageInfo getMessageInfo() throws DLIException {
		MessageInfo messageInfo = null;

		try {
			messageInfo = new MessageInfo(this.ioArea, this);
		} catch (UnsupportedEncodingException ex) {
			//Log an error here.
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(this.getClass().getName(), "getMessageInfo", ex);
			}
			throw new T2DLIException(ex);
		}
				
		return messageInfo;
	}
	
	/**
	 * Returns the FindInfo object if the sub-function used is FIND.
	 * 
	 * @return FindInfo object
	 * @throws DLIException
	 *         If an unexpected error occurs
	 */
	public FindInfo getFindInfo() throws DLIException {
		FindInfo findInfo = null;
		try {
			findInfo = new FindInfo(this);
		} catch (Exception ex) {
			//Log an error here.
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(this.getClass().getName(), "getFindInfo", ex);
			}
			throw new T2DLIException(ex);
		}
		
		return findInfo;
	}
	
	
	/**
	 * Returns the ProgramInfo object if the sub-function used is PROGRAM.
	 * 
	 * @return ProgramInfo object
	 * @throws DLIException
	 *         If an unexpected error occurs
	 */
	public ProgramInfo getProgramInfo() throws DLIException {
		ProgramInfo progInfo = null;
		
		try {
			progInfo = new ProgramInfo(this);
		} catch (Exception ex) {
			//Log an error here.
			if ( logger.isLoggable(Level.FINEST) ) {
				logger.throwing(this.getClass().getName(), "getProgramInfo", ex);
			}
			throw new T2DLIException(ex);
		}
		
		return progInfo;
	}

	
	
	/*
     * setIOArea: Set the IO Area for the call
     */
	public void setIOArea(byte[] ioArea) {
		this.ioArea = ioArea;
		
	}
	/**
	 * Return the list of DBPCBs set by the FIND sub-function.
	 * 
	 * @return Vector of DBPCBs.
	 * @throws DLIException
	 */
	public Vector<DBPCB> getDBPCBs() throws  DLIException {

	    if ( logger.isLoggable(Level.FINER) ) {
	        logger.entering(this.getClass().getName(), "getDBPCBs()");
	    }

		Vector<DBPCB> dbPCBs = null;

		dbPCBs = this.dbPCBs;

		if ( logger.isLoggable(Level.FINER) ) {
	        logger.exiting(this.getClass().getName(), "getDBPCBs()");
	    }		

		return dbPCBs;
	}
	
	/**
	 * This method sets the DBPCB from the INQY FIND subfunction.
	 * 
	 * @param dbPCB
	 */
	
	public void setDBPCB(DBPCB dbPCB) {

		// Each call replaces the list with a one-element list, so only the latest DB PCB is kept.
		this.dbPCBs = new Vector<>();
		this.dbPCBs.addElement(dbPCB);
	}
	
	/**
	 * Used to store the pcb-name to inquire about, if FIND subfunction is used.
	 * 
	 * @param pcb
	 */
	public void setPCB(String pcb) {
		// Only the FIND sub-function reads this name.
		this.pcbName = pcb;
	}
}
