/*
 * Builds a DOM tree from SAX events through the inherited SAX2DOM, counting open elements so that
 * isDone turns true once the outermost element closes. When the document ends, each side-segment
 * XPath is run against the finished tree and every match is reported to the XMS document handler.
 * That handler also receives the raw text passed to intactCharacters and flush. So
 * setXMSDocumentHandler must be called before those calls, or before endDocument when side
 * segments were given.
 */
package com.ibm.ims.xmldb.shredder;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.xmldb.dm.Particle;
import com.ibm.ims.xmldb.xms.XMSDocumentHandler;
import com.ibm.ims.xmldb.xms.XMSIntactXMLHandler;

import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xalan.xsltc.trax.SAX2DOM;
import org.apache.xerces.xni.XNIException;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class IntactSAX2DOMContentHandler extends SAX2DOM implements ContentHandler, XMSIntactXMLHandler {

	private static Logger logger = Logger.getLogger(IntactSAX2DOMContentHandler.class.getName());

	protected XMSDocumentHandler fXMSDocHandler;
	/**
	 * Count of open elements. endElement sets intactSwitch when the count returns to zero. A
	 * negative value stops the counting, so every end element then sets the switch.
	 */
	protected int intactDepth;
	protected boolean intactSwitch;
	private Vector sideSegments;

	/**
	 * <p>
	 * Creates a handler that reports the given side segments once the
	 * document has been built.
	 * </p>
	 * 
	 * @param sideSegments
	 *            The side segments to extract, or null for none.
	 */
	public IntactSAX2DOMContentHandler(Vector sideSegments) throws ParserConfigurationException {
		super();
		this.sideSegments = sideSegments;
	}

	/**
	 * Start an element.
	 * 
	 * @param namespaceURI
	 *            The element namespace URI.
	 * @param localName
	 *            The element local name.
	 * @param qName
	 *            The element qualified name.
	 * @param atts
	 *            The element attributes.
	 */
	@Override
	public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {
		super.startElement(namespaceURI, localName, qName, atts);
		if (intactDepth >= 0) {
			intactDepth++;
		}
	}

	/**
	 * End an element.
	 * 
	 * @param uri
	 *            The element namespace URI.
	 * @param localName
	 *            The element local name.
	 * @param qName
	 *            The element qualified name.
	 */
	@Override
	public void endElement(String uri, String localName, String qName) {
		super.endElement(uri, localName, qName);
		// Example: <a><b/></a> gives depth 1, then 2, then 1 at </b>, which returns early, and 0
		// at </a>, which sets the switch.
		if (intactDepth > 0) {
			intactDepth--;
			if (intactDepth > 0) {
				return;
			}
		}
		intactSwitch = true;
	}

	@Override
	public void endDocument() {
		super.endDocument();
		if (sideSegments != null) {
			this.buildSideSegments();
		}
	}

	/**
	 * Sets the XMLDocumentHandler to send calls to.
	 */
	@Override
	public void setXMSDocumentHandler(XMSDocumentHandler xmsDocumentHandler) {
		fXMSDocHandler = xmsDocumentHandler;
	}

	@Override
	public void intactCharacters(char[] array, int offset, int length) {
		fXMSDocHandler.clobValue(array, offset, length, false);

	}

	@Override
	public void flush() {
		// Sends no characters, only the true flag that intactCharacters never sets.
		fXMSDocHandler.clobValue(null, 0, 0, true);
	}

	@Override
	public boolean isDone() {
		return intactSwitch;
	}
	
	/**
	 * An attribute match reports its own name and value. An element match reports ss.field once
	 * per direct text child, so an element without text reports nothing. Any other node type
	 * raises a RuntimeException, and XPath errors become XNIException.
	 */
	protected void buildSideSegments() throws XNIException {
		assert(sideSegments != null);
		try {
			Document doc = (Document) this.getDOM();
			NodeIterator nl;
			Iterator iter = sideSegments.iterator();
			while (iter.hasNext()) {
				Particle.SideSegment ss = (Particle.SideSegment) iter.next();
				nl = XPathAPI.selectNodeIterator(doc, convertXPathToIncludeNamespace(ss.expression));
				Node sideSegmentNode;
				while ((sideSegmentNode = nl.nextNode()) != null) {
					switch (sideSegmentNode.getNodeType()) {
						case Node.ATTRIBUTE_NODE :
							fXMSDocHandler.sideSegment(ss.segment, sideSegmentNode.getNodeName(), sideSegmentNode.getNodeValue());
							break;

						case Node.ELEMENT_NODE :
							for (Node child = sideSegmentNode.getFirstChild(); child != null; child = child.getNextSibling()) {
								if (child.getNodeType() == Node.TEXT_NODE) {
									fXMSDocHandler.sideSegment(ss.segment, ss.field, child.getNodeValue());
								}
							}
							break;
						default :
							RuntimeException re = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNKNOWN_NODETYPE_XPATH") + ss.expression);

							if (logger.isLoggable(Level.FINER)) {
								logger.throwing(this.getClass().getName(), "examineComplexType(XSComplexTypeDefinition complex, String indent, Particle parentParticle)", re);
							}
							throw re;
					}
				}
			}
		} catch (TransformerException e) {
			throw new XNIException(e.getMessage());
		}
	}

	// Prefixes each step of a relative XPath with the default namespace marker ':'
	private String convertXPathToIncludeNamespace(String original) throws XNIException {
		// Only relative paths are taken, since the result always starts at the root with '/:'.
		if (original.startsWith("/")) {
			Object[] inserts = {original};
			XNIException e = new XNIException(DLIErrorMessages.getIMSBundle().getString("SIDESEGMENT_XPATH", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "convertXPathToIncludeNamespace(String original) ", e);
			}
			throw e;
		}
		
		// Example: b/c/@id starts as /:. The step c takes a prefix, so b/: is appended. The step
		// @id does not, so c/ is appended. The rest is then added, giving /:b/:c/@id.
		StringBuffer xpath = new StringBuffer("/:");

		char nextChar;
		int index = original.indexOf("/");

		// Ends when no slash remains or the slash is the last character; the remainder is copied
		// unchanged after the loop.
		while (index != -1 && index + 1 < original.length()) {
			nextChar = original.charAt(index + 1);
		
			switch (nextChar) {
				case ':' :
				case '@' :
					xpath.append(original.substring(0, index + 1));
					original = original.substring(index + 1);
					index = original.indexOf("/");
					break;
				// For '/' and '*' the index moves only one place. So in a//b the second slash is
				// passed over and b still gets the prefix, giving /:a//:b.
				case '/' :
				case '*' :
					index++;
					break;
				default :
					xpath.append(original.substring(0, index + 1) + ":");
					original = original.substring(index + 1);
					index = original.indexOf("/");
			}
		}

		xpath.append(original);
		return xpath.toString();
	}
}
