package com.ibm.ims.dli.xa;

import javax.transaction.xa.Xid;

/**
 * An XA transaction branch identifier: format id, global transaction id and branch qualifier, the
 * two ids held one after the other in data_.
 */
public class XidImpl implements Xid
{

	private static final int XidDATASIZE = Xid.MAXGTRIDSIZE + Xid.MAXBQUALSIZE;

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
		return formatID_;
	}

	public byte[] getGlobalTransactionId()
	{
		byte[] gtrid = new byte[gtrid_length_];
		System.arraycopy(data_, 0, gtrid, 0, gtrid_length_);
		return gtrid;
	}

	public byte[] getBranchQualifier()
	{
		byte[] bqual = new byte[bqual_length_];
		System.arraycopy(data_, gtrid_length_, bqual, 0, bqual_length_);
		return bqual;
	}

	/**
	 * Two Xids are equal when format id and both ids are equal.
	 */
	public boolean equals(Object o)
	{
		if (!(o instanceof Xid)) {
			return false;
		}
		Xid other = (Xid) o;
		return formatID_ == other.getFormatId()
			&& java.util.Arrays.equals(getGlobalTransactionId(), other.getGlobalTransactionId())
			&& java.util.Arrays.equals(getBranchQualifier(), other.getBranchQualifier());
	}

	public int hashCode()
	{
		return formatID_ * 31 + java.util.Arrays.hashCode(data_);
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
		formatID_ = formatID;
		gtrid_length_ = globalTransactionId.length;
		bqual_length_ = branchQualifier.length;
		data_ = new byte[XidDATASIZE];
		System.arraycopy(globalTransactionId, 0, data_, 0, gtrid_length_);
		System.arraycopy(branchQualifier, 0, data_, gtrid_length_, bqual_length_);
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
