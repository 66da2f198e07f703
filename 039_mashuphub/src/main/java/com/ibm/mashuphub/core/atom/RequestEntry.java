package com.ibm.mashuphub.core.atom;

import javax.xml.namespace.QName;

/**
 * An entry posted to a collection, as the collection reads it (AbderaRequestEntry wraps the parsed Atom entry).
 */
public interface RequestEntry {
	RequestElement getContentElement();

	String getAttributeValue(String key);

	String getAttributeValue(QName qn);

	java.util.List<QName> getAttributes();

	RequestElement getFirstChild();

	RequestElement getFirstChild(QName qn);

	RequestElement getNextSibling();

	RequestElement getNextSibling(QName qn);

	RequestElement getPreviousSibling();

	RequestElement getPreviousSibling(QName qn);

	String getText();
}
