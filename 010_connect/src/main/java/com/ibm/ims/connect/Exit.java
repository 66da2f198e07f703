package com.ibm.ims.connect;

/**
 * The exit element of cmdsecerr: the security exit's return code.
 */
public interface Exit {

	String getElementText();
}
