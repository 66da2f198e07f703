/*
 * Drives local transactions for a connection through the transaction state kept by the PSB's
 * transaction state manager, which XA work also reads and writes. begin refuses to start when any
 * local, implicit local or XA unit of work is in progress, and otherwise marks the state as
 * locally active. commit and rollback act only in the local-active or implicit-local states and
 * hand the work to the PSB's commitOrRollback.
 */
package com.ibm.ims.db.spi;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.util.TranState;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;

/**
 * Class supporting local transaction management.
 *
 */

public class LocalTransactionImpl implements LocalTransaction {

  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");
	
	/**
	 * The PSB is the only state; the transaction state lives in the PSB, not in this object.
	 */
	private PSBImpl psb = null;
	
	public LocalTransactionImpl(PSBImpl psb) throws NotSupportedException 
	{

		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "LocalTransactionImpl(PSBImpl)");
			logger.finer("Hash code: " + Integer.toHexString(hashCode()));
			logger.finer("Thread ID: " + Thread.currentThread().getId());
		}
		
		this.psb = psb;
	
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "LocalTransactionImpl(PSBImpl)");
		}

	}
	
	@Override
	public void begin() throws ResourceException 
	{
		
	  if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "begin()");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

		TranState tranState = psb.getTranStateManager().getTranState();
			
		// Any active local or implicit unit of work, or XA work that is active, ended or prepared,
		// blocks a new local begin. The error message receives the current state's name.
		if (tranState == TranState.TRAN_IMPLICIT_LOCAL || 
		    tranState == TranState.TRAN_LOCAL_ACTIVE ||
		    tranState == TranState.TRAN_XA_ACTIVE ||
		    tranState == TranState.TRAN_XA_ENDED ||
		    tranState == TranState.TRAN_XA_PREPARED) 
		{
			
	     Object[] inserts = {tranState.toString()};
	     String s = SPIErrorMessages.getIMSBundle().getString("BEGIN_ERROR_ALREADY_IN_UOW",inserts);
	      throw new ResourceException(s);
		} 
		else 
		{	
			// From any other state, the state is set to local-active with no call to the PSB
			// itself.
			psb.getTranStateManager().setTranState(TranState.TRAN_LOCAL_ACTIVE);

	    if (logger.isLoggable(Level.FINER))
	      logger.exiting(this.getClass().getName(), "begin()");
	}
  }
	
	@Override
	public void commit() throws ResourceException 
	{

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "commit()");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

		TranState tranState = psb.getTranStateManager().getTranState();
			
		// In any other state, such as XA work, commit returns without doing anything or throwing.
		if (tranState == TranState.TRAN_LOCAL_ACTIVE  || 
		    tranState == TranState.TRAN_IMPLICIT_LOCAL) 
		{
			try {
				psb.commitOrRollback(PSBImpl.CommitOrRollback.Commit, true);
			} catch (DLIException e) {
				// DLI failures are wrapped so callers see only ResourceException.
				throw new ResourceException(e);
			} 
		}

      if (logger.isLoggable(Level.FINER))
        logger.exiting(this.getClass().getName(), "commit()");
	}
	
	@Override
	public void rollback() throws ResourceException 
	{

    if (logger.isLoggable(Level.FINER)) {
      logger.entering(this.getClass().getName(), "rollback()");
      logger.finer("Hash code: " + Integer.toHexString(hashCode()));
      logger.finer("Thread ID: " + Thread.currentThread().getId());
    }

		TranState tranState = psb.getTranStateManager().getTranState();
			
		// Rollback uses the same two allowed states as commit and is likewise a silent no-op
		// otherwise.
		if (tranState == TranState.TRAN_LOCAL_ACTIVE ||
		    tranState == TranState.TRAN_IMPLICIT_LOCAL) 
		{
			try {
				psb.commitOrRollback(PSBImpl.CommitOrRollback.Rollback, true);
			} catch (DLIException e) {
				throw new ResourceException(e);
			}
		}

      if (logger.isLoggable(Level.FINER))
        logger.exiting(this.getClass().getName(), "rollback()");
	}
}
