package com.ibm.mashuphub.atom;

import org.apache.abdera.model.Entry;

/**
 * Base of the provider's FindByIdContext implementations.
 */
public abstract class AbstractFindByIdContext implements FindByIdContext {
	public final Entry createFoundEntry(String entryId) {
		return createFoundEntry(entryId, true);
	}

	/* returns class name in human readable form for tracing */
	@Override
	public String toString() {
		StringBuilder s = new StringBuilder();
		s.append(getClass());
		s.append(" {").append("}"); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toString();
	}
}
