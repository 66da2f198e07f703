/*
 * Stand-in for the JSON4J library's XML-to-JSON transformer (com.ibm.json.xml), which no public
 * registry serves: an XML document becomes {"root": value}, where the value of an element is its
 * text when it has neither attributes nor child elements, and otherwise an object holding its
 * attributes, its child elements (several of one name as an array) and its text as "content".
 */
package com.ibm.json.xml;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

@SuppressWarnings("unchecked")
public class XMLToJSONTransformer {

	/** The JSON text of an XML document; verbose indents it. */
	public static String transform(InputStream xml, boolean verbose) throws SAXException, IOException {
		Element root;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			root = dbf.newDocumentBuilder().parse(xml).getDocumentElement();
		} catch (ParserConfigurationException e) {
			throw new SAXException(e);
		}
		JSONObject result = new JSONObject();
		result.put(root.getTagName(), value(root));
		return result.serialize(verbose);
	}

	private static Object value(Element e) {
		JSONObject obj = new JSONObject();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			obj.put(a.getNodeName(), a.getNodeValue());
		}
		StringBuilder text = new StringBuilder();
		NodeList children = e.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node c = children.item(i);
			if (c.getNodeType() == Node.ELEMENT_NODE) {
				String name = ((Element) c).getTagName();
				Object v = value((Element) c);
				Object old = obj.get(name);
				if (old == null) {
					obj.put(name, v);
				} else if (old instanceof JSONArray) {
					((JSONArray) old).add(v);
				} else {
					JSONArray list = new JSONArray();
					list.add(old);
					list.add(v);
					obj.put(name, list);
				}
			} else if (c.getNodeType() == Node.TEXT_NODE || c.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(c.getNodeValue());
			}
		}
		String t = text.toString().trim();
		if (obj.isEmpty()) {
			return t;
		}
		if (t.length() > 0) {
			obj.put("content", t);
		}
		return obj;
	}
}
