/*
 * Returns the DB PCBs after an INIT call by delegating to the DLICallImpl given at construction.
 * getDBPCBs asks that call object for a fresh list on every call and overwrites the stored vector.
 * Entry and exit are logged only at FINER level.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCB;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.INITCallResult;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class INITCallResultImpl implements INITCallResult {
	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
	/**
	 * Package-visible. setDBPCBs can fill it, but the next getDBPCBs call replaces it.
	 */
	Vector<DBPCB> dbPCBs = null;
	private DLICallImpl dliCall;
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
		return DLICall.Function.INIT;
	}
	
	public INITCallResultImpl(DLICallImpl dliCall) {
		this.dliCall = dliCall;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ims.dli.INITCallResult#getDBPCBs()
	 */
	@Override
	public Vector<DBPCB> getDBPCBs() throws DLIException {
		// attempt to get the PCBs within the PSB for the PSB we just scheduled
		if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "getDBPCBs()");
		// Each call asks the DLICallImpl again instead of reusing an earlier result, and any
		// DLIException it throws passes straight to the caller.
		dbPCBs = dliCall.getPCBsInPSB();
		if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "getDBPCBs()");
		return dbPCBs;
	}

	public void setDBPCBs(Vector<DBPCB> dbPCBs) {
		this.dbPCBs = dbPCBs;
	}

}
