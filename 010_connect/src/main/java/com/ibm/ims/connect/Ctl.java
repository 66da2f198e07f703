package com.ibm.ims.connect;

/**
 * The ctl element of a type-2 command response: the command's processing information (OM name, times, return and reason code).
 */
public interface Ctl {

	String getElementText();

	String getOmname();

	/** The command's return code, as the hexadecimal text of the rc element. */
	String getRc();

	/** The command's reason code, as the hexadecimal text of the rsn element. */
	String getRsn();
}
