package com.ibm.ims.connect;

import java.util.List;
import java.util.Properties;

/**
 * The cmdrsphdr element: the column headers of the command response lines.
 */
public interface Cmdrsphdr {

	String getElementText();

	/** One Properties per hdr element, holding its attributes (slbl, llbl, len, dtype, ...). */
	List<Properties> getHdrs();
}
