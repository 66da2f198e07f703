/*
 * Declares read access to an I/O PCB's fields, with IOPCB_SIZE giving the block's byte length.
 */
package com.ibm.ims.dli;

/**
 * <p>This interface represents an IMS I/O PCB
 *
 */

public interface IOPCB {

	/**
	 * IOPCBImpl copies this many bytes, reads the UTC offset from indexes 58 and 59, and keeps
	 * index 60 for the user ID indicator.
	 */
	public static final int IOPCB_SIZE = 60;

	public String getLogicalTerminalName();

	public short getStatusCode();

	public String getStatusCodeChars();

	public String getLocalDate();

	public String getLocalTime();

	public String getCurrentDate();

	public String getCurrentTime();

	public byte[] getUTCOffset();

	public byte getUserIDIndicator();

	public int getInputMessageSequenceNumber();

	public String getMODName();

	public String getUserid();

	public String getGroupName();

} //public interface IOPCB
