package com.ibm.mashuphub.plugin.widgetgen;

import java.io.StringReader;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads what a widget template needs from an Atom or RSS 2.0 feed of the hub: the feed's title and
 * subtitle (an RSS channel's title and description), and the names of the columns of its data
 * rows (the child elements of the &lt;content&gt; element of the first entry, e.g.
 * &lt;row&gt;&lt;Name&gt;..&lt;/Name&gt;&lt;City&gt;..&lt;/City&gt;&lt;/row&gt; gives "Name,City").
 */
public class WidgetXMLReader {

	private static final Log log = LogFactory.getLog(WidgetXMLReader.class);

	private static final String ATOM_NS = "http://www.w3.org/2005/Atom";

	private Document doc;

	public WidgetXMLReader(String feedContent) {
		if (feedContent == null) {
			return;
		}
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			doc = dbf.newDocumentBuilder().parse(new InputSource(new StringReader(feedContent)));
		} catch (Exception e) {
			log.warn("The feed could not be read: " + e.getMessage());
		}
	}

	/** The feed's title, or null. */
	public String getFeedTitle() {
		return feedChildText("title", "title");
	}

	/** The feed's subtitle, or null. */
	public String getFeedSubtitle() {
		return feedChildText("subtitle", "description");
	}

	/** The column names of the first entry's data row, separated by commas, or null. */
	public String getFeedColumns() {
		if (doc == null) {
			return null;
		}
		NodeList entries = doc.getDocumentElement().getElementsByTagNameNS(ATOM_NS, "entry");
		if (entries.getLength() == 0) {
			return null;
		}
		Element content = firstChild((Element) entries.item(0), ATOM_NS, "content");
		if (content == null) {
			return null;
		}
		Element row = firstChild(content, null, null);
		if (row == null) {
			return null;
		}
		StringBuilder columns = new StringBuilder();
		for (Node n = row.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				if (columns.length() > 0) {
					columns.append(',');
				}
				columns.append(n.getLocalName() != null ? n.getLocalName() : n.getNodeName());
			}
		}
		return columns.length() == 0 ? null : columns.toString();
	}

	private String feedChildText(String atomName, String rssName) {
		if (doc == null) {
			return null;
		}
		Element root = doc.getDocumentElement();
		Element channel = "rss".equals(root.getLocalName()) ? firstChild(root, null, "channel") : null;
		Element e = channel != null ? firstChild(channel, null, rssName) : firstChild(root, ATOM_NS, atomName);
		return e == null ? null : e.getTextContent().trim();
	}

	/** The first child element with that namespace and local name; any element when name is null. */
	private static Element firstChild(Element parent, String ns, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE
					&& (name == null || (name.equals(n.getLocalName()) && Objects.equals(ns, n.getNamespaceURI())))) {
				return (Element) n;
			}
		}
		return null;
	}
}
