package com.ibm.mashuphub.core.atom.document;

import com.ibm.mashuphub.util.Util;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Mutable XML element tree node; serialize writes it and its children as indented text, two spaces
 * per level.
 */
public class Element {

	private Map<String, String> namespaces;
	private QName qname;
	private String text;
	private Attributes atts;
	private List<Element> children;

	/**
	 * Construct an element only with attributes, no text or child elements.
	 * 
	 * @param qname
	 * @param atts
	 */
	public Element(QName qname, Attributes atts) {
		this.namespaces = new HashMap<String, String>();
		this.qname = qname;

		// Only a non-empty prefix is recorded as a declaration; an unprefixed name with a
		// namespace URI gets a default xmlns from writeXMLNS instead.
		if (qname.getPrefix() != null && !"".equals(qname.getPrefix())) {
			namespaces.put(qname.getPrefix(), qname.getNamespaceURI());
		}

		this.atts = atts;
		this.children = new ArrayList<Element>();

	}

	/**
	 * Construct an element with text element.
	 * 
	 * @param qname
	 *            name of the element
	 * @param text
	 *            text value
	 * @param atts
	 *            attributes
	 */
	public Element(QName qname, String text, Attributes atts) {
		this.namespaces = new HashMap<String, String>();
		this.qname = qname;

		if (qname.getPrefix() != null && !"".equals(qname.getPrefix())) {
			namespaces.put(qname.getPrefix(), qname.getNamespaceURI());
		}

		if (text != null) {
			this.text = text;
		}
		this.atts = atts;
		this.children = new ArrayList<Element>();
	}

	public void declareNS(String URI, String prefix) {
		namespaces.put(prefix, URI);
	}

	/**
	 * Add a new child to this element. This element will not have any text.
	 * 
	 * @param qname
	 * @param atts
	 * @return
	 */
	public Element createElement(QName qname, Attributes atts) {
		return createElement(qname, null, atts);
	}

	/**
	 * Create a new child element with the given properties.
	 * 
	 * @param qname
	 * @param text
	 * @param atts
	 * @return
	 */
	public Element createElement(QName qname, String text, Attributes atts) {
		Element e = new Element(qname, text, atts);
		children.add(e);
		return e;
	}

	public Map<String, String> getNamespaces() {
		return namespaces;
	}

	public String getLocalPart() {
		return qname.getLocalPart();
	}

	public String getPrefix() {
		return qname.getPrefix();
	}

	public QName getQName() {
		return qname;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Attributes getAttributes() {
		return atts;
	}

	public void setAttribute(String key, String value) {
		// Constructors accept null attributes, so the map is created on first use.
		if (atts == null) {
			atts = new Attributes();
		}
		atts.addAttribute(key, value);
	}
	
	public void setAttribute(QName qname, String value) {
		if (atts == null) {
			atts = new Attributes();
		}
		atts.addAttribute(qname, value);
	}

	/**
	 * Get the first child
	 * 
	 * @return null if there aren't any children
	 */
	public Element getFirstChild() {
		return !children.isEmpty() ? children.get(0) : null;
	}
	
	/**
	 * returns all child elements with the given name
	 * @param name
	 * @return
	 */
	public List<Element> getChild(String name) {
		List<Element> list = new ArrayList<Element>();
		for (Element child : children) {
			if (child.getLocalPart().equals(name)) {
				list.add(child);
			}
		}
		return list;
	}

	/**
	 * Get the last child
	 * 
	 * @return null if there aren't any children
	 */
	public Element getLastChild() {
		return !children.isEmpty() ? children.get(children.size() - 1) : null;
	}

	public List<Element> getChildren() {
		return children;
	}

	/**
	 * Get the child element which contains the content of this entry.
	 * 
	 * @return null if there is no content element
	 */
	public Element getContentElement() {
		for (Element child : children) {
			if (child.getLocalPart().equals("content")) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Return whether or not two elements are equal.
	 * 
	 * @param e
	 * @return
	 */
	public boolean equals(Element e) {
		// Overloads rather than overrides Object.equals, so it runs only where the argument is
		// statically an Element. Attributes and children are never compared, and a null text on
		// either side counts as a match.
		if (!e.getNamespaces().equals(this.getNamespaces())) {
			return false;
		}
		// The prefix is compared only when the other element has one.
		if (e.getPrefix() != null && !e.getPrefix().equals(this.getPrefix())) {
			return false;
		}
		if (!e.getLocalPart().equals(this.getLocalPart())) {
			return false;
		}
		if (e.getText() != null) {
			if (this.getText() != null) {
				if (!e.getText().equals(this.getText())) {
					return false;
				}
			}
		}
		return true;
	}

	public String serialize(String indent) {
		StringWriter writer = new StringWriter();

		// <
		writer.append(indent);
		writer.append("<");

		// element name
		writer.append(getElementName());

		// xmlns
		writer.append(writeXMLNS());

		// atributes
		if (atts != null) {
			writer.append(atts.serialize());
		}

		// >
		if (text != null && children.isEmpty()) {
			writer.append(">");

			// value
			writer.append(text != null ? Util.escapeXMLString(text) : "");
			writer.append("</");
			writer.append(getElementName());
			writer.append(">");
			writer.append("\n");
		} else if (!children.isEmpty()) {
			writer.append(">");
			if (text != null) {
				writer.append(Util.escapeXMLString(text));
			}
			writer.append("\n");

			for (Element child : children) {
				writer.append(child.serialize(indent + "  "));
			}
			writer.append(indent);
			writer.append("</");
			writer.append(getElementName());
			writer.append(">");
			writer.append("\n");
		} else {
			writer.append("/>");
			writer.append("\n");
		}
		return writer.toString();
	}

	private String getElementName() {
		if (qname.getPrefix() != null && !"".equals(qname.getPrefix())) {
			return qname.getPrefix() + ":" + qname.getLocalPart();
		} else {
			return qname.getLocalPart();
		}
	}

	/**
	 * Declarations are written only when the element has a namespace URI. Declared prefixes win
	 * over the default; for example QName("urn:x","a","p") gives xmlns:p="urn:x", while
	 * QName("urn:x","a") gives xmlns="urn:x".
	 */
	private String writeXMLNS() {
		if (qname.getNamespaceURI() != null
				&& !"".equals(qname.getNamespaceURI())) {
			String nsString = "";

			for (String key : namespaces.keySet()) {
				nsString += " xmlns:" + key + "=\"" + namespaces.get(key)
						+ "\"";
			}
			if (!"".equals(nsString)) {
				return nsString;
			} else {
				return " xmlns=\"" + qname.getNamespaceURI() + "\"";
			}
		}
		return "";
	}

}
