/*
 * Manages one PSB on the type-2 path by filling AIB buffers and passing them, with a function
 * code, to native DL/I calls through a T2DLICall engine. The constructor reads a system property,
 * or falls back to a reflective ENV_CICS probe, to choose a calling style. Under API_AER the class
 * issues APSB, DPSB, CMIT and BACK itself and keeps the PSB token that APSB returns in odbaToken.
 * Under API_AIB it only schedules and terminates the PSB in ENV_CICS. allocate must run before
 * _commit or _rollback, and deallocate discards the engine, so the next allocate builds a new one.
 * On a managed connection, close and deallocate do nothing unless isInternal is set.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSStatusCodes;
import com.ibm.ims.dli.FunctionCode;
import com.ibm.ims.dli.GSAMPCB;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.INITCallResult;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.InvalidPCBException;
import com.ibm.ims.dli.NotSupportedException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.drda.base.StatusCodeHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

public class T2PSBImpl extends PSBImpl {
	
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");

	/**
	 * System property that determineEnvironment compares case-insensitively with IMS, WAS, DB2 and
	 * USS; the constructor repeats the name as a literal for its own exact "WAS" check.
	 */
	private static final String ENVIRONMENT_PROPERTY = "com.ibm.ims.jdbcenvironment";
	
	/**
	 * Environment codes returned by determineEnvironment and tested with == and in switches; this
	 * code relies only on their being distinct.
	 */
	static final int ENV_IMS = 101;
	static final int ENV_WAS = 102;
	static final int ENV_DB2 = 103;
	static final int ENV_CICS = 104;
	static final int ENV_USS = 105;
	
	/**
	 * Set by determineEnvironment during construction; if that call throws, the constructor fails.
	 * _commit, _rollback and both prepareIMSRegionDLICall overloads branch on it.
	 */
	int environment = -1;
	
	/**
	 * Calling styles chosen by determineDLIType and passed to every T2DLICall this object creates.
	 */
	public static final int API_AER = 2;
	public static final int API_AIB = 3;
	public static final int API_AIB_ICAL = 4;
	
	/**
	 * Status group selectors, matched case-insensitively against the InitStatusGroup connection
	 * setting and passed to initStatusGroup.
	 */
	private static final String A = "A";
	private static final String B = "B";
	
	/**
	 * Holds the same value as environment, stored by determineDLIType; allocate and deallocate
	 * test it for ENV_CICS.
	 */
	int environ;
	/**
	 * Fixed at construction to API_AER or API_AIB and reused when allocate rebuilds the engine.
	 */
	int dliType;
	
	/**
	 * Native call engine; it is null after deallocate until allocate recreates it.
	 */
	T2DLICall t2DLICall;

	/**
	 * Starts true; only close clears it, and open or allocate set it again.
	 */
	private boolean isOpen = true;
	
	/**
	 * PSB token read from AIB resource address 3 after APSB and sent back in DPSB, CMIT and BACK;
	 * it stays -1 until an API_AER allocate has issued APSB.
	 */
	protected int odbaToken = -1;
	
	/**
	 * Process-wide caches: isCICS probes once and keeps its answer in inCICS and checkedCICS, and
	 * inWAS is decided by the first constructor and reused by later instances.
	 */
	private static boolean inCICS = false;
	private static Boolean inWAS = null;
	private static boolean checkedCICS = false;
	
	/**
	 * Keeps APSB from being issued twice and DPSB from being issued without APSB; _commit and
	 * _rollback also refuse to run while it is false.
	 */
	private boolean isAllocated = false;
	
	/**
	 * Order matters here: initPSBName sets psbName and determineDLIType fixes dliType before the
	 * engine is built with that type and the output buffer size. Metadata conversion runs only
	 * after the engine pointer check passes.
	 */
	public T2PSBImpl(IMSConnectionSpecImpl imsConnSpec, Boolean initMetadata, Boolean isManaged, Object managedConnection) throws InvalidDatabaseURLException, DLIException {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(),"T2PSBImpl(IMSConnectionSpecImpl, boolean, boolean)");
			logger.finer("initMetadata: " + initMetadata);
			logger.finer("isManaged: " + isManaged);
			if (imsConnSpec.getDatastoreName() != null) {
				logger.finer("Datastore name: " + imsConnSpec.getDatastoreName());
			}
			logger.finer("Database name: " + imsConnSpec.getDatabaseName());
			if (imsConnSpec.getRRSLocalOption()) {
				logger.finer("DriverType: 2_CTX");
			} else {
				logger.finer("DriverType: 2");
			}
			logger.finer("LoginTimeout: " + imsConnSpec.getLoginTimeout());
			logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		
		// Fresh AIB that allocate, deallocate, _commit and _rollback refill from the returned AIB
		// buffer after each native call.
		aib = new AIBImpl();
		connSpec = imsConnSpec;
		
		metadataURL = connSpec.getDatabaseName();
		this.isManaged = isManaged;
		tranStateManager = new TranStateManager(managedConnection);
		
		// Direct DDM access stays enabled unless the connection spec forces command code AG off.
		isDirectAccessDDMSupportEnabled = !connSpec.getCommandCodeAGForceDisable();
		
		initPSBName();
		dliType = determineDLIType();
		t2DLICall = new T2DLICall(dliType, imsConnSpec.getT2OutputBufferSize());

		// Decided once per process: the value must be exactly "WAS" (case-sensitive here) for
		// inWAS to become true, and later instances keep the cached answer even if the property
		// changes.
		if (inWAS == null) {			
			String environment = System.getProperty("com.ibm.ims.jdbcenvironment");			
			if (environment != null && environment.equals("WAS")) {
				inWAS = true;
			} else {
				inWAS = false;
			}
		}
		
		// Under "WAS" the native environment is initialized up front if the engine reports it is
		// not yet initialized; allocate repeats this check for every API_AER allocation.
		if (inWAS && T2DLICall.ODBA_NOT_INIT) {
			t2DLICall.doCIMSINIT();
		}
		
		// A zero engine pointer means the native engine was not created; failing here keeps any
		// later DL/I call from using it.
		if (t2DLICall.t2EnginePtr == 0) {
			throw new DLIException(T2ErrorMessages.getIMSBundle().getString("T2DLICALL_CREATE_FAIL"));
		}
		
		// Metadata is loaded here only on request; getGSAMPCB converts it on demand anyway.
		if (initMetadata) {
			convertDBView(metadataURL);	
		}		
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(),"T2PSBImpl(IMSConnectionSpecImpl, boolean, boolean)");
	}	
	
	
	public PCB createIOPCB() throws DLIException {	
		return new T2PCBImpl("IOPCB","IOPCB", this);
	}
	
	public PCB createPCB(String pcbName, String pcbAliasName) throws DLIException {
		if (logger.isLoggable(Level.FINEST)) {
			Object parms[] = new Object[2];
			parms[0] = "pcbName: " + pcbName;
			parms[1] = "pcbAliasName: " + pcbAliasName;
			logger.entering(getClass().getName(), "createPCB(String, String)", parms);
		}
		PCB rPCB = new T2PCBImpl(pcbName, pcbAliasName, this);

		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "createPCB(String)");
		}
		return rPCB;
	}
	
	/**
	 * XA is not offered on this path, so every call throws T2DLIException.
	 */
	public XAResource getXAResource() throws DLIException {
		throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("XA_NOT_SUPPORTED"));		
	}

	public void reauthenticate(String userID, String password) throws NotSupportedException, DLIException {	
		Object inserts[] = {"reauthenticate(String, String)"};
		throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));			
	}


	
	/**
	 * allocate() will be used to invoke APSB call
	 */
	public void allocate() throws DLIException {
		if (logger.isLoggable(Level.FINER)) logger.entering(getClass().getName(), "allocate()");
		
		// Repeat calls do nothing, so a second allocate neither issues another APSB nor reruns the
		// status group INIT.
		if (!isAllocated) {
			// deallocate sets the engine to null, so allocating again after a deallocate builds a
			// fresh engine with the same dliType and buffer size.
			if (t2DLICall == null) {
				t2DLICall = new T2DLICall(dliType, connSpec.getT2OutputBufferSize());
			}
			switch (dliType) {
			case API_AER:
				// When the constructor skipped initialization (not under "WAS"), the native
				// environment may still be uninitialized, so API_AER initializes it before the
				// first APSB.
				if (T2DLICall.ODBA_NOT_INIT) {
					t2DLICall.doCIMSINIT();
				}
				ByteBuffer aibBuffer = null;
				try {
					ByteBuffer functionCodeBuffer = t2DLICall.getFunctionCodeBuffer(FunctionCode.APSB);
					// The buffer is checked out from the engine and checked back in by the finally
					// block, even if setting fields, the call or the status check throws.
					aibBuffer = t2DLICall.checkoutAibBuffer();
					AIBMap aibMap = new AIBMap(aibBuffer);
					try {
						// The AIB carries the PSB name and the datastore name, with output area
						// length 0 because APSB passes no I/O area.
						aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
						aibMap.setAibOutputAreaLength(0);
						aibMap.setAibResourceName1(psbName);
						aibMap.setAibResourceName2(connSpec.getDatastoreName());
					} catch (Exception e) {
						throw new DLIException(e);
					}
					
					// The call list puts the function code first, then the AIB.
					ByteBuffer dliCallBuffers[] = new ByteBuffer[2];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					if (logger.isLoggable(Level.FINEST)) {
						Object inserts[] = {"jniDliCall(long, ByteBuffer[])", "APSB"};
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					t2DLICall.dliCall(dliCallBuffers, (byte) 3);
					if (logger.isLoggable(Level.FINEST)) {
						Object inserts[] = {"jniDliCall(long, ByteBuffer[])"};
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}

					// Get the PSB Block ID (aka PSB token) from the AIB Resource Address 3 field to use in the DPSB calls 
					((AIBImpl)aib).populateFromAIBBuffer(aibBuffer);
					odbaToken = aibMap.getAibResourceAddress3();
					if (logger.isLoggable(Level.FINEST)) logger.finest("AIB Resource Address 3 (PSB token): " + odbaToken);
					
					// The AIB and the token are read before the status check, so odbaToken is
					// captured even when checkStatusCode throws.
					t2DLICall.checkStatusCode("APSB", (byte[][]) null, IMSStatusCodes.BLANKS, (AIBImpl) aib);
				} finally {
					if (aibBuffer != null) {
						t2DLICall.checkinAibBuffer(aibBuffer);
						aibBuffer = null;
					}
				}
				break;
			case API_AIB:
				// Under API_AIB only ENV_CICS needs a schedule; in ENV_IMS nothing is issued and
				// the PSB is simply marked allocated.
				if (environ == ENV_CICS) { // schedule the PSB
					ByteBuffer uib = t2DLICall.schedulePSB(psbName);

					if (uib != null) {
						// Bytes 4 and 5 of the returned UIB are read as the return and reason
						// codes; 0 and 0 passes, while for example 8 and 0 throws SCHD_CALL_FAILED
						// naming the PSB.
						int returnCode = uib.get(4);
						int reasonCode = uib.get(5);
						if (returnCode != 0 || reasonCode != 0) {
							Object inserts[] = {psbName, returnCode, reasonCode};
							throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("SCHD_CALL_FAILED", inserts));
						}
					} else {
						throw new T2DLIException("There was an error schedule the PSB. The UIB pointer was null after the schedule call.");
					}
				}
				break;
			}
			
			// Set before the status group step because initStatusGroup calls allocate when
			// isAllocated is false; setting it first keeps that from recursing.
			isAllocated = true;
			isOpen = true;
			
			// A null setting skips INIT. "a" or "b" in any case selects group A or B. Any other
			// value throws CONN_SPEC_VALUE_INVALID after the PSB is already marked allocated and
			// open.
			String initStatusGroup = connSpec.getInitStatusGroup();
			if (initStatusGroup != null) {
				if (initStatusGroup.equalsIgnoreCase(A)) {
					initStatusGroupA();
				} else if (initStatusGroup.equalsIgnoreCase(B)) {
					initStatusGroupB();
				} else {
					Object[] inserts = {initStatusGroup, "InitStatusGroup"};
					DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
					logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
					throw de;
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "allocate()");
	}

	/**
	 * deallocate() will be used to invoke DPSB call
	 */
	public void deallocate() throws DLIException {
		// A non-internal deallocate does nothing on a managed connection.
		deallocate(false);
	}
	
	public void deallocate(boolean isInternal) throws DLIException {
		if (logger.isLoggable(Level.FINER)) logger.entering(getClass().getName(), "deallocate(boolean) hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId(), isInternal);
		
		// Managed connections are released only through internal calls; an application-level
		// deallocate leaves their PSB and engine in place.
		if (!isManaged || isInternal) {
			// Without a prior allocate no DPSB is sent, but the engine is still deleted below.
			if (isAllocated) {
				switch (dliType) {
				case API_AER:
					ByteBuffer aibBuffer = null;
					try {
						ByteBuffer functionCodeBuffer = t2DLICall.getFunctionCodeBuffer(FunctionCode.DPSB);
						aibBuffer = t2DLICall.checkoutAibBuffer();
						AIBMap aibMap = new AIBMap(aibBuffer);
						try {
							aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
							aibMap.setAibOutputAreaLength(0);
							// DPSB is sent with subfunction FORCE, resource address 1 cleared, and
							// the APSB token in resource address 3.
							aibMap.setAibSubFunctionCode("FORCE");
							aibMap.setAibResourceName1(psbName);
							aibMap.setAibResourceName2(connSpec.getDatastoreName());
							aibMap.setAibResourceAddress1(0);
							// Issue DPSB using the PSB Block ID (PSB token) associated with this PSB
							aibMap.setAibResourceAddress3(odbaToken);
						} catch (Exception e) {
							throw new DLIException(e);
						}
						ByteBuffer dliCallBuffers[] = new ByteBuffer[2];
						dliCallBuffers[0] = functionCodeBuffer;
						dliCallBuffers[1] = aibBuffer;
						if (logger.isLoggable(Level.FINEST)) {
							Object[] inserts = {"jniDliCall(long, ByteBuffer[])", "DPSB"};
							logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
						}
						t2DLICall.dliCall(dliCallBuffers, (byte) 3);
						if (logger.isLoggable(Level.FINEST)) {
							Object[] inserts = {"jniDliCall(long, ByteBuffer[])"};
							logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
						}
					    ((AIBImpl)aib).populateFromAIBBuffer(aibBuffer);
					    
					    // AIB return code 260 with reason code 1176: the PSB is treated as no longer allocated
					    if (aib.getReturnCode() == 260 && aib.getReasonCode() == 1176) {
					    	isAllocated = false;
					    	tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
					    }
					    
					    if (logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "AIB return code: " + aib.getReturnCodeHex() + " reason code: " + aib.getReasonCodeHex() + " error extn code: " + Integer.toHexString(aib.getErrorCodeExtension()));
						// If checkStatusCode throws, isAllocated and the engine are left as they
						// are, apart from the 260/1176 case above, which has already cleared
						// isAllocated.
						t2DLICall.checkStatusCode("DPSB", (byte[][]) null, IMSStatusCodes.BLANKS, (AIBImpl)aib);
						tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
					} finally {
						if (aibBuffer != null) {
							t2DLICall.checkinAibBuffer(aibBuffer);
							aibBuffer = null;
						}
					}
					break;
				case API_AIB:
					// TERM carries no AIB and is sent only under ENV_CICS, matching the schedule
					// in allocate.
					if (environ == ENV_CICS) { // terminate the PSB
						ByteBuffer dliCallBuffers[] = new ByteBuffer[1];
						dliCallBuffers[0] = t2DLICall.getFunctionCodeBuffer(FunctionCode.TERM);
						t2DLICall.dliCall(dliCallBuffers, (byte) 3);
					}
					break;
				}
				
				// Reached only when the DL/I calls above did not throw.
				isAllocated = false;
			}
			
			// The engine is deleted whether or not a PSB was allocated, so allocate must rebuild
			// it before any later call.
			if (t2DLICall != null) {
				t2DLICall.deleteDLICallEngine();
				t2DLICall = null;
			}
			// Transaction state is reset to TRAN_OPEN_IDLE even when nothing was allocated.
			tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
		}
		
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "deallocate()");
	}
	
	public void open() throws DLIException {
		// Only sets the flag; it neither allocates nor rebuilds the engine.
		isOpen = true;
	}

	public void close() throws DLIException {
		close(false);
	}
	
	public void close(boolean isInternal) throws DLIException {
		if (logger.isLoggable(Level.FINER)) logger.entering(getClass().getName(), "close(boolean) hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId(), isInternal);
		
		// As in deallocate, a managed connection ignores a non-internal close.
		if (!isManaged || isInternal) {
			// Superclass cleanup runs before the DPSB.
			super.close();
			if (isAllocated) {
				// isInternal is passed through so that an internal close of a managed connection
				// can still deallocate.
				deallocate(isInternal);
			}
			isOpen = false;
		}
		
		if (logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "close(boolean) hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
	}
		
	
	/**
	 * Does nothing for this PSB implementation.
	 * 
	 * @throws DLIException
	 *             never thrown by this implementation.
	 */
	public void prepareForReconnect() throws DLIException {
		
	}
	
	/**
	 * Maps the environment to a calling style: ENV_IMS and ENV_CICS give API_AIB, and ENV_WAS,
	 * ENV_DB2 and ENV_USS give API_AER. It also stores the environment in environ.
	 */
	private int determineDLIType() throws T2DLIException {		
		environ = determineEnvironment();
		int dliType = 0;
		switch (environ) {
			case ENV_IMS:
			case ENV_CICS:
				dliType = API_AIB;
				break;
			case ENV_WAS:
			case ENV_DB2:
			case ENV_USS:
				dliType = API_AER;
				break;
			default:
				break;
		}

		logger.log(Level.FINER, "DLI Type is = " + dliType);
		return dliType;
	}

	/**
	 * Values match case-insensitively, so "uss" gives ENV_USS. A missing or unknown value falls
	 * back to the ENV_CICS probe, and if that probe returns false the method throws
	 * INVALID_ENVIRONMENT.
	 */
	private int determineEnvironment() throws T2DLIException {
		String environmentProperty = System.getProperty(ENVIRONMENT_PROPERTY);
		
		if (environmentProperty != null) {
			if (environmentProperty.equalsIgnoreCase("IMS")) {
				environment = ENV_IMS;
			} else if (environmentProperty.equalsIgnoreCase("WAS")) {
				environment = ENV_WAS;				
			} else if (environmentProperty.equalsIgnoreCase("DB2")) {
				environment = ENV_DB2;				
			} else if (environmentProperty.equalsIgnoreCase("USS")) {
				environment = ENV_USS;				
			} else { // Unrecognized JDBC environment property set  
				if (isCICS()) {
					environment = ENV_CICS;	
				} else {
					throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));
				}
			}
		} else {  // No JDBC environment property set  
			if (isCICS()) {
				environment = ENV_CICS;	
			} else {
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));
			}
		}
		return environment;
	}

	/**
	 * Uses reflection, so com.ibm.cics.server.IsCICS need not be present. The answer is true only
	 * when getApiStatus() equals the CICS_REGION_AND_API_ALLOWED field. Any exception, including a
	 * missing class, counts as false, and the first answer is cached for every later call.
	 */
	protected static boolean isCICS() throws T2DLIException {
		if (!checkedCICS) {
			try {
				Class<?> isCICSClass = Class.forName("com.ibm.cics.server.IsCICS");
				Method getApiStatusMethod = isCICSClass.getMethod("getApiStatus");
				Integer apiStatus = null;
				apiStatus = (java.lang.Integer) getApiStatusMethod.invoke(isCICSClass);
				Field apiAllowed = isCICSClass.getField("CICS_REGION_AND_API_ALLOWED");
				int apiAllowedValue = apiAllowed.getInt(null);
				if (apiStatus.intValue() == apiAllowedValue) {
					inCICS = true;
				}
				checkedCICS = true;
			} catch (Exception e) {
				// Assume this means we're not in a CICS environment
				checkedCICS = true;
				inCICS = false;
			}
		}
		return inCICS;
	}
		
/**
 * This method returns a GSAMPCBImpl object for the given PCB name.
 */
	public GSAMPCB getGSAMPCB(String gsamPCBName) throws DLIException {
		if(logger.isLoggable(Level.FINER)) logger.entering(getClass().getName(), "getGSAMPCB(String)", "GSAMPCBName: " + 
				gsamPCBName);
		// Metadata is converted on each call, so a GSAM PCB can be found even when the constructor
		// skipped metadata.
		convertDBView(connSpec.getDatabaseName());
		GSAMPCB pcb = null;
		// Names are upper-cased before lookup, so "gsam1" is looked up as the key prefix followed
		// by ".GSAM1"; an unmapped name throws InvalidPCBException.
		gsamPCBName = gsamPCBName.toUpperCase();
		String actualPCBName = psbpcbRefToPCBMapping.get(psbpcbCollectionKeyPrefix + "." + gsamPCBName);
		if (actualPCBName == null) {
			Object[] inserts = {gsamPCBName, psbName, connSpec.getMetadataURL()};
			InvalidPCBException e = new InvalidPCBException(DLIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME", inserts));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "getPCB(String)", e); 
			throw e;
		}
		// Get it from metadata
		loadCache(gsamPCBName, actualPCBName);		
		// The PCB takes the resolved name, with the caller's upper-cased name as its alias. Each
		// call creates a new object and adds it to pcbs.
		pcb = createGSAMPCB(actualPCBName, gsamPCBName);
		pcbs.addElement((GSAMPCBImpl) pcb);
		if(logger.isLoggable(Level.FINER)) logger.exiting(getClass().getName(), "getPCB(String)");
		return pcb;
	}
	
	
	/**
	 * This method simply returns a new GSAMPCBImpl object.
	 */	
	public GSAMPCB createGSAMPCB(String pcbName, String pcbAliasName) throws DLIException {
		if (logger.isLoggable(Level.FINEST)) {
			Object parms[] = new Object[2];
			parms[0] = "pcbName: " + pcbName;
			parms[1] = "pcbAliasName: " + pcbAliasName;
			logger.entering(getClass().getName(), "createGSAMPCB(String, String)", parms);
		}
		GSAMPCB gsamPCB = new GSAMPCBImpl(pcbName, pcbAliasName, this);
		if (logger.isLoggable(Level.FINEST)) {
			logger.exiting(getClass().getName(), "createGSAMPCB(String)");
		}
		return gsamPCB;
	}	
		
	@Override
	public void _commit() throws DLIException, NotSupportedException {
		
		// Commit needs an allocated PSB; otherwise it throws COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED
		// before the environment is checked.
		if (!isAllocated) {
			Object inserts[] = {"commit"};
			DLIException de =  new DLIException(T2ErrorMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "commit()", de);
			throw (de);
		}

		// Only ENV_WAS and ENV_USS issue CMIT here. ENV_IMS and ENV_CICS reject it with
		// DISALLOWED_SYNCPOINT, naming the class that must drive the sync point, and ENV_DB2
		// rejects it with its own message.
		switch (environment) {

			case ENV_IMS:
				Object insertsIMS[] = {"IMS Java Dependent Region", "com.ibm.ims.dli.tm.Transaction"};
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", insertsIMS));

			case ENV_CICS:
				Object insertsCICS[] = {"CICS", "com.ibm.cics.server.Task"};
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", insertsCICS));					

			case ENV_WAS:
			case ENV_USS:
				ByteBuffer aibBuffer = null;
				try {
					ByteBuffer functionCodeBuffer = t2DLICall.getFunctionCodeBuffer(FunctionCode.CMIT);
					aibBuffer = t2DLICall.checkoutAibBuffer();
					AIBMap aibMap = new AIBMap(aibBuffer);
					try {
						aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
						aibMap.setAibOutputAreaLength(0);
						aibMap.setAibResourceName1(psbName);
						aibMap.setAibResourceName2(connSpec.getDatastoreName());
						// The APSB token ties the commit to this PSB.
						aibMap.setAibResourceAddress3(odbaToken);
					} catch (Exception e) {
						throw new DLIException(e);
					}
					ByteBuffer dliCallBuffers[] = new ByteBuffer[2];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = {"jniDliCall(long, ByteBuffer[])", "CMIT"};
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					t2DLICall.dliCall(dliCallBuffers, (byte) 3);
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = {"jniDliCall(long, ByteBuffer[])"};
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}
				    ((AIBImpl)aib).populateFromAIBBuffer(aibBuffer);
					if (logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "AIB return code: " + aib.getReturnCodeHex() + " reason code: " + aib.getReasonCodeHex() + " error extn code: " + Integer.toHexString(aib.getErrorCodeExtension()));
					t2DLICall.checkStatusCode("CMIT", (byte[][]) null, IMSStatusCodes.BLANKS, (AIBImpl)aib);
				} finally {
					if (aibBuffer != null) {
						t2DLICall.checkinAibBuffer(aibBuffer);
						aibBuffer = null;
					}
				}
				// Transaction state returns to TRAN_OPEN_IDLE only when the call and the status
				// check did not throw.
				tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
				break;
				
			case ENV_DB2:
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT_DB2"));
				
			default:
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));					
		}
	}

	@Override
	public void _rollback() throws DLIException, NotSupportedException {
		
		if (!isAllocated) {
			Object inserts[] = {"rollback"};
			DLIException de =  new DLIException(T2ErrorMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
			if (logger.isLoggable(Level.FINER)) logger.throwing(getClass().getName(), "rollback()", de);
			throw (de);
		}
		
		// Same environment rules as _commit, with BACK in place of CMIT.
		switch (environment) {

			case ENV_IMS:
				Object insertsIMS[] = {"IMS Java Dependent Region", "com.ibm.ims.dli.tm.Transaction"};
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", insertsIMS));

			case ENV_CICS:
				Object insertsCICS[] = {"CICS", "com.ibm.cics.server.Task"};
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT", insertsCICS));					

			case ENV_WAS:
			case ENV_USS:
				ByteBuffer aibBuffer = null;
				try {
					ByteBuffer functionCodeBuffer = t2DLICall.getFunctionCodeBuffer(FunctionCode.BACK);
					aibBuffer = t2DLICall.checkoutAibBuffer();
					AIBMap aibMap = new AIBMap(aibBuffer);
					try {
						aibMap.setAibLength(T2DLICall.AIB_BUFFER_SIZE);
						aibMap.setAibOutputAreaLength(0);
						aibMap.setAibResourceName1(psbName);
						aibMap.setAibResourceName2(connSpec.getDatastoreName());
						// The APSB token ties the rollback to this PSB.
						aibMap.setAibResourceAddress3(odbaToken);
					} catch (Exception e) {
						throw new DLIException(e);
					}
					ByteBuffer dliCallBuffers[] = new ByteBuffer[2];
					dliCallBuffers[0] = functionCodeBuffer;
					dliCallBuffers[1] = aibBuffer;
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = {"jniDliCall(long, ByteBuffer[])", "BACK"};
						logger.finest(T2ErrorMessages.getIMSBundle().getString("CALLING_JNI_WITH_DLI_CALL", inserts));
					}
					t2DLICall.dliCall(dliCallBuffers, (byte) 3);
					if (logger.isLoggable(Level.FINEST)) {
						Object[] inserts = {"jniDliCall(long, ByteBuffer[])"};
						logger.finest(T2ErrorMessages.getIMSBundle().getString("RETURNING_FROM_JNI", inserts));
					}
				    ((AIBImpl)aib).populateFromAIBBuffer(aibBuffer);
					if (logger.isLoggable(Level.FINEST)) logger.log(Level.FINEST, "AIB return code: " + aib.getReturnCodeHex() + " reason code: " + aib.getReasonCodeHex() + " error extn code: " + Integer.toHexString(aib.getErrorCodeExtension()));
					t2DLICall.checkStatusCode("BACK", (byte[][]) null, IMSStatusCodes.BLANKS, (AIBImpl)aib);
				} finally {
					if (aibBuffer != null) {
						t2DLICall.checkinAibBuffer(aibBuffer);
						aibBuffer = null;
					}
				}
				// State is reset only after a rollback that did not throw.
				tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
				break;
				
			case ENV_DB2:
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("DISALLOWED_SYNCPOINT_DB2"));
				
			default:
				throw new T2DLIException(T2ErrorMessages.getIMSBundle().getString("INVALID_ENVIRONMENT"));					
		}
	}

	
	public DLICall prepareIMSRegionDLICall(DLICallProperty properties) throws DLIException {

		// Property-based calls are allowed in ENV_IMS and ENV_WAS. initStatusGroup uses this
		// overload, so an InitStatusGroup setting under ENV_USS, ENV_DB2 or ENV_CICS makes
		// allocate throw here.
		if (environment == ENV_IMS || environment == ENV_WAS) {

			return new DLICallImpl(this,properties);

		} else {

			throw new T2DLIException("ONLY_SUPPORTED_IN_JDR_RUNTIME");

		}

	}

	
	public DLICall prepareIMSRegionDLICall(DLICall.Function function) throws DLIException {
		
		// This Function overload is narrower than the property one and is allowed only in ENV_IMS.
		if (environment == ENV_IMS) {

			return new DLICallImpl(this,function);

		} else {

			throw new T2DLIException("ONLY_SUPPORTED_IN_JDR_RUNTIME");

		}

	}	
	
	/**
	 * Collects the values of psbpcbRefToPCBMapping in enumeration order; repeated PCB names are
	 * kept, not merged.
	 */
	Vector<String> getDBNames() {
		Enumeration<String> pcbNameEnumer = psbpcbRefToPCBMapping.elements();
        Vector<String> pcbNames = new Vector<String>();
        while (pcbNameEnumer.hasMoreElements()) {
        	pcbNames.add (pcbNameEnumer.nextElement());
        }
        
        return pcbNames;
	}


	/**
	 * Whether the PSB is allocated
	 * 
	 * @return true if the PSB is allocated
	 */
	public boolean isAllocated() {
		return isAllocated;
	}

	
	/**
	 * Whether the PSB is open
	 * 
	 * @return true if the PSB is open
	 */
	public boolean isOpen() {
		return isOpen;
	}

	
	/**
	 * Set whether the PSB is allocated
	 * 
	 * @param isAllocated
	 *            whether the PSB is allocated
	 */
	public void setIsAllocated(boolean isAllocated) {
		// Changes only the flag and issues no APSB or DPSB, so if it disagrees with the native
		// state, allocate and deallocate will skip or repeat calls.
		this.isAllocated = isAllocated;
	}

	/**
	 * Sends INIT with status group subfunction A or B through a property-based DLICall and returns
	 * the I/O PCB status code. That code is always BLANKS when the method returns, because any
	 * other code throws.
	 */
	private short initStatusGroup(String initType) throws DLIException {

		if (logger.isLoggable(Level.FINER)) {
			Object parms[] = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(getClass().getName(), "initStatusGroup(String callType)", parms);
		}

		// allocate sets isAllocated before it calls back here, so this branch runs only when
		// initStatusGroupA or initStatusGroupB is called on an unallocated PSB.
		if (!isAllocated()) { // If PSB is not allocated, its time to allocate it
			allocate();
		}

		DLICallProperty props = new DLICallProperty(DLICall.Function.INIT);

		// Through the two public wrappers initType is only A or B, so one of these branches always
		// sets the subfunction.
		if (initType.equalsIgnoreCase(A)) {
			props.put(DLICallProperty.Property.AIB_SUB_FUNCTION_CODE, DLICallProperty.Subfunction.STATUSGROUPA);
		} else if (initType.equalsIgnoreCase(B)) {
			props.put(DLICallProperty.Property.AIB_SUB_FUNCTION_CODE, DLICallProperty.Subfunction.STATUSGROUPB);
		}

		DLICall dliCall = prepareIMSRegionDLICall(props);
		INITCallResult result = (INITCallResult) dliCall.execute();

		short sc = result.getAIB().getIOPCB().getStatusCode();

		if (sc != IMSStatusCodes.BLANKS) {

			// The message joins the text and the group with no space, for example "INIT STATUS
			// GROUPA encountered unexpected status code: " followed by the code characters.
			DLIException de = new DLIException("INIT STATUS GROUP" + initType + " encountered unexpected status code: "
					+ StatusCodeHelper.getStatusCodeChars(sc));
			throw de;

		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "initStatusGroup(String callType)");
		}

		return sc;

	}

	
	/**
	 * Runs INIT for status group A, allocating first if needed.
	 */
	public short initStatusGroupA() throws DLIException {
		return initStatusGroup(A);
	}

	
	/**
	 * Runs INIT for status group B, allocating first if needed.
	 */
	public short initStatusGroupB() throws DLIException {
		return initStatusGroup(B);
	}

	
}
