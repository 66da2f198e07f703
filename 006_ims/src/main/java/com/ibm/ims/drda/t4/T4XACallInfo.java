package com.ibm.ims.drda.t4;

import java.util.Vector;

import javax.transaction.xa.Xid;

/**
 * Per-transaction XA bookkeeping entry, indexed from the XA resource's call-info array.
 */
public class T4XACallInfo {

	Xid xid_;

	int xaFlags_;

	int xaState_;

	int xaFunction_;

	int xaRetVal_;

	boolean xaInProgress_;

	boolean xaWasSuspended;

	boolean currConnection_;

	boolean secondaryConn_;

	boolean freeEntry_;
	
	long lastUsedTime_;
	
	T4XAResource xaResource_;

	Vector xaJoinedCallInfo_;

	//
	// Transport object associated with this XA entry.
	//
	T4TransportObject transportObject_;
	boolean transportObjectActive_;

	private byte[] uowid_;
	
	private byte[] cSyncLog_;

	private boolean readOnlyTransaction_;

	/**
	 * The constructor initializes the default transport object and indicates that
	 * it is not active.
	 */
	public T4XACallInfo() {
		xid_ = null;
		xaFlags_ = 0;
		xaState_ = 0;
		xaInProgress_ = false;
		currConnection_ = false;
		// A new entry starts free, secondary, not in progress and read-only until a prepare reply
		// says otherwise.
		secondaryConn_ = true;
		freeEntry_ = true;
		readOnlyTransaction_ = true;
		lastUsedTime_ = 0;
		cSyncLog_ = null;
		xaResource_ = null;
		xaJoinedCallInfo_ = null;
		xaRetVal_ = 0;
		xaWasSuspended = false;
		transportObject_ = null;
		transportObjectActive_ = false;
	}

	/**
	 * The constructor.
	 * 
	 * @param xid
	 *            the transaction id
	 * @param flags
	 *            the flags bound to the transaction id
	 * @param state
	 *            the state of the transaction
	 * @param xares
	 *            a reference to the XA resource
	 * @param transport
	 *            the transport object; the entry is active if it is not null
	 */
	public T4XACallInfo(Xid xid, int flags, int state, T4XAResource xares,
			T4TransportObject transport) {
		xid_ = xid;
		xaFlags_ = flags;
		xaState_ = state;
		xaInProgress_ = false;
		currConnection_ = false;
		secondaryConn_ = true;
		freeEntry_ = true;
		readOnlyTransaction_ = true;
		lastUsedTime_ = 0;
		cSyncLog_ = null;
		xaResource_ = xares;
		xaJoinedCallInfo_ = null;
		xaRetVal_ = 0;
		xaWasSuspended = false;
		transportObject_ = transport;

		// The entry counts as active exactly when a transport object was supplied.
		if (transport == null) {
			transportObjectActive_ = false;
		} else {
			transportObjectActive_ = true;
		}
	}

	protected void setUOWID(byte[] uowid)
	{
		uowid_ = uowid;
	}
	
	protected byte[] getUOWID()
	{
		return uowid_;
	}
	
	protected void setCoordinatorSyncLog(byte[] syncLog)
	{
		cSyncLog_ = syncLog;
	}
	
	protected byte[] getCoordinatorSyncLog()
	{
		return cSyncLog_;
	}
	

	/**
	 * Set from the prepare reply's return value.
	 */
	protected void setReadOnlyTransactionFlag(boolean flag) {
		readOnlyTransaction_ = flag;
	}

	protected boolean getReadOnlyTransactionFlag() {
		return readOnlyTransaction_;
	}


	/**
	 * Returns the live Vector itself, which stays null until one is assigned.
	 */
	public Vector getXAJoinedCallInfo(){
		return xaJoinedCallInfo_;
	}

}
