/*
 * Declares every XAResource operation (start, end, prepare, commit, rollback, recover, forget, the
 * two timeout methods and isSameRM) as abstract, so the class adds no behaviour and serves only as
 * a common supertype; a concrete subclass must implement all ten before it can be instantiated.
 */
package com.ibm.ims.dli.xa;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public abstract class XAResourceImpl implements XAResource
{
   public abstract void commit(Xid xid, boolean onePhase) throws XAException;

   public abstract void end(Xid xid, int flags) throws XAException;

   public abstract void forget(Xid xid) throws XAException;

   public abstract int getTransactionTimeout() throws XAException;

   public abstract boolean isSameRM(XAResource xaResource) throws XAException;

   public abstract int prepare(Xid xid) throws XAException;

   public abstract Xid[] recover(int flag) throws XAException;

   public abstract void rollback(Xid xid) throws XAException;

   public abstract boolean setTransactionTimeout(int seconds) throws XAException;

   public abstract void start(Xid xid, int flags) throws XAException;
}
