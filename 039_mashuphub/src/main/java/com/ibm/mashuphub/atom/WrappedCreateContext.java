/*
 * Passes each create-context call through to the wrapped context, so a subclass overrides only
 * what it changes, as UnionCollectionPlugin does to prefix ids.
 */
package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.RequestContext;

public class WrappedCreateContext implements CreateContext, AbderaContext {

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
	
	/**
	 * Subclasses call through this delegate after rewriting arguments.
	 */
	protected CreateContext wrapped;

	public WrappedCreateContext(CreateContext cc) {
		wrapped = cc;
	}

	public String createAttachmentURL(String id, String attachmentId) {
		return wrapped.createAttachmentURL(id, attachmentId);
	}

	/**
	 * This method is final and goes through the two-argument form with editable true, so
	 * overriding that form also covers calls that omit editable.
	 */
	public final Entry createNewEntry(String id) {
		return createNewEntry(id, true);
	}

	public Entry createNewEntry(String id, boolean editable) {
		return wrapped.createNewEntry(id, editable);
	}

	public String getId() {
		return wrapped.getId();
	}

	public Entry getInputEntry() {
		return wrapped.getInputEntry();
	}

	public void reportError(int code, String message) {
		wrapped.reportError(code, message);
	}

	public String getCategory() {
		return wrapped.getCategory();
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
