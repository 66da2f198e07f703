package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;

/**
 * This abstract implementation of the {@link FindContext} interface should be used as base class for any FindContext 
 * implementation. It simply provides a stub implementation for the methods present in  {@link FindContext} interface, 
 * so any specific implementation is only required to override the methods it needs. <br/>
 * Clients are encouraged to extend this class rather than implement FindContext interface directly.
 */

public abstract class AbstractFindContext implements FindContext {

	@Override
	public String getSorting() {
		return null;
	}

	/**
	 * Defaults to false; together with the null from getSorting, a context that is not overridden
	 * names no sort key.
	 */
	@Override
	public boolean isAscending() {
		return false;
	}

	static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Systems 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.FindContext#reportPresentEntry(int)
	 */
	@Override
	public void reportPresentEntry(int index) {
	}

	@Override
	public String createAttachmentURL(String id, String attachmentId) {
		return null;
	}

	/**
	 * Final and always editable; override the three-argument form instead, whose default here
	 * returns null.
	 */
	@Override
	public final Entry createFoundEntry(String id, String category) {
		return createFoundEntry(id, category, true);
	}

	@Override
	public Entry createFoundEntry(String id, String category, boolean editable) {
		return null;
	}

	/**
	 * The scroll position and both selection bounds default to 0.
	 */
	@Override
	public int getScrollTo() {
		return 0;
	}

	@Override
	public String getSearchTerms() {
		return null;
	}

	@Override
	public String getSearchType() {
		return null;
	}

	@Override
	public int getSelectTo() {
		return 0;
	}

	@Override
    public int getSelectFrom() {
        return 0;
    }

	@Override
    public void reportError(int code, String message) {
    }

	/* returns class name in human readable form for tracing */
	@Override
	public String toString(){
		// Same format as the create context, "class <qualified name> {}", with nothing between the
		// braces.
		StringBuilder s = new StringBuilder();
		s.append(getClass());
		s.append(" {").append("}"); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.FindContext.getFactory()
	 */
	@Override
	public Factory getFactory() {
		// Returns null unless overridden, so callers that need a factory from this context get
		// none.
		return null;
	}

}
