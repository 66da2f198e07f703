package com.ibm.mashuphub.atom;

/**
 * Base of the provider's DownloadContext implementations.
 */
public abstract class AbstractDownloadContext implements DownloadContext {
	/* returns class name in human readable form for tracing */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(getClass());
		s.append(" {").append("}"); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toString();
	}
}
