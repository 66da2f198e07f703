/*
 * Passes download-context calls, including stream, writer, content length and attachment id,
 * through to the wrapped context. A subclass can therefore change only getId while the output
 * still goes through the wrapped context's stream or writer.
 */
package com.ibm.mashuphub.atom;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import org.apache.abdera.protocol.server.RequestContext;

public class WrappedDownloadContext implements DownloadContext, AbderaContext {

static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }
	
	/**
	 * Protected so anonymous subclasses can reach the delegate.
	 */
	protected DownloadContext wrapped;

	public WrappedDownloadContext(DownloadContext downloadContext) {
		wrapped = downloadContext;
	}

	public OutputStream getStream(String mime) throws IOException {
		return wrapped.getStream(mime);
	}

	public Writer getWriter(String mime, String encoding) throws IOException {
		return wrapped.getWriter(mime, encoding);
	}

	public void setContentLength(long l) {
		wrapped.setContentLength(l);
	}

	public void reportError(int code, String message) {
		wrapped.reportError(code, message);
	}

	public String getAttachmentId() {
		return wrapped.getAttachmentId();
	}

	public String getId() {
		return wrapped.getId();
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
