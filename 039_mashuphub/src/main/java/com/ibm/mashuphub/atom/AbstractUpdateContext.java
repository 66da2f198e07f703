package com.ibm.mashuphub.atom;

/**
 * Base of the provider's UpdateContext implementations.
 */
public abstract class AbstractUpdateContext implements UpdateContext {
	/* returns class name in human readable form for tracing */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(getClass());
		s.append(" {").append("}"); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toString();
	}
}
