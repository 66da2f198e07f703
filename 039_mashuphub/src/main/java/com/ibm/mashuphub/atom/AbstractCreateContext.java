package com.ibm.mashuphub.atom;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Entry;

/**
 * Implementation of the {@link CreateContext} interface. <br/>
 * This abstract class provides default stub implementations for the methods of the CreateContext interface.
 */

public abstract class AbstractCreateContext implements CreateContext {
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Systems\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Systems 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Systems.\n\n"; //$NON-NLS-1$
    }

    @Override
    public String createAttachmentURL(String id, String attachmentId) {
        return null;
    }

    /**
     * Final: the one-argument form always asks for an editable entry, so subclasses customise the
     * two-argument form; with the default below it yields null.
     */
    @Override
    public final Entry createNewEntry(String id) {
        return createNewEntry(id, true);
    }

	@Override
	public String getId() {
		return null;
	}

    @Override
    public Entry getInputEntry() {
        return null;
    }

	@Override
	public void reportError(int code, String message) {
	}

	/* returns class name in human readable form for tracing */
	@Override
	public String toString(){
		// Class.toString adds a "class " prefix, so a subclass MyContext in this package prints
		// "class com.ibm.mashuphub.atom.MyContext {}".
		StringBuilder s = new StringBuilder();
		s.append(getClass());
		s.append(" {").append("}"); //$NON-NLS-1$ //$NON-NLS-2$
		return s.toString();
	}

	/* (non-Javadoc)
	 * @see com.ibm.mashuphub.atom.CreateContext.getCategory()
	 */
	@Override
	public String getCategory() {		
		return null;
	}

	@Override
	public Entry createNewEntry(String id, boolean editable) {
		return null;
	}

	@Override
	public Factory getFactory() {
		return null;
	}

}
