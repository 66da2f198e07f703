package com.ibm.mashuphub.plugin.purexml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Shows a sample XML document of a column as a tree: a click on an element hands its path, in
 * the "$doc/*:name" form the editor's query builder uses, to the client object's setxpath.
 */
public class Xml2Html {

	/**
	 * @param clientPrefix client object prefix, e.g. "me.purexml."
	 * @param xml the sample document
	 * @param baseUrl base URL of the hub (images)
	 * @return the HTML of the tree, or the text itself when it is not well-formed XML
	 */
	public String start(String clientPrefix, String xml, String baseUrl) {
		StringBuilder html = new StringBuilder("<div class='pop'>");
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(new InputSource(new StringReader(xml)));
			element(doc.getDocumentElement(), "$doc", clientPrefix, html);
		} catch (Exception e) {
			// not well-formed: shown as text, without paths to pick
			html.append("<pre>").append(escape(xml)).append("</pre>");
		}
		return html.append("</div>").toString();
	}

	private void element(Element e, String parentPath, String clientPrefix, StringBuilder html) {
		String name = e.getLocalName() != null ? e.getLocalName() : e.getNodeName();
		String path = parentPath + "/*:" + name;
		html.append("<div class=\"xmlnode\"><span class=\"clickable\" title=\"").append(escape(path))
			.append("\" onclick=\"").append(clientPrefix).append("setxpath('").append(escape(path))
			.append("');\">&lt;").append(escape(name)).append("&gt;</span>");
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				element((Element) child, path, clientPrefix, html);
			} else if (child.getNodeType() == Node.TEXT_NODE && child.getNodeValue().trim().length() > 0) {
				html.append("<span class=\"xmltext\">").append(escape(child.getNodeValue().trim())).append("</span>");
			}
		}
		html.append("</div>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}
}
