/*
 * Passes every find-context call through to the wrapped context, covering paging, sorting, search
 * terms and entry reporting. UnionCollectionPlugin's find subclasses override the window, entry
 * ids and reported indices, while search terms, search type and sorting still come from the
 * wrapped context.
 */
package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.abdera.protocol.server.ResponseContext;

public class WrappedFindContext implements FindContext, AbderaContext {

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
	
	public String getFullCollectionPath() {
			return wrapped.getFullCollectionPath();
	}

	public ResponseContext getResponseContext() {
			return wrapped.getResponseContext();
	}

	/**
	 * Protected so subclasses can call through after rewriting ids or indices.
	 */
	protected FindContext wrapped;

	public WrappedFindContext(FindContext wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * This method is final and goes through the three-argument form with editable true, so
	 * overriding that form also covers calls that omit editable.
	 */
	public final Entry createFoundEntry(String id, String category) {
		return createFoundEntry(id, category, true);
	}

	public Entry createFoundEntry(String id, String category, boolean editable) {
		return wrapped.createFoundEntry(id, category, editable);
	}

	public int getScrollTo() {
		return wrapped.getScrollTo();
	}

	public String getSearchTerms() {
		return wrapped.getSearchTerms();
	}

	public String getSearchType() {
		return wrapped.getSearchType();
	}

	public int getSelectFrom() {
		return wrapped.getSelectFrom();
	}

	public int getSelectTo() {
		return wrapped.getSelectTo();
	}

	/**
	 * The union's subclasses override this to add the offset of earlier children.
	 */
	public void reportPresentEntry(int index) {
		wrapped.reportPresentEntry(index);
	}

	public void reportError(int code, String message) {
		wrapped.reportError(code, message);
	}

	public String createAttachmentURL(String id, String attachmentId) {
		return wrapped.createAttachmentURL(id, attachmentId);
	}

	public String getSorting() {
		return wrapped.getSorting();
	}

	public boolean isAscending() {
		return wrapped.isAscending();
	}

	@Override
	public String toString() {
		return getClass() + " wraps (" + wrapped + ")";
	}

	public Factory getFactory() {
		return wrapped.getFactory();			
	}

	/**
	 * Returns null when the delegate does not implement AbderaContext.
	 */
	public RequestContext getRequest() {
		if (wrapped instanceof AbderaContext)
			return ((AbderaContext) wrapped).getRequest();
		else
			return null;
	}
}
