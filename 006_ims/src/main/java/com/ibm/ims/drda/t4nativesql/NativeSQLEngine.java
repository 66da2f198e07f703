/*
 * Defines a template for engines that run native SQL: each public operation logs entry and exit at
 * FINER and calls a protected hook that a subclass supplies. allocate records success through
 * setIsAllocated, and close runs deallocate and then close_. commit and rollback reset the shared
 * TranStateManager to TRAN_OPEN_IDLE after their hook returns, and flowUpdate tells that manager
 * database work is happening before delegating. tranStateManager starts null, so it has to be set
 * before commit, rollback or flowUpdate, or they throw NullPointerException.
 */
package com.ibm.ims.drda.t4nativesql;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.db.DRDAEngine;
import com.ibm.ims.jdbc.JDBCErrorMessages;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class NativeSQLEngine
{
    /**
     * One logger is shared by all engines. Each method checks FINER first, so the message string
     * with hash code and thread id is only built when it will be written.
     */
    protected static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

    protected DRDAEngine drdaEngine;

    public IMSConnectionSpecImpl imsConnectionSpec;

    protected AIBImpl aib;

    protected TranStateManager tranStateManager = null;

    /**
     * The underscore methods are the hooks that the public wrappers call. flowQuery_ is declared,
     * but flowQuery below never calls it.
     */
    protected abstract int flowUpdate_(String sql) throws SQLException, DrdaException;

    protected abstract ResultSet flowQuery_(String sql) throws SQLException, DrdaException;

    protected abstract void allocate_() throws SQLException, DrdaException;

    protected abstract void close_() throws SQLException, DrdaException;

    protected abstract void deallocate_() throws SQLException, DrdaException;

    protected abstract void commit_() throws SQLException, DrdaException;

    protected abstract void rollback_() throws SQLException, DrdaException;

    protected abstract boolean isOpen();

    protected abstract boolean isAllocated();

    /**
     * Called only by allocate, with true, after allocate_ returns; nothing in this class passes
     * false.
     */
    protected abstract void setIsAllocated(boolean b);

    /**
     * Int codes understood by getTranStateStr. commit and rollback set TranState.TRAN_OPEN_IDLE on
     * the manager, not this int.
     */
    public final static int TRAN_OPEN_IDLE       = 0;
    public final static int TRAN_LOCAL_ACTIVE    = 1;
    public final static int TRAN_XA_ACTIVE       = 2;
    public final static int TRAN_XA_ENDED        = 3;
    public final static int TRAN_XA_PREPARED     = 4;

    public final static int TRAN_IMPLICIT_LOCAL  = 5;

    public final static int TRAN_RRS_LOCAL       = 6;

    public void allocate() throws SQLException, DrdaException
    {
        if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "allocate() hc: " 
                + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        allocate_();
        // Reached only if allocate_ did not throw, so a failed allocation leaves the flag as it
        // was.
        setIsAllocated(true);
        if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "allocate()");
    }

    public void close() throws SQLException, DrdaException
    {
        if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "close() hc: " 
                + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        // Deallocation runs before close_; close_ still runs if deallocation throws.
        try
        {
            deallocate();
        }
        finally
        {
            close_();
        }
        // Skipped if deallocate or close_ throws, so no exit record is logged on failure.
        if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "close()");
    }

    public void deallocate() throws SQLException, DrdaException
    {
        if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "deallocate() hc: " 
                + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        deallocate_();
        if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "deallocate()");
    }

    public void commit() throws SQLException, DrdaException
    {
        if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "commit() hc: " 
                + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        commit_();
        // Runs only after commit_ returns normally; if commit_ throws, the manager keeps its
        // previous state.
        tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
        if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "commit()");
    }

    public void rollback() throws SQLException, DrdaException
    {
        if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "rollback() hc: " 
                + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        rollback_();
        tranStateManager.setTranState(TranState.TRAN_OPEN_IDLE);
        if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "rollback()");
    }

    public int flowUpdate(String query) throws SQLException, DLIException
    {
        if (logger.isLoggable(Level.FINER)) logger.entering(this.getClass().getName(), "flowUpdate() hc: " 
                + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
        int result = -1;
        // Called before the hook, so the manager learns of the work even when flowUpdate_ then
        // throws.
        tranStateManager.dbWorkIsBeingDone();
        result = flowUpdate_(query);
        if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "flowUpdate()");
        return result;
    }

    public  ResultSet flowQuery(String query) throws SQLException, DrdaException
    {
      // Not supported by this engine.
      Object[] inserts = { "NativeSQLEngine.flowQuery(String query)" };
      // Always throws, whatever query is passed, with the FUNCTION_NOT_SUPPORTED message naming
      // this method.
      throw new SQLException(
                       JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED",inserts));
    }
    
    /*
     *   Return the string for the given Transaction State.
     * 
     * @param tranState The state of the transaction.
     * @return the string for the given Transaction State.
     */
    public static String getTranStateStr(int tranState)
    {
      String answer;
      switch (tranState)
      {
        case TRAN_OPEN_IDLE:
          answer = "TRAN_OPEN_IDLE";
          break;
        case TRAN_LOCAL_ACTIVE:
          answer = "TRAN_LOCAL_ACTIVE";
          break;
        case TRAN_XA_ACTIVE:
          answer = "TRAN_XA_ACTIVE";
          break;
        case TRAN_XA_ENDED:
          answer = "TRAN_XA_ENDED";
          break;
        case TRAN_XA_PREPARED:
          answer = "TRAN_XA_PREPARED";
          break;
        case TRAN_IMPLICIT_LOCAL:
          answer = "TRAN_IMPLICIT_LOCAL";
          break;
        case TRAN_RRS_LOCAL:
          // Uses a different text from the constant's own name, so getTranStateStr(6) returns
          // "TRAN_2_CTX".
          answer = "TRAN_2_CTX";
          break;
        default:
          // Any value outside 0 to 6, such as -1 or 7, lands here.
          answer = "State not recognized";
      }
      return answer;
    }
    
    public AIB getAIB()
    {
      // Returns the aib field itself, widened to AIB; it is null until something assigns aib.
      return aib;
    }

    public boolean disconnectExceptionHasBeenThrown()
    {
      return disconnectExceptionHasBeenThrown;
    }


    /**
     * Private and initialised false. Nothing in this class assigns it, so
     * disconnectExceptionHasBeenThrown() returns false unless a subclass overrides that method.
     */
    private boolean disconnectExceptionHasBeenThrown = false;
}
