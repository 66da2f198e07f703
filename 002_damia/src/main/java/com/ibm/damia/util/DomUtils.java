package com.ibm.damia.util;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Stand-in for the mashup engine's DOM helpers.
 */
public class DomUtils {

	/** the first element below parent with the given tag name, or null */
	public static Element getFirstElementsByTagName(Element parent, String tag) {
		if (parent == null) return null;
		return (Element) parent.getElementsByTagName(tag).item(0);
	}

	/** parses an XML document (namespace aware, no DTDs) */
	public static Document byteToDom(byte[] bytes) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		return f.newDocumentBuilder().parse(new ByteArrayInputStream(bytes));
	}
}
