/*
 * Parses a widget definition from a stream into a DOM and inspects its first element to build a
 * LightweightWidgetInfo, or returns null. validate is the entry point and getFirstNodeOfType finds
 * the root among the document's direct children. No state is kept between calls.
 */
package com.ibm.mashuphub.plugin.lightweightwidgetpackage;

import java.io.InputStream;
import java.util.Locale;

import javax.xml.XMLConstants;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Recognises an XML file as a widget definition only when its root element's local name is
 * "iwidget", in any letter case, and the root has a non-empty name attribute.
 */
public class IWidgetDefinitionValidator {
	
	static final String copyright(){
		return "\n\nLicensed Materials - Property of Acme\n" +
			   "Package: com.ibm.mashuphub\n" +
			   "(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
	}

	private static final Log log = LogFactory
			.getLog(IWidgetDefinitionValidator.class);

	private IWidgetDefinitionValidator() {
	}

	/**
	 * Returns null on a parse error, a root other than iwidget, or an empty name. For example,
	 * <IWidget name="clock"> gives info named "clock", while <iwidget> without a name gives null
	 * because a DOM Element returns "" for an absent attribute.
	 */
	public static LightweightWidgetInfo validate(InputStream input) {
		StreamSource source = new StreamSource(input);
		DOMResult result = new DOMResult();
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			// Do not resolve external DTDs or stylesheets from the uploaded definition
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			// A transformer made without a stylesheet is an identity transform, so this step only
			// parses the stream into the DOMResult's Document.
			Transformer transformer = factory.newTransformer();
			transformer.transform(source, result);
		} catch (TransformerException e) {
			log.error(e.getMessage(), e);
			return null;
		}

		Document document = (Document) result.getNode();
		// Scanning the document's children skips leading comments or processing instructions and
		// reaches the root element.
		Node root = getFirstNodeOfType(document, Node.ELEMENT_NODE);
		if (root != null) {
			// Locale.ENGLISH keeps "I" lowering to "i" under any default locale, so "IWidget" and
			// "IWIDGET" both match.
			String nodeName = root.getLocalName().toLowerCase(Locale.ENGLISH);
			if ("iwidget".equals(nodeName)) {
				Element elem = (Element) root;
				String widgetName = elem.getAttribute("name");
				if (widgetName != null && widgetName.length() > 0) {
					return new LightweightWidgetInfo(widgetName);
				}
			}
		}
		return null;
	}

	/**
	 * Looks only at the direct children of parent, in order, and returns null when none has the
	 * requested type.
	 */
	private static Node getFirstNodeOfType(Node parent, short type) {
		NodeList children = parent.getChildNodes();
		int n = children.getLength();
		for (int i = 0; i < n; i++) {
			Node node = children.item(i);
			if (node.getNodeType() == type) {
				return node;
			}
		}

		return null;
	}

}
