package com.ibm.ims.connect;

/**
 * The saf element of cmdsecerr: the security product's return code.
 */
public interface Saf {

	String getElementText();
}
