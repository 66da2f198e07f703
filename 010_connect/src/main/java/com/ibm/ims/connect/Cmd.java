package com.ibm.ims.connect;

/**
 * The cmd element of a type-2 command response: the command as the server understood it.
 */
public interface Cmd {

	String getElementText();

	String getMaster();

	String getVerb();

	String getKwd();

	String getInput();
}
