/*
 * Passes each update-context call through to the wrapped context, so a subclass can replace only
 * getId, as UnionCollectionPlugin does to strip the request-name prefix before the child sees it.
 */
package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;
import org.apache.abdera.protocol.server.RequestContext;

public class WrappedUpdateContext implements UpdateContext, AbderaContext {

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
	
	/**
	 * Protected so anonymous subclasses can reach the delegate.
	 */
	protected UpdateContext wrapped;

	public WrappedUpdateContext(UpdateContext wrapped) {
		this.wrapped = wrapped;
	}

	public String createAttachmentURL(String attachmentId) {
		return wrapped.createAttachmentURL(attachmentId);
	}

	/**
	 * Unlike the create context, this takes no id and passes nothing for the wrapper to rewrite.
	 */
	public Entry createNewEntry() {
		return wrapped.createNewEntry();
	}

	public String getId() {
		return wrapped.getId();
	}

	public String getCategory() {
		return wrapped.getCategory();
	}

	public Entry getInputEntry() {
		return wrapped.getInputEntry();
	}

	public void reportError(int code, String message) {
		wrapped.reportError(code, message);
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
