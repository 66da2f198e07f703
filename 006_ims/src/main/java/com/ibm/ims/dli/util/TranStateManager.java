package com.ibm.ims.dli.util;

import com.ibm.ims.db.spi.ManagedConnectionImpl;
import com.ibm.ims.dli.DLIException;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.spi.ConnectionManager;
import javax.resource.spi.LazyEnlistableConnectionManager;
import javax.resource.spi.ManagedConnection;

/**
 * This class tracks the transaction state of a connection and handles
 * transaction enlistment when IMS work is done, both in a non-managed
 * environment and in a managed environment.
 */
public class TranStateManager {

	private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
	/**
	 * Every new manager starts idle, so the first dbWorkIsBeingDone call on it starts a
	 * transaction.
	 */
	private TranState tranState = TranState.TRAN_OPEN_IDLE;
	
	/**
	 * Null selects the non-managed path in dbWorkIsBeingDone. When set, it must be a
	 * ManagedConnectionImpl that is also a ManagedConnection, or the casts in
	 * dbWorkIsBeingDoneForManagedEnvironment throw ClassCastException.
	 */
	private Object managedConnection = null;
	
	public TranStateManager() {
	}
	
	/*
	 * This constructor is for the managed environment
	 */
	public TranStateManager(Object managedConnection) {
		super();
		this.managedConnection = managedConnection;
	}

	public TranState getTranState() {
		return tranState;
	}

	/**
	 * No transition is checked, so any state replaces the current one.
	 */
	public void setTranState(TranState tranState) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(),"setTranState(TranState) hc: " + Integer.toHexString(this.hashCode())
					+ " tid: " + Thread.currentThread().getId());
			logger.finer("Changing tranState from: " + this.tranState.toString() + " to: " + tranState.toString());
		}
		this.tranState = tranState;
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),"setTranState(TranState)");
		}
	}
	
	/**
	 * Called when IMS work is being done. If no transaction is active yet, an implicit local
	 * transaction is started, and in a managed environment the connection is enlisted.
	 * @throws DLIException 
	 */
	public  void dbWorkIsBeingDone() throws DLIException  {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),"dbWorkIsBeingDone()", parms);
		}
		// Only the idle state triggers anything, so later calls in the same transaction return
		// without enlisting again.
		if (tranState == TranState.TRAN_OPEN_IDLE) {
			// Only call ConnectionManager.lazyEnlist() in a managed environment 
			// after the first call to process an IMS request
			if( managedConnection != null ) {
				dbWorkIsBeingDoneForManagedEnvironment();
			} else {
				setTranState( TranState.TRAN_IMPLICIT_LOCAL );
			}
		}
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),"dbWorkIsBeingDone()");
		}
	}

	// This should be called only once, the first time an IMS request is processed in a transaction.
	private void dbWorkIsBeingDoneForManagedEnvironment() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object[2];
			parms[0] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[1] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(),"dbWorkIsBeingDoneForManagedEnvironment()", parms);
		}
		
		// Only LazyEnlistableConnectionManager has the 'lazyEnlist' method. Refer to JavaDoc for
		// 'javax.resource.spi.LazyEnlistableConnectionManager'.
		ConnectionManager connectionManager = ((ManagedConnectionImpl)this.managedConnection).getMcf().getConnectionManager();
		// Without a lazy-enlisting manager there is nothing to enlist with, so the work runs as an
		// implicit local transaction.
		if (connectionManager == null || !(connectionManager instanceof LazyEnlistableConnectionManager)) {
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("ConnectionManager does not implement interface LazyEnlistableConnectionManager");
			}
			setTranState( TranState.TRAN_IMPLICIT_LOCAL );
		} else {
			if (logger.isLoggable(Level.FINER)) {
				logger.finer("Calling ConnectionManager.lazyEnlist()");
			}
			// A failed lazyEnlist is rethrown as DLIException before any state change, so the
			// state stays idle and the next call tries again.
			try {
				((LazyEnlistableConnectionManager)connectionManager).lazyEnlist((ManagedConnection)this.managedConnection);
			} catch( Exception e ) {
				throw new DLIException(e);
			}

			// For RRS local, just mark the connection as being in a local tran
			// For regular implicit local, inform the ManagedConnection that a local tran and work has started.
			if( ((ManagedConnectionImpl)this.managedConnection).getMcf().isRRSLocalOption() ) {
				setTranState( TranState.TRAN_RRS_LOCAL );
			} else {
				if (logger.isLoggable(Level.FINER)) {
					logger.finer("Implicit local transaction. Inform WebSphere that local tran started and work is being done.");
				}
				((ManagedConnectionImpl)this.managedConnection).localTransactionStarted();		// Inform ManagedConnection that a local tran has started.

				// Don't switch to an implicit local tran if there is an XA tran, an explicit local tran
				// or an implicit local tran already in progress.
				if( tranState != TranState.TRAN_XA_ACTIVE && tranState != TranState.TRAN_LOCAL_ACTIVE 
						&& tranState != TranState.TRAN_IMPLICIT_LOCAL ) {
					// Any other state is overwritten here, including idle, TRAN_XA_ENDED,
					// TRAN_XA_PREPARED and TRAN_RRS_LOCAL.
					setTranState( TranState.TRAN_IMPLICIT_LOCAL );
				}
			}
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(),"dbWorkIsBeingDoneForManagedEnvironment()");
		}
	}
}
