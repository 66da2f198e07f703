package com.ibm.ims.drda.t4;

import javax.transaction.xa.Xid;

/**
 * One entry of the indoubt list a server returns for XA recover: the transaction branch, its unit
 * of work id and sync logs when sent, and the address of the server that holds it.
 */
public class T4IndoubtTransaction {

	private final Xid xid;
	private final byte[] uowid;
	private final byte[] cSyncLog;
	private final byte[] pSyncLog;
	private final String ipaddr;
	private final int port;

	public T4IndoubtTransaction(Xid xid, byte[] uowid, byte[] cSyncLog, byte[] pSyncLog, String ipaddr, int port) {
		this.xid = xid;
		this.uowid = uowid;
		this.cSyncLog = cSyncLog;
		this.pSyncLog = pSyncLog;
		this.ipaddr = ipaddr;
		this.port = port;
	}
}
