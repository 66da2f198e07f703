/*
 * Implements a PSB whose DL/I work goes over a socket through a DRDAEngine. Either constructor
 * connects the engine if its socket is closed, copies the server's feature flags, registers this
 * PSB with the engine, optionally loads database metadata, and caches the PSB name on the engine.
 * Socket state and the allocated flag live on the engine, so this class delegates to it for both.
 * The usual order is open, allocate, commit or rollback, deallocate, then close. Every
 * DisconnectException first runs disconnectEvent and is then rethrown. GSAM access and region
 * DLICall calls always throw.
 */
package com.ibm.ims.drda.db;

import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLICall;
import com.ibm.ims.dli.DLICallProperty;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.GSAMPCB;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.LocalTransaction;
import com.ibm.ims.dli.NotSupportedException;
import com.ibm.ims.dli.PCB;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAResource;

public class T4PSBImpl extends PSBImpl {
	/**
	 * Package-visible so that T4RowFetchManagerImpl can call continueRetrieve on it directly;
	 * every socket, allocation, commit and rollback request from this PSB goes through this
	 * engine.
	 */
	DRDAEngine drdaEngine;

	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda"); 

	
	/**
	 * Sent to the engine's initStatusGroup and matched without regard to case against the
	 * connection spec's InitStatusGroup value in allocate.
	 */
	private final static String INIT_STATUS_GROUP_A = "A"; 
	private final static String INIT_STATUS_GROUP_B = "B"; 
	
	/**
	 * Builds its own engine from this PSB; managedConnection is passed only to the
	 * TranStateManager. initMetadata and isManaged are unboxed, so they must not be null.
	 */
	public T4PSBImpl(IMSConnectionSpecImpl imsConnSpec, Boolean initMetadata, Boolean isManaged,
			Object managedConnection) throws InvalidDatabaseURLException, DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "T4PSBImpl(IMSConnectionSpecImpl, Boolean, Boolean, ManagedConnectionImpl)");
			logger.finer("initMetadata: " + initMetadata);
			logger.finer("isManaged: " + isManaged);
			logger.finer("Datastore name: " + imsConnSpec.getDatastoreName());
			logger.finer("Datastore server: " + imsConnSpec.getDatastoreServer());
			logger.finer("Port number: " + imsConnSpec.getPortNumber());
			logger.finer("Database name: " + imsConnSpec.getDatabaseName());
			logger.finer("SSL connection: " + imsConnSpec.getSSLConnection());
			logger.finer("User: " + imsConnSpec.getUser());
			logger.finer("DriverType: " + imsConnSpec.getDriverType());
			logger.finer("LoginTimeout: " + imsConnSpec.getLoginTimeout());
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		// The spec, metadata URL and PSB name are set before the engine is built from this
		// instance and before psbName is copied to the engine at the end.
		aib = new AIBImpl();
		connSpec = imsConnSpec;
		metadataURL = connSpec.getDatabaseName();
		this.isManaged = isManaged;
		tranStateManager = new TranStateManager(managedConnection);
		initPSBName();
		try {
			drdaEngine = new DRDAEngine(this);
			// isOpen asks drdaEngine, so this check must come after the engine is assigned on the
			// line above.
			if (!isOpen())
				drdaEngine.establishAuthenticatedSocketConnection();
		}
		catch (DisconnectException de) {
			// disconnectEvent runs before the rethrow so the PSB's disconnect handling is done
			// even though construction fails.
			disconnectEvent();
			throw de;
		}
		// Direct access is on only when the server connection supports it and the spec does not
		// force it off; a server that supports it with force-disable set gives false.
		isDirectAccessDDMSupportEnabled = drdaEngine.con.isDirectAccessSupportEnabled() && !connSpec.getCommandCodeAGForceDisable();
		isVariableLengthDDMSupportEnabled = drdaEngine.con.isVariableLengthSupportEnabled();
		// Registration happens only after the socket is authenticated, so a constructor that
		// throws leaves the engine without this PSB.
		drdaEngine.setPSB(this);
		if (initMetadata)
			convertDBView(metadataURL);
		// initPSBName has already filled psbName, so the engine gets the same name that the
		// metadata load used.
		drdaEngine.psbName = psbName; // caching psb name on the engine
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "T4PSBImpl(IMSConnectionSpecImpl, Boolean, Boolean, ManagedConnectionImpl)");
		}
	}

	/**
	 * Reuses an engine that already exists; the argument is cast to DRDAEngine, so any other type
	 * throws ClassCastException. The TranStateManager here gets no managed connection.
	 */
	public T4PSBImpl(Object drdaEngine, IMSConnectionSpecImpl imsConnSpec, Boolean initMetadata,
			Boolean isManaged) throws InvalidDatabaseURLException, DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "T4PSBImpl(DRDAEngine, IMSConnectionSpecImpl, Boolean, Boolean)");
			logger.finer("initMetadata: " + initMetadata);
			logger.finer("isManaged: " + isManaged);
			logger.finer("Datastore name: " + imsConnSpec.getDatastoreName());
			logger.finer("Datastore server: " + imsConnSpec.getDatastoreServer());
			logger.finer("Port number: " + imsConnSpec.getPortNumber());
			logger.finer("Database name: " + imsConnSpec.getDatabaseName());
			logger.finer("SSL connection: " + imsConnSpec.getSSLConnection());
			logger.finer("User: " + imsConnSpec.getUser());
			logger.finer("DriverType: " + imsConnSpec.getDriverType());
			logger.finer("LoginTimeout: " + imsConnSpec.getLoginTimeout());
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		aib = new AIBImpl();
		connSpec = imsConnSpec;
		this.isManaged = isManaged;		
		// Must be assigned before isOpen is called below, because isOpen reads this field.
		this.drdaEngine = (DRDAEngine) drdaEngine;		
		metadataURL = connSpec.getDatabaseName();
		tranStateManager = new TranStateManager();
		initPSBName();
		try {
			if (!isOpen())
				this.drdaEngine.establishAuthenticatedSocketConnection();
		}
		catch (DisconnectException de) {
			disconnectEvent();
			throw de;
		}
		isDirectAccessDDMSupportEnabled = this.drdaEngine.con.isDirectAccessSupportEnabled() && !connSpec.getCommandCodeAGForceDisable();
		isVariableLengthDDMSupportEnabled = this.drdaEngine.con.isVariableLengthSupportEnabled();
		this.drdaEngine.setPSB(this);
		if (initMetadata)
			convertDBView(metadataURL);
		this.drdaEngine.psbName = psbName; // caching psb name on the engine
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "T4PSBImpl(DRDAEngine, IMSConnectionSpecImpl, Boolean, Boolean)");
		}
	}
	
	public DRDAEngine getDRDAEngine() {
		return drdaEngine;
	}

	/**
	 * Check whether the socket connection is open
	 * 
	 * @return - true if the socket connection is open
	 */
	@Override
	public boolean isOpen() {
		// Reflects only the engine's socket; a PSB that has been allocated reports false once the
		// socket is closed.
		return drdaEngine.isSocketOpen();
	}

	/**
	 * @return true if this PSB has an allocated DB connection, 
	 *         false otherwise
	 */
	@Override
	public boolean isAllocated() {
		// The flag is held by the engine, so any PSB that shares this engine sees the same value.
		return drdaEngine.isAllocated();
	}

	/**
	 * Sets isAllocated flag
	 */
	public void setIsAllocated(boolean isAllocated) {
		drdaEngine.setIsAllocated(isAllocated);
	}
	
	@Override
	public PCB createPCB(String pcbName, String pcbAliasName) throws DLIException {
		if (logger.isLoggable(Level.FINEST)) {
			Object[] parms = new Object[2];
			parms[0] = "pcbName: " + pcbName;
			parms[1] = "pcbAliasName: " + pcbAliasName;
			logger.entering(this.getClass().getName(), "createPCB(String, String)",parms);
		}
		// Once a disconnect has been recorded, no PCB can be created; callers get
		// DISCONNECT_EXCEPTION_OCCURRED instead.
		if (disconnectExceptionHasBeenThrown()) {
			DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("DISCONNECT_EXCEPTION_OCCURRED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "createPCB(String, String)", de);
			throw de;
		}
		T4PCBImpl rPCB = new T4PCBImpl(pcbName, pcbAliasName, this);	
		if (logger.isLoggable(Level.FINEST)) 
			logger.exiting(this.getClass().getName(), "createPCB(String, String)");
		return rPCB;
	}
	
	@Override
	public PCB createIOPCB() throws DLIException {
		if (logger.isLoggable(Level.FINEST)) 
			logger.entering(this.getClass().getName(), "createIOPCB()");
		if (disconnectExceptionHasBeenThrown()) {
			DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("DISCONNECT_EXCEPTION_OCCURRED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "createIOPCB()", de);
			throw de;
		}
		// The I/O PCB uses the fixed value "IOPCB" for both its name and its alias.
		T4PCBImpl rPCB = new T4PCBImpl("IOPCB", "IOPCB", this); 
		if (logger.isLoggable(Level.FINEST)) 
			logger.exiting(this.getClass().getName(), "createIOPCB()");
		return rPCB;
	}
	
	public LocalTransaction getLocalTransaction() {
		// A new transaction object is returned on every call; each one wraps this PSB.
		return new T4LocalTransactionImpl(this);
	}

	/**
	 * Acquire a DB connection from IMS
	 * @throws DLIException 
	 * 
	 */
	@Override
	public void allocate() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "allocate()");
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		// Fails fast after a recorded disconnect, then reconnects the socket if needed, then
		// allocates at most once.
		if (disconnectExceptionHasBeenThrown()) {
			DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("DISCONNECT_EXCEPTION_OCCURRED"));
			if (logger.isLoggable(Level.FINER))
				logger.throwing(this.getClass().getName(), "allocate()", de);
			throw de;
		}
		if (!isOpen())
			try {
				drdaEngine.establishAuthenticatedSocketConnection();
			} catch (DisconnectException de) {
				disconnectEvent();
				throw de;
			}
		// A second call while allocated does nothing, so the status-group setup below runs once
		// per allocation.
		if(!isAllocated()) {
			try {
				drdaEngine.allocatePhysicalDBConnection((AIBImpl) aib);
				// The flag is set before the status-group calls because initStatusGroupA and
				// initStatusGroupB call allocate when unallocated; setting it first stops them
				// from allocating again.
				setIsAllocated(true);
				altPSBName = connSpec.getAltPSBName();
				// A null value skips setup. "a" or "A" selects group A and "b" or "B" selects
				// group B. Any other value, such as "C", throws CONN_SPEC_VALUE_INVALID while the
				// connection stays allocated.
				String initStatusGroup = connSpec.getInitStatusGroup();
				if(initStatusGroup != null) {
					if(initStatusGroup.equalsIgnoreCase(INIT_STATUS_GROUP_A)) {
						initStatusGroupA();
					}else if(initStatusGroup.equalsIgnoreCase(INIT_STATUS_GROUP_B)) {
						initStatusGroupB();
					}else {
						Object[] inserts = {initStatusGroup, "InitStatusGroup"};
						DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("CONN_SPEC_VALUE_INVALID", inserts));
						logger.throwing("com.ibm.ims.dli.PSBInternalFactory", "createPSB(IMSConnectionSpec imsConnSpec, boolean initMetadata)", de);
						throw de;
					}
					
				}
			} catch (DisconnectException de) {
				disconnectEvent();
				throw de;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "allocate()");
	}

	/**
	 * Release the DB connection
	 * @exception DLIException 
	 */
	@Override
	public void deallocate() throws DLIException {
		// Counts as an external call, so a managed PSB keeps its connection here.
		deallocate(false);
	}

	/**
	 * Release the DB connection
	 * @param isInternal - whether invoked by ims kernel (true) or not
	 * @exception DLIException 
	 */
	public void deallocate(boolean isInternal) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "deallocate(boolean)" + " hc: " + Integer.toHexString(this.hashCode()) +  " tid: " + Thread.currentThread().getId(), Boolean.valueOf(isInternal));
		}
		// Releases only when unmanaged or called internally, and only while allocated. For
		// example, a managed PSB called with isInternal false does nothing and raises no error.
		if ((!isManaged || isInternal) && isAllocated()) {
			try {
				drdaEngine.deallocatePhysicalDBConnection((AIBImpl) aib);
				setIsAllocated(false);
				// set tran state to indicate open idle again
				tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
			} catch (DrdaException de) {
				// Return code 260 with reason 1176 is taken to mean the connection is already
				// released. Local state is reset to unallocated and open-idle, but the exception
				// is still thrown.
				if (getAIB().getReturnCode() == 260 && getAIB().getReasonCode() == 1176) {
					// Somehow the DB connection is already in deallocate state useless to issue
					// dealloc call again
					setIsAllocated(false);
					// set tran state to indicate open idle again
					tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
				}
				// Recording the disconnect makes later calls to createPCB, allocate, commit,
				// rollback and close skip server work.
				if (de instanceof DisconnectException) {
					setDisconnectExceptionHasBeenThrown(true);
					disconnectEvent();
				}
				// Every DrdaException is rethrown, even after the 260/1176 reset above.
				throw de;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "deallocate(boolean)");
	}

	@Override
	public void reauthenticate(String userID, String password) throws DLIException {
		try {
			// update db name (it might have changed)
			drdaEngine.updateDatabaseName(getIMSName());
			drdaEngine.reauthenticate(userID, password);
		} catch (DisconnectException de) {
			disconnectEvent();
			throw de;
		}
	}

	@Override
	public void close() throws DLIException {
		// Counts as an external call; a managed PSB is not closed through this path.
		close(false);
	}
	
	public void close(boolean isInternal) throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[1];
			parms[0] = "isInternal: " + isInternal;
			logger.entering(this.getClass().getName(), "close(boolean)" + " hc: " + Integer.toHexString(this.hashCode()) +  " tid: " + Thread.currentThread().getId(), parms);
		}
		// Uses the same gate as deallocate(boolean). The order is superclass close, then release
		// of any allocated connection, then socket close.
		if ((!isManaged || isInternal)) {
			try {
				super.close();
				// Need to make sure that if the PSB is still allocated 
				// we release it before close the PSB
				if (isAllocated() && !disconnectExceptionHasBeenThrown())
					deallocate(isInternal);
				// The engine is closed only while its socket is open, so a repeated close does no
				// socket work.
				if (isOpen())
					drdaEngine.close();	
			} catch (DisconnectException de) {
				disconnectEvent();
				throw de;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "close(boolean)");
	}
	
	@Override
	public void open() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "open()" + " hc: " + Integer.toHexString(this.hashCode()) +  " tid: " + Thread.currentThread().getId());
		}
		// Does nothing when the socket is already open; otherwise it reconnects and authenticates.
		if (!isOpen()) {
			try {
				drdaEngine.establishAuthenticatedSocketConnection();
			}
			catch (DisconnectException de) {
				disconnectEvent();
				throw de;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "open()");
	}
	
	/**
	 * Closes only the socket. It does not deallocate or call the superclass close, and a later
	 * open or allocate reconnects through establishAuthenticatedSocketConnection.
	 */
	public void prepareForReconnect() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "prepareForReconnect()" + " hc: " + Integer.toHexString(this.hashCode()) +  " tid: " + Thread.currentThread().getId());
		}
		try {
			if (isOpen())
				drdaEngine.close();
		}
		catch (DisconnectException de) {
			disconnectEvent();
			throw de;
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "prepareForReconnect()");		
	}
	
	// Dynamic tracing: add the print writer handler to the logger
	public void enableTracing() {
		// pwh is inherited; when it is null, tracing is left unchanged.
		if (pwh != null)
			logger.addHandler(pwh);
	}

	@Override
	public void _commit() throws DLIException, NotSupportedException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "_commit()");
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) +  " tid: " + Thread.currentThread().getId());
		}
		// After a recorded disconnect, the commit is skipped without any exception.
		if (!disconnectExceptionHasBeenThrown()) { 
			try {
				drdaEngine.localCommit((AIBImpl) aib);
			}
			catch (DisconnectException de) {
				disconnectEvent();
				throw de;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "_commit()");
	}
	
	@Override
	public void _rollback() throws DLIException, NotSupportedException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "_rollback()");
			logger.finer("hc: " + Integer.toHexString(this.hashCode()) +  " tid: " + Thread.currentThread().getId());
		}
		// Like _commit, the rollback is skipped without any exception once a disconnect has been
		// recorded.
		if (!disconnectExceptionHasBeenThrown()) { 
			try {
				drdaEngine.localRollback((AIBImpl) aib);
			}
			catch (DisconnectException de) {
				disconnectEvent();
				throw de;
			}
		}
		if (logger.isLoggable(Level.FINER))
			logger.exiting(this.getClass().getName(), "_rollback()");
	}
	
	@Override
	public XAResource getXAResource() throws DLIException {
		// The XA resource comes straight from the engine, so global transactions run over this
		// PSB's socket.
		return drdaEngine.getXAResource();
	}
	
	@Override
	public GSAMPCB createGSAMPCB(String pcbName, String pcbAliasName) throws DLIException {
		// GSAM access always throws NOT_SUPPORTED_IN_T4 on this connection type; neither argument
		// is read.
		Object[] inserts = { "GSAM database access" };
		throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
	}

	@Override
	public GSAMPCB getGSAMPCB(String pcbName) throws DLIException {
		Object[] inserts = { "GSAM database access" };
		throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
	}

	@Override
	public DLICall prepareIMSRegionDLICall(DLICallProperty properties) throws DLIException {
		// Both prepareIMSRegionDLICall overloads always throw NOT_SUPPORTED_IN_T4 and ignore their
		// argument.
		Object[] inserts = { "com.ibm.ims.dli.DLICall interface" };
		throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
	}
	
	@Override
	public DLICall prepareIMSRegionDLICall(DLICall.Function function) throws DLIException {
		Object[] inserts = { "com.ibm.ims.dli.DLICall interface" };
		throw new DLIException(DrdaMessages.getIMSBundle().getString("NOT_SUPPORTED_IN_T4", inserts));
	}

	@Override
	public short initStatusGroupA() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "initStatusGroupA()", parms);
		}
		// Allocates first when needed, and allocate with group A configured calls back into this
		// method. The short returned is whatever the engine returns for group A.
		if (!isAllocated())
			allocate();
		short result = 0;
		try {
			// invoke DRDA Engine initStatusGroup with parameter A
			result = drdaEngine.initStatusGroup((AIBImpl) aib, INIT_STATUS_GROUP_A);
		} catch (DisconnectException de) {
			disconnectEvent();
			throw de;
		}
		if (logger.isLoggable(Level.FINER)) 
			logger.exiting(this.getClass().getName(), "initStatusGroupA()");
		return result;
	}
	
	@Override
	public short initStatusGroupB() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "initStatusGroupB()", parms);
		}
		// Behaves the same as initStatusGroupA but sends group B to the engine.
		if (!isAllocated())
			allocate();
		short result = 0;
		try {
			// invoke DRDA Engine initStatusGroup with parameter B
			result = drdaEngine.initStatusGroup((AIBImpl) aib, INIT_STATUS_GROUP_B);
		} catch (DisconnectException de) {
			disconnectEvent();
			throw de;
		}
		if (logger.isLoggable(Level.FINER)) 
			logger.exiting(this.getClass().getName(), "initStatusGroupB()");
		return result;
	}
}
