/*
 * Passes each delete-context call through to the wrapped context, so a subclass can replace just
 * getId, as UnionCollectionPlugin does to strip the request-name prefix.
 */
package com.ibm.mashuphub.atom;

import org.apache.abdera.protocol.server.RequestContext;
import org.apache.abdera.protocol.server.ResponseContext;

public class WrappedDeleteContext implements DeleteContext, AbderaContext {

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
	
	public ResponseContext getResponseContext() {
			return wrapped.getResponseContext();
	}

	/**
	 * Protected so anonymous subclasses can reach the delegate.
	 */
	protected DeleteContext wrapped;

	public WrappedDeleteContext(DeleteContext dc) {
		wrapped = dc;
	}

	public String getId() {
		return wrapped.getId();
	}

	public void reportError(int code, String message) {
		wrapped.reportError(code, message);
	}

	@Override
	public String toString() {
		return getClass() + " wraps (" + wrapped + ")";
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
