package com.ibm.ims.connect;

import java.util.List;

/**
 * The msgdata element: the messages the members issued for the command.
 */
public interface Msgdata {

	String getElementText();

	List<String> getMsgs();
}
