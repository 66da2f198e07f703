/*
 * Wraps another XAResource and forwards each XA call to it unchanged, adding FINER entry and exit
 * tracing with the arguments, result, instance hash code and thread ID. The wrapper keeps no
 * transaction state of its own. Return values and XAExceptions come straight from the wrapped
 * resource. When the delegate throws, the exception propagates and the exit trace for that call is
 * not written.
 */
package com.ibm.ims.db.spi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class XAResourceImpl implements XAResource {

	/**
	 * The delegate is set once by the constructor and not null-checked, so a null here fails with
	 * NullPointerException at the first forwarded call.
	 */
	private XAResource xares;

	/**
	 * Uses the same name as ResourceAdapterImpl's logger, so setting com.ibm.ims.db.opendb.spi to
	 * FINER traces both classes.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
	
	public XAResourceImpl(XAResource xares) {
		
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "XAResourceImpl(ManagedConnectionImpl, XAResource)");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		this.xares = xares; 
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "XAResourceImpl(ManagedConnectionImpl, XAResource)");	
		}
		
	}

	@Override
	public void commit(Xid xid, boolean onePhase) throws XAException {
		
		if (logger.isLoggable(Level.FINER)) {
			// Each argument is prefixed with its name so the entering record reads, for example,
			// "xid: ..." and "onePhase: true".
			Object [] parms = new Object [2];
			parms[0] = "xid: " + xid;
			parms[1] = "onePhase: " + onePhase;
			logger.entering(getClass().getName(), "commit(Xid, boolean)", parms);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Under the XAResource contract, onePhase true asks the delegate to commit without a prior
		// prepare.
		xares.commit(xid, onePhase);	
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "commit(Xid, boolean)");
		}
	}

	@Override
	public void end(Xid xid, int flags) throws XAException {

		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object [2];
			parms[0] = "xid: " + xid;
			parms[1] = "flags: " + flags;
			logger.entering(getClass().getName(), "end(Xid, int)", parms);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		xares.end(xid, flags);	
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "end(Xid, int)");			
		}
	}
	
	@Override
	public void forget(Xid xid) throws XAException {

		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object [1];
			parms[0] = "xid: " + xid;
			logger.entering(getClass().getName(), "forget(Xid)", parms);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		xares.forget(xid);	
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "forget(Xid)");			
		}
		
	}	

	@Override
	public int getTransactionTimeout() throws XAException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "getTransactionTimeout()");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Under the XAResource contract the timeout is in seconds; it is logged on exit and
		// returned unchanged.
		int result = xares.getTransactionTimeout();	

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "getTransactionTimeout()", result);			
		}

		return result;
	}

	@Override
	public boolean isSameRM(XAResource xares) throws XAException {
		
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object [1];
			parms[0] = "xares: " + xares;
			logger.entering(getClass().getName(), "isSameRM(XAResource)", parms);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		boolean result = false;
		
		// The parameter shadows the field, so this.xares is the delegate and the argument is
		// passed as given. If the argument is another wrapper, the delegate compares against that
		// wrapper object.
		result = this.xares.isSameRM(xares);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "isSameRM(XAResource)", result);			
		}

		return result;
	}

	@Override
	public int prepare(Xid xid) throws XAException {
		
		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object [1];
			parms[0] = "xid: " + xid;
			logger.entering(getClass().getName(), "prepare(Xid)", parms);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		int result = 0;
		
		// Under the XAResource contract the delegate returns XA_OK or XA_RDONLY, or throws
		// XAException to vote for rollback; the value is passed back unchanged.
		result = xares.prepare(xid);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "prepare(Xid)", result);			
		}
		
		return result;
	}

	@Override
	public Xid[] recover(int flag) throws XAException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "recover()", flag);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		Xid[] result = null;
		
		result = xares.recover(flag);

		// The two exit forms let a null result be traced without a result value; a non-null array
		// is logged as one object.
		if (result != null) {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "recover()", result);			
			}
		} else {
			if (logger.isLoggable(Level.FINER)) {
				logger.exiting(getClass().getName(), "recover()");			
			}
		}
		
		return result;
	}

	@Override
	public void rollback(Xid xid) throws XAException {

		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object [1];
			parms[0] = "xid: " + xid;
			logger.entering(getClass().getName(), "rollback(Xid)", parms);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		xares.rollback(xid);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "rollback(Xid)");			
		}
	}

	@Override
	public boolean setTransactionTimeout(int seconds) throws XAException {

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(getClass().getName(), "setTransactionTimeout(int)", seconds);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		boolean result = false;
		
		// The delegate returns false when it did not apply the timeout; the wrapper passes that
		// back unchanged.
		result = xares.setTransactionTimeout(seconds);

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "setTransactionTimeout(int)", result);			
		}
		
		return result;
	}

	@Override
	public void start(Xid xid, int flags) throws XAException {

		if (logger.isLoggable(Level.FINER)) {
			Object [] parms = new Object [2];
			parms[0] = "xid: " + xid;
			parms[1] = "flags: " + flags;
			logger.entering(getClass().getName(), "start(Xid, flags)", parms);
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		// Flags such as TMJOIN or TMRESUME reach the delegate unchanged, so the wrapper adds no
		// association checks of its own.
		xares.start(xid, flags);	
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "start(Xid, flags)");			
		}
	}
}
