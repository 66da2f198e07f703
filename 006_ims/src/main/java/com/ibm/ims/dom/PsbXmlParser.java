/*
 * Builds a Psb object model from an XML PSB description: the constructor parses the stream into a
 * DOM document, and parsePsb copies the root's listed attributes and then converts each tpPCB,
 * dbPCB and gsamPCB child through the matching inherited process method before attaching it.
 */
package com.ibm.ims.dom;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dom.psb.Psb;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * PsbXmlParser is used to create a java class model Psb datastructure by
 * parsing an XML PSB description file
 * 
 */
public class PsbXmlParser extends ImsXmlHelper {

	private Document doc = null;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Parse failures of any of the three kinds surface as a DLIException with the SAX_FAILED_LOAD
	 * message, after a FINEST throwing record when that level is enabled.
	 */
	public PsbXmlParser(InputStream is) throws DLIException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// enable secure processing to protect against malicious XML files
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			doc.getDocumentElement().normalize();

		} catch (ParserConfigurationException | SAXException | IOException e) {
			Object[] inserts = { e };
			DLIException de = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("SAX_FAILED_LOAD", inserts));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(getClass().getName(), "PsbXmlParser(InputStream is)", de);

			throw de;
		}
	}

	public Psb parsePsb() throws Exception
	{
		Element psbElement = doc.getDocumentElement();
		Psb psb = new Psb();
		handleAttributeList(psbElement, psb, 
				Arrays.asList(new String[] {"psbName","lang", "ssaSize", "ioAreaSize", "timestamp"}));
		Node node = psbElement.getFirstChild();
		// Non-element children such as whitespace text are skipped so only elements reach the
		// switch.
		while (node != null) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				node = node.getNextSibling();
				continue;
			}
			Element element = (Element) node;
			switch (element.getNodeName()) {
				// remarks and ioeropn elements are accepted but ignored, so they produce no
				// warning.
				case "remarks":
				case "ioeropn":	// Not used
					break;
				case "tpPCB":
					handlePreProcessedAttribute(psbElement, psb, "tpPCB", processTpPcb(element));
					break;
				case "dbPCB":
					handlePreProcessedAttribute(psbElement, psb, "dbPCB", processDbPcb(element));
					break;
				case "gsamPCB":
					handlePreProcessedAttribute(psbElement, psb, "gsamPCB", processGsamPcb(element));
					break;
				// Any other element name is logged as unknown with the PSB name and skipped rather
				// than failing the parse.
				default:
					if (logger.isLoggable(Level.WARNING)) {
						Object[] inserts = { "Psb", psb.getPsbName(), element.getNodeName() };
						logger.warning(
								DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
					}
			}
			node = node.getNextSibling();
		}
		return psb;
	}
	
}
