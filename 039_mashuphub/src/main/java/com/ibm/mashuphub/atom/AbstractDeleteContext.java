package com.ibm.mashuphub.atom;

/**
 * Base of the provider's DeleteContext implementations.
 */
public abstract class AbstractDeleteContext implements DeleteContext {
	/* returns class name in human readable form for tracing */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(getClass());
		s.append(" {").append("}"); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toString();
	}
}
