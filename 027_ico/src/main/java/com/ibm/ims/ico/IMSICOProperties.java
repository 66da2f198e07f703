package com.ibm.ims.ico;

/**
 * Defaults of the IMS Connect transport.
 */
public interface IMSICOProperties
{
	/** The conversation ID sent when none was set: eight binary zeros. */
	static final byte[] DEFAULT_CONVID_HEX_ZEROES = new byte[8];

	/** A TCP/IP connection is plain unless SSL is asked for. */
	static final Boolean DEFAULT_ISSSL = Boolean.FALSE;
}
