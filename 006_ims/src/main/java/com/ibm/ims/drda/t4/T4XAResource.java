package com.ibm.ims.drda.t4;

import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.db.T4PSBImpl;

import java.util.logging.Logger;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

/**
 * T4XAResource class implements the javax.transaction.xa.XAResource for the T4 driver
 * 
 */

public class T4XAResource implements XAResource {

    /**
     * Both loggers are null constants, so any method called on them would throw
     * NullPointerException.
     */
    private static final Logger logger = null;
    private static final Logger loggerTid = null;

    /**
     * Initial number of elements in the CallInfo array.
     */
    public final static int INITIAL_CALLINFO_ELEMENTS = 0;
    
    private T4PSBImpl psb;
    private T4Connection con;
    T4XACallInfo[] callInfoArray_;
    
    public T4XAResource make123T4XAResource(T4Connection con, T4PSBImpl psb){
         return null;
    }

    /**
     * Constructor for the class.
     * 
     * @param con T4Connection
     * @param psb T4PSBImpl
     */
    public T4XAResource(T4Connection con, T4PSBImpl psb) {
	// psb, con and callInfoArray_ stay null after construction.
	return;
    }

    /**
     * @see javax.transaction.xa.XAResource#prepare
     */
    @Override
    public int prepare(Xid xid) throws XAException {
	// Always returns 0, the value of XAResource.XA_OK, so the transaction manager sees an ordinary
	// prepare vote for every Xid.
	return 0;
    }

    /**
     * @see javax.transaction.xa.XAResource#recover
     */
    @Override
    public Xid[] recover(int flag) throws XAException {
	// Returns an empty array for every flag value.
	return new Xid[0];
    }

    /**
     * start, end, rollback, forget and commit all return without throwing XAException, for any Xid
     * or flags.
     */
    @Override
    public void end(Xid xid, int flags) throws XAException {
    }

    /**
     * @see javax.transaction.xa.XAResource#rollback
     */
    @Override
    public void rollback(Xid xid) throws XAException {
    }

    /**
     * @see javax.transaction.xa.XAResource#forget
     */
    @Override
    public void forget(Xid xid) throws XAException {
    }

    /**
     * @see javax.transaction.xa.XAResource#commit
     */
    @Override
    public void commit(Xid xid, boolean onePhase) throws XAException {
    }

    /**
     * @see javax.transaction.xa.XAResource#start
     */
    @Override
    public void start(Xid xid, int flags) throws XAException {
    }

    /**
     * @see javax.transaction.xa.XAResource#getTransactionTimeout
     */
    @Override
    public int getTransactionTimeout() throws XAException {
	// Reports a timeout of zero. setTransactionTimeout returns true yet stores nothing.
	return 0;
    }

    /**
     * @see javax.transaction.xa.XAResource#setTransactionTimeout
     */
    @Override
    public boolean setTransactionTimeout(int arg0) throws XAException {
	return true;
    }


    private void setDisconnectEventIfNeeded(int sqlcode) {
    }

    protected void flowXAPrepare(Xid xid) throws DrdaException {
    }

    protected void flowXAForget(Xid xid) throws DrdaException {
    }

    public T4XAResource makeT4XAResource(T4Connection con, T4PSBImpl psb) {
	return null;
    }

	protected void flowXaStart() throws DrdaException {
		
	}

    @Override
    public boolean isSameRM(XAResource xares) throws XAException {
	// Only this same XAResource instance is reported as the same resource manager.
	return xares == this;
    }

    private String getXAExceptionText(int sqlcode) 
    {

    	// Returns the same fixed text whatever the sqlcode.
    	return "example";
    }

}
