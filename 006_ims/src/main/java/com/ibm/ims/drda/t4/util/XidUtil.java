/*
 * Renders an Xid's global transaction id and branch qualifier as strings, either as hex bytes each
 * followed by a space or as text in the platform default charset; a null Xid yields a fixed
 * message instead.
 */
package com.ibm.ims.drda.t4.util;

import javax.transaction.xa.Xid;

public class XidUtil {

	public static String getGlobalTransactionIdHex(Xid xid) {
		String hexVal;
		if (xid == null) {
			return "Xid is null";
		}
		byte[] globalTxId = xid.getGlobalTransactionId();

		hexVal = "";
		for (int i = 0; i < globalTxId.length; i++) {
			// Masking with 0xff turns a negative byte such as -1 into "ff" rather than "ffffffff";
			// bytes are not zero-padded, so 10 gives "a".
			hexVal += Integer.toHexString(0xff &new Byte(globalTxId[i]).intValue())
					+ " ";
		}
		return hexVal;
	}

	public static String getGlobalTransactionIdText(Xid xid) {
		if (xid == null) {
			return "Xid is null";
		}
		byte[] globalTxId = xid.getGlobalTransactionId();
		return new String(globalTxId);
	}

	public static String getBranchQualifierHex(Xid xid) {
		String hexVal;
		if (xid == null) {
			return "Xid is null";
		}
		byte[] branchQual = xid.getBranchQualifier();

		hexVal = "";
		for (int i = 0; i < branchQual.length; i++) {
			hexVal += Integer.toHexString(0xff &new Byte(branchQual[i]).intValue()) + ' ';
		}

		return hexVal;
	}

	public static String getBranchQualifierText(Xid xid) {
		if (xid == null) {
			return "Xid is null";
		}
		byte[] branchQual = xid.getBranchQualifier();
		return new String(branchQual);

	}
}
