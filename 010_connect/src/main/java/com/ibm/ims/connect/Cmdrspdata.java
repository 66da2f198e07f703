package com.ibm.ims.connect;

import java.util.List;

/**
 * The cmdrspdata element: the response lines of the command, one per rsp element.
 */
public interface Cmdrspdata {

	String getElementText();

	/** The text of each rsp element, in the form KEY(value) KEY(value) ... */
	List<String> getRsps();
}
