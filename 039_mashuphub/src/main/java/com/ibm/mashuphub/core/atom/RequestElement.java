package com.ibm.mashuphub.core.atom;

import javax.xml.namespace.QName;

/**
 * An element of an entry posted to a collection, as the collection reads it (AbderaRequestElement wraps the parsed Atom element).
 */
public interface RequestElement {
	RequestElement getFirstChild();

	RequestElement getFirstChild(QName qn);

	String getAttributeValue(String key);

	String getAttributeValue(QName qn);

	String getText();

	RequestElement getNextSibling(QName qn);

	RequestElement getNextSibling();

	void discard();

	java.util.List<QName> getAttributes();

	java.util.List<QName> getExtensionAttributes();

	String getLanguage();

	java.util.Locale getLocale();

	boolean getMustPreserveWhitespace();

	java.util.Map<String,String> getNamespaces();

	RequestElement getParentElement();

	RequestElement getPreviousSibling();

	RequestElement getPreviousSibling(QName qn);

	QName getQName();
}
