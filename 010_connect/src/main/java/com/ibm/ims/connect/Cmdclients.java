package com.ibm.ims.connect;

import java.util.List;

/**
 * The cmdclients element: the members the command was routed to.
 */
public interface Cmdclients {

	String getElementText();

	List<String> getMbrNames();
}
