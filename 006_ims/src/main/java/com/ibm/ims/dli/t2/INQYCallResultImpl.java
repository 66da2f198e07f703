package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.EnvironInfo;
import com.ibm.ims.dli.INQYCallResult;
import com.ibm.ims.dli.IOPCB;
import com.ibm.ims.dli.IOPCBImpl;
import com.ibm.ims.dli.MessageInfo;

import java.io.UnsupportedEncodingException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implements the output from the INQY call - a result object.
 * 
 */

public class INQYCallResultImpl implements INQYCallResult {
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");

	//ioArea returned from DL/I
	private byte[] ioArea;
	//instance of the AIB structure - used as an input and returned by DL/I.
	private AIBImpl aib;
	//vector of DBPCBs if the subfunction was FIND.
	private Vector<DBPCB> dbPCBs;
	//Stores the returned IOPCB.
	private IOPCBImpl ioPCB;
	private DLICallImpl dliCall;
	private DLICallProperty.Subfunction subfunction;
	/**
	 * Native address of the I/O buffer, handed on to MessageInfo.
	 */
	private long ioBufferAddress;
	
	/**
	 * Nothing but these three values is set here; getSubfunction reads the AIB and needs setAIB
	 * first.
	 */
	public INQYCallResultImpl(DLICallImpl dliCall, DLICallProperty.Subfunction subfunction, long ioBufferAddress) {
		this.dliCall = dliCall;
		this.subfunction = subfunction;
		this.ioBufferAddress = ioBufferAddress;
		
	}
	
	/**
	 * Returns the IOPCB returned by DL/I 
	 * 
	 * @return IOPCB object returned by DL/I
	 * 
	 */
	public IOPCB getIOPCB() {
		return this.ioPCB;
	}
	/**
	 * Get the DL I function code, for example, "INQY".
	 * 
	 * @return The DL/I function code.
	 * @see com.ibm.ims.dli.DLICall#getDLICallFunction()
	 */
	public DLICall.Function getDLICallFunction() {
		return DLICall.Function.INQY;
	}
	
	/**
	 * Get the value of the AIB subfunction code, for example, "ENVIRON".
	 * 
	 * @return The value of the AIB subfunction code, as a string.
	 * @see com.ibm.ims.dli.AIB#getSubFunctionCode()
	 */
	public String getSubfunction() {
		return this.aib.getSubFunctionCode();
	}

	
	
	/**
	 * Set the AIB instance to be returned on the result object.
	 * 
	 * @param aib AIB instance to be returned
	 */
	public void setAIB(AIBImpl aib) {
		this.aib = aib;
	}
	
	/**
	 * Get this result object's AIB instance. The job or transaction can use the returned AIB
	 * for further processing as normally done with the AIB.
	 * 
	 * @return The (input/output) AIB instance associated with this result object.
	 * @see com.ibm.ims.dli.AIB
	 * @see com.ibm.ims.dli.AIBImpl
	 */
	public AIBImpl getAIB() {
		return this.aib;
	}
	
	/**
	 * Returns the EnvironInfo object if the sub-function used is ENVIRON.
	 * 
	 * @return EnvironInfo object
	 * @throws DLIException 
	 */
	@Override
	public EnvironInfo getEnvironInfo() throws DLIException{
		EnvironInfo environInfo = null;
        try {
			// Unlike INQYCallImpl, this builds EnvironInfo from the byte array alone.
			environInfo = new EnvironInfo(this.ioArea);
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
	@Override
	public String getProgramName() throws DLIException{
		//initialize the return string with null;
		String programName = null;

		//if the INQY subfunction used is PROGRAM, extract the program name from the ioArea.
		if (this.subfunction.equals(DLICallProperty.Subfunction.PROGRAM)) {
			try {
				programName = new String(this.ioArea, 0, 8, INQYCallImpl.EBCDIC/*"Cp1047"*/);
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
	@Override
	public MessageInfo getMessageInfo() throws DLIException{
		MessageInfo messageInfo = null;

		try {
			// MessageInfo gets the buffer address along with the bytes.
			messageInfo = new MessageInfo(this.ioArea, this.ioBufferAddress);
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
	 * This method sets the ioArea to be used when processing the returned information.
	 * 
	 * @param ioArea
	 */

	public void setIOArea(byte[] ioArea) {

		this.ioArea = ioArea;
	}

	
	/**
	 * Returns a list of DBPCBs if the FIND or DBQUERY subfunction was used. 
	 * 
	 * @return a list of DBPCBs
	 * @throws DLIException
	 * 
	 */
	public Vector<DBPCB> getDBPCBs() throws  DLIException{
	    if ( logger.isLoggable(Level.FINER) ) {
	        logger.entering(this.getClass().getName(), "getDBPCBs()");
	    }

	    Vector<DBPCB> dbPCBs = null;
	    
	    // FIND returns the list set by setDBPCB, DBQUERY asks the call object for the PSB's PCBs
	    // on each request, and any other sub-function returns null.
	    switch (this.subfunction) {
	        case FIND:
	            dbPCBs = this.dbPCBs;
	            break;
	        case DBQUERY:
	            dbPCBs = this.dliCall.getPCBsInPSB();
	            break;
	        default:
	            break;
	    }

	    if ( logger.isLoggable(Level.FINER) ) {
	        logger.exiting(this.getClass().getName(), "getDBPCBs()");
	    }       

	    return dbPCBs;
	}

	/**
	 * This method sets the DBPCBs from the INQY FIND subfunction.
	 * 
	 * @param dbPCB
	 */

	public void setDBPCB(DBPCB dbPCB) {

		// Replaces rather than appends, so the list holds at most one DB PCB.
		this.dbPCBs = new Vector<>();
		this.dbPCBs.addElement(dbPCB);
	}

	/**
	 * This method sets the IOPCB from the INQY subfunction.
	 * 
	 * @param ioPCB
	 */

	public void setIOPCB(IOPCBImpl ioPCB) {
		this.ioPCB = ioPCB;
	}
}
