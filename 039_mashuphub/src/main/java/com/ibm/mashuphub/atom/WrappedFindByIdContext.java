/*
 * Passes each find-by-id call through to the wrapped context, including entry creation, attachment
 * URLs, the collection path and the response context. This lets a subclass replace only getId, as
 * UnionCollectionPlugin does.
 */
package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.abdera.protocol.server.ResponseContext;

public class WrappedFindByIdContext implements FindByIdContext, AbderaContext {

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
	
	public String getFullCollectionPath() {
			return wrapped.getFullCollectionPath();
	}

	public ResponseContext getResponseContext() {
			return wrapped.getResponseContext();
	}

	/**
	 * Protected so anonymous subclasses can reach the delegate.
	 */
	protected FindByIdContext wrapped;

	public WrappedFindByIdContext(FindByIdContext wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * This method is final and goes through the two-argument form with editable true, so
	 * overriding that form also covers calls that omit editable.
	 */
	public final Entry createFoundEntry(String category) {
		return createFoundEntry(category, true);
	}

	public Entry createFoundEntry(String category, boolean editable) {
		return wrapped.createFoundEntry(category, editable);
	}

	public String getId() {
		return wrapped.getId();
	}

	public void reportError(int code, String message) {
		wrapped.reportError(code, message);
	}

	public String createAttachmentURL(String attachmentId) {
		return wrapped.createAttachmentURL(attachmentId);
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
