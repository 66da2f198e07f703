package com.ibm.ims.connect;

import java.util.List;
import java.util.Properties;

/**
 * The cmderr element: a member that could not process the command, with its type, return and reason codes.
 */
public interface Cmderr {

	String getElementText();

	/** One Properties per mbr element, with the keys name, typ, styp, rc and rsn. */
	List<Properties> getMbrs();
}
