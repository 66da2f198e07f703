package com.ibm.ims.xmldb.xms;

import org.apache.xerces.impl.XMLNamespaceBinder;
import org.apache.xerces.util.NamespaceSupport;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XNIException;

/**
 * Namespace binder that binds element and attribute names against the namespace context given by
 * the parser configuration, so that the default namespace seeded there applies to unprefixed
 * names of the document.
 */
public class XMSNamespaceBinder extends XMLNamespaceBinder {

	protected NamespaceSupport namespaceContext;

	public XMSNamespaceBinder(NamespaceSupport namespaceContext) {
		this.namespaceContext = namespaceContext;
	}

	@Override
	public void startDocument(XMLLocator locator, String encoding, NamespaceContext context, Augmentations augs)
			throws XNIException {
		super.startDocument(locator, encoding, namespaceContext, augs);
	}
}
