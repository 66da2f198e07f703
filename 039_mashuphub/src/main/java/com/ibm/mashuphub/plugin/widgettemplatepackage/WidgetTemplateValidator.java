/*
 * Checks whether an XML stream is a widget template. It builds a DOM through an identity
 * Transformer with external DTD and stylesheet access switched off where the factory supports it.
 * It accepts the document only if its first element child has the local name "iwidget", in any
 * letter case, and a non-empty name attribute. In that case it returns a WidgetTemplateInfo
 * carrying the name; otherwise it returns null.
 */
package com.ibm.mashuphub.plugin.widgettemplatepackage;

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
 * Utility to validate an input stream representing Widget Template
 */


public class WidgetTemplateValidator {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	private static final Log log = LogFactory.getLog(WidgetTemplateValidator.class);
	private static boolean isDebug = log.isDebugEnabled();

	
	/**
	 * The private constructor means the class is used only through its static validate method.
	 */
	private WidgetTemplateValidator() {
	}
	
	/**
	 * Returns null for a transform error, a different root element or a missing name, and leaves
	 * closing the stream to the caller.
	 */
	public static WidgetTemplateInfo validate(InputStream input) {
		
		// Convert InputStream to Document
		StreamSource source = new StreamSource(input);
		DOMResult result = new DOMResult();

		Transformer transformer;
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			// Do not resolve external DTDs or entities of the uploaded template
			try {
				// An empty value allows no protocol for external access. A factory that does not
				// support the attribute throws IllegalArgumentException, which is logged at debug
				// level, and the transform goes ahead.
				factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
				factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			} catch (IllegalArgumentException e) {
				log.debug(e.getMessage(), e);
			}
			transformer = factory.newTransformer();
			transformer.transform(source, result);
		} catch (TransformerException e) {
			log.error(e.getMessage(), e);
			return null;
		}
        Document document = (Document)result.getNode();
		
		// Get root
		Node root = getFirstNodeOfType(document, Node.ELEMENT_NODE);
		
		// Check if root is iwidget
		if (root != null) {
			// Lowercasing with Locale.ENGLISH makes "IWidget" match "iwidget" whatever the default
			// locale is.
			String nodeName = root.getLocalName().toLowerCase(Locale.ENGLISH);
			if ("iwidget".equals(nodeName)) {
				
				Element elem = (Element)root;
				// getAttribute returns an empty string when the attribute is absent, so the length
				// check rejects templates without a name.
				String widgetName = elem.getAttribute("name");
				
				if (widgetName != null && widgetName.length() > 0)
					return new WidgetTemplateInfo(widgetName);
			}
		}
		return null;
	}

	/**
	 * Scans only direct children and returns the first one of the given type. For example, a
	 * comment followed by the root element yields the element, and it returns null when no child
	 * matches.
	 */
	private static Node getFirstNodeOfType(Node parent, short type) {
		NodeList children = parent.getChildNodes();
		int n = children.getLength();
		for (int i=0; i<n; i++) {
			Node node = children.item(i);
			if (node.getNodeType() == type)
				return node;
		}
		return null;
	}

	
}
