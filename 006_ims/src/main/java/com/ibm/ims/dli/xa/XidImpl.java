package com.ibm.ims.dli.xa;

import javax.transaction.xa.Xid;

/**
 * Suppresses the compiler warning that the private fields below are never read by the shown
 * methods.
 */
@SuppressWarnings("unused")
public class XidImpl implements Xid
{

	private static final int XidDATASIZE = 0;

	/**
	 * The format id sits beside two separate length fields and a single data array.
	 */
	private int formatID_;
	private int gtrid_length_;
	private int bqual_length_;
	private byte[] data_;

	/**
	 * Returns a primitive int, so a format id can never be null.
	 */
	public int getFormatId()
	{
		return 0;
	}

	public byte[] getGlobalTransactionId()
	{
		return null;
	}

	public byte[] getBranchQualifier()
	{
		return null;
	}

	/**
	 * Constructor.
     * 
	 * @param formatID a format identifier
	 * @param globalTransactionId a global transaction identifier
	 * @param branchQualifier a branch identifier
	 */
	public XidImpl(int formatID, byte[] globalTransactionId, byte[] branchQualifier)
	{
		
	}

	/**
	 * Takes the same three arguments as the constructor.
	 */
	public XidImpl makeXidImpl(int formatID, byte[] globalTransactionId, byte[] branchQualifier)
	{
		return null;
	}

	public XidImpl make123XidImpl(int formatID, byte[] globalTransactionId, byte[] branchQualifier)
	{
		return null;
	}

}
