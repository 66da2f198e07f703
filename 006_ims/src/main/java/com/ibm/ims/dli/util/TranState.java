package com.ibm.ims.dli.util;

/**
 * This is an enum representing the current state of the transaction. See Javadoc on the individual elements of the enum.
 */
public enum TranState {
	/** The connection is open and there is currently no active transaction */
	TRAN_OPEN_IDLE,
	/** There is an active local transaction */
	TRAN_LOCAL_ACTIVE,
	/** There is an active XA transaction */
	TRAN_XA_ACTIVE,
	/** The XA transaction has been ended */ 
	TRAN_XA_ENDED,
	/** The XA transaction has been prepared */
	TRAN_XA_PREPARED,
	/** There is an implicit local transaction */
	TRAN_IMPLICIT_LOCAL,
	/** The local transaction uses the RRS local option */
	TRAN_RRS_LOCAL;
}
