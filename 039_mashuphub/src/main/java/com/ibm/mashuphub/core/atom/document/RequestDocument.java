package com.ibm.mashuphub.core.atom.document;

import com.ibm.mashuphub.core.atom.RequestElement;
import com.ibm.mashuphub.core.atom.RequestEntry;

/**
 * This class is used as an easy wrapper around a RequestEntry.
 */
public class RequestDocument {

	private RequestEntry entry = null;

	public RequestDocument(RequestEntry e) {
		this.entry = e;
	}
	
	/**
	 * Any exception from the entry is swallowed and turned into null, so callers must check for
	 * null.
	 */
	public RequestElement getContentEntry() {
		try {
			return entry.getContentElement();
		}
		catch (Exception e) {
			return null;
		}
	}

}
